/*
 * Shows one level of an enterprise address book, listing people and sub-departments, and lets the
 * user pick contacts or open a contact's details. Requests go out through the
 * EnterpriseAddrBookManagerCenter singleton's search method, keyed by TAG. Results come back as
 * messages to UIHandler, which was registered under the same key. UIHandler copies the results
 * into mDepartAndPeopleList, which the adapter reads by reference, and then queues a refresh that
 * rebuilds the activity's breadcrumb strip and redraws the list. Tapping a department pushes a
 * reused child instance of this class onto the back stack for the next level. The host activity
 * must be injected through setEnterpriseAddrBookFragment before the lifecycle callbacks run,
 * because most paths dereference it.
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
import android.widget.ProgressBar;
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

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Takes search-text and delete notifications from the host activity through
 * IEnterpriseAddrBookMsgNotify, and selection changes through OnSelectedContactsChangedListener.
 * It reports back to the activity through onContactSelectChanged, specifiedClosePage and
 * setBottomConfirmButtonEnabled.
 */
public class EnterpriseAddrbookComFragment extends Fragment
        implements EnterpriseAddrBookActivity.IEnterpriseAddrBookMsgNotify, OnSelectedContactsChangedListener {

    /**
     * Serves both as the log prefix and as the key under which the handler is registered,
     * unregistered and named in search requests, so all instances of this class use the same key.
     */
    public static String TAG = "EnterpriseAddrbookComFragment";

    private ListView mListview = null;
    private ProgressBar mProgressBar = null;
    private TextView mNoDataTips = null;
    private TextView mGetDataFailTips = null;

    /**
     * Read once in onCreate; every request sends it as "address:port", with the port taken from
     * ServerInfoNative.getConfCtrPort().
     */
    private String mSipServerAddr;
    /**
     * Injected by setEnterpriseAddrBookFragment. onCreate tolerates null, but onActivityCreated,
     * initObject, loginMS90Addr and onDestroyView dereference it without a check, so it must be
     * set before the fragment is added.
     */
    private EnterpriseAddrBookActivity mActivity;
    /**
     * One child instance is created in initObject and reused for every department tap; its
     * arguments are overwritten before each replaceFragment call.
     */
    private EnterpriseAddrbookComFragment mCommonFragment = null;
    private EnterpriseAddrbookFrag mFragments = null;
    private TopFragAdapter mAdapter = null;
    /**
     * Backs the adapter by reference. onItemClick assumes people occupy the first plist.size()
     * positions and departments follow, so both lists must stay in that layout.
     */
    private DepartAndPeople mDepartAndPeopleList = new DepartAndPeople();
    /**
     * Shadow copy filled alongside mDepartAndPeopleList by the replacing response cases. The
     * top-region case checks its department count to decide whether to show the empty tip.
     */
    private DepartAndPeople mTmpDepartAndPeopleList = new DepartAndPeople();
    /**
     * The department this page shows. It comes from the "department_data" argument, or from a
     * blank root Department that initData builds at top level for server types other than 2.
     * Empty-text searches reload it.
     */
    private Department mCheckDepartment = null;
    /**
     * Recomputed on every item click: true exactly when the current page lists at least one
     * person.
     */
    private boolean mIshaveParentDirect = false;
    /**
     * Read from the "ishaveparentdirect" argument. When true, the detail page's department label
     * joins the last two breadcrumb entries instead of using only the last one.
     */
    private boolean mIshaveParentDirect1 = false;
    /**
     * Starts from the "isTopDepart" argument, but loginMS90Addr overwrites it from the back-stack
     * depth, and the top-region response forces it to true.
     */
    private boolean mIsTopDepart = false;
    private String mAccount;

    /**
     * Forwarded to the adapter, to the child fragment's arguments and to the child itself on
     * change, so check marks survive drilling down.
     */
    private ArrayList<String> mSelectedContactIds;
    /**
     * Stays -1 until an MS90 login message reports 0. While it is -1, searchEditViewNotify ignores
     * searches on the top page when the server type is 1.
     */
    private int loginRes = -1;

    /**
     * Runs after a top-region response and drills into the first returned department without a
     * tap. If the breadcrumb is empty, it seeds it with that department's name, then requests its
     * contents. It does nothing unless mIsTopDepart is set and at least one department arrived.
     */
    private void categoryProcessing() {
        if ((mIsTopDepart) && (mDepartAndPeopleList.departmentList.size() > 0)) {
            showProgressBar();
            LoggerNative.info(TAG + "  [categoryProcessing] mActivity.getServerType() = " + mActivity.getServerType());
            mCheckDepartment = mDepartAndPeopleList.departmentList.get(0);

            if (mCheckDepartment != null) {
                LoggerNative.info(TAG + " [categoryProcessing] mCheckDepartment is not null in MESSSAGE_REFLESH_UI ");
                if (mActivity != null) {
                    // Seeds the breadcrumb only when it is empty, so a repeated top-level response
                    // does not stack the same name twice.
                    if (mActivity.getStrs().size() == 0) {
                        mActivity.getStrs().add(mCheckDepartment.getName());
                        LoggerNative.info(TAG + mCheckDepartment.getName());
                    }
                    for (int i = 0; i < mActivity.getStrs().size(); i++) {
                        LoggerNative.info(TAG + "mActivity.getStrs()." + i + " = " + mActivity.getStrs().get(i));
                    }
                    // Server type 2 asks for department and member data by URI with a
                    // "sip:"-prefixed account. Other types ask for the specified department,
                    // passing its id key and name along with fixed arguments.
                    if (mActivity.getServerType() == 2) {
                        String account = mAccount;
                        EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA, TAG,  mSipServerAddr + ":"+ ServerInfoNative.getConfCtrPort(),"sip:" + account, mCheckDepartment.getUri());
                    } else {
                        LoggerNative.info(TAG + " [categoryProcessing]  getAddrRequestingValue = " + EnterpriseAddrBookManagerCenter.getInstance().getAddrRequestingValue());
                        String account = mAccount;
                        EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA, TAG,  mSipServerAddr + ":"+ ServerInfoNative.getConfCtrPort(),account, mCheckDepartment.getUri(), true, 100, 4, 1, mCheckDepartment.getIdKey(), mCheckDepartment.getName(), "", "");
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the breadcrumb strip from the activity's getStrs list. For example, ["A","B","C"]
     * yields three inflated items: A hides its two leading text views, and C, as the last, gets
     * the highlighted background and colour. Nothing is rebuilt when mCheckDepartment is null, but
     * the strip is still scrolled to the right.
     */
    private void horizontalTitle() {
        if (mCheckDepartment != null) {
            // Clears the old items first, so the index of each added view equals its breadcrumb
            // position, which the click handler below relies on.
            mActivity.getGralleryLayout().removeAllViews();
            if (mActivity.getStrs() != null) {

                for (int i = 0; i < mActivity.getStrs().size(); i++) {
                    View view = LinearLayout.inflate(getActivity(), R.layout.activity_enterprise_scrollview_item, null);
                    TextView txt1 = (TextView) view.findViewById(R.id.frag_enterprise_scrollview_first_txt);
                    TextView txt2 = (TextView) view.findViewById(R.id.frag_enterprise_scrollview_tip_txt);
                    TextView txt3 = (TextView) view.findViewById(R.id.frag_enterprise_scrollview_show_txt);
                    txt3.setText(mActivity.getStrs().get(i));
                    // The first crumb shows no leading text or separator, because nothing precedes
                    // it.
                    if (i == 0) {
                        txt1.setVisibility(View.GONE);
                        txt2.setVisibility(View.GONE);
                    }

                    if (mActivity.getStrs().size() - 1 == i) {
                        // Saves the padding because setBackgroundResource applies the drawable's
                        // own padding; restoring it keeps the last crumb aligned with the others.
                        int left = txt3.getPaddingLeft();
                        int top = txt3.getPaddingTop();
                        int right = txt3.getPaddingRight();
                        int bottom = txt3.getPaddingBottom();
                        txt3.setBackgroundResource(R.drawable.activity_enterprise_name_btn_f_shape);
                        txt3.setTextColor(getResources().getColor(R.color.conf_list_info_text_content_color));
                        txt3.setPadding(left, top, right, bottom);
                    }

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The child index equals the breadcrumb index, because the views were
                            // added in order after removeAllViews; specifiedClosePage receives
                            // that index.
                            int position = mActivity.getGralleryLayout().indexOfChild(v);
                            Log.i(TAG, "position = " + position);
                            mActivity.specifiedClosePage(position);
                        }
                    });
                    mActivity.getGralleryLayout().addView(view, i);


                    // Tapping the leading text pops the back stack. From MainActivity it pops
                    // every entry. From the three conference activities it leaves one entry: with
                    // a count of 3 the loop runs for i=2 and i=1, so it pops 2.
                    txt1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            FragmentManager fm = getActivity().getSupportFragmentManager();
                            int popStackCount = fm.getBackStackEntryCount();
                            LoggerNative.info("[MainActiviy] popStack count = " + popStackCount);
                            if (getActivity() instanceof MainActivity) {
                                if (popStackCount > 0) {
                                    for (int i = popStackCount; i > 0; i--) {
                                        fm.popBackStackImmediate();
                                    }
                                }
                            } else if (getActivity() instanceof OrderConfActivity) {
                                if (popStackCount > 0) {
                                    for (int i = popStackCount - 1; i > 0; i--) {
                                        fm.popBackStackImmediate();
                                    }
                                }
                            } else if (getActivity() instanceof ConfMemberActivity) {
                                if (popStackCount > 0) {
                                    for (int i = popStackCount - 1; i > 0; i--) {
                                        fm.popBackStackImmediate();
                                    }
                                }
                            } else if (getActivity() instanceof VideoActivity) {
                                if (popStackCount > 0) {
                                    for (int i = popStackCount - 1; i > 0; i--) {
                                        fm.popBackStackImmediate();
                                    }
                                }
                            }
                        }
                    });
                }
            }
        } else {
            LoggerNative.info(TAG + " mCheckDepartment in null in oncreateView ");
        }
        // Posted so that the scroll runs after the new children are laid out, keeping the current,
        // rightmost crumb in view.
        mActivity.getHorizontalScrollView().post(new Runnable() {
            @Override
            public void run() {
                mActivity.getHorizontalScrollView().fullScroll(View.FOCUS_RIGHT);
            }
        });
    }

    /**
     * Holds the fragment weakly so that queued messages do not keep a destroyed fragment in
     * memory. It applies search results to the fragment's lists and views on the main thread.
     */
    private static class UIHandler extends Handler {
        private final WeakReference<EnterpriseAddrbookComFragment> mFragment;

        public UIHandler(EnterpriseAddrbookComFragment fm) {
            mFragment = new WeakReference<EnterpriseAddrbookComFragment>(fm);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages are acted on only while the fragment is attached, shown, not being removed
            // and visible; otherwise they are dropped with a log line and their data is lost.
            if ((!mFragment.get().isDetached()) && (!mFragment.get().isHidden()) && (!mFragment.get().isRemoving()) && (mFragment.get().isVisible())) {
                // onDestroy nulls mHandler, so a message that slips through after that is ignored
                // here.
                if (mFragment.get().mHandler == null) {
                    return;
                }
                switch (msg.what) {
                    // Every data case below ends by queueing this message, so the breadcrumb and
                    // list redraw after the lists change rather than in the middle of an update.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI: {
                        LoggerNative.info(TAG + " MESSSAGE_REFLESH_UI begin");
                        mFragment.get().horizontalTitle();
                        mFragment.get().mAdapter.notifyDataSetChanged();
                        LoggerNative.info(TAG + " MESSSAGE_REFLESH_UI end");
                        break;
                    }
                    // Appends the results to whatever the lists already hold instead of replacing
                    // them. A null sub-list clears the matching list. A null result clears both
                    // lists and shows the timeout toast.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_FILTER_DATA: {

                        LoggerNative.info(TAG + " MESSSAGE_FILTER_DATA start");

                        // The progress bar is hidden before the cancel check, so a cancelled
                        // request (arg1 == 1) still stops the spinner but leaves the data
                        // untouched.
                        mFragment.get().dismissProgressBar();
                        DepartAndPeople departAndPeopleList = (DepartAndPeople) msg.obj;
                        int isCancle = msg.arg1;
                        LoggerNative.info(TAG + " MESSSAGE_FILTER_DATA isCancle =" + isCancle);
                        if (isCancle == 1) {
                            return;
                        }
                        LoggerNative.info(TAG + "  [MESSSAGE_FILTER_DATA] departAndPeopleList = " + departAndPeopleList);
                        if (departAndPeopleList != null) {
                            LoggerNative.info(TAG + "  [MESSSAGE_FILTER_DATA] departAndPeopleList plist= " + departAndPeopleList.plist);
                            if (departAndPeopleList.plist != null) {
                                mFragment.get().mDepartAndPeopleList.plist.addAll(departAndPeopleList.plist);
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                    mFragment.get().mDepartAndPeopleList.plist.clear();
                                }
                            }

                            LoggerNative.info(TAG + "  [MESSSAGE_FILTER_DATA] departAndPeopleList departmentList= " + departAndPeopleList.departmentList);
                            if (departAndPeopleList.departmentList != null) {
                                mFragment.get().mDepartAndPeopleList.departmentList.addAll(departAndPeopleList.departmentList);
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                    mFragment.get().mDepartAndPeopleList.departmentList.clear();
                                }
                            }

                        } else {
                            if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                 mFragment.get().mDepartAndPeopleList.plist.clear();
                             }

                            if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                mFragment.get().mDepartAndPeopleList.departmentList.clear();
                            }

                            CustomToast.makeText(mFragment.get().mActivity.getContext(), R.string.add_request_timeout, Toast.LENGTH_SHORT).show();
                        }

                        // The empty tip appears only when both the people and the department lists
                        // are empty after the merge.
                        if ((mFragment.get().mDepartAndPeopleList.plist.size() == 0) && (mFragment.get().mDepartAndPeopleList.departmentList.size() == 0)) {
                            mFragment.get().mNoDataTips.setVisibility(View.VISIBLE);
                        } else {
                            mFragment.get().mNoDataTips.setVisibility(View.GONE);
                        }
                        LoggerNative.info(TAG + " MESSSAGE_FILTER_DATA end");
                        mFragment.get().mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
                        break;
                    }
                    // Handles the first-level response. It clears the shadow lists, appends the
                    // results to both list sets and marks the page as top level. It then queues a
                    // refresh and calls categoryProcessing, which opens the first department if
                    // any arrived.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_TOP_REGION_DATA: {

                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_TOP_REGION_DATA begin");

                        mFragment.get().dismissProgressBar();
                        DepartAndPeople departAndPeopleList = (DepartAndPeople) msg.obj;
                        int isCancle = msg.arg1;
                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_TOP_REGION_DATA isCancle =" + isCancle);
                        if ( isCancle == 1 ) {
                             return ;
                        }
                        mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                        mFragment.get().mTmpDepartAndPeopleList.plist.clear();

                        // A non-null result hides the empty tip at first; the department-count
                        // check further down may show it again.
                        if (departAndPeopleList != null) {
                            mFragment.get().mNoDataTips.setVisibility(View.GONE);
                            if (departAndPeopleList.plist != null) {

                                if(mFragment.get().mDepartAndPeopleList.plist != null) {

                                    mFragment.get().mDepartAndPeopleList.plist.addAll(departAndPeopleList.plist);
                                    mFragment.get().mTmpDepartAndPeopleList.plist.addAll(departAndPeopleList.plist);
                                } else {
                                    if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                        mFragment.get().mDepartAndPeopleList.plist.clear();
                                    }
                                    if (mFragment.get().mTmpDepartAndPeopleList.plist != null) {
                                        mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                                    }
                                }
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                    mFragment.get().mDepartAndPeopleList.plist.clear();
                                }
                                if (mFragment.get().mTmpDepartAndPeopleList.plist != null) {
                                    mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                                }
                            }

                            if (departAndPeopleList.departmentList != null) {
                                if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                    LoggerNative.info(TAG+"fufc1");
                                    mFragment.get().mDepartAndPeopleList.departmentList.addAll(departAndPeopleList.departmentList);
                                    mFragment.get().mTmpDepartAndPeopleList.departmentList.addAll(departAndPeopleList.departmentList);
                                } else {
                                    LoggerNative.info(TAG+"fufc2");
                                    if(mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                        mFragment.get().mDepartAndPeopleList.departmentList.clear();
                                    }
                                    if (mFragment.get().mTmpDepartAndPeopleList.departmentList != null) {
                                        mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                                    }
                                }
                            } else {
                                LoggerNative.info(TAG+"fufc2");
                                if(mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                    mFragment.get().mDepartAndPeopleList.departmentList.clear();
                                }
                                if (mFragment.get().mTmpDepartAndPeopleList.departmentList != null) {
                                    mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                                }
                            }

                            // The decision uses only the department count, so a response holding
                            // people but zero departments still shows the timeout toast and the
                            // empty tip.
                            if (mFragment.get().mTmpDepartAndPeopleList.departmentList.size() == 0) {
                                CustomToast.makeText(mFragment.get().mActivity.getContext(), R.string.add_request_timeout, Toast.LENGTH_SHORT).show();
                                mFragment.get().mNoDataTips.setVisibility(View.VISIBLE);
                            } else {
                                mFragment.get().mNoDataTips.setVisibility(View.GONE);
                            }
                        } else {
                            mFragment.get().mNoDataTips.setVisibility(View.VISIBLE);
                            if (mFragment.get().mDepartAndPeopleList.plist != null ) {
                                mFragment.get().mDepartAndPeopleList.plist.clear();
                            }

                            if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                mFragment.get().mDepartAndPeopleList.departmentList.clear();
                            }

                            if (mFragment.get().mTmpDepartAndPeopleList.plist != null) {
                                mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                            }

                            if (mFragment.get().mTmpDepartAndPeopleList.departmentList != null) {
                                mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                            }

                            CustomToast.makeText(mFragment.get().mActivity.getContext(), R.string.add_request_timeout, Toast.LENGTH_SHORT).show();


                        }
                        // Set before categoryProcessing runs, because that method only proceeds at
                        // top level.
                        mFragment.get().mIsTopDepart = true;
                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_TOP_REGION_DATA end");
                        // The refresh is queued before categoryProcessing sends the next request,
                        // so the top-level list is drawn first.
                        mFragment.get().mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
                        mFragment.get().categoryProcessing();
                        break;
                    }
                    // Replaces the page contents: all four lists are cleared before the results
                    // are copied. A null result shows the fail tip instead of a toast.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA: {
                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA start");

                        mFragment.get().dismissProgressBar();
                        DepartAndPeople departAndPeopleList = (DepartAndPeople) msg.obj;
                        int isCancle = msg.arg1;
                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA isCancle =" + isCancle);
                        if (isCancle == 1) {
                            return;
                        }
                        mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                        mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                        mFragment.get().mDepartAndPeopleList.departmentList.clear();
                        mFragment.get().mDepartAndPeopleList.plist.clear();

                        if (departAndPeopleList != null) {
                            // A valid reply hides any fail tip left by an earlier timeout.
                            mFragment.get().mGetDataFailTips.setVisibility(View.GONE);
                            if (departAndPeopleList.plist != null) {
                                LoggerNative.info(TAG + " [MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA] departAndPeopleList.plist = " + departAndPeopleList.plist.size());
                                mFragment.get().mDepartAndPeopleList.plist.addAll(departAndPeopleList.plist);
                                mFragment.get().mTmpDepartAndPeopleList.plist.addAll(departAndPeopleList.plist);
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                    mFragment.get().mDepartAndPeopleList.plist.clear();
                                }

                                if (mFragment.get().mTmpDepartAndPeopleList.plist != null) {
                                    mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                                }
                            }
                            if (departAndPeopleList.departmentList != null) {
                                LoggerNative.info(TAG + " [MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA] departAndPeopleList.departmentList = " + departAndPeopleList.departmentList.size());
                                mFragment.get().mDepartAndPeopleList.departmentList.addAll(departAndPeopleList.departmentList);
                                mFragment.get().mTmpDepartAndPeopleList.departmentList.addAll(departAndPeopleList.departmentList);
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                    mFragment.get().mDepartAndPeopleList.departmentList.clear();
                                }
                                if (mFragment.get().mTmpDepartAndPeopleList.departmentList != null) {
                                    mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                                }
                            }
                        } else {
                            mFragment.get().mGetDataFailTips.setVisibility(View.VISIBLE);
                            if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                mFragment.get().mDepartAndPeopleList.plist.clear();
                            }
                            if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                mFragment.get().mDepartAndPeopleList.departmentList.clear();
                            }
                            if (mFragment.get().mTmpDepartAndPeopleList.plist != null) {
                                mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                            }
                            if (mFragment.get().mTmpDepartAndPeopleList.departmentList != null) {
                                mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                            }
                        }

                        if((mFragment.get().mDepartAndPeopleList.plist.size() == 0) && (mFragment.get().mDepartAndPeopleList.departmentList.size() == 0)) {
                            mFragment.get().mNoDataTips.setVisibility(View.VISIBLE);
                        } else {
                            mFragment.get().mNoDataTips.setVisibility(View.GONE);
                        }

                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA end");
                        mFragment.get().mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
                        break;
                    }
                    // msg.obj must be an Integer, because it is unboxed directly. Zero means
                    // success, and initData then requests the top-level data. Any other code is
                    // stored as -1 and shows the fail tip.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_MS90_LOGIN_MSG: {

                        LoggerNative.info(TAG + " MESSSAGE_MS90_LOGIN_MSG begin");

                        mFragment.get().dismissProgressBar();
                        mFragment.get().loginRes = (Integer) msg.obj;

                        LoggerNative.info(TAG + " MESSSAGE_MS90_LOGIN_MSG loginRes = " + mFragment.get().loginRes);
                        if (mFragment.get().loginRes == 0) {
                            mFragment.get().mGetDataFailTips.setVisibility(View.GONE);
                            mFragment.get().initData();
                        } else {
                            mFragment.get().loginRes = -1;
                             mFragment.get().mGetDataFailTips.setVisibility(View.VISIBLE);
                        }
                        LoggerNative.info(TAG + " MESSSAGE_MS90_LOGIN_MSG end");
                        break;
                    }
                    // Replaces the contents the same way as the specified-department case, but a
                    // null result shows the timeout toast rather than the fail tip.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA: {

                        mFragment.get().dismissProgressBar();
                        DepartAndPeople departAndPeopleList = (DepartAndPeople) msg.obj;
                        int isCancle = msg.arg1;
                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA isCancle =" + isCancle);
                        if (isCancle == 1) {
                             return ;
                        }
                        mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                        mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                        mFragment.get().mDepartAndPeopleList.departmentList.clear();
                        mFragment.get().mDepartAndPeopleList.plist.clear();

                        if (departAndPeopleList != null) {
                            if (departAndPeopleList.plist != null) {
                                LoggerNative.info(TAG + " [MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA] departAndPeopleList.plist = " + departAndPeopleList.plist.size());
                                mFragment.get().mDepartAndPeopleList.plist.addAll(departAndPeopleList.plist);
                                mFragment.get().mTmpDepartAndPeopleList.plist.addAll(departAndPeopleList.plist);
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                    mFragment.get().mDepartAndPeopleList.plist.clear();
                                }

                                if (mFragment.get().mTmpDepartAndPeopleList.plist != null) {
                                    mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                                }
                            }
                            if (departAndPeopleList.departmentList != null) {
                                LoggerNative.info(TAG + " [MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA] departAndPeopleList.departmentList = " + departAndPeopleList.departmentList.size());
                                mFragment.get().mDepartAndPeopleList.departmentList.addAll(departAndPeopleList.departmentList);
                                mFragment.get().mTmpDepartAndPeopleList.departmentList.addAll(departAndPeopleList.departmentList);
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                    mFragment.get().mDepartAndPeopleList.departmentList.clear();
                                }
                                if (mFragment.get().mTmpDepartAndPeopleList.departmentList != null) {
                                    mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                                }
                            }
                        } else {
                            if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                mFragment.get().mDepartAndPeopleList.plist.clear();
                            }
                            if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                mFragment.get().mDepartAndPeopleList.departmentList.clear();
                            }
                            if (mFragment.get().mTmpDepartAndPeopleList.plist != null) {
                                mFragment.get().mTmpDepartAndPeopleList.plist.clear();
                            }
                            if (mFragment.get().mTmpDepartAndPeopleList.departmentList != null) {
                                mFragment.get().mTmpDepartAndPeopleList.departmentList.clear();
                            }

                            CustomToast.makeText(mFragment.get().mActivity.getContext(), R.string.add_request_timeout, Toast.LENGTH_SHORT).show();

                        }

                        if ((mFragment.get().mDepartAndPeopleList.plist.size() == 0) && (mFragment.get().mDepartAndPeopleList.departmentList.size() == 0)) {
                            mFragment.get().mNoDataTips.setVisibility(View.VISIBLE);
                        } else {
                            mFragment.get().mNoDataTips.setVisibility(View.GONE);
                        }

                        mFragment.get().mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
                        break;
                    }
                    // Appends the keyword results to the current lists, as the filter case does. A
                    // null result clears both lists and shows the timeout toast.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_KEYWORD_DATA: {

                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_KEYWORD_DATA start");

                        mFragment.get().dismissProgressBar();
                        DepartAndPeople departAndPeopleList = (DepartAndPeople) msg.obj;
                        int isCancle = msg.arg1;
                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_KEYWORD_DATA isCancle =" + isCancle);
                        if (isCancle == 1) {
                            return;
                        }

                        LoggerNative.info(TAG + "  [MESSSAGE_REQUEST_KEYWORD_DATA] departAndPeopleList = " + departAndPeopleList);
                        if (departAndPeopleList != null) {
                            LoggerNative.info(TAG + "  [MESSSAGE_REQUEST_KEYWORD_DATA] departAndPeopleList plist= " + departAndPeopleList.plist);
                            if (departAndPeopleList.plist != null) {
                                mFragment.get().mDepartAndPeopleList.plist.addAll(departAndPeopleList.plist);
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                    mFragment.get().mDepartAndPeopleList.plist.clear();
                                }
                            }

                            LoggerNative.info(TAG + "  [MESSSAGE_REQUEST_KEYWORD_DATA] departAndPeopleList departmentList= " + departAndPeopleList.departmentList);
                            if (departAndPeopleList.departmentList != null) {
                                mFragment.get().mDepartAndPeopleList.departmentList.addAll(departAndPeopleList.departmentList);
                            } else {
                                if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                    mFragment.get().mDepartAndPeopleList.departmentList.clear();
                                }
                            }

                        } else {
                            if (mFragment.get().mDepartAndPeopleList.plist != null) {
                                mFragment.get().mDepartAndPeopleList.plist.clear();
                            }

                            if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                                mFragment.get().mDepartAndPeopleList.departmentList.clear();
                            }

                            CustomToast.makeText(mFragment.get().mActivity.getContext(), R.string.add_request_timeout, Toast.LENGTH_SHORT).show();
                        }

                        if ((mFragment.get().mDepartAndPeopleList.plist.size() == 0) && (mFragment.get().mDepartAndPeopleList.departmentList.size() == 0)) {
                            mFragment.get().mNoDataTips.setVisibility(View.VISIBLE);
                        } else {
                            mFragment.get().mNoDataTips.setVisibility(View.GONE);
                        }
                        LoggerNative.info(TAG + " MESSSAGE_REQUEST_KEYWORD_DATA end");
                        mFragment.get().mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
                        break;
                    }
                    // Only hides the spinner and shows the fail tip; the lists keep their previous
                    // contents.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_TIMEOUT : {
                        LoggerNative.info(TAG + " [MESSSAGE_TIMEOUT] getAddrRequestingValue = " + EnterpriseAddrBookManagerCenter.getInstance().getAddrRequestingValue());
                        mFragment.get().dismissProgressBar();
                        mFragment.get().mGetDataFailTips.setVisibility(View.VISIBLE);
                        break;
                    }
                    // Empties only the main lists and notifies the adapter directly; the
                    // breadcrumb is not rebuilt and the shadow lists are kept.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_CLEAR_DATA: {
                        if (mFragment.get().mDepartAndPeopleList.plist != null) {
                            mFragment.get().mDepartAndPeopleList.plist.clear();
                        }

                        if (mFragment.get().mDepartAndPeopleList.departmentList != null) {
                            mFragment.get().mDepartAndPeopleList.departmentList.clear();
                        }
                        mFragment.get().mAdapter.notifyDataSetChanged();
                        break;
                    }
                    // Scheduled from onResume. Running it through the handler means the fragment
                    // becomes the activity's listener only if it is still visible when the delay
                    // expires.
                    case EnterpriseAddrBookManagerCenter.MESSSAGE_DELAYED_MSG: {
                        mFragment.get().searhEditTextListener();
                        break;
                    }
                    default: {
                        break;
                    }
                }
            } else {
                LoggerNative.info(TAG + " handleMessage msg  is  Removing");
            }
        }
    }

    /**
     * Created in onActivityCreated and nulled in onDestroy; the handler checks this field to tell
     * whether the fragment has gone.
     */
    private UIHandler mHandler = null;

    public static EnterpriseAddrbookComFragment newInstance() {
        EnterpriseAddrbookComFragment fragment = new EnterpriseAddrbookComFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reads this level's department and flags from the arguments, and appends the department name
     * to the breadcrumb only if the activity was injected beforehand. Also caches the server
     * address and the configured account, and resets the login result.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerNative.info(TAG + " , ---onCreate---");

        Bundle bun = getArguments();
        if (bun != null) {
            mCheckDepartment = bun.getParcelable("department_data");
            mIshaveParentDirect1 = bun.getBoolean("ishaveparentdirect");
            mIsTopDepart = bun.getBoolean("isTopDepart");
        }

        if ((mActivity != null) && (mCheckDepartment != null)) {
            mActivity.getStrs().add(mCheckDepartment.getName());
        }

        mSipServerAddr = ServerInfoNative.getSipServerAddress();
        mAccount =  ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount", "");
        LoggerNative.info(TAG + "  mSipServerAddr = " + mSipServerAddr + "   mAccount = " + mAccount + "  isTopDepart = " + mIsTopDepart + " mIshaveParentDirect1 = " + mIshaveParentDirect1);
        if (mCheckDepartment == null) {
            LoggerNative.info(TAG + " mCheckDepartment is null");
        }
        loginRes = -1;
        LoggerNative.info(TAG + " wzq mCheckDepartment = " + mCheckDepartment);
        LoggerNative.info(TAG + " wzq this = " + this);
    }

    /**
     * Binds the list, the two tip views and the progress bar. The bar starts invisible and
     * non-interactive so that it never takes touches.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoggerNative.info(TAG + " ,---onCreateView---");
        View view = inflater.inflate(R.layout.fragment_top, container, false);
        mListview = (ListView) view.findViewById(R.id.frag_top_listview);
        mNoDataTips = (TextView) view.findViewById(R.id.frag_top_no_data_tips);
        mGetDataFailTips = (TextView) view.findViewById(R.id.frag_top_data_fail_tips);
        mProgressBar = (ProgressBar) view.findViewById(R.id.frag_top_progressbar);
        mProgressBar.setVisibility(View.INVISIBLE);
        mProgressBar.setPressed(false);
        mProgressBar.setEnabled(false);
        mProgressBar.setClickable(false);
        return view;

    }

    /**
     * The handler is created and registered before initObject, which hands it to the adapter, and
     * before any request, so replies have a target. If a back-stack return rebuilds the view while
     * the instance kept its departments, the list is only refreshed and not fetched again.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        LoggerNative.info(TAG + " ,---onActivityCreated---");
        super.onActivityCreated(savedInstanceState);
        mHandler = new UIHandler(this);
        EnterpriseAddrBookManagerCenter.getInstance().registerHander(TAG, mHandler);
        initObject();
        initListener();
        if (mDepartAndPeopleList.departmentList.size() == 0) {
            loginMS90Addr();
        } else {
            mHandler.sendEmptyMessage(EnterpriseAddrBookManagerCenter.MESSSAGE_REFLESH_UI);
        }
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LoggerNative.info(TAG + " ,---onViewStateRestored---");
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerNative.info(TAG + " ,---onStop---");
    }


    /**
     * Detaches this fragment as the activity's listener and unregisters the handler. The lists are
     * kept, so an instance restored from the back stack can redraw without a new request.
     */
    @Override
    public void onDestroyView() {
        LoggerNative.info(TAG + " ,---onDestroyView---");
        mActivity.setEnterpriseAddrBookMsgNotify(null);
        super.onDestroyView();

        EnterpriseAddrBookManagerCenter.getInstance().unRegisterHander(TAG);
    }

    /**
     * Releases the data, drops pending and delayed messages, and nulls the handler, so late
     * callbacks from the manager find nothing to act on.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerNative.info(TAG + " ,---onDestroy---");
        loginRes = -1;
        if(mDepartAndPeopleList.plist!= null) {
            mDepartAndPeopleList.plist.clear();
        }

        if(mDepartAndPeopleList.departmentList!= null) {
            mDepartAndPeopleList.departmentList.clear();
        }

        if(mTmpDepartAndPeopleList.plist!= null) {
            mTmpDepartAndPeopleList.plist.clear();
        }

        if(mTmpDepartAndPeopleList.departmentList!= null) {
            mTmpDepartAndPeopleList.departmentList.clear();
        }

        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LoggerNative.info(TAG + " ,---onDetach---");
    }

    /**
     * Registration as the activity's listener is delayed by 600 ms and routed through the handler;
     * it is skipped if onDestroy has already cleared the handler.
     */
    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info(TAG + " ,---onResume---");
        if (mHandler != null) {
            mHandler.sendEmptyMessageDelayed(EnterpriseAddrBookManagerCenter.MESSSAGE_DELAYED_MSG, 600L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LoggerNative.info(TAG + " ,---onPause---");
    }

    /**
     * popBackStack is asynchronous, so this queues one pop per entry counted now; they run when
     * the fragment manager next executes pending operations.
     */
    public void clearBackPopstack() {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        int num = fm.getBackStackEntryCount();
        for (int i=0; i<num; i++) {
            fm.popBackStack();
        }
    }

    /**
     * Decides whether this page is top level, then either fetches the department or logs in first.
     * It returns at once when the activity reports its closed status. MainActivity counts as top
     * level when the back stack is empty. The three conference activities count as top level with
     * fewer than 2 entries: 1 entry gives top level, 2 do not.
     */
    private void loginMS90Addr() {
        if (mActivity.getCloseAddrStatus()) {
            return;
        }
        showProgressBar();
        LoggerNative.info(TAG + " [loginMS90Addr] mIntServerType = " + mActivity.getServerType());

        FragmentManager fm = getActivity().getSupportFragmentManager();
        int popStackCount = fm.getBackStackEntryCount();
        LoggerNative.info(TAG + " [loginMS90Addr] popStack count = " + popStackCount);
        if (getActivity() instanceof MainActivity) {
            if (popStackCount < 1) {
                mIsTopDepart = true;
            } else {
                mIsTopDepart = false;
            }
        } else if (getActivity() instanceof OrderConfActivity){
            if (popStackCount < 2) {
                mIsTopDepart = true;
            } else {
                mIsTopDepart = false;
            }
        } else if (getActivity() instanceof VideoActivity) {
            if (popStackCount < 2) {
                mIsTopDepart = true;
            } else {
                mIsTopDepart = false;
            }
        } else if (getActivity() instanceof ConfMemberActivity) {
            if (popStackCount < 2) {
                mIsTopDepart = true;
            } else {
                mIsTopDepart = false;
            }
        }
        // For a nested page, requests department and member data, but only when a department was
        // passed in; otherwise the spinner stays visible.
        if (!mIsTopDepart) {
            LoggerNative.info(TAG + " [loginMS90Addr] mIsTopDepart is false in initData() ");
            if (mCheckDepartment != null) {
                LoggerNative.info(TAG + "  [loginMS90Addr] mCheckDepartment is not null in initData() ");
                if (mActivity.getServerType() == 2) {
                    String account = mAccount;
                    EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA, TAG,  mSipServerAddr + ":" + ServerInfoNative.getConfCtrPort(),"sip:" + account, mCheckDepartment.getUri());
                } else {
                    LoggerNative.info(TAG + " [loginMS90Addr] mIsTopDepart is false,is not null in initData getAddrRequestingValue = " + EnterpriseAddrBookManagerCenter.getInstance().getAddrRequestingValue());
                    String account = mAccount;
                    EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA, TAG,  mSipServerAddr + ":" + ServerInfoNative.getConfCtrPort(), account, mCheckDepartment.getUri(), true, 100, 4, 1, mCheckDepartment.getIdKey(), mCheckDepartment.getName(), "", "");
                }
            }
        } else {
            // At top level, server type 1 logs in first and waits for the MS90 login message
            // before initData runs; other types fetch directly.
            if (mActivity.getServerType() == 1) {
                showProgressBar();
                String loginAccunt = ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount", "");
                String pw = ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_password", "");
                LoggerNative.info(TAG + " [loginMS90Addr] loginAccunt = " + loginAccunt);
                LoggerNative.info(TAG + " [loginMS90Addr] pw is empty = " + TextUtils.isEmpty(pw));
                if (!TextUtils.isEmpty(loginAccunt)) {
                    // Reduces the account to its user part, so "sip:user@host" becomes "user@host"
                    // and then "user". The first four characters are dropped whenever "sip:"
                    // occurs anywhere in the string.
                    if (loginAccunt.contains("sip:")) {
                        loginAccunt = loginAccunt.substring(4, loginAccunt.length());
                    }
                    if (loginAccunt.contains("@")) {
                        int index = loginAccunt.indexOf("@");
                        loginAccunt = loginAccunt.substring(0, index);
                    }
                }
                LoggerNative.info(TAG + " [loginMS90Addr] mIsTopDepart is true,is not null in initData getAddrRequestingValue = " + EnterpriseAddrBookManagerCenter.getInstance().getAddrRequestingValue());
                EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_MS90_LOGIN_MSG, TAG,  mSipServerAddr + ":" + ServerInfoNative.getConfCtrPort(), loginAccunt, pw);
            } else {
                initData();
            }
        }
    }

    /**
     * Builds the reusable child fragment and the adapter. The child's bundle is filled before this
     * fragment's own "selectedContactIds" argument is read below, so it carries whatever value the
     * field held on entry; onItemClick rebuilds the bundle anyway. The adapter receives mHandler,
     * so onActivityCreated must create the handler first.
     */
    private void initObject() {
        mCommonFragment = EnterpriseAddrbookComFragment.newInstance();
        Bundle bundle = new Bundle();
        bundle.putSerializable("selectedContactIds", mSelectedContactIds);
        mCommonFragment.setArguments(bundle);
        mCommonFragment.setEnterpriseAddrBookFragment(mActivity);
        mAdapter = new TopFragAdapter(getContext(), mHandler, mActivity.getbShowCheckBox());
        if (getArguments() != null) {
            mSelectedContactIds = getArguments().getStringArrayList("selectedContactIds");
            if (mSelectedContactIds != null) {
                mAdapter.setSelectedContactIds(mSelectedContactIds);
            }
        }
        // The adapter shares mDepartAndPeopleList, so handler updates show after a notify call,
        // without a new setData call.
        mAdapter.setData(mDepartAndPeopleList);
        mListview.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * Requests the data for this level and shows the spinner until a handler case hides it.
     */
    private void initData() {
        showProgressBar();
        if(mIsTopDepart) {
            LoggerNative.info(TAG + " [initData] mIsTopDepart is true in initData() ");
            // Server type 2 asks for the top region with a "sip:"-prefixed account. Other types
            // first store a blank root Department (id key 0, empty strings), so that an empty-text
            // search later has a department to reload, and then request the top region.
            if (mActivity.getServerType() == 2) {
                String account = mAccount;
                EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_TOP_REGION_DATA, TAG,  mSipServerAddr  + ":"+ ServerInfoNative.getConfCtrPort(),  "sip:" + account);
            } else {
                LoggerNative.info(TAG + " [initData] mIsTopDepart is true getAddrRequestingValue = " + EnterpriseAddrBookManagerCenter.getInstance().getAddrRequestingValue());
                mCheckDepartment = new Department();
                mCheckDepartment.setIdKey(0);
                mCheckDepartment.setName("");
                mCheckDepartment.setUri("");
                mCheckDepartment.setParentDepartUri("");
                mCheckDepartment.setOrder("");
                EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_TOP_REGION_DATA, TAG,  mSipServerAddr + ":"+ ServerInfoNative.getConfCtrPort(), mAccount , true, 100, 4, 1, 0, "", "", "");
            }
        } else {
            LoggerNative.info(TAG + " mIsTopDepart is false in initData() ");
            // Nested pages request department and member data only when a department was passed
            // in.
            if (mCheckDepartment != null) {
                LoggerNative.info(TAG + " mCheckDepartment is not null in initData() ");
                if (mActivity.getServerType() == 2) {
                    String account = mAccount;
                    EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA, TAG, mSipServerAddr  + ":"+ ServerInfoNative.getConfCtrPort(), "sip:" + account, mCheckDepartment.getUri());
                } else {
                    LoggerNative.info(TAG + " [initData] mIsTopDepart is false getAddrRequestingValue = " + EnterpriseAddrBookManagerCenter.getInstance().getAddrRequestingValue());
                    String account = mAccount;
                    EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA, TAG, mSipServerAddr  + ":"+ ServerInfoNative.getConfCtrPort(), account, mCheckDepartment.getUri(), true, 100, 4, 1, mCheckDepartment.getIdKey(), mCheckDepartment.getName(), "", "");
                }
            }
        }
    }

    /**
     * Maps a tap to either a person or a department. Positions below plist.size() are people, and
     * the rest are departments at position minus that count: with 3 people and 2 departments,
     * position 4 opens department index 1.
     */
    private void initListener() {
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "setOnItemClickListener position= " + position);
                // Passed to the child as "ishaveparentdirect", telling the next level whether this
                // level listed any people.
                boolean ishaveParentDirect = false;
                int count = mDepartAndPeopleList.plist.size();
                if (count > 0) {
                    ishaveParentDirect = true;
                    mIshaveParentDirect = true;
                } else {
                    mIshaveParentDirect = false;
                }

                if((count > 0) && ((count - 1) >= position)) {
                    PeopleInfo contact = mDepartAndPeopleList.plist.get(position);
                    boolean bCallStatus = MainService.getServiceInstance().getCallingState();

                    // While a call is active, or the activity shows check boxes, a tap toggles
                    // selection; otherwise it opens the contact's detail page.
                    if (bCallStatus || mActivity.getbShowCheckBox()) {
                        String callNumber = null;
                        // The contact id comes from the URI for server type 2 and from IDNumber
                        // for other types.
                        if (mActivity.getServerType() == 2) {
                            callNumber = contact.uri;
                        } else {
                            callNumber = contact.IDNumber;
                        }

                        String myAccount = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName("truemeet_acount", "");

                        String tmpId = filterForContactId(myAccount);
                            String filterContactId = filterForContactId(callNumber);
                            // Refuses to add the user: when logged in, a contact whose filtered id
                            // equals the filtered own account gets the "cannot add oneself" toast.
                            // An id equal to the local host IP is refused the same way. For
                            // example, "sip:1001@h" and "1001" both filter to "1001".
                            if((!MainService.getServiceInstance().getLoginStatus()) || !tmpId.equals(filterContactId)) {
                                    NetWorkManager WMInstance = NetWorkManager.getInstance();
                                    if (!TextUtils.equals(filterContactId, WMInstance.getLocalHostIp())) {
                                        CommonContact tmpContact = new CommonContact();
                                        if (mActivity.getServerType() == 2) {
                                            tmpContact.contactId = filterContactId;
                                            // For server type 2 the nickname is preferred, with
                                            // the full name as fallback; other types use the full
                                            // name only.
                                            if (!TextUtils.isEmpty(contact.nickName)) {
                                                tmpContact.contactName = contact.nickName;
                                            } else {
                                                tmpContact.contactName = contact.fullName;
                                            }
                                            tmpContact.dataOrigin = 2;

                                            tmpContact.checked = true;
                                            tmpContact.uri = contact.uri;
                                            tmpContact.dataOrigin = 2;

                                            tmpContact.company = "";
                                            // The company is the text after the first "@" in
                                            // depart: "dept@corp" gives "corp". Because split
                                            // drops trailing empty strings, "dept@" gives the
                                            // single part "dept", and "@" alone gives no parts and
                                            // leaves the company empty.
                                            if (contact.depart != null && contact.depart.contains("@")) {
                                                String[] strSplit = contact.depart.split("@");
                                                if (strSplit.length >= 2) {
                                                    tmpContact.company = strSplit[1];
                                                } else if (strSplit.length == 1) {
                                                    tmpContact.company = strSplit[0];
                                                }
                                            }
                                        } else {
                                            tmpContact.contactId = filterContactId;
                                            tmpContact.contactName = contact.fullName;
                                            tmpContact.dataOrigin = 2;

                                            tmpContact.checked = true;
                                            tmpContact.uri = contact.uri;
                                            tmpContact.dataOrigin = 2;

                                            tmpContact.company = "";
                                            if (contact.depart != null && contact.depart.contains("@")) {
                                                String[] strSplit = contact.depart.split("@");
                                                if (strSplit.length >= 2) {
                                                    tmpContact.company = strSplit[1];
                                                } else if (strSplit.length == 1) {
                                                    tmpContact.company = strSplit[0];
                                                }
                                            }
                                        }

                                        // Sets a photo index only when headPortrait parses as a
                                        // number; otherwise the default is kept.
                                        if (StringUtil.isNumeric(contact.headPortrait)) {
                                            tmpContact.contactPhotoUri = Integer.valueOf(contact.headPortrait);
                                        }
                                        // The activity receives the built contact and decides
                                        // whether to add or remove it from the selection.
                                        mActivity.onContactSelectChanged(tmpContact);

                                    } else {
                                        CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
                                    }
                            } else {
                                CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
                            }
                    } else {
                        // jump details data page
                        int size = mActivity.getStrs().size();
                        int last = size - 1;
                        // Reads the last breadcrumb entry, which requires the activity's
                        // breadcrumb list to hold at least one name.
                        String tempDepart = mActivity.getStrs().get(last);
                        String callNumber = null;
                        if (mActivity.getServerType() == 2) {
                            callNumber = contact.uri;
                        } else {
                            callNumber = contact.IDNumber;
                        }

                        String account = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName("truemeet_acount", "");
                        if (!StringUtil.isEmpty(account)) {
                            Log.i(TAG, "[EnterpriseAddrBookActivity]  account " + account);
                            if (account.contains("sip:")) {
                                account = account.substring(4, account.length());
                            }

                            if (account.contains("@")) {
                                int index = account.indexOf("@");
                                account = account.substring(0, index);
                            }
                        }

                        // to filter the zero-length string
                        if (!StringUtil.isEmpty(callNumber)) {
                            Log.i(TAG, "[EnterpriseAddrBookActivity]  callNumber " + callNumber);
                            // Strips the id the same way as filterForContactId, leaving only the
                            // user part. An empty id shows a toast, but the detail page still
                            // opens.
                            if (callNumber.contains("sip:")) {
                                callNumber = callNumber.substring(4, callNumber.length());
                            }
                            if (callNumber.contains("@")) {
                                int index = callNumber.indexOf("@");
                                callNumber = callNumber.substring(0, index);
                            }
                        } else {
                            CustomToast.makeText(getActivity(), R.string.enterprise_callnumber_txt, Toast.LENGTH_SHORT).show();
                        }

                        // With a parent flag, the label joins the last two crumbs, so
                        // ["Root","Sales"] becomes "Root-Sales"; this needs at least two entries.
                        if (mIshaveParentDirect1) {
                            int lastIndex = size - 2;
                            tempDepart = mActivity.getStrs().get(lastIndex) + "-" + tempDepart;
                        } else {
                            tempDepart = mActivity.getStrs().get(last);
                        }
                        LoggerNative.info(TAG + "   tempDepart = " + tempDepart);
                        String tempCompany = "";
                        if (contact.depart != null) {
                            if (contact.depart.contains("@")) {
                                String[] strs = contact.depart.split("@");
                                if (strs.length >= 2) {
                                    tempCompany = strs[1];
                                } else if (strs.length == 1) {
                                    tempCompany = strs[0];
                                }
                            }
                        }
                        // Only the first mobile number is used, and it is left empty when the
                        // contact has none.
                        String phoneNum = "";
                        if ((contact.mobilInfo != null) && (contact.mobilInfo.size() > 0)) {
                            phoneNum = contact.mobilInfo.get(0);
                        }
                        CommonContact tempContact = new CommonContact();

                        // For server type 2, the phone comes from the mobile list and the URI from
                        // the contact. Other types take the phone from headPortrait and use the
                        // stripped id as the URI.
                        if (mActivity.getServerType() == 2) {
                            tempContact.contactId = callNumber;
                            tempContact.contactName = contact.fullName;
                            tempContact.company = tempCompany;
                            tempContact.depart = tempDepart;
                            tempContact.position = contact.position;
                            tempContact.email = contact.email;
                            tempContact.phoneNumber = phoneNum;
                            tempContact.uri = contact.uri;
                            tempContact.dataOrigin = 2;
                        } else {
                            tempContact.contactId = callNumber;
                            tempContact.contactName = contact.fullName;
                            tempContact.company = tempCompany;
                            tempContact.depart = tempDepart;
                            tempContact.position = contact.position;
                            tempContact.email = contact.email;
                            tempContact.phoneNumber = contact.headPortrait;
                            tempContact.uri = callNumber;
                            tempContact.dataOrigin = 2;
                        }

                        if (StringUtil.isNumeric(contact.headPortrait)) {
                            tempContact.contactPhotoUri = Integer.valueOf(contact.headPortrait);
                        }

                        LoggerNative.info(TAG + " tempContact.id = " + tempContact.contactId + " tempContact.name = " + tempContact.contactName + " tempContact.company = " + tempContact.company + " tempContact.depart = " + tempContact.depart + " tempContact.position = " + tempContact.position + ",tempContact.email =" + tempContact.email + " contact.uri = " + contact.uri);
                        // DetailedDataActivity receives the contact as a Parcelable under the key
                        // "CommonContact".
                        Bundle data = new Bundle();
                        data.putParcelable("CommonContact", tempContact);
                        Intent intent = new Intent(getActivity(), DetailedDataActivity.class);
                        intent.putExtras(data);
                        startActivity(intent);

                    }
                } else {
                    // jump common fragment.
                    int tmpPosition = position - count;
                    // Department tap: the same child instance is reconfigured with the tapped
                    // department, the parent flag, isTopDepart false and the current selection,
                    // then swapped in with a back-stack entry.
                    Department department = mDepartAndPeopleList.departmentList.get(tmpPosition);
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("department_data", department);
                    bundle.putBoolean("ishaveparentdirect", ishaveParentDirect);
                    bundle.putBoolean("isTopDepart", false);
                    bundle.putSerializable("selectedContactIds", mSelectedContactIds);
                    mCommonFragment.setArguments(bundle);
                    mCommonFragment.setEnterpriseAddrBookFragment(mActivity);
                    LoggerNative.info(TAG + " wzq mCommonFragment = " + String.valueOf(mCommonFragment));
                    // The back-stack entry is named after the department's id key.
                    replaceFragment(mCommonFragment, true, department.getIdKey());
                }
            }
        });
    }

    /**
     * Replaces whatever sits in the activity's enterprise frame with newFragment, with slide
     * animations for both push and pop. The tag is the string form of the EnterpriseAddrbookFrag
     * class. The commit runs asynchronously, so the back-stack count logged above does not yet
     * include the new entry.
     */
    public void replaceFragment(Fragment newFragment, boolean isBack, int id) {

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Log.i(TAG, "Popstack position:" + fm.getBackStackEntryCount());

        ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in, R.anim.slide_right_out);
        ft.replace(R.id.activity_enterprise_framelayout, newFragment, EnterpriseAddrbookFrag.class.toString());

        if (isBack) {
            ft.addToBackStack(Integer.toString(id));
        }
        ft.commit();
    }

    /**
     * Used whenever a request is sent; the handler cases hide the bar when a reply or timeout
     * arrives.
     */
    private void showProgressBar() {
        mProgressBar.setVisibility(View.VISIBLE);
    }

    private void dismissProgressBar() {
        mProgressBar.setVisibility(View.INVISIBLE);
    }

    /**
     * Reduces an id such as "sip:1001@host" to "1001". Null or empty input is returned unchanged.
     * If stripping throws, the error is logged and the partly stripped value is returned.
     */
    private String filterForContactId(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return contactId;
        }
        String tmpContactId = contactId;
        try {
            if (tmpContactId.contains("sip:")) {
                tmpContactId = tmpContactId.substring(4, tmpContactId.length());
            }

            if (tmpContactId.contains("@")) {
                int index = tmpContactId.indexOf("@");
                tmpContactId = tmpContactId.substring(0, index);
            }
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return tmpContactId;
    }

    /**
     * Called by the activity when the search text changes. It is ignored unless the fragment is
     * visible, and on a top page with server type 1 it is ignored until the login result is 0.
     * Non-empty text starts a keyword search, whose results are appended by the keyword case.
     * Empty text reloads the current department.
     */
    @Override
    public void searchEditViewNotify(String msg) {

        LoggerNative.info(TAG + " [searchEditViewNotify] search msg = " + msg);
        LoggerNative.info(TAG + " [searchEditViewNotify] mIsTopDepart = " + mIsTopDepart);
        LoggerNative.info(TAG + " [searchEditViewNotify] loginRes = " + loginRes);
        if ((!isDetached()) && (!isHidden()) && (!isRemoving()) && (isVisible())) {
            if ((mActivity.getServerType() == 1) && (mIsTopDepart) && (loginRes == -1)) {
                LoggerNative.info(TAG + " search [It is not login]");
                return ;
            } else if (!TextUtils.isEmpty(msg)) {
                if (mActivity.getServerType() == 2) {
                    String account = mAccount;
                    EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_KEYWORD_DATA, TAG,  mSipServerAddr + ":"+ ServerInfoNative.getConfCtrPort(),"sip:" + account, msg);
                } else {
                    LoggerNative.info(TAG + " [searchEditViewNotify]  getAddrRequestingValue = " + EnterpriseAddrBookManagerCenter.getInstance().getAddrRequestingValue());
                    String account = mAccount;
                    // For server types other than 2, the keyword is passed as the search text and
                    // twice more in the trailing arguments.
                    EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_KEYWORD_DATA, TAG,  mSipServerAddr + ":"+ ServerInfoNative.getConfCtrPort(), account, msg, true, 100, 4, 1, 0, "", msg, msg);
                }
            } else {
                showProgressBar();
                if (mCheckDepartment != null) {
                    if (mActivity.getServerType() == 2) {
                        String account = mAccount;
                        EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA, TAG,  mSipServerAddr + ":"+ ServerInfoNative.getConfCtrPort(),  "sip:" + account, mCheckDepartment.getUri());
                    } else {
                        LoggerNative.info(TAG + " [searchEditViewNotify]  getAddrRequestingValue = " + EnterpriseAddrBookManagerCenter.getInstance().getAddrRequestingValue());
                        String account = mAccount;
                        // For types other than 2, the reload asks for department and member data
                        // on nested pages and for specified-department data on the top page, where
                        // mCheckDepartment is the blank root built in initData.
                        if (!mIsTopDepart) {
                            EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA, TAG,  mSipServerAddr + ":"+ ServerInfoNative.getConfCtrPort(), account, mCheckDepartment.getUri(), true, 100, 4, 1, mCheckDepartment.getIdKey(), mCheckDepartment.getName(), "", "");
                        } else {
                            EnterpriseAddrBookManagerCenter.getInstance().search(EnterpriseAddrBookManagerCenter.MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA, TAG,  mSipServerAddr + ":"+ ServerInfoNative.getConfCtrPort(), account, mCheckDepartment.getUri(), true, 100, 4, 1, mCheckDepartment.getIdKey(), mCheckDepartment.getName(), "", "");
                        }

                    }
                }
            }
        } else {
            LoggerNative.info(TAG + " search msg  is  Removing");
        }
    }

    /**
     * Makes this fragment the activity's target for search and delete notifications; onDestroyView
     * clears it again.
     */
    private void searhEditTextListener() {
        mActivity.setEnterpriseAddrBookMsgNotify(this);
    }

    /**
     * Must be called before the fragment is added. It also wires the child fragment, which
     * initObject and onItemClick pass the activity to.
     */
    public void setEnterpriseAddrBookFragment(EnterpriseAddrBookActivity activity) {
        mActivity = activity;
    }

    /**
     * Removes the selected contact at position and reports whether the delete was accepted.
     * Position -1, or an empty selecting list, returns true and changes nothing. A null plist
     * returns false. Deleting the contact whose id equals the configured account name shows a
     * toast and returns false.
     */
    @Override
    public boolean onDeleteNotify(int position) {
        List<CommonContact> allTimeAttendContacts =  DataCenterManager.newInstance().getSelectingData();
        List<CommonContact> MultiSelectedData = DataCenterManager.newInstance().getSelectedData();

        if (position == -1 || allTimeAttendContacts.isEmpty()) {
            return true;
        }

        if (mDepartAndPeopleList.plist == null) {
            return false;
        }

        CommonContact contact = allTimeAttendContacts.get(position);
        String mAccountName = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName("truemeet_acount_name", "");
        if (contact.contactId.equals(mAccountName)) {
            CustomToast.makeText(getActivity().getApplicationContext(), R.string.delete_oneself_tip, Toast.LENGTH_SHORT).show();
            return false;
        }

        // Removes matching entries from the multi-select list before removing the contact from the
        // selecting list, so that both lists drop the contact.
        for (int i=0; i<MultiSelectedData.size(); i++) {
            CommonContact item = MultiSelectedData.get(i);
            if (item.contactId.equals(contact.contactId)) {
                MultiSelectedData.remove(i);
            }
        }
        allTimeAttendContacts.remove(position);
        // Lets the activity re-evaluate the confirm button after the selection shrinks, then
        // redraws the check boxes.
        mActivity.setBottomConfirmButtonEnabled();
        mAdapter.notifyDataSetChanged();
        return true;
    }

    /**
     * The caller must pass an ArrayList, because the list is cast to one and later placed into
     * bundles. The change is pushed to the adapter and then to the child fragment, which passes it
     * down the same way, so deeper pages keep matching check marks.
     */
    @Override
    public void onSelectedContactsChanged(List<String> contactIds) {
        mSelectedContactIds = (ArrayList) contactIds;
        if (mAdapter != null) {
            mAdapter.setSelectedContactIds(contactIds);
            mAdapter.notifyDataSetChanged();
        }
        if (mCommonFragment != null) {
            mCommonFragment.onSelectedContactsChanged(contactIds);
        }
    }
}
