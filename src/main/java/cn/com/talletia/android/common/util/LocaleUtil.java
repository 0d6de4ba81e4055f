package cn.com.talletia.android.common.util;

import java.util.Locale;

/**
 * Locale id of the current language as the servers expect it (Windows LCID).
 */
public class LocaleUtil {

    /** English (United States) */
    public static final String LOCALE_ID_EN = "1033";
    /** Chinese (Simplified) */
    public static final String LOCALE_ID_ZH = "2052";

    /**
     * @return "1033" when the default language is English, else "2052"
     */
    public static String getLocaleID() {
        if (Locale.ENGLISH.getLanguage().equals(Locale.getDefault().getLanguage())) {
            return LOCALE_ID_EN;
        }
        return LOCALE_ID_ZH;
    }
}
