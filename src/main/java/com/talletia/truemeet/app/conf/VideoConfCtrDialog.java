/*
 * Bottom-anchored, full-width dialog of actions on one conference participant. The type passed in
 * selects the layout and the clickable view ids in switchDialog, which onCreate runs before
 * inflating. Each listened click dismisses the dialog and forwards the view, type and participant
 * to the registered listener. onCreate also hides chair items when the configured sip_server_type
 * is 1 and hides broadcast items on an MS90 server. It then sets the mic item text from the
 * participant's mute state and shows the participant's number without the sip: prefix or @ suffix.
 */
package com.talletia.truemeet.app.conf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.ExApplication;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.NotchScreenUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.common.ComponentManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

public class VideoConfCtrDialog extends Dialog implements View.OnClickListener {
    private String TAG = VideoConfCtrDialog.class.getSimpleName();
    /**
     * Only these four values are handled by switchDialog; for any other type no layout id or click
     * list is set.
     */
    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    /**
     * 上下文对象
     */
    private Context context;

    /**
     * Must be non-null, since onCreate always reads its terminal number and, for types 1 and 2,
     * its mute state.
     */
    private ParticipantStatusBase mParticipantStatusBase;
    /**
     * 布局文件id
     */
    private int layoutResID;

    /**
     * 弹窗的类型、主席或者成员
     */
    private int type;

    /**
     * 需要监听的view
     */
    private int[] listenedItem;

    /**
     * {@link OnCenterItemClickListener}.
     */
    private OnCenterItemClickListener listener;

    /**
     * {昵称Textview}.
     */
    private TextView mConfMemberName;

    /**
     * {包括子成员打开麦克风，关闭麦克风}.
     */
    private TextView mConfMicStatus;

    /**
     * Only stores its arguments; the layout is chosen later in onCreate, and
     * setOnCenterItemClickListener must be called before any listened item is clicked.
     */
    public VideoConfCtrDialog(Context context, int type, ParticipantStatusBase participantStatusBase) {
        super(context, R.style.video_conf_ctr_dialog);
        this.context = context;
        this.type = type;
        this.mParticipantStatusBase = participantStatusBase;
    }

    /**
     * Strips a sip: prefix and everything from the first @ on, e.g. "sip:1001@host" gives "1001"
     * and "1002" stays "1002". The check uses contains but cuts the first four characters, so sip:
     * is expected at the start when present; a null input throws.
     */
    private String getSimpleNumber(String real) {
        String callNumber = "";
        String tmp = "";
        //地址带有前缀"sip:"
        if (real.contains("sip:")) {
            tmp = real.substring(4, real.length());
        } else {
            tmp = real;
        }
        //地址带有后缀"@127.0.0.1"
        if (tmp.contains("@")) {
            callNumber = tmp.substring(0, tmp.indexOf("@"));
        } else {
            callNumber = tmp;
        }
        return callNumber;
    }

    @Override
    public void onClick(View v) {
        // dismiss is called before the callback, and a null listener throws here.
        dismiss();
        listener.OnCenterItemClick(this, v, type, mParticipantStatusBase);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before inflating because it sets layoutResID and listenedItem from type.
        switchDialog();
        View view = View.inflate(context, layoutResID, null);
        // Reads sip_server_type from the XML config with default 0; ViewUtil.setGone gets true for
        // the three chair items only when the value is 1.
        int serverType = ConfigXmlManager.getInstance(UCSClientApplication.getContext())
                .getValueByName("sip_server_type", 0);
        ViewUtil.setGone(view.findViewById(R.id.fragment_release_chair), 1 == serverType);
        ViewUtil.setGone(view.findViewById(R.id.fragment_transfer_chair), 1 == serverType);
        ViewUtil.setGone(view.findViewById(R.id.fragment_member_moderator_chair), 1 == serverType);
        // Only types 1 and 2 listen to the mic item; its text offers the opposite action, open
        // when muted and close otherwise.
        if ((VideoConfCtrDialog.TYPE_1 == type) || (VideoConfCtrDialog.TYPE_2 == type)) {
            if (mParticipantStatusBase.getParticipantIsMute()) {
                mConfMicStatus = view.findViewById(R.id.fragment_open_mic);
                mConfMicStatus.setText(view.getResources().getString(R.string.fragment_open_mic));
            } else {
                mConfMicStatus = view.findViewById(R.id.fragment_open_mic);
                mConfMicStatus.setText(view.getResources().getString(R.string.fragment_close_mic));
            }
        }

        mConfMemberName = view.findViewById(R.id.fragment_nickname);
        String fullNumber=mParticipantStatusBase.getTerminalNumber();
        String shortNumber=getSimpleNumber(fullNumber);
        mConfMemberName.setText(shortNumber);


        Window window = getWindow();
        if (window != null) {
            // On an Activity with a notch, the decor view gets left padding equal to the groove
            // height; every other case resets padding to zero.
            if(context instanceof Activity){
                if(NotchScreenUtil.hasNotchScreen((Activity) context))
                {
                    if (NotchScreenUtil.hasNotchScreen((Activity) context)) {
                                window.getDecorView().setPadding(NotchScreenUtil.getGrooveHeight((Activity) context), 0, 0, 0);
                    } else {
                        window.getDecorView().setPadding(0, 0, 0, 0);
                    }
                }else{
                    window.getDecorView().setPadding(0, 0, 0, 0);
                }
            } else {
                window.getDecorView().setPadding(0, 0, 0, 0);
            }
            window.setGravity(Gravity.BOTTOM);
        }

        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.FILL_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);

        setContentView(view);
        // Tapping outside closes the dialog without calling the listener.
        setCanceledOnTouchOutside(true);

        // findViewById searches the content just set, so each id in listenedItem must exist in the
        // chosen layout or the call on a null view throws.
        for (int viewID : listenedItem) {
            findViewById(viewID).setOnClickListener(this);
        }

        /**
         * MS90服务器下隐藏广播按钮
         */
        ComponentManager.ms90HideComponent(ExApplication.getContext(), view, new int[]{R.id.fragment_broadcast_chair, R.id.fragment_broadcast});
    }

    public void setOnCenterItemClickListener(OnCenterItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Calling this after onCreate changes the fields but not the shown layout or the attached
     * listeners.
     */
    public void switchDialog() {
        switch (type) {
            case TYPE_1:// 控制弹框（主席）
                LoggerNative.info(TAG + "MemberStatus:" + type);
                layoutResID = R.layout.fragment_videoconf_chair;
                listenedItem = new int[]{R.id.fragment_release_chair, R.id.fragment_broadcast_chair, R.id.fragment_open_mic, R.id.fragment_chair_cancel};
                break;
            case TYPE_2:// 联系人列表，操作浮层（主席）
                LoggerNative.info(TAG + "MemberStatus:" + type);
                layoutResID = R.layout.fragment_videoconf_chair_click_others;
                listenedItem = new int[]{R.id.fragment_char, R.id.fragment_transfer_chair, R.id.fragment_broadcast,
                        R.id.fragment_open_mic, R.id.fragment_hang_up_terminal, R.id.fragment_cancel};

                break;

            case TYPE_3:// 联系人列表，操作浮层（非主席）
                LoggerNative.info(TAG + "MemberStatus:" + type);
                layoutResID = R.layout.fragment_videoconf_member_click_others;
                listenedItem = new int[]{R.id.fragment_member_char, R.id.fragment_member_cancel_clickmyself};
                break;

            case TYPE_4:// 控制弹框（非主席）
                LoggerNative.info(TAG + "MemberStatus:" + type);
                layoutResID = R.layout.fragment_videoconf_member;
                listenedItem = new int[]{R.id.fragment_member_moderator_chair, R.id.fragment_member_cancel_clickmyself};
                break;
            default:
                break;
        }
    }

    /**
     * 中间按钮点击回调接口
     */
    public interface OnCenterItemClickListener {

        void OnCenterItemClick(VideoConfCtrDialog dlg, View view, int type, ParticipantStatusBase participantStatusBase);
    }
}
