/*
 * Polls the native conference agent's terminal list on a background timer and sorts each snapshot
 * into online and offline participants. It then tells registered listeners, on the main thread,
 * when the online set or an online member's media state has changed. One shared instance holds the
 * last published ConferenceMemberInfo, the previous online number list and a terminal-number map
 * of online members, and each poll compares against these. Polling only begins after start; stop
 * halts it and clears that state but keeps listeners, while release also drops listeners and only
 * acts for the current media type. The methods that change this state are synchronized on the
 * instance, so a poll never interleaves with start, stop, release or listener changes.
 */
package com.talletia.truemeet.refact.viewmodels;


import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceBeanUtil;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class MeetingMemberTask implements Runnable{

    /**
     * Every participant of the latest non-empty poll, with online ones first (own terminal first
     * when present) and then offline ones; it is replaced on each poll and set to null by release
     * until the next poll recreates it.
     */
    private List<ParticipantStatusBase> confMemberList;
    private List<OnMemberListEventListener> listeners;
    private Disposable fetchMemberListTask;
    private boolean mStarted;

    private ConferenceMemberInfo mLastMemberInfo;
    /**
     * Maps terminal number to status for the online members of the latest poll, including the own
     * terminal; it is copied before each poll so media changes per member can be detected.
     */
    private HashMap<String, ParticipantStatusBase> memberHashMap;
    /**
     * Online numbers published by the previous poll; while it is null, the next poll always forces
     * a refresh.
     */
    private List<String> onlineNameList;

    private static volatile MeetingMemberTask instance;

    /**
     * Double-checked locking on the volatile field means only early callers enter the synchronized
     * block, and at most one instance is ever created.
     */
    public static MeetingMemberTask getInstance() {
        if (instance == null) {
            synchronized (MeetingMemberTask.class) {
                if (instance == null) {
                    instance = new MeetingMemberTask();
                }
            }
        }
        return instance;
    }

    private MeetingMemberTask() {
        confMemberList = Collections
                        .synchronizedList(new ArrayList<>());
    }

    public synchronized void addOnMemberListEventListener(OnMemberListEventListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * Runs on the main thread, where the end of filterMemberList schedules it, and holds the
     * instance lock while calling each listener, so a slow listener also delays the next poll's
     * filtering.
     */
    private synchronized void dispatchListener(ConferenceMemberInfo newMemberInfo) {
        if (CollectionUtil.isNotEmpty(listeners)) {
            for (OnMemberListEventListener onMemberListEventListener : listeners) {
                onMemberListEventListener.onNewMemberListNotify(newMemberInfo);
            }
        }
    }

    private synchronized void filterMemberList(List<ParticipantStatusBase> newMemberList) {
        ConferenceMemberInfo newMemberInfo = new ConferenceMemberInfo();
        List<ParticipantStatusBase> mAllMemberList = new ArrayList<>();
        List<ParticipantStatusBase> mOnlineMemberList = new ArrayList<>();
        List<ParticipantStatusBase> mOfflineMemberList = new ArrayList<>();
        List<String> onlineNumberList = new ArrayList<>();

        // Read before confMemberList is replaced, so sizeChanged compares against the previous
        // poll: 5 entries before and 6 now gives true.
        int oldMemberSize = CollectionUtil.size(confMemberList);

        // These three lazy creations let polling resume after release has nulled the fields.
        if (memberHashMap == null) {
            memberHashMap = new HashMap<>();
        }
        if (confMemberList == null) {
            confMemberList = Collections.synchronizedList(new ArrayList<>());
        }
        if (mLastMemberInfo == null) {
            mLastMemberInfo = new ConferenceMemberInfo();
        }

        // 备份采集到的与会者
        final HashMap<String, ParticipantStatusBase> oldMemberHashMap = new HashMap<>(memberHashMap);
        // The copy must be taken before clearing because the media-state comparison below needs
        // the previous poll's statuses.
        memberHashMap.clear();

        if (CollectionUtil.isNotEmpty(newMemberList)) {
            for (ParticipantStatusBase participantStatusBase : newMemberList) {
                if (participantStatusBase != null) {
                    // The own terminal is found by comparing the cleaned account with the cleaned
                    // terminal number. It counts as online whatever its status, goes to index 0
                    // and is listed by its raw terminal number, while other online members are
                    // listed through ConferenceBeanUtil.getCallNumber.
                    String phone = UserAccountManager.getCleanAccount();
                    String currentNumber = ConferenceManager.getCleanNumber(participantStatusBase.getTerminalNumber());
                    if (phone.equals(currentNumber)) {
                        // 设置自己
                        onlineNumberList.add(participantStatusBase.getTerminalNumber());
                        memberHashMap.put(participantStatusBase.getTerminalNumber(), participantStatusBase);
                        mOnlineMemberList.add(0, participantStatusBase);
                        continue;
                    }
                    // 状态 2 视为在线
                    if (participantStatusBase.getParticipantStatus() == 2) {
                        onlineNumberList.add(ConferenceBeanUtil.getCallNumber(participantStatusBase.getTerminalNumber()));
                        memberHashMap.put(participantStatusBase.getTerminalNumber(), participantStatusBase);
                        mOnlineMemberList.add(participantStatusBase);
                    } else {
                        mOfflineMemberList.add(participantStatusBase);
                    }
                }
            }
            // Online members come first, then offline ones, and poll order is kept within each
            // group: a poll of [X offline, Me, Y online] gives [Me, Y, X].
            mAllMemberList.addAll(mOnlineMemberList);
            mAllMemberList.addAll(mOfflineMemberList);
            confMemberList.clear();
            confMemberList.addAll(mAllMemberList);
            // The caller's list is emptied once its entries have been copied.
            newMemberList.clear();
        }

        if (onlineNameList == null) {
            onlineNameList = new ArrayList<>(onlineNumberList);
            newMemberInfo.setNeedRefresh(true);
        } else {
            // 刷新列表size变化
            if (CollectionUtil.size(mOnlineMemberList) != CollectionUtil.size(mLastMemberInfo.getOnLine())) {
                newMemberInfo.setNeedRefresh(true);
            }
            // 刷新在线list变化
            if (!newMemberInfo.isNeedRefresh()) {
                // The two one-way containment loops compare the online sets: previous {A,B} and
                // now {A,C} have equal sizes, but B is missing from the new list, so the first
                // loop forces a refresh.
                for (String s : onlineNameList) {
                    if (!onlineNumberList.contains(s)) {
                        newMemberInfo.setNeedRefresh(true);
                        break;
                    }
                }
            }
            if (!newMemberInfo.isNeedRefresh()) {
                for (String s : onlineNumberList) {
                    if (!onlineNameList.contains(s)) {
                        newMemberInfo.setNeedRefresh(true);
                        break;
                    }
                }
            }
            // 刷新麦克风状态变化
            if (!newMemberInfo.isNeedRefresh()) {
                for (ParticipantStatusBase participantStatusBase : mOnlineMemberList) {
                    // Only members online in both polls are compared, since a newcomer has already
                    // failed the set checks; the mic state is compared with equals and the other
                    // three fields with !=.
                    if (oldMemberHashMap.containsKey(participantStatusBase.getTerminalNumber())) {
                        ParticipantStatusBase oldStatus = oldMemberHashMap.get(participantStatusBase.getTerminalNumber());
                        if (oldStatus != null) {
                            if (!oldStatus.getMicState().equals(participantStatusBase.getMicState())
                                    || oldStatus.getParticipantIsMute() != participantStatusBase.getParticipantIsMute()
                                    || oldStatus.getMediaType() != participantStatusBase.getMediaType()
                                    || oldStatus.getCameraState() != participantStatusBase.getCameraState()) {
                                newMemberInfo.setNeedRefresh(true);
                                LogMgr.w("MeetingMemberTask",
                                        participantStatusBase.getTerminalNumber() + ", micStateChanged = " + participantStatusBase.getMicState());
                                break;
                            }
                        }
                    }
                }
            }
        }

        newMemberInfo.setOnlineNumberList(onlineNumberList);
        newMemberInfo.setAll(mAllMemberList);
        newMemberInfo.setOnLine(mOnlineMemberList);
        newMemberInfo.setSizeChanged(oldMemberSize != CollectionUtil.size(mAllMemberList));
        newMemberInfo.setTotalSize(CollectionUtil.size(mAllMemberList));
        newMemberInfo.setOnlineCount(CollectionUtil.size(mOnlineMemberList));
        // The published map is a copy of the live field, so the next poll's clear and refill
        // does not change what a listener holds.
        newMemberInfo.setOnLineMap(new HashMap<>(memberHashMap));
        // This snapshot is stored even when needRefresh stays false, so getConferenceMemberInfo
        // always returns the latest lists.
        mLastMemberInfo = newMemberInfo;
        onlineNameList.clear();
        onlineNameList.addAll(onlineNumberList);

        // Listeners are called from a main-thread task, not from the polling thread.
        AndroidSchedulers.mainThread().scheduleDirect(() -> dispatchListener(newMemberInfo));
    }

    /**
     * Not synchronized: the wrapper list is cleared and then refilled in two steps during a poll,
     * so a reader can briefly see it empty. It returns null after release until the next poll.
     */
    public List<ParticipantStatusBase> getConfMemberList() {
        return confMemberList;
    }

    /**
     * Null after stop or release until the next poll publishes again.
     */
    public ConferenceMemberInfo getConferenceMemberInfo() {
        return mLastMemberInfo;
    }

    /**
     * Ignored unless mediaType matches the conference's current media type, so a release for
     * another media type leaves polling running.
     */
    public synchronized void release(int mediaType) {
        if (mediaType != ConferenceManager.getInstance().getMediaType()) {
            return;
        }

        mStarted = false;
        if (fetchMemberListTask != null) {
            if (!fetchMemberListTask.isDisposed()) {
                // 没取消的算执行中
                fetchMemberListTask.dispose();
            }
            fetchMemberListTask = null;
        }
        if (confMemberList != null) {
            confMemberList.clear();
            confMemberList = null;
        }
        mLastMemberInfo = null;
        // Listeners are removed one by one and the list is then dropped, so dispatches find no
        // listener until addOnMemberListEventListener creates a new list.
        if (CollectionUtil.isNotEmpty(listeners)) {
            Iterator<OnMemberListEventListener> it = listeners.iterator();
            while (it.hasNext()) {
                OnMemberListEventListener listener = it.next();
                it.remove();
            }
            listeners = null;
        }
        if (memberHashMap != null) {
            memberHashMap.clear();
            memberHashMap = null;
        }
        if (onlineNameList != null) {
            onlineNameList.clear();
            onlineNameList = null;
        }
    }

    public synchronized void removeOnMemberListEventListener(OnMemberListEventListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void run() {
        // Called on an io thread by the periodic schedule; an empty snapshot is skipped, so the
        // last published info and lists stay as they were.
        ArrayList<ParticipantStatusBase> newMemberList = ConferenceAgentNative.getTerminalList();

        if (CollectionUtil.isNotEmpty(newMemberList)) {
            // Exceptions from filtering are printed and swallowed, so one failing poll does not
            // end the periodic schedule.
            try {
                filterMemberList(newMemberList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * mStarted makes repeated calls do nothing; the first poll runs at once (0 delay) and then
     * every 2000 ms on the io scheduler.
     */
    public synchronized void start() {
        if (mStarted) {
            return;
        }
        if (fetchMemberListTask != null && !fetchMemberListTask.isDisposed()) {
            // 没取消的算执行中
            fetchMemberListTask.dispose();
        }
        fetchMemberListTask =  Schedulers.io().schedulePeriodicallyDirect(this, 0L , 2000L, TimeUnit.MILLISECONDS);
        mStarted = true;
    }

    /**
     * Unlike release, stop runs for any media type, keeps listeners and clears collections in
     * place without nulling them. onlineNameList therefore stays empty but non-null, so the next
     * poll uses the normal change checks, where any online member counts as new.
     */
    public synchronized void stop() {
        if (fetchMemberListTask != null && !fetchMemberListTask.isDisposed()) {
            // 没取消的算执行中
            fetchMemberListTask.dispose();
        }
        if (confMemberList != null) {
            confMemberList.clear();
        }
        mStarted = false;
        mLastMemberInfo = null;
        if (memberHashMap != null) {
            memberHashMap.clear();
        }
        if (onlineNameList != null) {
            onlineNameList.clear();
        }
    }


    /**
     * Receives every published snapshot on the main thread, whether or not needRefresh is set.
     */
    public interface OnMemberListEventListener {
        void onNewMemberListNotify(ConferenceMemberInfo newMemberInfo);
    }
}
