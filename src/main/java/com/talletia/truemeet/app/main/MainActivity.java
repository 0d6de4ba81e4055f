/*
 * Runs the main screen after login: a four-page tab pager (messages, tasks, contacts, personal
 * page) plus overlay fragments for conference management and search, an incoming-call bar and a
 * settings popup. The activity registers itself for login, logout and network callbacks from the
 * native SDK and forwards each one as a message to loginStatusHandler. That handler, on the main
 * thread, either clears stored credentials and returns to LoginActivity, retries login, or only
 * shows a toast. Network events set marks that logout() later reads to choose the NetworkType
 * passed to the login screen. Credentials are written to ConfigXmlManager in onCreate, then read
 * back by initData, onResume, initMS90 and the re-login task.
 */
package com.talletia.truemeet.app.main;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.data.EnterpriseAddrBookManagerCenter;
import com.talletia.truemeet.android.support.util.IsAppBackgroundUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.android.uilib.view.CustomViewPager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.adapter.MainPagerAdapter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.contact.ContactsActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.login.LoginActivity;
import com.talletia.truemeet.app.main.frag.ConfManagerFragment;
import com.talletia.truemeet.app.main.frag.ContactsFragmentTab;
import com.talletia.truemeet.app.main.frag.GlobalSearchFragment;
import com.talletia.truemeet.app.main.frag.MsgFragment;
import com.talletia.truemeet.app.main.frag.PersonFragment;
import com.talletia.truemeet.app.main.frag.TaskFragment;
import com.talletia.truemeet.app.scancode.ScanCodeActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.AuthAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LiveAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.VTCoreSDKAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;

/**
 * Main tab screen; also the SDK login and logout observer and the network status listener,
 * registered in onCreate and removed in onDestroy.
 */
public class MainActivity extends BaseActivity implements EventCenterNotifier.ILogOutResultListener,
		EventCenterNotifier.ILoginResultListener, NetWorkManager.NetWorkStatusNotify{
	/**
	 * Message codes for loginStatusHandler. onLoginResult maps SDK result values onto the LOGIN*
	 * codes, onLogOutResult posts LOGOUT_SUCCESS, and the network handlers post the two delayed
	 * codes.
	 */
	private static final int DELAY_TO_DISMISS_DIALOG = 1208;
	private static final int LOGINED = 1104;
	private static final int LOGIN_AUTH_FAIL = 1107;
	private static final int LOGIN_FORBID = 1106;
	private static final int LOGIN_OTHER_ERROR = 1105;
	private static final int LOGIN_OVER_TIME = 1109;
	private static final int LOGIN_PASSWORK_ERROR = 1102;
	private static final int LOGIN_SERVER_ERROR = 1108;
	private static final int LOGIN_SUCCESS = 1101;
	private static final int LOGIN_USER_NO_AVAILABLE = 1103;
	private static final int LOGOUT_SUCCESS = 1203;
	private static final int NET_DELAY_TO_LOGIN = 1207;
	private static final int NOT_NET_IN_CALL_DELAY = 1206;
	/**
	 * Used as a log prefix and also sent as the "activity_type" extra when ScanCodeActivity is
	 * started.
	 */
	public static final String TAG = "[MainActivity] ";  //mainTag
	/**
	 * Holds the four tab pages in the order set by initViewPager; the tab click listeners select
	 * pages by that index.
	 */
	private CustomViewPager mViewPager;// CustomerView
	private ArrayList<Fragment> mFragList;// Fragment 集合
	private MainPagerAdapter mMainPagerAdapter;// ViewPager适配器

	private MsgFragment mMsgFragment; // 消息
	private TaskFragment mTaskFragment; //任务
	public ConfManagerFragment mConfManagerFragment; // 会议管理
	private ContactsFragmentTab mContactsFragment; // 通讯录
	private PersonFragment mPersonFragment; // 我的
	private GlobalSearchFragment mSearchFrg; //搜索
	private PopupWindow mPopupWindow;
	/**
	 * Start position of the tab indicator; MyOnPageChangeListener copies it as its zero slot when
	 * it is built.
	 */
	private int mOffset = 0;
	/**
	 * Index of the last selected page, kept by onPageSelected to pick where the indicator
	 * animation starts and whether to refresh.
	 */
	private int mCurrentPage = 0;
	private int mScreenWidht = 0;
	private int mScreenHeight = 0;
	/**
	 * Width of one bottom-bar slot, a fifth of the screen width, set by initScreenParam before the
	 * page listener reads it.
	 */
	private int mBmpW = 0;
	private ImageButton mMsgBtn,mTastBtn,mConfManagerBtn,mContactBtn,mPersonBtn;
	private RelativeLayout mMsgLayout,mTaskLayout,mContactLayout,mPersonLayout;
	private ImageView mSetImg;
	private TextView mComingTxt;
	private TextView mShowLetterTxt;
	private ImageButton mAnswerBtn;
	private ImageButton mRejectBtn;
	/**
	 * Identifier passed to acceptCall or rejectCall when the incoming-call bar is answered or
	 * rejected.
	 */
	private String mStrComingNumber = "";
	private String mSipServerAddr;
	/**
	 * Set by unilateralCall and reset on every onResume; on network loss it decides between ending
	 * a conference and hanging up a call.
	 */
	private boolean mIsMultConf = false;
	/**
	 * onResume re-logs in after a return from the background only while this is false.
	 */
	private boolean mIsHaveComingCall = false;
	/**
	 * Starts true so the first onResume never triggers a background re-login; onResume clears it
	 * at its end.
	 */
	private boolean mIsFirstComingCall = true;
	/**
	 * Conference or call number that network-loss handling passes to endConference or hangupCall.
	 */
	private String mConfNumber = "";
	private RelativeLayout mComingLayout;
	/**
	 * Set by netDisconnetLogout and cleared by a successful login; logout() reads it to stay on
	 * this screen without going to the login page.
	 */
	private boolean mNetwork_Disconnect_mark = false;
	/**
	 * Set by newWorkChange and cleared by a successful login; logout() reads it to send
	 * NetworkType 2 to the login screen.
	 */
	private boolean mNetwork_Change_mark = false;
	/**
	 * Set by newWorkDisconnect so the network-change callback that follows skips a second
	 * teardown.
	 */
	private boolean mIsNetComingDisconnect = false;
	/**
	 * Last result from onLogOutResult; it is stored before LOGOUT_SUCCESS is posted, so logout()
	 * reads it on the main thread.
	 */
	private int mLogoutStatus = 0;
	/**
	 * Cancelled and cleared on answer, reject and onDestroy.
	 */
	private Timer mComCallTimer = null;

	/**
	 * Snapshot of the stored account and password, refreshed in onResume and netDisconnetLogout;
	 * LoginAsyncTask reads these fields to log in again.
	 */
	private String mNetConnectLoginUser = "";
	private String mNetConnectLoginPwd = "";

    // 清除登录信息并跳转至登录界面
    private void clearLoginInfo(Bundle bundle){
        ConfigXmlManager.getInstance(this).setValueByName("truemeet_password", "");
        ConfigXmlManager.getInstance(getApplication()).setValueByName("auto_login", false);
        Intent itLogin  = new Intent(MainActivity.this, LoginActivity.class);
        itLogin.putExtras(bundle);
        startActivity(itLogin);
        ActivityManagerUtils.getInstance().exit(false);
        MainActivity.this.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_right_out);
        LoggerNative.info("[MainActivity]   logout end");
    }

	// 退出登录
    private void exitLogin(){
        if (MainService.getServiceInstance().getLoginStatus()) {
            AuthAgentNative.logout(true);
            MainService.getServiceInstance().setLoginStatus(false);
        }
    }

	// 根据登出状态码与网络标记处理登出
	private void logout() {
		// The default 3 is the value kept by the status-3 branch; every other branch that reaches
		// the login screen overwrites it.
		int networkType = 3;
		LoggerNative.info(TAG + "logout status = " + mLogoutStatus + "   NetDisconnectMark = "
				+ mNetwork_Disconnect_mark + "  NetChangeMark=" + mNetwork_Change_mark);
		// Checked in order: status 0 with both marks set goes into the disconnect branch, because
		// that branch is tested before the change branch.
		if (mLogoutStatus == 0 && !mNetwork_Disconnect_mark && !mNetwork_Change_mark) {
			LoggerNative.info(TAG + "logout_success ");
			MainService.getServiceInstance().setLoginStatus(false);
			networkType = 0;
		} else if (mLogoutStatus == 0 && mNetwork_Disconnect_mark) {
			mNetwork_Disconnect_mark = false;
			MainService.getServiceInstance().setLoginStatus(false);
			LoggerNative.info(TAG + "network_disconnect ");
			return;
		} else if (mLogoutStatus == 0 && mNetwork_Change_mark) {
			mNetwork_Change_mark = false;
			MainService.getServiceInstance().setLoginStatus(false);
			networkType = 2;
			LoggerNative.info(TAG + "mNetwork_Change_mark ");
		} else if (3 == mLogoutStatus && !mNetwork_Disconnect_mark && !mNetwork_Change_mark) {
			CustomToast.makeText(this, R.string.account_register_in_other_places, Toast.LENGTH_SHORT).show();
			LoggerNative.info(TAG + "account_register_in_other_places ");
			MainService.getServiceInstance().setLoginStatus(false);
		} else if (408 == mLogoutStatus && !mNetwork_Disconnect_mark && !mNetwork_Change_mark) {
			CustomToast.makeText(this, R.string.logout_code_408, Toast.LENGTH_SHORT).show();
			networkType = 4;
			LoggerNative.info(TAG + " 408 == mLogoutStatus ");
			MainService.getServiceInstance().setLoginStatus(false);
		} else if (400 == mLogoutStatus || 444 == mLogoutStatus) {
			CustomToast.makeText(this, R.string.logout_code_400, Toast.LENGTH_SHORT).show();
			networkType = 5;
			LoggerNative.info(TAG + " 400 == mLogoutStatus || 444 == mLogoutStatus");
			MainService.getServiceInstance().setLoginStatus(false);
		} else if (402 == mLogoutStatus) {
			CustomToast.makeText(this, R.string.logout_code_402, Toast.LENGTH_SHORT).show();
			networkType = 6;
			LoggerNative.info(TAG + " 402 == mLogoutStatus ");
			MainService.getServiceInstance().setLoginStatus(false);
		} else if (404 == mLogoutStatus) {
			CustomToast.makeText(this, R.string.logout_code_404, Toast.LENGTH_SHORT).show();
			networkType = 7;
			LoggerNative.info(TAG + " 404 == mLogoutStatus ");
			MainService.getServiceInstance().setLoginStatus(false);
		} else {
			mLogoutStatus = 0;
			mNetwork_Disconnect_mark = false;
			mNetwork_Change_mark = false;
			LoggerNative.info(TAG + "logout fail ");
			return;
		}
		Bundle bundle = new Bundle();
		// NetworkType reaches the login screen only when the app is in the background; in the
		// foreground it is always 0. For example, 408 gives 4 in the background but 0 in the
		// foreground.
		bundle.putInt("NetworkType", IsAppBackgroundUtil.isApplicationInForeground() ? 0 : networkType);
		clearLoginInfo(bundle);
	}

	public static MainActivity mInstance = null;
	public static int mIntServerType = 0;

	/**
	 * Wires the tab rows to pager indices 0 to 3, in the same order as mFragList. The settings
	 * image toggles the popup, and the conference-manager button shows its fragment over the whole
	 * layout instead of as a pager page.
	 */
	private void initListener() {
		
		mMsgLayout.setOnClickListener(new MyOnClickListener(0));
		mTaskLayout.setOnClickListener(new MyOnClickListener(1));
		mContactLayout.setOnClickListener(new MyOnClickListener(2));
		mPersonLayout.setOnClickListener(new MyOnClickListener(3));
		mSetImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(v);
			}
		});

		mConfManagerBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Added to the back stack, so onBackPressed pops this overlay before it moves the
				// task to the background.
				replaceFragment(R.id.activity_main_all_layout,mConfManagerFragment,true);
			}
		});
		mAnswerBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LoggerNative.info(TAG + " answer mStrComingNumber = "+mStrComingNumber);
				// The pending incoming-call timer is cancelled and dropped before the call is
				// answered, so it cannot fire after the call is handled.
				if(mComCallTimer != null){
					mComCallTimer.cancel();
					mComCallTimer = null;
				}
				// Blocks a second tap from sending a second acceptCall for the same call.
				mAnswerBtn.setClickable(false);
				CallAgentNative.acceptCall(mStrComingNumber, 1);
				mIsHaveComingCall = false;
			}
		});
		mRejectBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				LoggerNative.info(TAG + " reject mStrComingNumber = "+mStrComingNumber); 
				if(mComCallTimer != null){
					mComCallTimer.cancel();
					mComCallTimer = null;
				}
				// Same guard for reject, so rejectCall is sent only once per tap sequence.
				mRejectBtn.setClickable(false);
				CallAgentNative.rejectCall(mStrComingNumber);
				mIsHaveComingCall = false;
			}
		});
	}

	/**
	 * Tab click listener that stores a fixed page index and selects that page.
	 */
	public class MyOnClickListener implements View.OnClickListener {

		private int index = 0;

		public MyOnClickListener(int index) {
			this.index = index;
		}

		@Override
		public void onClick(View v) {
			mViewPager.setCurrentItem(index);
		}
	}
	
	// ViewPager 滑动切换的监听
	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		// offset 默认Bar的偏移量
		//int one 或 two 或 three 底部Bar的单位偏移量
		int zero = mOffset;
		int one = mBmpW;
		int two = mBmpW * 2;
		int three = mBmpW * 3;

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		// Page切换
		@Override
		public void onPageSelected(int position) {
			// 先回复Bar正常图片状态
			mMsgBtn.setBackgroundResource(R.mipmap.activity_main_nav_message_normal);
			mTastBtn.setBackgroundResource(R.mipmap.activity_main_nav_truemeet_normal);
			mContactBtn.setBackgroundResource(R.mipmap.activity_main_nav_addressbook_normal);
			mPersonBtn.setBackgroundResource(R.mipmap.activity_main_nav_mine_normal);
			
			Animation animation = null;
			// The previous index must be saved before mCurrentPage is overwritten below, because
			// the refresh check compares the two.
			int lastItemInd = mCurrentPage;  //记录上一次Index
			// Each case builds a translation from the previous tab's slot to the new one. A jump
			// with no matching case leaves the animation null.
			switch (position) {
				case 0:  //切换到Msg
					LoggerNative.info(TAG + " Msg Page");
					if (mCurrentPage == 1) {
						animation = new TranslateAnimation(one, zero, 0, 0);
					} else if (mCurrentPage == 2) {
						animation = new TranslateAnimation(two, zero, 0, 0);
					} 
					
					mMsgBtn.setBackgroundResource(R.mipmap.activity_main_nav_message_active);
					break;
				case 1: // 切换到Truemeet
					LoggerNative.info(TAG + " Truemeet Page");
					if (mCurrentPage == 0) {
						animation = new TranslateAnimation(zero, one, 0, 0);
					} else if (mCurrentPage == 2) {
						animation = new TranslateAnimation(two, one, 0, 0);
					} 
					mTastBtn.setBackgroundResource(R.mipmap.activity_main_nav_truemeet_active);
					break;
				case 2: // 切换到通讯录
					LoggerNative.info(TAG + " Contact Page");
					if (mCurrentPage == 0) {
						animation = new TranslateAnimation(zero, two, 0, 0);
					} else if (mCurrentPage == 1) {
						animation = new TranslateAnimation(one, two, 0, 0);
					}  else if (mCurrentPage == 3) {
						animation = new TranslateAnimation(three, two, 0, 0);
					} 
					mContactBtn.setBackgroundResource(R.mipmap.activity_main_nav_addressbook_active);
					break;
				case 3: //切换到我的
					LoggerNative.info(TAG + " Person Page");
					if (mCurrentPage == 0) {
						animation = new TranslateAnimation(zero, three, 0, 0);
					} else if (mCurrentPage == 1) {
						animation = new TranslateAnimation(one, three, 0, 0);
					}  else if (mCurrentPage == 3) {
						animation = new TranslateAnimation(two, three, 0, 0);
					} 
					mPersonBtn.setBackgroundResource(R.mipmap.activity_main_nav_mine_active);
					break;
				default:
					break;
			}

			// The page is recorded after the switch, because every case reads the old value of
			// mCurrentPage.
			mCurrentPage = position;
			if (animation != null) {
				animation.setDuration(100);
				animation.setFillAfter(true);
			}
			
			//切换后需要刷新下页面
			if (Math.abs(mCurrentPage - lastItemInd) == 1) {
				refreshUI();
		    }
		}
	}

	// 替换Fragment
	public void replaceFragment(int id, Fragment fragment, boolean isAddStack) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.replace(id, fragment);
		if (isAddStack)
			transaction.addToBackStack(null);
		transaction.commit();

	}

	// 主页面布局初始化
	private void initView() {
		// Pages change through the tab listeners and the code's own setCurrentItem calls.
		mViewPager = (CustomViewPager) findViewById(R.id.activity_main_viewpager);
		mViewPager.setDisableScroll(true);
		mMsgBtn = (ImageButton) findViewById(R.id.activity_main_msg_img);
		mTastBtn = (ImageButton) findViewById(R.id.activity_main_task_img);
		mConfManagerBtn = (ImageButton) findViewById(R.id.activity_main_conf_manager_img);
		mContactBtn = (ImageButton) findViewById(R.id.activity_main_contact_img);
		mPersonBtn = (ImageButton) findViewById(R.id.activity_main_person_img);

		mMsgLayout = (RelativeLayout) findViewById(R.id.activity_main_msg_layout);
		mTaskLayout = (RelativeLayout) findViewById(R.id.activity_main_task_layout);
		mContactLayout = (RelativeLayout) findViewById(R.id.activity_main_contact_layout);
		mPersonLayout = (RelativeLayout) findViewById(R.id.activity_main_person_layout);
		
		mSetImg = (ImageView) findViewById(R.id.activity_main_setting_img);
		mComingLayout = (RelativeLayout)findViewById(R.id.calling_conf_layout);
		// The incoming-call bar starts hidden; its answer, reject and text views are looked up
		// inside it, so they belong only to that bar.
		mComingLayout.setVisibility(View.GONE);
		mAnswerBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_accept);
		mRejectBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_reject);
		mComingTxt = (TextView)mComingLayout.findViewById(R.id.activity_calling_conf_number);
		mShowLetterTxt = (TextView)mComingLayout.findViewById(R.id.activity_calling_show_letter);

	}
	/**
	 * The list order fixes each fragment's page index, which the tab listeners, refreshUI and
	 * onPageSelected all rely on. initObject must run first, or the list would hold nulls.
	 */
	private void initViewPager(){
		// ViewPager Init
		mFragList = new ArrayList<Fragment>();

		mFragList.add(0, mMsgFragment);
		mFragList.add(1, mTaskFragment);
		mFragList.add(2, mContactsFragment);
		mFragList.add(3, mPersonFragment);
		
		mMainPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), mFragList);
		mViewPager.setAdapter(mMainPagerAdapter);

		// 默认显示，Task Fragment
		mViewPager.setCurrentItem(1);
		// A limit of 3 with four pages keeps every page's fragment alive, so refreshUI can call
		// refreshOnResume on any current page.
		mViewPager.setOffscreenPageLimit(3);
		
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());//页面变化时的监听器
	}

	/**
	 * Creates every fragment once per activity. The conference-manager and search fragments are
	 * not pager pages; they are shown with replaceFragment.
	 */
	private void initObject() {
		mMsgFragment = MsgFragment.newInstance();
		mTaskFragment = TaskFragment.newInstance();
		mConfManagerFragment = ConfManagerFragment.newInstance();
		mContactsFragment = ContactsFragmentTab.newInstance(this, false);
		mPersonFragment = PersonFragment.newInstance();
		mSearchFrg = GlobalSearchFragment.newInstance();
	}

	/**
	 * Stores the screen size for the popup size and the tab slot width.
	 */
	private void initScreenParam() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mScreenWidht = dm.widthPixels;
		mScreenHeight = dm.heightPixels;
		// 5个Tab, Bar宽度*常数5 = 屏幕宽度
		mBmpW = mScreenWidht / 5;
	}


	/**
	 * Toggles the settings popup: if none exists, one is built and shown under the anchor;
	 * otherwise the current one is dismissed and dropped. The layout is inflated on every call,
	 * and the click handlers are wired to this fresh view.
	 */
	private void showPopupWindow(View v) {
		Log.e(TAG,"[showPopupWindow] showPopupWindow");
		View contentView = getLayoutInflater()
				.inflate(R.layout.activity_converge_moa_popupwindow, null);
		// 根据屏幕尺寸计算弹窗大小
		int popupWidth = mScreenWidht * 2 / 6; 
		int popupHeight = mScreenHeight / 8;
		int xPos = -(popupWidth - v.getWidth());
		int yPos = 0;

		if (null == mPopupWindow) {
			mPopupWindow = new PopupWindow(popupWidth, popupHeight);
			mPopupWindow.setContentView(contentView);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			// A background drawable is set together with outside-touchable, so that touches
			// outside the popup close it.
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			mPopupWindow.showAsDropDown(v, xPos, yPos);
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			getWindow().setAttributes(lp);
			mPopupWindow.update();
			Log.e(TAG,"[showPopupWindow] PopupWindow,show");
		} else {
			mPopupWindow.dismiss();
			mPopupWindow = null;
		}

		// The dismiss listener is set only when this call created a window; after a toggle-off,
		// mPopupWindow is null.
		if (null != mPopupWindow) {
			mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
				// 在dismiss中恢复透明度
				@Override
				public void onDismiss() {
					// Puts the window alpha back to fully opaque when the popup closes.
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					lp.alpha = 1f;
					getWindow().setAttributes(lp);
					Log.e(TAG,"[showPopupWindow] onDismiss");
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			});
		}

		// 监听事件
		// 设置
		LinearLayout  settingLayout = (LinearLayout) contentView
				.findViewById(R.id.activity_converge_moa_popupwidow_setting_layout);
		settingLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The setting item opens ContactsActivity with a slide transition and then closes
				// the popup.
				Intent itSecond = new Intent(MainActivity.this, ContactsActivity.class);
				startActivity(itSecond);
				MainActivity.this.overridePendingTransition(R.anim.slide_right_in,
						R.anim.slide_left_out);
				
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});

		//取消
		LinearLayout signbackLayout = (LinearLayout) contentView.findViewById(R.id.activity_converge_moa_popupwidow_signback_layout);
		// The cancel item only closes the popup and clears the reference, so the next settings tap
		// builds a new one.
		signbackLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mPopupWindow != null){
					mPopupWindow.dismiss();
					mPopupWindow = null;
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		LoggerNative.info(TAG + " onCreate!");

        // If the app status is STATUS_FORCE_KILLED, the activity sends the user to WelcomeActivity
        // and finishes before it registers listeners or builds any views.
        if(AppStatusManager.getInstance().getAppStatus()==AppStatusConstant.STATUS_FORCE_KILLED){
            LoggerNative.info(TAG+" STATUS_FORCE_KILLED");
            Intent intent = new Intent(this,WelcomeActivity.class);
            startActivity(intent);
            finish();
            ServerInfoNative.getSipServerAddress();
            return;
        }

		// Registering here means login and logout callbacks start arriving before the views exist.
		// Their handling goes through loginStatusHandler, so it runs later on the main thread.
		EventCenterNotifier.addListener(EventCenterNotifier.ILoginResultListener.class, this);
		EventCenterNotifier.addListener(EventCenterNotifier.ILogOutResultListener.class, this);

		mInstance = this;
		mNetwork_Disconnect_mark = false;
		mNetwork_Change_mark = false;
		LoggerNative.info(TAG + "onCreate");

		// 添加Activity到堆栈
		ActivityManagerUtils.getInstance().addActivity(this);
        ConfigXmlManager.getInstance(getApplication()).setValueByName("auto_login", true);
        boolean isAutoGetServer = ConfigXmlManager.getInstance(this).getValueByName("auto_access_server", true);
        if (isAutoGetServer) {
            LoggerNative.info(TAG + " " + " mIsAutoGetServer  address=" + ServerInfoNative.getSipServerAddress() + "  domain=" + ServerInfoNative.getSipServerDomain() + "  Port=" + ServerInfoNative.getSipServerPort());
        }
		// 初始化登陆信息
		Bundle userLoginInfo = getIntent().getBundleExtra("login_info");
		if (userLoginInfo != null) {
			String account = userLoginInfo.getString("login_account");
			String password = userLoginInfo.getString("login_password");
            String domain = ServerInfoNative.getSipServerDomain();
			LoggerNative.info(TAG + " account = " + account);
			
			if(ServerInfoNative.getServerType() == 0){
				ConfigXmlManager.getInstance(this).setValueByName("truemeet_acount", account);
	        }
			else if(ServerInfoNative.getServerType() == 1){
                String accountTemp = account + (StringUtil.isEmpty(domain) ? "" : "@" + domain);
				ConfigXmlManager.getInstance(this).setValueByName("truemeet_acount", accountTemp);
			}
			ConfigXmlManager.getInstance(this).setValueByName("truemeet_password", password);
			ConfigXmlManager.getInstance(this).setValueByName("truemeet_acount_name", account);
		}

		// The order matters: views before listeners, fragments before the pager, and screen size
		// before the page listener captures mBmpW.
		initView();
		initObject();
		initScreenParam();

		initViewPager();

		initListener();

		initData();

		// Probes the camera first; if the camera fails, the microphone check is skipped because of
		// short-circuit evaluation. Either failure shows one long toast.
		if (!isCameraUseable() || !isHasAudioRecordPermission(this)) {
			CustomToast.makeText(this, R.string.activity_videocall_media_open_tip, Toast.LENGTH_LONG)
					.show();
		}

		// 设置默认任务栏显示
		mTastBtn.setBackgroundResource(R.mipmap.activity_main_nav_truemeet_active);
		if(mTaskFragment == null){
			Log.i(TAG,"mTaskFragment = NULL");
		}else if(mTaskFragment.mProgressDialog == null){
			Log.i(TAG,"mTaskFragment.mProgressDialog = NULL");
		}
		
		// 初始化通讯录组织架构状态值
		EnterpriseAddrBookManagerCenter.getInstance().setAddrRequestingValue(false);
		LoggerNative.info(TAG +", onCreate end");
		// Compares the device clock with the server clock once per creation.
		checkTime();
	}
	
	@Override
	protected void onNewIntent(Intent intent) {

		LoggerNative.info(TAG + "onNewIntent finish");
		finish();
	};

	@Override
	protected void onPause() {
		super.onPause();
		LoggerNative.info(TAG + "onPause");
	}
	/*
	 * 登录/登出状态处理
	 */
	private Handler loginStatusHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle bundle;
			switch (msg.what) {
				case LOGIN_USER_NO_AVAILABLE:
					bundle = new Bundle();
					bundle.putInt("NetworkType", 0);
					clearLoginInfo(bundle);
					break;
				case LOGIN_OTHER_ERROR:
					bundle = new Bundle();
					bundle.putInt("NetworkType", 0);
					break;
				case LOGIN_SERVER_ERROR:
					bundle = new Bundle();
					bundle.putInt("NetworkType", 0);
					clearLoginInfo(bundle);
					break;
				case LOGIN_OVER_TIME:
					bundle = new Bundle();
					bundle.putInt("NetworkType", 0);
					break;
				case LOGIN_PASSWORK_ERROR:
					bundle = new Bundle();
					bundle.putInt("NetworkType", 0);
					clearLoginInfo(bundle);
					break;
				case LOGIN_FORBID:
					bundle = new Bundle();
					bundle.putInt("NetworkType", 0);
					clearLoginInfo(bundle);
					break;
				case LOGIN_AUTH_FAIL:
					bundle = new Bundle();
					bundle.putInt("NetworkType", 0);
					clearLoginInfo(bundle);
					break;
				case LOGIN_SUCCESS:
					// The task page's network tip is switched on after a successful login.
					mTaskFragment.setTextNetTip(true);
					LoggerNative.info(TAG + "  Login Success!!!");
					break;
				case LOGINED:
				{
					// Result 3 from onLoginResult asks the SDK to continue the login in progress.
					AuthAgentNative.goOnLogin();
					break;
				}
				case LOGOUT_SUCCESS:
				{// 登出
					logout();
				}
				break;
                case DELAY_TO_DISMISS_DIALOG:
                {
                }
                break;
                case NOT_NET_IN_CALL_DELAY:
                {
                	// Posted one second after a call is torn down on network loss; it repeats
                	// exitLogin in case the login flag was set again in the meantime.
                	exitLogin();
                }
                break;
                case NET_DELAY_TO_LOGIN:
                {
                	// Re-login loop. While the service reports no login, the handler removes
                	// queued copies so only one stays pending, starts LoginAsyncTask on the fixed
                	// pool if that pool exists, and schedules itself again in 30 seconds. For
                	// example, after a network change at 0 seconds, attempts run at 2, 32, 62
                	// seconds and so on, until onLoginResult(0) sets the login flag.
                	if(!MainService.getServiceInstance().getLoginStatus()){ 	
                		loginStatusHandler.removeMessages(NET_DELAY_TO_LOGIN);
                		if (ThreadPoolFactory.getInstance() != null 
            					&& ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null){
                			LoginAsyncTask asynResult=new LoginAsyncTask(MainActivity.this);
                			asynResult.executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
                		}
                		loginStatusHandler.sendEmptyMessageDelayed(NET_DELAY_TO_LOGIN, 30*1000);
                	}
                }
                break;
				/** 错误处理:*/
				default:
					CustomToast.makeText(MainActivity.this,R.string.other_error, Toast.LENGTH_SHORT).show();
					bundle = new Bundle();
					bundle.putInt("NetworkType", 0);
					clearLoginInfo(bundle);
					break;
			}
		}
	};
	/*
	 * 初始化MS90 URL
	 */
	private void initMS90() {

		LoggerNative.info(TAG + " initMS90 mIntServerType = " + mIntServerType);
		if(mIntServerType == 1){
			String ms90URL = "http://" + ServerInfoNative.getSipServerAddress() + ":" + ServerInfoNative.getConfCtrPort() + "/services/MultimediaConference";
			LoggerNative.info(TAG + " initMS90 mMS90URL = " + ms90URL);
			EnterpriseABAgentNative.initMS90(ms90URL);
			
			String loginAccunt = ConfigXmlManager.getInstance(this).getValueByName("truemeet_acount", "");
			LoggerNative.info(TAG + " initMS90 loginAccunt = " + loginAccunt);
			if (!TextUtils.isEmpty(loginAccunt)) {
				if (loginAccunt.contains("sip:")) {
					loginAccunt = loginAccunt.substring(4, loginAccunt.length());
				}
				if (loginAccunt.contains("@")) {
					loginAccunt = loginAccunt.substring(0, loginAccunt.indexOf("@"));
				}
			}
			
			final String tmpLoginAccunt = loginAccunt;
			// The MS90 login runs on the fixed thread pool; if that pool is missing, the login is
			// skipped without a message.
			if (ThreadPoolFactory.getInstance() != null 
					&& ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null){
				ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
					@Override
					public void run() {
						LoggerNative.info(TAG + "  initMS90 start ");
						LoggerNative.info(TAG + "  initMS90 longRes = " + EnterpriseABAgentNative.loginMS90(tmpLoginAccunt, ""));
						LoggerNative.info(TAG + "  initMS90 loginAccunt = " + tmpLoginAccunt);
					}
				});
			}
		}
		Log.i(TAG,"initMS90 end");
	}
	
	/**
	 * Maps server type 0 to 1 and type 1 to 2; any other type keeps the previous static value. The
	 * background task then works out the conference nickname and renders it to a YCrCb420 image.
	 * For server type 1 (mIntServerType 2), the conference and live agents get the user and server
	 * details on the calling thread.
	 */
	private void initData(){
		Log.i(TAG,"initData start");
		if(ServerInfoNative.getServerType() == 0){
			mIntServerType = 1;
		}
        else if(ServerInfoNative.getServerType() == 1){
			mIntServerType = 2;
        }
		ConfigXmlManager.getInstance(getApplication()).setValueByName("sip_server_type",mIntServerType);
		LoggerNative.info(TAG+"   [initData] mIntServerType="+mIntServerType);
		
		//初始化MS90 URL
		initMS90();
		
		//开启子线程
		if (ThreadPoolFactory.getInstance() != null 
				&& ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null){
			ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
				@Override
				public void run() {
					// mSipServerAddr is written from the pool thread, not the main thread.
					mSipServerAddr = ServerInfoNative.getSipServerAddress();
					String account = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount", "");
					if(!StringUtil.isEmpty(account)){
						if(account.contains("sip:")){
							account = account.substring(4, account.length());
						}   
						if(account.contains("@")){
							account = account.substring(0, account.indexOf("@"));	  
						}
					}	

					String conferenceNickName = "";
					// The enterprise address-book search expects a SIP URI, so "sip:" is added
					// when it is missing.
					String LoginAccount = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount", "");
					if(!LoginAccount.contains("sip:")){
						LoginAccount = "sip:" + LoginAccount;
					}
					LoggerNative.info(TAG + " LoginAccount = " + LoginAccount);
					
					// Queries the address book at "address:confPort". A non-empty fullName on the
					// first hit becomes the nickname and is saved as truemeet_real_name; otherwise
					// the stored account name is used.
					ArrayList<PeopleInfo> AB = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(mSipServerAddr+ ":" + ServerInfoNative.getConfCtrPort(), LoginAccount, LoginAccount);
					if (AB != null && AB.size() > 0) {
						if (AB.get(0).fullName.isEmpty() || AB.get(0).fullName.equals("")) {				
							conferenceNickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount_name", "");
						} else {
							conferenceNickName = AB.get(0).fullName;
							ConfigXmlManager.getInstance(MainService.mContext).setValueByName("truemeet_real_name", conferenceNickName);
						}
					}else{
						conferenceNickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount_name", "");
					}
					
					if(mIntServerType == 1){
						// For mIntServerType 1, a local nickname record replaces the address-book
						// name only when exactly one record is found.
						List<CommonContact> listPhonesPhone = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_CONF_NICKNAME_DATA);
						if(null != listPhonesPhone && listPhonesPhone.size() == 1){
						    conferenceNickName = listPhonesPhone.get(0).contactName;
						}
						
						ConfigXmlManager.getInstance(MainService.mContext).setValueByName("show_nickname", conferenceNickName);
						
						// Reads back the value just saved, with the same default, and renders it
						// at text size 30 before converting it to YUV.
						String NickName = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("show_nickname", conferenceNickName);
						Bitmap bitmap = TerminalNameToYcrcb420.textAsBitmap(NickName, 30);
						Log.d("dev01", "width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
						TerminalNameToYcrcb420.getYUVByBitmap(bitmap);//create YCrCb420 Bitmap
					}
					else{
						
						ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount_name", "");
						
						String contactName = "";
						// For other server types, the first local nickname record wins. Without
						// one, the address-book nickname is rendered, and it is also saved as
						// show_nickname.
						List<CommonContact> listPhones = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_CONF_NICKNAME_DATA);
						if(null != listPhones && listPhones.size() > 0){
							CommonContact cont = listPhones.get(0);
							LoggerNative.info(TAG + "  cont = "+cont.toString());
							contactName = cont.contactName;
						}
						if(!StringUtil.isEmpty(contactName)){
							Bitmap bitmap = TerminalNameToYcrcb420.textAsBitmap(contactName, 30);
							Log.d("dev01", "width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
							TerminalNameToYcrcb420.getYUVByBitmap(bitmap);//create YCrCb420 Bitmap
						}
						else{
							Bitmap bitmap = TerminalNameToYcrcb420.textAsBitmap(conferenceNickName, 30);
							Log.d("dev01", "width = " + bitmap.getWidth() + " height = " + bitmap.getHeight());
							TerminalNameToYcrcb420.getYUVByBitmap(bitmap);//create YCrCb420Byte Bitmap
							contactName = conferenceNickName;
						}	

						ConfigXmlManager.getInstance(MainService.mContext).setValueByName("show_nickname", contactName);
						conferenceNickName = contactName;
					}
					
					LoggerNative.info(TAG + " conferenceNickName = "+conferenceNickName+" Account = "+account);

					Log.i(TAG,"initData a");
				}
			});
		}

		Log.i(TAG,"initData b");
		// Only mIntServerType 2 initialises the conference and live agents here, both with the
		// same name, password, address, domain and conference port.
		if(mIntServerType == 2){
			String name = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_acount_name", "");
			String pwd = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("truemeet_password", "");
			String addr = ServerInfoNative.getSipServerAddress();
			String domin = ServerInfoNative.getSipServerDomain();
			LoggerNative.info(TAG + "   name="+name+"  addr="+addr+"  domin="+domin);
			
	        ConferenceAgentNative.initCurrentUserInfo(name, pwd );
	        ConferenceAgentNative.initServerInfo(addr,domin,ServerInfoNative.getConfCtrPort());
	        
	        LiveAgentNative.initCurrentUserInfo(name, pwd );
	        LiveAgentNative.initServerInfo(addr,domin,ServerInfoNative.getConfCtrPort());
		}
		Log.i(TAG,"initData end");
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoggerNative.info(TAG + "onResume start");
		mIsMultConf = false;

		LoggerNative.info(TAG+" mIsHaveComingCall = "+mIsHaveComingCall + "  mIsFirstComingCall="+mIsFirstComingCall+"  isBackground="+ IsAppBackgroundUtil.isBackground);
		if((IsAppBackgroundUtil.isBackground) && (!mIsHaveComingCall) && (!mIsFirstComingCall)){
			Log.d(TAG,"isBackground = "+IsAppBackgroundUtil.isBackground);
			IsAppBackgroundUtil.isBackground =false;
			String loginAccunt = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_acount", "");
			final String loginPw = ConfigXmlManager.getInstance(getApplication()).getValueByName("truemeet_password", "");
			if(!StringUtil.isEmpty(loginAccunt)){
				if(loginAccunt.contains("sip:")){
					loginAccunt = loginAccunt.substring(4, loginAccunt.length());
					}
					if(loginAccunt.contains("@")){
						loginAccunt = loginAccunt.substring(0, loginAccunt.indexOf("@"));	
					}
				}

			LoggerNative.info(TAG + "  LoginName = " + loginAccunt);
			// 获取网络地址
			final boolean mIsAutoGetServer = ConfigXmlManager.getInstance(
		                getApplication()).getValueByName("auto_access_server", true);
			// The license server value may hold "host:port". "host:9000" gives port 9000; "host"
			// and "host:" both use 8089, because split drops trailing empty strings, so "host:"
			// yields one element.
			final String lisenceIp = ServerInfoNative.getLicenseServerAddress();
			Log.i(TAG,"lisenceIp = "+lisenceIp +"    mIsAutoGetServer = " +mIsAutoGetServer);
			LoggerNative.info(TAG + "lisenceIp = " + lisenceIp +"    mIsAutoGetServer = " +mIsAutoGetServer);
			if (ThreadPoolFactory.getInstance() != null 
						&& ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null){
				final String tmpLoginAccunt = loginAccunt;
				ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
						@Override
						public void run() {
								// Without auto server access, the current SIP address, port and
								// domain are written back to ServerInfoNative before login, and
								// login is called with false. With auto access, only the license
								// server is set, and login is called with true.
								if (!mIsAutoGetServer) {
									String sipServerAddr = ServerInfoNative.getSipServerAddress();
									String sipServerPort = String.valueOf(ServerInfoNative.getSipServerPort());
									String sipServerDomain = ServerInfoNative.getSipServerDomain();
									Log.i(TAG,"sipServer = "+sipServerAddr+ "   sipPort = "+sipServerPort+"   sipDomain = "+sipServerDomain);
									LoggerNative.info(TAG + "sipServer = "+sipServerAddr+ "   sipPort = "+sipServerPort+"   sipDomain = "+sipServerDomain);
									if (StringUtil.isEmpty(sipServerPort)) {
										sipServerPort = "5065";
									}	
									ServerInfoNative.setSipServerAddress(sipServerAddr);
									ServerInfoNative.setSipServerPort(Integer.valueOf(sipServerPort));
									ServerInfoNative.setSipServerDomain(sipServerDomain);

									if(lisenceIp.contains(":")){
										String[] res = lisenceIp.split(":");
										if(res.length < 2){
											VTCoreSDKAgentNative.setLicenseServerAddress(res[0]);
											VTCoreSDKAgentNative.setLicenseServerPort(8089);
										}
										else{
											VTCoreSDKAgentNative.setLicenseServerAddress(res[0]);
											VTCoreSDKAgentNative.setLicenseServerPort(Integer.valueOf(res[1].trim()));
										}
									}
									else{
										VTCoreSDKAgentNative.setLicenseServerAddress(lisenceIp);
										VTCoreSDKAgentNative.setLicenseServerPort(8089);
									}

									AuthAgentNative.login(tmpLoginAccunt, loginPw, false);
								} else {
									if(lisenceIp.contains(":")){
										String[] res = lisenceIp.split(":");
										if(res.length < 2){
											VTCoreSDKAgentNative.setLicenseServerAddress(res[0]);
											VTCoreSDKAgentNative.setLicenseServerPort(8089);
										}
										else{
											VTCoreSDKAgentNative.setLicenseServerAddress(res[0]);
											VTCoreSDKAgentNative.setLicenseServerPort(Integer.valueOf(res[1].trim()));
										}
									}
									else{
										VTCoreSDKAgentNative.setLicenseServerAddress(lisenceIp);
										VTCoreSDKAgentNative.setLicenseServerPort(8089);
									}
									AuthAgentNative.login(tmpLoginAccunt, loginPw,true);
								}
							}
						});
				}
			}
		// From here on, resumes can trigger the background re-login above.
		mIsFirstComingCall = false;
		Log.i(TAG,",onResume   a");
		// The video and audio conferencing flags are reset to 0 on every resume.
		ConfigXmlManager.getInstance(MainService.mContext).setValueByName("is_video_confing", 0);
		ConfigXmlManager.getInstance(MainService.mContext).setValueByName("is_audio_confing", 0);
		// The network listener is set again on every resume and cleared in onDestroy.
		NetWorkManager.getInstance().setNewWorkListener(this);

        final int currentIndex = mViewPager.getCurrentItem();
	    listActivity();
        processThirdInfo();
        Log.i(TAG,"currentIndex = "+currentIndex);

		// Refreshes the credential snapshot that LoginAsyncTask reads during the retry loop.
		mNetConnectLoginUser = ConfigXmlManager.getInstance(MainActivity.this).getValueByName("truemeet_acount", "");
        mNetConnectLoginPwd = ConfigXmlManager.getInstance(MainActivity.this).getValueByName("truemeet_password", "");
        LoggerNative.info(TAG + "onResume end");
	}
	
	/**
	 * Background re-login started by the NET_DELAY_TO_LOGIN loop. It reads the credential snapshot
	 * from the activity, sets up the license and SIP server the same way onResume does, and calls
	 * AuthAgentNative.login. Only the part after "@" is removed from the account; a "sip:" prefix
	 * is kept.
	 */
	static class LoginAsyncTask extends AsyncTask<Void, Void, Void> {
		
		private WeakReference<Context> weakReference;
		private MainActivity activity;
        public LoginAsyncTask(Context context){
        	weakReference=new WeakReference<Context>(context);
        	// The activity is resolved from the weak reference once, when the task is built, and
        	// kept in a field for doInBackground.
        	activity=(MainActivity) weakReference.get();
        }
        
		@Override
		protected Void doInBackground(Void... params) {
			// 账号登陆
        	String loginAccunt="";
        	if(activity.mNetConnectLoginUser.contains("@")){
        		loginAccunt = activity.mNetConnectLoginUser.substring(0, activity.mNetConnectLoginUser.indexOf("@"));
        	}
        	else{
        		loginAccunt = activity.mNetConnectLoginUser;
        	}
			
        	// 获取网络地址
			boolean isAutoGetServer = ConfigXmlManager.getInstance(activity.getApplication()).getValueByName("auto_access_server", true);
			String lisenceIp = ServerInfoNative.getLicenseServerAddress();
            LoggerNative.info("[MainActivity]  [doInBackground] lisenceIp = " + lisenceIp + "    mIsAutoGetServer = " + isAutoGetServer);
            
        	if(!isAutoGetServer){
        		String sipServerAddr = ServerInfoNative.getSipServerAddress();
				String sipServerPort = String.valueOf(ServerInfoNative.getSipServerPort());
				String sipServerDomain = ServerInfoNative.getSipServerDomain();
				LoggerNative.info(TAG + "sipServer = " + sipServerAddr+ "   sipPort = "+sipServerPort+"   sipDomain = "+sipServerDomain);
				if (StringUtil.isEmpty(sipServerPort)) {
					sipServerPort = "5065";
				}	
				ServerInfoNative.setSipServerAddress(sipServerAddr);
				ServerInfoNative.setSipServerPort(Integer.valueOf(sipServerPort));
				ServerInfoNative.setSipServerDomain(sipServerDomain);
				
				if (lisenceIp.contains(":")) {
	                String[] res = lisenceIp.split(":");
	                if (res.length < 2) {
	                	VTCoreSDKAgentNative.setLicenseServerAddress(res[0]);
	                	VTCoreSDKAgentNative.setLicenseServerPort(8089);
	                } else {
	                	VTCoreSDKAgentNative.setLicenseServerAddress(res[0]);
	                	VTCoreSDKAgentNative.setLicenseServerPort(Integer.valueOf(res[1].trim()));
	                }
	            }
	            else {
	            	VTCoreSDKAgentNative.setLicenseServerAddress(lisenceIp);
	            	VTCoreSDKAgentNative.setLicenseServerPort(8089);
	            }
        	
        		AuthAgentNative.login(loginAccunt, activity.mNetConnectLoginPwd, false);
        	}
        	else{
        		if(lisenceIp.contains(":")){
					String[] res = lisenceIp.split(":");
					if(res.length < 2){
						VTCoreSDKAgentNative.setLicenseServerAddress(res[0]);
						VTCoreSDKAgentNative.setLicenseServerPort(8089);
					}
					else{
						VTCoreSDKAgentNative.setLicenseServerAddress(res[0]);
						VTCoreSDKAgentNative.setLicenseServerPort(Integer.valueOf(res[1].trim()));
					}
				}
				else{
					VTCoreSDKAgentNative.setLicenseServerAddress(lisenceIp);
					VTCoreSDKAgentNative.setLicenseServerPort(8089);
				}
				AuthAgentNative.login(loginAccunt, activity.mNetConnectLoginPwd,true);
        	}
        	LoggerNative.info("[MainActivity]  [doInBackground] End!!!");
			return null;
		}
	}
	
	/*
	 * 获取登陆状态
	 */
	@Override
	public void onLoginResult(int result_) {

		LoggerNative.info(TAG + "Login result_ = " + result_);
		//已注册
		if (result_ == 0) {
		    Log.d(TAG,"Login Sucessed! ");
			MainService.getServiceInstance().setLoginStatus(true);
			mNetwork_Change_mark = false;
			mNetwork_Disconnect_mark = false;
			loginStatusHandler.sendEmptyMessage(LOGIN_SUCCESS);

			MainService.getServiceInstance().setAccountType(2);
		} else if (1 == result_) {
			// 注册失败: 账号或密码错误
			loginStatusHandler.sendEmptyMessage(LOGIN_PASSWORK_ERROR);
		} else if (2 == result_) {
			// 注册失败: 用户不可用
			loginStatusHandler.sendEmptyMessage(LOGIN_USER_NO_AVAILABLE);
		} else if (3 == result_) {
			loginStatusHandler.sendEmptyMessage(LOGINED);
		} else if (4 == result_) {
			loginStatusHandler.sendEmptyMessage(LOGIN_OTHER_ERROR);
		} else if (5 == result_) {
			// 登录失败: 访问被禁止
			loginStatusHandler.sendEmptyMessage(LOGIN_FORBID);
		} else if (6 == result_) {
			// 注册失败: 授权失败
			loginStatusHandler.sendEmptyMessage(LOGIN_AUTH_FAIL);
		} else if (7 == result_) {
			// 注册失败: 服务器发生错误
			loginStatusHandler.sendEmptyMessage(LOGIN_SERVER_ERROR);
		} else if (8 == result_) {
			// 不处理
		} else if (9 == result_) {
			loginStatusHandler.sendEmptyMessage(LOGIN_OTHER_ERROR);
		}  else if (408 == result_) {
			// 注册失败: 超时失败
			loginStatusHandler.sendEmptyMessage(LOGIN_OVER_TIME);
		} else {
			// 注册失败: 错误失败
			loginStatusHandler.sendEmptyMessage(LOGIN_OTHER_ERROR);
		}
	}
	
	/*
	 * 注销成功 or 服务器断开 :
	 * 1.清空缓存密码 && 跳转至登陆界面;
	 * 
	 */
	@Override
	public void onLogOutResult(int result) {

		LoggerNative.info(TAG + " Logout Success result = " + result);
		mLogoutStatus = result;
		loginStatusHandler.sendEmptyMessage(LOGOUT_SUCCESS);
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		LoggerNative.info(TAG + "onStart");
		LoggerNative.info(TAG + "onStart end");
	}

	@Override
	protected void onStop() {
		super.onStop();
		LoggerNative.info(TAG + "onStop");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LoggerNative.info(TAG + "onDestroy");

		// 移除登出Activity用
		ActivityManagerUtils.getInstance().finishActivity(this);
		
		// 移除登录/登出观察者模式
		EventCenterNotifier.removeListener(EventCenterNotifier.ILoginResultListener.class,this);
		EventCenterNotifier.removeListener(EventCenterNotifier.ILogOutResultListener.class,this);
		
		// 移除网络状态监听
		NetWorkManager.getInstance().setNewWorkListener(null);
		
		//清空联系人选中数据
		DataCenterManager.newInstance().getSelectedData().clear();
		
		//销毁时默认通讯录组织架构状态值
		EnterpriseAddrBookManagerCenter.getInstance().setAddrRequestingValue(false);
		loginStatusHandler.removeCallbacksAndMessages(null);
		if(mComCallTimer != null){
			mComCallTimer.cancel();
			mComCallTimer = null;
		}
		mInstance = null;
	}
	
	/**
	 * Checks the microphone by starting a 44.1 kHz stereo 16-bit recording on the MIC source. It
	 * returns true only if the recorder reports the recording state right after startRecording,
	 * and false if startRecording throws IllegalStateException. The finally block stops a running
	 * recorder and releases it on every path, so the probe does not keep the microphone open.
	 */
	private boolean isHasAudioRecordPermission(Context context) {
		int RECORDER_SAMPLERATE = 44100;
		int RECORDER_CHANNELS = AudioFormat.CHANNEL_IN_STEREO;
		int RECORDER_AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;

		int bufferSize = AudioRecord.getMinBufferSize(RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING);

		AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, RECORDER_SAMPLERATE, RECORDER_CHANNELS, RECORDER_AUDIO_ENCODING, bufferSize);
		boolean isMicUseable = false;
		try {
			LoggerNative.info("[MainActivity] MediaCheck audioRecord.getRecordingState()000 = " + record.getRecordingState());
			record.startRecording();
			LoggerNative.info("[MainActivity] MediaCheck audioRecord.getRecordingState()111 = " +record.getRecordingState());

			LoggerNative.info("[MainActivity] MediaCheck audioRecord.getRecordingState() = " + record.getRecordingState());
			if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				return true;
			} else {
				isMicUseable = false;
				LoggerNative.info("[MainActivity] MediaCheck isMicUseable = " + isMicUseable);
			}
		} catch (IllegalStateException e) {
			LoggerNative.info("[MainActivity] MediaCheck audioRecord.getRecordingState()222 e= " + e.toString());
			return false;
		} finally {
			if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
				record.stop();
			}
			record.release();
			isMicUseable = true;
			LoggerNative.info("[MainActivity] MediaCheck isMicUseable = " + isMicUseable);
		}

		return false;
	}

	// 检测摄像头能否使用
	public static boolean isCameraUseable() {
		boolean isCameraUseable = true;
		Camera mCamera = null;
		try {
			mCamera = Camera.open();
			Camera.Parameters mParameters;
			mParameters = mCamera.getParameters();
			mCamera.setParameters(mParameters);
		} catch (Exception e) {
			isCameraUseable = false;
			LoggerNative.info("[MainActivity] Check fail with Exception");
		}
		if (mCamera != null) {
			mCamera.release();
			LoggerNative.info("[MainActivity] camera release");
		}
		LoggerNative.info("[MainActivity] MediaCheck isCameraUseable = " + isCameraUseable);
		return isCameraUseable;
	}
		
	/**
	 * Opens the QR scanner with request code 1; the text it returns reaches the task fragment
	 * through onActivityResult.
	 */
	public void scanQrCode(){
		Intent intent = new Intent(MainActivity.this, ScanCodeActivity.class);
		intent.putExtra("activity_type", MainActivity.TAG);
		startActivityForResult(intent, 1);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(TAG, "--resultCode--"+resultCode);
        String scanResult = data != null ? data.getStringExtra("result") : null;
		if (resultCode == RESULT_OK) {				
			Log.i(TAG, "--scanResult--"+scanResult);
			mTaskFragment.scanQrCodeResult(scanResult);
			}
		}
	
	@Override
	public void onBackPressed() {	
		if (mContactsFragment != null && mContactsFragment.isResumed()) {
			if (!mContactsFragment.onBackPressed()) {
				return;
			}
		}
		FragmentManager fm = this.getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		LoggerNative.info(MainActivity.TAG + "popStack count = " + count);
		if (count > 0) {
			fm.popBackStackImmediate();
		}
		else {		
			moveTaskToBack(true);
		}
	}
	
	// 切换显示全局搜索栏
	public void switchSearch() {
		replaceFragment(R.id.activity_main_all_layout, mSearchFrg, true);
	}


	/**
	 * Warns when the device clock and the server clock differ by more than five minutes (300000
	 * ms). The server time is parsed as yyyyMMddHHmmss in the default time zone. For example, a
	 * six-minute gap (360000 ms) shows the dialog and a four-minute gap does not; an empty or
	 * unparsable time only logs.
	 */
	public void checkTime() {
		long localeTime = System.currentTimeMillis();
		String serverTime = ServerInfoNative.getServerCurrentTime();
	    SimpleDateFormat mFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	    try	{	      
	      Log.i(TAG,"get server current time is " + serverTime);

	    	if (!StringUtil.isEmpty(serverTime)) {
	    		long currentSystemTime = mFormat.parse(serverTime).getTime();

	    		long diff = Math.abs(localeTime - currentSystemTime);
	    		/** 大于5分钟认为时间不同步*/
	    		if (diff > 5 * 60 * 1000) {
					AlertDialog.Builder builder = new AlertDialog.Builder(this);
				    builder.setMessage(R.string.localtime_error);
				    builder.setPositiveButton(R.string.ok,new android.content.DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog,	int which) {
                            dialog.dismiss();
                        }
                    });
	    		    Dialog dialog = builder.create();	
	    		    // Touching outside does not close the warning; only the OK button does.
	    		    dialog.setCanceledOnTouchOutside(false);
	    		    dialog.show();	    		    
	    		}
	    	} else {
	        Log.e(TAG,"get server current time fail! null");
	    	}
	    } catch (ParseException e) {
	    	e.printStackTrace();
	    }
	}
	
	/**
	 * Refreshes only the fragment of the pager's current item, using the same index order as
	 * mFragList.
	 */
	public void refreshUI() {
		// 刷新数据
		int refreshNum = mViewPager.getCurrentItem();
		LoggerNative.info(TAG+" currentItem = " +refreshNum);

		if(refreshNum == 0){
			mMsgFragment.refreshOnResume();
		}
		if (1 == refreshNum) {
			mTaskFragment.refreshOnResume();
		} else if(2 == refreshNum){
			//刷新通讯录
			mContactsFragment.refreshOnResume();
		}
		else if (3 == refreshNum) {
			//刷新我的页面
			mPersonFragment.refreshOnResume();
		} 
	}
	
	/**
	 * Resets auto_show_join_conf_ui. If a conf_number is stored, it closes one overlay fragment,
	 * if any, and shows the task page.
	 */
	private void processThirdInfo() {
		ConfigXmlManager.getInstance(getBaseContext()).setValueByName("auto_show_join_conf_ui", false);
		
		String StrThirdNumber =  ConfigXmlManager.getInstance(MainService.mContext).getValueByName("conf_number", "");
		if (!StringUtil.isEmpty(StrThirdNumber)) {
			FragmentManager fm = this.getSupportFragmentManager();
			int count = fm.getBackStackEntryCount();
			LoggerNative.info(MainActivity.TAG + "popStack count = " + count);
			if (count > 0) {
				fm.popBackStackImmediate();
			}
            mViewPager.setCurrentItem(1); //默认
		} 
	}
	
	/**
	 * The call name, number and active-call flag are saved before the number is checked, so an
	 * empty number still leaves them stored; it then shows a toast, hides the dialogs and returns.
	 * A null password is sent as an empty string. mConfNumber changes only for multi-party calls.
	 */
	public void unilateralCall(int type,String callName,String numberConf,String passwordConf,boolean multConf) {
		LoggerNative.info("[MainActivity]callType = "+type + "  numberConf = "+numberConf);
		
		
		ConfigXmlManager.getInstance(MainService.mContext).setValueByName("call_name", callName);
		ConfigXmlManager.getInstance(MainService.mContext).setValueByName("call_number", numberConf);
		ConfigXmlManager.getInstance(MainService.mContext).setValueByName("is_active_call", true);
		if (StringUtil.isEmpty(numberConf) ) {

			CustomToast.makeText(getApplicationContext(), R.string.join_meeting_meetingId_null_input, Toast.LENGTH_SHORT).show();
			hideDialog();	
			return;
		}
			
		if (passwordConf == null) {
			passwordConf = "";
		}
		CallAgentNative.createCall(type, numberConf, passwordConf);
		
		if (multConf) {
			mIsMultConf = true;
			mConfNumber = numberConf;
		} else {
			mIsMultConf = false;
		}	
	}
	
	/**
	 * Dismisses whichever progress dialogs the task, conference-manager and personal fragments are
	 * showing.
	 */
	public void hideDialog(){
		if(mTaskFragment.mProgressDialog != null){
			mTaskFragment.mProgressDialog.dismiss();
		}
		if(mConfManagerFragment.mProgressDialog != null){
			mConfManagerFragment.mProgressDialog.dismiss();
		}
		if(mPersonFragment.mProgressDialog != null){
			mPersonFragment.mProgressDialog.dismiss();
        }
	}
    
	// 列出活动Activity
    public void listActivity(){
        ActivityManager am = (ActivityManager) MainActivity.super
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningTaskInfo> Info = am.getRunningTasks(30);
        Iterator<ActivityManager.RunningTaskInfo> iterator = Info.iterator();

        while (iterator.hasNext()) {
        	ActivityManager.RunningTaskInfo info = iterator.next();
            LoggerNative.info(TAG + "【Running topActivity id=" + info.id + "】," + info.topActivity.getClassName());
            LoggerNative.info(TAG +"【Running baseActivity id=" + info.id + "】," + info.baseActivity.getClassName());
        }
    }

	/**
	 * Tears down the session on network loss. It hides the network tip, takes the credential
	 * snapshot used for re-login, and brings the task to the front if the app is in the
	 * background. If a call is active, it ends the conference or hangs up and schedules a second
	 * exitLogin one second later. It then logs out and sets the disconnect mark, so a logout
	 * result of 0 keeps this screen.
	 */
	public void netDisconnetLogout() {
		mTaskFragment.setTextNetTip(false);
		mNetConnectLoginUser = ConfigXmlManager.getInstance(MainActivity.this).getValueByName("truemeet_acount", "");
		mNetConnectLoginPwd = ConfigXmlManager.getInstance(MainActivity.this).getValueByName("truemeet_password", "");
		Log.d("newWorkDisconnect",TAG+"newWorkDisconnect mNetConnectLoginUser="+mNetConnectLoginUser);
		LoggerNative.info(TAG+"netDisconnetLogout mNetConnectLoginUser="+mNetConnectLoginUser);
		LoggerNative.info(TAG+"newWorkDisconnect  isAppOnForeground() = "+MainService.getServiceInstance().isAppOnForeground());
		if(!MainService.getServiceInstance().isAppOnForeground()){
			ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
			// 将本程序任务栈移动至最前台
			activityManager.moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
		}
		
		if (MainService.getServiceInstance().getCallingState()) {
			LoggerNative.info(TAG+"hangupCall mConfNumber = " + mConfNumber+" mIsMultConf = "+mIsMultConf);
            //异常流程处理
            if(mIsMultConf){
                ConferenceAgentNative.endConference(mConfNumber);
            }
            else{
                CallAgentNative.hangupCall(mConfNumber);
 			}

			loginStatusHandler.sendEmptyMessageDelayed(NOT_NET_IN_CALL_DELAY, 1000);
		}
		
		exitLogin();
		mNetwork_Disconnect_mark = true;
		mNetwork_Change_mark = false;
	}
	/*
	 * 网络变更
	 */
	@Override
	public void newWorkChange() {
		if(!mIsNetComingDisconnect){
			LoggerNative.info(TAG+"newWorkChange newWorkDisconnect ");
			netDisconnetLogout();
		}
		
		mTaskFragment.setTextNetTip(true);
		mNetwork_Change_mark = true;
		mNetwork_Disconnect_mark = false;
		mIsNetComingDisconnect = false;
		
		Log.d("newWorkDisconnect",TAG+"newWorkChange mNetConnectLoginUser="+mNetConnectLoginUser);
		LoggerNative.info(TAG+"newWorkChange mNetConnectLoginUser="+mNetConnectLoginUser);
		MainService.getServiceInstance().setLoginStatus(false);
		loginStatusHandler.sendEmptyMessageDelayed(NET_DELAY_TO_LOGIN, 2000);

		if(MainService.getServiceInstance().getCallingState()){
			LoggerNative.info(TAG+"newWorkChange mConfNumber = " + mConfNumber+" mIsMultConf = "+mIsMultConf);
            //异常流程处理
            if(mIsMultConf){
                ConferenceAgentNative.endConference(mConfNumber);
            }
            else{
                CallAgentNative.hangupCall(mConfNumber);
            }

			loginStatusHandler.sendEmptyMessageDelayed(NOT_NET_IN_CALL_DELAY, 1000);
		}
	}

	/*
	 * 网络中断 
	 */
	@Override
	public void newWorkDisconnect() {
		Log.d("newWorkDisconnect",TAG + "newWorkDisconnect ");
		LoggerNative.info(TAG + "newWorkDisconnect");
		mIsNetComingDisconnect = true;
		netDisconnetLogout();
	}

}
