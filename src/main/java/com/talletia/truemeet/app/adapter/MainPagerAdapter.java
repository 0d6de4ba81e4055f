/*
 * Supplies a ViewPager with fragments taken from a list given at construction, letting the
 * state-saving pager adapter create and restore them by position.
 */
package com.talletia.truemeet.app.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * Customized ViewPager Adapter.
 */
public class MainPagerAdapter extends FragmentStatePagerAdapter {

    private ArrayList<Fragment> fragmentsList;

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public MainPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        fragmentsList = fragments;
    }

    @Override
    public int getCount() {
        // The single-argument constructor leaves the list null, so the pager then shows no pages.
        return (fragmentsList == null) ? 0 : fragmentsList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentsList.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

}
