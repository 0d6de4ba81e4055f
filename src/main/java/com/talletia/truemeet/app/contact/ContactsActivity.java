/*
 * Hosts the contacts screen. On creation it either sends the user back to WelcomeActivity when the
 * app status says the process was force killed, or registers itself with ActivityManagerUtils and
 * shows the add-member container fragment. Fragments then call back into replaceFragment to swap
 * what fills the content_contacts container. onDestroy removes the activity from the same manager
 * it joined in onCreate.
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
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.contact.frag.AddMemberContainerFragment;
import com.talletia.truemeet.app.contact.frag.EnterpriseFragment;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

public class ContactsActivity extends BaseActivity {
    public static final String TAG = "ContactsActivity  ";
    private boolean mIsShowCheckbox = false;
    /**
     * Both fragments are created once in initObject and reused; the enterprise one is shown only
     * through replaceFragment(int).
     */
    private AddMemberContainerFragment mFragmentAddMember = null;
    private EnterpriseFragment mEnterpriseFragment = null;

    private void initListener() {
    }

    private void initObject() {
        mFragmentAddMember = AddMemberContainerFragment.newInstance();
        mEnterpriseFragment = EnterpriseFragment.newInstance();
        // The first fragment is not put on the back stack, so pressing Back from it leaves the
        // activity instead of showing an empty container.
        replaceFragment(mFragmentAddMember, false);
    }

    private void initView() {
    }

    public boolean getbShowCheckBox() {
        return this.mIsShowCheckbox;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contacts);
        // -1: the app process was force killed
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
            Log.d(TAG, "STATUS_FORCE_KILLED");
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            // finish() does not return from onCreate, so return here to skip the registration and
            // fragment setup below.
            startActivity(new Intent(this, WelcomeActivity.class));
            this.finish();
            ServerInfoNative.getSipServerAddress();
            return;
        }
        ActivityManagerUtils.getInstance().addActivity(this);
        initView();
        // The fragments are created after setContentView because replaceFragment targets the
        // content_contacts view from that layout.
        initObject();
        initListener();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityManagerUtils.getInstance().finishActivity(this);
    }

    /**
     * Only the value 1 is acted on: it resets the enterprise fragment's arguments to an empty
     * Bundle and slides it in on the back stack; every other value falls to default and leaves the
     * screen unchanged.
     */
    public void replaceFragment(int enterpriseFragment) {
        Bundle args = new Bundle();
        switch (enterpriseFragment) {
            case 1:
                mEnterpriseFragment.setArguments(args);
                replaceFragment(mEnterpriseFragment, true);
                break;

            default:
                break;
        }

    }

    public void replaceFragment(Fragment fragment, boolean isAddStack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The four animations are enter, exit, pop-enter and pop-exit, so going back reverses the
        // slide direction.
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        transaction.replace(R.id.content_contacts, fragment);
        if (isAddStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();

    }

}
