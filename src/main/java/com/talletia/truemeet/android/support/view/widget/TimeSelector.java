/*
 * Shows a bottom-anchored dialog with a date picker and hour and minute pickers, so the user can
 * pick a time between now and a parsed end time, optionally narrowed to a daily working window.
 * show() runs the setup in a fixed order: excuteWorkTime clamps the range and the hour limits,
 * initParameter derives start and end fields and rounded defaults, initTimer fills the picker
 * lists, and addListener wires the selection callbacks. Selecting a date rebuilds the hours
 * through hourChange, which posts minuteChange to rebuild the minutes. Every change updates
 * selectedCalender and the mSelectDate, mSelectTime and mSelectDayofWeek strings. The confirm
 * button passes these values to the ResultHandler, after rejecting a time on today's date that is
 * earlier than the current clock.
 */
package com.talletia.truemeet.android.support.view.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class TimeSelector
{
    /**
     * 显示时间格式
     */
    private final String FORMAT_STR = "yyyy.MM.dd HH:mm";

    /**
     * 可选取的最大分钟值
     */
    private final int MAXMINUTE = 59;

    /**
     * 可选取的最大小时值
     */
    private int MAXHOUR = 23;    // 24小时格式

    /**
     * 可选取的最小分钟值
     */
    private final int MINMINUTE = 0;

    /**
     * 可选取的最小小时值
     */
    private int MINHOUR = 0;

    /**
     * 日
     */
    private ArrayList<DateObject> mYearMonDayList;

    /**
     * Reused as the temporary for each entry built in initTimer's date loop.
     */
    private DateObject dateObject;

    /**
     * 小时
     */
    private ArrayList<String> hour;

    /**
     * 分钟
     */
    private ArrayList<String> minute;

    /**
     * Start date parts with a 1-based month, read by initParameter from startCalendar and re-read
     * when the rounded start hour rolls over to the next day; hourChange and minuteChange compare
     * the selected date against them.
     */
    private int startYear, startMonth, startDay;
    /**
     * End date parts with a 1-based month, read from endCalendar after excuteWorkTime may have
     * clamped it.
     */
    private int endYear, endMonth, endDay;


    /**
     * Layouts chosen through setMode, which switches on value: 1 hides the hour and minute pickers
     * and 2 shows them.
     */
    public enum MODE
    {
        YMD(1), YMDHM(2);

        public int value;

        MODE(int value)
        {
            this.value = value;
        }

    }

    /**
     * 滚动的单位
     */
    private int scrollUnits = SCROLLTYPE.HOUR.value + SCROLLTYPE.MINUTE.value;

    /**
     * Bit flags combined in scrollUnits: HOUR is 1 and MINUTE is 2, so 3 means both pickers scroll
     * and are rebuilt when the selection changes.
     */
    public enum SCROLLTYPE
    {
        HOUR(1), MINUTE(2);

        public int value;

        SCROLLTYPE(int value)
        {
            this.value = value;
        }
    }

    private Context context;
    private Dialog selectorDialog;
    private CustomDatePickerView mDate_pv;
    private PickerView hour_pv, minute_pv;
    private TextView tv_cancle, tv_select, tv_title;
    /**
     * Called only from the confirm button's listener.
     */
    private ResultHandler handler;
    private int selectHour, selectMin; //selectHour, selectMin  to judge the inital time is bigger than the current time or not.
    /**
     * Set when rounding the start minute pushes the hour past MAXHOUR; the date list then starts
     * at index 1 and the default label becomes tomorrow.
     */
    private boolean isNextDay;
    private Calendar startCalendar;
    private Calendar endCalendar;
    /**
     * The instant the result string is formatted from; initParameter seeds it from startCalendar,
     * and the listeners, hourChange and minuteChange then change it field by field.
     */
    private Calendar selectedCalender = Calendar.getInstance();
    private String mSelectTime, mSelectDate, mSelectDayofWeek;  //set default time is current landtime
    private int startHour, startMinute, endHour, endMinute;
    /**
     * initTimer uses the first true flag in the order year, month, day, hour, minute; when start
     * and end agree to the minute all are false and no hour or minute entries are added.
     */
    private boolean spanYear, spanMon, spanDay, spanHour, spanMin;
    /**
     * "H:mm" strings from the six-argument constructor; both must be non-empty for excuteWorkTime
     * to apply them.
     */
    private String workStart_str, workEnd_str;
    /**
     * Stay 0 until excuteWorkTime parses the work strings; minuteChange compares the selected hour
     * against the two hour values.
     */
    private int hour_workStart, hour_workEnd, minute_workStart, minute_workEnd; // work time

    /**
     * Duration in milliseconds of the pulse animation played after the hour or minute list is
     * rebuilt.
     */
    private final long ANIMATORDELAY = 200;
    /**
     * Milliseconds hourChange waits before minuteChange runs on the hour picker's message queue.
     */
    private final long CHANGEDELAY = 90;

    /**
     * handle gets the selected instant formatted with FORMAT_STR, the selected date string, the
     * zero-padded "HH:mm" time and the day-of-week label.
     */
    public interface ResultHandler
    {
        void handle(String selectTime, String mCurrentDate, String mCurrentHour, String mCurrentDayofWeek);
    }

    /**
     * The range starts at the current moment; endTime is parsed with FORMAT_STR, and if the parse
     * gives null, endCalendar keeps the current moment.
     */
    public TimeSelector(Context context, ResultHandler hand, String startTime, String endTime)
    {
        this.context = context;
        this.handler = hand;
        this.startCalendar = Calendar.getInstance();
        endCalendar = Calendar.getInstance();

        Date EndDate = DateFormatUtil.getInstance().parse(endTime, FORMAT_STR);
        if (EndDate != null && EndDate instanceof Date)
        {
            endCalendar.setTime(EndDate);
        }
        // initDialog must run first because initView looks the views up in the dialog's content
        // layout.
        initDialog();
        initView();
    }

    public TimeSelector(Context context, ResultHandler hand, String startTime, String endTime, String timeStartStr, String timeEndStr)
    {
        // The work-time fields are set after the delegated constructor, which is enough because
        // they are only read when show() calls excuteWorkTime.
        this(context, hand, startTime, endTime);
        this.workStart_str = timeStartStr;
        this.workEnd_str = timeEndStr;
    }

    private void initDialog()
    {
        // The null check builds the dialog only once per instance.
        if (selectorDialog == null)
        {
            selectorDialog = new Dialog(context, R.style.time_dialog);
            // Not cancelable, so the back key does not close it; only the cancel and confirm
            // buttons dismiss it.
            selectorDialog.setCancelable(false);
            selectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            selectorDialog.setContentView(R.layout.custom_datepicker_dialog);

            Window window = selectorDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);

            WindowManager.LayoutParams params = window.getAttributes();
            // Stretches the bottom-anchored window to the full screen width.
            params.width = DeviceUtil.getScreenWidth();
            window.setAttributes(params);
        }

    }

    private void initView()
    {
        hour_pv = (PickerView) selectorDialog.findViewById(R.id.hour_pv);
        minute_pv = (PickerView) selectorDialog.findViewById(R.id.minute_pv);
        tv_cancle = (TextView) selectorDialog.findViewById(R.id.cancel_txt);
        tv_select = (TextView) selectorDialog.findViewById(R.id.confirm_txt);
        tv_title = (TextView) selectorDialog.findViewById(R.id.title_txt);
        mDate_pv = (CustomDatePickerView) selectorDialog.findViewById(R.id.date_pv);

        // Cancel closes the dialog without calling the handler.
        tv_cancle.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                selectorDialog.dismiss();
            }
        });

        tv_select.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // The date check compares today's date string from DateObject with the string last
                // chosen in the date picker.
                String mCurrentDate = DateObject.TodayDate();
                Calendar mnCalendar = Calendar.getInstance();
                int mCurrentHour = mnCalendar.get(Calendar.HOUR_OF_DAY);
                int mCurrentMin = mnCalendar.get(Calendar.MINUTE);

                Log.i("xxs", "mCurrentDate=" + mCurrentDate + "  mSelectDate=" + mSelectDate);
                Log.i("xxs", "mCurrentHour=" + mCurrentHour + "  mCurrentMin=" + mCurrentMin);
                Log.i("xxs 185", "selectHour=" + selectHour + "  selectMin=" + selectMin);

                if (mCurrentDate.equals(mSelectDate))
                {

                    // && binds before ||, so this rejects when the current hour is later, or the
                    // hours match and the selected minute is earlier; with the clock at 14:20,
                    // 14:15 is rejected and 14:20 is accepted.
                    if (mCurrentHour > selectHour || (mCurrentHour == selectHour) && selectMin < mCurrentMin)
                    {
                        ToastUtil.show(R.string.reserve_conf_selecttime_tip);
                    }
                    else
                    {
                        Log.i("xxs", "mSelectTime=" + mSelectTime + "  mSelectDayofWeek=" + mSelectDayofWeek);
                        Log.i("xxs", "selectedCalender=" + DateFormatUtil.format(selectedCalender.getTime(), FORMAT_STR));
                        handler.handle(DateFormatUtil.format(selectedCalender.getTime(), FORMAT_STR), mSelectDate, mSelectTime, mSelectDayofWeek);
                    }

                }
                else
                {
                    handler.handle(DateFormatUtil.format(selectedCalender.getTime(), FORMAT_STR), mSelectDate, mSelectTime, mSelectDayofWeek);   //选择的非今天
                }
                // Runs after either branch, so the dialog closes after the toast as well.
                selectorDialog.dismiss();
            }
        });

    }

    private void addListener()
    {

        mDate_pv.setOnSelectListener(new CustomDatePickerView.onSelectListener()
        {

            @Override
            public void onSelect(String text, String dayofweek)
            {

                Log.i("xxs", "mDate_pv.setOnSelectListener");
                mSelectDate = text;
                mSelectDayofWeek = dayofweek;

                Date da;
                try
                {
                    // The text is parsed as yyyy.MM.dd and the month is reduced by 1 because
                    // Calendar months are 0-based; on ParseException mSelectDate is already
                    // updated but the calendar date stays as it was.
                    da = new SimpleDateFormat("yyyy.MM.dd").parse(text);
                    SimpleDateFormat df_year = new SimpleDateFormat("yyyy");
                    SimpleDateFormat df_month = new SimpleDateFormat("MM");
                    SimpleDateFormat df_day = new SimpleDateFormat("dd");
                    String year = df_year.format(da);
                    String month = df_month.format(da);
                    String day = df_day.format(da);
                    selectedCalender.set(Integer.parseInt(year), (Integer.parseInt(month) - 1), Integer.parseInt(day));
                }
                catch (ParseException e)
                {
                    e.printStackTrace();
                }

                // The hour range depends on whether the new date is the start day, the end day or
                // one in between, so the hours are rebuilt; hourChange then chains minuteChange.
                hourChange();
            }
        });

        hour_pv.setOnSelectListener(new PickerView.onSelectListener()
        {

            @Override
            public void onSelect(String text)
            {
                Log.i("xxs", "hour_pv.setOnSelectListener");
                selectHour = Integer.parseInt(text);
                // Zero-pads both parts; hour 9 with minute 5 gives "09:05".
                mSelectTime = ((selectHour < 10) ? "0" + selectHour : selectHour) + ":" + ((selectMin < 10) ? "0" + selectMin : selectMin);
                Log.i("xxs", "selectHour = " + selectHour + "mSelectTime = " + mSelectTime);
                selectedCalender.set(Calendar.HOUR_OF_DAY, Integer.parseInt(text));
                // The minute range depends on the hour (start, end or work hours), so a new hour
                // rebuilds the minutes.
                minuteChange();
            }
        });

        minute_pv.setOnSelectListener(new PickerView.onSelectListener()
        {

            @Override
            public void onSelect(String text)
            {
                Log.i("xxs", "minute_pv.setOnSelectListener");
                selectMin = Integer.parseInt(text);
                mSelectTime = ((selectHour < 10) ? "0" + selectHour : selectHour) + ":" + ((selectMin < 10) ? "0" + selectMin : selectMin);
                Log.i("xxs", "selectMin = " + selectMin);
                // A minute change triggers no further rebuild.
                selectedCalender.set(Calendar.MINUTE, Integer.parseInt(text));
            }
        });
    }

    private void initParameter()
    {

        // Reset so that a later show() recomputes the rollover.
        isNextDay = false;
        startYear = startCalendar.get(Calendar.YEAR);
        startMonth = startCalendar.get(Calendar.MONTH) + 1;
        startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
        startHour = startCalendar.get(Calendar.HOUR_OF_DAY);
        startMinute = startCalendar.get(Calendar.MINUTE);

        // Start minutes 55 to 59 would round up to 60, so the start moves to the next full hour;
        // 14:57 becomes 15:00.
        if (55 <= startMinute && startMinute <= 59)// processing MIN=60
        {

            startMinute = 0;
            startHour = startHour + 1;

            // MAXHOUR + 1 is 24 by default or one past the work end hour; startCalendar then moves
            // forward one day and the date parts are re-read from it.
            if (startHour == MAXHOUR + 1)
            {//time set a start  p.m, and next day

                isNextDay = true;
                startCalendar.add(Calendar.DAY_OF_MONTH, 1);
                startHour = 0;
                startDay = startCalendar.get(Calendar.DAY_OF_MONTH);
                startYear = startCalendar.get(Calendar.YEAR);
                startMonth = startCalendar.get(Calendar.MONTH) + 1;
            }
        }
        endYear = endCalendar.get(Calendar.YEAR);
        endMonth = endCalendar.get(Calendar.MONTH) + 1;
        endDay = endCalendar.get(Calendar.DAY_OF_MONTH);
        endHour = endCalendar.get(Calendar.HOUR_OF_DAY);
        endMinute = endCalendar.get(Calendar.MINUTE);
        spanYear = startYear != endYear;
        spanMon = !spanYear && startMonth != endMonth;
        spanDay = !spanMon && startDay != endDay;
        spanHour = !spanDay && startHour != endHour;
        spanMin = !spanHour && startMinute != endMinute;

        // Copies startCalendar's date, including any next-day shift; hour and minute are
        // overwritten just below.
        selectedCalender.setTime(startCalendar.getTime());
        Log.i("xxs initParameter", "startHour=" + startHour + "  startMininute=" + startMinute);

        selectHour = startHour;
        selectMin = startMinute;
        // Rounds up to the next multiple of five strictly above startMinute: 12 gives 15, 15 gives
        // 20, and a start rounded to 0 gives 5.
        int lastDigit = startMinute % 5;
        int min = startMinute + (5 - lastDigit);
        if (min != 60)
        {
            selectMin = min;
        }
        selectedCalender.set(Calendar.HOUR_OF_DAY, selectHour);
        selectedCalender.set(Calendar.MINUTE, selectMin);

        Log.i("xxs initParameter", "selectHour=" + selectHour + "  selectMin=" + selectMin + "startHour=" + startHour + "  startMininute="
                + startMinute);

        // The default date and label follow the next-day rollover so they match the first date
        // entry.
        mSelectDate = isNextDay ? DateObject.TomorrowDate() : DateObject.TodayDate();
        mSelectDayofWeek = context.getResources().getString(isNextDay ? R.string.tomorrow : R.string.today);
        mSelectTime = ((startHour < 10) ? "0" + startHour : startHour) + ":" + ((selectMin < 10) ? "0" + selectMin : selectMin);
        Log.i("xxs initParameter", "mSelectTime=" + mSelectTime + " mSelectDate=" + mSelectDate);
    }

    private void initTimer()
    {
        initArrayList();

        // Loops over indices 0 to 89, or 1 to 89 when isNextDay, passing each index with startYear
        // and startMonth to DateObject.
        for (int i = isNextDay ? 1 : 0; i < 90; i++)
        {
            try
            {
                dateObject = new DateObject(startYear, startMonth, i, context);
            }
            catch (Exception e1)
            {
                e1.printStackTrace();
            }
            mYearMonDayList.add(dateObject);
        }

        if (spanYear)
        { //span year > startMon-12

            // Without the hour bit, the start hour is the only entry.
            if ((scrollUnits & SCROLLTYPE.HOUR.value) != SCROLLTYPE.HOUR.value)
            {// hour    
                hour.add(fomatTimeUnit(this.startHour));
            }
            else
            {

                for (int i = startHour; i <= MAXHOUR; i++)
                {
                    hour.add(fomatTimeUnit(i));
                }
            }

            if ((scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value)
            {// minute
                // Each i is rounded up to the next multiple of five and 60 is dropped: from 12
                // this gives 15, 20 … 55, and from 0 it gives 05 … 55.
                for (int i = startMinute; i <= MAXMINUTE; i = i + 5)
                {
                    int lastDigit = i % 5;
                    if (60 != i + (5 - lastDigit))
                    {
                        minute.add(fomatTimeUnit(i + (5 - lastDigit)));
                    }
                }
            }
            else
            {
                minute.add(fomatTimeUnit(this.startMinute));
            }

        }
        else if (spanMon)
        { //span Month > startDay-30 

            if ((scrollUnits & SCROLLTYPE.HOUR.value) != SCROLLTYPE.HOUR.value)
            {// hour
                hour.add(fomatTimeUnit(this.startHour));
            }
            else
            {
                for (int i = startHour; i <= MAXHOUR; i++)
                {
                    hour.add(fomatTimeUnit(i));
                }

            }
            if ((scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value)
            {// minute
                for (int i = startMinute; i <= MAXMINUTE; i = i + 5)
                {
                    int lastDigit = i % 5;
                    if (60 != i + (5 - lastDigit))
                    {
                        minute.add(fomatTimeUnit(i + (5 - lastDigit)));
                    }
                }
            }
            else
            {
                minute.add(fomatTimeUnit(this.startMinute));
            }
        }
        else if (spanDay)
        { //span day > MAXHOUR-eMax

            if ((scrollUnits & SCROLLTYPE.HOUR.value) != SCROLLTYPE.HOUR.value)
            {// hour
                hour.add(fomatTimeUnit(this.startHour));
            }
            else
            {
                for (int i = startHour; i <= MAXHOUR; i++)
                {
                    hour.add(fomatTimeUnit(i));
                }
            }
            if ((scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value)
            {// minute
                for (int i = startMinute; i <= MAXMINUTE; i = i + 5)
                {
                    int lastDigit = i % 5;
                    if (60 != i + (5 - lastDigit))
                    {
                        minute.add(fomatTimeUnit(i + (5 - lastDigit)));
                    }
                }
            }
            else
            {
                minute.add(fomatTimeUnit(this.startMinute));
            }

        }
        else if (spanHour)
        {// MAXHOUR - 59

            if ((scrollUnits & SCROLLTYPE.HOUR.value) != SCROLLTYPE.HOUR.value)
            {// hour
                hour.add(fomatTimeUnit(this.startHour));
            }
            else
            {

                // Start and end are on the same day here, so hours end at endHour instead of
                // MAXHOUR.
                for (int i = startHour; i <= endHour; i++)
                {
                    hour.add(fomatTimeUnit(i));
                }
            }
            if ((scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value)
            {// minute
                for (int i = startMinute; i <= MAXMINUTE; i = i + 5)
                {
                    int lastDigit = i % 5;
                    if (60 != i + (5 - lastDigit))
                    {
                        minute.add(fomatTimeUnit(i + (5 - lastDigit)));
                    }
                }
            }
            else
            {
                minute.add(fomatTimeUnit(this.startMinute));
            }

        }
        else if (spanMin)
        { // min > start-end

            // Start and end share the hour, so only that hour is offered.
            hour.add(fomatTimeUnit(this.startHour));

            if ((scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value)
            { // minute  //processing not display MIN=60

                // Same rounding as the other branches, but the loop stops at endMinute instead of
                // 59.
                for (int i = startMinute; i <= endMinute; i = i + 5)
                {
                    int lastDigit = i % 5;
                    if (60 != i + (5 - lastDigit))
                    {
                        minute.add(fomatTimeUnit(i + (5 - lastDigit)));
                    }
                    else if (60 == i + (5 - lastDigit) && 55 <= startMinute && startMinute <= 59)
                    {
                        minute.add(fomatTimeUnit(i));
                    }
                }
            }
            else
            {
                minute.add(fomatTimeUnit(this.startMinute));
            }

        }
        // Hands the filled lists to the pickers and selects the first entry of each.
        loadComponent();
    }

    /**
     * Lists are created lazily and then cleared, so a repeated show() starts from empty lists.
     */
    private void initArrayList()
    {
        Log.i("xxs", "initArrayList");
        if (hour == null)
            hour = new ArrayList<String>();
        if (minute == null)
            minute = new ArrayList<String>();
        if (mYearMonDayList == null)
            mYearMonDayList = new ArrayList<DateObject>();

        hour.clear();
        minute.clear();
        mYearMonDayList.clear();
    }

    private boolean excuteWorkTime()
    {
        if (!StringUtil.isEmpty(workStart_str) && !StringUtil.isEmpty(workEnd_str))
        {
            // Expects "H:mm"; a missing part throws ArrayIndexOutOfBoundsException and non-digits
            // make parseInt throw NumberFormatException.
            String[] start = workStart_str.split(":");
            String[] end = workEnd_str.split(":");

            hour_workStart = Integer.parseInt(start[0]);
            minute_workStart = Integer.parseInt(start[1]);
            hour_workEnd = Integer.parseInt(end[0]);
            minute_workEnd = Integer.parseInt(end[1]);

            // timeStart is the start date at the work start time, and timeEnd is the end date at
            // the work end time.
            Calendar timeStart = Calendar.getInstance(), timeEnd = Calendar.getInstance();
            timeStart.setTime(startCalendar.getTime());
            timeEnd.setTime(endCalendar.getTime());
            timeStart.set(Calendar.HOUR_OF_DAY, hour_workStart);// work time
            timeStart.set(Calendar.MINUTE, minute_workStart);
            timeEnd.set(Calendar.HOUR_OF_DAY, hour_workEnd);
            timeEnd.set(Calendar.MINUTE, minute_workEnd);

            // hour and minute
            Calendar start_init_Cal = Calendar.getInstance(), end_init_Cal = Calendar.getInstance();
            // These four calendars take today's date and copy only hour and minute, so the checks
            // below compare times of day and ignore dates.
            Calendar start_work_Cal = Calendar.getInstance(), end_work_Cal = Calendar.getInstance();
            start_init_Cal.set(Calendar.HOUR_OF_DAY, startCalendar.get(Calendar.HOUR_OF_DAY));
            start_init_Cal.set(Calendar.MINUTE, startCalendar.get(Calendar.MINUTE));
            end_init_Cal.set(Calendar.HOUR_OF_DAY, endCalendar.get(Calendar.HOUR_OF_DAY));
            end_init_Cal.set(Calendar.MINUTE, endCalendar.get(Calendar.MINUTE));
            start_work_Cal.set(Calendar.HOUR_OF_DAY, timeStart.get(Calendar.HOUR_OF_DAY));
            start_work_Cal.set(Calendar.MINUTE, timeStart.get(Calendar.MINUTE));
            end_work_Cal.set(Calendar.HOUR_OF_DAY, timeEnd.get(Calendar.HOUR_OF_DAY));
            end_work_Cal.set(Calendar.MINUTE, timeEnd.get(Calendar.MINUTE));

            // Rejects when start and end have the same time of day, or when both work bounds fall
            // before the start's time of day; a 19:00 start with work hours 09:00–18:00 returns
            // false.
            if (start_init_Cal.getTime().getTime() == end_init_Cal.getTime().getTime()
                    || start_work_Cal.getTime().getTime() < start_init_Cal.getTime().getTime()
                    && end_work_Cal.getTime().getTime() < start_init_Cal.getTime().getTime())
            {
                ToastUtil.show("Wrong parames!");
                return false;
            }
            else
            {
                // Start becomes the later of itself and the work start, and end the earlier of
                // itself and the work end.
                startCalendar.setTime(startCalendar.getTime().getTime() < timeStart.getTime().getTime() ? timeStart.getTime() : startCalendar
                        .getTime());
                endCalendar.setTime(endCalendar.getTime().getTime() > timeEnd.getTime().getTime() ? timeEnd.getTime() : endCalendar.getTime());
                // These bound the hour lists in hourChange and set the rollover hour in
                // initParameter; with work ending at 18:00, MAXHOUR is 18 and an 18:57 start rolls
                // over to the next day.
                MINHOUR = timeStart.get(Calendar.HOUR_OF_DAY);
                MAXHOUR = timeEnd.get(Calendar.HOUR_OF_DAY);
            }

        }
        // Also returns true when no work window was given, leaving the calendars and hour limits
        // unchanged.
        return true;

    }

    private String fomatTimeUnit(int unit)
    {
        // Pads to two digits: 7 gives "07", 12 gives "12".
        return unit < 10 ? "0" + String.valueOf(unit) : String.valueOf(unit);
    }

    /**
     * 滚动显示和隐藏
     */
    private void excuteScroll()
    {
        // A picker scrolls only if it has more than one entry and, for hour and minute, only if
        // its bit is set in scrollUnits.
        mDate_pv.setCanScroll(mYearMonDayList.size() > 1);
        hour_pv.setCanScroll(hour.size() > 1 && (scrollUnits & SCROLLTYPE.HOUR.value) == SCROLLTYPE.HOUR.value);
        minute_pv.setCanScroll(minute.size() > 1 && (scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value);
    }

    /**
     * 动画效果
     */
    private void excuteAnimator(long delayTime, View mView)
    {
        // Fades alpha 1 → 0 → 1 while scaling 1 → 1.3 → 1 on both axes over delayTime
        // milliseconds.
        ObjectAnimator animator01 = ObjectAnimator.ofPropertyValuesHolder(mView, PropertyValuesHolder.ofFloat("alpha", 1.0F, 0.0F, 1.0F),
                PropertyValuesHolder.ofFloat("scaleX", 1.0F, 1.3F, 1.0F), PropertyValuesHolder.ofFloat("scaleY", 1.0F, 1.3F, 1.0F));
        animator01.setDuration(delayTime);
        animator01.start();
    }

    private void hourChange()
    {
        if ((scrollUnits & SCROLLTYPE.HOUR.value) == SCROLLTYPE.HOUR.value)
        {
            hour.clear();
            int currentYear = selectedCalender.get(Calendar.YEAR);
            int currentMonth = selectedCalender.get(Calendar.MONTH) + 1;
            int currentDay = selectedCalender.get(Calendar.DAY_OF_MONTH);
            // The start-day test comes first, so when start and end fall on the same date the
            // start-day range is used.
            if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay)
            {
                for (int i = startHour; i <= MAXHOUR; i++)
                {
                    hour.add(fomatTimeUnit(i));
                }

            }
            else if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay)
            {
                for (int i = MINHOUR; i <= endHour; i++)
                {
                    hour.add(fomatTimeUnit(i));
                }
            }
            else
            {
                for (int i = MINHOUR; i <= MAXHOUR; i++)
                {
                    hour.add(fomatTimeUnit(i));
                }
            }
            hour_pv.setData(hour);

            // hour.get(0) needs a non-empty list at this point.
            Log.i("xxs before", "hour.get(0)" + hour.get(0) + "selectHour" + selectHour);
            // On the start day the selection resets to the first hour; on other days the previous
            // hour is kept if listed, otherwise the first hour is used.
            if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay)
            {
                selectHour = Integer.parseInt(hour.get(0));
                hour_pv.setSelected(0);
            }
            else
            {
                int index = hour.indexOf(fomatTimeUnit(selectHour));
                if (index < 0)
                {
                    index = 0;
                    selectHour = Integer.parseInt(hour.get(0));
                }
                hour_pv.setSelected(index);
            }

            selectedCalender.set(Calendar.HOUR_OF_DAY, selectHour);
            Log.i("xxs", "selectedCalender.get(Calendar.HOUR_OF_DAY) ==" + selectedCalender.get(Calendar.HOUR_OF_DAY));
            mSelectTime = ((selectHour < 10) ? "0" + selectHour : selectHour) + ":" + ((selectMin < 10) ? "0" + selectMin : selectMin);
            Log.i("xxs  hourChange", "mSelectTime=" + mSelectTime);
            excuteAnimator(ANIMATORDELAY, hour_pv);

        }

        // Posted even when the hour bit is off, so minuteChange always follows CHANGEDELAY
        // milliseconds later.
        hour_pv.postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                minuteChange();
            }
        }, CHANGEDELAY);

    }

    private void minuteChange()
    {
        if ((scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value)
        {
            minute.clear();

            int currentYear = selectedCalender.get(Calendar.YEAR);
            int currentMonth = selectedCalender.get(Calendar.MONTH) + 1;
            int currentDay = selectedCalender.get(Calendar.DAY_OF_MONTH);
            int currentHour = selectedCalender.get(Calendar.HOUR_OF_DAY);
            // On the start hour only minutes after startMinute are offered, with the same
            // rounding as initTimer.
            if (currentYear == startYear && currentMonth == startMonth && currentDay == startDay && currentHour == startHour)
            {
                for (int i = startMinute; i <= MAXMINUTE; i = i + 5)
                {
                    int lastDigit = i % 5;
                    if (60 != i + (5 - lastDigit))
                    {
                        minute.add(fomatTimeUnit(i + (5 - lastDigit)));
                    }
                }

            }
            else if (currentYear == endYear && currentMonth == endMonth && currentDay == endDay && currentHour == endHour)
            {
                // Rounds each i up and maps 60 to 0; endMinute 30 gives 05, 10 … 35.
                for (int i = MINMINUTE; i <= endMinute; i = i + 5)
                {
                    int lastDigit = i % 5;
                    int maybeMin = i + (5 - lastDigit);
                    if (60 == maybeMin)
                    {
                        maybeMin = 0;
                    }
                    minute.add(fomatTimeUnit(maybeMin));
                }
            }
            else if (currentHour == hour_workStart)
            {

                for (int i = minute_workStart; i <= 59; i = i + 5)
                {
                    int lastDigit = i % 5;
                    int maybeMin = i + (5 - lastDigit);
                    if (60 == maybeMin)
                    {
                        maybeMin = 0;
                    }
                    minute.add(fomatTimeUnit(maybeMin));
                }

            }
            else if (currentHour == hour_workEnd)
            {

                for (int i = MINMINUTE; i <= minute_workEnd; i = i + 5)
                {
                    int lastDigit = i % 5;
                    int maybeMin = i + (5 - lastDigit);
                    if (60 == maybeMin)
                    {
                        maybeMin = 0;
                    }
                    minute.add(fomatTimeUnit(maybeMin));
                }
            }
            else
            {
                // Rounding yields 05 … 55 and then 00, because 55 rounds to 60, which maps to 0
                // and is appended last.
                for (int i = 0; i <= MAXMINUTE; i = i + 5)
                {
                    int lastDigit = i % 5;
                    int maybeMin = i + (5 - lastDigit);
                    if (60 == maybeMin)
                    {
                        maybeMin = 0;
                    }
                    minute.add(fomatTimeUnit(maybeMin));
                }

            }

            Log.i("xxs 1", "selectHour=" + selectHour + "  selectMin=" + selectMin);
            // The calendar takes selectMin before it is validated; it is corrected below if
            // selectMin is not listed.
            selectedCalender.set(Calendar.MINUTE, selectMin);
            minute_pv.setData(minute);

            // Index 0 was already checked, so j == 0 after the scan means selectMin is not listed;
            // when several entries match, the last one wins.
            if (Integer.parseInt(minute.get(0)) != selectMin)
            {
                int j = 0;
                for (int i = 0; i < minute.size(); i++)
                {
                    if (Integer.parseInt(minute.get(i)) == selectMin)
                    {
                        j = i;
                    }
                }
                if (j != 0)
                {
                    minute_pv.setSelected(j);
                }
                else
                {
                    // Falls back to the first entry and keeps selectMin and the calendar in step
                    // with it.
                    selectMin = Integer.parseInt(minute.get(0));
                    selectedCalender.set(Calendar.MINUTE, selectMin);
                    minute_pv.setSelected(0);
                }

            }
            else
            {
                minute_pv.setSelected(0);
            }

            mSelectTime = ((selectHour < 10) ? "0" + selectHour : selectHour) + ":" + ((selectMin < 10) ? "0" + selectMin : selectMin);
            Log.i("xxs minutechange", "selectHour=" + selectHour + "  selectMin=" + selectMin + "mSelectTime=" + mSelectTime);
            excuteAnimator(ANIMATORDELAY, minute_pv);

        }
        // Runs even when the minute bit is off, refreshing the scroll flags of all three pickers.
        excuteScroll();
    }

    /**
     * Selects index 0 in each picker; the mSelect* defaults come from initParameter, not from
     * these entries.
     */
    private void loadComponent()
    {
        Log.i("xxs", "loadComponent");
        mDate_pv.setData(mYearMonDayList);
        hour_pv.setData(hour);
        minute_pv.setData(minute);
        mDate_pv.setSelected(0);
        hour_pv.setSelected(0);
        minute_pv.setSelected(0);
        excuteScroll();
    }

    public void show()
    {
        // Compares the unclamped calendars, before excuteWorkTime narrows them.
        if (startCalendar.getTime().getTime() >= endCalendar.getTime().getTime())
        {
            ToastUtil.show("start>end");
            return;
        }

        if (!excuteWorkTime())
            return;

        // Order matters: initParameter needs the clamped calendars and MAXHOUR, initTimer needs
        // its span flags and start fields, and listeners are added only after the initial data is
        // loaded.
        initParameter();
        initTimer();
        addListener();
        selectorDialog.show();
    }

    /**
     * Each given unit toggles its bit through XOR, so passing HOUR to the default mask 3 leaves 2
     * (minute only) and passing HOUR again restores 3; null or no arguments resets the mask to 3.
     * Calls must come before show() to change the lists that initTimer builds.
     */
    public int disScrollUnit(SCROLLTYPE... scrollUnit)
    {

        if (scrollUnit == null || scrollUnit.length == 0)
        {
            scrollUnits = SCROLLTYPE.HOUR.value + SCROLLTYPE.MINUTE.value;
        }
        else
        {
            for (SCROLLTYPE unit : scrollUnit)
            {
                scrollUnits = scrollUnits ^ unit.value;
            }
        }
        return scrollUnits;
    }

    public void setIsLoop(boolean isLoop)
    {
        // Forwards the same loop flag to all three pickers.
        mDate_pv.setIsLoop(isLoop);
        hour_pv.setIsLoop(isLoop);
        minute_pv.setIsLoop(isLoop);
    }

    /**
     * YMD toggles both units through XOR and applies GONE to the hour and minute pickers, while YMDHM
     * re-enables both units. The views are looked up in the constructor, so this works on them
     * directly.
     */
    public void setMode(MODE mode)
    {
        int visibility = View.VISIBLE;
        switch (mode.value)
        {
            case 1:
                disScrollUnit(SCROLLTYPE.HOUR, SCROLLTYPE.MINUTE);
                visibility = View.GONE;
                break;
            case 2:
                disScrollUnit();
                break;

            default:
                return;
        }
        // The date picker is visible in both modes; only the hour and minute pickers follow the
        // mode.
        mDate_pv.setVisibility(View.VISIBLE);
        hour_pv.setVisibility(visibility);
        minute_pv.setVisibility(visibility);

    }

    public void setTitle(String titleString)
    {
        tv_title.setText(titleString);
    }

    public void setNextBtTip(String selectTip)
    {
        // Changes only the confirm button's text; its click behaviour stays as set in initView.
        tv_select.setText(selectTip);
    }

}
