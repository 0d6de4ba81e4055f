/*
 * Minimal dialog contract used by the uploader: show, hide, progress, and confirm or cancel
 * callbacks that receive the dialog itself.
 */
package com.talletia.truemeet.refact.upload;

public interface IDialog {
    void hide();

    void setOnCancelListener(OnCancelListener listener);

    void setOnConfirmListener(OnConfirmListener listener);

    void show();

    void updateProgress(int percent);

    interface OnCancelListener {
        void onCancel(IDialog dialog);
    }

    interface OnConfirmListener {
        void onConfirm(IDialog dialog);
    }
}
