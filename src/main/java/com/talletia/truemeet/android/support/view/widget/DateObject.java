/*
 * Describes one calendar day, counted from today, as a list label. The constructor adds dayOfMonth
 * days to the current date, formats the result as yyyy.MM.dd, and compares that string with
 * TodayDate and TomorrowDate to pick a today, tomorrow or weekday label from string resources.
 * listItem joins the date and the label with a space. The year argument is stored as given, and
 * month is set only through its setter, so neither is tied to the computed date.
 */
package com.talletia.truemeet.android.support.view.widget;

import android.content.Context;

import com.talletia.truemeet.app.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateObject
{
    private String listItem;

    private int year;

    private int month;

    private String yearMonthDay;

    private String dayofWeek;

    private Context mContext;

    public DateObject(int year, int month, int dayOfMonth, Context context) throws ParseException
    {
        this.year = year;
        mContext = context;

        // 取当前时间＋今天 的 时间
        Calendar ca = Calendar.getInstance();// 得到当前日历
        // dayOfMonth is an offset in days, not a day of the month: 0 gives today, 1 tomorrow, 7 a
        // week ahead. add rolls over month and year ends, so on the last day of a month an offset
        // of 1 gives the first of the next month.
        ca.add(Calendar.DATE, dayOfMonth);
        Date date = ca.getTime();// 得到当前日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        String currentDate = sdf.format(date);

        String daysStr;

        // The comparison works because every method here formats with the same yyyy.MM.dd pattern.
        if (currentDate.equals(TodayDate()))
        {
            daysStr = this.mContext.getResources().getString(R.string.today);
        }
        else if (currentDate.equals(TomorrowDate()))
        {
            daysStr = this.mContext.getResources().getString(R.string.tomorrow);
        }
        else
        {
            // Any other offset, including a negative one, gets a weekday name, found by parsing
            // the formatted string back.
            daysStr = getDayOfWeekCN(dayForWeek(currentDate));
        }

        // For an offset of 3 this gives the date in yyyy.MM.dd, a space, then the weekday name;
        // dayofDate can later split the label back off.
        listItem = currentDate + " " + daysStr;

        setyearMonthDay(currentDate);
        setdayofWeek(daysStr);
    }

    public static String TodayDate()
    {
        Calendar ca = Calendar.getInstance();// 得到当前日历
        int currentDay = ca.get(Calendar.DATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String currentDate = sdf.format((ca.getTime()));
        return currentDate;
    }

    public static String TomorrowDate()
    {
        Calendar ca = Calendar.getInstance();// 得到当前日历
        // One day after now, formatted the same way as TodayDate, so the strings compare directly.
        ca.add(Calendar.DATE, 1);
        Date date = ca.getTime();// 得到明天的日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        String currentDate = sdf.format(date);
        return currentDate;
    }

    /**
     * Parses a yyyy.MM.dd string back into a Calendar and returns its DAY_OF_WEEK constant, from
     * SUNDAY as 1 to SATURDAY as 7. A string in another format throws ParseException, which the
     * constructor passes on to its caller.
     */
    private int dayForWeek(String pTime) throws ParseException
    {
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(pTime));
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Maps a DAY_OF_WEEK constant to its resource string; any value outside 1 to 7 returns null.
     */
    private String getDayOfWeekCN(int dow)
    {
        String dowStr = null;
        switch (dow)
        {
            case Calendar.MONDAY:
                dowStr = this.mContext.getResources().getString(R.string.Monday);
                break;
            case Calendar.TUESDAY:
                dowStr = this.mContext.getResources().getString(R.string.Tuesday);
                break;
            case Calendar.WEDNESDAY:
                dowStr = this.mContext.getResources().getString(R.string.Wednesday);
                break;
            case Calendar.THURSDAY:
                dowStr = this.mContext.getResources().getString(R.string.Thusday);
                break;
            case Calendar.FRIDAY:
                dowStr = this.mContext.getResources().getString(R.string.Friday);
                break;
            case Calendar.SATURDAY:
                dowStr = this.mContext.getResources().getString(R.string.Saturday);
                break;
            case Calendar.SUNDAY:
                dowStr = this.mContext.getResources().getString(R.string.Sunday);
                break;
        }
        return dowStr;
    }

    /**
     * Returns the text after the last space; for a listItem that is the label. With no space,
     * lastIndexOf gives -1, so index 0 returns the whole string.
     */
    public String dayofDate(String pTime)
    {
        int index = pTime.lastIndexOf(" ") + 1;
        String result = pTime.substring(index);
        return result;
    }

    public String getListItem()
    {
        return listItem;
    }

    public int getMonth()
    {
        return month;
    }

    public int getYear()
    {
        return year;
    }

    public String getdayofWeek()
    {
        return dayofWeek;
    }

    public String getyearMonthDay()
    {
        return yearMonthDay;
    }

    public void setListItem(String listItem)
    {
        this.listItem = listItem;
    }

    public void setMonth(int month)
    {
        this.month = month;
    }

    public void setYear(int year)
    {
        this.year = year;
    }

    public void setdayofWeek(String dayofWeek)
    {
        this.dayofWeek = dayofWeek;
    }

    public void setyearMonthDay(String yearMonthDay)
    {
        this.yearMonthDay = yearMonthDay;
    }

}
