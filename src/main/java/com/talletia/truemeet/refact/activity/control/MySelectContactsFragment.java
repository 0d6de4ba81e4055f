/*
 * Bottom sheet that lists conference participants and lets the user pick one. The list comes once,
 * when the view is built, from MeetingMemberTask: its latest member-info snapshot if one exists,
 * otherwise its member list. Tapping an eligible participant posts that participant's terminal
 * name as a String event on the default EventBus, and the cancel button dismisses the sheet.
 * Roster notifications from PSCallBack are only logged.
 */
package com.talletia.truemeet.refact.activity.control;

import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talletia.softda.sdk.ps.bean.Roster;
import com.talletia.truemeet.android.exlibrary.widget.bottomsheet.ExBottomSheetFragment;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.truemeet.app.zz_multi_stream.video.ConferenceMemberInfo;
import com.talletia.truemeet.refact.adapter.MySelectContactsAdapter;
import com.talletia.truemeet.refact.manager.ConferenceManager;
import com.talletia.truemeet.refact.message.PSCallBack;
import com.talletia.truemeet.refact.viewmodels.MeetingMemberTask;
import com.talletia.ucsp.vtcoresdk.jni.conference.ParticipantStatusBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MySelectContactsFragment extends ExBottomSheetFragment implements View.OnClickListener, PSCallBack.OnPSListener {
    private static final String TAG = "MySelectContactsFragmen";
    /**
     * Replaced in onCreateView by the member task's list, which also backs the adapter.
     */
    private List<ParticipantStatusBase> mMultConfTerminal = new ArrayList<>();
    private List<String> mMultConfTerminalName = new ArrayList<>();
    private LinearLayout contentView;
    private TextView tvCancel;
    private RecyclerView recyclerView;
    private MySelectContactsAdapter mAdapter;

    /**
     * Snapshot taken in onCreateView; when it is null the task's member list is used instead.
     */
    private ConferenceMemberInfo mLastMemberInfo;



    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the cancel view is handled; clicks from any other view are ignored.
        if (id == R.id.tvCancel) {

            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        // Inflated with attachToRoot false so the view is returned to the fragment system rather
        // than added to the container here.
        contentView = (LinearLayout) inflater.inflate(R.layout.frag_select_secret_contacts, container, false);
        tvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
        tvCancel.setOnClickListener(this);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.select_secret_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Puts a divider-height gap under every item, the last one included, by setting only the
        // bottom offset.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.set(0, 0, 0, getResources().getDimensionPixelOffset(R.dimen.divider_height));
            }
        });


        mLastMemberInfo = MeetingMemberTask.getInstance().getConferenceMemberInfo();
        mMultConfTerminal = (mLastMemberInfo != null ? mLastMemberInfo.getAll() : MeetingMemberTask.getInstance().getConfMemberList());
        mAdapter = new MySelectContactsAdapter(getContext(), mMultConfTerminal);
        mAdapter.setmOnItemClickListener(new MySelectContactsAdapter.OnItemClickListenser() {
            @Override
            public void onItemClicked(RecyclerView parent, View view, int position, ParticipantStatusBase participantStatusBase) {
                // A tap is ignored if the participant's status is one of the three excluded values
                // or their cleaned number contains the current account's cleaned number, a
                // substring check rather than an exact match.
                String phone = participantStatusBase.getTerminalNumber();
                int status = participantStatusBase.getParticipantStatus();

                // only selectable participants other than the current account are posted
                if (status != 15
                        && status != 3
                        && status != 12
                        && !ConferenceManager.getCleanNumber(phone).contains
                        (UserAccountManager.getCleanAccount())) {
                    // Subscribers to String events receive the terminal name, not the number or
                    // the participant object.
                    EventBus.getDefault().post(participantStatusBase.getTerminalName());
                }
            }
        });
        recyclerView.setAdapter(mAdapter);
        return contentView;
    }


    /**
     * Adds nothing beyond the base class teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Logs the roster URI against its name and changes no list or view.
     */
    @Override
    public void onSingleContactNotify(Roster roster) {
        Log.i(TAG, "terminalNumber:" + roster.uri + " corresponding true name is:" + roster.name);
    }
}
