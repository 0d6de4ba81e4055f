/*
 * Screen where the user enters a phone number to recover a password. On creation, if the app
 * status says the process was force-killed, it opens WelcomeActivity and finishes, yet still
 * registers itself and builds its views. The back arrow, the system back key and Next with
 * non-empty text all close the screen with the same slide animation; empty text only shows a
 * toast. Touching the root layout or leaving the field hides the keyboard.
 */
package com.talletia.truemeet.app.password;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.view.widget.InputMethodRelativeLayout;
import com.talletia.truemeet.android.support.view.widget.InputMethodRelativeLayout.IKeyBoardStateListener;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

public class FindPasswordActivity extends BaseActivity implements OnTouchListener, IKeyBoardStateListener
{
    public static final String TAG = "FindPasswordActivity";
    
    private ImageView mIconBackBtn;
    
    private EditText mPhoneNumberTxt;
    
    private Button __nextStepBtn;
    
    private InputMethodRelativeLayout mAllLayout;
    
    private OnClickListener __iconBackClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            FindPasswordActivity.this.finish();
            overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        }
    };
    
    private OnClickListener __nextClickListener = new OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // Only an exact empty string is rejected, so spaces count as input; a non-empty number
            // just closes the screen without using its value.
            String num = mPhoneNumberTxt.getText().toString();
            if ("".equals(num))
            {
                CustomToast.makeText(FindPasswordActivity.this.getApplicationContext(), R.string.please_input_phone_number,
                    Toast.LENGTH_SHORT).show();
            }
            else
            {
                FindPasswordActivity.this.finish();
                overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
            }
        }
    };
    
    @Override
    public void onBackPressed()
    {
        // Uses the same exit animation as the back arrow so every way out looks alike.
        finish();
        overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_password);
        // -1: the app process was force-killed
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED)
        {
            // The code after this block still runs, so the finishing activity is registered and
            // its views are built as well.
            Log.d(TAG, "STATUS_FORCE_KILLED");
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            ServerInfoNative.getSipServerAddress();
        }
        // Paired with finishActivity in onDestroy, which removes this instance from
        // ActivityManagerUtils again.
        ActivityManagerUtils.getInstance().addActivity(this);
        initView();
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        ActivityManagerUtils.getInstance().finishActivity(this);
    }
    
    private void initView()
    {
        mIconBackBtn = (ImageView)findViewById(R.id.activity_find_password_title_arrow);
        mPhoneNumberTxt = (EditText)findViewById(R.id.activity_find_password_editText);
        __nextStepBtn = (Button)findViewById(R.id.activity_find_password_btn);
        
        mIconBackBtn.setOnClickListener(__iconBackClickListener);
        
        __nextStepBtn.setOnClickListener(__nextClickListener);
        
        mPhoneNumberTxt.setOnFocusChangeListener(new OnFocusChangeListener()
        {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                // The keyboard is hidden only when the field loses focus, not when it gains it.
                if (!hasFocus)
                {
                    hideInputMethod();
                }
            }
        });
        
        mAllLayout = (InputMethodRelativeLayout)findViewById(R.id.activity_find_password_layout);
        // Touches anywhere on the root layout go to onTouch, and keyboard show or hide events go
        // to stateChange.
        mAllLayout.setOnTouchListener(this);
        mAllLayout.setKeyBoardStateListener(this);
    }
    
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        hideInputMethod();
        
        // After hiding the keyboard, the event goes to the activity's own onTouchEvent, and that
        // result is returned as whether the touch was consumed.
        return super.onTouchEvent(event);
    }
    
    /**
     * Keyboard show and hide events, with their heights, are received here and ignored.
     */
    @Override
    public void stateChange(boolean keyBoardShow, int height, int softKeyBoardHeight)
    {
    }
}
