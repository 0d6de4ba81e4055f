/*
 * Callback contract for receiving a ConferenceEvent of any payload type.
 */
package com.talletia.truemeet.refact.viewmodels;

import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;

public interface OnConferenceEventListener {

    void onConferenceEvent(ConferenceEvent<?> event);

}
