/*
 * Declares only a callback for key-down events, which receives the key code and the KeyEvent.
 */
package com.talletia.truemeet.android.support.hardware;

import android.view.KeyEvent;

public class KeyMonitor {

    public interface OnKeyDownListener {
        void onKeyDown(int keyCode, KeyEvent event);
    }

}
