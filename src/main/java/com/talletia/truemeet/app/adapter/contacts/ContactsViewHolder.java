/*
 * Binds one CommonContact to a row inflated from a layout, filling in name, number, a short avatar
 * label, a portrait and a checkbox. ContactsListAdapter.getView calls invalidate on every bind,
 * both for new rows and recycled ones. The checkbox shows while MainService reports a call in
 * progress or when the adapter was built with showCheckBox. Its checked image depends on whether
 * the contact's id is in the adapter's selected-id list.
 */
package com.talletia.truemeet.app.adapter.contacts;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.uilib.util.StringUtil;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.CommonContact;
import com.talletia.truemeet.app.init.MainService;
import com.talletia.truemeet.app.util.ContactUtil;

public class ContactsViewHolder
{

    /**
     * Updated on each bind, so it always holds the row's current list position.
     */
    public int mPosition;

    private View itemView;

    private TextView mTvName;

    private TextView mTvNumber;

    private TextView mTvStartCallTime;

    private ImageView mIvCheckBox;

    private TextView mTvSimpeName;

    private ImageView mIvHeadPortrait;

    private ContactsListAdapter mAdapter;

    public ContactsViewHolder( View view, ContactsListAdapter adapter )
    {

        itemView = view;

        mTvName = (TextView)itemView.findViewById( R.id.frag_recent_contact_name );
        mTvNumber = (TextView)itemView.findViewById( R.id.frag_recent_contact_number );
        mTvStartCallTime = (TextView)itemView.findViewById( R.id.frag_recent_contact_call_time );
        mIvCheckBox = (ImageView)itemView.findViewById( R.id.frag_recent_contact_check );
        mIvHeadPortrait = (ImageView)itemView.findViewById( R.id.frag_recent_contact_portrait );
        mTvSimpeName = (TextView)itemView.findViewById( R.id.frag_recent_contact_portrait_image_txt );
        mAdapter = adapter;
    }

    public static View provideItemView( Context context )
    {
        // Inflating with a null root means the layout's root layout_* attributes are not applied
        // against a parent.
        return LayoutInflater.from( context ).inflate( R.layout.fragment_contacts_recent_adapter, null );
    }

    public void invalidate( int position, CommonContact contact, boolean showCheckBox )
    {
        mPosition = position;
        if ( TextUtils.isEmpty( contact.contactName ) )
        {
            mTvSimpeName.setText( "" );
        }
        else
        {
            // The name counts as Chinese only if every character lies in this common CJK ideograph
            // range.
            String zhReg = "[\\u4e00-\\u9fa5]+";
            String simpleName = contact.contactName;
            boolean isZh = contact.contactName.matches( zhReg );
            // A Chinese name longer than two characters shows its last two, so a three-character
            // name shows characters two and three. Other names show their first two, so "Alice"
            // shows "Al". Names of one or two characters are shown whole.
            if ( isZh && contact.contactName.length() > 2 )
            {
                simpleName = contact.contactName.substring( contact.contactName.length() - 2, contact.contactName.length() );
            }
            else if ( ! isZh && contact.contactName.length() > 2 )
            {
                simpleName = contact.contactName.substring( 0, 2 );
            }
            mTvSimpeName.setText( simpleName );
        }
        // A cached bitmap is used when present. Otherwise the portrait is loaded by contactId, and
        // the returned URI is stored back on the contact object.
        if (contact.bitmap != null)
        {
            mIvHeadPortrait.setImageBitmap(contact.bitmap);
        }
        else
        {
            contact.contactPhotoUri = ContactUtil.setPortrait( mIvHeadPortrait, contact.contactId );
        }
        if ( MainService.getServiceInstance().getCallingState() || showCheckBox )
        {
            mIvCheckBox.setVisibility( View.VISIBLE );
            // A null selection list means no row is checked. Matching is done on the contactId
            // string.
            if ( mAdapter.getSelectedContactIds() != null && mAdapter.getSelectedContactIds().contains( contact.contactId ) )
            {
                mIvCheckBox.setBackgroundResource( R.mipmap.ico_checkbox_checked );
            }
            else
            {
                mIvCheckBox.setBackgroundResource( R.mipmap.ico_checkbox_n );
            }
        }
        else
        {
            mIvCheckBox.setVisibility( View.GONE );
        }

        // Without a name, the id fills the name line, so the id then appears on both lines.
        if ( ! StringUtil.isEmpty( contact.contactName ) )
        {
            mTvName.setText( contact.contactName );
        }
        else
        {
            mTvName.setText( contact.contactId );
        }
        mTvNumber.setText( contact.contactId );
    }
}
