/*
 * Maps data-source type codes to IDataCenter implementations and keeps two shared contact lists.
 * getInstance sends LOCAL_ADDR_TYPE to LocalAddrBookDataManager and PUBLIC_CONF_TYPE to
 * PublicConfListCenter; any other code falls through to DatabaseCenter. The method codes are
 * grouped by hundreds: 1xx add, 2xx search, 3xx clear, 4xx delete, 5xx update.
 */
package com.talletia.truemeet.android.support.data;

import com.talletia.truemeet.android.support.data.db.DatabaseCenter;
import com.talletia.truemeet.android.support.data.db.PublicConfListCenter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.contact.addressbook.LocalAddrBookDataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Description :  数据处理中心管理类
 */
public class DataCenterManager {

    private static DataCenterManager manager;

    public DataCenterManager() {
    }

    /**
     * Returns the shared instance, creating it on first call. The constructor is public, so a
     * directly built object has its own separate lists.
     */
    public static DataCenterManager newInstance() {
        if (manager == null) {
            manager = new DataCenterManager();
        }
        return manager;
    }


    /**
     * 数据库数据类型
     */
    public static final int DATABASE_TYPE = 1;
    public static final int LOCAL_ADDR_TYPE = 0;
    public static final int ENTERPRISE_ADDR_TYPE = 2;
    public static final int PUBLIC_CONF_TYPE = 3;


    /**
     * 数据操作方法类型
     */
    public static final int ADD_SELECTED_DATA = 100;
    public static final int ADD_RECENT_CON_DATA = 101;
    public static final int ADD_COLLECT_CON_DATA = 102;
    public static final int ADD_CONF_NICKNAME_DATA = 103;


    public static final int SEARCH_SELECTED_DATA = 200;
    public static final int SEARCH_PUBLIC_CONF_LIST_DATA = 201;
    public static final int SEARCH_COLLECT_CON_DATA = 202;
    public static final int SEARCH_CONF_NICKNAME_DATA = 203;

    public static final int CLEAR_SELECTED_DATA = 300;

    public static final int DELETE_COLLECT_CON_DATA = 400;
    public static final int DELETE_CONF_NICKNAME_DATA = 401;

    public static final int UPDATE_COLLECT_CON_DATA = 500;
    public static final int UPDATE_CONF_NICKNAME_DATA = 501;


    /**
     * Example: DATABASE_TYPE (1) and ENTERPRISE_ADDR_TYPE (2) both match neither branch, so both
     * return DatabaseCenter.
     */
    public IDataCenter getInstance(int type) {
        if (type == LOCAL_ADDR_TYPE) {
            return LocalAddrBookDataManager.getInstance();
        } else if (PUBLIC_CONF_TYPE == type) {
            return PublicConfListCenter.getInstance();
        }

        return DatabaseCenter.getInstance();
    }

    /**
     * Both getters hand back these live lists, not copies, so a change made by any caller is seen
     * by every holder of this instance.
     */
    private List<CommonContact> mSelectedData = new ArrayList<>();


    private List<CommonContact> mSelectingData = new ArrayList<>();

    public List<CommonContact> getSelectedData() {
        return mSelectedData;
    }


    public List<CommonContact> getSelectingData() {
        return mSelectingData;
    }

}
