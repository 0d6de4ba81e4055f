/*
 * Builds a loading view and a tip view from the current theme's attributes, hides both, and hands
 * them to the caller through getLoadingView and getTipView for placing in a layout. The tip view's
 * image, title, subtitle and retry text are shared by two content sets, empty and error, and
 * showEmptyTip or showErrorTip fills them with one set before making the tip visible. The setters
 * only store values, which take effect on the next show call. A click on the retry text is
 * forwarded to the listener given at construction.
 */
package com.talletia.truemeet.android.exlibrary.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talletia.truemeet.android.exlibrary.R;
import com.talletia.truemeet.android.exlibrary.interfaces.BaseFrameTipView;
import com.talletia.truemeet.android.exlibrary.interfaces.OnRetryClickListener;
import com.talletia.truemeet.android.exlibrary.utils.LayoutInflater;
import com.talletia.truemeet.android.exlibrary.utils.TextUtil;
import com.talletia.truemeet.android.exlibrary.utils.ViewUtil;

public class ExFrameTipView implements BaseFrameTipView {
	/**
	 * Layout resource for the loading view, taken from the theme or ex_loading_view when the theme
	 * sets none.
	 */
	private int mLoadingLayoutId;

	private View mLoadingView;

	private View mTipView;
	private ImageView mIvTipView;
	private TextView mTvTipTitle;
	private TextView mTvTipSubTitle;
	private TextView mTvTipRetry;

	/**
	 * A value of -1 means no image, and the show method then hides the image view.
	 */
	private int mEmptyTipDrawable;
	private String mEmptyTipTitle;
	private String mEmptyTipSubTitle;

	private int mErrorTipDrawable;
	private String mErrorTipTitle;
	private String mErrorTipSubTitle;

	/**
	 * Retry label shared by both tips, falling back to the tip_retry string when the theme gives
	 * an empty one.
	 */
	private String mRetryTip;

	public ExFrameTipView(Context context, final OnRetryClickListener retryListener) {
		// Must run before the inflations below, since the loading view's layout id is read here.
		resolveThemeAttribute(context);

		mLoadingView = LayoutInflater.inflate(context, mLoadingLayoutId);
		mTipView = LayoutInflater.inflate(context, R.layout.ex_tip_view);

		ViewUtil.hideView(mLoadingView);
		ViewUtil.hideView(mTipView);

		mIvTipView = (ImageView) mTipView.findViewById(R.id.ex_tip_img);
		mTvTipTitle = (TextView) mTipView.findViewById(R.id.ex_tip_title);
		mTvTipSubTitle = (TextView) mTipView.findViewById(R.id.ex_tip_sub_title);
		mTvTipRetry = (TextView) mTipView.findViewById(R.id.ex_tip_retry);

		mTvTipRetry.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				// With a null listener the retry click does nothing.
				if (retryListener != null) {
					retryListener.doOnRetry();
				}
			}
		});

	}

	private void resolveThemeAttribute(Context context) {
		// Reads the theme of the given context, with no AttributeSet, so every value comes from
		// theme attributes.
		TypedArray typedArray = context.obtainStyledAttributes(R.styleable.Theme);

		mLoadingLayoutId =
				typedArray.getResourceId(R.styleable.Theme_loadingView, R.layout.ex_loading_view);

		// The -1 default matches the no-image test in showEmptyTip and showErrorTip.
		mEmptyTipDrawable = typedArray.getResourceId(R.styleable.Theme_emptyTip, -1);
		mEmptyTipTitle = typedArray.getString(R.styleable.Theme_emptyTipTitle);
		mEmptyTipSubTitle = typedArray.getString(R.styleable.Theme_emptyTipSubTitle);

		mErrorTipDrawable = typedArray.getResourceId(R.styleable.Theme_errorTip, -1);
		mErrorTipTitle = typedArray.getString(R.styleable.Theme_errorTipTitle);
		mErrorTipSubTitle = typedArray.getString(R.styleable.Theme_errorTipSubTitle);

		mRetryTip = typedArray.getString(R.styleable.Theme_retryTip);
		if (TextUtil.isEmpty(mRetryTip)) {
			mRetryTip = context.getResources().getString(R.string.tip_retry);
		}

		// Every attribute is read before recycling, since the array may not be used afterwards.
		typedArray.recycle();
	}

	public View getLoadingView() {
		return mLoadingView;
	}

	public View getTipView() {
		return mTipView;
	}

	public void hideLoading() {
		ViewUtil.goneView(mLoadingView);
	}

	public void hideTipView() {

		ViewUtil.goneView(mTipView);
	}

	/**
	 * Only stores the id; the shown image changes on the next showEmptyTip.
	 */
	public void setEmptyTipDrawable(int tipDrawable) {
		mEmptyTipDrawable = tipDrawable;
	}

	public void setEmptyTipSubTitle(String tipSubTitle) {
		mEmptyTipSubTitle = tipSubTitle;
	}

	public void setEmptyTipTitle(String tipTitle) {
		mEmptyTipTitle = tipTitle;
	}

	public void setErrorTipDrawable(int tipDrawable) {
		mErrorTipDrawable = tipDrawable;
	}

	public void setErrorTipSubTitle(String tipSubTitle) {
		mErrorTipSubTitle = tipSubTitle;
	}

	public void setErrorTipTitle(String tipTitle) {
		mErrorTipTitle = tipTitle;
	}

	public void showEmptyTip() {
		if (mEmptyTipDrawable != -1) {
			ViewUtil.showImageView(mIvTipView, mEmptyTipDrawable);
		} else {
			ViewUtil.goneImageView(mIvTipView);
		}

		// A title is shown only when its text is non-empty; otherwise the widget is hidden, so a
		// title left over from the other tip never stays visible.
		if (mTvTipTitle != null && TextUtil.isNotEmpty(mEmptyTipTitle)) {
			mTvTipTitle.setText(mEmptyTipTitle);
			ViewUtil.showView(mTvTipTitle);
		} else {
			ViewUtil.goneView(mTvTipTitle);
		}

		if (mTvTipSubTitle != null && TextUtil.isNotEmpty(mEmptyTipSubTitle)) {
			mTvTipSubTitle.setText(mEmptyTipSubTitle);
			ViewUtil.showView(mTvTipSubTitle);
		} else {
			ViewUtil.goneView(mTvTipSubTitle);
		}

		// Unlike showErrorTip, this method also makes the retry text visible itself.
		mTvTipRetry.setText(mRetryTip);
		ViewUtil.showView(mTvTipRetry);

		// The container is shown last, after every child widget is set.
		ViewUtil.showView(mTipView);
	}

	public void showErrorTip() {
		if (mErrorTipDrawable != -1) {
			ViewUtil.showImageView(mIvTipView, mErrorTipDrawable);
		} else {
			ViewUtil.goneImageView(mIvTipView);
		}

		if (mTvTipTitle != null && TextUtil.isNotEmpty(mErrorTipTitle)) {
			mTvTipTitle.setText(mErrorTipTitle);
			ViewUtil.showView(mTvTipTitle);
		} else {
			ViewUtil.goneView(mTvTipTitle);
		}

		if (mTvTipSubTitle != null && TextUtil.isNotEmpty(mErrorTipSubTitle)) {
			mTvTipSubTitle.setText(mErrorTipSubTitle);
			ViewUtil.showView(mTvTipSubTitle);
		} else {
			ViewUtil.goneView(mTvTipSubTitle);
		}

		// Sets the retry text but leaves its visibility as earlier calls left it.
		mTvTipRetry.setText(mRetryTip);
		ViewUtil.showView(mTipView);
	}

	/**
	 * Does not hide the tip view; callers pair it with hideTipView as needed.
	 */
	public void showLoading() {
		ViewUtil.showView(mLoadingView);
	}
}
