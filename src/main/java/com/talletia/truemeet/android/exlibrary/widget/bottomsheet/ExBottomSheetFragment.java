package com.talletia.truemeet.android.exlibrary.widget.bottomsheet;

import android.app.Dialog;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * A bottom sheet dialog whose background, peek height, expansion and outside-touch cancelling are
 * chosen by the subclass. They are applied each time the sheet starts.
 */
public class ExBottomSheetFragment extends BottomSheetDialogFragment {

    protected int getBackgroundColor() {
        return Color.WHITE;
    }

    protected int getPeekHeight() {
        return BottomSheetBehavior.PEEK_HEIGHT_AUTO;
    }

    /**
     * @return true to open the sheet fully expanded and close it without a collapsed state
     */
    protected boolean isSheetAlwaysExpanded() {
        return false;
    }

    protected boolean isSheetCancelableOnTouchOutside() {
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            dialog.setCanceledOnTouchOutside(isSheetCancelableOnTouchOutside());
            BottomSheetBehavior<FrameLayout> behavior = ((BottomSheetDialog) dialog).getBehavior();
            behavior.setPeekHeight(getPeekHeight());
            if (isSheetAlwaysExpanded()) {
                behavior.setSkipCollapsed(true);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }
        // The content sits in the sheet's own frame, which carries the sheet background.
        View view = getView();
        if (view != null && view.getParent() instanceof View) {
            ((View) view.getParent()).setBackgroundColor(getBackgroundColor());
        }
    }
}
