package com.alibaba.android.dingtalk.anrcanary.reason;

import android.text.TextUtils;

/**
 * Signatures that group ANRs by the task that caused them.
 */
public class ReasonSignatureUtils {

    /**
     * The task is named by its component when it has one, else by the handler and callback
     * classes of its looper message, e.g. "(android.os.Handler) {a.B$1@..." gives
     * "android.os.Handler#a.B$1"; the frame follows: "android.os.Handler#a.B$1|a.B.c(B.java:3)".
     */
    public static String getTaskSignature(String messageStr, String componentName, StackTraceElement frame) {
        String task;
        if (!TextUtils.isEmpty(componentName)) {
            task = componentName;
        } else if (!TextUtils.isEmpty(messageStr)) {
            LoopMessageInfo messageInfo = new LoopMessageInfo(messageStr);
            task = messageInfo.getHandlerClass() + "#" + messageInfo.getCallbackClass();
        } else {
            task = "null";
        }
        return task + "|" + frame;
    }
}
