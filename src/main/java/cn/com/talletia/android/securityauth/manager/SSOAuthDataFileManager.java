/*
 * Persists the SSO auth result as encrypted JSON in a file whose directory and name come from
 * SSOAuthConfig, and also reads or deletes a fixed-name icenter file kept in the same directory.
 * Reads first check that the file exists under the external storage root, then decrypt through
 * FileStorageManager and parse with JsonUtil; writes go the opposite way. A missing file or a
 * decryption failure ends in null rather than an exception.
 */
package cn.com.talletia.android.securityauth.manager;

import android.content.Context;
import android.os.Environment;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.JsonUtil;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;
import cn.com.talletia.android.securityauth.model.SSOAuthResultData;

import java.io.File;
import java.io.FileNotFoundException;

public class SSOAuthDataFileManager {
	/**
	 * 日志TAG
	 */
	private static final String TAG = "SSOAuthDataFileManager";
	/**
	 * 程序上下文
	 */
	private Context context;

	public SSOAuthDataFileManager(Context context) {
		this.context = context;
	}

	/**
	 * 删除验证数据文件
	 * 
	 * @return 成功返回 true 否则返回 false
	 */
	public boolean deleteAuthDataFile() {
		String authDataFileSubDir = SSOAuthConfig.getAuthDataFileDir();
		String authDataFileName = SSOAuthConfig.getAuthDataFileName();
		FileStorageManager fsm = new FileStorageManager(this.context);
		return fsm.deleteFile(authDataFileSubDir, authDataFileName);
	}

	/**
	 * 删除文件,文件夹
	 * 
	 */
	public void deleteFile(File file) {
		// Deletes depth first: a directory's children are removed before the directory itself,
		// because File.delete fails on a non-empty directory. Results of delete are not checked,
		// and a missing path is only printed to standard output.
		if (file.exists()) { // 判断文件是否存在
			if (file.isFile()) { // 判断是否是文件
				file.delete(); // 删除文件
			} else if (file.isDirectory()) { // 否则如果它是一个目录
				File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
				for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
					this.deleteFile(files[i]); // 把每个文件用这个方法进行迭代
				}
				file.delete(); // 删除文件夹
			}
		} else {
			System.out.println("所删除的文件不存在");
		}
	}

	/**
	 * 删除icenter的验证数据文件
	 * 
	 * @return 成功返回 true 否则返回 false
	 */
	public boolean deleteICenterAuthDataFile() {
		String authDataFileSubDir = SSOAuthConfig.getAuthDataFileDir();
		// The icenter file shares the configured directory but has a fixed name, independent of
		// SSOAuthConfig.getAuthDataFileName.
		String authDataFileName = "com.talletia.icenter.softda_sso.auth";
		FileStorageManager fsm = new FileStorageManager(this.context);
		return fsm.deleteFile(authDataFileSubDir, authDataFileName);
	}

	/**
	 * 获取验证数据中的令牌
	 * 
	 * @return 验证结果数据的令牌，失败 null
	 */
	public String getToken() {
		// Null when no auth data could be read, otherwise the token held in it.
		SSOAuthResultData authResultData = this.readAuthDataFromFile();
		if (authResultData != null) {
			return authResultData.getToken();
		}
		return null;
	}

	/**
	 * 获取令牌对象
	 * @return 令牌对象
	 */
	public SSOAuthResultData getTokenObject() {
		// Same result as readAuthDataFromFile, including null when nothing can be read.
		SSOAuthResultData sar = readAuthDataFromFile();
		return sar;

	}

	/**
	 * 读取认证数据信息
	 * 
	 * @return SSOAuthResultData 相应数据,未获取到返回null
	 */
	public SSOAuthResultData readAuthDataFromFile() {
		String authDataFileSubDir = SSOAuthConfig.getAuthDataFileDir();
		String authDataFileName = SSOAuthConfig.getAuthDataFileName();
		FileStorageManager fsm = new FileStorageManager(this.context);

		// The existence check builds the absolute path as external storage root, then the
		// configured subdirectory, then the file name; a missing file returns null without
		// attempting decryption.
		String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		String authDataFileDirPath = sdcardDir + "/" + authDataFileSubDir + "/" + authDataFileName;
		File authDataFile = new File(authDataFileDirPath);
		if (!authDataFile.exists()) {
			Log.i(TAG, "token is not extirs...");
			return null;
		}

		String authDataString = null;
		try {
			// Both a missing file and any other decryption error are logged and turned into null,
			// which the check below returns.
			authDataString = fsm.decryptStringFromFile(authDataFileSubDir, authDataFileName);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "readAuthData error FileNotFoundException", e);
			authDataString = null;
		} catch (Exception e) {
			Log.e(TAG, "readAuthData error", e);
			authDataString = null;
		}
		if (authDataString == null) {
			return null;
		}
		SSOAuthResultData sar = JsonUtil.fromJson(authDataString, SSOAuthResultData.class);
		Log.i(TAG, "read token from disk");
		return sar;
	}

	/**
	 * 读取icenter的认证数据信息
	 * 
	 * @return SSOAuthResultData 相应数据,未获取到返回null
	 */
	public SSOAuthResultData readAuthDataFromICenter() {
		String authDataFileSubDir = SSOAuthConfig.getAuthDataFileDir();
		String authDataFileName = "com.talletia.icenter.softda_sso.auth";
		FileStorageManager fsm = new FileStorageManager(this.context);

		// Same existence check as readAuthDataFromFile, but for the fixed icenter file name.
		String sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
		String authDataFileDirPath = sdcardDir + "/" + authDataFileSubDir + "/" + authDataFileName;
		File authDataFile = new File(authDataFileDirPath);
		if (!authDataFile.exists()) {
			Log.i(TAG, "icenter Dir token is not extirs...");
			return null;
		}

		String authDataString = null;
		try {
			authDataString = fsm.decryptStringFromFile(authDataFileSubDir, authDataFileName);
		} catch (FileNotFoundException e) {
			Log.e(TAG, "readAuthData error FileNotFoundException from Moa icenter", e);
			authDataString = null;
		} catch (Exception e) {
			Log.e(TAG, "readAuthData error fromMoa Dir", e);
			authDataString = null;
		}
		if (authDataString == null) {
			return null;
		}
		SSOAuthResultData sar = JsonUtil.fromJson(authDataString, SSOAuthResultData.class);
		Log.i(TAG, "read token from Moa Dir disk");
		return sar;
	}

	/**
	 * 保存认证数据至文件
	 * @param authResultData 验证结果数据
	 * @return 成功 true 否则 false
	 */
	public boolean saveAuthDataToFile(SSOAuthResultData authResultData) {
		// A null argument counts as success and writes nothing, so a true result does not mean a
		// file exists.
		if (authResultData == null) {
			return true;
		}
		String authDataFileSubDir = SSOAuthConfig.getAuthDataFileDir();
		String authDataFileName = SSOAuthConfig.getAuthDataFileName();
		// The data is serialized to JSON first and then encrypted into the file; any exception
		// during writing returns false.
		String authDataString = JsonUtil.toJson(authResultData);
		FileStorageManager fsm = new FileStorageManager(this.context);
		try {
			boolean result = fsm.encryptStringToFile(authDataFileSubDir, authDataFileName, authDataString);
			return result;
		} catch (Exception e) {
			Log.e(TAG, "createAuthDataFile error", e);
			return false;
		}
	}
}
