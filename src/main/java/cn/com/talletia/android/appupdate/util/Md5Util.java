/*
 * Computes a file's MD5 digest as upper-case hex. getFileMD5 reads the file in 8192-byte chunks
 * into a MessageDigest and hands the 16-byte digest to bytes2Hex, giving a 32-character string; a
 * missing file or any error while reading yields an empty string instead of throwing, and the
 * stream is closed in every case.
 */
package cn.com.talletia.android.appupdate.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Util {

	private static final String TAG = "Md5Util";
	
	// 转换为大写十六进制字符串
	public static String bytes2Hex(byte[] bts) {  
        char[] des = new char[bts.length * 2];  
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};  
        int j = 0;  
        for (int i = 0; i < bts.length; i++) {  
            // The unsigned shift and mask pick the high nibble, then the mask alone the low one,
            // so byte 0xAB becomes 'A' then 'B'; sign extension of negative bytes does not leak
            // into the index.
            des[j++] = hexDigits[(bts[i] >>> 4) & 0xF];  
            des[j++] = hexDigits[bts[i] & 0xF];  
        }  
        return new String(des);  
    }  
	
	/**  
     * 计算文件的MD5值  
     *  
     * @param file  
     * @return 文件的MD5值  
     */  
    public static String getFileMD5(File file) {
			if (!file.exists()) {
				return "";
			}
			Logger.i(TAG, "[getFileMD5] file size:" + file.length());

			FileInputStream in = null;
			try {
				MessageDigest md5 = MessageDigest.getInstance("MD5");
				in = new FileInputStream(file);
				byte[] buffer = new byte[8192];
				int len;
				while ((len = in.read(buffer)) != -1) {
					md5.update(buffer, 0, len);
				}
				String actualMd5 = bytes2Hex(md5.digest());
				Logger.i(TAG, "[getFileMD5] Actual md5:" + actualMd5);
				return actualMd5;
			} catch (Exception e) {
				Logger.w(TAG, "[getFileMD5] onError: ", e);
				Logger.i(TAG, "[getFileMD5] onError, return ''");
				return "";
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
    }  
}
