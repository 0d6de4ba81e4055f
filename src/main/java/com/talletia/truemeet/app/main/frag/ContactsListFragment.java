/*
 * Shows one flat list of contacts split into two collapsible sections, favorites and recent, each
 * led by a header string. invalidate(DataSource) copies both lists, rebuilds the mixed list
 * through generateListData and hands it to the adapter. loadData starts a ContactsListDataTask,
 * passing it this fragment, on resume and whenever the page becomes visible. Clicking a header
 * expands or collapses its section; clicking a contact either reports it to an outside listener in
 * checkbox mode or opens the detail screen. initData creates mAdapter in onActivityCreated, so
 * invalidate depends on it having run first.
 */
package com.talletia.truemeet.app.main.frag;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.adapter.contacts.ContactsListAdapter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.contact.frag.DetailedDataActivity;
import com.talletia.truemeet.app.util.CustomToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives selection changes from outside, so checkbox marks can be refreshed while the list
 * is showing.
 */
public class ContactsListFragment extends Fragment implements AdapterView.OnItemClickListener,
        OnSelectedContactsChangedListener {
    /**
     * 本类标签
     */
    private static final String TAG = "ContactsListFragment";

    /**
     * 常量标签.是否显示校验框
     */
    private static final String KEY_BOOLEAN_SHOW_CHECK_BOX = "showCheckbox";

    /**
     * 固定字符串
     */
    private static final String STR_MY_FAVORITE = UCSClientApplication
            .getContext().getResources()
            .getString(R.string.fragment_contacts_my_collect);

    /**
     * 固定字符串
     */
    private static final String STR_RECENT = UCSClientApplication
            .getContext().getResources()
            .getString(R.string.fragment_contacts_recent_contacts);


    /**
     * 是否显示校验框
     */
    private boolean mIsShowCheckbox;

    /**
     * 联系人列表视图
     */
    private ListView mListView;

    /**
     * 联系人列表适配器
     */
    private ContactsListAdapter mAdapter;

    /**
     * 联系人列表数据
     */
    private List<Object> mListData;

    /**
     * 收藏联系人列表数据
     */
    private List<CommonContact> mFavoriteContactList;

    /**
     * 最近联系人列表数据
     */
    private List<CommonContact> mRecentContactList;

    /**
     * 是否显示我的收藏
     */
    private boolean mShowFavorite = true;

    /**
     * 是否显示最近联系人
     */
    private boolean mShowRecent = true;

    /**
     * 外部联系人选择监听器
     */
    private OnContactSelectListener mContactorSelectListener;

    /**
     * 已经选中的联系人
     */
    private ArrayList<String> mSelectedContactIds;

    /**
     * 数据显示提供器
     */
    private ContactsListDataTask mGetDataTask;


    /**
     * Set to the latest instance in initData. onDestroy clears it only if it still points to the
     * instance being destroyed, so destroying an older fragment does not wipe a newer one's
     * reference.
     */
    public static ContactsListFragment mContactsListFragment;

    /**
     * Constructor.
     */
    public ContactsListFragment() {
    }
    /**
     * new Params.
     *
     * @param context     上下文
     * @param isShowCheck 是否显示校验框
     * @return 联系人列表
     */
    public static ContactsListFragment newInstance(final Context context, final boolean isShowCheck) {
        //参数列表
        Bundle bArgs = new Bundle();
        // Kept in the arguments Bundle instead of a field, so the flag is still there when the
        // framework rebuilds the fragment through the empty constructor.
        bArgs.putBoolean(KEY_BOOLEAN_SHOW_CHECK_BOX, isShowCheck);
        return (ContactsListFragment) Fragment.instantiate(context,
                ContactsListFragment.class.getName(), bArgs);
    }

    /**
     * 生成用于显示联系人列表的数据.生成数据之前请update, favoriteContactList,
     * recentContactList,调用本方法之前请确保以上成员已被成功赋值
     *
     * @param showFavorite 展开收藏
     * @param showRecent   展开最近
     */
    private void generateListData(final boolean showFavorite, final boolean showRecent) {
        // The list object is reused and cleared rather than replaced; onItemClick regenerates it
        // and only calls notifyDataSetChanged, without setData.
        if (mListData == null) {
            mListData = new ArrayList<Object>();
        }

        mListData.clear();

        // Both headers are always added, even when a section is collapsed or its list is null.
        // With 2 favorites and 3 recent, both open, the list is [favorites header, f1, f2, recent
        // header, r1, r2, r3]; with favorites collapsed it is [favorites header, recent header,
        // r1, r2, r3]. The favorites header therefore always sits at position 0, which onItemClick
        // relies on.
        mListData.add(STR_MY_FAVORITE);

        if (showFavorite && mFavoriteContactList != null) {
            mListData.addAll(mFavoriteContactList);
        }

        mListData.add(STR_RECENT);

        if (showRecent && mRecentContactList != null) {
            mListData.addAll(mRecentContactList);
        }
    }

    /**
     * 创建无分割线、无高亮的列表视图.
     *
     * @param context 上下文
     * @param id      视图ID
     * @return 列表视图
     */
    private ListView getCleanListView(final Context context, final int id) {
        ListView listView = new ListView(context);
        listView.setId(id);
        // Height 0 and a null divider together remove the lines between rows.
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);

        //点击时无高亮状态
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        //没有缓存
        listView.setScrollingCacheEnabled(false);
        return listView;
    }

    /**
     * 初始化数据.
     */
    private void initData() {
        //获取传入参数列表
        if (getArguments() != null) {
            //如果没有KEY则显示为false
            mIsShowCheckbox = getArguments().getBoolean(KEY_BOOLEAN_SHOW_CHECK_BOX, false);
        }

        // The adapter exists only from here on; invalidate uses it without a null check.
        mAdapter = new ContactsListAdapter(mIsShowCheckbox);

        // Publishes this instance through the static field.
        mContactsListFragment = this;
    }

    private void initView() {
        // Ids given through setSelectedContactIds before the view existed are applied here.
        if (mSelectedContactIds != null) {
            mAdapter.setSelectedContactIds(mSelectedContactIds);
        }
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(this);
    }
    /**
     * 联系人列表数据提供器
     * invalidate数据提供器，依赖该类
     */
    public static class DataSource {

        /**
         * 收藏联系人列表
         */
        private List<CommonContact> favoriteContactList;

        /**
         * 最近联系人列表
         */
        private List<CommonContact> recentContactList;


        public DataSource() {
        }

        public List<CommonContact> getFavoriteContactList() {
            return favoriteContactList;
        }

        public List<CommonContact> getRecentContactList() {
            return recentContactList;
        }

        public void setFavoriteContactList(List<CommonContact> favoriteContactList) {
            this.favoriteContactList = favoriteContactList;
        }

        public void setRecentContactList(List<CommonContact> recentContactList) {
            this.recentContactList = recentContactList;
        }

    }

    /**
     * 更新DATA，从调用者传入数据刷新界面
     *
     * @param source 联系人列表数据提供器
     */
    public void invalidate(final DataSource source) {
        // source must not be null, but either list in it may be null; generateListData then shows
        // only the header for that section. The current expand flags are kept.
        mFavoriteContactList = source.getFavoriteContactList();
        mRecentContactList = source.getRecentContactList();
        generateListData(mShowFavorite, mShowRecent);
        mAdapter.setData(mListData);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 加载联系人列表数据
     */
    public void loadData() {
        // A load still pending or running is cancelled before the next one starts, so only the
        // newest task is left uncancelled.
        if (null != mGetDataTask && mGetDataTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetDataTask.cancel(true);
        }
        mGetDataTask = new ContactsListDataTask(this);
        mGetDataTask.execute();
    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initView();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        // The ListView is built in code rather than inflated, using the container's context.
        mListView = getCleanListView(container.getContext(), R.id.fragment_contacts_tab_my_collect_list);
        return mListView;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int pos,
                            final long id) {
        // View type 0 is a header and type 1 a contact. Since only two headers exist and favorites
        // is always at position 0, any header at another position is the recent header.
        if (0 == mAdapter.getItemViewType(pos)) {
            // 点击大标题的时候的响应，主要是展开与收折
            if (pos == 0) {
                //判断集合是不是空的
                if (mFavoriteContactList == null || mFavoriteContactList.size() == 0) {
                    // An empty or null section is not toggled: a toast is shown and the method
                    // returns before the list is rebuilt.
                    CustomToast.makeText(getActivity(),
                            R.string.fragment_no_contacts_recent_contacts,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                mShowFavorite = !mShowFavorite;
                //判断是否显示. 翻转
            } else {
                if (mRecentContactList == null || mRecentContactList.size() == 0) {
                    CustomToast.makeText(getActivity(),
                            R.string.fragment_no_contacts_recent_contacts,
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                //判断是否显示. 翻转
                mShowRecent = !mShowRecent;
            }
            // Example: with favorites open, clicking position 0 sets mShowFavorite to false, and
            // the rebuilt list keeps the favorites header followed directly by the recent header.
            generateListData(mShowFavorite, mShowRecent);
            mAdapter.notifyDataSetChanged();
        } else if (1 == mAdapter.getItemViewType(pos)) {
            // Guards the cast below in case a type-1 row holds something other than a contact.
            if (!(mAdapter.getItem(pos) instanceof CommonContact)) {
                return;
            }

            CommonContact curContact = (CommonContact) mAdapter.getItem(pos);
            // In checkbox mode the click is only forwarded, and nothing happens if no listener is
            // set. Otherwise the detail screen gets the contact under "CommonContact" and
            // "isFromCollect" set to true.
            if (mIsShowCheckbox) {
                // 通知外部联系人选择监听器
                if (null != mContactorSelectListener) {
                    mContactorSelectListener.onContactSelectChanged(curContact);
                }
            } else {
                //不显示校验框
                // 进入详情
                Bundle bundle = new Bundle();
                bundle.putParcelable("CommonContact", curContact);
                bundle.putBoolean("isFromCollect", true);
                Intent intent = new Intent(getActivity(),
                        DetailedDataActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is reloaded on every resume, not only the first time.
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mContactsListFragment == this) {
            mContactsListFragment = null;
        }
    }

    /**
     * super is not called and nothing is written. After recreation, state comes only from the
     * arguments and a fresh loadData.
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // 不保存状态
    }

    @Override
    public void onSelectedContactsChanged(final List<String> selectedContactIds) {
        // The argument must be an ArrayList or null; any other List type throws
        // ClassCastException. The adapter is updated only once initData has created it.
        mSelectedContactIds = (ArrayList<String>) selectedContactIds;
        if (null != mAdapter) {
            mAdapter.setSelectedContactIds(selectedContactIds);
            mAdapter.notifyDataSetChanged();
        }
    }

    public void setOnContactorSelectListener(OnContactSelectListener listener) {
        mContactorSelectListener = listener;
    }

    /**
     * 设置已选中的联系人
     *
     * @param ids 联系人id
     */
    public void setSelectedContactIds(final List<String> ids) {
        // Same cast rule as above. The ids are only stored here; they reach the adapter in
        // initView, or later through onSelectedContactsChanged.
        mSelectedContactIds = (ArrayList<String>) ids;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible also triggers a load. If it comes close to onResume, the second
        // loadData cancels the first task if it has not finished.
        if (isVisibleToUser) {
            loadData();
        }
    }
}
