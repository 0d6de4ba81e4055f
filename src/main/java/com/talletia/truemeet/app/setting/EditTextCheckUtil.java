/*
 * Enables or disables a given button according to whether every registered EditText holds text,
 * and reports the same result to an IEditTextChangeListener. addAllEditText attaches one
 * textChange watcher per field, and each edit in any field rechecks all fields through
 * checkAllEdit.
 */
package com.talletia.truemeet.app.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.LogMgr;

/**
 * 这个类是 检测edittext输入框同时是否有值的工具类
 * 1. 实例化一个blockUtil并传入按钮
 * 2. 给blockUtil装载edittext：addAllEditText
 * 3. 给blockUtil装载IEditTextChangeListener的实现，用于获取edittext的值是否改变
 */

public class EditTextCheckUtil {
    private TextView button;
    private EditText[] editTexts;

    public EditTextCheckUtil(TextView button) {
        this.button = button;
    }

    /**
     * Returns false at the first empty field; with no fields registered it returns true.
     */
    private boolean checkAllEdit() {
        for (EditText et : editTexts) {
            if (TextUtils.isEmpty("" + et.getText())) {
                return false;
            }
        }
        return true;
    }

    private void initEditListener() {
        LogMgr.i("TAG", "\u8c03\u7528\u4e86\u904d\u5386editext\u7684\u65b9\u6cd5");
        for (EditText editText : editTexts) {
            editText.addTextChangedListener(new textChange());
        }
    }

    /**
     * Stores the fields and attaches their watchers; nothing is checked until the first edit.
     */
    public void addAllEditText(EditText... editTexts) {
        this.editTexts = editTexts;
        initEditListener();
    }


    private IEditTextChangeListener mChangeListener;

    /**
     * Must be called before the user edits any field, since onTextChanged calls mChangeListener
     * without a null check.
     */
    public void setChangeListener(IEditTextChangeListener mChangeListener) {
        this.mChangeListener = mChangeListener;
    }

    /**
     * 当文字改变状态的时候
     */
    private class textChange implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Example: with two fields where one is empty, the button is disabled and
            // textChange(false) is reported. Typing into the empty field flips both.
            if (checkAllEdit()) {//所有输入框都有值
                LogMgr.i("TAG", "\u6240\u6709edittext\u6709\u503c\u4e86");
                mChangeListener.textChange(true);
                button.setEnabled(true);
            } else {
                button.setEnabled(false);
                LogMgr.i("TAG", "\u6709edittext\u6ca1\u503c\u4e86");
                mChangeListener.textChange(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
