/*
 * Runs the in-call video conference screen: a full-size remote video surface, a small draggable GL
 * camera preview, control overlays and a member list. The constructor subscribes the activity to
 * EventCenterNotifier. Each SDK callback copies its values into fields and posts a code to
 * mUiHandlerMain, whose handleMessage updates views from those fields on the main looper. Buttons
 * go through onClick to the native call, media and conference agents. Picture sharing runs from
 * the picker result through refreshPhotoShow and the floor grant in onSecondaryVideoApplyResult to
 * sendSecVideoImg. Timers poll the terminal list that MyAdapter renders.
 */
package com.talletia.truemeet.app.conf;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.view.widget.CustomDialog;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.ImageLoader;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.main.frag.ContactsFragmentTab;
import com.talletia.truemeet.app.widget.CustomEndDialog;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;
import android.util.Log;
import android.view.GestureDetector;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.List;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.Drawable;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.app.img.ImageUtils;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import androidx.annotation.RequiresApi;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import android.widget.AbsListView;
import android.widget.AdapterView;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import android.os.Message;
import android.content.ClipboardManager;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.widget.Toast;
import com.talletia.truemeet.app.util.CustomToast;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.annotation.Nullable;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.ucsp.vtcoresdk.jni.SDKManagerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;
import android.os.PersistableBundle;
import com.talletia.truemeet.android.support.util.IsAppBackgroundUtil;
import com.talletia.truemeet.app.scancode.ScanCodeActivity;
import android.content.BroadcastReceiver;
import android.telephony.TelephonyManager;
import android.widget.BaseAdapter;
import com.talletia.truemeet.framework.net.NetWorkManager;
import android.graphics.drawable.AnimationDrawable;
import com.talletia.truemeet.app.util.ContactUtil;
import java.lang.ref.WeakReference;
import com.talletia.truemeet.app.util.LiveUtil;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;
import com.talletia.truemeet.android.support.app.AppStatusConstant;

/**
 * Implements one listener interface per kind of SDK event. initDataListener registers fourteen of
 * them with EventCenterNotifier from the constructor, and onDestroy removes the same fourteen. The
 * callbacks store data and post to mUiHandlerMain rather than touching views directly.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener, View.OnClickListener,
		EventCenterNotifier.IMainVideoInfoListener, EventCenterNotifier.ISecondVideoInfoListener,
		EventCenterNotifier.IAudioInfoListener, EventCenterNotifier.ISecondaryVideoStatusListener,
		EventCenterNotifier.IQueryConfLockedListener, EventCenterNotifier.IQueryChairStatusListener,
		EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IAvChangeResultListener,
		EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener,
		EventCenterNotifier.IScreenModeResultListener, EventCenterNotifier.onNetStatusResultListener,
		EventCenterNotifier.ISecondaryVideoApplyResListener, SelectImagesActivity.SelectImgListener,
		EventCenterNotifier.onTmmbrListener {
	/**
	 * Log tag prefix. Most log lines are built by concatenating it, or the same literal, with the
	 * message, so the trailing space separates tag from text.
	 */
	public static final String TAG = "VideoActivity ";
	public static final int CAMARA_CAP_MIX_FPS = 15;
	/**
	 * Server type, read from the sip_server_type config entry in onCreate (default 0). Values 1
	 * and 2 pick different behaviour across the class. Type 1 makes the local side chair at start,
	 * polls the member list every 30 minutes and hides chair application. Type 2 sets a nickname
	 * on join and enables the transfer, broadcast and one-way checks in the member list.
	 */
	public int mIntServerType = 0;
	/**
	 * Has the same value as the literal request code 1 handled in onSelectActivityResult.
	 */
	public static final int SELECT_PHOTO_REAUILT = 1;// 选择图片的返显
	/**
	 * Preview anchor codes. They use the same numbering as zoomOpera's alignPositon argument and
	 * ALIGN_PARENT_LOCATION: 0 bottom-left, 1 top-left, 2 top-right, 3 bottom-right and 4 centred.
	 */
	private static final int LEFT_BOTTOM = 0;
	private static final int LEFT_TOP = 1;
	private static final int RIGHT_TOP = 2;
	private static final int RIGHT_BOTTOM = 3;
	private static final int CENTER_PARENT = 4;
	private int mChangeVideoFirstX = 0;
	private int mChangeVideoLastX = 0;
	/**
	 * Default preview rectangle, placed bottom-right and left of the function bar, computed once
	 * in setLocalSufaceViewWH. mPositionRight and mPositionBottom are the left and top edges plus
	 * the preview size.
	 */
	private int mPositionLeft = 0;
	private int mPositionRight = 0;
	private int mPositionTop = 0;
	private int mPositionBottom = 0;
	private int mPositionBottomMar = 15;
	/**
	 * Preview size snapshot taken from the layout params in setLocalSufaceViewWH. The corner-snap
	 * code in onScrollMotionEvent builds its new layout params at this stored size rather than the
	 * current one.
	 */
	private int mSurfaceLocalInViewWidth = 0;
	private int mSurfaceLocalInViewHeight = 0;
	/**
	 * Container that receives the inflated activity_video_remote_view layout. Both video surfaces
	 * are looked up inside it.
	 */
	private RelativeLayout mVideoLayout = null;
	private LayoutInflater mLayoutInflater = null;
	private RelativeLayout mRemoteViewLayout = null;
	/**
	 * Each VideoActivity instance has its own display, drawing into its own local preview view.
	 */
	private MagicCameraDisplay mMagicCameraDisplay;
	/**
	 * Local camera preview; MagicCameraDisplay renders the filtered camera image into it. It is
	 * also the drag target: a single-finger drag moves it, a double tap toggles it to full screen,
	 * and a pinch zooms the camera while it is full screen.
	 */
	private GLSurfaceView mSurfaceLocalInView;
	private ImageView mImgConfAddMem;
	public ImageView mImgPictureCtrl;
	public ImageView mImgConfMuteAll;
	public ImageView mImgConfLocked;
	public ImageView mImgLockedStatus = null;
	private ImageButton mChangeCameraFB;
	private ImageButton mSecondVideoBtn;
	/**
	 * Remote video surface. RemoteCallBack hands its holder's surface to VideoPlayer, and handler
	 * case 3 hands it over again when the call reconnects.
	 */
	private SurfaceView mSurfaceRemoteView;
	/**
	 * Pages for NavigationAdapter; initWidget creates the list empty.
	 */
	private ArrayList<View> mViewList = null;

	/**
	 * GLES version requested by the device configuration, filled in by setLocalSufaceViewWH and
	 * only logged. The default 0x00020000 holds major version 2 in the high 16 bits and minor 0 in
	 * the low ones.
	 */
	private int mGlEsVersion = 0x00020000;
	/**
	 * The user's hide-preview choice from the preview button. mIsCloseLocalPreView is a separate
	 * flag, set when the camera is switched off. The preview is restored only when both are false.
	 */
	private boolean mIsHidePreview = false;
	private boolean mIsCloseLocalPreView = false;
	/**
	 * Mirrors the native microphone state. initImgStatus sets it from the micro_phone_mute config,
	 * the mic button toggles it, and onDestroy forces it false together with the native mic.
	 */
	private boolean mIsMicOpne = true;
	private boolean mIsSpeakerOpen = true;
	/**
	 * Camera flags. mIsCameraOpen is the user-facing on/off state and survives onPause, so
	 * onResume knows whether to reopen. mIsSetUpCamera is cleared when the camera is closed.
	 * LocalCallBack.surfaceChanged opens the camera only when both are false.
	 */
	private boolean mIsCameraOpen = true;
	private boolean mIsSetUpCamera = false;
	/**
	 * Both hold ConferenceAgentNative.isConfCtrlMeeting(). mIsMultConf is read once in initView
	 * and later forced true by onQueryChairStatus. mIsMultConf2 is re-read at the start of every
	 * onClick and in the member and whiteboard checks.
	 */
	private boolean mIsMultConf = false;
	private boolean mIsMultConf2 = false;
	/**
	 * Local chair flag, refreshed from ConferenceAgentNative.isChair(). mLastLocalIsChair keeps
	 * the value from the previous member-list update, so a change in chair status forces the
	 * member rows to be rebuilt with the right controls.
	 */
	private boolean mLocalIsChair = false;
	private boolean mLastLocalIsChair = false;
	private boolean mIsConfLocked = false;
	private boolean mIsConfMuteAll = false;
	private boolean mIsSignalPicture = false;
	private boolean mIsMemberList = false;
	private boolean mIsHideLayout = false;
	/**
	 * True while the secondary stream is shown or sent. It decides which channel directions a
	 * toggle uses, the title of the switch progress dialog, and whether the info panel fills the
	 * receive or the send columns.
	 */
	private boolean mIsSecondaryVideoOpen = false;
	/**
	 * Set in onStop when the whole app has left the foreground; cleared again in onResume.
	 */
	private boolean mIsBackrun = false;
	/**
	 * True while the far end offers a secondary stream (SECOND_VIDOE_BTN_OPEN). Every place that
	 * re-shows the overlay shows mSecondVideoBtn only when this is set.
	 */
	private boolean mIsHaveSecondaryVideo = false;
	/**
	 * Set in onCreate when the intent carries a liveConfUrl extra. It changes the end dialog's
	 * text and buttons, and makes the leave path return to the live stream through handler message
	 * 75.
	 */
	private boolean mIsConnectMic = false;
	/**
	 * True from the moment the share button opens the picker until sharing stops, fails or ends.
	 * refreshPhotoShow does nothing while it is false.
	 */
	private boolean mIsSharing = false;
	/**
	 * Whether the local terminal both sends and receives, as found by LOCAL_BIDIRECTIONAL. While
	 * false, the share and apply-chairman buttons only show a toast.
	 */
	private boolean mIsLocalBidirectional = true;
	private boolean mIsClickWhiteBoard = false;
	private boolean mIsWhiteBoard = false;
	/**
	 * True while no remote surface is attached. RemoteCallBack hands the surface to VideoPlayer
	 * only on the first landscape surfaceChanged after this is set, then clears it.
	 */
	private boolean mIsSurfacedestroyed = true;
	private boolean mIsLocalSurfacedestroyed = true;
	/**
	 * Last invite outcome and terminal name, stored by onInviteResult.
	 */
	private int mIntInviteResult = -1;
	private String mStrInviteNumber = "";
	/**
	 * Chair status, 1 for chair and 0 otherwise. onQueryChairStatus compares SDK reports against
	 * it, so UPDATE_CHAIR_STATUS and its toast fire only when the status actually changes.
	 */
	private int mIntCurrentIsChairStatus = 0;
	/**
	 * Lock status, 1 locked and 0 unlocked, kept in step by onQueryConfLocked. The lock badge is
	 * shown with the overlay only while it is 1.
	 */
	private int mIntCurrentIsLockedStatus = 0;
	private AudioManager mAudioManager;
	private Chronometer mConfTimer;
	private TextView mTxtConfLocked;
	private TextView mTxtConfMuteAll;
	private TextView mTxtConfNumber;
	private TextView mTxtPictureCtrl;
	private TextView mTxtBetweenLine;
	private TextView mConfNumTxt;
	/**
	 * Conference or peer number from the confNumber extra. onCallStatus replaces it with the SIP
	 * user part when status 3 arrives with a number. Hang-up, end-conference and the share text
	 * all use it.
	 */
	private String mConfNumber;
	private String mStrConfPwd;
	private String mHttpURL;
	/**
	 * Contacts picker fragment shown over the member list by the add-member button; onKeyDown
	 * gives it the back key first.
	 */
	private ContactsFragmentTab mContactFragment;
	private ImageButton mPreviewBtn;
	private ImageView mInfoReturnConf;
	private RelativeLayout mLayoutInfo;
	private LinearLayout mLayoutStartInfo;

	/**
	 * Both dialogs are created in initView and shown by showVideoChangeProgressDialog and
	 * showProgressDialog; onDestroy dismisses and nulls them.
	 */
	public ProgressDialog mProgressToVideoChange;
	public ProgressDialog mProgressToAudioDialog;

	private RelativeLayout mLayoutPictureCtrl;
	private RelativeLayout mLayoutAllMute;
	private RelativeLayout mLayoutListBottomBtn;
	private ImageButton mMicEnable;
	private ImageButton mSpeakerEnable;
	private ImageButton mCameraEnable;
	private Button mHangupBtn;
	private RelativeLayout mLayoutMediaCtrl;
	private LinearLayout mLayoutFunction;
	private LinearLayout mLayoutMore;

	private ImageView mShareClose;
	private RelativeLayout mLayoutShare;
	private TextView mTxtShareSubject;
	private TextView mTxtShareSoftUrl;
	private TextView mTxtShareHardNum;
	private TextView mTxtShareHardlabel;
	private TextView mTxtShareSoftlabel;
	private TextView mTxtShareHardNumlabel;
	private Button mBtnCopyToShare;
	private RelativeLayout mLayoutShareConten;
	private LinearLayout mLayoutStartShre;
	private TextView mCallRate;
	private TextView mCallRateRecv;

	// 云课堂相关数据
	private String mLiveStarttime;
	/**
	 * Live-stream parameters, copied from intent extras when liveConfUrl is present. Handler
	 * message 75 passes them to LiveUtil.JoinToLive to go back to the live stream.
	 */
	private String mLiveSubject;
	private String mLiveMemmber;
	private String mLiveConfUrl;
	private String mLiveConfPwd;
	private String mLiveHDMainUrl;
	private String mLiveLDMainUrl;
	private String mLiveHDSecondUrl;
	private String mLiveLDSecondUrl;

	/**
	 * Display names read from config in onCreate: the account keys when logged in, the visitor
	 * keys otherwise. initShareConten uses the first non-empty of mRealName, mNickName and
	 * mLoginName.
	 */
	private String mNickName = "";
	private String mRealName = "";
	private String mLoginName = "";
	private String mLoginAcconut = "";
	/**
	 * Clipboard text built by initShareConten and copied by the copy-to-share button.
	 */
	private String mShareContent = "";

	/**
	 * Handler codes for internal events. They lie in 1302 to 1328, clear of the call-status values
	 * that onCallStatus posts directly as msg.what and of the literal codes 75 and 77 that
	 * MyHandler also handles.
	 */
	private static final int DECODE_DELAY = 1320;
	private static final int DIAPLAY_DELAY = 1302;
	private static final int UPDATE_MAIN_CALLINFO_STATUS = 1303;
	private static final int UPDATE_CONF_MEMBER_LIST = 1304;
	private static final int SECOND_VIDOE_BTN_OPEN = 1305;
	private static final int SECOND_VIDOE_BTN_CLOSE = 1306;
	private static final int HIDE_UI_LAYOUT = 1307;
	private static final int UPDATE_CHAIR_STATUS = 1308;
	private static final int UPDATE_lOCKED_STATUS = 1309;
	private static final int UPDATE_MEMBER_LIST = 1310;
	private static final int UPDATE_MEMBER_CTRL_BTN = 1311;
	private static final int UPDATE_SECOND_CALLINFO_STATUS = 1312;
	private static final int UPDATE_AUDIO_CALLINFO_STATUS = 1313;
	private static final int UPDATE_VIDEO_TO_AUDIO_STATUS = 1314;
	private static final int UPDATE_CHANGE_CHAIR_FAIL_STATUS = 1315;
	private static final int HIDE_UI_VIDEO_CHANGE_LAYOUT = 1316;
	private static final int UPDATE_INVITE_RESULT = 1317;
	private static final int FAIL_TO_APPLY_FOR_CHAIRMAIN = 1318;
	private static final int UPDATE_SCREEN_MODE_ICON = 1319;
	private static final int CLOSE_VIDEO_CHANGE_AUDIO_DAILOG = 1321;
	private static final int NETSTATUS_IS_POOR_CHANGE_AUDIO_TIP = 1322;
	private static final int SECOND_VIDOE_SENDING = 1323;
	private static final int SECOND_VIDOE_RECEIVING = 1324;
	private static final int SECOND_VIDOE_SHARE_END = 1325;
	private static final int SECOND_VIDOE_SHARE_FAIL = 1326;
	private static final int LOCAL_VIDEO_ON_LAYOUT = 1327;
	private static final int LOCAL_BIDIRECTIONAL = 1328;

	/**
	 * Info-panel fields for main, secondary and audio statistics. Only MyHandler writes them, each
	 * from the matching mInt or mStr field below.
	 */
	private TextView mVRevNetDelay;
	private TextView mVSendNetDelay;
	private TextView mSecRevNetDelay;
	private TextView mSecSendNetDelay;
	private TextView mVRevNetJiiter;
	private TextView mVSendNetJiiter;
	private TextView mSecRevNetJiiter;
	private TextView mSecSendNetJiiter;
	private TextView mVRevActLostPktRate;
	private TextView mVSendActLostPktRate;
	private TextView mSecVRevActLostPktRate;
	private TextView mSecVSendActLostPktRate;
	private TextView mVRevLostPktNum;
	private TextView mVSendLostPktNum;
	private TextView mSecVSendLostPktNum;
	private TextView mSecVRevLostPktNum;
	private TextView mVRevRate;
	private TextView mVSendRate;
	private TextView mSecVRevRate;
	private TextView mSecVSendRate;
	private TextView mVRevBandWidthTxt;
	private TextView mVSendBandWidthTxt;
	private TextView mSecVRevBandWidthTxt;
	private TextView mSecVSendBandWidthTxt;
	private TextView mVRevProtocol;
	private TextView mVSendProtocol;
	private TextView mSecVRevProtocol;
	private TextView mSecVSendProtocol;
	private TextView mVRevFomat;
	private TextView mVSendFomat;
	private TextView mSecVRevFomat;
	private TextView mSecVSendFomat;
	private TextView mVSendFrameRate;
	private TextView mVRevFrameRate;
	private TextView mSecVSendFrameRate;
	private TextView mSecVRevFrameRate;
	private TextView mVRevNetLostPktRate;
	private TextView mVSendNetLostPktRate;
	private TextView mSecVRevNetLostPktRate;
	private TextView mSecVSendNetLostPktRate;
	private TextView mASendNetDelay;
	private TextView mARevNetDelay;
	private TextView mASendNetJiiter;
	private TextView mARevNetJiiter;
	private TextView mASendActLostPktRate;
	private TextView mARevActLostPktRate;
	private TextView mASendLostPktNum;
	private TextView mARevLostPktNum;
	private TextView mASendRate;
	private TextView mARevRate;
	private TextView mASendBandWidthTxt;
	private TextView mARevBandWidthTxt;
	private TextView mASendFomat;
	private TextView mARevFomat;
	private TextView mASendNetLostPktRate;
	private TextView mARevNetLostPktRate;

	/**
	 * Statistics written by the SDK callbacks onMainVideoInfo, onSecondVideoInfo and onAudioInfo,
	 * and read by MyHandler when it renders the info panel.
	 */
	private int mIntVRevNetDelay;
	private int mIntVSendNetDelay;
	private int mIntSecRevNetDelay;
	private int mIntSecSendNetDelay;
	private int mIntVRevNetJiiter;
	private int mIntVSendNetJiiter;
	private int mIntSecRevNetJiiter;
	private int mIntSecSendNetJiiter;
	private int mIntVRevActLostPktRate;
	private int mIntVSendActLostPktRate;
	private int mIntSecRevActLostPktRate;
	private int mIntSecSendActLostPktRate;
	private int mIntVRevLostPktNum;
	private int mIntVSendLostPktNum;
	private int mIntVRevRate;
	private int mIntVSendRate;
	private int mIntSecRevRate;
	private int mIntSecSendRate;
	private int mIntRevBandWidth;
	private int mIntSendBandWidth;
	private int mIntSecRevBandWidth;
	private int mIntSecSendBandWidth;
	private String __strVRevProtocol;
	private String __strVSendProtocol;
	private String mStrSecRevProtocol;
	private String mStrSecSendProtocol;
	private String mStrVSendFomat;
	private String mStrVRevFomat;
	private String mStrSecSendFomat;
	private String mStrSecRevFomat;
	private int mIntSecSendFrameRate;
	private int mIntSecRevFrameRate;
	private int mIntVSendFrameRate;
	private int mIntVRevFrameRate;
	private int mIntVRevNetLostPktRate;
	private int mIntVSendNetLostPktRate;
	private int mIntSecRevNetLostPktRate;
	private int mIntSecSendNetLostPktRate;
	private int mIntAudioSendNetDelay;
	private int mIntAudioRevNetDelay;
	private int mIntAudioSendNetJiiter;
	private int mIntAudioRevNetJiiter;
	private int mIntAudioSendActLostPktRate;
	private int mIntAudioRevActLostPktRate;
	private int mIntAudioSendLostPktNum;
	private int mIntAudioRevLostPktNum;
	private int mIntAudioSendRate;
	private int mIntAudioRevRate;
	private int mIntAudioSendBandWidth;
	private int mIntAudioRevBandWidth;
	private String mStrAudioRevFomat;
	private String mStrAudioSendFomat;
	private int mIntAudioRevNetLostPktRate;
	private int mIntAudioSendNetLostPktRate;
	private int mIntSecSendLostPktNum;
	private int mIntSecRevLostPktNum;

	/**
	 * Surface callbacks created in initVideoSurfaceView and detached from their holders in
	 * onDestroy.
	 */
	private RemoteCallBack mRemoteCallBack;
	private LocalCallBack mLocalCallBack;
	private LocalUnuseCallBack mLocalUnuseCallBack;
	/**
	 * The preview's live LayoutParams object. DisPlayLocalInView and HideLocalInView change its
	 * width and height in place, and the drag and snap code reads them as the preview size.
	 */
	private ViewGroup.LayoutParams mLocalInLayout;
	public SurfaceHolder mLocalInSurfaceHolder;
	public SurfaceHolder mRemoteSurfaceHolder;
	/**
	 * Half of the screen size, set in onCreate. The code doubles them again wherever it needs the
	 * full width or height for clamping and corner positions.
	 */
	private int mHalfWidth;
	private int mHalfHeight;

	/**
	 * Receiver for phone-call broadcasts, registered in onCreate and unregistered in onDestroy.
	 */
	private CallStatusBrocast mCallStatusBrocast = null;
	private boolean mIsMagicFaceOn = false;

	/**
	 * Static, so shared by every instance of the activity. mSensorOrientation is 0 or 180, set by
	 * the orientation listener and passed to MagicCameraDisplay.setUpCamera. mFilterType is 6 when
	 * the beauty setting is on and 0 otherwise.
	 */
	private static int mSensorOrientation = 0;
	private static int mFilterType = 0;
	/**
	 * Gesture flags set by SurfaceGestureListener and read by onScrollMotionEvent. A drag moves or
	 * snaps the preview only when a scroll happened and no tap or double tap was seen; ACTION_DOWN
	 * and ACTION_CANCEL reset all three.
	 */
	private static boolean mHasScroll = false;
	private static boolean mIsDoubleTap = false;
	private static boolean mIsSingleTapUp = false;
	/** 是否双击切换显示主/副视频 */
	private boolean mIsDoubleTapSwitchVideoShow = false;

	/**
	 * Maps device orientation to mSensorOrientation; enabled in initView and disabled in
	 * onDestroy.
	 */
	private OrientationEventListener mScreenOrientationEventListener;

	/**
	 * Both dialogs are built on first use and then reused, so their text and buttons are fixed at
	 * the first show.
	 */
	private CustomEndDialog mEndDialog = null;
	private CustomDialog mHangupDialog = null;
	private ListView listView = null;
	private ViewPager mShareViewPager;
	/**
	 * Share pager adapter and its image paths. initGridView allocates desPaths, and
	 * refreshPhotoShow refills it from MainService.selectPhotoList.
	 */
	private GridviewAdapter addPicAdapter;
	private ArrayList<String> desPaths;
	/**
	 * Last tapped member row, set by the list's item click listener.
	 */
	private int mCurrentPosition = -1;
	/**
	 * First visible member row, tracked by the scroll listener and restored with setSelection
	 * after the list is rebuilt.
	 */
	private int mListScorlloPosition = 0;

	/**
	 * Member-list refresh for server type 1. onCreate schedules it at once and then every 1800 *
	 * 1000 ms, which is 30 minutes; onDestroy cancels it for the same type.
	 */
	private final Timer mTimerGetList = new Timer();
	private TimerTask mTaskGetList = new TimerTask() {
		public void run() {
			mUiHandlerMain.sendEmptyMessage(UPDATE_CONF_MEMBER_LIST);
		}
	};

	/**
	 * Posts HIDE_UI_LAYOUT to the handler when run.
	 */
	private final Timer mTimerHideLayout = new Timer();
	private TimerTask mTaskHideLayout = new TimerTask() {
		public void run() {
			mUiHandlerMain.sendEmptyMessage(HIDE_UI_LAYOUT);
		}
	};
	/**
	 * Two-second member-list poll, used while the member list is open in a controlled conference;
	 * managed by startTimer and stopTimer.
	 */
	private Timer mTimerTerList = null;
	private TimerTask mTimerTerListTask = null;
	private boolean mIsStartTimerTerList = false;
	/**
	 * Latest participant list from ConferenceAgentNative.getTerminalList(), starting as an empty
	 * list. mMultConfTerminalLast points to the previous list, so the handler can tell whether the
	 * adapter must be rebuilt.
	 */
	private ArrayList<ParticipantStatusBase> mMultConfTerminal = new ArrayList<ParticipantStatusBase>();
	private ArrayList<ParticipantStatusBase> mMultConfTerminalLast = null;
	/**
	 * Created during construction on the thread that builds the activity, so its messages run
	 * there. Every SDK callback reaches the UI through it.
	 */
	private final Handler mUiHandlerMain = new MyHandler(this);
	private Button mMemberBtn;
	private Button mAudiocallBtn;

	/**
	 * Set when the user leaves a connect-mic conference to go back to the live stream.
	 */
	private boolean mIsMeDoLeaveLive = false;

	/**
	 * Adapter for listView. Its data is set from getData() in initView and on every rebuild.
	 */
	private MyAdapter mAdapter;

	private RelativeLayout mLayoutMemberList;
	private RelativeLayout mLayoutHideList;
	private ViewGroup.LayoutParams mRemoteLayout;

	private TextView mTxtMemberListTitle;

	private TextView mTxtShare = null;
	private ImageView mImgShare = null;

	private Button mMoreBtn;
	private Button mRecordBtn;
	private ImageView mMemberReturnIcon;
	private Button mWhiteboardBtn;
	private Button mShareBtn;
	private Button mApplyChairman;
	/**
	 * Main-stream rates and bandwidths from onMainVideoInfo. mIntCallRate is shown in both the
	 * send and the receive rate fields.
	 */
	private int mIntCallRate = 0;
	private int mIntRevEncodeBandWidth = 0;
	private int mIntSendEncodeBandWidth = 0;

	private TextView mVSendEncodeBandWidthTxt;
	/**
	 * Secondary stream state. 0 is idle, 1 is receiving from the far end (set by
	 * onSecondaryVideoStatus), and 2 is sending after the floor was granted (set by
	 * onSecondaryVideoApplyResult). While 1 the share button only shows a toast; while 2 status
	 * reports are ignored.
	 */
	private int mSecVideoStatus = 0;

	int touchLastX = 0;
	int touchLastY = 0;

	/**
	 * dx and dy are reset to 0 whenever a share page is selected.
	 */
	int moveLastX = 0; // 按下手指x轴的位置
	int moveLastY = 0;
	int dx = 0;
	int dy = 0;

	/**
	 * Raw screen coordinates of the last drag point. On ACTION_UP they decide the quadrant, and so
	 * the corner, that the preview snaps to.
	 */
	private int mTouchLastX;
	private int mTouchLastY;
	private final int MIN_DISTANCE = 0;
	/**
	 * Corner the preview last snapped to, in zoomOpera numbering. switchVideoSurfaceView puts the
	 * preview back there when full screen is left.
	 */
	private int ALIGN_PARENT_LOCATION = 0;
	/**
	 * Index of the selected share page. onPageSelected writes it on the UI thread, and the pool
	 * task it starts reads it.
	 */
	private int imageNum = 0;
	/**
	 * Result of the last floor application, -1 until onSecondaryVideoApplyResult reports one.
	 * sendSecVideoImg sends frames only while it is 0.
	 */
	private int mApplyBfcpFloorResult = -1;

	/**
	 * Last decoded share image, written by pool tasks just before it is sent.
	 */
	private Bitmap mSecondVideoBitmap = null;

	/**
	 * Picture picker fragment opened by the share button. onKeyDown and onDestroy forward back
	 * presses to it while it is resumed.
	 */
	private SelectImagesActivity mSelectImgFrg = null;
	private MotionEvent mMotionEvent;

	/**
	 * initDataListener runs at construction, so the activity is subscribed to SDK events before
	 * onCreate runs.
	 */
	public VideoActivity() {
		initDataListener();
	}

	/**
	 * Shows or hides the in-call overlay and records the result in mIsHideLayout. Showing leaves
	 * the more panel closed, shows the lock badge only when the conference is locked, and shows
	 * the secondary button only when a secondary stream exists. switchVideoSurfaceView uses it to
	 * clear the screen for the full-screen preview.
	 */
	private void functionBtnVisible(boolean show) {
		LoggerNative.info(TAG + "  mSurfaceLocalInView onClick mIsHideLayout=" + mIsHideLayout);
		if (!show) {
			mLayoutMediaCtrl.setVisibility(View.GONE);
			mLayoutFunction.setVisibility(View.GONE);
			mLayoutMore.setVisibility(View.GONE);
			mTxtConfNumber.setVisibility(View.GONE);
			mImgLockedStatus.setVisibility(View.GONE);
			if (mIsHaveSecondaryVideo) {
				mSecondVideoBtn.setVisibility(View.GONE);
			}
			mIsHideLayout = true;
		} else {
			mLayoutMediaCtrl.setVisibility(View.VISIBLE);
			mLayoutFunction.setVisibility(View.VISIBLE);
			mTxtConfNumber.setVisibility(View.VISIBLE);
			if (mIntCurrentIsLockedStatus == 1) {
				mImgLockedStatus.setVisibility(View.VISIBLE);
			}
			if (mIsHaveSecondaryVideo) {
				mSecondVideoBtn.setVisibility(View.VISIBLE);
			}
			mIsHideLayout = false;
		}
	}

	/**
	 * Resets the share page index and allocates desPaths. GridviewAdapter and refreshPhotoShow
	 * need desPaths to be non-null, and onCreate calls this before any share can start.
	 */
	private void initGridView() {
		imageNum = 0;
		desPaths = new ArrayList<String>();
	}

	/**
	 * Applies the saved micro_phone_mute setting (false if missing) to the native microphone and
	 * the mic button, so both agree when the call screen opens.
	 */
	private void initImgStatus() {
		boolean isMute = ConfigXmlManager.getInstance(this).getValueByName("micro_phone_mute", false);
		if (!isMute) {
			MediaControlAgentNative.setMicEnabled(true);
			mIsMicOpne = true;
			mMicEnable.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_micon));
		} else {
			MediaControlAgentNative.setMicEnabled(false);
			mIsMicOpne = false;
			mMicEnable.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_micoff));
		}
	}

	/**
	 * Surface callback that only logs. mLocalUnuseCallBack is declared with this type and set to
	 * null in onDestroy.
	 */
	class LocalUnuseCallBack implements SurfaceHolder.Callback {

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			LoggerNative.info(TAG + "   LocalUnuseCallBack surfaceChanged");
		}

		@Override
		public void surfaceCreated(SurfaceHolder holder) {

			LoggerNative.info(TAG + "  LocalUnuseCallBack surfaceCreated");

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			LoggerNative.info(TAG + "   LocalUnuseCallBack surfaceDestroyed");
		}

	}

	/**
	 * Pager adapter with one page per path in desPaths. Each page inflates hor_gird_item_image and
	 * loads its image asynchronously through ImageLoader.
	 */
	class GridviewAdapter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			// desPaths must have been allocated by initGridView before the pager asks for the
			// count.
			return desPaths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.hor_gird_item_image, container, false);
			ImageView iv_view = (ImageView) view.findViewById(R.id.hor_iv_header);
			String path = desPaths.get(position);
			// Uses the same ImageLoader instance, obtained with the same arguments, whose cache
			// onDestroy clears.
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage1080P(path, iv_view);
			// Pages are added at index 0 and returned as their own key, which isViewFromObject
			// relies on.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	/**
	 * Wires the two surfaces, the filtered-camera display and the preview gestures. It needs the
	 * views found by initWidget, so onCreate calls it after initWidget.
	 */
	private void initVideoSurfaceView() {
		
		mLocalCallBack = new LocalCallBack();
		mRemoteCallBack = new RemoteCallBack();

		mLocalInSurfaceHolder = mSurfaceLocalInView.getHolder();
		// setType is deprecated and ignored from Android 3.0 on, where surfaces manage their own
		// buffers.
		mLocalInSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mLocalInSurfaceHolder.addCallback(mLocalCallBack);
		// Places the preview surface above the remote video surface, so the small window stays
		// visible over it.
		mSurfaceLocalInView.setZOrderMediaOverlay(true);

		// A missing remote view is only logged; its holder and listeners are then left unset.
		if (mSurfaceRemoteView == null) {
			LoggerNative.info("VideoActivity   mSurfaceRemoteView null");
		} else {
			mRemoteSurfaceHolder = mSurfaceRemoteView.getHolder();
			mRemoteSurfaceHolder.addCallback(mRemoteCallBack);

			// Replaces the click listener that initWidget set, so a tap on the remote video
			// toggles the overlay instead of reaching onClick. The logic mirrors
			// functionBtnVisible, branching on mIsHideLayout.
			mSurfaceRemoteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					LoggerNative
							.info("VideoActivity   mSurfaceRemoteView onClick");
					Log.i("VideoActivity ", "  mSurfaceRemoteView onClick");

					if (mIsHideLayout) {
						mLayoutMediaCtrl.setVisibility(View.VISIBLE);
						mLayoutFunction.setVisibility(View.VISIBLE);
						mTxtConfNumber.setVisibility(View.VISIBLE);
						if (mIntCurrentIsLockedStatus == 1) {
							mImgLockedStatus.setVisibility(View.VISIBLE);
						}
						if(mIsHaveSecondaryVideo){
							mSecondVideoBtn.setVisibility(View.VISIBLE);
						}
						
						mIsHideLayout = false;
					} else {
						mLayoutMediaCtrl.setVisibility(View.GONE);
						mLayoutFunction.setVisibility(View.GONE);
						mLayoutMore.setVisibility(View.GONE);
						mTxtConfNumber.setVisibility(View.GONE);
						mImgLockedStatus.setVisibility(View.GONE);
						if(mIsHaveSecondaryVideo){
							mSecondVideoBtn.setVisibility(View.GONE);
						}
						mIsHideLayout = true;
					}
				}
			});

			// Returning false leaves the event to the view, so the click listener above still
			// fires.
			mSurfaceRemoteView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					Log.i("VideoActivity ", "[mSurfaceRemoteView] onTouch");
					LoggerNative.info("VideoActivity  [mSurfaceRemoteView] onTouch");
					if (event.getPointerCount() != 1) {
						Log.i("VideoActivity ",
								"[mSurfaceRemoteView] onTouch 222 ");
					}
					return false;
				}
			});
		}

		// 添加滤镜相机处理
		mMagicCameraDisplay = new MagicCameraDisplay(VideoActivity.this, mSurfaceLocalInView);
		// Each filtered preview frame is handed to CameraGrabber.sendMagicFilterImage; null
		// buffers are skipped.
		mMagicCameraDisplay.setSaveDataCallBack(new MagicCameraDisplay.SaveDataCallBack() {
			@Override
			public void SavePreviewData(ByteBuffer data) {
				if (data != null)
					CameraGrabber.sendMagicFilterImage(data);
			}
		});
		// When the display's filter is ready, applies mFilterType, which onCreate sets from the
		// beauty setting (6 on, 0 off).
		mMagicCameraDisplay.setFilterInitCallBack(new MagicCameraDisplay.FilterInitCallBack() {
			@Override
			public void FilterInit() {
				mMagicCameraDisplay.setFilter(mFilterType);
				Log.i("FilterDebug VideoActivity", "mMagicCameraDisplay.setFilter");
			}
		});

		// Tap, double-tap and scroll detection for the preview, reported to
		// SurfaceGestureListener.
		final GestureDetector gestureDetector = new GestureDetector(VideoActivity.this,
				new SurfaceGestureListener());

		// Single-finger events go to the gesture detector. ACTION_UP is also sent to
		// onScrollMotionEvent directly, because the detector does not report the finger lifting as
		// a scroll. Two or more fingers zoom the camera, but only while the preview is full
		// screen. Returning true consumes every event, so the preview's own click handling never
		// runs.
		mSurfaceLocalInView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("VideoActivity ", "---mSurfaceLocalInView onTouch---");
				LoggerNative
						.info("VideoActivity ,---mSurfaceLocalInView onTouch---");
				int action = event.getAction();
				Log.i("VideoActivity ",
						"---mSurfaceLocalInView onTouch---action = " + action);
				if (event.getPointerCount() == 1) {
					gestureDetector.onTouchEvent(event);
					switch (action) {
					case MotionEvent.ACTION_UP:

						// Passing the up event as both arguments makes actionType2 ACTION_UP,
						// which runs the snap-to-corner branch.
						onScrollMotionEvent(event, event, 0f, 0f);

						break;

					default:
						break;
					}

				}else {
					// 双指缩放
					if (mIsDoubleTapSwitchVideoShow) {
						CameraGrabber
								.shareInstance(VideoActivity.this)
								.zoomCameraFocus(event);
					}

				}

				return true;
			}
		});
	}


	/**
	 * Finds the two video surfaces and gives them their first sizes: the remote view centred and
	 * sized from the screen dimensions, the preview bottom-left at 30% of the screen height wide
	 * and 9/16 of that high. For a screen height of 720 the preview is 216 wide and (int)(720 *
	 * 0.3 * 9) / 16 = 121 high.
	 */
	private void initWidget() {

		mVideoLayout = (RelativeLayout) findViewById(R.id.remote_local_video_layout);
		mLayoutInflater = getLayoutInflater();
		// With a non-null root, inflate attaches the layout to mVideoLayout and returns that root,
		// so mRemoteViewLayout is the same container as mVideoLayout.
		mRemoteViewLayout = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.activity_video_remote_view, mVideoLayout);
		mViewList = new ArrayList<View>();

		mSurfaceRemoteView = (SurfaceView) mRemoteViewLayout
				.findViewById(R.id.video_remoteSurfaceView);
		mSurfaceLocalInView = (GLSurfaceView) mRemoteViewLayout
				.findViewById(R.id.video_localSurfaceView);

		
		int Width = MainService.getServiceInstance().getScreenWidthDip();
		int Height = MainService.getServiceInstance().getScreenHeightDip();
		// zoomOpera takes width before height, so the remote view gets the screen height as its
		// width and the screen width as its height, centred (code 4).
		zoomOpera(mSurfaceRemoteView, Height, Width, 4);
		zoomOpera(mSurfaceLocalInView, (int) (Height * 0.3F), (int) (Height * 0.3F * 9.0F) / 16,
				0);

		// 设置点击监听器
		mSurfaceLocalInView.setOnClickListener(this);
		mSurfaceRemoteView.setOnClickListener(this);

		Log.i("VideoActivity ", "[initWidget]end！！！");
	}


	/**
	 * Brings the shared selected-contacts list in line with the live conference. Selected contacts
	 * no longer in mapList are removed, and conference members that were not selected are appended
	 * as new checked contacts with dataOrigin 4. Numbers are compared by their user part, so
	 * sip:1001@host and 1001 both become 1001. A null mapList returns without changes.
	 */
	private void intersectionData(ArrayList<ParticipantStatusBase> mapList) {
		if(mapList==null){
			LoggerNative
			.info("VideoActivity    [intersectionData] is null");
			return;
		}
		LoggerNative
				.info("VideoActivity    [intersectionData] is mapList size = "
						+ mapList.size());
		LoggerNative
				.info("VideoActivity    [intersectionData] is getSelectedData size = "
						+ DataCenterManager.newInstance().getSelectedData()
								.size());

		List<CommonContact> getSelectedList = DataCenterManager.newInstance()
				.getSelectedData();

		List<String> neGetSelectedNumberList = new ArrayList<String>();

		// Normalises each selected contact id: strips a sip: prefix (four characters taken from
		// the start), then drops everything from @ on. Empty ids are kept as they are.
		for (int i = 0; i < getSelectedList.size(); i++) {

			String numberOld = getSelectedList.get(i).contactId;
			String numberNew = numberOld;
			if (!StringUtil.isEmpty(numberOld)) {
				if (numberOld.contains("sip:")) {
					numberOld = numberOld.substring(4, numberOld.length());
				}
				
				if (numberOld.contains("@")) {
					numberOld = numberOld.substring(0,
							numberOld.indexOf("@"));
				}
				numberNew = numberOld;
			}

			neGetSelectedNumberList.add(numberNew);

		}

		List<String> interNumber = new ArrayList<String>();
		// Same normalisation for every terminal number in the conference.
		for (int i = 0; i < mapList.size(); i++) {
			String numberOld = mapList.get(i).getTerminalNumber();
			String numberNew = numberOld;
			if (!StringUtil.isEmpty(numberOld)) {
				if (numberOld.contains("sip:")) {
					numberOld = numberOld.substring(4, numberOld.length());

				}

				if (numberOld.contains("@")) {
					numberOld = numberOld.substring(0,
							numberOld.indexOf("@"));

				}
				numberNew = numberOld;
			}

			interNumber.add(numberNew);

		}

		ArrayList<String> intersectionNumber = new ArrayList<String>();
		ArrayList<String> differenceSetNumber = new ArrayList<String>();

		// The two lists are refilled before each SystemUtil call, so each call gets fresh copies
		// of the conference numbers and the selected numbers.
		List<String> Set1 = new ArrayList<String>();
		List<String> Set2 = new ArrayList<String>();
		Set1.clear();
		Set2.clear();
		Set1.addAll(interNumber);
		Set2.addAll(neGetSelectedNumberList);
		// Numbers that SystemUtil.intersectionData reports for the two lists; only selected
		// contacts with one of these numbers are kept below.
		intersectionNumber.addAll(SystemUtil.intersectionData(Set1, Set2));
		Iterator<String> iterator = intersectionNumber.iterator();
		while (iterator.hasNext()) {
			LoggerNative.info("VideoActivity  intersection number = "
					+ iterator.next());
		}

		Set1.clear();
		Set2.clear();
		Set1.addAll(interNumber);
		Set2.addAll(neGetSelectedNumberList);
		// Numbers that SystemUtil.differenceSetData reports for the conference list against the
		// selected list. Each is looked up in mapList below and added as a contact if found.
		differenceSetNumber.addAll(SystemUtil.differenceSetData(Set1, Set2));
		Iterator<String> iterator1 = differenceSetNumber.iterator();
		while (iterator1.hasNext()) {
			LoggerNative.info("VideoActivity  differenceSet number = "
					+ iterator1.next());
		}

		// 移除不在会议中的已选联系人
		for (int i = 0; i < getSelectedList.size(); i++) {
			String numberOld = getSelectedList.get(i).contactId;
			String numberTar = numberOld;
			if (!StringUtil.isEmpty(numberOld)) {
				if (numberOld.contains("sip:")) {
					numberOld = numberOld.substring(4, numberOld.length());
				}
				if (numberOld.contains("@")) {
					numberOld = numberOld.substring(0,
							numberOld.indexOf("@"));
				}
				
				numberTar = numberOld;
			}
			
			boolean found = false;
			for (int j = 0; j < intersectionNumber.size(); j++) {
				if (numberTar.equals(intersectionNumber.get(j))) {
					found = true;
					break;
				}
			}
			if (!found) {
				// Stepping i back after a removal keeps the next contact, which has shifted into
				// slot i, from being skipped.
				getSelectedList.remove(i);
				i--;
			}

		}

		Iterator<CommonContact> iterator2 = getSelectedList.iterator();
		while (iterator2.hasNext()) {
			LoggerNative.info("VideoActivity  intersection contact = "
					+ iterator2.next().toString());
		}

		// For each difference number, finds the terminal with the same normalised number to get
		// its display name.
		for (int i = 0; i < differenceSetNumber.size(); i++) {

			String number2 = differenceSetNumber.get(i);

			String termianlName = "";
			boolean found = false;

			for (int j = 0; j < mapList.size(); j++) {
				String termianlNumber1 = mapList.get(j).getTerminalNumber();

				String numberNew = termianlNumber1;
				if (!StringUtil.isEmpty(termianlNumber1)) {
					if (termianlNumber1.contains("sip:")) {
						termianlNumber1 = termianlNumber1.substring(4,
								termianlNumber1.length());
					}
					if (termianlNumber1.contains("@")) {
						termianlNumber1 = termianlNumber1
								.substring(0, termianlNumber1
										.indexOf("@"));

					}
					numberNew = termianlNumber1;

				}

				if (numberNew.equals(number2)) {
					termianlName = mapList.get(j).getTerminalName();
					found = true;
					break;
				}

			}
			if (found) {

				// A terminal without a name is listed under its number.
				if (StringUtil.isEmpty(termianlName)) {
					termianlName = number2;
				}
				CommonContact commonContact = new CommonContact();
				commonContact.contactId = number2;
				commonContact.contactName = termianlName;
				commonContact.dataOrigin = 4;
				commonContact.checked = true;
				getSelectedList.add(commonContact);

			}
		}

		Iterator<CommonContact> iterator3 = getSelectedList.iterator();
		while (iterator3.hasNext()) {
			LoggerNative.info("VideoActivity  differenceSet contact = "
					+ iterator3.next().toString());
		}

	}


	/**
	 * Drag state machine for the local preview, fed by SurfaceGestureListener (down and scroll)
	 * and by the preview's touch listener (up). Only e2's action matters. ACTION_DOWN records the
	 * start point, ACTION_MOVE drags the preview inside the screen, and ACTION_UP snaps it to the
	 * nearest corner. The full-screen preview is never moved.
	 */
	private void onScrollMotionEvent(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		int actionType1 = e1.getAction();
		int actionType2 = e2.getAction();

		Log.d("VideoActivity ", "---onScroll--- action1 = " + actionType1);
		Log.d("VideoActivity ", "---onScroll--- action2 = " + actionType2);
		Log.d("VideoActivity ", "---onScroll--- distanceX = " + distanceX);
		Log.d("VideoActivity ", "---onScroll--- distanceY = " + distanceY);
		Log.d("VideoActivity ", "---onScroll--- mIsDoubleTapSwitchVideoShow = "
				+ mIsDoubleTapSwitchVideoShow);

		// In full-screen mode the preview fills the screen, so there is nothing to drag or snap.
		if (mIsDoubleTapSwitchVideoShow)
			return;

		RelativeLayout.LayoutParams params;
		RelativeLayout.LayoutParams params1;
		ViewGroup.MarginLayoutParams marginParams;

		switch (actionType2) {
		case MotionEvent.ACTION_DOWN:
			Log.i("VideoActivity ", "--position--ACTION_DOWN");

			// Raw coordinates are screen-based, so the deltas stay correct while the view itself
			// moves under the finger.
			mTouchLastX = (int) e2.getRawX();
			mTouchLastY = (int) e2.getRawY();
			mHasScroll = false;
			mIsDoubleTap = false;
			mIsSingleTapUp = false;
			break;
		case MotionEvent.ACTION_MOVE:

			Log.i("VideoActivity ", "--position--ACTION_MOVE");
			int dx = (int) e2.getRawX() - mTouchLastX;
			int dy = (int) e2.getRawY() - mTouchLastY;
			Log.i("VideoActivity ", "--position--ACTION_MOVE dx = " + dx);
			Log.i("VideoActivity ", "--position--ACTION_MOVE dy = " + dy);
			Log.i("VideoActivity ", "--position--ACTION_MOVE mIsSingleTapUp = "
					+ mIsSingleTapUp);
			Log.i("VideoActivity ", "--position--ACTION_MOVE mIsDoubleTap = "
					+ mIsDoubleTap);
			Log.i("VideoActivity ", "--position--ACTION_MOVE mHasScroll = "
					+ mHasScroll);
			// Only a real scroll drags; a gesture already classed as a tap or double tap leaves
			// the preview where it is.
			if (mIsSingleTapUp || mIsDoubleTap || !mHasScroll) {
				break;
			}
			// 将本地预览限制在屏幕范围内
			double tempx = mSurfaceLocalInView.getLeft() + dx;
			// Clamps the new left edge to the range 0 to screen width minus preview width. With
			// mHalfWidth 640 and a 384-wide preview the maximum is 896, so a left of 880 moved by
			// 40 becomes 896 instead of 920.
			if (tempx < 0) {
				tempx = 0;
			} else if (tempx > (mHalfWidth * 2 - mLocalInLayout.width)) {
				tempx = mHalfWidth * 2 - mLocalInLayout.width;
			}
			double tempy = mSurfaceLocalInView.getTop() + dy;

			// Same clamp for the top edge against the screen height.
			if (tempy < 0) {
				tempy = 0;
			} else if (tempy > (mHalfHeight * 2 - mLocalInLayout.height)) {
				tempy = mHalfHeight * 2 - mLocalInLayout.height;
			}
			// Moves the view at once, then makes the next delta relative to this point.
			reLayoutView((int) tempx, (int) tempy);
			mTouchLastX = (int) e2.getRawX();
			mTouchLastY = (int) e2.getRawY();
			break;
		case MotionEvent.ACTION_UP:

			Log.i("VideoActivity ", "--position--ACTION_UP");
			Log.i("VideoActivity ", "--position--ACTION_UP mIsSingleTapUp = "
					+ mIsSingleTapUp);
			Log.i("VideoActivity ", "--position--ACTION_UP mIsDoubleTap = "
					+ mIsDoubleTap);
			Log.i("VideoActivity ", "--position--ACTION_UP mHasScroll = "
					+ mHasScroll);
			// Taps and double taps end without a snap; a double tap has already switched the
			// preview size.
			if (mIsSingleTapUp || mIsDoubleTap || !mHasScroll) {
				Log.i("VideoActivity ", "--position--ACTION_UP mHasScroll ="
						+ mHasScroll);

			} else {
				// The quadrant comes from the last finger position, not the preview's centre: left
				// of mHalfWidth snaps left, above mHalfHeight snaps to the top.
				if (mTouchLastX < mHalfWidth) {
					if (mTouchLastY < mHalfHeight) {
						Log.i("VideoActivity ", "--position--left--top--down");

						// New params are built at the size snapshot from setLocalSufaceViewWH,
						// with zero margins. reLayoutView then moves the view at once, so it does
						// not stay in its old place until the next layout pass.
						marginParams = new ViewGroup.MarginLayoutParams(
								mSurfaceLocalInViewWidth,
								mSurfaceLocalInViewHeight);
						marginParams.setMargins(0, 0, 0, 0);
						params = new RelativeLayout.LayoutParams(marginParams);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

						mSurfaceLocalInView.setLayoutParams(params);

						reLayoutView(0, 0);
						ALIGN_PARENT_LOCATION = 1;
					} else {
						Log.i("devtrace", "--position--left--bottom--down  mPositionLeft= "
										+ mPositionLeft + "  mPositionBottom="
										+ mPositionBottom);
						Log.i("VideoActivity ",
								"--position--left--bottom--down");

						marginParams = new ViewGroup.MarginLayoutParams(
								mSurfaceLocalInViewWidth,
								mSurfaceLocalInViewHeight);
						marginParams.setMargins(0, 0, 0, 0);
						params1 = new RelativeLayout.LayoutParams(marginParams);
						params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

						mSurfaceLocalInView.setLayoutParams(params1);

						// Bottom edge: top = screen height - preview height, for example 720 - 121
						// = 599.
						reLayoutView(0, mHalfHeight * 2 - mLocalInLayout.height);
						ALIGN_PARENT_LOCATION = 0;
					}
				} else {
					if (mTouchLastY < mHalfHeight) {
						Log.i("VideoActivity ", "--position--Right--top--down");
						// On the right, a visible function bar occupies the edge, so the preview
						// gets a right margin of the bar's width and is placed that much further
						// left.
						if (mLayoutFunction.getVisibility() == View.VISIBLE) {

							marginParams = new ViewGroup.MarginLayoutParams(
									mSurfaceLocalInViewWidth,
									mSurfaceLocalInViewHeight);
							marginParams.setMargins(0, 0,
									mLayoutFunction.getWidth(), 0);

							params = new RelativeLayout.LayoutParams(
									marginParams);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							mSurfaceLocalInView.setLayoutParams(params);
							// For a 1280-wide screen, a 384-wide preview and a 100-wide bar the
							// left edge is 1280 - 384 - 100 = 796.
							reLayoutView(mHalfWidth * 2 - mLocalInLayout.width
									- mLayoutFunction.getWidth(), 0);

						} else {
							marginParams = new ViewGroup.MarginLayoutParams(
									mSurfaceLocalInViewWidth,
									mSurfaceLocalInViewHeight);
							marginParams.setMargins(0, 0, 0, 0);

							params = new RelativeLayout.LayoutParams(
									marginParams);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

							mSurfaceLocalInView.setLayoutParams(params);
							reLayoutView(mHalfWidth * 2 - mLocalInLayout.width,
									0);
							ALIGN_PARENT_LOCATION = 2;
						}
						ALIGN_PARENT_LOCATION = 2;
					} else {
						Log.i("VideoActivity ", "--position--Right--bottom--down");
						if (mLayoutFunction.getVisibility() == View.VISIBLE) {
							marginParams = new ViewGroup.MarginLayoutParams(
									mSurfaceLocalInViewWidth,
									mSurfaceLocalInViewHeight);
							marginParams.setMargins(0, 0,
									mLayoutFunction.getWidth(), 0);
							params1 = new RelativeLayout.LayoutParams(
									marginParams);
							params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							mSurfaceLocalInView.setLayoutParams(params1);
							reLayoutView(mHalfWidth * 2 - mLocalInLayout.width
									- mLayoutFunction.getWidth(), mHalfHeight
									* 2 - mLocalInLayout.height);

						} else {
							marginParams = new ViewGroup.MarginLayoutParams(
									mSurfaceLocalInViewWidth,
									mSurfaceLocalInViewHeight);
							marginParams.setMargins(0, 0, 0, 0);
							params1 = new RelativeLayout.LayoutParams(
									marginParams);
							params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							mSurfaceLocalInView.setLayoutParams(params1);
							reLayoutView(mHalfWidth * 2 - mLocalInLayout.width,
									mHalfHeight * 2 - mLocalInLayout.height);
						}
						ALIGN_PARENT_LOCATION = 3;
					}
				}
			}
			Log.i("VideoActivity ", "--position--ACTION_UP mTouchLastX = "
					+ mTouchLastX);
			Log.i("VideoActivity ", "--position--ACTION_UP mTouchLastY = "
					+ mTouchLastY);
			break;
		// A cancelled gesture clears the flags without snapping.
		case MotionEvent.ACTION_CANCEL:
			Log.i("VideoActivity ", "--position--ACTION_CANCEL");
			mHasScroll = false;
			mIsDoubleTap = false;
			mIsSingleTapUp = false;
			break;
		}

	}


    /**
     * Moves the local preview so its top-left corner sits at (left, top) and keeps its current
     * size. For example, a 320x180 view at (100, 50) is laid out to (100, 50, 420, 230). The
     * parent's next layout pass places it from its layout params again.
     */
    private void reLayoutView(int left, int top) {
        mSurfaceLocalInView.getWidth();
        mSurfaceLocalInView.getHeight();
        mSurfaceLocalInView.layout(left, top, mSurfaceLocalInView.getWidth() + left, mSurfaceLocalInView.getHeight() + top);
        mSurfaceLocalInView.invalidate();
    }


    /**
     * Reacts to the picture picker closing. With pictures selected it fills the share pager,
     * starts secondary capture and applies for the presentation floor; the answer arrives in
     * onSecondaryVideoApplyResult. With none selected it undoes the share: restores the preview as
     * the user left it, resets the share button, releases the floor, stops capture and switches
     * the channels back. Does nothing unless a share was started.
     */
    private void refreshPhotoShow()
    {
        LoggerNative.info("VideoActivity   mIsSharing = " + mIsSharing);
        LoggerNative.info("VideoActivity   mIsSecondaryVideoOpen = " + mIsSecondaryVideoOpen);

        if (!mIsSharing)
        {
            return;
        }
        // desPaths is refilled from the picker's shared list each time, so the pager always shows
        // the latest selection.
        desPaths.clear();
        if (MainService.selectPhotoList.size() > 0)
        {
            mLayoutShare.setVisibility(View.VISIBLE);
            for (int i = 0; i < MainService.selectPhotoList.size(); i++)
            {
                desPaths.add(MainService.selectPhotoList.get(i));
            }

            addPicAdapter = new GridviewAdapter();
            mShareViewPager.setAdapter(addPicAdapter);
            // Selecting a page re-sends that image as the secondary video. The decode runs on the
            // fixed thread pool, not on the UI thread.
            mShareViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    Log.i("VideoActivity ", "---onPageScrolled---");
                }

                @Override
                public void onPageSelected(int position)
                {
                    imageNum = position;
                    dx = 0;
                    dy = 0;

                    // If no pool is available, a page change only records the index.
                    if (ThreadPoolFactory.getInstance() != null)
                    {
                        if (ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null)
                        {
                            ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    String path ;
                                    // Reads imageNum when the task runs, so after a quick swipe
                                    // past several pages it sends the page current at that moment.
                                    path = desPaths.get(imageNum);
                                    mSecondVideoBitmap = ImageUtils.getTransMatrixBitmap(path);

                                    Log.d("VideoActivity ", "  onPageSelected---mApplyBfcpFloorResult =" +mApplyBfcpFloorResult +"  position = " + imageNum);
                                    LoggerNative.info("VideoActivity   onPageSelected---mApplyBfcpFloorResult =" +mApplyBfcpFloorResult +"  position = " + imageNum);

                                    sendSecVideoImg(mSecondVideoBitmap);
                                    Log.i("VideoActivity ", "---onPageSelected---");
                                }
                            });
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                    Log.i("VideoActivity ", "---onPageScrollStateChanged---");
                }
            });

            //申请Bfcp
            CameraGrabber.startSecCapture(SDKManagerNative.getSecVideoCaptureFPS());
            // applyDBFlowVideo returning 0 counts as success. Any other value stops the capture
            // just started and posts SECOND_VIDOE_SHARE_FAIL, so the UI is reset on the main
            // thread.
            boolean res = MediaControlAgentNative.applyDBFlowVideo() == 0;
            Log.i("VideoActivity ", "onPageSelected---applyBfcp  res =" + res);
            LoggerNative.info("VideoActivity   onPageSelected---applyBfcp  res =" + res);
            if (!res)
            {
                CameraGrabber.stopSecCapture();
                // video failure notice
                mUiHandlerMain.sendEmptyMessage(SECOND_VIDOE_SHARE_FAIL);
            }
        }
        else
        {
            // The preview is restored only while the camera is on, following the user's hide
            // choice.
            if (mIsCameraOpen)
            {
                if (mIsHidePreview)
                {
                    mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_hide_preview));
                    HideLocalInView();
                }
                else
                {
                    mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_show_preview));
                    DisPlayLocalInView();
                }
            }
            mIsSharing = false;
            mIsSecondaryVideoOpen = false;
            mLayoutShare.setVisibility(View.GONE);

            Drawable drawableRight = getResources().getDrawable(R.mipmap.sec_video_sharepic);
            mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawableRight, null, null);
            mShareBtn.setText(R.string.activity_videocall_share);

            // The release call sits inside the log statement, so removing that log line would also
            // remove the release.
            LoggerNative.info("VideoActivity    releaseBfcpResult = " + MediaControlAgentNative.releaseDBFlowVideo());

            CameraGrabber.stopSecCapture();
            mSecVideoStatus = 0;
            //切换大小视频中心方向
            setMainVideoChannelDirection(3);
            // Main direction 3 with secondary 0 is the pair used wherever the secondary stream is
            // switched off; sendVCURequest follows each direction change.
            setSecondaryVideoChannelDirection(0);
            MediaControlAgentNative.sendVCURequest();
        }
    }


    /**
     * Drops an invitee who could not be reached from the shared selected-contacts list. Both the
     * given URI and mLoginAcconut are reduced to their user part, mLoginAcconut in place. If the
     * number is the local account, nothing is removed.
     */
    private void removeSigleData(String ContactUri, int position)
    {
        String contactUri = ContactUri;
        if (!StringUtil.isEmpty(contactUri))
        {
            if (contactUri.contains("sip:"))
            {
                contactUri = contactUri.substring(4, contactUri.length());
            }

            if (contactUri.contains("@"))
            {
                int index = contactUri.indexOf("@");
                contactUri = contactUri.substring(0, index);
            }
        }

        LoggerNative.info("VideoActivity   number=" + contactUri);

        LoggerNative.info("[ConfMemberActivity] account = " + mLoginAcconut);

        if (!StringUtil.isEmpty(mLoginAcconut))
        {
            if (mLoginAcconut.contains("sip:"))
            {
                mLoginAcconut = mLoginAcconut.substring(4, mLoginAcconut.length());
            }

            if (mLoginAcconut.contains("@"))
            {
                int index = mLoginAcconut.indexOf("@");
                mLoginAcconut = mLoginAcconut.substring(0, index);
            }

        }

        LoggerNative.info("VideoActivity  account = " + mLoginAcconut);
        //如果是本人
        if (contactUri.equals(mLoginAcconut))
        {
           return;
        }
        //不是本人
        else
        {
            List<CommonContact> addrBookList = DataCenterManager.newInstance().getSelectedData();

            // Compares against contactId as stored, so only entries stored without sip: and
            // @domain can match.
            for (int i = 0; i < addrBookList.size(); i ++)
            {
                if (contactUri.equals(addrBookList.get(i).contactId))
                {
                    addrBookList.remove(i);
                }
            }
        }
    }



    /**
     * Runs from onDestroy to store the call in the recent-contacts database. Both selection lists
     * are cleared first. Then, for a point-to-point call (neither conference flag set and account
     * type not 1) that this device placed (is_active_call), one contact is rebuilt from the
     * call_number, call_name and call_origin config entries. Contacts already in the database are
     * skipped, and both lists are cleared again at the end.
     */
    private void saveData()
    {
        LoggerNative.info("VideoActivity  saveData getSelectedData().clear  mIsMultConf = " + mIsMultConf);
        LoggerNative.info("VideoActivity  saveData getSelectedData().clear  mIsMultConf = " + mIsMultConf2);
        DataCenterManager.newInstance().getSelectedData().clear();
        DataCenterManager.newInstance().getSelectingData().clear();

        //不是会议才走以下流程
        if (!mIsMultConf && !mIsMultConf2 && (MainService.getServiceInstance().getAccountType() != 1))
        {
            CommonContact callContact = new CommonContact();
            boolean isActiveCall = ConfigXmlManager.getInstance(getApplication()).getValueByName("is_active_call",false);
            LoggerNative.info("VideoActivity   isActiveCall = " + isActiveCall);
            if (isActiveCall) {
                LoggerNative.info("VideoActivity mConfNumber=" + mConfNumber);
                // Both the id and the name fall back to mConfNumber when the config entries are
                // missing.
                callContact.contactId = ConfigXmlManager.getInstance(getApplication()).getValueByName("call_number", mConfNumber);
                String contactName = ConfigXmlManager.getInstance(getApplication()).getValueByName("call_name",mConfNumber);
                callContact.contactName = contactName;
                callContact.startTime = DateFormatUtil.getSystemCompleteTime();

                String callOrigin = ConfigXmlManager.getInstance(getApplication()).getValueByName("call_origin", "");
                // call_origin is parsed as an integer, so a non-numeric value throws
                // NumberFormatException; an empty value means 0. It is cleared afterwards so the
                // next call starts without it.
                if (!StringUtil.isEmpty(callOrigin)) {
                    callContact.dataOrigin = Integer.valueOf(callOrigin);
                } else {
                    callContact.dataOrigin = 0;
                }
                ConfigXmlManager.getInstance(getApplication()).setValueByName("call_origin", "");
                DataCenterManager.newInstance().getSelectedData().add(callContact);
            }
        }

        if (StringUtil.isEmpty(mLoginAcconut))
        {
            LoggerNative.info("account is null");
        }


        // After the clear above, this list holds at most the one active-call contact.
        List<CommonContact> addrBookList = DataCenterManager.newInstance().getSelectedData();

        List <CommonContact> dataList = new ArrayList<>();
        if (addrBookList != null)
        {
            for (int i = 0; i < addrBookList.size(); i ++)
            {

                LoggerNative.info("fufc  addrBookList.get(i).toString() = "  + addrBookList.get(i).toString());
                CommonContact contact =  new CommonContact();
                contact.current_login_account = mLoginAcconut;
                contact.contactId = addrBookList.get(i).contactId;
                contact.uri = addrBookList.get(i).uri;

                // Only contacts not yet in the database are copied into dataList; existing rows
                // are left untouched.
                CommonContact dbContact = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).getContactById(contact.contactId);
                if (dbContact == null) {
                    LoggerNative.info("database contact is null! Add ");
                    contact.contactName = addrBookList.get(i).contactName;
                    contact.checked = addrBookList.get(i).checked;
                    contact.bitmap = addrBookList.get(i).bitmap;
                    contact.callType = addrBookList.get(i).callType;
                    contact.dataOrigin = addrBookList.get(i).dataOrigin;
                    contact.company = addrBookList.get(i).company;
                    contact.startTime = addrBookList.get(i).startTime;
                    dataList.add(contact);
                }
                else
                {
                    LoggerNative.info("database contact is not null! cancel!");
                }
            }
        }

        DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).addAll(DataCenterManager.ADD_RECENT_CON_DATA, dataList);
        DataCenterManager.newInstance().getSelectedData().clear();
        DataCenterManager.newInstance().getSelectingData().clear();
    }


    /**
     * Pushes one picture into the secondary video stream, only after the floor was granted
     * (mApplyBfcpFloorResult 0). ImageUtils.getYUVByBitmap converts the bitmap to YUV bytes, which
     * are copied into CameraGrabber's share buffer with the bitmap's width and height. A null
     * bitmap or a null conversion result sends nothing. Called from pool threads.
     */
    private void sendSecVideoImg(Bitmap bitmap)
    {
        Log.i("VideoActivity ", "onPageSelected---onClick");
        LoggerNative.info("VideoActivity    onPageSelected---onClick  imageNum = " + imageNum);

        if (mApplyBfcpFloorResult == 0)
        {
            if (bitmap != null)
            {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                Log.i("VideoActivity ", "sendSecVideoImg---before width =" + width + "  height =" + height);
                LoggerNative.info("VideoActivity  [sendSecVideoImg]---before width =" + width + "  height =" + height);
                byte[] data = ImageUtils.getYUVByBitmap(bitmap);
                Log.i("VideoActivity ", "[sendSecVideoImg]---data =" + data);
                LoggerNative.info("VideoActivity   [sendSecVideoImg]---data =" + data);
                if (data != null)
                {
                    CameraGrabber.shareInstance(MainService.getServiceInstance().getContext()).copyShareImgData(data, width, height);
                }
            }
            else
            {
                Log.i("VideoActivity ", "onPageSelected---bitmap is null");
                LoggerNative.info("VideoActivity   onPageSelected---bitmap is null");

            }
        }
        else
        {
            LoggerNative.info("VideoActivity  [sendSecVideoImg]---It is not apply mApplyBfcpFloorResult =" + mApplyBfcpFloorResult);

        }
    }


    /**
     * Works out the preview's default bottom-right rectangle, left of the function bar. The bar is
     * measured with UNSPECIFIED specs because it may not be laid out yet. Example: screen 1280 x
     * 720, preview 216 x 121, bar 100 wide, status bar 48 gives left = 1280 - 216 - 100 - 20 =
     * 944, top = 720 - 121 - 48 - 10 = 541, right 1160 and bottom 662. Needs the preview's layout
     * params from initWidget.
     */
    private void setLocalSufaceViewWH()
    {
        mGlEsVersion = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getDeviceConfigurationInfo().reqGlEsVersion;
        LoggerNative.info("VideoActivity [initVideoSurfaceView] mGlEsVersion [" + mGlEsVersion + "]");

        LoggerNative.info("VideoActivity   mHalfHeight = " + mHalfHeight);
        LoggerNative.info("VideoActivity   mHalfWidth = " + mHalfWidth);

        //测量功能栏的大小
        int w =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h =   View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayoutFunction.measure(w, h);
        mLayoutFunction.getMeasuredHeight();
        int width =mLayoutFunction.getMeasuredWidth();
        int statusBarH = getStatusBarHeight();

        // Keeps the params object itself in mLocalInLayout and copies its current size into the
        // snapshot fields.
        mLocalInLayout = mSurfaceLocalInView.getLayoutParams();
        mSurfaceLocalInViewWidth = mLocalInLayout.width;
        mSurfaceLocalInViewHeight = mLocalInLayout.height;

        //本端窗口放在右下角，功能栏左侧
        mPositionLeft = (mHalfWidth * 2) - mLocalInLayout.width - width - 20;
        mPositionTop= (mHalfHeight *2) - mLocalInLayout.height - statusBarH - 10;
        mPositionRight =   mPositionLeft+mLocalInLayout.width;
        mPositionBottom = mPositionTop+ mLocalInLayout.height;

        LoggerNative.info("VideoActivity 屏幕一半高度="+(mHalfHeight) + "  本端高度="+mLocalInLayout.height+
                "  本端宽度="+mLocalInLayout.width+"  侧边栏宽度="+width +"  状态栏高度="+statusBarH+
                "  mPositionBottom="+mPositionBottom);

    }


    /**
     * Sets the direction value of the main video channel (channel index 0). The code passes 3
     * normally and 2 while a received secondary stream is shown.
     */
    private void setMainVideoChannelDirection(int imgCenter)
    {
        int channelId = MediaControlAgentNative.getVideoChannelId(0);
        MediaControlAgentNative.setVideoChannelDirection(channelId, imgCenter);
    }


    /**
     * Same for the secondary channel (index 1): 0 when no secondary stream is shown, 1 while a
     * received one is shown, and 2 while this device sends one.
     */
    private void setSecondaryVideoChannelDirection(int topLeft)
    {
        int channelId = MediaControlAgentNative.getVideoChannelId(1);
        MediaControlAgentNative.setVideoChannelDirection(channelId, topLeft);
    }


    /**
     * Enables the share-meeting entry only when the conference has no password, the server type is
     * not 1 and the account type is not 1. Otherwise the entry is disabled and shows the greyed
     * icon. The password is re-read from ConferenceAgentNative on every call.
     */
    private void setShareConfVisibility()
    {
        mStrConfPwd = ConferenceAgentNative.GetConfPasswd();
        boolean visible =  !StringUtil.isEmpty(mStrConfPwd)
                || mIntServerType == 1
                || (MainService.getServiceInstance().getAccountType() == 1);

        if (!visible)
        {
            mLayoutStartShre.setEnabled(true);
            mLayoutStartShre.setClickable(true);

            mTxtShare.setTextColor(getResources().getColor(R.color.white));
            mImgShare.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.video_acitivity_ico_share_meeting));
        }
        else
        {

            mLayoutStartShre.setEnabled(false);
            mLayoutStartShre.setClickable(false);

            mTxtShare.setTextColor(getResources().getColor(R.color.white));
            mImgShare.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.video_acitivity_ico_share_meeting_dis));
        }
    }


    /**
     * Hides the member button when the account type is 1 or there is no login name, and also for
     * server type 1 outside a controlled conference; shows it in every other case.
     */
    private void setVisibleMemberVisibility()
    {//游客或者集团类型隐藏
        if ((MainService.getServiceInstance().getAccountType() == 1)
                || (StringUtil.isEmpty(mLoginName)))
        {
            LoggerNative.error("VideoActivity  LoginName is null or visitor");
            mMemberBtn.setVisibility(View.GONE);
        }
        else
        {
            if (mIntServerType == 1 && !mIsMultConf)
            {
                mMemberBtn.setVisibility(View.GONE);
            }
            else
            {
                mMemberBtn.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * 显示结束会议Dialog
     */
    private void showEndDialog() {
        // Shows the end dialog used by chairs and connect-mic users. The dialog is built once, so
        // its text and button set follow mIsConnectMic at first use. Leave hangs up only this
        // side. The negative button either ends the conference for everyone or, in connect-mic
        // mode, hangs up and posts message 75 to return to the live stream. Each leaving button
        // stops preview drawing.
        if (mEndDialog != null && mEndDialog.isShowing()) {
            return;
        }
        //如果Dialog为null就创建一个
        if (null == mEndDialog) {
            CustomEndDialog.Builder mEndDialogBuilder = new CustomEndDialog.Builder(VideoActivity.this);
            String strTitle = getString(R.string.dialog_tille);
            String strEndContent = (mIsConnectMic) ? getString(R.string.leave_or_back_to_live) : getString(R.string.leave_or_finish_or_change_meeting);
            mEndDialogBuilder.setTitle(strTitle);
            mEndDialogBuilder.setMessage(strEndContent);
            //离开会议Button
            mEndDialogBuilder.setNeutralButton(R.string.confrecence_contral_leaving, new DialogInterface.OnClickListener() {
                /**
                 * This method will be invoked when a button in the dialog is clicked.
                 *
                 * @param dialog The dialog that received the click.
                 * @param which  The button that was clicked (e.g.
                 *               {@link DialogInterface#BUTTON1}) or the position
                 *               of the item clicked.
                 */
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerNative.info("VideoActivity   Leaving Conference mConfNumber = " + mConfNumber);
                    // Hangs up only this side; the activity itself is not finished here.
                    CallAgentNative.hangupCall(mConfNumber);
                    LoggerNative.info("VideoActivity   setStopDraw on  Leaving Conference ");
                    Log.d("VideoActivity ", "setStopDraw on  Leaving Conference");
                    VideoActivity.this.mMagicCameraDisplay.setStopDraw();
                }

            });
            //挂断会议button
            if (mIsConnectMic) {
                mEndDialogBuilder.setNegativeButton(R.string.activity_live_return, new DialogInterface.OnClickListener() {
                    /**
                     * This method will be invoked when a button in the dialog is clicked.
                     *
                     * @param dialog The dialog that received the click.
                     * @param which  The button that was clicked (e.g.
                     *               {@link DialogInterface#BUTTON1}) or the position
                     *               of the item clicked.
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoggerNative.info("VideoActivity   Finish Conference in showEndDialog");
                        dialog.dismiss();
                        mIsMeDoLeaveLive = true;
                        CallAgentNative.hangupCall(mConfNumber);
                        LoggerNative.info("VideoActivity   setStopDraw on  Leaving Conference ");
                        Log.d("VideoActivity ", "setStopDraw on  Leaving Conference");
                        VideoActivity.this.mMagicCameraDisplay.setStopDraw();

                        // 75 is a private handler code. With mIsConnectMic it rejoins the live
                        // stream; otherwise the handler re-posts status 5 and takes the disconnect
                        // path.
                        mUiHandlerMain.sendEmptyMessage(75);
                    }
                });
            } else {
                mEndDialogBuilder.setNegativeButton(R.string.confrecence_contral_ending, new DialogInterface.OnClickListener() {
                    /**
                     * This method will be invoked when a button in the dialog is clicked.
                     *
                     * @param dialog The dialog that received the click.
                     * @param which  The button that was clicked (e.g.
                     *               {@link DialogInterface#BUTTON1}) or the position
                     *               of the item clicked.
                     */
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LoggerNative.info("VideoActivity   Finish Conference in showEndDialog");
                        dialog.dismiss();
                        // Ends the conference for all participants.
                        ConferenceAgentNative.endConference(mConfNumber);
                        LoggerNative.info("VideoActivity   setStopDraw on  Finish Conference ");
                        Log.d("VideoActivity ", "setStopDraw on  Finish Conference");
                        VideoActivity.this.mMagicCameraDisplay.setStopDraw();
                    }


                });
            }
            mEndDialogBuilder.setCancelButton(R.string.cancel, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    dialogInterface.dismiss();
                    LoggerNative.info("VideoActivity   Cancel operation in showEndDialog");
                }
            });
            mEndDialog = mEndDialogBuilder.create();
        }
        mEndDialog.show();
    }


    private void showHangUpDialog() {
        // Confirmation dialog for leaving without ending the conference: confirm hangs up, cancel
        // dismisses. Built once and reused.
        if (mHangupDialog != null && mHangupDialog.isShowing()) {
            return;
        }
        //如果Dialog为null就创建一个
        if (null == mHangupDialog) {
            CustomDialog.Builder mHangupDialogBuilder = new CustomDialog.Builder(VideoActivity.this);
            String strTitle = getString(R.string.dialog_tille);
            String strEndContent = getString(R.string.hang_up_dialog_message);
            mHangupDialogBuilder.setTitle(strTitle);
            mHangupDialogBuilder.setMessage(strEndContent);
            //挂断会议button
            mHangupDialogBuilder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                /**
                 * This method will be invoked when a button in the dialog is clicked.
                 *
                 * @param dialog The dialog that received the click.
                 * @param which  The button that was clicked (e.g.
                 *               {@link DialogInterface#BUTTON1}) or the position
                 *               of the item clicked.
                 */
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    LoggerNative.info("VideoActivity   Finish Conference in showHangUpDialog mIsConnectMic=" + mIsConnectMic);
                    CallAgentNative.hangupCall(mConfNumber);
                    dialog.dismiss();
                }
            });
            mHangupDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    LoggerNative.info("VideoActivity   Cancel operation in showHangUpDialog");
                }
            });
            mHangupDialog = mHangupDialogBuilder.create();
        }
        mHangupDialog.show();
    }


    /**
     * 用于对mMultConfTerminal进行排序
     */
    private void sortMultConfTerminal() {

        // Sorts mMultConfTerminal in place by participant status, ascending. Collections.sort is
        // stable, so participants with equal status keep the SDK's order. getData calls it before
        // each adapter rebuild.
        if (mMultConfTerminal != null) {
            Collections.sort(mMultConfTerminal, new Comparator<ParticipantStatusBase>() {
                public int compare(ParticipantStatusBase o1, ParticipantStatusBase o2) {
                    //按照状态排序——由小到大
                    if (o1.getParticipantStatus() < o2.getParticipantStatus()) {
                        return -1;
                    } else if (o1.getParticipantStatus() == o2.getParticipantStatus()) {
                        return 0;
                    }
                    return 1;
                }

            });
        }
    }


    /**
     * 启动计时器
     */
    private void startTimer() {
        // Starts the two-second member-list poll once; repeated calls while it runs are ignored
        // through mIsStartTimerTerList. The first tick fires at once.
        Log.d("VideoActivity ", "  NetCheck Timer start");
        if (mTimerTerList == null) {
            mTimerTerList = new Timer();
        }

        if (mTimerTerListTask == null) {
            mTimerTerListTask = new TimerTask() {
                @Override
                public void run() {
                    mUiHandlerMain.sendEmptyMessage(UPDATE_CONF_MEMBER_LIST);
                }
            };
        }

        if ((mTimerTerList != null) && (mTimerTerListTask != null)) {
            if (!mIsStartTimerTerList) {
                mTimerTerList.schedule(mTimerTerListTask, 0, 2000);

            }
        }
        mIsStartTimerTerList = true;
    }


    /**
     * Cancels and drops both timer and task. A cancelled java.util.Timer cannot schedule again, so
     * startTimer must create fresh ones, which it does because both are now null.
     */
    private void stopTimer() {
        Log.d("VideoActivity ", "  NetCheck Timer stop");
        if (mTimerTerList != null) {
            mTimerTerList.cancel();
            mTimerTerList = null;
        }

        if (mTimerTerListTask != null) {
            mTimerTerListTask.cancel();
            mTimerTerListTask = null;
        }
        mIsStartTimerTerList = false;
    }


    //用于视频切换显示
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void switchVideoSurfaceView(SurfaceView currentSurfaceView, SurfaceView showSurfaceView) {
        // Toggles the preview between a corner window and full screen on double tap. Entering full
        // screen hides the overlay and sizes the preview from the screen dimensions, centred;
        // leaving restores the overlay and the window at 30% of the screen height, at the last
        // snapped corner.
        mIsDoubleTapSwitchVideoShow = !mIsDoubleTapSwitchVideoShow;
        LoggerNative.info("VideoActivity   [switchVideoSurfaceView] mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
        if (mIsDoubleTapSwitchVideoShow) {

            int width = MainService.getServiceInstance().getScreenWidthDip();
            int height = MainService.getServiceInstance().getScreenHeightDip();
            LoggerNative.info("VideoActivity   height=" + width + "  width=" + height);

            functionBtnVisible(false);
            // As in initWidget, zoomOpera gets the screen height as width and the screen width as
            // height.
            zoomOpera(mSurfaceLocalInView, height, width, 4);
        } else {
            int width = MainService.getServiceInstance().getScreenWidthDip();
            int height = MainService.getServiceInstance().getScreenHeightDip();
            LoggerNative.info("VideoActivity   height=" + width + "  width=" + height);
            functionBtnVisible(true);
            // Back to the corner window: for a screen height of 720 this is 216 x 121, at
            // ALIGN_PARENT_LOCATION.
            zoomOpera(mSurfaceLocalInView, (int) (height * 0.3f), ((int) (height * 0.3f * 9.0f)) / 16, ALIGN_PARENT_LOCATION);
        }
    }


    // alignPositon: 0左下, 1左上, 2右上, 3右下, 4居中, 其他左下
    private void zoomOpera(SurfaceView view, int width, int height, int alignPositon) {

        // Replaces the view's layout params with new ones of the given size aligned by
        // alignPositon; an unknown code falls back to bottom-left. For 2 and 3 with the function
        // bar visible, a right margin of the bar's width keeps the preview clear of the bar, and
        // mSurfaceLocalInView is moved at once with reLayoutView.
        if (alignPositon == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            // The one-argument addRule used for positions 2 and 3 sets the same RelativeLayout.TRUE
            // value.
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            view.setLayoutParams(lp);
        } else if (alignPositon == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            view.setLayoutParams(lp);
        } else if (alignPositon == 2) {
            // 这里是设置下显示的位置。
            if (mLayoutFunction.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
                lp.setMargins(0, 0, mLayoutFunction.getWidth(), 0);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(lp);
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                mSurfaceLocalInView.setLayoutParams(rl);
                reLayoutView(mHalfWidth * 2 - mLocalInLayout.width-mLayoutFunction.getWidth(), 0);

            } else {

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                view.setLayoutParams(lp);
            }
        } else if (alignPositon == 3) {
            // 这里是设置下显示的位置。
            if (mLayoutFunction.getVisibility() == View.VISIBLE) {
                ViewGroup.MarginLayoutParams lp = new ViewGroup.MarginLayoutParams(width, height);
                lp.setMargins(0, 0, mLayoutFunction.getWidth(), 0);
                RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(lp);
                rl.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                mSurfaceLocalInView.setLayoutParams(rl);
                reLayoutView(mHalfWidth * 2 - mLocalInLayout.width-mLayoutFunction.getWidth(), mHalfHeight * 2 - mLocalInLayout.height);

            } else {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                view.setLayoutParams(lp);
            }
        } else if (alignPositon == 4) {
            // Code 4 centres the view; initWidget uses it for the remote surface and
            // switchVideoSurfaceView for the full-screen preview.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            view.setLayoutParams(lp);
        } else {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            view.setLayoutParams(lp);
        }
    }



    /**
     * 刷新本地预览窗口大小
     */
    public void DisPlayLocalInView() {

        // Restores the preview size by editing its current layout params in place. In the corner
        // it is 30% of the screen width and 9/16 of that high, so a 1280-wide screen gives 384 x
        // 216; in full-screen mode it is the whole screen. The alignment rules already in the
        // params are kept.
        mLocalInLayout = mSurfaceLocalInView.getLayoutParams();
        if (!mIsDoubleTapSwitchVideoShow) {
            mLocalInLayout.width = (int) (mHalfWidth * 2 * 0.3f);
            mLocalInLayout.height = (mLocalInLayout.width * 9) / 16;

        } else {
            mLocalInLayout.width = mHalfWidth * 2;
            mLocalInLayout.height = mHalfHeight*2;
        }

        LoggerNative.info("VideoActivity   mSurfaceLocalInView.getWidth() =" + mLocalInLayout.width + "  mSurfaceLocalInView.getHeight() = " + mLocalInLayout.height);
        mSurfaceLocalInView.setLayoutParams(mLocalInLayout);
        mSurfaceLocalInView.invalidate();
    }


    /**
     * Hides the preview by shrinking it to 1 x 1 pixel instead of changing its visibility, so the
     * view stays in the layout with its surface; DisPlayLocalInView grows it back.
     */
    public void HideLocalInView() {
        mLocalInLayout = mSurfaceLocalInView.getLayoutParams();
        mLocalInLayout.width  = 1;
        mLocalInLayout.height  = 1;

        LoggerNative.info("VideoActivity   mSurfaceLocalInView.getWidth() =" + mLocalInLayout.width + "  mSurfaceLocalInView.getHeight() = " + mLocalInLayout.height);
        mSurfaceLocalInView.setLayoutParams(mLocalInLayout);
    }


    /**
     * 分发触摸事件并记录日志
     *
     * @param event 事件
     * @return bolean
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Logs every touch, then dispatches as usual and returns the framework's result.
        Log.i("VideoActivity ", "-----Activity dispatch Touch Event----");
        LoggerNative.info("VideoActivity ,-----dispatch Touch Event-----");
        return super.dispatchTouchEvent(event);
    }


    /***
     * 底层与会者列表赋值给page
     */
    public List<Map<String, Object>> getData() {
        // Converts mMultConfTerminal, after sorting, into one map per participant for MyAdapter.
        // getView casts the values back under the same keys, so a key or value type change here
        // has to be matched there.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();

        sortMultConfTerminal();
        for (int i = 0; i < mMultConfTerminal.size(); i++) {

            String itemNumber = mMultConfTerminal.get(i).getTerminalNumber();
            String itemName = mMultConfTerminal.get(i).getTerminalName();
            String itemNickname = mMultConfTerminal.get(i).getTerminalNiNanem();
            LoggerNative.info("VideoActivity put " + "  itemNickname=" + itemNickname);
            Map<String, Object> Mult = new HashMap<String, Object>();
            Mult.put("mute", mMultConfTerminal.get(i).getParticipantIsMute());
            Mult.put("id", mMultConfTerminal.get(i).getParticipantId());
            Mult.put("status", mMultConfTerminal.get(i).getParticipantStatus());
            Mult.put("rate", mMultConfTerminal.get(i).getRate());
            Mult.put("number", itemNumber);
            Mult.put("name", itemName);
            Mult.put("nickname", itemNickname);
            Mult.put("isChair", mMultConfTerminal.get(i).getParticipantIsChair());
            Mult.put("confType", mMultConfTerminal.get(i).getConfType());
            Mult.put("streamType", mMultConfTerminal.get(i).getStreamType());
            Mult.put("isBrocast", mMultConfTerminal.get(i).getParticipantIsBrocast());
            list.add(Mult);
        }
        return list;
    }


    /**
     * Forces a font scale of 1.0 on every resource lookup, so the system font-size setting cannot
     * enlarge the call screen's text.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.fontScale = 1.0f; // 设置默认正常字体大小的倍数
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }


    /**
     * 获得状态栏的高度
     *
     * @return 状态栏高度,获取不到时为0
     */
    public int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0
        // when it does not exist.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? getResources().getDimensionPixelSize(resourceId) : 0;
    }



    /**
     * Safe to call when the dialog is not showing; only a null dialog is skipped.
     */
    public void hideProgressAudioDialog() {
        if (null != mProgressToAudioDialog) {
            mProgressToAudioDialog.dismiss();
        }
    }


    /**
     * Called for the HIDE_UI_VIDEO_CHANGE_LAYOUT message three seconds after a stream switch.
     */
    public void hideVideoChangeProgressDialog() {
        if (null != mProgressToVideoChange && mProgressToVideoChange.isShowing()) {
            mProgressToVideoChange.dismiss();
        }
    }


    /**
     * 初始化监听器
     */
    public void initDataListener() {
        // Called from the constructor; onDestroy removes the same listener types.
        EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IMainVideoInfoListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondVideoInfoListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IAudioInfoListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryConfLockedListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IAvChangeResultListener.class, this);
        EventCenterNotifier.addListener(EventCenterNotifier.IApplyChairResultListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.IScreenModeResultListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.onNetStatusResultListener.class,this);
        EventCenterNotifier.addListener(EventCenterNotifier.onTmmbrListener.class,this);

        LoggerNative.info("VideoActivity initDateListener");

    }


    //根据分享类型,设置分享文案
    public void initShareConten() {
        // Builds the share text. The prefix uses the first non-empty of real name, nickname and
        // login name, wrapped as &name&subject, so real name R and subject S give &R&S. The
        // subject view is overwritten with that prefix, so a second call would wrap it again;
        // onCreate calls this once. mShareContent then adds the software label, copy tip, hardware
        // labels, the conference number between asterisks and the download address.
        String setshare = "";
        if (mRealName.length() != 0) {
            setshare = "&" + mRealName + "&" + mTxtShareSubject.getText();
        } else if (mNickName.length() != 0) {
            setshare = "&" + mNickName + "&" + mTxtShareSubject.getText();
        } else {
            setshare = "&" + mLoginName + "&" + mTxtShareSubject.getText();
        }

        mTxtShareSubject.setText(setshare);
        mTxtShareSoftUrl.setText("http://203.0.113.10/download/vt100_release/download/download.html");
        String shareHardNum = mConfNumber;
        mTxtShareHardNum.setText(shareHardNum);

        mShareContent = setshare + "\n" + "  \n"
                + mTxtShareSoftlabel.getText().toString() + "\n"
                + getResources().getString(R.string.lab_share_copy_tip) + "\n" + "  \n"
                + mTxtShareHardlabel.getText().toString() + "\n"
                + mTxtShareHardNumlabel.getText().toString()
                + "*"
                + shareHardNum
                + "*" + "\n" + "  \n"
                + getResources().getString(R.string.lab_share_down_addr)
                + "http://203.0.113.10/download/vt100_release/download/download.html";
    }


        /**
         * Binds the overlay, statistics and member-list views, attaches listeners, starts the call
         * timer, reads the conference and chair state and enables the orientation listener. It
         * must run after setContentView and before setLocalSufaceViewWH, which measures the
         * function bar found here.
         */
        public void initView() {
            mProgressToAudioDialog = new ProgressDialog(VideoActivity.this);
            mProgressToVideoChange = new ProgressDialog(VideoActivity.this);
            mHangupBtn = (Button) findViewById(R.id.activity_videocalll_leave_imagebtn);
            mMemberBtn = (Button) findViewById(R.id.activity_videocalll_member_imagebtn);
            mShareBtn = (Button) findViewById(R.id.activity_videocalll_share_imagebtn);
            mWhiteboardBtn = (Button) findViewById(R.id.activity_videocalll_whiteboard_imagebtn);
            mRecordBtn = (Button) findViewById(R.id.activity_videocalll_record_imagebtn);
            mAudiocallBtn = (Button) findViewById(R.id.activity_videocalll_audiocall_imagebtn);
            mMoreBtn = (Button) findViewById(R.id.activity_videocalll_more_imagebtn);
            mPreviewBtn = (ImageButton) findViewById(R.id.hide_preview_state);
            mApplyChairman = (Button) findViewById(R.id.activity_video_apply_for_chairman);
            mLayoutShare=(RelativeLayout)findViewById(R.id.video_share_layout);
            mShareViewPager = (ViewPager) findViewById(R.id.video_shar_viewpager);
            // Logs touches on the share area without consuming them.
            mLayoutShare.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("VideoActivity ", "[mLayoutShare] onTouch");
                    LoggerNative.info("VideoActivity ,[mLayoutShare] onTouch");
                    return false;
                }
            });
            // Touches on the share pager go to the activity's onTouchEvent and its result is
            // returned; when that is false the pager still handles the swipe itself.
            mShareViewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    Log.i("VideoActivity ", "[mShareViewPager] onTouch");
                    LoggerNative.info("VideoActivity ,[mShareViewPager] onTouch");
                    return onTouchEvent(event);
                }
            });
            // 切换相机信息按钮
            mChangeCameraFB = (ImageButton) findViewById(R.id.video_change_camera);
            // 关闭摄像头按钮
            mCameraEnable = (ImageButton) findViewById(R.id.video_camera_state);
            // 静音按钮
            mMicEnable = (ImageButton) findViewById(R.id.activity_video_mic);
            // 免提按钮
            mSpeakerEnable = (ImageButton) findViewById(R.id.video_speaker_image);
            // 底部BAR
            mLayoutFunction = (LinearLayout) findViewById(R.id.video_func_layout);
            // 成员详细列表
            mLayoutMemberList = (RelativeLayout) findViewById(R.id.activity_videocall_members_list_layout);
            // 列表底部隐藏控制层
            mLayoutHideList = (RelativeLayout) findViewById(R.id.activity_videocall_list_hide_layout);
            // 成员列表返回按钮(左上角)
            mMemberReturnIcon = (ImageView) findViewById(R.id.activity_videocall_members_list_back_image);
            // INFO 返回按钮
            mInfoReturnConf = (ImageView) findViewById(R.id.video_call_info_image_back);
            // INFO 底部BAR
            mLayoutInfo = (RelativeLayout) findViewById(R.id.video_calling_info_layout);
            // 底部设备
            mLayoutMediaCtrl = (RelativeLayout) findViewById(R.id.video_activity_layout_medio_ctrl);
            // 底部BAR大框
            mLayoutListBottomBtn = (RelativeLayout) findViewById(R.id.activity_videocall_bottom_layout);
            // 全场静音按钮框
            mLayoutAllMute = (RelativeLayout) findViewById(R.id.activity_videocall_bottom_mic_layout);
            // 电视墙调整框
            mLayoutPictureCtrl = (RelativeLayout) findViewById(R.id.activity_videocall_bottom_picture_ctrl_layout);
            // 电视墙调整分割线
            mTxtBetweenLine = (TextView) findViewById(R.id.activity_videocall_txt_divi);
            // 会议号码详细信息
            mTxtConfNumber = (TextView) findViewById(R.id.meeting_number);
            // 锁定会议按钮
            mImgConfLocked = (ImageView) findViewById(R.id.activity_videocall_bottom_secret_image);
            // 锁定会议提示语
            mTxtConfLocked = (TextView) findViewById(R.id.activity_videocall_bottom_secret_txt);
            // 全场静音按钮
            mImgConfMuteAll = (ImageView) findViewById(R.id.activity_videocall_bottom_mic_image);
            // 全场静音提示语
            mTxtConfMuteAll = (TextView) findViewById(R.id.activity_videocall_bottom_mic_txt);
            // 电视墙调整按钮
            mImgPictureCtrl = (ImageView) findViewById(R.id.activity_videocall_bottom_picture_ctrl_image);
            // 电视墙调整提示语
            mTxtPictureCtrl = (TextView) findViewById(R.id.activity_videocall_bottom_picture_ctrl_txt);
            // 邀请成员按钮
            mImgConfAddMem = (ImageView) findViewById(R.id.activity_videocall_members_list_add_member_image);
            // 辅流按钮
            mSecondVideoBtn = (ImageButton) findViewById(R.id.video_keybroad);
            // 会议锁定状态提示符
            mImgLockedStatus = (ImageView) findViewById(R.id.video_activity_img_conf_locked);
            // 成员列表会议室成员文字动态显示
            mTxtMemberListTitle = (TextView) findViewById(R.id.activity_videocall_members_list_member_txt);
            //第三界面框
            mLayoutShareConten = (RelativeLayout) findViewById(R.id.activity_videocall_layout_share_content);
            // info,assist, more 外部 布局
            mLayoutMore = (LinearLayout) findViewById(R.id.video_activity_layout_more);
            // 会议信息的布局
            mLayoutStartInfo = (LinearLayout) findViewById(R.id.video_activity_layout_info);
            // 分享的布局
            mLayoutStartShre = (LinearLayout) findViewById(R.id.video_activity_layout_share);
            // 分享文字界面
            mTxtShare = (TextView) findViewById(R.id.video_acticity_txt_share);
            // 分享按钮
            mImgShare = (ImageView) findViewById(R.id.video_acticity_img_share);
            // 分享复制按钮
            mBtnCopyToShare = (Button) findViewById(R.id.video_acitivity_btn_copy_to_shar);
            // 分享关闭按钮
            mShareClose = (ImageView) findViewById(R.id.video_acitivity_btn_close_share);
    
            // 分享会议主题
            mTxtShareSubject = (TextView) findViewById(R.id.activity_videocall_text_subject);
            // 分享软终端标签
            mTxtShareSoftlabel = (TextView) findViewById(R.id.activity_videocall_text_tip_system);
            // 分享软终端URL
            mTxtShareSoftUrl = (TextView) findViewById(R.id.activity_videocall_text_conf_url);
            // 分享硬终端标签
            mTxtShareHardlabel = (TextView) findViewById(R.id.activity_videocall_text_tip_hard_system);
            // 分享硬终端会议号码
            mTxtShareHardNum = (TextView) findViewById(R.id.activity_videocall_text_conf_number_hard);
            // 分享硬终端会议号码标签
            mTxtShareHardNumlabel = (TextView) findViewById(R.id.activity_videocall_text_conf_number_hard_tip);
    
            mLayoutStartInfo.setOnClickListener(this);
            mLayoutStartShre.setOnClickListener(this);
            mBtnCopyToShare.setOnClickListener(this);
            mShareClose.setOnClickListener(this);
    
            // 服务器类型
            if (mIntServerType == 1) {// 小规模
                mApplyChairman.setVisibility(View.GONE);
            } else {//中大规模
    
                // 是否为多级联
                if (mIsMultConf) {// 支持多级联
    
                    mApplyChairman.setVisibility(View.VISIBLE);
                } else {//不支持多级联
    
                    mApplyChairman.setVisibility(View.GONE);
                }
            }
            // 右上角会议时间
            mConfTimer = (Chronometer) findViewById(R.id.activity_video_conf_timer);
            mConfTimer.setText("00:00:00");
    
            // The call timer starts from the current wall-clock time; the same base is also stored
            // in SystemUtil.firstCallTimeBase.
            SystemUtil.firstCallTimeBase = System.currentTimeMillis();
            mConfTimer.setBase(SystemUtil.firstCallTimeBase);
            mConfTimer.start();
            mConfTimer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
                public void onChronometerTick(Chronometer chronometer) {
                    // The text is computed from System.currentTimeMillis, like the base, and
                    // formatted as UTC HH:mm:ss, so 3 723 000 ms shows 01:02:03. The format wraps
                    // to 00:00:00 after 24 hours.
                    long time = System.currentTimeMillis() - mConfTimer.getBase();
                    Date date = new Date(time);
                    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                    sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                    mConfTimer.setText(sdf.format(date));
                }
            });
            // 会议号码显示
            mTxtConfNumber.setText(mConfNumber);
    
            mHangupBtn.setOnClickListener(this);
            mMemberBtn.setOnClickListener(this);
            mShareBtn.setOnClickListener(this);
            mWhiteboardBtn.setOnClickListener(this);
            mRecordBtn.setOnClickListener(this);
            mAudiocallBtn.setOnClickListener(this);
            mMoreBtn.setOnClickListener(this);
            mPreviewBtn.setOnClickListener(this);
    
            // OnMultiClickListener drops clicks within 1200 ms of the last accepted one. With the
            // camera on, this switches between cameras and re-attaches the new camera to the
            // display with the current sensor orientation.
            mChangeCameraFB.setOnClickListener(new OnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    LoggerNative.info("VideoActivity Change Camera Button");
                    if (mIsCameraOpen) {//相机打开
    
                        CameraGrabber.changeFBCamera();
                        mMagicCameraDisplay.setUpCamera(CameraGrabber.mCamera, CameraGrabber.mCameraNumber, mSensorOrientation);
                            mIsSetUpCamera = true;
                        LoggerNative.info("VideoActivity  setUpCamera on video_change_camera mSensorOrientation = " + mSensorOrientation);
                    }
                }
            });
    
            // 开关摄像头
            mCameraEnable.setOnClickListener(new OnMultiClickListener() {
                // Camera on/off, debounced like the switch button. Off: drawing stops, the camera
                // closes, the switch and preview buttons get disabled icons and the preview
                // shrinks to 1 x 1. On: opens at 1280 x 720 and 15 fps, re-attaches the display
                // and restores the preview unless the user had hidden it.
                @Override
                public void onMultiClick(View v) {
                    LoggerNative.info("VideoActivity Camera Button");
                    if (mIsCameraOpen) {//相机打开
    
                        LoggerNative.info("VideoActivity Forbid Camera");
    
                        LoggerNative.info("VideoActivity setStopDraw first on Forbid Camera");
                        Log.d("VideoActivity ", "setStopDraw first on Forbid Camera");
                        // Drawing is stopped first, so the display has stopped before the camera
                        // is closed.
                        mMagicCameraDisplay.setStopDraw();
                        CameraGrabber.stopCamera();
                        CameraGrabber.closeCamera(1);
                        mIsCameraOpen = false;
                        mIsSetUpCamera=false;
    
                        mCameraEnable.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_cameraoff));
                        mChangeCameraFB.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_camerachange_disable));
                        if (mIsHidePreview) {//当前预览状态为隐藏
    
                            mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_hide_preview_disable));
                        } else {//当前预览状态为显示
    
                            mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_show_preview_disable));
                        }
                        HideLocalInView();
                        mIsCloseLocalPreView = true;
                    } else {//相机关闭
    
                        LoggerNative.info("VideoActivity Enable Camera");
                        CameraGrabber.openCamera(1280,720,15);
                            CameraGrabber.startCamera(1);
                        mMagicCameraDisplay.setUpCamera(CameraGrabber.mCamera, CameraGrabber.mCameraNumber, mSensorOrientation);
    
                        LoggerNative.info("VideoActivity  setUpCamera on video_camera_state mSensorOrientation = " + mSensorOrientation);
                        mIsCameraOpen = true;
                        mIsSetUpCamera=false;
                        mCameraEnable.setImageDrawable(ContextCompat.getDrawable(
                                VideoActivity.this, R.mipmap.activity_videocall_cameraon));
                        mChangeCameraFB.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_camerachange));
                        if (mIsHidePreview) {//当前预览状态为隐藏
    
                            mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_hide_preview));
                        } else {//当前预览状态为显示
    
                            mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_show_preview));
                            DisPlayLocalInView();
                        }
                        mIsCloseLocalPreView = false;
                    }
                }
            });
    
            mMicEnable.setOnClickListener(this);
            mSpeakerEnable.setOnClickListener(this);
            mMemberReturnIcon.setOnClickListener(this);
            mInfoReturnConf.setOnClickListener(this);
            mImgConfLocked.setOnClickListener(this);
            mImgConfMuteAll.setOnClickListener(this);
            mImgPictureCtrl.setOnClickListener(this);
            mImgConfAddMem.setOnClickListener(this);
            mSecondVideoBtn.setOnClickListener(this);
            mApplyChairman.setOnClickListener(this);
    
            // INFO界面码率显示
            mCallRate = (TextView) findViewById(R.id.info_video_callRate);
    
            // INFO界面接收码率显示
            mCallRateRecv = (TextView) findViewById(R.id.info_video_callRateRecv);
    
            // 主流发送协议
            mVSendProtocol = (TextView) findViewById(R.id.conf_info_video_send_protocol);
            // 主流接收协议
            mVRevProtocol = (TextView) findViewById(R.id.conf_info_video_receive_protocol);
            // 主流发送带宽
            mVSendBandWidthTxt = (TextView) findViewById(R.id.conf_info_video_send_bandwidth);
            // 主流接收带宽
            mVRevBandWidthTxt = (TextView) findViewById(R.id.conf_info_video_receive_bandwidth);
            // 主流发送编码带宽
            mVSendEncodeBandWidthTxt = (TextView) findViewById(R.id.conf_info_video_send_encode_bandwidth);
            // 主流发送码率
            mVSendRate = (TextView) findViewById(R.id.conf_info_video_send_rate);
            // 主流接收码率
            mVRevRate = (TextView) findViewById(R.id.conf_info_video_receive_rate);
            // 主流发送帧率
            mVSendFrameRate = (TextView) findViewById(R.id.conf_info_video_send_framerate);
            // 主流接收帧率
            mVRevFrameRate = (TextView) findViewById(R.id.conf_info_video_receive_framerate);
            // 主流发送格式
            mVSendFomat = (TextView) findViewById(R.id.conf_info_video_send_fomat);
            // 主流接收格式
            mVRevFomat = (TextView) findViewById(R.id.conf_info_video_receive_fomat);
            // 主流发送抖动
            mVSendNetJiiter = (TextView) findViewById(R.id.info_video_send_net_jiiter);
            // 主流接收抖动
            mVRevNetJiiter = (TextView) findViewById(R.id.info_video_receive_net_jiiter);
            // 主流发送时延
            mVSendNetDelay = (TextView) findViewById(R.id.info_video_send_net_delay);
            // 主流接收时延
            mVRevNetDelay = (TextView) findViewById(R.id.info_video_receive_net_delay);
            // 主流发送网络丢包率
            mVSendNetLostPktRate = (TextView) findViewById(R.id.info_video_send_net_packetlost_rate);
            // 主流接收网络丢包率
            mVRevNetLostPktRate = (TextView) findViewById(R.id.info_video_receive_net_packetlost_rate);
            // 主流发送实际丢包率
            mVSendActLostPktRate = (TextView) findViewById(R.id.info_video_send_actual_packetlost_rate);
            // 主流接收实际丢包率
            mVRevActLostPktRate = (TextView) findViewById(R.id.info_video_receive_actual_packetlost_rate);
            // 主流发送丢包数
            mVSendLostPktNum = (TextView) findViewById(R.id.info_video_send_losspacket_num);
            // 主流接收丢包数
            mVRevLostPktNum = (TextView) findViewById(R.id.info_video_receive_losspacket_num);
    
            // 音频发送带宽
            mASendBandWidthTxt = (TextView) findViewById(R.id.conf_info_audio_send_bandwidth);
            // 音频接收带宽
            mARevBandWidthTxt = (TextView) findViewById(R.id.conf_info_audio_receive_bandwidth);
            // 音频发送码率
            mASendRate = (TextView) findViewById(R.id.conf_info_audio_send_rate);
            // 音频接收码率
            mARevRate = (TextView) findViewById(R.id.conf_info_audio_receive_rate);
            // 音频发送格式
            mASendFomat = (TextView) findViewById(R.id.conf_info_audio_send_fomat);
            // 音频接收格式
            mARevFomat = (TextView) findViewById(R.id.conf_info_audio_receive_fomat);
            // 音频发送抖动
            mASendNetJiiter = (TextView) findViewById(R.id.info_audio_send_net_jiiter);
            // 音频接收抖动
            mARevNetJiiter = (TextView) findViewById(R.id.info_audio_receive_net_jiiter);
            // 音频发送时延
            mASendNetDelay = (TextView) findViewById(R.id.info_audio_send_net_delay);
            // 音频接收时延
            mARevNetDelay = (TextView) findViewById(R.id.info_audio_receive_net_delay);
            // 音频发送实际丢包率
            mASendActLostPktRate = (TextView) findViewById(R.id.info_audio_send_actual_packetlost_rate);
            // 音频接收实际丢包率
            mARevActLostPktRate = (TextView) findViewById(R.id.info_audio_receive_actual_packetlost_rate);
            // 音频发送网络丢包率
            mASendNetLostPktRate = (TextView) findViewById(R.id.info_audio_send_net_packetlost_rate);
            // 音频接收网络丢包率
            mARevNetLostPktRate = (TextView) findViewById(R.id.info_audio_receive_net_packetlost_rate);
            // 音频发送丢包数
            mASendLostPktNum = (TextView) findViewById(R.id.info_audio_send_losspacket_num);
            // 音频接收丢包数
            mARevLostPktNum = (TextView) findViewById(R.id.info_audio_receive_losspacket_num);
    
            // 辅流接收码率
            mSecVRevRate = (TextView) findViewById(R.id.conf_info_second_video_receive_rate);
            // 辅流接收协议
            mSecVRevProtocol = (TextView) findViewById(R.id.conf_info_second_video_receive_protocol);
            // 辅流接收带宽
            mSecVRevBandWidthTxt = (TextView) findViewById(R.id.conf_info_second_video_receive_bandwidth);
            // 辅流接收帧率
            mSecVRevFrameRate = (TextView) findViewById(R.id.conf_info_second_video_receive_framerate);
            // 辅流接收格式
            mSecVRevFomat = (TextView) findViewById(R.id.conf_info_second_video_receive_fomat);
            // 辅流发送抖动
            mSecSendNetJiiter = (TextView) findViewById(R.id.info_second_video_send_net_jiiter);
            // 辅流接收抖动
            mSecRevNetJiiter = (TextView) findViewById(R.id.info_second_video_receive_net_jiiter);
            // 辅流发送时延
            mSecSendNetDelay = (TextView) findViewById(R.id.info_second_video_send_net_delay);
            // 辅流接收时延
            mSecRevNetDelay = (TextView) findViewById(R.id.info_second_video_receive_net_delay);
            // 辅流接收网络丢包率
            mSecVRevNetLostPktRate = (TextView) findViewById(R.id.info_second_video_receive_net_packetlost_rate);
            // 辅流接收实际丢包率
            mSecVRevActLostPktRate = (TextView) findViewById(R.id.info_second_video_receive_actual_packetlost_rate);
            // 辅流接收丢包数
            mSecVRevLostPktNum = (TextView) findViewById(R.id.info_second_video_receive_losspacket_num);
    
            // 以下控件为辅流发送
    
            // 辅流发送协议
            mSecVSendProtocol = (TextView) findViewById(R.id.conf_info_second_video_send_protocol);
            // 辅流发送带宽
            mSecVSendBandWidthTxt = (TextView) findViewById(R.id.conf_info_second_video_send_bandwidth);
            // 辅流发送码率
            mSecVSendRate = (TextView) findViewById(R.id.conf_info_second_video_send_rate);
            // 辅流发送帧率
            mSecVSendFrameRate = (TextView) findViewById(R.id.conf_info_second_video_send_framerate);
            // 辅流发送格式
            mSecVSendFomat = (TextView) findViewById(R.id.conf_info_second_video_send_fomat);
            // 辅流发送网络丢包率
            mSecVSendNetLostPktRate = (TextView) findViewById(R.id.info_second_video_send_net_packetlost_rate);
            // 辅流发送实际丢包率
            mSecVSendActLostPktRate = (TextView) findViewById(R.id.info_second_video_send_actual_packetlost_rate);
            // 辅流发送丢包数
            mSecVSendLostPktNum = (TextView) findViewById(R.id.info_second_video_send_losspacket_num);
    
            // 判断是否会控会议
            mIsMultConf = ConferenceAgentNative.isConfCtrlMeeting();
            // Shares the controlled-conference flag with MainService.
            MainService.getServiceInstance().setIsMultConfState(mIsMultConf);

            // 判断小规模是否主席
            if (mIntServerType == 1) { // 小规模
    
                mLocalIsChair = true;// 设置为主席
                mImgConfAddMem.setVisibility(View.VISIBLE);
    
            } else if (mIntServerType == 2) { // 中规模
    
                mLayoutAllMute.setVisibility(View.VISIBLE);
    
            }
    
            // 获取本端是否为主席
            mLocalIsChair = ConferenceAgentNative.isChair();
    
            // 初始化会议成员列表信息
            setVisibleMemberVisibility(); // 设置是否显示隐藏人员图标
    
            if (mLocalIsChair) {
    
                mIntCurrentIsChairStatus = 1; // 主席
            } else {
    
                mIntCurrentIsChairStatus = 0; // 嘉宾
            }
    
            // 初始化LISTVIEW中的元素
            listView = (ListView) findViewById(R.id.activity_video_list);
            // 生成动态数组，并且转入数据
            List<Map<String, Object>> mData = getData();
            // 生成适配器的Item和动态数组对应的元素
            mAdapter = new MyAdapter(this);
            mAdapter.setData(mData);
            // 添加并且显示
            listView.setAdapter(mAdapter);
            // notifyDataSetInvalidated makes the list rebuild all rows from the adapter's new
            // data.
            mAdapter.notifyDataSetInvalidated();
            // 添加点击事件
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        final int position, long id) {
    
                    //position为 item 的索引
                    mCurrentPosition = position;
                    // Records the tapped row, then redraws the rows.
                    mAdapter.notifyDataSetChanged();
                }
    
            });
    
            // 添加滑动事件
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
    
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    Log.d("ScrollStateChanged", "ScrollStateChanged scrollState=" + scrollState);
                    // When scrolling stops, remembers the first visible row so a later rebuild can
                    // restore the scroll position.
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
    
                        mListScorlloPosition = listView.getFirstVisiblePosition();
                        Log.d("ScrollStateChanged", "ScrollStateChanged mListScorlloPosition=" + mListScorlloPosition);
                    }
                }
    
                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // 获取滚动时候的位置
                    mListScorlloPosition = firstVisibleItem;
                    Log.d("ScrollStateChanged", "onScroll firstVisibleItem=" + firstVisibleItem + "  visibleItemCount=" + visibleItemCount + "  totalItemCount=" + totalItemCount);
                }
            });
            // Maps device rotation to the camera texture orientation: 45 to 134 degrees gives 180,
            // 225 to 314 gives 0, other ranges are only logged, and -1 (device flat) is ignored.
            // For example 90 gives 180. The display's texture buffer is updated only when the
            // value changes.
            mScreenOrientationEventListener = new OrientationEventListener(VideoActivity.this) {
    
                @Override
                public void onOrientationChanged(int orientation) {
                    if (orientation == -1) return;
    
                    if (45 <= orientation && orientation < 135) {
    
                        if (180 != mSensorOrientation) {
                            mSensorOrientation = 180;
                            Log.d("VideoActivity ", "dev:mSensorOrientation 1= " + mSensorOrientation);
    
                            mMagicCameraDisplay.setTextureBuffer(mSensorOrientation);
    
                        }
                    } else if (135 <= orientation && orientation < 225) {
                          LoggerNative.info("VideoActivity     Orientation = 8");
                    } else if (225 <= orientation && orientation < 315) {
    
                        if (mSensorOrientation != 0) {
                            mSensorOrientation = 0;
                            Log.d("VideoActivity ", "dev:mSensorOrientation 2= " + mSensorOrientation);
    
                            mMagicCameraDisplay.setTextureBuffer(mSensorOrientation);
    
                        }
                    } else {
                        LoggerNative.info("VideoActivity    Orientation = 6");
                    }
                }
            };
            mScreenOrientationEventListener.enable();
            // 判断是否多级联
            mIsMultConf2 = ConferenceAgentNative.isConfCtrlMeeting();
            // The whiteboard button is shown only in a controlled conference, and only for
            // accounts whose type is not 1.
            if (!mIsMultConf2 || MainService.getServiceInstance().getAccountType() == 1) {
            mWhiteboardBtn.setVisibility(View.GONE);
                }
        }


    public boolean ismIsConnectMic() {
        return mIsConnectMic;
    }


    /**
     * Logs the top and base activity of up to 30 running tasks. From Android 5.0 on,
     * getRunningTasks returns only the caller's own tasks.
     */
    public void listActivity(){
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


    /**
     * 403 posts the failure toast; 200 is only logged; other codes are ignored.
     */
    @Override
    public void onApplyChairResult(int retCode) {
        LoggerNative.info("VideoActivity onApplyChairResult = "+ retCode);
        if(retCode==403){
            mUiHandlerMain.sendEmptyMessage(FAIL_TO_APPLY_FOR_CHAIRMAIN);
        }else if(200==retCode){
            LoggerNative.info("VideoActivity success to apply apply chairman ");
        }
    }


    /**
     * Stores the audio statistics and posts UPDATE_AUDIO_CALLINFO_STATUS. Bandwidth is not taken
     * from the SDK here but set per direction: 40 when the format is SILK and 64 for any other
     * format.
     */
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
        // equals is called on the reported formats, so both format strings must be non-null.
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
        mUiHandlerMain.sendEmptyMessage(UPDATE_AUDIO_CALLINFO_STATUS);
    }


    /**
     * retCode 5 switches to the audio screen through UPDATE_VIDEO_TO_AUDIO_STATUS. Every result
     * closes the progress dialog and re-enables the audio button.
     */
    @Override
    public void onAvChangeResult(int retCode, int type) {
        LoggerNative.info("VideoActivity  video2Audio onAvChangeResult  result="+ retCode);
        if(retCode==5){
            mUiHandlerMain.sendEmptyMessage(UPDATE_VIDEO_TO_AUDIO_STATUS);
        }
        mUiHandlerMain.sendEmptyMessage(CLOSE_VIDEO_CHANGE_AUDIO_DAILOG);
    }


    /**
     * Forwards every call status to the handler as msg.what, where 0, 3 to 9, 77 and -1 are
     * handled. Status 5 with type 1 also stops preview drawing and clears the calling flag at
     * once, before the message is handled. Status 3 with a number first updates mConfNumber to the
     * SIP user part: sip:8001@host becomes 8001, and a plain number is kept as is.
     */
    @Override
    public void onCallStatus(int status, int type, String number) {
        LoggerNative.info("VideoActivity [onCallStatus] status_000=" + status+"  type_="+type+"  number_="+number);
        if(5 == status && 1==type){
            mMagicCameraDisplay.setStopDraw();
            MainService.getServiceInstance().setCallingState(false);
            LoggerNative.info("VideoActivity setStopDraw on onCallStatus ");
            Log.d("VideoActivity ", "setStopDraw on onCallStatus");
        }
        Message msg = Message.obtain();
        msg.what = status;
        if(3 == status){
            if(null != number && number.length() > 0){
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


    /**
     * Anything other than 200 is reported as a failed chair transfer.
     */
    @Override
    public void onChangeChairResult(int retCode) {
        LoggerNative.info("VideoActivity  ChangeChairResult  result="+ retCode);
        if(retCode!=200){
           mUiHandlerMain.sendEmptyMessage(UPDATE_CHANGE_CHAIR_FAIL_STATUS);
        }

    }

    @Override
    public void onClick(View v)
    {
        // Single click handler for the overlay, member-list and share buttons; the view id selects
        // the action.
        int viewId = v.getId();

        // Outside a controlled conference the member button opens the add-member screen
        mIsMultConf2 = ConferenceAgentNative.isConfCtrlMeeting();
        if (!mIsMultConf2)
        {
            if (viewId == R.id.activity_videocalll_member_imagebtn)
            {
                viewId = R.id.activity_videocall_members_list_add_member_image;
            }
        }

        switch (viewId)
        {
            // Toggles the native microphone and its icon; the flag is the only record of the
            // state.
            case R.id.activity_video_mic:
                LoggerNative.info("VideoActivity Mic Button");
                if (mIsMicOpne)
                {
                    LoggerNative.info("VideoActivity Close Mic");
                    MediaControlAgentNative.setMicEnabled(false);
                    mIsMicOpne = false;
                    mMicEnable.setImageDrawable(ContextCompat.
                            getDrawable(this, R.mipmap.activity_videocall_ico_micoff));
                }
                else
                {
                    LoggerNative.info("VideoActivity Open Mic");
                    MediaControlAgentNative.setMicEnabled(true);
                    mIsMicOpne = true;
                    mMicEnable.setImageDrawable(ContextCompat.
                            getDrawable(this, R.mipmap.activity_videocall_ico_micon));
                }

                break;

            // Toggles the loudspeaker the same way.
            case R.id.video_speaker_image:
                LoggerNative.info("VideoActivity Speaker Button");
                if (mIsSpeakerOpen)
                {
                    LoggerNative.info("VideoActivity Close Speaker");
                    MediaControlAgentNative.setSpeakerEnabled(false);
                    mIsSpeakerOpen = false;
                    mSpeakerEnable.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_loudspeakeroff));
                }
                else
                {
                    LoggerNative.info("VideoActivity Open Speaker");
                    MediaControlAgentNative.setSpeakerEnabled(true);
                    mIsSpeakerOpen = true;
                    mSpeakerEnable.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_loudspeakeron));
                }
                break;

            // Hides or shows the local preview, only while the camera is on; with the camera off
            // the button does nothing.
            case R.id.hide_preview_state:
                LoggerNative.info("VideoActivity Hide Preview Button");
                if (mIsCameraOpen)
                {
                    if (!mIsHidePreview)
                    {
                        LoggerNative.info("VideoActivity Hide Local Preview Picture");
                        mIsHidePreview = true;
                        mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(this,
                                R.mipmap.activity_videocall_hide_preview));
                        HideLocalInView();
                        // Re-asserts that the preview surface sits above the remote video.
                        mSurfaceLocalInView.setZOrderMediaOverlay(true);
                    }
                    else
                    {
                        LoggerNative.info("VideoActivity Show Local Preview Picture");
                        mIsHidePreview = false;
                        mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(this,
                                R.mipmap.activity_videocall_show_preview));

                        DisPlayLocalInView();
                    }
                }
                break;

            // Switches between showing the main and the secondary stream. While a call is active a
            // progress dialog covers the switch and is closed after 3000 ms. The direction pairs
            // are main 3 / secondary 0 for the main stream and 2 / 1 for the secondary, each
            // followed by a video refresh request.
            case R.id.video_keybroad:
                //切换主视频
                LoggerNative.info("VideoActivity   Second Video Button");
                if (mIsSecondaryVideoOpen)
                {
                    LoggerNative.info("VideoActivity __isSecondaryVideoOpen is true");
                    mIsSecondaryVideoOpen = false;
                    if (MainService.getServiceInstance().getCallingState())
                    {
                        showVideoChangeProgressDialog();
                        mUiHandlerMain.sendEmptyMessageDelayed(HIDE_UI_VIDEO_CHANGE_LAYOUT, 3000L);
                    }
                    setMainVideoChannelDirection(3);
                    setSecondaryVideoChannelDirection(0);
                    MediaControlAgentNative.sendVCURequest();
                    mSecondVideoBtn.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.ico_showframe));
                }
                else
                {
                    LoggerNative.info("VideoActivity   __isSecondaryVideoOpen is false");
                    mIsSecondaryVideoOpen = true;

                    if (MainService.getServiceInstance().getCallingState())
                    {
                        showVideoChangeProgressDialog();
                        mUiHandlerMain.sendEmptyMessageDelayed(HIDE_UI_VIDEO_CHANGE_LAYOUT, 3000L);
                    }
                    setMainVideoChannelDirection(2);
                    setSecondaryVideoChannelDirection(1);
                    MediaControlAgentNative.sendVCURequest();
                    mSecondVideoBtn.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.ico_showpresentation));
                }
                break;

            // Chooses the leave dialog. Peer calls and non-chair participants get the simple
            // hang-up dialog; chairs and connect-mic users get the end dialog with its extra
            // choices.
            case R.id.activity_videocalll_leave_imagebtn:
                LoggerNative.info("VideoActivity Leave Button");
                LoggerNative.info("VideoActivity   __isMultConf=" + mIsMultConf
                        + "  __intCurrentIsChairStatus=" + mIntCurrentIsChairStatus);
                if (mLayoutMore.getVisibility() == View.VISIBLE)
                {
                    mLayoutMore.setVisibility(View.GONE);
                }
                if (!mIsMultConf)
                {
                    showHangUpDialog();
                }
                else
                {
                    if (mIsConnectMic)
                    {
                        showEndDialog();
                    }
                    else
                    {
                        if (1 == mIntCurrentIsChairStatus)
                        {
                            showEndDialog();
                        }
                        else
                        {
                            showHangUpDialog();
                        }
                    }
                }
                break;

            // Opens the member list. Hides the overlay and preview and makes the remote surface
            // unclickable, so taps do not re-show the overlay. Starts the 2-second poll in a
            // controlled conference, refreshes the chair state and fills the adapter from the
            // current terminal list. Outside a controlled conference this id never gets here,
            // because onClick remapped it.
            case R.id.activity_videocalll_member_imagebtn:
                LoggerNative.info("VideoActivity Member Button");
                Log.i("VideoActivity ", "suxx member");
                if (mLayoutMore.getVisibility() == View.VISIBLE)
                {
                    mLayoutMore.setVisibility(View.GONE);
                }
                // INVISIBLE keeps the bar's space in the layout.
                mLayoutFunction.setVisibility(View.INVISIBLE);

                mLayoutMemberList.setVisibility(View.VISIBLE);

                HideLocalInView();

                mLayoutMediaCtrl.setVisibility(View.GONE);

                mTxtConfNumber.setVisibility(View.GONE);
                mImgLockedStatus.setVisibility(View.GONE);
                mSurfaceRemoteView.setClickable(false);

                if (mIsHaveSecondaryVideo)
                {
                    mSecondVideoBtn.setVisibility(View.GONE);
                }
                mIsMultConf2 = ConferenceAgentNative.isConfCtrlMeeting();
                LoggerNative.info("VideoActivity  LB:isMultConf="
                        + mIsMultConf2);
                if (mIsMultConf2)
                {

                    startTimer();
                }

                mLocalIsChair = ConferenceAgentNative.isChair();
                if (mLocalIsChair)
                {
                    mIntCurrentIsChairStatus = 1;
                }
                else
                {
                    mIntCurrentIsChairStatus = 0;
                }

                setVisibleMemberVisibility();

                LoggerNative.info("VideoActivity    __localIsChair="
                        + mLocalIsChair);
                if (mMultConfTerminal == null)
                {
                    Log.i("VideoActivity ", "  __MultConfTerminal=null break");
                    break;
                }

                // A non-chair in a controlled conference on a server type other than 1 may apply
                // for the chair.
                if (mIsMultConf2)
                {
                    if ((1 != mIntServerType) && (!mLocalIsChair))
                    {
                        mApplyChairman.setVisibility(View.VISIBLE);
                    }
                }

                LoggerNative.info("VideoActivity    __MultConfTerminal.size="
                        + mMultConfTerminal.size() + "  __localIsChair="
                        + mLocalIsChair);

                List<Map<String, Object>> data = getData();
                mAdapter.setData(data);
                mAdapter.notifyDataSetChanged();

                break;

            // Starts or stops picture sharing. One-way terminals, and devices currently receiving
            // a secondary stream, are turned away with a toast. Starting clears the shared photo
            // lists and opens the picker fragment, whose result comes back through
            // onSelectActivityResult; stopping releases the floor and the secondary capture.
            case R.id.activity_videocalll_share_imagebtn:
                {
                    if (!mIsLocalBidirectional)
                    {
                        CustomToast
                        .makeText(
                                VideoActivity.this,
                                getResources().getString(
                                        R.string.sec_video_one_way_terminal_cannot_send),
                                Toast.LENGTH_SHORT).show();

                        return;
                    }

                    if (mSecVideoStatus == 1)
                    {
                        mUiHandlerMain.sendEmptyMessage(SECOND_VIDOE_RECEIVING);
                        return;
                    }

                    // Starting only opens the picker; capture and the floor application wait for
                    // refreshPhotoShow.
                    if (!mIsSharing)
                    {
                        mIsSharing = true;
                        MainService.selectPhotoList.clear();
                        MainService.selectPhotoListPre.clear();
                        FragmentManager fragmentManager = VideoActivity.this.getActivity()
                                .getSupportFragmentManager();
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        Bundle bundle = new Bundle();
                        bundle.putString("FeedBackPhoto", "1");
                        bundle.putBoolean("isOriginImageEnabled", false);
                        mSelectImgFrg = new SelectImagesActivity();
                        mSelectImgFrg.setSelectImgListener(this);
                        mSelectImgFrg.setArguments(bundle);
                        transaction.replace(R.id.video_frag_share_layout, mSelectImgFrg);
                        transaction.addToBackStack(null);
                        transaction.commit();

                        Drawable topDrawable = getResources().getDrawable(
                                R.mipmap.sec_video_sharepic_end);
                        mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable,
                                null, null);
                        mShareBtn.setText(R.string.activity_videocall_stop_share);
                    }
                    else
                    {
                        // Stops sharing from the button: clears the share flags, hides the pager,
                        // resets the button, then releases the floor and stops secondary capture.
                        mIsSharing = false;
                        mIsSecondaryVideoOpen = false;
                        mLayoutShare.setVisibility(View.GONE);
                        Drawable topDrawable = getResources().getDrawable(
                                R.mipmap.sec_video_sharepic);
                        mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, topDrawable,
                                null, null);
                        mShareBtn.setText(R.string.activity_videocall_share);
                        boolean releaseBfcpResult = MediaControlAgentNative.releaseDBFlowVideo();
                        LoggerNative.info("VideoActivity    releaseBfcpResult = " + releaseBfcpResult);
                        CameraGrabber.stopSecCapture();
                    }
                    break;
                }

            // The button only shows a toast.
            case R.id.activity_videocalll_record_imagebtn:

                CustomToast.makeText(VideoActivity.this,
                        R.string.activity_videocall_record,
                        Toast.LENGTH_SHORT).show();

                break;

            // Requests a switch to audio only. The button stays unclickable until
            // CLOSE_VIDEO_CHANGE_AUDIO_DAILOG, posted by onAvChangeResult, re-enables it.
            case R.id.activity_videocalll_audiocall_imagebtn:
                mAudiocallBtn.setClickable(false);
                if (mLayoutMore.getVisibility() == View.VISIBLE)
                {
                    mLayoutMore.setVisibility(View.GONE);
                }
                LoggerNative.info("VideoActivity   Video To Audio Button");
                showProgressDialog(1);
                CallAgentNative.video2Audio();

                break;

            case R.id.activity_videocalll_more_imagebtn:
                if (mLayoutMore.getVisibility() == View.VISIBLE)
                {
                    mLayoutMore.setVisibility(View.GONE);
                }
                else
                {
                    mLayoutMore.setVisibility(View.VISIBLE);
                }
                break;

            // Opens the statistics panel. reportStatistic(1) asks the SDK to start reporting; the
            // panel's back arrow sends 0, and onDestroy also sends 0 if the panel is still open.
            case R.id.video_activity_layout_info:
                LoggerNative.info("VideoActivity More Button");

                mLayoutMore.setVisibility(View.GONE);

                CallAgentNative.reportStatistic(1);

                mLayoutInfo.setVisibility(View.VISIBLE);
                mLayoutFunction.setVisibility(View.GONE);

                mTxtConfNumber.setVisibility(View.GONE);
                mImgLockedStatus.setVisibility(View.GONE);
                mLayoutMediaCtrl.setVisibility(View.GONE);

                if (mIsHaveSecondaryVideo)
                {
                    mSecondVideoBtn.setVisibility(View.GONE);
                }

                HideLocalInView();
                break;

            // Opens the share-meeting panel once and hides the rest of the overlay and the timer.
            case R.id.video_activity_layout_share:
                if (mLayoutShareConten.getVisibility() != View.VISIBLE)
                {
                    mLayoutShareConten.setVisibility(View.VISIBLE);
                    mLayoutMore.setVisibility(View.GONE);
                    mLayoutFunction.setVisibility(View.INVISIBLE);
                    mLayoutMediaCtrl.setVisibility(View.GONE);
                    mTxtConfNumber.setVisibility(View.GONE);
                    mImgLockedStatus.setVisibility(View.GONE);
                    mConfTimer.setVisibility(View.GONE);
                }
                break;

            case R.id.video_acitivity_btn_close_share:
                if (mLayoutShareConten.getVisibility() == View.VISIBLE)
                {
                    mLayoutShareConten.setVisibility(View.GONE);
                    mLayoutFunction.setVisibility(View.VISIBLE);
                    mLayoutMediaCtrl.setVisibility(View.VISIBLE);
                    mTxtConfNumber.setVisibility(View.VISIBLE);
                    mConfTimer.setVisibility(View.VISIBLE);
                }
                break;

            // Copies mShareContent to the clipboard and closes the share panel.
            case R.id.video_acitivity_btn_copy_to_shar:
                //复制到共享板上
                ClipboardManager cmb = (ClipboardManager) this.getSystemService
                        (Context.CLIPBOARD_SERVICE);
                cmb.setText(mShareContent);
                CustomToast.makeText(this, R.string.share_copyed, Toast.LENGTH_SHORT).show();
                mLayoutShareConten.setVisibility(View.GONE);
                mConfTimer.setVisibility(View.VISIBLE);
                break;

            // Leaves the member list. Stops the poll, restores the overlay, makes the remote
            // surface clickable again and restores the preview unless the user hid it or the
            // camera is off.
            case R.id.activity_videocall_members_list_back_image:
                LoggerNative.info("VideoActivity Member List Back Button");
                if (mIsMultConf2)
                {
                    stopTimer();
                }

                mLayoutFunction.setVisibility(View.VISIBLE);
                mLayoutMemberList.setVisibility(View.INVISIBLE);
                mLayoutMediaCtrl.setVisibility(View.VISIBLE);
                mTxtConfNumber.setVisibility(View.VISIBLE);

                if (mIsHaveSecondaryVideo)
                {
                    mSecondVideoBtn.setVisibility(View.VISIBLE);
                }

                if (1 == mIntCurrentIsLockedStatus)
                {
                    mImgLockedStatus.setVisibility(View.VISIBLE);
                }

                mSurfaceRemoteView.setClickable(true);
                if (!mIsHidePreview && !mIsCloseLocalPreView)
                {
                    DisPlayLocalInView();
                    mSurfaceLocalInView.setZOrderMediaOverlay(true);
                }
                else
                {
                    HideLocalInView();
                }

                break;

            // Adds members. Outside a controlled conference it first opens the member panel
            // itself. It reconciles the shared selection with the current terminals, clears the
            // in-progress selection and shows the contacts fragment inside the member panel, on
            // the back stack.
            case R.id.activity_videocall_members_list_add_member_image:
                if (!mIsMultConf2)
                {
                    if (mLayoutMore.getVisibility() == View.VISIBLE)
                    {
                        mLayoutMore.setVisibility(View.GONE);
                    }

                    mLayoutFunction.setVisibility(View.INVISIBLE);

                    mLayoutMemberList.setVisibility(View.VISIBLE);

                    HideLocalInView();

                    mLayoutMediaCtrl.setVisibility(View.GONE);

                    mTxtConfNumber.setVisibility(View.GONE);
                    mImgLockedStatus.setVisibility(View.GONE);
                    mSurfaceRemoteView.setClickable(false);
                }
                intersectionData(mMultConfTerminal);
                DataCenterManager.newInstance().getSelectingData()
                .clear();
                mContactFragment = ContactsFragmentTab
                        .newInstance(getActivity(), true);
                FragmentManager fragmentManager = VideoActivity.this
                        .getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager
                        .beginTransaction();
                transaction.replace(
                        R.id.activity_videocall_members_list_layout,
                        mContactFragment);
                transaction.addToBackStack(null);
                transaction.commit();
                break;

            // Locks or unlocks the conference and flips the icon at once; onQueryConfLocked later
            // reports the actual state and updates the text and icon.
            case R.id.activity_videocall_bottom_secret_image:
                LoggerNative.info("VideoActivity  Conference Lock Button");
                if (!mIsConfLocked)
                {
                    ConferenceAgentNative.lockOrUnlockConf("lock");

                    mIsConfLocked = true;
                    mImgConfLocked.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_meetingclock));
                }
                else
                {
                    ConferenceAgentNative.lockOrUnlockConf("unlock");

                    mIsConfLocked = false;
                    mImgConfLocked.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_meetingunclock));
                }

                break;

            // Mutes or unmutes all participants, with a toast and an icon change.
            case R.id.activity_videocall_bottom_mic_image:
                LoggerNative.info("VideoActivity  Mute All Button");
                if (!mIsConfMuteAll)
                {
                    ConferenceAgentNative.muteAllParticipant();
                    CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_mute_all_tip), Toast.LENGTH_SHORT).show();

                    mIsConfMuteAll = true;
                    mImgConfMuteAll.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_allmicoff));
                }
                else
                {
                    ConferenceAgentNative.cancelMuteAllParticipant();
                    CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_canel_mute_all_tip), Toast.LENGTH_SHORT).show();

                    mIsConfMuteAll = false;
                    mImgConfMuteAll.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_allmicon));
                }

                break;

            // Switches the conference layout: setVideoNum(1, 1) for a single picture, (9, 1) for
            // multi-picture. onScreenModeResult reports the layout actually applied (1 or 9) and
            // resyncs the flag and icon.
            case R.id.activity_videocall_bottom_picture_ctrl_image:
                LoggerNative.info("VideoActivity  Signal Or More Picture Button");
                if (!mIsSignalPicture)
                {
                    ConferenceAgentNative.setVideoNum(1, 1);

                    mIsSignalPicture = true;

                    CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_one_frame), Toast.LENGTH_SHORT).show();
                    mImgPictureCtrl.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_one_frame));
                    mTxtPictureCtrl.setText(R.string.activity_videocall_one_frame);

                }
                else
                {
                    ConferenceAgentNative.setVideoNum(9, 1);

                    mIsSignalPicture = false;
                    CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_mult_frame), Toast.LENGTH_SHORT).show();
                    mImgPictureCtrl.setImageDrawable(ContextCompat.getDrawable(this,
                            R.mipmap.activity_videocall_ico_multi_frame));
                    mTxtPictureCtrl.setText(R.string.activity_videocall_mult_frame);

                }

                break;
            // One-way terminals may not apply; otherwise applies with the local account, and the
            // answer arrives in onApplyChairResult.
            case R.id.activity_video_apply_for_chairman:
                if (!mIsLocalBidirectional)
                {
                    CustomToast
                            .makeText(
                                    VideoActivity.this,
                                    getResources()
                                            .getString(
                                                    R.string.one_way_terminal_cannot_applay_chairman),
                                    Toast.LENGTH_SHORT).show();

                    return;
                }
                ConferenceAgentNative.applyChairmanRight(mLoginAcconut);
                break;
            // Closes the statistics panel, stops the statistics and restores the overlay and the
            // preview.
            case R.id.video_call_info_image_back:
                LoggerNative.info("VideoActivity More Return Button");
                CallAgentNative.reportStatistic(0);

                mLayoutInfo.setVisibility(View.GONE);
                mLayoutFunction.setVisibility(View.VISIBLE);

                mTxtConfNumber.setVisibility(View.VISIBLE);

                if (1 == mIntCurrentIsLockedStatus)
                {
                    mImgLockedStatus.setVisibility(View.VISIBLE);
                }

                if (mIsHaveSecondaryVideo)
                {
                    mSecondVideoBtn.setVisibility(View.VISIBLE);
                }

                mLayoutMediaCtrl.setVisibility(View.VISIBLE);

                if (!mIsHidePreview && !mIsCloseLocalPreView)
                {
                    DisPlayLocalInView();
                }
                else
                {
                    HideLocalInView();
                }

                break;
            default:
                break;
        }
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Setup order matters: views are bound before the surfaces are wired, the camera is reset
        // to closed before the layout message that reopens it, and setLocalSufaceViewWH runs once
        // the preview's layout params exist.
        super.onCreate(savedInstanceState);
        //无标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 全屏、常亮，并在锁屏上显示
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        LoggerNative.info("VideoActivity ,onCreat");
        setContentView(R.layout.activity_videocall);

        // If the process was killed and restored, hands over to MainActivity and finishes.
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            LoggerNative.info("VideoActivity STATUS_FORCE_KILLED");
            Intent intent = new Intent(VideoActivity.this, MainActivity.class);
            startActivity(intent);
            finish();

            ServerInfoNative.getSipServerAddress();
        }
        ActivityManagerUtils.getInstance().addActivity(this);
        mConfNumber = getIntent().getStringExtra("confNumber");
        LoggerNative.info("VideoActivity  onCreate mLiveConfUrl=" + getIntent().getStringExtra("liveConfUrl"));
        // A liveConfUrl extra switches the screen into connect-mic mode and keeps the live
        // parameters for returning to the live stream.
        if (null != getIntent().getStringExtra("liveConfUrl")) {
            mIsConnectMic = true;
            mLiveConfUrl = getIntent().getStringExtra("liveConfUrl");
            mLiveMemmber = getIntent().getStringExtra("liveMemmber");
            mLiveHDMainUrl = getIntent().getStringExtra("liveHDMainUrl");
            mLiveLDMainUrl = getIntent().getStringExtra("liveLDMainUrl");
            mLiveHDSecondUrl = getIntent().getStringExtra("liveHDSecondUrl");
            mLiveLDSecondUrl = getIntent().getStringExtra("liveLDSecondUrl");
            mLiveConfPwd = getIntent().getStringExtra("liveConfPwd");
            mLiveSubject = getIntent().getStringExtra("liveSubject");
            mLiveStarttime = DateFormatUtil.getInstance().getStandardTime(getIntent().getStringExtra("liveStarttime"), "-");
            mHttpURL = getIntent().getStringExtra("httpURL");
            Log.d("LiveTest", " onCreate111 " + "mLiveConfUrl=" + mLiveConfUrl + "  " +
                    "mLiveMemmber=" + mLiveMemmber + "  mLiveHDMainUrl=" + mLiveHDMainUrl +
                    "  mLiveLDMainUrl=" + mLiveLDMainUrl + "  mLiveHDSecondUrl=" + mLiveHDSecondUrl +
                    "  mLiveLDSecondUrl=" + mLiveLDSecondUrl);
            LoggerNative.info("VideoActivity  onCreate111 " + "mLiveConfUrl=" + mLiveConfUrl + "  " +
                    "mLiveMemmber=" + mLiveMemmber + "  mLiveHDMainUrl=" + mLiveHDMainUrl +
                    "  mLiveLDMainUrl=" + mLiveLDMainUrl + "  mLiveHDSecondUrl=" +
                    mLiveHDSecondUrl + "  mLiveLDSecondUrl=" + mLiveLDSecondUrl);
        }

        LoggerNative.info("[VideoActivity]i sMultConf=" + mIsMultConf + "    " + "mConfNumber = " + mConfNumber);
        // Image CameraGrabber uses when no camera picture is available, declared as 1280 x 720.
        CameraGrabber.setNoCameraImg(getApplication().getResources().openRawResource(R.raw.no_camera720));
        CameraGrabber.setNoCameraImgSize(1280, 720);
        // is_video_confing is 1 while this screen exists; onDestroy writes 0.
        ConfigXmlManager.getInstance(getApplication()).setValueByName("is_video_confing", 1);
        mIntServerType = ConfigXmlManager.getInstance(getApplication()).getValueByName("sip_server_type", 0);
        LoggerNative.info("VideoActivity   __intServerType=" + mIntServerType);

        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        int maxMusicVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int currentMusicVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Caps the media volume at 4/5 of its maximum on entry. With a maximum of 15 the cap is
        // 12, so a current 14 is lowered to 12 and a current 10 is left alone. The zero flag shows
        // no volume UI.
        int tempMusicVolume = maxMusicVolume * 4 / 5;
        Log.d("VideoActivity ", "maxMusicVolume = " + maxMusicVolume + ",currentMusicVolume = " + currentMusicVolume
                + "tempMusicVolume = " + tempMusicVolume);
        if (currentMusicVolume > tempMusicVolume) {
            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, tempMusicVolume, 0);
        }

        /*监听通话状态*/
        IntentFilter intenFilter = new IntentFilter();
        // Watches outgoing calls and phone state, so a phone call in some network states can end
        // the conference (see CallStatusBrocast).
        intenFilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        intenFilter.addAction("android.intent.action.PHONE_STATE");
        mCallStatusBrocast = new CallStatusBrocast();
        registerReceiver(mCallStatusBrocast, intenFilter);

        initView();

        // Starts the call with an empty shared selection.
        if (DataCenterManager.newInstance().getSelectedData().size() > 0) {
            DataCenterManager.newInstance().getSelectedData().clear();
        }
        MainService.getServiceInstance().setCallingState(true);

        // mHalfHeight comes from getScreenWidthDip and mHalfWidth from getScreenHeightDip: with
        // 720 and 1280 reported, mHalfHeight is 360 and mHalfWidth 640.
        int height = MainService.getServiceInstance().getScreenWidthDip();
        int width = MainService.getServiceInstance().getScreenHeightDip();
        LoggerNative.info("VideoActivity   height=" + height + "  width=" + width);
        mHalfHeight = height / 2;
        mHalfWidth = width / 2;
        LoggerNative.info("VideoActivity   height=" + height + "  width=" + width);

        initWidget();
        LoggerNative.info("VideoActivity  initWidget finish");
        initImgStatus();
        LoggerNative.info("VideoActivity  initImgStatus finish");
        initVideoSurfaceView();
        LoggerNative.info("VideoActivity  initVideoSurfaceView finish");
        initGridView();
        LoggerNative.info("VideoActivity  initGridView finish");

        // Starts CameraGrabber's timer, then forces the camera closed with both flags false. The
        // camera is opened later by DIAPLAY_DELAY or by LocalCallBack.surfaceChanged.
        CameraGrabber.startTimer();
        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        mIsCameraOpen = false;
        mIsSetUpCamera = false;
        mSensorOrientation = 0;

        mIsLocalBidirectional = true;
        // Handled only after onCreate returns, by which time setLocalSufaceViewWH below has set
        // mLocalInLayout, which that case reads.
        mUiHandlerMain.sendEmptyMessage(LOCAL_VIDEO_ON_LAYOUT);

        mIsMagicFaceOn = ConfigXmlManager.getInstance(this).getValueByName("is_open_beauty", true);

        // Filter 6 when the beauty setting is on (default on), 0 when off; applied when the
        // display's filter initialises.
        if (mIsMagicFaceOn) {
            mFilterType = 6;
        } else {
            mFilterType = 0;
        }

        setLocalSufaceViewWH();

        TerminalNameToYcrcb420.setIsTernimalNameOverlay(0, true);
        // Logged-in users use the account keys, visitors the visitor keys.
        if (MainService.getServiceInstance().getLoginStatus()) {
            mLoginName = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount_name", "");
            mLoginAcconut = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount", "");
            mNickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("show_nickname", "");
            mRealName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_real_name", "");
        } else {
            mLoginName = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_visitor_name", "");
            mLoginAcconut = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_visitor_account", "");
            mNickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_visitor_nickname", "");
            mRealName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_visitor_name", "");
        }

        // SIP URI of the conference, used to set the nickname below.
        String confUri = "sip:" + mConfNumber + "@" + "conf-server.example";
        LoggerNative.info("VideoActivity  confUri = " + confUri + "  " + "mLoginName="
                + mLoginName + "  mLoginAcconut=" + mLoginAcconut + " getMemberList" + mNickName +
                "  mRealName=" + mRealName);


        // Server type 2 only: sets the local nickname on a pool thread, and skips it when the
        // nickname is empty.
        if (mIntServerType == 2) {
            if (ThreadPoolFactory.getInstance() != null
                    && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
                    @Override
                    public void run() {
                        LoggerNative.info("VideoActivity  nickName = " + mNickName);
                        if (!StringUtil.isEmpty(mNickName)) {
                            int nRet = ConferenceAgentNative.SetNickName(confUri, "sip:" + mLoginAcconut, mNickName);
                            LoggerNative.info("VideoActivity   SetNickName res = " + nRet);
                        }
                    }
                });
            }
        }

        initShareConten();
        // Server type 1 polls the member list at once and then every 30 minutes.
        if (mIntServerType == 1) {
            mTimerGetList.schedule(mTaskGetList, 0, 1800 * 1000);
        }

        // Clears any share state left from an earlier call.
        MainService.selectPhotoList.clear();
        MainService.selectPhotoListPre.clear();
        mApplyBfcpFloorResult = -1;
        mSecVideoStatus = 0;
        mIsSharing = false;

        setVisibleMemberVisibility();
        setShareConfVisibility();
    }


    @Override
    protected void onDestroy() {
        // Tears down in order: the display, microphone, pending messages, receiver, SDK listeners,
        // timers, recent-call save, statistics, surfaces, orientation listener and dialogs, before
        // super.onDestroy.
        LoggerNative.info("VideoActivity onDestroy");

        //清除缓存图片
        ImageLoader.getInstance(3, ImageLoader.Type.LIFO).clearCache();

        // Destroy this instance's display.
        if (mMagicCameraDisplay != null) {
            mMagicCameraDisplay.onDestroy();
            mMagicCameraDisplay = null;
        }

        MediaControlAgentNative.setMicEnabled(false);
        mIsMicOpne = false;
        // Removes every pending message and posted runnable, including a delayed DIAPLAY_DELAY
        // that would reopen the camera.
        mUiHandlerMain.removeCallbacksAndMessages(null);
        unregisterReceiver(mCallStatusBrocast);
        CameraGrabber.cancelTimer();
        EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoApplyResListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IMainVideoInfoListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.ISecondVideoInfoListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IAudioInfoListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryConfLockedListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IChangeChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IAvChangeResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IApplyChairResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.IScreenModeResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onNetStatusResultListener.class, this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onTmmbrListener.class, this);

        ActivityManagerUtils.getInstance().finishActivity(this);

        if (mIntServerType == 1) {
            mTimerGetList.cancel();
        }

        stopTimer();
        // Stores the call in recent contacts and clears the shared selection lists.
        saveData();
        MainService.getServiceInstance().setCallingState(false);

        // Stops the SDK statistics if the info panel was left open.
        if (null != mLayoutInfo && mLayoutInfo.getVisibility() == View.VISIBLE) {
            LoggerNative.info("VideoActivity  hunguped,but reportStatistic is not close,to colse");
            CallAgentNative.reportStatistic(0);
        }
        ConfigXmlManager.getInstance(getApplication()).setValueByName("is_video_confing", 0);

        mUiHandlerMain.removeMessages(UPDATE_CONF_MEMBER_LIST);
        mUiHandlerMain.removeMessages(HIDE_UI_LAYOUT);
        mUiHandlerMain.removeMessages(HIDE_UI_VIDEO_CHANGE_LAYOUT);
        // Resets CameraGrabber's camera number to 1 for the next call.
        CameraGrabber.mCameraNumber = 1;

        // Detaches the callbacks and releases both surfaces; the holders are nulled afterwards.
        mRemoteSurfaceHolder.removeCallback(mRemoteCallBack);
        mRemoteSurfaceHolder.getSurface().release();
        mRemoteSurfaceHolder = null;
        mRemoteCallBack = null;
        mLocalUnuseCallBack = null;

        mLocalInSurfaceHolder.removeCallback(mLocalCallBack);
        mLocalInSurfaceHolder.getSurface().release();
        mLocalInSurfaceHolder = null;
        mLocalCallBack = null;

        // 禁用orientation监听器
        mScreenOrientationEventListener.disable();

        if (null != mProgressToAudioDialog) {
            mProgressToAudioDialog.dismiss();
            mProgressToAudioDialog = null;
        }

        if (null != mProgressToVideoChange) {
            mProgressToVideoChange.dismiss();
            mProgressToVideoChange = null;
        }
        mApplyBfcpFloorResult = -1;
        MainService.selectPhotoList.clear();
        MainService.selectPhotoListPre.clear();
        super.onDestroy();
        ActivityManagerUtils.getInstance().finishActivity(this);

        // Closes the picture picker if it is still resumed.
        if (mSelectImgFrg != null
                && mSelectImgFrg.isResumed()) {
            mSelectImgFrg.onBackPressed();
        }
    }


    /**
     * 邀请回调
     *
     * @param terninalName       邀请时的终点名
     */
    @Override
    public void onInviteResult(int result, String terninalName) {
        // Stores the invite result. Only when the local side is chair and the result is non-zero
        // does it post UPDATE_INVITE_RESULT, with the terminal name in obj and the code in arg1.
        LoggerNative.info("VideoActivity   result=" + result + "  terninalName=" + terninalName +
                "  mIntCurrentIsChairStatus=" + mIntCurrentIsChairStatus);
        Log.d("VideoActivity ", "  result=" + result + "  terninalName=" + terninalName +
                "  mIntCurrentIsChairStatus=" + mIntCurrentIsChairStatus);

        mIntInviteResult = result;
        mStrInviteNumber = terninalName;

        if (result != 0 && mIntCurrentIsChairStatus == 1) {
            //邀请不成功
            Message message = Message.obtain();
            message.what = UPDATE_INVITE_RESULT;
            message.obj = terninalName;
            message.arg1 = result;

            mUiHandlerMain.sendMessage(message);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back key. An open contacts fragment handles it first; if it had nothing to pop, the key
        // is reported as not handled and no dialog shows. Otherwise an open picker gets the back
        // press, or the leave dialogs appear: the end dialog for a chair in a conference, the
        // hang-up dialog for everyone else. Returning true keeps back from finishing the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (null != mContactFragment
                    && mContactFragment.isResumed()) {
                boolean isPop = mContactFragment.onBackPressed();
                if (!isPop) {
                    return false;
                }
            }

            if (mSelectImgFrg != null
                    && mSelectImgFrg.isResumed()) {
                mSelectImgFrg.onBackPressed();
            } else {
                if (!mIsMultConf) {
                    showHangUpDialog();
                } else {
                    if (1 == mIntCurrentIsChairStatus) {
                        showEndDialog();
                    } else {
                        showHangUpDialog();
                    }
                }
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Stores the main-stream statistics for the info panel and posts UPDATE_MAIN_CALLINFO_STATUS.
     */
    @Override
    public void onMainVideoInfo(int tmpCallRate, String tmpStrVRevProtocol, String tmpStrVSendProtocol,
            int tmpIntRevBandWidth, int tmpIntSendBandWidth, int tmpIntRevEncodeBandWidth, int tmpIntSendEncodeBandWidth,
            int tmpIntVRevRate, int tmpIntVSendRate, int tmpIntVRevFrameRate, int tmpIntVSendFrameRate,
            String tmpStrVRevFomat, String tmpStrVSendFomat, int tmpIntVRevNetJiiter,
            int tmpIntVSendNetJiiter, int tmpIntVRevNetDelay, int tmpIntVSendNetDelay,
            int tmpIntVRevNetLostPktRate, int tmpIntVSendNetLostPktRate,
            int tmpIntVRevActLostPktRate, int tmpIntVSendActLostPktRate,
            int tmpIntVRevLostPktNum, int tmpIntVSendLostPktNum) {

        LoggerNative.info("VideoActivity  Activity_ReportStatistic  recvNetLostPktRatio_=" + tmpIntVRevNetLostPktRate
                + "  sendNetLostPktRatio_=" + tmpIntVSendNetLostPktRate + "  recvRealLostPktRatio_="
                + tmpIntVRevActLostPktRate + "  sendRealLostPktRatio_=" + tmpIntVSendActLostPktRate
                + "  recvLostPktNum_=" + tmpIntVRevLostPktNum + "  sendLostPktNum_=" + tmpIntVSendLostPktNum);
        LoggerNative.info("VideoActivity   Activity_ReportStatistic  recvNetLostPktRatio_=" + tmpIntVRevNetLostPktRate
                + "  sendNetLostPktRatio_=" + tmpIntVSendNetLostPktRate + "  recvRealLostPktRatio_="
                + tmpIntVRevActLostPktRate + "  sendRealLostPktRatio_=" + tmpIntVSendActLostPktRate
                + "  recvLostPktNum_=" + tmpIntVRevLostPktNum + "  sendLostPktNum_=" + tmpIntVSendLostPktNum
                + "  __intRevEncodeBandWidth=" + tmpIntRevEncodeBandWidth + " __intSendEncodeBandWidth="
                + tmpIntSendEncodeBandWidth);

        mIntCallRate = tmpCallRate;
        __strVRevProtocol = tmpStrVRevProtocol;
        __strVSendProtocol = tmpStrVSendProtocol;
        mIntRevBandWidth = tmpIntRevBandWidth;
        mIntSendBandWidth = tmpIntSendBandWidth;
        mIntRevEncodeBandWidth = tmpIntRevEncodeBandWidth;
        mIntSendEncodeBandWidth = tmpIntSendEncodeBandWidth;
        mIntVRevRate = tmpIntVRevRate;
        mIntVSendRate = tmpIntVSendRate;
        mIntVRevFrameRate = tmpIntVRevFrameRate;
        mIntVSendFrameRate = tmpIntVSendFrameRate;
        mStrVRevFomat = tmpStrVRevFomat;
        mStrVSendFomat = tmpStrVSendFomat;
        mIntVRevNetJiiter = tmpIntVRevNetJiiter;
        mIntVSendNetJiiter = tmpIntVSendNetJiiter;
        mIntVRevNetDelay = tmpIntVRevNetDelay;
        mIntVSendNetDelay = tmpIntVSendNetDelay;
        mIntVRevNetLostPktRate = tmpIntVRevNetLostPktRate;
        mIntVSendNetLostPktRate = tmpIntVSendNetLostPktRate;
        mIntVRevActLostPktRate = tmpIntVRevActLostPktRate;
        mIntVSendActLostPktRate = tmpIntVSendActLostPktRate;
        mIntVRevLostPktNum = tmpIntVRevLostPktNum;
        mIntVSendLostPktNum = tmpIntVSendLostPktNum;

        mUiHandlerMain.sendEmptyMessage(UPDATE_MAIN_CALLINFO_STATUS);
    }


    /**
     * Status 1 shows the poor-network tip; other values are only logged.
     */
    @Override
    public void onNetStatusResult(int tmpNetStatus)
    {
        LoggerNative.info("VideoActivity   onNetStatusResult  netStatus=" + tmpNetStatus);

        if ( 1 == tmpNetStatus )
        {
            mUiHandlerMain.sendEmptyMessage(NETSTATUS_IS_POOR_CHANGE_AUDIO_TIP);
        }
    }


    @Override
    public void onPause()
    {
        // Stops drawing and closes the camera whenever the screen leaves the foreground.
        // mIsCameraOpen is left as it was, so onResume can reopen the camera if the user had it
        // on. When the whole app is in the background, DECODE_DELAY is posted 10 ms later; its
        // handler only logs.
        super.onPause();
        LoggerNative.info("VideoActivity onPause  bAppOnForeground = " + IsAppBackgroundUtil.isApplicationInForeground());

        if (null != mMagicCameraDisplay)
        {
            mMagicCameraDisplay.onPause();
            LoggerNative.info("VideoActivity setStopDraw first on onPause");
            Log.d("VideoActivity ", "setStopDraw first on onPause");
            mMagicCameraDisplay.setStopDraw();
        }

        CameraGrabber.stopCamera();
        CameraGrabber.closeCamera(1);
        mIsSetUpCamera = false;

        LoggerNative.info("VideoActivity  onPause");
        listActivity();

        Log.i("VideoActivity ", " onPause  dev isAppOnForeground = " + IsAppBackgroundUtil.isApplicationInForeground());
        LoggerNative.info("VideoActivity  onPause  dev isAppOnForeground = "
                + IsAppBackgroundUtil.isApplicationInForeground());

        if (!IsAppBackgroundUtil.isApplicationInForeground())
        {
            Message message = Message.obtain();
            message.what = DECODE_DELAY;
            message.obj = true;
            mUiHandlerMain.sendMessageDelayed(message, 10L);
        }
    }


    @Override
    public void onQueryChairStatus(int reportChairStatus)
    {
        // A chair report marks the call as a controlled conference. UPDATE_CHAIR_STATUS is posted
        // only on a change, UPDATE_MEMBER_CTRL_BTN every time.
        mIsMultConf = true;
        MainService.getServiceInstance().setIsMultConfState(mIsMultConf);

        LoggerNative.info("[VideoActivity] devStatus onQueryChairStatus reportChairStatus=" + reportChairStatus
                + "  __intCurrentIsChairStatus=" + mIntCurrentIsChairStatus + "  __isMultConf=" + mIsMultConf);

        if (reportChairStatus != mIntCurrentIsChairStatus)
        {
            mIntCurrentIsChairStatus = reportChairStatus;
            mUiHandlerMain.sendEmptyMessage(UPDATE_CHAIR_STATUS);
        }

        mUiHandlerMain.sendEmptyMessage(UPDATE_MEMBER_CTRL_BTN);
    }


    @Override
    public void onQueryConfLocked(int reportLockedStatus)
    {
        // Posts UPDATE_lOCKED_STATUS only when the reported lock state differs from the stored
        // one.
        LoggerNative.info("[VideoActivity] devStatus onQueryConfLocked reportLockedStatus=" + reportLockedStatus
                + "  __intCurrentIsLockedStatus=" + mIntCurrentIsLockedStatus);

        if (reportLockedStatus != mIntCurrentIsLockedStatus)
        {
            mIntCurrentIsLockedStatus = reportLockedStatus;
            mUiHandlerMain.sendEmptyMessage(UPDATE_lOCKED_STATUS);
        }
    }


    @Override
    public void onSecondaryVideoApplyResult(final int iConfID, final int iResult)
    {
        // Floor answer for this device's share. If the far end is already sending a secondary
        // stream, the answer is ignored apart from a toast. Result 0 marks sending, sets main 3 /
        // secondary 2, requests a refresh, moves the pager to the first page and sends the first
        // picture from the pool. Any other result stops capture and resets the share UI through
        // SECOND_VIDOE_SHARE_END.
        Log.d("VideoActivity ", "   onSecondaryVideoApplyResult video iConfID  = " + iConfID + "  iResult = "
                + iResult);
        LoggerNative.info("VideoActivity    onSecondaryVideoApplyResult iConfID  = " + iConfID + "  iResult = "
                + iResult);

        LoggerNative.info("VideoActivity    [onSecondaryVideoApplyResult] Secondary video mSecVideoStatus  = "
                + mSecVideoStatus);
        
        if ( 1 == mSecVideoStatus )
        {

            mUiHandlerMain.sendEmptyMessage(SECOND_VIDOE_RECEIVING);
            return;
        }

        mApplyBfcpFloorResult = iResult;

        if ( mApplyBfcpFloorResult == 0)// 申请辅流权限成功
        {

            mIsSecondaryVideoOpen = true;
            mSecVideoStatus = 2;

            //先做主流的方向设置
            setMainVideoChannelDirection(3);
            setSecondaryVideoChannelDirection(2);
            MediaControlAgentNative.sendVCURequest();

            // The first selected picture is sent first, matching page 0.
            final String photoPath = desPaths.get(0);

            if (StringUtil.isEmpty(photoPath))
            {
                LoggerNative.info("VideoActivity    [onSecondaryVideoApplyResult] photoPath is null ");
                return;
            }
            // Moves the pager to page 0 so it matches the image sent below. This callback comes on
            // the SDK's thread, so the move is posted to the UI thread.
            mUiHandlerMain.post(new Runnable()
            {
                @Override
                public void run()
                {
                    mShareViewPager.setCurrentItem(0);
                }
            });
            if (ThreadPoolFactory.getInstance() != null
                    && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null)
            {
                ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable()
                {
                    @Override
                    public void run()
                    {

                        mSecondVideoBitmap = ImageUtils.getTransMatrixBitmap(photoPath);

                        Log.d("VideoActivity ", "  onPageSelected---mApplyBfcpFloorResult =" + mApplyBfcpFloorResult
                                + "  position = 0");
                        LoggerNative.info("VideoActivity   onPageSelected---mApplyBfcpFloorResult ="
                                + mApplyBfcpFloorResult + "  position = 0");
                        sendSecVideoImg(mSecondVideoBitmap);

                    }
                });
            }

        }
        else
        {

            LoggerNative.info("VideoActivity    [onSecondaryVideoApplyResult] SECOND_VIDOE_END ");
            CameraGrabber.stopSecCapture();
            mUiHandlerMain.sendEmptyMessage(SECOND_VIDOE_SHARE_END);
        }
    }


    @Override
    public void onSecondaryVideoStatus(final int iResult)
    {
        // Far-end secondary stream on or off. While this device sends, the report only raises a
        // toast. Otherwise 0 means closed and any other value open, and the matching button
        // message is posted.
        LoggerNative.info("VideoActivity    [onSecondaryVideoStatus] Secondary video status  = " + iResult);

        LoggerNative.info("VideoActivity    [onSecondaryVideoStatus] Secondary video mSecVideoStatus  = "
                + mSecVideoStatus);

        if (mSecVideoStatus == 2)
        {
            mUiHandlerMain.sendEmptyMessage(SECOND_VIDOE_SENDING);
            return;
        }

        mSecVideoStatus = (iResult == 0 ? 0 : 1);

        if(mSecVideoStatus == 0)
        {
            mUiHandlerMain.sendEmptyMessage(SECOND_VIDOE_BTN_CLOSE);
        }
        else
        {
            mUiHandlerMain.sendEmptyMessage(SECOND_VIDOE_BTN_OPEN);
        }
    }


    @Override
    public void onSelectActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Picker result for request code 1. Any result code other than -1 goes to
        // refreshPhotoShow; -1 only resets the share button's icon and text.
        switch (requestCode)
        {
            case 1:
                if (resultCode != -1)
                {
                    refreshPhotoShow();
                    break;
                }
                Drawable drawable = getResources().getDrawable(R.mipmap.sec_video_sharepic);
                mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                mShareBtn.setText(R.string.activity_videocall_share);
                break;
            default:
                break;
        }
    }


    @Override
    public void onTmmbrInfo(int state)
    {
        // Runs the one-way/two-way check 2000 ms later. The handler derives the local stream type
        // from the terminal list and only logs the state passed here.
        Log.i("VideoActivity ", "[onTmmbrInfo] state = " + state);
        Message message = Message.obtain();
        message.what = LOCAL_BIDIRECTIONAL;
        message.obj = state;
        mUiHandlerMain.sendMessageDelayed(message, 2000L);
    }


    @Override
    public boolean onTouchEvent(MotionEvent event)
    {

        // Logs and defers to the default handling; the share pager forwards its touches here.
        Log.i("VideoActivity ", "-----Activity onTouch Event----");
        LoggerNative.info("VideoActivity ,-----Activity onTouch Event----");
        boolean focused = mSurfaceLocalInView.isFocused();
        Log.i("VideoActivity ", "-----Activity onTouch Event isActivated = " + focused);
        Log.i("VideoActivity ", "-----Activity onTouch Event isFocused = " + focused);
        Log.i("VideoActivity ", "---Activity onTouch Event---");
        return super.onTouchEvent(event);
    }


    @Override
    public void onUserInteraction() {
        // Logs each user interaction before the default handling.
        Log.i("VideoActivity ", "-----Activity onUserInteraction----");
        LoggerNative.info("VideoActivity -----Activity onUserInteraction----");
        super.onUserInteraction();
    }


    @Override
    protected void onResume() {

        // Re-applies a preview the user hid, resumes the display and, if the camera was on,
        // reopens it 600 ms later through DIAPLAY_DELAY.
        super.onResume();
        LoggerNative.info("VideoActivity onResume backrun is over bAppOnForeground = "
                + IsAppBackgroundUtil.isApplicationInForeground());

        if (mIsHidePreview) {

            HideLocalInView();

        }
        if (null != mMagicCameraDisplay) {
            mMagicCameraDisplay.onResume();
        }

        LoggerNative.info("VideoActivity onResume backrun is over _mIsBackrun = " + mIsBackrun + " mIsCameraOpen = " +
                mIsCameraOpen);

        LoggerNative.info("VideoActivity onResume backrun is over _mIsBackrun = " + mIsBackrun);
        if (mIsBackrun) {

            mIsBackrun = false;

        }
        if (mIsCameraOpen) {
            LoggerNative.info("VideoActivity   onResume ");
            LoggerNative.info("VideoActivity  onResume   CameraGrabber.startCamera mSensorOrientation = "
                    + mSensorOrientation);
            mUiHandlerMain.sendEmptyMessageDelayed(DIAPLAY_DELAY, 600L);
        }
        Log.i("VideoActivity ", " onResume dev isAppOnForeground = " + IsAppBackgroundUtil.isApplicationInForeground());
        LoggerNative.info("VideoActivity  onResume dev isAppOnForeground = "
                + IsAppBackgroundUtil.isApplicationInForeground());
    }


    @Override
    protected void onStart() {
        LoggerNative.info("VideoActivity onStart");
        super.onStart();
    }


    @Override
    protected void onStop() {
        // Marks background running only when the whole application, not just this screen, has left
        // the foreground.
        super.onStop();
        boolean appBround = IsAppBackgroundUtil.isApplicationInForeground();
        LoggerNative.info("VideoActivity onStop  bAppOnForeground = " + appBround);

        if ( appBround )
        {
            return;
        }

        LoggerNative.info("VideoActivity onstop backrun mIsBackrun = " + mIsBackrun);

        if (!mIsBackrun) {
            mIsBackrun = true;
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LoggerNative.info("VideoActivity  dev onSaveInstanceState");
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onSaveInstanceState(Bundle des, PersistableBundle persistentState) {
        LoggerNative.info("VideoActivity ,[onSaveInstanceState]");
        super.onSaveInstanceState(des, persistentState);
    }


    @Override
    public void onScreenModeResult(final int mode) {
        // Mode 1 is single picture and 9 multi-picture, the same values setVideoNum is called
        // with; other modes leave the flag and only refresh the icon.
        LoggerNative.info("VideoActivity  video2Audio onScreenModeResult  screenMode=" + mode);
        if (1 == mode) {
            mIsSignalPicture = true;
        } else if (9 == mode) {
            mIsSignalPicture = false;
        }
        mUiHandlerMain.sendEmptyMessage(UPDATE_SCREEN_MODE_ICON);
    }



    @Override
    public void onSecondVideoInfo(String tmpStrSecRevProtocol, String tmpStrSecSendProtocol, int tmpIntSecRevBandWidth,
            int tmpIntSecSendBandWidth, int tmpIntSecRevEncodeBandWidth, int tmpIntSecSendEncodeBandWidth,
            int tmpIntSecRevRate, int tmpIntSecSendRate, int tmpIntSecRevFrameRate, int tmpIntSecSendFrameRate,
            String tmpStrSecRevFomat, String tmpStrSecSendFomat, int tmpIntSecRevNetJiiter,
            int tmpIntSecSendNetJiiter, int tmpIntSecRevNetDelay, int tmpIntSecSendNetDelay,
            int tmpIntSecRevNetLostPktRate, int tmpIntSecSendNetLostPktRate,
            int tmpIntSecRevActLostPktRate, int tmpIntSecSendActLostPktRate,
            int tmpIntSecRevLostPktNum, int tmpIntSecSendLostPktNum) {

        // Stores the secondary-stream statistics and posts UPDATE_SECOND_CALLINFO_STATUS.
        mStrSecRevProtocol = tmpStrSecRevProtocol;
        mStrSecSendProtocol = tmpStrSecSendProtocol;
        mIntSecRevBandWidth = tmpIntSecRevBandWidth;
        mIntSecSendBandWidth = tmpIntSecSendBandWidth;
        mIntSecRevRate = tmpIntSecRevRate;
        mIntSecSendRate = tmpIntSecSendRate;
        mIntSecRevFrameRate = tmpIntSecRevFrameRate;
        mIntSecSendFrameRate = tmpIntSecSendFrameRate;
        mStrSecRevFomat = tmpStrSecRevFomat;
        mStrSecSendFomat = tmpStrSecSendFomat;
        mIntSecRevNetJiiter = tmpIntSecRevNetJiiter;
        mIntSecSendNetJiiter = tmpIntSecSendNetJiiter;
        mIntSecRevNetDelay = tmpIntSecRevNetDelay;
        mIntSecSendNetDelay = tmpIntSecSendNetDelay;
        mIntSecRevNetLostPktRate = tmpIntSecRevNetLostPktRate;
        mIntSecSendNetLostPktRate = tmpIntSecSendNetLostPktRate;
        mIntSecRevActLostPktRate = tmpIntSecRevActLostPktRate;
        mIntSecSendActLostPktRate = tmpIntSecSendActLostPktRate;
        mIntSecRevLostPktNum = tmpIntSecRevLostPktNum;
        mIntSecSendLostPktNum = tmpIntSecSendLostPktNum;
        mUiHandlerMain.sendEmptyMessage(UPDATE_SECOND_CALLINFO_STATUS);
    }


    /**
     * scan QrCode
     */
    public void scanQrCode()
    {

        // Opens the QR scanner, tagging the request with this screen's name.
        Intent intent = new Intent(this, ScanCodeActivity.class);

        intent.putExtra("activity_type", "VideoActivity ");
        this.startActivity(intent);
    }


    public void showProgressDialog(int type)
    {

        // Spinner dialog for a pending media change. Type 1 is titled as video to audio, any other
        // type as single to multi. It cannot be cancelled and is closed by
        // hideProgressAudioDialog.
        mProgressToAudioDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if ( 1 == type )
        {
            mProgressToAudioDialog.setTitle(R.string.confrecence_video_to_audio);
        }
        else
        {
            mProgressToAudioDialog.setTitle(R.string.confrecence_sigle_to_mule);
        }
        mProgressToAudioDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        mProgressToAudioDialog.setIndeterminate(false);
        mProgressToAudioDialog.setCancelable(false);
        mProgressToAudioDialog.show();
    }


    public void showVideoChangeProgressDialog()
    {

        // Spinner shown during a main/secondary switch. The title follows mIsSecondaryVideoOpen,
        // so callers set the flag before calling. Closed by HIDE_UI_VIDEO_CHANGE_LAYOUT after
        // three seconds or on disconnect.
        mProgressToVideoChange.setProgressStyle(ProgressDialog.STYLE_SPINNER);

        if ( mIsSecondaryVideoOpen )
        {
            mProgressToVideoChange.setTitle(R.string.activity_live_change_second);
            mProgressToVideoChange.setMessage(getResources().getString(R.string.activity_live_change_second_coming));
        }
        else
        {
            mProgressToVideoChange.setTitle(R.string.activity_live_change_main);
            mProgressToVideoChange.setMessage(getResources().getString(R.string.activity_live_change_main_coming));
        }
        mProgressToVideoChange.setIcon(R.mipmap.activity_setting_service);
        mProgressToVideoChange.setIndeterminate(false);
        mProgressToVideoChange.setCancelable(false);
        mProgressToVideoChange.show();
    }


    /**
     * Connects the preview surface to CameraGrabber and opens the camera on the first surface
     * change after a reset.
     */
    class LocalCallBack implements SurfaceHolder.Callback {
        /**
         * 摄像头尚未打开时，打开并启动摄像头
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format, int width, int height) {
            LoggerNative.info("VideoActivity    [surfaceChanged] LocalCallBack ,mIsCameraOpen = " + mIsCameraOpen + " mIsSetUpCamera = " + mIsSetUpCamera);
            LoggerNative.info("VideoActivity    [surfaceChanged] LocalCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
            LoggerNative.info("VideoActivity   [surfaceChanged] LocalCallBack holder = " + holder + "; width = " + width + "; height = " + height + " format= " + format);
            // Opens the camera at 1280 x 720 and 15 fps when both flags are false, then sets both
            // so later surface changes leave it alone.
            if((!mIsCameraOpen) && (!mIsSetUpCamera)) {
                LoggerNative.info("VideoActivity    LocalCallBack surfaceChanged openstart camera");
                CameraGrabber.openCamera(1280, 720, 15);
                CameraGrabber.startCamera(1);
                mIsCameraOpen = true;
                mIsSetUpCamera = true;
                LoggerNative.info("VideoActivity setUpCamera on LocalCallBack surfaceChanged mSensorOrientation = " + mSensorOrientation);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LoggerNative.info("VideoActivity   [surfaceCreated] LocalCallBack ");
            LoggerNative.info("VideoActivity    [surfaceCreated] LocalCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);

            // Gives CameraGrabber the holder of the newly created preview surface.
            CameraGrabber.shareInstance(VideoActivity.this).setSurfaceHolder(holder);
        }

        /**
         * 切断数据与本地调用的通道
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LoggerNative.info("VideoActivity    [surfaceDestroyed] LocalCallBack");
            LoggerNative.info("VideoActivity    [surfaceDestroyed] LocalCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);



            // Clears CameraGrabber's holder when the preview surface goes away.
            CameraGrabber.shareInstance(VideoActivity.this).setSurfaceHolder(null);
        }

    }


    public class CallStatusBrocast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("PhoneState_video", "receive:" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {

                Log.d("PhoneState_video", " 呼出，号码是:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));

            } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Log.d("PhoneState_video", "state:" + state);
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    Log.d("PhoneState_video", " 来电了号码是:" + number);
                    LoggerNative.info("PhoneState_video "+"PhoneComing "+"numberis:"+number);
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    Log.d("PhoneState_video", " 通话中" +"  callState =" + MainService.getServiceInstance().getCallingState() + "  netType =" + NetWorkManager.getInstance().getActiveNetworkType());
                    LoggerNative.info("PhoneState_video "+"PhoneCalling"+"  callState =" + MainService.getServiceInstance().getCallingState() + "  netType =" + NetWorkManager.getInstance().getActiveNetworkType());
                    // 通话中且使用移动网络时挂断会议
                    if (MainService.getServiceInstance().getCallingState() && NetWorkManager.getInstance().getActiveNetworkType() == 2){
                        CallAgentNative.hangupCall(mConfNumber);
                        CustomToast.makeText(VideoActivity.this, R.string.confing_has_phonecall, Toast.LENGTH_LONG).show();
                        Log.d("PhoneState_video", "正在通话且用的是4G流量");
                        LoggerNative.info("PhoneState_video"+"Phone Call use 4G so HangupCall");
                    }
                }

            }

        }
    }


    /**
     * Adapter for the conference member list.
     */
    public class MyAdapter extends BaseAdapter {

        /**
         * Adapter over the maps built by getData. setData must be called before the list asks for
         * rows, because getCount reads data.size().
         */
        private LayoutInflater layoutInflater;
        private List<Map<String, Object>> data;
        private int _chairPosition = -1;

        /**
         * Keeps only the inflater; rows get their data through setData.
         */
        public MyAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return data.size();
        }

        public Object getItem(int position) {
            return data.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * set data
         *
         * @param data
         */
        public void setData(List<Map<String, Object>> data) {
            this.data = data;
        }

        /**
         * View holder of the row being bound. It is reassigned on each getView, and the click
         * listeners capture it through finallistCompose.
         */
        ListElement listCompose = null;

        /**
         * Binds one participant row. The labels and visible controls depend on the server type,
         * the participant status, the stream type and whether the local side is chair. Listeners
         * are re-attached on every bind so they capture this row's values.
         */
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row inflates the layout and caches its children in a
            // ListElement tag.
            if (convertView == null) {
                listCompose = new ListElement();
                convertView = layoutInflater.inflate(R.layout.activity_videocall_member_list, null);
                listCompose.image = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_image);
                listCompose.callStatusImg =
                        (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_call_status_img);
                listCompose.letter = (TextView) convertView.findViewById(R.id.activity_videocall_list_item_letter);
                listCompose.name = (TextView) convertView.findViewById(R.id.activity_videocall_list_item_name);
                listCompose.tip =
                        (TextView) convertView.findViewById(R.id.activity_videocall_list_item_waitting_answer);
                listCompose.videoSource =
                        (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_change_source);
                listCompose.videoSourceFlowTip =
                        (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_source);
                listCompose.call = (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_call_btn);
                listCompose.mute = (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_change_mute);
                listCompose.vol = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_vol);
                listCompose.transfer = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_transfer);
                listCompose.del = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_del);
                listCompose.showLayout =
                        (RelativeLayout) convertView.findViewById(R.id.activity_videocall_list_show_layout);
                listCompose.hideLayout =
                        (RelativeLayout) convertView.findViewById(R.id.activity_videocall_list_hide_layout);
                convertView.setTag(listCompose);
            } else {
                listCompose = (ListElement) convertView.getTag();
            }

            // These casts must match the value types getData put in the map.
            boolean isMute = (Boolean) data.get(position).get("mute");
            String codeId = (String) data.get(position).get("id");
            int state = (Integer) data.get(position).get("status");
            int rate = (Integer) data.get(position).get("rate");
            final String number = (String) data.get(position).get("number");
            final String name = (String) data.get(position).get("name");
            final String nickName = (String) data.get(position).get("nickname");
            boolean isChair = (Boolean) data.get(position).get("isChair");
            final int confType = (Integer) data.get(position).get("confType");
            final int streamType = (Integer) data.get(position).get("streamType");
            final boolean isBrocast = (Boolean) data.get(position).get("isBrocast");

            LoggerNative.info("VideoActivity ,get   nickname=" + nickName + "  name=" + name + "  number=" + number
                        + "  confType=" + confType + "  streamType=" + streamType + "  isBrocast = " + isBrocast);

            String nameOrNumber = "";

            // Portrait lookup by the SIP number.
            ContactUtil.setPortrait(listCompose.image, ContactUtil.getSipNumber(number));
            // Display name. Server type 1 uses the terminal name; type 2 prefers the nickname,
            // then the name, then the user part of a sip: number (sip:8001@host shows 8001); other
            // types show nothing.
            if (mIntServerType == 1) {

                if (name != null) {
                    nameOrNumber = name;
                }
            }
            else if (mIntServerType == 2) {

                listCompose.transfer.setVisibility(android.view.View.VISIBLE);

                // nickname > name > number
                if (nickName != null && !StringUtil.isEmpty(nickName)) {

                    nameOrNumber = nickName;
                } else if (name != null && !StringUtil.isEmpty(name)) {

                    nameOrNumber = name;
                } else {
                    if (number != null && number.contains("sip") && number.contains("@")) {

                        nameOrNumber = number.substring(number.indexOf("sip:") + "sip:".length(), number.indexOf("@"));
                    }
                }
            }

            LoggerNative.info("VideoActivity get  itemNumerDisplay=" + nameOrNumber);

            // Normalises the stored account to its user part, rewriting the field.
            if (!StringUtil.isEmpty(mLoginAcconut)) {

                if (mLoginAcconut.contains("sip:"))
                 {
                    mLoginAcconut = mLoginAcconut.substring("sip:".length(), mLoginAcconut.length());
                }
                if (mLoginAcconut.contains("@")) {

                    int atIndex = mLoginAcconut.indexOf("@");
                    mLoginAcconut = mLoginAcconut.substring(0, atIndex);
                }
            }

            // Avatar text. A name made only of characters in U+4E00 to U+9FA5 and longer than two
            // shows its last two characters. Any other name longer than two shows its first two,
            // so Room5 shows Ro. Shorter names are shown whole.
            if (nameOrNumber != null) {

                boolean isChinese = false;
                String regex = "[\\u4e00-\\u9fa5]+";

                isChinese = nameOrNumber.matches(regex);
                if (isChinese && nameOrNumber.length() > 2) {
                    listCompose.letter
                            .setText(nameOrNumber.substring(nameOrNumber.length() - 2, nameOrNumber.length()));
                } else if (!isChinese && nameOrNumber.length() > 2) {

                    listCompose.letter.setText(nameOrNumber.substring(0, 2));
                } else {
                    listCompose.letter.setText(nameOrNumber);
                }
            }

            // The broadcast toggle appears only to the chair, for connected participants (status
            // 2) on server type 2; its icon shows whether that participant is being broadcast.
            if (mLocalIsChair && state == 2 && mIntServerType == 2) {
                if (!isBrocast) {
                    listCompose.videoSource.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.activity_video_broadcast_off));
                } else {

                    listCompose.videoSource.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.activity_video_broadcast_on));
                }

                listCompose.videoSource.setVisibility(android.view.View.VISIBLE);
            } else {

                listCompose.videoSource.setVisibility(android.view.View.GONE);
            }

            // Server type 2 rows. Status 2 is drawn as connected; 0 and 1 as waiting with an
            // animation; 6 busy; 5 no answer; 4, 7, 8, 9, 10, 11, 13 and 14 unreachable; 3, 12 and
            // 15 offline; anything else with an empty tip. Only the chair gets the call button,
            // and only on rows that are neither connected nor waiting.
            if (mIntServerType == 2) {
                listCompose.transfer.setEnabled(true);
                listCompose.transfer.setClickable(true);
                listCompose.transfer.setImageDrawable(
                            ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_ico_transfer));

                if (state == 2) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_txt));
                    // Stream type 0, and any type other than 1 in the else branch below, counts as
                    // two-way: the chair gets mute and broadcast controls. Binding a row also sets
                    // the global apply-chairman button for a non-chair, so the connected row bound
                    // last decides its visibility.
                    if (streamType == 0) {
                        LoggerNative.info("VideoActivity ,Bidirectional flow");
                        Log.i("VideoActivity ", ",Bidirectional flow");
                        Log.i("VideoActivity ", ",Bidirectional flow mLocalIsChair = " + mLocalIsChair);
                        if (!mLocalIsChair) {

                            // 如果本端不是主席不能禁音和挂断
                            listCompose.mute.setVisibility(View.GONE);
                            listCompose.call.setVisibility(View.GONE);

                        } else {
                            listCompose.mute.setVisibility(View.VISIBLE);
                            listCompose.call.setVisibility(View.GONE);
                            listCompose.videoSource.setVisibility(android.view.View.VISIBLE);

                        }

                        listCompose.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.double_source));

                        if (!mLocalIsChair) {
                            mApplyChairman.setVisibility(View.VISIBLE);
                        }
                    } else if (streamType == 1) {
                        // One-way participants get no controls, even from the chair.
                        LoggerNative.info("VideoActivity ,Unidirectional flow");
                        Log.i("VideoActivity ", ",Unidirectional flow");

                        // 如果是单流的位置，连主席都不能对其进行操作
                        listCompose.mute.setVisibility(View.GONE);
                        listCompose.call.setVisibility(View.GONE);
                        listCompose.videoSource.setVisibility(View.GONE);

                        listCompose.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.single_source));

                        if (!mLocalIsChair) {
                            mApplyChairman.setVisibility(View.GONE);
                        }

                    } else {
                        LoggerNative.info("VideoActivity ,Bidirectional flow");
                        Log.i("VideoActivity ", ",Bidirectional flow");
                        Log.i("VideoActivity ", ",Bidirectional flow mLocalIsChair = " + mLocalIsChair);
                        if (!mLocalIsChair) {

                            // 如果本端不是主席不能禁音和挂断
                            listCompose.mute.setVisibility(View.GONE);
                            listCompose.call.setVisibility(View.GONE);

                        } else {
                            listCompose.mute.setVisibility(View.VISIBLE);
                            listCompose.call.setVisibility(View.GONE);
                            listCompose.videoSource.setVisibility(android.view.View.VISIBLE);

                        }

                        listCompose.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.double_source));

                        if (!mLocalIsChair) {
                            mApplyChairman.setVisibility(View.VISIBLE);
                        }

                    }

                    listCompose.letter.setVisibility(View.VISIBLE);

                    listCompose.tip.setText("");
                    listCompose.callStatusImg.setVisibility(View.GONE);

                } else if (state == 0 || state == 1) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.call.setVisibility(View.GONE);
                    listCompose.tip.setText(R.string.waiting_to_receive);
                    listCompose.callStatusImg.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).start();
                } else if (state == 6) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.tip.setText(R.string.busy);
                    listCompose.callStatusImg.setVisibility(View.GONE);

                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                } else if (state == 5) {
                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.tip
                                .setText(getApplicationContext().getText(R.string.noanswer).toString());
                    listCompose.callStatusImg.setVisibility(View.GONE);

                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                } else if (state == 4 || state == 8 || state == 9 || state == 10 || state == 11 || state == 13
                            || state == 14 || state == 7) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.tip.setText(getApplicationContext().getText(R.string.noreachable).toString());
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                } else if (state == 15 || state == 3 || state == 12) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);

                    listCompose.tip.setText(getApplicationContext().getText(R.string.offline).toString());

                    listCompose.callStatusImg.setVisibility(View.GONE);

                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                } else {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.tip.setText("");

                    listCompose.callStatusImg.setVisibility(View.GONE);
                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                }
                if (!isMute) {

                    listCompose.mute.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.activity_videocall_ico_micon_small));
                } else {
                    listCompose.mute
                                .setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                            R.mipmap.activity_videocall_ico_micoff_small));

                }

                // The chair's row gets the chair suffix and its position, which the row click
                // handler uses to keep the action panel off the chair's own row.
                if (isChair) {
                    _chairPosition = position;
                    listCompose.name.setText(nameOrNumber + getResources()
                                .getString(R.string.activity_videocall_is_chair));
                } else {
                    listCompose.name.setText(nameOrNumber);
                }
            } else {

                // Other server types: the transfer control is hidden and disabled.
                // ImageView.setAlpha(int) takes 0 to 255, so 50 is about 20% opacity. A chair
                // marks the row matching its own account as chair.
                listCompose.videoSourceFlowTip.setVisibility(android.view.View.GONE);
                listCompose.transfer.setVisibility(android.view.View.GONE);
                listCompose.transfer.setEnabled(false);
                listCompose.transfer.setClickable(false);
                listCompose.transfer.setAlpha(50);
                listCompose.transfer.setImageDrawable(
                            ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_ico_transfer_dis));

                if (!mLocalIsChair) {

                    listCompose.mute.setVisibility(View.GONE);
                    if (nameOrNumber != null) {
                        if (nameOrNumber.equals(mLoginAcconut)) {
                            listCompose.name.setText(nameOrNumber);
                        } else {
                            listCompose.name.setText(nameOrNumber);
                        }

                    }

                    listCompose.call.setVisibility(View.GONE);
                } else {
                    if (nameOrNumber != null) {
                        if (nameOrNumber.equals(mLoginAcconut)) {

                            _chairPosition = position;
                            listCompose.name.setText(nameOrNumber + getResources()
                                        .getString(R.string.activity_videocall_is_chair));
                        } else {
                            listCompose.name.setText(nameOrNumber);
                        }

                    }

                }
                // 连接成功状态
                if (state == 2) {

                    // Connected row: no call button, full-colour text and the waiting animation
                    // stopped. Below, statuses 16 and 17 are shown as unreachable and 3, 12 and 15
                    // as offline, each with a call button for the chair.
                    listCompose.name.setTextColor(getResources().getColor(R.color.item_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_txt));
                    if (!mLocalIsChair) {

                        // 如果本端不是主席不能禁音和挂断
                        listCompose.mute.setVisibility(View.GONE);
                    }
                    listCompose.call.setVisibility(View.GONE);
                    listCompose.tip.setText("");
                    listCompose.letter.setVisibility(View.VISIBLE);
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).stop();

                } else if (state == 0 || state == 1) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.call.setVisibility(View.GONE);

                    listCompose.tip.setText(R.string.waiting_to_receive);

                    listCompose.letter.setVisibility(View.GONE);

                    listCompose.callStatusImg.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).start();
                } else if (state == 16 || state == 17) {
                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.mute.setVisibility(View.GONE);
                    if (mLocalIsChair) {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                    listCompose.tip.setText(getApplicationContext().getText(R.string.noreachable).toString());

                    listCompose.letter.setVisibility(View.VISIBLE);
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).stop();
                } else if (state == 15 || state == 3 || state == 12) {
                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.mute.setVisibility(View.GONE);
                    if (mLocalIsChair) {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                    listCompose.tip.setText(R.string.offline);

                    listCompose.letter.setVisibility(View.VISIBLE);
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).stop();
                } else {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.mute.setVisibility(View.GONE);
                    if (mLocalIsChair) {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                    listCompose.tip.setText("");

                    listCompose.letter.setVisibility(View.VISIBLE);
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).stop();
                }
                if (!isMute) {
                    listCompose.mute.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.activity_videocall_ico_micon_small));
                } else {
                    listCompose.mute
                                .setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                            R.mipmap.activity_videocall_ico_micoff_small));
                }

            }

            // Connected rows are opaque, every other row half transparent.
            listCompose.showLayout.setAlpha(state == 2 ? 1f : 0.5f);

            // Final copy for the click listeners below, because listCompose is a field reassigned
            // by later binds.
            final ListElement finallistCompose = listCompose;

            // Transfers the chair to this participant and hides the row's action panel. The row's
            // current view is found from position minus the first visible position; it is null
            // when the row has scrolled off screen. On server type 2, one-way participants are
            // refused.
            listCompose.transfer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    if (mIntServerType == 2) {
                        if (streamType == 0) {

                            // If the row has scrolled off screen the method returns before the
                            // transfer is requested.
                            View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());

                            LoggerNative.info("VideoActivity   position = " + position);
                            LoggerNative.info(
                                        "VideoActivity   getFirstVisiblePosition = " + listView.getFirstVisiblePosition());
                            LoggerNative.info("VideoActivity   number = " + number);
                            LoggerNative.info("VideoActivity   view = " + convertView);
                            if (convertView == null) {
                                return;
                            }
                            RelativeLayout item_hide = (RelativeLayout) convertView
                                        .findViewById(R.id.activity_videocall_list_hide_layout);
                            item_hide.setVisibility(View.GONE);
                            ConferenceAgentNative.changeChairmanRight(number);
                        } else if (streamType == 1) {

                            CustomToast
                                        .makeText(VideoActivity.this, getResources().getString(
                                                    R.string.activity_videocall_one_way_terminal_cannot_ctrl),
                                                    Toast.LENGTH_SHORT)
                                        .show();
                        } else {

                            View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());

                            LoggerNative.info("VideoActivity   position = " + position);
                            LoggerNative.info(
                                        "VideoActivity   getFirstVisiblePosition = " + listView.getFirstVisiblePosition());
                            LoggerNative.info("VideoActivity   number = " + number);
                            LoggerNative.info("VideoActivity   view = " + convertView);
                            if (convertView == null) {
                                return;
                            }
                            RelativeLayout item_hide = (RelativeLayout) convertView
                                        .findViewById(R.id.activity_videocall_list_hide_layout);
                            item_hide.setVisibility(View.GONE);
                            ConferenceAgentNative.changeChairmanRight(number);
                        }
                    }
                    else {
                        View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());

                        LoggerNative.info("VideoActivity   position = " + position);
                        LoggerNative.info("VideoActivity   getFirstVisiblePosition = " + listView.getFirstVisiblePosition());
                        LoggerNative.info("VideoActivity   number = " + number);
                        LoggerNative.info("VideoActivity   view = " + convertView);
                        if (convertView == null) {
                            return;
                        }
                        RelativeLayout item_hide = (RelativeLayout) convertView
                                    .findViewById(R.id.activity_videocall_list_hide_layout);
                        item_hide.setVisibility(View.GONE);
                        ConferenceAgentNative.changeChairmanRight(number);
                    }

                }
            });

            // Mutes or unmutes a participant, chair only. isMute is the state when the row was
            // bound, so a click inverts that state. On server type 2, one-way participants are
            // refused.
            listCompose.mute.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    if (mIntServerType == 2) {

                        if (mLocalIsChair) {

                            if (streamType == 0) {

                                if (!isMute) {
                                    Log.d("kzz", "muteParticipant on number=" + number);
                                    ConferenceAgentNative.muteParticipant(number);
                                } else {
                                    Log.d("kzz", "muteParticipant off number=" + number);
                                    ConferenceAgentNative.cancelMuteParticipant(number);
                                }

                            } else if (streamType == 1) {

                                CustomToast
                                            .makeText(VideoActivity.this, getResources().getString(
                                                        R.string.activity_videocall_one_way_terminal_cannot_ctrl),
                                                        Toast.LENGTH_SHORT)
                                            .show();
                            } else {
                                if (!isMute) {
                                    Log.d("kzz", "muteParticipant on number=" + number);
                                    ConferenceAgentNative.muteParticipant(number);
                                } else {
                                    Log.d("kzz", "muteParticipant off number=" + number);
                                    ConferenceAgentNative.cancelMuteParticipant(number);
                                }
                            }

                        } else {
                            LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                            CustomToast
                                        .makeText(VideoActivity.this,
                                                    getResources().getString(
                                                                R.string.activity_videocall_not_chair_cannot_ctrl),
                                                                Toast.LENGTH_SHORT)
                                        .show();

                        }
                    } else {
                        if (mLocalIsChair) {

                            if (!isMute) {
                                Log.d("kzz", "muteParticipant on number=" + number);
                                ConferenceAgentNative.muteParticipant(number);
                            } else {
                                Log.d("kzz", "muteParticipant off number=" + number);
                                ConferenceAgentNative.cancelMuteParticipant(number);
                            }

                        } else {
                            LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                            CustomToast
                                        .makeText(VideoActivity.this,
                                                    getResources().getString(
                                                                R.string.activity_videocall_not_chair_cannot_ctrl),
                                                                Toast.LENGTH_SHORT)
                                        .show();

                        }
                    }

                }
            });
            // Chair only: makes this participant the broadcast video when confType is 1; confType
            // 0 gets the audio toast instead.
            listCompose.videoSource.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    LoggerNative.info("VideoActivity  444 ACTION_CANCEL ChangeVideo  number=" + number);
                    if (mLocalIsChair) {
                        if (confType == 1) {
                            ConferenceAgentNative.SetConfVideoShow(number);
                        } else if (confType == 0) {

                            CustomToast.makeText(VideoActivity.this, getResources().getString(
                                                R.string.activity_videocall_audio_not_change_video), Toast.LENGTH_SHORT)
                                        .show();
                        }
                    } else {
                        LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                        CustomToast
                                    .makeText(VideoActivity.this,
                                                getResources().getString(
                                                            R.string.activity_videocall_not_chair_cannot_ctrl),
                                                            Toast.LENGTH_SHORT)
                                    .show();

                    }

                }
            });

            // Chair only: re-invites the participant and, if the row is on screen, shows it as
            // waiting at once rather than after the next list refresh.
            listCompose.call.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    LoggerNative.info("VideoActivity   addMember=" + number);
                    if (mLocalIsChair) {
                        ConferenceAgentNative.addMember(name, number);
                        View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        if (convertView == null) {
                            return;
                        }

                        TextView item_tip = (TextView) convertView
                                    .findViewById(R.id.activity_videocall_list_item_waitting_answer);
                        item_tip.setText(R.string.waiting_to_receive);
                        ImageView item_statusImg = (ImageView) convertView
                                    .findViewById(R.id.activity_videocall_list_item_call_status_img);
                        item_statusImg.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) item_statusImg.getDrawable()).start();

                        ImageButton item_btn = (ImageButton) convertView
                                    .findViewById(R.id.activity_videocall_list_item_call_btn);
                        item_btn.setVisibility(View.GONE);
                    } else {
                        LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                        CustomToast
                                    .makeText(VideoActivity.this,
                                                getResources().getString(
                                                            R.string.activity_videocall_not_chair_cannot_ctrl),
                                                            Toast.LENGTH_SHORT)
                                    .show();

                    }

                }
            });
            // Chair only: removes the participant and hides the row's action panel if the row is
            // on screen.
            listCompose.del.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    LoggerNative.info("VideoActivity   deleteNumber=" + number);
                    if (mLocalIsChair) {
                        ConferenceAgentNative.deleteParticipant(number);
                        View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        if (convertView == null) {
                            return;
                        }
                        RelativeLayout item_hide = (RelativeLayout) convertView
                                    .findViewById(R.id.activity_videocall_list_hide_layout);
                        item_hide.setVisibility(View.GONE);
                    } else {
                        LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                        CustomToast
                                    .makeText(VideoActivity.this,
                                                getResources().getString(
                                                            R.string.activity_videocall_not_chair_cannot_ctrl),
                                                            Toast.LENGTH_SHORT)
                                    .show();

                    }
                }
            });

            // Row tap, which acts only for the chair: it toggles the action panel of a connected
            // row other than the chair's own and hides the panel on any other row. Non-chair taps
            // do nothing.
            listCompose.showLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    LoggerNative.info("VideoActivity   _chairPosition=" + _chairPosition + "  currentPosition = "
                                + position + "  streamType = " + streamType);

                    if (mIntServerType == 2) {
                        if (mLocalIsChair) {
                            if (position != _chairPosition && state == 2) {
                                if (finallistCompose.hideLayout.getVisibility() == View.GONE) {
                                    finallistCompose.hideLayout.setVisibility(View.VISIBLE);
                                } else {
                                    finallistCompose.hideLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // 如果没符合状态，则隐藏当前选项。
                                finallistCompose.hideLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    // 其他情况
                    else {
                        if (mLocalIsChair) {
                            if (position != _chairPosition && state == 2) {
                                if (finallistCompose.hideLayout.getVisibility() == View.GONE) {
                                    finallistCompose.hideLayout.setVisibility(View.VISIBLE);
                                } else {
                                    finallistCompose.hideLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // 如果没符合状态，则隐藏当前选项。
                                finallistCompose.hideLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Cached child views of one row.
         */
        public final class ListElement {
            public ImageView image;
            public ImageView callStatusImg;
            public TextView letter;
            public TextView name;
            public TextView tip;
            public ImageButton videoSource;
            public ImageButton mute;
            public ImageButton call;
            public ImageView vol;
            public ImageView transfer;
            public ImageView del;

            public ImageView videoSourceFlowTip;

            public RelativeLayout showLayout;
            public RelativeLayout hideLayout;

        }

    }


    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity alive.
     * Static nested class, so it holds no implicit reference to the activity; every case reaches
     * the activity through mActivity.get(). It touches views, so it has to run on the main looper.
     */
    private static class MyHandler extends Handler {

        @SuppressWarnings({ "unused", "unused" })
        private final WeakReference<VideoActivity> mActivity;

        public MyHandler(VideoActivity activity) {

            mActivity = new WeakReference<VideoActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {


            // A collected activity drops the message.
            if (mActivity.get() == null) {
                LoggerNative.info("VideoActivity mActivity.get() == null Return");
                return;
            }
            LoggerNative.info("VideoActivity MyHandler msg.what=" + msg.what);
            switch (msg.what) {
                // Call status 0: clears the calling flag and closes the screen. Statuses 4, 6, 7,
                // 8 and -1 do the same, and 9 shows a toast first.
                case 0:

                    MainService.getServiceInstance().setCallingState(false);


                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_IDLE");

                    mActivity.get().finish();
                    break;

                // Call status 5, also reached from message 75 outside connect-mic mode: closes the
                // switch progress dialog, drops its pending hide message, clears the calling flag
                // and closes the screen.
                case 5:

                    if (mActivity.get().mProgressToVideoChange.isShowing()) {
                        mActivity.get().mProgressToVideoChange.dismiss();
                    }
                    mActivity.get().mUiHandlerMain.removeMessages(HIDE_UI_VIDEO_CHANGE_LAYOUT);
                    mActivity.get().listActivity();
                    MainService.getServiceInstance().setCallingState(false);
                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_DISCONNECTED");

                    mActivity.get().finish();

                    break;

                case 4:
                    MainService.getServiceInstance().setCallingState(false);

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_BUSY");

                    mActivity.get().finish();
                    break;

                case 7:
                    MainService.getServiceInstance().setCallingState(false);

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_NO_REACHABLE");

                    mActivity.get().finish();
                    break;

                case 8:
                    MainService.getServiceInstance().setCallingState(false);

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_ROUTE_FAILED");

                    mActivity.get().finish();
                    break;

                case 9:
                    MainService.getServiceInstance().setCallingState(false);

                    CustomToast.makeText(mActivity.get(), R.string.sip_nonexist_tip, Toast.LENGTH_LONG).show();

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_USER_NOT_AVAILABLE");

                    mActivity.get().finish();
                    break;

                case -1:
                    MainService.getServiceInstance().setCallingState(false);

                    LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_UNKNOWN");

                    mActivity.get().finish();
                    break;
                // Posted by the end dialog in connect-mic mode: rejoins the live stream with the
                // parameters from the intent and closes; otherwise re-posts status 5.
                case 75:

                    LoggerNative.info("VideoActivity  To PlayerLiveActivity mLiveConfUrl=" + mActivity.get().mLiveConfUrl +
                            "  mLiveMemmber=" + mActivity.get().mLiveMemmber +
                            "  mLiveHDMainUrl=" + mActivity.get().mLiveHDMainUrl +
                            "  mLiveLDMainUrl=" + mActivity.get().mLiveLDMainUrl +
                            "  mLiveHDSecondUrl=" + mActivity.get().mLiveHDSecondUrl +
                            "  mLiveLDSecondUrl=" + mActivity.get().mLiveLDSecondUrl);

                    if (mActivity.get().mIsConnectMic) {

                        if (mActivity.get().mProgressToVideoChange.isShowing()) {
                            mActivity.get().mProgressToVideoChange.dismiss();
                        }
                        mActivity.get().mUiHandlerMain.removeMessages(HIDE_UI_VIDEO_CHANGE_LAYOUT);
                        mActivity.get().listActivity();
                        MainService.getServiceInstance().setCallingState(false);

                        LoggerNative.info("VideoActivity finish VideoActivity STATUS_CONF_LIVE_SPEAK_LEAVE");

                        LiveUtil.JoinToLive(mActivity.get(), mActivity.get().mLiveConfUrl, mActivity.get().mLiveMemmber,
                                mActivity.get().mLiveHDMainUrl, mActivity.get().mLiveLDMainUrl, mActivity.get().mLiveHDSecondUrl,
                                mActivity.get().mLiveLDSecondUrl, mActivity.get().mLiveConfPwd, mActivity.get().mLiveSubject, mActivity.get().mLiveStarttime, mActivity.get().mHttpURL);
                        mActivity.get().finish();

                    } else {

                        mActivity.get().mUiHandlerMain.sendEmptyMessage(5);

                    }


                    break;

                // Call status 3: restores the overlay and preview, resets the camera to closed and
                // re-runs LOCAL_VIDEO_ON_LAYOUT so DIAPLAY_DELAY reopens it, attaches the remote
                // surface to VideoPlayer again and clears the peer-to-multi state in MainService.
                case 3:
                    mActivity.get().hideProgressAudioDialog();
                    mActivity.get().mTxtConfNumber.setText(mActivity.get().mConfNumber);
                    mActivity.get().mLayoutFunction.setVisibility(View.VISIBLE);    //功能按钮显示
                    mActivity.get().mLayoutMemberList.setVisibility(View.INVISIBLE);  //与会成员列表
                    mActivity.get().mLayoutMediaCtrl.setVisibility(View.VISIBLE);   //底部控制
                    mActivity.get().mTxtConfNumber.setVisibility(View.VISIBLE); //会议号

                    if (mActivity.get().mIsHaveSecondaryVideo) {
                        mActivity.get().mSecondVideoBtn.setVisibility(View.VISIBLE); //显示双流按钮
                    }

                    //显示锁定按钮
                    if (mActivity.get().mIntCurrentIsLockedStatus == 1) {
                        mActivity.get().mImgLockedStatus.setVisibility(View.VISIBLE);
                    }
                    mActivity.get().mSurfaceRemoteView.setClickable(true);
                    if (mActivity.get().mIsHidePreview || mActivity.get().mIsCloseLocalPreView) {
                        mActivity.get().HideLocalInView();
                    } else {
                        mActivity.get().DisPlayLocalInView();
                        mActivity.get().mSurfaceLocalInView.setZOrderMediaOverlay(true);
                    }

                    CameraGrabber.startTimer();
                    CameraGrabber.stopCamera();
                    CameraGrabber.closeCamera(1);
                    mActivity.get().mIsCameraOpen = false;
                    mActivity.get().mIsSetUpCamera = false;
                    mSensorOrientation = 0;


                    mActivity.get().mIsLocalBidirectional = true;       //恢复本地是否双向状态
                    mActivity.get().mUiHandlerMain.sendEmptyMessage(LOCAL_VIDEO_ON_LAYOUT);

                    VideoPlayer.setSurface(mActivity.get().mRemoteSurfaceHolder.getSurface());

                    MainService.getServiceInstance().setIsPeerToMult(false);
                    MainService.getServiceInstance().setIsInvatePeerToMult(false);
                    MainService.getServiceInstance().setPeerToMultList("");//清空
                    break;

                case 6:
                    MainService.getServiceInstance().setCallingState(false);
                    mActivity.get().finish();
                    break;

                // Status 77. If a peer call is being turned into a conference, creates one from
                // the stored list plus this call's number at the current SIP domain (list +
                // 8001@domain), with a subject made of the account name and a hint; otherwise only
                // flags the invitation. Either way the type 2 progress dialog is shown.
                case 77:
                    LoggerNative.info("VideoActivity STATUS_CONF_PEER_TO_CONFERENCE");
                    if (MainService.getServiceInstance().getIsPeerToMult()) {
                        String strCurrentAddress = ServerInfoNative.getSipServerDomain();
                        StringBuilder mBuilder = new StringBuilder();
                        mBuilder.append(MainService.getServiceInstance().getPeerToMultList());
                        mBuilder.append(mActivity.get().mConfNumber).append("@").append(strCurrentAddress);
                        String multConfList = mBuilder.toString();
                        LoggerNative.info("VideoActivity multConfList=" + multConfList);
                        String strSubject = ConfigXmlManager.getInstance(mActivity.get().getApplication()).getValueByName("truemeet_acount_name", "");
                        ConferenceAgentNative.createConference(multConfList, 1, "", strSubject + mActivity.get().getResources().getString(R.string.frag_arrange_conf_subject_hint));
                    } else {
                        MainService.getServiceInstance().setIsInvatePeerToMult(true);
                    }
                    mActivity.get().showProgressDialog(2);
                    break;


                // Opens and starts the camera at 1280 x 720 and 15 fps and attaches it to the
                // display with the current orientation.
                case DIAPLAY_DELAY:

                    LoggerNative.info("VideoActivity msg.what=1302   CameraGrabber.openCamera 111");
                    CameraGrabber.openCamera(1280, 720, 15);
                    LoggerNative.info("VideoActivity msg.what=1302   CameraGrabber.startCamera 222");
                    CameraGrabber.startCamera(1);
                    mActivity.get().mMagicCameraDisplay.setUpCamera(CameraGrabber.mCamera, CameraGrabber.mCameraNumber, mSensorOrientation);
                    LoggerNative.info("VideoActivity setUpCamera on DIAPLAY_DELAY mSensorOrientation =" + mSensorOrientation);
                    LoggerNative.info("VideoActivity msg.what=1302   CameraGrabber.startCamera 333");


                    // The open and start calls above run without the activity; setUpCamera and the
                    // flag write use it.
                    if (mActivity != null && mActivity.get() != null) {
                        mActivity.get().mIsCameraOpen = true;
                    }
                    LoggerNative.info("VideoActivity msg.what=1302   CameraGrabber.startCamera 444");

                    break;

                // Renders the main-stream statistics. While the secondary stream is on, the
                // receive columns show the str_null placeholder and only send values are filled.
                case UPDATE_MAIN_CALLINFO_STATUS:

                    boolean isSecondaryVideoSend = (mActivity.get().mIsSecondaryVideoOpen);

                    if (!isSecondaryVideoSend) {
                        mActivity.get().mCallRate.setText("" + mActivity.get().mIntCallRate);
                        mActivity.get().mCallRateRecv.setText("" + mActivity.get().mIntCallRate);
                        mActivity.get().mVSendProtocol.setText(mActivity.get().__strVSendProtocol);
                        mActivity.get().mVRevProtocol.setText(mActivity.get().__strVRevProtocol);
                        mActivity.get().mVSendBandWidthTxt.setText("" + mActivity.get().mIntSendBandWidth);
                        mActivity.get().mVRevBandWidthTxt.setText("" + mActivity.get().mIntRevBandWidth);
                        mActivity.get().mVSendEncodeBandWidthTxt.setText("" + mActivity.get().mIntSendEncodeBandWidth);
                        mActivity.get().mVSendRate.setText("" + mActivity.get().mIntVSendRate);
                        mActivity.get().mVRevRate.setText("" + mActivity.get().mIntVRevRate);
                        mActivity.get().mVSendFrameRate.setText("" + mActivity.get().mIntVSendFrameRate);
                        mActivity.get().mVRevFrameRate.setText("" + mActivity.get().mIntVRevFrameRate);
                        mActivity.get().mVSendFomat.setText(mActivity.get().mStrVSendFomat);
                        mActivity.get().mVRevFomat.setText(mActivity.get().mStrVRevFomat);
                        mActivity.get().mVSendNetJiiter.setText("" + mActivity.get().mIntVSendNetJiiter);
                        mActivity.get().mVRevNetJiiter.setText("" + mActivity.get().mIntVRevNetJiiter);
                        mActivity.get().mVSendNetDelay.setText("" + mActivity.get().mIntVSendNetDelay);
                        mActivity.get().mVRevNetDelay.setText("" + mActivity.get().mIntVRevNetDelay);
                        mActivity.get().mVRevActLostPktRate.setText(mActivity.get().mIntVRevActLostPktRate + "%");
                        mActivity.get().mVSendNetLostPktRate.setText(mActivity.get().mIntVSendNetLostPktRate + "%");
                        mActivity.get().mVRevNetLostPktRate.setText(mActivity.get().mIntVRevNetLostPktRate + "%");
                        mActivity.get().mVSendLostPktNum.setText("" + mActivity.get().mIntVSendLostPktNum);
                        mActivity.get().mVRevLostPktNum.setText("" + mActivity.get().mIntVRevLostPktNum);

                    } else {
                        mActivity.get().mCallRate.setText("" + mActivity.get().mIntCallRate);
                        mActivity.get().mCallRateRecv.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendProtocol.setText(mActivity.get().__strVSendProtocol);
                        mActivity.get().mVRevProtocol.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendBandWidthTxt.setText("" + mActivity.get().mIntSendBandWidth);
                        mActivity.get().mVRevBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendEncodeBandWidthTxt.setText("" + mActivity.get().mIntSendEncodeBandWidth);
                        mActivity.get().mVSendRate.setText("" + mActivity.get().mIntVSendRate);
                        mActivity.get().mVRevRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendFrameRate.setText("" + mActivity.get().mIntVSendFrameRate);
                        mActivity.get().mVRevFrameRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendFomat.setText(mActivity.get().mStrVSendFomat);
                        mActivity.get().mVRevFomat.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendNetJiiter.setText("" + mActivity.get().mIntVSendNetJiiter);
                        mActivity.get().mVRevNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendNetDelay.setText("" + mActivity.get().mIntVSendNetDelay);
                        mActivity.get().mVRevNetDelay.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVRevActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendNetLostPktRate.setText(mActivity.get().mIntVSendNetLostPktRate + "%");
                        mActivity.get().mVRevNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mVSendLostPktNum.setText("" + mActivity.get().mIntVSendLostPktNum);
                        mActivity.get().mVRevLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                    }


                    break;

                // Member-list refresh from the timers. Re-reads the chair flag, updates the
                // add-member icon, fetches the terminal list and rebuilds the adapter only when
                // something visible changed; the current list then becomes the previous snapshot.
                case UPDATE_CONF_MEMBER_LIST:

                    Log.d("VideoActivity ", "  111  isUpdateList UPDATE_CONF_MEMBER_LIST");

                    if (mActivity.get().mIntServerType == 2) {
                        mActivity.get().mLocalIsChair = ConferenceAgentNative.isChair();
                    } else if (mActivity.get().mIntServerType == 1) {
                        mActivity.get().mLocalIsChair = ConferenceAgentNative.isChair();
                        if (mActivity.get().mLocalIsChair) {
                            mActivity.get().mIntCurrentIsChairStatus = 1;
                        } else {
                            mActivity.get().mIntCurrentIsChairStatus = 0;
                        }
                    }

                    mActivity.get().setVisibleMemberVisibility();

                    // Starts false; only the checks below can set it.
                    boolean isUpdateList = false;

                    if (!mActivity.get().mLocalIsChair) {
                        mActivity.get().mImgConfAddMem.setVisibility(View.INVISIBLE);
                        isUpdateList = false;
                        Log.d("VideoActivity ", "  111  isUpdateList=" + isUpdateList);
                    } else {
                        mActivity.get().mImgConfAddMem.setVisibility(View.VISIBLE);
                        isUpdateList = false;
                        Log.d("VideoActivity ", "  222  isUpdateList=" + isUpdateList);
                    }
                    // A chair change always rebuilds the rows, since which controls are shown
                    // depends on it.
                    if (mActivity.get().mLastLocalIsChair != mActivity.get().mLocalIsChair) {
                        LoggerNative.info("VideoActivity" + "   333 isUpdateList=" + true + "  __lastLocalIsChair=" + mActivity.get().mLastLocalIsChair + "  __localIsChair=" + mActivity.get().mLocalIsChair);
                        isUpdateList = true;
                    }

                    mActivity.get().mLastLocalIsChair = mActivity.get().mLocalIsChair;


                    mActivity.get().mMultConfTerminal = ConferenceAgentNative.getTerminalList();


                    if (mActivity.get().mMultConfTerminal == null)

                    {
                        LoggerNative.error("VideoActivity" + "   __MultConfTerminal=null");
                        // A null list leaves the previous snapshot and the adapter untouched.
                        return;
                    }

                    // Counts connected participants (status 2). The title shows connected/total,
                    // so 3 of 5 gives (3/5), and the layout control appears once 3 or more are
                    // connected.
                    int __mult_size = 0;

                    // 统计状态为 2 的成员数
                    for (int i = 0; i < mActivity.get().mMultConfTerminal.size(); i++) {
                        if (2 == mActivity.get().mMultConfTerminal.get(i).getParticipantStatus()) {
                            __mult_size++;
                        }
                    }

                    mActivity.get().mTxtMemberListTitle.setText(mActivity.get().getResources().getString(R.string.activity_videocall_member) + "(" + __mult_size + "/" + mActivity.get().mMultConfTerminal.size() + ")");

                    if (__mult_size >= 3) {
                        if (mActivity.get().mLayoutPictureCtrl.getVisibility() != View.VISIBLE) {
                            mActivity.get().mTxtBetweenLine.setVisibility(View.VISIBLE);
                            mActivity.get().mLayoutPictureCtrl.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mActivity.get().mLayoutPictureCtrl.getVisibility() != View.GONE) {
                            mActivity.get().mTxtBetweenLine.setVisibility(View.GONE);
                            mActivity.get().mLayoutPictureCtrl.setVisibility(View.GONE);
                        }
                    }


                    // Rebuilds when there was no previous snapshot or the size changed.
                    if (mActivity.get().mMultConfTerminalLast == null && mActivity.get().mMultConfTerminal != null) {
                        isUpdateList = true;

                        LoggerNative.info("VideoActivity suxx isUpdateList 001 =" + isUpdateList);

                    }

                    if (mActivity.get().mMultConfTerminalLast != null && mActivity.get().mMultConfTerminal != null) {

                        if (mActivity.get().mMultConfTerminalLast.size() != mActivity.get().mMultConfTerminal.size()) {
                            if (mActivity.get().mMultConfTerminalLast.size() > mActivity.get().mMultConfTerminal.size()) {

                                isUpdateList = true;

                                LoggerNative.info("VideoActivity suxx isUpdateList 002 =" + isUpdateList);
                            } else {
                                isUpdateList = true;

                                LoggerNative.info("VideoActivity suxx isUpdateList 003 =" + isUpdateList);
                            }

                        } else {
                            // Same size: compares entries at the same index on mute, status,
                            // nickname, chair, stream type and broadcast. The inner loop acts only
                            // when j equals i, so each entry is checked against its counterpart
                            // once, and any difference sets the rebuild flag.
                            for (int i = 0; i < mActivity.get().mMultConfTerminal.size(); i++) {

                                for (int j = 0; j < mActivity.get().mMultConfTerminalLast.size(); j++) {
                                    if (i == j) { //相同位置的比较

                                        if (mActivity.get().mMultConfTerminal.get(i).getParticipantIsMute() != mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsMute() ||
                                                mActivity.get().mMultConfTerminal.get(i).getParticipantStatus() != mActivity.get().mMultConfTerminalLast.get(j).getParticipantStatus() ||
                                                !mActivity.get().mMultConfTerminal.get(i).getTerminalNiNanem().equals(mActivity.get().mMultConfTerminalLast.get(j).getTerminalNiNanem()) ||
                                                mActivity.get().mMultConfTerminal.get(i).getParticipantIsChair() != mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsChair() ||
                                                mActivity.get().mMultConfTerminal.get(i).getStreamType() != mActivity.get().mMultConfTerminalLast.get(j).getStreamType() ||
                                                mActivity.get().mMultConfTerminal.get(i).getParticipantIsBrocast() != mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsBrocast()) {


                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "IsMute() =" + mActivity.get().mMultConfTerminal.get(i).getParticipantIsMute() + "  isMute 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsMute() +
                                                    "");

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "Status() =" + mActivity.get().mMultConfTerminal.get(i).getParticipantStatus() + "  Status 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getParticipantStatus() +
                                                    "");

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "NiNanem() =" + mActivity.get().mMultConfTerminal.get(i).getTerminalNiNanem() + "  NiNanem 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getTerminalNiNanem() +
                                                    "");

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "getStreamType() =" + mActivity.get().mMultConfTerminal.get(i).getStreamType() + "  NiNanem 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getStreamType() +
                                                    "");

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 " +
                                                    "getParticipantIsBrocast() =" + mActivity.get().mMultConfTerminal.get(i).getParticipantIsBrocast() + "  NiNanem 22 =" + mActivity.get().mMultConfTerminalLast.get(j).getParticipantIsBrocast() +
                                                    "");

                                            isUpdateList = true;

                                            LoggerNative.info("VideoActivity suxx isUpdateList 004 =" + isUpdateList);
                                            break;

                                        }
                                        break;
                                    }
                                }
                            }

                        }


                    }


                    // Rebuilding resets the scroll, so the saved first visible row is restored
                    // after notifyDataSetChanged.
                    if (isUpdateList) {


                        List<Map<String, Object>> isUpdatemapList = mActivity.get().getData();


                        mActivity.get().mAdapter.setData(isUpdatemapList);


                        int listScorllPosition = mActivity.get().mListScorlloPosition;

                        mActivity.get().mAdapter.notifyDataSetChanged();

                        mActivity.get().listView.setSelection(listScorllPosition);
                        Log.d("ScrollStateChanged", "ScrollStateChanged setSelection positions=" + listScorllPosition);

                    }


                    // Keeps a reference to this list, not a copy, as the next comparison's
                    // baseline.
                    mActivity.get().mMultConfTerminalLast = mActivity.get().mMultConfTerminal;


                    break;

                // Far end started a secondary stream. Shows its button, INVISIBLE while the
                // overlay is hidden and untouched in full-screen mode. If the secondary stream is
                // not shown yet, switches to it with main 2 / secondary 1.
                case SECOND_VIDOE_BTN_OPEN:
                    mActivity.get().mSecondVideoBtn.setImageResource(R.mipmap.ico_showpresentation);
                    if (!mActivity.get().mIsDoubleTapSwitchVideoShow) {
                        if (!mActivity.get().mIsHideLayout) { //判断该次双流按钮隐藏没有
                            mActivity.get().mSecondVideoBtn.setVisibility(View.VISIBLE);
                        } else {
                            mActivity.get().mSecondVideoBtn.setVisibility(View.INVISIBLE);
                        }

                    }
                    if (!mActivity.get().mIsSecondaryVideoOpen) {

                        mActivity.get().mIsSecondaryVideoOpen = true;
                        if (MainService.getServiceInstance().getCallingState()) {
                            LoggerNative.info("VideoActivity  calling state is true");
                            mActivity.get().showVideoChangeProgressDialog();
                            mActivity.get().mUiHandlerMain.sendEmptyMessageDelayed(HIDE_UI_VIDEO_CHANGE_LAYOUT, 3000);
                        } else {
                            LoggerNative.info("VideoActivity  calling state is false");
                        }
                        mActivity.get().setMainVideoChannelDirection(2);
                        mActivity.get().setSecondaryVideoChannelDirection(1);
                        MediaControlAgentNative.sendVCURequest();
                    } else {
                        LoggerNative.info("VideoActivity  mIsSecondaryVideoOpen is true");
                    }
                    mActivity.get().mIsHaveSecondaryVideo = true;
                    break;

                // Far end stopped its secondary stream: hides the button and, if it was shown,
                // switches back to main 3 / secondary 0.
                case SECOND_VIDOE_BTN_CLOSE:
                    mActivity.get().mSecondVideoBtn.setVisibility(View.GONE);
                    if (mActivity.get().mIsSecondaryVideoOpen) {
                        mActivity.get().mIsSecondaryVideoOpen = false;
                        if (MainService.getServiceInstance().getCallingState()) {
                            mActivity.get().showVideoChangeProgressDialog();
                            mActivity.get().mUiHandlerMain.sendEmptyMessageDelayed(HIDE_UI_VIDEO_CHANGE_LAYOUT, 3000);
                        }
                        mActivity.get().setMainVideoChannelDirection(3);
                        mActivity.get().setSecondaryVideoChannelDirection(0);
                        MediaControlAgentNative.sendVCURequest();
                    }

                    mActivity.get().mIsHaveSecondaryVideo = false;
                    break;

                // Hides the overlay like functionBtnVisible(false), except that the secondary
                // button is left as it is.
                case HIDE_UI_LAYOUT:
                    /* 隐藏功能按钮  */
                    mActivity.get().mLayoutMediaCtrl.setVisibility(View.GONE);    //底部控制布局
                    mActivity.get().mLayoutFunction.setVisibility(View.GONE);  //功能右侧按钮布局
                    mActivity.get().mTxtConfNumber.setVisibility(View.GONE);    //会议号
                    mActivity.get().mImgLockedStatus.setVisibility(View.GONE);  //锁定状态
                    mActivity.get().mLayoutMore.setVisibility(View.GONE);
                    mActivity.get().mIsHideLayout = true;
                    break;

                // Becoming chair shows the member action buttons and the add-member icon and hides
                // apply-chairman. Losing it hides them and shows apply-chairman, except on server
                // type 1.
                case UPDATE_CHAIR_STATUS:
                    LoggerNative.info("VideoActivity   suxxStatus __intCurrentIsChairStatus=" + mActivity.get().mIntCurrentIsChairStatus);
                    if (mActivity.get().mIntCurrentIsChairStatus == 1) {

                        CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.activity_videocall_chair_tip), Toast.LENGTH_SHORT).show();
                        mActivity.get().mLayoutListBottomBtn.setVisibility(View.VISIBLE);    //显示操作按钮
                        mActivity.get().mApplyChairman.setVisibility(View.INVISIBLE);   //隐藏申请主持人按钮
                        mActivity.get().mImgConfAddMem.setVisibility(View.VISIBLE);  //显示添加成员按钮

                        if (mActivity.get().mMemberBtn.getVisibility() != View.VISIBLE) {
                            mActivity.get().setShareConfVisibility();
                        }
                    } else if (mActivity.get().mIntCurrentIsChairStatus == 0) {
                        CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.activity_videocall_not_chair_tip), Toast.LENGTH_SHORT).show();
                        mActivity.get().mLayoutListBottomBtn.setVisibility(View.INVISIBLE);    //隐藏操作按钮
                        mActivity.get().mImgConfAddMem.setVisibility(View.INVISIBLE);  //隐藏添加成员按钮
                        if (mActivity.get().mIntServerType == 1) {
                            mActivity.get().mApplyChairman.setVisibility(View.GONE);
                        } else {
                            mActivity.get().mApplyChairman.setVisibility(View.VISIBLE);
                        }
                    }
                    break;

                // Locking updates the text and icon; the lock badge appears the next time the
                // overlay is shown. Unlocking hides the badge at once.
                case UPDATE_lOCKED_STATUS:
                    LoggerNative.info("VideoActivity   suxxStatus __intCurrentIsLockedStatus=" + mActivity.get().mIntCurrentIsLockedStatus);
                    if (mActivity.get().mIntCurrentIsLockedStatus == 1) {
                        CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.activity_videocall_locked_tip), Toast.LENGTH_SHORT).show();
                        mActivity.get().mTxtConfLocked.setText(mActivity.get().getResources().getString(R.string.activity_videocall_secret));
                        mActivity.get().mImgConfLocked.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_ico_meetingclock));

                        mActivity.get().mIsConfLocked = true;

                    } else if (mActivity.get().mIntCurrentIsLockedStatus == 0) {
                        CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.activity_videocall_unlocked_tip), Toast.LENGTH_SHORT).show();
                        mActivity.get().mImgLockedStatus.setVisibility(View.GONE);
                        mActivity.get().mTxtConfLocked.setText(mActivity.get().getResources().getString(R.string.activity_videocall_publicity));
                        mActivity.get().mImgConfLocked.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_ico_meetingunclock));

                        mActivity.get().mIsConfLocked = false;
                    }
                    break;

                case UPDATE_MEMBER_LIST:
                    Log.d("VideoActivity ", "listView_notify");
                    mActivity.get().mAdapter.notifyDataSetChanged();
                    mActivity.get().listView.deferNotifyDataSetChanged();
                    break;

                // Shows the member button once the call is known to be a conference, and re-checks
                // the share entry.
                case UPDATE_MEMBER_CTRL_BTN:
                    if (mActivity.get().mIsMultConf && mActivity.get().mMemberBtn.getVisibility() != View.VISIBLE) {
                        mActivity.get().mMemberBtn.setVisibility(View.VISIBLE);
                        mActivity.get().setShareConfVisibility();
                    }
                    break;

                // Secondary-stream statistics. While receiving (status 1) only the receive columns
                // are filled, while sending only the send columns, and with no secondary stream
                // every field shows the placeholder.
                case UPDATE_SECOND_CALLINFO_STATUS:
                    LoggerNative.info("VideoActivity    ReportStatistic111  \u8f85\u89c6\u9891 __strSecSendProtocol=" + mActivity.get().mStrSecSendProtocol + " __strSecRevProtocol=" + mActivity.get().mStrSecRevProtocol);
                    if (mActivity.get().mIsSecondaryVideoOpen) {
                        if (mActivity.get().mSecVideoStatus == 1) {
                            mActivity.get().mSecVRevProtocol.setText(mActivity.get().mStrSecRevProtocol);
                            mActivity.get().mSecVRevBandWidthTxt.setText("" + mActivity.get().mIntSecRevBandWidth);
                            mActivity.get().mSecVRevRate.setText("" + mActivity.get().mIntSecRevRate);
                            mActivity.get().mSecVRevFrameRate.setText("" + mActivity.get().mIntSecRevFrameRate);
                            mActivity.get().mSecVRevFomat.setText(mActivity.get().mStrSecRevFomat);
                            mActivity.get().mSecRevNetJiiter.setText("" + mActivity.get().mIntSecRevNetJiiter);
                            mActivity.get().mSecRevNetDelay.setText("" + mActivity.get().mIntSecRevNetDelay);
                            mActivity.get().mSecVRevActLostPktRate.setText(mActivity.get().mIntSecRevActLostPktRate + "%");
                            mActivity.get().mSecVRevNetLostPktRate.setText(mActivity.get().mIntSecRevNetLostPktRate + "%");
                            mActivity.get().mSecVRevLostPktNum.setText("" + mActivity.get().mIntSecRevLostPktNum);
                            mActivity.get().mSecVSendProtocol.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendFrameRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendFomat.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecSendNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecSendNetDelay.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVSendLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                        } else {
                            mActivity.get().mSecVSendProtocol.setText("" + mActivity.get().mStrSecSendProtocol);
                            mActivity.get().mSecVSendBandWidthTxt.setText("" + mActivity.get().mIntSecSendBandWidth);
                            mActivity.get().mSecVSendRate.setText("" + mActivity.get().mIntSecSendRate);
                            mActivity.get().mSecVSendFrameRate.setText("" + mActivity.get().mIntSecSendFrameRate);
                            mActivity.get().mSecVSendFomat.setText(mActivity.get().mStrSecSendFomat);
                            mActivity.get().mSecSendNetJiiter.setText("" + mActivity.get().mIntSecSendNetJiiter);
                            mActivity.get().mSecSendNetDelay.setText("" + mActivity.get().mIntSecSendNetDelay);
                            mActivity.get().mSecVSendActLostPktRate.setText(mActivity.get().mIntSecSendActLostPktRate + "%");
                            mActivity.get().mSecVSendNetLostPktRate.setText(mActivity.get().mIntSecSendNetLostPktRate + "%");
                            mActivity.get().mSecVSendLostPktNum.setText("" + mActivity.get().mIntSecSendLostPktNum);
                            mActivity.get().mSecVRevProtocol.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevFrameRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevFomat.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecRevNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecRevNetDelay.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                            mActivity.get().mSecVRevLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                        }
                    } else {
                        mActivity.get().mSecVRevProtocol.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevFrameRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevFomat.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecRevNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecRevNetDelay.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVRevLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendProtocol.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendBandWidthTxt.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendFrameRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendFomat.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecSendNetJiiter.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecSendNetDelay.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendActLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendNetLostPktRate.setText(mActivity.get().getString(R.string.str_null));
                        mActivity.get().mSecVSendLostPktNum.setText(mActivity.get().getString(R.string.str_null));
                    }
                    break;

                case HIDE_UI_VIDEO_CHANGE_LAYOUT:
                    mActivity.get().hideVideoChangeProgressDialog();
                    break;

                // Posted by onPause in the background; only logs the flag in obj.
                case DECODE_DELAY:
                    LoggerNative.info("VideoActivity  wzq isPause = " + ((boolean) msg.obj));
                    break;

                case UPDATE_AUDIO_CALLINFO_STATUS:
                    mActivity.get().mASendBandWidthTxt.setText("" + mActivity.get().mIntAudioSendBandWidth);
                    mActivity.get().mARevBandWidthTxt.setText("" + mActivity.get().mIntAudioRevBandWidth);
                    mActivity.get().mASendRate.setText("" + mActivity.get().mIntAudioSendRate);
                    mActivity.get().mARevRate.setText("" + mActivity.get().mIntAudioRevRate);
                    mActivity.get().mASendFomat.setText(mActivity.get().mStrAudioSendFomat);
                    mActivity.get().mARevFomat.setText(mActivity.get().mStrAudioRevFomat);
                    mActivity.get().mARevNetJiiter.setText("" + mActivity.get().mIntAudioRevNetJiiter);
                    mActivity.get().mASendNetJiiter.setText("" + mActivity.get().mIntAudioSendNetJiiter);
                    mActivity.get().mARevNetDelay.setText("" + mActivity.get().mIntAudioRevNetDelay);
                    mActivity.get().mASendNetDelay.setText("" + mActivity.get().mIntAudioSendNetDelay);
                    mActivity.get().mARevActLostPktRate.setText(mActivity.get().mIntAudioRevActLostPktRate + "%");
                    mActivity.get().mASendNetLostPktRate.setText(mActivity.get().mIntAudioSendNetLostPktRate + "%");
                    mActivity.get().mARevNetLostPktRate.setText(mActivity.get().mIntAudioRevNetLostPktRate + "%");
                    mActivity.get().mASendLostPktNum.setText("" + mActivity.get().mIntAudioSendLostPktNum);
                    mActivity.get().mARevLostPktNum.setText("" + mActivity.get().mIntAudioRevLostPktNum);
                    break;

                // Hands the call to AudioActivity with the conference number, the conference flag
                // and the chair status, then closes this screen.
                case UPDATE_VIDEO_TO_AUDIO_STATUS:
                    Intent mResultIntent = new Intent(mActivity.get(), AudioActivity.class);
                    mResultIntent.putExtra("confNumber", mActivity.get().mConfNumber);
                    mResultIntent.putExtra("isMultConf", mActivity.get().mIsMultConf);  // 是否多方
                    mResultIntent.putExtra("isConfChair", mActivity.get().mIntCurrentIsChairStatus);
                    mResultIntent.putExtra("isVideoToAudio", true);
                    mActivity.get().startActivity(mResultIntent);
                    Log.d("VideoActivity ", " startActivity VideoActivity 888 Audio mConfNumber=" + mActivity.get().mConfNumber + "  callType= Audio");
                    LoggerNative.info("VideoActivity  startActivity VideoActivity 888 Audio mConfNumber=" + mActivity.get().mConfNumber + "  callType= Audio");
                    mActivity.get().finish();
                    break;

                case UPDATE_CHANGE_CHAIR_FAIL_STATUS:
                    LoggerNative.info("VideoActivity UPDATE_CHANGE_CHAIR_FAIL_STATUS ");
                    CustomToast.makeText(mActivity.get(), mActivity.get().getResources().getString(R.string.confrecence_control_changing_fail), Toast.LENGTH_SHORT).show();
                    break;

                case CLOSE_VIDEO_CHANGE_AUDIO_DAILOG:
                    LoggerNative.info("VideoActivity  CLOSE_VIDEO_CHANGE_AUDIO_DAILOG");
                    mActivity.get().hideProgressAudioDialog();
                    mActivity.get().mAudiocallBtn.setClickable(true);
                    break;

                // Invite failure: a toast, then the number is dropped from the shared selection. 2
                // is no answer, 3 busy, anything else unreachable; 9 gets neither toast nor
                // removal.
                case UPDATE_INVITE_RESULT: //邀请
                    String remuserNumber = (String) msg.obj;
                    int ret = msg.arg1;
                    LoggerNative.info("VideoActivity   UPDATE_INVITE_RESULT result = " + ret);
                    if (ret == 2) {
                        CustomToast.makeText(mActivity.get(), remuserNumber + mActivity.get().getString(R.string.noanswer), Toast.LENGTH_SHORT).show();
                        mActivity.get().removeSigleData(remuserNumber, 0);

                    } else if (ret == 3) {
                        CustomToast.makeText(mActivity.get(), remuserNumber + mActivity.get().getString(R.string.busy), Toast.LENGTH_SHORT).show();
                        mActivity.get().removeSigleData(remuserNumber, 0);

                    } else if (ret == 9) {
                        //当被邀请人不在线时，不认为是异常情况
                        break;

                    } else {
                        CustomToast.makeText(mActivity.get(), remuserNumber + mActivity.get().getString(R.string.noreachable), Toast.LENGTH_SHORT).show();
                        mActivity.get().removeSigleData(remuserNumber, 0);

                    }
                    break;

                case FAIL_TO_APPLY_FOR_CHAIRMAIN:
                    CustomToast.makeText(mActivity.get(), mActivity.get().getString(R.string.fail_to_apply_for_chairman), Toast.LENGTH_SHORT).show();
                    break;

                case UPDATE_SCREEN_MODE_ICON:
                    LoggerNative.info("VideoActivity  UPDATE_SCREEN_MODE_ICON mIsSignalPicture=" + mActivity.get().mIsSignalPicture);
                    if (!mActivity.get().mIsSignalPicture) {
                        mActivity.get().mImgPictureCtrl.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_ico_multi_frame));
                        mActivity.get().mTxtPictureCtrl.setText(R.string.activity_videocall_mult_frame);
                    } else {
                        mActivity.get().mImgPictureCtrl.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_ico_one_frame));
                        mActivity.get().mTxtPictureCtrl.setText(R.string.activity_videocall_one_frame);
                    }


                    break;

                case NETSTATUS_IS_POOR_CHANGE_AUDIO_TIP:
                    LoggerNative.info("VideoActivity   onNetStatusResult  NETSTATUS_IS_POOR_CHANGE_AUDIO_TIP");
                    CustomToast.makeText(mActivity.get(), R.string.net_is_pool_tip, Toast.LENGTH_LONG).show();
                    break;


                case SECOND_VIDOE_SENDING:
                    CustomToast.makeText(mActivity.get(), R.string.sec_video_sending, Toast.LENGTH_SHORT).show();
                    break;

                case SECOND_VIDOE_RECEIVING:
                    CustomToast.makeText(mActivity.get(), R.string.sec_video_receving, Toast.LENGTH_SHORT).show();
                    break;

                //开启辅视频失败
                case SECOND_VIDOE_SHARE_FAIL:
                    // Share could not start. Restores a preview the user had hidden (camera on),
                    // clears every share flag and the status, resets the share button and switches
                    // the channels back to main 3 / secondary 0.
                    LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_FAIL] start");
                    CustomToast.makeText(mActivity.get(), R.string.sec_video_send_fail, Toast.LENGTH_SHORT).show();
                    //开启辅视频失败先打开预览
                    if (mActivity.get().mIsCameraOpen && mActivity.get().mIsHidePreview) { //从主动隐藏本地预览->显示
                        LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_FAIL] Show Local Preview Picture");
                        mActivity.get().mIsHidePreview = false;

                        mActivity.get().mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(mActivity.get(), R.mipmap.activity_videocall_show_preview));
                        mActivity.get().DisPlayLocalInView();
                    }
                    mActivity.get().mIsSharing = false;
                    mActivity.get().mIsSecondaryVideoOpen = false;
                    mActivity.get().mSecVideoStatus = 0;
                    mActivity.get().mLayoutShare.setVisibility(View.GONE);
                    Drawable mShareDrawable = mActivity.get().getResources().getDrawable(R.mipmap.sec_video_sharepic);
                    mActivity.get().mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, mShareDrawable, null, null);
                    mActivity.get().mShareBtn.setText(R.string.activity_videocall_share);

                    mActivity.get().setMainVideoChannelDirection(3);
                    mActivity.get().setSecondaryVideoChannelDirection(0);
                    MediaControlAgentNative.sendVCURequest();
                    LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_FAIL] end");
                    break;

                // Floor refused or share ended: the same reset as a failed share, without touching
                // the preview.
                case SECOND_VIDOE_SHARE_END:
                    LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_END] start");
                    mActivity.get().mIsSharing = false;
                    mActivity.get().mIsSecondaryVideoOpen = false;
                    mActivity.get().mSecVideoStatus = 0;
                    mActivity.get().mLayoutShare.setVisibility(View.GONE);
                    Drawable mShareEndDrawable = mActivity.get().getResources().getDrawable(R.mipmap.sec_video_sharepic);
                    mActivity.get().mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, mShareEndDrawable, null, null);
                    mActivity.get().mShareBtn.setText(R.string.activity_videocall_share);
                    //关闭双流
                    mActivity.get().setMainVideoChannelDirection(3);
                    mActivity.get().setSecondaryVideoChannelDirection(0);
                    MediaControlAgentNative.sendVCURequest();
                    LoggerNative.info("VideoActivity  [SECOND_VIDOE_SHARE_END] end");
                    break;
                // Puts the preview bottom-left at once and opens the camera 500 ms later through
                // DIAPLAY_DELAY.
                case LOCAL_VIDEO_ON_LAYOUT:
                    LoggerNative.info("VideoActivity , LOCAL_VIDEO_ON_LAYOUT");
                    if (mActivity != null && mActivity.get() != null) {
                        mActivity.get().reLayoutView(0, mActivity.get().mHalfHeight * 2 - mActivity.get().mLocalInLayout.height);
                        mActivity.get().mUiHandlerMain.sendEmptyMessageDelayed(DIAPLAY_DELAY, 500);
                    }
                    break;

                // Server type 2 only. Finds the local terminal by comparing the account-name
                // config value with each terminal number reduced to its user part. Stream type 1
                // marks this device one-way, hiding share and, for a non-chair, apply-chairman;
                // any other value marks it two-way. The first match ends the search.
                case LOCAL_BIDIRECTIONAL:
                    LoggerNative.info("VideoActivity , LOCAL_BIDIRECTIONAL");
                    LoggerNative.info("VideoActivity , LOCAL_BIDIRECTIONAL obj = " + (int) msg.obj);
                    if (mActivity != null && mActivity.get() != null) {
                        if (mActivity.get().mIntServerType == 2) {
                            mActivity.get().mLocalIsChair = ConferenceAgentNative.isChair();

                            mActivity.get().mMultConfTerminal = ConferenceAgentNative.getTerminalList();

                            if (mActivity.get().mMultConfTerminal == null) {
                                break;
                            }

                            for (int i = 0; i < mActivity.get().mMultConfTerminal.size(); i++) {

                                String loginNumber = ConfigXmlManager.getInstance(VideoActivity.getActivity()).getValueByName("truemeet_acount_name", "");

                                String tmpSipNumber = mActivity.get().mMultConfTerminal.get(i).getTerminalNumber();

                                if (!StringUtil.isEmpty(tmpSipNumber) && tmpSipNumber.contains("sip:")) {
                                    tmpSipNumber = tmpSipNumber.substring(4, tmpSipNumber.length());
                                }
                                if (!StringUtil.isEmpty(tmpSipNumber) && tmpSipNumber.contains("@")) {
                                    tmpSipNumber = tmpSipNumber.substring(0, tmpSipNumber.indexOf("@"));
                                }

                                LoggerNative.info("VideoActivity ," + "loginNumber = " + loginNumber + "  tmpSipNumber = " + tmpSipNumber);

                                if (loginNumber.equals(tmpSipNumber)) {
                                    int streamType = mActivity.get().mMultConfTerminal.get(i).getStreamType();

                                    LoggerNative.info("VideoActivity suxx isUpdateList 005" + " streamType =" + streamType);


                                    if (streamType == 1) {
                                        mActivity.get().mIsLocalBidirectional = false;
                                        mActivity.get().mShareBtn.setVisibility(View.GONE);
                                        if (!mActivity.get().mLocalIsChair) {
                                            mActivity.get().mApplyChairman.setVisibility(View.GONE);
                                        }
                                        CustomToast.makeText(mActivity.get(), R.string.one_way_terminal_state, Toast.LENGTH_LONG).show();
                                    } else if (streamType == 0) {
                                        mActivity.get().mIsLocalBidirectional = true;
                                        mActivity.get().mShareBtn.setVisibility(View.VISIBLE);
                                        if (!mActivity.get().mLocalIsChair) {
                                            mActivity.get().mApplyChairman.setVisibility(View.VISIBLE);
                                        }
                                        CustomToast.makeText(mActivity.get(), R.string.two_way_terminal_state, Toast.LENGTH_LONG).show();
                                    } else {
                                        mActivity.get().mIsLocalBidirectional = true;
                                        mActivity.get().mShareBtn.setVisibility(View.VISIBLE);
                                        if (!mActivity.get().mLocalIsChair) {
                                            mActivity.get().mApplyChairman.setVisibility(View.VISIBLE);
                                        }
                                        CustomToast.makeText(mActivity.get(), R.string.two_way_terminal_state, Toast.LENGTH_LONG).show();

                                    }

                                    break;
                                }
                            }
                        }
                    }
                    break;

                default:
                    break;
            }

        }
    }



    /**
     * Click listener that ignores clicks less than 1200 ms after the last accepted one. With
     * clicks at t, t + 800 and t + 1300 ms the first and third run, because the ignored second
     * click does not move lastClickTime.
     */
    public abstract class OnMultiClickListener implements View.OnClickListener {
        // 两次点击按钮之间的点击间隔不能少于1200毫秒
        private static final int MIN_CLICK_DELAY_TIME = 1200;
        private long lastClickTime = 0;

        public abstract void onMultiClick(View v);

        @Override
        public void onClick(View v) {
            long currentTime = System.currentTimeMillis();
            if (currentTime - lastClickTime >= MIN_CLICK_DELAY_TIME) {
                lastClickTime = currentTime;
                onMultiClick(v);
            }
        }
    }


    /**
     * Hands the remote surface to VideoPlayer and takes it back when the surface goes away.
     */
    class RemoteCallBack implements SurfaceHolder.Callback {

        @Override
        public void surfaceCreated(android.view.SurfaceHolder holder) {
            LoggerNative.info("VideoActivity" + "    [surfaceCreated] RemoteCallBack");
            LoggerNative.info("VideoActivity" + "    [surfaceCreated] RemoteCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
            LoggerNative.info("VideoActivity" + "    [surfaceCreated] RemoteCallBack holder = " + holder);
            LoggerNative.info("VideoActivity" + "    [surfaceCreated] RemoteCallBack mRemoteSurfaceHolder = " + mRemoteSurfaceHolder);
        }


        @Override
        public void surfaceChanged(android.view.SurfaceHolder holder, int format, int width, int height) {
            LoggerNative.info("VideoActivity" + "   [surfaceChanged] RemoteCallBack holder = " + holder + "; width = " + width + "; " +
                    "height = " + height+" mRemoteSurfaceHolder= "+mRemoteSurfaceHolder);
            LoggerNative.info("VideoActivity" + "    [surfaceChanged] RemoteCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
            LoggerNative.info("VideoActivity" + "    [surfaceChanged] RemoteCallBack holder = " + holder);
            LoggerNative.info("VideoActivity" + "    [surfaceChanged] RemoteCallBack mRemoteSurfaceHolder = " + mRemoteSurfaceHolder);
            // Acts only for the remote holder, only when the surface is wider than it is high, and
            // only once after each destroy.
            if (mRemoteSurfaceHolder == holder) {
                if (width > height) {//竖屏不设置，仅横屏时设置显示面
                    if(mIsSurfacedestroyed) {//显示面销毁后只重新设置一次
                        VideoPlayer.setSurface(mRemoteSurfaceHolder.getSurface());
                        mIsSurfacedestroyed = false;
                    }
                }
            }
        }

        @Override
        public void surfaceDestroyed(android.view.SurfaceHolder holder) {
            LoggerNative.info("VideoActivity" + "    [surfaceDestroyed] RemoteCallBack");
            LoggerNative.info("VideoActivity" + "    [surfaceDestroyed] RemoteCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
            if (mRemoteSurfaceHolder == holder) {
                LoggerNative.info("VideoActivity" + "    [surfaceDestroyed] RemoteCallBack" + " surface set null");
                // Detaches the surface from VideoPlayer and arms the re-attach in surfaceChanged.
                VideoPlayer.setSurface(null);
                mIsSurfacedestroyed = true;
            }
        }
    }



    /**
     * Turns gestures on the preview into the flags and calls that onScrollMotionEvent works with.
     */
    private class SurfaceGestureListener extends GestureDetector.SimpleOnGestureListener {
        private boolean isDownTouch;
        private boolean isVolume;
        private boolean isLandscape;

        @Override
        public boolean onDown(MotionEvent e) {

            // Starts a new drag through the ACTION_DOWN branch.
            isDownTouch = true;
            Log.d("VideoActivity " ,"---onDown---");
            onScrollMotionEvent(e, e, 0, 0);
            return super.onDown(e);
        }


        @Override
        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        public boolean onDoubleTap(MotionEvent e) {//双击切换big_video和small_video切换

            LoggerNative.info("VideoActivity " + ",---onDoubleTap---");
            Log.d("VideoActivity ", "---onDoubleTap---");
            // Set before switching, so the finger lift that follows does not snap the resized
            // preview.
            mIsDoubleTap = true;

            switchVideoSurfaceView(mSurfaceRemoteView,mSurfaceLocalInView);

            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
                                float distanceY) {
            Log.d("VideoActivity " ,"---onScroll---");

            // Marks the gesture as a drag, so the MOVE and UP branches act on it.
            mHasScroll = true;
            onScrollMotionEvent(e1, e2, distanceX, distanceY);
            return true;
        }



        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            Log.d("VideoActivity " ,"---onSingleTapUp---");
            // A tap leaves the preview where it is when the finger lifts.
            mIsSingleTapUp = true;


            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
                               float velocityY) {
            return super.onFling(e1, e2, velocityX, velocityY);
        }


    }

   
   
    //ViewPager 页面适配器，页面取自 mViewList
    class NavigationAdapter extends PagerAdapter {
        /**
         * Pager adapter whose pages are the views in mViewList, added and removed by position.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getCount() {
            return mViewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ((ViewPager) container).addView(mViewList.get(position));
            return mViewList.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView(mViewList.get(position));
        }
    }
}
