/*
 * Declares static native entry points for conference-server login, chair rights, muting, inviting
 * and removing participants, creating, scheduling, modifying and cancelling conferences,
 * conference-control logging, and SVC stream requests. The class has no fields, so whatever
 * setters such as setServerIP or setType store is kept outside this class. The only Java logic is
 * four List-taking svc wrappers, each of which copies its list into an array through getInfoArray
 * and then calls the array-typed native overload with the other arguments unchanged. A native
 * method whose implementation is not linked when called throws UnsatisfiedLinkError.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.conference.ConfInfoBase;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfMemberInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfRecordList;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.HistoryConfInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.List;

public class ConferenceAgentNative {

	public static native void initServerInfo(String host, String path, int defaultServerId);

	/**
	 * Takes the port as a String, as setServerPort does, and reports the outcome as a boolean from
	 * native code.
	 */
	public static native boolean login(String host, String port);

	public static native boolean logout();

	public static native void subscribeConf();

	public static native ConfInfoBase getConfInfo();

	public static native void setType(int type);

	public static native int getType();

	public static native void setServerIP(String ip);

	public static native String getServerIP();

	public static native void setServerPort(String port);

	public static native void setSipID(int id);

	public static native void setConfNumber(String confNumber);

	public static native boolean isChair();

	public static native void applyChairmanRight(String id);

	public static native void changeChairmanRight(String id);

	public static native void releaseChairman();

	public static native void deleteParticipant(String id);

	public static native void inviteParticipantWithTerminalNumber(String terminalnumber, String realname, int index);

	public static native void inviteParticipantWithTerminalIP(String terminalnumber, String terminalip, int index);

	public static native void createConference(String confPassW, int confType, String numbers, String confName);

	public static native void addMember(String newNumbers, String oldNumbers);

	public static native void endConference(String uuid);

	public static native void muteParticipant(String id);

	public static native void muteAllParticipant();

	public static native void cancelMuteParticipant(String id);

	public static native void cancelMuteAllParticipant();

	public static native void lockOrUnlockConf(String lockuuid);

	public static native void setConfUri(String confuri, int nwidth, int nheight);

	public static native void setVideoNum(int nWidth, int nHeight);

	public static native void SetConfCtrlMode(final int mode);

	public static native boolean isConfCtrlMeeting();

	/**
	 * getConfMemberInfo1 takes the same uuid and mcuId plus a password, and GetMemByConfDetail
	 * takes exactly these two arguments, so the three cannot be told apart by signature alone.
	 */
	public static native ArrayList<ConfMemberInfo> getConfMemberInfo(String uuid, int mcuId);

	public static native ArrayList<ConfMemberInfo> getConfMemberInfo1(String uuid, int mcuId, String password);

	public static native ArrayList<ConfMemberInfo> GetMemByConfDetail(String uuid, int mcuId);

	public static native int doReferResult(int nID, int isSucess, int errorCode, String szcontent);

	public static native void testClassLoader(ConferenceStatusInfo statusInfo);

	public static native void clearMemberAndConfStatusInf();

	public static native void SetConfVideoShow(String uuid);

	public static native ParticipantStatusBase getInviteResult();

	public static native ArrayList<HistoryConfInfo> GetHistoryConfRecord(int sortType,
	                                                                     String startTime, String endTime, int startIndex, int count);

	public static native ArrayList<ConfRecordList> GetConfLiveRecordList();

	public static native ArrayList<OrderConfInfo> getMMCConfList(String terminalNumber, int start);

	public static native ArrayList<OrderConfInfo> getMS90ConfList(String terminalNumber, int nCount);

	public static native ArrayList<ParticipantStatusBase> getTerminalList();

	public static native int ParseXmlConfStatus(String xmlPath);

	public static native String SetOrderConfInfo(OrderConfInfo orderinfo);

	public static native String getOrderConfmem(String confuuid, String password);

	public static native int ModifyConferenceReserved(String confuuid, OrderConfInfo orderinfo);

	public static native int CancelOrderConf(String confuuid, String password);

	public static native ArrayList<OrderConfInfo> getConfListByConfType(int confType);

	public static native String GetConfPasswd();

	public static native String getServerDomain();

	public static native void initConfCtrlLog(String configXmlPath);

	public static native void startConfCtrlLog();

	public static native void stopConfCtrlLog();

	public static native void destroyConfCtrlLog();

	//init userinfo
	public static native void initCurrentUserInfo(String name, String password);

	/**
	 * The list is a raw ArrayList, so the compiler checks no element type and whatever the list
	 * holds is handed to native code as it is.
	 */
	public static native void createConferenceArray(ArrayList confparams, int mediaType, String account, String confAttrJson);

	public static native void initiateAConf(String confTheme, String confStartTime, String confDuration, String confPassword,
	                                 String strAttendees, int recordConf, int satellite);

	public static native int NotifyParticipantCameraState(boolean bOpen);

	public static native String SetOrderConfInfoV2(OrderConfInfo orderInfo);

	/**
	 * The argument order differs from ModifyConferenceReserved: a password comes first and no
	 * separate conference id is passed, so the two calls cannot be swapped by renaming alone.
	 */
	public static native int ModifyConferenceReservedV2(String userPassWord, OrderConfInfo order);

	public static native ArrayList<OrderConfInfo> getConfListByConfTypeV2(int confType);

	public static native String getVirtualPublicConfList(String userId, int nStartTime);

	/**
	 * Shares its signature (conference number, order, password) with ModifyConferenceReserved1
	 * below, so a caller can switch between the two without changing arguments.
	 */
	public static native int ModifyConferenceReserved1V2(String confNo, OrderConfInfo confInfo, String userPsWrd);

	public static native int ModifyConferenceReserved1(String confNo, OrderConfInfo confInfo, String userPsWrd);

	public static native int SetNickName(String confuuid, String newNickName, String passwd);

	public static native int CancelOrderConf1(String confuuid, String password, String userid);

	/**
	 * Like getConfListByConfType2 below, this adds a userId in front of the conference type that
	 * getConfListByConfType takes.
	 */
	public static native ArrayList<OrderConfInfo> getConfListByConfType2V2(String userId, int confType);

	public static native ArrayList<OrderConfInfo> getConfListByConfType2(String userId, int confType);

	public static native int prolongConference(String confuuid, int confDurAfterProlong);

	/**
	 * Converts the list with getInfoArray and forwards to the public array overload, so a null
	 * list reaches native code as a zero-length array rather than null.
	 */
	public static void svcBroadcastStreamType(List<ConferenceStreamInfo> streams, int type) {
		svcBroadcastStreamType(getInfoArray(streams), type);
	}

	/**
	 * Unlike the other three svc array overloads this one is public, so a caller holding an array
	 * skips the list copy; a null array passed here bypasses getInfoArray and reaches native code
	 * as null.
	 */
	public static native void svcBroadcastStreamType(ConferenceStreamInfo[] streams, int type);

	public static native void svcRequestConferenceScreen(boolean enable);

	/**
	 * Same pattern as svcBroadcastStreamType, with the enable flag passed through unchanged.
	 */
	public static void svcRequestSubscribeScreen(List<ConferenceStreamInfo> streams, int type, boolean enable) {
		svcRequestSubscribeScreen(getInfoArray(streams), type, enable);
	}

	/**
	 * Private, so the List wrapper is the only way in from outside, and since getInfoArray never
	 * returns null, native code never sees a null array here.
	 */
	private static native void svcRequestSubscribeScreen(ConferenceStreamInfo[] streams, int type, boolean enable);

	public static void svcSpeakerEnable(List<ConferenceStreamInfo> streams, int type, boolean enable) {
		svcSpeakerEnable(getInfoArray(streams), type, enable);
	}

	private static native void svcSpeakerEnable(ConferenceStreamInfo[] streams, int type, boolean enable);

	/**
	 * Follows the same list-to-array conversion as the other svc wrappers.
	 */
	public static void svcSubscribeStream(List<ConferenceStreamInfo> streams, int type) {
		svcSubscribeStream(getInfoArray(streams), type);
	}

	private static native void svcSubscribeStream(ConferenceStreamInfo[] streams, int type);

	// Copies the list into an array; a null list gives an empty array
	private static ConferenceStreamInfo[] getInfoArray(List<ConferenceStreamInfo> list) {
		// For example, a list of three streams gives size 3 and an array of length 3 filled in the
		// loop below.
		int size = list == null ? 0 : list.size();
		ConferenceStreamInfo[] infos = new ConferenceStreamInfo[size];
		for (int i = 0; i < size; i++) {
			// Stores the same object references in list order, so later changes to an element are
			// visible through the array too, and a null entry stays null.
			infos[i] = list.get(i);
		}
		return infos;
	}

}
