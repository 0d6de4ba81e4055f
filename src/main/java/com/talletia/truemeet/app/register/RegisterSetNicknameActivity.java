/*
 * Collects a nickname as the last step of registration, using the phone number and password passed
 * in the launching intent's extras. onCreate first checks the app status and opens WelcomeActivity
 * when it reports a forced kill. It then reads the extras, registers with ActivityManagerUtils and
 * wires the views. The finish button reads the nickname and, only when phone number, password and
 * nickname are all non-empty, shows a toast repeating the three values. The back arrow and the
 * back key both close the screen with a slide-out animation.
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
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

/**
 * Activity for user input nick name when register.
 */
public class RegisterSetNicknameActivity extends BaseActivity {

    /**
     * Log tag, also put in front of the messages sent to LoggerNative.
     */
    public static final String TAG = "RegisterSetNicknameActi";

    private ImageView mIconBackBtn;

    private EditText mNicknameEdittext;
    private Button mFinishBtn;
    /**
     * Filled from the extras in onCreate; if the extras carry no such key these stay null, and the
     * finish button then does nothing.
     */
    private String mPhoneNumber = null;
    private String mPassWord = null;
    /**
     * Overwritten from the edit text on every finish click.
     */
    private String mNickName = null;
    @Override
    public void onBackPressed() {
        finish();
        // The custom transition comes after finish() so it replaces the default exit animation;
        // the back arrow uses the same pair.
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_nickname);
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            Log.d(TAG, "STATUS_FORCE_KILLED");
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            Intent intentCurrent = new Intent(this, WelcomeActivity.class);
            startActivity(intentCurrent);
            this.finish();
            ServerInfoNative.getSipServerAddress();
        }
        // The launching intent must carry extras, because getExtras() returns null when it has
        // none and these calls would then throw.
        mPhoneNumber = getIntent().getExtras().getString("phoneNumber");
        mPassWord = getIntent().getExtras().getString("passWord");
        // Paired with finishActivity in onDestroy, so the activity is registered for exactly its
        // own lifetime.
        ActivityManagerUtils.getInstance().addActivity(this);
        initView();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtils.getInstance().finishActivity(this);
    }

    private void initView() {
        mIconBackBtn = (ImageView)findViewById(R.id.activity_register_nickname_title_arrow);

        mNicknameEdittext = (EditText)findViewById(R.id.activity_register_nickname_edittext);
        mFinishBtn = (Button)findViewById(R.id.activity_register_nickname_finishbtn);
    }

    private void initListener() {
        mIconBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                RegisterSetNicknameActivity.this.overridePendingTransition(
                        R.anim.slide_left_in, R.anim.slide_right_out);
            }
        });

        mFinishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNickName = mNicknameEdittext.getText().toString();
                // All three must be non-empty; if any one is empty the click has no visible
                // effect.
                if (!StringUtil.isEmpty(mPhoneNumber)
                        &&!StringUtil.isEmpty(mPassWord)
                        &&!StringUtil.isEmpty(mNickName)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("phoneNumber", mPhoneNumber);
                    bundle.putString("passWord", mPassWord);
                    bundle.putString("nickName", mNickName);
                    // The toast text joins each label string to its value in the order phone
                    // number, password, nickname.
                    CustomToast.makeText(RegisterSetNicknameActivity.this,
                            getString(R.string.success)+ mPhoneNumber+", "
                                    + getString(R.string.pasword)+mPassWord+","
                                    +getString(R.string.nickname)+mNickName, Toast.LENGTH_SHORT).show();;
                }
            }
        });
    }
}
