package com.talletia.truemeet.app.contact.frag;

import android.os.Bundle;

import com.talletia.truemeet.app.main.frag.EnterpriseAddrBookActivity;

/**
 * The enterprise address book as a page of ContactsActivity: the same screen as
 * EnterpriseAddrBookActivity, without check boxes.
 */
public class EnterpriseFragment extends EnterpriseAddrBookActivity {

    public static EnterpriseFragment newInstance() {
        EnterpriseFragment fragment = new EnterpriseFragment();
        Bundle args = new Bundle();
        args.putBoolean("mIsShowCheckbox", false);
        fragment.setArguments(args);
        return fragment;
    }
}
