/*
 * Builds the conference list for a registered UI handler and delivers it as Android messages. A
 * caller registers a Handler under a tag, then calls search(). search() cancels the previous run,
 * sends a clear message to that tag, and queues a SearchThread on the fixed thread pool. The run
 * merges public conferences from DataCenterManager with four native conference lists and turns
 * each conference into an adapter row map. It sorts the rows and the matching OrderConfInfo list
 * by start minute, marks the first row of each date as a group head, and hands the result through
 * operData to noticeDataChangeToActivity. The manager's monitor guards search, cancellation and
 * delivery, and every caller shares the static handler map.
 */
package com.talletia.truemeet.android.support.app;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.talletia.truemeet.android.support.data.ConfigConstant;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.OrderConfInfo;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Obtained through getInstance. Its monitor is the lock taken by search, cancelSearchThread,
 * clearData, operData, noticeDataChangeToActivity and the delivery block at the end of a search
 * run, so those steps never interleave with each other.
 */
public class ConferenceListManagerCenter {
    /**
     * The most recent run created by search; it is replaced on every search and stays null until
     * the first one.
     */
    private SearchThread searchThread;
    /**
     * Static, so handlers registered through any instance share one table. The synchronized
     * wrapper lets the pool thread look up a handler while the UI thread registers or removes one.
     * Each tag holds one handler, so registering a tag again replaces the earlier handler.
     */
    private static Map<String, Handler> handlerMap = Collections.synchronizedMap(new HashMap<String, Handler>());
    private static final String TAG = "ConferenceListManager";
    private static ConferenceListManagerCenter manager = null;
    /**
     * Each of the values 3 to 6 serves twice: as the type argument to
     * ConferenceAgentNative.getConfListByConfType, and, converted to a string, as the "type" entry
     * of each adapter row, which lets a receiver tell the four kinds apart.
     */
    public static final int DATA_TYPE_NOW_CONF = 3;
    public static final int DATA_TYPE_FUTURE_CONF = 4;
    public static final int DATA_TYPE_LIVE_NOW_CONF = 5;
    public static final int DATA_TYPE_LIVE_FUTURE_CONF = 6;

    /**
     * 35 is written as the "type" of rows built from public conferences; those rows carry no
     * native conference data.
     */
    public static final int DATA_TYPE_PUBLIC_CONF = 35;
    public static final int DATA_TYPE_VIRTUAL_CONF = 36;

    /**
     * These codes are both the operType that picks a branch in SearchThread.run, operData and
     * noticeDataChangeToActivity, and the Message.what of the messages sent to handlers.
     */
    public static final int MESSSAGE_CLEAR_DATA = 5000;
    public static final int MESSSAGE_REFLESH_UI = 5001;
    public static final int MESSSAGE_REQUEST_CONF_LIST_DATA = 5002;
    public static final int MESSSAGE_REMIND = 5003;
    public static final int MESSSAGE_REMIND_CANCEL = 5004;

    /**
     * Creates the instance lazily on the first call; the method lock keeps two threads from each
     * creating one.
     */
    public static synchronized ConferenceListManagerCenter getInstance() {
        if (manager == null) {
            manager = new ConferenceListManagerCenter();
        }
        return manager;
    }

    /**
     * Messages sent to the handler are queued on the handler's own looper, so the receiving code
     * runs on that thread and not on the pool thread that built the list.
     */
    public void registerHander(String tag, Handler handler) {
        this.handlerMap.put(tag, handler);
    }

    /**
     * After removal, messages for the tag are dropped without error, because every send first
     * checks the looked-up handler for null.
     */
    public void unRegisterHander(String tag) {
        this.handlerMap.remove(tag);
    }

    /**
     * 开启查询线程
     */
    public synchronized void search(int operType, String objectTag, String serverAddress) {
        // Sets the previous run's flag while this method holds the lock that run needs for its
        // delivery block, so the previous run discards its lists instead of delivering them after
        // the clear below.
        this.cancelSearchThread();
        // Sends MESSSAGE_CLEAR_DATA to the handler under objectTag at once, whatever operType was
        // passed, so the receiver is told to clear before the new list is built.
        this.clearData(MESSSAGE_CLEAR_DATA, objectTag);
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        });
        // Each search gets a new SearchThread whose lists are allocated inside run, so a later
        // search never refills a list already handed to a handler.
        this.searchThread = new SearchThread(operType, objectTag, serverAddress);
        // If the factory or its fixed pool is null, the run is never queued and the receiver gets
        // only the clear message. searchThread still points at the unqueued run, so a later cancel
        // just flags it.
        if (ThreadPoolFactory.getInstance() != null &&
                ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
            ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(this.searchThread);
        }
    }

    /**
     * 取消子线程
     */
    public synchronized void cancelSearchThread() {
        // Only sets a flag. A run already executing keeps building its lists and stops at its
        // delivery check. Does nothing before the first search.
        if (this.searchThread != null) {
            this.searchThread.cancel();
        }
    }

    /**
     * Sends through the same notification path as a finished search; search calls it with
     * MESSSAGE_CLEAR_DATA.
     */
    private synchronized void clearData(int operType, String objectTag) {
        noticeDataChangeToActivity(operType, objectTag);
    }

    /**
     * 线程搜索类
     */
    private class SearchThread implements Runnable {
        /**
         * Written by cancel(), which is called from the synchronized cancelSearchThread, and read
         * in run inside a block on the same manager lock, so the read sees that write even though
         * the field is not volatile.
         */
        private boolean bCanceled = false;
        /**
         * Copied from search(); run does work only when it equals MESSSAGE_REQUEST_CONF_LIST_DATA.
         */
        private int mOperType;
        private String mObjectTag;
        private String mStrServerAddress;
        /**
         * Raw native lists for the four conference kinds. run replaces each one with the result of
         * the native call, which may be null.
         */
        private ArrayList<OrderConfInfo> mConfNowList = null;
        private ArrayList<OrderConfInfo> mConfFutureList = null;
        private ArrayList<OrderConfInfo> mLiveNowList = null;
        private ArrayList<OrderConfInfo> mLiveFutureList = null;
        /**
         * Every OrderConfInfo that goes to the receiver, covering the same set of conferences as
         * the adapter rows, later sorted by start minute. Public conferences appear here as
         * objects with only the URI set.
         */
        private ArrayList<OrderConfInfo> mConfAllList = null;
        /**
         * Adapter rows, one map per conference, keyed by strings such as "subject", "date",
         * "time", "compare" and "isHead". They are handed to the receiver as
         * ConfData.ListConfNowData.
         */
        private List<Map<String, Object>> mListConfNowData = null;
        /**
         * Public conferences from DataCenterManager. Each contactName is both the URI of its
         * OrderConfInfo and the key used to drop matching now and future conferences.
         */
        private ArrayList<CommonContact> mPublicConf = null;

        /**
         * Only stores its arguments; all list building happens in run on the pool thread.
         */
        public SearchThread(int operType, String objectTag, String strServerAddress) {
            this.mOperType = operType;
            this.mObjectTag = objectTag;
            this.mStrServerAddress = strServerAddress;
        }


        /**
         * 取消搜索线程
         */
        public void cancel() {
            // Does not interrupt run; run checks the flag once, just before delivery.
            this.bCanceled = true;
            LoggerNative.info("ConferenceListManager  bCanceled = " + bCanceled);
        }

        /**
         * 线程的执行函数
         */
        @Override
        public void run() {
            // Any other operType falls to default, and the run ends without delivering anything;
            // search has already sent the clear message by then.
            switch (this.mOperType) {
                case MESSSAGE_REQUEST_CONF_LIST_DATA:
                    LoggerNative.info("ConferenceListManager  MESSSAGE_REQUEST_CONF_LIST_DATA ");
                    mConfNowList = new ArrayList<OrderConfInfo>();
                    mConfFutureList = new ArrayList<OrderConfInfo>();
                    mLiveNowList = new ArrayList<OrderConfInfo>();
                    mLiveFutureList = new ArrayList<OrderConfInfo>();
                    mConfAllList = new ArrayList<OrderConfInfo>();
                    mListConfNowData = new ArrayList<Map<String, Object>>();
                    mPublicConf = new ArrayList<CommonContact>();
                    // Server type from the XML config, read with a default of 0. Below, it decides
                    // whether a conference number is the whole URI or the text between "sip:" and
                    // "@".
                    int iserverType = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("sip_server_type", 0);
                    String confURI;
                    String confNumber;

                    // May return null. The null case only logs, and later code checks mPublicConf
                    // for null before each use.
                    mPublicConf = DataCenterManager.newInstance().getInstance(DataCenterManager.PUBLIC_CONF_TYPE).searchContact(DataCenterManager.SEARCH_PUBLIC_CONF_LIST_DATA);
                    if (mPublicConf != null) {
                        LoggerNative.info("ConferenceListManager Now conf size is =" + mPublicConf.size());
                        if (mPublicConf.size() == 0) {
                            LoggerNative.info("ConferenceListManager  mConfNowList.size() == 0");

                        } else {
                            // Public conferences are added first and carry no time data, so their
                            // rows hold empty strings in every field except "number" and "type".
                            for (int i = 0; i < mPublicConf.size(); i++) {
                                OrderConfInfo orderConf = new OrderConfInfo();
                                // Only the URI is set on this OrderConfInfo, taken from the
                                // contact name.
                                orderConf.setConfURI(mPublicConf.get(i).contactName);
                                // mConfAllList is still empty when this loop starts, so inserting
                                // at index i appends in order.
                                mConfAllList.add(i, orderConf);

                                Map<String, Object> itemNow = new HashMap<String, Object>();
                                itemNow.put("number", mPublicConf.get(i).contactName);
                                itemNow.put("completeData", "");
                                itemNow.put("confUri", "");
                                itemNow.put("duration", "");
                                itemNow.put("member", "");
                                itemNow.put("confNumber", "");
                                // An empty "compare" sorts this row ahead of dated rows and puts
                                // it in the "" date group when heads are marked.
                                itemNow.put("compare", "");
                                itemNow.put("date", "");
                                itemNow.put("time", "");
                                itemNow.put("status", "");
                                itemNow.put("pwd", "");
                                itemNow.put("type", String.valueOf(DATA_TYPE_PUBLIC_CONF));
                                mListConfNowData.add(itemNow);
                            }
                        }
                    } else {
                        LoggerNative.info("ConferenceListManager  suxx  Public conf is NULL");
                    }


                    // 普通会议
                    mConfNowList = ConferenceAgentNative.getConfListByConfType(DATA_TYPE_NOW_CONF);
                    // The native result replaces the list allocated above. A null result only
                    // logs, and no now conferences are added.
                    if (mConfNowList != null) {
                        LoggerNative.info("ConferenceListManager Now conf size is =" + mConfNowList.size());
                        if (mConfNowList.size() == 0) {
                            LoggerNative.info("ConferenceListManager  mConfNowList.size() == 0");
                        } else {
                            for (int i = 0; i < mConfNowList.size(); i++) {
                                Log.d(TAG, " suxx Now conf i=" + i + "  time=" + mConfNowList.get(i).getConfStartTime()
                                        + "  duration=" + mConfNowList.get(i).getConfDuration()
                                        + "  status=" + mConfNowList.get(i).getConfStatus()
                                        + "  subject=" + mConfNowList.get(i).getConfSubject()
                                        + "  master=" + mConfNowList.get(i).getConfMaster()
                                        + "  member=" + mConfNowList.get(i).getConfMembers()
                                        + "  pwd=" + mConfNowList.get(i).getConfVisitorPw()
                                        + "  confType=" + mConfNowList.get(i).getCallType());
                                // Date label such as "<weekday> 03/05"; getListDateLabel keeps the
                                // month and day as written in the start time.
                                String nowDateLabel = getListDateLabel(mConfNowList.get(i).getConfStartTime());
                                String nowTimeLabel;
                                // For a duration of "0", the label is just hh:mm, cut from the
                                // time part of getStandardTime(start, "-"). Every other duration
                                // goes through getListTimeLabel.
                                if (mConfNowList.get(i).getConfDuration().equals("0")) {
                                    String[] subStringTime = DateFormatUtil.getInstance().getStandardTime(mConfNowList.get(i).getConfStartTime(), "-").split(" ", 2);
                                    // Needs a time part longer than five characters: "09:07:00"
                                    // gives "09:07". A missing time part or a five-character one
                                    // leaves the label empty and logs an error.
                                    if (subStringTime.length == 2 && subStringTime[1].length() > 5) {
                                        nowTimeLabel = subStringTime[1].substring(0, 5);
                                    } else {
                                        nowTimeLabel = "";
                                        LoggerNative.error("ConferenceListManager no begin time");
                                    }
                                    LoggerNative.info("ConferenceListManagersuxx nowTimeLable=" + nowTimeLabel);
                                } else {
                                    nowTimeLabel = getListTimeLabel(mConfNowList.get(i).getConfStartTime(), mConfNowList.get(i).getConfDuration());
                                }
                                // Minute-precision sort key from getCompareDate; the row sort and
                                // the date-group marking below both use it.
                                String compare = getCompareDate(mConfNowList.get(i).getConfStartTime());
                                confURI = mConfNowList.get(i).getConfURI().toString();
                                // For the MS90 server type, the number is the full URI. Otherwise
                                // it is the text between "sip:" and the first "@", so "sip:N@D"
                                // yields "N". A URI with no "@" makes substring throw, and the
                                // exception is not caught in run.
                                if (iserverType == ConfigConstant.SERVER_TYPE_MS90) {
                                    confNumber = confURI;
                                } else {
                                    confNumber = confURI.substring(confURI.indexOf("sip:") + 4, confURI.indexOf("@"));
                                }

                                // Row for a now conference. It has no "isHead" entry yet; the
                                // grouping pass below adds one.
                                Map<String, Object> itemNow = new HashMap<String, Object>();
                                itemNow.put("completeData", mConfNowList.get(i).getConfStartTime().toString());
                                itemNow.put("confUri", confURI);
                                itemNow.put("duration", mConfNowList.get(i).getConfDuration().toString());
                                itemNow.put("member", mConfNowList.get(i).getConfMembers().toString());
                                itemNow.put("confNumber", confNumber);
                                itemNow.put("compare", compare);
                                itemNow.put("date", nowDateLabel);
                                itemNow.put("time", nowTimeLabel);
                                itemNow.put("status", mConfNowList.get(i).getConfStatus().toString());
                                itemNow.put("pwd", mConfNowList.get(i).getConfVisitorPw().toString());
                                Log.d(TAG, "  Nowsubject =" + mConfNowList.get(i).getConfSubject().toString() +
                                        "  length=" + mConfNowList.get(i).getConfSubject().toString().length());
                                // An empty subject is replaced by the number part of the URI. That
                                // part is always cut between "sip:" and "@", even when the server
                                // type is MS90.
                                if (mConfNowList.get(i).getConfSubject().toString().length() == 0) {
                                    String URI = mConfNowList.get(i).getConfURI().toString();
                                    String noSubject = URI.substring(URI.indexOf("sip:") + 4, URI.indexOf("@"));
                                    itemNow.put("subject", noSubject);
                                } else {
                                    itemNow.put("subject", mConfNowList.get(i).getConfSubject().toString());
                                }
                                itemNow.put("master", mConfNowList.get(i).getConfMaster().toString());
                                itemNow.put("type", String.valueOf(DATA_TYPE_NOW_CONF));
                                itemNow.put("callType", mConfNowList.get(i).getCallType().toString());
                                // confId is stored as returned, not converted with toString like
                                // the other fields.
                                itemNow.put("confId", mConfNowList.get(i).getConfID());

                                // A now conference whose number equals a public conference's
                                // contactName is left out of both lists, so only the public entry
                                // remains for it.
                                boolean isPublicConf = false;
                                if (mPublicConf != null && mPublicConf.size() > 0) {
                                    for (int j = 0; j < mPublicConf.size(); j++) {
                                        if (confNumber.equals(mPublicConf.get(j).contactName)) {
                                            isPublicConf = true;
                                        }
                                    }
                                }
                                // The row and the OrderConfInfo are added together, which keeps
                                // both lists to the same set of conferences.
                                if (!isPublicConf) {
                                    mListConfNowData.add(itemNow);
                                    mConfAllList.add(mConfNowList.get(i));
                                }
                            }
                        }
                    } else {
                        LoggerNative.info("ConferenceListManager  suxx  Now conf is NULL");
                    }


                    // 预约会议
                    mConfFutureList = ConferenceAgentNative.getConfListByConfType(DATA_TYPE_FUTURE_CONF);
                    // Future conferences follow the same steps as now conferences, with two
                    // differences: the time label always comes from getListTimeLabel, even for
                    // duration "0", and an empty subject is kept as is.
                    if (mConfFutureList != null) {
                        LoggerNative.info("ConferenceListManager Future conf size is =" + mConfFutureList.size());
                        if (mConfFutureList.size() == 0) {
                            LoggerNative.info("ConferenceListManager  suxx  mConfFutureList.size() == 0");
                        } else {
                            for (int j = 0; j < mConfFutureList.size(); j++) {
                                Log.d(TAG, " suxx Future conf j=" + j + "  time=" + mConfFutureList.get(j).getConfStartTime()
                                        + "  duration=" + mConfFutureList.get(j).getConfDuration()
                                        + "  status=" + mConfFutureList.get(j).getConfStatus()
                                        + "  subject=" + mConfFutureList.get(j).getConfSubject()
                                        + "  master=" + mConfFutureList.get(j).getConfMaster()
                                        + "  member=" + mConfFutureList.get(j).getConfMembers()
                                        + "  pwd =" + mConfFutureList.get(j).getConfVisitorPw()
                                        + "  callType =" + mConfFutureList.get(j).getCallType()
                                        + "  confNumber = " + mConfFutureList.get(j).getConfURI().toString());
                                String futureDateLabel = getListDateLabel(mConfFutureList.get(j).getConfStartTime());
                                String futureTimeLabel = getListTimeLabel(mConfFutureList.get(j).getConfStartTime(), mConfFutureList.get(j).getConfDuration());
                                String compare = getCompareDate(mConfFutureList.get(j).getConfStartTime());
                                confURI = mConfFutureList.get(j).getConfURI().toString();
                                if (iserverType == ConfigConstant.SERVER_TYPE_MS90) {
                                    confNumber = confURI;
                                } else {
                                    confNumber = confURI.substring(confURI.indexOf("sip:") + 4, confURI.indexOf("@"));
                                }

                                Map<String, Object> itemFuture = new HashMap<String, Object>();
                                itemFuture.put("completeData", mConfFutureList.get(j).getConfStartTime().toString());
                                itemFuture.put("confUri", confURI);
                                itemFuture.put("duration", mConfFutureList.get(j).getConfDuration().toString());
                                itemFuture.put("member", mConfFutureList.get(j).getConfMembers().toString());
                                itemFuture.put("confNumber", confNumber);
                                // Provisional; the grouping pass overwrites it for every row whose
                                // "compare" is non-null.
                                itemFuture.put("isHead", false);
                                itemFuture.put("compare", compare);
                                itemFuture.put("date", futureDateLabel);
                                itemFuture.put("time", futureTimeLabel);
                                itemFuture.put("status", mConfFutureList.get(j).getConfStatus().toString());
                                itemFuture.put("subject", mConfFutureList.get(j).getConfSubject().toString());
                                itemFuture.put("master", mConfFutureList.get(j).getConfMaster().toString());
                                itemFuture.put("pwd", mConfFutureList.get(j).getConfVisitorPw().toString());
                                itemFuture.put("type", String.valueOf(DATA_TYPE_FUTURE_CONF));
                                itemFuture.put("callType", mConfFutureList.get(j).getCallType().toString());
                                itemFuture.put("confId", mConfFutureList.get(j).getConfID());

                                // Same public-number filter as for now conferences.
                                boolean isPublicConf = false;
                                if (mPublicConf != null && mPublicConf.size() > 0) {
                                    for (int k = 0; k < mPublicConf.size(); k++) {
                                        if (confNumber.equals(mPublicConf.get(k).contactName)) {
                                            isPublicConf = true;
                                        }
                                    }
                                }
                                if (!isPublicConf) {
                                    mListConfNowData.add(itemFuture);
                                    mConfAllList.add(mConfFutureList.get(j));
                                }
                            }
                        }
                    } else {
                        Log.d("suxx", "  Future conf is NULL");
                    }


                    // 即将开播 Live
                    mLiveNowList = ConferenceAgentNative.getConfListByConfType(DATA_TYPE_LIVE_NOW_CONF);
                    // Live conferences that start soon. Unlike now and future conferences, they
                    // are not filtered against public conferences, and their rows add live member
                    // and stream URL fields.
                    if (mLiveNowList != null) {
                        LoggerNative.info("ConferenceListManager Now Live size is =" + mLiveNowList.size());
                        Log.d("suxx", " Now Live size is =" + mLiveNowList.size());
                        if (mLiveNowList.size() == 0) {
                            LoggerNative.info("ConferenceListManager  suxx  mLiveFutureList.size() ==");
                        } else {
                            for (int j = 0; j < mLiveNowList.size(); j++) {
                                Log.d(TAG, " suxx Live Now j=" + j + "  time=" + mLiveNowList.get(j).getConfStartTime()
                                        + "  duration=" + mLiveNowList.get(j).getConfDuration()
                                        + "  status=" + mLiveNowList.get(j).getConfStatus()
                                        + "  subject=" + mLiveNowList.get(j).getConfSubject()
                                        + "  master=" + mLiveNowList.get(j).getConfMaster()
                                        + "  member=" + mLiveNowList.get(j).getConfMembers()
                                        + "  pwd =" + mLiveNowList.get(j).getConfVisitorPw()
                                        + "  callType =" + mLiveNowList.get(j).getCallType()
                                        + "  confNumber = " + mLiveNowList.get(j).getConfURI().toString()
                                        + "  liveMember =" + mLiveNowList.get(j).getStrLivemembers().toString()
                                        + "  liveHDMainUrl =" + mLiveNowList.get(j).getStrMainLiveurl_h().toString()
                                        + "  liveLDMainUrl =" + mLiveNowList.get(j).getStrMainliveurl_l().toString()
                                        + "  liveHDSecondUrl =" + mLiveNowList.get(j).getStrAssisliveurl_h().toString()
                                        + "  liveLDSecondUrl =" + mLiveNowList.get(j).getStrAssisliveurl_l().toString());
                                String futureDateLabel = getListDateLabel(mLiveNowList.get(j).getConfStartTime());
                                // Live rows carry only the start hour and minute as written, with
                                // no end time.
                                String futureTimeLabel = getLiveTimeLabel(mLiveNowList.get(j).getConfStartTime());
                                String compare = getCompareDate(mLiveNowList.get(j).getConfStartTime());
                                confURI = mLiveNowList.get(j).getConfURI().toString();
                                if (iserverType == ConfigConstant.SERVER_TYPE_MS90) {
                                    confNumber = confURI;
                                } else {
                                    confNumber = confURI.substring(confURI.indexOf("sip:") + 4, confURI.indexOf("@"));
                                }

                                Map<String, Object> itemFuture = new HashMap<String, Object>();
                                itemFuture.put("completeData", mLiveNowList.get(j).getConfStartTime().toString());
                                itemFuture.put("confUri", confURI);
                                // The duration field is the fixed string "7200", not the
                                // conference's own duration.
                                itemFuture.put("duration", "7200");
                                itemFuture.put("member", mLiveNowList.get(j).getConfMembers().toString());
                                itemFuture.put("confNumber", confNumber);
                                itemFuture.put("isHead", false);
                                itemFuture.put("compare", compare);
                                itemFuture.put("date", futureDateLabel);
                                itemFuture.put("time", futureTimeLabel);
                                itemFuture.put("status", mLiveNowList.get(j).getConfStatus().toString());
                                itemFuture.put("subject", mLiveNowList.get(j).getConfSubject().toString());
                                itemFuture.put("master", mLiveNowList.get(j).getConfMaster().toString());
                                itemFuture.put("pwd", mLiveNowList.get(j).getConfVisitorPw().toString());
                                itemFuture.put("type", String.valueOf(DATA_TYPE_LIVE_NOW_CONF));
                                itemFuture.put("callType", mLiveNowList.get(j).getCallType().toString());
                                itemFuture.put("liveMember", mLiveNowList.get(j).getStrLivemembers().toString());
                                itemFuture.put("liveHDMainUrl", mLiveNowList.get(j).getStrMainLiveurl_h().toString());
                                itemFuture.put("liveLDMainUrl", mLiveNowList.get(j).getStrMainliveurl_l().toString());
                                itemFuture.put("liveHDSecondUrl", mLiveNowList.get(j).getStrAssisliveurl_h().toString());
                                itemFuture.put("liveLDSecondUrl", mLiveNowList.get(j).getStrAssisliveurl_l().toString());
                                // httpURL is stored as returned, without toString.
                                itemFuture.put("httpURL", mLiveNowList.get(j).getStrHttpurl());
                                mListConfNowData.add(itemFuture);
                                mConfAllList.add(mLiveNowList.get(j));
                            }
                        }
                    } else {
                        Log.d("suxx", " Now Live size is null ");
                    }


                    // 预约直播
                    mLiveFutureList = ConferenceAgentNative.getConfListByConfType(DATA_TYPE_LIVE_FUTURE_CONF);
                    // Scheduled live conferences, handled exactly like the live-now block except
                    // that "type" is DATA_TYPE_LIVE_FUTURE_CONF.
                    if (mLiveFutureList != null) {
                        LoggerNative.info("ConferenceListManager Future Live size is =" + mLiveFutureList.size());
                        Log.d("suxx", " Future Live size is =" + mLiveFutureList.size());
                        if (mLiveFutureList.size() == 0) {
                            LoggerNative.info("ConferenceListManager  suxx  mLiveFutureList.size() ==");
                        } else {
                            for (int j = 0; j < mLiveFutureList.size(); j++) {
                                Log.d(TAG, " suxx Future Live j=" + j + "  time=" + mLiveFutureList.get(j).getConfStartTime()
                                        + "  duration=" + mLiveFutureList.get(j).getConfDuration()
                                        + "  status=" + mLiveFutureList.get(j).getConfStatus()
                                        + "  subject=" + mLiveFutureList.get(j).getConfSubject()
                                        + "  master=" + mLiveFutureList.get(j).getConfMaster()
                                        + "  member=" + mLiveFutureList.get(j).getConfMembers()
                                        + "  pwd =" + mLiveFutureList.get(j).getConfVisitorPw()
                                        + "  callType =" + mLiveFutureList.get(j).getCallType()
                                        + "  confNumber = " + mLiveFutureList.get(j).getConfURI().toString()
                                        + "  liveMember =" + mLiveFutureList.get(j).getStrLivemembers().toString()
                                        + "  liveHDMainUrl =" + mLiveFutureList.get(j).getStrMainLiveurl_h().toString()
                                        + "  liveLDMainUrl =" + mLiveFutureList.get(j).getStrMainliveurl_l().toString()
                                        + "  liveHDSecondUrl =" + mLiveFutureList.get(j).getStrAssisliveurl_h().toString()
                                        + "  liveLDSecondUrl =" + mLiveFutureList.get(j).getStrAssisliveurl_l().toString());
                                String futureDateLabel = getListDateLabel(mLiveFutureList.get(j).getConfStartTime());
                                String futureTimeLabel = getLiveTimeLabel(mLiveFutureList.get(j).getConfStartTime());
                                String compare = getCompareDate(mLiveFutureList.get(j).getConfStartTime());
                                confURI = mLiveFutureList.get(j).getConfURI().toString();
                                if (iserverType == ConfigConstant.SERVER_TYPE_MS90) {
                                    confNumber = confURI;
                                } else {
                                    confNumber = confURI.substring(confURI.indexOf("sip:") + 4, confURI.indexOf("@"));
                                }

                                Map<String, Object> itemFuture = new HashMap<String, Object>();
                                itemFuture.put("completeData", mLiveFutureList.get(j).getConfStartTime().toString());
                                itemFuture.put("confUri", confURI);
                                itemFuture.put("duration", "7200");
                                itemFuture.put("member", mLiveFutureList.get(j).getConfMembers().toString());
                                itemFuture.put("confNumber", confNumber);
                                itemFuture.put("isHead", false);
                                itemFuture.put("compare", compare);
                                itemFuture.put("date", futureDateLabel);
                                itemFuture.put("time", futureTimeLabel);
                                itemFuture.put("status", mLiveFutureList.get(j).getConfStatus().toString());
                                itemFuture.put("subject", mLiveFutureList.get(j).getConfSubject().toString());
                                itemFuture.put("master", mLiveFutureList.get(j).getConfMaster().toString());
                                itemFuture.put("pwd", mLiveFutureList.get(j).getConfVisitorPw().toString());
                                itemFuture.put("type", String.valueOf(DATA_TYPE_LIVE_FUTURE_CONF));
                                itemFuture.put("callType", mLiveFutureList.get(j).getCallType().toString());
                                itemFuture.put("liveMember", mLiveFutureList.get(j).getStrLivemembers().toString());
                                itemFuture.put("liveHDMainUrl", mLiveFutureList.get(j).getStrMainLiveurl_h().toString());
                                itemFuture.put("liveLDMainUrl", mLiveFutureList.get(j).getStrMainliveurl_l().toString());
                                itemFuture.put("liveHDSecondUrl", mLiveFutureList.get(j).getStrAssisliveurl_h().toString());
                                itemFuture.put("liveLDSecondUrl", mLiveFutureList.get(j).getStrAssisliveurl_l().toString());
                                itemFuture.put("httpURL", mLiveFutureList.get(j).getStrHttpurl());
                                mListConfNowData.add(itemFuture);
                                mConfAllList.add(mLiveFutureList.get(j));
                            }
                        }
                    } else {
                        Log.d("suxx", " Future Live size is null ");
                    }

                    //按照时间排序的会议列表
                    if (mConfAllList != null && mConfAllList.size() >= 2) {
                        // Orders conferences by start time to the minute, using the same key built
                        // by getCompareDate. An entry whose start time is empty, like the public
                        // placeholders that only carry a URI, sorts before every dated entry, and
                        // two such entries compare equal.
                        Collections.sort(mConfAllList, new Comparator<OrderConfInfo>() {
                            @Override
                            public int compare(OrderConfInfo lhs, OrderConfInfo rhs) {
                                if (lhs != null && rhs != null) {
                                    boolean empty1 = StringUtil.isEmpty(lhs.getConfStartTime());
                                    boolean empty2 = StringUtil.isEmpty(rhs.getConfStartTime());
                                    if (empty1 || empty2) {
                                        return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
                                    }
                                    // Collections.sort is stable, so entries with equal keys, such
                                    // as conferences starting in the same minute, keep the order
                                    // they were added in: public, now, future, live now, live
                                    // future.
                                    String compare1 = getCompareDate(lhs.getConfStartTime());
                                    String compare2 = getCompareDate(rhs.getConfStartTime());
                                    Date date1 = DateFormatUtil.stringToDate(compare1.toString());
                                    Date date2 = DateFormatUtil.stringToDate(compare2.toString());
                                    return date1.compareTo(date2);
                                }
                                return -1;
                            }
                        });
                    }
                    // Debug log of the final order. It also runs when the list had fewer than two
                    // entries and was not sorted.
                    for (int z = 0; z < mConfAllList.size(); z++) {
                        Log.d("suxx", "z=" + z + " subject=" + mConfAllList.get(z).getConfSubject().toString());
                    }

                    //按照时间排序的Adapter列表
                    if (mListConfNowData != null && mListConfNowData.size() >= 2) {
                        // Sorts the adapter rows by their "compare" key. A missing or empty key
                        // sorts before every dated row, which is the case for every public
                        // placeholder row.
                        Collections.sort(mListConfNowData, new Comparator<Map<String, Object>>() {
                            @Override
                            public int compare(Map<String, Object> lhs, Map<String, Object> rhs) {
                                if (lhs != null && rhs != null) {
                                    String compare1 = (String) lhs.get("compare");
                                    String compare2 = (String) rhs.get("compare");
                                    boolean empty1 = compare1 == null || StringUtil.isEmpty(compare1.toString());
                                    boolean empty2 = compare2 == null || StringUtil.isEmpty(compare2.toString());
                                    if (empty1 || empty2) {
                                        return empty1 == empty2 ? 0 : (empty1 ? -1 : 1);
                                    }
                                    // Rows with equal keys keep their insertion order, because
                                    // Collections.sort is stable.
                                    Date date1 = DateFormatUtil.stringToDate(compare1.toString());
                                    Date date2 = DateFormatUtil.stringToDate(compare2.toString());
                                    return date1.compareTo(date2);
                                }
                                return -1;
                            }
                        });
                    }
                    //每个日期的第一项标记为分组头
                    List<String> date = new ArrayList<String>();
                    // Holds the date parts already seen. After the sort, the first row met for
                    // each date part is marked as a group head.
                    date.clear();
                    for (int m = 0; m < mListConfNowData.size(); m++) {
                        // Every row built above has a non-null "compare" key: empty for public
                        // rows, a getCompareDate key otherwise. So every row gets an "isHead"
                        // entry here.
                        if (mListConfNowData.get(m).get("compare") != null) {
                            String compare = null;
                            compare = (String) mListConfNowData.get(m).get("compare");
                            if (compare != null) {
                                // The date part is the text before the first space of the key,
                                // e.g. "Y-M-D" from "Y-M-D 9:7". For public rows the key is empty,
                                // so their group is "", and only the first public row becomes a
                                // head.
                                String[] strTime = compare.toString().split(" ", 2);
                                String stringDate = strTime[0];
                                // A date not yet seen starts a new group; every later row with
                                // that date gets isHead false.
                                if (!date.contains(stringDate)) {
                                    date.add(stringDate);
                                    mListConfNowData.get(m).put("isHead", true);
                                } else {
                                    mListConfNowData.get(m).put("isHead", false);
                                }
                            }
                        }
                    }

                    LoggerNative.info("ConferenceListManager mListConfNowData.size=" + mListConfNowData.size());
                    if (mPublicConf != null) {
                        LoggerNative.info("ConferenceListManager mPublicConf.size=" + mPublicConf.size());
                    } else {
                        LoggerNative.info("ConferenceListManager  mPublicConf is NULL");
                    }
                    LoggerNative.info("ConferenceListManager mConfAllList.size=" + mConfAllList.size());

                    // Cancellation is only read here, once the lists are fully built. The check and
                    // the delivery hold the manager's lock, so a run cancelled by search() before
                    // this point does not deliver after the clear.
                    synchronized (ConferenceListManagerCenter.this) {
                        if (this.bCanceled) {
                            LoggerNative.info("ConferenceListManager bCanceled is true and return now");
                            return;
                        }

                        //发送消息
                        operData(this.bCanceled, this.mOperType, this.mObjectTag,
                                mListConfNowData, mConfAllList, mPublicConf);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 操作函数，当线程完成时，响应此函数
     */
    public synchronized void operData(boolean bCanceled, int operType, String objectTag, Object... params) {
        // Called from the search run while the run already holds the manager lock, so this
        // synchronized method re-enters the same monitor. bCanceled is only logged here, because a
        // cancelled run returns before calling this method.
        LoggerNative.info("ConferenceListManager[operData]bCanceled = " + bCanceled);

        switch (operType) {
            case MESSSAGE_REQUEST_CONF_LIST_DATA:
                // The tag must match including its leading space. Any other tag gets no list
                // message, even if a handler is registered under it.
                if (objectTag.equals(" TaskFragment")) {
                    noticeDataChangeToActivity(operType, objectTag, params);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 通知Activity数据已经修改
     */
    private synchronized void noticeDataChangeToActivity(int operType, String objectTag, Object... params) {

        // Each branch looks up the handler for objectTag at send time, so a handler unregistered
        // in the meantime gets nothing.
        LoggerNative.info("ConferenceListManager  noticeDataChangeToActivity  operType =" + operType);
        switch (operType) {
            case MESSSAGE_CLEAR_DATA:
                // The clear and refresh messages carry only what, with no payload.
                Message clearMessage = new Message();
                clearMessage.what = MESSSAGE_CLEAR_DATA;
                Handler clearHandler = this.handlerMap.get(objectTag);
                if (clearHandler != null) {
                    clearHandler.sendMessage(clearMessage);
                }
                break;
            case MESSSAGE_REFLESH_UI:
                Message message = new Message();
                message.what = MESSSAGE_REFLESH_UI;
                Handler handler = this.handlerMap.get(objectTag);
                if (handler != null) {
                    handler.sendMessage(message);
                }
                break;

            case MESSSAGE_REQUEST_CONF_LIST_DATA:
                LoggerNative.info("ConferenceListManager[noticeDataChangeToActivity]MESSSAGE_REQUEST_CONF_LIST_DATA ");
                // This branch reads params[0] to params[2]; a call with fewer than three params
                // throws ArrayIndexOutOfBoundsException.
                if (objectTag.equals(" TaskFragment")) {
                    Message confListMessage = new Message();
                    confListMessage.what = MESSSAGE_REQUEST_CONF_LIST_DATA;
                    ConfData confData = new ConfData();
                    // The casts are unchecked, so the order must match operData's call: adapter
                    // rows, then the OrderConfInfo list, then the public conferences, which may be
                    // null.
                    confData.ListConfNowData = (List<Map<String, Object>>) params[0];
                    confData.ConfAllList = (ArrayList<OrderConfInfo>) params[1];
                    confData.PublicConf = (ArrayList<CommonContact>) params[2];
                    confListMessage.obj = confData;
                    LoggerNative.info("ConferenceListManager[noticeDataChangeToActivity]MESSSAGE_REQUEST_CONF_LIST_DATA1 ");
                    // If no handler is registered for the tag, the built lists are dropped and
                    // only the logs record it.
                    Handler confListHandler = this.handlerMap.get(objectTag);
                    if (confListHandler != null) {
                        confListHandler.sendMessage(confListMessage);
                        Log.d("fufc", "[noticeDataChangeToActivity]MESSSAGE_REQUEST_CONF_LIST_DATA2 ");
                        LoggerNative.info("ConferenceListManager[noticeDataChangeToActivity]MESSSAGE_REQUEST_CONF_LIST_DATA2 ");
                    } else {
                        Log.d("fufc", "handlerMap.get(objectTag) = null ");
                        LoggerNative.info("ConferenceListManagernoticeDataChangeToActivity  handlerMap.get(objectTag) is null");
                    }
                }
                break;
            // Reminder codes are accepted and ignored.
            case MESSSAGE_REMIND:
                break;
            default:
                break;
        }
    }

    /**
     * Payload carried in Message.obj of a MESSSAGE_REQUEST_CONF_LIST_DATA message. The fields
     * refer to the lists the run built, not to copies. Each search allocates new lists, so a later
     * search does not change lists already delivered.
     */
    public class ConfData {
        public List<Map<String, Object>> ListConfNowData;
        public ArrayList<OrderConfInfo> ConfAllList;
        public ArrayList<CommonContact> PublicConf;
    }

    /**
     * Expects a start of the form "Y.M.D time" with a dot-separated date. The date is rewritten
     * with dashes for DateFormatUtil.stringGetWeek, and that result is followed by month/day as
     * written, so month "03" and day "05" give "<week> 03/05". A null start throws
     * NullPointerException, and a date with fewer than three dot parts throws
     * ArrayIndexOutOfBoundsException.
     */
    public String getListDateLabel(String start) {
        String[] listString = start.split(" ", 2);
        String date = listString[0];
        String[] dateSplit = date.split("\\.", 3);
        String month = dateSplit[1];
        String day = dateSplit[2];
        date = date.replace(".", "-");
        String result = DateFormatUtil.stringGetWeek(date) + " " + month + "/" + day;
        return result;
    }

    /**
     * Returns "TimeLabelError" if either argument is null. The time part must be three
     * colon-separated numbers and the duration an integer string; otherwise Integer.parseInt
     * throws NumberFormatException, which is not caught. DateFormatUtil.secToTime builds the label
     * from the duration and the start, parsed with fullSpf.
     */
    public String getListTimeLabel(String start, String stringDuration) {
        if (start == null || stringDuration == null) {
            return "TimeLabelError";
        } else {
            String[] strTime = start.split(" ", 2);
            String nowTime = strTime[1];
            String[] timeSplit = nowTime.split(":", 3);
            int startHour = Integer.parseInt(timeSplit[0]);
            int startMinute = Integer.parseInt(timeSplit[1]);
            int startSecond = Integer.parseInt(timeSplit[2]);
            int duration = Integer.parseInt(stringDuration);
            String result = "";
            try {
                Date startDate = DateFormatUtil.getInstance().fullSpf.parse(DateFormatUtil.getInstance().getStandardTime(start, "-"));
                result = DateFormatUtil.getInstance().secToTime(duration, startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return result;
        }
    }

    /**
     * Returns the start's hour and minute exactly as written, e.g. "09:07" from a time part
     * "09:07:00". A start without a space, or a time part without a colon, makes the array access
     * throw.
     */
    public String getLiveTimeLabel(String start) {
        if (start == null) {
            return "TimeLabelError";
        } else {
            String[] strTime = start.split(" ", 2);
            String nowTime = strTime[1];
            String[] timeSplit = nowTime.split(":", 3);
            String result = timeSplit[0] + ":" + timeSplit[1];
            return result;
        }
    }

    /**
     * Builds the minute-precision sort key "year-month-day hour:minute" from a "year.month.day
     * hh:mm:ss" start. The hour and minute pass through Integer.parseInt, so their leading zeros
     * are dropped and "09:07:00" becomes "9:7", while the month and day keep theirs. Seconds are
     * ignored, so conferences starting in the same minute tie.
     */
    public String getCompareDate(String start) {
        String[] listString = start.split(" ", 2);
        String date = listString[0];
        String[] dateSplit = date.split("\\.", 3);
        String year = dateSplit[0];
        String month = dateSplit[1];
        String day = dateSplit[2];

        String nowTime = listString[1];
        String[] timeSplit = nowTime.split(":", 3);
        // A non-numeric hour or minute throws NumberFormatException out of this method; neither
        // the run nor the comparators that call it catch it.
        int startHour = Integer.parseInt(timeSplit[0]);
        int startMinute = Integer.parseInt(timeSplit[1]);

        String compareTime = year + "-" + month + "-" + day + " " + startHour + ":" + startMinute;
        return compareTime;
    }
}
