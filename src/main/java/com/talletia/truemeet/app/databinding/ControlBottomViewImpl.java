/*
 * Implements the bottom control bar binding. It maps the inflated views into the base class
 * fields, creates six click callbacks, and attaches them to six text views on the first full bind.
 * Every callback ends in _internalCallbackOnClick, which reads the current CommonClickListener at
 * click time and forwards the clicked view to it. One listener therefore serves all six views and
 * tells them apart by the view it receives. A dirty-flag word, guarded by synchronizing on this
 * binding, records whether a full rebind or only a listener change is pending.
 */
package com.talletia.truemeet.app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.talletia.truemeet.app.BR;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.generated.callback.OnClickListener;
import com.talletia.truemeet.refact.viewmodels.CommonClickListener;

/**
 * Serves as the target of its own click callbacks through OnClickListener.Listener, so there is no
 * separate handler object per view.
 */
public class ControlBottomViewImpl extends ControlBottomView implements OnClickListener.Listener {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Views located by id go into the slots given here: rlControlBottom into slot 7 and line2 into
    // slot 8. Slots 0 to 6 are filled by mapBindings from the views' binding tags.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.rlControlBottom, 7);
    sViewsWithIds.put(R.id.line2, 8);
  }
  /**
   * The root RelativeLayout from slot 0. The base class has no public field for it, so it is kept
   * privately here.
   */
  @NonNull
  private final android.widget.RelativeLayout mboundView0;
  @Nullable
  private final android.view.View.OnClickListener mCallback21;
  @Nullable
  private final android.view.View.OnClickListener mCallback18;
  @Nullable
  private final android.view.View.OnClickListener mCallback23;
  @Nullable
  private final android.view.View.OnClickListener mCallback19;
  @Nullable
  private final android.view.View.OnClickListener mCallback22;
  @Nullable
  private final android.view.View.OnClickListener mCallback20;

  /**
   * Starts with every bit set, but the constructor's invalidateAll replaces it with 0x2L. Bit 0x1
   * marks a new clickListener and bit 0x2 marks a full rebind.
   */
  private long mDirtyFlags = -1L;

  public ControlBottomViewImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings walks root and returns an array of 9 slots, which matches the indices 0 through
    // 8 used in the private constructor.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
  }
  private ControlBottomViewImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Slot order differs from parameter order; for example, tvAllSpeak comes from slot 1 and
    // tvAllMute from slot 2. Each cast must follow its slot index, not the position in the field
    // list.
    super(bindingComponent, root, 0
        , (android.widget.TextView) bindings[6]
        , (android.view.View) bindings[8]
        , (android.widget.RelativeLayout) bindings[7]
        , (android.widget.TextView) bindings[2]
        , (android.widget.TextView) bindings[1]
        , (android.widget.TextView) bindings[5]
        , (android.widget.TextView) bindings[4]
        , (android.widget.TextView) bindings[3]
        );
    // Clearing the tags removes the binding markers that mapBindings read, which leaves each
    // view's tag free for other use.
    this.fragmentMessage.setTag(null);
    this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.tvAllMute.setTag(null);
    this.tvAllSpeak.setTag(null);
    this.tvApplyChair.setTag(null);
    this.tvChat.setTag(null);
    this.tvOneKeyRecall.setTag(null);
    // Stores this binding on the root view, so a later bind or lookup on that view finds this
    // instance instead of creating another.
    setRootTag(root);
    // listeners
    mCallback23 = new OnClickListener(this, 6);
    // Each callback carries an id from 1 to 6, which selects the case in _internalCallbackOnClick.
    // For example, mCallback23 uses 6 and mCallback19 uses 2, so the id, not the field name,
    // decides the case.
    mCallback19 = new OnClickListener(this, 2);
    mCallback21 = new OnClickListener(this, 4);
    mCallback20 = new OnClickListener(this, 3);
    mCallback22 = new OnClickListener(this, 5);
    mCallback18 = new OnClickListener(this, 1);
    // Sets bit 0x2 and requests a rebind, so the first executeBindings attaches the listeners even
    // if setClickListener is never called.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns rather than ORs, which drops a pending 0x1. That bit carries no work of its own,
        // because 0x2 already covers everything executeBindings does.
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Any set bit, including 0x1 alone, counts as a pending binding.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
      // Only BR.clickListener is recognised; any other id returns false, telling the caller the
      // variable does not belong to this layout. A non-null value of another type throws
      // ClassCastException at the cast.
      if (BR.clickListener == variableId) {
        setClickListener((CommonClickListener) variable);
      }
      else {
        variableSet = false;
      }
    return variableSet;
  }

  @Override
  public void setClickListener(@Nullable CommonClickListener ClickListener) {
    this.mClickListener = ClickListener;
    synchronized(this) {
      // Sets bit 0x1 under the same lock that executeBindings uses to read and clear the flags, so
      // a change made during a rebind is not lost.
      mDirtyFlags |= 0x1L;
    }
    // Lets callbacks registered on this binding for BR.clickListener hear of the change before the
    // rebind is scheduled.
    notifyPropertyChanged(BR.clickListener);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // The base was built with a local field count of 0, so no observable is ever registered and
    // there is no change to react to.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Copying and zeroing the flags under the lock means any setter that runs after this point
      // sets fresh bits and schedules another pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    CommonClickListener clickListener = mClickListener;

    // Only the full-rebind bit attaches listeners. After construction the flags are 0x2, and
    // setClickListener makes them 0x3; since 0x3 & 0x2 is non-zero, the listeners are attached. A
    // later setClickListener leaves only 0x1, and 0x1 & 0x2 is 0, so nothing is re-attached. That
    // is enough, because the callbacks look up mClickListener when clicked.
    if ((dirtyFlags & 0x2L) != 0) {
      // Resulting ids per view: tvAllSpeak 1, tvAllMute 2, tvOneKeyRecall 3, tvChat 4,
      // tvApplyChair 5, fragmentMessage 6.
      this.fragmentMessage.setOnClickListener(mCallback23);
      this.tvAllMute.setOnClickListener(mCallback19);
      this.tvAllSpeak.setOnClickListener(mCallback18);
      this.tvApplyChair.setOnClickListener(mCallback22);
      this.tvChat.setOnClickListener(mCallback21);
      this.tvOneKeyRecall.setOnClickListener(mCallback20);
    }
  }

  @Override
  public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
    // All six cases run the same steps, so sourceId only picks which case runs, not what happens.
    // The listener tells the source apart by the view it receives.
    switch(sourceId) {
      case 1: {
        // localize variables for thread safety
        CommonClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        // The field was copied into a local first, so the null check and the call see the same
        // listener even if another thread replaces it in between. If the listener is null, the
        // click does nothing.
        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 2: {
        // localize variables for thread safety
        CommonClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 3: {
        // localize variables for thread safety
        CommonClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 4: {
        // localize variables for thread safety
        CommonClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 5: {
        // localize variables for thread safety
        CommonClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




          clickListener.onClick(callbackArg_0);
        }
        break;
      }
      case 6: {
        // localize variables for thread safety
        CommonClickListener clickListener = mClickListener;
        // clickListener != null
        boolean clickListenerJavaLangObjectNull = false;



        clickListenerJavaLangObjectNull = (clickListener) != (null);
        if (clickListenerJavaLangObjectNull) {




          clickListener.onClick(callbackArg_0);
        }
        break;
      }
    }
  }
}
