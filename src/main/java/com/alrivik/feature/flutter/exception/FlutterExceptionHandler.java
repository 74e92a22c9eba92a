/*
 * Turns a JSON error payload from the Flutter script layer into a flat string map and submits it
 * through FlutterStatHelper. Both methods fill the same message, stack and c1 fields. They differ
 * only in which FlutterStatHelper fill method adds the remaining parameters before the commit.
 */
package com.alrivik.feature.flutter.exception;

import com.alrivik.feature.flutter.stat.FlutterStatHelper;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Flutter exception events report processing.
 */
public class FlutterExceptionHandler {
    private static final int MAX_MSG_LENGTH = 250;

    public static void reportWxJsError(JSONObject args) {
        if (args == null) return;
        HashMap<String,String> ext = new HashMap<>();
        String msg = args.optString("msg", "");
        String stack = args.optString("stackString", "");
        // A message longer than 250 characters keeps only its first 250, so a 300-character msg
        // becomes characters 0 to 249; shorter messages pass unchanged.
        ext.put("w_msg", msg == null || msg.length() <= MAX_MSG_LENGTH ? msg : msg.substring(0, MAX_MSG_LENGTH));
        ext.put("stack", stack);
        ext.put("c1", "");
        FlutterStatHelper.fillErrorParams("wxjserr", args, ext);
        FlutterStatHelper.commitError(ext);
    }

    public static void reportWxJsErrorTrace(JSONObject args) {
        if (args == null) return;
        HashMap<String,String> ext = new HashMap<>();
        String msg = args.optString("msg", "");
        String stack = args.optString("stackString", "");
        ext.put("w_msg", msg == null || msg.length() <= MAX_MSG_LENGTH ? msg : msg.substring(0, MAX_MSG_LENGTH));
        ext.put("stack", stack);
        ext.put("c1", "");
        FlutterStatHelper.fillErrorTraceParams("wxjserr", args, ext);
        FlutterStatHelper.commitError(ext);
    }

}
