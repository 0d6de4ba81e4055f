/*
 * Gives a fragment a FrameLayout root, built in onCreateView, into which setContentView places the
 * content later. Every lifecycle callback is also pushed into a BehaviorSubject, so bindUntilEvent
 * can end Rx streams at a chosen lifecycle event. Visibility comes from two places,
 * setUserVisibleHint and onResume, and both feed one private method that keeps the visible flag
 * and fires the first-visible hook.
 */
package com.talletia.truemeet.android.exlibrary.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.RxLifecycle;
import com.trello.rxlifecycle3.android.FragmentEvent;

import io.reactivex.subjects.BehaviorSubject;

/**
 * Base of the fragments. The fragment's root is a FrameLayout (the content parent); setContentView
 * puts the content into it, then runs initData() and initContentView(). onFragmentFirstVisible()
 * runs once, the first time the fragment is visible to the user with its content set.
 */
public class BaseUiFragment extends Fragment {

    /**
     * A BehaviorSubject replays its latest event to a new subscriber, so a binding made
     * mid-lifecycle still sees the current state.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    protected View mContentView;
    private FrameLayout mContentParent;
    private FrameLayout.LayoutParams mContentViewLp;

    private boolean mIsFirstVisible = true;
    private boolean mIsFragmentVisible;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentParent = new FrameLayout(inflater.getContext());
        // Cleared so that a recreated view does not keep old content; until setContentView runs
        // again, visibility hints are ignored.
        mContentView = null;
        return mContentParent;
    }

    public void setContentView(int layoutId) {
        // Needs onCreateView to have run, since the content parent is created there; the
        // MATCH_PARENT params passed next replace any from the layout.
        View view = LayoutInflater.from(getContext()).inflate(layoutId, mContentParent, false);
        setContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view, FrameLayout.LayoutParams lp) {
        mContentView = view;
        // Stored before wrapContentView because that overridable method reads the params from this
        // field.
        mContentViewLp = lp;
        wrapContentView(mContentParent, view);
        initData();
        initContentView();
    }

    /**
     * Adds the content to the content parent.
     */
    public void wrapContentView(FrameLayout parentLayout, View contentView) {
        // A subclass that overrides this decides where the content goes and can still read the
        // params through getContentViewLp.
        parentLayout.addView(contentView, mContentViewLp);
    }

    protected void initData() {
    }

    protected void initContentView() {
    }

    public View getContentView() {
        return mContentView;
    }

    public FrameLayout getContentParent() {
        return mContentParent;
    }

    public FrameLayout.LayoutParams getContentViewLp() {
        return mContentViewLp;
    }

    public String simpleTag() {
        return getClass().getSimpleName();
    }

    /**
     * @return true if the fragment consumed the back key
     */
    public boolean onBackPressed() {
        return false;
    }

    protected void onFragmentFirstVisible() {
    }

    /**
     * @return true until the fragment has been visible once
     */
    public boolean isFirstVisible() {
        return mIsFirstVisible;
    }

    public boolean isFragmentVisible() {
        return mIsFragmentVisible;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A hint that comes before the content is set is not recorded; onResume reads the hint
        // again later.
        super.setUserVisibleHint(isVisibleToUser);
        if (mContentView != null) {
            onVisibleChanged(isVisibleToUser);
        }
    }

    private void onVisibleChanged(boolean visible) {
        mIsFragmentVisible = visible;
        // The flag is cleared before the hook runs, so the hook is not run again if it causes
        // another visibility change.
        if (visible && mIsFirstVisible) {
            mIsFirstVisible = false;
            onFragmentFirstVisible();
        }
    }

    /**
     * For example, bindUntilEvent(FragmentEvent.DESTROY_VIEW) ends the stream when onDestroyView
     * emits that event.
     */
    public final <T> LifecycleTransformer<T> bindUntilEvent(FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
        // Fragments outside a pager keep the default hint of true, so they count as visible on
        // every resume unless hidden.
        if (mContentView != null && getUserVisibleHint() && !isHidden()) {
            onVisibleChanged(true);
        }
    }

    @Override
    public void onPause() {
        // Pause and later events are emitted before super, while creation events are emitted after
        // it, so bound streams end just before the fragment leaves a state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
