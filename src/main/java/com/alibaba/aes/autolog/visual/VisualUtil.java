/*
 * Static helpers for visualization: resolving the page name for a view and deciding whether a view
 * counts as visible.
 */
package com.alibaba.aes.autolog.visual;

import android.app.Activity;
import android.view.View;
import android.widget.Spinner;

import com.alibaba.aes.AES;
import com.alibaba.aes.autolog.AppStateManager;
import com.alibaba.aes.autolog.util.AESUtil;
import com.alibaba.aes.autolog.util.ViewUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class VisualUtil {
    static {
        ReportUtil.addClassCallTime(491217035);
    }

    /**
     * Falls back in order: the current page name, then the activity found from the view's context,
     * then the foreground activity; a null view gives null.
     */
    public static String getScreenName(View v) {
        if (v == null) {
            return null;
        }
        String pageName = AES.getCurrentPageName();
        if (pageName == null) {
            Activity activity = AESUtil.getActivityFromContext(v.getContext(), v);
            if (activity == null) {
                activity = AppStateManager.getInstance().getForegroundActivity();
            }
            pageName = AES.getPageName(activity);
        }
        return pageName;
    }

    /**
     * Reports only GONE or VISIBLE, never INVISIBLE; a Spinner is always GONE, as is any view
     * hidden itself or through an ancestor.
     */
    public static int getVisibility(View view) {
        if (view instanceof Spinner) {
            return View.GONE;
        }
        if (!ViewUtil.isViewSelfVisible(view)) {
            return View.GONE;
        }
        if (!view.isShown()) {
            return View.GONE;
        }
        return View.VISIBLE;
    }

    public static boolean isViewShown(View view) {
        if (!ViewUtil.isViewSelfVisible(view)) {
            return false;
        }
        if (!view.isShown()) {
            return false;
        }
        return true;
    }
}
