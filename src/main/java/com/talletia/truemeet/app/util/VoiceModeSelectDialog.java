/*
 * Bottom-anchored, full-width dialog listing audio routes as VoiceModeItemView rows in a vertical
 * LinearLayout. setVoiceMode builds the rows at construction and can be called again to rebuild
 * them; clicking a row hides the dialog and reports that row's voice type to the listener, if one
 * is set.
 */
package com.talletia.truemeet.app.util;

import android.app.Dialog;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.voice.HeadSetDeviceWatcher;
import com.talletia.truemeet.refact.view.VoiceModeItemView;

/**
 * Lets the user pick the audio route. Show type 1 offers speaker, earpiece and Bluetooth; show
 * type 2 (wired headset and Bluetooth both on) offers speaker, headset and Bluetooth. Voice types
 * are 1 speaker, 2 headset, 3 Bluetooth, 4 earpiece; the current one is marked.
 */
public class VoiceModeSelectDialog extends Dialog {

    private final LinearLayout mItemContainer;
    private VoiceModeChangedListener mVoiceModeChangedListener;

    public VoiceModeSelectDialog(AppCompatActivity activity, int showType, int voiceType) {
        super(activity);
        // The window feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mItemContainer = new LinearLayout(activity);
        mItemContainer.setOrientation(LinearLayout.VERTICAL);
        setContentView(mItemContainer);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        setVoiceMode(showType, voiceType);
    }

    public void setVoiceModeChangedListener(VoiceModeChangedListener listener) {
        mVoiceModeChangedListener = listener;
    }

    /**
     * Rebuilds the rows for the show type and marks the row of the voice type.
     */
    public void setVoiceMode(int showType, int voiceType) {
        // Clearing first keeps repeated calls from stacking a second set of rows.
        mItemContainer.removeAllViews();
        // Any show type other than 2 gets the speaker, earpiece and Bluetooth list.
        int[] types = showType == 2 ? new int[]{1, 2, 3} : new int[]{1, 4, 3};
        for (int type : types) {
            VoiceModeItemView itemView = new VoiceModeItemView(getContext());
            itemView.setItemText(getItemText(type));
            // A voice type not in the list, such as headset (2) under show type 1, marks no row.
            itemView.setItemSelected(type == voiceType);
            itemView.setOnClickListener(v -> {
                // hide() keeps the dialog so it can be shown again with new state.
                hide();
                if (mVoiceModeChangedListener != null) {
                    mVoiceModeChangedListener.onChangedVoiceMode(type);
                }
            });
            mItemContainer.addView(itemView, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private String getItemText(int type) {
        switch (type) {
            case 2:
                return getContext().getString(R.string.phone_headset);
            case 3:
                // The Bluetooth row shows the connected device's name rather than a fixed string.
                return HeadSetDeviceWatcher.getInstance().getBlueToothName();
            case 4:
                return getContext().getString(R.string.phone_earpiece);
            // Also covers any unknown type.
            default:
                return getContext().getString(R.string.speaker);
        }
    }

    public interface VoiceModeChangedListener {
        void onChangedVoiceMode(int voiceType);
    }
}
