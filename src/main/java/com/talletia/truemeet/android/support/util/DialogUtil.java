/*
 * Hides a dialog's navigation bar and keeps it hidden: a listener re-applies hiding flags whenever
 * the system changes the dialog window's UI visibility.
 */
package com.talletia.truemeet.android.support.util;

import android.app.Dialog;
import android.os.Build;
import android.view.View;

public class DialogUtil {

	// 隐藏对话框的导航栏，系统界面再次显示时重新隐藏
	public static void hideNavigation(final Dialog dialog) {
		// Dialogs without a window are left untouched.
		if (dialog.getWindow() != null) {
			// This first hide would not last on its own once the user reveals the bar, which is
			// why the listener follows.
			dialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			dialog.getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
				@Override
				public void onSystemUiVisibilityChange(int visibility) {
					int uiOptions;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
						// From KitKat on, immersive sticky lets swiped-in bars hide again by
						// themselves; older versions fall back to low-profile mode.
						uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
								| View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
					} else {
						uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
								| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
								| View.SYSTEM_UI_FLAG_LAYOUT_STABLE
								| View.SYSTEM_UI_FLAG_LOW_PROFILE
								| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
					}
					dialog.getWindow().getDecorView().setSystemUiVisibility(uiOptions);
				}
			});
		}
	}
}
