package com.talletia.truemeet.app.conf;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.magicfilter.display.MagicCameraDisplay;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;
import com.talletia.ucsp.vtcoresdk.jni.media.CameraGrabber;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Conference video screen. The remote video fills the view and the local camera preview floats
 * above it. The preview can be dragged and snaps to a corner on release. The class also receives
 * call and media events from EventCenterNotifier.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener,
		View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener, EventCenterNotifier.ISecondVideoInfoListener,
		EventCenterNotifier.IAudioInfoListener, EventCenterNotifier.ISecondaryVideoStatusListener, EventCenterNotifier.IQueryConfLockedListener,
		EventCenterNotifier.IQueryChairStatusListener, EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IAvChangeResultListener, EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener, EventCenterNotifier.IScreenModeResultListener , EventCenterNotifier.onNetStatusResultListener,EventCenterNotifier.ISecondaryVideoApplyResListener ,SelectImagesActivity.SelectImgListener,EventCenterNotifier.onTmmbrListener{

	private ImageButton mSecondVideoBtn;

	/** 本地预览手势转换坐标 */
	private int mTouchLastX, mTouchLastY;
	/**
	 * These flags are static, so every instance of this activity shares them.
	 */
	private static boolean mIsSingleTapUp, mIsDoubleTap, mHasScroll;
	private SurfaceView mSurfaceRemoteView;
	private GLSurfaceView mSurfaceLocalInView;
	public SurfaceHolder mLocalInSurfaceHolder;
	public SurfaceHolder mRemoteSurfaceHolder;
	private RemoteCallBack mRemoteCallBack;
	private LocalCallBack mLocalCallBack;
	private ViewGroup.LayoutParams mLocalInLayout;
	private int mPositionLeft = 0;
	private int mPositionBottom = 0;
	private int mHalfWidth, mHalfHeight;
	private int mSurfaceLocalInViewWidth = 0;
	private int mSurfaceLocalInViewHeight = 0;
	private int ALIGN_PARENT_LOCATION;// 1表示LEFT，TOP，0表示LEFT，BOTTOM，2表示RIGHT，TOP，3表示RIGHT，BOTTOM
	private TextView mTxtConfNumber;
	private LinearLayout mLayoutFunction ;
	private LinearLayout mLayoutMore ;
	private RelativeLayout mLayoutMediaCtrl;
	private RelativeLayout mVideoLayout = null;
	private LayoutInflater mLayoutInflater = null;
	private ArrayList<View> mViewList = null;
	public ImageView mImgLockedStatus;
	private boolean mIsHideLayout = false;
	private boolean mIsHaveSecondaryVideo = false;
	private int mIntCurrentIsLockedStatus = 0;
	private RelativeLayout mRemoteViewLayout = null;

	private boolean mIsDoubleTapSwitchVideoShow = false;
	private static int mFilterType = 0;
	private static MagicCameraDisplay mMagicCameraDisplay;
	private void initVideoSurfaceView() {
		
		mLocalCallBack = new LocalCallBack();
		mRemoteCallBack = new RemoteCallBack();

		mLocalInSurfaceHolder = mSurfaceLocalInView.getHolder();
		mLocalInSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		mLocalInSurfaceHolder.addCallback(mLocalCallBack);
		// This keeps the local GL preview drawn above the remote SurfaceView.
		mSurfaceLocalInView.setZOrderMediaOverlay(true);

		if (mSurfaceRemoteView == null) {
			LoggerNative.info("VideoActivity   mSurfaceRemoteView null");
		} else {
			mRemoteSurfaceHolder = mSurfaceRemoteView.getHolder();
			mRemoteSurfaceHolder.addCallback(mRemoteCallBack);

			mSurfaceRemoteView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					LoggerNative
							.info("VideoActivity   mSurfaceRemoteView onClick");
					Log.i("VideoActivity ", "  mSurfaceRemoteView onClick");

					if (mIsHideLayout) {
						mLayoutMediaCtrl.setVisibility(View.VISIBLE);
						mLayoutFunction.setVisibility(View.VISIBLE);
						mTxtConfNumber.setVisibility(View.VISIBLE);
						// The lock icon comes back only when the locked status is 1. The "more"
						// panel is hidden here but is not shown again.
						if (mIntCurrentIsLockedStatus == 1) {
							mImgLockedStatus.setVisibility(View.VISIBLE);
						}
						if(mIsHaveSecondaryVideo){
							mSecondVideoBtn.setVisibility(View.VISIBLE);
						}
						
						mIsHideLayout = false;
					} else {
						mLayoutMediaCtrl.setVisibility(View.GONE);
						mLayoutFunction.setVisibility(View.GONE);
						mLayoutMore.setVisibility(View.GONE);
						mTxtConfNumber.setVisibility(View.GONE);
						mImgLockedStatus.setVisibility(View.GONE);
						if(mIsHaveSecondaryVideo){
							mSecondVideoBtn.setVisibility(View.GONE);
						}
						mIsHideLayout = true;
					}
				}
			});

			mSurfaceRemoteView.setOnTouchListener(new View.OnTouchListener() {
				public boolean onTouch(View v, MotionEvent event) {
					Log.i("VideoActivity ", "[mSurfaceRemoteView] onTouch");
					LoggerNative.info("VideoActivity  [mSurfaceRemoteView] onTouch");
					if (event.getPointerCount() != 1) {
						Log.i("VideoActivity ",
								"[mSurfaceRemoteView] onTouch 222 ");
					}
					// Returning false leaves the event unconsumed, so the click listener above
					// still gets taps.
					return false;
				}
			});
		}

		// 添加滤镜相机处理
		mMagicCameraDisplay = new MagicCameraDisplay(VideoActivity.this, mSurfaceLocalInView);
		mMagicCameraDisplay.setSaveDataCallBack(new MagicCameraDisplay.SaveDataCallBack() {
			@Override
			public void SavePreviewData(ByteBuffer data) {
				// Only non-null preview frames are passed on to CameraGrabber.
				if (data != null)
					CameraGrabber.sendMagicFilterImage(data);
			}
		});
		mMagicCameraDisplay.setFilterInitCallBack(new MagicCameraDisplay.FilterInitCallBack() {
			@Override
			public void FilterInit() {
				// mFilterType is static and is read when the filter finishes initialising. A value
				// set before that point applies once init completes.
				mMagicCameraDisplay.setFilter(mFilterType);
				Log.i("FilterDebug VideoActivity", "mMagicCameraDisplay.setFilter");
			}
		});

		final GestureDetector gestureDetector = new GestureDetector(VideoActivity.this,
				new SurfaceGestureListener());

		mSurfaceLocalInView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				Log.i("VideoActivity ", "---mSurfaceLocalInView onTouch---");
				LoggerNative
						.info("VideoActivity ,---mSurfaceLocalInView onTouch---");
				int action = event.getAction();
				Log.i("VideoActivity ",
						"---mSurfaceLocalInView onTouch---action = " + action);
				// Single-pointer events go through the gesture detector before the ACTION_UP snap.
				// Multi-pointer events only reach camera zoom.
				if (event.getPointerCount() == 1) {
					gestureDetector.onTouchEvent(event);
					switch (action) {
					case MotionEvent.ACTION_UP:

						// The same event is passed as both e1 and e2 with zero distance, so only
						// its ACTION_UP branch runs, which snaps the preview to a corner.
						onScrollMotionEvent(event, event, 0f, 0f);

						break;

					default:
						break;
					}

				}else {
					// 双指缩放
					if (mIsDoubleTapSwitchVideoShow) {
						CameraGrabber
								.shareInstance(VideoActivity.this)
								.zoomCameraFocus(event);
					}

				}

				// Returning true consumes every touch on the preview, including multi-touch when
				// zoom is off.
				return true;
			}
		});
	}

	private void initWidget() {

		mVideoLayout = (RelativeLayout) findViewById(R.id.remote_local_video_layout);
		mLayoutInflater = getLayoutInflater();
		mRemoteViewLayout = (RelativeLayout) mLayoutInflater.inflate(
				R.layout.activity_video_remote_view, mVideoLayout);
		mViewList = new ArrayList<View>();

		mSurfaceRemoteView = (SurfaceView) mRemoteViewLayout
				.findViewById(R.id.video_remoteSurfaceView);
		mSurfaceLocalInView = (GLSurfaceView) mRemoteViewLayout
				.findViewById(R.id.video_localSurfaceView);

		
		int Width = MainService.getServiceInstance().getScreenWidthDip();
		int Height = MainService.getServiceInstance().getScreenHeightDip();
		zoomOpera(mSurfaceRemoteView, Height, Width, 4);
		// The preview takes 30% of the screen height, with the other side at 9/16 of that. For a
		// height of 1080 the values are 324 and 182.
		zoomOpera(mSurfaceLocalInView, (int) (Height * 0.3F), (int) (Height * 0.3F * 9.0F) / 16,
				0);

		// 设置点击监听器
		mSurfaceLocalInView.setOnClickListener(this);
		// setOnClickListener keeps only the last listener. Whichever runs later, this line or the
		// one in initVideoSurfaceView, decides what a remote click does.
		mSurfaceRemoteView.setOnClickListener(this);

		Log.i("VideoActivity ", "[initWidget]end！！！");
	}

	/**
	 * Rebuilds the shared selected-contact list so it matches the terminals in mapList. Selected
	 * contacts whose number is not in the conference are dropped. Conference numbers that were not
	 * selected are added as checked contacts. A null mapList leaves the selection untouched.
	 */
	private void intersectionData(ArrayList<ParticipantStatusBase> mapList) {
		if(mapList==null){
			LoggerNative
			.info("VideoActivity    [intersectionData] is null");
			return;
		}
		LoggerNative
				.info("VideoActivity    [intersectionData] is mapList size = "
						+ mapList.size());
		LoggerNative
				.info("VideoActivity    [intersectionData] is getSelectedData size = "
						+ DataCenterManager.newInstance().getSelectedData()
								.size());

		List<CommonContact> getSelectedList = DataCenterManager.newInstance()
				.getSelectedData();

		List<String> neGetSelectedNumberList = new ArrayList<String>();

		for (int i = 0; i < getSelectedList.size(); i++) {

			String numberOld = getSelectedList.get(i).contactId;
			String numberNew = numberOld;
			if (!StringUtil.isEmpty(numberOld)) {
				// The first four characters are dropped whenever "sip:" occurs anywhere in the
				// string. Then everything from "@" on is cut, so "sip:1001@host" becomes "1001".
				// Null or empty ids are kept unchanged.
				if (numberOld.contains("sip:")) {
					numberOld = numberOld.substring(4, numberOld.length());
				}
				
				if (numberOld.contains("@")) {
					numberOld = numberOld.substring(0,
							numberOld.indexOf("@"));
				}
				numberNew = numberOld;
			}

			// Entries are added even when the number is null or empty, so indexes stay aligned
			// with getSelectedList.
			neGetSelectedNumberList.add(numberNew);

		}

		List<String> interNumber = new ArrayList<String>();
		for (int i = 0; i < mapList.size(); i++) {
			String numberOld = mapList.get(i).getTerminalNumber();
			String numberNew = numberOld;
			if (!StringUtil.isEmpty(numberOld)) {
				if (numberOld.contains("sip:")) {
					numberOld = numberOld.substring(4, numberOld.length());

				}

				if (numberOld.contains("@")) {
					numberOld = numberOld.substring(0,
							numberOld.indexOf("@"));

				}
				numberNew = numberOld;
			}

			interNumber.add(numberNew);

		}

		ArrayList<String> intersectionNumber = new ArrayList<String>();
		ArrayList<String> differenceSetNumber = new ArrayList<String>();

		List<String> Set1 = new ArrayList<String>();
		List<String> Set2 = new ArrayList<String>();
		Set1.clear();
		Set2.clear();
		Set1.addAll(interNumber);
		Set2.addAll(neGetSelectedNumberList);
		intersectionNumber.addAll(SystemUtil.intersectionData(Set1, Set2));
		Iterator<String> iterator = intersectionNumber.iterator();
		while (iterator.hasNext()) {
			LoggerNative.info("VideoActivity  intersection number = "
					+ iterator.next());
		}

		// Both lists are refilled from the normalised numbers so the difference call gets the same
		// full inputs as the intersection call.
		Set1.clear();
		Set2.clear();
		Set1.addAll(interNumber);
		Set2.addAll(neGetSelectedNumberList);
		differenceSetNumber.addAll(SystemUtil.differenceSetData(Set1, Set2));
		Iterator<String> iterator1 = differenceSetNumber.iterator();
		while (iterator1.hasNext()) {
			LoggerNative.info("VideoActivity  differenceSet number = "
					+ iterator1.next());
		}

		// 移除不在会议中的已选联系人
		for (int i = 0; i < getSelectedList.size(); i++) {
			String numberOld = getSelectedList.get(i).contactId;
			String numberTar = numberOld;
			if (!StringUtil.isEmpty(numberOld)) {
				if (numberOld.contains("sip:")) {
					numberOld = numberOld.substring(4, numberOld.length());
				}
				if (numberOld.contains("@")) {
					numberOld = numberOld.substring(0,
							numberOld.indexOf("@"));
				}
				
				numberTar = numberOld;
			}
			
			boolean boo = false;
			for (int j = 0; j < intersectionNumber.size(); j++) {
				if (numberTar.equals(intersectionNumber.get(j))) {
					boo = true;
					break;
				}
			}
			if (!boo) {
				// Stepping i back after remove keeps the element that shifted into slot i from
				// being skipped. This edits the list returned by getSelectedData directly.
				getSelectedList.remove(i);
				i--;
			}

		}

		Iterator<CommonContact> iterator2 = getSelectedList.iterator();
		while (iterator2.hasNext()) {
			LoggerNative.info("VideoActivity  intersection contact = "
					+ iterator2.next().toString());
		}

		// Each number in the difference is looked up in mapList to get a display name. Only the
		// first match is used.
		for (int i = 0; i < differenceSetNumber.size(); i++) {

			String number2 = differenceSetNumber.get(i);

			String termianlName = "";
			boolean boo = false;

			for (int j = 0; j < mapList.size(); j++) {
				String termianlNumber1 = mapList.get(j).getTerminalNumber();

				String numberNew = termianlNumber1;
				if (!StringUtil.isEmpty(termianlNumber1)) {
					if (termianlNumber1.contains("sip:")) {
						termianlNumber1 = termianlNumber1.substring(4,
								termianlNumber1.length());
					}
					if (termianlNumber1.contains("@")) {
						termianlNumber1 = termianlNumber1
								.substring(0, termianlNumber1
										.indexOf("@"));

					}
					numberNew = termianlNumber1;

				}

				if (numberNew.equals(number2)) {
					termianlName = mapList.get(j).getTerminalName();
					boo = true;
					break;
				}

			}
			if (boo) {

				// When the terminal has no name, its number is used as the contact name.
				if (StringUtil.isEmpty(termianlName)) {
					termianlName = number2;
				}
				CommonContact commonContact = new CommonContact();
				commonContact.contactId = number2;
				commonContact.contactName = termianlName;
				commonContact.dataOrigin = 4;
				commonContact.checked = true;
				getSelectedList.add(commonContact);

			}
		}

		Iterator<CommonContact> iterator3 = getSelectedList.iterator();
		while (iterator3.hasNext()) {
			LoggerNative.info("VideoActivity  differenceSet contact = "
					+ iterator3.next().toString());
		}

	}

	/**
	 * Handles the drag-and-snap behaviour of the local preview. It switches on e2's raw action, so
	 * actions that carry pointer-index bits match no case.
	 */
	private void onScrollMotionEvent(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		int actionType1 = e1.getAction();
		int actionType2 = e2.getAction();

		Log.d("VideoActivity ", "---onScroll--- action1 = " + actionType1);
		Log.d("VideoActivity ", "---onScroll--- action2 = " + actionType2);
		Log.d("VideoActivity ", "---onScroll--- distanceX = " + distanceX);
		Log.d("VideoActivity ", "---onScroll--- distanceY = " + distanceY);
		Log.d("VideoActivity ", "---onScroll--- mIsDoubleTapSwitchVideoShow = "
				+ mIsDoubleTapSwitchVideoShow);

		// While the double-tap mode is on, dragging and snapping are off. Two-finger input goes to
		// camera zoom instead.
		if (mIsDoubleTapSwitchVideoShow)
			return;

		RelativeLayout.LayoutParams params;
		RelativeLayout.LayoutParams params1;
		ViewGroup.MarginLayoutParams marginParams;

		switch (actionType2) {
		case MotionEvent.ACTION_DOWN:
			Log.i("VideoActivity ", "--position--ACTION_DOWN");

			// Raw screen coordinates are used so the deltas don't shift as the view itself moves.
			mTouchLastX = (int) e2.getRawX();
			mTouchLastY = (int) e2.getRawY();
			mHasScroll = false;
			mIsDoubleTap = false;
			mIsSingleTapUp = false;
			break;
		case MotionEvent.ACTION_MOVE:

			Log.i("VideoActivity ", "--position--ACTION_MOVE");
			int dx = (int) e2.getRawX() - mTouchLastX;
			int dy = (int) e2.getRawY() - mTouchLastY;
			Log.i("VideoActivity ", "--position--ACTION_MOVE dx = " + dx);
			Log.i("VideoActivity ", "--position--ACTION_MOVE dy = " + dy);
			Log.i("VideoActivity ", "--position--ACTION_MOVE mIsSingleTapUp = "
					+ mIsSingleTapUp);
			Log.i("VideoActivity ", "--position--ACTION_MOVE mIsDoubleTap = "
					+ mIsDoubleTap);
			Log.i("VideoActivity ", "--position--ACTION_MOVE mHasScroll = "
					+ mHasScroll);
			// Dragging moves the preview only when a scroll has been flagged and no single or
			// double tap has been seen since ACTION_DOWN.
			if (mIsSingleTapUp || mIsDoubleTap || !mHasScroll) {
				break;
			}
			// 将本地预览限制在屏幕范围内
			double tempx = mSurfaceLocalInView.getLeft() + dx;
			if (tempx < 0) {
				tempx = 0;
			} else if (tempx > (mHalfWidth * 2 - mLocalInLayout.width)) {
				tempx = mHalfWidth * 2 - mLocalInLayout.width;
			}
			double tempy = mSurfaceLocalInView.getTop() + dy;

			if (tempy < 0) {
				tempy = 0;
			} else if (tempy > (mHalfHeight * 2 - mLocalInLayout.height)) {
				tempy = mHalfHeight * 2 - mLocalInLayout.height;
			}
			reLayoutView((int) tempx, (int) tempy);
			// The reference point is updated after each move, so the next dx and dy are measured
			// from here and not from ACTION_DOWN.
			mTouchLastX = (int) e2.getRawX();
			mTouchLastY = (int) e2.getRawY();
			break;
		case MotionEvent.ACTION_UP:

			Log.i("VideoActivity ", "--position--ACTION_UP");
			Log.i("VideoActivity ", "--position--ACTION_UP mIsSingleTapUp = "
					+ mIsSingleTapUp);
			Log.i("VideoActivity ", "--position--ACTION_UP mIsDoubleTap = "
					+ mIsDoubleTap);
			Log.i("VideoActivity ", "--position--ACTION_UP mHasScroll = "
					+ mHasScroll);
			if (mIsSingleTapUp || mIsDoubleTap || !mHasScroll) {
				Log.i("VideoActivity ", "--position--ACTION_UP mHasScroll ="
						+ mHasScroll);

			} else {
				// The last touch point picks the quadrant, with the halves as the dividing lines.
				// The ALIGN_PARENT_LOCATION codes are the ones listed at the field.
				if (mTouchLastX < mHalfWidth) {
					if (mTouchLastY < mHalfHeight) {
						Log.i("VideoActivity ", "--position--left--top--down");

						marginParams = new ViewGroup.MarginLayoutParams(
								mSurfaceLocalInViewWidth,
								mSurfaceLocalInViewHeight);
						marginParams.setMargins(0, 0, 0, 0);
						params = new RelativeLayout.LayoutParams(marginParams);
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

						mSurfaceLocalInView.setLayoutParams(params);

						reLayoutView(0, 0);
						ALIGN_PARENT_LOCATION = 1;
					} else {
						Log.i("devtrace", "--position--left--bottom--down  mPositionLeft= "
										+ mPositionLeft + "  mPositionBottom="
										+ mPositionBottom);
						Log.i("VideoActivity ",
								"--position--left--bottom--down");

						marginParams = new ViewGroup.MarginLayoutParams(
								mSurfaceLocalInViewWidth,
								mSurfaceLocalInViewHeight);
						marginParams.setMargins(0, 0, 0, 0);
						params1 = new RelativeLayout.LayoutParams(marginParams);
						params1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

						mSurfaceLocalInView.setLayoutParams(params1);

						reLayoutView(0, mHalfHeight * 2 - mLocalInLayout.height);
						ALIGN_PARENT_LOCATION = 0;
					}
				} else {
					if (mTouchLastY < mHalfHeight) {
						Log.i("VideoActivity ", "--position--Right--top--down");
						// When the function bar is showing, a right margin of its width keeps the
						// preview to the left of the bar.
						if (mLayoutFunction.getVisibility() == View.VISIBLE) {

							marginParams = new ViewGroup.MarginLayoutParams(
									mSurfaceLocalInViewWidth,
									mSurfaceLocalInViewHeight);
							marginParams.setMargins(0, 0,
									mLayoutFunction.getWidth(), 0);

							params = new RelativeLayout.LayoutParams(
									marginParams);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
							mSurfaceLocalInView.setLayoutParams(params);
							reLayoutView(mHalfWidth * 2 - mLocalInLayout.width
									- mLayoutFunction.getWidth(), 0);

						} else {
							marginParams = new ViewGroup.MarginLayoutParams(
									mSurfaceLocalInViewWidth,
									mSurfaceLocalInViewHeight);
							marginParams.setMargins(0, 0, 0, 0);

							params = new RelativeLayout.LayoutParams(
									marginParams);
							params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params.addRule(RelativeLayout.ALIGN_PARENT_TOP);

							mSurfaceLocalInView.setLayoutParams(params);
							reLayoutView(mHalfWidth * 2 - mLocalInLayout.width,
									0);
							ALIGN_PARENT_LOCATION = 2;
						}
						ALIGN_PARENT_LOCATION = 2;
					} else {
						Log.i("VideoActivity ", "--position--Right--bottom--down");
						if (mLayoutFunction.getVisibility() == View.VISIBLE) {
							marginParams = new ViewGroup.MarginLayoutParams(
									mSurfaceLocalInViewWidth,
									mSurfaceLocalInViewHeight);
							marginParams.setMargins(0, 0,
									mLayoutFunction.getWidth(), 0);
							params1 = new RelativeLayout.LayoutParams(
									marginParams);
							params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							mSurfaceLocalInView.setLayoutParams(params1);
							reLayoutView(mHalfWidth * 2 - mLocalInLayout.width
									- mLayoutFunction.getWidth(), mHalfHeight
									* 2 - mLocalInLayout.height);

						} else {
							marginParams = new ViewGroup.MarginLayoutParams(
									mSurfaceLocalInViewWidth,
									mSurfaceLocalInViewHeight);
							marginParams.setMargins(0, 0, 0, 0);
							params1 = new RelativeLayout.LayoutParams(
									marginParams);
							params1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
							params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
							mSurfaceLocalInView.setLayoutParams(params1);
							reLayoutView(mHalfWidth * 2 - mLocalInLayout.width,
									mHalfHeight * 2 - mLocalInLayout.height);
						}
						ALIGN_PARENT_LOCATION = 3;
					}
				}
			}
			Log.i("VideoActivity ", "--position--ACTION_UP mTouchLastX = "
					+ mTouchLastX);
			Log.i("VideoActivity ", "--position--ACTION_UP mTouchLastY = "
					+ mTouchLastY);
			break;
		// A cancelled gesture clears the flags like ACTION_DOWN does, so a stale scroll can't
		// trigger a snap.
		case MotionEvent.ACTION_CANCEL:
			Log.i("VideoActivity ", "--position--ACTION_CANCEL");
			mHasScroll = false;
			mIsDoubleTap = false;
			mIsSingleTapUp = false;
			break;
		}

	}

}
