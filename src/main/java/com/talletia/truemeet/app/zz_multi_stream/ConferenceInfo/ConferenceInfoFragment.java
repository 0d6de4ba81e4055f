/*
 * Shows the in-call statistics panel: onActivityCreated inflates a single-conference or
 * multi-conference layout according to ConferenceManager.isMultiConference(), and initContentView
 * binds it to ConferenceInfoViewMode or MeetingMediaInfoViewModel, both created in onCreate.
 * initData forwards the secondary-stream flag to the models, and setScreenInfo supplies the
 * orientation and size used to width the grid cells, which OrientationChanged can redo later.
 * Rapid taps on the grid reveal a hidden test layout whose visibility is remembered in the
 * conference status.
 */
package com.talletia.truemeet.app.zz_multi_stream.ConferenceInfo;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;

import com.gyf.immersionbar.ImmersionBar;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.databinding.ConferenceInfo;
import com.talletia.truemeet.app.databinding.MeetingMediaInfo;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.viewmodels.MeetingMediaInfoViewModel;

public class ConferenceInfoFragment extends BaseUiFragment {
    private static final String TAG = "ConferenceInfoFragment";
    private static final String KEY_FIT_STATUS_BAR = "fitStatusBar" ;

    private ConferenceInfoViewMode conferenceInfoViewMode;
    private MeetingMediaInfoViewModel meetingMediaInfoViewModel;
    private GridLayout mGridLayout;
    /** 是否接收辅流 */
    private boolean mReceiveSecondary;
    /** 页面点击关闭监听 */
    private OnBackClickListener mBackClickListener;
    /** 测试页面 */
    private TestLayoutWidget mLayoutWidget;
    private FrameLayout mFlTestLayout;
    private int clickCounts;
    private long lastClickTimeMills;
    /**
     * Read from the arguments in initData and false until then, so the padding step in
     * initContentView depends on initData having run first.
     */
    private boolean fitStatusBar;

    /**
     * Instantiates through the activity's FragmentFactory and puts fitStatusBar into the
     * arguments, which survive fragment recreation and are read back in initData.
     */
    public static ConferenceInfoFragment newInstance(FragmentActivity activity, boolean fitStatusBar) {
        ConferenceInfoFragment fragment = (ConferenceInfoFragment)
                activity.getSupportFragmentManager().getFragmentFactory().instantiate(activity.getClassLoader(), ConferenceInfoFragment.class.getName());

        Bundle args = new Bundle();
        args.putBoolean(KEY_FIT_STATUS_BAR, fitStatusBar);
        fragment.setArguments(args);

        return fragment;
    }

    /** 竖屏 */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;
    /**
     * Filled by setScreenInfo; both stay 0 if it is never called, which gives portrait cells a
     * width of 0 when initContentView sizes the grid.
     */
    private int mScreenWidth;
    private int mScreenHeight;

    /**
     * Sets every grid child to a third of the available width and wraps its height. Example:
     * portrait at 1080 px wide gives 360 px cells; landscape with height 1080 and 80 dp converting
     * to 240 px gives (1080 - 240) / 3 = 280 px. Does nothing before initContentView assigns
     * mGridLayout or while detached from an activity.
     */
    public void OrientationChanged(int orientation, int screenWidth, int screenHeight) {
        if (mGridLayout != null && getActivity() != null) {
            int itemWidth;
            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                itemWidth = screenWidth / 3;
            } else {
                itemWidth = (screenHeight - DensityUtil.dip2px(80.0F)) / 3;
            }
            for (int i = 0; i < mGridLayout.getChildCount(); ++i) {
                View view = mGridLayout.getChildAt(i);
                if (view != null && view.getLayoutParams() != null) {
                    // Every child is expected to carry GridLayout.LayoutParams; another params
                    // type would throw ClassCastException here.
                    final GridLayout.LayoutParams params = (GridLayout.LayoutParams) view.getLayoutParams();
                    params.width = itemWidth ;
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
            }
            mGridLayout.requestLayout();
            mGridLayout.invalidate();
        }
    }

    @Override
    protected void initContentView() {
        super.initContentView();

        // An empty listener still makes the content parent clickable, so taps on the panel
        // background are consumed instead of reaching views behind it.
        getContentParent().setOnClickListener(v -> {

        });

        // Checks the same flag as onActivityCreated, so the binding class matches the inflated
        // layout only as long as the conference type does not change between the two calls.
        if (!ConferenceManager.getInstance().isMultiConference()) {
            ConferenceInfo videoCallInfo = ConferenceInfo.bind(mContentView);
            videoCallInfo.setConferenceInfoData(conferenceInfoViewMode);
            videoCallInfo.setLifecycleOwner(this);
            videoCallInfo.videoCallInfoImageBack.setOnClickListener(v -> {
                if(mBackClickListener != null) mBackClickListener.onInfoBackClick(v);
            });
            mGridLayout = videoCallInfo.infoGridLayout;
        } else {
            MeetingMediaInfo mediaInfo = MeetingMediaInfo.bind(mContentView);
            mediaInfo.setMediaInfoViewModel(meetingMediaInfoViewModel);
            mediaInfo.setLifecycleOwner(this);
            mediaInfo.videoCallInfoImageBack.setOnClickListener(v -> {
                if(mBackClickListener != null) mBackClickListener.onInfoBackClick(v);
            });
            mGridLayout = mediaInfo.infoGridLayout;
            // The multi-conference layout labels three encoder and five decoder columns by filling
            // the number into the shared format strings.
            mediaInfo.tvEncoder1.setText(getString(R.string.encoder, "1"));
            mediaInfo.tvEncoder2.setText(getString(R.string.encoder, "2"));
            mediaInfo.tvEncoder3.setText(getString(R.string.encoder, "3"));
            mediaInfo.tvDecoder1.setText(getString(R.string.decoder, "1"));
            mediaInfo.tvDecoder2.setText(getString(R.string.decoder, "2"));
            mediaInfo.tvDecoder3.setText(getString(R.string.decoder, "3"));
            mediaInfo.tvDecoder4.setText(getString(R.string.decoder, "4"));
            mediaInfo.tvDecoder5.setText(getString(R.string.decoder, "5"));
        }
        OrientationChanged(mOrientation, mScreenWidth, mScreenHeight);
        TextView title = getContentView().findViewById(R.id.video_conf_info_title_tex);
        title.setText(String.format(getResources().getString(R.string.video_conf_info), "V2.8.1.001_2021070202"));

        getContentView().findViewById(R.id.info_grid_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ViewUtil.isVisible(mFlTestLayout)) { //已经显示
                    return;
                }
                // Taps less than 200 ms apart raise the counter and a slower tap resets it to 0.
                // The first tap resets because the previous time starts at 0, so four quick taps
                // reach 3 and reveal the layout.
                if (System.currentTimeMillis() - lastClickTimeMills < 200) {
                    clickCounts+=1;
                } else {
                    clickCounts=0;
                }
                lastClickTimeMills=System.currentTimeMillis();
                if (clickCounts == 3) {
                    ViewUtil.showView(mFlTestLayout);
                    // Recording the flag in the conference status keeps the test layout shown the
                    // next time this panel is built, through the setGone call below.
                    ConferenceManager.getInstance().getConferenceStatus().setShowTestLayout(true);
                }
            }
        });

        mLayoutWidget = new TestLayoutWidget((AppCompatActivity) getActivity());
        mFlTestLayout = getContentView().findViewById(R.id.flTestLayout);
        mFlTestLayout.addView(mLayoutWidget.getContentView());
        ViewUtil.setGone(mFlTestLayout, !ConferenceManager.getInstance().getConferenceStatus().isShowTestLayout());

        if (fitStatusBar) {
            getContentView().setPadding(0, ImmersionBar.getStatusBarHeight(getActivity()), 0, 0) ;
        }
    }

    @Override
    protected void initData() {
        super.initData();

        fitStatusBar = getArguments() != null && getArguments().getBoolean(KEY_FIT_STATUS_BAR, false) ;

        // Both models receive the flag regardless of conference type, which applies a
        // setReceiveSecondary call made before onCreate, when the models were still null.
        conferenceInfoViewMode.setRecSecVideo(mReceiveSecondary);

        meetingMediaInfoViewModel.setReceivingSecondary(mReceiveSecondary);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        {
            int contentLayout = R.layout.aaa_frag_conference_info;
            if (ConferenceManager.getInstance().isMultiConference()) {
                contentLayout = R.layout.frag_meeting_meida_info;
            }
            setContentView(contentLayout);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        conferenceInfoViewMode = ViewModelProviders.of(this).get(ConferenceInfoViewMode.class);
        meetingMediaInfoViewModel = ViewModelProviders.of(this).get(MeetingMediaInfoViewModel.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void setOnBackClickListener(OnBackClickListener listener){
        mBackClickListener = listener;
    }

    /**
     * Stores the flag for initData and forwards it only to the model of the current conference
     * type; before onCreate the models are null, so only the stored flag is kept.
     */
    public void setReceiveSecondary(boolean isReceiveSecondary) {
        mReceiveSecondary = isReceiveSecondary;
        if (!ConferenceManager.getInstance().isMultiConference()) {
            if (conferenceInfoViewMode == null) return;
            conferenceInfoViewMode.setRecSecVideo(isReceiveSecondary);
        } else {
            if (meetingMediaInfoViewModel == null) return;
            meetingMediaInfoViewModel.setReceivingSecondary(isReceiveSecondary);
        }
    }

    /**
     * Only stores the values; they take effect when initContentView runs, while a grid that is
     * already built needs OrientationChanged.
     */
    public void setScreenInfo(int orientation, int width, int height) {
        mOrientation = orientation;
        mScreenWidth = width;
        mScreenHeight = height;
    }

    public interface OnBackClickListener{
        void onInfoBackClick(View v);
    }
}
