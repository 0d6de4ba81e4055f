package com.talletia.softda.sdk.ucsp.observer;

import com.talletia.softda.sdk.ucsp.bean.CallCapabilityReqPara;
import com.talletia.softda.sdk.ucsp.bean.CallEventNotifyPara;

/**
 * 呼叫回调处理
 */
public interface UcspCallObserver {
    /**
     * 呼叫能力请求消息
     *
     * @param para 呼叫能力请求参数
     * @return 呼叫能力请求结果
     */
    public long onCallCapabilityReq(CallCapabilityReqPara para);

    /**
     * 呼叫事件通知消息
     *
     * @param para 呼叫事件参数
     */
    public void onCallEventNotify(CallEventNotifyPara para);
}
