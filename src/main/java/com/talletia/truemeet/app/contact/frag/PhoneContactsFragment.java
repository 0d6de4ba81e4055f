/*
 * Shows the phone's local address book as a searchable list with a letter index. While a call is
 * in progress, or when the checkbox flag is set, the user can pick contacts into the selected and
 * selecting lists that DataCenterManager shares; otherwise a tap opens a contact detail screen.
 * Contacts load once on a worker pool in onResume and are kept in a full backup list, from which
 * search rebuilds the shown list. Native call-status and incoming-call callbacks become Handler
 * messages, so the incoming-call panel, its looping ringtone, toasts and call screens are driven
 * from the handler's thread.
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
import androidx.fragment.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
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
import com.talletia.truemeet.android.support.util.SoftKeyboardUtil;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.contact.CustomLinearLayout;
import com.talletia.truemeet.app.contact.addressbook.LocalAddrBookAdapter;
import com.talletia.truemeet.app.contact.addressbook.SideBar;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.main.frag.DetailedDataFragment;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.truemeet.framework.net.NetWorkManager;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Implements the native call-status and incoming-call listener interfaces, but its callbacks only
 * forward data to _uiHandlerContacts; all view changes for calls happen in that handler.
 */
public class PhoneContactsFragment extends Fragment implements View.OnClickListener,
        EventCenterNotifier.ICallStatusListener, EventCenterNotifier.IIncomingCallListener, View.OnTouchListener {

    private static String TAG = "[PhoneContactsFragment]";

    private ListView mListView = null;

    private TextView mTextViewDialog = null;

    // 搜索框
    private EditText mSearchEdit = null;

    private TextView mTxtConfirm = null;

    private SideBar mSideBar = null;

    public LocalAddrBookAdapter mAdapter;

    /**
     * Rows currently shown. It is the list handed to the adapter, so every change to it is
     * followed by a notifyDataSetChanged call to redraw.
     */
    private List<CommonContact> mDataList = new ArrayList<CommonContact>();

    /**
     * Full loaded contact list, filled once by initDatas. filterData and the empty-search branch
     * of updateDataSet rebuild mDataList from it, so narrowing a search never loses contacts for
     * later searches.
     */
    private List<CommonContact> mDataListBackUp = new ArrayList<CommonContact>();

    /**
     * Last result of the background load; null when the fragment had no activity when the load
     * ran.
     */
    private List<CommonContact> mQuestResult = null;

    /**
     * Loading dialog for the contact query. showProgressDialog creates it lazily and
     * dismissProgressDialog sets it back to null, so each load after a dismissal builds a fresh
     * dialog.
     */
    private ProgressDialog mDialog;

    /**
     * Process-wide instance handed out by newInstance; it outlives its view, so its lists and
     * flags carry over between visits.
     */
    private static PhoneContactsFragment mFrag = null;

    /**
     * Set only when the host is MainActivity; backFragment uses it to refresh the main screen
     * after popping.
     */
    private MainActivity mMainActivity;

    private TextView mTipsTextView; // 已添加无数据的提示

    private ImageView mTopBackUp; // 顶部栏返回按钮

    public TextView mTopBackUpTxt; // 顶部栏返回按钮文字

    private Button mBottomConfirmBtn; // 选中的联系人的确定按钮

    private RelativeLayout mBottomSelectedLayout; // 在添加联系人的时候已经添加的联系人信息

    private RelativeLayout mTopAllLayout; // 整个上面布局

    private LinearLayout mSearchLayout; // 搜索框布局

    private RelativeLayout mCenterAllLayout; // 整个中间布局

    private RelativeLayout mComingLayout; // 来电布局

    private CustomLinearLayout mAddMemberContainer; // 已添加成员的界面（包括搜索栏）

    private ImageButton mAnswerBtn, mRejectBtn; // 来电界面的接听与拒绝

    private TextView mComingTxt; // 来电的号码

    private TextView mShowLetterTxt; // 来电首字母的显示

    /**
     * Message code for an incoming call. onCallStatus uses the raw status as the message code, so
     * this value must stay distinct from every status value the handler switches on.
     */
    private static final int COMING_CALL = 1204; // 来电标志

    /**
     * Static, so hideCallProgressDialog dismisses whichever dialog the most recent initObject
     * created.
     */
    public static ProgressDialog mProgressDialog; // 呼叫时进度条

    /**
     * Reset to false in initObject and passed as the isMultConf extra whenever a call screen is
     * started.
     */
    private boolean mIsMultConf = false;

    /**
     * Number parsed from a call-status string. It persists between messages, so a later status
     * whose number is empty or has no sip form reuses the previous value.
     */
    private String mConfNumber = ""; // 会议接入号

    /**
     * Conference type of the latest incoming call, saved by onIncomingCall.
     */
    private int mIntComingCallType = -1; // 来电会议类型

    /**
     * Remote number of the latest incoming call. Accept and reject send it to CallAgentNative as
     * received; only the displayed copy has its prefix and domain cut off.
     */
    private String mStrComingNumber = ""; // 来电号码

    // 声音播放
    private MediaPlayer mDialingMediaPlayer = null;

    private MediaPlayer mComingCallMediaPlayer = null;

    /**
     * One-shot switch for the disconnect toast. The timeout, busy, reject and failure statuses
     * clear it, so the disconnect status that follows them shows no second toast, and that
     * disconnect sets it back to true.
     */
    private boolean mIsHintConfDisconnect = true;

    /**
     * Selection-mode flag, read from the arguments in onCreate. When it is true, taps toggle
     * contacts, the bottom bar is shown and the 100-contact cap applies.
     */
    private boolean mIsShowCheckbox = false;

    /**
     * 根据输入框中的值来过滤数据
     */
    private void filterData(String filterStr) {
        // With an empty shown list the method returns at once. After a search miss, updateDataSet
        // adds a manual-input row, so the shown list stays non-empty and later filters still run.
        if (mDataList.isEmpty()) {
            return;
        }
        mDataList.clear();

        // Each call rebuilds from the backup, so both narrowing and widening a query work. Only
        // contacts with my_type 0 can appear. A contact is kept when its name or id contains the
        // query with case ignored, or its sortKey starts with the upper-cased query. Example: the
        // query "ab" keeps a contact named "Cab" and one whose id is "AB12".
        for (CommonContact commonContact : mDataListBackUp) {
            if (commonContact.my_type == 0) {
                if ((commonContact.contactName != null && commonContact.contactName.toUpperCase().contains(
                        filterStr.toUpperCase()))
                        || (commonContact.contactId != null && commonContact.contactId.toUpperCase().contains(
                                filterStr.toUpperCase()))
                        || (commonContact.sortKey != null && commonContact.sortKey.startsWith(filterStr.toUpperCase()))) {
                    mDataList.add(commonContact);
                }
            }
        }
    }

    /**
     * 初始化适配器
     */
    private void initAdapter() {
        // The adapter receives mDataList itself and mIsShowCheckbox. The rest of the class
        // refreshes it by changing mDataList and then calling notifyDataSetChanged.
        mAdapter = new LocalAddrBookAdapter(getActivity(), mDataList, mIsShowCheckbox);
        mListView.setAdapter(mAdapter);
        mAdapter.notifyDataSetInvalidated();
    }

    /**
     * 初始化数据
     */
    private void initDatas() {

        Log.i(TAG, "  [onResume]");

        // 非首次进入该页面
        if (!mDataList.isEmpty()) {
            return;
        }
        Log.i(TAG, "  [initDatas]");
        // If the fixed pool is unavailable, no load starts and the list stays empty.
        if (ThreadPoolFactory.getInstance() != null
                && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
            // The query and the marking of selections run on the pool thread. The loading dialog,
            // list updates and chips are handled in onPreExecute and onPostExecute on the UI
            // thread.
            new AsyncTask<Void, Void, List<CommonContact>>() {

                @Override
                protected void onPreExecute() {
                    showProgressDialog();
                }

                @Override
                protected List<CommonContact> doInBackground(Void... param) {
                    // Without an activity the fragment is detached. The method then returns null,
                    // and onPostExecute shows the no-data tip.
                    if (getActivity() != null) {

                        // The local address-book source is initialised with the application
                        // context before it is searched.
                        DataCenterManager.newInstance().getInstance(DataCenterManager.LOCAL_ADDR_TYPE)
                                .init(MainService.mContext.getApplicationContext());
                        List<CommonContact> questResult = DataCenterManager.newInstance()
                                .getInstance(DataCenterManager.LOCAL_ADDR_TYPE)
                                .searchContact(DataCenterManager.SEARCH_SELECTED_DATA);

                        Log.i(TAG, "  [initDatas] questResult size = " + questResult.size());
                        LoggerNative.info(TAG + "  [initDatas] questResult size = " + questResult.size());

                        // 将搜索到的联系人与已勾选联系人对比
                        for (int i = 0; i < questResult.size(); i++) {
                            if (DataCenterManager.newInstance().getSelectedData() != null) {
                                for (CommonContact contact : DataCenterManager.newInstance().getSelectedData()) {
                                    if (questResult.get(i).contactId.equals(contact.contactId)) {
                                        questResult.get(i).checked = true;
                                    }
                                }
                            }
                        }

                        return questResult;
                    } else {
                        Log.i(TAG, "[doInBackground] mContext is null");
                        LoggerNative.info(TAG + "[doInBackground] mContext is null");
                        return null;
                    }

                }

                @Override
                protected void onPostExecute(List<CommonContact> result) {
                    // A null or empty result shows the tip and leaves all lists untouched.
                    mQuestResult = result;
                    if (mQuestResult == null || mQuestResult.isEmpty()) {
                        mTipsTextView.setVisibility(View.VISIBLE);
                    } else {
                        Log.i(TAG, "  [initDatas] onPostExecute mQuestResult size = " + mQuestResult.size());
                        LoggerNative.info(TAG + "  [initDatas] onPostExecute mQuestResult size = "
                                + mQuestResult.size());
                        List<CommonContact> selectingList = DataCenterManager.newInstance().getSelectingData();

                        // Rebuilds the chips for this session's picks in selecting-list order.
                        // This keeps each chip's position equal to its index in selectingList,
                        // which later removals depend on. The button label is refreshed after each
                        // chip.
                        for (CommonContact commonContact : selectingList) {
                            mAddMemberContainer.addChild(commonContact);
                            setBottomConfirmButtonEnabled();
                        }
                        // The shown list and the backup receive the same contacts, because search
                        // filtering and search reset both read the backup.
                        mDataList.clear();
                        mDataList.addAll(mQuestResult);
                        // 把初始化搜索到的数据list备份到mDataListBackUp，以便于后面搜索的时候过滤数据使用
                        mDataListBackUp.addAll(mDataList);
                        mAdapter.notifyDataSetChanged();
                        mTipsTextView.setVisibility(View.GONE);
                    }

                    // The dialog is closed in both branches, after the list has been updated.
                    dismissProgressDialog();
                }

                @Override
                protected void onCancelled() {
                    // A cancelled load still closes the loading dialog.
                    dismissProgressDialog();
                }
            }.executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE),
                    new Void[0]);
        }
    }

    /**
     * 初始化组件监听
     */
    private void initListener() {
        // The back text and the back arrow share onClick with the confirm button.
        mTopBackUpTxt.setOnClickListener(this);
        mTopBackUp.setOnClickListener(this);
        mBottomConfirmBtn.setOnClickListener(this);

        // 设置右侧触摸监听
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // 该字母首次出现的位置
                int position = mAdapter.getPositionForSection(s.charAt(0));
                // The first character of the touched letter is mapped to the first row of that
                // section. A result of -1 means no row starts with that letter, so the list does
                // not scroll.
                if (position != -1) {
                    mListView.setSelection(position);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LoggerNative.info(TAG + "state = " + MainService.getServiceInstance().getCallingState());
                // Two modes. While a call is in progress, or in selection mode, a tap toggles the
                // contact in the shared lists; otherwise the tap opens the detail screen.
                if (MainService.getServiceInstance().getCallingState() || mIsShowCheckbox) {
                    List<CommonContact> selectedList = DataCenterManager.newInstance().getSelectedData();
                    List<CommonContact> selectingList = DataCenterManager.newInstance().getSelectingData(); // 正在选择的

                    ImageView checkImg = (ImageView)((RelativeLayout)view).findViewById(R.id.frag_recent_contact_check);
                    // The row's contact comes from the adapter, and its checked flag decides
                    // between adding and removing.
                    CommonContact contact = (CommonContact)mAdapter.getItem(position);

                    // 判断是否添加
                    if (!contact.checked) {
                        // When the cap is reached, isMaxMember shows its own toast before
                        // returning true.
                        boolean isFull = isMaxMember();
                        if (isFull) {
                            // 添加的总数已达上限
                            return;
                        }
                        // 无法添加当前登录的账号
                        String contactId = "";
                        // The login account is reduced to its bare user part before it is compared
                        // with contactId. Example: "sip:1001@h" has its first four characters cut
                        // to give "1001@h", then everything from "@" onward is dropped, giving
                        // "1001". An empty account leaves contactId empty.
                        String account = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                                "truemeet_acount", "");
                        if (!StringUtil.isEmpty(account)) {

                            Log.i(TAG, "[LoginActivity]  account " + account);

                            if (account.contains("sip:")) {
                                account = account.substring(4, account.length());
                            }
                            if (account.contains("@")) {
                                account = account.substring(0, account.indexOf("@"));
                            }

                        }
                        contactId = account;

                        // 要加入的用户为自己
                        if (contactId.equals(contact.contactId)) {
                            CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT)
                                    .show();
                            // 不作处理
                            return;
                        }
                        // 将要添加联系人设置为已选中状态
                        contact.checked = true;
                        // 添加到已选联系人列表中
                        selectedList.add(contact);
                        // 添加到正在选择的联系人列表中
                        selectingList.add(contact);

                        // 将选中的联系人添加到选中联系人容器中
                        mAddMemberContainer.addChild(contact);
                        setBottomConfirmButtonEnabled();
                    } else {// 移除选择的联系人
                            // 当前是否在呼叫中
                        if (MainService.getServiceInstance().getCallingState()) {
                            // 选择的联系人是否是已经加入会议的，如果是不能移除出去
                            if (selectedList.contains(contact) && !selectingList.contains(contact)) {
                                // Contacts already in the conference sit in the selected list but
                                // not in the selecting list, so they stay ticked.
                                return;
                            }
                            // 如果账号有sip前缀和@后缀，则要做处理
                            String contactId = "";
                            // During a call, removal is also refused for the logged-in account
                            // while the user is logged in, and for a contact whose id equals the
                            // local host IP. The account is reduced the same way as in the add
                            // branch.
                            String account = ConfigXmlManager.getInstance(getActivity().getApplication()).getValueByName(
                                    "truemeet_acount", "");
                            if (!StringUtil.isEmpty(account)) {

                                Log.i(TAG, "[LoginActivity]  account " + account);

                                if (account.contains("sip:")) {
                                    account = account.substring(4, account.length());
                                }
                                if (account.contains("@")) {
                                    account = account.substring(0, account.indexOf("@"));
                                }

                            }
                            contactId = account;
                            if (MainService.getServiceInstance().getLoginStatus() && contactId.equals(contact.contactId)) {
                                return;
                            }

                            if (contact.contactId.equals(NetWorkManager.getInstance().getLocalHostIp())) {
                                return;
                            }
                        }
                        // 登录的用户账号时不允许删除
                        if (contact.contactId.equals(ConfigXmlManager.getInstance(getActivity().getApplication())
                                .getValueByName("truemeet_acount_name", ""))) {
                            // In either mode, a contact whose id equals the stored account name
                            // cannot be unticked; the toast tells the user why.
                            CustomToast.makeText(getActivity().getApplicationContext(), R.string.delete_oneself_tip,
                                    Toast.LENGTH_SHORT).show();
                            return;
                        }

                        // 查找已选联系人列表和正在选择的联系人列表中该联系人的索引，并将该联系人从两个列表中移除
                        int delIndex1 = getSelectedContactIndex(contact);
                        // Both indexes are looked up by contactId, not by object, and before
                        // either list is changed.
                        int delIndex2 = getSelectingContactIndex(contact);
                        contact.checked = false;

                        Log.i(TAG, " delIndex2 =  " + delIndex2);

                        Log.i(TAG, " delIndex2 =  " + delIndex2);
                        // Each list shrinks only when the contact was found in it. The chip is
                        // removed with the selecting index because chips are kept in
                        // selecting-list order.
                        if (-1 != delIndex1) {
                            List<CommonContact> mSelectedList = DataCenterManager.newInstance().getSelectedData();
                            mSelectedList.remove(delIndex1);
                        }
                        if (delIndex2 != -1) {
                            List<CommonContact> mSelectingList = DataCenterManager.newInstance().getSelectingData();
                            mSelectingList.remove(delIndex2);
                            // 从已选联系人视图中移除
                            mAddMemberContainer.removeMemberView(delIndex2);
                        }
                        setBottomConfirmButtonEnabled();
                    }
                    // The redraw shows the row's new checked state.
                    mAdapter.notifyDataSetChanged();
                } else {
                    // The detail screen receives the tapped contact and two false flags as
                    // arguments. The replace targets MainActivity's layout only when that is the
                    // host, and the transaction goes on the back stack so that Back returns to
                    // this list.
                    CommonContact contact = mDataList.get(position);
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("CommonContact", contact);
                    bundle.putBoolean("IsHaveInformation", false);
                    bundle.putBoolean("IsShowResource", false);
                    Fragment f = new DetailedDataFragment();
                    f.setArguments(bundle);
                    if (getActivity() instanceof MainActivity) {
                        transaction.replace(R.id.activity_main_all_layout, f);
                    }
                    transaction.addToBackStack(null);
                    transaction.commit();
                }
            }
        });

        // 已选联系人的删除
        mAddMemberContainer.setOnDeleteListener(new CustomLinearLayout.OnDeleteListener() {
            @Override
            public boolean onDelete(int position) {
                // Chip delete callback. position is the chip index, which is also the contact's
                // index in selectingList.
                List<CommonContact> selectedList = DataCenterManager.newInstance().getSelectedData();
                List<CommonContact> selectingList = DataCenterManager.newInstance().getSelectingData(); // 正在选择的
                // 将已选联系人从所有列出的联系人列表中恢复成未选择状态
                if (position == -1) {
                    return true;
                }
                if (selectingList.isEmpty()) {
                    return true;
                }
                CommonContact selectedContact = selectingList.get(position);

                // 登录的用户账号时不允许删除
                if (selectedContact.contactId.equals(ConfigXmlManager.getInstance(getActivity().getApplication())
                        .getValueByName("truemeet_acount_name", ""))) {
                    // Returns false only for the logged-in account name, and leaves every list
                    // unchanged in that case.
                    CustomToast.makeText(getActivity(), R.string.delete_oneself_tip, Toast.LENGTH_SHORT).show();
                    return false;
                }
                // Rows are matched by contactId, so the shown row is unticked even when it is a
                // different object from the chip's contact.
                int dataListSize = mDataList.size();
                for (int i = 0; i < dataListSize; i++) {
                    if (mDataList.get(i).contactId.equals(selectedContact.contactId)) {
                        mDataList.get(i).checked = false;
                    }
                }
                // 需同时将已选联系人列表中的联系人移除
                for (int i = 0; i < selectedList.size(); i++) {
                    if (selectedList.get(i).contactId.equals(selectedContact.contactId)) {
                        selectedList.remove(i);
                    }
                }
                mAdapter.notifyDataSetChanged();
                // 将该联系人从正在操作的联系人列表中移除
                selectingList.remove(position);
                // 刷新底部“完成”按钮的背景和文字
                setBottomConfirmButtonEnabled();
                return true;
            }

        });

        // 设置来电接听事件
        mAnswerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LoggerNative.info(TAG + " answer mStrComingNumber = " + mStrComingNumber);

                // 防止接听按钮被连续点击多次，在加入会议前先把接听按钮设置为不可点击
                mAnswerBtn.setClickable(false);
                // Accepts using the raw incoming number. Clickability comes back in
                // hideComingCallDialog or with the next COMING_CALL message.
                CallAgentNative.acceptCall(mStrComingNumber, 1);
            }
        });

        // 设置来电拒绝事件
        mRejectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                LoggerNative.info(TAG + " reject mStrComingNumber = " + mStrComingNumber);
                // 防止拒绝按钮被连续点击多次，在拒绝回调执行后再恢复点击状态
                mRejectBtn.setClickable(false);
                // Rejects using the raw incoming number. The button is made clickable again by
                // hideComingCallDialog once the call outcome arrives, or by a new COMING_CALL
                // message.
                CallAgentNative.rejectCall(mStrComingNumber);
            }
        });

        // 搜索框监听
        mSearchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LoggerNative.info(TAG + "--- mSearchEdit onTextChanged---");

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box restores the full list at once. Non-empty text is not filtered
                // while typing; filtering happens only when the confirm text is tapped.
                if (TextUtils.isEmpty(s.toString())) {
                    updateDataSet(s.toString());
                }

            }
        });

        mTxtConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A confirm tap applies the typed text through updateDataSet.
                updateDataSet(mSearchEdit.getText().toString());
            }
        });
    }

    /**
     * Empty input restores the backup. Non-empty input filters, and a query with no match is
     * offered as a manually typed contact so that a number missing from the address book can still
     * be picked. Example: "8800" matching no name, id or sortKey becomes a single row whose id and
     * name are both "8800".
     */
    public void updateDataSet(String inputId) {
        if (TextUtils.isEmpty(inputId)) {
            mDataList.clear();
            mDataList.addAll(mDataListBackUp);

            mAdapter.notifyDataSetChanged();
            if (mDataList.isEmpty()) {
                mTipsTextView.setVisibility(View.VISIBLE);
            }
        } else {
            filterData(inputId);
            if (mDataList.isEmpty()) {
                // The made-up contact has no picture and uses the manual-input label as its
                // section letter.
                CommonContact contact = new CommonContact();

                contact.contactId = inputId;
                contact.contactName = inputId;
                contact.bitmap = null;
                contact.checked = false;
                contact.sortLetters = getString(R.string.activity_manual_input_txt);
                contact.dataOrigin = 3;

                // 此处判断已选择的数据中能不能找到手动输入的数据，如果存在，则初始化该联系人为已选的状态。
                List<CommonContact> selectedList = DataCenterManager.newInstance().getSelectedData();

                // The row starts unticked and becomes ticked when the selected list already holds
                // that id, so a manually added number keeps its state across searches.
                Iterator<CommonContact> selectedIterator = selectedList.iterator();
                while (selectedIterator.hasNext()) {
                    CommonContact commonContactTemp = selectedIterator.next();
                    if (commonContactTemp.contactId.equals(inputId)) {
                        contact.checked = true;
                    }
                }

                mDataList.add(contact);
                mTipsTextView.setVisibility(View.GONE);
            }
            // The redraw covers both the filtered rows and the made-up row.
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 初始化对象
     */
    private void initObject() {
        // The static call progress dialog is replaced by one bound to the current activity.
        mIsMultConf = false;
        mProgressDialog = new ProgressDialog(getActivity());
    }

    /**
     * 初始化控件
     */
    private void initView(View view) {
        // Views are looked up in the inflated layout. The answer, reject, number and letter views
        // come from inside the incoming-call panel, which starts hidden.
        mTextViewDialog = (TextView)view.findViewById(R.id.activity_local_addrbook_txt_dialog);
        mSideBar = (SideBar)view.findViewById(R.id.activity_local_addrbook_sidrbar);
        mListView = (ListView)view.findViewById(R.id.activity_local_addrbook_listView);
        mSearchEdit = (EditText)view.findViewById(R.id.search_edit);
        mSearchEdit.setHint(getResources().getString(R.string.phonecontact_activity_search));
        mTxtConfirm = (TextView)view.findViewById(R.id.search_confirm);
        mSideBar.setTextView(mTextViewDialog);
        mTipsTextView = (TextView)view.findViewById(R.id.frag_add_member_tips);
        mTopBackUpTxt = (TextView)view.findViewById(R.id.acitivity_add_member_top_layout_txt);
        mTopBackUpTxt.setText(R.string.activity_converge_moa_add_main_center_local_addrbook_txt);
        mTopBackUp = (ImageView)view.findViewById(R.id.acitivity_add_member_top_layout_back_btn);
        mBottomConfirmBtn = (Button)view.findViewById(R.id.fragment_phone_conts_selected_layout_confirm_button);
        mBottomSelectedLayout = (RelativeLayout)view.findViewById(R.id.fragment_phone_conts_selected_layout);
        mAddMemberContainer = (CustomLinearLayout)view
                .findViewById(R.id.fragment_phone_contact_addmember_serach_container);
        // The confirm button stays disabled until setBottomConfirmButtonEnabled sees a non-empty
        // selecting list. The bottom bar uses the same mode test as the item-click handler,
        // evaluated once when the view is built.
        mBottomConfirmBtn.setEnabled(false);
        if (MainService.getServiceInstance().getCallingState() || mIsShowCheckbox) {
            mBottomSelectedLayout.setVisibility(View.VISIBLE);
        } else {
            mBottomSelectedLayout.setVisibility(View.GONE);
        }

        mTopAllLayout = (RelativeLayout)view.findViewById(R.id.acitivity_phone_conts_top_layout);
        mSearchLayout = (LinearLayout)view.findViewById(R.id.fragment_videocall_contacts_seach);
        mSearchLayout.setVisibility(View.VISIBLE);
        mCenterAllLayout = (RelativeLayout)view.findViewById(R.id.fragment_phone_conts_center_layout);
        mComingLayout = (RelativeLayout)view.findViewById(R.id.calling_conf_layout);
        mComingLayout.setVisibility(View.GONE);
        mAnswerBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton)mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView)mComingLayout.findViewById(R.id.activity_calling_conf_number);
        mShowLetterTxt = (TextView)mComingLayout.findViewById(R.id.activity_calling_show_letter);
    }

    /**
     * Only the first call creates the fragment and gives it an empty argument bundle. Every later
     * call returns that same instance, along with its arguments and lists.
     */
    public static PhoneContactsFragment newInstance() {
        if (null == mFrag) {
            mFrag = new PhoneContactsFragment();
            Bundle args = new Bundle();
            mFrag.setArguments(args);
        }

        return mFrag;
    }

    /**
     * Does nothing when no dialog exists. Clearing the field lets showProgressDialog build a new
     * dialog next time.
     */
    public void dismissProgressDialog() {
        LoggerNative.info(TAG + "dismissProgressDialog()");
        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }
    }

    /**
     * 查找指定联系人在已选联系人列表中的索引
     * 
     * @param contact 指定被查找的联系人
     * @return 相应的索引。-1表示没有找到。
     */
    public int getSelectedContactIndex(CommonContact contact) {
        // Linear scan by contactId that returns the first match, or -1 when there is none.
        List<CommonContact> selectedList = DataCenterManager.newInstance().getSelectedData();
        int selectedSize = selectedList.size();
        for (int i = 0; i < selectedSize; i++) {
            if (selectedList.get(i).contactId.equals(contact.contactId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Same scan over the selecting list. The index it returns is also the chip's position in
     * mAddMemberContainer.
     */
    public int getSelectingContactIndex(CommonContact contact) {

        List<CommonContact> selectingList = DataCenterManager.newInstance().getSelectingData();
        int selectingSize = selectingList.size();
        for (int i = 0; i < selectingSize; i++) {
            if (selectingList.get(i).contactId.equals(contact.contactId)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 隐藏等待框
     */
    public void hideCallProgressDialog() {
        // Closes the call progress dialog, and stops and releases the dialing sound only while it
        // is playing.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss(); // 隐藏进度条
        }
        if (mDialingMediaPlayer != null && mDialingMediaPlayer.isPlaying()) {
            mDialingMediaPlayer.stop();
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
    }

    /**
     * Undoes showComingCallDialog: the buttons become clickable again, the list layouts are shown,
     * the panel is hidden, the number is cleared and the ringtone is stopped and released. Every
     * handled status case in the handler calls it; case 3 does so only when no call is in
     * progress.
     */
    public void hideComingCallDialog() {
        mAnswerBtn.setClickable(true);
        mRejectBtn.setClickable(true);
        mTopAllLayout.setVisibility(View.VISIBLE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mCenterAllLayout.setVisibility(View.VISIBLE);
        mComingLayout.setVisibility(View.GONE);
        mComingTxt.setText("");
        if (mComingCallMediaPlayer != null && mComingCallMediaPlayer.isPlaying()) {
            mComingCallMediaPlayer.stop();
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }

    }

    /**
     * Returns true, with a toast, only in selection mode when at least 100 contacts are selected.
     * Server type 2 skips the check. Example: with 100 selected in selection mode, a further add
     * is refused; in call mode without the flag, no cap applies here.
     */
    public boolean isMaxMember() {
        // 三方服务器不限制联系人上限
        if (MainActivity.mIntServerType == 2) {
            return false;
        }
        List<CommonContact> selectedList = DataCenterManager.newInstance().getSelectedData();
        if (mIsShowCheckbox && selectedList.size() >= 100) {
            // 已达人数上限，添加无效
            CustomToast.makeText(getActivity(), R.string.added_contacts_max_number, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * 呼叫状态回调处理
     * 
     * @param status_ 呼叫状态, type_ 会议类型, number_ 号码
     */
    @Override
    public void onCallStatus(int status_, int type_, String number_) {
        // Status, type and number are packed into what, arg1 and obj, so the handler switches on
        // the raw status code and reads the type from arg1.
        Log.d(TAG, "CallStatus Report  status_=" + status_ + " type_=" + type_ + "  number_=" + number_);
        LoggerNative.info(TAG + "[onCallStatus]CallStatus Report  status_=" + status_ + " type_=" + type_ + "  number_="
                + number_);
        Message msg = Message.obtain();
        msg.what = status_;
        msg.obj = number_;
        msg.arg1 = type_;
        _uiHandlerContacts.sendMessage(msg);
    }

    @Override
    public void onClick(View view) {
        // The back arrow and the confirm button both leave through backFragment; the back arrow
        // first hides the soft keyboard if it is showing.
        switch (view.getId()) {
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
            case R.id.fragment_phone_conts_selected_layout_confirm_button:
                // Choices are written into the shared lists as rows are toggled, so confirm only
                // logs them and goes back.
                List<CommonContact> selectedList = DataCenterManager.newInstance().getSelectedData();
                List<CommonContact> selectingList = DataCenterManager.newInstance().getSelectingData(); // 正在选择的
                for (int i = 0; i < selectedList.size(); i++) {
                    Log.i(TAG, "您选中的的是 ：" + selectedList.get(i).contactId);
                }
                for (int i = 0; i < selectingList.size(); i++) {
                    Log.i(TAG, "您选中的的是222 ：" + selectingList.get(i).contactId);
                }
                backFragment();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoggerNative.info(TAG + "  [onCreate]");
        // The flag keeps its current value when the key is absent from the arguments.
        Bundle bundle = getArguments();
        mIsShowCheckbox = bundle.getBoolean("mIsShowCheckbox", mIsShowCheckbox);
        LoggerNative.info("mIsShowCheckbox = " + mIsShowCheckbox);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LoggerNative.info(TAG + " onCreateView");

        // For any other host, mMainActivity is null and backFragment skips the refresh.
        if (getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity)getActivity();
        } else {
            mMainActivity = null;
        }
        View view = inflater.inflate(R.layout.fragment_phone_conts, container, false);
        // initView must run first: the adapter needs mListView, and the listeners need every view
        // and the adapter.
        initView(view);
        initObject();
        initAdapter();
        initListener();

        return view;
    }

    @Override
    public void onDestroyView() {
        // The ringtone is stopped and released whether or not it is playing, since the panel it
        // belongs to is going away.
        if (mComingCallMediaPlayer != null) {
            mComingCallMediaPlayer.stop();
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
        super.onDestroyView();
    }

    /**
     * 来电回调处理
     * 
     * @param type_ 会议类型, remoteNumber_ 来电号码，ctdNumber_ 呼转号码
     */
    @Override
    public void onIncomingCall(int type_, String remoteNumber_, String ctdNumber_) {
        Log.i(TAG, "onIncomingCall Report  type_=" + type_ + "  remoteNumber_=" + remoteNumber_);
        LoggerNative.info(TAG + "[onIncomingCall] onIncomingCall Report  type_=" + type_ + "  remoteNumber_="
                + remoteNumber_);
        // is_active_call is stored as false. The number and type are kept in fields before the
        // message is sent, because the handler reads mStrComingNumber rather than message data.
        ConfigXmlManager.getInstance(getActivity()).setValueByName("is_active_call", false);
        mIntComingCallType = type_;
        mStrComingNumber = remoteNumber_;
        _uiHandlerContacts.sendEmptyMessage(COMING_CALL);
    }

    @Override
    public void onResume() {
        Log.i(TAG, "  [onResume]");

        super.onResume();
        // A load is attempted on every resume; initDatas returns early once data exists.
        initDatas();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // 消耗触摸事件
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The root touch listener is installed once the view exists.
        view.setOnTouchListener(this);
    }

    /**
     * 设置底部的确认按钮是否可以点击
     */
    public void setBottomConfirmButtonEnabled() {
        // The button state follows only the selecting list, meaning this session's picks, not the
        // whole selected list. Example: three picks enable it with the confirm label followed by
        // "(3)"; no picks disable it and show the plain label.
        List<CommonContact> identifyingList = DataCenterManager.newInstance().getSelectingData();

        if (identifyingList.isEmpty()) {
            // 将按钮设为不可点击
            mBottomConfirmBtn.setEnabled(false);
            mBottomConfirmBtn.setFocusable(false);
            mBottomConfirmBtn.setClickable(false);

            mBottomConfirmBtn.setText(R.string.confirm);
        } else {
            // 将按钮设为可点击
            mBottomConfirmBtn.setEnabled(true);
            mBottomConfirmBtn.setFocusable(true);
            mBottomConfirmBtn.setClickable(true);

            mBottomConfirmBtn.setText(this.getString(R.string.confirm) + "(" + identifyingList.size() + ")");
        }
    }

    /**
     * 显示来电界面
     */
    public void showComingCallDialog() {

        LoggerNative.info(TAG + "  isAppOnForeground() = " + MainService.getServiceInstance().isAppOnForeground());
        // When the app is not in the foreground, its launch intent is started so that the answer
        // panel can be seen.
        if (!MainService.getServiceInstance().isAppOnForeground()) {
            Intent LaunchIntent = getActivity().getApplicationContext().getPackageManager()
                    .getLaunchIntentForPackage("com.talletia.truemeet.app");
            getActivity().getApplicationContext().startActivity(LaunchIntent);

        }
        // The check comes after the launch, so the app is still brought forward even when the
        // panel is missing.
        if (mComingLayout == null) {
            LoggerNative.info("[showComingCallDialog] Calling fail....");
            return;
        }
        // Only the panel and the search bar stay visible; the top bar and the list are hidden
        // until hideComingCallDialog.
        mComingLayout.setVisibility(View.VISIBLE);
        mTopAllLayout.setVisibility(View.GONE);
        mSearchLayout.setVisibility(View.VISIBLE);
        mCenterAllLayout.setVisibility(View.GONE);
        // 显示来电号码
        String tmpNumber = mStrComingNumber;
        // Same reduction as for the account: "sip:1001@h" is shown as "1001".
        if (!StringUtil.isEmpty(tmpNumber)) {
            if (tmpNumber.contains("sip:")) {
                tmpNumber = tmpNumber.substring(4, tmpNumber.length());
            }
            if (tmpNumber.contains("@")) {
                tmpNumber = tmpNumber.substring(0, tmpNumber.indexOf("@"));
            }

        }
        LoggerNative.info("[ConfMemberActivity] tmpNumber = " + tmpNumber);
        mComingTxt.setText(tmpNumber == null ? "" : tmpNumber);

        // 设置首字匹配
        if (!StringUtil.isEmpty(tmpNumber)) {
            // Up to two leading characters become the avatar text: "1001" shows "10", and "7"
            // shows "7".
            String room_name = tmpNumber;
            if (room_name.length() > 2) {
                room_name = room_name.substring(0, 2); // 取名字的前2个字显示一下。
            }
            mShowLetterTxt.setText(room_name);
        } else {
            mShowLetterTxt.setText("");
        }

        // 播放来电铃声
        if (mComingCallMediaPlayer != null) {
            // Any earlier ringtone is stopped and released before a new one is created, so
            // back-to-back calls do not leave players running.
            mComingCallMediaPlayer.stop();
            mComingCallMediaPlayer.release();
        }
        mComingCallMediaPlayer = MediaPlayer.create(getActivity(), R.raw.ringin);
        // The ringtone loops until hideComingCallDialog, a later incoming call or onDestroyView stops
        // and releases it.
        mComingCallMediaPlayer.setLooping(true);
        mComingCallMediaPlayer.start();
    }

    public void showProgressDialog() {
        LoggerNative.info(TAG + "showDataProgressDialog()");
        // The loading dialog is shown only while the user is logged in. Otherwise the load runs
        // without one, and dismissProgressDialog finds nothing to close.
        if (MainService.getServiceInstance().getLoginStatus()) {
            if (mDialog == null) {
                mDialog = new ProgressDialog(getActivity());
                mDialog.setCanceledOnTouchOutside(false);
                mDialog.setMessage(getString(R.string.loading));
                mDialog.setIndeterminate(true);
            }
            mDialog.show();
        }
    }

    /**
     * Built with the no-argument Handler constructor, so messages run on the looper of the thread
     * that created the fragment. Status and incoming-call callbacks reach the views only through
     * it.
     */
    private Handler _uiHandlerContacts = new Handler() {
        /**
         * 接收消息，处理消息
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoggerNative.info(TAG + " msg.what =" + msg.what);
            switch (msg.what) {
                case COMING_CALL:
                    // The answer and reject buttons are re-enabled for the new call.
                    mAnswerBtn.setClickable(true);
                    mRejectBtn.setClickable(true);

                    // 来电先隐藏软键盘，以免影响接听拒接按钮点击
                    InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    if (getActivity().getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(
                                getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // 自动接听设置打开时直接接听，否则显示来电界面
                    boolean autoAnswerstatus = ConfigXmlManager.getInstance(getActivity()).getValueByName(
                            "auto_answer", false);
                    // With auto_answer on, the call is accepted at once and no panel is shown.
                    if (autoAnswerstatus) {
                        CallAgentNative.acceptCall(mStrComingNumber, 1);
                    } else {
                        showComingCallDialog();
                    }
                    break;
                case 3:
                    // Status 3 opens a call screen only when the service is not already in a call.
                    // The number is cut out between "sip:" and "@", and a number without "@" gets
                    // one appended first: "sip:2002" becomes "sip:2002@" and yields "2002". Any
                    // form without "sip" leaves mConfNumber unchanged.
                    if (!MainService.getServiceInstance().getCallingState()) {
                        String strObj = (String)msg.obj;
                        if (strObj.contains("sip") && strObj.contains("@")) {// 呼叫号码为sip:11007@203.0.113.2
                                                                             // 之类的号码格式
                            mConfNumber = strObj.substring(strObj.indexOf("sip:") + 4, strObj.indexOf("@"));
                            Log.d(TAG, "  __confNumber=" + mConfNumber);
                        } else if (strObj.contains("sip")) {// 呼叫号码为sip:11007 之类的号码格式
                            strObj = strObj + "@";
                            mConfNumber = strObj.substring(strObj.indexOf("sip:") + 4, strObj.indexOf("@"));
                            Log.d(TAG, "  __confNumber=" + mConfNumber);
                        } else if ("".equals(strObj)) {
                            LoggerNative.info(TAG + "  number is null, __confNumber is " + mConfNumber);
                        }

                        // A type of 1 opens VideoActivity and 0 opens AudioActivity. Any other
                        // value starts no screen, but the dialogs are still hidden afterwards.
                        int __callType = msg.arg1;// 1:视频; 0:音频
                        LoggerNative.info(TAG + "  __confNumber=" + mConfNumber + "  callType=" + __callType);
                        if (__callType == 1) {// 视频
                            Intent mCallIntent = new Intent(getActivity(), VideoActivity.class);
                            mCallIntent.putExtra("isMultConf", mIsMultConf);
                            mCallIntent.putExtra("confNumber", mConfNumber);
                            startActivity(mCallIntent);
                        } else if (__callType == 0) {
                            Intent mCallIntent = new Intent(getActivity(), AudioActivity.class);
                            mCallIntent.putExtra("isMultConf", mIsMultConf);
                            mCallIntent.putExtra("confNumber", mConfNumber);
                            startActivity(mCallIntent);
                        }
                        Log.d(TAG, " startActivity VideoNoMagicActivity 555" + " mConfNumber=" + mConfNumber
                                + "  callType=" + __callType);
                        LoggerNative.info(TAG + " startActivity VideoNoMagicActivity 555" + " mConfNumber="
                                + mConfNumber + "  callType=" + __callType);
                        // 隐藏等待框
                        hideCallProgressDialog();
                        hideComingCallDialog();
                    }
                    break;
                case -1:// 未知异常
                    // Each failure status shows its own toast, then closes both the progress
                    // dialog and the incoming-call panel.
                    CustomToast.makeText(getActivity(), R.string.unknow_tip, Toast.LENGTH_LONG).show();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    break;
                case 6:// 呼叫超时
                    CustomToast.makeText(getActivity(), R.string.call_timeout, Toast.LENGTH_LONG).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    // Clearing the flag suppresses the toast of the disconnect status expected to
                    // follow.
                    mIsHintConfDisconnect = false;
                    break;
                case 5:// 呼叫断开
                    // Shows the toast unless an earlier outcome already showed one; in that case
                    // the flag is re-armed for the next call.
                    if (mIsHintConfDisconnect) {
                        CustomToast.makeText(getActivity(), R.string.disconnect_tip, Toast.LENGTH_LONG).show();
                    } else {
                        mIsHintConfDisconnect = true;
                    }
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                case 4:// 呼叫忙(sip)
                    CustomToast.makeText(getActivity(), R.string.sipbusy_tip, Toast.LENGTH_LONG).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    // Busy, like timeout, reject and failure, clears the disconnect hint.
                    mIsHintConfDisconnect = false;
                    break;
                case 18:// 呼叫拒绝(sip)
                    CustomToast.makeText(getActivity(), R.string.sipreject_tip, Toast.LENGTH_SHORT).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 19:// 呼叫失败(sip)
                    CustomToast.makeText(getActivity(), R.string.sip_call_fail, Toast.LENGTH_SHORT).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 7:// 呼叫不可到达(sip)
                    // This status and the ones below it leave mIsHintConfDisconnect as it is, so a
                    // following disconnect still shows its toast.
                    CustomToast.makeText(getActivity(), R.string.noreachable, Toast.LENGTH_LONG).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                case 9:// 呼叫接入号不存在(sip)
                    CustomToast.makeText(getActivity(), R.string.sip_nonexist_tip, Toast.LENGTH_LONG).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                case 8:// 服务器内部错误（sip）
                    CustomToast.makeText(getActivity(), R.string.sip_server_internal_error, Toast.LENGTH_LONG).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                case 21:// 不可呼叫自己（sip）
                    CustomToast.makeText(getActivity(), R.string.call_self_tip, Toast.LENGTH_LONG).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                case 22:// 用户没有创建会议权限（sip）
                    CustomToast.makeText(getActivity(), R.string.conf_user_no_right, Toast.LENGTH_SHORT).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                case 33:// 不支持密码呼叫（sip）
                    CustomToast.makeText(getActivity(), R.string.conf_no_support_password, Toast.LENGTH_SHORT).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                case 37:// 本地呼叫忙(sip)
                    CustomToast.makeText(getActivity(), R.string.sip_local_busy, Toast.LENGTH_SHORT).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                case 38:
                    CustomToast.makeText(getActivity(), R.string.video_network_tip, Toast.LENGTH_LONG).show();
                    // 隐藏呼叫等待dialog
                    hideCallProgressDialog();
                    // 隐藏来电tip
                    hideComingCallDialog();
                    break;
                // Other statuses are ignored.
                default:
                    break;
            }
        }
    };

    /**
     * Pops the top back-stack entry when there is one, then asks MainActivity to refresh; with an
     * empty stack only the refresh runs.
     */
    private void backFragment() {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        int count = manager.getBackStackEntryCount();

        Log.i(TAG, "popStack count = " + count);
        if (count > 0) {
            // The pop runs immediately rather than being queued, so refreshUI sees the fragment
            // state after the pop.
            manager.popBackStackImmediate();
        }
        if (null != mMainActivity) {
            mMainActivity.refreshUI();
        }
    }

}
