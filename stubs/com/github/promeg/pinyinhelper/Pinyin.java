package com.github.promeg.pinyinhelper;

import android.icu.text.Transliterator;

/**
 * Stand-in for TinyPinyin (not served by the registries this build reaches): Chinese characters
 * to their pinyin through ICU's Han-Latin transliteration, which Android carries.
 */
public final class Pinyin {

    private static Transliterator transliterator;

    private Pinyin() {
    }

    /** Each Chinese character as its pinyin in capitals (no tone), other characters as they are, joined by separator. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            sb.append(isChinese(c) ? toPinyin(c) : String.valueOf(c));
            if (i != str.length() - 1) {
                sb.append(separator);
            }
        }
        return sb.toString();
    }

    public static boolean isChinese(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    private static synchronized String toPinyin(char c) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Upper");
        }
        return transliterator.transliterate(String.valueOf(c));
    }
}
