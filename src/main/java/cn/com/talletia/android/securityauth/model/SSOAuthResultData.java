/*
 * Holds a sign-on result (user ID, token, encrypted password, server timestamp and a nested
 * UserInfo) and flattens it into a Parcel, writing UserInfo last. isExpiring compares the
 * timestamp with the device clock, parsing it with the date format from SSOAuthConfig. Any
 * timestamp it cannot use counts as expired.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.securityauth.config.SSOAuthConfig;

import java.text.SimpleDateFormat;

/**
 * SSO获取数据 Model类
 * 
 */
public class SSOAuthResultData implements Parcelable {
    
	private static final String TAG = "SSOAuthResultData";
	
    private String userId;
    
    private UserInfo userInfo;
    
    private String token;
    
    /** 加密密码 */
    private String cryptoPassword;
    
    /** SSO接口返回的时间戳 */
    private String timestamp;
    
    public static final Parcelable.Creator<SSOAuthResultData> CREATOR = new Creator<SSOAuthResultData>() {
        @Override
        public SSOAuthResultData createFromParcel(Parcel source) {
            return new SSOAuthResultData(source);
        }
        
        @Override
        public SSOAuthResultData[] newArray(int size) {
            return new SSOAuthResultData[size];
        }
    };
    
    public SSOAuthResultData() {
        
    }
    
    /**
     * The four strings are read in writeToParcel's order, then userInfo is read with UserInfo's
     * class loader so its CREATOR can be found. A null userInfo written there reads back as null.
     */
    public SSOAuthResultData(Parcel parcel) {
        userId = parcel.readString();
        token = parcel.readString();
        cryptoPassword = parcel.readString();
        timestamp = parcel.readString();
        userInfo = parcel.readParcelable(UserInfo.class.getClassLoader());
    }
    
    @Override
    public int describeContents() {
        return 0;
    }
    
    public String getCryptoPassword() {
        return cryptoPassword;
    }
    
    public String getTimestamp() {
        return timestamp;
    }
    
    public String getToken() {
        return token;
    }
    
    public String getUserId() {
        return userId;
    }
    
    public UserInfo getUserInfo() {
        return userInfo;
    }
    
    /**
     * Returns false only when the timestamp parses to a moment at or after the current time. For a
     * timestamp 10000 ms ahead, diffMilSecs is -10000 and the result is false; one 1000 ms in the
     * past gives 1000 and true. A null, empty or unparsable timestamp also gives true.
     */
    public boolean isExpiring() {
        if (timestamp == null || timestamp.length() <= 0) {
            Log.i(TAG, "...timestamp null or length <= 0");
            return true;
        }
        // 当前时间 —— 密码有效期；解析失败时视为已过期
        boolean ret = true;
        try {
            // A new SimpleDateFormat is built on each call and uses the device's default time
            // zone. The same timestamp string can therefore give different results on devices set
            // to different zones.
            long pasaeDateMilSecs = new SimpleDateFormat(SSOAuthConfig.getAuthDataDateFormart()).parse(timestamp)
                    .getTime();
            long currentDateMilSecs = System.currentTimeMillis();
            long diffMilSecs = currentDateMilSecs - pasaeDateMilSecs;
            Log.i(TAG, "diffMilSecs: " + String.valueOf(diffMilSecs));
            if (diffMilSecs <= 0) {
                ret = false;
            }
        } catch (Exception e) {
            Log.e(TAG, "parse  Date Exception", e);
        }
        return ret;
    }
    
    public void setCryptoPassword(String cryptoPassword) {
        this.cryptoPassword = cryptoPassword;
    }
    
    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
    
    public void setToken(String token) {
        this.token = token;
    }
    
    public void setUserId(String userId) {
        this.userId = userId;
    }
    
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(token);
        dest.writeString(cryptoPassword);
        dest.writeString(timestamp);
        dest.writeParcelable(userInfo, flags);
    }
    
}
