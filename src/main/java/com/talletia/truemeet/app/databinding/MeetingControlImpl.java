/*
 * Implements the meeting control binding: it maps the layout's views, attaches eleven click
 * callbacks, and copies a MeetingControlStatus from the view model's LiveData into icons, texts
 * and visibilities. Setters and LiveData changes only set bits in mDirtyFlags and request a
 * rebind. executeBindings later takes those bits under the lock, clears them, and refreshes only
 * the parts they cover. Bit 8 attaches the click callbacks, while bits 1, 4 and 8 redraw the
 * status views. Every click is forwarded with its View to the CommonClickListener that is current
 * at click time.
 */
package com.talletia.truemeet.app.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.MutableLiveData;

import com.rd.PageIndicatorView;
import com.talletia.truemeet.app.BR;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.generated.callback.OnClickListener;
import com.talletia.truemeet.refact.bean.MeetingControlStatus;
import com.talletia.truemeet.refact.view.MeetingControlButton;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;
import com.talletia.truemeet.refact.viewmodels.MeetingControlStatusViewModel;

public class MeetingControlImpl extends MeetingControl implements OnClickListener.Listener {

    /**
     * No included layouts are mapped, so mapBindings receives null here.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps ids of views that no expression updates to their slots 17–26 in the bindings array.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each callback carries a fixed source id that selects a case in _internalCallbackOnClick;
     * mCallbackN has id N−6, e.g. mCallback15 has id 9 and mCallback7 has id 1.
     */
    private final View.OnClickListener mCallback15;
    private final View.OnClickListener mCallback16;
    private final View.OnClickListener mCallback9;
    private final View.OnClickListener mCallback13;
    private final View.OnClickListener mCallback8;
    private final View.OnClickListener mCallback14;
    private final View.OnClickListener mCallback7;
    private final View.OnClickListener mCallback11;
    private final View.OnClickListener mCallback12;
    private final View.OnClickListener mCallback17;
    private final View.OnClickListener mCallback10;
    /**
     * Pending-change bits: 1 means the status LiveData changed, 2 a new click listener, 4 a new
     * view model, 8 a full invalidation. Every access holds the lock on this.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.controlViewTop, 17);
        sViewsWithIds.put(R.id.llTitle, 18);
        sViewsWithIds.put(R.id.rlDownload, 19);
        sViewsWithIds.put(R.id.line, 20);
        sViewsWithIds.put(R.id.rlConfTimeCounter, 21);
        sViewsWithIds.put(R.id.tvConfTimeCounter, 22);
        sViewsWithIds.put(R.id.rlUpload, 23);
        sViewsWithIds.put(R.id.tvVideoResolution, 24);
        sViewsWithIds.put(R.id.pageIndicator, 25);
        sViewsWithIds.put(R.id.controlViewBottom, 26);
    }

    public MeetingControlImpl(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root once and fills 27 slots. Slots 0–16 hold the views whose tags
        // the constructor clears, with slot 0 being rlRoot; slots 17–26 come from sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 27, sIncludes, sViewsWithIds));
    }

    private MeetingControlImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot numbers follow the mapping, not parameter order: btCamera comes from slot 10 and
        // btMute from slot 9, so a layout change means rechecking every index. The 1 reserves a
        // single observed slot, 0, which holds the status LiveData.
        super(bindingComponent, root, 1, (MeetingControlButton) bindings[10], (MeetingControlButton) bindings[12], (MeetingControlButton) bindings[13], (MeetingControlButton) bindings[9], (MeetingControlButton) bindings[15], (MeetingControlButton) bindings[11], (MeetingControlButton) bindings[14], (LinearLayout) bindings[26], (ConstraintLayout) bindings[17], (TextView) bindings[5], (TextView) bindings[4], (ImageView) bindings[16], (ImageView) bindings[8], (ImageView) bindings[1], (ImageView) bindings[2], (View) bindings[20], (ConstraintLayout) bindings[18], (PageIndicatorView) bindings[25], (LinearLayout) bindings[21], (RelativeLayout) bindings[19], (ConstraintLayout) bindings[0], (RelativeLayout) bindings[23], (TextView) bindings[3], (Chronometer) bindings[22], (TextView) bindings[24], (TextView) bindings[6], (TextView) bindings[7]);
        // This value lasts only until invalidateAll at the end of the constructor replaces it with
        // 8.
        this.mDirtyFlags = -1;
        // Each mapped view's tag is cleared once its slot is filled, and setRootTag marks the root
        // as belonging to this binding.
        this.btCamera.setTag(null);
        this.btMember.setTag(null);
        this.btMore.setTag(null);
        this.btMute.setTag(null);
        this.btProjection.setTag(null);
        this.btShare.setTag(null);
        this.btToVideo.setTag(null);
        this.dowloadLost.setTag(null);
        this.download.setTag(null);
        this.ivFloatMic.setTag(null);
        this.ivQuit.setTag(null);
        this.ivSwitchCamera.setTag(null);
        this.ivVoice.setTag(null);
        this.rlRoot.setTag(null);
        this.tvConfNumber.setTag(null);
        this.upload.setTag(null);
        this.uploadLost.setTag(null);
        setRootTag(root);
        // The callbacks must exist before invalidateAll, because the first pass attaches them.
        this.mCallback15 = new OnClickListener(this, 9);
        this.mCallback16 = new OnClickListener(this, 10);
        this.mCallback9 = new OnClickListener(this, 3);
        this.mCallback13 = new OnClickListener(this, 7);
        this.mCallback8 = new OnClickListener(this, 2);
        this.mCallback14 = new OnClickListener(this, 8);
        this.mCallback7 = new OnClickListener(this, 1);
        this.mCallback11 = new OnClickListener(this, 5);
        this.mCallback12 = new OnClickListener(this, 6);
        this.mCallback17 = new OnClickListener(this, 11);
        this.mCallback10 = new OnClickListener(this, 4);
        // Sets bit 8 and requests the first pass, which attaches the callbacks and draws the
        // status from whatever view model is set by then.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        CommonClickListener clickListener = this.mClickListener;
        MeetingControlStatusViewModel viewModel = this.mViewModel;
        int videoModeVisibility = 0;
        int audioModeVisibility = 0;
        int projectionButtonTextId = 0;
        int shareButtonTextId = 0;
        Drawable cameraButtonImage = null;
        Drawable muteButtonImage = null;
        Drawable floatMicImage = null;
        Drawable shareButtonImage = null;
        Drawable voiceImage = null;
        String sendLost = null;
        String receiveLost = null;
        String sendSpeed = null;
        String receiveSpeed = null;
        String conferenceNumber = null;
        // view model or its control status changed
        if ((dirtyFlags & 13) != 0) {
            // Mask 13 covers bits 1, 4 and 8. For example, setViewModel leaves 4, and 4 & 13 = 4,
            // so the status is redrawn. setClickListener leaves only 2, and both 2 & 13 and 2 & 8
            // are 0, so neither block runs.
            MutableLiveData<MeetingControlStatus> meetingControlStatusLiveData;
            if (viewModel != null) {
                meetingControlStatusLiveData = viewModel.getControlStatusLiveData();
            } else {
                meetingControlStatusLiveData = null;
            }
            // Registering slot 0 on each pass keeps the observed LiveData matched to the current
            // view model; a null view model passes null and drops the old observation.
            updateLiveDataRegistration(0, meetingControlStatusLiveData);
            // With no view model, no LiveData or no value yet, every value below keeps its
            // default: visibility 0 (View.VISIBLE), false flags, null texts and drawable id 0.
            MeetingControlStatus controlStatus = meetingControlStatusLiveData != null ? meetingControlStatusLiveData.getValue() : null;
            int voiceDrawableId = 0;
            boolean screenMode = false;
            boolean cameraEnable = false;
            boolean micEnable = false;
            boolean sendingSecondary = false;
            if (controlStatus != null) {
                sendLost = controlStatus.sendLost;
                voiceDrawableId = controlStatus.voiceDrawableId;
                audioModeVisibility = controlStatus.audioModeVisibility;
                screenMode = controlStatus.screenMode;
                cameraEnable = controlStatus.cameraEnable;
                conferenceNumber = controlStatus.conferenceNumber;
                receiveSpeed = controlStatus.receiveSpeed;
                sendSpeed = controlStatus.sendSpeed;
                receiveLost = controlStatus.receiveLost;
                micEnable = controlStatus.micEnable;
                sendingSecondary = controlStatus.sendingSecondary;
                videoModeVisibility = controlStatus.videoModeVisibility;
            }
            if ((dirtyFlags & 13) != 0) {
                dirtyFlags |= screenMode ? 128L : 64L;
            }
            if ((dirtyFlags & 13) != 0) {
                dirtyFlags |= cameraEnable ? 2048L : 1024L;
            }
            if ((dirtyFlags & 13) != 0) {
                if (micEnable) {
                    dirtyFlags = dirtyFlags | 32L | 512L;
                } else {
                    dirtyFlags = dirtyFlags | 16L | 256L;
                }
            }
            if ((dirtyFlags & 13) != 0) {
                if (sendingSecondary) {
                    dirtyFlags = dirtyFlags | 8192L | 32768L;
                } else {
                    dirtyFlags = dirtyFlags | 4096L | 16384L;
                }
            }
            // The voice icon id is taken straight from the status, whereas every other icon is
            // chosen from a fixed pair below.
            voiceImage = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), voiceDrawableId);
            // For example, screenMode true gives the projection button the stop string, and false
            // gives it the start string.
            if (screenMode) {
                projectionButtonTextId = R.string.bottom_stop_screen_voice;
            } else {
                projectionButtonTextId = R.string.bottom_start_screen_voice;
            }
            int cameraButtonImageId;
            if (cameraEnable) {
                cameraButtonImageId = R.drawable.ic_meeting_control_camera_enable;
            } else {
                cameraButtonImageId = R.drawable.ic_meeting_control_camera_disable;
            }
            int muteButtonImageId;
            // micEnable chooses both the mute button image and the floating mic image, so the two
            // change together.
            if (micEnable) {
                muteButtonImageId = R.drawable.ic_meeting_control_mic_enable;
            } else {
                muteButtonImageId = R.drawable.ic_meeting_control_mic_disable;
            }
            int floatMicImageId;
            if (micEnable) {
                floatMicImageId = R.drawable.common_icon_mic_on;
            } else {
                floatMicImageId = R.drawable.common_icon_mic_off;
            }
            int shareButtonImageId;
            // sendingSecondary chooses both the share icon and the share text, so while sending,
            // the button shows the stop icon and the stop label.
            if (sendingSecondary) {
                shareButtonImageId = R.drawable.ic_meeting_control_share_stop;
            } else {
                shareButtonImageId = R.drawable.ic_meeting_control_share;
            }
            if (sendingSecondary) {
                shareButtonTextId = R.string.activity_videocall_stop_share;
            } else {
                shareButtonTextId = R.string.activity_videocall_share;
            }
            cameraButtonImage = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), cameraButtonImageId);
            muteButtonImage = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), muteButtonImageId);
            floatMicImage = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), floatMicImageId);
            shareButtonImage = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), shareButtonImageId);
        }
        // Only invalidateAll sets bit 8, so callbacks are attached on the first pass and after a
        // full invalidation, not on each status change. Because the callbacks read the listener at
        // click time, replacing the listener needs no reattachment.
        if ((dirtyFlags & 8) != 0) {
            this.btCamera.setOnClickListener(this.mCallback11);
            this.btMember.setOnClickListener(this.mCallback13);
            this.btMore.setOnClickListener(this.mCallback14);
            this.btMute.setOnClickListener(this.mCallback10);
            this.btProjection.setOnClickListener(this.mCallback16);
            this.btShare.setOnClickListener(this.mCallback12);
            this.btToVideo.setOnClickListener(this.mCallback15);
            this.ivFloatMic.setOnClickListener(this.mCallback17);
            this.ivQuit.setOnClickListener(this.mCallback9);
            this.ivSwitchCamera.setOnClickListener(this.mCallback7);
            this.ivVoice.setOnClickListener(this.mCallback8);
        }
        if ((dirtyFlags & 13) != 0) {
            // Video-mode visibility controls the camera, more, share and switch-camera controls;
            // audio-mode visibility controls the projection and to-video buttons. The member,
            // mute, quit, voice and floating mic views keep the visibility the layout gives them.
            this.btCamera.setVisibility(videoModeVisibility);
            this.btCamera.setButtonImage(cameraButtonImage);
            this.btMore.setVisibility(videoModeVisibility);
            this.btMute.setButtonImage(muteButtonImage);
            this.btProjection.setVisibility(audioModeVisibility);
            this.btProjection.setButtonText(projectionButtonTextId);
            this.btShare.setVisibility(videoModeVisibility);
            this.btShare.setButtonImage(shareButtonImage);
            this.btShare.setButtonText(shareButtonTextId);
            this.btToVideo.setVisibility(audioModeVisibility);
            // The network figures and the conference number are passed through as strings without
            // formatting; with no status they are null.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dowloadLost, receiveLost);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.download, receiveSpeed);
            androidx.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.ivFloatMic, floatMicImage);
            this.ivSwitchCamera.setVisibility(videoModeVisibility);
            // ivVoice takes its icon as its background, not as image content.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.ivVoice, voiceImage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvConfNumber, conferenceNumber);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.upload, sendSpeed);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.uploadLost, sendLost);
        }
    }

    /**
     * Returns true while any bit is still waiting for executeBindings.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Assigns 8 instead of OR-ing, so bits 1, 2 and 4 pending at that moment are dropped. Because
     * 8 lies inside mask 13, the status is still redrawn in full.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    /**
     * Routes a variable by id to its setter and returns true. Any other id returns false, so the
     * caller knows the id was not handled. A value of the wrong type fails the cast with
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object variable) {
        if (BR.clickListener == variableId) {
            setClickListener((CommonClickListener) variable);
        } else if (BR.viewModel != variableId) {
            return false;
        } else {
            setViewModel((MeetingControlStatusViewModel) variable);
        }
        return true;
    }

    public void setClickListener(CommonClickListener ClickListener) {
        // The listener is stored before bit 2 is set, so the next pass and the next click see it.
        // Bit 2 lies outside masks 13 and 8, so the pass this requests changes no views.
        this.mClickListener = ClickListener;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(BR.clickListener);
        super.requestRebind();
    }

    public void setViewModel(MeetingControlStatusViewModel ViewModel) {
        // Bit 4 makes the next pass read this view model, register its LiveData in slot 0 and
        // redraw all status views.
        this.mViewModel = ViewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModelControlStatusLiveData((MutableLiveData<MeetingControlStatus>) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 counts as a change. It sets bit 1, which lies inside mask 13, so the next
     * pass redraws from the LiveData's current value.
     */
    private boolean onChangeViewModelControlStatusLiveData(MutableLiveData<MeetingControlStatus> object, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    /**
     * Every case from 1 to 11 passes the clicked view to the listener that is current at click
     * time, so the listener tells the controls apart by their View. With no listener the click is
     * dropped.
     */
    public void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean listenerNotNull;
        switch (sourceId) {
            // The ids map as follows: 1 ivSwitchCamera, 2 ivVoice, 3 ivQuit, 4 btMute, 5 btCamera,
            // 6 btShare, 7 btMember, 8 btMore, 9 btToVideo, 10 btProjection, 11 ivFloatMic. These
            // match the callbacks attached in executeBindings.
            case 1:
                // Copying the field to a local makes the null check and the call use the same
                // listener.
                CommonClickListener clickListener = this.mClickListener;
                if (clickListener != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener.onClick(callbackArg_0);
                    return;
                }
                return;
            case 2:
                CommonClickListener clickListener2 = this.mClickListener;
                if (clickListener2 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener2.onClick(callbackArg_0);
                    return;
                }
                return;
            case 3:
                CommonClickListener clickListener3 = this.mClickListener;
                if (clickListener3 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener3.onClick(callbackArg_0);
                    return;
                }
                return;
            case 4:
                CommonClickListener clickListener4 = this.mClickListener;
                if (clickListener4 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener4.onClick(callbackArg_0);
                    return;
                }
                return;
            case 5:
                CommonClickListener clickListener5 = this.mClickListener;
                if (clickListener5 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener5.onClick(callbackArg_0);
                    return;
                }
                return;
            case 6:
                CommonClickListener clickListener6 = this.mClickListener;
                if (clickListener6 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener6.onClick(callbackArg_0);
                    return;
                }
                return;
            case 7:
                CommonClickListener clickListener7 = this.mClickListener;
                if (clickListener7 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener7.onClick(callbackArg_0);
                    return;
                }
                return;
            case 8:
                CommonClickListener clickListener8 = this.mClickListener;
                if (clickListener8 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener8.onClick(callbackArg_0);
                    return;
                }
                return;
            case 9:
                CommonClickListener clickListener9 = this.mClickListener;
                if (clickListener9 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener9.onClick(callbackArg_0);
                    return;
                }
                return;
            case 10:
                CommonClickListener clickListener10 = this.mClickListener;
                if (clickListener10 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener10.onClick(callbackArg_0);
                    return;
                }
                return;
            case 11:
                CommonClickListener clickListener11 = this.mClickListener;
                if (clickListener11 != null) {
                    listenerNotNull = true;
                } else {
                    listenerNotNull = false;
                }
                if (listenerNotNull) {
                    clickListener11.onClick(callbackArg_0);
                    return;
                }
                return;
            // An id outside 1–11 does nothing.
            default:
                return;
        }
    }
}
