package com.talletia.softda.sdk.jni;

import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.call.bean.CTD_BIND;
import com.talletia.softda.sdk.call.bean.SendMeetingMsgPara;
import com.talletia.softda.sdk.group.bean.GroupAttributeOperateInfo;
import com.talletia.softda.sdk.group.bean.GroupMemberInfo;
import com.talletia.softda.sdk.login.bean.APInfo;
import com.talletia.softda.sdk.login.bean.LoginParam;
import com.talletia.softda.sdk.login.bean.SettingInfo;
import com.talletia.softda.sdk.message.bean.CombineMsg;
import com.talletia.softda.sdk.message.bean.ContentForShow;
import com.talletia.softda.sdk.message.bean.DownLoadMessageAttachInfo;
import com.talletia.softda.sdk.message.bean.EnterCombineMsgDetailPara;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.message.bean.PubAccMenuMsg;
import com.talletia.softda.sdk.message.bean.UpdateMsgInfo;
import com.talletia.softda.sdk.monitor.bean.BaseInfo;
import com.talletia.softda.sdk.monitor.bean.TraceInfo;
import com.talletia.softda.sdk.ucsp.bean.CallServerInfo;
import com.talletia.softda.sdk.ucsp.bean.CreateCallAPITrans;
import com.talletia.softda.sdk.ucsp.bean.UcspCallConfMemberInfo;

import java.util.ArrayList;

/**
 * Static bridge to the native SDK library. No method here has a Java body; each binds by class
 * name, method name and JNI type descriptor. Renaming a method, moving this class or changing any
 * parameter or return type needs a matching change in the native library. An unmatched call fails
 * with UnsatisfiedLinkError, and the library has to be loaded before the first call.
 */
public class JniNative {


    //登录
    /**
     * 登录接口
     *
     * @param param 登录参数
     */
    public native static boolean jniLogin(LoginParam param);

    /**
     * 重登接口
     */
    public native static boolean jniRelogin();

    /**
     * 登出接口
     */
    public native static boolean jniLogout();

    /**
     * 判断是否登录
     * @return [true:已登录，false:未登录]
     */
    public native static boolean jniIsLoginSuccess();

    /**
     * 设置服务器信息
     * @param apList ap列表
     */
    public native static boolean jniSetServerInfo(ArrayList<APInfo> apList);

    /**
     * 设置本端语言
     * @param language 语言  0:中文 其他:英文
     */
    public native static boolean jniSetLanguage(int language);

    /**
     * 设置代理服务器状态
     * @param status 	0：正常状态       1：WiFi收到UDP不可达信息且没有TCP  2：但TCP正常
     * @param isTcpDown 是否Tcp连接异常
     */
    public native static boolean jniSetExternalRelateStatus(int status, boolean isTcpDown);

    //*******************************end*****************************************

    //会话
    /**
     * 删除消息
     * @param loginAccount 登录账号
     * @param msgList      消息ID列表
     * @param chatId       会话Id
     * @return  [true:已删除，false:未删除]
     */
    public native static boolean jniDelMsg(String loginAccount, ArrayList<String> msgList, String chatId);

    /**
     * 删除会话消息
     * @param loginAccount 登录账号
     * @param chatId 会话Id
     * @return [true:已删除，false:未删除]
     */
    public native static boolean jniDelAllMsg(String loginAccount, String chatId);

    /**
     * 更新开启阅后即焚状态
     * @param burnStatus   即阅状态  0:未读  1:已读   2:已下载已读未焚灭 3:已焚灭状态资源已删除
     */
    public native static boolean jniSetBurnLimit(int burnStatus);

    /**
     * 更新会话阅读状态
     * @param account 用户账号
     * @param chatId 会话ID
     * @param msgId 消息ID
     * @param isRead 是否发已读 0：不发已读  1：发已读
     * @param unReadCount 未读数量
     */
    public  native static boolean jniSyncChatMsgReadStatus(String account, String chatId, String msgId, int isRead, int unReadCount);

    //*******************************end*****************************************

    //群组
    /**
     * jni创建群组
     *
     * @param loginAccount 登录账号
     * @param groupName    群组名称
     * @param groupIntro   群组简介
     * @param memberList   群组成员
     * @return [true:已创建，false:未创建]
     */
    public native static boolean jniCreateGroup(String loginAccount, String groupName, String groupIntro, ArrayList<GroupMemberInfo> memberList);

    /**
     * 添加群成员,需先拉取所属群然后在添加
     * @param loginAccount 登录账号
     * @param groupId      群ID
     * @param member       群成员
     * @return [true:已添加，false:未添加]
     */
    public native static boolean jniAddGroupMember(String loginAccount, String groupId, GroupMemberInfo member);

    /**
     * 添加群成员
     * @param loginAccount 登录账号
     * @param groupId      群ID
     * @param memberList   群成员列表
     * @return [true:已添加，false:未添加]
     */
    public native static boolean jniAddGroupMembers(String loginAccount, String groupId, ArrayList<GroupMemberInfo> memberList);

    /**
     * 移除群成员
     * @param loginAccount 登录账号
     * @param groupId      群ID
     * @param memberUri    成员账号
     * @return [true:已移除，false:未移除]
     */
    public native static boolean jniRemoveGroupMember(String loginAccount, String groupId, String memberUri);

    /**
     * 移除群成员
     * @param loginAccount 登录账号
     * @param groupId 群ID
     * @param memberUriList 成员账号列表
     * @return [true:已移除，false:未移除]
     */
    public native static boolean jniRemoveGroupMembers(String loginAccount, String groupId, ArrayList<String> memberUriList);

    /**
     * 解散群
     * @param loginAccount 登录账号
     * @param groupId      群ID
     * @return [true:已解散，false:未解散]
     */
    public native static boolean jniDelGroup(String loginAccount, String groupId);

    /**
     * 更新群属性
     * @param loginAccount 登录账号
     * @param groupId 群ID
     * @param propertyType 更新类型  0:群名称  1：群介绍
     * @param isNum 属性是否为数字
     * @param content 属性值
     * @return 更新是否成功 [true:已更新，false:未更新]
     */
    public native static boolean jniModifyGroupAttributes(String loginAccount, String groupId, int propertyType, int isNum, String content);

    /**
     * 更新群属性
     * @param loginAccount 登录账号
     * @param attributes 更新属性结构体
     * @return [true:已更新，false:未更新]
     */
    public native static boolean jniModifyGroupAttributesNew(String loginAccount,GroupAttributeOperateInfo attributes);

    /**
     * 主动要求进入会议
     * @param loginAccount 登录账号
     * @param type 类型
     * @param groupId 群ID
     * @return [true:已同意请求，false:未同意请求]
     */
    public native static boolean jniWelcomeBackToGroup(String loginAccount, int type, String groupId);

    /**
     * 主动离开群组
     * @param loginAccount 登录账号
     * @param groupId 群ID
     * @return  [true:已离开群组，false:未离开群组]
     */
    public native static boolean jniLeaveGroup(String loginAccount, String groupId);

    /**
     * 申请加入群
     * @param loginAccount 登录账号
     * @param groupId 群ID
     * @param inviteText 邀请消息
     * @param reasonText 原因
     * @return  [true:已加入，false:未加入]
     */
    public native static boolean jniRequestToJoinPublicGroup(String loginAccount, String groupId, String inviteText, String reasonText);

    /**
     * 建立群公告文件夹
     * @param loginAccount 登录账号
     * @param groupId 群ID
     * @return   [true:已建立，false:未建立]
     */
    public native static boolean jniCheckPublicGroupBulletin(String loginAccount, String groupId);

    //*******************************end*****************************************

    //聊天室
    /**
     * 聊天室更新信息
     * @param loginAccount 登录号码
     * @param chatRoomID   聊天室Id
     * @param opCode       操作码
     * @param content      内容
     * @return [true:已更新，false:未更新]
     */
    public native static boolean jniUpdateChatRoomInfo(String loginAccount, String chatRoomID, int opCode, String content);

    /**
     * 设置聊天室属性
     * @param loginAccount 登录账号
     * @param chatRoomID 聊天室ID
     * @param opCode 操作码
     * @param isNumber 是否为数字
     * @param content 内容
     * @return [true:已更新，false:未更新]
     */
    public native static boolean jniSetChatRoomAttribute(String loginAccount, int chatRoomID, int opCode, boolean isNumber, String content);

    /**
     * 获取消息未读数量
     * @param loginAccount 登录账号
     * @param chatRoomIdlist  聊天室列表
     * @return  [true:已获取，false:未获取]
     */
    public native static boolean jniGetAllChatSessionUnReadNum(String loginAccount, ArrayList<String> chatRoomIdlist);

    /**
     * 群助理 加群主持人
     * @param loginAccount 登录账号
     * @param chatRoomId 聊天室ID
     * @return  [true:已添加，false:未添加]
     */
    public native static boolean jniAddMember(String loginAccount, String chatRoomId);

    /**
     * 群助理 删除群主持人
     * @param loginAccount 登录账号
     * @param chatRoomId 聊天室ID
     * @return  [true:已删除，false:未删除]
     */
    public native static boolean jniDeleteMember(String loginAccount, String chatRoomId);

    /**
     * 群助理 获取聊天室在线状态
     * @param chatRoomId 聊天室ID
     * @return  [true:已获取，false:未获取]
     */
    public native static boolean jniGetMemberStatus(String chatRoomId);

    /**
     * 生成聊天室列表
     * @param chatIDList 聊天ID列表
     * @param chatType 生成聊天类型   1:群聊  2:聊天室
     * @param paramValue 参数值
     * @return  [true:已生成，false:未生成]
     */
    public native static boolean jniGenerateChatRoomList(ArrayList<String> chatIDList, int chatType, String paramValue);

    /**
     * 删除聊天室信息
     * @param account 账号
     * @param paramValue 参数值
     * @param chatRoomID 聊天室ID
     * @return  [true:已删除，false:未删除]
     */
    public native static boolean jniDelChatRoom(String account, int paramValue, String chatRoomID);

    /**
     * 更新消息阅读状态
     * @param account 账号
     * @param chatId 聊天室ID
     * @param readStatus 阅读状态
     * @return  [true:已更新，false:未更新]
     */
    public native static boolean jniUpdateMsgReadStatus(String account, String chatId, int readStatus);

    /**
     * 群助理 保存编辑的内容
     * @param account 账号
     * @param confId 聊天室ID
     * @param text 内容文本
     * @param valueType 参数值
     * @param saveType 保存类型
     * @return [true:保存成功，false:保存失败]
     */
    public native static boolean jniSaveDraftAtChatRoom(String account, String confId, String text, int valueType, int saveType);

    /**
     * 清除群助理缓存内容
     * @param account 账号
     * @param confId 聊天室ID
     * @return [true:清除成功，false:清除失败]
     */
    public native static boolean jniClearDraftAtChatRoom(String account, String confId);

    /**
     * 群消息存入内存
     * @param account 账号
     * @param confId 聊天室ID
     * @param startIndex 开始Id
     * @param count 消息数量
     * @param flag 标记
     * @return  [true:已存入内存，false:未存入内存]
     */
    public native static boolean jniGetMessageAtChatRoom(String account, String confId, int startIndex, int count, int flag);

    /**
     * 查询消息链接
     * @param account 账号
     * @param chatType 会话类型
     * @param confId 聊天室ID
     * @param count 消息数量
     * @return  [true:已查询，false:未查询]
     */
    public native static boolean jniQueryMessage(String account, int chatType, String confId, int count);

    /**
     * 群助理,登录群组聊天室
     * @param account 账号
     * @param confId 聊天室ID
     * @param searchContent 查询内容
     * @param stereoGroupType 群类型
     * @return  [true:已登陆，false:未登陆]
     */
    public native static boolean jniDidEnterChatRoom(String account, String confId, String searchContent, int stereoGroupType, int unreadMsgsGetType, int maxMsgsCount, int boundaryMsgRowId);

    /**
     * 查询聊天室消息
     * @param account 账号
     * @param chatId 聊天室ID
     * @param key 关键字
     * @param count 消息数量
     * @param value 值
     * @param startTime 开始时间
     * @return  [true:已查询，false:未查询]
     */
    public native static boolean jniQueryMessageAtChatRoom(String account, int chatId, String key, int count, String value, int startTime, int endTime);

    /**
     * 查询消息回执
     * @param account 账号
     * @param msgId 消息ID
     * @param chatId 会话ID
     * @return  [true:已查询，false:未查询]
     */
    public native static boolean jniQueryMsgReceipt(String account, String msgId, String chatId);

    /**
     * 登出群助理
     * @param account 账号
     * @param confId  聊天室ID
     * @return  [true:已登出，false:未登出]
     */
    public native static boolean jniDidLeaveChatRoom(String account, String confId);

    //*******************************end*****************************************

    //联系人
    /**
     * 添加联系人
     * @param loginAccount   登录账号
     * @param contactId      联系人ID
     * @param contactName    联系人名称
     * @return  [true:已添加，false:未添加]
     */
    public native static boolean jniAddOneSingleContact(String loginAccount, String contactId, String contactName);

    /**
     * 删除联系人
     * @param loginAccount 登录账号
     * @param contactId 联系人ID
     * @return  [true:已删除，false:未删除]
     */
    public native static boolean jniRemoveOneSingleContact(String loginAccount, String contactId);

    //*******************************end*****************************************

    //群发助理

    /**
     * 创建呼叫
     * @param callType 呼叫类型
     * @param callUri 呼叫uri
     * @param reqId 请求ID
     * @param extendType 业务类型
     * @return  [true:已创建，false:未创建]
     */
    public native static boolean jniCreateCall(int callType, String callUri, String reqId, int extendType);

    /**
     * 结束呼叫
     * @param confId 聊天室ID
     * @param isMute 是否禁音
     * @return  [true:已结束，false:未结束]
     */
    public native static boolean jniEndCall(String confId, boolean isMute);

    /**
     * 麦克风控制
     * @param isMute 是否禁音
     * @return  [true:已静音，false:未静音]
     */
    public native static boolean jniSetMicMute(boolean isMute);

    /**
     * 获取群助理状态
     * @param callId 呼叫ID
     * @param callMembers 呼叫成员信息
     * @param callSign 呼叫标记
     * @return  [true:已获取，false:未获取]
     */
    public native static boolean jniOnGetMemberStatusNotify(String callId,  ArrayList<UcspCallConfMemberInfo> callMembers, int callSign);

    /**
     * 静音
     * @param callId 呼叫ID
     * @param memId 成员ID
     * @param isMute 是否禁音
     * @return  [true:已禁音，false:未禁音]
     */
    public native static boolean jniMuteMember(String callId, String memId, boolean isMute);

    /**
     * 取消静音
     * @param callId 呼叫ID
     * @param memuri 成员uri
     * @param isUnMute 是否取消静音
     * @return  [true:已取消静音，false:未取消静音]
     */
    public native static boolean jniUnMuteMember(String callId, String memuri, boolean isUnMute);

    /**
     * 增加一个公众号
     * @param loginAccount 登录号码
     * @param pubAccount 公众号
     * @return  [true:已添加，false:未添加]
     */
    public native static boolean jniAddOnePubAccount(String loginAccount, String pubAccount);

    /**
     * 删除公众号
     * @param loginAccount 登录号码
     * @param pubAccount 公众号
     * @return  [true:已删除，false:未删除]
     */
    public native static boolean jniDeleteOnePubAccount(String loginAccount, String pubAccount);

    /**
     * 获取公众号菜单消息
     * @param loginAccount 登录号码
     * @param pubAccount 公众号
     * @return  [true:已获取，false:未获取]
     */
    public native static boolean jniGetPubAccountMenu(String loginAccount, String pubAccount);

    /**
     * 获取公众号历史消息
     * @param loginAccount 登录号码
     * @param pubAccount 公众号
     * @param type 类型
     * @param startIndex 开始位置
     * @param count 消息数量
     * @return  [true:已获取，false:未获取]
     */
    public native static boolean jniGetPubAccHistoryMsg(String loginAccount, String pubAccount, int type, int startIndex, int count);

    /// 发送公共账号菜单消息
    /**
     * 发送公众号菜单消息
     * @param menuMsg 菜单消息
     * @param loginAccount 登录号码
     * @return  [true:已发送，false:未发送]
     */
    public native static boolean jniSendPubaccMenuMsg(PubAccMenuMsg menuMsg, String loginAccount);

    /**
     * 搜索公众号
     * @param loginAccount 登录号码
     * @param searchType 搜索类型
     * @param subscriptName 订阅人姓名
     * @param timingTime 定时时间
     * @param count 数量
     */
    public native static boolean jniSearchPubAccount(String loginAccount, int searchType, String subscriptName, int timingTime, int count);

    /**
     * 搜索通讯录
     * @param loginAccount 登录号码
     * @param key       关键字
     */
    public native static boolean jniSearchAddressBookFromITP(String loginAccount, String key);

    /**
     * 检查 sip服务器
     * @param ip 地址Ip
     * @param port 端口
     * @param timeout 超时时间
     */
    public native static int jniCheckSipServer(String ip, int port, int timeout);

    /**
     * http服务器网络校验
     * @param ip 地址Ip
     * @param port 端口
     * @param timeout 超时时间
     */
    public native static int jniCheckHttpServer(String ip, int port, int timeout);

    /**
     * 检查Uri是否为MOA帐号
     * @param account  登录号码
     * @param uri   uri
     * @return 是MOA帐号返回true，否则返回false
     */
    public native static boolean jniCheckURIIsMOA(String account, String uri);

    /**
     * 检查联系人
     * @param loginAccount 登录号码
     */
    public native static boolean jniCheckRoster(String loginAccount, int type, String uri, int index, String value, int count);

    /**
     * Declared with ArrayList, so the descriptor is (Ljava/util/ArrayList;)Z. Widening the
     * parameter to List would change it to (Ljava/util/List;)Z and break the binding. Generics are
     * erased, so the native side gets untyped elements and nothing checks that each one is a
     * CallServerInfo.
     */
    public native static boolean jniSetCallServerInfo(ArrayList<CallServerInfo> servers);

    /**
     * Descriptor is (ILcom/talletia/softda/sdk/call/bean/CTD_BIND;)Z, so the bean's package and class
     * name, underscore included, are part of the binding. Moving or renaming CTD_BIND also needs a
     * native change.
     */
    public native static boolean jniCtdCallMethod(int methodType,CTD_BIND info);

    //*******************************end*****************************************

    public native static void jniDebugCopyDB(String appFilesPath, String workPath, String logPath, String dbPath, String dbSecretKey, String userUri);

    //*******************************end*****************************************

    //其他
    /**
     * 批量更新消息显示内容
     * @param loginAccount 登录账号
     * @param messageList 消息列表
     * @return  [true:已更新，false:未更新]
     */
    public native static boolean jniUpdateMultiMsgContentForShow(String loginAccount, ArrayList<UpdateMsgInfo> messageList);

    /**
     * 批量更新消息已读信息
     * @param loginAccount 登录账号
     * @param messageList 消息列表
     * @return  [true:已更新，false:未更新]
     */
    public native static boolean jniUpdateMultiMsgReadStatus(String loginAccount, ArrayList<UpdateMsgInfo> messageList);

    /**
     * DB开始
     * @return  [true:开始成功，false:开始失败]
     */
    public native static boolean jniSDKDBBegin();

    /**
     * DB提交
     * @return  [true:提交成功，false:提交失败]
     */
    public native static boolean jniSDKDBCommit();

    /**
     * 个人配置设置
     * @param key 配置项
     * @param value 配置值
     * @return  [true:设置成功，false:设置失败]
     */
    public native static boolean jniSetPersonalConfig(String key, String value);

    /**
     * 开始MOA数据库更新
     */
    public native static boolean jniBeginMOADBUpdate();

    /**
     * The return type is part of the descriptor, which ends in
     * Lcom/talletia/softda/sdk/message/bean/Msg;, so changing the returned class breaks the binding
     * just as a parameter change would.
     */
    public native static Msg jniSendMsg(String account, Msg msg);

    /**
     * 发送消息
     */
    public native static Msg jniSendMsgNew(String account, BaseMessage baseMessage);

    public native static Msg jniSendCombineMsg(String account, CombineMsg combineMsg, Msg msg);

    /**
     * All five parameters are String, so the descriptor is
     * (Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Z.
     * Swapping appFilesPath and workPath still compiles and binds, so only the argument order
     * decides which path the native side treats as which. LoginManager.isNeedReloginForAD checks
     * SdkManager.isSdkFinishInit before reaching native code; other callers of this class do no
     * such check.
     */
    public native static boolean jniInitSdk(String appFilesPath, String workPath, String logPath,String dbPath, String dbSecretKey);

    /**
     * 插入单条消息
     * @param msg   消息
     * @param oprType 取值0、1、2
     * @param account 账号
     * @return  [true:已插入，false:未插入]
     */
    public native static boolean jniInsertOneChatMsg(Msg msg, int oprType, String account);

    /**
     * 插入多条消息
     * @param msg   消息
     * @param oprType 取值0、1、2
     * @param account 账号
     * @return [true:已插入，false:未插入]
     */
    public native static boolean jniInsertChatMsg(ArrayList<Msg> msg, int oprType, String account);

    /**
     * 获取离线消息
     * @param loginAccount 登录账号
     */
    public native static boolean jniGetOffLineMsg(String loginAccount);

    /**
     * 获取所有会话信息
     * @param loginAccount 登录账号
     */
    public native static boolean jniGetALLChatSessionInfo(String loginAccount);

    /**
     * 检查系统定时器
     */
    public native static void jniCheckOsTimer();

    /**
     * Returns nothing, so the caller gets no result to check after tracing.
     */
    public native static void jniTrace(TraceInfo traceInfo, BaseInfo baseInfo);

    /**
     * 检查敏感词
     * @param content 待检查内容
     */
    public native static String jniCheckSensWord(String content);

    /**
     * 拼音处理
     * @param name 中文姓名
     * @return 显示拼音
     */
    public native static String jniNameToPinyin(String name);

    /**
     * 拼音处理,拼音之间带空格
     * @param name 中文姓名
     */
    public native static String jniNameToPinyinWithBlank(String name);
    public native static void jniSetMessageBackTrackingEnable(boolean enable);

    /**
     * 扫码
     * @param loginAccount 登录账号
     * @param qrcode url
     */
    public native static boolean jniScanQRCode(String loginAccount, String qrcode);

    /**
     * 获取链接卡片信息
     * @param loginAccount 登录账号
     * @param url url
     * @return   [true:已获取，false:未获取]
     */
    public native static boolean jniQueryCardContentOfUrl(String loginAccount, String url);

    /**
     * 转发消息
     * @param loginAccount 登录账号
     * @param message 消息
     * @return    转发后的消息
     */
    public native static Msg jniForwardCombineMsg(String loginAccount, Msg message);

    /**
     * Returns nothing, so the caller cannot tell from the return value whether the cache was
     * removed.
     */
    public native static void jniRemoveCache();

    public native static CombineMsg jniEnterCombineMsgDetail(EnterCombineMsgDetailPara para);

    /**
     * Returns an int rather than a boolean; the descriptor is
     * (ILjava/lang/String;IIILjava/lang/String;)I. width, height and quality share a type, so
     * their order is fixed only by position.
     */
    public native static int jniImageZoom(int  type, String srcPath, int  width, int  height, int  quality, String destPath);

    /**
     * Descriptor is (Ljava/lang/String;IILjava/lang/String;)I; width comes before height, and
     * swapping them still binds.
     */
    public native static int jniScaleToRect(String srcPath, int width, int height, String destPath);

    public native static String jniGetCurrentAP();

    /**
     * These four take String arguments in fixed positions: loginAccount first, then msgId and,
     * where present, path. Swapped strings still bind.
     */
    public native static String jniGetResoucePathOfPubAccMsg(String loginAccount, String msgId);
    public native static boolean jniSaveResourceOfPubAccMsg(String loginAccount, String msgId, String path);
    public native static boolean jniVideo2Audio(String videoPath);
    public native static String jniLogoPathOfRoster(String loginAccount, int type, String key);
    public native static void jniTestCrash();


    /**
     * Although named like notifications, these are ordinary calls from Java into the native
     * library, with the same binding rules as every other method in this class.
     */
    public native static 	boolean   	jniOnMuteMemberResult(String confId, int key);
    public  native  static boolean   	jniOnUnMuteMemberResult(String confId, int key);

    public  native  static boolean   	jniOnVT100LoginResult(String loginAccount, int key);
    /**
     * status and reason are both int, so swapping them still compiles and binds; only the order
     * here decides which value the native side reads as which.
     */
    public  native  static boolean   	jniOnVT100CallStatusNotify(String confId, int status, int reason, String info);
    public  native  static boolean   	jniOnVT100SomeOneInviteNotify(String confId, int callType, String inviter, String info);
    public  native  static boolean   	jniOnVT100VideoAudioChangeNotify(String confId, int key);
    public   native static boolean   	jniOnSecondaryVideoStatusChangedNotify(String confId, boolean isOpen);
    public native   static boolean   	jniContinueCall(String confId, boolean flag);


    public native  static boolean   	jniOnDeleteMemberResult(String confId, int key);
    public  native  static boolean   	jniOnConferenceInfoNotify(String confId, int type, String info);



    //********  UCSP相关  ******

    public native  static boolean   jniEndCallMember(String confId, String memberUri, boolean flag);
    /**
     * The native symbol Java_com_talletia_softda_sdk_jni_JniNative_jniIsTranserfing comes from this
     * exact spelling, so any rename must be mirrored in the native library.
     */
    public native static boolean   jniIsTranserfing(String confId);

    public native   	static boolean   	jniResendMsg(String loginAccount, String msgId);

    public native  static boolean   	jniGetQRCode(String loginAccount, String uri, int size);
    public native  static boolean jniHungupCall(String confId, int reason, String info);
    public native  static boolean jniRejectCall(String confId, int reason, String info);
    public native  static boolean jniAcceptCall(String confId, String info);
    public native  static String jniGetIpFromDomain(String domain);
    public native  static boolean jniGetCollectMessageInfo(String loginAccount, ArrayList<String>  messageList);
    public native  static boolean jniWithdrawMsg(String loginAccount, String msgId, String chatId);

    /**
     * ArrayList<String> is erased to java.util.ArrayList, so the native side sees plain objects
     * and every element must be a String.
     */
    public   native  static boolean   	jniSendReadReceiptOfMsg(String loginAccount, ArrayList<String>  msgIdList, String chatId);
    public    native static boolean   	jniDownLoadMsgsAttach(String loginAccount, ArrayList<DownLoadMessageAttachInfo> msgList);
    public   native  static boolean   	jniDownLoadMsgAttach(String loginAccount, String msgId, String chatId, String path);
    public native   static boolean   	jniUcspCreateCall(String callId, CreateCallAPITrans trans);
    /**
     * java.lang.String written out in full is the same type as String elsewhere, so the descriptor
     * is (Ljava/lang/String;I)Z either way.
     */
    public    native static boolean   	jniUcspAcceptCall(java.lang.String callId, int callType);
    public   native  static boolean   	jniUcspRejectCall(String callId);


    public native static boolean   	jniIsNeedReloginForAD();
    public native static boolean   	jniMOAEncryptFile(String srcPath, String destPath, int mode);

    public native   static boolean   	jniModifyMyInfo(String loginAccount, int type, String value);
    public native  static boolean   	jniSetEndParamter(int type, String value);


	public native static String  jniVarEncryptPassword(String password);
	public native static String  jniVarDecryptPassword(String password);

	public  native  static boolean   	jniCheckRosterList(String loginAccount, int type);
	public  native  static boolean   	jniSettingInfo(SettingInfo settingInfo);
	public  native  static boolean   	jniSetEnableVoip(boolean enable);

	public native   static boolean   	jniSetSpeakerMode(boolean enable);


    public native   static String   	jniSendMeetingMsg(int type, SendMeetingMsgPara para);

    public native   static String   	jniGenMeetingMsgId(String account);

    public native static ContentForShow jniParseContentForShow(String content, int type);


    public native   static boolean      jniQuickSearchContent(String loginAccount, String keyword, int searchType, int count);


}
