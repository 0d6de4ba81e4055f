/*
 * Payload for UcspCallObserver.onCallEventNotify: an int event code, the affected CallModel, and
 * whether the media type changed.
 */
package com.talletia.softda.sdk.ucsp.bean;

/**
 * 呼叫事件通知参数
 */
public class CallEventNotifyPara {
    //通知事件类型
    public int aNotifyEvent;
    //呼叫模型信息
    public CallModel theCallModelInfo;
    //媒体类型是否改变
    public boolean mediaChanged;

    @Override
    public String toString() {
        return "CallEventNotifyPara{" + "aNotifyEvent=" + aNotifyEvent
                + ", theCallModelInfo=" + theCallModelInfo + ", mediaChanged="
                + mediaChanged + '}';
    }
}
