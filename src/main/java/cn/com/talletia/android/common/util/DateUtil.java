/*
 * Parses, formats and shifts dates with java.text.SimpleDateFormat and java.util.Calendar in the
 * device's default time zone and locale. A new SimpleDateFormat is built on each call, so no
 * formatter state is shared between calls or threads. String input goes through either a
 * caller-given pattern or the fixed list of patterns that convertToDate tries in order. Most
 * methods catch and log exceptions and return a fallback instead of throwing: false, 0, -1, an
 * empty string, null or the current time, depending on the method. Month helpers move a date to
 * the first or last day of its month, and the future-date helpers add fields through Calendar.add.
 */
package cn.com.talletia.android.common.util;

import cn.com.talletia.android.common.log.Log;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期帮助类 提供日期相关的处理的方法
 *
 */
public class DateUtil {

    private static final String TAG = DateUtil.class.getSimpleName();

    /**
     * 日期格式
     */
    public static final String YYYYMMDD = "yyyy-MM-dd";

    /**
     * 日期格式
     */
    public static final String YYYYMMDDHHMM = "yyyy-MM-dd HH:mm";

    /**
     * 日期格式
     */
    public static final String YYYYMMDDHHMMSS = "yyyy-MM-dd HH:mm:ss";

    /**
     * 日期格式
     */
    public static final String HHMM = "HH:mm";

    /**
     * 日期格式组合
     */
    private static String[] regDate = {"yyyy-MM-dd HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "MM/dd/yyyy HH:mm:ss",
            "dd/MM/yyyy HH:mm:ss", "yyyy-MM-dd HH:mm", "MM/dd/yyyy HH:mm", "dd/MM/yyyy HH:mm", "yyyy-MM-dd",
            "yyyy/MM/dd", "MM/dd/yyyy", "dd/MM/yyyy"};

    /**
     * Indexed by Date.getDay(), where 0 is Sunday.
     */
    private static final String[] WEEK_DAYS = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};

    private static final String TODAY = "今天";

    /**
     * 比较两个日期大小 按 yyyy-MM-dd 格式比较
     *
     * @param str1
     * @param str2
     * @return boolean str1 早于或等于 str2 时返回 true
     */
    public static boolean compareDate(String str1, String str2) {
        boolean flag = false;
        try {
            // Default lenient parsing, so out-of-range fields roll over instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date beginDate = sdf.parse(str1);
            Date endDate = sdf.parse(str2);
            // Unparseable input is logged and gives false, the same result as str1 being later.
            flag = beginDate.before(endDate) || beginDate.equals(endDate);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return flag;

    }

    /**
     * 比较两个日期大小
     *
     * @param str1
     * @param str2
     * @param reg  日期格式
     * @return int str1 早于 str2 时返回 -1，否则返回 0
     */
    public static int compareDates(String str1, String str2, String reg) {
        int flag = 0;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(reg);
            Date beginDate = sdf.parse(str1);
            Date endDate = sdf.parse(str2);
            // Only "earlier" is told apart: a later str1, an equal one and a parse failure all
            // give 0.
            if (beginDate.before(endDate)) {
                flag = -1;
            } else if (beginDate.equals(endDate)) {
                flag = 0;
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return flag;

    }

    /**
     * 转换非空的对象为日期型
     */
    public static Date convertToDate(Object sourceObj) {
        Date destDate = null;
        try {
            // Null means "now", unlike the string-pattern loop below, which gives null when
            // nothing matches.
            if (sourceObj == null) {
                destDate = new Date();
            } else if (sourceObj.getClass() == Timestamp.class) {
                // java.sql.Timestamp entends java.util.Date
                destDate = new java.util.Date(((Timestamp) sourceObj).getTime());
            } else if (sourceObj.getClass() == java.sql.Date.class) {
                // java.sql.Date entends java.util.Date
                destDate = new java.util.Date(((java.sql.Date) sourceObj)
                        .getTime());
            } else if (sourceObj.getClass() == java.util.Date.class) {
                // The same Date instance is returned, so changing the result changes the caller's
                // object.
                destDate = (Date) sourceObj;
            } else if (sourceObj.getClass() == String.class) {

                // Each pattern is tried strictly; a parse error is caught, so a failing
                // pattern just moves the loop on to the next one.
                for (int i = 0; i < regDate.length; i++) {
                    if (destDate == null) {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat(regDate[i]);
                            sdf.setLenient(false);
                            // parse(String) need not consume the whole text, so leftover text
                            // after a match is accepted. Example: "2020-01-02" fails both time
                            // patterns and the slash patterns, then matches "yyyy-MM-dd".
                            // "2020-01-02 10:30" fails the seconds patterns and matches
                            // "yyyy-MM-dd HH:mm".
                            destDate = sdf.parse((String) sourceObj);
                        } catch (Exception e) {

                        }
                    } else {
                        break;
                    }
                }

            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return destDate;
    }

    /**
     * 根据输入的字符串 和日期格式，返回Date型的日期
     */
    public static Date convertToDate(Object sourceObj, String reg) {
        Date destDate = null;
        SimpleDateFormat sdf;
        // Built before the null check so the String branch can use it; a bad pattern throws
        // IllegalArgumentException here, outside the try.
        sdf = new SimpleDateFormat(reg);
        try {
            if (sourceObj == null) {
                destDate = new Date();
            } else if (sourceObj.getClass() == String.class) {
                // A failed parse is logged and leaves the result null, while an unknown type gives
                // the current time.
                destDate = sdf.parse((String) sourceObj);
            } else if (sourceObj.getClass() == Timestamp.class) {
                // java.sql.Timestamp entends java.util.Date
                destDate = new java.util.Date(((Timestamp) sourceObj).getTime());
            } else if (sourceObj.getClass() == java.sql.Date.class) {
                // java.sql.Date entends java.util.Date
                destDate = new java.util.Date(((java.sql.Date) sourceObj)
                        .getTime());
            } else if (sourceObj.getClass() == java.util.Date.class) {
                destDate = (Date) sourceObj;
            } else {
                destDate = new Date();
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return destDate;
    }

    /**
     * 格式化日期
     *
     * @param strDate   原日期 字符串
     * @param strFormat 原日期 格式
     * @param strMode   转换后 的日期格式
     * @return 格式化后 的字符串
     */
    public static String formatDate(String strDate, String strFormat,
                                    String strMode) {
        String destDate = "";
        // An empty source date is replaced by the current time formatted with strFormat, so the
        // result is now in strMode.
        if (StringUtil.convertToStr(strDate).equals("")) {
            strDate = getCurrentDate(strFormat);
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
            Date dt = sdf.parse(strDate);
            sdf = new SimpleDateFormat(strMode);
            destDate = sdf.format(dt);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return destDate;
    }

    /**
     * 格式化日期
     *
     * @param sdate
     * @param strMode
     * @return
     */
    public static String formatDate(Date sdate, String strMode) {
        // Null input or a bad pattern gives an empty string.
        String destDate = "";
        try {
            if (sdate != null) {
                SimpleDateFormat sdf = new SimpleDateFormat(strMode);
                destDate = sdf.format(sdate);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return destDate;
    }

    /**
     * 格式化日期 默认格式为yyyy-MM-dd
     *
     * @param str
     * @return 字符串型 yyyy-MM-dd
     */
    public static String formatDateString(String str) {
        return formatDateString(str, "yyyy-MM-dd");
    }

    public static String formatDateString(String str, String format) {
        String dateStr = "";
        try {
            // Uses the multi-pattern parser, so input in any listed layout is normalised. Example:
            // "2020/01/02 08:00:00" gives "2020-01-02". Unparseable text gives a null date and so
            // "".
            Date date = convertToDate(str);
            dateStr = formatDate(date, format);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
        }
        return dateStr;
    }

    /**
     * 日期时间格式化
     *
     * @param dateVal 时间
     * @param format  格式
     * @return
     */
    public static String formatTimestamp(Timestamp dateVal, String format) {
        // A Timestamp goes through the Timestamp branch, so the pattern is not used for parsing; a
        // null dateVal becomes the current time.
        Date date = convertToDate(dateVal, format);
        return formatDate(date, format);
    }

    /**
     * 取得当前日期
     *
     * @param format_local ( 格式如 yyyyMMdd 等 )
     * @return String 当前日期如 20080424 等格式
     */
    public static String getCurrentDate(String format_local) {
        Date dt = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat(format_local);
        return sdf.format(dt);

    }

    /**
     * 根据字符串返回日期
     *
     * @param str    日期字符串
     * @param format 格式
     */
    public static Date getDate(String str, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        Date destDate = null;
        try {
            // On failure the current time is returned instead of null, so bad input is hard to
            // tell from now.
            destDate = sdf.parse(str);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);
            destDate = new Date();
        }
        return destDate;
    }

    /**
     * 格式化日期为指定的 pattern 型
     *
     * @param date
     * @param strPattern
     * @return
     */
    public static String getDateString(Object date, String strPattern) {
        if (date == null) {
            return "";
        }
        SimpleDateFormat aSdf = new SimpleDateFormat(strPattern);
        // Format.format(Object) accepts a Date or a Number of epoch milliseconds; other types
        // throw IllegalArgumentException.
        return aSdf.format(date);
    }

	/**
     * getDayOfWeek:(星期 一 到 星期天)
     *
	 * @param curDate
     * @return 星期几的string
	 */
	public static String getDayOfWeek(Date curDate) {
		// The deprecated getDay() works in the default time zone and gives 0 to 6 from Sunday,
		// matching WEEK_DAYS.
		int index = curDate.getDay();
		if (index < 0) {
			index = 0;
		}
		return WEEK_DAYS[index];
	}

    /**
     * 获取所在月的第一天，并按 strPattern 格式化
     *
     * @param value
     * @param strFormat
     * @param strPattern
     * @return 格式化后的日期字符串
     */
    public static String getFirstDate(String value, String strFormat, String strPattern) {
        Date d = getFirstDate(value, strFormat);
        String rv = formatDate(d, strPattern);
        return rv;
    }

    /**
     * 获取所在月的第一天 根据输入的format 解析value 返回Date型日期
     *
     * @param value
     * @param format
     * @return 所在月第一天 00:00:00
     */
    public static Date getFirstDate(String value, String format) {
        // A parse failure turns into the first day of the current month, because getDate falls
        // back to now.
        Date destDate = getDate(value, format);
        Date doubledate = getFirstDate(destDate);
        return doubledate;
    }

    public static Date getFirstDate(Date doubledate) {
        Calendar calender = Calendar.getInstance();
        calender.setTime(doubledate);
        // The milliseconds field is not reset, so the result keeps the input's milliseconds after
        // 00:00:00.
        calender.set(Calendar.DATE, calender
                .getActualMinimum(Calendar.DAY_OF_MONTH));
        calender.set(Calendar.HOUR_OF_DAY, 0);// 时 Hour_of_Day
        calender.set(Calendar.MINUTE, 0); // 分
        calender.set(Calendar.SECOND, 0); // 秒
        Date firstdate = calender.getTime();
        return firstdate;
    }

    public static String getFirstDateStr(Date doubledate, String format) {
        Date firstdate = getFirstDate(doubledate);
        return DateUtil.formatDate(firstdate, format);
    }

    /**
     * 获取当前日期前后几天的新日期 计算当前时间相差daycount天数的日期<br>
     * 格式形如:20080802
     *
     * @param daycount 两个日期间相差天数
     * @param format   日期的格式
     * @return
     */
    public static String getFutureDate(int daycount, String format) {
        Calendar c = Calendar.getInstance();
        // DAY_OF_MONTH addition rolls over month and year boundaries; negative counts go back in
        // time.
        c.add(Calendar.DAY_OF_MONTH, daycount);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(c.getTime());
    }

    /**
     * 取某个日期前后几天的日期 算出strStartDate前后几天的日期
     *
     * @param dayCount
     * @param strStartDate
     * @param format
     * @return
     */
    public static String getFutureDate(int dayCount, String strStartDate,
                                       String format) {
        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // This initial value is overwritten in both branches below.
        String strDate = format;
        try {
            Date date = sdf.parse(strStartDate);
            c.setTime(date);
            c.add(Calendar.DAY_OF_MONTH, dayCount);
            strDate = sdf.format(c.getTime());
        } catch (Exception ex) {
            Log.e(TAG, "Exception", ex);
            // On a parse failure c still holds the current time with no days added, so today's
            // date is returned.
            strDate = sdf.format(c.getTime());
        }
        return strDate;
    }

    /**
     * The catch only matters if Calendar throws; otherwise the result is the current time shifted
     * by daycount days.
     */
    public static Date getFutureDate(int daycount) {
        Date date = null;
        try {
            Calendar calander = Calendar.getInstance();
            Date sourDate = new Date();
            calander.setTime(sourDate);
            calander.add(Calendar.DATE, daycount);
            date = calander.getTime();
        } catch (Exception ex) {
            Log.e(TAG, "Exception", ex);
            date = null;
        }
        return date;
    }

    public static Date getFutureDate(Date dt, int daycount) {
        Date newdate = dt;
        try {
            Calendar calander = Calendar.getInstance();
            // A null dt throws inside the try, and the original (null) dt is returned.
            calander.setTime(dt);
            calander.add(Calendar.DATE, daycount);
            newdate = calander.getTime();
        } catch (Exception ex) {
            Log.e(TAG, "Exception", ex);
        }
        return newdate;
    }

    /**
     * 取某个日期前后几个 年，月，天，小时，分，秒的日期<br>
     * 默认规则为以增量基准，正数为加，负数为减，例如：<br>
     * 输入 (dt, 1,0,0,0,0,0)相当于输入(dt, 1,0,0)
     *
     * @param dt            开始日期
     * @param increseYears  年增量,正数为加，负数为减
     * @param increseMonths 月增量,正数为加，负数为减
     * @param increseDays   日增量,正数为加，负数为减
     * @param increseHours  小时增量,正数为加，负数为减
     * @param increseMins   分钟增量,正数为加，负数为减
     * @param increseSecond 秒增量,正数为加，负数为减
     * @return
     */
    public static Date getFutureDate(Date dt, int increseYears,
                                     int increseMonths, int increseDays, int increseHours, int increseMins,
                                     int increseSecond) {
        Date newdate = null;
        Calendar calander = Calendar.getInstance();
        // The fields are added in order: years, months, days, hours, minutes, seconds. Each step
        // clamps the day to the month's length. Example: 2021-01-30 plus 1 month and 1 day gives
        // Feb 28, then Mar 1. Adding the day first would give Jan 31, then Feb 28.
        calander.setTime(dt);
        // 如果第三个参数为负数代表减
        calander.add(Calendar.YEAR, increseYears);
        // 如果第三个参数为负数代表减
        calander.add(Calendar.MONTH, increseMonths);
        // 负数代表减
        calander.add(Calendar.DATE, increseDays);
        // 负数代表减 一小时
        calander.add(Calendar.HOUR_OF_DAY, increseHours);
        // 分
        calander.add(Calendar.MINUTE, increseMins);
        // 秒
        calander.add(Calendar.SECOND, increseSecond);
        newdate = calander.getTime();
        return newdate;
    }

    /**
     * 获取多少天后的时间 比如3 返回三天后的日期字符串 <br>
     * 返回形式 字符串型 strFormat
     */
    public static String getFutureDateExact(Integer daycount, String strFormat) {
        // A null Integer throws NullPointerException when it is unboxed in add.
        Calendar calander = Calendar.getInstance();
        Date sourDate = new Date();
        calander.setTime(sourDate);
        calander.add(Calendar.DATE, daycount);
        Date dt = calander.getTime();
        return getDateString(dt, strFormat);

    }

    /**
     * 获取某日期多少天后的时间,比如格式： sourDate 2008-08-02, daycount 30<br>
     * 返回形式 字符串型 strFormat
     */
    public static String getFutureDateExact(Date sourDate, int daycount,
                                            String strFormat) {
        Calendar calander = Calendar.getInstance();
        calander.setTime(sourDate);
        calander.add(Calendar.DATE, daycount);
        Date dt = calander.getTime();
        return getDateString(dt, strFormat);
    }

    /**
     * 取当前日期加上daycount天后，指定时、分、秒的时刻<br>
     * isExact 为 true 且该时刻早于当前时刻时，再顺延一天
     *
     * @param daycount 天数增量
     * @param hour     时
     * @param minute   分
     * @param second   秒
     * @param isExact  是否顺延到未来时刻
     * @return
     */
    public static Date getFutureDateExact(int daycount, int hour,
                                          int minute, int second, boolean isExact) {

        Date date = new java.util.Date();
        Calendar calander = Calendar.getInstance();
        calander.setTime(date);
        calander.add(Calendar.DATE, daycount);
        // Only hour, minute and second are set; the milliseconds of the current time stay.
        calander.set(Calendar.HOUR_OF_DAY, hour);
        calander.set(Calendar.MINUTE, minute);
        calander.set(Calendar.SECOND, second);
        Date calanderdate = calander.getTime();
        if (isExact == true) {
            // Example: at 15:00 with daycount 0 and hour 9, today 09:00 is already past, so
            // tomorrow 09:00 is returned.
            if (calanderdate.before(date)) {
                calander.add(Calendar.DATE, 1);
                calanderdate = calander.getTime();
            }
        }
        return calanderdate;
    }

    public static Date getFutureDateExact(Date preciseDate, int second) {
        Calendar calander = Calendar.getInstance();
        calander.setTime(preciseDate);
        // Only the seconds field is replaced; all other fields, including milliseconds, come from
        // preciseDate.
        calander.set(Calendar.SECOND, second);
        return calander.getTime();

    }

    /**
     * 取preciseDate加上若干月、若干天后，指定时、分、秒的时刻
     *
     * @param preciseDate 基准日期
     * @param monthcount  月增量
     * @param daycount    天增量
     * @param hour        时
     * @param minute      分
     * @param second      秒
     * @return
     */
    public static Date getFutureDateExact(Date preciseDate, int monthcount,
                                          int daycount, int hour, int minute, int second) {

        Calendar calander = Calendar.getInstance();
        calander.setTime(preciseDate);
        // Months are added before days, with day clamping as in the seven-argument getFutureDate;
        // hour, minute and second are then set absolutely, not added.
        calander.add(Calendar.MONTH, monthcount);
        calander.add(Calendar.DATE, daycount);
        calander.set(Calendar.HOUR_OF_DAY, hour);
        calander.set(Calendar.MINUTE, minute);
        calander.set(Calendar.SECOND, second);
        Date calanderdate = calander.getTime();
        return calanderdate;
    }

    /**
     * 取当前日期前后多少个月的日期
     *
     * @param monthcount 多少个月
     * @param strFormat  日期形式
     * @return 返回日期 ，格式形如: 2008-09-01
     */
    public static String getFutureMonthDate(int monthcount, String strFormat) {
        Calendar calander = Calendar.getInstance();
        // Month addition clamps the day. Example: on the 31st, adding one month lands on the last
        // day of a shorter month.
        calander.add(Calendar.MONTH, monthcount);
        SimpleDateFormat sdf = new SimpleDateFormat(strFormat);
        return sdf.format(calander.getTime());
    }

    /**
     * 获取所在月的最后一天，并按 strPattern 格式化
     *
     * @param value
     * @param strFormat
     * @param strPattern
     * @return 格式化后的日期字符串
     */
    public static String getLastDate(String value, String strFormat, String strPattern) {

        Date d = getLastDate(value, strFormat);
        String rv = formatDate(d, strPattern);
        return rv;
    }

    /**
     * 获取所在月的最后一天 根据输入的strFormat 解析value 返回Date型日期
     *
     * @param value
     * @param strFormat
     * @return 所在月最后一天 23:59:59
     */
    public static Date getLastDate(String value, String strFormat) {
        // As with getFirstDate, a parse failure falls back to the current month.
        Date destDate = getDate(value, strFormat);
        Date doubledate = getLastDate(destDate);
        return doubledate;
    }

    public static Date getLastDate(Date doubledate) {
        Calendar calender = Calendar.getInstance();
        calender.setTime(doubledate);
        // getActualMaximum follows the real month length, so a February 2020 date gives the 29th.
        // The milliseconds are kept as in the input.
        calender.set(Calendar.DATE, calender
                .getActualMaximum(Calendar.DAY_OF_MONTH));
        calender.set(Calendar.HOUR_OF_DAY, 23);// 时 Hour_of_Day
        calender.set(Calendar.MINUTE, 59); // 分
        calender.set(Calendar.SECOND, 59); // 秒
        Date firstdate = calender.getTime();
        return firstdate;
    }

    public static String getLastDateStr(Date doubledate, String format) {
        Date lastdate = getLastDate(doubledate);
        return DateUtil.formatDate(lastdate, format);
    }

    /**
     * 计算两个日期相差天数 返回形式 long 型
     */
    public static long getQuot(String str1, String str2) {
        long nRet = 0;
        // An empty input gives 0, the same as two equal dates.
        if (StringUtil.convertToStr(str1).equals("") || StringUtil.convertToStr(str2).equals("")) {
            return nRet;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date bignum = sdf.parse(str1);
            Date smallnum = sdf.parse(str2);
            // Milliseconds divided down to days, rounded to the nearest whole day; positive when str1 is
            // later. Example: the 10th against the 1st of the same month gives 9.
            nRet = Math.round((bignum.getTime() - smallnum.getTime()) / 1000.0 / 60 / 60
                    / 24);
        } catch (Exception ex) {
            Log.e(TAG, "Exception", ex);
            // -1 on a parse error is also a valid result for dates one day apart, so callers
            // cannot tell them apart.
            nRet = -1;
        }
        return nRet;
    }

    /**
     * 检测指定的日期是否在指定的范围之间（包括边界）
     *
     * @param from
     * @param to
     * @param preday 为空时取当前日期
     * @return
     */
    public static boolean isInRange(String from, String to, String preday) {
        boolean bConfirm = false;
        try {
            SimpleDateFormat simp = new SimpleDateFormat("yyyy-MM-dd");
            Date dateStart = simp.parse(from);
            Date dateEnd = simp.parse(to);

            // An empty preday means today; a null preday throws inside the try and gives false.
            Date preDate = simp.parse((preday.equals("") ? getCurrentDate("yyyy-MM-dd") : preday));
            // Both ends are inclusive. When from is after to, only a date equal to one of the ends
            // matches.
            bConfirm = (preDate.after(dateStart) && preDate.before(dateEnd))
                    || (preDate.equals(dateStart)) || (preDate.equals(dateEnd));
        } catch (Exception ex) {
            return false;
        }
        return bConfirm;

    }

    public static boolean isInRange(Date from, Date to, Date preday) {
        boolean bConfirm = false;
        try {
            // compareTo == 0 checks the inclusive ends to the millisecond; a null argument gives
            // false through the catch.
            bConfirm = (preday.after(from) && preday.before(to))
                    || (preday.compareTo(from) == 0)
                    || (preday.compareTo(to) == 0);
        } catch (Exception ex) {
            return false;
        }
        return bConfirm;
    }

    public static boolean isSameDay(Date date1, Date date2) {
        // Deprecated getters read the fields in the default time zone; the time of day is ignored,
        // and null input throws.
        return (date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth() && date1.getDate() == date2
                .getDate());
    }

    /**
     * 字符串转换为日期
     *
     * @param dateStr
     * @param pattern
     * @return
     */
    public static Date strConvertToDate(String dateStr, String pattern) {
        SimpleDateFormat simp = new SimpleDateFormat(pattern);
        Date date = null;
        try {
            // Unlike getDate, a parse failure leaves the result null instead of the current time.
            date = simp.parse(dateStr);
        } catch (Exception e) {
            Log.e(TAG, "Exception", e);

        }
        return date;
    }

    /**
     * 字符串转换为时间戳
     *
     * @param str
     * @return
     */
    public static Timestamp stringConvertTimestamp(String str) {
        Timestamp times = null;
        if (str != null && !"".equals(str)) {
            // Timestamp.valueOf needs the full "yyyy-mm-dd hh:mm:ss[.f...]" layout, so shorter
            // forms are padded by length. Example: "2020-01-02 08:30" (16 chars) becomes
            // "2020-01-02 08:30:00.000000000".
            if (str.length() == 10) {// yyyy-MM-dd
                str = str + " 00:00:00.000000000";
            } else if (str.length() == 16) {// yyyy-MM-dd HH:mm
                str = str + ":00.000000000";
            } else if (str.length() == 19) {// yyyy-MM-dd HH:mm:ss
                str = str + ".000000000";
            }
            // Strings of any other length are passed through as they are; text that does not fit
            // the layout makes valueOf throw IllegalArgumentException, which is not caught here.
            times = Timestamp.valueOf(str);
        }
        return times;
    }
}
