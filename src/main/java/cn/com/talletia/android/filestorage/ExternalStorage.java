package cn.com.talletia.android.filestorage;

import android.os.Environment;

import java.io.File;

/**
 * @see Storage
 * @see AbstractDiskStorage
 */
public class ExternalStorage extends AbstractDiskStorage {

	ExternalStorage() {

	}

	/**
	 * Build the absolute path starting form the external storage.
	 */
	@Override
	protected String buildPath(String path) {
		// /storage/device1/folder
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + path;
	}

	@Override
	protected String buildPath(String path, String filename) {
		// /storage/device1/folder/filename
		return Environment.getExternalStorageDirectory().getAbsolutePath()
				+ File.separator + path + File.separator + filename;
	}

	@Override
	public SimpleStorage.StorageType getStorageType() {
		return SimpleStorage.StorageType.EXTERNAL;
	}

	/**
	 * Checks external is writable.
	 * 
	 * @return true, if successful
	 */
	public boolean isWritable() {
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			// We can read and write the media
			return true;
		}
		return false;
	}
}
