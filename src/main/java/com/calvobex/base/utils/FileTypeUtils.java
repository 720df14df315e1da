/*
 * Classifies a file name as image, video or audio. Each check takes the text after the last dot,
 * maps it to a MIME type through Android's MimeTypeMap and passes that type to the matching
 * MimeTypeUtils check. Null or empty names return false without any lookup.
 */
package com.calvobex.base.utils;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public class FileTypeUtils {

    /**
     * 根据文件名判断是否为图片类型文件
     */
    public static boolean isImageFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            String extName = "";
            // lastIndexOf keeps only the final extension, so "clip.tar.MP4" yields "mp4". A name
            // without a dot leaves the extension empty.
            int mark = fileName.lastIndexOf(".");
            if (mark >= 0) {
                // Locale.ROOT keeps lowercasing independent of the device language, so "PHOTO.JPG"
                // is always looked up as "jpg".
                extName = fileName.substring(mark + 1).toLowerCase(Locale.ROOT);
            }
            return MimeTypeUtils.isImageMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extName));
        }
        return false;
    }

    /**
     * 根据文件名判断是否为视频类型文件
     */
    public static boolean isVideoFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            String extName = "";
            int mark = fileName.lastIndexOf(".");
            if (mark >= 0) {
                extName = fileName.substring(mark + 1).toLowerCase(Locale.ROOT);
            }
            return MimeTypeUtils.isVideoMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extName));
        }
        return false;
    }

    /**
     * 根据文件名判断是否为音频类型文件
     */
    public static boolean isAudioFile(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            String extName = "";
            int mark = fileName.lastIndexOf(".");
            if (mark >= 0) {
                extName = fileName.substring(mark + 1).toLowerCase(Locale.ROOT);
            }
            return MimeTypeUtils.isAudioMimeType(MimeTypeMap.getSingleton().getMimeTypeFromExtension(extName));
        }
        return false;
    }
}
