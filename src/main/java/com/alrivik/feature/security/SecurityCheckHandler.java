package com.alrivik.feature.security;

/**
 * The security check of a URL a page navigates to: no URL is blocked by a list here, so it lets each through (false).
 */
public class SecurityCheckHandler {
    public static boolean interceptUrl(String url) {
        return false;
    }
}
