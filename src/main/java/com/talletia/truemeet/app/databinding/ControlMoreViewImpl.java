/*
 * Connects the "more" dialog's views to a ControlMoreViewModel and a CommonClickListener, tracking
 * pending work as bits in mDirtyFlags. The setters and invalidateAll set bits under the object
 * lock and then call requestRebind. executeBindings later takes and clears those bits and does two
 * kinds of work. On a full pass it attaches the six click callbacks; whenever the model or a full
 * pass is pending, it copies the model's lock flag, multi-screen flag and two visibility values
 * onto the views. Each callback goes through _internalCallbackOnClick, which hands the clicked
 * view to whichever listener is current at click time.
 */
package com.talletia.truemeet.app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public class ControlMoreViewImpl extends ControlMoreView implements com.talletia.truemeet.app.generated.callback.OnClickListener.Listener {

    /**
     * sIncludes is null because the layout has no included layouts. sViewsWithIds gives, for each
     * view found only by id, its slot in the bindings array.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout mboundView0;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback6;
    private final View.OnClickListener mCallback5;
    private final View.OnClickListener mCallback4;
    private final View.OnClickListener mCallback3;
    /**
     * Bit 0x1 marks a new click listener, 0x2 a new view model and 0x4 a full pass. The -1 start
     * value is overwritten with 0x4 by the constructor's invalidateAll call.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = null;
        // Only slots 10 to 23 are filled by id. Slots 0 to 9 hold the root and the views whose
        // tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.ivTriangle, 10);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.tvDirectorTitle, 11);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.radioGroup, 12);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.rlUnlock, 13);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.tvUnlockTitle, 14);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.tvUnlockIntroduce, 15);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.frag_line2, 16);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.rlShare, 17);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.fragment_share_lock, 18);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.fragment_share_lock_introduce, 19);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.share_lock_select, 20);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.frag_line3, 21);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.tvSwitchTitle, 22);
        sViewsWithIds.put(com.talletia.truemeet.app.R.id.tvSwitchIntroduce, 23);
    }

    public ControlMoreViewImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 24 is the length of the bindings array, one slot for each index from 0 to 23 read below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }

    /**
     * Each cast assumes its slot holds the matching view type from the layout; a mismatch throws
     * ClassCastException here.
     */
    private ControlMoreViewImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (Switch) bindings[6]
                , (CheckBox) bindings[8]
                , (View) bindings[5]
                , (View) bindings[16]
                , (View) bindings[21]
                , (TextView) bindings[18]
                , (TextView) bindings[19]
                , (ImageView) bindings[10]
                , (RadioGroup) bindings[12]
                , (RadioButton) bindings[4]
                , (RadioButton) bindings[3]
                , (RadioButton) bindings[2]
                , (RelativeLayout) bindings[1]
                , (RelativeLayout) bindings[17]
                , (RelativeLayout) bindings[7]
                , (RelativeLayout) bindings[13]
                , (CheckBox) bindings[20]
                , (TextView) bindings[11]
                , (TextView) bindings[9]
                , (TextView) bindings[23]
                , (TextView) bindings[22]
                , (TextView) bindings[15]
                , (TextView) bindings[14]
        );
        // Resets the tags of the views in slots 0 to 9 to null once mapBindings has located them.
        this.cbLockMeeting.setTag(null);
        this.cbSwitch.setTag(null);
        this.fragLine1.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.rbAutoMultiMode.setTag(null);
        this.rbDirectorMode.setTag(null);
        this.rbVoiceMode.setTag(null);
        this.rlDirectorMode.setTag(null);
        this.rlSwitchScreenNum.setTag(null);
        this.tvLeaveMeeting.setTag(null);
        // Associates this binding with the root view, so a later lookup of the binding for that
        // view returns this object.
        setRootTag(root);
        // listeners
        mCallback2 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 2);
        // The source ids map to views as follows: 1 rbVoiceMode, 2 rbDirectorMode, 3
        // rbAutoMultiMode, 4 cbLockMeeting, 5 cbSwitch, 6 tvLeaveMeeting. This pairing is set up
        // in executeBindings.
        mCallback1 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 1);
        mCallback6 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 6);
        mCallback5 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 5);
        mCallback4 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 4);
        mCallback3 = new com.talletia.truemeet.app.generated.callback.OnClickListener(this, 3);
        // Comes after every field assignment, so the first binding pass finds all views and
        // callbacks in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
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
        } else if (com.talletia.truemeet.app.BR.viewModel == variableId) {
            setViewModel((com.talletia.truemeet.refact.fragment.control.ControlMoreViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    /**
     * The callbacks read mClickListener at click time, so a new listener takes effect even though
     * bit 0x1 triggers no view update. Setting null makes clicks do nothing.
     */
    public void setClickListener(com.talletia.truemeet.refact.viewmodels.CommonClickListener ClickListener) {
        this.mClickListener = ClickListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.talletia.truemeet.app.BR.clickListener);
        super.requestRebind();
    }

    /**
     * Example: starting with no pending bits, this leaves 0x2. In executeBindings, 0x2 & 0x6 is
     * nonzero, so the model is read and applied; 0x2 & 0x4 is zero, so the listeners are not
     * reattached.
     */
    public void setViewModel(com.talletia.truemeet.refact.fragment.control.ControlMoreViewModel ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(com.talletia.truemeet.app.BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshotting and clearing under the lock means a setter that runs during this pass sets
        // a fresh bit for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.talletia.truemeet.refact.viewmodels.CommonClickListener clickListener = mClickListener;
        // These defaults apply when the model is null. false leaves both checkboxes unchecked, and
        // 0, which equals View.VISIBLE, shows the director and switch-screen rows.
        boolean viewModelMultiScreenMode = false;
        com.talletia.truemeet.refact.fragment.control.ControlMoreViewModel viewModel = mViewModel;
        boolean viewModelMeetingLocked = false;
        int viewModelSwitchScreenNumVisibility = 0;
        int viewModelDirectorModeVisibility = 0;

        if ((dirtyFlags & 0x6L) != 0) {


                if (viewModel != null) {
                    // read viewModel.isMultiScreenMode()
                    viewModelMultiScreenMode = viewModel.isMultiScreenMode();
                    // read viewModel.isMeetingLocked()
                    viewModelMeetingLocked = viewModel.isMeetingLocked();
                    // read viewModel.getDirectorModeVisibility()
                    viewModelDirectorModeVisibility = viewModel.getDirectorModeVisibility();
                    // read viewModel.getSwitchScreenNumVisibility()
                    viewModelSwitchScreenNumVisibility = viewModel.getSwitchScreenNumVisibility();
                }
        }
        // Only a full pass attaches the callbacks; they stay attached across later model changes.
        if ((dirtyFlags & 0x4L) != 0) {

            this.cbLockMeeting.setOnClickListener(mCallback4);
            this.cbSwitch.setOnClickListener(mCallback5);
            this.rbAutoMultiMode.setOnClickListener(mCallback3);
            this.rbDirectorMode.setOnClickListener(mCallback2);
            this.rbVoiceMode.setOnClickListener(mCallback1);
            this.tvLeaveMeeting.setOnClickListener(mCallback6);
        }
        // Example: a model whose director visibility is View.GONE hides both fragLine1 and
        // rlDirectorMode, because they share that one value.
        if ((dirtyFlags & 0x6L) != 0) {

            // The adapter writes the checked state only when it differs from the current one.
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbLockMeeting, viewModelMeetingLocked);
            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.cbSwitch, viewModelMultiScreenMode);
            this.fragLine1.setVisibility(viewModelDirectorModeVisibility);
            this.rlDirectorMode.setVisibility(viewModelDirectorModeVisibility);
            this.rlSwitchScreenNum.setVisibility(viewModelSwitchScreenNumVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean listenerNotNull;
        switch (sourceId) {
            // localize variables for thread safety
            case 2: {
                    listenerNotNull = false;
                    // Reading the field only once means the null check and the call see the same
                    // listener, even if the field is replaced in between.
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
            // Source id 1 comes from rbVoiceMode.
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
            // Source id 6 comes from tvLeaveMeeting.
            case 6: {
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
            // Source id 5 comes from cbSwitch.
            case 5: {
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
            // Source id 4 comes from cbLockMeeting.
            case 4: {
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
            // Source id 3 comes from rbAutoMultiMode.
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
        }
    }
}
