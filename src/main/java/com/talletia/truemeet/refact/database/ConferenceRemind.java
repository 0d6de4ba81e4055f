package com.talletia.truemeet.refact.database;

/**
 * One row per conference number; the number is the table's primary key and must be non-null when
 * stored.
 */
public class ConferenceRemind {
    private String conferenceNumber;

    private boolean reminded;

    public ConferenceRemind(String n, boolean r) {
        conferenceNumber = n;
        reminded = r;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public boolean isReminded() {
        return reminded;
    }

    public void setConferenceNumber(String conferenceNumber) {
        this.conferenceNumber = conferenceNumber;
    }

    public void setReminded(boolean reminded) {
        this.reminded = reminded;
    }
}
