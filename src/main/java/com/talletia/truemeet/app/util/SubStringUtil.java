package com.talletia.truemeet.app.util;

import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Short texts cut out of longer ones: the avatar initials of a name, and digit runs in pasted text.
 */
public class SubStringUtil {

    /**
     * Shows the short form of a name on an avatar: up to two ideographs of a Chinese name, the two
     * initials of a spaced English name, otherwise the first two characters. With isFullText the
     * whole name is shown.
     */
    public void setHeadPortraitText(String name, boolean isFullText, TextView textView) {
        if (textView == null) {
            return;
        }
        String text = name == null ? "" : name.trim();
        if (!isFullText && text.length() > 2) {
            if (text.matches("[\\u4e00-\\u9fa5]+")) {
                // Three ideographs keep the given name (last two), longer names the first two.
                text = text.length() == 3 ? text.substring(1) : text.substring(0, 2);
            } else if (text.matches("^[a-zA-Z\\s.]+$") && text.contains(" ")) {
                int spaceIndex = text.indexOf(" ");
                text = String.valueOf(text.charAt(0)) + text.charAt(spaceIndex + 1);
            } else {
                text = text.substring(0, 2);
            }
        }
        textView.setText(text);
    }

    /**
     * Returns the first run of consecutive digits longer than x characters, or "" when there is none.
     */
    public static String findFirstContinousNumberLengthMoreThanX(String text, int x) {
        if (text == null) {
            return "";
        }
        Matcher matcher = Pattern.compile("\\d+").matcher(text);
        while (matcher.find()) {
            if (matcher.group().length() > x) {
                return matcher.group();
            }
        }
        return "";
    }
}
