/*
 * Holds references to the views of the member-control title bar layout,
 * view_meeting_member_control_title, and to the CommonClickListener its buttons report to. The
 * static inflate and bind methods all end in DataBindingUtil with that layout id and cast the
 * result to this type, using the default binding component when none is passed.
 * ControlTitleViewImpl supplies setClickListener and stores into mClickListener. getClickListener
 * returns that field, which is null before any set.
 */
package com.talletia.truemeet.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;

public abstract class ControlTitleView extends ViewDataBinding {
  public final FrameLayout flBack;

  public final ImageView ivAddMember;

  public final ImageView ivMore;

  public final RelativeLayout rlTitleContent;

  public final TextView tvTitle;

  protected CommonClickListener mClickListener;

  /**
   * Takes views already located by the subclass. ControlTitleViewImpl passes 0 for
   * _localFieldCount because it watches no observable fields.
   */
  protected ControlTitleView(androidx.databinding.DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout flBack, ImageView ivAddMember, ImageView ivMore, RelativeLayout rlTitleContent,
      TextView tvTitle) {
    super(_bindingComponent, _root, _localFieldCount);
    this.flBack = flBack;
    this.ivAddMember = ivAddMember;
    this.ivMore = ivMore;
    this.rlTitleContent = rlTitleContent;
    this.tvTitle = tvTitle;
  }

  public abstract void setClickListener(CommonClickListener clickListener);

  public CommonClickListener getClickListener() {
    return mClickListener;
  }

  /**
   * Uses the default component, which is null unless one has been registered; the result is
   * attached to no parent.
   */
  public static ControlTitleView inflate(LayoutInflater inflater) {
    return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  /**
   * When attachToRoot is true the inflated bar is added to root; either way the binding for its
   * root view is returned.
   */
  public static ControlTitleView inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ControlTitleView inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, androidx.databinding.DataBindingComponent component) {
    return (ControlTitleView) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.view_meeting_member_control_title, root, attachToRoot, component);
  }

  public static ControlTitleView inflate(LayoutInflater inflater, androidx.databinding.DataBindingComponent component) {
    return (ControlTitleView) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.view_meeting_member_control_title, null, false, component);
  }

  /**
   * Binds a view already inflated from view_meeting_member_control_title instead of inflating a
   * new one.
   */
  public static ControlTitleView bind(View view) {
    return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
  }

  public static ControlTitleView bind(View view, androidx.databinding.DataBindingComponent component) {
    return (ControlTitleView) bind(component, view, R.layout.view_meeting_member_control_title);
  }
}
