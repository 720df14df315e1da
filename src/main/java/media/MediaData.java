/*
 * Wraps one playback source string and hands it to a MediaPlayer: assets are opened by file
 * descriptor, everything else as a URI.
 */
package media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.net.Uri;

import java.io.IOException;

/**
 * What to play: an http(s) URL, a file path, or an APK asset written
 * "file:/android_asset/video/x.mp4".
 */
public class MediaData {
    private static final String ASSET = "android_asset/";
    private final String data;

    public MediaData(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }

    public void setTo(Context context, MediaPlayer player) throws IOException {
        // Everything after the first "android_asset/" is the asset path, so
        // "file:/android_asset/video/x.mp4" opens "video/x.mp4"; data must be non-null or indexOf
        // throws.
        int asset = data.indexOf(ASSET);
        if (asset < 0) {
            player.setDataSource(context, Uri.parse(data));
            return;
        }
        // Asset entries are ranges inside the APK, so the start offset and length go with the
        // descriptor; try-with-resources closes it once setDataSource returns.
        try (AssetFileDescriptor fd = context.getAssets().openFd(data.substring(asset + ASSET.length()))) {
            player.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getLength());
        }
    }
}
