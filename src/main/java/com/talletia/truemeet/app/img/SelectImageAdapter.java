/*
 * Binds a grid of local image file paths and tracks which ones the user picked, with a per-cell
 * toggle icon and a dark tint on chosen images. The chosen paths live in one static list shared by
 * every adapter instance, so picks survive rebinding, and even a new adapter, until
 * clearSelectImageList runs. Tapping the select icon goes through ImageSelectedClickListener,
 * which checks the file and the count cap and then reports the new count via TextCallback. Tapping
 * the photo goes to OnPhotoClickListener.
 */
package com.talletia.truemeet.app.img;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectImageAdapter extends CommonAdapter<String>
{
	/** 选中图片列表 */
	private static List<String> mSelectedImageList = new ArrayList<String>();

	/** 上下文 */
	private Context mContext;

	/** 图片点击接口 */
	private OnPhotoClickListener mOnPhotoClickListener;
	
	private TextCallback textcallback;

	/** 当进行反馈时调用该Adapter时标志为 */
	private boolean feedBackFlag = false;

	/** 当前Fragment */
	private Fragment mFragment;
	
	/**
	 * This cap is read only by addSelectImage; the select-icon listener computes its own cap from
	 * feedBackFlag.
	 */
	private int maxSelect = MainService.MAX_SELECTED_IMG;

	/**
	 * @param context 上下文
	 * @param mDatas 数据列表
	 * @param itemLayoutId 列表项布局
     */
	public SelectImageAdapter(Context context, List<String> mDatas, int itemLayoutId,
			OnPhotoClickListener mOnPhotoClickListener, Fragment mFragment)
	{
		super(context, mDatas, itemLayoutId);
		mContext = context;
		this.mOnPhotoClickListener = mOnPhotoClickListener;
		this.mFragment = mFragment;
	}

	/**
	 * 添加选中图片
	 * @param imagePath
     */
	public void addSelectImage(String imagePath)
	{
		boolean isExisted = false;
		if (mSelectedImageList.size() > 0)
		{
			for (String image : mSelectedImageList)
			{
				if (imagePath.equals(image))
				{
					isExisted = true;
					break;
				}
			}
		}
		// Duplicates and paths past the cap are dropped silently. Unlike a tap, this path runs no
		// file check and fires no count callback.
		if (!isExisted && mSelectedImageList.size() < maxSelect)
		{
			mSelectedImageList.add(imagePath);
		}
	}
	
	/**
	 * 清空已选择列表
	 */
	public void clearSelectImageList()
	{
		mSelectedImageList.clear();
	}
	
	/**
	 * 列表项内容填充
	 * @param position 位置
	 * @param holder holder
	 * @param item 内容
     */
	@Override
	public void convert(final int position, ViewHolder holder, final String item)
	{
		final ImageView ivPhoto = (ImageView) holder.getView(R.id.iv_item_image);
		final ImageView ivSelect = (ImageView) holder.getView(R.id.iv_item_select);

		// Recycled rows keep the previous image's state, so the icon here and the tint below are
		// reset first and re-applied at the end only when this path is in the selected list.
		holder.setImageResource(R.id.iv_item_select, R.mipmap.picture_unselected);

		ivPhoto.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnPhotoClickListener != null) {
					mOnPhotoClickListener.onPhotoClick(ivPhoto, item, position);
				}
			}
		});

		ivPhoto.setColorFilter(null);
		
		RequestManager reqManager = null;

		// When a fragment was given, loading through it ties the request to that fragment's
		// lifecycle; otherwise the context is used. Each item is loaded as a file path.
		if (mFragment == null)
		{
            reqManager = Glide.with(mContext);
		}
		else
        {
            reqManager = Glide.with(mFragment);
        }
		reqManager.load(new File(item)).diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.mipmap.pictures_no).into(ivPhoto);

		ivSelect.setOnClickListener(new ImageSelectedClickListener(ivPhoto, ivSelect, item));

		if (mSelectedImageList != null && mSelectedImageList.size() > 0 && mSelectedImageList.contains(item))
		{
			ivSelect.setImageResource(R.mipmap.picture_selected);
			ivPhoto.setColorFilter(mContext.getResources().getColor(R.color.color_transdark_50_percent));
		}

	}

	/**
	 * 获取已选图片数量
	 */
	public int getSelImagesCount()
	{
		return mSelectedImageList.size();
	}
	/**
	 * 获取被选中图片列表
	 * @return 被选中图片列表
	 */
	public String[] getSelectImageList()
	{
		// Copies the paths into an array in the order they were picked; an empty selection yields
		// an empty array.
		String[] data = new String[mSelectedImageList.size()];
		int i = 0;
		for(String path : mSelectedImageList)
		{
			data[i] = path;
			i++;
		}
		return data;
	}

	/**
	 * 移除已选图片
	 * @param imagePath 已选图片
     */
	public void removeSelectImage(String imagePath)
	{
		if (mSelectedImageList.size() > 0)
		{
			boolean isExisted = false;
			for (String image : mSelectedImageList)
			{
				if (imagePath.equals(image))
				{
					isExisted = true;
					break;
				}
			}
			if (isExisted)
			{
				mSelectedImageList.remove(imagePath);

				// 如果是意见反馈需要移除全局的图片缓存
				if (feedBackFlag)
				{
					if (MainService.selectPhotoList.contains(imagePath))
					{
						MainService.selectPhotoList.remove(imagePath);
					}
				}
			}
		}
	}

	/**
	 * 图片选中
	 */
	public class ImageSelectedClickListener implements View.OnClickListener
	{
		/** 图片控件 */
		private ImageView mItemImageView;

		/** 选择控件 */
		private ImageView mSelectImageView;

		/** 图片路径 */
		private String mImagePath;

		public ImageSelectedClickListener(ImageView ivPhoto, ImageView ivSelect, String imagePath)
		{
			mItemImageView = ivPhoto;
			mSelectImageView = ivSelect;
			mImagePath = imagePath;
		}

		/**
		 * 点击事件, 点击选中|取消选中
		 * @param v 控件
         */
		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				// Only the select icon is handled; taps on any other view id have no effect.
				case R.id.iv_item_select:

					boolean isSelected = false;

					if (mSelectedImageList.size() > 0)
					{
						for (String picSelectPath : mSelectedImageList)
						{
							if (mImagePath.equals(picSelectPath))
							{
								isSelected = true;
								// Removing during the for-each is followed straight by break, so
								// the loop never steps on after the list has changed.
								mSelectedImageList.remove(mImagePath);
								mSelectImageView.setImageResource(R.mipmap.picture_unselected);
								mItemImageView.setColorFilter(null);
								if (textcallback != null)
								{
									textcallback.onListen(mSelectedImageList.size());
								}
								break;
							}
						}
					}

					if (!isSelected)
					{
						int max ;
						if (feedBackFlag)
                        {
                            max = MainService.MAX_SELECTED_IMG_FEEDBACK;
                        }
                        else {
                            max = MainService.MAX_SELECTED_IMG;
                        }
						// mContext must be an Activity here, since it is cast to get the log tag.
						Log.i(((Activity)mContext).getClass().getSimpleName(), "picSelectPath->" + mImagePath);
						File picSelectPath = new File(mImagePath);
						// A missing or empty file is refused with a toast before the cap check, so
						// it is never added.
						if(!picSelectPath.exists() || picSelectPath.length() == 0)
                        {
                            Log.i(((Activity)mContext).getClass().getSimpleName(),
                                    "picSelectPath!!->" + mImagePath
                                            + ",exists->" + picSelectPath.exists()
                                            + ",length" + picSelectPath.length());
                            CustomToast.makeText(mContext,
                                    mContext.getString(R.string.str_select_image_file_corrupted),
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }
						// With a cap of 3 and 3 paths already chosen, the toast below fires and
						// nothing changes.
						if (mSelectedImageList.size() < max)
						{
							mSelectedImageList.add(mImagePath);
							mSelectImageView.setImageResource(R.mipmap.picture_selected);
							mItemImageView.setColorFilter(mContext.getResources().getColor(R.color.color_transdark_50_percent));
							if (textcallback != null)
							{
								textcallback.onListen(mSelectedImageList.size());
							}
						}
						else
						{
							CustomToast.makeText(mContext,
									String.format(mContext.getString(R.string.str_select_max_count), max),
									Toast.LENGTH_SHORT).show();
						}

					}
			}
		}

	}

	/**
	 * 设置是否为设置反馈调用 
	 * 
	 * @param feedBackFlag 反馈标志
	 */
	public void setFeedBackFlag(boolean feedBackFlag)
	{
		this.feedBackFlag = feedBackFlag;
        // This also switches addSelectImage's cap to the feedback limit.
        maxSelect = MainService.MAX_SELECTED_IMG_FEEDBACK;
	}

	/**
	 * 图片点击事件类
	 */
	public interface OnPhotoClickListener
	{
		void onPhotoClick(View view, String imagePath, int position);
	}
	/**
	 * Receives the selected count after each tap on a select icon that adds or removes a path.
	 */
	public interface TextCallback
	{
		public void onListen(int count);
	}
	/**
	 * 注入接口
	 */
	public void setTextCallback(TextCallback listener)
	{
		textcallback = listener;
	}
}
