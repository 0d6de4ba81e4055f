/*
 * Forwards callbacks from the native layer to registered Java listeners. Each public static on*
 * method receives raw values and usually writes one line to logcat and the same text to
 * LoggerNative. It then hands performListener three things: the matching nested interface class,
 * that interface's method-name constant, and the same values. performListener passes them to one
 * shared DLListenerManager. Callers register with addListener and unregister with removeListener,
 * keyed by the nested interface class. Dispatch starts on the thread that called the on* method,
 * except when onQueryConfLocked finds no listener and defers once.
 */
package com.talletia.ucsp.vtcoresdk.jni;

import android.util.Log;

import com.talletia.ucsp.framework.foundation.DLListenerManager;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.LoudestTerminalInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.SvcStatisticsInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;

/**
 * Every member is static, so there is one registry per loaded class, shared by every caller in the
 * process.
 */
public class EventCenterNotifier {
    /**
     * The single registry behind add, remove and every dispatch; because it is static, a listener
     * registered anywhere receives events from each on* method that names its interface.
     */
    private static DLListenerManager __listenerManager = new DLListenerManager();
    /**
     * Used as the logcat tag and prefixed to every LoggerNative message, so both logs can be
     * filtered on the same text.
     */
    private static final String TAG = "[EventCenterNotifier] ";

    /**
     * The Class argument is the lookup key, and each dispatcher passes its own nested interface
     * class, so a listener must be added under that interface, for example
     * ICallStatusListener.class, to be reached by onCallStatus.
     */
    public static void addListener(Class<?> clazz, Object listener) {
        __listenerManager.addListener(clazz, listener);
    }

    /**
     * Pass the same class that was used when adding, since listeners are grouped by the class
     * given at registration.
     */
    public static void removeListener(Class<?> clazz, Object listener) {
        __listenerManager.removeListener(clazz, listener);
    }

    /**
     * The varargs call boxes primitives into an Object array: onCallStatus(3, 1, "8001") reaches
     * the manager as "onCallStatus" with {Integer 3, Integer 1, "8001"}, and each dispatcher lists
     * its values in the order its interface method declares them.
     */
    public static void performListener(Class<?> clazz, String methodName, Object... arg) {
        __listenerManager.performListener(clazz, methodName, arg);
    }

    /**
     * Shows the pattern most dispatchers below follow: one logcat line, the same text to
     * LoggerNative, then dispatch from the calling thread.
     */
    public static void onLoginResult(int result) {
        Log.d(TAG, " JAVA onLoginResult  result_=" + result);
        LoggerNative.info(TAG + " JAVA onLoginResult  result_=" + result);
        performListener(ILoginResultListener.class, ILoginResultListener.onLoginResultString, result);
    }

    public static void onLogOutResult(int result) {
        Log.d(TAG, " JAVA onLogOutResult  result_=" + result);
        LoggerNative.info(TAG + " JAVA onLogOutResult  result_=" + result);
        performListener(ILogOutResultListener.class, ILogOutResultListener.onLogOutResultString, result);
    }

    public static void onSipRegisterStatus(int status, String number) {
        Log.d(TAG, " JAVA onSipRegisterStatus  status_=" + status + "  number=" + number);
        LoggerNative.info(TAG + " JAVA onSipRegisterStatus  status_=" + status + "  number=" + number);
        performListener(ISipRegisterStatusListener.class, ISipRegisterStatusListener.onSipRegisterStatusString, status, number);
    }

    public static void onCallStatus(int status, int type, String number) {
        Log.d(TAG, " JAVA onCallStatus  status_=" + status + "  type=" + type + "  number=" + number);
        LoggerNative.info(TAG + " JAVA onCallStatus  status_=" + status + "  type=" + type + "  number=" + number);
        performListener(ICallStatusListener.class, ICallStatusListener.onCallStatusString, status, type, number);
    }

    public static void onQueryChairStatus(int isChair) {
        Log.d(TAG, " JAVA onQueryChairStatus  isChair=" + isChair);
        LoggerNative.info(TAG + " JAVA onQueryChairStatus  isChair=" + isChair);
        performListener(IQueryChairStatusListener.class, IQueryChairStatusListener.onQueryChairStatusString, isChair);
    }

    /**
     * Unlike the other dispatchers, this one may deliver later on an RxJava io thread instead of
     * the caller's thread, depending on the registration check below.
     */
    public static void onQueryConfLocked(int isLocked) {
        Log.d(TAG, " JAVA onQueryConfLocked  isLocked=" + isLocked);
        LoggerNative.info(TAG + " JAVA onQueryConfLocked  isLocked=" + isLocked);

        // Give listeners a short moment to register before dispatching
        ArrayList<Object> listeners = __listenerManager.getListeners(IQueryConfLockedListener.class);
        // The wait happens only once, and only when nothing is registered at that moment. It
        // runs on a background thread for 200 ms, so the native callback thread is not blocked.
        // Nothing is checked afterwards: if the list is still empty, dispatch goes ahead with no
        // receiver.
        if ((listeners == null) || (listeners.isEmpty())) {
            // The lambda captures isLocked, so the delayed call still delivers this callback's
            // value even if another onQueryConfLocked arrives during the 200 ms; listeners then
            // run on an io-pool thread.
            Schedulers.io().scheduleDirect(() -> performListener(IQueryConfLockedListener.class,
                    IQueryConfLockedListener.onQueryConfLockedString, isLocked), 200, TimeUnit.MILLISECONDS);
            // Returning here keeps the event from being dispatched twice, once now and once after
            // the delay.
            return;
        }

        // At least one listener is registered, so dispatch happens at once from the calling
        // thread, as in every other method.
        performListener(IQueryConfLockedListener.class, IQueryConfLockedListener.onQueryConfLockedString, isLocked);
    }

    public static void onIncomingCall(int type, String remoteNumber, String caller) {
        Log.d(TAG, " JAVA onIncomingCall  type_=" + type + "  remoteNumber_=" + remoteNumber + "caller_=" + caller);
        LoggerNative.info(TAG + " JAVA onIncomingCall  type_=" + type + "  remoteNumber_=" + remoteNumber + "caller_=" + caller);
        performListener(IIncomingCallListener.class, IIncomingCallListener.onIncomingCallString, type, remoteNumber, caller);
    }

    /**
     * Logs nothing, unlike most dispatchers; forwards all 16 values unchanged in
     * IAudioInfoListener.onAudioInfo's order, where id and name are the only strings and sit fifth
     * and sixth.
     */
    public static void onAudioInfo(int type, int status, int codec, int channel, String id, String name,
                                   int bitRate, int volume, int sampleRate, int level, int gain, int delay, int jitter, int loss, int packet, int overTimeNum) {
        performListener(IAudioInfoListener.class, IAudioInfoListener.onAudioInfoString, type, status, codec, channel,
                id, name, bitRate, volume, sampleRate, level, gain, delay, jitter, loss, packet, overTimeNum);
    }

    /**
     * Forwards 23 values with no logging; the order differs from onSecondVideoInfo, which starts
     * with id, puts status third, has no type or quality, and adds imageRightTop.
     */
    public static void onMainVideoInfo(int type, String id, String name, int width, int height, int frameRate, int bitRate,
                                       int codec,  int profile, int level,
                                       int quality, String resolution, String format, int channelID, int status, int imagePort, int imageLeft, int imageTop, int imageRight,
                                       int imageBottom, int imageBottomRight, int imageLeftTop, int imageBottomLeft) {
        performListener(IMainVideoInfoListener.class, IMainVideoInfoListener.onMainVideoInfoString, type, id, name, width, height, frameRate, bitRate, codec, profile, level, quality, resolution, format, channelID, status,
                imagePort, imageLeft, imageTop, imageRight, imageBottom, imageBottomRight, imageLeftTop, imageBottomLeft);
    }
    /**
     * Forwards 22 values with no logging. The image coordinates follow channelID in the same order
     * as the main-video callback, and imageRightTop is added at the end.
     */
    public static void onSecondVideoInfo(String id, String name, int status, int width, int height, int frameRate, int bitRate,
                                       int codec,  int profile, int level,
                                       String resolution, String format, int channelID, int imagePort, int imageLeft, int imageTop, int imageRight,
                                       int imageBottom, int imageBottomRight, int imageLeftTop, int imageBottomLeft, int imageRightTop) {
        performListener(ISecondVideoInfoListener.class, ISecondVideoInfoListener.onSecondVideoInfoString, id, name, status, width, height, frameRate, bitRate, codec, profile, level, resolution,format, channelID,
                imagePort, imageLeft, imageTop, imageRight, imageBottom, imageBottomRight, imageLeftTop, imageBottomLeft, imageRightTop);
    }
    public static void onInviteResult(int result_,String pszName_) {
        Log.d(TAG, " JAVA onInviteResult  result_=" + result_ + "  pszName_=" + pszName_);
        LoggerNative.info(TAG + " JAVA onInviteResult  result_=" + result_ + "  pszName_=" + pszName_);
        performListener(IInviteResultListener.class, IInviteResultListener.onInviteResultString, result_,pszName_);
    }

    public static void onSecondaryVideoStatus(int result_) {
        Log.d(TAG, " JAVA onSecondaryVideoStatus  status_=" + result_);
        LoggerNative.info(TAG + " JAVA onSecondaryVideoStatus  status_=" + result_);
        performListener(ISecondaryVideoStatusListener.class, ISecondaryVideoStatusListener.onSecondaryVideoStatusString, result_);
    }

    public static void onSecondaryVideoApplyResult(int nConfID, int nResult) {
        Log.d(TAG, " JAVA onSecondaryVideoApplyResult  nConfID=" + nConfID + "   nResult = " + nResult);
        LoggerNative.info(TAG + " JAVA onSecondaryVideoApplyResult  nConfID=" + nConfID + "   nResult = " + nResult);
        performListener(ISecondaryVideoApplyResListener.class, ISecondaryVideoApplyResListener.onSecondaryVideoApplyResultString, nConfID, nResult);
    }

    /**
     * Routes to the lower-case-named onUploadLogListener interface. onTmmbrInfo,
     * onNetStatusResult, onHowlingDet, onNotifyNetQuality and onRecvNewIFrame also route to
     * lower-case-named interfaces.
     */
    public static void onUploadLog(int result_) {
        Log.d(TAG, " JAVA onUploadLog  result_=" + result_);
        LoggerNative.info(TAG + " JAVA onUploadLog  result_=" + result_);
        performListener(onUploadLogListener.class, onUploadLogListener.onUploadLogString, result_);
    }

    public static void onTmmbrInfo(int result_) {
        Log.d(TAG, " JAVA onTmmbrInfo  result_=" + result_);
        LoggerNative.info(TAG + " JAVA onTmmbrInfo  result_=" + result_);
        performListener(onTmmbrListener.class, onTmmbrListener.onTmmbrInfoString, result_);
    }

    public static void onNetStatusResult(int result_) {
        Log.d(TAG, " JAVA onNetStatusResult  result_=" + result_);
        LoggerNative.info(TAG + " JAVA onNetStatusResult  result_=" + result_);
        performListener(onNetStatusResultListener.class, onNetStatusResultListener.onNetStatusResultString, result_);
    }

    /**
     * Logs nothing. One call carries four int values, and nothing here collects them into a list;
     * each call reaches listeners separately.
     */
    public static void onLoudestUserList(int endPointNum, int ssrc, int second, int dB) {
        performListener(ILoudestUserListListener.class, ILoudestUserListListener.onLoudestUserListString, endPointNum, ssrc, second, dB);
    }

    /**
     * Only a count arrives here, and listeners receive just that int, not the conferences
     * themselves.
     */
    public static void onOrderConfList(int confCount) {
        Log.d(TAG, " JAVA onOrderConfList  size=" + confCount);
        LoggerNative.info(TAG + " JAVA onOrderConfList  size=" + confCount);
        performListener(IOrderConfListListener.class, IOrderConfListListener.onOrderConfListString, confCount);
    }

    public static void onNetworkCheckResult(int usState) {
        Log.d(TAG, " JAVA onNetworkCheckResult  result_=" + usState);
        LoggerNative.info(TAG + " JAVA onNetworkCheckResult  result_=" + usState);
        performListener(INetworkCheckListener.class, INetworkCheckListener.onNetworkCheckResultString, usState);
    }

    /**
     * Only result_ is logged, but type is still passed to listeners as the second argument.
     */
    public static void onAvChangeResult(int result_,int type) {
        Log.d(TAG, " JAVA onAvChangeResult  result=" + result_);
        LoggerNative.info(TAG + " JAVA onAvChangeResult  result=" + result_);
        performListener(IAvChangeResultListener.class, IAvChangeResultListener.onAvChangeResultString, result_, type);
    }

    public static void onApplyChairResult(int result_) {
        Log.d(TAG, " JAVA onApplyChairResult  result=" + result_);
        LoggerNative.info(TAG + " JAVA onApplyChairResult  result=" + result_);
        performListener(IApplyChairResultListener.class, IApplyChairResultListener.onApplyChairResultString, result_);
    }

    public static void onChangeChairResult(int result_) {
        Log.d(TAG, " JAVA onChangeChairResult  result=" + result_);
        LoggerNative.info(TAG + " JAVA onChangeChairResult  result=" + result_);
        performListener(IChangeChairResultListener.class, IChangeChairResultListener.onChangeChairResultString, result_);
    }

    public static void onLiveRequest(int status_, int result_, String sid_) {
        Log.d(TAG, " JAVA onLiveRequest  status_=" + status_ + "  result_ =" + result_ + "  sid_ = " + sid_);
        LoggerNative.info(TAG + "JAVA onLiveRequest  status_=" + status_ + "  result_ =" + result_ + "  sid_ = " + sid_);
        performListener(ILiveRequestListener.class, ILiveRequestListener.onLiveRequestString, status_, result_, sid_);
    }

    public static void onLiveRequestQryRes(int status_, int stype_) {
        Log.d(TAG, " JAVA onLiveRequestQryRes  status_=" + status_ + "  stype_ =" + stype_);
        LoggerNative.info(TAG + "JAVA onLiveRequestQryRes  status_=" + status_ + "  stype_ =" + stype_);
        performListener(ILiveRequestQryResListener.class, ILiveRequestQryResListener.onLiveRequestQryResString, status_, stype_);
    }
    /**
     * Dispatches through onHowLingDetListener. That interface's constant holds "onHowlingDet",
     * which follows the method's capitalisation rather than the interface name's.
     */
    public static void onHowlingDet(int status_) {
        Log.d(TAG, " JAVA onHowlingDet  result_=" + status_);
        LoggerNative.info(TAG + " JAVA onHowlingDet result_=" + status_);
        performListener(onHowLingDetListener.class, onHowLingDetListener.onHowLingDetString, status_);
    }

    public static void onScreenModeResult(int status_) {
        Log.d(TAG, " JAVA onScreenModeResult  result=" + status_);
        LoggerNative.info(TAG + " JAVA onScreenModeResult  result=" + status_);
        performListener(IScreenModeResultListener.class, IScreenModeResultListener.onScreenModeResultString, status_);
    }

    /**
     * Logs only through LoggerNative, not logcat. The coordinates are passed in left, right,
     * bottom, top order, the same order IAudio-style listener methods here declare them in
     * IOverlayPictureInfoListener.
     */
    public static void onOverlayPictureInfo(int result_, int width_, int height_, int objectcount_, int id_, int left_, int right_, int bottom_, int top_, String url_) {

        LoggerNative.info(TAG + " JAVA onOverlayPictureInfo   result_=" + result_ + "  width_=" + width_
                + "  height_=" + height_ + "  objectcount_=" + objectcount_+ "  id_=" + id_
                + "  left_=" + left_ + "  right_=" + right_ + "  bottom_=" + bottom_+ "  top_=" + top_+ "  url_=" + url_);

        performListener(IOverlayPictureInfoListener.class, IOverlayPictureInfoListener.onOverlayPictureInfoString, result_, width_, height_, objectcount_,
                id_, left_, right_, bottom_, top_, url_);
    }

    /**
     * Logs nothing. The constant used is named ...Result, but it holds the method name
     * onNotifyNetQuality, as the other constants do.
     */
    public static void onNotifyNetQuality(int enNetQuality_) {
        performListener(onNotifyNetQualityListener.class, onNotifyNetQualityListener.onNotifyNetQualityResult, enNetQuality_);
    }

    public static void onRecvNewIFrame(int uiSSRC_, int enMediaType_) {
        performListener(onRecvNewIFrameListener.class, onRecvNewIFrameListener.onRecvNewIFrameResult, uiSSRC_, enMediaType_);
    }

    public static void onVideoCapChanged(int videoCap) {
        Log.d(TAG, " JAVA onVideoCapChanged  cap_=" + videoCap);
        LoggerNative.info(TAG + " JAVA onVideoCapChanged  cap_=" + videoCap);
        performListener(IVideoCapChangedListener.class, IVideoCapChangedListener.onVideoCapChangedString, videoCap);
    }

    /**
     * Logs nothing. messageType and messageInfo reach listeners exactly as received.
     */
    public static void onConferenceMessage(int messageType, String messageInfo) {
        performListener(OnConferenceMessageListener.class, OnConferenceMessageListener.onConferenceMessageResult,
                messageType, messageInfo);
    }

    /**
     * statusInfo must not be null: its getters run while the log line is built, so a null argument
     * throws NullPointerException before any listener is reached.
     */
    public static void onConferenceStatusChanged(ConferenceStatusInfo statusInfo) {
        String message = " JAVA onConferenceStatusChanged  status = " + statusInfo.getStatus()
                + ", type =" + statusInfo.getCallType()
                + ", number = " + statusInfo.getConferenceNumber()
                + ", confType = " + statusInfo.getConferenceType();
        Log.d(TAG, message);
        LoggerNative.info(TAG + message);
        performListener(OnConferenceStatusChangedListener.class,
                OnConferenceStatusChangedListener.onConferenceStatusChangedString, statusInfo);
    }

    /**
     * A null list is logged as length 0 but is still dispatched as null, so listeners must handle
     * null as well as an empty list.
     */
    public static void onConferenceScreenInfoChanged(List<ConferenceStreamInfo> streamInfoList) {
        String message = " JAVA onConferenceScreenInfoChanged  streamInfoList.length = "
                + (streamInfoList == null ? 0 : streamInfoList.size());
        Log.d(TAG, message);
        LoggerNative.info(TAG + message);
        performListener(OnConferenceScreenInfoChangedListener.class,
                OnConferenceScreenInfoChangedListener.OnConferenceScreenInfoChangedString, streamInfoList);
    }

    /**
     * Passes the object reference as given, with no logging or null check. onSvcStatisticsInfo and
     * onSvcAVChangeResult below behave the same way.
     */
    public static void onLoudestTerminalChanged(LoudestTerminalInfo terminalInfo) {
        performListener(OnLoudestTerminalChangedListener.class,
                OnLoudestTerminalChangedListener.onLoudestTerminalChangedString, terminalInfo);
    }

    public static void onSvcStatisticsInfo(SvcStatisticsInfo statisticsInfo) {
        performListener(OnSvcStatisticsInfoListener.class,
                OnSvcStatisticsInfoListener.onSvcStatisticsInfo, statisticsInfo);
    }

    /**
     * Separate from onAvChangeResult: it goes to OnSvcAVChangeResultListener and logs nothing,
     * although both carry a result and a type.
     */
    public static void onSvcAVChangeResult(int result, int type) {
        performListener(OnSvcAVChangeResultListener.class,
                OnSvcAVChangeResultListener.onSvcAVChangeResult, result, type);
    }


    /**
     * Each nested interface pairs one callback method with a String constant holding that method's
     * exact name. The matching dispatcher passes the constant to performListener, so the method
     * and its constant must be renamed together.
     */
    public interface ILoginResultListener {
        String onLoginResultString = "onLoginResult";
        void onLoginResult(int result);
    }

    public interface ILogOutResultListener {
        String onLogOutResultString = "onLogOutResult";
        void onLogOutResult(int result);
    }

    public interface ISipRegisterStatusListener {
        String onSipRegisterStatusString = "onSipRegisterStatus";
        void onSipRegisterStatus(int status, String number);
    }

    public interface ICallStatusListener {
        String onCallStatusString = "onCallStatus";
        void onCallStatus(int status, int type, String number);
    }

    public interface IVideoCapChangedListener {
        String onVideoCapChangedString = "onVideoCapChanged";
        void onVideoCapChanged(int videoCap);
    }

    public interface IIncomingCallListener {
        String onIncomingCallString = "onIncomingCall";
        void onIncomingCall(int type, String remoteNumber, String caller);
    }

    public interface IQueryChairStatusListener {
        String onQueryChairStatusString = "onQueryChairStatus";
        void onQueryChairStatus(int isChair);
    }

    /**
     * This is the only listener whose dispatcher briefly waits (off the calling thread) for a
     * registration before firing.
     */
    public interface IQueryConfLockedListener {
        String onQueryConfLockedString = "onQueryConfLocked";
        void onQueryConfLocked(int isLocked);
    }

    public interface IChangeChairResultListener {
        String onChangeChairResultString = "onChangeChairResult";

        void onChangeChairResult(int result);
    }

    public interface IApplyChairResultListener {
        String onApplyChairResultString = "onApplyChairResult";

        void onApplyChairResult(int result);
    }

    public interface IScreenModeResultListener {
        String onScreenModeResultString = "onScreenModeResult";

        void onScreenModeResult(int status_);
    }

    public interface IAvChangeResultListener {
        String onAvChangeResultString = "onAvChangeResult";

        void onAvChangeResult(int result_,int type);
    }

    public interface IInviteResultListener {
        String onInviteResultString = "onInviteResult";


        void onInviteResult(int result_,String pszName_);
    }

    public interface IMainVideoInfoListener {
        String onMainVideoInfoString = "onMainVideoInfo";

        void onMainVideoInfo(int type, String id, String name, int width, int height, int frameRate, int bitRate,
                                         int codec,  int profile, int level,
                                         int quality, String resolution, String format, int channelID, int status, int imagePort, int imageLeft, int imageTop, int imageRight,
                                         int imageBottom, int imageBottomRight, int imageLeftTop, int imageBottomLeft);
    }
    public interface ISecondVideoInfoListener {
        String onSecondVideoInfoString = "onSecondVideoInfo";

        void onSecondVideoInfo(String id, String name, int status, int width, int height, int frameRate, int bitRate,
                             int codec, int profile, int level,
                             String resolution, String format, int channelID, int imagePort, int imageLeft, int imageTop, int imageRight,
                             int imageBottom, int imageBottomRight, int imageLeftTop, int imageBottomLeft, int imageRightTop);
    }

    public interface IAudioInfoListener {
        String onAudioInfoString = "onAudioInfo";

        void onAudioInfo(int type, int status, int codec, int channel, String id, String name,
                                       int bitRate, int volume, int sampleRate, int level, int gain, int delay, int jitter, int loss, int packet, int overTimeNum);
    }

    public interface ISecondaryVideoStatusListener {
        String onSecondaryVideoStatusString = "onSecondaryVideoStatus";

        void onSecondaryVideoStatus(int result_);
    }

    public interface ISecondaryVideoApplyResListener {
        String onSecondaryVideoApplyResultString = "onSecondaryVideoApplyResult";

        void onSecondaryVideoApplyResult(int nConfID, int nResult);
    }

    public interface IOrderConfListListener {
        String onOrderConfListString = "onOrderConfList";

        void onOrderConfList(int confCount);
    }

    public interface onUploadLogListener {
        String onUploadLogString = "onUploadLog";
        void onUploadLog(int result_);
    }

    public interface onNetStatusResultListener {
        String onNetStatusResultString = "onNetStatusResult";

        void onNetStatusResult(int result_);
    }

    public interface onTmmbrListener {
        String onTmmbrInfoString = "onTmmbrInfo";

        void onTmmbrInfo(int result_);
    }

    public interface ILoudestUserListListener {
        String onLoudestUserListString = "onLoudestUserList";

        void onLoudestUserList(int endPointNum, int ssrc, int second, int dB);
    }

    public interface INetworkCheckListener{
        String onNetworkCheckResultString = "onNetworkCheckResult";

        void onNetworkCheckResult(int result_);
    }

    public interface ILiveRequestListener {
        String onLiveRequestString = "onLiveRequest";

        void onLiveRequest(int status_, int result_, String sid_);
    }

    public interface ILiveRequestQryResListener {
        String onLiveRequestQryResString = "onLiveRequestQryRes";

        void onLiveRequestQryRes(int status_, int stype_);
    }
    public interface onHowLingDetListener {
        /**
         * The value spells onHowlingDet with a lower-case l, matching the method below rather than
         * the interface name.
         */
        String onHowLingDetString = "onHowlingDet";

        void onHowlingDet(int result_);
    }

    public interface IOverlayPictureInfoListener {
        String onOverlayPictureInfoString = "onOverlayPictureInfo";

        void onOverlayPictureInfo(int result_,int width_, int height_, int objectcount_,int id_, int left_, int right_, int bottom_, int top_,String url_);
    }

    public interface onNotifyNetQualityListener {
        /**
         * Named ...Result, but its value is the method name, like the other constants here.
         */
        String onNotifyNetQualityResult = "onNotifyNetQuality";

        void onNotifyNetQuality(int enNetQuality_);
    }

    public interface onRecvNewIFrameListener {
        String onRecvNewIFrameResult = "onRecvNewIFrame";

        void onRecvNewIFrame(int uiSSRC_,int enMediaType_);
    }

    public interface OnConferenceMessageListener {
        String onConferenceMessageResult = "onConferenceMessage";

        void onConferenceMessage(int messageType, String messageInfo);
    }

    public interface OnConferenceStatusChangedListener {
        String onConferenceStatusChangedString = "onConferenceStatusChanged";

        void onConferenceStatusChanged(ConferenceStatusInfo statusInfo);
    }

    public interface OnConferenceScreenInfoChangedListener {
        /**
         * The constant's name starts with a capital O, but its value starts in lower case to match
         * the method name.
         */
        String OnConferenceScreenInfoChangedString = "onConferenceScreenInfoChanged";

        void onConferenceScreenInfoChanged(List<ConferenceStreamInfo> streamInfoList);
    }

    public interface OnLoudestTerminalChangedListener {
        String onLoudestTerminalChangedString = "onLoudestTerminalChanged";

        void onLoudestTerminalChanged(LoudestTerminalInfo loudestTerminalInfo);
    }

    public interface OnSvcStatisticsInfoListener {
        /**
         * The field and the method share the name onSvcStatisticsInfo. Java keeps fields and
         * methods in separate namespaces, so both compile, and the field holds the method's name.
         */
        String onSvcStatisticsInfo = "onSvcStatisticsInfo";

        void onSvcStatisticsInfo(SvcStatisticsInfo statisticsInfo);
    }

    public interface OnSvcAVChangeResultListener {
        /**
         * The field and the method share the name onSvcAVChangeResult, which compiles for the same
         * reason as in OnSvcStatisticsInfoListener.
         */
        String onSvcAVChangeResult = "onSvcAVChangeResult";

        void onSvcAVChangeResult(int result, int type);
    }
}
