/*
 * Roots the disk storage in Context.getFilesDir: each path is joined onto that folder, and a file
 * name onto the path, with File.separator.
 */
package cn.com.talletia.android.filestorage;

import android.content.Context;

import java.io.File;

/**
 * Storage in the app's private files folder.
 */
public class InternalStorage extends AbstractDiskStorage {

    private final Context context;

    /**
     * Package-private, so instances come from SimpleStorage.getInternalStorage, which also
     * attaches the shared configuration.
     */
    InternalStorage(Context context) {
        this.context = context;
    }

    @Override
    protected String buildPath(String path) {
        return context.getFilesDir().getAbsolutePath() + File.separator + path;
    }

    @Override
    protected String buildPath(String path, String filename) {
        return buildPath(path) + File.separator + filename;
    }

    @Override
    public SimpleStorage.StorageType getStorageType() {
        return SimpleStorage.StorageType.INTERNAL;
    }
}
