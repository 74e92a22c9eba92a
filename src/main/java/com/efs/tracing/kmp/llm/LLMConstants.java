/*
 * Collects the string keys used for LLM trace attributes, together with the SDK version string.
 * Most keys use the llm. prefix, the URL parts use sse., and biz.id and w_trace_reqid use neither,
 * so a key has to be copied exactly as written here rather than rebuilt from its constant's name.
 * The class keeps no state; INSTANCE and the private constructor only give callers one object
 * through which to reach the constants.
 */
package com.efs.tracing.kmp.llm;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

/**
 * LLM 追踪常量定义
 * 包含所有 LLM 相关的属性键名、SDK 版本等常量
 */
public final class LLMConstants {

    /** SDK 版本号 */
    @NotNull
    public static final String SDK_VERSION = "0.4.4";

    @NotNull
    public static final String ATTR_TOPIC_ID = "llm.topic_id";
    @NotNull
    public static final String ATTR_SESSION_ID = "llm.sessionid";

    // ========== 业务相关参数 ==========
    @NotNull
    public static final String ATTR_BIZ_ID = "biz.id";
    @NotNull
    public static final String ATTR_AGENT = "llm.agent";
    @NotNull
    public static final String ATTR_INTENT = "llm.intent";
    /**
     * Attribute key under which SDK_VERSION can be reported; this constant holds the key, not the
     * version itself.
     */
    @NotNull
    public static final String ATTR_SDK_VERSION = "llm.sdkver";
    @NotNull
    public static final String ATTR_THINKING = "llm.thinking";
    @NotNull
    public static final String ATTR_REFUSE = "llm.refuse";
    @NotNull
    public static final String ATTR_RAG = "llm.rag";
    @NotNull
    public static final String ATTR_MODALITY = "llm.modality";
    @NotNull
    public static final String ATTR_MIME_TYPE = "llm.mimeType";

    // ========== 请求相关参数 ==========
    @NotNull
    public static final String ATTR_QUERY = "llm.query";
    @NotNull
    public static final String ATTR_ENTRY = "llm.entry";
    @NotNull
    public static final String ATTR_QUERY_SOURCE = "llm.s_entry";
    @NotNull
    public static final String ATTR_QUERY_IS_ASYNC = "llm.is_async";
    @NotNull
    public static final String ATTR_RES_CNT = "llm.res_cnt";

    // ========== URL 相关参数 ==========
    @NotNull
    public static final String ATTR_REQUEST_URL = "sse.url";
    @NotNull
    public static final String ATTR_REQUEST_URL_QUERY = "sse.query";
    @NotNull
    public static final String ATTR_REQUEST_URL_REF = "sse.ref";

    // ========== 其他参数 ==========
    @NotNull
    public static final String ATTR_W_TRACE_REQID = "w_trace_reqid";
    /**
     * Uses a KEY_ prefix in Java unlike its neighbours, but its value is still in the llm.
     * namespace.
     */
    @NotNull
    public static final String KEY_IS_RESUMED = "llm.is_resumed";

    @NotNull
    public static final LLMConstants INSTANCE;

    static {
        ReportUtil.addClassCallTime(916126520);
        INSTANCE = new LLMConstants();
    }

    private LLMConstants() {}
}
