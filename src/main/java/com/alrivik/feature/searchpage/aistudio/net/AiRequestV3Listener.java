package com.alrivik.feature.searchpage.aistudio.net;

import com.alibaba.fastjson.JSONObject;

/**
 * Request callback. Both outcomes carry the trace id, so a result can be matched to its request
 * logs.
 */
public interface AiRequestV3Listener {

    /**
     * 请求失败
     */
    void onFailed(int code, String msg, int subCode, String subMsg, String traceId);

    /**
     * 请求成功
     *
     * @param data    返回数据实体
     * @param traceId 日志追踪
     */
    void onSuccess(JSONObject data, String traceId);
}
