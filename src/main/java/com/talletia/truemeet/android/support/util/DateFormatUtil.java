/*
 * Converts between epoch milliseconds, Date objects and date-time strings in a few fixed shapes,
 * mostly "yyyy.MM.dd HH:mm:ss", and turns them into display labels such as weekday numbers,
 * today/tomorrow, next-hour slots and "start - end" time ranges. Nearly all methods are static,
 * build a new SimpleDateFormat on each call and use the device's default time zone. The instance
 * methods go through the singleton returned by getInstance, which shares four preset formatters.
 * Several static methods chain together: fomatDate falls back to FormatWeekDate, which relies on
 * dayForWeek and isSameDate, and compare_date compares against getAfterServenDayTime. Some results
 * come from app string resources read through the UCSClientApplication context, so those calls
 * need that context to be available.
 */
package com.talletia.truemeet.android.support.util;

import android.text.format.Time;
import android.util.Log;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class DateFormatUtil {
    /**
     * Preset formatters owned by the singleton and shared by every caller of its instance methods;
     * SimpleDateFormat keeps mutable parsing state, so these must not be used from several threads
     * at once.
     */
    public SimpleDateFormat commonSpf = new SimpleDateFormat("MM.dd HH:mm:ss");
    public SimpleDateFormat fullSpf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    public SimpleDateFormat dateSpf = new SimpleDateFormat("yy/MM/dd");
    public SimpleDateFormat Spf_nos = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Holder class: instance is created when the holder is first loaded, which happens on the
     * first getInstance call.
     */
    private static class single {
        private static DateFormatUtil instance = new DateFormatUtil();
    }

    public static DateFormatUtil getInstance() {
        return single.instance;
    }

    /* 取得日期 */
    public static String FormatWeekDate(String riqi) {
        // Returns the dayForWeek number (Monday 1 through Sunday 7) when riqi, in "yyyy.MM.dd",
        // falls in the current week as isSameDate judges it; otherwise it turns the dots into
        // slashes and drops the first two characters, so "yyyy.MM.dd" becomes "yy/MM/dd". If riqi
        // cannot be parsed, dayForWeek throws, shijian stays null and isSameDate reports true, so
        // null is returned.
        String shijian = null;
        try {
            shijian = String.valueOf(dayForWeek(riqi));
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean isToday = isSameDate(TodayDate(), riqi);
        if (isToday) {
            return shijian;
        } else {
            return riqi.replace(".", "/").substring(2);
        }
    }

    /**
     * Today as "yyyy.MM.dd", the exact string shape that fomatDate and FormatWeekDate compare
     * against.
     */
    private static String TodayDate() {

        Calendar c = Calendar.getInstance();
        c.get(Calendar.DAY_OF_MONTH);
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        String days = format.format(c.getTime());
        return days;
    }

    public static String TodayWeekDate() {
        Calendar cal = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), and each number is replaced by a
        // single Chinese character label; any other value would be returned as its digits.
        String mWay = String.valueOf(cal.get(Calendar.DAY_OF_WEEK));
        Log.i("tuv", "mWay =" + mWay);
        if ("1".equals(mWay)) {
            mWay = "天";
        } else if ("2".equals(mWay)) {
            mWay = "一";
        } else if ("3".equals(mWay)) {
            mWay = "二";
        } else if ("4".equals(mWay)) {
            mWay = "三";
        } else if ("5".equals(mWay)) {
            mWay = "四";
        } else if ("6".equals(mWay)) {
            mWay = "五";
        } else if ("7".equals(mWay)) {
            mWay = "六";
        }

        return mWay;
    }

    public static long changeDateToLong(String time) {
        // Parses "yyyy.MM.dd HH:mm:ss" in the default time zone to epoch milliseconds; on a parse
        // failure the stack trace is printed and 0 is returned.
        Date date = null;
        long temptime = 0;
        try {
            date = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss").parse(time);
            temptime = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return temptime;
    }

    public static boolean compare_date(String date) {

        // True only when date lies strictly after the moment seven calendar days from now,
        // compared to the second because both strings use the same pattern; any parse failure
        // returns false.
        try {
            SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");

            Date d1 = df.parse(date);
            Date d2 = df.parse(DateFormatUtil.getAfterServenDayTime());

            long diff = d1.getTime() - d2.getTime();

            return (diff > 0 ? true : false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static int dayForWeek(String riqi) throws ParseException {
        // Converts Calendar's Sunday-first numbering to Monday-first: Sunday (1) becomes 7 and
        // every other day drops by one, so Monday (2) becomes 1. A ParseException goes to the
        // caller.
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        Calendar c = Calendar.getInstance();
        c.setTime(format.parse(riqi));
        int dayForWeek = 0;
        if (c.get(Calendar.DAY_OF_WEEK) == 1) {
            dayForWeek = 7;
        } else {
            dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;
        }
        return dayForWeek;
    }

    private static String tomorrowDate() {
        // Calendar.DATE addition rolls over month and year ends, so the result is always the next
        // calendar day as "yyyy.MM.dd".
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, 1);// 日期加1天
        SimpleDateFormat format = new SimpleDateFormat("yyyy.MM.dd");
        return format.format(c.getTime());
    }

    /**
     * 将riqi[yyyy.mm.dd]转为"today","tomorrow","yy/mm/dd"
     **/
    public static String fomatDate(String riqi) {
        String today = "today";
        String tomorrow = "tomorrow";

        // Tomorrow is checked before today, and both checks are exact string matches, so riqi must
        // be zero-padded "yyyy.MM.dd" to match either one.
        if (riqi.equals(tomorrowDate())) {
            return tomorrow.toString();
        } else if (riqi.equals(TodayDate())) {
            return today.toString();
        } else {
            return FormatWeekDate(riqi);
        }
    }

    public static String fomatDuration(String str) {
        // Turns a count of seconds into "HH:mm" and drops leftover seconds: "3725" gives hour 1
        // and minute 2, so "01:02". Hours of 100 or more print with three digits, and non-numeric
        // input makes Integer.valueOf throw.
        StringBuffer str_Time = new StringBuffer();
        int allSeconds = Integer.valueOf(str);
        int hour = allSeconds / 3600;
        int minute = (allSeconds / 60) % 60;
        String hour_str;
        String minute_str;
        if (hour == 0) {
            hour_str = "00";
        } else if (hour < 10) {
            hour_str = "0" + String.valueOf(hour);
        } else {
            hour_str = String.valueOf(hour);
        }

        if (minute == 0) {
            minute_str = "00";
        } else if (minute < 10) {
            minute_str = "0" + String.valueOf(minute);
        } else {
            minute_str = String.valueOf(minute);
        }
        str_Time.append(hour_str).append(":").append(minute_str);
        return str_Time.toString().trim();
    }

    public static String format(Date date, String pattern) {
        // A null date gives an empty string; the pattern is compiled on every call.
        return date != null ? new SimpleDateFormat(pattern).format(date) : "";
    }

    public static String formatComplete(long time) {
        // This and the next three formatters render epoch milliseconds in the default time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(new Date(time));
    }

    public static String formatHM(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(new Date(time));
    }

    public static String formatMD(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("MM-dd");
        return sdf.format(new Date(time));
    }

    public static String formatYMD(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(new Date(time));
    }

    public static Date stringToDate(String lastTime) {
        // The ParsePosition overload returns null on a mismatch instead of throwing.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        ParsePosition position = new ParsePosition(0);
        Date currentTime_2 = sdf.parse(lastTime, position);
        return currentTime_2;
    }

    public static String formatDate(String time) {
        long nowL = 0;
        try {
            // time is epoch milliseconds as text. Each call reloads the display pattern from
            // resources into SystemUtil.DATE_PATTERN. The slicing below assumes that pattern
            // separates date and time with a space, starts with a four-character year, and ends
            // with three characters that length - 3 cuts off.
            nowL = Long.valueOf(time).longValue();
            SystemUtil.DATE_PATTERN = UCSClientApplication.getContext().getString(R.string.date_pattern);
            SimpleDateFormat sdf = new SimpleDateFormat(SystemUtil.DATE_PATTERN);
            String msgTime = sdf.format(new Date(nowL));
            String msgDate = msgTime.split(" ")[0];
            // 今天
            long nowTime = System.currentTimeMillis();
            Log.e("date", "msgTime-" + msgTime);
            String nowDate = sdf.format(new Date(nowTime));
            nowDate = nowDate.split(" ")[0];
            Log.d("date", "nowDate-" + nowDate);
            // 昨天
            long yestodayTime = nowTime - 1000 * 60 * 60 * 24;
            String yestodayDate = sdf.format(new Date(yestodayTime));
            yestodayDate = yestodayDate.split(" ")[0];
            Log.d("date", "yestDate-" + yestodayDate);
            // 是否为今年
            String msgYear = msgTime.substring(0, 4);
            // 根据拿到的时间来和当前时间比较，比较是否为今年、今天、昨天
            if (nowDate.equals(msgDate)) {
                // 今天判断的是字符串，"2017-09-01 16:12" >> "16:12"
                time = msgTime.split(" ")[1].substring(0, 5);
            } else if (yestodayDate.equals(msgDate)) {
                // 昨天
                SystemUtil.YESTODAY = UCSClientApplication.getContext().getString(R.string.yestoday);
                // The localized yesterday label is loaded into SystemUtil.YESTODAY and joined
                // directly to the message's HH:mm.
                time = SystemUtil.YESTODAY + msgTime.split(" ")[1].substring(0, 5);
            } else if (msgYear.equals(nowDate.substring(0, 4))) {
                // 不是今天和昨天、但是是今年
                time = msgTime.substring(5, msgTime.length() - 3);
            } else {
                // 不是今年，是几年前的
                time = msgTime.substring(0, msgTime.length() - 3);
            }
            // In the same year the first five characters (year plus separator) are dropped; in
            // older years the year is kept; both cases lose the last three characters. Any
            // exception, including non-numeric input, is logged and "" is returned.
            return time;
        } catch (Exception e) {
            Log.e("formatDate", e.getMessage());
        }
        return "";
    }

    public static String formatDateYearString(String th) {
        // Dots become dashes, e.g. "yyyy.MM.dd" to "yyyy-MM-dd".
        String str = th.replace('.', '-');
        return str;
    }

    public static String formatDateYearStr(String th) {
        // Dashes become dots, the reverse of formatDateYearString.
        String str = th.replace('-', '.');
        return str;
    }

    /**
     * [yyyy.mm.dd hh:mm] >> [mm月dd日 hh:mm]
     **/
    public static String formatDateString(String time) {
        // Drops everything up to and including the first dot (the year), then needs a space
        // between date and time; without one, str[1] throws ArrayIndexOutOfBoundsException. The
        // remaining dot is replaced by SystemUtil.MONTH_FORMAT, and SystemUtil.DAY_FORMAT is
        // appended.
        time = time.substring(time.indexOf(".") + 1);
        String[] str = time.split(" ");
        return str[0].replace(".", SystemUtil.MONTH_FORMAT) + SystemUtil.DAY_FORMAT + " " + str[1];
    }

    /**
     * 将日期[yyyy-mm-dd]和时间[hh:mm]拼接成[yyyy.mm.dd hh:mm:ss]
     **/
    public static String formatDateAndTime(String date, String time) {
        // Anything after a space in date is discarded first, so a full date-time string is
        // accepted too; a time of "09:30" ends as "09:30:00".
        date = date.split(" ")[0].replace('-', '.');
        time = date + " " + time + ":00";
        return time;
    }

    public Long getCompleteTimeLong() {
        return System.currentTimeMillis();
    }

    /**
     *
     * 时间格式化 eg.getStandardTime("2015.8.25 16:00:3", "-") return
     * 2015-08-25 16:00:03
     *
     * @param strTime
     * @param split
     *            分 隔符
     */
    public String getStandardTime(String strTime, String split) {
        // Each field is zero-padded through unitFormat. If the string does not split into exactly
        // two parts at spaces, or a part lacks three components, those fields stay empty and only
        // the separators remain; a non-numeric component makes Integer.parseInt throw.
        if (StringUtil.isEmpty(strTime))
            return "";

        String year = "";
        String month = "";
        String day = "";
        String hour = "";
        String minute = "";
        String second = "";

        String[] temp = strTime.split(" ");
        if (temp.length == 2) {
            String[] temp2 = temp[0].split("\\.");
            if (temp2.length == 3) {
                year = temp2[0];
                month = unitFormat(Integer.parseInt(temp2[1]));
                day = unitFormat(Integer.parseInt(temp2[2]));
            }
            String[] temp3 = temp[1].split(":");
            if (temp3.length == 3) {
                hour = unitFormat(Integer.parseInt(temp3[0]));
                minute = unitFormat(Integer.parseInt(temp3[1]));
                second = unitFormat(Integer.parseInt(temp3[2]));
            }
        }

        String formatTime = year + split + month + split + day + " " + hour + ":" + minute + ":" + second;
        return formatTime;
    }

    public String formatDateCommon(Long time) {
        // SimpleDateFormat.format accepts a Long as epoch milliseconds; commonSpf leaves out the
        // year, while fullSpf in formatDateComplete includes it.
        return commonSpf.format(time);
    }

    public String formatDateComplete(Long time) {
        return fullSpf.format(time);
    }

    public static String unitFormat(int i) {
        String retStr = null;
        // Only 0 through 9 are padded: 7 gives "07", while -3 and 42 come back unchanged as "-3"
        // and "42".
        if (i >= 0 && i < 10) {
            retStr = "0" + Integer.toString(i);
        } else {
            retStr = "" + i;
        }
        return retStr;
    }

    public Date parse(String str, String patternStr) {
        // Returns null for empty input or when parsing with the caller's pattern fails.
        if (StringUtil.isEmpty(str))
            return null;

        SimpleDateFormat sdf = new SimpleDateFormat(patternStr);
        try {
            return sdf.parse(str);
        } catch (Exception e1) {
            e1.printStackTrace();
        }

        return null;
    }

    public static boolean isCurrentInTimeScope(int beginHour, int beginMinute, int endHour, int endMinute) {
        // Start and end are built on today's date and keep the current seconds, so they differ
        // from now only in hour and minute.
        boolean result = false;
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        startTime.set(currentTimeMillis);

        startTime.hour = beginHour;
        startTime.minute = beginMinute;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = endMinute;

        // When start is not before end, the range is taken to cross midnight. For 22:00-08:00,
        // start moves back to yesterday 22:00, and now counts if it lies between that and today
        // 08:00, or at or after today 22:00. Equal start and end also take this branch and cover
        // the whole day.
        if (!startTime.before(endTime)) {
            // 跨天的特殊情况(比如22:00-8:00)
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime);
            Time startTimeInThisDay = new Time();
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            // 普通情况(比如 9:00-14:00)
            result = !now.before(startTime) && !now.after(endTime);
        }
        return result;
    }

    /**
     * 比较当前日期与服务器日期是否同一周
     **/
    public static boolean isSameDate(String date_str, String riqi) {
        // Compares Calendar week numbers, not days. If either string fails to parse, both
        // calendars keep the current time and the result is true.
        boolean flag = false;
        SimpleDateFormat df = new SimpleDateFormat("yyyy.MM.dd");
        Date d1 = null;
        Date d2 = null;
        try {
            d1 = df.parse(date_str);
            d2 = df.parse(riqi);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        if (d1 != null && d2 != null) {
            cal1.setTime(d1);
            cal2.setTime(d2);
        }
        int month_day = cal2.get(Calendar.MONTH);
        int month_day_1 = cal1.get(Calendar.MONTH);

        // Dates in different years match only when the years differ by one and the earlier date is
        // in December, where Calendar can number the last days as week 1 of the following year.
        int subYear = cal1.get(Calendar.YEAR) - cal2.get(Calendar.YEAR);
        if (subYear == 0) // 同一年
        {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                flag = true;
            }
        } else if (subYear == 1 && month_day == 11) // 服务器时间比当前时间上一年
        {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                flag = true;
            }
        } else if (subYear == -1 && month_day_1 == 11) // 当前时间比服务器上一年
        {
            if (cal1.get(Calendar.WEEK_OF_YEAR) == cal2.get(Calendar.WEEK_OF_YEAR)) {
                flag = true;
            }
        }

        return flag;
    }

    public static String getRiqiDateString(String time) {
        String nameDate = "";
        // Formats epoch milliseconds with the resource pattern stored into
        // SystemUtil.DATE_PATTERN; unlike formatDate, non-numeric input throws
        // NumberFormatException to the caller.
        long nowL = Long.valueOf(time).longValue();
        SystemUtil.DATE_PATTERN = UCSClientApplication.getContext().getString(R.string.date_pattern);
        SimpleDateFormat sdf = new SimpleDateFormat(SystemUtil.DATE_PATTERN);
        String msgTime = sdf.format(new Date(nowL));
        nameDate = msgTime;
        return nameDate;
    }

    /**
     * 得到指定日期是星期几
     **/
    public static String stringGetWeek(String date) {
        // Returns the resource weekday name for a "yyyy-MM-dd" date, or "" if parsing fails.
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = null;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        String str = "";
        try {
            c.setTime(sdf.parse(date));

            // 一个数字代表的意思 (1--7 = 星期天--星期六)
            switch (c.get(Calendar.DAY_OF_WEEK)) {
                case Calendar.SUNDAY:
                    str = UCSClientApplication.getContext().getString(R.string.Sunday);
                    break;
                case Calendar.MONDAY:
                    str = UCSClientApplication.getContext().getString(R.string.Monday);
                    break;
                case Calendar.TUESDAY:
                    str = UCSClientApplication.getContext().getString(R.string.Tuesday);
                    break;
                case Calendar.WEDNESDAY:
                    str = UCSClientApplication.getContext().getString(R.string.Wednesday);
                    break;
                case Calendar.THURSDAY:
                    str = UCSClientApplication.getContext().getString(R.string.Thusday);
                    break;
                case Calendar.FRIDAY:
                    str = UCSClientApplication.getContext().getString(R.string.Friday);
                    break;
                case Calendar.SATURDAY:
                    str = UCSClientApplication.getContext().getString(R.string.Saturday);
                    break;
                default:
                    break;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    public static String formatUTCTime(final String src) {
        // Parses src as local time and formats it in UTC; setTimeZone comes after parse so that
        // parsing still uses the default zone. After a parse failure the zone is never changed, so
        // the current time is returned in local time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String result = "";
        Date date = new Date(); //当前时间
        try {
            date = sdf.parse(src);
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        } catch (ParseException e) {
            e.printStackTrace();
            Log.i("DateFormatUtil", "formatUTCTime error = " + e.getMessage());
        }
        result = sdf.format(date);
        return result;
    }

    public static String formatLocalTime(final String src) {
        // The reverse of formatUTCTime: it parses as UTC and formats in the device zone. After a
        // parse failure the formatter stays on UTC, so the current time is returned in UTC.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        //获取系统当前时区
        String mLocalZoneId = Calendar.getInstance().getTimeZone().getID();
        Log.i("DateFormatUtil", "mLocalZoneId = " + mLocalZoneId);
        //UTC时区
        TimeZone mUTCZone = TimeZone.getTimeZone("UTC");
        //本地时区
        TimeZone mLocalZone = TimeZone.getTimeZone(mLocalZoneId);
        Date date=new Date();
        try {
            sdf.setTimeZone(mUTCZone);
            date = sdf.parse(src);
            sdf.setTimeZone(mLocalZone);
        }
        catch (ParseException e) {
            e.printStackTrace();
            Log.i("DateFormatUtil", "formatLocalTime error = " + e.getMessage());
        }
        return sdf.format(date);
    }

    public static String getDateFormat() {
        // DateFormat.parse(String) stops after the date fields and ignores the trailing time, so
        // formatting the result again yields today as "yyyy.MM.dd".
        String dateStr = getSystemCompleteTime();
        SimpleDateFormat sdi = new SimpleDateFormat("yyyy.MM.dd");
        String dateString = "";
        try {
            Date currentTime = sdi.parse(dateStr);
            dateString = sdi.format(currentTime);
            Log.i("date ", "getdateformat" + dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateString;
    }

    public static String getTimeFormat() {
        String returnTime = "";
        // Returns the next whole hour as "HH:00", e.g. 09:41 gives "10:00"; during hour 23 the
        // result is "Now" rather than "24:00".
        String dateStr = getSystemCompleteTime();
        SimpleDateFormat sdi = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        try {
            Date currentTime = sdi.parse(dateStr);
            int hour = currentTime.getHours();
            int newhour = hour + 1;
            if (24 == newhour) {
                returnTime = "Now";
            } else {
                String hour_str;
                if (newhour < 10) {
                    hour_str = "0" + String.valueOf(newhour);
                } else {
                    hour_str = String.valueOf(newhour);
                }
                String minute_temp = "00";
                returnTime = new StringBuffer().append(hour_str).append(":").append(minute_temp).toString().trim();
            }
            Log.i("date ", "getTimeFormat" + returnTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return returnTime;
    }


    public static String getCompleteCurrentTime() {
        Date currentTime = new Date();
        // Current time as fourteen digits with no separators.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getCompleteTime() {
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    public static String getSystemCompleteTime() {
        Date currentTime = new Date();
        // getDateFormat and getTimeFormat both start from this string.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }

    // 7天后时间
    public static final String getAfterServenDayTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date d = new Date();
        // Calendar adds calendar days, so the clock time stays the same across month and year
        // ends.
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, 7); // 日期加7天
        Date afterD = c.getTime();// 取得延迟后时间
        String newD = sdf.format(afterD);
        return newD;
    }

    // 90天后时间
    public static String getAfterThreeMonthTime() {
        // Counts 90 calendar days, not three calendar months.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        Date d = new Date();
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        c.add(Calendar.DATE, 90); // 日期加90天
        Date afterD = c.getTime();// 取得延迟后时间
        String newD = sdf.format(afterD);
        return newD;
    }

    public static String getCompleteTimeStr() {
        String completeTime = String.valueOf(System.currentTimeMillis());
        return completeTime;
    }

    /**
     * @param second  时间间隔(秒)
     * @param timestr 开始时间 "yyyy.MM.dd HH:mm:ss"
     * @return 返回结束时间
     */
    public static String getEndTime(int second, String timestr) {
        // Adds second by carrying into minutes and hours by hand. For example, 23:59:30 plus 45
        // gives second 75, then minute 60 and second 15, then hour 24 and minute 0, and these
        // values go straight to the Date setters. A parse failure returns "".
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss");
        String retStr = "";
        try {
            Date currentTime_2 = sdf.parse(timestr);
            int min_h = currentTime_2.getHours();
            int min_m = currentTime_2.getMinutes();
            int min_s = currentTime_2.getSeconds();
            min_s += second;
            min_m += min_s / 60;
            min_s = min_s % 60;
            min_h += min_m / 60;
            min_m = min_m % 60;
            currentTime_2.setHours(min_h);
            currentTime_2.setMinutes(min_m);
            currentTime_2.setSeconds(min_s);

            retStr = sdf.format(currentTime_2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return retStr;

    }

    /**
     * 设置提醒准备时间
     */
    public String secToTime(int second, int startHour, int startMinute, int year) {
        int hour;
        int minute;
        int remainSecond;
        String timeStr;

        // Builds "HH:mm - HH:mm" from a start time and a duration in seconds; any leftover seconds
        // are only logged. A non-positive duration returns "00:00" without the start, and more
        // than 99 whole hours returns "99:59:59".
        String startStr = this.unitFormat(startHour) + ":" + this.unitFormat(startMinute);
        if (second <= 0) {
            return "00:00";
        }
        minute = second / 60;
        int endMinute = minute + startMinute;
        if (endMinute < 60) {
            remainSecond = second % 60;
            timeStr = this.unitFormat(startHour) + ":" + this.unitFormat(endMinute);
            hour = 0;
        } else {
            // Example: 5400 seconds from 10:45 gives minute 90 and endMinute 135, so hours is 1
            // and minutes is 30. Then 45 + 30 = 75 carries to 15 with hours 2, giving "10:45 -
            // 12:15". The end hour wraps with % 24.
            int hours = minute / 60;

            if (hours > 99)
                return "99:59:59";
            int minutes = minute % 60;
            remainSecond = second - hours * 3600 - minutes * 60;
            minute = startMinute + minutes;
            if (minute >= 60) {
                minute = minute % 60;
                hours = hours + 1;
            }
            Log.d(TAG, " mno  hour=" + hours);
            hour = startHour + hours;
            if (hour > 23) {
                hour = hour % 24;
                Log.d(TAG, " mno22  hour=" + hour);
            }
            String hh = this.unitFormat(hour);
            String mm = this.unitFormat(minute);

            timeStr = hh + ":" + mm;
        }
        Log.d(TAG, " mno  duation = " + second + "  timeStr=" + timeStr + "  hour=" + hour + "  minute=" + minute + "  second=" + remainSecond);

        return startStr + " - " + timeStr;
    }

    /**
     * The minutes are added to the date. When the end falls on another day of the year, "
     * +N" is appended: 120 from 23:00 → "23:00 - 01:00 +1". minutes <= 0 returns only the start.
     */
    public String secToTime(int minutes, Date date) {
        String tempStr_start;
        String tempStr_end;
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // Spf_nos gives "yyyy-MM-dd HH:mm", and the part after the space is the start HH:mm.
        String temp = Spf_nos.format(cal.getTime());
        int daybegin = cal.get(Calendar.DAY_OF_YEAR);
        int yearbegin = cal.get(Calendar.YEAR);
        tempStr_start = temp.split(" ")[1];
        if (minutes <= 0) {
            return tempStr_start;
        }
        // 时间间隔(分钟)加到开始时间上
        cal.add(Calendar.MINUTE, minutes);
        int dayend = cal.get(Calendar.DAY_OF_YEAR);
        // DAY_OF_YEAR restarts every January, so for each year the end passes beyond the start
        // year, the length of the preceding year is added back. From 23:00 on the last day of a
        // 365-day year, daybegin is 365 and the end lands on day 1, which becomes 366 and yields "
        // +1".
        Calendar yearCal = (Calendar) cal.clone();
        yearCal.set(Calendar.DAY_OF_YEAR, 1);
        while (yearCal.get(Calendar.YEAR) > yearbegin) {
            yearCal.add(Calendar.YEAR, -1);
            dayend += yearCal.getActualMaximum(Calendar.DAY_OF_YEAR);
        }
        String temp2 = Spf_nos.format(cal.getTime());
        tempStr_end = temp2.split(" ")[1];
        if (daybegin != dayend) {
            tempStr_end = temp2.split(" ")[1] + " +" + (dayend - daybegin);
        }
        Log.d(TAG, " mno  duation = " + minutes + "  timeStr=" + tempStr_end + "  hour=0  minute=0  second=0");

        return tempStr_start + " - " + tempStr_end;
    }

    /**
     * Log tag used only by the two secToTime overloads.
     */
    private static final String TAG = "ContentValues";
}
