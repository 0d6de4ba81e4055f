package com.talletia.truemeet.android.exlibrary.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Inflates a layout; with a parent, the view is attached to it.
 */
public class LayoutInflater {

    public static View inflate(Context context, int layoutId) {
        return android.view.LayoutInflater.from(context).inflate(layoutId, null);
    }

    public static View inflate(Context context, int layoutId, ViewGroup parent) {
        return android.view.LayoutInflater.from(context).inflate(layoutId, parent);
    }
}
