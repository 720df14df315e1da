package channel;

import android.content.Context;

import java.util.zip.ZipFile;

/**
 * The install channel written into the APK's zip comment at packaging; "" when there is none or the
 * APK cannot be read.
 */
public final class ApkChannelLoader {

    public static String readApkChannel(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            String comment = apk.getComment();
            return comment == null ? "" : comment.trim();
        } catch (Exception e) {
            return "";
        }
    }
}
