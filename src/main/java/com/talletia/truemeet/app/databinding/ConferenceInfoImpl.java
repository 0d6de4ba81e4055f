/*
 * Copies conference statistics from a ConferenceInfoViewMode view-model into 59 TextViews. The
 * statistics come from three LiveData holders: main video, audio and second video. The constructor
 * collects the 67 layout views through mapBindings, hands them to the ConferenceInfo base and then
 * marks everything dirty. Setting the view-model, or a change in any observed holder, sets a bit
 * in mDirtyFlags and asks for a rebind. executeBindings then takes and clears those bits and
 * rereads only the groups whose masks match them. Bits 0x1, 0x2 and 0x4 stand for the three
 * holders, 0x8 for the view-model and 0x10 for invalidate-all, so the last two refresh every
 * group.
 */
package com.talletia.truemeet.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.talletia.truemeet.app.BR;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo.ConferenceAudioInfo;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo.ConferenceInfoViewMode;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo.ConferenceMainVideoInfo;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo.ConferenceSecVideoInfo;

/**
 * Fills in the dirty-flag bookkeeping and the text writes on top of the ConferenceInfo base. The
 * view fields and mConferenceInfoData used below are inherited from that base.
 */
public class ConferenceInfoImpl extends ConferenceInfo {

    /**
     * This layout has no included child layouts, so mapBindings is given null here and every bound
     * view lives directly in this layout.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views located by resource id rather than by binding tag. Each is mapped to its slot in the
     * bindings array; together they fill slots 60 to 66, after the root and text view slots 0 to
     * 59.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_conf_info_title, 60);
        sViewsWithIds.put(R.id.video_call_info_image_back, 61);
        sViewsWithIds.put(R.id.video_conf_info_title_tex, 62);
        sViewsWithIds.put(R.id.video_conf_number_txt, 63);
        sViewsWithIds.put(R.id.info_grid_layout, 64);
        sViewsWithIds.put(R.id.conf_info_video_receive_encode_bandwidth, 65);
        sViewsWithIds.put(R.id.flTestLayout, 66);
    }
    /**
     * Bit set of pending refresh work. After construction it is read or changed only inside
     * synchronized(this) blocks, so setters and holder observers can mark bits while a pass is
     * running. It starts as -1L, but the constructor's invalidateAll narrows it to 0x10 at once.
     */
    private long mDirtyFlags = -1L;

    /**
     * Used when a view is bound to this layout. mapBindings walks root and fills a 67-slot array,
     * covering slots 0 through 66, with the views it finds; the private constructor then casts
     * those slots into the base fields.
     */
    public ConferenceInfoImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 67, sIncludes, sViewsWithIds));
    }
    private ConferenceInfoImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 is the number of observable slots this binding manages, matching the registration
        // indices 0, 1 and 2 used in executeBindings. The casts that follow must stay in the base
        // constructor's parameter order; a slot holding a different view type throws
        // ClassCastException here.
        super(bindingComponent, root, 3
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[29]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[8]
            , (android.widget.FrameLayout) bindings[66]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.GridLayout) bindings[64]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.ImageView) bindings[61]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[60]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[63]
            );
        // Clears the tags that the bound views carried, which mapBindings used to find them. This
        // leaves each view's tag free for other code once binding starts.
        this.confInfoAudioReceiveBandwidth.setTag(null);
        this.confInfoAudioReceiveFomat.setTag(null);
        this.confInfoAudioReceiveRate.setTag(null);
        this.confInfoAudioSendBandwidth.setTag(null);
        this.confInfoAudioSendFomat.setTag(null);
        this.confInfoAudioSendRate.setTag(null);
        this.confInfoSecondVideoReceiveBandwidth.setTag(null);
        this.confInfoSecondVideoReceiveFomat.setTag(null);
        this.confInfoSecondVideoReceiveFramerate.setTag(null);
        this.confInfoSecondVideoReceiveProtocol.setTag(null);
        this.confInfoSecondVideoReceiveRate.setTag(null);
        this.confInfoSecondVideoSendBandwidth.setTag(null);
        this.confInfoSecondVideoSendFomat.setTag(null);
        this.confInfoSecondVideoSendFramerate.setTag(null);
        this.confInfoSecondVideoSendProtocol.setTag(null);
        this.confInfoSecondVideoSendRate.setTag(null);
        this.confInfoVideoReceiveBandwidth.setTag(null);
        this.confInfoVideoReceiveFomat.setTag(null);
        this.confInfoVideoReceiveFramerate.setTag(null);
        this.confInfoVideoReceiveProtocol.setTag(null);
        this.confInfoVideoReceiveRate.setTag(null);
        this.confInfoVideoSendBandwidth.setTag(null);
        this.confInfoVideoSendEncodeBandwidth.setTag(null);
        this.confInfoVideoSendFomat.setTag(null);
        this.confInfoVideoSendFramerate.setTag(null);
        this.confInfoVideoSendProtocol.setTag(null);
        this.confInfoVideoSendRate.setTag(null);
        this.infoAudioReceiveActualPacketlostRate.setTag(null);
        this.infoAudioReceiveLosspacketNum.setTag(null);
        this.infoAudioReceiveNetDelay.setTag(null);
        this.infoAudioReceiveNetJiiter.setTag(null);
        this.infoAudioReceiveNetPacketlostRate.setTag(null);
        this.infoAudioSendActualPacketlostRate.setTag(null);
        this.infoAudioSendLosspacketNum.setTag(null);
        this.infoAudioSendNetDelay.setTag(null);
        this.infoAudioSendNetJiiter.setTag(null);
        this.infoAudioSendNetPacketlostRate.setTag(null);
        this.infoSecondVideoReceiveActualPacketlostRate.setTag(null);
        this.infoSecondVideoReceiveLosspacketNum.setTag(null);
        this.infoSecondVideoReceiveNetDelay.setTag(null);
        this.infoSecondVideoReceiveNetJiiter.setTag(null);
        this.infoSecondVideoReceiveNetPacketlostRate.setTag(null);
        this.infoSecondVideoSendActualPacketlostRate.setTag(null);
        this.infoSecondVideoSendLosspacketNum.setTag(null);
        this.infoSecondVideoSendNetDelay.setTag(null);
        this.infoSecondVideoSendNetJiiter.setTag(null);
        this.infoSecondVideoSendNetPacketlostRate.setTag(null);
        this.infoVideoCallRate.setTag(null);
        this.infoVideoCallRateRecv.setTag(null);
        this.infoVideoReceiveActualPacketlostRate.setTag(null);
        this.infoVideoReceiveLosspacketNum.setTag(null);
        this.infoVideoReceiveNetDelay.setTag(null);
        this.infoVideoReceiveNetJiiter.setTag(null);
        this.infoVideoReceiveNetPacketlostRate.setTag(null);
        this.infoVideoSendActualPacketlostRate.setTag(null);
        this.infoVideoSendLosspacketNum.setTag(null);
        this.infoVideoSendNetDelay.setTag(null);
        this.infoVideoSendNetJiiter.setTag(null);
        this.infoVideoSendNetPacketlostRate.setTag(null);
        this.videoCallingInfoLayout.setTag(null);
        // Stores this binding on the root view so the root can later be mapped back to this
        // binding object, for example through DataBindingUtil.getBinding.
        setRootTag(root);
        // Marks every group dirty and schedules the first pass, so the views are filled from the
        // view-model, or blanked if none is set yet, without any setter being called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 16L;
        }
        // Called after the lock is released. requestRebind schedules executeBindings for a later
        // pass rather than running it inside this call.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        if (BR.conferenceInfoData == variableId) {
            setConferenceInfoData((ConferenceInfoViewMode) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setConferenceInfoData(ConferenceInfoViewMode ConferenceInfoData) {
        this.mConferenceInfoData = ConferenceInfoData;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(BR.conferenceInfoData);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // The unchecked cast holds because executeBindings only ever registers the main
                // video holder in slot 0. If the indices were swapped, this cast could fail.
                return onChangeConferenceInfoDataGetConferenceMainVideoInfoLiveData((MutableLiveData<ConferenceMainVideoInfo>) object, fieldId);
            case 1 :
                return onChangeConferenceInfoDataGetmConferenceAudioInfoLiveData((MutableLiveData<ConferenceAudioInfo>) object, fieldId);
            case 2 :
                return onChangeConferenceInfoDataGetmConferenceSecVideoInfoLiveData((MutableLiveData<ConferenceSecVideoInfo>) object, fieldId);
        }
        return false;
    }
    /**
     * A LiveData change arrives with fieldId 0, the only id these handlers accept. Setting only
     * 0x1 limits the next pass to the main video group. Worked example: dirty 0x1 gives 0x1 & 0x19
     * = 0x1, while 0x1 & 0x1a = 0 and 0x1 & 0x1c = 0, so only its 23 views are rewritten.
     */
    private boolean onChangeConferenceInfoDataGetConferenceMainVideoInfoLiveData(MutableLiveData<ConferenceMainVideoInfo> ConferenceInfoDataGetConferenceMainVideoInfoLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 1. Bit 0x2 matches only mask 0x1a among the three groups, so only the
     * 16 audio views are reread and rewritten.
     */
    private boolean onChangeConferenceInfoDataGetmConferenceAudioInfoLiveData(MutableLiveData<ConferenceAudioInfo> ConferenceInfoDataGetmConferenceAudioInfoLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    /**
     * Same pattern for slot 2. Bit 0x4 matches only mask 0x1c, so only the 20 second-video views
     * are reread and rewritten.
     */
    private boolean onChangeConferenceInfoDataGetmConferenceSecVideoInfoLiveData(MutableLiveData<ConferenceSecVideoInfo> ConferenceInfoDataGetmConferenceSecVideoInfoLiveData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing mDirtyFlags inside the lock means a change that arrives during this
        // pass sets fresh bits and leads to another pass, instead of being wiped out when the pass
        // ends.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Every value starts as null. When the view-model, a holder, or the value read through
        // getValue() is null, the matching views are still written, with null.
        java.lang.String confInfoAudioReceiveBandwidthMIntAudioRevBandWidth = null;
        java.lang.String confInfoAudioReceiveFomatMStrAudioRevFomat = null;
        // The view-model is read once into a local. Every group in this pass therefore sees the
        // same object, even if setConferenceInfoData runs meanwhile; that call's 0x8 bit drives
        // the next pass.
        com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo.ConferenceInfoViewMode ConferenceInfoData = mConferenceInfoData;
        MutableLiveData<ConferenceMainVideoInfo> getConferenceInfoDataGetConferenceMainVideoInfoLiveData = null;
        ConferenceMainVideoInfo conferenceInfoDataGetConferenceMainVideoInfoLiveData = null;
        MutableLiveData<ConferenceAudioInfo> getConferenceInfoDataGetmConferenceAudioInfoLiveData = null;
        ConferenceAudioInfo conferenceInfoDataGetmConferenceAudioInfoLiveData = null;
        MutableLiveData<ConferenceSecVideoInfo> getConferenceInfoDataGetmConferenceSecVideoInfoLiveData = null;
        ConferenceSecVideoInfo conferenceInfoDataGetmConferenceSecVideoInfoLiveData = null;
        java.lang.String confInfoAudioReceiveRateMIntAudioRevRate = null;
        java.lang.String confInfoAudioSendBandwidthMIntAudioSendBandWidth = null;
        java.lang.String confInfoAudioSendFomatMStrAudioSendFomat = null;
        java.lang.String confInfoAudioSendRateMIntAudioSendRate = null;
        java.lang.String confInfoSecondVideoReceiveBandwidthMIntSecRevBandWidth = null;
        java.lang.String confInfoSecondVideoReceiveFomatMStrSecRevFomat = null;
        java.lang.String confInfoSecondVideoReceiveFramerateMIntSecRevFrameRate = null;
        java.lang.String confInfoSecondVideoReceiveProtocolMStrSecRevProtocol = null;
        java.lang.String confInfoSecondVideoReceiveRateMIntSecRevRate = null;
        java.lang.String confInfoSecondVideoSendBandwidthMIntSecSendBandWidth = null;
        java.lang.String confInfoSecondVideoSendFomatMStrSecSendFomat = null;
        java.lang.String confInfoSecondVideoSendFramerateMIntSecSendFrameRate = null;
        java.lang.String confInfoSecondVideoSendProtocolMStrSecSendProtocol = null;
        java.lang.String confInfoSecondVideoSendRateMIntSecSendRate = null;
        java.lang.String confInfoVideoReceiveBandwidthMIntRevBandWidth = null;
        java.lang.String confInfoVideoReceiveFomatMStrVRevFomat = null;
        java.lang.String confInfoVideoReceiveFramerateMIntVRevFrameRate = null;
        java.lang.String confInfoVideoReceiveProtocolMStrVRevProtocol = null;
        java.lang.String confInfoVideoReceiveRateMIntVRevRate = null;
        java.lang.String confInfoVideoSendBandwidthMIntSendBandWidth = null;
        java.lang.String confInfoVideoSendEncodeBandwidthMIntSendEncodeBandWidth = null;
        java.lang.String confInfoVideoSendFomatMStrVSendFomat = null;
        java.lang.String confInfoVideoSendFramerateMIntVSendFrameRate = null;
        java.lang.String confInfoVideoSendProtocolMStrVSendProtocol = null;
        java.lang.String confInfoVideoSendRateMIntVSendRate = null;
        java.lang.String infoAudioReceiveActualPacketlostRateMIntAudioRevActLostPktRate = null;
        java.lang.String infoAudioReceiveLosspacketNumMIntAudioRevLostPktNum = null;
        java.lang.String infoAudioReceiveNetDelayMIntAudioRevNetDelay = null;
        java.lang.String infoAudioReceiveNetJiiterMIntAudioRevNetJiiter = null;
        java.lang.String infoAudioReceiveNetPacketlostRateMIntAudioRevNetLostPktRate = null;
        java.lang.String infoAudioSendActualPacketlostRateMIntASendRealLostPktNum = null;
        java.lang.String infoAudioSendLosspacketNumMIntAudioSendLostPktNum = null;
        java.lang.String infoAudioSendNetDelayMIntAudioSendNetDelay = null;
        java.lang.String infoAudioSendNetJiiterMIntAudioSendNetJiiter = null;
        java.lang.String infoAudioSendNetPacketlostRateMIntAudioSendNetLostPktRate = null;
        java.lang.String infoSecondVideoReceiveActualPacketlostRateMIntSecRevActLostPktRate = null;
        java.lang.String infoSecondVideoReceiveLosspacketNumMIntSecRevLostPktNum = null;
        java.lang.String infoSecondVideoReceiveNetDelayMIntSecRevNetDelay = null;
        java.lang.String infoSecondVideoReceiveNetJiiterMIntSecRevNetJiiter = null;
        java.lang.String infoSecondVideoReceiveNetPacketlostRateMIntSecRevNetLostPktRate = null;
        java.lang.String infoSecondVideoSendActualPacketlostRateMIntSecSendActLostPktRate = null;
        java.lang.String infoSecondVideoSendLosspacketNumMIntSecSendLostPktNum = null;
        java.lang.String infoSecondVideoSendNetDelayMIntSecSendNetDelay = null;
        java.lang.String infoSecondVideoSendNetJiiterMIntSecSendNetJiiter = null;
        java.lang.String infoSecondVideoSendNetPacketlostRateMIntSecSendNetLostPktRate = null;
        java.lang.String infoVideoCallRateMIntCallRate = null;
        java.lang.String infoVideoCallRateRecvMIntCallRate = null;
        java.lang.String infoVideoReceiveActualPacketlostRateMIntVRevActLostPktRate = null;
        java.lang.String infoVideoReceiveLosspacketNumMIntVRevLostPktNum = null;
        java.lang.String infoVideoReceiveNetDelayMIntVRevNetDelay = null;
        java.lang.String infoVideoReceiveNetJiiterMIntVRevNetJiiter = null;
        java.lang.String infoVideoReceiveNetPacketlostRateMIntVRevNetLostPktRate = null;
        java.lang.String infoVideoSendActualPacketlostRateMIntVSendRealLostPktNum = null;
        java.lang.String infoVideoSendLosspacketNumMIntVSendLostPktNum = null;
        java.lang.String infoVideoSendNetDelayMIntVSendNetDelay = null;
        java.lang.String infoVideoSendNetJiiterMIntVSendNetJiiter = null;
        java.lang.String infoVideoSendNetPacketlostRateMIntVSendNetLostPktRate = null;

        // 0x1f is the union of all five bits and equals 0x19 | 0x1a | 0x1c. With no bit set, the
        // whole read phase is skipped, and since each write block also needs a bit, no view is
        // touched.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Mask 0x19 = 0x10 | 0x08 | 0x01: main video is refreshed on invalidate-all, on a new
            // view-model, or on a change in its own holder. Example: right after
            // setConferenceInfoData, dirty is 0x8, and 0x8 & 0x19 = 0x8, so this block runs.
            if ((dirtyFlags & 0x19L) != 0) {
                    if (ConferenceInfoData != null) {
                        // read ConferenceInfoData.getConferenceMainVideoInfoLiveData()
                        getConferenceInfoDataGetConferenceMainVideoInfoLiveData = ConferenceInfoData.getConferenceMainVideoInfoLiveData();
                    } else {
                        getConferenceInfoDataGetConferenceMainVideoInfoLiveData = null;
                    }
                    // Runs even when the view-model is null. Registering null drops any observer
                    // left in slot 0, so a holder from a replaced or cleared view-model no longer
                    // triggers rebinds.
                    updateLiveDataRegistration(0, getConferenceInfoDataGetConferenceMainVideoInfoLiveData);

                    // getValue() reads the holder's value at pass time. Several changes posted
                    // between passes therefore OR the same bit and collapse into one refresh that
                    // shows only the latest value.
                    if (getConferenceInfoDataGetConferenceMainVideoInfoLiveData != null) {
                        // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue()
                        conferenceInfoDataGetConferenceMainVideoInfoLiveData = getConferenceInfoDataGetConferenceMainVideoInfoLiveData.getValue();
                    } else {
                        conferenceInfoDataGetConferenceMainVideoInfoLiveData = null;
                    }
                    // If getValue() gives null, every main video string stays null and those views
                    // are written with null.
                    if (conferenceInfoDataGetConferenceMainVideoInfoLiveData != null) {
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mStrVRevFomat
                    confInfoVideoReceiveFomatMStrVRevFomat = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mStrVRevFomat;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVRevNetDelay
                    infoVideoReceiveNetDelayMIntVRevNetDelay = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVRevNetDelay;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVRevNetJiiter
                    infoVideoReceiveNetJiiterMIntVRevNetJiiter = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVRevNetJiiter;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().get__strVSendProtocol()
                    confInfoVideoSendProtocolMStrVSendProtocol = conferenceInfoDataGetConferenceMainVideoInfoLiveData.get__strVSendProtocol();
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVRevActLostPktRate
                    infoVideoReceiveActualPacketlostRateMIntVRevActLostPktRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVRevActLostPktRate;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVSendRate
                    confInfoVideoSendRateMIntVSendRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVSendRate;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mStrVSendFomat
                    confInfoVideoSendFomatMStrVSendFomat = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mStrVSendFomat;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntSendEncodeBandWidth
                    confInfoVideoSendEncodeBandwidthMIntSendEncodeBandWidth = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntSendEncodeBandWidth;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntCallRate
                    infoVideoCallRateMIntCallRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntCallRate;
                    // The same mIntCallRate value feeds both infoVideoCallRate and
                    // infoVideoCallRateRecv, so those two views always show identical text after a
                    // main video pass.
                    infoVideoCallRateRecvMIntCallRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntCallRate;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntSendBandWidth
                    confInfoVideoSendBandwidthMIntSendBandWidth = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntSendBandWidth;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVRevLostPktNum
                    infoVideoReceiveLosspacketNumMIntVRevLostPktNum = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVRevLostPktNum;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVSendNetDelay
                    infoVideoSendNetDelayMIntVSendNetDelay = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVSendNetDelay;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVRevRate
                    confInfoVideoReceiveRateMIntVRevRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVRevRate;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVSendFrameRate
                    confInfoVideoSendFramerateMIntVSendFrameRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVSendFrameRate;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVSendRealLostPktNum
                    infoVideoSendActualPacketlostRateMIntVSendRealLostPktNum = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVSendRealLostPktNum;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().get__strVRevProtocol()
                    confInfoVideoReceiveProtocolMStrVRevProtocol = conferenceInfoDataGetConferenceMainVideoInfoLiveData.get__strVRevProtocol();
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVRevFrameRate
                    confInfoVideoReceiveFramerateMIntVRevFrameRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVRevFrameRate;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVSendLostPktNum
                    infoVideoSendLosspacketNumMIntVSendLostPktNum = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVSendLostPktNum;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVRevNetLostPktRate
                    infoVideoReceiveNetPacketlostRateMIntVRevNetLostPktRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVRevNetLostPktRate;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVSendNetJiiter
                    infoVideoSendNetJiiterMIntVSendNetJiiter = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVSendNetJiiter;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntRevBandWidth
                    confInfoVideoReceiveBandwidthMIntRevBandWidth = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntRevBandWidth;
                    // read ConferenceInfoData.getConferenceMainVideoInfoLiveData().getValue().mIntVSendNetLostPktRate
                    infoVideoSendNetPacketlostRateMIntVSendNetLostPktRate = conferenceInfoDataGetConferenceMainVideoInfoLiveData.mIntVSendNetLostPktRate;
                }
            }
            // Mask 0x1a = 0x10 | 0x08 | 0x02 for the audio group. A main video change alone, 0x1,
            // gives 0x1 & 0x1a = 0, so the audio getter is not even called on that pass.
            if ((dirtyFlags & 0x1aL) != 0) {


                    if (ConferenceInfoData != null) {
                        // read ConferenceInfoData.getmConferenceAudioInfoLiveData()
                        getConferenceInfoDataGetmConferenceAudioInfoLiveData = ConferenceInfoData.getmConferenceAudioInfoLiveData();
                    } else {
                        getConferenceInfoDataGetmConferenceAudioInfoLiveData = null;
                    }
                    // Slot 1 must match case 1 in onFieldChange, which casts to
                    // MutableLiveData<ConferenceAudioInfo>. Registering a different holder type
                    // here would fail that cast when it reports a change.
                    updateLiveDataRegistration(1, getConferenceInfoDataGetmConferenceAudioInfoLiveData);

                    // As in the main video group, a null holder gives a null value. The
                    // value-level null check below then leaves all audio locals at their defaults.
                    if (getConferenceInfoDataGetmConferenceAudioInfoLiveData != null) {
                        // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue()
                        conferenceInfoDataGetmConferenceAudioInfoLiveData = getConferenceInfoDataGetmConferenceAudioInfoLiveData.getValue();
                    } else {
                        conferenceInfoDataGetmConferenceAudioInfoLiveData = null;
                    }
                    // If getValue() gives null here, all sixteen audio strings stay null.
                    if (conferenceInfoDataGetmConferenceAudioInfoLiveData != null) {
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioSendLostPktNum
                    infoAudioSendLosspacketNumMIntAudioSendLostPktNum = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioSendLostPktNum;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mStrAudioSendFomat
                    confInfoAudioSendFomatMStrAudioSendFomat = conferenceInfoDataGetmConferenceAudioInfoLiveData.mStrAudioSendFomat;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioRevBandWidth
                    confInfoAudioReceiveBandwidthMIntAudioRevBandWidth = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioRevBandWidth;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioSendBandWidth
                    confInfoAudioSendBandwidthMIntAudioSendBandWidth = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioSendBandWidth;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioRevLostPktNum
                    infoAudioReceiveLosspacketNumMIntAudioRevLostPktNum = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioRevLostPktNum;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioRevActLostPktRate
                    infoAudioReceiveActualPacketlostRateMIntAudioRevActLostPktRate = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioRevActLostPktRate;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioRevNetDelay
                    infoAudioReceiveNetDelayMIntAudioRevNetDelay = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioRevNetDelay;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioRevRate
                    confInfoAudioReceiveRateMIntAudioRevRate = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioRevRate;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntASendRealLostPktNum
                    infoAudioSendActualPacketlostRateMIntASendRealLostPktNum = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntASendRealLostPktNum;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mStrAudioRevFomat
                    confInfoAudioReceiveFomatMStrAudioRevFomat = conferenceInfoDataGetmConferenceAudioInfoLiveData.mStrAudioRevFomat;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioSendNetDelay
                    infoAudioSendNetDelayMIntAudioSendNetDelay = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioSendNetDelay;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioSendRate
                    confInfoAudioSendRateMIntAudioSendRate = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioSendRate;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioRevNetJiiter
                    infoAudioReceiveNetJiiterMIntAudioRevNetJiiter = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioRevNetJiiter;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioSendNetLostPktRate
                    infoAudioSendNetPacketlostRateMIntAudioSendNetLostPktRate = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioSendNetLostPktRate;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioRevNetLostPktRate
                    infoAudioReceiveNetPacketlostRateMIntAudioRevNetLostPktRate = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioRevNetLostPktRate;
                    // read ConferenceInfoData.getmConferenceAudioInfoLiveData().getValue().mIntAudioSendNetJiiter
                    infoAudioSendNetJiiterMIntAudioSendNetJiiter = conferenceInfoDataGetmConferenceAudioInfoLiveData.mIntAudioSendNetJiiter;
                }
            }
            // Mask 0x1c = 0x10 | 0x08 | 0x04 for the second video group. Example: an audio change,
            // dirty 0x2, gives 0x2 & 0x1c = 0 and skips this block.
            if ((dirtyFlags & 0x1cL) != 0) {


                    if (ConferenceInfoData != null) {
                        // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData()
                        getConferenceInfoDataGetmConferenceSecVideoInfoLiveData = ConferenceInfoData.getmConferenceSecVideoInfoLiveData();
                    } else {
                        getConferenceInfoDataGetmConferenceSecVideoInfoLiveData = null;
                    }
                    // Slot 2 pairs with case 2 in onFieldChange. Swapping indices between groups
                    // would make one holder's change refresh another group's views, or fail the
                    // cast there.
                    updateLiveDataRegistration(2, getConferenceInfoDataGetmConferenceSecVideoInfoLiveData);

                    if (getConferenceInfoDataGetmConferenceSecVideoInfoLiveData != null) {
                        // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue()
                        conferenceInfoDataGetmConferenceSecVideoInfoLiveData = getConferenceInfoDataGetmConferenceSecVideoInfoLiveData.getValue();
                    } else {
                        conferenceInfoDataGetmConferenceSecVideoInfoLiveData = null;
                    }
                    // If getValue() gives null here, all twenty second-video strings stay null.
                    if (conferenceInfoDataGetmConferenceSecVideoInfoLiveData != null) {
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecSendBandWidth
                    confInfoSecondVideoSendBandwidthMIntSecSendBandWidth = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecSendBandWidth;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mStrSecRevProtocol
                    confInfoSecondVideoReceiveProtocolMStrSecRevProtocol = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mStrSecRevProtocol;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecSendNetJiiter
                    infoSecondVideoSendNetJiiterMIntSecSendNetJiiter = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecSendNetJiiter;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecSendLostPktNum
                    infoSecondVideoSendLosspacketNumMIntSecSendLostPktNum = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecSendLostPktNum;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecSendNetDelay
                    infoSecondVideoSendNetDelayMIntSecSendNetDelay = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecSendNetDelay;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecRevActLostPktRate
                    infoSecondVideoReceiveActualPacketlostRateMIntSecRevActLostPktRate = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecRevActLostPktRate;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecSendNetLostPktRate
                    infoSecondVideoSendNetPacketlostRateMIntSecSendNetLostPktRate = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecSendNetLostPktRate;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecRevRate
                    confInfoSecondVideoReceiveRateMIntSecRevRate = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecRevRate;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecRevFrameRate
                    confInfoSecondVideoReceiveFramerateMIntSecRevFrameRate = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecRevFrameRate;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecRevNetDelay
                    infoSecondVideoReceiveNetDelayMIntSecRevNetDelay = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecRevNetDelay;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mStrSecSendProtocol
                    confInfoSecondVideoSendProtocolMStrSecSendProtocol = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mStrSecSendProtocol;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecSendActLostPktRate
                    infoSecondVideoSendActualPacketlostRateMIntSecSendActLostPktRate = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecSendActLostPktRate;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecRevNetJiiter
                    infoSecondVideoReceiveNetJiiterMIntSecRevNetJiiter = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecRevNetJiiter;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecRevBandWidth
                    confInfoSecondVideoReceiveBandwidthMIntSecRevBandWidth = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecRevBandWidth;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecRevLostPktNum
                    infoSecondVideoReceiveLosspacketNumMIntSecRevLostPktNum = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecRevLostPktNum;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecSendRate
                    confInfoSecondVideoSendRateMIntSecSendRate = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecSendRate;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mStrSecSendFomat
                    confInfoSecondVideoSendFomatMStrSecSendFomat = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mStrSecSendFomat;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecRevNetLostPktRate
                    infoSecondVideoReceiveNetPacketlostRateMIntSecRevNetLostPktRate = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecRevNetLostPktRate;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mIntSecSendFrameRate
                    confInfoSecondVideoSendFramerateMIntSecSendFrameRate = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mIntSecSendFrameRate;
                    // read ConferenceInfoData.getmConferenceSecVideoInfoLiveData().getValue().mStrSecRevFomat
                    confInfoSecondVideoReceiveFomatMStrSecRevFomat = conferenceInfoDataGetmConferenceSecVideoInfoLiveData.mStrSecRevFomat;
                }
            }
        }
        // The write mask must stay equal to the read mask. If this block ran without its read
        // block, its locals would still hold their defaults and would blank the views. Views of a
        // group whose bit is clear keep their last text.
        if ((dirtyFlags & 0x19L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoReceiveBandwidth, confInfoVideoReceiveBandwidthMIntRevBandWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoReceiveFomat, confInfoVideoReceiveFomatMStrVRevFomat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoReceiveFramerate, confInfoVideoReceiveFramerateMIntVRevFrameRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoReceiveProtocol, confInfoVideoReceiveProtocolMStrVRevProtocol);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoReceiveRate, confInfoVideoReceiveRateMIntVRevRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendBandwidth, confInfoVideoSendBandwidthMIntSendBandWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendEncodeBandwidth, confInfoVideoSendEncodeBandwidthMIntSendEncodeBandWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendFomat, confInfoVideoSendFomatMStrVSendFomat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendFramerate, confInfoVideoSendFramerateMIntVSendFrameRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendProtocol, confInfoVideoSendProtocolMStrVSendProtocol);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendRate, confInfoVideoSendRateMIntVSendRate);
            // Together with the next line, this writes the one call-rate value into both views.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoCallRate, infoVideoCallRateMIntCallRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoCallRateRecv, infoVideoCallRateRecvMIntCallRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveActualPacketlostRate, infoVideoReceiveActualPacketlostRateMIntVRevActLostPktRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveLosspacketNum, infoVideoReceiveLosspacketNumMIntVRevLostPktNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveNetDelay, infoVideoReceiveNetDelayMIntVRevNetDelay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveNetJiiter, infoVideoReceiveNetJiiterMIntVRevNetJiiter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveNetPacketlostRate, infoVideoReceiveNetPacketlostRateMIntVRevNetLostPktRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendActualPacketlostRate, infoVideoSendActualPacketlostRateMIntVSendRealLostPktNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendLosspacketNum, infoVideoSendLosspacketNumMIntVSendLostPktNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendNetDelay, infoVideoSendNetDelayMIntVSendNetDelay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendNetJiiter, infoVideoSendNetJiiterMIntVSendNetJiiter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendNetPacketlostRate, infoVideoSendNetPacketlostRateMIntVSendNetLostPktRate);
        }
        // Sixteen audio views, written under the same 0x1a mask as the audio reads, so each local
        // holds this pass's value.
        if ((dirtyFlags & 0x1aL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioReceiveBandwidth, confInfoAudioReceiveBandwidthMIntAudioRevBandWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioReceiveFomat, confInfoAudioReceiveFomatMStrAudioRevFomat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioReceiveRate, confInfoAudioReceiveRateMIntAudioRevRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioSendBandwidth, confInfoAudioSendBandwidthMIntAudioSendBandWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioSendFomat, confInfoAudioSendFomatMStrAudioSendFomat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioSendRate, confInfoAudioSendRateMIntAudioSendRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveActualPacketlostRate, infoAudioReceiveActualPacketlostRateMIntAudioRevActLostPktRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveLosspacketNum, infoAudioReceiveLosspacketNumMIntAudioRevLostPktNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveNetDelay, infoAudioReceiveNetDelayMIntAudioRevNetDelay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveNetJiiter, infoAudioReceiveNetJiiterMIntAudioRevNetJiiter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveNetPacketlostRate, infoAudioReceiveNetPacketlostRateMIntAudioRevNetLostPktRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendActualPacketlostRate, infoAudioSendActualPacketlostRateMIntASendRealLostPktNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendLosspacketNum, infoAudioSendLosspacketNumMIntAudioSendLostPktNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendNetDelay, infoAudioSendNetDelayMIntAudioSendNetDelay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendNetJiiter, infoAudioSendNetJiiterMIntAudioSendNetJiiter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendNetPacketlostRate, infoAudioSendNetPacketlostRateMIntAudioSendNetLostPktRate);
        }
        // Twenty second-video views under mask 0x1c. Unlike the main video group, each view here
        // takes its own field from the holder value.
        if ((dirtyFlags & 0x1cL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveBandwidth, confInfoSecondVideoReceiveBandwidthMIntSecRevBandWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveFomat, confInfoSecondVideoReceiveFomatMStrSecRevFomat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveFramerate, confInfoSecondVideoReceiveFramerateMIntSecRevFrameRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveProtocol, confInfoSecondVideoReceiveProtocolMStrSecRevProtocol);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveRate, confInfoSecondVideoReceiveRateMIntSecRevRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendBandwidth, confInfoSecondVideoSendBandwidthMIntSecSendBandWidth);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendFomat, confInfoSecondVideoSendFomatMStrSecSendFomat);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendFramerate, confInfoSecondVideoSendFramerateMIntSecSendFrameRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendProtocol, confInfoSecondVideoSendProtocolMStrSecSendProtocol);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendRate, confInfoSecondVideoSendRateMIntSecSendRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveActualPacketlostRate, infoSecondVideoReceiveActualPacketlostRateMIntSecRevActLostPktRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveLosspacketNum, infoSecondVideoReceiveLosspacketNumMIntSecRevLostPktNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveNetDelay, infoSecondVideoReceiveNetDelayMIntSecRevNetDelay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveNetJiiter, infoSecondVideoReceiveNetJiiterMIntSecRevNetJiiter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveNetPacketlostRate, infoSecondVideoReceiveNetPacketlostRateMIntSecRevNetLostPktRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendActualPacketlostRate, infoSecondVideoSendActualPacketlostRateMIntSecSendActLostPktRate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendLosspacketNum, infoSecondVideoSendLosspacketNumMIntSecSendLostPktNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendNetDelay, infoSecondVideoSendNetDelayMIntSecSendNetDelay);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendNetJiiter, infoSecondVideoSendNetJiiterMIntSecSendNetJiiter);
            // The pass ends here. The local copy of the flags is discarded, and any bits set on
            // mDirtyFlags since the snapshot remain, so hasPendingBindings reports true until the
            // next pass clears them.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendNetPacketlostRate, infoSecondVideoSendNetPacketlostRateMIntSecSendNetLostPktRate);
        }
    }
    /* flag mapping
        flag 0 (0x1L): ConferenceInfoData.getConferenceMainVideoInfoLiveData()
        flag 1 (0x2L): ConferenceInfoData.getmConferenceAudioInfoLiveData()
        flag 2 (0x4L): ConferenceInfoData.getmConferenceSecVideoInfoLiveData()
        flag 3 (0x8L): ConferenceInfoData
        flag 4 (0x10L): null
    flag mapping end*/
}
