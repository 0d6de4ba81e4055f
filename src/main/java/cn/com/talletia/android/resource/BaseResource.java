package cn.com.talletia.android.resource;

import android.app.Application;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * <p>系统资源的包装类，可以给当前应用提供基础的资源</p>
 * 
 * @ClassName BaseResource
 */
public class BaseResource extends Resources
{
    /**
     * TAG
     */
    private static final String TAG = "BaseResource";

    /** 资源管理器 */
    private ResourceManager resourceManager;

    /** 上下文 */
    private Context appContext = null;

    /**
     * BaseResource构造器
     * 
     * @param app
     *            Application
     * @param assets
     *            AssetManager
     * @param metrics
     *            DisplayMetrics
     * @param config
     *            Configuration
     */
    public BaseResource(Application app, AssetManager assets, DisplayMetrics metrics,
            Configuration config)
    {
        // The manager is attached later through setResourceManager; every overridden lookup below
        // dereferences it, so it must be set before the first color, dimension or drawable
        // request.
        super(assets, metrics, config);
        this.appContext = app;
    }

    /**
     * 根据资源id, 获取资源
     * 
     * @param resID
     *            资源id
     * @return 资源对象
     * @see android.content.res.Resources#getColor(int)
     */
    @Override
    public int getColor(int resID)
    {
        // A value from the active skin always wins. A null result, meaning no skin or no matching
        // entry, falls through to this application's own resources.
        Integer skinColor = this.resourceManager.getSkinColor(resID);
        if (skinColor != null)
        {
            return skinColor;
        }
        return super.getColor(resID);
    }

    /**
     * 请求按当前屏幕密度换算后的尺寸资源
     * 
     * @param resID
     *            资源id
     * @return 尺寸资源维度
     */
    public float getDensityDimension(int resID)
    {
        float density = this.getDisplayMetrics().density;
        // The skin dimension comes back divided by the screen density, for example 48 px at
        // density 2.0 gives 24.
        Float skinDensityDimension = this.resourceManager.getSkinDensityDimension(resID, density);
        if (skinDensityDimension != null) return skinDensityDimension;
        return super.getDimension(resID) / density;
    }

    /**
     * 获取对应的尺寸资源
     * 
     * @param resID
     *            资源id
     * @return 尺寸资源维度
     * @see android.content.res.Resources#getDimension(int)
     */
    @Override
    public float getDimension(int resID)
    {
        // Without a skin or a matching skin entry, this falls back to the application's own
        // dimension.
        Float skinDimension = this.resourceManager.getSkinDimension(resID);
        if (skinDimension != null)
        {
            return skinDimension;
        }
        return super.getDimension(resID);
    }

    /**
     * 从Skin包中获取Drawable资源
     * 
     * @param resID
     *            资源id
     * @return 资源对应的Drawable
     * @see android.content.res.Resources#getDrawable(int)
     */
    @Override
    public Drawable getDrawable(int resID)
    {
        // A null skin drawable means no skin or no match, so the application's own drawable is
        // used.
        Drawable skinDrawable = this.resourceManager.getSkinDrawable(resID);
        if (skinDrawable != null)
        {
            return skinDrawable;
        }
        return super.getDrawable(resID);
    }

    /**
     * 获取资源管理器
     * 
     * @return 资源管理器
     */
    public ResourceManager getResourceManager()
    {
        return resourceManager;
    }

    /**
     * 设定资源管理器
     * 
     * @param resourceManager
     *            the resourceManager to set
     */
    public void setResourceManager(ResourceManager resourceManager)
    {
        this.resourceManager = resourceManager;
    }

}
