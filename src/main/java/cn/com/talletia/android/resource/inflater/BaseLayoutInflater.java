/*
 * Wraps an Android LayoutInflater so that an inflated layout can be redirected to a different
 * layout and then skinned. from() gets the system inflater from a context. The inflate overloads
 * all lead to the three-argument form, which checks whether the application context's Resources is
 * a BaseResource. If it is not, the requested layout is inflated unchanged. If it is, the resource
 * manager is asked for a replacement layout ID, the chosen ID is inflated, and a ViewGroup result
 * is passed to initViewsSkin.
 */
package cn.com.talletia.android.resource.inflater;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.resource.BaseResource;

import java.lang.ref.WeakReference;

public class BaseLayoutInflater {
	private static final String TAG = BaseLayoutInflater.class.getSimpleName();

	private LayoutInflater layoutInflater;

	/**
	 * Held weakly, so getContent returns null once the context has been garbage-collected.
	 */
	private WeakReference<Context> contentRef  ;
	
	protected BaseLayoutInflater(Context context , LayoutInflater inflater) {
		contentRef = new WeakReference<Context>( context );
		layoutInflater = inflater;
	}

	/**
	 * Throws AssertionError instead of returning null when the context provides no inflater
	 * service.
	 */
	public static BaseLayoutInflater from(Context context) {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null) {
			throw new AssertionError("LayoutInflater not found.");
		}
		return new BaseLayoutInflater(context, inflater);
	}
	
	public Context getContent(){
		return contentRef.get();
	}

	public View inflate(int resource) {
		return inflate(resource, null);
	}

	/**
	 * Inflates without attaching to root, but still passes root to the real inflater.
	 */
	public View inflate(int resource, ViewGroup root) {
		return inflate(resource, root, false);
	}
	
	/**
	 * 换肤层级：
	 * 1. layout-area.xml 根据当前资源层级，把LayoutID 指向到不同的布局；
	 * 2. 渲染View 时，使用包含自定义Skin 属性的xml ，如 attr_linearlayout_skin.xml ,
	 *             在 ResourceManager 的 initViewsSkin(ViewGroup, int) 中遍历View 并设置属性值
	 */
	public View inflate(int resource, ViewGroup root,
			boolean attachToRoot) {
		if (layoutInflater == null) {
			throw new AssertionError("LayoutInflater not found.");
		}
		
		Resources srcResources = getContent().getApplicationContext().getResources();
		if( srcResources == null ){
			return null;
		}
		
		// Without a BaseResource there is no layout translation and no skinning; the plain
		// inflater's result is returned as is.
		if( !(srcResources instanceof BaseResource) ){
			Log.w(TAG, "srcResources  is not BaseResource, please overwrride method getResources in Appliacation ");	
			return  layoutInflater.inflate(resource, root, attachToRoot) ;			
		}
		
		BaseResource baseResource = null ;
		try {
			baseResource =  ( ( BaseResource ) srcResources );
		} catch (Exception e) {
			Log.e(TAG, "baseResource  error, please overwrride method getResources in Appliacation ",e);
			return null;
		}
		
		if( baseResource == null ){
			return null ;
		}
		
		String layoutName = baseResource.getResourceEntryName(resource);	
		int layoutResID = resource; 
		// A result below 1 means the manager has no replacement, so the requested ID is kept. Any
		// positive result replaces resource before inflation.
		layoutResID = baseResource.getResourceManager().getBaseResourceAreaLayoutID(layoutResID);
		
		if( layoutResID  < 1 ){
			Log.d(TAG, "inflate layoutName: " + layoutName + " , layoutResID: " + resource);
		}else{
			String translateLayoutName = baseResource.getResourceEntryName(layoutResID);
			
			Log.d(TAG, "inflate  translate layoutName: " + translateLayoutName 
					+ "  , translate layoutResID: " + layoutResID);
			resource = layoutResID ;
		}
		
		View view = layoutInflater.inflate(resource, root, attachToRoot);	
		
		// Only ViewGroup results are skinned, so a layout whose root is a single non-group view
		// comes back untouched. resource here already holds the translated ID, so skin setup
		// matches the layout that was actually inflated.
		if( view instanceof ViewGroup ){
			baseResource.getResourceManager().initViewsSkin(  (ViewGroup) view , resource );
		}
		
		return view ;
	}
	
	


}
