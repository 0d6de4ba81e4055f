/*
 * Wraps native call-control functions for the app. Each outgoing method logs its arguments and
 * rejects null, empty or over-long strings with SdkException before anything reaches JniNative; it
 * then logs and returns the native boolean. onCallCapabilityReq and onCallEventNotify go the other
 * way and are forwarded to the single registered UcspCallObserver, while the remaining on* methods
 * pass results down to JniNative. The one instance comes from getInstance, and setUcspCallObserver
 * must run before those two callbacks fire, or they are only logged and dropped.
 */
package com.talletia.softda.sdk.ucsp;

import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.bean.CreateCallAPITrans;
import com.talletia.softda.sdk.ucsp.bean.UcspCallConfMemberInfo;
import com.talletia.softda.sdk.ucsp.observer.UcspCallObserver;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;

import java.util.ArrayList;

/**
 * This class defines UcspCallManager
 */
public class UcspCallManager {

    private static final String TAG = "UcspCallManager";

    /**
     * Volatile so that a thread seeing a non-null value in the unlocked first check of getInstance
     * also sees the fully constructed object.
     */
    private static volatile UcspCallManager instance;

    /**
     * Limit in bytes from String.getBytes() with the platform default charset, not in characters.
     * Under UTF-8 a 64-letter ASCII id passes, while 22 three-byte characters make 66 bytes and
     * are rejected.
     */
    private static final int MAX_LENGTH = 64;

    /**
     * Read by onCallCapabilityReq and onCallEventNotify. It is null until setUcspCallObserver is
     * called, and each later call replaces the previous observer rather than adding one.
     */
    private UcspCallObserver ucspCallObserver;

    /**
     * Constructor
     */
    private UcspCallManager() {

    }

    /**
     * getInstance
     *
     * @return UcspCallManager
     */
    public static UcspCallManager getInstance() {
        // The unlocked check lets every call after the first return without taking the class lock.
        if (instance == null) {
            synchronized (UcspCallManager.class) {
                // Rechecked under the lock because two threads can both pass the outer check;
                // without this each would build its own instance.
                if (instance == null) {
                    instance = new UcspCallManager();
                }
            }
        }
        return instance;
    }

    /**
     * acceptCall
     *
     * @param callID String
     * @param mediaType int
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean acceptCall(String callID, int mediaType) throws SdkException {
        // Arguments are logged before validation, so calls later rejected with SdkException still
        // show up in the log.
        SdkLog.i(TAG, "acceptCall callID[" + callID + "] theMediaType[" + mediaType + "]");
        if (StringUtils.isEmpty(callID)) {
            // Once any check throws, the native function is never called.
            throw new SdkException("callID is empty");
        }
        // Runs after the emptiness check; an id of exactly 64 bytes is accepted, while 65 bytes
        // throws.
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // A false from native is logged and returned, not turned into an exception, so callers
        // must test the return value.
        boolean result = JniNative.jniUcspAcceptCall(callID, mediaType);
        SdkLog.i(TAG, "acceptCall result[" + result + "]");
        return result;
    }

    /**
     * addMember
     *
     * @param callID String
     * @param memberUri String
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean addMember(String callID, String memberUri) throws SdkException {
        SdkLog.i(TAG, "addMember callID[" + callID + "] memberUri[" + memberUri + "]");
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // memberUri gets the same two checks as callID, and the first failing check of the four
        // decides which message is thrown.
        if (StringUtils.isEmpty(memberUri)) {
            throw new SdkException("memberUri is empty");
        }
        if (memberUri.getBytes().length > MAX_LENGTH) {
            throw new SdkException("memberUri length more than 64 bytes");
        }
        // Both ids reach native only after all four checks pass, so a false here comes from
        // native, not from validation.
        boolean result = JniNative.jniAddMember(callID, memberUri);
        SdkLog.i(TAG, "addMember result[" + result + "]");
        return result;
    }

    /**
     * continueCall
     *
     * @param callID String
     * @param isCancel boolean
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean continueCall(String callID,boolean isCancel) throws SdkException {
        SdkLog.i(TAG, "continueCall callID[" + callID + "] isCancel[" + isCancel + "]");
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // isCancel is passed through unchanged; the Java side applies no rule tied to it.
        boolean result = JniNative.jniContinueCall(callID, isCancel);
        SdkLog.i(TAG, "continueCall result[" + result + "]");
        return result;
    }

    /**
     * createCall
     *
     * @param reqID String
     * @param createCallAPITrans CreateCallAPITrans
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean createCall(String reqID, CreateCallAPITrans createCallAPITrans) throws SdkException {
        SdkLog.i(TAG, "createCall reqId[" + reqID + "] createCallAPITrans[" + createCallAPITrans+ "]");
        // reqID is only tested for emptiness, with no 64-byte limit, and the fields inside
        // createCallAPITrans are not checked here.
        if (StringUtils.isEmpty(reqID)) {
            throw new SdkException("reqId is empty");
        }
        if (createCallAPITrans == null) {
            throw new SdkException("createCallAPITrans is null");
        }

        boolean result = JniNative.jniUcspCreateCall(reqID, createCallAPITrans);
        SdkLog.i(TAG, "createCall result[" + result + "]");
        return result;
    }

    /**
     * deleteMember
     *
     * @param callID String
     * @param memberUri String
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean deleteMember(String callID,String memberUri) throws SdkException {
        SdkLog.i(TAG, "deleteMember callID[" + callID + "] memberUri[" + memberUri + "]");
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // As in addMember, an empty memberUri is refused here, not merely a null one.
        if (StringUtils.isEmpty(memberUri)) {
            throw new SdkException("memberUri is empty");
        }
        if (memberUri.getBytes().length > MAX_LENGTH) {
            throw new SdkException("memberUri length more than 64 bytes");
        }
        boolean result = JniNative.jniDeleteMember(callID, memberUri);
        SdkLog.i(TAG, "deleteMember result[" + result + "]");
        return result;
    }

    /**
     * endCall
     *
     * @param callID String
     * @param isLeave boolean
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean endCall(String callID,boolean isLeave) throws SdkException {
        SdkLog.i(TAG, "endCall callID[" + callID + "] isLeave[" + isLeave + "]");
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // isLeave is forwarded as is; apart from that flag the Java side treats every endCall the
        // same.
        boolean result = JniNative.jniEndCall(callID, isLeave);
        SdkLog.i(TAG, "endCall result[" + result + "]");
        return result;
    }

    /**
     * endCallMember
     *
     * @param callID String
     * @param memberUri String
     * @param directDelete boolean
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean endCallMember(String callID, String memberUri, boolean directDelete) throws SdkException {
        SdkLog.i(TAG, "muteMember callID[" + callID + "] memberUri[" + memberUri + "] directDelete[" + directDelete + "]");
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // Only null is refused for memberUri, so an empty string passes on to native, unlike in
        // addMember and deleteMember.
        if (memberUri == null) {
            throw new SdkException("memberUri is null");
        }
        if (memberUri.getBytes().length > MAX_LENGTH) {
            throw new SdkException("memberUri length more than 64 bytes");
        }
        // directDelete reaches native untouched; no Java-side rule depends on it.
        boolean result = JniNative.jniEndCallMember(callID, memberUri, directDelete);
        SdkLog.i(TAG, "muteMember result[" + result + "]");
        return result;
    }


    /**
     * getMemberStatus
     *
     * @param confUri String
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean getMemberStatus(String confUri) throws SdkException {
        SdkLog.i(TAG, "getMemberStatus callID[" + confUri + "]");
        // confUri goes through the same empty and 64-byte checks as a call id elsewhere in this
        // class.
        if (StringUtils.isEmpty(confUri)) {
            throw new SdkException("callID is empty");
        }
        if (confUri.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        boolean result = JniNative.jniGetMemberStatus(confUri);
        SdkLog.i(TAG, "getMemberStatus result[" + result + "]");
        return result;
    }

    /**
     * muteMember
     *
     * @param callID String
     * @param memberUri String
     * @param isAll boolean
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean muteMember(String callID, String memberUri, boolean isAll) throws SdkException {
        SdkLog.i(TAG, "muteMember callID[" + callID + "] memberUri[" + memberUri + "] isAll[" + isAll + "]");
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // As in endCallMember, memberUri may be empty but not null, and isAll is forwarded without
        // being compared to memberUri.
        if (memberUri == null) {
            throw new SdkException("memberUri is null");
        }
        if (memberUri.getBytes().length > MAX_LENGTH) {
            throw new SdkException("memberUri length more than 64 bytes");
        }
        boolean result = JniNative.jniMuteMember(callID, memberUri, isAll);
        SdkLog.i(TAG, "muteMember result[" + result + "]");
        return result;
    }

    /**
     * onCallCapabilityReq
     *
     * @param callCapabilityReqPara CallCapabilityReqPara
     * @return long
     */
    public long onCallCapabilityReq(CallCapabilityReqPara callCapabilityReqPara) {
        // Returns -1 when no observer is set; otherwise the observer's own long value is handed
        // straight back to the caller.
        if (ucspCallObserver == null) {
            SdkLog.e(TAG, "onCallCapabilityReq ucspObserver is null return");
            return -1;
        }
        // Logged only after the null check, so a missing observer leaves just the error line.
        SdkLog.i(TAG, "onCallCapabilityReq callCapabilityReqPara[" + callCapabilityReqPara + "]");
        // Nothing wraps this call, so an exception thrown by the observer propagates to whoever
        // invoked onCallCapabilityReq.
        return ucspCallObserver.onCallCapabilityReq(callCapabilityReqPara);
    }

    /**
     * onCallEventNotify
     *
     * @param callEventNotifyPara CallEventNotifyPara
     */
    public void onCallEventNotify(CallEventNotifyPara callEventNotifyPara) {
        // With no observer the event is dropped after an error log; nothing keeps it for an
        // observer set later.
        if (ucspCallObserver == null) {
            SdkLog.e(TAG, "onCallEventNotify ucspObserver is null return");
            return;
        }
        SdkLog.i(TAG, "onCallEventNotify callEventNotifyPara[" + callEventNotifyPara + "]");
        // The observer runs on the calling thread, and any exception it throws propagates to the
        // caller.
        ucspCallObserver.onCallEventNotify(callEventNotifyPara);
    }

    /**
     * onConferenceInfoNotify
     *
     * @param callID String
     * @param notifyType int
     * @param notifyInfo String
     * @return boolean
     */
    public boolean onConferenceInfoNotify(String callID, int notifyType, String notifyInfo) {
        // No argument is validated and no SdkException is declared, so callID, notifyType and
        // notifyInfo, null included, go to native as given.
        SdkLog.i(TAG, "onConferenceInfoNotify callID[" + callID + "] NotifyType[" + notifyType + "] notifyInfo[" + notifyInfo + "]");
        boolean result = JniNative.jniOnConferenceInfoNotify(callID, notifyType, notifyInfo);
        SdkLog.i(TAG, "onConferenceInfoNotify result[" + result + "]");
        return result;
    }


    /**
     * onGetMemberStatusNotify
     *
     * @param callID String
     * @param memberList ArrayList<UcspCallConfMemberInfo>
     * @param memberCount int
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean onGetMemberStatusNotify(String callID, ArrayList<UcspCallConfMemberInfo> memberList, int memberCount)
            throws SdkException {
        SdkLog.i(TAG, "onGetMemberStatusResult callID[" + callID + "] memberList[" + memberList + "] memberCount[" + memberCount + "]");
        // Only the list is null-checked. callID may be null, and memberCount is sent as given
        // without being compared to memberList.size().
        if (memberList == null) {
            throw new SdkException("memberList is null");
        }
        boolean result = JniNative.jniOnGetMemberStatusNotify(callID, memberList, memberCount);
        SdkLog.i(TAG, "onGetMemberStatusResult result[" + result + "]");
        return result;
    }

    /**
     * onSecondaryVideoStatusChangedNotify
     *
     * @param callID String
     * @param open boolean
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean onSecondaryVideoStatusChangedNotify(String callID, boolean open) throws SdkException {
        SdkLog.i(TAG, "onSecondaryVideoStatusChangedNotify callID[" + callID + "] open[" + open + "]");
        // callID is refused only when null, so an empty id or one over 64 bytes passes to native.
        if (callID == null) {
            throw new SdkException("callID is null");
        }
        boolean jniResult = JniNative.jniOnSecondaryVideoStatusChangedNotify(callID, open);
        SdkLog.i(TAG, "onSecondaryVideoStatusChangedNotify result[" + jniResult + "]");
        return jniResult;
    }


    /**
     * onVT100CallStatusNotify
     *
     * @param callID String
     * @param status int
     * @param callType int
     * @param remoteNumber String
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean onVT100CallStatusNotify(String callID, int status, int callType, String remoteNumber)
            throws SdkException {
        SdkLog.i(TAG, "onVT100CallStatusNotify callID[" + callID + "] status[" + status + "] callType[" + callType
                + "] remoteNumber[" + remoteNumber + "]");
        if (callID == null) {
            throw new SdkException("callID is null");
        }
        // A callID of exactly 64 bytes still passes, since only lengths above MAX_LENGTH throw.
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // remoteNumber is only null-checked here, with no length limit, unlike in
        // onVT100SomeOneInviteNotify.
        if (remoteNumber == null) {
            throw new SdkException("remoteNumber is null");
        }

        boolean result = JniNative.jniOnVT100CallStatusNotify(callID, status, callType, remoteNumber);
        SdkLog.i(TAG, "onVT100CallStatusNotify result[" + result + "]");
        return result;
    }


    /**
     * onVT100LoginResult
     *
     * @param reqId String
     * @param result int
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean onVT100LoginResult(String reqId, int result) throws SdkException {
        SdkLog.i(TAG, "onVT100LoginResult reqId[" + reqId + "] resultCode[" + result + "]");
        // reqId is the only argument checked; the int result is forwarded whatever its value.
        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is null");
        }

        // The local is named jniResult because the parameter result already holds the login result
        // code sent to native.
        boolean jniResult = JniNative.jniOnVT100LoginResult(reqId, result);
        SdkLog.i(TAG, "onVT100LoginResult result[" + jniResult + "]");
        return jniResult;
    }

    /**
     * onVT100SomeOneInviteNotify
     *
     * @param callID String
     * @param callType int
     * @param remoteNumber String
     * @param caller String
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean onVT100SomeOneInviteNotify(String callID, int callType, String remoteNumber, String caller)
            throws SdkException {
        SdkLog.i(TAG, "onVT100SomeOneInviteNotify callID[" + callID + "] callType[" + callType
                + "] remoteNumber[" + remoteNumber + "] caller[" + caller + "]");
        // All three strings must be non-null and at most 64 bytes. Checks run in the order callID,
        // remoteNumber, caller, and the first failure decides the exception message.
        if (callID == null) {
            throw new SdkException("callID is null");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        if (remoteNumber == null) {
            throw new SdkException("remoteNumber is null");
        }
        if (remoteNumber.getBytes().length > MAX_LENGTH) {
            throw new SdkException("remoteNumber length more than 64 bytes");
        }
        if (caller == null) {
            throw new SdkException("caller is null");
        }
        if (caller.getBytes().length > MAX_LENGTH) {
            throw new SdkException("caller length more than 64 bytes");
        }


        // callType is not range-checked, so any int reaches native.
        boolean result = JniNative.jniOnVT100SomeOneInviteNotify(callID, callType, remoteNumber, caller);
        SdkLog.i(TAG, "onVT100SomeOneInviteNotify result[" + result + "]");
        return result;
    }

    /**
     * onVT100VideoAudioChangeNotify
     *
     * @param callID String
     * @param changeDirection int
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean onVT100VideoAudioChangeNotify(String callID, int changeDirection)
            throws SdkException {
        SdkLog.i(TAG, "onVT100VideoAudioChangeNotify callID[" + callID + "] changeDirection[" + changeDirection + "]");
        // Null rather than emptiness is tested, so an empty callID of zero bytes passes both
        // checks.
        if (callID == null) {
            throw new SdkException("callID is null");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }

        // changeDirection can be any int; no range check happens before native sees it.
        boolean result = JniNative.jniOnVT100VideoAudioChangeNotify(callID, changeDirection);
        SdkLog.i(TAG, "onVT100VideoAudioChangeNotify result[" + result + "]");
        return result;
    }



    /**
     * rejectCall
     *
     * @param callID String
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean rejectCall(String callID) throws SdkException {
        SdkLog.i(TAG, "rejectCall callID[" + callID + "]");
        // Same callID rules as acceptCall: non-empty and at most 64 bytes.
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        boolean result = JniNative.jniUcspRejectCall(callID);
        SdkLog.i(TAG, "rejectCall result[" + result + "]");
        return result;
    }

    /**
     * setCallServerInfo
     *
     * @param callServerInfoList ArrayList<CallServerInfo>
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean setCallServerInfo(ArrayList<CallServerInfo> callServerInfoList) throws SdkException {
        SdkLog.i(TAG, "setCallServerInfo callServerInfoList[" + callServerInfoList + "]");

        // Only a null list is refused; an empty list, or null entries inside it, reach native
        // unchecked.
        if (callServerInfoList == null) {
            throw new SdkException("callServerInfoList is null");
        }
        boolean result = JniNative.jniSetCallServerInfo(callServerInfoList);
        SdkLog.i(TAG, "setCallServerInfo result[" + result + "]");
        return result;
    }

    /**
     * setUcspCallObserver
     * 
     * @param ucspCallObserver UcspCallObserver
     */
    public void setUcspCallObserver(UcspCallObserver ucspCallObserver) {
        // Passing null is allowed; afterwards onCallCapabilityReq returns -1 and onCallEventNotify
        // drops events until a new observer is set.
        this.ucspCallObserver = ucspCallObserver;
    }

    /**
     * unMuteMember
     *
     * @param callID String
     * @param memberUri String
     * @param isAll boolean
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean unMuteMember(String callID,String memberUri, boolean isAll) throws SdkException {
        SdkLog.i(TAG, "unMuteMember callID[" + callID + "] memberUri[" + memberUri + "] isAll[" + isAll + "]");
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }
        // An empty memberUri is accepted, matching muteMember; only null is refused.
        if (memberUri == null) {
            throw new SdkException("memberUri is null");
        }
        if (memberUri.getBytes().length > MAX_LENGTH) {
            throw new SdkException("memberUri length more than 64 bytes");
        }

        boolean result = JniNative.jniUnMuteMember(callID, memberUri, isAll);
        SdkLog.i(TAG, "unMuteMember result[" + result + "]");
        return result;
    }

    /**
     * video2Audio
     *
     * @param callID String
     * @return boolean
     * @throws SdkException Exception
     */
    public boolean video2Audio(String callID) throws SdkException {
        SdkLog.i(TAG, "video2Audio callID[" + callID + "]");
        if (StringUtils.isEmpty(callID)) {
            throw new SdkException("callID is empty");
        }
        // Same callID checks as rejectCall; native receives only the id, with no media type
        // argument.
        if (callID.getBytes().length > MAX_LENGTH) {
            throw new SdkException("callID length more than 64 bytes");
        }

        boolean result = JniNative.jniVideo2Audio(callID);
        SdkLog.i(TAG, "video2Audio result[" + result + "]");
        return result;
    }
}
