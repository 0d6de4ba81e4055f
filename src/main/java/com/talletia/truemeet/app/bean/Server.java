/*
 * Describes one server licence entry (id, name, address and a checked flag) and passes it between
 * Android components as a Parcelable. writeToParcel writes id, licenceName, licenceAddr and then
 * bChecked wrapped in a one-element boolean array, and the Parcel constructor reads them back in
 * that same order.
 */
package com.talletia.truemeet.app.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class Server implements Parcelable {
    public int id = 0;
    public String licenceName = "";
    public String licenceAddr = "";
    public boolean bChecked = false;


    public static final Creator<Server> CREATOR = new Creator<Server>() {
        public Server createFromParcel(Parcel source) {
            return new Server(source);
        }

        public Server[] newArray(int size) {
            return new Server[size];
        }
    };

    public static final String SERVER_LICENCE_ID = "id";
    public static final String SERVER_LICENCE_NAME = "server_licence_name";
    public static final String SERVER_LICENCE_ADDR = "server_licence_addr";
    public static final String SERVER_LICENE_ISCHECKED = "server_licence_bcheck";

    public Server() {
    }

    public Server(Parcel in) {
        // Must have length 1 to match the single-element array writeToParcel stores, because
        // Parcel.readBooleanArray fills a caller-supplied array and throws when the stored length
        // differs.
        boolean[] temp = new boolean[1];
        id = in.readInt();
        licenceName = in.readString();
        licenceAddr = in.readString();
        in.readBooleanArray(temp);
        bChecked = temp[0];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "Server{" +
                "id=" + id +
                ", licenceName='" + licenceName + '\'' +
                ", licenceAddr='" + licenceAddr + '\'' +
                ", bChecked=" + bChecked +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // bChecked travels as a one-element array rather than a single value, so the reader must
        // unwrap it the same way.
        boolean[] temp = new boolean[1];
        temp[0] = bChecked;
        dest.writeInt(id);
        dest.writeString(licenceName);
        dest.writeString(licenceAddr);
        dest.writeBooleanArray(temp);
    }
}
