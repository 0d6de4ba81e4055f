/*
 * Shows the conference's online participants as vertical pages of up to four video tiles, and
 * subscribes video only for the page on screen. A member-refresh event splits the member list into
 * pages on the RxJava computation scheduler. The main thread then stores the per-page maps in
 * mAllDataMap, resizes the ViewPager2 adapter, and after 200 ms calls requestRefreshCurrentPage.
 * That method compares mCurrentPageMap with the new page, releases or carries over decoder
 * channels, binds surfaces, and sends one combined subscribe request. cancelAll releases every
 * channel on the current page; it runs on a tile double-click (switch to the big meeting screen),
 * audio switch, network rejoin, cancel timing and destroy. An I-frame callback hides a tile's
 * loading spinner once its channel delivers video. All of these share mCurrentPageMap,
 * mPageCurrentView and several one-shot flags, so they have to run on the main thread.
 */
package com.talletia.truemeet.refact.fragment.meeting;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.viewpager2.widget.ViewPager2;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.util.LanguageUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceEvent;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.app.zz_multi_stream.video.MultiSubscribePageInfo;
import com.talletia.truemeet.refact.adapter.SubscribeScreenAdapter;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.view.MeetingItemView;
import com.talletia.truemeet.refact.viewmodels.IMeetingPage;
import com.talletia.truemeet.refact.viewmodels.MeetingMemberTask;
import com.talletia.truemeet.refact.viewmodels.MeetingPageViewModel;
import com.talletia.truemeet.refact.viewmodels.MeetingUcspViewModel;
import com.talletia.truemeet.refact.viewmodels.VideoChannelManager;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.LoudestTerminalInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import com.talletia.ucsp.vtcoresdk.jni.conference.VoiceTerminalInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as both an EventBus subscriber and a LiveData observer for ConferenceEvent, and as a native
 * listener for new-I-frame callbacks on decoder channels.
 */
public class SubscribeScreenFragment extends BaseUiFragment implements EventCenterNotifier.onRecvNewIFrameListener {
    //每页显示四路订阅端
    private static final int COUNT_PER_PAGE = 4;
    /**
     * Adapter data value for the single placeholder page set in initContentView before any member
     * list has arrived; checkListViewItemSize and onMeetingMemberRefresh test the first element
     * for it.
     */
    private static final int INIT_PAGE_ITEM_DATA = -1;
    /**
     * Adapter data value for a real page of members; the list holds one entry per page.
     */
    private static final int NORMAL_PAGE_ITEM_DATA = 1;
    private SubscribeScreenAdapter mAdapter;
    private MeetingPageViewModel mPageViewModel;
    private MeetingUcspViewModel mUcspViewModel;
    /**
     * Page last reported by onPageSelected; used to tell a real page change from a re-selection
     * and as the page to restore after a network rejoin.
     */
    private int mCurrentSelectedPage = 0;
    private ViewPager2 mViewPager;
    /**
     * Page passed to the last requestRefreshCurrentPage; checkListViewItemSize compares it with
     * the new page count to see whether the page holding the streams was removed.
     */
    private int mLastRequestPage = 0;
    private Disposable task;
    /**
     * Set in onPageSelected and consumed when scrolling goes idle, so streams switch once per
     * settled page change.
     */
    private boolean mPageChanged = false;
    /**
     * Set when a double-click asks for the big screen and cancelAll has already run; the next
     * EVENT_ON_CANCEL_STREAM_TIMING consumes it instead of cancelling again.
     */
    private boolean isTriggerByDoubleClick = false;
    /**
     * Set when shrinking pages removed the subscribed page; the resulting onPageSelected refreshes
     * at once rather than waiting for a scroll to finish.
     */
    private boolean isTriggerByPageDecrease = false;
    /**
     * Pending paging task, disposed when a newer member refresh arrives.
     */
    private Disposable computationDisposable;
    /**
     * True between onResume and onPause; the guide and the speaker toast show only while resumed.
     */
    private boolean resumed = false;
    private FrameLayout mFlGuide;
    /**
     * Loudest-speaker list after filtering, reused across calls and passed to each tile.
     */
    private List<VoiceTerminalInfo> mLoudestInfoArray;
    /**
     * Page index to a map of user name to stream info for that page, replaced whole on each member
     * refresh.
     */
    private ArrayMap<Integer, ArrayMap<String, ConferenceStreamInfo>> mAllDataMap = new ArrayMap<>();
    /**
     * Streams of the page that is currently subscribed, keyed by user name; an entry's order holds
     * its decoder channel, or CHANNEL_INVALID when it has none.
     */
    private ArrayMap<String, ConferenceStreamInfo> mCurrentPageMap = new ArrayMap<>();
    /**
     * When set, the next refresh shows a spinner on each newly requested tile;
     * requestRefreshCurrentPage always clears it.
     */
    private boolean isCircleOnlyByPageChanged = false;
    /**
     * Bound root view of the subscribed page; tile lookups go through it and return null while it
     * is null.
     */
    private View mPageCurrentView;
    /**
     * Cleared by a double-click until EVENT_ON_REQUEST_STREAM_TIMING. While it is cleared, further
     * double-clicks and the delayed refresh after a member update are blocked.
     */
    private boolean enableDoubleClick = true;
    /**
     * Kept as a field so that the same observer instance can be removed in onDestroy.
     */
    private final Observer<ConferenceEvent<?>> mEventObserver = this::onConferenceEvent;

    /**
     * Releases every channel held by the current page and sends a single unsubscribe for them.
     * Tiles without a channel still get clearStatus, so every tile on the page is reset.
     */
    private void cancelAll() {
        List<ConferenceStreamInfo> streamInfoList = new ArrayList<>();
        for (int i = 0; i < mCurrentPageMap.size(); i++) {
            SubscribeStreamInfo streamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
            if (streamInfo == null) {
                continue;
            }
            // A valid order means the member currently owns a decoder channel.
            boolean runOrder = streamInfo.getOrder() != VideoChannelManager.CHANNEL_INVALID;
            if (runOrder) {
                // The clone is taken before the order is reset, so the unsubscribe request still
                // carries the channel number.
                streamInfoList.add(streamInfo.cloneStreamInfo());
                mPageViewModel.recoverChannel(streamInfo.getOrder());
                mPageViewModel.getWindowHandler().setSurfaceTextureByMediaChannel(streamInfo.getOrder(), null);
                streamInfo.setOrder(VideoChannelManager.CHANNEL_INVALID);
            }
            MeetingItemView itemView = getItemViewByPosition(mPageCurrentView, streamInfo.getIndex());
            if (itemView != null) {
                if (runOrder) {
                    itemView.resetTextureView();
                }
                itemView.clearStatus();
            }
        }
        if (CollectionUtil.isNotEmpty(streamInfoList)) {
            // The false flag makes this a cancel request for the collected streams.
            mPageViewModel.svcRequestSubscribeScreen(streamInfoList, streamInfoList.size(), false);
        }
    }

    /**
     * Cancels only the stream in tile slot clickPosition. The member is added to the pause list,
     * which makes later page refreshes skip resubscribing them. Unlike cancelAll it keeps the
     * tile's name and status and only resets the texture and spinner.
     */
    private void cancelCurrentItemStream(int clickPosition) {
        List<ConferenceStreamInfo> streamInfoList = new ArrayList<>();
        for (int i = 0; i < mCurrentPageMap.size(); i++) {
            SubscribeStreamInfo streamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
            if (streamInfo == null) {
                continue;
            }
            if (streamInfo.getIndex() == clickPosition) {
                boolean runOrder = streamInfo.getOrder() != VideoChannelManager.CHANNEL_INVALID;
                if (runOrder) {
                    streamInfoList.add(streamInfo.cloneStreamInfo());
                    mPageViewModel.recoverChannel(streamInfo.getOrder());
                    mPageViewModel.getWindowHandler().setSurfaceTextureByMediaChannel(streamInfo.getOrder(), null);
                    streamInfo.setOrder(VideoChannelManager.CHANNEL_INVALID);
                    mPageViewModel.addPauseVideoList(streamInfo.getUserName());
                    mPageViewModel.setPauseVideo(true);
                }
                MeetingItemView itemView = getItemViewByPosition(mPageCurrentView, streamInfo.getIndex());
                if (itemView != null) {
                    if (runOrder) {
                        itemView.resetTextureView();
                        itemView.setProgressBarVisible(false);
                    }
                }
            }
        }
        if (CollectionUtil.isNotEmpty(streamInfoList)) {
            mPageViewModel.svcRequestSubscribeScreen(streamInfoList, streamInfoList.size(), false);
        }
    }

    private void checkIfShowGuide() {
        // The check runs 1000 ms later and re-reads the flag, the resumed state and visibility at
        // that moment.
        mFlGuide.postDelayed(() -> {
            if (!ConfigXmlManager.getInstance(getActivity()).getValueByName("hasShowedSubscribeGuide", false) && resumed && isFragmentVisible()) {
                // The swipe guide is only useful when there is more than one page to swipe to.
                if (mAdapter.getItemCount() > 1) {
                    ViewUtil.showView(mFlGuide);
                    ImageView imageView = mFlGuide.findViewById(R.id.ivGuide);
                    // Only English and Chinese load a guide animation; for any other language the
                    // frame is shown without loading an image.
                    if ("en".equals(LanguageUtil.getSystemLanguage())) {
                        Glide.with(this).asGif().load(R.drawable.ic_subscribe_guide_en).into(imageView);
                    } else if ("zh".equals(LanguageUtil.getSystemLanguage())) {
                        Glide.with(this).asGif().load(R.drawable.ic_subscribe_guide).into(imageView);
                    }
                    // The guide hides itself after 3000 ms, and the stored flag keeps it from
                    // showing again.
                    mFlGuide.postDelayed(() -> ViewUtil.goneView(mFlGuide), 3000);
                    ConfigXmlManager.getInstance(getActivity()).setValueByName("hasShowedSubscribeGuide", true);
                }
            }
        }, 1000);
    }

    /**
     * Resizes the adapter's list to one entry per page, using range notifications so existing
     * pages stay bound. Example: going from 3 to 5 pages adds two entries and notifies an insert
     * of 2 at position 3. Going from 5 to 3 removes the last two entries and notifies a removal of
     * 2 at position 3. If mLastRequestPage was 3 or more, the subscribed page is gone, so its
     * channels are released first.
     */
    private void checkListViewItemSize(List<MultiSubscribePageInfo> pageInfos) {
        LogMgr.w(simpleTag(), "checkListViewItemSize, pageData size = " + CollectionUtil.size(pageInfos));
        if (mAdapter.getData() == null) {
            mAdapter.setData(new ArrayList<>());
        }
        List<Integer> caches = mAdapter.getData();
        // The placeholder page is dropped on the first real data, so the list is rebuilt from
        // scratch.
        if (CollectionUtil.isNotEmpty(caches) && caches.get(0) == INIT_PAGE_ITEM_DATA) {
            caches.clear();
        }
        // An empty member list leaves zero pages here, and the next refresh takes this branch
        // again.
        if (CollectionUtil.isEmpty(caches)) {
            for (int i = 0; i < CollectionUtil.size(pageInfos); i++) {
                caches.add(NORMAL_PAGE_ITEM_DATA);
            }
            mAdapter.notifyDataSetChanged();
        } else if (caches.size() != CollectionUtil.size(pageInfos)) {
            int oldItemCount = caches.size();
            int difference = CollectionUtil.size(pageInfos) - oldItemCount;
            boolean pageIncrease = difference > 0;
            int changeCount = Math.abs(difference);
            for (int i = 0; i < changeCount; i++) {
                if (pageIncrease) {
                    caches.add(NORMAL_PAGE_ITEM_DATA);
                } else {
                    caches.remove(caches.size() - 1);
                }
            }
            if (pageIncrease) {
                LogMgr.w(simpleTag(), "checkListViewItemSize, pageIncrease!");
                mAdapter.notifyItemRangeInserted(oldItemCount, changeCount);
            } else {
                LogMgr.w(simpleTag(), "checkListViewItemSize, pageDecrease!");
                // Example: old count 5, removed 2. Pages 3 and 4 vanish, so a last request of page
                // 3 or 4 triggers cancelAll.
                if (mLastRequestPage >= oldItemCount - changeCount) {
                    LogMgr.w(simpleTag(), "checkListViewItemSize, cancel All!");
                    cancelAll();
                    // The removal makes the pager select another page, and onPageSelected uses
                    // this flag to refresh that page immediately.
                    isTriggerByPageDecrease = true;
                }
                mAdapter.notifyItemRangeRemoved(oldItemCount - changeCount, changeCount);
            }
            // Starts at the first inserted or removed position with the same count.
            mAdapter.notifyItemRangeChanged(pageIncrease ? oldItemCount : oldItemCount - changeCount, changeCount);
        }
        checkIfShowGuide();
    }

    /**
     * Synchronized because it runs from events and from requestRefreshCurrentPage. The method
     * filters the reported speakers and passes the list to all four tiles of the current page.
     * Entries with an empty terminal name are kept. Named entries are kept only if the member list
     * reports them online. The first kept entry counts as the loudest. Any exception is caught and
     * printed rather than passed to the caller.
     */
    private synchronized void checkLoudestTerminal(LoudestTerminalInfo loudestTerminalInfo, boolean showToast) {
        try {
            if (loudestTerminalInfo == null || CollectionUtil.isEmpty(loudestTerminalInfo.getInfoList()))
                return;
            if (loudestTerminalInfo.getInfoList().get(0) == null)
                return;
            if (mLoudestInfoArray == null) {
                mLoudestInfoArray = new ArrayList<>();
            } else {
                mLoudestInfoArray.clear();
            }
            for (int i = 0; i < CollectionUtil.size(loudestTerminalInfo.getInfoList()); i++) {
                VoiceTerminalInfo voiceTerminalInfo = (VoiceTerminalInfo) loudestTerminalInfo.getInfoList().get(i);
                if (voiceTerminalInfo == null) continue;
                if (TextUtil.isEmpty(voiceTerminalInfo.getTerminalName())) {
                    mLoudestInfoArray.add(voiceTerminalInfo);
                } else {
                    if (!(MeetingMemberTask.getInstance().getConferenceMemberInfo() != null && MeetingMemberTask.getInstance().getConferenceMemberInfo().getOnlineNumberList().contains(voiceTerminalInfo.getTerminalName())))
                        continue;
                    mLoudestInfoArray.add(voiceTerminalInfo);
                }
            }
            // If nothing survives the filter, the tiles keep their previous highlight.
            if (mLoudestInfoArray.size() == 0) {
                return;
            }
            String loudestName = mLoudestInfoArray.get(0).getTerminalName();
            for (int i = 0; i < COUNT_PER_PAGE; i++) {
                MeetingItemView meetingItemView = getItemViewByPosition(mPageCurrentView, i);
                if (meetingItemView != null) {
                    meetingItemView.checkLoudestInfo(mLoudestInfoArray);
                }
            }
            // A toast is shown only when the caller asks for it; the refresh path passes false so
            // that page changes stay silent.
            if (TextUtil.isNotEmpty(loudestName) && showToast && isFragmentVisible() && resumed) {
                LogMgr.w("MeetingUcspViewModel", "checkLoudestTerminal showToast loudestName = " + loudestName);
                if (MeetingMemberTask.getInstance().getConferenceMemberInfo() != null) {
                    if (CollectionUtil.isNotEmpty(MeetingMemberTask.getInstance().getConferenceMemberInfo().getOnLineMap())) {
                        ParticipantStatusBase participantStatusBase = (ParticipantStatusBase) MeetingMemberTask.getInstance().getConferenceMemberInfo().getOnLineMap().get(loudestName);
                        String memberName;
                        if ("zh".equals(LanguageUtil.getSystemLanguage())) {
                            memberName = participantStatusBase.getTerminalName();
                        } else {
                            memberName = participantStatusBase.getTerminalEnglishName();
                        }
                        ToastUtil.show(getString(R.string.someone_speaking, TextUtil.isEmpty(memberName) ? loudestName : memberName));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the computation thread and only builds new objects, leaving the fragment's fields
     * untouched. The page count is the ceiling of online members over 4; for example, 9 members
     * give (9+3)/4 = 3 pages. Page 2 then covers list positions 8 to 11, only position 8 exists,
     * and the rest are skipped. With no members the result has no pages.
     */
    private MemberComputationResult computationMemberRefresh(ConferenceMemberInfo conferenceMemberInfo) {
        LoggerNative.info(simpleTag() + ", computationMemberRefresh, conferenceMemberInfo OnlineCount = " + conferenceMemberInfo.getOnlineCount());
        List<ParticipantStatusBase> participantStatusBaseList = conferenceMemberInfo.getOnLine();
        int pageSize = (CollectionUtil.size(participantStatusBaseList) + COUNT_PER_PAGE - 1) / COUNT_PER_PAGE;

        List<MultiSubscribePageInfo> pageInfos = new ArrayList<>();
        ArrayMap<Integer, ArrayMap<String, ConferenceStreamInfo>> allMatchMap = new ArrayMap<>();
        for (int i = 0; i < pageSize; i++) {
            MultiSubscribePageInfo pageInfo = new MultiSubscribePageInfo();
            List<ConferenceStreamInfo> streamInfos = new ArrayList<>();
            ArrayMap<String, ConferenceStreamInfo> currentMap = new ArrayMap<>();
            pageInfo.setPageIndex(i);
            for (int j = i * COUNT_PER_PAGE; j < (i + 1) * COUNT_PER_PAGE; j++) {
                ParticipantStatusBase statusBase = null;
                try {
                    // Positions past the end of the last partial page throw, are caught and leave
                    // statusBase null.
                    statusBase = participantStatusBaseList.get(j);
                } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                }
                if (statusBase == null) {
                    continue;
                }
                SubscribeStreamInfo streamInfo = new SubscribeStreamInfo();
                streamInfo.init(statusBase);
                // Tile slot on the page, 0 to 3; for example, list position 9 goes to slot 1 of
                // page 2.
                streamInfo.setIndex(j % COUNT_PER_PAGE);
                // Marks every new entry as moved, so requestRefreshCurrentPage rebinds its surface
                // unless a carried-over channel resets this flag.
                streamInfo.setIndexChanged(true);
                // New entries have no channel; requestRefreshCurrentPage either carries one over
                // or assigns a free one.
                streamInfo.setOrder(VideoChannelManager.CHANNEL_INVALID);
                // The tile subscriptions use "S"; the double-click path requests "L" for the big
                // screen.
                streamInfo.setVideoType("S");
                streamInfos.add(streamInfo);
                currentMap.put(streamInfo.getUserName(), streamInfo);
            }
            allMatchMap.put(i, currentMap);
            pageInfo.setList(streamInfos);
            pageInfos.add(pageInfo);
        }
        MemberComputationResult computationResult = new MemberComputationResult();
        computationResult.allMap = allMatchMap;
        computationResult.pageData = pageInfos;
        return computationResult;
    }

    /**
     * Maps slots 0 to 3 to the four item views of the page layout; any other slot or a null root
     * gives null. Every lookup installs the double-click, widget-click and size listeners again,
     * bound to this slot. Each listener finds the member by comparing its slot with the stream
     * infos in mCurrentPageMap.
     */
    private MeetingItemView getItemViewByPosition(View rootView, int position) {
        LogMgr.w(simpleTag(), "getItemViewByPosition, page index = " + mViewPager.getCurrentItem());
        MeetingItemView meetingItemView = null;
        if (rootView != null) {
            switch (position) {
                case 0:
                    meetingItemView = rootView.findViewById(R.id.itemView0);
                    break;
                case 1:
                    meetingItemView = rootView.findViewById(R.id.itemView1);
                    break;
                case 2:
                    meetingItemView = rootView.findViewById(R.id.itemView2);
                    break;
                case 3:
                    meetingItemView = rootView.findViewById(R.id.itemView3);
                    break;
                default:
                    break;
            }
            if (meetingItemView != null) {
                meetingItemView.setOnDoubleClickListener(new MeetingItemView.OnDoubleClickListener() {
                    @Override
                    public void onDoubleClick(MeetingItemView itemView) {
                        if (!enableDoubleClick) {
                            LoggerNative.info(simpleTag() + ", enableDoubleClick = " + enableDoubleClick);
                            return;
                        }
                        for (int i = 0; i < mCurrentPageMap.size(); i++) {
                            SubscribeStreamInfo subscribeStreamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
                            if (subscribeStreamInfo == null) {
                                continue;
                            }
                            if (subscribeStreamInfo.getIndex() == position) {
                                LoggerNative.info(simpleTag() + ", onDoubleClick, isVideoType = " + subscribeStreamInfo.isVideoType() + ", streamInfo.isCameraEnable = " + subscribeStreamInfo.isCameraEnable() +
                                        ", isPlaying = " + (!mPageViewModel.getPauseVideoList().contains(subscribeStreamInfo.getUserName())));
                                // Switching to the big screen needs a video-type member with the
                                // camera on whose tile is not paused; every other case only shows
                                // a toast.
                                if (subscribeStreamInfo.isVideoType() && subscribeStreamInfo.isCameraEnable() && !mPageViewModel.getPauseVideoList().contains(subscribeStreamInfo.getUserName())) {
                                } else {
                                    ToastUtil.show(R.string.not_support_switch_to_meeting_screen);
                                    return;
                                }
                                // Blocks further double-clicks and the delayed member-refresh
                                // re-request until EVENT_ON_REQUEST_STREAM_TIMING turns this back
                                // on.
                                enableDoubleClick = false;
                                ConferenceStreamInfo conferenceStreamInfo = new ConferenceStreamInfo();
                                // The big-screen request reuses the tile's current channel number.
                                conferenceStreamInfo.setOrder(subscribeStreamInfo.getOrder());
                                conferenceStreamInfo.setVideoType("L");
                                conferenceStreamInfo.setUserName(subscribeStreamInfo.getUserName());
                                mPageViewModel.onRequestBigSubscribe(conferenceStreamInfo);
                                // Tells the coming EVENT_ON_CANCEL_STREAM_TIMING that cancelAll
                                // below has already released the tiles.
                                isTriggerByDoubleClick = true;
                                cancelAll();
                                break;
                            }
                        }
                    }
                });
                meetingItemView.setOnWidgetViewClickListener(new MeetingItemView.OnWidgetViewClickListener() {
                    @Override
                    public void onWidgetViewClick(MeetingItemView itemView) {
                        // Tile play/stop clicks are ignored while the meeting screen page is in
                        // front.
                        if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
                            return;
                        }
                        for (int i = 0; i < mCurrentPageMap.size(); i++) {
                            SubscribeStreamInfo subscribeStreamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
                            if (subscribeStreamInfo == null) {
                                continue;
                            }
                            if (subscribeStreamInfo.getIndex() == position) {
                                // The view's isPause() state is passed as the cancel flag, so true
                                // cancels the stream and false requests it.
                                cancelOrRequestCurrentStream(itemView.isPause(), position);
                                break;
                            }
                        }
                    }
                });
                meetingItemView.setOnViewSizeChangedListener(new MeetingItemView.OnViewSizeChangedListener() {
                    @Override
                    public void onSizeChanged(MeetingItemView itemView) {
                        for (int i = 0; i < mCurrentPageMap.size(); i++) {
                            SubscribeStreamInfo subscribeStreamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
                            if (subscribeStreamInfo == null) {
                                continue;
                            }
                            // An audio-only member gets the phone avatar size; a video member with
                            // the camera off gets the closed-camera avatar size. In both cases
                            // portrait means width less than height.
                            if (subscribeStreamInfo.getIndex() == position && !subscribeStreamInfo.isVideoType()) {
                                itemView.setAudioAvatarPhoneSize(itemView.getWidth() < itemView.getHeight());
                            } else if (subscribeStreamInfo.getIndex() == position && subscribeStreamInfo.isVideoType()) {
                                if (!subscribeStreamInfo.isCameraEnable()) {
                                    itemView.setAudioAvatarSizeCloseCamera(itemView.getWidth() < itemView.getHeight());
                                }
                            }
                        }
                    }
                });
            }
        }
        return meetingItemView;
    }

    /**
     * Creates the fragment through the activity's FragmentFactory, so a custom factory set on that
     * manager is used; the arguments bundle is empty.
     */
    public static SubscribeScreenFragment newInstance(FragmentActivity activity) {
        Bundle args = new Bundle();
        SubscribeScreenFragment fragment = (SubscribeScreenFragment) activity.getSupportFragmentManager()
                .getFragmentFactory()
                .instantiate(activity.getClassLoader(), SubscribeScreenFragment.class.getName());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Repages only when the member info asks for a refresh, or when the adapter has no real pages
     * yet. Paging runs off the main thread, and the result is applied on the main thread in two
     * posts.
     */
    private synchronized void onMeetingMemberRefresh(ConferenceMemberInfo conferenceMemberInfo) {
        if (conferenceMemberInfo.isNeedRefresh() || CollectionUtil.isEmpty(mAdapter.getData()) || mAdapter.getData().get(0) == INIT_PAGE_ITEM_DATA) {
            LogMgr.w(simpleTag(), "onMeetingMemberRefresh, conferenceMemberInfo = " + conferenceMemberInfo.toString());
            // Dropping the previous task keeps a stale member list from being paged after a newer
            // one.
            if (computationDisposable != null && !computationDisposable.isDisposed()) {
                computationDisposable.dispose();
            }
            // 在计算线程中分页，结果回到主线程刷新
            computationDisposable = Schedulers.computation().scheduleDirect(() -> {
                MemberComputationResult result = computationMemberRefresh(conferenceMemberInfo);
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    // The page maps and the adapter size are updated together in one main-thread
                    // task.
                    mAllDataMap = result.allMap;
                    checkListViewItemSize(result.pageData);
                });
                // This second post is delayed 200 ms, so it runs after the first one and sees the
                // new mAllDataMap and page count. It refreshes only on the subscribe list screen
                // and when no double-click switch is pending.
                AndroidSchedulers.mainThread().scheduleDirect(() -> {
                    if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN && enableDoubleClick) {
                        LoggerNative.info(simpleTag() + ", onMeetingMemberRefresh requestRefreshCurrentPage");
                        requestRefreshCurrentPage(mViewPager.getCurrentItem());
                    }
                }, 200, TimeUnit.MILLISECONDS);
            });
        }
    }

    /**
     * Resumes the stream in tile slot clickPosition when its member has usable video and no
     * channel. It takes a free channel, shows the spinner, removes the member from the pause list,
     * binds the tile's texture and sends a subscribe request.
     */
    private void requestCurrentItemStream(int clickPosition) {
        List<ConferenceStreamInfo> streamInfoList = new ArrayList<>();
        for (int i = 0; i < mCurrentPageMap.size(); i++) {
            SubscribeStreamInfo streamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
            if (streamInfo == null) {
                continue;
            }
            if (streamInfo.getIndex() == clickPosition) {
                MeetingItemView itemView = getItemViewByPosition(mPageCurrentView, streamInfo.getIndex());
                if (itemView != null) {
                    // The play/stop icon is shown only for members whose video can be played.
                    if (!streamInfo.isAvailableVideoType()) {
                        itemView.setIvVideoPlayOrStopVisible(false);
                    } else {
                        itemView.setIvVideoPlayOrStopVisible(true);
                    }
                    itemView.setAudioAvatar(!streamInfo.isVideoType(), streamInfo.isCameraEnable());
                }
                boolean runOrder = streamInfo.getOrder() == VideoChannelManager.CHANNEL_INVALID && streamInfo.isAvailableVideoType();
                if (runOrder && itemView != null) {
                    if (streamInfo.getOrder() == VideoChannelManager.CHANNEL_INVALID) {
                        streamInfo.setOrder(mPageViewModel.getAvailableChannel());
                        // The live entry is added rather than a clone, so it carries the newly
                        // assigned channel.
                        streamInfoList.add(streamInfo);
                        itemView.setProgressBarVisible(true);
                        mPageViewModel.removePauseVideoList(streamInfo.getUserName());
                        mPageViewModel.setPauseVideo(false);
                    }
                    mPageViewModel.getWindowHandler().setWindowRenderTypeByPosition(streamInfo.getOrder(), 1);
                    mPageViewModel.getWindowHandler().setSurfaceTextureByMediaChannel(streamInfo.getOrder(), itemView.getTextureView());
                }
            }
        }
        if (CollectionUtil.isNotEmpty(streamInfoList)) {
            mPageViewModel.svcRequestSubscribeScreen(streamInfoList, streamInfoList.size(), true);
        }
    }

    /**
     * Makes the subscribed streams match page location, reusing channels wherever possible.
     * Example: the old page holds A in slot 0 with channel 2 and B in slot 1 with channel 3, and
     * the new page holds B in slot 0 and C in slot 1. A is unsubscribed, channel 2 is returned and
     * tile 0 is cleared. B's new entry keeps channel 3 and is marked moved, so its old surface is
     * detached. The second loop then binds channel 3 to tile 0 without a new request and gives C a
     * free channel. The single request carries A as a delete and C as an add.
     */
    private void requestRefreshCurrentPage(int location) {
        // A page index past the adapter's item count, for example after pages shrank, is ignored.
        if (location >= mAdapter.getItemCount()) {
            LoggerNative.info(simpleTag() + ", requestRefreshCurrentPage out of adapter size, returned!");
            return;
        }
        // Recorded before anything else so checkListViewItemSize can tell whether this page
        // disappears later.
        mLastRequestPage = location;
        List<ConferenceStreamInfo> streamInfoList = new ArrayList<>();
        // With nothing subscribed yet, there is nothing to compare, so the page is loaded
        // directly.
        if (CollectionUtil.isEmpty(mCurrentPageMap)) {
            if (mAllDataMap.get(location) != null) {
                mCurrentPageMap.putAll(mAllDataMap.get(location));
            }
            mPageCurrentView = (View) mAdapter.getBindViews().get(location);
        } else {
            ArrayMap<String, ConferenceStreamInfo> newCurrentMap = mAllDataMap.get(location);
            for (int i = 0; i < mCurrentPageMap.size(); i++) {
                SubscribeStreamInfo streamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
                if (streamInfo == null) {
                    continue;
                }
                SubscribeStreamInfo newStreamInfo = (SubscribeStreamInfo) newCurrentMap.get(streamInfo.getUserName());
                // True when the member is still on the new page.
                boolean addOrDel = newStreamInfo != null;
                MeetingItemView itemView = getItemViewByPosition(mPageCurrentView, streamInfo.getIndex());
                if (itemView != null) {
                    itemView.setProgressBarVisible(false);
                }
                LogMgr.w(simpleTag() + ", RefreshCurrentPageLog, " + streamInfo.getUserName() + ", streamInfo.getOrder() = " + streamInfo.getOrder());
                if (streamInfo.getOrder() != VideoChannelManager.CHANNEL_INVALID) {
                    LogMgr.w(simpleTag() + ", RefreshCurrentPageLog, " + streamInfo.getUserName() + " newStreamInfo.isAvailableVideoType() = " + (newStreamInfo != null && newStreamInfo.isAvailableVideoType()));
                    // The channel carries over only if the member is still on the page and still
                    // has usable video.
                    if (newStreamInfo != null && newStreamInfo.isAvailableVideoType()) {
                        boolean indexChanged = streamInfo.getIndex() != newStreamInfo.getIndex();
                        newStreamInfo.setOrder(streamInfo.getOrder());
                        newStreamInfo.setIndexChanged(indexChanged);
                        if (indexChanged) {
                            // When the slot changed, the channel's surface is detached here and
                            // reattached to the new tile in the second loop.
                            mPageViewModel.getWindowHandler().setSurfaceTextureByMediaChannel(streamInfo.getOrder(), null);
                            if (itemView != null && TextUtil.isNotEmpty(itemView.getMemberName())) {
                                itemView.resetTextureView();
                                itemView.clearStatus();
                            }
                        }
                    } else {
                        // Paused members were already unsubscribed when paused, so only playing
                        // ones are added to the request as deletions (addOrDel 0).
                        if (!mPageViewModel.getPauseVideoList().contains(streamInfo.getUserName())) {
                            streamInfo.setaddOrDel(0);
                            streamInfoList.add(streamInfo.cloneStreamInfo());
                        }
                        mPageViewModel.getWindowHandler().setSurfaceTextureByMediaChannel(streamInfo.getOrder(), null);
                        mPageViewModel.recoverChannel(streamInfo.getOrder());
                        streamInfo.setOrder(VideoChannelManager.CHANNEL_INVALID);
                        if (itemView != null && TextUtil.isNotEmpty(itemView.getMemberName())) {
                            itemView.resetTextureView();
                            itemView.clearStatus();
                        }
                    }
                } else {
                    // A member without a channel who left the page or moved slots has their old
                    // tile cleared, so no stale name stays behind.
                    if (((!addOrDel || !(streamInfo.getIndex() == newStreamInfo.getIndex())) && itemView != null)) {
                        if ((itemView != null && TextUtil.isNotEmpty(itemView.getMemberName()))) {
                            itemView.clearStatus();
                        }
                    }
                }
            }
            mCurrentPageMap.clear();
            mCurrentPageMap.putAll(newCurrentMap);
            // The view is taken from the pager's current item, not from location.
            mPageCurrentView = (View) mAdapter.getBindViews().get(mViewPager.getCurrentItem());
        }

        // Fills up to four tiles from the new page map; safeGetStreamInfo returns null past its
        // size.
        for (int i = 0; i < COUNT_PER_PAGE; i++) {
            SubscribeStreamInfo streamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
            if (streamInfo == null) {
                continue;
            }
            MeetingItemView itemView = getItemViewByPosition(mPageCurrentView, streamInfo.getIndex());
            if (itemView != null) {
                itemView.setConfMemberName(streamInfo.getNickName());
                itemView.setConfMemberNumber(streamInfo.getUserName());
                itemView.setMicEnable(streamInfo.isMicEnable(), streamInfo.isMuteByChair());
                itemView.setAudioAvatar(!streamInfo.isVideoType(), streamInfo.isCameraEnable());
                if (mPageViewModel.getPauseVideoList().contains(streamInfo.getUserName())) {
                    itemView.setBackGroundStopVideo(true);
                    itemView.setIvVideoPlayOrStop(true);
                    itemView.setPause(true);
                } else {
                    itemView.setBackGroundStopVideo(false);
                    itemView.setIvVideoPlayOrStop(false);
                    itemView.setPause(false);
                }
                if (!streamInfo.isAvailableVideoType()) {
                    itemView.setIvVideoPlayOrStopVisible(false);
                    if (mPageViewModel.getPauseVideoList().contains(streamInfo.getUserName())) {
                        itemView.setBackGroundStopVideo(false);
                        itemView.setIvVideoPlayOrStop(false);
                    }
                } else {
                    itemView.setIvVideoPlayOrStopVisible(true);
                    if (mPageViewModel.getPauseVideoList().contains(streamInfo.getUserName())) {
                        itemView.setBackGroundStopVideo(true);
                        itemView.setIvVideoPlayOrStop(true);
                    }
                }
            }
            // A tile needs its video set when it moved slots or has no channel; paused members and
            // members without usable video are excluded below.
            boolean needSetVideo = streamInfo.isIndexChanged() || streamInfo.getOrder() == VideoChannelManager.CHANNEL_INVALID;

            if (mPageViewModel.getPauseVideoList().contains(streamInfo.getUserName())) {
                needSetVideo = false;
            }
            if (!streamInfo.isAvailableVideoType()) {
                //不能播放视频
                needSetVideo = false;
            }
            LoggerNative.info(simpleTag() + ", requestRefreshCurrentPage, needSetVideo is " + needSetVideo + ", isIndexChanged = " + streamInfo.isIndexChanged() + ", getOrder = " + streamInfo.getOrder() + ", isAvailableVideoType = " + streamInfo.isAvailableVideoType() + ", i = " + i);
            if (needSetVideo && itemView != null) {
                if (streamInfo.getOrder() == VideoChannelManager.CHANNEL_INVALID) {
                    streamInfo.setOrder(mPageViewModel.getAvailableChannel());
                    // Marks the entry as an addition in the combined request.
                    streamInfo.setaddOrDel(1);
                    streamInfoList.add(streamInfo);
                    // The spinner is shown only for refreshes triggered by a page change or the
                    // stream-timing event.
                    if (isCircleOnlyByPageChanged) {
                        itemView.setProgressBarVisible(true);
                    }
                }
                // Render type 1 is set on each channel that gets bound to a tile here.
                mPageViewModel.getWindowHandler().setWindowRenderTypeByPosition(streamInfo.getOrder(), 1);
                mPageViewModel.getWindowHandler().setSurfaceTextureByMediaChannel(streamInfo.getOrder(), itemView.getTextureView());
            }
        }
        // Cleared whatever happened, so the next refresh shows no spinner unless a trigger sets it
        // again.
        isCircleOnlyByPageChanged = false;
        if (CollectionUtil.isNotEmpty(streamInfoList)) {
            // One request carries both the deletions from the first loop and the additions from
            // the second.
            mPageViewModel.svcSubscribeStream(streamInfoList, streamInfoList.size());
        }
        // Reapplies the speaker highlight to the newly filled tiles, without a toast.
        checkLoudestTerminal(mUcspViewModel.getLoudestTerminalName(), false);
        LoggerNative.info(simpleTag() + ", requestRefreshCurrentPage, end");
    }


    /**
     * Reads the map by position rather than by key, so callers can walk slots 0 to 3. It returns
     * null instead of throwing when the position is past the map's array.
     */
    private ConferenceStreamInfo safeGetStreamInfo(ArrayMap<String, ConferenceStreamInfo> map, int index) {
        ConferenceStreamInfo conferenceStreamInfo = null;
        try {
            conferenceStreamInfo = map.valueAt(index);
        } catch (ArrayIndexOutOfBoundsException arrayIndexOutOfBoundsException) {
        }
        return conferenceStreamInfo;
    }

    /**
     * Entry point for a tile's play/stop control: true stops that tile's stream and false resumes
     * it.
     */
    public void cancelOrRequestCurrentStream(boolean isCancel, int clickPosition) {
        if (isCancel) {
            cancelCurrentItemStream(clickPosition);
        } else {
            requestCurrentItemStream(clickPosition);
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        getContentParent().setBackgroundResource(R.color.black);
        mFlGuide = mContentView.findViewById(R.id.flGuide);
        mViewPager = mContentView.findViewById(R.id.viewPager);
        // ViewPager2 keeps two pages on each side bound, so that neighbouring page views stay
        // available through getBindViews.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOrientation(ViewPager2.ORIENTATION_VERTICAL);
        mAdapter = new SubscribeScreenAdapter();
        List<Integer> pageData = new ArrayList<>();
        // Starts with one placeholder page until the first member refresh replaces it.
        pageData.add(INIT_PAGE_ITEM_DATA);
        mAdapter.setData(pageData);
        mViewPager.setAdapter(mAdapter);
        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Streams switch only once scrolling settles, and only if a different page was
                // selected during the scroll.
                if (state == ViewPager2.SCROLL_STATE_IDLE && mPageChanged) {
                    LoggerNative.info(simpleTag() + "onPageScrollStateChanged state = " + state + ", mPageChanged = " + mPageChanged + ", mCurrentPage = " + mCurrentSelectedPage + ", getCurrentItem = " + mViewPager.getCurrentItem());
                    isCircleOnlyByPageChanged = true;
                    requestRefreshCurrentPage(mViewPager.getCurrentItem());
                    mPageChanged = false;
                }
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // When pages shrink, the selection change is applied at once because cancelAll has
                // already released the old page.
                if (isTriggerByPageDecrease) {
                    LoggerNative.info(simpleTag() + ", onPageSelected, isTriggerByPageDecrease = true!");
                    isTriggerByPageDecrease = false;
                    requestRefreshCurrentPage(mViewPager.getCurrentItem());
                } else {
                    if (position != mCurrentSelectedPage) {
                        mPageChanged = true;
                    }
                }
                mCurrentSelectedPage = position;
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mPageViewModel = ViewModelProviders.of(getActivity()).get(MeetingPageViewModel.class);
        // Observed with the activity as owner, so the observer would outlive this fragment;
        // onDestroy removes it explicitly.
        mPageViewModel.getEventMutableLiveData().observe(getActivity(), mEventObserver);
        mUcspViewModel = ViewModelProviders.of(getActivity()).get(MeetingUcspViewModel.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout is set before registering, so views exist before events and I-frame callbacks
        // can reach the fragment.
        setContentView(R.layout.frag_subscribe_screen);
        EventBus.getDefault().register(this);
        EventCenterNotifier.addListener(EventCenterNotifier.onRecvNewIFrameListener.class, this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConferenceEvent(ConferenceEvent<?> conferenceEvent) {
        if (conferenceEvent == null) {
            return;
        }
        int eventId = conferenceEvent.getEventId();
        switch (eventId) {
            // 会议成员刷新
            case ConferenceEvent.EVENT_CONFERENCE_MEMBER_REFRESH:
                onMeetingMemberRefresh((ConferenceMemberInfo) conferenceEvent.getData());
                break;
            // 最大声音终端通知
            case ConferenceEvent.EVENT_CONFERENCE_LOUDEST_TERMINAL_CHANGED:
                checkLoudestTerminal(mUcspViewModel.getLoudestTerminalName(), true);
                break;
            case ConferenceEvent.EVENT_CONFERENCE_TO_AUDIO:
                // While the meeting screen is in front, the tiles hold nothing to release.
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
                    return;
                }
                cancelAll();
                break;
            case ConferenceEvent.EVENT_ON_REQUEST_STREAM_TIMING:
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN) {
                    LoggerNative.info(simpleTag() + ", EVENT_ON_REQUEST_STREAM_TIMING");
                    // The big-screen switch has finished or been dropped, so double-click is
                    // turned back on and the current page is resubscribed with spinners.
                    enableDoubleClick = true;
                    isCircleOnlyByPageChanged = true;
                    requestRefreshCurrentPage(mViewPager.getCurrentItem());
                    checkIfShowGuide();
                }
                break;
            case ConferenceEvent.EVENT_NETWORK_CHANGE_RE_JOIN_MEET:
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN) {
                    // When the current media type is audio, there are no video streams to restore.
                    if (ConferenceManager.getInstance().isAudioCurrentMediaType()) {
                        return;
                    }
                    LoggerNative.info(simpleTag() + ", EVENT_NETWORK_CHANGE_RE_JOIN_MEET");
                    // The conference-screen stream and all tile channels are released, and the
                    // saved page is requested again 800 ms later if the list screen is still
                    // shown.
                    mPageViewModel.svcRequestConferenceScreen(false);
                    cancelAll();
                    mViewPager.postDelayed(() -> {
                        if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_SUBSCRIBE_LIST_SCREEN) {
                            requestRefreshCurrentPage(mCurrentSelectedPage);
                        }
                    }, 800);
                }
                break;
            case ConferenceEvent.EVENT_ON_CANCEL_STREAM_TIMING:
                if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
                    LoggerNative.info(simpleTag() + ", EVENT_ON_CANCEL_STREAM_TIMING");
                    // The double-click path already ran cancelAll, so this event only consumes the
                    // flag.
                    if (isTriggerByDoubleClick) {
                        isTriggerByDoubleClick = false;
                        return;
                    }
                    if (isFirstVisible()) {
                        return;
                    }
                    cancelAll();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventCenterNotifier.removeListener(EventCenterNotifier.onRecvNewIFrameListener.class, this);
        // Channels are released only when the fragment is visible at destruction.
        if (isFragmentVisible()) {
            cancelAll();
        }
        mPageViewModel.getEventMutableLiveData().removeObserver(mEventObserver);
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onRecvNewIFrame(int channel, int decoderId) {
        // The native callback is moved onto the main thread, where the page state is read.
        AndroidSchedulers.mainThread().scheduleDirect(() -> {
            if (mPageViewModel.getCurrentPage() == IMeetingPage.TYPE_MEETING_SCREEN) {
                LoggerNative.info(simpleTag() + ", onRecvNewIFrame getCurrentPage = " + mPageViewModel.getCurrentPage() + ", channelId = " + channel + " decoderId = " + decoderId + ", return");
                return;
            }
            LoggerNative.info(simpleTag() + ", onRecvNewIFrame channelId = " + channel + " decoderId = " + decoderId);
            for (int i = 0; i < COUNT_PER_PAGE; i++) {
                SubscribeStreamInfo streamInfo = (SubscribeStreamInfo) safeGetStreamInfo(mCurrentPageMap, i);
                if (streamInfo == null) {
                    continue;
                }
                MeetingItemView itemView = getItemViewByPosition(mPageCurrentView, streamInfo.getIndex());
                int order = streamInfo.getOrder();
                LoggerNative.info(simpleTag() + ", onRecvNewIFrame order = " + order + ", decoderId = " + decoderId + ", i = " + i);
                // The tile whose channel equals the decoder id has its spinner hidden, and the
                // search stops at the first match.
                if (itemView != null && order == decoderId) {
                    itemView.setProgressBarVisible(false);
                    break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * Turns user swiping between pages on or off; programmatic page changes are not affected.
     */
    public void setUpOrDownScrollEnable(boolean enable) {
        LoggerNative.info(simpleTag() + ", setUpOrDownScrollEnable scrollEnable = " + enable);
        mViewPager.setUserInputEnabled(enable);
    }

    /**
     * Carries both results of the paging task from the computation thread to the main-thread post.
     */
    class MemberComputationResult {
        ArrayMap<Integer, ArrayMap<String, ConferenceStreamInfo>> allMap;
        List<MultiSubscribePageInfo> pageData;
    }
}
