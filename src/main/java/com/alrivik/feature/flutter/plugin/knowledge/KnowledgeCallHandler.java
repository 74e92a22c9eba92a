/*
 * Bridges a Flutter pull-down gesture to a native search page load. "pullDownFinished" dispatches
 * a quit of the search page and then a URL load of the query, and keeps the channel result in
 * pendingResult instead of answering. The result is answered later in onNotification, with
 * {"result": "true"}, when any of three page or search-window notifications arrives.
 * "pullDownStarted" and "pullDownCancelled" get the same map at once, and other methods get
 * notImplemented.
 */
package com.alrivik.feature.flutter.plugin.knowledge;

import android.os.Message;

import androidx.annotation.NonNull;

import com.alrivik.feature.webwindow.UrlLoadParam;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.msg.MsgDispatcher;
import com.ucweb.common.util.msg.NotificationDef;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class KnowledgeCallHandler implements MethodChannel.MethodCallHandler {

    /**
     * Holds at most one unanswered result; a newer pullDownFinished replaces whatever is stored.
     */
    private MethodChannel.Result pendingResult;

    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/videolist";

    /**
     * All three ids lead to the same reply; any other id is ignored.
     */
    public void onNotification(int msgid, Message msg) {
        if (msgid == NotificationDef.N_ON_RECEICE_T2) {
            replyPendingAndClear();
        } else if (msgid == NotificationDef.N_PAGE_FINISH) {
            replyPendingAndClear();
        } else if (msgid == NotificationDef.N_ON_SEARCH_WEB_WINDOW_SHOW) {
            replyPendingAndClear();
        }
    }

    /**
     * Answers once and clears, so later notifications find null and do nothing. A throw from
     * success is swallowed and the field is still cleared.
     */
    private void replyPendingAndClear() {
        if (pendingResult != null) {
            try {
                Map<String, Object> params = new HashMap<>();
                params.put("result", "true");
                pendingResult.success(params);
            } catch (Exception e) {
            }
            pendingResult = null;
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {

        switch (call.method) {
            case "pullDownFinished": {
                // The query is passed unchanged as the URL to load.
                String query = (String) call.argument("query");

                UrlLoadParam param = new UrlLoadParam();
                param.windowType = 0;
                param.loadFrom = UrlLoadParam.LOAD_FROM_SEARCH;
                param.url = query;

                // The quit message is dispatched before the load, and both are sent before the
                // result is parked.
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SEARCH_PAGE_JUST_QUIT);
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param);
                // answered once the search page reports back through onNotification
                pendingResult = result;
            }
            break;
            case "pullDownStarted":
            case "pullDownCancelled": {
                Map<String, Object> params = new HashMap<>();
                params.put("result", "true");
                result.success(params);
            }
            break;
            default:
                result.notImplemented();
                break;
        }
    }
}
