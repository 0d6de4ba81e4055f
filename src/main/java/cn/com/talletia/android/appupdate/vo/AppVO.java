/*
 * Serializable bean that carries an app identifier, a package name and a version code through
 * plain getters and setters, with no checks on what is stored.
 */
package cn.com.talletia.android.appupdate.vo;

import java.io.Serializable;

public class AppVO implements Serializable {
	private static final long serialVersionUID = -2082033109753423419L;
	private String app_id;
    private String package_name;
    /**
     * A primitive long, so an instance whose setter was never called reports 0 here, not null.
     */
    private long version_code;


	public String getApp_id() {
		return app_id;
	}
	public String getPackage_name() {
		return package_name;
	}
	public long getVersion_code() {
		return version_code;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public void setVersion_code(long version_code) {
		this.version_code = version_code;
	}
}
