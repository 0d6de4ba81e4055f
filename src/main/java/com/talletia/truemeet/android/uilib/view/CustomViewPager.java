/*
 * A pager whose swiping can be switched off. While scrolling is disabled, both touch hooks return
 * false before the pager's own handling runs, so drags are neither taken from child views nor used
 * to move pages. setDisableScroll inverts its argument and calls setScrollEnable, so the change is
 * logged whichever setter is used.
 */
package com.talletia.truemeet.android.uilib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class CustomViewPager extends ViewPager {

	private boolean scrollEnable = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public boolean isScrollEnable() {
		return scrollEnable;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (!scrollEnable) {
			// Returning false leaves the gesture with the child views instead of letting the pager
			// claim it.
			return false;
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!scrollEnable) {
			return false;
		}
		return super.onTouchEvent(ev);
	}


	public void setScrollEnable(boolean scrollEnable) {
		LoggerNative.info("CustomViewPager, setScrollEnable scrollEnable = " + scrollEnable);
		this.scrollEnable = scrollEnable;
	}

	/**
	 * The opposite of setScrollEnable: true stops the pager from swiping.
	 */
	public void setDisableScroll(boolean disableScroll) {
		setScrollEnable(!disableScroll);
	}
}
