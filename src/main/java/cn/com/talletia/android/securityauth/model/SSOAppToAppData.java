/*
 * Bundles five strings passed from one app to another: the target and source package names, an app
 * ID, the target's action and a check string. An instance can be built field by field or through
 * the five-argument constructor. writeToParcel flattens it, and CREATOR rebuilds it through the
 * Parcel constructor, which reads the strings in the same order.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class SSOAppToAppData implements Parcelable {
    
    public static final Parcelable.Creator<SSOAppToAppData> CREATOR = new Parcelable.Creator<SSOAppToAppData>() {
        @Override
        public SSOAppToAppData createFromParcel(Parcel source) {
            return new SSOAppToAppData(source);
        }
        
        @Override
        public SSOAppToAppData[] newArray(int size) {
            return new SSOAppToAppData[size];
        }
    };
    
    /** 目标APP包名 */
    private String targetPackageName;
    
    /** 传递参数，来源包名 */
    private String srcPackageName;
    
    /** 传递参数，本地应用ID */
    private String appId;
    
    /** 传递参数，要调用传递参数的目标APP的Action */
    private String action;

    /** 传递参数，校验串 */
    private String methodString;

    public SSOAppToAppData() {
        
    }

    /**
     * Field order here must match writeToParcel exactly: targetPackageName, srcPackageName, appId,
     * action, methodString.
     */
    public SSOAppToAppData(Parcel parcel) {
        targetPackageName = parcel.readString();
        srcPackageName = parcel.readString();
        appId = parcel.readString();
        action = parcel.readString();
        methodString = parcel.readString();
    }

    /**
     * Assigns each argument directly, with no null or format checks. Argument order matters: all
     * five parameters are strings, so a call with swapped arguments still compiles.
     */
    public SSOAppToAppData(String targetPackagename, String srcPackagename, String appId, String action,
            String methodString) {
        this.targetPackageName = targetPackagename;
        this.srcPackageName = srcPackagename;
        this.appId = appId;
        this.action = action;
        this.methodString = methodString;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public String getAction() {
        return action;
    }

    public String getAppId() {
        return appId;
    }

    public String getMethodString() {
        return methodString;
    }

    public String getSrcPackageName() {
        return srcPackageName;
    }

    public String getTargetPackageName() {
        return targetPackageName;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setMethodString(String methodString) {
        this.methodString = methodString;
    }

    public void setSrcPackageName(String srcPackageName) {
        this.srcPackageName = srcPackageName;
    }

    public void setTargetPackageName(String targetPackageName) {
        this.targetPackageName = targetPackageName;
    }
    
	@Override
	public String toString() {
		// Every field is printed as is, methodString included, and a null field appears as the
		// word null.
		return "SSOAppToAppData [targetPackageName=" + targetPackageName
				+ ", srcPackageName=" + srcPackageName + ", appId=" + appId
				+ ", action=" + action + ", methodString=" + methodString + "]";
	}

	@Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(targetPackageName);
        dest.writeString(srcPackageName);
        dest.writeString(appId);
        dest.writeString(action);
        dest.writeString(methodString);
    }
    
}
