/*
 * Parses one main-thread looper message string into three parts: the handler class, the callback
 * class and the what value. All parsing happens once in the constructor, using the first
 * occurrence of each delimiter in the string. The getters only return the stored results.
 */
package com.alibaba.android.dingtalk.anrcanary.reason;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class LoopMessageInfo {

    /**
     * Placeholder stored when a class part can't be located, so the class getters never return
     * null.
     */
    private static final String NULL = "null";

    private final String handlerClass;
    private final String callbackClass;
    private final String what;

    static {
        ReportUtil.addClassCallTime(1137880502);
    }

    public LoopMessageInfo(String raw) {
        // Each index is the first occurrence in the whole string, and raw must not be null.
        // Example: "Handler (android.os.Handler) {abc} com.Foo$1@2: 0" gives handler
        // "android.os.Handler", callback "com.Foo$1" and what "0".
        int leftParenthesisIndex = raw.indexOf('(');
        int rightParenthesisIndex = raw.indexOf(')');
        int rightBraceIndex = raw.indexOf('}');
        int atIndex = raw.indexOf('@');
        int colonIndex = raw.indexOf(":");

        // check handlerClass
        if (leftParenthesisIndex < 0
                || rightParenthesisIndex < 0
                || rightParenthesisIndex - leftParenthesisIndex <= 1) {
            // Covers a missing parenthesis and an empty pair "()".
            handlerClass = NULL;
        } else {
            handlerClass = raw.substring(leftParenthesisIndex + 1, rightParenthesisIndex).trim();
        }

        // check callbackClass
        if (rightBraceIndex < 0
                || atIndex < 0
                || atIndex - rightBraceIndex <= 1) {
            // Covers a missing brace or '@', and an '@' directly after '}' or before it.
            callbackClass = NULL;
        } else {
            callbackClass = raw.substring(rightBraceIndex + 1, atIndex).trim();
        }

        // check what
        if (colonIndex < 0
                || raw.length() - colonIndex < 1) {
            // A string with no colon gets what "0".
            what = "0";
        } else {
            what = raw.substring(colonIndex + 1).trim();
        }
    }

    /**
     * @return String       callback class, the text between '}' and '@' of the message
     */
    public String getCallbackClass() {
        return callbackClass;
    }

    /**
     * @return String       Handler class, the text between '(' and ')' of the message
     */
    public String getHandlerClass() {
        return handlerClass;
    }

    /**
     * @return String       message what field
     */
    public String getWhat() {
        return what;
    }

}
