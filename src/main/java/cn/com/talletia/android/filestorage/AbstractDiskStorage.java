/*
 * Implements the Storage file operations on java.io.File and resolves every relative path through
 * the subclass's buildPath. createFile passes content through encryptIfConfigured, and readFile
 * passes it through decryptIfConfigured. Both use the configuration of the SimpleStorage given to
 * setSimpleStorage, or a fresh default when none is set. encryptFile and decryptFile transform
 * whole files with that configuration's key and IV whatever its encrypted flag says. I/O failures
 * are mostly logged under the tag DiskStorage and reported as false or null.
 */
package cn.com.talletia.android.filestorage;

import android.graphics.Bitmap;
import android.util.Log;

import cn.com.talletia.android.filestorage.helpers.OrderType;
import cn.com.talletia.android.filestorage.helpers.SizeUnit;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A Storage on a folder of the file system; subclasses give the root (buildPath). When the
 * SimpleStorage configuration says so, file contents are encrypted on write and decrypted on read.
 */
public abstract class AbstractDiskStorage implements Storage {

    private static final String TAG = "DiskStorage";

    /**
     * Null until setSimpleStorage is called; until then getConfiguration builds a default
     * configuration.
     */
    private SimpleStorage simpleStorage;

    @Override
    public void setSimpleStorage(SimpleStorage simpleStorage) {
        this.simpleStorage = simpleStorage;
    }

    /**
     * @return the absolute path of path (relative to the storage's root)
     */
    protected abstract String buildPath(String path);

    protected abstract String buildPath(String path, String filename);

    /**
     * The configuration is fetched again on each call, so a later updateConfiguration or
     * resetConfiguration applies from the next read or write on. The default built here is not
     * encrypted.
     */
    private SimpleStorageConfiguration getConfiguration() {
        return simpleStorage != null ? simpleStorage.getConfiguration()
                : new SimpleStorageConfiguration.Builder().build();
    }

    @Override
    public boolean createDirectory(String path) {
        File dir = new File(buildPath(path));
        // isDirectory is checked first because mkdirs returns false for a folder that already
        // exists. A plain file at that path makes both checks false.
        return dir.isDirectory() || dir.mkdirs();
    }

    @Override
    public boolean createDirectory(String path, boolean overwrite) {
        // With overwrite set, an existing folder and all its content are removed first, so the
        // folder is recreated empty.
        if (overwrite && isDirectoryExists(path)) {
            deleteDirectory(path);
        }
        return createDirectory(path);
    }

    @Override
    public boolean deleteDirectory(String path) {
        return deleteRecursively(new File(buildPath(path)));
    }

    /**
     * Deletes depth-first, children before their parent, because File.delete fails on a non-empty
     * folder. Only the result for the top file is returned, so a child that can't be deleted shows
     * up as the top delete failing.
     */
    private static boolean deleteRecursively(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        return file.delete();
    }

    @Override
    public boolean isDirectoryExists(String path) {
        return new File(buildPath(path)).isDirectory();
    }

    @Override
    public boolean createFile(String path, String fileName, String content) {
        return createFile(path, fileName, content.getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean createFile(String path, String fileName, Storable content) {
        return createFile(path, fileName, content.getBytes());
    }

    @Override
    public boolean createFile(String path, String fileName, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so compress ignores the quality value. The image bytes then go through
        // the same path as any other content, encryption included.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return createFile(path, fileName, out.toByteArray());
    }

    @Override
    public boolean createFile(String path, String fileName, byte[] content) {
        if (!createDirectory(path)) {
            return false;
        }
        // FileOutputStream truncates an existing file. An encryption failure arrives here as an
        // IOException, is logged, and the method returns false.
        try (FileOutputStream out = new FileOutputStream(buildPath(path, fileName))) {
            out.write(encryptIfConfigured(content));
            return true;
        } catch (IOException e) {
            Log.w(TAG, "createFile " + fileName + " error", e);
            return false;
        }
    }

    @Override
    public boolean deleteFile(String path, String fileName) {
        File file = new File(buildPath(path, fileName));
        return file.delete();
    }

    @Override
    public boolean isFileExist(String path, String fileName) {
        return new File(buildPath(path, fileName)).isFile();
    }

    @Override
    public byte[] readFile(String path, String fileName) throws FileNotFoundException {
        // The FileNotFoundException catch must stay ahead of the IOException catch, since it is a
        // subclass. It is rethrown so callers can tell a missing file apart, while other read or
        // decrypt failures give null.
        try (InputStream in = new FileInputStream(buildPath(path, fileName))) {
            return decryptIfConfigured(readAll(in));
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            Log.w(TAG, "readFile " + fileName + " error", e);
            return null;
        }
    }

    @Override
    public String readTextFile(String path, String fileName) throws FileNotFoundException {
        byte[] bytes = readFile(path, fileName);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    @Override
    public void appendFile(String path, String content, String fileName) {
        // The argument order differs from the byte overload: content is the second argument here
        // and is passed on as the third.
        appendFile(path, fileName, content.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Appends the bytes as they are (an encrypted file can't be appended to).
     */
    @Override
    public void appendFile(String path, String fileName, byte[] bytes) {
        if (!createDirectory(path)) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(buildPath(path, fileName), true)) {
            out.write(bytes);
        } catch (IOException e) {
            Log.w(TAG, "appendFile " + fileName + " error", e);
        }
    }

    @Override
    public List<File> getNestedFiles(String path) {
        List<File> files = new ArrayList<File>();
        collectFiles(new File(buildPath(path)), files);
        return files;
    }

    /**
     * Collects files at any depth but leaves folders out. listFiles returns null for a missing or
     * unreadable folder, which ends that branch.
     */
    private static void collectFiles(File dir, List<File> files) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collectFiles(child, files);
            } else {
                files.add(child);
            }
        }
    }

    @Override
    public List<File> getFiles(String dir, String matchRegex) {
        List<File> files = new ArrayList<File>();
        File[] children = new File(buildPath(dir)).listFiles();
        if (children != null) {
            // The regex must match the whole name (matches, not find): "log.*" matches "log1.txt"
            // but not "applog.txt". A null regex takes every entry, folders included.
            Pattern pattern = matchRegex == null ? null : Pattern.compile(matchRegex);
            for (File child : children) {
                if (pattern == null || pattern.matcher(child.getName()).matches()) {
                    files.add(child);
                }
            }
        }
        return files;
    }

    @Override
    public List<File> getFiles(String dir, OrderType orderType) {
        // The cast picks the regex overload, where null means no filter. The unfiltered list is
        // then sorted with the OrderType's comparator.
        List<File> files = getFiles(dir, (String) null);
        Collections.sort(files, orderType.getComparator());
        return files;
    }

    @Override
    public File getFile(String name) {
        return new File(buildPath(name));
    }

    @Override
    public File getFile(String folderPath, String fileName) {
        return new File(buildPath(folderPath, fileName));
    }

    @Override
    public void rename(File file, String newName) {
        // The new name stays in the same parent folder, and a failed renameTo is only logged.
        File target = new File(file.getParentFile(), newName);
        if (!file.renameTo(target)) {
            Log.w(TAG, "can't rename " + file + " to " + newName);
        }
    }

    @Override
    public double getSize(File file, SizeUnit unit) {
        // For example, a 2048-byte file with a unit whose inBytes is 1024 gives 2.0.
        return (double) file.length() / unit.inBytes();
    }

    @Override
    public boolean encryptFile(File from, File to) {
        return transformFile(from, to, Cipher.ENCRYPT_MODE);
    }

    @Override
    public boolean decryptFile(File from, File to) {
        return transformFile(from, to, Cipher.DECRYPT_MODE);
    }

    /**
     * Reads the whole source into memory and writes the transformed bytes to the destination. If
     * the configuration holds no key, SecretKeySpec throws and the result is false.
     */
    private boolean transformFile(File from, File to, int mode) {
        try (InputStream in = new FileInputStream(from); FileOutputStream out = new FileOutputStream(to)) {
            out.write(crypt(mode, readAll(in), getConfiguration()));
            return true;
        } catch (Exception e) {
            Log.w(TAG, "crypt " + from + " error", e);
            return false;
        }
    }

    private byte[] encryptIfConfigured(byte[] content) throws IOException {
        SimpleStorageConfiguration configuration = getConfiguration();
        if (!configuration.isEncrypted()) {
            return content;
        }
        try {
            return crypt(Cipher.ENCRYPT_MODE, content, configuration);
        } catch (Exception e) {
            throw new IOException("encrypt error", e);
        }
    }

    private byte[] decryptIfConfigured(byte[] content) throws IOException {
        SimpleStorageConfiguration configuration = getConfiguration();
        if (!configuration.isEncrypted()) {
            return content;
        }
        try {
            return crypt(Cipher.DECRYPT_MODE, content, configuration);
        } catch (Exception e) {
            throw new IOException("decrypt error", e);
        }
    }

    /**
     * With PKCS5 padding, encryption pads the data up to a multiple of 16 bytes, so 20 bytes
     * become 32. Decryption strips the padding again and usually throws for data that was
     * encrypted with another key or never encrypted.
     */
    private static byte[] crypt(int mode, byte[] data, SimpleStorageConfiguration configuration) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(configuration.getSecretKey(), "AES"),
                new IvParameterSpec(configuration.getIvParameter()));
        return cipher.doFinal(data);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
