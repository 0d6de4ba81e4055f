package com.talletia.truemeet.app.conf;

import android.app.ActivityManager;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.List;

/**
 * This is the conference call screen. Its core callbacks store their values or log them, then post
 * message codes to mUiHandlerMain.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener,
        View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener, EventCenterNotifier.ISecondVideoInfoListener,
        EventCenterNotifier.IAudioInfoListener, EventCenterNotifier.ISecondaryVideoStatusListener,
        EventCenterNotifier.IQueryConfLockedListener, EventCenterNotifier.IQueryChairStatusListener,
        EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IAvChangeResultListener,
        EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener,
        EventCenterNotifier.IScreenModeResultListener,EventCenterNotifier.onNetStatusResultListener,
        EventCenterNotifier.ISecondaryVideoApplyResListener,
        SelectImagesActivity.SelectImgListener,EventCenterNotifier.onTmmbrListener {
    /** 滤镜显示 */
    private static MagicCameraDisplay mMagicCameraDisplay;
    
    private String mConfNumber;
    private int mIntAudioRevRate;
    private int mIntAudioSendRate;
    private String mStrAudioRevFomat;
    private String mStrAudioSendFomat;
    private int mIntAudioRevNetJiiter;
    private int mIntAudioSendNetJiiter;
    private int mIntAudioRevNetDelay;
    private int mIntAudioSendNetDelay;
    private int mIntAudioRevNetLostPktRate;
    private int mIntAudioSendNetLostPktRate;
    private int mIntAudioRevActLostPktRate;
    private int mIntAudioSendActLostPktRate;
    private int mIntAudioRevLostPktNum;
    private int mIntAudioSendLostPktNum;
    private int mIntAudioRevBandWidth;
    private int mIntAudioSendBandWidth;
    private boolean mIsConnectMic=false;

    private final Handler mUiHandlerMain = new MyHandler(this);

    public boolean ismIsConnectMic() {
        return mIsConnectMic;
    }

    public void listActivity(){
        // This logs at most 30 tasks. Since Android 5.0, getRunningTasks may return only this
        // app's own tasks.
        ActivityManager activityManager = (ActivityManager) super.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentTasks = activityManager
                .getRunningTasks(30);
        for (ActivityManager.RunningTaskInfo ti : recentTasks) {

            LoggerNative.info("[VideoActivity] 【Running topActivity id=" + ti.id
                    + "】," + ti.topActivity.getClassName());
            LoggerNative.info("[VideoActivity] 【Running baseActivity id=" + ti.id
                    + "】," + ti.baseActivity.getClassName());

        }
    }

    @Override
    public void onApplyChairResult(int retCode) {
        LoggerNative.info("VideoActivity onApplyChairResult = "+ retCode);
        // Only 403 posts a message; 200 and every other code are just logged.
        if(retCode==403){
            mUiHandlerMain.sendEmptyMessage(1318);
        }else if(200==retCode){
            LoggerNative.info("VideoActivity success to apply apply chairman ");
        }
    }

    @Override
    public void onAudioInfo(int isSend,
                            int bitCount,
                            int intAudioRevRate,
                            int intAudioSendRate,
                            String strAudioRevFomat,
                            String strAudioSendFomat,
                            int intAudioRevNetJiiter,
                            int intAudioSendNetJiiter,
                            int intAudioRevNetDelay,
                            int intAudioSendNetDelay,
                            int intAudioRevNetLostPktRate,
                            int intAudioSendNetLostPktRate,
                            int intAudioRevActLostPktRate,
                            int intAudioSendActLostPktRate,
                            int intAudioRevLostPktNum,
                            int intAudioSendLostPktNum) {
        // All audio statistics are stored first and 1313 is posted last, so the handler sees one
        // complete set.
        mIntAudioRevRate=intAudioRevRate;
        mIntAudioSendRate=intAudioSendRate;
        mStrAudioRevFomat=strAudioRevFomat;
        mStrAudioSendFomat=strAudioSendFomat;
        mIntAudioRevNetJiiter=intAudioRevNetJiiter;
        mIntAudioSendNetJiiter=intAudioSendNetJiiter;
        mIntAudioRevNetDelay=intAudioRevNetDelay;
        mIntAudioSendNetDelay=intAudioSendNetDelay;
        mIntAudioRevNetLostPktRate=intAudioRevNetLostPktRate;
        mIntAudioSendNetLostPktRate=intAudioSendNetLostPktRate;
        mIntAudioRevActLostPktRate=intAudioRevActLostPktRate;
        mIntAudioSendActLostPktRate=intAudioSendActLostPktRate;
        mIntAudioRevLostPktNum=intAudioRevLostPktNum;
        mIntAudioSendLostPktNum=intAudioSendLostPktNum;
        // The bandwidth is derived from the format name with a case-sensitive match: "SILK" gives
        // 40 and any other format gives 64.
        if(strAudioRevFomat.equals("SILK")){
            mIntAudioRevBandWidth=40;
        }else{
            mIntAudioRevBandWidth=64;
        }
        if(strAudioSendFomat.equals("SILK")){
            mIntAudioSendBandWidth=40;
        }else{
            mIntAudioSendBandWidth=64;
        }
        mUiHandlerMain.sendEmptyMessage(1313);
    }

    @Override
    public void onAvChangeResult(int retCode) {
        LoggerNative.info("VideoActivity  video2Audio onAvChangeResult  result="+ retCode);
        // Result 5 posts 1314 before 1321; every result, 5 included, ends with 1321.
        if(retCode==5){
            mUiHandlerMain.sendEmptyMessage(1314);
        }
        mUiHandlerMain.sendEmptyMessage(1321);
    }

    @Override
    public void onCallStatus(int status, int type, String number) {
        LoggerNative.info("VideoActivity [onCallStatus] status_000=" + status+"  type_="+type+"  number_="+number);
        // Drawing stops and the calling state is cleared on the callback thread, before the status
        // message is posted.
        if(5 == status && 1==type){
            mMagicCameraDisplay.setStopDraw();
            MainService.getServiceInstance().setCallingState(false);
            LoggerNative.info("VideoActivity setStopDraw on onCallStatus ");
            Log.d("VideoActivity ", "setStopDraw on onCallStatus");
        }
        // The raw call status becomes the message code, so status values share one code space with
        // the 13xx codes posted elsewhere in this class.
        Message msg = Message.obtain();
        msg.what = status;
        // Only status 3 updates the conference number; other statuses still post their message.
        if(3 == status){
            if(null != number && number.length() > 0){
                // Takes the text between "sip:" and the first "@", so "sip:8001@host" gives
                // "8001"; a number without "sip:" is stored as given.
                if(number.contains("sip:")){
                    // keep only the user part of a SIP URI
                    mConfNumber = number.substring(number.indexOf("sip:")+4,number.indexOf("@"));
                }else{
                    mConfNumber = number;
                }
            }
        }
        mUiHandlerMain.sendMessage(msg);
        LoggerNative.info("VideoActivity  mUiHandlerMain.sendMessage msg.what="+ msg.what);
    }

    @Override
    public void onChangeChairResult(int retCode) {
        LoggerNative.info("VideoActivity  ChangeChairResult  result="+ retCode);
        // Every code other than 200 posts 1315, negative codes included.
        if(retCode!=200){
           mUiHandlerMain.sendEmptyMessage(1315);
        }

    }
}
