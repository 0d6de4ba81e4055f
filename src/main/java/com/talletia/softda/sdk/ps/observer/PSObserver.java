package com.talletia.softda.sdk.ps.observer;

import com.talletia.softda.sdk.ps.bean.ContactNotifyResult;
import com.talletia.softda.sdk.ps.bean.IsMOA;
import com.talletia.softda.sdk.ps.bean.MuteSetResult;
import com.talletia.softda.sdk.ps.bean.PubAccount;
import com.talletia.softda.sdk.ps.bean.QRCodeResult;
import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.softda.sdk.ps.bean.RosterCacheNotifyResult;
import com.talletia.softda.sdk.ps.bean.RosterQueryMattersNotifyPara;
import com.talletia.softda.sdk.ps.bean.StarSetResult;
import com.talletia.softda.sdk.ps.bean.TopSetResult;

import java.util.ArrayList;
import java.util.Map;

/**
* @ClassName: PSObserver
* @Description: 联系人服务，观察者接口
*/

public interface PSObserver {
    /**
     * @Title: onPubAccountListArrived
     * @Description: 公共帐号列表信息事件通知
     * @param resultCode  公共帐号列表结果，参考ErrorCode.h
     * @param min 当前页面最小的公共帐号URI
     * @param accounts     公共帐号列表列表
     */
    void onPubAccountListArrived(int resultCode, ArrayList<String> min,
            ArrayList<PubAccount> accounts);
    
    /**
     * @Title: onPubAccountMenuResultArrived
     * @Description: 公共帐号菜单事件通知
     * @param resultCode  公共帐号菜单结果，参考ErrorCode.h
     * @param account 公共帐号信息
     */
    void onPubAccountMenuResultArrived(int resultCode, PubAccount account);
    
    /**
     * @Title: onPubAccountDetailResultArrived
     * @Description: 公共帐号详情事件通知
     * @param resultCode  公共帐号详情结果，参考ErrorCode.h
     * @param pubaccount 公共帐号信息
     */
    void onPubAccountDetailResultArrived(int resultCode, PubAccount pubaccount);
    
    /**
     * @Title: onAddOnePubAccountResult
     * @Description: 关注公共帐号结果通知
     * @param isAdd  是否是添加事件
     * @param resultCode 结果，参考ErrorCode.h
     * @param pubAccount 公共帐号信息
     */
    void onAddOnePubAccountResult(boolean isAdd, int resultCode, PubAccount pubAccount);
    
    /**
     * @Title: onDeleteOnePubAccountResult
     * @Description: 取消关注公共帐号结果通知
     * @param isDelete  是否是删除事件
     * @param resultCode 结果，参考ErrorCode.h
     * @param puburi 公共帐号URI
     */
    void onDeleteOnePubAccountResult(boolean isDelete, int resultCode, String puburi);
    
    /**
     * @Title: onSearchPubAccountResult
     * @Description: 搜索公共帐号结果通知
     * @param resultCode  搜索公共帐号结果，参考ErrorCode.h
     * @param count 当前搜索的数目
     * @param pubaccounts   公共帐号列表列表
     */
    void onSearchPubAccountResult(int resultCode, int count, ArrayList<PubAccount> pubaccounts);

    /**
     * 单个联系人更新结果通知
     *
     * @param result 单个联系人信息
     */
    void onSingleContactInfoArrived(Roster result);

    /**
     * 批量查询联系人信息结果通知
     * 
     * @param reqid 请求的reqid，用于与请求匹配
     * @param maxlist 用于分页的中间列表
     * @param rosters 好友列表
     */
    void onContactListArrived(String reqid, ArrayList<String> maxlist,
            ArrayList<Roster> rosters);

    /**
     * 批量查询结果单个结果通知
     * 
     * @param result 好友信息
     */
    void onSingleLogoPathArrived(Roster result);

    
    /**
     * This has no result bean; the command type and error text come as plain values.
     */
    void onPersonalConfigNotify(int cmdtype, String errorstr);
    
    /**
     * 添加联系人结果通知
     * 
     * @param result 好友信息
     */
    void onAddSingleContactResult(ContactNotifyResult result);

    /**
     * 删除联系人结果通知
     * 
     * @param result 好友信息
     */
    void onRemoveSingleContactResult(ContactNotifyResult result);

    /**
     * 搜索地址薄结果通知
     * 
     * @param reqId 当前请求ＩＤ
     * @param serviceType 业务类型
     * @param result 查询结果
     */
    void onSearchAddressBookFromITPResult(String reqId, int serviceType, String result);

    /**
     * 搜索群组信息
     * 
     * @param result
     */
    void onSearchGroup(RosterQueryMattersNotifyPara result);

    /**
     * 查询通讯录是否存在MOA结果
     * 
     * @param reqId
     * @param errorCode
     * @param isMOAList
     */
    void onCheckURIIsMOAResult(String reqId, int errorCode, ArrayList<IsMOA> isMOAList);

    /**
     * searchpubacc
     * 
     * @param result
     */
    void onSearchPubacc(RosterQueryMattersNotifyPara result);

    /**
     * The signature and photo results carry the numeric result code next to the Roster, so
     * implementations should check the code before trusting the Roster.
     */
    void onModifyMySignResult(int resultcode, Roster result);

    void onModifyMyPhotoResult(int resultcode, Roster result);

    void onRosterLoadCacheNotify(RosterCacheNotifyResult result);
    /**
     * Top, star and mute each follow the same pattern: a list notification as a string map, then
     * separate set and cancel callbacks. The set and cancel callbacks share one result type, so
     * the method that is called, not the bean, tells set apart from cancel.
     */
    void onChatRoomTopListNotify(Map<String, String> result);

    /**
     * TopSetResult also carries chatUriMap; StarSetResult and MuteSetResult do not.
     */
    void onTopSetCallback(TopSetResult result);
    void onTopCancelCallback(TopSetResult result);

    void onChatRoomStarListNotify(Map<String, String> result);
    void onStarSetCallback(StarSetResult result);
    void onStarCancelCallback(StarSetResult result);

    void onChatRoomMuteListNotify(Map<String, String> result);
    void onMuteSetCallback(MuteSetResult result);
    void onMuteCancelCallback(MuteSetResult result);

    /**
     * A get and a query both deliver a QRCodeResult, so the method that is called is what tells
     * them apart.
     */
    void onGetQRCodeResultNotify(QRCodeResult result);

    void onQueryQRCodeResultNotify(QRCodeResult result);
}
