/*
 * Serializable bean describing one access entry, with names for an area in two forms, an area
 * code, and a domain, IP and port to connect to. Accessors use camelCase property names such as
 * apName and areaCode while the fields keep snake_case names, so tools that map by accessor see
 * different names from tools that map by field.
 */
package cn.com.talletia.android.appupdate.vo.model;

import java.io.Serializable;

public class GlobalAccess implements Serializable {
	private static final long serialVersionUID = 4191865451086951215L;
	private String ap_name;
	private String area_code;
	private String area_en_name;
	private String area_name;
	private String domain;
	private String ip;
	/**
	 * Boxed, so an unset port is null, and unboxing it into an int throws.
	 */
	private Integer port;

	public String getApName() {
		return ap_name;
	}

	public String getAreaCode() {
		return area_code;
	}

	public String getAreaEnName() {
		return area_en_name;
	}

	public String getAreaName() {
		return area_name;
	}

	public String getDomain() {
		return domain;
	}

	public String getIp() {
		return ip;
	}

	public Integer getPort() {
		return port;
	}

	public void setApName(String ap_name) {
		this.ap_name = ap_name;
	}

	public void setAreaCode(String area_code) {
		this.area_code = area_code;
	}

	public void setAreaEnName(String area_en_name) {
		this.area_en_name = area_en_name;
	}

	public void setAreaName(String area_name) {
		this.area_name = area_name;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setPort(Integer port) {
		this.port = port;
	}
}
