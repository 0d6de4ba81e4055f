package com.talletia.truemeet.app.img;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

/**
 * 预览图片
 */
public class PreviewImagesActivity extends Fragment implements View.OnClickListener {
    /**
     * The only message code PreviewImagesHandler acts on; the loader thread sends it once both URI
     * lists are filled.
     */
    public static final int MSG_INIT_PREVIEW_IMAGES_RESULT = 1;
	private static final String TAG = "PreviewImagesActivity";
    private DisplayMetrics dm;
    /**
     * Created in onCreate, before initData starts the loader thread, so the thread's finally block
     * finds it non-null.
     */
    private Handler handler;

    private HackyViewPager mViewPager;
	private TextView mBackImageView;
    private Button mSendBtn;
	private TextView mOriginalImgTextView;
	private TextView mSelectImgTextView;
	private TextView mImgCount;

	private Bundle mBundle;
    private String currentImgUri; // 当前要显示的图片
	/**
	 * Copied entry by entry into mSelectedImgUriList by the loader thread.
	 */
	private String[] selectedImgUri;

	private String imagePathUri;

    private ArrayList<String> mSelectedImgUriList = new ArrayList<String>();
    /**
     * Both lists are cleared in initData before the loader thread refills them; the pager
     * adapter's page count is the size of this list.
     */
    private ArrayList<String> mDisplayImgUriList = new ArrayList<String>();

	/**
	 * 当前显示的第几张的图片
     */
	private int imageNum = 0;

	/**
	 * 发送图片的聊天类型
	 */
	private int chatType = 0;

    /**
     * Zero means the MediaStore query covers all images, with no folder filter.
     */
    private int imageFolderPos = 0;
    /**
     * Any non-zero value makes the pager show only the already selected images.
     */
    private int previewImageType = 0;
    /**
     * Screen size in pixels, filled in initWidget; it stays 0 until onCreateView has run.
     */
    private int screenWidth = 0;
	private int screenHeight = 0;

    /**
     * Shown in initData while the loader thread runs, and dismissed by initData2View or when the
     * view or fragment is destroyed.
     */
    private ProgressDialog progress;
    private SelectImgPrevListener mSelectImgListener;
    /**
     * Chooses the button text resource and the maximum count shown on the send button.
     */
    private boolean FeedBackFlag = false;
    /**
     * The original-image toggle is made visible only when this argument and
     * MainService.isOriginImageEnabled() are both true.
     */
    private boolean isOriginImageEnabled = true;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		LoggerNative.info(TAG + ", -------------PreviewImagesActivity onCreate------------");
        super.onCreate(savedInstanceState);
        SelectImagesActivity.mIsClick = false;
        // Universal Image Loader options: the failure image for empty or failed loads, exact
        // scaling and a 300 ms fade-in.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.mipmap.msg_receive_large_failed)
                .showImageOnFail(R.mipmap.msg_receive_large_failed)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
                .displayer(new FadeInBitmapDisplayer(300)).considerExifParams(true)// 是否考虑JPEG图像EXIF参数（旋转，翻转）
                .build();
        // The handler must exist before onCreateView calls initData, because the loader thread
        // reports through it.
        registerHandler();
        mBundle = getArguments();
        // Without arguments, every field keeps its default declared above.
        if (mBundle != null) {
            selectedImgUri = mBundle.getStringArray("selectedImgUri");
            imagePathUri = mBundle.getString("imagePathUri");
            chatType = mBundle.getInt("ChatType", 0);
            previewImageType = mBundle.getInt("previewImageType", 0);
            imageFolderPos = mBundle.getInt("imageFolderPos", 0);
            FeedBackFlag = mBundle.getBoolean("FeedBackFlag", false);
            isOriginImageEnabled = mBundle.getBoolean("isOriginImageEnabled", true);
        }
    }

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LoggerNative.info(TAG + ",---------------PreviewImagesActivity onCreateView---------------");
        View view = inflater.inflate(R.layout.view_preview_images, container, false);
        initWidget(view);
        initData();
        return view;
		
	}
	
	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LoggerNative.info(TAG + ",---------------PreviewImagesActivity onDestroyView---------------");
		if (progress != null && progress.isShowing())
			progress.dismiss();
	}

	@Override
	public void onDestroy() {
		LoggerNative.info(TAG + "---------------PreviewImagesActivity onDestroy---------------");
		mSelectedImgUriList.clear();
		if (progress != null)
			progress.dismiss();
        super.onDestroy();
        SelectImagesActivity.mIsClick = false;
	}

    @Override
	public void onPause() {
        super.onPause();
        LoggerNative.info(TAG + ",---------------PreviewImagesActivity onPause---------------");
	}

    @Override
	public void onResume() {
		super.onResume();
        LoggerNative.info(TAG + ",---------------PreviewImagesActivity onResume---------------");
    }
	
	/**
	 * Reports the current selection back to the picker with module 2 and request code 121;
	 * doSendImage uses 120. The listener must have been set through setSelectImgPrevListener. With
	 * nothing selected, an empty array is sent.
	 */
	public void backToSelectImages() {
        String[] selectedImgs = new String[mSelectedImgUriList.size()];
        if (mSelectedImgUriList.size() > 0) {
            int i = 0;
            Iterator<String> itr = mSelectedImgUriList.iterator();
            while (itr.hasNext()) {
                selectedImgs[i] = itr.next().substring(7);
                i++;
            }
        }

        Intent intent = new Intent();
		intent.putExtra("selectedImgs", selectedImgs);
		intent.putExtra("chatType", chatType);

        mSelectImgListener.onPrevActivityResult(2, 121, intent);
	}

	/**
	 * Touch handler for very tall images. It decodes only a horizontal strip of the file at full
	 * width and moves that strip up or down as the finger drags, so the whole bitmap is never
	 * decoded at once.
	 */
	private class BigPicTouchListener implements View.OnTouchListener {
        private final Rect mRect = new Rect();
		private BitmapFactory.Options option = new BitmapFactory.Options();

        /**
         * left and right become 0 and the image width in the constructor, so each decoded strip
         * spans the full image width.
         */
        private int left = 0;
		/**
		 * Committed vertical offset into the image, in image pixels; it changes only on ACTION_UP.
		 */
		private int top = 0;
        private int right = 0;
		private int bottom = 0;
		private int imgWidth = 0;
		private int imgHeight = 0;

        public ImageView image;
        private PointF pDown = new PointF();
        /**
         * Y of the last ACTION_DOWN; setImageRegion measures the drag from here.
         */
        private int downY = 0;

        private PointF pMove = new PointF();
		private PointF pUp = new PointF();

		long startTime = 0;
		long endTime = 0;

		private float scale = 1f;
		private Matrix matrix;

        /**
         * Height in image pixels of each decoded strip; it is the same for every call to
         * setImageRegion.
         */
        private int decodeHeight;
        private int scaleHeight;
		private int scaleWidth;

		private BitmapRegionDecoder mDecoder;


        /**
         * If the file is missing, it shows a toast, pops the back stack and returns with mDecoder
         * left null, so later setImageRegion calls decode nothing. An IOException also leaves
         * mDecoder null.
         */
        public BigPicTouchListener(ImageView image, String bigPicfileName) {
			this.image = image;
			InputStream is = null;
			try {
				File bigImgFile = new File(bigPicfileName);
				if (!bigImgFile.exists()) {
					Log.e(TAG, "file not exists filepath[" + bigPicfileName + "]");
					CustomToast.makeText(getActivity(), R.string.decode_bitmap_error, Toast.LENGTH_SHORT).show();
					FragmentManager fm = getActivity().getSupportFragmentManager();
					int count = fm.getBackStackEntryCount();
					LoggerNative.info(TAG + "," + "[" + "EnterpriseAddrBookActivity" + "]"+"  popStack count = " + count);
					if (count > 0)
						fm.popBackStackImmediate();
					return;
				}
				is = new FileInputStream(bigImgFile);

				// The true argument lets the decoder share the stream's data rather than copy it.
				mDecoder = BitmapRegionDecoder.newInstance(is, true);
				imgWidth = mDecoder.getWidth();
				imgHeight = mDecoder.getHeight();
				left = 0;
				right = imgWidth;

                // 设置缩放比例
                scale = (screenWidth * 0.8f) / imgWidth;
                matrix = new Matrix();
				matrix.postScale(scale, scale); // 长和宽放大缩小的比例
                // 根据屏幕高宽比计算图片显示的上下部分的高度相对原图在缩放后比例下的屏幕高对应的区域。
                scaleHeight = (int) (screenHeight / scale);
				scaleWidth = (int) (imgWidth * scale);
				this.image.setScaleType(ImageView.ScaleType.FIT_CENTER);
				// scaleWidth exceeds imgWidth only when scale > 1. Upscaled images decode 1200
				// rows in the example, because 1200 rows fill the screen once enlarged; otherwise
				// one screen height of rows is decoded.
				if (scaleWidth > imgWidth) {
					decodeHeight = scaleHeight;
				} else {
					decodeHeight = screenHeight;
				}
				// With top and downY still 0, this decodes the strip at the very top of the image.
				setImageRegion(0);

			} catch (IOException e1) {
				e1.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}

		}

        /**
         * Decodes the strip at the committed offset plus the live drag. A finger moving up
         * (currentY < downY) moves the strip further down the image. For example, with top 500,
         * downY 800 and currentY 600, regionTop is 700.
         */
        private void setImageRegion(int currentY) {
			int regionTop = 0;
            if (downY < currentY) {
                regionTop = top - (currentY - downY);
            } else {
                regionTop = top + (downY - currentY);
            }

            // Both clamps keep the strip exactly decodeHeight tall. For images the adapter sends
            // here, decodeHeight ≤ screenHeight ≤ half the image height, so the clamped strip
            // stays inside the image.
            int regionBottom = regionTop + decodeHeight;
            if (regionTop < 0) {
                regionTop = 0;
                regionBottom = decodeHeight;
            } else if (regionBottom > imgHeight) {
                regionTop = imgHeight - decodeHeight;
                regionBottom = imgHeight;
            }

            mRect.set(left, regionTop, right, regionBottom);

            option.inPurgeable = true;
            option.inPreferredConfig = Bitmap.Config.RGB_565;
            // The region is full width, so the width ratio is exactly 1 and the smaller-ratio rule
            // makes this 1 for any non-zero image width.
            option.inSampleSize = calculateInSampleSize(imgWidth, imgHeight, right - left, regionBottom - regionTop);

            // Null when the file was missing or could not be opened in the constructor.
            if (mDecoder != null) {
                Bitmap bitmap = mDecoder.decodeRegion(mRect, option);
				image.setImageBitmap(bitmap);
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ImageView view = (ImageView) v;
			int action = event.getAction();
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    // 当有触点按下的时候
                    startTime = SystemClock.elapsedRealtime();
                    pDown.set(event.getX(), event.getY());
                    downY = (int) event.getY();
                    break;
                case MotionEvent.ACTION_UP: {
                    // 当触点离开屏幕
                    endTime = SystemClock.elapsedRealtime();
					pUp.set(event.getX(), event.getY());
                    // The scroll offset is committed only on release and is clamped here to the
                    // range that setImageRegion can decode.
                    top += (int)(pDown.y - pUp.y);
                    // For example, with top at 0, a press at y 900 and a release at y 300, top
                    // becomes 600, then is limited to [0, imgHeight - decodeHeight].
                    if (top > imgHeight - decodeHeight) {
						top = imgHeight - decodeHeight;
					}
                    if (top < 0) {
						top = 0;
					}
					break;
                }
                case MotionEvent.ACTION_MOVE: {
					int currentY = (int) event.getY();
                    float dist = spacing(event, pDown);
                    // Distance is measured from the press point, not from the previous move, so
                    // jitter under 10 px never triggers a decode.
                    if (dist > 10f) {
						setImageRegion(currentY);
					}
					break;
				}
				default:
					break;
			}
			return true;
		}

	}

	/**
	 * Rounds each source-to-target ratio and keeps the smaller one; it returns 1 when the source
	 * already fits. For example, a 4000x3000 source into 1000x1000 gives height ratio 3 and width
	 * ratio 4, so 3.
	 */
	public static int calculateInSampleSize(int oWidth, int oHeight, int sWidth, int sHeight) {
		int inSampleSize = 1;
		if (oHeight > sHeight || oWidth > sWidth) {
			final float heightRatio = (float) oHeight / ((float) sHeight);
			final float widthRatio = (float) oWidth / ((float) sWidth);
			inSampleSize = Math.round(heightRatio);
			final int heightRatioInt = inSampleSize;
			inSampleSize = Math.round(widthRatio);
			// 取两个比例中较小的一个
			if (heightRatioInt < inSampleSize) {
				inSampleSize = heightRatioInt;
			}
		}
		return inSampleSize;
	}

	/**
	 * A negative size, as refreshOriginImag passes when the size is unknown, shows the label
	 * without the size in parentheses. The host activity must be a VideoActivity.
	 */
	private String diplayOriginImageSize(long filesize) {
        String str = ((VideoActivity) getActivity()).getResources().
                getString(R.string.str_select_full_image);
		if (filesize >= 0) {
			str += "(" + FileUtil.FormatFileSize(filesize) + ")";
		}
		return str;
	}

	private void refreshOriginImag(String currentImgUri) {
		long filesize = -1;
		if (MainService.isSelectedOriginImag()) {
			mOriginalImgTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_checked// 画在左边
                    , 0// 上边
                    , 0// 右边
                    , 0);
			if (currentImgUri != null && currentImgUri.startsWith("file://")) {
				String fPathStr = currentImgUri.substring(7);
				File file = new File(fPathStr);
				if (file.isFile())
					filesize = file.length();
			}
		} else {
            mOriginalImgTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.pic_unchecked// 画在左边
                    , 0// 上边
                    , 0// 右边
                    , 0);
		}
        mOriginalImgTextView.setText(diplayOriginImageSize(filesize));
	}

	/**
	 * Holds the fragment through a WeakReference, so a queued message does not keep it alive;
	 * messages that arrive after it is collected are dropped.
	 */
	private static class PreviewImagesHandler extends Handler {
        private WeakReference<PreviewImagesActivity> mActivity;

        public PreviewImagesHandler(PreviewImagesActivity activity) {
            mActivity = new WeakReference<PreviewImagesActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            PreviewImagesActivity mThis = mActivity.get();
            if (mThis == null) {
                return;
            }

            Log.d(TAG, "[PreviewImagesHandler handleMessage] msg.what : " + msg.what);

            switch (msg.what) {
                case MSG_INIT_PREVIEW_IMAGES_RESULT:
                    // The handler was created on the main thread in onCreate, so initData2View
                    // runs there and may touch views.
                    mThis.initData2View();
                    break;
                default:
                    break;
            }
        }
    }


    /**
     * One page per entry of mDisplayImgUriList. Each page is chosen per image: region decoding for
     * very tall images, Glide for the rest.
     */
    class SamplePagerAdapter extends PagerAdapter {
        private LayoutInflater inflater;

		SamplePagerAdapter() {
			inflater = getActivity().getLayoutInflater();
        }

        @Override
        public int getCount() {
            return mDisplayImgUriList.size();
        }

		@Override
        public View instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.view_show_photoview, container, false);

            PhotoView mPhotoView = (PhotoView) imageLayout.findViewById(R.id.iv_image);
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.pb_loading);

            final String imgUri = mDisplayImgUriList.get(position);
            String fPathStr = imgUri.substring(7);
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // 设置为true就不会真的解码位图为之分配内存，也就是我们可以在不为它分配内存的情况下得到图片的尺寸。
            opt.inJustDecodeBounds = true; // 此值为true时，不返回bitmap对象，但是还是能够获取图片宽高
            // Reads only the width and height from the file header, without allocating pixel
            // memory.
            BitmapFactory.decodeFile(fPathStr, opt);
            boolean isLargePic = false;

            // 图片高度不小于屏幕高度两倍且高宽比不小于10时按区域解码
            isLargePic = opt.outHeight >= 2 * screenHeight && opt.outHeight >= 10 * opt.outWidth;

            if (isLargePic) {
                BigPicTouchListener listener = new BigPicTouchListener(mPhotoView, fPathStr);
                mPhotoView.setOnTouchListener(listener);
                listener.setImageRegion(0);
            } else {
                spinner.setVisibility(View.VISIBLE);

                // Tied to this fragment's lifecycle; the spinner is hidden whether the load
                // succeeds or fails.
                Glide
                        .with(PreviewImagesActivity.this)
                        .asBitmap()
                        .load(imgUri)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false leaves error handling to Glide. The spinner is
                                // hidden here as well.
                                spinner.setVisibility(View.GONE);
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Rounds the bitmap to whole megabytes. For example, 4000x3000
                                // ARGB_8888 is 48,000,000 bytes, about 45.8 MB, so 46, which is
                                // logged because it exceeds 2.
                                int bitmapSize = (int) ((float) bitmap.getByteCount() / 1024 / 1024 + 0.5);
                                if (bitmapSize > 2) {
                                    Log.e(TAG, "bitmapSize = " + bitmapSize + "M");
                                }
                                spinner.setVisibility(View.GONE);
                                // Returning false lets Glide put the bitmap into mPhotoView.
                                return false;
                            }
                        })
                        .into(mPhotoView);
            }

            ((ViewPager) container).addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself as the key, so that same object is
            // removed here and isViewFromObject can compare by identity.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * The text is the same "count/max" format whether or not anything is selected; only the colour
     * changes, blue once at least one image is chosen. FeedBackFlag picks the format and the
     * maximum.
     */
    private void updateButtonNumber() {
        if (mSelectedImgUriList.size() > 0) {
            mSendBtn.setTextColor(((VideoActivity) getActivity())
                    .getResources().getColor(R.color.font_color_blue));
            if (FeedBackFlag) {
                mSendBtn.setText(String.format(getString(R.string.sec_video_share_start), mSelectedImgUriList.size(), MainService.MAX_SELECTED_IMG_FEEDBACK));
            } else {
                mSendBtn.setText(String.format(getString(R.string.str_send_image_count), mSelectedImgUriList.size(), MainService.MAX_SELECTED_IMG));
            }
        } else {
            mSendBtn.setTextColor(((VideoActivity) getActivity())
                    .getResources().getColor(R.color.font_main_color_hint));
            if (FeedBackFlag) {
                mSendBtn.setText(String.format(getString(R.string.sec_video_share_start), mSelectedImgUriList.size(), MainService.MAX_SELECTED_IMG_FEEDBACK));
            } else {
                mSendBtn.setText(String.format(getString(R.string.str_send_image_count), mSelectedImgUriList.size(), MainService.MAX_SELECTED_IMG));
            }
        }
	}

	/**
	 * Missing or zero-length files are refused with a toast; any other file has its selection
	 * toggled and the button count refreshed.
	 */
	private void selectCurrentImage() {
		String fPathStr = currentImgUri.substring(7);
		File file = new File(fPathStr);
		if (!file.exists() || file.length() == 0) {
			CustomToast.makeText(getActivity(), getString(R.string.str_select_image_file_corrupted), Toast.LENGTH_SHORT).show();
		} else {
            updateSelectImgUriList();
			updateButtonNumber();
		}
	}

	/**
	 * Does nothing when the selection is empty. Otherwise it returns plain paths with request code
	 * 120 and leaves the preview by popping the back stack.
	 */
	public void doSendImage() {
        if (mSelectedImgUriList.size() > 0) {
            String[] selectedImgs = new String[mSelectedImgUriList.size()];
            int i = 0;
            Iterator<String> itr = mSelectedImgUriList.iterator();
            while (itr.hasNext()) {
                selectedImgs[i] = itr.next().substring(7);
                i++;
            }

            Intent intent = new Intent();
			intent.putExtra("selectedImgs", selectedImgs);
			intent.putExtra("chatType", chatType);

            mSelectImgListener.onPrevActivityResult(2, 120, intent);

            FragmentManager fm = getActivity().getSupportFragmentManager();
            int count = fm.getBackStackEntryCount();
            LoggerNative.info(TAG + "," + "[" + "EnterpriseAddrBookActivity" + "]"+"  popStack count = " + count);
            if (count > 0)
                fm.popBackStackImmediate();
        }

	}

	/**
	 * Fragment has no back callback of its own, so the host must call this. It reports the
	 * selection first, then pops.
	 */
	public void onBackPressed() {
		backToSelectImages();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        LoggerNative.info(TAG + "," + "[" + "EnterpriseAddrBookActivity" + "]"+"  popStack count = " + count);
        if (count > 0)
            fm.popBackStackImmediate();
	}

	/**
	 * Straight-line distance between the event and the point; for example, offsets of 6 and 8 give
	 * 10.
	 */
	private float spacing(MotionEvent event, PointF p) {
        float x = event.getX() - p.x;
        float y = event.getY() - p.y;
		return (float) Math.sqrt(x * x + y * y);
	}

	private void initWidget(View view) {

        // Screen size must be known before any page is built, since both the large-image test and
        // the strip height depend on it.
        dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mViewPager = (HackyViewPager) view.findViewById(R.id.pager);
        mBackImageView = (TextView) view.findViewById(R.id.btn_back);
        mSendBtn = (Button) view.findViewById(R.id.btn_send);
        mOriginalImgTextView = (TextView) view.findViewById(R.id.tv_original_image);
        mSelectImgTextView = (TextView) view.findViewById(R.id.tv_image_select);
        mImgCount = (TextView) view.findViewById(R.id.tv_imgnum);

        mBackImageView.setOnClickListener(this);
        mSendBtn.setOnClickListener(this);
        mOriginalImgTextView.setOnClickListener(this);
        mSelectImgTextView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                backToSelectImages();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                int count = fm.getBackStackEntryCount();
                LoggerNative.info(TAG + "," + "[" + "EnterpriseAddrBookActivity" + "]"+"  popStack count = " + count);
                if (count > 0)
                    fm.popBackStackImmediate();

                break;
            case R.id.tv_original_image: {

                Log.d(TAG, "onclick R.id.tv_original_image current isSelectedOriginImag=" + MainService.isSelectedOriginImag());
                // Flips MainService's shared flag. Turning it on while nothing is selected also
                // selects the current image, so the original-size choice has an image to apply to.
                MainService.setSelectedOriginImag(!MainService.isSelectedOriginImag());
                if (MainService.isSelectedOriginImag() && mSelectedImgUriList != null
                        && mSelectedImgUriList.size() <= 0) {
					// 勾选原图且尚未选中任何图片时，默认选中当前图片
                    selectCurrentImage();
                    refreshOriginImag(currentImgUri);
				} else {

                    refreshOriginImag(currentImgUri);
                }
            }
            break;
            case R.id.tv_image_select:
    			{
                selectCurrentImage();
    			}
                break;
            case R.id.btn_send: {
                doSendImage();
            }
            break;
            default:
                break;
                }
	}

    /**
     * Toggles the current image in the selection and tells the CompressPicUtil singleton about the
     * change. Adding is refused with a toast once MainService.MAX_SELECTED_IMG entries exist. The
     * original-image label is refreshed first for the current URI.
     */
    public void updateSelectImgUriList() {
        refreshOriginImag(currentImgUri);

        boolean hasSelected = false;
        if (mSelectedImgUriList.size() > 0) {
            Iterator<String> itr = mSelectedImgUriList.iterator();
            while (itr.hasNext()) {
                if (itr.next().equals(currentImgUri)) {
                    hasSelected = true;
                    break;
                }
            }
        }
        if (hasSelected) {
            // Membership was confirmed above, so this removes exactly the matching entry.
            mSelectedImgUriList.remove(currentImgUri);
            mSelectImgTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.picture_unselected, 0, 0, 0);
            CompressPicUtil.getInstance().select(new CompressPicUtil.PicInfoBean(currentImgUri, false));
        } else if (mSelectedImgUriList.size() < MainService.MAX_SELECTED_IMG) {
            mSelectedImgUriList.add(currentImgUri);
            mSelectImgTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.picture_selected, 0, 0, 0);
            CompressPicUtil.getInstance().select(new CompressPicUtil.PicInfoBean(currentImgUri, true));
        } else {
            CustomToast.makeText(getActivity(), String.format(getString(R.string.str_select_max_count), MainService.MAX_SELECTED_IMG), Toast.LENGTH_SHORT).show();
        }
    }

	/**
	 * Runs on the main thread after the loader finishes. An empty result closes the preview by
	 * popping the back stack; otherwise it builds the pager, opens at imageNum and dismisses the
	 * progress dialog.
	 */
	private void initData2View() {
        Log.d(TAG, "Enter into initData2View()...");
        if (mDisplayImgUriList == null || mDisplayImgUriList.size() < 1) {
            FragmentManager fm = getActivity().getSupportFragmentManager();
            int count = fm.getBackStackEntryCount();
            LoggerNative.info(TAG + "," + "[" + TAG + "]"+"  popStack count = " + count);
            if (count > 0)
                fm.popBackStackImmediate();
            return;
        }
        Log.d(TAG, "Enter into initData2View()...mDisplayImgUriList.size(): " + mDisplayImgUriList.size());
        SamplePagerAdapter adapter = new SamplePagerAdapter();
        mViewPager.setAdapter(adapter);
        mImgCount.setText(String.valueOf(imageNum + 1) + "/"
                + String.valueOf(mDisplayImgUriList.size()));
        mViewPager.setCurrentItem(imageNum);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				mImgCount.setText(String.valueOf(position + 1) + "/"
                        + String.valueOf(mDisplayImgUriList.size()));

                initSelectImgUI(position);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
        updateButtonNumber();
        initSelectImgUI(imageNum);
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }


    DisplayImageOptions options;

    /**
     * Must be called before the user can go back or send; both paths call the listener without a
     * null check.
     */
    public void setSelectImgPrevListener(SelectImgPrevListener listener) {
        mSelectImgListener = listener;
    }

    public interface SelectImgPrevListener {
        void onPrevActivityResult(int resultModule, int requestCode, Intent data);
    }

    /**
     * position must be a valid index into mDisplayImgUriList. It makes that image current and
     * syncs the select icon and the original-image label with the selection.
     */
    public void initSelectImgUI(int position){
        currentImgUri = mDisplayImgUriList.get(position);
        boolean hasSelected = false;
        if (mSelectedImgUriList.size() > 0) {
            Iterator<String> itr = mSelectedImgUriList.iterator();
            while (itr.hasNext()) {
                if (itr.next().equals(currentImgUri)) {
                    hasSelected = true;
                    break;
                }
            }
        }
        if (hasSelected) {
            mSelectImgTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.picture_selected, 0, 0, 0);
        } else {
            mSelectImgTextView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.picture_unselected, 0, 0, 0);
        }
        refreshOriginImag(currentImgUri);
    }

    /**
     * Shows the progress dialog and starts the loader thread; the results reach the UI only
     * through the handler message.
     */
    private void initData() {
        MainService.getServiceInstance();
        if (MainService.isOriginImageEnabled()) {
            if (isOriginImageEnabled)
                mOriginalImgTextView.setVisibility(View.VISIBLE);
		}
        mSelectedImgUriList.clear();
        mDisplayImgUriList.clear();

        final String imageDirPath = mBundle.getString("imageDirPath");
        progress = new ProgressDialog(getActivity());
        progress.setCancelable(true);
        progress.setMessage(getString(R.string.produce_processing));
        progress.show();

        Thread updateDisplayImageThread = new Thread() {

			// Accepts jpg, png, jpeg and bmp extensions regardless of letter case; null names are
			// rejected.
			private boolean isSupportedImage(String fileName) {
				if(fileName == null)
					return false;
				fileName = fileName.toLowerCase();
				if (fileName.endsWith(".jpg") || fileName.endsWith(".png")
						|| fileName.endsWith(".jpeg") || fileName.endsWith(".bmp"))
					return true;
				else
					return false;
			}
			
            @Override
			public void run() {
				Cursor cursor = null;
				ContentResolver cr;
				// Newest images come first, so page order follows the date each image was added.
				String orderBy = MediaStore.Images.Media.DATE_ADDED + " DESC";
				try {
                    Log.d(TAG, "updateDisplayImageThread  selectedImgUri.length: "
                            + (selectedImgUri != null ? selectedImgUri.length : 0));
                    if (selectedImgUri != null && selectedImgUri.length > 0) {
                        for (int i = 0; i < selectedImgUri.length; i++) {
                            mSelectedImgUriList.add(selectedImgUri[i]);
						}
					}

					// With a non-zero preview type the pages are exactly the passed-in selection,
					// and MediaStore is not queried.
					if (previewImageType != 0) {
                        mDisplayImgUriList.addAll(mSelectedImgUriList);
					} else {
                        Log.d(TAG, "updateDisplayImageThread  imageDirPath: " + imageDirPath);

						boolean matchSubDir = false; // 为true时不按文件夹路径过滤
						if (!StringUtil.isEmpty(imageDirPath)) {
                            cr = getActivity().getContentResolver();
                            // Folder position 0 loads every image and skips the per-folder check
                            // below.
                            if (imageFolderPos == 0) {
								cursor = cr.query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{MediaStore.MediaColumns.DATA},
                                        null,
                                        null, orderBy);
								matchSubDir = true;
							} else {
								// 模糊匹配包含该路径的图片
                                String[] whereArgs = new String[]{"%" + imageDirPath + "%"};
								cursor = cr.query(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        new String[]{MediaStore.MediaColumns.DATA},
                                        MediaStore.MediaColumns.DATA + " like ? ", whereArgs, orderBy);
							}
							// The return still runs the finally block, so the handler is notified
							// and initData2View pops the empty preview.
							if (cursor == null)
								return;
							int columnIndex = 0;
							while (cursor.moveToNext()) {
								columnIndex = cursor
										.getColumnIndex(MediaStore.MediaColumns.DATA);
								String fileName = cursor.getString(columnIndex);
								if (isSupportedImage(fileName)) {
									// Parent directory of the file, taken up to the last '/'.
									String path = fileName.substring(0, fileName.lastIndexOf("/"));
									if (matchSubDir) {
										mDisplayImgUriList.add("file://" + fileName);
									} else {
										if (path.equals(imageDirPath)) {
	                                        mDisplayImgUriList.add("file://" + fileName);
										} else {
											continue;
										}
									}
									if (!StringUtil.isEmpty(imagePathUri)) {
										if (imagePathUri.equals("file://" + fileName)) {
											// 通过之前保存的当前预览图片路径定位图片位置
	                                        imageNum = mDisplayImgUriList.size() - 1;
										}
									}
								}
							}
	                        Log.d(TAG, "updateDisplayImageThread  mDisplayImgUriList.size(): " + mDisplayImgUriList.size());
						}
                    }
				} catch (Exception e) {
					Log.e(TAG, "updateDisplayImageThread exception[" + e.toString()
							+ "]");
				} finally {
					if (cursor != null)
						cursor.close();
                    // Sent from finally, so the UI step runs after success, an early return or an
                    // exception.
                    if (handler != null) {
                        handler.sendEmptyMessage(MSG_INIT_PREVIEW_IMAGES_RESULT);
					}
				}
			}
		};
        if (updateDisplayImageThread != null) {
            Log.d(TAG, "updateDisplayImageThread created Thread-" + updateDisplayImageThread.getId());
            updateDisplayImageThread.start();
        }

    }

    /**
     * Creates the handler only once, so repeated calls keep the same instance.
     */
    private void registerHandler() {
        if (handler == null) {
            handler = new PreviewImagesHandler(this);
        }
    }

}
