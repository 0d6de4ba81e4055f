package cn.com.talletia.android.filestorage;

import android.content.Context;
import android.os.Environment;

/**
 * Entry to the internal and external file storages, and the configuration (encryption) they
 * share.
 */
public class SimpleStorage {

    public enum StorageType {
        INTERNAL, EXTERNAL
    }

    private SimpleStorageConfiguration configuration = new SimpleStorageConfiguration.Builder().build();

    public boolean isExternalStorageWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * @return the storage on the external storage (SD card)
     */
    public Storage getExternalStorage() {
        Storage storage = new ExternalStorage();
        storage.setSimpleStorage(this);
        return storage;
    }

    /**
     * @return the storage in the app's private files folder
     */
    public Storage getInternalStorage(Context context) {
        Storage storage = new InternalStorage(context);
        storage.setSimpleStorage(this);
        return storage;
    }

    public SimpleStorageConfiguration getConfiguration() {
        return configuration;
    }

    public void updateConfiguration(SimpleStorageConfiguration configuration) {
        this.configuration = configuration;
    }

    /**
     * Back to the default configuration (no encryption).
     */
    public void resetConfiguration() {
        this.configuration = new SimpleStorageConfiguration.Builder().build();
    }
}
