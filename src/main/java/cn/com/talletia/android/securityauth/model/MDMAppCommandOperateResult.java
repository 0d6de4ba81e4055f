/*
 * Pairs an app package string, aPP, with an operation result string, oR, and flattens both into a
 * Parcel so the result can be passed on. CREATOR rebuilds it through the Parcel constructor.
 */
package cn.com.talletia.android.securityauth.model;

import android.os.Parcel;
import android.os.Parcelable;

public class MDMAppCommandOperateResult implements Parcelable {
    
    /**
     * Creator here is the nested Parcelable.Creator, reached through the Parcelable interface; it
     * is the same type the other models spell out in full.
     */
    public static final Parcelable.Creator<MDMAppCommandOperateResult> CREATOR = new Creator<MDMAppCommandOperateResult>() {
        @Override
        public MDMAppCommandOperateResult createFromParcel(Parcel source) {
            return new MDMAppCommandOperateResult(source);
        }

        @Override
        public MDMAppCommandOperateResult[] newArray(int size) {
            return new MDMAppCommandOperateResult[size];
        }
    };
    
    private String aPP;
    
    private String oR;
    
    public MDMAppCommandOperateResult() {
        
    }
    
    /**
     * Reads aPP then oR, matching writeToParcel. Both sides must change together, or the two
     * values swap.
     */
    public MDMAppCommandOperateResult(Parcel parcel) {
        aPP = parcel.readString();
        oR = parcel.readString();
    }
    
    public static Parcelable.Creator<MDMAppCommandOperateResult> getCreator() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getaPP() {
        return aPP;
    }

    public String getoR() {
        return oR;
    }

    public void setaPP(String appPackage) {
        this.aPP = appPackage;
    }

    public void setoR(String operateResult) {
        this.oR = operateResult;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(aPP);
        dest.writeString(oR);
    }
    
}
