package com.alrivik.util.system;

import android.content.ComponentName;
import android.content.pm.PackageManager;
import android.app.Activity;
import android.os.BaseBundle;

/**
 * The app's own package facts.
 */
public final class AppUtil {
    private AppUtil() {
    }

    /** The manifest meta-data of the activity (or its alias) that was started; null when it has none. */
    public static BaseBundle getMetaData(Activity activity) {
        try {
            ComponentName component = activity.getComponentName();
            return activity.getPackageManager().getActivityInfo(component, PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            return null;
        }
    }
}
