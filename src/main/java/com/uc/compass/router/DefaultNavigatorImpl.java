/*
 * Starts Compass pages for the router by launching activities, and closes the topmost page. push
 * picks an app or plain web activity for the url, pushPanel sends the url and map to
 * DefaultPanelActivity inside a PushParams extra, and pop finishes whatever activity
 * ActivityStackManager holds on top. create and detach only report failure, and scrollAppTo has no
 * effect.
 */
package com.uc.compass.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.webkit.ValueCallback;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.app.CompassAppActivity;
import com.uc.compass.export.WebCompass;
import com.uc.compass.export.module.INavigator;
import com.uc.compass.router.activityimpl.ActivityStackManager;
import com.uc.compass.router.customize.DefaultPanelActivity;
import com.uc.compass.webview.DefaultWebActivity;

import java.util.Map;

public class DefaultNavigatorImpl implements INavigator {

    static {
        ReportUtil.addClassCallTime(1032833293);
        ReportUtil.addClassCallTime(1819899055);
    }

    /**
     * Creating a page is not supported here, so a non-null callback is handed a failure result,
     * and a null callback makes the call a no-op.
     */
    @Override
    public void create(Context context, String s, Map<String, Object> map, ValueCallback<Object> valueCallback) {
        if (null != valueCallback) {
            valueCallback.onReceiveValue(Result.obtainFail(-4));
        }
    }

    @Override
    public void detach(Map<String, Object> map, ValueCallback<Object> valueCallback) {
        if (null != valueCallback) {
            valueCallback.onReceiveValue(Result.obtainFail(-4));
        }
    }

    /**
     * Finishes the most recently registered activity, such as DefaultCustomizeActivity, which
     * registers itself in onCreate; with an empty stack, peek gives null and nothing happens.
     */
    @Override
    public void pop(Map<String, Object> map) {
        Activity activity = ActivityStackManager.getManager().peek();
        if (null != activity) {
            activity.finish();
        }
    }

    @Override
    public void push(Context context, String url, Map<String, Object> map, ValueCallback<Object> valueCallback) {
        boolean isApp = WebCompass.getInstance().isAppEnabled(url);
        // URLs that WebCompass reports as app-enabled open in CompassAppActivity, and every other
        // url opens in DefaultWebActivity.
        Class clazz = isApp ? CompassAppActivity.class : DefaultWebActivity.class;
        Intent intent = new Intent(context, clazz);
        // The caller's context need not be an Activity, and Android requires this flag to start an
        // activity from a non-Activity context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }

    @Override
    public void pushPanel(Context context, String url, Map map) {
        Intent intent = new Intent(context, DefaultPanelActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // PushParams is Serializable so that it can travel in the intent, and any values inside
        // the map must be serializable too for the extra to be written.
        intent.putExtra("params",PushParams.obtain(url,map));
        context.startActivity(intent);
    }

    @Override
    public void scrollAppTo(float percent, long duration, Map<String, String> overrideOptions) {
        // to do nothing
    }
}
