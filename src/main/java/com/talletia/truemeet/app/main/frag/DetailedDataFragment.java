/*
 * Shows one contact's details, passed in through newInstance, and lets the user mark or unmark it
 * in the collect list, start a call through MainService, or answer or reject a call from an
 * incoming-call panel through CallAgentNative. The fragment is built through newInstance, and
 * onCreate reads those arguments. onCreateView then runs initView, initObject and initListener in
 * that order, because the later two use views found by the first. On each resume, initDatas loads
 * data on a thread pool. For contacts whose dataOrigin is 2 it first refreshes mCommonContact from
 * the enterprise address book. It then fetches the list from searchContact(202), and on the UI
 * thread that list decides mIsContactInCollectList and the collect icon. The root view consumes
 * all touches.
 */
package com.talletia.truemeet.app.main.frag;

import android.app.ProgressDialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.enterpriseaddrbooksdk.bean.PeopleInfo;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * Fragment showing the detailed data of a contact.
 */
public class DetailedDataFragment extends Fragment implements View.OnClickListener,
        View.OnTouchListener {
    
    /**
     * string TAG.
     */
    private static String TAG = "DetailedDataFragment";
    
    /**
     * COMING_CALL.
     */
    private static final int COMING_CALL = 1204;
    
    /**
     * mTopAllLayout.
     */
    private RelativeLayout mTopAllLayout;
    
    /**
     * mCenterAllLayout.
     */
    private LinearLayout mCenterAllLayout;
    
    /**
     * mTopBackUpTxt.
     */
    private TextView mTopBackUpTxt;
    
    /**
     * mTopBackUp.
     */
    private ImageView mTopBackUp;
    
    /**
     * mCollectImage.
     */
    private ImageView mCollectImage;
    
    /**
     * mCallImage.
     */
    private ImageView mCallImage;
    
    /**
     * mMessageImage.
     */
    private ImageView mMessageImage;
    
    /**
     * mNickName.
     */
    private TextView mNickName;
    
    /**
     * mAccount.
     */
    private TextView mAccount;
    
    /**
     * mHeadPortraitText.
     */
    private TextView mHeadPortraitText;
    
    /**
     * mHeadPortrait.
     */
    private ImageView mHeadPortrait;
    
    /**
     * mIsMultConf.
     */
    private boolean mIsMultConf = false;
    
    /**
     * constant for conference number.
     */
    private String mConfNumber = "";
    
    /**
     * constant for incoming call type.
     */
    private int mIntComingCallType = -1;
    
    /**
     * constant for coming number.
     */
    private String mStrComingNumber = "";
    
    /**
     * Set in onCreateView only when the host is a MainActivity, otherwise null. backFragment and
     * the call button check it before using MainActivity-only features.
     */
    private MainActivity mMainActivity;
    
    /**
     * Media Player.
     */
    @SuppressWarnings("unused")
    private MediaPlayer mDialingMediaPlayer = null;
    
    /**
     * media player.
     */
    private MediaPlayer mComingCallMediaPlayer = null;

    /**
     * Incoming-call panel, hidden in initView. Its answer, reject and number views are looked up
     * inside it rather than in the root view.
     */
    private RelativeLayout mComingLayout;
    private ImageButton mAnswerBtn;
    private ImageButton mRejectBtn;
    private TextView mComingTxt;
    private TextView mShowLetterTxt;
    
    /**
     * constant using for hint conference disconnect.
     */
    private boolean mIsHintConfDisconnect = true;
    
    /**
     * whether the contact is in the collect list.
     */
    
    private boolean mIsContactInCollectList = false;
    /**
     * Read from the arguments. Together with dataOrigin == 2 it decides whether the bottom action
     * layout is shown.
     */
    private boolean mIsHaveInformation = true;
    /**
     * Read from the arguments. It chooses between showing the collect-resource row and showing the
     * standalone separator view.
     */
    private boolean mIsShowResource = false;
    private LinearLayout InformationPhoneLayout;
    private LinearLayout InformationEmailLayout;
    private LinearLayout InformationEnterpriseLayout;
    private LinearLayout InformationDepartmentLayout;
    private LinearLayout InformationPositionLayout;
    private LinearLayout mBottomLayout;
    
    /**
     * 保存资源信息一行布局.
     */
    private LinearLayout CollectResourceLayout;
    
    /**
     * 保存资源和下方减号一行布局.
     */
    private LinearLayout CollectResourceAllLayout;
    
    /**
     * 单独显示减号布局.
     */
    private View DetailedDataActivityViewOnly;
    
    /**
     * Read once in onCreate and used off the UI thread to build the "address:port" target when
     * mIntServerType is 2.
     */
    private String mSipServerAddr;
    private ProgressDialog mDialog;
    
    /**
     * Last ContactsListDataTask started from the collect button. Any unfinished one is cancelled
     * before a new one replaces it.
     */
    private ContactsListDataTask mGetDataTask;
    
    /**
     * Cached result of searchContact(202). While it is non-empty, initDatas skips reloading on
     * later resumes.
     */
    private List<CommonContact> mDataList = new ArrayList<CommonContact>();
    
    /**
     * progress dialog.
     */
    public static ProgressDialog mProgressDialog;
    
    /**
     * int服务器类型.
     */
    private int mIntServerType = 0;
    
    /**
     * Unpacked from the arguments in onCreate. The background task in initDatas may later
     * overwrite its depart, email, contactName and phoneNumber fields from an enterprise lookup.
     */
    private CommonContact mCommonContact;
    
    /**
     * Must run after initView, since every button it wires is a field that initView fills.
     */
    private void initListener() {
        mTopBackUp.setOnClickListener(this);
        mCollectImage.setOnClickListener(this);
        mCallImage.setOnClickListener(this);
        mMessageImage.setOnClickListener(this);
        mAnswerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " answer mStrComingNumber = "
                        + mStrComingNumber);
                // The answer button disables itself before the native accept, so a second tap
                // cannot send another accept for the same number.
                mAnswerBtn.setClickable(false);
                CallAgentNative.acceptCall(mStrComingNumber, 1);
            }
        });
        
        mRejectBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " reject mStrComingNumber = "
                        + mStrComingNumber);
                // Same guard as answer: the button becomes unclickable before the reject is sent
                // to CallAgentNative.
                mRejectBtn.setClickable(false);
                CallAgentNative.rejectCall(mStrComingNumber);
            }
        });
    }
    
    /**
     * Pops the top back-stack entry at once, so refreshUI then runs against the state after the
     * pop. With an empty back stack it only refreshes.
     */
    private void backFragment() {
        
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        int count = fragmentManager.getBackStackEntryCount();
        Log.i(TAG, "popStack count = " + count);
        
        if (0 < count) {
            fragmentManager.popBackStackImmediate();
        }
        
        if(mMainActivity!=null)
        {
        	mMainActivity.refreshUI();
        }
    }
    
    /**
     * Wraps the single contact in a one-element list because the database addAll call takes a
     * list. The account check only logs, and the insert runs either way.
     */
    private void addCollectContact2DB() {
        
        LoggerNative.info(TAG + " addCollectContact2DB begin! Contact.id = "
                + mCommonContact.contactId);
        String currentAccount =
                ConfigXmlManager.getInstance(getActivity()).getValueByName(
                        "truemeet_acount", "");
        if (StringUtil.isEmpty(currentAccount)) {
            LoggerNative.info("account is null");
        }
        
        List<CommonContact> collectList = new ArrayList<CommonContact>();
        
        collectList.add(mCommonContact);
        
        DataCenterManager.newInstance()
                .getInstance(DataCenterManager.DATABASE_TYPE)
                .addAll(DataCenterManager.ADD_COLLECT_CON_DATA, collectList);
        
        LoggerNative.info(TAG + " addCollectContact2DB over");
    }
    


    /**
     * Removes mCommonContact from the collect table of the database instance. As in the add path,
     * an empty account is only logged.
     */
    private void deleteCollectContactFromDB() {
        LoggerNative.info(TAG + " deleteCollectContactFromDB begin");
        String currentAccount =
                ConfigXmlManager.getInstance(getActivity()).getValueByName(
                        "truemeet_acount", "");
        
        if (StringUtil.isEmpty(currentAccount)) {
            LoggerNative.info("account is null");
        }
        DataCenterManager.newInstance()
                .getInstance(DataCenterManager.DATABASE_TYPE)
                .deleteContact(DataCenterManager.DELETE_COLLECT_CON_DATA,
                        mCommonContact);
        
        LoggerNative.info(TAG + " deleteCollectContactFromDB begin");
    }
    
    /**
     * Fills the name, account line and avatar from mCommonContact. It needs initView to have run
     * and mCommonContact to be set in onCreate.
     */
    private void initObject() {
   
        mIsMultConf = false;
        mProgressDialog = new ProgressDialog(getActivity());
        
        mNickName.setText(mCommonContact.contactName);
        mAccount.setText(getString(R.string.activity_account) + ": "
                + mCommonContact.contactId);
        
        if (null != mCommonContact.contactName) {
            // matches requires every character to be in the CJK range, so a mixed name such as
            // "张A" counts as not Chinese.
            boolean ischinese = mCommonContact.contactName.matches("[\\u4e00-\\u9fa5]+");
                
            // A Chinese name longer than two characters shows its last two: for a three-character
            // name, substring(1, 3) gives characters two and three.
            if (ischinese && mCommonContact.contactName.length() > 2) { // 如果名字是汉字
                mHeadPortraitText.setText(mCommonContact.contactName
                        .substring(mCommonContact.contactName.length() - 2,
                                mCommonContact.contactName.length()));
            } else if (!ischinese && mCommonContact.contactName.length() > 2) { // 如果名字是字母
                // A non-Chinese name longer than two shows its first two characters, so "Alice"
                // becomes "Al". Names of length two or less, including empty, are shown whole. A
                // null name leaves the avatar text unchanged.
                mHeadPortraitText.setText(mCommonContact.contactName.substring(
                        0, 2));
            } else { // 如果名字长度不大于2
                mHeadPortraitText.setText(mCommonContact.contactName);
            }
        }
        
        // contactPhotoUri is used as a drawable resource id. Only positive ids are applied,
        // otherwise the layout's default image stays.
        if (mCommonContact.contactPhotoUri > 0) {
            mHeadPortrait.setImageResource(mCommonContact.contactPhotoUri);
        }
        mHeadPortraitText.setGravity(Gravity.CENTER);
    }
    
    /**
     * Each info row reuses one row layout: setting_item_txt holds the label, showing_item_txt the
     * value, and setting_item_img is made INVISIBLE, so it still takes space and the values line
     * up.
     */
    private void initView(View view) {
        mTopAllLayout =
                (RelativeLayout) view
                        .findViewById(R.id.frag_detailed_data_title_layout);
       
        mCenterAllLayout =
                (LinearLayout) view
                        .findViewById(R.id.frag_detailed_data_middle_layout);
        
        mTopBackUpTxt =
                (TextView) view
                        .findViewById(R.id.frag_detailed_data_return_text);
        
        mTopBackUp =
                (ImageView) view.findViewById(R.id.frag_detailed_data_image_back);
        
        mCollectImage =
                (ImageView) view
                        .findViewById(R.id.frag_detailed_data_image_collect);
        
        mCallImage =
                (ImageView) view
                        .findViewById(R.id.frag_details_data_call_image);
        
        mMessageImage =
                (ImageView) view
                        .findViewById(R.id.frag_details_data_send_message_image);
        
        mNickName =
                (TextView) view.findViewById(R.id.frag_details_data_nickname);
        
        mAccount =
                (TextView) view.findViewById(R.id.frag_details_data_account);
        
        mHeadPortraitText =
                (TextView) view
                        .findViewById(R.id.frag_details_data_head_portrait_txt);
        
        mHeadPortrait =
                (ImageView) view.findViewById(R.id.frag_details_data_head_portrait);
        
        mComingLayout = (RelativeLayout) view.findViewById(R.id.calling_conf_layout);
        mComingLayout.setVisibility(View.GONE);
        
        mAnswerBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_reject);
        mComingTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_conf_number);
        
        mShowLetterTxt = (TextView) mComingLayout.findViewById(R.id.activity_calling_show_letter);
        
        // collect resource
        CollectResourceAllLayout =
                (LinearLayout) view.findViewById(R.id.frag_detailed_data_collect_resource_layout);
        CollectResourceLayout = (LinearLayout) view.findViewById(R.id.frag_detailed_data_collect_resource);
        DetailedDataActivityViewOnly = view.findViewById(R.id.visible_DetailedDataActivity_only);
        TextView showTxtTitle = (TextView) CollectResourceLayout.findViewById(R.id.setting_item_txt);
        showTxtTitle.setText(R.string.collection_resource);
        TextView showing_item_txt =
                (TextView) CollectResourceLayout.findViewById(R.id.showing_item_txt);
        showing_item_txt.setVisibility(View.VISIBLE);
        
        // dataOrigin 2 shows the enterprise label, 3 the manual-input label, and any other value
        // the recent-contacts label.
        if (mCommonContact.dataOrigin == 2) {
            showing_item_txt.setText(R.string.enterprise_txt);
        } else if (mCommonContact.dataOrigin == 2) {
            showing_item_txt.setText(R.string.fragment_contacts_cellphone_address_book);
        } else if (mCommonContact.dataOrigin == 3) {
            showing_item_txt.setText(R.string.activity_manual_input_txt);
        } else {
            showing_item_txt.setText(R.string.fragment_contacts_recent_contacts);
        }
        
        ImageView right_img =
                (ImageView) CollectResourceLayout.findViewById(R.id.setting_item_img);
        right_img.setVisibility(View.INVISIBLE);
        
        // Either the collect-resource row is shown and the separator hidden, or the reverse. The
        // check at the end of initView can still hide the separator.
        if (mIsShowResource == true) {
            CollectResourceAllLayout.setVisibility(View.VISIBLE);
            DetailedDataActivityViewOnly.setVisibility(View.GONE);
        } else {
            CollectResourceAllLayout.setVisibility(View.GONE);
            DetailedDataActivityViewOnly.setVisibility(View.VISIBLE);
        }
        
        // phone InformationPhoneLayout
        InformationPhoneLayout =
                (LinearLayout) view.findViewById(R.id.frag_detailed_data_phone);
        TextView Phonetxt = (TextView) InformationPhoneLayout.findViewById(R.id.setting_item_txt);
        Phonetxt.setText(R.string.information_phone_number);
        TextView PhoneItem_txt = (TextView) InformationPhoneLayout.findViewById(R.id.showing_item_txt);
        PhoneItem_txt.setVisibility(View.VISIBLE);
        PhoneItem_txt.setText(mCommonContact.phoneNumber);
        ImageView rightPhonetxt = (ImageView) InformationPhoneLayout.findViewById(R.id.setting_item_img);
        rightPhonetxt.setVisibility(View.INVISIBLE);
        
        // email InformationEmailLayout
        InformationEmailLayout =
                (LinearLayout) view.findViewById(R.id.frag_detailed_data_email);
        
        TextView Emailtxt = (TextView) InformationEmailLayout.findViewById(R.id.setting_item_txt);
        Emailtxt.setText(R.string.information_email);
        
        TextView EmailItem_txt =
                (TextView) InformationEmailLayout.findViewById(R.id.showing_item_txt);
        
        EmailItem_txt.setVisibility(View.VISIBLE);
        EmailItem_txt.setText(mCommonContact.email);
        
        ImageView right_Emailtxt = (ImageView) InformationEmailLayout.findViewById(R.id.setting_item_img);
        right_Emailtxt.setVisibility(View.INVISIBLE);
        
        // Enterprise InformationEnterpriseLayout
        InformationEnterpriseLayout =
                (LinearLayout) view.findViewById(R.id.frag_detailed_data_enterprise);
        TextView EnterpriseTxt = (TextView) InformationEnterpriseLayout.findViewById(R.id.setting_item_txt);
        EnterpriseTxt.setText(R.string.information_enterprise);
        
        TextView EnterpriseItem_txt =
                (TextView) InformationEnterpriseLayout.findViewById(R.id.showing_item_txt);
        
        EnterpriseItem_txt.setVisibility(View.VISIBLE);
        EnterpriseItem_txt.setText(mCommonContact.company);
       
        ImageView right_EnterpriseTxt = (ImageView) InformationEnterpriseLayout.findViewById(R.id.setting_item_img);
       right_EnterpriseTxt.setVisibility(View.INVISIBLE);
       
        // Department InformationDepartmentLayout
        InformationDepartmentLayout =
                (LinearLayout) view.findViewById(R.id.frag_detailed_data_department);
        TextView DepartmenEmailtxt = (TextView) InformationDepartmentLayout.findViewById(R.id.setting_item_txt);
        DepartmenEmailtxt.setText(R.string.information_department);
        TextView DepartmenItem_txt = (TextView) InformationDepartmentLayout.findViewById(R.id.showing_item_txt);
       
        DepartmenItem_txt.setVisibility(View.VISIBLE);
        DepartmenItem_txt.setText(mCommonContact.depart);
        
        ImageView right_DepartmenEmailtxt = (ImageView) InformationDepartmentLayout.findViewById(R.id.setting_item_img);
        right_DepartmenEmailtxt.setVisibility(View.INVISIBLE);
        
        
        // Position InformationPositionLayout
        InformationPositionLayout =
                (LinearLayout) view.findViewById(R.id.frag_detailed_data_position);
        TextView EnterprErnametxt = (TextView) InformationPositionLayout.findViewById(R.id.setting_item_txt);
        EnterprErnametxt.setText(R.string.information_position);
       
        TextView EnterprErnameItem_txt = (TextView) InformationPositionLayout.findViewById(R.id.showing_item_txt);
        EnterprErnameItem_txt.setVisibility(View.VISIBLE);
        EnterprErnameItem_txt.setText(mCommonContact.position);
        
        ImageView right_EnterprErnametxt = (ImageView) InformationPositionLayout.findViewById(R.id.setting_item_img);
        right_EnterprErnametxt.setVisibility(View.INVISIBLE);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.frag_detailed_data_bottom_layout);

        // The bottom layout appears only when the caller asked for information and the contact
        // came from the enterprise source (dataOrigin 2).
        if(mIsHaveInformation && mCommonContact.dataOrigin == 2)
        {
        	mBottomLayout.setVisibility(View.VISIBLE);
        	
        }
        else
        {
        	mBottomLayout.setVisibility(View.GONE);
        }
        // Overrides the VISIBLE set above: if neither the bottom layout nor the resource row is
        // visible, the separator is hidden too. For example, isShowResource false with dataOrigin
        // 3 shows the separator at first, then hides it here.
        if((mBottomLayout.getVisibility() != View.VISIBLE)&&(CollectResourceAllLayout.getVisibility() != View.VISIBLE))
        {
        	DetailedDataActivityViewOnly.setVisibility(View.GONE);
        }

    }
    
    /**
     * new instance.
     */
    public static DetailedDataFragment newInstance(Context context,
            CommonContact commonContact, boolean isHaveInformation,boolean isShowResource) {
        
        // The bundle keys must match the ones onCreate reads. Fragment.instantiate creates the
        // fragment with its no-argument constructor and attaches the bundle as its arguments.
        Bundle args = new Bundle();

        args.putParcelable("CommonContact", commonContact);
        args.putBoolean("IsHaveInformation", isHaveInformation);
        args.putBoolean("IsShowResource",isShowResource);
        return (DetailedDataFragment) Fragment.instantiate(context,
                DetailedDataFragment.class.getName(), args);
    }
    
    /**
     * on click.
     * 
     * @param view
     *            view
     */
    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id: back, collect toggle, call, and message.
        switch (view.getId()) {
            case R.id.frag_detailed_data_image_back:            
                backFragment();
                break;
            case R.id.frag_detailed_data_image_collect:
                // Each branch writes to the database first, then flips the flag, swaps the icon
                // and shows a toast, so the flag always describes the state just written.
                if (mIsContactInCollectList) {
                    deleteCollectContactFromDB();
                    mIsContactInCollectList = false;
                    mCollectImage
                            .setImageResource(R.mipmap.frag_detailed_data_no_collection);
                    
                    CustomToast
                            .makeText(getActivity(),
                                    R.string.fragment_details_cancel_collect,
                                    Toast.LENGTH_SHORT).show();
                } else {
                    addCollectContact2DB();
                    mIsContactInCollectList = true;
                    mCollectImage
                            .setImageResource(R.mipmap.frag_detailed_data_collection);
                    
                    CustomToast.makeText(getActivity(),
                            R.string.fragment_details_collect,
                            Toast.LENGTH_SHORT).show();
                }
                
                // Reads the list again right after the write. Only its size is logged.
                List<CommonContact> questResult =
                        DataCenterManager
                                .newInstance()
                                .getInstance(1)
                                .searchContact(202);
                
                LoggerNative.info(TAG + " questResult.size = "
                        + questResult.size());
                // Cancels a still-running earlier task, so taps in quick succession do not leave
                // several reloads of ContactsListFragment.mContactsListFragment running.
                if (mGetDataTask != null
                        && mGetDataTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mGetDataTask.cancel(true);
                }
                mGetDataTask =
                        new ContactsListDataTask(
                                ContactsListFragment.mContactsListFragment);
                mGetDataTask.execute();
                break;
            case R.id.frag_details_data_call_image:
            {
            	// Works only when hosted by MainActivity. It shows the progress dialog, plays the
            	// ringing sound, and stores dataOrigin as the "call_origin" string before dialing.
            	// The first argument to unilateralCall is 0 when the "audio_conf" setting is true,
            	// otherwise 1.
            	Log.i(TAG, "state = " + MainService.getServiceInstance().getCallingState());
            	boolean isAudio = ConfigXmlManager.getInstance(getActivity().getApplicationContext()).getValueByName("audio_conf", false);
            	if(mMainActivity!=null)
            	{
            	  MainService.getServiceInstance().showPointProgressDialog(getActivity());
                  MainService.getServiceInstance().playCallRinging();                  
                  ConfigXmlManager.getInstance(getActivity().getApplicationContext()).
                  setValueByName("call_origin", String.valueOf(mCommonContact.dataOrigin));
                  MainService.getServiceInstance().unilateralCall(isAudio?0:1, mCommonContact.contactName, mCommonContact.contactId, "", false);
                }   
              
            }
            break;
            case R.id.frag_details_data_send_message_image:
            {
            	// The message button only shows an informational toast and starts nothing.
            	CustomToast.makeText(mMainActivity, R.string.activity_message_function_invalid_info, Toast.LENGTH_SHORT).show();
            }
            	
            	
                break;
            default:
                break;
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Expects the arguments set by newInstance. A fragment built another way has null
        // arguments, and the reads below would throw.
        super.onCreate(savedInstanceState);
        LoggerNative.info(TAG + "  [onCreate]");
        Bundle args = getArguments();
        
        mCommonContact = (CommonContact) args.getParcelable("CommonContact");   
        mIsHaveInformation = args.getBoolean("IsHaveInformation");  
        mIsShowResource = args.getBoolean("IsShowResource");
        LoggerNative.info(TAG
                + " mCommonContact.id = "
                + mCommonContact.contactId
                + " mCommonContact.name = "
                + mCommonContact.contactName
                + " mCommonContact.company = "
                + mCommonContact.company
                + " mCommonContact.depart = "
                + mCommonContact.depart
                + " mCommonContact.listType = "
                + mCommonContact.dataOrigin
                + " mCommonCon.uri = "
                + mCommonContact.uri
                + "  mCommonCon.listType ="
                + mCommonContact.dataOrigin
                + "  mCommonCon.myType ="
                + mCommonContact.my_type
                + " mIsHaveInformation = "
                + mIsHaveInformation
                + " mIsShowResource = "
                + mIsShowResource
                +"mHeadPortrait:"
                + mCommonContact.contactPhotoUri);
        // Read once here and kept for the background lookup in initDatas.
        mSipServerAddr = ServerInfoNative.getSipServerAddress();
        // Hides the soft keyboard if it is still showing from the previous screen. This is skipped
        // when the fragment is not yet attached.
        if(getActivity()!=null)
        {
            if (SoftKeyboardUtil.isSoftShowing(getActivity())) {
                LoggerNative.info(TAG + " keyboard is showing");
                SoftKeyboardUtil.hideSoftKeyboard(getActivity());
            } else {
                LoggerNative.info(TAG + " keyboard has been hidden");
            }
        }
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        LoggerNative.info(TAG + " onCreateView");
        // Decides mMainActivity before the view is built, so the click handlers see the right
        // value.
        if(getActivity() instanceof MainActivity)
        {
        	mMainActivity = (MainActivity)getActivity();
        }
        else
        {
        	mMainActivity = null;
        }
      
        View rootView = inflater.inflate(R.layout.frag_detailed_data, 
            container, false);

        // Read through MainService.mContext rather than the activity. If the setting is absent it
        // stays 0, which selects queryAddressbookV2 later.
        mIntServerType = ConfigXmlManager.getInstance(MainService.mContext)
                .getValueByName("sip_server_type", 0);
        LoggerNative.info(TAG + " onCreate  mIntServerType = "
                + mIntServerType);

        // 初始化界面组件和数据，添加事件监听器
        initView(rootView);
        // initObject and initListener both rely on fields that initView has just filled, so this
        // order must be kept.
        initObject();

        initListener();
        return rootView;
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the shared static dialog when this view goes away, so the field no longer refers
        // to a dialog built for it.
        mProgressDialog = null;
    }
    
    /**
     * Runs on every resume but loads only while mDataList is empty. Once a non-empty list is
     * cached, later resumes leave the collect state to the click handler, while an empty result
     * means the next resume tries again. It also returns early when no thread pool factory or
     * fixed executor is available.
     */
    private void initDatas() {

        Log.i(TAG, "  [onResume]");
        if (!mDataList.isEmpty()) {
            return;
        }
        Log.i(TAG, "  [initDatas]");

        if (null == ThreadPoolFactory.getInstance()) {
        	return;
        }
        
        if (null == ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)) { 
        	return;
        }

        AsyncTask<Void, Void, List<CommonContact>> dialAndStoreTask =
                new AsyncTask<Void, Void, List<CommonContact>>() {
                    @Override
                    protected void onPreExecute() {
                    }
                    
                    @Override
                    protected List<CommonContact> doInBackground(Void... params) {
                        // If the fragment has detached by the time this runs, it returns null, and
                        // onPostExecute then does nothing.
                        List<CommonContact> questList = null;
                        LoggerNative.info(TAG + " doInBackground ");
                        if (getActivity() != null) {
                            LoggerNative.info(TAG
                                    + " mCommonContact.origin = "
                                    + mCommonContact.dataOrigin);
                            // The enterprise lookup runs only for dataOrigin 2. Server type 2
                            // searches with "address:port" and the contact uri, passed twice. Any
                            // other type calls queryAddressbookV2 with the stored account, the
                            // contact name and the uri.
                            if (2 == mCommonContact.dataOrigin) {
                                List<PeopleInfo> arrayListPeople = null;
                                
                                if (mIntServerType == 2) {
                                    // 查询企业通讯录
                                    arrayListPeople =
                                            EnterpriseABAgentNative
                                                    .searchPeopleInfoFromEnterpriseAB(
                                                            mSipServerAddr
                                                                    + ":"
                                                                    + ServerInfoNative
                                                                            .getConfCtrPort(),
                                                            mCommonContact.uri,
                                                            mCommonContact.uri);
                                } else {
                                    String account =
                                            ConfigXmlManager
                                                    .getInstance(
                                                            getActivity())
                                                    .getValueByName(
                                                            "truemeet_acount",
                                                            "");
                                    
                                    arrayListPeople =
                                            EnterpriseABAgentNative
                                                    .queryAddressbookV2(
                                                            account,
                                                            1,
                                                            100,
                                                            mCommonContact.contactName,
                                                            mCommonContact.uri,
                                                            3,
                                                            0);
                                }
                                
                                // Only the first match is copied into mCommonContact, on this
                                // background thread. The phone number is replaced only if that
                                // match has at least one mobile entry.
                                if ((null != arrayListPeople)
                                        && (arrayListPeople.size() > 0)) {
                                    LoggerNative.info(TAG
                                            + " arrayListPeople size = "
                                            + arrayListPeople.size());
                                    // Logs every match and each of its mobile entries. The loop
                                    // does not change any data.
                                    for (int i = 0; i < arrayListPeople.size(); i++) {
                                        LoggerNative.info(TAG
                                                + "  arrayListPeople[" + i
                                                + "].toString = "
                                                + arrayListPeople.get(i)
                                                        .toString());
                                        for (int j = 0; j < arrayListPeople
                                                .get(i).mobilInfo.size(); j++) {
                                            LoggerNative.info(TAG
                                                    + " mobelinfo[" + j
                                                    + "]= "
                                                    + arrayListPeople.get(i).mobilInfo
                                                            .get(j));
                                        }
                                    }
                                    
                                    mCommonContact.depart =
                                            arrayListPeople.get(0).depart;
                                    mCommonContact.email =
                                            arrayListPeople.get(0).email;
                                    mCommonContact.contactName =
                                            arrayListPeople.get(0).fullName;
                                    
                                    if (arrayListPeople.get(0).mobilInfo.size() > 0) {
                                        mCommonContact.phoneNumber =
                                                arrayListPeople.get(0).mobilInfo
                                                        .get(0);
                                    }
                                    
                                }
                                
                            }
                            
                            // Runs for every origin while attached, so non-enterprise contacts
                            // also get the list that decides their collect state.
                            questList =
                                    DataCenterManager
                                            .newInstance()
                                            .getInstance(1)
                                            .searchContact(202);
                            
                            return questList;
                        } else {
                            Log.i(TAG, "[doInBackground] mContext is null");
                            LoggerNative.info(TAG
                                    + "[doInBackground] mContext is null");
                            return null;
                        }
                    }
                    
                    // Runs on the UI thread. It replaces the cached list, then sets
                    // mIsContactInCollectList and the icon depending on whether the list contains
                    // mCommonContact, using CommonContact's equals.
                    @Override
                    protected void onPostExecute(List<CommonContact> result) {
                        // no result when the fragment was detached during loading
                        if (result == null) {
                            return;
                        }
                        mDataList.clear();
                        mDataList.addAll(result);

                        LoggerNative.info(TAG
                                + "[onPostExecute] mDataList.size = "
                                + mDataList.size());
                        if (mDataList.contains(mCommonContact)) {
                            LoggerNative.info(TAG
                                    + " collectContact List contains "
                                    + mCommonContact.contactId);
                            mIsContactInCollectList = true;
                            mCollectImage
                                    .setImageResource(R.mipmap.frag_detailed_data_collection);
                        } else {
                            LoggerNative.info(TAG
                                    + " collectContact List not contains "
                                    + mCommonContact.contactId);
                            mIsContactInCollectList = false;
                            mCollectImage
                                    .setImageResource(R.mipmap.frag_detailed_data_no_collection);
                        }
                        
                    }
                    
                    @Override
                    protected void onCancelled() {

                    }
                };
        
        // Runs on the fixed pool from ThreadPoolFactory rather than AsyncTask's default executor.
        // Both were checked for null above, so this lookup returns a usable executor.
        final Executor exec = ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE);
        dialAndStoreTask.executeOnExecutor(exec);

    }
     
    
     /**
      * Puts the fragment's own onTouch on the root view.
      */
     @Override
     public void onViewCreated(View view, Bundle savedInstanceState) 
     {
        view.setOnTouchListener(this);
     }
     
     /**
      * Calls initDatas after super.onResume on every resume. initDatas itself decides whether
      * anything is reloaded.
      */
     @Override
     public void onResume() {
    	 Log.i(TAG, "  [onResume]");
         super.onResume();
         initDatas();
     }

	/**
	 * Returning true consumes every touch that reaches the root, so taps on empty areas do not
	 * fall through to views underneath.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
    
}
