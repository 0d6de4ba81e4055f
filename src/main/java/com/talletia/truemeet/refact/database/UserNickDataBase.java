/*
 * Room database type for user nicknames. It declares MIGRATION_1_2, which moves the schema from
 * version 1 to 2, and contactDao supplies its DAO.
 */
package com.talletia.truemeet.refact.database;

import androidx.room.RoomDatabase;

public abstract class UserNickDataBase extends RoomDatabase {

    public static final androidx.room.migration.Migration MIGRATION_1_2 = new androidx.room.migration.Migration(1, 2) {
        @Override
        public void migrate(androidx.sqlite.db.SupportSQLiteDatabase database) {
            // ADD COLUMN with no default leaves every existing row with NULL in the new
            // icenterNickName column.
            database.execSQL("ALTER TABLE userNickName  ADD COLUMN icenterNickName TEXT");
        }
    };

    // 联系人dao
    public abstract UserNickNameDao contactDao();
}
