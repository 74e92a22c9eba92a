package com.uc.compass.devtools.extension;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.uc.compass.export.WebCompass;
import com.uc.compass.jsbridge.IDataCallback;

/**
 * The dev tools' hold on the browser core that shows compass pages. Here that core is the system web
 * view: it can't be switched for another build, keeps no remote inspector link and clears its HTTP
 * cache only whole, so those calls fail and say why; its build and its contents debugging are real.
 */
public class CoreDevtools {
    private static final String CORE = "system";

    private CoreDevtools() {
    }

    /** Which core shows pages, and whether another was switched in. */
    public static JSONObject getSwitchCoreJSON() {
        JSONObject json = new JSONObject();
        json.put("core", CORE);
        json.put("switched", false);
        return json;
    }

    /** Goes back to the core the app ships: it is the one in use. */
    public static void resetSwitchCore() {
    }

    public static void switchCore(Context context, String url, IDataCallback<Object> callback) {
        if (callback != null) {
            callback.onFail("the system web view can't be switched for " + url);
        }
    }

    /** The core's build: the web view package and its version (none known: empty). */
    public static JSONObject coreBuildInfo() {
        JSONObject json = new JSONObject();
        json.put("core", CORE);
        PackageInfo info = WebView.getCurrentWebViewPackage();
        json.put("package", info != null ? info.packageName : "");
        json.put("version", info != null ? info.versionName : "");
        return json;
    }

    public static void setWebContentsDebuggingEnabled(boolean enabled) {
        WebView.setWebContentsDebuggingEnabled(enabled);
    }

    /** Whether the app's pages may be inspected: a debuggable build. */
    public static boolean isDebuggable() {
        Context context = WebCompass.getInstance().getContext();
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Links the core's inspector to a dev tools server: the system web view has no such link. */
    public static boolean startRemoteDebugging(String url, boolean jsi) {
        return false;
    }

    public static void removeHttpCache(String url, IDataCallback<Object> callback) {
        if (callback != null) {
            callback.onFail("the system web view can't remove one address from its cache: " + url);
        }
    }
}
