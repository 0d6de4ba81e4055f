/*
 * Inflates a list row once, stores this holder in the row's tag, and afterwards hands that holder
 * back for recycled rows, so each child view is looked up by id only on first use in a row; the
 * setters return the holder so calls can be chained.
 */
package com.talletia.truemeet.app.img;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * The views of one CommonAdapter row, looked up once and kept in the row's tag.
 */
public class ViewHolder {

    private final SparseArray<View> mViews = new SparseArray<View>();

    private final Context mContext;

    private final View mConvertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        mContext = context;
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    /**
     * A recycled convertView keeps its first layout: the context and layoutId given here are then
     * ignored, so every row passed in must come from the same layout. The adapter must return
     * getConvertView() of the holder it gets.
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        return (ViewHolder) convertView.getTag();
    }

    public View getConvertView() {
        return mConvertView;
    }

    public View getView(int viewId) {
        // A missing id stores null, and null counts as not cached, so that id is searched again on
        // every call.
        View view = mViews.get(viewId);
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            mViews.put(viewId, view);
        }
        return view;
    }

    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public ViewHolder setImageResource(int viewId, int drawableId) {
        ((ImageView) getView(viewId)).setImageResource(drawableId);
        return this;
    }

    /**
     * Loads the local picture at path into the image view.
     */
    public ViewHolder setImageByUrl(int viewId, String path) {
        // The path is opened as a local file, and Glide is bound to the context this holder was
        // made with.
        Glide.with(mContext).load(new File(path)).into((ImageView) getView(viewId));
        return this;
    }
}
