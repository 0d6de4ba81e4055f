/*
 * Shows the global search screen as a single GlobalSearchFragment, or redirects to WelcomeActivity
 * instead when the app status reports that the process was force killed.
 */
package com.talletia.truemeet.app.contact;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.main.frag.GlobalSearchFragment;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

/**
 * 全局搜索界面
 */
public class GlobalSearchActivity extends BaseActivity {

    public static final String TAG = "GlobalSearchActivity  ";
    /**
     * Set only on the normal onCreate path, so it stays null when the activity redirects and
     * finishes.
     */
    private GlobalSearchFragment mSearchFrg;

    private void initView() {
        mSearchFrg = GlobalSearchFragment.newInstance();
        // Added without a back stack entry, so Back closes the activity rather than leaving the
        // frame empty.
        replaceFragment(R.id.activity_global_search_framelayout, mSearchFrg, false);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        // -1: the app process was force killed
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            Log.d(TAG, "STATUS_FORCE_KILLED");
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            startActivity(new Intent(this, WelcomeActivity.class));
            // finish() does not stop onCreate, so return before initView adds the fragment.
            this.finish();
            ServerInfoNative.getSipServerAddress();
            return;
        }
        initView();
    }

    /**
     * Unlike the contacts screen this swap has no custom animations; the caller chooses the
     * container id and whether Back should undo the change through the back stack.
     */
    public void replaceFragment(int viewId, Fragment fragment, boolean isAddStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(viewId, fragment);
        if (isAddStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();

    }

}
