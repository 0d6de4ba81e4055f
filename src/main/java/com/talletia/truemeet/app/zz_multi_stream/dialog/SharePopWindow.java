/*
 * A popup offering four share rows, for SMS, WX, mail and copy, for one conference given at
 * construction. A click dismisses the popup and then shares an invitation built from the stored
 * detail. When that detail is null, it first looks the conference up by number and caches the
 * match. Each dismiss resets the host window's alpha to 1.0. Under MultipleConfActivity it
 * registers for configuration callbacks and re-shows itself at a width suited to the new
 * orientation: full width in portrait, 360 dp otherwise.
 */
package com.talletia.truemeet.app.zz_multi_stream.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.talletia.truemeet.OnConfigurationListener;
import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.custom.Share;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.MultipleConfActivity;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.fragment.ConferenceListDataSource;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class SharePopWindow extends PopupWindow implements View.OnClickListener, OnConfigurationListener
{
    /**
     * Must be an Activity, because the constructor, setAlpha and showLoading all cast it.
     */
    private Context mContext;
    private ConferenceDetail mConferenceDetail;
    private String mConferenceNumber;
    private ProgressDialog mLoadingDialog;
    /**
     * Orientation the current width was chosen for. onConfiguration compares against it so it acts
     * only on a real switch between portrait and landscape.
     */
    private int oldOrientation;

    /**
     * A null conferenceDetail sends every share click through doShareAsync, which matches on
     * conferenceNumber.
     */
    public SharePopWindow(Context context, ConferenceDetail conferenceDetail, String conferenceNumber)
    {
        mContext = context;
        mConferenceDetail = conferenceDetail;
        mConferenceNumber = conferenceNumber;
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_share, null);
        setContentView(contentView);
        // The popup is neither focusable nor closed by outside touches, so it stays up until a row
        // or cancel is clicked or dismiss is called.
        setOutsideTouchable(false);
        setFocusable(false);
        Configuration mConfiguration = mContext.getResources().getConfiguration();
        // Full width in portrait; in landscape or an undefined orientation, a fixed 360 dp.
        setWidth(mConfiguration.orientation == Configuration.ORIENTATION_PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : DensityUtil.dip2px(360));
        oldOrientation = mConfiguration.orientation;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout shareBySms = contentView.findViewById(R.id.ll_share_by_sms);
        LinearLayout shareByWx = contentView.findViewById(R.id.ll_share_by_wx);
        LinearLayout shareByMail = contentView.findViewById(R.id.ll_share_by_mail);
        LinearLayout shareByUrl = contentView.findViewById(R.id.ll_share_by_url);
        Button cancel = contentView.findViewById(R.id.share_cancal);
        shareBySms.setOnClickListener(this);
        shareByWx.setOnClickListener(this);
        shareByMail.setOnClickListener(this);
        shareByUrl.setOnClickListener(this);
        cancel.setOnClickListener(this);

        // Only this host sends configuration callbacks; under any other activity the popup keeps
        // its initial width.
        Activity activity = (Activity) mContext;
        if (activity instanceof MultipleConfActivity)
        {
            ((MultipleConfActivity) activity).setOnConfigurationListener(this);
        }
    }

    /**
     * Picks the action by the clicked row's id. Any other id, including cancel, does nothing.
     */
    private void doShare(int viewSenderId, String shareContent)
    {
        switch (viewSenderId)
        {
            case R.id.ll_share_by_sms:
                Share.sendSMS(mContext, shareContent);
                break;
            case R.id.ll_share_by_wx:
                Share.getInstance(mContext).sendToWX(shareContent);
                break;
            case R.id.ll_share_by_mail:
                Share.sendMail(mContext, shareContent);
                break;
            case R.id.ll_share_by_url:
                Share.copy(mContext, shareContent);
                ToastUtil.show(R.string.share_copyed);
                break;
        }

    }

    /**
     * Finds the conference whose number matches mConferenceNumber in the loaded list, waiting at
     * most 8000 ms, and shares it through the clicked row's id. The popup is already dismissed at
     * this point, so the loading dialog and the result toasts appear over the host activity.
     */
    @SuppressLint("CheckResult")
    private void doShareAsync(int viewSenderId)
    {
        new NetWorkCall<ConferenceDetail>()
        {
            @Override
            protected ConferenceDetail call()
            {
                ConferenceDetail conferenceDetail = null;
                ConferenceListDataSource conferenceListDataSource = new ConferenceListDataSource(mContext);
                List<Object> conferenceDetailList = conferenceListDataSource.processDataSource(false);
                if (conferenceDetailList == null)
                {
                    return conferenceDetail;
                }
                for (Object o : conferenceDetailList)
                {
                    if (o instanceof ConferenceDetail && ((ConferenceDetail) o).getConferenceNumber().equals(mConferenceNumber))
                    {
                        conferenceDetail = (ConferenceDetail) o;
                        break;
                    }
                }
                return conferenceDetail;
            }
        }.start().timeout(8000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .subscribe(response -> {
                    hideLoading();
                    // Stored so that a later click on this popup shares without a lookup; a null
                    // result means the next click looks up again.
                    mConferenceDetail = response.getIncludeNull();
                    if (mConferenceDetail != null)
                    {
                        doShare(viewSenderId, getShareContent(mConferenceDetail));
                    }
                    else
                    {
                        ToastUtil.show(R.string.get_meeting_infomation_failed);
                    }
                }, throwable -> {
                    ToastUtil.show(R.string.get_meeting_infomation_failed);
                    hideLoading();
                });
    }

    /**
     * Builds a five-line invitation from literal text rather than string resources: Chinese when
     * the system language contains zh, English otherwise. The header names the organizer by full
     * name, or by the clean account when no user info is loaded. The duration is followed directly
     * by the minutes word, with no space. A null detail gives an empty string.
     */
    private String getShareContent(ConferenceDetail conferenceDetail)
    {
        String username;
        if (UserAccountManager.getInstance().getUserInfo() != null)
        {
            username = UserAccountManager.getInstance().getUserInfo().getFullName();
        }
        else
        {
            username = UserAccountManager.getCleanAccount();
        }
        String shareContent = "";
        String date;
        String duration;
        String conferenceNumber;
        String subject;
        if (null != conferenceDetail)
        {
            date = conferenceDetail.getDate() + "  " + conferenceDetail.getDurationTimeStr();
            duration = conferenceDetail.getDuration();
            conferenceNumber = conferenceDetail.getConferenceNumber();
            subject = conferenceDetail.getSubject();
            if (LanguageUtil.getSystemLanguage().contains("zh"))
            {
                shareContent = username +
                        "组织的会议邀请您参加" +
                        "\n会议主题：" +
                        subject +
                        "\n会议时间：" +
                        date +
                        "\n会议时长：" +
                        duration +
                        "分钟" +
                        "\n会议号：" +
                        conferenceNumber;
            }
            else
            {
                shareContent = "The conference organized by " +
                        username +
                        " invites you to participate" +
                        "\n" +
                        "Meeting subject：" +
                        subject +
                        "\n" +
                        "Meeting time：" +
                        date +
                        "\n" +
                        "Meeting duration：" +
                        duration +
                        "minutes" +
                        "\n" +
                        "Meeting number：" +
                        conferenceNumber;
            }

        }
        return shareContent;
    }

    private void hideLoading()
    {
        if ((mLoadingDialog != null) && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Sets the host window's alpha; dismiss calls it with 1.0 so the activity is fully opaque once
     * the popup closes.
     */
    private void setAlpha(float alpha)
    {
        Activity activity = (Activity) mContext;
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha = alpha;
        activity.getWindow().setAttributes(params);
    }

    private void showLoading()
    {
        if (mLoadingDialog == null)
        {
            mLoadingDialog = MeetingAssistUtil.getProgressDialog((Activity) mContext, mContext.getResources().getString(R.string.get_meeting_infomation));
        }
        if (!mLoadingDialog.isShowing())
        {
            mLoadingDialog.show();
        }
    }

    /**
     * Also runs during the dismiss and re-show in onConfiguration, so the alpha is reset there
     * too.
     */
    @Override
    public void dismiss()
    {
        super.dismiss();
        setAlpha(1.0f);

    }

    /**
     * Dismisses first, so cancel needs no extra handling and the popup is gone before the share or
     * the lookup starts.
     */
    @Override
    public void onClick(View v)
    {
        dismiss();
        if (v.getId() == R.id.share_cancal)
        {
            return;
        }
        if (mConferenceDetail != null)
        {
            doShare(v.getId(), getShareContent(mConferenceDetail));
        }
        else
        {
            doShareAsync(v.getId());
        }
    }

    /**
     * Only a switch between portrait and landscape while the popup is showing triggers a re-show
     * at the new width. The dismiss is needed because a width set on a showing popup applies only
     * the next time it is shown. oldOrientation is updated only on this path.
     */
    @Override
    public void onConfiguration(final Configuration newConfig)
    {
        if ((newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) &&
                (oldOrientation == Configuration.ORIENTATION_PORTRAIT) && isShowing())
        {
			dismiss();
			setWidth(DensityUtil.dip2px(360));
			// Shown again at the bottom of the window with no offset.
			showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
			oldOrientation = Configuration.ORIENTATION_LANDSCAPE;
        }
        else if ((newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) &&
                (oldOrientation == Configuration.ORIENTATION_LANDSCAPE) && isShowing())
        {
            dismiss();
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            showAtLocation(getContentView(), Gravity.BOTTOM, 0, 0);
            oldOrientation = Configuration.ORIENTATION_PORTRAIT;
        }

    }
}
