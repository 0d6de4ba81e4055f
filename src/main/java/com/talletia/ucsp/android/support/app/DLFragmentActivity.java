/*
 * Base activity that keeps a string-keyed registry of fragments beside a separately set main
 * fragment, and can log the support FragmentManager's back stack. The registry only holds
 * references: adding or removing entries never calls the FragmentManager.
 */
package com.talletia.ucsp.android.support.app;

import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.HashMap;
import java.util.Map;

public abstract class DLFragmentActivity extends FragmentActivity implements FragmentManager.OnBackStackChangedListener {
	private Fragment __mainFragment = null;
	private final Map<String, Fragment> __fragmentsMap = new HashMap<String, Fragment>();

	public boolean addFragment(String key, Fragment fragment) {
		// Presence is judged by a non-null lookup, so after addFragment("a", null) a later
		// addFragment("a", f) succeeds and replaces the null entry.
		if (isExistedFragment(key)) {
			// 已存在相同键值的Fragment
			return false;
		}

		__fragmentsMap.put(key, fragment);
		return true;
	}

	public Fragment getFragment(String key) {
		return __fragmentsMap.get(key);
	}

	public Fragment getMainFragment() {
		return __mainFragment;
	}

	/**
	 * 判断是否存在指定键值的Fragment
	 *
	 * @param key
	 * @return
	 */
	public boolean isExistedFragment(String key) {
		return getFragment(key) != null;
	}

	@Override
	public void onBackStackChanged() {
	}

	public void printBackstack() {
		String LOG_TAG = "DLFragmentActivity";

		String strLog = "";
		int count = getSupportFragmentManager().getBackStackEntryCount();
		// Each entry becomes one line such as "Backstack At 0: ID: 3, Name: detail", and the whole
		// dump goes out as one info message, empty when the back stack is empty.
		for (int i = 0; i < count; i++) {
			FragmentManager.BackStackEntry entry = getSupportFragmentManager().getBackStackEntryAt(i);
			String entryLog = "Backstack At " + i + ":";
			entryLog += " ID: " + entry.getId();

			// Name is optional, so may be null
			String name = entry.getName();
			if (name != null) {
				entryLog += ", Name: " + name;
			}

			strLog += entryLog + "\n";
		}

		Log.i(LOG_TAG, strLog);
	}

	public boolean removeFragment(String key) {
		// Returns false both for an unknown key and for a key mapped to null, though in the second
		// case the entry is still removed.
		return __fragmentsMap.remove(key) != null;
	}

	public void setMainFragment(Fragment mainFragment) {
		this.__mainFragment = mainFragment;
	}

	public void showFragment(String tag, int recourdId) {
		getFragment(tag);
	}
}
