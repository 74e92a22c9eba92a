/*
 * Holds a list of JS method names that a game running in a PLWorker has asked to intercept, and
 * forwards such calls to the worker as script. registerInterceptMethod and
 * unregisterInterceptMethod edit the list, shouldIntercept checks a name against it, and invoke
 * wraps a call into a JSON message evaluated through PLWGamePlugin.
 */
package com.uc.minigame.intercept;

import android.text.TextUtils;

import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.minigame.plworker.PLWGamePlugin;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: PLWorker游戏拦截插件
 */
public class GameInterceptPlugin {
    private static final String TAG = "GameInterceptPlugin";

    private PLWGamePlugin mPLWGamePlugin;
    private List<String> mInterceptMethodList;

    static {
        ReportUtil.addClassCallTime(241731537);
    }

    public GameInterceptPlugin(PLWGamePlugin PLWGamePlugin) {
        this.mInterceptMethodList = new ArrayList<>();
        this.mPLWGamePlugin = PLWGamePlugin;
    }

    public void clear() {
        mInterceptMethodList.clear();
    }

    /**
     * Builds {"module":"intercept","type":"business","data":{method,args,callbackId}}; a
     * JSONException leaves the message partly filled, but it is still sent. The empty return
     * carries no result, and any answer has to come back through callbackId.
     */
    public String invoke(String method, JSONObject args, String callbackId) {
        JSONObject messageJson = new JSONObject();
        try {
            messageJson.put("module", "intercept");
            messageJson.put("type", "business");
            JSONObject dataJson = new JSONObject();
            dataJson.put("method", method);
            dataJson.put("args", args);
            dataJson.put("callbackId", callbackId);
            messageJson.put("data", dataJson);
        } catch (JSONException ignore) {
        }
        String message = messageJson.toString();
        // 转义后放入单引号包裹的js字符串
        String escapedMessage = message.replace("\\", "\\\\").replace("'", "\\'");
        String sendText = String.format("PLWorker.onMessage('%s');", escapedMessage);
        mPLWGamePlugin.evaluateJavascriptInner(sendText, "postMessage");

        return "";
    }

    public void registerInterceptMethod(String method) {
        if (TextUtils.isEmpty(method)) {
            return;
        }
        // Names are split on ";" and each is kept once, so "a;b;a" adds a and b. An empty piece
        // from ";;" can be stored but never matches, because shouldIntercept rejects empty names.
        String[] methodArray = method.split(";");
        for (String methodName : methodArray) {
            if (!mInterceptMethodList.contains(methodName)) {
                mInterceptMethodList.add(methodName);
            }
        }
    }

    public boolean shouldIntercept(String method) {
        if (TextUtils.isEmpty(method)){
            return false;
        }
        // Exact, case-sensitive match; null or empty is never intercepted.
        return mInterceptMethodList.contains(method);
    }

    public void unregisterInterceptMethod(String method) {
        if (TextUtils.isEmpty(method)){
            return;
        }
        // Uses the same splitting as registration, and names not in the list are ignored.
        String[] methodArray = method.split(";");
        for (String methodName : methodArray) {
            if(mInterceptMethodList.contains(methodName)){
                mInterceptMethodList.remove(methodName);
            }
        }
    }

}
