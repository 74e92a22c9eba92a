package com.alrivik.feature.webwindow.permission;

import android.content.Context;
import android.webkit.ValueCallback;

import java.util.Map;

/**
 * A page's request for device permissions: the app shows its own prompt only for the permissions it
 * knows; for any other it leaves the core's prompt (returns false).
 */
public class WebWindowPermissionPromptHelper {
    public static boolean showPrompt(Context context, Map<String, String> permissions, ValueCallback<Map<String, String>> callback) {
        return false;
    }
}
