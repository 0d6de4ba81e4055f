/*
 * Searches recent, mobile and enterprise contacts for a keyword and returns one flat list that
 * mixes section title Strings with CommonContact rows. The constructor starts asynchronous loads
 * of the recent and mobile lists, and searchContactsByKeyword loads any list still null
 * synchronously before querying the enterprise model. filterData then merges the sections in a
 * fixed order, carrying a full-match flag from one section to the next. If no exact match turns
 * up, it appends a contact built from the keyword itself.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.talletia.truemeet.android.exlibrary.network.NetWorkCall;
import com.talletia.truemeet.android.exlibrary.network.NetWorkResponse;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceBeanUtil;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchContactModel
{
    private static final String TAG = "SearchContactModel";

    /**
     * The three section titles are resolved once, when the class loads, from the application
     * context.
     */
    private static final String TITLE_RECENT_CONTACTS = UCSClientApplication.getContext()
                                                                            .getResources()
                                                                            .getString(R.string.fragment_contacts_recent_contacts);

    private static final String TITLE_ENTERPRISE_CONTACTS = UCSClientApplication.getContext()
                                                                                .getResources()
                                                                                .getString(R.string.fragment_contacts_company_address_book);

    private static final String TITLE_MOBILE_CONTACTS = UCSClientApplication.getContext()
                                                                            .getResources()
                                                                            .getString(R.string.fragment_contacts_cellphone_address_book);

    private EnterpriseAddrModel mEnterpriseAddrModel;

    /**
     * Null means not yet loaded. It is filled by the async callback or by a synchronous load
     * during a search; once non-null, even if empty, it is never loaded again.
     */
    private List<CommonContact> mMobileContactList;

    /**
     * Kept so that a search can cancel the pending load before fetching the list synchronously.
     */
    private Disposable mGetMobileContactsDisposable;

    private List<CommonContact> mRecentContactList;

    private Disposable mGetRecentContactsDisposable;

    public SearchContactModel()
    {
        mEnterpriseAddrModel = new EnterpriseAddrModel();
        // Both loads start as soon as the model is created, so the lists may be ready before the
        // first search.
        mGetMobileContactsDisposable = getMobileContactList();
        mGetRecentContactsDisposable = getRecentContactList();
    }

    /**
     * @warn 内部操作列表中的元素，需要注意
     */
    private List<Object> filterData(
            String keyword,
            List<CommonContact> recentContactList,
            List<CommonContact> mobileContactList,
            List<PeopleInfo> enterpriseContactList)
    {
        // Sections are added in the order recent, mobile, enterprise. Recent and mobile get a
        // title only when something in them matched, but the enterprise title is added whenever
        // that list is non-empty, because its entries are not filtered here and every converted
        // entry is added.
        List<Object> destContactList = new ArrayList<>();
        boolean hasFullMatch = false;
        // 首先，过滤历史联系人列表
        if (CollectionUtil.isNotEmpty(recentContactList))
        {
            LogMgr.w(TAG, "filterData, recentContacts --> " + recentContactList.size());
            // hasFullMatch is passed in so that a full match found in an earlier section stays
            // true in later ones.
            MatchResult result = getMatchedContacts(recentContactList, keyword, CommonContact.RECENT_CONTACTS_TYPE, hasFullMatch);
            if (CollectionUtil.isNotEmpty(result.matchedList))
            {
                destContactList.add(TITLE_RECENT_CONTACTS);
                destContactList.addAll(result.matchedList);
                hasFullMatch = result.hasFullMatch;
            }
        }

        // 其次，过滤手机通讯录列表
        if (CollectionUtil.isNotEmpty(mobileContactList))
        {
            LogMgr.w(TAG, "filterData, mobileContacts --> " + mobileContactList.size());
            MatchResult result = getMatchedContacts(mobileContactList,
                    keyword,
                    CommonContact.PHONE_CONTACTS_TYPE,
                    hasFullMatch);
            if (CollectionUtil.isNotEmpty(result.matchedList))
            {
                destContactList.add(TITLE_MOBILE_CONTACTS);
                destContactList.addAll(result.matchedList);
                hasFullMatch = result.hasFullMatch;
            }
        }

        // 最后过滤企业集团通讯录列表
        if (CollectionUtil.isNotEmpty(enterpriseContactList))
        {
            LogMgr.w(TAG, "filterData, enterpriseContacts --> " + enterpriseContactList.size());
            destContactList.add(TITLE_ENTERPRISE_CONTACTS);
            for (int i = 0; i < CollectionUtil.size(enterpriseContactList); i++)
            {
                // Entries that fail to convert are skipped and add nothing.
                CommonContact contact = ConferenceBeanUtil.convertPeopleToContact(enterpriseContactList.get(i));
                if (contact != null)
                {
                    if (!hasFullMatch)
                    {
                        // Unlike getMatchedContacts, this comparison is case-sensitive. With
                        // keyword "ann", an enterprise name "Ann" is not a full match, so the
                        // keyword row is still appended. Because && binds tighter than ||, this
                        // reads as an id match or a name match.
                        if (TextUtil.isNotEmpty(contact.contactId) && contact.contactId.equals(keyword)
                                || TextUtil.isNotEmpty(contact.contactName) && contact.contactName.equals(keyword))
                        {
                            hasFullMatch = true;
                        }
                    }
                    destContactList.add(contact);
                }
            }
        }
        // 如果不存在匹配关键字的全匹配结果，添加一条来自关键字
        if (!hasFullMatch)
        {
            CommonContact usrContact = new CommonContact();
            usrContact.my_type = 1;
            usrContact.contactId = keyword;
            usrContact.contactName = keyword;
            usrContact.checked = false;
            usrContact.dataOrigin = CommonContact.MANUAL_CONTACTS_TYPE;
            destContactList.add(usrContact);
        }
        return destContactList;
    }

    /**
     * A contact matches if its name or id contains the keyword, ignoring case, or if its sortKey
     * starts with it; for example, keyword "zh" matches sortKey "ZHANG". A full match requires the
     * name or id to equal the keyword, ignoring case. Because hasFullMatch is a local copy, the
     * updated flag goes back through MatchResult, and keyword must be non-null.
     */
    private MatchResult getMatchedContacts(
            List<CommonContact> sourceContactList,
            String keyword,
            int dataFrom,
            boolean hasFullMatch)
    {
        MatchResult matchResult = new MatchResult();
        List<CommonContact> matchedList = new ArrayList<>();
        LogMgr.w(TAG, "getMatchedContacts, sourceContactList --> " + CollectionUtil.size(sourceContactList));
        // 过滤数据：名称匹配关键字
        for (int i = 0; i < CollectionUtil.size(sourceContactList); i++)
        {
            CommonContact commonContact = sourceContactList.get(i);
            if (commonContact != null)
            {
                if ((TextUtil.isNotEmpty(commonContact.contactName)
                        && commonContact.contactName.toUpperCase().contains(keyword.toUpperCase()))
                        || (TextUtil.isNotEmpty(commonContact.contactId)
                                && commonContact.contactId.toUpperCase().contains(keyword.toUpperCase()))
                        || (TextUtil.isNotEmpty(commonContact.sortKey)
                                && commonContact.sortKey.toUpperCase().startsWith(keyword.toUpperCase())))
                {
                    // This writes to the cached object itself, so each contact keeps the origin
                    // set by the most recent search that matched it.
                    commonContact.dataOrigin = dataFrom;
                    matchedList.add(commonContact);
                    if (!hasFullMatch
                            && ((TextUtil.isNotEmpty(commonContact.contactName)
                                    && commonContact.contactName.toUpperCase().equals(keyword.toUpperCase()))
                                    || (TextUtil.isNotEmpty(commonContact.contactId)
                                    && commonContact.contactId.toUpperCase().equals(keyword.toUpperCase()))))
                    {
                        hasFullMatch = true;
                    }
                }
            }
        }

        matchResult.matchedList = matchedList;
        matchResult.hasFullMatch = hasFullMatch;
        return matchResult;
    }

    /**
     * Loads the local address book. The success callback stores the result, and a failure is only
     * logged, which leaves the field null so the next search loads it synchronously.
     */
    private Disposable getMobileContactList()
    {
        return new NetWorkCall<List<CommonContact>>() {
            @Override
            protected List<CommonContact> call()
            {
                return DataCenterManager.newInstance()
                                        .getInstance(DataCenterManager.LOCAL_ADDR_TYPE)
                                        .searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
            }
        }.start().subscribe(new Consumer<NetWorkResponse<List<CommonContact>>>() {
            @Override
            public void accept(
                    NetWorkResponse<List<CommonContact>> response)
            {
                mMobileContactList = response.get();
                LogMgr.w(TAG, "getMobileContactList, mMobileContactList --> " + CollectionUtil.size(
                        mMobileContactList));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(
                    Throwable throwable)
            {
                LogMgr.e(throwable.getMessage());
            }
        });
    }


    /**
     * Same pattern as the mobile load, but it reads the database source into the recent list.
     */
    private Disposable getRecentContactList()
    {
        return new NetWorkCall<List<CommonContact>>() {
            @Override
            protected List<CommonContact> call()
            {
                return DataCenterManager.newInstance()
                                        .getInstance(DataCenterManager.DATABASE_TYPE)
                                        .searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
            }
        }.start().subscribe(new Consumer<NetWorkResponse<List<CommonContact>>>() {
            @Override
            public void accept(
                    NetWorkResponse<List<CommonContact>> response)
            {
                mRecentContactList = response.get();
                LogMgr.w(TAG, "getRecentContactList, mRecentContactList --> " + CollectionUtil.size(
                        mRecentContactList));
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(
                    Throwable throwable)
            {
                LogMgr.e(throwable.getMessage());
            }
        });
    }

    /**
     * Blocks the calling thread whenever a list is still null, and runs the enterprise search on
     * every call.
     */
    public List<Object> searchContactsByKeyword(
            String keyword)
    {
        LogMgr.w(TAG, "searchContactsByKeyword keyword --> " + keyword);

        // Still null here means the async load either has not delivered yet or failed.
        if (mMobileContactList == null)
        {
            // network request is in working ? cancel it and then send a new synchronized request
            if (mGetMobileContactsDisposable != null && !mGetMobileContactsDisposable.isDisposed())
            {
                // Disposing stops the pending callback from later replacing the list that is about
                // to be loaded synchronously.
                mGetMobileContactsDisposable.dispose();
            }
            mMobileContactList = DataCenterManager.newInstance()
                                                  .getInstance(DataCenterManager.LOCAL_ADDR_TYPE)
                                                  .searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
            LogMgr.w(TAG, "searchContactsByKeyword, mMobileContactList --> " + CollectionUtil.size(mMobileContactList));
        }

        // Same reasoning as the mobile list, applied to the recent contacts.
        if (mRecentContactList == null)
        {
            if (mGetRecentContactsDisposable != null && !mGetRecentContactsDisposable.isDisposed())
            {
                mGetRecentContactsDisposable.dispose();
            }
            mRecentContactList = DataCenterManager.newInstance()
                                                  .getInstance(DataCenterManager.DATABASE_TYPE)
                                                  .searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
            LogMgr.w(TAG,
                    "searchContactsByKeyword, mRecentContactList --> " + CollectionUtil.size(mRecentContactList));
        }

        List<PeopleInfo> searchResult = mEnterpriseAddrModel.searchPeopleByKeyword(keyword);
        LogMgr.w(TAG, "searchContactsByKeyword, enterpriseResult --> " + CollectionUtil.size(searchResult));
        return filterData(keyword, mRecentContactList, mMobileContactList, searchResult);
    }

    /**
     * Lets getMatchedContacts return both the matched contacts and the updated full-match flag.
     */
    static class MatchResult
    {
        List<CommonContact> matchedList;

        boolean hasFullMatch;
    }
}
