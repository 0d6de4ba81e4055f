/*
 * Declares the callback interface for key-down events, passing the key code and KeyEvent.
 */
package com.talletia.ucsp.android.support.hardware;

import android.view.KeyEvent;

public class KeyMonitor {
	public static interface OnKeyDownListener {
		public void onKeyDown(int keyCode, KeyEvent event);
	}
}
