/*
 * Shows short toasts by checking input on the calling thread and then posting the display through
 * MainLooper.post. One static Toast is reused: the first show creates it, later shows replace its
 * text, and cancelToast dismisses it and drops it so the next show builds a new one. Each public
 * method first hands the call to $surgeonFlag when that reports support for the method's key, and
 * then returns.
 */
package com.aliyun.tongyi.kit.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class ToastUtils {
    private static transient ISurgeon $surgeonFlag;
    /**
     * Null until the first show and again after cancelToast; it is built from the application
     * context, so it does not keep the passed-in context alive.
     */
    private static Toast toast;

    static {
        ReportUtil.addClassCallTime(956140388);
    }

    public static void cancelToast() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[0]);
            return;
        }
        if (toast != null) {
            toast.cancel();
            // Without clearing it, later shows would reuse the cancelled toast instead of creating
            // a new one.
            toast = null;
        }
    }

    private static void showTextToast(Context context, CharSequence text) {
        // Rapid calls change one toast's text instead of creating several.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    private static void showStringToast(Context context, String text) {
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        } else {
            toast.setText(text);
        }
        toast.show();
    }

    public static void showResourceToast(Context context, @StringRes int resId) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{context, Integer.valueOf(resId)});
            return;
        }
        if (context == null) {
            return;
        }
        // Resolved before posting, so an unknown resId makes getString throw on the caller's
        // thread.
        String text = context.getString(resId);
        MainLooper.post(() -> {
            showStringToast(context, text);
        });
    }

    public static void showToast(Context context, CharSequence text) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{context, text});
            return;
        }
        // Null or empty text and a null context are dropped without showing anything.
        if (TextUtils.isEmpty(text) || context == null) {
            return;
        }
        MainLooper.post(() -> {
            showTextToast(context, text);
        });
    }
}
