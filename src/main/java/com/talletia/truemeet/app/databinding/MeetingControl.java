/*
 * Declares the binding for the meeting control layout: final references to the layout's views plus
 * two bindable variables, a click listener and a status view model. Static inflate and bind
 * methods create or attach the binding through DataBindingUtil, with either the default or a
 * caller-supplied DataBindingComponent, and cast the result to this type. A subclass passes the
 * view references into the constructor and implements both setters. The getters return
 * mClickListener and mViewModel, so the setters must store the values there.
 */
package com.talletia.truemeet.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.rd.PageIndicatorView;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.view.MeetingControlButton;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;
import com.talletia.truemeet.refact.viewmodels.MeetingControlStatusViewModel;

public abstract class MeetingControl extends ViewDataBinding {
  public final MeetingControlButton btCamera;
  public final MeetingControlButton btMember;
  public final MeetingControlButton btMore;
  public final MeetingControlButton btMute;
  public final MeetingControlButton btProjection;
  public final MeetingControlButton btShare;
  public final MeetingControlButton btToVideo;
  public final LinearLayout controlViewBottom;
  public final ConstraintLayout controlViewTop;
  public final TextView dowloadLost;
  public final TextView download;
  public final ImageView ivFloatMic;
  public final ImageView ivQuit;
  public final ImageView ivSwitchCamera;
  public final ImageView ivVoice;
  public final View line;
  public final ConstraintLayout llTitle;
  public final PageIndicatorView pageIndicator;
  public final LinearLayout rlConfTimeCounter;
  public final RelativeLayout rlDownload;
  public final ConstraintLayout rlRoot;
  public final RelativeLayout rlUpload;
  public final TextView tvConfNumber;
  public final Chronometer tvConfTimeCounter;
  public final TextView tvVideoResolution;
  public final TextView upload;
  public final TextView uploadLost;
  /**
   * Stays null until a subclass setter stores a listener; getClickListener returns it as is.
   */
  protected CommonClickListener mClickListener;
  /**
   * Holds the view model whose status drives the bound views; null until set, and getViewModel
   * returns it unchanged.
   */
  protected MeetingControlStatusViewModel mViewModel;
  /**
   * _localFieldCount is the number of observed slots the binding tracks. Every view argument is
   * stored unchanged in the matching final field, so these references stay fixed for the binding's
   * life.
   */
  protected MeetingControl(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      MeetingControlButton btCamera, MeetingControlButton btMember, MeetingControlButton btMore,
      MeetingControlButton btMute, MeetingControlButton btProjection,
      MeetingControlButton btShare, MeetingControlButton btToVideo, LinearLayout controlViewBottom,
      ConstraintLayout controlViewTop, TextView dowloadLost, TextView download, ImageView ivFloatMic,
      ImageView ivQuit, ImageView ivSwitchCamera, ImageView ivVoice, View line,
      ConstraintLayout llTitle, PageIndicatorView pageIndicator, LinearLayout rlConfTimeCounter,
      RelativeLayout rlDownload, ConstraintLayout rlRoot, RelativeLayout rlUpload,
      TextView tvConfNumber, Chronometer tvConfTimeCounter, TextView tvVideoResolution,
      TextView upload, TextView uploadLost) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btCamera = btCamera;
    this.btMember = btMember;
    this.btMore = btMore;
    this.btMute = btMute;
    this.btProjection = btProjection;
    this.btShare = btShare;
    this.btToVideo = btToVideo;
    this.controlViewBottom = controlViewBottom;
    this.controlViewTop = controlViewTop;
    this.dowloadLost = dowloadLost;
    this.download = download;
    this.ivFloatMic = ivFloatMic;
    this.ivQuit = ivQuit;
    this.ivSwitchCamera = ivSwitchCamera;
    this.ivVoice = ivVoice;
    this.line = line;
    this.llTitle = llTitle;
    this.pageIndicator = pageIndicator;
    this.rlConfTimeCounter = rlConfTimeCounter;
    this.rlDownload = rlDownload;
    this.rlRoot = rlRoot;
    this.rlUpload = rlUpload;
    this.tvConfNumber = tvConfNumber;
    this.tvConfTimeCounter = tvConfTimeCounter;
    this.tvVideoResolution = tvVideoResolution;
    this.upload = upload;
    this.uploadLost = uploadLost;
  }

  /**
   * The shown implementation stores the listener and requests a rebind, but changes no views;
   * clicks read the listener at the moment they happen.
   */
  public abstract void setClickListener(CommonClickListener clickListener);

  /**
   * The shown implementation stores the view model and schedules a pass that re-registers its
   * status LiveData and redraws the status views.
   */
  public abstract void setViewModel(MeetingControlStatusViewModel viewModel);

  /**
   * Returns whatever the last setClickListener stored, or null if it was never called.
   */
  public CommonClickListener getClickListener() {
    return mClickListener;
  }

  public MeetingControlStatusViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component. With attachToRoot true the inflated layout is added to root;
   * otherwise root only supplies layout parameters.
   */
  public static MeetingControl inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  public static MeetingControl inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, DataBindingComponent component) {
    // The cast holds only because view_multi_conf_control is the layout bound to this type.
    return (MeetingControl)DataBindingUtil.inflate(inflater, R.layout.view_multi_conf_control, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add getRoot() to a view
   * hierarchy itself.
   */
  public static MeetingControl inflate(LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  public static MeetingControl inflate(LayoutInflater inflater, DataBindingComponent component) {
    return (MeetingControl)DataBindingUtil.inflate(inflater, R.layout.view_multi_conf_control, null, false, component);
  }

  /**
   * Binds an already inflated view of this layout instead of inflating a new one.
   */
  public static MeetingControl bind(View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static MeetingControl bind(View view, DataBindingComponent component) {
    // The layout id is passed so the binding made for view_multi_conf_control is the one created.
    return (MeetingControl)bind(component, view, R.layout.view_multi_conf_control);
  }
}
