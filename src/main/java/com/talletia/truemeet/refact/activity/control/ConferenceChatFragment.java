/*
 * Shows one conference's in-meeting chat, where the user can send, copy, withdraw and page through
 * messages. initData reads the conference number and builds the adapter. onActivityCreated sets
 * the layout and binds to that conference's MessageChannel. initContentView wires the views;
 * input, send and paging listeners are attached only when the message server setting is on. The
 * channel reports changes through onMessageListChange and onPullRefresh, and both move to the main
 * thread before updating the adapter. A contact picker, opened by '@' or the to-who button, is
 * answered through EventBus with a String that onEvent inserts as a mention.
 */
package com.talletia.truemeet.refact.activity.control;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildLongClickListener;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.simple.SimpleBoundaryDecider;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;
import com.talletia.truemeet.android.exlibrary.widget.SoftInputHandler;
import com.talletia.truemeet.android.support.data.ConfigXmlManager;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.refact.adapter.ConferenceChatAdapter;
import com.talletia.truemeet.refact.message.MessageChannel;
import com.talletia.truemeet.refact.view.MentionEditText;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 会议内聊天
 */

@SuppressLint("ClickableViewAccessibility")
public class ConferenceChatFragment extends BaseUiFragment implements TextWatcher, View.OnClickListener, MessageChannel.OnMessageListChangedListener
{
    private final static String KEY_CONFERENCE_NUMBER = "key_conference_number";
    
    private final static String KEY_USER_URI = "key_user_uri";
    
    private String mConferenceNumber;
    
    private String mUserUri;
    
    private SoftInputHandler mSoftInputHandler;
    
    private RecyclerView mRecyclerView;
    
    private MentionEditText mEtInput;
    
    private LinearLayoutManager manager;
    
    private TextView tvMessageTips;
    
    private ConstraintLayout clBottom;
    
    private MessageChannel mMessageChannel;
    
    private ConferenceChatAdapter mAdapter;

    /**
     * Added as an item touch listener in initListener. A long press on an item child opens a
     * two-entry menu anchored on the message text: entry 0 copies the text, entry 1 withdraws the
     * message.
     */
    private OnItemChildLongClickListener longClickListener = new OnItemChildLongClickListener()
    {
        @Override
        public void onSimpleItemChildLongClick(BaseQuickAdapter adapter, View view, int position)
        {
            TextView textView = view.findViewById(R.id.chat_item_content_text);
            
            int[] location = new int[2];
            textView.getLocationOnScreen(location);
            // Screen coordinates: x is the text's horizontal centre and y its top edge.
            int x = location[0] + textView.getWidth() / 2;
            int y = location[1];

            PopupList popupList = new PopupList(textView.getContext());
            popupList.showPopupListWindow(textView, position, x, y,
                    Arrays.asList(getString(R.string.copy_message),
                            getString(R.string.withdraw)),
                    new PopupList.PopupListListener()
                    {
                        @Override
                        public boolean showPopupList(View adapterView, View contextView, int contextPosition)
                        {
                            return true;
                        }
    
                        @Override
                        public void onPopupListClick(View contextView, int contextPosition, int menuPosition)
                        {
                            if (menuPosition == 0)
                            {
                                ClipboardManager clip = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                                ClipData textCd = ClipData.newPlainText("ClipBoard text", textView.getText().toString());
                                if (clip != null)
                                {
                                    clip.setPrimaryClip(textCd);
                                }
                            }
                            else if (menuPosition == 1)
                            {
                                // The adapter position indexes the channel's list directly. This
                                // relies on the adapter holding that same list, which setNewData
                                // in the change callbacks gives it.
                                Msg msg = mMessageChannel.getMsgList().get(position);
                                if (msg.msgDirection == 0)
                                {
                                    mMessageChannel.withdrawMsg(msg);
                                }
                                else
                                {
                                    ToastUtil.show(R.string.message_cant_withdraw);
                                }
                            }
                        }
                    });
        }
    };
    private MySelectContactsFragment mySelectContactsFragment;
    
    /**
     * A public no-argument constructor is needed by Fragment.instantiate and when the system
     * recreates the fragment.
     */
    public ConferenceChatFragment()
    {

    }

    private RefreshLayout mRefreshLayout;


    /**
     * Arguments go in a Bundle so they survive recreation; the context is used only by
     * Fragment.instantiate.
     */
    public static ConferenceChatFragment newInstance(Context context, String conferenceNumber, String userUri)
    {
        Bundle args = new Bundle();
        args.putString(KEY_CONFERENCE_NUMBER, conferenceNumber);
        args.putString(KEY_USER_URI, userUri);
        return (ConferenceChatFragment) Fragment.instantiate(context, ConferenceChatFragment.class.getName(), args);
    }
    
    @Override
    protected void initContentView()
    {
        super.initContentView();
        tvMessageTips = getContentView().findViewById(R.id.tvMessageTip);
        clBottom = getContentView().findViewById(R.id.clBottom);
        mEtInput = getContentView().findViewById(R.id.etInput);
        mEtInput.setMentionTextColor(Color.BLACK);
        mEtInput.setFocusable(true);
        mEtInput.setFocusableInTouchMode(true);
        mTvSend = getContentView().findViewById(R.id.tvSend);
        mTvSend.setEnabled(false);
        getContentView().findViewById(R.id.tvToWho).setOnClickListener(this);
        EventBus.getDefault().register(this);
        ClassicsFooter footer = getContentView().findViewById(R.id.footer);
        footer.findViewById(ClassicsFooter.ID_IMAGE_ARROW).setScaleY(-1f);
        mRecyclerView = getContentView().findViewById(R.id.listView);
        manager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        manager.setStackFromEnd(true);
        // Relies on initData having already created mAdapter.
        mRecyclerView.setAdapter(mAdapter);
        // The scroll to the last item waits 100 ms so the list has been laid out first.
        mRecyclerView.postDelayed(() -> mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1), 100);
        // Each setScaleY(-1f) mirrors a view vertically. The refresh layout is mirrored so its
        // load-more footer shows at the top, and the list and the footer arrow are mirrored to
        // match.
        mRecyclerView.setScaleY(-1f);
        mRefreshLayout = getContentView().findViewById(R.id.refreshLayout);
        // Pull-down refresh is off, so older messages come only through load more. Load more
        // starts only on an explicit pull, and is allowed even when the list does not fill the
        // view.
        mRefreshLayout.setEnableRefresh(false);
        mRefreshLayout.setEnableLoadMore(true);
        mRefreshLayout.setEnableAutoLoadMore(false);
        mRefreshLayout.setEnableLoadMoreWhenContentNotFull(true);
        mRefreshLayout.getLayout().setScaleY(-1f);
        // With the message server setting off, the input bar is hidden, a tip is shown, and no
        // input, send or paging listener is attached.
        if (ConfigXmlManager.getInstance(getContext()).getValueByName("truemeet_login_message_server", false))
        {
            initListener();
        }
        else
        {
            ViewUtil.goneView(clBottom);
            ViewUtil.showView(tvMessageTips);
        }
    }
    
    private void initListener()
    {
        mEtInput.addTextChangedListener(this);
        mEtInput.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (!hasFocus)
                {
                    mSoftInputHandler.hideSoftInput(v);
                }
            }
        });
        mTvSend.setOnClickListener(this);
        // 列表高度变小（如弹出软键盘）时滚动到最新消息
        mRecyclerView.addOnLayoutChangeListener((View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) ->
        {
            if (bottom < oldBottom)
                mRecyclerView.postDelayed(() -> mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1), 100);
        });
        // Any touch on the list hides the keyboard and drops input focus. Returning false still
        // lets the list scroll and the item listeners act.
        mRecyclerView.setOnTouchListener((v, event) ->
        {
            mSoftInputHandler.hideSoftInput(v);
            mEtInput.clearFocus();
            return false;
        });
    
        mRecyclerView.addOnItemTouchListener(longClickListener);

        // Load more is allowed where the decider would allow refresh, which suits the mirrored
        // layout.
        mRefreshLayout.setScrollBoundaryDecider(new SimpleBoundaryDecider()
        {
            @Override
            public boolean canLoadMore(View content)
            {
                return super.canRefresh(content);
            }
        });
        mRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener()
        {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout)
            {
                // Fetches more after a 2000 ms delay. With no channel, or no message to page
                // from, the loading only ends.
                refreshLayout.getLayout().postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        if (mMessageChannel != null && mMessageChannel.getMsgList().size() > 0)
                        {
                            mMessageChannel.getMessageAtChatRoom();
                        }
                        else
                        {
                            refreshLayout.finishLoadMore();
                        }
                    }
                }, 2000);
            }
        });
    }
    
    @Override
    protected void initData()
    {
        super.initData();
        mSoftInputHandler = new SoftInputHandler(getActivity());
        // Missing arguments leave an empty number, and the channel lookup in onActivityCreated
        // uses it as is.
        mConferenceNumber = getArguments() == null ? "" : getArguments().getString(KEY_CONFERENCE_NUMBER, "");
        mUserUri = ConfigXmlManager.getInstance(getContext()).getValueByName("truemeet_acount", "");
        mUserUri = UserAccountManager.getMsgUri(mUserUri);
        mAdapter = new ConferenceChatAdapter(getContext());
        mAdapter.setUserUri(mUserUri);  //为了匹配聊天列表里user在右边哪方
        // The adapter's own load more is off, so paging goes only through the refresh layout.
        mAdapter.setEnableLoadMore(false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        setContentView(R.layout.frag_conference_chat);
        // May be null; sending then shows a failure toast and load more only ends its loading.
        mMessageChannel = MessageChannel.getChannelByConference(mConferenceNumber);
        if (mMessageChannel != null)
        {
            // Removed again in onDestroyView.
            mMessageChannel.setOnMessageListChangedListener(this);
        }
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
        
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // An '@' as the last char opens the contact picker, whether it was just typed or left
        // there by a deletion. The pick arrives in onEvent.
        if (!"".equals(s.toString()) && '@' == (s.toString().charAt(s.toString().length() - 1)))
        {
            mySelectContactsFragment = new MySelectContactsFragment();
            mySelectContactsFragment.show(getChildFragmentManager(), "MySelectContactsFragment");
        }
        mTvSend.setEnabled(TextUtil.isNotEmpty(s.toString()));
    }
    
    private TextView mTvSend;
    
    @Override
    public void afterTextChanged(Editable s)
    {
    }
    
    @Override
    public void onClick(View v)
    {
        if (v.getId() == R.id.tvSend)
        {
            if (mMessageChannel != null)
            {
                mMessageChannel.sendMsg(mEtInput.getText().toString());
                // Clearing the input also runs onTextChanged, which disables send until new text
                // is typed.
                mEtInput.setText("");
            }
            else
            {
                ToastUtil.show(R.string.send_message_failed);
            }
        }
        else if (v.getId() == R.id.tvToWho)
        {
            mySelectContactsFragment = new MySelectContactsFragment();
            mySelectContactsFragment.show(getChildFragmentManager(), "MySelectContactsFragment");
        }
    }
    
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Pairs with the register call in initContentView, so events stop reaching this fragment
        // once its view is gone.
        EventBus.getDefault().unregister(this);
        if (mMessageChannel != null)
        {
            mMessageChannel.setOnMessageListChangedListener(null);
        }
    }
    
    /**
     * Runs for any String posted on the default EventBus, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String terminalName)
    {
        // If the text already ends in '@', only the name is appended; otherwise '@' is added
        // first. "hi @" becomes "hi @Room1 " and "hi" becomes "hi@Room1 ". The trailing space
        // keeps onTextChanged, which setText triggers, from reopening the picker.
        if (!TextUtil.isEmpty(mEtInput.getText()) && '@' == (mEtInput.getText().toString().charAt(mEtInput.getText().toString().length() - 1)))
        {
            mEtInput.setText(mEtInput.getText() + terminalName + " ");
        }
        else
        {
            mEtInput.setText(mEtInput.getText() + "@" + terminalName + " ");
        }
        mEtInput.setSelection(mEtInput.getText().toString().length());
        // Assumes the picker was opened from this fragment, because mySelectContactsFragment is
        // set only in onTextChanged and onClick.
        mySelectContactsFragment.dismiss();
        mSoftInputHandler.showSoftInput(mEtInput);
    }
    
    @Override
    public void onMessageListChange(List<Msg> msgList)
    {
        // Runs on the main thread whatever thread the channel calls from, then scrolls to the
        // newest message.
        AndroidSchedulers.mainThread().scheduleDirect(() ->
        {
            mAdapter.setNewData(msgList);
            mRecyclerView.scrollToPosition(mAdapter.getItemCount() - 1);
        });
        
    }
    
    @Override
    public void onPullRefresh(List<Msg> msgList)
    {
        // Replaces the list and ends the load-more state without scrolling. When onLoadMore makes
        // no fetch, it ends that state itself.
        AndroidSchedulers.mainThread().scheduleDirect(() ->
        {
            mAdapter.setNewData(msgList);
            mRefreshLayout.finishLoadMore();
        });
    }
}
