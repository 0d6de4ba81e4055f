/*
 * Shows one conference's details, passed in the launch Intent, and offers join, cancel-booking and
 * modify-booking actions depending on whether the conference is booked for later, who created it,
 * and whether it is running or live. initData pulls out the ConferenceDetail and builds the member
 * adapter. initContentView fills the views and chooses which buttons and rows are visible.
 * onCreate starts a background member load that fills the grid when it returns. Cancelling goes
 * through a confirmation dialog, a native cancel call behind a progress dialog, a toast and
 * finish; both background chains are bound to the activity's DESTROY event.
 */
package com.talletia.truemeet.refact.activity;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.network.NetWorkResponse;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.adapter.SubscribeMemberAdapter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.AnimationUtil;
import com.talletia.truemeet.app.util.CalendarUtil;
import com.talletia.truemeet.app.util.LiveUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.dialog.ShareBottomDialog;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.adapter.ConferenceRemindBusiness;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.bean.LiveDetail;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;

public class ConferenceDetailActivity extends BaseUiActivity implements View.OnClickListener {
    private TextView tvConferenceSubject;
    private TextView tvCreator;
    private TextView tvConferenceNumber;

    private TextView tvMeetingStartTime;
    private TextView tvMeetingEndTime;
    private TextView tvMeetingDuration;
    private TextView tvMeetingStartDate;
    private TextView tvMeetingEndDate;

    private TextView tvConferencePWTitle;
    private TextView tvConferencePassword;
    private TextView tvConfStatus;

    private RelativeLayout rlConferencePW;

    private TextView tvMemberCount;
    private RelativeLayout rlConferenceNumber;
    private RelativeLayout rlMeetingMember;

    private GridView gridView;
    /**
     * Set once in initData from the launch Intent and read by every other method without a null
     * check, so the activity needs the "conferenceDetail" extra to be present.
     */
    private ConferenceDetail mConferenceDetail;
    /**
     * Created empty in initData and filled by loadConferenceMemberInfo; the modify action hands on
     * its current data, so it is the only place the loaded members are kept.
     */
    private SubscribeMemberAdapter mAdapter;
    private Button btAction;
    private Button btCancelAppoint;
    private Button btModifyAppoint;

    private ProgressDialog mDialogLoading;
    private ConferenceRemindBusiness mRemindBusiness;
    private ImageView ivShare;
    private ShareBottomDialog shareBottomDialog;


    @SuppressLint("CheckResult")
    private void cancelSubscribe() {
        // The native cancel runs inside NetWorkCall.call and its Boolean result is delivered on
        // the main thread. The chain is tied to DESTROY, so its callbacks stop once the activity
        // is gone. The progress dialog is shown when the chain is subscribed and hidden in the
        // success callback.
        new NetWorkCall<Boolean>() {

            @Override
            protected Boolean call() {
                String licenseServerAddress, conferenceId;
                // Both server branches use the same license server address and differ only in the
                // conference key: the conference number for MMC servers, otherwise the numeric
                // confId as text, e.g. confId 1024 becomes "1024".
                if (UserAccountManager.getInstance().isMMCServer()){
                    licenseServerAddress = ServerInfoNative.getLicenseServerAddress();
                    conferenceId = mConferenceDetail.getConferenceNumber();
                }else {
                    licenseServerAddress = ServerInfoNative.getLicenseServerAddress();
                    conferenceId = String.valueOf(mConferenceDetail.getConfId());
                }
                int ret = ConferenceAgentNative.CancelOrderConf(licenseServerAddress, conferenceId);
                // The reminder is deleted only when ret is 0. mRemindBusiness exists only for future
                // conferences the user created, so no other case deletes a reminder.
                if (ret == 0 && mRemindBusiness != null) {
                    mRemindBusiness.deleteConferenceRemind(mConferenceDetail.getConferenceNumber());
                }
                return (ret == 0);
            }
        }.start()
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) {
                        showLoading();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetWorkResponse<Boolean>>() {
                    @Override
                    public void accept(NetWorkResponse<Boolean> response) {
                        hideLoading();
                        // True from call means the native result was 0; any other code shows the
                        // failure text, and the screen closes in both cases.
                        ToastUtil.show(response.getIncludeNull() ? R.string.activity_conf_order_cancel_success : R.string.activity_conf_order_cancel_fail);
                        finish();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {

                    }
                });
    }

    @SuppressLint("CheckResult")
    private void loadConferenceMemberInfo() {

        // Members are fetched through ConferenceMemberDataSource inside NetWorkCall and applied on
        // the main thread; the chain ends with the activity's DESTROY event.
        new NetWorkCall<List<CommonContact>>() {
            @Override
            protected List<CommonContact> call() {
                return new ConferenceMemberDataSource().getMemberList(mConferenceDetail);
            }
        }.start()
                .compose(bindUntilEvent(com.trello.rxlifecycle3.android.ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<NetWorkResponse<List<CommonContact>>>() {
                    @Override
                    public void accept(NetWorkResponse<List<CommonContact>> listNetWorkResponse) {
                        List<CommonContact> memberList = listNetWorkResponse.getIncludeNull();
                        // A null or empty list leaves the grid and the member count untouched, so
                        // the count keeps whatever text the layout gave it.
                        if (CollectionUtil.isNotEmpty(memberList)) {
                            mAdapter.setData(memberList);
                            mAdapter.notifyDataSetChanged();
                            // The count comes from the same list, e.g. 5 members fill the
                            // frag_arrange_conf_people format with 5.
                            tvMemberCount.setText(getString(R.string.frag_arrange_conf_people, CollectionUtil.size(memberList)));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {

                    }
                });
    }

    /**
     * Kept so a repeated request can dismiss a dialog that is still showing before a new one is
     * built.
     */
    private CustomDialog mCancelSubscribeDialog;

    private void showCancelSubscribeDialog() {
        LoggerNative.info("showCancelSubscribeDialog");
        if (mCancelSubscribeDialog != null && mCancelSubscribeDialog.isShowing()) {
            mCancelSubscribeDialog.dismiss();
        }
        mCancelSubscribeDialog = DialogManager.createCustomDialog(ConferenceDetailActivity.this,
                R.style.CustomAlertDialogStyle);
        mCancelSubscribeDialog.initContentView(R.layout.dialog_upload_log);
        TextView tvOk = mCancelSubscribeDialog.findViewById(R.id.tv_ok);
        TextView tvCancel = mCancelSubscribeDialog.findViewById(R.id.tv_cancel);

        // Dialog width is four fifths of the shorter screen side, so it fits in either
        // orientation, e.g. a 1080 by 1920 screen gives 1080 * 4 / 5 = 864 pixels.
        int width = DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight() ? DeviceUtil
                .getScreenWidth() : DeviceUtil.getScreenHeight();
        if (mCancelSubscribeDialog.getWindow() != null) {
            mCancelSubscribeDialog.getWindow().setLayout(width * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) mCancelSubscribeDialog.findViewById(R.id.tv_tips)).setText(R.string
                .activity_conf_order_cancel_yes);
        // Confirming starts the cancel request, whose own progress dialog takes over, and closes
        // this dialog; the request keeps running after the dismiss.
        tvOk.setOnClickListener(v -> {
            cancelSubscribe();
            mCancelSubscribeDialog.dismiss();
        });
        tvCancel.setOnClickListener(v -> mCancelSubscribeDialog.dismiss());
        // Not cancelable, so back or an outside touch cannot close it; only the two buttons do.
        mCancelSubscribeDialog.setCancelable(false);
        mCancelSubscribeDialog.show();
    }

    /**
     * Reads mConferenceDetail and uses mAdapter, so initData must have run first. Fills the text
     * views, then decides button and row visibility, then styles the status tag.
     */
    @Override
    protected void initContentView() {

        tvConferenceSubject = findViewById(R.id.tvConferenceSubject);
        tvCreator = findViewById(R.id.tvCreator);
        tvConferenceNumber = findViewById(R.id.tvConferenceNumber);
        tvConferencePWTitle = findViewById(R.id.tvPassowordTitle);
        tvConferencePassword = findViewById(R.id.tvConferencePassword);
        tvConfStatus = findViewById(R.id.tvConfStatus);

        tvMemberCount = findViewById(R.id.tvMemberCount);
        gridView = findViewById(R.id.gridView);
        btAction = (Button) findViewById(R.id.btAction);
        btAction.setOnClickListener(this);
        btCancelAppoint = findViewById(R.id.btCancelAppoint);
        btCancelAppoint.setOnClickListener(this);
        btModifyAppoint = findViewById(R.id.btModifyAppoint);
        btModifyAppoint.setOnClickListener(this);
        rlConferenceNumber = findViewById(R.id.rlConferenceNumber);
        rlConferencePW = findViewById(R.id.rlConferencePW);
        // The password row is hidden when this config value is "0", which is also the fallback
        // passed in; later branches may hide it again, but nothing in this method shows it.
        String valueByName = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("support_password_aes256", "0");
        if ("0".equals(valueByName)) {
            LoggerNative.info("ConferenceDetailActivity, initContentView, rlConferencePW is gone");
            ViewUtil.goneView(rlConferencePW);
        }
        rlMeetingMember = findViewById(R.id.rlMeetingMember);
        tvMeetingStartTime = findViewById(R.id.tvMeetingStartTime);
        tvMeetingEndTime = findViewById(R.id.tvMeetingEndTime);
        tvMeetingDuration = findViewById(R.id.tvMeetingDuration);

        tvMeetingStartDate = findViewById(R.id.tvMeetingStartDate);
        tvMeetingEndDate = findViewById(R.id.tvMeetingEndDate);

        tvConferenceSubject.setText(mConferenceDetail.getSubject());
        tvCreator.setText(ConferenceManager.getCleanNumber(mConferenceDetail.getCreator()));
        tvMeetingStartTime.setText(DateFormatUtil.formatHM(mConferenceDetail.getStartTime()));
        tvMeetingEndTime.setText(DateFormatUtil.formatHM(mConferenceDetail.getEndTime()));
        tvMeetingDuration.setText(mConferenceDetail.getDuration() + getString(R.string.min));
        tvMeetingStartDate.setText(CalendarUtil.processDate(DateFormatUtil.formatYMD(mConferenceDetail.getStartTime())));
        tvMeetingEndDate.setText(CalendarUtil.processDate(DateFormatUtil.formatYMD(mConferenceDetail.getEndTime())));

        if (mConferenceDetail.isConferenceFuture()) { // 预约会议
            // Account and creator are compared in their cleaned forms. This is the only place
            // mRemindBusiness is created, so only the creator's own booked conferences can have
            // their reminder removed by cancelSubscribe.
            if (UserAccountManager.getCleanAccount().equals(ConferenceManager.getCleanNumber(mConferenceDetail.getCreator()))) { // 自己创建的会议

                mRemindBusiness = new ConferenceRemindBusiness();
                ViewUtil.showView(btModifyAppoint);
                ViewUtil.showView(btCancelAppoint);
                ViewUtil.goneView(btAction);

            } else { // 别人创建的会议

                ViewUtil.goneView(btAction);
                ViewUtil.goneView(btCancelAppoint);
                ViewUtil.goneView(btModifyAppoint);
                ViewUtil.goneView(rlConferencePW);
            }
        } else { // 非预约会议，立即加入

            // Any conference not booked for the future gets the join button, and its onClick
            // branch then depends on whether the conference is running, public or live.
            btAction.setText(R.string.join_the_meeting);
            ViewUtil.showView(btAction);
            ViewUtil.goneView(btCancelAppoint);
            ViewUtil.goneView(btModifyAppoint);
            if (!UserAccountManager.getCleanAccount().equals(ConferenceManager.getCleanNumber(mConferenceDetail.getCreator()))) { // 非自己创建的会议
                ViewUtil.goneView(rlConferencePW);
            }
        }

        Drawable continuousDrawable = tvConfStatus.getBackground();
        // Running, public or live conferences get a green tag, showing the live text when
        // isLiveNow is true and the in-meeting text otherwise. Every other case shows as booked
        // with an orange tag. The tint is applied to the view's current background drawable.
        if (mConferenceDetail.isConferenceNow() || mConferenceDetail.isConferencePublic() || mConferenceDetail.isLiveNow()) { // 正在会议中

            tvConfStatus.setText(getString(mConferenceDetail.isLiveNow()
                    ? R.string.live_list_status_living : R.string.order_list_status_confing
            ));
            tvConfStatus.setBackground(AnimationUtil.tintDrawable(continuousDrawable, ColorStateList.valueOf(Color.rgb(51, 204, 102))));

        } else { // 会议预约

            tvConfStatus.setText(getString(R.string.meeting_booked));
            tvConfStatus.setBackground(AnimationUtil.tintDrawable(continuousDrawable, ColorStateList.valueOf(Color.rgb(242, 129, 59))));
        }

        tvConferenceNumber.setText(ConferenceManager.getCleanNumber(mConferenceDetail.getConferenceNumber()));
        tvConferencePWTitle.setText(R.string.order_conf_detail_pwd);
        tvConferencePassword.setText(mConferenceDetail.getPassword());
        // Stores this conference's password in the ConferenceManager singleton, replacing any
        // value set earlier.
        ConferenceManager.getInstance().setModifyPassword(mConferenceDetail.getPassword());

        // The adapter is still empty here; loadConferenceMemberInfo fills it when its call
        // returns.
        gridView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Must use the same key that startActivity writes; a launch without it leaves
        // mConferenceDetail null.
        mConferenceDetail = (ConferenceDetail) getIntent().getSerializableExtra("conferenceDetail");
        mAdapter = new SubscribeMemberAdapter(false);
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleMiddleTextView(R.string.order_conf_detail_label);
        View shareLayout = addTitleRightImageView(R.drawable.conference_detail_share_btn, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The share dialog is created on the first tap and then reused, with the current
                // detail set again before every show.
                if (shareBottomDialog==null){
                    shareBottomDialog = new ShareBottomDialog();
                }
                shareBottomDialog.setConferenceDetail(mConferenceDetail);
                shareBottomDialog.show(getSupportFragmentManager(), "ShareBottomDialog");
            }
        });
        ViewUtil.hideView(shareLayout);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btAction) {

            // The running or public check comes first, so a conference that is also live joins as
            // a meeting. A live-only detail takes the second branch only when it is a LiveDetail;
            // any other case does nothing.
            if (mConferenceDetail.isConferenceNow() || mConferenceDetail.isConferencePublic()) { // 现在会议直接加入会议

                // Mic and camera status are set before joining. conType falls back to audio when
                // either the conference is audio-only or the manager is set to audio only.
                ConferenceManager.setMicCameraStatus();
                // 0: audio only, 1: video
                int conType = (mConferenceDetail.isAudioConference() || ConferenceManager.getInstance().isOnlyAudio()) ? ConferenceManager.MEDIA_TYPE_AUDIO : ConferenceManager.MEDIA_TYPE_VIDEO;
                ConferenceManager.getInstance().joinMeeting(conType, ConferenceManager.getCleanNumber(mConferenceDetail.getConferenceNumber()), "");
            } else if (mConferenceDetail.isLiveNow() && mConferenceDetail instanceof LiveDetail) {
                LiveDetail mLiveDetail = (LiveDetail) mConferenceDetail;
                LiveUtil.JoinToLive(this, mLiveDetail.getConferenceNumber(),
                        "0", mLiveDetail.getLiveHDMainUrl(), mLiveDetail.getLiveLDMainUrl(),
                        mLiveDetail.getLiveHDSecondUrl(), mLiveDetail.getLiveLDSecondUrl(),
                        "", mLiveDetail.getSubject(), DateFormatUtil.formatHM(mLiveDetail.getStartTime())
                        , mLiveDetail.getHttpURL());
            }

        } else if (v.getId() ==  R.id.btCancelAppoint) {

            showCancelSubscribeDialog();
        } else if (v.getId() ==  R.id.btModifyAppoint) {

            // Members arrive asynchronously, so tapping modify before loadConferenceMemberInfo has
            // filled the adapter shows a toast instead. The list is copied into a new ArrayList
            // before it is handed to SubscribeMeetingActivity with true as its second argument.
            if (CollectionUtil.isNotEmpty(mAdapter.getData())) {
                List<CommonContact> commonContacts = mAdapter.getData();
                SubscribeMeetingActivity.startActivity(this, true, mConferenceDetail, new ArrayList<>(commonContacts));
            } else {
                ToastUtil.show(R.string.activity_no_member_list_was_obtained);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conference_detail);

        // Starts the member load right after the layout is set; results arrive later on the main
        // thread.
        loadConferenceMemberInfo();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a progress dialog that is still showing, because the cancel chain's success
        // callback no longer runs after DESTROY.
        hideLoading();
    }



    /**
     * Built once and reused. Back and outside touches cannot close it, so only hideLoading does.
     * Its message is the cancel text because cancelSubscribe is its only caller in this class.
     */
    public void showLoading() {
        if (mDialogLoading == null) {
            mDialogLoading = new ProgressDialog(this);
            mDialogLoading.setCanceledOnTouchOutside(false);
            mDialogLoading.setMessage(getString(R.string.cancel_subscribe));
            mDialogLoading.setCancelable(false);
        }
        mDialogLoading.show();
    }

    /**
     * Does nothing when the dialog was never built or is not showing, so onDestroy can call it
     * unconditionally.
     */
    public void hideLoading() {
        if (mDialogLoading != null && mDialogLoading.isShowing()) {
            mDialogLoading.dismiss();
        }
    }

    /**
     * The detail travels as a serializable extra under "conferenceDetail", the key initData reads
     * back.
     */
    public static void startActivity(Activity activity, ConferenceDetail conferenceDetail){
        Intent intent = new Intent(activity, ConferenceDetailActivity.class);
        intent.putExtra("conferenceDetail", conferenceDetail);
        activity.startActivity(intent);
    }
}
