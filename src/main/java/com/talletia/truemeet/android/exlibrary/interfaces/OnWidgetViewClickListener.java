/*
 * Single-method callback that receives the clicked View of a widget.
 */
package com.talletia.truemeet.android.exlibrary.interfaces;

import android.view.View;

public interface OnWidgetViewClickListener {
    void OnWidgetViewClick(View view);
}
