/*
 * Wraps one inflated instance of the layout R.layout.frag_meeting_meida_info, giving typed, final
 * references to its text, image and container views plus one bindable slot for a
 * MeetingMediaInfoViewModel. Callers obtain an instance only through the static inflate or bind
 * methods, all of which end in DataBindingUtil and cast the result to this type. A caller should
 * then hand the view model to setMediaInfoViewModel; getMediaInfoViewModel reads back the same
 * protected field. The concrete subclass supplies the setter and receives all views through the
 * protected constructor, in a fixed parameter order.
 */
package com.talletia.truemeet.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.viewmodels.MeetingMediaInfoViewModel;

/**
 * Abstract because the view-model setter has no body here. The protected constructor means code
 * outside the package and its subclasses cannot build one directly; the static factories below are
 * the supported way to get an instance.
 */
public abstract class MeetingMediaInfo extends ViewDataBinding {
    /**
     * The confInfo* text views are grouped by stream (audio, video, second video) and by direction
     * (send, receive). The audio and second-video groups each carry bandwidth, Fomat and rate
     * fields, and the second video also has framerate and protocol, while the first video has
     * bandwidth, protocol and rate but no Fomat or framerate field. Each is final and assigned
     * once in the constructor, so a binding never points at a different view during its life.
     */
    @NonNull
    public final TextView confInfoAudioReceiveBandwidth;

    @NonNull
    public final TextView confInfoAudioReceiveFomat;

    @NonNull
    public final TextView confInfoAudioReceiveRate;

    @NonNull
    public final TextView confInfoAudioSendBandwidth;

    @NonNull
    public final TextView confInfoAudioSendFomat;

    @NonNull
    public final TextView confInfoAudioSendRate;

    @NonNull
    public final TextView confInfoSecondVideoReceiveBandwidth;

    @NonNull
    public final TextView confInfoSecondVideoReceiveFomat;

    @NonNull
    public final TextView confInfoSecondVideoReceiveFramerate;

    @NonNull
    public final TextView confInfoSecondVideoReceiveProtocol;

    @NonNull
    public final TextView confInfoSecondVideoReceiveRate;

    @NonNull
    public final TextView confInfoSecondVideoSendBandwidth;

    @NonNull
    public final TextView confInfoSecondVideoSendFomat;

    @NonNull
    public final TextView confInfoSecondVideoSendFramerate;

    @NonNull
    public final TextView confInfoSecondVideoSendProtocol;

    @NonNull
    public final TextView confInfoSecondVideoSendRate;

    @NonNull
    public final TextView confInfoVideoReceiveBandwidth;

    @NonNull
    public final TextView confInfoVideoReceiveProtocol;

    @NonNull
    public final TextView confInfoVideoReceiveRate;

    @NonNull
    public final TextView confInfoVideoSendBandwidth;

    @NonNull
    public final TextView confInfoVideoSendProtocol;

    @NonNull
    public final TextView confInfoVideoSendRate;

    /**
     * The only FrameLayout reference in this binding; it is stored like the text views and exposed
     * for direct access by callers.
     */
    @NonNull
    public final FrameLayout flTestLayout;

    /**
     * The info* text views follow one pattern per stream and direction: ActualPacketlostRate,
     * LosspacketNum, NetDelay, NetJiiter and NetPacketlostRate. That makes five views for each of
     * audio send, audio receive, second-video send, second-video receive, video send and video
     * receive, thirty in all. A new stream needs all five added to the constructor in matching
     * order.
     */
    @NonNull
    public final TextView infoAudioReceiveActualPacketlostRate;

    @NonNull
    public final TextView infoAudioReceiveLosspacketNum;

    @NonNull
    public final TextView infoAudioReceiveNetDelay;

    @NonNull
    public final TextView infoAudioReceiveNetJiiter;

    @NonNull
    public final TextView infoAudioReceiveNetPacketlostRate;

    @NonNull
    public final TextView infoAudioSendActualPacketlostRate;

    @NonNull
    public final TextView infoAudioSendLosspacketNum;

    @NonNull
    public final TextView infoAudioSendNetDelay;

    @NonNull
    public final TextView infoAudioSendNetJiiter;

    @NonNull
    public final TextView infoAudioSendNetPacketlostRate;

    /**
     * The only GridLayout held here. It is kept as a typed reference so callers can change the
     * grid itself, not just the text inside it.
     */
    @NonNull
    public final GridLayout infoGridLayout;

    @NonNull
    public final TextView infoSecondVideoReceiveActualPacketlostRate;

    @NonNull
    public final TextView infoSecondVideoReceiveLosspacketNum;

    @NonNull
    public final TextView infoSecondVideoReceiveNetDelay;

    @NonNull
    public final TextView infoSecondVideoReceiveNetJiiter;

    @NonNull
    public final TextView infoSecondVideoReceiveNetPacketlostRate;

    @NonNull
    public final TextView infoSecondVideoSendActualPacketlostRate;

    @NonNull
    public final TextView infoSecondVideoSendLosspacketNum;

    @NonNull
    public final TextView infoSecondVideoSendNetDelay;

    @NonNull
    public final TextView infoSecondVideoSendNetJiiter;

    @NonNull
    public final TextView infoSecondVideoSendNetPacketlostRate;

    /**
     * A send/receive pair that sits outside the five-field packet-loss pattern of the other info*
     * views, holding one call-rate value for each direction.
     */
    @NonNull
    public final TextView infoVideoCallRate;

    @NonNull
    public final TextView infoVideoCallRateRecv;

    @NonNull
    public final TextView infoVideoReceiveActualPacketlostRate;

    @NonNull
    public final TextView infoVideoReceiveLosspacketNum;

    @NonNull
    public final TextView infoVideoReceiveNetDelay;

    @NonNull
    public final TextView infoVideoReceiveNetJiiter;

    @NonNull
    public final TextView infoVideoReceiveNetPacketlostRate;

    @NonNull
    public final TextView infoVideoSendActualPacketlostRate;

    @NonNull
    public final TextView infoVideoSendLosspacketNum;

    @NonNull
    public final TextView infoVideoSendNetDelay;

    @NonNull
    public final TextView infoVideoSendNetJiiter;

    @NonNull
    public final TextView infoVideoSendNetPacketlostRate;

    /**
     * Five numbered decode sets, 1 to 5, each with exactly six views: Bps, Format, LostRate, Name,
     * Rate and TotalLost. Code that fills them by index has to keep the digit in step across all
     * six names. Adding a sixth set means adding six fields, six constructor parameters and six
     * assignments.
     */
    @NonNull
    public final TextView tvDecode1Bps;

    @NonNull
    public final TextView tvDecode1Format;

    @NonNull
    public final TextView tvDecode1LostRate;

    @NonNull
    public final TextView tvDecode1Name;

    @NonNull
    public final TextView tvDecode1Rate;

    @NonNull
    public final TextView tvDecode1TotalLost;

    @NonNull
    public final TextView tvDecode2Bps;

    @NonNull
    public final TextView tvDecode2Format;

    @NonNull
    public final TextView tvDecode2LostRate;

    @NonNull
    public final TextView tvDecode2Name;

    @NonNull
    public final TextView tvDecode2Rate;

    @NonNull
    public final TextView tvDecode2TotalLost;

    @NonNull
    public final TextView tvDecode3Bps;

    @NonNull
    public final TextView tvDecode3Format;

    @NonNull
    public final TextView tvDecode3LostRate;

    @NonNull
    public final TextView tvDecode3Name;

    @NonNull
    public final TextView tvDecode3Rate;

    @NonNull
    public final TextView tvDecode3TotalLost;

    @NonNull
    public final TextView tvDecode4Bps;

    @NonNull
    public final TextView tvDecode4Format;

    @NonNull
    public final TextView tvDecode4LostRate;

    @NonNull
    public final TextView tvDecode4Name;

    @NonNull
    public final TextView tvDecode4Rate;

    @NonNull
    public final TextView tvDecode4TotalLost;

    @NonNull
    public final TextView tvDecode5Bps;

    @NonNull
    public final TextView tvDecode5Format;

    @NonNull
    public final TextView tvDecode5LostRate;

    @NonNull
    public final TextView tvDecode5Name;

    @NonNull
    public final TextView tvDecode5Rate;

    @NonNull
    public final TextView tvDecode5TotalLost;

    /**
     * One tvDecoderN view for each numbered decode set, 1 to 5, kept apart from that set's six
     * tvDecodeN* fields.
     */
    @NonNull
    public final TextView tvDecoder1;

    @NonNull
    public final TextView tvDecoder2;

    @NonNull
    public final TextView tvDecoder3;

    @NonNull
    public final TextView tvDecoder4;

    @NonNull
    public final TextView tvDecoder5;

    /**
     * Three numbered encode sets, each with four views: Format, Fps, Rate and TotalLost. There are
     * fewer encode sets than decode sets, and their fields differ from the decode ones, with Fps
     * instead of Bps, LostRate and Name.
     */
    @NonNull
    public final TextView tvEncode1Format;

    @NonNull
    public final TextView tvEncode1Fps;

    @NonNull
    public final TextView tvEncode1Rate;

    @NonNull
    public final TextView tvEncode1TotalLost;

    @NonNull
    public final TextView tvEncode2Format;

    @NonNull
    public final TextView tvEncode2Fps;

    @NonNull
    public final TextView tvEncode2Rate;

    @NonNull
    public final TextView tvEncode2TotalLost;

    @NonNull
    public final TextView tvEncode3Format;

    @NonNull
    public final TextView tvEncode3Fps;

    @NonNull
    public final TextView tvEncode3Rate;

    @NonNull
    public final TextView tvEncode3TotalLost;

    /**
     * One tvEncoderN view for each of the three encode sets, parallel to tvDecoder1 to tvDecoder5.
     */
    @NonNull
    public final TextView tvEncoder1;

    @NonNull
    public final TextView tvEncoder2;

    @NonNull
    public final TextView tvEncoder3;

    /**
     * The only ImageView in the binding, so any click or image handling for it is wired through
     * this field.
     */
    @NonNull
    public final ImageView videoCallInfoImageBack;

    /**
     * Two RelativeLayout containers. They are exposed so callers can change the visibility or
     * layout of whole groups of child views at once.
     */
    @NonNull
    public final RelativeLayout videoCallingInfoLayout;

    @NonNull
    public final RelativeLayout videoConfInfoTitle;

    /**
     * Two text views stored next to the RelativeLayout videoConfInfoTitle in the constructor's
     * parameter order.
     */
    @NonNull
    public final TextView videoConfInfoTitleTex;

    @NonNull
    public final TextView videoConfNumberTxt;

    @Bindable
    protected MeetingMediaInfoViewModel mMediaInfoViewModel;

    /**
     * Receives the binding component, the root view and a local field count for the base class,
     * followed by every view in the same order as the field declarations. Many parameters share
     * the type TextView, so passing two of them in swapped order still compiles but wires the
     * wrong view to a field. Any caller must follow this order exactly.
     */
    protected MeetingMediaInfo(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
        TextView confInfoAudioReceiveBandwidth, TextView confInfoAudioReceiveFomat,
        TextView confInfoAudioReceiveRate, TextView confInfoAudioSendBandwidth,
        TextView confInfoAudioSendFomat, TextView confInfoAudioSendRate,
        TextView confInfoSecondVideoReceiveBandwidth, TextView confInfoSecondVideoReceiveFomat,
        TextView confInfoSecondVideoReceiveFramerate, TextView confInfoSecondVideoReceiveProtocol,
        TextView confInfoSecondVideoReceiveRate, TextView confInfoSecondVideoSendBandwidth,
        TextView confInfoSecondVideoSendFomat, TextView confInfoSecondVideoSendFramerate,
        TextView confInfoSecondVideoSendProtocol, TextView confInfoSecondVideoSendRate,
        TextView confInfoVideoReceiveBandwidth, TextView confInfoVideoReceiveProtocol,
        TextView confInfoVideoReceiveRate, TextView confInfoVideoSendBandwidth,
        TextView confInfoVideoSendProtocol, TextView confInfoVideoSendRate, FrameLayout flTestLayout,
        TextView infoAudioReceiveActualPacketlostRate, TextView infoAudioReceiveLosspacketNum,
        TextView infoAudioReceiveNetDelay, TextView infoAudioReceiveNetJiiter,
        TextView infoAudioReceiveNetPacketlostRate, TextView infoAudioSendActualPacketlostRate,
        TextView infoAudioSendLosspacketNum, TextView infoAudioSendNetDelay,
        TextView infoAudioSendNetJiiter, TextView infoAudioSendNetPacketlostRate,
        GridLayout infoGridLayout, TextView infoSecondVideoReceiveActualPacketlostRate,
        TextView infoSecondVideoReceiveLosspacketNum, TextView infoSecondVideoReceiveNetDelay,
        TextView infoSecondVideoReceiveNetJiiter, TextView infoSecondVideoReceiveNetPacketlostRate,
        TextView infoSecondVideoSendActualPacketlostRate, TextView infoSecondVideoSendLosspacketNum,
        TextView infoSecondVideoSendNetDelay, TextView infoSecondVideoSendNetJiiter,
        TextView infoSecondVideoSendNetPacketlostRate, TextView infoVideoCallRate,
        TextView infoVideoCallRateRecv, TextView infoVideoReceiveActualPacketlostRate,
        TextView infoVideoReceiveLosspacketNum, TextView infoVideoReceiveNetDelay,
        TextView infoVideoReceiveNetJiiter, TextView infoVideoReceiveNetPacketlostRate,
        TextView infoVideoSendActualPacketlostRate, TextView infoVideoSendLosspacketNum,
        TextView infoVideoSendNetDelay, TextView infoVideoSendNetJiiter,
        TextView infoVideoSendNetPacketlostRate, TextView tvDecode1Bps, TextView tvDecode1Format,
        TextView tvDecode1LostRate, TextView tvDecode1Name, TextView tvDecode1Rate,
        TextView tvDecode1TotalLost, TextView tvDecode2Bps, TextView tvDecode2Format,
        TextView tvDecode2LostRate, TextView tvDecode2Name, TextView tvDecode2Rate,
        TextView tvDecode2TotalLost, TextView tvDecode3Bps, TextView tvDecode3Format,
        TextView tvDecode3LostRate, TextView tvDecode3Name, TextView tvDecode3Rate,
        TextView tvDecode3TotalLost, TextView tvDecode4Bps, TextView tvDecode4Format,
        TextView tvDecode4LostRate, TextView tvDecode4Name, TextView tvDecode4Rate,
        TextView tvDecode4TotalLost, TextView tvDecode5Bps, TextView tvDecode5Format,
        TextView tvDecode5LostRate, TextView tvDecode5Name, TextView tvDecode5Rate,
        TextView tvDecode5TotalLost, TextView tvDecoder1, TextView tvDecoder2, TextView tvDecoder3,
        TextView tvDecoder4, TextView tvDecoder5, TextView tvEncode1Format, TextView tvEncode1Fps,
        TextView tvEncode1Rate, TextView tvEncode1TotalLost, TextView tvEncode2Format,
        TextView tvEncode2Fps, TextView tvEncode2Rate, TextView tvEncode2TotalLost,
        TextView tvEncode3Format, TextView tvEncode3Fps, TextView tvEncode3Rate,
        TextView tvEncode3TotalLost, TextView tvEncoder1, TextView tvEncoder2, TextView tvEncoder3,
        ImageView videoCallInfoImageBack, RelativeLayout videoCallingInfoLayout,
        RelativeLayout videoConfInfoTitle, TextView videoConfInfoTitleTex,
        TextView videoConfNumberTxt) {
        // Java requires the superclass constructor to run first. It gives ViewDataBinding the root
        // view and binding component before any view field is set.
        super(_bindingComponent, _root, _localFieldCount);
        // Each assignment copies one parameter into the final field of the same name. A parameter
        // left unassigned would be a compile error for a final field, which guards against
        // forgetting one when the list grows.
        this.confInfoAudioReceiveBandwidth = confInfoAudioReceiveBandwidth;
        this.confInfoAudioReceiveFomat = confInfoAudioReceiveFomat;
        this.confInfoAudioReceiveRate = confInfoAudioReceiveRate;
        this.confInfoAudioSendBandwidth = confInfoAudioSendBandwidth;
        this.confInfoAudioSendFomat = confInfoAudioSendFomat;
        this.confInfoAudioSendRate = confInfoAudioSendRate;
        this.confInfoSecondVideoReceiveBandwidth = confInfoSecondVideoReceiveBandwidth;
        this.confInfoSecondVideoReceiveFomat = confInfoSecondVideoReceiveFomat;
        this.confInfoSecondVideoReceiveFramerate = confInfoSecondVideoReceiveFramerate;
        this.confInfoSecondVideoReceiveProtocol = confInfoSecondVideoReceiveProtocol;
        this.confInfoSecondVideoReceiveRate = confInfoSecondVideoReceiveRate;
        this.confInfoSecondVideoSendBandwidth = confInfoSecondVideoSendBandwidth;
        this.confInfoSecondVideoSendFomat = confInfoSecondVideoSendFomat;
        this.confInfoSecondVideoSendFramerate = confInfoSecondVideoSendFramerate;
        this.confInfoSecondVideoSendProtocol = confInfoSecondVideoSendProtocol;
        this.confInfoSecondVideoSendRate = confInfoSecondVideoSendRate;
        this.confInfoVideoReceiveBandwidth = confInfoVideoReceiveBandwidth;
        this.confInfoVideoReceiveProtocol = confInfoVideoReceiveProtocol;
        this.confInfoVideoReceiveRate = confInfoVideoReceiveRate;
        this.confInfoVideoSendBandwidth = confInfoVideoSendBandwidth;
        this.confInfoVideoSendProtocol = confInfoVideoSendProtocol;
        this.confInfoVideoSendRate = confInfoVideoSendRate;
        this.flTestLayout = flTestLayout;
        this.infoAudioReceiveActualPacketlostRate = infoAudioReceiveActualPacketlostRate;
        this.infoAudioReceiveLosspacketNum = infoAudioReceiveLosspacketNum;
        this.infoAudioReceiveNetDelay = infoAudioReceiveNetDelay;
        this.infoAudioReceiveNetJiiter = infoAudioReceiveNetJiiter;
        this.infoAudioReceiveNetPacketlostRate = infoAudioReceiveNetPacketlostRate;
        this.infoAudioSendActualPacketlostRate = infoAudioSendActualPacketlostRate;
        this.infoAudioSendLosspacketNum = infoAudioSendLosspacketNum;
        this.infoAudioSendNetDelay = infoAudioSendNetDelay;
        this.infoAudioSendNetJiiter = infoAudioSendNetJiiter;
        this.infoAudioSendNetPacketlostRate = infoAudioSendNetPacketlostRate;
        this.infoGridLayout = infoGridLayout;
        this.infoSecondVideoReceiveActualPacketlostRate = infoSecondVideoReceiveActualPacketlostRate;
        this.infoSecondVideoReceiveLosspacketNum = infoSecondVideoReceiveLosspacketNum;
        this.infoSecondVideoReceiveNetDelay = infoSecondVideoReceiveNetDelay;
        this.infoSecondVideoReceiveNetJiiter = infoSecondVideoReceiveNetJiiter;
        this.infoSecondVideoReceiveNetPacketlostRate = infoSecondVideoReceiveNetPacketlostRate;
        this.infoSecondVideoSendActualPacketlostRate = infoSecondVideoSendActualPacketlostRate;
        this.infoSecondVideoSendLosspacketNum = infoSecondVideoSendLosspacketNum;
        this.infoSecondVideoSendNetDelay = infoSecondVideoSendNetDelay;
        this.infoSecondVideoSendNetJiiter = infoSecondVideoSendNetJiiter;
        this.infoSecondVideoSendNetPacketlostRate = infoSecondVideoSendNetPacketlostRate;
        this.infoVideoCallRate = infoVideoCallRate;
        this.infoVideoCallRateRecv = infoVideoCallRateRecv;
        this.infoVideoReceiveActualPacketlostRate = infoVideoReceiveActualPacketlostRate;
        this.infoVideoReceiveLosspacketNum = infoVideoReceiveLosspacketNum;
        this.infoVideoReceiveNetDelay = infoVideoReceiveNetDelay;
        this.infoVideoReceiveNetJiiter = infoVideoReceiveNetJiiter;
        this.infoVideoReceiveNetPacketlostRate = infoVideoReceiveNetPacketlostRate;
        this.infoVideoSendActualPacketlostRate = infoVideoSendActualPacketlostRate;
        this.infoVideoSendLosspacketNum = infoVideoSendLosspacketNum;
        this.infoVideoSendNetDelay = infoVideoSendNetDelay;
        this.infoVideoSendNetJiiter = infoVideoSendNetJiiter;
        this.infoVideoSendNetPacketlostRate = infoVideoSendNetPacketlostRate;
        this.tvDecode1Bps = tvDecode1Bps;
        this.tvDecode1Format = tvDecode1Format;
        this.tvDecode1LostRate = tvDecode1LostRate;
        this.tvDecode1Name = tvDecode1Name;
        this.tvDecode1Rate = tvDecode1Rate;
        this.tvDecode1TotalLost = tvDecode1TotalLost;
        this.tvDecode2Bps = tvDecode2Bps;
        this.tvDecode2Format = tvDecode2Format;
        this.tvDecode2LostRate = tvDecode2LostRate;
        this.tvDecode2Name = tvDecode2Name;
        this.tvDecode2Rate = tvDecode2Rate;
        this.tvDecode2TotalLost = tvDecode2TotalLost;
        this.tvDecode3Bps = tvDecode3Bps;
        this.tvDecode3Format = tvDecode3Format;
        this.tvDecode3LostRate = tvDecode3LostRate;
        this.tvDecode3Name = tvDecode3Name;
        this.tvDecode3Rate = tvDecode3Rate;
        this.tvDecode3TotalLost = tvDecode3TotalLost;
        this.tvDecode4Bps = tvDecode4Bps;
        this.tvDecode4Format = tvDecode4Format;
        this.tvDecode4LostRate = tvDecode4LostRate;
        this.tvDecode4Name = tvDecode4Name;
        this.tvDecode4Rate = tvDecode4Rate;
        this.tvDecode4TotalLost = tvDecode4TotalLost;
        this.tvDecode5Bps = tvDecode5Bps;
        this.tvDecode5Format = tvDecode5Format;
        this.tvDecode5LostRate = tvDecode5LostRate;
        this.tvDecode5Name = tvDecode5Name;
        this.tvDecode5Rate = tvDecode5Rate;
        this.tvDecode5TotalLost = tvDecode5TotalLost;
        this.tvDecoder1 = tvDecoder1;
        this.tvDecoder2 = tvDecoder2;
        this.tvDecoder3 = tvDecoder3;
        this.tvDecoder4 = tvDecoder4;
        this.tvDecoder5 = tvDecoder5;
        this.tvEncode1Format = tvEncode1Format;
        this.tvEncode1Fps = tvEncode1Fps;
        this.tvEncode1Rate = tvEncode1Rate;
        this.tvEncode1TotalLost = tvEncode1TotalLost;
        this.tvEncode2Format = tvEncode2Format;
        this.tvEncode2Fps = tvEncode2Fps;
        this.tvEncode2Rate = tvEncode2Rate;
        this.tvEncode2TotalLost = tvEncode2TotalLost;
        this.tvEncode3Format = tvEncode3Format;
        this.tvEncode3Fps = tvEncode3Fps;
        this.tvEncode3Rate = tvEncode3Rate;
        this.tvEncode3TotalLost = tvEncode3TotalLost;
        this.tvEncoder1 = tvEncoder1;
        this.tvEncoder2 = tvEncoder2;
        this.tvEncoder3 = tvEncoder3;
        this.videoCallInfoImageBack = videoCallInfoImageBack;
        this.videoCallingInfoLayout = videoCallingInfoLayout;
        this.videoConfInfoTitle = videoConfInfoTitle;
        this.videoConfInfoTitleTex = videoConfInfoTitleTex;
        this.videoConfNumberTxt = videoConfNumberTxt;
    }

    /**
     * getMediaInfoViewModel only reads mMediaInfoViewModel, so it returns a value passed here only
     * if the implementing subclass writes that field. Null is accepted by the annotation, which is
     * how a caller can detach a view model.
     */
    public abstract void setMediaInfoViewModel(
            @Nullable MeetingMediaInfoViewModel mediaInfoViewModel);

    /**
     * Returns whatever mMediaInfoViewModel holds at the moment of the call. It is null both before
     * any setter call and after one made with null, so callers must check it before use.
     */
    @Nullable
    public MeetingMediaInfoViewModel getMediaInfoViewModel() {
        return mMediaInfoViewModel;
    }

    /**
     * Three-argument form. When attachToRoot is true and root is given, the standard
     * LayoutInflater behaviour applies and the inflated view is added to root. When it is false,
     * root only supplies layout parameters and the caller adds the view later.
     */
    @NonNull
    public static MeetingMediaInfo inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument overload, with DataBindingUtil.getDefaultComponent() passed as the binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The overload that the other inflate methods funnel into when they receive a parent. It lets
     * a caller pass its own DataBindingComponent, which may be null.
     */
    @NonNull
    public static MeetingMediaInfo inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Always inflates the fixed layout R.layout.frag_meeting_meida_info and casts the result
        // to this type. If the binding created for that layout were not a MeetingMediaInfo, the
        // cast would throw ClassCastException at this point.
        return (MeetingMediaInfo)DataBindingUtil.inflate(inflater, R.layout.frag_meeting_meida_info, root, attachToRoot, bindingComponent);
    }

    /**
     * The form for when there is no parent at hand. It still goes through the default component,
     * like the three-argument form.
     */
    @NonNull
    public static MeetingMediaInfo inflate(@NonNull LayoutInflater inflater) {
        // Same as the two-argument overload, with DataBindingUtil.getDefaultComponent() passed as the binding component.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * The overload without a parent, called by the one-argument form.
     */
    @NonNull
    public static MeetingMediaInfo inflate(@NonNull LayoutInflater inflater,
            @Nullable DataBindingComponent bindingComponent) {
        // Passes a null root and false for attachToRoot. The returned root view is therefore
        // unattached, and no parent layout parameters are applied until the caller adds it to a
        // container.
        return (MeetingMediaInfo)DataBindingUtil.inflate(inflater, R.layout.frag_meeting_meida_info, null, false, bindingComponent);
    }

    /**
     * For a view already inflated from this layout by other means, such as a plain LayoutInflater
     * call. It creates the binding around that existing view instead of inflating a new one.
     */
    public static MeetingMediaInfo bind(@NonNull View view) {
        // Same as the two-argument bind, with DataBindingUtil.getDefaultComponent() passed as the binding component.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Uses the inherited static ViewDataBinding.bind, whose arguments come in the order component,
     * view, layout id, unlike the public signature here. The layout id passed is the same one used
     * by inflate, so a view from a different layout does not match this binding.
     */
    public static MeetingMediaInfo bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The cast assumes the binding returned for this view and layout id is a MeetingMediaInfo.
        // Otherwise it throws ClassCastException here.
        return (MeetingMediaInfo)bind(bindingComponent, view, R.layout.frag_meeting_meida_info);
    }
}
