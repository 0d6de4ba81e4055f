/*
 * Shows the top level of the enterprise address book as one list, with people first and
 * departments after them, and lets the user search it, open a person's details, pick people as
 * participants or open a department. Requests go through the EnterpriseAddrBookManagerCenter
 * singleton under this fragment's TAG, and results come back as messages to mHandler. The handler
 * copies them into mDepartAndPeopleList, which the adapter shows, and, for top-level loads, into
 * mTmpDepartAndPeopleList, the unfiltered data that searches run over. onActivityCreated registers
 * the handler before initData sends the first request, and onDestroyView unregisters it. The host
 * activity supplies the breadcrumb labels, server type, checkbox mode and selection callbacks.
 */
package com.talletia.truemeet.app.main.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.data.EnterpriseAddrBookManagerCenter;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.ConfMemberActivity;
import com.talletia.truemeet.app.conf.OrderConfActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.contact.frag.DetailedDataActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.DepartAndPeople;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.List;

/**
 *
 * Class Name: EnterpriseAddrbookFrag
 * Description: 企业通讯录顶级部门与人员列表,支持搜索
 *
 */
public class EnterpriseAddrbookFrag extends Fragment implements EnterpriseAddrBookActivity.IEnterpriseAddrBookMsgNotify
{
    /**
     * Used both as the log prefix and as the key under which mHandler is registered with the
     * manager and named as the receiver of search results, so a change here changes which handler
     * gets the data.
     */
    public static String TAG = "EnterpriseAddrbookFrag";

    private ListView mListview = null;

    /**
     * Host activity, read throughout for the breadcrumb list (getStrs), the server type, the
     * checkbox mode and the selection and confirm-button callbacks; onCreate guards it against
     * null, but the other methods use it directly.
     */
    private EnterpriseAddrBookActivity mActivity;

    private TopFragAdapter mAdapter = null;

    /**
     * One department fragment is created in initObject and reused for every department click; only
     * its arguments change between clicks.
     */
    private EnterpriseAddrbookComFragment mCommonFragment = null;

    /**
     * The rows the list shows, with all people first and then all departments; the handler changes
     * this object in place and then only notifies the adapter.
     */
    private DepartAndPeople mDepartAndPeopleList = new DepartAndPeople();

    /**
     * Holds the last unfiltered top-level result; filter results never touch it, so each new
     * search runs over the full top-level data rather than over the previous search's matches.
     */
    private DepartAndPeople mTmpDepartAndPeopleList = new DepartAndPeople();

    private String mSipServerAddr;
    private String mAccount;

    private String filterForContactId(String contactIdStr)
    {
        if (TextUtils.isEmpty(contactIdStr))
        {
            return contactIdStr;
        }

        try
        {
            if (contactIdStr.contains("sip:"))
            {
                int index = contactIdStr.contains("sip:") == true ? 4 : 0;
                contactIdStr = contactIdStr.substring(index, contactIdStr.length());
            }
            if (contactIdStr.contains("@"))
            {
                int index = contactIdStr.indexOf("@");
                contactIdStr = contactIdStr.substring(0, index);
            }
        }
        catch (Exception e)
        {
            // Any exception is only logged, and the value as trimmed up to that point is returned.
            Log.e(TAG, e.getMessage());
        }

        return contactIdStr;
    }


    /**
     * Key: 1000-清空
     * 1001-刷新
     * 1002-根一级查询
     * 1004-搜索
     */
    private Handler mHandler = new Handler()
    {

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                // Empties the shown lists but leaves mTmpDepartAndPeopleList and does not refresh
                // the view; a later refresh message redraws the list.
                case EnterpriseAddrBookManagerCenter.MESSSAGE_CLEAR_DATA:
                    mDepartAndPeopleList.plist.clear();
                    mDepartAndPeopleList.departmentList.clear();
                    break;

                case EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI:
                    mAdapter.notifyDataSetChanged();
                    break;

                // Result of a top-level load. The unfiltered copy is rebuilt from scratch, but the
                // shown lists are only appended to, so clearing them before a new load is left to
                // the clear message.
                case EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_TOP_REGION_DATA:

                    DepartAndPeople departAndPeople = (DepartAndPeople)msg.obj;
                    mTmpDepartAndPeopleList.departmentList.clear();
                    mTmpDepartAndPeopleList.plist.clear();
                    // A null result empties both the shown and the unfiltered data, so the list
                    // goes blank.
                    if (departAndPeople == null)
                    {
                        if (mDepartAndPeopleList.plist != null)
                        {
                            mDepartAndPeopleList.plist.clear();
                        }
                        if (mDepartAndPeopleList.departmentList != null)
                        {
                            mDepartAndPeopleList.departmentList.clear();
                        }
                        if (mTmpDepartAndPeopleList.plist != null)
                        {
                            mTmpDepartAndPeopleList.plist.clear();
                        }
                        if (mTmpDepartAndPeopleList.departmentList != null)
                        {
                            mTmpDepartAndPeopleList.departmentList.clear();
                        }
                    }
                    else
                    {
                        // People are appended to both the shown and the unfiltered lists. If the
                        // result has no people list, both people lists are emptied instead, while
                        // the departments are still handled below.
                        if ((departAndPeople.plist != null) && (null != mDepartAndPeopleList.plist))
                        {
                            mDepartAndPeopleList.plist.addAll(departAndPeople.plist);
                            mTmpDepartAndPeopleList.plist.addAll(departAndPeople.plist);
                        }
                        else
                        {
                            if (mDepartAndPeopleList.plist != null)
                            {
                                mDepartAndPeopleList.plist.clear();
                            }
                            if (mTmpDepartAndPeopleList.plist != null)
                            {
                                mTmpDepartAndPeopleList.plist.clear();
                            }
                        }
                        if ((departAndPeople.departmentList != null) && (null != mDepartAndPeopleList.departmentList))
                        {
                            mDepartAndPeopleList.departmentList.addAll(departAndPeople.departmentList);
                            mTmpDepartAndPeopleList.departmentList.addAll(departAndPeople.departmentList);
                        }
                        else
                        {
                            if (mDepartAndPeopleList.departmentList != null)
                            {
                                mDepartAndPeopleList.departmentList.clear();
                            }
                            if (mTmpDepartAndPeopleList.departmentList != null)
                            {
                                mTmpDepartAndPeopleList.departmentList.clear();
                            }
                        }
                    }
                    // Sends the redraw as a separate message instead of calling the adapter
                    // directly, so it runs after any messages already queued on this handler.
                    mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
                    break;

                //搜索触发
                case EnterpriseAddrBookManagerCenter.MESSSAGE_FILTER_DATA:

                    DepartAndPeople departAndPeople2 = (DepartAndPeople)msg.obj;
                    if (departAndPeople2 == null)
                    {
                        if (mDepartAndPeopleList.plist != null)
                        {
                            mDepartAndPeopleList.plist.clear();
                        }
                        if (mDepartAndPeopleList.departmentList != null)
                        {
                            mDepartAndPeopleList.departmentList.clear();
                        }
                    }
                    else
                    {
                        if ((departAndPeople2.plist != null) && (null != mDepartAndPeopleList.plist))
                        {
                            mDepartAndPeopleList.plist.addAll(departAndPeople2.plist);
                        }
                        else
                        {
                            if (mDepartAndPeopleList.plist != null)
                            {
                                mDepartAndPeopleList.plist.clear();
                            }
                        }
                        if (departAndPeople2.departmentList != null)
                        {
                            mDepartAndPeopleList.departmentList.addAll(departAndPeople2.departmentList);
                        }
                        else
                        {
                            if (mDepartAndPeopleList.departmentList != null)
                            {
                                mDepartAndPeopleList.departmentList.clear();
                            }
                        }
                    }
                    // Redraws the list with the matches, following the same refresh path as a
                    // top-level load.
                    mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
                    break;

                default:
                    break;
            }

        }
    };

    /**
     * Description: 搜索框
     * param search
     *
     * @see EnterpriseAddrBookActivity.IEnterpriseAddrBookMsgNotify#searchEditViewNotify(java.lang.String)
     */
    @Override
    public void searchEditViewNotify(String search)
    {
        // Called by the host activity whenever the search text changes.
        LoggerNative.info(TAG + " search msg = " + search);
        // Any non-empty text starts a search over the unfiltered copy, and the manager posts the
        // matches back to this TAG as a filter message. Empty text instead reloads the top level
        // exactly as initData does, which puts back the full list.
        if (!TextUtils.isEmpty(search))
        {//执行搜索
            EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_FILTER_DATA, TAG, mTmpDepartAndPeopleList, search);
        }
        else
        {
            // Server type 2 is queried with the user's own account as a SIP URI. Any other type
            // uses the fixed "admin" query with literal parameters. Both address the SIP server
            // host joined with the conference-control port.
            if (mActivity.getServerType() == 2)
            {
                // The reply is posted to TAG as the top-level message, so the handler also
                // rebuilds the unfiltered copy with it.
                EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_TOP_REGION_DATA,
                        TAG,
                        mSipServerAddr + ":" + ServerInfoNative.getConfCtrPort(),
                        "sip:" + mAccount);
            }
            else
            {

                EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_TOP_REGION_DATA,
                        TAG,
                        mSipServerAddr + ":" + ServerInfoNative.getConfCtrPort(),
                        "admin",
                        true,
                        100,
                        4,
                        1,
                        1,
                        "",
                        "",
                        "");
            }
        }
    }

    /**
     * Description: 一级查询
     */
    private void initData()
    {
        //查询根数据
        if (mActivity.getServerType() == 2)
        {
            // Same two request forms as the empty-search branch of searchEditViewNotify;
            // mSipServerAddr and mAccount come from onCreate, so this has to run after it.
            EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_TOP_REGION_DATA,
                    TAG,
                    mSipServerAddr + ":" + ServerInfoNative.getConfCtrPort(),
                    "sip:" + mAccount);
        }
        else
        {
            EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_TOP_REGION_DATA,
                    TAG,
                    mSipServerAddr + ":" + ServerInfoNative.getConfCtrPort(),
                    "admin",
                    true,
                    100,
                    4,
                    1,
                    1,
                    "",
                    "",
                    "");
        }

    }

    /**
     * 初始化监听事件
     */
    private void initListener()
    {
        // Registers this fragment to receive the host activity's search and delete callbacks;
        // onDestroyView removes it again.
        mActivity.setEnterpriseAddrBookMsgNotify(this);
        mListview.setOnItemClickListener(new ListView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Positions map onto the combined list: positions below the number of people are
                // people, and the rest index into the departments. With 3 people and 2
                // departments, position 2 is the third person and position 4 is department 4 - 3 =
                // 1, the second one.
                Log.i(TAG, "setOnItemClickListener position= " + position);
                int peopleCount = mDepartAndPeopleList.plist.size();
                if (peopleCount > 0 && peopleCount - 1 >= position)
                {
                    PeopleInfo peopleInfo = mDepartAndPeopleList.plist.get(position);
                    // While a call is in progress or the activity shows checkboxes, a tap selects
                    // the person as a participant. Otherwise it opens the person's details.
                    if (MainService.getServiceInstance().getCallingState() || mActivity.getbShowCheckBox())
                    {//选择与会者时添加联系人,否则查看详细数据
                        String callNumber = peopleInfo.uri;
                        String account = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName("truemeet_acount", "");
                        // The stored account and the person's URI are both reduced to their user
                        // part, so "sip:1001@host" and "1001" compare as equal.
                        account = filterForContactId(account);
                        callNumber = filterForContactId(callNumber);
                        // The check against the user's own account applies only while logged in;
                        // the local-IP check below applies in every case.
                        if (MainService.getServiceInstance().getLoginStatus() && account.equals(callNumber))
                        {//如果是自己号码,则不能添加
                            CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            // Also blocks a contact whose user part is this device's own IP
                            // address, which covers entries addressed by IP instead of by account.
                            if (callNumber.equals(NetWorkManager.getInstance().getLocalHostIp()))
                            {
                                CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            CommonContact tempContact = new CommonContact();
                            tempContact.contactId = callNumber;
                            tempContact.contactName = peopleInfo.nickName;
                            // Origin 2 marks the contact as coming from the enterprise address
                            // book; the detail path below sets the same value.
                            tempContact.dataOrigin = 2;
                            tempContact.checked = true;
                            tempContact.uri = peopleInfo.uri;
                            tempContact.dataOrigin = 2;
                            String company = "";
                            // The company is taken from the text after "@" in the department
                            // string: "Sales@Acme" gives "Acme" and "@Acme" gives "Acme". Java's
                            // split drops trailing empty parts, so "Sales@" gives the single part
                            // "Sales", and "@" alone gives no parts, which leaves the company
                            // empty.
                            if (peopleInfo.depart.contains("@"))
                            {
                                String str[] = peopleInfo.depart.split("@");
                                if (str.length >= 2)
                                {
                                    company = str[1];//公司
                                }
                                else if (str.length == 1)
                                {
                                    company = str[0];
                                }
                            }

                            tempContact.company = company;
                            // Passes the built contact to the host activity, which handles it as a
                            // selection change.
                            mActivity.onContactSelectChanged(tempContact);
                        }

                    }
                    else
                    {
                        String callNumber = peopleInfo.uri;
                        String account = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName("truemeet_acount", "");
                        // The same stripping as filterForContactId, written out inline, with a log
                        // line for each value.
                        if (!StringUtil.isEmpty(account))
                        {
                            Log.i(TAG, "[EnterpriseAddrbookFrag]  account " + account);
                            if (account.contains("sip:"))
                            {
                                int index = account.contains("sip:") == true ? 4 : 0;
                                account = account.substring(index, account.length());
                            }
                            if (account.contains("@"))
                            {
                                int index = account.indexOf("@");
                                account = account.substring(0, index);
                            }
                        }
                        if (!StringUtil.isEmpty(callNumber))
                        {
                            Log.i(TAG, "[EnterpriseAddrbookFrag]  callNumber " + callNumber);
                            if (callNumber.contains("sip:"))
                            {
                                int index = callNumber.contains("sip:") == true ? 4 : 0;
                                callNumber = callNumber.substring(index, callNumber.length());
                            }
                            if (callNumber.contains("@"))
                            {
                                int index = callNumber.indexOf("@");
                                callNumber = callNumber.substring(0, index);
                            }
                        }
                        else
                        {
                            // An empty URI only shows a toast; the code carries on and opens the
                            // detail screen with an empty contact ID.
                            CustomToast.makeText(getActivity(), R.string.enterprise_callnumber_txt, Toast.LENGTH_SHORT).show();
                        }


                        // The department shown on the detail screen is the last breadcrumb label,
                        // which is the level the user is on, and not the department string of the
                        // person.
                        int size = mActivity.getStrs().size() - 1;//最后一个部门字段
                        String tempDepart = mActivity.getStrs().get(size);
                        LoggerNative.info(TAG + "   tempDepart = " + tempDepart);
                        String company = "";
                        if (peopleInfo.depart.contains("@"))
                        {
                            String str[] = peopleInfo.depart.split("@");
                            if (str.length >= 2)
                            {
                                company = str[1];//公司
                            }
                            else if (str.length == 1)
                            {
                                company = str[0];
                            }
                        }
                        String number = "";
                        // Only the first mobile number is used, and the phone number stays empty
                        // when the person has none.
                        if ((peopleInfo.mobilInfo != null) && peopleInfo.mobilInfo.size() > 0)
                        {
                            number = peopleInfo.mobilInfo.get(0);
                        }
                        CommonContact tempContact = new CommonContact();
                        tempContact.contactId = callNumber;
                        tempContact.contactName = peopleInfo.fullName;
                        tempContact.company = company;
                        tempContact.depart = tempDepart;
                        tempContact.position = peopleInfo.position;
                        tempContact.email = peopleInfo.email;
                        tempContact.phoneNumber = number;
                        tempContact.uri = peopleInfo.uri;
                        tempContact.dataOrigin = 2;

                        LoggerNative.info(TAG + " tempContact.id = " + tempContact.contactId + " tempContact.name = " + tempContact.contactName
                                + " tempContact.company = " + tempContact.company + " tempContact.depart = " + tempContact.depart
                                + " tempContact.position = " + tempContact.position + ",tempContact.email =" + tempContact.email);

                        // The contact goes to DetailedDataActivity as a Parcelable under the key
                        // "CommonContact", which the receiving screen has to read with the same
                        // key.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CommonContact", tempContact);
                        Intent intent = new Intent(getActivity(), DetailedDataActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }
                else
                {
                    // This branch is also reached when the people list is empty, and then the
                    // position is itself the department index.
                    int departCount = position - peopleCount;
                    Department department = mDepartAndPeopleList.departmentList.get(departCount);

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("department_data", department);
                    bundle.putBoolean("ishaveparentdirect", false);
                    bundle.putBoolean("isTopDepart", false);
                    // Both flags are false because a department opened from this top-level list is
                    // neither the top department nor one with a parent directory to go back to.
                    mCommonFragment.setArguments(bundle);

                    // Adds the change to the back stack, so Back or the breadcrumb header returns
                    // to this list.
                    replaceFragment(mCommonFragment, true);
                }
            }
        });
    }

    //初始化对象变量
    private void initObject()
    {
        mCommonFragment = EnterpriseAddrbookComFragment.newInstance();
        // The adapter is given the handler and the checkbox mode so it can send messages back and
        // show selection boxes.
        mAdapter = new TopFragAdapter(getContext(), mHandler, mActivity.getbShowCheckBox());
        // The adapter is given the same object that the handler fills in place, and that is what
        // makes the notify calls show new data.
        mAdapter.setData(mDepartAndPeopleList);
        mListview.setAdapter(mAdapter);
        // Needs mListview, so it only works after onCreateView has inflated the layout.
        mAdapter.notifyDataSetInvalidated();
    }

    public static EnterpriseAddrbookFrag newInstance()
    {
        EnterpriseAddrbookFrag fragment = new EnterpriseAddrbookFrag();
        // Always sets an empty arguments bundle, so the fragment can read getArguments without a
        // null check.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        Log.i(TAG, "---onActivityCreated---");
        super.onActivityCreated(savedInstanceState);
        // The handler is registered before initData sends the first request, so the reply
        // addressed to TAG has a handler to reach. initObject runs before initListener because the
        // click listener uses mCommonFragment and the adapter data.
        EnterpriseAddrBookManagerCenter.getInstance().registerHander(TAG, mHandler);
        initObject();
        initListener();
        initData();
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Adds this level's label to the activity's breadcrumb list; onCreateView builds the
        // breadcrumb strip from that list.
        if (mActivity != null)
        {
            mActivity.getStrs().add(getResources().getText(R.string.enterprise_txt).toString());
        }
        // Reads the server address and account once here; every later top-level request uses these
        // values.
        mSipServerAddr = ServerInfoNative.getSipServerAddress();
        mAccount = ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount", "");
        LoggerNative.info(" [onCreate]   mSipServerAddr = " + mSipServerAddr + "   mAccount = " + mAccount);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        LoggerNative.info(TAG + " ---onCreateView---");
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        mListview = (ListView)view.findViewById(R.id.frag_top_listview);
        // Clears the shared breadcrumb strip and builds it again from getStrs, so it matches the
        // current depth each time this view is created.
        mActivity.getGralleryLayout().removeAllViews();

        //创建界面滚动视图
        for (int i = 0; i < mActivity.getStrs().size(); i++)
        {
            LinearLayout scrollLayout = (LinearLayout)LinearLayout.inflate(getActivity(), R.layout.activity_enterprise_scrollview_item, null);
            TextView firstLineTxt = (TextView)scrollLayout.findViewById(R.id.frag_enterprise_scrollview_first_txt);
            TextView tipTxt = (TextView)scrollLayout.findViewById(R.id.frag_enterprise_scrollview_tip_txt);
            TextView showTxt = (TextView)scrollLayout.findViewById(R.id.frag_enterprise_scrollview_show_txt);
            showTxt.setText(mActivity.getStrs().get(i));
            // Only the first breadcrumb shows the header text, which acts as the jump back to the
            // top of the hierarchy.
            if (i == 0)
            {
                firstLineTxt.setVisibility(View.VISIBLE);
            }
            // The last breadcrumb is highlighted as the current level. The padding is saved and
            // then set again because setting a background resource can replace a view's padding
            // with the drawable's padding.
            if ((mActivity.getStrs().size() - 1) == i)//设置最后一个部门背景框
            {
                int paddingLeft = showTxt.getPaddingLeft();
                int paddingTop = showTxt.getPaddingTop();
                int paddingRight = showTxt.getPaddingRight();
                int paddingBetton = showTxt.getPaddingBottom();
                showTxt.setBackgroundResource(R.drawable.activity_enterprise_name_btn_f_shape);
                showTxt.setTextColor(getResources().getColor(R.color.conf_list_info_text_content_color));
                showTxt.setPadding(paddingLeft, paddingTop, paddingRight, paddingBetton);

            }
            showTxt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Only logs the view ID, so tapping a breadcrumb label does not navigate.
                    int position = view.getId();
                    Log.i(TAG, "position = " + position);
                }
            });
            // Added at index i, so the strip shows the labels in the same order as getStrs.
            mActivity.getGralleryLayout().addView(scrollLayout, i);
            //左侧头设置
            firstLineTxt.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                    int count = fragmentManager.getBackStackEntryCount();
                    LoggerNative.info("[MainActiviy] popStack count = " + count);
                    // The number of entries popped depends on the host: MainActivity pops every
                    // back-stack entry, while the conference-booking, member and video screens
                    // keep the bottom entry. For example, with 3 entries in OrderConfActivity, 2
                    // are popped and 1 stays.
                    if (getActivity() instanceof MainActivity)
                    {
                        if (count > 0)
                        {
                            for (int i = count; i > 0; i--)
                            {
                                fragmentManager.popBackStackImmediate();
                            }
                        }
                    }
                    else if (getActivity() instanceof OrderConfActivity)
                    {
                        if (count > 0)
                        {
                            count = count - 1;
                            for (int i = count; i > 0; i--)
                            {
                                fragmentManager.popBackStackImmediate();
                            }
                        }
                    }
                    else if (getActivity() instanceof ConfMemberActivity)
                    {
                        if (count > 0)
                        {
                            count = count - 1;
                            for (int i = count; i > 0; i--)
                            {
                                fragmentManager.popBackStackImmediate();
                            }
                        }
                    }
                    else if (getActivity() instanceof VideoActivity)
                    {
                        if (count > 0)
                        {
                            count = count - 1;
                            for (int i = count; i > 0; i--)
                            {
                                fragmentManager.popBackStackImmediate();
                            }
                        }
                    }
                }
            });
        }
        // The scroll is posted so it runs after the new breadcrumbs are laid out, which keeps the
        // newest label in view at the right edge.
        mActivity.getHorizontalScrollView().post(new Runnable()
        {
            public void run()
            {
                mActivity.getHorizontalScrollView().fullScroll(View.FOCUS_RIGHT);
            }
        });
        return view;
    }

    /**
     *
     * @param delIndex
     * @return
     * @see EnterpriseAddrBookActivity.IEnterpriseAddrBookMsgNotify#onDeleteNotify(int)
     */
    @Override
    public boolean onDeleteNotify(int delIndex)
    {
        // delIndex refers to the list of contacts being selected. The contact at that index is
        // removed from it, together with every entry in the already-selected list that has the
        // same contact ID.
        List<CommonContact> mData = DataCenterManager.newInstance().getSelectingData();
        List<CommonContact> mAddData = DataCenterManager.newInstance().getSelectedData();
        // An index of -1 does nothing and returns true. An empty selecting list also returns true,
        // and a null people list returns false, in both cases before anything is removed.
        if (delIndex != -1)
        {
            if (mData.isEmpty())
            {
                return true;
            }
            if (mDepartAndPeopleList.plist == null)
            {
                return false;
            }

            CommonContact mcCommonContact = mData.get(delIndex);
            for (int i = 0; i < mAddData.size(); i++)
            {
                CommonContact vt = mAddData.get(i);
                if (vt.contactId.equals(mcCommonContact.contactId))
                {
                    mAddData.remove(i);
                    // Steps the index back after a removal so the element that moved into this
                    // slot is checked too; without it, two matching entries next to each other
                    // would leave the second one in the list.
                    i--;
                }
            }
            mData.remove(delIndex);
            // Updates the enabled state of the confirm button after the selection count changes,
            // and the adapter redraw refreshes the row checkboxes.
            mActivity.setBottomConfirmButtonEnabled();//按钮setEnabled设置
            mAdapter.notifyDataSetChanged();
        }
        return true;

    }

    /**
     *
     * Description: 清空部门与人员数据
     *
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Empties the shown and the unfiltered data so a destroyed fragment keeps no address-book
        // rows.
        if (mDepartAndPeopleList.plist != null)
        {
            mDepartAndPeopleList.plist.clear();
        }
        if (mDepartAndPeopleList.departmentList != null)
        {
            mDepartAndPeopleList.departmentList.clear();
        }
        if (mTmpDepartAndPeopleList.plist != null)
        {
            mTmpDepartAndPeopleList.plist.clear();
        }
        if (mTmpDepartAndPeopleList.departmentList != null)
        {
            mTmpDepartAndPeopleList.departmentList.clear();
        }
    }

    @Override
    public void onDestroyView()
    {
        LoggerNative.info(TAG + " ---onDestroyView---");
        // Removes the callback before the view is destroyed, so search and delete notifications
        // stop using a list that is gone; unregistering the handler undoes the registration made
        // in onActivityCreated.
        mActivity.setEnterpriseAddrBookMsgNotify(null);
        super.onDestroyView();
        EnterpriseAddrBookManagerCenter.getInstance().unRegisterHander(TAG);
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        Log.i(TAG, "---onDetach---");
    }

    public void replaceFragment(Fragment fragment, boolean isAddBackStack)
    {

        // Always targets the activity's enterprise frame layout. The four animations are used for
        // entering, exiting, and popping back in and out in that order.
        FragmentManager mFragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        //替换当前的页面
        mFragmentTransaction.replace(R.id.activity_enterprise_framelayout, fragment, EnterpriseAddrbookFrag.class.toString());
        if (isAddBackStack)
        {
            //将当前的页面推入回退栈
            mFragmentTransaction.addToBackStack(null);
        }

        // commit is asynchronous, so the new fragment appears after the current click handling has
        // returned.
        mFragmentTransaction.commit();
    }

}
