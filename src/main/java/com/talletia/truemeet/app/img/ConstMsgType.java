/*
 * Holds named int codes that other code refers to instead of writing raw numbers, with no methods,
 * no instances in use here and no state that changes. Every member is public static final int set
 * from a literal, so each is a compile-time constant: javac copies its value into each class that
 * reads it, and it can serve as a switch case label. Values are grouped only loosely in the
 * source, and several names share one value, so a number alone cannot always say which name was
 * meant. Changing a value takes effect in another class only after that class is rebuilt.
 */
package com.talletia.truemeet.app.img;

/**
 * The annotation only silences unused-member warnings from the compiler or IDE for constants that
 * no class reads; it changes no value and has no effect at run time.
 */
@SuppressWarnings("unused")
public class ConstMsgType {

    //即时消息类型
    public static final int IM_TYPE_PUBLISH_MSG_URL                         = 0x2E;    // 个人、群、临时会话公告消息


    /**
     * 160107, 160108 and 160109 follow each other, and MSG_NEWS_REFRESH_UI takes 160106 a few
     * lines down; the four are distinct from all other constants here, so one switch can hold all
     * of them.
     */
    public static final int MSG_EMM_APP_DATA_CHANGE                         = 160107;  // App列表数据变更
    public static final int MSG_EMM_APP_REFRESH_UI                          = 160108;  // App列表刷新UI
    public static final int MSG_EMM_APP_USER_SELECTED                       = 160109;  // 选择联系人后发送给应用分发界面
    /**
     * 160603 belongs to the 1606xx run, whose members are scattered through the class; two pairs
     * in that run already share a value (160633 and 160634), so search the whole file before
     * picking a new number there.
     */
    public static final int MSG_SNAP_CHAT_REMOVE                            = 160603;  // 阅后删除
    public static final int MSG_NEWS_REFRESH_UI                             = 160106;  // 新闻列表刷新UI
    /**
     * The public account codes in this block (100601, 100401 to 100403, 100501, 100301, 100112)
     * are each used once in the class, so they never collide with another name.
     */
    public static final int MSG_PUBACC_MENU_UPDATE                          = 100601;  // 公众号消息:菜单更新
    public static final int MSG_PUBACC_ATTENTION_RESULT                     = 100401;  // 公众号消息：关注结果
    public static final int MSG_PUBACC_CANCLE_ATTENTION_RESULT              = 100402;  // 公众号消息：取消关注结果
    public static final int MSG_PUBACC_CHANGE                               = 100403;  // 公众号消息：公众号信息有变化
    public static final int MSG_PUBACC_HIS_MSG                              = 100501;  // 公众号消息：历史消息
    public static final int MSG_PUBACC_SEARCH_RESULT                        = 100301;  // 公众号搜索结果
    public static final int MSG_PUBACC_MSG_LOAD_RESULT                      = 100112;  // 公众号消息: 加载消息结果
    /**
     * 203 and 204 belong to the run 200 to 207, whose other members are declared further down;
     * each value from 200 to 207 appears exactly once.
     */
    public static final int MSG_MOA_AGENCY_RESULT                           = 204;     // 自己的代理人消息
    public static final int MSG_MOA_FRIEND_RESULT                           = 203;
    public static final int MSG_TEMINAL_READED_SYNC                         = 160631;  // 通知多终端已读同步
    /**
     * No constant in the class takes a value from 142 to 150, so a range test from 141 to 151
     * inclusive would catch only this begin code and the result code on the next line.
     */
    public static final int MSG_VERSION_COMP_BEGIN                          = 141;     // 版本同步开始
    public static final int MSG_VERSION_COMP_RESULT                         = 151;     // 版本同步结果
    /**
     * Single click is 160102 and double click, MSG_CHAT_TAB_DOUBLECLICK_NOTIFY, is 160103; they
     * differ by one, so a handler must list each separately, and the select add and remove codes
     * 160104 and 160105 follow directly.
     */
    public static final int MSG_CHAT_TAB_SINGLECLICK_NOTIFY                 = 160102;  // 会话列表点击通知消息:单击
    /**
     * 2601020 has seven digits, like the other 26010xx codes in the class; it is far below
     * Integer.MAX_VALUE (2147483647), so none of these literals come near overflowing int.
     */
    public static final int MSG_NOTIFY_UPDATE_MESSAGE_STATE                 = 2601020; // 通知更新一条消息的状态
    public static final int MSG_FORWARD_MESSAGE_FINISHED                    = 250112;
    /**
     * 300105 closes the run 300101 to 300105; the four migration codes before it (export, zip,
     * import, unzip end) are declared further down, and each value in the run appears once.
     */
    public static final int MSG_SELECT_IMAGE_FINISHED                       = 300105;
    public static final int MSG_DOWNLOAD_ORIGIN_IMAGE_PROGRESS              = 160303;  // 下载原图进度
    /**
     * 116 is also the value of MSG_DELETE_FRIEND_FROM_IM_LIST, so a test for one of these names is
     * true for the other, and a switch cannot hold both as case labels.
     */
    public static final int MSG_TYPE_VOIP_REPORT_NOTIFY                     = 116;
    /**
     * 65 sits next to MSG_CREAT_TEEMPROUP_SUCCESS (63) and MSG_CREAT_TEEMPROUP_FAIL (64) only by
     * number; they are declared far apart, and 66 and 67 belong to the public group create result
     * pair.
     */
    public static final int MSG_INVITE_TO_TEEMPROUP                         = 65;

    /**
     * The download lifecycle uses four consecutive values: 160201 before start, 160202 cancelled,
     * 160203 progress, 160204 after finish; the cancelled and progress codes are declared further
     * down.
     */
    public static final int MSG_DOWNLOAD_ON_PRE_EXECUTE                     = 160201;  // 开始下载图片
    public static final int MSG_DOWNLOAD_ON_POST_EXECUTE                    = 160204;  // 结束下载图片
    public static final int MSG_NEW_FRIEND                                  = 16;
    public static final int MSG_CONF_LOGOUT                                 = 290111;
    public static final int MSG_FORWARD_MESSAGE                             = 30;
    /**
     * Address-book codes take 40, 41, 42, 43 (MSG_ADDRBOOK_DEPARTMENT_INFO) and 44
     * (MSG_ADDRBOOK_OTHER); 43 and 44 are also the values of MSG_IM_TYPE_LARGE_FILE_PERSON and
     * MSG_IM_TYPE_LARGE_FILE_MSG, so those pairs cannot be told apart by number.
     */
    public static final int MSG_ADDRBOOK_COMPANYINFO                        = 40;      // 组织联系人信息加载完毕
    public static final int MSG_ADDRBOOK_DEPARTMENT                         = 41;      // 找到下一级部门
    public static final int MSG_ADDRBOOK_EMPLOYEE                           = 42;      // 找到部门下联系人信息
    /**
     * 160641 is the highest value in the 1606xx run declared in this class.
     */
    public static final int MSG_SHOW_STAR                                   = 160641;
    /**
     * 160634 is also MSG_VOIP_CALLED_REGISTER_SBC, so an equality test on either name matches
     * both, and the two cannot share a switch.
     */
    public static final int MSG_DECRYPT_CHAT_FILE_FINISHED                  = 160634;  // 解密接收聊天文件完成
    /**
     * Group, public account and personal QR code results take 150103, 150104 and 150105 in that
     * order, so the three can be told apart by number.
     */
    public static final int MSG_GROUP_GET_QRCODE_RESULT                     = 150103;  // 群二维码
    public static final int MSG_USER_CANCEL_LOGIN                           = 180101;  // 用户取消登录
    public static final int MSG_MOA_UPDATE_DEFIND_MEMBER                    = 2601019; // 自定义分组下成员数据发生变化
    /**
     * 2601006 is the smallest of the seven-digit 26010xx codes; the others use 2601017 to 2601023.
     */
    public static final int MSG_SEARCH_FINISH_RESULT                        = 2601006; // 完成精确，模糊查询的全部过程
    public static final int MSG_CLEARMESSAGE_FROM_BULLETIN                  = 160632;  // 清除所有未读消息
    public static final int MSG_DECRYPT_RECEIVE_FILE_RESULT_FINISHED        = 160639;  // 解密接收文件完成
    public static final int MSG_SEND_PUBACC_MSG_CALLBACK                    = 100602;
    public static final int MSG_LOCAL_DEPTANDEMPLOYEE_DATA_FINISH           = 250102;
    public static final int MSG_TIMEOUT                                     = 160640;  // 超时
    /**
     * 11 is also MSG_USERINFO_UPDATE, so a comparison against one of these names matches the other
     * as well.
     */
    public static final int MSG_GROUP_OFFLINE                               = 11;


    /**
     * Audio playback codes use 210201 play, 210202 stop, 210203 update view, 210204 resume view,
     * 210205 play next and 210206 error, each value once.
     */
    public static final int MSG_AUDIO_PLAY_NEXT                             = 210205;   // 播放结束，播放下一条语音
    public static final int MSG_AUDIO_UPDATE_VIEW                           = 210203;
    /**
     * 109 is used only here; the nearby small codes 101 to 112 each have a single name as well.
     */
    public static final int MSG_RECORD_CURR_PLAY                            = 109;
    public static final int MSG_AUDIO_PLAY_ERROR                            = 210206;   // 播放语音解析或播放失败
    /**
     * 1223 follows 1220 and 1221 (password change success and fail) and 1222 (last login info),
     * each used once.
     */
    public static final int MSG_NETWORK_LINKED_RELOGIN                      = 1223;
    public static final int MSG_SEARCH_NOTIFY_UI_CHANGE_DATA                = 160602;   // 搜索通知UI更新数据
    public static final int MSG_AUDIO_RESUME_VIEW                           = 210204;   // 停止播放语音后，恢复语音播放UI
    public static final int MSG_PRIGROUP_UPDATE                             = 13;
    public static final int MSG_RECORD_REFRESH_IMG                          = 210103;
    public static final int MSG_MESSAGE_TASK_NOTICE                         = 160403;
    /**
     * Recording codes use 210101 error, 210102 too short, 210103 refresh image, 210104 success and
     * 210105 maximum reached, each once.
     */
    public static final int MSG_RECORD_ERROR                                = 210101;
    public static final int MSG_RECORD_MAX_END                              = 210105;   // 录音已达到最大时长,不继续录音


    /**
     * The pop cancel code 160501 and MSG_RECALL_TIMEOUT_CANCEL at 160502 are the only two 1605xx
     * values in the class.
     */
    public static final int MSG_POP_MESSAGE_CANCEL                          = 160501;   // 撤销小窗口通知消息
    public static final int MSG_INIT_SCAN_IMAGE_FINISHED                    = 160601;   // 初始化扫描图片完成
    /**
     * 105 is used by this name only; the other counter name, NOTICE_COUNTER_NEWFRIEND_WHAT, shares
     * 107 with MSG_UNKNOW_DISPLAYNAME.
     */
    public static final int NOTICE_COUNTER_MESSAGE_WHAT                     = 105;

    public static final int MSG_INVITED_TO_CHATROOM                         = 34;

    public static final int MSG_RECORD_TOO_SHORT                            = 210102;
    /**
     * RESULT_ names use 100, 113, 118 to 121 and 123 to 126; 122 is not used by any constant, and
     * 100 and 113 are shared with other names.
     */
    public static final int RESULT_DELETE_GROUP_MEMBERS                     = 123;
    public static final int MSG_VOICE_CALL_TIMEROUT                         = 220106;
    public static final int MSG_GROUP_TRANSFER_IS_NOT_GROUP_OWNER           = 150120;
    public static final int MSG_LAST_LOGIN_INFO                             = 1222;
    /**
     * The logout codes -100, -101 and -102, together with MSG_LOGIN_FAIL at -1, are the only
     * negative values in the class, so a test for a value below zero selects just these four.
     */
    public static final int MSG_SERVICE_ERROR_LOGOUT_QUIT                   = -102;
    public static final int MSG_VOIP_MISS_CALL_FINISH                       = 160636;   // 未接通话界面销毁

    /**
     * Public account do-not-disturb results use 140119 on success, 140120 on fail, 140121 off
     * success and 140122 off fail, the same on-then-off, success-then-fail order as the contact
     * codes 140115 to 140118.
     */
    public static final int MSG_PUBACC_MSG_SETING_ON_NODISTURB_SUCCESS      = 140119;
    public static final int MSG_PUBACC_MSG_SETING_ON_NODISTURB_FAIL         = 140120;
    /**
     * 1444 is used once, like the other four-digit codes in the class.
     */
    public static final int MSG_PSEVENT                                     = 1444;
    /**
     * 35 is also MSG_EVEN_GROUP_LARGE_MSG_RESULT, so a handler that checks for 35 receives both
     * names' messages.
     */
    public static final int MSG_JOINCHATROOM_SUCCESS                        = 35;
    /**
     * 70 is also MSG_MODIFY_GROUP_NAME_FAIL; the person list codes that follow use 71 to 76
     * without sharing.
     */
    public static final int MSG_LOAD_PERSONLIST                             = 70;
    /**
     * 56 is also MSG_MODIFY_REMARK_SUCCESS, so the two cannot appear together as switch case
     * labels.
     */
    public static final int MSG_IM_TYPE_COMMON_NOTIFY                       = 56;


    /**
     * -1 is the only negative code in the class outside the logout range -100 to -102.
     */
    public static final int MSG_LOGIN_FAIL                                  = -1;
    public static final int MSG_MIGRATION_IMPORT_END                        = 300103;    // 导入文件结束
    public static final int MSG_PUBGROUP_DELETE                             = 61;
    public static final int MSG_GROUP_OWNER_TRANSFER_SUCCESS                = 150122;
    public static final int MSG_IMEMAIL_ARRIVED                             = 25;
    public static final int MSG_USER_CALCEL_DETECT                          = 200101;
    /**
     * 160101 is the lowest value of the 1601xx run, which goes up to 160109 with each value used
     * once.
     */
    public static final int MSG_TAKE_PIC_RESULT                             = 160101;
    /**
     * 100 is also the value of MSG_OVER_MAX_TIME and RESULT_CLEARMESSAGE, three names in all, so
     * any comparison with 100 matches all three.
     */
    public static final int START_MDM_FOR_REMOTE_ACTIVITY                  = 100;
    public static final int MSG_NETWORKCALL_INFO                            = 1333;
    /**
     * Softphone and gateway codes use 1110 bind success, 1111 bind fail, 1112 gateway login fail
     * and 1113 first login, each once.
     */
    public static final int MSG_ZGTT_FIRST_LOGIN                            = 1113;
    /**
     * 160405 lies in the run 160401 to 160410; 160408 is not used by any constant in the class.
     */
    public static final int MSG_RECALL                                      = 160405;   // 撤回

    /**
     * 160609 belongs to the run 160605 to 160615, in which 160613 is taken by MSG_QRCODE_TIMEOUT
     * rather than a video call code.
     */
    public static final int MSG_VIDEOIP_CALL_TIMEOUT                        = 160609;      // 视频非VT100设备呼入请求超时
    public static final int MSG_ENTERPRISE_UPDATE_BY_VERSION                = 250103;
    /**
     * 121 pairs by number with RESULT_SELECTED_IMG_SEND_COMMFIRM (120) and
     * RESULT_IMG_SEND_COMMFIRM (118).
     */
    public static final int RESULT_BACK_SELECTED_IMG                        = 121;

    public static final int MSG_ADDRBOOK_OTHER                              = 44;
    public static final int MSG_RECORD_SUCCESS                              = 210104;
    public static final int MSG_GROUP_MSG_SETING_OFF_STAR_SUCCESS           = 150132;
    /**
     * 160633 is also MSG_CHAT_SHUTDOWN_SHARELINK_MSG, so an equality test on either name accepts
     * both.
     */
    public static final int MSG_VOIP_DELAYED_60                             = 160633;

    /**
     * 230109 is also MSG_DIAL_HIS_PSTN_RECORD, so the two names cannot both be case labels in one
     * switch.
     */
    public static final int MSG_SMS_ARRIVED                                 = 230109;


    public static final int MSG_BIND_SOFTPHONE_FAIL                         = 1111;
    /**
     * 58 is also MSG_MOA_RECEIVER_MMC_TYPE, so a comparison with either accepts the other.
     */
    public static final int MSG_ADD_FRIEND_FROM_IM_LIST                     = 58;
    public static final int MSG_MEMBER_DEVICE_BIND_RESULT                   = 180107;      // 成员设备绑定结果
    public static final int MSG_TRANSFER_FILE_RECORD_LIST_RESULT            = 280105;
    /**
     * 120 is used by this name only; nothing in the class takes 122.
     */
    public static final int RESULT_SELECTED_IMG_SEND_COMMFIRM               = 120;
    public static final int MSG_VT100_SBC_BIND_FAIL                         = 220203;  // VT100绑定，注册sbc错误
    /**
     * -100 starts the descending logout codes: -101 MSG_LOGOUT_QUIT and -102
     * MSG_SERVICE_ERROR_LOGOUT_QUIT follow.
     */
    public static final int MSG_LOGOUT_SUCCESS                              = -100;
    /**
     * 46 equals 0x2E, the value of IM_TYPE_PUBLISH_MSG_URL, so both names match the same number;
     * 47 and 48 complete the node info codes.
     */
    public static final int MSG_LOAD_NODEINFO_TIMEOUT                       = 46;
    public static final int MSG_MIGRATION_EXPORT_END                        = 300101;      // 导出文件结束
    public static final int MSG_PUBACC_NEW_MSG                              = 100111;
    /**
     * 80 and the receive-side MSG_RECEIVE_FILE_OPERATE at 81 are the only codes in the 80s.
     */
    public static final int MSG_TRANSFER_RATE                               = 80;
    public static final int MSG_PUBACC_GET_QRCODE_RESULT                    = 150104;  // 公众号二维码
    public static final int MSG_FILE_OPERATE                                = 20;
    public static final int RESULT_IMG_SEND_COMMFIRM                        = 118;
    public static final int MSG_RECORD_COUNT_DOWN                           = 106;
    public static final int MSG_MIGRATION_UNZIP_END                         = 300104;      // 文件解压缩结束
    /**
     * Contact mark results pair by number: 92 set ok, 93 set fail, 94 get ok, 95 get fail, 96
     * delete ok, 97 delete fail.
     */
    public static final int MSG_GET_CONTACT_MARK_OK                         = 94;
    public static final int MSG_IMEMAIL_FRESH                               = 24;

    public static final int MSG_IMMESSAGE_REPORT                            = 22;
    public static final int RESULT_UPDATEHEADIMG                            = 113;
    /**
     * Contact sync and request results take 110101 and 110102, the only 1101xx values.
     */
    public static final int MSG_CONTACT_SYNC_RESULTE_MSG                    = 110101;
    /**
     * Settings codes use 120101 language, 120102 font size, 120103 snap chat setting and 120104
     * personal info success, each once.
     */
    public static final int MSG_FONTSIZE_SETTING                            = 120102;
    public static final int MSG_VIDEO_CONF_BIND_SBC                         = 160638;
    public static final int MSG_REMARKS_SETTING                             = 140101;
    /**
     * 100 is shared with START_MDM_FOR_REMOTE_ACTIVITY and RESULT_CLEARMESSAGE.
     */
    public static final int MSG_OVER_MAX_TIME                               = 100;

    public static final int MSG_QUERY_MY_PUBACC_EXCEPTION                   = 100105;
    /**
     * VoIP codes 113 to 116 partly overlap other names: 113 is also RESULT_UPDATEHEADIMG, 115 is
     * also MSG_DELETE_FRIEND_PROGRESS, 116 is also MSG_DELETE_FRIEND_FROM_IM_LIST; only 114 is
     * unique.
     */
    public static final int MSG_TYPE_VOIP_BIND_VT100                        = 114;            // VT100绑定成功后
    public static final int MSG_UPDATE_MY_PUBACC_LIST_UI                    = 100101;
    public static final int MSG_MOA_CLIENT_MISS_RESULT                      = 202;
    public static final int MSG_FILE_TRANSFER_UPDATE                        = 250105;
    /**
     * Conference codes fill 290101 to 290112 with each value used once, so all twelve can sit in
     * one switch.
     */
    public static final int MSG_CONF_STATUS_CONNECTED                       = 290105;  // 会议连接成功
    public static final int MSG_LOGOUT_QUIT                                 = -101;
    /**
     * 230111 is also MSG_RESEND_SIMPLE_SMS, so the group and single resend cannot be told apart by
     * number.
     */
    public static final int MSG_RESEND_GROUP_SMS                            = 230111;      // 重发群发短信
    public static final int MSG_QUERY_MY_PUBACC_SUCCESS                     = 100103;
    /**
     * 1 is also MSG_LOGIN_SUCCESS, so a test for 1 matches both names.
     */
    public static final int MSG_EVEN_MESSAGE                                = 1;
    public static final int MSG_LOAD_PERSONLIST_OK                          = 71;
    /**
     * 101 is used once; with 102, 103 and 104 it forms a run of unique audio and click codes.
     */
    public static final int MSG_REFRESH_VOICE_VOLUME                        = 101;
    public static final int MSG_HEADER_LONG_CLICK_CHAT_ITEM                 = 110;
    /**
     * 56 is also MSG_IM_TYPE_COMMON_NOTIFY; the fail code MSG_MODIFY_REMARK_FAIL (57) shares its
     * value with MSG_IM_TYPE_RECEIPT_NOTIFY.
     */
    public static final int MSG_MODIFY_REMARK_SUCCESS                       = 56;
    public static final int MSG_CONTACT_REQUEST_RESULTE_MSG                 = 110102;
    /**
     * 413 and 414 (begin and result) are distinct from MSG_BEYOND_GROUP_MEMBER_MAXINUM, whose
     * value is the four-digit 4131.
     */
    public static final int MSG_TRY_403_FLOW_BEGIN                          = 413;
    public static final int MSG_BACK_FROM_ACTIVITY_TOFRAG                   = 230108;       // 从跳转的activity回到fragment后，通知fragment
    /**
     * 2601023 is the highest of the 26010xx codes and the largest value in the class.
     */
    public static final int MSG_SEND_BATCH_BROADCASTMSG_RESULT              = 2601023;
    public static final int MSG_AUDIO_PLAY                                  = 210201;
    public static final int MSG_DOWNLOAD_ON_PROGRESS_UPDATE                 = 160203;  // 下载图片进度
    public static final int MSG_PUBGROUP_INVITE                             = 10;
    /**
     * 404 is used by this name only.
     */
    public static final int MSG_SERVER_LINKLOST                             = 404;       // 服务器断链
    /**
     * 100 is the third name sharing this value, after START_MDM_FOR_REMOTE_ACTIVITY and
     * MSG_OVER_MAX_TIME.
     */
    public static final int RESULT_CLEARMESSAGE                             = 100;
    public static final int MSG_AUDIO_STOP                                  = 210202;
    public static final int MSG_DEL_SMS_SESSION                             = 230104;
    public static final int MSG_MODIFY_GROUP_ENABLE_ADD_MEMBER_FAILED       = 150115;
    /**
     * Device management codes use 170101 to 170104, each once.
     */
    public static final int MSG_MDM_ISNOT_ACTIVITY                          = 170102;
    public static final int MSG_DOWNLOAD_ON_CANCELLED                       = 160202;  // 取消下载图片
    /**
     * Network broadcast codes use 200201 connected, 200202 disconnect, 200203 error, 200204
     * timeout and 200205 server update, each once.
     */
    public static final int MSG_NETWORK_TIMROUT                             = 200204;       // 网络请求超时
    public static final int MSG_GROUP_GET_GROUP_INFO_LIST_FAIL              = 150128;   // 获取群信息列表失败
    public static final int MSG_MEMBER_UNBIND_REQUEST                       = 180108;   // 成员解绑定请求
    public static final int MSG_CONTACTS_NEWFRIEND_PASSVERIFY               = 140202;
    /**
     * Person list codes use 71 load ok, 72 load fail, 73 upload ok, 74 upload fail, 75 empty and
     * 76 phone contacts ok; the load request 70 is shared with MSG_MODIFY_GROUP_NAME_FAIL.
     */
    public static final int MSG_UPLOAD_PERSONLIST_FAIL                      = 74;
    public static final int MSG_PROTECT_MOA_NOTICE                          = 220110;
    public static final int MSG_PUBACC_MSG_SETING_OFF_NODISTURB_FAIL        = 140122;
    /**
     * Friend codes 51 to 55 each share their value with an IM type name: 51 system task, 52
     * recall, 53 snap chat, 54 snap chat receive, 55 snap chat file, so none of them can be told
     * apart by number alone.
     */
    public static final int MSG_ADD_FRIEND_OPERATE                          = 53;
    public static final int RESULT_SEND_FILEMSG_PERSON                      = 125;
    public static final int MSG_MIGRATION_ZIP_END                           = 300102;      // 文件压缩结束
    public static final int MSG_HIDE_HEADSET_ON_HINT                        = 220109;       //呼叫模式下通知提示框消失
    public static final int MSG_MOA_SHARELINK_XCAP_RESULT                   = 130104;
    public static final int MSG_COPY_FRIEND_OPERATE                         = 55;
    public static final int MSG_MOA_GCONTACT_MEMBER_RESULT                  = 207;
    /**
     * 28 (fail) and 29 (finished, declared further down) are the two load message results.
     */
    public static final int MSG_LOAD_MESSAGE_FAILED                         = 28;        // 加载消息失败
    public static final int MSG_BROADCAST_NETWORK_CONNECTED                 = 200201;


    public static final int MSG_CONF_LOGIN_GOON                             = 290103;
    public static final int MSG_DISMISS_GUIDELAYOUT                         = 220121;
    public static final int MSG_BEYOND_GROUP_MEMBER_JOIN_MAXINUM            = 412;
    /**
     * 4131 is not 413; a handler for the 403 flow begin code does not receive this value.
     */
    public static final int MSG_BEYOND_GROUP_MEMBER_MAXINUM                 = 4131;
    public static final int MSG_GROUP_IS_NOT_EXIT                           = 150121;
    public static final int MSG_TRY_403_FLOW_RESULT                         = 414;
    public static final int MSG_VIDEOIP_RESTART_CALL                        = 160610;
    /**
     * 11 is also MSG_GROUP_OFFLINE, so the two cannot both be case labels in one switch.
     */
    public static final int MSG_USERINFO_UPDATE                             = 11;
    public static final int MSG_SET_CONTACT_MARK_FAIL                       = 93;
    /**
     * 116 is shared with MSG_TYPE_VOIP_REPORT_NOTIFY.
     */
    public static final int MSG_DELETE_FRIEND_FROM_IM_LIST                  = 116;
    public static final int MSG_CHAT_MSG_RESULT                             = 160301;   // 聊天消息处理结果
    public static final int MSG_USER_PERMISSION_CHANGED                     = 250106;
    public static final int MSG_CREAT_TEEMPROUP_RESULT                      = 100704;
    /**
     * 261 is used once and stands apart from the 211 to 219 message codes.
     */
    public static final int MSG_IMMESAGE_RERECEIVE                          = 261;
    public static final int RESULT_SEND_FILEMSG_GROUP                       = 126;
    /**
     * 230110 is also MSG_ADD_SMS_CONTACTS, so a test for one of them accepts the other.
     */
    public static final int MSG_GROUP_SMS_DETAIL                            = 230110;
    public static final int MSG_SIM_PHONE_STATUS_CHANGE                     = 220111;
    public static final int MSG_DOUBLECLICK_TEXTCONTENT                     = 112;
    public static final int MSG_CLICK_IMAGEVIEW_TO_PLAY_AUDIO               = 103;
    public static final int MSG_SEARCH_NAME_SUCCESS                         = 140102;
    public static final int MSG_HNFGW_LOGIN_FAIL                            = 1112;
    public static final int MSG_ORG_DATA_FINISH                             = 250104;
    public static final int MSG_EMOJI_GROUP_INFO_RESULT                     = 160703;   // 表情组信息结果
    /**
     * 400 is used once, and the group name change result codes use 69 success and 70 fail.
     */
    public static final int MSG_MODIFY_GROUP_NAME_TIMEOUT                    = 400;

    public static final int MSG_SEARCH_ADDRESS_OK                           = 90;
    public static final int MSG_CLICK_JWT_DEPTNODE_ITEM                     = 240102;      // 点击机要文件树形控件数据更新
    public static final int MSG_BUILD_DIAG                                  = 2601018;
    public static final int MSG_IMMESSAGE_VIEW_PICTURE                      = 27;
    public static final int MSG_SEARCH_ENTERP_ADDRESSBOOK_RESULT           = 140113;      // 企业通讯录搜索结果
    /**
     * 43 is also MSG_IM_TYPE_LARGE_FILE_PERSON.
     */
    public static final int MSG_ADDRBOOK_DEPARTMENT_INFO                    = 43;        // 部门信息获取完毕
    public static final int MSG_PUB_ACC_MENU_INIT                           = 100603;
    public static final int MSG_CONF_YUVIMG_SUCCESS                         = 290110;
    /**
     * Toast codes use 160628 by resource id, 160629 test and 160630 sync, each once.
     */
    public static final int MSG_SHOW_TOAST_RESID                            = 160628;   // TOAST信息
    public static final int MSG_UPLOAD_IMAGE_FAIL                           = 15;
    /**
     * Chat room codes use 31 create success, 32 beyond max, 33 update, 34 invited, 35 join
     * success, 36 close, 37 create fail and 38 message; only 35 is shared with another name.
     */
    public static final int MSG_CREATE_CHATROOM_FAIL                        = 37;
    public static final int MSG_FRIEND_SEARCH_OVER                          = 51;
    public static final int MSG_MODIFY_PWD_SUCCESS                          = 1220;
    public static final int MSG_SEARCH_COMPANYCONTACTS_SUCCESS              = 140111;
    public static final int MSG_UPDATE_FLOW_LAYOUT                          = 220104;

    public static final int MSG_SNAP_CHAT_GET_CONTENT                       = 160407;  // 阅后即焚获取内容

    public static final int MSG_LOAD_PHONECONTACT_OK                        = 76;
    public static final int MSG_SELECT_CONTACTS_CONFIRM                     = 140103;      // 多选，点击确定按钮
    /**
     * Chat room notify, closed, created and share link results use 130101 to 130104, each once.
     */
    public static final int MSG_CHAT_ROOM_WAS_CLOSED                        = 130102;
    public static final int MSG_VOIP_TEST_AUTO_HANGUP                       = 160626;
    public static final int MSG_ENTERP_RESULT                               = 300;
    public static final int MSG_SNAP_CHAT_TIMER_END                         = 160409;
    public static final int MSG_UPLOAD_IMAGE_SUCCESS                        = 14;
    public static final int MSG_JWT_SEARCH_ADRESSBOOK_RESULT                = 240101;
    public static final int MSG_PUB_ACC_DATA_INIT                           = 100604;
    public static final int MSG_GROUP_MSG_SETING_OFF_NODISTURB_SUCCESS      = 150125;
    /**
     * Single sign-on and portal codes use 180201 token, 180202 close, 180203 login result and
     * 180204 link lost, each once.
     */
    public static final int MSG_SSO_APP_CLOSE_PRE                           = 180202;       // 接收到门户断开链接（解绑定)通知
    public static final int MSG_DIAL_NETWORK_CALL                           = 230106;

    public static final int MSG_DATA_CHANGE_NOTICE                          = 240201;
    /**
     * 35 is also MSG_JOINCHATROOM_SUCCESS.
     */
    public static final int MSG_EVEN_GROUP_LARGE_MSG_RESULT                 = 35;
    public static final int MSG_JOIN_GROUP_FAILED                           = 150107;
    public static final int MSG_MDM_GET_TOKEN_SUCCESS                       = 180201;
    /**
     * 421 disconnected and 420 connected are the only WiFi codes.
     */
    public static final int MSG_WIFI_DISCONNECTED                           = 421;
    public static final int MSG_VOIP_STOP_RING                              = 160635;   // voip呼入，对方退出
    public static final int MSG_UNIFY_USER_LOGIN_RESULT                     = 180203;       // 统一用户登录结果
    public static final int MSG_BIND_SOFTPHONE_SUCCESS                      = 1110;
    public static final int MSG_UI_REFRESH_NOTICE                           = 240202;
    public static final int MSG_CHAT_TAB_DOUBLECLICK_NOTIFY                 = 160103;
    public static final int MSG_JOIN_GROUP_MEMBER_JOIN_MAXINUM              = 150111;
    public static final int MSG_NETWORK_SERVER_UPDATE                       = 200205;      // 服务器更新
    /**
     * Public group codes use 10 invite, 12 update, 61 delete, 62 message, 66 create success and 67
     * create fail, each once.
     */
    public static final int MSG_PUBGROUP_UPDATE                             = 12;
    public static final int MSG_DELETE_GROUP_MEMBER                         = 68;
    public static final int RESULT_SEND_NAME_CARD                           = 124;
    public static final int MSG_NOTICE_Call_LATER                           = 220103;
    /**
     * Node info results use 46 timeout, 47 none and 48 unknown error; 46 also equals
     * IM_TYPE_PUBLISH_MSG_URL.
     */
    public static final int MSG_LOAD_NODEINFO_UNKNOW_ERROR                  = 48;
    public static final int MSG_MODIFY_REMARK_FAIL                          = 57;
    public static final int MSG_SELECT_USER_REMOVE_NOTIFY                   = 160105;   // 在选择UI中移除账户
    public static final int MSG_GET_CONTACT_MARK_FAIL                       = 95;
    public static final int MSG_MOA_DEFIND_NAME_RESULT                      = 205;
    public static final int MSG_DIAL_FROM_NATIVE_CONTACTS                   = 230101;
    public static final int MSG_CONF_LOGIN_FAILED                           = 290104;
    public static final int MSG_NOTICE_AFTER_30S                            = 220123;   // 30秒后通知
    /**
     * File transfer codes use 160616 result, 160617 open file and 160618 stop; 160619 and 160620
     * are chat image load results.
     */
    public static final int MSG_FILE_TRANSFER_RESULT                        = 160616;   // 文件传输结果更新
    public static final int MSG_MOA_DEFIND_MEMBER_RESULT                    = 206;
    public static final int MSG_EVENT_VIDEOIP_CALL                          = 160605;  // 视频呼出请求
    /**
     * 230111 is also MSG_RESEND_GROUP_SMS.
     */
    public static final int MSG_RESEND_SIMPLE_SMS                           = 230111;          // 重发短信
    public static final int MSG_EMOJI_DATA_CHANGE_EVENT                     = 160706;
    public static final int MSG_SEARCH_MEMBER_LIST_REQUEST                  = 180105;     // 搜索成员列表请求
    public static final int MSG_CREATE_PUBGROUP_SUCCESS                     = 66;
    public static final int MSG_CLICK_SELECT_LAYOUT_GROUPS                  = 250110;
    public static final int MSG_RECEIVE_FILE_RESULT                         = 211;
    public static final int MSG_CREATE_PUBGROUP_FAIL                        = 67;
    public static final int MSG_SCAN_LOGIN_RESULT                           = 180102;       // 扫码登录结果
    public static final int MSG_CREATE_CHATROOM_SUCCESS                     = 31;
    public static final int MSG_GROUP_MSG_SETING_OFF_STAR_FAIL              = 150133;
    /**
     * 14 is also MSG_UPLOAD_IMAGE_SUCCESS, so a comparison with 14 matches both names; 15 is the
     * upload fail code.
     */
    public static final int MSG_EVEN_PUSHMAIL                               = 14;

    public static final int MSG_DELETE_CONTACT_MARK_OK                      = 96;
    public static final int MSG_DELETE_FRIEND_PROGRESS                      = 115;
    public static final int MSG_FILE_MSG_SEND                               = 219;

    /**
     * 32 is used once, unlike the join success code 35.
     */
    public static final int MSG_BEYOND_MAXINUM                              = 32;
    public static final int MSG_CHATROOM_MESSAGE                            = 38;
    public static final int MSG_PERSONAL_INFO_SUCCESS                       = 120104;
    public static final int MSG_VIDEOIP_CALL_LATER                          = 160608;
    public static final int MSG_FRIEND_SEARCH_RESULT                        = 52;
    public static final int MSG_IMMESSAGE_RESULT                            = 23;
    /**
     * 911 is used once and is the only value from 500 to 999.
     */
    public static final int MSG_ALREADY_LOGOUT                              = 911;
    /**
     * 70 is also MSG_LOAD_PERSONLIST.
     */
    public static final int MSG_MODIFY_GROUP_NAME_FAIL                      = 70;
    public static final int MSG_RED_MESSAGE_ARRIVED                         = 160410;
    public static final int MSG_COOPERATR_TEAM_QUERY_DATA_FINISHED          = 250101;
    public static final int MSG_APP_CLEAR_DATA_RESULT                       = 170101;   // 清除应用数据结果
    public static final int MSG_UNKNOW_DISPLAYNAME                          = 107;
    public static final int MSG_ONLINE_OPER_RSP                             = 280102;
    public static final int MSG_CHATROOM_CLOSE                              = 36;
    /**
     * User info codes use 9990 set success, 9991 set fail, 9992 image success and 9993 image fail,
     * each once.
     */
    public static final int MSG_SET_USERINFO_SUCCESS                        = 9990;
    public static final int RESULT_UPDATESIGNATURE                          = 119;
    public static final int MSG_IMMESSAGE_ARRIVED_GATELANNCHMSG             = 160622;
    /**
     * 160633 is also MSG_VOIP_DELAYED_60.
     */
    public static final int MSG_CHAT_SHUTDOWN_SHARELINK_MSG                 = 160633;

    public static final int MSG_REPORT_LINK_LOST_TYPE_11                    = 180204;
    /**
     * 160634 is also MSG_DECRYPT_CHAT_FILE_FINISHED.
     */
    public static final int MSG_VOIP_CALLED_REGISTER_SBC                    = 160634;      // voip被呼入，注册sbc
    public static final int MSG_HELP_TIMEOUT                                = 117;
    public static final int MSG_CHECK_SERVER_IPV6                           = 200107;       // 发送检测IPV6消息
    public static final int MSG_CREAT_TEEMPROUP_FAIL                        = 64;
    /**
     * 45 is also MSG_EVEN_ESHARE_PUBLISH, so an equality test cannot separate them.
     */
    public static final int MSG_MYFOCUS_POS                                 = 45;
    public static final int MSG_IM_TYPE_FILETRANS_MSG                       = 60;        // 文件传输消息
    /**
     * Dial and SMS codes use 230101 to 230112; 230109, 230110 and 230111 each carry two names, the
     * rest one.
     */
    public static final int MSG_DIAL_NATIVE_CALL                            = 230105;
    public static final int MSG_IMMESSAGE_OPEN_URL                          = 213;        // 打开消息中的url
    public static final int MSG_AUTO_DETECT_SERVER_RESULT                   = 200105;       // 普通检测自动刷新
    public static final int MSG_MODIFY_GROUP_NAME_SUCCESS                   = 69;
    public static final int MSG_IMMESSAGE_SEND                              = 212;        // 聊天界面显示消息状态


    /**
     * 55 is also MSG_COPY_FRIEND_OPERATE.
     */
    public static final int MSG_IM_TYPE_SNAP_CHAT_FILE_MSG                  = 55;
    public static final int MSG_TYPE_VOIP_NOTIFY                            = 113;
    public static final int MSG_PUBACC_MSG_TO_RECEIVE                       = 100113;
    public static final int MSG_LOGIN_SUCCESS_NOTICE                        = 3;
    /**
     * 230110 is also MSG_GROUP_SMS_DETAIL.
     */
    public static final int MSG_ADD_SMS_CONTACTS                            = 230110;   // 添加手机本地联系人
    public static final int MSG_GROUP_NEW_OWNER_NOT_IN_GROUP                = 150118;  // 群主变更时，指定的新群主不在群里
    public static final int MSG_CALL_CONNECT_RINGING                        = 220113;
    public static final int MSG_DELETE_FRIEND_OPERATE                       = 54;
    public static final int MSG_QUERY_DB_RESULT                             = 280101;
    public static final int MSG_NAMECARD_SEND                               = 218;          // 发送名片
    public static final int HTML_INTERFACE_CALL_START                       = 100703;
    public static final int MSG_CHAT_ROOM_CREATED                           = 130103;
    public static final int MSG_MODIFY_GROUP_ENABLE_ADD_MEMBER_SUCCESS      = 150114;
    /**
     * 44 is also MSG_ADDRBOOK_OTHER.
     */
    public static final int MSG_IM_TYPE_LARGE_FILE_MSG                      = 44;       // 大文件消息
    public static final int MSG_TEST_MSG_UPDATE                             = 160604;  // 测试时升级
    /**
     * Transfer and net disk codes fill 280101 to 280107 with each value used once.
     */
    public static final int MSG_TRANSFER_FILE_DOWNLOAD_RESULT               = 280107;   // 断点续传文件下载结果

    public static final int MSG_CONF_END                                    = 290101;  // 会议结束
    public static final int MSG_FILE_TRANSFER_STOP                          = 160618;
    /**
     * The group event codes 39 and 49 (member history) are each used once.
     */
    public static final int MSG_EVEN_GROUP                                  = 39;
    public static final int MSG_GET_USERIMAGE_SUCCESS                       = 9992;
    public static final int MSG_CONN_SERVER_OK_NOTICE                       = 200106;      // 连接服务器成功
    public static final int MSG_MOA_XCAP_RESULT                             = 200;
    public static final int MSG_GET_JSON_BY_KEY_RESULT                      = 150102;  // 通过key获取参数的json字符串
    public static final int MSG_CONTACTS_MSG_SETING_OFF_NODISTURB_FAIL      = 140118;
    public static final int MSG_PERSON_GET_QRCODE_RESULT                    = 150105;  // 个人二维码
    public static final int MSG_CONF_STATUS_CONNECT_FAILED                  = 290107;
    public static final int MSG_TRANSFER_FILE_RELOAD_NOTICE                 = 280106;   // 断点续传文件重新加载通知
    public static final int MSG_SEND_SAVE_RESULT_UPDATE                     = 160621;
    public static final int MSG_MODIFY_PWD_FAIL                             = 1221;
    public static final int MSG_MDM_ISNOT_INSTALL                           = 170104;
    /**
     * Person big file codes use 430 result and 431 timeout; the group pair uses 350 and 351.
     */
    public static final int MSG_EVENT_PERSON_BIG_FILE_RESULT                = 430;      // 个人大文件结果
    public static final int MSG_CHAT_IMAGE_LOAD_FINISHED                    = 160619;
    public static final int MSG_VOIP_TEST_AUTO_ACCEPT                       = 160625; // 自动应答呼入测试

    public static final int MSG_CHECK_FOLDER_ABNORMAL                       = 190401;   // 共享文件夹异常检测
    public static final int MSG_MODIFY_GROUP_ISSHOW_QR_CODE_FAILED          = 150113;
    public static final int MSG_CONF_STATUS_DISCONNECTED                    = 290108;
    public static final int MSG_MODIFY_GROUP_ISSHOW_QR_CODE_SUCCESS         = 150112;
    public static final int MSG_OWNER_DEVICE_BIND_RESULT                    = 180103;  // 企业账号登录后返回绑定结果
    /**
     * VT100 codes use 220201 not found, 220202 parse fail and 220203 SBC bind fail, each once.
     */
    public static final int MSG_VT100_NOT_FOUND                             = 220201;
    public static final int MSG_VT100_PARSE_FAIL                            = 220202;
    public static final int MSG_DELETE_PUBACC_OPERATE                       = 100102;

    /**
     * Join group results use 150106 success, 150107 failed, 150108 not allowed, 150109 sharing
     * left, 150110 beyond maximum and 150111 member join maximum, each once.
     */
    public static final int MSG_JOIN_GROUP_BEYOND_MAXINUM                   = 150110;
    public static final int MSG_GROUP_INVITED_MENBER_RESULT                 = 150101;        // 群聊设置-》群成员-》增加成员
    public static final int MSG_GET_USERIMAGE_FAIL                          = 9993;
    public static final int MSG_CONF_CMD_RSP                                = 290112;
    public static final int MSG_VIDEO_REFRESH_TIME                          = 210303;
    /**
     * 17 and 18 (group members) are the two get group codes.
     */
    public static final int MSG_GET_IM_GROUP                                = 17;
    public static final int MSG_SELF_REGISTER_SOFTPHONE_RESULT              = 220107;
    public static final int MSG_SET_CONTACT_MARK_OK                         = 92;
    public static final int MSG_VIDEOIP_VT100_BIND_SERVICE                  = 160612;  // VT100绑定成功
    public static final int MSG_SYS_ADMIN_LIST_CHANGE                       = 140201;
    public static final int MSG_VIDEOIP_VT100_REGIST_FAIL                   = 160611;  // VT100绑定上报到服务器失败
    /**
     * 2 is also MSG_NET_SWITCH, so a test for 2 matches both names.
     */
    public static final int MSG_EVEN_EDIT_STATUS                            = 2;
    /**
     * 45 is also MSG_MYFOCUS_POS.
     */
    public static final int MSG_EVEN_ESHARE_PUBLISH                         = 45;
    /**
     * Receipt codes use 214 state detail, 215 single, 216 multiple and 217 read details, each
     * once.
     */
    public static final int MSG_RECEIPT_NOTIFY_MULTIPLE                     = 216;         // 多人回执
    public static final int MSG_VIDEO_PLAY_COMPLETE                         = 210301;
    public static final int MSG_RECEIPT_NOTIFY_SINGLE                       = 215;         // 单人回执
    public static final int MSG_UPDATE_DEFIND_GROUP_INFO                    = 250113;  // 更新自定义分组信息
    public static final int MSG_CHAT_ROOM_MSG_NOTIFY                        = 130101;
    public static final int MSG_SOMEONE_CALL_ME                             = 220102;   // 有人呼我
    public static final int MSG_PLAY_AUDIO_FAILED                           = 102;
    public static final int MSG_CLICK_SHOW_APP_ITEM                         = 240103;  // 点击机要自定义App树形控件数据更新
    public static final int MSG_SHOW_TOAST_TEST                             = 160629;
    public static final int MSG_LOAD_NODEINFO_NONE                          = 47;
    public static final int MSG_CONTACTS_MSG_SETING_ON_NODISTURB_FAIL       = 140116;
    public static final int MSG_GROUP_NEW_OWNER_BEYOND_GROUP_LIMIT          = 150119;  // 群主变更时，指定的新群主管理群数量超过限制
    public static final int MSG_FILE_TRANSFER_OPENFILE                      = 160617;
    public static final int MSG_SEARCH_ADDRESS_ERROR                        = 91;
    public static final int MSG_UNABLE_CONN_SERVER_NOTICE                   = 200103;      // 重连服务器失败
    public static final int MSG_CHAT_IMAGE_LOAD_ERROR                       = 160620;
    public static final int MSG_IMSMSMESSAGE_ARRIVED                        = 230112;
    public static final int MSG_CHECK_VERSION_UPDATE_TIMEOUT                = 190101;
    public static final int MSG_VIDEO_MISS_CALL_FINISH                      = 160637;
    public static final int MSG_EVENT_PERSON_BIG_FILE_OUTTIME               = 431;
    public static final int MSG_VIDEOIP_VT100_BIND_REPORT_SERVICE           = 160615;   // vt100绑定收到结果，上报到服务器
    public static final int MSG_SELECT_NATIVE_CONTACT                       = 230103;
    /**
     * 160708 is the highest of the 1607xx emoji and chat codes, which fill 160701 to 160708 once
     * each.
     */
    public static final int MSG_CHATTING_ACTIVITY_NOTIFYDATASETCHANGED      = 160708;// 刷新聊天界面
    public static final int MSG_CONTACTS_INIT_FINISHED                      = 140114;            // 联系人初始化完成
    public static final int MSG_EVENT_GROUP_BIG_FILE_RESULT                 = 350;      // 群大文件结果
    public static final int MSG_SHOW_TOAST_SYNC                             = 160630;
    public static final int MSG_EMOJI_GROUP_LIST_RESULT                     = 160702;
    public static final int MSG_PUBACCT_INIT_FINISHED                       = 100705;

    public static final int MSG_DELAY_TO_PROMOT_VOICE                       = 220124;   //延迟提示切换声音
    public static final int MSG_CHECK_VERSION_RESULTCODE                    = 190102; // 版本检查结果
    public static final int MSG_PUBACC_MSG_SETING_OFF_NODISTURB_SUCCESS     = 140121;
    public static final int MSG_SNAP_CHAT_SETTING                           = 120103;
    public static final int MSG_UPDATE_HIS_PSTN_RECORD                      = 230102;  // 历史呼叫记录改变
    public static final int MSG_LOAD_MESSAGE_FINISHED                       = 29;        // 加载消息完成
    public static final int MSG_USER_LOGIN_OUT                              = 415;
    /**
     * 0x23A is 570 in decimal; no other constant in the class takes that value.
     */
    public static final int MSG_IM_TYPE_TEST_WORD_MSG                       = 0x23A;    // imsdk 模拟测试消息
    /**
     * 0x1fe is 510 in decimal; no other constant in the class takes that value.
     */
    public static final int MSG_IM_TYPE_GET_SYSTEM_TASK_FILE                = 0x1fe;   // 获取系统任务文件消息
    public static final int MSG_UPLOAD_PERSONLIST_OK                        = 73;
    public static final int MSG_GATED_LAUNCH_NOTICE                         = 190201;     // 灰度发布通知消息
    /**
     * 57 is also MSG_MODIFY_REMARK_FAIL.
     */
    public static final int MSG_IM_TYPE_RECEIPT_NOTIFY                      = 57;
    public static final int MSG_EVENT_VIDEOIP_RESULT                        = 160606;
    /**
     * 2 is also MSG_EVEN_EDIT_STATUS.
     */
    public static final int MSG_NET_SWITCH                                  = 2;
    public static final int MSG_UCSP_MEMBERLIST_TIMEOUT                     = 150135;  // 批量获取成员信息过期
    public static final int MSG_EMOJI_ONCLICK_EVENT                         = 160707;
    public static final int MSG_VOIP_RECORD_PERMISSION_ERROR                = 220118;   // 录音权限出现问题
    public static final int MSG_SNAP_CHAT_TIMER                             = 160406;
    public static final int MSG_SDCARD_UNAVILABLE                           = 19;
    public static final int MSG_LOAD_PERSONLIST_NULL                        = 75;
    public static final int MSG_MOA_XCAP_TIMEOUT                            = 108;
    public static final int MSG_RECEIPT_READED_NOTIFY                       = 217;         // 已读人员详情
    /**
     * 43 is also MSG_ADDRBOOK_DEPARTMENT_INFO.
     */
    public static final int MSG_IM_TYPE_LARGE_FILE_PERSON                   = 43;
    public static final int MSG_MOA_CHECK_URI_MOA                           = 201;
    public static final int MSG_DELAY_TO_DOWNLOAD_ACTION                    = 160306;       // 延时下载操作
    public static final int MSG_GROUP_MSG_SETING_ON_STAR_FAIL               = 150131;
    public static final int MSG_DELAY_TO_HIDE_PROGRESS                      = 160304;  // 延迟隐藏进度条
    /**
     * The three state change codes use 416, 417 and 418, each once.
     */
    public static final int MSGA_NOT_TO_AVA                                 = 417;
    public static final int MSG_GROUP_MSG_SETING_ON_STAR_SUCCESS            = 150130;
    public static final int MSG_EVEN_GROUP_MEMHIS                           = 49;

    /**
     * 52 is also MSG_FRIEND_SEARCH_RESULT.
     */
    public static final int MSG_IM_TYPE_RECALL_MSG                          = 52;      // 发送撤回消息
    public static final int MSG_GROUP_INVITE_MEMBER_NOT_ALLOWED             = 150116;
    public static final int MSGA_AVA_TO_NOT                                 = 416;
    public static final int MSG_CONF_REFRESH_ACCEPTED_MEMBER_LIST           = 290109;   // 更新会议接受成员列表
    public static final int MSG_JOIN_GROUP_NOT_ALLOWED                      = 150108;
    public static final int MSG_VOIP_DELAY_TO_FINISH                        = 220112;
    public static final int MSG_SEARCH_MEMBER_LIST_RESULT                   = 180106;       // 搜索成员列表结果
    public static final int MSG_WAIT_FOR_DATA_INIT                          = 190301; // 等待数据初始化
    public static final int MSG_WIFI_CONNECTED                              = 420;
    public static final int MSG_EVENT_VOIP_TEST_AUTO                        = 160624;       // 自动拨打voip测试

    /**
     * The two collection codes use 270101 toast and 270102 big picture.
     */
    public static final int COLLECTION_HAS_BIG_PIC                          = 270102;
    public static final int COLLECTION_TOAST_SHOW                           = 270101;
    public static final int CREATE_NEW_WEB_PAGE                             = 100706;
    public static final int LOAD_WEB_PAGE_FINISHED                          = 100702;
    /**
     * Web page codes use 100701 timeout, 100702 finished, 100703 interface call start, 100704 team
     * group result, 100705 init finished and 100706 new page, each once.
     */
    public static final int LOAD_WEB_PAGE_TIME_OUT_MSG_WHAT                 = 100701;
    public static final int MSGA_AVA_TO_AVA                                 = 418;
    public static final int MSG_BROADCAST_NETWORK_DISCONNECT                = 200202;
    public static final int MSG_CALLEE_CALLSTATUS_NOTICE                    = 220122;
    /**
     * Call codes 220101 to 220124 are each used once, so any of them can share a switch.
     */
    public static final int MSG_CALL_NOTICE_FOR_WAKELOCK                    = 220101;
    public static final int MSG_CHATROOM_UPDATE                             = 33;
    public static final int MSG_CLEAR_PSTN_RECORD                           = 230107;
    public static final int MSG_CLICK_SELECT_FREQUENT_CONTACTS              = 250114;
    public static final int MSG_CLICK_SELECT_LAYOUT_AGENCY                  = 250107;
    public static final int MSG_CLICK_SELECT_LAYOUT_COOPERATIVE             = 250108;
    public static final int MSG_CLICK_SELECT_LAYOUT_DEFINED_GROUP           = 250109;
    public static final int MSG_CLICK_SELECT_LAYOUT_ENTERP                  = 250111;
    public static final int MSG_CONF_LOGIN_SUCCESS                          = 290102;
    public static final int MSG_CONF_STATUS_CONNECTING                      = 290106;
    public static final int MSG_CONTACTS_MSG_SETING_OFF_NODISTURB_SUCCESS   = 140117;
    public static final int MSG_CONTACTS_MSG_SETING_ON_NODISTURB_SUCCESS    = 140115;
    public static final int MSG_COOPERATR_ADMIN_OPERATE_MEMBER              = 250116;
    public static final int MSG_CREAT_TEEMPROUP_SUCCESS                     = 63;
    /**
     * 2601017 is the lowest of the 26010xx run from 2601017 to 2601023, which has each value once.
     */
    public static final int MSG_ClEANUP_SEARCH_KEY                          = 2601017;
    public static final int MSG_DELAY_TO_HIDE_COMPLETE                      = 160305;
    public static final int MSG_DELAY_TO_RESET_FLAG                         = 220114;
    public static final int MSG_DELETE_CONTACT_MARK_FAIL                    = 97;
    /**
     * 230109 is also MSG_SMS_ARRIVED.
     */
    public static final int MSG_DIAL_HIS_PSTN_RECORD                        = 230109;
    public static final int MSG_EMOJI_GROUP_DOWNLOAD_STATUS_CHANGE          = 160701;
    public static final int MSG_EMOJI_REMOVE_RESULT                         = 160705;
    public static final int MSG_EMOJI_ZIP_DOWNLOAD_RESULT                   = 160704;
    public static final int MSG_EVENT_GROUP_BIG_FILE_OUTTIME                = 351;
    public static final int MSG_EVENT_VIDEOIP_START                         = 160607;
    public static final int MSG_EVENT_VIDEOIP_START_FAIL                    = 160614;
    public static final int MSG_EVENT_VOIP_CALL                             = 160401;
    public static final int MSG_EVENT_VOIP_RIGHT_NOTICE                     = 160402;
    public static final int MSG_EVENT_VOIP_TEST                             = 160623;
    public static final int MSG_GET_IM_GROUP_MEMBER                         = 18;
    public static final int MSG_GROUP_CHATSETTING_MEMBERS_INIT_FINISHED     = 150117;
    public static final int MSG_GROUP_INVITE_MEMBER_FAILED                  = 150129;
    public static final int MSG_GROUP_MSG_SETING_OFF_NODISTURB_FAIL         = 150126;
    public static final int MSG_GROUP_MSG_SETING_ON_NODISTURB_FAIL          = 150124;
    public static final int MSG_GROUP_MSG_SETING_ON_NODISTURB_SUCCESS       = 150123;
    public static final int MSG_GROUP_MSG_SETING_ON_STAR_GROUPLISTS         = 150134;
    public static final int MSG_GROUP_NEW_OWNER_TRANSFER_FAIL               = 150127;
    public static final int MSG_IMMESAGE_RESEND                             = 26;
    public static final int MSG_IMMESSAGE_ARRIVED                           = 21;
    /**
     * 53 and 54 are also MSG_ADD_FRIEND_OPERATE and MSG_DELETE_FRIEND_OPERATE.
     */
    public static final int MSG_IM_TYPE_SNAP_CHAT_MSG                       = 53;
    public static final int MSG_IM_TYPE_SNAP_CHAT_MSG_RECEIVE               = 54;
    /**
     * 51 is also MSG_FRIEND_SEARCH_OVER.
     */
    public static final int MSG_IM_TYPE_SYSTEM_TASK_MSG                     = 51;
    public static final int MSG_JOIN_GROUP_SHARING_LEAVED                   = 150109;
    public static final int MSG_JOIN_GROUP_SUCCESS                          = 150106;
    public static final int MSG_LANGUAGE_SETTING                            = 120101;
    public static final int MSG_LOAD_IMAGE_MSG_RESULT                       = 160302;
    public static final int MSG_LOAD_PEROSNLIST_FAIL                        = 72;
    /**
     * 0 is also the default of an int field that is never assigned, so such a field compares equal
     * to this code.
     */
    public static final int MSG_LOGIN_DECISION                              = 0;
    /**
     * 1 is also MSG_EVEN_MESSAGE.
     */
    public static final int MSG_LOGIN_SUCCESS                               = 1;
    public static final int MSG_LONG_CLICK_CHAT_ITEM                        = 104;
    public static final int MSG_MAKE_GROUP_LOGO_SUCCESS                     = 140104;
    public static final int MSG_MDM_MOA_DEVICE_STATUS                       = 170103;
    public static final int MSG_MEMBER_UNBIND_RESULT                        = 180109;
    /**
     * 58 is also MSG_ADD_FRIEND_FROM_IM_LIST; 59 is used only by the response name on the next
     * line.
     */
    public static final int MSG_MOA_RECEIVER_MMC_TYPE                       = 58;
    public static final int MSG_MOA_RESPONSE_MMC_TYPE                       = 59;
    public static final int MSG_NETDISK_DOWNLOAD_RESULT                     = 280104;
    public static final int MSG_NETDISK_UPLOAD_RESULT                       = 280103;
    public static final int MSG_NETWORK_ERROR                               = 200203;
    public static final int MSG_NOTICE_Call_LATER_AFTER_RINGING             = 220120;
    public static final int MSG_NOTIFY_UI_FRIEND_TYPE_CHANGE                = 2601022;
    public static final int MSG_NOTIFY_UI_USER_INFO_CHANGE                  = 2601021;
    public static final int MSG_OWNER_DEVICE_UNBIND_RESULT                  = 180104;
    public static final int MSG_PUBGROUP_MESSAGE                            = 62;
    public static final int MSG_QRCODE_TIMEOUT                              = 160613;
    public static final int MSG_QUERY_MY_PUBACC_FAILURE                     = 100104;
    public static final int MSG_RECALL_RESULT                               = 160404;
    public static final int MSG_RECALL_TIMEOUT_CANCEL                       = 160502;
    public static final int MSG_RECEIPT_STATE_DETAIL                        = 214;
    public static final int MSG_RECEIVE_FILE_OPERATE                        = 81;
    public static final int MSG_SELECT_USER_ADD_NOTIFY                      = 160104;   // 在选择UI中选中账户
    public static final int MSG_SET_USERINFO_FAIL                           = 9991;
    public static final int MSG_Start_Calling_ACT_TO_TOP                    = 220108;
    public static final int MSG_TYPE_NOTIFY_UI_CHANGE_DATA                  = 111;
    public static final int MSG_TYPE_VOIP_SOMEONECALLME_VT100               = 115;
    public static final int MSG_UNABLE_CONN_SERVER_DLG_NOTICE               = 200104;
    /**
     * Server detection codes use 200101 to 200107, each once.
     */
    public static final int MSG_UPDATE_NETWORK_DETECT_RESULT                = 200102;
    public static final int MSG_USER_PHONE_HIDE_OUTSIDE_CHANGED             = 250115;
    public static final int MSG_VIDEO_PLAY_ERROR                            = 210302;
    public static final int MSG_VOIP_CANCEL_CLICK_DELAY_ENABLE              = 220119;
    public static final int MSG_VOIP_REQ_SBC_FOR_SELF                       = 220116;
    public static final int MSG_VOIP_REQ_SBC_MSG_TO_CONTACT                 = 220115;
    public static final int MSG_VOIP_RESET_WATIE_INVITE_FLAG                = 220117;
    /**
     * 160627 follows the auto hangup code 160626 and the auto accept code 160625.
     */
    public static final int MSG_VOIP_TEST_AUTO_HANGUP_DELAYED_12            = 160627;
    public static final int MSG_WAIT_SOFTPHONE_TIMEROUT                     = 220105;
    /**
     * 107 is also MSG_UNKNOW_DISPLAYNAME, so a test for 107 matches both names.
     */
    public static final int NOTICE_COUNTER_NEWFRIEND_WHAT                   = 107;
}
