/*
 * Loads the device's phone-book and SIM contacts into a sorted in-memory list and hands them to
 * the data-center interface as CommonContact objects. init clears both lists, fills
 * mContactAllList from the phone contacts provider and then from the SIM ADN provider, derives
 * pinyin and an index letter for each entry, sorts with PinyinComparator, and copies the result
 * into mContactList. mContactAllList keeps the full loaded set, while mContactList is the working
 * view that filterData narrows, clearData empties and searchContact reads. Both loaders share
 * mPhoneCursor, each closing it in finally. Most public methods are synchronized on the singleton;
 * getContactById, filledData and releaseCursor are not.
 */
package com.talletia.truemeet.app.contact.addressbook;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.data.IDataCenter;
import com.talletia.truemeet.android.support.util.CustomeUtil;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class LocalAddrBookDataManager implements IDataCenter {
    /**
     * Created lazily by getInstance and shared by all callers.
     */
    private static LocalAddrBookDataManager manager;
    /**
     * Column order must match the *_INDEX constants. Both loaders read columns by those indexes
     * 0-4 in this order: contact id, name, number, photo id, sort key.
     */
    private static final String[] PHONES_PROJECTION = {"contact_id", "display_name", "data1", "photo_id", "sort_key"};
    private String TAG = "LocalAddrBookDataManager";
    /**
     * Every loaded entry, sorted once init finishes; filterData always rebuilds the view from this
     * list.
     */
    private List<LocalAddrBookContact> mContactAllList = new ArrayList<>();
    /**
     * Current view of the contacts: a copy of the full list after init, a subset after filterData,
     * empty after clearData.
     */
    private List<LocalAddrBookContact> mContactList = new ArrayList<>();
    private PinyinComparator pinyinComparator = null;
    private CharacterParser mCharacterParser = null;
    private Locale defloc = Locale.getDefault();
    /**
     * Used by one loader at a time. Each loader closes it and resets it to null in finally, and
     * releaseCursor does the same.
     */
    private Cursor mPhoneCursor = null;
    private static final int PHONES_CONTACT_ID_INDEX = 0;
    private static final int PHONES_DISPLAY_NAME_INDEX = 1;
    private static final int PHONES_NUMBER_INDEX = 2;
    private static final int PHONES_PHOTO_ID_INDEX = 3;
    private static final int PHONES_SORT_KEY_INDEX = 4;

    /**
     * Synchronized on the class so concurrent first calls still create only one instance.
     */
    public static synchronized LocalAddrBookDataManager getInstance() {
        if (manager == null) {
            manager = new LocalAddrBookDataManager();
        }
        return manager;
    }

    @Override
    public synchronized void init(Context context) {
        // Clearing first makes a repeated init reload the contacts instead of appending
        // duplicates.
        this.mContactAllList.clear();
        this.mContactList.clear();
        long start = System.currentTimeMillis();
        // The loaders and filledData all use mCharacterParser, which is only assigned here, so
        // init must run before them.
        this.mCharacterParser = CharacterParser.getInstance();
        this.pinyinComparator = new PinyinComparator();
        Log.e(this.TAG, "initPhoneContacts = " + (System.currentTimeMillis() - start));
        // Phone rows load before SIM rows, so SIM ids can start past the phone rows' ids.
        initPhoneContacts(context);
        Log.e(this.TAG, "initSIMContacts = " + (System.currentTimeMillis() - start));
        initSIMContacts(context);
        Log.e(this.TAG, "sort = " + (System.currentTimeMillis() - start));
        LoggerNative.info(this.TAG + "  mContactAllList.size=" + this.mContactAllList.size());
        // With no rows loaded, the index pass, sort and copy are skipped and both lists stay
        // empty.
        if (this.mContactAllList.size() > 0) {
            for (LocalAddrBookContact localAddrBookContact : this.mContactAllList) {
                // strip Chinese characters and whitespace from the sort key
                String sortString = localAddrBookContact.getSortKeys().replaceAll("([一-龥]+)|(\\s+)", "").toUpperCase();
                localAddrBookContact.setPinyin(sortString);
                // Only a first character A–Z becomes the index letter. A digit, a symbol or an
                // empty string files the entry under "#", so "LIMING" gives "L" and "123" gives
                // "#".
                String sortLetters = "";
                if (sortString != null && sortString.length() != 0) {
                    String pinyin = sortString.substring(0, 1).toUpperCase();
                    if (pinyin.matches("[A-Z]")) {
                        sortLetters = pinyin;
                    } else {
                        sortLetters = "#";
                    }
                } else {
                    sortLetters = "#";
                }
                localAddrBookContact.setSortLetters(sortLetters);
            }
            Log.e(this.TAG, "sort = " + (System.currentTimeMillis() - start));
            // Sorting must follow the index pass because PinyinComparator reads sortLetters;
            // entries under "#" end up last.
            Collections.sort(this.mContactAllList, this.pinyinComparator);
            Log.e(this.TAG, "clear = " + (System.currentTimeMillis() - start));
            // The view starts as a full copy of the sorted list, in the same order.
            this.mContactList.addAll(this.mContactAllList);
        }
    }

    @Override
    public synchronized boolean clearData(int category) {
        // Only CLEAR_SELECTED_DATA empties the view, and mContactAllList is kept, so filterData
        // with an empty string restores the view. Any other category returns false and changes
        // nothing.
        if (category == DataCenterManager.CLEAR_SELECTED_DATA) {
            this.mContactList.clear();
            return true;
        }
        return false;
    }

    @Override
    public synchronized void addAll(int category, List<CommonContact> list) {
    }

    @Override
    public synchronized ArrayList<CommonContact> searchContact(int category) {
        // Only SEARCH_SELECTED_DATA is answered. Any other category returns null, so callers must
        // check for it.
        if (category == DataCenterManager.SEARCH_SELECTED_DATA) {
            ArrayList<CommonContact> contacts = new ArrayList<>();
            // Walks the current view, so the sorted or filtered order carries into the result.
            for (LocalAddrBookContact localAddrBookContact : this.mContactList) {
                CommonContact contact = new CommonContact();
                // The phone number becomes the CommonContact id and the numeric id becomes its
                // uri.
                contact.contactId = localAddrBookContact.getNumber();
                contact.contactName = localAddrBookContact.getName();
                contact.bitmap = localAddrBookContact.getBitmap();
                contact.sortLetters = localAddrBookContact.getSortLetters();
                contact.checked = localAddrBookContact.getIsChecked();
                contact.uri = String.valueOf(localAddrBookContact.getId());
                contact.dataOrigin = 4;
                // Entries that CommonContact.equals judges equal to one already added are dropped,
                // keeping the first. Each check is a linear scan of the result.
                if (!contacts.contains(contact)) {
                    contacts.add(contact);
                }
            }
            return contacts;
        }
        return null;
    }

    @Override
    public synchronized void addContact(int category, CommonContact contact) {
    }

    @Override
    public synchronized boolean updateContact(int category, CommonContact contact) {
        return false;
    }

    @Override
    public synchronized boolean deleteContact(int category, CommonContact contact) {
        return false;
    }

    @Override
    public CommonContact getContactById(String contactId) {
        return null;
    }

    /**
     * Reads one row per phone number from the Phone table, ordered by sort_key, so a contact with
     * two numbers yields two entries that share the same id. Rows with an empty number are
     * skipped.
     */
    private void initPhoneContacts(Context context) {
        try {
            // A null context loads nothing, and the finally block still runs.
            if (context != null) {
                synchronized (this.mContactAllList) {
                    Log.i(this.TAG, "initPhoneContacts 1");
                    ContentResolver resolver = context.getContentResolver();
                    Log.i(this.TAG, "initPhoneContacts 2");
                    this.mPhoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, "sort_key");
                    Log.i(this.TAG, "initPhoneContacts 3");
                    while (this.mPhoneCursor != null && this.mPhoneCursor.moveToNext()) {
                        String phoneNumber = this.mPhoneCursor.getString(PHONES_NUMBER_INDEX);
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            // A missing display name is stored as "unKnown".
                            String contactName = this.mPhoneCursor.getString(PHONES_DISPLAY_NAME_INDEX) != null ? this.mPhoneCursor.getString(PHONES_DISPLAY_NAME_INDEX) : "unKnown";
                            Long contactid = Long.valueOf(this.mPhoneCursor.getLong(PHONES_CONTACT_ID_INDEX));
                            Long photoid = Long.valueOf(this.mPhoneCursor.getLong(PHONES_PHOTO_ID_INDEX));
                            // When the sort_key column is null the key falls back to the name's
                            // pinyin. A key that CustomeUtil.isChinese still flags is converted by
                            // getSelling, then upper-cased when stored.
                            String sortKey = this.mPhoneCursor.getString(PHONES_SORT_KEY_INDEX) != null ? this.mPhoneCursor.getString(PHONES_SORT_KEY_INDEX) : this.mCharacterParser.getSelling(contactName);
                            if (CustomeUtil.isChinese(sortKey)) {
                                sortKey = this.mCharacterParser.getSelling(sortKey);
                            }
                            LocalAddrBookContact localAddrBookContact = new LocalAddrBookContact();
                            localAddrBookContact.setId(contactid);
                            localAddrBookContact.setName(contactName);
                            String phoneNumber2 = CustomeUtil.filterSpecialCharForPhoneNumber(phoneNumber);
                            localAddrBookContact.setNumber(phoneNumber2);
                            localAddrBookContact.setBitmap(null);
                            localAddrBookContact.setSortKeys(sortKey.toUpperCase());
                            this.mContactAllList.add(localAddrBookContact);
                        }
                    }
                    Log.i(this.TAG, "initPhoneContacts 4");
                }
            }
        } catch (Exception e) {
            Log.i(this.TAG, "initPhoneContacts ex = " + e.getMessage());
        } finally {
            Log.i(this.TAG, "initPhoneContacts finally");
            if (this.mPhoneCursor != null) {
                this.mPhoneCursor.close();
                this.mPhoneCursor = null;
            }
        }
    }

    /**
     * Queries the SIM ADN provider with the same projection and the same row filtering as the
     * phone loader, then appends to mContactAllList after the phone entries.
     */
    private void initSIMContacts(Context context) {
        try {
            if (context != null) {
                synchronized (this.mContactAllList) {
                    Log.i(this.TAG, "initSIMContacts 1");
                    ContentResolver resolver = context.getContentResolver();
                    Uri uri = Uri.parse("content://icc/adn");
                    Log.i(this.TAG, "initSIMContacts 2");
                    this.mPhoneCursor = resolver.query(uri, PHONES_PROJECTION, null, null, "sort_key");
                    Log.i(this.TAG, "initSIMContacts 3");
                    // SIM contacts get ids following the phone contacts already loaded (past their
                    // contact ids, which the list tells apart by)
                    long id = 0;
                    // For example, phone ids 3, 7 and 12 make SIM ids start at 13; with no phone
                    // rows they start at 0.
                    for (LocalAddrBookContact phoneContact : this.mContactAllList) {
                        id = Math.max(id, phoneContact.getId() + 1);
                    }
                    while (this.mPhoneCursor != null && this.mPhoneCursor.moveToNext()) {
                        String phoneNumber = this.mPhoneCursor.getString(PHONES_NUMBER_INDEX);
                        if (!TextUtils.isEmpty(phoneNumber)) {
                            String contactName = this.mPhoneCursor.getString(PHONES_DISPLAY_NAME_INDEX) != null ? this.mPhoneCursor.getString(PHONES_DISPLAY_NAME_INDEX) : "unKnown";
                            String sortKey = this.mPhoneCursor.getString(PHONES_SORT_KEY_INDEX) != null ? this.mPhoneCursor.getString(PHONES_SORT_KEY_INDEX) : this.mCharacterParser.getSelling(contactName);
                            if (CustomeUtil.isChinese(sortKey)) {
                                sortKey = this.mCharacterParser.getSelling(sortKey);
                            }
                            LocalAddrBookContact localAddrBookContact = new LocalAddrBookContact();
                            localAddrBookContact.setId(Long.valueOf(id));
                            localAddrBookContact.setName(contactName);
                            String phoneNumber2 = CustomeUtil.filterSpecialCharForPhoneNumber(phoneNumber);
                            localAddrBookContact.setNumber(phoneNumber2);
                            localAddrBookContact.setBitmap(null);
                            localAddrBookContact.setSortKeys(sortKey.toUpperCase());
                            this.mContactAllList.add(localAddrBookContact);
                            // Incremented only for rows that are kept, so SIM ids are consecutive
                            // and skipped rows use no id.
                            id++;
                        }
                    }
                    Log.i(this.TAG, "initSIMContacts 4");
                }
            }
        } catch (Exception e) {
            Log.i(this.TAG, "initSIMContacts ex = " + e.getMessage());
        } finally {
            Log.i(this.TAG, "initSIMContacts finally");
            if (this.mPhoneCursor != null) {
                this.mPhoneCursor.close();
                this.mPhoneCursor = null;
            }
        }
    }

    /**
     * Builds each entry's pinyin from its name one character at a time. A character whose GB2312
     * encoding takes two or more bytes is converted by mCharacterParser.convert; other characters
     * are appended unchanged, and a failed conversion appends "unknown". The per-word fields
     * follow the character position, so in the name "A李" the character 李 is recorded as the second
     * word and the first word stays unset. If convert gives "li" and "ming" for "李明", the pinyin
     * becomes "LIMING" with index "L".
     */
    public void filledData(List<LocalAddrBookContact> datas) {
        try {
            for (int i = 0; i < datas.size(); i++) {
                StringBuffer sb = new StringBuffer();
                LocalAddrBookContact localAddrBookContact = datas.get(i);
                for (int j = 0; j < localAddrBookContact.getName().length(); j++) {
                    String word = localAddrBookContact.getName().substring(j, j + 1);
                    if (word.getBytes("gb2312").length >= 2) {
                        String wordPinyin = this.mCharacterParser.convert(word);
                        if (wordPinyin == null) {
                            word = "unknown";
                        } else {
                            if (j == 0) {
                                localAddrBookContact.setFirstWordPinyin(wordPinyin);
                                localAddrBookContact.setFirstWord(word);
                            } else if (1 == j) {
                                localAddrBookContact.setSecondWordPinyin(wordPinyin);
                                localAddrBookContact.setSecondWord(word);
                            } else if (2 == j) {
                                localAddrBookContact.setThirdWordPinyin(wordPinyin);
                                localAddrBookContact.setThirdWord(word);
                            } else if (3 == j) {
                                localAddrBookContact.setFourthWordPinyin(wordPinyin);
                                localAddrBookContact.setFourthWord(word);
                            }
                            word = wordPinyin;
                        }
                    }
                    sb.append(word);
                }
                localAddrBookContact.setPinyin(sb.toString());
                String pinyin = localAddrBookContact.getPinyin();
                // An empty pinyin, such as from an empty name, is placed under "#".
                String sortString = pinyin.length() > 0 ? pinyin.substring(0, 1).toUpperCase(this.defloc) : "#";
                if (sortString.matches("[A-Z]")) {
                    localAddrBookContact.setSortLetters(sortString.toUpperCase(this.defloc));
                    localAddrBookContact.setPinyin(pinyin.toUpperCase(this.defloc));
                } else {
                    localAddrBookContact.setSortLetters("#");
                }
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
            }
        } catch (Exception e) {
            // any failure stops filling the remaining entries
            Log.e(this.TAG, "filledData ex = " + e.getMessage());
        }
    }

    /**
     * An empty or null filter restores the whole list. Otherwise an entry matches when its name
     * contains the filter exactly as typed, or its pinyin starts with the upper-cased filter; "li"
     * matches pinyin "LIMING". Because the result is taken from the sorted full list, it stays in
     * sorted order.
     */
    public synchronized void filterData(String filterStr) {
        // This is an alias, not a copy, so clearing it empties mContactList itself.
        List<LocalAddrBookContact> fileterDateList = this.mContactList;
        fileterDateList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            fileterDateList.addAll(this.mContactAllList);
            return;
        }
        for (LocalAddrBookContact sortModel : this.mContactAllList) {
            String name = sortModel.getName();
            String pinyin = sortModel.getPinyin();
            if (name.indexOf(filterStr.toString()) != -1 || pinyin.startsWith(filterStr.toUpperCase())) {
                fileterDateList.add(sortModel);
            }
        }
    }

    /**
     * Closes any open cursor from outside the loaders. It takes no lock.
     */
    public void releaseCursor() {
        if (this.mPhoneCursor != null) {
            this.mPhoneCursor.close();
            this.mPhoneCursor = null;
        }
    }
}
