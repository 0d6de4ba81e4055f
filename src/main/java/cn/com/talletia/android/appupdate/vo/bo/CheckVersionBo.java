/*
 * Serializable bean holding one record of release data for an app: identifiers, version name and
 * code, summaries in two languages, package details and download fields. Each field has one getter
 * and one setter that store and return the value as given, with no validation or defaults. The
 * wrapper types (Long, Integer) let a missing value stay null, while the primitive version_code
 * always has a number.
 */
package cn.com.talletia.android.appupdate.vo.bo;

import java.io.Serializable;

public class CheckVersionBo implements Serializable {
	/**
	 * Fixed so that serialized instances keep a stable identity; changing it makes forms
	 * serialized under the old value fail to deserialize.
	 */
	private static final long serialVersionUID = 4200512248944774231L;
	
	private String id;
	private String app_id;
	private String app_schema;
	private String app_schema_url;
	private String version_name;
	/**
	 * Primitive, unlike the numeric fields below, so it defaults to 0 and can be compared
	 * numerically without a null check.
	 */
	private long version_code;
	private String summary;
	private String summary_en;
	/**
	 * The boxed numeric fields from here on stay null until set, so code that unboxes a getter
	 * result into an int or long throws NullPointerException for an unset value.
	 */
	private Long publish_time;
	/**
	 * Stored as an Integer, not a boolean, so callers must decide themselves which values count as
	 * set, and must handle null as well.
	 */
	private Integer force_upgrade;
	private Integer is_patch;
	private Integer app_type;
	/**
	 * An Integer, so any value past Integer.MAX_VALUE cannot be held here.
	 */
	private Integer size;
	/**
	 * Kept as given, with no check of its length or characters.
	 */
	private String md5;
	private String url;
	private String package_name;
	private String app_name;
	private Integer platform;
	private String app_icon;
	private String app_name_en;


	public String getApp_icon() {
		return app_icon;
	}
	public String getApp_id() {
		return app_id;
	}
	public String getApp_name() {
		return app_name;
	}
	public String getApp_name_en() {
		return app_name_en;
	}
	public String getApp_schema() {
		return app_schema;
	}
	public String getApp_schema_url() {
		return app_schema_url;
	}
	public Integer getApp_type() {
		return app_type;
	}
	public Integer getForce_upgrade() {
		return force_upgrade;
	}
	public String getId() {
		return id;
	}
	public Integer getIs_patch() {
		return is_patch;
	}
	public String getMd5() {
		return md5;
	}
	public String getPackage_name() {
		return package_name;
	}
	public Integer getPlatform() {
		return platform;
	}
	public Long getPublish_time() {
		return publish_time;
	}
	public Integer getSize() {
		return size;
	}
	public String getSummary() {
		return summary;
	}
	public String getSummary_en() {
		return summary_en;
	}
	public String getUrl() {
		return url;
	}
	/**
	 * Returns the primitive value, so there is no null case to handle here, unlike getPublish_time
	 * or getSize.
	 */
	public long getVersion_code() {
		return version_code;
	}
	public String getVersion_name() {
		return version_name;
	}
	public void setApp_icon(String app_icon) {
		this.app_icon = app_icon;
	}
	public void setApp_id(String app_id) {
		this.app_id = app_id;
	}
	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}
	public void setApp_name_en(String app_name_en) {
		this.app_name_en = app_name_en;
	}
	public void setApp_schema(String app_schema) {
		this.app_schema = app_schema;
	}
	public void setApp_schema_url(String app_schema_url) {
		this.app_schema_url = app_schema_url;
	}
	public void setApp_type(Integer app_type) {
		this.app_type = app_type;
	}
	public void setForce_upgrade(Integer force_upgrade) {
		this.force_upgrade = force_upgrade;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIs_patch(Integer is_patch) {
		this.is_patch = is_patch;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	public void setPackage_name(String package_name) {
		this.package_name = package_name;
	}
	public void setPlatform(Integer platform) {
		this.platform = platform;
	}
	public void setPublish_time(Long publish_time) {
		this.publish_time = publish_time;
	}
	public void setSize(Integer size) {
		this.size = size;
	}
	public void setSummary(String summary) {
		this.summary = summary;
	}
	public void setSummary_en(String summary_en) {
		this.summary_en = summary_en;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public void setVersion_code(long version_code) {
		this.version_code = version_code;
	}
	public void setVersion_name(String version_name) {
		this.version_name = version_name;
	}
}
