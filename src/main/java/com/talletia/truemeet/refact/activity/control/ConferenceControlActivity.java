/*
 * Shows the in-conference control screen, a ViewPager with a member-control page and a chat page
 * whose tabs come from a linked TabLayout. Callers launch it through one of the static
 * startActivityForResult methods, which put the media type and, in the five-argument form,
 * chatroom and user URIs into the intent; onCreate copies those URIs into static fields before
 * anything else runs. The activity listens to ConferenceManager, finishing when the conference
 * disconnects, and to MeetingMemberTask, rewriting the member tab title with online and total
 * counts. It starts that task in initData and stops it and unregisters both listeners in
 * onDestroy.
 */
package com.talletia.truemeet.refact.activity.control;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.talletia.softda.sdk.exception.SdkException;
import com.talletia.softda.sdk.message.MsgManager;
import com.talletia.truemeet.android.exlibrary.activity.BaseUiActivity;
import com.talletia.truemeet.android.exlibrary.adapter.ExFragmentPagerAdapter;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.DensityUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.refact.fragment.control.MeetingMemberControlFragment;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.viewmodels.MeetingMemberTask;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Title-bar add and more buttons forward to the member fragment's click listener and are hidden
 * unless ConferenceAgentNative reports this side as chair.
 */
public class ConferenceControlActivity extends BaseUiActivity
        implements ConferenceManager.OnConferenceListener, MeetingMemberTask.OnMemberListEventListener
{
    public static final String EX_KEY_SELECTED_CONTACTS_RESULT = "key_selected_contacts_result";

    public static final String EX_KEY_SELECTED_CONFIRMED= "key_selected_confirmed";

    public static final int EX_REQUEST_FOR_SELECT_CONTACTS = 1001;

    public static final String UNREAD_MESSAGE = "unread_message";

    /**
     * Read from the launching intent in onCreate. Only the five-argument launcher supplies them,
     * so a three-argument launch leaves them null.
     */
    private static String mChatroomUris;

    /**
     * Static, so its value is shared by every instance and survives between launches until the
     * next launcher call or onCreate overwrites it.
     */
    private static String mUserUri;

    /**
     * Taken from the intent in initData, defaulting to 0 when the extra is absent.
     */
    private int mMediaType;

    private TabLayout mTabLayout;

    private ViewPager mViewPager;

    private MeetingMemberControlFragment mMemberControlFragment;

    private ConferenceChatFragment mConfChatFrag;

    /**
     * Text of tab 0; it starts as the plain members string and gains the online/total counts on
     * each member-list notification.
     */
    private String mMemberTitle;

    /**
     * Given to the full-screen container built in initContentView so that container can be found
     * by id.
     */
    private static final int ID_CONTACTS_CONTAINER = R.id.contacts_tab_container;

    private static final String KEY_MEDIA_TYPE = "key_media_type";

    private static final String KEY_CHATROOM_URIS = "key_chatroom_uris";

    private static final String KEY_USER_URI = "key_user_uri";

    /**
     * Builds a title-bar item: a 50dp wide, full-height frame with the icon fixed at 25x25dp and
     * centered in it.
     */
    private View getRightView(int res){
        FrameLayout rightViewContainer = new FrameLayout(this);
        rightViewContainer.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(50), ViewGroup.LayoutParams.MATCH_PARENT));
        ImageView iconView = new ImageView(this);
        iconView.setImageResource(res);
        FrameLayout.LayoutParams flParams = new FrameLayout.LayoutParams(DensityUtil.dip2px(25), DensityUtil.dip2px(25));
        flParams.gravity = Gravity.CENTER;
        rightViewContainer.addView(iconView, flParams);
        return rightViewContainer;
    }

    /**
     * Puts no URI extras, so onCreate later sets both static URI fields to null and the chat
     * fragment gets a null user URI.
     */
    public static void startActivityForResult(Activity context, int mediaType, int requestCode) {
        Intent intent = new Intent(context, ConferenceControlActivity.class);
        intent.putExtra(KEY_MEDIA_TYPE, mediaType);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Sets the static fields right away as well as putting the same values into the intent that
     * onCreate reads back.
     */
    public static void startActivityForResult(Activity context, int mediaType, int requestCode, String chatroomUris, String userUri) {
        mChatroomUris = chatroomUris;
        mUserUri = userUri;
        Intent intent = new Intent(context, ConferenceControlActivity.class);
        intent.putExtra(KEY_MEDIA_TYPE, mediaType);
        intent.putExtra(KEY_CHATROOM_URIS, chatroomUris);
        intent.putExtra(KEY_USER_URI, userUri);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * Shifts the current epoch time by the local zone offset and returns it as a millisecond
     * string; in a UTC+8 zone getTimezoneOffset() is -480, so 28,800,000 ms are subtracted from
     * the current time.
     */
    private String zeroZoneTime() {
        Date date = new Date();
        long time = date.getTime();
        // Minutes to milliseconds; the 1000L makes the product long.
        long zoneOffset = date.getTimezoneOffset() * 60 * 1000L;
        time += zoneOffset;
        date = new Date(time);
        return String.valueOf(date.getTime());
    }

    @Override
    protected void initContentView() {
        mTabLayout = findViewById(R.id.tabLayout);
        mViewPager = findViewById(R.id.viewPager);

        // Page order sets the titles: index 0 is the member fragment, index 1 is chat, matching
        // getPageTitle.
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager());
        List<BaseUiFragment> list = new ArrayList<>();
        mMemberControlFragment = MeetingMemberControlFragment.newInstance(this, false, false);
        list.add(mMemberControlFragment);
        // mUserUri is null here if this launch did not go through the five-argument launcher.
        mConfChatFrag = ConferenceChatFragment.newInstance(this, ConferenceManager.getInstance().getConferenceNumber(), mUserUri);
        list.add(mConfChatFrag);
        adapter.setFragments(list);
        mViewPager.setAdapter(adapter);
        // The tabs are built from the adapter's page titles at this point.
        mTabLayout.setupWithViewPager(mViewPager);

        FrameLayout contactsContainer = new FrameLayout(this);
        // The container covers the whole decor view; it is added here and only given its id
        // afterwards.
        getExDecorView().addView(contactsContainer, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        contactsContainer.setId(ID_CONTACTS_CONTAINER);
    }

    @Override
    protected void initData() {
        mMediaType = getIntent().getIntExtra(KEY_MEDIA_TYPE, 0);

        // Starts the shared member task and subscribes to its member-list events; onDestroy stops
        // the task and unsubscribes.
        MeetingMemberTask.getInstance().start();
        MeetingMemberTask.getInstance().addOnMemberListEventListener(ConferenceControlActivity.this);

        mMemberTitle = getString(R.string.members);

        try {
            // Only a five-argument launch with non-null chatroom URIs updates the chat room info;
            // an SdkException is just printed and setup goes on.
            if (mChatroomUris != null) {
                MsgManager.getInstance().updateChatRoomInfo(mChatroomUris, 1, zeroZoneTime());
            }
        } catch (SdkException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initTitleView() {
        addTitleLeftBackView();
        addTitleLeftTextView(R.string.fragment_video_conf_ctr, null);
        View rightItem = getRightView(R.mipmap.nav_btn_addto);
        rightItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberControlFragment.getClickListenerImpl().onAddMemberClick(ConferenceControlActivity.this);
            }
        });
        View rightMore = getRightView(R.mipmap.nav_btn_more);
        rightMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMemberControlFragment.getClickListenerImpl().onMoreClick(ConferenceControlActivity.this);
            }
        });
        addTitleRightView(rightItem);
        addTitleRightView(rightMore);
        // Non-chair users still get both items added, but set to gone, so neither can be tapped.
        if(!ConferenceAgentNative.isChair()){
            ViewUtil.goneView(rightItem);
            ViewUtil.goneView(rightMore);
        }
    }

    @Override
    public void onConferenceDisconnect() {
        // Closes this screen as soon as the conference drops.
        finish();

    }

    @Override
    public void onConferenceConnect() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the static fields hold this launch's values, or null,
        // before any base-class setup runs.
        mChatroomUris = getIntent().getStringExtra(KEY_CHATROOM_URIS);
        mUserUri = getIntent().getStringExtra(KEY_USER_URI);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_conference_control);

        // Paired with the removal in onDestroy so a finished activity is not called back.
        ConferenceManager.getInstance().addOnConferenceListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen stays on only while the activity is resumed; onPause clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onPause() {
        super.onPause();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the shared member task and drops this listener, undoing what initData set up.
        MeetingMemberTask.getInstance().stop();
        MeetingMemberTask.getInstance().removeOnMemberListEventListener(ConferenceControlActivity.this);
        ConferenceManager.getInstance().removeOnConferenceListener(this);
    }

    @Override
    public void onBackPressed() {
        // The back press is swallowed when the attached member fragment's onBackPressed returns
        // false; if the fragment is null or not added, normal back handling runs.
        if (mMemberControlFragment != null && mMemberControlFragment.isAdded()
                && !mMemberControlFragment.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onNewMemberListNotify(ConferenceMemberInfo info) {


        // With 3 of 5 members online, the title is the members string followed by "(3/5)".
        mMemberTitle = getString(R.string.members) + "(" + info.getOnlineCount() + "/" + info.getTotalSize() + ")";

        // Tab 0 can be missing if the tabs are not built yet; then only mMemberTitle changes and
        // getPageTitle supplies it when tabs are next built.
        if (mTabLayout.getTabAt(0) != null) {
            mTabLayout.getTabAt(0).setText(mMemberTitle);
        }
    }

    /**
     * Titles are read from the activity's current state, so page 0 shows whatever mMemberTitle
     * holds when the tabs are built.
     */
    private class MyPagerAdapter extends ExFragmentPagerAdapter<BaseUiFragment> {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return mMemberTitle;
            }
            return getString(R.string.chat_fragment);
        }
    }
}
