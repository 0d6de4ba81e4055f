/*
 * Hosts the contacts screen. It has a tab bar over a ViewPager holding the recent-contacts and
 * enterprise address-book pages, an optional title bar, a search overlay, and, in select mode, a
 * strip of chosen contacts with a confirm button. The selection lives in a SelectedContacts view
 * model scoped to this fragment, which the child pages share. Its changes return through
 * onChanged, which rebuilds the strip and the button. The starting selection comes from the
 * activity-scoped OriginSelectedContacts and is applied in initContentView. initData must read the
 * arguments and create the view models before initContentView uses them. The outcome goes to
 * onPageFinishClickListener: confirm sends the selection, and back or view destruction without a
 * choice sends a cancel, with mOperator recording which one happened.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.SoftInputHandler;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.contact.CustomLinearLayout;
import com.talletia.truemeet.app.zz_refactor_sample.OriginSelectedContacts;
import com.talletia.truemeet.app.zz_refactor_sample.SelectedContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人主界面包装页面
 */
public class MainContactsTabFragment extends BaseUiFragment implements View.OnClickListener, Observer<List<CommonContact>>,
        CustomLinearLayout.OnDeleteListener {

    // 记录操作类型，默认为0，-1 表示直接退出，1 为响应确认按钮；仅为0时在销毁视图时回调取消
    private int mOperator = 0;
    /**
     * Kept so that views and a search page created later can still pick up the current
     * orientation.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private CustomLinearLayout mLlContactsContainer;
    private Button mBtConfirm;
    private RelativeLayout mRlTitle;
    private RelativeLayout mRlSearch;
    private RelativeLayout mRlSelectedContacts;

    private MainContactListFragment mContactListFragment;
    private MainEnterpriseAddrFragment mEnterpriseAddrFragment;
    private MainSearchContactsFragment mSearchFragment;

    // 多选用
    private SelectedContacts mSelectedContacts;
    /**
     * Created only in select mode. The confirm handler uses it while the search page is open.
     */
    private SoftInputHandler mSoftInputHandler;
    private OriginSelectedContacts mOriginContacts;

    /**
     * The latest list delivered by the selection observer. onDelete indexes into it.
     */
    private List<CommonContact> mSelectedContactList;
    /**
     * The starting selection read from the activity-scoped view model. It is null outside select
     * mode.
     */
    private List<CommonContact> mOriginSelectedList;
    /**
     * A snapshot taken when search opens, restored by onSearchBackClick.
     */
    private List<CommonContact> mBeforeSearchContactList;

    private boolean showTitle;
    private boolean isSelectMode;
    private boolean isFitLandScape;

    public interface onPageFinishClickListener {
        /**
         * 页面结束回调
         *
         * @param isConfirm 是否确认
         * @param list      选择的列表
         */
        void onPageFinishClick(boolean isConfirm, List<CommonContact> list);
    }

    private onPageFinishClickListener onPageFinishClickListener;

    /**
     * 隐藏搜索页
     */
    private void hideSearchFragment() {
        // Acts only when the search page is attached. commitAllowingStateLoss avoids an
        // IllegalStateException when this runs after state has been saved, for example from the
        // posted soft-input callback.
        if (mSearchFragment != null && mSearchFragment.isAdded()) {
            getChildFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
                    .remove(mSearchFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 初始化TabLayout
     */
    private void initTabLayout() {

        // Uses the child fragment manager, so both pages see this fragment as their parent. Their
        // select-mode view model lookup depends on that.
        MainContactsTabFragmentAdapter viewPagerAdapter = new MainContactsTabFragmentAdapter(getChildFragmentManager());

        List<BaseUiFragment> pages = new ArrayList<>();

        mContactListFragment = MainContactListFragment.newInstance(getActivity(), isSelectMode);
        mEnterpriseAddrFragment = MainEnterpriseAddrFragment.newInstance(getActivity(), isSelectMode);

        pages.add(mContactListFragment);
        pages.add(mEnterpriseAddrFragment);

        viewPagerAdapter.setFragments(pages);

        mViewPager.setAdapter(viewPagerAdapter);
        // A limit of 2 covers both pages, so neither page is destroyed when the user switches
        // tabs.
        mViewPager.setOffscreenPageLimit(2);

        // The tab labels come from the adapter's getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
    }

    public static MainContactsTabFragment newInstance(FragmentActivity activity, boolean showTitle, boolean isSelectMode) {
        // Passes false for isFitLandscape, so setScreenOrientation on this instance only records
        // the orientation.
        return newInstance(activity, showTitle, isSelectMode, false);
    }

    public static MainContactsTabFragment newInstance(FragmentActivity activity, boolean showTitle, boolean isSelectMode, boolean isFitLandscape) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("showTitle", showTitle);
        bundle.putBoolean("isSelectMode", isSelectMode);
        bundle.putBoolean("isFitLandscape", isFitLandscape);

        // Created through the activity's fragment factory, with the arguments attached before the
        // fragment is added.
        MainContactsTabFragment fragment = (MainContactsTabFragment) activity.getSupportFragmentManager().getFragmentFactory()
                .instantiate(activity.getClassLoader(), MainContactsTabFragment.class.getName());
        fragment.setArguments(bundle);
        return fragment;
    }

    private void setBottomConfirmButtonEnabled() {
        // An empty or null selection disables the button. For example, three selected contacts
        // give the confirm text followed by "(3/100)". The 100 is only displayed; no limit is
        // enforced here.
        if (CollectionUtil.isEmpty(mSelectedContactList)) {
            mBtConfirm.setEnabled(false);
            mBtConfirm.setFocusable(false);
            mBtConfirm.setClickable(false);
            mBtConfirm.setText(R.string.confirm);
        } else {
            mBtConfirm.setEnabled(true);
            mBtConfirm.setFocusable(true);
            mBtConfirm.setClickable(true);

            String text = getString(R.string.confirm);
            text += "(";
            text += CollectionUtil.size(mSelectedContactList) + "/100";
            text += ")";

            mBtConfirm.setText(text);
        }
    }

    private void setSearchPadding(int orientation) {
        if (mSearchFragment != null) {
            mSearchFragment.setOrientation(orientation);
        }
    }

    private void setViewPagerPadding(int orientation) {
        if (mViewPager == null) {
            return;
        }
        // In landscape a status-bar height of, say, 72 px becomes 72 px of padding on both the
        // left and the right.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mViewPager.setPadding(0, 0, 0, 0);
        } else {
            // In landscape, statusBarHeight is applied on both the left and right. Portrait clears
            // the padding.
            mViewPager.setPadding(statusBarHeight, 0, statusBarHeight, 0);
        }
    }

    /**
     * 显示搜索页
     */
    private void showSearchFragment() {
        // The snapshot lets the search back action undo any selections made inside search.
        mBeforeSearchContactList = mSelectedContacts.getSelectedContacts();

        mSearchFragment = MainSearchContactsFragment.newInstance(getActivity(), isSelectMode);
        mSearchFragment.setOnBackClickListener(this::onSearchBackClick);

        getChildFragmentManager()
                .beginTransaction()
                .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                .add(R.id.flSearchContainer, mSearchFragment)
                .commitAllowingStateLoss();

        // The new search page receives the stored orientation straight away.
        setSearchPadding(mOrientation);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        getContentParent().setOnClickListener(v -> {
            // 只需要消耗点击，无需处理相关逻辑
        });

        mTabLayout = (TabLayout) mContentView.findViewById(R.id.tabLayout);
        mViewPager = (ViewPager) mContentView.findViewById(R.id.vpContacts);
        // Uses the stored orientation even when isFitLandScape is false. It is portrait, so zero
        // padding, unless setScreenOrientation recorded otherwise.
        setViewPagerPadding(mOrientation);

        mRlTitle = (RelativeLayout) mContentView.findViewById(R.id.rlTitle);
        mRlSearch = (RelativeLayout) mContentView.findViewById(R.id.rlSearch);
        mRlSelectedContacts = (RelativeLayout) mContentView.findViewById(R.id.rlSelectedContacts);
        mLlContactsContainer = (CustomLinearLayout) mContentView.findViewById(R.id.llSelectedContainer);
        mBtConfirm = (Button) mContentView.findViewById(R.id.btConfirm);

        mRlSearch.setOnClickListener(this);
        mBtConfirm.setOnClickListener(this);
        mLlContactsContainer.setOnDeleteListener(this);
        mContentView.findViewById(R.id.ivBack).setOnClickListener(this);
        // The title bar is hidden when showTitle is false, and the selected-contacts strip is
        // hidden outside select mode.
        ViewUtil.setGone(mRlTitle, !showTitle);
        ViewUtil.setGone(mRlSelectedContacts, !isSelectMode);

        initTabLayout();

        // 用初始选中的联系人重置选中列表
        if (isSelectMode && mOriginSelectedList != null) {
            // The immutable list is set before resetting to the starting selection.
            mSelectedContacts.setImmutableContactsList(mOriginContacts.getImmutableContactsList());
            mSelectedContacts.resetSelectedContacts(mOriginSelectedList);
        }

        getContentParent().setBackgroundColor(getResources().getColor(R.color.all_bg_color));
    }

    @Override
    protected void initData() {
        super.initData();
        // Without arguments, all three flags stay false.
        if (getArguments() != null) {
            showTitle = getArguments().getBoolean("showTitle");
            isSelectMode = getArguments().getBoolean("isSelectMode");
            isFitLandScape = getArguments().getBoolean("isFitLandscape");
        }

        if (isSelectMode) {
            // Scoped to this fragment. Child pages get the same instance through their parent
            // fragment.
            mSelectedContacts = ViewModelProviders.of(this).get(SelectedContacts.class);
            mSelectedContacts.observeSelectContacts(this, this);
            mSoftInputHandler = new SoftInputHandler(getActivity());
            // Scoped to the activity, so the caller that launches this screen supplies the
            // starting selection there.
            mOriginContacts = ViewModelProviders.of(getActivity()).get(OriginSelectedContacts.class);
            mOriginSelectedList = mOriginContacts.getOriginSelectedContacts();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.aaa_view_frag_contact_tab);
    }

    @Override
    public boolean onBackPressed() {
        // With search open, back closes it and returns false. Unlike onSearchBackClick, it does
        // not restore the pre-search snapshot.
        if (mSearchFragment != null && mSearchFragment.isAdded()) {
            hideSearchFragment();
            return false;
        } else {
            return true;
        }
    }

    @Override
    public void onChanged(List<CommonContact> selectedContacts) {
        // The strip is rebuilt from scratch in list order on every change. A null or empty list
        // leaves it empty and disables confirm.
        mSelectedContactList = selectedContacts;
        mLlContactsContainer.removeChildAllView();
        if (mSelectedContactList != null && mSelectedContactList.size() > 0) {
            for (CommonContact contact : mSelectedContactList) {
                mLlContactsContainer.addChild(contact);
            }
        }
        setBottomConfirmButtonEnabled();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                // Setting -1 stops onDestroyView from sending a second cancel.
                mOperator = -1;
                if (onPageFinishClickListener != null) {
                    onPageFinishClickListener.onPageFinishClick(false, null);
                }
                break;
            case R.id.rlSearch:
                // Search needs mSelectedContacts and mSoftInputHandler, which exist only in select
                // mode.
                if (isSelectMode) {
                    // 显示搜索联系人页面
                    showSearchFragment();
                }
                break;
            case R.id.btConfirm:
                if (mSearchFragment != null && mSearchFragment.isAdded()) {
                    // With search open, confirm hides the keyboard and then closes search. The
                    // selections made in search are kept and the page does not finish.
                    mSoftInputHandler.hideSoftInputPost(mBtConfirm, this::hideSearchFragment);
                } else {
                    // Setting 1 marks the page as confirmed, so onDestroyView sends no cancel.
                    mOperator = 1;
                    // 确认
                    if (onPageFinishClickListener != null) {
                        onPageFinishClickListener.onPageFinishClick(true, mSelectedContacts.getSelectedContacts());
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onDelete(int position) {
        if (CollectionUtil.isNotEmpty(mSelectedContactList)) {
            // position must match the list index. This holds because onChanged adds the strip
            // children in list order. The method returns false when nothing is selected or there
            // is no view model.
            CommonContact commonContact = mSelectedContactList.get(position);
            if (mSelectedContacts != null) {
                return mSelectedContacts.onContactChanged(commonContact);
            }
        }

        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sends a cancel only if neither back nor confirm already reported an outcome.
        if (onPageFinishClickListener != null && mOperator == 0) {
            onPageFinishClickListener.onPageFinishClick(false, null);
        }
    }

    public void onSearchBackClick() {
        // Restores the snapshot taken in showSearchFragment, discarding changes made during
        // search.
        mSelectedContacts.resetSelectedContacts(mBeforeSearchContactList);
        hideSearchFragment();
    }

    public void setOnPageFinishClickListener(onPageFinishClickListener onPageFinishClickListener) {
        this.onPageFinishClickListener = onPageFinishClickListener;
    }

    public void setScreenOrientation(int orientation) {
        mOrientation = orientation;
        // Instances created without isFitLandscape only record the orientation and leave the
        // padding alone.
        if (!isFitLandScape) return;
        setViewPagerPadding(mOrientation);
        setSearchPadding(mOrientation);
    }
}
