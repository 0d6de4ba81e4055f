/*
 * Extends the SSO response with login reply fields: RegRC drives the registration checks, RC
 * drives the AppId check, and the remaining fields are stored payload. Every check compares a
 * literal to the field, so a null code never throws and simply fails each equality test.
 */
package cn.com.talletia.android.securityauth.http;

import cn.com.talletia.android.securityauth.model.UserInfo;

/**
 * 取随机密文的响应
 *
 */
public class SSOLoginHttpResponse extends SSOHttpResponse {
	private static final long serialVersionUID = 689852894183295107L;

	private UserInfo UIF;

	private String RegRC;	// 注册结果代码
	private String RegRM;	// 注册结果信息
	private String CryPass;	// 算法加密后的密文
	private String Token;
	
	private String TS;	// 服务器当前时间
	
	/**
	 * 是否检测成功添加该域名
	 * @return 0:成功  1：未注册
	 */
	public String getCheckAddResult(){
		// Example: RegRC "3" gives "1", while "1", "2" or null give "0".
		if( isNotReg() ){
			return "1";
		}else{
			return "0";
		}
	}
	
	/**
	 * 加密后的密码密文
	 */
	public String getCryPass() {
		return CryPass;
	}

	/**
	 * 注册结果代码
	 */
	public String getRegRC() {
		return RegRC;
	}

	/**
	 * 注册结果信息
	 */
	public String getRegRM() {
		return RegRM;
	}
    
	/**
	 * 服务器当前时间
	 */
	public String getTS() {
		return TS;
	}

	public String getToken() {
		return Token;
	}

	/**
	 * 用户信息
	 */
	public UserInfo getUIF() {
		return UIF;
	}
	
	/**
	 * 是否为无效的AppId
	 */
	public boolean isInvalidAppId() {
		return "2".equals(this.getRC());
	}

	/**
	 * 是否未注册
	 */
	public boolean isNotReg() {
		return "3".equals(this.getRegRC());
	}
	
	/**
	 * 是否需要申请注册
	 */
	public boolean needApply() {
		return "2".equals(this.getRegRC());
	}

	/**
	 * 是否需要注册
	 */
	public boolean needReg() {
		// True for every code but "1", including null; RegRC "2" makes both this and needApply
		// true, and "3" makes both this and isNotReg true.
		return (!"1".equals(this.getRegRC()));
	}

	public void setCryPass(String cryPass) {
		CryPass = cryPass;
	}

	public void setRegRC(String regRC) {
		RegRC = regRC;
	}

	public void setRegRM(String regRM) {
		RegRM = regRM;
	}

	public void setTS(String tS) {
		TS = tS;
	}

	public void setToken(String token) {
		Token = token;
	}

	public void setUIF(UserInfo uIF) {
		UIF = uIF;
	}

}
