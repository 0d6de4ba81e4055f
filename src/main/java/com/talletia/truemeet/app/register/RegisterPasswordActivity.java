/*
 * Second step of a sign-up flow. It takes the "phoneNumber" extra from the intent that started it,
 * checks that the typed password is 6 to 10 characters long, and passes both in a bundle to
 * RegisterSetNicknameActivity. Back actions close the screen with a reverse slide.
 */
package com.talletia.truemeet.app.register;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

public class RegisterPasswordActivity extends BaseActivity{
	
	public static final String TAG = "RegisterPasswordActivity  ";
	private ImageView mIconBackBtn;
	private EditText mPasswordEdittext;
	private Button mNextStepBtn;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register_password);
		// finish() only schedules the close, so for a force-killed start the views and listeners
		// below are still set up after the welcome screen is launched.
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
	}
	
	private void initView(){
		mIconBackBtn = (ImageView) findViewById(R.id.activity_register_password_title_arrow);
		mPasswordEdittext = (EditText) findViewById(R.id. activity_register_password_edittext);
		mNextStepBtn = (Button) findViewById(R.id.activity_register_password_next_step_btn);
	}
	
	private void initListener(){
		
		mIconBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.slide_left_in , R.anim.slide_right_out);
			}
		});
		
	
		mNextStepBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The phone number is read from the launching intent on each tap, not kept in a
				// field.
				String phoneNumberTxt = getIntent().getExtras().getString("phoneNumber");
				String pwTxt = mPasswordEdittext.getText().toString();
				// The length bounds are inclusive. Five characters fail the minimum check, 6 to 10
				// pass, and 11 fail the maximum check.
				if(pwTxt.length()<6){
					CustomToast.makeText(RegisterPasswordActivity.this, R.string.activity_validate_password_minlen, Toast.LENGTH_SHORT).show();
					return ;
				}
				if(pwTxt.length()>10){
					CustomToast.makeText(RegisterPasswordActivity.this, R.string.activity_validate_password_maxlen, Toast.LENGTH_SHORT).show();
					return ;
				}
				// The bundle keys are "phoneNumber" and "passWord", with a capital W.
				Bundle bundle = new Bundle();
				bundle.putString("phoneNumber", phoneNumberTxt);
				bundle.putString("passWord", pwTxt);
				Intent intent = new Intent(RegisterPasswordActivity.this,RegisterSetNicknameActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
				// The forward slide mirrors the reverse slide used by the back actions.
				overridePendingTransition(R.anim.slide_right_in , R.anim.slide_left_out);
			}
		});
	}

	@Override
	public void onBackPressed() {
		finish();
		overridePendingTransition(R.anim.slide_left_in , R.anim.slide_right_out);
	}
}
