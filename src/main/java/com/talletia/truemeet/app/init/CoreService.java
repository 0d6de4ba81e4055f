/*
 * Runs as a started Android service that receives call and log-upload events from the native event
 * center and turns them into UI actions. Each listener callback posts a Message to mSipHandler,
 * which runs on the thread that created the service. The handler opens the audio or video
 * conference screen, shows and times out the incoming-call dialog, or shows a toast and resets
 * MainService's call state. Log upload is a chain on a fixed thread pool: the zip runnable reports
 * ZIP_LOG_RESULT, its code 999 starts the FTP upload, and that reports UPLOAD_LOG_RESUTL, which
 * deletes the zip. uploadLog must fill the FTP and zip fields before the runnables read them.
 */
package com.talletia.truemeet.app.init;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.IsAppBackgroundUtil;
import com.talletia.truemeet.android.support.util.SoftKeyboardUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.conf.OrderConfActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppStatusParser;
import com.talletia.truemeet.framework.screen.ScreenState;
import com.talletia.truemeet.framework.util.UploadLogTool;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.customClass.LogServerInfo;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

public class CoreService extends Service implements EventCenterNotifier.IIncomingCallListener,
		EventCenterNotifier.ICallStatusListener, EventCenterNotifier.onUploadLogListener {
	private String TAG = "CoreService" ; 
	/**
	 * Gates only the verbose LoggerNative lines in the handler; toasts, dialogs and state changes
	 * run whether it is true or false.
	 */
	protected boolean debug = true ; 
	
	/**
	 * Taken from the inflated upload layout in uploadLog and passed to the zip routine; the upload
	 * runnable sets it invisible before calling ftpUpload.
	 */
	private ProgressBar mZipProgress ;
	/**
	 * Hold a single space until uploadLog overwrites them from the log server info; the upload
	 * runnable passes them to ftpUpload as they stand at that moment.
	 */
	private String mFtpAdd = " " ;
	private String mFtpPort = " " ;
	private String mFtpUserName = " " ;
	private String mFtpPwd = " " ;
	private String mFtpRemotePath = " " ;
	
	/**
	 * mLogPath + mZipFileName is the full path of the archive, used both by the upload and by the
	 * deletions after upload or cancel.
	 */
	private String mLogPath ;
	private String mZipFileName;
	private String mUsernameStr = "" ;
	private Runnable mZipThread;
	private Runnable mUploadThread;
	/**
	 * Relative directory appended either to external storage or to the app files dir, so it must
	 * begin with a separator for the joined path to be valid.
	 */
	private String strLogPath = CommonConstant.APP_DIR + "logs" + File.separator;
	
	/**
	 * Only one incoming-call timeout is live at a time; all writes go through methods or blocks
	 * synchronized on this instance.
	 */
	public Timer mComCallTimer = null ;
	private String mErrorReadName;
	/**
	 * Private what codes for the log-upload chain. onCallStatus uses the raw status as what, so
	 * call statuses and these codes share one space in mSipHandler's switch.
	 */
	private static final int ZIP_LOG_RESULT = 2651 ;
	private static final int UPLOAD_LOG_RESUTL = 2652 ;
	private static final int USER_MANUAL_CANCEL = 2653 ;
	private static final int CLOSE_LOGING_DIALOG_DELAY = 2654 ;
	
	/**
	 * These String fields share their names with the imported activity classes; in an expression
	 * such as contains(VideoActivity) the simple name resolves to the field, while
	 * VideoActivity.class still names the imported type.
	 */
	private static final String AudioActivity = "AudioActivity" ; 
	private static final String VideoActivity = "VideoActivity" ; 
	private static final String ConfMemberActivity = "ConfMemberActivity" ;
	private static final String PlayerLiveActivity = "PlayerLiveActivity" ;	
	
	private UploadLogTool mUploadLogTool = new UploadLogTool() ; 
	
	/**
	 * Set in onStartCommand, not onCreate, so getCoreService returns null until the service has
	 * received its first start command.
	 */
	private static CoreService mCoreService ;
	public static CoreService getCoreService(){
		return mCoreService ; 
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		LoggerNative.info(TAG + " Service onCreate--->");
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Log.i(TAG, "Service onStart--->");
		super.onStart(intent, startId);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LoggerNative.info(TAG + " onStartCommand--->");
		// Publishes the instance and registers the listeners on every start command; duplicate
		// registration depends on how EventCenterNotifier.addListener treats an existing entry.
		mCoreService = this ; 
		init() ; 
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; the service is only used in started mode.
		return null;
	}

	@Override
	public boolean onUnbind(Intent intent) {
		Log.i(TAG, "Service onUnbind--->");
		return super.onUnbind(intent);
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, "Service onDestroy--->");
		super.onDestroy();
	}
	
	/**
	 * Registers this object for call status, incoming call and log-upload events; until this runs
	 * none of the callbacks below fire.
	 */
	private void init(){
		EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, this);
		EventCenterNotifier.addListener(EventCenterNotifier.IIncomingCallListener.class, this);
		EventCenterNotifier.addListener(EventCenterNotifier.onUploadLogListener.class, this);
	}
		
	@Override
	public void onIncomingCall(int type_, String remoteNumber_,String confId){
		LoggerNative.info(TAG+ ", onIncomingCall Report  type_="+type_+"  remoteNumber_="+remoteNumber_) ;
		if((IsAppBackgroundUtil.isBackground)&&(!ScreenState.isPresent())){
			CallAgentNative.rejectCall(remoteNumber_);
			return;
		}else{
		// obj carries the remote number and arg1 the call type, which the COMING_CALL case copies
		// into MainService.
		Message msg = Message.obtain();
		msg.what = MainService.COMING_CALL ;
		msg.obj = remoteNumber_ ;
		msg.arg1 = type_ ;
		mSipHandler.sendMessage(msg);
		
		}
	}
	

	@Override
	public void onCallStatus(int status_,int cause,String remoteNumber_){
			if(MainService.getServiceInstance().getLiveingStatus()){
				LoggerNative.info(TAG+ "  onCallStatus return ");
				return ;
			}else{
				if (BaseActivity.getActivity().getClass().getName().contains(VideoActivity) || BaseActivity.getActivity().getClass().getName().contains("VideoNoMagicActivity") ||
						BaseActivity.getActivity().getClass().getName().contains(AudioActivity) || BaseActivity.getActivity().getClass().getName().contains(ConfMemberActivity)
						 ||  BaseActivity.getActivity().getClass().getName().contains(PlayerLiveActivity)){
					LoggerNative.info(TAG+ "  onCallStatus,It not is Processe!!!");
					return;
				}else{
				Message msg = Message.obtain();
				// The raw status becomes what and the cause becomes arg1; the handler switches on
				// the status, and case 3 later reads arg1 as the call type.
				msg.what = status_  ;
				msg.obj = remoteNumber_ ;
				msg.arg1 = cause ;
				mSipHandler.sendMessage(msg);
				}
		}
	}
	
	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	private Handler mSipHandler = new Handler(){
		public void handleMessage(android.os.Message msg){
			if(debug){
				LoggerNative.info(TAG+ "   mSipHandler msg.what="+ msg.what);
			}
			switch (msg.what) {
			case 3: // conference connected
				if(debug){
					LoggerNative.info(TAG+"  STATUS_CONF_CONNECTED");
				}
				// Closes the order screen first and clears the public-conference flag, so a later
				// 432 status no longer reopens the password dialog.
				ActivityManagerUtils.getInstance().finishActivityclass(OrderConfActivity.class);
				 MainService.getServiceInstance().setCallPublicConfValue(false);
				// These two config values are read only for the debug log; they do not affect
				// which screen opens.
				int audioConfing = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("is_audio_confing", 0);
				int videoConfing = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("is_video_confing", 0);
				if(debug){
					LoggerNative.info(TAG+ " audioConfing="+ audioConfing +"   videoConfing="+videoConfing);
				}
				// Opens a conference screen only when none is already on top, so a repeated
				// connected status does not stack a second one.
				if (!BaseActivity.getActivity().getClass().getName().contains(VideoActivity) && !BaseActivity.getActivity().getClass().getName().contains("VideoNoMagicActivity") &&
						! BaseActivity.getActivity().getClass().getName().contains(AudioActivity) && !BaseActivity.getActivity().getClass().getName().contains(ConfMemberActivity)&&
						!BaseActivity.getActivity().getClass().getName().contains(PlayerLiveActivity)){
				// Extracts the bare number: "sip:1234@host" gives indexOf("sip:")+4 = 4 and
				// indexOf("@") = 8, so substring(4, 8) = "1234"; "sip:1234" first gets "@"
				// appended and yields the same "1234"; an empty string keeps the previous
				// mConfNumber.
				String number_co = (String)msg.obj;
				if (number_co.contains("sip") &&number_co.contains("@")){
					MainService.getServiceInstance().mConfNumber = number_co.substring(number_co.indexOf("sip:")+4, number_co.indexOf("@"));
				}else if(number_co.contains("sip")){
					number_co=number_co + "@" ;
					MainService.getServiceInstance().mConfNumber=number_co.substring(number_co.indexOf("sip:")+4, number_co.indexOf("@")) ;
				}else if("".equals(number_co)){
					LoggerNative.info(TAG+"  number is null, __confNumber is "+MainService.getServiceInstance().mConfNumber);
				}
				
				// arg1 here is the cause passed to onCallStatus, stored as the call type: 1 opens
				// VideoActivity, 0 opens AudioActivity, and any other value opens no screen but
				// still runs the cleanup below.
				MainService.getServiceInstance().mCallType = msg.arg1 ; 
				if(debug) {
					LoggerNative.info(TAG+"  __confNumber="+MainService.getServiceInstance().mConfNumber + "  mCallType="+MainService.getServiceInstance().mCallType);
				}
				Intent intent = null ; 
				if(MainService.getServiceInstance().mCallType == 1){
					 intent = new Intent(MainService.mContext.getApplicationContext(),VideoActivity.class);
					 intent.putExtra("isMultConf", MainService.getServiceInstance().mIsMultConf) ; 
					 intent.putExtra("confNumber", MainService.getServiceInstance().mConfNumber) ; 
					if(BaseActivity.getActivity() != null){
						LoggerNative.info(TAG+" BaseActivity.getActivity() = " + BaseActivity.getActivity().getClass().getName());
					}
					 BaseActivity.getActivity().startActivity(intent);
				}else if(MainService.getServiceInstance().mCallType == 0){
					intent = new Intent(MainService.mContext.getApplicationContext(),AudioActivity.class);
					 intent.putExtra("isMultConf", MainService.getServiceInstance().mIsMultConf) ; 
					 intent.putExtra("confNumber", MainService.getServiceInstance().mConfNumber) ; 
					 BaseActivity.getActivity().startActivity(intent);
				}
				if(debug){
					LoggerNative.info(TAG+" startActivity VideoActivity 222 mConfNumber="+MainService.getServiceInstance().mConfNumber + "  mCallType="+MainService.getServiceInstance().mCallType);
				}
				// Once connected, the calling dialog and both ring players are stopped whichever
				// screen was opened.
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer(); 
				}else{
				if(debug){
					LoggerNative.info(TAG+"  STATUS_CONF_CONNECTED,It not is Processe!!!");
				}
				}
				break ; 
			// Incoming-call path from onIncomingCall: hides the keyboard, brings the app task to
			// front, then stores type and number in MainService so the timeout case and the dialog
			// can use them.
			case MainService.COMING_CALL: // incoming call
				if(debug){
					LoggerNative.info(TAG + " COMING_CALL ");
				}
				if(SoftKeyboardUtil.isSoftShowing(BaseActivity.getActivity())){
					SoftKeyboardUtil.hideSoftKeyboard(BaseActivity.getActivity());
				 }
				ActivityManager activityManager = (ActivityManager) BaseActivity.getActivity().getSystemService(Context.ACTIVITY_SERVICE);
				// MOVE_TASK_WITH_HOME also brings the home screen behind the task, so leaving the
				// call returns to home rather than to another app.
				activityManager.moveTaskToFront(BaseActivity.getActivity().getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
				MainService.getServiceInstance().mIntComingCallType = msg.arg1;
				 MainService.getServiceInstance().mStrComingNumber = (String) msg.obj ; 
				 // Either auto_answer being true or a pending invite into a multi-party conference
				 // accepts at once with mode 1, skipping ringing, timer and dialog.
				 boolean autoAnswer = ConfigXmlManager.getInstance(MainService.mContext.getApplicationContext()).getValueByName("auto_answer", false) ; 
				 if(autoAnswer){
					 CallAgentNative.acceptCall( MainService.getServiceInstance().mStrComingNumber, 1);
				 }else{
					 
					 if(MainService.getServiceInstance().getIsInvatePeerToMultStatus()){
						 CallAgentNative.acceptCall( MainService.getServiceInstance().mStrComingNumber, 1);
					 }else{
						 // Ringing, the 30-second timeout and the dialog start together; the
						 // COMING_CALL_TIMER case undoes all three.
						 MainService.getServiceInstance().playComingCallRinging();
						 setComingCallTimer(); 
						 MainService.getServiceInstance().showComingCallDialog(BaseActivity.getActivity());
					 }
						 
				 }
				
				break ; 
			// Posted by ComCallTimerTask when nobody answered in 30 seconds: stops ringing, clears
			// the timer, hides the dialog and rejects the number stored by the COMING_CALL case.
			case MainService.COMING_CALL_TIMER: // incoming call not answered in time
				if(debug)LoggerNative.info(TAG+"  COMING_CALL_TIMER");
				MainService.getServiceInstance().cancelComingPlayer();
				cancelComingCallTimer();
				MainService.getServiceInstance().hideComingCallDialog();
				CallAgentNative.rejectCall(MainService.getServiceInstance().mStrComingNumber);
				break ;
			// Shared end-of-call pattern used by most numeric cases: toast the text
			// AppStatusParser gives for the status, clear MainService's calling state, hide its
			// dialog and stop both ring players.
			case 4:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				break;
			case 9:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false);
				MainService.getServiceInstance().hideDialog();
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				break;
			case -1:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false);
				MainService.getServiceInstance().hideDialog();
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				break;
			case 24:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false);
				MainService.getServiceInstance().hideDialog();
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				break;
			
			case 6:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();	
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer(); 
				break;
			case 7:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog();
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				break;
			case 19:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();	
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer(); 
				break;
			case 18:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer(); 
				break;
			// These statuses are ignored without logging; unlisted statuses reach the default
			// branch and are only logged.
			case 0:
			case 1:
			case 2:
				break;
			// Resets call state like the failure cases but shows no toast, and also finishes the
			// current screen when it is a video, audio or member screen; a player screen is left
			// open.
			case 5:
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				if (BaseActivity.getActivity().getClass().getName().contains(VideoActivity) || BaseActivity.getActivity().getClass().getName().contains(AudioActivity)
					       || BaseActivity.getActivity().getClass().getName().contains("VideoNoMagicActivity")
					       || BaseActivity.getActivity().getClass().getName().contains(ConfMemberActivity)){
					       BaseActivity.getActivity().finish();
				}
				break;
			case 38:
				CustomToast.makeText(MainService.mContext, AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();	
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				break ;
			case 21:
				CustomToast.makeText(MainService.mContext, AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();	
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				break;
			case 37:
				CustomToast.makeText(MainService.mContext.getApplicationContext(),AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer(); 
				break;
			case 22:
				CustomToast.makeText(MainService.mContext.getApplicationContext(),AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer(); 
				break;
			// 423 and 78 to 80 only show the toast and leave calling state, dialog and players
			// untouched.
			case 423:
				CustomToast.makeText(MainService.mContext, AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				break ; 
			case 8:
			case 25:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer();
				break ; 
			case 432: // conference password missing or wrong
				
				// With no stored password the toast uses the parser's text for 432; with one it
				// uses password_error_tip. For a public conference either branch also reopens the
				// password dialog so the user can try again.
				String password = MainService.getServiceInstance().mPonitPassword ; 
				if(password == null || password.length() == 0){
					if(MainService.getServiceInstance().isCallPublicConf()){
						CustomToast.makeText(MainService.mContext, AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
						MainService.getServiceInstance().shoPwAlertDialog(BaseActivity.getActivity());
					}else{
						CustomToast.makeText(MainService.mContext, AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
					}
				}else{
					if(MainService.getServiceInstance().isCallPublicConf()){
						CustomToast.makeText(MainService.mContext, R.string.password_error_tip, Toast.LENGTH_SHORT).show();
						MainService.getServiceInstance().shoPwAlertDialog(BaseActivity.getActivity());
					}else{
						CustomToast.makeText(MainService.mContext, R.string.password_error_tip, Toast.LENGTH_SHORT).show();
					}
				}
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer(); 
				break ; 
			case 33:
				CustomToast.makeText(MainService.mContext.getApplicationContext(), AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				MainService.getServiceInstance().setCallingState(false); 
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer(); 
				MainService.getServiceInstance().cancelComingPlayer(); 
				break;
			case 76:
				CustomToast.makeText(MainService.mContext, AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();	
				MainService.getServiceInstance().setCallingState(false);
				MainService.getServiceInstance().hideDialog(); 
				MainService.getServiceInstance().cancelCallPlayer();
				MainService.getServiceInstance().cancelComingPlayer();
				break ;
			case 78:
			case 79:
			case 80:
				CustomToast.makeText(MainService.mContext, AppStatusParser.parseCallStatus(msg.what), Toast.LENGTH_SHORT).show();
				break ;
			// arg1 is the code returned by zipLogMultiDirFile; 1, 2 and 3 are only logged and end
			// the chain with the archive left on disk, and only 999 continues to the upload.
			case ZIP_LOG_RESULT:
				int resultCode = msg.arg1 ;
				LoggerNative.info("ZIP_LOG_RESULT zip resultCode "+resultCode) ; 
				switch (resultCode) {
				case 1:
					LoggerNative.info("ZIP_LOG_RESULT uploadLog resultCode 2131231105");
					break;
				case 2:
					LoggerNative.info("ZIP_LOG_RESULT uploadLog resultCode 2131231104");
					break;
				case 3:
					LoggerNative.info("ZIP_LOG_RESULT: uploadLog User canceled the operation.") ; 
					break;
				case 999:
					Log.i(TAG, "click yes to upload");
					mUploadThread = new Runnable() {
						@Override
						public void run() {
							// Stays 0 if ftpUpload throws, so UPLOAD_LOG_RESUTL still arrives and,
							// since 0 is not 3, the archive is deleted.
							int upresult = 0 ;
							try {
								mZipProgress.setVisibility(View.INVISIBLE);
								upresult = mUploadLogTool.ftpUpload(
										mFtpAdd, mFtpPort, mFtpUserName, mFtpPwd, mFtpRemotePath, mLogPath, mZipFileName);
								LoggerNative.info("ZIP_LOG_RESULT: uploadLog upresult="+upresult) ; 
							} catch (Exception e) {
								e.printStackTrace();
							} 
							LoggerNative.info(TAG+"  uploadresult"+upresult);
							Message msg = Message.obtain() ; 
							msg.what = UPLOAD_LOG_RESUTL ; 
							msg.arg1 = upresult ; 
							mSipHandler.sendMessage(msg) ; 
						}
					};
					// When the factory or pool is unavailable the upload never runs and no
					// UPLOAD_LOG_RESUTL message is posted.
					if(ThreadPoolFactory.getInstance()!= null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null){
						ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(mUploadThread);
					}
					break;
				}
				break;
			case UPLOAD_LOG_RESUTL:
				// Each result except 3 falls through to deletion of the archive, including values
				// not listed in the switch.
				int resultCode2 = msg.arg1 ;
				LoggerNative.info("UPLOAD_LOG_RESUTL resultCode "+resultCode2) ; 
				switch (resultCode2) {
				case 1:
					LoggerNative.info("UPLOAD_LOG_RESUTL resultCode 2131231407");
					break;
				case 2:
					LoggerNative.info("UPLOAD_LOG_RESUTL resultCode 2131231372");
					break ; 
				case 3:
					LoggerNative.info("UPLOAD_LOG_RESUTL: User canceled the operation.") ; 
					// Returns from handleMessage, so a user cancel reported by the upload keeps
					// the archive on disk here.
					return ; 
				case 999:
					LoggerNative.info("UPLOAD_LOG_RESUTL resultCode 2131231374");
					break ; 
				}
				// Deletion is skipped when no zip name was ever set, i.e. uploadLog stopped before
				// naming the archive.
				if( mZipFileName != null && !"".equals(mZipFileName)){
					File f = new File(mLogPath + mZipFileName);
					f.delete() ; 
				}
				break ;
			case USER_MANUAL_CANCEL:
				// Flags the upload tool as cancelled and removes the archive immediately, without
				// waiting for the running zip or upload to report.
				mUploadLogTool.setUserCanceled(true) ; 
				if( mZipFileName != null && !"".equals(mZipFileName)){
					File f = new File(mLogPath + mZipFileName);
					f.delete() ; 
				}
				break ; 

			// Handled only so it does not reach the default log line.
			case CLOSE_LOGING_DIALOG_DELAY:
				break ; 

			default:
				LoggerNative.info(TAG+ "  SipHandler default="+msg.what);
				break;
			}
		}
	};
	
	/**
	 * Cancels and clears the current timer; safe to call when none is set, which
	 * setComingCallTimer relies on.
	 */
	public synchronized void cancelComingCallTimer(){
		if(mComCallTimer != null){
			mComCallTimer.cancel() ;
			mComCallTimer = null ; 
		}
	}
	
	
	/**
	 * Cancels any earlier timer first so only one timeout is pending, then schedules a single run
	 * after 30000 ms, i.e. 30 seconds.
	 */
	public synchronized void setComingCallTimer(){
		cancelComingCallTimer();
		mComCallTimer = new Timer() ; 
		mComCallTimer.schedule(new ComCallTimerTask(mComCallTimer), 30000);
	}
	

	@Override
	public void onUploadLog(int isUpload) {
		Log.d(TAG, "isUpload="+isUpload);
		if(isUpload == 1){
			uploadLog();
		}
	}
	
	/**
	 * Fills the log path, FTP fields and zip name on the calling thread, then zips on the thread
	 * pool; the runnables read these fields, so they must be set before execute.
	 */
	private void uploadLog(){
		if(MainService.getServiceInstance().getLoginStatus()){
			// When logged in, the account value up to "@" becomes the name part of the archive;
			// when logged out, or if the config has no account, "Truemeet" is used.
			mUsernameStr =( StringUtil.subBefortOfLabel(ConfigXmlManager.getInstance(this).getValueByName("truemeet_acount", "Truemeet"),"@"));
		}else{
			mUsernameStr = "Truemeet";
		}
		new AlertDialog.Builder(this);
		// The inflated layout supplies only the ProgressBar handed to the zip routine.
		View  view = LayoutInflater.from(this).inflate(R.layout.dlg_upload_log_progress, null);
		mZipProgress = (ProgressBar)view.findViewById(R.id.upload_progress);
		
		// Uses external storage when it is mounted, otherwise the app's internal files dir, each
		// followed by strLogPath.
		if( Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
			mLogPath = Environment.getExternalStorageDirectory().getAbsolutePath() + strLogPath ; 
			LoggerNative.info(TAG + "uploadLog 内存卡");
		}else{
			mLogPath = getFilesDir().getAbsolutePath() + strLogPath;
			Log.i(TAG, "手机存储");
		}

		// Host, port and remote path are cut from the log server URL with StringUtil helpers; host
		// and port each keep only the text before ":" and "/" respectively.
		LogServerInfo loginfo = ServerInfoNative.getLogServerInfo();
		String strFtpPort;
		String strLog = loginfo.getUrl();
		String strFtpAdd= StringUtil.subAfterNumOfLabel(strLog, 2, "/");
		String strFileName = StringUtil.subAfterNumOfLabel(strLog, 3, "/" );
		strFtpPort = StringUtil.subAfterNumOfLabel(strLog, 2, ":");
		LoggerNative.info(TAG+"mFtpAdd  port=" + strFtpPort);
		// Adds a separator only when endsContainsSlash reports none, so the remote path becomes
		// the URL path followed by vt100 without a doubled slash.
		if(!StringUtil.endsContainsSlash(strFileName)){
			strFileName += File.separator;
		}
		strFileName += "vt100";
		mFtpUserName = loginfo.getUserName();
		mFtpPwd = loginfo.getPwd();
		mFtpAdd = StringUtil.subBefortOfLabel(strFtpAdd, ":");
		mFtpPort = StringUtil.subBefortOfLabel(strFtpPort, "/");
		mFtpRemotePath = strFileName;
		LoggerNative.info(TAG+"  mFtpAdd=" + mFtpAdd + "  mFtpUserName=" + mFtpUserName + "  mFtpRemotePath=" + mFtpRemotePath);
		
		// An empty user name stops the upload before a zip name is set or any runnable starts.
		if(mUsernameStr != null && !"".equals(mUsernameStr)){
		String strVersionName = "";
		try {
			strVersionName = getApplication().getPackageManager().getPackageInfo(getApplication().getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		Date  timeDate = new Date() ; 
		SimpleDateFormat dateFom =  new SimpleDateFormat("yyyyMMddHHmmss")	;
		// Builds names such as VT100_<14-digit yyyyMMddHHmmss time>_<user>_<device
		// model>_Android<OS release>.zip, one per upload because of the time part.
		mZipFileName = "VT100_" + dateFom.format(timeDate) 
				+ "_" + mUsernameStr
				+ "_" + Build.MODEL
				+ "_Android" + Build.VERSION.RELEASE 
				+ ".zip";
		LoggerNative.info(TAG+"uploadLog mZipFileName="+mZipFileName);
		
		mZipThread = new Runnable() {
			@Override
			public void run() {
				// Runs on a pool thread and reports its code to the handler, so the ZIP_LOG_RESULT
				// handling runs back on the handler's thread.
				int resultCode = mUploadLogTool.zipLogMultiDirFile(
						mLogPath, mZipFileName,mZipProgress);
				LoggerNative.info(TAG+ "uploadLog zip resultCode="+resultCode);
				Message msg = Message.obtain() ; 
				msg.what = ZIP_LOG_RESULT ; 
				msg.arg1 = resultCode ; 
				mSipHandler.sendMessage(msg);
			}
		};
		// If the pool is unavailable, nothing is zipped and no result message is posted.
		if(ThreadPoolFactory.getInstance()!= null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null){
			ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(mZipThread);
		}
		}
	} 
		
	/**
	 * Holds the Timer it was scheduled on so that, when it fires, it clears mComCallTimer only if
	 * that field still refers to the same timer.
	 */
	class ComCallTimerTask extends TimerTask{
		private final Timer mTimer;

		ComCallTimerTask(Timer timer){
			mTimer = timer;
		}

		@Override
		public void run() {
			Log.d(TAG, "timer on schedule");
			// Posts the timeout first; the handler's COMING_CALL_TIMER case also calls
			// cancelComingCallTimer, which takes the same lock as the block below.
			Message msg = new Message();
			msg.what = MainService.COMING_CALL_TIMER;
			mSipHandler.sendMessage(msg);
			synchronized (CoreService.this) {
				// The identity check keeps a late-firing task from cancelling a newer timer
				// started by setComingCallTimer in between; locking CoreService.this matches the
				// monitor of the synchronized timer methods.
				if(mComCallTimer != null && mComCallTimer == mTimer){
					mComCallTimer.cancel();
					mComCallTimer = null;
				}
			}
		}		
	}
}
