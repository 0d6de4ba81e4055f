/*
 * Plays recorded conference videos through a PlayerManager bound to an ijk video view, with touch
 * gestures for seeking, volume and brightness. onCreate reads a JSON array of recordings from the
 * intent, turns each element into a ConfRecordList, and stores the first one in the static
 * currentConfRecord. It then runs initView, initObject, initListener, initPlayer and initData in
 * that order, and playback starts on the main stream, HD when that URL exists. Clicks, drags, seek
 * bar moves and player callbacks mostly post messages to VodHandler, which updates the UI. While
 * the control panel is shown, a self-rescheduling MESSAGE_SHOW_PROGRESS loop refreshes the seek
 * bar, and AutoPlayRunnable hides the panel after 10 seconds. Each source, quality or recording
 * change sets mCurrentURL, calls playUrl and then seeks to newPosition through
 * MESSAGE_SEEK_NEW_POSITION.
 */
package com.talletia.truemeet.app.videoLive;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.test.ijkplayer.PlayerManager;
import com.test.ijkplayer.widget.media.IjkVideoView;
import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.util.IsAppBackgroundUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.ActivityManagerUtils;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.videoLive.adapter.VodListAdapter;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfRecordList;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.talletia.truemeet.android.support.app.AppStatusConstant;

/**
 * vod播放
 *
 */
public class VodActivity extends BaseActivity implements PlayerManager.PlayerStateListener
{
    public static final String TAG = "VodActivity";

    /**
     * Key, inside the BUNDLE_VOD_INFO bundle, of a JSON array string whose elements are objects
     * holding the seven recording keys that JSON2Obj reads.
     */
    public static final String BUNDLE_JSON = "vod_json";

    /**
     * Intent extra name under which onCreate looks for the bundle that holds BUNDLE_JSON.
     */
    public static final String BUNDLE_VOD_INFO = "vod_info";

    /**
     * Message codes handled by VodHandler, each with a distinct what value. The two change-source
     * codes are public, so code holding mVodHandler can post them with a recording's JSON under
     * BUNDLE_JSON in the message data.
     */
    public static final int MESSAGE_CHANGE_MAINSOURCE = 108;

    public static final int MESSAGE_CHANGE_SECONDSOURCE = 109;

    private static final int MESSAGE_HIDE_CENTER_BOX = 106;

    private static final int MESSAGE_RESTART_PLAY = 107;

    private static final int MESSAGE_SEEK_NEW_POSITION = 105;

    private static final int MESSAGE_SHOW_PROGRESS = 104;

    public static final int MESSAGE_SHOW_CENTER_BOX = 110;

    /**
     * Player status codes posted from the listener callbacks; PLAYER_ING and PLAYER_LOADING reach
     * handleMessage but do nothing there.
     */
    private static final int PLAYER_ERROR = 101;

    private static final int PLAYER_COMPLETE = 102;

    private static final int PLAYER_ING = 100;

    private static final int PLAYER_LOADING = 103;

    private TextView mTxtStartTime = null;

    private TextView mTxtEndTime = null;

    private TextView mTxtBack = null;

    private TextView mTxtErrorTip = null;

    private ImageView mImgBack = null;

    private ImageView mImgVodBottomControlBtn = null;

    private ImageView mImgVodCenControlBtn = null;

    private ImageView mVodListImgView = null;

    private Spinner mVideoSourceSpinner = null;

    private SeekBar mSeekBarVod = null;

    private ProgressBar mProgressBarVod = null;

    private RelativeLayout mBottomLayout = null;

    private RelativeLayout mTopLayout;

    private RelativeLayout mAllLayout = null;

    private RelativeLayout mProgressBackgroundLayout = null;

    private RelativeLayout mVodListRelativeLayout = null;

    private Bundle mBundle = null;

    private ArrayList<ConfRecordList> mConfRecordList = null;

    /**
     * Duration captured in onPlay, in the same units as getCurrentPosition; endGesture compares
     * the pending seek target against it.
     */
    private long mDuration = 0;

    /**
     * Position saved in onPause and before each source or quality switch; PLAYER_COMPLETE and a
     * change of recording reset it to 0.
     */
    private int mCurrentPosition = 0;

    /**
     * Pending seek target, consumed and cleared to 0 by MESSAGE_SEEK_NEW_POSITION. It is set from
     * the current position before a switch, or from onProgressSlide during a horizontal drag.
     */
    private long newPosition = 0;

    /**
     * True while the current drag is horizontal, meaning a seek gesture; the first scroll event
     * after a down decides it, and endGesture clears it.
     */
    private boolean isLandscape = false;

    private String mCurrentURL = "";

    /**
     * Set in onCreate and cleared by the first onResume, so that resume goes on even when the app
     * was not flagged as coming back from the background.
     */
    private boolean isCreate = false;

    private VideoSourceSpinnerAdapter mAdapter = null;

    private VodHandler mVodHandler = null;

    /**
     * Set when playback reaches the end. While it is true, both play buttons replay mCurrentURL
     * from the start, and the progress loop stops rescheduling itself.
     */
    private boolean isCurrentUrlPlayComplete = false;

    /**
     * True between onStartTrackingTouch and onStopTrackingTouch. During that time syncProgress
     * returns 0 without touching the UI.
     */
    private boolean isDragging = false;

    /**
     * Whether the top and bottom panels count as shown; operatorPanl flips it, and the progress
     * loop keeps running only while it is true.
     */
    private boolean isShowControlPanl = false;

    private Animation rightAnimationIn;

    private Animation rightAnimationOut;

    private ListView mVodList;

    private TextView mTxtGestureTimeTip;

    private VodListAdapter vodListAdapter;

    private List<ConfRecordList> confRecordLists;

    /**
     * Chooses between the main and the second stream of currentConfRecord for getmStrVodUrl,
     * getmStrHDUrl and isHD.
     */
    private boolean isMain;

    private TextView mChangePlaySource;

    /**
     * Play limit in milliseconds, stored by setChargeTie from seconds; syncProgress enforces it
     * only when isCharge is true.
     */
    private int maxPlaytime = 0;

    private boolean isCharge = false;

    /**
     * When true, taps and drags no longer toggle the panel or change seek, volume or brightness,
     * and neither onPlay nor the auto-hide timer toggles the panel.
     */
    private boolean isForbidTouch = false;

    /**
     * 0 if the player was playing at the last onPause, 1 otherwise; onResume pauses again when it
     * is not 0.
     */
    private int bgState = 0;

    private int autoConnectTime = 5000;

    public static final int MESSAGE_SHOW_VOLUME_BOX = 111;

    public static final int MESSAGE_HIDE_VOLUME_BOX = 112;

    public static final int MESSAGE_SHOW_BRIGHT_BOX = 113;

    public static final int MESSAGE_HIDE_BRIGHT_BOX = 114;

    private RelativeLayout mVolumeLayout;

    private RelativeLayout mBrightLayout;

    private ImageView mVolumeImg;

    private ImageView mBrightImg;

    private TextView mVolumeTxt;

    private TextView mBrightTxt;

    /**
     * Last value returned by onVolumeSlide. MESSAGE_SHOW_VOLUME_BOX shows it with a percent sign,
     * and for 0 or less it shows the silent icon with no text.
     */
    private long newVolume;

    private boolean isVolume;

    private boolean isHideCenterPlayer;

    /**
     * Last value returned by onBrightnessSlide. MESSAGE_SHOW_BRIGHT_BOX shows it as a percentage
     * when it is above 0.
     */
    private long newBright;

    private boolean isBright;

    private AutoPlayRunnable mAutoPlayRunnable = new AutoPlayRunnable();

    private TextView mHD;

    /**
     * Whether the stream now playing is the HD variant; the mHD label shows the other quality as
     * the choice on offer.
     */
    private boolean isHD;

    private IjkVideoView mVideoView;

    private PlayerManager mPlayerIJK;

    /**
     * JSON keys for one recording, shared by JSON2Obj and Obj2JSON so that both sides use the same
     * names.
     */
    public static final String MainVideoURL_HD = "MainVideoURL_HD";

    public static final String MainVideoURL_SD = "MainVideoURL_SD";

    public static final String SencondVideoURL_HD = "SencondVideoURL_HD";

    public static final String SencondVideoURL_SD = "SencondVideoURL_SD";

    public static final String beginTime = "beginTime";

    public static final String endTime = "endTime";

    public static final String creator = "creator";

    /**
     * Static, so it outlives this activity and can be read through getCurrentConfRecord; every URL
     * lookup in this class reads it.
     */
    private static ConfRecordList currentConfRecord;

    /**
     * Strings of two characters or fewer, such as "{}", are rejected at once. getString throws
     * when any of the seven keys is missing, and the catch turns that into a null return, so
     * callers get either a fully filled record or null.
     */
    public static ConfRecordList JSON2Obj(String str)
    {
        if (!StringUtil.isEmpty(str) && str.length() > 2)
        {
            ConfRecordList record = new ConfRecordList();
            try
            {
                JSONObject jsonObj = new JSONObject(str);
                record.setStrBeginTime(jsonObj.getString(beginTime));
                record.setStrEndTime(jsonObj.getString(endTime));
                record.setStrCreator(jsonObj.getString(creator));
                record.setStrRecordMainVideoURL_HD(jsonObj.getString(MainVideoURL_HD));
                record.setStrRecordMainVideoURL_SD(jsonObj.getString(MainVideoURL_SD));
                record.setStrRecordSencondVideoURL_HD(jsonObj.getString(SencondVideoURL_HD));
                record.setStrRecordSencondVideoURL_SD(jsonObj.getString(SencondVideoURL_SD));
                return record;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    /**
     * Inverse of JSON2Obj, writing the same seven keys; returns null for a null record or when put
     * throws.
     */
    public static JSONObject Obj2JSON(ConfRecordList confRecordList)
    {
        if (confRecordList != null)
        {
            JSONObject obj = new JSONObject();

            try
            {
                obj.put(MainVideoURL_HD, confRecordList.getStrRecordMainVideoURL_HD());
                obj.put(MainVideoURL_SD, confRecordList.getStrRecordMainVideoURL_SD());
                obj.put(SencondVideoURL_HD, confRecordList.getStrRecordSencondVideoURL_HD());
                obj.put(SencondVideoURL_SD, confRecordList.getStrRecordSencondVideoURL_SD());
                obj.put(beginTime, confRecordList.getStrBeginTime());
                obj.put(endTime, confRecordList.getStrEndTime());
                obj.put(creator, confRecordList.getStrCreator());
                return obj;
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {

        // Set before anything else, so the onResume that follows creation passes its guard even if
        // the background flag is false.
        isCreate = true;
        super.onCreate(savedInstanceState);
        LoggerNative.info(TAG + ",[onCreate]");
        // Registered here and removed again by finishActivity in onDestroy.
        ActivityManagerUtils.getInstance().addActivity(this);
        // Android requires window features to be requested before setContentView adds the content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        setContentView(R.layout.activity_vod_player);
        // -1: the app process was force-killed and restored
        if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED)
        {
            LoggerNative.info(TAG + "STATUS_FORCE_KILLED");
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
            ServerInfoNative.getSipServerAddress();
        }
        else
        {
            mBundle = getIntent().getBundleExtra(BUNDLE_VOD_INFO);
            if (mBundle != null)
            {
                String str = mBundle.getString(BUNDLE_JSON);
                if (!StringUtil.isEmpty(str) && str.length() > 2)
                {
                    JSONArray jsonObjs;
                    try
                    {
                        jsonObjs = new JSONArray(str);
                        confRecordLists = new ArrayList<>();
                        ConfRecordList record;
                        JSONObject tmp;
                        // Each element is serialized again and parsed by JSON2Obj. Elements
                        // missing a key give null and are skipped, so the valid entries keep their
                        // order.
                        for (int i = 0; i < jsonObjs.length(); i++)
                        {
                            tmp = (JSONObject)jsonObjs.get(i);
                            record = JSON2Obj(tmp.toString());
                            if (record != null)
                            {
                                confRecordLists.add(record);
                            }
                        }
                        if (confRecordLists != null && confRecordLists.size() > 0)
                        {
                            // The first valid recording starts as the playing one and becomes the
                            // current record for the rest of setup.
                            confRecordLists.get(0).setPlaying(true);
                            currentConfRecord = confRecordLists.get(0);
                        }
                    }

                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                }
            }
            else
            {
                LoggerNative.error(TAG + "  mBundle is null!!!");
            }
            // Order matters here. initView finds every view the later steps use, initObject
            // creates mVodHandler, which initData hands to the list adapter, and initPlayer starts
            // playback of currentConfRecord.
            initView();
            initObject();
            initListener();
            initPlayer();
            initData();
        }

    }

    private void initData()
    {
        mVideoSourceSpinner.setSelection(0, true);
        // The list adapter gets mVodHandler, the handler that processes MESSAGE_CHANGE_MAINSOURCE
        // and MESSAGE_CHANGE_SECONDSOURCE.
        vodListAdapter = new VodListAdapter(this, confRecordLists, mVodHandler);
        mVodList.setAdapter(vodListAdapter);
    }

    /**
     * Plays the URL that matches the current isMain and isHD flags, which the caller has already
     * flipped, then queues a seek to newPosition so the new quality resumes at the same point. If
     * that URL is empty it returns false without touching the player, and the caller then undoes
     * its flag change.
     */
    private boolean changePlayHDSource()
    {
        String currentVideoURL = getmStrHDUrl();
        if (!StringUtil.isEmpty(currentVideoURL))
        {
            mCurrentURL = currentVideoURL;
            mPlayerIJK.playUrl(currentVideoURL);
            mVodHandler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
            return true;
        }
        else
        {
            return false;
        }

    }

    /**
     * Restarts the player on mCurrentURL and queues MESSAGE_SEEK_NEW_POSITION, which runs after
     * playUrl has returned. Does nothing when mCurrentURL is empty.
     */
    private void changePlaySource()
    {

        String currentVideoURL = mCurrentURL;
        if (!StringUtil.isEmpty(currentVideoURL))
        {
            mPlayerIJK.playUrl(currentVideoURL);
            mVodHandler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
        }

    }

    private void initListener()
    {
        // Example: while HD plays (isHD true), a click saves the position, sets isHD false, and
        // changePlayHDSource plays the SD URL; the label then reads vod_HD, the next choice. If
        // the SD URL is empty the flag is restored and playback goes on. The other branch mirrors
        // this.
        mHD.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isHD)
                {
                    // Captured before the switch so that MESSAGE_SEEK_NEW_POSITION resumes at this
                    // point.
                    mCurrentPosition = (int)mPlayerIJK.getCurrentPosition();
                    newPosition = mCurrentPosition;
                    isHD = false;
                    if (changePlayHDSource())
                    {
                        mHD.setText(R.string.vod_HD);
                    }
                    else
                    {
                        isHD = true;
                    }

                }
                else
                {
                    mCurrentPosition = (int)mPlayerIJK.getCurrentPosition();
                    newPosition = mCurrentPosition;
                    isHD = true;
                    if (changePlayHDSource())
                    {
                        mHD.setText(R.string.vod_SD);
                    }
                    else
                    {
                        isHD = false;
                    }

                }
            }

        });

        mImgVodBottomControlBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                LoggerNative.info(TAG + " ,[mImgVodStatusBtn] isPlaying = " + mPlayerIJK.isPlaying());
                LoggerNative.info(TAG + " ,[mImgVodStatusBtn] isPause = " + mPlayerIJK.isPause());

                LoggerNative.info(TAG + " ,[mImgVodStatusBtn] isCurrentUrlPlayComplete = "
                    + isCurrentUrlPlayComplete);
                // During playback the button toggles pause and play. After completion it replays
                // mCurrentURL, and the flag is cleared only when there is a URL to play.
                if (!isCurrentUrlPlayComplete)
                {
                    updatePausePlay();
                    if (mPlayerIJK.isPlaying())
                    {
                        mPlayerIJK.pausePlay();
                    }
                    else
                    {
                        mPlayerIJK.startPlay();
                    }
                }
                else
                {
                    // 如果成功才改状态
                    String currentVideoURL = mCurrentURL;
                    if (!StringUtil.isEmpty(currentVideoURL))
                    {
                        isCurrentUrlPlayComplete = false;
                        mPlayerIJK.playUrl(currentVideoURL);
                    }
                }

            }
        });

        // Same behaviour as the bottom button, for the play icon shown in the centre while paused.
        mImgVodCenControlBtn.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                LoggerNative.info(TAG + " ,[mImgVodStatusBtn] isPlaying = " + mPlayerIJK.isPlaying());
                LoggerNative.info(TAG + " ,[mImgVodStatusBtn] isPause = " + mPlayerIJK.isPause());
                LoggerNative.info(TAG + " ,[mImgVodStatusBtn] isCurrentUrlPlayComplete = "
                    + isCurrentUrlPlayComplete);
                if (!isCurrentUrlPlayComplete)
                {
                    updatePausePlay();
                    if (mPlayerIJK.isPlaying())
                    {
                        mPlayerIJK.pausePlay();
                    }
                    else
                    {
                        mPlayerIJK.startPlay();

                    }
                }
                else
                {
                    // 如果成功才改状态
                    String currentVideoURL = mCurrentURL;
                    if (!StringUtil.isEmpty(currentVideoURL))
                    {
                        isCurrentUrlPlayComplete = false;
                        mPlayerIJK.playUrl(currentVideoURL);
                    }
                }
            }
        });

        mTxtBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mImgBack.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        mVideoSourceSpinner.setDropDownVerticalOffset(20);
        mVideoSourceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                LoggerNative.info(TAG + " ,[onItemSelected] position = " + position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
                LoggerNative.info(TAG + "," + "onNothingSelected");
            }
        });

        // One detector serves the whole-screen layout; its listener turns taps into the panel
        // toggle and drags into seek, volume or brightness.
        final GestureDetector gestureDetector =
            new GestureDetector(MainService.mContext, new PlayerGestureListener());
        mAllLayout.setClickable(true);
        mAllLayout.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View view, MotionEvent event)
            {
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {

                    // Any new touch cancels the pending auto-hide; endGesture arms it again when
                    // the touch ends.
                    case MotionEvent.ACTION_DOWN:
                        if (mAutoPlayRunnable != null)
                        {
                            mAutoPlayRunnable.stop();
                        }
                        break;
                    default:
                        break;
                }
                // When the detector consumes the event, such as the ACTION_UP of a tap handled by
                // onSingleTapUp, endGesture is skipped for that event.
                if (gestureDetector.onTouchEvent(event))
                {
                    return true;
                }
                // 处理手势结束
                switch (event.getAction() & MotionEvent.ACTION_MASK)
                {
                    // An ACTION_UP the detector did not consume, as after a drag, ends the
                    // gesture: the overlays hide and a pending seek is applied.
                    case MotionEvent.ACTION_UP:
                        endGesture();
                        break;
                }

                return false;
            }
        });
        mSeekBarVod.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {
                isDragging = true;
                if (mTxtGestureTimeTip != null)
                {
                    mTxtGestureTimeTip.setVisibility(View.VISIBLE);
                }

                if (mProgressBackgroundLayout != null)
                {
                    mProgressBackgroundLayout.setVisibility(View.VISIBLE);
                }
                // Stops the progress loop so that periodic updates do not move the thumb under the
                // user's finger.
                mVodHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                if (!fromUser)
                {
                    // We're not interested in programmatically generated changes to
                    // the progress bar's position.
                    return;
                }
                // Progress is on a 0 to 1000 scale, from setMax(1000). With duration 120000 and
                // progress 250, the label shows the time for 30000. The local newPosition only
                // feeds the labels; the field with that name is left alone, and the seek happens
                // on release.
                long duration = mPlayerIJK.getDuration();
                long newPosition = (duration * progress * 1L / 1000);
                String time = mPlayerIJK.generateTime(newPosition);
                if (mTxtStartTime != null)
                {
                    mTxtStartTime.setText(time);

                }
                if (mTxtGestureTimeTip != null)
                {
                    mTxtGestureTimeTip.setText(time);
                }

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {
                if (mTxtGestureTimeTip != null)
                {
                    mTxtGestureTimeTip.setVisibility(View.GONE);
                }
                if (mProgressBackgroundLayout != null)
                {
                    mProgressBackgroundLayout.setVisibility(View.GONE);
                }

                long duration = mPlayerIJK.getDuration();
                mVodHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
                // Same 0 to 1000 mapping as above, computed in double and truncated to int for
                // seekTo.
                double newposition = duration * seekBar.getProgress() * 1.0 / 1000;
                mPlayerIJK.seekTo((int)newposition);

                isDragging = false;
                // A position inside [0, duration) means there is still something to play;
                // otherwise the play buttons switch to replay mode.
                if (mPlayerIJK.getCurrentPosition() >= 0 && mPlayerIJK.getCurrentPosition() < duration)
                {
                    isCurrentUrlPlayComplete = false;
                }
                else
                {
                    isCurrentUrlPlayComplete = true;
                }
                mVodHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
                // Restarts the progress loop at once, now that isDragging is false.
                mVodHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            }
        });

        mVodListImgView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles the slide-in playlist, and opening it hides the top and bottom panels.
                if (mVodListRelativeLayout.isShown())
                {
                    // 如果显示就隐藏
                    mVodListRelativeLayout.startAnimation(rightAnimationOut);
                    mVodListRelativeLayout.setVisibility(View.INVISIBLE);

                }
                else
                {
                    // 如果隐藏就显示
                    mVodListRelativeLayout.setVisibility(View.VISIBLE);
                    mVodListRelativeLayout.startAnimation(rightAnimationIn);
                    mBottomLayout.setVisibility(View.GONE);
                    mTopLayout.setVisibility(View.GONE);
                }
            }
        });

        mVodList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                // Item clicks and scrolling in the playlist cancel the auto-hide timer here, so
                // the panel does not close while the list is in use.
                mAutoPlayRunnable.stop();
            }
        });

        mVodList.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                mAutoPlayRunnable.stop();

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {
                mAutoPlayRunnable.stop();
            }
        });

        mChangePlaySource.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The direction comes from the button's current text: vod_changeToSecond means the
                // main stream is playing. Either way the position goes into newPosition, the other
                // stream's URL (HD first, SD as fallback) becomes mCurrentURL, and the label
                // flips.
                if (mChangePlaySource.getText().equals(getResources().getString(R.string.vod_changeToSecond)))
                {
                    // 主视频切换第二个
                    mCurrentPosition = (int)mPlayerIJK.getCurrentPosition();
                    newPosition = mCurrentPosition;
                    isMain = false;
                    mCurrentURL = getmStrVodUrl(isMain);
                    changePlaySource();
                    mChangePlaySource.setText(R.string.vod_changeToMain);
                }
                else
                {
                    // 切换主视频
                    mCurrentPosition = (int)mPlayerIJK.getCurrentPosition();
                    newPosition = mCurrentPosition;
                    isMain = true;
                    mCurrentURL = getmStrVodUrl(isMain);
                    changePlaySource();
                    mChangePlaySource.setText(R.string.vod_changeToSecond);

                }
            }
        });
    }

    private void initObject()
    {
        String[] videoSourceList = getResources().getStringArray(R.array.vod_channel_select_scheme);
        mVodHandler = new VodHandler(this);
        mAdapter = new VideoSourceSpinnerAdapter(this, videoSourceList);
        mVideoSourceSpinner.setAdapter(mAdapter);
        // Runs after the views exist, so the switch button is hidden when the record has no second
        // stream.
        hideChangePlaySource();

    }

    private void initPlayer()
    {
        // PlayerManager is bound to the vod_video_view id and reports its state through this
        // activity's PlayerStateListener methods.
        mPlayerIJK = new PlayerManager(this, R.id.vod_video_view);
        mPlayerIJK.setPlayerStateListener(this);
        bgState = 0;// 后台状态
        // Without a current recording no URL is played and the loading bar is not shown.
        if (currentConfRecord != null)
        {
            mProgressBarVod.setVisibility(View.VISIBLE);
            isCurrentUrlPlayComplete = false;
            isMain = true;
            // The main stream plays first, HD when it has a URL. isHD then records which variant
            // was chosen, so the label offers the other one.
            mCurrentURL = getmStrVodUrl(isMain);
            isHD = isHD();
            if (isHD)
            {
                mHD.setText(R.string.vod_SD);
            }
            else
            {

                mHD.setText(R.string.vod_HD);
            }
            mPlayerIJK.playUrl(mCurrentURL);

        }

    }

    /**
     * Case-insensitive match of mCurrentURL against the HD URL of the stream picked by isMain.
     * Example: if the main HD URL is empty, getmStrVodUrl chose the SD URL, so this returns false.
     */
    private boolean isHD()
    {
        if (currentConfRecord != null)
        {
            if (isMain)
            {
                if (mCurrentURL.equalsIgnoreCase(currentConfRecord.getStrRecordMainVideoURL_HD()))
                {
                    return true;
                }
                return false;
            }
            else
            {
                if (mCurrentURL.equalsIgnoreCase(currentConfRecord.getStrRecordSencondVideoURL_HD()))
                {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Shows the switch button only when the record has a second-stream URL, HD or SD; with no
     * current record the visibility stays as laid out.
     */
    private void hideChangePlaySource()
    {
        if (currentConfRecord != null)
        {
            if (StringUtil.isEmpty(getmStrVodUrl(false)))
            {
                mChangePlaySource.setVisibility(View.GONE);
            }
            else
            {
                mChangePlaySource.setVisibility(View.VISIBLE);
            }

        }

    }

    /**
     * Only view lookups and animation loading; it must run before every other init step, because
     * they all use these fields.
     */
    private void initView()
    {
        mTxtBack = (TextView)findViewById(R.id.vod_back_txt);
        mTxtStartTime = (TextView)findViewById(R.id.vod_start_time_txt);
        mTxtEndTime = (TextView)findViewById(R.id.vod_end_time_txt);
        mTxtErrorTip = (TextView)findViewById(R.id.vod_error_tip);
        mTxtGestureTimeTip = (TextView)findViewById(R.id.vod_gesture_show_time_tip);
        mImgBack = (ImageView)findViewById(R.id.vod_back_img);
        mImgVodBottomControlBtn = (ImageView)findViewById(R.id.vod_bottom_control_img);
        mImgVodCenControlBtn = (ImageView)findViewById(R.id.vod_center_control_img);
        mVideoSourceSpinner = (Spinner)findViewById(R.id.vod_video_source_list);
        mSeekBarVod = (SeekBar)findViewById(R.id.vod_progressbar_seek);
        mProgressBarVod = (ProgressBar)findViewById(R.id.vod_progressbar);
        mBottomLayout = (RelativeLayout)findViewById(R.id.vod_bottom_layout);
        mTopLayout = (RelativeLayout)findViewById(R.id.vod_top_layout);
        mAllLayout = (RelativeLayout)findViewById(R.id.vod_all_layout);
        mProgressBackgroundLayout = (RelativeLayout)findViewById(R.id.vod_progressb_backround_layout);
        mVodListRelativeLayout = (RelativeLayout)findViewById(R.id.vod_play_list_layout);
        mVodListImgView = (ImageView)findViewById(R.id.vod_list_imgView);
        mVodList = (ListView)findViewById(R.id.vod_list);
        rightAnimationIn = AnimationUtils.loadAnimation(this, R.anim.slide_right_in);
        rightAnimationOut = AnimationUtils.loadAnimation(this, R.anim.slide_right_out);
        mChangePlaySource = (TextView)findViewById(R.id.vod_changePlaySource);
        mHD = (TextView)findViewById(R.id.vod_HD);
        mVideoView = (IjkVideoView)findViewById(R.id.vod_video_view);
        mVolumeLayout = (RelativeLayout)findViewById(R.id.gesture_volume_layout);
        mBrightLayout = (RelativeLayout)findViewById(R.id.gesture_bright_layout);
        mVolumeImg = (ImageView)findViewById(R.id.gesture_iv_player_volume);
        mBrightImg = (ImageView)findViewById(R.id.gesture_iv_player_bright);
        mVolumeTxt = (TextView)findViewById(R.id.geture_tv_volume_percentage);
        mBrightTxt = (TextView)findViewById(R.id.geture_tv_bright_percentage);

    }

    /**
     * Built in onCreate, so it runs its messages on the main thread. The weak reference keeps
     * queued messages from holding the activity reachable.
     */
    private static class VodHandler extends Handler
    {
        private final WeakReference<VodActivity> mActivity;

        public VodHandler(VodActivity activity)
        {
            mActivity = new WeakReference<VodActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg)
        {
            VodActivity activity = mActivity.get();
            switch (msg.what)
            {
                // Progress loop: each pass refreshes the seek bar and the times, then reschedules
                // itself only while the user is not dragging and the panel is shown. Example:
                // position 12345 gives a delay of 655, so the next pass lands on 13000, a whole
                // second.
                case MESSAGE_SHOW_PROGRESS:
                    if (!activity.isCurrentUrlPlayComplete)
                    {
                        long pos = activity.syncProgress();
                        if (!activity.isDragging && activity.isShowControlPanl)
                        {
                            msg = obtainMessage(MESSAGE_SHOW_PROGRESS);
                            long delayMillis = 1000 - (pos % 1000);
                            Log.i(TAG, ",[syncProgress] delayMillis =" + delayMillis);
                            sendMessageDelayed(msg, delayMillis);
                            activity.updatePausePlay();
                        }
                    }
                    else
                    {
                        Log.i(TAG, ",[syncProgress] isCurrentUrlPlayComplete =" + activity.isCurrentUrlPlayComplete);
                    }

                    break;
                case MESSAGE_SEEK_NEW_POSITION:
                    // Applies the pending seek target and clears it, so a later switch with no new
                    // target seeks to 0.
                    activity.mPlayerIJK.seekTo((int)activity.newPosition);
                    activity.newPosition = 0;
                    break;
                // Hides the seek overlay shown during a horizontal drag, works out the completion
                // flag as onStopTrackingTouch does, and restarts the progress loop one second
                // later.
                case MESSAGE_HIDE_CENTER_BOX:
                    if (activity.mTxtGestureTimeTip != null)
                    {
                        activity.mTxtGestureTimeTip.setVisibility(View.GONE);
                    }

                    if (activity.mProgressBackgroundLayout != null)
                    {
                        activity.mProgressBackgroundLayout.setVisibility(View.GONE);
                    }

                    long duration = activity.mPlayerIJK.getDuration();
                    removeMessages(MESSAGE_SHOW_PROGRESS);
                    if (activity.mPlayerIJK.getCurrentPosition() >= 0
                        && activity.mPlayerIJK.getCurrentPosition() < duration)
                    {
                        activity.isCurrentUrlPlayComplete = false;
                    }
                    else
                    {
                        activity.isCurrentUrlPlayComplete = true;
                    }
                    sendEmptyMessageDelayed(MESSAGE_SHOW_PROGRESS, 1000);
                    break;
                case MESSAGE_RESTART_PLAY:
                    break;
                // Shows the error tip and resets the seek bar to an empty 0 to 1000 range with the
                // play icon.
                case PLAYER_ERROR:
                    activity.mTxtErrorTip.setVisibility(View.VISIBLE);
                    activity.mProgressBarVod.setVisibility(View.GONE);
                    if (activity.mSeekBarVod != null)
                    {
                        activity.mSeekBarVod.setMax(1000);
                        activity.mSeekBarVod.setProgress(0);
                    }
                    if (activity.mImgVodBottomControlBtn != null)
                    {
                        activity.mImgVodBottomControlBtn.setImageDrawable(
                            activity.getResources().getDrawable(R.mipmap.vod_start_player));
                    }
                    break;
                case PLAYER_COMPLETE:
                    // Resets the labels and seek bar to zero and shows the play icon.
                    // isCurrentUrlPlayComplete stays as onComplete set it, so the next press
                    // replays.
                    if (activity.mTxtStartTime != null)
                    {
                        activity.mTxtStartTime.setText("00:00:00");
                    }

                    if (activity.mTxtGestureTimeTip != null)
                    {
                        activity.mTxtGestureTimeTip.setText("00:00:00");
                    }
                    if (activity.mSeekBarVod != null)
                    {
                        activity.mSeekBarVod.setProgress(0);
                    }

                    if (activity.mImgVodBottomControlBtn != null)
                    {
                        activity.mImgVodCenControlBtn.setVisibility(View.GONE);
                        activity.mImgVodBottomControlBtn.setImageDrawable(
                            activity.getResources().getDrawable(R.mipmap.vod_start_player));
                    }
                    activity.mCurrentPosition = 0;
                    activity.newPosition = 0;
                    break;
                case PLAYER_ING:
                    break;
                case PLAYER_LOADING:
                    break;
                case MESSAGE_CHANGE_MAINSOURCE:
                    // Another recording was chosen. Its JSON, under BUNDLE_JSON in the message
                    // data, must parse with JSON2Obj; it becomes currentConfRecord and replaces
                    // its entry in the list. Positions reset to 0, so it plays from its start on
                    // the main stream, HD first.
                    currentConfRecord = JSON2Obj(msg.getData().getString(BUNDLE_JSON));
                    currentConfRecord.setPlaying(true);
                    // 更新列表
                    activity.updateConfList();

                    activity.newPosition = 0;
                    activity.mCurrentPosition = 0;
                    activity.hideChangePlaySource();
                    activity.mChangePlaySource.setText(R.string.vod_changeToSecond);
                    activity.isMain = true;
                    activity.mCurrentURL = activity.getmStrVodUrl(activity.isMain);
                    activity.isHD = activity.isHD();
                    if (activity.isHD)
                    {
                        activity.mHD.setText(R.string.vod_SD);
                    }
                    else
                    {
                        activity.mHD.setText(R.string.vod_HD);
                    }
                    activity.changePlaySource();
                    break;
                case MESSAGE_CHANGE_SECONDSOURCE:
                    // Same as the main-source case, but it starts the second stream and the switch
                    // label offers the main one.
                    currentConfRecord = JSON2Obj(msg.getData().getString(BUNDLE_JSON));
                    currentConfRecord.setPlaying(true);
                    // 更新列表
                    activity.updateConfList();
                    activity.newPosition = 0;
                    activity.mCurrentPosition = 0;
                    activity.hideChangePlaySource();
                    activity.mChangePlaySource.setText(R.string.vod_changeToMain);
                    activity.isMain = false;
                    activity.mCurrentURL = activity.getmStrVodUrl(activity.isMain);
                    activity.isHD = activity.isHD();
                    if (activity.isHD)
                    {
                        activity.mHD.setText(R.string.vod_SD);
                    }
                    else
                    {
                        activity.mHD.setText(R.string.vod_HD);
                    }
                    activity.changePlaySource();
                    break;
                case MESSAGE_SHOW_CENTER_BOX:
                    // Shows the time overlay while dragging horizontally, and stops the progress
                    // loop so it does not overwrite the drag time.
                    if (activity.mTxtGestureTimeTip != null)
                    {
                        activity.mTxtGestureTimeTip.setVisibility(View.VISIBLE);
                    }

                    if (activity.mProgressBackgroundLayout != null)
                    {
                        activity.mProgressBackgroundLayout.setVisibility(View.VISIBLE);
                    }
                    removeMessages(MESSAGE_SHOW_PROGRESS);
                    break;
                case MESSAGE_SHOW_VOLUME_BOX:
                    if (activity.mVolumeLayout != null)
                    {
                        if (activity.mVolumeLayout.getVisibility() != View.VISIBLE)
                        {
                            activity.mVolumeLayout.setVisibility(View.VISIBLE);
                        }
                    }
                    if (activity.newVolume > 0)
                    {
                        activity.mVolumeTxt.setText(activity.newVolume + "%");
                        activity.mVolumeImg.setImageResource(R.mipmap.icon_voice);
                    }
                    else
                    {
                        activity.mVolumeTxt.setText("");
                        activity.mVolumeImg.setImageResource(R.mipmap.icon_voice_silence);
                    }
                    break;
                case MESSAGE_SHOW_BRIGHT_BOX:
                    if (activity.mBrightLayout != null)
                    {
                        if (activity.mBrightLayout.getVisibility() != View.VISIBLE)
                        {
                            activity.mBrightLayout.setVisibility(View.VISIBLE);
                        }
                    }

                    // The plain number set here is replaced right away by the percent text or by
                    // an empty string.
                    activity.mBrightTxt.setText(String.valueOf(activity.newBright));
                    if (activity.newBright > 0)
                    {
                        activity.mBrightTxt.setText(activity.newBright + "%");
                    }
                    else
                    {
                        activity.mBrightTxt.setText("");
                    }
                    break;
                case MESSAGE_HIDE_VOLUME_BOX:
                    // Hides the volume overlay at the end of a vertical drag on the right half.
                    if (activity.mVolumeLayout != null)
                    {
                        if (activity.mVolumeLayout.getVisibility() != View.GONE)
                        {
                            activity.mVolumeLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
                case MESSAGE_HIDE_BRIGHT_BOX:
                    // Hides the brightness overlay at the end of a vertical drag on the left half.
                    if (activity.mBrightLayout != null)
                    {
                        if (activity.mBrightLayout.getVisibility() != View.GONE)
                        {
                            activity.mBrightLayout.setVisibility(View.GONE);
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Static access to the playing recording for code outside this activity; null until a
     * recording has been parsed.
     */
    public static ConfRecordList getCurrentConfRecord()
    {
        return currentConfRecord;
    }

    /**
     * 播放控制面板的操作
     */
    private void operatorPanl()
    {
        // Showing the panel starts the progress loop and the 10 s auto-hide, and hiding it stops
        // both. The playlist panel is hidden in both cases.
        isShowControlPanl = !isShowControlPanl;
        if (isShowControlPanl)
        {
            mBottomLayout.setVisibility(View.VISIBLE);
            mTopLayout.setVisibility(View.VISIBLE);
            updatePausePlay();
            mVodHandler.sendEmptyMessage(MESSAGE_SHOW_PROGRESS);
            mAutoPlayRunnable.start();
        }
        else
        {
            mVodHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mBottomLayout.setVisibility(View.GONE);
            mTopLayout.setVisibility(View.GONE);
            mAutoPlayRunnable.stop();
        }
        mVodListRelativeLayout.setVisibility(View.INVISIBLE);

    }

    private void refreshTime()
    {
        // Writes the position to both the start label and the gesture tip, and the duration to the
        // end label, each formatted by generateTime.
        long position = mPlayerIJK.getCurrentPosition();
        long duration = mPlayerIJK.getDuration();
        String positionTime = mPlayerIJK.generateTime(position);
        String durationTime = mPlayerIJK.generateTime(duration);
        if (mTxtGestureTimeTip != null)
        {
            mTxtGestureTimeTip.setText(positionTime);
        }

        if (mTxtStartTime != null)
        {
            mTxtStartTime.setText(positionTime);
        }

        if (mTxtEndTime != null)
        {
            mTxtEndTime.setText(durationTime);
        }
    }

    /**
     * syncProgress 同步进度
     *
     * @return long
     */
    public long syncProgress()
    {
        // While dragging, the seek bar belongs to the user, so nothing is updated and 0 is
        // returned.
        if (isDragging)
        {
            return 0;
        }
        long position = mPlayerIJK.getCurrentPosition();
        long duration = mPlayerIJK.getDuration();
        Log.i(TAG, ",[syncProgress] position =" + position);
        Log.i(TAG, ",[syncProgress] duration =" + duration);
        if (mSeekBarVod != null)
        {
            if (duration > 0)
            {
                // use long to avoid overflow
                long pos = 1000L * position / duration;
                Log.i(TAG, ",[syncProgress] pos =" + pos);
                // Example: position 30000 of 120000 gives 250 out of 1000.
                mSeekBarVod.setProgress((int)pos);
            }
            int percent = mPlayerIJK.getBufferPercentage();
            // A buffer percentage of 0 to 100 is scaled to the 0 to 1000 bar, so 40 percent
            // becomes 400.
            mSeekBarVod.setSecondaryProgress(percent * 10);
        }

        // Limit check: with setChargeTie(true, 60) the limit is 60000, and the player pauses once
        // the position passes 61000; the time labels are not refreshed on that pass.
        if (isCharge && maxPlaytime + 1000 < mPlayerIJK.getCurrentPosition())
        {
            mPlayerIJK.pausePlay();
        }
        else
        {
            refreshTime();
        }

        return position;
    }

    private void updatePausePlay()
    {
        // Follows the player state: while playing, the centre icon is hidden and the bottom button
        // shows the stop image; otherwise both show the play image.
        if (mPlayerIJK.isPlaying())
        {
            mImgVodCenControlBtn.setVisibility(View.GONE);
            mImgVodBottomControlBtn
                .setImageDrawable(getResources().getDrawable(R.mipmap.vod_stop));
        }
        else
        {
            mImgVodCenControlBtn.setVisibility(View.VISIBLE);
            mImgVodBottomControlBtn
                .setImageDrawable(getResources().getDrawable(R.mipmap.vod_start_player));
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        LoggerNative.info(TAG + ",[onPause]");
        // Records whether the video was already paused, and the position, before the player itself
        // is paused.
        bgState = mPlayerIJK.isPlaying() ? 0 : 1;
        mCurrentPosition = (int)mPlayerIJK.getCurrentPosition();
        mPlayerIJK.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Goes on only right after creation or when the app is flagged as returning from the
        // background; any other resume closes the screen.
        if ((IsAppBackgroundUtil.isBackground || isCreate))
        {
            LoggerNative.info(TAG + ",[onResume]");
            mPlayerIJK.onResume();
            // Keeps a video that was paused before leaving still paused after the player resumes.
            if (bgState != 0)
            {
                mPlayerIJK.pausePlay();
            }
            isCreate = false;
            // Clears the shared flag, so a later resume without a new trip to the background
            // finishes this screen.
            IsAppBackgroundUtil.isBackground = false;
        }
        else
        {
            finish();
        }

    }

    @Override
    public void onPlay(int what, int extra)
    {
        LoggerNative.info(TAG + "," + "onPlay");
        // Playback has started: hide the loading and error views and record the duration.
        mProgressBarVod.setVisibility(View.GONE);
        mTxtErrorTip.setVisibility(View.GONE);
        mDuration = mPlayerIJK.getDuration();
        LoggerNative.info(TAG + "  [onStartPlay] mDuration = " + mDuration);
        if (mSeekBarVod != null)
        {
            mSeekBarVod.setMax(1000);
        }
        // After 500 ms the flag is forced false and operatorPanl flips it to true. Unless touch is
        // forbidden, the panel ends up shown, which also starts the progress loop and the
        // auto-hide timer.
        mVodHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {

                isShowControlPanl = false;
                if (!isForbidTouch)
                {
                    operatorPanl();
                }

            }
        }, 500);

    }

    /**
     * Hides the control panel 10000 ms after start. mShouldAutoPlay marks an armed timer: start
     * does nothing while armed, so repeated starts do not push the deadline back, and stop disarms
     * it and removes the pending run.
     */
    private class AutoPlayRunnable implements Runnable
    {

        /**
         * 控制面板自动隐藏时间
         */
        private int AUTO_PLAY_INTERVAL = 10000;

        /**
         * 是否需要自动隐藏标记
         */
        private boolean mShouldAutoPlay = false;

        /**
         * 开始自动隐藏面板
         */
        public void start()
        {
            if (!mShouldAutoPlay)
            {
                mShouldAutoPlay = true;
                mVodHandler.removeCallbacks(this);
                mVodHandler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }

        /**
         * 停止自动隐藏面板
         */
        public void stop()
        {
            if (mShouldAutoPlay)
            {
                mVodHandler.removeCallbacks(this);
                mShouldAutoPlay = false;
            }
        }

        @Override
        public void run()
        {
            if (mShouldAutoPlay)
            {
                mVodHandler.removeCallbacks(this);
                // Hiding goes through operatorPanl, whose stop call disarms this runnable.
                if (!isForbidTouch && isShowControlPanl)
                {
                    operatorPanl();
                }
            }
        }
    }

    @Override
    public void onError(int what, int extra)
    {
        LoggerNative.info(TAG + "," + "onError" + " status = " + what);
        // The error UI is applied through a VodHandler message rather than in this callback.
        mVodHandler.sendEmptyMessage(PLAYER_ERROR);
    }

    @Override
    public void onPausePlay(int what, int extra)
    {
        LoggerNative.info(TAG + "," + "onPausePlay");
        // A pause from the player marks the panel as shown without changing its views.
        isShowControlPanl = true;
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (mVodHandler != null)
        {
            // Drops every pending message and task, including the progress loop and the auto-hide
            // timer, so that none runs after the player is released below.
            mVodHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
            mVodHandler.removeCallbacks(mAutoPlayRunnable);
            mVodHandler.removeCallbacksAndMessages(null);
        }
        // Matches the addActivity registration in onCreate.
        ActivityManagerUtils.getInstance().finishActivity(this);
        if (mPlayerIJK != null)
        {
            // The player is released only after the handler queue has been emptied above.
            mPlayerIJK.onDestroy();
        }
        LoggerNative.info(TAG + ",[onDestroy]");
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        LoggerNative.info(TAG + ",[onBackPressed]");
        finish();
    }

    @Override
    public void onLoading(int what, int extra)
    {
        LoggerNative.info(TAG + "," + "onLoading");
        // Shows the loading bar until onLoaded or onPlay hides it.
        mProgressBarVod.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoaded(int what, int extra)
    {
        LoggerNative.info(TAG + "," + "onLoaded");
        mProgressBarVod.setVisibility(View.GONE);

    }

    @Override
    public void onIdle(int what, int extra)
    {
        LoggerNative.info(TAG + "," + "onIdle");
    }

    @Override
    public void onComplete(int what, int extra)
    {
        LoggerNative.info(TAG + "," + "onComplete");
        // Stops the progress loop first, so it cannot move the bar after PLAYER_COMPLETE resets
        // it, then marks completion.
        mVodHandler.removeMessages(MESSAGE_SHOW_PROGRESS);
        isCurrentUrlPlayComplete = true;
        mVodHandler.sendEmptyMessage(PLAYER_COMPLETE);
    }

    public boolean isMain()
    {
        return isMain;
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        LoggerNative.info(TAG + ",[onStop]");
    }

    public void setChargeTie(boolean isCharge, int maxPlaytime)
    {
        this.isCharge = isCharge;
        // maxPlaytime arrives in seconds and is stored in milliseconds, so 90 becomes 90000.
        this.maxPlaytime = maxPlaytime * 1000;
    }

    public void forbidTouch(boolean isForbidTouch)
    {
        this.isForbidTouch = isForbidTouch;
    }

    /**
     * Reads gestures on the full-screen layout; the double-tap, down and scroll callbacks also
     * cancel the auto-hide timer.
     */
    public class PlayerGestureListener extends GestureDetector.SimpleOnGestureListener
    {

        private boolean isDownTouch;

        @Override
        public boolean onSingleTapUp(MotionEvent e)
        {

            if (!isForbidTouch)
            {
                operatorPanl();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e)
        {
            mAutoPlayRunnable.stop();
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e)
        {
            // Marks the next scroll as the first one after this down; that scroll decides the
            // gesture's kind for the rest of the drag.
            isDownTouch = true;
            mAutoPlayRunnable.stop();
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
        {
            if (!isForbidTouch)
            {

                // Distances are measured from the down point e1, not from the previous event, so
                // each slide call gets the whole drag so far.
                float mOldX = e1.getX(), mOldY = e1.getY();
                float x = e2.getX(), y = e2.getY();
                float xDistance = mOldX - x;
                float yDistance = mOldY - y;
                if (isDownTouch)
                {
                    // The drag is horizontal when the first step's x movement is at least its y
                    // movement. Vertical drags starting on the right half change volume, and those
                    // on the left half change brightness. A drag starting exactly at the midpoint
                    // sets neither.
                    isLandscape = (Math.abs(distanceX) >= Math.abs(distanceY));
                    isVolume = (mOldX > getResources().getDisplayMetrics().widthPixels * 0.5f);
                    isBright = (mOldX < getResources().getDisplayMetrics().widthPixels * 0.5f);
                    isDownTouch = false;
                }

                if (isLandscape)
                {
                    mVodHandler.sendEmptyMessage(MESSAGE_SHOW_CENTER_BOX);
                    // Fraction of the view width dragged, positive to the right: dragging 270 px
                    // right on a 1080 px wide view passes 0.25.
                    newPosition = mPlayerIJK.onProgressSlide(-xDistance / mVideoView.getWidth());

                }
                else
                {
                    // yDistance is positive when moving up, so dragging up by a quarter of the
                    // height passes 0.25.
                    float percent = yDistance / mVideoView.getHeight();
                    if (isVolume)
                    {
                        mVodHandler.sendEmptyMessage(MESSAGE_SHOW_VOLUME_BOX);
                        newVolume = mPlayerIJK.onVolumeSlide(percent);
                    }
                    else if (isBright)
                    {
                        mVodHandler.sendEmptyMessage(MESSAGE_SHOW_BRIGHT_BOX);
                        newBright = mPlayerIJK.onBrightnessSlide(percent);
                    }
                }
            }

            mAutoPlayRunnable.stop();
            return super.onScroll(e1, e2, distanceX, distanceY);
        }
    }

    /**
     * Schedules the overlay hide for 500 ms later, replacing any earlier pending one, then ends
     * the active gesture kind. A horizontal drag seeks to newPosition when it is before mDuration,
     * and a vertical drag hides its overlay. The auto-hide timer is armed again afterwards.
     */
    private void endGesture()
    {
        // 先完成指定的进度跳转
        mVodHandler.removeMessages(MESSAGE_HIDE_CENTER_BOX);
        mVodHandler.sendEmptyMessageDelayed(MESSAGE_HIDE_CENTER_BOX, 500);
        if (isLandscape)
        {
            isLandscape = !isLandscape;
            if (mPlayerIJK.getCurrentPosition() >= 0 && newPosition < mDuration)
            {
                mVodHandler.removeMessages(MESSAGE_SEEK_NEW_POSITION);
                mVodHandler.sendEmptyMessage(MESSAGE_SEEK_NEW_POSITION);
            }
        }
        else if (isVolume)
        {
            isVolume = !isVolume;
            mVodHandler.sendEmptyMessage(MESSAGE_HIDE_VOLUME_BOX);
        }
        else if (isBright)
        {
            isBright = !isBright;
            mVodHandler.sendEmptyMessage(MESSAGE_HIDE_BRIGHT_BOX);
        }

        if (mAutoPlayRunnable != null)
        {
            mAutoPlayRunnable.start();
        }

    }

    /**
     * Spinner adapter over a string array, where a null array counts as empty. getView inflates a
     * new row each time and hides the divider on the first row.
     */
    public class VideoSourceSpinnerAdapter extends BaseAdapter
    {
        private Context mContext;

        private String[] mList;

        public VideoSourceSpinnerAdapter(Context context, String[] list)
        {
            mContext = context;
            mList = list;
        }

        @Override
        public int getCount()
        {
            if (mList != null)
            {
                return mList.length;
            }
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            return mList[position];
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_vod_video_source, null);
            if (view != null)
            {
                View line = view.findViewById(R.id.item_vod_line);
                TextView name = (TextView)view.findViewById(R.id.item_vod_video_source_name);
                name.setText(mList[position]);
                if (position == 0)
                {
                    line.setVisibility(View.GONE);
                }
                else
                {
                    line.setVisibility(View.VISIBLE);
                }
            }
            return view;
        }
    }

    public SeekBar getmSeekBarVod()
    {
        return mSeekBarVod;
    }

    public RelativeLayout getmProgressBackgroundLayout()
    {
        return mProgressBackgroundLayout;
    }

    public TextView getmTxtStartTime()
    {
        return mTxtStartTime;
    }

    public TextView getmTxtGestureTimeTip()
    {
        return mTxtGestureTimeTip;
    }

    public String getmCurrentURL()
    {
        return mCurrentURL;
    }

    /**
     * Returns the URL of the variant named by isHD on the stream named by isMain, with no
     * fallback, so it may be empty; changePlayHDSource uses that to reject a switch. Null when no
     * recording is current.
     */
    public String getmStrHDUrl()
    {
        if (currentConfRecord != null)
        {
            if (isMain)
            {
                if (isHD)
                {
                    return currentConfRecord.getStrRecordMainVideoURL_HD();
                }
                return currentConfRecord.getStrRecordMainVideoURL_SD();
            }
            else
            {
                if (isHD)
                {
                    return currentConfRecord.getStrRecordSencondVideoURL_HD();
                }
                return currentConfRecord.getStrRecordSencondVideoURL_SD();

            }
        }
        return null;
    }

    /**
     * HD is preferred, and the SD URL is used when HD is empty. Null only when there is no current
     * recording.
     */
    public String getmStrVodUrl(boolean isMainVodUrl)
    {
        if (currentConfRecord != null)
        {
            String currentUrl;
            if (isMainVodUrl)
            {
                currentUrl = currentConfRecord.getStrRecordMainVideoURL_HD();

                if (StringUtil.isEmpty(currentUrl))
                {
                    currentUrl = currentConfRecord.getStrRecordMainVideoURL_SD();
                }
            }
            else
            {
                currentUrl = currentConfRecord.getStrRecordSencondVideoURL_HD();
                if (StringUtil.isEmpty(currentUrl))
                {
                    currentUrl = currentConfRecord.getStrRecordSencondVideoURL_SD();
                }
            }

            return currentUrl;
        }

        return null;
    }

    /**
     * Finds the first list entry whose main HD URL, or else whose main SD URL, equals the current
     * record's, ignoring case. It replaces that entry with currentConfRecord, which carries the
     * playing mark, and refreshes the adapter. With no match the list stays unchanged.
     */
    public void updateConfList()
    {
        if (currentConfRecord != null && confRecordLists != null)
        {
            for (int i = 0; i < confRecordLists.size(); i++)
            {
                String mainUrl = confRecordLists.get(i).getStrRecordMainVideoURL_HD();
                // Holds the entry's main-stream SD URL, compared against the current record's main
                // SD URL below.
                String sencondUrl = confRecordLists.get(i).getStrRecordMainVideoURL_SD();
                if ((mainUrl != null && mainUrl.equalsIgnoreCase(currentConfRecord.getStrRecordMainVideoURL_HD()))
                    || (sencondUrl != null
                        && sencondUrl.equalsIgnoreCase(currentConfRecord.getStrRecordMainVideoURL_SD())))
                {
                    confRecordLists.set(i, currentConfRecord);
                    if (vodListAdapter != null)
                    {
                        vodListAdapter.notifyDataSetChanged();
                    }
                    break;
                }
            }

        }

    }

}
