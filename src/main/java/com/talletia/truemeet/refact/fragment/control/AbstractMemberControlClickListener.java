package com.talletia.truemeet.refact.fragment.control;

import androidx.fragment.app.FragmentActivity;

/**
 * What the member control does for its add-member and more buttons and for the back key; the
 * member control fragment hands it the screen's orientation and whether it sits under the status
 * bar.
 */
public abstract class AbstractMemberControlClickListener {

    private boolean mFitStatusBar;

    public abstract void onAddMemberClick(FragmentActivity activity);

    public abstract void onMoreClick(FragmentActivity activity);

    /**
     * @return false when the back press was taken here, true to let the caller handle it
     */
    public abstract boolean onBackPressed();

    public abstract void setScreenOrientation(int orientation);

    /**
     * Whether views added over the screen must leave room for the status bar.
     */
    public boolean isFitStatusBar() {
        return mFitStatusBar;
    }

    void setFitStatusBar(boolean fitStatusBar) {
        mFitStatusBar = fitStatusBar;
    }
}
