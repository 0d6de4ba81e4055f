/*
 * Builds Room database instances from the application context. Each call constructs a new instance
 * rather than returning an earlier one. Only the nickname database registers a migration,
 * MIGRATION_1_2.
 */
package com.talletia.truemeet.refact.database;

import androidx.room.Room;

import com.talletia.truemeet.android.exlibrary.ExApplication;

public class DataBaseFactory {

    /**
     * 存储了最近联系人
     */
    public static synchronized RecentContactDataBase getRecentContactDataBase() {
        return Room.databaseBuilder(ExApplication.getContext(), RecentContactDataBase.class, "recentContact")
                .build();
    }

    public static synchronized UserNickDataBase getUserNickNameDataBase() {
        return Room.databaseBuilder(ExApplication.getContext(), UserNickDataBase.class, "userNickName")
                .addMigrations(UserNickDataBase.MIGRATION_1_2)
                .build();
    }

    public static synchronized ConferenceRemindDataBase getConferenceRemindDataBase() {
        // "ConferenceRemind" here is the database file name, separate from the table of the same
        // name inside it.
        return Room.databaseBuilder(ExApplication.getContext(), ConferenceRemindDataBase.class, "ConferenceRemind")
                .build();
    }

}
