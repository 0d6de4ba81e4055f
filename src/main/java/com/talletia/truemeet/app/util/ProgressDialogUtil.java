/*
 * Builds a spinner ProgressDialog that the user cannot cancel, with its title chosen from
 * mediaType; the caller must show it and dismiss it.
 */
package com.talletia.truemeet.app.util;

import android.app.ProgressDialog;
import android.content.Context;

import com.talletia.truemeet.app.R;

public class ProgressDialogUtil {

	public static ProgressDialog getProgressDialog(Context context, int mediaType) {

		ProgressDialog p = new ProgressDialog(context);
		p.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		int title;
		// Only the value 1 selects this title; every other value, such as 0 or 2, selects the
		// other one.
		if (mediaType == 1) {
			title = R.string.confrecence_video_to_audio;
		} else {
			title = R.string.confrecence_sigle_to_mule;
		}

		p.setTitle(title);
		p.setIcon(R.mipmap.activity_main_btn_call_normal);
		p.setIndeterminate(false);
		p.setCancelable(false);

		return p;
	}

}
