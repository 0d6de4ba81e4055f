/*
 * Binds chat Msg objects to a multi-type list. The delegate picks a layout from msgType and
 * msgDirection, and convert fills that layout through setContent before wiring click and
 * long-click on the content area. Text rows show sender details. Other rows show a one-line
 * notice, and recall and removal notices say "you" when the sender URI equals the one given to
 * setUserUri.
 */
package com.talletia.truemeet.refact.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.talletia.softda.sdk.message.bean.Msg;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.util.ContactUtil;

public class ConferenceChatAdapter extends BaseQuickAdapter<Msg, BaseViewHolder>
{
    private static final int MESSAGE_OTHERS = R.layout.item_message_others;

    //发送文本
    private static final int SEND_TEXT = R.layout.item_message_text_send;

    //接收文本
    private static final int RECEIVE_TEXT = R.layout.item_message_text_receive;

    /**
     * View-type keys returned by getItemType; each is paired with one layout at registration, so a
     * new type needs both a key and a registerItemType call.
     */
    private static final int TYPE_SEND_TEXT = 1;

    private static final int TYPE_RECEIVE_TEXT = 2;

    private static final int TYPE_OTHERS = 3;

    private Context mContext;

    /**
     * Compared with each message's sendUri to choose the "you" wording or the sender's name. It
     * stays null until setUserUri is called, and String.equals(null) is false, so until then every
     * notice uses the sender's name.
     */
    private String mUserUri;

    public ConferenceChatAdapter(Context context)
    {
        super(null);
        mContext = context;
        setMultiTypeDelegate(new MultiTypeDelegate<Msg>()
        {
            @Override
            protected int getItemType(Msg entity)
            {
                // Text messages (msgType 1) split on msgDirection: 0 uses the sent layout and any
                // other value the received one. msgType 2 uses the shared others layout, and so
                // does any other type.
                int direction = entity.msgDirection;
                int msgType = entity.msgType;
                if (1 == msgType)
                {
                    return direction == 0 ? TYPE_SEND_TEXT : TYPE_RECEIVE_TEXT;
                }
                else if (2 == entity.msgType)
                {
                    return TYPE_OTHERS;
                }
                else
                {
                    return TYPE_OTHERS;
                }
            }
        });
        // Every key getItemType can return is registered here, so no message reaches a type
        // without a layout.
        getMultiTypeDelegate().registerItemType(TYPE_SEND_TEXT, SEND_TEXT).registerItemType(TYPE_RECEIVE_TEXT,
                RECEIVE_TEXT).registerItemType(TYPE_OTHERS, MESSAGE_OTHERS);
    }

    @Override
    protected void convert(BaseViewHolder helper, Msg item)
    {
        setContent(helper, item);
        // Both listeners report through the base adapter's child click callbacks, so the host
        // tells them apart by this view id.
        helper.addOnClickListener(R.id.chat_item_layout_content).addOnLongClickListener(R.id.chat_item_layout_content);
    }

    private void setContent(BaseViewHolder helper, Msg item)
    {
        // This switch follows getItemType: case 1 fills the text layouts, case 2 the others
        // layout, and any other type shows its raw content in the others layout.
        switch (item.msgType)
        {
            case 1:
                setUserInfo(helper, item);

                // msgMode 32 text gets Color.RED; other modes get the layout's default colour back
                // (the theme's secondary text colour), as a reused row may have been red.
                if (item.msgMode == 32)
                {
                    helper.setText(R.id.chat_item_content_text, item.content);
                    helper.setTextColor(R.id.chat_item_content_text, Color.RED);
                }
                else
                {
                    helper.setText(R.id.chat_item_content_text, item.content);
                    helper.setTextColor(R.id.chat_item_content_text, Color.parseColor("#8A000000"));
                }
                break;
            case 2:
                String content = item.content;
                if (item.msgMode == 4)
                {//撤回消息
                    // 1.自己撤回消息content ：你 撤回了一条消息
                    // 2.对方撤回消息：对方名称 撤回了一条消息
                    content = item.sendUri.equals(mUserUri) ? mContext.getString(R.string.you) +
                            " " + mContext.getString(R.string.withdraw_message) : item.sendName + mContext.getString(R.string.withdraw_message);
                }
                else if (item.content.contains("加入了群聊"))
                {//处理数据：去掉"msgSvr邀请"和"加入了群聊"，只留被邀请人
                    // Both markers are removed wherever they occur, so the invite prefix, a name
                    // and the join suffix leave only the name, which then gets the invited string
                    // appended.
                    content = item.content.replaceAll("msgSvr邀请", "").replaceAll("加入了群聊", "");
                    content = content + mContext.getString(R.string.invited_to_group_chat);
                }
                else if (item.content.contains("已被请出此群"))
                {
                    // Rebuilt from sender data, dropping the stored content; it uses the same
                    // you-or-name rule as the recall case.
                    content = item.sendUri.equals(mUserUri) ? mContext.getString(R.string.you) +
                            " " + mContext.getString(R.string.removed_from_group_chat) : item.sendName + mContext.getString(R.string.removed_from_group_chat);
                }
                helper.setText(R.id.chat_item_content_text_others, content);
                break;
            default:
                helper.setText(R.id.chat_item_content_text_others, item.content);
                break;
        }
    }

    /**
     * Every text row gets the same avatar drawable; the short name shown with it comes from
     * ContactUtil.getSimpleName2 applied to the sender name.
     */
    private void setUserInfo(BaseViewHolder helper, Msg item)
    {
        //只显示昵称
        helper.setText(R.id.chat_item_user_name, item.sendName);
        //只显示简称
        helper.setText(R.id.chat_item_header_simple_name, ContactUtil.getSimpleName2(item.sendName));
        helper.setImageResource(R.id.chat_item_header, R.drawable.member_bg_avatar);

    }

    /**
     * Affects only rows bound afterwards; rows already on screen keep their text until they are
     * rebound.
     */
    public void setUserUri(String userUri)
    {
        mUserUri = userUri;
    }
}
