/*
 * Turns a tiny-app deep link's params, a URL-encoded JSON object, into query parameters on
 * BASE_URL. Any throwable along the way is logged and uploaded through the crash SDK, and the link
 * is then declined with false. The UI type is 0.
 */
package com.alrivik.feature.deeplink.handler;

import android.net.Uri;
import android.util.Log;

import com.alrivik.business.crashsdk.CrashSDKWrapper;
import com.alrivik.business.crashsdk.CustomLogInfoBuilder;
import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;

import java.net.URLDecoder;
import java.util.Iterator;

import org.json.JSONObject;

/**
 * 打开小程序
 */
public class TinyAppOpenDeeplinkHandler implements IDeepHandler {

    private static final String LOG_TAG = "[tinyapp-deeplink]";
    private static final String BASE_URL = "https://browser.example";

    @Override
    public boolean handle(DeepLink model) {
        String param = null;
        try {
            param = URLDecoder.decode(model.getParams(), "UTF-8");
            JSONObject obj = new JSONObject(param);
            Uri.Builder builder = Uri.parse(BASE_URL).buildUpon();
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                builder.appendQueryParameter(key, obj.getString(key));
            }
            new StringBuilder().append("open tiny app '").append(builder.toString()).append("'");
        } catch (Throwable e) {
            // param is still null in this log if the decoding step itself failed.
            Log.e(LOG_TAG, "open tiny app error, param is " + param, e);
            CrashSDKWrapper.uploadCustomLog(new CustomLogInfoBuilder("tinyapperr").uploadNow(true).addThrowable(e).setMessage(param).build());
            return false;
        }
        return true;
    }

    @Override
    public int getUIType() {
        return 0;
    }
}
