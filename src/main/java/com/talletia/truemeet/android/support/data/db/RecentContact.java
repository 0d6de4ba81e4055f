/*
 * Extends CommonContact with call-history details such as the login account, contact id and name,
 * start time, duration and call type, and layers its own equality on the parent's. Two records are
 * equal only when the parent's equals agrees, the classes match exactly, and contact_Id,
 * contact_Name and confcalltype are each equal or both null. hashCode mixes only the first two of
 * these into the parent's hash, so equal records still hash alike.
 */
package com.talletia.truemeet.android.support.data.db;

import com.talletia.truemeet.app.bean.CommonContact;

public class RecentContact extends CommonContact {

    public static final String ACCOUNT = "current_login_account";
    public static final String LIST_ID = "list_id";
    public static final String URI = "uri";
    public static final String COMPANY = "company";
    public static final String CALLTYPE = "calltype";
    public static final String ORIGIN = "origin";
    public static final String CONTACT_ID = "contact_id";
    public static final String CONTACT_NAME = "contact_name";
    public static final String START_TIME = "start_time";
    public static final String DURATION = "duration";

    /**
     * Every string field starts as an empty string, so the null branches in equals matter only if
     * a caller assigns null.
     */
    public String currentLoginAccount = "";
    public String contact_Id = "";
    public String contact_Name = "";
    public String start_Time = "";
    public String Duration = "";
    public String confcalltype= "";
    public int call_Type = 0;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        // Exact class check: a RecentContact never equals a plain CommonContact or a subclass
        // instance, even when the shared fields match. Account, start time, duration and call_Type
        // never take part in the comparison.
        if (getClass() != obj.getClass())
            return false;
        RecentContact other = (RecentContact) obj;
        if (contact_Id == null) {
            if (other.contact_Id != null)
                return false;
        } else if (!contact_Id.equals(other.contact_Id))
            return false;
        if (contact_Name == null) {
            if (other.contact_Name != null)
                return false;
        } else if (!contact_Name.equals(other.contact_Name))
            return false;
        if (confcalltype == null) {
            if (other.confcalltype != null)
                return false;
        } else if (!confcalltype.equals(other.confcalltype))
            return false;
        return true;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        // Example: with parent hash h, id hash a and name hash b, the result is 31*(31*h + a) + b.
        // A null id or name adds 0 at its step.
        int result = super.hashCode();
        result = prime * result + ((contact_Id == null) ? 0 : contact_Id.hashCode());
        result = prime * result + ((contact_Name == null) ? 0 : contact_Name.hashCode());
        return result;
    }


}
