/*
 * Reads the device's API level once, when the class is first loaded, into VERSION and derives
 * fixed boolean flags from it for version ranges. Each flag is a constant range check on VERSION.
 */
package cn.com.talletia.android.common.android;

import android.os.Build;

/**
 * Android系统版本号
 */
public class AndroidVersion
{
    /**
     * Declared before the flags, so it is initialized first in textual order; a flag placed above
     * it would read the default 0 during class initialization.
     */
    public final static int VERSION = getVersion();
    
    private static int getVersion()
    {
        int ret = 0;
        
        try
        {
            // Build.VERSION.SDK is a string, so it has to be parsed.
            ret = Integer.parseInt(Build.VERSION.SDK);// 获取系统版本号
        }
        catch (Exception e)
        {
            ret = 3;// 解析失败时按 API 3 处理
        }
        
        return ret;
    }
    
    /**
     * A fallback level of 3 makes this and every ISnX flag false, while LESSTHAN3X and LESSTHAN4X
     * are true.
     */
    public final static boolean IS2X = 5 <= VERSION && VERSION <= 10;
    
    public final static boolean LESSTHAN3X = VERSION <= 10;
    
    public final static boolean IS3X = 11 <= VERSION && VERSION <= 13;
    
    public final static boolean LESSTHAN4X = VERSION <= 13;
    
    public final static boolean IS4X = 14 <= VERSION;
    
    public final static boolean IS40X = 14 <= VERSION && VERSION <= 15;
    
    /**
     * Example: VERSION 16 makes IS4X and IS41X true and IS40X and IS42X false.
     */
    public final static boolean IS41X = 16 == VERSION;
    
    /**
     * Open-ended, so unlike IS40X and IS41X it stays true for every later level.
     */
    public final static boolean IS42X = 17 <= VERSION;
    
}
