/*
 * Shows the details of one contact passed in the launching intent, lets the user add or remove it
 * from the stored favourites, starts a call to it, and handles call events while the screen is
 * open. onCreate reads the parcelled contact and the SIP server settings, then calls initView,
 * initObject and initListener in that order. initView looks the contact up in the enterprise
 * directory and fills the labelled rows; initObject fills the name, account and avatar text and
 * creates the shared progress dialog. On resume, initDatas loads the favourites on a thread pool
 * to set the star icon. Native call-status and incoming-call callbacks post messages to
 * _uiHandlerContacts, which shows notices, opens the audio or video call screen, or shows the
 * incoming-call panel with a looping ring.
 */
package com.talletia.truemeet.app.contact.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.AudioActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;

/**
 *@description:详细资料界面
 */
public class DetailedDataActivity extends BaseActivity implements View.OnClickListener, EventCenterNotifier.ICallStatusListener, EventCenterNotifier.IIncomingCallListener {
    /**
     * Tag
     */
    private static String TAG = "DetailedDataActivity";
    /**
     * 返回
     */
    private TextView mTopBackUpTxt;
    /**
     * 返回
     */
    private ImageView mTopBackUp;
    /**
     * 收藏
     */
    private ImageView mCollectImage;
    /**
     * 视频通话
     */
    private ImageView mCallImage;
    /**
     * 发消息
     */
    private ImageView mMessageImage;
    /**
     * 标题布局
     */
    private RelativeLayout mTopAllLayout;
    /**
     * 中间内容布局
     */
    private LinearLayout mCenterAllLayout;
    /**
     * 普通电话
     */
    private LinearLayout InformationPhoneLayout;
    /**
     * 邮件
     */
    private LinearLayout InformationEmailLayout;
    /**
     * 企业
     */
    private LinearLayout InformationEnterpriseLayout;
    /**
     * 部门
     */
    private LinearLayout InformationDepartmentLayout;
    /**
     * 职务
     */
    private LinearLayout InformationPositionLayout;
    /**
     * 收藏来源
     **/
    private LinearLayout CollectResourceLayout;
    /**
     * 真名
     */
    private TextView mNickName;
    /**
     * 帐号
     */
    private TextView mAccount;

    /**
     * 进度框
     */
    private ProgressDialog mDialog;
    //头像Text
    private TextView mHeadPortraitText;
    /**
     * Contact shown on this screen, parcelled in by the launcher under "CommonContact"; initView
     * may overwrite its depart, email and phone, and the collect and call actions both read it.
     */
    private CommonContact mCommonContact;
    /**
     * True when the screen was opened from the favourites list; it only controls whether the
     * collection-source row is shown.
     */
    private boolean mIsFromCollect;

    // 是否多方通话
    private boolean mIsMultConf = false;
    // 会议(呼叫)号码
    private String mConfNumber = "";

    // 呼叫状态ui描述信息msg标签
    private static final int COMING_CALL = 1204;
    // 进度条
    public static ProgressDialog mProgressDialog;
    // 收到连接类型
    private int mIntComingCallType = -1;
    // 来电号码
    private String mStrComingNumber = "";
    // 等待对方接听时的振铃pcm
    private MediaPlayer mDialingMediaPlayer = null;
    // 来电振铃pcm
    private MediaPlayer mComingCallMediaPlayer = null;
    // 等待接听。接通
    private RelativeLayout mComingLayout;
    // 等待接听。接通 接听按钮
    private ImageButton mAnswerBtn;
    // 等待接听。接通 拒接按钮
    private ImageButton mRejectBtn;
    // 等待接听。接通 来电tv
    private TextView mComingTxt;
    // 等待接听。接通 文字
    private TextView mShowLetterTxt;

    /**
     * Set false by statuses 4, 6, 18 and 19 so that the next status 5 skips its disconnect notice;
     * status 5 then sets it back to true.
     */
    private boolean mIsHintConfDisconnect = true;

    //标记此联系人是否已经收藏
    private boolean mIsContactInCollectList = false;

    /**
     * Read in onCreate from sip_server_type, defaulting to 0; initView compares it with 2 to
     * choose which directory search to run.
     */
    private int mIntServerType = 0; //与服务器连接的的类型 2=企业通讯录

    //企业通讯录
    private String mSipServerAddr;

    private View DetailedDataActivityViewOnly;

    /**
     * Handles the four buttons wired in initListener: back finishes, collect flips the favourite
     * state and writes the change straight to storage, call hands the call to the shared service
     * without waiting for a result here, and message only shows a notice.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.frag_detailed_data_image_back://返回
                finish();
                break;
            case R.id.frag_detailed_data_image_collect://收藏
                // The branch rests on mIsContactInCollectList, which initDatas sets from stored
                // favourites after resuming; until that background query finishes the flag keeps
                // its default false, so a tap before then takes the add branch.
                if (mIsContactInCollectList) {
                    //从数据库删除
                    deleteCollectContactFromDB();
                    mIsContactInCollectList = false;
                    mCollectImage.setImageResource(R.mipmap.frag_detailed_data_no_collection);
                    CustomToast.makeText(this, R.string.fragment_details_cancel_collect, Toast.LENGTH_SHORT).show();
                } else {
                    // 添加到收藏
                    addCollectContact2DB();
                    mIsContactInCollectList = true;
                    mCollectImage.setImageResource(R.mipmap.frag_detailed_data_collection);
                    CustomToast.makeText(this, R.string.fragment_details_collect, Toast.LENGTH_SHORT).show();
                }
                // Reads the stored favourites again only to log how many there are; the result
                // changes neither the flag nor the icon set above.
                List<CommonContact> commonContactList = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_COLLECT_CON_DATA);
                LoggerNative.info(TAG + " questResult.size = " + commonContactList.size());
                break;
            case R.id.frag_details_data_call_image://视频通话
                Log.i(TAG, "state = " + MainService.getServiceInstance().getCallingState());
                // The service shows its progress indicator and starts its calling ring before the
                // call is placed; the call itself is placed by the service with the contact's name
                // and id.
                MainService.getServiceInstance().showPointProgressDialog(this);
                MainService.getServiceInstance().playCallRinging();
                // When the audio_conf setting is true the first argument to unilateralCall is 0,
                // otherwise 1; the setting defaults to false, so with no stored value the call
                // goes out with 1.
                boolean callBysip = ConfigXmlManager.getInstance(getApplicationContext()).getValueByName("audio_conf", false);
                MainService.getServiceInstance().unilateralCall(callBysip ? 0 : 1, mCommonContact.contactName, mCommonContact.contactId, "", false);
                //设置呼叫来源
                ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("call_origin", "2");
                break;
            case R.id.frag_details_data_send_message_image://发消息
                CustomToast.makeText(this, R.string.activity_message_function_invalid_info, Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /***
     * describe:删除收藏联系人
     */
    private void deleteCollectContactFromDB() {

        // Removes mCommonContact from the favourites store through the database-type data center;
        // which stored entry matches is decided by deleteContact, not here.
        LoggerNative.info(TAG + " deleteCollectContactFromDB begin");

        // The stored account is only checked for emptiness and logged; the delete below runs
        // whether or not an account is set.
        String _account = ConfigXmlManager.getInstance(this).getValueByName("truemeet_acount", "");
        if (StringUtil.isEmpty(_account))
            LoggerNative.info("account is null");
        DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).deleteContact(DataCenterManager.DELETE_COLLECT_CON_DATA, mCommonContact);

        LoggerNative.info(TAG + " deleteCollectContactFromDB begin");
    }

    /***
     * describe:收藏联系人
     */
    private void addCollectContact2DB() {

        // Adds the current contact to the favourites store, logging its id so the add can be
        // traced; as with the delete, an empty account is only logged.
        LoggerNative.info(TAG + " addCollectContact2DB begin! Contact.id = " + mCommonContact.contactId);

        String _account = ConfigXmlManager.getInstance(this).getValueByName("truemeet_acount", "");
        if (StringUtil.isEmpty(_account))
            LoggerNative.info("account is null");

        // addAll takes a list, so the single contact is wrapped in a one-element list.
        List<CommonContact> commonContactList = new ArrayList<>();
        commonContactList.add(mCommonContact);
        DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).addAll(DataCenterManager.ADD_COLLECT_CON_DATA, commonContactList);

        LoggerNative.info(TAG + " addCollectContact2DB over");
    }

    /**
     * Reads the contact from the launching intent and finishes at once if there is none, then
     * reads the server settings that initView needs before building the views, filling them and
     * wiring listeners.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frag_detailed_data);
        LoggerNative.info(TAG + "  [onCreate]");
        // With no extras at all the bundle is null, the contact stays null, and the check after
        // this block finishes the activity.
        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            mCommonContact = bundle.getParcelable("CommonContact");
            if (mCommonContact == null) {
                finish();
                return;
            }

            LoggerNative.info(TAG + " mCommonContact.id = " + mCommonContact.contactId + " mCommonContact.name = " + mCommonContact.contactName + " mCommonContact.company = " + mCommonContact.company + " mCommonContact.depart = " + mCommonContact.depart + " mCommonContact.position = " + mCommonContact.position
                    +" mCommonContact.uri =" + mCommonContact.uri + "mCommonContact.listType = " + mCommonContact.dataOrigin);
            // isFromCollect defaults to false, which keeps the collection-source row hidden in
            // initView.
            mIsFromCollect = getIntent().getExtras().getBoolean("isFromCollect", false);
        }
        // Covers the no-extras case; the early return keeps the init methods from running with a
        // null contact, since each of them reads mCommonContact.
        if (mCommonContact == null) {
            finish();
            return;
        }
        // Both server values must be read before initView, which uses them to choose and address
        // the directory lookup.
        mSipServerAddr = ServerInfoNative.getSipServerAddress();
        LoggerNative.info(TAG + "  mSipServerAddr = " + mSipServerAddr);
        // With no stored sip_server_type the type is 0, so initView takes the queryAddressbookV2
        // branch.
        this.mIntServerType = ConfigXmlManager.getInstance(MainService.mContext).getValueByName("sip_server_type", 0);
        LoggerNative.info(TAG + " onCreate  mIntServerType = " + mIntServerType);
        // initObject sets text on views that initView looks up and initListener attaches listeners
        // to them, so running either before initView would hit null fields.
        initView();
        initObject();
        initListener();
    }

    /**
     * Releases both ring players and clears the fields so later checks see null; the shared
     * progress dialog is handled separately below.
     */
    @Override
    public void onDestroy() {
        if (mDialingMediaPlayer != null) {
            mDialingMediaPlayer.release();
            mDialingMediaPlayer = null;
        }
        if (mComingCallMediaPlayer != null) {
            mComingCallMediaPlayer.release();
            mComingCallMediaPlayer = null;
        }
        // mProgressDialog is static, so another instance of this activity may have replaced it in
        // its own initObject; a dialog built with an activity context gets that activity as owner,
        // so it is dismissed and cleared only when this instance created it.
        if (mProgressDialog != null && mProgressDialog.getOwnerActivity() == this) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
        super.onDestroy();
    }


    /**
     * Cached favourites list; initDatas fills it and skips the query while it holds any entries.
     */
    private List<CommonContact> mDataList = new ArrayList<>();

    /**
     * 初始化数据
     */
    private void initDatas() {
        // Runs on every resume but queries only while mDataList is empty, so once favourites are
        // loaded the star is not re-read from storage and changes only through onClick; if the
        // store has no favourites the list stays empty and the query repeats on each resume.
        Log.i(TAG, "  [onResume]");
        if (!mDataList.isEmpty()) {
            return;
        }
        Log.i(TAG, "  [initDatas]");
        // Without the fixed thread pool no query runs, leaving the flag false and the icon as set
        // by the layout.
        if (ThreadPoolFactory.getInstance() != null && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
            new AsyncTask<Void, Void, List<CommonContact>>() {
                @Override
                protected void onPreExecute() {
                }

                @Override
                protected List<CommonContact> doInBackground(Void... params) {
                    if (DetailedDataActivity.this != null) {
                        // Runs on a pool thread, so only the data lookup happens here; views are
                        // touched only in onPostExecute on the main thread.
                        List<CommonContact> questResult = DataCenterManager.newInstance().getInstance(DataCenterManager.DATABASE_TYPE).searchContact(DataCenterManager.SEARCH_COLLECT_CON_DATA);
                        return questResult;
                    } else {
                        Log.i(TAG, "[doInBackground] mContext is null");
                        LoggerNative.info(TAG + "[doInBackground] mContext is null");
                        return null;
                    }
                }

                @Override
                protected void onPostExecute(List<CommonContact> list) {
                    // Replaces rather than appends, so the cache mirrors the latest query result.
                    mDataList.clear();
                    mDataList.addAll(list);
                    LoggerNative.info(TAG + "[onPostExecute] mDataList.size = " + mDataList.size());
                    // Membership is decided by CommonContact's equals; the flag and the icon are
                    // set together so a later tap in onClick toggles from the state the user sees.
                    if(mDataList.contains(mCommonContact)){
                        mIsContactInCollectList = true;
                        mCollectImage.setImageResource(R.mipmap.frag_detailed_data_collection);
                    }else{
                        mIsContactInCollectList = false;
                        mCollectImage.setImageResource(R.mipmap.frag_detailed_data_no_collection);
                    }
                }

                @Override
                protected void onCancelled() {
                }
            }.executeOnExecutor(ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE));
        }

    }

    /**
     * Each return to this screen triggers initDatas, which refreshes the favourite star only while
     * the cache is still empty.
     */
    @Override
    public void onResume() {
        Log.i(TAG, "  [onResume]");
        super.onResume();
        initDatas();
    }


    /**
     * Makes this activity the listener for the back, collect, call and message buttons, and gives
     * the incoming-call answer and reject buttons their own listeners, which act on the number
     * stored by onIncomingCall.
     */
    private void initListener() {
        //返回
        mTopBackUp.setOnClickListener(this);
        //收藏
        mCollectImage.setOnClickListener(this);
        //视频通话
        mCallImage.setOnClickListener(this);
        //发消息
        mMessageImage.setOnClickListener(this);

        //接听
        mAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " answer mStrComingNumber = " + mStrComingNumber);
                // Disabled at once so repeated taps send only one accept; the COMING_CALL branch
                // of the handler and hideComingCallDialog make it clickable again.
                mAnswerBtn.setClickable(false);
                CallAgentNative.acceptCall(mStrComingNumber, 1);
            }
        });
        //拒听
        mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " reject mStrComingNumber = " + mStrComingNumber);
                // Same guard as answer: one reject per shown incoming call until the buttons are
                // re-enabled.
                mRejectBtn.setClickable(false);
                //暂时领取使用reject接口挂断
                CallAgentNative.rejectCall(mStrComingNumber);
            }
        });


    }

    /**
     * 初始化对象
     */
    private void initObject() {
        // Only ever set to false in this class, so status 3 passes isMultConf false to the call
        // screen.
        mIsMultConf = false;
        // Replaces the shared static dialog with a new one owned by this activity; onDestroy uses
        // that ownership to decide whether to dismiss it.
        mProgressDialog = new ProgressDialog(this);
        mNickName.setText(mCommonContact.contactName);
        mAccount.setText(getString(R.string.activity_account) + ": " + mCommonContact.contactId);

        if (mCommonContact.contactName != null) {
            // matches must cover the whole name, so this is true only when every character lies in
            // the CJK ideograph range; a name mixing ideographs with letters or spaces counts as
            // not Chinese.
            boolean isChinese = mCommonContact.contactName.matches("[\\u4e00-\\u9fa5]+");

            // An all-ideograph name longer than two shows its last two characters as avatar text,
            // so a four-ideograph name shows its third and fourth.
            if (isChinese && mCommonContact.contactName.length() > 2) {
                mHeadPortraitText.setText(mCommonContact.contactName.substring(mCommonContact.contactName.length() - 2, mCommonContact.contactName.length()));
            } else if (!isChinese && mCommonContact.contactName.length() > 2) {
                // Any other name longer than two shows its first two characters, e.g. "abcdef"
                // gives "ab".
                mHeadPortraitText.setText(mCommonContact.contactName.substring(0, 2));
            } else {

                // Names of two characters or fewer, including an empty name, are shown whole; a
                // null name skips all three branches.
                mHeadPortraitText.setText(mCommonContact.contactName);
            }
        }
        // Centering is applied even when the name is null and the avatar text was left as in the
        // layout.
        mHeadPortraitText.setGravity(Gravity.CENTER);
    }

    /**
     * 初始化view
     */
    private void initView() {
        // Looks up every view, hides the incoming-call panel, enriches the contact from the
        // enterprise directory, then fills the labelled rows; it relies on onCreate having set
        // mIntServerType and mSipServerAddr first.
        mTopAllLayout = (RelativeLayout) findViewById(R.id.frag_detailed_data_title_layout);
        mCenterAllLayout = (LinearLayout) findViewById(R.id.frag_detailed_data_middle_layout);
        mTopBackUpTxt = (TextView) findViewById(R.id.frag_detailed_data_return_text);
        mTopBackUp = (ImageView) findViewById(R.id.frag_detailed_data_image_back);
        mCollectImage = (ImageView) findViewById(R.id.frag_detailed_data_image_collect);
        mCallImage = (ImageView) findViewById(R.id.frag_details_data_call_image);
        mMessageImage = (ImageView) findViewById(R.id.frag_details_data_send_message_image);
        mNickName = (TextView) findViewById(R.id.frag_details_data_nickname);
        mAccount = (TextView) findViewById(R.id.frag_details_data_account);
        mHeadPortraitText = (TextView) findViewById(R.id.frag_details_data_head_portrait_txt);
        mComingLayout = (RelativeLayout) findViewById(R.id.calling_conf_layout);
        // The incoming-call panel starts hidden; showComingCallDialog reveals it and
        // hideComingCallDialog hides it again.
        mComingLayout.setVisibility(View.GONE);
        mAnswerBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
        mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);
        ArrayList<PeopleInfo> arrayListPeople = null;
        //搜索下
        if(mIntServerType ==2){
            // With server type 2 the directory is searched at the SIP server address joined to the
            // conference control port, e.g. "host" and 8080 give "host:8080", and the contact uri
            // is passed for both search fields.
            arrayListPeople = EnterpriseABAgentNative.searchPeopleInfoFromEnterpriseAB(mSipServerAddr+":"+ServerInfoNative.getConfCtrPort(), mCommonContact.uri,mCommonContact.uri);
        } else {
            // Any other server type queries the address book by name and uri; like the branch
            // above, the lookup runs synchronously while the activity is being created.
            arrayListPeople = EnterpriseABAgentNative.queryAddressbookV2("admin", 1, 100, mCommonContact.contactName, mCommonContact.uri, 3, 0);
        }
            // A null or empty result leaves the contact fields as they came in the intent.
            if(arrayListPeople !=null && arrayListPeople.size() >0){
                LoggerNative.info(TAG + " arrayListPeople size = "+ arrayListPeople.size());
                for(int i =0;i <arrayListPeople.size();i++){
                    LoggerNative.info(TAG + "  arrayListPeople[" +i+"].toString = "+arrayListPeople.get(i).toString());
                    for(int j= 0; j< arrayListPeople.get(i).mobilInfo.size(); j++ ){
                        LoggerNative.info(TAG + " mobelinfo[" + j + "]= " + arrayListPeople.get(i).mobilInfo.get(j));
                    }
                }
                // 只取第一个用户
                mCommonContact.depart = arrayListPeople.get(0).depart;
                // Together with depart above, the first match's email and first mobile number
                // replace the intent values; company and position are not overwritten here.
                mCommonContact.email = arrayListPeople.get(0).email;
                // An empty mobile list keeps whatever phone number the contact already had.
                if (arrayListPeople.get(0).mobilInfo.size() > 0) {
                    mCommonContact.phoneNumber = arrayListPeople.get(0).mobilInfo.get(0);
                }
            }
        CollectResourceLayout = (LinearLayout)findViewById(R.id.frag_detailed_data_collect_resource);
        // Hidden by default; the block at the end shows it only for contacts opened from the
        // favourites list.
        CollectResourceLayout.setVisibility(View.GONE);

        DetailedDataActivityViewOnly = findViewById(R.id.visible_DetailedDataActivity_only);

        //普通电话数据加载
        InformationPhoneLayout = (LinearLayout) findViewById(R.id.frag_detailed_data_phone);
        // Each info row reuses one item layout: setting_item_txt holds the label, showing_item_txt
        // the value, and setting_item_img is made INVISIBLE so the row keeps its space but shows
        // no icon.
        TextView settingTxt = (TextView) InformationPhoneLayout.findViewById(R.id.setting_item_txt);
        settingTxt.setText(R.string.information_phone_number);
        TextView showItemTxt = (TextView) InformationPhoneLayout.findViewById(R.id.showing_item_txt);
        showItemTxt.setVisibility(View.VISIBLE);
        // If no directory match supplied a number this shows the phone number that came with the
        // intent.
        showItemTxt.setText(mCommonContact.phoneNumber);
        ImageView mImageView_in_information_propertyTo = (ImageView) InformationPhoneLayout.findViewById(R.id.setting_item_img);
        mImageView_in_information_propertyTo.setVisibility(View.INVISIBLE);
        //邮件数据加载
        InformationEmailLayout = (LinearLayout) findViewById(R.id.frag_detailed_data_email);
        TextView settingTxtEmail = (TextView) InformationEmailLayout.findViewById(R.id.setting_item_txt);
        settingTxtEmail.setText(R.string.information_email);
        TextView showItemTxtEmail = (TextView) InformationEmailLayout.findViewById(R.id.showing_item_txt);
        showItemTxtEmail.setVisibility(View.VISIBLE);
        showItemTxtEmail.setText(mCommonContact.email);
        ImageView mImageView_in_information_propertyToEmail = (ImageView) InformationEmailLayout.findViewById(R.id.setting_item_img);
        mImageView_in_information_propertyToEmail.setVisibility(View.INVISIBLE);

        // 企业数据加载
        InformationEnterpriseLayout = (LinearLayout) findViewById(R.id.frag_detailed_data_enterprise);
        TextView settingTxtEnterprise = (TextView) InformationEnterpriseLayout.findViewById(R.id.setting_item_txt);
        settingTxtEnterprise.setText(R.string.information_enterprise);
        TextView showItemTxtEnterprise = (TextView) InformationEnterpriseLayout.findViewById(R.id.showing_item_txt);
        showItemTxtEnterprise.setVisibility(View.VISIBLE);
        showItemTxtEnterprise.setText(mCommonContact.company);
        ImageView mImageView_in_information_propertyToEnterprise = (ImageView) InformationEnterpriseLayout.findViewById(R.id.setting_item_img);
        mImageView_in_information_propertyToEnterprise.setVisibility(View.INVISIBLE);
        //部门数据加载
        InformationDepartmentLayout = (LinearLayout) findViewById(R.id.frag_detailed_data_department);
        TextView settingTxtDepartment = (TextView) InformationDepartmentLayout.findViewById(R.id.setting_item_txt);
        settingTxtDepartment.setText(R.string.information_department);
        TextView showItemTxtDepartment = (TextView) InformationDepartmentLayout.findViewById(R.id.showing_item_txt);
        showItemTxtDepartment.setVisibility(View.VISIBLE);
        showItemTxtDepartment.setText(mCommonContact.depart);
        ImageView mImageView_in_information_propertyToDepartment = (ImageView) InformationDepartmentLayout.findViewById(R.id.setting_item_img);
        mImageView_in_information_propertyToDepartment.setVisibility(View.INVISIBLE);
        // 职位数据加载
        InformationPositionLayout = (LinearLayout) findViewById(R.id.frag_detailed_data_position);
        TextView settingTxtPosition = (TextView) InformationPositionLayout.findViewById(R.id.setting_item_txt);
        settingTxtPosition.setText(R.string.information_position);
        TextView showItemTxtPosition = (TextView) InformationPositionLayout.findViewById(R.id.showing_item_txt);
        showItemTxtPosition.setVisibility(View.VISIBLE);
        showItemTxtPosition.setText(mCommonContact.position);
        ImageView mImageView_in_information_propertyToPosition = (ImageView) InformationPositionLayout.findViewById(R.id.setting_item_img);
        mImageView_in_information_propertyToPosition.setVisibility(View.INVISIBLE);

        // Only contacts opened with isFromCollect true get the source row, whose text comes from
        // CommonContact.getSourceTxt applied to dataOrigin.
        if(mIsFromCollect){
            CollectResourceLayout.setVisibility(View.VISIBLE);
            TextView settingTxtCollectResource = (TextView) CollectResourceLayout.findViewById(R.id.setting_item_txt);
            settingTxtCollectResource.setText(R.string.collection_resource);
            TextView showItemTxtCollectResource = (TextView) CollectResourceLayout.findViewById(R.id.showing_item_txt);
            showItemTxtCollectResource.setVisibility(View.VISIBLE);
            showItemTxtCollectResource.setText(CommonContact.getSourceTxt(mCommonContact.dataOrigin));
            ImageView mImageView_in_information_propertyToCollectResource = (ImageView) CollectResourceLayout.findViewById(R.id.setting_item_img);
            mImageView_in_information_propertyToCollectResource.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 通话状态回调
     */
    @Override
    public void onCallStatus(int status_, int type_, String number_) {
        Log.d(TAG, "CallStatus Report  status_=" + status_ + " type_=" + type_ + "  number_=" + number_);
        LoggerNative.info(TAG + "[onCallStatus]CallStatus Report  status_=" + status_ + " type_=" + type_ + "  number_=" + number_);
        // The callback only packs the status into what, the number into obj and the type into arg1
        // and posts them, so all UI work runs in _uiHandlerContacts rather than on whatever thread
        // delivered the callback.
        Message message = Message.obtain();
        message.what = status_;
        message.obj = number_;
        message.arg1 = type_;
        _uiHandlerContacts.sendMessage(message);
    }

    /**
     * @describe:更新呼叫状态msg内容信息
     */
    private Handler _uiHandlerContacts = new Handler() {
        // Created while the activity is constructed, so the handler is tied to the main looper;
        // every status branch except COMING_CALL ends by closing both the waiting dialog and the
        // incoming-call panel, and statuses with no case are only logged.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            LoggerNative.info(TAG + " msg.what =" + msg.what);
            switch (msg.what) {
                case -1:
                    CustomToast.makeText(DetailedDataActivity.this, R.string.unknow_tip, Toast.LENGTH_LONG).show();
                    hideComingCallDialog();
                    hideCallProgressDialog();
                    break;
                case 3:
                    // If the service already reports a call in progress, status 3 is ignored and
                    // no second call screen opens.
                    if (MainService.getServiceInstance().getCallingState()) break;
                    String number = (String) msg.obj;
                    // Takes the part between "sip:" and "@", e.g. "sip:1001@host" gives "1001".
                    if (number.contains("sip") && number.contains("@")) {
                        mConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
                        Log.d(TAG, "  __confNumber=" + mConfNumber);
                    } else if (number.contains("sip")) {
                        // A sip number without a domain gets a trailing "@" so the same substring
                        // works, e.g. "sip:1001" becomes "sip:1001@" and yields "1001".
                        number += "@";
                        mConfNumber = number.substring(number.indexOf("sip:") + 4, number.indexOf("@"));
                        Log.d(TAG, "  __confNumber=" + mConfNumber);
                    } else if ("".equals(number)) {
                        LoggerNative.info(TAG + "  number is null, __confNumber is " + mConfNumber);
                    }
                    int callType = msg.arg1;
                    LoggerNative.info(TAG + "  __confNumber=" + mConfNumber + "  callType=" + callType);


                    // Call type 1 opens VideoActivity and 0 opens AudioActivity, each with the
                    // conference number; any other type opens nothing but still closes the dialogs
                    // below.
                    if (callType == 1) {
                        Intent intent = new Intent(DetailedDataActivity.this, VideoActivity.class);
                        intent.putExtra("isMultConf", mIsMultConf);
                        intent.putExtra("confNumber", mConfNumber);
                        startActivity(intent);
                    } else if (callType == 0) {
                        Intent intent = new Intent(DetailedDataActivity.this, AudioActivity.class);
                        intent.putExtra("isMultConf", mIsMultConf);
                        intent.putExtra("confNumber", mConfNumber);
                        startActivity(intent);
                    }
                    Log.d(TAG, " startActivity VideoNoMagicActivity 555 mConfNumber=" + mConfNumber + "  callType=" + callType);
                    LoggerNative.info(TAG + " startActivity VideoNoMagicActivity 555 " + "mConfNumber=" + mConfNumber + "  callType=" + callType);
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 4://对方忙线,您已经在会议中
                    CustomToast.makeText(DetailedDataActivity.this, R.string.sipbusy_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 5://断开连接: 轻提示
                    // A suppressed notice resets the flag, so only the one disconnect that follows
                    // a failure is silenced.
                    if (mIsHintConfDisconnect) {
                        CustomToast.makeText(DetailedDataActivity.this, R.string.disconnect_tip, Toast.LENGTH_LONG).show();
                    } else {
                        // 之前已经提示过失败,这次不再提示
                        mIsHintConfDisconnect = true;
                    }
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 6://呼叫超时
                    CustomToast.makeText(DetailedDataActivity.this, R.string.call_timeout, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 7://呼叫号码无效
                    CustomToast.makeText(DetailedDataActivity.this, R.string.noreachable, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 8://服务器内部错误
                    CustomToast.makeText(DetailedDataActivity.this, R.string.sip_server_internal_error, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 9://呼叫的号码不存在或者已加入最大数量
                    CustomToast.makeText(DetailedDataActivity.this, R.string.sip_nonexist_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 18://呼叫对方不在线或者被对方拒绝
                    CustomToast.makeText(DetailedDataActivity.this, R.string.sipreject_tip, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 19://对方不在线，请稍后再试
                    CustomToast.makeText(DetailedDataActivity.this, R.string.sip_call_fail, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    mIsHintConfDisconnect = false;
                    break;
                case 21://不能呼叫自己
                    CustomToast.makeText(DetailedDataActivity.this, R.string.call_self_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 22://您无此会议的控制权
                    CustomToast.makeText(DetailedDataActivity.this, R.string.conf_user_no_right, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 33://会议不支持密码参会
                    CustomToast.makeText(DetailedDataActivity.this, R.string.conf_no_support_password, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 37: // 拨打时本端忙线(正在呼叫或正在被叫状态)
                    CustomToast.makeText(DetailedDataActivity.this, R.string.sip_local_busy, Toast.LENGTH_SHORT).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                case 38:
                    CustomToast.makeText(DetailedDataActivity.this, R.string.video_network_tip, Toast.LENGTH_LONG).show();
                    hideCallProgressDialog();
                    hideComingCallDialog();
                    break;
                // COMING_CALL is posted by onIncomingCall, not by the status callback, and acts on
                // the mStrComingNumber stored there.
                case COMING_CALL: // 来电
                    // Re-enables the answer and reject buttons that an earlier tap may have
                    // disabled.
                    mAnswerBtn.setClickable(true);
                    mRejectBtn.setClickable(true);
                    // Hides the soft keyboard only when a view has focus, since the window token
                    // comes from that view.
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (DetailedDataActivity.this.getCurrentFocus() != null) {
                        imm.hideSoftInputFromWindow(DetailedDataActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                    // With auto_answer set the call is accepted without showing the panel or
                    // starting the ring; otherwise the incoming-call panel is shown.
                    if (ConfigXmlManager.getInstance(DetailedDataActivity.this).getValueByName("auto_answer", false)) {
                        CallAgentNative.acceptCall(mStrComingNumber, 1);
                    } else {
                        showComingCallDialog();
                    }
                    break;
            }
        }
    };

    /**
     * 挂断通话，隐藏提示
     */
    class DialogListener implements DialogInterface.OnClickListener {
        /**
         * Cancel button of the waiting dialog: hangs up through cancelCall, then cancels the
         * dialog.
         */
        @Override
        public void onClick(DialogInterface dialog, int which) {
            cancelCall();
            dialog.cancel();
        }
    }

    /**
     * 等待对方
     */
    public void showCallProgressDialog() {
        // Reconfigures the shared static dialog each time it is shown and then starts the looping
        // ringback; it needs initObject to have created mProgressDialog.
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setTitle(R.string.dialog_mult_calling_title);
        mProgressDialog.setMessage(getString(R.string.dialog_mult_calling_msg));
        mProgressDialog.setIcon(R.mipmap.activity_main_btn_call_normal);
        mProgressDialog.setIndeterminate(false);
        // Not cancelable by the back key, so the wait ends only through the button, which hangs up
        // via DialogListener, or through hideCallProgressDialog.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(getString(R.string.dialog_calling_cancle_msg), new DialogListener());
        mProgressDialog.show();

        // MediaPlayer.create returns a prepared player for the ringback resource; looping keeps it
        // playing until hideCallProgressDialog or cancelCall stops it.
        mDialingMediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.ringback);
        mDialingMediaPlayer.setLooping(true);
        mDialingMediaPlayer.start();
    }

    /**
     * 显示来电界面
     */
    public void showComingCallDialog() {

        // Brings the app to the front when it is in the background, then swaps the header and
        // content for the incoming-call panel, shows the caller number and two avatar characters,
        // and starts a looping incoming ring.
        LoggerNative.info(TAG + "  isAppOnForeground() = " + MainService.getServiceInstance().isAppOnForeground());
        // 页面在后台，拉起
        if (!MainService.getServiceInstance().isAppOnForeground()) {
            Intent intent = getApplicationContext().getPackageManager().getLaunchIntentForPackage("com.talletia.truemeet.app");
            getApplicationContext().startActivity(intent);
        }

        // mComingLayout is set in initView; when it is missing the method stops here without
        // changing the layout or ringing.
        if (mComingLayout == null) {
            LoggerNative.info("[showComingCallDialog] Calling fail....");
            return;
        }
        mComingLayout.setVisibility(View.VISIBLE);
        mTopAllLayout.setVisibility(View.GONE);
        mCenterAllLayout.setVisibility(View.GONE);

        // Works on a copy so mStrComingNumber keeps its full form for acceptCall and rejectCall;
        // when "sip:" occurs the first four characters are dropped, then everything from "@" on,
        // e.g. "sip:2002@host" gives "2002".
        String tmpNumber = mStrComingNumber;
        if (!StringUtil.isEmpty(tmpNumber)) {
            // 去掉sip协议
            if (tmpNumber.contains("sip:"))
                tmpNumber = tmpNumber.substring(4, tmpNumber.length());
            // 去掉@号到后面域
            if (tmpNumber.contains("@"))
                tmpNumber = tmpNumber.substring(0, tmpNumber.indexOf("@"));
        }
        LoggerNative.info("[ConfMemberActivity] tmpNumber = " + tmpNumber);
        // tmpNumber is null only when no incoming number was stored; the panel then shows an empty
        // caller line.
        mComingTxt.setText((tmpNumber == null) ? "" : tmpNumber);
        //头像显示
        if (!StringUtil.isEmpty(tmpNumber)) {
            // The avatar shows at most the first two characters, e.g. "2002" gives "20".
            String temp = tmpNumber;
            if(temp.length()>2){
                temp = temp.substring(0,2);
            }
            mShowLetterTxt.setText(temp);
        } else {
            mShowLetterTxt.setText("");
        }
        // An earlier incoming ring is released before the new player is created, so a repeated
        // COMING_CALL does not leave two rings playing.
        if (mComingCallMediaPlayer != null) {
            mComingCallMediaPlayer.release();
        }
        mComingCallMediaPlayer = MediaPlayer.create(this, R.raw.ringin);
        mComingCallMediaPlayer.setLooping(true);
        mComingCallMediaPlayer.start();
    }

    /**
     * Hangs up every call through the native agent, clears the is_active_call flag, and stops both
     * ring players.
     */
    public void cancelCall() {
        LoggerNative.info(TAG + " cancelCall ");
        CallAgentNative.hangupAllCall();
        // 正在呼叫时,要设置false
        ConfigXmlManager.getInstance(getApplicationContext()).setValueByName("is_active_call", false);
        // A player is stopped, released and cleared only while it is playing; one that has already
        // stopped stays assigned until onDestroy releases it.
        if (mDialingMediaPlayer != null) {
            if (mDialingMediaPlayer.isPlaying()) {
                mDialingMediaPlayer.stop();
                mDialingMediaPlayer.release();
                mDialingMediaPlayer = null;
            }
        }
        if (mComingCallMediaPlayer != null) {
            if (mComingCallMediaPlayer.isPlaying()) {
                mComingCallMediaPlayer.stop();
                mComingCallMediaPlayer.release();
                mComingCallMediaPlayer = null;
            }
        }
    }

    /**
     * Records the caller for the handler and posts COMING_CALL, so the panel or auto-answer is
     * handled on the handler's thread.
     */
    @Override
    public void onIncomingCall(int type_, String remoteNumber_, String id_) {
        Log.i(TAG, "onIncomingCall Report  type_=" + type_ + "  remoteNumber_=" + remoteNumber_);
        LoggerNative.info(TAG + "[onIncomingCall] onIncomingCall Report  type_=" + type_ + "  remoteNumber_=" + remoteNumber_);
        // 来电时,要设置false
        ConfigXmlManager.getInstance(this).setValueByName("is_active_call", false);
        // The fields are written before the message is posted, so the handler and the answer and
        // reject buttons read this caller's number.
        this.mIntComingCallType = type_;
        this.mStrComingNumber = remoteNumber_;
        _uiHandlerContacts.sendEmptyMessage(COMING_CALL);

    }

    /***
     * describe:关闭呼叫等待dialog
     */
    public void hideCallProgressDialog() {
        // Called after every status outcome, including when no waiting dialog was shown; dismiss
        // runs on the shared dialog whenever it exists.
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // Same rule as cancelCall: the ringback is stopped and released only while it is playing.
        if (mDialingMediaPlayer != null) {
            if (mDialingMediaPlayer.isPlaying()) {
                mDialingMediaPlayer.stop();
                mDialingMediaPlayer.release();
                mDialingMediaPlayer = null;
            }
        }
    }

    /***
     * describe:隐藏来电dialog
     */
    public void hideComingCallDialog() {
        // Undoes showComingCallDialog: re-enables the buttons, restores the header and content,
        // hides the panel, clears the caller text and stops the incoming ring.
        mAnswerBtn.setClickable(true);
        mRejectBtn.setClickable(true);

        mTopAllLayout.setVisibility(View.VISIBLE);
        mCenterAllLayout.setVisibility(View.VISIBLE);
        mComingLayout.setVisibility(View.GONE);

        mComingTxt.setText("");
        if (mComingCallMediaPlayer != null) {
            if (mComingCallMediaPlayer.isPlaying()) {
                mComingCallMediaPlayer.stop();
                mComingCallMediaPlayer.release();
                mComingCallMediaPlayer = null;
            }
        }
    }
}
