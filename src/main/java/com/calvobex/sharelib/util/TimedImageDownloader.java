package com.calvobex.sharelib.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.syridor.common.AppContext;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * Blocking download through Glide's cache. The result is null on empty URL, invalid context,
 * failure or timeout.
 */
public class TimedImageDownloader {

    /**
     * 使用 Glide 下载图片到本地缓存，并获取其文件对象。
     *
     * @param context 当前 Context 对象，为 null 时使用 Application。
     * @param imageUrl 要下载的图片 URL。
     * @param timeoutMillis 获取文件的超时时间（毫秒）。
     * @return File 下载成功后的本地文件对象，或 null。
     */
    public static File downloadFile(Context context, String imageUrl, long timeoutMillis) {
        if (TextUtils.isEmpty(imageUrl)) {
            return null;
        }

        // A null context falls back to the Application, so callers without an Activity can still
        // download.
        Context safeContext = resolveContext(context);
        if (!AppContext.isContextValid(safeContext)) {
            return null;
        }

        // Any exception, including the timeout from get(), is logged and ends as null. Nothing is
        // thrown to the caller.
        try {
            // 阻塞等待下载完成，需在非UI线程中调用
            return Glide.with(safeContext)
                    .downloadOnly()
                    .load(imageUrl)
                    .submit()
                    .get(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 如果 context 为 null，则使用 Application Context 作为备用方案。
     */
    private static Context resolveContext(Context context) {
        if (context == null) {
            return AppContext.getApplication();
        }
        return context;
    }
}
