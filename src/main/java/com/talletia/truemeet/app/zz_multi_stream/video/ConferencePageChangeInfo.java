/*
 * Immutable pair of a page position and an action code that tells the conference view what to do
 * for that page, such as switching to it or requesting or cancelling a conference or a
 * subscription.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ConferencePageChangeInfo {
    public static final int ACTION_SWITCH_PAGE = 1;
    public static final int ACTION_REQUEST_CONFERENCE = 2;
    public static final int ACTION_REQUEST_SUBSCRIBE = 3;
    public static final int ACTION_CANCEL_CONFERENCE = 4;
    public static final int ACTION_CANCEL_SUBSCRIBE = 5;


    private int action;
    private int position;

    public ConferencePageChangeInfo(int position, int action) {
        this.position = position;
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    public int getPosition() {
        return position;
    }


    @Retention(RetentionPolicy.SOURCE)
    @interface PageAction {

    }
}
