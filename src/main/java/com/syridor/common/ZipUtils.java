/*
 * Extracts every entry of a zip file into a target directory, checking each entry's path with
 * resolveEntryFile before anything is written. Directory entries become directories, and file
 * entries are copied in 4 KB chunks. Failures reach the caller, and the zip is closed in every
 * case.
 */
package com.syridor.common;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * zip and unzip
 */
public class ZipUtils {

  //zip解压
  public static boolean unzip(String zipFilePath, String unzipFilePath) throws Exception {
    File file = new File(zipFilePath);

    // A missing zip file returns false. Any other failure throws, and files already extracted stay
    // on disk.
    if (!file.exists()) {
      return false;

    }
    //通过zipFile获取zip压缩包
    ZipFile mZipfile = null;
    try {
      mZipfile = new ZipFile(file);
      Enumeration<? extends ZipEntry> enumeration = mZipfile.entries();
      while (enumeration.hasMoreElements()) {
        ZipEntry entry = (ZipEntry) enumeration.nextElement();
        //目录项直接创建目录
        if (entry.isDirectory()) {
          File mFile = resolveEntryFile(unzipFilePath, entry.getName());
          mFile.mkdirs();
        } else {
          //如果没有目录，创建目录
          File entryFile = resolveEntryFile(unzipFilePath, entry.getName());
          // A file entry may come before its folder's entry, so parent folders are created here.
          if (!entryFile.getParentFile().exists()) {
            entryFile.getParentFile().mkdirs();
          }
          //没有文件，创建文件
          entryFile.createNewFile();
          //创建输入流读取zip压缩包
          InputStream in = mZipfile.getInputStream(entry);
          try {
            //创建输出流向读取的文件写入
            FileOutputStream out = new FileOutputStream(entryFile);
            // The nested finally blocks close the output and then the input, even if copying
            // fails.
            try {
              int temp = 0;
              byte[] by = new byte[1024 * 4];
              while ((temp = in.read(by)) != -1) {
                out.write(by, 0, temp);
              }
            } finally {
              out.close();
            }
          } finally {
            in.close();
          }
        }
      }

    } finally {
      //在finally中关闭zip压缩包
      if (mZipfile != null) {
        try {
          mZipfile.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }

    return true;
  }

  //解析条目路径，确保位于解压目录之内
  private static File resolveEntryFile(String unzipFilePath, String entryName) throws IOException {
    // Canonical paths resolve ".." and links. With target /x/out, entry a/b.txt becomes
    // /x/out/a/b.txt and passes, while ../b.txt becomes /x/b.txt and is rejected.
    File target = new File(unzipFilePath + File.separator + entryName);
    String basePath = new File(unzipFilePath + File.separator).getCanonicalPath();
    String targetPath = target.getCanonicalPath();
    // The trailing separator stops a sibling such as /x/outside from matching the /x/out prefix.
    String basePrefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
    if (!targetPath.equals(basePath) && !targetPath.startsWith(basePrefix)) {
      throw new IOException("Zip entry is outside of the target directory: " + entryName);
    }
    return target;
  }
}
