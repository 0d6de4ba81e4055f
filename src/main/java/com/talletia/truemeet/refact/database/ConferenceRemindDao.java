/*
 * Operations on stored conference reminders: insert or replace, delete by number, clear, list all,
 * and look up by number.
 */
package com.talletia.truemeet.refact.database;

import java.util.List;

public interface ConferenceRemindDao {
    long insert(ConferenceRemind conferenceRemind);
    int delete(ConferenceRemind conferenceRemind);
    int deleteAll();
    List<ConferenceRemind> getAll();
    List<ConferenceRemind> search(String conferenceNumber);
}
