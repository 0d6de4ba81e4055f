package com.talletia.truemeet.refact.database;

import androidx.j.f;

/**
 * Exposes the single DAO for the ConferenceRemind table.
 */
public abstract class ConferenceRemindDataBase extends f {
    public abstract ConferenceRemindDao remindDao();
}
