/*
 * Shows two collapsible contact lists: recent contacts, backed by dataList and loaded by initData,
 * and favorites, backed by mDataList and loaded by initDatas. Each loader runs an AsyncTask on the
 * shared fixed thread pool. The background step merges database, phone address book and enterprise
 * directory data through native calls, and onPostExecute then refills the list, resizes its
 * ListView and rebuilds the bottom member strip. The host activity, checked in onCreateView,
 * decides the mode: on MainActivity a tap opens DetailedDataFragment, while on picker screens a
 * tap toggles the contact in DataCenterManager's shared selected and selecting lists. The confirm
 * button either turns a point-to-point call into a conference or adds the picked members.
 */
package com.talletia.truemeet.app.main.frag;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.CustomeUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.ConfMemberActivity;
import com.talletia.truemeet.app.conf.OrderConfActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.contact.CustomLinearLayout;
import com.talletia.truemeet.app.contact.addressbook.CharacterParser;
import com.talletia.truemeet.app.contact.addressbook.PinyinContactComparator;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 联系人界面fragment
 *
 */
public class ContactsTabFragment extends Fragment {
	//定义两个字符串参数
	private static final String ARG_PARAM1 = "param1";
	private static final String ARG_PARAM2 = "param2";
	/**
	 * Log tag, also prepended to many LoggerNative messages in the favorites loader.
	 */
	private String TAG = "ContactsTabFragment";


	private String mParam1;
	private String mParam2;

	/**
	 * onCreateView sets only the field whose type matches the host activity, and onDestroy nulls
	 * all four.
	 */
	private MainActivity mMainActivity;// 主界面
	private OrderConfActivity mOrderConfActivity;// 预约会议界面
	private ConfMemberActivity mConfMemberActivity;// 会议成员界面
	/**
	 * The confirm handler reads this field directly to show the lock and mute-all icons after
	 * adding members.
	 */
	private VideoActivity mVideoActivity;// 对端呼叫互动半透明视频界面

	private RelativeLayout mMyCollect;// 我的收藏按钮
	private RelativeLayout mRecentContacts;// 最近联系人按钮
	private TextView mMyCollectTxt;// 我的收藏文字
	private TextView  mRecentContactsTxt;// 最近联系人文字
	private ListView mMyCollectListView;// 我的收藏列表
	private ListView mRecentContactsListView;// 最近联系人列表
	/**
	 * initView makes this strip visible only during a call or inside OrderConfActivity. Its layout
	 * height is also used as the favorites list's bottom margin in
	 * setListViewHeightBasedOnChildren.
	 */
	private RelativeLayout mBottomSelectedLayout;// 检索结果容器布局
	private ScrollView mScrollView;// 滚动布局
	/**
	 * Children are added in the same order as DataCenterManager's selecting list. removeMemberView
	 * is called with an index into that list, so both must change together to stay aligned.
	 */
	private CustomLinearLayout mAddMemberContainer;// 成员容器布局

	/**
	 * Starts disabled in initView; setBottomConfirmButtonEnabled is its only other state switch.
	 */
	private Button bottomConfirmBtn;//添加成员底部确认按钮
	/**
	 * The favorites adapter is built on this list object in initObject, so loads replace its
	 * contents in place and never reassign the field.
	 */
	private List<CommonContact> mDataList = new ArrayList<CommonContact>();//我的收藏的数据集合
	/**
	 * Holds the last favorites result handed to onPostExecute, including null when the background
	 * step found no activity.
	 */
	private List<CommonContact> mQuestResult = null;//我的收藏的数据集合
	private FragContactsAdapter mRecentContactsAdapter;// 最近联系人的适配器
	private CollectionTabContactAdpter mMyCollectAdapter;// 我的收藏的适配器

	private CharacterParser mCharacterParser = null;// 汉字转换成拼音的类
	private PinyinContactComparator pinyinComparator = null;
	private OnContactSelectListener mContactorSelectListener;// 添加成员时联系人选中的监听

	/**
	 * The recent-contacts adapter wraps this exact list object, so it is only ever cleared and
	 * refilled. onCreateView clears it so a new view starts empty.
	 */
	private List<CommonContact> dataList = new ArrayList<CommonContact>();//最近联系人的数据集合
	/**
	 * Read from the "mIsShowCheckbox" argument in onCreate, then overwritten in onCreateView from
	 * the host type. It is passed to both adapters when they are built and also gates favorites
	 * taps and isMaxMember.
	 */
	private boolean mIsShowCheckbox = false;
	/**
	 * Read from the "sip_server_type" setting in onCreate. A value of 2 selects
	 * searchPeopleInfoFromEnterpriseAB for directory lookups and switches off the 100-member
	 * limit.
	 */
	private int mIntServerType = 0;
	/**
	 * Combined with ServerInfoNative.getConfCtrPort() as "address:port" for directory searches
	 * when the server type is 2.
	 */
	private String mSipServerAddr;

	/**
	 * 判断Fragment是否可见
	 *
	 * @return
	 */
	private boolean bCurrentFragVisible(){
		// Fragment.isVisible is true only when the fragment is added, not hidden, and its view is
		// attached and visible. The async callbacks use it to drop results that arrive after the
		// screen has gone.
		return this.isVisible();
	}

	/**
	 * 加载最近联系人的数据
	 */
	private void initData() {
		// When the pool or its fixed executor is missing, no task starts and the recent list keeps
		// its current contents.
		if(ThreadPoolFactory.getInstance()!= null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
			new AsyncTask<Void, Void, List<CommonContact>>(){
				@Override
				protected void onPreExecute() {

				}

				@Override
				protected List<CommonContact> doInBackground(Void... voids) {
					LoggerNative.info(" doInBackground in initData");
					// Accumulates the deduplicated recent contacts that are returned to
					// onPostExecute.
					List<CommonContact> temp = new ArrayList<CommonContact>();
					DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_COLLECT_CON_DATA);
					//获取最近联系人列表
					List<CommonContact> recentContactList = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_SELECTED_DATA);

					//获取已选联系人列表
					List<CommonContact> listRet = DataCenterManager.newInstance().getSelectedData();

					//获取手机联系人列表
					DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).init(MainService.mContext.getApplicationContext());
					// phoneContactList is only used for contains and indexOf lookups below, so
					// matching depends on CommonContact.equals.
					List<CommonContact> phoneContactList = DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).searchContact(DataCenterManager.SEARCH_SELECTED_DATA);


					List<CommonContact> deletePeopleFromEnterpriseContact = new ArrayList<CommonContact>();
					List<CommonContact> deletePeopleFromPhoneContact = new ArrayList<CommonContact>();

					// Normalizes the account to SIP form, e.g. "1001@host" becomes
					// "sip:1001@host", while "sip:1001@host" is left unchanged.
					String loginName = ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount", "");
					if(!loginName.contains("sip:")){
						loginName = "sip:" + loginName;
					}

					LoggerNative.info(" LoginName = " + loginName);

					//最近联系人合并到已选联系人列表
					for (int i = 0; i < recentContactList.size(); i++) {
						// Skips entries already collected in temp, judged by CommonContact.equals,
						// so duplicate database rows appear once.
						if (!temp.contains(recentContactList.get(i))) {
							CommonContact tempContact = recentContactList.get(i);
							if(tempContact != null) {
								// The inner loop sets checked to false for each non-matching entry
								// and to true with a break on the first contactId match. The
								// outcome is true if any selected contact matches and false
								// otherwise; with an empty selected list, checked is left as
								// loaded.
								for (CommonContact commonContactTemp : listRet) {
									if (tempContact.contactId.equals(commonContactTemp.contactId)) {
										tempContact.checked = true;
										break;
									}else{
										tempContact.checked = false;
									}
								}
								temp.add(tempContact);
							}
						}
					}

					ArrayList<PeopleInfo> queryPeople = new ArrayList<PeopleInfo>();

					//校验企业联系人是否有变化
					for (int i = 0; i < temp.size(); i++) {
						//更新企业通讯录联系人信息
						if(temp.get(i).dataOrigin == 2){
							ArrayList<PeopleInfo> enterpriseContactFind = new ArrayList<PeopleInfo>();
							//查询企业联系人信息
							if (mIntServerType == 2) {
								// When server type is 2 and the contact has no uri, one is built
								// in the form "sip:" + contactId + domain before searching by
								// server address and port.
								if(temp.get(i).uri.isEmpty() && !temp.get(i).contactId.isEmpty()){
									temp.get(i).uri = "sip:"+temp.get(i).contactId+"@sip.example";
								}
								enterpriseContactFind = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(mSipServerAddr+":"+ServerInfoNative.getConfCtrPort(),loginName,temp.get(i).uri);
							} else {

								// For other server types a missing uri falls back to the bare
								// contactId, which is then passed to queryAddressbookV2 as the
								// search key.
								if(temp.get(i).uri.isEmpty() && !temp.get(i).contactId.isEmpty()){
									temp.get(i).uri = temp.get(i).contactId;
								}
								LoggerNative.info(" EnterpriseABAgentNative  queryAddressbookV2bbb uri=" + temp.get(i).uri);


								enterpriseContactFind = EnterpriseABAgentNative.queryAddressbookV2(loginName,
										1, 100, "", temp.get(i).uri, 3, 0);

							}
							// Exactly one directory hit updates the display name. Zero hits or a
							// null result record the contact in the deletion list. Two or more
							// hits leave the entry as it was.
							if(null != enterpriseContactFind && enterpriseContactFind.size() == 1) {
								//更新企业联系人信息
								LoggerNative.info(" enterprise contacts has been change,now update data");
								temp.get(i).contactName = enterpriseContactFind.get(0).fullName;
								enterpriseContactFind.clear();
							}else{//企业UCSP服务器上联系人有删除
								if(null == enterpriseContactFind || enterpriseContactFind.size() == 0) {
									//备份需要删除的联系人信息
									LoggerNative.info(" enterprise contacts has been delete");
									deletePeopleFromEnterpriseContact.add(temp.get(i));
								}
							}
						}

						//更新手机通讯录联系人信息
						else if(temp.get(i).dataOrigin == 4) {
							// Phone-origin entries missing from the current address book are
							// recorded for deletion; found ones take the address book's current
							// name and id.
							int tempIndex = 0;
							if (!phoneContactList.contains(temp.get(i))) {
								//备份需要删除的联系人信息
								deletePeopleFromPhoneContact.add(temp.get(i));
							}
							else {//手机联系人更新
								LoggerNative.info("  update phone contact data");
								tempIndex = phoneContactList.indexOf(temp.get(i));
								temp.get(i).contactName = phoneContactList.get(tempIndex).contactName;
								temp.get(i).contactId = phoneContactList.get(tempIndex).contactId;
								phoneContactList.get(tempIndex).dataOrigin = 4;
								LoggerNative.info(" phoneContactList.get(tempIndex).toString = " + phoneContactList.get(tempIndex).toString());
							}
						}
					}

					return temp;
				}

				@Override
				protected void onCancelled() {

				}

				@Override
				protected void onPostExecute(List<CommonContact> result) {
					LoggerNative.info(" onPostExecute in initData");
					// Results arriving while the fragment is hidden or detached are discarded, so
					// the list shows its previous data until the next load.
					if(!bCurrentFragVisible()){
						LoggerNative.info(" onPostExecute in initData,frag is invisible!");
						return;
					}
					if (result != null) {
						// The member strip is rebuilt from the selecting list so it reflects
						// selections made on other screens since the last load. This happens only
						// in OrderConfActivity or during a call.
						if (getActivity() instanceof OrderConfActivity) {
							//添加成员底部的成员布局
							mAddMemberContainer.removeChildAllView();
							List<CommonContact> selectList = DataCenterManager.newInstance().getSelectingData();
							for (CommonContact cc : selectList) {
								mAddMemberContainer.addChild(cc);
							}
						} else if (MainService.getServiceInstance().getCallingState()) {
							//添加成员底部的成员布局
							mAddMemberContainer.removeChildAllView();
							List<CommonContact> selectList = DataCenterManager.newInstance().getSelectingData();
							for (CommonContact cc : selectList) {
								mAddMemberContainer.addChild(cc);
							}
						}
						// The list is emptied and the adapter notified before refilling, because
						// the adapter holds this same list object.
						dataList.clear();
						mRecentContactsAdapter.notifyDataSetChanged();
						dataList.addAll(result);

						LoggerNative.info(" dataList = " + String.valueOf(dataList));
						//重新设置最近联系人ListView的高度
						setListViewHeightBasedOnChildren(mRecentContactsListView);
						//更新最近联系人ListView
						mRecentContactsAdapter.notifyDataSetChanged();
					}
					LoggerNative.info(" dataList111 = " + String.valueOf(dataList));
					LoggerNative.info(" notifyDataSetChanged333");
					// Runs even when the result is null, so the button always matches the current
					// selecting list after a load.
					setBottomConfirmButtonEnabled();

					LoggerNative.info(" notifyDataSetChanged4444");
				}
			}.executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
		}
	}

	/**
	 * 加载我的收藏的数据
	 */
	private void initDatas() {
		// Both lines only log; the method runs from onResume, tab taps and item taps alike.
		Log.i(TAG, "  [onResume]");
		Log.i(TAG, "  [initDatas]");
		// With no pool executor available, nothing is loaded and the favorites list keeps its
		// contents.
		if(ThreadPoolFactory.getInstance()!= null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
			new AsyncTask<Void, Void, List<CommonContact>>(){


				@Override
				protected void onPreExecute() {
				}

				@Override
				protected List<CommonContact> doInBackground(Void... voids) {
					LoggerNative.info(TAG+"[doInBackground] begin");
					// The task can outlive the fragment's attachment; without an activity it
					// returns null, and onPostExecute then leaves the list untouched.
					if (getActivity() != null) {
						ArrayList<CommonContact> enterpriseList = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_COLLECT_CON_DATA);
						DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).init(MainService.mContext.getApplicationContext());
						ArrayList<CommonContact> phoneList = DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE).searchContact(DataCenterManager.SEARCH_SELECTED_DATA);

						// tmpList is the same list object as enterpriseList, so the key updates,
						// removals and sort below act on the loaded favorites directly.
						ArrayList<CommonContact> tmpList = enterpriseList;

						List<CommonContact> deletePeopleFromEnterpriseContact = new ArrayList<CommonContact>();
						List<CommonContact> deletePeopleFromPhoneContact = new ArrayList<CommonContact>();

						//统计排序耗时
						long nowTime = System.currentTimeMillis();

						// Parser and comparator are created on the background thread and stored in
						// fields each time this task runs.
						mCharacterParser = CharacterParser.getInstance();
						pinyinComparator = new PinyinContactComparator();
						//获取自己的账号
						String loginName = ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount", "");
						// ContactUtil adapts the stored account to the form the current server
						// type expects before it is used in directory queries.
						loginName = ContactUtil.getServerAccount(mIntServerType,loginName);

						LoggerNative.info(TAG+"  [initDatas] questResult size = "+tmpList.size() +" LoginName = "+loginName);
						for (int i = 0; i < tmpList.size(); i++) {
							// The sort key is the pinyin of the name, converted a second time if
							// still judged Chinese, and upper-cased.
							String pinyin = mCharacterParser.getSelling(tmpList.get(i).contactName);
							String sortString = pinyin;
							if(CustomeUtil.isChinese(sortString)){//判断是否为中文
								sortString = mCharacterParser.getSelling(sortString);
							}
							tmpList.get(i).sortKey = sortString.toUpperCase();

							LoggerNative.info(TAG+"  before questResult["+i+"]= "+tmpList.get(i).toString());

							//updata contact data
							if(tmpList.get(i).dataOrigin == 2){
								ArrayList<PeopleInfo> enterpriseContactFind = new ArrayList<PeopleInfo>();
								//查询企业联系人信息
								LoggerNative.info(TAG+"  update enterprise data mIntServerType = " + mIntServerType);
								if (mIntServerType == 2) {
									enterpriseContactFind = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(mSipServerAddr+":"+ServerInfoNative.getConfCtrPort(),loginName,tmpList.get(i).uri);
								} else {
									LoggerNative.info(TAG+" MS90 LoginName = " + loginName);
									enterpriseContactFind = EnterpriseABAgentNative.queryAddressbookV2(loginName,
											1, 100, "", tmpList.get(i).uri, 3, 0);
								}
								if(null != enterpriseContactFind && enterpriseContactFind.size() == 1) {//update data
									LoggerNative.info(TAG+"  update enterprise data");
									tmpList.get(i).depart = enterpriseContactFind.get(0).depart;
									tmpList.get(i).email = enterpriseContactFind.get(0).email;
									tmpList.get(i).contactName = enterpriseContactFind.get(0).fullName;
									tmpList.get(i).dataOrigin = 2;
									if(enterpriseContactFind.get(0).mobilInfo.size() > 0) {
										tmpList.get(i).phoneNumber = enterpriseContactFind.get(0).mobilInfo.get(0);
									}
									DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).updateContact(DataCenterManager.UPDATE_COLLECT_CON_DATA, tmpList.get(i));
								}else{//企业UCSP服务器上联系人有删除
									if(null == enterpriseContactFind || enterpriseContactFind.size() == 0) {
										//备份需要删除的联系人信息
										LoggerNative.info(TAG+" enterprise contacts has been delete");
										deletePeopleFromEnterpriseContact.add(tmpList.get(i));
									}
								}
							}else if(tmpList.get(i).dataOrigin == 4){
								// For origin 4, a contact that is no longer in the phone book is
								// queued for deletion. Otherwise its name and id are refreshed,
								// and the phone entry itself, not tmpList's entry, is what gets
								// written with updateContact.
								if (!phoneList.contains(tmpList.get(i))) {
									//备份需要删除的联系人信息
									deletePeopleFromPhoneContact.add(tmpList.get(i));
								}else{//手机联系人更新
									LoggerNative.info(TAG+"  update phone contact data");
									int tempIndex = phoneList.indexOf(tmpList.get(i));
									tmpList.get(i).contactName = phoneList.get(tempIndex).contactName;
									tmpList.get(i).contactId = phoneList.get(tempIndex).contactId;
									phoneList.get(tempIndex).dataOrigin = 4;
									LoggerNative.info(TAG+" phoneContactList.get(tempIndex).toString = " + phoneList.get(tempIndex).toString());
									DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).updateContact(DataCenterManager.UPDATE_COLLECT_CON_DATA, phoneList.get(tempIndex));
								}
							}

							// Marks a favorite as checked when its contactId appears in the
							// selected list. This pass never sets checked back to false.
							if(DataCenterManager.newInstance().getSelectedData() != null) {
								for (CommonContact cc : DataCenterManager.newInstance().getSelectedData()) {
									if (tmpList.get(i).contactId.equals(cc.contactId)) {
										tmpList.get(i).checked = true;
									}
								}
							}
							LoggerNative.info(TAG+"  [initDatas] questResult contactId = "+tmpList.get(i).contactId + "   contactName = "+tmpList.get(i).contactName+ "   checked = "+tmpList.get(i).checked+ "  ,depart  ="+tmpList.get(i).depart);

						}

						for (int i = 0; i < tmpList.size(); i++) {
							LoggerNative.info(TAG+"  after questResult["+i+"]= "+tmpList.get(i).toString());
						}
						//deletePeopleFromEnterpriseContact
						if(deletePeopleFromEnterpriseContact!= null && deletePeopleFromEnterpriseContact.size() > 0) {

							//delete contact from database
							for(int i = 0 ;i < tmpList.size(); i++){
								if(deletePeopleFromEnterpriseContact.contains(tmpList.get(i))){
									DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).deleteContact(DataCenterManager.DELETE_COLLECT_CON_DATA, tmpList.get(i));
									tmpList.remove(i);
									i--;
								}
							}
						}else{
							LoggerNative.info(TAG+"deletePeopleFromEnterprise is null or deletePeople.size is 0");
						}
						//deletePeopleFromPhoneContact
						if(deletePeopleFromPhoneContact!= null &&deletePeopleFromPhoneContact.size() > 0) {

							//delete contact from database
							for(int i = 0 ;i < tmpList.size(); i++){
								if(deletePeopleFromPhoneContact.contains(tmpList.get(i))){
									DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).deleteContact(DataCenterManager.DELETE_COLLECT_CON_DATA, tmpList.get(i));
									tmpList.remove(i);
									i--;
								}
							}
						}else{
							LoggerNative.info(TAG+"deletePeopleFromPhoneContact is null or deletePeople.size is 0");
						}

						LoggerNative.info(TAG+"  tmpList.size() = " + tmpList.size());


						for (CommonContact cc : tmpList) {//排序
							// Chinese characters and whitespace are stripped from sortKey to form
							// allpinyin. The first character, if it is A–Z, becomes sortLetters
							// and anything else becomes "#". For example, "ZHANG SAN" gives
							// allpinyin "ZHANGSAN" and letter "Z", while "123" or an empty key
							// gives "#".
							String pingyin = cc.sortKey.replaceAll("([\u4E00-\u9FA5]+)|(\\s+)", "").toUpperCase();
							cc.allpinyin = pingyin;
							if(pingyin == null || pingyin.length() == 0){
								cc.sortLetters = "#";
								continue;
							}
							String first = pingyin.substring(0, 1).toUpperCase();
							if (first.matches("[A-Z]")) {
								cc.sortLetters = first;
							} else {
								cc.sortLetters = "#";
							}

						}
						Log.e(TAG, "sort = " + (System.currentTimeMillis() - nowTime));
						// Sorts tmpList in place with pinyinComparator once every sortLetters and
						// allpinyin value is set; the surrounding logs print elapsed milliseconds.
						Collections.sort(tmpList, pinyinComparator);
						Log.e(TAG, "clear = " + (System.currentTimeMillis() - nowTime));

						return tmpList;
					}
					Log.i(TAG, "[doInBackground] mContext is null");
					LoggerNative.info(TAG+"[doInBackground] mContext is null");

					return null;
				}

				@Override
				protected void onCancelled() {

				}

				@Override
				protected void onPostExecute(List<CommonContact> result) {
					LoggerNative.info(TAG+"[onPostExecute] begin");
					if(!bCurrentFragVisible()){
						LoggerNative.info(TAG+" onPostExecute in initData,frag is invisible!");
						return;
					}
					// Stored before the null check, so a null result also overwrites the previous
					// favorites result.
					mQuestResult = result;
					if (mQuestResult != null) {
						Log.i(TAG, "  [initDatas] onPostExecute mQuestResult size = " + mQuestResult.size());
						LoggerNative.info(TAG+"  [initDatas] onPostExecute mQuestResult size = " + mQuestResult.size());
						// Rebuilds the member strip from the selecting list in picker contexts and
						// refreshes the confirm button as each member is added.
						if (getActivity() instanceof OrderConfActivity) {
							//添加成员底部的成员布局
							mAddMemberContainer.removeChildAllView();
							List<CommonContact> selectList = DataCenterManager.newInstance().getSelectingData();
							for (CommonContact cc : selectList) {
								mAddMemberContainer.addChild(cc);
								setBottomConfirmButtonEnabled();
							}
						} else if (MainService.getServiceInstance().getCallingState()) {
							//添加成员底部的成员布局
							mAddMemberContainer.removeChildAllView();
							List<CommonContact> selectList = DataCenterManager.newInstance().getSelectingData();
							for (CommonContact cc : selectList) {
								mAddMemberContainer.addChild(cc);
								setBottomConfirmButtonEnabled();
							}
						}
						// Contents are replaced in place because mMyCollectAdapter holds this same
						// list object.
						mDataList.clear();
						mDataList.addAll(mQuestResult);
						//重新设置我的收藏ListView的高度
						setListViewHeightBasedOnChildren(mMyCollectListView);
						LoggerNative.info("john doe params.height = " + mMyCollectListView.getLayoutParams().height);
						//更新我的收藏ListView
						mMyCollectAdapter.notifyDataSetChanged();
					}
					LoggerNative.info(TAG+"[onPostExecute] end");
				}
			}.executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
		}
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		// 最近联系人的布局的监听事件（最近联系人按钮布局）
		mRecentContacts.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tapping the header toggles the list. Reopening it starts a fresh load, because
				// isShown is false whenever the list is GONE.
				if(!mRecentContactsListView.isShown()){
					//加载最近联系人的数据
					initData();
					mRecentContactsListView.setVisibility(View.VISIBLE);
				}else{
					mRecentContactsListView.setVisibility(View.GONE);
				}
				// This reads the height set by the previous load, because initData completes later
				// on the pool. A first open therefore still shows the toast until a load has
				// resized the list.
				if (mRecentContactsListView.getLayoutParams().height == 0) {
					CustomToast.makeText(getActivity(),  R.string.fragment_no_contacts_recent_contacts,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 我的收藏的布局的监听事件（我的收藏按钮布局）
		mMyCollect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The favorites header uses the same toggle-and-reload pattern, calling initDatas.
				if(!mMyCollectListView.isShown()){
					//加载我的收藏的数据
					initDatas();
					mMyCollectListView.setVisibility(View.VISIBLE);
				}else{
					mMyCollectListView.setVisibility(View.GONE);
				}
				// As with recents, the height checked here comes from the previous favorites load.
				if (mMyCollectListView.getLayoutParams().height == 0) {
					CustomToast.makeText(getActivity(), R.string.fragment_no_contacts_recent_contacts,
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// 最近联系人item的监听事件（最近联系人列表中的item）
		mRecentContactsListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Log.i("Tab", "position = " + position);
				RelativeLayout mRe = (RelativeLayout) view;
				// 多选框
				ImageView mSelect = (ImageView) mRe.findViewById(R.id.frag_recent_contact_check);
				// 获取被点击行的对象
				CommonContact contactor = (CommonContact) mRecentContactsAdapter.getItem(position);

				// Outside a call and outside OrderConfActivity, a tap opens the detail screen.
				// Otherwise it toggles the contact's selection for adding members.
				if (!MainService.getServiceInstance().getCallingState() && !(getActivity() instanceof OrderConfActivity)) {// 非通话状态且不在预约会议界面
					String account = ConfigXmlManager.getInstance(getActivity().getApplication())
							.getValueByName("truemeet_acount", "");

					if (!StringUtil.isEmpty(account)) {
						Log.i("Tab", "[LoginActivity]  account " + account);

						// Reduces the account to its user part, e.g. "sip:1001@host" becomes
						// "1001", so it can be compared with contactId.
						if (account.contains("sip:")) {
							account = account.substring(4, account.length());
						}

						if (account.contains("@")) {
							account = account.substring(0, account.indexOf("@"));

						}
					}
					LoggerNative.info("jdoe  contact.toString() = "+contactor);
					// 打开详细资料界面
					FragmentTransaction transaction = getActivity().getSupportFragmentManager()
							.beginTransaction();
					transaction.setCustomAnimations(R.anim.slide_right_in,R.anim.slide_left_out,R.anim.slide_left_in,R.anim.slide_right_out);
					Bundle bundle1 = new Bundle();
					//把联系人数据传入bundle中
					bundle1.putParcelable("CommonContact", contactor);
					//详细资料是否有信息(bool)
					bundle1.putBoolean("IsHaveInformation", true);
					bundle1.putBoolean("IsShowResource", false);
					DetailedDataFragment detailedDataFragment = new DetailedDataFragment();
					detailedDataFragment.setArguments(bundle1);
					// The replace only happens on MainActivity, but the transaction is added to
					// the back stack and committed for any host.
					if (getActivity() instanceof MainActivity) {
						transaction.replace(R.id.activity_main_all_layout, detailedDataFragment);

					}
					transaction.addToBackStack(null);
					transaction.commit();
				} else {

					if (!contactor.checked) {// item未被选中
						// isMaxMember shows its own toast, so the tap just returns here.
						if(isMaxMember()){
							return;
						}
						String account = ConfigXmlManager.getInstance(getActivity().getApplication())
								.getValueByName("truemeet_acount", "");

						if (!StringUtil.isEmpty(account)) {
							Log.i("Tab", "[LoginActivity]  account " + account);

							if (account.contains("sip:")) {
								account = account.substring(4, account.length());
							}

							if (account.contains("@")) {
								account = account.substring(0, account.indexOf("@"));

							}
						}
						// Refuses to pick the logged-in user; the check applies only while login
						// status is true.
						if (MainService.getServiceInstance().getLoginStatus() && account.equals(contactor.contactId)) {
							CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
							return;
						}

						//兼容AP组网
						if(contactor.contactId.equals(NetWorkManager.getInstance().getLocalHostIp())){
							CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
							return;
						}

						// The contact is added to both shared lists before the strip, so a later
						// removeMemberView index into the selecting list lines up with the strip's
						// child.
						DataCenterManager.newInstance().getSelectedData().add(contactor);
						DataCenterManager.newInstance().getSelectingData().add(contactor);
						contactor.checked = true;
						//添加成员底部的成员布局中添加成员view
						mSelect.setBackgroundResource(R.mipmap.ico_checkbox_checked);
						// Reloads favorites so an entry for the same contact picks up the checked
						// state from the selected list.
						initDatas();
						mAddMemberContainer.addChild(contactor);
					} else {//已经被选中
						if (MainService.getServiceInstance().getCallingState()) {

							List<CommonContact> selectedResult = DataCenterManager.newInstance().getSelectedData();
							List<CommonContact> selectingResult = DataCenterManager.newInstance().getSelectingData();
							// During a call, a contact present in the selected list but not in the
							// selecting list cannot be unchecked here, and the tap is ignored.
							if (selectedResult.contains(contactor) && !selectingResult.contains(contactor)) {
								return;
							}
							String account = ConfigXmlManager.getInstance(getActivity().getApplication())
									.getValueByName("truemeet_acount", "");

							if (!StringUtil.isEmpty(account)) {
								Log.i("Tab", "[ContactsFragment]  account " + account);

								if (account.contains("sip:")) {
									account = account.substring(4, account.length());
								}

								if (account.contains("@")) {
									account = account.substring(0, account.indexOf("@"));

								}
							}
							// During a call, taps on the user's own account or local IP are
							// ignored silently rather than deselected.
							if (MainService.getServiceInstance().getLoginStatus() && account.equals(contactor.contactId)) {
								return;
							}

							//兼容AP组网
							if(contactor.contactId.equals(NetWorkManager.getInstance().getLocalHostIp())){
								return;
							}


						}
						String contactorNameString = ConfigXmlManager.getInstance(getActivity().getApplication())
								.getValueByName("truemeet_acount_name", "");
						// Compares contactId with the stored account-name setting and refuses to
						// remove the user.
						if(contactor.contactId.equals(contactorNameString)){

							CustomToast.makeText(getActivity().getApplicationContext(), R.string.delete_oneself_tip, Toast.LENGTH_SHORT).show();
							return ;//删除自己禁止删除
						}

						// 删除
						// 获取移除（删除）的行
						int delIndex = getSelectedContactIndex(contactor);
						int delIndex2 = getSelectingContactIndex(contactor);
						if (-1 != delIndex){
							DataCenterManager.newInstance().getSelectedData().remove(delIndex);
						}
						if (-1 != delIndex2){
							DataCenterManager.newInstance().getSelectingData().remove(delIndex2);

						}

						contactor.checked = false;
						mSelect.setBackgroundResource(R.mipmap.ico_checkbox_n);
						initDatas();
						if (-1 == delIndex2) {
							return;
						}
						// 添加成员底部的成员布局中删除成员view
						mAddMemberContainer.removeMemberView(delIndex2);
					}

					// Reached after every toggle that completes in the picking branch, so the
					// button label tracks the selecting list's size.
					setBottomConfirmButtonEnabled();
				}
			}

		});

		//我的收藏item的监听事件（我的收藏列表中每一个item）
		mMyCollectListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoggerNative.info("ContactsTabFragment"+"state = " + MainService.getServiceInstance().getCallingState());
				//MainActivity没有checkedBox
				if (MainService.getServiceInstance().getCallingState() || mIsShowCheckbox) {
					List<CommonContact> selectedList = DataCenterManager.newInstance().getSelectedData();
					List<CommonContact> selectingList = DataCenterManager.newInstance().getSelectingData();
					RelativeLayout mRe = (RelativeLayout) view;
					// 多选框
					ImageView mSelect = (ImageView) mRe.findViewById(R.id.frag_recent_contact_check);

					CommonContact contactor = (CommonContact) mMyCollectAdapter.getItem(position);
					if (!contactor.checked) {// item未被选中

						if(isMaxMember()){
							return;
						}
						String account = ConfigXmlManager.getInstance(getActivity().getApplication())
								.getValueByName("truemeet_acount", "");

						if (!StringUtil.isEmpty(account)) {
							Log.i("ContactsTabFragment", "[LoginActivity]  account " + account);

							if (account.contains("sip:")) {
								account = account.substring(4, account.length());
							}

							if (account.contains("@")) {
								account = account.substring(0, account.indexOf("@"));

							}
						}
						// Unlike the recents list, this self-check is not gated on login status.
						if (account.equals(contactor.contactId)) {
							CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
							return;
						}

						//未选中时，数据状态切换成选中
						contactor.checked = true;
						//添加数据到集合
						selectedList.add(contactor);
						selectingList.add(contactor);
						//在底部布局中添加当前选中的成员
						mAddMemberContainer.addChild(contactor);
						// Reloads recents so a matching entry there picks up the new checked
						// state.
						initData();
						setBottomConfirmButtonEnabled();
					} else {//已经被选中
						if (MainService.getServiceInstance().getCallingState()) {
							// A contact selected earlier in the call and absent from the selecting
							// list stays checked and cannot be toggled off.
							if (selectedList.contains(contactor) && !selectingList.contains(contactor)) {
								return;
							}

							String account = ConfigXmlManager.getInstance(getActivity().getApplication())
									.getValueByName("truemeet_acount", "");

							if (!StringUtil.isEmpty(account)) {
								Log.i("ContactsTabFragment", "[LoginActivity]  account " + account);

								if (account.contains("sip:")) {
									account = account.substring(4, account.length());
								}

								if (account.contains("@")) {
									account = account.substring(0, account.indexOf("@"));

								}
							}
							if (MainService.getServiceInstance().getLoginStatus() && account.equals(contactor.contactId)) {
								return;
							}

							//兼容AP组网
							if(contactor.contactId.equals(NetWorkManager.getInstance().getLocalHostIp())){
								return;
							}

						}

						String contactorNameString = ConfigXmlManager.getInstance(getActivity().getApplication())
								.getValueByName("truemeet_acount_name", "");
						if(contactor.contactId.equals(contactorNameString)){
							//删除自己禁止删除
							CustomToast.makeText(getActivity(), R.string.delete_oneself_tip, Toast.LENGTH_SHORT).show();
							return ;
						}

						// 删除
						// 获取要移除（删除）的行
						int delIndex = getSelectedContactIndex(contactor);
						int delIndex2 = getSelectingContactIndex(contactor);
						//已选择联系人集合删除
						contactor.checked = false;
						Log.i("ContactsTabFragment"," delIndex2 =  "+delIndex2);
						Log.i("ContactsTabFragment"," delIndex2 =  "+delIndex2);

						if (-1 != delIndex){
							selectedList.remove(delIndex);
						}

						// The strip view is removed at the same index as the selecting-list entry,
						// keeping the two aligned.
						if (-1 != delIndex2) {
							selectingList.remove(delIndex2);
							// 添加成员底部的成员布局中删除成员view
							mAddMemberContainer.removeMemberView(delIndex2);
						}
						setBottomConfirmButtonEnabled();
						initData();
					}
					// Redraws favorites so the changed checked flag is shown, since this path does
					// not reload favorites itself.
					mMyCollectAdapter.notifyDataSetChanged();
				} else {
					Log.i(TAG, "state = " + MainService.getServiceInstance().getCallingState());
					// 打开详细资料界面
					CommonContact commonContact = mDataList.get(position);
					FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
					Bundle bundle1 = new Bundle();
					//把联系人数据传入bundle中
					bundle1.putParcelable("CommonContact", commonContact);
					//详细资料是否有信息(bool)
					bundle1.putBoolean("IsHaveInformation", true);
					// Unlike the recents path, favorites open details with IsShowResource set to
					// true.
					bundle1.putBoolean("IsShowResource", true);
					DetailedDataFragment detailedDataFragment = new DetailedDataFragment();
					detailedDataFragment.setArguments(bundle1);
					if (getActivity() instanceof MainActivity) {
						transaction.replace(R.id.activity_main_all_layout, detailedDataFragment);
					}
					transaction.addToBackStack(null);
					transaction.commit();
				}
			}
		});

		// 添加成员底成员item移除（删除按钮）的监听
		mAddMemberContainer.setOnDeleteListener(new CustomLinearLayout.OnDeleteListener() {
			@Override
			public boolean onDelete(int index) {
				List<CommonContact> selectingList = DataCenterManager.newInstance().getSelectingData();
				List<CommonContact> selectedList = DataCenterManager.newInstance().getSelectedData();
				// Returns true without changing anything for index -1 or an empty selecting list.
				if (index == -1 || selectingList.isEmpty()) {
					return true;
				}
				//获取删除index
				CommonContact cc = selectingList.get(index);
				String accountId = ConfigXmlManager.getInstance(getActivity().getApplication())
						.getValueByName("truemeet_acount_name", "");
				if(cc.contactId.equals(accountId)){
					CustomToast.makeText(getActivity(), R.string.delete_oneself_tip, Toast.LENGTH_SHORT).show();
					// Refuses to remove the user's own entry and returns false to the strip.
					return false;//删除自己的话，禁止删除，return false，
				}

				//取消列表中对应成员的选中状态
				int selfsize = dataList.size();
				for (int i = 0; i < selfsize; i++) {
					if (dataList.get(i).contactId.equals(cc.contactId)) {
						dataList.get(i).checked = false;
					}
				}

				int size = mDataList.size();
				for (int i = 0; i < size; i++) {
					if (mDataList.get(i).contactId.equals(cc.contactId)) {
						mDataList.get(i).checked = false;
					}
				}

				// Removes the matching contact from the selected list by contactId.
				for (int i = 0; i < selectedList.size(); i++){
					if (selectedList.get(i).contactId.equals(cc.contactId)) {
						selectedList.remove(i);
					}
				}
				// The strip index is used directly as the selecting-list index, which holds only
				// while both stay in the same order.
				selectingList.remove(index);

				//底部fragment确认按钮
				setBottomConfirmButtonEnabled();
				//更新最近联系人ListView
				mRecentContactsAdapter.notifyDataSetChanged();
				//更新我的收藏ListView
				mMyCollectAdapter.notifyDataSetChanged();
				return true;
			}
		});

		// 添加成员底部的确定按钮的事件
		bottomConfirmBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {


				// Without a multi-party conference, the current call is marked for
				// peer-to-conference conversion and hung up first.
				if (!MainService.getServiceInstance().getIsMultConfState()) {//当前是点对点

					//本地入会
					MainService.getServiceInstance().setIsPeerToMult(true);
					CallAgentNative.peerToConferenceHangupCall();//非多方状态，先中断呼叫；

					//点对点第三个邀请与会人数据集合

					if (getActivity() instanceof VideoActivity || getActivity() instanceof ConfMemberActivity) {

						List<CommonContact> contactors = DataCenterManager.newInstance().getSelectingData();

						// Builds a comma-terminated list of "id@domain" entries. For example, ids
						// 1001 and 1002 with domain d give "1001@d,1002@d,", which is stored on
						// MainService.
						StringBuilder callList = new StringBuilder();
						String sipDomain = ServerInfoNative.getSipServerDomain();
						for(int i = 0; i < contactors.size();i++){

						String callNumInal = contactors.get(i).contactId.toString()+"@"+sipDomain;
							LoggerNative.info(TAG+" toMult call sipDomain = "+sipDomain);
							LoggerNative.info(TAG+" toMult call number = "+callNumInal);

							callList.append(callNumInal).append(",");
						}
						MainService.getServiceInstance().setPeerToMultList(callList.toString());
					}

				} else {//添加成员;点多方对点和点对多

					// In an existing conference, each selecting-list contact is added with its id
					// and its "id@domain" address.
					if (getActivity() instanceof VideoActivity || getActivity() instanceof ConfMemberActivity) {

							List<CommonContact> contactors = DataCenterManager.newInstance().getSelectingData();


							for(int i = 0; i < contactors.size();i++){
								boolean accessCheckedState = ConfigXmlManager.getInstance(getActivity()).getValueByName("auto_access_server", true);
								String sipDomain = ServerInfoNative.getSipServerDomain();

								String callNumInal = contactors.get(i).contactId.toString()+"@"+sipDomain;
								LoggerNative.info(TAG+" addMember call sipDomain = "+sipDomain);
								LoggerNative.info(TAG+" addMember call number = "+callNumInal);
								ConferenceAgentNative.addMember(contactors.get(i).contactId.toString(),callNumInal);
						}

						// On the video screen, the lock and mute-all icons are made visible once
						// members are added.
						if (getActivity() instanceof VideoActivity) {
							mVideoActivity.mImgConfLocked.setVisibility(View.VISIBLE);
							mVideoActivity.mImgConfMuteAll.setVisibility(View.VISIBLE);
						}

					}
				}

				// Pops one back-stack entry, if any, to close this picker after confirming.
				FragmentManager fm = getActivity().getSupportFragmentManager();
				int count = fm.getBackStackEntryCount();
				LoggerNative.info("[MainActiviy] popStack count = " + count);
				if (count > 0) {
					fm.popBackStackImmediate();
				}

			}
		});
	}

	/**
	 * 初始化最近联系人和我的收藏的数据源
	 */
	private void initObject() {
		// Must run after initView has found the ListViews. The adapters wrap dataList and
		// mDataList and receive mIsShowCheckbox only at construction.
		mRecentContactsAdapter = new FragContactsAdapter(this.getContext(), dataList, mIsShowCheckbox);
		mRecentContactsListView.setAdapter(mRecentContactsAdapter);
		mRecentContactsAdapter.notifyDataSetInvalidated();

		mMyCollectAdapter = new CollectionTabContactAdpter(this.getContext(), mDataList,mIsShowCheckbox);
		mMyCollectListView.setAdapter(mMyCollectAdapter);
		mMyCollectAdapter.notifyDataSetInvalidated();
	}

	/**
	 * 初始化各种控件
	 *
	 * @param view
	 */
	private void initView(View view) {
		mMyCollect = (RelativeLayout) view.findViewById(R.id.fragment_contacts_tab_my_collect);
		mRecentContacts = (RelativeLayout) view.findViewById(R.id.fragment_contacts_tab_recent_contacts);
		mMyCollectTxt = (TextView) view.findViewById(R.id.fragment_contacts_tab_my_collect_txt);
		mRecentContactsTxt = (TextView) view.findViewById(R.id.fragment_contacts_tab_recent_contacts_txt);
		mMyCollectListView = (ListView) view.findViewById(R.id.fragment_contacts_tab_my_collect_list);
		mRecentContactsListView = (ListView) view.findViewById(R.id.fragment_contacts_tab_recent_contacts_list);
		mBottomSelectedLayout = (RelativeLayout) view.findViewById(R.id.fragment_add_member_selected_layout);
		mAddMemberContainer = (CustomLinearLayout) view.findViewById(R.id.fragment_add_member_serach_container);
		bottomConfirmBtn = (Button) view.findViewById(R.id.fragment_add_member_confirm_button);
		// The button stays disabled until a load or selection calls setBottomConfirmButtonEnabled.
		bottomConfirmBtn.setEnabled(false);
		// The member strip and confirm button show only during a call or when scheduling a
		// conference.
		if (MainService.getServiceInstance().getCallingState() || getActivity() instanceof OrderConfActivity) {
			mBottomSelectedLayout.setVisibility(View.VISIBLE);
		} else {
			mBottomSelectedLayout.setVisibility(View.GONE);
		}
	}

	public static ContactsTabFragment newInstance(Context context) {
		// Fragment.instantiate is called with no arguments, so getArguments is null in onCreate
		// and mIsShowCheckbox starts false until onCreateView sets it by host type.
		return (ContactsTabFragment) Fragment.instantiate(context, ContactsTabFragment.class.getName());
	}

	/**
	 * Measures every row with size 0, i.e. MeasureSpec.UNSPECIFIED, and sums the heights plus one
	 * divider per row. For example, 3 rows of 60px with 1px dividers give 3*60 + 3*1 = 183px.
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取ListView对应的Adapter  
		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter == null) {
			return;
		}

		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目  
			View listItem = listAdapter.getView(i, null, listView);
			// 计算子项View 的宽高
			listItem.measure(0, 0);
			// 统计所有子项的总高度  
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Both variables refer to the same LayoutParams object, so the height set below also
		// applies in the margin branch. The cast requires the list's parent to supply
		// RelativeLayout params.
		RelativeLayout.LayoutParams recentParems = (RelativeLayout.LayoutParams) listView.getLayoutParams();
		int dividerHeight = listView.getDividerHeight();
		params.height = totalHeight + (dividerHeight * (listAdapter.getCount()));
		// During a call, a favorites list with more than 3 entries also gets a bottom margin equal
		// to the member strip's height.
		if (mDataList.size() > 3 && MainService.getServiceInstance().getCallingState() && listView.equals(mMyCollectListView)) {

			recentParems.bottomMargin = mBottomSelectedLayout.getLayoutParams().height;

			listView.setLayoutParams(recentParems);
		} else {
				listView.setLayoutParams(params);
		}
	}

	/**
	 *
	 * @return 已选联系人中存储的索引
	 */
	public int getSelectedContactIndex(CommonContact contactor) {
		// Linear search by contactId that returns the first matching index in the selected list,
		// or -1.
		List<CommonContact> list = DataCenterManager.newInstance().getSelectedData();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			if (DataCenterManager.newInstance().getSelectedData().get(i).contactId.equals(contactor.contactId)) {
				return i;
			}
		}

		return -1;
	}


	/**
	 *
	 * @return  成员布局中的只存储的索引
	 */
	public int getSelectingContactIndex(CommonContact contactor) {
		// Same lookup against the selecting list, whose indices also address the member strip's
		// children.
		List<CommonContact> list = DataCenterManager.newInstance().getSelectingData();
		int len = list.size();
		for (int i = 0; i < len; i++) {
			if (DataCenterManager.newInstance().getSelectingData().get(i).contactId.equals(contactor.contactId)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 *
	 * @return 是否已达到最大成员数
	 */
	public boolean isMaxMember(){
		// Server type 2 has no limit. Otherwise, in checkbox mode, 100 or more selected contacts
		// block further picks and show a toast, matching the "/100" in the confirm label.
		if(mIntServerType == 2) {
				return false;
		}else {
			List<CommonContact> cList = DataCenterManager.newInstance().getSelectedData();
			if(mIsShowCheckbox && cList.size() >= 100){
				CustomToast.makeText(getActivity(),R.string.added_contacts_max_number,Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		LoggerNative.info("ContactsTabFragment"+",---onAttach---");
	}

	/**
	 * 获取传入的参数
	 *
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (null != bundle) {
			// A missing key reads as false; the value is overwritten in onCreateView for known
			// host activities anyway.
			mIsShowCheckbox = bundle.getBoolean("mIsShowCheckbox");
			LoggerNative.info("ContactsFragment"+" mIsShowCheckbox = " + mIsShowCheckbox);
		}else{
			mIsShowCheckbox = false;
		}
		mSipServerAddr = ServerInfoNative.getSipServerAddress();
		// Server type and SIP address are read once per fragment creation, so later setting
		// changes need a new fragment.
		mIntServerType = ConfigXmlManager.getInstance(getActivity()).getValueByName("sip_server_type", 0);
		LoggerNative.info(" onCreateView"+"  mIntServerType = " + mIntServerType);
	}

	/**
	 * 返回一个View，加载布局
	 *
	 * @param inflater
	 * @param container
	 * @param savedInstanceState
	 * @return
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		View view = inflater.inflate(R.layout.fragment_contacts_tab, container, false);

		// Clears recents so a recreated view does not show stale rows before the first load.
		dataList.clear();
		if (getActivity() instanceof MainActivity) {
			mMainActivity = (MainActivity) getActivity();
			mIsShowCheckbox = false;
			Log.i(TAG, " mMainActivity = " + mMainActivity);
		} else if (getActivity() instanceof OrderConfActivity) {
			mOrderConfActivity = (OrderConfActivity) getActivity();
			mIsShowCheckbox = true;
		} else if (getActivity() instanceof ConfMemberActivity) {
			mConfMemberActivity = (ConfMemberActivity)getActivity();
			mIsShowCheckbox = true;
		} else if (getActivity() instanceof VideoActivity) {
			mVideoActivity = (VideoActivity)getActivity();
			mIsShowCheckbox = true;
		}
		// 初始化各控件
		initView(view);
		// 初始化数据源
		initObject();

		// 初始化监听器
		initListener();

		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LoggerNative.info(" ContactsTabFragment"+",---onDestroy---");
		// When hosted by OrderConfActivity that is not finishing, its onResume is called directly
		// after this fragment goes away.
		if (getActivity() instanceof MainActivity) {

		} else if (getActivity() instanceof OrderConfActivity) {
			if (!getActivity().isFinishing()) {
				mOrderConfActivity.onResume();

			}
		}
		// During a call the selecting list is cleared, so the next picker starts with no pending
		// members.
		if (MainService.getServiceInstance().getCallingState()) {
			DataCenterManager.newInstance().getSelectingData().clear();
		}

		mMainActivity = null;
		mOrderConfActivity = null;
		mConfMemberActivity = null;
		mVideoActivity = null;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		LoggerNative.info("ContactsTabFragment"+", ---onDestroyView---");

	}

	@Override
	public void onDetach() {
		super.onDetach();
		LoggerNative.info(" ContactsTabFragment"+",---onDetach---");
	}


	@Override
	public void onPause() {
		super.onPause();
		LoggerNative.info("ContactsTabFragment"+",---onPause---");

	}

	@Override
	public void onResume() {
		super.onResume();
		LoggerNative.info("ContactsFragment"+",---onResume---");
		refreshOnResume();
	}

	/**
	 * Nothing is written to outState and super is not called, so this fragment's state is not kept
	 * across recreation.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// 不保存状态
	}

	@Override
	public void onStop() {
		super.onStop();
		LoggerNative.info("ContactsTabFragment"+",---onStop---");
	}

	@Override
	public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		LoggerNative.info("ContactsTabFragment"+",---onViewStateRestored---");


	}

	public void refreshOnResume(){
		// Loads only when the fragment is on screen. Both loads are async, so favorites and
		// recents may complete in either order.
		if(!this.isVisible() || this.isHidden() || this.isRemoving()){
			return;
		}
		//		加载我的收藏的数据
		initDatas();
		//	加载最近联系人的数据
		initData();
	}
	/**
	 * 根据待添加成员数设置添加成员底部确认按钮是否可点击
	 */
	public void setBottomConfirmButtonEnabled() {
			List<CommonContact> selectList = DataCenterManager.newInstance().getSelectingData();
			// An empty selecting list disables the button and shows the plain label. Otherwise the
			// label appends the count against 100, e.g. "(3/100)" for three pending members.
			if (selectList.isEmpty()) {
					bottomConfirmBtn.setEnabled(false);
					bottomConfirmBtn.setFocusable(false);
					bottomConfirmBtn.setClickable(false);
					bottomConfirmBtn.setText(R.string.confirm);
			} else {
					bottomConfirmBtn.setEnabled(true);
					bottomConfirmBtn.setFocusable(true);
					bottomConfirmBtn.setClickable(true);
					bottomConfirmBtn.setText(getString(R.string.confirm) + "(" + DataCenterManager.newInstance().getSelectingData().size() + "/100)");
			}
	}
	public void setOnContactorSelectListener(OnContactSelectListener listener) {
		// Stores the listener in mContactorSelectListener; nothing else in this class reads that
		// field.
		this.mContactorSelectListener = listener;
	}
}
