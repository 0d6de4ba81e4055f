// Stands in for the native SDK's conference control (the ConferenceAgentNative natives of
// libVTCoreSDK_JNI and ConfControlSDK): booking, lists, members and streams of the stand-in
// engine's meetings. The arguments are named as the callers pass them.
package com.talletia.ucsp.vtcoresdk.jni;

import com.talletia.ucsp.vtcoresdk.jni.conference.ConfInfoBase;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfMemberInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfRecordList;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.HistoryConfInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;

@Implements(ConferenceAgentNative.class)
public class ShadowConferenceAgentNative {

    @Implementation
    protected static void initServerInfo(String host, String domain, int port) {
        StandInEngine.put("confCtrlServer", host + ":" + port + "@" + domain);
    }

    @Implementation
    protected static void initCurrentUserInfo(String name, String password) {
        StandInEngine.put("confCtrlUser", name);
    }

    @Implementation
    protected static void setServerIP(String ip) {
        StandInEngine.put("confCtrlServerIp", ip);
    }

    @Implementation
    protected static void setConfNumber(String confNumber) {
        StandInEngine.put("confCtrlNumber", confNumber);
    }

    /** The Java side hands over a status object for the engine to learn its class; kept as is. */
    @Implementation
    protected static void testClassLoader(ConferenceStatusInfo statusInfo) {
        StandInEngine.put("statusClass", statusInfo.getClass().getName());
    }

    /** Called as (members "n@domain,...", media type 0/1, password, subject): starts a meeting. */
    @Implementation
    protected static void createConference(String numbers, int confType, String password, String subject) {
        StandInEngine.createConference(numbers, confType, password, subject);
    }

    /** "200" booked, "10000004" bad subject/time/duration, "10001706" start passed. */
    @Implementation
    protected static String SetOrderConfInfo(OrderConfInfo orderinfo) {
        return StandInEngine.order(orderinfo);
    }

    @Implementation
    protected static String SetOrderConfInfoV2(OrderConfInfo orderInfo) {
        return StandInEngine.order(orderInfo);
    }

    /** Called as (conference id, new order): 0 modified, 18000528 not modifiable. */
    @Implementation
    protected static int ModifyConferenceReserved(String confId, OrderConfInfo orderinfo) {
        return StandInEngine.modifyOrder(confId, orderinfo);
    }

    @Implementation
    protected static int ModifyConferenceReservedV2(String confId, OrderConfInfo order) {
        return StandInEngine.modifyOrder(confId, order);
    }

    /** Called as (server address, conference id or number): 0 cancelled, 18000528 not found. */
    @Implementation
    protected static int CancelOrderConf(String serverAddress, String confIdOrNumber) {
        return StandInEngine.cancelOrder(confIdOrNumber);
    }

    /** 3 running, 4 booked for later, 5 live now, 6 live later. */
    @Implementation
    protected static ArrayList<OrderConfInfo> getConfListByConfType(int confType) {
        return StandInEngine.confList(confType);
    }

    @Implementation
    protected static ArrayList<OrderConfInfo> getConfListByConfTypeV2(int confType) {
        return StandInEngine.confList(confType);
    }

    @Implementation
    protected static String getVirtualPublicConfList(String userId, int nStartTime) {
        return StandInEngine.publicRooms();
    }

    /** Called as (conference id, list type). */
    @Implementation
    protected static ArrayList<ConfMemberInfo> getConfMemberInfo(String confId, int type) {
        return StandInEngine.members(confId);
    }

    /** Called as (conference number, conference id). */
    @Implementation
    protected static ArrayList<ConfMemberInfo> GetMemByConfDetail(String confNumber, int confId) {
        return StandInEngine.members(confNumber);
    }

    /** Called as (server address, conference number): the members, comma-separated. */
    @Implementation
    protected static String getOrderConfmem(String serverAddress, String confNumber) {
        return StandInEngine.membersText(confNumber);
    }

    @Implementation
    protected static ArrayList<HistoryConfInfo> GetHistoryConfRecord(int sortType, String startTime, String endTime,
                                                                    int startIndex, int count) {
        return StandInEngine.history(startIndex, count);
    }

    @Implementation
    protected static ArrayList<ConfRecordList> GetConfLiveRecordList() {
        return StandInEngine.liveRecords();
    }

    // ---- the running meeting

    @Implementation
    protected static ConfInfoBase getConfInfo() {
        return StandInEngine.confInfo();
    }

    @Implementation
    protected static String GetConfPasswd() {
        return StandInEngine.confPassword();
    }

    @Implementation
    protected static ArrayList<ParticipantStatusBase> getTerminalList() {
        return StandInEngine.terminals();
    }

    @Implementation
    protected static boolean isChair() {
        return StandInEngine.isChair();
    }

    /** False in a two-party call, which has no conference control. */
    @Implementation
    protected static boolean isConfCtrlMeeting() {
        return StandInEngine.inConference();
    }

    @Implementation
    protected static void endConference(String confNumber) {
        StandInEngine.endConference(confNumber);
    }

    /** Called as (conference id, minutes to add): 0 for the chair, then onConferenceMessage(1, ..). */
    @Implementation
    protected static int prolongConference(String confId, int minutes) {
        return StandInEngine.prolong(confId, minutes);
    }

    /** Called as (conference uri, member uri, nickname). */
    @Implementation
    protected static int SetNickName(String confUri, String memberUri, String nickName) {
        return StandInEngine.setNickName(memberUri, nickName);
    }

    @Implementation
    protected static int NotifyParticipantCameraState(boolean bOpen) {
        return StandInEngine.setCameraState(bOpen);
    }

    @Implementation
    protected static void applyChairmanRight(String id) {
        StandInEngine.applyChair();
    }

    @Implementation
    protected static void changeChairmanRight(String id) {
        StandInEngine.changeChair(id);
    }

    @Implementation
    protected static void releaseChairman() {
        StandInEngine.releaseChair();
    }

    @Implementation
    protected static void deleteParticipant(String id) {
        StandInEngine.deleteParticipant(id);
    }

    /** Called as (name or number, number); each invited number gets onInviteResult. */
    @Implementation
    protected static void addMember(String names, String numbers) {
        StandInEngine.addMembers(names, numbers);
    }

    @Implementation
    protected static void muteParticipant(String id) {
        StandInEngine.mute(id, true);
    }

    @Implementation
    protected static void cancelMuteParticipant(String id) {
        StandInEngine.mute(id, false);
    }

    @Implementation
    protected static void muteAllParticipant() {
        StandInEngine.mute(null, true);
    }

    @Implementation
    protected static void cancelMuteAllParticipant() {
        StandInEngine.mute(null, false);
    }

    /** "lock" or "unlock"; reported by onQueryConfLocked. */
    @Implementation
    protected static void lockOrUnlockConf(String lock) {
        StandInEngine.lock("lock".equals(lock));
    }

    @Implementation
    protected static void SetConfCtrlMode(int mode) {
        StandInEngine.setControlMode(mode);
    }

    @Implementation
    protected static void setVideoNum(int nWidth, int nHeight) {
        StandInEngine.setPictures(nWidth);
    }

    @Implementation
    protected static void SetConfVideoShow(String uuid) {
        StandInEngine.setBroadcaster(uuid);
    }

    // ---- streams of the running meeting

    @Implementation
    protected static void svcRequestConferenceScreen(boolean enable) {
        StandInEngine.requestConferenceScreen(enable);
    }

    @Implementation
    protected static void svcRequestSubscribeScreen(ConferenceStreamInfo[] streams, int count, boolean enable) {
        StandInEngine.subscribe(streams, count, enable);
    }

    /** Each stream's addOrDel says whether it is added (1) or dropped (0). */
    @Implementation
    protected static void svcSubscribeStream(ConferenceStreamInfo[] streams, int count) {
        StandInEngine.subscribe(streams, count, null);
    }
}
