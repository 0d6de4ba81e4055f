/*
 * A row view for choosing a voice mode: it inflates its layout into itself, fills the text, icon,
 * bottom divider and selection mark from XML attributes, and afterwards lets callers toggle the
 * mark and replace the text.
 */
package com.talletia.truemeet.refact.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.app.R;

/**
 * 声音编辑页面中的item的布局
 *
 */
public class VoiceModeItemView extends RelativeLayout
{

	private TextView  tvVoiceModeText;
	private ImageView ivVoiceModeImage;
	private ImageView ivVoiceModeSelectImage;
	private View mViewBottomLine;

	public VoiceModeItemView(Context context)
	{
		super(context);
		initView(null);
	}

	public VoiceModeItemView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initView(attrs);
	}

	public VoiceModeItemView(Context context, AttributeSet attrs, int defStyleAttr)
	{
		super(context, attrs, defStyleAttr);
		initView(attrs);
	}

	/**
	 * Runs from every constructor; with the null attrs of the one-argument constructor each
	 * attribute falls back to the defaults given below.
	 */
	private void initView(AttributeSet attrs)
	{
		View view = LayoutInflater.inflate(getContext(), R.layout.view_voice_mode_select_item,this);
		tvVoiceModeText = view.findViewById(R.id.tv_voice_mode_text);
		ivVoiceModeImage = view.findViewById(R.id.iv_voice_mode_image);
		ivVoiceModeSelectImage = view.findViewById(R.id.iv_voice_mode_select_image);
		mViewBottomLine = view.findViewById(R.id.iv_view_bottom_line);
		TypedArray array = getContext().obtainStyledAttributes(attrs,R.styleable.VoiceModeItemView);
		String voiceModeText = TextUtil.filterNull(array.getString(R.styleable.VoiceModeItemView_voiceModeText));
		tvVoiceModeText.setText(voiceModeText);
		// -1 marks an unset icon, in which case Glide is not called and the image view keeps
		// whatever the inflated layout gives it.
		int img = array.getResourceId(R.styleable.VoiceModeItemView_voiceModeImage,-1);
		if (-1 != img)
		{
			Glide.with(getContext()).load(img).into(ivVoiceModeImage);
		}
		boolean showBottomLine = array.getBoolean(R.styleable.VoiceModeItemView_voiceModeShowBottomLine,false);
		mViewBottomLine.setVisibility(showBottomLine?VISIBLE:GONE);
		boolean showSelectedImage = array.getBoolean(R.styleable.VoiceModeItemView_voiceModeShowSelectedImage,false);
		// INVISIBLE rather than GONE keeps the mark's space, so toggling selection does not change
		// the room it takes in the row.
		ivVoiceModeSelectImage.setVisibility(showSelectedImage?VISIBLE:INVISIBLE);
		// Recycled only after the last attribute is read, since the array must not be used once it
		// is returned.
		array.recycle();
	}

	public void setItemSelected(boolean isShowSelectImg)
	{
		ivVoiceModeSelectImage.setVisibility(isShowSelectImg?VISIBLE:INVISIBLE);
	}

	public void setItemText(String voiceModeText)
	{
		tvVoiceModeText.setText(voiceModeText);
	}


}
