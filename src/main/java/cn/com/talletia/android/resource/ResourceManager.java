/*
 * Loads an optional skin APK and a saved area suffix from shared preferences, and resolves colors,
 * dimensions, drawables and layout ids against them before falling back to the app's own
 * resources. The constructor links the BaseResource back to this manager, then init runs, so
 * BaseResource's overridden getters can consult getSkinColor, getSkinDimension and
 * getSkinDrawable, which return null to signal "use the base value". Skin lookups translate a
 * local id into the skin package's id by matching resource type and entry name. initViewsSkin
 * parses a layout's XML, following include tags, to collect per-view skin attributes and apply
 * skinned backgrounds, text colors and text sizes to the inflated views.
 */
package cn.com.talletia.android.resource;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.talletia.android.common.log.Log;
import cn.com.talletia.android.common.util.AssetFileUtil;
import cn.com.talletia.android.common.util.SharedPreferencesUtil;
import cn.com.talletia.android.common.util.StringUtil;
import cn.com.talletia.android.resource.skin.SkinAttributes;
import cn.com.talletia.android.resource.util.ResourceUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * <p>资源管理类</p>
 * <p>用于实例化基础资源和换肤资源，可以改变或加载资源的来源，例如：加载区域资源文件、选择皮肤资源文件等，提供资源加载的具体能力。
 * </p>
 * <p>实现：将加载资源的来源设置到资源对象中，在需要加载资源时，将资源加载的请求交给负责加载的资源对象进行处理</p>
 * 
 * @ClassName ResourceManager.java
 */
public class ResourceManager
{
    /**
     * TAG
     */
    private static final String TAG = "ResourceManager";

    /** 系统资源所在包名 */
    private static final String ANDROID_PACKAGE_NAME = "android";

    /**
     * include布局标签
     */
    private static final String TAG_INCLUDE = "include";

    private static final String TAG_MERGE = "merge";

    private static final String TAG_REQUEST_FOCUS = "requestFocus";

    /**
     * blink标签
     */
    private static final String TAG_1995 = "blink";

    /**
     * layout标识
     */
    private static final String LAYOUT = "layout";

    /**
     * 换肤管理
     */
    private SkinResource skinResource;

    /**
     * 资源工具
     */
    private ResourceUtil resourceUtil;

    /**
     * 基础资源
     */
    private BaseResource baseResource;

    /**
     * 应用上下文
     */
    private Context appContext;

    /**
     * 区域资源id后缀，null代表没有区域资源映射
     */
    private String area;

    /**
     * ResourceManager的构造函数，使用默认的BaseResource
     * 
     * @param app
     *            {@link Application}
     */
    public ResourceManager(Application app)
    {
        // The default BaseResource shares the application's AssetManager, display metrics and
        // configuration, so unskinned lookups match the app's normal resources.
        this(app, new BaseResource(app, app.getAssets(), app.getResources().getDisplayMetrics(), app
                .getResources().getConfiguration()));
    }

    /**
     * ResourceManager的构造函数，使用外部提供的BaseResource
     * 
     * @param app
     *            {@link Application}
     * @param baseResource
     *            {@link BaseResource}
     */
    public ResourceManager(Application app, BaseResource baseResource)
    {
        // BaseResource's overridden getters dereference its manager link, so the base must be
        // stored and linked before any lookup goes through it.
        this.baseResource = baseResource;
        this.appContext = app;
        this.resourceUtil = new ResourceUtil(app);
        this.baseResource.setResourceManager(this);
        // init reads the saved skin file name and area from preferences, so both are ready when
        // construction finishes.
        init();
    }

    /**
     * 获取Apk包里的资源
     * 
     * @api
     * @param context
     * @param apkPath
     * @return 主题资源，文件不存在或加载失败时返回null
     */
    public static SkinResource getApkResource(Context context, String apkPath)
    {
        Object parsedPackage = null;
        Object packageParser = null;
        Object assetManager = null;
        // A missing file returns null before any reflection, leaving the caller without a skin.
        if (!new File(apkPath).exists())
        {
            return null;
        }
        try
        {
            // The package parser class is located by name and driven through reflection, so any
            // missing class, method or field lands in the catch below.
            Class<?> packageParseClass = Class.forName("android.content.pm.PackageParser");
            packageParser = packageParseClass.getConstructor(String.class).newInstance(apkPath);

            DisplayMetrics displayMetrics = new DisplayMetrics();
            displayMetrics.setToDefaults();
            // Parsing with flags 0 yields a package object whose applicationInfo field supplies
            // the skin's package name and icon id.
            parsedPackage = packageParseClass.getDeclaredMethod("parsePackage", File.class,
                    String.class, DisplayMetrics.class, int.class)
                    .invoke(packageParser, new File(apkPath), apkPath, displayMetrics, 0);

            ApplicationInfo appInfo = (ApplicationInfo) parsedPackage.getClass()
                    .getDeclaredField("applicationInfo").get(parsedPackage);

            Class<?> assetManagerClass = Class.forName("android.content.res.AssetManager");
            // A fresh AssetManager pointed at the APK path gives the skin its own resource table,
            // separate from the app's assets.
            assetManager = assetManagerClass.newInstance();
            assetManagerClass.getDeclaredMethod("addAssetPath", String.class).invoke(assetManager,
                    apkPath);

            Class<SkinResource> skinResourceClass = SkinResource.class;
            Resources resources = context.getResources();

            //CHECKSTYLE:OFF
            Constructor<SkinResource> constructor = skinResourceClass.getConstructor(assetManager
                    .getClass(), resources.getDisplayMetrics().getClass(), resources.getConfiguration()
                    .getClass());

            // The skin uses the caller's current display metrics and configuration, so density and
            // configuration qualifiers resolve the same way as for the app.
            SkinResource skinResource = constructor.newInstance(assetManager, resources.getDisplayMetrics(), resources
                    .getConfiguration());

            //CHECKSTYLE:ON
            if (appInfo != null)
            {
                // The package name is required later by getSkinResourceID, which passes it to
                // getIdentifier to find entries inside the skin.
                skinResource.setPackageName(appInfo.packageName);
                // An icon id of 0 means the manifest declares no icon, so no drawable lookup is
                // attempted.
                if (appInfo.icon != 0)
                {
                    Drawable icon = skinResource.getDrawable(appInfo.icon);
                    if (icon != null)
                    {
                        skinResource.setIconDrawable(icon);
                    }
                }

            }
            return skinResource;

        }
        catch (Exception e)
        {
            // Every failure, whether reflective or during resource loading, is logged and turned
            // into null instead of propagating.
            Log.e(TAG, "getApkResource error", e);
            return null;
        }
    }

    /**
     * 初始化区域资源id后缀
     * 
     * @api
     */
    private void initArea()
    {
        // With no saved "app_area" value the area stays null, and getBaseResourceAreaLayoutID then
        // returns 0 for every id.
        this.area = SharedPreferencesUtil.getInstance(appContext).getString("app_area", null);
    }

    /**
     * 初始化当前应用的主题，并读入相应的资源配置项
     */
    private void initSkinResource()
    {
        // Skins live under "<filesDir>/skins/"; the trailing slash lets the saved file name be
        // appended directly.
        String rootPath = appContext.getFilesDir().getPath() + "/" + "skins"
                + "/";
        // The bundled "skins" assets are copied on every init, including each reload.
        AssetFileUtil.copyAssets(appContext, "skins", rootPath);

        String skinFileName = SharedPreferencesUtil.getInstance(appContext)
                .getString("skinFileName", null);
        // When no skin name is saved, the current skinResource is left as it was rather than
        // cleared.
        if (!StringUtil.isEmpty(skinFileName))
        {
            String skinPath = rootPath + skinFileName;
            // A missing or unparsable skin file sets skinResource to null, which turns off all
            // skin lookups.
            this.skinResource = getApkResource(appContext, skinPath);
        }
    }

    public BaseResource getBaseResource()
    {
        return baseResource;
    }

    /**
     * 获取基础资源中的映射ID
     * 
     * @api
     * @param layoutId
     *            资源对象id
     * @return 区域资源id，没有区域或找不到对应资源时返回0
     */
    public int getBaseResourceAreaLayoutID(int layoutId)
    {
        // Null or empty area means no area mapping, signalled by 0.
        if (StringUtil.isEmpty(this.area))
        {
            return 0;
        }

        String resourceName = this.baseResource.getResourceEntryName(layoutId);
        String resourceTypeName = this.baseResource.getResourceTypeName(layoutId);
        Log.i(TAG, "translate BaseResource ID, resourceName:" + resourceName);
        Log.i(TAG, "translate BaseResource ID, resourceTypeName:" + resourceTypeName);
        Log.i(TAG, "translate BaseResource ID, suffix:" + this.area);
        // The area variant is found by suffix: entry "main" with area "north" becomes
        // "main_north", searched with the same type in the app's own package.
        String newResourceName = resourceName + "_" + this.area;
        Log.i(TAG, "translate BaseResource ID, new resourceName:" + newResourceName);
        // getIdentifier returns 0 when no such entry exists, which is passed straight back to the
        // caller.
        int newID = this.baseResource.getIdentifier(newResourceName, resourceTypeName,
                this.appContext.getPackageName());
        Log.i(TAG, "translate BaseResource ID, new ID:" + newID);
        if (newID == 0)
        {
            Log.i(TAG, "translate BaseResource ID failed.");
        }
        return newID;
    }

    /**
     * 获取指定的布局ID下，包含的所有需要换肤的View和View的属性
     * 
     * @api
     * @param ctx
     *            上下文
     * @param layoutId
     *            布局表id
     */
    public List<SkinAttributes> getLayoutSkinAttributes(Context ctx, int layoutId)
    {
        Resources resources = ctx.getResources();
        // The layout is parsed from the given context's resources, not from the skin package.
        XmlResourceParser xmlParser = resources.getXml(layoutId);
        int eventType;
        List<SkinAttributes> skinAttrs = new ArrayList<SkinAttributes>();
        try
        {
            // Only start tags are examined; text, end tags and other events are skipped until the
            // document ends.
            while ((eventType = xmlParser.next()) != XmlPullParser.END_DOCUMENT)
            {
                if (eventType == XmlPullParser.START_TAG)
                {
                    String xmlIdName = xmlParser.getName();
                    if (TAG_INCLUDE.equals(xmlIdName))
                    {
                        // An include element is followed by reading its layout attribute as a
                        // resource id and recursing, so views from nested includes at any depth
                        // are merged into this list.
                        int includeLayoutId = xmlParser.getAttributeResourceValue(null, LAYOUT, 0);
                        List<SkinAttributes> sub_skinAttrs = getLayoutSkinAttributes(ctx,
                                includeLayoutId);
                        skinAttrs.addAll(sub_skinAttrs);
                    }
                    else
                    {
                        SkinAttributes mSkinAttributes = new SkinAttributes(ctx, xmlParser);
                        // An id of -1 marks an element without a usable id; it cannot be found
                        // later with findViewById, so it is dropped with a warning.
                        if (mSkinAttributes.getId() == -1)
                        {
                            Log.v(TAG, "WARNNING: " + xmlIdName
                                    + " attr id not exist, will lose all skin attrs,  please check it !");
                        }
                        else
                        {
                            skinAttrs.add(mSkinAttributes);
                        }
                    }
                }
            }

        }
        catch (XmlPullParserException e)
        {
            Log.w(TAG, "getLayoutSkinAttributes XmlPullParserException", e);
        }
        catch (IOException e)
        {
            Log.w(TAG, "getLayoutSkinAttributes IOException", e);
        }
        catch (Exception e)
        {
            Log.w(TAG, "getLayoutSkinAttributes Exception", e);
        }
        finally
        {
            // The parser is closed on every path, including after an exception.
            xmlParser.close();
        }
        // On a parse failure the entries collected before the error are still returned.
        return skinAttrs;
    }

    /**
     * @return the resourceArea
     */
    public String getResourceArea()
    {
        return area;
    }

    public ResourceUtil getResourceUtil()
    {
        return resourceUtil;
    }

    /**
     * 
     * 获取当前主题的颜色
     * 
     * @api
     * @param color
     * @return 主题中的颜色，没有主题或找不到时返回null
     */
    public Integer getSkinColor(int color)
    {
        // Without a skin, null tells BaseResource.getColor to use the base color.
        if (skinResource == null)
        {
            return null;
        }

        try
        {
            // The translated id may be 0; a failed skin lookup then shows up as
            // Resources.NotFoundException and yields null.
            color = getSkinResourceID(color);
            Integer result = skinResource.getColor(color);
            Log.i(TAG, "get skin Color sucess");
            return result;
        }
        catch (Resources.NotFoundException e)
        {
            Log.i(TAG, "get skin Color error", e);
        }
        return null;
    }

    public Float getSkinDensityDimension(int resid, float density)
    {
        // Converts the skin's pixel dimension into density-independent units, e.g. 48.0 px at
        // density 3.0 gives 16.0.
        Float skinDimension = getSkinDimension(resid);
        if (skinDimension != null) return skinDimension / density;
        return null;
    }

    /**
     * 获取主题资源中的特定Dimen资源
     * 
     * @api
     * @param resid
     *            资源id
     * @return 主题资源中的尺寸维度，如果主题中没有该资源项目，返回null
     */
    public Float getSkinDimension(int resid)
    {
        if (skinResource == null)
        {
            return null;
        }

        try
        {
            // The raw skin dimension comes back in pixels, computed with the skin's display
            // metrics.
            resid = getSkinResourceID(resid);
            float result = skinResource.getDimension(resid);
            Log.i(TAG, "get skin Dimension found");
            return result;
        }
        catch (Resources.NotFoundException e)
        {
            Log.i(TAG, "get skin Dimension error", e);
            return null;
        }
    }

    /**
     * 
     * 获取主题资源中的Drawable资源
     * 
     * @api
     * @param resid
     * @return 主题中的Drawable，没有主题或找不到时返回null
     */
    public Drawable getSkinDrawable(int resid)
    {
        if (skinResource == null)
        {
            return null;
        }

        try
        {
            resid = getSkinResourceID(resid);
            // A translated id below 1 means no matching skin entry, so the skin is not queried at
            // all.
            if (resid < 1)
            {
                Log.i(TAG, "get skin Drawable not found");
                return null;
            }
            Drawable result = skinResource.getDrawable(resid);
            if (result != null)
            {
                Log.i(TAG, "get skin Drawable found");
                return result;
            }
            Log.i(TAG, "get skin Drawable not found");
            return null;
        }
        catch (Resources.NotFoundException e)
        {
            Log.i(TAG, "get skin Drawable error", e);
        }
        return null;
    }

    public SkinResource getSkinResource()
    {
        return skinResource;
    }

    /**
     * 
     * 根据本地资源id换算出主题包资源id
     * 
     * @api
     * @param resid
     * @return 主题包资源id，找不到时返回0
     */
    public int getSkinResourceID(int resid)
    {
        // Without a skin the id is returned unchanged, unlike the no-match case, which returns 0.
        if (skinResource == null)
        {
            Log.w(TAG, "skinResource is null, use default ResourceID:" + resid);
            return resid;
        }

        // Names are read from the base resources, so the id must belong to them; an unknown id
        // throws Resources.NotFoundException, which the getSkin* callers catch.
        String resourceName = baseResource.getResourceEntryName(resid);
        String resourceTypeName = baseResource.getResourceTypeName(resid);
        String resourcePackageName = baseResource.getResourcePackageName(resid);

        // 传入的是系统资源
        if (ANDROID_PACKAGE_NAME.equalsIgnoreCase(resourcePackageName))
        {
            return resid;
        }

        Log.i(TAG, "get Skin Resource ID resourceName:" + resourceName);
        Log.i(TAG, "get Skin Resource ID resourceTypeName:" + resourceTypeName);
        Log.i(TAG, "get Skin Resource ID resourcePackageName:" + resourcePackageName);
        Log.i(TAG, "get Skin Resource ID skinResource PackageName:" + skinResource.getPackageName());

        // Matching is by type and entry name, e.g. base color "title_bg" maps to the skin's color
        // "title_bg", whatever numeric id the skin APK gave it.
        int newid = skinResource.getIdentifier(resourceName, resourceTypeName,
                skinResource.getPackageName());

        if (newid >= 1)
        {
            return newid;
        }

        Log.w(TAG, "getSkinResourceID not found, please check it!");
        // When no match is found, 0 is returned, so the caller treats the skin entry as missing.
        return 0;

    }

    /**
     * 
     * 获取当前主题的文字大小
     * 
     * @api
     * @param resid
     * @return 主题中的文字大小，没有主题或找不到时返回null
     */
    public Float getSkinTextSize(int resid)
    {
        // Uses the base density, e.g. a 36.0 px skin value at density 2.0 gives 18.0, which
        // initViewsSkin passes to TextView.setTextSize(float), which reads it as scaled pixels.
        return getSkinDensityDimension(resid, baseResource.getDisplayMetrics().density);
    }

    /**
     * 初始化
     * 
     * @api
     */
    public void init()
    {
        // Called from the constructor and from reload; the skin is loaded first, then the area is
        // re-read, overwriting any value set through setResourceArea.
        initSkinResource();
        initArea();
    }

    /**
     * 初始化当前页面View的皮肤相关属性设置
     * 
     * @api
     * @param hostView
     * @param layoutId
     *            布局表id
     */
    public void initViewsSkin(ViewGroup hostView, int layoutId)
    {
        // Attributes are parsed with the application context, while views are searched under the
        // given hostView.
        List<SkinAttributes> skinAttrs = getLayoutSkinAttributes(this.appContext, layoutId);
        for (SkinAttributes skinAttr : skinAttrs)
        {
            // Views not present under hostView, such as those in an include that was not inflated
            // there, are skipped.
            View view = hostView.findViewById(skinAttr.getId());
            if (view == null)
            {
                continue;
            }
            // -1 means the layout element did not set this attribute, so there is nothing to
            // reskin.
            int backgroundResID = skinAttr.getBackgroundRes();
            // 设置背景
            if (backgroundResID != -1)
            {
                Drawable skinDrawable = getSkinDrawable(backgroundResID);
                if (skinDrawable != null)
                {
                    // The layout's own background stays unless the skin actually supplies a
                    // drawable.
                    view.setBackgroundDrawable(skinDrawable);
                }
            }

            // Text color and size apply only to TextView instances, including their subclasses.
            if (view instanceof TextView)
            {
                // 设置TextColor
                int textColorResID = skinAttr.getTextColorRes();
                if (textColorResID != -1)
                {
                    Integer skinColor = getSkinColor(textColorResID);
                    if (skinColor != null)
                    {
                        ((TextView) view).setTextColor(skinColor);
                    }
                }

                // 设置textSize
                int textSizeResID = skinAttr.getTextSizeRes();
                if (textSizeResID != -1)
                {
                    Float textSize = getSkinTextSize(textSizeResID);
                    if (textSize != null)
                    {
                        ((TextView) view).setTextSize(textSize);
                    }
                }
            }

        }
    }

    /**
     * 重新加载
     * 
     * @api
     */
    public void reload()
    {
        // Re-reads the saved skin name and area and copies the skin assets again; views already
        // skinned are not updated by this call.
        init();
    }

    /**
     * 设置基础资源
     * 
     * @param baseResource
     *            the baseResource to set
     */
    public void setBaseResource(BaseResource baseResource)
    {
        this.baseResource = baseResource;
        // Relinking makes the new base's overridden getters consult this manager.
        this.baseResource.setResourceManager(this);
    }

    /**
     * @param area
     *            the area to set
     */
    public void setResourceArea(String area)
    {
        // Takes effect on the next getBaseResourceAreaLayoutID call, but init or reload replaces
        // it with the saved preference.
        this.area = area;
    }

    /**
     * 重新设置资源工具
     * 
     * @param resourceUtil
     *            the resourceUtil to set
     */
    public void setResourceUtil(ResourceUtil resourceUtil)
    {
        this.resourceUtil = resourceUtil;
    }

    /**
     * 外部设置主题资源包
     * 
     * @param skinResource
     *            the skinResource to set
     */
    public void setSkinResource(SkinResource skinResource)
    {
        // Passing null turns off skin lookups; a later reload replaces this value only when a skin
        // file name is saved.
        this.skinResource = skinResource;
    }

}
