/*
 * Room database type for conference reminders; remindDao hands out the DAO for its table.
 */
package com.talletia.truemeet.refact.database;

import androidx.room.RoomDatabase;

public abstract class ConferenceRemindDataBase extends RoomDatabase {
    public abstract ConferenceRemindDao remindDao();
}
