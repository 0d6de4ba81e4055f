/*
 * Shows conference participants' video in a vertical pager of four-tile pages and keeps the native
 * stream subscriptions in step with what is on screen. Member updates from the shared
 * MultiConfController LiveData rebuild the page list. Selecting a page cancels the previous page's
 * streams, subscribes the new page's small streams and binds each tile's surface to its player
 * slot. Double-clicking a tile swaps the page subscription for one large stream in a full-size
 * frame, and double-clicking that frame reverses this and returns to page 0. mIsShowingBig,
 * mCurrentPageStream and hasRequest are shared by all these paths and decide which subscriptions
 * exist to be cancelled.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.app.Activity;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import me.kaelaela.verticalviewpager.VerticalViewPager;
import me.kaelaela.verticalviewpager.transforms.DefaultTransformer;

import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.view.HomeAutoChangeLineViewGroup;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class MultiSubscribeFragment extends BaseUiFragment implements Observer<ConferenceEvent<?>> {

    /**
     * Tiles per pager page; it drives both the page count and each stream's global order, e.g.
     * member 9 (index 8) lands on page 2 with order 8.
     */
    private static final int COUNT_PER_PAGE = 4;
    private SurfaceView mSurfaceBig;
    private DoubleClickFrameLayout mFlTestBig;
    private VerticalViewPager mViewPager;
    private MultiSubscribePagerAdapter2 mAdapter;
    private ConferenceMemberInfo mCurrentMemberInfo;
    private MultiConfController mConferenceController;
    /**
     * The single large-type stream subscribed while the big frame is shown; null otherwise, and
     * cleared when the frame is closed.
     */
    private ConferenceStreamInfo mBigStreamInfo;
    private boolean mIsShowingBig;
    /**
     * Mirrors the pager's selected page; it is also clamped when members leave, so it can move
     * without a page event.
     */
    private int mCurrentPageIndex;
    private int mDoubleClickPosition;
    /**
     * Shared by both double-click handlers, so a tile-to-big and a big-to-tile switch within 1000
     * ms of each other are refused with a toast.
     */
    private long mLastDoubleClickTime = 0;
    private List<MultiSubscribePageInfo> mAdapterDataSource;
    /**
     * Set once a non-empty page has been subscribed and cleared only when the fragment leaves the
     * subscribe page with no big stream shown; it tells later paths that a page subscription may
     * need cancelling.
     */
    private boolean hasRequest;
    /**
     * The stream list last passed to a page subscription; it is the same list object held by that
     * page's MultiSubscribePageInfo, which lets onSubscriberPageSelected compare by reference.
     */
    private List<ConferenceStreamInfo> mCurrentPageStream = new ArrayList<>();

    private WrapVideoItemView.OnDoubleClickListener small2BigDoubleClick = new WrapVideoItemView.OnDoubleClickListener() {
        @Override
        public void onDoubleClick(WrapVideoItemView view) {
            LogMgr.w(simpleTag(), "onDoubleClick, view.getMemberName() = " + view.getMemberName());
            // Ignores double-clicks while the big view is already up and on tiles with no member
            // name.
            if (mIsShowingBig || TextUtil.isEmpty(view.getMemberName())) {
                return;
            }
            if (System.currentTimeMillis() - mLastDoubleClickTime < 1000) {
                ToastUtil.show(R.string.action_too_fast);
                return;
            }
            mLastDoubleClickTime = System.currentTimeMillis();
            if (CollectionUtil.isNotEmpty(mCurrentPageStream)) {
                // The tile's position inside its page indexes the current page's stream list, so
                // tile 2 maps to the third stream of that page.
                ConferenceStreamInfo streamInfo = mCurrentPageStream.get(view.getPosition());
                if (streamInfo != null) {
                    // 直接请求订阅
                    List<ConferenceStreamInfo> bigStreamList = new ArrayList<>();
                    // The big stream is built from the tile's stream with the large video type and
                    // order 0, matching player slot 0 bound below.
                    mBigStreamInfo = new ConferenceStreamInfo(streamInfo).setVideoType("L").setOrder(0);
                    bigStreamList.add(mBigStreamInfo);
                    LogMgr.w(simpleTag(), "reset conference stream -> " + bigStreamList.get(0).toString());
                    // The page's small streams are cancelled before the single large stream is
                    // requested, so the page and the big view are not both subscribed at once.
                    ConferenceAgentNative.svcRequestSubscribeScreen(mCurrentPageStream, mCurrentPageStream.size(), false);
                    ConferenceAgentNative.svcRequestSubscribeScreen(bigStreamList, 1, true);
                    setSmallSurfaceVisibility(view.getHostParent(), false);
                    ViewUtil.showView(mSurfaceBig);
                    // Slot 0 is rebound from the small tile's surface to the big surface, since
                    // the large stream was given order 0.
                    VideoPlayer.setSurfaceByPosition(0, mSurfaceBig.getHolder().getSurface());
                    mDoubleClickPosition = view.getPosition();
                }
            }
            // The big frame grows to fill its parent while the page view shrinks to 1 by 1 instead
            // of being removed, so the pager keeps its page and can be restored by size alone.
            mFlTestBig.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
            mFlTestBig.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
            view.getHostParent().getLayoutParams().width = 1;
            view.getHostParent().getLayoutParams().height = 1;
            mFlTestBig.requestLayout();
            mIsShowingBig = true;
        }
    };

    private DoubleClickFrameLayout.OnDoubleClickListener big2SmallDoubleClick = new DoubleClickFrameLayout.OnDoubleClickListener() {
        @Override
        public void onDoubleClick(View view) {
            if (!mIsShowingBig) {
                return;
            }
            if (System.currentTimeMillis() - mLastDoubleClickTime < 1000) {
                ToastUtil.show(R.string.action_too_fast);
                return;
            }
            mLastDoubleClickTime = System.currentTimeMillis();
            // Finds the current page's view through the page info object it is tagged with; a null
            // result leaves the page layout as it is.
            HomeAutoChangeLineViewGroup lineViewGroup = mViewPager.findViewWithTag(mAdapterDataSource.get(mCurrentPageIndex));
            if (lineViewGroup != null) {
                lineViewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                lineViewGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                setSmallSurfaceVisibility(lineViewGroup, true);
            }
            ViewUtil.hideView(mSurfaceBig);
            mFlTestBig.getLayoutParams().width = 1;
            mFlTestBig.getLayoutParams().height = 1;
            mFlTestBig.requestLayout();
            mIsShowingBig = false;
            // Cancels the large stream; the page's small streams are subscribed again through
            // onSubscriberPageSelected below.
            if (mBigStreamInfo != null) {
                List<ConferenceStreamInfo> streamList = new ArrayList<>();
                streamList.add(mBigStreamInfo);
                LogMgr.w(simpleTag(), "big2Small cancel big , mBigStreamInfo = " + mBigStreamInfo.getUserName());
                ConferenceAgentNative.svcRequestSubscribeScreen(streamList, 1, false);
            }

            // findPageIndexByStream gives 0 when the stream is null or on no page. When the pager
            // already sits on page 0, setCurrentItem(0) fires no page event, so the page is
            // subscribed directly; otherwise the page listener does it.
            int pageIndex = findPageIndexByStream(mBigStreamInfo);
            if (pageIndex == 0 && mViewPager.getCurrentItem() == 0) {
                onSubscriberPageSelected(0);
            } else {
                mViewPager.setCurrentItem(0);
            }
            // Cleared only after the page lookup above, which still needs it.
            mBigStreamInfo = null;
        }

        @Override
        public boolean onScrollMotionEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }
    };

    /**
     * Scans pages in order and returns the page index of the first page whose list contains the
     * stream, or 0 when none does or the stream is null.
     */
    private int findPageIndexByStream(ConferenceStreamInfo bigStreamInfo) {
        if (bigStreamInfo != null) {
            for (int i = 0; i < CollectionUtil.size(mAdapterDataSource); i++) {
                MultiSubscribePageInfo pageInfo = mAdapterDataSource.get(i);
                if (pageInfo.contains(bigStreamInfo)) {
                    return pageInfo.getPageIndex();
                }
            }
        }
        return 0;
    }

    /**
     * Sets the large video type on the passed stream and wraps a new ConferenceStreamInfo built
     * from it in a one-element list, the form the native subscribe call takes for a single stream.
     */
    private List<ConferenceStreamInfo> getBigStreamListWrap(ConferenceStreamInfo info) {
        List<ConferenceStreamInfo> list = new ArrayList<>();
        list.add(new ConferenceStreamInfo(info.setVideoType("L")));
        return list;
    }


    @Override
    protected void initContentView() {
        super.initContentView();
        mFlTestBig = mContentView.findViewById(R.id.flTestBig);
        mFlTestBig.setOnDoubleClickListener(big2SmallDoubleClick);
        mSurfaceBig = mContentView.findViewById(R.id.surfaceBig);
        mViewPager = mContentView.findViewById(R.id.viewPager);
        // mAdapter is created in initData and must already exist here, or the pager gets no
        // adapter.
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(false, new DefaultTransformer());
        mViewPager.addOnPageChangeListener(new SimpleOnPageChangedListener() {
            @Override
            public void onPageSelected(int position) {
                // Records the index before subscribing, since the other paths read
                // mCurrentPageIndex to find the visible page.
                mCurrentPageIndex = position;
                onSubscriberPageSelected(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mAdapter = new MultiSubscribePagerAdapter2(getActivity());
        mConferenceController = ViewModelProviders.of(getActivity()).get(MultiConfController.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.aaa_test_vertical_viewpger);
        // Observing with this fragment as lifecycle owner means events are delivered only while it
        // is active and the observer is removed when it is destroyed.
        mConferenceController.getConferenceEventLiveData().observe(this, this);
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    public void onChanged(ConferenceEvent<?> conferenceEvent) {
        if (conferenceEvent == null) {
            return;
        }
        // Event id 3 carries page changes and member info data carries member updates. All others
        // are ignored.
        if (conferenceEvent.getEventId() == ConferenceEvent.EVENT_SELECTED_PAGE_CHANGED) {
            // The cast assumes a page-change event always carries ConferencePageChangeInfo data.
            onConferenceSelectedPageChanged((ConferencePageChangeInfo) conferenceEvent.getData());
        } else if (conferenceEvent.getData() instanceof ConferenceMemberInfo) {
            onConferenceMemberRefresh((ConferenceMemberInfo) conferenceEvent.getData());
        }
    }

    private void onConferenceMemberRefresh(ConferenceMemberInfo memberInfo) {
        // Pages are rebuilt on the first update, after an empty member list, or when the size
        // changed or members joined or left; other updates are dropped and mCurrentMemberInfo
        // keeps the older value.
        if (mCurrentMemberInfo == null || CollectionUtil.isEmpty(mCurrentMemberInfo.getAll())
                || memberInfo.isSizeChanged()
                || CollectionUtil.isNotEmpty(memberInfo.getAdded())
                || CollectionUtil.isNotEmpty(memberInfo.getLeaved())) {
            List<ParticipantStatusBase> memberList = memberInfo.getAll();
            int memberListSize = CollectionUtil.size(memberList);
            // Ceiling division: 9 members give (9 + 3) / 4 = 3 pages, and 0 members give 0 pages.
            int pagerSize = (memberListSize + COUNT_PER_PAGE - 1) / COUNT_PER_PAGE;
            LogMgr.w(simpleTag(), "onConferenceMemberRefresh, memberListSize = " + memberListSize);
            LogMgr.w(simpleTag(), "onConferenceMemberRefresh, pagerSize = " + pagerSize);
            List<MultiSubscribePageInfo> list = new ArrayList<>();
            for (int i = 0; i < pagerSize; i++) {
                MultiSubscribePageInfo pageInfo = new MultiSubscribePageInfo();
                List<ConferenceStreamInfo> streamList = new ArrayList<>();
                int currentPagerSize = (i + 1) * COUNT_PER_PAGE;
                pageInfo.setPageIndex(i);
                // Walks the four global indexes of page i; on the last page of 9 members, j runs 8
                // to 11 and the indexes past the end throw, are caught and are skipped, leaving
                // one stream.
                for (int j = i * COUNT_PER_PAGE; j < currentPagerSize; j++) {
                    ParticipantStatusBase memberStatus = null;
                    try {
                        memberStatus = memberList.get(j);
                    } catch (IndexOutOfBoundsException ignored) {
                    }
                    if (memberStatus != null) {
                        ConferenceStreamInfo streamInfo = new ConferenceStreamInfo();
                        streamInfo.setUserName(ConferenceBeanUtil.getCallNumber(memberStatus.getTerminalNumber()));
                        streamInfo.setVideoType("S");
                        // The order is the member's index in the whole list, not within the page.
                        streamInfo.setOrder(j);
                        streamList.add(streamInfo);
                    }
                }
                pageInfo.setList(streamList);
                list.add(pageInfo);
            }

            boolean isCurrentPagePosChanged = false;
            List<ConferenceStreamInfo> currentPagerList = null;
            // Index of the last page, which is -1 when there are no members.
            int pagerSizeReal = pagerSize - 1;
            // When members leave, the current index can point past the new last page, so it is
            // clamped there. The old page's streams are read before mAdapterDataSource is replaced
            // so they can be unsubscribed below. With zero members the index becomes 0, as in the
            // pager, and onSubscriberPageSelected returns on the empty data source before indexing.
            if (mCurrentPageIndex > pagerSizeReal) {
                if (CollectionUtil.isNotEmpty(mAdapterDataSource) && mAdapterDataSource.size() > mCurrentPageIndex) {
                    currentPagerList = mAdapterDataSource.get(mCurrentPageIndex).getList();
                }
                isCurrentPagePosChanged = true;
                mCurrentPageIndex = Math.max(pagerSizeReal, 0);
            }

            mAdapterDataSource = list;
            LogMgr.w(simpleTag(), "onConferenceMemberRefresh, mAdapterDataSource.size " + CollectionUtil.size(mAdapterDataSource));
            // The adapter gets the new list before any subscription work, so the page views looked
            // up by tag belong to the new data.
            mAdapter.setData(mAdapterDataSource);
            // While the big view is up, only the departure of the big stream's own user matters;
            // the page subscriptions stay as they were.
            if (mIsShowingBig && mBigStreamInfo != null) {
                if (CollectionUtil.isNotEmpty(memberInfo.getLeaved())) {
                    for (ParticipantStatusBase member : memberInfo.getLeaved()) {
                        if (mBigStreamInfo.getUserName().equals(ConferenceBeanUtil.getCallNumber(member.getTerminalNumber()))) {
                            List<ConferenceStreamInfo> streamList = new ArrayList<>();
                            streamList.add(mBigStreamInfo);
                            // 1. 退订失效的
                            ConferenceAgentNative.svcRequestSubscribeScreen(streamList, 1, false);
                            streamList.clear();
                            // 2. 获取当前页
                            int currentPageItemCount = list.get(mCurrentPageIndex).getList().size();
                            int currentPageItemCountReal = currentPageItemCount > 0 ? (currentPageItemCount - 1) : 0;
                            // Clamps the big stream's order to the page's last index, e.g. order 2
                            // on a page of two streams gives position 1; an empty page leaves
                            // nothing subscribed.
                            int position = mBigStreamInfo.getOrder() <= currentPageItemCountReal ? mBigStreamInfo.getOrder() : currentPageItemCountReal;
                            if (currentPageItemCount > 0) {
                                mBigStreamInfo = new ConferenceStreamInfo(list.get(mCurrentPageIndex).getList().get(position)).setVideoType("L").setOrder(0);
                                streamList.add(mBigStreamInfo);
                                // 3. 重新订阅
                                ConferenceAgentNative.svcRequestSubscribeScreen(streamList, 1, true);
                            }
                            break;
                        }
                    }
                }
            } else if (isFragmentVisible() && (isCurrentPagePosChanged || hasRequest)) {
                // setData re-creates every page's views but fires no page event while the current
                // page stays, so a held page subscription is renewed and its surfaces bound again.
                if (currentPagerList != null && currentPagerList.size() >= 1) {
                    ConferenceAgentNative.svcRequestSubscribeScreen(currentPagerList, currentPagerList.size(), false);
                }
                onSubscriberPageSelected(mCurrentPageIndex);
            }
            // Kept only after a rebuild so the next update is compared with the member state the
            // pages were built from.
            mCurrentMemberInfo = memberInfo;
        }
    }

    private void onConferenceSelectedPageChanged(ConferencePageChangeInfo pageInfo) {
        if (pageInfo == null) {
            return;
        }
        LogMgr.w(simpleTag(), "onConferenceSelectedPageChanged, pagePosition = " + pageInfo.getPosition());
        if (pageInfo.getAction() == ConferencePageChangeInfo.ACTION_SWITCH_PAGE) {
            // Leaving the subscribe page releases what this fragment holds: the big stream and
            // layout when it is shown, or else the current page's streams.
            if (pageInfo.getPosition() != MultiConfController.PAGE_SUBSCRIBE) {
                // 取消订阅大屏或当前页码流
                LogMgr.w(simpleTag(), "cancelSubscribe, hasRequest = " + hasRequest + ", mIsShowBig = " + mIsShowingBig);
                if (hasRequest) {
                    if (mIsShowingBig) {
                        // In the big-view case the layout is restored and mBigStreamInfo cleared,
                        // but hasRequest stays set.
                        LogMgr.w(simpleTag(), "cancelSubscribe, streamInfo = " + mBigStreamInfo.getUserName());
                        ConferenceAgentNative.svcRequestSubscribeScreen(getBigStreamListWrap(mBigStreamInfo), 1, false);
                        HomeAutoChangeLineViewGroup lineViewGroup = mViewPager.findViewWithTag(mAdapterDataSource.get(mCurrentPageIndex));
                        if (lineViewGroup != null) {
                            lineViewGroup.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                            lineViewGroup.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
                            setSmallSurfaceVisibility(lineViewGroup, true);
                        }
                        ViewUtil.hideView(mSurfaceBig);
                        mFlTestBig.getLayoutParams().width = 1;
                        mFlTestBig.getLayoutParams().height = 1;
                        mFlTestBig.requestLayout();
                        mIsShowingBig = false;
                        mBigStreamInfo = null;
                    } else {
                        // The log reads the first stream, so this branch expects a non-empty
                        // current page while hasRequest is set.
                        LogMgr.w(simpleTag(), "cancelSubscribe, streamInfo = " + mCurrentPageStream.get(0).getUserName());
                        ConferenceAgentNative.svcRequestSubscribeScreen(mCurrentPageStream, mCurrentPageStream.size(), false);
                        hasRequest = false;
                    }
                }
            } else {
                LogMgr.w(simpleTag(), "setCurrentItem");
                // 已在第0页时不会触发onPageSelected，需手动订阅
                int currentPagePos = mCurrentPageIndex;
                mViewPager.setCurrentItem(0);
                if (currentPagePos == 0) {
                    onSubscriberPageSelected(0);
                }
            }
        }
    }

    private void onSubscriberPageSelected(int position) {
        LogMgr.w(simpleTag(), "onSubscriberPageSelected, index = " + position);
        // Nothing is subscribed while the big view holds the stream or when there are no pages;
        // the position must be a valid index into mAdapterDataSource.
        if (mIsShowingBig || CollectionUtil.isEmpty(mAdapterDataSource)) {
            return;
        }
        MultiSubscribePageInfo pageInfo = mAdapterDataSource.get(position);
        List<ConferenceStreamInfo> pageStreamInfo = pageInfo.getList();
        // The previous page is cancelled only when it is a different list object; after a member
        // refresh every page list is new, so the old streams are cancelled even on the same page
        // number.
        if (hasRequest && CollectionUtil.isNotEmpty(mCurrentPageStream) && mCurrentPageStream != pageStreamInfo) {
            ConferenceAgentNative.svcRequestSubscribeScreen(mCurrentPageStream, mCurrentPageStream.size(), false);
        }
        mCurrentPageStream = pageStreamInfo;
        LogMgr.w(simpleTag(), "onSubscriberPageSelected, mCurrentPageStream.size = " + CollectionUtil.size(mCurrentPageStream));
        // An empty page subscribes nothing and leaves hasRequest unchanged.
        if (CollectionUtil.isNotEmpty(pageStreamInfo)) {
            hasRequest = true;
            LogMgr.w(simpleTag(), "requestSubscribe, pageStreamInfo.size() = " + pageStreamInfo.size());
            ConferenceAgentNative.svcRequestSubscribeScreen(pageStreamInfo, pageStreamInfo.size(), true);
        }
        HomeAutoChangeLineViewGroup lineViewGroup = mViewPager.findViewWithTag(mAdapterDataSource.get(position));
        if (lineViewGroup != null) {
            // Tile i is bound to player slot i, matching the order of streams in the page list;
            // tiles without a valid member get a null surface so the slot has no stale surface.
            for (int i = 0; i < lineViewGroup.getChildCount(); i++) {
                WrapVideoItemView itemView = (WrapVideoItemView) lineViewGroup.getChildAt(i);
                if (itemView.isMemberValid()) {
                    itemView.setOnDoubleClickListener(small2BigDoubleClick);
                }
                LogMgr.w(simpleTag(), "setSurfaceByPosition, i = " + i + ", isMemberValid = " + itemView.isMemberValid());
                if (itemView.isMemberValid()) {
                    VideoPlayer.setSurfaceByPosition(i, itemView.getSurfaceView().getHolder().getSurface());
                } else {
                    VideoPlayer.setSurfaceByPosition(i, null);
                }
            }
        }
    }

    /**
     * Every child of the group is cast to WrapVideoItemView; only the surfaces are shown or
     * hidden, not the tiles themselves.
     */
    private void setSmallSurfaceVisibility(ViewGroup viewGroup, boolean isShow) {
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            WrapVideoItemView itemView = (WrapVideoItemView) viewGroup.getChildAt(i);
            if (itemView != null) {
                if (isShow) {
                    ViewUtil.showView(itemView.getSurfaceView());
                } else {
                    ViewUtil.hideView(itemView.getSurfaceView());
                }
            }
        }
    }

    public static MultiSubscribeFragment newInstance(Activity activity) {
        // Creates the fragment through the class name with no arguments bundle.
        return (MultiSubscribeFragment) Fragment.instantiate(activity, MultiSubscribeFragment.class.getName());
    }
}
