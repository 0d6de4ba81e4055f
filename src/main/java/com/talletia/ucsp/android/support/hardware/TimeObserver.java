/*
 * Delivers the current time, formatted with a DateFormat pattern, to a listener about once a
 * second by reposting a runnable on a Handler. start() runs the first tick at once and builds the
 * Handler on the calling thread, which therefore needs a Looper. stop() ends the chain. One
 * Calendar is reused across ticks.
 */
package com.talletia.ucsp.android.support.hardware;

import android.os.Handler;
import android.os.SystemClock;
import android.text.format.DateFormat;

import java.util.Calendar;

public class TimeObserver {
	
	private Calendar __calendar;
	
	private String __format;
	
	private Handler __handler;

	private TimeListener __listener;

	private Runnable __ticker;

	private boolean __tickerStopped = false;
	
	public static final String TIME_FORMAT_12 = "h:mm aa";
	public static final String TIME_FORMAT_12S = "h:mm:ss aa";
	public static final String TIME_FORMAT_24 = "k:mm";
	public static final String TIME_FORMAT_24S = "k:mm:ss";

	public TimeObserver() {
		__initClock();
	}
	
	private void __initClock() {
		if (__calendar == null) {
			__calendar = Calendar.getInstance();
		}
		
		_setDefaultFormat();
	}
	
	protected void _setDefaultFormat() {
		__format = TIME_FORMAT_24;
	}
	
	public TimeListener getListener() {
		return __listener;
	}
	
	public void setFormat(String format) {
		__format = format;
	}
	
	public void setListener(TimeListener listener) {
		__listener = listener;
	}

	public void start() {
		__tickerStopped = false;
		__handler = new Handler();

		__ticker = new Runnable() {
			public void run() {
				if (__tickerStopped) {
					return;
				}
				
				long now = System.currentTimeMillis();
				__calendar.setTimeInMillis(now);
				
				// Without a listener the tick still reschedules itself, so setListener can be
				// called after start().
				if (__listener != null) {
					String time = DateFormat.format(__format, __calendar).toString();
					__listener.onTimeUpdate(time, now);
				}

				long next = SystemClock.uptimeMillis() + 1000;
				// Rounds down to a whole second of uptime so ticks land on second boundaries:
				// uptime 12345 gives 13345, then 13000.
				next -= next % 1000;
				__handler.postAtTime(__ticker, next);
			}
		};
		
		__ticker.run();
	}

	public void stop() {
		// The flag is set and the tick already posted is removed, so a later start() ticks alone.
		__tickerStopped = true;
		if (__handler != null && __ticker != null) {
			__handler.removeCallbacks(__ticker);
		}
	}
	
	public interface TimeListener {
		public void onTimeUpdate(String time, long timestamp);
	}
}
