/*
 * Builds a dialog at the bottom of the screen that lists past meetings read from a text file on
 * external storage, named after the clean account. show parses the lines into two parallel lists,
 * one of display texts and one of numbers. It then wires a row click to the handler, and the clear
 * button to deleting the file and notifying the widget click listener. Each call to show creates a
 * new Dialog and stores it in mDialog, which both click callbacks dismiss.
 */
package com.talletia.truemeet.android.support.view.widget;

import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.talletia.truemeet.android.exlibrary.interfaces.OnWidgetViewClickListener;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.manager.GetConfListSaveNum;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the meetings joined before (the per-account file written by GetConfListSaveNum, one
 * "subject<subject>number<number>" line each, newest last), newest first. Picking one hands its
 * number to the handler; clearing deletes the file and tells the widget click listener.
 */
public class MeetingHistorySelector {

    private final Activity mActivity;
    private final MeetingHistoryHandler mHandler;
    private OnWidgetViewClickListener mOnWidgetViewClickListener;
    private Dialog mDialog;

    public MeetingHistorySelector(Activity activity, MeetingHistoryHandler handler) {
        mActivity = activity;
        mHandler = handler;
    }

    public void setOnWidgetViewClickListener(OnWidgetViewClickListener listener) {
        mOnWidgetViewClickListener = listener;
    }

    /**
     * The path is rebuilt on each call, so it follows whichever account UserAccountManager reports
     * at that moment.
     */
    private static File getHistoryFile() {
        return new File(Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Truemeet"
                + File.separator + UserAccountManager.getCleanAccount() + ".txt");
    }

    public void show() {
        // numbers and items grow together, so a list position indexes the matching number.
        final List<String> numbers = new ArrayList<>();
        List<String> items = new ArrayList<>();
        File file = getHistoryFile();
        if (file.exists()) {
            String[] lines = GetConfListSaveNum.toArrayByFileReader(file.getAbsolutePath());
            for (int i = lines.length - 1; i >= 0; i--) {
                int start = lines[i].indexOf("subject");
                int end = lines[i].lastIndexOf("number");
                // A line without "subject", or whose last "number" comes before it, is skipped and
                // adds to neither list.
                if (start < 0 || end < start) {
                    continue;
                }
                // For "subjectWeeklynumber8001", start is 0 and end is 13, giving the number
                // "8001" and the row "Weekly  8001". Using lastIndexOf lets the subject itself
                // contain "number".
                String number = lines[i].substring(end + "number".length());
                numbers.add(number);
                items.add(lines[i].substring(start + "subject".length(), end) + "  " + number);
            }
        }

        mDialog = new Dialog(mActivity);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.view_meeting_history_selector);
        ListView lvHistory = mDialog.findViewById(R.id.lvMeetingHistory);
        lvHistory.setAdapter(new ArrayAdapter<>(mActivity, android.R.layout.simple_list_item_1, items));
        lvHistory.setOnItemClickListener((parent, view, position, id) -> {
            mDialog.dismiss();
            if (mHandler != null) {
                mHandler.handler(numbers.get(position));
            }
        });
        mDialog.findViewById(R.id.tvClearMeetingHistory).setOnClickListener(v -> {
            // Clearing removes the whole file, so every entry of this account goes at once.
            getHistoryFile().delete();
            mDialog.dismiss();
            if (mOnWidgetViewClickListener != null) {
                mOnWidgetViewClickListener.OnWidgetViewClick(v);
            }
        });
        Window window = mDialog.getWindow();
        if (window != null) {
            // Bottom gravity with full width and wrapped height makes the dialog sit as a sheet
            // along the bottom of the screen.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        mDialog.show();
    }

    public interface MeetingHistoryHandler {
        void handler(String uri);
    }
}
