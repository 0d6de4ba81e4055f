package androidx.databinding;

import android.os.Handler;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.viewbinding.ViewBinding;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Stands in for the data binding runtime's ViewDataBinding (androidx.databinding:databinding-runtime, not
 * served), the base of the generated bindings in com.talletia.truemeet.app.databinding.
 * <p>
 * It finds the views of a layout by the tags the generated classes read ("layout/name_N" on the root,
 * "binding_N" on bound views) or by the ids they map, runs the generated executeBindings on the main thread,
 * and rebinds when a LiveData that a binding watches (updateLiveDataRegistration) changes. With a
 * lifecycle owner, bindings wait until the owner is started and LiveData is observed for that owner;
 * without one, no LiveData is observed.
 */
public abstract class ViewDataBinding extends BaseObservable implements ViewBinding {

    private static final String LAYOUT_TAG_PREFIX = "layout";

    private static final String BINDING_TAG_PREFIX = "binding_";

    /** Root view → its binding (what setRootTag records). */
    private static final Map<View, ViewDataBinding> sRootBindings = new WeakHashMap<>();

    protected final DataBindingComponent mBindingComponent;

    private final View mRoot;

    private final LiveDataWatcher[] mLiveDataWatchers;

    private final Handler mUiHandler = new Handler(Looper.getMainLooper());

    private final Runnable mRebindRunnable = new Runnable() {
        @Override
        public void run() {
            synchronized (ViewDataBinding.this) {
                mRebindPosted = false;
            }
            executePendingBindings();
        }
    };

    private boolean mRebindPosted;

    private boolean mExecuting;

    private LifecycleOwner mLifecycleOwner;

    private LifecycleEventObserver mStartObserver;

    protected ViewDataBinding(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        mBindingComponent = bindingComponent;
        mRoot = root;
        mLiveDataWatchers = new LiveDataWatcher[localFieldCount];
    }

    /**
     * Stands for the layouts included with &lt;include&gt;; none of this app's bound layouts has one.
     */
    protected static class IncludedLayouts {
    }

    public abstract boolean setVariable(int variableId, Object value);

    public abstract void invalidateAll();

    public abstract boolean hasPendingBindings();

    protected abstract void executeBindings();

    /**
     * Called when the object watched in slot localFieldId changed; true when the binding must be run again.
     */
    protected abstract boolean onFieldChange(int localFieldId, Object object, int fieldId);

    @Override
    public View getRoot() {
        return mRoot;
    }

    public LifecycleOwner getLifecycleOwner() {
        return mLifecycleOwner;
    }

    /**
     * Watched LiveData is observed for this owner, and bindings run only while it is started.
     */
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        if (mLifecycleOwner == lifecycleOwner) {
            return;
        }
        if (mLifecycleOwner != null) {
            mLifecycleOwner.getLifecycle().removeObserver(mStartObserver);
        }
        mLifecycleOwner = lifecycleOwner;
        if (lifecycleOwner != null) {
            if (mStartObserver == null) {
                mStartObserver = new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_START) {
                            executePendingBindings();
                        }
                    }
                };
            }
            lifecycleOwner.getLifecycle().addObserver(mStartObserver);
        }
        for (LiveDataWatcher watcher : mLiveDataWatchers) {
            if (watcher != null) {
                watcher.observe(lifecycleOwner);
            }
        }
    }

    /**
     * Runs the pending bindings now, on the calling thread (the main thread).
     */
    public void executePendingBindings() {
        if (mExecuting) {
            requestRebind();
            return;
        }
        if (!hasPendingBindings()) {
            return;
        }
        mExecuting = true;
        try {
            executeBindings();
        } finally {
            mExecuting = false;
        }
    }

    /**
     * Schedules executePendingBindings on the main thread; while the lifecycle owner is not started, the
     * bindings wait for its start.
     */
    protected void requestRebind() {
        LifecycleOwner owner = mLifecycleOwner;
        if (owner != null && !owner.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            return;
        }
        synchronized (this) {
            if (mRebindPosted) {
                return;
            }
            mRebindPosted = true;
        }
        mUiHandler.post(mRebindRunnable);
    }

    protected void setRootTag(View view) {
        synchronized (sRootBindings) {
            sRootBindings.put(view, this);
        }
    }

    protected void setRootTag(View[] views) {
        for (View view : views) {
            setRootTag(view);
        }
    }

    static ViewDataBinding getBinding(View root) {
        if (root == null) {
            return null;
        }
        synchronized (sRootBindings) {
            return sRootBindings.get(root);
        }
    }

    /**
     * Watches liveData in slot localFieldId, in place of what the slot watched before (null: nothing).
     * Returns whether the slot changed.
     */
    protected boolean updateLiveDataRegistration(int localFieldId, LiveData<?> liveData) {
        LiveDataWatcher watcher = mLiveDataWatchers[localFieldId];
        if (liveData == null) {
            if (watcher == null) {
                return false;
            }
            watcher.setTarget(null);
            mLiveDataWatchers[localFieldId] = null;
            return true;
        }
        if (watcher != null && watcher.mTarget == liveData) {
            return false;
        }
        if (watcher == null) {
            watcher = new LiveDataWatcher(localFieldId);
            mLiveDataWatchers[localFieldId] = watcher;
        }
        watcher.setTarget(liveData);
        return true;
    }

    private void onWatchedChanged(int localFieldId, Object object) {
        if (onFieldChange(localFieldId, object, 0)) {
            requestRebind();
        }
    }

    /**
     * The binding of a view of the given layout (the root of an inflated layout).
     */
    protected static ViewDataBinding bind(Object bindingComponent, View view, int layoutId) {
        return DataBindingUtil.bind((DataBindingComponent) bindingComponent, view, layoutId);
    }

    /**
     * Collects the views of a layout into an array of numBindings slots: a view tagged "binding_N" (or the
     * root tagged "layout/name_N") goes to slot N, any other view whose id viewsWithIds maps goes to that
     * slot. The first view found for a slot keeps it.
     */
    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View root, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        collectViews(root, true, bindings, viewsWithIds);
        return bindings;
    }

    protected static Object[] mapBindings(DataBindingComponent bindingComponent, View[] roots, int numBindings,
                                          IncludedLayouts includes, SparseIntArray viewsWithIds) {
        Object[] bindings = new Object[numBindings];
        for (View root : roots) {
            collectViews(root, true, bindings, viewsWithIds);
        }
        return bindings;
    }

    private static void collectViews(View view, boolean isRoot, Object[] bindings, SparseIntArray viewsWithIds) {
        int slot = -1;
        Object tag = view.getTag();
        if (tag instanceof String) {
            String text = (String) tag;
            if (isRoot && text.startsWith(LAYOUT_TAG_PREFIX)) {
                slot = trailingNumber(text, text.lastIndexOf('_') + 1);
            } else if (text.startsWith(BINDING_TAG_PREFIX)) {
                slot = trailingNumber(text, BINDING_TAG_PREFIX.length());
            }
        }
        if (slot < 0 && viewsWithIds != null && view.getId() != View.NO_ID) {
            slot = viewsWithIds.get(view.getId(), -1);
        }
        if (slot >= 0 && slot < bindings.length && bindings[slot] == null) {
            bindings[slot] = view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectViews(group.getChildAt(i), false, bindings, viewsWithIds);
            }
        }
    }

    /**
     * The number that ends text from index start on, or -1 if that part is not all digits.
     */
    private static int trailingNumber(String text, int start) {
        if (start <= 0 || start >= text.length()) {
            return -1;
        }
        int value = 0;
        for (int i = start; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                return -1;
            }
            value = value * 10 + (c - '0');
        }
        return value;
    }

    /**
     * Observes one LiveData for the binding's lifecycle owner and reports its changes as field id 0.
     */
    private class LiveDataWatcher implements Observer<Object> {

        private final int mLocalFieldId;

        LiveData<?> mTarget;

        private LifecycleOwner mObservingFor;

        LiveDataWatcher(int localFieldId) {
            mLocalFieldId = localFieldId;
        }

        void setTarget(LiveData<?> target) {
            if (mTarget != null) {
                mTarget.removeObserver(this);
            }
            mTarget = target;
            mObservingFor = null;
            observe(mLifecycleOwner);
        }

        @SuppressWarnings("unchecked")
        void observe(LifecycleOwner owner) {
            if (mTarget == null) {
                return;
            }
            if (mObservingFor != null) {
                mTarget.removeObserver(this);
            }
            mObservingFor = owner;
            if (owner != null) {
                ((LiveData<Object>) mTarget).observe(owner, this);
            }
        }

        @Override
        public void onChanged(Object value) {
            onWatchedChanged(mLocalFieldId, mTarget);
        }
    }
}
