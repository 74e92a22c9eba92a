package com.alrivik.feature.flutter.plugin.us;

import androidx.annotation.NonNull;

import com.alrivik.business.us.cd.CDParamsService;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

/**
 * 提供用户服务相关服务的 MethodChannel。
 * 参数读取暴露 getCdParam ：读取 CD（下发参数）配置，支持 int/long/bool/string 四种类型。
 */
public class UsCallHandler implements MethodChannel.MethodCallHandler {

    public static final String METHOD_CHANNEL = "com.bririlin.flutter/method/us";

    public static final String GET_CD_PARAM = "getCdParam"; // 获取 CD 参数

    /**
     * Every reply sits inside the try, so a null valType, or a defVal that does not parse as
     * int or long, ends in the catch, which replies with an error; an unknown valType also
     * replies with an error.
     */
    private void handleGetCdParam(MethodCall call, MethodChannel.Result result) {
        try {
            final String key = (String) call.argument("key");
            final String defVal = (String) call.argument("defVal");
            final String valType = (String) call.argument("valType");
            switch (valType) {
                case "int":
                    final int defIntVal = Integer.valueOf(defVal);
                    final int intVal = CDParamsService.getInstance().getInt(key, defIntVal);
                    result.success(intVal);
                    break;
                case "bool":
                    // Cannot throw: only "true", ignoring case, gives true; anything else, null
                    // included, gives false.
                    final boolean defBoolVal = Boolean.valueOf(defVal);
                    final boolean boolVal = CDParamsService.getInstance().getBoolean(key, defBoolVal);
                    result.success(boolVal);
                    break;
                case "long":
                    final long defLongVal = Long.valueOf(defVal);
                    final long longVal = CDParamsService.getInstance().getLong(key, defLongVal);
                    result.success(longVal);
                    break;
                case "string":
                    final String strVal = CDParamsService.getInstance().getString(key, defVal);
                    result.success(strVal);
                    break;
                default:
                    result.error("GET_CD_PARAM_ERROR", "Unsupported valType: " + valType, null);
                    break;
            }
        } catch (Exception e) {
            result.error("GET_CD_PARAM_ERROR", e.getMessage(), null);
        }
    }

    @Override
    public void onMethodCall(@NonNull MethodCall call, @NonNull final MethodChannel.Result result) {
        switch (call.method) {
            case GET_CD_PARAM: // 获取 CD 参数
                handleGetCdParam(call, result);
                break;
        }
    }
}
