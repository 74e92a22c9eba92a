package com.alrivik.feature.webwindow.injection.jssdk.handler;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.ContextManager;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;

import org.json.JSONObject;

/**
 * The business JS APIs' helpers: the flow window, and the share (biz.share), also used by the long
 * press menu's "share picture": the share's title, content and addresses (sourceUrl, imageUrl) go to
 * the system's share sheet as text; and the toolbox's AI summary, handed on to its page.
 */
public class JSApiBizHandler {

    /** Opens the flow window that the request describes: its page ("url") in a web window. */
    public static void openFlowWindow(JSONObject params) {
        String url = params.optString("url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        UrlLoadParam param = new UrlLoadParam();
        param.url = url;
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
    }

    /** Shares the data; the callback (where given) hears whether the share sheet opened. */
    public static void handleShare(JSONObject data, int callbackId, ValueCallback<Boolean> callback) {
        StringBuilder text = new StringBuilder();
        for (String key : new String[]{"title", "content", "sourceUrl", "imageUrl"}) {
            String value = data.optString(key);
            if (!TextUtils.isEmpty(value)) {
                text.append(text.length() > 0 ? "\n" : "").append(value);
            }
        }
        boolean shared = text.length() > 0;
        if (shared) {
            Context context = ContextManager.getContext();
            Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text.toString());
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
        if (callback != null) {
            callback.onReceiveValue(shared);
        }
    }

    /** The page's AI summary is ready: its page (the summary's address and app state) opens. */
    public static void dispatchSummaryResult(JSONObject result) {
        MsgDispatcher.getInstance().sendMessage(MessageDef.JUMP_WEBPAGE, result);
    }
}
