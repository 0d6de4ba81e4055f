/*
 * Feeds a ListView from one flat list that mixes String entries, drawn as section headers, with
 * CommonContact entries, drawn as contact rows. getItemViewType tells the two apart by runtime
 * type, and getView then picks SectionViewHolder or ContactsViewHolder for that row. Each holder
 * is kept in the row view's tag so recycled views can be bound again. The selected-id list lives
 * here, and ContactsViewHolder reads it back through getSelectedContactIds to draw checkbox
 * states. setData and setSelectedContactIds only store the caller's lists; refreshing the view is
 * left to the caller.
 */
package com.talletia.truemeet.app.adapter.contacts;

import androidx.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.talletia.truemeet.app.bean.CommonContact;

import java.util.List;

public class ContactsListAdapter extends BaseAdapter
{

    public static final int TYPE_CONTACT = 1;

    public static final int TYPE_SECTION = 0;

    /**
     * Set once in the constructor and passed on every contact bind, so checkboxes show even
     * outside a call.
     */
    private boolean mShowCheckBox = false;

    private List<Object> mData;

    private List<String> mSelectedContactIds;


    public ContactsListAdapter( boolean showCheckBox )
    {
        mShowCheckBox = showCheckBox;
    }

    @Override
    public int getCount()
    {
        return mData == null ? 0 : mData.size();
    }

    @Nullable
    @Override
    public Object getItem( int position )
    {
        Object object = null;
        // A null or empty list yields null, and an out-of-range position is swallowed and also
        // yields null, so callers must handle a null item.
        if ( mData != null && mData.size() != 0 )
        {
            try
            {
                object = mData.get( position );
            }
            catch ( Exception e )
            {
            }
            return object;
        }
        else
        {
            return null;
        }
    }

    @Override
    public long getItemId( int position )
    {
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // Two types give ListView separate recycle pools; the type values 0 and 1 must stay below
        // this count.
        return 2;
    }

    @Override
    public int getItemViewType( int position )
    {
        if ( getItem( position ) instanceof CommonContact )
        {
            return TYPE_CONTACT;
        }
        else if ( getItem( position ) instanceof String )
        {
            return TYPE_SECTION;
        }
        else
        {
            // Any other object, including a null item, gets BaseAdapter's default type.
            return super.getItemViewType( position );
        }
    }

    public List<String> getSelectedContactIds()
    {
        return mSelectedContactIds;
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent )
    {
        if ( getItemViewType( position ) == TYPE_SECTION )
        {
            SectionViewHolder vh;
            // ListView only passes back a convertView of the same view type, so the tag cast below
            // matches the branch.
            if ( convertView == null )
            {
                convertView = SectionViewHolder.provideItemView( parent.getContext() );
                vh = new SectionViewHolder( convertView );
                convertView.setTag( vh );
            }
            else
            {
                vh = (SectionViewHolder)convertView.getTag();
            }
            vh.invalidate( position, (String)getItem( position ) );
        }
        else
        {
            ContactsViewHolder vh;
            if ( convertView == null )
            {
                convertView = ContactsViewHolder.provideItemView( parent.getContext() );
                // The holder keeps the adapter so it can read the current selected ids at bind
                // time.
                vh = new ContactsViewHolder( convertView, this );
                convertView.setTag( vh );
            }
            else
            {
                vh = (ContactsViewHolder)convertView.getTag();
            }
            vh.invalidate( position, (CommonContact)getItem( position ), mShowCheckBox );
        }

        return convertView;
    }

    public void setData( List<Object> data )
    {
        mData = data;
    }

    public void setSelectedContactIds( List<String> selectedContactIds )
    {
        mSelectedContactIds = selectedContactIds;
    }
}
