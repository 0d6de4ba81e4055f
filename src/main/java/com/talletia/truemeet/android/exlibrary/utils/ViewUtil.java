/*
 * Visibility setters that ignore a null view, image shortcuts, inflation through the application
 * context, and a factory for an undecorated list view. setVisible and setGone map booleans onto
 * VISIBLE and GONE only. hideView is the one method here that sets INVISIBLE and so keeps the
 * view's space.
 */
package com.talletia.truemeet.android.exlibrary.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.talletia.truemeet.android.exlibrary.ExApplication;

/**
 * Null-safe visibility helpers and view factories.
 */
public class ViewUtil {

    public static void showView(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * INVISIBLE: the view keeps its space.
     */
    public static void hideView(View view) {
        if (view != null) {
            view.setVisibility(View.INVISIBLE);
        }
    }

    public static void goneView(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * VISIBLE when visible, else GONE.
     */
    public static void setVisible(View view, boolean visible) {
        if (visible) {
            showView(view);
        } else {
            goneView(view);
        }
    }

    /**
     * GONE when gone, else VISIBLE.
     */
    public static void setGone(View view, boolean gone) {
        setVisible(view, !gone);
    }

    public static boolean isVisible(View view) {
        // A null view gives false, and INVISIBLE and GONE both give false; only this view's own
        // flag is read, not its parents'.
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void showImageView(ImageView imageView, int resId) {
        if (imageView != null) {
            imageView.setImageResource(resId);
            imageView.setVisibility(View.VISIBLE);
        }
    }

    public static void goneImageView(ImageView imageView) {
        goneView(imageView);
    }

    public static View inflateLayout(int layoutId) {
        // With a null parent the inflater returns a detached view, and the layout params of the
        // layout's root are dropped.
        return inflateLayout(layoutId, null);
    }

    /**
     * With a non-null parent, inflate attaches the view and returns the parent, not the inflated
     * view.
     */
    public static View inflateLayout(int layoutId, ViewGroup parent) {
        // The application context gives the views the application's theme, not an activity's.
        return LayoutInflater.inflate(ExApplication.getContext(), layoutId, parent);
    }

    /**
     * A list view without dividers, fading edge, highlight or scrolling cache.
     */
    public static ListView getCleanListView(Context context, int id) {
        ListView listView = new ListView(context);
        listView.setId(id);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setFadingEdgeLength(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // A transparent selector hides the pressed and focused highlight of rows.
        listView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        listView.setScrollingCacheEnabled(false);
        return listView;
    }
}
