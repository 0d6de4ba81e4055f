/*
 * Callbacks for receiving and sending secondary streams starting and stopping.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

public interface OnSecondaryStatusListener {
    void onReceiveSecondaryStart();

    void onReceiveSecondaryStop();

    void onSendSecondaryStart();

    void onSendSecondaryStop();
}
