/*
 * Hosts the enterprise address book as a fragment that places a department-list child fragment in
 * its own frame and turns native call events into UI changes. onCreateView inflates once and
 * caches the root view, reads the server type, wires the incoming-call panel, then calls
 * processPage to put the top-level child into the frame without a back-stack entry.
 * replaceFragment can add entries to the activity's back stack. onBackPressed and
 * specifiedClosePage pop those entries and trim the titles list along with them. Native callbacks
 * from onCallStatus and onIncomingCall become Messages handled by _uiHandlerContacts. Selection
 * helpers reduce a contact uri to its user part and compare it with DataCenterManager's shared
 * lists.
 */
package com.talletia.truemeet.app.main.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.data.EnterpriseAddrBookManagerCenter;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.conf.ConfMemberActivity;
import com.talletia.truemeet.app.conf.OrderConfActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.contact.CustomLinearLayout;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class EnterpriseAddrBookActivity extends Fragment implements EventCenterNotifier.ICallStatusListener,
        EventCenterNotifier.IIncomingCallListener, View.OnTouchListener, OnSelectedContactsChangedListener {

    public static final int mNumPerPage = 100;
    public static final int mPage = 1;
    private String TAG = EnterpriseAddrBookActivity.class.getSimpleName();
    private EnterpriseAddrbookComFragment mComFragment = null;
    private FrameLayout mFragLayout = null;
    /**
     * Returned by reference from getStrs, so callers share this list; this class only removes from
     * it or clears it, in onBackPressed, specifiedClosePage, onCreate and onDestroy.
     */
    private List<String> titles = new ArrayList<String>();
    private LinearLayout mGallery = null;
    private LinearLayout mBottomLayout = null;
    private HorizontalScrollView mHorizontalScrollView = null;
    /**
     * Set from the "mIsShowCheckbox" argument in onCreate and reset in onDestroy; isMaxMember
     * applies the 100-contact limit only while it is true.
     */
    private boolean mIsShowCheckbox = false;
    private boolean mIsCloseAddr = false;
    private OnContactSelectListener mContactorSelectListener;
    public IEnterpriseAddrBookMsgNotify mListener;
    /**
     * Read from the "sip_server_type" config entry in onCreateView, defaulting to 0; a value of 2
     * makes isMaxMember skip the limit.
     */
    private int mIntServerType = 0;
    /**
     * Handed to the child fragment as a serializable argument each time processPage builds it.
     */
    private ArrayList<String> mSelectedContactIds;
    /**
     * Cached so a later onCreateView returns the same view instead of inflating again; onDetach
     * clears it.
     */
    private View mRootView;

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment, so messages run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case EnterpriseAddrBookManagerCenter.MESSSAGE_MS90_LOGIN_MSG:
                    LoggerNative.info(TAG + " MESSSAGE_MS90_LOGIN_MSG begin");
                    dismissProgressBar();
                    // msg.obj must be an Integer result code or the cast throws; 0 loads the
                    // top-level page and any other value only shows an error toast.
                    if ((Integer) msg.obj == 0) {
                        processPage();
                    } else {
                        CustomToast.makeText(getActivity(), R.string.auto_other_error, Toast.LENGTH_SHORT).show();
                    }
                    LoggerNative.info(TAG + " MESSSAGE_MS90_LOGIN_MSG end");
                    break;
            }
        }
    };

    @Override
    public void onSelectedContactsChanged(List<String> selectedContactIds) {
        // The cast requires callers to pass an ArrayList, otherwise it throws ClassCastException;
        // the ids are kept for the next processPage and forwarded at once to the current child, if
        // one exists.
        mSelectedContactIds = (ArrayList<String>) selectedContactIds;
        if (mComFragment != null) {
            mComFragment.onSelectedContactsChanged(selectedContactIds);
        }
    }

    public void setSelectedContactIds(List<String> selectedContactIds) {
        // Only stores the ids, with the same ArrayList requirement as the listener above; they
        // take effect when processPage next builds the child.
        mSelectedContactIds = (ArrayList<String>) selectedContactIds;
    }

    /**
     * Pops the activity's back stack until only position + 1 levels remain; the count is raised by
     * one so the first child, which has no back-stack entry, is counted too. Example in
     * MainActivity: 3 entries give popStack 4; with position 1 the counter is 2, titles shrinks to
     * 2 items and two pops leave one entry. synchronized only serializes calls on this instance.
     */
    public synchronized void specifiedClosePage(int position) {
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        int popStack = mFragmentManager.getBackStackEntryCount() + 1;
        Log.i(TAG, "[EnterpriseAddrBookActivity] popStack count = " + popStack);
        Log.i(TAG, "[EnterpriseAddrBookActivity] position = " + position);
        if (getActivity() instanceof MainActivity) {
            if (mIntServerType == 2) {
                // popStack is at least 1 here, because the back-stack count is never negative.
                if (popStack > 0) {
                    int counter = position + 1;
                    if (titles.size() > 0) {
                        while (counter < titles.size()) {
                            titles.remove(titles.size() - 1);
                        }
                    }
                    while (counter < popStack) {
                        mFragmentManager.popBackStackImmediate();
                        popStack--;
                    }
                }
            } else {
                if (popStack > 0) {
                    int counter = position + 1;
                    if (titles.size() > 0) {
                        while (counter < titles.size()) {
                            titles.remove(titles.size() - 1);
                        }
                    }
                    while (counter < popStack) {
                        mFragmentManager.popBackStackImmediate();
                        popStack--;
                    }
                }
            }
        } else if (getActivity() instanceof OrderConfActivity) {
            if (popStack > 0) {
                int counter = position + 1;
                // The other host activities remove one level before comparing. Example: 3 entries
                // give popStack 3; with position 1 the counter is 2, so one pop leaves 2 entries.
                popStack -= 1;
                if (titles.size() > 0) {
                    while (counter < titles.size()) {
                        titles.remove(titles.size() - 1);
                    }
                }
                while (counter < popStack) {
                    mFragmentManager.popBackStackImmediate();
                    popStack--;
                }
            }
        } else if (getActivity() instanceof ConfMemberActivity) {
            if (popStack > 0) {
                int counter = position + 1;
                popStack -= 1;
                if (titles.size() > 0) {
                    while (counter < titles.size()) {
                        titles.remove(titles.size() - 1);
                    }
                }
                while (counter < popStack) {
                    mFragmentManager.popBackStackImmediate();
                    popStack--;
                }
            }
        } else if (getActivity() instanceof VideoActivity) {
            if (popStack > 0) {
                int counter = position + 1;
                popStack -= 1;
                if (titles.size() > 0) {
                    while (counter < titles.size()) {
                        titles.remove(titles.size() - 1);
                    }
                }
                while (counter < popStack) {
                    mFragmentManager.popBackStackImmediate();
                    popStack--;
                }
            }
        }
    }

    /**
     * Private what code for incoming calls, kept apart from the native status codes that
     * onCallStatus passes through as msg.what.
     */
    private static final int COMING_CALL = 1204;

    /**
     * msg.what is either COMING_CALL or a status code from onCallStatus; for status messages obj
     * holds the remote number and arg1 the call type.
     */
    private Handler _uiHandlerContacts = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoggerNative.info(TAG + " msg.what =" + msg.what);
            switch (msg.what) {
                case COMING_CALL:
                    // Re-enables both buttons, which the click handlers disabled, then hides the
                    // soft keyboard before the panel appears.
                    mAnswerBtn.setClickable(true);
                    mRejectBtn.setClickable(true);
                    if (getActivity().getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // When the "auto_answer" config entry is true, the call is accepted at once
                    // with the stored number and no panel is shown.
                    if (!ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName("auto_answer", false)) {
                        showComingCallDialog();
                    } else {
                        // 自动接听
                        CallAgentNative.acceptCall(mStrComingNumber, 1);
                    }
                    break;
                // Status codes that do not open a call screen each show their own toast and close
                // both the outgoing progress dialog and the incoming panel.
                case -1:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.unknow_tip, Toast.LENGTH_LONG).show();
                    hideComingCallDialog();
                    hideCallProgressDialog();
                    break;
                case 21:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.call_self_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 8:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.sip_server_internal_error, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 9:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.sip_nonexist_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 22:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.conf_user_no_right, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 33:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.conf_user_no_right, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 37:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.sip_local_busy, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 3:
                    // Ignored while MainService reports a call in progress, so no second call
                    // screen is started.
                    if (MainService.getServiceInstance().getCallingState()) {
                        break;
                    }
                    String mTmpNumber = (String) msg.obj;
                    // Extracts the user part between "sip:" and "@". Example: "sip:1001@host"
                    // gives indexOf("sip:") + 4 = 4 and indexOf("@") = 8, so the result is "1001".
                    if (mTmpNumber.contains("sip") && mTmpNumber.contains("@")) {
                        mConfNumber = mTmpNumber.substring(mTmpNumber.indexOf("sip:") + 4, mTmpNumber.indexOf("@"));
                        Log.d(TAG, "  __confNumber=" + mConfNumber);
                    } else if (mTmpNumber.contains("sip")) {
                        // Adding "@" lets the same substring run to the end. Example: "sip:1001"
                        // becomes "sip:1001@" and then "1001".
                        mTmpNumber = mTmpNumber + "@";
                        mConfNumber = mTmpNumber.substring(mTmpNumber.indexOf("sip:") + 4, mTmpNumber.indexOf("@"));
                        Log.d(TAG, "  __confNumber=" + mConfNumber);
                    } else if ("".equals(mTmpNumber)) {
                        LoggerNative.info(TAG + "  number is null, __confNumber is " + mConfNumber);
                    }
                    int mTmpCallType = msg.arg1;
                    LoggerNative.info(TAG + "  __confNumber=" + mConfNumber + "  callType=" + mTmpCallType);
                    // Type 1 opens VideoActivity and type 0 opens AudioActivity; any other type
                    // starts nothing but still closes the dialogs below.
                    if (mTmpCallType == 1) {
                        Intent intent = new Intent(getActivity(), VideoActivity.class);
                        intent.putExtra("isMultConf", mIsMultConf);
                        intent.putExtra("confNumber", mConfNumber);
                        startActivity(intent);
                    } else if (mTmpCallType == 0) {
                        Intent intent = new Intent(getActivity(), AudioActivity.class);
                        intent.putExtra("isMultConf", mIsMultConf);
                        intent.putExtra("confNumber", mConfNumber);
                        startActivity(intent);
                    }
                    Log.d(TAG, " startActivity VideoNoMagicActivity 555 mConfNumber=" + mConfNumber + "  callType="
                            + mTmpCallType);
                    LoggerNative.info(TAG + " startActivity VideoNoMagicActivity 555 mConfNumber=" + mConfNumber
                            + "  callType=" + mTmpCallType);
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 18:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.sipreject_tip, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    // Statuses 18, 4, 6 and 19 clear the flag so that the next status 5 shows no
                    // disconnect toast.
                    mIsHintConfDisconnect = false;
                    break;
                case 4:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.sipbusy_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 6:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.call_timeout, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 7:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.noreachable, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 5:
                    // Status 5 toasts only while the flag is set; otherwise it sets the flag
                    // again. Example: busy (4) then 5 shows only the busy toast, and a later 5
                    // shows the disconnect toast.
                    if (mIsHintConfDisconnect) {
                        CustomToast.makeText(getActivity().getApplicationContext(), R.string.disconnect_tip, Toast.LENGTH_LONG).show();
                    } else {
                        mIsHintConfDisconnect = true;
                    }
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 19:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.sip_call_fail, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 38:
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.video_network_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
            }
        }
    };

    /**
     * Backs the Cancel button of the outgoing-call progress dialog: it hangs up all calls, stops
     * ringback, then closes the dialog.
     */
    class DialogListener implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelCall();
            dialog.cancel();
        }
    }

    private MediaPlayer mDialingMediaPlayer = null;
    private MediaPlayer mComingCallMediaPlayer = null;
    private String mConfNumber = "";
    /**
     * Starts true; see statuses 5, 4, 6, 18 and 19 in _uiHandlerContacts for how it suppresses one
     * disconnect toast.
     */
    private boolean mIsHintConfDisconnect = true;
    private RelativeLayout mComingLayout;
    private ImageButton mAnswerBtn, mRejectBtn;
    private TextView mComingTxt;
    private TextView mShowLetterTxt;
    private ProgressBar mProgressBar = null;
    public ProgressDialog mProgressDialog;
    private boolean mIsMultConf = false;
    /**
     * Incoming call type, stored by onIncomingCall; -1 until a call arrives.
     */
    private int mIntComingCallType = -1;
    /**
     * Raw remote number from onIncomingCall, used as given for accept and reject and trimmed only
     * for display.
     */
    private String mStrComingNumber = "";

    /**
     * Each button disables itself on click so repeated taps send nothing more;
     * hideComingCallDialog or the next COMING_CALL message makes it clickable again.
     */
    private void initListener() {
        mAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " answer mStrComingNumber = " + mStrComingNumber);
                mAnswerBtn.setClickable(false);
                CallAgentNative.acceptCall(mStrComingNumber, 1);
            }
        });
        mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " reject mStrComingNumber = " + mStrComingNumber);
                mRejectBtn.setClickable(false);
                CallAgentNative.rejectCall(mStrComingNumber);
            }
        });
    }

    private void initData() {

    }

    private void initObject() {
        mIsMultConf = false;
        // A new progress dialog is built on each view creation and needs an attached activity.
        mProgressDialog = new ProgressDialog(getActivity());
    }

    private void hideInputMethod() {
        // The window token comes from the activity's focused view; if nothing has focus, the
        // keyboard is left alone.
        InputMethodManager imm = (InputMethodManager) MainService.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (getActivity().getCurrentFocus() != null)
            imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Must run before initListener and the dialog helpers, which use the buttons and texts looked
     * up here inside the incoming-call panel.
     */
    private void initView(View view) {
        mHorizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.frag_enterprise_horizontal_scrollview);
        mGallery = (LinearLayout) view.findViewById(R.id.frag_enterprise_gallery);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.activity_enterprise_bottom_layout);
        mFragLayout = (FrameLayout) view.findViewById(R.id.activity_enterprise_framelayout);

        mProgressBar = (ProgressBar) view.findViewById(R.id.frag_top_progressbar);
        // The top progress bar starts hidden and ignores presses; dismissProgressBar hides it
        // again after the login message.
        mProgressBar.setVisibility(View.INVISIBLE);

        mProgressBar.setPressed(false);
        mProgressBar.setEnabled(false);
        mProgressBar.setClickable(false);

        mComingLayout = (RelativeLayout) view.findViewById(R.id.calling_conf_layout);
        mComingLayout.setVisibility(View.GONE);
        mAnswerBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
        mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);
    }

    /**
     * Builds the top-level child with isTopDepart true and the stored selected ids, gives it a
     * back reference to this fragment, and replaces the frame's content without adding a
     * back-stack entry. Being called again after login swaps in a fresh child.
     */
    private void processPage() {
        mComFragment = EnterpriseAddrbookComFragment.newInstance();
        Bundle bd = new Bundle();
        bd.putBoolean("isTopDepart", true);
        bd.putSerializable("selectedContactIds", mSelectedContactIds);
        mComFragment.setArguments(bd);
        mComFragment.setEnterpriseAddrBookFragment(this);
        replaceFragment(mComFragment, false);
    }

    public void cancelCall() {
        LoggerNative.info(TAG + "cancelCall");
        // All calls are hung up first; ringback is stopped and released only if it is playing at
        // that moment.
        CallAgentNative.hangupAllCall();
        if (mDialingMediaPlayer != null && mDialingMediaPlayer.isPlaying()) {
            mDialingMediaPlayer.stop();
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
    }

    /**
     * Pops all entries but one, leaving the oldest. popBackStack is asynchronous, so the pops take
     * effect later. Example: 3 entries pop 2; 0 or 1 entries pop none.
     */
    public void clearBackPopstack() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        int count = manager.getBackStackEntryCount() - 1;
        for (int index = 0; index < count; index++) {
            manager.popBackStack();
        }
    }

    // 加载fragment
    public void replaceFragment(Fragment fragment, boolean isAddBackStack) {
        // Uses the activity's fragment manager, so entries go to the activity back stack that
        // onBackPressed and specifiedClosePage count. Every child gets the same tag, the child
        // class name string, and commit runs asynchronously.
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        transaction.replace(R.id.activity_enterprise_framelayout, fragment, EnterpriseAddrbookComFragment.class.toString());
        if (isAddBackStack)
            transaction.addToBackStack(null);
        transaction.commit();
    }

    public boolean getbShowCheckBox() {
        return mIsShowCheckbox;
    }

    public List<String> getStrs() {
        return titles;
    }

    public HorizontalScrollView getHorizontalScrollView() {
        return mHorizontalScrollView;
    }

    public LinearLayout getGralleryLayout() {
        return mGallery;
    }

    public CustomLinearLayout getCustomLinearLayout() {
        // Returns a new layout on each call, built with the fragment's current context.
        CustomLinearLayout layout = new CustomLinearLayout(getContext());
        return layout;
    }

    /**
     * Stores the checkbox flag under the key that onCreate reads; Fragment.instantiate builds the
     * instance through its no-argument constructor.
     */
    public static EnterpriseAddrBookActivity newInstance(Context context, boolean isShowCheckbox) {
        Bundle bd = new Bundle();
        bd.putBoolean("mIsShowCheckbox", isShowCheckbox);
        return (EnterpriseAddrBookActivity) EnterpriseAddrBookActivity.instantiate(context, EnterpriseAddrBookActivity.class.getName(), bd);
    }

    /**
     * Returns false after it handles back by popping one entry, and true when the stack is empty
     * so the caller can act. At least one title is always kept.
     */
    public boolean onBackPressed() {
        FragmentManager fg = getActivity().getSupportFragmentManager();
        int count = fg.getBackStackEntryCount();
        LoggerNative.info(TAG + ",[EnterpriseAddrBookActivity]  popStack count = " + count);
        if (count > 0) {
            if (titles.size() > 1) {
                titles.remove(titles.size() - 1);
            }
            fg.popBackStackImmediate();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Server type 2 is never limited. Otherwise, in checkbox mode, 100 or more selected contacts
     * shows a toast and returns true. Example: 99 returns false and 100 returns true.
     */
    public boolean isMaxMember() {
        if (mIntServerType == 2) {
            return false;
        }
        List<CommonContact> mTmpSelectedList = DataCenterManager.newInstance().getSelectedData();
        if (mIsShowCheckbox && mTmpSelectedList.size() >= 100) {
            CustomToast.makeText(getActivity(), R.string.added_contacts_max_number, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    public boolean isContactChecked(PeopleInfo peopleInfo) {
        // The uri is reduced like the incoming number. Example: "sip:2001@domain" drops the first
        // four characters and the part from "@" on, giving "2001", which is then matched against
        // each selected contactId. An empty uri returns false.
        String callNumber = peopleInfo.uri;
        if (!StringUtil.isEmpty(callNumber)) {
            Log.i(TAG, "[EnterpriseAddrBookActivity]  callNumber " + callNumber);
            if (callNumber.contains("sip:")) {
                callNumber = callNumber.substring(4, callNumber.length());
            }
            if (callNumber.contains("@")) {
                callNumber = callNumber.substring(0, callNumber.indexOf("@"));
            }
            List<CommonContact> mTmpSelectedList = DataCenterManager.newInstance().getSelectedData();
            for (CommonContact datas : mTmpSelectedList) {
                if (datas.contactId.equals(callNumber)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void setBottomConfirmButtonEnabled() {

    }

    /**
     * Forwards to the registered listener; with none set, the change is dropped.
     */
    public void onContactSelectChanged(CommonContact object) {
        if (mContactorSelectListener != null) {
            mContactorSelectListener.onContactSelectChanged(object);
        }
    }

    public void setOnContactorSelectListener(OnContactSelectListener listener) {
        this.mContactorSelectListener = listener;
    }

    /**
     * Registered on the root view in onViewCreated; returning true consumes every touch on the
     * root, so it does not reach views behind this fragment.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggerNative.info(TAG + "  onDestroyView");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerNative.info(TAG + ",---onDestroy---");
        // Both players are released whether or not they are playing, unlike the hide helpers,
        // which release only a playing player.
        if (mDialingMediaPlayer != null) {
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
        if (mComingCallMediaPlayer != null) {
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
        if (titles != null) {
            titles.clear();
        }
        mIsShowCheckbox = false;
        mIsCloseAddr = false;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the cache makes a reattached instance inflate a fresh view.
        mRootView = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerNative.info(TAG + ",---onCreate---");
        titles.clear();
        mIsCloseAddr = false;
        // Needs non-null arguments, as set by newInstance; if the key is missing, the current
        // field value is kept.
        mIsShowCheckbox = getArguments().getBoolean("mIsShowCheckbox", mIsShowCheckbox);
        LoggerNative.info("mIsShowCheckbox = " + mIsShowCheckbox);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        LoggerNative.info(TAG + ",---onCreateView---");
        // mRootView 避免重复加载 占用内存过多
        if (mRootView != null) {
            return mRootView;
        }
        // Only a fresh inflate reaches this point. initView must come before initObject and
        // initListener, and processPage runs last once the frame exists.
        mRootView = inflater.inflate(R.layout.fragment_enterprise_tab_coontacst, container, false);
        mIntServerType = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("sip_server_type", 0);
        LoggerNative.info(TAG + " onCreateView  mIntServerType = " + mIntServerType);
        initView(mRootView);
        initObject();
        initListener();
        processPage();
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoggerNative.info("---onViewCreated---");
        view.setOnTouchListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info(TAG + ",---onResume---");
        initData();
        // Hides the keyboard on every resume.
        hideInputMethod();
    }

    public boolean getCloseAddrStatus() {
        return mIsCloseAddr;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    /**
     * Safe to call when no outgoing call is shown: the dialog is dismissed if it exists, and
     * ringback is released only while it plays.
     */
    public void hideCallProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        if (mDialingMediaPlayer != null && mDialingMediaPlayer.isPlaying()) {
            mDialingMediaPlayer.stop();
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
    }

    public void hideComingCallDialog() {
        // Requires initView to have run, since the buttons and panel are used without null checks;
        // it restores clickability and clears the shown number.
        mAnswerBtn.setClickable(true);
        mRejectBtn.setClickable(true);
        mComingLayout.setVisibility(View.GONE);
        mComingTxt.setText("");
        if (mComingCallMediaPlayer != null && mComingCallMediaPlayer.isPlaying()) {
            mComingCallMediaPlayer.stop();
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside taps, so its Cancel button
     * (DialogListener) is the only way to close it from the user side. Ringback is created only
     * when no player exists, and it loops.
     */
    public void showCallProgressDialog() {
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(R.string.dialog_point_calling);
        mProgressDialog.setMessage(getResources().getString(R.string.dialog_mult_calling_msg));
        mProgressDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(getResources().getText(R.string.cancel).toString(), new DialogListener());
        mProgressDialog.show();
        if (mDialingMediaPlayer == null) {
            mDialingMediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.ringback);
            mDialingMediaPlayer.setLooping(true);
            mDialingMediaPlayer.start();
        }
    }

    public void showComingCallDialog() {
        LoggerNative.info(TAG + "  isAppOnForeground() = " + MainService.getServiceInstance().isAppOnForeground());
        // While the app is in the background, its launch intent is started to bring it forward
        // before the panel is shown.
        if (!MainService.getServiceInstance().isAppOnForeground()) {
            Intent intent = getActivity().getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.talletia.truemeet.app");
            getActivity().getApplicationContext().startActivity(intent);
        }
        if (mComingLayout == null) {
            LoggerNative.info("[showComingCallDialog] Calling fail....");
            return;
        }
        mComingLayout.setVisibility(View.VISIBLE);
        String tmpNumber = mStrComingNumber;
        // The number is trimmed the same way as in isContactChecked. Example: "sip:1001@host"
        // shows "1001".
        if (!StringUtil.isEmpty(tmpNumber)) {
            if (tmpNumber.contains("sip:")) {
                tmpNumber = tmpNumber.substring(4, tmpNumber.length());
            }
            if (tmpNumber.contains("@")) {
                tmpNumber = tmpNumber.substring(0, tmpNumber.indexOf("@"));
            }
        }
        LoggerNative.info("[ConfMemberActivity] tmpNumber = " + tmpNumber);
        mComingTxt.setText(tmpNumber == null ? "" : tmpNumber);
        String strFirstLetter = tmpNumber;
        if (!StringUtil.isEmpty(strFirstLetter)) {
            // The panel's letter field shows at most the first two characters. Example: "1001"
            // shows "10".
            if (strFirstLetter.length() > 2) {
                strFirstLetter = strFirstLetter.substring(0, 2);
            }
            mShowLetterTxt.setText(strFirstLetter);
        } else {
            mShowLetterTxt.setText("");
        }
        // Any earlier ringtone is released before a new looping one is created, so only one
        // incoming ringtone player exists.
        if (mComingCallMediaPlayer != null) {
            mComingCallMediaPlayer.release();
        }
        mComingCallMediaPlayer = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.ringin);
        mComingCallMediaPlayer.setLooping(true);
        mComingCallMediaPlayer.start();
    }

    private void dismissProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    @Override
    public void onCallStatus(int status, int type, String number) {
        Log.d(TAG, "CallStatus Report  status_=" + status + " type_=" + type + "  number_=" + number);
        // Copies the status, number and type into a pooled Message so the UI work runs on the
        // handler's thread, not on the thread that called back.
        Message message = Message.obtain();
        message.what = status;
        message.obj = number;
        message.arg1 = type;
        _uiHandlerContacts.sendMessage(message);
    }

    @Override
    public void onIncomingCall(int type, String remoteNumber, String caller) {
        Log.i(TAG, "onIncomingCall Report  type_=" + type + "  remoteNumber_=" + remoteNumber);
        LoggerNative.info("[InitializeActivity] onIncomingCall Report  type_=" + type + "  remoteNumber_=" + remoteNumber);
        // Stores the type and number in fields before posting COMING_CALL, because the handler and
        // the answer and reject buttons read them from there; it also sets "is_active_call" to
        // false in config.
        ConfigXmlManager.getInstance(getActivity()).setValueByName("is_active_call", false);
        mIntComingCallType = type;
        mStrComingNumber = remoteNumber;
        _uiHandlerContacts.sendEmptyMessage(COMING_CALL);
    }

    /**
     * Callback contract installed through setEnterpriseAddrBookMsgNotify and held in the public
     * mListener field.
     */
    public interface IEnterpriseAddrBookMsgNotify {
        boolean onDeleteNotify(int index);

        void searchEditViewNotify(String msg);
    }

    public void setEnterpriseAddrBookMsgNotify(IEnterpriseAddrBookMsgNotify listener) {
        this.mListener = listener;
    }

    public int getServerType() {
        return mIntServerType;
    }

    /**
     * Uses the same uri trimming as isContactChecked, but searches the selecting list and returns
     * the first matching index, or -1 if none matches. Example: "sip:2001@domain" becomes "2001"
     * and, if it matches entry 3, returns 3.
     */
    public int getSelectingContactIndex(PeopleInfo peopleInfo) {
        String callNumber = peopleInfo.uri;
        if (!StringUtil.isEmpty(callNumber)) {
            Log.i(TAG, "[EnterpriseAddrBookActivity]  callNumber " + callNumber);
            if (callNumber.contains("sip:")) {
                callNumber = callNumber.substring(4, callNumber.length());
            }
            if (callNumber.contains("@")) {
                callNumber = callNumber.substring(0, callNumber.indexOf("@"));
            }
        }

        for (int index = 0; index < DataCenterManager.newInstance().getSelectingData().size(); index++) {
            CommonContact data = DataCenterManager.newInstance().getSelectingData().get(index);
            if (data.contactId.equals(callNumber)) {
                return index;
            }
        }
        return -1;
    }

    /**
     * Same as getSelectingContactIndex but searches the selected list; a uri whose trimmed form
     * matches no contactId returns -1.
     */
    public int getSelectedContactIndex(PeopleInfo peopleInfo) {
        String callNumber = peopleInfo.uri;
        if (!StringUtil.isEmpty(callNumber)) {
            Log.i(TAG, "[EnterpriseAddrBookActivity]  callNumber " + callNumber);
            if (callNumber.contains("sip:")) {
                callNumber = callNumber.substring(4, callNumber.length());
            }
            if (callNumber.contains("@")) {
                callNumber = callNumber.substring(0, callNumber.indexOf("@"));
            }
        }

        for (int index = 0; index < DataCenterManager.newInstance().getSelectedData().size(); index++) {
            CommonContact data = DataCenterManager.newInstance().getSelectedData().get(index);
            if (data.contactId.equals(callNumber)) {
                return index;
            }
        }
        return -1;
    }
}
