package com.alrivik.config;

import java.util.Locale;

/** The language the device is set to. */
public class LanguageUtil {

    public static boolean isRussian() {
        return "ru".equals(Locale.getDefault().getLanguage());
    }
}
