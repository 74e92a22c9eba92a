package com.aliyun.tongyi.aop.compliances;

import android.content.ContentResolver;
import android.provider.Settings;

import androidx.annotation.Keep;

/**
 * The privacy-compliance entry for reads of the secure settings: the app's device collectors read
 * them through here rather than through Settings.Secure directly.
 */
@Keep
public class SecureWrapper {
    public SecureWrapper() {
    }

    public static String getString(ContentResolver resolver, String name) {
        return Settings.Secure.getString(resolver, name);
    }
}
