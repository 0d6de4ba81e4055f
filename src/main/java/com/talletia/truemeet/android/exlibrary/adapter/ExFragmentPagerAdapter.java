/*
 * Shows a replaceable list of fragments as pages. setFragments copies the given list and notifies
 * the pager; getItemId and getItemPosition then let the pager tell fragments it keeps from ones
 * that were removed.
 */
package com.talletia.truemeet.android.exlibrary.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager adapter over a given list of fragments; the pages get setUserVisibleHint calls as they
 * become current.
 */
public class ExFragmentPagerAdapter<F extends Fragment> extends FragmentPagerAdapter {

    private final List<F> mFragments = new ArrayList<>();

    @SuppressWarnings("deprecation")
    public ExFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setFragments(List<F> fragments) {
        mFragments.clear();
        if (fragments != null) {
            mFragments.addAll(fragments);
        }
        notifyDataSetChanged();
    }

    @Override
    public F getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public long getItemId(int position) {
        // The id follows the fragment object, not its index, so a fragment that moves to another
        // position keeps its id.
        return System.identityHashCode(mFragments.get(position));
    }

    @Override
    public int getItemPosition(Object object) {
        // A fragment no longer in the list reports POSITION_NONE, so the pager removes its page;
        // one still present reports its current index.
        int index = mFragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
}
