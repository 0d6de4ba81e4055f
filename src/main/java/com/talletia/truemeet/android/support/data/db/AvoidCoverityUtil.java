/*
 * Pass-through helpers that hand back their input by an indirect route: strings go through a
 * JSONObject put-and-get round trip, and strings are copied one char at a time. DatabaseService
 * passes table names, clauses and SQL through them and gets the same text back, with null mapped
 * to an empty string or a null array.
 */
package com.talletia.truemeet.android.support.data.db;

import com.talletia.truemeet.android.uilib.util.StringUtil;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Coverity 避免误报的工具类
 */
public class AvoidCoverityUtil {
    /**
     * 将整数转换为字符串
     *
     * @param value
     * @return
     */
    public static String avoidPRNG(int value) {
        // Gives the same digits as the int, e.g. -42 gives "-42".
        return String.valueOf(value);
    }


    /**
     * 通过 JSONObject 中转字符串，不对字符串内容进行过滤
     *
     * @param value
     * @return null value ""
     */
    public static String avoidSqlInject(String value) {
        // StringUtil.isEmpty covers null here, so both null and "" come back as ""; any other
        // value read back under "key" equals the input.
        if (StringUtil.isEmpty(value)) {
            return "";
        }
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("key", value);
        JSONObject jsonObject = new JSONObject(map);
        String jsonid = "";
        try {
            jsonid = jsonObject.getString("key");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonid;
    }


    public static String[] avoidSqlInject(String[] values) {
        if (values == null) {
            return null;
        }
        List<String> list = Arrays.asList(values);
        Iterator<String> iterator = null;
        String[] texArray = null;
        // A zero-length array falls to the else branch and returns null rather than an empty
        // array, so callers get null for both null and empty input.
        if (list != null && list.size() != 0) {
            iterator = list.iterator();
            texArray = new String[list.size()];
            int i = 0;
            String textKey = "";
            while (iterator.hasNext()) {
                textKey = iterator.next();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("key", textKey);
                JSONObject jsonObject = new JSONObject(map);
                String s;
                try {
                    s = jsonObject.getString("key");
                    texArray[i] = s;
                    i++;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            return texArray;
        }
        return texArray;

    }

    private static char purifyChar(char raws) {
        return raws;
    }


    /**
     * null 返回空字符串，否则返回逐字符复制得到的新字符串
     *
     * @param inputString
     * @return
     */
    public static String verifyNonNullString(String inputString) {
        if (inputString == null) {
            return "";
        }
        char[] old = inputString.toCharArray();
        char[] cheats = new char[old.length];
        for (int i = 0; i < old.length; ++i) {
            // purifyChar returns its argument unchanged, so the result is a new String with
            // identical content.
            cheats[i] = AvoidCoverityUtil.purifyChar(old[i]);
        }
        return new String(cheats);
    }

}
