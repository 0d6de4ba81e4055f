package cn.com.talletia.android.resource;

import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * <p>主题资源类，设置Skin包中的资源</p>
 *
 * @ClassName SkinResource.java
 */
public class SkinResource extends Resources
{
    /**
     * TAG
     */
    private static final String TAG = "SkinResource";

    /**
     * Skin的包名
     */
    private String packageName;

    /**
     * Drawable资源
     */
    private Drawable iconDrawable;

    /**
     * SkinResource的构造函数
     *
     * @param assets    AssetManager
     * @param metrics   DisplayMetrics
     * @param config    Configuration
     */
    public SkinResource(AssetManager assets, DisplayMetrics metrics, Configuration config)
    {
        // The assets come from the skin package, while metrics and configuration are the caller's,
        // so values resolve for the current screen.
        super(assets, metrics, config);
    }

    /**
     * 获取Drawable资源
     *
     * @api
     * @return Drawable资源
     */
    public Drawable getIconDrawable()
    {
        return iconDrawable;
    }

    /**
     * 获取Skin的包名
     *
     * @return the packageName
     */
    public String getPackageName()
    {
        // The value is null until set. getApkResource sets it from the parsed package, and
        // ResourceManager uses it in getIdentifier.
        return packageName;
    }

    public void setIconDrawable(Drawable iconDrawable)
    {
        this.iconDrawable = iconDrawable;
    }

    /**
     * 设置packageName
     *
     * @param packageName the packageName to set
     */
    public void setPackageName(String packageName)
    {
        this.packageName = packageName;
    }

}
