/*
 * A bottom sheet that lists share targets and sends a text invitation for one conference through
 * the chosen target. onCreateView records the current conference number from ConferenceManager and
 * fills a one-line row with one clickable view per ShareItem, each tagged with that item's tag
 * string. A click builds the invitation from mConferenceDetail when a caller has supplied it
 * through setConferenceDetail. Otherwise doShareAsync loads the conference list through a
 * NetWorkCall, picks the entry whose number matches, caches it and then shares. doShare maps the
 * view tag to an SMS, WX, mail or clipboard action, and two tags also open a notice dialog that
 * can launch another installed app.
 */
package com.talletia.truemeet.app.zz_multi_stream.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.talletia.android.widget.dialog.CustomDialog;
import cn.com.talletia.android.widget.dialog.DialogManager;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.view.HomeAutoChangeLineViewGroup;
import com.talletia.truemeet.android.exlibrary.widget.bottomsheet.ExBottomSheetFragment;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.custom.Share;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.dialog.MeetingAssistUtil;
import com.talletia.truemeet.refact.fragment.ConferenceListDataSource;
import com.talletia.truemeet.refact.manager.AppActivityManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class ShareBottomDialog extends ExBottomSheetFragment implements View.OnClickListener
{
    /**
     * Conference being shared. It stays null until setConferenceDetail or a successful
     * doShareAsync lookup fills it, and once set it is reused, so later clicks skip the lookup.
     */
    private ConferenceDetail mConferenceDetail;
    /**
     * Read in onCreateView and compared by doShareAsync against each loaded conference's number.
     */
    private String mConferenceNumber;
    /**
     * Created lazily by showLoading and then reused; hideLoading only dismisses it.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Only one notice is kept: showShareNotice dismisses a visible one before replacing it.
     */
    private CustomDialog mShareNoticeDialog;

    /**
     * Dispatches on the String tag that initContent set on the clicked view. A non-String or empty
     * tag returns with nothing sent, and a tag that matches no case also does nothing.
     */
    private void doShare(View v, String shareContent)
    {
        String tag = "";
        if (v.getTag() instanceof String)
        {
            tag = (String) v.getTag();
        }
        if (TextUtil.isEmpty(tag))
        {
            return;
        }

        // The application context stays valid after onClick dismisses the sheet, and also when the
        // async lookup calls back later.
        Context mContext = UCSClientApplication.getContext();
        switch (tag)
        {
            case ShareItem.TAG_SMS:
                Share.sendSMS(mContext, shareContent);
                break;
            case ShareItem.TAG_WEIXIN:
                Share.getInstance(mContext).sendToWX(shareContent);
                break;
            case ShareItem.TAG_MIAL:
                Share.sendMail(mContext, shareContent);
                break;
            case ShareItem.TAG_COPY:
                Share.copy(UCSClientApplication.getContext(), shareContent);
                ToastUtil.show(R.string.share_copyed);
                break;
            case ShareItem.TAG_ZMAIL:
                // When the package query fails, a toast is shown and nothing is copied, so the
                // clipboard keeps its previous content.
                if (!isZMailInstalled())
                {
                    ToastUtil.show(R.string.zmail_not_installed);
                    return;
                }
                // The text goes to the clipboard first; notice 2 then offers to open the mail app
                // through its OK button.
                Share.copy(mContext, shareContent);
                showShareNotice(2);
                break;
            case ShareItem.TAG_ICENTER:
                // Same flow as TAG_ZMAIL with notice 1, but without an install check. A failed
                // launch is reported by the OK handler in showShareNotice.
                Share.copy(mContext, shareContent);
                showShareNotice(1);
                break;
            default:
                break;
        }
    }

    /**
     * Single source for the sheet height. onCreateView sizes the root view with it and
     * getPeekHeight returns it, so the collapsed sheet shows the whole 200 dp layout.
     */
    private int getContentHeight()
    {
        return DensityUtil.dip2px(200.0F);
    }

    /**
     * Builds a six-line invitation: a header, then subject, time, duration, number and password,
     * each written as a localized label, a space and the value. On Chinese systems the user name
     * comes before who_organized; in other languages it sits between who_organized and
     * invites_you_to_participate. The name is the user info's full name, or the clean account when
     * no user info is loaded. A null detail gives an empty string.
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
        StringBuilder shareSb = new StringBuilder();
        String date;
        String duration;
        String conferenceNumber;
        String subject;
        String conferencePwd;
        if (null != conferenceDetail)
        {
            // The time line joins the date and the duration-time string with two spaces.
            date = conferenceDetail.getDate() + "  " + conferenceDetail.getDurationTimeStr();
            duration = conferenceDetail.getDuration();
            conferenceNumber = conferenceDetail.getConferenceNumber();
            subject = conferenceDetail.getSubject();
            conferencePwd = conferenceDetail.getPassword();
            if (LanguageUtil.getSystemLanguage().contains("zh"))
            {
                shareSb.append(username);
                shareSb.append(UCSClientApplication.getContext().getString(R.string.who_organized));
            }
            else
            {
                shareSb.append(UCSClientApplication.getContext().getString(R.string.who_organized));
                shareSb.append(username);
                shareSb.append(UCSClientApplication.getContext().getString(R.string.invites_you_to_participate));
            }
            shareSb.append("\n");
            shareSb.append(UCSClientApplication.getContext().getString(R.string.meeting_subject));
            shareSb.append(" ");
            shareSb.append(subject);
            shareSb.append("\n");
            shareSb.append(UCSClientApplication.getContext().getString(R.string.meeting_time));
            shareSb.append(" ");
            shareSb.append(date);
            shareSb.append("\n");
            shareSb.append(UCSClientApplication.getContext().getString(R.string.meeting_duration));
            shareSb.append(" ");
            // The minutes text follows the number with no separator; a duration of 60 is written
            // as 60 directly followed by the localized minutes string.
            shareSb.append(duration);
            shareSb.append(UCSClientApplication.getContext().getString(R.string.minutes));
            shareSb.append("\n");
            shareSb.append(UCSClientApplication.getContext().getString(R.string.meeting_number));
            shareSb.append(" ");
            shareSb.append(conferenceNumber);
            shareSb.append("\n");
            shareSb.append(UCSClientApplication.getContext().getString(R.string.meeting_password));
            shareSb.append(" ");
            shareSb.append(conferencePwd);
        }
        return shareSb.toString();
    }

    /**
     * Does nothing when the dialog was never created or is already hidden, so both result branches
     * of doShareAsync can call it.
     */
    private void hideLoading()
    {
        if ((mLoadingDialog != null) && mLoadingDialog.isShowing())
        {
            mLoadingDialog.dismiss();
        }
    }

    /**
     * Fills the share row with one item view per entry of getTrueMeetShareItems, in list order.
     */
    private void initContent(View viewContent)
    {
        //分享列表
        HomeAutoChangeLineViewGroup flow = viewContent.findViewById(R.id.autoLayout);
        ViewGroup.LayoutParams params = flow.getLayoutParams();
        // The row is fixed at 75 dp high, and its lines field is set to 1 before any item is
        // added.
        params.height = DensityUtil.dip2px(75);
        flow.lines = 1;
        List<ShareItem> shareItems;
        shareItems = ShareItem.getTrueMeetShareItems();
        for (int i = 0; i < shareItems.size(); i++)
        {
            ShareItem item = shareItems.get(i);
            // Inflated without a parent because flow.addView below attaches it; the lint
            // suppression covers this null root.
            @SuppressLint("InflateParams")
            View share = getLayoutInflater().inflate(R.layout.item_share, null);
            // The tag is the value doShare switches on, and the sheet itself handles the click.
            share.setTag(item.getTag());
            share.setOnClickListener(this);
            TextView tvShare = share.findViewById(R.id.tvShare);
            tvShare.setText(item.getText());
            ImageView ivShare = share.findViewById(R.id.ivShare);
            // Glide loads the drawable resource id with a request bound to this fragment's
            // lifecycle.
            Glide.with(this).load(item.getImg()).into(ivShare);
            flow.addView(share);
        }
    }

    /**
     * Asks the package manager for the mail app's package. A NameNotFoundException is logged and
     * yields false.
     */
    private boolean isZMailInstalled()
    {
        PackageInfo packageInfo;
        try
        {
            packageInfo = UCSClientApplication.getContext().getPackageManager().getPackageInfo("cn.com.talletia.mobilemail", PackageManager.GET_GIDS);
            if (packageInfo != null)
            {
                return true;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Casts getContext() to Activity, so the sheet must be hosted by an Activity when this runs.
     * The dialog is built once and then reused.
     */
    private void showLoading()
    {
        if (mLoadingDialog == null)
        {
            mLoadingDialog = MeetingAssistUtil.getProgressDialog((Activity) getContext(), getResources().getString(R.string.get_meeting_infomation));
        }
        if (!mLoadingDialog.isShowing())
        {
            mLoadingDialog.show();
        }
    }

    /**
     * whichApp is 1 for TAG_ICENTER and 2 for TAG_ZMAIL. It picks the name filled into
     * share_dialog_notice and the app the OK button launches. Any value other than 1 shows the
     * second name, and values other than 1 and 2 launch nothing. The notice is attached to the top
     * activity and skipped when there is none or it is finishing.
     */
    private void showShareNotice(int whichApp)
    {
        Activity activity = AppActivityManager.getInstance().getTopActivity();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        if (mShareNoticeDialog != null && mShareNoticeDialog.isShowing())
        {
            mShareNoticeDialog.dismiss();
        }
        mShareNoticeDialog = DialogManager.createCustomDialog(activity, R.style.CustomAlertDialogStyle);
        mShareNoticeDialog.initContentView(R.layout.dialog_share_notice);

        int width;
        // Uses the shorter screen side, so the notice has the same width in both orientations. A
        // 1080 by 2340 screen gives 1080, which becomes 864 px after the four-fifths scaling
        // below.
        if (DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight())
        {
            width = DeviceUtil.getScreenWidth();
        }
        else
        {
            width = DeviceUtil.getScreenHeight();
        }
        Window dialogWindow = mShareNoticeDialog.getWindow();
        if (dialogWindow != null)
        {
            dialogWindow.setLayout(width * 4 / 5, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        ((TextView) mShareNoticeDialog.findViewById(R.id.tv_tips))
                .setText(UCSClientApplication.getContext().getResources().getString(R.string.share_dialog_notice, whichApp == 1 ? "iCenter" : "zMail"));
        mShareNoticeDialog.findViewById(R.id.tv_cancel).setOnClickListener((View view) -> {
            if (mShareNoticeDialog != null)
            {
                mShareNoticeDialog.dismiss();
            }
        });
        // The notice is dismissed before the launch. Any exception from startActivity, such as the
        // target activity not being found, is logged and turned into a toast naming the app.
        mShareNoticeDialog.findViewById(R.id.tv_ok).setOnClickListener((View view) -> {
            try
            {
                if (mShareNoticeDialog != null)
                {
                    mShareNoticeDialog.dismiss();
                }
                if (whichApp == 1)
                {
                    Intent intent = new Intent();
                    intent.setClassName("com.talletia.softda", "com.talletia.softda.moa.StartActivity");
                    // NEW_TASK is required because the launch goes through the application context
                    // rather than an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UCSClientApplication.getContext().startActivity(intent);
                }
                else if (whichApp == 2)
                {
                    Intent intent = new Intent();
                    intent.setClassName("cn.com.talletia.mobilemail", "cn.com.talletia.zmail.app.ui.activity.WelComeActivity");
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    UCSClientApplication.getContext().startActivity(intent);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
                ToastUtil.show(UCSClientApplication.getContext().getResources().getString(R.string.share_open_app_failed,
                        whichApp == 1 ? "iCenter" : "zMail"));
            }
        });
        mShareNoticeDialog.show();

    }

    @Override
    protected int getBackgroundColor()
    {
        return Color.TRANSPARENT;
    }

    @Override
    protected int getPeekHeight()
    {
        return getContentHeight();
    }

    @Override
    protected boolean isSheetAlwaysExpanded()
    {
        return false;
    }

    /**
     * Touches outside the sheet do not dismiss it; the cancel button and every share click call
     * dismiss in onClick.
     */
    @Override
    protected boolean isSheetCancelableOnTouchOutside()
    {
        return false;
    }

    /**
     * Cancel just closes the sheet. Any other click shares with the cached detail, or starts the
     * lookup when none is cached. The sheet is then dismissed without waiting for the lookup,
     * whose result is shared from the async callback.
     */
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.share_cancal)
        {
            dismiss();
            return;
        }
        if (mConferenceDetail != null)
        {
            doShare(v, getShareContent(mConferenceDetail));
        }
        else
        {
            doShareAsync(v);
        }
        dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.dialog_share_bottom, container, false);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContentHeight()));
        view.findViewById(R.id.share_cancal).setOnClickListener(this);
        // Captured once at creation, so doShareAsync does not see later changes to the current
        // conference.
        mConferenceNumber = ConferenceManager.getInstance().getConferenceNumber();
        initContent(view);
        return view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Loads the conference list, takes the first ConferenceDetail whose number equals
     * mConferenceNumber, and shares through the clicked view once it arrives. Entries that are not
     * ConferenceDetail are skipped, and a null list gives null.
     */
    @SuppressLint("CheckResult")
    private void doShareAsync(View viewSender)
    {
        // The result is observed on the main thread under an 8000 ms timeout. A slower lookup, or
        // any other error, reaches the throwable branch, which shows the failure toast and hides
        // the loading dialog.
        new NetWorkCall<ConferenceDetail>()
        {
            @Override
            protected ConferenceDetail call()
            {
                ConferenceDetail conferenceDetail = null;
                ConferenceListDataSource conferenceListDataSource = new ConferenceListDataSource(UCSClientApplication.getContext());
                // The accept-list cancel flag is cleared before the list is processed.
                ConferenceManager.getInstance().setCancelAcceptConfList(false);
                List<Object> conferenceDetailList = conferenceListDataSource.processDataSource(false);
                if (conferenceDetailList != null)
                {
                    for (Object o : conferenceDetailList)
                    {
                        if (o instanceof ConferenceDetail
                                && ((ConferenceDetail) o).getConferenceNumber().equals(mConferenceNumber))
                        {
                            conferenceDetail = (ConferenceDetail) o;
                            break;
                        }
                    }
                }
                return conferenceDetail;
            }
        }.start().timeout(8000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> showLoading())
                .subscribe(response -> {
                    // A null unwrapped result means no conference matched. It is still stored, so
                    // the next click looks up again.
                    hideLoading();
                    mConferenceDetail = response.getIncludeNull();
                    if (mConferenceDetail != null)
                    {
                        doShare(viewSender, getShareContent(mConferenceDetail));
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
     * Supplying the detail before a click skips the network lookup entirely.
     */
    public void setConferenceDetail(ConferenceDetail conferenceDetail)
    {
        this.mConferenceDetail = conferenceDetail;
    }

}
