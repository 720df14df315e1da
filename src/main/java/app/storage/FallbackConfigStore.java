package app.storage;

import android.os.Environment;

import com.calvobex.base.utils.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Config files under the external storage root (they outlive a reinstall), e.g. ".SystemConfig/a".
 */
final class FallbackConfigStore {

    /**
     * A missing or unreadable file gives "".
     */
    static String read(String path) {
        try {
            return FileUtils.readFileText(new File(Environment.getExternalStorageDirectory(), path));
        } catch (IOException e) {
            return "";
        }
    }
}
