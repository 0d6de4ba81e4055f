/*
 * Maps an integer type to a filter: 50 gives null, 51 a preview filter, the types 6, 8, 23, 34 and
 * 37 a face filter, and any other value a group of three filters. Each call also stores the type
 * in a static field that the instance getter reads back.
 */
package com.talletia.magicfilter.filter.factory;

import android.content.Context;
import android.util.Log;

import com.talletia.magicfilter.filter.advance.common.MagicFaceFilter;
import com.talletia.magicfilter.filter.advance.common.MagicFacePreviewFilter;
import com.talletia.magicfilter.filter.base.MagicBaseGroupFilter;
import com.talletia.magicfilter.filter.base.MagicOutPutYu12Filter;
import com.talletia.magicfilter.filter.base.gpuimage.GPUImageFilter;

import java.util.ArrayList;
import java.util.List;

public class MagicFilterFactory {
	private static final String TAG = "magicfilter:MagicFilterFactory";
	/**
	 * Shared by all instances; holds the type from the latest getFilters call, or 0 before any
	 * call.
	 */
	private static int mFilterType =0;

	public static GPUImageFilter getFilters(final int type , Context context) {
		List<GPUImageFilter> filterList = new ArrayList<GPUImageFilter>();
		
		// Stored before the switch, so even the null case updates it.
		mFilterType = type;

		switch (type) {
		case 50: {
			Log.i(TAG, "in the NONE_PREVIEW mode");
			return null;
		}
		case 51: {
			Log.i(TAG, "in the BEAUTY_PREVIEW mode");
			// Passes 50, not the incoming 51, to the preview filter.
			return new MagicFacePreviewFilter(context, 50);
		}
		// face filter types
		case 6:
		{
			return new MagicFaceFilter(context,type);
		}
		case 8:
		{
			return new MagicFaceFilter(context,type);
		}
		case 23:
		{
			return new MagicFaceFilter(context,type);
		}
		case 34:
		{
			return new MagicFaceFilter(context,type);
		}
		case 37:
		{
			return new MagicFaceFilter(context,type);
		}
		
		default: 
		{
			// The group keeps these in the order added, so the two plain filters come before the
			// YU12 output stage.
			filterList.add(new GPUImageFilter());
			filterList.add(new GPUImageFilter());
			filterList.add(new MagicOutPutYu12Filter(context));
			return  (new MagicBaseGroupFilter(filterList));
		}
		}
	}
	
	/**
	 * Reads the static field, so it reports the latest type requested through any caller.
	 */
	public int getFilterType(){
		return mFilterType;
	}
}
