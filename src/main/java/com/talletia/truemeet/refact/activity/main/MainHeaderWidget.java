/*
 * Builds the home screen header: avatar, user name, settings entry, new-version badge, offline
 * banner, and a row of three tabs that open the join, instant and booked meeting screens.
 * onCreateView inflates the layout and wires the click handlers. The host activity then drives the
 * widget through fitSystemStatusBar, onResume, setNetworkEnable, onCancelUpdate and onDestroy. On
 * each resume, initUserInfo resolves the display name on an io thread from a stored nickname,
 * cached account info or a network request, and sets it on tvUserName on the main thread. Two
 * Disposable fields hold that pending work, so a later resume or onDestroy can cancel it.
 */
package com.talletia.truemeet.refact.activity.main;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.setting.InformationActivity;
import com.talletia.truemeet.app.setting.QuickFeedbackActivity;
import com.talletia.truemeet.app.setting.SettingActivity;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.refact.activity.InstantMeetingActivity;
import com.talletia.truemeet.refact.activity.JoinMeetingActivity;
import com.talletia.truemeet.refact.activity.SubscribeMeetingActivity;
import com.talletia.truemeet.refact.bean.UserInformation;
import com.talletia.truemeet.refact.dialog.CustomCallConferenceDialog;

public class MainHeaderWidget extends ExLayoutWidget implements View.OnClickListener {
    /**
     * Written from the io task and from the main-thread subscriber, and read by the runnable
     * posted to the main thread.
     */
    private String nickName;

    private TextView tvUserName;
    private CustomCallConferenceDialog joinConferenceDialog;
    private ImageView ivNewVersion;
    private ImageView ivSetting;
    private RelativeLayout rlNetDisable;
    /**
     * Handle for the io task started in initUserInfo.
     */
    private Disposable nickNameDisposable;
    /**
     * Handle for the network request that the io task starts when no cached info exists.
     */
    private Disposable userInfoDisposable;

    public MainHeaderWidget(Activity activity) {
        super(activity);
    }

    /**
     * Builds one column with a 60dp icon over a white 14sp label. Only the icon is clickable. The
     * string id selects the screen to open, and ids without a case do nothing.
     */
    private View getTabItem(@StringRes int stringId, @DrawableRes int drawableResId) {
        LinearLayout llTabItem = new LinearLayout(getActivity());
        llTabItem.setOrientation(LinearLayout.VERTICAL);
        llTabItem.setLayoutParams(getTabItemParams());
        llTabItem.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView ivIcon = new ImageView(getActivity());
        LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(60)
                , DensityUtil.dip2px(60));
        ivIcon.setLayoutParams(ivParams);

        Glide.with(getActivity()).load(drawableResId)
                .into(ivIcon);

        TextView tvTitle = new TextView(getActivity());
        tvTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT));
        tvTitle.setTextColor(getActivity().getResources().getColor(R.color.white));
        tvTitle.setTextSize(14);
        tvTitle.setText(stringId);

        llTabItem.addView(ivIcon);
        llTabItem.addView(tvTitle);

        ivIcon.setOnClickListener(view -> {
            switch (stringId) {
                case R.string.join_the_meeting:
                    JoinMeetingActivity.startActivity(getActivity());
                    break;
                case R.string.meeting_now:
                    InstantMeetingActivity.startActivity(getActivity(), true);
                    break;
                case R.string.book_a_meeting:
                    SubscribeMeetingActivity.startActivity(getActivity(), false);
                    break;
                case R.string.failure_declaration:
                    getActivity().startActivity(new Intent(getActivity(), QuickFeedbackActivity.class));
                    break;
                default:
                    break;
            }
        });
        return llTabItem;
    }

    private LinearLayout.LayoutParams getTabItemParams() {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT
                , LinearLayout.LayoutParams.WRAP_CONTENT);
        // Each tab asks for a quarter of the screen width, for example 270px on a 1080px screen.
        // Weight 1 lets the parent share any leftover space equally among the tabs.
        params.width = DeviceUtil.getScreenWidth() / 4;
        params.weight = 1;
        return params;
    }

    private void initTabs(View view) {
        LinearLayout llTabs = view.findViewById(R.id.llTabs);

        llTabs.addView(getTabItem(R.string.join_the_meeting, R.drawable.home_btn_join));
        llTabs.addView(getTabItem(R.string.meeting_now, R.drawable.home_btn_meeting));
        llTabs.addView(getTabItem(R.string.book_a_meeting, R.drawable.home_btn_reservation));
    }

    private void initUserInfo() {
        // Cancels the task from an earlier resume, so repeated resumes do not pile up tasks.
        if (nickNameDisposable != null && !nickNameDisposable.isDisposed()) {
            nickNameDisposable.dispose();
        }

        nickNameDisposable = Schedulers.io()
                .scheduleDirect(() -> {
                    // A stored nickname wins. Otherwise the cached account info is used, and only
                    // when that is null is a network request made.
                    if (UserInformation.isNickNameExist()) {
                        nickName = UserInformation.getNickName();
                    } else {
                        UserInformation userInfo = UserAccountManager.getInstance().getUserInfo();
                        if (userInfo == null) {
                            // Drops any earlier request before starting a new one.
                            if (userInfoDisposable != null && !userInfoDisposable.isDisposed()) {
                                userInfoDisposable.dispose();
                            }

                            //没有缓存信息
                            userInfoDisposable = UserInformation.getUserInfoObservable()
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(response -> {
                                        // If the response holds no info, nothing is stored and the
                                        // label keeps its text.
                                        UserInformation info = response.getIncludeNull();
                                        if (info != null) {
                                            //设置userinfo
                                            UserAccountManager.getInstance()
                                                    .setUserInfo(info);
                                            // Uses the full name when it is non-empty and falls
                                            // back to the cleaned account otherwise. For example,
                                            // an empty full name shows the account.
                                            nickName = TextUtil.isNotEmpty(info.getFullName())
                                                    ? info.getFullName()
                                                    : UserAccountManager.getCleanAccount();
                                            // Safe to touch the view directly because observeOn
                                            // moved this callback to the main thread.
                                            tvUserName.setText(nickName);
                                        }
                                    }, e -> {
                                        // Errors are only printed, so the label keeps the account
                                        // text set in onCreateView or a name from an earlier run.
                                        e.printStackTrace();
                                    });
                        } else {
                            //有缓存信息
                            nickName = TextUtil.isNotEmpty(userInfo.getFullName())
                                    ? userInfo.getFullName()
                                    : UserAccountManager.getCleanAccount();
                        }
                    }

                    // On the network path the request is still pending here. nickName is then null
                    // on the first run, so nothing is posted, or it holds the name from an earlier
                    // resume, which is posted again. The view is only updated on the main thread.
                    if (nickName != null) {
                        AndroidSchedulers.mainThread().scheduleDirect(() -> tvUserName.setText(nickName));
                    }
                });
    }

    /**
     * 留出沉浸式状态栏的位置
     */
    public void fitSystemStatusBar() {
        // Top padding equal to the status bar height, because the host activity turns
        // fitsSystemWindows off.
        getContentView().setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0);
    }

    public void onCancelUpdate() {
        // The badge follows the stored is_has_new_version flag, which defaults to false when
        // unset.
        if (ConfigXmlManager.getInstance(UCSClientApplication.getContext())
                .getValueByName("is_has_new_version", false)) {
            ivNewVersion.setVisibility(View.VISIBLE);
        } else {
            ivNewVersion.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Avatar and name both open the information screen, and the settings container opens
        // settings.
        switch (v.getId()) {
            case R.id.ivAvatar:
            case R.id.tvUserName:
                InformationActivity.startActivity(getActivity());
                break;
            case R.id.flSetting:
                Intent in = new Intent(getActivity(), SettingActivity.class);
                getActivity().startActivity(in);
                break;

        }
    }

    @Override
    protected View onCreateView(Activity activity, Object... extras) {
        // Inflated without a parent; MainActivity supplies the layout params when it adds the
        // view.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.view_main_header_widget, null);
        ImageView ivAvatar = contentView.findViewById(R.id.ivAvatar);

        RequestBuilder<Drawable> drawableTypeRequest = Glide.with(activity)
                .load(R.drawable.home_bg_avatar).circleCrop();
        drawableTypeRequest.into(ivAvatar);

        tvUserName = contentView.findViewById(R.id.tvUserName);
        // Shows the cleaned account until initUserInfo resolves a display name.
        tvUserName.setText(UserAccountManager.getCleanAccount());
        ivNewVersion = contentView.findViewById(R.id.iv_new_version);
        ivSetting = contentView.findViewById(R.id.ivSetting);
        Glide.with(activity).load(R.mipmap.activity_main_setting).into(ivSetting);
        rlNetDisable = contentView.findViewById(R.id.rlNetDisable);

        ivAvatar.setOnClickListener(this);
        tvUserName.setOnClickListener(this);
        contentView.findViewById(R.id.flSetting).setOnClickListener(this);

        initTabs(contentView);
        return contentView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes both pending tasks so their callbacks do not set text after the widget is
        // destroyed.
        if (userInfoDisposable != null && !userInfoDisposable.isDisposed()) {
            userInfoDisposable.dispose();
        }
        if (nickNameDisposable != null && !nickNameDisposable.isDisposed()) {
            nickNameDisposable.dispose();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initUserInfo();
        // Re-reads the current network state, since the banner may be stale after a pause.
        setNetworkEnable(NetWorkWatcher.getInstance().networkEnable());
    }

    public void setNetworkEnable(boolean enable) {
        // Passes the flag straight to ViewUtil.setGone for the offline banner; MainActivity passes
        // the network-enabled state.
        ViewUtil.setGone(rlNetDisable, enable);
    }
}
