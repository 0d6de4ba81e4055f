package com.talletia.softda.sdk.util;

import android.text.TextUtils;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    private static String enterKeyString;
    private static Integer idSeq = 0;

    public static String getEnterKeyString() {

        if (TextUtils.isEmpty(enterKeyString)) {
            String uString = "\\ua";
            enterKeyString = unicode2String(uString);
        }
        return enterKeyString;
    }

    public static String getMsgUri(String msgUri) {
        if (!isEmpty(msgUri)) {
            // Reduces input to its user part and rebuilds it on the fixed domain: "sip:alice@host"
            // drops four characters, then cuts at "@", giving "alice". Empty input skips both
            // steps and yields "sip:@…"; null becomes the text "null".
            if (msgUri.contains("sip:")) {
                msgUri = msgUri.substring(4, msgUri.length());
            }
            if (msgUri.contains("@")) {
                msgUri = msgUri.substring(0, msgUri.indexOf("@"));
            }
        }
        return "sip:" + msgUri + "@corp.example";
    }

    public static String getUniqueStrId() {
        String timeStr = TimeUtil.getCompleteTimeStr1();
        String idString;
        synchronized (String.class) {
            // Locking on String.class serialises the read-and-increment of idSeq across threads.
            // %03x renders the counter modulo 4096 as three hex digits, 000 to fff: the 4097th
            // call again gives "000". Ids can therefore repeat only if more than 4096 are made
            // within one value of the time string.
            idString = String.format("%s%03x", timeStr, idSeq++ % 4096);
        }
        return idString;
    }

    public static boolean isEmpty(String content) {
        return TextUtils.isEmpty(content);
    }

    public static boolean isIpV4(String ipv4Addr) {
        String regexIppure = "^((\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])\\.){3}(\\d|[1-9]\\d|1\\d\\d|2[0-4]\\d|25[0-5]|[*])$";
        Pattern ipPattern = null;
        try {
            ipPattern = Pattern.compile(regexIppure);
            Matcher m = ipPattern.matcher(ipv4Addr);
            if (m.find()) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String leftStr(String str,int maxLen) {
        int unicodeLen = 6;
        if (str != null && maxLen > 0) {
        	Charset utf8Charset = Charset.forName("utf-8");
        	byte[] buff = str.getBytes(utf8Charset);
        	int buffLen = buff.length;
        	if (maxLen >= buffLen) {
        		return str;
        	}
        	
        	// 特殊处理unicode字符跨多个字节问题
        	for (int k = 0; k < unicodeLen; k++){
        		for (int i=1; i<=unicodeLen; i++){
        			int start = maxLen-i-k;
        			// The candidate cut point is maxLen-k, and the i bytes ending there are
        			// decoded. A split multibyte character decodes to a replacement char not found
        			// in str, so the cut moves left. For "a中文" with maxLen 3, cuts at 3 and 2
        			// fail, and the cut at 1 decodes "a", which is returned.
        			if (start >= 0 && str.contains(new String(buff, start, i, utf8Charset))){
        				return new String(buff, 0, maxLen-k, utf8Charset);
        			}
        		}
        	}
        	
        	// Used only if no cut in the last six positions decodes to text found in str.
        	return new String(buff, 0, maxLen-1, utf8Charset);
        }
        return "";
    }

    public static String shieldWithStar(String value) {
        String shieldString = null;
        if (value != null) {
            int len = value.length();

            if (len > 6) {
                // Examples: "13812345678" gives "138*678_11", "abcde" gives "*de_5", "abc" gives
                // "*c_3", and "" gives "*_0". Null returns null.
                shieldString = value.substring(0, 3) + "*" + value.substring(len - 3);
            } else if (len > 3) {
                shieldString = "*" + value.substring(3);
            } else if (len > 1) {
                shieldString = "*" + value.substring(len - 1);
            } else {
                shieldString = "*";
            }
            shieldString += "_" + len;
        }

        return shieldString;
    }

    public static String unicode2String(String unicode) {

        StringBuffer string = new StringBuffer();

        // The split is a regex on a literal backslash-u. Text before the first escape (element 0)
        // is dropped. Each later piece must be pure hex, or parseInt throws NumberFormatException
        // to the caller, and values above 0xFFFF are cut to 16 bits by the char cast.
        String[] hex = unicode.split("\\\\u");

        for (int i = 1; i < hex.length; i++) {

            int data = Integer.parseInt(hex[i], 16);

            string.append((char) data);
        }

        return string.toString();
    }

}
