/*
 * Serializable holder that pairs a list of GlobalAccess entries with a version string, and adds no
 * logic beyond its getters and setters.
 */
package cn.com.talletia.android.appupdate.vo.bo;

import cn.com.talletia.android.appupdate.vo.model.GlobalAccess;

import java.io.Serializable;
import java.util.List;

public class GlobalAccessBo implements Serializable {
	private static final long serialVersionUID = -1749482550328464492L;
	/**
	 * The setter stores the caller's list reference, so later changes to that list show through
	 * getList; null is stored as is.
	 */
	private List<GlobalAccess> list;
	private String version;

	public List<GlobalAccess> getList() {
		return list;
	}

	public String getVersion() {
		return version;
	}

	public void setList(List<GlobalAccess> list) {
		this.list = list;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
