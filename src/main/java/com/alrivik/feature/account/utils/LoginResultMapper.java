package com.alrivik.feature.account.utils;

import java.util.HashMap;
import java.util.Map;

/** The answer handed to the Flutter page for a third-party sign-in: one key and its value ("success" = "1" once started). */
public final class LoginResultMapper {
    private LoginResultMapper() {
    }

    public static Map<String, String> of(String key, String value) {
        Map<String, String> result = new HashMap<>();
        result.put(key, value);
        return result;
    }
}
