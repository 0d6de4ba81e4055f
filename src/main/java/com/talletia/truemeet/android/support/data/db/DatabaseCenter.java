/*
 * Stores and reads the app's locally kept contact data and server licence entries through the
 * static DatabaseService helpers. The IDataCenter methods branch on a methodType constant from
 * DataCenterManager, read the signed-in account from ConfigXmlManager under the key
 * "truemeet_acount", and for nickname rows also fetch the licence server address from
 * ServerInfoNative. They then call the public helpers below, which turn CommonContact or
 * RecentContact objects into ContentValues rows, or turn cursor rows back into objects. Contact
 * rows are kept per account through the current_login_account column, so each account reads only
 * its own rows. The server-list methods are called directly and skip the methodType dispatch.
 */
package com.talletia.truemeet.android.support.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.data.IDataCenter;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.bean.Server;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps no data of its own apart from TAG and the shared instance, and every read or write goes
 * through static DatabaseService calls, so any instance behaves the same.
 */
public class DatabaseCenter implements IDataCenter
{
    /**
     * Used as the Android log tag and also as a prefix in the native log lines.
     */
    private String TAG = "DatabaseCenter";
    /**
     * Created lazily by getInstance and then reused for the life of the process; the methodType
     * dispatchers reach their helpers through it as well as through this.
     */
    private static DatabaseCenter center;

    /*
     * 获取数据中心单例
     */
    public static DatabaseCenter getInstance() {
        // The first call builds the instance and every later call returns that same object.
        if (center == null) {
            center = new DatabaseCenter();
        }
        return center;
    }

    /**
     * Leaves the instance untouched, and none of the methods in this class depend on it having
     * been called.
     */
    @Override
    public void init(Context context) {
    }

    /**
     * 获取联系人信息
     * @param strContactID 联系人ID
     * @return CommonContact 联系人信息结构体
     */
    @Override
    public CommonContact getContactById(String strContactID)
    {
        Log.i(TAG, "[DatabaseCenter] getContactById() begin");
        Log.e(TAG , "[DatabaseCenter] getContactById contactId = " + strContactID);
        LoggerNative.info("[DatabaseCenter]getContactById begin! contactId =  " + strContactID);
        CommonContact collectContact = null;
        // String.valueOf on a null String gives the text "null", so a null id is matched against
        // rows whose contact_id is literally "null" instead of raising an error.
        String[] where = { String.valueOf(strContactID) };
        Cursor cursor = null;
        try {
            // No sort order is given, so when several rows share the id, the cursor's own order
            // decides which one is read.
            cursor = DatabaseService.query("collect_contact_table",
                            null, "contact_id = ?", where, null);
            if ((null != cursor) && (cursor.getCount() > 0)) {
                LoggerNative.info("[DatabaseCenter]getContactById begin! getCount =  " + cursor.getCount());
                // Only the last row the cursor yields is read. For example, a count of 3 moves to
                // position 2, and the rows at positions 0 and 1 are ignored.
                cursor.moveToPosition(cursor.getCount() - 1);
                collectContact = new CommonContact();
                collectContact.listId = cursor.getInt(cursor
                        .getColumnIndexOrThrow("list_id"));
                collectContact.contactId = cursor.getString(cursor
                .getColumnIndexOrThrow("contact_id"));
                collectContact.current_login_account = cursor.getString(cursor.getColumnIndexOrThrow("current_login_account"));
                collectContact.contactName = cursor.getString(cursor
                        .getColumnIndexOrThrow("contact_name"));
                collectContact.company = cursor.getString(cursor.getColumnIndexOrThrow("company"));
                collectContact.depart = cursor.getString(cursor
                        .getColumnIndexOrThrow("depart"));
                collectContact.position = cursor.getString(cursor
                        .getColumnIndexOrThrow("position"));
                collectContact.email = cursor.getString(cursor
                        .getColumnIndexOrThrow("email"));
                collectContact.phoneNumber = cursor.getString(cursor
                        .getColumnIndexOrThrow("phone_number"));
                collectContact.sortLetters = cursor.getString(cursor
                        .getColumnIndexOrThrow("sort_letter"));
                collectContact.uri = cursor.getString(cursor
                        .getColumnIndexOrThrow("uri"));
                // The origin column holds text, so it is converted back to the int dataOrigin in
                // the lines that follow.
                String origin = cursor.getString(cursor
                        .getColumnIndexOrThrow("origin"));
                // When StringUtil.isEmpty reports the text as empty, dataOrigin becomes 0.
                // Otherwise Integer.valueOf parses it, so "2" becomes 2, while non-numeric text
                // throws NumberFormatException into the catch below.
                if (!StringUtil.isEmpty(origin)) {
                    collectContact.dataOrigin = Integer.valueOf(origin);
                }
                else {
                    collectContact.dataOrigin = 0;
                }
                Log.e(TAG , "[DatabaseCenter] getContactById = " + collectContact.toString());
                // a found contact is returned without the closing log
                return collectContact;
            }
        } catch (Exception e) {
            // Any failure while querying or reading columns is only logged, and the method falls
            // through to return whatever collectContact holds at that point.
            Log.e(TAG, "init record: " + e.getMessage());
        } finally {
            // This finally block also runs on the early return above, so the cursor is closed on
            // every path.
            if (null != cursor) {
                cursor.close();
            }
        }
        LoggerNative.info("[DatabaseCenter]collectContact over! ");
        // This is null when the query returned no cursor or no matching row.
        return collectContact;
    }

    /**
     * Only reports whether methodType is the clear-server-data type (300); nothing is cleared here.
     */
    @Override
    public boolean clearData(int methodType)
    {
        // The check uses the DataCenterManager constant; every other methodType returns false
        // straight away.
        if (methodType == DataCenterManager.CLEAR_SELECTED_DATA) 
        {
        }
        else {
        	return false;
        }
		return true;
    }

    /**
     * 查询联系人数据
     * @param methodType DataCenterConfig中的SEARCH_SELECTED_DATA,SEARCH_COLLECT_CON_DATA,SEARCH_CONF_NICKNAME_DATA
     */
    @Override
    public ArrayList<CommonContact> searchContact(int methodType) 
    {
        // This branch reads the recent-call rows from top_contacts through loadRecentContacts, not
        // the collected-contact table.
        if (methodType == DataCenterManager.SEARCH_SELECTED_DATA) {
            LoggerNative.info(TAG + " searchContact!  type = SEARCH_SELECTED_DATA");
            // The account comes from configuration on every call; when the key is absent it is the
            // empty string, and then only rows stored under an empty account match.
            String account = ConfigXmlManager.getInstance(
                    UCSClientApplication.getContext())
                    .getValueByName("truemeet_acount", "");
            ArrayList<CommonContact> contacts = new ArrayList<CommonContact>();
            List<RecentContact> selectedContacts = DatabaseCenter.getInstance()
                    .loadRecentContacts(account);
            // Each RecentContact is copied into a new CommonContact. listId and the recent
            // record's duration are not carried across, and the order from loadRecentContacts is
            // kept.
            for (int i = 0; i < selectedContacts.size(); i++) {
                CommonContact user = new CommonContact();
                user.contactId = selectedContacts.get(i).contact_Id;
                user.contactName = selectedContacts.get(i).contact_Name;
                user.current_login_account = selectedContacts.get(i).currentLoginAccount;
                user.startTime = selectedContacts.get(i).start_Time;
                user.callType = selectedContacts.get(i).call_Type;
                user.company = selectedContacts.get(i).company;
                user.uri = selectedContacts.get(i).uri;
                user.dataOrigin = selectedContacts.get(i).dataOrigin;
                contacts.add(user);
            }
            return contacts;
        } 
        else if (methodType == DataCenterManager.SEARCH_COLLECT_CON_DATA) {
            LoggerNative.info(TAG + " searchContact!  type = SEARCH_COLLECT_CON_DATA");
            String mAutoAccount = ConfigXmlManager.getInstance(
                    UCSClientApplication.getContext())
                    .getValueByName("truemeet_acount", "");
            // Unlike the branch above, this one copies depart, position, email and phone, but not
            // sortLetters, listId, startTime or callType.
            ArrayList<CommonContact> deptdatalist = new ArrayList<CommonContact>();
            
            List<CommonContact> collectContacts = DatabaseCenter.getInstance().loadCollectContacts(mAutoAccount);

            for (int i = 0; i < collectContacts.size(); i++) {
                CommonContact user = new CommonContact();
                user.contactId = collectContacts.get(i).contactId;
                user.current_login_account = collectContacts.get(i).current_login_account;
                user.contactName = collectContacts.get(i).contactName;
                user.company = collectContacts.get(i).company;
                user.depart = collectContacts.get(i).depart;
                user.position = collectContacts.get(i).position;
                user.email = collectContacts.get(i).email;
                user.phoneNumber = collectContacts.get(i).phoneNumber;
                user.uri = collectContacts.get(i).uri;
                user.dataOrigin = collectContacts.get(i).dataOrigin;
                deptdatalist.add(user);
            }
            return deptdatalist;
        } 
        else if (methodType == DataCenterManager.SEARCH_CONF_NICKNAME_DATA) {
            LoggerNative.info(TAG + " searchContact!  type = SEARCH_COLLECT_CON_DATA");
            String mAutoAccount = ConfigXmlManager.getInstance(
                    UCSClientApplication.getContext())
                    .getValueByName("truemeet_acount", "");
            // Nickname rows are scoped by account and by this server address, so switching licence
            // server shows a different set of nicknames.
            String serverAddr = ServerInfoNative.getLicenseServerAddress();
            LoggerNative.info(TAG + " mAutoAccount = " + mAutoAccount + ",serverAddr = " + serverAddr);
            ArrayList<CommonContact> deptdatalist = new ArrayList<CommonContact>();
            
            List<CommonContact> collectContacts = DatabaseCenter.getInstance().loadConferenceNickName(mAutoAccount,serverAddr);

            // Only listId, account, name and the stored server address (held in email) are copied;
            // the other fields of each returned CommonContact stay at their defaults.
            for (int i = 0; i < collectContacts.size(); i++) {
                CommonContact user = new CommonContact();
                user.listId = collectContacts.get(i).listId;
                user.current_login_account = collectContacts.get(i).current_login_account;
                user.contactName = collectContacts.get(i).contactName;
                user.email = collectContacts.get(i).email;
                deptdatalist.add(user);
            }
            return deptdatalist;
        }
        else {
            // Any methodType outside the three handled ones returns null rather than an empty
            // list, so callers must check for null before iterating.
            return null;
        }
    }

    /**
     * Adding a single contact through this method stores nothing; only addAll writes rows.
     */
    @Override
    public void addContact(int methodType, CommonContact contact) {
    }

    /**
     * Stores the given contacts in the table chosen by methodType
     * (ADD_RECENT_CON_DATA, ADD_COLLECT_CON_DATA, ADD_CONF_NICKNAME_DATA).
     * @param contacts
     */
    @Override
    public void addAll(int methodType, List<CommonContact> contacts) 
    {
        // Each CommonContact becomes a RecentContact before it is written. Depart, position,
        // email, phone and sortLetters are dropped because top_contacts is not given those columns
        // here.
        if (methodType == DataCenterManager.ADD_RECENT_CON_DATA) {
            LoggerNative.info(TAG + " addAll!  type = ADD_RECENT_CON_DATA");
            String account = ConfigXmlManager.getInstance(
                    UCSClientApplication.getContext())
                    .getValueByName("truemeet_acount", "");
            List<RecentContact> recentcontacts = new ArrayList<RecentContact>();
            // The loop walks the list in the given order, and recentContacts2Database keeps that
            // order for its insert-or-update calls.
            for (int j = 0; j < contacts.size(); j++) {
                RecentContact recentcontact = new RecentContact();
                recentcontact.contact_Id = contacts.get(j).contactId;
                recentcontact.contact_Name = contacts.get(j).contactName;
                recentcontact.currentLoginAccount = contacts.get(j).current_login_account;
                recentcontact.start_Time = contacts.get(j).startTime;
                recentcontact.call_Type = contacts.get(j).callType;
                recentcontact.uri = contacts.get(j).uri;
                recentcontact.dataOrigin = contacts.get(j).dataOrigin;
                recentcontact.company = contacts.get(j).company;
                recentcontacts.add(recentcontact);
            }
            // Rows are upserted per contact id and account, so calling this again with a contact
            // that is already stored updates that row instead of adding a new one.
            recentContacts2Database(recentcontacts, account);
        } 
        else if (methodType == DataCenterManager.ADD_COLLECT_CON_DATA) {
            LoggerNative.info(TAG + " addAll!  type = ADD_COLLECT_CON_DATA");
            String account = ConfigXmlManager.getInstance(
                    UCSClientApplication.getContext())
                    .getValueByName("truemeet_acount", "");
            // Collected contacts are passed through unchanged; the account read here replaces each
            // contact's own current_login_account when the row is written.
            this.collectContact2Database(contacts, account);
        } 
        else if (methodType == DataCenterManager.ADD_CONF_NICKNAME_DATA) {
            LoggerNative.info(TAG + " addAll!  type = ADD_CONF_NICKNAME_DATA");
            String account = ConfigXmlManager.getInstance(
                    UCSClientApplication.getContext())
                    .getValueByName("truemeet_acount", "");
            String serverAddr = ServerInfoNative.getLicenseServerAddress();
            LoggerNative.info(TAG + " account = " + account + "  serverAddr = " + serverAddr);
            // Only each contact's name is used, and every name becomes a separate insert into
            // conf_nickname_table; all other fields are ignored.
            for (int j = 0; j < contacts.size(); j++) {
                String nickName = contacts.get(j).contactName;
                this.conferenceNickName2Database(nickName, account, serverAddr);
            }
        }
    }

    /**
     * 删除联系人信息
     * @param methodType DataCenterConfig中的DELETE_CURRENT_CON_DATA,DELETE_COLLECT_CON_DATA,DELETE_CONF_NICKNAME_DATA
     * @param contact CommonContact中存要删除的联系人信息
     */
    @Override
    public boolean deleteContact(int methodType, CommonContact contact)
    {
        // Type 100 is compared as a bare number and does nothing.
        if (methodType == 100) {
            
        } 
        else if (methodType == DataCenterManager.DELETE_COLLECT_CON_DATA) {
            LoggerNative.info(TAG + " deleteContact!  type = DELETE_COLLECT_CON_DATA");
            String account = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_acount", "");
            // Removes the matching collected contact for the current account; the way it matches
            // is described in deleteCollectContacts.
            deleteCollectContacts(contact,account);
        }
        else if (methodType == DataCenterManager.DELETE_CONF_NICKNAME_DATA) {
            LoggerNative.info(TAG + " deleteContact!  type = DELETE_CONF_NICKNAME_DATA");
            String account = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_acount", "");
            String serverAddr = ServerInfoNative.getLicenseServerAddress();
            LoggerNative.info(TAG + " [DELETE_CONF_NICKNAME_DATA]account = " + account + "  serverAddr = " + serverAddr);
            // The contact argument is not used here: every nickname row for this account and
            // server address is removed.
            deleteConferenceNickName(account,serverAddr);
        }
        
        // Every branch returns false, so the result does not show whether any row was removed.
        return false;
    }

    public void recentContacts2Database(List<RecentContact> recentContacts,
            String strAccount) {
        LoggerNative.info("[DatabaseCenter] recentContacts2Database begin ! account_ = "
                + strAccount);
        // An empty list skips all database work; a null list would throw here.
        int count = recentContacts.size();
        LoggerNative.info("[DatabaseCenter]  recentContacts2Database2() begin, and the count = " + count);
        if (count > 0)
        {
            Cursor cursor = null;
            ContentValues values = null;
            // One argument array is reused for every contact; both slots are rewritten before each
            // query and update, so values from an earlier contact never leak into a later one.
            String[] where = new String[2];
            for (int i = 0; i < recentContacts.size(); i++)
            {
                RecentContact recentContact = recentContacts.get(i);
                LoggerNative.info(TAG + "  [DatabaseCenter] recentContactList_ = " + recentContacts.get(i).toString());
                values = new ContentValues();
                String strContactId = recentContact.contact_Id;
                String strContactName = recentContact.contact_Name;
                String strStartTime = recentContact.start_Time;
                String strDuration = recentContact.Duration; 
                int iCallType = recentContact.call_Type;
                
                String strCompany = recentContact.company;

                String strUri = recentContact.uri;
                String strOrigin = String.valueOf(recentContact.dataOrigin);
                // An empty or null name is replaced by the contact id. That keeps the row visible
                // to loadRecentContacts, whose filter drops rows with an empty or null
                // contact_name.
                if (TextUtils.isEmpty(strContactName)) {
                    strContactName = strContactId;
                }

                values.put("contact_id", strContactId);
    
                values.put("contact_name", strContactName);
                values.put("start_time", strStartTime);
                values.put("duration", strDuration);     
                values.put("calltype",  iCallType);
                values.put("company", strCompany);
                values.put("uri", strUri);
                values.put("origin", strOrigin);
                // The account passed to this method is stored, not the RecentContact's own
                // currentLoginAccount field.
                values.put("current_login_account", strAccount);

                where[0] = String.valueOf(strContactId);
                where[1] = String.valueOf(strAccount);
                // The cursor is used only to test whether a row exists; its order and columns are
                // not read.
                cursor = DatabaseService
                        .query("top_contacts", null,
                                "contact_id = ? and current_login_account = ?", where,
                                "list_id asc");
                // For example, if contact "A" already has a row under this account, that row's
                // name, time, call type and the other columns are overwritten. Otherwise a new row
                // is inserted. A null cursor counts as "not found".
                if (null == cursor || cursor.getCount() <= 0) {
                    // 数据库中没有当前要更新的条目
                    DatabaseService.insert("top_contacts",
                            values);
                } else {
                    // 数据库中已经存在当前条目，更新这个条目
                    DatabaseService.update("top_contacts", values,
                            "contact_id = ? and current_login_account = ?",
                            where);
                }
                // The cursor is closed inside the loop, so each contact's lookup releases its
                // cursor before the next query starts.
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
    }

    public void collectContact2Database(List<CommonContact> contacts,
            String strAccount) {
        LoggerNative.info("[DatabaseCenter] collectContact2Database begin! account_ = "
                + strAccount);
        ConfigXmlManager preferencesRegistration = ConfigXmlManager
                .getInstance(UCSClientApplication.getContext());
        preferencesRegistration.getValueByName("sip_server_type", 0);
        int count = contacts.size();
        LoggerNative.info("[DatabaseCenter]  collectContact2Database() begin, and the count = " + count);
        Log.e(TAG, "[DatabaseCenter] before collectContact2Database size = " + contacts.size());
        // Nothing is written for an empty list.
        if (count > 0)
        {
            String strContactId;
            ContentValues valuesTest = null;
            // Every contact is inserted with no lookup first, unlike recentContacts2Database.
            // Whether a repeated contact_id produces a second row depends on the table definition,
            // not on this code.
            for (int i = 0; i < contacts.size(); i++)
            {
                CommonContact collectContact = contacts.get(i);
                LoggerNative.info(TAG + "  [DatabaseCenter] collectContactList_ = " + contacts.get(i).toString());
                valuesTest = new ContentValues();
                strContactId = collectContact.contactId;
                String strUserName = strAccount;
                String strContactName = collectContact.contactName;
                String sortLetter = collectContact.sortLetters;
                String strCompany = collectContact.company;
                String strDepart = collectContact.depart;
                String strPosition = collectContact.position;
                String strEmail = collectContact.email;
                String strPhoneNumber =  collectContact.phoneNumber;
                String strUri = collectContact.uri;
                // dataOrigin is stored as text, for example 1 becomes "1", and the loaders parse
                // it back with Integer.valueOf.
                String mOrigin = String.valueOf(collectContact.dataOrigin);
                valuesTest.put("contact_id", strContactId);
                // The account parameter is written here, so contacts are always filed under the
                // caller's account whatever their own current_login_account says.
                valuesTest.put("current_login_account",
                        strUserName);
                valuesTest.put("contact_name", strContactName);
                valuesTest.put("company", strCompany);
                valuesTest.put("depart", strDepart);
                valuesTest.put("position", strPosition);
                valuesTest.put("email", strEmail);
                valuesTest.put("phone_number", strPhoneNumber);
                valuesTest.put("sort_letter", sortLetter);
                valuesTest.put("uri", strUri);
                valuesTest.put("origin", mOrigin);
                LoggerNative.info(TAG + "  [DatabaseCenter] collectContact2Database() depart = " + strDepart);
                LoggerNative.info(TAG + "  [DatabaseCenter] collectContact2Database()  CommonContact.DEPART = depart");
                // The row id returned by the insert is ignored, so a failed insert is not reported
                // to the caller.
                DatabaseService.insert("collect_contact_table",
                        valuesTest);
            }
        }
        LoggerNative.info("[DatabaseCenter]collectContact2Database over ");
    }

    public void conferenceNickName2Database(String strNickName,
            String strAccount,String serverAddr) {
        LoggerNative.info("[DatabaseCenter] conferenceNickName2Database begin ! account_ = "
                + strAccount + " ,serverAddr = " + serverAddr + "  ,nickName = " + strNickName);
        ContentValues values = null;
        {
            // Exactly one row is written per call. The server address goes into the email column,
            // and loadConferenceNickName, updateConferenceNickName and deleteConferenceNickName
            // all match on that column.
            values = new ContentValues();

            values.put("current_login_account",
                    strAccount);
            values.put("contact_name", strNickName);
            values.put("email", serverAddr);
            DatabaseService.insert("conf_nickname_table",
                    values);
        }
        LoggerNative.info("[DatabaseCenter] conferenceNickName2Database over ");
    }
    
    public void deleteConferenceNickName(String account,String serverIp) {
        Log.i(TAG , "[DatabaseCenter] deleteConferenceNickName() begin");
        LoggerNative.info("[DatabaseCenter]deleteConferenceNickName begin! Account_ =  " + account + ",serverIp = "
                + serverIp);
        String[] where = { account, serverIp };
        // LIKE is used instead of =, so '%' or '_' inside the account or server address act as
        // wildcards and can match more rows than an exact comparison would.
        DatabaseService.delete("conf_nickname_table",
                "current_login_account like ? and email like ?", where);
        Log.i(TAG , "[DatabaseCenter] deleteConferenceNickName() over");
        LoggerNative.info("[DatabaseCenter]deleteConferenceNickName over!");
    }


    /**
     * This interface is used to query the data from the top_contacts table.
     * @param account
     */
    public List<RecentContact> loadRecentContacts(String account) {
        Log.i(TAG , "[DatabaseCenter] loadRecentContacts() begin");
        Log.e(TAG, "[DatabaseCenter] loadRecentContacts Account_ = " + account);
        LoggerNative.info("[DatabaseCenter]loadRecentContacts begin! Account_ =  " + account);
        List<RecentContact> recentContactsList = new ArrayList<RecentContact>();
        // A null account becomes the text "null" through String.valueOf and is matched as that
        // literal string.
        String[] where = { String.valueOf(account) };
        Cursor cursor = null;
        try {
            // Rows with an empty or null contact_name are left out. Sorting by list_id ascending
            // sets up the reverse walk below.
            cursor = DatabaseService.query("top_contacts",
                            null,
                            "contact_name <> '' and contact_name is not null and current_login_account = ?",
                            where, "list_id asc");
            if ((null != cursor) && (cursor.getCount() > 0)) {
                Log.e(TAG , "[DatabaseCenter] before recentContactsList size = " + recentContactsList.size());
                // The cursor is walked from last to first, so the list comes out in descending
                // list_id order. For example, list_id 1, 2, 3 are returned as 3, 2, 1.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    cursor.moveToPosition(i);
                    RecentContact recentContact = new RecentContact();
                    recentContact.listId = cursor.getInt(cursor
                            .getColumnIndexOrThrow("list_id"));
                    recentContact.currentLoginAccount = cursor.getString(cursor.getColumnIndexOrThrow("current_login_account"));
                    recentContact.contact_Name = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow("contact_name"));
                    recentContact.start_Time = cursor
                    .getString(cursor
                            .getColumnIndexOrThrow("start_time"));
                    recentContact.contact_Id = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow("contact_id"));
                    
                    recentContact.call_Type =  cursor.getInt(cursor
                    .getColumnIndexOrThrow("calltype"));
                    
                    recentContact.uri = cursor.getString(cursor.getColumnIndexOrThrow("uri"));
                    String origin = cursor.getString(cursor
                            .getColumnIndexOrThrow("origin"));
                        // The same origin parsing as in getContactById applies: text StringUtil
                        // treats as empty gives 0, and non-numeric text throws into the catch,
                        // which leaves the rows read so far in the list.
                        if (!StringUtil.isEmpty(origin)) {
                            recentContact.dataOrigin = Integer.valueOf(origin);
                        }
                        else {
                            recentContact.dataOrigin = 0;
                        }
                        recentContact.company = cursor.getString(cursor.getColumnIndexOrThrow("company"));
                Log.e(TAG , "[DatabaseCenter] recentContact = " + recentContact.toString());
                    recentContactsList.add(recentContact);
                }
            }
            Log.e(TAG , "[DatabaseCenter] after recentContactsList size = " + recentContactsList.size());
        } catch (Exception e) {
            Log.e(TAG, "init record: " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        LoggerNative.info("[DatabaseCenter]loadRecentContacts over!  ");
        // This is never null: it is empty when nothing matched or when the query failed before any
        // row was added.
        return recentContactsList;
    }

    /**
     * This interface is used to query the data from the collect_contact_table table.
     * @param account
     */
    public List<CommonContact> loadCollectContacts(String account) {
        Log.i(TAG , "[DatabaseCenter] loadCollectContacts() begin");
        Log.e(TAG , "[DatabaseCenter] loadCollectContacts Account_ = " + account);
        LoggerNative.info("[DatabaseCenter]loadCollectContacts begin! Account_ =  " + account);
        List<CommonContact> collectContactsList = new ArrayList<CommonContact>();
        String[] where = { String.valueOf(account) };
        Cursor cursor = null;
        try {
            // No sort order is given, so the result is simply the reverse of whatever order the
            // query returns.
            cursor = DatabaseService.query("collect_contact_table", null,
                    "current_login_account = ?", where,
                    null);
            if ((null != cursor) && (cursor.getCount() > 0)) {
                Log.e(TAG , "[DatabaseCenter] before loadCollectContacts size = " + collectContactsList.size());
                LoggerNative.info("[DatabaseCenter]loadCollectContacts begin! getCount =  " + cursor.getCount());
                // Reading from the last position to the first reverses the cursor order, just as
                // loadRecentContacts does.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    cursor.moveToPosition(i);
                    CommonContact collectContact = new CommonContact();
                    collectContact.listId = cursor.getInt(cursor
                            .getColumnIndexOrThrow("list_id"));
                    collectContact.contactId = cursor.getString(cursor
                    .getColumnIndexOrThrow("contact_id"));
                    collectContact.current_login_account = cursor.getString(cursor.getColumnIndexOrThrow("current_login_account"));
                    collectContact.contactName = cursor.getString(cursor
                                    .getColumnIndexOrThrow("contact_name"));
                    collectContact.company = cursor.getString(cursor.getColumnIndexOrThrow("company"));
                    collectContact.depart = cursor.getString(cursor
                            .getColumnIndexOrThrow("depart"));
                    collectContact.position = cursor.getString(cursor
                            .getColumnIndexOrThrow("position"));
                    collectContact.email = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow("email"));
                    collectContact.phoneNumber = cursor.getString(cursor
                            .getColumnIndexOrThrow("phone_number"));
                    collectContact.sortLetters = cursor.getString(cursor
                            .getColumnIndexOrThrow("sort_letter"));
                    collectContact.uri = cursor.getString(cursor
                            .getColumnIndexOrThrow("uri"));
                    String origin = cursor.getString(cursor
                            .getColumnIndexOrThrow("origin"));
                    if (!StringUtil.isEmpty(origin)) {
                        collectContact.dataOrigin = Integer.valueOf(origin);
                    }
                    else {
                        collectContact.dataOrigin = 0;
                    }
                    Log.e(TAG , "[DatabaseCenter] collectContact = " + collectContact.toString());
                    collectContactsList.add(collectContact);
                }
            }
            Log.e(TAG , "[DatabaseCenter] after loadCollectContacts size = " + collectContactsList.size());
        } catch (Exception e) {
            Log.e(TAG, "init record: " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        LoggerNative.info("[DatabaseCenter]loadCollectContacts over! ");
        return collectContactsList;
    }
    
    public List<CommonContact> loadConferenceNickName(String account,String serverIp) {
        Log.i(TAG , "[DatabaseCenter] loadConferenceNickName() begin");
        LoggerNative.info("[DatabaseCenter]loadConferenceNickName begin! Account_ =  " + account + ",serverIp =" + serverIp);
        List<CommonContact> conferenceNickNameList = new ArrayList<CommonContact>();
        // Both values pass through String.valueOf, so a null server address is matched as the text
        // "null".
        String[] where = { String.valueOf(account), String.valueOf(serverIp) };
        Cursor cursor = null;
        try {
            // Here both columns are compared with =, while the update and delete paths for this
            // table use LIKE, so a value containing '%' or '_' can be matched by a delete that
            // this read would not return.
            cursor = DatabaseService.query("conf_nickname_table", null,
                    "current_login_account = ? and email = ?", where,
                    null);
            if ((null != cursor) && (cursor.getCount() > 0)) {
                Log.e(TAG , "[DatabaseCenter] before loadConferenceNickName size = " + conferenceNickNameList.size());
                // The rows are reversed in the same way as the other loaders; the email field of
                // each result carries the server address.
                for (int i = cursor.getCount() - 1; i >= 0; i--) {
                    cursor.moveToPosition(i);
                    CommonContact conferenceNickName = new CommonContact();
                    conferenceNickName.listId = cursor.getInt(cursor
                            .getColumnIndexOrThrow("list_id"));
                    conferenceNickName.current_login_account = cursor.getString(cursor.getColumnIndexOrThrow("current_login_account"));
                    conferenceNickName.contactName = cursor.getString(cursor
                                    .getColumnIndexOrThrow("contact_name"));
                    conferenceNickName.email = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow("email"));
                    Log.e(TAG , "[DatabaseCenter] collectContact = " + conferenceNickName.toString());
                    conferenceNickNameList.add(conferenceNickName);
                }
            }
            Log.e(TAG , "[DatabaseCenter] after loadConferenceNickName size = " + conferenceNickNameList.size());
        } catch (Exception e) {
            Log.e(TAG, "init record: " + e.getMessage());
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        LoggerNative.info("[DatabaseCenter]loadConferenceNickName over! ");
        return conferenceNickNameList;
    }


    public void updateColleectContacts(CommonContact contact, String strAccount) {
        LoggerNative.info(TAG + " updateColleectContacts begin! Account_ = " + strAccount);
        // Every column of the collected-contact row is rewritten from the contact, so fields left
        // null on the contact are stored as null.
        ContentValues valuesTest = new ContentValues();
        String strContactId = contact.contactId;
        String strContactName = contact.contactName;
        String orderName = contact.sortLetters;
        String strCompany = contact.company;
        String strDepart = contact.depart;
        String strPosition = contact.position;
        String strEmail = contact.email;
        String strTelphone = contact.phoneNumber;
        String strUri = contact.uri;
        String origin = String.valueOf(contact.dataOrigin);
        valuesTest.put("contact_id", strContactId);
        valuesTest.put("current_login_account", strAccount);
        valuesTest.put("contact_name", strContactName);
        valuesTest.put("company", strCompany);
        valuesTest.put("depart", strDepart);
        valuesTest.put("position", strPosition);
        valuesTest.put("email", strEmail);
        valuesTest.put("phone_number", strTelphone);
        valuesTest.put("sort_letter", orderName);
        valuesTest.put("uri", strUri);
        valuesTest.put("origin", origin);
        // The row is found by the contact's own uri and the account. Because the uri is both the
        // match key and one of the written values, this method cannot change a contact's uri: a
        // changed uri matches no row and updates nothing.
        int count = DatabaseService.update(
                "collect_contact_table", valuesTest,
                "uri = ? and current_login_account = ? ",
                new String[] { contact.uri, strAccount });
        
        // The number of updated rows is only logged; the caller gets no indication of it.
        LoggerNative.info(TAG + " updateColleectContacts over,count = " + count);
    }

    public void updateConferenceNickName(String nickname, String strAccount, String serverIp) {
        LoggerNative.info(TAG + " updateConferenceNickName begin! Account_ = " + strAccount + ",serverIp = " + serverIp);
        ContentValues values = new ContentValues();
        values.put("current_login_account", strAccount);
        values.put("contact_name", nickname);
        values.put("email", serverIp);
        // Every row matching the account and server address through LIKE gets the new nickname.
        // When none match, nothing is inserted and the count is 0.
        int count = DatabaseService.update("conf_nickname_table",values,"current_login_account like ? and email like ?",new String[] { strAccount, serverIp });
        LoggerNative.info(TAG + " updateConferenceNickName over,count = " + count);
    }

    @Override
    public boolean updateContact(int methodType, CommonContact contact) 
    {
        // Only these two types are handled; any other methodType changes nothing.
        if (methodType == DataCenterManager.UPDATE_COLLECT_CON_DATA) {
            LoggerNative.info(TAG + " updateContact!  type = UPDATE_COLLECT_CON_DATA");
            String account = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_acount", "");
            updateColleectContacts(contact,account);
        }
        else if (methodType == DataCenterManager.UPDATE_CONF_NICKNAME_DATA) {
            LoggerNative.info(TAG + " updateContact!  type = UPDATE_CONF_NICKNAME_DATA");
            String account = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_acount", "");
            String serverAddr = ServerInfoNative.getLicenseServerAddress();
            LoggerNative.info(TAG + " [UPDATE_CONF_NICKNAME_DATA]account = " + account + "  serverAddr = " + serverAddr);
            // Only the contact's name is used; the stored nickname is keyed by account and server,
            // not by the contact.
            updateConferenceNickName(contact.contactName,account,serverAddr);
        }
        
        // As with deleteContact, false is returned on every path whatever the update did.
        return false;
    }
    
 
    public void deleteCollectContacts(CommonContact contact, String strAccount) {
        Log.i(TAG , "[DatabaseCenter] deleteCollectContacts() begin");
        Log.e(TAG, "[DatabaseCenter] deleteCollectContacts Account_ = " + strAccount);
        LoggerNative.info("[DatabaseCenter]deleteCollectContacts begin! Account_ =  " + strAccount +
                "deleteContact.toString = " + contact.toString());
        // contact.uri must not be null. A non-empty uri is tried first. The id-plus-name match
        // is used only when the uri is empty or the uri delete removed no row.
        if (!contact.uri.isEmpty()) {
            // The uri and account are matched exactly, so only rows with this uri under this
            // account are removed.
            int deletelineindb = DatabaseService.delete(
                    "collect_contact_table",
                    "uri = ?  and current_login_account = ? ",
                    new String[] { contact.uri, strAccount });
            LoggerNative.info(TAG + "  count = " + deletelineindb);
            if(deletelineindb == 0){
                // This fallback runs when the uri delete removed nothing. It needs the id, name
                // and account to all match exactly, so a renamed contact would not be removed by
                // it.
                String originalcontactid = contact.contactId;

                String[] args = { originalcontactid, contact.contactName,
                        strAccount };
                DatabaseService.delete("collect_contact_table",
                        "contact_id = ? and contact_name = ? and current_login_account = ? ",
                        args);
            }
        } else {
            LoggerNative.info(TAG + "deleteContact.uri is empty");
            // With no uri to match, the contact is removed only when both its id and name equal
            // the stored values under this account.
            String originalcontactid = contact.contactId;

            String[] args = { originalcontactid, contact.contactName,
                    strAccount };
            DatabaseService.delete("collect_contact_table",
                    "contact_id = ? and contact_name = ? and current_login_account = ? ",
                    args);
        }
        Log.i(TAG , "[DatabaseCenter] deleteCollectContacts() over");
        LoggerNative.info("[DatabaseCenter]deleteCollectContacts over!");
    }
    
	/**
	 * 向数据库中插入数据
	 * 
	 * @param server
	 * @return true 插入成功， false 插入失败
	 */
	public boolean insertServerData(Server server) {
        // The code treats a returned id of -1 as failure and any other value as a successful
        // insert.
        long the_id = -1;
		ContentValues values = new ContentValues();
		values.put("server_licence_name",
				server.licenceName);
		values.put("server_licence_addr",
				server.licenceAddr);
		// The checked flag is stored as an integer, 1 for true and 0 for false, and the query
		// methods turn only 1 back into true.
		values.put("server_licence_bcheck",
				server.bChecked == true ? 1 : 0);
		the_id = DatabaseService.insert(
		        "conf_server_list_table", values);
		return (the_id != -1);
	}

	/**
	 * 更新数据库中的数据
	 * 
	 * @param server
	 * @return true:更新成功 false:更新失败
	 */
	public boolean updateServerData(Server server) {
        long the_id = -1;
		// The row to change is found by the server's id, sent as a string argument; the id itself
		// is not rewritten.
		String[] args = { String.valueOf(server.id) };
		ContentValues values = new ContentValues();
		values.put("server_licence_name",
				server.licenceName);
		values.put("server_licence_addr",
				server.licenceAddr);
		values.put("server_licence_bcheck",
				server.bChecked == true ? 1 : 0);
		the_id = DatabaseService.update(
				"conf_server_list_table", values,
				"id = ?", args);
		// Here the update's result is a count of changed rows, so true means at least one row with
		// that id was changed; a missing id gives 0 and false.
		return (the_id > 0);
	}

	/**
	 * 根据id对数据库中的数据进行删除
	 * 
	 * @param server
	 * @return true:删除成功 false:没有被删除
	 */
	public boolean deleteServerData(Server server) {
		int delCount = -1;
		String[] whereArgs = { String.valueOf(server.id) };
        delCount = DatabaseService.delete(
                "conf_server_list_table",
                "id = ?", whereArgs);
        // Success means exactly one row was removed. Zero rows, or more than one row sharing the
        // id, both return false.
        return delCount == 1;
	}

	/**
	 * 查询数据库中的所有数据
	 * 
	 * @return 返回查询到的所有的列表信息
	 */
	public List<Server> queryServerAllData() {
		Cursor cursor = null;
		List<Server> list = new ArrayList<Server>();
		Server server = null;
		try {
			// The whole table is read with no filter and no sort, so the list follows the cursor's
			// natural order.
			cursor = DatabaseService.query(
					"conf_server_list_table", null, null,
					null, null);
			if (cursor != null) {
				int count = cursor.getCount();
				LoggerNative.info(TAG + "  [queryServerAllData] count=" + count);
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        cursor.moveToPosition(i);
                        server = new Server();
                        int id = cursor
                                .getInt(cursor
                                        .getColumnIndexOrThrow("id"));
                        String licenceName = cursor.getString(cursor
                                        .getColumnIndexOrThrow("server_licence_name"));
                        String licenceAddr = cursor.getString(cursor
                                        .getColumnIndexOrThrow("server_licence_addr"));
                        int bCheck = cursor.getInt(cursor
                                .getColumnIndexOrThrow("server_licence_bcheck"));
                        server.id = id;
                        server.licenceName = licenceName;
                        server.licenceAddr = licenceAddr;
                        // Only a stored value of exactly 1 counts as checked; for example, 0 or 2
                        // both give false.
                        server.bChecked = (bCheck == 1) ? true : false;
                        LoggerNative.info(TAG + "  [queryServerAllData] res=" + bCheck);
                        list.add(server);
                    }
                }
			}
		} catch (Exception e) {
			// On any exception the error is logged and the servers read before the failure stay in
			// the returned list.
			LoggerNative.error(TAG + "copyfile error = " + e.getMessage());
		} finally {
			if (cursor != null) {
				try {
					cursor.close();
				} catch (Exception e2) {
					LoggerNative.error(TAG + "copyfile error = " + e2.getMessage());
				}
			}
		}
		// Never null: an empty list means no rows, no cursor, or a failure before the first row.
		return list;
	}

	/**
	 * 根据条件查询数据
	 * 
	 * @param columns
	 *            列名
	 * @param value
	 *            对应列的值
	 * @return 返回查询到的信息
	 */
	public Server queryServerData(String columns,
			String value) {
		Cursor cursor = null;
        // columns is placed straight into the SQL text while only value is bound as an argument,
        // so columns must name a real column of conf_server_list_table or the query fails into the
        // catch.
        String selection = columns + " = ?";
        // The Server is created before the query and is always returned, so a lookup that finds
        // nothing gives a Server with none of its fields set here instead of null.
        Server server = new Server();
        String[] selectionArgs = { String.valueOf(value) };
        try {
            cursor = DatabaseService.query(
                    "conf_server_list_table", null, selection,
                    selectionArgs, null);
            if (cursor != null) {
                int count = cursor.getCount();
                LoggerNative.info(TAG + "  [queryServerData] count=" + count);
                if (count > 0) {
                    // Only the first matching row is read, even when several rows have the same
                    // value in the column.
                    cursor.moveToPosition(0);
                    int id = cursor.getInt(cursor
                            .getColumnIndexOrThrow("id"));
                    String licenceName = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow("server_licence_name"));
                    String licenceAddr = cursor
                            .getString(cursor
                                    .getColumnIndexOrThrow("server_licence_addr"));
                    int bCheck = cursor.getInt(cursor
                            .getColumnIndexOrThrow("server_licence_bcheck"));
                    server.id = id;
                    server.licenceName = licenceName;
                    server.licenceAddr = licenceAddr;
                    server.bChecked = (bCheck == 1) ? true : false;
                    LoggerNative.info(TAG + "  [queryServerAllData] res=" + bCheck);
                }
                
                // The cursor is closed here and then again in the finally block; the close in
                // finally is wrapped in its own try, so an error from it is only logged.
                cursor.close();
            }
        } catch (Exception e) {
            LoggerNative.error(TAG + "copyfile error = " + e.getMessage());
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e2) {
                    LoggerNative.error(TAG + "copyfile error = " + e2.getMessage());
                }
            }
        }
		// Callers cannot tell "not found" from a real row by checking for null; they have to
		// inspect the returned fields.
		return server;
	}
}
