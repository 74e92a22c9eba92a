/*
 * Checks that SystemUtils.isAppInForeground follows the importance of the app's own process in the
 * list that ActivityManager reports.
 */
package com.aliyun.tongyi.kit.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

/** The app's system helpers: whether the app's process is the one the user sees. */
@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Test
    public void theAppIsInTheForegroundWhileItsProcessIsShownAndNotOnceItIsCached() {
        Application app = RuntimeEnvironment.getApplication();
        // The process entry is named after the app's package with pid 1, so the helper can match
        // it to the app.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 1, null);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(process));
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        assertTrue(SystemUtils.isAppInForeground(app));
        // A cached process counts as not being in the foreground.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        assertFalse(SystemUtils.isAppInForeground(app));
    }
}
