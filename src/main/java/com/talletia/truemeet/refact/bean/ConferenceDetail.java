/*
 * Serializable value object describing one conference or live session: type code, id, subject,
 * date, start and end times, duration, number, creator and password. String fields start as empty
 * strings, and their setters pass input through TextUtil.filterNull. The type predicates compare
 * conferenceType with the constants below. The time strings are built by DateFormatUtil.formatHM,
 * and plusDay adds a day marker to the range text.
 */
package com.talletia.truemeet.refact.bean;

import androidx.annotation.IntDef;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.support.util.DateFormatUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConferenceDetail implements Serializable {

    /**
     * Type codes stored in conferenceType and tested by the is… predicates.
     */
    public static final int TYPE_CONFERENCE_NOW = 3;
    public static final int TYPE_CONFERENCE_PUBLIC=35;
    public static final int TYPE__CONFERENCE_FUTURE = 4;
    public static final int TYPE_LIVE_NOW = 5;
    public static final int TYPE_LIVE_FUTURE = 6;
    /**
     * Source-retained annotation listing four of the type codes for lint checks; it is not kept at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_CONFERENCE_NOW, TYPE__CONFERENCE_FUTURE, TYPE_LIVE_NOW, TYPE_LIVE_FUTURE})
    public @interface ConferenceType {
    }

    private int conferenceType;
    private int confId;
    private String mediaType = "";
    private String subject = "";
    private String date = "";
    /**
     * Both times are passed unchanged to DateFormatUtil.formatHM; 0 is the unset default.
     */
    private long startTime = 0;
    private long endTime = 0;
    private String duration = "";
    private String conferenceNumber = "";
    private String creator = "";
    private String password = "";

    /**
     * Day offset for the end time, shown as " +N" only when greater than zero.
     */
    private int plusDay ;


    public int getConfId() {
        return confId;
    }

    public String getConferenceNumber() {
        return conferenceNumber;
    }

    public int getConferenceType() {
        return conferenceType;
    }

    public String getCreator() {
        return creator;
    }

    public String getDate() {
        return date;
    }

    public String getDuration() {
        return duration;
    }

    /**
     * Joins the formatted start with " - " and the formatted end, and leaves the end part out when
     * its formatted text is empty. For example, with start "A", end "B" and plusDay 1, the result
     * is "A - B +1"; with plusDay 0 it is "A - B".
     */
    public String getDurationTimeStr() {
        String result = DateFormatUtil.formatHM(startTime) + (TextUtil.isNotEmpty(DateFormatUtil.formatHM(endTime)) ? " - " + DateFormatUtil.formatHM(endTime) : "");
        if(plusDay>0){
          result+= " +"+plusDay;
        }
        return result;
    }

    public long getEndTime() {
        return endTime;
    }

    public String getEndTimeStr() {
        return DateFormatUtil.formatHM(endTime);
    }

    public String getMediaType() {
        return mediaType;
    }

    public String getPassword() {
        return password;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getStartTimeStr() {
        return DateFormatUtil.formatHM(startTime);
    }

    public String getSubject() {
        return subject;
    }

    public boolean isAudioConference() {
        // Exact, case-sensitive match; the literal is on the left, so a null mediaType gives false
        // rather than an exception.
        return "audio".equals(mediaType);
    }

    public boolean isConferenceFuture(){
        return conferenceType == TYPE__CONFERENCE_FUTURE;
    }

    public boolean isConferenceNow(){
        return conferenceType == TYPE_CONFERENCE_NOW;
    }

    public boolean isConferencePublic(){
        return conferenceType==TYPE_CONFERENCE_PUBLIC;
    }

    public boolean isLiveFuture() {
        return conferenceType == TYPE_LIVE_FUTURE;
    }

    public boolean isLiveNow() {
        return conferenceType == TYPE_LIVE_NOW;
    }

    public void setConfId(int confId) {
        this.confId = confId;
    }

    public void setConferenceNumber(String conferenceNumber) {
        this.conferenceNumber = TextUtil.filterNull(conferenceNumber);
    }

    public void setConferenceType(int conferenceType) {
        this.conferenceType = conferenceType;
    }

    public void setCreator(String creator) {
        this.creator = TextUtil.filterNull(creator);
    }

    public void setDate(String date) {
        this.date = TextUtil.filterNull(date);
    }

    public void setDuration(String duration) {
        this.duration = TextUtil.filterNull(duration);
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = TextUtil.filterNull(mediaType);
    }

    public void setPassword(String password) {
        this.password = TextUtil.filterNull(password);
    }

    public void setPlusDay(int plusDay) {
        this.plusDay = plusDay;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setSubject(String subject) {
        this.subject = TextUtil.filterNull(subject);
    }

    /**
     * Leaves out date and plusDay but includes the password.
     */
    @Override
    public String toString() {
        return "ConferenceDetail{" +
               "conferenceType=" + conferenceType +
               ", confId=" + confId +
               ", mediaType='" + mediaType + '\'' +
               ", subject='" + subject + '\'' +
               ", startTime=" + startTime +
               ", endTime=" + endTime +
               ", duration='" + duration + '\'' +
               ", conferenceNumber='" + conferenceNumber + '\'' +
               ", creator='" + creator + '\'' +
               ", password='" + password + '\'' +
               '}';
    }

}
