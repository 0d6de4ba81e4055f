package com.talletia.softda.sdk.call.observer;

import com.talletia.softda.sdk.call.bean.CallBindNotify;
import com.talletia.softda.sdk.call.bean.MeettingMsgNotify;
import com.talletia.softda.sdk.call.bean.VoipCallStatusNotify;

/**
 * Description : Observer for call related notifications
 */
public interface CallObserver {

    /**
     * Description : Meetting message notify
     * @param vcMeettingMsgNotify see {@link MeettingMsgNotify}
     */
    public void onMeettingMsgNotify(MeettingMsgNotify vcMeettingMsgNotify);
    /**
     * Description : Call status notify for voip
     * @param vcCallStatusNotify see {@link VoipCallStatusNotify}
     */
    public void onVoipCallStatusNotify(VoipCallStatusNotify vcCallStatusNotify);
    /**
     * Description : Call bind result notify
     * @param callBindNotify see {@link CallBindNotify}
     */
    public void onCallBindResultNotify(CallBindNotify callBindNotify);
}
