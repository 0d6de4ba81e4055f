/*
 * Two independent compression pairs turn strings into compact strings and back.
 * compress/unCompress GZIP the text and carry the binary result in a String with one ISO-8859-1
 * char per byte. zip/unzip write UTF-8 bytes as a single-entry ZIP archive and carry it as Base64.
 * The output of one pair cannot be read by the other. Null or empty input to compress/unCompress
 * gives "", while zip/unzip return null for null.
 */
package com.talletia.truemeet.android.support.util;

import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class TextUtil {
    /**
     * 字符串的压缩，适用于超长字符串也良好的支持，中英文皆可<br>
     * 压缩过的字符串可以用unCompress()进行解压。
     * 
     * @param str
     *            要压缩的字符串
     * @return 压缩后的字符串
     * @throws IOException
     *             I0异常
     */
    public static String compress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return "";
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        // getBytes() uses the platform default charset, which matches the default-charset decode
        // at the end of unCompress only when both run on the same platform setting.
        gzip.write(str.getBytes());
        // Closing the GZIP stream writes its trailer; reading out before this would give an
        // incomplete stream.
        gzip.close();
        // ISO-8859-1 maps each of the 256 byte values to exactly one char, so the binary output
        // survives the String round trip that unCompress reverses.
        return out.toString("ISO-8859-1");
    }

    /**
     * 字符串的解压缩，适用于超长字符串也良好的支持，中英文皆可<br>
     * 解压后的字符串一般是由compress()函数压缩的。
     * 
     * @param str
     *            要解压的字符串
     * @return 解压后的字符串
     * @throws IOException
     *             I0异常
     */
    public static String unCompress(String str) throws IOException {
        if (str == null || str.length() == 0) {
            return "";
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ByteArrayInputStream in = new ByteArrayInputStream(
                str.getBytes("ISO-8859-1"));
        GZIPInputStream gunzip = new GZIPInputStream(in);
        try {
            byte[] buffer = new byte[256];
            int n;
            // Copies up to 256 decompressed bytes at a time until read returns -1 at end of
            // stream.
            while ((n = gunzip.read(buffer)) >= 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            gunzip.close();
        }
        return out.toString();
    }

    public static final String unzip(String base64) {
        if (base64 == null) {
            return null;
        }

        ByteArrayOutputStream bos = null;
        ByteArrayInputStream bis = null;
        ZipInputStream zis = null;

        String content = null;

        try {
            byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
            bos = new ByteArrayOutputStream();
            bis = new ByteArrayInputStream(bytes);
            zis = new ZipInputStream(bis);

            // Only the first entry is read and any later entries are ignored; with no entry at
            // all, read returns -1 at once and the result is "".
            zis.getNextEntry();

            byte[] buffer = new byte[1024];
            int count = 0;
            while ((count = zis.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            content = bos.toString();

        } catch (IOException e) {
        } finally {
            if (zis != null) {
                try {
                    zis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

    public static final String zip(String message) {
        if (message == null) {
            return null;
        }

        ByteArrayOutputStream bos = null;
        ZipOutputStream zos = null;

        String content = null;

        try {
            bos = new ByteArrayOutputStream();
            zos = new ZipOutputStream(bos);

            // The entry name has no effect on unzip, which reads whatever comes first.
            ZipEntry ze = new ZipEntry("0");
            zos.putNextEntry(ze);
            zos.write(message.getBytes("utf-8"));
            zos.closeEntry();
            // finish writes the central directory so toByteArray below holds a complete archive
            // before the streams are closed.
            zos.finish();

            byte[] ba = bos.toByteArray();

            // NO_WRAP keeps the Base64 on a single line; unzip's DEFAULT decoding accepts it.
            content = Base64.encodeToString(ba, Base64.NO_WRAP);

        } catch (IOException e) {
            // On failure content stays null and null is returned.
            e.printStackTrace();
        } finally {

            if (zos != null) {
                try {
                    zos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return content;
    }

}
