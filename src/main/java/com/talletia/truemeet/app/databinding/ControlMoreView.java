/*
 * Holds typed references to the views of the meeting-control "more" dialog layout and the two
 * variables that drive it: a ControlMoreViewModel and a CommonClickListener. Every static inflate
 * and bind method ends in DataBindingUtil with layout dialog_meeting_control_more and casts the
 * result to this type, using the default binding component when none is passed.
 * ControlMoreViewImpl supplies the two setters and stores into mViewModel and mClickListener,
 * which the getters here return. Both getters return null until a setter has run.
 */
package com.talletia.truemeet.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.fragment.control.ControlMoreViewModel;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;

public abstract class ControlMoreView extends ViewDataBinding {
  /**
   * Named with a checkbox prefix but typed as a Switch. Its checked state mirrors the model's
   * meeting-lock flag, and a click is forwarded to the click listener.
   */
  public final Switch cbLockMeeting;

  public final CheckBox cbSwitch;

  public final View fragLine1;

  public final View fragLine2;

  public final View fragLine3;

  public final TextView fragmentShareLock;

  public final TextView fragmentShareLockIntroduce;

  public final ImageView ivTriangle;

  public final RadioGroup radioGroup;

  /**
   * The three mode choices inside radioGroup; a click on any of them is forwarded to the click
   * listener.
   */
  public final RadioButton rbAutoMultiMode;

  public final RadioButton rbDirectorMode;

  public final RadioButton rbVoiceMode;

  /**
   * Shown or hidden together with fragLine1 from the model's director-mode visibility value.
   */
  public final RelativeLayout rlDirectorMode;

  public final RelativeLayout rlShare;

  public final RelativeLayout rlSwitchScreenNum;

  public final RelativeLayout rlUnlock;

  public final CheckBox shareLockSelect;

  public final TextView tvDirectorTitle;

  public final TextView tvLeaveMeeting;

  public final TextView tvSwitchIntroduce;

  public final TextView tvSwitchTitle;

  public final TextView tvUnlockIntroduce;

  public final TextView tvUnlockTitle;

  protected CommonClickListener mClickListener;

  protected ControlMoreViewModel mViewModel;

  /**
   * Receives every view already looked up by the subclass. _localFieldCount is the number of
   * observable fields the binding watches, and ControlMoreViewImpl passes 0.
   */
  protected ControlMoreView(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      Switch cbLockMeeting, CheckBox cbSwitch, View fragLine1, View fragLine2, View fragLine3,
      TextView fragmentShareLock, TextView fragmentShareLockIntroduce, ImageView ivTriangle,
      RadioGroup radioGroup, RadioButton rbAutoMultiMode, RadioButton rbDirectorMode,
      RadioButton rbVoiceMode, RelativeLayout rlDirectorMode, RelativeLayout rlShare,
      RelativeLayout rlSwitchScreenNum, RelativeLayout rlUnlock, CheckBox shareLockSelect,
      TextView tvDirectorTitle, TextView tvLeaveMeeting, TextView tvSwitchIntroduce,
      TextView tvSwitchTitle, TextView tvUnlockIntroduce, TextView tvUnlockTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cbLockMeeting = cbLockMeeting;
    this.cbSwitch = cbSwitch;
    this.fragLine1 = fragLine1;
    this.fragLine2 = fragLine2;
    this.fragLine3 = fragLine3;
    this.fragmentShareLock = fragmentShareLock;
    this.fragmentShareLockIntroduce = fragmentShareLockIntroduce;
    this.ivTriangle = ivTriangle;
    this.radioGroup = radioGroup;
    this.rbAutoMultiMode = rbAutoMultiMode;
    this.rbDirectorMode = rbDirectorMode;
    this.rbVoiceMode = rbVoiceMode;
    this.rlDirectorMode = rlDirectorMode;
    this.rlShare = rlShare;
    this.rlSwitchScreenNum = rlSwitchScreenNum;
    this.rlUnlock = rlUnlock;
    this.shareLockSelect = shareLockSelect;
    this.tvDirectorTitle = tvDirectorTitle;
    this.tvLeaveMeeting = tvLeaveMeeting;
    this.tvSwitchIntroduce = tvSwitchIntroduce;
    this.tvSwitchTitle = tvSwitchTitle;
    this.tvUnlockIntroduce = tvUnlockIntroduce;
    this.tvUnlockTitle = tvUnlockTitle;
  }

  /**
   * The implementation marks the model dirty and schedules a rebind, so the checkbox states and
   * row visibilities are refreshed from the new model.
   */
  public abstract void setViewModel(ControlMoreViewModel viewModel);

  /**
   * Returns the last listener set through setClickListener or setVariable, or null if none has
   * been set yet.
   */
  public CommonClickListener getClickListener() {
    return mClickListener;
  }

  public abstract void setClickListener(CommonClickListener clickListener);

  public ControlMoreViewModel getViewModel() {
    return mViewModel;
  }

  /**
   * Uses the default component, which is null unless one has been registered with DataBindingUtil;
   * the inflated layout is attached to no parent.
   */
  public static ControlMoreView inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated layout is added to root; either way the binding for the
   * layout's root view is returned.
   */
  public static ControlMoreView inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ControlMoreView inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, androidx.databinding.DataBindingComponent component) {
    return (ControlMoreView) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_meeting_control_more, root, attachToRoot, component);
  }

  public static ControlMoreView inflate(LayoutInflater inflater, androidx.databinding.DataBindingComponent component) {
    // Inflating with a null parent means the root element's layout params are not resolved against
    // any container.
    return (ControlMoreView) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.dialog_meeting_control_more, null, false, component);
  }

  /**
   * Binds a view already inflated from dialog_meeting_control_more instead of inflating a new one.
   */
  public static ControlMoreView bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ControlMoreView bind(View view, androidx.databinding.DataBindingComponent component) {
    // Delegates to the ViewDataBinding helper with the layout id, so the binding created matches
    // this layout.
    return (ControlMoreView) bind(component, view, R.layout.dialog_meeting_control_more);
  }
}
