/*
 * Connects callers with the native library for contacts, public accounts, QR codes, searches and
 * chat-room attributes. Public request methods validate their arguments, throw SdkException on bad
 * input and otherwise forward to static JniNative calls. Public on...Notify methods take result
 * beans, switch on a type field and pass selected data to private helpers, which hand it to the
 * single registered PSObserver. Requests and later notifications are linked only by the reqId
 * strings passed through; callers supply some ids and the manager generates others. The manager is
 * one lazily created singleton whose only mutable state is the observer, so setPSObserver must run
 * before requests whose results matter.
 */
package com.talletia.softda.sdk.ps;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.IsMOA;
import com.talletia.softda.sdk.ps.bean.MuteSetResult;
import com.talletia.softda.sdk.ps.bean.MuteStarTopResult;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.PubAccountNotifyResult;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.ps.bean.RosterCacheNotifyResult;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.SingleContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.StarSetResult;
import com.talletia.softda.sdk.ps.bean.TopSetResult;
import com.talletia.softda.sdk.ps.observer.PSObserver;
import com.talletia.softda.sdk.util.Const;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;

import java.util.ArrayList;

/**
 * PS模块管理类
 */
public class PSManager {

	private static final String TAG = "PSManager";

	/**
	 * Volatile so the double-checked locking in getInstance publishes a fully constructed object;
	 * without it another thread could see a non-null reference before the constructor's writes are
	 * visible.
	 */
	private static volatile PSManager instance = null;

	/**
	 * The one receiver for every forwarded notification. It is replaced wholesale by setPSObserver
	 * and tested by each private helper when that helper runs; while it is null, results are
	 * logged and discarded.
	 */
	private PSObserver observer;

	/**
	 * Private so getInstance is the only way to obtain the manager.
	 */
	private PSManager() {
	}

	/**
	 * The unsynchronized first check keeps later calls lock-free. The second check inside the
	 * class lock stops two threads that both saw null from creating two managers.
	 */
	public static PSManager getInstance() {
		if (instance == null) {
			synchronized (PSManager.class) {
				if (instance == null) {
					instance = new PSManager();
				}
			}
		}

		return instance;
	}

	/**
	 * Like the other private on... helpers, this returns after an error log when no observer is
	 * registered and otherwise passes its arguments through unchanged. It is reached from
	 * onPubAccountNotify for the add-result type.
	 */
	private void onAddOnePubAccountResult(boolean success, int resultCode,
			PubAccount pubAccount) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onAddOnePubAccountResult(success, resultCode, pubAccount);
	}

	/**
	 * Shared by the add-result and add-notify cases of onSingleContactNotify; the
	 * ContactNotifyResult it receives carries the boolean that tells those cases apart.
	 */
	private void onAddSingleContactResult(ContactNotifyResult result) {
		SdkLog.i(TAG, "onAddSingleContactResult result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onAddSingleContactResult(result);
	}

	/**
	 * Second-level dispatch for mute: muteResultType picks cancel, set or list handling. It tests
	 * the same three Const values that the star and top dispatchers test on their own type fields.
	 */
	private void onChatRoomMuteAttributeNotify(MuteStarTopResult result) {
		SdkLog.i(TAG, "onChatRoomMuteAttributeNotify result[" + result + "]");
		if (result == null) {
			SdkLog.e(TAG, "onChatRoomMuteAttributeNotify result is null return");
			return;
		}
		switch (result.muteResultType) {
		case Const.CHAT_ROOM_ATTRIBUTE_CALLBACK_UNSET:
			onMuteCancelCallback(result);
			break;
		case Const.CHAT_ROOM_ATTRIBUTE_CALLBACK_SET:
			onMuteSetCallback(result);
			break;
		case Const.CHAT_ROOM_ATTRIBUTE_NOTIFY_LIST:
			onChatRoomMuteListNotify(result);
			break;
		default:
			SdkLog.e(TAG, "notify type unknown");
			break;
		}
	}

	/**
	 * Forwards the chat URI map only when result.success is true, so a failed list notification
	 * never reaches the observer.
	 */
	private void onChatRoomMuteListNotify(MuteStarTopResult result) {
		SdkLog.i(TAG, "onChatRoomMuteListNotify result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		SdkLog.i(TAG, "onChatRoomMuteListNotify");
		if (result != null) {
			if (result.success) {
				observer.onChatRoomMuteListNotify(result.chatUriMap);
			}
		}
	}

	/**
	 * Star notifications are told apart by concernGroupResultType rather than muteResultType; an
	 * unmatched value is only logged.
	 */
	private void onChatRoomStarAttributeNotify(MuteStarTopResult result) {
		SdkLog.i(TAG, "onChatRoomStarAttributeNotify result[" + result + "]");
		if (result == null) {
			SdkLog.e(TAG, "onChatRoomStarAttributeNotify result is null return");
			return;
		}
		switch (result.concernGroupResultType) {
		case Const.CHAT_ROOM_ATTRIBUTE_CALLBACK_UNSET:
			onStarCancelCallback(result);
			break;
		case Const.CHAT_ROOM_ATTRIBUTE_CALLBACK_SET:
			onStarSetCallback(result);
			break;
		case Const.CHAT_ROOM_ATTRIBUTE_NOTIFY_LIST:
			onChatRoomStarListNotify(result);
			break;
		default:
			SdkLog.e(TAG, "notify type unknown");
			break;
		}
	}

	/**
	 * Unlike the mute and top list helpers, this forwards chatUriMap without testing
	 * result.success.
	 */
	private void onChatRoomStarListNotify(MuteStarTopResult result) {
		SdkLog.i(TAG, "onChatRoomStarListNotify result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		SdkLog.i(TAG, "onChatRoomStarListNotify");
		observer.onChatRoomStarListNotify(result.chatUriMap);
	}

	/**
	 * Dispatches on setTopResultType, the top counterpart of muteResultType and
	 * concernGroupResultType.
	 */
	private void onChatRoomTopAttributeNotify(MuteStarTopResult result) {
		SdkLog.i(TAG, "onChatRoomTopAttributeNotify result[" + result + "]");
		if (result == null) {
			SdkLog.e(TAG, "onChatRoomTopAttributeNotify result is null return");
			return;
		}
		switch (result.setTopResultType) {
		case Const.CHAT_ROOM_ATTRIBUTE_CALLBACK_UNSET:
			onTopCancelCallback(result);
			break;
		case Const.CHAT_ROOM_ATTRIBUTE_CALLBACK_SET:
			onTopSetCallback(result);
			break;
		case Const.CHAT_ROOM_ATTRIBUTE_NOTIFY_LIST:
			onChatRoomTopListNotify(result);
			break;
		default:
			SdkLog.e(TAG, "notify type unknown");
			break;
		}
	}

	/**
	 * Like the mute list helper, this passes chatUriMap on only for successful results.
	 */
	private void onChatRoomTopListNotify(MuteStarTopResult result) {
		SdkLog.i(TAG, "onChatRoomTopListNotify result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		SdkLog.i(TAG, "onChatRoomTopListNotify chatUriArray[" + result.chatUriMap + "]");
		if (result.success) {
			observer.onChatRoomTopListNotify(result.chatUriMap);
		}
	}

	private void onCheckURIIsMOAResult(String reqId, int resultCode,
			ArrayList<IsMOA> isMOAList) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onCheckURIIsMOAResult(reqId, resultCode, isMOAList);
	}

	/**
	 * onSingleContactNotify calls this with the notification's userUri in the reqId position. That
	 * matches checkRosterList, which sends the user URI to native in place of a request id.
	 */
	private void onContactListArrived(String reqId,
			ArrayList<String> rosterUriList, ArrayList<Roster> rosterList) {
		SdkLog.i(TAG, "onContactListArrived rosterList[" + rosterList + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onContactListArrived(reqId, rosterUriList, rosterList);
	}

	private void onDeleteOnePubAccountResult(boolean success, int resultCode,
			String rosterUri) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onDeleteOnePubAccountResult(success, resultCode, rosterUri);
	}

	private void onGetQRCodeResultNotify(QRCodeResult result) {
		SdkLog.i(TAG, "onGetQRCodeResultNotify result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onGetQRCodeResultNotify(result);
	}

	/**
	 * Both profile-change results pass the result code and the roster; only the code is logged.
	 */
	private void onModifyMyPhotoResult(int resultCode, Roster roster) {
		SdkLog.i(TAG, "onModifyMyPhotoResult result[" + resultCode + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onModifyMyPhotoResult(resultCode, roster);
	}

	private void onModifyMySignResult(int resultCode, Roster roster) {
		SdkLog.i(TAG, "onModifyMySignResult result[" + resultCode + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onModifyMySignResult(resultCode, roster);
	}

	/**
	 * Repackages the shared MuteStarTopResult into a MuteSetResult that holds only the callback
	 * type, chat URI, result code and success flag. onMuteSetCallback builds the same object and
	 * differs only in the observer method it calls.
	 */
	private void onMuteCancelCallback(MuteStarTopResult result) {
		SdkLog.i(TAG, "onMuteCancelCallback result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		MuteSetResult ret = new MuteSetResult();
		ret.callbackType = result.muteResultType;
		ret.chatUri = result.chatUri;
		ret.resultCode = result.resultCode;
		ret.success = result.success;
		SdkLog.i(TAG, "onMuteCancelCallback ret[" + ret + "]");
		observer.onMuteCancelCallback(ret);
	}

	private void onMuteSetCallback(MuteStarTopResult result) {
		SdkLog.i(TAG, "onMuteSetCallback result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		MuteSetResult ret = new MuteSetResult();
		ret.callbackType = result.muteResultType;
		ret.chatUri = result.chatUri;
		ret.resultCode = result.resultCode;
		ret.success = result.success;
		SdkLog.i(TAG, "onMuteSetCallback ret[" + ret + "]");
		observer.onMuteSetCallback(ret);
	}

	/**
	 * Reached from onChatRoomAttributeNotify when notifyType is 3, with the config type and body
	 * string copied out of the attribute result.
	 */
	private void onPersonalConfigNotify(int configType, String body) {
		SdkLog.i(TAG, "onPersonalConfigNotify configType[" + configType + "] body[" + body + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onPersonalConfigNotify(configType, body);
	}

	private void onPubAccountDetailResultArrived(int resultCode,
			PubAccount pubAccount) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onPubAccountDetailResultArrived(resultCode, pubAccount);
	}

	private void onPubAccountListArrived(int resultCode,
			ArrayList<String> pubAccountUriList,
			ArrayList<PubAccount> pubAccountList) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onPubAccountListArrived(resultCode, pubAccountUriList,
				pubAccountList);
	}

	private void onPubAccountMenuResultArrived(int resultCode,
			PubAccount pubAccount) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onPubAccountMenuResultArrived(resultCode, pubAccount);
	}

	private void onQueryQRCodeResultNotify(QRCodeResult result) {
		SdkLog.i(TAG, "onQueryQRCodeResultNotify result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onQueryQRCodeResultNotify(result);
	}

	private void onRemoveSingleContactResult(ContactNotifyResult result) {
		SdkLog.i(TAG, "onRemoveSingleContactResult result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onRemoveSingleContactResult(result);
	}

	/**
	 * The HTTP body string is passed on as received, together with the reqId and result code.
	 */
	private void onSearchAddressBookFromITPResult(String reqId,
			int resultCode, String httpResultBody) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onSearchAddressBookFromITPResult(reqId, resultCode,
				httpResultBody);
	}

	/**
	 * Handles SEARCH_RANGE_GROUP results. onSearchPubacc handles SEARCH_RANGE_PUBACC, and
	 * single-contact results have no helper.
	 */
	private void onSearchGroup(RosterQueryMattersNotifyPara queryPara) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onSearchGroup(queryPara);
	}

	private void onSearchPubAccountResult(int resultCode, int searchListType,
			ArrayList<PubAccount> pubAccSearchResultList) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onSearchPubAccountResult(resultCode, searchListType,
				pubAccSearchResultList);
	}

	private void onSearchPubacc(RosterQueryMattersNotifyPara queryPara) {
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onSearchPubacc(queryPara);
	}

	/**
	 * Only the roster field of the notification is passed to the observer; the other fields stay
	 * here.
	 */
	private void onSingleContactInfoArrived(
			SingleContactNotifyResult singleContactNotifyResult) {
		SdkLog.i(TAG, "onSingleContactInfoArrived result[" + singleContactNotifyResult.roster + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onSingleContactInfoArrived(singleContactNotifyResult.roster);
	}

	private void onSingleLogoPathArrived(Roster roster) {
		SdkLog.i(TAG, "onSingleLogoPathArrived result[" + roster + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		observer.onSingleLogoPathArrived(roster);
	}

	/**
	 * Fills callbackType from concernGroupResultType, so the StarSetResult reports the
	 * star-specific result type. The rest of the copying matches the mute helpers.
	 */
	private void onStarCancelCallback(MuteStarTopResult result) {
		SdkLog.i(TAG, "onStarCancelCallback result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		StarSetResult ret = new StarSetResult();
		ret.callbackType = result.concernGroupResultType;
		ret.chatUri = result.chatUri;
		ret.resultCode = result.resultCode;
		ret.success = result.success;
		SdkLog.i(TAG, "onStarCancelCallback ret[" + ret + "]");
		observer.onStarCancelCallback(ret);
	}

	private void onStarSetCallback(MuteStarTopResult result) {
		SdkLog.i(TAG, "onStarSetCallback result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		StarSetResult ret = new StarSetResult();
		ret.callbackType = result.concernGroupResultType;
		ret.chatUri = result.chatUri;
		ret.resultCode = result.resultCode;
		ret.success = result.success;
		SdkLog.i(TAG, "onStarSetCallback ret[" + ret + "]");
		observer.onStarSetCallback(ret);
	}

	/**
	 * The cancel variant for top copies four fields and, unlike onTopSetCallback, leaves
	 * chatUriMap out of the TopSetResult.
	 */
	private void onTopCancelCallback(MuteStarTopResult result) {
		SdkLog.i(TAG, "onTopCancelCallback result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		TopSetResult ret = new TopSetResult();
		ret.callbackType = result.setTopResultType;
		ret.chatUri = result.chatUri;
		ret.resultCode = result.resultCode;
		ret.success = result.success;
		SdkLog.i(TAG, "onTopCancelCallback ret[" + ret + "]");
		observer.onTopCancelCallback(ret);
	}

	private void onTopSetCallback(MuteStarTopResult result) {
		SdkLog.i(TAG, "onTopSetCallback result[" + result + "]");
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		TopSetResult ret = new TopSetResult();
		ret.callbackType = result.setTopResultType;
		ret.chatUri = result.chatUri;
		ret.resultCode = result.resultCode;
		ret.success = result.success;
		// Of the six set and cancel helpers, only this one carries the chat URI map through to the
		// observer.
		ret.chatUriMap = result.chatUriMap;
		SdkLog.i(TAG, "onTopSetCallback ret[" + ret + "]");
		observer.onTopSetCallback(ret);
	}

	/**
	 * 添加1个公众号
	 * 
	 * @param reqId
	 * @param uri
	 * @throws SdkException
	 */
	public void addOnePubAccount(String reqId, String uri) throws SdkException {
		SdkLog.i(TAG, "addOnePubAccount uri[" + StringUtils.shieldWithStar(uri) + "]");
		// The checks run after the log line, so rejected calls still appear in the log. reqId is
		// tested first, so when both arguments are empty the exception names reqId.
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(uri)) {
			throw new SdkException("uri is empty");
		}
		// Returns nothing; any outcome has to come back as a notification rather than a return
		// value.
		JniNative.jniAddOnePubAccount(reqId, uri);
	}

	/**
	 * 添加1个联系人
	 * 
	 * @param reqId
	 * @param rosterUri
	 * @param rosterFullname
	 * @throws SdkException
	 */
	public void addOneSingleContact(String reqId, String rosterUri,
			String rosterFullname) throws SdkException {
		SdkLog.i(TAG, "addOneSingleContact reqId[" + reqId + "] rosterUri[" + rosterUri + "] name[" + StringUtils.shieldWithStar(rosterFullname) + "]");
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(rosterUri)) {
			throw new SdkException("rosterUri is empty");
		}
		// rosterFullname must be non-empty, not merely non-null, whereas checkRoster accepts an
		// empty name.
		if (StringUtils.isEmpty(rosterFullname)) {
			throw new SdkException("rosterName is empty");
		}
		JniNative.jniAddOneSingleContact(reqId, rosterUri, rosterFullname);
	}

	/**
	 * 检查URI是否使用MOA
	 * 
	 * @param reqId
	 * @param uri
	 * @throws SdkException
	 */
	public void checkIsUsedMOA(String reqId, String uri) throws SdkException {
		SdkLog.i(TAG, "checkIsUsedMOA uri[" + StringUtils.shieldWithStar(uri) + "]");
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(uri)) {
			throw new SdkException("uri is empty");
		}
		JniNative.jniCheckURIIsMOA(reqId, uri);
	}

	/**
	 * 刷新公众号信息
	 * 
	 * @param uri
	 * @throws SdkException
	 */
	public void checkPubAccount(String uri) throws SdkException {
		// The request id is generated here and only logged; it is not returned, so the caller
		// never receives it.
		final String reqId = StringUtils.getUniqueStrId();
		SdkLog.i(TAG, "checkPubAccount reqId[" + reqId + "] uri[" + uri + "] ");
		if (StringUtils.isEmpty(uri)) {
			throw new SdkException("uri is empty");
		}
		// Uses the same native call as checkRoster, with 2 in the roster type position, 1 in the
		// fourth position, an empty name and group id 0.
		JniNative.jniCheckRoster(reqId, 2, uri, 1, "", 0);
	}

	/**
	 * 刷新联系人单条信息
	 * 
	 * @param uri
	 * @param name
	 * @param rosterType
	 * @param groupId
	 * @throws SdkException
	 */
	public void checkRoster(String uri, String name, int rosterType, int groupId) throws SdkException {
		final String reqId = StringUtils.getUniqueStrId();
		SdkLog.i(TAG, "checkRoster reqId[" + reqId + "] uri[" + uri + "] name[" + StringUtils.shieldWithStar(name) + "] rosterType[" + rosterType + "]");
		if (StringUtils.isEmpty(uri)) {
			throw new SdkException("uri is empty");
		}
		// Only null is rejected here; an empty name reaches native unchanged, just as
		// checkPubAccount sends an empty name.
		if (name == null) {
			throw new SdkException("name is null");
		}
		// The fourth argument is fixed at 1, the same value checkPubAccount passes.
		JniNative.jniCheckRoster(reqId, rosterType, uri, 1, name, groupId);
	}

	/**
	 * 加载联系人列表
	 * 
	 * @param userUri
	 * @param rosterType
	 * @throws SdkException
	 */
	public void checkRosterList(String userUri, int rosterType) throws SdkException {
		// The user URI fills the slot that other requests use for a reqId, both in the log label
		// and in the native call. rosterType is passed without a range check.
		SdkLog.i(TAG, "checkRosterList reqId[" + userUri + "]type[" + rosterType + "]");
		if (StringUtils.isEmpty(userUri)) {
			throw new SdkException("uri is empty");
		}
		JniNative.jniCheckRosterList(userUri, rosterType);
	}

	/**
	 * 删除1个公众号
	 * 
	 * @param reqId
	 * @param uri
	 * @throws SdkException
	 */
	public void deleteOnePubAccount(String reqId, String uri) throws SdkException {
		SdkLog.i(TAG, "deleteOnePubAccount uri[" + StringUtils.shieldWithStar(uri) + "]");
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(uri)) {
			throw new SdkException("uri is empty");
		}
		JniNative.jniDeleteOnePubAccount(reqId, uri);
	}

	/**
	 * 获取头像/公众号logo的存储路径(联系人/公众号/群组)
	 * 
	 * @param rosterUri
	 *            公众号/联系人/群组唯一标识
	 * @param rosterType
	 *            类型
	 * @param photoIndex
	 *            头像索引
	 * @throws SdkException
	 */
	public String getLogoPath(String rosterUri, int rosterType, String photoIndex)
			throws SdkException {
		// Returns the path synchronously from native, unlike the request methods, whose results
		// arrive later as notifications.
		SdkLog.i(TAG, "getLogoPath rosterUri[" + rosterUri + "] rosterType[" + rosterType + "] photoIndex[" + photoIndex + "]");
		if (StringUtils.isEmpty(rosterUri)) {
			throw new SdkException("rosterUri is empty");
		}
		// photoIndex may be empty only when rosterType is 1. For example, getLogoPath(uri, 1, "")
		// reaches native, while getLogoPath(uri, 2, "") throws.
		if (StringUtils.isEmpty(photoIndex)) {
			if (rosterType != 1) {
				throw new SdkException("photoIndex is empty");
			}
		}
		String path = JniNative.jniLogoPathOfRoster(rosterUri, rosterType,
				photoIndex);
		SdkLog.i(TAG, "getLogoPath path[" + path + "]");
		return path;
	}

	/**
	 * 获取公众号消息资源文件的存储路径
	 * 
	 * @param chatUri
	 * @param serverPath
	 * @return
	 */
	public String getPathOfPubAccMsg(String chatUri, String serverPath) {
		// Performs no argument checks; the arguments go to native as given, and the returned
		// string comes back unchanged.
		SdkLog.i(TAG, "getPathOfPubAccMsg chatUri[" + chatUri + "] serverPath[" + serverPath + "]");
		return JniNative.jniGetResoucePathOfPubAccMsg(chatUri, serverPath);
	}

	/**
	 * 公共方法，根据名称获取拼音字符串。
	 * 
	 * @param name
	 * @return
	 * @throws SdkException
	 */
	public String getPinyinByName(String name) throws SdkException {
		if (StringUtils.isEmpty(name)) {
			throw new SdkException("name is empty");
		}
		// String.getBytes uses the platform default charset, so the limit depends on it. With
		// UTF-8, a 20-character Chinese name is 60 bytes and is rejected because the test is >=
		// 60, which leaves 59 bytes as the largest accepted size.
		if (name.getBytes().length >= 60) {
			throw new SdkException("name length is over limit 60 bytes");
		}
		return JniNative.jniNameToPinyin(name);
	}

	/**
	 * 公共方法，根据名称获取拼音字符串(字符串之间有空格)。
	 * 
	 * @param name
	 * @return
	 * @throws SdkException
	 */
	public String getPinyinByNameWithBlank(String name) throws SdkException {
		if (StringUtils.isEmpty(name)) {
			throw new SdkException("name is empty");
		}
		// Same 60-byte rule as getPinyinByName; the two methods differ only in the native function
		// that produces the pinyin.
		if (name.getBytes().length >= 60) {
			throw new SdkException("name length is over limit 60 bytes");
		}
		return JniNative.jniNameToPinyinWithBlank(name);
	}

	/**
	 * 获取公众号的菜单
	 * 
	 * @param reqId
	 * @param uri
	 * @throws SdkException
	 */
	public void getPubAccountMenu(String reqId, String uri) throws SdkException {
		SdkLog.i(TAG, "getPubAccountMenu uri[" + StringUtils.shieldWithStar(uri) + "]");
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(uri)) {
			throw new SdkException("uri is empty");
		}
		JniNative.jniGetPubAccountMenu(reqId, uri);
	}

	/**
	 * 获取二维码
	 * 
	 * @param userUri
	 * @param type
	 * @throws SdkException
	 */
	public void getQRCode(String userUri, int type) throws SdkException {
		// reqId is local and never returned; only the log records it.
		String reqId = StringUtils.getUniqueStrId();
		SdkLog.i(TAG, "getQRCode reqId[" + reqId + "] rosterUri[" + userUri + "] rosterType[" + type + "]");
		if (StringUtils.isEmpty(userUri)) {
			throw new SdkException("rosterUri is empty");
		}
		JniNative.jniGetQRCode(reqId, userUri, type);
	}

	/**
	 * 修改个人信息
	 * 
	 * @param reqId
	 * @param type
	 * @param content
	 * @throws SdkException
	 */
	public void modifyMyInfo(String reqId, int type, String content) throws SdkException {
		// type is forwarded unchecked. Only reqId and content are validated, and content is logged
		// in full.
		SdkLog.i(TAG, "modifyMyInfo reqId[" + reqId + "] content[" + content + "]");
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(content)) {
			throw new SdkException("content is empty");
		}
		JniNative.jniModifyMyInfo(reqId, type, content);
	}

	/**
	 * Top-level entry for chat-room attribute notifications. notifyType picks mute, star or top
	 * handling, and each of those switches again on its own result-type field. A null result or an
	 * unknown type is only logged.
	 */
	public void onChatRoomAttributeNotify(MuteStarTopResult result) {
		SdkLog.i(TAG, "onChatRoomAttributeNotify result[" + result + "]");
		if (result == null) {
			SdkLog.e(TAG, "onChatRoomAttributeNotify result is null return");
			return;
		}
		switch (result.notifyType) {
		case Const.CHAT_ROOM_ATTRIBUTE_NOTIFY_TYPE_MUTE:
			onChatRoomMuteAttributeNotify(result);
			break;
		case Const.CHAT_ROOM_ATTRIBUTE_NOTIFY_TYPE_STAR:
			onChatRoomStarAttributeNotify(result);
			break;
		case Const.CHAT_ROOM_ATTRIBUTE_NOTIFY_TYPE_TOP:
			onChatRoomTopAttributeNotify(result);
			break;
		// The literal 3 has no Const name here. If any of the Const labels above ever equals 3,
		// Java rejects the duplicate case label at compile time.
		case 3:
			onPersonalConfigNotify(result.personalConfigType, result.sBody);
			break;
		default:
			SdkLog.e(TAG, "notify type unknown");
			break;
		}
	}

	/**
	 * 公众号模块通知函数
	 * 
	 * @param result
	 */
	public void onPubAccountNotify(PubAccountNotifyResult result) {
		// Each notification type maps to one private helper, which unpacks the fields it needs
		// from the shared PubAccountNotifyResult.
		SdkLog.i(TAG, "PubAccountNotifyResult result[" + result + "]");
		if (result == null) {
			SdkLog.e(TAG, "PubAccountNotifyResult result is null return");
			return;
		}
		switch (result.notifyType) {
		case Const.PUBACCOUNT_NOTIFY_TYPE_ADD_PUBACCOUNT_RESULT:
			onAddOnePubAccountResult(result.success, result.resultCode, result.pubAccount);
			break;
		case Const.PUBACCOUNT_NOTIFY_TYPE_DELETE_PUBACCOUNT_RESULT:
			onDeleteOnePubAccountResult(result.success, result.resultCode, result.rosterUri);
			break;
		case Const.PUBACCOUNT_NOTIFY_TYPE_SEARCH_PUBACCOUNT_RESULT:
			onSearchPubAccountResult(result.resultCode, result.searchType,
					result.pubAccSearchResultList);
			break;
		case Const.PUBACCOUNT_NOTIFY_TYPE_GET_PUBACCOUNT_MENU_RESULT:
			onPubAccountMenuResultArrived(result.resultCode, result.pubAccount);
			break;
		case Const.PUBACCOUNT_NOTIFY_TYPE_PUBACCOUNT_DETAIL_ARRIVED:
			onPubAccountDetailResultArrived(result.resultCode, result.pubAccount);
			break;
		case Const.PUBACCOUNT_NOTIFY_TYPE_PUBACCOUNT_LIST_ARRIVED:
			onPubAccountListArrived(result.resultCode, result.pubAccountUriList,
					result.pubAccountList);
			break;
		// Logo-arrived notifications are accepted and ignored. The empty case keeps them out of
		// the default branch, so they produce neither a callback nor an error log.
		case Const.PUBACCOUNT_NOTIFY_TYPE_PUBACCOUNT_LOGO_ARRIVED:
			break;
		default:
			SdkLog.e(TAG, "onSingleContactNotify notify type unknown 2 ");
			break;
		}
	}

	/**
	 * 二维码通知回调函数
	 * 
	 * @param result
	 */
	public void onQRCodeNotify(QRCodeResult result) {
		// Get and query results use separate observer methods, but each receives the same
		// QRCodeResult object it arrived in.
		SdkLog.i(TAG, "onQRCodeNotify result[" + result + "]");
		if (result == null) {
			SdkLog.e(TAG, "onQRCodeNotify result is null return");
			return;
		}
		switch (result.notifyType) {
		case Const.QRCODE_NOTIFY_GET_QRCODE_NOTIFY_RESULT:
			onGetQRCodeResultNotify(result);
			break;
		case Const.QRCODE_NOTIFY_QUERY_QRCODE_NOTIFY_RESULT:
			onQueryQRCodeResultNotify(result);
			break;
		default:
			SdkLog.e(TAG, "onQRCodeNotify notify type unknown");
			break;
		}
	}

	/**
	 * 联系人缓存加载通知
	 * 
	 * @param result
	 */
	public void onRosterLoadCacheNotify(RosterCacheNotifyResult result) {
		// Tests result before observer, so a null result is reported as such even when no observer
		// is registered. There is no type switch here; the whole bean goes to the observer.
		SdkLog.i(TAG, "onRosterLoadCacheNotify");
		if (result == null) {
			SdkLog.e(TAG, "onRosterLoadCacheNotify result is null return");
			return;
		}
		if (observer == null) {
			SdkLog.e(TAG, "ps observer is null return");
			return;
		}
		SdkLog.i(TAG, "observer onRosterLoadCacheNotify");
		observer.onRosterLoadCacheNotify(result);
	}

	/**
	 * 检索结果通知
	 * 
	 * @param queryPara
	 */
	public void onRosterQueryMattersNotify(
			RosterQueryMattersNotifyPara queryPara) {
		SdkLog.i(TAG, "onRosterQueryMattersNotify rosterQueryMattersNotifyPara[" + queryPara + "]");
		if (queryPara == null) {
			SdkLog.e(TAG, "onRosterQueryMattersNotify rosterQueryMattersNotifyPara is null return");
			return;
		}
		// SEARCH_RANGE_SINGLE_CONTACT results are consumed silently. The group and public-account
		// ranges each go to their own helper, and any other range is logged as unknown.
		switch (queryPara.searchRange) {
		case Const.SEARCH_RANGE_SINGLE_CONTACT:
			break;
		case Const.SEARCH_RANGE_GROUP:
			onSearchGroup(queryPara);
			break;
		case Const.SEARCH_RANGE_PUBACC:
			onSearchPubacc(queryPara);
			break;
		default:
			SdkLog.e(TAG, "onSingleContactNotify notify type unknown 3 ");
			break;
		}
	}

	/**
	 * 联系人模块通知回调函数
	 * 
	 * @param singleContactNotifyResult
	 */
	public void onSingleContactNotify(
			SingleContactNotifyResult singleContactNotifyResult) {
		// Routes contact notifications by notifyType, with most cases copying selected fields out
		// of the bean. A new type needs both a Const value and a case here, or it only produces
		// the error log.
		SdkLog.i(TAG, "onSingleContactNotify result[" + singleContactNotifyResult + "]");
		if (singleContactNotifyResult == null) {
			SdkLog.e(TAG, "onSingleContactNotify result is null return");
			return;
		}
		switch (singleContactNotifyResult.notifyType) {
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_ONE_SINGLE_CONTACT_INFO_ARRIVED:
			onSingleContactInfoArrived(singleContactNotifyResult);
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_ONE_SINGLE_CONTACT_SUB_INFO_ARRIVED:
			onSingleLogoPathArrived(singleContactNotifyResult.roster);
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_ONE_SINGLE_CONTACT_LIST_INFO_ARRIVED:
			onContactListArrived(singleContactNotifyResult.userUri,
					singleContactNotifyResult.rosterUriList,
					singleContactNotifyResult.rosterList);
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_ADD_SINGLE_CONTACT_RESULT:
			// The result cases build ContactNotifyResult with true as the first argument, and the
			// notify cases further down use false. Otherwise the four cases copy the same fields
			// and share two observer callbacks.
			onAddSingleContactResult(new ContactNotifyResult(true,
					singleContactNotifyResult.rosterUri,
					singleContactNotifyResult.rosterName,
					singleContactNotifyResult.roster,
					singleContactNotifyResult.resultCode));
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_REMOVE_SINGLE_CONTACT_RESULT:
			onRemoveSingleContactResult(new ContactNotifyResult(true,
					singleContactNotifyResult.rosterUri,
					singleContactNotifyResult.rosterName,
					singleContactNotifyResult.roster,
					singleContactNotifyResult.resultCode));
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_MODIFY_MY_PHOTO_ESULT:
			onModifyMyPhotoResult(singleContactNotifyResult.resultCode,
					singleContactNotifyResult.roster);
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_MODIFY_MY_SIGN_RESULT:
			onModifyMySignResult(singleContactNotifyResult.resultCode,
					singleContactNotifyResult.roster);
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_CHECK_IS_MOA_RESULT:
			onCheckURIIsMOAResult(singleContactNotifyResult.reqId,
					singleContactNotifyResult.resultCode,
					singleContactNotifyResult.isMOAList);
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_SEARCH_FROM_ITP_RESULT:
			onSearchAddressBookFromITPResult(singleContactNotifyResult.reqId,
					singleContactNotifyResult.resultCode,
					singleContactNotifyResult.httpresultBody);
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_ADD_SINGLE_CONTACT_NOTIFY:
			onAddSingleContactResult(new ContactNotifyResult(false,
					singleContactNotifyResult.rosterUri,
					singleContactNotifyResult.rosterName,
					singleContactNotifyResult.roster,
					singleContactNotifyResult.resultCode));
			break;
		case Const.SINGLE_CONTACT_NOTIFY_TYPE_REMOVE_SINGLE_CONTACT_NOTIFY:
			onRemoveSingleContactResult(new ContactNotifyResult(false,
					singleContactNotifyResult.rosterUri,
					singleContactNotifyResult.rosterName,
					singleContactNotifyResult.roster,
					singleContactNotifyResult.resultCode));
			break;
		default:
			SdkLog.e(TAG, "onSingleContactNotify notify type unknown 1 ");
			break;
		}
	}

	/**
	 * 删除单个联系人
	 * 
	 * @param reqId
	 * @param rosterUri
	 * @throws SdkException
	 */
	public void removeOneSingleContact(String reqId, String rosterUri)
			throws SdkException {
		// Same order of checks as the add methods: reqId first, then the roster URI.
		SdkLog.i(TAG, "removeOneSingleContact reqId[" + reqId + "] rosterUri[" + rosterUri + "]");
		if (StringUtils.isEmpty(reqId)) {
			throw new SdkException("reqId is empty");
		}
		if (StringUtils.isEmpty(rosterUri)) {
			throw new SdkException("rosterUri is empty");
		}
		JniNative.jniRemoveOneSingleContact(reqId, rosterUri);
	}

	/**
	 * 保存公众号消息资源文件到本地
	 * 
	 * @param chatUri
	 *            公众号Uri
	 * @param serverPath
	 *            服务器资源路径
	 * @param localPath
	 *            保存在本地的绝对路径
	 * @return true false
	 */
	public boolean saveResourceOfPubAccMsg(String chatUri, String serverPath,
			String localPath) {
		// Only chatUri and localPath are logged; serverPath goes to native without appearing in
		// the log, and the boolean result comes straight from native.
		SdkLog.i(TAG, "saveResourceOfPubAccMsg chatUri[" + chatUri + "] localPath[" + localPath + "]");
		return JniNative.jniSaveResourceOfPubAccMsg(chatUri, serverPath,
				localPath);
	}

	/**
	 * 扫描二维码
	 * 
	 * @param qrcodeStr
	 *            二维码字符串
	 */
	public void scanQRCode(String qrcodeStr) throws SdkException {
		// reqId is created before validation, so an empty qrcodeStr still consumes an id and is
		// logged before the exception is thrown.
		final String reqId = StringUtils.getUniqueStrId();
		SdkLog.i(TAG, "scanQRCode reqId[" + reqId + "] qrcodeStr[" + qrcodeStr + "]");
		if (StringUtils.isEmpty(qrcodeStr)) {
			throw new SdkException("qrcodeStr is empty");
		}
		JniNative.jniScanQRCode(reqId, qrcodeStr);
	}

	/**
	 * 检索
	 * 
	 * @param reqId
	 * @param key
	 * @param reqType
	 * @param requireNum
	 * @throws SdkException
	 */
	public void searchContent(String reqId, String key,
			int reqType, int requireNum) throws SdkException {
		// Checks run in this order: reqId, key presence, key byte length, range, count. The first
		// rule that fails decides the exception message.
		SdkLog.i(TAG, "searchContent reqId[" + reqId + "] searchKey[" + StringUtils.shieldWithStar(key) + "] searchRange[" + reqType + "] maxResultNum[" + requireNum + "]");
		if (StringUtils.isEmpty(reqId))
			throw new SdkException("reqId is empty");
		if (StringUtils.isEmpty(key))
			throw new SdkException("searchKey is empty");
		// The limit is inclusive: a key of exactly 256 bytes under the default charset passes and
		// 257 bytes throws. Ten three-byte UTF-8 characters make 30 bytes and pass.
		if (key.getBytes().length > 256)
			throw new SdkException("searchKey length over 256 bytes");
		// The range is checked as the literals 0 to 2 rather than against the SEARCH_RANGE
		// constants named in the message.
		if (reqType < 0
				|| reqType > 2)
			throw new SdkException(
					"searchRange should be SEARCH_RANGE_SINGLE_CONTACT|SEARCH_RANGE_GROUP|SEARCH_RANGE_PUBACC");
		// Zero passes this check and reaches native as the requested count; only negative values
		// are rejected.
		if (requireNum < 0)
			throw new SdkException("maxResultNum should greater or more 0");
		JniNative.jniQuickSearchContent(reqId, key, reqType, requireNum);
	}

	/**
	 * 从ITP中搜索服务器端通讯录
	 * 
	 * @param reqId
	 * @param key
	 *            搜索关键字
	 * @throws SdkException
	 */
	public void searchEmployeeFromITP(String reqId, String key)
			throws SdkException {
		// Only reqId and a non-empty key are required, and the key is masked before logging.
		SdkLog.i(TAG, "searchEmployeeFromITP uri[" + StringUtils.shieldWithStar(key) + "]");
		if (StringUtils.isEmpty(reqId))
			throw new SdkException("reqId is empty");
		if (StringUtils.isEmpty(key)) {
			throw new SdkException("uri is empty");
		}
		JniNative.jniSearchAddressBookFromITP(reqId, key);
	}

	/**
	 * 搜索公众号
	 * 
	 * @param reqId
	 * @param listType
	 *            搜索类型
	 * @param searchKey
	 *            搜索条件
	 * @param startIndex
	 *            起始位置
	 * @param searchMount
	 *            数量
	 * @return true false
	 * @throws SdkException
	 */
	public boolean searchPubAccount(String reqId, int listType, String searchKey,
			int startIndex, int searchMount) throws SdkException {
		// Only reqId is validated. listType, searchKey, startIndex and searchMount reach native as
		// given, and the boolean return value comes from native unchanged.
		SdkLog.i(TAG, "searchPubAccount searchType[" + listType + "]");
		if (StringUtils.isEmpty(reqId))
			throw new SdkException("reqId is empty");
		return JniNative.jniSearchPubAccount(reqId, listType, searchKey, startIndex, searchMount);
	}

	/**
	 * 共用接口，设置是否接收/发送群的消息，是否设置/取消关注群，是否设置/取消群的置顶。
	 * 
	 * @param chatRoomURI
	 *            设置属性的群URI
	 * @param reqID
	 *            唯一标识
	 * @throws SdkException
	 */
	public void setChatRoomAttribute(String chatRoomURI, int attributeType,
			int attributeValue, boolean delDb, String reqID) throws SdkException {
		// One call covers mute, star and top. attributeType, attributeValue and delDb are passed
		// through unchecked, and only the URI and reqID must be non-empty.
		SdkLog.i(TAG, "setChatRoomAttribute chatRoomURI[" + chatRoomURI
				+ "] rosterType[" + attributeType + "] attribute[" + attributeValue + "] enable[" + delDb + "] reqId[" + reqID + "]");
		if (StringUtils.isEmpty(chatRoomURI)) {
			throw new SdkException("chatRoomURI is empty");
		}
		if (StringUtils.isEmpty(reqID)) {
			throw new SdkException("reqId is empty");
		}
		JniNative.jniSetChatRoomAttribute(chatRoomURI, attributeType, attributeValue, delDb, reqID);
	}

	/**
	 * 设置当前语言环境
	 * 
	 * @param language
	 */
	public void setLanEnv(int language) {
		// No validation; the integer goes to native as given.
		SdkLog.i(TAG, "setLanEnv lanType[" + language + "]");
		JniNative.jniSetLanguage(language);
	}

	/**
	 * 设置联系人观察者
	 * 
	 * @param observer
	 */
	public void setPSObserver(PSObserver observer) {
		// Replaces any earlier observer. Passing null stops all forwarding, because each helper
		// then logs and returns.
		SdkLog.i(TAG, "setPSObserver observer[" + observer + "]");
		this.observer = observer;
	}

}
