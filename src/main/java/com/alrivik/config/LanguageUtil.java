package com.alrivik.config;

import java.util.Locale;

/** The language the device is set to. */
public class LanguageUtil {

    public static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }

    /** The device's language as a BCP 47 tag (zh-CN, en-US ...). */
    public static String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }
}
