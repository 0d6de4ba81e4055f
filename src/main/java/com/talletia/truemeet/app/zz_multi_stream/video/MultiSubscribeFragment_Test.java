/*
 * Shows conference members' video as pages of up to four small tiles in a ViewPager, and switches
 * one tile to a full-screen large view on double-click. Member updates arrive through the
 * controller's LiveData and rebuild the page list. Selecting a page subscribes its small streams
 * through ConferenceAgentNative and binds each tile's surface to a player position.
 * Double-clicking a tile cancels the page's streams, subscribes that member as a large stream on
 * position 0 and collapses the page; double-clicking the large frame reverses this and
 * resubscribes a page. mCurrentPageStream, mBigStreamInfo, mIsShowingBig and hasRequest are the
 * shared state each path reads to decide what to cancel before subscribing again.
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
import androidx.viewpager.widget.ViewPager;

import com.ToxicBakery.viewpager.transforms.AccordionTransformer;

import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.CollectionUtil;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.view.AutoFlowLayout;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConferenceStreamInfo;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import java.util.ArrayList;
import java.util.List;

public class MultiSubscribeFragment_Test extends BaseUiFragment implements
        Observer<ConferenceEvent<?>> {

    /**
     * Members per page, used both to count pages and to slice the member list; for example 9
     * members give (9 + 3) / 4 = 3 pages holding 4, 4 and 1.
     */
    private static final int COUNT_PER_PAGE = 4;

    /**
     * Time of the last accepted double-click in either direction; both listeners refuse a new one
     * that comes less than 1000 ms after it.
     */
    private long mLastDoubleClickTime = 0;
    /**
     * True while the large view is shown; page selection then subscribes nothing, and a member
     * refresh replaces the large stream instead of renewing the page.
     */
    private boolean mIsShowingBig;
    /**
     * Set when a page's streams have been subscribed; a member refresh reads it to decide whether
     * to renew the page, and leaving this tab reads it to decide whether to cancel.
     */
    private boolean hasRequest;

    /**
     * Index of the page the pager shows; it is updated by onPageSelected and clamped when a member
     * refresh leaves fewer pages.
     */
    private int mCurrentPageIndex;
    private int mDoubleClickPosition;

    private SurfaceView mSurfaceBig;

    /**
     * Frame holding the large surface; it is kept at 1x1 pixel while hidden, and its own
     * double-click returns to the pages.
     */
    private DoubleClickFrameLayout mFlTestBig;

    private ViewPager mViewPager;

    private MultiConfController mConferenceController;
    private MultiSubscribePagerAdapter_Test mAdapter;

    /**
     * Last member info applied; the next refresh is compared against it to skip updates that
     * change nothing.
     */
    private ConferenceMemberInfo mCurrentMemberInfo;

    /**
     * One entry per page, rebuilt on member refresh; each entry is also the tag of its page view,
     * which findViewWithTag uses to find that page's tile group.
     */
    private List<MultiSubscribePageInfo> mAdapterDataSource;

    /**
     * Streams of the page last subscribed; tiles and streams share the same order, so a tile's
     * position indexes this list.
     */
    private List<ConferenceStreamInfo> mCurrentPageStream = new ArrayList<>();
    /**
     * The stream shown large, with type "L" and order 0; it is null while the pages are shown.
     */
    private ConferenceStreamInfo mBigStreamInfo;

    public static MultiSubscribeFragment_Test newInstance(Activity activity) {
        return (MultiSubscribeFragment_Test) Fragment.instantiate(activity, MultiSubscribeFragment_Test.class.getName());
    }

    /**
     * Handles double-clicks on small tiles; it is attached only to tiles that hold a member.
     */
    private WrapVideoItemView.OnDoubleClickListener small2BigDoubleClick = new WrapVideoItemView.OnDoubleClickListener() {
        @Override
        public void onDoubleClick(WrapVideoItemView itemView) {
            LogMgr.w(simpleTag(), "onDoubleClick, view.getMemberName() = " + itemView.getMemberName());
            //双击时没在展开，且当前为会员时，才能双击
            if (!mIsShowingBig && !TextUtil.isEmpty(itemView.getMemberName())) {
                // A double-click, say 700 ms after the last accepted one, only shows a toast and
                // changes nothing.
                if (System.currentTimeMillis() - mLastDoubleClickTime < 1000) {
                    ToastUtil.show(R.string.action_too_fast);
                    return;
                }
                mLastDoubleClickTime = System.currentTimeMillis();
                if (CollectionUtil.isNotEmpty(mCurrentPageStream)) {
                    ConferenceStreamInfo streamInfo = mCurrentPageStream.get(itemView.getPosition());
                    if (streamInfo != null) {
                        View parent = itemView.getHostParent();
                        List<ConferenceStreamInfo> streamList = new ArrayList<>();
                        //新添加大图
                        mBigStreamInfo = new ConferenceStreamInfo(streamInfo).setVideoType("L").setOrder(0);
                        streamList.add(mBigStreamInfo);
                        LogMgr.w(simpleTag(), "reset conference stream -> " + streamList.get(0).toString());

                        //重新请求订阅
                        ConferenceAgentNative.svcRequestSubscribeScreen(mCurrentPageStream,
                                mCurrentPageStream.size(), false);
                        ConferenceAgentNative.svcRequestSubscribeScreen(streamList, 1, true);

                        //隐藏小图，显示大图
                        setSmallSurfaceVisibility((ViewGroup) parent, false);
                        ViewUtil.showView(mSurfaceBig);
                        // Player position 0, which was drawing on the first tile, now draws on the
                        // large surface.
                        VideoPlayer.setSurfaceByPosition(0, mSurfaceBig.getHolder().getSurface());

                        mDoubleClickPosition = itemView.getPosition();
                    }
                }
                // The big frame fills the screen, and the page group shrinks to 1x1 instead of
                // being removed, so its child views survive.
                mFlTestBig.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                mFlTestBig.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                itemView.getHostParent().getLayoutParams().width = 1;
                itemView.getHostParent().getLayoutParams().height = 1;
                mFlTestBig.requestLayout();

                mIsShowingBig = true;
            }
        }
    };

    /**
     * Handles double-clicks on the large frame: restores the current page, collapses the frame,
     * cancels the large stream and resubscribes a page.
     */
    private DoubleClickFrameLayout.OnDoubleClickListener big2SmallDoubleClick = new DoubleClickFrameLayout.OnDoubleClickListener() {
        @Override
        public boolean onScrollMotionEvent(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Scroll gestures on the large frame are not consumed.
            return false;
        }

        @Override
        public void onDoubleClick(View view) {
            //双击时正在放大，才能进行操作
            if (mIsShowingBig) {
                if (System.currentTimeMillis() - mLastDoubleClickTime < 1000) {
                    ToastUtil.show(R.string.action_too_fast);
                    return;
                }
                mLastDoubleClickTime = System.currentTimeMillis();
                // The current page's tile group is found by its page-info tag; when that view is
                // not attached, the method returns with the large view still shown, although the
                // click time was already recorded.
                AutoFlowLayout parent = (AutoFlowLayout) mViewPager.findViewWithTag(mAdapterDataSource.get(mCurrentPageIndex));
                if (parent == null) {
                    return;
                }
                parent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                parent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                //显示小图，隐藏大图
                setSmallSurfaceVisibility(parent, true);
                ViewUtil.hideView(mSurfaceBig);

                //变成1*1大小，看不见
                mFlTestBig.getLayoutParams().width = 1;
                mFlTestBig.getLayoutParams().height = 1;
                mFlTestBig.requestLayout();

                mIsShowingBig = false;

                // The large stream is cancelled in the same one-item list shape in which it was
                // requested.
                if (mBigStreamInfo != null) {
                    List<ConferenceStreamInfo> temp = new ArrayList<>();
                    temp.add(mBigStreamInfo);
                    LogMgr.w(simpleTag(), "big2Small cancel big , mBigStreamInfo = " + mBigStreamInfo.getUserName());
                    ConferenceAgentNative.svcRequestSubscribeScreen(temp,
                            1, false);
                }

                // When the large stream's member is on page 0 and the pager already shows page 0,
                // setCurrentItem(0) would fire no selection event, so the page is subscribed
                // directly; otherwise the pager is asked to move to page 0, and its onPageSelected
                // subscribes when the page changes.
                if (findPageIndexByStream(mBigStreamInfo) == 0 && mViewPager.getCurrentItem() == 0) {
                    onSubscriberPageSelected(0);
                } else {
                    mViewPager.setCurrentItem(0);
                }
                // Cleared only after findPageIndexByStream has read it above.
                mBigStreamInfo = null;
            }
        }
    };

    /**
     * Returns the index of the first page that holds a stream with the same user name, and 0 for a
     * null stream, no pages or no match.
     */
    private int findPageIndexByStream(ConferenceStreamInfo streamInfo) {
        if (streamInfo != null) {
            for (int i = 0; i < CollectionUtil.size(mAdapterDataSource); i++) {
                MultiSubscribePageInfo info = mAdapterDataSource.get(i);
                if (info.contains(streamInfo)) {
                    return info.getPageIndex();
                }
            }
        }
        return 0;
    }

    /**
     * Wraps a large-type copy in a one-item list for svcRequestSubscribeScreen; setVideoType is
     * called on the passed stream itself before the copy is made.
     */
    private List<ConferenceStreamInfo> getBigStreamListWrap(ConferenceStreamInfo streamInfo) {
        List<ConferenceStreamInfo> tempList = new ArrayList<>();
        tempList.add(new ConferenceStreamInfo(streamInfo.setVideoType("L")));
        return tempList;
    }

    private void onConferenceMemberRefresh(ConferenceMemberInfo conferenceMemberInfo) {
        // Skipped when members are already shown and the update reports no size change, additions
        // or departures; a first update, or one after an empty member list, always rebuilds.
        if (mCurrentMemberInfo != null && CollectionUtil.isNotEmpty(mCurrentMemberInfo.getAll())
                && (!conferenceMemberInfo.isSizeChanged() && CollectionUtil.isEmpty(conferenceMemberInfo.getAdded()) &&
                CollectionUtil.isEmpty(conferenceMemberInfo.getLeaved()))) {
            return;
        }
        List<ParticipantStatusBase> memberList = conferenceMemberInfo.getAll();
        int size = CollectionUtil.size(memberList);
        // Ceiling division: 0 members give 0 pages, 5 give 2.
        int pagerSize = (size + COUNT_PER_PAGE - 1) / COUNT_PER_PAGE;
        LogMgr.w(simpleTag(), "onConferenceMemberRefresh, memberListSize = " + size);
        LogMgr.w(simpleTag(), "onConferenceMemberRefresh, pagerSize = " + pagerSize);
        ParticipantStatusBase info;
        List<MultiSubscribePageInfo> temp = new ArrayList<>();
        //每页分别设置
        for (int i = 0; i < pagerSize; i++) {
            MultiSubscribePageInfo pageInfo = new MultiSubscribePageInfo();
            List<ConferenceStreamInfo> streamInfoList = new ArrayList<>();
            //设置当前页数
            pageInfo.setPageIndex(i);
            //设置子项的值
            for (int j = i * COUNT_PER_PAGE; j < (i + 1) * COUNT_PER_PAGE; j++) {
                info = null;
                try {
                    info = memberList.get(j);
                } catch (IndexOutOfBoundsException e) {
                    //ignore
                }
                if (info != null) {
                    ConferenceStreamInfo streamInfo = new ConferenceStreamInfo();
                    // The user name is the call number built from the terminal number, the same
                    // key that contains and the departure check compare.
                    streamInfo.setUserName(ConferenceBeanUtil.getCallNumber(info.getTerminalNumber()));
                    streamInfo.setVideoType("S");
                    // The order is the member's index in the whole list, not its slot on the page.
                    streamInfo.setOrder(j);
                    streamInfoList.add(streamInfo);
                }
            }
            //添加到当前页中
            pageInfo.setList(streamInfoList);
            //添加当前页
            temp.add(pageInfo);
        }
        boolean scrollPage = false;
        // The streams subscribed now, cancelled below before the current page is subscribed again.
        List<ConferenceStreamInfo> lastDisplayItem = mCurrentPageStream;
        // The page count shrank below the current page. Keep the old page's streams to unsubscribe
        // them, then clamp to the new last page (page 0, as in the pager, when none is left).
        if (mCurrentPageIndex > pagerSize - 1) {
            if (CollectionUtil.isNotEmpty(mAdapterDataSource) && mAdapterDataSource.size() > mCurrentPageIndex) {
                lastDisplayItem = mAdapterDataSource.get(mCurrentPageIndex).getList();
            }
            mCurrentPageIndex = Math.max(pagerSize - 1, 0);
            scrollPage = true;
        }
        mAdapterDataSource = temp;
        LogMgr.w(simpleTag(), "onConferenceMemberRefresh, mAdapterDataSource.size " +
                CollectionUtil.size(mAdapterDataSource));
        mAdapter.setData(mAdapterDataSource);
        // When the big view's member left, its large stream is cancelled and a stream from the
        // current page replaces it, kept as the big stream at order 0 like a double-clicked one.
        if (mIsShowingBig && mBigStreamInfo != null) {
            if (CollectionUtil.isNotEmpty(conferenceMemberInfo.getLeaved())) {
                for (ParticipantStatusBase leaveInfo : conferenceMemberInfo.getLeaved()) {
                    // Each departed member's call number is compared with the large stream's; only
                    // the first match is handled.
                    if (mBigStreamInfo.getUserName().equals(ConferenceBeanUtil.getCallNumber(leaveInfo.getTerminalNumber()))) {
                        List<ConferenceStreamInfo> tempList = new ArrayList<>();
                        tempList.add(mBigStreamInfo);
                        ConferenceAgentNative.svcRequestSubscribeScreen(tempList, 1, false);
                        tempList.clear();

                        // The replacement comes from the rebuilt current page; the large stream's
                        // order, set to 0 when it was stored, indexes that page and is clamped to
                        // its last entry, so the page's first stream is normally taken.
                        MultiSubscribePageInfo pageInfo = temp.get(mCurrentPageIndex);
                        int itemSize = pageInfo.getList().size();
                        if (itemSize > 0) {
                            int index = mBigStreamInfo.getOrder();
                            if (index > itemSize - 1) {
                                index = itemSize - 1;
                            }
                            mBigStreamInfo = getBigStreamListWrap(pageInfo.getList().get(index)).get(0).setOrder(0);
                            tempList.add(mBigStreamInfo);
                            ConferenceAgentNative.svcRequestSubscribeScreen(tempList, 1, true);
                        }
                        break;
                    }
                }
            }
        } else if (isFragmentVisible() && (scrollPage || hasRequest)) {
            // setData re-creates every page's views but fires no page event while the current
            // page stays, so a held page subscription is renewed and its surfaces bound again.
            if (lastDisplayItem != null && lastDisplayItem.size() >= 1) {
                ConferenceAgentNative.svcRequestSubscribeScreen(
                        lastDisplayItem, lastDisplayItem.size(), false);
            }
            onSubscriberPageSelected(mCurrentPageIndex);
        }
        // Stored even when the update was skipped for the big view, so the next update is compared
        // with this one.
        mCurrentMemberInfo = conferenceMemberInfo;
    }

    /**
     * Reacts to the controller switching tabs: choosing the subscribe tab subscribes page 0;
     * choosing any other tab cancels what this fragment has subscribed.
     */
    private void onConferenceSelectedPageChanged(ConferencePageChangeInfo info) {
        if (info == null) {
            return;
        }
        LogMgr.w(simpleTag(), "onConferenceSelectedPageChanged, pagePosition = " + info.getPosition());
        if (info.getAction() == ConferencePageChangeInfo.ACTION_SWITCH_PAGE) {
            if (info.getPosition() == MultiConfController.PAGE_SUBSCRIBE) {
                LogMgr.w(simpleTag(), "setCurrentItem");
                // The index is saved first because setCurrentItem can fire onPageSelected, which
                // overwrites mCurrentPageIndex; when it was already 0 no event fires, so page 0 is
                // subscribed directly.
                int tempPosition = mCurrentPageIndex;
                mViewPager.setCurrentItem(0);
                if (tempPosition == 0) {
                    onSubscriberPageSelected(0);
                }
            } else {
                //取消订阅
                LogMgr.w(simpleTag(), "cancelSubscribe, hasRequest = " + hasRequest +
                        ", mIsShowBig = " + mIsShowingBig);
                if (hasRequest) {
                    if (mIsShowingBig) {
                        LogMgr.w(simpleTag(), "cancelSubscribe, streamInfo = " +
                                mBigStreamInfo.getUserName());
                        // In large mode only the large stream is cancelled, as a one-item list of
                        // type "L".
                        ConferenceAgentNative.svcRequestSubscribeScreen(
                                getBigStreamListWrap(mBigStreamInfo), 1, false);

                        AutoFlowLayout parent = (AutoFlowLayout) mViewPager.findViewWithTag(
                                mAdapterDataSource.get(mCurrentPageIndex));
                        // When the page view is not attached, the method returns here with the
                        // large view still shown.
                        if (parent == null) {
                            return;
                        }
                        parent.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                        parent.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;

                        //显示小图，隐藏大图
                        setSmallSurfaceVisibility(parent, true);
                        ViewUtil.hideView(mSurfaceBig);

                        //变成1*1大小，看不见
                        mFlTestBig.getLayoutParams().width = 1;
                        mFlTestBig.getLayoutParams().height = 1;
                        mFlTestBig.requestLayout();

                        mIsShowingBig = false;
                        mBigStreamInfo = null;
                    } else {
                        // In small mode the whole current page is cancelled and hasRequest is
                        // cleared, so a later member refresh renews the page only when its index
                        // had to be clamped.
                        LogMgr.w(simpleTag(), "cancelSubscribe, streamInfo = " +
                                mCurrentPageStream.get(0).getUserName());
                        ConferenceAgentNative.svcRequestSubscribeScreen(
                                mCurrentPageStream, mCurrentPageStream.size(), false);
                        hasRequest = false;
                    }
                }
            }
        }
    }

    /**
     * Subscribes one page's small streams and binds its tiles to player positions; does nothing in
     * large mode or when there are no pages, and position must be a valid page index.
     */
    private void onSubscriberPageSelected(int position) {
        LogMgr.w(simpleTag(), "onSubscriberPageSelected, index = " + position);
        if (mIsShowingBig) return;
        //数据为空时不处理
        if (CollectionUtil.isEmpty(mAdapterDataSource)) return;
        List<ConferenceStreamInfo> pageStreamInfo = mAdapterDataSource.get(position).getList();
        mCurrentPageStream = pageStreamInfo;
        LogMgr.w(simpleTag(), "onSubscriberPageSelected, mCurrentPageStream.size = " +
                CollectionUtil.size(mCurrentPageStream));
        // An empty page subscribes nothing and leaves hasRequest unchanged.
        if (CollectionUtil.isNotEmpty(pageStreamInfo)) {
            hasRequest = true;
            LogMgr.w(simpleTag(), "requestSubscribe, pageStreamInfo.size() = " + pageStreamInfo.size());
            ConferenceAgentNative.svcRequestSubscribeScreen(
                    pageStreamInfo, pageStreamInfo.size(), true);
        }

        // Child i binds player position i, so tiles and positions share one order; tiles without a
        // member get a null surface and no double-click listener.
        AutoFlowLayout parent = (AutoFlowLayout) mViewPager.findViewWithTag(mAdapterDataSource.get(position));
        if (parent != null) {
            for (int i = 0; i < parent.getChildCount(); i++) {
                WrapVideoItemView child = (WrapVideoItemView) parent.getChildAt(i);
                //设置双击
                if (child.isMemberValid()) {
                    child.setOnDoubleClickListener(small2BigDoubleClick);
                }
                LogMgr.w(simpleTag(), "setSurfaceByPosition, i = " + i +
                        ", isMemberValid = " + child.isMemberValid());
                VideoPlayer.setSurfaceByPosition(i, child.isMemberValid() ?
                        child.getSurfaceView().getHolder().getSurface() : null);
            }
        }
    }

    /**
     * Shows or hides the surface of every tile in a page group while leaving the tiles in place;
     * every child must be a WrapVideoItemView.
     */
    private void setSmallSurfaceVisibility(ViewGroup parent, boolean visible) {
        WrapVideoItemView child;
        for (int i = 0; i < parent.getChildCount(); i++) {
            child = (WrapVideoItemView) parent.getChildAt(i);
            if (child != null) {
                if (visible) {
                    ViewUtil.showView(child.getSurfaceView());
                } else {
                    ViewUtil.hideView(child.getSurfaceView());
                }
            }
        }
    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        mFlTestBig = mContentView.findViewById(R.id.flTestBig);
        // The large frame's listener is attached once here; it acts only while mIsShowingBig is
        // true.
        mFlTestBig.setOnDoubleClickListener(big2SmallDoubleClick);

        mSurfaceBig = mContentView.findViewById(R.id.surfaceBig);

        mViewPager = mContentView.findViewById(R.id.viewPager);
        // mAdapter is created in initData and must already exist here, or the pager gets no
        // adapter.
        mViewPager.setAdapter(mAdapter);
        mViewPager.setPageTransformer(false, new AccordionTransformer());
        // Every page change, by swipe or by setCurrentItem, records the index and subscribes the
        // new page.
        mViewPager.addOnPageChangeListener(new SimpleOnPageChangedListener() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPageIndex = position;
                onSubscriberPageSelected(position);
            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        mAdapter = new MultiSubscribePagerAdapter_Test(getActivity());
        // The controller is scoped to the activity, so fragments of the same activity share its
        // event stream.
        mConferenceController = ViewModelProviders.of(getActivity()).get(MultiConfController.class);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.aaa_test_vertical_viewpger);
        // This fragment is the lifecycle owner, so events are delivered only while it is active
        // and stop once it is destroyed.
        mConferenceController.getConferenceEventLiveData().observe(this, this);
    }

    @Override
    public void onChanged(ConferenceEvent<?> conferenceEvent) {
        if (conferenceEvent == null) {
            return;
        }

        // Event id 3 carries page changes, whose data must be a ConferencePageChangeInfo, and
        // member info data carries member updates. All others are ignored.
        if (conferenceEvent.getEventId() == ConferenceEvent.EVENT_SELECTED_PAGE_CHANGED) {
            onConferenceSelectedPageChanged((ConferencePageChangeInfo) conferenceEvent.getData());
        } else if (conferenceEvent.getData() instanceof ConferenceMemberInfo) {
            onConferenceMemberRefresh((ConferenceMemberInfo) conferenceEvent.getData());
        }
    }

}
