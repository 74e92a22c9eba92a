/*
 * Handles a deep link by URL-decoding its params string as UTF-8, parsing it as JSON and passing
 * the object to AppWidgetAddHelper.handleParams. Missing params become an empty JSON object.
 */
package com.alrivik.feature.appwidget.deeplink;

import android.text.TextUtils;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;

import java.net.URLDecoder;

import org.json.JSONObject;

public class AppWidgetAddHandler implements IDeepHandler {
    /**
     * Each method checks this hook first. When InstrumentAPI.support accepts the method's key, the
     * call goes to surgeon$dispatch and its result is returned instead of running the body.
     */
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(1038122819);
        ReportUtil.addClassCallTime(733460432);
    }

    @Override
    public boolean handle(DeepLink deepLink) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, deepLink});
        }
        // Any decode or parse exception is swallowed here. The link is still reported as handled
        // by the return of true.
        try {
            String paramsStr = "";
            if (deepLink != null && deepLink.getParams() != null) {
                paramsStr = URLDecoder.decode(deepLink.getParams(), "UTF-8");
            }
            // For example, "%7B%22widget_id%22%3A%22widget_scan_add%22%7D" decodes to
            // {"widget_id":"widget_scan_add"}. An empty string parses to an empty object, so
            // handleParams always receives a non-null object.
            JSONObject params = TextUtils.isEmpty(paramsStr) ? new JSONObject() : new JSONObject(paramsStr);
            AppWidgetAddHelper.handleParams(params);
        } catch (Exception e) {
        }
        return true;
    }

    @Override
    public int getUIType() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Integer) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        return 0;
    }
}
