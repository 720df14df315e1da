/*
 * Builds paths under the app's internal or external files directory and creates requested
 * subfolders. Also reports the free and total space of a path using StatFs.
 */
package com.syridor.common;

import android.content.Context;
import android.os.StatFs;
import android.text.TextUtils;

import java.io.File;

/**
 * 存储工具类
 */
public class StorageUtils {

  /**
   * /data/data/包名/files  不需要检查
   */
  public static String getFilesDirPath(Context context, String path) {
    if (context == null) {
      return "";
    }
    String tmp = context.getFilesDir().getAbsolutePath(); //数据返回为：/data/data/pkgName/files
    // An empty path returns the files directory itself. Otherwise the subfolder is created if
    // missing, and the path is returned even if mkdirs fails.
    if (!TextUtils.isEmpty(path)) {
      tmp += File.separator + path;
      File tmpFile = new File(tmp);
      if (!tmpFile.exists()) {
        tmpFile.mkdirs();
      }
    }
    return tmp;
  }

  /**
   * /sdcard/Android/data/包名/files  不需要检查
   */
  public static String getExternalDirPath(Context context, String path) {
    if (context == null) {
      return "";
    }
    String tmp = "";
    // path is appended without a check, so an empty path gives the external files directory with a
    // trailing separator.
    tmp = context.getExternalFilesDir("") + File.separator + path;
    File file = new File(tmp);
    if (!file.exists()) {
      file.mkdirs();
    }
    return tmp;
  }

  /**
   * 获得指定目录的容量可用空间
   */
  public static long getAvailableSize(String path) {
    long availableBlocks = 0, blockSizeLong = 0;
    File file = new File(path);
    StatFs fs = new StatFs(file.getPath());
    availableBlocks = fs.getAvailableBlocksLong();
    blockSizeLong = fs.getBlockSizeLong();
    // Free bytes are available blocks times block size, kept in long. Unlike getTotalSize, this
    // does not catch an invalid path.
    return availableBlocks * blockSizeLong;
  }

  /**
   * 获得总存储空间
   */
  public static long getTotalSize(String path) {
    long totalBlocksLong = 0, blockSizeLong = 0;
    try {
      File file = new File(path);
      StatFs fs = new StatFs(file.getPath());
      blockSizeLong = fs.getBlockSizeLong();
      totalBlocksLong = fs.getBlockCountLong();
    } catch (Exception e) {
      return 0;
    }
    return blockSizeLong * totalBlocksLong;
  }
}
