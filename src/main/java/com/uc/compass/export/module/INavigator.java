package com.uc.compass.export.module;

import android.content.Context;
import android.webkit.ValueCallback;

import java.util.Map;

/** Opens and closes compass pages in the host's screens (push, panel, pop ...). */
public interface INavigator {
    /** A navigation's answer: 0 on success, else the error code. */
    class Result {
        public final int code;

        private Result(int code) {
            this.code = code;
        }

        public static Result obtainSuccess() {
            return new Result(0);
        }

        public static Result obtainFail(int code) {
            return new Result(code);
        }
    }

    void create(Context context, String url, Map<String, Object> params, ValueCallback<Object> callback);

    void detach(Map<String, Object> params, ValueCallback<Object> callback);

    void pop(Map<String, Object> params);

    void push(Context context, String url, Map<String, Object> params, ValueCallback<Object> callback);

    void pushPanel(Context context, String url, Map params);

    void scrollAppTo(float percent, long duration, Map<String, String> overrideOptions);
}
