/*
 * Builds a bar as two full-size layers: a background widget the CompassBarRegistry makes for the
 * params' background key, left out when the registry gives none, and a centred black title drawn
 * over it. Bridge calls arrive in jsEvent and are posted to the UI thread. There handle shows or
 * hides the bar or changes the title, and answers the callback once, with success or failure.
 * Subclasses read the params through mParams.
 */
package com.uc.compass.page.singlepage;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.uc.compass.base.task.TaskRunner;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;

/**
 * A compass bar: its background widget (from the registry, by the params' key) under its title. The
 * page's bar calls (taken on the UI thread) show or hide it and set its title.
 */
public abstract class AbstractCompassBarView extends BaseCompassBarView {
    protected final BarViewParams mParams;
    private final TextView mTitle;

    public AbstractCompassBarView(@NonNull Context context, @NonNull BarViewParams params) {
        super(context);
        mParams = params;
        // The widget's params carry the background key ("default_background" unless changed) and
        // the page the bar belongs to.
        BarItemViewParams background = new BarItemViewParams(params.backgroundId, params.pageInfo);
        CompassWidgetView backgroundView = CompassBarRegistry.get().checkAndGenerateWidget(context, CompassWidgetType.BAR_BACKGROUND, background);
        if (backgroundView != null) {
            // Added before the title, so the title added next draws on top of it.
            addView(backgroundView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        mTitle = new TextView(context);
        mTitle.setGravity(Gravity.CENTER);
        mTitle.setTextColor(Color.BLACK);
        mTitle.setText(params.title);
        addView(mTitle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    public void jsEvent(IJSBridgeContext context, ICompassWebView webView, String method, String params,
                        IDataCallback<Object> callback) {
        // View changes must run on the UI thread, so the callback is also answered from there.
        TaskRunner.runOnUiThread(() -> handle(method, params, callback));
    }

    private void handle(String method, String params, IDataCallback<Object> callback) {
        // Matches the bare names ("show", "hide", "setTitle"), not the "bar."-prefixed names that
        // exports() lists.
        switch (method) {
            case "show":
            case "hide":
                // GONE rather than INVISIBLE, so a hidden bar takes no layout space.
                setVisibility("show".equals(method) ? VISIBLE : GONE);
                callback.onSuccess(null);
                break;
            case "setTitle":
                JSONObject json;
                try {
                    // Empty params and text the parser rejects both become null, so both end in
                    // "Invalid params" instead of an exception.
                    json = TextUtils.isEmpty(params) ? null : JSON.parseObject(params);
                } catch (RuntimeException e) {
                    json = null;
                }
                // A missing title fails, and so does a null one; an empty string passes and clears
                // the title. {"title":"Hi"} sets "Hi"; {} fails.
                if (json == null || json.getString("title") == null) {
                    callback.onFail("Invalid params");
                    return;
                }
                mTitle.setText(json.getString("title"));
                callback.onSuccess(null);
                break;
            default:
                // The failure message names the unknown method.
                callback.onFail("Unknown method: " + method);
        }
    }
}
