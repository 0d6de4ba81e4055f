/*
 * Turns a view model's statistics into text on the views of one screen. The constructor maps the
 * inflated layout into an indexed array, hands the views to the superclass fields and schedules a
 * full bind. Setting the view model, or a change to its live data, sets a dirty bit under the
 * object lock and requests a rebind. executeBindings later takes and clears the bits, re-registers
 * the live data and rewrites every text. Each figure first passes a validity check on the view
 * model. It is then read through a chain of null guards from the statistics down to a channel,
 * encoder or decoder entry, and formatted by one of the view model's content methods.
 */
package com.talletia.truemeet.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.talletia.truemeet.app.BR;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.viewmodels.MeetingMediaInfoViewModel;
import com.talletia.ucsp.vtcoresdk.jni.conference.SvcStatisticsInfo;

/**
 * Binds the multi-stream statistics layout (frag_meeting_meida_info) to a MeetingMediaInfoViewModel. Each
 * view shows one figure of the statistics held in the view model's live data, formatted by the view
 * model; a figure the view model reports as not valid shows its default content.
 * Dirty bits: 0x1 the statistics live data changed, 0x2 the view model was set, 0x4 full rebind.
 */
public class MeetingMediaInfoImpl extends MeetingMediaInfo {

    /**
     * There are no included layouts, so mapBindings fills the array only with the root, the tagged
     * bound views and the views listed in sViewsWithIds.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id but no binding sit at indexes 97 to 110, after the root (0) and the bound views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        // Each value is a slot in the array that mapBindings returns, and the private constructor
        // reads slots 97 to 110 back from it. For example, R.id.flTestLayout lands in slot 102 and
        // is passed on as the FrameLayout, and R.id.tvDecoder1 to tvDecoder5 fill slots 106 to
        // 110. A new entry needs an index below the 111 given to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.video_conf_info_title, 97);
        sViewsWithIds.put(R.id.video_call_info_image_back, 98);
        sViewsWithIds.put(R.id.video_conf_info_title_tex, 99);
        sViewsWithIds.put(R.id.video_conf_number_txt, 100);
        sViewsWithIds.put(R.id.info_grid_layout, 101);
        sViewsWithIds.put(R.id.flTestLayout, 102);
        sViewsWithIds.put(R.id.tvEncoder1, 103);
        sViewsWithIds.put(R.id.tvEncoder2, 104);
        sViewsWithIds.put(R.id.tvEncoder3, 105);
        sViewsWithIds.put(R.id.tvDecoder1, 106);
        sViewsWithIds.put(R.id.tvDecoder2, 107);
        sViewsWithIds.put(R.id.tvDecoder3, 108);
        sViewsWithIds.put(R.id.tvDecoder4, 109);
        sViewsWithIds.put(R.id.tvDecoder5, 110);
    }
    /**
     * Starts with every bit set, so hasPendingBindings is true from the start. The constructor's
     * invalidateAll then overwrites it with 0x4 before the first bind runs.
     */
    private long mDirtyFlags = -1L;

    public MeetingMediaInfoImpl(DataBindingComponent bindingComponent, View root) {
        // 111 is the array size: slots 0 to 110, one for the root, each bound view and each
        // id-only view. The private constructor then unpacks the array into typed fields.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 111, sIncludes, sViewsWithIds));
    }

    /**
     * Each slot is cast to the type of the superclass field at that position. A view whose
     * inflated type differs from its cast throws ClassCastException here, during construction.
     */
    private MeetingMediaInfoImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field: slot 0 holds the view model's statistics live data.
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[38]
            , (android.widget.TextView) bindings[44]
            , (android.widget.TextView) bindings[42]
            , (android.widget.TextView) bindings[36]
            , (android.widget.TextView) bindings[40]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[43]
            , (android.widget.TextView) bindings[41]
            , (android.widget.TextView) bindings[35]
            , (android.widget.TextView) bindings[39]
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.FrameLayout) bindings[102]
            , (android.widget.TextView) bindings[32]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[26]
            , (android.widget.TextView) bindings[28]
            , (android.widget.TextView) bindings[30]
            , (android.widget.TextView) bindings[31]
            , (android.widget.TextView) bindings[33]
            , (android.widget.TextView) bindings[25]
            , (android.widget.TextView) bindings[27]
            , (android.widget.TextView) bindings[29]
            , (android.widget.GridLayout) bindings[101]
            , (android.widget.TextView) bindings[52]
            , (android.widget.TextView) bindings[54]
            , (android.widget.TextView) bindings[46]
            , (android.widget.TextView) bindings[48]
            , (android.widget.TextView) bindings[50]
            , (android.widget.TextView) bindings[51]
            , (android.widget.TextView) bindings[53]
            , (android.widget.TextView) bindings[45]
            , (android.widget.TextView) bindings[47]
            , (android.widget.TextView) bindings[49]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[70]
            , (android.widget.TextView) bindings[68]
            , (android.widget.TextView) bindings[71]
            , (android.widget.TextView) bindings[67]
            , (android.widget.TextView) bindings[69]
            , (android.widget.TextView) bindings[72]
            , (android.widget.TextView) bindings[76]
            , (android.widget.TextView) bindings[74]
            , (android.widget.TextView) bindings[77]
            , (android.widget.TextView) bindings[73]
            , (android.widget.TextView) bindings[75]
            , (android.widget.TextView) bindings[78]
            , (android.widget.TextView) bindings[82]
            , (android.widget.TextView) bindings[80]
            , (android.widget.TextView) bindings[83]
            , (android.widget.TextView) bindings[79]
            , (android.widget.TextView) bindings[81]
            , (android.widget.TextView) bindings[84]
            , (android.widget.TextView) bindings[88]
            , (android.widget.TextView) bindings[86]
            , (android.widget.TextView) bindings[89]
            , (android.widget.TextView) bindings[85]
            , (android.widget.TextView) bindings[87]
            , (android.widget.TextView) bindings[90]
            , (android.widget.TextView) bindings[94]
            , (android.widget.TextView) bindings[92]
            , (android.widget.TextView) bindings[95]
            , (android.widget.TextView) bindings[91]
            , (android.widget.TextView) bindings[93]
            , (android.widget.TextView) bindings[96]
            , (android.widget.TextView) bindings[106]
            , (android.widget.TextView) bindings[107]
            , (android.widget.TextView) bindings[108]
            , (android.widget.TextView) bindings[109]
            , (android.widget.TextView) bindings[110]
            , (android.widget.TextView) bindings[55]
            , (android.widget.TextView) bindings[56]
            , (android.widget.TextView) bindings[57]
            , (android.widget.TextView) bindings[58]
            , (android.widget.TextView) bindings[59]
            , (android.widget.TextView) bindings[60]
            , (android.widget.TextView) bindings[61]
            , (android.widget.TextView) bindings[62]
            , (android.widget.TextView) bindings[63]
            , (android.widget.TextView) bindings[64]
            , (android.widget.TextView) bindings[65]
            , (android.widget.TextView) bindings[66]
            , (android.widget.TextView) bindings[103]
            , (android.widget.TextView) bindings[104]
            , (android.widget.TextView) bindings[105]
            , (android.widget.ImageView) bindings[98]
            , (android.widget.RelativeLayout) bindings[0]
            , (android.widget.RelativeLayout) bindings[97]
            , (android.widget.TextView) bindings[99]
            , (android.widget.TextView) bindings[100]
            );
        // mapBindings locates bound views by their binding tags. Each tag is set to null once the
        // views are found, so the views carry no binding tag afterwards.
        this.videoCallingInfoLayout.setTag(null);
        this.infoVideoCallRate.setTag(null);
        this.infoVideoCallRateRecv.setTag(null);
        this.confInfoVideoSendProtocol.setTag(null);
        this.confInfoVideoReceiveProtocol.setTag(null);
        this.confInfoVideoSendBandwidth.setTag(null);
        this.confInfoVideoReceiveBandwidth.setTag(null);
        this.confInfoVideoSendRate.setTag(null);
        this.confInfoVideoReceiveRate.setTag(null);
        this.infoVideoSendNetDelay.setTag(null);
        this.infoVideoReceiveNetDelay.setTag(null);
        this.infoVideoSendNetJiiter.setTag(null);
        this.infoVideoReceiveNetJiiter.setTag(null);
        this.infoVideoSendNetPacketlostRate.setTag(null);
        this.infoVideoReceiveNetPacketlostRate.setTag(null);
        this.infoVideoSendActualPacketlostRate.setTag(null);
        this.infoVideoReceiveActualPacketlostRate.setTag(null);
        this.infoVideoSendLosspacketNum.setTag(null);
        this.infoVideoReceiveLosspacketNum.setTag(null);
        this.confInfoAudioSendBandwidth.setTag(null);
        this.confInfoAudioReceiveBandwidth.setTag(null);
        this.confInfoAudioSendRate.setTag(null);
        this.confInfoAudioReceiveRate.setTag(null);
        this.confInfoAudioSendFomat.setTag(null);
        this.confInfoAudioReceiveFomat.setTag(null);
        this.infoAudioSendNetDelay.setTag(null);
        this.infoAudioReceiveNetDelay.setTag(null);
        this.infoAudioSendNetJiiter.setTag(null);
        this.infoAudioReceiveNetJiiter.setTag(null);
        this.infoAudioSendNetPacketlostRate.setTag(null);
        this.infoAudioReceiveNetPacketlostRate.setTag(null);
        this.infoAudioSendActualPacketlostRate.setTag(null);
        this.infoAudioReceiveActualPacketlostRate.setTag(null);
        this.infoAudioSendLosspacketNum.setTag(null);
        this.infoAudioReceiveLosspacketNum.setTag(null);
        this.confInfoSecondVideoSendProtocol.setTag(null);
        this.confInfoSecondVideoReceiveProtocol.setTag(null);
        this.confInfoSecondVideoSendBandwidth.setTag(null);
        this.confInfoSecondVideoReceiveBandwidth.setTag(null);
        this.confInfoSecondVideoSendRate.setTag(null);
        this.confInfoSecondVideoReceiveRate.setTag(null);
        this.confInfoSecondVideoSendFramerate.setTag(null);
        this.confInfoSecondVideoReceiveFramerate.setTag(null);
        this.confInfoSecondVideoSendFomat.setTag(null);
        this.confInfoSecondVideoReceiveFomat.setTag(null);
        this.infoSecondVideoSendNetDelay.setTag(null);
        this.infoSecondVideoReceiveNetDelay.setTag(null);
        this.infoSecondVideoSendNetJiiter.setTag(null);
        this.infoSecondVideoReceiveNetJiiter.setTag(null);
        this.infoSecondVideoSendNetPacketlostRate.setTag(null);
        this.infoSecondVideoReceiveNetPacketlostRate.setTag(null);
        this.infoSecondVideoSendActualPacketlostRate.setTag(null);
        this.infoSecondVideoReceiveActualPacketlostRate.setTag(null);
        this.infoSecondVideoSendLosspacketNum.setTag(null);
        this.infoSecondVideoReceiveLosspacketNum.setTag(null);
        this.tvEncode1Format.setTag(null);
        this.tvEncode1Fps.setTag(null);
        this.tvEncode1Rate.setTag(null);
        this.tvEncode1TotalLost.setTag(null);
        this.tvEncode2Format.setTag(null);
        this.tvEncode2Fps.setTag(null);
        this.tvEncode2Rate.setTag(null);
        this.tvEncode2TotalLost.setTag(null);
        this.tvEncode3Format.setTag(null);
        this.tvEncode3Fps.setTag(null);
        this.tvEncode3Rate.setTag(null);
        this.tvEncode3TotalLost.setTag(null);
        this.tvDecode1Name.setTag(null);
        this.tvDecode1Format.setTag(null);
        this.tvDecode1Rate.setTag(null);
        this.tvDecode1Bps.setTag(null);
        this.tvDecode1LostRate.setTag(null);
        this.tvDecode1TotalLost.setTag(null);
        this.tvDecode2Name.setTag(null);
        this.tvDecode2Format.setTag(null);
        this.tvDecode2Rate.setTag(null);
        this.tvDecode2Bps.setTag(null);
        this.tvDecode2LostRate.setTag(null);
        this.tvDecode2TotalLost.setTag(null);
        this.tvDecode3Name.setTag(null);
        this.tvDecode3Format.setTag(null);
        this.tvDecode3Rate.setTag(null);
        this.tvDecode3Bps.setTag(null);
        this.tvDecode3LostRate.setTag(null);
        this.tvDecode3TotalLost.setTag(null);
        this.tvDecode4Name.setTag(null);
        this.tvDecode4Format.setTag(null);
        this.tvDecode4Rate.setTag(null);
        this.tvDecode4Bps.setTag(null);
        this.tvDecode4LostRate.setTag(null);
        this.tvDecode4TotalLost.setTag(null);
        this.tvDecode5Name.setTag(null);
        this.tvDecode5Format.setTag(null);
        this.tvDecode5Rate.setTag(null);
        this.tvDecode5Bps.setTag(null);
        this.tvDecode5LostRate.setTag(null);
        this.tvDecode5TotalLost.setTag(null);
        // Registers this binding on the root view, so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // Sets dirty bit 0x4 and requests the first bind. The texts are not written here but in a
        // later executeBindings pass.
        invalidateAll();
    }

    /**
     * Assigns 0x4 instead of OR-ing it in, so a pending 0x1 or 0x2 is replaced. Nothing is lost,
     * because executeBindings handles all three bits the same way.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // Called outside the lock. requestRebind only schedules executeBindings and does not run
        // it inline, so the flags are read later under their own lock.
        requestRebind();
    }

    /**
     * True while any dirty bit is set. executeBindings clears the bits at its start, so this turns
     * false as soon as a pass begins.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 4 (mediaInfoViewModel) is accepted; any other id returns false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Starts true and is cleared only in the else branch, so the result tells the caller
        // whether the id belonged to this layout.
        boolean variableSet = true;
        if (BR.mediaInfoViewModel == variableId) {
            // A null variable passes the cast and clears the view model. An object of another type
            // throws ClassCastException.
            setMediaInfoViewModel((MeetingMediaInfoViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * The field is written before the flag, so the rebind scheduled below reads the new view
     * model. A null view model leads executeBindings to clear every text.
     */
    @Override
    public void setMediaInfoViewModel(MeetingMediaInfoViewModel MediaInfoViewModel) {
        this.mMediaInfoViewModel = MediaInfoViewModel;
        synchronized(this) {
            // ORs in 0x2, keeping any 0x1 already pending from a live data change.
            mDirtyFlags |= 0x2L;
        }
        // Tells observers of this binding's own properties that mediaInfoViewModel changed. The
        // rebind request on the next line is separate from this notice.
        notifyPropertyChanged(BR.mediaInfoViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is ever registered, through updateLiveDataRegistration(0, …), which
        // matches the count of 1 passed to the superclass. Any other id returns false and causes
        // no rebind.
        switch (localFieldId) {
            case 0 :
                // The cast is unchecked. Slot 0 only ever holds the view model's MutableLiveData
                // of SvcStatisticsInfo, so the object is of that type.
                return onChangeMediaInfoViewModelInfoMutableLiveData((MutableLiveData<SvcStatisticsInfo>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeMediaInfoViewModelInfoMutableLiveData(MutableLiveData<SvcStatisticsInfo> MediaInfoViewModelInfoMutableLiveData, int fieldId) {
        // Field id 0 stands for the whole observed value changing, which is what a LiveData update
        // reports. Other field ids are ignored and return false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            // Returning true makes the base class request a rebind, and the 0x1 bit set just
            // before marks the pass as needed.
            return true;
        }
        return false;
    }

    /**
     * Every text depends on the statistics, so any dirty bit rebinds all views. A null view model, live
     * data or statistics part leaves the figures at 0 or null, as data binding expressions do.
     */
    @Override
    protected void executeBindings() {
        // The flags are copied and reset in one locked step. A change that arrives while the views
        // are being written sets a fresh bit and schedules another pass, instead of being wiped
        // out when this pass ends.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once into a local, so a setMediaInfoViewModel call during this pass cannot swap the
        // model halfway through the texts.
        MeetingMediaInfoViewModel viewModel = mMediaInfoViewModel;
        // Two exits share this branch. With no dirty bit, nothing is touched. With dirty bits but
        // no view model, the live data registration is dropped and every text is cleared. Only a
        // dirty pass with a view model goes on to the full bind below.
        if ((dirtyFlags & 0x7L) == 0 || viewModel == null) {
            if ((dirtyFlags & 0x7L) != 0) {
                // Stops observing whatever live data was registered in slot 0, so updates from an
                // earlier view model no longer set 0x1.
                updateLiveDataRegistration(0, null);
                // The views listed here are the same ones written in the full bind below, so
                // clearing them leaves no figure from an earlier view model on screen.
                for (android.widget.TextView view : new android.widget.TextView[] {
                        infoVideoCallRate, infoVideoCallRateRecv, confInfoVideoSendProtocol, confInfoVideoReceiveProtocol,
                        confInfoVideoSendBandwidth, confInfoVideoReceiveBandwidth, confInfoVideoSendRate, confInfoVideoReceiveRate,
                        infoVideoSendNetDelay, infoVideoReceiveNetDelay, infoVideoSendNetJiiter, infoVideoReceiveNetJiiter,
                        infoVideoSendNetPacketlostRate, infoVideoReceiveNetPacketlostRate, infoVideoSendActualPacketlostRate,
                        infoVideoReceiveActualPacketlostRate, infoVideoSendLosspacketNum, infoVideoReceiveLosspacketNum,
                        confInfoAudioSendBandwidth, confInfoAudioReceiveBandwidth, confInfoAudioSendRate, confInfoAudioReceiveRate,
                        confInfoAudioSendFomat, confInfoAudioReceiveFomat, infoAudioSendNetDelay, infoAudioReceiveNetDelay,
                        infoAudioSendNetJiiter, infoAudioReceiveNetJiiter, infoAudioSendNetPacketlostRate,
                        infoAudioReceiveNetPacketlostRate, infoAudioSendActualPacketlostRate, infoAudioReceiveActualPacketlostRate,
                        infoAudioSendLosspacketNum, infoAudioReceiveLosspacketNum,
                        confInfoSecondVideoSendProtocol, confInfoSecondVideoReceiveProtocol, confInfoSecondVideoSendBandwidth,
                        confInfoSecondVideoReceiveBandwidth, confInfoSecondVideoSendRate, confInfoSecondVideoReceiveRate,
                        confInfoSecondVideoSendFramerate, confInfoSecondVideoReceiveFramerate, confInfoSecondVideoSendFomat,
                        confInfoSecondVideoReceiveFomat, infoSecondVideoSendNetDelay, infoSecondVideoReceiveNetDelay,
                        infoSecondVideoSendNetJiiter, infoSecondVideoReceiveNetJiiter, infoSecondVideoSendNetPacketlostRate,
                        infoSecondVideoReceiveNetPacketlostRate, infoSecondVideoSendActualPacketlostRate,
                        infoSecondVideoReceiveActualPacketlostRate, infoSecondVideoSendLosspacketNum, infoSecondVideoReceiveLosspacketNum,
                        tvEncode1Format, tvEncode1Fps, tvEncode1Rate, tvEncode1TotalLost,
                        tvEncode2Format, tvEncode2Fps, tvEncode2Rate, tvEncode2TotalLost,
                        tvEncode3Format, tvEncode3Fps, tvEncode3Rate, tvEncode3TotalLost,
                        tvDecode1Name, tvDecode1Format, tvDecode1Rate, tvDecode1Bps, tvDecode1LostRate, tvDecode1TotalLost,
                        tvDecode2Name, tvDecode2Format, tvDecode2Rate, tvDecode2Bps, tvDecode2LostRate, tvDecode2TotalLost,
                        tvDecode3Name, tvDecode3Format, tvDecode3Rate, tvDecode3Bps, tvDecode3LostRate, tvDecode3TotalLost,
                        tvDecode4Name, tvDecode4Format, tvDecode4Rate, tvDecode4Bps, tvDecode4LostRate, tvDecode4TotalLost,
                        tvDecode5Name, tvDecode5Format, tvDecode5Rate, tvDecode5Bps, tvDecode5LostRate, tvDecode5TotalLost}) {
                    // Null text shows an empty view. The binding adapter skips the call when the
                    // text is already equal, so repeated clears cost little.
                    androidx.databinding.adapters.TextViewBindingAdapter.setText(view, null);
                }
            }
            // Return here so the getters below are never called on a null view model.
            return;
        }
        // Fetched on every pass instead of being cached. If the view model returns a different
        // live data object, the next line moves the slot 0 observer onto it.
        MutableLiveData<SvcStatisticsInfo> infoLiveData = viewModel.getInfoMutableLiveData();
        // Registers the live data as local field 0, so its updates reach onFieldChange. A null
        // value unregisters the slot. LiveData is observed only while the binding has a lifecycle
        // owner, which is set outside this class.
        updateLiveDataRegistration(0, infoLiveData);
        // Reads the current value without waiting. A live data with no value yet gives null, and
        // every later part then falls back to null.
        SvcStatisticsInfo info = infoLiveData != null ? infoLiveData.getValue() : null;
        // Each step of the chain is guarded, so a missing statistics object, media part or channel
        // yields null here. The setText calls below then show 0 or null for the figure instead of
        // failing.
        SvcStatisticsInfo.MediaInfo audio = info != null ? info.getAudioInfo() : null;
        SvcStatisticsInfo.MainVideoInfo main = info != null ? info.getMainVideoInfo() : null;
        SvcStatisticsInfo.MediaInfo secondary = info != null ? info.getSecondaryVideoInfo() : null;
        SvcStatisticsInfo.ChannelInfo audioSend = audio != null ? audio.getSendInfo() : null;
        SvcStatisticsInfo.ChannelInfo audioReceive = audio != null ? audio.getReceiveInfo() : null;
        SvcStatisticsInfo.ChannelInfo mainSend = main != null ? main.getSendInfo() : null;
        SvcStatisticsInfo.ChannelInfo mainReceive = main != null ? main.getReceiveInfo() : null;
        SvcStatisticsInfo.ChannelInfo secondarySend = secondary != null ? secondary.getSendInfo() : null;
        SvcStatisticsInfo.ChannelInfo secondaryReceive = secondary != null ? secondary.getReceiveInfo() : null;
        SvcStatisticsInfo.EncodeInfo secondaryEncode = secondary != null ? secondary.getEncodeInfo() : null;
        SvcStatisticsInfo.DecodeInfo secondaryDecode = secondary != null ? secondary.getDecodeInfo() : null;
        // The main video part holds arrays of encoder and decoder entries. These feed the three
        // encoder rows and five decoder rows one entry per row, in array order.
        SvcStatisticsInfo.EncodeInfo[] encodes = main != null ? main.getEncodeInfos() : null;
        SvcStatisticsInfo.DecodeInfo[] decodes = main != null ? main.getDecodeInfos() : null;
        // Indexes are guarded by length. With an encodes array of length 2, encode1 and encode2
        // are set and encode3 is null, so the third encoder row shows null or formatted 0 when its
        // validity check passes.
        SvcStatisticsInfo.EncodeInfo encode1 = encodes != null && encodes.length > 0 ? encodes[0] : null;
        SvcStatisticsInfo.EncodeInfo encode2 = encodes != null && encodes.length > 1 ? encodes[1] : null;
        SvcStatisticsInfo.EncodeInfo encode3 = encodes != null && encodes.length > 2 ? encodes[2] : null;
        // The same length guard covers up to five decoders. Entries past index 4 have no row and
        // are not shown.
        SvcStatisticsInfo.DecodeInfo decode1 = decodes != null && decodes.length > 0 ? decodes[0] : null;
        SvcStatisticsInfo.DecodeInfo decode2 = decodes != null && decodes.length > 1 ? decodes[1] : null;
        SvcStatisticsInfo.DecodeInfo decode3 = decodes != null && decodes.length > 2 ? decodes[2] : null;
        SvcStatisticsInfo.DecodeInfo decode4 = decodes != null && decodes.length > 3 ? decodes[3] : null;
        SvcStatisticsInfo.DecodeInfo decode5 = decodes != null && decodes.length > 4 ? decodes[4] : null;
        // One text shared by every figure whose validity check fails. It is read once per pass.
        String defaultContent = viewModel.getDefaultContent();

        // Validity comes from the view model, not from null checks here. When the check passes but
        // mainSend is null, the value 0 goes to getContent and the view shows the view model's
        // rendering of 0 instead of defaultContent.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoCallRate, viewModel.isMainVideoSendChannelRateInfoValid() ? viewModel.getContent(mainSend != null ? mainSend.getChannelRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoCallRateRecv, viewModel.isMainVideoReceiveChannelRateInfoValid() ? viewModel.getContent(mainReceive != null ? mainReceive.getChannelRate() : 0) : defaultContent);
        // Protocol strings are shown as returned, with no formatting call. A valid check with a
        // null channel therefore shows an empty view, not a formatted 0.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendProtocol, viewModel.isMainVideoSendInfoValid() ? (mainSend != null ? mainSend.getProtocol() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoReceiveProtocol, viewModel.isMainVideoReceiveInfoValid() ? (mainReceive != null ? mainReceive.getProtocol() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendBandwidth, viewModel.isMainVideoSendInfoValid() ? viewModel.getContent(mainSend != null ? mainSend.getBandwidth() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoReceiveBandwidth, viewModel.isMainVideoReceiveInfoValid() ? viewModel.getContent(mainReceive != null ? mainReceive.getBandwidth() : 0) : defaultContent);
        // Shows the same main send channel rate as infoVideoCallRate, but under
        // isMainVideoSendInfoValid rather than the channel-rate check. The two views can differ
        // when only one check passes.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoSendRate, viewModel.isMainVideoSendInfoValid() ? viewModel.getContent(mainSend != null ? mainSend.getChannelRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoVideoReceiveRate, viewModel.isMainVideoReceiveInfoValid() ? viewModel.getContent(mainReceive != null ? mainReceive.getChannelRate() : 0) : defaultContent);
        // Delay and jitter go through getContentWithMs. Ratios, from the NetPacketlostRate lines
        // on, go through getContentWithPercent. The unit text is added by the view model, not
        // here.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendNetDelay, viewModel.isMainVideoSendInfoValid() ? viewModel.getContentWithMs(mainSend != null ? mainSend.getNetDelay() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveNetDelay, viewModel.isMainVideoReceiveInfoValid() ? viewModel.getContentWithMs(mainReceive != null ? mainReceive.getNetDelay() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendNetJiiter, viewModel.isMainVideoSendInfoValid() ? viewModel.getContentWithMs(mainSend != null ? mainSend.getNetJitter() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveNetJiiter, viewModel.isMainVideoReceiveInfoValid() ? viewModel.getContentWithMs(mainReceive != null ? mainReceive.getNetJitter() : 0) : defaultContent);
        // Net loss ratio and real loss ratio, on the next pair of lines, are separate getters on
        // the channel, each formatted as a percent.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendNetPacketlostRate, viewModel.isMainVideoSendInfoValid() ? viewModel.getContentWithPercent(mainSend != null ? mainSend.getNetLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveNetPacketlostRate, viewModel.isMainVideoReceiveInfoValid() ? viewModel.getContentWithPercent(mainReceive != null ? mainReceive.getNetLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendActualPacketlostRate, viewModel.isMainVideoSendInfoValid() ? viewModel.getContentWithPercent(mainSend != null ? mainSend.getRealLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveActualPacketlostRate, viewModel.isMainVideoReceiveInfoValid() ? viewModel.getContentWithPercent(mainReceive != null ? mainReceive.getRealLostPktRatio() : 0) : defaultContent);
        // Lost packet counts have their own validity checks, so a count can show defaultContent
        // while the other send figures above it are shown.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoSendLosspacketNum, viewModel.isMainVideoSendLostInfoValid() ? viewModel.getContent(mainSend != null ? mainSend.getTotalLostPktNum() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoVideoReceiveLosspacketNum, viewModel.isMainVideoReceiveLostInfoValid() ? viewModel.getContent(mainReceive != null ? mainReceive.getTotalLostPktNum() : 0) : defaultContent);
        // The audio figures follow the same send and receive pattern as main video, using
        // isAudioSendInfoValid and isAudioReceiveInfoValid. Audio has no protocol line; its format
        // strings come from the channel.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioSendBandwidth, viewModel.isAudioSendInfoValid() ? viewModel.getContent(audioSend != null ? audioSend.getBandwidth() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioReceiveBandwidth, viewModel.isAudioReceiveInfoValid() ? viewModel.getContent(audioReceive != null ? audioReceive.getBandwidth() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioSendRate, viewModel.isAudioSendInfoValid() ? viewModel.getContent(audioSend != null ? audioSend.getChannelRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioReceiveRate, viewModel.isAudioReceiveInfoValid() ? viewModel.getContent(audioReceive != null ? audioReceive.getChannelRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioSendFomat, viewModel.isAudioSendInfoValid() ? (audioSend != null ? audioSend.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoAudioReceiveFomat, viewModel.isAudioReceiveInfoValid() ? (audioReceive != null ? audioReceive.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendNetDelay, viewModel.isAudioSendInfoValid() ? viewModel.getContentWithMs(audioSend != null ? audioSend.getNetDelay() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveNetDelay, viewModel.isAudioReceiveInfoValid() ? viewModel.getContentWithMs(audioReceive != null ? audioReceive.getNetDelay() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendNetJiiter, viewModel.isAudioSendInfoValid() ? viewModel.getContentWithMs(audioSend != null ? audioSend.getNetJitter() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveNetJiiter, viewModel.isAudioReceiveInfoValid() ? viewModel.getContentWithMs(audioReceive != null ? audioReceive.getNetJitter() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendNetPacketlostRate, viewModel.isAudioSendInfoValid() ? viewModel.getContentWithPercent(audioSend != null ? audioSend.getNetLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveNetPacketlostRate, viewModel.isAudioReceiveInfoValid() ? viewModel.getContentWithPercent(audioReceive != null ? audioReceive.getNetLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendActualPacketlostRate, viewModel.isAudioSendInfoValid() ? viewModel.getContentWithPercent(audioSend != null ? audioSend.getRealLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveActualPacketlostRate, viewModel.isAudioReceiveInfoValid() ? viewModel.getContentWithPercent(audioReceive != null ? audioReceive.getRealLostPktRatio() : 0) : defaultContent);
        // As with video, the audio totals are gated by their own checks,
        // isAudioSendTotalLostPacktInfoValid and isAudioReceiveTotalLostPacktInfoValid, and not by
        // the general audio checks.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioSendLosspacketNum, viewModel.isAudioSendTotalLostPacktInfoValid() ? viewModel.getContent(audioSend != null ? audioSend.getTotalLostPktNum() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoAudioReceiveLosspacketNum, viewModel.isAudioReceiveTotalLostPacktInfoValid() ? viewModel.getContent(audioReceive != null ? audioReceive.getTotalLostPktNum() : 0) : defaultContent);
        // Second video send and receive channels use isSecondarySendInfoValid and
        // isSecondaryReceiveInfoValid for protocol, bandwidth, rate, delay, jitter, ratios and
        // lost counts alike.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendProtocol, viewModel.isSecondarySendInfoValid() ? (secondarySend != null ? secondarySend.getProtocol() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveProtocol, viewModel.isSecondaryReceiveInfoValid() ? (secondaryReceive != null ? secondaryReceive.getProtocol() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendBandwidth, viewModel.isSecondarySendInfoValid() ? viewModel.getContent(secondarySend != null ? secondarySend.getBandwidth() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveBandwidth, viewModel.isSecondaryReceiveInfoValid() ? viewModel.getContent(secondaryReceive != null ? secondaryReceive.getBandwidth() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendRate, viewModel.isSecondarySendInfoValid() ? viewModel.getContent(secondarySend != null ? secondarySend.getChannelRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveRate, viewModel.isSecondaryReceiveInfoValid() ? viewModel.getContent(secondaryReceive != null ? secondaryReceive.getChannelRate() : 0) : defaultContent);
        // The second video's send frame rate comes from its encode entry's fps, and its receive
        // frame rate from the decode entry's rate. Both use the getContent overload with true, and
        // are gated by the encode and decode checks rather than the channel checks.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendFramerate, viewModel.isSecondaryEncodeValid() ? viewModel.getContent(secondaryEncode != null ? secondaryEncode.getFps() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveFramerate, viewModel.isSecondaryDecodeValid() ? viewModel.getContent(secondaryDecode != null ? secondaryDecode.getRate() : 0, true) : defaultContent);
        // Format strings for the second video come from the encode and decode entries, not from
        // the channels, and are shown unformatted.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoSendFomat, viewModel.isSecondaryEncodeValid() ? (secondaryEncode != null ? secondaryEncode.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.confInfoSecondVideoReceiveFomat, viewModel.isSecondaryDecodeValid() ? (secondaryDecode != null ? secondaryDecode.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendNetDelay, viewModel.isSecondarySendInfoValid() ? viewModel.getContentWithMs(secondarySend != null ? secondarySend.getNetDelay() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveNetDelay, viewModel.isSecondaryReceiveInfoValid() ? viewModel.getContentWithMs(secondaryReceive != null ? secondaryReceive.getNetDelay() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendNetJiiter, viewModel.isSecondarySendInfoValid() ? viewModel.getContentWithMs(secondarySend != null ? secondarySend.getNetJitter() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveNetJiiter, viewModel.isSecondaryReceiveInfoValid() ? viewModel.getContentWithMs(secondaryReceive != null ? secondaryReceive.getNetJitter() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendNetPacketlostRate, viewModel.isSecondarySendInfoValid() ? viewModel.getContentWithPercent(secondarySend != null ? secondarySend.getNetLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveNetPacketlostRate, viewModel.isSecondaryReceiveInfoValid() ? viewModel.getContentWithPercent(secondaryReceive != null ? secondaryReceive.getNetLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendActualPacketlostRate, viewModel.isSecondarySendInfoValid() ? viewModel.getContentWithPercent(secondarySend != null ? secondarySend.getRealLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveActualPacketlostRate, viewModel.isSecondaryReceiveInfoValid() ? viewModel.getContentWithPercent(secondaryReceive != null ? secondaryReceive.getRealLostPktRatio() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoSendLosspacketNum, viewModel.isSecondarySendInfoValid() ? viewModel.getContent(secondarySend != null ? secondarySend.getTotalLostPktNum() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoSecondVideoReceiveLosspacketNum, viewModel.isSecondaryReceiveInfoValid() ? viewModel.getContent(secondaryReceive != null ? secondaryReceive.getTotalLostPktNum() : 0) : defaultContent);
        // All four figures of an encoder row share one check. For example, isMainVideoEncode1Valid
        // decides format, fps, rate and total lost for encode1 together.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode1Format, viewModel.isMainVideoEncode1Valid() ? (encode1 != null ? encode1.getFormat() : null) : defaultContent);
        // Fps and total lost use the getContent overload with true, while rate uses the
        // one-argument form. The meaning of the flag lies in the view model.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode1Fps, viewModel.isMainVideoEncode1Valid() ? viewModel.getContent(encode1 != null ? encode1.getFps() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode1Rate, viewModel.isMainVideoEncode1Valid() ? viewModel.getContent(encode1 != null ? encode1.getRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode1TotalLost, viewModel.isMainVideoEncode1Valid() ? viewModel.getContent(encode1 != null ? encode1.getTotalLostPktNum() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode2Format, viewModel.isMainVideoEncode2Valid() ? (encode2 != null ? encode2.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode2Fps, viewModel.isMainVideoEncode2Valid() ? viewModel.getContent(encode2 != null ? encode2.getFps() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode2Rate, viewModel.isMainVideoEncode2Valid() ? viewModel.getContent(encode2 != null ? encode2.getRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode2TotalLost, viewModel.isMainVideoEncode2Valid() ? viewModel.getContent(encode2 != null ? encode2.getTotalLostPktNum() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode3Format, viewModel.isMainVideoEncode3Valid() ? (encode3 != null ? encode3.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode3Fps, viewModel.isMainVideoEncode3Valid() ? viewModel.getContent(encode3 != null ? encode3.getFps() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode3Rate, viewModel.isMainVideoEncode3Valid() ? viewModel.getContent(encode3 != null ? encode3.getRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEncode3TotalLost, viewModel.isMainVideoEncode3Valid() ? viewModel.getContent(encode3 != null ? encode3.getTotalLostPktNum() : 0, true) : defaultContent);
        // Each decoder row shows name, format, rate, bps, lost rate and total lost under one
        // per-decoder check. Rate and total lost use the overload with true, and the lost rate is
        // shown as a percent.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode1Name, viewModel.isMainVideoDecode1Valid() ? (decode1 != null ? decode1.getName() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode1Format, viewModel.isMainVideoDecode1Valid() ? (decode1 != null ? decode1.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode1Rate, viewModel.isMainVideoDecode1Valid() ? viewModel.getContent(decode1 != null ? decode1.getRate() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode1Bps, viewModel.isMainVideoDecode1Valid() ? viewModel.getContent(decode1 != null ? decode1.getBps() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode1LostRate, viewModel.isMainVideoDecode1Valid() ? viewModel.getContentWithPercent(decode1 != null ? decode1.getLostRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode1TotalLost, viewModel.isMainVideoDecode1Valid() ? viewModel.getContent(decode1 != null ? decode1.getTotalLostPktNum() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode2Name, viewModel.isMainVideoDecode2Valid() ? (decode2 != null ? decode2.getName() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode2Format, viewModel.isMainVideoDecode2Valid() ? (decode2 != null ? decode2.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode2Rate, viewModel.isMainVideoDecode2Valid() ? viewModel.getContent(decode2 != null ? decode2.getRate() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode2Bps, viewModel.isMainVideoDecode2Valid() ? viewModel.getContent(decode2 != null ? decode2.getBps() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode2LostRate, viewModel.isMainVideoDecode2Valid() ? viewModel.getContentWithPercent(decode2 != null ? decode2.getLostRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode2TotalLost, viewModel.isMainVideoDecode2Valid() ? viewModel.getContent(decode2 != null ? decode2.getTotalLostPktNum() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode3Name, viewModel.isMainVideoDecode3Valid() ? (decode3 != null ? decode3.getName() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode3Format, viewModel.isMainVideoDecode3Valid() ? (decode3 != null ? decode3.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode3Rate, viewModel.isMainVideoDecode3Valid() ? viewModel.getContent(decode3 != null ? decode3.getRate() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode3Bps, viewModel.isMainVideoDecode3Valid() ? viewModel.getContent(decode3 != null ? decode3.getBps() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode3LostRate, viewModel.isMainVideoDecode3Valid() ? viewModel.getContentWithPercent(decode3 != null ? decode3.getLostRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode3TotalLost, viewModel.isMainVideoDecode3Valid() ? viewModel.getContent(decode3 != null ? decode3.getTotalLostPktNum() : 0, true) : defaultContent);
        // Rows 4 and 5 read decode4 and decode5, which are null when fewer than four or five
        // decoders are reported. A passing check then shows null or formatted 0.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode4Name, viewModel.isMainVideoDecode4Valid() ? (decode4 != null ? decode4.getName() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode4Format, viewModel.isMainVideoDecode4Valid() ? (decode4 != null ? decode4.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode4Rate, viewModel.isMainVideoDecode4Valid() ? viewModel.getContent(decode4 != null ? decode4.getRate() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode4Bps, viewModel.isMainVideoDecode4Valid() ? viewModel.getContent(decode4 != null ? decode4.getBps() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode4LostRate, viewModel.isMainVideoDecode4Valid() ? viewModel.getContentWithPercent(decode4 != null ? decode4.getLostRate() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode4TotalLost, viewModel.isMainVideoDecode4Valid() ? viewModel.getContent(decode4 != null ? decode4.getTotalLostPktNum() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode5Name, viewModel.isMainVideoDecode5Valid() ? (decode5 != null ? decode5.getName() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode5Format, viewModel.isMainVideoDecode5Valid() ? (decode5 != null ? decode5.getFormat() : null) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode5Rate, viewModel.isMainVideoDecode5Valid() ? viewModel.getContent(decode5 != null ? decode5.getRate() : 0, true) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode5Bps, viewModel.isMainVideoDecode5Valid() ? viewModel.getContent(decode5 != null ? decode5.getBps() : 0) : defaultContent);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode5LostRate, viewModel.isMainVideoDecode5Valid() ? viewModel.getContentWithPercent(decode5 != null ? decode5.getLostRate() : 0) : defaultContent);
        // Last write of the pass. Nothing after it resets the flags, so any bit set during the
        // pass stays pending for the next one.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvDecode5TotalLost, viewModel.isMainVideoDecode5Valid() ? viewModel.getContent(decode5 != null ? decode5.getTotalLostPktNum() : 0, true) : defaultContent);
    }
    /* flag mapping
        flag 0 (0x1L): mediaInfoViewModel.getInfoMutableLiveData()
        flag 1 (0x2L): mediaInfoViewModel
        flag 2 (0x4L): null
    flag mapping end*/
}
