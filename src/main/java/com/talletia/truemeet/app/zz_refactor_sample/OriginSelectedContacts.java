/*
 * Holds two contact lists that callers supply from outside: a fixed list and an initial selection.
 * Each setter copies its argument into a new list, with null giving an empty one. It keeps that
 * list in a plain field and publishes the same list through the matching LiveData, so the field
 * and the LiveData value are one object.
 */
package com.talletia.truemeet.app.zz_refactor_sample;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talletia.truemeet.app.bean.CommonContact;

import java.util.ArrayList;
import java.util.List;

/**
 * 初始选中联系人
 * 联系人在会议界面中， 贯穿各个界面
 * 添加成员后， 将对勾节点状态存储， 用于重新进来显示
 */
public class OriginSelectedContacts extends ViewModel {
    private MutableLiveData<List<CommonContact>> immutableContacts = new MutableLiveData<>();
    private MutableLiveData<List<CommonContact>> selectedContacts = new MutableLiveData<>();

    private List<CommonContact> originSelectedContacts;
    private List<CommonContact> immutableContactsList;


    public MutableLiveData<List<CommonContact>> getImmutableContacts() {
        return immutableContacts;
    }

    public List<CommonContact> getImmutableContactsList() {
        return immutableContactsList;
    }

    public List<CommonContact> getOriginSelectedContacts() {
        return originSelectedContacts;
    }

    public MutableLiveData<List<CommonContact>> getSelectedContacts() {
        return selectedContacts;
    }

    /**
     * 设置不可变联系人列表
     */
    public void setImmutableSelectedContacts(List<CommonContact> contacts) {
        List<CommonContact> contactList = new ArrayList<>();
        if (contacts != null) {
            contactList.addAll(contacts);
        }
        immutableContactsList = contactList;
        immutableContacts.setValue(contactList);
    }

    /**
     * 设置初始选中联系人
     */
    public void setOriginSelectedContacts(List<CommonContact> originContacts) {
        List<CommonContact> contactList = new ArrayList<>();
        if (originContacts != null) {
            contactList.addAll(originContacts);
        }
        this.originSelectedContacts = contactList;
        // The initial selection is published through selectedContacts, so observers of
        // getSelectedContacts receive it. As with any LiveData.setValue, this must run on the main
        // thread.
        selectedContacts.setValue(contactList);
    }

}
