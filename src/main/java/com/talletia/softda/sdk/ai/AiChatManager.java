/*
 * Forwards IT-robot chat actions to the native layer. didEnterItRobotChatRoom opens the robot chat
 * room using the fixed robot URI, and sendMsgNew checks a message and hands it to native code,
 * which returns the resulting Msg. The class is a lazily created singleton with no state of its
 * own.
 */
package com.talletia.softda.sdk.ai;

import com.talletia.softda.sdk.ai.bean.BaseMessage;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.jni.JniNative;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.softda.sdk.util.SdkLog;
import com.talletia.softda.sdk.util.StringUtils;

public class AiChatManager {
    private static final String TAG = "AiChatManager";

    private static volatile AiChatManager instance;

    private AiChatManager() {

    }

    /**
     * Uses double-checked locking on a volatile field, so concurrent first calls still produce one
     * instance.
     */
    public static AiChatManager getInstance() {
        if (instance == null) {
            synchronized (AiChatManager.class) {
                if (instance == null) {
                    instance = new AiChatManager();
                }
            }
        }
        return instance;
    }

    /**
     * Only reqId is checked. chatType goes to native code as given, together with
     * AiConst.IT_ROBOT_CHAT_URI and fixed numeric arguments.
     */
    public void didEnterItRobotChatRoom(String reqId, String chatType) throws SdkException {
        SdkLog.i(TAG, "didEnterItRobotChatRoom reqId[" + reqId + "]");

        if (StringUtils.isEmpty(reqId)) {
            throw new SdkException("reqId is empty");
        }

        JniNative.jniDidEnterChatRoom(reqId, AiConst.IT_ROBOT_CHAT_URI, chatType, 5, 0,
                18, 0);
    }

    public Msg sendMsgNew(String reqId, BaseMessage baseMessage) throws SdkException {
        SdkLog.i(TAG, "sendMsgNew reqId[" + reqId + "]");

        if (baseMessage == null) {
            throw new SdkException("msg is null");
        }

        if (StringUtils.isEmpty(baseMessage.chatRoomUri)) {
            throw new SdkException("chatRoomUri is empty");
        }

        // Turns a null msgTime into "" on the caller's own object before the native call.
        if (baseMessage.msgTime == null) {
            baseMessage.msgTime = "";
        }

        // reqId is not checked here, unlike in didEnterItRobotChatRoom.
        Msg retMsg = JniNative.jniSendMsgNew(reqId, baseMessage);

        SdkLog.i(TAG, "sendMsgNew retMsg[" + retMsg + "]");

        return retMsg;
    }
}
