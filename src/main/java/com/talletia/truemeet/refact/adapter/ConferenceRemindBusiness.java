/*
 * Keeps an in-memory map from conference number to remind flag, backed by the ConferenceRemind
 * table. Construction starts a background load that fills only keys not already present, so
 * changes made before it finishes win over stored rows. The add and delete methods update the map
 * at once, then write on the io scheduler: an insert for true and a delete for false.
 * isConferenceReminded reads only the map.
 */
package com.talletia.truemeet.refact.adapter;


import io.reactivex.schedulers.Schedulers;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.refact.database.ConferenceRemind;
import com.talletia.truemeet.refact.database.ConferenceRemindDao;
import com.talletia.truemeet.refact.database.DataBaseFactory;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConferenceRemindBusiness {
    private Map<String, Boolean> remindRecord = Collections.synchronizedMap(new HashMap<>());

    public ConferenceRemindBusiness() {
        loadRemindRecord();
    }

    /**
     * Fills the map from every stored ConferenceRemind, keeping entries changed meanwhile; an empty
     * result leaves it empty.
     */
    private void loadRemindRecord() {
        Schedulers.newThread().scheduleDirect(() -> {
            List<ConferenceRemind> conferenceRemindList = DataBaseFactory.getConferenceRemindDataBase()
                    .remindDao().getAll();
            if (CollectionUtil.isNotEmpty(conferenceRemindList)) {
                // Locks the same monitor Collections.synchronizedMap uses, so each check-then-put
                // pair cannot interleave with a put from add or delete.
                synchronized (remindRecord) {
                    for (ConferenceRemind conferenceRemind : conferenceRemindList) {
                        if (!remindRecord.containsKey(conferenceRemind.getConferenceNumber())) {
                            remindRecord.put(conferenceRemind.getConferenceNumber(), conferenceRemind.isReminded());
                        }
                    }
                }
            }
        });
    }

    /**
     * Synchronized on the instance so two database writes never run at the same time.
     */
    private synchronized void updateRemindDataBase(final ConferenceRemind conferenceRemind) {
        ConferenceRemindDao dao = DataBaseFactory.getConferenceRemindDataBase().remindDao();
        if (conferenceRemind.isReminded()) {
            // Rows exist only for reminded conferences; clearing a remind deletes the row instead
            // of storing false.
            dao.insert(conferenceRemind);
        } else {
            dao.delete(conferenceRemind);
        }
    }

    public void addConferenceRemind(final String conferenceNumber) {
        remindRecord.put(conferenceNumber, true);
        Schedulers.io().scheduleDirect(() -> {
            ConferenceRemind conferenceRemind = new ConferenceRemind(conferenceNumber, true);
            updateRemindDataBase(conferenceRemind);
        });
    }

    public void deleteConferenceRemind(final String conferenceNumber) {
        remindRecord.put(conferenceNumber, false);
        Schedulers.io().scheduleDirect(() -> {
            ConferenceRemind conferenceRemind = new ConferenceRemind(conferenceNumber, false);
            updateRemindDataBase(conferenceRemind);
        });
    }

    public boolean isConferenceReminded(String conferenceNumber) {
        // A missing key reads as false; checking for null first avoids unboxing a null Boolean.
        if (remindRecord.get(conferenceNumber) == null) {
            return false;
        }
        return remindRecord.get(conferenceNumber);
    }
}
