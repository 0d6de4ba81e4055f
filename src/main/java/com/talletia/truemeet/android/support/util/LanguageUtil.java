package com.talletia.truemeet.android.support.util;

import android.app.Activity;
import android.content.Intent;

import java.util.Locale;

/**
 * The system language, and a restart of the app when it changes while the app runs.
 */
public class LanguageUtil {

    private static String sStartLanguage;

    /**
     * @return the language code of the system locale, such as "zh" or "en"
     */
    public static String getSystemLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * The first call records the language. When a later call sees another language, the task is
     * cleared and the launch screen started again so every screen shows the new language.
     *
     * @return true if the language changed and the app was restarted
     */
    public static boolean isLanguageChange(Activity activity, Class<?> launchActivity) {
        String language = getSystemLanguage();
        if (sStartLanguage == null) {
            sStartLanguage = language;
            return false;
        }
        if (sStartLanguage.equals(language)) {
            return false;
        }
        sStartLanguage = language;
        Intent intent = new Intent(activity, launchActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
        return true;
    }
}
