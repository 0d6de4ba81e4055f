/*
 * Shows the verification-code step of registration for the phone number passed in the launching
 * intent's extras, and runs a 60-second resend countdown on a button. The countdown timer is
 * created with the activity but only started at the end of initListener, after initView has bound
 * mCountDownBtn, which its callbacks write to. onDestroy cancels the timer. The next-step button
 * forwards the same phone number to RegisterPasswordActivity, while the back arrow, the tips text
 * and the back key close this screen. Like the nickname screen, onCreate opens WelcomeActivity
 * when the app status reports a forced kill.
 */
package com.talletia.truemeet.app.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

/**
 * executes verification code acquisition
 */
public class RegisterVerifyActivity extends BaseActivity {

    public static final String TAG = "RegisterVerifyActivity ";

    private ImageView mIconBackBtn;

    private TextView mVerificationCodeTxt;

    private TextView mTipTxt;

    private EditText mVerificationCodeEdit;

    private Button mNextStepBtn;

    private Button mCountDownBtn;

    /**
     * 60000 ms in total with a tick every 1000 ms, so the button counts down to about one second
     * before onFinish enables it again.
     */
    final MyCountDownTimer  myCountDownTimer = new MyCountDownTimer(60000, 1000);

    /**
     * MyCountDownTimer count down
     */
    private class MyCountDownTimer extends CountDownTimer {
        public MyCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Puts back the resend text and makes the button pressable again; pressing it then
            // restarts the countdown through its click listener.
            mCountDownBtn.setText(R.string.activity_reacquire_verify_num_info);
            mCountDownBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Disabled on each tick so the button can't be pressed while counting; e.g.
            // millisUntilFinished 42730 gives 42730 / 1000 = 42 through integer division and shows
            // "42秒".
            mCountDownBtn.setClickable(false);
            mCountDownBtn.setText(millisUntilFinished / 1000 + "秒");
        }
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_verify);
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            Log.d(TAG, "STATUS_FORCE_KILLED");
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            Intent intentCurrent = new Intent(this, WelcomeActivity.class);
            startActivity(intentCurrent);
            this.finish();
            ServerInfoNative.getSipServerAddress();
        }
        // Paired with finishActivity in onDestroy.
        ActivityManagerUtils.getInstance().addActivity(this);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        // Cancelled before teardown so no later tick or finish callback writes to the button of a
        // destroyed activity.
        myCountDownTimer.cancel();
        super.onDestroy();
        ActivityManagerUtils.getInstance().finishActivity(this);
    }

    private void initView() {
        mIconBackBtn = (ImageView) findViewById(R.id.activity_register_verify_title_arrow);
        mVerificationCodeTxt = (TextView) findViewById(R.id.activity_register_verification_code_hint_txt);
        mVerificationCodeEdit = (EditText) findViewById(R.id.activity_register_verification_code_edittext);
        mNextStepBtn = (Button) findViewById(R.id.activity_register_verify_next_step_button);
        mTipTxt = (TextView) findViewById(R.id.activity_register_verify_tips);
        mCountDownBtn = (Button) findViewById(R.id.activity_register_count_down_button);
        // The launching intent must carry extras; the number is put into the hint string's
        // placeholder through String.format.
        final String phoneNumber = getIntent().getExtras().getString("phoneNumber");
        String recvPhoneNumber = String.format(
                getResources().getString(R.string.activity_send_verify_num_info), phoneNumber);
        mVerificationCodeTxt.setText(recvPhoneNumber);
    }

    private void initListener() {
        mIconBackBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                        RegisterVerifyActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
                    }
                });

        // The tips text works as a second back control, with the same animation as the arrow.
        mTipTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                RegisterVerifyActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        mNextStepBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read again from the intent on each click rather than kept in a field.
                String phoneNumber = getIntent().getExtras().getString("phoneNumber");
                Bundle bundle = new Bundle();
                bundle.putString("phoneNumber", phoneNumber);
                Intent intentCurrent = new Intent(RegisterVerifyActivity.this, RegisterPasswordActivity.class);
                intentCurrent.putExtras(bundle);
                // This activity is not finished, so going back from the password screen returns
                // here.
                startActivity(intentCurrent);
                RegisterVerifyActivity.this.overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
            }
        });

        mCountDownBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the full 60-second countdown again; the button can only be clicked after
                // onFinish, since every tick disables it.
                myCountDownTimer.start();

            }
        });
        // Started right away, so the resend button stays locked for the first minute after the
        // screen opens.
        myCountDownTimer.start();
    }
}
