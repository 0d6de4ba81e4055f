/*
 * Feeds a ListView with rows built from a list of maps, each read for its "subject" and "endTime"
 * strings. getView inflates or recycles a row and caches its two text views in a ViewHolder kept
 * in the view's tag. It then formats the end time through getListDateLabel and getLiveTimeLabel.
 * Until setData is called the count is zero.
 */
package com.talletia.truemeet.android.support.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.app.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class HisitoryListAdapter extends BaseAdapter {

	private static final String TAG = "HisitoryListAdapter";
	private Context context;
	private LayoutInflater layoutInflater;
	/**
	 * Held by reference as passed to setData; getCount and getView read it directly.
	 */
	private List<Map<String, Object>> data;
	ViewHolder holder = null;

	public HisitoryListAdapter(Context context) {
		this.context = context;
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setData(List<Map<String, Object>> data) {
		this.data = data;
	}

	@Override
	public int getCount() {
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data == null ? 0 : data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Expects the end time as a dot-separated date, a space, then the time. It returns the second
	 * and third date fields joined by a slash, so a month.day pair comes out as month/day.
	 */
	public String getListDateLabel(String date) {
		String dateTimeList[] = date.split(" ", 2);
		String dateList[] = dateTimeList[0].split("\\.", 3);
		String listDate = dateList[1] + "/" + dateList[2];
		return listDate;
	}

	/**
	 * Takes the part after the first space, splits it on colons and keeps the first two fields, so
	 * hours:minutes:seconds comes out as hours:minutes.
	 */
	public String getLiveTimeLabel(String date) {
		if (date != null) {
			String dateTimeList[] = date.split(" ", 2);
			String timeList[] = dateTimeList[1].split(":", 3);
			String liveTime = timeList[0] + ":" + timeList[1];
			return liveTime;
		}
		return "TimeLabelError";
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			holder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.msgfragment_hisitory_conf_list, null);

			holder.txtSubject = (TextView) convertView.findViewById(R.id.hisitory_conf_list_item_layout_conf_subject);
			holder.txtEndTime = (TextView) convertView.findViewById(R.id.hisitory_conf_list_item_layout_conf_end_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String subject = (String) data.get(position).get("subject");
		holder.txtSubject.setText(subject);
		String endTime = (String) data.get(position).get("endTime");
		// With no end time the end-time text is cleared on this row.
		if (endTime == null) {
			holder.txtEndTime.setText("");
			return convertView;
		}
		String listDate = getListDateLabel(endTime);
		String liveTime = getLiveTimeLabel(endTime);
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd");
		// The row's date matches this only when its fields are two digits, because the MM/dd
		// pattern zero-pads.
		String todayString = sdf.format(new Date(System.currentTimeMillis()));
		// The year is the first dot-separated field, compared so that the same day in another year
		// still shows its date.
		String listYear = endTime.split(" ", 2)[0].split("\\.", 3)[0];
		String thisYear = new SimpleDateFormat("yyyy").format(new Date(System.currentTimeMillis()));
		// today's entries show only the time
		if (listDate.equals(todayString) && listYear.equals(thisYear)) {
			listDate = "";
		}
		holder.txtEndTime.setText(listDate + "  " + liveTime);
		return convertView;
	}

	class ViewHolder {
		TextView txtSubject;
		TextView txtEndTime;
		TextView txtStartTime;
		TextView txtStatus;
		ImageView imgLabel;
	};

}
