/*
 * A date picker dialog that passes its arguments unchanged to the platform DatePickerDialog, with
 * or without a theme. As in the platform class, monthOfYear counts from 0, so 0 is January.
 */
package cn.com.talletia.android.widget.dialog.date;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * Date picker dialog of the library's dialogs (created through DialogManager).
 */
public class CustomDatePickerDialog extends DatePickerDialog {

    /**
     * theme is a style resource id applied to the dialog.
     */
    public CustomDatePickerDialog(Context context, int theme, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, theme, callBack, year, monthOfYear, dayOfMonth);
    }

    public CustomDatePickerDialog(Context context, OnDateSetListener callBack, int year, int monthOfYear,
            int dayOfMonth) {
        super(context, callBack, year, monthOfYear, dayOfMonth);
    }
}
