/*
 * Plain holder for the device and user details that go with a log report, with a factory that
 * fills in the defaults for automatic system-log uploads. The fields are package-private, so
 * classes in the same package can read them directly as well as through the getters.
 */
package cn.com.talletia.android.logmanager;

import android.os.Build;

/**
 * Log日志信息化
 * 
 */
public class LogEntity {
	String Brand; // 品牌名
	String Description;// 描述
	String Device; // 设备名
	String System_Version; // 系统版本号
	String App_Version; // 应用版本号
	String User_Mail; // 用户邮箱
	String UserID;// 用户id

	// 提供系统log的默认信息
	public static LogEntity getNormalLogEntity() {
		// The brand is always the literal "Android", with the OS release, model and a fixed
		// description filled in. App_Version, User_Mail and UserID stay null until they are set.
		LogEntity logEntity = new LogEntity();
		logEntity.setBrand("Android");
		logEntity.setSystem_Version(Build.VERSION.RELEASE);
		logEntity.setDevice(Build.MODEL);
		logEntity.setDescription("System Log. Auto Upload.");
		return logEntity;
	}

	public String getApp_Version() {
		return App_Version;
	}

	public String getBrand() {
		return Brand;
	}

	public String getDescription() {
		return Description;
	}

	public String getDevice() {
		return Device;
	}

	public String getSystem_Version() {
		return System_Version;
	}

	public String getUserID() {
		return UserID;
	}

	public String getUser_Mail() {
		return User_Mail;
	}

	public void setApp_Version(String app_Version) {
		App_Version = app_Version;
	}

	public void setBrand(String brand) {
		Brand = brand;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public void setDevice(String device) {
		Device = device;
	}

	public void setSystem_Version(String system_Version) {
		System_Version = system_Version;
	}

	public void setUserID(String userID) {
		UserID = userID;
	}

	public void setUser_Mail(String user_Mail) {
		User_Mail = user_Mail;
	}

}
