/*
 * Room database type for recent contacts; recentContactDao gives access to the DAO for its table.
 */
package com.talletia.truemeet.refact.database;

import androidx.room.RoomDatabase;

public abstract class RecentContactDataBase extends RoomDatabase {

    public abstract RecentContactDao recentContactDao();
}
