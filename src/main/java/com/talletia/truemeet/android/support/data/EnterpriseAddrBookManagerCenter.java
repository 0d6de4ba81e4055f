/*
 * Runs enterprise address book lookups for the screens whose tags it checks. A caller registers a
 * Handler under a screen tag, then calls search() with a request code and a positional argument
 * array. search() reads the server type from the config and posts clear and refresh messages to
 * that screen. It then hands a SearchThread to a fixed thread pool, which parses the arguments,
 * runs blocking native queries or a local filter, and returns the result through deliver() and
 * operData() to noticeDataChangeToActivity(), which posts it as a Message to the tag's handler. In
 * ConfigConstant.SERVER_TYPE_MS90 mode a busy call arms a 30 second timeout instead of starting a
 * worker; in other modes each call cancels the previous worker.
 */
package com.talletia.truemeet.android.support.data;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.frag.EnterpriseAddrbookComFragment;
import com.talletia.truemeet.app.main.frag.EnterpriseAddrbookFrag;
import com.talletia.truemeet.app.main.frag.GlobalSearchFragment;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.DepartAndPeople;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.Department;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class EnterpriseAddrBookManagerCenter {

    /**
     * Each code is used both as the request type given to search() and operData() and as the
     * Message.what value the registered handler receives, so handlers must switch on these same
     * constants.
     */
    public static final int MESSSAGE_CLEAR_DATA = 1000;

    /**
     * Posted with no payload right after the clear in search(), before any worker runs.
     */
    public static final int MESSSAGE_REFLESH_UI = 1001;

    /**
     * Answered with the top-level entries, and only for the two address book screen tags that
     * noticeDataChangeToActivity() accepts for it.
     */
    public static final int MESSSAGE_REQUEST_TOP_REGION_DATA = 1002;

    public static final int MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA = 1003;

    public static final int MESSSAGE_FILTER_DATA = 1004;

    //请求下一级区域数据
    public static final int MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA = 1005;

    //请求下一级成员数据
    public static final int MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA = 1006;

    //搜索数据
    public static final int MESSSAGE_REQUEST_KEYWORD_DATA = 1007;

    /**
     * Request code for the login worker; the handler receives the native login return code as an
     * Integer in msg.obj.
     */
    public static final int MESSSAGE_MS90_LOGIN_MSG = 1008;

    public static final int MESSSAGE_DELAYED_MSG = 1009;

    public static final int MESSSAGE_NO_DATA = 1010;

    /**
     * Posted by ComCallTimerTask when a search() in MS90 mode found a lookup in flight and 30
     * seconds have passed since the timer was armed.
     */
    public static final int MESSSAGE_TIMEOUT = 1011;

    private boolean mBprintLog = false;
    /**
     * Prefix for the log lines of this class and its worker; it is an instance field, so the inner
     * classes read it through the singleton.
     */
    private String TAG = "EnterpriseAddrBookManagerCenter";
    private Object mObject = new Object();
    /**
     * Newest worker handed to the pool; cancelSearchThread() acts only on this reference, so a
     * worker can be cancelled only while it is still held here.
     */
    private SearchThread searchThread;
    /**
     * Refreshed from the config on each search() call before the worker is built, because
     * parseObject() and run() read it to pick the argument layout and the query path.
     */
    private int mIntServerType = 0;//0:不登录;1表示ms90协议仿企业通讯录; 2:mmc 协议为指定服务器的企业通讯录
    /**
     * Volatile so the double-checked locking in getInstance() hands a fully built object to other
     * threads.
     */
    private static volatile EnterpriseAddrBookManagerCenter manager = null;

    /**
     * Static flag for a lookup in flight in MS90 mode: set in search(), cleared by operData() in
     * that mode, by the timeout task, by setAddrRequestingValue() and when the singleton is first
     * built.
     */
    private static boolean isAddrRequesting = false;

    private int mDataType = 0;
    /**
     * Tag of the latest search() call; ComCallTimerTask posts its timeout to this tag's handler,
     * so a later search from another screen redirects the timeout there.
     */
    private String mOjectTag = "";
    /**
     * Pending timeout timer or null; the null check in search() avoids arming a second one while
     * one is pending, and the task nulls it when it fires.
     */
    private Timer mComCallTimer = null;

    /**
     * Maps a screen tag to the Handler for its messages. A second registration under the same tag
     * replaces the first, and messages for a tag with no handler are dropped. It is wrapped with
     * synchronizedMap because pool threads, the Timer thread and callers all reach it.
     */
    private static Map<String, Handler> handlerMap = Collections.synchronizedMap(new HashMap<String, Handler>());

    private EnterpriseAddrBookManagerCenter() {
    }

    /**
     * Only sets the worker's cancel flag. A native call already running is not interrupted; the
     * worker skips delivery at its next check.
     */
    private synchronized void cancelSearchThread() {

        if (searchThread != null)
            searchThread.cancel();
    }

    /**
     * Forwards to noticeDataChangeToActivity(), which posts an empty MESSSAGE_CLEAR_DATA message
     * to the tag's handler.
     */
    private synchronized void clearData(int dataType, String objectTag) {

        noticeDataChangeToActivity(dataType, objectTag);
    }

    /**
     * Double-checked locking: the unlocked read skips the class lock once the singleton exists,
     * and the second check stops two threads that both saw null from building two objects. The
     * requesting flag is reset only when the object is first built.
     */
    public static EnterpriseAddrBookManagerCenter getInstance() {
        if (manager == null) {
            synchronized (EnterpriseAddrBookManagerCenter.class) {
                if (manager == null) {
                    manager = new EnterpriseAddrBookManagerCenter();
                    isAddrRequesting = false;
                }
            }
        }

        return manager;
    }

    /**
     * Turns a code into a Message for the handler under objectTag. For result codes, objects[0] is
     * the DepartAndPeople put in msg.obj and objects[1] is the cancel flag put in arg1 as 1 or 0.
     * deliver() calls through only when the worker is not cancelled, so arg1 is 0 on that path. A
     * tag the case does not accept, or a code with no case, posts nothing.
     */
    private synchronized void noticeDataChangeToActivity(int dataType, String objectTag, Object... objects) {

        switch (dataType) {
            case MESSSAGE_CLEAR_DATA: {

                Message msg = new Message();
                msg.what = MESSSAGE_CLEAR_DATA;
                Handler handler = handlerMap.get(objectTag);
                if(handler != null){
                    handler.sendMessage(msg);
                }
                break;
            }

            case MESSSAGE_REFLESH_UI: {

                Message msg = new Message();
                msg.what = MESSSAGE_REFLESH_UI;
                Handler handler = handlerMap.get(objectTag);
                if(handler != null){
                    handler.sendMessage(msg);
                }
                break;
            }

            case MESSSAGE_REQUEST_TOP_REGION_DATA: {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG) || objectTag.equals(EnterpriseAddrbookFrag.TAG)) {

                    // Fewer than two objects, or other types, throw here on the calling thread,
                    // which for results is the pool worker.
                    DepartAndPeople departmentAndMember = (DepartAndPeople) objects[0];
                    boolean isCanceled = (boolean) objects[1];

                    Message msg = new Message();
                    msg.what = MESSSAGE_REQUEST_TOP_REGION_DATA;
                    msg.obj = departmentAndMember;
                    msg.arg1 = isCanceled ? 1 : 0;

                    Handler handler = handlerMap.get(objectTag);
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                }

                break;
            }

            case MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA: {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    DepartAndPeople departmentAndMember = (DepartAndPeople) objects[0];
                    boolean isCanceled = (boolean) objects[1];

                    Message msg = new Message();
                    msg.what = MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA;
                    msg.obj = departmentAndMember;
                    msg.arg1 = isCanceled ? 1 : 0;

                    Handler handler = handlerMap.get(objectTag);
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                }

                break;
            }


            // Both tags build the same message; the split only limits filter results to these two
            // screens.
            case MESSSAGE_FILTER_DATA: {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    DepartAndPeople departmentAndMember = (DepartAndPeople) objects[0];
                    boolean isCanceled = (boolean) objects[1];

                    Message msg = new Message();
                    msg.what = MESSSAGE_FILTER_DATA;
                    msg.obj = departmentAndMember;
                    msg.arg1 = isCanceled ? 1 : 0;

                    Handler handler = handlerMap.get(objectTag);
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                    break;

                } else if (objectTag.equals(EnterpriseAddrbookFrag.TAG)) {

                    DepartAndPeople departmentAndMember = (DepartAndPeople) objects[0];
                    boolean isCanceled = (boolean) objects[1];

                    Message msg = new Message();
                    msg.what = MESSSAGE_FILTER_DATA;
                    msg.obj = departmentAndMember;
                    msg.arg1 = isCanceled ? 1 : 0;

                    Handler handler = handlerMap.get(objectTag);
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                    break;
                }
                break;
            }

            case MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA: {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    DepartAndPeople departmentAndMember = (DepartAndPeople) objects[0];
                    boolean isCanceled = (boolean) objects[1];

                    Message msg = new Message();
                    msg.what = MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA;
                    msg.obj = departmentAndMember;
                    msg.arg1 = isCanceled ? 1 : 0;

                    Handler handler = handlerMap.get(objectTag);
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                    break;
                }

                break;
            }

            case MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA: {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    DepartAndPeople departmentAndMember = (DepartAndPeople) objects[0];
                    boolean isCanceled = (boolean) objects[1];

                    Message msg = new Message();
                    msg.what = MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA;
                    msg.obj = departmentAndMember;
                    msg.arg1 = isCanceled ? 1 : 0;

                    Handler handler = handlerMap.get(objectTag);
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                    break;
                }

                break;
            }

            // Keyword results go to whichever of the two accepted screens issued the search.
            case MESSSAGE_REQUEST_KEYWORD_DATA: {

                if (objectTag.equals(GlobalSearchFragment.TAG) || objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    DepartAndPeople departmentAndMember = (DepartAndPeople) objects[0];
                    boolean isCanceled = (boolean) objects[1];

                    Message msg = new Message();
                    msg.what = MESSSAGE_REQUEST_KEYWORD_DATA;
                    msg.obj = departmentAndMember;
                    msg.arg1 = isCanceled ? 1 : 0;

                    Handler handler = handlerMap.get(objectTag);
                    if(handler != null){
                        handler.sendMessage(msg);
                    }
                    break;
                }

                break;
            }

            // Login results carry only the native return code; the cancel flag that operData()
            // passes as objects[1] is not read. Message.obtain() takes a pooled Message, unlike
            // the other cases.
            case MESSSAGE_MS90_LOGIN_MSG: {

                int ret = (int) objects[0];
                Message msg = Message.obtain();
                msg.what = MESSSAGE_MS90_LOGIN_MSG;
                msg.obj = ret;

                Handler handler = handlerMap.get(objectTag);
                if(handler != null){
                    handler.sendMessage(msg);
                }
                break;
            }

            // Reached from ComCallTimerTask on the Timer thread; Handler.sendMessage has the
            // message handled on the handler's own looper thread.
            case MESSSAGE_TIMEOUT: {

                Message msg = new Message();
                msg.what = MESSSAGE_TIMEOUT;
                Handler handler = handlerMap.get(objectTag);
                if(handler != null){
                    handler.sendMessage(msg);
                }
                break;
            }
        }
    }

    public synchronized void addd(int dataType, String objectTag, Object... objects) {

    }

    /**
     * Reads the static flag without taking a lock.
     */
    public boolean getAddrRequestingValue(){
        return isAddrRequesting;
    }

    /**
     * Entry point for worker results. In MS90 mode it first clears the requesting flag, so the
     * next search() starts a new worker instead of arming the timeout. It then forwards objects[0]
     * and the cancel flag only for the tag and code pairs the screens accept.
     */
    public synchronized void operData(boolean isCanceled, int dataType, String objectTag, Object... objects) {

        if (mIntServerType == ConfigConstant.SERVER_TYPE_MS90) {
            isAddrRequesting = false;
        }

        // The class lock is taken inside the instance lock that synchronized already holds.
        // search() builds the worker in the same order, instance lock then class lock, and keeping
        // that order avoids the two threads waiting on each other.
        synchronized (EnterpriseAddrBookManagerCenter.class) {

            if (dataType == MESSSAGE_MS90_LOGIN_MSG) {

                noticeDataChangeToActivity(dataType, objectTag, (int) objects[0], isCanceled);

            } else if (dataType == MESSSAGE_REQUEST_TOP_REGION_DATA) {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG) || objectTag.equals(EnterpriseAddrbookFrag.TAG)) {

                    noticeDataChangeToActivity(dataType, objectTag, (DepartAndPeople) objects[0], isCanceled);
                }
            } else if (dataType == MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA) {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    noticeDataChangeToActivity(dataType, objectTag, (DepartAndPeople) objects[0], isCanceled);
                }
            } else if (dataType == MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA) {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    noticeDataChangeToActivity(dataType, objectTag, (DepartAndPeople) objects[0], isCanceled);
                }
            } else if (dataType == MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA) {

                if (objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    noticeDataChangeToActivity(dataType, objectTag, (DepartAndPeople) objects[0], isCanceled);
                }

            } else if (dataType == MESSSAGE_FILTER_DATA) {

                // Filter results go to whichever of the two address book screens asked; the two
                // branches differ only in the tag.
                if (objectTag.equals(EnterpriseAddrbookFrag.TAG)) {

                    noticeDataChangeToActivity(dataType, objectTag, (DepartAndPeople) objects[0], isCanceled);
                } else if (objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    noticeDataChangeToActivity(dataType, objectTag, (DepartAndPeople) objects[0], isCanceled);
                }

            } else if (dataType == MESSSAGE_REQUEST_KEYWORD_DATA) {

                if (objectTag.equals(GlobalSearchFragment.TAG) || objectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                    noticeDataChangeToActivity(dataType, objectTag, (DepartAndPeople) objects[0], isCanceled);
                }
            }
        }
    }

    /**
     * Register before calling search() with the same tag, since messages posted while no handler
     * is registered are lost. Messages keep going to this handler until unRegisterHander() removes
     * it.
     */
    public void registerHander(String tag, Handler handler) {

        handlerMap.put(tag, handler);
    }

    /**
     * After removal, later results for this tag, including a worker that finishes late or the
     * timeout, are dropped.
     */
    public void unRegisterHander(String tag) {

        handlerMap.remove(tag);
    }

    /**
     * Starts a lookup for the screen named by objectTag. objects must follow the positional layout
     * parseObject() expects for dataType and the current server type.
     */
    public synchronized void search(int dataType, String objectTag, Object... objects) {

        // Read first because the SearchThread constructor below parses its arguments according to
        // this value.
        mIntServerType = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("sip_server_type", 0);

        mDataType = dataType;
        // Kept for ComCallTimerTask, which posts its timeout to this tag.
        mOjectTag = objectTag;

        if (mIntServerType == ConfigConstant.SERVER_TYPE_MS90) {

            // While a lookup is in flight the running worker is left alone; the previous worker is
            // cancelled only when none is marked as running.
            if (!isAddrRequesting) cancelSearchThread();

            // The clear and refresh are posted even when the call ends up on the busy path, so the
            // screen is emptied at once.
            clearData(MESSSAGE_CLEAR_DATA, objectTag);

            noticeDataChangeToActivity(MESSSAGE_REFLESH_UI, objectTag);

            // Busy path: no worker is started. A single 30000 ms timer is armed, so that if
            // nothing clears the flag in that time the screen gets MESSSAGE_TIMEOUT and the flag
            // is reset. For example, with a lookup running, a call at 0 s arms the timer and a
            // call at 5 s finds it set and arms none; the timeout fires at 30 s.
            if (isAddrRequesting) {

                if (mComCallTimer == null) {
                    mComCallTimer = new Timer();
                    mComCallTimer.schedule(new ComCallTimerTask(), 30 * 1000);
                }
                return;
            }

            // Set before the worker is submitted so that a second search() arriving while this one
            // runs takes the busy path.
            isAddrRequesting = true;

            searchThread = new SearchThread(dataType, objectTag, objects);

            // With no fixed pool available, the worker is built but never run, and nothing is
            // posted beyond the clear and refresh.
            if (ThreadPoolFactory.getInstance() == null || ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) == null) {
                return;
            }

            ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(searchThread);

        } else {

            // Outside MS90 mode each call supersedes the last. The old worker is cancelled, and
            // since deliver() checks the flag under this same instance lock, it cannot post its
            // result after the clear below.
            cancelSearchThread();

            clearData(MESSSAGE_CLEAR_DATA, objectTag);

            noticeDataChangeToActivity(MESSSAGE_REFLESH_UI, objectTag);

            searchThread = new SearchThread(dataType, objectTag, objects);

            if (ThreadPoolFactory.getInstance() == null || ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) == null) {
                return;
            }

            ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(searchThread);
        }

    }


    /**
     * Runnable that carries one request from search() to the native address book API. Its fields
     * are written by the constructor from the positional arguments and then read by run() on a
     * pool thread. bCanceled is the only field another thread writes after that, through cancel().
     * run() also reuses mPage as its page counter.
     */
    private class SearchThread implements Runnable {


        private int mOperType;
        private String mHost;
        private String mSipNumber;
        private String mSipPw;
        private String mDepartmentUri;
        /**
         * Set by cancel() on the caller's thread and read at checkpoints in run() and under the
         * lock in deliver().
         */
        private boolean bCanceled = false;

        private String mFilterStr;
        private String mObjectTag;

        /**
         * For filter requests it holds the snapshot copied in parseObject(); for the other
         * requests run() replaces it with a fresh result container.
         */
        private DepartAndPeople departAndPeopleList = null;

        /************** ms90协议添加的参数 **********************/
        private String mTerminalNumber;
        private String mTerminalName;
        private String mRegionName;
        private int mRegionID;
        /**
         * Page the caller asked for. run() overwrites it while paging, and only the
         * department-and-member branch restores it between its two paged queries.
         */
        private int mPage;
        private int mOption;//指定条件（姓名、职位、Uri）
        private int mNumPerPage;//每页的记录条数
        private boolean mIncludeSubRegion;//是否包含子区域
        /**********************************************************/

        public SearchThread(int dataType, String objectTag, Object... objects) {
            // Holds the class lock while parsing. operData() takes the same lock, after the
            // instance lock that search() already holds here.
            synchronized (EnterpriseAddrBookManagerCenter.class) {

                mOperType = dataType;
                mObjectTag = objectTag;
                parseObject(objects);

                // toString() includes every parsed field, so the host and SIP number are written
                // to the log.
                LoggerNative.info(TAG + " SearchThread  Parameters = " + toString());
            }
        }

        /**
         * Copies the positional arguments into fields for run(). Outside MMC mode a top region
         * request expects 10 values: host, SIP number, include-subregion flag, page size, option,
         * page, region id, region name, terminal name and terminal number. The other region
         * requests expect 11, with a department URI or filter string inserted at index 2. MMC mode
         * reads only the first two or three. A shorter array or a wrong type throws from the
         * constructor back into search(). Tags a case does not list leave the fields at their
         * defaults.
         */
        private synchronized void parseObject(Object... objects) {

            switch (mOperType) {

                case MESSSAGE_REQUEST_TOP_REGION_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG) || mObjectTag.equals(EnterpriseAddrbookFrag.TAG)) {

                        if (mIntServerType != ConfigConstant.SERVER_TYPE_MMC) {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];

                            mIncludeSubRegion = (boolean) objects[2];
                            mNumPerPage = (int) objects[3];
                            mOption = (int) objects[4];
                            mPage = (int) objects[5];
                            mRegionID = (int) objects[6];
                            mRegionName = (String) objects[7];
                            mTerminalName = (String) objects[8];
                            mTerminalNumber = (String) objects[9];

                        } else {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                        }

                    }

                    break;
                }

                case MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        if (mIntServerType != ConfigConstant.SERVER_TYPE_MMC) {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                            mDepartmentUri = (String) objects[2];

                            mIncludeSubRegion = (boolean) objects[3];
                            mNumPerPage = (int) objects[4];
                            mOption = (int) objects[5];
                            mPage = (int) objects[6];
                            mRegionID = (int) objects[7];
                            mRegionName = (String) objects[8];
                            mTerminalName = (String) objects[9];
                            mTerminalNumber = (String) objects[10];

                        } else {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                            mDepartmentUri = (String) objects[2];
                        }
                    }


                    break;
                }

                case MESSSAGE_FILTER_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookFrag.TAG)) {

                        // The incoming entries are copied into a new container, so the filter in
                        // run() works on the lists as they were at search time even if the screen
                        // later changes its own lists. The entry objects themselves are shared.
                        departAndPeopleList = new DepartAndPeople();
                        DepartAndPeople dataList = (DepartAndPeople) objects[0];
                        departAndPeopleList.plist.addAll(dataList.plist);
                        departAndPeopleList.departmentList.addAll(dataList.departmentList);
                        // Filter text is at index 1 here, not at index 2 as in the keyword layout.
                        mFilterStr = (String) objects[1];

                    } else if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        departAndPeopleList = new DepartAndPeople();
                        DepartAndPeople dataList = (DepartAndPeople) objects[0];
                        departAndPeopleList.plist.addAll(dataList.plist);
                        departAndPeopleList.departmentList.addAll(dataList.departmentList);
                        mFilterStr = (String) objects[1];

                    }
                    break;
                }

                case MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        if (mIntServerType != ConfigConstant.SERVER_TYPE_MMC) {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                            mDepartmentUri = (String) objects[2];

                            mIncludeSubRegion = (boolean) objects[3];
                            mNumPerPage = (int) objects[4];
                            mOption = (int) objects[5];
                            mPage = (int) objects[6];
                            mRegionID = (int) objects[7];
                            mRegionName = (String) objects[8];
                            mTerminalName = (String) objects[9];
                            mTerminalNumber = (String) objects[10];

                        } else {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                            mDepartmentUri = (String) objects[2];
                        }
                    }

                    break;
                }

                case MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        if (mIntServerType != ConfigConstant.SERVER_TYPE_MMC) {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                            mDepartmentUri = (String) objects[2];

                            mIncludeSubRegion = (boolean) objects[3];
                            mNumPerPage = (int) objects[4];
                            mOption = (int) objects[5];
                            mPage = (int) objects[6];
                            mRegionID = (int) objects[7];
                            mRegionName = (String) objects[8];
                            mTerminalName = (String) objects[9];
                            mTerminalNumber = (String) objects[10];

                        } else {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                            mDepartmentUri = (String) objects[2];
                        }
                    }

                    break;
                }

                case MESSSAGE_REQUEST_KEYWORD_DATA: {

                    if (mObjectTag.equals(GlobalSearchFragment.TAG) || mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        if (mIntServerType != ConfigConstant.SERVER_TYPE_MMC) {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                            mFilterStr = (String) objects[2];

                            mIncludeSubRegion = (boolean) objects[3];
                            mNumPerPage = (int) objects[4];
                            mOption = (int) objects[5];
                            mPage = (int) objects[6];
                            mRegionID = (int) objects[7];
                            mRegionName = (String) objects[8];
                            mTerminalName = (String) objects[9];
                            mTerminalNumber = (String) objects[10];

                        } else {

                            mHost = (String) objects[0];
                            mSipNumber = (String) objects[1];
                            mFilterStr = (String) objects[2];
                        }
                    }

                    break;
                }
                case MESSSAGE_MS90_LOGIN_MSG: {

                    // Login arguments are host, SIP number and password, and they are read only in
                    // MS90 mode.
                    if (mIntServerType == ConfigConstant.SERVER_TYPE_MS90) {//ms90

                        mHost = (String) objects[0];
                        mSipNumber = (String) objects[1];
                        mSipPw = (String) objects[2];
                    }

                    break;
                }
            }

        }

        /**
         * Does not stop a native call in progress; run() sees the flag at its next check, and
         * deliver() checks it again under the manager's lock.
         */
        public void cancel() {
            bCanceled = true;
        }

        /**
         * The last cancel check and the delivery hold the manager's lock, the one search() holds
         * while it cancels and clears, so a superseded worker does not deliver after the clear.
         */
        private void deliver(Object result) {
            synchronized (EnterpriseAddrBookManagerCenter.this) {
                if (!bCanceled) {
                    operData(bCanceled, mOperType, mObjectTag, result);
                }
            }
        }

        /**
         * Runs the request on a pool thread. Each result branch checks bCanceled before and after
         * the blocking work, then calls deliver(). The non-MMC paths log in by the account part of
         * the SIP number and page through the results. A branch whose tag does not match does
         * nothing and posts nothing.
         */
        @Override
        public void run() {

            String loginAccount = null;

            switch (mOperType) {
                case MESSSAGE_REQUEST_TOP_REGION_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG) || mObjectTag.equals(EnterpriseAddrbookFrag.TAG)) {

                        departAndPeopleList = new DepartAndPeople();

                        LoggerNative.info(TAG + "  [MESSSAGE_REQUEST_TOP_REGION_DATA] mHost = " + mHost + " mSipNumber = " + mSipNumber);

                        // First checkpoint: a worker cancelled while it waited in the pool queue
                        // never reaches the native layer.
                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_TOP_REGION_DATA bCanceled==========");
                            return;
                        }

                        // MMC mode asks the native layer for the root departments, which blocks
                        // this pool thread until the call returns; other modes make no call.
                        if (mIntServerType == ConfigConstant.SERVER_TYPE_MMC) {

                            //长时间的阻塞函数调用
                            departAndPeopleList.departmentList = EnterpriseABAgentNative.getRootDepartment(mHost, mSipNumber);

                        } else {

                            // Other modes get one synthetic top entry with id 0, the localized
                            // enterprise_txt label, and empty URI, parent and order.
                            ArrayList<Department> list = new ArrayList<>();
                            Department item = new Department();
                            item.setIdKey(0);
                            item.setName(MainService.mContext.getResources().getText(R.string.enterprise_txt).toString());
                            item.setUri("");
                            item.setParentDepartUri("");
                            item.setOrder("");
                            list.add(item);

                            departAndPeopleList.departmentList = list;
                        }

                        // Second checkpoint after the blocking call, so a result for a superseded
                        // search is dropped here; deliver() repeats the check under the lock.
                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_TOP_REGION_DATA bCanceled==========");
                            return;
                        }

                        deliver(departAndPeopleList);

                    }

                    break;
                }

                case MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        departAndPeopleList = new DepartAndPeople();

                        if (bCanceled) {
                            LoggerNative.info(TAG + " =============MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA bCanceled==========");
                            return;
                        }

                        if (mIntServerType == ConfigConstant.SERVER_TYPE_MMC) {

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA]  DDDDDDDDDDD");

                            // Two blocking native calls in MMC mode fetch the sub-departments and
                            // the people of mDepartmentUri, and their lists replace the empty ones
                            // directly.
                            departAndPeopleList.departmentList = EnterpriseABAgentNative.getSubDepartmentsByParentUri(mHost, mSipNumber, mDepartmentUri);
                            departAndPeopleList.plist = EnterpriseABAgentNative.getPeopleByDepartmentUri(mHost, mSipNumber, mDepartmentUri);

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA]  EEEEEEEEEEE");

                        } else {

                            if (!TextUtils.isEmpty(mSipNumber)) {
                                loginAccount = mSipNumber;
                                // The account is cut down to the user part of the SIP number. If
                                // the text contains "sip:", its first four characters are dropped,
                                // then everything from the first "@" on. For example,
                                // "sip:8001@host" becomes "8001". An empty or null number leaves
                                // loginAccount null for the native queries below.
                                if (loginAccount.contains("sip:")) {
                                    loginAccount = loginAccount.substring(4, loginAccount.length());
                                }

                                if (loginAccount.contains("@")) {
                                    loginAccount = loginAccount.substring(0, loginAccount.indexOf("@"));
                                }
                            }

                            LoggerNative.info(TAG + "  loginAccunt = " + loginAccount + "  mOption=" + mOption + "  mRegionID = " + mRegionID
                                    + "   mIncludeSubRegion = " + mIncludeSubRegion + "  mNumPerPage= " + mNumPerPage + "  mPage = " + mPage);

                            if (bCanceled) {
                                LoggerNative.info(TAG + "  before query  =============MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA bCanceled==========");
                                return;
                            }

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA]  AAAAAAAAAAAAAA11");
                            // Saved so the people query below can start at the caller's page after
                            // the region loop has used mPage as its counter.
                            int startPage = mPage;


                            // The first region page is fetched at the caller's page, with the
                            // caller's page size and option; a null return adds nothing and also
                            // ends the paging below.
                            ArrayList<Department> departments = EnterpriseABAgentNative.getRegionListByPage(loginAccount,
                                    mIncludeSubRegion,
                                    mNumPerPage,
                                    mOption,
                                    mPage,
                                    mRegionID,
                                    "");

                            if (departments != null) departAndPeopleList.departmentList.addAll(departments);

                            // Paging goes on from page 2 whatever page the first call used, and
                            // stops at the first null or the first page with fewer than 100
                            // entries. For example, returns of 100, 100 and 37 entries for pages
                            // 1, 2 and 3 give 237 regions.
                            mPage = 1;
                            while ((departments != null) && (departments.size() >= 100)) {

                                mPage++;

                                departments = EnterpriseABAgentNative.getRegionListByPage(loginAccount,
                                        mIncludeSubRegion,
                                        mNumPerPage,
                                        mOption,
                                        mPage,
                                        mRegionID,
                                        "");

                                if (departments != null) departAndPeopleList.departmentList.addAll(departments);
                            }

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA]   BBBBBBBBBBBBBB22");

                            // Restores the caller's page before the people query.
                            mPage = startPage;
                            // People of region mRegionID are looked up by terminal name and
                            // number, passing 1 where the keyword search passes 2 or 3, and are
                            // paged the same way as the regions.
                            ArrayList<PeopleInfo> peopleInfos = EnterpriseABAgentNative.queryAddressbookV2(loginAccount, mPage, mNumPerPage, mTerminalName, mTerminalNumber, 1, mRegionID);

                            if (peopleInfos != null) departAndPeopleList.plist.addAll(peopleInfos);

                            mPage = 1;
                            while ((peopleInfos != null) && (peopleInfos.size() >= 100)) {
                                mPage++;
                                peopleInfos = EnterpriseABAgentNative.queryAddressbookV2(loginAccount, mPage, mNumPerPage, mTerminalName, mTerminalNumber, 1, mRegionID);

                                if (peopleInfos != null) departAndPeopleList.plist.addAll(peopleInfos);
                            }

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA]   CCCCCCCCCCCCCC");
                        }

                        // Last unlocked check; deliver() checks again under the lock.
                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_DEPARTMENT_AND_MENBER_DATA bCanceled==========");
                            return;
                        }

                        deliver(departAndPeopleList);
                    }

                    break;
                }

                case MESSSAGE_FILTER_DATA: {

                    // Filtering is local: there is no native call, only String.contains, which is
                    // case-sensitive. An entry is kept if any of its listed fields contains
                    // mFilterStr.
                    DepartAndPeople departAndPeopleList2 = new DepartAndPeople();

                    // For this tag, people match on full name, first name or position; the other
                    // tag below uses the URI instead of the position. Departments match on name or
                    // order for both. For example, the filter "Li" keeps a person whose fullName
                    // is "Li Wei".
                    if (EnterpriseAddrbookFrag.TAG.equals(mObjectTag)) {

                        for (int i = 0; i < departAndPeopleList.plist.size(); i++) {

                            if (departAndPeopleList.plist.get(i).fullName.contains(mFilterStr)
                                    || departAndPeopleList.plist.get(i).fisrtName.contains(mFilterStr)
                                    || departAndPeopleList.plist.get(i).position.contains(mFilterStr)) {
                                departAndPeopleList2.plist.add(departAndPeopleList.plist.get(i));
                            }
                        }

                        for (int i = 0; i < departAndPeopleList.departmentList.size(); i++) {

                            if (departAndPeopleList.departmentList.get(i).getName().contains(mFilterStr)
                                    || departAndPeopleList.departmentList.get(i).getOrder().contains(mFilterStr)) {
                                departAndPeopleList2.departmentList.add(departAndPeopleList.departmentList.get(i));
                            }
                        }

                    } else if (EnterpriseAddrbookComFragment.TAG.equals(mObjectTag)) {

                        for (int i = 0; i < departAndPeopleList.plist.size(); i++) {

                            if (departAndPeopleList.plist.get(i).fullName.contains(mFilterStr)
                                    || departAndPeopleList.plist.get(i).fisrtName.contains(mFilterStr)
                                    || departAndPeopleList.plist.get(i).uri.contains(mFilterStr)) {
                                departAndPeopleList2.plist.add(departAndPeopleList.plist.get(i));
                            }
                        }

                        for (int i = 0; i < departAndPeopleList.departmentList.size(); i++) {

                            if (departAndPeopleList.departmentList.get(i).getName().contains(mFilterStr)
                                    || departAndPeopleList.departmentList.get(i).getOrder().contains(mFilterStr)) {
                                departAndPeopleList2.departmentList.add(departAndPeopleList.departmentList.get(i));
                            }
                        }


                    }

                    // Only one checkpoint here because the filter does no blocking work.
                    if (bCanceled) {
                        return;
                    }

                    // The filtered copy is delivered, not the snapshot, so only matching entries
                    // reach the screen.
                    deliver(departAndPeopleList2);
                    bCanceled = true;
                    break;
                }

                case MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        departAndPeopleList = new DepartAndPeople();

                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA bCanceled==========");
                            return;
                        }

                        // MMC mode fetches both the sub-departments and the people of the
                        // department URI, the same calls as the department-and-member request.
                        if (mIntServerType == ConfigConstant.SERVER_TYPE_MMC) {

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA]  DDDDDDDDDDD");

                            departAndPeopleList.departmentList = EnterpriseABAgentNative.getSubDepartmentsByParentUri(mHost, mSipNumber, mDepartmentUri);
                            departAndPeopleList.plist = EnterpriseABAgentNative.getPeopleByDepartmentUri(mHost, mSipNumber, mDepartmentUri);

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA]  EEEEEEEEEEE");

                        } else {

                            // Same account extraction as in the department-and-member branch.
                            if (!TextUtils.isEmpty(mSipNumber)) {
                                loginAccount = mSipNumber;
                                if (loginAccount.contains("sip:")) {
                                    loginAccount = loginAccount.substring(4, loginAccount.length());
                                }

                                if (loginAccount.contains("@")) {
                                    loginAccount = loginAccount.substring(0, loginAccount.indexOf("@"));
                                }
                            }

                            LoggerNative.info(TAG + "  loginAccunt = " + loginAccount + "  mOption=" + mOption + "  mRegionID = " + mRegionID
                                    + "   mIncludeSubRegion = " + mIncludeSubRegion + "  mNumPerPage= " + mNumPerPage + "  mPage = " + mPage);

                            if (bCanceled) {
                                LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA bCanceled==========");
                                return;
                            }

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA]  AAAAAAAAAAAAAA11");


                            // Only regions are queried here, so mPage is not restored afterwards;
                            // no later query reads it.
                            ArrayList<Department> departments = EnterpriseABAgentNative.getRegionListByPage(loginAccount,
                                    mIncludeSubRegion,
                                    mNumPerPage,
                                    mOption,
                                    mPage,
                                    mRegionID,
                                    "");

                            if (departments != null) departAndPeopleList.departmentList.addAll(departments);

                            // Same paging as the department-and-member branch: from page 2 on,
                            // while each page holds at least 100 entries.
                            mPage = 1;
                            while ((departments != null) && (departments.size() >= 100)) {
                                mPage++;

                                departments = EnterpriseABAgentNative.getRegionListByPage(loginAccount,
                                        mIncludeSubRegion,
                                        mNumPerPage,
                                        mOption,
                                        mPage,
                                        mRegionID,
                                        "");

                                if (departments != null) departAndPeopleList.departmentList.addAll(departments);
                            }

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA]  BBBBBBBBBBBBBB22");
                        }


                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_SPECIFIED_DEPARTMENT_DATA bCanceled==========");
                            return;
                        }

                        deliver(departAndPeopleList);
                    }


                    break;
                }

                case MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA: {

                    if (mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        departAndPeopleList = new DepartAndPeople();

                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA bCanceled==========");
                            return;
                        }

                        if (mIntServerType == ConfigConstant.SERVER_TYPE_MMC) {

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA]  DDDDDDDDDDD");

                            // Only people are fetched in MMC mode; departmentList stays as the new
                            // container left it.
                            departAndPeopleList.plist = EnterpriseABAgentNative.getPeopleByDepartmentUri(mHost, mSipNumber, mDepartmentUri);

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA]  EEEEEEEEEEE");

                        } else {
                            if (!TextUtils.isEmpty(mSipNumber)) {
                                loginAccount = mSipNumber;
                                if (loginAccount.contains("sip:")) {
                                    loginAccount = loginAccount.substring(4, loginAccount.length());
                                }

                                if (loginAccount.contains("@")) {
                                    loginAccount = loginAccount.substring(0, loginAccount.indexOf("@"));
                                }
                            }

                            LoggerNative.info(TAG + "  loginAccunt = " + loginAccount + "  mOption=" + mOption + "  mRegionID = " + mRegionID
                                    + "   mIncludeSubRegion = " + mIncludeSubRegion + "  mNumPerPage= " + mNumPerPage + "  mPage = " + mPage);

                            if (bCanceled) {
                                LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA bCanceled==========");
                                return;
                            }

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA]  AAAAAAAAAAAAAA11");

                            // Only the people of mRegionID are queried, paged as in the other
                            // branches.
                            ArrayList<PeopleInfo> peopleInfos = EnterpriseABAgentNative.queryAddressbookV2(loginAccount, mPage, mNumPerPage, mTerminalName, mTerminalNumber, 1, mRegionID);

                            if (peopleInfos != null) departAndPeopleList.plist.addAll(peopleInfos);

                            mPage = 1;
                            while ((peopleInfos != null) && (peopleInfos.size() >= 100)) {
                                mPage++;
                                peopleInfos = EnterpriseABAgentNative.queryAddressbookV2(loginAccount, mPage, mNumPerPage, mTerminalName, mTerminalNumber, 1, mRegionID);

                                if (peopleInfos != null) departAndPeopleList.plist.addAll(peopleInfos);
                            }

                            LoggerNative.info(TAG + "  wzq  [MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA]  BBBBBBBBBBBBBB22");
                        }

                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_SPECIFIED_MEMBER_DATA bCanceled==========");
                            return;
                        }
                        deliver(departAndPeopleList);
                    }


                    break;
                }

                case MESSSAGE_REQUEST_KEYWORD_DATA: {

                    if (mObjectTag.equals(GlobalSearchFragment.TAG) || mObjectTag.equals(EnterpriseAddrbookComFragment.TAG)) {

                        // Here the cancel check comes before the container is created, so a
                        // cancelled worker leaves departAndPeopleList unchanged.
                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_KEYWORD_DATA bCanceled==========");
                            return;
                        }

                        departAndPeopleList = new DepartAndPeople();

                        if (mIntServerType == ConfigConstant.SERVER_TYPE_MMC) {

                            // MMC mode sends the filter text to the server's own people search.
                            departAndPeopleList.plist = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(mHost, mSipNumber, mFilterStr);

                        } else {

                            if (!TextUtils.isEmpty(mSipNumber)) {
                                loginAccount = mSipNumber;
                                if (loginAccount.contains("sip:")) {
                                    loginAccount = loginAccount.substring(4, loginAccount.length());
                                }

                                if (loginAccount.contains("@")) {
                                    loginAccount = loginAccount.substring(0, loginAccount.indexOf("@"));
                                }
                            }

                            LoggerNative.info(TAG + "  wzq  =============HHHHHHHHHHH==========");


                            // The branch depends on mFilterStr, but the queries pass the terminal
                            // name or number that parseObject() read from indexes 9 and 10, not
                            // the filter text. For example, "abc" sends mTerminalName with an
                            // empty number and 2, while "8001" sends an empty name with
                            // mTerminalNumber and 3.
                            if(!TextUtils.isDigitsOnly(mFilterStr)) {

                                ArrayList<PeopleInfo> peopleInfos = EnterpriseABAgentNative.queryAddressbookV2(loginAccount, mPage, mNumPerPage, mTerminalName, "", 2, mRegionID);

                                if (peopleInfos != null) departAndPeopleList.plist.addAll(peopleInfos);

                                mPage = 1;
                                while ((peopleInfos != null) && (peopleInfos.size() >= 100)) {
                                    mPage++;
                                    peopleInfos = EnterpriseABAgentNative.queryAddressbookV2(loginAccount, mPage, mNumPerPage, mTerminalName, "", 2, mRegionID);

                                    if (peopleInfos != null) departAndPeopleList.plist.addAll(peopleInfos);
                                }
                            }
                            else{

                                LoggerNative.info(TAG + "  wzq  =============IIIIIIIIIIIIIIIIII==========");

                                ArrayList<PeopleInfo> peopleInfos = EnterpriseABAgentNative.queryAddressbookV2(loginAccount, mPage, mNumPerPage, "", mTerminalNumber, 3, mRegionID);

                                if (peopleInfos != null) departAndPeopleList.plist.addAll(peopleInfos);

                                // As in the other loops, paging restarts from page 2 whatever page
                                // the first call used.
                                mPage = 1;
                                while ((peopleInfos != null) && (peopleInfos.size() >= 100)) {
                                    mPage++;
                                    peopleInfos = EnterpriseABAgentNative.queryAddressbookV2(loginAccount, mPage, mNumPerPage, "", mTerminalNumber, 3, mRegionID);

                                    if (peopleInfos != null) departAndPeopleList.plist.addAll(peopleInfos);
                                }
                            }

                            LoggerNative.info(TAG + "  wzq  =============JJJJJJJJJJJJJJJJJJJJJ==========");
                        }

                        if (bCanceled) {
                            LoggerNative.info(TAG + "  wzq  =============MESSSAGE_REQUEST_KEYWORD_DATA bCanceled==========");
                            return;
                        }

                        deliver(departAndPeopleList);
                    }

                    break;
                }

                case MESSSAGE_MS90_LOGIN_MSG: {

                    // Logs in with the SIP number and an empty password; the return code goes to
                    // the screen as an Integer in msg.obj.
                    int loginRes = EnterpriseABAgentNative.loginMS90(mSipNumber, "");

                    LoggerNative.info(TAG + "  [MESSSAGE_MS90_LOGIN_MSG]  longRes = " + loginRes);
                    LoggerNative.info(TAG + "  [MESSSAGE_MS90_LOGIN_MSG]  loginAccunt = " + mSipNumber);

                    // Calls operData() directly rather than deliver(), so this result is posted
                    // without the cancel check under the lock. In MS90 mode operData() also clears
                    // the requesting flag.
                    operData(bCanceled, mOperType, mObjectTag, loginRes);
                    break;
                }
            }
        }

        /**
         * Used for the constructor's log line; the result container is printed by its own
         * toString().
         */
        @Override
        public String toString() {
            return "SearchThread{" +
                    "mTerminalNumber='" + mTerminalNumber + '\'' +
                    ", mTerminalName='" + mTerminalName + '\'' +
                    ", mRegionName='" + mRegionName + '\'' +
                    ", mRegionID=" + mRegionID +
                    ", mPage=" + mPage +
                    ", mOption=" + mOption +
                    ", mNumPerPage=" + mNumPerPage +
                    ", mIncludeSubRegion=" + mIncludeSubRegion +
                    ", mOperType=" + mOperType +
                    ", mHost='" + mHost + '\'' +
                    ", mSipNumber='" + mSipNumber + '\'' +
                    ", mDepartmentUri='" + mDepartmentUri + '\'' +
                    ", bCanceled=" + bCanceled +
                    ", mFilterStr='" + mFilterStr + '\'' +
                    ", mObjectTag='" + mObjectTag + '\'' +
                    ", departAndPeopleList=" + departAndPeopleList +
                    ", mIntServerType=" + mIntServerType +
                    '}';
        }
    }


    /**
     * Lets other code set or clear the static flag that sends search() down the busy path in MS90
     * mode.
     */
    public void setAddrRequestingValue(boolean addrRequesting){
        isAddrRequesting = addrRequesting;
    }

    /**
     * Timeout for a search() that found a lookup in flight. It runs once on the Timer's own thread
     * 30 s after it was scheduled. It clears the flag so the next search() starts a worker, posts
     * MESSSAGE_TIMEOUT to the latest search tag, and cancels the Timer so its thread ends.
     */
    class ComCallTimerTask extends TimerTask {

        @Override
        public void run() {
            LoggerNative.debug(TAG + "  timer on schedule");
            isAddrRequesting = false;

            noticeDataChangeToActivity(MESSSAGE_TIMEOUT, mOjectTag);

            // Nulling the field lets the next busy search() arm a new timer.
            if (mComCallTimer != null) {
                mComCallTimer.cancel();
                mComCallTimer = null;
            }
        }
    }
}
