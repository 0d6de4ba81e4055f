/*
 * Base for upload dialogs that holds the activity and the confirm and cancel listeners, which
 * subclasses call from their buttons.
 */
package com.talletia.truemeet.refact.upload;

import android.app.Activity;

public abstract class AbstractDialog implements IDialog {
    protected OnCancelListener mCancelListener;
    protected OnConfirmListener mConfirmListener;
    private Activity mActivity;

    public AbstractDialog(Activity activity) {
        mActivity = activity;
    }

    protected Activity getActivity() {
        return mActivity;
    }

    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        mCancelListener = listener;
    }

    @Override
    public void setOnConfirmListener(OnConfirmListener listener) {
        mConfirmListener = listener;
    }

    /**
     * Does nothing by default; SimpleZipDialog overrides it to move its progress bar.
     */
    @Override
    public void updateProgress(int progress) {

    }
}
