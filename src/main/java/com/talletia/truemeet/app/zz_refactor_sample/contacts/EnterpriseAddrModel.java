/*
 * Reads the enterprise address book through native calls, choosing one of two query styles by the
 * configured server type. ServerConstant.MMC uses the host and SIP number with department URIs;
 * any other value uses an account with numeric department keys and paged queries. Account, server
 * type, host and SIP number are read once when an instance is built, so a new instance is needed
 * after the configuration changes. Callers start from getRootDepartment, walk down with
 * getChildDepartmentList and getChildContactList, or search with searchPeopleByKeyword.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.text.TextUtils;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.constants.ServerConstant;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;

/**
 * 企业通讯录数据获取：根据服务器类型区分MMC与MS90两种查询方式
 */
public class EnterpriseAddrModel {

    /**
     * Page size for every paged query; a page shorter than this ends the paging loops.
     */
    private static final int mPageNum = 30;

    // MS90 搜索时使用的账号
    private static final String ACCOUNT_WHEN_SEARCH_ON_MS90 = "admin";

    // 用户账号
    private String mUserAccount = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("truemeet_acount", "");
    // 服务器类型：2 为MMC，其他为MS90
    private int mServerType = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("sip_server_type", 0);
    // 服务器地址（地址:端口）
    private String mServerHost = ServerInfoNative.getSipServerAddress() + ":" + ServerInfoNative.getConfCtrPort();
    // sip号码（sip:账号@域名）
    private String mSipNumber = "sip:" + mUserAccount;

    /**
     * Field initializers run before this body, so mSipNumber is already "sip:" plus the account.
     * An account without a domain gets the SIP server domain appended, e.g. 1001 becomes sip:1001@
     * followed by that domain.
     */
    public EnterpriseAddrModel() {
        if (!mSipNumber.contains("@")) {
            mSipNumber = mSipNumber + "@" + ServerInfoNative.getSipServerDomain();
        }
    }

    /**
     * 获取根部门
     */
    public List<Department> getRootDepartment() {
        if (mServerType == ServerConstant.MMC) {
            // 获取根部门地址
            return EnterpriseABAgentNative.getRootDepartment(mServerHost, mSipNumber);
        } else {
            // This branch makes no native call. It returns one locally built root with idKey 0 and
            // the localized address book name, and getDepartmentInMS90 and getContactsInMS90 later
            // query by that idKey.
            ArrayList<Department> departmentList = new ArrayList<>();
            Department department = new Department();

            department.setIdKey(0);
            department.setName(UCSClientApplication.getContext().getResources().getText(R.string.fragment_contacts_company_address_book).toString());
            department.setUri("");
            department.setParentDepartUri("");
            department.setOrder("");

            departmentList.add(department);

            return departmentList;
        }
    }

    /**
     * 获取子部门
     *
     * @param department 父节点
     */
    public List<Department> getChildDepartmentList(Department department) {
        if (mServerType == ServerConstant.MMC) {
            // MMC
            return getDepartmentInMMC(department);
        } else {
            return getDepartmentInMS90(department);
        }
    }

    /**
     * 获取某个节点下的联系人
     *
     * @param department 父节点
     */
    public List<PeopleInfo> getChildContactList(Department department) {
        if (mServerType == ServerConstant.MMC) {
            // MMC
            return getContactsInMMC(department);
        } else {
            return getContactsInMS90(department);
        }
    }

    /**
     * 在地址簿里根据关键字（名字或号码）进行查询
     *
     * @param keyword 关键字
     * @return 联系人列表
     */
    public List<PeopleInfo> searchPeopleByKeyword(String keyword) {
        if (mServerType == ServerConstant.MMC) {
            return searchPeopleInMMC(keyword);
        } else {
            return searchPeopleInMS90(keyword);
        }
    }

    /**
     * 获取MMC的子部门
     *
     * @param department 父部门
     * @return 部门列表
     */
    private List<Department> getDepartmentInMMC(Department department) {
        // A null parent gives an empty list instead of a native call; the contact and MS90 methods
        // do the same.
        if (department == null) {
            return new ArrayList<Department>();
        }
        return EnterpriseABAgentNative.getSubDepartmentsByParentUri(mServerHost, mSipNumber, department.getUri());
    }

    /**
     * 获取MS90的子部门
     *
     * @param department 父部门
     * @return 部门列表
     */
    private List<Department> getDepartmentInMS90(Department department) {
        List<Department> list = new ArrayList<>();
        if (department == null) {
            return list;
        }
        ArrayList<Department> tempList;
        // Pages are counted from 1 and fetched until one comes back null or shorter than mPageNum.
        // Example: pages of 30, 30 and 12 take three calls and return 72 departments; with exactly
        // 60, a third call is still made to find the end.
        int i = 1;
        String account = getLoginAccount();
        tempList = EnterpriseABAgentNative.getRegionListByPage(account, true, mPageNum, 4, 1, department.getIdKey(), "");
        if (tempList != null) {
            list.addAll(tempList);
        }
        while (tempList != null && tempList.size() >= mPageNum) {
            i++;
            tempList = EnterpriseABAgentNative.getRegionListByPage(account, true, mPageNum, 4, i, department.getIdKey(), "");
            if (tempList != null) {
                list.addAll(tempList);
            }
        }
        return list;
    }

    /**
     * 获取MMC联系人
     *
     * @return 联系人列表
     */
    private List<PeopleInfo> getContactsInMMC(Department department) {
        if (department == null) {
            return new ArrayList<PeopleInfo>();
        }
        return EnterpriseABAgentNative.getPeopleByDepartmentUri(mServerHost, mSipNumber, department.getUri());
    }

    /**
     * 获取MS90联系人
     *
     * @return 联系人列表
     */
    private List<PeopleInfo> getContactsInMS90(Department department) {
        List<PeopleInfo> list = new ArrayList<>();
        if (department == null) {
            return list;
        }

        ArrayList<PeopleInfo> tempList;
        // Paged the same way as the department query, passing the department's name and idKey on
        // every page.
        int i = 1;

        String account = getLoginAccount();

        // MS90 根据区域ID，获取联系人
        tempList = EnterpriseABAgentNative.queryAddressbookV2(account, i, mPageNum, department.getName(), "", 1, department.getIdKey());

        if (tempList != null) {
            list.addAll(tempList);
        }

        while (tempList != null && tempList.size() >= mPageNum) {
            i++;
            // MS90 根据区域ID，获取联系人
            tempList = EnterpriseABAgentNative.queryAddressbookV2(account, i, mPageNum, department.getName(), "", 1, department.getIdKey());

            if (tempList != null) {
                list.addAll(tempList);
            }
        }

        return list;
    }

    /**
     * 获取登录账号（去掉@之后的域名部分）
     *
     * @return 登录账号
     */
    private String getLoginAccount() {
        // Only the part before the first @ is kept, e.g. 1001@domain gives 1001; an empty or null
        // account gives an empty string.
        String account = "";
        if (!TextUtils.isEmpty(mUserAccount)) {
            if (mUserAccount.contains("@")) {
                account = mUserAccount.substring(0, mUserAccount.indexOf("@"));
            } else {
                account = mUserAccount;
            }
        }
        return account;
    }

    /**
     * 从MS90地址簿中搜索联系人
     *
     * @param keyword 要搜索的关键字
     * @return 联系人列表
     */
    private List<PeopleInfo> searchPeopleInMS90(String keyword) {

        List<PeopleInfo> list = new ArrayList<>();

        // Each page is the merge of two queries, so paging continues while the merged page holds
        // at least mPageNum people. Example: 10 people from one query plus 25 new ones from the
        // other makes 35, so the next page is fetched.
        List<PeopleInfo> tempList = searchListByKeywordType(1, keyword);
        if (tempList != null) {
            list.addAll(tempList);
        }

        int i = 1;
        // 按页查询，直到不足一页
        while (tempList != null && tempList.size() >= mPageNum) {
            i++;
            tempList = searchListByKeywordType(i, keyword);
            if (tempList != null) {
                list.addAll(tempList);
            }
        }

        return list;
    }

    /**
     * 按两种关键字类型分别查询，并按呼叫号码去重合并
     *
     * @param searchStartPage 请求页码
     * @param keyword         关键字
     * @return 联系人列表
     */
    private List<PeopleInfo> searchListByKeywordType(int searchStartPage, String keyword) {
        // The same keyword is sent once in each of two argument positions with a different type
        // value. Both queries use the fixed ACCOUNT_WHEN_SEARCH_ON_MS90 account and department key
        // 0.
        List<PeopleInfo> resultList1 = EnterpriseABAgentNative.queryAddressbookV2(ACCOUNT_WHEN_SEARCH_ON_MS90, searchStartPage, mPageNum, "", keyword, 3, 0);
        List<PeopleInfo> resultList2 = EnterpriseABAgentNative.queryAddressbookV2(ACCOUNT_WHEN_SEARCH_ON_MS90, searchStartPage, mPageNum, keyword, "", 2, 0);
        // If either result is empty, the other is returned as it is, without de-duplication.
        if (CollectionUtil.isEmpty(resultList1)) {
            return resultList2;
        }
        if (CollectionUtil.isEmpty(resultList2)) {
            return resultList1;
        }

        // People are merged by call number: entries of the second result whose number already
        // appears in the first are dropped. The rest are appended to the first list itself, which
        // is returned. Duplicates inside one result are kept.
        List<String> callNumberHasAddressList = new ArrayList<>();
        for (PeopleInfo peopleInfo : resultList1) {
            callNumberHasAddressList.add(EnterpriseItemViewHolder.getCallNumber(peopleInfo));
        }

        for (PeopleInfo peopleInfo : resultList2) {
            String callNumber = EnterpriseItemViewHolder.getCallNumber(peopleInfo);
            if (!callNumberHasAddressList.contains(callNumber)) {
                resultList1.add(peopleInfo);
            }
        }
        return resultList1;
    }

    /**
     * 从MMC地址簿中搜索联系人
     *
     * @param keyword 要搜索的关键字
     * @return 联系人列表
     */
    private List<PeopleInfo> searchPeopleInMMC(String keyword) {
        // MMC search is a single native call, with no paging done here.
        return EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(mServerHost, mSipNumber, keyword);
    }
}
