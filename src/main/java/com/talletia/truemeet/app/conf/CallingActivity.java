/*
 * Sets up the full-screen call screen. On creation it marks MainService as in a call, which makes
 * contact rows show checkboxes. It also sets window flags to wake the screen, show over the lock
 * screen and keep the screen on, then inflates the member layout. If the app status reports a
 * forced kill, it starts WelcomeActivity and finishes itself. The other lifecycle overrides only
 * delegate to the base class.
 */
package com.talletia.truemeet.app.conf;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;

import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.truemeet.android.support.app.AppStatusConstant;

public class CallingActivity extends BaseActivity
{
    public static final String TAG = "CallingActivity ";

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The flag is set before any other setup, so contact lists bound after this point show
        // checkboxes.
        MainService.getServiceInstance().setCallingState( true );
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_FULLSCREEN
                        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );
        LoggerNative.info( "CallingActivity " + "  oncreat" );
        setContentView( R.layout.activity_conf_member_layout );
        // -1: the app process was force killed
        if ( AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED )
        {
            LoggerNative.info( "CallingActivity STATUS_FORCE_KILLED" );
            Intent intent = new Intent( CallingActivity.this, WelcomeActivity.class);
            startActivity( intent );
            this.finish();
            // This runs after finish() is requested, and its return value is discarded.
            ServerInfoNative.getSipServerAddress();
        }
    }


    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }


    @Override
    protected void onStop()
    {
        super.onStop();
    }
}
