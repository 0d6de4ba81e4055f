/*
 * Shows a bottom-anchored dialog with two PickerView wheels for choosing a duration in hours and
 * minutes, and reports the choice through HourMinRerultHandler. The constructor builds the dialog
 * and wires the cancel and confirm labels. Each show call then resets the selection to 2 hours 0
 * minutes, refills the wheels with hours 00 to 09 and minutes 00 to 55 in steps of 5, sets the
 * select listeners again and displays the dialog. selectHour and selectMin are the state shared
 * between the wheel listeners and the confirm handler.
 */
package com.talletia.truemeet.android.support.view.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;

import java.util.ArrayList;

public class HourMinSelector
{
    public enum SCROLLTYPE
    {
        /**
         * Bit flags that are added together in scrollUnits: HOUR is 1 and MINUTE is 2.
         */
        HOUR(1), MINUTE(1 << 1);
        public int value;

        SCROLLTYPE(int value)
        {
            this.value = value;
        }
    }

    private final int MAXHOUR = 9;

    private final int MINHOUR = 00;

    private final int MINMINUT = 00;

    private final int MAXMINUTE = 59;


    private Context mContext;

    private int selectMin;

    private int selectHour;

    private Dialog selectorDialog;

    private ArrayList<String> hourList, minuteList;

    private TextView mTitleTxt, mOkTxt, mCancelTxt;

    private PickerView hour_pv, minute_pv;

    private HourMinRerultHandler mHandler;

    /**
     * 可滚动的时间单位（按位组合的SCROLLTYPE值）
     */
    private int scrollUnits = SCROLLTYPE.HOUR.value + SCROLLTYPE.MINUTE.value;

    public HourMinSelector(Context mContext, HourMinRerultHandler mHandler)
    {
        this.mContext = mContext;
        this.mHandler = mHandler;
        initDialog();
        initView();
    }

    private void excuteScroll()
    {
        // A wheel scrolls only if it has more than one entry and its bit is set in scrollUnits;
        // the default 1 + 2 = 3 sets both bits, so both wheels scroll.
        hour_pv.setCanScroll(hourList.size() > 1
            && (scrollUnits & SCROLLTYPE.HOUR.value) == SCROLLTYPE.HOUR.value);
        minute_pv.setCanScroll(minuteList.size() > 1
            && (scrollUnits & SCROLLTYPE.MINUTE.value) == SCROLLTYPE.MINUTE.value);
    }

    private String fomatTimeUnit(int unit)
    {
        // Pads single digits so the wheels show two characters: 5 becomes 05, and 12 stays 12.
        return unit < 10 ? "0" + String.valueOf(unit) : String.valueOf(unit);
    }

    private void initDialog()
    {
        if (selectorDialog == null)
        {
            selectorDialog = new Dialog(mContext, R.style.time_dialog);
            // The back key does not close the dialog; only the cancel and confirm labels dismiss
            // it.
            selectorDialog.setCancelable(false); // 不允许取消
            selectorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            selectorDialog.setContentView(R.layout.custom_hour_min_pickview_layout);
            Window window = selectorDialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Stretches the window to the full screen width.
            lp.width = DeviceUtil.getScreenWidth();
            window.setAttributes(lp);
        }
    }

    private void initListener()
    {

        // 时
        hour_pv.setOnSelectListener(new PickerView.onSelectListener()
        {

            @Override
            public void onSelect(String text)
            {
                // Wheel entries are two-digit strings, so parseInt turns 05 into 5.
                selectHour = Integer.parseInt(text);
            }
        });

        // 分
        minute_pv.setOnSelectListener(new PickerView.onSelectListener()
        {

            @Override
            public void onSelect(String text)
            {
                selectMin = Integer.parseInt(text);
            }
        });
    }

    /**
     * 得到初始化时的默认参数
     */
    private void initParameter()
    {
        selectHour = 2;
        selectMin = 0;
    }

    private void initTimer()
    {
        if (hourList == null)
        {
            hourList = new ArrayList<String>();
        }
        if (minuteList == null)
        {
            minuteList = new ArrayList<String>();
        }
        hourList.clear();
        minuteList.clear();
        for (int i = MINHOUR; i <= MAXHOUR; i++)
        {
            String timeText = fomatTimeUnit(i);
            hourList.add(timeText);
        }
        // Steps of 5 give twelve entries: 00, 05 and so on up to 55.
        for (int i = MINMINUT; i <= MAXMINUTE;i = i + 5)
        {
            String timeText = fomatTimeUnit(i);
            minuteList.add(timeText);
        }
        loadComponent();
    }

    private void initView()
    {
        mCancelTxt = (TextView) selectorDialog.findViewById(R.id.custom_hour_min_pickview_cancel_txt);
        mOkTxt = (TextView) selectorDialog.findViewById(R.id.custom_hour_min_pickview_confirm_txt);
        hour_pv = (PickerView) selectorDialog.findViewById(R.id.custom_hour_min_pickview_hour_pv);
        minute_pv = (PickerView) selectorDialog.findViewById(R.id.custom_hour_min_pickview_minute_pv);

        mCancelTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                selectorDialog.dismiss();
            }
        });
        mOkTxt.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A 10-hour duration is accepted only with zero minutes; otherwise a toast is
                // shown and the handler is not called. The dialog closes in both cases.
                if (selectHour == 10 && selectMin != 0){
                    ToastUtil.show(R.string.reserve_duration_not_over_ten_hour);
                }else{
                    mHandler.handler(selectHour, selectMin);
                }
                selectorDialog.dismiss();
            }
        });
    }

    /**
     * 设置条目的具体内容
     */
    private void loadComponent()
    {
        hour_pv.setData(hourList);
        minute_pv.setData(minuteList);
        // The hour value doubles as the wheel index because the hour list starts at 00 in steps of
        // 1, so 2 selects 02. The minute wheel starts at index 0, which is 00 and matches
        // selectMin = 0.
        hour_pv.setSelected(selectHour);
        minute_pv.setSelected(0);
        excuteScroll();
    }

    public void show()
    {
        // Order matters: the defaults must be set before initTimer, because loadComponent selects
        // the hour wheel at selectHour.
        initParameter();
        initTimer();
        initListener();
        selectorDialog.show();
    }

    public interface HourMinRerultHandler
    {
        public void handler(int selectHour, int selectMin);
    }
}
