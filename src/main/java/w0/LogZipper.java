package w0;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Zips one log file of a log folder into <folder>_<day>.zip beside the folder (so the folder holds
 * only logs) and returns the zip's name without ".zip" as the report id; "" when zipping fails.
 */
public final class LogZipper {

    public static String zipLogFile(String dir, String fileName) {
        File log = new File(dir, fileName);
        String id = new File(dir).getName() + "_" + fileName.replace(".log", "");
        File zip = new File(new File(dir).getParentFile(), id + ".zip");
        try (FileInputStream in = new FileInputStream(log); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry(fileName));
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            out.closeEntry();
            return id;
        } catch (IOException e) {
            return "";
        }
    }
}
