/*
 * Mutable record pairing a conference number with a reminded flag. The DAO writes the number into
 * the key column and the flag as 1 or 0, and rebuilds instances through the two-argument
 * constructor.
 */
package com.talletia.truemeet.refact.database;

public class ConferenceRemind {
    private String conferenceNumber;

    private boolean reminded;

    public ConferenceRemind(String conferenceNumber, boolean reminded) {
        this.conferenceNumber = conferenceNumber;
        this.reminded = reminded;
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
