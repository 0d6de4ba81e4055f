/*
 * Narrows View.OnClickListener into a shared click-callback type for meeting views.
 */
package com.talletia.truemeet.refact.viewmodels;

import android.view.View;

public interface CommonClickListener extends View.OnClickListener {
    @Override
    void onClick(View v);
}
