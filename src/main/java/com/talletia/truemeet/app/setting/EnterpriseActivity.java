/*
 * Shows the enterprise details screen: a title bar whose back text and back arrow both close the
 * screen, followed by five rows whose labels are set from string resources. onCreate first checks
 * whether the app was force-killed and sends the user to WelcomeActivity if so. It then registers
 * with ActivityManagerUtils and builds the view. onDestroy undoes the registration.
 */
package com.talletia.truemeet.app.setting;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
 * 企业详细信息页面
 */
public class EnterpriseActivity extends BaseActivity
{
    private String TAG = "EnterpriseActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_enterprise);

        // 强制杀后台，重启app (-1: app force killed)
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED)
        {
            // Unlike BeautySettingActivity, this neither checks saved state nor clears the task;
            // WelcomeActivity is started plainly and this activity is finished, while registration
            // and initView below still run.
            Log.d(TAG, "STATUS_FORCE_KILLED");
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            Intent intent = new Intent(this, WelcomeActivity.class);
            startActivity(intent);
            finish();
            ServerInfoNative.getSipServerAddress();
        }

        ActivityManagerUtils.getInstance().addActivity(this);

        initView();
    }

    private void initView()
    {
        // The title bar is an included layout, so its children are looked up inside it rather than
        // across the whole window.
        RelativeLayout mMyEnterpriseTitleRelatLayout = (RelativeLayout) findViewById(R.id.activity_my_enterprise_title_layout);
        TextView mTitleText = (TextView) mMyEnterpriseTitleRelatLayout.findViewById(R.id.title_text);
        mTitleText.setText(R.string.setting_title);
        TextView mReturnText = (TextView) mMyEnterpriseTitleRelatLayout.findViewById(R.id.return_text);
        mReturnText.setText(R.string.return_back);
        // The return text and the back arrow below both just finish this activity.
        mReturnText.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EnterpriseActivity.this.finish();
            }
        });

        ImageView imageBack = (ImageView) mMyEnterpriseTitleRelatLayout.findViewById(R.id.image_back);
        imageBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                EnterpriseActivity.this.finish();
            }
        });

        // Each row reuses an item layout with the same setting_item_txt id, so the label is found
        // through its own row container. Only the label text is set; the rows get no values or
        // click handlers.
        LinearLayout layoutEnterpriseName = (LinearLayout) findViewById(R.id.activity_my_enterprise_name);
        TextView enterpriseName = (TextView) layoutEnterpriseName.findViewById(R.id.setting_item_txt);
        enterpriseName.setText(R.string.enterprise_name);

        LinearLayout layoutEnterpriseAptitude = (LinearLayout) findViewById(R.id.activity_my_enterprise_aptitude);
        TextView enterpriseAptitude = (TextView) layoutEnterpriseAptitude.findViewById(R.id.setting_item_txt);
        enterpriseAptitude.setText(R.string.enterprise_aptitude);

        LinearLayout layoutEnterpriseIndustry = (LinearLayout) findViewById(R.id.activity_my_enterprise_industry);
        TextView enterpriseIndustry = (TextView) layoutEnterpriseIndustry.findViewById(R.id.setting_item_txt);
        enterpriseIndustry.setText(R.string.enterprise_industry);

        LinearLayout layoutEnterpriseTerritory = (LinearLayout) findViewById(R.id.activity_my_enterprise_territory);
        TextView enterpriseTerritory = (TextView) layoutEnterpriseTerritory.findViewById(R.id.setting_item_txt);
        enterpriseTerritory.setText(R.string.enterprise_territory);

        LinearLayout layoutEnterpriseAdministrator = (LinearLayout) findViewById(R.id.activity_my_enterprise_administrator);
        TextView enterpriseAdministrator = (TextView) layoutEnterpriseAdministrator.findViewById(R.id.setting_item_txt);
        enterpriseAdministrator.setText(R.string.enterprise_administrator);

    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Removes this activity from the ActivityManagerUtils list that onCreate added it to.
        ActivityManagerUtils.getInstance().finishActivity(this);
    }
}
