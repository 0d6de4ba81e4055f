/*
 * Shows the conference list built by ConferenceListDataSource and turns row clicks into actions.
 * The base fragment calls getPageData, which rebuilds the full list through
 * processDataSource(true). The adapter displays its mix of date headers and conference rows, and a
 * centered tip image covers the empty or error state. Loading starts with launchFrame on the first
 * resume after onActivityCreated, then uses launchRefresh on later resumes and whenever the
 * network becomes available, through listeners registered in initData and removed in onDestroy.
 */
package com.talletia.truemeet.refact.fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.adapter.OnItemClickListener;
import com.talletia.truemeet.android.exlibrary.fragment.BaseHttpLvFragment2;
import com.talletia.truemeet.android.exlibrary.interfaces.RefreshMode;
import com.talletia.truemeet.android.exlibrary.utils.DeviceUtil;
import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.LiveUtil;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.network.AppNetworkStatus;
import com.talletia.truemeet.app.zz_multi_stream.network.NetWorkWatcher;
import com.talletia.truemeet.refact.activity.ConferenceDetailActivity;
import com.talletia.truemeet.refact.adapter.ConferenceListAdapter;
import com.talletia.truemeet.refact.bean.ConferenceDetail;
import com.talletia.truemeet.refact.bean.LiveDetail;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.manager.PermissionUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.List;

public class ConferenceListFragment extends BaseHttpLvFragment2<List<Object>> implements OnItemClickListener<Object>,
    UserAccountManager.OnLoginResultListener, NetWorkWatcher.OnNetworkChangedListener {


  private ConferenceListAdapter mAdapter;
  private ConferenceListDataSource mPageDataModel;
  private View mTipView;
  private ImageView mIvTipView;
  private boolean isFirstLoading;

  public static ConferenceListFragment newInstance(Context context) {
    return (ConferenceListFragment) Fragment.instantiate(context, ConferenceListFragment.class.getName());
  }

  /**
   * Toggles a calendar reminder for a row through the adapter. If calendar read or write
   * permission is missing, it requests both, toggles once they are granted, and shows a toast if
   * they are refused.
   */
  private void setConferenceRemind(ConferenceDetail conferenceDetail) {
    if (PermissionUtil.checkPermission(UCSClientApplication.getContext(), Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.READ_CALENDAR)) {
      if (mAdapter.isConferenceReminded(conferenceDetail)) {
        mAdapter.deleteConferenceRemind(conferenceDetail);
      } else {
        mAdapter.addConferenceRemind(conferenceDetail);
      }
    } else {
      if (getActivity() != null) {
        PermissionUtil.requestPermission(getActivity(), new PermissionUtil.OnPermissionRequestResultListener() {

          @Override public void onException(Throwable e) {

          }

          @Override public void onFailed() {
            ToastUtil.show("请打开日历相关权限!");
          }

          @Override public void onSuccess() {
            if (mAdapter.isConferenceReminded(conferenceDetail)) {
              mAdapter.deleteConferenceRemind(conferenceDetail);
            } else {
              mAdapter.addConferenceRemind(conferenceDetail);
            }
          }
        }, Manifest.permission.WRITE_CALENDAR, Manifest.permission.READ_CALENDAR);
      }
    }
  }

  /**
   * Logs the row count only when data arrived. processDataSource returns null while another build
   * is running, and that case is passed to the base class unlogged.
   */
  @Override protected List<?> getListInvalidateContent(List<Object> datas) {
    if (datas != null) {
      LoggerNative.info(simpleTag() + ", getListInvalidateContent, size = " + datas.size());
    }
    return super.getListInvalidateContent(datas);
  }

  @Override
  protected List<Object> getPageData(int page, int pageSize) {
    // Page number and size are ignored: load-more is disabled in initContentView, so each load
    // returns the whole list.
    return mPageDataModel.processDataSource(true);
  }

  @Override
  public void hideContent() {

  }

  @Override
  public void hideTipView() {
    // keep the tip visible while the first load has produced no items
    if (mRefreshMode == RefreshMode.REFRESH) {
      if (mAdapter.getCount() == 0) {
        return;
      }
    }
    // Reached in every mode other than REFRESH, and in REFRESH once the adapter has rows.
    LoggerNative.info("ConferenceListFragment, hideTipView!!!");
    ViewUtil.goneView(mTipView);
    // Clearing the request drops the image that showEmptyTip or showErrorTip loaded.
    Glide.with(this).clear(mIvTipView);
  }

  @Override
  protected void initContentView() {
    super.initContentView();
    getContentParent().setBackgroundResource(R.color.all_bg_color);
    setRefreshEnable(true);
    setAutoLoadMoreEnable(false);
    setLoadMoreEnable(false);
    mAdapter = new ConferenceListAdapter(getActivity());
    mAdapter.setOnItemClickListener(this);
    setAdapter(mAdapter);

    mTipView = LayoutInflater.inflate(getContext(), R.layout.view_conference_list_tip);
    mIvTipView = mTipView.findViewById(R.id.ivTipView);
    // The tip image is four fifths of the screen width with a 3:2 ratio. For example, a 1080 px
    // screen gives 1080 / 5 * 4 = 864 wide and 864 / 1.5 = 576 high.
    mIvTipView.getLayoutParams().width = DeviceUtil.getScreenWidth() / 5 * 4;
    mIvTipView.getLayoutParams().height = (int) (mIvTipView.getLayoutParams().width / 1.5);
    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
        FrameLayout.LayoutParams.WRAP_CONTENT);
    params.gravity = Gravity.CENTER;
    // Added centered inside the refresh container, overlaid on the list.
    getRefreshContentContainer().addView(mTipView, params);
  }

  @Override
  protected void initData() {
    super.initData();
    // Created here in initData, before any load, because getPageData depends on it.
    mPageDataModel = new ConferenceListDataSource(getContext());
    UserAccountManager.getInstance().addLoginResultListener(this);
    NetWorkWatcher.getInstance().addOnNetworkChangedListener(this);
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Marks that the next onResume should do the initial launchFrame instead of a refresh.
    isFirstLoading = true;
  }

  @Override public void onDestroy() {
    super.onDestroy();
    UserAccountManager.getInstance().removeLoginResultListener(this);
    NetWorkWatcher.getInstance().removeNetworkChangedListener(this);
  }

  @Override public void onItemClick(int position, View view, Object object) {
    // Date header strings are rows too, and clicks on them are ignored.
    if (!(object instanceof ConferenceDetail)) {
      return;
    }

    ConferenceDetail conferenceDetail = (ConferenceDetail) object;
    if (view.getId() == R.id.btJoinConference) {
      ConferenceManager.setMicCameraStatus();
      // Current and public conferences are joined directly: as audio when the conference is
      // audio-only or audio-only mode is set, otherwise as video.
      if (conferenceDetail.isConferenceNow() || conferenceDetail.isConferencePublic()) {
        ConferenceManager.getInstance().joinMeeting(
                conferenceDetail.isAudioConference() || ConferenceManager.getInstance().isOnlyAudio() ? ConferenceManager.MEDIA_TYPE_AUDIO : ConferenceManager.MEDIA_TYPE_VIDEO,
                ConferenceManager.getCleanNumber(conferenceDetail.getConferenceNumber()),
                "");
      } else {
        // A current live event opens the player only when its row was built as a LiveDetail.
        // Everything else, such as future conferences and future live events, toggles a calendar
        // reminder.
        if (conferenceDetail.isLiveNow() && conferenceDetail instanceof LiveDetail) {
          LiveDetail detail = (LiveDetail) conferenceDetail;
          LiveUtil.JoinToLive(getActivity(), detail.getConferenceNumber(), "0", detail.getLiveHDMainUrl(),
                  detail.getLiveLDMainUrl(), detail.getLiveHDSecondUrl(), detail.getLiveLDSecondUrl(),
                  "", detail.getSubject(), detail.getStartTimeStr(), detail.getHttpURL());
        } else {
          setConferenceRemind(conferenceDetail);
        }
      }
    } else if (view.getId() == R.id.clConferenceItem) {
      // Public rows have no detail page, so tapping their body only shows a toast.
      if (conferenceDetail.isConferencePublic()) {
        ToastUtil.show(R.string.publick_meeting_not_support_detail);
        return;
      }
      ConferenceDetailActivity.startActivity(getActivity(), conferenceDetail);
    }
  }

  @Override public void onLoginResult(boolean success, int reason, String failedCause) {

  }

  @Override
  public void onNetworkChanged(AppNetworkStatus appNetworkStatus) {
    // Only regained connectivity triggers a reload; losing it leaves the list as it is.
    if (appNetworkStatus.isNetworkEnable()) {
      launchRefresh();
    }
  }

  @Override public void onResume() {
    super.onResume();
    if (isFirstLoading) {
      launchFrame();
      isFirstLoading = false;
    } else {
      // Later resumes refresh only when the network is up.
      if (NetWorkWatcher.getInstance().networkEnable()) {
        launchRefresh();
      }
    }
  }

  @Override
  public void showEmptyTip() {
    LoggerNative.info("ConferenceListFragment, showEmptyTip!!!");
    // The empty tip is suppressed while processDataSource holds the ConferenceManager flag during
    // a build. The error tip below has no such check.
    if (ConferenceManager.getInstance().isCancelAcceptConfList()) {
      LoggerNative.info("ConferenceListFragment, showEmptyTip return!!!");
      return;
    }
    Glide.with(this)
            .load(R.drawable.home_bg)
            .into(mIvTipView);
    ViewUtil.showView(mTipView);
  }

  @Override
  public void showErrorTip() {
    Glide.with(this)
            .load(R.drawable.home_bg)
            .into(mIvTipView);
    ViewUtil.showView(mTipView);
  }
}
