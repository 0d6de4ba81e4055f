/*
 * Shows the live participant list of a running conference and the chair's controls over it. A
 * Timer posts UPDATE_CONF_MEMBER_LIST to _uiHandlerMember every 2000 ms. On each tick the handler
 * re-reads the chair role and the terminal list from ConferenceAgentNative and compares them with
 * the previous snapshot; only when something changed does it rebuild the row maps with getData and
 * re-bind MyAdapter. MyAdapter draws each row from its server type and participant status, and
 * wires the row buttons (transfer chair, mute, re-call, delete) straight to ConferenceAgentNative.
 * Listener callbacks only post messages, so the handler does the view work; onCreate registers the
 * listeners and starts the timer, and onDestroy undoes both.
 */
package com.talletia.truemeet.app.conf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.core.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.app.AppStatusManager;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.SystemUtil;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.constants.CommonConstant;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.refact.activity.login.WelcomeActivity;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.main.frag.ContactsFragmentTab;
import com.talletia.truemeet.app.scancode.ScanCodeActivity;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import com.talletia.truemeet.android.support.app.AppStatusConstant;

/*
 * 类描述： 成员列表页
 */

public class ConfMemberActivity extends BaseActivity implements View.OnClickListener, EventCenterNotifier.ICallStatusListener,
		AudioActivity.IConfLockStatus, EventCenterNotifier.IApplyChairResultListener {
	/**
	 * Prefix for this class's log lines; scanQrCode also sends it as the activity_type extra.
	 */
	public static final String TAG = "[ConfMemberActivity]  ";
	/**
	 * Created once in onCreate and reused; the handler replaces its data and re-sets it on the
	 * list whenever a rebuild is needed.
	 */
	private MyAdapter mAdapter;
	private String mLoginAcconut = "";
	/**
	 * Compared with the raw participant number in the non-type-2 rendering path to mark the local
	 * user's row.
	 */
	private String mLoginName = "";
	private ImageView __ImgBack;
	private ImageView __ImgAddMember;
	private TextView _ImgLockedtxt;
	private ImageView __ImgLocked;
	private ImageView __ImgMuteAll;
	/**
	 * The four what codes only need to differ from each other so the handler switch can tell the
	 * messages apart.
	 */
	private static final int UPDATE_lOCKED_STATUS = 1413;
	private static final int FAIL_TO_APPLY_FOR_CHAIRMAIN = 1414;
	private static final int UPDATE_CONF_MEMBER_LIST = 1611;
	private static final int UPDATE_HANGUP_FINISH = 1612;
	/**
	 * Read from the sip_server_type config key in onCreate, defaulting to 0; a value of 2 selects
	 * the detailed status rendering in getView, and 1 selects the name-first display text.
	 */
	public int __intServerType = 0;

	/**
	 * Refreshed from ConferenceAgentNative.isChair() on every tick; it decides whether mute and
	 * call buttons appear and whether row clicks do anything.
	 */
	private boolean __localIsChair = false;
	/**
	 * Holds the previous tick's role; a difference from __localIsChair forces a full list rebuild
	 * so row controls follow the new role.
	 */
	private boolean __lastLocalIsChair = false;
	private int __localIsMute = -1;
	private boolean __isLocked = false;
	private int __intCurrentIsChairStatus = 0;
	private int __intCurrentIsLockedStatus = 0;
	/**
	 * Toggled by the bottom mic button, seeded from CommonConstant in onCreate and written back in
	 * onDestroy, so the mute-all state survives reopening this screen.
	 */
	private boolean __isConfMuteAll = false;
	/**
	 * Latest terminal list, replaced on each tick; getData reads it to build rows, and the
	 * add-member button passes it to intersectionData.
	 */
	private ArrayList<ParticipantStatusBase> __MultConfTerminal = new ArrayList<ParticipantStatusBase>();
	/**
	 * Snapshot from the previous tick, null until the first tick finishes; the handler compares
	 * the new list against it to decide whether to rebuild.
	 */
	private ArrayList<ParticipantStatusBase> __MultConfTerminalLast = null;
	private ListView __listViewMember = null;
	private ContactsFragmentTab mContactFragment;
	private RelativeLayout __layoutBottomBtn;
	private Button mApplyChairman;

	private TextView mTxtMemberListTitle;
	/**
	 * First visible row, kept by the scroll listener and restored with setSelection after the
	 * handler re-sets the adapter, which would otherwise put the list back at the top.
	 */
	private int mListScorlloPosition = 0;

	/**
	 * One Timer for the whole activity life; onDestroy cancels it, and a cancelled Timer cannot be
	 * scheduled again.
	 */
	private final Timer __timerGetList = new Timer();
	private TimerTask __taskGetList = new TimerTask()
	{
		// Runs on the timer's own thread, so it only posts a message and leaves every view change
		// to the handler.
		public void run() {
			_uiHandlerMember.sendEmptyMessage(UPDATE_CONF_MEMBER_LIST);
		}
	};

	/**
	 * Makes DataCenterManager's selected contacts match the current participants, so the contact
	 * picker opens with them already checked. Both sides are first reduced to bare numbers: a
	 * leading "sip:" is dropped, then everything from "@" on (so "sip:1001@host" becomes "1001").
	 * Selected contacts whose number is not in the conference are removed. Then a new checked
	 * contact is appended for each participant number that is not already a contact. Both changes
	 * are made through remove and add on the list returned by getSelectedData.
	 */
	private void intersectionData(ArrayList<ParticipantStatusBase> mapList) {
		// A null list returns at once and leaves the selection unchanged.
		if (mapList == null) {
			LoggerNative.info(TAG + "   [intersectionData] is null");
			return;
		}

		LoggerNative.info(TAG + "   [intersectionData] is mapList size = " + mapList.size());
		LoggerNative.info(TAG + "   [intersectionData] is getSelectedData size = " + DataCenterManager.newInstance().getSelectedData().size());
		List<CommonContact> mData = DataCenterManager.newInstance().getSelectedData();

		// Holds one normalized entry per selected contact; empty ids are added unchanged.
		List<String> tmpContactListSipNumber = new ArrayList<String>();
		for (int i = 0; i < mData.size(); i++) {
			CommonContact mCommonContact = mData.get(i);
			String tmpSipNumber = mCommonContact.contactId;

			if (!StringUtil.isEmpty(tmpSipNumber)) {
				if (tmpSipNumber.contains("sip:")) {
					tmpSipNumber = tmpSipNumber.substring(4, tmpSipNumber.length());
				}
				if (tmpSipNumber.contains("@")) {
					tmpSipNumber = tmpSipNumber.substring(0, tmpSipNumber.indexOf("@"));
				}
			}

			tmpContactListSipNumber.add(tmpSipNumber);
		}

		// Same normalization for the participant numbers, one entry per terminal in mapList.
		List<String> tmpListStatusSipNumber = new ArrayList<String>();
		for (int i = 0; i < mapList.size(); i++) {
			ParticipantStatusBase mParticipantStatusBase = mapList.get(i);
			String tmpSipNumber = mParticipantStatusBase.getTerminalNumber();

			if (!StringUtil.isEmpty(tmpSipNumber)) {
				if (tmpSipNumber.contains("sip:")) {
					tmpSipNumber = tmpSipNumber.substring(4, tmpSipNumber.length());
				}
				if (tmpSipNumber.contains("@")) {
					tmpSipNumber = tmpSipNumber.substring(0, tmpSipNumber.indexOf("@"));
				}
			}

			tmpListStatusSipNumber.add(tmpSipNumber);
		}

		List<String> intersection = new ArrayList<String>();
		List<String> differenceSet = new ArrayList<String>();
		// Scratch copies are refilled from the full normalized lists before each SystemUtil call,
		// so both calls start from the same inputs.
		List<String> tmpList1 = new ArrayList<String>();
		List<String> tmpList2 = new ArrayList<String>();


		//两个list的交集
		tmpList1.clear();
		tmpList2.clear();
		tmpList1.addAll(tmpListStatusSipNumber);
		tmpList2.addAll(tmpContactListSipNumber);
		intersection.addAll(SystemUtil.intersectionData(tmpList1, tmpList2));
		for (String number : intersection) {
			LoggerNative.info(TAG + " intersection number = " + number);
		}

		//两个list的差集  非本地联系人
		tmpList1.clear();
		tmpList2.clear();
		tmpList1.addAll(tmpListStatusSipNumber);
		tmpList2.addAll(tmpContactListSipNumber);
		// differenceSet holds the participant numbers that get a new contact further down; each
		// one is looked up again in mapList to find its name.
		differenceSet.addAll(SystemUtil.differenceSetData(tmpList1, tmpList2));

		for (String number : differenceSet) {
			LoggerNative.info(TAG + " differenceSet number = " + number);
		}

		// Drops each selected contact whose normalized number is not in the intersection; after a
		// removal, i-- makes the loop check the element that moved into slot i. For example, with
		// contacts 1001 and 1002 and only 1001 in the conference, 1002 is removed and the list
		// ends with one entry.
		for (int i = 0; i < mData.size(); i++) {
			CommonContact mCommonContact = mData.get(i);
			String tmpSipNumber = mCommonContact.contactId;
			if (!StringUtil.isEmpty(tmpSipNumber)) {
				if (tmpSipNumber.contains("sip:")) {
					tmpSipNumber = tmpSipNumber.substring(4, tmpSipNumber.length());
				}
				if (tmpSipNumber.contains("@")) {
					tmpSipNumber = tmpSipNumber.substring(0, tmpSipNumber.indexOf("@"));
				}
			}

			boolean mIsBreak = false;
			for (int j = 0; j < intersection.size(); j++) {
				String tmpIntersectionSipNumber = intersection.get(j);
				if (tmpSipNumber.equals(tmpIntersectionSipNumber)) {
					mIsBreak = true;
					break;
				}
			}

			if (!mIsBreak) {
				mData.remove(i);
				i--;
			}
		}

		for (CommonContact mmCommonContact : mData) {
			LoggerNative.info(TAG + " intersection contact = " + mmCommonContact.toString());
		}

		String tmpNumber = "";
		String tmpName = "";
		// For each difference number, the first participant whose normalized number matches
		// supplies the name; if no participant matches, no contact is added for that number.
		for (int i = 0; i < differenceSet.size(); i++) {
			tmpNumber = differenceSet.get(i);

			boolean mIsBreak = false;
			for (int j = 0; j < mapList.size(); j++) {
				ParticipantStatusBase mParticipantStatusBase = mapList.get(j);
				String tmpSipNumber = mParticipantStatusBase.getTerminalNumber();
				if (!StringUtil.isEmpty(tmpSipNumber)) {
					if (tmpSipNumber.contains("sip:")) {
						tmpSipNumber = tmpSipNumber.substring(4, tmpSipNumber.length());
					}
					if (tmpSipNumber.contains("@")) {
						tmpSipNumber = tmpSipNumber.substring(0, tmpSipNumber.indexOf("@"));
					}
				}

				if (tmpSipNumber.equals(tmpNumber)) {
					tmpName = mParticipantStatusBase.getTerminalName();
					mIsBreak = true;
					break;
				}
			}

			if (mIsBreak) {
				CommonContact mCommonContact = new CommonContact();
				// An empty terminal name falls back to the number, so the new contact always has a
				// visible label.
				if (StringUtil.isEmpty(tmpName)) {
					tmpName = tmpNumber;
				}
				mCommonContact.contactId = tmpNumber;
				mCommonContact.contactName = tmpName;
				mCommonContact.dataOrigin = 4;
				// checked=true makes the appended participant start selected in the picker,
				// alongside the kept contacts.
				mCommonContact.checked = true;

				mData.add(mCommonContact);
			}

		}

		for (CommonContact mmCommonContact : mData) {
			LoggerNative.info(TAG + " differenceSet contact = " + mmCommonContact.toString());
		}

	}

	/**
	 * Flattens __MultConfTerminal into one map per participant, in list order, so row positions
	 * match terminal indexes. getView reads mute and isChair back as Boolean, status, rate,
	 * confType and streamType as Integer, and id, number, name and nickname as String, so these
	 * keys and value types must stay in step with those casts. A null terminal list gives an empty
	 * list.
	 */
	public List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		if (__MultConfTerminal != null) {
			for (int i = 0; i < __MultConfTerminal.size(); i++) {
				LoggerNative.info(TAG + "   "
						+ "getTerminalList" + " i=" + i + "  mute="
						+ __MultConfTerminal.get(i).getParticipantIsMute()
						+ "  id =" + __MultConfTerminal.get(i).getParticipantId()
						+ "  status=" + __MultConfTerminal.get(i).getParticipantStatus()
						+ "  rate=" + __MultConfTerminal.get(i).getRate()
						+ "  Name=" + __MultConfTerminal.get(i).getTerminalName()
						+ "  Number=" + __MultConfTerminal.get(i).getTerminalNumber()
						+ "  isChair=" + __MultConfTerminal.get(i).getParticipantIsChair()
						+ "  niName=" + __MultConfTerminal.get(i).getTerminalNiNanem());

				String tmpNumber = __MultConfTerminal.get(i).getTerminalNumber();
				String tmpName = __MultConfTerminal.get(i).getTerminalName();
				String tmpNickname = __MultConfTerminal.get(i).getTerminalNiNanem();

				Map<String, Object> map = new HashMap<String, Object>();
				map.put("mute", __MultConfTerminal.get(i).getParticipantIsMute());
				map.put("id", __MultConfTerminal.get(i).getParticipantId());
				map.put("status", __MultConfTerminal.get(i).getParticipantStatus());
				map.put("rate", __MultConfTerminal.get(i).getRate());
				map.put("number", tmpNumber);
				map.put("name", tmpName);
				map.put("nickname", tmpNickname);
				map.put("isChair", __MultConfTerminal.get(i).getParticipantIsChair());
				map.put("confType", __MultConfTerminal.get(i).getConfType());
				map.put("streamType", __MultConfTerminal.get(i).getStreamType());
				list.add(map);
			}
		}
		return list;
	}

	@Override
	public void onApplyChairResult(int result) {
		LoggerNative.info(TAG + "onApplyChairResult = " + result);
		if (result == 403) {
			_uiHandlerMember.sendEmptyMessage(FAIL_TO_APPLY_FOR_CHAIRMAIN);
		} else if (200 == result) {
			LoggerNative.info(TAG + "success to apply apply chairman ");
		}
	}

	/**
	 * Binds the maps from getData to list rows; setData replaces the rows without notifying, and
	 * the handler follows it with setAdapter. Each bind also re-attaches click listeners that
	 * capture that row's values, so the buttons act on the state of the last rebuild.
	 */
	public class MyAdapter extends BaseAdapter {
		/**
		 * Starts at -1 and is set each time a chair row is bound; it is never reset, so it keeps
		 * the last chair position seen. The row click uses it to stop the chair's own row from
		 * expanding.
		 */
		private int _chairPosition = -1;
		private List<Map<String, Object>> data;
		private LayoutInflater layoutInflater;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			this.layoutInflater = LayoutInflater.from(context);
			}

		@Override
		public int getCount() {
			 // A null data list, before the first setData, yields an empty list.
			 if (data == null){
				 return 0;
			 }else {
			     return data.size();
			 }
		}

		@Override
		public Object getItem(int position) {
			return data.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ListElement listElement = null;
			// The findViewById lookups run only when a new view is inflated; recycled views reuse
			// the holder stored with setTag.
			if (convertView == null) {
				listElement = new ListElement();
				convertView = layoutInflater.inflate(R.layout.activity_videocall_member_list, null);
				listElement.image = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_image);
				listElement.callStatusImg = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_call_status_img);
				listElement.letter = (TextView) convertView.findViewById(R.id.activity_videocall_list_item_letter);
				listElement.name = (TextView) convertView.findViewById(R.id.activity_videocall_list_item_name);
				listElement.tip = (TextView) convertView.findViewById(R.id.activity_videocall_list_item_waitting_answer);
				listElement.videoSource = (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_change_source);
				listElement.videoSourceFlowTip = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_source);
				listElement.call = (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_call_btn);
				listElement.mute = (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_change_mute);
				listElement.vol = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_vol);
				listElement.transfer = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_transfer);
				listElement.del = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_del);
				listElement.showLayout = (RelativeLayout) convertView.findViewById(R.id.activity_videocall_list_show_layout);
				listElement.hideLayout = (RelativeLayout) convertView.findViewById(R.id.activity_videocall_list_hide_layout);

				convertView.setTag(listElement);
			} else {
				listElement = (ListElement)convertView.getTag();
			}

			// Reset on every bind because a recycled view may still show another row's expanded
			// hideLayout.
			listElement.videoSource.setVisibility(View.GONE);
			listElement.hideLayout.setVisibility(View.GONE);

			boolean isMute = (Boolean)data.get(position).get("mute");
			String id = (String)data.get(position).get("id");
			int status = (Integer)data.get(position).get("status");
			int rate = (Integer)data.get(position).get("rate");
			final String number = (String)data.get(position).get("number");
			final String name = (String)data.get(position).get("name");
			final String nickname = (String)data.get(position).get("nickname");
			final boolean isChair = (Boolean)data.get(position).get("isChair");
			final int confType = (Integer)data.get(position).get("confType");
			final int streamType =(Integer)data.get(position).get("streamType");
			final int currentPosition = position;
			final int myStatus = status;

			LoggerNative.info("[ConfMemberActivity] nickname = " + nickname);

			LoggerNative.info(TAG + ",get   nickname=" + nickname + "  name=" + name + "  number="
					+ number + "  confType=" + confType + "  streamType=" + streamType);
			ContactUtil.setPortrait(listElement.image, id);

			String itemNumerDisplay = "";
			// Type 1 picks the first non-empty of nickname, name, or the number cut at "@" (for
			// example "1001@host" gives "1001"). Other types, except the MainActivity check below,
			// leave the text empty.
			if (__intServerType == 1) {
				if (nickname != null && !StringUtil.isEmpty(nickname)) {
					itemNumerDisplay = nickname;
				} else if (name != null && !StringUtil.isEmpty(name)) {
					itemNumerDisplay = name;
				} else if (number != null ) {
					String tmpNumber = "";
					if (number.contains("@")) {
						tmpNumber = number.substring(0, number.indexOf("@"));
					} else {
						tmpNumber = number;
					}

					itemNumerDisplay = tmpNumber;
				} else {
					itemNumerDisplay = "";
				}
			}
			else if (MainActivity.mIntServerType == 2) {
				listElement.transfer.setVisibility(View.VISIBLE);
				if (nickname != null && !StringUtil.isEmpty(nickname)) {
					itemNumerDisplay = nickname;
				} else if (name != null && !StringUtil.isEmpty(name)) {
					itemNumerDisplay = name;
				} else if (number != null && number.contains("sip")) {
					String tmpNumber = "";
					if (number.contains("@")) {
						int startIndex = number.indexOf("sip:") + "sip:".length();
						int endIndex = number.indexOf("@");
						tmpNumber = number.substring(startIndex, endIndex);
					} else {
						tmpNumber = "";
					}

					itemNumerDisplay = tmpNumber;
				} else {
					itemNumerDisplay = "";
				}
			}

			LoggerNative.info("[ConfMemberActivity] itemNumerDisplay = " + itemNumerDisplay);

			String mAccount = "";
			// The configured account is read on every bind and cut to its bare number, so it can
			// be compared with each row's number to decide on the apply-for-chairman button.
			mAccount = ConfigXmlManager.getInstance(ConfMemberActivity.this.getApplication()).getValueByName("truemeet_acount", "");
			LoggerNative.info("[ConfMemberActivity] account = " + mAccount);
			if (!StringUtil.isEmpty(mAccount)) {
				if (mAccount.contains("sip:")) {
					mAccount = mAccount.substring(4, mAccount.length());
				}
				if (mAccount.contains("@")) {
					mAccount = mAccount.substring(0, mAccount.indexOf("@"));
				}
			}

			//中文名显示后两位，其他显示前两位
			boolean hasChinese = itemNumerDisplay.matches("[\\u4e00-\\u9fa5]+");
			if (hasChinese && itemNumerDisplay.length() > 2) {
				listElement.letter.setText(itemNumerDisplay.substring(itemNumerDisplay.length() - 2, itemNumerDisplay.length()));
			}  else if (!hasChinese && itemNumerDisplay.length() > 2) {
				listElement.letter.setText(itemNumerDisplay.substring(0, 2));
			} else {
				listElement.letter.setText(itemNumerDisplay);
			}

			// Detailed path: every status has its own tip text and colour, and the call button,
			// which re-invites through addMember, is shown only to the chair.
			if (__intServerType == 2) {
				listElement.transfer.setEnabled(true);
				listElement.transfer.setClickable(true);
				listElement.transfer.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.activity_videocall_ico_transfer));
				// A row in the conference also decides the apply-for-chairman button when it is
				// the local account's own row. The button becomes visible for two-way streams
				// (streamType 0 or any value other than 1) if the user is not chair, and hidden
				// for a one-way stream (streamType 1).
				if (status == 2) {
					Log.i(TAG + "" , ",Bidirectional __localIsChair = " + __localIsChair);
					String tmpSipNumber = "";
					if (!StringUtil.isEmpty(number)) {
						if (number.contains("sip:")) {
							tmpSipNumber = number.substring(4, number.length());
						} else {
							tmpSipNumber = number;
						}
					} else {
						tmpSipNumber = number;
					}

					if (!StringUtil.isEmpty(tmpSipNumber)) {
						if (tmpSipNumber.contains("@")) {
							tmpSipNumber = tmpSipNumber.substring(0, tmpSipNumber.indexOf("@"));
						}
					}

					LoggerNative.info(TAG + ",Bidirectional flow account = " + mAccount + "  tmpSipNumber = " + tmpSipNumber);
					if (streamType == 0) {
						Log.i(TAG + "" , ",Bidirectional flow");
						// The member is already in the conference, so the call button stays
						// hidden; only the chair gets the per-member mute toggle.
						if (!__localIsChair) {
							listElement.call.setVisibility(View.GONE);
							listElement.mute.setVisibility(View.GONE);
						} else {
							listElement.call.setVisibility(View.GONE);
							listElement.mute.setVisibility(View.VISIBLE);
						}

						listElement.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.double_source));
						if (mAccount.equals(tmpSipNumber)) {
							if (!__localIsChair) {
								mApplyChairman.setVisibility(View.VISIBLE);
							}
						}
					} else if (streamType == 1) {
						LoggerNative.info(TAG + ",Unidirectional flow");
						Log.i(TAG + "" , ",Unidirectional flow");
						listElement.call.setVisibility(View.GONE);
						listElement.mute.setVisibility(View.GONE);

						listElement.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.single_source));
						if (mAccount.equals(tmpSipNumber) && !__localIsChair) {
							mApplyChairman.setVisibility(View.GONE);
						}
					} else {
						LoggerNative.info(TAG + ",Bidirectional flow");
						Log.i(TAG + "" , ",Bidirectional flow");
						if (!__localIsChair) {
							listElement.call.setVisibility(View.GONE);
							listElement.mute.setVisibility(View.GONE);
						} else {
							listElement.call.setVisibility(View.GONE);
							listElement.mute.setVisibility(View.VISIBLE);
						}

						listElement.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.double_source));
						if (mAccount.equals(tmpSipNumber ) && !__localIsChair) {
							mApplyChairman.setVisibility(View.VISIBLE);
						}


					}
					// A connected row uses the normal text colour, shows the avatar letters, and
					// clears the tip and the call-status animation.
					listElement.name.setTextColor(getResources().getColor(R.color.item_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_txt));

					listElement.letter.setVisibility(View.VISIBLE);
					listElement.tip.setText("");
					listElement.callStatusImg.setVisibility(View.GONE);
				} else if (status == 0 || status == 1) { //呼叫状态（含新呼入）
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.letter.setVisibility(View.GONE);
					listElement.mute.setVisibility(View.GONE);
					listElement.call.setVisibility(View.GONE);
					listElement.tip.setText(R.string.waiting_to_receive);
					// The cast requires the call-status image's drawable to be an
					// AnimationDrawable; starting it animates the waiting indicator.
					listElement.callStatusImg.setVisibility(View.VISIBLE);
					if (listElement.callStatusImg.getVisibility() == View.VISIBLE) {
						AnimationDrawable anim = (AnimationDrawable) listElement.callStatusImg.getDrawable();
						anim.start();
					}
				} else if (status == 6) {
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.letter.setVisibility(View.GONE);
					listElement.mute.setVisibility(View.GONE);
					listElement.tip.setText(R.string.busy);
					listElement.callStatusImg.setVisibility(View.GONE);
					if (!__localIsChair) {
						listElement.call.setVisibility(View.GONE);
					} else {
						listElement.call.setVisibility(View.VISIBLE);
					}
				} else if (status == 5) { //无人接听
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.letter.setVisibility(View.GONE);
					listElement.mute.setVisibility(View.GONE);
					listElement.tip.setText(getApplicationContext().getText(R.string.noanswer).toString());
					listElement.callStatusImg.setVisibility(View.GONE);
					if (!__localIsChair) {
						listElement.call.setVisibility(View.GONE);
					} else {
						listElement.call.setVisibility(View.VISIBLE);
					}
				} else if (status == 8 || status == 9 || status == 10 || status == 11 || status == 13 || status == 14 || status == 7 || status == 4) {
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.letter.setVisibility(View.GONE);
					listElement.mute.setVisibility(View.GONE);
					listElement.tip.setText(getApplicationContext().getText(R.string.noreachable).toString());
					listElement.callStatusImg.setVisibility(View.GONE);
					if (!__localIsChair) {
						listElement.call.setVisibility(View.GONE);
					} else {
						listElement.call.setVisibility(View.VISIBLE);
					}
				} else if ( status == 15 || status == 12 || status == 3) {
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.letter.setVisibility(View.GONE);
					listElement.mute.setVisibility(View.GONE);
					listElement.tip.setText(getApplicationContext().getText(R.string.offline).toString());
					listElement.callStatusImg.setVisibility(View.GONE);
					if (!__localIsChair) {
						listElement.call.setVisibility(View.GONE);
					} else {
						listElement.call.setVisibility(View.VISIBLE);
					}
				}  else {
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.letter.setVisibility(View.GONE);
					listElement.mute.setVisibility(View.GONE);
					listElement.call.setVisibility(View.GONE);
					listElement.tip.setText("");
					listElement.callStatusImg.setVisibility(View.GONE);
					if (!__localIsChair) {
						listElement.call.setVisibility(View.GONE);
					} else {
						listElement.call.setVisibility(View.VISIBLE);
					}
				}

				// The mic icon reflects the mute flag from the last rebuild, and the mute click
				// handler toggles from that same value.
				if (!isMute) {
					listElement.mute.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.activity_videocall_ico_micon_small));
				} else {
					listElement.mute.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.activity_videocall_ico_micoff_small));
				}

				String tmpLoginNumber = "";
				// Normalizes mLoginAcconut in place; running this again on later binds changes
				// nothing, because the prefix and domain are already gone.
				if (mLoginAcconut.contains("sip")) {
					int startIndex = mLoginAcconut.indexOf("sip:");
					startIndex += "sip:".length();
					mLoginAcconut = mLoginAcconut.substring(startIndex);
				}
				if (mLoginAcconut.contains("@")) {
					int startIndex = 0;
					int endIndex = mLoginAcconut.indexOf("@");
					mLoginAcconut = mLoginAcconut.substring(startIndex, endIndex);
				}

				// tmpLoginNumber is set only when the row number contains both "sip" and "@";
				// otherwise it stays "" and the row is never marked as the local user.
				if (mLoginAcconut != null && number != null) {
					if (number.contains("sip") && number.contains("@")) {
						int startIndex = number.indexOf("sip:");
						startIndex += "sip:".length();
						int endIndex = number.indexOf("@");
						tmpLoginNumber = number.substring(startIndex, endIndex);
					}
				}

				LoggerNative.info(TAG + "CCS1000 mLoginAcconut = " + mLoginAcconut + " number = " + number + " myNumber = " + tmpLoginNumber);
				// A chair row gets the chair suffix, plus the "me" suffix when its bare number
				// equals the local account; _chairPosition records it for the row click handler.
				if (isChair) {
					_chairPosition = position;//记录主席名字的位置
					if (!tmpLoginNumber.equals("") && tmpLoginNumber.equals(mLoginAcconut)) {//本地用户号码处理
						listElement.name.setText(itemNumerDisplay + getResources().getString(R.string.activity_videocall_is_chair) + getResources().getString(R.string.activity_is_me));
					}  else {
						listElement.name.setText(itemNumerDisplay + getResources().getString(R.string.activity_videocall_is_chair));
					}
				} else {
					if (!tmpLoginNumber.equals("") && tmpLoginNumber.equals(mLoginAcconut)) {//本地用户号码处理
						listElement.name.setText(itemNumerDisplay + getResources().getString(R.string.activity_is_me));
					} else {
						listElement.name.setText(itemNumerDisplay);
					}
				}
			} else {
				// Outside type 2, chair transfer is disabled and the icon is dimmed to 50 of 255
				// through ImageView.setAlpha(int).
				listElement.transfer.setEnabled(false);
				listElement.transfer.setClickable(false);
				listElement.transfer.setAlpha(50);
				listElement.transfer.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.activity_videocall_ico_transfer_dis));
				// This path asks ConferenceAgentNative.isChair() directly instead of using the
				// cached __localIsChair. Non-chairs never see mute or call buttons, and a row is
				// marked "me" when its raw number equals mLoginName.
				if (!ConferenceAgentNative.isChair()) {
					listElement.mute.setVisibility(View.GONE);
					if (itemNumerDisplay != null) {
						if (itemNumerDisplay.equals(mLoginAcconut)) {
							if (number.equals(mLoginName)) {
								listElement.name.setText(itemNumerDisplay + getResources().getString(R.string.activity_is_me));
							} else {
								listElement.name.setText(itemNumerDisplay);
							}
						} else {
							if (number.equals(mLoginName)) {
								listElement.name.setText(itemNumerDisplay + getResources().getString(R.string.activity_is_me));
							} else {
								listElement.name.setText(itemNumerDisplay);
							}
						}
					}
					listElement.call.setVisibility(View.GONE);
				} else {
					if (itemNumerDisplay != null) {
						// For a chair, the row whose display text equals the login account is
						// recorded as the chair row and gets the chair suffix.
						if (itemNumerDisplay.equals(mLoginAcconut)) {
							_chairPosition = position;//记录主席名字的位置
							if (number.equals(mLoginName)) {
								listElement.name.setText(itemNumerDisplay + getResources().getString(R.string.activity_videocall_is_chair) + getResources().getString(R.string.activity_is_me));
							} else {
								listElement.name.setText(itemNumerDisplay + getResources().getString(R.string.activity_videocall_is_chair));
							}
						} else {
							if (number.equals(mLoginName)) {
								listElement.name.setText(itemNumerDisplay + getResources().getString(R.string.activity_videocall_is_chair) + getResources().getString(R.string.activity_is_me));
							} else {
								listElement.name.setText(itemNumerDisplay);
							}
						}
					}
				}
				//status = 2表示终端在会议中
				if (status == 2) {
					listElement.name.setTextColor(getResources().getColor(R.color.item_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_txt));

					if (__localIsChair) {
						listElement.mute.setVisibility(View.VISIBLE);
					}
					listElement.call.setVisibility(View.GONE);
					listElement.tip.setText("");
					listElement.letter.setVisibility(View.VISIBLE);
					listElement.callStatusImg.setVisibility(View.GONE);
					// Stopping the animation matters because the view may be recycled from a row
					// that was still ringing.
					AnimationDrawable anim = (AnimationDrawable) listElement.callStatusImg.getDrawable();
					anim.stop();
				} else if (status == 0 || status == 1) { //呼叫状态（含新呼入）
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.mute.setVisibility(View.GONE);
					listElement.call.setVisibility(View.GONE);
					listElement.tip.setText(R.string.waiting_to_receive);
					listElement.letter.setVisibility(View.GONE);
					listElement.callStatusImg.setVisibility(View.VISIBLE);
					if (listElement.callStatusImg.getVisibility() == View.VISIBLE) {
						AnimationDrawable anim = (AnimationDrawable) listElement.callStatusImg.getDrawable();
						anim.start();
					}
				} else if ( status == 16 || status == 17) {
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.mute.setVisibility(View.GONE);
					if (__localIsChair) {
						listElement.call.setVisibility(View.VISIBLE);
					}
					listElement.tip.setText(getApplicationContext().getText(R.string.noreachable).toString());
					listElement.letter.setVisibility(View.VISIBLE);
					listElement.callStatusImg.setVisibility(View.GONE);
					AnimationDrawable anim = (AnimationDrawable) listElement.callStatusImg.getDrawable();
					anim.stop();
				}  else if (status == 15 || status == 3 || status == 12) {
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.mute.setVisibility(View.GONE);
					if (__localIsChair) {
						listElement.call.setVisibility(View.VISIBLE);
					}
					listElement.tip.setText(R.string.offline);
					listElement.letter.setVisibility(View.VISIBLE);
					listElement.callStatusImg.setVisibility(View.GONE);
					AnimationDrawable anim = (AnimationDrawable) listElement.callStatusImg.getDrawable();
					anim.stop();
				}  else {
					listElement.name.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
					listElement.mute.setVisibility(View.GONE);
					if (__localIsChair) {
						listElement.call.setVisibility(View.VISIBLE);
					}
					listElement.tip.setText("");
					listElement.letter.setVisibility(View.VISIBLE);
					listElement.callStatusImg.setVisibility(View.GONE);
					AnimationDrawable anim = (AnimationDrawable) listElement.callStatusImg.getDrawable();
					anim.stop();
				}
				if (!isMute) {
					listElement.mute.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.activity_videocall_ico_micon_small));
				} else {
					listElement.mute.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.activity_videocall_ico_micoff_small));
				}
			}

			// Only connected rows (status 2) are fully opaque; every other status draws the row at
			// half opacity.
			listElement.showLayout.setAlpha(status == 2 ? 1.0f : 0.5f);
			// For any stream type except one-way (1), collapses this row's expanded area and
			// passes the chair to its number through changeChairmanRight. The row view is found as
			// its position minus the first visible position; if the row has scrolled off,
			// getChildAt returns null and the method returns before the native call.
			listElement.transfer.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (streamType == 0) {//双向会议主席转移处理
						View view = __listViewMember.getChildAt(position - __listViewMember.getFirstVisiblePosition());
						if (view == null) {
							return;
						}
						RelativeLayout hideLayout = (RelativeLayout) view.findViewById(R.id.activity_videocall_list_hide_layout);
						hideLayout.setVisibility(View.GONE);
						ConferenceAgentNative.changeChairmanRight(number);
					} else if(streamType == 1) { //单向终端不可控制

						CustomToast.makeText(ConfMemberActivity.this,
								ConfMemberActivity.this.getResources().getString(R.string.activity_videocall_one_way_terminal_cannot_ctrl), Toast.LENGTH_SHORT).show();
					} else {
						View view = __listViewMember.getChildAt(position - __listViewMember.getFirstVisiblePosition());
						if (view == null) {
							return;
						}
						RelativeLayout hideLayout = (RelativeLayout) view.findViewById(R.id.activity_videocall_list_hide_layout);
						hideLayout.setVisibility(View.GONE);
						ConferenceAgentNative.changeChairmanRight(number);
					}
				}

			});

			listElement.mute.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the chair can mute; others get a toast. isMute was captured at bind
					// time, so a second tap before the next rebuild sends the same request again.
					if (__localIsChair) {
						if (streamType == 0) { //双向会议静音处理
							if (!isMute) {
								Log.d("suxx", "muteParticipant on number=" + number);
								ConferenceAgentNative.muteParticipant(number);
							} else {
								Log.d("suxx", "muteParticipant off number=" + number);
								ConferenceAgentNative.cancelMuteParticipant(number);
							}
						} else if (streamType == 1) { //单向终端不可控制
							CustomToast.makeText(ConfMemberActivity.this,
									ConfMemberActivity.this.getResources().getString(R.string.activity_videocall_one_way_terminal_cannot_ctrl), Toast.LENGTH_SHORT).show();
						} else {
							if (!isMute) {
								Log.d("suxx", "muteParticipant on number=" + number);
								ConferenceAgentNative.muteParticipant(number);
							} else {
								Log.d("suxx", "muteParticipant off number=" + number);
								ConferenceAgentNative.cancelMuteParticipant(number);
							}
						}
					} else {
						LoggerNative.info(TAG + "suxx  __localIsChair=" + __localIsChair);
						CustomToast.makeText(ConfMemberActivity.this,
								ConfMemberActivity.this.getResources().getString(R.string.activity_videocall_not_chair_cannot_ctrl), Toast.LENGTH_SHORT).show();
					}
				}
			});

			listElement.call.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The native addMember call is made first, so it still runs when the row is
					// off screen. The visible row then switches straight to the waiting state
					// without waiting for the next poll.
					LoggerNative.info(TAG + "  addMember=" + number);
					ConferenceAgentNative.addMember(name, number);

					View view = __listViewMember.getChildAt(position - __listViewMember.getFirstVisiblePosition());
					if (view == null) {
						return;
					}
					TextView tip = (TextView) view.findViewById(R.id.activity_videocall_list_item_waitting_answer);
					tip.setText(R.string.waiting_to_receive);
					ImageView callStatusImg = (ImageView) view.findViewById(R.id.activity_videocall_list_item_call_status_img);
					callStatusImg.setVisibility(View.VISIBLE);
					if (callStatusImg.getVisibility() == View.VISIBLE) {
						AnimationDrawable anim = (AnimationDrawable) callStatusImg.getDrawable();
						anim.start();
					}
					ImageButton call = (ImageButton) view.findViewById(R.id.activity_videocall_list_item_call_btn);
					call.setVisibility(View.GONE);

				}
			});

			listElement.del.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoggerNative.info(TAG + "  deleteNumber=" + number);
					// Asks the conference to drop this participant, then collapses the row's
					// expanded area; the row disappears after a later tick sees the shorter list
					// and rebuilds.
					ConferenceAgentNative.deleteParticipant(number);
					View view = __listViewMember.getChildAt(position - __listViewMember.getFirstVisiblePosition());
					if (view == null) {
						return;
					}
					RelativeLayout hideLayout = (RelativeLayout) view.findViewById(R.id.activity_videocall_list_hide_layout);
					hideLayout.setVisibility(View.GONE);
				}
			});
			final ListElement finallistElement = listElement;
			listElement.showLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LoggerNative.info(TAG + "  _chairPosition=" + _chairPosition + "  currentPosition = " + currentPosition);
					// Clicks do nothing for non-chairs; for the chair, a connected non-chair row
					// toggles the hide layout that holds the transfer and delete controls, and any
					// other row closes it.
					if (__localIsChair) {
						// 主席名字不可点击，只有其他人名字可点击且可通话状态下才可点击
						if ((currentPosition != _chairPosition) && myStatus == 2) {
							if (finallistElement.hideLayout.getVisibility() == View.GONE) {
								finallistElement.hideLayout.setVisibility(View.VISIBLE);
							} else {
								finallistElement.hideLayout.setVisibility(View.GONE);
							}
						} else {
							finallistElement.hideLayout.setVisibility(View.GONE);
						}
					}
				}
			});
			return convertView;
		}

		/**
		 * Only stores the reference; callers must re-set or notify the adapter to redraw.
		 */
		public void setData(List<Map<String, Object>> data) {
			this.data = data;
		}

		/**
		 * View holder stored as the tag of each inflated row view.
		 */
		public final class ListElement {
			public ImageView image;
			public TextView letter;
			public TextView name;
			public TextView tip;
			public ImageButton videoSource;
			public ImageView videoSourceFlowTip;
			public ImageButton mute;
			public ImageButton call;
			public ImageView vol;
			public ImageView transfer;
			public ImageView del;
			public ImageView callStatusImg;
			public RelativeLayout showLayout;
			public RelativeLayout hideLayout;
		}
	}

	/**
	 * Created with the activity, so it handles messages on the main thread. It is the single place
	 * where timer ticks and listener callbacks turn into view changes.
	 */
	private Handler _uiHandlerMember = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
				LoggerNative.info(TAG + "msg.what=" + msg.what);
			Log.d(TAG + "", "  msg.what="+ msg.what);

			switch (msg.what) {
			case UPDATE_lOCKED_STATUS:
				// The lock icon follows CommonConstant's stored lock state; the value passed to
				// onQueryConfLocked is not used here.
				if (!CommonConstant.getConfLockedStatus()) {
					__ImgLocked.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this, R.mipmap.activity_videocall_ico_meetingunclock));
					_ImgLockedtxt.setText(getResources().getString(R.string.activity_videocall_publicity));
				} else {
					__ImgLocked
							.setImageDrawable(ContextCompat.getDrawable(ConfMemberActivity.this,
									R.mipmap.activity_videocall_ico_meetingclock));
					_ImgLockedtxt.setText(getResources().getString(R.string.activity_videocall_secret));
				}
				break;
			case FAIL_TO_APPLY_FOR_CHAIRMAIN:
				CustomToast.makeText(getApplication(), getString(R.string.fail_to_apply_for_chairman), Toast.LENGTH_SHORT).show();
				break;
				
			case UPDATE_HANGUP_FINISH:
				LoggerNative.info(TAG + "finish");
				// Clears the calling state that onCreate set before closing this screen.
				MainService.getServiceInstance().setCallingState(false);

				finish();
				break;

			case UPDATE_CONF_MEMBER_LIST:
				Log.d(TAG + "","  111  isUpdateList UPDATE_CONF_MEMBER_LIST");

				// Both role branches start the flag as false; a rebuild is triggered only by a
				// role change, a change in list size, or a per-index change in mute, status, chair
				// flag or stream type. Changes to names or rate alone do not redraw rows.
				boolean isUpdateList = false;
				__localIsChair = ConferenceAgentNative.isChair();
				if (__localIsChair == false) {
					isUpdateList = false;
					Log.d(TAG+ "", "  111  isUpdateList="+isUpdateList);
				} else {
					isUpdateList = false;
					Log.d(TAG+ "", "  222  isUpdateList="+isUpdateList);
				}

				if (__lastLocalIsChair != __localIsChair) {
					isUpdateList = true;
					Log.d(TAG + "", "  333 isUpdateList=" + isUpdateList + "  __lastLocalIsChair=" + __lastLocalIsChair + "  __localIsChair=" + __localIsChair);
				}

				__lastLocalIsChair = __localIsChair;

				// Only the chair sees the bottom lock and mute-all bar and the add-member icon,
				// and a chair never sees the apply-for-chairman button.
				if ( __lastLocalIsChair == true) { // 主席
					if (__layoutBottomBtn.getVisibility() != View.VISIBLE) {
						Log.d("ffc", "1111111");
						if (__intServerType == 2) {
							__layoutBottomBtn.setVisibility(View.VISIBLE);
							mApplyChairman.setVisibility(View.INVISIBLE);
							Log.d("ffc", "2222222");
						} else {
							__layoutBottomBtn.setVisibility(View.VISIBLE);
							mApplyChairman.setVisibility(View.INVISIBLE);
							Log.d("ffc", "333");
						}

					}
					if (__ImgAddMember.getVisibility() != View.VISIBLE) {
						__ImgAddMember.setVisibility(View.VISIBLE);
					}
				} else { //普通成员
					if (__layoutBottomBtn.getVisibility() == View.VISIBLE) {
						__layoutBottomBtn.setVisibility(View.INVISIBLE);
					}
					if (__ImgAddMember.getVisibility() == View.VISIBLE) {
						__ImgAddMember.setVisibility(View.INVISIBLE);
					}
					Log.d("ffc", "3333333");
				}

				__MultConfTerminal = ConferenceAgentNative.getTerminalList();
				// A null list ends this tick without changing __MultConfTerminalLast, so the next
				// good list is compared with the last good one.
				if (__MultConfTerminal == null) {
					LoggerNative.error(TAG + "  __MultConfTerminal=null" );
					break;
				}

				// Counts connected participants for the title; for example, 3 of 5 connected gives
				// "(3/5)". The title updates every tick, even without a rebuild.
				int memberCount = 0;
				for (int i = 0; i < __MultConfTerminal.size(); i++) {
					if (2 == __MultConfTerminal.get(i).getParticipantStatus()) {
						memberCount++;
					}
				}

				mTxtMemberListTitle.setText(getResources().getString(R.string.activity_videocall_member) + "(" + memberCount + "/" + __MultConfTerminal.size() + ")");

				// On the first tick there is no snapshot yet, so only a role change can trigger a
				// rebuild; onCreate has already bound the initial list.
				if (__MultConfTerminalLast != null && __MultConfTerminal != null) {
					if (__MultConfTerminalLast.size() != __MultConfTerminal.size()) {
						if (__MultConfTerminalLast.size() > __MultConfTerminal.size()) {
							isUpdateList = true;
							Log.d(TAG+ "", "  444 isUpdateList=" + isUpdateList);
							LoggerNative.info(TAG + "suxx isUpdateList=" + isUpdateList);
						} else {
							isUpdateList = true;
							Log.d(TAG+ "", "  555 isUpdateList=" + isUpdateList);
							LoggerNative.info(TAG + "suxx isUpdateList=" + isUpdateList);
						}
					} else {
						// The inner loop only acts when i equals ii, so terminals are compared by
						// index; a reordered list counts as changed.
						for (int i = 0; i < __MultConfTerminal.size(); i++) {
							for (int ii = 0; ii < __MultConfTerminalLast.size(); ii++) {
								if (i == ii) {
									if ((__MultConfTerminal.get(i).getParticipantIsMute() != __MultConfTerminalLast
											.get(ii).getParticipantIsMute())
											|| (__MultConfTerminal.get(i).getParticipantStatus() != __MultConfTerminalLast
													.get(ii).getParticipantStatus())
											|| (__MultConfTerminal.get(i).getParticipantIsChair() != __MultConfTerminalLast
													.get(ii).getParticipantIsChair())
											|| (__MultConfTerminal.get(i).getStreamType() != __MultConfTerminalLast
													.get(ii).getStreamType())
										) {
										isUpdateList = true;
										LoggerNative.info(TAG + "suxx isUpdateList 004 =" + isUpdateList);
									}

									break;
								}
							}
						}
					}

				}

				if (isUpdateList) {
					Log.d(TAG+ "", "  777 isUpdateList=" + isUpdateList);
					List<Map<String, Object>> tmpData =  getData();
					mAdapter.setData(tmpData);
					// Re-setting the adapter rebuilds every row, and setSelection then restores
					// the saved scroll position.
					__listViewMember.setAdapter(mAdapter);
					__listViewMember.setSelection(mListScorlloPosition);
					Log.d("ScrollStateChanged", "ScrollStateChanged setSelection positions=" + mListScorlloPosition);
				}

				__MultConfTerminalLast = __MultConfTerminal;
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		if (mContactFragment != null && mContactFragment.isResumed()) {
			if (!mContactFragment.onBackPressed()) {
				return;
			}
		}

		super.onBackPressed();

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling first stops new ticks; removeMessages below then drops any tick already
		// queued, so the handler does not touch views after destruction.
		this.__timerGetList.cancel();

		EventCenterNotifier.removeListener(EventCenterNotifier.ICallStatusListener.class, this);
		EventCenterNotifier.removeListener(EventCenterNotifier.IApplyChairResultListener.class, this);
		//记录静音状态
		CommonConstant.setConfAllMuteStatus(__isConfMuteAll);
		_uiHandlerMember.removeMessages(UPDATE_CONF_MEMBER_LIST);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/*
	 * 界面成员创建
	 */
	@Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Paired with setCallingState(false) in the hang-up message handling.
		MainService.getServiceInstance().setCallingState(true);

		// requestWindowFeature must run before setContentView; the flags keep the screen on and
		// show this screen over the lock screen.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_FULLSCREEN
						| WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		LoggerNative.info(TAG + "  oncreat");

		setContentView(R.layout.activity_conf_member_layout);
		// finish() does not leave onCreate, so setup returns right after the restart through
		// WelcomeActivity is started.
		if (AppStatusManager.getInstance().getAppStatus() == AppStatusConstant.STATUS_FORCE_KILLED) {
			LoggerNative.info(TAG + "STATUS_FORCE_KILLED");

			startActivity(new Intent(this, WelcomeActivity.class));
			finish();

			ServerInfoNative.getSipServerAddress();
			return;
		}

		// Hang-up statuses and apply-chair results from here on arrive through onCallStatus and
		// onApplyChairResult.
		EventCenterNotifier.addListener(EventCenterNotifier.ICallStatusListener.class, this);
		EventCenterNotifier.addListener(EventCenterNotifier.IApplyChairResultListener.class, this);

		Intent intent = getIntent();
		__localIsMute = intent.getIntExtra("isLocalMute", 0);
		__isLocked = intent.getBooleanExtra("islocked", false);
		// Either extra may be absent; getView later calls contains on mLoginAcconut.
		mLoginAcconut = intent.getStringExtra("mLoginAcconut");
		mLoginName = intent.getStringExtra("mLoginName");

		__intServerType = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("sip_server_type", 0);
		LoggerNative.info(TAG + "  __intServerType=" + __intServerType);

		__listViewMember = (ListView) findViewById(R.id.activity_member_list);
		__ImgBack = (ImageView) findViewById(R.id.activity_member_members_list_back_image);
		__ImgAddMember = (ImageView) findViewById(R.id.activity_member_members_list_add_member_image);
		__ImgLocked = (ImageView) findViewById(R.id.activity_member_bottom_secret_image);
		_ImgLockedtxt = (TextView) findViewById(R.id.activity_member_bottom_secret_txt);
		__ImgMuteAll = (ImageView) findViewById(R.id.activity_member_bottom_mic_image);

		mApplyChairman = (Button) findViewById(R.id.activity_conf_member_apply_for_chairman);

		__layoutBottomBtn = (RelativeLayout) findViewById(R.id.activity_member_bottom_layout);

		mTxtMemberListTitle = (TextView) findViewById(R.id.activity_member_members_list_member_txt);

		// onScroll keeps the first visible row during scrolling, and the idle callback records it
		// again once scrolling stops.
		__listViewMember.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				Log.d("ScrollStateChanged", "ScrollStateChanged scrollState=" + scrollState);

				if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
					mListScorlloPosition = __listViewMember.getFirstVisiblePosition();
					Log.d("ScrollStateChanged","ScrollStateChanged mListScorlloPosition=" + mListScorlloPosition);
				}

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
								 int visibleItemCount, int totalItemCount) {
				mListScorlloPosition = firstVisibleItem;
				Log.d("ScrollStateChanged", "onScroll firstVisibleItem=" + firstVisibleItem + "  visibleItemCount=" + visibleItemCount + "  totalItemCount=" + totalItemCount);
			}

		});

		__ImgBack.setOnClickListener(this);
		__ImgAddMember.setOnClickListener(this);
		__ImgLocked.setOnClickListener(this);
		__ImgMuteAll.setOnClickListener(this);

		mApplyChairman.setOnClickListener(this);

		// Needs AudioActivity.mInstance to be set already; lock changes then arrive through
		// onQueryConfLocked.
		AudioActivity.mInstance.setConfLockStatusListener(this);

		 __localIsChair = ConferenceAgentNative.isChair();

		if (! CommonConstant.getConfLockedStatus()) {
			__ImgLocked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_meetingunclock));
			_ImgLockedtxt.setText(getResources().getString(R.string.activity_videocall_publicity));
		} else {
			__ImgLocked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_meetingclock));
			_ImgLockedtxt.setText(getResources().getString(R.string.activity_videocall_secret));
		}

		if (! CommonConstant.getConfAllMuteStatus()) {
			__isConfMuteAll = false;
			__ImgMuteAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_allmicon));
		} else {
			__isConfMuteAll = true;
			__ImgMuteAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_allmicoff));
		}

		// The first tick is scheduled with no delay, but it is handled on the main thread only
		// after onCreate returns, so mAdapter and all views already exist.
		__timerGetList.schedule(__taskGetList, 0, 2000);

		__MultConfTerminal = ConferenceAgentNative.getTerminalList();
		LoggerNative.info(TAG + "  __localIsChair=" + __localIsChair);
		if (__MultConfTerminal != null) {
			LoggerNative.info(TAG + "  __MultConfTerminal.size=" + __MultConfTerminal.size() +"  __localIsChair=" + __localIsChair);
		}

		mAdapter = new MyAdapter(this);
		// Binds the current list right away so the screen is not empty until the first tick; an
		// empty or null list waits for the handler.
		if (__MultConfTerminal != null && __MultConfTerminal.size() > 0) {
			LoggerNative.info(TAG + "  __MultConfTerminal.size=" + __MultConfTerminal.size()
					+ "  __localIsChair="+ __localIsChair);

			List<Map<String, Object>> tmpData =  getData();
			mAdapter.setData(tmpData);
			__listViewMember.setAdapter(mAdapter);
			mAdapter.notifyDataSetInvalidated();
		}


	}

	@Override
	public void onQueryConfLocked(int isLocked) {
		LoggerNative.info(TAG + "  [onQueryConfLocked] isLocked = " + isLocked);
		_uiHandlerMember.sendEmptyMessage(UPDATE_lOCKED_STATUS);
	}

	/***callback 回调callstatus***/
	@Override
	public void onCallStatus(int status, int type, String number) {
		LoggerNative.info(TAG + "[onCallStatus] status_=" + status);
		Message message = Message.obtain();
		message.what = status;
		if (status == 5) {
			_uiHandlerMember.sendEmptyMessage(UPDATE_HANGUP_FINISH);
		} else if (status == 75) {
			_uiHandlerMember.sendEmptyMessage(UPDATE_HANGUP_FINISH);
		}
	}

	@Override
	public void onClick(View v) {
		final int id = v.getId();
		switch (id) {

		case R.id.activity_member_members_list_back_image: //标题返回
			finish();
			break;
		case R.id.activity_member_members_list_add_member_image: //标题添加会议室成员
			// Syncs the picker's selection with the current participants and clears the previous
			// in-progress selection. It then shows the contact fragment over the member list and
			// adds it to the back stack, so back returns here.
			intersectionData(__MultConfTerminal);
			DataCenterManager.newInstance().getSelectingData().clear(); //老的选中的contact置空
			mContactFragment = ContactsFragmentTab.newInstance(this, true);
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.activity_member_members_list_layout, mContactFragment); //replace view with fragment
			ft.addToBackStack(null);
			ft.commit();
			break;
		case R.id.activity_member_bottom_secret_image: //底部锁定按钮

			// Sends lock or unlock and updates the stored state and icon at once, without waiting
			// for a reply from the server.
			if (! CommonConstant.getConfLockedStatus()) {
				ConferenceAgentNative.lockOrUnlockConf("lock");

				// 本地保存锁定状态
				CommonConstant.setConfLockedStatus(true);
				__ImgLocked.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_meetingclock));
				_ImgLockedtxt.setText(getResources().getString(R.string.activity_videocall_secret));
			} else {
				ConferenceAgentNative.lockOrUnlockConf("unlock");

				// 本地保存锁定状态
				CommonConstant.setConfLockedStatus(false);
				__ImgLocked.setImageDrawable(
						ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_meetingunclock));
				_ImgLockedtxt.setText(getResources().getString(R.string.activity_videocall_publicity));
			}
			break;

		case R.id.activity_member_bottom_mic_image://底部静音按钮
			// Toggles mute-all from the local flag rather than from any server state, and shows a
			// toast for each direction.
			if (! __isConfMuteAll) {
				ConferenceAgentNative.muteAllParticipant();

				CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_mute_all_tip), Toast.LENGTH_SHORT).show();

				__isConfMuteAll = true;
				__ImgMuteAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_allmicoff));
			} else {
				ConferenceAgentNative.cancelMuteAllParticipant();

				CustomToast.makeText(this, getResources().getString(R.string.activity_videocall_canel_mute_all_tip), Toast.LENGTH_SHORT).show();

				__isConfMuteAll = false;
				__ImgMuteAll.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.activity_videocall_ico_allmicon));
			}

			break;

		case R.id.activity_conf_member_apply_for_chairman: //申请主席

			// Sends the configured account as stored, with no stripping of "sip:" or "@"; the
			// outcome arrives in onApplyChairResult.
			ConfigXmlManager mConfigXmlManager = ConfigXmlManager.getInstance(getApplication());
			String mAcconut = "";
			mAcconut = mConfigXmlManager.getValueByName("truemeet_acount", "");

			ConferenceAgentNative.applyChairmanRight(mAcconut);
			break;
		default:
			break;
		}
	}

	/*
	 * 扫码
	 */
	public void scanQrCode() {
		// Opens the scanner and passes TAG as the activity_type extra.
		Intent intent = new Intent(this, ScanCodeActivity.class);
		intent.putExtra("activity_type", TAG);
		startActivity(intent);
	}

}
