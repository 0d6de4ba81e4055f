/*
 * Derives and keeps a per-device identifier on Android, plus static helpers for external-storage
 * paths, file writing and hashing device attributes. getDeviceUniqueId calls
 * getDeviceUniqueIdFromLocal, which reads an encrypted copy from a file under external storage,
 * then an encrypted copy in shared preferences, and copies whichever it finds into the other
 * store. Only when neither store holds a value does it compute one with getDeviceImei for slot 0
 * and save it to both. getDeviceImei caches per-slot values in the "EMM_DeviceID" preference group
 * and falls back to the MD5 hash from getUDID when no usable device id exists.
 */
package cn.com.talletia.android.common.util;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.filestorage.FileStorageManager;
import cn.com.talletia.crypto.DesUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * 获取设备信息工具
 */
public class DeviceUtil {
	public static String AppId = "A00154";
	private static final String TAG = DeviceUtil.class.getSimpleName();
	/**
	 * Context given at construction; the instance methods below each take their own Context
	 * argument and use that one instead.
	 */
	private Context mContext;
	private static final String DEVICEID_CONFIG_DATA_FILE_DIR = ".cn.com.talletia.emm.deviceid.config";
	private static final String DEVICEID_CONFIG_DATA_FILE_NAME_SUFFIX = "deviceid.cfg";
	public static final String STR_BACK_SLASH = "/";
	/**
	 * Directory and file name, relative to the external storage root, of the encrypted identifier
	 * that the file read and save methods pass to FileStorageManager.
	 */
	private static final String AUTH_SSO_DEVICE_FILE_DIR = ".cn.com.talletia.emm.sso.config";
	private static final String AUTH_SSO_DEVICE_FILE_NAME = "emm_deviceid.cfg";
	
	public DeviceUtil(Context context) {
		this.mContext = context;
	}
	/**
	 * 拼接合成文件存储路径 获取SD卡下文件夹返回路径
	 * 
	 * @param dirPath
	 * @param filename
	 * @return
	 */
	protected static String buildPath(String dirPath, String filename) {
		// Joins root, directory and name with the platform separator, e.g. root /sdcard, dirPath
		// "a" and filename "b.cfg" give /sdcard/a/b.cfg.
		String temp = Environment.getExternalStorageDirectory().getAbsolutePath();
		return new StringBuilder().append(temp).append(File.separator).append(dirPath).append(File.separator).append(filename).toString();
	}
	
	/**
	 * 根据包名判断某个apk是否已经安装
	 * 
	 * @param context
	 * @param pkgName
	 * @return 有安装时返回true,未安装返回false
	 */
	public static boolean checkApkExist(Context context, String pkgName) {
		try {
			// With flags 0 this throws NameNotFoundException for a package that is not installed;
			// the catch logs it and turns it into false.
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(pkgName, 0);
			if (info != null) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "NameNotFoundException no exit" + e);
			return false;
		}
		// Reached only when the lookup returned null without throwing.
		return false;
	}
	/**
	 * 创建文件
	 * 
	 * @param dir
	 * @param fileName
	 * @param data
	 * @return
	 */
	public static boolean createFile(String dir, String fileName, String data) {
		// Encodes the text with the platform default charset, then delegates to the byte-array
		// overload.
		return createFile(dir, fileName, data.getBytes());
	}
	
	/**
	 * 创建文件
	 * 
	 * @param dir
	 * @param fileName
	 * @param data
	 * @return
	 */
	public static boolean createFile(String dir, String fileName, byte[] data) {
		String filePath = buildPath(dir, fileName);
		OutputStream out = null;
		try {
			// The path is under external storage; missing parent directories are created before
			// the stream opens so the write can reach a fresh location.
			File file = new File(filePath);
			File parentFile = file.getParentFile();
			parentFile.mkdirs();
			out = new FileOutputStream(file);
			out.write(data);
			out.flush();
		} catch (IOException e) {
			// Write failures escape as an unchecked exception, so this method returns true or
			// throws and never returns false.
			throw new RuntimeException("Failed to create", e);
		} finally {
			// Close runs after success and failure alike; a failure to close is only printed, not
			// rethrown.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return true;
	}
	/**
	 * Gets the content from a file.
	 *
	 * @param filePath the file path
	 * @return The content of the file in String format.
	 */
	private static String getContentFromFile(String filePath) {
		// Reads line by line and rejoins with \n, so CRLF endings become LF and a newline follows
		// the last line, e.g. "a\r\nb" becomes "a\nb\n"; a read failure is printed and whatever
		// was read so far is returned.
		File file = new File(filePath);
		String lineSeparator = "\n";
		StringBuilder stringBuilder = new StringBuilder();
		BufferedReader bufferedReaderis = null;
		try {
			bufferedReaderis = new BufferedReader(new FileReader(file));
			String line = null;
			while ((line = bufferedReaderis.readLine()) != null) {
				stringBuilder.append(line + lineSeparator);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (null != bufferedReaderis) {
					bufferedReaderis.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return stringBuilder.toString();
	}
	
	/**
	 * Get the EXTERNAL_STORAGE_DIRECTORY
	 */
	public static String getExternalStorageDirectory() {
		String temp = Environment.getExternalStorageDirectory().getAbsolutePath();
		return temp;
	}
	
	/**
	 * 获取手机指定卡槽的IMEI
	 * 
	 * @return
	 */
	public static String getDeviceImei(Context context, int sourceSlotId) {

		String imei = null;
		try {
			// Calls getDeviceId(int) for the requested slot through reflection; the result is null
			// when that method is absent or fails.
			imei = getOperatorBySlot(context, "getDeviceId", sourceSlotId);
			// Values cached under slot keys "0" and "1" keep the two slots apart: if slot 0
			// reports slot 1's cached value, or slot 1 reports slot 0's, the cached value for the
			// requested slot is used instead, which is "" if none was cached and then drops into
			// the fallback below; any other reported value is cached under the requested slot.
			if (imei != null && !("").equals(imei)) {
				String imei0 = SharedPreferencesUtil.getInstance(context).getString("EMM_DeviceID",
				        "0", "");
				String imei1 = SharedPreferencesUtil.getInstance(context).getString("EMM_DeviceID",
				        "1", "");
				if (imei.equals(imei1) && sourceSlotId == 0) {
					imei = imei0;
				} else if (imei.equals(imei0) && 1 == sourceSlotId) {
					imei = imei1;
				} else {
					SharedPreferencesUtil.getInstance(context).addOrModify("EMM_DeviceID",
					        String.valueOf(sourceSlotId), imei);
				}
			} else {
				imei = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Fallback: a value already cached for this slot wins; otherwise the slot-less
		// getDeviceId() is tried.
		if (imei == null || "".equals(imei)) {
			try {
				String imei_tmp = imei;
				imei_tmp = SharedPreferencesUtil.getInstance(context).getString("EMM_DeviceID",
				        String.valueOf(sourceSlotId), "");
				if (!("").equals(imei_tmp)) {
					return imei_tmp;
				} else {
					imei_tmp = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
					// Results shorter than 14 characters count as absent and are replaced by the
					// getUDID hash, which is returned without being cached.
					if (imei_tmp != null && imei_tmp.length() >= 14) {
						try {
							String imei_other = SharedPreferencesUtil.getInstance(context).getString("EMM_DeviceID",
							        "0", "");
							// If slot 1 would receive the value already cached for slot 0, the
							// device is taken to have one IMEI and null is returned.
							if (1 == sourceSlotId && imei_tmp.equals(imei_other)) {
								// 只有一个IMEI
								return null;
							} else {
								SharedPreferencesUtil.getInstance(context).addOrModify("EMM_DeviceID",
								        String.valueOf(sourceSlotId), imei_tmp);

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// imei号不存在时通过uuid来填充
						return getUDID(context);
					}
					// Returned even when caching it threw, since that catch only prints.
					return imei_tmp;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Holds the value from the first block, or null or "" when the fallback itself threw.
		return imei;
	}
	
	/**
	 * Finds a public method named predictedMethodName taking one int on the runtime
	 * TelephonyManager class, invokes it with the slot and converts the result with toString; any
	 * failure, such as a missing method or a permission error, is printed and yields null.
	 */
	private static String getOperatorBySlot(Context context, String predictedMethodName, int slotID) {
		String inumeric = null;
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		try {
			@SuppressWarnings("rawtypes")
			Class[] paramTypes = new Class[1];
			paramTypes[0] = int.class;
			Method getSimID = Class.forName(telephonyManager.getClass().getName()).getMethod(predictedMethodName, paramTypes);
			Object[] paramArgs = new Object[1];
			paramArgs[0] = Integer.valueOf(slotID);
			Object simID = getSimID.invoke(telephonyManager, paramArgs);
			if (simID != null) {
				inumeric = simID.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inumeric;
	}
	
	/**
	 * 生成随机UUID
	 * 
	 * @return 返回128位的UUID
	 */
	public static String getRandomUUId() {
		// Hashes a random UUID string with MD5 and renders the 16 digest bytes as 32 uppercase hex
		// characters, so each call gives a new value that is not tied to the device.
		UUID uuid = UUID.randomUUID();
		String m_szUnicNum = uuid.toString();
		MessageDigest messageDigest = null;
		try {
			messageDigest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e1) {
			Log.e(TAG, "get  MessageDigest MD5  error");
		}
		messageDigest.update(m_szUnicNum.getBytes(), 0, m_szUnicNum.length());
		byte[] md5Bytes = messageDigest.digest();
		StringBuilder strCode = new StringBuilder();
		for (int i = 0; i < md5Bytes.length; i++) {
			// Masking with 0xFF maps a negative byte to 0..255; values up to 15 get a leading zero
			// so every byte takes exactly two hex digits, e.g. 0x0A becomes "0a" and then "0A"
			// after upper-casing.
			int k = md5Bytes[i] & 0xFF;
			if (k <= 15)
				strCode.append("0");
			strCode.append(Integer.toHexString(k));
		}
		return strCode.toString().toUpperCase();
	}
	/**
	 * 根据硬件信息组合生成UUID,包含了:imei deviceid MAC android_id bluetooth
	 * 
	 * @param ctx 直接传入应用的上下文
	 * @return 返回长度32位的UUID
	 */
	public static String getUDID(Context ctx) {
		// 用来存装TelephonyManage号，需要READ_PHONE_STATE权限
		String m_szImei = "";
		// Each source is read in its own try, so a missing permission or service leaves only that
		// part at its default while the others still count; a source that returns null adds the
		// text "null" to the concatenation.
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			m_szImei = TelephonyMgr.getDeviceId();
		} catch (Exception ex) {
			Log.w(TAG, "m_szImei error");
		}
		String m_szDevIDShort = "";
		// Fixed prefix "35" plus the last digit of the length of each of 13 Build fields, 15
		// characters in all; e.g. a BOARD of length 12 contributes 2.
		try {
			// 用来装设备信息
			m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
			        + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
			        + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
			        + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 位
		} catch (Exception ex) {
			Log.w(TAG, "m_szDevIDShort error");
		}
		// 获取相应的android id
		String m_szAndroidID = "";
		try {
			m_szAndroidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
			Log.w(TAG, "m_szAndroidID error");
		}

		String m_szWLANMAC = "";
		try {
			WifiManager wm = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
			m_szWLANMAC = wm.getConnectionInfo().getMacAddress();
		} catch (Exception ex) {
			Log.w(TAG, "m_szWLANMAC error");
		}
		String m_szBTMAC = "";
		try {
			BluetoothAdapter m_BluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			m_szBTMAC = m_BluetoothAdapter.getAddress();
		} catch (Exception ex) {
			Log.w(TAG, "m_szBTMAC error");
		}
		// Order and set of parts fix the hash input; changing either changes every identifier
		// derived from it, including ones already stored.
		String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID + m_szWLANMAC + m_szBTMAC;
		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "MessageDigest MD5  error");
		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
		byte p_md5Data[] = m.digest();
		String m_szUniqueID = new String();
		for (int i = 0; i < p_md5Data.length; i++) {
			// Same two-digit hex rendering as getRandomUUId, giving 32 uppercase characters.
			int b = (0xFF & p_md5Data[i]);
			// if it is a single digit, make sure it have 0 is front (proper
			// 2 digit HEX)
			if (b <= 0xF)
				m_szUniqueID += "0";

			m_szUniqueID += Integer.toHexString(b); // hex string
		}
		m_szUniqueID = m_szUniqueID.toUpperCase();
		Log.d(TAG, "Android Unique Device ID" + "\n\n\n\nIMEI:> " + m_szImei + "\nDeviceID:> " + m_szDevIDShort + "\nAndroidID:> " + m_szAndroidID
		        + "\nWLANMAC:> " + m_szWLANMAC + "\nBTMAC:> " + m_szBTMAC + "\n\nUNIQUE ID:>" + m_szUniqueID);
		return m_szUniqueID;
	}
	/**
	 * 根据imei deviceid android_id生成简化的设备标识
	 * 
	 * @param ctx
	 * @return
	 */
	public static String getSimpleUDID(Context ctx) {
		// 用来存装TelephonyManage号，需要READ_PHONE_STATE权限
		String m_szImei = "";
		// Same steps as getUDID but hashes only the device id, the Build digits and ANDROID_ID, so
		// the result does not depend on Wi-Fi or Bluetooth and differs from getUDID on the same
		// device.
		try {
			TelephonyManager TelephonyMgr = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			m_szImei = TelephonyMgr.getDeviceId();
		} catch (Exception ex) {
			Log.w(TAG, "m_szImei error");
		}
		String m_szDevIDShort = "";
		try {
			// 用来装设备信息
			m_szDevIDShort = "35" + (Build.BOARD.length() % 10) + (Build.BRAND.length() % 10) + (Build.CPU_ABI.length() % 10)
			        + (Build.DEVICE.length() % 10) + (Build.DISPLAY.length() % 10) + (Build.HOST.length() % 10) + (Build.ID.length() % 10)
			        + (Build.MANUFACTURER.length() % 10) + (Build.MODEL.length() % 10) + (Build.PRODUCT.length() % 10) + (Build.TAGS.length() % 10)
			        + (Build.TYPE.length() % 10) + (Build.USER.length() % 10); // 13 位
		} catch (Exception ex) {
			Log.w(TAG, "m_szDevIDShort error");
		}
		// 获取相应的android id
		String m_szAndroidID = "";
		try {
			m_szAndroidID = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
			Log.w(TAG, "m_szAndroidID error");
		}
		// Order of these three parts fixes the hash input and thus every value this method
		// returns.
		String m_szLongID = m_szImei + m_szDevIDShort + m_szAndroidID;

		MessageDigest m = null;
		try {
			m = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "MessageDigest MD5  error");
		}
		m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
		byte p_md5Data[] = m.digest();
		String m_szUniqueID = new String();
		for (int i = 0; i < p_md5Data.length; i++) {
			int b = (0xFF & p_md5Data[i]);
			// if it is a single digit, make sure it have 0 is front (proper
			// 2 digit HEX)
			if (b <= 0xF)
				m_szUniqueID += "0";

			m_szUniqueID += Integer.toHexString(b); // hex string
		}
		m_szUniqueID = m_szUniqueID.toUpperCase();
		Log.d(TAG, "Android Unique Device ID" + "\n\n\n\nIMEI:> " + m_szImei + "\nDeviceID:> " + m_szDevIDShort + "\nAndroidID:> " + m_szAndroidID
		        + "\n\nUNIQUE ID:>" + m_szUniqueID);
		return m_szUniqueID;
	}
	
	
	/**
	 * 从SD卡中读取唯一标识
	 * 
	 * @param mContext
	 * @return
	 */
	private String readDeviceUniqueIdFromLocalFile(Context mContext) {
		String deviceUniqueId = null;
		FileStorageManager fileStorageManager = new FileStorageManager(mContext);
		String temp = Environment.getExternalStorageDirectory().getAbsolutePath();

		// Same location that FileStorageManager is given by directory and name below; the
		// existence check lets a missing file return null without calling it.
		String tst = temp + STR_BACK_SLASH + AUTH_SSO_DEVICE_FILE_DIR + STR_BACK_SLASH + AUTH_SSO_DEVICE_FILE_NAME;
		File encfile = new File(tst);
		if (!encfile.exists()) {
			Log.i(TAG, "readDeviceUniqueIdFromLocalFile is not extirs...");
			return null;
		}

		try {
			// On FileNotFoundException the value stays null, and any other failure sets it to
			// null, so both failure paths return null.
			deviceUniqueId = fileStorageManager.decryptStringFromFile(AUTH_SSO_DEVICE_FILE_DIR, AUTH_SSO_DEVICE_FILE_NAME);
		} catch (FileNotFoundException e1) {
			Log.e(TAG, "readDeviceUniqueIdFromLocalFile error FileNotFoundException", e1);
		} catch (Exception e1) {
			Log.e(TAG, "readDeviceUniqueIdFromLocalFile error", e1);
			deviceUniqueId = null;
		}

		Log.i(TAG, "readDeviceUniqueIdFromLocalFile from disk = " + deviceUniqueId);
		if (deviceUniqueId == null)
			return null;
		return deviceUniqueId;
	}
	
	/**
	 * 从SP中读取唯一id
	 * 
	 * @param mContext
	 * @return
	 */
	private String readDeviceUniqueIdFromLocalSP(Context mContext) {
		String strDeviceUniqueId = null;
		try {
			// Reads group "EMMDeviceConfig", key "deviceUniqueId", with "" as the default when
			// nothing is stored.
			strDeviceUniqueId = SharedPreferencesUtil.getInstance(mContext).getString("EMMDeviceConfig", "deviceUniqueId", "");
		} catch (Exception e2) {
			Log.e(TAG, "readDeviceUniqueIdFromLocalSP error...");
			strDeviceUniqueId = null;
		}

		if (strDeviceUniqueId == null || strDeviceUniqueId.equals("")) {
			Log.e(TAG, "readDeviceUniqueIdFromLocalSP is NULL ");
		} else {
			// The stored text is what saveDeviceUniqueIdToLocalSP produced with
			// DesUtil.encryptWithRandomId; it is reversed with decryptAndDeinterleave, so the two
			// calls must stay matched.
			String de = DesUtil.decryptAndDeinterleave(strDeviceUniqueId);
			Log.i(TAG, "readDeviceUniqueIdFromLocalSP not null... " + de);
			return de;
		}
		return null;
	}
	
	/**
	 * 保存唯一id到SD卡
	 * 
	 * @param mContext
	 * @param deviceUniqueId
	 * @return
	 */
	private boolean saveDeviceUniqueIdToLocalFile(Context mContext, String deviceUniqueId) {
		// null is refused with false; an empty string is still written.
		if (deviceUniqueId == null)
			return false;
		FileStorageManager fileStorageManager = new FileStorageManager(mContext);
		boolean result = false;
		// store the device unique id into file.
		try {
			// Encryption happens inside FileStorageManager; a failure is logged and reported as
			// false.
			result = fileStorageManager.encryptStringToFile(AUTH_SSO_DEVICE_FILE_DIR, AUTH_SSO_DEVICE_FILE_NAME, deviceUniqueId);
		} catch (Exception e) {
			Log.e(TAG, "createSSODeviceUniqueIdFile error", e);
			result = false;
		}
		return result;
	}
	
	/**
	 * 保存唯一id到SP
	 * 
	 * @param mContext
	 * @param strDeviceUniqueId
	 * @return
	 */
	private boolean saveDeviceUniqueIdToLocalSP(Context mContext, String strDeviceUniqueId) {
		if (strDeviceUniqueId == null)
			return false;
		// The id is encrypted before it reaches the preferences, so this method stores only the
		// DesUtil output.
		String en = DesUtil.encryptWithRandomId(strDeviceUniqueId);
		boolean saved = false;
		try {
			saved = SharedPreferencesUtil.getInstance(mContext).addOrModify("EMMDeviceConfig", "deviceUniqueId", en);
		} catch (Exception e2) {
			Log.e(TAG, "saveDeviceUniqueIdToLocalSP error...");
			saved = false;
		}
		Log.i(TAG, "saveDeviceUniqueIdToLocalSP result = " + saved);
		return saved;
	}
	
	/**
	 * 获取设备唯一id
	 * 
	 * @param context
	 * @return
	 */
	public synchronized String getDeviceUniqueId(Context context) {
		// synchronized on this instance, so concurrent callers of this method on one DeviceUtil
		// cannot both find the stores empty and write different ids; direct calls to
		// getDeviceUniqueIdFromLocal or calls on other instances are not serialized.
		String strDeviceUniqueId = getDeviceUniqueIdFromLocal(context);
		Log.i(TAG, "getDeviceUniqueId = " + strDeviceUniqueId);
		return strDeviceUniqueId;
	}
	/**
	 * 读取本地设备id
	 * 
	 * @return
	 */
	public String getDeviceUniqueIdFromLocal(Context mContext) {
		if (mContext == null) {
			Log.i(TAG, "getDeviceUniqueIdFromLocal the mContext is null");
			return null;
		}
		boolean isSuccessWriteInToSdCard = false;

		// 先读取SD卡中是否有存储deviceid
		String strDeviceUniqueId = readDeviceUniqueIdFromLocalFile(mContext);
		// The file copy takes priority: when present, the preference copy is overwritten if it is
		// empty or differs, so both stores end up holding the file's value.
		if (strDeviceUniqueId != null && !"".equals(strDeviceUniqueId)) {

			// the file exists in SD so check if it is the same in SP
			// if not set SD value to SP.
			String strDeviceUniqueId_SP = readDeviceUniqueIdFromLocalSP(mContext);
			if (strDeviceUniqueId_SP == null || "".equals(strDeviceUniqueId_SP)) {
				// if spDeviceUniqueId is empty so we should
				// set SD value.
				saveDeviceUniqueIdToLocalSP(mContext, strDeviceUniqueId);
			} else if (!strDeviceUniqueId.equals(strDeviceUniqueId_SP)) { // if
																		  // spDeviceUniqueId
																		  // !=
																		  // strDeviceUniqueId.
				// set SD value.
				saveDeviceUniqueIdToLocalSP(mContext, strDeviceUniqueId);
			}
			// Set even if the preference write failed; the flag records that the file supplied the
			// id.
			isSuccessWriteInToSdCard = true;
		} else {
			Log.i(TAG, "getDeviceUniqueIdFromLocal the SD stored is null");
			strDeviceUniqueId = null;
		}
		boolean isSuccessWriteInToSp = false;
		// Without a file copy, a preference copy is written back to the file; isSuccessWriteInToSp
		// records that the preferences supplied the id, whatever the file write returned.
		if (!isSuccessWriteInToSdCard) {
			String strDeviceUniqueId_SP = readDeviceUniqueIdFromLocalSP(mContext);
			if (strDeviceUniqueId_SP == null || "".equals(strDeviceUniqueId_SP)) {
				Log.i(TAG, "getDeviceUniqueIdFromLocal the SP stored is null");
				isSuccessWriteInToSp = false;
			} else {
				boolean result = saveDeviceUniqueIdToLocalFile(mContext, strDeviceUniqueId_SP);
				Log.i(TAG, "getDeviceUniqueIdFromLocal store in SD is " + result);
				isSuccessWriteInToSp = true;
				strDeviceUniqueId = strDeviceUniqueId_SP;
			}
		}

		// both sd and sp are no exist contain so create device unique id.
		if (!isSuccessWriteInToSdCard && !isSuccessWriteInToSp) {
			// Neither store had a value, so slot 0's IMEI, or its getUDID fallback, becomes the id
			// and is saved to both; if getDeviceImei returns null both saves return false and null
			// is returned, so the next call tries again.
			strDeviceUniqueId = getDeviceImei(mContext, 0);
			boolean result = saveDeviceUniqueIdToLocalFile(mContext, strDeviceUniqueId);
			boolean result2 = saveDeviceUniqueIdToLocalSP(mContext, strDeviceUniqueId);
			Log.i(TAG, "getDeviceUniqueIdFromLocal store in SD is " + result);
			Log.i(TAG, "getDeviceUniqueIdFromLocal store in SP is " + result2);
		}
		return strDeviceUniqueId;
	}
}
