/*
 * Writes meeting reminders to the system calendar provider and builds day labels for meeting
 * dates. addCalendarEvent gets a calendar id from checkAndAddCalendarAccount, which queries the
 * provider, inserts the app's local calendar if the query found none, and queries again; it then
 * inserts the event and a reminder tied to the new event's id. processDate and processDate2 parse
 * the date with splitDate and append the label from count, which compares dates as "yyyyMMdd"
 * strings against today and tomorrow. Provider errors in the public calendar methods are logged,
 * not thrown.
 */
package com.talletia.truemeet.app.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Meeting reminders in the system calendar, and the day labels (today, tomorrow, weekday) of
 * meeting dates.
 */
public class CalendarUtil {
    /**
     * Ends with ", " because each message is appended straight after it.
     */
    private static final String TAG = "CalendarUtil, ";

    /**
     * Names of the local calendar that is inserted when the provider has no calendar at all.
     */
    private static final String CALENDAR_NAME = "truemeet";
    private static final String CALENDAR_ACCOUNT_NAME = "TrueMeet";
    private static final String CALENDAR_DISPLAY_NAME = "TrueMeet";

    /**
     * Adds an event at reminderTime with an alarm previousDate days and previousMinutes minutes
     * before it. A calendar of the app's own local account is created when there is none.
     */
    public static void addCalendarEvent(Context context, String title, String description, long reminderTime,
                                        int previousDate, int previousMinutes) {
        try {
            // Negative only when no calendar can be found even after inserting the app's own.
            long calendarId = checkAndAddCalendarAccount(context);
            if (calendarId < 0) {
                LoggerNative.info(TAG + "addCalendarEvent, no calendar account");
                return;
            }
            ContentValues event = new ContentValues();
            event.put(CalendarContract.Events.TITLE, title);
            event.put(CalendarContract.Events.DESCRIPTION, description);
            event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
            // Start and end are the same instant, so the event has no length; both are epoch
            // milliseconds.
            event.put(CalendarContract.Events.DTSTART, reminderTime);
            event.put(CalendarContract.Events.DTEND, reminderTime);
            event.put(CalendarContract.Events.HAS_ALARM, 1);
            // The provider requires a time zone for events that are not all-day.
            event.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
            Uri eventUri = context.getContentResolver().insert(CalendarContract.Events.CONTENT_URI, event);
            if (eventUri == null) {
                LoggerNative.info(TAG + "addCalendarEvent, insert event failed");
                return;
            }
            ContentValues reminder = new ContentValues();
            // The inserted event's URI ends in its row id, e.g. ".../events/123" gives 123.
            reminder.put(CalendarContract.Reminders.EVENT_ID, Long.parseLong(eventUri.getLastPathSegment()));
            // Reminder minutes before the start: previousDate 1 and previousMinutes 15 give 1 *
            // 1440 + 15 = 1455.
            reminder.put(CalendarContract.Reminders.MINUTES, previousDate * 24 * 60 + previousMinutes);
            reminder.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
            if (context.getContentResolver().insert(CalendarContract.Reminders.CONTENT_URI, reminder) == null) {
                LoggerNative.info(TAG + "addCalendarEvent, insert reminder failed");
            }
        } catch (Exception e) {
            // e.g. SecurityException while the calendar permission is not granted
            LoggerNative.info(TAG + "addCalendarEvent error: " + e);
        }
    }

    /**
     * Deletes every event with this title.
     */
    public static void deleteCalendarEvent(Context context, String title) {
        try {
            // Matches the exact title in every calendar, not only the app's; the title is bound as
            // an argument, so quotes in it need no escaping.
            int rows = context.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,
                    CalendarContract.Events.TITLE + " = ?", new String[]{title});
            LoggerNative.info(TAG + "deleteCalendarEvent, rows = " + rows);
        } catch (Exception e) {
            LoggerNative.info(TAG + "deleteCalendarEvent error: " + e);
        }
    }

    /**
     * "yyyy-MM-dd" → "yyyy.MM.dd" followed by its day label, e.g. "2024.07.04 Today".
     */
    public static String processDate(String date) {
        int[] ymd = splitDate(date);
        if (ymd == null) {
            // Text that is not a "yyyy-MM-dd" date is returned unchanged.
            return date;
        }
        // Only the separators change, so "2024-7-4" stays unpadded as "2024.7.4"; the untrimmed
        // input is used here, although splitDate trims it.
        return date.replace("-", ".") + " " + count(ymd[0], ymd[1], ymd[2]);
    }

    /**
     * "yyyy-MM-dd" → "MM/dd" followed by its day label, the section header of the meeting list.
     */
    public static String processDate2(String date) {
        int[] ymd = splitDate(date);
        if (ymd == null) {
            return date;
        }
        // %02d pads month and day: "2024-7-4" gives "07/04" plus two spaces before the label.
        return String.format(Locale.getDefault(), "%02d/%02d  ", ymd[1], ymd[2]) + count(ymd[0], ymd[1], ymd[2]);
    }

    /**
     * The label of a date (month 1 to 12): today, tomorrow, or its weekday.
     */
    public static String count(int year, int month, int day) {
        Calendar target = Calendar.getInstance();
        // clear() zeroes the time fields, so the target is midnight; the month is shifted because
        // Calendar counts months from 0.
        target.clear();
        target.set(year, month - 1, day);
        Calendar today = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.getDefault());
        // Comparing formatted day strings ignores the time of day in today.
        String targetStr = sdf.format(target.getTime());
        if (targetStr.equals(sdf.format(today.getTime()))) {
            return getString(R.string.today);
        }
        // add() carries over month and year ends, e.g. 31 December becomes 1 January.
        today.add(Calendar.DATE, 1);
        if (targetStr.equals(sdf.format(today.getTime()))) {
            return getString(R.string.tomorrow);
        }
        switch (target.get(Calendar.DAY_OF_WEEK)) {
            case Calendar.MONDAY:
                return getString(R.string.Monday);
            case Calendar.TUESDAY:
                return getString(R.string.Tuesday);
            case Calendar.WEDNESDAY:
                return getString(R.string.Wednesday);
            case Calendar.THURSDAY:
                return getString(R.string.Thusday);
            case Calendar.FRIDAY:
                return getString(R.string.Friday);
            case Calendar.SATURDAY:
                return getString(R.string.Saturday);
            // Only SUNDAY is left for this branch.
            default:
                return getString(R.string.Sunday);
        }
    }

    private static String getString(int resId) {
        return UCSClientApplication.getContext().getString(resId);
    }

    /**
     * "yyyy-MM-dd" → {year, month, day}; null when the text is not such a date.
     */
    private static int[] splitDate(String date) {
        if (date == null) {
            return null;
        }
        String[] parts = date.trim().split("-");
        if (parts.length != 3) {
            return null;
        }
        try {
            // "2024-07-04" gives {2024, 7, 4}; any non-digit part throws and yields null. Ranges
            // are not checked, so month 13 passes and Calendar rolls it into the next year.
            return new int[]{Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2])};
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * The id of the first calendar, after adding the app's local calendar when there is none;
     * -1 when none can be had.
     */
    private static long checkAndAddCalendarAccount(Context context) {
        // The provider's first calendar of any account, not necessarily the app's own.
        long calendarId = queryCalendarId(context);
        if (calendarId >= 0) {
            return calendarId;
        }
        // The insert result is not checked; the second query decides the outcome.
        addCalendarAccount(context);
        return queryCalendarId(context);
    }

    private static long queryCalendarId(Context context) {
        // try-with-resources closes the cursor and skips a null one; a SecurityException from the
        // query reaches the caller.
        try (Cursor cursor = context.getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                new String[]{CalendarContract.Calendars._ID}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getLong(0);
            }
        }
        return -1;
    }

    private static void addCalendarAccount(Context context) {
        ContentValues values = new ContentValues();
        values.put(CalendarContract.Calendars.NAME, CALENDAR_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, CALENDAR_DISPLAY_NAME);
        values.put(CalendarContract.Calendars.VISIBLE, 1);
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, 0xFF3F7FEF);
        // Owner access lets the app write events into this calendar.
        values.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());
        values.put(CalendarContract.Calendars.OWNER_ACCOUNT, CALENDAR_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);
        // Local calendars are added as a sync adapter.
        Uri uri = CalendarContract.Calendars.CONTENT_URI.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, CALENDAR_ACCOUNT_NAME)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL)
                .build();
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(uri, values);
    }
}
