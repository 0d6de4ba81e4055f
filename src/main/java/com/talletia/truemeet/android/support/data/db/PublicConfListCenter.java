/*
 * Singleton IDataCenter that serves the public conference list. searchContact asks the native
 * layer for the SIP server address, fetches a comma-separated list of public conference entries
 * for it, and wraps each entry as a CommonContact that holds only contactName. Every other
 * interface method does nothing and returns false or null. All methods except getContactById are
 * synchronized on the instance.
 */
package com.talletia.truemeet.android.support.data.db;

import android.content.Context;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.data.IDataCenter;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;

public class PublicConfListCenter implements IDataCenter {

    private static PublicConfListCenter center;

    private String TAG = "PublicConfListCenter";


    /**
     * Lazy creation under the class lock, so concurrent first calls still share one instance.
     */
    public synchronized static PublicConfListCenter getInstance() {

        if (null == center) {
            center = new PublicConfListCenter();
        }

        return center;
    }

    @Override
    public synchronized void init(Context context) {

    }

    @Override
    public synchronized boolean deleteContact(int methodType, CommonContact contact) {
        return false;
    }

    @Override
    public synchronized ArrayList<CommonContact> searchContact(int methodType) {

        // Any other methodType, an empty native result, or a string that splits into no entries
        // ends at the null return below.
        if (DataCenterManager.SEARCH_PUBLIC_CONF_LIST_DATA == methodType) {

            ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("auto_access_server", true);
            String serverAdd=ServerInfoNative.getSipServerAddress();

            LoggerNative.info(TAG+" serverAdd ="+serverAdd);

            String  mStrPublicConfNumber = ConferenceAgentNative.getVirtualPublicConfList(serverAdd,1);

            if (!StringUtil.isEmpty(mStrPublicConfNumber)) {
                LoggerNative.info(TAG+"  mStrPublicConfNumber1 ="+mStrPublicConfNumber);
                // split drops trailing empty strings: "a,b" gives two entries, "a,,b" gives three
                // with an empty middle name, and ",," gives none.
                String[] stringArray = mStrPublicConfNumber.split(",");

                ArrayList <CommonContact> array=new ArrayList<CommonContact>();
                if (stringArray.length != 0){

                    for(int i=0;i<stringArray.length;i++){

                        CommonContact bean = new CommonContact();

                        bean.contactName = stringArray[i];

                        array.add(bean);
                    }
                    return array;
                }
            }

        }

        LoggerNative.info(TAG+"  searchContact return null");

        // Callers get null rather than an empty list when there is nothing to show.
        return null;
    }

    @Override
    public synchronized void addAll(int methodType, List<CommonContact> contacts) {

    }

    @Override
    public synchronized boolean updateContact(int methodType, CommonContact contact) {
        return false;
    }

    @Override
    public synchronized boolean clearData(int methodType) {
        return false;
    }

    @Override
    public synchronized void addContact(int methodType, CommonContact contact) {

    }

    @Override
    public  CommonContact getContactById(String id) {

        return null;
    }
}
