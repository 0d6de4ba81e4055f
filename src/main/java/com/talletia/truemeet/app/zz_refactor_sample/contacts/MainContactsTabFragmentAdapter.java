/*
 * A pager adapter that gives the contacts tab bar its labels, while the page fragments themselves
 * are supplied through setFragments. Titles are fixed by position: 0 is the address book, 1 the
 * company address book and 2 the cellphone address book. Any other position gets an empty string.
 */
package com.talletia.truemeet.app.zz_refactor_sample.contacts;

import androidx.fragment.app.FragmentManager;

import com.talletia.truemeet.android.exlibrary.adapter.ExFragmentPagerAdapter;
import com.talletia.truemeet.android.exlibrary.fragment.BaseUiFragment;
import com.talletia.truemeet.android.support.app.UCSClientApplication;
import com.talletia.truemeet.app.R;

public class MainContactsTabFragmentAdapter extends ExFragmentPagerAdapter<BaseUiFragment> {

    public MainContactsTabFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // -1 marks a position with no title, so the method returns "".
        int textResId = -1;
        switch (position) {
            case 0:
                textResId = R.string.fragment_contacts_address_book;
                break;
            case 1:
                textResId = R.string.fragment_contacts_company_address_book;
                break;
            case 2:
                textResId = R.string.fragment_contacts_cellphone_address_book;
                break;
        }
        // The application context resolves the string without needing an attached fragment.
        return textResId != -1 ? UCSClientApplication.getContext().getString(textResId) : "";
    }
}
