package com.talletia.truemeet.app.main.frag;

import com.talletia.truemeet.app.bean.CommonContact;

/**
 * 联系人选择监听回调接口
 */

public interface OnContactSelectListener {
    /**
     * 点击选择和取消所触发的回调
     *
     * @param contact 点击的数据
     */
    boolean onContactSelectChanged(CommonContact contact);

}
