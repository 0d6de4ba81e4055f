/*
 * Helpers that turn contact and participant data into display values: short names for avatar text,
 * one of sixteen avatar resources picked from a string's hash, a terminal name chosen by system
 * language, a SIP user part cut from a URI, and account strings shaped to the server type.
 * getPeopleInfoList reads the SIP server type and saved login from ConfigXmlManager and then
 * either searches the enterprise address book by URI or queries it by login name and contact URI.
 * The String overloads of setPortrait hash their argument and forward to the int overloads, which
 * apply the resource to the view and return its id.
 */
package com.talletia.truemeet.app.util;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceBeanUtil;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ContactUtil {
    /**
     * 获取简化的姓名
     * @param source 原本完整的名字
     */
    public static String getSimpleName(String source) {
        // Matches only when the whole string consists of characters in the CJK range; such names
        // keep their last two characters, any other name keeps its first two, and strings of two
        // characters or fewer come back unchanged. Example: a four-character CJK name keeps its
        // final two characters, while "Alexander" becomes "Al". A null source throws at the
        // matcher call.
        Pattern pattern = Pattern.compile("[\\u4e00-\\u9fa5]+");
        Matcher matcher = pattern.matcher(source);
        if (matcher.matches() && source.length() > 2) {
            source = source.substring(source.length() - 2, source.length());
        }
        else if(!matcher.matches() && source.length() > 2){
            source = source.substring(0, 2);
        }
        return source;
    }

    /**
     * Maps a string's hash code onto sixteen avatar resources by its remainder modulo 16, so the
     * same string always gets the same resource; null returns -1.
     */
    public static int getPortrait(String defaultHead) {
        int resId = -1;
        if (defaultHead != null) {
            int value = defaultHead.hashCode();
            // Integer.MIN_VALUE is mapped to 0 because Math.abs returns that value unchanged,
            // still negative. Example: hash 35 gives 35 % 16 = 3, the dark blue entry, and hash
            // -35 becomes 35 first and lands on the same entry.
            int m_number = (value != Integer.MIN_VALUE ? Math.abs(value) : 0) % 16;
            if (m_number == 0) {
                resId = R.mipmap.activity_phone_contact_image_avtar_blue;
            } else if (m_number == 1) {
                resId = R.mipmap.activity_phone_contact_image_avtar_blue_purple;
            } else if (m_number == 2) {
                resId = R.mipmap.activity_phone_contact_image_avtar_coffee;
            } else if (m_number == 3) {
                resId = R.mipmap.activity_phone_contact_image_avtar_dark_blue;
            } else if (m_number == 4) {
                resId = R.mipmap.activity_phone_contact_image_avtar_yellow;
            } else if (m_number == 5) {
                resId = R.mipmap.activity_phone_contact_image_avtar_dark_green;
            } else if (m_number == 6) {
                resId = R.mipmap.activity_phone_contact_image_avtar_gray_green;
            } else if (m_number == 7) {
                resId = R.mipmap.activity_phone_contact_image_avtar_gray_moon;
            } else if (m_number == 8) {
                resId = R.mipmap.activity_phone_contact_image_avtar_gray_purple;
            } else if (m_number == 9) {
                resId = R.mipmap.activity_phone_contact_image_avtar_green;
            } else if (m_number == 10) {
                resId = R.mipmap.activity_phone_contact_image_avtar_light_blue;
            } else if (m_number == 11) {
                resId = R.mipmap.activity_phone_contact_image_avtar_light_red;
            } else if (m_number == 12) {
                resId = R.mipmap.activity_phone_contact_image_avtar_orange;
            } else if (m_number == 13) {
                resId = R.mipmap.activity_phone_contact_image_avtar_purple;
            } else if (m_number == 14) {
                resId = R.mipmap.activity_phone_contact_image_avtar_red;
            } else if (m_number == 15) {
                resId = R.mipmap.activity_phone_contact_image_avtar_rose;
            }
        }
        return resId;
    }

    /**
     * Unlike getPortrait, a hash equal to Integer.MIN_VALUE is not mapped to 0 here; it returns -1
     * and leaves the view untouched, as null does.
     */
    public static int setPortrait(TextView textView, String defaultHead) {
        if(defaultHead != null) {
            int value = defaultHead.hashCode();
            if (value != Integer.MIN_VALUE)
                return setPortrait(textView, Math.abs(value));
        }
        return -1;
    }

    /**
     * Uses the same table order as getPortrait, so a name gets the same resource either way, and
     * sets it as the TextView background. number should be non-negative: a negative value gives a
     * negative remainder, reaches the final else and returns -1 without touching the view.
     * Example: 17 gives remainder 1, the blue-purple entry.
     */
    public static int setPortrait(TextView textView, int number) {
        int resId = -1;
        int m_number = number % 16;
        if (m_number == 0) {
            resId = R.mipmap.activity_phone_contact_image_avtar_blue;
        } else if (m_number == 1) {
            resId = R.mipmap.activity_phone_contact_image_avtar_blue_purple;
        } else if (m_number == 2) {
            resId = R.mipmap.activity_phone_contact_image_avtar_coffee;
        } else if (m_number == 3) {
            resId = R.mipmap.activity_phone_contact_image_avtar_dark_blue;
        }  else if (m_number == 4) {
            resId = R.mipmap.activity_phone_contact_image_avtar_yellow;
        } else if (m_number == 5) {
            resId = R.mipmap.activity_phone_contact_image_avtar_dark_green;
        } else if (m_number == 6) {
            resId = R.mipmap.activity_phone_contact_image_avtar_gray_green;
        } else if (m_number == 7) {
            resId = R.mipmap.activity_phone_contact_image_avtar_gray_moon;
        } else if (m_number == 8) {
            resId = R.mipmap.activity_phone_contact_image_avtar_gray_purple;
        } else if (m_number == 9) {
            resId = R.mipmap.activity_phone_contact_image_avtar_green;
        } else if (m_number == 10) {
            resId = R.mipmap.activity_phone_contact_image_avtar_light_blue;
        }else if (m_number == 11) {
            resId = R.mipmap.activity_phone_contact_image_avtar_light_red;
        }else if (m_number == 12) {
            resId = R.mipmap.activity_phone_contact_image_avtar_orange;
        }else if (m_number == 13) {
            resId = R.mipmap.activity_phone_contact_image_avtar_purple;
        }else if (m_number == 14) {
            resId = R.mipmap.activity_phone_contact_image_avtar_red;
        }else if (m_number == 15) {
            resId = R.mipmap.activity_phone_contact_image_avtar_rose;
        } else {
            return -1;
        }
        textView.setBackgroundResource(resId);
        return resId;
    }

    /**
     * Same hashing and Integer.MIN_VALUE rule as the TextView overload, but for an ImageView.
     */
    public static int setPortrait(ImageView imageView, String defaultHead) {
        if(defaultHead != null) {
            int value = defaultHead.hashCode();
            if (value != Integer.MIN_VALUE)
                return setPortrait(imageView, Math.abs(value));
        }
        return -1;
    }

    /**
     * Same table as the TextView overload, but the resource becomes the image content through
     * setImageResource rather than the background.
     */
    public static int setPortrait(ImageView imageView, int number) {
        int resId = -1;
        int m_number = number % 16;
        if (m_number == 0) {
            resId = R.mipmap.activity_phone_contact_image_avtar_blue;
        } else if (m_number == 1) {
            resId = R.mipmap.activity_phone_contact_image_avtar_blue_purple;
        } else if (m_number == 2) {
            resId = R.mipmap.activity_phone_contact_image_avtar_coffee;
        } else if (m_number == 3) {
            resId = R.mipmap.activity_phone_contact_image_avtar_dark_blue;
        }  else if (m_number == 4) {
            resId = R.mipmap.activity_phone_contact_image_avtar_yellow;
        } else if (m_number == 5) {
            resId = R.mipmap.activity_phone_contact_image_avtar_dark_green;
        } else if (m_number == 6) {
            resId = R.mipmap.activity_phone_contact_image_avtar_gray_green;
        } else if (m_number == 7) {
            resId = R.mipmap.activity_phone_contact_image_avtar_gray_moon;
        } else if (m_number == 8) {
            resId = R.mipmap.activity_phone_contact_image_avtar_gray_purple;
        } else if (m_number == 9) {
            resId = R.mipmap.activity_phone_contact_image_avtar_green;
        } else if (m_number == 10) {
            resId = R.mipmap.activity_phone_contact_image_avtar_light_blue;
        }else if (m_number == 11) {
            resId = R.mipmap.activity_phone_contact_image_avtar_light_red;
        }else if (m_number == 12) {
            resId = R.mipmap.activity_phone_contact_image_avtar_orange;
        }else if (m_number == 13) {
            resId = R.mipmap.activity_phone_contact_image_avtar_purple;
        }else if (m_number == 14) {
            resId = R.mipmap.activity_phone_contact_image_avtar_red;
        }else if (m_number == 15) {
            resId = R.mipmap.activity_phone_contact_image_avtar_rose;
        } else {
            return -1;
        }
        imageView.setImageResource(resId);
        return resId;
    }

    /**
     * Picks the name shown for a conference participant. A null participant gives an empty string.
     * When the system language is not "zh", a non-empty English name wins. Otherwise, or if that
     * name is empty, the terminal name is used, and the terminal number passed through
     * ConferenceBeanUtil.getCallNumber is the last fallback.
     */
    public static String getDisplayTerminalName(ParticipantStatusBase participantStatusBase) {
        if(participantStatusBase==null){
            return  "";
        }
        //非中文语言使用英文名称
        if (!"zh".equals(LanguageUtil.getSystemLanguage())) {
            if (TextUtil.isNotEmpty(participantStatusBase.getTerminalEnglishName())) {
                return participantStatusBase.getTerminalEnglishName();
            }
        }
        if(TextUtil.isNotEmpty(participantStatusBase.getTerminalName())){
            return  participantStatusBase.getTerminalName();
        }
        return  ConferenceBeanUtil.getCallNumber(participantStatusBase.getTerminalNumber());//显示的是号码
    }

    /**
     * Unlike getSimpleName, this always keeps the last two characters whatever the script, so
     * "Alexander" becomes "er". A null argument throws.
     */
    public static String getSimpleName2(String defaultname) {
        if(defaultname.length()>2){
            defaultname =defaultname.substring(defaultname.length()-2,defaultname.length()); //取后两位
        }
        return defaultname;
    }

    /**
     * Returns the text between the first "sip:" and the first "@". Null, or a string of four
     * characters or fewer, comes back as given, as does one lacking either marker. Example:
     * "sip:1001@host" gives "1001". If "@" comes before "sip:", substring throws
     * StringIndexOutOfBoundsException.
     */
    public static String getSipNumber(String uri) {
        if (uri == null||uri.length()<=4) {
            return uri;
        }
        if (uri.contains("sip:") && uri.contains("@")) {
            return uri.substring(uri.indexOf("sip:")+4, uri.indexOf("@"));
        }
        return uri;
    }

    /**
     * Looks up address-book entries for one contact and returns whatever list the native call
     * gives. The sip_server_type setting decides which lookup path is used.
     */
    public static ArrayList<PeopleInfo> getPeopleInfoList(CommonContact contactModule, Context context) {

        ArrayList<PeopleInfo> list = null;
        final String sip_server_address = ServerInfoNative.getSipServerAddress();
        final int sip_server_type =  ConfigXmlManager.getInstance(context).getValueByName("sip_server_type",0);
        String loginName = ConfigXmlManager.getInstance(context).getValueByName("truemeet_acount","");
        // Type 2 works with full SIP URIs for both login and contact. A contact with no uri gets
        // one built from its contactId and a fixed domain. The search goes to the SIP server
        // address joined with the conference-control port.
        if(sip_server_type == 2){
            if(!loginName.contains("sip:")){
                loginName = "sip:" + loginName;
            }
            String uri = contactModule.uri;
            // contactModule.uri and contactId must be non-null here, since isEmpty is called on
            // both.
            if(uri.isEmpty() && !contactModule.contactId.isEmpty()){
                uri = "sip:"+contactModule.contactId + "@ucs.com.cn";
            }

            list = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(sip_server_address +
                    ":" +
                    ServerInfoNative.getConfCtrPort(), loginName,uri);
        }else {
            // Every other type strips the login down to its user part, so "sip:1001@host" becomes
            // "1001".
            if (loginName.contains("sip:")) {
                loginName = loginName.substring(4);
            }
            if (loginName.contains("@")) {
                loginName = loginName.substring(0,loginName.indexOf('@'));
            }

            String contactUri = contactModule.uri;
            // In this path a missing uri is replaced by the bare contactId, not by a constructed
            // SIP URI.
            if(contactUri.isEmpty() && !contactModule.contactId.isEmpty()){
                contactUri = contactModule.contactId;
            }
            // Logs the resolved contact URI and login before the query so a failed lookup can be
            // traced.
            LoggerNative.info("ContactUtil  EnterpriseABAgentNative  queryAddressbookV2"+"bbb uri="+contactUri);
            LoggerNative.info("ContactUtil  EnterpriseABAgentNative  LoginName ="+loginName);
            list = EnterpriseABAgentNative.queryAddressbookV2(loginName, 1, 100, "", contactUri,3,0);
        }
        return list;
    }

    public static String getServerAccount(int type, String account){
        if (type == 2) {
            //设置账号
            if (!account.contains("sip:")) {
                account =  "sip:" + account;
            }
        } else if (type == 1) {
            //设置账号
            if (!StringUtil.isEmpty(account)) {
                if (account.contains("sip:")) {
                    // Assumes "sip:" sits at the start: "sip:1001@host" becomes "1001@host" and
                    // then "1001".
                    account = account.substring(4,account.length());
                }
                if (account.contains("@")) {
                    account = account.substring(0,account.indexOf("@"));
                }
            }
        }
        return account;
    }
}
