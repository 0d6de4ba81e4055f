package com.talletia.truemeet.app.conf;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.ImageLoader;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 *  视频会议界面
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener, View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener,EventCenterNotifier.ISecondVideoInfoListener,EventCenterNotifier.IAudioInfoListener,EventCenterNotifier.ISecondaryVideoStatusListener,EventCenterNotifier.IQueryConfLockedListener,EventCenterNotifier.IQueryChairStatusListener,
        EventCenterNotifier.IChangeChairResultListener,EventCenterNotifier.IAvChangeResultListener,EventCenterNotifier.IInviteResultListener,EventCenterNotifier.IApplyChairResultListener,EventCenterNotifier.IScreenModeResultListener,EventCenterNotifier.onNetStatusResultListener,EventCenterNotifier.ISecondaryVideoApplyResListener,
        SelectImagesActivity.SelectImgListener, EventCenterNotifier.onTmmbrListener {

    /**
     * Starts true, so LocalCallBack will not open the camera until this flag has been cleared.
     */
    private boolean mIsCameraOpen = true;
    private boolean mIsSetUpCamera = false;
    /**
     * Static, so the value is shared by all instances of this activity in the process.
     */
    private static int mSensorOrientation = 0;

    private ArrayList<String> desPaths;//图片路径集合
    private boolean mIsDoubleTapSwitchVideoShow = false;
    private String mConfNumber;

    public class MyAdapter extends BaseAdapter {

        public final class ListElement {
            public ImageButton call;
            public TextView letter;
            public ImageView del;
            public ImageView image;
            public TextView name;
            public RelativeLayout showLayout;
            public RelativeLayout hideLayout;
            public ImageButton videoSource;
            public ImageButton mute;
            public ImageView videoSourceFlowTip;
            public ImageView vol;
            public ImageView transfer;
            public TextView tip;
            public ImageView callStatusImg;

        }

        private List<Map<String, Object>> data;
        /**
         * Starts at -1, which is not a valid list position.
         */
        private int _chairPosition = -1;
        ListElement listCompose = null;
        private Context context;
        private LayoutInflater layoutInflater;

        public MyAdapter(Context context) {
            this.context = context;
            this.layoutInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The data list must be assigned before the adapter is attached to a view, or this
            // fails.
            return this.data.size();
        }

        public Object getItem(int position) {
            return this.data.get(position);
        }

        public long getItemId(int position) {
            // The id is the position itself, so ids are not stable when the data changes.
            return position;
        }
    }

    /**
     * This callback only logs and never touches the camera, unlike LocalCallBack.
     */
    class LocalUnuseCallBack implements SurfaceHolder.Callback {
        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format, int width, int height) {
            LoggerNative.info("VideoActivity    LocalUnuseCallBack surfaceChanged");
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LoggerNative.info("VideoActivity   LocalUnuseCallBack surfaceCreated");
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LoggerNative.info("VideoActivity    LocalUnuseCallBack surfaceDestroyed");
        }

    }

    class LocalCallBack implements SurfaceHolder.Callback {
        /**
         * 摄像头尚未打开时，打开并启动摄像头
         */
        @Override
        public void surfaceChanged(SurfaceHolder holder,
                                   int format, int width, int height) {
            LoggerNative.info("VideoActivity    [surfaceChanged] LocalCallBack ,mIsCameraOpen = " + mIsCameraOpen + " mIsSetUpCamera = " + mIsSetUpCamera);
            LoggerNative.info("VideoActivity    [surfaceChanged] LocalCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);
            LoggerNative.info("VideoActivity   [surfaceChanged] LocalCallBack holder = " + holder + "; width = " + width + "; height = " + height + " format= " + format);
            // The camera is opened only when it is marked closed and not yet set up. Both flags
            // are set afterwards, so the repeated surfaceChanged calls on size or format changes
            // do not reopen or restart it.
            if((!mIsCameraOpen) && (!mIsSetUpCamera)) {
                LoggerNative.info("VideoActivity    LocalCallBack surfaceChanged openstart camera");
                // Capture is requested at 1280x720 and 15 frames per second.
                CameraGrabber.openCamera(1280, 720, 15);
                CameraGrabber.startCamera(1);
                mIsCameraOpen = true;
                mIsSetUpCamera = true;
                LoggerNative.info("VideoActivity setUpCamera on LocalCallBack surfaceChanged mSensorOrientation = " + mSensorOrientation);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            LoggerNative.info("VideoActivity   [surfaceCreated] LocalCallBack ");
            LoggerNative.info("VideoActivity    [surfaceCreated] LocalCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);

            // The grabber gets the holder as soon as the surface exists. It must be cleared again
            // in surfaceDestroyed, because the holder is only usable between these two callbacks.
            CameraGrabber.shareInstance(VideoActivity.this).setSurfaceHolder(holder);
        }

        /**
         * 切断数据与本地调用的通道
         */
        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LoggerNative.info("VideoActivity    [surfaceDestroyed] LocalCallBack");
            LoggerNative.info("VideoActivity    [surfaceDestroyed] LocalCallBack mIsDoubleTapSwitchVideoShow = " + mIsDoubleTapSwitchVideoShow);



            // Detaching here stops the grabber from drawing to a surface that is being destroyed.
            CameraGrabber.shareInstance(VideoActivity.this).setSurfaceHolder(null);
        }

    }

    public class CallStatusBrocast extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("PhoneState_video", "receive:" + intent.getAction());
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {

                Log.d("PhoneState_video", " 呼出，号码是:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));

            } else if (intent.getAction().equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {

                // The incoming number may be absent, so null is logged as it is.
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                Log.d("PhoneState_video", "state:" + state);
                if (TelephonyManager.EXTRA_STATE_RINGING.equals(state)) {
                    Log.d("PhoneState_video", " 来电了号码是:" + number);
                    LoggerNative.info("PhoneState_video "+"PhoneComing "+"numberis:"+number);
                } else if (TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)) {
                    Log.d("PhoneState_video", " 通话中" +"  callState =" + MainService.getServiceInstance().getCallingState() + "  netType =" + NetWorkManager.getInstance().getActiveNetworkType());
                    LoggerNative.info("PhoneState_video "+"PhoneCalling"+"  callState =" + MainService.getServiceInstance().getCallingState() + "  netType =" + NetWorkManager.getInstance().getActiveNetworkType());
                    // 通话中且使用移动网络时挂断会议
                    if (MainService.getServiceInstance().getCallingState() && NetWorkManager.getInstance().getActiveNetworkType() == 2){
                        // The conference is hung up by the stored conference number, and the user
                        // is then told why with a long toast.
                        CallAgentNative.hangupCall(mConfNumber);
                        CustomToast.makeText(VideoActivity.this, R.string.confing_has_phonecall, Toast.LENGTH_LONG).show();
                        Log.d("PhoneState_video", "正在通话且用的是4G流量");
                        LoggerNative.info("PhoneState_video"+"Phone Call use 4G so HangupCall");
                    }
                }

            }

        }
    }

    /**
     * gridview 适配器
     *
     */
    class GridviewAdapter extends PagerAdapter {

        /**
         * The inflater is taken from the enclosing activity when the adapter is constructed.
         */
        private LayoutInflater inflater = getLayoutInflater();

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public int getCount() {
            // The paths list must be set before the pager asks for its count. The list must not
            // change without notifying the adapter.
            return desPaths.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity is the right
            // match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, then added to the pager at index 0. The same view is
            // returned as the key for destroyItem.
            View inflate = inflater.inflate(R.layout.hor_gird_item_image, container, false);
            ImageView iv_image = (ImageView) inflate.findViewById(R.id.hor_iv_header);  //实例化图片提显示图片
            String uri = desPaths.get(position);
            // Each page starts its own image load into the view just inflated.
            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage1080P(uri, iv_image);
            ((ViewPager) container).addView(inflate,0);
            return inflate;
        }

    }
}
