/*
 * Static file helpers for reading text from streams, files and assets; copying, deleting and
 * recreating files; writing a Bitmap as PNG; and checking existence, external storage and
 * permissions. Most helpers catch failures and report them as false, null or an empty string;
 * readStreamAsText and readFileText instead pass IOException to the caller. saveBitmapAsPng
 * depends on createNewFileSafely and ensureDirectoryExists to replace any existing file and build
 * its parent directories before writing.
 */
package com.calvobex.base.utils;

import android.Manifest;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;

import com.syridor.common.AppContext;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.Properties;

public class FileUtils {

    /**
     * 从 {@link InputStream} 中读取完整文本内容（每行去除首尾空白后拼接）。
     */
    public static String readStreamAsText(InputStream inputStream) throws IOException {
        // Uses the platform default charset; each line is trimmed and the lines are joined with no
        // separator, e.g. "  a \n b " gives "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder resultBuilder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            resultBuilder.append(line.trim());
        }
        // Closing the reader also closes the caller's stream.
        reader.close();
        return resultBuilder.toString();
    }

    /**
     * 复制文件，失败时静默返回 false。
     */
    public static boolean copyFile(String sourcePath, String targetPath) {
        try {
            // try-with-resources closes both streams; an existing target file is truncated and
            // overwritten.
            try (InputStream inputStream = new FileInputStream(sourcePath);
                 OutputStream outputStream = new FileOutputStream(targetPath)) {
                byte[] buffer = new byte[1024];
                int length;
                // read returns -1 at end of stream, so the loop copies 1024-byte chunks until
                // then.
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 删除已有文件后重新创建，必要时先创建父目录。
     */
    private static boolean createNewFileSafely(File file) {
        if (file == null) {
            return false;
        }
        // An existing file is removed first; if that fails, the method reports false instead of
        // reusing the old file.
        if (file.exists() && !file.delete()) {
            return false;
        }
        // A missing parent is created; a parent path that exists as a plain file makes this fail.
        if (!ensureDirectoryExists(file.getParentFile())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 递归删除文件或目录。
     */
    public static void deleteRecursively(File fileOrDirectory) {
        if (fileOrDirectory == null || !fileOrDirectory.exists()) {
            return;
        }
        if (fileOrDirectory.isDirectory()) {
            // listFiles returns null on an I/O error; children are deleted first because a
            // non-empty directory cannot be removed.
            File[] children = fileOrDirectory.listFiles();
            if (children != null && children.length > 0) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
            fileOrDirectory.delete();
        } else if (fileOrDirectory.exists()) {
            fileOrDirectory.delete();
        }
    }

    /**
     * 根据路径删除文件或目录。
     */
    public static void deleteByPath(String absolutePath) {
        if (TextUtils.isEmpty(absolutePath)) {
            return;
        }
        deleteRecursively(new File(absolutePath));
    }

    /**
     * 按 UTF-8 读取文件全部内容。
     */
    public static String readFileUtf8(File file) {
        String fileContent = null;
        try {
            if (file != null && file.exists()) {
                FileInputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    // The buffer is sized by available() and filled by one read; a null or missing
                    // file returns null.
                    byte[] buffer = new byte[inputStream.available()];
                    inputStream.read(buffer);
                    fileContent = new String(buffer, "utf-8");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fileContent;
    }

    /**
     * 加载 Properties 文件。
     */
    public static Properties loadProperties(File file) {
        Properties properties = null;
        // A missing file returns null; if loading fails, the Properties object is still returned
        // with whatever was loaded.
        if (file != null && file.exists()) {
            properties = new Properties();
            try {
                try (FileInputStream inputStream = new FileInputStream(file)) {
                    properties.load(inputStream);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return properties;
    }

    /**
     * 设置文件和父目录权限。
     */
    public static void setFilePermissions(String absolutePath) {
        try {
            // The parent directory is set to 771 before the file is set to 644. For example,
            // "/data/x/a.txt" runs chmod 771 on "/data/x", then chmod 644 on "/data/x/a.txt". A
            // path without "/" makes substring throw; that is caught, and no chmod runs.
            String[] commandArray = {"chmod", "771", absolutePath.substring(0, absolutePath.lastIndexOf("/"))};
            Process process = Runtime.getRuntime().exec(commandArray);
            process.waitFor();
            process.destroy();
            String[] commandArray2 = {"chmod", "644", absolutePath};
            Process process2 = Runtime.getRuntime().exec(commandArray2);
            process2.waitFor();
            process2.destroy();
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断 assets 中是否存在指定文件。
     */
    public static boolean assetExists(Context context, String assetName) {
        // Existence is tested by opening the asset: open throws for a missing name, the exception
        // is caught, and the result is false.
        if (AppContext.isContextValid(context) && !TextUtils.isEmpty(assetName)) {
            try {
                try (InputStream assetStream = context.getAssets().open(assetName)) {
                    if (assetStream != null) {
                        return true;
                    }
                }
            } catch (Exception ignored) {
            }
        }
        return false;
    }

    /**
     * 判断外部存储是否可用。
     */
    public static boolean isExternalStorageAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // Storage must be mounted before the permission check is made.
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return false;
        }
        return hasStoragePermissions(context);
    }

    /**
     * 判断当前是否具备外部存储读写权限。
     */
    public static boolean hasStoragePermissions(Context context) {
        if (context == null) {
            return false;
        }
        return PermissionUtils2.hasPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 从 assets 中读取文本内容。
     */
    public static String readAssetAsText(Context context, String assetName) {
        if (!AppContext.isContextValid(context) || TextUtils.isEmpty(assetName)) {
            return null;
        }
        StringBuilder stringBuilder = new StringBuilder();
        try {
            AssetManager assetManager = context.getAssets();
            // Lines are joined with no separator; only the whole result is trimmed at the end.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(assetManager.open(assetName)))) {
                String line = "";
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            // Partial content is discarded on an I/O error, so the caller gets "" rather than a
            // truncated text.
            stringBuilder.delete(0, stringBuilder.length());
        }
        return stringBuilder.toString().trim();
    }

    /**
     * 从文件中读取文本内容。
     */
    public static String readFileText(File file) throws IOException {
        // The stream is closed here; the text comes back with each line trimmed, as
        // readStreamAsText joins it.
        try (FileInputStream inputStream = new FileInputStream(file)) {
            return readStreamAsText(inputStream);
        }
    }

    /**
     * 判断 Bitmap 是否为空或尺寸为零。
     */
    private static boolean isBitmapEmpty(Bitmap bitmap) {
        return bitmap == null || bitmap.getWidth() == 0 || bitmap.getHeight() == 0;
    }

    /**
     * 判断文件是否存在。
     */
    public static boolean fileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * 将 Bitmap 保存为 PNG 文件。
     */
    public static boolean saveBitmapAsPng(Bitmap bitmap, File file) {
        if (isBitmapEmpty(bitmap) || !createNewFileSafely(file)) {
            return false;
        }
        boolean result = false;
        OutputStream outputStream = null;
        try {
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            // PNG is lossless, so the quality value 100 has no effect on the output.
            result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            // The bitmap is recycled even when compress returns false, so the caller must not use
            // it after this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 确保目录存在且属于目录对象。
     */
    private static boolean ensureDirectoryExists(File file) {
        // A path that exists as a plain file gives false; a null parent, as for a bare file name,
        // also gives false.
        return file != null && (file.exists() ? file.isDirectory() : file.mkdirs());
    }
}
