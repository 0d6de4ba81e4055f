/*
 * Runs on a background scheduler to hang up the call for the widget's mConfNumber; reads that
 * field when run() executes, not when the runnable is built.
 */
package com.talletia.truemeet.app.zz_multi_stream;

import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

class HangupCallRunnable implements Runnable {
    final MultiConfTopWidget widget;

    HangupCallRunnable(MultiConfTopWidget multiConfTopWidget) {
        widget = multiConfTopWidget;
    }


    @Override
    public void run() {
        LoggerNative.info("MultiConfTopWidget, hangupCall by click confirm dialog");
        CallAgentNative.hangupCall(widget.mConfNumber);
    }
}
