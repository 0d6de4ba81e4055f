/*
 * Asks the user whether to leave the current conference or, if they chair it, end it for everyone.
 * The dialog uses a bottom-anchored, full-width layout. The constructor stores the conference
 * number and the chair flag. initContentView reads that flag when onCreate builds the view to
 * decide which title, buttons and label to show. Each action button makes one native call with the
 * stored number and then dismisses.
 */
package com.talletia.truemeet.refact.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class EndMeetingDialog extends Dialog {

    private String conferenceNumber;


    //0自己非主席 , 1自己主席
    private boolean meetingMaster;

    public EndMeetingDialog(Context _context, String _conferenceNumber, boolean _meetingMaster) {
        super(_context, R.style.AlertDialogStyle);
        meetingMaster = _meetingMaster;//0自己非主席 , 1自己主席
        conferenceNumber= _conferenceNumber;
    }

    private View initContentView() {
        View view = getLayoutInflater().inflate(R.layout.dialog_end_meeting2, null);
        view.findViewById(R.id.tvCancel).setOnClickListener(v -> dismiss());
        TextView tvTitle = view.findViewById(R.id.tvTitle);
        TextView tvLeave = view.findViewById(R.id.tvLeave);

        // The chair sees a title that offers leaving or finishing the meeting; other users see the
        // plain hang-up message.
        tvTitle.setText(meetingMaster ? R.string.leave_or_finish_or_change_meeting : R.string.hang_up_dialog_message);

        // A non-chair gets no end-for-all option and a different label on the leave button, so the
        // end-for-all path can only be reached by the chair.
        if (!meetingMaster) {
            ViewUtil.goneView(view.findViewById(R.id.tvEndAll));
            tvLeave.setText(R.string.confrecence_contral_leaving_nonchair);
        }

        view.findViewById(R.id.tvEndAll).setOnClickListener(v -> {
            // 结束会议
            LoggerNative.info("EndMeetingDialog, endConference hangupCall by click confirm dialog");
            // Ends the conference for all participants, while the leave button below only hangs up
            // the local call.
            ConferenceAgentNative.endConference(conferenceNumber);
            dismiss();
        });

        tvLeave.setOnClickListener(v -> {
            // 离开会议
            LoggerNative.info("EndMeetingDialog, leaveConference hangupCall by click confirm dialog");
            CallAgentNative.hangupCall(conferenceNumber);

            dismiss();
        });

        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view is added with match-parent params; the window settings that follow then pin it
        // to the bottom at full width.
        addContentView(initContentView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        int screenWidth;
        if (DeviceUtil.getScreenWidth() < DeviceUtil.getScreenHeight()) {
            screenWidth = DeviceUtil.getScreenWidth();
        } else {
            screenWidth = DeviceUtil.getScreenHeight();
        }

        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(null);

        // Touching outside does not close this dialog, so the user must choose Cancel, leave, end
        // or use back.
        setCanceledOnTouchOutside(false);
        window.setWindowAnimations(R.style.style_bottom_dialog);
    }
}
