/*
 * Lets the user browse an enterprise address book one department at a time, with a tappable
 * breadcrumb bar above the list. The first load runs when the fragment first becomes visible:
 * getPageData returns the root departments, and invalidateContent takes the first one as the root
 * breadcrumb and current department, then reloads. Each later load shows that department's
 * contacts followed by its sub-departments. Tapping a department row drills down by adding a
 * breadcrumb entry; tapping a breadcrumb entry cuts off everything after it. In select mode,
 * tapped people go to a SelectedContacts view model shared through the parent fragment, and its id
 * updates come back through onChanged to refresh the checkmarks.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.fragment.BaseHttpLvFragment2;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.constants.ServerConstant;
import com.talletia.truemeet.app.zz_refactor_sample.SelectedContacts;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;

import java.util.ArrayList;
import java.util.List;

public class MainEnterpriseAddrFragment extends BaseHttpLvFragment2<List<Object>>
        implements Observer<List<String>>, OnItemClickListener<Object> {


    /**
     * Every breadcrumb label gets this id in getDirView, so findViewById on an entry view returns
     * its name TextView.
     */
    private static final int ID_TV_DIR = android.R.id.text1;
    /**
     * Breadcrumb departments, kept in step with the child views of mLlDirContainer, so index i
     * here is child i there; the click listener depends on this. It stays null until the first
     * invalidateContent.
     */
    private List<Department> mDirList;
    private MainEnterpriseListAdapter mAdapter;
    private EnterpriseAddrModel mDataSource;
    /**
     * The department whose contents getPageData loads; it is compared by reference to ignore taps
     * on the breadcrumb entry already shown.
     */
    private Department mCurrentSelectedDepartment;
    private boolean isSelectMode;
    private SelectedContacts mSelectedContactsViewModel;
    private LinearLayout mLlDirContainer;
    private HorizontalScrollView mScrollView;

    /**
     * For the first entry, adds a root view with no slash. Otherwise it restyles the current last
     * entry (white text, arrow background) to mark it as an ancestor and appends the new entry
     * with a slash. The department is added to mDirList last, so views and list grow together.
     */
    private void addChildToDirContainer(Department department) {
        if (mLlDirContainer.getChildCount() == 0) {
            mLlDirContainer.addView(getDirView(department, true));
        } else {
            TextView tvDir = mLlDirContainer.getChildAt(mLlDirContainer.getChildCount() - 1).findViewById(ID_TV_DIR);
            tvDir.setTextColor(getResources().getColor(R.color.white));
            tvDir.setBackgroundResource(R.drawable.activity_enterprise_arrow_btn_f_shape);
            tvDir.setPadding(DensityUtil.dip2px(10f), 0, DensityUtil.dip2px(10f), 0);
            mLlDirContainer.addView(getDirView(department, false));
            // Scrolls so the newest, rightmost breadcrumb entry is visible.
            mScrollView.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
        }
        mDirList.add(department);
    }

    /**
     * The header is 54dp tall, and the list's top margin is set to the same 54dp so the header
     * does not cover the first rows. This needs getContentParent, so it runs after
     * super.initContentView.
     */
    private void addHeader() {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.aaa_view_frag_enterprise_header, null);
        mScrollView = header.findViewById(R.id.scrollView);
        mLlDirContainer = header.findViewById(R.id.llDirContainer);
        getContentParent().addView(header, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(54f)));
        getContentViewLp().topMargin = DensityUtil.dip2px(54f);
    }

    /**
     * Returns null for a null person; onItemClick then does nothing.
     */
    private CommonContact convertPeopleToContact(PeopleInfo people) {
        if (people == null) return null;
        CommonContact commonContact = new CommonContact();

        ConfigXmlManager configManager = ConfigXmlManager.getInstance(UCSClientApplication.getContext());
        int sipServerType = configManager.getValueByName("sip_server_type", 0);
        commonContact.contactId = EnterpriseItemViewHolder.getCallNumber(people);
        // Uses the nickname only when it is non-empty and the configured server type equals
        // ServerConstant.MMC; otherwise it uses the full name.
        commonContact.contactName = !TextUtils.isEmpty(people.nickName) && sipServerType == ServerConstant.MMC
                ? people.nickName : people.fullName;
        commonContact.uri = people.uri;
        commonContact.dataOrigin = CommonContact.ENTERPRISE_CONTACTS_TYPE;
        String company = "";
        // The company is the part after the first '@': "Sales@Acme" gives "Acme", and "Sales@A@B"
        // gives "A". split drops trailing empty strings, so "Sales@" gives one element and yields
        // "Sales". A value with no '@' leaves the company empty.
        if (people.depart.contains("@")) {
            String[] departInfo = people.depart.split("@");
            if (departInfo.length >= 2) {
                company = departInfo[1];
            } else if (departInfo.length == 1) {
                company = departInfo[0];
            }
        }
        commonContact.company = company;
        // A non-numeric headPortrait leaves contactPhotoUri at its default.
        if (StringUtil.isNumeric(people.headPortrait)) {
            commonContact.contactPhotoUri = Integer.valueOf(people.headPortrait);
        }
        return commonContact;

    }

    /**
     * Each entry is a horizontal layout holding the name label; non-root entries also get a "/"
     * inserted before the label at index 0. The click listener is set on the layout itself, so the
     * listener's indexOfChild finds the entry's position.
     */
    private View getDirView(Department department, boolean root) {
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setGravity(Gravity.CENTER_VERTICAL);
        TextView textView = new TextView(getActivity());
        textView.setTextSize(17f);
        textView.setText(department.getName());
        textView.setTextColor(this.getResources().getColor(R.color.conf_list_info_text_content_color));
        textView.setId(ID_TV_DIR);
        textView.setGravity(Gravity.CENTER);
        textView.setBackgroundResource(R.drawable.activity_enterprise_name_btn_f_shape);
        textView.setPadding(DensityUtil.dip2px(10f), 0, DensityUtil.dip2px(10f), 0);
        textView.setAllCaps(true);

        linearLayout.addView(textView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(30f)));
        if (!root) {
            TextView tvArrow = new TextView(getActivity());
            tvArrow.setText("/");
            tvArrow.setTextSize(17f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.leftMargin = DensityUtil.dip2px(7f);
            layoutParams.rightMargin = DensityUtil.dip2px(7f);
            tvArrow.setLayoutParams(layoutParams);
            linearLayout.addView(tvArrow, 0);
        }
        linearLayout.setOnClickListener(getDirViewClickListener());
        return linearLayout;
    }

    private View.OnClickListener getDirViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The view is the entry layout, so its index in the container is its breadcrumb
                // position. For example, with Root/A/B, tapping A gives index 1; one view and one
                // list item (B) are removed, and A becomes current.
                int index = mLlDirContainer.indexOfChild(view);
                if (index < mDirList.size()) {
                    Department department = mDirList.get(index);
                    // Tapping the entry already shown does nothing and does not reload.
                    if (mCurrentSelectedDepartment != department) {
                        //依次删除后面的组
                        if (index < mLlDirContainer.getChildCount() - 1) {
                            mLlDirContainer.removeViews(index + 1, mLlDirContainer.getChildCount() - 1 - index);
                            mDirList.subList(index + 1, mDirList.size()).clear();
                        }
                        // The tapped entry is now the last one, so it gets back the default
                        // (non-ancestor) style.
                        TextView tvDir = view.findViewById(ID_TV_DIR);
                        tvDir.setTextColor(getResources().getColor(R.color.conf_list_info_text_content_color));
                        tvDir.setBackgroundResource(R.drawable.activity_enterprise_name_btn_f_shape);
                        tvDir.setPadding(DensityUtil.dip2px(10f), 0, DensityUtil.dip2px(10f), 0);
                        mCurrentSelectedDepartment = department;
                        // Clears the old rows before the reload so the previous department's items
                        // do not stay on screen while loading.
                        mAdapter.setData(new ArrayList<>());
                        mAdapter.notifyDataSetChanged();
                        launchFrame();
                    }
                }
            }
        };
    }

    /**
     * @param isSelectMode true为带选择
     */
    public static MainEnterpriseAddrFragment newInstance(Context context, boolean isSelectMode) {
        Bundle args = new Bundle();
        args.putBoolean("isSelectMode", isSelectMode);
        return (MainEnterpriseAddrFragment) instantiate(context, MainEnterpriseAddrFragment.class.getName(), args);
    }

    @Override
    protected List<Object> getPageData(int page, int pageCount) {
        List<Object> mList = new ArrayList<>();
        List<Department> mSubDepartmentList;
        if (mDirList == null || mDirList.size() == 0) {
            //根部门
            mSubDepartmentList = mDataSource.getRootDepartment();
        } else {
            mSubDepartmentList = mDataSource.getChildDepartmentList(mCurrentSelectedDepartment);
            mList.addAll(mDataSource.getChildContactList(mCurrentSelectedDepartment));
        }
        mList.addAll(mSubDepartmentList);
        return mList;
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        addHeader();
        setRefreshEnable(true);
        setLoadMoreEnable(false);
        setAutoLoadMoreEnable(false);

        mAdapter = new MainEnterpriseListAdapter(isSelectMode);
        mAdapter.setOnItemClickListener(this);
        setAdapter(mAdapter);
        if (mSelectedContactsViewModel != null) {
            List<String> selectIds = mSelectedContactsViewModel.getSelectedIds();
            if (selectIds != null) {
                mAdapter.setSelectedContactIds(selectIds);
            }
        }
    }

    @Override
    protected void initData() {
        super.initData();
        mDataSource = new EnterpriseAddrModel();

        if (getArguments() != null) {
            isSelectMode = getArguments().getBoolean("isSelectMode", false);
            if (isSelectMode) {
                // The view model is scoped to the parent fragment, so every fragment that asks the
                // same parent for SelectedContacts gets this same instance. MainMobileAddrFragment
                // does the same, and the two lists share one selection.
                mSelectedContactsViewModel = ViewModelProviders.of(getParentFragment()).get(SelectedContacts.class);
                mSelectedContactsViewModel.observeSelectIds(this, this);
            }
        }
    }

    @Override
    protected boolean invalidateContent(List<Object> data) {
        //显示目录
        if (mDirList == null) {
            mDirList = new ArrayList<>();
        }
        if (mDirList.size() == 0) {
            if (data.get(0) != null && data.get(0) instanceof Department) {
                Department rootDepartment = (Department) data.get(0);
                addChildToDirContainer(rootDepartment);
                mCurrentSelectedDepartment = rootDepartment;
                launchRefresh();
                return true;
            } else {
                return false;
            }
        }

        mAdapter.setData(data);
        mAdapter.notifyDataSetChanged();
        return super.invalidateContent(data);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onChanged(List<String> strings) {
        if (strings != null) {
            mAdapter.setSelectedContactIds(strings);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        launchFrame();
    }

    @Override
    public void onItemClick(int position, View view, Object data) {
        if (data instanceof Department) {
            Department department = (Department) data;
            addChildToDirContainer(department);
            mCurrentSelectedDepartment = department;
            mAdapter.setData(new ArrayList<>());
            mAdapter.notifyDataSetChanged();
            launchFrame();
        } else if (data instanceof PeopleInfo) {
            CommonContact commonContact = convertPeopleToContact((PeopleInfo) data);
            if (commonContact == null) return;
            if (isSelectMode && mSelectedContactsViewModel != null) {
                mSelectedContactsViewModel.onContactChanged(commonContact);
            }
        }
    }


}
