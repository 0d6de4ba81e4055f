/*
 * A text view that shows the current time and refreshes it once per second while attached to a
 * window. The format starts as 24-hour or 12-hour from the device setting at construction and can
 * be replaced with setFormat. Attaching creates a handler and a runnable that formats the
 * calendar, sets the text and reposts itself for the next whole second. Detaching sets a stop flag
 * and removes queued ticks.
 */
package com.talletia.truemeet.android.uilib.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.TextView;

import java.util.Calendar;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class DigitalClock extends TextView {
  // 12-hour format with AM/PM
	public static final String TIME_FORMAT_12 = "h:mm aa";
  // 12-hour format with seconds and AM/PM
	public static final String TIME_FORMAT_12S = "h:mm:ss aa";
  // 24-hour format
	public static final String TIME_FORMAT_24 = "k:mm";
  // 24-hour format with seconds
	public static final String TIME_FORMAT_24S = "k:mm:ss";

	private Calendar __calendar;

	/**
	 * DigitalClock format string
	 */
	private String __format;

	private Handler __handler;

	/**
	 * Updates the displayed time once per second
	 */
	private Runnable __ticker;

	/**
	 * Set when the view is detached to stop ticking
	 */
	private boolean __tickerStopped = false;

	public DigitalClock(Context context) {
		super(context);
		__initClock();
	}

	public DigitalClock(Context context, AttributeSet attrs) {
		super(context, attrs);
		__initClock();
	}

	private void __initClock() {
		if (__calendar == null) {
			__calendar = Calendar.getInstance();
		}

		_defaultFormat();
	}

	protected void _defaultFormat() {
		// The device setting is read only at construction, so a later change to it is not picked
		// up unless setFormat is called.
		__format = get24HourMode() ? TIME_FORMAT_24 : TIME_FORMAT_12;
	}

	public boolean get24HourMode() {
		return android.text.format.DateFormat.is24HourFormat(getContext());
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Cleared before ticking starts, so a view that is detached and then re-attached resumes
		// its updates.
		__tickerStopped = false;
		super.onAttachedToWindow();
		this.__handler = new Handler();

		/**
		 * requests a tick on the next hard-second boundary
		 */
		__ticker = new Runnable() {
			public void run() {
				if (__tickerStopped)
					return;
				__calendar.setTimeInMillis(System.currentTimeMillis());
				setText(android.text.format.DateFormat.format(__format,
						__calendar));
				invalidate();
				long now = SystemClock.uptimeMillis();
				// Rounds up to the next whole second of uptime: at now = 12345 ms, next = 12345 +
				// 655 = 13000.
				long next = now + (1000 - now % 1000);
				__handler.postAtTime(__ticker, next);
			}
		};
		// The first tick runs at once so the time appears immediately; each later tick is
		// scheduled from inside run.
		__ticker.run();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		__tickerStopped = true;
		__handler.removeCallbacks(__ticker);
	}

	/**
	 * Reports this class name to accessibility services
	 */
	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onInitializeAccessibilityEvent(AccessibilityEvent event) {
		super.onInitializeAccessibilityEvent(event);
		event.setClassName(DigitalClock.class.getName());
	}

	@Override
	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	public void onInitializeAccessibilityNodeInfo(AccessibilityNodeInfo info) {
		super.onInitializeAccessibilityNodeInfo(info);
		info.setClassName(DigitalClock.class.getName());
	}

	/**
	 * time format
	 */
	public void setFormat(String format) {
		// The new format is used from the next tick; the text already shown is not redrawn
		// straight away.
		__format = format;
	}

}
