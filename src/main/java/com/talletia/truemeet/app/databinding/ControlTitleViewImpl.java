/*
 * Wires the title bar's back, more and add-member views to a CommonClickListener, using two dirty
 * bits in mDirtyFlags. invalidateAll sets 0x2 and setClickListener sets 0x1, each under the object
 * lock, and both then call requestRebind. executeBindings takes and clears the bits and attaches
 * the three callbacks only when 0x2 is set. Clicks go through _internalCallbackOnClick, which
 * reads the current listener at click time.
 */
package com.talletia.truemeet.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class ControlTitleViewImpl extends ControlTitleView implements com.talletia.truemeet.app.generated.callback.OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 4 and 5 hold rlTitleContent and tvTitle, found by id. Slots 0 to 3 hold the root and
     * the three clickable views whose tags are cleared in the constructor.
     */
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private final View.OnClickListener mCallback25;
    private final View.OnClickListener mCallback26;
    private final View.OnClickListener mCallback24;
    /**
     * 0x1 marks a new click listener and 0x2 a full pass. The -1 start value is overwritten with
     * 0x2 by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.rlTitleContent, 4);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.tvTitle, 5);
    }

    public ControlTitleViewImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // The bindings array has 6 slots, covering indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private ControlTitleViewImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (FrameLayout) bindings[1]
                , (ImageView) bindings[3]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[4]
                , (TextView) bindings[5]
        );
        // Resets the tags of the views in slots 0 to 3 after mapBindings has found them.
        this.flBack.setTag(null);
        this.ivAddMember.setTag(null);
        this.ivMore.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        mCallback25 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 2);
        // Field names and source ids differ: mCallback24 is id 1 for flBack, mCallback25 is id 2
        // for ivMore, and mCallback26 is id 3 for ivAddMember. executeBindings attaches them that
        // way.
        mCallback26 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 3);
        mCallback24 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 1);
        // Runs last so the first pass sees every callback already assigned.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (com.talletia.truemeet.app.BR.clickListener == variableId) {
            setClickListener((com.talletia.truemeet.refact.viewmodels.CommonClickListener) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The callbacks look up mClickListener on each click, so replacing it needs no reattachment;
     * null makes every click do nothing.
     */
    public void setClickListener(com.talletia.truemeet.refact.viewmodels.CommonClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.talletia.truemeet.app.BR.clickListener);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock keeps a concurrent setter's bit for the next
        // pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talletia.truemeet.refact.viewmodels.CommonClickListener clickListener = mClickListener;

        // Example: right after construction the bits are 0x2, so this branch runs. A later
        // setClickListener leaves only 0x1, and 0x1 & 0x2 is 0, so the branch is skipped.
        if ((dirtyFlags & 0x2L) != 0) {

            this.flBack.setOnClickListener(mCallback24);
            this.ivAddMember.setOnClickListener(mCallback26);
            this.ivMore.setOnClickListener(mCallback25);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean listenerNotNull;
        switch (sourceId) {
            // localize variables for thread safety
            case 2: {
                    listenerNotNull = false;
                    com.talletia.truemeet.refact.viewmodels.CommonClickListener clickListener = mClickListener;
                    // clickListener != null
                    if (clickListener != null) {
                        listenerNotNull = true;
                    }
                if (listenerNotNull) {

                        clickListener.onClick(callbackArg_0);
                    }
                break;
            }
            // Source id 3 comes from ivAddMember.
            case 3: {
                    listenerNotNull = false;
                    com.talletia.truemeet.refact.viewmodels.CommonClickListener clickListener = mClickListener;
                    // clickListener != null
                    if (clickListener != null) {
                        listenerNotNull = true;
                    }
                if (listenerNotNull) {

                        clickListener.onClick(callbackArg_0);
                    }
                break;
            }
            // Source id 1 comes from flBack.
            case 1: {
                    listenerNotNull = false;
                    com.talletia.truemeet.refact.viewmodels.CommonClickListener clickListener = mClickListener;
                    // clickListener != null
                    if (clickListener != null) {
                        listenerNotNull = true;
                    }
                if (listenerNotNull) {

                        clickListener.onClick(callbackArg_0);
                    }
                break;
            }
        }
    }
}
