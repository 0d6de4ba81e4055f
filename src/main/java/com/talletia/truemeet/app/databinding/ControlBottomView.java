/*
 * Declares the abstract binding for R.layout.view_meeting_member_control_bottom. It exposes final
 * references to the layout's TextViews, to a plain View and to a RelativeLayout, plus one
 * protected CommonClickListener variable. The static inflate and bind factories create or attach
 * to that layout through DataBindingUtil and ViewDataBinding and cast the result to this type. The
 * concrete subclass supplies the views to the constructor and implements setClickListener, which
 * stores the listener that getClickListener returns.
 */
package com.talletia.truemeet.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;

public abstract class ControlBottomView extends ViewDataBinding {

  @NonNull
  public final TextView fragmentMessage;

  /**
   * line2 is typed as a bare View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View line2;

  @NonNull
  public final RelativeLayout rlControlBottom;

  @NonNull
  public final TextView tvAllMute;

  @NonNull
  public final TextView tvAllSpeak;

  @NonNull
  public final TextView tvApplyChair;

  @NonNull
  public final TextView tvChat;

  @NonNull
  public final TextView tvOneKeyRecall;

  /**
   * Stays null until a subclass's setClickListener assigns it. The subclass in this document reads
   * it each time a click arrives.
   */
  protected CommonClickListener mClickListener;

  /**
   * The parameter order must match the subclass call. Six of the eight views are TextViews, so
   * swapping two of them compiles without error and wires the wrong fields.
   */
  protected ControlBottomView(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , TextView fragmentMessage
      , View line2
      , RelativeLayout rlControlBottom
      , TextView tvAllMute
      , TextView tvAllSpeak
      , TextView tvApplyChair
      , TextView tvChat
      , TextView tvOneKeyRecall
      ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fragmentMessage = fragmentMessage;
    this.line2 = line2;
    this.rlControlBottom = rlControlBottom;
    this.tvAllMute = tvAllMute;
    this.tvAllSpeak = tvAllSpeak;
    this.tvApplyChair = tvApplyChair;
    this.tvChat = tvChat;
    this.tvOneKeyRecall = tvOneKeyRecall;
  }

  /**
   * Abstract so the subclass can both store the listener and mark the binding for a rebind.
   */
  public abstract void setClickListener(@Nullable CommonClickListener clickListener);

  @Nullable
  public CommonClickListener getClickListener() {
    return mClickListener;
  }

  @NonNull
  public static ControlBottomView inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ControlBottomView inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent component) {
    return ((ControlBottomView)DataBindingUtil.inflate(inflater, R.layout.view_meeting_member_control_bottom, root, attachToRoot, component));
  }

  @NonNull
  public static ControlBottomView inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static ControlBottomView inflate(@NonNull LayoutInflater inflater,
      @Nullable DataBindingComponent component) {
    // A null root with attachToRoot false yields a detached tree, which the caller must add to a
    // parent itself.
    return ((ControlBottomView)DataBindingUtil.inflate(inflater, R.layout.view_meeting_member_control_bottom, null, false, component));
  }

  public static ControlBottomView bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  public static ControlBottomView bind(@NonNull View view, @Nullable DataBindingComponent component) {
    // Attaches to a view already inflated from the layout. The binding is looked up by the fixed
    // layout id and then cast to this type.
    return (ControlBottomView)bind(component, view, R.layout.view_meeting_member_control_bottom);
  }
}
