package app.storage;

import com.calvobex.base.utils.FileUtils;
import com.syridor.common.AppContext;

import java.io.File;
import java.io.IOException;

/**
 * Config values kept as one file per key in the app's files dir.
 */
final class FileConfigStore {

    /**
     * Throws when the file is missing or unreadable (ConfigReader then tries the fallback).
     */
    static String read(String key) throws IOException {
        return FileUtils.readFileText(new File(AppContext.getApplication().getFilesDir(), key));
    }
}
