/*
 * Groups a list of GlobalConfigEntity entries with a LUT string for a server configuration
 * response. Only LUT is flattened into a Parcel. CREATOR builds an instance with the default
 * constructor and sets LUT alone, so AUL comes back null after a parcel round trip.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class GlobalSvrConfigRespEntity implements Parcelable {
    @SuppressWarnings("unused")
    private final static String TAG = "GlobalSvrConfigRespEntity";
    
    private List<GlobalConfigEntity> AUL;
    
    private String LUT;
    
    @Override
    public int describeContents() {
        return 0;
    }

    public List<GlobalConfigEntity> getAUL() {
        return AUL;
    }

    public String getLUT() {
        return LUT;
    }

    /**
     * Stores the given list reference as is, so later changes to the caller's list show through
     * getAUL.
     */
    public void setAUL(List<GlobalConfigEntity> domains) {
        this.AUL = domains;
    }

    public void setLUT(String lastUpdateTime) {
        this.LUT = lastUpdateTime;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The single string written here is the only value createFromParcel reads back.
        dest.writeString(LUT);
    }

    public static final Parcelable.Creator<GlobalSvrConfigRespEntity> CREATOR =
            new Parcelable.Creator<GlobalSvrConfigRespEntity>() {
        @Override
        public GlobalSvrConfigRespEntity createFromParcel(Parcel in) {
            GlobalSvrConfigRespEntity entity = new GlobalSvrConfigRespEntity();
            entity.setLUT(in.readString());
            return entity;
        }

        @Override
        public GlobalSvrConfigRespEntity[] newArray(int size) {
            return new GlobalSvrConfigRespEntity[size];
        }
    };
}
