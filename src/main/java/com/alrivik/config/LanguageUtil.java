package com.alrivik.config;

import java.util.Locale;

/** The language that the app shows: the device's. */
public class LanguageUtil {
    /** The language as a BCP 47 tag, such as "zh-CN". */
    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    public static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }
}
