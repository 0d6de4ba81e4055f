/*
 * Tracks the contacts picked for a meeting as two parallel lists, the full contacts and their
 * contactIds, and publishes a fresh copy of each through LiveData after every change.
 * onContactChanged toggles one contact after rejecting null, oneself, a new pick beyond
 * MAX_SELECT_NUMBER and a fixed member. resetSelectedContacts replaces the whole selection with no
 * checks. The fixed members are those last passed to setImmutableContactsList.
 */
package com.talletia.truemeet.app.zz_refactor_sample;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModel;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 已勾选好的联系人
 * 联系人在会议界面中， 贯穿各个界面
 * 添加成员后， 将对勾节点状态存储， 用于重新进来显示
 */
public class SelectedContacts extends ViewModel {
    private MutableLiveData<List<CommonContact>> contactsLiveData = new MutableLiveData<>();
    private List<CommonContact> selectedContacts;
    /**
     * Kept in step with selectedContacts: the same contactIds in the same order, so membership
     * checks can use this list alone.
     */
    private List<String> selectedIds;
    private MutableLiveData<List<String>> contactsIdsLiveData = new MutableLiveData<>();
    /**
     * Stored as passed, not copied, so later changes the caller makes to that list are seen here.
     */
    private List<CommonContact> immutableContactsList;

    //最大选择人数
    public static final int MAX_SELECT_NUMBER = 100;

    /**
     * 是否是不可变联系人
     */
    private boolean isInImmutable(CommonContact contact){
        // Matches on contactId and returns true at the first match, without a toast: a fixed
        // member is any member already in the meeting, not only oneself.
        if (CollectionUtil.size(immutableContactsList) > 0){
            for (CommonContact mutableContact : immutableContactsList) {
                if (mutableContact.contactId.equals(contact.contactId)) {
                    //如果是创建者不可添加
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * 是否超出最大选择人数
     */
    private boolean isMaxMember(){
        //达到100人，进行提示
        if (CollectionUtil.size(selectedContacts) >= MAX_SELECT_NUMBER) {
            //超出最大选择人数，提示并return
            ToastUtil.show(R.string.added_contacts_max_number);
            // A size of exactly MAX_SELECT_NUMBER already counts as full, so onContactChanged can
            // bring the selection to at most 100 contacts.
            return true;
        }
        return false;
    }

    /**
     * 是自己
     */
    private boolean isSelfContact(CommonContact contact){
        // Reads the logged-in account from configuration on every call and compares it with the
        // contactId, so a contact whose id equals that stored account is refused.
        if (ConfigXmlManager.getInstance(UCSClientApplication.getContext())
                .getValueByName("truemeet_acount", "")
                .equals(contact.contactId)
        ){
            //如果是自己， 不可添加
            ToastUtil.show(R.string.can_not_add_oneself);
            return true;
        }
        return false;
    }
    /**
     * 获取已选择联系人列表
     */
    public List<CommonContact> getSelectedContacts() {
        // Returns a new list so callers can't alter the selection, but its entries are the same
        // contact objects.
        List<CommonContact> tempList = new ArrayList<>();
        if (selectedContacts != null) {
            //构造临时列表，返回已选择联系人列表
            tempList.addAll(selectedContacts);
        }
        return tempList;
    }

    /**
     * 选中的contact_id
     */
    public List<String> getSelectedIds() {
        // Returns the internal list itself, which is null until the first change or reset; changes
        // a caller makes to it are not published through the LiveData.
        return selectedIds;
    }

    /**
     * 注册已选择联系人观察者
     */
    public void observeSelectContacts(LifecycleOwner lifecycleOwner, Observer<List<CommonContact>> observer) {
        contactsLiveData.observe(lifecycleOwner, observer);
    }

    /**
     * 注册已选择联系人ID观察者
     */
    public void observeSelectIds( LifecycleOwner lifecycleOwner, Observer<List<String>> observer) {
        contactsIdsLiveData.observe(lifecycleOwner, observer);
    }

    /**
     * 联系人变更通知
     *
     * @param contact 变更联系人
     * @return 联系人与初始列表比对，是否有变化，有变化刷新显示
     */
    public boolean onContactChanged(CommonContact contact) {
        // Checks run in a fixed order: null, self, limit, fixed member. Example: with 100 contacts
        // selected, tapping an unselected contact toasts the limit and returns false, while
        // tapping a selected contact skips the limit and removes it.
        boolean isContactChanged = false;
        if (contact == null) {
            return isContactChanged;
        }

        //如果是自己， 不可添加
        if (isSelfContact(contact)) {
            return isContactChanged;
        }
        // The limit is checked only when this call adds a contact; a selected contact can always
        // be removed.
        if ((selectedIds == null || !selectedIds.contains(contact.contactId)) && isMaxMember()) {
            return isContactChanged;
        }

        //如果是创建者不可添加
        if (isInImmutable(contact)) {
            return isContactChanged;
        }

        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }

        //初始化已选择联系人与联系人Id列表
        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }

        //联系人由未选中，变成选中，选中列表加入新增联系人
        if (!selectedIds.contains(contact.contactId)) {
            selectedIds.add(contact.contactId);

            // The stored copy carries only contactId and contactName; other fields of the passed
            // contact are not kept.
            CommonContact newContact = new CommonContact();
            newContact.contactId = contact.contactId;
            newContact.contactName = contact.contactName;
            selectedContacts.add(newContact);

            isContactChanged = true;
        } else {
            // Removes the first matching id string; the loop below removes the first contact with
            // that id, keeping both lists aligned.
            selectedIds.remove(contact.contactId);
            //联系人由选中，变成未选中，选中列表删除该联系人
            for (int i = 0; i < CollectionUtil.size(selectedContacts); i++) {
                if (selectedContacts.get(i).contactId.equals(contact.contactId)) {
                    selectedContacts.remove(i);

                    isContactChanged = true;
                    break;
                }
            }
        }

        //有变化，通知已选择联系人列表刷新
        if (isContactChanged) {

            // Copies are published so that observers hold snapshots later toggles don't change.
            // setValue notifies active observers at once, so id observers run before contact
            // observers.
            ArrayList<CommonContact> tempList = new ArrayList<>(selectedContacts);
            ArrayList<String> ids = new ArrayList<>(selectedIds);

            contactsIdsLiveData.setValue(ids);
            contactsLiveData.setValue(tempList);
        }

        return isContactChanged;

    }

    /**
     * 移除已选择联系人观察者
     */
    public void removeSelectContactsObserver(Observer<List<CommonContact>> observer) {
        contactsLiveData.removeObserver(observer);
    }

    /**
     * 移除已选择联系人ID观察者
     */
    public void removeSelectIdsObserver(Observer<List<String>> observer) {
        contactsIdsLiveData.removeObserver(observer);
    }

    /**
     * Replaces the whole selection with contacts (null clears it) and rebuilds the ids from it. No
     * self, limit or immutable check is made. Both lists are always published, even when nothing
     * changed.
     */
    public void resetSelectedContacts(List<CommonContact> contacts) {
        if (selectedContacts == null) {
            selectedContacts = new ArrayList<>();
        }

        selectedContacts.clear();
        if (contacts != null) {
            // Adds the passed contact objects themselves, without de-duplication, so a repeated id
            // appears twice in both lists.
            selectedContacts.addAll(contacts);
        }

        if (selectedIds == null) {
            selectedIds = new ArrayList<>();
        }

        selectedIds.clear();

        if (CollectionUtil.isNotEmpty(selectedContacts)) {
            for (CommonContact contact : selectedContacts) {

                selectedIds.add(contact.contactId);
            }
        }

        ArrayList<CommonContact> tempList = new ArrayList<>(selectedContacts);
        ArrayList<String> ids = new ArrayList<>(selectedIds);

        contactsIdsLiveData.setValue(ids);
        contactsLiveData.setValue(tempList);

    }

    public void setImmutableContactsList(List<CommonContact> immutableContactsList) {
        this.immutableContactsList = immutableContactsList;
    }
}
