/*
 * Holds a user's identity fields as five strings and flattens them into a Parcel, which lets
 * SSOAuthResultData carry a UserInfo as a nested value. getLocalUserName chooses between ENM and
 * CNM using the value LocaleUtil.getLocaleID returns at call time, so the result can change
 * without any field changing.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.talletia.android.common.util.LocaleUtil;

/**
 * 用户信息类
 */
public class UserInfo implements Parcelable {
    
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }
        
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
    };
    
    private String UID;
    
    private String ENM;
    
    private String CNM;
    
    private String DPNM;
    
    private String PNM;
    
    public UserInfo() {
        
    }
    
    /**
     * Reads UID, ENM, CNM, DPNM, PNM in the order writeToParcel writes them. The nested
     * readParcelable in SSOAuthResultData reaches this constructor through CREATOR, so it depends
     * on this order too.
     */
    public UserInfo(Parcel parcel) {
        UID = parcel.readString();
        ENM = parcel.readString();
        CNM = parcel.readString();
        DPNM = parcel.readString();
        PNM = parcel.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getCNM() {
        return CNM;
    }

    public String getDPNM() {
        return DPNM;
    }

    public String getENM() {
        return ENM;
    }
    
    /**
     * 返回用户显示名称，根据语言自动判断显示中文全名还是英文名称
     */
    public String getLocalUserName() {
        String localId = LocaleUtil.getLocaleID();
        
        // 英文环境(1033)返回英文名，否则返回中文名
        if (LocaleUtil.LOCALE_ID_EN.equals(localId)) {
            return ENM;
        } else {
            return CNM;
        }
    }
    
    public String getPNM() {
        return PNM;
    }

    public String getUID() {
        return UID;
    }

    public void setCNM(String chineseName) {
        this.CNM = chineseName;
    }

    public void setDPNM(String displayName) {
        this.DPNM = displayName;
    }

    public void setENM(String englishName) {
        this.ENM = englishName;
    }

    public void setPNM(String personName) {
        this.PNM = personName;
    }

    public void setUID(String uid) {
        this.UID = uid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(UID);
        dest.writeString(ENM);
        dest.writeString(CNM);
        dest.writeString(DPNM);
        dest.writeString(PNM);
    }
    
}
