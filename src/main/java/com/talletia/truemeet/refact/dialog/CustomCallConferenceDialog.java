/*
 * Lets the user type a conference number and join that meeting from a full-width panel pinned to
 * the bottom of the screen. The field is prefilled with the last number the user entered. That
 * number is saved under the key "truemeet_last_input_conf_number" on every edit and again just
 * before joining. onCreate looks up the views and wires one shared click listener and a text
 * watcher to them. A clear icon is shown only while the field has text.
 */
package com.talletia.truemeet.refact.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

@SuppressWarnings("ConstantConditions")
public class CustomCallConferenceDialog extends Dialog{

    public static final String TAG = " CustomDialog ";
    private EditText mConf_Number;
    private ImageView okLayout;
    private ImageView closeLayout;
    private ImageView mConfNumAllDelete;
    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // This runs on every edit, including the setText calls made by show() and by the clear
        // icon, so the clear icon's visibility always follows the field's current content.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (TextUtil.isEmpty(s.toString()))
            {
                ViewUtil.goneView(mConfNumAllDelete);
            } else {
                ViewUtil.showView(mConfNumAllDelete);
            }
        }

        // The trimmed text is saved after every change, so a number typed but never called is
        // still restored the next time show() runs.
        @Override
        public void afterTextChanged(Editable s) {
            ConfigXmlManager.getInstance(getContext()).setValueByName("truemeet_last_input_conf_number",
                    s.toString().trim());
        }
    };

    /**
     * Theme id 0 passes no explicit theme to the Dialog superclass.
     */
    public CustomCallConferenceDialog(Context context) {
        this(context, 0);
    }
    public CustomCallConferenceDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * This must run after onCreate has looked up the views, or the setter calls would hit null
     * fields.
     */
    private void initView(){
        okLayout.setOnClickListener(mCallConferenceClickListener);
        closeLayout.setOnClickListener(mCallConferenceClickListener);
        mConfNumAllDelete.setOnClickListener(mCallConferenceClickListener);
        mConf_Number.addTextChangedListener(mTextWatcher);
    }

    /**
     * This one listener serves the close, call and clear views and tells them apart by view id.
     */
    private View.OnClickListener mCallConferenceClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch(v.getId()) {
                case R.id.activity_close_btn:
                    dismiss();
                    break;
                case R.id.activity_ok_btn:
                    LoggerNative.info(TAG +" Call Button");
                    // The login check comes before the empty-number check, so a logged-out user
                    // sees only the offline toast, even if the field is also empty.
                    if(!UserAccountManager.getInstance().isLogin()) {
                        LoggerNative.info(TAG + " Call Button but not login");
                        ToastUtil.show(R.string.user_status_off_line);
                        return;
                    }

                    if (TextUtil.isEmpty(mConf_Number.getText().toString().trim()))
                    {
                        ToastUtil.show(R.string.join_meeting_meetingId_null_input);
                        return;
                    }

                    //保存到配置文件
                    ConfigXmlManager.getInstance(getContext()).setValueByName("truemeet_last_input_conf_number",
                            mConf_Number.getText().toString().trim());

                    // The media type comes from ConferenceManager.isOnlyAudio(): audio when it
                    // returns true, otherwise video. The number is trimmed, so " 123 " joins as
                    // "123". The dialog closes only after joinMeeting has been called.
                    ConferenceManager.getInstance().joinMeeting(
                            ConferenceManager.getInstance().isOnlyAudio() ? ConferenceManager.MEDIA_TYPE_AUDIO : ConferenceManager.MEDIA_TYPE_VIDEO, mConf_Number.getText().toString().trim(), "");

                    dismiss();
                    break;
                case R.id.ivConfNumberAllDelete:
                    // Clearing the text fires the watcher, which hides this icon and stores an
                    // empty last number.
                    mConf_Number.setText("");
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The soft keyboard is hidden before super.dismiss(), while the focused field's window token
     * is still attached. The keyboard is closed only when an EditText holds focus.
     */
    @Override
    public void dismiss() {

        //隐藏虚拟键盘
        View currentFocus = getCurrentFocus();
        if (currentFocus instanceof EditText)
        {
            InputMethodManager imm = (InputMethodManager) getContext().
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(),0);
        }

        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.icenter_dialog_layout);

        setCanceledOnTouchOutside(true);
        setCancelable(true);

        // The window is pinned to the bottom with full width and content height, giving a
        // bottom-sheet style panel.
        Window win = this.getWindow();

         //修改dialog位于窗口的位置
        WindowManager.LayoutParams wl = win.getAttributes();
        win.setGravity(Gravity.BOTTOM);
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(wl);

        win.setBackgroundDrawableResource(R.drawable.dialog_callconference_bg);

        mConf_Number = (EditText) findViewById(R.id.et_input);
        okLayout = (ImageView) findViewById(R.id.activity_ok_btn);
        closeLayout = (ImageView) findViewById(R.id.activity_close_btn);
        mConfNumAllDelete = (ImageView) findViewById(R.id.ivConfNumberAllDelete);
        initView();
    }

    /**
     * Dialog.show() creates the dialog on first use, which runs onCreate, so mConf_Number is set
     * by the time it is used below. Restoring the text also fires the watcher, which writes the
     * same value back.
     */
    @Override
    public void show() {
        super.show();
        //显示上次呼叫的会议号
        String lastConferenceNumber = ConfigXmlManager.getInstance(getContext()).
                getValueByName("truemeet_last_input_conf_number", "");

        mConf_Number.setText(lastConferenceNumber);
        // The cursor goes to the end of the restored number, for example position 6 for "123456",
        // so typing continues after it.
        mConf_Number.setSelection(TextUtil.isEmpty(lastConferenceNumber) ? 0 : lastConferenceNumber.length());
    }
}
