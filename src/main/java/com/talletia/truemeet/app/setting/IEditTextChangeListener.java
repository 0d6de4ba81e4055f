package com.talletia.truemeet.app.setting;

/**
 * 当所有的输入框都拥有内容的时候，需要实时执行的方法
 * 在edittext- ok 的时候就需要展示，
 * 在edittext有改变为空的时候，就不需要展示
 */

public interface IEditTextChangeListener {
    /**
     * Called on every text change in any watched field. True only when no field is empty.
     */
    void textChange(boolean isAllGotValue);//当文字改变的时候
}
