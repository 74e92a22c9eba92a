/*
 * Bridges web pages to the native KVStorage key-value store, whose entries are grouped by a
 * "bizID" namespace, in two forms. handleSync returns a JSON string envelope of {success, data} or
 * {success, message} directly, while handle reports through an IDataCallback. Both parse params
 * once with fastjson, map the method name to a flag, and dispatch to a per-operation helper, and
 * each sync helper mirrors its callback twin check for check. Every helper reads bizID, plus key
 * and value where needed, only when params is non-null, rejects missing or empty fields, calls the
 * store, and maps its integer status to success or failure.
 */
package com.uc.compass.jsbridge.handler;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.uc.compass.base.trace.TraceEvent;
import com.uc.compass.export.view.ICompassWebView;
import com.uc.compass.jsbridge.AbstractJSBridgeHandler;
import com.uc.compass.jsbridge.IDataCallback;
import com.uc.compass.jsbridge.IJSBridgeContext;
import com.uc.pars.api.KVStorage;

import java.util.Arrays;
import java.util.List;

/**
 * KVStorage 接口
 */
public class KVStorageHandler extends AbstractJSBridgeHandler {
    public static final String NAME = "KVStorage";
    private static final String TAG = "KVStorageHandler";

    /**
     * Failure message returned by every sync helper when a required field is missing or empty.
     */
    private static final String INVALID_PARAMS = "Invalid params";

    static {
        ReportUtil.addClassCallTime(1972641040);
    }

    /**
     * Failure envelope; for example syncError("x") yields {"success":false,"message":"x"}.
     */
    private static String syncError(String message) {
        JSONObject result = new JSONObject();
        result.put("success", false);
        result.put("message", message);
        return result.toJSONString();
    }

    /**
     * Success envelope; fastjson serialises data by its type, so syncSuccess(true) yields
     * {"success":true,"data":true} and a JSONArray becomes a nested array.
     */
    private static String syncSuccess(Object data) {
        JSONObject result = new JSONObject();
        result.put("success", true);
        result.put("data", data);
        return result.toJSONString();
    }

    /**
     * Unlike handle, this entry point receives the full name and strips the prefix itself: it
     * drops NAME's length plus one for the dot, so "KVStorage.getItem" becomes "getItem". A name
     * shorter than ten characters makes substring throw, and exactly "KVStorage." leaves an empty
     * name that falls to "Unknown method".
     */
    public static String handleSync(String method, String params, ICompassWebView currentWebView) {
        try (TraceEvent event = TraceEvent.scoped("KVStorageHandler.handleSync")) {
            // 去掉 "KVStorage." 前缀
            method = method.substring(NAME.length() + 1);
            String errorMsg;

            JSONObject paramsJSON = null;
            // Null or empty params leave paramsJSON null, and every helper then reports invalid
            // params. A parse error returns at once as a failure envelope carrying the exception
            // text.
            if (!TextUtils.isEmpty(params)) {
                try {
                    paramsJSON = JSON.parseObject(params);
                } catch (JSONException e) {
                    errorMsg = "JSON parse error. " + e;
                    return syncError(errorMsg);
                }
            }

            // Two-step dispatch: the name picks a flag, then the flag picks a helper; an unknown
            // name gets -1 and an "Unknown method" envelope.
            int methodFlag;
            switch (method) {
                case "setItem":
                    methodFlag = 0;
                    break;
                case "getItem":
                    methodFlag = 1;
                    break;
                case "removeItem":
                    methodFlag = 2;
                    break;
                case "getAllKeys":
                    methodFlag = 3;
                    break;
                case "clear":
                    methodFlag = 4;
                    break;
                case "getCurrentInfo":
                    methodFlag = 5;
                    break;
                default:
                    methodFlag = -1;
                    break;
            }

            // Each branch of the switch assigns result, so the null start value is never what is
            // returned.
            String result = null;
            switch (methodFlag) {
                case 0:
                    result = syncSetItem(paramsJSON);
                    break;
                case 1:
                    result = syncGetItem(paramsJSON);
                    break;
                case 2:
                    result = syncRemoveItem(paramsJSON);
                    break;
                case 3:
                    result = syncGetAllKeys(paramsJSON);
                    break;
                case 4:
                    result = syncClear(paramsJSON);
                    break;
                case 5:
                    result = syncGetCurrentInfo(paramsJSON);
                    break;
                default:
                    result = syncError("Unknown method: " + method);
                    break;
            }

            return result;
        }
    }

    /**
     * bizID and key must be non-empty, but value only has to be present, so "" is stored.
     * fastjson's getString turns a non-string value such as 5 into "5". Only status 0 counts as
     * success; any other code is turned into text by kvGetErrorMessage.
     */
    private static String syncSetItem(JSONObject params) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        String key = null;
        if (params != null) {
            key = params.getString("key");
        }
        String value = null;
        if (params != null) {
            value = params.getString("value");
        }

        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key) && value != null) {
            int status = KVStorage.kvSetItem(namespace, key, value);

            if (status == 0) {
                return syncSuccess(true);
            } else {
                return syncError("setItem failed: " + KVStorage.kvGetErrorMessage(status));
            }
        } else {
            return syncError(INVALID_PARAMS);
        }
    }

    /**
     * A null from kvGetItem is resolved by calling kvGetLastError right after it, with no other
     * store call in between. Codes 2 and 3 become a success with "", so the caller cannot tell
     * such a result from a stored empty string.
     */
    private static String syncGetItem(JSONObject params) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        String key = null;
        if (params != null) {
            key = params.getString("key");
        }
        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key)) {
            String ret = KVStorage.kvGetItem(namespace, key);
            if (ret != null) {
                return syncSuccess(ret);
            } else {
                int status = KVStorage.kvGetLastError();
                // 错误码 2、3 按空结果处理
                if (status == 2 || status == 3) {
                    return syncSuccess("");
                } else {
                    return syncError("getItem failed: " + KVStorage.kvGetErrorMessage(status));
                }
            }
        } else {
            return syncError(INVALID_PARAMS);
        }
    }

    /**
     * Statuses 0, 2 and 3 all report true, so a removal that the store answers with 2 or 3 still
     * looks successful to the page.
     */
    private static String syncRemoveItem(JSONObject params) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        String key = null;
        if (params != null) {
            key = params.getString("key");
        }
        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key)) {
            int status = KVStorage.kvRemoveItem(namespace, key);
            if (status == 0 || status == 2 || status == 3) {
                return syncSuccess(true);
            } else {
                return syncError("removeItem failed: " + KVStorage.kvGetErrorMessage(status));
            }
        } else {
            return syncError(INVALID_PARAMS);
        }
    }

    /**
     * Keys are copied into a JSONArray in the order the store returns them. A null array with code
     * 2 or 3 becomes an empty array; other codes fail.
     */
    private static String syncGetAllKeys(JSONObject params) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        if (!TextUtils.isEmpty(namespace)) {
            String[] keys = KVStorage.kvGetAllKeys(namespace);
            if (keys != null) {
                JSONArray jsonKeys = new JSONArray();
                for (String key : keys) {
                    jsonKeys.add(key);
                }
                return syncSuccess(jsonKeys);
            } else {
                int status = KVStorage.kvGetLastError();
                // 错误码 2、3 按空结果处理
                if (status == 2 || status == 3) {
                    return syncSuccess(new JSONArray());
                } else {
                    return syncError("getAllKeys failed: " + KVStorage.kvGetErrorMessage(status));
                }
            }
        } else {
            return syncError(INVALID_PARAMS);
        }
    }

    /**
     * Clear accepts status 0 and 3 but, unlike removeItem, treats 2 as a failure.
     */
    private static String syncClear(JSONObject params) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }

        if (!TextUtils.isEmpty(namespace)) {
            int status = KVStorage.kvClear(namespace);
            if (status == 0 || status == 3) {
                return syncSuccess(true);
            } else {
                return syncError("clear failed: " + KVStorage.kvGetErrorMessage(status));
            }
        } else {
            return syncError(INVALID_PARAMS);
        }
    }

    /**
     * No status code is tolerated here: a null info always fails, and success returns an object
     * holding just totalSize and freeSize.
     */
    private static String syncGetCurrentInfo(JSONObject params) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        if (!TextUtils.isEmpty(namespace)) {
            KVStorage.KVStorageInfo info = KVStorage.kvGetStorageInfo(namespace);
            if (info != null) {
                JSONObject ret = new JSONObject();
                ret.put("totalSize", info.totalSize);
                ret.put("freeSize", info.freeSize);

                return syncSuccess(ret);
            } else {
                int status = KVStorage.kvGetLastError();

                return syncError("getCurrentInfo failed: " + KVStorage.kvGetErrorMessage(status));
            }
        } else {
            return syncError(INVALID_PARAMS);
        }
    }

    @Override
    public List<String> exports() {
        // Full names are exported, but handle below is compared against bare names such as
        // "setItem", while handleSync strips the prefix itself.
        return Arrays.asList("KVStorage.setItem",
                "KVStorage.getItem",
                "KVStorage.removeItem",
                "KVStorage.getAllKeys",
                "KVStorage.clear",
                "KVStorage.getCurrentInfo");
    }

    @Override
    public void handle(IJSBridgeContext context, ICompassWebView currentWebView, String method, String params, IDataCallback<Object> callback) {
        try (TraceEvent event = TraceEvent.scoped("KVStorageHandler.handle")) {
            // A parse error calls onFail and returns before dispatch. Empty params stay null and
            // reach the helpers, which report invalid params. A null callback silently drops every
            // result here and in the helpers.
            JSONObject paramsJSON = null;
            if (!TextUtils.isEmpty(params)) {
                try {
                    paramsJSON = JSON.parseObject(params);
                } catch (JSONException e) {
                    if (callback != null) {
                        callback.onFail("JSON parse error. " + e);
                    }
                    return;
                }
            }

            // Same name-to-flag mapping as handleSync; an unknown name goes to defaultHandle
            // instead of an error envelope.
            int methodFlag;
            switch (method) {
                case "setItem":
                    methodFlag = 0;
                    break;
                case "getItem":
                    methodFlag = 1;
                    break;
                case "removeItem":
                    methodFlag = 2;
                    break;
                case "getAllKeys":
                    methodFlag = 3;
                    break;
                case "clear":
                    methodFlag = 4;
                    break;
                case "getCurrentInfo":
                    methodFlag = 5;
                    break;
                default:
                    methodFlag = -1;
                    break;
            }

            switch (methodFlag) {
                case 0:
                    handleSetItem(paramsJSON, callback);
                    break;
                case 1:
                    handleGetItem(paramsJSON, callback);
                    break;
                case 2:
                    handleRemoveItem(paramsJSON, callback);
                    break;
                case 3:
                    handleGetAllKeys(paramsJSON, callback);
                    break;
                case 4:
                    handleClear(paramsJSON, callback);
                    break;
                case 5:
                    handleGetCurrentInfo(paramsJSON, callback);
                    break;
                default:
                    defaultHandle(method, callback);
            }
        }
    }

    /**
     * Mirrors syncSetItem; on status 0 the callback receives Boolean true.
     */
    private void handleSetItem(JSONObject params, IDataCallback<Object> callback) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        String key = null;
        if (params != null) {
            key = params.getString("key");
        }
        String value = null;
        if (params != null) {
            value = params.getString("value");
        }

        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key) && value != null) {
            int status = KVStorage.kvSetItem(namespace, key, value);

            if (status == 0) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            } else {
                if (callback != null) {
                    callback.onFail("setItem failed: " + KVStorage.kvGetErrorMessage(status));
                }
            }
        } else {
            notifyInvalidParams(callback);
        }
    }

    /**
     * Mirrors syncGetItem, including the last-error lookup and the "" success for codes 2 and 3.
     */
    private void handleGetItem(JSONObject params, IDataCallback<Object> callback) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        String key = null;
        if (params != null) {
            key = params.getString("key");
        }
        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key)) {
            String ret = KVStorage.kvGetItem(namespace, key);
            if (ret != null) {
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            } else {
                // Read immediately after the null result, before anything else touches the store.
                int status = KVStorage.kvGetLastError();
                // 错误码 2、3 按空结果处理
                if (status == 2 || status == 3) {
                    if (callback != null) {
                        callback.onSuccess("");
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("getItem failed: " + KVStorage.kvGetErrorMessage(status));
                    }
                }
            }
        } else {
            notifyInvalidParams(callback);
        }
    }

    /**
     * Mirrors syncRemoveItem: statuses 0, 2 and 3 all report true.
     */
    private void handleRemoveItem(JSONObject params, IDataCallback<Object> callback) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        String key = null;
        if (params != null) {
            key = params.getString("key");
        }
        if (!TextUtils.isEmpty(namespace) && !TextUtils.isEmpty(key)) {
            int status = KVStorage.kvRemoveItem(namespace, key);
            if (status == 0 || status == 2 || status == 3) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            } else {
                if (callback != null) {
                    callback.onFail("removeItem failed: " + KVStorage.kvGetErrorMessage(status));
                }
            }
        } else {
            notifyInvalidParams(callback);
        }
    }

    /**
     * Mirrors syncGetAllKeys; the callback receives a JSONArray, empty for codes 2 and 3.
     */
    private void handleGetAllKeys(JSONObject params, IDataCallback<Object> callback) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        if (!TextUtils.isEmpty(namespace)) {
            String[] keys = KVStorage.kvGetAllKeys(namespace);
            if (keys != null) {
                JSONArray jsonKeys = new JSONArray();
                for (String key : keys) {
                    jsonKeys.add(key);
                }
                if (callback != null) {
                    callback.onSuccess(jsonKeys);
                }
            } else {
                int status = KVStorage.kvGetLastError();
                // 错误码 2、3 按空结果处理
                if (status == 2 || status == 3) {
                    if (callback != null) {
                        callback.onSuccess(new JSONArray());
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("getAllKeys failed: " + KVStorage.kvGetErrorMessage(status));
                    }
                }
            }
        } else {
            notifyInvalidParams(callback);
        }
    }

    /**
     * Mirrors syncClear: 0 and 3 succeed, 2 fails.
     */
    private void handleClear(JSONObject params, IDataCallback<Object> callback) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }

        if (!TextUtils.isEmpty(namespace)) {
            int status = KVStorage.kvClear(namespace);
            if (status == 0 || status == 3) {
                if (callback != null) {
                    callback.onSuccess(true);
                }
            } else {
                if (callback != null) {
                    callback.onFail("clear failed: " + KVStorage.kvGetErrorMessage(status));
                }
            }
        } else {
            notifyInvalidParams(callback);
        }
    }

    /**
     * Mirrors syncGetCurrentInfo; the callback receives a JSONObject with totalSize and freeSize.
     */
    private void handleGetCurrentInfo(JSONObject params, IDataCallback<Object> callback) {
        String namespace = null;
        if (params != null) {
            namespace = params.getString("bizID");
        }
        if (!TextUtils.isEmpty(namespace)) {
            KVStorage.KVStorageInfo info = KVStorage.kvGetStorageInfo(namespace);
            if (info != null) {
                JSONObject ret = new JSONObject();
                ret.put("totalSize", info.totalSize);
                ret.put("freeSize", info.freeSize);
                if (callback != null) {
                    callback.onSuccess(ret);
                }
            } else {
                int status = KVStorage.kvGetLastError();
                if (callback != null) {
                    callback.onFail("getCurrentInfo failed: " + KVStorage.kvGetErrorMessage(status));
                }
            }
        } else {
            notifyInvalidParams(callback);
        }
    }
}
