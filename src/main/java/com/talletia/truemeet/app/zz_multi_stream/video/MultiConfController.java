/*
 * Keeps the state of a running video conference and turns native conference callbacks into UI
 * events. The constructor registers this object with EventCenterNotifier and AppLifecycleObserver,
 * and onCleared unregisters it. Most callbacks are re-posted to the main thread and wrapped in a
 * ConferenceEvent. Screen, loudest-terminal, page, orientation, pointer-board and hide-widget
 * events go out through the LiveData. Status, local-picture, single-to-multi, rejoin,
 * audio-switch, control-type and meeting-message events go through EventBus. Other components set
 * and read the conference type, secondary-stream flags, the single-to-multi member string and the
 * network-change flag here.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.os.Environment;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.AppLifecycleObserver;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStatusInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.LoudestTerminalInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import com.talletia.ucsp.vtcoresdk.jni.media.TerminalNameToYcrcb420;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class MultiConfController extends ViewModel
    implements AppLifecycleObserver.OnAppLifecycleListener, DisappearTimer.OnTimerListener,
    EventCenterNotifier.IAvChangeResultListener, EventCenterNotifier.IQueryChairStatusListener,
    EventCenterNotifier.OnConferenceMessageListener,
    EventCenterNotifier.OnConferenceScreenInfoChangedListener,
    EventCenterNotifier.OnConferenceStatusChangedListener,
    EventCenterNotifier.OnLoudestTerminalChangedListener {

  private static final String TAG = "MultiConfController";

  /**
   * Page indexes for mCurrentPage, which setConfPagePosition stores and publishes.
   */
  public static final int PAGE_CONFERENCE = 0;
  public static final int PAGE_SUBSCRIBE = 1;

  /**
   * Values for conferenceType. isMultipleConference tests only for TYPE_MULTIPLE_CONFERENCE, so
   * any other stored value counts as a single conference.
   */
  public static final int TYPE_SINGLE_CONFERENCE = 0;
  public static final int TYPE_MULTIPLE_CONFERENCE = 1;

  // 多方会议：1，单方会议：0
  private int conferenceType;
  // 本地小窗口是否可见
  private boolean isLocalPictureVisible = true;
  // 正在发送辅流
  private boolean isSendingSecondary;
  // 正在接收辅流
  private boolean isReceivingSecondary;

  // 当前屏幕方向
  private int mScreenOrientation;

  // 是否在切换单双方
  private boolean isSingleToMulti = false;
  // 提升为多方会议时的会议成员字符串
  private String singleToMultiList;

  // 是否由网络变化流程触发
  private boolean isTriggeredByNetworkChangeProcess;

  // 当前在前台的页面
  @Page
  private int mCurrentPage;

  // 会议事件通知
  private MutableLiveData<ConferenceEvent<?>> conferenceEventLiveData;

  // 隐藏控件定时器
  private DisappearTimer mHideWidgetControl;

  // 上次查询到的主席状态
  private int mIsChair = 0;

  // 是否为主席会议
  private boolean isChairConference = false;

  /**
   * Each listener registered here must be matched by a removal in onCleared, or the notifier keeps
   * calling a cleared ViewModel.
   */
  public MultiConfController() {
    conferenceEventLiveData = new MutableLiveData<>();

    EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceStatusChangedListener.class, this);
    EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceScreenInfoChangedListener.class, this);
    EventCenterNotifier.addListener(EventCenterNotifier.OnLoudestTerminalChangedListener.class, this);
    EventCenterNotifier.addListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
    EventCenterNotifier.addListener(EventCenterNotifier.IAvChangeResultListener.class, this);
    EventCenterNotifier.addListener(EventCenterNotifier.OnConferenceMessageListener.class, this);
    AppLifecycleObserver.getInstance().addLifecycleListener(this);

    LoggerNative.info("MultiConfController,onCreate!");
    // The initial local-picture visibility comes from ConferenceManager rather than the field
    // default, so the small window matches the status the conference already has.
    isLocalPictureVisible = ConferenceManager.getInstance().getConferenceStatus().isSmallPicVisible();
  }

  /**
   * Besides unregistering, this stops the member polling task and the hide timer, so neither fires
   * into a ViewModel that is gone.
   */
  @Override
  protected void onCleared() {
    super.onCleared();

    EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceScreenInfoChangedListener.class, this);
    EventCenterNotifier.removeListener(EventCenterNotifier.OnLoudestTerminalChangedListener.class, this);
    EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceStatusChangedListener.class, this);
    EventCenterNotifier.removeListener(EventCenterNotifier.IQueryChairStatusListener.class, this);
    EventCenterNotifier.removeListener(EventCenterNotifier.IAvChangeResultListener.class, this);
    EventCenterNotifier.removeListener(EventCenterNotifier.ILoudestUserListListener.class, this);
    EventCenterNotifier.removeListener(EventCenterNotifier.OnConferenceMessageListener.class, this);
    ConferenceMemberTask.getInstance().stop();
    stopHideWidgetTimer();
    AppLifecycleObserver.getInstance().removeLifecycleListener(this);
    LoggerNative.info("MultiConfController,onCleared!");
  }

  // 终端名绘制
  public void addTitle() {
    //判断是否存在yuv文件
    File yuvFile = new File(Environment.getExternalStorageDirectory(), "/Truemeet/TerminalName.yuv");
    // When the YUV file is missing, it is rendered on an I/O thread and the overlay is enabled
    // only after rendering, inside the same task. When the file exists, the overlay is enabled at
    // once on the calling thread.
    if (!yuvFile.exists()) {
      Schedulers.io().scheduleDirect(() -> {
            //获取终端名称
            String userName = UserAccountManager.getCleanAccount();
            // The account name is drawn into a bitmap at text size 50 and converted to the YUV
            // data used for the overlay.
            TerminalNameToYcrcb420.getYUVByBitmap(TerminalNameToYcrcb420.textAsBitmap(userName, 50f));
            MediaControlAgentNative.setIsTerninalNameOverlay(0, true);
          }
      );
    } else {
      MediaControlAgentNative.setIsTerninalNameOverlay(0, true);
    }
  }

  @Override
  public void onConferenceStatusChanged(ConferenceStatusInfo info) {
    // Native callbacks are re-posted through AndroidSchedulers.mainThread() before reaching
    // subscribers. A null info is passed on as is and logged as "null".
    AndroidSchedulers.mainThread().scheduleDirect(() -> {
      LogMgr.w(TAG,
          "onConferenceStatusChanged : status = " + (info == null ? "null" : info.getStatus()));
      LoggerNative.info("MultiConfController, pqr onConferenceStatusChanged : status = " + (info == null ? "null" : info.getStatus()));
      // Delivered through EventBus rather than the LiveData, so only EventBus subscribers see
      // status changes.
      EventBus.getDefault().post(ConferenceEvent.getConferenceStatusChangedEvent(info));
    });
  }

  @Override
  public void onConferenceScreenInfoChanged(List<ConferenceStreamInfo> screenInfo) {
    // Runs on the main thread because LiveData.setValue must be called there; the list is stored
    // first, so getCurrentStreamList already returns it when observers react.
    AndroidSchedulers.mainThread().scheduleDirect(() -> {

      currentStreamList = screenInfo;

      // A null or empty list skips only the logging, and is still stored and published; null
      // entries are logged as "null".
      if (CollectionUtil.isNotEmpty(screenInfo)) {
        for (ConferenceStreamInfo info : screenInfo) {
          LogMgr.w(TAG, "onConferenceScreenInfoChanged : info.userName = " + (info == null ? "null" : info.toString()));
        }
      }

      this.currentStreamList = screenInfo;
      this.conferenceEventLiveData.setValue(ConferenceEvent.getConferenceScreenChangedEvent(screenInfo));
    });
  }

  public void setReceivingSecondary(boolean receivingSecondary) {
    isReceivingSecondary = receivingSecondary;
  }

  public void setSendingSecondary(boolean sendingSecondary) {
    isSendingSecondary = sendingSecondary;
  }

  /**
   * Stored as given with no range check.
   */
  public void setConferenceType(int conferenceType) {
    LogMgr.w("CoreService", "MultiConfController setConferenceType = " + conferenceType);
    this.conferenceType = conferenceType;
  }

  public boolean isMultipleConference() {
    return conferenceType == TYPE_MULTIPLE_CONFERENCE;
  }

  public boolean isLocalPictureVisible() {
    return isLocalPictureVisible;
  }

  /**
   * The field changes only inside the main-thread task, so isLocalPictureVisible() called right
   * after this may still return the old value.
   */
  public void setLocalPictureVisible(boolean localPictureVisible) {
    AndroidSchedulers.mainThread().scheduleDirect(() -> {
      isLocalPictureVisible = localPictureVisible;
      LogMgr.w("MultipleConfActivity", "mController.setLocalPictureVisible " + localPictureVisible);
      EventBus.getDefault().post(ConferenceEvent.getConferenceLocalPicEvent(isLocalPictureVisible));
    });
  }

  public boolean isReceivingSecondary() {
    return isReceivingSecondary;
  }

  public boolean isSendingSecondary() {
    return isSendingSecondary;
  }

  public int getCurrentPage() {
    return mCurrentPage;
  }

  /**
   * Unlike most events here, this one is delivered on the caller's thread, not through
   * AndroidSchedulers.mainThread().
   */
  public void setConfPagePosition(int currentPage) {
    // LiveData.setValue must run on the main thread, so callers of this method have to be on it.
    this.mCurrentPage = currentPage;
    ConferencePageChangeInfo changeInfo = new ConferencePageChangeInfo(mCurrentPage, ConferencePageChangeInfo.ACTION_SWITCH_PAGE);
    this.conferenceEventLiveData.setValue(ConferenceEvent.getConferencePageChangedEvent(changeInfo));
  }

  /**
   * The orientation is stored at once on the caller's thread, so getScreenOrientation reflects it
   * before observers receive the event.
   */
  public void onScreenOrientationChanged(ScreenGrooveInfo screenGrooveInfo) {
    mScreenOrientation = screenGrooveInfo.getOrientation();
    AndroidSchedulers.mainThread().scheduleDirect(() ->
            this.conferenceEventLiveData.setValue(ConferenceEvent.getConferenceOrientationChangedEvent(screenGrooveInfo)));
  }

  /***发送单双方切换事件***/
  public void sendSingleToMultiEvent() {
    AndroidSchedulers.mainThread().scheduleDirect(() ->
            EventBus.getDefault().post(ConferenceEvent.getConferenceSingleToMultiEvent(true)));
  }

  /***发送辅流关闭事件***/
  public void receiveSecondaryStopEvent(boolean stop) {
    AndroidSchedulers.mainThread().scheduleDirect(() ->
            EventBus.getDefault().post(ConferenceEvent.getReceiveSecondaryStopEvent(stop)));
  }

  /**
   * Kept only in source and places no check on the values assigned to mCurrentPage.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface Page {

  }

  public int getScreenOrientation() {
    return mScreenOrientation;
  }

  /**
   * Each call creates a fresh timer before starting it. Until this runs, startHideWidgetTimer and
   * stopHideWidgetTimer do nothing because mHideWidgetControl is null.
   */
  public void onStartConference() {
    mHideWidgetControl = new DisappearTimer(this);
    startHideWidgetTimer();

    // 绘制用户名
    addTitle();

  }

  /**
   * After a single call becomes multi-party, only the terminal-name overlay is redrawn; the hide
   * timer is left as it is.
   */
  public void onSingleToMulti() {
    // 绘制用户名
    addTitle();
  }

  // 隐藏控件
  @Override
  public void onTimer() {
    // Posted directly on whatever thread DisappearTimer calls from, not through
    // AndroidSchedulers.mainThread().
    conferenceEventLiveData.setValue(ConferenceEvent.getHideWidgetEvent(0));
  }

  // 发送重新入会事件
  public void sendReJoinMeetEvent() {
    AndroidSchedulers.mainThread().scheduleDirect(() ->
            EventBus.getDefault().post(ConferenceEvent.getReJoinMeetingEvent()));
  }

  // 单双方切换为多方会议，传递添加成员字符串
  public void setSingleToMultiList(String list) {
    singleToMultiList = list;
  }

  public String getSingleToMultiList() {
    return singleToMultiList;
  }

  public boolean isSingleToMulti() {
    return isSingleToMulti;
  }

  // 设置是否来自网络变化
  public void setTriggeredByNetworkChangeProcess(boolean triggeredByNetworkChangeProcess) {
    isTriggeredByNetworkChangeProcess = triggeredByNetworkChangeProcess;
  }

  public boolean isTriggeredByNetworkChangeProcess() {
    return isTriggeredByNetworkChangeProcess;
  }

  public void setSingleToMulti(boolean singleToMulti) {
    isSingleToMulti = singleToMulti;
  }

  @Override
  public void onAppForeground() {

  }

  @Override
  public void onAppBackground() {

  }

  @Override
  public void onAvChangeResult(int avChange, int callId) {
    AndroidSchedulers.mainThread().scheduleDirect(() -> {
      LoggerNative.info("MultiConfController video2Audio onAvChangeResult  result=" + avChange);

      // The network-change check runs when the main-thread task executes, not when the callback
      // arrives, and results are dropped while that process is active.
      if (ConferenceManager.getInstance().isInNetworkChangeProcess()) {
        return;
      }

      EventBus.getDefault().post(ConferenceEvent.getToAudioEvent(avChange));
    });
  }

  /**
   * Always returns a new list and never null: empty when there is no member info or its list is
   * empty, otherwise a copy of the current entries that callers may modify.
   */
  public List<ParticipantStatusBase> getConfMemberList() {
    List<ParticipantStatusBase> confMemberList = new ArrayList<>();
    if (ConferenceMemberTask.getInstance().getConferenceMemberInfo() == null ||
        !CollectionUtil.isNotEmpty(ConferenceMemberTask.getInstance().getConferenceMemberInfo().getAll())) {
      return confMemberList;
    }
    confMemberList.addAll(ConferenceMemberTask.getInstance().getConferenceMemberInfo().getAll());
    return confMemberList;
  }

  @Override
  public void onLoudestTerminalChanged(LoudestTerminalInfo info) {
    AndroidSchedulers.mainThread().scheduleDirect(() -> {
      // A null info is logged as "isEmpty" but still published to observers.
      LogMgr.w(TAG, "onLoudestTerminalChanged : info = " + (info == null ? "isEmpty" : info.getTerminalName()));
      this.conferenceEventLiveData.setValue(ConferenceEvent.getLoudestTerminalChangedEvent(info));
    });
  }

  public MutableLiveData<ConferenceEvent<?>> getConferenceEventLiveData() {
    return conferenceEventLiveData;
  }


  public void onPointBoardStatusChanged(boolean isShow) {
    AndroidSchedulers.mainThread().scheduleDirect(() ->
        conferenceEventLiveData.setValue(ConferenceEvent.getPointBoardStatusChange(isShow)));
  }


  @Override
  public void onQueryChairStatus(int identity) {
    ConferenceAgentNative.isConfCtrlMeeting();
    AndroidSchedulers.mainThread().scheduleDirect(() -> {
      LogMgr.w(TAG, "onQueryChairStatus = " + identity);

      // Only a change to identity 1 acts. Example: mIsChair starts at 0, and a report of 1 shows
      // the toast, switches to chair mode and sets mIsChair to 1. A later 0 leaves mIsChair at 1,
      // so a further 1 shows no toast.
      if (identity == 1 && mIsChair != identity) {
        // 是主席身份
        ToastUtil.showLong(R.string.activity_videocall_chair_tip);
        // 切换为主席会议
        setChairConference(true);

        mIsChair = identity;
      }

    });
  }

  /**
   * Does nothing before onStartConference has created the timer.
   */
  public void startHideWidgetTimer() {
    if (mHideWidgetControl != null) {
      mHideWidgetControl.startTimer();
    }
  }

  /**
   * Safe to call before the timer exists, which onCleared relies on.
   */
  public void stopHideWidgetTimer() {
    if (mHideWidgetControl != null) {
      mHideWidgetControl.endTimer();
    }
  }


  private void setChairConference(boolean conference) {
    LogMgr.w(TAG, "setChairConference, isChairConference = " + conference);
    LogMgr.w(TAG, "setChairConference, this.isChairConference = " + this.isChairConference);
    // An event is posted only when the value changes, so repeating the same value sends nothing.
    if (this.isChairConference != conference) {
      this.isChairConference = conference;
      // 更改控制模式
      EventBus.getDefault().post(ConferenceEvent
          .getConferenceControlTypeChangedEvent(conference));
    }
  }

  public boolean isChairConference() {
    return isChairConference;
  }

  @Override
  public void onConferenceMessage(int type, String message) {
    AndroidSchedulers.mainThread().scheduleDirect(() ->
    {
      // Type 0 is treated as a meeting-end reminder; every other type is treated as a meeting
      // extension.
      if (type == 0) {
        EventBus.getDefault().post(ConferenceEvent.getOnMeetingEndReminding(message));
      } else {
        EventBus.getDefault().post(ConferenceEvent.getOnProlongMeeting(message));
      }
    });
  }

  /**
   * Null until the first screen-info callback. It holds the list reference received from the
   * notifier, not a copy.
   */
  private List<ConferenceStreamInfo> currentStreamList;
  public List<ConferenceStreamInfo> getCurrentStreamList() {
    return currentStreamList;
  }
}
