/*
 * Runs a sign-up form and, on the same screen, handles incoming calls. Sign-up works in two steps:
 * a tap on the verification-code text asks for an SMS code on the UI thread, and the next-step
 * button checks the four fields and then sends the registration on a fixed thread pool, with the
 * result code shown as a toast on the UI thread. Call events from onIncomingCall and onCallStatus
 * become messages for _uiHandlerMain. The handler shows a ringing overlay with a 30-second
 * auto-reject timer, or answers at once, and opens a video or audio screen on status 3.
 * mStrComingNumber, mComCallTimer and mComingCallMediaPlayer are shared by the buttons, the
 * handler and the timer task.
 */
package com.talletia.truemeet.app.register;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.AysncHttpUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.UserAgentNative;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterActivity extends BaseActivity implements EventCenterNotifier.IIncomingCallListener,
		EventCenterNotifier.ICallStatusListener{
	/**
	 * The trailing spaces matter because the tag is also used as a prefix joined to log text in
	 * LoggerNative calls.
	 */
	public static final String TAG = "RegisterActivity  ";
	// 即呼相关对话框
	private RelativeLayout mAllLayout;
	private RelativeLayout mComingLayout = null;
	private TextView mComingTxt = null;
	/**
	 * Stays -1 until onIncomingCall stores the reported call type.
	 */
	private int mIntComingCallType = -1; // 呼叫类型即视频或者音频
	private String mStrComingNumber = ""; // 来电号码
	/**
	 * Passed unchanged as the "isMultConf" extra to the video and audio screens.
	 */
	private boolean mIsMultConf = false;
	/**
	 * Holds the last conference number parsed in the status-3 branch. When a later message carries
	 * an empty number, the previous value is sent again.
	 */
	private String mConfNumber = "";
	private MediaPlayer mComingCallMediaPlayer = null;
	/**
	 * Both codes share Message.what with the raw status values that onCallStatus forwards. They
	 * must therefore not clash with the statuses handled in the switch.
	 */
	private static final int COMING_CALL = 1204;
	private static final int COMING_CALL_TIMER = 1205;
	/**
	 * Holds the one-shot auto-reject timer. It is cancelled and set to null on answer, reject,
	 * hide, timeout and destroy, so at most one is pending.
	 */
	private Timer mComCallTimer = null;
	private ImageButton mAnswerBtn;
	private ImageButton mRejectBtn;

	
	private ImageView mIconBackBtn;
	private TextView mVerificationCodeTxt;
	private EditText mPhoneNumberEd;
	private EditText mVerificationCodeEd;
	private EditText mNickNameEd;
	private EditText mPwEd;
	private Button mNextStepBtn;
	private TextView mTipTxt;
	private TextView mAgreeTips;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// finish() only schedules the close, so the setup below still runs for a force-killed
		// start after the welcome screen is launched.
		if(AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED){
			Log.d(TAG, "STATUS_FORCE_KILLED");
			LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
			startActivity(new Intent(this,WelcomeActivity.class));
			finish();
			ServerInfoNative.getSipServerAddress();
		}
		// Registers this screen with the activity list. onDestroy removes it again.
		ActivityManagerUtils.getInstance().addActivity(this);
		initView();
		initListener();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityManagerUtils.getInstance().finishActivity(this);
		// Cancelling here stops a pending timeout from posting a reject after the screen is gone.
		if( mComCallTimer!= null )
		{
			mComCallTimer.cancel();
			mComCallTimer = null;
		}
		if( mComingCallMediaPlayer != null )
		{
			mComingCallMediaPlayer.release();
			mComingCallMediaPlayer = null;
		}
	}
	
	private void initView(){
		//即呼相关
		mAllLayout = (RelativeLayout) findViewById(R.id.activity_register_all_layout);
		mComingLayout = (RelativeLayout) findViewById(R.id.activity_register_calling_conf_layout);
		// The call overlay stays hidden until showComingCallDialog swaps it in for the form.
		mComingLayout.setVisibility(View.GONE);
		mAnswerBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_accept);
		mRejectBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_reject);
		mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
		
		//注册相关
		mIconBackBtn = (ImageView) findViewById(R.id.activity_register_title_arrow);
		mVerificationCodeTxt =(TextView) findViewById(R.id.activity_register_verification_code);
		mPhoneNumberEd = (EditText) findViewById(R.id.activity_register_phone_number_editText);
		mVerificationCodeEd = (EditText) findViewById(R.id.activity_register_verification_code_editText);
		mNickNameEd = (EditText) findViewById(R.id.activity_register_nick_editText);
		mPwEd = (EditText) findViewById(R.id.activity_register_pw_editText);
		mNextStepBtn = (Button) findViewById(R.id.activity_register_next_step_button);
		mTipTxt = (TextView) findViewById(R.id.activity_register_tips);
		mAgreeTips = (TextView) findViewById(R.id.activity_register_agree_txt);
	}
	
	private void initListener(){
		//即呼相关
		mAnswerBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LoggerNative.info(TAG + " answer mStrComingNumber = "+mStrComingNumber);
				// The auto-reject timer must be cancelled first, or after 30 seconds it would
				// reject the call that was just accepted.
				if( mComCallTimer != null )
				{
					mComCallTimer.cancel();
					mComCallTimer = null;
				}
				CallAgentNative.acceptCall(mStrComingNumber,1);
			}
		});
		mRejectBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				LoggerNative.info(TAG + " reject mStrComingNumber = "+mStrComingNumber);
				if( mComCallTimer != null )
				{
					mComCallTimer.cancel();
					mComCallTimer = null;
				}
				CallAgentNative.rejectCall(mStrComingNumber);
			}
		});
		
		mIconBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in , R.anim.slide_right_out);
			}
		});
		// The tip text acts exactly like the back arrow: it closes the screen with the reverse
		// slide.
		mTipTxt.setOnClickListener(new View.OnClickListener() {
			
			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in , R.anim.slide_right_out);
			}
		});
		
		mVerificationCodeTxt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					// The SMS request is a blocking native call made on the UI thread. A result of
					// 100 gives the success toast, and every other value, 101 included, gives the
					// failure toast.
					String url = AysncHttpUtil.getSmsCodeUri();
					int mSmsCodeResult = UserAgentNative.getSmsCode(mPhoneNumberEd.getText().toString(), url);
					LoggerNative.info(TAG + "   uri = " + url);
					LoggerNative.info(TAG + "   mPhoneNumberEd = " + mPhoneNumberEd.getText().toString());
					LoggerNative.info(TAG + "   mSmsCodeResult = " + mSmsCodeResult);
					if(mSmsCodeResult == 100){
						CustomToast.makeText(MainService.mContext, R.string.register_send_message_success, Toast.LENGTH_SHORT).show();
					}else if(mSmsCodeResult == 101){
						CustomToast.makeText(MainService.mContext, R.string.register_send_message_fail, Toast.LENGTH_SHORT).show();
					}else{
						CustomToast.makeText(MainService.mContext, R.string.register_send_message_fail, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					LoggerNative.error("RegisterActivity    ex info = "+e.getMessage());
				}
			}
		});
		
		mNextStepBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//输入约束层控制
				if(StringUtil.isEmpty(mPhoneNumberEd.getText().toString())){
					CustomToast.makeText(getApplicationContext(), R.string.activity_register_input_telephone, Toast.LENGTH_LONG).show();
					return;
				}
				if(StringUtil.isEmpty(mVerificationCodeEd.getText().toString())){
					CustomToast.makeText(getApplicationContext(), R.string.activity_register_input_pin, Toast.LENGTH_LONG).show();
					return;
				}
				if(StringUtil.isEmpty(mNickNameEd.getText().toString())){
					CustomToast.makeText(getApplicationContext(), R.string.activity_register_input_nickname, Toast.LENGTH_LONG).show();
					return;
				}
				if(StringUtil.isEmpty(mPwEd.getText().toString())){
					CustomToast.makeText(getApplicationContext(), R.string.activity_register_input_pw, Toast.LENGTH_LONG).show();
					return;
				}
				
				// The values are copied into finals on the UI thread, so the worker thread never
				// reads the views.
				final String phoneNumber = mPhoneNumberEd.getText().toString();
				final String nickName = mNickNameEd.getText().toString();
				final String pw = mPwEd.getText().toString();
				final String authCode = mVerificationCodeEd.getText().toString();
				final String url = AysncHttpUtil.getApplyUserUri();
				
				// If no pool is available, the submit ends without any message to the user.
				if(ThreadPoolFactory.getInstance()==null){
					return;
				}
				if(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)==null){
					return;
				}
				ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
					
					@Override
					public void run() {
						// The blocking native register call runs on the pool thread. Its result is
						// then passed back with runOnUiThread, because toasts and finish() must
						// run on the main thread.
						final int mRegisterResult = UserAgentNative.userRegist(phoneNumber, nickName, pw, authCode, url);
						LoggerNative.info(TAG + "   mRegisterResult = " + mRegisterResult);
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								// Only 200 closes the screen. 403, 201, 202, 204 and 209 each show
								// their own message, and any other code, for example 500, falls
								// through to the generic failure toast.
								if(200 == mRegisterResult){
									CustomToast.makeText(getApplicationContext() , R.string.register_apply_account_success, Toast.LENGTH_LONG).show();
									Log.i(TAG, "register success");
									finish();
								}else if(403  == mRegisterResult){
									CustomToast.makeText(getApplicationContext() , R.string.register_authcode_wrong_tip, Toast.LENGTH_LONG).show();
									Log.i(TAG, "register auth_code_error");
								}else if(201  == mRegisterResult){
									CustomToast.makeText(getApplicationContext() , R.string.register_allowed_user_register_number_used_up, Toast.LENGTH_LONG).show();
									Log.i(TAG, "register number_used_up");
								}else if(202  == mRegisterResult){
									CustomToast.makeText(getApplicationContext() , R.string.register_apply_account_exist, Toast.LENGTH_LONG).show();
									Log.i(TAG, "register account_exist");
								}else if(204  == mRegisterResult){
									CustomToast.makeText(getApplicationContext() , R.string.register_enterprise_not_exist, Toast.LENGTH_LONG).show();
									Log.i(TAG, "register enterprise_not_exist");
								}else if(209  == mRegisterResult){
									CustomToast.makeText(getApplicationContext() , R.string.register_overflow_max_num, Toast.LENGTH_LONG).show();
									Log.i(TAG, "register overflow_max_num");
								}else{
									CustomToast.makeText(getApplicationContext() , R.string.register_apply_account_fail, Toast.LENGTH_LONG).show();
									Log.i(TAG, "register apply_account_fail");
								}
							}
						});
							
					}
				});
						
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_left_in , R.anim.slide_right_out);
	}
	
	//即呼view相关
	@Override
	public void onIncomingCall(int type_, String remoteNumber_, String dispName_) {
		Log.i(TAG, "onIncomingCall Report" + "  type_="
				+ type_ + "  remoteNumber_=" + remoteNumber_);
		LoggerNative.info("[InitializeActivity] onIncomingCall Report" + "  type_="
				+ type_ + "  remoteNumber_=" + remoteNumber_);
		// Clears the "is_active_call" setting before the call is handed to the UI thread.
		ConfigXmlManager.getInstance(this).setValueByName(
				"is_active_call", false);
		mIntComingCallType = type_;
		mStrComingNumber = remoteNumber_;
		// The number and type are stored before the message is sent, so the handler reads this
		// call's values.
		_uiHandlerMain.sendEmptyMessage(COMING_CALL);
	}

	/**
	 * Created as a field with the no-argument constructor, so it is bound to the main looper that
	 * builds the activity. Besides the two local codes, Message.what carries the raw call status
	 * from onCallStatus. Most statuses only show a matching toast, 5 also hides the call overlay,
	 * and 3 opens the call screen.
	 */
	private Handler _uiHandlerMain = new Handler(){
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 4:
			CustomToast.makeText(getApplicationContext(),R.string.sipbusy_tip,Toast.LENGTH_LONG).show();
			break;
		case 5:
			CustomToast.makeText(getApplicationContext(),R.string.disconnect_tip,Toast.LENGTH_LONG).show();
			hideComingCallDialog();
			break;
		case 9:
			CustomToast.makeText(getApplicationContext(),R.string.sip_nonexist_tip,Toast.LENGTH_LONG).show();
			break;
		case 18:
			CustomToast.makeText(getApplicationContext(),R.string.sipreject_tip,Toast.LENGTH_SHORT).show();
			break;
		case 8:
			CustomToast.makeText(getApplicationContext(),R.string.sip_server_internal_error,Toast.LENGTH_LONG).show();
			break;
		case 37:
			CustomToast.makeText(getApplicationContext(),R.string.sip_local_busy,Toast.LENGTH_SHORT).show();
			break;
		case 19:
			CustomToast.makeText(getApplicationContext(),R.string.sip_call_fail,Toast.LENGTH_SHORT).show();
			break;
		case 38:
			CustomToast.makeText(getApplicationContext(),R.string.video_network_tip,Toast.LENGTH_LONG).show();
			break;
		case 7:
			CustomToast.makeText(getApplicationContext(),R.string.noreachable,Toast.LENGTH_LONG).show();
			break;
		case 6:
			CustomToast.makeText(getApplicationContext(), R.string.call_timeout, Toast.LENGTH_SHORT).show();
			break;
		case -1:
			CustomToast.makeText(getApplicationContext(), R.string.unknow_tip, Toast.LENGTH_LONG).show();
			break;
		case 33:
			CustomToast.makeText(getApplicationContext(), R.string.conf_no_support_password, Toast.LENGTH_SHORT).show();
			break;
		case 22:
			CustomToast.makeText(getApplicationContext(), R.string.conf_user_no_right, Toast.LENGTH_SHORT).show();
			break;
		case COMING_CALL:
			// The "auto_answer" setting defaults to false. When it is off, the overlay with the
			// ringtone and timer is shown. When it is on, the call is accepted at once with no
			// overlay.
			if( !ConfigXmlManager.getInstance(getApplication())
					.getValueByName("auto_answer", false) )
			{
				showComingCallDialog();
			}
			else
			{
				CallAgentNative.acceptCall(mStrComingNumber,1);
			}
		break;
		// Posted by ComCallTimerTask after 30 seconds without an answer, so an unanswered call is
		// rejected.
		case COMING_CALL_TIMER:
			LoggerNative.info(TAG + "  COMING_CALL_TIMER");
			if( mComCallTimer != null )
			{
				mComCallTimer.cancel();
				mComCallTimer = null;
			}
			CallAgentNative.rejectCall(mStrComingNumber);
		break;
		case 3:
		{
			// This branch does nothing while the service already reports a call in progress.
			if( !MainService.getServiceInstance().getCallingState())
			{
				String number = (String) msg.obj;
				LoggerNative.info(TAG + "  number111=" + number);
				// For example, "sip:8001@host" gives "8001". "sip:8001" has no "@", so one is
				// appended first, and the result is again "8001".
				if( number.contains("sip") && number.contains("@") )
				{
					mConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
					LoggerNative.info(TAG + "  __confNumber=" + mConfNumber );
				}
				else if( number.contains("sip") )
				{
					number += "@";
					mConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
					LoggerNative.info(TAG + "  __confNumber=" + mConfNumber );
				}else if( "".equals(number) ){
					LoggerNative.info(TAG + "  number is null, __confNumber is " + mConfNumber);
				}
				
				// arg1 holds the type from onCallStatus. 1 opens VideoActivity and 0 opens
				// AudioActivity. Any other value opens nothing, but the ringtone is still stopped.
				int callType = msg.arg1;
				LoggerNative.info(TAG + "  __confNumber=" + mConfNumber + "  callType=" + callType);
				if( callType == 1 ) // 视频通话
				{
					Intent intent = new Intent(getApplicationContext(),
							VideoActivity.class);
					intent.putExtra("isMultConf", mIsMultConf);
					intent.putExtra("confNumber", mConfNumber);
					startActivity(intent);
				}
				else if( callType == 0 )
				{
					Intent intent = new Intent(getApplicationContext(),
							AudioActivity.class);
					intent.putExtra("isMultConf", mIsMultConf);
					intent.putExtra("confNumber", mConfNumber);
					startActivity(intent);
				}
				
				Log.d(TAG, " startActivity VideoNoMagicActivity mConfNumber=" + mConfNumber + "  callType=" + callType);
				LoggerNative.info(TAG + " startActivity VideoNoMagicActivity mConfNumber=" + mConfNumber + "  callType=" + callType);
				
				// The player is released only if it is still playing.
				if( mComingCallMediaPlayer != null && mComingCallMediaPlayer.isPlaying() )
				{
					mComingCallMediaPlayer.stop();
					mComingCallMediaPlayer.release();
					mComingCallMediaPlayer = null;
				}
			}
		}
		break;
		default:
			break;
		}
	}
	};

	/**
	 * Swaps the form for the call overlay, starts a looping ringtone and arms the auto-reject. It
	 * returns early if the overlay view was never found.
	 */
	public void showComingCallDialog() {
		if (mComingLayout == null) {
			LoggerNative.info("[showComingCallDialog]" + " Calling fail....");
			return;
		}
		mComingLayout.setVisibility(View.VISIBLE);
		mAllLayout.setVisibility(View.GONE);
		// 实现用户界面
		mComingTxt
				.setText((mStrComingNumber == null) ? "" : mStrComingNumber);
		
		// An older player is released before a new one replaces it, so the rings never overlap.
		if( mComingCallMediaPlayer != null )
		{
			mComingCallMediaPlayer.release();
		}
		mComingCallMediaPlayer = MediaPlayer.create(this, R.raw.ringin);
		mComingCallMediaPlayer.setLooping(true);
		mComingCallMediaPlayer.start();
		
		// Any earlier timer is cancelled before a new one is made, so only one auto-reject is ever
		// pending.
		if( mComCallTimer != null )
		{
			mComCallTimer.cancel();
		}
		mComCallTimer = new Timer();
		// 30000 ms is 30 seconds. The task is given its own timer reference, so it can cancel that
		// timer even after the field has moved on.
		mComCallTimer.schedule(new ComCallTimerTask(mComCallTimer), 30000);// 延时30秒
	}
	
	/**
	 * Restores the form, clears the shown number and stops both the auto-reject timer and the
	 * ringtone.
	 */
	public void hideComingCallDialog() {
		mAllLayout.setVisibility(View.VISIBLE);
		mComingLayout.setVisibility(View.GONE);
		mComingTxt.setText("");
		if( mComCallTimer != null )
		{
			mComCallTimer.cancel();
			mComCallTimer = null;
		}
		//停止铃声
		if( mComingCallMediaPlayer != null && mComingCallMediaPlayer.isPlaying() )
		{
			mComingCallMediaPlayer.stop();
			mComingCallMediaPlayer.release();
			mComingCallMediaPlayer = null;
		}
	}
	
	@Override
	public void onCallStatus(int status_, int type_, String number_) {
		Log.d(TAG, "CallStatus Report " + " status_=" + status_
				+ " type_=" + type_ + "  number_=" + number_);
		Message _uiMessage = Message.obtain();
		_uiMessage.what = status_;
		_uiMessage.obj = number_;
		_uiMessage.arg1 = type_;
		_uiHandlerMain.sendMessage(_uiMessage);
	}
	/**
	 * One-shot task for the incoming-call timeout. It does no UI work itself and only posts
	 * COMING_CALL_TIMER to the main handler.
	 */
	class ComCallTimerTask extends TimerTask
	{
		private final Timer mTimer;

		ComCallTimerTask(Timer timer)
		{
			mTimer = timer;
		}

		@Override
		public void run() {
			Log.d(TAG, "timer on schedule");
			Message msg = new Message();
			msg.what = COMING_CALL_TIMER;
			_uiHandlerMain.sendMessage(msg);
			
			// Cancelling from inside the task lets this run finish and ends the timer thread.
			// The field is cleared on the UI thread when COMING_CALL_TIMER is handled.
			mTimer.cancel();
		}
	}
}
