package com.talletia.truemeet.app.conf;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.activitymanager.BaseActivity;
import com.talletia.truemeet.app.img.SelectImagesActivity;
import com.talletia.truemeet.app.util.ContactUtil;
import com.talletia.truemeet.app.util.CustomToast;
import com.talletia.ucsp.vtcoresdk.jni.ConferenceAgentNative;
import com.talletia.ucsp.vtcoresdk.jni.EventCenterNotifier;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;

/**
 * Conference screen that listens for core SDK events and shows the member list with chair-only
 * controls.
 */
public class VideoActivity extends BaseActivity implements EventCenterNotifier.ICallStatusListener,
        View.OnClickListener, EventCenterNotifier.IMainVideoInfoListener, EventCenterNotifier.ISecondVideoInfoListener,
        EventCenterNotifier.IAudioInfoListener, EventCenterNotifier.ISecondaryVideoStatusListener,
        EventCenterNotifier.IQueryConfLockedListener, EventCenterNotifier.IQueryChairStatusListener,
        EventCenterNotifier.IChangeChairResultListener, EventCenterNotifier.IAvChangeResultListener,
        EventCenterNotifier.IInviteResultListener, EventCenterNotifier.IApplyChairResultListener,
        EventCenterNotifier.IScreenModeResultListener, EventCenterNotifier.onNetStatusResultListener,
        EventCenterNotifier.ISecondaryVideoApplyResListener, SelectImagesActivity.SelectImgListener,
        EventCenterNotifier.onTmmbrListener {
    /**
     * Selects the display and control rules in MyAdapter. Only values 1 and 2 get their own
     * handling.
     */
    public int mIntServerType = 0;
    /**
     * Gates every member control. Non-chairs get a toast or a hidden button instead.
     */
    private boolean mLocalIsChair = false;

    private ListView listView = null;
    /**
     * Normalised in getView to the user part between "sip:" and "@", so it can be compared with a
     * member's display text.
     */
    private String mLoginAcconut = "";

    private Button mApplyChairman;

    /**
     * Adapter for the conference member list.
     */
    public class MyAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private List<Map<String, Object>> data;
        /**
         * Position of the row marked as chair during binding, or -1 when none has been bound yet.
         */
        private int _chairPosition = -1;

        public MyAdapter(Context context) {
            this.layoutInflater = LayoutInflater.from(context);
        }

        /**
         * data is null until setData is called, so the adapter must get its list before the
         * ListView asks for a count.
         */
        public int getCount() {
            return data.size();
        }

        public Object getItem(int arg0) {
            return data.get(arg0);
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * set data
         *
         * @param data
         */
        public void setData(List<Map<String, Object>> data) {
            this.data = data;
        }

        /**
         * This holder field is overwritten on every getView call. The click listeners below
         * therefore capture the per-row copy finallistCompose rather than this field.
         */
        ListElement listCompose = null;

        public View getView(int position, View convertView, ViewGroup arg2) {

            // A new row is inflated and its child views cached in the tag only when there is no
            // recycled view. Recycled rows reuse the cached ListElement.
            if (convertView == null) {
                listCompose = new ListElement();
                convertView = layoutInflater.inflate(R.layout.activity_videocall_member_list, null);
                listCompose.image = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_image);
                listCompose.callStatusImg =
                        (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_call_status_img);
                listCompose.letter = (TextView) convertView.findViewById(R.id.activity_videocall_list_item_letter);
                listCompose.name = (TextView) convertView.findViewById(R.id.activity_videocall_list_item_name);
                listCompose.tip =
                        (TextView) convertView.findViewById(R.id.activity_videocall_list_item_waitting_answer);
                listCompose.videoSource =
                        (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_change_source);
                listCompose.videoSourceFlowTip =
                        (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_source);
                listCompose.call = (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_call_btn);
                listCompose.mute = (ImageButton) convertView.findViewById(R.id.activity_videocall_list_item_change_mute);
                listCompose.vol = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_vol);
                listCompose.transfer = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_transfer);
                listCompose.del = (ImageView) convertView.findViewById(R.id.activity_videocall_list_item_del);
                listCompose.showLayout =
                        (RelativeLayout) convertView.findViewById(R.id.activity_videocall_list_show_layout);
                listCompose.hideLayout =
                        (RelativeLayout) convertView.findViewById(R.id.activity_videocall_list_hide_layout);
                convertView.setTag(listCompose);
            } else {
                listCompose = (ListElement) convertView.getTag();
            }

            // Every map in data must carry all of these keys with non-null values. Unboxing a
            // missing Boolean or Integer throws NullPointerException.
            boolean isMute = (Boolean) data.get(position).get("mute");
            String codeId = (String) data.get(position).get("id");
            int state = (Integer) data.get(position).get("status");
            int rate = (Integer) data.get(position).get("rate");
            final String number = (String) data.get(position).get("number");
            final String name = (String) data.get(position).get("name");
            final String nickName = (String) data.get(position).get("nickname");
            boolean isChair = (Boolean) data.get(position).get("isChair");
            final int confType = (Integer) data.get(position).get("confType");
            final int streamType = (Integer) data.get(position).get("streamType");
            final boolean isBrocast = (Boolean) data.get(position).get("isBrocast");

            LoggerNative.info("VideoActivity ,get   nickname=" + nickName + "  name=" + name + "  number=" + number
                        + "  confType=" + confType + "  streamType=" + streamType + "  isBrocast = " + isBrocast);

            String nameOrNumber = "";

            ContactUtil.setPortrait(listCompose.image, ContactUtil.getSipNumber(number));
            // Server type 1 shows only the name, and type 2 shows nickname, then name, then the
            // SIP user part. For any other type the display text stays empty.
            if (mIntServerType == 1) {

                if (name != null) {
                    nameOrNumber = name;
                }
            }
            else if (mIntServerType == 2) {

                listCompose.transfer.setVisibility(android.view.View.VISIBLE);

                // nickname > name > number
                if (nickName != null && !StringUtil.isEmpty(nickName)) {

                    nameOrNumber = nickName;
                } else if (name != null && !StringUtil.isEmpty(name)) {

                    nameOrNumber = name;
                } else {
                    if (number != null && number.contains("sip") && number.contains("@")) {

                        // Keeps the text between "sip:" and the first "@". For example,
                        // "sip:1001@host" shows as "1001". If neither nickname nor name is set and
                        // the number has no such form, the display text stays empty.
                        nameOrNumber = number.substring(number.indexOf("sip:") + "sip:".length(), number.indexOf("@"));
                    }
                }
            }

            LoggerNative.info("VideoActivity get  itemNumerDisplay=" + nameOrNumber);

            if (!StringUtil.isEmpty(mLoginAcconut)) {

                if (mLoginAcconut.contains("sip:"))
                 {
                    mLoginAcconut = mLoginAcconut.substring("sip:".length(), mLoginAcconut.length());
                }
                if (mLoginAcconut.contains("@")) {

                    int atIndex = mLoginAcconut.indexOf("@");
                    mLoginAcconut = mLoginAcconut.substring(0, atIndex);
                }
            }

            if (nameOrNumber != null) {

                boolean isChinese = false;
                // matches() tests the whole string, so only names made entirely of characters in
                // this CJK range count as Chinese. Mixed names take the first-two-letters branch.
                String regex = "[\\u4e00-\\u9fa5]+";

                isChinese = nameOrNumber.matches(regex);
                // Chinese names longer than two characters show their last two, and other names
                // longer than two show their first two. For example, "ABCD" gives "AB". Names of
                // two characters or fewer, including empty, are shown whole.
                if (isChinese && nameOrNumber.length() > 2) {
                    listCompose.letter
                            .setText(nameOrNumber.substring(nameOrNumber.length() - 2, nameOrNumber.length()));
                } else if (!isChinese && nameOrNumber.length() > 2) {

                    listCompose.letter.setText(nameOrNumber.substring(0, 2));
                } else {
                    listCompose.letter.setText(nameOrNumber);
                }
            }

            // The broadcast toggle is offered only when the local user is chair, the member is in
            // state 2, and the server type is 2. Its icon follows isBrocast.
            if (mLocalIsChair && state == 2 && mIntServerType == 2) {
                if (!isBrocast) {
                    listCompose.videoSource.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.activity_video_broadcast_off));
                } else {

                    listCompose.videoSource.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.activity_video_broadcast_on));
                }

                listCompose.videoSource.setVisibility(android.view.View.VISIBLE);
            } else {

                listCompose.videoSource.setVisibility(android.view.View.GONE);
            }

            if (mIntServerType == 2) {
                listCompose.transfer.setEnabled(true);
                listCompose.transfer.setClickable(true);
                listCompose.transfer.setImageDrawable(
                            ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_ico_transfer));

                if (state == 2) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_txt));
                    if (streamType == 0) {
                        LoggerNative.info("VideoActivity ,Bidirectional flow");
                        Log.i("VideoActivity ", ",Bidirectional flow");
                        Log.i("VideoActivity ", ",Bidirectional flow mLocalIsChair = " + mLocalIsChair);
                        if (!mLocalIsChair) {

                            // 如果本端不是主席不能禁音和挂断
                            listCompose.mute.setVisibility(View.GONE);
                            listCompose.call.setVisibility(View.GONE);

                        } else {
                            listCompose.mute.setVisibility(View.VISIBLE);
                            listCompose.call.setVisibility(View.GONE);
                            listCompose.videoSource.setVisibility(android.view.View.VISIBLE);

                        }

                        listCompose.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.double_source));

                        // mApplyChairman belongs to the activity, not the row. Its visibility ends
                        // up set by whichever state-2 row was bound last.
                        if (!mLocalIsChair) {
                            mApplyChairman.setVisibility(View.VISIBLE);
                        }
                    } else if (streamType == 1) {
                        LoggerNative.info("VideoActivity ,Unidirectional flow");
                        Log.i("VideoActivity ", ",Unidirectional flow");

                        // 如果是单流的位置，连主席都不能对其进行操作
                        listCompose.mute.setVisibility(View.GONE);
                        listCompose.call.setVisibility(View.GONE);
                        listCompose.videoSource.setVisibility(View.GONE);

                        listCompose.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.single_source));

                        if (!mLocalIsChair) {
                            mApplyChairman.setVisibility(View.GONE);
                        }

                    } else {
                        LoggerNative.info("VideoActivity ,Bidirectional flow");
                        Log.i("VideoActivity ", ",Bidirectional flow");
                        Log.i("VideoActivity ", ",Bidirectional flow mLocalIsChair = " + mLocalIsChair);
                        if (!mLocalIsChair) {

                            // 如果本端不是主席不能禁音和挂断
                            listCompose.mute.setVisibility(View.GONE);
                            listCompose.call.setVisibility(View.GONE);

                        } else {
                            listCompose.mute.setVisibility(View.VISIBLE);
                            listCompose.call.setVisibility(View.GONE);
                            listCompose.videoSource.setVisibility(android.view.View.VISIBLE);

                        }

                        listCompose.videoSourceFlowTip.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.double_source));

                        if (!mLocalIsChair) {
                            mApplyChairman.setVisibility(View.VISIBLE);
                        }

                    }

                    listCompose.letter.setVisibility(View.VISIBLE);

                    listCompose.tip.setText("");
                    listCompose.callStatusImg.setVisibility(View.GONE);

                } else if (state == 0 || state == 1) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.call.setVisibility(View.GONE);
                    listCompose.tip.setText(R.string.waiting_to_receive);
                    listCompose.callStatusImg.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).start();
                } else if (state == 6) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.tip.setText(R.string.busy);
                    listCompose.callStatusImg.setVisibility(View.GONE);

                    // For these states only the chair gets the call button. Other users never see
                    // it.
                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                } else if (state == 5) {
                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.tip
                                .setText(getApplicationContext().getText(R.string.noanswer).toString());
                    listCompose.callStatusImg.setVisibility(View.GONE);

                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                } else if (state == 4 || state == 8 || state == 9 || state == 10 || state == 11 || state == 13
                            || state == 14 || state == 7) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.tip.setText(getApplicationContext().getText(R.string.noreachable).toString());
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                } else if (state == 15 || state == 3 || state == 12) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);

                    listCompose.tip.setText(getApplicationContext().getText(R.string.offline).toString());

                    listCompose.callStatusImg.setVisibility(View.GONE);

                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                } else {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.letter.setVisibility(View.GONE);
                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.tip.setText("");

                    listCompose.callStatusImg.setVisibility(View.GONE);
                    if (!mLocalIsChair) {
                        listCompose.call.setVisibility(View.GONE);
                    } else {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                }
                // The small mic icon mirrors the member's mute flag in every state, even when the
                // button itself is hidden.
                if (!isMute) {

                    listCompose.mute.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.activity_videocall_ico_micon_small));
                } else {
                    listCompose.mute
                                .setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                            R.mipmap.activity_videocall_ico_micoff_small));

                }

                // The chair row's position is recorded so that the showLayout click below will not
                // open the options panel on it.
                if (isChair) {
                    _chairPosition = position;
                    listCompose.name.setText(nameOrNumber + getResources()
                                .getString(R.string.activity_videocall_is_chair));
                } else {
                    listCompose.name.setText(nameOrNumber);
                }
            } else {

                listCompose.videoSourceFlowTip.setVisibility(android.view.View.GONE);
                listCompose.transfer.setVisibility(android.view.View.GONE);
                listCompose.transfer.setEnabled(false);
                listCompose.transfer.setClickable(false);
                listCompose.transfer.setAlpha(50);
                listCompose.transfer.setImageDrawable(
                            ContextCompat.getDrawable(VideoActivity.this, R.mipmap.activity_videocall_ico_transfer_dis));

                // With server types other than 2, non-chair users get no mute or call control. The
                // call button is hidden here, so the state branches below only need to show it for
                // the chair.
                if (!mLocalIsChair) {

                    listCompose.mute.setVisibility(View.GONE);
                    if (nameOrNumber != null) {
                        if (nameOrNumber.equals(mLoginAcconut)) {
                            listCompose.name.setText(nameOrNumber);
                        } else {
                            listCompose.name.setText(nameOrNumber);
                        }

                    }

                    listCompose.call.setVisibility(View.GONE);
                } else {
                    if (nameOrNumber != null) {
                        // In this branch the chair row is the one whose display text equals the
                        // stripped login account. That row gets the chair suffix and sets
                        // _chairPosition.
                        if (nameOrNumber.equals(mLoginAcconut)) {

                            _chairPosition = position;
                            listCompose.name.setText(nameOrNumber + getResources()
                                        .getString(R.string.activity_videocall_is_chair));
                        } else {
                            listCompose.name.setText(nameOrNumber);
                        }

                    }

                }
                // 连接成功状态
                if (state == 2) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_txt));
                    if (!mLocalIsChair) {

                        // 如果本端不是主席不能禁音和挂断
                        listCompose.mute.setVisibility(View.GONE);
                    }
                    listCompose.call.setVisibility(View.GONE);
                    listCompose.tip.setText("");
                    listCompose.letter.setVisibility(View.VISIBLE);
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).stop();

                } else if (state == 0 || state == 1) {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.mute.setVisibility(View.GONE);
                    listCompose.call.setVisibility(View.GONE);

                    listCompose.tip.setText(R.string.waiting_to_receive);

                    listCompose.letter.setVisibility(View.GONE);

                    listCompose.callStatusImg.setVisibility(View.VISIBLE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).start();
                } else if (state == 16 || state == 17) {
                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.mute.setVisibility(View.GONE);
                    if (mLocalIsChair) {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                    listCompose.tip.setText(getApplicationContext().getText(R.string.noreachable).toString());

                    listCompose.letter.setVisibility(View.VISIBLE);
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).stop();
                } else if (state == 15 || state == 3 || state == 12) {
                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.mute.setVisibility(View.GONE);
                    if (mLocalIsChair) {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                    listCompose.tip.setText(R.string.offline);

                    listCompose.letter.setVisibility(View.VISIBLE);
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).stop();
                } else {

                    listCompose.name.setTextColor(getResources().getColor(R.color.item_hint_txt));

                    listCompose.tip.setTextColor(getResources().getColor(R.color.item_hint_txt));
                    listCompose.mute.setVisibility(View.GONE);
                    if (mLocalIsChair) {
                        listCompose.call.setVisibility(View.VISIBLE);
                    }

                    listCompose.tip.setText("");

                    listCompose.letter.setVisibility(View.VISIBLE);
                    listCompose.callStatusImg.setVisibility(View.GONE);
                    ((AnimationDrawable) listCompose.callStatusImg.getDrawable()).stop();
                }
                if (!isMute) {
                    listCompose.mute.setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                R.mipmap.activity_videocall_ico_micon_small));
                } else {
                    listCompose.mute
                                .setImageDrawable(ContextCompat.getDrawable(VideoActivity.this,
                                            R.mipmap.activity_videocall_ico_micoff_small));
                }

            }

            // Any member not in state 2 is drawn at half opacity. This covers waiting, busy,
            // unreachable and offline members.
            listCompose.showLayout.setAlpha(state == 2 ? 1f : 0.5f);

            final ListElement finallistCompose = listCompose;

            listCompose.transfer.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Under server type 2 a single-stream member cannot receive the chair right,
                    // and only a toast is shown. All other stream types and server types go
                    // straight to the hand-over.
                    if (mIntServerType == 2) {
                        if (streamType == 0) {

                            // getChildAt counts only the rows now on screen, so the adapter
                            // position is turned into a child index by subtracting the first
                            // visible position. For example, position 12 with first visible 10
                            // gives child 2. A row that has scrolled off gives null, and the click
                            // then returns before changeChairmanRight is called.
                            View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());

                            LoggerNative.info("VideoActivity   position = " + position);
                            LoggerNative.info(
                                        "VideoActivity   getFirstVisiblePosition = " + listView.getFirstVisiblePosition());
                            LoggerNative.info("VideoActivity   number = " + number);
                            LoggerNative.info("VideoActivity   view = " + convertView);
                            if (convertView == null) {
                                return;
                            }
                            RelativeLayout item_hide = (RelativeLayout) convertView
                                        .findViewById(R.id.activity_videocall_list_hide_layout);
                            // The options panel is hidden before the chair right is requested, so
                            // the row collapses whether or not the request succeeds.
                            item_hide.setVisibility(View.GONE);
                            ConferenceAgentNative.changeChairmanRight(number);
                        } else if (streamType == 1) {

                            CustomToast
                                        .makeText(VideoActivity.this, getResources().getString(
                                                    R.string.activity_videocall_one_way_terminal_cannot_ctrl),
                                                    Toast.LENGTH_SHORT)
                                        .show();
                        } else {

                            View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());

                            LoggerNative.info("VideoActivity   position = " + position);
                            LoggerNative.info(
                                        "VideoActivity   getFirstVisiblePosition = " + listView.getFirstVisiblePosition());
                            LoggerNative.info("VideoActivity   number = " + number);
                            LoggerNative.info("VideoActivity   view = " + convertView);
                            if (convertView == null) {
                                return;
                            }
                            RelativeLayout item_hide = (RelativeLayout) convertView
                                        .findViewById(R.id.activity_videocall_list_hide_layout);
                            item_hide.setVisibility(View.GONE);
                            ConferenceAgentNative.changeChairmanRight(number);
                        }
                    }
                    else {
                        View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());

                        LoggerNative.info("VideoActivity   position = " + position);
                        LoggerNative.info("VideoActivity   getFirstVisiblePosition = " + listView.getFirstVisiblePosition());
                        LoggerNative.info("VideoActivity   number = " + number);
                        LoggerNative.info("VideoActivity   view = " + convertView);
                        if (convertView == null) {
                            return;
                        }
                        RelativeLayout item_hide = (RelativeLayout) convertView
                                    .findViewById(R.id.activity_videocall_list_hide_layout);
                        item_hide.setVisibility(View.GONE);
                        ConferenceAgentNative.changeChairmanRight(number);
                    }

                }
            });

            listCompose.mute.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    // Under server type 2 the chair can mute any member except single-stream ones.
                    // Under other server types the chair can mute every member, and non-chairs
                    // only get a toast.
                    if (mIntServerType == 2) {

                        if (mLocalIsChair) {

                            if (streamType == 0) {

                                // isMute is the value captured when this row was last bound. A
                                // click on a muted member cancels the mute, and any other click
                                // mutes. The request is therefore based on that snapshot, not on a
                                // fresh query.
                                if (!isMute) {
                                    Log.d("kzz", "muteParticipant on number=" + number);
                                    ConferenceAgentNative.muteParticipant(number);
                                } else {
                                    Log.d("kzz", "muteParticipant off number=" + number);
                                    ConferenceAgentNative.cancelMuteParticipant(number);
                                }

                            } else if (streamType == 1) {

                                CustomToast
                                            .makeText(VideoActivity.this, getResources().getString(
                                                        R.string.activity_videocall_one_way_terminal_cannot_ctrl),
                                                        Toast.LENGTH_SHORT)
                                            .show();
                            } else {
                                if (!isMute) {
                                    Log.d("kzz", "muteParticipant on number=" + number);
                                    ConferenceAgentNative.muteParticipant(number);
                                } else {
                                    Log.d("kzz", "muteParticipant off number=" + number);
                                    ConferenceAgentNative.cancelMuteParticipant(number);
                                }
                            }

                        } else {
                            LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                            CustomToast
                                        .makeText(VideoActivity.this,
                                                    getResources().getString(
                                                                R.string.activity_videocall_not_chair_cannot_ctrl),
                                                                Toast.LENGTH_SHORT)
                                        .show();

                        }
                    } else {
                        if (mLocalIsChair) {

                            if (!isMute) {
                                Log.d("kzz", "muteParticipant on number=" + number);
                                ConferenceAgentNative.muteParticipant(number);
                            } else {
                                Log.d("kzz", "muteParticipant off number=" + number);
                                ConferenceAgentNative.cancelMuteParticipant(number);
                            }

                        } else {
                            LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                            CustomToast
                                        .makeText(VideoActivity.this,
                                                    getResources().getString(
                                                                R.string.activity_videocall_not_chair_cannot_ctrl),
                                                                Toast.LENGTH_SHORT)
                                        .show();

                        }
                    }

                }
            });
            listCompose.videoSource.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    LoggerNative.info("VideoActivity  444 ACTION_CANCEL ChangeVideo  number=" + number);
                    if (mLocalIsChair) {
                        // Only confType 1 changes the shown video, and confType 0 gets a toast.
                        // Any other value does nothing.
                        if (confType == 1) {
                            ConferenceAgentNative.SetConfVideoShow(number);
                        } else if (confType == 0) {

                            CustomToast.makeText(VideoActivity.this, getResources().getString(
                                                R.string.activity_videocall_audio_not_change_video), Toast.LENGTH_SHORT)
                                        .show();
                        }
                    } else {
                        LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                        CustomToast
                                    .makeText(VideoActivity.this,
                                                getResources().getString(
                                                            R.string.activity_videocall_not_chair_cannot_ctrl),
                                                            Toast.LENGTH_SHORT)
                                    .show();

                    }

                }
            });

            listCompose.call.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    LoggerNative.info("VideoActivity   addMember=" + number);
                    if (mLocalIsChair) {
                        // The invite is sent before the row is looked up, so it still goes out
                        // when the row has scrolled off. Only the on-screen feedback is skipped in
                        // that case.
                        ConferenceAgentNative.addMember(name, number);
                        View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        if (convertView == null) {
                            return;
                        }

                        TextView item_tip = (TextView) convertView
                                    .findViewById(R.id.activity_videocall_list_item_waitting_answer);
                        // The row is switched to the waiting look here, and the call button is
                        // hidden until the list is next rebound.
                        item_tip.setText(R.string.waiting_to_receive);
                        ImageView item_statusImg = (ImageView) convertView
                                    .findViewById(R.id.activity_videocall_list_item_call_status_img);
                        item_statusImg.setVisibility(View.VISIBLE);
                        ((AnimationDrawable) item_statusImg.getDrawable()).start();

                        ImageButton item_btn = (ImageButton) convertView
                                    .findViewById(R.id.activity_videocall_list_item_call_btn);
                        item_btn.setVisibility(View.GONE);
                    } else {
                        LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                        CustomToast
                                    .makeText(VideoActivity.this,
                                                getResources().getString(
                                                            R.string.activity_videocall_not_chair_cannot_ctrl),
                                                            Toast.LENGTH_SHORT)
                                    .show();

                    }

                }
            });
            listCompose.del.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    LoggerNative.info("VideoActivity   deleteNumber=" + number);
                    if (mLocalIsChair) {
                        // As with the invite, deleteParticipant is sent first. The options panel
                        // is only hidden if the row is still on screen.
                        ConferenceAgentNative.deleteParticipant(number);
                        View convertView = listView.getChildAt(position - listView.getFirstVisiblePosition());
                        if (convertView == null) {
                            return;
                        }
                        RelativeLayout item_hide = (RelativeLayout) convertView
                                    .findViewById(R.id.activity_videocall_list_hide_layout);
                        item_hide.setVisibility(View.GONE);
                    } else {
                        LoggerNative.info("VideoActivity kzz  __localIsChair=" + mLocalIsChair);
                        CustomToast
                                    .makeText(VideoActivity.this,
                                                getResources().getString(
                                                            R.string.activity_videocall_not_chair_cannot_ctrl),
                                                            Toast.LENGTH_SHORT)
                                    .show();

                    }
                }
            });

            // Only the chair can open the options panel, and only on a connected member (state 2)
            // other than the chair row. Tapping again closes it, and tapping any other row just
            // keeps the panel closed. Non-chair taps do nothing.
            listCompose.showLayout.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    LoggerNative.info("VideoActivity   _chairPosition=" + _chairPosition + "  currentPosition = "
                                + position + "  streamType = " + streamType);

                    // Both server-type branches apply the same rule.
                    if (mIntServerType == 2) {
                        if (mLocalIsChair) {
                            if (position != _chairPosition && state == 2) {
                                if (finallistCompose.hideLayout.getVisibility() == View.GONE) {
                                    finallistCompose.hideLayout.setVisibility(View.VISIBLE);
                                } else {
                                    finallistCompose.hideLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // 如果没符合状态，则隐藏当前选项。
                                finallistCompose.hideLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                    // 其他情况
                    else {
                        if (mLocalIsChair) {
                            if (position != _chairPosition && state == 2) {
                                if (finallistCompose.hideLayout.getVisibility() == View.GONE) {
                                    finallistCompose.hideLayout.setVisibility(View.VISIBLE);
                                } else {
                                    finallistCompose.hideLayout.setVisibility(View.GONE);
                                }
                            } else {
                                // 如果没符合状态，则隐藏当前选项。
                                finallistCompose.hideLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });
            return convertView;
        }

        /**
         * Caches a row's child views so that recycled rows skip findViewById.
         */
        public final class ListElement {
            public ImageView image;
            public ImageView callStatusImg;
            public TextView letter;
            public TextView name;
            public TextView tip;
            public ImageButton videoSource;
            public ImageButton mute;
            public ImageButton call;
            public ImageView vol;
            public ImageView transfer;
            public ImageView del;

            public ImageView videoSourceFlowTip;

            public RelativeLayout showLayout;
            public RelativeLayout hideLayout;

        }

    }

    /**
     * Holds the activity only through a WeakReference, so queued messages do not keep a finished
     * activity alive.
     */
    private static class MyHandler extends Handler {

        @SuppressWarnings({ "unused", "unused" })
        private final WeakReference<VideoActivity> mActivity;

        public MyHandler(VideoActivity activity) {

            mActivity = new WeakReference<VideoActivity>(activity);
        }
    }

}
