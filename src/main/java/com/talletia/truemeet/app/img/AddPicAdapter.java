/*
 * Feeds a grid of picture tiles from a list of paths in which two sentinel values, addPath and
 * minusPath, mark add and remove buttons, and every other entry is a picture file. Real pictures
 * are decoded through ImageUtils.getTransBitmap and show a delete badge while delete mode is on.
 */
package com.talletia.truemeet.app.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talletia.truemeet.app.R;

import java.util.ArrayList;

public class AddPicAdapter extends BaseAdapter {
    private Context context;
    private boolean bDeleteType = false;
    /**
     * Holds the tiles in display order; the caller's list is stored directly, so changes to it
     * change the grid.
     */
    private ArrayList<String> desPath;
    private String addPath;
    private String minusPath;
    private LayoutInflater mInflater;

    public AddPicAdapter(Context context, ArrayList<String> desPath, String addPath, String minusPath) {
        this.context = context;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.desPath = desPath;
        this.addPath = addPath;
        this.minusPath = minusPath;
    }

    public int getCount() {
        return desPath.size();
    }

    public Object getItem(int position) {
        return desPath.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View view, ViewGroup parent) {

        ViewHolder viewHolder;
        if (view == null) {
            view = mInflater.inflate(R.layout.grid_item_image, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.image = (ImageView) view.findViewById(R.id.iv_header);
            viewHolder.deleteView = (ImageView) view.findViewById(R.id.iv_delete);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        String path = desPath.get(position);

        // Paths are compared with equals, so any entry equal to addPath or minusPath is drawn as
        // that button, and buttons never show the delete badge.
        if (path.equals(addPath)) {
            viewHolder.deleteView.setVisibility(View.GONE);
            viewHolder.image.setImageResource(R.mipmap.btn_add_group_member);
        } else if (path.equals(minusPath)) {
            viewHolder.deleteView.setVisibility(View.GONE);
            viewHolder.image.setImageResource(R.mipmap.feedback_photo_minus);
        } else {
            Bitmap bitmap = ImageUtils.getTransBitmap(path);
            if (null != bitmap) {
                viewHolder.image.setImageBitmap(bitmap);
            } else {
                // Clearing the drawable keeps a recycled tile from showing the previous picture
                // when decoding returns null.
                viewHolder.image.setImageDrawable(null);
            }
            if (bDeleteType) {
                viewHolder.deleteView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.deleteView.setVisibility(View.GONE);
            }
        }


        return view;
    }

    /**
     * Only records the flag; visible tiles change when they are next bound, such as after
     * notifyDataSetChanged.
     */
    public void setDeletePhotoType(boolean bClose) {
        bDeleteType = bClose;
    }

    class ViewHolder {
        ImageView image, deleteView;
    }

}
