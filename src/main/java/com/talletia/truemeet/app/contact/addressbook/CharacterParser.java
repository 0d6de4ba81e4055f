package com.talletia.truemeet.app.contact.addressbook;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * Turns Chinese characters into pinyin (lower case, no tones) for sorting and searching contacts.
 * Characters without a reading are kept as they are.
 */
public class CharacterParser {

    private static CharacterParser sInstance = null;

    private final HanyuPinyinOutputFormat mFormat = new HanyuPinyinOutputFormat();

    private CharacterParser() {
        mFormat.setCaseType(HanyuPinyinCaseType.LOWERCASE);
        mFormat.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        mFormat.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    public static synchronized CharacterParser getInstance() {
        if (sInstance == null) {
            sInstance = new CharacterParser();
        }
        return sInstance;
    }

    /**
     * Pinyin of the first character of the text (its first reading), or null when it has none.
     */
    public String convert(String chs) {
        if (chs == null || chs.length() == 0) {
            return null;
        }
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(chs.charAt(0), mFormat);
            return (readings == null || readings.length == 0) ? null : readings[0];
        } catch (BadHanyuPinyinOutputFormatCombination e) {
            return null;
        }
    }

    /**
     * The whole text with every Chinese character replaced by its pinyin, e.g. "李四a" gives "lisia".
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            String key = chs.substring(i, i + 1);
            String pinyin = convert(key);
            buffer.append(pinyin != null ? pinyin : key);
        }
        return buffer.toString();
    }
}
