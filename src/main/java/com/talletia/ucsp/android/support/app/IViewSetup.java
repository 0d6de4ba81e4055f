package com.talletia.ucsp.android.support.app;

import android.view.ViewGroup;

/**
 * 初始化视图的接口
 *
 */
public interface IViewSetup {

	/**
	 * 释放所有视图
	 */
	void cleanViews();

	/**
	 * 初始化所有视图
	 */
	void initViews(ViewGroup viewParent);

	/**
	 * 重置所有视图
	 */
	void resetViews();
}
