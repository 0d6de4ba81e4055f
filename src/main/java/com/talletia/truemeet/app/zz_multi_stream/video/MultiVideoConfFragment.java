/*
 * Hosts the large remote-video SurfaceView inside a ZoomLayout and hands its Surface to
 * VideoPlayer whenever the surface is created. Conference events reach onChanged from two sources:
 * the activity-scoped MultiConfController LiveData and EventBus, where onConferenceEvent forwards
 * them on the main thread. Those events enable or disable zoom, reset the zoom scale, and on a
 * switch from single to multi or a network rejoin rebind or rebuild the surface. The EventBus
 * registration made in onActivityCreated is released in onDestroy.
 */
package com.talletia.truemeet.app.zz_multi_stream.video;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.LogMgr;
import com.talletia.truemeet.app.R;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.VideoPlayer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MultiVideoConfFragment extends BaseUiFragment implements Observer<ConferenceEvent<?>> {


    private static final String KEY_CONF_NUMBER = "confNumber";
    private static final String KEY_VIDEO_COUNT = "videoCount";

    private SurfaceView mSurfaceBig;
    private ZoomLayout mZoomLayout;

    private MultiConfController mConferenceController;


    /**
     * Passes the conference number and video count as fragment arguments so they survive
     * recreation by the framework.
     */
    public static MultiVideoConfFragment newInstance(Context context, String confNumber, int videoCount) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_CONF_NUMBER, confNumber);
        bundle.putInt(KEY_VIDEO_COUNT, videoCount);
        return (MultiVideoConfFragment) Fragment.instantiate(context, MultiVideoConfFragment.class.getName(), bundle);
    }

    @Override
    protected void initContentView() {
        super.initContentView();
        // Both views must be found before any event arrives, because onChanged dereferences them
        // without null checks.
        mSurfaceBig = mContentView.findViewById(R.id.surfaceBig);
        mZoomLayout = mContentView.findViewById(R.id.flZoom);
        // The callback is what gives VideoPlayer the surface once it exists.
        mSurfaceBig.getHolder().addCallback(mSurfaceCallback);
        mSurfaceBig.setZOrderMediaOverlay(false);
    }

    @Override
    protected void initData() {
        super.initData();
        // Scoped to the activity, so this fragment shares the controller instance with the
        // activity and anything else that asks for it there.
        mConferenceController = ViewModelProviders.of(getActivity()).get(MultiConfController.class);
        // The fragment is the lifecycle owner, so LiveData delivery stops when the fragment is
        // destroyed.
        mConferenceController.getConferenceEventLiveData().observe(this,this);
        VideoPlayer.setSurfaceRenderType(1);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.aaa_frag_multi_video);
        // Guards against registering twice when onActivityCreated runs again, which EventBus would
        // otherwise reject.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }



    private SurfaceHolder.Callback mSurfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LoggerNative.info("dev_Log_MultiVideoConfFragment, Big surfaceCreated");
            // The only place the big surface reaches VideoPlayer, apart from the rebind in
            // onChanged.
            VideoPlayer.setSurface(holder.getSurface());
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LoggerNative.info("dev_Log_MultiVideoConfFragment, Big surfaceChanged");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LoggerNative.info("dev_Log_MultiVideoConfFragment, Big surfaceDestroyed");
        }
    };

    @Override
    public void onChanged(ConferenceEvent<?> event) {
        if (event == null)
            return;
        switch (event.getEventId()) {
            case ConferenceEvent.EVENT_RECEIVE_SECONDARY_STOP:
                LogMgr.w(simpleTag(), "ConferenceEvent.EVENT_RECEIVE_SECONDARY_STOP");
                // The payload is cast straight to boolean, so this event must carry a non-null
                // Boolean. True disables zooming and false re-enables it.
                boolean isStop = (boolean) event.getData();
                if (isStop) {
                    mZoomLayout.disable();
                } else {
                    mZoomLayout.enable();
                }
                break;
            case ConferenceEvent.EVENT_ORIENTATION_CHANGED:
                // Resets zoom to 1x at the origin so a zoomed view does not carry over into the
                // new orientation.
                mZoomLayout.setScale(1f, 0, 0);
                LogMgr.w(simpleTag(), "EVENT_ORIENTATION_CHANGED");
                break;
            case ConferenceEvent.EVENT_SINGLE_TO_MULTI:
            case ConferenceEvent.EVENT_NETWORK_CHANGE_RE_JOIN_MEET:
                LogMgr.e("dev_log", "Activity onChanged, EVENT_NETWORK_CHANGE_RE_JOIN_MEET");
                LogMgr.w(simpleTag(), "ConferenceEvent.EVENT_SINGLE_TO_MULTI");
                // Rebinding happens only when the controller reports a non-multiple conference.
                if (!mConferenceController.isMultipleConference()) {

                    // On Android N and later the existing SurfaceView is kept and its current
                    // surface is handed to VideoPlayer again. The callback is removed during the
                    // handoff and then re-added.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mSurfaceBig.getHolder().removeCallback(mSurfaceCallback);
                        VideoPlayer.setSurface(mSurfaceBig.getHolder().getSurface());
                        mSurfaceBig.getHolder().addCallback(mSurfaceCallback);
                        mSurfaceBig.setZOrderMediaOverlay(false);
                    } else {
                        // Below N the SurfaceView is replaced. The old one loses its callback and
                        // is removed, and a new view with the same id is added to flSurfaceParent.
                        // The new view's surfaceCreated then hands its surface to VideoPlayer.
                        mSurfaceBig.getHolder().removeCallback(mSurfaceCallback);

                        FrameLayout flSurfaceParent = mZoomLayout.findViewById(R.id.flSurfaceParent);
                        flSurfaceParent.removeAllViews();

                        // mSurfaceBig now points at the new view, so later rebinds and callbacks
                        // act on it.
                        mSurfaceBig = new SurfaceView(flSurfaceParent.getContext());
                        mSurfaceBig.setId(R.id.surfaceBig);
                        flSurfaceParent.addView(mSurfaceBig, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

                        mSurfaceBig.getHolder().addCallback(mSurfaceCallback);
                    }
                    mZoomLayout.setScale(1f, 0, 0);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConferenceEvent(ConferenceEvent<?> event) {
        // Bus events take the same path as LiveData events.
        onChanged(event);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }



    /**
     * Lets the host toggle zooming directly, the same way the secondary-stop event does.
     */
    public void setZoomLayoutEnable(boolean isEnable) {
        if (isEnable) {
            mZoomLayout.enable();
        } else {
            mZoomLayout.disable();
        }
    }
}
