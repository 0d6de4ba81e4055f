/*
 * Builds a form for joining a meeting as a visitor, and starts a video visitor join from its
 * button. onCreateView inflates the layout, keeps the three inputs and makes this widget the
 * button's click handler, so onClick needs it to have run first.
 */
package com.talletia.truemeet.refact.activity;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.widget.ExLayoutWidget;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.refact.manager.ConferenceManager;

/**
 * 游客加入
 */
public class TouristJoinWidget extends ExLayoutWidget implements View.OnClickListener
{
	private EditText mEtUserName;
	
	private EditText mEtConferenceNumber;
	
	private EditText mEtPassword;
	
	public TouristJoinWidget(Activity activity)
	{
		super(activity);
	}
	
	@Override
	public void onClick(View v)
	{
		// Values are trimmed. Only the name and the number are required, so an empty password is
		// passed on as is.
		String name = mEtUserName.getText().toString().trim();
		String number = mEtConferenceNumber.getText().toString().trim();
		String pwd = mEtPassword.getText().toString().trim();
		if (TextUtil.isEmpty(name))
		{
			ToastUtil.show(R.string.nickname_no_null2);
			return;
		}
		if (TextUtil.isEmpty(number))
		{
			ToastUtil.show(R.string.join_meeting_meetingId_input);
			return;
		}
		// A number for which StringUtil.isChinese returns true is refused before any join call.
		if (StringUtil.isChinese(number))
		{
			ToastUtil.show(R.string.nickname_no_chinese);
			return;
		}
		ConferenceManager.getInstance().joinMeetingForVisitor(ConferenceManager.MEDIA_TYPE_VIDEO, number, pwd, name);
	}
	
	@Override
	protected View onCreateView(Activity activity, Object... args)
	{
		View contentView = LayoutInflater.from(activity).inflate(R.layout.view_tourist_join_widget, null);
		mEtUserName = contentView.findViewById(R.id.etUserName);
		mEtConferenceNumber = contentView.findViewById(R.id.etConferenceNumber);
		mEtPassword = contentView.findViewById(R.id.etPassword);
		View tvJoinConference = contentView.findViewById(R.id.tvJoinConference);
		tvJoinConference.setOnClickListener(this);
		return contentView;
	}
}
