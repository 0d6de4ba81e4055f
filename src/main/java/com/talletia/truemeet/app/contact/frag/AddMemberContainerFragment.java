/*
 * Shows the two choices for adding members, phone contacts and enterprise contacts, and forwards
 * each tap to the hosting ContactsActivity as a number passed to replaceFragment(int).
 */
package com.talletia.truemeet.app.contact.frag;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.contact.ContactsActivity;

public class AddMemberContainerFragment extends Fragment {

    private TextView mTxtPhone = null;
    private TextView mTxtEnterprise = null;
    private ContactsActivity mContext = null;

    private void initListener() {
        mTxtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mContext.replaceFragment(0);
            }
        });
        mTxtEnterprise.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The value 1 makes the activity slide in its EnterpriseFragment on the back
                // stack, so Back returns to this container.
                mContext.replaceFragment(1);

            }
        });
    }

    private void initView(View view) {
        mTxtPhone = (TextView) view.findViewById(R.id.activity_contact_phone_contact_txt);
        mTxtEnterprise = (TextView) view.findViewById(R.id.activity_contact_enterprise_contact_txt);
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so any state must
     * come from the arguments Bundle rather than constructor parameters.
     */
    public AddMemberContainerFragment() {
        // Required empty public constructor
    }

    public static AddMemberContainerFragment newInstance() {
        AddMemberContainerFragment fragment = new AddMemberContainerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void onButtonPressed(Uri uri) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host must be a ContactsActivity, or this cast throws; it is taken in onCreate so the
        // click listeners set up later in onCreateView can use it.
        mContext = (ContactsActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_member_container,
                container, false);
        initView(view);
        // Listeners are attached only after initView has found both text views, since they call
        // setOnClickListener on them.
        initListener();

        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
