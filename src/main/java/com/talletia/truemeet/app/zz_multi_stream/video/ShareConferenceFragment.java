/*
 * Shows a conference invitation and copies it to the clipboard. The layout is set in
 * onActivityCreated. initData then finds the views, builds the displayed subject and the full
 * share text from stored account values and the conference number, and wires the copy button.
 * initContentView forwards the close button to the back-click listener. The conference number
 * comes only from setmConfNumber, so it must be set before initData runs.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.ExApplication;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;

public class ShareConferenceFragment extends BaseUiFragment {
    private static final String TAG = "ShareConferenceFragment";
    private TextView mTxtShareHardNum;
    private TextView mTxtShareHardNumlabel;
    private Button mBtnCopyToShare;

    private OnShareBackClickListener mBackClickListener;
    private ImageView mShareClose;
    private TextView mTxtShareSubject;
    private TextView mTxtShareHardlabel;
    private TextView mTxtShareSoftUrl;
    private TextView mTxtShareSoftlabel;

    /**
     * Full plain-text invitation built by initShareConten and copied by the copy button.
     */
    private String mShareContent;
    /**
     * Set by setmConfNumber. If it is still null when initShareConten runs, the number view shows
     * nothing and the share text contains "*null*".
     */
    private String mConfNumber;
    private MultiConfController multiConfController;

    /**
     * Creates the fragment with no arguments; the conference number and back listener are supplied
     * through setters.
     */
    public static ShareConferenceFragment newInstance(Activity activity) {
        return (ShareConferenceFragment) Fragment.instantiate(activity,
                ShareConferenceFragment.class.getName());
    }


    public String getmConfNumber() {
        return mConfNumber;
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // The close button only forwards to the back listener; nothing happens if none is set.
        mContentView.findViewById(R.id.video_acitivity_btn_close_share).setOnClickListener(view -> {
            if(mBackClickListener != null){
                mBackClickListener.onShareBackClick(view);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // Gets the MultiConfController scoped to the host activity, shared with other users of
        // that activity's view model store.
        multiConfController = ViewModelProviders.of(getActivity()).get(MultiConfController.class);
        mBtnCopyToShare = (Button)mContentView.findViewById(R.id.video_acitivity_btn_copy_to_shar);
        mShareClose = (ImageView)mContentView.findViewById(R.id.video_acitivity_btn_close_share);
        mTxtShareSubject = (TextView)mContentView.findViewById(R.id.activity_videocall_text_subject);
        mTxtShareSoftlabel = (TextView)mContentView.findViewById(R.id.activity_videocall_text_tip_system);
        mTxtShareSoftUrl = (TextView)mContentView.findViewById(R.id.activity_videocall_text_conf_url);
        mTxtShareHardlabel = (TextView)mContentView.findViewById(R.id.activity_videocall_text_tip_hard_system);
        mTxtShareHardNum = (TextView)mContentView.findViewById(R.id.activity_videocall_text_conf_number_hard);
        mTxtShareHardNumlabel = (TextView)mContentView.findViewById(R.id.activity_videocall_text_conf_number_hard_tip);


        // Must run after the views are looked up, because it reads the subject and label texts.
        initShareConten();

        mBtnCopyToShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The copy is skipped if the clipboard service is unavailable, but the copied
                // toast is still shown.
                ClipboardManager  clipboard=(ClipboardManager) UCSClientApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Simple text", mShareContent);
                if (clipboard != null) {
                    clipboard.setPrimaryClip(clip);
                }
                ToastUtil.show(R.string.share_copyed);
            }

        });

    }

    private void initShareConten() {
        String name;
        String nick;
        String realName;
        // Reads name, nickname and real name for a logged-in user or for a visitor, each with an
        // empty-string default.
        if(UserAccountManager.getInstance().isLogin()){
            name = ConfigXmlManager.getInstance(ExApplication.getContext()).getValueByName("truemeet_acount_name","");
            nick = ConfigXmlManager.getInstance(ExApplication.getContext()).getValueByName("truemeet_acount","");
            nick = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("show_nickname","");
            realName = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_real_name","");
        }else {
            name = ConfigXmlManager.getInstance(ExApplication.getContext()).getValueByName("truemeet_visitor_name","");
            nick = ConfigXmlManager.getInstance(ExApplication.getContext()).getValueByName("truemeet_visitor_account","");
            nick = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_visitor_nickname","");
            realName = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_visitor_name","");
        }
        String text = "";
        // A non-empty nickname with a non-empty real name gives "&" + realName + "&" + subject, for
        // example "&R&S". An empty nickname uses name in its place; otherwise nick is used.
        if(nick.length() != 0 && realName.length() != 0){
            text += "&" + realName;
            text += "&" + mTxtShareSubject.getText();
        }else if(nick.length() == 0){
            text += "&" + name + "&" + mTxtShareSubject.getText();
        }
        else {
            text += "&"+nick;
            text += "&"+ mTxtShareSubject.getText();
        }

        // The subject view's own text was read above and is now overwritten with the combined
        // string, so running this again would add the prefix twice.
        mTxtShareSubject.setText(text);
        mTxtShareSoftUrl.setText("http://meeting-download.example/download/vt100_release/download/download.html");
        mConfNumber = this.mConfNumber;
        mTxtShareHardNum.setText(mConfNumber);

        // The share text is the prefix text, software label, copy tip, hardware label and the
        // conference number between asterisks, with "  " lines between groups, ending with the
        // download label and address. For example, number 12345 gives the hardware-number label
        // followed by "*12345*".
        StringBuilder contentBuilder = new StringBuilder();
        contentBuilder.append(text + "\n" + "  " + "\n");
        contentBuilder.append(mTxtShareSoftlabel.getText().toString() + "\n");
        contentBuilder.append(getResources().getString(R.string.lab_share_copy_tip) + "\n" + "  " + "\n");
        contentBuilder.append(mTxtShareHardlabel.getText().toString() + "\n");
        contentBuilder.append(mTxtShareHardNumlabel.getText().toString() + "*" + mConfNumber + "*\n" + "  " + "\n");
        contentBuilder.append(getResources().getString(R.string.lab_share_down_addr) + "http://meeting-download.example/download/vt100_release/download/download.html");

        mShareContent = contentBuilder.toString();

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Inflates the share layout through the base class once the activity exists.
        setContentView(R.layout.aaa_frag_conference_share);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnShareBackClickListener(OnShareBackClickListener onShareBackClickListener){
        mBackClickListener = onShareBackClickListener;
    }

    public void setmConfNumber(String confNumber){
        this.mConfNumber = confNumber;
    }

    public interface OnShareBackClickListener {
        void onShareBackClick(View view);
    }
}
