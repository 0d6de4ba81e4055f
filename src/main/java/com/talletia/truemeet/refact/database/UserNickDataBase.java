package com.talletia.truemeet.refact.database;

import androidx.j.f;

public abstract class UserNickDataBase extends f {

    /**
     * From version 1 to 2; existing rows get null in the new nullable icenterNickName column.
     */
    public static final androidx.j.a.a_2 MIGRATION_1_2 = new androidx.j.a.a_2(1, 2) {
        @Override
        public void migrate(androidx.k.a.b_2 database) {
            database.c("ALTER TABLE userNickName  ADD COLUMN icenterNickName TEXT");
        }
    };

    // 联系人dao
    public abstract UserNickNameDao contactDao();
}
