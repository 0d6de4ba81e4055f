/*
 * A department record with a numeric key, a name, its own uri, its parent's uri and an order
 * string, which can be passed through an Android Parcel. The Parcel constructor and writeToParcel
 * must handle the fields in the same order, and CREATOR links the two.
 */
package com.talletia.ucsp.enterpriseaddrbooksdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Department implements Parcelable {

    private int idKey;
    private String name;
    private String uri;
    private String parentDepartUri;
    private String order;

    public Department(int idKey, String name, String uri, String parentDepartUri, String order) {
        this.idKey = idKey;
        this.name = name;
        this.uri = uri;
        this.parentDepartUri = parentDepartUri;
        this.order = order;
    }

    /**
     * The reads follow exactly the write order in writeToParcel: the int key first, then name,
     * uri, parentDepartUri and order. If one sequence is reordered without the other, values land
     * in the wrong fields.
     */
    protected Department(Parcel in) {
        idKey = in.readInt();
        name = in.readString();
        uri = in.readString();
        parentDepartUri = in.readString();
        order = in.readString();
    }

    /**
     * Android uses this when unparcelling; it must stay public static and named CREATOR.
     */
    public static final Creator<Department> CREATOR = new Creator<Department>() {
        @Override
        public Department createFromParcel(Parcel in) {
            return new Department(in);
        }

        @Override
        public Department[] newArray(int size) {
            return new Department[size];
        }
    };

    public int getIdKey() {
        return idKey;
    }

    public String getName() {
        return name;
    }

    public String getUri() {
        return uri;
    }

    public String getParentDepartUri() {
        return parentDepartUri;
    }

    public String getOrder() {
        return order;
    }

    public void setIdKey(int idKey) {
        this.idKey = idKey;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public void setParentDepartUri(String parentDepartUri) {
        this.parentDepartUri = parentDepartUri;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * The no-arg constructor leaves the key at 0 and every string null until the setters fill
     * them.
     */
    public Department() {
    }

    @Override
    public int describeContents() {
        // Zero because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any field added here must also be read at the same position in the Parcel constructor.
        dest.writeInt(idKey);
        dest.writeString(name);
        dest.writeString(uri);
        dest.writeString(parentDepartUri);
        dest.writeString(order);
    }


}
