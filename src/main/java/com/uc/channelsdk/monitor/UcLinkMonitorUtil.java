/*
 * Static helpers that build a session ID by appending the current millisecond time to a prefix, or
 * to a device-derived value when there is none, and that read an Activity's private referrer field
 * by reflection.
 */
package com.uc.channelsdk.monitor;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.channelsdk.base.exception.ExceptionHandler;
import com.uc.channelsdk.base.util.StringUtils;

import java.lang.reflect.Field;
import java.util.Random;

public class UcLinkMonitorUtil {
    static {
        ReportUtil.addClassCallTime(1051558233);
    }

    public static String generateSessionID(String s, Context context) {
        if (!StringUtils.isEmpty(s)) {
            return s + System.currentTimeMillis();
        }
        try {
            // Reached when the prefix counts as empty; any failure reading the secure setting
            // falls through to the catch branch.
            String str = Settings.Secure.getString(context.getContentResolver(), "android_id");
            return str + System.currentTimeMillis();
        } catch (Throwable th) {
            // The bound gives 0 to 99999, so model "X", number 42 and time 1000 join as "X421000"
            // with no separator.
            int nextInt = new Random().nextInt(100000);
            return Build.MODEL + nextInt + System.currentTimeMillis();
        }
    }

    public static String getCallerPackageName(Activity activity) {
        if (activity == null) {
            return null;
        }
        try {
            // Any reflection failure, including a missing field, is passed to the silent handler
            // and yields null.
            Field declaredField = Activity.class.getDeclaredField("mReferrer");
            if (declaredField != null) {
                declaredField.setAccessible(true);
                return (String) declaredField.get(activity);
            }
            return null;
        } catch (Throwable th) {
            ExceptionHandler.processSilentException(th);
            return null;
        }
    }
}
