/*
 * Hosts the contact-picking screen: three child pages (a contact list, an enterprise address book
 * and phone contacts) in a ViewPager, with tab buttons, a search bar, a QR button, a top back
 * arrow and an incoming-call panel. In checkbox mode the child pages report taps through
 * onContactSelectChanged, which toggles the contact in DataCenterManager's selecting list,
 * rebuilds the bottom strip of chosen contacts and pushes the new id list back to every registered
 * page. The selecting list is a working copy: confirm and onBackPressed copy it into the selected
 * list, while the top back arrow restores it from the selected list. onCreateView builds
 * everything once, in the order initView, initLister, initObeject, initViewPager, then starts the
 * enterprise address book login on a pool thread. Much of the layout and the confirm behaviour
 * depends on which of four host activities the fragment sits in.
 */
package com.talletia.truemeet.app.main.frag;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.android.support.data.DataCenterManager;
import com.talletia.truemeet.android.support.util.thread.ThreadPoolFactory;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.conf.ConfMemberActivity;
import com.talletia.truemeet.app.conf.OrderConfActivity;
import com.talletia.truemeet.app.conf.VideoActivity;
import com.talletia.truemeet.app.contact.CustomLinearLayout;
import com.talletia.truemeet.app.contact.frag.PhoneTabContactsFragment;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.main.MainActivity;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.enterpriseaddrbooksdk.jni.EnterpriseABAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.CallAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;
import com.talletia.ucsp.vtcoresdk.jni.ServerInfoNative;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Receives selection toggles from the child pages as their OnContactSelectListener, and chip
 * deletions from the bottom strip as its OnDeleteListener. Both paths end in
 * onContactSelectChanged, so the selecting list, the strip and the child pages' checkmarks change
 * together.
 */
public class ContactsFragmentTab extends Fragment implements View.OnClickListener, OnContactSelectListener,
        CustomLinearLayout.OnDeleteListener {
    private Context mContext;
    private ConfMemberActivity mConfMemberActivity;

    private MainActivity mMainActivity;

    private OrderConfActivity mOrderConfActivity;

    private VideoActivity mVideoActivity;

    public IContactsFragmentTabMsgNotify mListener;
    private ArrayList<Fragment> mFragment;
    private String TAG = "ContactsFragmentTab";
    private int mOffset = 0, mCurrentPage = 0, mScreenWidht = 0, mScreenHeight = 0, mBmpW = 0;
    private ViewPager mViewPager = null;
    private FragmentPagerAdapter mAdpters = null;
    private EnterpriseAddrBookActivity mEnterpriseAddrBookFragment = null;
    private PhoneTabContactsFragment mPhoneContactsFragment = null;
    private ContactsListFragment mContactListFragment = null;
    private LinearLayout mSearchLayout;
    private LinearLayout mCompanyAddressBookLayout, mCellphoneAddressBookLayout, mContactsLayout;

    private TextView mCompanyAddressBookTxt, mCellphoneAddressBookTxt, mContactsLayoutTxt, mSearchEdit;
    /**
     * 存放需要更新状态Listener集合
     */
    private List<OnSelectedContactsChangedListener> mNotifyListeners;

    private RelativeLayout mBottomSelectedLayout;
    private CustomLinearLayout mCustomLinearLayout;
    private Button mConfirmButton;
    /**
     * 确定按钮
     */
    private TextView mTxtConfirm = null;
    private GlobalSearchFragment mGlobaSearchFragment;
    private RelativeLayout mTopLayout;
    private ImageView mTopBackImg;
    private TextView mTopBackTxt;

    /**
     * 搜索图标
     */
    private ImageView mSearchImg;

    /**
     * 来电界面
     */
    private RelativeLayout mComingLayout;
    /**
     * 接听按钮
     */
    private ImageButton mAnswerBtn;
    private TextView mTipsTextView;

    /**
     * 拒接按钮
     */
    private ImageButton mRejectBtn;
    private ImageView mQrCodeImg;
    /**
     * 来电号码
     */
    private String mStrComingNumber = "";
    /**
     * The inflated layout is kept across view re-creation: onCreateView returns it unchanged when
     * it is non-null, and only onDetach clears it. Every view field and child fragment therefore
     * belongs to this single inflation.
     */
    private View rootView;
    /**
     * 是否显示checkbox
     */
    private boolean mIsShowCheckbox = false;

    /**
     * Copied from MainActivity.mIntServerType in loginMS90Addr; only the value 1 triggers the
     * enterprise address book login.
     */
    private int mIntServerType = 0;

    /**
     * The list is created on the first call, so it stays null until initBottomSelectedLayout
     * registers a page. A null listener is ignored. Duplicates are not filtered, so registering a
     * page twice would make it receive each change twice.
     */
    private void addOnSelectedContactsChangedListener(OnSelectedContactsChangedListener notifyListener) {
        if (mNotifyListeners == null) {
            mNotifyListeners = new ArrayList<>();
        }
        if (notifyListener != null) {
            mNotifyListeners.add(notifyListener);
        }
    }

    /**
     * Shrinks the three tab labels to 12sp; initView calls it only inside ConfMemberActivity and
     * VideoActivity.
     */
    private void changeTitleBarTxtSizeSmall() {
        mContactsLayoutTxt.setTextSize(12);
        mCompanyAddressBookTxt.setTextSize(12);
        mCellphoneAddressBookTxt.setTextSize(12);
    }


    /**
     * Builds a new list of contactId values in the order of the shared selecting list. The result
     * is never null, and callers may add to or remove from it without touching the shared data.
     */
    private ArrayList<String> getCurrentSelectedIds() {

        List<CommonContact> list = DataCenterManager.newInstance().getSelectingData();
        ArrayList<String> selectContactIds = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            selectContactIds.add(list.get(i).contactId);
        }
        return selectContactIds;
    }

    /**
     * Looks up the bottom strip and its confirm button even when the strip is hidden, because
     * setBottomConfirmButtonEnabled and refreshSelectedLayout use them later. The wiring below
     * needs the three child fragments already created, which is why initObeject calls this only
     * after creating them.
     */
    private void initBottomSelectedLayout(View view, boolean isShow) {
        mBottomSelectedLayout = (RelativeLayout) view.findViewById(R.id.fragment_add_member_selected_layout);
        mConfirmButton = (Button) mBottomSelectedLayout.findViewById(R.id.fragment_add_member_confirm_button);
        mCustomLinearLayout = (CustomLinearLayout) mBottomSelectedLayout
                .findViewById(R.id.fragment_add_member_serach_container);

        mBottomSelectedLayout.setVisibility(isShow ? View.VISIBLE : View.GONE);
        // Only checkbox mode wires selection: each page reports taps to this fragment, is
        // registered for change callbacks and gets the current ids so its checkmarks match
        // contacts picked earlier.
        if (isShow) {
            mContactListFragment.setOnContactorSelectListener(this);
            addOnSelectedContactsChangedListener(mContactListFragment);
            mEnterpriseAddrBookFragment.setOnContactorSelectListener(this);
            addOnSelectedContactsChangedListener(mEnterpriseAddrBookFragment);
            mPhoneContactsFragment.setOnContactorSelectListener(this);
            addOnSelectedContactsChangedListener(mPhoneContactsFragment);
            mCustomLinearLayout.setOnDeleteListener(this);
            ArrayList<String> list = getCurrentSelectedIds();
            if (list != null) {
                mContactListFragment.setSelectedContactIds(list);
                mEnterpriseAddrBookFragment.setSelectedContactIds(list);
                mPhoneContactsFragment.setSelectedContactIds(list);
            }
            mConfirmButton.setOnClickListener(this);
        }
    }

    /**
     * Needs initView to have run first, since every view touched here is found there. Tab buttons
     * 0, 1 and 2 map to the contact list, enterprise address book and phone contacts pages, the
     * same order initViewPager adds them.
     */
    private void initLister() {
        mSearchEdit.setOnClickListener(this);//联系人搜索
        mSearchImg.setOnClickListener(this);//联系人搜索

        mQrCodeImg.setOnClickListener(this);

        mContactsLayout.setOnClickListener(new MyOnClickListener(0));
        mCompanyAddressBookLayout.setOnClickListener(new MyOnClickListener(1));
        mCellphoneAddressBookLayout.setOnClickListener(new MyOnClickListener(2));

        // The button is made unclickable before the native accept call, so a second tap cannot
        // accept the same call twice. The reject handler below does the same.
        mAnswerBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " answer mStrComingNumber = " + mStrComingNumber);
                mAnswerBtn.setClickable(false);
                CallAgentNative.acceptCall(mStrComingNumber, 1);
            }
        });
        mRejectBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LoggerNative.info(TAG + " reject mStrComingNumber = " + mStrComingNumber);
                mRejectBtn.setClickable(false);
                CallAgentNative.rejectCall(mStrComingNumber);
            }
        });
        mTopBackImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //点击Back时，需要把mSelectedData的数据复制到mSelectingData,然后在pop stack
                DataCenterManager.newInstance().getSelectingData().clear();
                DataCenterManager.newInstance().getSelectingData()
                        .addAll(DataCenterManager.newInstance().getSelectedData());
                // Pops this screen only when the host's back stack has an entry; with an empty
                // stack the data is restored but the screen stays.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                int entryCount = fragmentManager.getBackStackEntryCount();
                Log.i(TAG, "popStack count = " + entryCount);
                if (entryCount > 0) {
                    fragmentManager.popBackStack();
                }

                // Shows the video screen's lock and mute-all icons again when this picker closes
                // over it. mVideoActivity is set in onCreateView for this host type.
                if (getActivity() instanceof VideoActivity) {
                    mVideoActivity.mImgConfLocked.setVisibility(View.VISIBLE);
                    mVideoActivity.mImgConfMuteAll.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * The checkbox flag from the arguments is passed to every child page, so they show checkboxes
     * only when this fragment does. The pages must exist before initBottomSelectedLayout registers
     * them and before initViewPager adds them.
     */
    private void initObeject() {
        mEnterpriseAddrBookFragment = EnterpriseAddrBookActivity.newInstance(getContext(), mIsShowCheckbox);
        mPhoneContactsFragment = PhoneTabContactsFragment.newInstance(getContext(), mIsShowCheckbox);
        mContactListFragment = ContactsListFragment.newInstance(getActivity(), mIsShowCheckbox);

        initBottomSelectedLayout(rootView, mIsShowCheckbox);
    }

    /**
     * 初始化View
     */
    @SuppressLint("ResourceAsColor")
    private void initView(View v) {

        // The search bar is always shown, while the separate confirm text beside it is always
        // hidden. Confirmation goes through the bottom strip's button instead.
        mSearchLayout = (LinearLayout) v.findViewById(R.id.fragment_contacts_seach);
        mSearchLayout.setVisibility(View.VISIBLE);
        mSearchEdit = (TextView) mSearchLayout.findViewById(R.id.search_edit);
        mSearchImg = (ImageView) mSearchLayout.findViewById(R.id.id_search_icon);

        mTxtConfirm = (TextView) v.findViewById(R.id.search_confirm);
        mTxtConfirm.setVisibility(View.GONE);

        mTopLayout = (RelativeLayout) v.findViewById(R.id.fragment_contacts_top_layout);
        mTopBackImg = (ImageView) v.findViewById(R.id.fragment_contacts_top_layout_back_btn);
        mTopBackTxt = (TextView) v.findViewById(R.id.fragment_contacts_top_layout_back_txt);
        mViewPager = (ViewPager) v.findViewById(R.id.id_viewpager);

        mQrCodeImg = (ImageView) v.findViewById(R.id.fragment_contacts_qr_code_img);

        mCompanyAddressBookLayout = (LinearLayout) v.findViewById(R.id.fragment_contacts_company_addressbook_layout_tab);
        mCellphoneAddressBookLayout = (LinearLayout) v
                .findViewById(R.id.fragment_contacts_cellphone_addressbook_layout_tab);
        mContactsLayout = (LinearLayout) v.findViewById(R.id.fragment_contacts_address_book_layout_tab);

        mCompanyAddressBookTxt = (TextView) v.findViewById(R.id.fragment_contacts_company_addressbook_layout_txt);

        mCellphoneAddressBookTxt = (TextView) v.findViewById(R.id.fragment_contacts_cellphone_addressbook_layout_txt);

        mContactsLayoutTxt = (TextView) v.findViewById(R.id.fragment_contacts_address_book_layout_txt);
        // Inside MainActivity the whole top bar is hidden. The three meeting-related hosts show
        // the QR button instead, and two of them also use smaller tab labels.
        if (getActivity() instanceof MainActivity) {
            mTopLayout.setVisibility(View.GONE);

        } else if (getActivity() instanceof OrderConfActivity) {
            mQrCodeImg.setVisibility(View.VISIBLE);

        } else if (getActivity() instanceof ConfMemberActivity) {
            mQrCodeImg.setVisibility(View.VISIBLE);
            changeTitleBarTxtSizeSmall();

        } else if (getActivity() instanceof VideoActivity) {
            mQrCodeImg.setVisibility(View.VISIBLE);
            changeTitleBarTxtSizeSmall();
        }

        // The back arrow appears during a call, or when the host is the meeting-booking activity.
        // In every other case it is gone, and leaving relies on the system back key through
        // onBackPressed.
        if (MainService.getServiceInstance().getCallingState() || getActivity() instanceof OrderConfActivity) {
            mTopBackImg.setVisibility(View.VISIBLE);
        } else {
            mTopBackImg.setVisibility(View.GONE);
        }

        mTipsTextView = (TextView) v.findViewById(R.id.frag_add_member_tips);
        //初始化来电控件
        mComingLayout = (RelativeLayout) v.findViewById(R.id.calling_conf_layout);
        // The incoming-call panel starts hidden. Its buttons are found here because initLister
        // attaches their handlers right after this method.
        mComingLayout.setVisibility(View.GONE);

        mAnswerBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_accept);
        mRejectBtn = (ImageButton) mComingLayout.findViewById(R.id.activity_calling_conf_reject);
    }

    /**
     * The adapter serves the three fragment instances stored in the list, so position 0 is the
     * contact list, 1 the enterprise book and 2 phone contacts. The child fragment manager is used
     * because the pages belong to this fragment.
     */
    private void initViewPager() {
        mFragment = new ArrayList<Fragment>();

        mFragment.add(mContactListFragment);//通讯录Fragment
        mFragment.add(mEnterpriseAddrBookFragment);//企业地址簿Fragment
        mFragment.add(mPhoneContactsFragment);//手机通讯录Fragment

        mAdpters = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragment.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragment.get(position);
            }
        };
        mViewPager.setAdapter(mAdpters);// 设置adapter
        // Keeps the tab highlight in step with swipes; tab taps do the same through
        // MyOnClickListener.
        this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                mViewPager.setCurrentItem(position);
                selectedItem(position);
            }
        });
        //设置默认自界面
        mViewPager.setCurrentItem(0);
        // Highlights the first tab to match the default page. The offscreen limit of 2 set just
        // after keeps pages up to two away from the current one alive, which covers all three
        // pages from any position, so none is torn down while switching.
        selectedItem(0);//默认选中第一个界面
        // 设置ViewPager的缓存页面数
        mViewPager.setOffscreenPageLimit(2);
    }

    /**
     * Server type 2 has no member cap. Otherwise, in checkbox mode, 100 or more selected contacts
     * shows a toast and blocks further additions. For example, with 99 selected one more may be
     * added, and the next attempt at 100 is refused.
     */
    private boolean isMaxMember() {
        if (MainActivity.mIntServerType == 2) {
            return false;
        }
        List<CommonContact> list = DataCenterManager.newInstance().getSelectingData();
        if (mIsShowCheckbox && list.size() >= 100) {
            CustomToast.makeText(getActivity(),
                    R.string.added_contacts_max_number, Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * Compares the account name stored in the config file with the contact's id. When that setting
     * is empty, or the contact is null, no contact counts as the user.
     */
    private boolean isSelfContact(CommonContact contact) {

        String accountNo = ConfigXmlManager.getInstance(getActivity().getApplication())
                .getValueByName("truemeet_acount_name",
                        "");
        if (contact != null && !TextUtils.isEmpty(accountNo)) {
            return accountNo.equals(contact.contactId);
        }
        return false;
    }

    /**
     * Runs only for server type 1. It reduces the stored account to its user part and logs in to
     * the enterprise address book on a fixed pool thread, so the native call stays off the UI
     * thread. The result is only logged.
     */
    private void loginMS90Addr() {
        mIntServerType = MainActivity.mIntServerType;
        LoggerNative.info(TAG + " initMS90 mIntServerType = " + mIntServerType);
        if (mIntServerType == 1) {
            //登录企业地址簿
            String loginAccunt = ConfigXmlManager.getInstance(getActivity()).getValueByName("truemeet_acount",
                    "");
            LoggerNative.info(TAG + " initMS90 loginAccunt = " + loginAccunt);

            if (!TextUtils.isEmpty(loginAccunt)) {
                // When the account contains "sip:", the first four characters are dropped, which
                // removes that prefix when it leads. Then everything from the first "@" on is cut.
                // For example, "sip:1001@host" becomes "1001@host" and then "1001".
                if (loginAccunt.contains("sip:")) {
                    loginAccunt = loginAccunt.substring(4, loginAccunt.length());

                }

                if (loginAccunt.contains("@")) {
                    loginAccunt = loginAccunt.substring(0, loginAccunt.indexOf("@"));
                }
            }
            // The lambda-style capture needs an effectively final copy of the trimmed account.
            final String tmpLoginAccunt = loginAccunt;
            // If the factory or its fixed pool is unavailable, the login is skipped silently.
            if (ThreadPoolFactory.getInstance() != null
                    && ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE) != null) {
                ThreadPoolFactory.getInstance().getInstanceThreadPool(ThreadPoolFactory.FIXED_TYPE)
                        .execute(new Runnable() {

                            @Override
                            public void run() {
                                LoggerNative.info(TAG + "  initMS90 start ");
                                int longRes = EnterpriseABAgentNative.loginMS90(tmpLoginAccunt, "");
                                LoggerNative.info(TAG + "  initMS90 longRes = " + longRes);
                                LoggerNative.info(TAG + "  initMS90 loginAccunt = " + tmpLoginAccunt);
                            }
                        });
            }
        }
    }

    /**
     * The flag is stored under the key "mIsShowCheckbox", which onCreate reads back. Keeping it in
     * the arguments lets it survive when the framework re-creates the fragment.
     */
    public static ContactsFragmentTab newInstance(Context context, boolean isShowCheckBox) {
        Bundle args = new Bundle();
        args.putBoolean("mIsShowCheckbox", isShowCheckBox);

        return (ContactsFragmentTab) Fragment.instantiate(context, ContactsFragmentTab.class.getName(), args);
    }

    /**
     * Rebuilds the strip from scratch: all chips are removed, then one is added per contact in the
     * selecting list, in list order. An empty or null list leaves the strip empty. It ends by
     * updating the confirm button's state and count label.
     */
    private void refreshSelectedLayout() {
        mCustomLinearLayout.removeChildAllView();
        List<CommonContact> list = DataCenterManager.newInstance().getSelectingData();
        if (list != null && list.size() > 0) {
            for (CommonContact contact : list) {

                mCustomLinearLayout.addChild(contact);
            }
        }
        setBottomConfirmButtonEnabled();
    }

    /**
     * Removes one registered page from the change callbacks; nothing happens if the list was never
     * created or the argument is null.
     */
    private void removeOnSelectedContactsChangedListener(OnSelectedContactsChangedListener notifyListener) {
        if (mNotifyListeners != null && notifyListener != null) {
            mNotifyListeners.remove(notifyListener);
        }
    }

    /**
     * 更新标签的选中状态
     */
    @SuppressLint("ResourceAsColor")
    private void selectedItem(int position) {
        // Exactly one tab gets the highlighted background and the blue label, and the other two
        // get no background and the content text colour. Positions outside 0 to 2 change nothing.
        switch (position) {
            case 0:
                mContactsLayout.setBackgroundResource(R.drawable.contacts_frg_tab_btn_bg);
                mContactsLayoutTxt.setTextColor(getResources().getColor(R.color.color_blue));

                mCellphoneAddressBookLayout.setBackgroundResource(0);
                mCellphoneAddressBookTxt.setTextColor(getResources().getColor(R.color.conf_list_item_text_content_color));

                mCompanyAddressBookLayout.setBackgroundResource(0);
                mCompanyAddressBookTxt.setTextColor(getResources().getColor(R.color.conf_list_item_text_content_color));

                break;
            case 1:
                mContactsLayout.setBackgroundResource(0);
                mContactsLayoutTxt.setTextColor(getResources().getColor(R.color.conf_list_item_text_content_color));

                mCompanyAddressBookLayout.setBackgroundResource(R.drawable.contacts_frg_tab_btn_bg);
                mCompanyAddressBookTxt.setTextColor(getResources().getColor(R.color.color_blue));

                mCellphoneAddressBookLayout.setBackgroundResource(0);
                mCellphoneAddressBookTxt.setTextColor(getResources().getColor(R.color.conf_list_item_text_content_color));
                break;

            case 2:
                mContactsLayout.setBackgroundResource(0);
                mContactsLayoutTxt.setTextColor(getResources().getColor(R.color.conf_list_item_text_content_color));

                mCompanyAddressBookLayout.setBackgroundResource(0);
                mCompanyAddressBookTxt.setTextColor(getResources().getColor(R.color.conf_list_item_text_content_color));

                mCellphoneAddressBookLayout.setBackgroundResource(R.drawable.contacts_frg_tab_btn_bg);
                mCellphoneAddressBookTxt.setTextColor(getResources().getColor(R.color.color_blue));


                break;
        }
    }

    private void synchronizeSelectedDataList() {
        List<CommonContact> list = DataCenterManager.newInstance().getSelectingData();

    }

    /**
     * 联系人选择完后，通知属性改变
     */
    public void notifyGlobalDataChanged() {
        // The ids are collected before the strip is rebuilt, then every registered page receives
        // them so its checkmarks match the shared selecting list. onResume calls this to resync
        // after returning from other screens.
        ArrayList<String> selectedIds = getCurrentSelectedIds();
        refreshSelectedLayout();
        if (mNotifyListeners != null && mNotifyListeners.size() > 0) {
            Iterator<OnSelectedContactsChangedListener> iterator = mNotifyListeners.iterator();
            while (iterator.hasNext()) {
                OnSelectedContactsChangedListener listener = iterator.next();
                listener.onSelectedContactsChanged(selectedIds);
            }
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        LoggerNative.info("ContactsFragmentTab,---onAttach---");

    }

    /**
     * 处理返回键，已处理时返回true
     */
    public boolean onBackPressed() {

        // While the enterprise address book page is resumed, the back key goes to it first so it
        // can walk back through its own levels, and its answer is returned. Otherwise the current
        // picks are committed and true means the key was handled here.
        if (mEnterpriseAddrBookFragment != null && mEnterpriseAddrBookFragment.isResumed()) {//交给企业通讯录处理onbackPressed事件
            return mEnterpriseAddrBookFragment.onBackPressed();
        } else {
            // Back here keeps the picks, the reverse of the top back arrow, which discards them:
            // the selected list is replaced by the selecting list.
            DataCenterManager.newInstance().getSelectedData().clear();
            DataCenterManager.newInstance().getSelectedData()
                    .addAll(DataCenterManager.newInstance().getSelectingData());//同步mSelectedData与mSelectingData的数据
            return true;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the confirm button, the search icon and text, and the QR button. The tab buttons
        // and call buttons have their own listeners set in initLister.
        switch (v.getId()) {
            case R.id.fragment_add_member_confirm_button:
                // Confirm first commits the selecting list as the new selected list, then acts on
                // it if the host is a call screen.
                DataCenterManager.newInstance().getSelectedData().clear();
                DataCenterManager.newInstance().getSelectedData()
                        .addAll(DataCenterManager.newInstance().getSelectingData());

                final List<CommonContact> list = DataCenterManager.newInstance().getSelectingData();
                // In a video call or the member screen, confirming adds the picks to the running
                // session. A peer-to-peer call is first flagged and hung up so it can become a
                // multi-party meeting.
                if (getActivity() instanceof VideoActivity || getActivity() instanceof ConfMemberActivity) {

                    boolean isMult = MainService.getServiceInstance().getIsMultConfState();

                    StringBuilder sb = null;
                    String sipDomain = ServerInfoNative.getSipServerDomain();

                    if (!isMult) {

                        MainService.getServiceInstance().setIsPeerToMult(true);

                        CallAgentNative.peerToConferenceHangupCall();
                    }

                    // Each member URI is the contact id, "@", and the SIP server domain. In a peer
                    // call the URIs are joined with a trailing comma, for example
                    // "1001@d,1002@d,", for the service to use later. In a multi-party meeting
                    // each member is added right away through ConferenceAgentNative.
                    for (int i = 0; i < list.size(); i++) {
                        String number = list.get(i).contactId.toString() + "@" + sipDomain;//成员的sipuri
                        LoggerNative.info(TAG + " toMult call sipDomain = " + sipDomain);
                        LoggerNative.info(TAG + " toMult call number = " + number);
                        if (!isMult) {
                            if (sb == null) {
                                sb = new StringBuilder();
                            }
                            sb.append(number).append(",");
                        } else {
                            ConferenceAgentNative.addMember(list.get(i).contactId.toString(),
                                    number);
                        }
                    }
                    if (!isMult) {
                        MainService.getServiceInstance().setPeerToMultList(sb.toString());
                    } else {
                        if (getActivity() instanceof VideoActivity) {
                            mVideoActivity.mImgConfLocked.setVisibility(View.VISIBLE);
                            mVideoActivity.mImgConfMuteAll.setVisibility(View.VISIBLE);
                        }
                    }
                }

                if (!(getActivity() instanceof MainActivity)) {
                    // 只有非MainActivity中点击保存操作才处理BackPopStack中的BackStack
                    mEnterpriseAddrBookFragment.clearBackPopstack();
                }
                // popBackStackImmediate closes this picker at once, so the host sees the committed
                // selection when it resumes.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                fragmentManager.popBackStackImmediate();
                break;

            case R.id.id_search_icon:
            case R.id.search_edit: {
                //跳转到全局搜索界面(GlobalSearch)
                mGlobaSearchFragment = GlobalSearchFragment.newInstance();
                // The search screen opens with an empty query, without animation and on the back
                // stack. It goes into the host's own container, and a host of any other type opens
                // nothing.
                Bundle args = new Bundle();
                args.putString("searchTxt", "");
                mGlobaSearchFragment.setArguments(args);
                if (getActivity() instanceof MainActivity) {
                    replaceFragment(R.id.activity_main_all_layout, mGlobaSearchFragment, false, true);
                } else if (getActivity() instanceof OrderConfActivity) {
                    replaceFragment(R.id.activity_conf_order_layout, mGlobaSearchFragment, false, true);
                } else if (getActivity() instanceof ConfMemberActivity) {
                    replaceFragment(R.id.activity_member_members_list_layout, mGlobaSearchFragment, false, true);
                } else if (getActivity() instanceof VideoActivity) {
                    replaceFragment(R.id.activity_videocall_members_list_layout, mGlobaSearchFragment, false, true);
                }
            }
            break;
            case R.id.fragment_contacts_qr_code_img://扫一扫二维码

                // QR scanning is left to the host activity; each of the four hosts has its own
                // scanQrCode.
                if (getActivity() instanceof MainActivity) {
                    ((MainActivity) getActivity()).scanQrCode();

                } else if (getActivity() instanceof OrderConfActivity) {
                    ((OrderConfActivity) getActivity()).scanQrCode();

                } else if (getActivity() instanceof ConfMemberActivity) {
                    ((ConfMemberActivity) getActivity()).scanQrCode();

                } else if (getActivity() instanceof VideoActivity) {
                    ((VideoActivity) getActivity()).scanQrCode();

                }
                break;
            default:
                break;
        }
    }

    /**
     * 多选时：
     * 1.如果在原已选集合存在移除
     * 2.如果不存在在原已选集合添加
     *
     * @param contact
     * @return
     */
    @Override
    public boolean onContactSelectChanged(CommonContact contact) {
        // Returns false when not in checkbox mode, for a null contact, or when the change is
        // refused. Membership is tested by contactId against a fresh id list, then the shared
        // selecting list is changed and every page is told the new ids.
        if (mIsShowCheckbox && contact != null) {
            List<CommonContact> mSelectedData = DataCenterManager.newInstance().getSelectingData();

            List<String> selectedIds = getCurrentSelectedIds();
            // Adding is refused for the user's own account and once the member cap is hit.
            // Otherwise the contact is marked checked and appended.
            if (!selectedIds.contains(contact.contactId)) {
                if (isSelfContact(contact)) {
                    CustomToast.makeText(getActivity(), R.string.can_not_add_oneself, Toast.LENGTH_SHORT).show();
                    return false;
                }
                if (isMaxMember()) {
                    return false;
                }
                contact.checked = true;
                selectedIds.add(contact.contactId);
                mSelectedData.add(contact);
            } else {
                // The user's own entry cannot be removed either, so a self contact already in the
                // list stays selected.
                if (isSelfContact(contact)) {
                    CustomToast.makeText(getActivity(), R.string.delete_oneself_tip, Toast.LENGTH_SHORT).show();
                    return false;
                }
                contact.checked = false;
                selectedIds.remove(contact.contactId);
                mSelectedData.remove(contact);
            }
            // The strip is rebuilt before the pages are notified, so the count on the confirm
            // button and the pages' checkmarks change in the same pass.
            refreshSelectedLayout();
            if (mNotifyListeners != null && mNotifyListeners.size() > 0) {
                Iterator<OnSelectedContactsChangedListener> iterator = mNotifyListeners.iterator();
                while (iterator.hasNext()) {
                    OnSelectedContactsChangedListener listener = iterator.next();
                    listener.onSelectedContactsChanged(selectedIds);
                }
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, such as when the fragment is built without newInstance, checkbox mode
        // defaults to off.
        Bundle args = getArguments();
        //解析是否显示checkbox
        if (args != null) {
            mIsShowCheckbox = args.getBoolean("mIsShowCheckbox");
            LoggerNative.info("ContactsFragment mIsShowCheckbox = " + mIsShowCheckbox);
        } else {
            mIsShowCheckbox = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        LoggerNative.info("---ContactsFragment onCreateView---");
        // Returning the cached view skips all the setup below, so listeners and child pages are
        // not registered a second time when the framework re-creates the view.
        if (rootView != null) {
            return rootView;
        }
        mContext = getActivity();
        rootView = inflater.inflate(R.layout.fragment_contacts_fragment_tab, container, false);

        // Only the field for the actual host type is set; the others stay null. Code that uses one
        // of them checks the host type first.
        if (getActivity() instanceof MainActivity) {
            mMainActivity = (MainActivity) getActivity();
            Log.i(TAG, " mMainActivity = " + mMainActivity);
        } else if (getActivity() instanceof OrderConfActivity) {
            mOrderConfActivity = (OrderConfActivity) getActivity();
        } else if (getActivity() instanceof ConfMemberActivity) {
            mConfMemberActivity = (ConfMemberActivity) getActivity();
        } else if (getActivity() instanceof VideoActivity) {
            mVideoActivity = (VideoActivity) getActivity();
        }
        // The order matters: listeners need the views, the bottom strip needs the child fragments,
        // and the pager needs both the views and the fragments.
        initView(rootView);

        initLister();

        initObeject();

        initViewPager();

        loginMS90Addr();

        return rootView;
    }

    /**
     * 删除底部已选联系人
     */
    @Override
    public boolean onDelete(int index) {

        // An index outside the selecting list does nothing and returns false. A valid index hands
        // its contact to the toggle, which removes it because its id is already selected, unless
        // it is the user's own entry.
        CommonContact contact = null;
        List<CommonContact> list = DataCenterManager.newInstance().getSelectingData();
        if (index >= 0 && index < list.size()) {
            contact = list.get(index);
        }
        if (contact != null) {
            return onContactSelectChanged(contact);
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LoggerNative.info(TAG + " ---onDestroy---");
        // If the booking activity is still running, its onResume is called directly so it can
        // refresh once this picker goes away.
        if (getActivity() instanceof MainActivity) {

        } else if (getActivity() instanceof OrderConfActivity) {
            if (!getActivity().isFinishing() && mOrderConfActivity != null) {
                mOrderConfActivity.onResume();
            }

        }
        // During a call the working selection is cleared when this fragment is destroyed, so the
        // next picker starts empty.
        if (MainService.getServiceInstance().getCallingState()) {
            DataCenterManager.newInstance().getSelectingData().clear();
        }
        // Drops the host references and the page listeners, so no callback can reach a destroyed
        // activity or page after this point.
        mMainActivity = null;
        mOrderConfActivity = null;
        mConfMemberActivity = null;
        mVideoActivity = null;
        if (mNotifyListeners != null) {
            mNotifyListeners.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LoggerNative.info(TAG + " ---onDestroyView---");

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LoggerNative.info(TAG + " ---onDetach---");
        // Clearing the cached view here means a later onCreateView inflates and wires everything
        // again.
        rootView = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        LoggerNative.info("ContactsFragmentTab,---onPause---");

    }

    @Override
    public void onResume() {
        super.onResume();
        LoggerNative.info("ContactsFragmentTab,---onResume---");
        // The title is set before the pages are resynced with the shared selection, which may have
        // changed on a search or other screen.
        refreshOnResume();
        
        notifyGlobalDataChanged();
    }

    @Override
    public void onStop() {
        super.onStop();
        LoggerNative.info("ContactsFragmentTab,---onStop---");

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LoggerNative.info("ContactsFragment,---onViewCreated---");
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        LoggerNative.info("ContactsFragmentTab,---onViewStateRestored---");
    }

    public void refreshOnResume() {
        // Does nothing while the fragment is not visible, is hidden or is being removed, so the
        // title changes only on a shown screen.
        if (!isVisible() || isHidden() || isRemoving()) {
            return;
        }
        if (getActivity() instanceof MainActivity) {
            LoggerNative.info(TAG + " getActivity() instanceof MainActivity");
            mTopBackTxt.setText(R.string.fragment_contacts_address_book);
        } else if (getActivity() instanceof OrderConfActivity) {
            LoggerNative.info(TAG + " getActivity() instanceof OrderConfActivity");
            mTopBackTxt.setText(R.string.fragment_add_conference_member);
        } else if (getActivity() instanceof ConfMemberActivity) {
            LoggerNative.info(TAG + " getActivity() instanceof ConfMemberActivity");
            mTopBackTxt.setText(R.string.fragment_add_conference_member);
        } else if (getActivity() instanceof VideoActivity) {
            LoggerNative.info(TAG + " getActivity() instanceof VideoNoMagicActivity");
            mTopBackTxt.setText(R.string.fragment_add_conference_member);
        }
    }

    /**
     * 替换fragment
     *
     * @param res       布局资源ID
     * @param fragment
     * @param animation 是否添加动画
     * @param tachStack 是否加入返回栈，加入之后可以用户返回操作
     */
    public void replaceFragment(int res, Fragment fragment, boolean animation, boolean tachStack) {
        // Uses the activity's fragment manager, so the new fragment replaces the whole host
        // container rather than a child page. Without the back-stack flag the replaced screen
        // cannot be returned to with back.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (animation) {
            transaction.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out, R.anim.slide_left_in,
                    R.anim.slide_right_out);
        }
        transaction.replace(res, fragment);
        if (tachStack) {
            transaction.addToBackStack(null);
        }
        transaction.commit();

    }

    /**
     * 设置底部确认按钮状态
     */
    public void setBottomConfirmButtonEnabled() {
        // With nothing selected the button is disabled and reads just the confirm text. Otherwise
        // it shows the count against the cap of 100; for example, three picks give the confirm
        // text followed by "(3/100)".
        if (DataCenterManager.newInstance().getSelectingData().isEmpty()) {
            mConfirmButton.setEnabled(false);
            mConfirmButton.setFocusable(false);
            mConfirmButton.setClickable(false);
            mConfirmButton.setText(R.string.confirm);
        } else {
            mConfirmButton.setEnabled(true);
            mConfirmButton.setFocusable(true);
            mConfirmButton.setClickable(true);
            mConfirmButton.setText(getString(R.string.confirm) + "("
                    + DataCenterManager.newInstance().getSelectingData().size() + "/100)");
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Each time the fragment becomes visible to the user, the contact list page reloads its
        // data, once that page exists.
        if (isVisibleToUser && mContactListFragment != null) {
            mContactListFragment.loadData();
        }
    }

    public interface IContactsFragmentTabMsgNotify {
        public boolean onDeleteNotify(int index);

        public void searchEditViewNotify(String number);
    }

    /**
     * 标签点击事件，切换到对应页面
     */
    public class MyOnClickListener implements View.OnClickListener {
        /**
         * Page index for this tab: 0 is the contact list, 1 the enterprise book and 2 phone
         * contacts.
         */
        private int index = 0;

        public MyOnClickListener(int index) {
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // The pager is moved and the tab highlight is updated directly, so the tab changes
            // even if the pager is already on that page.
            mViewPager.setCurrentItem(index);
            selectedItem(index);
        }
    }

}
