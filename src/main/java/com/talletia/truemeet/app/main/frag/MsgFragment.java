/*
 * Shows a list of past conferences and opens a detail screen for the one that is tapped.
 * onCreateView builds the views, a main-thread handler and an adapter over mMapList. Each resume
 * clears the rows and runs getData on a pooled thread; getData reads the server type from config,
 * fetches and sorts the records, and turns them into maps. The maps are appended on the main
 * thread, where MSG_GET_DATA toggles the empty tip and MSG_REFRESH_UI notifies the adapter. The
 * pool thread and the main thread share mConfHisitoryList under the fragment lock. onDestroyView
 * nulls the handler and the lists so that late results are dropped.
 */
package com.talletia.truemeet.app.main.frag;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.support.view.adapter.HisitoryListAdapter;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.OrderConfInfoActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.HistoryConfInfo;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgFragment extends Fragment {

    private static final String TAG = "MsgFragment";

    /**
     * Single shared instance handed out by newInstance and cleared in onDestroy.
     */
    private static MsgFragment mFrag = null;
    /**
     * Message codes for MsgHandler: MSG_GET_DATA checks the loaded rows and then sends
     * MSG_REFRESH_UI to redraw the list.
     */
    private static final int MSG_REFRESH_UI = 0;
    private static final int MSG_GET_DATA = 1;

    private ListView mListView = null;
    private HisitoryListAdapter mAdapter = null;
    private ArrayList<HistoryConfInfo> mConfHisitoryList = null;
    private List<Map<String, Object>> mMapList = null;
    private TextView mTipsTxt = null;
    private MsgHandler mHandler = null;

    /**
     * Set on each getData call from the sip_server_type config value, defaulting to 0; only the
     * value 2 fetches history records.
     */
    public int mIntServerType = 0;

    private void initListView() {
        mConfHisitoryList = new ArrayList<>();
        mMapList = new ArrayList<>();

        mAdapter = new HisitoryListAdapter(getActivity());
        // The adapter starts with the empty mMapList, which refreshOnResume fills later.
        mAdapter.setData(mMapList);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();
    }

    private void initObject() {
        // Created on the main thread inside onCreateView, so its messages and posted runnables run
        // on the main thread.
        mHandler = new MsgHandler(MsgFragment.this);
    }

    private void initView(View view) {
        mTipsTxt = view.findViewById(R.id.msg_task_tips);
        mTipsTxt.setVisibility(View.GONE);
        mListView = view.findViewById(R.id.msg_task_list_hisitory_conf);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                final HistoryConfInfo info;
                // The lock stops the pool thread from swapping the list in getData during the
                // read. After onDestroyView the list is null and the tap is ignored.
                synchronized (MsgFragment.this) {
                    if (null == mConfHisitoryList) {
                        return;
                    }
                    // The map rows are built from this list in the same order, so the tapped
                    // position picks the matching record.
                    info = mConfHisitoryList.get(position);
                }
                LoggerNative.info("MsgFragment mConfHisitoryList bean=" + (info.toString()));
                Intent intent = new Intent();
                intent.setClass(getActivity(), OrderConfInfoActivity.class);
                intent.putExtra("confUri", info.getConfuri().toString());
                intent.putExtra("subject", info.getConfSubject().toString());
                if (info.getConfMaster().toString().equals("")) {
                    intent.putExtra("master", "");
                } else {
                    intent.putExtra("master", info.getConfMaster().toString());
                }
                intent.putExtra("confId", info.getConfid());
                intent.putExtra("confNumber", info.getConfuri().toString());

                String startTime = info.getConfStartTime().toString();
                String endTime = info.getConfEndTime().toString();

                String sTime = startTime;
                String eTime = endTime;
                // Drops the part after the last colon, e.g. "09:30:15" becomes "09:30"; a value
                // without a colon is kept as it is.
                if (!StringUtil.isEmpty(startTime) && (startTime.contains(":"))) {
                    sTime = startTime.substring(0, startTime.lastIndexOf(":"));
                }
                if (!StringUtil.isEmpty(endTime)) {
                    if (endTime.contains(":")) {
                        // Same trimming as the start time, e.g. "X 18:00:00" becomes "X 18:00".
                        eTime = endTime.substring(0, endTime.lastIndexOf(":"));
                    }
                    if (eTime.contains("")) {
                        // Keeps only the text after the first space, e.g. "X 18:00" becomes
                        // "18:00"; with no space, indexOf gives -1 and the whole string is kept.
                        eTime = eTime.substring(eTime.indexOf(" ") + 1, eTime.length());
                    }
                }

                // Passed as one range, such as "09:30-18:00".
                intent.putExtra("time", sTime + "-" + eTime);
                intent.putExtra("confPassword", info.getPasswd().toString());
                intent.putExtra("isFuture", false);
                startActivity(intent);
            }
        });
    }


    /**
     * Returns the same shared instance on every call until it is destroyed. It is created with
     * empty arguments on first use.
     */
    public static MsgFragment newInstance() {
        if (mFrag == null) {
            mFrag = new MsgFragment();
            Bundle args = new Bundle();
            mFrag.setArguments(args);
        }
        return mFrag;
    }

    // Newest end time first
    private void sortHistoryList() {
        if (mConfHisitoryList != null) {
            Collections.sort(mConfHisitoryList, new Comparator<HistoryConfInfo>() {
                @Override
                public int compare(HistoryConfInfo o1, HistoryConfInfo o2) {
                    // An end time that compares greater sorts earlier; only equal values return 0.
                    if (o1.getConfEndTime().compareTo(o2.getConfEndTime()) > 0) {
                        return -1;
                    } else if (o1.getConfEndTime().equals(o2.getConfEndTime())) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });
        }
    }

    // 获得数据
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<>();
        // Read on the pool thread on every refresh, so a changed server type takes effect at the
        // next resume.
        mIntServerType = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("sip_server_type", 0);
        LoggerNative.info("MsgFragment  __intServerType=" + mIntServerType);
        ArrayList<HistoryConfInfo> confList = null;
        // For any other server type confList stays null, and the rows are rebuilt from whatever
        // list is already held.
        if (mIntServerType == 2) {
            confList = ConferenceAgentNative.GetHistoryConfRecord(0, "", "", 0, 20);
            Log.d(TAG, "mConfHisitoryList size=" + confList.size());
        }

        // The list is replaced, sorted and read under the fragment lock, which the main thread
        // also takes when it clears or reads the list.
        synchronized (this) {
            if (confList != null) {
                // The fetched list replaces the held one and is sorted in place before it is read
                // below.
                mConfHisitoryList = confList;
                sortHistoryList();
            }
            if (mConfHisitoryList != null) {
                // Each record becomes one map of its fields under fixed keys, kept in the sorted
                // order.
                for (int i = 0; i < mConfHisitoryList.size(); i++) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("uri", mConfHisitoryList.get(i).getConfuri());
                    map.put("type", mConfHisitoryList.get(i).getType());
                    map.put("confType", mConfHisitoryList.get(i).getConfType());
                    map.put("subject", mConfHisitoryList.get(i).getConfSubject());
                    map.put("pwd", mConfHisitoryList.get(i).getPasswd());
                    map.put("startTime", mConfHisitoryList.get(i).getConfStartTime());
                    map.put("period", mConfHisitoryList.get(i).getPeriod());
                    map.put("master", mConfHisitoryList.get(i).getConfMaster());
                    map.put("id", mConfHisitoryList.get(i).getConfid());
                    map.put("status", mConfHisitoryList.get(i).getStatus());
                    map.put("maxMember", mConfHisitoryList.get(i).getMaxmembers());
                    map.put("relasedmdoe", mConfHisitoryList.get(i).getReleasemode());
                    map.put("endTime", mConfHisitoryList.get(i).getConfEndTime());
                    list.add(map);
                }
            }
        }
        return list;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LoggerNative.info("MsgFragment---onAttach---");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_msg, container, false);
        initView(view);
        initObject();
        initListView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerNative.info("MsgFragment---onDestroyView---");
        // Only this instance clears the static field, so a newer instance that has already been
        // handed out is not dropped.
        if (mFrag == this) {
            mFrag = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggerNative.info("MsgFragment,---onDestroyView---");
        // Removing queued work and nulling the handler makes any later post from the pool thread,
        // and any queued message, return early.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mAdapter != null) {
            mAdapter = null;
        }
        // Nulling mMapList makes refreshOnResume and the posted append skip their work until
        // onCreateView builds a new list.
        if (mMapList != null) {
            mMapList.clear();
            mMapList = null;
        }
        // Uses the same lock as getData and the click handler, so the list is not cleared while
        // they read it.
        synchronized (this) {
            if (mConfHisitoryList != null) {
                mConfHisitoryList.clear();
                mConfHisitoryList = null;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LoggerNative.info("MsgFragment---onDetach---");
    }

    @Override
    public void onPause() {
        super.onPause();
        LoggerNative.info("MsgFragment,---onPause---");
    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info("MsgFragment,---onResume---");
        refreshOnResume();
    }

    public void refreshOnResume() {
        // Skips the reload when the fragment is not shown, is hidden or is being removed.
        if (!isVisible() || isHidden() || isRemoving()) {
            return;
        }
        if (mMapList == null) {
            return;
        }
        // The old rows are cleared and drawn empty right away, before the new data arrives.
        mMapList.clear();
        mAdapter.notifyDataSetChanged();

        // Without a fixed thread pool no fetch runs, and the list stays empty.
        if (ThreadPoolFactory.getInstance() == null || ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) == null) {
            return;
        }
        ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable() {
            @Override
            public void run() {
                // getData runs on the pool thread and its rows are appended on the main thread to
                // the same list the adapter shows.
                final List<Map<String, Object>> data = getData();
                // The handler is captured here and compared with the current one on the main
                // thread, so the results are dropped if the view was destroyed or rebuilt in the
                // meantime.
                final MsgHandler handler = mHandler;
                if (handler != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (handler != mHandler || mMapList == null) {
                                return;
                            }
                            // Appending on the main thread keeps every change to mMapList on the
                            // thread that draws the list.
                            mMapList.addAll(data);
                            mHandler.sendEmptyMessage(MSG_GET_DATA);
                        }
                    });
                }
            }
        });
    }


    /**
     * Runs on the main thread and reaches the fragment both through the weak reference and through
     * its fields directly.
     */
    private class MsgHandler extends Handler {

        private final WeakReference<MsgFragment> mFragment;

        public MsgHandler(MsgFragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }


        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoggerNative.info("MsgFragmentmsg.waht = " + msg.what);

            // After onDestroyView the handler field is null, so a message that is still delivered
            // is ignored.
            if (mHandler == null) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_DATA:

                    // No update while the fragment is being removed, is hidden or is detached.
                    if (mFragment.get().isRemoving() || mFragment.get().isHidden() || mFragment.get().isDetached()) {
                        return;
                    }

                    // With no rows only the tip is shown; the adapter was already notified of the
                    // empty list when refreshOnResume cleared it.
                    if (mMapList.size() == 0) {
                        mTipsTxt.setVisibility(View.VISIBLE);
                    } else {
                        mTipsTxt.setVisibility(View.GONE);
                        // setData is given the same mMapList, and MSG_REFRESH_UI is then sent so
                        // that the redraw runs as a separate message.
                        mFragment.get().mAdapter.setData(mMapList);
                        if (mHandler != null) {
                            mHandler.sendEmptyMessage(MSG_REFRESH_UI);
                        }
                    }
                    break;
                case MSG_REFRESH_UI:
                    // Redraws the list from the rows set by MSG_GET_DATA.
                    mFragment.get().mAdapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    }

}
