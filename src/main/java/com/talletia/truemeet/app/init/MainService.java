/*
 * Loads the native SDK libraries, sets up the native call, media, address-book and logging agents,
 * and holds call, conference and login state for the UI in one process-wide instance.
 * init(context) must run before most other methods, because they read the static mContext it
 * stores. Outgoing calls enter through unilateralCall, unilateralCallForVisitor or multConf, which
 * check the network type and login flag and copy the call parameters into fields. unilateralCall
 * and unilateralCallForVisitor then post messages to MainHandler, which either starts the native
 * call on a fixed thread pool or hides the progress dialog, stops the ringback tone and shows an
 * error toast. Progress, incoming-call and password dialogs and two looping MediaPlayers are kept
 * in fields so that later calls such as hideDialog, cancelCall or the dialogs' own buttons can
 * close them.
 */
package com.talletia.truemeet.app.init;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.conf.CallingActivity;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.app.widget.ComingCallDialog;
import com.talletia.truemeet.framework.net.NetWorkConstant;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.android.support.app.FrameworkCrashHandler;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LiveAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.SDKManagerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.customClass.ServerInfo;
import com.talletia.ucsp.vtcoresdk.jni.media.AudioMgr;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import com.talletia.ucsp.vtcoresdk.jni.terminalInsight.TerminalInsightImpl;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 管理终端主入口服务类
 *
 * <br>
 * ClassName:MainService <br>
 */
public class MainService {
    /**
     * Public message codes for other classes. Their values differ from every what value that
     * MainHandler switches on (0, 1, 2, 600 and 601).
     */
    public static final int COMING_CALL = 1204;
    public static final int COMING_CALL_TIMER = 1205;

    /**
     * Prepended directly to LoggerNative messages, often with no separator after it, so those
     * lines start with this tag run into the text that follows.
     */
    private static final String TAG = "MainServer";

    // 加载底层SDK的本地库
    static {
        // These load once, when the class is first initialized, in the order listed, so the JNI
        // bridge libraries load after the core libraries named before them. If any library cannot
        // be found, System.loadLibrary throws UnsatisfiedLinkError, class initialization fails,
        // and no MainService member can be used after that.
        System.loadLibrary("DLFramework");
        System.loadLibrary("TinyXPath");
        System.loadLibrary("zteh264");
        System.loadLibrary("yuv");
        System.loadLibrary("UCSCore");
        System.loadLibrary("VTCoreSDK");
        System.loadLibrary("ConfControlCommon");
        System.loadLibrary("ConfControlSDK");
        System.loadLibrary("MMCSDK");
        System.loadLibrary("MS90SDK");
        System.loadLibrary("VTCoreSDK_JNI");
        System.loadLibrary("AddressBookSDK");
        System.loadLibrary("EnterpriseAddrBook_JNI");
        System.loadLibrary("CrashHunter");
    }

    /**
     * Created on demand by getServiceInstance and kept for the life of the process.
     */
    private static MainService service = null;

    /**
     * Static and set only by init. copyFileToFiles, the handler toasts, cancelCall and the dialogs
     * all read it, so calling them before init throws NullPointerException.
     */
    public static Context mContext = null;

    /**
     * Only stored by setAccountType and returned by getAccountType. Nothing in this class branches
     * on it.
     */
    private int accountType;// 判断账号类型

    // 登录状态，目前定位为UCS 注册状态
    private boolean mIsLogined = false;

    //拨打电话处理
    private boolean mCallingState = false;

    //个人会议状态
    private boolean mMultConfStatus = false;
    /**
     * This flag and the one below are only written and read through their logging setters and
     * getters. This class gives them no meaning of its own.
     */
    private boolean mPeerToMultStatus = false;//邀请中
    private boolean mInvatePeerToMultStatus = false;
    //1拉多参会成员
    private String mStrPeerToMultList = "";

    //呼叫密码
    public String mPonitPassword;

    private boolean mVistorCallingState = false;
    //直播状态
    private boolean mIsLiveing = false;

    /**
     * Copies in chunks of at most 1024 bytes until read returns -1, then flushes. For a 2500-byte
     * stream that reads in full chunks, it writes 1024, 1024 and 452 bytes. Neither stream is
     * closed here, so the caller owns both. Any exception is logged and swallowed, so a failed
     * copy leaves partial output and the caller is not told.
     */
    public static void copyFile(InputStream input, OutputStream output) {
        try {
            input.available();
            byte[] bytes = new byte[1024];
            int length;
            while ((length = input.read(bytes)) != -1) {
                output.write(bytes, 0, length);
            }
            output.flush();
        } catch (Exception e) {
            LoggerNative.error(TAG + "copyFile(), file copy failed reason:" + e);
        }
    }

    /**
     * Holds the path of the asset that copyFileToFiles copied last. It is empty until the first
     * copy. init hands it to the native layer as the call tone.
     */
    private static String mAudioPath = "";

    /**
     * Copies the named asset into the app's internal files directory under the same name.
     * mAudioPath is set before the asset is opened, so it still points at the target path even
     * when the asset is missing and nothing was written. The finally block closes each stream that
     * was opened, which covers the case where open or the copy throws before the close calls
     * inside the try.
     */
    public static void copyFileToFiles(String filename) {
        LoggerNative.info(TAG + "copyFileToFiles -> " + filename);

        mAudioPath = mContext.getFilesDir().getAbsolutePath() + "/" + filename;
        AssetManager assetManager = mContext.getAssets();

        LoggerNative.info(TAG + "__audioPath -> " + mAudioPath);
        Log.d(TAG, "__audioPath -> " + mAudioPath);

        InputStream in = null;
        OutputStream out = null;
        FileOutputStream fos = null;
        try {
            in = assetManager.open(filename);
            // FileOutputStream truncates an existing file, so running init again replaces the
            // earlier copy.
            fos = new FileOutputStream(mAudioPath);
            out = new BufferedOutputStream(fos);
            copyFile(in, out);
            in.close();
            out.close();
            fos.close();
        } catch (FileNotFoundException e) {
            LoggerNative.error(TAG + "copyFileToFiles,FileNotFoundException");
            e.printStackTrace();
        } catch (IOException e) {
            LoggerNative.error(TAG + "copyFileToFiles,IOException");
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    Log.e(TAG, "copyFileToFiles in error = " + e.getMessage());
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "copyFileToFiles os error = " + e.getMessage());
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    Log.e(TAG, "copyFileToFiles error = " + e.getMessage());
                }
            }
        }
    }

    // 终端设置
    private boolean mIsCallPublicConf = false; // 标记：是否拨打公共会议
    /**
     * The public conference number and type are set together by setCallPublicConfInfo.
     * shoPwAlertDialog dials the number as both name and number. The type is only stored.
     */
    private String mPublicConfNumber = "";
    private int mPublicConfType = 0;

    //视频会议凭证字段
    public String mConfNumber = "";
    /**
     * mConfNumber is set to the dialed number when unilateralCall runs with addCall_ true.
     * mConfMembers is never assigned in this class.
     */
    public List<String> mConfMembers = null;

    /**
     * Read by isOriginImageEnabled. It starts false and no method here assigns it.
     */
    private static boolean isHasSendOriginImageAbility=false;

    /**
     * Static image-selection state shared by every caller. MAX_SELECTED_IMG is not final and
     * starts at 5, the value of MAX_SELECTED_IMG_FEEDBACK.
     */
    public static ArrayList<String> selectPhotoList=new ArrayList<>();
    public static List<String> selectPhotoListPre = new ArrayList<>();
    private static boolean isSelectedOriginImag = false;
    public static final int MAX_SELECTED_IMG_FEEDBACK = 5;
    public static int MAX_SELECTED_IMG = MAX_SELECTED_IMG_FEEDBACK;

    /**
     * Returned by getCurrLogType. init compares the result with SDCARD_TYPE to choose between the
     * external storage path and the internal files path as the log base.
     */
    private final int SDCARD_TYPE = 0;
    private final int MEMORY_TYPE = 1;


    public static boolean isOriginImageEnabled() {
        return isHasSendOriginImageAbility;
    }

    public static boolean isSelectedOriginImag() {
        return isSelectedOriginImag;
    }

    public static void setSelectedOriginImag(boolean isSelectedOriginImag) {
        MainService.isSelectedOriginImag = isSelectedOriginImag;
    }

    // 呼叫类型
    public int mCallType = 0;

    //来电类型
    public int mIntComingCallType = -1;

    //来电号码
    public String mStrComingNumber = "";

    // 是否是多方会议
    public boolean mIsMultConf = false;

    // 拨号音，来电铃声
    public MediaPlayer mDialingMediaPlayer = null;
    public MediaPlayer mComingCallMediaPlayer = null;
    // 等待dialog的progress
    public ProgressDialog mProgressDialog = null;
    // 来电提示dialog
    public ComingCallDialog mCallComingAlertDialog = null;
    /**
     * Screen size as passed to the setters below. These fields are not derived from the display
     * anywhere in this class, and they stay 0 until they are set.
     */
    private int widthPixels = 0;
    private int heightPixels = 0;
    /**
     * Controls the answer and reject logging in the incoming-call dialog. init sets it to true
     * again.
     */
    protected boolean debug = true;

    // ----------------------------------------------
    private static final int DELAYED_UNILATERNA_CALL = 600;
    /**
     * Private handler codes: 600 starts a point-to-point call and 601 starts a visitor call.
     * DialogListener removes both codes, so a call message that has not been handled yet is
     * dropped when the user cancels.
     */
    private static final int DELAYED_VISITOR_UNILATERNA_CALL = 601;

    //密码输入dlg
    public AlertDialog mPwAlertDialog = null;

    //访客呼叫参数
    public String mVnilateralumber = "";
    /**
     * Visitor call parameters. The worker task reads these fields when it runs, not when the
     * message is posted, so a second unilateralCallForVisitor call inside the 3-second delay
     * changes what gets dialed.
     */
    public int mVproto = 0;
    public int mVcallType = 0;
    public String mVname = "";
    public String mVterlist = "";
    public String mVsubject = "";

    //点对点呼叫参数
    public int mUtype = 0;
    /**
     * Point-to-point call parameters, read by the worker task in the same run-time way as the
     * visitor fields. mUname and mUaddCall are stored but the native call does not receive them.
     */
    public String mUname = "";
    public String mUnumber = "";
    public boolean mUaddCall = false;

    public MainService() {
    }

    /**
     * Handler() with no arguments binds to the Looper of the thread that constructs the instance.
     * Messages are therefore handled on the thread that first called getServiceInstance, and
     * construction on a thread without a Looper throws RuntimeException.
     */
    private final Handler mHandler = new MainHandler(this);

    /**
     * Because this is an inner class, handleMessage reaches the outer instance's fields and
     * methods directly. The weak reference kept in mService is stored but not read.
     */
    private class MainHandler extends Handler {
        private final WeakReference<MainService> mService;

        public MainHandler(MainService service) {
            mService = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes 600 and 601 dispatch native calls. Codes 0, 1 and 2 come from the dial methods
            // when the network, the login or the number check fails, and each of them shows a
            // toast built from the application context.
            switch (msg.what) {
                case DELAYED_UNILATERNA_CALL:
                    // The native call runs on the shared fixed pool, so it never blocks the
                    // handler's thread. If the factory or the pool is null, the message is dropped
                    // without placing a call or showing any feedback, and the progress dialog and
                    // ringback stay up.
                    if (ThreadPoolFactory.getInstance() != null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                        ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
                            @Override
                            public void run() {
                                LoggerNative.info(TAG + " DELAYED_UNILATERNA_CALL createCall mUnumber=" + mUnumber);
                                // mPonitPassword is shared with visitor calls, so whichever dial
                                // method ran last supplies the password.
                                CallAgentNative.createCall(mUtype, mUnumber,mPonitPassword);
                            }
                        });
                    }
                    break;
                case DELAYED_VISITOR_UNILATERNA_CALL:
                    if (ThreadPoolFactory.getInstance() != null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                        ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
                            @Override
                            public void run() {
                                LoggerNative.info(TAG + "  mVnilateralumber=" + mVnilateralumber);
                                CallAgentNative.createCallForVisitor(mVnilateralumber, mVproto, mVcallType, mVname, mPonitPassword, mVterlist, mVsubject);
                            }
                        });
                    }
                    break;
                // Code 0 means no Wi-Fi or mobile network, and code 1 means not logged in. Both
                // hide the progress dialog and stop the ringback before the toast. Code 2 means an
                // empty number and only shows the toast, because its senders stop the tone and
                // hide the dialog themselves right after posting.
                case 0:
                    hideCallProgressDialog();
                    cancelCallPlayer();
                    CustomToast.makeText(mContext.getApplicationContext(), R.string.network_error, Toast.LENGTH_SHORT).show();
                    break;
                case 1:
                    hideCallProgressDialog();
                    cancelCallPlayer();
                    CustomToast.makeText(mContext.getApplicationContext(), R.string.server_setting_net_test_error_1, Toast.LENGTH_SHORT).show();
                    break;
                case 2:
                    CustomToast.makeText(mContext.getApplicationContext(), R.string.join_meeting_meetingId_null_input, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * This listener is the cancel button of both progress dialogs. It hangs up every native call,
     * closes the dialog and ringback, and removes pending call messages. A visitor call still
     * waiting out its 3-second delay is therefore never dialed, but a point-to-point call posted
     * with no delay may already be running.
     */
    class DialogListener implements DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int whichButton) {
            //多方会议取消
            cancelCallForVisitor();

            hideCallProgressDialog();
            cancelCallPlayer();
            mHandler.removeMessages(DELAYED_UNILATERNA_CALL);
            mHandler.removeMessages(DELAYED_VISITOR_UNILATERNA_CALL);

        }
    }

    /**
     * The instance is created on the first call without synchronization. Its constructor creates
     * MainHandler, so the first caller's thread decides where messages are handled.
     */
    public static MainService getServiceInstance() {
        if (service == null) {
            service = new MainService();
        }
        return service;
    }

    /**
     * createDir: 创建目录，内部存储和外部存储都创建. <br>
     *
     * @param appDir 目录名
     */
    private void createDir(String appDir) {
        // Creates appDir under the internal files directory and, when external storage is mounted,
        // under CommonConstant.SDCARD_PATH. appDir is appended with no separator added, so it
        // needs its own leading separator.
        Log.i("MainService", "path = " + appDir);
        File dir = new File(mContext.getFilesDir().getAbsolutePath() + appDir);
        if (!dir.isDirectory()) {
            boolean mkdirs = dir.mkdirs();
            Log.i("MainService", "-------------->>>mkOk = " + mkdirs);
            int count = 0;
            // count is 1 on the first check, so this retries mkdirs at most once. If the first
            // attempt fails, count becomes 1 and mkdirs runs again. If that also fails, count
            // becomes 2 and the loop stops. The result is never reported to the caller.
            while (!mkdirs && ++count == 1) {
                mkdirs = dir.mkdirs();
            }
        }

        // The external directory gets a single attempt with no retry, and its result is only
        // logged.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            File dir2 = new File(CommonConstant.SDCARD_PATH + appDir);
            if (!dir2.isDirectory()) {
                Log.i("MainService", "-------------->>>mkOk = " + dir2.mkdirs());
            }
        }
    }

    /**
     * getSdCardPath: 获取SD卡路径. <br>
     *
     * @return SD卡路径，SD卡未挂载时为null
     */
    public static String getSdCardPath(String logPath) {
        // Returns null when external storage is not mounted or an exception occurs. An empty
        // logPath gives the storage root. Otherwise the method returns the root plus logPath and
        // tries to create it first, but the mkdirs result is ignored, so the returned directory
        // may not exist.
        String sdcardPath = null;
        try {
            boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            if (sdCardExist) {
                if (StringUtil.isEmpty(logPath)) {
                    sdcardPath = Environment.getExternalStorageDirectory().toString();//返回的是：/mnt/sdcard
                } else {
                    sdcardPath = Environment.getExternalStorageDirectory().getPath() + logPath;
                    File sdFile = new File(sdcardPath);
                    // 判断logPath的目录是否存在，如果不存在，创建这个目录
                    if (!sdFile.exists()) {
                        android.util.Log.d(TAG, "sdCard path: " + sdcardPath + " not exist, create it.");
                        sdFile.mkdirs();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sdcardPath;
    }

    /**
     * cancelCallPlayer：停止拨号成功语音. <br>
     */
    public void cancelCallPlayer() {
        // Stops and releases the ringback only while it is playing. A player that exists but is
        // not playing stays in the field unreleased, and the next playCallRinging replaces it.
        LoggerNative.info(TAG + ",[cancelCallPlayer]");
        if (mDialingMediaPlayer != null && mDialingMediaPlayer.isPlaying()) {
            mDialingMediaPlayer.stop();
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
    }

    /**
     * cancelComingPlayer：停止来电铃声. <br>
     */
    public void cancelComingPlayer() {
        // Uses the same rule as cancelCallPlayer for the incoming ringtone: it releases and clears
        // the player only while the player is playing.
        if (mComingCallMediaPlayer != null && mComingCallMediaPlayer.isPlaying()) {
            mComingCallMediaPlayer.stop();
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
    }

    /**
     * cancelCall: 挂断所有通话并停止铃声. <br>
     */
    public void cancelCall() {
        // Hangs up every native call and clears the persisted is_active_call flag that
        // unilateralCall sets. It then stops both the ringback and the incoming ringtone.
        LoggerNative.info(TAG + " cancelCall");
        CallAgentNative.hangupAllCall();//挂断所有电话
        ConfigXmlManager.getInstance(mContext).setValueByName("is_active_call", false);

        cancelCallPlayer();
        cancelComingPlayer();
    }

    /**
     * Only hangs up the native calls. Unlike cancelCall, it leaves is_active_call and both players
     * alone, so DialogListener stops the ringback itself.
     */
    public void cancelCallForVisitor() {
        LoggerNative.info(TAG + " cancelCallForVisitor");
        CallAgentNative.hangupAllCall();//挂断所有电话
    }

    /**
     * playCallRinging: 播放拨号成功语音. <br>
     */
    public void playCallRinging() {

        // Loops until cancelCallPlayer stops it. A tone still looping is stopped before the field is replaced.
        cancelCallPlayer();
        // The application context keeps the player from holding an activity. MediaPlayer.create
        // returns null when the resource cannot be prepared, and the next line then throws
        // NullPointerException.
        mDialingMediaPlayer = MediaPlayer.create(mContext.getApplicationContext(), R.raw.ringback);
        mDialingMediaPlayer.setLooping(true);
        mDialingMediaPlayer.start();
    }

    /**
     * playComingCallRinging: 播放来电铃声. <br>
     */
    public void playComingCallRinging() {
        // 播放提示铃声
        cancelComingPlayer();
        // Loops until cancelComingPlayer or cancelCall stops it. Stopping a ringtone that is
        // already playing first keeps two players from ringing at once.
        mComingCallMediaPlayer = MediaPlayer.create(mContext.getApplicationContext(), R.raw.ringin);
        mComingCallMediaPlayer.setLooping(true);
        mComingCallMediaPlayer.start();

    }

    /**
     * Shows the spinner for a multi-party call. The previous dialog in mProgressDialog is replaced
     * without being dismissed. The dialog cannot be cancelled with Back, so the only way out from
     * the user is the single button handled by DialogListener, or code calling
     * hideCallProgressDialog.
     */
    public void showMultProgressDialog(Activity act) {
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(act);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String title = "";
        String message = "";
        // getText results are null-checked, and a missing text leaves the empty string in place.
        CharSequence titleCS = act.getResources().getText(R.string.dialog_mult_calling_title);
        if (null != titleCS) {
            title = titleCS.toString();
        }
        mProgressDialog.setTitle(title);

        CharSequence messageCS = act.getResources().getText(R.string.dialog_mult_calling_msg);
        if (null != messageCS) {
            message = messageCS.toString();
        }
        mProgressDialog.setMessage(message);
        mProgressDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        // 不使用不确定模式
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        String calling_msg = "";
        CharSequence callingMsgCS = act.getResources().getText(R.string.dialog_calling_cancle_msg);
        if (null != callingMsgCS) {
            calling_msg = callingMsgCS.toString();
        }
        mProgressDialog.setButton(calling_msg, new DialogListener());
        mProgressDialog.show();
    }

    /**
     * Builds the same spinner as showMultProgressDialog with the point-call title and message. It
     * has the same replacement and non-cancelable rules.
     */
    public void showPointProgressDialog(Activity act) {
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }
        mProgressDialog = new ProgressDialog(act);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        String title = "";
        String message = "";
        CharSequence titleCS = act.getResources().getText(R.string.dialog_point_calling);
        if (null != titleCS) {
            title = titleCS.toString();
        }
        mProgressDialog.setTitle(title);

        CharSequence messageCS = act.getResources().getText(R.string.dialog_point_calling_msg);
        if (null != messageCS) {
            message = messageCS.toString();
        }
        mProgressDialog.setMessage(message);

        mProgressDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        // 不使用不确定模式
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        String calling_msg = "";
        CharSequence callingMsgCS = act.getResources().getText(R.string.dialog_calling_cancle_msg);
        if (null != callingMsgCS) {
            calling_msg = callingMsgCS.toString();
        }
        mProgressDialog.setButton(calling_msg, new DialogListener());
        mProgressDialog.show();
    }

    /**
     * hideCallProgressDialog: 隐藏转圈提示客户端正在呼叫. <br>
     */
    public void hideCallProgressDialog() {
        // Dismisses only when the dialog's context unwraps to an Activity. The field is cleared in
        // every case, so repeated calls do nothing and the next show method starts fresh.
        if (null != mProgressDialog && ((ContextWrapper) mProgressDialog.getContext()).getBaseContext() instanceof Activity) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = null;
    }

    /**
     * showComingCallDialog: 来电提示dialog. <br>
     *
     * @param act 当前界面
     */
    public void showComingCallDialog(Activity act) {
        // Builds the incoming-call dialog from mStrComingNumber and mIntComingCallType, which must
        // be set before this call, and keeps it in mCallComingAlertDialog so that
        // hideComingCallDialog can close it.
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }

        LoggerNative.info(TAG + "  [showComingCallDialog] activity = " + act);

        ComingCallDialog.Builder builder = new ComingCallDialog.Builder(act);
        builder.setTitle(R.string.dialog_coming_call);

        //设置消息
        if (!StringUtil.isEmpty(mStrComingNumber)) {
            String number = mStrComingNumber;
            if (number.contains("sip:")) {
                int index = number.length();
                number = number.substring(4, index);
            }

            if (number.contains("@")) {
                int indexStart = 0;
                int indexEnd = number.indexOf("@");
                number = number.substring(indexStart, indexEnd);

            }
            number = number + mContext.getResources().getString(R.string.coming_call_number);

            builder.setMessage(number);
        } else {
            builder.setMessage(R.string.coming_call_number);
        }

        //设置格式
        if (mIntComingCallType == 1) {
            //视频
            builder.setNeutralButton(R.string.dialog_video_answer, new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    if (debug) {
                        LoggerNative.info(TAG + " video answer mStrComingNumber = " + mStrComingNumber);
                    }
                    if (CoreService.getCoreService() != null) {
                        CoreService.getCoreService().cancelComingCallTimer();
                    }
                    //使用视频响应请求
                    CallAgentNative.acceptCall(mStrComingNumber, 1);
                    dialog.dismiss();
                }
            });
        }
        //不分视频和音频
        //音频
        builder.setNegativeButton(R.string.dialog_audio_answer, new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                if (debug) {
                    LoggerNative.info(TAG + " audio answer mStrComingNumber = " + mStrComingNumber);
                }
                if (CoreService.getCoreService() != null) {
                    CoreService.getCoreService().cancelComingCallTimer();
                }

                //使用音频响应请求
                CallAgentNative.acceptCall(mStrComingNumber, 0);
                dialog.dismiss();
            }
        });
        //设置取消监听
        builder.setCancelButton(R.string.reject_conf, new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (debug) {
                    LoggerNative.info(TAG + " reject mStrComingNumber = " + mStrComingNumber);
                }

                if (CoreService.getCoreService() != null) {
                    CoreService.getCoreService().cancelComingCallTimer();
                }
                CallAgentNative.rejectCall(mStrComingNumber);
                dialog.dismiss();
            }
        });

        // The window is sized after show, to 85% of the width and 80% of the height of the display
        // from BaseActivity.getActivity(), which may not be act. On a 1080×1920 display this gives
        // 918×1536.
        mCallComingAlertDialog = builder.create();
        mCallComingAlertDialog.show();
        mCallComingAlertDialog.setCancelable(false);

        Window window = mCallComingAlertDialog.getWindow();
        Display display = BaseActivity.getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = (int) (display.getHeight() * 0.8); // 高度设置为屏幕的0.8
        lp.width = (int) (display.getWidth() * 0.85); // 宽度设置为屏幕的0.85
        window.setAttributes(lp);
    }

    /**
     * hideComingCallDialog: 隐藏来电提示dialog. <br>
     */
    public void hideComingCallDialog() {
        // Dismisses only when the dialog's base context is an Activity that is neither finishing
        // nor destroyed. The field is cleared either way, so a dialog on a finished activity is
        // dropped without dismiss.
        if (null != mCallComingAlertDialog) {
            Context con = mCallComingAlertDialog.getContext();

            if ((((ContextWrapper) con).getBaseContext() instanceof Activity)
                    && !((Activity) ((ContextWrapper) con).getBaseContext()).isFinishing()
                    && !((Activity) ((ContextWrapper) con).getBaseContext()).isDestroyed()) {
                mCallComingAlertDialog.dismiss();
            }
        }
        mCallComingAlertDialog = null;
    }

    /**
     * hideDialog: 隐藏提示框. <br>
     */
    public void hideDialog() {
        // Closes the progress dialog, then the incoming-call dialog, under each method's own
        // activity checks.
        hideCallProgressDialog();
        hideComingCallDialog();
    }

    /**
     * handleSomeoneCallMe: 来电处理. <br>
     */
    public void handleSomeoneCallMe(int bundleType, String bundleValue) {
        // Opens CallingActivity with the call type and URI as extras. FLAG_ACTIVITY_NEW_TASK is
        // required because mContext may not be an Activity, and Android refuses to start an
        // activity from any other context without it.
        Log.d(TAG, "manual answer calling");
        Bundle intentBundle_ = new Bundle();
        intentBundle_.putInt("incomingCallType", bundleType);
        intentBundle_.putString("userUri", bundleValue);
        Intent intent = new Intent(mContext, CallingActivity.class);
        intent.putExtras(intentBundle_);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * init: 终端初始化. <br>
     *
     * @param context
     */
    public void init(Context context) {
        // Runs once at startup in this order: store the context, clear the activity list, create
        // the media and insight singletons, and install the crash handler. It then creates the
        // directories, starts VTCoreSDK with the log path, prepares the logs folder for the
        // address-book and live loggers, applies default or saved settings, and sets the join
        // tone.
        Log.i("MainServcie","  init start");
        mContext = context;
        //1.初始化即时页面集合
        ActivityManagerUtils.getInstance().getActivityList().clear();

        AudioMgr.shareInstance(mContext);
        CameraGrabber.shareInstance(mContext);
        TerminalInsightImpl.shareInstance(mContext);

        //添加处理上传log功能
        FrameworkCrashHandler.getInstance().init(mContext);

        //创建默认目录
        Log.i("MainServcie","  init createDir start");

        // createDir runs before the log type is chosen, so the internal directory exists even when
        // the SD path is picked.
        createDir(CommonConstant.APP_DIR);
        String appLogPath = "";
        // With external storage mounted, the native logs go to the SD path. Otherwise they go to
        // internal storage. External storage state is read again here rather than taken from
        // createDir.
        if (this.getCurrLogType() == SDCARD_TYPE) {
            appLogPath = CommonConstant.SDCARD_PATH + CommonConstant.APP_DIR;
        } else {
            appLogPath = mContext.getFilesDir().getAbsolutePath() + CommonConstant.APP_DIR;
        }
        Log.i("MainServcie","  appPath = " + appLogPath);
        //VTCoreSDK初始化
        VTCoreSDKAgentNative.init(appLogPath);
        VTCoreSDKAgentNative.start("");


        // tmpAppPath always ends with "logs" and a separator, so it is never empty. The mkdirs
        // result is not checked, and the address-book and live-logger setup below runs either way.
        String tmpAppPath = appLogPath + "logs" + File.separator;
        Log.i("MainServcie","  tmpAppPath = " + tmpAppPath);
        if (!StringUtil.isEmpty(tmpAppPath)) {
            try {
                File dir = new File(tmpAppPath);
                if (dir.exists()) {
                    if (dir.isDirectory()) {
                        Log.i("MainServcie","  tmpAppPath = dir exists");
                    } else {
                        Log.i("MainServcie","  tmpAppPath = dir not exists, create it ...");
                        dir.mkdirs();
                    }
                } else {
                    Log.i("MainServcie","  tmpAppPath = dir not exists, create it ...");
                    dir.mkdirs();
                }

                // 企业号码簿初始化
                EnterpriseABAgentNative.initSharedInstance(tmpAppPath);
                // 日志设置号码簿SDK日志路径 和打印日志等级
                EnterpriseABAgentNative.setABLoggerPath(tmpAppPath, 1);
                //logger
                LiveAgentNative.initLogger(tmpAppPath, "LiveManager", false);

            } catch (Exception ex) {
                Log.i("MainServcie","  ex = "+ex.getMessage().toString());
            }
        }

        //默认参数
        boolean mFirstStart = ConfigXmlManager.getInstance(mContext).getValueByName("first_start_app", true);
        Log.i(TAG, "mFirstStart = " + mFirstStart);
        //首次启动，设置默认值
        if (mFirstStart) {
            //SIP和BFCP模式
            ServerInfoNative.setSipTransferMode(1);
            ServerInfoNative.setBfcpTransferMode(1);

            //自动接入
            ConfigXmlManager.getInstance(mContext).setValueByName("auto_access_server", true);
            //保存，下次启动不会为第一次启动
            ConfigXmlManager.getInstance(mContext).setValueByName("advanced_settings", false);
            ConfigXmlManager.getInstance(mContext).setValueByName("first_start_app", false);
            ServerInfoNative.setLicenseServerAddress("10.120.190.10");
            ServerInfoNative.setSipServerAddress("");
            ServerInfoNative.setSipServerPort(0);
            ServerInfoNative.setSipServerDomain("");

            //基本设置-默认项
            //音频会议，视频会议
            ConfigXmlManager.getInstance(mContext).setValueByName("audio_conf", false);
            //静音接听
            ConfigXmlManager.getInstance(mContext).setValueByName("micro_phone_mute", true);
            //自动接听来电
            ConfigXmlManager.getInstance(mContext).setValueByName("auto_answer", false);
            //美颜
            ConfigXmlManager.getInstance(mContext).setValueByName("is_open_beauty", true);
            //SIP加密
            ServerInfoNative.setSipEncryptEnable(false);
            //低丢包
            ServerInfoNative.setFecEnable(true);
            //视频质量
            MediaControlAgentNative.setCallBandWidth(1, 1024);

            //用户设置-默认项
            // 加密设置
            ConfigXmlManager.getInstance(mContext).setValueByName("is_srtp_encryption", true);
            // The SRTP and hardware codec defaults are written both to the config file and to the
            // native layer, and the else branch later reapplies them from the file.
            MediaControlAgentNative.setConfigSrtp(true);

            //默认关闭硬件加解码
            ConfigXmlManager.getInstance(mContext).setValueByName("is_hard_mode", false);
            //硬件加解码设置
            SDKManagerNative.setHardCodecStatus(false);
        } else {//非首次启动，读取已保存的设置
            //基本设置
            boolean audioConf = ConfigXmlManager.getInstance(mContext).getValueByName("audio_conf", false);
            boolean pwdMute = ConfigXmlManager.getInstance(mContext).getValueByName("micro_phone_mute", false);
            boolean autoAnwers = ConfigXmlManager.getInstance(mContext).getValueByName("auto_answer", false);

            // Reads the native SIP encryption and FEC settings and writes the same values back.
            // Unlike SRTP and the hardware codec, these two come from the native layer, not from
            // the config file.
            boolean withE2e = ServerInfoNative.getSipEncryptEnable();
            boolean withFec = ServerInfoNative.getFecEnable();

            if (!withE2e) {
                ServerInfoNative.setSipEncryptEnable(false);
            } else {
                ServerInfoNative.setSipEncryptEnable(true);
            }
            if (!withFec) {
                ServerInfoNative.setFecEnable(false);
            } else {
                ServerInfoNative.setFecEnable(true);
            }

            //视频质量
            int type = MediaControlAgentNative.getCallBandWidth();
            Log.i(TAG, " type = " + type);
            switch (type) {
                case 0://超清
                    Log.i(TAG, " 超清");
                    break;
                case 1://highVQ
                    Log.i(TAG, " 高清");
                    break;
                case 2://standardVQ
                    Log.i(TAG, " 标清");
                    break;
                case 3://flowingVQ
                    Log.i(TAG, " 流畅");
                    break;
                case 4://extremeVQ
                    Log.i(TAG, " 极速");
                    break;
                case 5://voiceOnly
                    Log.i(TAG, " 省流量");
                    break;
            }

            // 加密设置
            boolean enableSRTP = ConfigXmlManager.getInstance(mContext).getValueByName("is_srtp_encryption", true);
            Log.i(TAG, ",enableSRTP = " + enableSRTP);
            if (!enableSRTP) {
                MediaControlAgentNative.setConfigSrtp(false);
            } else {
                MediaControlAgentNative.setConfigSrtp(true);
            }

            //硬解开关，默认关闭
            boolean enableHardmode = ConfigXmlManager.getInstance(mContext).getValueByName("is_hard_mode", false);
            Log.i(TAG, ",enableHardmode = " + enableHardmode);
            if (!enableHardmode) {

                SDKManagerNative.setHardCodecStatus(false);
            } else {
                SDKManagerNative.setHardCodecStatus(true);
            }
        }
        // Clears the public-conference flag so that a new start never begins in the password flow.
        mIsCallPublicConf = false;

        //加入会议音频
        copyFileToFiles("JoinConference-16k-16bit.pcm");

        MediaControlAgentNative.setOnCallTone(mAudioPath);

        debug = true;

        // Both version lookups return a string even on failure, getGitVersionInfo an empty one, so
        // startup continues. getAppLocalVersionNumber gives null when the package lookup fails.
        LoggerNative.info(TAG + ",gitVersion -> " + getGitVersionInfo("version_info.txt"));
        LoggerNative.info(TAG + ", localVersion = " + getAppLocalVersionNumber());

        Log.i("MainServcie","  init End");
    }

    /**
     * getCurrLogType：获取当前日志类型. <br>
     *
     * @return 日志类型
     */
    public int getCurrLogType() {
        // Returns SDCARD_TYPE only when external storage is mounted, and MEMORY_TYPE otherwise.
        if (android.os.Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)) {
            return SDCARD_TYPE;
        } else {
            return MEMORY_TYPE;
        }
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * unilateralCall: 拨号. <br>
     *
     * @param callType_
     * @param name_
     */
    public void unilateralCall(int callType_, String name_, String number_, String passwordConf, boolean addCall_) {
        // Stores the call parameters, with a null password becoming "". Only Wi-Fi or mobile
        // network types go on, and anything else posts code 0. Not logged in posts code 1. The
        // name and number are saved to config before the empty-number check, so an empty number is
        // still persisted before code 2 is posted.
        LoggerNative.info(TAG + " callType11 = " + callType_ + "  numberConf = " + number_);
        mUtype = callType_;
        mUname = name_;
        mUnumber = number_;

        if (null == passwordConf) {
            mPonitPassword = "";
        } else {
            mPonitPassword = passwordConf;
        }
        mUaddCall = addCall_;
        // 查询当前网络状况
        NetWorkManager.getInstance().getActiveNetworkType();
        // The check reads the static NetWorkConstant.NETWORK_TYPE after getActiveNetworkType has
        // been called.
        if (NetWorkConstant.NETWORK_TYPE == NetWorkConstant.NETWORK_TYPE_WIFI || NetWorkConstant.NETWORK_TYPE == NetWorkConstant.NETWORK_TYPE_MOBILE) {
            if (!getLoginStatus()) {
                // 发送消息到主线程，弹出提示dialog
                mHandler.sendEmptyMessage(1);
                return;
            }
            ConfigXmlManager.getInstance(mContext).setValueByName("call_name", name_);
            ConfigXmlManager.getInstance(mContext).setValueByName("call_number", number_);
            if (StringUtil.isEmpty(number_)) {
                mHandler.sendEmptyMessage(2);
                cancelCallPlayer();
                hideCallProgressDialog();
                return;
            }
            // is_active_call is set before the dial message is handled. cancelCall clears it
            // again.
            ConfigXmlManager.getInstance(mContext).setValueByName("is_active_call", true);

            //拨号
            mHandler.sendEmptyMessage(DELAYED_UNILATERNA_CALL);

            // An added call marks the state as multi-party and remembers its number in
            // mConfNumber. Otherwise mIsMultConf is cleared. The early return here skips nothing.
            if (addCall_) {
                mIsMultConf = true;
                mConfNumber = number_;
                return;
            } else {
                mIsMultConf = false;
            }
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    /**
     * unilateralCallForVisitor: 多方会议访客呼叫. <br>
     */
    public void unilateralCallForVisitor(String number_, int proto_, int callType_, String niName, String passwordConf, String terlist_, String subject_) {
        // All parameters are stored before the network check, so the fields change even when the
        // call is refused with code 0 or 2. No login check is made, unlike unilateralCall.
        LoggerNative.info(TAG + "   number_ = " + number_ + "  proto_ = " + proto_ + "  callType_ = " + callType_ + "  niName = " + niName + "  subject_ = " + subject_);
        // 查询当前网络状况
        NetWorkManager.getInstance().getActiveNetworkType();
        mVnilateralumber = number_;
        mVproto = proto_;
        mVcallType = callType_;
        mVname = niName;

        if (null == passwordConf) {
            mPonitPassword = "";
        } else {
            mPonitPassword = passwordConf;
        }
        mVterlist = terlist_;
        mVsubject = subject_;

        if (NetWorkConstant.NETWORK_TYPE == NetWorkConstant.NETWORK_TYPE_WIFI || NetWorkConstant.NETWORK_TYPE == NetWorkConstant.NETWORK_TYPE_MOBILE) {
            if (StringUtil.isEmpty(mVnilateralumber)) {
                mHandler.sendEmptyMessage(2);
                cancelCallPlayer();
                hideCallProgressDialog();
                return;
            }
            //判断是否为IP地址
            boolean isIPAddress = StringUtil.isValidIpv4(mVnilateralumber);
            boolean isIpv6 = StringUtil.isValidIpv6(mVnilateralumber);

            // For a number that is neither IPv4 nor IPv6, the server info is fetched, automatic or
            // manual according to auto_access_server, and used only for the log line. It does not
            // change the call.
            if (!isIPAddress && !isIpv6) {//不是IP

                ServerInfo serverInfo = new ServerInfo();

                //增加SIP注册地址更新检测
                boolean mIsAutoAccessServer = ConfigXmlManager.getInstance(mContext.getApplicationContext()).getValueByName("auto_access_server", true);
                if (mIsAutoAccessServer) {//自动接入服务器
                    serverInfo = AuthAgentNative.getServerInfo(true);
                } else {//手动接入服务器
                    serverInfo = AuthAgentNative.getServerInfo(false);
                }
                LoggerNative.info("[JoinConfActivity] Java suxx type=" + serverInfo.getType() + "  port=" + serverInfo.getPort() + "  address=" + serverInfo.getAddress() + "  domian=" + serverInfo.getDomain());
            }

            //多方会议访客拨号
            mHandler.sendEmptyMessageDelayed(DELAYED_VISITOR_UNILATERNA_CALL, 3000L);

            mIsMultConf = false;
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }

    // 设置/获取  是否在拨打公共会议
    public void setCallPublicConfValue(boolean tempValue) {
        // Set by other classes when the password flow starts. The cancel icon in shoPwAlertDialog
        // and init clear it.
        mIsCallPublicConf = tempValue;
    }

    public boolean isCallPublicConf() {
        return mIsCallPublicConf;
    }


    public void setCallPublicConfInfo(String number, int type) {
        mPublicConfNumber = number;
        mPublicConfType = type;
    }


    /**
     * multConf: 拨号. <br>
     *
     * @param numbers_
     * @param calltype_
     * @param subjectConf_
     * @param passwordConf_
     */
    public void multConf(String numbers_, int calltype_, String passwordConf_, String subjectConf_) {
        // Requires a Wi-Fi or mobile network and login, but it neither refreshes the network type
        // nor checks for an empty number. createConference runs on the calling thread, not the
        // pool, and mIsMultConf is set right after it returns.
        LoggerNative.info("[MainService] multConf  numbers_=" + numbers_ + " calltype_=" + calltype_ + "   subjectConf_ = " + subjectConf_);
        if (NetWorkConstant.NETWORK_TYPE == NetWorkConstant.NETWORK_TYPE_WIFI || NetWorkConstant.NETWORK_TYPE == NetWorkConstant.NETWORK_TYPE_MOBILE) {
            if (!getLoginStatus()) {
                // 发送消息到主线程，弹出提示dialog
                mHandler.sendEmptyMessage(1);
                return;
            }

            ConferenceAgentNative.createConference(numbers_, calltype_, passwordConf_, subjectConf_);
            mIsMultConf = true;
        } else {
            mHandler.sendEmptyMessage(0);
        }
    }


    //获取升级app本地版本号码
    public String getAppLocalVersionNumber() {
        // 获取packagemanager的实例
        // 版本号

        if (mContext == null) {
            // Returns "" when init has not run, null when the package lookup throws, and
            // versionName otherwise.
            return "";
        }
        String localVersion = null;
        PackageManager packageManager = mContext.getPackageManager();
        // getPackageName()是你当前类的包名，0代表是获取版本信息
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);

            localVersion = packInfo.versionName;
        } catch (Exception e) {
            // 获取失败时返回null
        }
        return localVersion;
    }

    /**
     * 版本信息
     * @param appFileName 版本信息文件名，自己制定.txt文件
     * @return 文件内容，失败时为空串
     */
    public String getGitVersionInfo(String appFileName) {
        // Reads the asset one byte at a time into memory and decodes it with the platform's
        // default charset. A missing asset throws FileNotFoundException, an IOException, so the
        // method logs the stack trace and returns "". The finally block closes both streams on
        // every path.
        InputStream jsonStream = null;
        ByteArrayOutputStream outputStream = null;
        try {

            jsonStream = mContext.getAssets().open(appFileName, Context.MODE_WORLD_READABLE
                    + Context.MODE_WORLD_WRITEABLE);
            if (jsonStream == null){
                LoggerNative.error(TAG + "gitVersion is fail!!!");
                return "";
            }
            outputStream = new ByteArrayOutputStream();
            int read = jsonStream.read();
            while (read != -1) {
                outputStream.write(read);
                read = jsonStream.read();
            }

            return outputStream.toString();
        } catch (IOException e) {
            e.printStackTrace();
        }finally {
            try {
                if(jsonStream != null){
                    jsonStream.close();
                }
                if(outputStream != null){
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return "";
    }

    //设置帐号类型
    public void setAccountType(int accounType_) {
        // Only stored here and read back by getAccountType.
        accountType = accounType_;
    }

    //获取好帐号类型
    public int getAccountType() {
        return accountType;
    }


    /* ----------------一些状态点地方---------------------------------------*/
    //设置/获取登录状态
    public void setLoginStatus(boolean loginStatus_) {
        // Set by other classes when login state changes. unilateralCall and multConf refuse to
        // dial, posting code 1, while it is false.
        mIsLogined = loginStatus_;
        LoggerNative.info("[MainService] setLoginStatus mIsLogined=" + mIsLogined);
    }

    public boolean getLoginStatus() {
        // Each read is logged twice, once to logcat and once to the native log.
        Log.i("MainService", "mIsLogined = " + mIsLogined);

        LoggerNative.info("[MainService] mIsLogined=" + mIsLogined);
        return mIsLogined;
    }


    //设置/获取拨打电话状态
    public void setCallingState(boolean state) {
        // This and the state setters and getters below only store or return their field and log
        // every call. None of them triggers any other action in this class.
        mCallingState = state;


        LoggerNative.info("[MainService] setCallingState=" + mCallingState);
        Log.i("MainService", "setCallingState = " + mCallingState);
    }

    public boolean getCallingState() {
        LoggerNative.info("[MainService] getCallingState=" + mCallingState);
        Log.i("MainService", "getCallingState = " + mCallingState);
        return mCallingState;
    }

    //设置/获取个人会议状态
    public void setIsMultConfState(boolean statue_) {
        mMultConfStatus = statue_;

        LoggerNative.info("[MainService] setIsMultConfState=" + mMultConfStatus);
        Log.i("MainService", "setIsMultConfState = " + mMultConfStatus);
    }

    public boolean getIsMultConfState() {

        LoggerNative.info("[MainService] getIsMultConfState=" + mMultConfStatus);
        Log.i("MainService", "getIsMultConfState = " + mMultConfStatus);
        return mMultConfStatus;
    }

    //设置/获取是否1拉多状态状态
    public void setIsPeerToMult(boolean statue_) {
        mPeerToMultStatus = statue_;

        LoggerNative.info("[MainService] setIsPeerToMult=" + mPeerToMultStatus);
        Log.i("MainService", "setIsPeerToMult = " + mPeerToMultStatus);
    }

    public boolean getIsPeerToMult() {

        LoggerNative.info("[MainService] getIsPeerToMult=" + mPeerToMultStatus);
        Log.i("MainService", "getIsPeerToMult = " + mPeerToMultStatus);
        return mPeerToMultStatus;
    }

    //设置/获取是否1拉多邀请成员是否有答应的
    public void setIsInvatePeerToMult(boolean statue_) {
        mInvatePeerToMultStatus = statue_;

        LoggerNative.info("[MainService] setIsInvatePeerToMult=" + mInvatePeerToMultStatus);
        Log.i("MainService", "setIsInvatePeerToMult = " + mInvatePeerToMultStatus);
    }

    public boolean getIsInvatePeerToMultStatus() {

        LoggerNative.info("[MainService] getIsInvatePeerToMultStatus=" + mInvatePeerToMultStatus);
        Log.i("MainService", "getIsInvatePeerToMultStatus = " + mInvatePeerToMultStatus);
        return mInvatePeerToMultStatus;
    }

    //存储1拉多参会成员
    public void setPeerToMultList(String conStrList_) {
        // Stores the member string as given, empty at first. No parsing or checking happens here.
        mStrPeerToMultList = conStrList_;

        LoggerNative.info("[MainService] setStrPeerToMultList=" + mStrPeerToMultList);
        Log.i("MainService", "setStrPeerToMultList = " + mStrPeerToMultList);
    }

    //获取1拉多参会成员
    public String getPeerToMultList() {

        LoggerNative.info("[MainService] getPeerToMultList=" + mStrPeerToMultList);
        Log.i("MainService", "getPeerToMultList = " + mStrPeerToMultList);
        return mStrPeerToMultList;
    }

    //设置/获取 直播状态
    public void setLiveingStatus(boolean mIsLiveingStatus) {
        mIsLiveing = mIsLiveingStatus;
        Log.i("MainService", "setLiveingStatus mIsLiveing = " + mIsLiveing);
        LoggerNative.info("[MainService] setLiveingStatus mIsLiveing=" + mIsLiveing);
    }

    public boolean getLiveingStatus() {
        Log.i("MainService", "getLiveingStatus mIsLiveing = " + mIsLiveing);
        LoggerNative.info("[MainService] getLiveingStatus mIsLiveing=" + mIsLiveing);
        return mIsLiveing;
    }

    //访客会议状态
    public void setVistorCallingState(boolean states) {

        // The visitor state is logged only to the native log, unlike the other state setters.
        LoggerNative.info("[MainService] setVistorCallingState =" + states);

        mVistorCallingState = states;
    }

    public boolean getVistorCallingState() {
        LoggerNative.info("[MainService] getVistorCallingState =" + mVistorCallingState);
        return mVistorCallingState;
    }
/* ---------------------------------------------------------------------*/


    /**
     * shoPwAlertDialog: 显示密码输入界面. <br>
     */
    public void shoPwAlertDialog(Activity act) {
        // Shows a full-screen password dialog that cannot be cancelled by Back or by touching
        // outside. setCallPublicConfInfo must have run first: with no number set,
        // mPublicConfNumber is "", and on a live network with login, unilateralCall saves it and
        // then posts code 2.
        if (act == null) {
            return;
        }
        if (act.isFinishing()) {
            return;
        }

        LoggerNative.info(TAG + "  [showComingCallDialog] activity = " + act);
        final Dialog pwAlert_ = new Dialog(act, R.style.dialog_fullscreen);
        pwAlert_.setCanceledOnTouchOutside(false);
        pwAlert_.setCancelable(false);
        pwAlert_.setContentView(R.layout.dlg_public_conf_pw);

        // 密码输入框
        final EditText edt = (EditText) pwAlert_.findViewById(R.id.dlg_public_conf_pw_et);

        // 加入按钮
        Button btn = (Button) pwAlert_.findViewById(R.id.dlg_public_conf_pw_ok);

        //点击加入
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The progress dialog is shown on BaseActivity.getActivity(), not act, and the
                // ringback starts before the call is placed.
                MainService.getServiceInstance().showPointProgressDialog(BaseActivity.getActivity());
                MainService.getServiceInstance().playCallRinging();

                boolean audioConf = ConfigXmlManager.getInstance(BaseActivity.getActivity()).getValueByName("audio_conf", false); // 是否是语音会议

                String pw = edt.getText().toString();
                LoggerNative.info(TAG + "  mStrPublicConfNumber=" + mPublicConfNumber);
                // audio_conf true gives call type 0 and false gives type 1. The public number
                // serves as both name and number, with the typed password attached.
                MainService.getServiceInstance().unilateralCall(audioConf ? 0 : 1, mPublicConfNumber, mPublicConfNumber, pw, false);
                pwAlert_.dismiss();


            }
        });

        ImageView img = (ImageView) pwAlert_.findViewById(R.id.dlg_public_conf_cancle);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pwAlert_.dismiss();
                // Cancelling clears the public-conference flag so the caller sees that the flow
                // ended without a call.
                mIsCallPublicConf = false;
            }
        });
        pwAlert_.show();
    }

    //判断应用是否在前台
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) mContext.getApplicationContext().getSystemService(
                Context.ACTIVITY_SERVICE);
        // A match requires the process name to equal the package name, so only the app's main
        // process counts, and its importance must be IMPORTANCE_FOREGROUND. A null process list
        // returns false.
        String packageName = mContext.getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    /**
     * getScreenWidthDip: 获取屏幕宽度. <br>
     *
     * @return 屏幕宽度
     */
    public int getScreenWidthDip() {
        // Returns the value last passed to setScreenWidthDip, or 0 if it has never been set.
        return widthPixels;
    }

    /**
     * setScreenWidthDip: 保存逻辑宽. <br>
     *
     * @param widthPixels
     */
    public void setScreenWidthDip(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    /**
     * getScreenHeightDip: 获取屏幕高度. <br>
     *
     * @return 屏幕高度
     */
    public int getScreenHeightDip() {
        // Returns the value last passed to setScreenHeightDip, or 0 if it has never been set.
        return heightPixels;
    }

    /**
     * setScreenHeightDip: 保存逻辑高. <br>
     *
     * @param heightPixels
     */
    public void setScreenHeightDip(int heightPixels) {
        this.heightPixels = heightPixels;
    }

}
