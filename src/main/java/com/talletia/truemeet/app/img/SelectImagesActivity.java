/*
 * Shows the device's images grouped by folder in a grid, lets the user pick some, and reports the
 * result to a SelectImgListener before popping itself off the back stack. onCreate builds the
 * handler, reads the arguments and clears the shared selection; onCreateView binds the widgets;
 * onActivityCreated starts SearchImageThread, which queries MediaStore off the UI thread and posts
 * the folder list to SelectImagesHandler, which binds the grid adapter and the folder popup. The
 * static mSelectedImageList is rebuilt from the adapter through updateSelectImgListUI before a
 * preview opens or a submit is handled. Finished selections are copied into MainService's static
 * lists, and the static mIsClick flag stops a second preview opening while one is pending.
 */
package com.talletia.truemeet.app.img;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.util.DisplayUtil;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Besides click handling, it receives folder picks from the popup (selected), results from the
 * preview fragment (onPrevActivityResult), secondary video status from EventCenterNotifier and
 * image taps from the grid adapter (onPhotoClick).
 */
public class SelectImagesActivity extends Fragment implements
		View.OnClickListener, ListImageDirPopupWindow.OnImageDirSelected, PreviewImagesActivity.SelectImgPrevListener,
		EventCenterNotifier.ISecondaryVideoStatusListener, SelectImageAdapter.OnPhotoClickListener {
	private static final String TAG = "SelectImagesActivity";

	// 图片列表分组中的位置
	private int imageFolderPos = 0;
	/**
	 * Set in onCreate when the "FeedBackPhoto" argument equals "1"; it switches the button text
	 * and limit and routes a submit through feedBackSelectPhotoFinish instead of doSendImage.
	 */
	public boolean FeedBackFlag = false;
	/**
	 * The only requestCode that onPrevActivityResult acts on; any other code is ignored.
	 */
	public static final int SELECTED_LOCALPIC = 2;
	// 所有图片加载状态
	private LinearLayout mLoadingLayout;
	// view.
	private GridView mGridView;
	private TextView mChooseDir;
	private Button mPreviewButton;
	private TextView mBackImageView;
	private RelativeLayout mBottomLy;
	private TextView mSearchImageNone;
	private TextView tvTitleName;
	/**
	 * Created in onCreate, before onActivityCreated starts the scan, so the scan thread normally
	 * finds it non-null when posting its result.
	 */
	private Handler handler;

	/**
	 * Read from the "chatType" argument (default 0) and forwarded to the preview fragment in its
	 * bundle.
	 */
	private int chatType;
	// 列出所有图片文件夹
	private ListImageDirPopupWindow mListImageDirPopupWindow;
	/**
	 * Folder groups in display order as posted by the scan, with the all-images group at index 0;
	 * imageFolderPos indexes into it.
	 */
	private List<ImageFolderInfoBean> imageFolderInfoBeanList;
	/**
	 * Stays null until a non-empty folder is bound, which is why the click paths check it before
	 * use.
	 */
	private SelectImageAdapter selectImageAdapter;


	// 屏幕的高度
	private int mScreenHeight;
	// 选中图片确定键
	private Button mOKButton;
	// 选择原图勾选
	private TextView tvSelectOriginalImageTv;
	// 启动扫描图片的线程
	private SearchImageThread searchImageThread = null;

	/**
	 * Must be set through setSelectImgListener before a submit, back press or preview result,
	 * because those paths call it without a null check.
	 */
	private SelectImgListener mSelectImgListener;

	// 已经选中图片路径
	private static List<String> mSelectedImageList = new ArrayList<String>();
	/**
	 * Static, so it outlives the instance; it is set when a preview opens and reset in
	 * onCreateView and onDestroy.
	 */
	public static boolean mIsClick = false;//判断是否已经点击了当前fragment中图片
	/**
	 * The arguments bundle, kept because onPhotoClick reads "isOriginImageEnabled" from it later.
	 */
	private Bundle data;

	/**
	 * Background scan of MediaStore images; each run builds its own maps and lists and touches
	 * fragment state only through the handler message it posts.
	 */
	private class SearchImageThread extends Thread {
		/**
		 * Written by cancelThread from initData on the UI thread and read inside the row loop and
		 * the catch block.
		 */
		private boolean isCanceled;

		@Override
		public void run() {

			// Ordered folder keys: top-display folders go to the front in the order they are
			// found, all others are appended, and "." is prepended once the loop ends.
			final List<String> mImgPathList = new LinkedList<>();
			// Keyed by parent directory path; "." is reserved for the synthetic all-images group.
			Map<String, ImageFolderInfoBean> mImgFolderMap = new HashMap<>();

			// The all-images group is registered under "." first, so any path whose parent cannot
			// be derived also lands in this group.
			ImageFolderInfoBean mImgFolderInfo = new ImageFolderInfoBean();
			mImgFolderInfo.setFolderPath(".");
			mImgFolderInfo.setFolderName(SelectImagesActivity.this.getString(R.string.str_select_allimage));
			mImgFolderMap.put(".", mImgFolderInfo);

			ImageFolderInfoBean curFolder = mImgFolderMap.get(".");
			// Collects every accepted image path across all folders; it starts as the "." group's
			// own list.
			List<String> curFolderList = new ArrayList<>();
			if (curFolder != null) {
				curFolderList = curFolder.getImagePathList();
			}

			// Only the file path column is read, newest first by DATE_ADDED, so each group keeps
			// that order.
			String[] proj = { MediaStore.Images.Media.DATA };
			Cursor mCursor = null;
			try {
				mCursor = SelectImagesActivity.this.getActivity().getContentResolver().query(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI, proj, null, null,
						MediaStore.Images.Media.DATE_ADDED + " DESC");
				// A null cursor ends the run without posting any message.
				if (mCursor == null) {
					return;
				}
				int topDisplayCount = 0;
				while (mCursor.moveToNext()) {
					// 获取图片的路径
					String imagePath = mCursor
							.getString(mCursor.getColumnIndex(proj[0]));
					// Accepts .jpg, .png, .jpeg and .bmp by suffix; every other row is skipped
					// before any grouping.
					if (!isSupportedImage(imagePath)) {
						continue;
					}
					String parentDirPath;
					// Parent directory is everything before the last slash; for example
					// "/sdcard/DCIM/Camera/a.jpg" gives "/sdcard/DCIM/Camera", while "a.jpg" or
					// "/a.jpg" gives ".".
					int index = imagePath.lastIndexOf("/");
					if (index > 0) {
						parentDirPath = imagePath.substring(0, index);
					} else {
						parentDirPath = ".";
					}

					// 获取图片父路径
					ImageFolderInfoBean mImgFolder = mImgFolderMap
							.get(parentDirPath);
					// First image seen from this directory: a new group is built and registered.
					if (mImgFolder == null) {
						mImgFolder = new ImageFolderInfoBean();
						mImgFolder.setFolderPath(parentDirPath);

						// The group name is the last path segment, for example "Camera"; a
						// trailing slash or a path with no inner slash leaves the name unset.
						index = parentDirPath.lastIndexOf("/");
						if (index > 0 && index + 1 < parentDirPath.length()) {
							String folderName = parentDirPath
									.substring(index + 1);
							// A hidden folder such as ".thumbnails" is never registered, so every
							// later image from it reaches this branch again and is skipped the
							// same way, including from the all-images list.
							if (folderName.startsWith(".")) {
								continue;
							}
							mImgFolder.setFolderName(folderName);
						}
						mImgFolder.addImagePath(imagePath);

						mImgFolderMap.put(parentDirPath, mImgFolder);

						// Top-display folders are inserted at topDisplayCount, keeping them ahead
						// of the rest in discovery order; finding Download, then Camera, then
						// Screenshots yields [Camera, Screenshots, Download], and later [.,
						// Camera, Screenshots, Download].
						if (isTopDisplayFolder(parentDirPath)) {
							mImgPathList.add(topDisplayCount++,
									parentDirPath);
						} else {
							mImgPathList.add(parentDirPath);
						}
					} else {
						mImgFolder.addImagePath(imagePath);
					}

					// Every accepted image, whether its group is new or existing, also goes into
					// the all-images list.
					curFolderList.add(imagePath);
					// 扫描被取消时不再通知界面
					if (isCanceled) {
						return;
					}
				}

				// 生成全部图片图集
				mImgPathList.add(0, ".");
				// Resolves each key in display order to its group object for the UI.
				final List<ImageFolderInfoBean> finalImgFolderList = new LinkedList<>();
				for (int i = 0, folderListSize = mImgPathList.size(); i < folderListSize; i++) {
					ImageFolderInfoBean imgInfo = mImgFolderMap.get(mImgPathList.get(i));
					finalImgFolderList.add(imgInfo);
				}

				// send msg to UI thread
				if (handler != null) {
					// Message.obtain reuses a pooled message; the handler reads the folder list
					// from obj.
					Message msgToSend = Message.obtain();
					msgToSend.what = ConstMsgType.MSG_INIT_SCAN_IMAGE_FINISHED;
					msgToSend.obj = finalImgFolderList;
					handler.sendMessage(msgToSend);
				}
			} catch (Exception e) {
				// A failed query or row read does not leave the UI waiting on the loading view.
				e.printStackTrace();
				// Unless cancelled, a one-element list holding only the all-images group is posted
				// so the handler still binds the grid.
				if (handler != null && !isCanceled) {
					List<ImageFolderInfoBean> fallbackFolderList = new LinkedList<>();
					fallbackFolderList.add(mImgFolderInfo);
					Message msgToSend = Message.obtain();
					msgToSend.what = ConstMsgType.MSG_INIT_SCAN_IMAGE_FINISHED;
					msgToSend.obj = fallbackFolderList;
					handler.sendMessage(msgToSend);
				}
			} finally {
				// Runs on every exit, including the early returns for a null cursor and for
				// cancellation.
				if (mCursor != null) {
					mCursor.close();
				}
			}
		}

		/**
		 * Case-insensitive suffix test; it accepts .bmp but not .gif, unlike the fragment's public
		 * isSupportedImage.
		 */
		private boolean isSupportedImage(String path) {
			if (path == null) {
				return false;
			}
			String spath = path.toLowerCase();
			if (spath.endsWith(".jpg") || spath.endsWith(".png")
					|| spath.endsWith(".jpeg") || spath.endsWith(".bmp")) {
				return true;
			}
			return false;
		}

		/**
		 * Case-insensitive suffix match on the directory path, so "/sdcard/DCIM/Camera" qualifies
		 * but "/sdcard/DCIM/Camera/sub" does not.
		 */
		private boolean isTopDisplayFolder(String path) {
			if (path == null) {
				return false;
			}
			String sPath = path.toLowerCase();
			if (sPath.endsWith("/camera") || sPath.endsWith("/screenshots")
					|| sPath.endsWith("/moa")) {
				return true;
			}
			return false;
		}

		/**
		 * Only raises the flag; the thread stops at its next check inside the row loop.
		 */
		public void cancelThread() {
			isCanceled = true;
		}
	};

	/**
	 * 为View绑定图片数据
	 */
	private void dealImageScanResult(final List<ImageFolderInfoBean> imageFolderInfoBeanList) {
		// Runs on the UI thread from the handler: hides the loading view, keeps the list, and
		// binds the selected group's paths to the grid.
		mLoadingLayout.setVisibility(View.GONE);
		this.imageFolderInfoBeanList = imageFolderInfoBeanList;

		// imageFolderPos survives a rescan, so it is clamped; a position of 3 against a new
		// two-group list falls back to 0, the all-images group, which the scan always includes.
		if (imageFolderPos < 0 || imageFolderPos >= imageFolderInfoBeanList.size()) {
			imageFolderPos = 0;
		}
		initSelectImageAdapter(imageFolderInfoBeanList.get(imageFolderPos).getImagePathList());
	}

	/**
	 * 业务返回类
	 *
	 */
	private static class SelectImagesHandler extends Handler {
		/**
		 * Static, so it refers to the most recently constructed fragment; being weak, a pending
		 * message does not keep a destroyed fragment reachable.
		 */
		private static WeakReference<SelectImagesActivity> mActivity = null;

		public SelectImagesHandler(SelectImagesActivity activ) {
			mActivity = new WeakReference<SelectImagesActivity>(activ);
		}

		@Override
		public void handleMessage(Message msg) {

			if (msg == null) {
				return;
			}

			super.handleMessage(msg);
			// A collected fragment makes the message a no-op.
			SelectImagesActivity activ = mActivity.get();
			if (activ == null) {
				return;
			}

			Log.d(TAG, "[SelectImagesHandler handleMessage] msg.what : "+msg.what);

			switch (msg.what) {
			case ConstMsgType.MSG_INIT_SCAN_IMAGE_FINISHED:
				Log.d(TAG, "case ConstMsgType.MSG_INIT_SCAN_IMAGE_FINISHED: msg.obj="+msg.obj);
				// The scan posts a List of ImageFolderInfoBean; any other payload only logs.
				if (msg.obj instanceof List) {
					try {
						// The adapter is bound before the popup is built, because
						// initListDirPopupWindw reads the list stored by dealImageScanResult.
						activ.dealImageScanResult((List<ImageFolderInfoBean>) msg.obj);
						activ.initListDirPopupWindw();
						// In feedback mode, paths saved by an earlier feedBackSelectPhotoFinish
						// are re-selected in the new adapter, skipping any already in the shared
						// list, and the saved list is then emptied so the restore happens once.
						if (activ.FeedBackFlag && MainService.selectPhotoListPre.size() > 0) {
							for (int k = 0; k < MainService.selectPhotoListPre.size(); k++) {
								String imgPath = MainService.selectPhotoListPre.get(k);
								if (!mSelectedImageList.contains(imgPath)) {
									activ.selectImageAdapter.addSelectImage(imgPath);
								}
							}
							MainService.selectPhotoListPre.clear();
							// The button count is taken from the adapter, since the restored paths
							// were added there and not to mSelectedImageList.
							int selectCount = activ.selectImageAdapter.getSelectImageList().length;
							activ.updateButtonNumber(selectCount);
						}
					} catch (Exception e) {
						// Any failure while binding is logged and the screen is left as it stands.
						e.printStackTrace();
					}
				} else {
					Log.e(TAG, "msg.obj is not instanceof List, no image found.");
				}
				break;
			case ConstMsgType.MSG_SELECT_IMAGE_FINISHED:
				// Completes a feedback selection on the UI thread.
				activ.feedBackSelectPhotoFinish();
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 拷贝图片回调后
	 */
	private void feedBackSelectPhotoFinish() {
		// Both MainService lists are rebuilt from the shared selection in its order;
		// selectPhotoListPre is what the handler reads back on the next scan to restore the picks.
		MainService.selectPhotoList.clear();
		MainService.selectPhotoListPre.clear();
		for (int i = 0; i < mSelectedImageList.size(); i++) {
			String imgPath = mSelectedImageList.get(i);
			MainService.selectPhotoList.add(imgPath);
			MainService.selectPhotoListPre.add(imgPath);
		}

		// Reports completion with requestCode 1 and resultCode 120 and no intent.
		mSelectImgListener.onSelectActivityResult(1, 120, null);

		// popBackStackImmediate runs synchronously and only when an entry exists, so an empty back
		// stack leaves the fragment in place.
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		int count = fragmentManager.getBackStackEntryCount();
		LoggerNative.info("SelectImagesActivity,[EnterpriseAddrBookActivity]  popStack count = " + count);
		if (count > 0) {
			fragmentManager.popBackStackImmediate();
		}
	}

	/**
	 * Synchronized so two calls cannot each start a scan while the other is swapping
	 * searchImageThread.
	 */
	private synchronized void initData() {
		String sdStatus = Environment.getExternalStorageState();
		// Without mounted external storage only a toast is shown and no scan starts, so the
		// loading view stays up.
		if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
			CustomToast.makeText(this.getActivity(),
					getString(R.string.unable_scan_images), Toast.LENGTH_SHORT).show();
			return;
		}
		// 开启图片扫描线程
		if (searchImageThread != null) {
			// Asks any earlier scan to stop before the new one starts; it checks the flag inside
			// its row loop.
			searchImageThread.cancelThread();
		}
		searchImageThread = new SearchImageThread();
		searchImageThread.start();
	}

	/**
	 * 初始化展示文件夹的popupWindw
	 */
	private void initListDirPopupWindw() {

		// 获取屏幕的高度
		DisplayMetrics outMetrics = new DisplayMetrics();
		// Screen height sizes the popup; a 1920-pixel screen gives a popup (int)(1920 * 0.7) =
		// 1344 pixels tall.
		getActivity().getWindowManager().getDefaultDisplay()
				.getMetrics(outMetrics);
		mScreenHeight = outMetrics.heightPixels;

		// With no list or only the all-images group there is nothing to switch to, so the arrow
		// and click listener are removed and the popup is never built; tv_choose_dir clicks
		// therefore cannot reach the popup while it is null.
		if (imageFolderInfoBeanList == null || imageFolderInfoBeanList.size()<=1){
			mChooseDir.setCompoundDrawables(null, null, null, null);
			mChooseDir.setOnClickListener(null);
		}else {
			mListImageDirPopupWindow = new ListImageDirPopupWindow(
					ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (mScreenHeight * 0.7), imageFolderInfoBeanList, LayoutInflater
					.from(getActivity().getApplicationContext())
					.inflate(R.layout.select_image_dir_list, null));

			// Restores full window alpha, undoing the 0.3 dimming applied when the popup is shown
			// in onClick.
			mListImageDirPopupWindow
					.setOnDismissListener(new PopupWindow.OnDismissListener() {
						@Override
						public void onDismiss() {
							WindowManager.LayoutParams lp = getActivity().getWindow()
									.getAttributes();
							lp.alpha = 1.0f;
							getActivity().getWindow().setAttributes(lp);
						}
					});
			// A folder pick from the popup comes back through selected.
			mListImageDirPopupWindow.setOnImageDirSelected(this);

			Drawable drawable= getActivity().getResources().getDrawable
					(R.mipmap.select_imgs_dir_arrow);
			// 这一步必须要做,否则不会显示.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			// The arrow is drawn to the right of the folder label and the label becomes clickable.
			mChooseDir.setCompoundDrawables(null, null, drawable, null);
			mChooseDir.setOnClickListener(this);
		}


	}

	/**
	 * Rebinds the grid to one group's paths; a null list is treated as empty.
	 */
	private void initSelectImageAdapter(List<String> data) {
		if (data == null) {
			data = new LinkedList<>();
		}
		// An empty group only swaps visibility to the "none" text and keeps whatever adapter was
		// set before.
		if (data.isEmpty()) {
			mGridView.setVisibility(View.GONE);
			mSearchImageNone.setVisibility(View.VISIBLE);
		} else {
			mGridView.setVisibility(View.VISIBLE);
			mSearchImageNone.setVisibility(View.GONE);
			// A new adapter is built for each non-empty group, and its count callback keeps the
			// button text in step with taps.
			selectImageAdapter = new SelectImageAdapter(getActivity(),
					data, R.layout.gv_select_images_item, this, this);
			if (FeedBackFlag) {
				selectImageAdapter.setFeedBackFlag(FeedBackFlag);
			}
			selectImageAdapter.setTextCallback(new SelectImageAdapter.TextCallback() {
						@Override
						public void onListen(int count) {
							updateButtonNumber(count);
						}
					});
			mGridView.setAdapter(selectImageAdapter);
			selectImageAdapter.notifyDataSetChanged();
		}
		// The button count comes from the shared selection, not from the new adapter.
		if (mSelectedImageList == null) {
			updateButtonNumber(0);
		} else {
			updateButtonNumber(mSelectedImageList.size());
		}


	}

	/**
	 * Binds every view field; these must exist before updateButtonNumber or refreshOriginImag
	 * runs.
	 */
	private void initWidget(View parent) {
		// 图片的列表
		mGridView = (GridView) parent.findViewById(R.id.rv_select_imgs);

		mChooseDir = (TextView) parent.findViewById(R.id.tv_choose_dir);

		mPreviewButton = (Button) parent.findViewById(R.id.btn_preview);
		mBottomLy = (RelativeLayout) parent
				.findViewById(R.id.rl_bottom);
		mSearchImageNone = (TextView) parent
				.findViewById(R.id.tv_search_image_none);
		tvTitleName = (TextView) parent.findViewById(R.id.tv_title_name);
		mPreviewButton.setOnClickListener(this);
		mBackImageView = (TextView) parent.findViewById(R.id.btn_back);
		mOKButton = (Button) parent.findViewById(R.id.btn_sumbit);
		mBackImageView.setOnClickListener(this);
		mOKButton.setOnClickListener(this);
		mLoadingLayout = (LinearLayout) parent.findViewById(R.id.view_load);

		tvTitleName.setText(R.string.str_select_images);
		tvSelectOriginalImageTv = (TextView) parent
				.findViewById(R.id.tv_select_original_image);
		tvSelectOriginalImageTv.setOnClickListener(this);

		// 设置图片列表的滑动监听
		float scrollFriction = ViewConfiguration.getScrollFriction();
		// Tripling the friction shortens flings across the grid.
		mGridView.setFriction(scrollFriction * 3);
		mGridView.setOnScrollListener(new GridView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case SCROLL_STATE_IDLE:
					case SCROLL_STATE_TOUCH_SCROLL:
						// Image loads resume once the grid is idle or dragged by touch.
						Glide.with(SelectImagesActivity.this).resumeRequests();
						break;
					case SCROLL_STATE_FLING:
						// Loads pause during a fling so images flung past are not fetched;
						// Glide.with(this) ties these requests to the fragment's lifecycle.
						Glide.with(SelectImagesActivity.this).pauseRequests();
						break;
					default:
						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {

			}
		});
	}

	/**
	 * 是否选择原图
	 */
	private void refreshOriginImag() {
		// 选中原图状态
		if (MainService.isSelectedOriginImag()) {
			// The checkbox state lives in MainService, so this only mirrors the global flag into
			// the icon.
			tvSelectOriginalImageTv.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.pic_checked, 0, 0, 0);
		} else {// 未选中原图状态
			tvSelectOriginalImageTv.setCompoundDrawablesWithIntrinsicBounds(
					R.mipmap.pic_unchecked, 0, 0, 0);
		}

	}

	/**
	 * 更新底部按钮上显示的已选图片的个数，如果个数为0，需要恢复按钮原始状态
	 *
	 * @param num 已选图片的个数
	 */
	private void updateButtonNumber(int num) {
		// Feedback mode formats the count against MAX_SELECTED_IMG_FEEDBACK, otherwise against
		// MAX_SELECTED_IMG.
		if (FeedBackFlag) {
			mOKButton.setText(String.format(getString(R.string.sec_video_share_start),
					num, MainService.MAX_SELECTED_IMG_FEEDBACK));
		} else {
			mOKButton.setText(String.format(getString(R.string.str_send_image_count),
					num, MainService.MAX_SELECTED_IMG));
		}

		// Any selection highlights both buttons in blue and puts the count on the preview button;
		// zero restores the hint colours and plain preview text.
		if (num > 0) {
			mOKButton.setTextColor(getActivity().getResources().getColor(R.color.font_color_blue));
			mPreviewButton.setTextColor(getActivity().getResources().getColor(R.color.font_color_blue));
			mPreviewButton.setText(String.format(getString(R.string.str_preview_image_count), num));
		} else {
			mOKButton.setTextColor(getActivity().getResources().getColor(R.color.font_main_color_hint));
			mPreviewButton.setTextColor(getActivity().getResources().getColor(R.color.font_secondary_color));
			mPreviewButton.setText(getString(R.string.str_preview_image));
		}
	}

	/**
	 * 通知监听器已选择图片
	 */
	public void doSendImage() {
		// Copies the selected paths into an array in list order, then reports resultCode 120 to
		// the listener; with nothing selected it only shows a toast.
		if (mSelectedImageList.size() > 0) {
			// 获取被选中图片的路径
			String[] selectedImg = new String[mSelectedImageList.size()];
			int iIndex = 0;
			for (String imagPath : mSelectedImageList) {
				selectedImg[iIndex] = imagPath;
				iIndex++;
			}
			Intent intent = new Intent();
			intent.putExtra("selectedImgs", selectedImg);
			intent.putExtra("chatType", chatType);
			mSelectImgListener.onSelectActivityResult(1, 120,
					null);
		} else {
			CustomToast.makeText(SelectImagesActivity.this.getActivity(),
					getString(R.string.toast_image_limit_select), Toast.LENGTH_SHORT)
					.show();
		}
	}

	/**
	 * Registered in onCreate and removed in onDestroy; the callbacks update mSecVideoStatus, which
	 * gates the submit button.
	 */
	public void initDataListener() {
		EventCenterNotifier.addListener(EventCenterNotifier.ISecondaryVideoStatusListener.class,
				this);
		LoggerNative.info("SelectImagesActivityinitDateListener");
	}

	/**
	 * Exact, case-sensitive match against DCIM, DCIM/Camera, DCIM/Screenshots, Pictures,
	 * Pictures/Screenshots and one SD-card path, so a trailing slash or a subfolder gives false.
	 */
	public boolean isCheckNormalDir(String dir) {
		boolean rc = false;
		String dcardPhotoDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_DCIM).getAbsolutePath();
		String picPublicDir = Environment.getExternalStoragePublicDirectory(
				Environment.DIRECTORY_PICTURES).getAbsolutePath();
		String[] scanDir = new String[] { dcardPhotoDir,
				dcardPhotoDir + "/Camera", dcardPhotoDir + "/Screenshots",
				picPublicDir + "/Screenshots", picPublicDir,
				MainService.getSdCardPath("/VT100A/MOA") };
		for (int i = 0; i < scanDir.length; i++) {
			if (dir.equals(scanDir[i])) {
				rc = true;
				break;
			}
		}
		return rc;
	}



	/**
	 * Case-insensitive suffix test; it accepts .gif but not .bmp, unlike the scan thread's
	 * version.
	 */
	public boolean isSupportedImage(String sPath) {
		if (sPath == null) {
			return false;
		}
		String spath = sPath.toLowerCase();
		if (spath.endsWith(".jpg") || spath.endsWith(".png")
				|| spath.endsWith(".jpeg") || spath.endsWith(".gif")) {
			return true;
		}
		return false;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
        LoggerNative.info(TAG + ",---------------SelectImagesActivity onActivityCreated---------------");
		// The scan starts here, after onCreateView, so mLoadingLayout and the grid exist when the
		// handler binds the result.
		initData();

	}

	/**
	 * When a preview is on screen the back press is passed to it; otherwise the selection is
	 * discarded, the listener gets resultCode -1 and the fragment pops itself.
	 */
	public void onBackPressed() {
		LoggerNative.info(TAG + ",---------------SelectImagesActivity onBackPressed---------------");
		// 预览界面显示时交给预览界面处理
		if (mPreviewImagesFrg != null && mPreviewImagesFrg.isResumed()) {
			mPreviewImagesFrg.onBackPressed();
		}else{
			// Only when the fixed pool exists are the adapter's current picks handed to
			// CompressPicUtil with false on a background thread; clearing and popping happen
			// either way.
			if (ThreadPoolFactory.getInstance() != null
					&& ThreadPoolFactory.getInstance().getInstanceThreadPool(
					ThreadPoolFactory.FIXED_TYPE) != null) {
				ThreadPoolFactory.getInstance()
						.getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
						.execute(new Runnable() {
							@Override
							public void run() {
								if (selectImageAdapter != null) {
									String[] compCmpList = selectImageAdapter.getSelectImageList();
									if (compCmpList != null && compCmpList.length > 0) {
										for (int i = 0; i < compCmpList.length; i++) {
											String compImg = compCmpList[i];
											CompressPicUtil.getInstance().select(new CompressPicUtil.PicInfoBean(compImg, false));
										}
									}
								}
							}
						});
			}

			// Both MainService lists are emptied so a later feedback scan restores nothing.
			MainService.selectPhotoList.clear();
			MainService.selectPhotoListPre.clear();
			mSelectImgListener.onSelectActivityResult(1, -1, null);
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			int count = fragmentManager.getBackStackEntryCount();
			LoggerNative.info("SelectImagesActivity,[EnterpriseAddrBookActivity]  popStack count = " + count);
			if (count > 0) {
				fragmentManager.popBackStackImmediate();
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sumbit:// 完成按钮
			// Submitting is allowed only while the last secondary video status was 0; otherwise a
			// toast explains why.
			if (mSecVideoStatus == 0) {
				if (selectImageAdapter != null) {
					// 获取当前列表的所有选中图片，更新集合
					String[] currSelectedImgs = selectImageAdapter
							.getSelectImageList();
					// The shared list is rebuilt from the adapter first, so the size checks below
					// see the current picks.
					updateSelectImgListUI(currSelectedImgs);

					if (FeedBackFlag && mSelectedImageList.size() > 0) {
						// Feedback mode pops the back stack inside feedBackSelectPhotoFinish; the
						// normal branch pops here after doSendImage.
						feedBackSelectPhotoFinish();
					} else if (!FeedBackFlag && mSelectedImageList.size() > 0) {
						// 底部按钮上的数字如果被改变，说明当前已选择了图片，发送消息返回主界面
						doSendImage();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						int count = fragmentManager.getBackStackEntryCount();
						LoggerNative.info("SelectImagesActivity,[EnterpriseAddrBookActivity]  popStack count = " + count);
						if (count > 0) {
							fragmentManager.popBackStackImmediate();
						}
					} else {
						CustomToast.makeText(
								SelectImagesActivity.this.getActivity(),
								getString(R.string.toast_image_limit_select),
								Toast.LENGTH_SHORT).show();
					}
				}
			} else {
				CustomToast.makeText(
						SelectImagesActivity.this.getActivity(),
						getString(R.string.sec_video_receving), Toast.LENGTH_SHORT)
						.show();
			}

			break;
		case R.id.btn_back:// 返回按钮
			onBackPressed();
			break;
		case R.id.tv_choose_dir://展示图集列表按钮
			// Drops the popup below the bottom bar with 10 dp offsets and dims the window to 0.3
			// until its dismiss listener restores it.
			mListImageDirPopupWindow.setAnimationStyle(R.style.anim_popup_dir);
			mListImageDirPopupWindow.showAsDropDown(mBottomLy, DisplayUtil
							.dip2px(getActivity().getApplicationContext(), 10),
					DisplayUtil.dip2px(getActivity().getApplicationContext(), 10));

			WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
			lp.alpha = .3f;
			getActivity().getWindow().setAttributes(lp);
			break;
		case R.id.btn_preview://图片预览按钮
			// The guard stops a second preview opening before the first has taken over.
			if (selectImageAdapter != null && !mIsClick ) {
				updateSelectImgListUI(selectImageAdapter.getSelectImageList());
				int selectedImgCount = mSelectedImageList.size();//选中图片的个数
				if (selectedImgCount > 0) {
					mIsClick = true;
					String[] selectedImg = new String[selectedImgCount];//保存当前选中的图片路径
					int iIndex = 0;
					for (String imagPath : mSelectedImageList) {
						selectedImg[iIndex] = "file://" + imagPath;
						iIndex++;
					}
					// The preview starts at the first selected image.
					String imagePathUri = "file://" + mSelectedImageList.get(0);
					if (mListImageDirPopupWindow != null && mListImageDirPopupWindow.isShowing()){
						mListImageDirPopupWindow.dismiss();
					}
                    Bundle bundle = new Bundle();
                    // Passes the path of the group currently shown in the grid.
                    bundle.putString("imageDirPath",imageFolderInfoBeanList.get(imageFolderPos).getFolderPath());
                    bundle.putStringArray("selectedImgUri", selectedImg);
                    bundle.putInt("chatType",chatType);
                    bundle.putString("imagePathUri", imagePathUri);
					// Type 1 marks a preview of the selection only; a tap on a grid image sends 0.
					bundle.putInt("previewImageType", 1);
					bundle.putBoolean("FeedBackFlag", FeedBackFlag);
					mPreviewImagesFrg = new PreviewImagesActivity();
					mPreviewImagesFrg.setSelectImgPrevListener(this);
					mPreviewImagesFrg.setArguments(bundle);
					// Replaces the container and adds to the back stack, so popping brings this
					// fragment's view back and onCreateView resets mIsClick.
					replaceFragment(R.id.view_select_all_layout, mPreviewImagesFrg, mPreviewImagesFrg.getClass().toString(), true);
				}else {
					// No selection leaves the guard clear and shows a toast.
					mIsClick = false;
					CustomToast.makeText(SelectImagesActivity.this.getActivity(),
							getString(R.string.toast_image_limit_select), Toast.LENGTH_SHORT).show();
				}

			}else {
				Log.i(TAG,"mIsClick = "+ mIsClick);
			}
			break;
		case R.id.tv_select_original_image://选择原图
			// 如果原图checkbox的状态发生了改变，那么就更新状态
			Log.d(TAG,"onclick R.id.tv_select_original_image" +
					" current isSelectedOriginImag=" + MainService.isSelectedOriginImag());
			// Flips the global original-image flag, then redraws the checkbox from it.
			MainService.setSelectedOriginImag(!MainService.isSelectedOriginImag());
			if (tvSelectOriginalImageTv != null) {
				refreshOriginImag();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerNative.debug(TAG + ",---------------SelectImagesActivity onCreate---------------");
		// Built before onActivityCreated starts the scan thread that posts to it.
		handler = new SelectImagesHandler(this);
		data = getArguments();
		if (data != null) {
			chatType = data.getInt("chatType", 0);
			// Only the string "1" enables feedback mode; a missing or other value leaves it false.
			FeedBackFlag = "1".equals(data.getString("FeedBackPhoto"));
			Log.d(TAG, "FeedBackFlag[" + FeedBackFlag + "]");
		}

		// The list is static and outlives earlier instances, so each new fragment starts with no
		// selection.
		mSelectedImageList.clear();
		initDataListener();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		LoggerNative.debug(TAG + ",---------------SelectImagesActivity onCreateView---------------");
		View rootView = inflater.inflate(R.layout.view_select_image, container, false);
		// Replacing this fragment with the preview destroys its view, so the guard is cleared when
		// the view is rebuilt on return.
		mIsClick = false;
		initWidget(rootView);
		return rootView;
	}

	@Override
	public void onDestroy() {
        LoggerNative.info(TAG + ",---------------SelectImagesActivity onDestroy---------------");
		// Empties the adapter's selection, closes the popup, clears the guard and unregisters the
		// status listener before the fragment goes away.
		if (selectImageAdapter != null) {
			selectImageAdapter.clearSelectImageList();
		}
		if (mListImageDirPopupWindow != null && mListImageDirPopupWindow.isShowing()){
			mListImageDirPopupWindow.dismiss();
		}
		if (mIsClick) {
			mIsClick = false;
		}
		EventCenterNotifier.removeListener(EventCenterNotifier.ISecondaryVideoStatusListener.class, this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
        LoggerNative.info(TAG + ",---------------SelectImagesActivity onPause---------------");
		// The popup is closed on pause so it is not left attached to a window that is going away.
		if (mListImageDirPopupWindow != null && mListImageDirPopupWindow.isShowing()){
			mListImageDirPopupWindow.dismiss();
		}
	}

	@Override
	public void onPhotoClick(View view, String path, int position) {
		switch (view.getId()) {
			case R.id.iv_item_image:
				// Tapping an image opens the preview at that image; the guard blocks a second
				// open.
				if (selectImageAdapter != null && !mIsClick) {
					mIsClick =true;
					updateSelectImgListUI(selectImageAdapter.getSelectImageList());
					// The array is empty when nothing is selected, yet the preview still opens at
					// the tapped image.
					String[] selected = new String[mSelectedImageList.size()];
					if (mSelectedImageList.size() > 0) {
						int iIndex = 0;
						for (String imagPath : mSelectedImageList) {
							selected[iIndex] = "file://" + imagPath;
							iIndex++;
						}
					}
					String imagePathUri = "file://" + path;
					if (mListImageDirPopupWindow != null && mListImageDirPopupWindow.isShowing()){
						mListImageDirPopupWindow.dismiss();
					}
                    Bundle bundle = new Bundle();
                    bundle.putString("imageDirPath",imageFolderInfoBeanList.get(imageFolderPos).getFolderPath());
                    bundle.putStringArray("selectedImgUri", selected);
                    bundle.putString("imagePathUri", imagePathUri);
					bundle.putInt("chatType", chatType);
					// Passes the group index and type 0, unlike the preview button's bundle.
					bundle.putInt("imageFolderPos",imageFolderPos);
					bundle.putInt("previewImageType", 0);
					bundle.putBoolean("FeedBackFlag", FeedBackFlag);
					// Defaults to true with no arguments or no key; the key is forwarded only when
					// it is false.
					boolean isOriginImageEnabled = data == null || data.getBoolean("isOriginImageEnabled", true);
					if (!isOriginImageEnabled) {
						bundle.putBoolean("isOriginImageEnabled", isOriginImageEnabled);
					}
					mPreviewImagesFrg = new PreviewImagesActivity();
					mPreviewImagesFrg.setSelectImgPrevListener(this);
					mPreviewImagesFrg.setArguments(bundle);
					replaceFragment(R.id.view_select_all_layout, mPreviewImagesFrg, mPreviewImagesFrg.getClass().toString(), true);
				}else {
					Log.i(TAG,"mIsClick = "+ mIsClick);
				}
				break;
			default:
				break;

		}
	}

	@Override
	public void onPrevActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG,
				String.format("onActivityResult requestCode[%d] resultCode[%d]",
						requestCode, resultCode));
		switch (requestCode) {
			case SELECTED_LOCALPIC:
				// Codes 118 and 120 take the same path and differ only in the resultCode given to
				// the listener outside feedback mode.
				if (resultCode == 118) {
					String sendPicPath = MainService
							.getSdCardPath("/VT100A/sendPic/");
					// An inaccessible SD card shows a toast and keeps the screen open.
					if (sendPicPath == null) {
						CustomToast.makeText(getActivity(),
								R.string.str_personal_info_sd_noaccess,
								Toast.LENGTH_LONG).show();// sd卡不可访问
						return;
					}
					// In feedback mode the preview's "selectedImgs" array replaces the shared
					// selection before it is copied into MainService.
					if (FeedBackFlag) {
						mSelectedImageList.clear();
						String[] selectedImg = data.getStringArrayExtra("selectedImgs");
						for (int i = 0; i < selectedImg.length; i++) {
							mSelectedImageList.add(selectedImg[i]);
						}
						feedBackSelectPhotoFinish();
					} else {
						mSelectImgListener.onSelectActivityResult(1, 118, null);
					}
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					int count = fragmentManager.getBackStackEntryCount();
					LoggerNative.info("SelectImagesActivity,[EnterpriseAddrBookActivity]  popStack count = " + count);
					if (count > 0) {
						fragmentManager.popBackStackImmediate();
					}

				} else if (resultCode == 120) {
					String sendPicPath = MainService
							.getSdCardPath("/VT100A/sendPic/");
					if (sendPicPath == null) {
						CustomToast.makeText(getActivity(),
								R.string.str_personal_info_sd_noaccess,
								Toast.LENGTH_LONG).show();// sd卡不可访问
						return;
					}
					if (FeedBackFlag) {
						mSelectedImageList.clear();
						String[] selectedImg = data.getStringArrayExtra("selectedImgs");
						for (int i = 0; i < selectedImg.length; i++) {
							mSelectedImageList.add(selectedImg[i]);
						}
						feedBackSelectPhotoFinish();
					} else {

						mSelectImgListener.onSelectActivityResult(1, 120, null);
					}

					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					int count = fragmentManager.getBackStackEntryCount();
					LoggerNative.info("SelectImagesActivity,[EnterpriseAddrBookActivity]  popStack count = " + count);
					if (count > 0) {
						fragmentManager.popBackStackImmediate();
					}
				} else if (resultCode == 121){
					// Code 121 only resyncs the adapter and button with the preview's selection;
					// the screen stays open.
					updateSelectImgListUI(data.getStringArrayExtra("selectedImgs"));
					selectImageAdapter.notifyDataSetChanged();
					updateButtonNumber(mSelectedImageList.size());
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onResume() {
		 // The preview may have toggled the global original-image flag, so the checkbox is redrawn
		 // on each resume.
		 LoggerNative.info(TAG + ",---------------SelectImagesActivity onResume---------------");
		if (tvSelectOriginalImageTv != null) {
			refreshOriginImag();
		}
		super.onResume();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {

	}

	@Override
	public void onSecondaryVideoStatus(int isSecVideoCon) {
		if (isSecVideoCon == 0) {
			mSecVideoStatus = 0;
		} else {
			mSecVideoStatus = 1;
		}

	}

	@Override
	public void onStop() {
		super.onStop();
		LoggerNative.info(TAG + ",---------------SelectImagesActivity onPause---------------");
	}

	/**
	 * The four animations cover enter, exit, pop-enter and pop-exit; commit is asynchronous, so
	 * the preview appears after the current message is handled.
	 */
	public void replaceFragment(int containerViewId, Fragment fragment,
								String fragmentTag, boolean backStack) {
		FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out,
				R.anim.slide_left_in, R.anim.slide_right_out);
		transaction.replace(containerViewId, fragment, fragmentTag);
		if (backStack) {
			transaction.addToBackStack(null);
		}
		transaction.commit();
	}

	/**
	 * Clamps the popup position like dealImageScanResult, rebinds the grid and label to that
	 * group, refreshes the count and closes the popup, which exists because only the popup calls
	 * this.
	 */
	@Override
	public void selected(int position) {
		 // 切换位置
		Log.d(TAG, "Enter into selected(position="+position+"), imageFolderInfoBeanList="+imageFolderInfoBeanList);
		if (imageFolderInfoBeanList != null && imageFolderInfoBeanList.size() > 0) {
			this.imageFolderPos = position;
			if (imageFolderPos < 0 || imageFolderPos >= imageFolderInfoBeanList.size()) {
				imageFolderPos = 0;
			}
			initSelectImageAdapter(imageFolderInfoBeanList.get(imageFolderPos).getImagePathList());
			mChooseDir.setText(imageFolderInfoBeanList.get(imageFolderPos)
					.getFolderName());
			// The count is read from the adapter for the newly shown group.
			int currentNumber = selectImageAdapter.getSelectImageList().length;
			updateButtonNumber(currentNumber);
			if (mListImageDirPopupWindow.isShowing()) {
				mListImageDirPopupWindow.dismiss();
			}
		}
	}

	/**
	 * Must be called before any path that reports a result.
	 */
	public void setSelectImgListener(SelectImgListener listener) {
		mSelectImgListener = listener;
	}

	/**
	 * 更新当前 选中图片列表的交互
	 *
	 * @param currSelectImgs 要更新的图片集合
	 */
	public void updateSelectImgListUI(String[] currSelectImgs) {
		// Needs a bound adapter and a non-null array; both lists are rebuilt in the same order so
		// the shared list mirrors the adapter.
		mSelectedImageList.clear();
		selectImageAdapter.clearSelectImageList();
		if (currSelectImgs.length > 0) {
			for (int i = 0; i < currSelectImgs.length; i++) {
				String imgPath = currSelectImgs[i];
				mSelectedImageList.add(imgPath);
				selectImageAdapter.addSelectImage(imgPath);
			}
		}
	}

	/**
	 * Every call in this class passes requestCode 1 and resultCode 120, 118 or -1, with a null
	 * intent.
	 */
	public interface SelectImgListener {
		public void onSelectActivityResult(int requestCode, int resultCode, Intent data);
	}

	/**
	 * 0 allows submitting; onSecondaryVideoStatus sets it to 0 or 1.
	 */
	private int mSecVideoStatus = 0;
	/**
	 * The preview currently open, if any; onBackPressed forwards back presses to it while it is
	 * resumed.
	 */
	private PreviewImagesActivity mPreviewImagesFrg = null;
}
