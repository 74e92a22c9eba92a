/*
 * Opens the account history homepage: handle passes the whole deeplink URL to the Flutter app
 * opener as a message, and buildHomepageLink produces such a URL by attaching a JSON qk_params
 * block to NEW_DEEPLINK.
 */
package com.alrivik.feature.deeplink.handler;

import androidx.annotation.NonNull;

import com.alrivik.feature.deeplink.DeepLink;
import com.alrivik.feature.deeplink.IDeepHandler;
import com.ucweb.common.util.codec.URLCodec;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.network.URLUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountHistoryHandler implements IDeepHandler {
    public static final String NEW_DEEPLINK = "http://www.app-link.example?qk_biz=account_history&qk_module=homepage";

    @Override
    public boolean handle(DeepLink deepLink) {
        new StringBuilder("handle：").append(deepLink.getUrl());
        // The full URL, not only its params, is the payload, so the receiver gets qk_biz,
        // qk_module and qk_params together.
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, deepLink.getUrl());
        return true;
    }

    @Override
    public int getUIType() {
        return 0;
    }

    // Builds the homepage deeplink with the given entry and immersive, swipeable window options
    public static String buildHomepageLink(@NonNull final String entry) {
        final Map<String, Object> params = new HashMap<>();
        final Map<String, Object> flutterViewMode = new HashMap<>();
        flutterViewMode.put("immerse", true);
        params.put("flutter_view_mode", flutterViewMode);
        final Map<String, Object> windowMode = new HashMap<>();
        windowMode.put("enable_swipe_gesture", true);
        params.put("window_mode", windowMode);
        params.put("entry", entry);
        // The nested maps serialize as nested JSON objects, e.g. entry "me" gives
        // {"flutter_view_mode":{"immerse":true},"window_mode":{"enable_swipe_gesture":true},"entry":"me"}
        // in HashMap key order, URL-encoded before being added as qk_params.
        String url = URLUtil.addParam(NEW_DEEPLINK,
                "qk_params",
                URLCodec.encode(new JSONObject(params).toString()));
        return url;
    }
}
