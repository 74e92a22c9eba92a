/*
 * WindVane JS bridge plugin that lets web pages report tracking events. execute accepts only the
 * commitEvent action. That action parses the JSON params, collects arg2 and the entries of args
 * into a property map, and passes them to UserTrackerService in a form chosen by eventID. Any
 * other action gets an error callback and a false return.
 */
package com.ali.user.open.jsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.ali.user.open.core.AliMemberSDK;
import com.ali.user.open.core.service.UserTrackerService;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

public class UserTrackBridge extends WVApiPlugin {
    static {
        ReportUtil.addClassCallTime(136135942);
    }

    /**
     * Never answers through callBackContext. Parse or send failures are swallowed by the outer
     * catch.
     */
    private void commitEvent(String params, WVCallBackContext callBackContext) {
        try {
            JSONObject json = new JSONObject(params);
            String page = json.optString("page");
            // optInt yields 0 when eventID is missing or not numeric, so such events match neither
            // branch below and nothing is sent.
            int eventId = json.optInt("eventID");
            String arg1 = json.optString("arg1");
            String arg2 = json.optString("arg2");
            // If args arrives as a nested JSON object, optString returns its JSON text, which is
            // parsed again below.
            String args = json.optString("args");
            Map<String, String> properties = new HashMap<>();
            if (!TextUtils.isEmpty(arg2)) {
                properties.put("_field_arg2", arg2);
            }
            if (!TextUtils.isEmpty(args)) {
                // A malformed "args" object is ignored; the event is still sent
                try {
                    JSONObject argsJson = new JSONObject(args);
                    Iterator<String> keys = argsJson.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        // Entries are copied after arg2, so an args key named _field_arg2 replaces
                        // it. Non-string values are stored as their string form.
                        properties.put(key, argsJson.optString(key));
                    }
                } catch (Throwable ignored) {
                }
            }
            // Event 19999 goes through send with page, arg1 and the map. Event 2101 goes through
            // sendControl, which also takes arg2. Any other ID is dropped.
            if (eventId == 19999) {
                AliMemberSDK.getService(UserTrackerService.class).send(page, arg1, properties);
            } else if (eventId == 2101) {
                AliMemberSDK.getService(UserTrackerService.class).sendControl(page, arg1, arg2, properties);
            }
        } catch (Throwable ignored) {
        }
    }

    @Override // android.taobao.windvane.jsbridge.WVApiPlugin
    public boolean execute(String action, String params, WVCallBackContext callBackContext) {
        if ("commitEvent".equals(action)) {
            commitEvent(params, callBackContext);
            // Reports the action as handled even though no callback is made.
            return true;
        }
        callBackContext.error();
        return false;
    }
}
