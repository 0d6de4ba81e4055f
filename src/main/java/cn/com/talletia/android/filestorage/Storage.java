package cn.com.talletia.android.filestorage;

import android.graphics.Bitmap;

import cn.com.talletia.android.filestorage.helpers.OrderType;
import cn.com.talletia.android.filestorage.helpers.SizeUnit;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.List;

/**
 * Files and folders of one storage; paths are relative to the storage's root.
 */
public interface Storage {

    void setSimpleStorage(SimpleStorage simpleStorage);

    SimpleStorage.StorageType getStorageType();

    boolean createDirectory(String path);

    /**
     * @param overwrite true to delete an existing folder (with its content) first
     */
    boolean createDirectory(String path, boolean overwrite);

    boolean deleteDirectory(String path);

    boolean isDirectoryExists(String path);

    boolean createFile(String path, String fileName, String content);

    boolean createFile(String path, String fileName, Storable content);

    boolean createFile(String path, String fileName, Bitmap bitmap);

    boolean createFile(String path, String fileName, byte[] content);

    boolean deleteFile(String path, String fileName);

    boolean isFileExist(String path, String fileName);

    byte[] readFile(String path, String fileName) throws FileNotFoundException;

    String readTextFile(String path, String fileName) throws FileNotFoundException;

    void appendFile(String path, String content, String fileName);

    void appendFile(String path, String fileName, byte[] bytes);

    List<File> getNestedFiles(String path);

    List<File> getFiles(String dir, String matchRegex);

    List<File> getFiles(String dir, OrderType orderType);

    File getFile(String name);

    File getFile(String folderPath, String fileName);

    void rename(File file, String newName);

    double getSize(File file, SizeUnit unit);

    /**
     * Writes the encrypted content of from to to (with the configuration's key).
     */
    boolean encryptFile(File from, File to);

    boolean decryptFile(File from, File to);
}
