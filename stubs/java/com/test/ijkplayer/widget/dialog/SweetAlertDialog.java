package com.test.ijkplayer.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Stands in for the ijkplayer wrapper's SweetAlertDialog (local module, not served): a plain dialog.
 */
public class SweetAlertDialog extends Dialog {

    public SweetAlertDialog(Context context) {
        super(context);
    }
}
