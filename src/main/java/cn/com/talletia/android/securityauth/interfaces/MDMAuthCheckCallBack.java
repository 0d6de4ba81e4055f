/*
 * Callbacks for the MDM device check: success gets the business result and raw state code, failure
 * a code and message.
 */
package cn.com.talletia.android.securityauth.interfaces;

public interface MDMAuthCheckCallBack extends SSOAuthCallBack {

	/**
	 * 
	 * MDM设备状态验证成功时,会回调该方法
	 *
	 */
	void onMDMCheckSuccess(boolean mBusinessCheckResult, String zsID);

	/**
	 * 
	 * MDM设备状态验证失败时，会回调该方法
	 *
	 */
	void onMdmCheckFail(String rc, String rm);

}
