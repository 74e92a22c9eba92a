package com.alrivik.feature.account.utils;

import java.util.Map;

/** The answer handed to the Flutter page for a sign-in with another phone number, as for a third-party one. */
public final class PhoneLoginResultMapper {
    private PhoneLoginResultMapper() {
    }

    public static Map<String, String> of(String key, String value) {
        return LoginResultMapper.of(key, value);
    }
}
