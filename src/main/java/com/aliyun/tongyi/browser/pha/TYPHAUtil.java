/*
 * Builds intents that open TYPHAActivity for a PHA URI, copying each query parameter into an
 * extra, adding a manifestUrl extra with an spm parameter appended when needed, and recording an
 * uptime timestamp. All startPHA overloads funnel into the four-argument form. That form also adds
 * an optional title and trace id, then starts the activity. getPHAIntent builds the same base
 * intent without those extras and returns it without starting it.
 */
package com.aliyun.tongyi.browser.pha;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.utils.TextUtils;
import com.aliyun.tongyi.browser.TYPHAActivity;
import com.aliyun.tongyi.router.RouterUtils;
import com.aliyun.ut.tracker.UTTrackerHelper;

import java.util.Map;

/**
 * Browser模块内的PHA出口，禁止直接使用。
 */
@Deprecated(since = "建议不要直接调用，用 RouterUtils.routerWeb()")
public class TYPHAUtil {

    public static void startPHA(@NonNull Uri uri, Context context, @Nullable Map<String, String> externalParams) {
        startPHA(uri, null, context, externalParams);
    }

    public static void startPHA(@NonNull Uri uri, Context context) {
        startPHA(uri, null, context, null);
    }

    public static void startPHA(@NonNull Uri uri, String title, Context context) {
        startPHA(uri, title, context, null);
    }

    public static void startPHA(@NonNull Uri uri, String title, Context context, @Nullable Map<String, String> externalParams) {
        Intent intent = new Intent(context, TYPHAActivity.class);
        // This is uptime in milliseconds since boot, excluding deep sleep, taken before the intent
        // is filled.
        long timestamp = SystemClock.uptimeMillis();
        intent.setData(uri);

        Map<String, String> map = RouterUtils.INSTANCE.splitQueryParameters(uri);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Query keys become string extras. Later puts for manifestUrl, pha_timestamp,
            // pha_header_title or paramNuTraceId overwrite a query key of the same name.
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // spm is appended only if "spm" occurs nowhere in the URI text and the tracker returns a
        // value. The value is joined with '&', or with '?' when the URI has no query.
        String spmStr = uri.toString().contains("spm")
                ? ""
                : UTTrackerHelper.getSpm(context) == null
                ? ""
                : (uri.getQuery() == null ? "?spm=" : "&spm=") + UTTrackerHelper.getSpm(context);

        // Example: with a tracker spm of a.b, a URI ending in ?x=1 gains &spm=a.b and a URI with
        // no query gains ?spm=a.b. A URI containing spm anywhere, even in its path, is left
        // unchanged.
        intent.putExtra("manifestUrl", uri.toString() + spmStr);
        intent.putExtra("pha_timestamp", timestamp);

        if (!TextUtils.isEmpty(title)) {
            // 配置这个值以后，页面会用传进去的title作为显示名称
            intent.putExtra("pha_header_title", title);
        }

        if (externalParams != null) {
            // Only the paramNuTraceId entry of externalParams is forwarded, and only when it is
            // non-empty.
            String nuTraceId = externalParams.get("paramNuTraceId");
            if (!TextUtils.isEmpty(nuTraceId)) {
                intent.putExtra("paramNuTraceId", nuTraceId);
            }
        }
        context.startActivity(intent);
    }

    /**
     * 获得准备要跳转PHA页面的intent.
     */
    public static Intent getPHAIntent(@NonNull Uri uri, Context context) {
        Intent intent = new Intent(context, TYPHAActivity.class);
        long timestamp = SystemClock.uptimeMillis();
        intent.setData(uri);

        Map<String, String> map = RouterUtils.INSTANCE.splitQueryParameters(uri);
        for (Map.Entry<String, String> entry : map.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        // This applies the same spm rule as startPHA, and getSpm may be called twice, once for the
        // null check and once for the value.
        String spmStr = uri.toString().contains("spm")
                ? ""
                : UTTrackerHelper.getSpm(context) == null
                ? ""
                : (uri.getQuery() == null ? "?spm=" : "&spm=") + UTTrackerHelper.getSpm(context);

        intent.putExtra("manifestUrl", uri.toString() + spmStr);
        intent.putExtra("pha_timestamp", timestamp);

        return intent;
    }
}
