package com.talletia.truemeet.app.main.frag;

import java.util.List;

/**
 * 点击选择和取消的回调
 */

public interface OnSelectedContactsChangedListener {
    /**
     * 选择变化时，触发回调，通知Act
     *
     * @param changedData 选择列表变化的数据集
     */
    void onSelectedContactsChanged(List<String> changedData);
}
