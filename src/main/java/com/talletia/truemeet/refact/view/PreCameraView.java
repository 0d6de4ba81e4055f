/*
 * A TextureView that ignores the size its parent offers and always measures itself to the camera
 * size from ViewSizeUtil, logging that size on each measure pass.
 */
package com.talletia.truemeet.refact.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

import com.talletia.truemeet.refact.manager.ViewSizeUtil;
import com.talletia.ucsp.vtcoresdk.jni.LoggerNative;

public class PreCameraView extends TextureView
{
	public static final String  TAG = "PreCameraView";
	
	public PreCameraView(Context context)
	{
		super(context);
	}
	
	public PreCameraView(Context context,
	                     AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	public PreCameraView(Context context,
	                     AttributeSet attrs,
	                     int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
	}
	
	public PreCameraView(Context context,
	                     AttributeSet attrs,
	                     int defStyleAttr,
	                     int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec,
	                         int heightMeasureSpec)
	{
		// The measure specs are never read; index 0 is taken as the width and index 1 as the
		// height.
		int[] cameraSize = ViewSizeUtil.getCameraSize();
		LoggerNative.info("PreCameraView cameraSize width=" + cameraSize[0] + " height" + cameraSize[1]);
		// Setting the measured dimension directly meets the onMeasure contract without calling
		// super.
		setMeasuredDimension(cameraSize[0], cameraSize[1]);
	}
}
