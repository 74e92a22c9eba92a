/*
 * Flutter plugin that sends "GET" and "POST" calls as mtop requests through MTManager and returns
 * each response as a map. When attached to an engine it creates the channel, registers itself as
 * handler and initialises MTManager; detaching unregisters it and drops the channel. For a
 * request, the argument map goes through buildRequest, an async call is started with a finish
 * listener, and that listener converts the MtopResponse with buildResponseMap before answering.
 * The global head and body methods edit parameters held by MTManager and reply "0", as do unknown
 * methods.
 */
package com.alrivik.feature.flutter.plugin.mtop;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alrivik.feature.flutter.plugin.mtop.core.MTManager;
import com.alrivik.feature.flutter.plugin.mtop.core.MTRequest;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MTopPlugin implements MethodChannel.MethodCallHandler, FlutterPlugin {

    private static final String TAG = "MTopPlugin";

    public static final String PLUGIN_NAME = "com.bririlin.flutter/method/mtop";

    /**
     * Set on attach and nulled on detach.
     */
    private Context context;
    private MethodChannel channel;

    /**
     * "url" sets the target and "apiVersion" is applied only when its key is present. "body" must
     * be a map: if it is missing, the loop throws. Each value is stringified with toString, so
     * {"page": 2} becomes addBody("page", "2"), and a null value throws.
     */
    private MTRequest buildRequest(Map<String, Object> params) {
        MTRequest request = MTRequest.create((String) params.get("url"));
        if (params.containsKey("apiVersion")) {
            request.setApiVersion((String) params.get("apiVersion"));
        }
        Map<String, Object> body = (Map<String, Object>) params.get("body");
        for(Map.Entry<String, Object> entry: body.entrySet()) {
            request.addBody(entry.getKey(), entry.getValue().toString());
        }
        return request;
    }

    /**
     * The http fields are copied directly, and httpMessage takes the ret message as well.
     * "content" is a JSON string of retCode, retMsg and data. On API success with no data, data
     * becomes {}. On failure with no data, org.json's put with null removes the key, so "data" is
     * absent from content. If building the JSON throws, "content" is left out but contentType is
     * still set.
     */
    private Map<String, Object> buildResponseMap(MtopResponse response) {
        Map<String, Object> result = new HashMap<>();
        result.put("httpCode", response.getResponseCode());
        result.put("httpMessage", response.getRetMsg());
        result.put("httpHeader", response.getHeaderFields());

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("retCode", response.getRetCode());
            jsonObject.put("retMsg", response.getRetMsg());
            JSONObject dataJsonObject = response.getDataJsonObject();
            if (dataJsonObject == null && response.isApiSuccess()) {
                dataJsonObject = new JSONObject();
            }
            jsonObject.put("data", dataJsonObject);
            String content = jsonObject.toString();
            result.put("content", content);
        } catch (JSONException ignored) {
        }

        result.put("contentType", "application/json;charset=UTF-8");
        return result;
    }

    private void setupChannel(Context context, BinaryMessenger messenger) {
        this.context = context;
        // The channel is created and given this handler before MTManager is initialised.
        channel = new MethodChannel(messenger, PLUGIN_NAME);
        channel.setMethodCallHandler(this);
        MTManager.getInstance().init();
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        new StringBuilder()
            .append("onMethodCall method=")
            .append(method)
            .append("; arguments=")
            .append(call.arguments);
        switch (method) {
            case "GET":
            case "POST":
                // Arguments that are not a Map start no request and get no reply.
                if (call.arguments instanceof Map) {
                    Map<String, Object> value = (Map<String, Object>) call.arguments;
                    MTManager.getInstance()
                        .createBuilder(buildRequest(value))
                        .addListener(new MtopCallback.MtopFinishListener() {
                            @Override
                            public void onFinished(MtopFinishEvent event, Object queue) {
                                MtopResponse rsp = event.getMtopResponse();
                                // The request's only reply is sent here, when mtop reports the
                                // request as finished.
                                result.success(buildResponseMap(rsp));
                            }
                        })
                        .getAsyncCall();
                }
                break;
            case "init":
                init((Map<String, Object>) call.arguments, result);
                break;
            case "addGlobalHead":
                addGlobalHead((Map<String, Object>) call.arguments, result);
                break;
            case "removeGlobalHead":
                removeGlobalHead((Map<String, Object>) call.arguments, result);
                break;
            case "addGlobalBody":
                addGlobalBody((Map<String, Object>) call.arguments, result);
                break;
            case "removeGlobalBody":
                removeGlobalBody((Map<String, Object>) call.arguments, result);
                break;
            default:
                // Unrecognised methods get "0" rather than notImplemented.
                result.success("0");
                break;
        }
    }

    /**
     * Each entry becomes a global head parameter, with its value stringified by toString; a null
     * value throws. The reply is "0" once every entry has been added.
     */
    private void addGlobalHead(Map<String, Object> arguments, MethodChannel.Result result) {
        for (Map.Entry<String, Object> map : arguments.entrySet()) {
            MTManager.getInstance().addHeadParam(map.getKey(),  map.getValue().toString());
        }
        result.success("0");
    }

    private void addGlobalBody(Map<String, Object> arguments, MethodChannel.Result result) {
        for (Map.Entry<String, Object> map : arguments.entrySet()) {
            MTManager.getInstance().addBodyParam(map.getKey(),  map.getValue().toString());
        }
        result.success("0");
    }

    private void init(Map<String, Object> arguments, MethodChannel.Result result) {
    }

    private void removeGlobalBody(Map<String, Object> arguments, MethodChannel.Result result) {
        // A missing or empty "key" skips the removal; TextUtils.isEmpty also covers a null value,
        // and the reply is "0" either way.
        String key = arguments.containsKey("key") ? (String)arguments.get("key") : "";
        if (!TextUtils.isEmpty(key)) {
            MTManager.getInstance().removeBodyParam(key);
        }
        result.success("0");
    }

    private void removeGlobalHead(Map<String, Object> arguments, MethodChannel.Result result) {
        // Same key handling as removeGlobalBody, applied to the head parameters.
        String key = arguments.containsKey("key") ? (String)arguments.get("key") : "";
        if (!TextUtils.isEmpty(key)) {
            MTManager.getInstance().removeHeadParam(key);
        }
        result.success("0");
    }

    @Override
    public void onAttachedToEngine(@NonNull FlutterPluginBinding binding) {
        setupChannel(binding.getApplicationContext(), binding.getBinaryMessenger());
    }

    @Override
    public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
        this.context = null;
        // The handler is cleared before the channel is dropped, so calls arriving after detach no
        // longer reach this instance.
        channel.setMethodCallHandler(null);
        channel = null;
    }
}
