/*
 * Computes the MD5 digest of a file or a string as lowercase hex. A file is memory-mapped, hashed
 * in one update and converted through bytesToHex, toHexString and appendHex. A string is hashed
 * from its bytes and converted by a separate loop that gives the same zero-padded format.
 */
package com.syridor.common;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * Lowercase hex digits, indexed by a 4-bit value from 0 to 15.
     */
    private static char[] HEX_DIGITS =  {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    /**
     * 根据字节数据写出十六进制字符串
     */
    private static void appendHex(byte bt, StringBuffer buffer) {
        if (buffer != null) {
            // Masking before the shift keeps the sign out. Byte 0xCA is -54: (bt & 0xf0) >> 4
            // gives 12 ('c') and bt & 0xf gives 10 ('a'), so the byte becomes "ca".
            char c0 = HEX_DIGITS[(bt & 0xf0) >> 4];
            char c1 = HEX_DIGITS[bt & 0xf];
            buffer.append(c0);
            buffer.append(c1);
        }
    }

    /**
     * 将字节数组写出为十六进制字符串 <br>
     * 例如：要转换的字节数组如下 <br>
     * byte[] send = new byte[] { (byte) 0x00, (byte) 0xCA, (byte) 0xFE,<br>
     * (byte) 0xBA, (byte) 0xBE }; <br>
     * 转为16进制字符串为"00cafebabe"
     *
     * @param start
     *            开始下标索引
     * @param count
     *            数量
     * @return 返回对应的字符串数据
     */
    private static String toHexString(byte[] bArray, int start, int count) {
        StringBuffer result = new StringBuffer(2 * count);
        // Callers must keep start + count within the array; bytesToHex passes the full length.
        int end = start + count;
        for (int index = start; index < end; index++) {
            appendHex(bArray[index], result);
        }
        return result.toString();
    }

    /**
     * 获取文件的md5值
     */
    public static String getFileMd5(File file){
        if(null != file){
            MessageDigest mMssageDigest = null;
            FileInputStream mFileInputStream = null;
            try {
                mMssageDigest = MessageDigest.getInstance("MD5");
                mFileInputStream = new FileInputStream(file);
                // Maps the whole file read-only; an empty file maps zero bytes and gives the
                // digest of empty input.
                MappedByteBuffer map = mFileInputStream.getChannel().map(FileChannel.MapMode.READ_ONLY, 0, file.length());
                mMssageDigest.update(map);
                return bytesToHex(mMssageDigest.digest());

            } catch (Exception e) {
                e.printStackTrace();
            }finally{
                if(null != mFileInputStream){
                    try {
                        mFileInputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        return null;
    }

    /**
     * 获取字符串的md5值
     */
    public static String getStringMd5(String str){
        if(str == null){
            return "";
        }
        MessageDigest messageDigest = null;
        try {
            messageDigest = MessageDigest.getInstance("MD5");

            // getBytes uses the platform default charset, so the digest of non-ASCII text depends
            // on that charset.
            messageDigest.update(str.getBytes());

            byte[] dataBytes = messageDigest.digest();

            int len = dataBytes.length;
            StringBuffer result = new StringBuffer("");


            for (int i = 0; i < len; i++) {
                int a = dataBytes[i];
                // Bytes are signed, so -1 becomes 255 and prints as "ff". Values below 16, such as
                // 10, get a leading zero to give "0a".
                if (a < 0)
                    a += 256;
                if (a < 16)
                    result.append("0");
                result.append(Integer.toHexString(a));
            }


            return result.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Null input and a missing MD5 algorithm both give an empty string, whereas getFileMd5
        // returns null.
        return "";
    }

    private static String bytesToHex(byte[] bArray) {
        if (bArray != null) {
            int length = bArray.length;
            return toHexString(bArray, 0, length);
        }
        return null;
    }
}
