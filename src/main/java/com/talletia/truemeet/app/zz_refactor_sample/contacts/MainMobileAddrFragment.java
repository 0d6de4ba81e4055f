/*
 * Shows the phone's local contacts, loaded in one page on first visibility, with an A–Z side bar
 * for jumping to a letter. While loading, getPageData builds a map from each first sort letter to
 * the index where that letter's run begins, and gives it to the adapter. Both the side bar and the
 * section headers use this map. In select mode, taps on a row's contact area go to a
 * SelectedContacts view model shared through the parent fragment, and changes come back through
 * onChanged to refresh the checkboxes.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.fragment.BaseHttpLvFragment2;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.contact.addressbook.SideBar;
import com.talletia.truemeet.app.zz_refactor_sample.SelectedContacts;

import java.util.List;

public class MainMobileAddrFragment extends BaseHttpLvFragment2<List<CommonContact>> implements
        Observer<List<String>>, OnItemClickListener<CommonContact> {

    private boolean isSelectMode;
    private MainMobileAddrListAdapter mAdapter;
    private SelectedContacts mSelectedContactsViewModel;

    /**
     * @param isSelectMode true为带选择
     */
    public static MainMobileAddrFragment newInstance(Context context, boolean isSelectMode) {
        Bundle args = new Bundle();
        args.putBoolean("isSelectMode", isSelectMode);
        return (MainMobileAddrFragment) instantiate(context, MainMobileAddrFragment.class.getName(), args);
    }

    /**
     * Adds a 30dp side bar along the end edge and an 80dp letter popup in the centre, which starts
     * invisible and is handed to the side bar.
     */
    private void initSlideBar(){
        SideBar sideBar = new SideBar(getContext());
        FrameLayout.LayoutParams sideBarLayoutParams = new FrameLayout.LayoutParams( DensityUtil.dip2px(30f),  FrameLayout.LayoutParams.MATCH_PARENT);
        sideBarLayoutParams.gravity = Gravity.END;
        getContentParent().addView(sideBar, sideBarLayoutParams);

        TextView tvDialog = new TextView(getContext());
        tvDialog.setTextColor(getResources().getColor(R.color.white));
        tvDialog.setTextSize(30f);
        tvDialog.setBackgroundResource(R.drawable.activity_addrbook_sidebar_selected_bg);
        tvDialog.setGravity(Gravity.CENTER);
        tvDialog.setVisibility(View.INVISIBLE);
        FrameLayout.LayoutParams tvDialogLayoutParams = new FrameLayout.LayoutParams( DensityUtil.dip2px(80f),  DensityUtil.dip2px(80f));
        tvDialogLayoutParams.gravity = Gravity.CENTER;
        getContentParent().addView(tvDialog, tvDialogLayoutParams);
        sideBar.setTextView(tvDialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                int position;
                if (mAdapter.getSectionPositionMap() != null) {
                    // Looks up the touched letter's first character in the section map, with -1 as
                    // the default; without a map it scans the adapter. A result of -1 means no
                    // contact starts with that letter, and the list does not move.
                    position = mAdapter.getSectionPositionMap().get(s.charAt(0), -1);
                } else {
                    position = mAdapter.getPositionForSection(s.charAt(0));
                }

                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });
    }

    @Override
    protected List<CommonContact> getPageData(int page, int pageCount) {
        DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).init(UCSClientApplication.getContext());
        List<CommonContact> mLocalContactList = DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
        if (CollectionUtil.isNotEmpty(mLocalContactList)) {
            SparseIntArray sparseIntArray = new SparseIntArray();
            // Starts negative, so no char can equal it and the first contact always opens a
            // section.
            int section = -1080;
            for (int i = 0; i < CollectionUtil.size(mLocalContactList); i++) {
                // For sortLetters A, A, B, D, the map becomes {A:0, B:2, D:3}. Only the first
                // index of each consecutive run is kept.
                if (mLocalContactList.get(i).sortLetters.charAt(0) != section) {
                    sparseIntArray.put(mLocalContactList.get(i).sortLetters.charAt(0), i);
                    section = mLocalContactList.get(i).sortLetters.charAt(0);
                }
            }
            if (mAdapter != null) {
                mAdapter.setSectionPositionMap(sparseIntArray);
            }
        }

        return mLocalContactList;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        setRefreshEnable(false);
        setLoadMoreEnable(false);
        setAutoLoadMoreEnable(false);

        initSlideBar();

        setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        if (getArguments() != null) {
            isSelectMode = getArguments().getBoolean("isSelectMode", false);
            if (isSelectMode) {
                // The view model is scoped to the parent fragment, so the enterprise list under
                // the same parent shares this selection.
                mSelectedContactsViewModel = ViewModelProviders.of(getParentFragment()).get(SelectedContacts.class);
                mSelectedContactsViewModel.observeSelectIds(this, this);
            }
        }
        mAdapter = new MainMobileAddrListAdapter(isSelectMode);
        mAdapter.setOnItemClickListener(this);
        if (mSelectedContactsViewModel != null) {
            List<String> selectIds = mSelectedContactsViewModel.getSelectedIds();
            if (selectIds != null) {
                mAdapter.setSelectedContactIds(selectIds);
            }
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onChanged(List<String> strings) {
        mAdapter.setSelectedContactIds(strings);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        launchFrame();
    }

    @Override
    public void onItemClick(int position, View view, CommonContact data) {
        if (view.getId() == R.id.rlContact) {
            if (isSelectMode && mSelectedContactsViewModel != null) {
                mSelectedContactsViewModel.onContactChanged(data);
            }
        }
    }
}
