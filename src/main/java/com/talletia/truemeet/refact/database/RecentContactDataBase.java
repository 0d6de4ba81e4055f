package com.talletia.truemeet.refact.database;

import androidx.j.f;

/**
 * Exposes the single DAO for the recentContact table.
 */
public abstract class RecentContactDataBase extends f {

    public abstract RecentContactDao recentContactDao();
}
