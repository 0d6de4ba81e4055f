/*
 * Carries two strings, uUID and dSID, from a device-registration result so they can pass between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor share one field
 * order, which CREATOR relies on to rebuild an instance.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DeviceRegisterResultObj implements Parcelable {

    /**
     * CREATOR hands the parcel to the Parcel constructor, which must read fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<DeviceRegisterResultObj> CREATOR = new Parcelable.Creator<DeviceRegisterResultObj>() {
        @Override
        public DeviceRegisterResultObj createFromParcel(Parcel source) {
            return new DeviceRegisterResultObj(source);
        }

        @Override
        public DeviceRegisterResultObj[] newArray(int size) {
            return new DeviceRegisterResultObj[size];
        }
    };
    
    private String uUID;
    private String dSID;
    
    public DeviceRegisterResultObj() {
        
    }
    
    /**
     * Reads uUID before dSID; swapping the order here or in writeToParcel would put each value
     * into the other field.
     */
    public DeviceRegisterResultObj(Parcel parcel) {
        uUID = parcel.readString();
        dSID = parcel.readString();
    }

    public static Parcelable.Creator<DeviceRegisterResultObj> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getdSID() {
        return dSID;
    }

    public String getuUID() {
        return uUID;
    }

    public void setdSID(String deviceSid) {
        this.dSID = deviceSid;
    }

    public void setuUID(String uuid) {
        this.uUID = uuid;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uUID);
        dest.writeString(dSID);
    }
    
    
}
