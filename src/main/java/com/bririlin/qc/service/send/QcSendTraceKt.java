/*
 * Holds the string keys under which a send request's trace attributes are recorded: the request
 * id, business status fields, SSE timing and outcome measures, and LLM context such as intent,
 * agent, entry and query. The class has only constants plus a static initializer that reports the
 * class load through ReportUtil with a fixed id.
 */
package com.bririlin.qc.service.send;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class QcSendTraceKt {

    @NotNull
    public static final String KEY_REQ_ID = "w_trace_reqid";

    /**
     * Code, message and type of the business result are recorded under three separate keys that
     * share the biz.status prefix, not as one combined value.
     */
    @NotNull
    public static final String KEY_STATUS_CODE = "biz.status.code";

    @NotNull
    public static final String KEY_STATUS_MESSAGE = "biz.status.message";

    @NotNull
    public static final String KEY_STATUS_TYPE = "biz.status.type";

    // 首包响应耗时
    @NotNull
    public static final String KEY_SSE_TTFB = "sse.ttfb";

    // 首块响应耗时
    @NotNull
    public static final String KEY_SSE_TTFC = "sse.ttfc";

    // 首块正式内容耗时
    @NotNull
    public static final String KEY_SSE_TTFCPD = "sse.ttfcpd";

    // 全量响应耗时
    @NotNull
    public static final String KEY_SSE_TTCT = "sse.ttct";

    // UI渲染首屏耗时
    @NotNull
    public static final String KEY_SSE_TTRPD = "sse.ttrpd";

    // 网络层是否成功
    @NotNull
    public static final String KEY_SSE_CA = "sse.ca";

    // 应用层是否成功
    @NotNull
    public static final String KEY_SSE_COMP = "sse.comp";

    // 回复是兜底
    @NotNull
    public static final String KEY_SSE_FB = "sse.fb";

    // 回复是缓存
    @NotNull
    public static final String KEY_SSE_FC = "sse.fc";

    // 是否重连
    @NotNull
    public static final String KEY_SSE_CONN = "sse.conn";

    // 重试次数
    @NotNull
    public static final String KEY_SSE_RTY = "sse.rty";

    // sse错误模型
    @NotNull
    public static final String KEY_SSE_ERR = "sse.err";

    // 意图类型
    @NotNull
    public static final String KEY_INTENT = "llm.intent";

    // 机器人id
    @NotNull
    public static final String KEY_AGENT = "llm.agent";

    // 业务id
    @NotNull
    public static final String KEY_BIZ_ID = "biz.id";

    // 跳转来源
    @NotNull
    public static final String KEY_ENTRY = "llm.entry";

    // 推荐模型
    @NotNull
    public static final String KEY_LLM_DSM = "llm.dsm";

    // SSE事件报文数量
    @NotNull
    public static final String KEY_PKG_NUM = "sse.pkg_num";

    // SSE是否使用RAG
    @NotNull
    public static final String KEY_SSE_RAG = "llm.rag";

    // SSE 卡片类型
    @NotNull
    public static final String KEY_MIMETYPE = "llm.mimetype";

    // query
    @NotNull
    public static final String KEY_QUERY_CONTENT = "llm.query";

    static {
        // Runs once, when the class is first initialized; the argument is an opaque id passed
        // straight to ReportUtil.
        ReportUtil.addClassCallTime(2126081729);
    }
}
