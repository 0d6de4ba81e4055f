/*
 * Every screen that extends this activity checks, about a second after each resume, whether the
 * clipboard holds a pasted conference or live-stream invitation, and offers a join popup if it
 * does. onResume rebuilds the popup with initPopWindow and queues a delayed message; MyHandler
 * then calls gangUpInvite, which reads the clipboard text, fills the static invite fields and
 * calls showPopWindow. The popup, its views and the parsed invite live in static fields, so all
 * instances share them. The most recently created or resumed instance is published through
 * getActivity(). Each instance records the popup it built so that onDestroy only tears down its
 * own.
 */
package com.talletia.truemeet.app.activitymanager;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.DES;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.android.support.util.SoftKeyboardUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.app.videoLive.PlayerLiveActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Random;

/**
 * Base class for app screens: logs lifecycle calls, keeps the screen size read at creation, offers
 * keyboard helpers and runs the clipboard invite check.
 */
public class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";
    /**
     * Set in onCreate and in onResume, so it names the screen created or resumed most recently; it
     * is never cleared here, including on destroy.
     */
    private static BaseActivity mActivity = null;
    /**
     * Used only as a message code, for posting in onResume and for removing in onDestroy.
     */
    private static final int DELAY_TO_SHOW_DIALOG = 13984;

    protected boolean debug = true;
    /**
     * Shared by every instance; it is replaced each time initPopWindow builds a popup, and nulled
     * in onDestroy only by the instance that built it.
     */
    private static View mViewMenu = null;
    private static PopupWindow mPopupWindowMenu = null;
    private static TextView mTxtMaster;
    private static TextView mTxtLabel;
    private static TextView mTxtSubject = null;
    private static Button mBtnJoinConf = null;
    private static String mStrMaster;
    /**
     * Starts empty and is only overwritten when a new invite has a ^subject^ part, so a subject
     * from an earlier invite can carry over to a later one.
     */
    private static String mStrSubject = "";
    /**
     * Holds the conference number from a *...* part or the password from a #...# part; the join
     * button sends it, trimmed, as the call target.
     */
    private static String mStrCallNumber;

    private static String mLiveConfUrl;
    private static String mLiveHDMainUrl;
    private static String mLiveLDMainUrl;
    private static String mLiveHDSecondUrl;
    private static String mLiveLDSecondUrl;
    /**
     * Only values 1 and 2 lead to any action, in showPopWindow and in the join button;
     * gangUpInvite sets it before it parses the rest of the text.
     */
    private static int mShareType = 0; //0= nothing shared, 1= conference shared, 2= live shared
    /**
     * The decrypted live-share payload, split on commas; it is only used when it has exactly six
     * fields.
     */
    private String[] mLiveInfoList;

    /**
     * Each instance owns its own handler, so onDestroy removes only the invite messages this
     * screen posted.
     */
    private MyHandler mHandler = new MyHandler(this);
    /**
     * The popup this instance built. onDestroy compares it with the shared popup so it never nulls
     * a popup that a newer screen owns.
     */
    private PopupWindow mOwnPopupWindow = null;
    /**
     * Read from MainService in onCreate and stays 0 until then; getHeightPixels and getWidthPixels
     * return these values as stored.
     */
    private int heightPixels = 0;
    private int widthPixels = 0;


    /**
     * Static and holding only a weak reference, so a message still queued does not keep a finished
     * activity from being collected.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseActivity> mActivity;

        public MyHandler(BaseActivity activity) {
            mActivity = new WeakReference<BaseActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DELAY_TO_SHOW_DIALOG:
                    BaseActivity activity = mActivity.get();
                    // The activity may have been collected before the delayed message runs; in
                    // that case the message is dropped.
                    if (activity != null) {
                        activity.gangUpInvite(activity);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Can return a screen that has since been paused or destroyed, because the field is
     * overwritten but never reset.
     */
    public static BaseActivity getActivity() {
        return mActivity;
    }


    /**
     * Returns the first child of the android.R.id.content frame, which is the root of the layout
     * set by the subclass; it needs setContentView to have run first.
     */
    private View getRootView(Activity context) {
        return ((ViewGroup) context.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Builds a new invite popup and makes it the shared one, unless this same instance's popup is
     * still open. Rebuilding inflates new views, so the static text views always point at the
     * newest popup.
     */
    private void initPopWindow() {
        if (mOwnPopupWindow != null) {
            // An invite still shown from before the pause stays for the user to answer.
            if (mOwnPopupWindow == mPopupWindowMenu && mOwnPopupWindow.isShowing()) {
                return;
            }
            // Dismisses only the popup this instance built; a popup owned by another screen stays
            // open.
            mOwnPopupWindow.dismiss();
        }
        mViewMenu = getLayoutInflater().inflate(R.layout.window_layout_copy_invate,null);
        mPopupWindowMenu = new PopupWindow(mViewMenu, ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        mOwnPopupWindow = mPopupWindowMenu;
        // Lets a touch outside the popup close it without joining.
        mPopupWindowMenu.setOutsideTouchable(true);
        mTxtMaster = (TextView) mViewMenu.findViewById(R.id.window_txt_master);
        mTxtLabel = (TextView) mViewMenu.findViewById(R.id.window_txt_invate_labe);
        mTxtSubject = (TextView) mViewMenu.findViewById(R.id.window_txt_invate_subject);
        mBtnJoinConf = (Button) mViewMenu.findViewById(R.id.window_btn_come_to_conference);
        // Joining depends on mShareType at click time. With 1 it places a call: a logged-in user
        // dials the number, and a visitor joins under a generated nickname. With 2 it opens the
        // live player.
        mBtnJoinConf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                if (mShareType == 1) {
                    if (MainService.getServiceInstance().getLoginStatus()){
                        // Both call paths need the static activity for the progress dialog; if it
                        // is null the click does nothing but leaves the popup open.
                        if (mActivity != null){
                            MainService.getServiceInstance().showPointProgressDialog(mActivity);
                            MainService.getServiceInstance().playCallRinging();
                            // audio_conf decides the first argument: true sends 0 and false sends
                            // 1; the setting defaults to false.
                            boolean audioConf = ConfigXmlManager.getInstance(getActivity()).getValueByName("audio_conf", false);
                            LoggerNative.info("BaseActivity call_number=" + mStrCallNumber.toString().trim());
                            Log.d(TAG,"  call_number="+ mStrCallNumber.toString().trim());
                            // The popup closes before the call starts, so a slow call setup does
                            // not leave the invite on screen.
                            showPopWindow(false);
                            MainService.getServiceInstance().unilateralCall(audioConf ? 0 : 1,
                                    mStrCallNumber.toString().trim(), mStrCallNumber.toString().trim(), "",false);
                        }
                    }else {
                        // nextInt(10000) gives 0 to 9999, and % 9001 folds that into 0 to 9000, so
                        // the suffix is 1000 to 10000. For example, 9500 gives 9500 % 9001 = 499,
                        // and 499 + 1000 = 1499.
                        int username = (new Random().nextInt(10000) % 9001) + 1000;
                        String nickname = getResources().getString(R.string.lab_no_user)+String.valueOf(username);
                        if (mActivity != null) {
                            MainService.getServiceInstance().showPointProgressDialog(mActivity);
                            MainService.getServiceInstance().playCallRinging();
                            boolean audioConf = ConfigXmlManager.getInstance(getActivity()).getValueByName("audio_conf", false);
                            LoggerNative.info("BaseActivity call_number=" + mStrCallNumber.toString().trim());
                            Log.d(TAG,"  call_number="+ mStrCallNumber.toString().trim());
                            showPopWindow(false);
                            MainService.getServiceInstance().unilateralCallForVisitor((mStrCallNumber.toString().trim()) ,0,
                                    audioConf ? 0 : 1, nickname, "", "", "");
                        }
                    }
                }
                if (mShareType == 2) {
                    showPopWindow(false);
                    // Passes the six values parsed from the live payload, plus fixed member,
                    // password and share-in extras, to the player screen.
                    Intent intent = new Intent(BaseActivity.this, PlayerLiveActivity.class);
                    intent.putExtra("liveConfUrl", mLiveConfUrl);
                    intent.putExtra("liveMemmber", "0");
                    intent.putExtra("liveHDMainUrl", mLiveHDMainUrl);
                    intent.putExtra("liveLDMainUrl", mLiveLDMainUrl);
                    intent.putExtra("liveHDSecondUrl", mLiveHDSecondUrl);
                    intent.putExtra("liveLDSecondUrl", mLiveLDSecondUrl);
                    intent.putExtra("liveConfPwd", " ");
                    intent.putExtra("liveSubject", mStrSubject);
                    intent.putExtra("liveIsShareIn", true);
                    startActivity(intent);
                }
            }
        });
    }


    /**
     * Looks up methodName, with exactly the given parameter types, on the target's own runtime
     * class only, since getDeclaredMethod skips superclasses. It makes the method accessible and
     * calls it. A null target, a missing method or any error thrown by the call is ignored
     * silently.
     */
    private static void invokeMethodExceptionSafe(Object	target, String	methodName, TypedObject... args)
    {
        if (target == null)
            return;
        try
        {
            // A null varargs array is treated as no arguments, giving zero-length type and value
            // arrays.
            Class[] argTypes= new Class [args == null ? 0:args.length];
            Object[] argObjects= new Object [args == null ? 0:args.length];
            if (args != null)
                for (int i= 0, l= argTypes.length; i < l; i++)
                {
                    // The declared type is used for the lookup rather than getObject().getClass(),
                    // so a null value, such as the null View passed in fixInputMethodManager, can
                    // still be matched.
                    argTypes[i]= args[i].getType();
                    argObjects[i]= args[i].getObject();
                }
            Method method=  target.getClass().getDeclaredMethod(methodName, argTypes);
            method.setAccessible(true);
            method.invoke(target, argObjects);
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Pairs an argument with the parameter type used in the reflective method lookup, because a
     * null value carries no class of its own.
     */
    private static final class TypedObject
    {
        private final Object		object;
        private final Class type;

        public TypedObject(Object object, Class type)
        {
            this.object= object;
            this.type= type;
        }

        Object getObject()
        {
            return object;
        }

        Class getType()
        {
            return type;
        }
    }

    /**
     * Calls clearChildFocus on the parent of the content root, passing the root, through
     * reflection; it does nothing if that method is not declared on the parent's exact class.
     */
    protected void fixInputEventReceiver()
    {
        View focusedView= getRootView(this);
        // getRootView returns null before a layout is set, and then getParent() throws a
        // NullPointerException here.
        invokeMethodExceptionSafe(focusedView.getParent(), "clearChildFocus", new TypedObject(focusedView, View.class));
    }

    /**
     * Calls windowDismissed with this window's token and startGettingWindowFocus with a null View
     * on the input method manager, through reflection; any lookup or call failure is ignored.
     */
    protected void fixInputMethodManager()
    {
        InputMethodManager imm= (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        invokeMethodExceptionSafe(imm, "windowDismissed", new TypedObject(getWindow().getDecorView().getWindowToken(),
                IBinder.class));
        invokeMethodExceptionSafe(imm, "startGettingWindowFocus", new TypedObject(null, View.class));
    }

    /**
     * Does nothing when no view has focus, since there is then no window token to pass.
     */
    protected void hideInputMethod() {
        InputMethodManager imm = (InputMethodManager) getApplicationContext()
                .getSystemService(INPUT_METHOD_SERVICE);
        if (getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 隐藏键盘击空白收起键盘
     */
    protected void hideSoftKeyboard(Activity context) {
        // Same as hideInputMethod but uses the given activity's focus and service rather than this
        // one's application context.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (context.getCurrentFocus() != null) {
            imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), 0);
        }
    }

    /**
     * 底部按钮不隐藏时，键盘弹出判断
     */
    protected boolean isSoftShowing(Activity context) {
        //获取当前屏幕的大小
        int screenHeight = context.getWindow().getDecorView().getHeight();
        //获取View可见区域的bottom
        Rect rect = new Rect();
        // Example: a decor height of 2000, a visible frame bottom of 1200 and a button bar of 0
        // give 800, which is not 0, so the keyboard counts as showing.
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int softKeyboardHeight = SoftKeyboardUtil.getSoftButtonsBarHeight(context);
        // Any nonzero difference counts as showing, including a negative one.
        if ((screenHeight - rect.bottom - softKeyboardHeight) != 0) {
            return true;
        } else {
            return false;
        }
    }



    /**
     * Static, so any code can open or close the shared popup; it does nothing until initPopWindow
     * has built one.
     */
    public static void showPopWindow(boolean show){
        if (mViewMenu != null && mPopupWindowMenu != null) {
            if (show) {
                // The popup is anchored to its own content view; the text is filled after showing,
                // from the fields gangUpInvite has just set.
                mPopupWindowMenu.showAtLocation(mViewMenu, Gravity.CENTER, 0, 0);
                if (mTxtMaster != null){
                    mTxtMaster.setText(mStrMaster);
                }
                if (mShareType == 2){
                    // getActivity() must not be null here; callers in gangUpInvite catch any
                    // exception this throws.
                    mTxtLabel.setText(getActivity().getResources().getString(R.string.invati_you_to_join) + getActivity().getResources().getString(R.string.start_join_live));
                }else if (mShareType == 1){
                    mTxtLabel.setText(getActivity().getResources().getString(R.string.invati_you_to_join) + getActivity().getResources().getString(R.string.start_join_conferconf));
                }
                if (mTxtSubject != null){
                    // An invite without a ^subject^ shows its call number instead; it can show
                    // null if neither was parsed.
                    if (mStrSubject.length() == 0){
                        mTxtSubject.setText(mStrCallNumber);
                    }else{
                        mTxtSubject.setText(mStrSubject);
                    }

                }

            }else{
                mPopupWindowMenu.dismiss();
            }
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Published before super.onCreate so that it is already set while the subclass and
        // LanguageUtil run.
        mActivity = this;
        heightPixels = MainService.getServiceInstance().getScreenHeightDip();
        widthPixels = MainService.getServiceInstance().getScreenWidthDip();
        super.onCreate(savedInstanceState);
        if (this.debug) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                    .toString() + " onCreate");
        }
        // Passes this screen and WelcomeActivity to LanguageUtil; what that check does is decided
        // there.
        LanguageUtil.isLanguageChange(mActivity,WelcomeActivity.class);
    }

    /**
     * Always returns null in this class.
     */
    public HashMap<String, Object> onRetainNonConfigurationChildInstances() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Removes any invite check still pending, so gangUpInvite does not run for a destroyed
        // screen.
        mHandler.removeMessages(DELAY_TO_SHOW_DIALOG);
        if (mOwnPopupWindow != null) {
            mOwnPopupWindow.dismiss();
            // Clears the shared popup only if this instance still owns it; a popup built later by
            // another screen is left alone.
            if (mPopupWindowMenu == mOwnPopupWindow) {
                mPopupWindowMenu = null;
                mViewMenu = null;
            }
            mOwnPopupWindow = null;
        }
        super.onDestroy();
        if (this.debug) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                    .toString() + " onDestroy");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.debug) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                    .toString() + " onPause");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume because another screen's onCreate may have replaced it while this
        // one was in the background.
        mActivity = this;
        if (this.debug) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                    .toString() + " onResume");
        }
        // The popup is rebuilt on every resume so its views belong to this screen's window before
        // any invite is shown.
        initPopWindow();
		// The one-second delay runs the clipboard check after the resume has finished; the handler
		// then calls gangUpInvite with this activity.
		mHandler.sendEmptyMessageDelayed(DELAY_TO_SHOW_DIALOG, 1000);
    }


    /**
     * Reads an invite from the clipboard in stages: it returns early during a call or live
     * session, then classifies the text as live or conference, then extracts the @ or & host, the
     * ^ subject and the number or password. It skips invites whose host matches the logged-in
     * user's real name. For a conference it shows the popup, or a toast when a #password# invite
     * is outside its time window; for a live share it decrypts the payload.
     */
    public void gangUpInvite(Context context){
        //clipboardManager
		if (MainService.getServiceInstance().getCallingState() == true ||
				MainService.getServiceInstance().getLiveingStatus() == true){
			LoggerNative.info("BaseActivity  clipboardManager  is Confing or Liveing return");
			return;
		}
        Log.d(TAG,"gangUpInvite");


        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Returns when the clipboard is empty; only plain-text clips are read after this.
        if (!clipboardManager.hasPrimaryClip()) {
            Log.d(TAG,"clipboardManager noData return");
            return;
        }

        if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
            ClipData cdp = clipboardManager.getPrimaryClip();
            // Only the first item of the clip is read.
            ClipData.Item item = cdp.getItemAt(0);
            if (item == null){
                return;
            }
            if (item.getText() == null){
                return;
            }
            Log.d(TAG,"clipboardManager item is"+item.getText().toString());

            // Live keywords are tested before conference keywords, so text that holds both is
            // treated as a live share. Text with neither returns without touching the clipboard.
            if ((item.getText().toString().contains("直播")) || (item.getText().toString().contains("Live") ||
					(item.getText().toString().contains(getString(R.string.tab_share_live_confing)))) ) {
                mShareType = 2;
                Log.d(TAG,"clipboardManager mShareType 222 is "+mShareType);
            }else if (item.getText().toString().contains("会议") || (item.getText().toString().contains("Conference")
                    || (item.getText().toString().contains("Meeting"))  ||
					(item.getText().toString().contains(getString(R.string.subject_share_confing)) ))) {
                mShareType = 1;
                Log.d(TAG,"clipboardManager mShareType  111 is "+mShareType);
            }else {
                return;
            }

            //@主持人
            if (item.getText() != null){
                String info = item.getText().toString();
                // Takes the text between the first two @ marks. For example, "x@Host@y" gives
                // beginIndex 1; the remainder "Host@y" has its next @ at 4, so the host is "Host".
                int beginIndex = info.indexOf("@");
                Log.d(TAG,"masterFirst="+beginIndex);
                if (beginIndex >= 0){
                    String tempMaster = info.substring(beginIndex+1);
                    int masterSecond = tempMaster.indexOf("@");
                    if (masterSecond >= 0){
                        mStrMaster = tempMaster.substring(0,masterSecond);
                        Log.d(TAG,"clipboardManager master is "+mStrMaster);

                    }
                }
            }

            //&主持人&
            if (item.getText() != null){
                // Same extraction with & marks; when both forms are present, the & result replaces
                // the @ one.
                String info = item.getText().toString();
                int beginIndex = info.indexOf("&");
                Log.d(TAG,"masterFirst="+beginIndex);
                if (beginIndex >= 0){
                    String tempMaster = info.substring(beginIndex+1);
                    int masterSecond = tempMaster.indexOf("&");
                    if (masterSecond >= 0){
                        mStrMaster = tempMaster.substring(0,masterSecond);

                    }
                }
            }

            //^主题^

            if (item.getText() != null){
                String info = item.getText().toString();
                int subjectFirst = info.indexOf("^");
                // Unlike the host checks, this uses > 0, so a ^ at the very start of the text is
                // ignored.
                if (subjectFirst > 0){
                    String temp = info.substring(subjectFirst+1);
                    int subjectSecond = temp.indexOf("^");
                    if (subjectSecond >= 0){
                        mStrSubject = temp.substring(0, subjectSecond);
                        Log.d(TAG,"clipboardManager subject is "+mStrSubject);
                    }
                }
            }

            // Read through MainService.mContext; an empty default never matches a parsed host
            // unless that host is also empty.
            String realName = ConfigXmlManager.getInstance(MainService.mContext)
                    .getValueByName("truemeet_real_name","");
            LoggerNative.info("BaseActivityclipboardManager master is "+mStrMaster);
            LoggerNative.info("BaseActivityclipboardManager realName is "+realName);

            if (MainService.getServiceInstance().getLoginStatus()){
                // Only a logged-in user's own invite is skipped; visitors see every invite.
                if (realName.equals(mStrMaster)){
                    LoggerNative.info("BaseActivity clipboardManager is youself return");
                    return;
                }
            }

            if (mShareType == 1) {
                //*回会议信息
                if (item.getText() != null){
                    String info = item.getText().toString();
                    int subjectFirst = info.indexOf("*");
                    // A * at index 0 is ignored. The number sits between the first two * marks,
                    // for example "join *12345* now" gives "12345".
                    if (subjectFirst > 0){
                        String temp = info.substring(subjectFirst+1);
                        int subjectSecond = temp.indexOf("*");
                        if (subjectSecond >= 0){
                            mStrCallNumber = temp.substring(0,subjectSecond);

                            // Clearing the clipboard keeps the next resume from showing the same
                            // invite again.
                            clipboardManager.setText("");

                            LoggerNative.info("BaseActivity  clipboardManager conference info = "+mStrCallNumber+"  mStrMaster="+mStrMaster
                                    +"  mStrSubject="+mStrSubject+"  realName="+realName);
                            try {
                                showPopWindow(true);
                                LoggerNative.info("BaseActivity  clipboardManager  showPopWindow");
                            }catch (Exception e){
                                Log.d(TAG,"e"+e.toString());
                                LoggerNative.info("BaseActivity  clipboardManager  e"+e.toString());
                            }

                        }
                    }
                }

                //#口令#
                if (item.getText() != null){
                    // Runs even after a *number* was handled, so an invite with both parts uses
                    // the password as the call number and may show the popup a second time.
                    String info = item.getText().toString();
                    int wordFirst = info.indexOf("#");
                    if (wordFirst > 0){
                        String temp = info.substring(wordFirst+1);
                        int wordSecond = temp.indexOf("#");
                        if (wordSecond >= 0){
                            String callWord = temp.substring(0,wordSecond);
                            Log.d(TAG,"clipboardManager口令是"+callWord);
                            mStrCallNumber = callWord;
                            clipboardManager.setText("");


                            boolean isStart = false;
                            if (item.getText() != null){
                                String time = item.getText().toString();
                                Log.d(TAG,"clipboardManager Time111 ="+time);
                                // The time window sits between two % marks. Without a closing %,
                                // timeTemp stays empty, so the check below fails and the toast is
                                // shown.
                                int firstSymin = time.indexOf("%");
                                if (firstSymin > 0){
                                    String timeTemp = "";
                                    String timeConf = time.substring(firstSymin+1);
                                    int secondSymin = timeConf.indexOf("%");
                                    if (secondSymin >= 0){
                                        timeTemp = timeConf.substring(0,secondSymin);
                                        Log.d(TAG,"clipboardManager Time ="+timeTemp);
                                    }
                                    //时间 2017/8/29 09:20:00 - 15:00:00
                                    Calendar cal = Calendar.getInstance();
                                    int year = cal.get(Calendar.YEAR);
                                    int month = cal.get(Calendar.MONTH) + 1;
                                    int day = cal.get(Calendar.DATE);
                                    LoggerNative.info("BaseActivity clipboardManager Time10 当前日期 ="+year+"年"+month+"月"
                                            +day+"日"+cal.get(Calendar.HOUR_OF_DAY)
                                            +":"+cal.get(Calendar.MINUTE)+":"+cal.get(Calendar.SECOND));

                                    String year_month_day_starttime_endtime = timeTemp;

                                    // The expected layout is a date, a start time, a separator and
                                    // an end time, such as "yyyy/M/d 09:20:00 - 15:00:00". The
                                    // limit of 4 keeps the fourth piece whole; any other count
                                    // leaves isStart false.
                                    String[] tempYear = year_month_day_starttime_endtime.split(" ",4);
                                    if (tempYear != null && tempYear.length == 4){
                                        String yearDate = tempYear[0];//2017/8/29
                                        String startTime = tempYear[1];
                                        String endTime = tempYear[3];

                                        Log.d(TAG,"clipboardManager Time 000 yearDate ="+yearDate);
                                        String[] DetailTime = null;
                                        // The date may use dots or slashes; any other separator
                                        // leaves DetailTime null and isStart false.
                                        if (yearDate.contains(".")){
                                            Log.d(TAG,"clipboardManager Time 002 yearDate ="+yearDate);
                                            DetailTime = yearDate.split("\\.",3);
                                        }else if (yearDate.contains("/")){
                                            Log.d(TAG,"clipboardManager Time 111 yearDate ="+yearDate);
                                            DetailTime = yearDate.split("/",3);
                                        }
                                        if (DetailTime != null && DetailTime.length == 3) {
                                            // A date part that is not a number throws
                                            // NumberFormatException, which is not caught in
                                            // gangUpInvite.
                                            int confYear = Integer.parseInt(DetailTime[0]);
                                            int confMon = Integer.parseInt(DetailTime[1]);
                                            int confDate = Integer.parseInt(DetailTime[2]);

                                            LoggerNative.info("BaseActivity  clipboardManager Time9 confYear="+confYear+"  confMon="
                                                    +confMon+"  confDate="+confDate);
                                            // The invite only counts as started on the same
                                            // calendar day; otherwise isStart stays false.
                                            if (confYear == year){
                                                if (confMon == month){
                                                    if (confDate == day){
                                                        //最后判断时分秒,
                                                        String[] temp_startTime = startTime.split(":",3);
                                                        // Only hours and minutes are passed on, so seconds
                                                        // in the time are ignored. For example, 09:20:00
                                                        // gives hour 9 and minute 20.
                                                        int beginHour = Integer.parseInt(temp_startTime[0]);
                                                        int beginMin = Integer.parseInt(temp_startTime[1]);

                                                        String[] temp_endTime = endTime.split(":",3);
                                                        int overHour = Integer.parseInt(temp_endTime[0]);
                                                        int overMin = Integer.parseInt(temp_endTime[1]);

                                                        LoggerNative.info("BaseActivity clipboardManager Time10 beginHour="+beginHour+"  beginMin="+beginMin
                                                                +"  overHour="+overHour+"  overMin="+overMin);
                                                        // Whether the current time falls between the start
                                                        // and end is left to DateFormatUtil.
                                                        isStart = DateFormatUtil.isCurrentInTimeScope(beginHour,beginMin,overHour,overMin);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            LoggerNative.info("BaseActivity clipboardManager Time11 isStart=" + isStart);
                            if (isStart){
                                //*回会议信息
                                LoggerNative.info("BaseActivity  clipboardManager conference info = "+mStrCallNumber+"  mStrMaster="+mStrMaster
                                        +"  mStrSubject="+mStrSubject+"  realName="+realName);
                                try {
                                    showPopWindow(true);
                                    LoggerNative.info("BaseActivity  clipboardManager  showPopWindow");
                                }catch (Exception e){
                                    Log.d(TAG,"e"+e.toString());
                                    LoggerNative.info("BaseActivity  clipboardManager  e"+e.toString());
                                }
                            }else{
                                // Shown when the date or time is missing, badly formed or not
                                // current.
                                CustomToast.makeText(this,R.string.lab_conf_not_start_or_over,Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }

            }else{

                //直播分享
                //*回会议信息
                if (item.getText() != null){
                    String info = item.getText().toString();
                    int subjectFirst = info.indexOf("*");
                    // Example: "*abc*" gives "abc" as the encrypted payload; a * at index 0 is
                    // ignored.
                    if (subjectFirst > 0){
                        String temp = info.substring(subjectFirst+1);
                        int subjectSecond = temp.indexOf("*");
                        if (subjectSecond >= 0){
                            String deinfo = temp.substring(0,subjectSecond);
                            LoggerNative.info("BaseActivity    info = "+deinfo);
                            String upZip;
                            try {
                                // A decryption failure gives an empty string, so no popup is shown
                                // and the clipboard is kept.
                                upZip = DES.decryptDES(deinfo,"CHANGEME");
                            } catch (Exception e) {
                                e.printStackTrace();
                                upZip = "";
                            }
                            LoggerNative.info("BaseActivity  upZip  info = "+upZip.toString());
                            if (upZip != null && upZip.length() != 0){
                                // A limit of -1 keeps trailing empty fields, so a payload with
                                // empty final values still splits into six fields.
                                mLiveInfoList = upZip.split(",",-1);
                                // With any count other than six, the URL fields keep values from
                                // an earlier invite, but the popup below is still shown.
                                if (mLiveInfoList.length == 6){
                                    mLiveConfUrl = mLiveInfoList[0];
                                    mLiveHDMainUrl = mLiveInfoList[1];
                                    mLiveLDMainUrl = mLiveInfoList[2];
                                    mLiveHDSecondUrl = mLiveInfoList[3];
                                    mLiveLDSecondUrl = mLiveInfoList[4];
                                    mLiveConfUrl = mLiveInfoList[5];
                                }

                                // The clipboard is cleared once a payload decrypts to text,
                                // whatever its field count, so the invite is not detected again on
                                // the next resume.
                                clipboardManager.setText("");
                                LoggerNative.info("BaseActivity  clipboardManager info  mLiveConfUrl="+mLiveConfUrl+" mLiveHDMainUrl="+mLiveHDMainUrl+
                                "  mLiveLDMainUrl="+mLiveLDMainUrl+"  mLiveHDSecondUrl="+mLiveHDSecondUrl+"  mLiveLDSecondUrl="+mLiveLDSecondUrl+"  mLiveInfoList.length="+mLiveInfoList.length+"  mStrMaster="+mStrMaster+"  mStrSubject="+mStrSubject
                                +"  realName="+realName);
                                try {
                                    showPopWindow(true);
                                    LoggerNative.info("BaseActivity  clipboardManager  showPopWindow");
                                }catch (Exception e){
                                    Log.d(TAG,"e"+e.toString());
                                    LoggerNative.info("BaseActivity  clipboardManager  e"+e.toString());
                                }
                            }
                        }
                    }
                }

                if (item.getText() != null){
                    String info = item.getText().toString();
                    int wordFirst = info.indexOf("#");
                    // A #password# in a live share only clears the clipboard and shows a toast; no
                    // popup is opened on this path.
                    if (wordFirst > 0){
                        String temp = info.substring(wordFirst+1);
                        int wordSecond = temp.indexOf("#");
                        if (wordSecond >= 0){
                            String callWord = temp.substring(0,wordSecond);
                            Log.d(TAG,"clipboardManager口令是"+callWord);
                            clipboardManager.setText("");
                            CustomToast.makeText(this,R.string.activity_base_conference_notstarted_info,Toast.LENGTH_LONG).show();

                        }
                    }
                }


            }
        }
    }



    @Override
    protected void onStart() {
        super.onStart();
        if (this.debug) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                    .toString() + " onStart");
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (this.debug) {
            Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                    .toString() + " onStop");
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Logs on every configuration change; unlike the other lifecycle hooks, it does not check
        // the debug flag first.
        Log.d(TAG, this.getClass().getName().substring(this.getClass().getName().lastIndexOf(".") + 1)
                .toString() + " onConfigurationChanged");
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Returns the value read from MainService.getScreenHeightDip in onCreate, or 0 before onCreate
     * has run.
     */
    public int getHeightPixels(){
        return heightPixels;
    }

    /**
     * Returns the value read from MainService.getScreenWidthDip in onCreate, or 0 before onCreate
     * has run.
     */
    public int getWidthPixels(){
        return widthPixels;
    }

}
