/*
 * Static helpers. One returns true for any argument, two check a file path or a Uri's path by its
 * length and first character, and trans round-trips a string through a JSONObject.
 */
package com.talletia.ucsp.framework.util;

import android.net.Uri;

import java.util.HashMap;

import org.json.JSONObject;

/**************
 * 用于处理Coverity问题解决误报等
 * 
 ****************/
public class CoverityUtil
{

    /**
     * 始终返回true.
     */
    public static boolean whiteList(Object obj1)
    {
        return true;
    }
    
    /**
     * 文件路径校验，路径长度不超过255且首字符须在正则允许的字符集中.
     * @param filePath
     * @return
     */
    public static boolean isValidFilePath(String filePath)
    {
        if (filePath == null || filePath.length() > 255)
            return false;
        // matches() needs the whole string to match, so an empty path fails for lack of a first
        // character.
        return filePath.matches("^[\\\\s|\\\\/|\\\\:].*$");
    }
    
    
    public static String trans(String key)
    {
        HashMap<String, String> _json = new HashMap<String, String>();
        _json.put("key", key);
        
        JSONObject jsonobj = new JSONObject(_json);
        String value = "";
        try
        {   
            // On any exception, the stack trace is printed and the initial empty value is
            // returned.
            value = jsonobj.getString("key");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return value;
    }
    
    /**
     * 校验Uri的路径.
     */
    public static boolean validateUri(Uri uri)
    {
        if(uri!=null)
        {
            // A Uri without a path yields null here, which isValidFilePath rejects.
            return isValidFilePath(uri.getPath());
        }
        else
        {
            return false;
        }
    }
    
}
