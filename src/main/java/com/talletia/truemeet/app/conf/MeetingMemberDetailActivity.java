/*
 * Edits the meeting member list held in DataCenterManager's selected data, working on a local
 * copy. onResume replaces mDataList with the shared list, and the adapter displays mDataList.
 * Swiping a row shows a right-side action: it removes a member that is not fixed from both lists,
 * while a fixed member only gets a hint toast. The OK button and the back key both copy mDataList
 * back into the shared list and then finish with a slide animation. initView must run before
 * initListener and initAdapter, because both use the views it looks up.
 */
package com.talletia.truemeet.app.conf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.view.widget.SwipeListView;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.adapter.MeetingMemberDetailAdapter;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;
import com.talletia.truemeet.android.support.app.AppStatusConstant;

public class MeetingMemberDetailActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener
{
	private static final String TAG = "MeetingMemberDetailActivity";
	
	private TextView mOkBtn; 
	
	private TextView mAddBtn;
	
	private SwipeListView mMemberListView;
	
	private MeetingMemberDetailAdapter mAdapter;
	
	/**
	 * The working copy shown by the adapter; the shared list is overwritten with its contents when
	 * the screen is left.
	 */
	private List<CommonContact> mDataList;
	
	
	/**
	 * Read from the "isAudio" intent extra in onCreate, defaulting to false.
	 */
	private boolean isAudio=false;
	
	public MeetingMemberDetailActivity()
	{
		mOkBtn=null;
		mAddBtn=null;
		mMemberListView=null;
		mAdapter=null;
		mDataList=new ArrayList<CommonContact>();
		isAudio=false;
	}
	
	private void initAdapter()
	{
		LoggerNative.info(TAG+"   initAdapter 1 ");
		// The adapter gets mDataList itself, so changing that list and calling
		// notifyDataSetChanged updates the rows.
		mAdapter = new MeetingMemberDetailAdapter(getApplicationContext(),mDataList, mMemberListView.getRightViewWidth());
		LoggerNative.info(TAG+"   initAdapter 2 ");
		mAdapter.setOnRightItemClickListener(new MeetingMemberDetailAdapter.onRightItemClickListener()
		{
			@Override
			public void onRightItemClick(View v, int position)
			{
				if (mDataList != null)
				{
					// Fixed members cannot be removed here.
					if (!mDataList.get(position).fixed)
					{
						// The element is removed from the shared list by object first, while it
						// can still be looked up by position. The index removal on the next line
						// must come after this step.
						DataCenterManager.newInstance().getSelectedData().remove(mDataList.get(position));
						mDataList.remove(position);
						mAdapter.notifyDataSetChanged();
					}
					else
					{
						CustomToast.makeText(MeetingMemberDetailActivity.getActivity(), R.string.member_detail_delete_hint, Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		LoggerNative.info(TAG+"initAdapter 3");
		mMemberListView.setAdapter(mAdapter);
		LoggerNative.info(TAG+"   initAdapter 4 ");
	}
	
	private void initListener()
	{
		mOkBtn.setOnClickListener(this);
		mAddBtn.setOnClickListener(this);
		mMemberListView.setOnItemClickListener(this);
	}
	
	private void initView()
	{
		mOkBtn=(TextView)this.findViewById(R.id.add_txt_ok);
		mAddBtn=(TextView)this.findViewById(R.id.add_txt);
		mMemberListView=(SwipeListView)this.findViewById(R.id.acitivity_meeting_member_detail_listview);
	}
	
	private void refreshListView()
	{
		LoggerNative.info(TAG+"   refreshListView 1");
		// The adapter is created in onCreate, which always runs before onResume, so this check
		// only skips a refresh that comes before setup.
		if (mAdapter!=null)
		{
			LoggerNative.info(TAG+"refreshListView 2");
			// The list is cleared and refilled rather than swapped, because the adapter still
			// holds this same list object.
			mDataList.clear();
			LoggerNative.info(TAG+"   refreshListView 3");
			List<CommonContact> selectedData=DataCenterManager.newInstance().getSelectedData();
			
			mDataList.addAll(selectedData);
			LoggerNative.info(TAG+"   refreshListView 4");
			mAdapter.notifyDataSetChanged();
			LoggerNative.info(TAG+"   refreshListView 5");
		}
	}

	// 重写返回方法
	@Override
	public void onBackPressed()
	{
		// finish() does not destroy the activity at once, so mDataList is still filled when it is
		// copied back below.
		super.onBackPressed();
		// Clearing and then adding all of mDataList replaces the shared selection with the edited
		// list, keeping its order.
		DataCenterManager.newInstance().getSelectedData().clear();
		DataCenterManager.newInstance().getSelectedData().addAll(mDataList);
		this.finish();
		this.overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
	}
	
	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
			case R.id.add_txt_ok:{
				
				// Same write-back as the back key, so leaving either way keeps the edits.
				DataCenterManager.newInstance().getSelectedData().clear();
				DataCenterManager.newInstance().getSelectedData().addAll(mDataList);
				LoggerNative.info("MeetingMemberDetailActivity "+"after "+mDataList.size());
				
				this.finish();
				this.overridePendingTransition( R.anim.slide_left_in, R.anim.slide_right_out );
				
			}
			break;
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_meeting_memberlist);
		
		// -1: the app process was force killed
		if ( AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED )
		{
			LoggerNative.info( TAG + "   STATUS_FORCE_KILLED" );
			Intent intent = new Intent( MeetingMemberDetailActivity.this, WelcomeActivity.class);
			startActivity( intent );
			this.finish();
			// finish() does not stop onCreate, so the view and adapter setup below still runs.
			ServerInfoNative.getSipServerAddress();
		}
		
		// 初始化view复件
		initView();
		
		// 初始化监听器
		initListener();
		
		// 初始化Adapter
		initAdapter();
		

		isAudio = getIntent().getBooleanExtra("isAudio", false);
		
		
		// The screen is locked to portrait after the layout is already set.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		LoggerNative.info(TAG+"  onCreate 7");
	}
	
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if (mDataList!= null)
		{
			mDataList.clear();
			mDataList = null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id)
	{
		// Only logs; tapping a row changes nothing.
		Log.i("MeetingMemberDetail", "onItemClick 1");
		
		
	}
	
	@Override
	protected void onResume()
	{
		super.onResume();
		refreshListView();
	}
}
