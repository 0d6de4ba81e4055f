/*
 * Shows the device's local address book as a letter-indexed, filterable list, and also handles
 * call events: an incoming call shows an answer/reject panel with a looping ringtone, and call
 * status reports become toasts or open an audio or video call screen. Contacts load once, in the
 * background, on resume into mDataList, which the adapter displays; mDataListBackUp keeps the full
 * set so updateDataSet can filter and restore without reloading. onCallStatus and onIncomingCall
 * only store values and post messages to _uiHandlerContacts, which does all view and dialog work.
 * onCreateView must run before the handler, updateDataSet or the selection callbacks touch views
 * or the adapter.
 */
package com.talletia.truemeet.app.contact.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.SoftKeyboardUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.contact.addressbook.LocalAddrBookAdapter;
import com.talletia.truemeet.app.contact.addressbook.SideBar;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.main.frag.OnContactSelectListener;
import com.talletia.truemeet.app.main.frag.OnSelectedContactsChangedListener;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.List;

public class PhoneTabContactsFragment extends Fragment implements
		View.OnClickListener, EventCenterNotifier.ICallStatusListener,
		EventCenterNotifier.IIncomingCallListener,View.OnTouchListener,OnSelectedContactsChangedListener {
	private static String TAG = "[PhoneTabContactsFragment]";
	private ListView mListView = null;
	private TextView mTextViewDialog = null;
	public LocalAddrBookAdapter mAdapter;
	private SideBar mSideBar = null;

	/**
	 * The list handed to the adapter in initAdapter; it is cleared and refilled in place and never
	 * reassigned, so the adapter keeps seeing it.
	 */
	private List<CommonContact> mDataList = new ArrayList<CommonContact>();

	/**
	 * Full loaded result, appended in onPostExecute; the source that filterData searches and that
	 * an empty filter restores.
	 */
	private List<CommonContact> mDataListBackUp = new ArrayList<CommonContact>();

	private List<CommonContact> mQuestResult = null;
	/**
	 * Static, so every instance shares it; created in initObject, dismissed in
	 * hideCallProgressDialog and set to null in onDestroyView.
	 */
	public static ProgressDialog mProgressDialog;
	/**
	 * Set to false in initObject and passed unchanged as the isMultConf extra when a call screen
	 * opens.
	 */
	private boolean mIsMultConf = false;
	/**
	 * Parsed from a "sip:" number in the status-3 message; when the number holds no "sip", the
	 * previous value is reused.
	 */
	private String mConfNumber = "";
	/**
	 * Differs from every status value the handler switches on, so incoming-call messages can share
	 * the handler with status reports.
	 */
	private static final int COMING_CALL = 1204;
	private MainActivity mMainActivity;
	private int mIntComingCallType = -1;
	private String mStrComingNumber = "";
	private MediaPlayer mDialingMediaPlayer = null;
	/**
	 * Ringtone player, created in showComingCallDialog and released in hideComingCallDialog or
	 * before a new one is made.
	 */
	private MediaPlayer mComingCallMediaPlayer = null;
	private ImageButton mAnswerBtn, mRejectBtn;
	private TextView mTipsTextView;

	private OnContactSelectListener mContactorSelectListener;
	
	/**
	 * When true, a status-5 disconnect shows a toast; cases 4, 6, 18 and 19 clear it so the next
	 * disconnect stays silent and sets it back.
	 */
	private boolean mIsHintConfDisconnect = true;
	
	private RelativeLayout mCenterAllLayout, mComingLayout;
	private TextView mComingTxt,mShowLetterTxt;
	/**
	 * Contact-loading dialog, kept apart from mProgressDialog; null whenever it is not showing.
	 */
	private ProgressDialog mDialog;
	/**
	 * Read from the arguments in onCreate; when true, item taps select contacts instead of opening
	 * details, and the 100-member cap applies.
	 */
	private boolean mIsShowCheckbox = false;
	/**
	 * Kept so ids that arrive before the adapter exists are applied when initAdapter builds it.
	 */
	private ArrayList<String> mSelectedContactIds;
	private ScrollView mScrollView;

	/**
	 * Pops one back-stack entry only if there is one, but asks MainActivity to refresh in either
	 * case.
	 */
	private void backFragment() {
		FragmentManager fm = getActivity().getSupportFragmentManager();
		int count = fm.getBackStackEntryCount();
		Log.i(TAG, "popStack count = " + count);
		if (count > 0) {
			fm.popBackStackImmediate();
		}
		if(mMainActivity != null){
			mMainActivity.refreshUI();
		}
		
	}

	/**
	 * Rebuilds mDataList from the backup, keeping type-0 contacts whose name or id contains the
	 * filter in any case, or whose sortKey starts with the upper-cased filter. For "ab", the name
	 * "Gabe" and the sortKey "ABC" both match. When mDataList is already empty, for example before
	 * loading ends, nothing changes.
	 */
	private void filterData(String filterStr) {
		if (mDataList.isEmpty()) {
			return;
		}

		mDataList.clear();
		for (CommonContact resultBean : mDataListBackUp) {
			if (resultBean.my_type == 0) {
				// && binds tighter than ||, so each of the three tests carries its own null guard;
				// sortKey is compared as stored, not upper-cased.
				if (resultBean.contactName != null
						&& resultBean.contactName.toUpperCase().contains(
								filterStr.toUpperCase())
						|| resultBean.contactId != null
						&& resultBean.contactId.toUpperCase().contains(
						filterStr.toUpperCase())
						|| resultBean.sortKey != null
						&& resultBean.sortKey.startsWith(
								filterStr.toUpperCase())) {
					mDataList.add(resultBean);
				}
			}
		}
	}

	/**
	 * Builds the adapter over mDataList in the chosen checkbox mode and applies any ids stored
	 * earlier.
	 */
	private void initAdapter() {
		mAdapter = new LocalAddrBookAdapter(getActivity(), mDataList,mIsShowCheckbox);
		if (mSelectedContactIds != null){
			mAdapter.setSelectedContactIds(mSelectedContactIds);
		}
		mListView.setAdapter(mAdapter);
		mAdapter.notifyDataSetInvalidated();
	}

	/**
	 * Loads once: an existing list or a missing fixed thread pool ends the call early. The task
	 * shows the loading dialog first, then dismisses it after it posts a result or is cancelled.
	 */
	private void initDatas() {
		Log.i(TAG, "  [onResume]");

		if(!mDataList.isEmpty()){
			return;
		}
		Log.i(TAG, "  [initDatas]");

		if (ThreadPoolFactory.getInstance() == null
				|| ThreadPoolFactory.getInstance().getInstanceThreadPool(
				ThreadPoolFactory.FIXED_TYPE) == null) {
			return;
		}
		new AsyncTask<Void, Void, List<CommonContact>>() {

			@Override
			protected List<CommonContact> doInBackground(Void... params) {
				// Without an activity the task returns null, which onPostExecute treats like an
				// empty result and shows the tips text.
				if (getActivity() != null){
					DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).init(
							MainService.mContext.getApplicationContext());

					List<CommonContact> questResult = 
							DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
					Log.i(TAG, "  [initDatas] questResult size = "
							+ questResult.size());
					LoggerNative.info(TAG+"  [initDatas] questResult size = "
							+ questResult.size());
					// Marks each result checked when its contactId matches any selected contact;
					// if the selected data is null, nothing gets marked.
					for (int i = 0; i < questResult.size(); i++) {
						if(DataCenterManager.newInstance().getSelectedData() == null){
							continue;
						}
						for(CommonContact contact : DataCenterManager.newInstance().getSelectedData()){
							if (questResult.get(i).contactId.equals(contact.contactId)) {
								questResult.get(i).checked = true;
							}
						}
					}
					return questResult;
				}else{
					Log.i(TAG, "[doInBackground] mContext is null");
					LoggerNative.info(TAG+"[doInBackground] mContext is null");
				}
				return null;
			}

			@Override
			protected void onCancelled() {
				dismissProgressDialog();
			}

			@Override
			protected void onPostExecute(List<CommonContact> result) {
				mQuestResult = result;
				if(mQuestResult == null || mQuestResult.isEmpty()){
					mTipsTextView.setVisibility(View.VISIBLE);
				}else{
					Log.i(TAG,
							"  [initDatas] onPostExecute mQuestResult size = "
									+ mQuestResult.size());
					LoggerNative.info(TAG+"  [initDatas] onPostExecute mQuestResult size = "
							+ mQuestResult.size());
					mDataList.clear();
					mDataList.addAll(mQuestResult);
					mDataListBackUp.addAll(mDataList);
					// The adapter was built over this same list in onCreateView, so notifying it
					// is enough to redraw.
					mAdapter.notifyDataSetChanged();
					mTipsTextView.setVisibility(View.GONE);
				}
				dismissProgressDialog();
			}

			@Override
			protected void onPreExecute() {
				showProgressDialog();
			}
		}.executeOnExecutor(ThreadPoolFactory.getInstance()
				.getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE),
				new Void[0]);
	}

	private void initListener() {
		mSideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String letter) {
						// The position of the first contact under the touched letter; -1 means no
						// contact has that letter, so the list stays where it is.
						int position = mAdapter.getPositionForSection(letter
								.charAt(0));
						if (position != -1) {
							mListView.setSelection(position);
						}
					}
				});

		/** 点击联系人列表的Item监听事件 */
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView,
					int position, long id) {
				LoggerNative.info(TAG+"state = "+ MainService.getServiceInstance().getCallingState());
				// Opens the detail screen only when no call is active and checkbox mode is off;
				// otherwise the tapped contact goes to the selection listener.
				if(!MainService.getServiceInstance().getCallingState() && !mIsShowCheckbox){
					Log.i(TAG, "state = "+ MainService.getServiceInstance().getCallingState());
					CommonContact infoBean = mDataList.get(position);
					Bundle bundle = new Bundle();
					bundle.putParcelable("CommonContact", infoBean);
					Intent intent = new Intent(getActivity(), DetailedDataActivity.class);
					intent.putExtras(bundle);
					startActivity(intent);   
				}else{
					CommonContact contact = (CommonContact)mAdapter.getItem(position);
					if (null != mContactorSelectListener) {
						mContactorSelectListener.onContactSelectChanged(contact);
					}
				}
			}
		});
		
		mAnswerBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoggerNative.info(TAG+ " answer mStrComingNumber = "+ mStrComingNumber);
				// The button stays disabled until hideComingCallDialog or the next COMING_CALL
				// enables it, so repeated taps send only one accept.
				mAnswerBtn.setClickable(false);
				CallAgentNative.acceptCall(mStrComingNumber, 1);
			}
		});

		mRejectBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LoggerNative.info(TAG+ " reject mStrComingNumber = "+ mStrComingNumber);
				// Disabled in the same way as the answer button, so repeated taps send only one
				// reject.
				mRejectBtn.setClickable(false);
				CallAgentNative.rejectCall(mStrComingNumber);
			}
		});
		
	}

	private void initObject() {

		mIsMultConf = false;

		mProgressDialog = new ProgressDialog(getActivity());

	}

	/**
	 * The answer panel starts hidden; its buttons, number text and letter text are looked up
	 * inside mComingLayout, not the root view.
	 */
	private void initView(View view) {
		mTextViewDialog = ((TextView) view
				.findViewById(R.id.activity_local_addrbook_txt_dialog));
		mSideBar = ((SideBar) view
				.findViewById(R.id.activity_local_addrbook_sidrbar));
		mListView = ((ListView) view
				.findViewById(R.id.activity_local_addrbook_listView));
		mSideBar.setTextView(mTextViewDialog);
		mTipsTextView = (TextView) view
				.findViewById(R.id.frag_add_member_tips);
		
		
		mCenterAllLayout = (RelativeLayout) view
				.findViewById(R.id.fragment_phone_conts_center_layout);
		mComingLayout = (RelativeLayout) view
				.findViewById(R.id.calling_conf_layout);
		mComingLayout.setVisibility(View.GONE);

		mAnswerBtn = (ImageButton) mComingLayout
				.findViewById(R.id.activity_calling_conf_accept);
		mRejectBtn = (ImageButton) mComingLayout
				.findViewById(R.id.activity_calling_conf_reject);

		mComingTxt = (TextView) mComingLayout
				.findViewById(R.id.activity_calling_conf_number);
		
		mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);
		
	}

	/**
	 * Setting the field to null lets showProgressDialog build a fresh dialog next time.
	 */
	public void dismissProgressDialog(){
		LoggerNative.info(TAG + "dismissProgressDialog()");
		if(mDialog != null){
			mDialog.dismiss();
			mDialog = null;
		}
	}

	/**
	 * Linear search of the selected data by contactId that returns the first match or -1; for
	 * selected ids [A, B, C], contact B gives 1.
	 */
	public int getSelectedContactIndex(CommonContact cn){
		int index = -1;
		List<CommonContact> selctedList = DataCenterManager.newInstance().getSelectedData();
		int len = selctedList.size();
		for(int i=0;i<len;i++){
			if(selctedList.get(i).contactId.equals(cn.contactId)){
				return i;
			}
		}
		return index;
	}

	/**
	 * The same search over the selecting data instead of the selected data.
	 */
	public int getSelectingContactIndex(CommonContact cn){
		int index = -1;
		List<CommonContact> selctingList = DataCenterManager.newInstance().getSelectingData();
		int len = selctingList.size();
		for(int i=0;i<len;i++){
			if(selctingList.get(i).contactId.equals(cn.contactId)){
				return i;
			}
		}
		return index;
	}
	/**
	 * The dialing player is stopped and released only while it is playing.
	 */
	public void hideCallProgressDialog() {
		if (mProgressDialog != null)
			mProgressDialog.dismiss();
		if ((mDialingMediaPlayer != null) && (mDialingMediaPlayer.isPlaying())) {
			mDialingMediaPlayer.stop();
			mDialingMediaPlayer.release();
			mDialingMediaPlayer = null;
		}

	}

	/**
	 * Every status branch calls this, so it must also run when no call panel is showing; the null
	 * check on the player covers that. It shows the list again, hides the panel, enables both
	 * buttons and frees the ringtone.
	 */
	public void hideComingCallDialog() {
		mAnswerBtn.setClickable(true);
		mRejectBtn.setClickable(true);
		mCenterAllLayout.setVisibility(View.VISIBLE);
		mComingLayout.setVisibility(View.GONE);
		mComingTxt.setText("");
		if (mComingCallMediaPlayer != null) {
			if (mComingCallMediaPlayer.isPlaying()) {
				mComingCallMediaPlayer.stop();
			}
			mComingCallMediaPlayer.release();
			mComingCallMediaPlayer = null;
		}
	}
	
	/**
	 * Server type 2 is never capped. Otherwise the cap applies only in checkbox mode: 99 selected
	 * gives false, while 100 gives true and shows a toast.
	 */
	public boolean isMaxMember(){
		if(MainActivity.mIntServerType == 2){
			// no member limit for server type 2
			return false;
		}
		List<CommonContact> selectedData = DataCenterManager.newInstance().getSelectedData();
		if(mIsShowCheckbox && selectedData.size() >= 100){
			CustomToast.makeText(getActivity(), R.string.added_contacts_max_number,Toast.LENGTH_SHORT).show();
            return true;
		}else{
			return false;
		}
	}
	
	/**
	 * Stores the flag under the key onCreate reads back; a missing key leaves mIsShowCheckbox
	 * false.
	 */
	public static PhoneTabContactsFragment newInstance(Context context, boolean showCheckBox){
		Bundle args = new Bundle();
		args.putBoolean("mIsShowCheckbox", showCheckBox);
		return (PhoneTabContactsFragment) Fragment.instantiate(
				context, PhoneTabContactsFragment.class.getName(), args);
	}

	/**
	 * Packs the status into what, the number into obj and the type into arg1, the layout
	 * handleMessage reads.
	 */
	@Override
	public void onCallStatus(int status_, int type_, String number_) {
		Log.d(TAG, "CallStatus Report  status_=" + status_
				+ " type_=" + type_ + "  number_=" + number_);
		LoggerNative.info(TAG+"[onCallStatus]CallStatus Report  status_=" + status_
				+ " type_=" + type_ + "  number_=" + number_);
		Message msg = Message.obtain();
		msg.what = status_;
		msg.obj = number_;
		msg.arg1 = type_;
		this._uiHandlerContacts.sendMessage(msg);

	}

	/**
	 * Only the back button is handled; a visible soft keyboard is hidden before the fragment is
	 * popped.
	 */
	@Override
	public void onClick(View view) {
		int id = view.getId();

		switch (id) {
		case R.id.acitivity_add_member_top_layout_back_btn:
			if (getActivity() != null) {
				if (SoftKeyboardUtil.isSoftShowing(getActivity())) {
					LoggerNative.info(TAG + " keyboard is showing");
					SoftKeyboardUtil.hideSoftKeyboard(getActivity());
				} else {
					LoggerNative.info(TAG + " keyboard has been hidden");
				}
			}
			backFragment();
			break;
		default:
			break;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LoggerNative.info(TAG + "  [onCreate]");
		Bundle args = getArguments();
		if(args != null){
			mIsShowCheckbox = args.getBoolean("mIsShowCheckbox", mIsShowCheckbox);
		}
		LoggerNative.info("mIsShowCheckbox = " + mIsShowCheckbox);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LoggerNative.info(TAG + " onCreateView");
		if (getActivity() instanceof MainActivity) {
			mMainActivity = (MainActivity) getActivity();
		}else{
			mMainActivity = null;
		}

		View view = inflater.inflate(R.layout.fragment_phone_tab_contacts,
				container, false);
		// Views come first because initAdapter and initListener use the list, the sidebar and the
		// panel buttons.
		initView(view);
		initObject();
		initAdapter();
		initListener();
		return view;
	}

	@Override
	public void onDestroyView() {
		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
			mProgressDialog = null;
		}
		super.onDestroyView();
	}

	/**
	 * Clears is_active_call in config and stores the type and number that the answer and reject
	 * buttons later use, then posts COMING_CALL.
	 */
	@Override
	public void onIncomingCall(int type_, String remoteNumber_, String bindNumer_) {

		Log.i(TAG, "onIncomingCall Report  type_=" + type_
				+ "  remoteNumber_=" + remoteNumber_);
		LoggerNative.info(TAG+ "[onIncomingCall] onIncomingCall Report  type_=" + type_
				+ "  remoteNumber_=" + remoteNumber_);
		ConfigXmlManager.getInstance(getActivity()).setValueByName("is_active_call", false);
		mIntComingCallType = type_;
		mStrComingNumber = remoteNumber_;

		this._uiHandlerContacts.sendEmptyMessage(COMING_CALL);
	}

	@Override
	public void onResume() {
		Log.i(TAG, "  [onResume]");
		super.onResume();
		// Runs on every resume but returns at once when contacts are already loaded.
		initDatas();

	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {

	}
	/**
	 * The cast requires an ArrayList from the caller. If the adapter does not exist yet, the ids
	 * wait for initAdapter.
	 */
	@Override
	public void onSelectedContactsChanged(List<String> data) {
		mSelectedContactIds = (ArrayList<String>)data;
		if(mAdapter != null){
			mAdapter.setSelectedContactIds(data);
			mAdapter.notifyDataSetChanged();
		}
		
	}

	/**
	 * A Handler built without arguments uses the Looper of the thread that constructs the
	 * fragment, and runs every message there.
	 */
	private Handler _uiHandlerContacts = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoggerNative.info(TAG + " msg.what =" + msg.what);
			switch (msg.what) {

			// An unknown status shows a generic toast and closes both the dialing and the
			// incoming-call UI.
			case -1:
				CustomToast.makeText(getActivity(), R.string.unknow_tip,
						Toast.LENGTH_LONG).show();
				hideComingCallDialog();
				hideCallProgressDialog();
				break;

			case 3:
				// call connected: open the conference screen for the call type
				if (!MainService.getServiceInstance().getCallingState()) {
					String number = (String) msg.obj;
					// For "sip:1234@host", the start is indexOf("sip:") + 4 = 4 and the end is
					// indexOf("@") = 8, which gives "1234"; a number without "@" gets one appended
					// first, so "sip:1234" also gives "1234".
					if (number.contains("sip") && number.contains("@") ){
						mConfNumber = number.substring(number
								.indexOf("sip:") + 4,
								number.indexOf("@"));
						Log.d(TAG, "  __confNumber=" + mConfNumber);
					}else if(number.contains("sip")){
						number += "@";
						mConfNumber = number.substring(number
								.indexOf("sip:") + 4,
								number.indexOf("@"));
						Log.d(TAG, "  __confNumber=" + mConfNumber);
					}else if("".equals(number)){
						LoggerNative.info(TAG + "  number is null" + ", __confNumber is " + mConfNumber);
					} 
					
					int callType = msg.arg1;
					LoggerNative.info(TAG + "  __confNumber=" + mConfNumber + "  callType=" + callType);

					// Type 1 opens the video screen and type 0 the audio screen; any other type
					// opens nothing, but both dialogs are still hidden.
					if (callType == 1) {
						Intent in = new Intent(
								getActivity(),
								VideoActivity.class);
						in.putExtra("isMultConf", mIsMultConf);
						in.putExtra("confNumber", mConfNumber);
						startActivity(in);
					} else if (callType == 0) {
						Intent in = new Intent(
								getActivity(),
								AudioActivity.class);
						in.putExtra("isMultConf", mIsMultConf);
						in.putExtra("confNumber", mConfNumber);
						startActivity(in);
					}

					Log.d(TAG,
							" startActivity VideoNoMagicActivity 555 mConfNumber="
									+ mConfNumber + "  callType=" + callType);
					LoggerNative.info(TAG+" startActivity VideoNoMagicActivity 555 mConfNumber="
							+ mConfNumber + "  callType=" + callType);
					hideCallProgressDialog();
					hideComingCallDialog();
				}

				break;

			// Shows its toast, then clears the flag so the disconnect report that follows adds no
			// second toast.
			case 4:
				CustomToast.makeText(getActivity(), R.string.sipbusy_tip,
						Toast.LENGTH_LONG).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				mIsHintConfDisconnect = false;
				break;

			case 5:
				// the disconnect hint is skipped once after a failure that already showed a hint
				if (mIsHintConfDisconnect) {
					CustomToast.makeText(getActivity(), R.string.disconnect_tip,
							Toast.LENGTH_LONG).show();
				} else {
					// Setting the flag again means only one disconnect is silenced after each
					// failure.
					mIsHintConfDisconnect = true;
				}
				hideCallProgressDialog();
				hideComingCallDialog();
				break;

			case 6:
				CustomToast.makeText(getActivity(), R.string.call_timeout,
						Toast.LENGTH_LONG).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				mIsHintConfDisconnect = false;
				
				break;

			// Cases 7 to 38 without a flag change only show their toast and close both call UIs;
			// the disconnect hint stays on.
			case 7:
				CustomToast.makeText(getActivity(), R.string.noreachable,
						Toast.LENGTH_LONG).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				break;

			case 8:
				
				CustomToast.makeText(getActivity(), R.string.sip_server_internal_error,
						Toast.LENGTH_LONG).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				break;	

			case 9:
				CustomToast.makeText(getActivity(), R.string.sip_nonexist_tip,
						Toast.LENGTH_LONG).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				break;

			case 18:

				CustomToast.makeText(getActivity(), R.string.sipreject_tip,
						Toast.LENGTH_SHORT).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				mIsHintConfDisconnect = false;
				break;

			case 19:
				CustomToast.makeText(getActivity(), R.string.sip_call_fail,
						Toast.LENGTH_SHORT).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				mIsHintConfDisconnect = false;
				break;

			case 21:
				
				CustomToast.makeText(getActivity(), R.string.call_self_tip,
						Toast.LENGTH_LONG).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				break;
			case 22:
				CustomToast.makeText(getActivity(), R.string.conf_user_no_right,
						Toast.LENGTH_SHORT).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				break;
			case 33:
				CustomToast.makeText(getActivity(), R.string.conf_no_support_password,
						Toast.LENGTH_SHORT).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				break;
			case 37:
				CustomToast.makeText(getActivity(), R.string.sip_local_busy,
						Toast.LENGTH_SHORT).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				break;

			case 38:
				CustomToast.makeText(getActivity(), R.string.video_network_tip,
						Toast.LENGTH_LONG).show();
				hideCallProgressDialog();
				hideComingCallDialog();
				break;

			// Enables the buttons again and hides any soft keyboard. With auto_answer set in
			// config, the call is accepted at once and the panel is never shown.
			case COMING_CALL:
				mAnswerBtn.setClickable(true);
				mRejectBtn.setClickable(true);
				if(getActivity().getCurrentFocus()!=null){
					((InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
				    		InputMethodManager.HIDE_NOT_ALWAYS);
				}
				if (ConfigXmlManager.getInstance(getActivity()).getValueByName("auto_answer", false)) {
					CallAgentNative.acceptCall(mStrComingNumber, 1);
				}else{
					showComingCallDialog();
				}
				
				break;

			default:
				break;
			}

		}
	};

	public void setOnContactorSelectListener(
			OnContactSelectListener contactorSelectListener) {
		mContactorSelectListener = contactorSelectListener;
	}
	
	/**
	 * Unlike onSelectedContactsChanged, this only stores the ids for initAdapter and does not
	 * refresh an existing adapter; the cast requires an ArrayList.
	 */
	public void setSelectedContactIds(List<String> ids){
		mSelectedContactIds = (ArrayList<String>)ids;
	}
	
	/**
	 * If the app is in the background, its launch intent brings it forward before the panel is
	 * shown.
	 */
	public void showComingCallDialog() {
		
		LoggerNative.info(TAG+ "  isAppOnForeground() = "+ MainService.getServiceInstance().isAppOnForeground());
		if (!MainService.getServiceInstance().isAppOnForeground()) {
			Intent intent = getActivity().getApplicationContext().getPackageManager()
					.getLaunchIntentForPackage("com.talletia.truemeet.app");
			getActivity().getApplicationContext().startActivity(intent);
		}

		if (mComingLayout == null){
			LoggerNative.info("[showComingCallDialog] Calling fail....");
			return;
		}
		mComingLayout.setVisibility(View.VISIBLE);
		mCenterAllLayout.setVisibility(View.GONE);
		
		String tmpNumber = mStrComingNumber;
		// "sip:5678@host" first becomes "5678@host" (substring(4) assumes "sip:" leads) and then
		// "5678".
		if (!StringUtil.isEmpty(tmpNumber)) {
			if(tmpNumber.contains("sip:"))
				tmpNumber = tmpNumber.substring(4, tmpNumber.length());
			if(tmpNumber.contains("@"))
				tmpNumber = tmpNumber.substring(0, tmpNumber.indexOf("@"));
		}
		LoggerNative.info("[ConfMemberActivity] tmpNumber = " + tmpNumber);

		mComingTxt.setText(tmpNumber == null ? "" : tmpNumber);

		// The letter badge shows at most two characters: "5678" shows "56", and an empty number
		// clears it.
		if (!StringUtil.isEmpty(tmpNumber)){
			if (tmpNumber.length() > 2)
				tmpNumber = tmpNumber.substring(0, 2);			
			mShowLetterTxt.setText(tmpNumber);
		}else {
			mShowLetterTxt.setText("");
		}

		// Any earlier ringtone is freed before a new looping one starts, so a second incoming call
		// does not leave the old player running.
		if (mComingCallMediaPlayer != null) {
			if (mComingCallMediaPlayer.isPlaying()) {
				mComingCallMediaPlayer.stop();
			}
			mComingCallMediaPlayer.release();
		}
		mComingCallMediaPlayer = MediaPlayer.create(getActivity(),R.raw.ringin);
		mComingCallMediaPlayer.setLooping(true);
		mComingCallMediaPlayer.start();
	}
	
	/**
	 * Skipped while logged out; the dialog is built once and reused, and touches outside it do not
	 * close it.
	 */
	public void showProgressDialog(){
		LoggerNative.info(TAG + "showDataProgressDialog()");
		if(!MainService.getServiceInstance().getLoginStatus()){
			return;
		}
		if(mDialog == null){
			mDialog = new ProgressDialog(getActivity());
			mDialog.setCanceledOnTouchOutside(false);
			mDialog.setMessage(getString(R.string.loading));
			mDialog.setIndeterminate(true);
		}
		mDialog.show();
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// consume all touches on the root view
		return true;
	}

	/**
	 * Attaching onTouch to the root keeps taps on empty areas from reaching views behind the
	 * fragment.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		view.setOnTouchListener(this);
	}

	/**
	 * An empty string restores the full backup and shows the tips text if nothing was loaded.
	 * Otherwise the list is filtered, and when nothing matches, one manual-entry row is added
	 * whose id and name are the typed text. Typing "8001" with no match shows a single "8001" row,
	 * checked if that id is already selected.
	 */
	public void updateDataSet(String newStr) {
		if( TextUtils.isEmpty(newStr)){
			mDataList.clear();
			mDataList.addAll(mDataListBackUp);
			mAdapter.notifyDataSetChanged();
			if(mDataList.isEmpty()){
				mTipsTextView.setVisibility(View.VISIBLE);
			}
		}else{
			filterData(newStr);
			if(mDataList.isEmpty()){
				CommonContact contactBean = new CommonContact();
				contactBean.contactId = newStr;
				contactBean.contactName = newStr;
				contactBean.bitmap = null;
				contactBean.checked = false;
				contactBean.sortLetters = getString(R.string.activity_manual_input_txt);
				// Origin 3 marks this row as typed by hand rather than loaded from the address
				// book.
				contactBean.dataOrigin= 3;
				for(CommonContact contact : DataCenterManager.newInstance().getSelectedData()){
					if (contact.contactId.equals(newStr)) {
						contactBean.checked = true;
					}
				}
				mDataList.add(contactBean);
				mTipsTextView.setVisibility(View.GONE);
			}
			mAdapter.notifyDataSetChanged();
		}

	}

}
