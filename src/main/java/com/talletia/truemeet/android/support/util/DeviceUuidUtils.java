/*
 * Builds a UUID string from the hash codes of the telephony device ID, the SIM serial and the
 * Android ID, and stores it in uniqueId as well as returning it.
 */
package com.talletia.truemeet.android.support.util;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.UUID;

public class DeviceUuidUtils {

	protected static volatile String uniqueId;

	public static String getUniqueID(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice = "" + tm.getDeviceId();
		String tmSerial = "" + tm.getSimSerialNumber();
		String androidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		// The mask stops sign extension of the serial hash from overwriting the device hash in the
		// upper 32 bits.
		long id = ((long) tmDevice.hashCode() << 32) | (tmSerial.hashCode() & 0xffffffffL);
		uniqueId = new UUID(androidId.hashCode(), id).toString();
		return uniqueId;
	}
}
