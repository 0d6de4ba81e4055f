/*
 * Serves as the start screen: it registers itself with ActivityManagerUtils, starts CoreService
 * and, if the app status says the app was force-killed, hands off to WelcomeActivity and stops.
 * Otherwise it binds the login, join and register buttons. It then shows a toast for no network,
 * or for the auto-login failure code carried in the launching intent, and asks for eight runtime
 * permissions. Each onResume checks saved config and may skip straight to the join-meeting screen.
 * A permission answer, granted or not, re-initialises the local database on a pool thread.
 */
package com.talletia.truemeet.app.init;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusConstant;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.conf.JoinConfActivity;
import com.talletia.truemeet.app.login.LoginActivity;
import com.talletia.truemeet.app.register.RegisterActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkConstant;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

/**
 *	首页Activity
*/

public class InitializeActivity extends BaseActivity {
	public static final String TAG = "[InitializeActivity]";

	/**
	 * This is the request code passed to ActivityCompat.requestPermissions; the result callback
	 * logs it but does not branch on it.
	 */
	private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 30;

	private ImageView mLogoImg;

    /***  返回用户注册界面按钮*/
    private TextView mRegisterTxt;

    /***  进入用户登录界面按钮*/
    private TextView mloginButton;

    /***  进入会议加入界面按钮*/
    private TextView mJoinButton;

    /**
     * Incoming-call panel: onCreate hides it and looks up its buttons and text views.
     */
    private RelativeLayout mComingLayout;

    private ImageButton mAnswerBtn;

    private ImageButton mRejectBtn;

    private TextView mTipTxt;

    private TextView mComingTxt;

    private TextView mShowLetterTxt;

    /**
     * Static handle to the live screen, set in onCreate and cleared in onDestroy, so readers must
     * expect null.
     */
    public static InitializeActivity mInstance = null;


    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_initialize);

		// 当退出应用时，启动界面退出，把界面保存到管理类中
		ActivityManagerUtils.getInstance().addActivity(this);

		Log.d(TAG,"InitializeActivity onCreate");
		LoggerNative.info(TAG + " onCreate");
        mInstance = this;
        // The older screens' call router: it opens the meeting screen when their calls connect (its starter,
        // the older welcome screen, is absent).
        startService(new Intent(this, CoreService.class));

		// 被强制杀死(-1)，进入欢迎页面后，要求用户重新登陆
		if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
			// finish() does not return from onCreate, so onCreate returns here and the views below
			// are not bound after the redirect.
			Log.d(TAG," STATUS_FORCE_KILLED");
			LoggerNative.info(TAG + " STATUS_FORCE_KILLED");
			startActivity(new Intent(this, WelcomeActivity.class));
			this.finish();
			// The returned address is discarded.
			ServerInfoNative.getSipServerAddress();
			return;
		}
        mTipTxt = (TextView) findViewById(R.id.activity_init_tips);
        mLogoImg = (ImageView) findViewById(R.id.logo_image);

        mComingLayout = (RelativeLayout) findViewById(R.id.calling_conf_layout);
        mComingLayout.setVisibility(View.GONE);
        mAnswerBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
        mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);


        mloginButton = (TextView) findViewById(R.id.activity_initialize_login_button);
        mJoinButton = (TextView) findViewById(R.id.activity_initialize_join_button);
        mloginButton.setOnClickListener(mLoginClickListener);
        mJoinButton.setOnClickListener(mJoinConfClickListener);

		mRegisterTxt = (TextView) findViewById(R.id.activity_login_register_now_btn);
		mRegisterTxt.setOnClickListener(mRegisterClickListener);
		// Defaults to 0 when the extra is absent, which means no failure message is shown.
		int loginResult = getIntent().getIntExtra("login_fail_result", 0);

        // The return value is discarded; the check below reads the static
        // NetWorkConstant.NETWORK_TYPE instead.
        NetWorkManager.getInstance().getActiveNetworkType();	//监听网络最新状态
        // With no network, only the network toast shows and any auto-login failure code goes
        // unreported.
        if(NetWorkConstant.NETWORK_TYPE == NetWorkConstant.NETWORK_TYPE_NOT) //网络无连接
        {
            CustomToast.makeText(InitializeActivity.this,
                    R.string.network_error, Toast.LENGTH_SHORT).show();
        }
        else
        {
            // 自动登录失败原因提示
            if(loginResult != 0)
            {

                if(1 == loginResult){
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_passwork_error, Toast.LENGTH_SHORT).show();
                }
                else if(2 == loginResult){
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_user_no_available, Toast.LENGTH_SHORT).show();
                }
                else if(3 == loginResult){
                    // 不提示
                }
                else if(4 == loginResult){
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_other_error, Toast.LENGTH_SHORT).show();
                }
                else if(5 == loginResult)
                {
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_user_forbid, Toast.LENGTH_SHORT).show();
                }
                else if(6 == loginResult)
                {
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_auth_fail, Toast.LENGTH_SHORT).show();
                }
                else if(7 == loginResult)
                {
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_server_unkown_fail, Toast.LENGTH_SHORT).show();
                }
                else if(8 == loginResult)
                {
                    // 不提示
                }
                else if(9 == loginResult)
                {
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_user_confing, Toast.LENGTH_SHORT).show();
                }
                else if(408 == loginResult){
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_over_time, Toast.LENGTH_SHORT).show();
                }
                else
                {
                    CustomToast.makeText(InitializeActivity.this,
                            R.string.auto_other_error, Toast.LENGTH_SHORT).show();
                }
            }
        }

        // Runs on every create that gets past the force-killed check, after any toast has been
        // queued.
        requestPermissions();
	}

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Called with this screen, mirroring the addActivity call in onCreate.
        ActivityManagerUtils.getInstance().finishActivity(this);

        mInstance = null;
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		// Results are only logged; whatever the user granted, the code goes on to re-initialise
		// the database.
		LoggerNative.info(TAG + ",onRequestPermissionsResult requestCode = " + requestCode + "  permissions = " + permissions.length + " grantResults = " + grantResults.length);
		for(int i = 0; i < permissions.length; i ++)
		{
			Log.i(TAG, "onRequestPermissionsResult i " + i + "  permissions = " + permissions[i] );
		}

		for(int i = 0; i < grantResults.length; i ++)
		{
			Log.i(TAG, "onRequestPermissionsResult i " + i + "  grantResults = " + grantResults[i] );
		}

		// The database work runs only if the factory and its fixed pool both exist; otherwise
		// nothing happens after the logs.
		if(null != ThreadPoolFactory.getInstance() && null != ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE))
		{
			// The work runs off the main thread and uses MainService.mContext's application
			// context rather than this activity.
			ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable()
			{
				@Override
				public void run()
				{
					//重新初始化数据库
					DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).init(MainService.mContext.getApplicationContext());
				}
			});

		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		LoggerNative.info("[InitializeActivity] onResume");
        // Runs on every resume, including returns from screens started here such as registration.
        processThirdInfo();
	}
	private void processThirdInfo()
	{
		// Either a non-empty conf_number or auto_show_join_conf_ui set to true sends the user to
		// the join screen and closes this one; with neither set, the screen stays.
		String confNumber = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("conf_number", "");
		boolean isShowJoinConfUI = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("auto_show_join_conf_ui", false);

		if(!StringUtil.isEmpty(confNumber) || isShowJoinConfUI)
		{
			Intent mIntent = new Intent(InitializeActivity.this, JoinConfActivity.class);
			startActivity(mIntent);
			// Called right after startActivity so the slide animation applies to this switch.
			overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
			this.finish();

		}
	}

	/**
	 * 请求基础权限
	 */
	private void requestPermissions()
	{
		LoggerNative.info(TAG + ", requestPermissions start");
		// Below API 23 permissions are granted at install time, so nothing is requested.
		if (Build.VERSION.SDK_INT < 23) {//没有进行系统权限需求检查
			LoggerNative.info(TAG + ",requestPermissions it is not 6.0 phone");
        }
		else
		{
			String[] permissionsStrings = {Manifest.permission.READ_CALENDAR,Manifest.permission.CAMERA,
					Manifest.permission.READ_CONTACTS,
					Manifest.permission.RECORD_AUDIO,
					Manifest.permission.READ_PHONE_STATE,
					Manifest.permission.BODY_SENSORS,
					Manifest.permission.READ_SMS,
					Manifest.permission.WRITE_EXTERNAL_STORAGE};

			int calendarPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CALENDAR);

			int cameraPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.CAMERA);

			int contactsPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_CONTACTS);


			int microphonePermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.RECORD_AUDIO);


			int phonePermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_PHONE_STATE);

			int sensorsPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.BODY_SENSORS);
			int smsPermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.READ_SMS);


			int storagePermission = ContextCompat.checkSelfPermission(this,
					Manifest.permission.WRITE_EXTERNAL_STORAGE);
			// All eight must be granted to skip the dialog. If even one is missing, the full list
			// of eight is requested again, including those already held.
			if(calendarPermission == PackageManager.PERMISSION_GRANTED
					&& cameraPermission == PackageManager.PERMISSION_GRANTED
					&& contactsPermission == PackageManager.PERMISSION_GRANTED
					&& microphonePermission == PackageManager.PERMISSION_GRANTED
					&& phonePermission == PackageManager.PERMISSION_GRANTED
					&& sensorsPermission == PackageManager.PERMISSION_GRANTED
					&& smsPermission == PackageManager.PERMISSION_GRANTED
					&& storagePermission == PackageManager.PERMISSION_GRANTED
					)
			{
				LoggerNative.info(TAG + ",  requestPermissions It have permissions");
			}
			else{
				// The answer arrives in onRequestPermissionsResult with this request code.
				ActivityCompat.requestPermissions(this, permissionsStrings,
                        REQUEST_CODE_QRCODE_PERMISSIONS);
			}
		}
		LoggerNative.info(TAG + ",requestPermissions end");
	}

    /***  跳转到用户登录界面*/
    private View.OnClickListener mLoginClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent loginIntent = new Intent(InitializeActivity.this, LoginActivity.class);
            startActivity(loginIntent);
            // Login and join close this screen, so pressing back from them does not return here.
            InitializeActivity.this.finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    };

    /***  跳转到 获取加入/预约会议号码界面*/
    private View.OnClickListener mJoinConfClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent mIntent = new Intent(InitializeActivity.this, JoinConfActivity.class);
            startActivity(mIntent);
            InitializeActivity.this.finish();
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);

        }
    };

    /***  跳转到 用户注册界面*/
    private View.OnClickListener mRegisterClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            Intent mIntent = new Intent(InitializeActivity.this, RegisterActivity.class);
            // This screen is not finished, so pressing back on registration comes back here.
            startActivity(mIntent);
            overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
        }
    };


}
