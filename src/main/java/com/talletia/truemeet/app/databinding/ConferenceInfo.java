/*
 * Declares the abstract data-binding holder for R.layout.aaa_frag_conference_info. It keeps a
 * final reference to each view that the binding exposes, plus one protected ConferenceInfoViewMode
 * variable. Callers get an instance from the static inflate overloads, which build the view tree
 * from that layout, or from bind, which attaches to a view already inflated from it. Each of these
 * paths ends in DataBindingUtil or ViewDataBinding, which creates the concrete subclass for the
 * layout. That subclass passes the located views to the protected constructor here, and its
 * setConferenceInfoData implementation decides what getConferenceInfoData later returns.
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
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo.ConferenceInfoViewMode;

/**
 * Abstract because setConferenceInfoData has no body here, so every instance comes from a
 * subclass. The inflate and bind factories hand that subclass back cast to this type.
 */
public abstract class ConferenceInfo extends ViewDataBinding {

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
  public final TextView confInfoVideoReceiveEncodeBandwidth;

  @NonNull
  public final TextView confInfoVideoReceiveFomat;

  @NonNull
  public final TextView confInfoVideoReceiveFramerate;

  @NonNull
  public final TextView confInfoVideoReceiveProtocol;

  @NonNull
  public final TextView confInfoVideoReceiveRate;

  @NonNull
  public final TextView confInfoVideoSendBandwidth;

  @NonNull
  public final TextView confInfoVideoSendEncodeBandwidth;

  @NonNull
  public final TextView confInfoVideoSendFomat;

  @NonNull
  public final TextView confInfoVideoSendFramerate;

  @NonNull
  public final TextView confInfoVideoSendProtocol;

  @NonNull
  public final TextView confInfoVideoSendRate;

  /**
   * Unlike its neighbours, this field is a FrameLayout rather than a TextView. It is a ViewGroup,
   * so callers may add or remove child views through it.
   */
  @NonNull
  public final FrameLayout flTestLayout;

  /**
   * Field names must be used exactly as spelled, for example infoAudioReceiveNetJiiter or
   * confInfoAudioSendFomat. These are the identifiers that other code compiles against, so
   * renaming one breaks every caller.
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
   * This is the only GridLayout-typed field. Like every field here it is resolved once at
   * construction, so callers never need to search the view hierarchy for it.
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
   * This is the only ImageView exposed. The class attaches no listeners to any view, so any click
   * handling on it has to be set up by the code that holds this binding.
   */
  @NonNull
  public final ImageView videoCallInfoImageBack;

  /**
   * Two RelativeLayout containers are exposed, videoCallingInfoLayout and videoConfInfoTitle.
   * Changing visibility on either one affects all of its children at once.
   */
  @NonNull
  public final RelativeLayout videoCallingInfoLayout;

  @NonNull
  public final RelativeLayout videoConfInfoTitle;

  @NonNull
  public final TextView videoConfInfoTitleTex;

  @NonNull
  public final TextView videoConfNumberTxt;

  /**
   * Nothing in this class writes this field, so it stays null until something outside the class
   * assigns it, such as a setConferenceInfoData implementation.
   */
  protected ConferenceInfoViewMode mConferenceInfoData;

  /**
   * Receives the views already located by the subclass, in a fixed parameter order. Most arguments
   * share the type TextView, so swapping two of them in the calling code would still compile and
   * silently wire each field to the wrong view. The argument order must therefore match the
   * parameter list exactly.
   */
  protected ConferenceInfo(DataBindingComponent _bindingComponent, View _root
      , int _localFieldCount
      , TextView confInfoAudioReceiveBandwidth
      , TextView confInfoAudioReceiveFomat
      , TextView confInfoAudioReceiveRate
      , TextView confInfoAudioSendBandwidth
      , TextView confInfoAudioSendFomat
      , TextView confInfoAudioSendRate
      , TextView confInfoSecondVideoReceiveBandwidth
      , TextView confInfoSecondVideoReceiveFomat
      , TextView confInfoSecondVideoReceiveFramerate
      , TextView confInfoSecondVideoReceiveProtocol
      , TextView confInfoSecondVideoReceiveRate
      , TextView confInfoSecondVideoSendBandwidth
      , TextView confInfoSecondVideoSendFomat
      , TextView confInfoSecondVideoSendFramerate
      , TextView confInfoSecondVideoSendProtocol
      , TextView confInfoSecondVideoSendRate
      , TextView confInfoVideoReceiveBandwidth
      , TextView confInfoVideoReceiveEncodeBandwidth
      , TextView confInfoVideoReceiveFomat
      , TextView confInfoVideoReceiveFramerate
      , TextView confInfoVideoReceiveProtocol
      , TextView confInfoVideoReceiveRate
      , TextView confInfoVideoSendBandwidth
      , TextView confInfoVideoSendEncodeBandwidth
      , TextView confInfoVideoSendFomat
      , TextView confInfoVideoSendFramerate
      , TextView confInfoVideoSendProtocol
      , TextView confInfoVideoSendRate
      , FrameLayout flTestLayout
      , TextView infoAudioReceiveActualPacketlostRate
      , TextView infoAudioReceiveLosspacketNum
      , TextView infoAudioReceiveNetDelay
      , TextView infoAudioReceiveNetJiiter
      , TextView infoAudioReceiveNetPacketlostRate
      , TextView infoAudioSendActualPacketlostRate
      , TextView infoAudioSendLosspacketNum
      , TextView infoAudioSendNetDelay
      , TextView infoAudioSendNetJiiter
      , TextView infoAudioSendNetPacketlostRate
      , GridLayout infoGridLayout
      , TextView infoSecondVideoReceiveActualPacketlostRate
      , TextView infoSecondVideoReceiveLosspacketNum
      , TextView infoSecondVideoReceiveNetDelay
      , TextView infoSecondVideoReceiveNetJiiter
      , TextView infoSecondVideoReceiveNetPacketlostRate
      , TextView infoSecondVideoSendActualPacketlostRate
      , TextView infoSecondVideoSendLosspacketNum
      , TextView infoSecondVideoSendNetDelay
      , TextView infoSecondVideoSendNetJiiter
      , TextView infoSecondVideoSendNetPacketlostRate
      , TextView infoVideoCallRate
      , TextView infoVideoCallRateRecv
      , TextView infoVideoReceiveActualPacketlostRate
      , TextView infoVideoReceiveLosspacketNum
      , TextView infoVideoReceiveNetDelay
      , TextView infoVideoReceiveNetJiiter
      , TextView infoVideoReceiveNetPacketlostRate
      , TextView infoVideoSendActualPacketlostRate
      , TextView infoVideoSendLosspacketNum
      , TextView infoVideoSendNetDelay
      , TextView infoVideoSendNetJiiter
      , TextView infoVideoSendNetPacketlostRate
      , ImageView videoCallInfoImageBack
      , RelativeLayout videoCallingInfoLayout
      , RelativeLayout videoConfInfoTitle
      , TextView videoConfInfoTitleTex
      , TextView videoConfNumberTxt
      ) {
    // ViewDataBinding uses _localFieldCount to size its table of observable objects that the
    // subclass listens to. Java requires this call before any field assignment.
    super(_bindingComponent, _root, _localFieldCount);
    // Each final field must be assigned exactly once on every constructor path. A view field added
    // to the class therefore needs both a new parameter and its own assignment line in this block.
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
    this.confInfoVideoReceiveEncodeBandwidth = confInfoVideoReceiveEncodeBandwidth;
    this.confInfoVideoReceiveFomat = confInfoVideoReceiveFomat;
    this.confInfoVideoReceiveFramerate = confInfoVideoReceiveFramerate;
    this.confInfoVideoReceiveProtocol = confInfoVideoReceiveProtocol;
    this.confInfoVideoReceiveRate = confInfoVideoReceiveRate;
    this.confInfoVideoSendBandwidth = confInfoVideoSendBandwidth;
    this.confInfoVideoSendEncodeBandwidth = confInfoVideoSendEncodeBandwidth;
    this.confInfoVideoSendFomat = confInfoVideoSendFomat;
    this.confInfoVideoSendFramerate = confInfoVideoSendFramerate;
    this.confInfoVideoSendProtocol = confInfoVideoSendProtocol;
    this.confInfoVideoSendRate = confInfoVideoSendRate;
    // flTestLayout sits in the middle of the TextView assignments because the order follows the
    // alphabetical field list, not the view types.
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
    // The grid is assigned in the same alphabetical position as its field declaration. Keeping
    // that order makes it easy to check that no parameter has been skipped.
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
    this.videoCallInfoImageBack = videoCallInfoImageBack;
    this.videoCallingInfoLayout = videoCallingInfoLayout;
    this.videoConfInfoTitle = videoConfInfoTitle;
    this.videoConfInfoTitleTex = videoConfInfoTitleTex;
    // After this last assignment every public view field is set. The constructor does not touch
    // mConferenceInfoData, which is left for the subclass.
    this.videoConfNumberTxt = videoConfNumberTxt;
  }

  public abstract void setConferenceInfoData(@Nullable ConferenceInfoViewMode conferenceInfoData);

  @Nullable
  public ConferenceInfoViewMode getConferenceInfoData() {
    return mConferenceInfoData;
  }

  /**
   * Uses the process-wide default DataBindingComponent. If attachToRoot is true, the new views are
   * added to root. If it is false, root only supplies layout parameters and the caller must add
   * the returned root view itself.
   */
  @NonNull
  public static ConferenceInfo inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * The full form that the shorter attach overload delegates to. A null component is permitted by
   * the annotation and is passed straight on to DataBindingUtil.
   */
  @NonNull
  public static ConferenceInfo inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable DataBindingComponent component) {
    // The layout id is fixed, so every overload builds the same view tree. DataBindingUtil returns
    // the binding registered for that layout, and the cast narrows it to this type.
    return ((ConferenceInfo)DataBindingUtil.inflate(inflater, R.layout.aaa_frag_conference_info, root, attachToRoot, component));
  }

  /**
   * Builds a detached tree with the default component. It delegates to the overload below, which
   * passes a null root and attachToRoot false, so the returned root view has no parent.
   */
  @NonNull
  public static ConferenceInfo inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ConferenceInfo inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // With a null root, LayoutInflater has no parent to resolve layout parameters against. Any
    // layout_ attributes on the layout's top element are therefore not turned into LayoutParams
    // here.
    return ((ConferenceInfo)DataBindingUtil.inflate(inflater, R.layout.aaa_frag_conference_info, null, false, component));
  }

  /**
   * Wraps a view already inflated from this layout instead of inflating a new one. It uses the
   * default DataBindingComponent.
   */
  public static ConferenceInfo bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ConferenceInfo bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Delegates to the protected static bind in ViewDataBinding with the fixed layout id. The view
    // passed in should come from that layout, because the binding is chosen by that id and then
    // cast to this type.
    return (ConferenceInfo)bind(component, view, R.layout.aaa_frag_conference_info);
  }
}
