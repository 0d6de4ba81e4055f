/*
 * Keeps a lazily created shared instance, but getInstance is not static, so it can only be called
 * on an existing object; initData does nothing.
 */
package com.talletia.truemeet.android.support.data;

public class SearchConManager {

    private static SearchConManager manager;

    public SearchConManager() {

    }

    /**
     * 获取数据实例
     *
     * @return SearchConManager
     */
    public SearchConManager getInstance() {

        if (manager == null)
            manager = new SearchConManager();

        return manager;

    }

    public void initData(){

    }


}
