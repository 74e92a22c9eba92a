/*
 * Keeps the JS method names that must be intercepted and forwards intercepted calls to a worker.
 * Callers register and unregister the names as ";"-separated strings, and shouldIntercept checks
 * whether a name is in the list. invoke wraps the method, its args and a callbackId in the message
 * format described on the list and runs it as a PLWorker.onMessage script through the
 * PLWGamePlugin. The list is a plain unsynchronized ArrayList.
 */
package com.uc.miniprogram.intercept;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.miniprogram.plworker.PLWGamePlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GameInterceptPlugin {
    private static final String TAG = "GameInterceptPlugin";
    /**
     * 拦截方法列表，拦截的调用按如下格式发给worker：
     * module : intercept, type : business,
     * data : {method: "", args: {...}, callbackId: ""}
     */

    private List<String> mInterceptMethodList = new ArrayList<>();

    private PLWGamePlugin mPLWGamePlugin;

    static {
        ReportUtil.addClassCallTime(1519183043);
    }

    /**
     * The plugin must be non-null before invoke is called, because invoke uses it without a check.
     */
    public GameInterceptPlugin(PLWGamePlugin plwGamePlugin) {
        mPLWGamePlugin = plwGamePlugin;
    }

    // 清除所有
    public void clear() {
        mInterceptMethodList.clear();
    }

    // call搬运到worker消息通讯层
    public String invoke(String method, JSONObject args, String callbackId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("module", "intercept");
            jsonObject.put("type", "business");
            JSONObject jsonObjectData = new JSONObject();
            jsonObjectData.put("method", method);
            jsonObjectData.put("args", args);
            jsonObjectData.put("callbackId", callbackId);
            jsonObject.put("data", jsonObjectData);
        } catch (JSONException e) {

        }

        String message = jsonObject.toString();
        // escape so the message stays a single-quoted JS string literal
        String escaped = message.replace("\\", "\\\\").replace("'", "\\'");
        String js = String.format("PLWorker.onMessage('%s');", escaped);
        mPLWGamePlugin.evaluateJavascriptInner(js, "postMessage");
        new StringBuilder().append("invoke.message ").append(message);
        return "";
    }

    public void registerInterceptMethod(String methods) {
        if (TextUtils.isEmpty(methods)) {
            return;
        }
        StringBuilder stringBuilder = new StringBuilder("registerInterceptMethod ");
        stringBuilder.append(methods);
        // split keeps empty strings between separators, so "a;;b" yields "a", "" and "b", and the
        // empty name is stored too, while trailing empties are dropped. An empty name is never
        // matched, because shouldIntercept returns false for empty input.
        String[] list = methods.split(";");
        for (String str : list) {
            if (!mInterceptMethodList.contains(str)) {
                mInterceptMethodList.add(str);
            }
        }
    }

    public boolean shouldIntercept(String method) {
        if (TextUtils.isEmpty(method)) {
            return false;
        }
        boolean contains = mInterceptMethodList.contains(method);
        StringBuilder stringBuilder = new StringBuilder("shouldIntercept ");
        stringBuilder.append(method).append(" result ").append(contains);
        return contains;
    }

    public void unregisterInterceptMethod(String methods) {
        if (TextUtils.isEmpty(methods)) {
            return;
        }
        String [] list = methods.split(";");
        for (String str : list) {
            // remove(Object) drops the first match, and since registration avoids duplicates it is
            // the only one.
            if (mInterceptMethodList.contains(str)) {
                mInterceptMethodList.remove(str);
            }
        }
    }
}
