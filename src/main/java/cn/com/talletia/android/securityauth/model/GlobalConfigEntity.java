/*
 * Holds one configuration entry of five strings and serialises them through Parcel so entries can
 * be passed between components. Some accessor names differ from the field names: getPort/setPort
 * use PN, getAc/setAc use AC and getAn/setAn use AN. CREATOR rebuilds an entry by reading the
 * strings back in the order writeToParcel writes them.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class GlobalConfigEntity implements Parcelable {
    
    public static final Parcelable.Creator<GlobalConfigEntity> CREATOR = new Parcelable.Creator<GlobalConfigEntity>() {
        @Override
        public GlobalConfigEntity createFromParcel(Parcel source) {
            return new GlobalConfigEntity(source);
        }
        
        @Override
        public GlobalConfigEntity[] newArray(int size) {
            return new GlobalConfigEntity[size];
        }
    };
    
    private String MC;
    
    private String SI;
    
    private String AC;
    
    private String AN;

    /** 端口号 */
    private String PN;
    
    public GlobalConfigEntity() {
        
    }
    
    /**
     * Reads MC, SI, AC, AN, PN, the same order writeToParcel uses. A new field must be added at
     * the same position in both methods.
     */
    public GlobalConfigEntity(Parcel parcel) {
        MC = parcel.readString();
        SI = parcel.readString();
        AC = parcel.readString();
        AN = parcel.readString();
        PN = parcel.readString();
    }

    public static Parcelable.Creator<GlobalConfigEntity> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getAc() {
        return AC;
    }

    public String getAn() {
        return AN;
    }

    public String getMC() {
        return MC;
    }

    public String getPort() {
        return PN;
    }

    public String getSI() {
        return SI;
    }

    public void setAc(String regionAbbreviation) {
        this.AC = regionAbbreviation;
    }

    public void setAn(String regionName) {
        this.AN = regionName;
    }

    public void setMC(String accessCode) {
        this.MC = accessCode;
    }

    /**
     * PN is stored as a string, so the port is neither checked nor converted to a number here.
     */
    public void setPort(String port) {
        this.PN = port;
    }

    public void setSI(String domain) {
        this.SI = domain;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(MC);
        dest.writeString(SI);
        dest.writeString(AC);
        dest.writeString(AN);
        dest.writeString(PN);
    }
    
    
}
