package com.ucweb.common.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/** The soft keyboard, and what the system and the device tell about themselves. */
public class SystemUtil {
    private static InputMethodManager imm(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Hides the keyboard that the view's window shows. */
    public static void hideSoftInput(Context context, View view) {
        if (context != null && view != null) {
            imm(context).hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity on top, whichever view has the focus. */
    public static void hideSoftInput(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : ContextManager.getTopActivity();
        if (activity != null) {
            View focus = activity.getCurrentFocus();
            hideSoftInput(activity, focus != null ? focus : activity.getWindow().getDecorView());
        }
    }

    public static void hideInputMethod(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideSoftKeyboard(Context context, View view) {
        hideSoftInput(context, view);
    }

    public static void hideSoftInputForView(Context context, View view) {
        hideSoftInput(context, view);
    }

    /** Gives the view the focus and shows the keyboard for it. */
    public static void showSoftInput(Context context, View view) {
        if (context != null && view != null) {
            view.requestFocus();
            imm(context).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Shows the keyboard for the view that has the focus in the activity on top. */
    public static void showSoftInput(Context context) {
        Activity activity = context instanceof Activity ? (Activity) context : ContextManager.getTopActivity();
        if (activity != null && activity.getCurrentFocus() != null) {
            showSoftInput(activity, activity.getCurrentFocus());
        }
    }

    public static void showSoftKeyboard(Context context, View view) {
        showSoftInput(context, view);
    }

    /** Systems before Android 7 draw no app header over a custom notification's view. */
    public static boolean shouldShowNotificationHeader() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    public static boolean isLollipopOrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /** The device runs 64-bit code. */
    public static boolean is64Bit() {
        return Build.SUPPORTED_64_BIT_ABIS.length > 0;
    }

    /** This process runs 64-bit code. */
    public static boolean is64BitRuntime() {
        return Process.is64Bit();
    }

    public static int getCpuCoreCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    /** The package that started the activity, from its caller or else its referrer; null when unknown. */
    public static String getCallingPackage(Activity activity) {
        String caller = activity.getCallingPackage();
        if (caller == null && activity.getReferrer() != null) {
            caller = activity.getReferrer().getHost();
        }
        return caller;
    }

    /**
     * Whether this device's text boxes lay their lines out higher than the font asks (their line
     * height is rounded): the models are listed, comma separated, in the configuration
     * "cms_line_height_quirk_models" (none by default).
     */
    public static boolean isLineHeightQuirkDevice() {
        return isListedModel("cms_line_height_quirk_models");
    }

    /** Whether this device's text boxes add their line spacing once more ("cms_line_spacing_quirk_models"). */
    public static boolean isLineSpacingQuirkDevice() {
        return isListedModel("cms_line_spacing_quirk_models");
    }

    private static boolean isListedModel(String configKey) {
        String models = com.uc.sdk.cms.CMSService.getInstance().getParamConfig(configKey, "");
        if (models == null || models.isEmpty() || Build.MODEL == null) {
            return false;
        }
        for (String model : models.split(",")) {
            if (model.trim().equalsIgnoreCase(Build.MODEL)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a build forces features on whatever their remote switches say: only a debug build does. */
    public static boolean isFeatureForced() {
        return com.alrivik.BuildConfig.DEBUG;
    }
}
