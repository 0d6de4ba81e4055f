/*
 * Shows a popup list of image folders, each row with the folder name, cover image, image count and
 * a check mark on the selected row. initViews binds the list to its adapter and initEvents
 * attaches the row click handler. On a click, the OnImageDirSelected callback gets the position
 * first, then the adapter's selectPos moves and the list redraws. showPopupWindow opens the popup
 * on one call and closes it on the next.
 */
package com.talletia.truemeet.app.img;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.talletia.truemeet.app.R;

import java.util.List;

/**
 * 图片目录选择PopupWindow
 */
public class ListImageDirPopupWindow extends BasePopupWindowForListView<ImageFolderInfoBean>
{
	/**
	 * 列表控件
     */
	private ListView mListDir;

	/**
	 * 列表适配器
     */
	private ListImageDirAdapter mAdapter;

	/**
	 * 目录选择接口
     */
	private OnImageDirSelected mImageDirSelected;

	/**
	 * @param width
	 * @param height
	 * @param datas
	 * @param convertView
     */
	public ListImageDirPopupWindow(int width, int height, List<ImageFolderInfoBean> datas, View convertView)
	{
		super(convertView, width, height, true, datas);
	}

	/**
	 * 数据初始化
	 * @param params
     */
	@Override
	protected void beforeInitWeNeedSomeParams(Object... params)
	{

	}

	/**
	 * 控件初始化
	 */
	@Override
	public void initViews()
	{
		// context and mDatas come from the base class, which receives the folder list passed to
		// the constructor, so the list shows exactly those folders.
		mListDir = (ListView) findViewById(R.id.id_list_dir);
		mAdapter = new ListImageDirAdapter(context, mDatas, R.layout.select_image_dir_list_item);
		mListDir.setAdapter(mAdapter);
	}

	@Override
	public void init() {}

	@Override
    public void initEvents()
	{
		mListDir.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// With no listener set, clicks do nothing at all, not even moving the check mark.
				if (mImageDirSelected != null) {
					mImageDirSelected.selected(position);
					mAdapter.setSelectPos(position);
					mAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	/**
	 * 目录选择接口
	 */
	public interface OnImageDirSelected
	{
		void selected(int position);
	}

	/**
	 * 目录选择接口
	 * @param mImageDirSelected
     */
	public void setOnImageDirSelected(OnImageDirSelected mImageDirSelected)
	{
		this.mImageDirSelected = mImageDirSelected;
	}

	/**
	 * 列表适配器
	 */
	public class ListImageDirAdapter extends CommonAdapter<ImageFolderInfoBean>
	{
		/**
		 * 选择序号
         */
		private int selectPos;
		/**
		 * 上下文
         */
		private Context mContext;

		/**
		 * @param context
		 * @param mDatas
		 * @param itemLayoutId
         */
		public ListImageDirAdapter(Context context, List<ImageFolderInfoBean> mDatas, int itemLayoutId)
		{
			super(context, mDatas, itemLayoutId);
			mContext = context;
		}

		/**
		 * 列表项数据填充
		 * @param position
		 * @param holder
		 * @param item
         */
		@Override
		public void convert(final int position, ViewHolder holder, final ImageFolderInfoBean item)
		{
			holder.setText(R.id.id_dir_item_name, item.getFolderName());
			holder.setImageByUrl(R.id.id_dir_item_image,
					item.getCoverImagePath());
			holder.setText(R.id.id_dir_item_count,
					String.format(mContext.getString(R.string.str_select_dir_image_count), item.getImageToatlCount()));

			ImageView view = (ImageView) holder.getView(R.id.iv_cheched_dir);
			// selectPos starts at 0, so before any click the first folder shows as checked.
			if (position == selectPos)
			{
				view.setImageResource(R.mipmap.dir_choose_select);
			}
			else
			{
				view.setImageResource(R.mipmap.dir_choose_unselect);
			}

		}

		public int getSelectPos() {
			return selectPos;
		}

		public void setSelectPos(int selectPos) {
			this.selectPos = selectPos;
		}
	}

	/**
	 * 当前窗口显示
	 * @param view
    */
	public void showPopupWindow(View view)
	{
		// A second call while the popup is showing closes it. Otherwise the anchor's screen
		// position sets the offsets, read against the right and top edges because of the gravity:
		// an anchor at (100, 400) gives x 110 and y 400.
		if (!isShowing())
		{
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			this.showAtLocation(view, Gravity.RIGHT | Gravity.TOP, location[0] + 10, location[1]);
		} else
		{
			this.dismiss();
		}
	}

}
