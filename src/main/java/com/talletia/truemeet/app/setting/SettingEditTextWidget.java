/*
 * Wraps an existing EditText, its clear icon and its show/hide icon, found by id inside a given
 * LinearLayout, and wires them together. Typing reveals the clear icon, and emptying the field
 * hides it and forces the text back to masked dots. The see icon toggles masking through
 * mIsShowPassword, which HideOrShowPassword both reads and updates. toString returns the current
 * text.
 */
package com.talletia.truemeet.app.setting;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.talletia.truemeet.app.R;

/**
 * SettingEditTextWidget
 */
public class SettingEditTextWidget {

    /**
     * 输入框
     */
    public EditText mEditText;

    /**
     * 删除图标
     */
    private ImageView mEditTextDelete;

    /**
     * 显示密码
     */
    private ImageView mEditTextSee;

    /**
     * 密码是否显示
     */
    private boolean mIsShowPassword = false;

    /**
     * 构造
     *
     * @param rootLayout 线性布局
     * @param editTextId 文本框id
     * @param deleteId   删除图片id
     * @param seeId      显示密码图片id
     */
    public SettingEditTextWidget(LinearLayout rootLayout, int editTextId, int deleteId, int seeId) {
        // All three views must exist under rootLayout, because initListener dereferences each one
        // straight away.
        mEditText = rootLayout.findViewById(editTextId);
        mEditTextDelete = rootLayout.findViewById(deleteId);
        mEditTextSee = rootLayout.findViewById(seeId);
        initListener();
    }

    /**
     * 初始化监听
     */
    private void initListener() {
        // 输入监听
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // do nothing
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shown on every change, including one that empties the field; afterTextChanged
                // runs after this and hides it again in that case.
                mEditTextDelete.setVisibility(View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
                String userName = mEditText.getText().toString();
                if (TextUtils.isEmpty(userName)) {
                    mEditTextDelete.setVisibility(View.GONE);
                    // Passing true takes the masking branch, so a cleared field always goes back
                    // to hidden text, the hide icon and mIsShowPassword false.
                    HideOrShowPassword(true);
                }
            }
        });
        // 点击删除图标清空输入
        mEditTextDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditText.setText("");
            }
        });
        // 点击密码是否显示
        mEditTextSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing the current state flips it: true (text visible) masks the text, and
                // false unmasks it.
                HideOrShowPassword(mIsShowPassword);
                int textLength = mEditText.getText().toString().length();
                // Changing the transformation method can move the cursor, so it is put back at the
                // end of the text.
                mEditText.setSelection(textLength);
            }
        });
    }

    /**
     * 显示密码
     *
     * @param isShowPassword 是否显示密码
     */
    public void  HideOrShowPassword(boolean isShowPassword){
        // 如果密码是隐藏，则显示密码
        if(!isShowPassword){
            // The argument is the state before the toggle: false means the text is masked now, so
            // this branch shows plain text and records true.
            mEditTextSee.setImageResource(R.mipmap.common_but_display);
            HideReturnsTransformationMethod hideMethod = HideReturnsTransformationMethod.getInstance();
            mEditText.setTransformationMethod(hideMethod);
            mIsShowPassword = true;
        }else {
            // Masks each character with a dot, sets the icon for the hidden state and records
            // false.
            mEditTextSee.setImageResource(R.mipmap.common_but_hide);
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            mEditText.setTransformationMethod(method);
            mIsShowPassword = false;
        }
    }

    @Override
    public String toString(){
        return mEditText.getText().toString();
    }

}
