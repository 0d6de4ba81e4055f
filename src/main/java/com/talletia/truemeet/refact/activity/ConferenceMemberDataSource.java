/*
 * Fetches one conference's members from the native conference agent and turns them into
 * CommonContact items for display. getMemberList picks the native query by server kind.
 * convert2CommonContactList then maps each entry, skipping null entries and returning an empty
 * list for a null or empty result.
 */
package com.talletia.truemeet.refact.activity;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfMemberInfo;

import java.util.ArrayList;
import java.util.List;

public class ConferenceMemberDataSource {

    /**
     * 转成通用联系人类型数据
     */
    private List<CommonContact> convert2CommonContactList(List<ConfMemberInfo> members) {
        List<CommonContact> commonContacts = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(members)) {
            for (ConfMemberInfo member : members) {
                if (member != null) {
                    CommonContact model = new CommonContact();
                    // On MMC servers both id and name come from the cleaned user URI; otherwise
                    // the cleaned user id and user name are used.
                    if (UserAccountManager.getInstance().isMMCServer()){
                        model.setContactId(ConferenceManager.getCleanNumber(member.getUserUri()));
                        model.setContactName(ConferenceManager.getCleanNumber(member.getUserUri()));
                    } else{
                        model.setContactId(ConferenceManager.getCleanNumber(member.getUserID()));
                        model.setContactName(ConferenceManager.getCleanNumber(member.getUserName()));
                    }
                    commonContacts.add(model);
                }
            }
        }
        return commonContacts;
    }

    public List<CommonContact> getMemberList(ConferenceDetail conferenceDetail) {
        List<ConfMemberInfo> members;
        // MMC servers query by conference number together with confId; other servers pass confId
        // as text plus the conference type.
        if (UserAccountManager.getInstance().isMMCServer()){
            members = ConferenceAgentNative.GetMemByConfDetail(
                    conferenceDetail.getConferenceNumber(), conferenceDetail.getConfId());
        }else {
            members = ConferenceAgentNative
                    .getConfMemberInfo(String.valueOf(conferenceDetail.getConfId()), conferenceDetail.getConferenceType());
        }
        return convert2CommonContactList(members);
    }

}
