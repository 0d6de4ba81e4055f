/*
 * Shows a list of servers, one row each, with the server's licenceName and a check icon that
 * reflects its bChecked flag, and lets the user pick or edit a server while logged out. Tapping
 * the name or the check icon clears bChecked on every entry, sets it on the tapped one, writes all
 * entries back through DatabaseCenter and redraws, so only the tapped row ends up checked. Tapping
 * the arrow is also gated by the static ServerSettingActivity.mEnableClickShowFrag flag: it saves
 * all entries and opens EditServerFrag with the tapped server. While a user is logged in, every
 * tap only shows a toast. The adapter keeps the caller's list object, so flag changes made here
 * are visible to the caller.
 */
package com.talletia.truemeet.app.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.support.data.db.DatabaseCenter;
import com.talletia.truemeet.app.R;
import com.talletia.truemeet.app.bean.Server;
import com.talletia.truemeet.app.setting.frag.EditServerFrag;
import com.talletia.truemeet.app.util.ToastUtil;
import com.talletia.truemeet.app.zz_multi_stream.manager.UserAccountManager;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

import java.util.List;

public class ServerListAdapter extends BaseAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    /**
     * Caller's list, kept by reference; a null list makes getCount report zero, but getItem and
     * getView assume it is set.
     */
    private List<Server> mServers;
    private String TAG = "FragContactsAdapter";


    public ServerListAdapter(Activity activity, List<Server> servers) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        this.mServers = servers;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView for it.
        if (mServers == null) {
            return 0;
        }
        Log.i(TAG, "recentContacts size = " + mServers.size());
        return mServers.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public Object getItem(int position) {
        return mServers.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id follows the row index, not the server, when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        // Final so the click listeners created below act on this row's server even after the row
        // is recycled.
        final Server server = mServers.get(position);

        // New rows inflate the layout once and cache their child views in a holder stored as the
        // tag; recycled rows take the holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.fragment_server_set_list_adapter, null);
            holder.name = (TextView) convertView.findViewById(R.id.frag_recent_contact_name);
            holder.number = (TextView) convertView.findViewById(R.id.frag_recent_contact_number);
            holder.checkBox = (ImageView) convertView.findViewById(R.id.frag_recent_contact_check);
            holder.arrowImg = (ImageButton) convertView.findViewById(R.id.setting_item_arrow);
            holder.line = convertView.findViewById(R.id.frag_global_search_item_bottom_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The divider under each row shows only when there are two or more servers; a single entry
        // hides it.
        if (mServers.size() > 1){
            holder.line.setVisibility(View.VISIBLE);
        } else {
            holder.line.setVisibility(View.GONE);
        }
        if (!server.bChecked) {
            holder.checkBox.setBackgroundResource(R.mipmap.ico_checkbox_n);
        } else {
            holder.checkBox.setBackgroundResource(R.mipmap.ico_selectbox_checked);
        }
        // Listeners are set again on every bind because a recycled row may have shown a different
        // server; each new listener captures this call's server.
        holder.arrowImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserAccountManager.getInstance().isLogin()) {
                    LoggerNative.info(TAG + ",[setOnClickListener] mEnableClickShowFrag = "
                            + ServerSettingActivity.mEnableClickShowFrag);
                    // The static flag is cleared before the editor opens so that further taps open
                    // no second editor; nothing in this adapter sets it back to true.
                    if (ServerSettingActivity.mEnableClickShowFrag) {
                        ServerSettingActivity.mEnableClickShowFrag = false;
                        // This database read is only logged and does not affect what is saved or
                        // sent.
                        List<Server> tempServerList = DatabaseCenter.getInstance().queryServerAllData();
                        for (Server temp: tempServerList){
                            LoggerNative.info(TAG + ", [updateServerData] CCCC server = " + temp.toString());
                        }
                        // Saves every in-memory entry, with its current bChecked flag, so the
                        // database matches the list before the editor starts.
                        for (int i = 0; i < mServers.size(); i++){
                            Server server = mServers.get(i);
                            LoggerNative.info(TAG + ", [updateServerData] server = " + server.toString());
                            DatabaseCenter.getInstance().updateServerData(server);
                        }
                        // The captured row server, not the loop variable, goes into the extras
                        // under the key server_bean, which requires Server to be Parcelable.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("server_bean", server);
                        Intent intent = new Intent(mActivity, EditServerFrag.class);
                        intent.putExtras(bundle);
                        mActivity.startActivity(intent);
                    }
                } else {
                    ToastUtil.show(R.string.cannot_set_server);
                }
            }
        });
        // Selection example: three servers with B checked and the user taps C's name; all three
        // are set false, C is set true, all three are saved, and notifyDataSetChanged redraws so
        // only C shows the checked icon.
        holder.name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserAccountManager.getInstance().isLogin()) {
                    for (int i = 0; i < mServers.size(); i++){
                        Server server = mServers.get(i);
                        server.bChecked = false;
                        LoggerNative.info(TAG + ", [updateServerData] AAA server = " + server.toString());
                    }
                    // Set after the clearing loop so that the reset cannot undo the tapped entry.
                    server.bChecked = true;
                    for (int i = 0; i < mServers.size(); i++){
                        Server mServer = mServers.get(i);
                        DatabaseCenter.getInstance().updateServerData(mServer);
                    }
                    // Redraws after the database writes so the icons match the saved state.
                    notifyDataSetChanged();
                    for (int i = 0; i < mServers.size(); i++){
                        Server mServer = mServers.get(i);
                        LoggerNative.info(TAG + ", [updateServerData] BBBB server = " + mServer.toString());
                    }
                } else {
                    ToastUtil.show(R.string.cannot_set_server);
                    LoggerNative.info(TAG + ",[setOnItemClickListener] it is logined");
                }
            }
        });
        // The check icon runs the same single-selection logic as the name tap.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserAccountManager.getInstance().isLogin()) {
                    for (int i = 0; i < mServers.size(); i++){
                        Server server = mServers.get(i);
                        server.bChecked = false;
                        LoggerNative.info(TAG + ", [updateServerData] AAA server = " + server.toString());
                    }
                    server.bChecked = true;
                    for (int i = 0; i < mServers.size(); i++){
                        Server mServer = mServers.get(i);
                        DatabaseCenter.getInstance().updateServerData(mServer);
                    }
                    notifyDataSetChanged();
                    for (int i = 0; i < mServers.size(); i++){
                        Server mServer = mServers.get(i);
                        LoggerNative.info(TAG + ", [updateServerData] BBB server = " + mServer.toString());
                    }
                } else {
                    ToastUtil.show(R.string.cannot_set_server);
                    LoggerNative.info(TAG + ",[setOnItemClickListener] it is logined");
                }
            }
        });

        // Only the name is filled; the number view is looked up but left as inflated.
        holder.name.setText(server.licenceName);

        return convertView;
    }


    /**
     * Caches the child views of one row so that a recycled row needs no new findViewById lookups.
     */
    private class ViewHolder {
        TextView name;
        TextView number;
        ImageView checkBox;
        ImageButton arrowImg;
        View line;
    }
}
