package com.aliyun.tongyi.browser.utils

import com.aliyun.ut.tracing.ITraceScene
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import kotlin.jvm.JvmStatic

/**
 * JSBridge 选图链路自定义埋点工具类。
 *
 * <h3>场景注册名</h3>
 * `jsb_image_pick_tracer`
 *
 * <h3>树状结构</h3>
 * <pre>
 * pickStart
 *   ├─ callback
 *   └─ forResult
 * </pre>
 *
 * <h3>工具方法</h3>
 * - [startPickSpan]        — 根 span：选图入口
 * - [createCallbackSpan]   — 子 span：回调入口，传 parent
 * - [createResultSpan]     — 子 span：结果入口，传 parent
 */
public object JsBridgeImagePickTracer {

    // ─────────────────────────────────────────────────────────────────────────
    // Tracer（每次访问按场景获取）
    // ─────────────────────────────────────────────────────────────────────────

    private val tracer: Tracer
        get() = TYTracerHelper.getTracer(object : ITraceScene {
            // This name must stay jsb_image_pick_tracer, the scene name given in the class doc;
            // getName returns it and getTracerVersion returns the version.
            private val sceneName = "jsb_image_pick_tracer"

            private val sceneVersion = "1.0.0"

            override fun getName(): String = sceneName

            // The config is built once per scene object, but the getter above creates a new scene
            // object on every access, so each read of tracer brings its own config.
            private val configLazy: TracerConfig by lazy {
                TracerConfig().also { it.f = false }
            }

            override fun getTracerConfig(): TracerConfig = configLazy

            override fun getTracerVersion(): String = sceneVersion
        })

    // ─────────────────────────────────────────────────────────────────────────
    // 工具方法
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * 创建 **pickStart** 根 span。
     */
    @JvmStatic
    public fun startPickSpan(attributesMap: Map<String, String>): Span {
        // This is the root of the tree. Pass the returned span as parentSpan to the two child
        // methods.
        return TYTracerHelper.startSpan(tracer, "pickStart", attributesMap)
    }

    /**
     * 创建 **callback** 子 span。
     *
     * @param attributesMap  回调入口上下文
     * @param parentSpan     父 span
     */
    @JvmStatic
    public fun createCallbackSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        // The parentSpan should be the span from startPickSpan, so callback nests under pickStart.
        return TYTracerHelper.startChildSpan(tracer, "callback", attributesMap, parentSpan)
    }

    /**
     * 创建 **forResult** 子 span。
     *
     * @param attributesMap  结果入口上下文
     * @param parentSpan     父 span
     */
    @JvmStatic
    public fun createResultSpan(attributesMap: Map<String, String>, parentSpan: Span): Span {
        // The forResult span is a sibling of callback under the same pickStart parent.
        return TYTracerHelper.startChildSpan(tracer, "forResult", attributesMap, parentSpan)
    }
}
