/*
 * Keeps a table of recent contacts through the recent-contact DAO and resolves contact ids against
 * the enterprise address book. The id-based save looks the person up, converts it to a
 * CommonContact and stores a RecentContact with its id, name and the current account's server
 * type. Null inputs and failed lookups return without writing anything.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_refactor_sample.contacts.EnterpriseAddrModel;
import com.talletia.truemeet.refact.database.DataBaseFactory;
import com.talletia.truemeet.refact.database.RecentContact;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;

import java.util.List;

public class RecentContactUtil {
    private EnterpriseAddrModel mEnterpriseModel = new EnterpriseAddrModel();

    public void deleteContactFromDataBase(RecentContact contact) {
        if (contact == null) {
            return;
        }
        DataBaseFactory.getRecentContactDataBase().recentContactDao().delete(contact);
    }

    public PeopleInfo getContactDetailById(String id) {
        if (TextUtil.isEmpty(id)) {
            return null;
        }
        // The id is used as a free-text search keyword, so results can include people with other
        // ids. Only the first person whose derived contact id exactly equals the id is returned.
        List<PeopleInfo> peopleList = mEnterpriseModel.searchPeopleByKeyword(id);
        if (CollectionUtil.isNotEmpty(peopleList)) {
            for (PeopleInfo people : peopleList) {
                if (id.equals(ConferenceBeanUtil.getContactIdFromPeopleInfo(people))) {
                    return people;
                }
            }
        }
        return null;
    }

    public void saveContactToDataBase(RecentContact contact) {
        if (contact == null) {
            return;
        }
        DataBaseFactory.getRecentContactDataBase().recentContactDao().insert(contact);
    }

    /**
     * Nothing is saved if the id is empty, no person matches or the conversion returns null.
     */
    public void saveContactToDataBase(String id) {
        PeopleInfo people = getContactDetailById(id);
        if (people != null) {
            CommonContact contact = ConferenceBeanUtil.convertPeopleToContact(people);
            if (contact != null) {
                RecentContact savedContact = new RecentContact();
                savedContact.setContactId(contact.contactId);
                savedContact.setContactName(contact.contactName);
                savedContact.setServerType(UserAccountManager.getInstance().getServerType());
                saveContactToDataBase(savedContact);
            }
        }
    }
}
