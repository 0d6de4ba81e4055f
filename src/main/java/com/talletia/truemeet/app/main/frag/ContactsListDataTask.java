/*
 * Loads the favorite and recent contact lists on a background thread, reconciles them with other
 * contact sources and hands the result to ContactsListFragment. The constructor captures the SIP
 * server address, server type and login name on the calling thread. doInBackground reads both
 * lists from the database store and runs each through the same in-place filters in order: mark
 * selected contacts, refresh or drop enterprise contacts, then refresh or drop phone contacts.
 * Only the recent list is then deduplicated by contactId. onPostExecute passes the packaged
 * DataSource to the fragment through a weak reference, skipping it if the fragment is gone or
 * detached.
 */
package com.talletia.truemeet.app.main.frag;

import android.os.AsyncTask;
import androidx.annotation.Nullable;
import android.util.ArrayMap;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.contact.addressbook.CharacterParser;
import com.talletia.truemeet.app.contact.addressbook.PinyinContactComparator;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ContactsListDataTask extends AsyncTask<Void, Void, ContactsListFragment.DataSource> {

    private final static String TAG = "ContactsListDataTask";
    /**
     * Weak, so a pending task does not keep a closed fragment in memory.
     */
    private WeakReference<ContactsListFragment> reference;
    private PinyinContactComparator pinyinComparator;
    private CharacterParser mCharacterParser;
    private String mSipServerAddr;
    private int mIntServerType;
    private String mLoginName;

    /**
     * Values read here are fixed for the task's lifetime; a config change after construction is
     * not seen by doInBackground.
     */
    ContactsListDataTask(ContactsListFragment frag) {
        reference = new WeakReference<>(frag);
        mCharacterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinContactComparator();
        mSipServerAddr = ServerInfoNative.getSipServerAddress();
        mIntServerType = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("sip_server_type", 0);
        mLoginName = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_acount", "");
    }

    /**
     * Returns a new list that keeps the first contact for each contactId in original order and
     * drops null entries; null or empty input is returned as is. Example: ids a, b, a, null give
     * a, b.
     */
    private List<CommonContact> duplicateCheck(List<CommonContact> contactList) {
        if (contactList == null || contactList.size() == 0) {
            return contactList;
        }
        int size = contactList.size();

        List<String> tmpContactIdsList = new ArrayList<>();
        List<CommonContact> tmpContactList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            CommonContact tmpContact = contactList.get(i);
            if (tmpContact != null) {
                if (!tmpContactIdsList.contains(tmpContact.contactId)) {
                    tmpContactIdsList.add(tmpContact.contactId);
                    tmpContactList.add(tmpContact);
                }
            }
        }
        return tmpContactList;
    }

    /**
     * Updates or removes enterprise contacts in place by looking each one up again. A null lookup
     * result leaves the contact untouched and an empty result removes it. Exactly one match copies
     * department, email and full name onto the contact, and more than one match leaves it
     * unchanged.
     */
    private void filterByEnterpriseContactList(List<CommonContact> contactList){
        if (contactList == null || contactList.size() == 0) {
            return;
        }
        List<CommonContact> invalidContactList = null;
        for (CommonContact contact: contactList) {
            // only enterprise address book contacts
            if (contact.dataOrigin != 2) {
                continue;
            }
            List<PeopleInfo> contactInfoList = getEnterpriseContactList(contact);
            if (contactInfoList == null) {
                continue;
            }
            if (contactInfoList.size() == 0) {
                if (invalidContactList == null) {
                    invalidContactList = new ArrayList<>();
                }
                invalidContactList.add(contact);
            } else if (contactInfoList.size() == 1){
                PeopleInfo validPeopleInfo = contactInfoList.get(0);
                contact.depart = validPeopleInfo.depart;
                contact.email = validPeopleInfo.email;
                contact.contactName = validPeopleInfo.fullName;
            }
        }
        // Removal waits until after the loop because removing from the list inside the for-each
        // would throw ConcurrentModificationException.
        if (invalidContactList != null) {
            contactList.removeAll(invalidContactList);
        }
    }

    /**
     * Checks phone contacts (dataOrigin 4) against the local address book by contactId: missing
     * ones are removed and present ones take the local name. If the local book returns nothing,
     * every phone contact in the list is removed.
     */
    private void filterByPhoneContactList(List<CommonContact> contactList){
        if (contactList == null || contactList.size() == 0) {
            return;
        }
        DataCenterManager dataCenterManager = DataCenterManager.newInstance();
        List<CommonContact> phoneContactList = dataCenterManager.getInstance(DataCenterManager.LOCAL_ADDR_TYPE).searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
        ArrayMap<String, CommonContact> validPhoneContactMaps;
        List<CommonContact> invalidContactList = null;
        validPhoneContactMaps = new ArrayMap<>();
        if (phoneContactList != null && phoneContactList.size() > 0) {
            for (CommonContact contact: phoneContactList) {
                // A later entry with the same contactId replaces an earlier one in the map.
                validPhoneContactMaps.put(contact.contactId, contact);
            }
        }
        for (CommonContact contact: contactList) {
            // only phone contacts
            if (contact.dataOrigin != 4) {
                continue;
            }
            if (!validPhoneContactMaps.containsKey(contact.contactId)){
                if (invalidContactList == null) {
                    invalidContactList = new ArrayList<>();
                }
                invalidContactList.add(contact);
            } else {
                CommonContact validContact = validPhoneContactMaps.get(contact.contactId);
                contact.contactName = validContact.contactName;
            }
        }
        if (invalidContactList != null) {
            contactList.removeAll(invalidContactList);
        }
    }

    /**
     * Sets checked on every contact to whether its contactId is in the current selection; when the
     * selection is null or empty, existing checked flags are left unchanged.
     */
    private void filterBySelectedContactList(List<CommonContact> contactList) {
        if (contactList == null || contactList.size() == 0) {
            return;
        }
        DataCenterManager dataCenterManager = DataCenterManager.newInstance();
        List<CommonContact> selectedContactList = dataCenterManager.getSelectedData();
        ArrayMap<String, CommonContact> selectedContactMaps = new ArrayMap<>();
        if (selectedContactList != null && selectedContactList.size() > 0) {
            for (CommonContact contact: selectedContactList) {
                selectedContactMaps.put(contact.contactId, contact);
            }
            for (CommonContact contact: contactList) {
                contact.checked = selectedContactMaps.containsKey(contact.contactId);
            }
            selectedContactMaps.clear();
        }
    }

    @Nullable
    private List<PeopleInfo> getEnterpriseContactList(CommonContact contact) {
        if (contact == null) {
            return null;
        }
        List<PeopleInfo> contactInfoList = null;
        String account = ContactUtil.getServerAccount(mIntServerType, mLoginName);
        if (mIntServerType == 2) {
            if (contact.uri.isEmpty() && !contact.contactId.isEmpty()) {
                contact.uri = "sip:"+contact.contactId+"@sip.example";
            }
            contactInfoList = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(mSipServerAddr+":"+ServerInfoNative.getConfCtrPort(), account, contact.uri);
        } else {
            if (contact.uri.isEmpty() && !contact.contactId.isEmpty()) {
                contact.uri = contact.contactId;
            }
            LoggerNative.info(" EnterpriseABAgentNative  queryAddressbookV2bbb uri="+contact.uri);
            contactInfoList = EnterpriseABAgentNative.queryAddressbookV2(account, 1, 100, "", contact.uri, 3, 0);
        }
        return contactInfoList;
    }

   @Override
    protected ContactsListFragment.DataSource doInBackground(Void... params) {
        // The local address book is initialised first because filterByPhoneContactList reads it
        // later in this method.
        DataCenterManager dataCenterManager = DataCenterManager.newInstance();
        dataCenterManager.getInstance(DataCenterManager.LOCAL_ADDR_TYPE).init(MainService.mContext.getApplicationContext());
        List<CommonContact> favoriteContactList = dataCenterManager.getInstance(DataCenterManager.DATABASE_TYPE)
                .searchContact(DataCenterManager.SEARCH_COLLECT_CON_DATA);
        List<CommonContact> recentContactList = dataCenterManager.getInstance(DataCenterManager.DATABASE_TYPE)
                .searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
        // account is used only in the log line below.
        String account = ContactUtil.getServerAccount(mIntServerType, mLoginName);

        filterBySelectedContactList(recentContactList);
        filterByEnterpriseContactList(recentContactList);
        filterByPhoneContactList(recentContactList);
        // Favorites are not passed through duplicateCheck, so repeated contactIds remain in that
        // list.
        recentContactList = duplicateCheck(recentContactList);

        filterBySelectedContactList(favoriteContactList);
        filterByEnterpriseContactList(favoriteContactList);
        filterByPhoneContactList(favoriteContactList);
        ContactsListFragment.DataSource retData = new ContactsListFragment.DataSource();
        retData.setFavoriteContactList(favoriteContactList);
        retData.setRecentContactList(recentContactList);
        LoggerNative.info("ContactsTabFragment  [initDatas] questResult size = "
                + favoriteContactList.size() + " LoginName = " + account);
        return retData;
    }

    @Override
    protected void onPostExecute(ContactsListFragment.DataSource retData) {
        // The fragment may have been collected or detached while the task ran; in that case the
        // result is dropped.
        if (reference.get() == null || reference.get().isDetached()) {
            return;
        }
        reference.get().invalidate(retData);
    }
}
