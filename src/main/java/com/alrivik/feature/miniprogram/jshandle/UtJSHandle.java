/*
 * Serves two statistics calls from JavaScript. "uc.aplusToUT2" forwards the raw argument string to
 * UserTrackAPIHelper.dispatchTrack and relays its status and result. "miniapp.statParams" passes a
 * string map of parameters to MiniProgramUTStat.setGlobalExtras, with a flag taken from the action
 * argument. shouldInterceptJSCall claims exactly these two names, and invoke answers only through
 * the callback, always returning null.
 */
package com.alrivik.feature.miniprogram.jshandle;

import android.content.Context;

import com.uc.base.jssdk.JSApiResult;
import com.uc.miniprogram.game.MiniProgramPresenter;
import com.uc.miniprogram.jsapi.IJSCallback;
import com.uc.miniprogram.jsapi.IJSHandler;
import com.uc.miniprogram.util.MiniProgramLog;
import com.uc.util.base.string.StringUtils;
import com.alrivik.feature.miniprogram.stat.MiniProgramUTStat;
import com.alrivik.feature.minigame.utils.UserTrackAPIHelper;

import io.reactivex.annotations.NonNull;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * interface to app to config global statistics params
 */

public class UtJSHandle implements IJSHandler {
    private static final String APLUS_TO_UT2_METHOD = "uc.aplusToUT2";
    private static final String STAT_PARAMS_METHOD = "miniapp.statParams";

    private final Context context;
    private final MiniProgramPresenter presenter;
    private final IJSCallback callback;

    public UtJSHandle(Context context, MiniProgramPresenter presenter, IJSCallback callback) {
        this.context = context;
        this.presenter = presenter;
        this.callback = callback;
        MiniProgramLog.i("UtJSHandle init");
    }


    /**
     * Flattens a JSON object's top-level keys into a string map, because optString stringifies
     * each value. For example, {"a":1,"b":{"c":2}} becomes a→"1" and b→"{"c":2}". An empty object
     * yields an empty map.
     */
    public static Map<String, String> toStringMap(@NonNull JSONObject params) {
        Map<String, String> map = new HashMap<>();
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.optString(key);
            map.put(key, value);
        }
        return map;
    }

    @Override
    public String invoke(String method, String args, String callbackId) {
        MiniProgramLog.i("UtJSHandle invoke method=" + method + " args=" + args);
        JSONObject argsJson;
        try {
            argsJson = new JSONObject(args);
        } catch (JSONException e) {
            // With malformed args, argsJson is empty, so statParams reports that data is null;
            // aplusToUT2 still receives the original string.
            argsJson = new JSONObject();
        }

        switch (method) {
            case APLUS_TO_UT2_METHOD:
                // This call uses the unparsed args string rather than argsJson, and the callback
                // code is the status enum's ordinal.
                JSApiResult result = UserTrackAPIHelper.dispatchTrack(args);
                JSApiResult.JsResultStatus status = result.getStatus();
                callback.callback(callbackId, status.ordinal(), result.getResult());
                break;
            case STAT_PARAMS_METHOD:
                // A missing action defaults to "add", which passes true; any other action passes
                // false to setGlobalExtras.
                String action = argsJson.optString("action", "add");
                JSONObject data = argsJson.optJSONObject("data");
                // Without a data object, status 3 is sent and setGlobalExtras is not called.
                if (data == null) {
                    callback.callback(callbackId, 3, "data is null");
                    break;
                }
                MiniProgramUTStat.setGlobalExtras(toStringMap(data), "add".equals(action));
                callback.callback(callbackId,0,"success");
            default:
                break;
        }

        return null;
    }

    @Override
    public boolean shouldInterceptJSCall(String method) {
        if (StringUtils.isEmpty(method)) {
            return false;
        }
        switch (method) {
            case APLUS_TO_UT2_METHOD:
            case STAT_PARAMS_METHOD:
                return true;
            default:
                return false;
        }
    }
}
