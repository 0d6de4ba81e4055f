package com.talletia.truemeet.app.conf;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.DateFormatUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.img.ImageLoader;
import com.talletia.truemeet.app.img.ImageUtils;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.MediaControlAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.util.ArrayList;
import java.util.List;

/**
 * Video call screen that reacts to native call, media and conference events and handles picture
 * sharing over the secondary video stream.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener, View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener,
        EventCenterNotifier.ISecondVideoInfoListener,EventCenterNotifier.IAudioInfoListener,EventCenterNotifier.ISecondaryVideoStatusListener,
        EventCenterNotifier.IQueryConfLockedListener,EventCenterNotifier.IQueryChairStatusListener,EventCenterNotifier.IChangeChairResultListener,
        EventCenterNotifier.IAvChangeResultListener,EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener,
        EventCenterNotifier.IScreenModeResultListener, EventCenterNotifier.onNetStatusResultListener,EventCenterNotifier.ISecondaryVideoApplyResListener,
        SelectImagesActivity.SelectImgListener, EventCenterNotifier.onTmmbrListener {
    private GridviewAdapter addPicAdapter;
    private ArrayList<String> desPaths;
    private String mConfNumber;
    private int mHalfHeight;
    private int mHalfWidth;
    private LinearLayout mLayoutFunction;
    private RelativeLayout mLayoutShare;
    private LinearLayout mLayoutStartShre;
    private ViewGroup.LayoutParams mLocalInLayout;
    private Button mMemberBtn;
    private ImageButton mPreviewBtn;
    private Button mShareBtn;
    private ViewPager mShareViewPager;
    private String mStrConfPwd;
    private GLSurfaceView mSurfaceLocalInView;
    public int mIntServerType = 0;
    private int mPositionLeft = 0;
    private int mPositionRight = 0;
    private int mPositionTop = 0;
    private int mPositionBottom = 0;
    private int mSurfaceLocalInViewWidth = 0;
    private int mSurfaceLocalInViewHeight = 0;
    /**
     * Overwritten in setLocalSufaceViewWH with the device's reqGlEsVersion, which keeps the major
     * version in the high 16 bits, so 131072 (0x20000) reads as 2.0.
     */
    private int mGlEsVersion = 131072;
    private boolean mIsHidePreview = false;
    private boolean mIsCameraOpen = true;
    private boolean mIsMultConf = false;
    private boolean mIsMultConf2 = false;
    private boolean mIsSecondaryVideoOpen = false;
    private boolean mIsSharing = false;
    private final Handler mUiHandlerMain = new MyHandler(this);
    private String mLoginName = "";
    private String mLoginAcconut = "";
    private TextView mTxtShare = null;
    private ImageView mImgShare = null;
    private int mSecVideoStatus = 0;
    /**
     * Both are reset to 0 whenever a new share page is selected.
     */
    int dx = 0;
    int dy = 0;
    private int imageNum;
    private int mApplyBfcpFloorResult;
    private Bitmap mSecondVideoBitmap;

    /**
     * Pages over desPaths, so desPaths must be non-null before the adapter is attached. A new
     * adapter is built on every refresh rather than updating this one.
     */
    class GridviewAdapter extends PagerAdapter
    {
        private LayoutInflater inflater;

        GridviewAdapter()
        {
            inflater = getLayoutInflater();
        }

        /**
         * Removes the view that instantiateItem added. This works because the page object is that
         * view itself, as isViewFromObject expects.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            ((ViewPager) container).removeView((View) object);
        }
        @Override
        public int getCount()
        {
            return desPaths.size();
        }

        //对应的滑动到position 位置
        @Override
        public Object instantiateItem(ViewGroup container, int position)
        {
            // Inflated without attaching, then added to the pager by hand and returned as the page
            // key.
            View imageLayout = inflater.inflate(R.layout.hor_gird_item_image, container, false);
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.hor_iv_header);
            final String path = desPaths.get(position);

            ImageLoader.getInstance(3, ImageLoader.Type.LIFO).loadImage1080P(path, imageView);
            ((ViewPager)container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == object;
        }
    }

    /**
     * Moves the local preview so its top-left corner sits at (i, i1) and keeps its current size.
     * For example, a 320x180 view at (100, 50) is laid out to (100, 50, 420, 230). The parent's
     * next layout pass places it from its layout params again.
     */
    private void reLayoutView(int i, int i1) {
        mSurfaceLocalInView.getWidth();
        mSurfaceLocalInView.getHeight();
        mSurfaceLocalInView.layout(i, i1, mSurfaceLocalInView.getWidth() + i, mSurfaceLocalInView.getHeight() + i1);
        mSurfaceLocalInView.invalidate();
    }

    /**
     * Does nothing unless sharing is on. With photos selected, it shows the pager and starts the
     * secondary stream. With no photos, it ends sharing and restores the preview and video
     * directions.
     */
    private void refreshPhotoShow()
    {
        LoggerNative.info("VideoActivity   mIsSharing = " + mIsSharing);
        LoggerNative.info("VideoActivity   mIsSecondaryVideoOpen = " + mIsSecondaryVideoOpen);

        if (!mIsSharing)
        {
            return;
        }
        // Rebuilt from MainService.selectPhotoList on each call, so the pager always mirrors the
        // current selection.
        desPaths.clear();
        if (MainService.selectPhotoList.size() > 0)
        {
            mLayoutShare.setVisibility(View.VISIBLE);
            for (int i = 0; i < MainService.selectPhotoList.size(); i++)
            {
                desPaths.add(MainService.selectPhotoList.get(i));
            }

            addPicAdapter = new GridviewAdapter();
            mShareViewPager.setAdapter(addPicAdapter);
            mShareViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener()
            {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
                {
                    Log.i("VideoActivity ", "---onPageScrolled---");
                }

                @Override
                public void onPageSelected(int position)
                {
                    // The background task reads imageNum when it runs, not the position it was
                    // queued for. After quick swipes it sends whichever page was selected last.
                    imageNum = position;
                    dx = 0;
                    dy = 0;

                    // If no fixed pool is available, the newly selected page is not sent.
                    if (ThreadPoolFactory.getInstance() != null)
                    {
                        if (ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null)
                        {
                            ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE).execute(new Runnable()
                            {
                                @Override
                                public void run()
                                {
                                    String path ;
                                    path = desPaths.get(imageNum);
                                    // Decoded off the UI thread. The result is also kept in
                                    // mSecondVideoBitmap.
                                    mSecondVideoBitmap = ImageUtils.getTransMatrixBitmap(path);

                                    Log.d("VideoActivity ", "  onPageSelected---mApplyBfcpFloorResult =" +mApplyBfcpFloorResult +"  position = " + imageNum);
                                    LoggerNative.info("VideoActivity   onPageSelected---mApplyBfcpFloorResult =" +mApplyBfcpFloorResult +"  position = " + imageNum);

                                    sendSecVideoImg(mSecondVideoBitmap);
                                    Log.i("VideoActivity ", "---onPageSelected---");
                                }
                            });
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int arg0) {
                    Log.i("VideoActivity ", "---onPageScrollStateChanged---");
                }
            });

            //申请Bfcp
            CameraGrabber.startSecCapture();
            // Capture starts before the stream is requested. If the request fails, capture is
            // stopped again and message 1326 goes to the UI handler.
            boolean res = MediaControlAgentNative.applyDBFlowVideo();
            Log.i("VideoActivity ", "onPageSelected---applyBfcp  res =" + res);
            LoggerNative.info("VideoActivity   onPageSelected---applyBfcp  res =" + res);
            if (!res)
            {
                CameraGrabber.stopSecCapture();
                // video failure notice
                mUiHandlerMain.sendEmptyMessage(1326);
            }
        }
        else
        {
            // The preview button and view are restored only while the camera is on. They follow
            // mIsHidePreview.
            if (mIsCameraOpen)
            {
                if (mIsHidePreview)
                {
                    mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_hide_preview));
                    HideLocalInView();
                }
                else
                {
                    mPreviewBtn.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_show_preview));
                    DisPlayLocalInView();
                }
            }
            mIsSharing = false;
            mIsSecondaryVideoOpen = false;
            mLayoutShare.setVisibility(View.GONE);

            Drawable drawableRight = getResources().getDrawable(R.mipmap.sec_video_sharepic);
            mShareBtn.setCompoundDrawablesWithIntrinsicBounds(null, drawableRight, null, null);
            mShareBtn.setText(R.string.activity_videocall_share);

            // The release call sits inside the log statement. Removing this log line also removes
            // the release.
            LoggerNative.info("VideoActivity    releaseBfcpResult = " + MediaControlAgentNative.releaseDBFlowVideo());

            CameraGrabber.stopSecCapture();
            mSecVideoStatus = 0;
            //切换大小视频中心方向
            setMainVideoChannelDirection(3);
            setSecondaryVideoChannelDirection(0);
            // Sent after both channel directions have been set.
            MediaControlAgentNative.sendVCURequest();
        }
    }

    /**
     * Compares bare numbers. "sip:1001@host" becomes "1001". The "sip:" strip assumes the prefix
     * is at the start.
     */
    private void removeSigleData(String ContactUri, int position)
    {
        String contactUri = ContactUri;
        if (!StringUtil.isEmpty(contactUri))
        {
            if (contactUri.contains("sip:"))
            {
                contactUri = contactUri.substring(4, contactUri.length());
            }

            if (contactUri.contains("@"))
            {
                int index = contactUri.indexOf("@");
                contactUri = contactUri.substring(0, index);
            }
        }

        LoggerNative.info("VideoActivity   number=" + contactUri);

        LoggerNative.info("[ConfMemberActivity] account = " + mLoginAcconut);

        if (!StringUtil.isEmpty(mLoginAcconut))
        {
            // This normalizes the field itself, so mLoginAcconut keeps the stripped form
            // afterwards.
            if (mLoginAcconut.contains("sip:"))
            {
                mLoginAcconut = mLoginAcconut.substring(4, mLoginAcconut.length());
            }

            if (mLoginAcconut.contains("@"))
            {
                int index = mLoginAcconut.indexOf("@");
                mLoginAcconut = mLoginAcconut.substring(0, index);
            }

        }

        LoggerNative.info("VideoActivity  account = " + mLoginAcconut);
        //如果是本人
        if (contactUri.equals(mLoginAcconut))
        {
           return;
        }
        //不是本人
        else
        {
            // Edits the shared selected list in place.
            List<CommonContact> addrBookList = DataCenterManager.newInstance().getSelectedData();

            for (int i = 0; i < addrBookList.size(); i ++)
            {
                if (contactUri.equals(addrBookList.get(i).contactId))
                {
                    addrBookList.remove(i);
                }
            }
        }
    }


    /**
     * For a non-conference call, adds the called party from config to the selected list. It then
     * stores, under type 101, each selected contact whose id is not already in store 1. Both
     * shared lists are cleared before and after.
     */
    private void saveData()
    {
        LoggerNative.info("VideoActivity  saveData getSelectedData().clear  mIsMultConf = " + mIsMultConf);
        LoggerNative.info("VideoActivity  saveData getSelectedData().clear  mIsMultConf = " + mIsMultConf2);
        DataCenterManager.newInstance().getSelectedData().clear();
        DataCenterManager.newInstance().getSelectingData().clear();

        //不是会议才走以下流程
        if (!mIsMultConf && !mIsMultConf2 && (MainService.getServiceInstance().getAccountType() != 1))
        {
            CommonContact callContact = new CommonContact();
            boolean isActiveCall = ConfigXmlManager.getInstance(getApplication()).getValueByName("is_active_call",false);
            LoggerNative.info("VideoActivity   isActiveCall = " + isActiveCall);
            if (isActiveCall) {
                LoggerNative.info("VideoActivity mConfNumber=" + mConfNumber);
                // Number and name both fall back to mConfNumber when config has no value.
                callContact.contactId = ConfigXmlManager.getInstance(getApplication()).getValueByName("call_number", mConfNumber);
                String contactName = ConfigXmlManager.getInstance(getApplication()).getValueByName("call_name",mConfNumber);
                callContact.contactName = contactName;
                callContact.startTime = DateFormatUtil.getSystemCompleteTime();

                String callOrigin = ConfigXmlManager.getInstance(getApplication()).getValueByName("call_origin", "");
                if (!StringUtil.isEmpty(callOrigin)) {
                    // An empty origin gives 0. Non-numeric text makes Integer.valueOf throw
                    // NumberFormatException.
                    callContact.dataOrigin = Integer.valueOf(callOrigin);
                } else {
                    callContact.dataOrigin = 0;
                }
                // Cleared so the next call does not inherit this origin.
                ConfigXmlManager.getInstance(getApplication()).setValueByName("call_origin", "");
                DataCenterManager.newInstance().getSelectedData().add(callContact);
            }
        }

        if (StringUtil.isEmpty(mLoginAcconut))
        {
            LoggerNative.info("account is null");
        }


        List<CommonContact> addrBookList = DataCenterManager.newInstance().getSelectedData();

        List <CommonContact> dataList = new ArrayList<>();
        if (addrBookList != null)
        {
            for (int i = 0; i < addrBookList.size(); i ++)
            {

                LoggerNative.info("fufc  addrBookList.get(i).toString() = "  + addrBookList.get(i).toString());
                CommonContact contact =  new CommonContact();
                contact.current_login_account = mLoginAcconut;
                contact.contactId = addrBookList.get(i).contactId;
                contact.uri = addrBookList.get(i).uri;

                CommonContact dbContact = DataCenterManager.newInstance().getInstance(1).getContactById(contact.contactId);
                // Contacts already in the database with the same id are skipped, never updated.
                if (dbContact == null) {
                    LoggerNative.info("database contact is null! Add ");
                    contact.contactName = addrBookList.get(i).contactName;
                    contact.checked = addrBookList.get(i).checked;
                    contact.bitmap = addrBookList.get(i).bitmap;
                    contact.callType = addrBookList.get(i).callType;
                    contact.dataOrigin = addrBookList.get(i).dataOrigin;
                    contact.company = addrBookList.get(i).company;
                    contact.startTime = addrBookList.get(i).startTime;
                    dataList.add(contact);
                }
                else
                {
                    LoggerNative.info("database contact is not null! cancel!");
                }
            }
        }

        DataCenterManager.newInstance().getInstance(1).addAll(101, dataList);
        DataCenterManager.newInstance().getSelectedData().clear();
        DataCenterManager.newInstance().getSelectingData().clear();
    }

    private void sendSecVideoImg(Bitmap bitmap)
    {
        Log.i("VideoActivity ", "onPageSelected---onClick");
        LoggerNative.info("VideoActivity    onPageSelected---onClick  imageNum = " + imageNum);

        // Images are pushed only when the floor result is 0. Any other value drops the frame with
        // a log line.
        if (mApplyBfcpFloorResult == 0)
        {
            if (bitmap != null)
            {
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                Log.i("VideoActivity ", "sendSecVideoImg---before width =" + width + "  height =" + height);
                LoggerNative.info("VideoActivity  [sendSecVideoImg]---before width =" + width + "  height =" + height);
                byte[] data = ImageUtils.getYUVByBitmap(bitmap);
                Log.i("VideoActivity ", "[sendSecVideoImg]---data =" + data);
                LoggerNative.info("VideoActivity   [sendSecVideoImg]---data =" + data);
                if (data != null)
                {
                    // Passes the bitmap's own width and height with the YUV bytes, so both must
                    // describe the same image.
                    CameraGrabber.shareInstance(MainService.getServiceInstance().getContext()).copyShareImgData(data, width, height);
                }
            }
            else
            {
                Log.i("VideoActivity ", "onPageSelected---bitmap is null");
                LoggerNative.info("VideoActivity   onPageSelected---bitmap is null");

            }
        }
        else
        {
            LoggerNative.info("VideoActivity  [sendSecVideoImg]---It is not apply mApplyBfcpFloorResult =" + mApplyBfcpFloorResult);

        }
    }

    /**
     * Places the local preview at the bottom right, left of the function bar. For example, with
     * half sizes 640x360, a 320x180 preview, a 100 px bar and a 40 px status bar: left =
     * 1280-320-100-20 = 840, top = 720-180-40-10 = 490, right = 1160, bottom = 670.
     */
    private void setLocalSufaceViewWH()
    {
        mGlEsVersion = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getDeviceConfigurationInfo().reqGlEsVersion;
        LoggerNative.info("VideoActivity [initVideoSurfaceView] mGlEsVersion [" + mGlEsVersion + "]");

        LoggerNative.info("VideoActivity   mHalfHeight = " + mHalfHeight);
        LoggerNative.info("VideoActivity   mHalfWidth = " + mHalfWidth);

        //测量功能栏的大小
        int w =  View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h =   View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        mLayoutFunction.measure(w, h);
        mLayoutFunction.getMeasuredHeight();
        int width =mLayoutFunction.getMeasuredWidth();
        int statusBarH = getStatusBarHeight();

        // Reads width and height from the layout params. They must be fixed pixel sizes, because
        // MATCH_PARENT and WRAP_CONTENT are negative and would skew the position math.
        mLocalInLayout = mSurfaceLocalInView.getLayoutParams();
        mSurfaceLocalInViewWidth = mLocalInLayout.width;
        mSurfaceLocalInViewHeight = mLocalInLayout.height;

        //本端窗口放在右下角，功能栏左侧
        mPositionLeft = (mHalfWidth * 2) - mLocalInLayout.width - width - 20;
        mPositionTop= (mHalfHeight *2) - mLocalInLayout.height - statusBarH - 10;
        mPositionRight =   mPositionLeft+mLocalInLayout.width;
        mPositionBottom = mPositionTop+ mLocalInLayout.height;

        LoggerNative.info("VideoActivity 屏幕一半高度="+(mHalfHeight) + "  本端高度="+mLocalInLayout.height+
                "  本端宽度="+mLocalInLayout.width+"  侧边栏宽度="+width +"  状态栏高度="+statusBarH+
                "  mPositionBottom="+mPositionBottom);

    }

    private void setMainVideoChannelDirection(int imgCenter)
    {
        // Channel index 0 is the main video and index 1 is the secondary one.
        int channelId = MediaControlAgentNative.getVideoChannelId(0);
        MediaControlAgentNative.setVideoChannelDirection(channelId, imgCenter);
    }

    private void setSecondaryVideoChannelDirection(int topLeft)
    {
        int channelId = MediaControlAgentNative.getVideoChannelId(1);
        MediaControlAgentNative.setVideoChannelDirection(channelId, topLeft);
    }

    /**
     * "visible" being true disables the share entry. Sharing is enabled only with no conference
     * password, server type not 1 and account type not 1.
     */
    private void setShareConfVisibility()
    {
        mStrConfPwd = ConferenceAgentNative.GetConfPasswd();
        boolean visible =  !StringUtil.isEmpty(mStrConfPwd)
                || mIntServerType == 1
                || (MainService.getServiceInstance().getAccountType() == 1);

        if (!visible)
        {
            mLayoutStartShre.setEnabled(true);
            mLayoutStartShre.setClickable(true);

            mTxtShare.setTextColor(getResources().getColor(R.color.white));
            mImgShare.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.video_acitivity_ico_share_meeting));
        }
        else
        {

            mLayoutStartShre.setEnabled(false);
            mLayoutStartShre.setClickable(false);

            mTxtShare.setTextColor(getResources().getColor(R.color.white));
            mImgShare.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.video_acitivity_ico_share_meeting_dis));
        }
    }

    private void setVisibleMemberVisibility()
    {//游客或者集团类型隐藏
        // Hidden for account type 1 or an empty login name. Otherwise it is also hidden for server
        // type 1 outside a multi-party conference.
        if ((MainService.getServiceInstance().getAccountType() == 1)
                || (StringUtil.isEmpty(mLoginName)))
        {
            LoggerNative.error("VideoActivity  LoginName is null or visitor");
            mMemberBtn.setVisibility(View.GONE);
        }
        else
        {
            if (mIntServerType == 1 && !mIsMultConf)
            {
                mMemberBtn.setVisibility(View.GONE);
            }
            else
            {
                mMemberBtn.setVisibility(View.VISIBLE);
            }
        }
    }
}
