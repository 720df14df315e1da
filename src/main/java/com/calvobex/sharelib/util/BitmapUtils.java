/*
 * Static helpers that turn image data into Bitmaps. One re-encodes a Bitmap as JPEG at falling
 * quality until the encoded bytes fit about 100 KB, then decodes the result back. The other
 * decodes a file path. Both return null on null or empty input and on any exception, so callers
 * test for null rather than catching.
 */
package com.calvobex.sharelib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtils {
    /**
     * 循环降低 JPEG 质量，尽量将图片压缩到 100KB 以内
     * @param bitmap 原始图片
     * @return 压缩后的 Bitmap，失败时为 null
     */
    public static Bitmap compressToLimit(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        try {
            final int TARGET_MAX_SIZE = 100; // 目标大小 100KB
            int quality = 100; // 初始压缩质量
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos); // 先初始压缩

            // 如果图片大小仍大于limit则需要循环压缩，质量降到 10 以下后停止
            while (baos.toByteArray().length / 1024 > TARGET_MAX_SIZE && quality > 10) {
                baos.reset(); // 重置 ByteArrayOutputStream
                // Integer halving gives 100, 50, 25, 12, 6. The loop tests quality > 10 before
                // halving, so 6 is the lowest quality tried and at most four re-encodes happen.
                // The size test uses whole kilobytes, so anything up to 103,423 bytes counts as
                // 100 and ends the loop.
                quality = quality * 1 / 2; // 每次减小50%质量
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            }
            // Decodes the last JPEG bytes, so the returned Bitmap keeps the source dimensions and
            // only carries the quality loss.
            return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()), null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 从文件系统解码位图。
     */
    public static Bitmap decodeFile(String pathname) {
        if (TextUtils.isEmpty(pathname)) {
            return null;
        }
        try {
            return BitmapFactory.decodeFile(pathname);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
