package com.talletia.truemeet.app.conf;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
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

/**
 * Receives conference, media, network and chair events from EventCenterNotifier, plus
 * image-selection results. The result is delivered through these listener callbacks.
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
	public static final String TAG = "VideoActivity ";
	public static final int CAMARA_CAP_MIX_FPS = 15;
	public int mIntServerType = 0;
	public static final int SELECT_PHOTO_REAUILT = 1;// 选择图片的返显
	/**
	 * Anchor positions numbered 0 to 4, held as plain ints.
	 */
	private static final int LEFT_BOTTOM = 0;
	private static final int LEFT_TOP = 1;
	private static final int RIGHT_TOP = 2;
	private static final int RIGHT_BOTTOM = 3;
	private static final int CENTER_PARENT = 4;
	private int mChangeVideoFirstX = 0;
	private int mChangeVideoLastX = 0;
	private int mPositionLeft = 0;
	private int mPositionRight = 0;
	private int mPositionTop = 0;
	private int mPositionBottom = 0;
	private int mPositionBottomMar = 15;
	private int mSurfaceLocalInViewWidth = 0;
	private int mSurfaceLocalInViewHeight = 0;
	private RelativeLayout mVideoLayout = null;
	private LayoutInflater mLayoutInflater = null;
	private RelativeLayout mRemoteViewLayout = null;
	/**
	 * Static, so this is shared by every VideoActivity instance and stays alive after the activity
	 * is destroyed.
	 */
	private static MagicCameraDisplay mMagicCameraDisplay;
	private GLSurfaceView mSurfaceLocalInView;
	private ImageView mImgConfAddMem;
	public ImageView mImgPictureCtrl;
	public ImageView mImgConfMuteAll;
	public ImageView mImgConfLocked;
	public ImageView mImgLockedStatus = null;
	private ImageButton mChangeCameraFB;
	private ImageButton mSecondVideoBtn;
	private SurfaceView mSurfaceRemoteView;
	private ArrayList<View> mViewList = null;

	/**
	 * The OpenGL ES version is packed with the major number in the upper 16 bits and the minor in
	 * the lower 16. Here 0x00020000 is major 2, minor 0, i.e. ES 2.0.
	 */
	private int mGlEsVersion = 0x00020000;
	private boolean mIsHidePreview = false;
	private boolean mIsCloseLocalPreView = false;
	private boolean mIsMicOpne = true;
	private boolean mIsSpeakerOpen = true;
	private boolean mIsCameraOpen = true;
	private boolean mIsSetUpCamera = false;
	private boolean mIsMultConf = false;
	private boolean mIsMultConf2 = false;
	private boolean mLocalIsChair = false;
	private boolean mLastLocalIsChair = false;
	private boolean mIsConfLocked = false;
	private boolean mIsConfMuteAll = false;
	private boolean mIsSignalPicture = false;
	private boolean mIsMemberList = false;
	private boolean mIsHideLayout = false;
	private boolean mIsSecondaryVideoOpen = false;
	private boolean mIsBackrun = false;
	private boolean mIsHaveSecondaryVideo = false;
	private boolean mIsConnectMic = false;
	private boolean mIsSharing = false;
	private boolean mIsLocalBidirectional = true;
	private boolean mIsClickWhiteBoard = false;
	private boolean mIsWhiteBoard = false;
	/**
	 * Both start true because no surface exists before surfaceCreated has been called.
	 */
	private boolean mIsSurfacedestroyed = true;
	private boolean mIsLocalSurfacedestroyed = true;
	private int mIntInviteResult = -1;
	private String mStrInviteNumber = "";
	private int mIntCurrentIsChairStatus = 0;
	private int mIntCurrentIsLockedStatus = 0;
	private AudioManager mAudioManager;
	private Chronometer mConfTimer;
	private TextView mTxtConfLocked;
	private TextView mTxtConfMuteAll;
	private TextView mTxtConfNumber;
	private TextView mTxtPictureCtrl;
	private TextView mTxtBetweenLine;
	private TextView mConfNumTxt;
	private String mConfNumber;
	private String mStrConfPwd;
	private String mHttpURL;
	private ContactsFragmentTab mContactFragment;
	private ImageButton mPreviewBtn;
	private ImageView mInfoReturnConf;
	private RelativeLayout mLayoutInfo;
	private LinearLayout mLayoutStartInfo;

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
	private String mLiveSubject;
	private String mLiveMemmber;
	private String mLiveConfUrl;
	private String mLiveConfPwd;
	private String mLiveHDMainUrl;
	private String mLiveLDMainUrl;
	private String mLiveHDSecondUrl;
	private String mLiveLDSecondUrl;

	private String mNickName = "";
	private String mRealName = "";
	private String mLoginName = "";
	private String mLoginAcconut = "";
	private String mShareContent = "";

	/**
	 * These are Message "what" codes for the same handler and must stay distinct. DECODE_DELAY
	 * sits at 1320, inside the 1302–1328 run, so a new code must not reuse it.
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

	private RemoteCallBack mRemoteCallBack;
	private LocalCallBack mLocalCallBack;
	private LocalUnuseCallBack mLocalUnuseCallBack;
	private ViewGroup.LayoutParams mLocalInLayout;
	public SurfaceHolder mLocalInSurfaceHolder;
	public SurfaceHolder mRemoteSurfaceHolder;
	private int mHalfWidth;
	private int mHalfHeight;

	private CallStatusBrocast mCallStatusBrocast = null;
	private boolean mIsMagicFaceOn = false;

	/**
	 * These static fields keep their values across activity instances. They are not reset when a
	 * new VideoActivity is created.
	 */
	private static int mSensorOrientation = 0;
	private static int mFilterType = 0;
	private static boolean mHasScroll = false;
	private static boolean mIsDoubleTap = false;
	private static boolean mIsSingleTapUp = false;
	/** 是否双击切换显示主/副视频 */
	private boolean mIsDoubleTapSwitchVideoShow = false;

	private OrientationEventListener mScreenOrientationEventListener;

	private CustomEndDialog mEndDialog = null;
	private CustomDialog mHangupDialog = null;
	private ListView listView = null;
	private ViewPager mShareViewPager;
	private GridviewAdapter addPicAdapter;
	private ArrayList<String> desPaths;
	/**
	 * Starts at -1, which is outside any valid list index.
	 */
	private int mCurrentPosition = -1;
	private int mListScorlloPosition = 0;

	private final Timer mTimerGetList = new Timer();
	/**
	 * TimerTask bodies run on the Timer thread, so they only post a message and leave the view
	 * work to mUiHandlerMain on the UI thread. A TimerTask instance can be scheduled only once;
	 * scheduling it again throws IllegalStateException.
	 */
	private TimerTask mTaskGetList = new TimerTask() {
		public void run() {
			// mUiHandlerMain is declared further down, but this field is read only when the task
			// runs, long after construction has set it.
			mUiHandlerMain.sendEmptyMessage(UPDATE_CONF_MEMBER_LIST);
		}
	};

	private final Timer mTimerHideLayout = new Timer();
	/**
	 * Same pattern as mTaskGetList: the timer thread only posts HIDE_UI_LAYOUT, and the handler
	 * changes the views.
	 */
	private TimerTask mTaskHideLayout = new TimerTask() {
		public void run() {
			mUiHandlerMain.sendEmptyMessage(HIDE_UI_LAYOUT);
		}
	};
	private Timer mTimerTerList = null;
	private TimerTask mTimerTerListTask = null;
	private boolean mIsStartTimerTerList = false;
	private ArrayList<ParticipantStatusBase> mMultConfTerminal = new ArrayList<ParticipantStatusBase>();
	private ArrayList<ParticipantStatusBase> mMultConfTerminalLast = null;
	private final Handler mUiHandlerMain = new MyHandler(this);
	private Button mMemberBtn;
	private Button mAudiocallBtn;

	private boolean mIsMeDoLeaveLive = false;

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
	private int mIntCallRate = 0;
	private int mIntRevEncodeBandWidth = 0;
	private int mIntSendEncodeBandWidth = 0;

	private TextView mVSendEncodeBandWidthTxt;
	private int mSecVideoStatus = 0;

	int touchLastX = 0;
	int touchLastY = 0;

	int moveLastX = 0; // 按下手指x轴的位置
	int moveLastY = 0;
	int dx = 0;
	int dy = 0;

	private int mTouchLastX;
	private int mTouchLastY;
	private final int MIN_DISTANCE = 0;
	private int ALIGN_PARENT_LOCATION = 0;
	private int imageNum = 0;
	private int mApplyBfcpFloorResult = -1;

	private Bitmap mSecondVideoBitmap = null;

	private SelectImagesActivity mSelectImgFrg = null;
	private MotionEvent mMotionEvent;

	/**
	 * Runs while the activity object is being constructed, before onCreate, so every view field is
	 * still null at this point.
	 */
	public VideoActivity() {
		initDataListener();
	}

	/**
	 * Hiding also hides mLayoutMore, but showing does not bring it back. mIsHideLayout records the
	 * state that was last applied.
	 */
	private void functionBtnVisible(boolean show) {
		LoggerNative.info(TAG + "  mSurfaceLocalInView onClick mIsHideLayout=" + mIsHideLayout);
		if (!show) {
			mLayoutMediaCtrl.setVisibility(View.GONE);
			mLayoutFunction.setVisibility(View.GONE);
			mLayoutMore.setVisibility(View.GONE);
			mTxtConfNumber.setVisibility(View.GONE);
			mImgLockedStatus.setVisibility(View.GONE);
			// The secondary video button is touched only when secondary video is present, so
			// otherwise its visibility stays as it is.
			if (mIsHaveSecondaryVideo) {
				mSecondVideoBtn.setVisibility(View.GONE);
			}
			mIsHideLayout = true;
		} else {
			mLayoutMediaCtrl.setVisibility(View.VISIBLE);
			mLayoutFunction.setVisibility(View.VISIBLE);
			mTxtConfNumber.setVisibility(View.VISIBLE);
			// The lock icon comes back only when the locked status is exactly 1. Any other value
			// leaves it in whatever state it already had.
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
	 * desPaths stays null until this runs, and GridviewAdapter.getCount reads its size, so this
	 * must run before the adapter is attached. Each call replaces the list and resets imageNum to
	 * 0.
	 */
	private void initGridView() {
		imageNum = 0;
		desPaths = new ArrayList<String>();
	}

	private void initImgStatus() {
		// A missing "micro_phone_mute" entry counts as not muted, so the microphone starts
		// enabled. The native mic state, mIsMicOpne and the icon are always set together in each
		// branch.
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
	 * Every callback only writes a log line. The holder's surface lifecycle triggers no other
	 * action here.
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

	class GridviewAdapter extends PagerAdapter {

		private LayoutInflater inflater = getLayoutInflater();

		@Override
		public int getCount() {
			return desPaths.size();
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = inflater.inflate(R.layout.hor_gird_item_image, container, false);
			ImageView iv_view = (ImageView) view.findViewById(R.id.hor_iv_header);
			String path = desPaths.get(position);
			ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage1080P(path, iv_view);
			// Each page is added at index 0 and the view itself is returned as the page key. That
			// is why isViewFromObject compares by identity and destroyItem can cast the key back
			// to a View.
			container.addView(view, 0);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

	}
}
