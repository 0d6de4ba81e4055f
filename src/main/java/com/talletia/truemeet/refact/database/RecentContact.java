/*
 * Mutable recent-contact record stored under the pair of contactId and serverType. The DAO fills
 * it through the setters one column at a time.
 */
package com.talletia.truemeet.refact.database;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;

public class RecentContact {
    private String contactId = "";
    private String contactName;
    private int serverType;

    public String getContactId() {
        return contactId;
    }

    public String getContactName() {
        return contactName;
    }

    public int getServerType() {
        return serverType;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public void setContactName(String contactName) {
        // Every name passes through TextUtil.filterNull, including when the DAO copies the
        // nullable contactName column into a new object.
        this.contactName = TextUtil.filterNull(contactName);
    }

    public void setServerType(int serverType) {
        this.serverType = serverType;
    }
}
