/*
 * Polls the native conference layer every two seconds for the terminal list, sorts it into online
 * and offline members and publishes each result as a ConferenceMemberInfo. One shared instance
 * runs itself as a periodic task on the RxJava io scheduler. Each pass stores its snapshot for
 * getConferenceMemberInfo and posts it to registered listeners on the Android main thread. Polling
 * begins with start; stop pauses it but keeps the listeners, and release ends it and drops the
 * listeners, the snapshot and the list when the media type matches.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class ConferenceMemberTask implements Runnable {

    private static volatile ConferenceMemberTask instance = null;
    /**
     * 调用同步list用于，遍历，删除可一次性  异步方法阻塞
     *
     * @see Collections 类中方法注释说明,在遍历时要求手动加锁，该类为了安全
     */
    private List<ParticipantStatusBase> confMemberList = Collections.synchronizedList(new ArrayList<>());
    private Disposable fetchMemberListTask;
    private List<OnMemberListEventListener> listeners;
    private ConferenceMemberInfo mLastMemberInfo;
    private boolean mStarted;

    private ConferenceMemberTask() {

    }

    /**
     * Runs on the main thread and takes the same lock as the add and remove methods, so the
     * listener list is not changed while it is being walked.
     */
    private synchronized void dispatchListener(ConferenceMemberInfo memberInfo) {
        if (CollectionUtil.isNotEmpty(listeners)) {
            for (OnMemberListEventListener listener : listeners) {
                listener.onNewMemberListNotify(memberInfo);
            }
        }
    }

    private void filterMemberList(List<ParticipantStatusBase> list) {
        ConferenceMemberInfo memberInfo = new ConferenceMemberInfo();
        ArrayList<ParticipantStatusBase> all = new ArrayList<>();
        ArrayList<ParticipantStatusBase> onLineList = new ArrayList<>();
        ArrayList<ParticipantStatusBase> offLineList = new ArrayList<>();

        // Size taken before this pass replaces the stored list, compared at the end to set
        // sizeChanged.
        int oldSize = CollectionUtil.size(confMemberList);
        if (CollectionUtil.isNotEmpty(list)) {
            // 记录已进入会议的成员
            for (ParticipantStatusBase info : list) {
                if (info == null) {
                    continue;
                }

                // 自己加入in_conf 列表第一个
                if (UserAccountManager.getCleanAccount().equals(ConferenceManager.getCleanNumber(info.getTerminalNumber()))) {
                    onLineList.add(0, info);
                } else {
                    // 会议中的人员（状态 2）
                    if (info.getParticipantStatus() == 2) {
                        onLineList.add(info);
                    } else {
                        offLineList.add(info);
                    }
                }
            }

            // 全部列表
            all.addAll(onLineList);
            // Example: input [B with status 2, self with status 1, C with status 0] gives online
            // [self, B], offline [C], all [self, B, C], an online count of 2 and a total of 3.
            all.addAll(offLineList);

            // 全部参会人员列表
            confMemberList.clear();
            confMemberList.addAll(all);

            // 清除集合中全部元素
            list.clear();
        }
        memberInfo.setAll(all);
        // With a null or empty input, all stays empty, so the total is 0 and sizeChanged is true
        // only if the previous list had members.
        memberInfo.setSizeChanged(oldSize == CollectionUtil.size(all) ? false : true);
        memberInfo.setTotalSize(CollectionUtil.size(all));
        memberInfo.setOnlineCount(CollectionUtil.size(onLineList));

        // 保存到local
        mLastMemberInfo = memberInfo;

        //回调列表
        AndroidSchedulers.mainThread().scheduleDirect(() -> dispatchListener(memberInfo));
    }

    public static ConferenceMemberTask getInstance() {
        // Double-checked locking: the volatile field lets the first, unlocked check see a fully
        // built instance, and the second check inside the lock stops two threads from both
        // creating one.
        if (instance == null) {
            synchronized (ConferenceMemberTask.class) {
                if (instance == null) {
                    instance = new ConferenceMemberTask();
                }
            }
        }
        return instance;
    }

    public synchronized void addOnMemberListEventListener(OnMemberListEventListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    /**
     * 获取当前会议中参与人员列表信息
     *
     * @return ConferenceMemberInfo
     */
    public ConferenceMemberInfo getConferenceMemberInfo() {
        return mLastMemberInfo;
    }

    public synchronized void release(int mediaType) {

        // A release for a media type other than the one ConferenceManager currently reports is
        // ignored, leaving polling and listeners untouched.
        if (mediaType != ConferenceManager.getInstance().getMediaType()) {
            return;
        }
        mStarted = false;

        if (fetchMemberListTask != null) {
            if (!fetchMemberListTask.isDisposed()) {
                fetchMemberListTask.dispose();
            }
            fetchMemberListTask = null;
        }

        confMemberList.clear();
        confMemberList = Collections.synchronizedList(new ArrayList<>());

        mLastMemberInfo = null;

        if (CollectionUtil.isNotEmpty(listeners)) {
            // Every listener is removed and the list set to null, so callers must register again
            // to get snapshots after a later start.
            listeners.removeAll(listeners.subList(0, listeners.size()));
            listeners = null;
        }
    }

    public synchronized void removeOnMemberListEventListener(OnMemberListEventListener listener) {
        if (listeners != null) {
            listeners.remove(listener);
        }
    }

    @Override
    public void run() {
        ArrayList<ParticipantStatusBase> terminalList = ConferenceAgentNative.getTerminalList();
        if (CollectionUtil.isNotEmpty(terminalList)) {
            // Catching here keeps an exception in one pass from escaping into the scheduler's
            // periodic task; a null or empty terminal list skips the pass, so the last snapshot
            // stays in place.
            try {
                filterMemberList(terminalList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public synchronized void start() {
        if (mStarted) {
            return;
        }
        if (fetchMemberListTask != null && !fetchMemberListTask.isDisposed()) {
            fetchMemberListTask.dispose();
        }
        // Runs this object at once and then every 2000 ms on an io thread; the mStarted check
        // above keeps a second start from scheduling a second poll.
        fetchMemberListTask = Schedulers.io().schedulePeriodicallyDirect(this, 0, 2 * 1000, TimeUnit.MILLISECONDS);
        mStarted = true;
    }

    public synchronized void stop() {

        // Unlike release, stop keeps the listeners and the last snapshot and only clears the
        // stored list, so after the next start the first pass that finds members reports
        // sizeChanged as true.
        if (fetchMemberListTask != null && !fetchMemberListTask.isDisposed()) {
            fetchMemberListTask.dispose();
        }
        confMemberList.clear();

        mStarted = false;

    }


    public interface OnMemberListEventListener {
        void onNewMemberListNotify(ConferenceMemberInfo memberInfo);
    }
}
