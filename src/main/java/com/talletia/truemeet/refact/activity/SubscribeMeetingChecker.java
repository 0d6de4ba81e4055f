/*
 * Guards a meeting subject field and checks a chosen start time. The constructor attaches a
 * watcher to the given EditText. After each edit, the watcher cuts any insertion that pushes the
 * text past 30 chars. It then removes every char outside digits, ASCII letters, whitespace and the
 * CJK range, using checkStr and cleanStr. checkSubscribeTime is independent of the watcher: it
 * parses a date string and an hour:minute string, and it rejects a time on today's date that is 5
 * minutes or less from now, with a toast.
 */
package com.talletia.truemeet.refact.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;

import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SubscribeMeetingChecker
{
	
	// 监听text输入
	private TextWatcher mTextWatcher;
	
	private EditText mEtSubject;
	
	public SubscribeMeetingChecker(EditText editText)
	{
		mEtSubject = editText;
		mTextWatcher = new MyTextWatcher(30);
		mEtSubject.addTextChangedListener(mTextWatcher);
	}
	
	/**
	 * 检查数据
	 * 
	 * @param s
	 * @return
	 */
	private boolean checkStr(String s)
	{
		// The star lets the empty string match. Any other char, such as punctuation or an emoji,
		// makes the whole text fail.
		String regex = "[0-9a-zA-Z\\s\\u4E00-\\u9FA5]*"; // 正则表达式
		Pattern pattern = Pattern.compile(regex);
		Matcher matcher = pattern.matcher(s);
		if (matcher.matches())
		{
			return true;
		}
		return false;
	}
	
	/**
	 * 字符清洗
	 * 
	 * @param sourceStr
	 * @return
	 */
	private String cleanStr(String sourceStr)
	{
		if (StringUtil.isEmpty(sourceStr))
		{
			return "";
		}
		StringBuffer sb = new StringBuffer();
		// The only caller passes text that already failed checkStr, so this loop runs. It keeps
		// each char that matches on its own, so "ab!c" becomes "abc".
		if (!checkStr(sourceStr))
		{
			for (int i = 0; i < sourceStr.length(); i++)
			{
				if (checkStr(sourceStr.substring(i, i + 1)))
				{
					sb.append(sourceStr.substring(i, i + 1));
				}
			}
		}
		return sb.toString();
	}
	
	/**
	 * 检测是否为合法时间
	 * 
	 * @param starttime
	 * @param selected_time
	 * @return
	 */
	public boolean checkSubscribeTime(String starttime, String selected_time)
	{
		try
		{
			// 检查时间是否正确
			starttime = starttime.replace('.', '-');
			Calendar cal = Calendar.getInstance();
			// starttime must be year-month-day with '-' or '.' separators, and selected_time must
			// be hour:minute. Too few parts throws, and the catch below handles it.
			String[] arrays = starttime.split("-");
			String[] selectedtime = selected_time.split(":");
			String scheduleMonth = arrays[1];
			String scheduleDay = arrays[2];
			String scheduleHour = selectedtime[0];
			String scheduleMinute = selectedtime[1];
			// Only one leading zero is dropped, so "09" becomes "9" and "00" becomes "0".
			if (scheduleMonth.startsWith("0"))
			{
				scheduleMonth = scheduleMonth.replaceFirst("0", "");
			}
			if (scheduleDay.startsWith("0"))
			{
				scheduleDay = scheduleDay.replaceFirst("0", "");
			}
			if (scheduleHour.startsWith("0"))
			{
				scheduleHour = scheduleHour.replaceFirst("0", "");
			}
			if (scheduleMinute.startsWith("0"))
			{
				scheduleMinute = scheduleMinute.replaceFirst("0", "");
			}
			Calendar minuteNow = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so it is compared after adding 1. A time on any other
			// date, earlier dates included, is accepted.
			int minuteNowInt = minuteNow.get(Calendar.MINUTE);
			// Near the top of the hour the gap is counted across the hour. Now 10:57 and picked
			// 11:01 gives 60 * 1 + 1 - 57 = 4, so it is rejected; 15:01 gives 244.
			if (minuteNowInt > 55)
			{
				if (cal.get(Calendar.YEAR) == Integer.parseInt(arrays[0])
						&& ((cal.get(Calendar.MONTH)) + 1) == (Integer.parseInt(scheduleMonth))
						&& (cal.get(Calendar.DAY_OF_MONTH)) == (Integer.parseInt(scheduleDay))
						&& (60 * (Integer.parseInt(scheduleHour) - cal.get(Calendar.HOUR_OF_DAY)) + (Integer.parseInt(scheduleMinute)) - cal.get(Calendar.MINUTE)) <= 5)
				{
					ToastUtil.showLong(R.string.conf_starttime_short);
					return false;
				}
			}
			else
			{
				// Same date with a gap of 5 minutes or less is rejected, past times
				// included. Now 10:20 and picked 10:24 gives 4.
				if (cal.get(Calendar.YEAR) == Integer.parseInt(arrays[0])
						&& ((cal.get(Calendar.MONTH)) + 1) == (Integer.parseInt(scheduleMonth))
						&& (cal.get(Calendar.DAY_OF_MONTH)) == (Integer.parseInt(scheduleDay))
						&& (60 * (Integer.parseInt(scheduleHour) - cal.get(Calendar.HOUR_OF_DAY)) + (Integer.parseInt(scheduleMinute)) - cal.get(Calendar.MINUTE)) <= 5)
				{
					ToastUtil.showLong(R.string.conf_starttime_short);
					return false;
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return false;
		}
		return true;
	}
	
	/**
	 * For each edit, beforeTextChanged and onTextChanged record the old length and the change
	 * start, and afterTextChanged uses them.
	 */
	class MyTextWatcher implements TextWatcher
	{
		
		/**
		 * Set once the text shrinks below maxLength, and never cleared in this class. It decides
		 * whether an overflowing insertion is cut to fit or dropped whole.
		 */
		boolean startFilterCount;
		
		int beforeLength;
		
		int beforeSelection;
		
		final int maxLength;
		
		MyTextWatcher(int maxLen)
		{
			this.maxLength = maxLen;
		}
		
		@Override
		public void afterTextChanged(Editable s)
		{
			
			// Detached because setText would call this watcher again; it is re-attached at the
			// end.
			mEtSubject.removeTextChangedListener(mTextWatcher);
			
			int beforeCount = beforeLength;
			int length = s.length();
			int countLength = maxLength;
			int selectionCursor = length - beforeCount;
			int delete = length - countLength;
			// Example with maxLength 30: 28 chars plus a 5-char paste at 10 gives length 33,
			// selectionCursor 5 and delete 3. With the flag set, the range [12, 15) is removed,
			// keeping 2 pasted chars for 30 in all. Without it, [10, 15) is removed and the whole
			// paste is dropped.
			if (delete > 0 && selectionCursor > 0)
			{
				int selection;
				if (startFilterCount)
				{
					selection = beforeSelection + (selectionCursor - delete);
				}
				else
				{
					selection = beforeSelection;
				}
				s = s.delete(selection, beforeSelection + selectionCursor);
				mEtSubject.setText(s.toString());
				mEtSubject.setSelection(selection);
			}
			
			String text = mEtSubject.getText().toString();
			
			// 检查字符合法性
			if (!checkStr(text))
			{
				ToastUtil.show(R.string.activity_information_char_error);
				String cleaningStr = cleanStr(text);
				mEtSubject.setText(cleaningStr);
				// After cleaning, the cursor moves to the end because the old position may no
				// longer exist.
				int position = mEtSubject.getText().length();
				mEtSubject.setSelection(position);
			}
			
			mEtSubject.addTextChangedListener(mTextWatcher);
			
		}
		
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after)
		{
			beforeLength = s.length();
		}
		
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count)
		{
			if (s.length() < beforeLength && s.length() < maxLength)
			{
				startFilterCount = true;
			}
			beforeSelection = start;
		}
	}
}
