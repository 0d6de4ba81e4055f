/*
 * Operations on stored recent contacts: upsert, delete by contact and server type, clear, and
 * per-server-type listing and lookup.
 */
package com.talletia.truemeet.refact.database;

import java.util.List;

public interface RecentContactDao {
    long insert(RecentContact recentContact);
    int delete(RecentContact recentContact);
    int deleteAll();
    List<RecentContact> getAll(int serverType);
    List<RecentContact> search(String contactId, int serverType);
}
