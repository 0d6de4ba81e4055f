/*
 * Input field for a meeting number that rewrites incoming text. Both the context-menu paste and
 * any multi-character text committed by an input method are reduced to a digit run, preferring the
 * part after a meeting-number label. Alongside this, the clipboard is checked for a password
 * label, and either the digits after it or an empty string are stored with ConferenceManager. When
 * a menu paste holds neither a label nor a long enough digit run, the field shows the last stored
 * conference number instead.
 */
package com.talletia.truemeet.refact.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.util.KeyBoardUtil;
import com.talletia.truemeet.app.util.SubStringUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

@SuppressLint("AppCompatCustomView")
public class Listen2PasteEditText extends EditText {

    private static final String TAG = "Listen2PasteEditText";
    /**
     * Labels are matched literally, trailing colon and space included; a label found in the
     * clipboard text makes the digit search start at the label.
     */
    private static final String chineseText = "会议号: ";
    private static final String englishText = "Meeting number: ";
    private static final String chinesePWText = "会议密码: ";
    private static final String englishPWText = "Meeting password: ";

    private Context mContext;

    public Listen2PasteEditText(Context context, AttributeSet attr) {
        super(context, attr);
        mContext = context;
    }

    public Listen2PasteEditText(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * True on either label; otherwise true when findFirstContinousNumberLengthMoreThanX with 4
     * returns a non-empty run.
     */
    private boolean isMeetingRequirement(String inputText) {
        if (inputText.contains(chineseText) || inputText.contains(englishText)) {
            return true;
        } else {
            String requireText = SubStringUtil.findFirstContinousNumberLengthMoreThanX(inputText, 4);
            if (StringUtil.isEmpty(requireText)) {
                return false;
            } else {
                return true;
            }
        }
    }

    private boolean isPWMeetingRequirement(String inputText){
        return  inputText.contains(chinesePWText) || inputText.contains(englishPWText);
    }

    /**
     * Replaces the whole field and puts the cursor at the end, or at 0 when nothing was found.
     */
    private void setEditText(String paste, String chineseText, String englishText) {
        String inputText = setInputText(paste, chineseText, englishText);
        this.setText(inputText);
        this.setSelection(TextUtil.isEmpty(inputText)?0:inputText.length());
    }

    /**
     * Works like setInputText but uses the password labels and passes 5 as the digit-run argument;
     * the Chinese label wins when both are present. Callers reach it only after
     * isPWMeetingRequirement is true, so the no-label branch is not taken from them.
     */
    private String setInputPWText(String paste, String chinesePWText, String englishPWText){
        int start;
        String requireText = paste;
        if (paste.contains(chinesePWText)) {
            start = paste.indexOf(chinesePWText);
            requireText = paste.substring(start);
            requireText = SubStringUtil.findFirstContinousNumberLengthMoreThanX(requireText, 5);
        } else if (paste.contains(englishPWText)) {
            start = paste.indexOf(englishPWText);
            requireText = paste.substring(start);
            requireText = SubStringUtil.findFirstContinousNumberLengthMoreThanX(requireText, 5);
        } else {
            requireText = SubStringUtil.findFirstContinousNumberLengthMoreThanX(requireText, 5);
        }
        return requireText;

    }

    /**
     * Cuts the text at the first label so digits before it are skipped: in Room 88888 Meeting
     * number: 12345678 the search starts at the label and 88888 is never seen. Without a label,
     * the whole text is searched.
     */
    private String setInputText(String paste, String chineseText, String englishText) {
        int start;
        String requireText = paste;
        if (paste.contains(chineseText)) {
            start = paste.indexOf(chineseText);
            requireText = paste.substring(start);
            requireText = SubStringUtil.findFirstContinousNumberLengthMoreThanX(requireText, 4);
        } else if (paste.contains(englishText)) {
            start = paste.indexOf(englishText);
            requireText = paste.substring(start);
            requireText = SubStringUtil.findFirstContinousNumberLengthMoreThanX(requireText, 4);
        }else {
            requireText = SubStringUtil.findFirstContinousNumberLengthMoreThanX(requireText, 4);
        }
        return requireText;
    }

    /**
     * Wraps the editor's connection so that text from the input method passes through
     * MyInputConnection.
     */
    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        return new MyInputConnection(super.onCreateInputConnection(outAttrs), false);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Handles the paste fully here and returns true, so the default paste never inserts the
        // raw clipboard text.
        if (id == android.R.id.paste) {
            // Fallback shown when the clipboard holds no meeting number; its default is empty.
            String inputText = ConfigXmlManager.getInstance(mContext).getValueByName("truemeet_last_input_conf_number", "");
            String paste = KeyBoardUtil.getClipBoardContent(UCSClientApplication.getContext());
            LoggerNative.info("Listen2PasteEditText clipBoardText length: " + (paste == null ? 0 : paste.length()));
            if (!isMeetingRequirement(paste)) {
                Log.i("dwhh","onTextContextMenuItem textt: "+inputText);
                this.setText(inputText);
                this.setSelection(TextUtil.isEmpty(inputText)?0:inputText.length());
            } else {
                setEditText(paste, chineseText, englishText);
            }

            // The password is set on every paste and cleared to empty when the clipboard has no
            // password label, so an old password does not carry over.
            if (isPWMeetingRequirement(paste)){
                String password = setInputPWText(paste, chinesePWText, englishPWText);
                ConferenceManager.getInstance().setConfPassword(password);
            }else {
                ConferenceManager.getInstance().setConfPassword("");
            }
            return true;
        }
        return super.onTextContextMenuItem(id);
    }


    class MyInputConnection extends InputConnectionWrapper {

        public MyInputConnection(InputConnection target, boolean mutable) {
            super(target, mutable);
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            // Single characters, as in normal typing, pass through unchanged; text of any other
            // length, empty included, is replaced by the extracted number. The password comes from
            // the clipboard, not from the committed text.
            if (text.toString().length() != 1) {
                text = setInputText(text.toString(), chineseText, englishText);
                String password = KeyBoardUtil.getClipBoardContent(UCSClientApplication.getContext());
                if (isPWMeetingRequirement(password)){
                    String pwd = setInputPWText(password, chinesePWText, englishPWText);
                    ConferenceManager.getInstance().setConfPassword(pwd);
                }else {
                    ConferenceManager.getInstance().setConfPassword("");
                }
            }
            // Returns true whatever the wrapped connection reports.
            super.commitText(text, newCursorPosition);
            return true;
        }
    }
}
