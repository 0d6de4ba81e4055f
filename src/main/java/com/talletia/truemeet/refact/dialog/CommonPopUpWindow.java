/*
 * Shows a short text message in a fixed-size popup centred over a given view, then dismisses it
 * after a delay. The popup is built once in the constructor and reused for every message. The
 * offsets read ConferenceManager's orientation and media type on each show, to shift the popup by
 * half of the navigation or status bar height. show auto-hides after 3 seconds and showLocked
 * after 5. Each show cancels the previous pending dismissal, so only the latest timer runs.
 */
package com.talletia.truemeet.refact.dialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.DeviceScreenUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;

import java.util.concurrent.TimeUnit;

public class CommonPopUpWindow {
    private PopupWindow popupWindow;
    private TextView tvVoiceTypeChanged;
    private Disposable disposable;

    public CommonPopUpWindow(Context context) {
        // createPopUpWindow also assigns popupWindow and tvVoiceTypeChanged itself, so all fields
        // are ready before any show.
        popupWindow = createPopUpWindow(context);
    }

    private PopupWindow createPopUpWindow(Context context) {
        View contentView = LayoutInflater.from(context).inflate(R.layout.toast_select_voice_mode, null);
        // The fixed size of 300×160 dp is converted to pixels for the current screen density.
        popupWindow = new PopupWindow(contentView, DensityUtil.dip2px(300), DensityUtil.dip2px(160));
        tvVoiceTypeChanged = contentView.findViewById(R.id.toast_text);
        // Not focusable, so showing the popup does not take input focus from the screen
        // underneath.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setFocusable(false);
        return popupWindow;
    }

    /**
     * Only landscape screens that are not all-screen are shifted, by half the navigation bar
     * height. With a 126 px bar, landscape gives -63 and reverse landscape gives +63. Every other
     * case gives 0.
     */
    private int getToastXOffset() {
        if (ConferenceManager.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            int offsetX = 0;
            if (!DeviceScreenUtil.isAllScreen()) {
                offsetX = -DeviceScreenUtil.getNavigationBarHeight() / 2;
            }
            return offsetX;
        } else if (ConferenceManager.getInstance().getOrientation() == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE && !DeviceScreenUtil.isAllScreen()) {
            return DeviceScreenUtil.getNavigationBarHeight() / 2;
        } else {
            return 0;
        }
    }

    /**
     * Non-zero only in portrait. Video shifts up by half the navigation bar unless the screen is
     * all-screen. Audio adds half the status bar, so a 126 px navigation bar and a 72 px status
     * bar give -63 + 36 = -27, or +36 on an all-screen device. Other media types give 0.
     */
    private int getToastYOffset() {
        if (ConferenceManager.getInstance().getOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            return 0;
        } else if (ConferenceManager.getInstance().getMediaType() == ConferenceManager.MEDIA_TYPE_VIDEO) {
            return DeviceScreenUtil.isAllScreen() ? 0 : -DeviceScreenUtil.getNavigationBarHeight() / 2;
        } else {
            if (ConferenceManager.getInstance().getMediaType() == ConferenceManager.MEDIA_TYPE_AUDIO) {
                return DeviceScreenUtil.isAllScreen() ? DeviceScreenUtil.getStatusBarHeight() / 2 : -DeviceScreenUtil.getNavigationBarHeight() / 2 + DeviceScreenUtil.getStatusBarHeight() / 2;
            }
            return 0;
        }
    }

    private void hideDelayed() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        // The dismissal runs on the main thread after 3 seconds and is skipped if the popup is
        // already gone.
        disposable = AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 3000, TimeUnit.MILLISECONDS);
    }

    /**
     * Same as hideDelayed, but waits 5 seconds, so showLocked messages stay up longer.
     */
    private void hideDelayedLocked() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        disposable = AndroidSchedulers.mainThread().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, 5000, TimeUnit.MILLISECONDS);
    }

    public void show(View view, String content) {
        tvVoiceTypeChanged.setText(content);
        // Offsets are recomputed on each show, so a change of orientation between messages is
        // taken into account.
        popupWindow.showAtLocation(view, Gravity.CENTER, getToastXOffset(), getToastYOffset());
        hideDelayed();
    }

    public void show(View view, int messageId) {
        // The message text is resolved through the application context, not the context the popup
        // was built with.
        tvVoiceTypeChanged.setText(UCSClientApplication.getContext().getResources().getString(messageId));
        popupWindow.showAtLocation(view, Gravity.CENTER, getToastXOffset(), getToastYOffset());
        hideDelayed();
    }

    public void showLocked(View view, int messageId) {
        tvVoiceTypeChanged.setText(UCSClientApplication.getContext().getResources().getString(messageId));
        popupWindow.showAtLocation(view, Gravity.CENTER, getToastXOffset(), getToastYOffset());
        hideDelayedLocked();
    }
}
