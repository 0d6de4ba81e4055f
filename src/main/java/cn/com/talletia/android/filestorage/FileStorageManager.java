package cn.com.talletia.android.filestorage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import cn.com.talletia.android.filestorage.helpers.OrderType;
import cn.com.talletia.android.filestorage.helpers.SizeUnit;
import cn.com.talletia.crypto.DesUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.util.List;

/**
 * This Class help to encrypt storage.
 * 
 */
public class FileStorageManager {
    /** 默认密钥 */
    private static final String DEF_SEC_KEY = "PLACEHOLDER_KEY_";
    private String secretKey = null;
    /** 默认向量 */
    private static final String IVX = "abcdefghijklmnop";
    private SimpleStorage simpleStorage;
    private Storage mStorage;
    private SimpleStorageConfiguration configuration;
    
    private boolean cryptoFlag = false;
    private Context mContext;

    public static void main(String[] args) {
    }

    /**
     * Write file to disk.
     * 
     * @param content
     *            the content
     */
    public static void writeFileToDisk(String content) {
        try {
            String path = getSDCardPath() + "/pushlog.ini"; // 文件路径
            File url = new File(path);
            if (!url.exists()) // 如果文件不存在
            {
                url.createNewFile(); // 创建文件
                url = new File(path);
            }
            FileWriter pw = new FileWriter(url, true); // 追加文件
            try {
                pw.write(content + "\r\n"); // 写入文件
            } finally {
                pw.close();
            }

        } catch (Exception e) {
            Log.i("FileStoreManager", "writeFileError...");
            System.out.println(e.getMessage());
        }
    }

    /**
     * Instantiates a new file storage manager.
     * 
     * @param ctx
     *            the ctx
     */
    public FileStorageManager(Context ctx) {
        this.mContext = ctx;
        initMStorage(ctx);
        mStorage.setSimpleStorage(simpleStorage);
    }
    
    public FileStorageManager(Context ctx, boolean cryptoFlag) {
        this(ctx, DEF_SEC_KEY, cryptoFlag);
    }

    public FileStorageManager(Context ctx, String secretKey) {
        this(ctx, secretKey, true);
           
    }

    public FileStorageManager(Context ctx, String secretKey, boolean cryptoFlag) {
        this.cryptoFlag = cryptoFlag;
        this.secretKey = secretKey;
        initMStorage(ctx);
        configCrypto();
    }

    public FileStorageManager(Context ctx, Storage fileStorage, String secretKey) {
        this(ctx, fileStorage, secretKey, true);
           
    }

    public FileStorageManager(Context ctx, Storage fileStorage,
            String secretKey, boolean cryptoFlag) {
        this.cryptoFlag = cryptoFlag;
        this.mStorage = fileStorage;
        this.secretKey = secretKey;
        initMStorage(ctx, fileStorage);
        configCrypto();
    }

    
    private void configCrypto() {
        if (cryptoFlag) {
            // Set encryption
            configuration = new SimpleStorageConfiguration.Builder()
                    .setEncryptContent(IVX, secretKey).build();
            simpleStorage.updateConfiguration(configuration);
        }
    }

    private boolean deleteAllDatabases(String packageName) {
        String path = "/data/data/" + packageName + "/databases/";
        File file = new File(path);
        boolean flag = false;
        if (file.exists()) {
            flag = deleteDirectory(file);
        } else {
            flag = true;
        } 
        return flag;
    }

    /**
     * Delete directory.
     * 
     * @param dir
     *            the dir
     * @return true, if successful
     */
    private static boolean deleteDirectory(File dir) {
        boolean result = false;
        if (dir.isDirectory()) {
            String[] fileNames = dir.list();
            if (fileNames == null)
                return false;
            result = true;
            for (int i = 0; i < fileNames.length; i++) {
                File currDir = new File(dir, fileNames[i]);
                if (currDir.isDirectory())
                    deleteDirectory(currDir);
                result = currDir.delete();
                if (!result)
                    break;
            }
        }
        return result;
    }

    /**
     * Get SDCard absolutePath.
     * 
     * @return the sDCard path, or null if the external storage is not mounted
     */
    public static String getSDCardPath() {
        String sdcardPath = null;
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }

    /**
     * Inits the mStorage.
     * 
     * @param ctx
     *            the ctx
     */
    private void initMStorage(Context ctx) {
        simpleStorage = new SimpleStorage();
        mStorage = simpleStorage.isExternalStorageWritable() ? simpleStorage.getExternalStorage() : simpleStorage.getInternalStorage(ctx);
        mStorage.setSimpleStorage(simpleStorage);
    }

    private void initMStorage(Context ctx, Storage fileStorage) {
        simpleStorage = new SimpleStorage();
        fileStorage.setSimpleStorage(simpleStorage);
    }

    /**
     * Appends the file.
     * 
     * @param path
     *            the path
     * @param content
     *            the content
     * @param filename
     *            the filename
     */
    public void appendFile(String path, String content, String filename) {
        mStorage.appendFile(path, content, filename);
    }

    /**
     * Appends the file.
     * 
     * @param path
     *            the path
     * @param filename
     *            the filename
     * @param data
     *            the data
     */
    public void appendFile(String path, String filename, byte[] data) {
        mStorage.appendFile(path, filename, data);
    }

    /**
     * Clear local directory data.
     * 
     * @param directoryName
     *            the directory name
     * @return true, if successful
     */
    public boolean clearLocalDirectoryData(String directoryName) {
        boolean flag = true;
        if (mStorage.isDirectoryExists(directoryName)) {
            flag = mStorage.deleteDirectory(directoryName);
        }
        return flag;
    }

    /**
     * Creates the directory.
     * 
     * @param path
     *            the path
     * @return true, if successful
     */
    public boolean createDirectory(String path) {
        return mStorage.createDirectory(path);
    }

    /**
     * Creates the directory.
     * 
     * @param path
     *            the path
     * @param overwrite
     *            the overwrite
     * @return true, if successful
     */
    public boolean createDirectory(String path, boolean overwrite) {
        return mStorage.createDirectory(path, overwrite);
    }

    /**
     * Creates the file.
     * 
     * @param path
     *            the path
     * @param fileName
     *            the file name
     * @param content
     *            the content
     * @return true, if successful
     */
    public boolean createFile(String path, String fileName, Bitmap content) {
        return mStorage.createFile(path, fileName, content);
    }

    /**
     * Creates the file.
     * 
     * @param path
     *            the path
     * @param fileName
     *            the file name
     * @param content
     *            the content
     * @return true, if successful
     */
    public boolean createFile(String path, String fileName, Storable content) {
        return mStorage.createFile(path, fileName, content);
    }

    /**
     * Creates the file.
     * 
     * @param path
     *            the path
     * @param fileName
     *            the file name
     * @param content
     *            the content
     * @return true, if successful
     */
    public boolean createFile(String path, String fileName, String content) {
        return mStorage.createFile(path, fileName, content);
    }

    /**
     * Creates the file.
     * 
     * @param path
     *            the path
     * @param fileName
     *            the file name
     * @param content
     *            the content
     * @return true, if successful
     */
    public boolean createFile(String path, String fileName, byte[] content) {
        return mStorage.createFile(path, fileName, content);
    } 

    /**
     * Decrypt file.
     * 
     * @param from
     *            the from
     * @param to
     *            the to
     * @return true, if successful
     */
    public boolean decryptFile(File from, File to) {
        return mStorage.decryptFile(from, to);
    }

    /**
     * Decrypt string from file.
     * 
     * @param dirPath
     *            the dir path
     * @param fileName
     *            the file name
     * @return the string
     * @throws FileNotFoundException
     *             the file not found exception
     */
    public String decryptStringFromFile(String dirPath, String fileName)
            throws FileNotFoundException {
        String content = mStorage.readTextFile(dirPath, fileName);
        String result = DesUtil.decryptAndDeinterleave(content);
        return result;
    }

    /**
     * Delete android databases.
     * 
     * @param packageName
     *            the package name
     * @return true, if successful
     */
    public boolean deleteAndroidDatabases(String packageName) {
        boolean flag = false;
        flag = this.deleteAllDatabases(packageName);
        return flag;
    }

    /**
     * Delete directory.
     * 
     * @param path
     *            the path
     * @return true, if successful
     */
    public boolean deleteDirectory(String path) {
        return mStorage.deleteDirectory(path);
    }

    /**
     * Delete file.
     * 
     * @param path
     *            the path
     * @param fileName
     *            the file name
     * @return true, if successful
     */
    public boolean deleteFile(String path, String fileName) {
        return mStorage.deleteFile(path, fileName);
    }

    /**
     * Encrypt file.
     * 
     * @param from
     *            the from
     * @param to
     *            the to
     * @return true, if successful
     */
    public boolean encryptFile(File from, File to) {
        return mStorage.encryptFile(from, to);
    }

    /**
     * Encrypt string to file.
     * 
     * @param dirPath
     *            the dir path
     * @param fileName
     *            the file name
     * @param content
     *            the content
     * @return true, if successful
     */
    public boolean encryptStringToFile(String dirPath, String fileName,
            String content) {
        String tmp = DesUtil.encryptWithRandomId(content);
        return mStorage.createFile(dirPath, fileName, tmp);
    }

    /**
     * Gets the file.
     * 
     * @param path
     *            the path
     * @return the file
     */
    public File getFile(String path) {
        return mStorage.getFile(path);
    }

    /**
     * Gets the file.
     * 
     * @param path
     *            the path
     * @param filename
     *            the filename
     * @return the file
     */
    public File getFile(String path, String filename) {
        return mStorage.getFile(path, filename);
    }

    /**
     * Gets the files.
     * 
     * @param path
     *            the path
     * @param type
     *            the order type
     * @return the files
     */
    public List<File> getFiles(String path, OrderType type) {
        return mStorage.getFiles(path, type);
    }

    /**
     * Gets the files.
     * 
     * @param path
     *            the path
     * @param regex
     *            the regex
     * @return the files
     */
    public List<File> getFiles(String path, String regex) {
        return mStorage.getFiles(path, regex);

    }

    /**
     * Gets the nested files.
     * 
     * @param path
     *            the path
     * @return the nested files
     */
    public List<File> getNestedFiles(String path) {
        return mStorage.getNestedFiles(path);
    }

    /**
     * Gets file size.
     * 
     * @param file
     *            the file
     * @param unit
     *            the unit
     * @return the size
     */
    public double getSize(File file, SizeUnit unit) {
        return mStorage.getSize(file, unit);
    }

    /**
     * Gets the storage type.
     * 
     * @return the storage type
     */
    public SimpleStorage.StorageType getStorageType() {
        return mStorage.getStorageType();
    }

    /**
     * Checks if is directory exists.
     * 
     * @param path
     *            the path
     * @return true, if is directory exists
     */
    public boolean isDirectoryExists(String path) {
        return mStorage.isDirectoryExists(path);
    }

    /**
     * Checks if is file exist.
     * 
     * @param path
     *            the path
     * @param filename
     *            the filename
     * @return true, if is file exist
     */
    public boolean isFileExist(String path, String filename) {
        return mStorage.isFileExist(path, filename);
    }

    /**
     * Read file.
     * 
     * @param path
     *            the path
     * @param fileName
     *            the file name
     * @return the byte[]
     * @throws FileNotFoundException
     *             the file not found exception
     */
    public byte[] readFile(String path, String fileName)
            throws FileNotFoundException {
        return mStorage.readFile(path, fileName);
    }

    /**
     * Read text file.
     * 
     * @param path
     *            the path
     * @param fileName
     *            the file name
     * @return the string
     * @throws FileNotFoundException
     *             the file not found exception
     */
    public String readTextFile(String path, String fileName)
            throws FileNotFoundException {
        return mStorage.readTextFile(path, fileName);
    }

    /**
     * Rename.
     * 
     * @param from
     *            the from
     * @param newName
     *            the new name
     */
    public void rename(File from, String newName) {
        mStorage.rename(from, newName);
    }

    /**
     * Writes and reads an encrypted test file, then reads it again without encryption.
     * 
     */
    public void testEncryptContent() {
        SimpleStorageConfiguration configuration = new SimpleStorageConfiguration.Builder()
                .setEncryptContent("abcdefghijklmnop", "secret1234567890")
                .build();

        simpleStorage.updateConfiguration(configuration);

        // Save/create a file all is saved with encryption
        mStorage.createFile("Storage Test", "test_secure.txt", "something very secret");

        try {
            mStorage.readTextFile("Storage Test", "test_secure.txt");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // Reset the configuration
        simpleStorage.resetConfiguration();

        try {
            mStorage.readTextFile("Storage Test", "test_secure.txt");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        configCrypto();
    }

    public void testEncryptFile() {
        encryptStringToFile("wez", "ttt.txt", "12121212");
        String tmp = "";
        try {
            tmp = decryptStringFromFile("wez", "ttt.txt");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        System.out.println(tmp);
    }
}
