/*
 * Builds the request that reports command outcomes to the MDM platform, carrying dId, cID and a
 * list of MDMAppCommandOperateResult. Both constructors set the same path and method and start
 * commandName as an empty string rather than null.
 */
package cn.com.talletia.android.securityauth.http;

import android.content.Context;

import cn.com.talletia.android.http.model.BaseHttpRequest;
import cn.com.talletia.android.securityauth.model.MDMAppCommandOperateResult;

import java.util.List;

/**
 * MDM命令操作结果反馈
 *
 */
public class MDMCommandOperateResultFeedbackHttpRequest extends BaseHttpRequest {

	// 终端ID
	private String dId;
	// 命令操作结果列表
	private List<MDMAppCommandOperateResult> cOR;
	// 命令ID
	protected String cID;

	/**
	 * Public, so callers may assign it directly as well as through setcommandName.
	 */
	public String commandName;
	
	public MDMCommandOperateResultFeedbackHttpRequest()
	{
		super();
		this.webServicePath = "MDMPlatformServer/mdm/android";
		this.webServiceMethod = "deviceCommandFeedback.do";
		this.commandName = "";
	}
	
	public MDMCommandOperateResultFeedbackHttpRequest(Context mContext, boolean isHttpsFlag,
			String serverIp, String serverPort) {
		super(isHttpsFlag, serverIp, serverPort);
		
		this.webServicePath = "MDMPlatformServer/mdm/android";
		this.webServiceMethod = "deviceCommandFeedback.do";
		this.commandName = "";
	}

	public String getcID() {
		return cID;
	}

	public List<MDMAppCommandOperateResult> getcOR() {
		return cOR;
	}

	public String getcommandName() {
		return commandName;
	}

	public String getdId() {
		return dId;
	}

	public void setcID(String cID) {
		this.cID = cID;
	}

	/**
	 * Keeps the caller's list reference, so changes made to that list afterwards show up in this
	 * request.
	 */
	public void setcOR(List<MDMAppCommandOperateResult> cORs) {
		cOR = cORs;
	}

	public void setcommandName(String commandName) {
		this.commandName = commandName;
	}

	public void setdId(String dId) {
		this.dId = dId;
	}

}
