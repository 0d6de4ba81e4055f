/*
 * Static converters that build CommonContact objects from an enterprise directory entry, a
 * conference participant or a recent-call record, plus helpers that reduce a SIP URI to its bare
 * number. The directory converter and getContactIdFromPeopleInfo both read the configured
 * sip_server_type to choose which fields to use. A null argument yields null from the converters
 * and an empty string from the string helpers.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.text.TextUtils;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.constants.ServerConstant;
import com.talletia.truemeet.app.zz_refactor_sample.contacts.EnterpriseItemViewHolder;
import com.talletia.truemeet.refact.database.RecentContact;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

public class ConferenceBeanUtil {

    public static CommonContact convertPeopleToContact(PeopleInfo peopleInfo){
        if (peopleInfo == null){
            return null;
        }
        CommonContact convertContact = new CommonContact();

        int serverType = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("sip_server_type", 0);
        convertContact.contactId = EnterpriseItemViewHolder.getCallNumber(peopleInfo);
        // The nickname is used only on an MMC server and only when it is non-empty; otherwise the
        // full name is used.
        convertContact.contactName = !TextUtils.isEmpty(peopleInfo.nickName) && serverType == ServerConstant.MMC?
                peopleInfo.nickName : peopleInfo.fullName;
        convertContact.uri = peopleInfo.uri;
        convertContact.dataOrigin = CommonContact.ENTERPRISE_CONTACTS_TYPE;
        String companyName = "";
        // The company is the text after the first "@" in depart, e.g. "Sales@Acme" gives "Acme",
        // and "Sales@" gives "Sales" because split drops trailing empty strings; without "@" it
        // stays empty.
        if (peopleInfo.depart.contains("@")) {
            String[] departNames = peopleInfo.depart.split("@");
            if (departNames.length >= 2) {
                companyName = departNames[1];
            } else if (departNames.length == 1) {
                companyName = departNames[0];
            }
        }
        convertContact.company = companyName;
        // Only a numeric headPortrait is stored, as the integer contactPhotoUri; any other value
        // leaves that field unset.
        if (StringUtil.isNumeric(peopleInfo.headPortrait)) {
            convertContact.contactPhotoUri = Integer.valueOf(peopleInfo.headPortrait);
        }
        return convertContact;
    }

    public static CommonContact convertMemberInfoToContact(ParticipantStatusBase terminalInfo){
        if (terminalInfo == null){
            return null;
        }
        CommonContact convertContact = new CommonContact();

        convertContact.contactId = getCallNumber(terminalInfo.getTerminalNumber());
        // Falls back to the stripped terminal number when the participant has no name.
        convertContact.contactName = TextUtil.isNotEmpty(terminalInfo.getTerminalName()) ? terminalInfo.getTerminalName() : convertContact.contactId;

        return convertContact;
    }

    public static CommonContact convertRecentToCommonContact(RecentContact recentContact){
        if (recentContact == null){
            return null;
        }
        CommonContact commonContact = new CommonContact();

        commonContact.contactId = recentContact.getContactId();
        commonContact.contactName = recentContact.getContactName();

        return commonContact;
    }

    /**
     * Drops the first four characters when "sip:" occurs, then everything from the first "@", e.g.
     * "sip:1001@host" gives "1001"; a plain number passes through unchanged.
     */
    public static String getCallNumber(String callUri){
        if (callUri == null){
            return "";
        }
        String ret = callUri;

        if (!StringUtil.isEmpty(ret)){
            if (ret.contains("sip:")){
                ret = ret.substring(4,ret.length());
            }
            if (ret.contains("@")){
                ret = ret.substring(0,ret.indexOf("@"));
            }
        }

        return ret;
    }

    public static String getContactIdFromPeopleInfo(PeopleInfo peopleInfo){
        if (peopleInfo == null){
            return "";
        }
        String callUri = "";
        int serverType = ConfigXmlManager.getInstance(UCSClientApplication.getContext()).getValueByName("sip_server_type", 0);
        // MMC servers identify people by uri and others by IDNumber; the chosen value is then
        // stripped the same way as in getCallNumber.
        if (serverType == ServerConstant.MMC){
            callUri = peopleInfo.uri;
        } else {
            callUri = peopleInfo.IDNumber;
        }

        if (!StringUtil.isEmpty(callUri)) {
            if (callUri.contains("sip:")) {
                callUri = callUri.substring(4, callUri.length());
            }
            if (callUri.contains("@")) {
                callUri = callUri.substring(0, callUri.indexOf("@"));
            }
        }
        return callUri;
    }
}
