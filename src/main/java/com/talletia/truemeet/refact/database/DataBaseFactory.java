package com.talletia.truemeet.refact.database;

import androidx.j.e;

import com.talletia.truemeet.android.exlibrary.ExApplication;

/**
 * Each getter is synchronized on the class, so two threads never run a build at the same time.
 */
public class DataBaseFactory {

    /**
     * 存储了最近联系人
     */
    public static synchronized RecentContactDataBase getRecentContactDataBase() {
        return e.a(ExApplication.getContext(), RecentContactDataBase.class, "recentContact")
                .a();
    }

    /**
     * Only the user-nickname database is given a migration; the others are built with none.
     */
    public static synchronized UserNickDataBase getUserNickNameDataBase() {
        return e.a(ExApplication.getContext(), UserNickDataBase.class, "userNickName")
                .a(UserNickDataBase.MIGRATION_1_2)
                .a();
    }

    public static synchronized ConferenceRemindDataBase getConferenceRemindDataBase() {
        return e.a(ExApplication.getContext(), ConferenceRemindDataBase.class, "ConferenceRemind")
                .a();
    }

}
