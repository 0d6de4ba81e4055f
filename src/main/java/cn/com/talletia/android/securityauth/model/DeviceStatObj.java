/*
 * Holds a status result as three strings, code, msgId and msg, and flattens them into an Android
 * Parcel so the result can cross component or process boundaries. CREATOR rebuilds it through the
 * Parcel constructor.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @Description 获取状态结果实体
 */
public class DeviceStatObj implements Parcelable {
    
    public static final Parcelable.Creator<DeviceStatObj> CREATOR = new Parcelable.Creator<DeviceStatObj>() {
        @Override
        public DeviceStatObj createFromParcel(Parcel source) {
            return new DeviceStatObj(source);
        }

        @Override
        public DeviceStatObj[] newArray(int size) {
            return new DeviceStatObj[size];
        }
    };
    
    private String code, msgId, msg;

    public DeviceStatObj() {

    }

    /**
     * The read order code, msgId, msg mirrors writeToParcel, and a null field written there reads
     * back as null here.
     */
    public DeviceStatObj(Parcel parcel) {
        code = parcel.readString();
        msgId = parcel.readString();
        msg = parcel.readString();
    }

    public static Parcelable.Creator<DeviceStatObj> getCreator() {
        return CREATOR;
    }
    
    @Override
    public int describeContents() {
        return 0;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this order in step with the Parcel constructor, because strings are read back by
        // position, not by name.
        dest.writeString(code);
        dest.writeString(msgId);
        dest.writeString(msg);
    }
    
}
