/*
 * Callback through which the meeting control widget hands user control actions to its host.
 */
package com.talletia.truemeet.refact.activity.meeting;

import com.talletia.truemeet.refact.viewmodels.MeetingControlEvent;

/**
 * @Desc: 会议用户操作监听
 *
 */
public interface IMeetingControlListener {

    void onUserControlEvent(MeetingControlEvent<?> event);
}
