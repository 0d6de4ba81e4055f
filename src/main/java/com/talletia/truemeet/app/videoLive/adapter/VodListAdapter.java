/*
 * Turns a list of conference recording entries into list rows, each with a numbered fragment
 * title, a time range and a main and a secondary video tile. getView reuses row views through a
 * holder kept in the view tag and rebinds text, visibility and colours on every call. The playing
 * tile is marked in yellow depending on whether the hosting VodActivity is on its main source.
 * Clicking a tile turns the record into JSON and posts it to the Handler passed in, with a what
 * code for main or secondary video.
 */
package com.talletia.truemeet.app.videoLive.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.videoLive.VodActivity;
import com.talletia.ucsp.vtcoresdk.jni.conference.ConfRecordList;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import org.json.JSONObject;

/**
 * 回看列表适配器类
 */
public class VodListAdapter extends BaseAdapter {
	private Context mContext;
	private List<ConfRecordList> mDatalist;
	private LayoutInflater mInflater;
	/**
	 * Holder of the row whose tile was clicked last; written by the click listeners.
	 */
	private ListElement currentListElement;
	
	private Handler mHandler;
	
	private VodActivity vodActivity;
	
	/**
	 * Maps a video URL to its thumbnail task; filled by initImage.
	 */
	private Map<String, FutureTask<Bitmap>> bitmapMap;
	
	/**
	 * The list and handler are stored as given. vodActivity is set only when the context is a
	 * VodActivity, and getView and initImage call it, so callers must pass one.
	 */
	public VodListAdapter(Context cx,
			List<ConfRecordList> data, Handler handler) {
		super();
		this.mContext = cx;
		if (cx instanceof VodActivity) {
			this.vodActivity = (VodActivity)cx;
		}
		this.mDatalist = data;
		this.mHandler = handler;
		mInflater = LayoutInflater.from(cx);
	}
	
	/**
	 * Returns null for any input, so every task built in initImage yields a null bitmap.
	 */
	private Bitmap createVideoThumbnail(String path, int width, int height) {
		return null;
	}
	
	/**
	 * Uses an empty header map and takes the retriever's default frame. Any exception is printed
	 * and gives null, and the retriever is released on both paths.
	 */
	private Bitmap getVideoThumb(String path) throws IOException {
        MediaMetadataRetriever media = new MediaMetadataRetriever();
        Map<String, String> mHS = new HashMap<String, String>();
        try {
			media.setDataSource(path, mHS);
			return media.getFrameAtTime();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			media.release();
		}
        return null;
    }
	
	/**
	 * Starts two FutureTasks per record on a cached thread pool. The keys come from the activity's
	 * current URLs, so put replaces any earlier task stored under the same URL.
	 */
	private void initImage() {
		ExecutorService exec = Executors.newCachedThreadPool();
		bitmapMap = new HashMap<String, FutureTask<Bitmap>>();
		// The null check sits in the loop condition, so a null list leaves the map empty.
		for (int i = 0; (mDatalist != null) && (i < mDatalist.size()); i++) {
			ConfRecordList confRecordList = mDatalist.get(i);
			final String mainURL = vodActivity.getmStrVodUrl(true);
			final String secondURL = vodActivity.getmStrVodUrl(false);
			
			FutureTask<Bitmap> vodImage = new FutureTask<Bitmap>(new Callable<Bitmap>() {
				@Override
				public Bitmap call() throws Exception {
					return createVideoThumbnail(mainURL, 12, 12);
				}
			});
			exec.execute(vodImage);
			
			bitmapMap.put(mainURL, vodImage);
			
			FutureTask<Bitmap> secondVodImage = new FutureTask<Bitmap>(new Callable<Bitmap>() {
				@Override
				public Bitmap call() throws Exception {
					return createVideoThumbnail(secondURL, 12, 12);
				}
			});
			exec.execute(secondVodImage);
			bitmapMap.put(secondURL, secondVodImage);
		}
	}
	
	@Override
	public int getCount() {
		// Needs a non-null list, unlike initImage.
		return mDatalist.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatalist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View view, ViewGroup parent) {
		ListElement el;
		// A null view means nothing to recycle: inflate and cache the child views in a holder.
		// Otherwise reuse the holder from the tag.
		if (view == null) {
			el = new ListElement();
			view = mInflater.inflate(R.layout.vod_list_item, null);
			el.title = (TextView) view.findViewById(R.id.vod_list_item_title);
			el.time = (TextView) view.findViewById(R.id.vod_list_item_time);
			el.mainVideoImg = (ImageView) view.findViewById(R.id.vod_list_item_main_image);
			el.mainTitle = (TextView) view.findViewById(R.id.vod_list_item_main_title);
			el.secondVideoImg = (ImageView) view.findViewById(R.id.vod_list_item_second_image);
			el.secondTitle = (TextView) view.findViewById(R.id.vod_list_item_second_title);
			el.mainLayout = (RelativeLayout) view.findViewById(R.id.vod_item_main_layout);
			el.secondLayout = (RelativeLayout) view.findViewById(R.id.vod_item_second_layout);
			view.setTag(el);
		} else {
			el = (ListElement) view.getTag();
		}
		
		final ConfRecordList confRecordList = mDatalist.get(position);
		if (confRecordList != null) {
			// Labels are 1-based: position 0 shows the fragment text followed by 1.
			el.title.setText(mContext.getString(R.string.fragment) + (position + 1));
			String strEndTime = confRecordList.getStrEndTime();
			String strBeginTime = confRecordList.getStrBeginTime();
			String[] strTime = strEndTime.split(" ");
			// When the end time splits into exactly two parts on a space and the begin time starts
			// with the first part, only the second part is appended. For example, begin "X 10:00"
			// and end "X 11:30" give "X 10:00-11:30". Any other shape shows the full end time.
			if (strTime.length == 2 && strBeginTime.startsWith(strTime[0])) {
				el.time.setText(confRecordList.getStrBeginTime() + "-" + strTime[1]);
			} else {
				el.time.setText(confRecordList.getStrBeginTime() + "-" + strEndTime);
			}
			
			// Built from the title text set above, so that line must come first.
			el.mainTitle.setText(el.title.getText() + mContext.getString(R.string.str_vod_conf_main_video));
			el.secondTitle.setText(el.title.getText() + mContext.getString(R.string.str_vod_conf_sec_video));
			
			// The HD secondary URL is preferred and SD is the fallback. The secondary tile is
			// hidden only when both are empty; the main tile always shows.
			String secondURLHD = confRecordList.getStrRecordSencondVideoURL_HD();
			if (StringUtil.isEmpty(secondURLHD)) {
				secondURLHD = confRecordList.getStrRecordSencondVideoURL_SD();
			}
			if (StringUtil.isEmpty(secondURLHD)) {
				el.secondLayout.setVisibility(View.GONE);
			} else {
				el.secondLayout.setVisibility(View.VISIBLE);
			}
			
			// Both colours are set on every bind because rows are recycled; a row reused from a
			// playing record would otherwise keep its yellow.
			el.isPlaying = confRecordList.isPlaying();
			if (el.isPlaying && vodActivity.isMain()) {
				el.mainTitle.setTextColor(mContext.getResources().getColor(R.color.yellow));
				el.secondTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			} else if (el.isPlaying && !vodActivity.isMain()) {
				el.mainTitle.setTextColor(mContext.getResources().getColor(R.color.white));
				el.secondTitle.setTextColor(mContext.getResources().getColor(R.color.yellow));
			} else {
				el.mainTitle.setTextColor(mContext.getResources().getColor(R.color.white));
				el.secondTitle.setTextColor(mContext.getResources().getColor(R.color.white));
			}
		}
		
		final ListElement finalListElement = el;
		
		// Listeners are rebound each time, so they capture this position's record rather than one
		// from an earlier binding of the recycled view.
		el.mainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				JSONObject obj = VodActivity.Obj2JSON(confRecordList);
				// When Obj2JSON gives null, nothing is sent and the remembered holder is left
				// unchanged.
				if (obj != null) {
					bundle.putString("vod_json", obj.toString());
					msg.setData(bundle);
					// 主视频点击
					msg.what = VodActivity.MESSAGE_CHANGE_MAINSOURCE;
					mHandler.sendMessage(msg);
					currentListElement = finalListElement;
				}
			}
		});
		
		el.secondLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Message msg = new Message();
				Bundle bundle = new Bundle();
				JSONObject obj = VodActivity.Obj2JSON(confRecordList);
				if (obj != null) {
					bundle.putString("vod_json", obj.toString());
					msg.setData(bundle);
					// 辅视频点击
					msg.what = VodActivity.MESSAGE_CHANGE_SECONDSOURCE;
					mHandler.sendMessage(msg);
					currentListElement = finalListElement;
				}
			}
		});
		
		return view;
	}
	
	/**
	 * View holder stored in the row's tag.
	 */
	class ListElement {
		public TextView title;
		public TextView time;
		public ImageView mainVideoImg;
		public TextView mainTitle;
		public ImageView secondVideoImg;
		public TextView secondTitle;
		public RelativeLayout mainLayout;
		public RelativeLayout secondLayout;
		public boolean isPlaying;
	}
}
