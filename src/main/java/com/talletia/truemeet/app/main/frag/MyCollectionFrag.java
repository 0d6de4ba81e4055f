/*
 * Shows a searchable, letter-indexed list of the contacts returned by the database's
 * collect-contacts search, and lets the user pick call members from it. Each onResume calls
 * initDatas, which loads and sorts the contacts on a pool thread only while the shown list is
 * empty. It then fills mDataList, which the adapter displays, and mDataListBackUp, which search
 * filters from. In selection mode (a call in progress or the mIsShowCheckbox argument), a row tap
 * toggles the contact in the selected and selecting lists shared through DataCenterManager, and
 * mirrors the change in the bottom member strip and confirm button. Otherwise a tap opens a detail
 * fragment. onCreateView must build the views, adapter and listeners before onResume starts the
 * load, because the load result is written into them.
 */
package com.talletia.truemeet.app.main.frag;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.CustomeUtil;
import com.talletia.truemeet.android.support.util.SoftKeyboardUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.contact.CustomLinearLayout;
import com.talletia.truemeet.app.contact.addressbook.CharacterParser;
import com.talletia.truemeet.app.contact.addressbook.PinyinContactComparator;
import com.talletia.truemeet.app.contact.addressbook.SideBar;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @ClassName: MyCollectionFrag
 * @Description: the fragment for my collection
 */
public class MyCollectionFrag extends Fragment implements View.OnClickListener, View.OnTouchListener
{
    /**
     * Prefix put on every log line from this fragment.
     */
    private static String             TAG                    = "[MyCollectionFrag]";

    /**
     * Single instance cached by newInstance; being static, it outlives every view this fragment
     * creates.
     */
    private static MyCollectionFrag   mFrag                  = null;

    /**
     * A new dialog is created by initObject on each onCreateView, and dismissed by
     * hideCallProgressDialog. It is separate from mDialog, which only covers the contact load.
     */
    public static ProgressDialog      mProgressDialog;

    private TextView                  mTipsTextView;

    private TextView                  mManulInputTips;

    private ListView                  mListView              = null;

    private TextView                  mTextViewDialog        = null;

    private EditText                  mSearchEdit            = null;

    private TextView                  mTxtConfirm            = null;

    public TextView                   mTopBackUpTxt;

    private ImageView                 mTopBackUp;

    private SideBar                   mSideBar               = null;

    private LinearLayout              mSearchLayout;

    private RelativeLayout            mTopAllLayout;

    private RelativeLayout            mCenterAllLayout;

    private RelativeLayout            mBottomSelectedLayout;

    private CustomLinearLayout        mAddMemberContainer;

    private Button                    mBottomConfirmBtn;

    /**
     * Wraps mDataList by reference, so any change to that list shows once notifyDataSetChanged is
     * called.
     */
    public CollectionContactAdpter    mAdapter               = null;

    /**
     * Rows currently on screen and the list the adapter reads. It is always cleared and refilled,
     * never reassigned, so the adapter keeps seeing it.
     */
    private List<CommonContact>       mDataList              = new ArrayList<CommonContact>();

    /**
     * Full loaded list kept for search. Cleared in onCreateView and appended in onPostExecute, so
     * filterData and updateDataSet can rebuild the view from it.
     */
    private List<CommonContact>       mDataListBackUp        = new ArrayList<CommonContact>();

    /**
     * Result of the last background load, stored only when it arrives while the fragment is
     * visible.
     */
    private List<CommonContact>       mQuestResult           = null;

    private boolean                   mIsMultConf            = false;

    private String                    mConfNumber            = "";

    private RelativeLayout            mComingLayout;                                           // 呼入模块布局

    private ImageButton               mAnswerBtn;                                              // 接听呼入电话按钮

    private ImageButton               mRejectBtn;                                              // 拒绝呼入电话按钮

    private TextView                  mComingTxt;                                              // 呼入者的号码

    private TextView                  mShowLetterTxt;

    /**
     * Loading dialog for the contact load. showProgressDialog creates it lazily, and
     * dismissProgressDialog nulls it so the next show builds a fresh one.
     */
    private ProgressDialog            mDialog;

    private int                       mIntComingCallType     = -1;

    /**
     * Number handed to the native accept and reject calls by the incoming-call buttons.
     */
    private String                    mStrComingNumber       = "";

    private MediaPlayer               mDialingMediaPlayer    = null; // 拨号音乐播放器

    private MediaPlayer               mComingCallMediaPlayer = null; // 来电音乐播放器

    private boolean                   mIsHintConfDisconnect  = true; // 判断挂断电话时是否要提示用户

    /**
     * Read from the "mIsShowCheckbox" argument in onCreate. Together with the in-call state, it
     * decides whether row taps select contacts and whether the bottom bar is shown.
     */
    private boolean                   mIsShowCheckbox        = false; // 是否显示checkbox选择框

    private MainActivity              mMainActivity;

    private static final int          COMING_CALL            = 1204;

    private static final int          DELAY_TO_CLOSE_DIALOG  = 1931; // 延迟关闭对话框

    /**
     * Read from config key "sip_server_type", default 0. Value 2 selects the enterprise search by
     * server address in initDatas and removes the member limit in isMaxMember.
     */
    private int                       mIntServerType         = 0;

    /**
     * Joined with the conference control port as "address:port" for the enterprise search used
     * when the server type is 2.
     */
    private String                    mSipServerAddr;

    /**
     * Created on the worker thread in initDatas and used to order the loaded contacts.
     */
    private PinyinContactComparator   pinyinComparator       = null;

    private CharacterParser           mCharacterParser       = null;

    /**
     * onPostExecute uses this check to drop a load result when the fragment is no longer shown.
     */
    private boolean bCurrentFragVisible()
    {
        return isVisible();
    }

    /**
     * @Name backFragment
     * @Description pop the back stack and refresh the main UI
     */
    private void backFragment()
    {
        // getActivity must be non-null here; there is no guard before the fragment manager is
        // fetched.
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();

        int count = fragmentManager.getBackStackEntryCount();
        Log.i(TAG, "popStack count = " + count);
        // Pops at most one entry, and does so synchronously, so the earlier screen is back before
        // refreshUI runs. With an empty back stack only the refresh happens.
        if (count > 0)
        {
            fragmentManager.popBackStackImmediate();
        }
        //通知UI主窗口更新UI元素
        if(mMainActivity != null)
        {
            mMainActivity.refreshUI();
        }
    }

    /**
     * Rebuilds mDataList from mDataListBackUp. A contact is kept when its name or id contains the
     * key, ignoring case, or when its sortKey starts with the upper-cased key. For example, key
     * "li" keeps a contact named "Alice", because "ALICE" contains "LI".
     */
    private void filterData(String key)
    {
        // When nothing is shown, the list is left empty. updateDataSet then adds its manual-input
        // row for the key.
        if(mDataList.isEmpty())
        {
            return;
        }
        mDataList.clear();
        for (CommonContact commonContact : mDataListBackUp)
        {
            // Only contacts with my_type 0 can match; every other type is left out of a filtered
            // view.
            if (commonContact.my_type == 0)
            {
                // sortKey is not upper-cased here because initDatas already stored it in upper
                // case, so only the key needs converting.
                if ((commonContact.contactName != null && commonContact.contactName.toUpperCase().contains(key.toUpperCase())) || (commonContact.contactId != null && commonContact.contactId.toUpperCase().contains(key.toUpperCase())) || (commonContact.sortKey != null && commonContact.sortKey.startsWith(key.toUpperCase())))
                {
                    mDataList.add(commonContact);
                }
            }
        }
    }

    /**
     * @Name initAdapter
     * @Description init CollectionContactAdpter
     */
    private void initAdapter()
    {
        // The adapter receives the mDataList reference and the checkbox flag. Both lists are empty
        // at this point, and rows appear after the load fills mDataList.
        mAdapter = new CollectionContactAdpter(getActivity(), mDataList, mIsShowCheckbox);

        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * @Name initDatas
     * @Description init data for display
     */
    private void initDatas()
    {
        Log.i(TAG, "  [onResume]");
        // Loads only while the displayed list is empty, so the onResume calls that follow the
        // first load of this view reuse the rows already shown.
        if (!mDataList.isEmpty())
        {
            return;
        }

        Log.i(TAG, "  [initDatas]");

        // Without the fixed thread pool no load starts. The list stays empty, so the next onResume
        // tries again.
        if (ThreadPoolFactory.getInstance() == null
                || ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) == null)
        {
            return;
        }

        new AsyncTask<Void, Void, List<CommonContact>>()
        {
            @Override
            protected List<CommonContact> doInBackground(Void... params)
            {
                LoggerNative.info(TAG + "[doInBackground] begin");
                // getActivity is checked because the task can outlive the fragment's attachment.
                // With no activity the task returns null, and onPostExecute then shows the empty
                // tip.
                if (getActivity() != null)
                {
                    // Contacts from the database search. The lines below refresh each one from its
                    // source before it is shown.
                    List<CommonContact> questResult = DataCenterManager.newInstance()
                            .getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_COLLECT_CON_DATA);
                    // The local address book is initialised with the application context before it
                    // is searched for phone contacts.
                    DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE)
                            .init(MainService.mContext.getApplicationContext());
                    List<CommonContact> phoneContactList = DataCenterManager.newInstance()
                            .getInstance(DataCenterManager.LOCAL_ADDR_TYPE)
                            .searchContact(DataCenterManager.SEARCH_SELECTED_DATA);
                    // Contacts no longer found at their source are collected here and removed only
                    // after the main loop, so the loop's indices stay valid.
                    List<CommonContact> deletePeopleFromEnterprise = new ArrayList<CommonContact>();
                    List<CommonContact> deletePeopleFromPhoneContact = new ArrayList<CommonContact>();
                    long timery=System.currentTimeMillis();
                    mCharacterParser = CharacterParser.getInstance();
                    pinyinComparator = new PinyinContactComparator();

                    String LoginName = "";
                    LoginName = ConfigXmlManager.getInstance(getActivity()).getValueByName(
                            "truemeet_acount", "");
                    // The configured account is adapted to the server type and used as the login
                    // name in both enterprise queries.
                    LoginName = ContactUtil.getServerAccount(mIntServerType, LoginName);
                    LoggerNative.info(TAG + "  [initDatas] questResult size = " + questResult.size() + " LoginName = "
                            + LoginName);
                    for (int i = 0; i < questResult.size(); i++)
                    {
                        // getSelling is applied to the contact name. If its result still counts as
                        // Chinese under CustomeUtil.isChinese, getSelling is applied a second
                        // time.
                        String contactPinying = mCharacterParser.getSelling(questResult.get(i).contactName);
                        if (CustomeUtil.isChinese(contactPinying))
                        {
                            contactPinying = mCharacterParser.getSelling(contactPinying);
                        }
                        // Stored in upper case because filterData matches it with startsWith
                        // against an upper-cased key, and the sort-letter pass reads it below.
                        questResult.get(i).sortKey = contactPinying.toUpperCase();
                        LoggerNative.info(TAG + "  before questResult[" + i + "]= " + questResult.get(i).toString());
                        // Entries with dataOrigin 2 are checked against the enterprise address
                        // book.
                        if (questResult.get(i).dataOrigin == 2)
                        {
                            ArrayList<PeopleInfo> entertpriseList = new ArrayList<PeopleInfo>();
                            LoggerNative.info(TAG + "  update enterprise data mIntServerType = " + mIntServerType);
                            // Server type 2 queries by "address:port". Every other type uses
                            // queryAddressbookV2 with the fixed arguments shown.
                            if (mIntServerType == 2)
                            {
                                entertpriseList = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(mSipServerAddr
                                        + ":" + ServerInfoNative.getConfCtrPort(), LoginName, questResult.get(i).uri);
                            }
                            else
                            {
                                LoggerNative.info(TAG + " MS90 LoginName = " + LoginName);
                                entertpriseList = EnterpriseABAgentNative.queryAddressbookV2(LoginName, 1, 100, "",
                                        questResult.get(i).uri, 3, 0);
                            }

                            // Only an exact single match refreshes the entry. It copies
                            // department, email, full name and, when present, the first mobile
                            // number, then writes the entry back through updateContact(500, ...).
                            if (entertpriseList != null && entertpriseList.size() == 1)
                            {// 如果企业通信录的该成员没有被删除
                                LoggerNative.info(TAG + "  update enterprise data");
                                questResult.get(i).depart = entertpriseList.get(0).depart;
                                questResult.get(i).email = entertpriseList.get(0).email;
                                questResult.get(i).contactName = entertpriseList.get(0).fullName;
                                questResult.get(i).dataOrigin = 2;
                                if (entertpriseList.get(0).mobilInfo.size() > 0)
                                {
                                    questResult.get(i).phoneNumber = entertpriseList.get(0).mobilInfo.get(0);
                                }
                                DataCenterManager
                                        .newInstance()
                                        .getInstance(1)
                                        .updateContact(500,
                                                questResult.get(i));
                            }
                            else if (entertpriseList == null || entertpriseList.size() == 0)
                            {
                                // Null or zero results mark the entry for deletion. Two or more
                                // results leave the entry unchanged and keep it in the list.
                                LoggerNative.info(TAG + " enterprise contacts has been delete");
                                deletePeopleFromEnterprise.add(questResult.get(i));
                            }
                        }
                        else if (questResult.get(i).dataOrigin == 4)
                        {
                            // contains and indexOf match through CommonContact's equals. The phone
                            // copy takes the name and id, and that phone copy, marked origin 4, is
                            // what updateContact stores.
                            if (phoneContactList.contains(questResult.get(i)))
                            {
                                LoggerNative.info(TAG + "  update phone contact data");
                                int tempIndex = phoneContactList.indexOf(questResult.get(i));
                                questResult.get(i).contactName = phoneContactList.get(tempIndex).contactName;
                                questResult.get(i).contactId = phoneContactList.get(tempIndex).contactId;
                                phoneContactList.get(tempIndex).dataOrigin = 4;
                                LoggerNative.info(TAG + " phoneContactList.get(tempIndex).toString = "
                                        + phoneContactList.get(tempIndex).toString());
                                DataCenterManager
                                        .newInstance()
                                        .getInstance(1)
                                        .updateContact(500,
                                                phoneContactList.get(tempIndex));
                            }
                            else
                            {
                                // A phone-origin entry with no match in the current phone contacts
                                // is marked for deletion.
                                deletePeopleFromPhoneContact.add(questResult.get(i));
                            }
                        }
                        // 更新选中状态
                        if (DataCenterManager.newInstance().getSelectedData() != null)
                        {
                            // An entry is marked checked when its contactId matches any entry in
                            // the shared selected list. Nothing here clears checked, so an entry
                            // that is already checked stays checked.
                            for (CommonContact info : DataCenterManager.newInstance().getSelectedData())
                            {
                                // contactId must be non-null here, since equals is called on it.
                                if (questResult.get(i).contactId.equals(info.contactId))
                                {
                                    questResult.get(i).checked = true;
                                }
                            }
                        }
                        LoggerNative.info(TAG + "  [initDatas] questResult contactId = " + questResult.get(i).contactId
                                + "   contactName = " + questResult.get(i).contactName + "   checked = "
                                + questResult.get(i).checked + "  ,depart  ="+ questResult.get(i).depart);
                    }

                    for (int i = 0; i < questResult.size(); i++)
                    {
                        LoggerNative.info(TAG + "  after questResult[" + i + "]= " + questResult.get(i).toString());
                    }
                    // Each marked entry is deleted through deleteContact(400, ...) and removed. i
                    // is stepped back so the element that shifted into slot i is tested too. For
                    // example, in [A, B, C] with A and B marked: at i = 0, A is removed and i
                    // becomes -1, then 0, so B is tested next.
                    if (deletePeopleFromEnterprise != null && deletePeopleFromEnterprise.size() > 0)
                    {
                        for (int i = 0; i < questResult.size(); i++)
                        {
                            if (deletePeopleFromEnterprise.contains(questResult.get(i)))
                            {
                                DataCenterManager
                                        .newInstance()
                                        .getInstance(1)
                                        .deleteContact(400,
                                                questResult.get(i));
                                questResult.remove(i);
                                i = i - 1;
                            }
                        }
                    }
                    else
                    {
                        LoggerNative
                                .info(TAG + "deletePeopleFromEnterprise is null or deletePeople.size is 0");
                    }

                    if (deletePeopleFromPhoneContact != null && deletePeopleFromPhoneContact.size() > 0)
                    {
                        // The same removal pass as above, for phone-origin entries no longer among
                        // the phone contacts.
                        for (int i = 0; i < questResult.size(); i++)
                        {
                            if (deletePeopleFromPhoneContact.contains(questResult.get(i)))
                            {
                                DataCenterManager
                                        .newInstance()
                                        .getInstance(1)
                                        .deleteContact(400,
                                                questResult.get(i));
                                questResult.remove(i);
                                i = i - 1;
                            }
                        }
                    }
                    else
                    {
                        LoggerNative
                                .info(TAG + "deletePeopleFromPhoneContact is null or deletePeople.size is 0");
                    }
                    LoggerNative.info(TAG + "  tmpList.size() = " + questResult.size());
                    
                    for (CommonContact contactData : questResult)
                    {
                        // Characters in the U+4E00 to U+9FA5 range and all whitespace are stripped
                        // from sortKey. For example, "ZHANG SAN" becomes "ZHANGSAN", which gives
                        // sort letter "Z".
                        String allpinyin = contactData.sortKey.replaceAll("([\u4e00-\u9fa5]+)|(\\s+)", "").toUpperCase();
                        contactData.allpinyin = allpinyin;
                        
                        // An empty remainder gets "#" and no letter test.
                        if (allpinyin == null || allpinyin.length() == 0)
                        {
                            contactData.sortLetters = "#";
                            continue;
                        }
            
                        String sortLetter = allpinyin.substring(0, 1).toUpperCase();
                        // Only a first character from A to Z becomes the section letter. For
                        // example, "3RD" falls under "#".
                        if (sortLetter.matches("[A-Z]"))
                        {// 按照A-Z进行索引
                            contactData.sortLetters = sortLetter;
                        }
                        else
                        {
                            contactData.sortLetters = "#";
                        }
                    }
                    Log.e(TAG, "sort = " + (System.currentTimeMillis() - timery));
                    // The list is ordered by PinyinContactComparator before it is returned to the
                    // UI thread.
                    Collections.sort(questResult, pinyinComparator);
                    Log.e(TAG, "clear = " + (System.currentTimeMillis() - timery));

                    return questResult;
                }
                Log.i(TAG, "[doInBackground] mContext is null");
                LoggerNative.info(TAG + "[doInBackground] mContext is null");
                return null;
            }

            @Override
            protected void onCancelled()
            {
                // A cancelled load only dismisses the loading dialog.
                dismissProgressDialog();
            }

            @Override
            protected void onPostExecute(List<CommonContact> result)
            {
                LoggerNative.info(TAG + "[onPostExecute] begin");
                // A result arriving after the fragment stopped being visible is discarded; only
                // the loading dialog is dismissed.
                if (!bCurrentFragVisible())
                {
                    LoggerNative.info(TAG + " onPostExecute in initData,frag is invisible!");
                    dismissProgressDialog();
                    return;
                }
                else
                {
                    mQuestResult = result;
                }

                // A null or empty result leaves both lists untouched. The next onResume then loads
                // again, because mDataList is still empty.
                if (mQuestResult != null && !mQuestResult.isEmpty())
                {
                    Log.i(TAG, "  [initDatas] onPostExecute mQuestResult size = " + mQuestResult.size());
                    LoggerNative.info(TAG + "  [initDatas] onPostExecute mQuestResult size = "
                            + mQuestResult.size());
                    for (CommonContact commonContact : mQuestResult)
                    {
                        LoggerNative.info(TAG + "  [initDatas] questResult contactId = " + commonContact.contactId
                                + "   contactName = " + commonContact.contactName + "   checked = "
                                + commonContact.checked + ",depart = " + commonContact.depart);
                    }
                    // The bottom strip is rebuilt from the shared selecting list on each applied
                    // load. If that list is empty, the confirm button stays disabled, as initView
                    // set it.
                    for (CommonContact contactInfo : DataCenterManager.newInstance().getSelectingData())
                    {
                        
                        mAddMemberContainer.addChild(contactInfo);
                        setBottomConfirmButtonEnabled();
                    }
                    // mDataList is replaced in place for the adapter. The backup is appended, but
                    // it was cleared in onCreateView, and a non-empty mDataList blocks any further
                    // loads for this view.
                    mDataList.clear();
                    mDataList.addAll(mQuestResult);
                    mDataListBackUp.addAll(mDataList);
                    mAdapter.notifyDataSetChanged();
                    mTipsTextView.setVisibility(View.GONE);
                }
                else
                {
                    // 通讯录没有数据
                    mTipsTextView.setVisibility(View.VISIBLE);
                }
                LoggerNative.info(TAG + "[onPostExecute] end");
                // Reached on both the empty and the non-empty path, so the dialog never stays up
                // after a load that was applied.
                dismissProgressDialog();
            }

            @Override
            protected void onPreExecute()
            {
                // Runs on the UI thread before the background work starts.
                showProgressDialog();
            }
        }.executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
    }

    /**
     * Wires every view listener. It needs initView and initAdapter to have run first, because it
     * calls methods on their views and adapter.
     */
    private void initListener()
    {
        mTopBackUpTxt.setOnClickListener(this);
        mTopBackUp.setOnClickListener(this);
        mBottomConfirmBtn.setOnClickListener(this);
        // 选中触发事件
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener()
        {

            @Override
            public void onTouchingLetterChanged(String s)
            {

                // The touched letter is mapped to the adapter's first row for that section. -1
                // means no row has that letter, and the list is not moved.
                int position = mAdapter.getPositionForSection(s.charAt(0));
                if (position != -1)
                {
                    mListView.setSelection(position);
                }

            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                LoggerNative.info(TAG + "state = " + MainService.getServiceInstance().getCallingState());
                // Selection mode applies while a call is active or when the fragment was opened
                // with the checkbox flag. Otherwise the tap opens the contact's details.
                if (MainService.getServiceInstance().getCallingState() || mIsShowCheckbox)
                {
                    List<CommonContact> selectedDatas = DataCenterManager.newInstance().getSelectedData();
                    List<CommonContact> selectingDatas = DataCenterManager.newInstance().getSelectingData();
                    final ImageView mCheckBox = (ImageView) ((RelativeLayout) view)
                            .findViewById(R.id.frag_recent_contact_check);
                    CommonContact contactInfo = (CommonContact) mAdapter.getItem(position);
                    
                    if (!contactInfo.checked)
                    {
                        // Checked before any change, so a tap at the member limit alters nothing.
                        if (isMaxMember())
                        {
                            return;
                        }
                        // The configured account is reduced to its user part. It removes the first
                        // four characters when "sip:" appears, then cuts at "@". For example,
                        // "sip:1001@server" becomes "1001".
                        String sipServerAcc = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                                "truemeet_acount", "");
                        if (!StringUtil.isEmpty(sipServerAcc))
                        {
                            Log.i(TAG, "[LoginActivity]  account " + sipServerAcc);
                            if (sipServerAcc.contains("sip:"))
                            {
                                sipServerAcc = sipServerAcc.substring(4, sipServerAcc.length());
                            }
                            if (sipServerAcc.contains("@"))
                            {
                                sipServerAcc = sipServerAcc.substring(0, sipServerAcc.indexOf("@"));
                            }
                        }
                        // The user's own account cannot be added. A toast explains this and
                        // nothing changes.
                        if (sipServerAcc.equals(contactInfo.contactId))
                        {
                            CustomToast
                                    .makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // The row is marked and added to both shared lists, to the bottom strip
                        // and to the button count, which keeps all four views of the selection in
                        // step.
                        contactInfo.checked = true;
                        mAdapter.notifyDataSetChanged();
                        selectedDatas.add(contactInfo);
                        selectingDatas.add(contactInfo);

                        mAddMemberContainer.addChild(contactInfo);
                        setBottomConfirmButtonEnabled();
                    }
                    else
                    {
                        // During a call, an entry that is in the selected list but not in the
                        // selecting list cannot be unchecked here.
                        if (MainService.getServiceInstance().getCallingState())
                        {
                            if(selectedDatas.contains(contactInfo) && !selectingDatas.contains(contactInfo))
                            {
                                return;
                            }
                            String sipServerAcc = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                                    "truemeet_acount", "");
                            if (!StringUtil.isEmpty(sipServerAcc))
                            {
                                Log.i(TAG, "[LoginActivity]  account " + sipServerAcc);
                                if (sipServerAcc.contains("sip:"))
                                {
                                    sipServerAcc = sipServerAcc.substring(4, sipServerAcc.length());
                                }
                                if (sipServerAcc.contains("@"))
                                {
                                    sipServerAcc = sipServerAcc.substring(0, sipServerAcc.indexOf("@"));
                                }
                            }
                            // During a call, the user's own account (when logged in) and an entry
                            // whose id is the local host IP are also left checked, with no
                            // message.
                            if ((MainService.getServiceInstance().getLoginStatus() && sipServerAcc
                                    .equals(contactInfo.contactId))||contactInfo.contactId.equals(NetWorkManager.getInstance().getLocalHostIp()))
                            {
                                return;
                            }
                        }
                        String sipServerName = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                                "truemeet_acount_name", "");
                        // Compared with the configured account name rather than the account. A
                        // match shows the delete-oneself toast.
                        if (contactInfo.contactId.equals(sipServerName))
                        {
                            CustomToast
                                    .makeText(getActivity(), R.string.delete_oneself_tip, Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Both indexes are found by contactId before anything is removed. The
                        // strip view is removed at the selecting index because the strip mirrors
                        // the selecting list's order.
                        int delIndex1 = getSelectedContactIndex(contactInfo);
                        int delIndex2 = getSelectingContactIndex(contactInfo);
                        contactInfo.checked = false;
                        Log.i(TAG, " delIndex2 =  " + delIndex2);
                        mAdapter.notifyDataSetChanged();
                        Log.i(TAG, " delIndex2 =  " +  delIndex2);
                        if ( -1 != delIndex1)
                        {
                            DataCenterManager.newInstance().getSelectedData().remove(delIndex1);
                        }
                        if (delIndex2 != -1)
                        {
                            DataCenterManager.newInstance().getSelectingData().remove(delIndex2);
                            mAddMemberContainer.removeMemberView(delIndex2);
                        }
                        setBottomConfirmButtonEnabled();
                    }
                }
                else
                {
                    Log.i(TAG, "state = " + MainService.getServiceInstance().getCallingState());

                    // Outside selection mode the tapped contact goes to DetailedDataFragment as a
                    // parcel, with both flags set to true. The replace happens only when the host
                    // is MainActivity, but the back-stack add and the commit happen in every case.
                    CommonContact info = mDataList.get(position);
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    
                    Bundle mBundle = new Bundle();
                    mBundle.putParcelable("CommonContact", info);
                    mBundle.putBoolean("IsHaveInformation", true);
                    mBundle.putBoolean("IsShowResource", true);
                    DetailedDataFragment fragment = new DetailedDataFragment();
                    fragment.setArguments(mBundle);
                    if (getActivity() instanceof MainActivity)
                    {
                        transaction.replace(R.id.activity_main_all_layout, fragment);
                    }
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        mAddMemberContainer.setOnDeleteListener(new CustomLinearLayout.OnDeleteListener()
        {
            // position indexes the shared selecting list. It returns false only for the user's own
            // entry, leaving the selection as it was. A -1 position or an empty list returns true
            // with no change.
            public boolean onDelete(int position)
            {
                List<CommonContact> selectedDatas = DataCenterManager.newInstance().getSelectedData();
                List<CommonContact> selectingDatas = DataCenterManager.newInstance().getSelectingData();
                if (position == -1 || selectingDatas.isEmpty())
                {
                    return true;
                }

                CommonContact removeMemberInfo = selectingDatas.get(position);
                String localName = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                        "truemeet_acount_name", "");

                if (removeMemberInfo.contactId.equals(localName))
                {
                    CustomToast.makeText(getActivity().getApplicationContext(), R.string.delete_oneself_tip, Toast.LENGTH_SHORT).show();
                    return false;
                }

                // Every shown row with the removed contact's id is unchecked, so the list and the
                // strip agree.
                for (int i = 0; i < mDataList.size(); i++)
                {
                    if (mDataList.get(i).contactId.equals(removeMemberInfo.contactId))
                    {
                        mDataList.get(i).checked = false;
                    }
                }

                for (int i = 0; i < selectedDatas.size(); i++)
                {
                    if (selectedDatas.get(i).contactId.equals(removeMemberInfo.contactId))
                    {
                        selectedDatas.remove(i);
                    }
                }
                
                mAdapter.notifyDataSetChanged();
                // The selecting entry is removed last, because removeMemberInfo was read from it
                // at this position.
                selectingDatas.remove(position);
                setBottomConfirmButtonEnabled();

                return true;
            }
        });
        mAnswerBtn.setOnClickListener(new View.OnClickListener()
        {// 应答按钮
            public void onClick(View v)
            {
                LoggerNative.info(TAG + " answer mStrComingNumber = " + mStrComingNumber);
                // Made unclickable right after the tap, so repeated taps do not send a second
                // accept for the same number.
                mAnswerBtn.setClickable(false);
                CallAgentNative.acceptCall(mStrComingNumber, 1);
            }
        });

        mRejectBtn.setOnClickListener(new View.OnClickListener()
        {// 拒绝
            public void onClick(View v)
            {
                LoggerNative.info(TAG + " reject mStrComingNumber = " + mStrComingNumber);
                // Made unclickable in the same way, so the reject call is sent once per tap
                // sequence.
                mRejectBtn.setClickable(false);
                CallAgentNative.rejectCall(mStrComingNumber);
            }
        });

        mSearchEdit.addTextChangedListener(new TextWatcher()
        {

            @Override
            public void afterTextChanged(Editable s)
            {
                // 当edittext为空时，显示所有联系人
                if (TextUtils.isEmpty(s.toString()))
                {
                    updateDataSet(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count)
            {

                LoggerNative.info(TAG + "--- mSearchEdit onTextChanged---");
            }
        });

        mTxtConfirm.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)

            {
                // Runs the search with whatever the box holds. An empty box restores the full
                // list, just as clearing it does.
                updateDataSet(mSearchEdit.getText().toString());

            }
        });
    }

    private void initObject()
    {
        mIsMultConf = false;
        // Replaces the static dialog on each view creation, so it belongs to the activity current
        // at that time.
        mProgressDialog = new ProgressDialog(getActivity());
    }

    // 初始化页面控件
    private void initView(View view)
    {

        mTextViewDialog = (TextView) view.findViewById(R.id.fragment_my_collection_txt_dialog);
        mSideBar = (SideBar) view.findViewById(R.id.fragment_my_collection_sidrbar);
        mListView = (ListView) view.findViewById(R.id.fragment_my_collection_listView);
        mSearchEdit = (EditText) view.findViewById(R.id.search_edit);
        mTxtConfirm = (TextView) view.findViewById(R.id.search_confirm);
        mSearchEdit.setHint(getResources().getString(R.string.phonecontact_activity_search));
        mSideBar.setTextView(mTextViewDialog);
        
        //通讯录没有数据显示
        mTipsTextView = (TextView) view.findViewById(R.id.frag_my_collectionadd_member_tips);
        mManulInputTips = (TextView) view.findViewById(R.id.fragment_my_collection_item_top_txt);
        mTopBackUpTxt = (TextView) view.findViewById(R.id.fragment_my_collection_top_layout_txt);
        mTopBackUpTxt.setText(R.string.fragment_contacts_my_collect);
        mTopBackUp = (ImageView) view.findViewById(R.id.fragment_my_collection_top_layout_back_btn);
        mBottomConfirmBtn = (Button) view.findViewById(R.id.fragment_my_collection_selected_layout_confirm_button);
        mBottomSelectedLayout = (RelativeLayout) view.findViewById(R.id.fragment_my_collection_selected_layout);
        mAddMemberContainer = (CustomLinearLayout) view
                .findViewById(R.id.fragment_my_collection_addmember_serach_container);
        mBottomConfirmBtn.setEnabled(false);
        // The bottom selection bar is shown only in selection mode, as judged when the view is
        // built. A call that starts later does not change it until the view is recreated.
        if(!MainService.getServiceInstance().getCallingState() && !mIsShowCheckbox)
        {
            mBottomSelectedLayout.setVisibility(View.GONE);
        }else
        {
            mBottomSelectedLayout.setVisibility(View.VISIBLE);
        }
        mTopAllLayout = (RelativeLayout) view.findViewById(R.id.fragment_my_collection_top_layout);
        
        mSearchLayout = (LinearLayout) view.findViewById(R.id.fragment_my_collection_contacts_seach); // 搜索框
        mSearchLayout.setVisibility(View.VISIBLE);
        mCenterAllLayout = (RelativeLayout) view.findViewById(R.id.fragment_my_collection_center_layout);
        mComingLayout = (RelativeLayout) view.findViewById(R.id.calling_conf_layout);
        // The incoming-call block starts hidden; its buttons are looked up inside it rather than
        // in the whole view.
        mComingLayout.setVisibility(View.GONE);
        mAnswerBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
        mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);
    }

    /**
     * Returns the same cached fragment on every call. Its argument bundle starts empty, so
     * mIsShowCheckbox stays false unless a caller puts the key into getArguments before onCreate.
     */
    public static MyCollectionFrag newInstance()
    {
        if (mFrag == null)
        {

            mFrag = new MyCollectionFrag();
            Bundle args = new Bundle();
            mFrag.setArguments(args);
        }
        return mFrag;
    }

    /**
     * Nulling the dialog lets showProgressDialog build a new one. A call with no dialog showing
     * does nothing.
     */
    public void dismissProgressDialog()
    {
        LoggerNative.info(TAG + "dismissProgressDialog()");

        if (mDialog != null)
        {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * Linear search of the shared selected list by contactId. It returns the first matching index,
     * or -1 when none matches. Each stored entry's contactId must be non-null.
     */
    public int getSelectedContactIndex(CommonContact info)
    {
        int index = -1;
        List<CommonContact> infoList = DataCenterManager.newInstance().getSelectedData();

        for (int i = 0; i < infoList.size(); i++)
        {
            if (infoList.get(i).contactId.equals(info.contactId))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * The same search over the shared selecting list. Its index also matches the bottom strip's
     * child order.
     */
    public int getSelectingContactIndex(CommonContact info)
    {
        int index = -1;

        List<CommonContact> infoList = DataCenterManager.newInstance().getSelectingData();
        for (int i = 0; i < infoList.size(); i++)
        {
            if (infoList.get(i).contactId.equals(info.contactId))
            {
                index = i;
                break;
            }
        }

        return index;
    }

    /**
     * Dismisses the static dialog whenever it exists. The dialing player is stopped and released
     * only while it is playing.
     */
    public void hideCallProgressDialog()
    {
        // 销毁联系人列表界面的进度条
        if (mProgressDialog != null)
        {
            mProgressDialog.dismiss();
        }
        // 销毁正在拨号
        if (mDialingMediaPlayer != null && mDialingMediaPlayer.isPlaying())
        {
            mDialingMediaPlayer.stop();
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
    }

    /*
     * 返回值：true已达到可添加联系人的上限；false未达到
     */
    public boolean isMaxMember()
    {
        if (mIntServerType == 2)
        {
            return false;
        }

        // check the max member count
        int memberConfCount = 0;
        memberConfCount += DataCenterManager.newInstance().getSelectedData().size();
        if (mIsShowCheckbox && memberConfCount >= 100)
        {
            CustomToast.makeText(getActivity(), R.string.added_contacts_max_number, Toast.LENGTH_SHORT).show();
            return true;
        }
        else
        {
            return false;
        }
    }

    /**
     * Back hides the soft keyboard when it is showing, then leaves. Confirm logs both shared lists
     * and leaves without changing them, so the earlier screen reads the selection from
     * DataCenterManager.
     */
    public void onClick(View v)
    {
        switch (v.getId())
        {
        case R.id.fragment_my_collection_top_layout_back_btn: // 返回按钮
            if (getActivity() != null)
            {
                if (SoftKeyboardUtil.isSoftShowing(getActivity()))
                {
                    LoggerNative.info(TAG + " keyboard is showing");
                    SoftKeyboardUtil.hideSoftKeyboard(getActivity());
                }
                else
                {
                    LoggerNative.info(TAG + " keyboard has been hidden");
                }
            }
            backFragment();
            break;

        case R.id.fragment_my_collection_selected_layout_confirm_button:
            List<CommonContact> selectedDatas = DataCenterManager.newInstance().getSelectedData();
            List<CommonContact> selectingDatas = DataCenterManager.newInstance().getSelectingData();

            for(int i=0;i<selectedDatas.size();i++)
            {
                Log.i(TAG, "您选中的的是 ："+selectedDatas.get(i).contactId);
            }
            for(int i=0;i<selectingDatas.size();i++)
            {
                Log.i(TAG, "您选中的的是222 ："+selectingDatas.get(i).contactId);
            }
            backFragment();
            
            break;

        default:
            break;
        }
    }

    /**
     * getArguments must be non-null here. newInstance guarantees this by setting an empty bundle.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        LoggerNative.info(TAG + "  [onCreate]");
        mIsShowCheckbox = getArguments().getBoolean("mIsShowCheckbox", mIsShowCheckbox);
        LoggerNative.info("mIsShowCheckbox = " + mIsShowCheckbox);
        mSipServerAddr = ServerInfoNative.getSipServerAddress();
        mIntServerType = ConfigXmlManager.getInstance(getActivity()).getValueByName(
                "sip_server_type", 0);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        LoggerNative.info(TAG + " onCreateView");
        
        // Kept only when the host is MainActivity; backFragment then asks it to refresh after
        // popping.
        if(getActivity() instanceof MainActivity)
        {
            mMainActivity = (MainActivity)getActivity();
        }else
        {
            mMainActivity = null;
        }
        
        View view = inflater.inflate(R.layout.fragment_my_collection, container, false);
        
        // Order matters. Views come first, then the dialog. The lists are cleared so onResume
        // loads again for this view. The adapter needs mListView, and the listeners need both the
        // views and the adapter.
        initView(view);
        initObject();
        mDataList.clear();
        mDataListBackUp.clear();
        initAdapter();
        initListener();

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        
        LoggerNative.info(TAG + "    [onDestroy]");

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        LoggerNative.info(TAG + "    [onDestroyView]");
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        LoggerNative.info(TAG + "    [onDetach]");
    }

    @Override
    public void onPause()
    {
        super.onPause();
        
        LoggerNative.info(TAG + "    [onPause]");
    }

    @Override
    public void onResume()
    {
        LoggerNative.info(TAG + "    [onResume]");
        super.onResume();
        
        // Runs on every resume, but initDatas starts a load only while nothing is shown.
        initDatas();
    }

    @Override
    public void onStop()
    {
        super.onStop();
        LoggerNative.info(TAG + "    [onStop]");
    }

    /**
     * Returning true consumes every touch on the root view, so touches do not pass through to
     * views lying beneath the fragment.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        LoggerNative.info(TAG + "    [onTouch]");
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Attached to the root view here because the view only exists after onCreateView has
        // returned.
        view.setOnTouchListener(this);
        LoggerNative.info(TAG + "    [onViewCreated]");

    }

    /**
     * The button follows the shared selecting list. When it is empty the button is disabled and
     * shows the plain label. Otherwise it shows the count, for example the confirm label followed
     * by "(3)" for three members.
     */
    public void setBottomConfirmButtonEnabled()
    {
        List<CommonContact> memberList = DataCenterManager.newInstance().getSelectingData();

        if (memberList.isEmpty())
        {
            mBottomConfirmBtn.setEnabled(false);
            mBottomConfirmBtn.setFocusable(false);
            mBottomConfirmBtn.setClickable(false);
            mBottomConfirmBtn.setText(R.string.confirm);
        }
        else
        {
            mBottomConfirmBtn.setEnabled(true);
            mBottomConfirmBtn.setFocusable(true);
            mBottomConfirmBtn.setClickable(true);
            mBottomConfirmBtn.setText(getString(R.string.confirm) + "(" + memberList.size() + ")");
        }
    }

    public void showProgressDialog()
    {
        LoggerNative.info(TAG + "showDataProgressDialog()");

        // When the user is not logged in, no dialog is shown, so dismissProgressDialog must allow
        // mDialog to be null.
        if (!MainService.getServiceInstance().getLoginStatus())
        {
            return;
        }

        if (mDialog == null)
        {
            mDialog = new ProgressDialog(getActivity());
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setMessage(getString(R.string.loading));
            mDialog.setIndeterminate(true);
        }
        mDialog.show();
    }

    /**
     * An empty key restores the full backup. Otherwise filterData runs, and if nothing matches,
     * one manual-input row is added for the key. For example, typing "8001" with no match shows a
     * single row "8001" with dataOrigin 3, checked when "8001" is already selected.
     */
    public void updateDataSet(String key)
    {
        if (TextUtils.isEmpty(key))
        {
            mDataList.clear();
            mDataList.addAll(mDataListBackUp);
            mAdapter.notifyDataSetChanged();
            if (mDataList.isEmpty())
            {
                mTipsTextView.setVisibility(View.VISIBLE);
            }
        }
        else
        {
            filterData(key);
            if (mDataList.isEmpty())
            {
                CommonContact model = new CommonContact();
                model.contactId = key;
                model.contactName = key;
                model.bitmap = null;
                model.checked = false;
                // The manual row gets a localized section label instead of a letter.
                model.sortLetters = getString(R.string.activity_manual_input_txt);
                model.dataOrigin = 3;

                for (CommonContact commonContact : DataCenterManager.newInstance().getSelectedData())
                {
                    if (commonContact.contactId.equals(key))
                    {
                        model.checked = true;
                    }
                }

                mDataList.add(model);
                // The empty tip is hidden because the manual row is now on screen.
                mTipsTextView.setVisibility(View.GONE);
            }
            mAdapter.notifyDataSetChanged();
        }
    }
}
