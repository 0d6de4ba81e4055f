/*
 * Reads, from the current tag of an XML layout parser, the resource IDs that a skin can swap: the
 * view's android:id and, only when that is present, its background, text color and text size. The
 * constructor calls parseID first and returns early without an id. In that case the other three
 * fields keep Java's default of 0 rather than -1. Each of the three attribute parsers first reads
 * the value from the style named on the tag. A resource reference written directly on the tag then
 * overrides it, and -1 marks a missing value. The context is held weakly, and getResources depends
 * on it still being alive.
 */
package cn.com.talletia.android.resource.skin;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;

import cn.com.talletia.android.common.log.Log;

import java.lang.ref.WeakReference;

public class SkinAttributes   {
	private static final String TAG = SkinAttributes.class.getSimpleName();
	
	public static final String ATTR_KEY_ID = "id";
	public static final String ATTR_KEY_BACKGROUND = "background";
	public static final String ATTR_KEY_STYLE = "style";
	public static final String ATTR_KEY_TEXT_SIZE = "textSize";
	public static final String ATTR_KEY_TEXT_COLOR = "textColor";

	public static final String ATTR_NAMESPACE = "http://schemas.android.com/apk/res/android";

	private static final long serialVersionUID = -11657488235484824L;
	
	private int id;
	private int backgroundRes;
	private int textSizeRes;
	private int textColorRes;
	/**
	 * Weak reference; getContext returns null after the context is collected.
	 */
	private WeakReference<Context> mContextRef ;
	
	/**
	 * 解析 xml 节点中的 id，若 id 存在再解析 background、textColor、textSize 属性。
	 */
	public SkinAttributes(Context context, XmlResourceParser xmlParse) {
		mContextRef =  new WeakReference<Context>( context) ;
		parseID( context,  xmlParse);
		int id = getId() ;
		// Stops before the other parsers run, so background, text color and text size stay 0, not
		// -1, for tags without an id.
		if( id == -1 ){
			return ;
		}
		// The entry name is used only in the log lines.
		String idName = getResources().getResourceEntryName( id );
		Log.v(TAG, "parse SkinAttributes Id Name = " + idName + " ...start");
		
		parseBackground(context, xmlParse);
		parseTextColor(context, xmlParse);
		parseTextSize(context, xmlParse);
		Log.v(TAG, "parse SkinAttributes Id Name = " + idName + " ...end");
	}
	
	/**
	 * 解析xmlParse 中设置的属性。 如：<br/>
	 * <EditText style="@style/MW_Layout_Width_MatchParent_Match_Height_WrapContent"
	 *            android:textColor="#000" /> <br/>
	 * 如果设置的是 style 中的属性，解析不到所对应的属性值 。<br/>
	 */
	private int getAttributeResourceValue(Context context, XmlResourceParser xmlParse, String namespace, String attributeName) {
		// Returns -1 when the attribute is absent, when it is a hard-coded literal starting with
		// "#", or when it is any other value not starting with "?" or "@".
		int attributeResourceValue = -1;

		String attrValue = xmlParse.getAttributeValue(namespace, attributeName);

		if (attrValue != null) {
			if (attrValue.startsWith("#")) {
				Log.w(TAG, "WARNNING: attr " + attributeName + " value  hard coding , value= " + attrValue );
				return attributeResourceValue ;
			}
			attributeResourceValue = -1;			
			if (attrValue.startsWith("?")) {
				// Every "?" is stripped and the rest is parsed as a decimal attribute ID, so
				// "?123" becomes 123. A non-numeric remainder makes Integer.valueOf throw
				// NumberFormatException, and nothing here catches it.
				String value = attrValue.replaceAll("\\?", "");

				int id = Integer.valueOf(value);
	            // Resolves the theme attribute against the context's theme; getResourceId yields
	            // -1 if the theme has no resource reference for it.
	            TypedArray ta = context.getTheme().obtainStyledAttributes(new int[] {id });
		         attributeResourceValue = ta.getResourceId(0, -1);
	     	    ta.recycle();			
			}else if ( attrValue.startsWith("@")) {
				// For "@" references the parser returns the referenced resource ID, or -1 by
				// default.
				attributeResourceValue = xmlParse.getAttributeResourceValue( namespace, attributeName, -1);
			}else{
				// Literals such as "14sp" or "true" land here and leave the result at -1.
				Log.w(TAG, "WARNNING: attr " + attributeName + " value  hard coding , value= " + attrValue );
			}
		}

		return attributeResourceValue;
	
	}
	
	/**
	 * 获取style使用 
	 * <p/>
	 * 如：<br/>
	 * <EditText style="@style/MW_Layout_Width_MatchParent_Match_Height_WrapContent"/>
	 * <p/>
	 */
	private int getStyleResourceId(Context context, XmlResourceParser xmlParse) {
		// style is written without a namespace on layout tags, hence the null namespace.
		return  xmlParse.getAttributeResourceValue(null, ATTR_KEY_STYLE, -1);
	}
	
	/**
	 * 从 android:background or style="@style/MW_Layout_Width_MatchParent_Match_Height_WrapContent"
	 * 尝试获取Background 属性值，若不存在则设为 -1
	 */
	private void parseBackground( Context context, XmlResourceParser xmlParse ){
		// The order sets precedence: the style is read first, then a tag reference overwrites it.
		// For example, if the style gives drawable A and the tag has @drawable/B, the result is B.
		// If the tag has "#fff", the lookup returns -1 and A is kept.
		int iBackgroundRes = -1 ;
		
		//尝试从style 中获取 background 属性值		
		int styleResourceId = getStyleResourceId(context, xmlParse);
		if( styleResourceId != -1 ){
			int iBackgroundStyleRes = parseBackgroundFromStyle(context, xmlParse, styleResourceId) ;
			iBackgroundRes = iBackgroundStyleRes ;
		}
			
		if( iBackgroundRes == -1 ){
			Log.v(TAG, "parse background from Style return null, try to parse from xml node");				
		}else{
			Log.v(TAG, "parse background from Style not null");		
		}
		
		//尝试从xml 节点中获取background 属性值	
        int id = getAttributeResourceValue(context, xmlParse, ATTR_NAMESPACE,ATTR_KEY_BACKGROUND);	
		if( id != -1 ){
			Log.v(TAG, "parse background from xml node not null, override iBackgroundStyleRes.");		
			iBackgroundRes = id ;		
		}		
		
		if( iBackgroundRes == -1 ){
			Log.v(TAG, "WARNNING: attr background not exist, maybe you can check it !");		
		}	
		
		setBackgroundRes(iBackgroundRes);		
	}	
	
	private int parseBackgroundFromStyle( Context context, XmlResourceParser xmlParse, int styleResourceId ){
		int iBackgroundStyleRes = -1 ;
		try{
			// Reads android:background from the style resource itself. A plain color or a missing
			// entry gives -1 from getResourceId. Any exception is logged and -1 is returned.
			TypedArray ta = context.obtainStyledAttributes(styleResourceId,
					new int[] { android.R.attr.background });
			int backgroundID = ta.getResourceId(0, -1);
			iBackgroundStyleRes = backgroundID ;
			ta.recycle();			
		}catch(Exception e){
			Log.e(TAG, "parse background from Style error",e);
		}
		return iBackgroundStyleRes ;
	}
	
	private void parseID( Context context, XmlResourceParser xmlParse ){
		// Reads android:id as a resource reference; a tag without an id yields -1, which makes the
		// constructor skip everything else.
		int iIdRes = xmlParse.getAttributeResourceValue(ATTR_NAMESPACE, ATTR_KEY_ID, -1);	
		setId( iIdRes );			
	}
	
	
	/**
	 * 从 android:textColor or style="@style/MW_Layout_Width_MatchParent_Match_Height_WrapContent"
	 * 尝试获取textColor 属性值，若不存在则设为 -1
	 */
	private void parseTextColor( Context context, XmlResourceParser xmlParse ){
		// Uses the same style-then-tag precedence as parseBackground, so a tag reference such as
		// @color/x wins over the style's textColor.
		int iTextColorRes = -1 ;
		
		//尝试从style 中获取 textColor 属性值		
		int styleResourceId = getStyleResourceId(context, xmlParse);
		if( styleResourceId != -1 ){
			int iTextColorStyleRes = parseTextColorFromStyle(context, xmlParse, styleResourceId) ;
			iTextColorRes = iTextColorStyleRes ;
		}
			
		if( iTextColorRes == -1 ){
			Log.v(TAG, "parse textColor from Style return null, try to parse from xml node");				
		}else{
			Log.v(TAG, "parse textColor from Style not null");		
		}
		
		//尝试从xml 节点中获取textColor 属性值	
        int id = getAttributeResourceValue(context, xmlParse, ATTR_NAMESPACE,ATTR_KEY_TEXT_COLOR);	
		if( id != -1 ){
			Log.v(TAG, "parse textColor from xml node not null, override iBackgroundStyleRes.");		
			iTextColorRes = id ;		
		}		
		if( iTextColorRes == -1 ){
			Log.v(TAG, "WARNNING: attr textColor not exist, maybe you can check it !");		
		}		
		setTextColorRes(iTextColorRes);		
	}	
	
	private int parseTextColorFromStyle( Context context, XmlResourceParser xmlParse, int styleResourceId ){
		int iTextColorStyleRes = -1 ;
		try{
			// Reads android:textColor from the style. A literal color in the style is not a
			// resource reference, so it gives -1.
			TypedArray ta = context.obtainStyledAttributes(styleResourceId,
					new int[] { android.R.attr.textColor });
			int id = ta.getResourceId(0, -1);
			iTextColorStyleRes = id ;
			ta.recycle();			
		}catch(Exception e){
			Log.e(TAG, "parse textColor from Style error",e);
		}
		return iTextColorStyleRes ;
	}
	
	/**
	 * 从 android:textSize or style="@style/MW_Layout_Width_MatchParent_Match_Height_WrapContent"
	 * 尝试获取textSize 属性值，若不存在则设为 -1
	 */
	private void parseTextSize( Context context, XmlResourceParser xmlParse ){
		// Uses the same precedence again. Because a literal like "14sp" on the tag gives -1, only
		// @dimen references on the tag can override the style value.
		int iTextSizeRes = -1 ;
		
		//尝试从style 中获取 textSize 属性值		
		int styleResourceId = getStyleResourceId(context, xmlParse);
		if( styleResourceId != -1 ){
			int iTextSizeStyleRes = parseTextSizeFromStyle(context, xmlParse, styleResourceId) ;
			iTextSizeRes = iTextSizeStyleRes ;
		}
			
		if( iTextSizeRes == -1 ){
			Log.v(TAG, "parse textSize from Style return null, try to parse from xml node");				
		}else{
			Log.v(TAG, "parse textSize from Style not null");		
		}
		
		//尝试从xml 节点中获取textSize 属性值	
        int id = getAttributeResourceValue(context, xmlParse, ATTR_NAMESPACE,ATTR_KEY_TEXT_SIZE);	
		if( id != -1 ){
			Log.v(TAG, "parseTextSize -> parse from xml node not null, override iBackgroundStyleRes.");		
			iTextSizeRes = id ;		
		}	
		if( iTextSizeRes == -1 ){
			Log.v(TAG, "WARNNING: attr textSize not exist, maybe you can check it !");		
		}	
		setTextSizeRes(iTextSizeRes);		
	}	
	
	private int parseTextSizeFromStyle( Context context, XmlResourceParser xmlParse, int styleResourceId ){
		int iTextSizeStyleRes = -1 ;
		try{
			// Reads android:textSize from the style. A literal dimension there has no resource ID,
			// so getResourceId returns -1.
			TypedArray ta = context.obtainStyledAttributes(styleResourceId,
					new int[] { android.R.attr.textSize });
			int textSizeID = ta.getResourceId(0, -1);
			iTextSizeStyleRes = textSizeID ;
			ta.recycle();			
		}catch(Exception e){
			Log.e(TAG,"parse textSize from Style error",e);
		}
		return iTextSizeStyleRes ;
	}
	
	
	public int getBackgroundRes() {
		return backgroundRes;
	}
	
	public Context getContext(){
		return mContextRef.get() ;
	}
	
	public int getId() {
		return id;
	}
	
	/**
	 * Goes through getContext, so it throws NullPointerException once the weakly held context has
	 * been collected.
	 */
	public Resources getResources(){
		return getContext().getResources() ;
	} 
	
	public int getTextColorRes() {
		return textColorRes;
	}



	public int getTextSizeRes() {
		return textSizeRes;
	}



	public void setBackgroundRes(int backgroundRes) {
		this.backgroundRes = backgroundRes;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
	public void setTextColorRes(int textColorRes) {
		this.textColorRes = textColorRes;
	}
	
	public void setTextSizeRes(int textSizeRes) {
		this.textSizeRes = textSizeRes;
	}
}
