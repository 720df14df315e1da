package com.calvobex.base.utils;

/**
 * Classifies MIME types by their top-level type; null (unknown extension) is none of them.
 */
public class MimeTypeUtils {

    public static boolean isImageMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public static boolean isVideoMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video/");
    }

    public static boolean isAudioMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
