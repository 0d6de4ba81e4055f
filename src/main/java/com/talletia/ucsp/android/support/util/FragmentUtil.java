/*
 * Builds a detached copy of a fragment that starts from the original's saved instance state, which
 * the caller can then add again.
 */
package com.talletia.ucsp.android.support.util;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment工具类。
 */
public class FragmentUtil {

    /**
     * 重生Fragment，通过获取Fragment保存的状态，创建一个新实例，但是不添加到Activity。
     * 
     * @param fragmentManager
     *            Fragment的管理类。
     * @param fragment
     *            Fragment实例。
     * @return 新的Fragment实例。
     */
    public static Fragment recreateFragment(FragmentManager fragmentManager, Fragment fragment) {
        try {
            Fragment.SavedState initState = fragmentManager.saveFragmentInstanceState(fragment);

            // Reflection needs a public no-argument constructor; a failure here or while saving
            // the state is wrapped with the class name and id.
            Fragment newFragment = fragment.getClass().newInstance();

            newFragment.setInitialSavedState(initState);

            return newFragment;
        } catch (Exception e) {
            throw new RuntimeException("Cannot reinstantiate frament " + fragment.getClass().getName() + " " + fragment.getId(), e);
        }
    }
}
