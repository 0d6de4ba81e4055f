/*
 * Shows recent contacts from the local database as a collapsible list under one header row, and in
 * select mode forwards contact taps to a shared selection view model. getPageData reads the recent
 * contacts for the current server type and converts them to CommonContact.
 * getListInvalidateContent then stores them and rebuilds mListData as the header string followed,
 * when expanded, by the contacts. Tapping the header toggles mShowRecent and rebuilds the list.
 * Selection changes come back through onChanged into the adapter. mAdapter is created in initData
 * and handed to the list in initContentView, so initData must run first.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.fragment.BaseHttpLvFragment2;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceBeanUtil;
import com.talletia.truemeet.app.zz_refactor_sample.SelectedContacts;
import com.talletia.truemeet.refact.database.DataBaseFactory;
import com.talletia.truemeet.refact.database.RecentContact;
import com.talletia.truemeet.refact.database.RecentContactDataBase;

import java.util.ArrayList;
import java.util.List;

public class MainContactListFragment extends BaseHttpLvFragment2<List<CommonContact>> implements Observer<List<String>>, OnItemClickListener<Object> {
    /**
     * A static field, so it is resolved once, when the class is initialized, from the application
     * context.
     */
    private final static String STR_RECENT = UCSClientApplication.getContext().getResources().getString(R.string.fragment_contacts_recent_contacts);

    // 是否是选择模式，这里没区分是单选还是多选
    private boolean isSelectMode;
    /**
     * The same instance is cleared and refilled on every rebuild instead of being replaced.
     */
    private List<Object> mListData;
    // 最近联系人数据
    private List<CommonContact> mRecentContactList;

    private MainContactListAdapter mAdapter;
    private SelectedContacts mSelectedContactsViewModel;
    private RecentContactDataBase mDataBase;

    // 是否显示最近联系人
    private boolean mShowRecent = true;

    /**
     * Position 0 is always the header. For example, with three recent contacts and showRecent true
     * the list is [header, c1, c2, c3]; with showRecent false it is just [header].
     */
    private void generateListData(boolean showRecent) {
        if (mListData == null) {
            mListData = new ArrayList<>();
        }
        mListData.clear();
        // 第一条
        mListData.add(STR_RECENT);
        if (showRecent && mRecentContactList != null) {
            // 显示最近联系人
            mListData.addAll(mRecentContactList);
        }
    }

    public static MainContactListFragment newInstance(Activity activity, boolean isSelectMode) {
        Bundle args = new Bundle();
        args.putBoolean("isSelectMode", isSelectMode);
        // The flag goes into the arguments and is read back in initData, with false as the
        // default.
        return (MainContactListFragment) Fragment.instantiate(activity, MainContactListFragment.class.getName(), args);
    }

    @Override
    protected List<?> getListInvalidateContent(List<CommonContact> data) {
        // Keeping the loaded list lets header taps rebuild the rows without querying the database
        // again.
        this.mRecentContactList = data;

        generateListData(mShowRecent);
        return mListData;
    }

    @Override
    protected List<CommonContact> getPageData(int pageIndex, int pageSize) {
        // pageIndex and pageSize are ignored, and all matching rows are read at once. A null or
        // empty result yields an empty list, never null.
        List<RecentContact> recentContacts = mDataBase.recentContactDao().getAll(UserAccountManager.getInstance().getServerType());
        List<CommonContact> commonContacts = new ArrayList<>();
        if (CollectionUtil.isNotEmpty(recentContacts)) {
            for (RecentContact recentContact : recentContacts) {
                commonContacts.add(ConferenceBeanUtil.convertRecentToCommonContact(recentContact));
            }
        }
        return commonContacts;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Pull-to-refresh only. Load-more is off because getPageData already returns everything.
        setRefreshEnable(true);
        setLoadMoreEnable(false);
        setAutoLoadMoreEnable(false);
        setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        mDataBase = DataBaseFactory.getRecentContactDataBase();
        if (getArguments() != null) {
            isSelectMode = getArguments().getBoolean("isSelectMode", false);
            if (isSelectMode) {
                // Scoped to the parent fragment. When the parent is MainContactsTabFragment, this
                // is the same SelectedContacts instance the parent gets with
                // ViewModelProviders.of(this).
                mSelectedContactsViewModel = ViewModelProviders.of(getParentFragment()).get(SelectedContacts.class);
                mSelectedContactsViewModel.observeSelectIds(this, this);
            }
        }

        mAdapter = new MainContactListAdapter(isSelectMode);
        mAdapter.setOnItemClickListener(this);
        // Seeds the adapter with the selection that exists now. Later changes arrive through
        // onChanged.
        if (mSelectedContactsViewModel != null) {
            List<String> selectedIds = mSelectedContactsViewModel.getSelectedIds();
            if (selectedIds != null) {
                mAdapter.setSelectedIds(selectedIds);
            }
        }
    }

    @Override
    protected boolean invalidateContent(List<CommonContact> contentData) {
        return super.invalidateContent(contentData);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onChanged(List<String> selectedIds) {
        // A null list is ignored, so the adapter keeps its previous selection.
        if (selectedIds != null) {
            mAdapter.setSelectedIds(selectedIds);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        // launchFrame is called only when the page first becomes visible, not when it is created.
        launchFrame();
    }

    @Override
    public void onItemClick(int position, View view, Object data) {
        int itemViewType = mAdapter.getItemViewType(position);

        if (itemViewType == MainContactListAdapter.TYPE_SECTION) {
            // 显示收缩

            // 无最近联系人列表，直接提示
            if (mRecentContactList == null || mRecentContactList.size() == 0) {
                ToastUtil.show(R.string.fragment_no_contacts_recent_contacts);
                return;
            }

            // For example, an expanded list of [header, c1, c2] collapses to [header] on the first
            // tap and expands again on the next tap.
            mShowRecent = !mShowRecent;
            generateListData(mShowRecent);
            mAdapter.notifyDataSetChanged();

        } else if (itemViewType == MainContactListAdapter.TYPE_CONTACT) {
            if (!(mAdapter.getItem(position) instanceof CommonContact)) {
                return;
            }

            CommonContact listData = (CommonContact) mAdapter.getItem(position);
            // 只执行选择事件
            if (isSelectMode && mSelectedContactsViewModel != null) {
                mSelectedContactsViewModel.onContactChanged(listData);
            }
        } else {
            LogMgr.w("no type matched by position = " + position);
        }
    }
}
