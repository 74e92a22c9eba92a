package com.alrivik.feature.flutter;

import android.net.Uri;
import android.text.TextUtils;

import com.alrivik.feature.deeplink.DeepLinkConst;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads a Flutter page's link: qk_tech=flutter names it, qk_biz and qk_module its page, qk_params (JSON)
 * its parameters, whose "flutter_view_mode" object says how its window shows (immerse, orientation, tag,
 * anim, insert, alias, title, swipe_back, transparent).
 */
public final class FlutterUtil {
    private static final String KEY_VIEW_MODE = "flutter_view_mode";

    /** How the window of a page comes in and goes: the window stack's default, from the bottom, or at once. */
    public enum WindowAnim {
        normal, bottomPush, noAnim
    }

    private FlutterUtil() {
    }

    public static boolean isFlutterUri(Uri uri) {
        return uri != null && uri.isHierarchical()
                && DeepLinkConst.QKTech.FLUTTER.equals(uri.getQueryParameter(DeepLinkConst.QK_TECH));
    }

    /** The link's qk_params as JSON; null when it has none or they are no JSON object. */
    public static JSONObject getQkParams(Uri uri) {
        String params = uri == null || !uri.isHierarchical() ? null : uri.getQueryParameter("qk_params");
        if (TextUtils.isEmpty(params)) {
            return null;
        }
        try {
            return new JSONObject(params);
        } catch (JSONException e) {
            return null;
        }
    }

    /** The qk_params' window settings; empty when the link gives none. */
    public static JSONObject getViewMode(Uri uri) {
        return getViewMode(getQkParams(uri));
    }

    private static JSONObject getViewMode(JSONObject qkParams) {
        JSONObject mode = qkParams == null ? null : qkParams.optJSONObject(KEY_VIEW_MODE);
        return mode == null ? new JSONObject() : mode;
    }

    /** The page's name on the Flutter side: its business and module, "biz_module". */
    public static String getPageName(Uri uri) {
        if (!isFlutterUri(uri)) {
            return null;
        }
        String biz = uri.getQueryParameter(DeepLinkConst.QK_BIZ);
        String module = uri.getQueryParameter(DeepLinkConst.QK_MODULE);
        return TextUtils.isEmpty(biz) || TextUtils.isEmpty(module) ? null : biz + "_" + module;
    }

    /** The tag that the link gives its window (so that a later link can close it); null when none. */
    public static String getWindowTag(Uri uri) {
        String tag = getViewMode(uri).optString("tag");
        return TextUtils.isEmpty(tag) ? null : tag;
    }

    public static boolean isImmerse(JSONObject qkParams) {
        return getViewMode(qkParams).optBoolean("immerse", false);
    }

    public static boolean isLandscape(JSONObject qkParams) {
        return "landscape".equals(getViewMode(qkParams).optString("orientation"));
    }

    public static WindowAnim getWindowAnim(JSONObject viewMode) {
        String anim = viewMode == null ? "" : viewMode.optString("anim");
        for (WindowAnim value : WindowAnim.values()) {
            if (value.name().equals(anim)) {
                return value;
            }
        }
        return WindowAnim.normal;
    }

    /** A page asked to be inserted below the top window rather than pushed over it. */
    public static boolean isInsertWindow(JSONObject viewMode) {
        return viewMode != null && viewMode.optBoolean("insert", false);
    }

    public static String getWindowAlias(JSONObject viewMode) {
        return viewMode == null ? "" : viewMode.optString("alias");
    }

    public static String getWindowTitle(JSONObject viewMode) {
        return viewMode == null ? "" : viewMode.optString("title");
    }

    /** Swiping the page's window away is off unless its link turns it on. */
    public static boolean isSwipeGestureEnabled(String pageName, JSONObject viewMode) {
        return viewMode != null && viewMode.optBoolean("swipe_back", false);
    }

    public static boolean isTransparent(String pageName, JSONObject viewMode) {
        return viewMode != null && viewMode.optBoolean("transparent", false);
    }
}
