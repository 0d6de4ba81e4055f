/*
 * Base fragment that gives subclasses toast helpers, a Handler that routes messages to their
 * handleUIMessage, and optional caching of the first root view created.
 */
package com.talletia.ucsp.android.support.app;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

/**
 * 基础Fragment类
 *
 */
public abstract class DLFragment extends Fragment {
	protected boolean _autoCachedView = false;
	protected View _cachedRootView = null;

	/**
	 * The Handler is built with the fragment, so it uses the Looper of the thread that constructs
	 * it; its return value comes straight from the subclass's handleUIMessage.
	 */
	private Handler __uiHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			return handleUIMessage(msg);
		}
	});

	/**
	 * 显示长Toast
	 *
	 * @param strToast
	 */
	public void ToastLong(String strToast) {
		// The toast is skipped when the fragment is not attached to an activity.
		if (getActivity() != null) {
			Toast.makeText(getActivity(), strToast, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 显示短Toast
	 *
	 * @param strToast
	 */
	public void ToastShort(String strToast) {
		if (getActivity() != null) {
			Toast.makeText(getActivity(), strToast, Toast.LENGTH_SHORT).show();
		}
	}

	public View getRootView() {
		return _cachedRootView;
	}

	public Handler getUIHandler() {
		return __uiHandler;
	}

	public abstract boolean handleUIMessage(Message msg);

	public boolean isCachedView() {
		return _cachedRootView != null;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// When a subclass sets _autoCachedView, only the first view is kept; later views, such as
		// one from a recreated view hierarchy, leave the cache pointing at the first.
		if (_autoCachedView) {
			if (_cachedRootView == null) {
				_cachedRootView = view;
			} else {
				Log.v("DLFragment", "onViewCreated() - _cachedRootView has been existed.");
			}
		}
	}
}
