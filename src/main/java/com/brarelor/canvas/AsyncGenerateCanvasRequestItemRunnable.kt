/*
 * Runnable that delivers an already built request item to the listener; the async launcher posts
 * it to the main handler, so onRequestItem fires on that handler's thread.
 */
package com.brarelor.canvas

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * @Description: 异步生成 request item 任务 runnable
 */
internal class AsyncGenerateCanvasRequestItemRunnable(
    private val listener: GenearteRequestItemListener,
    private val canvasRequestItem: AIStudioRequestItem
): Runnable {
    override fun run() {
        val surgeon = `$surgeonFlag`
        // When the hook supports id "1", delivery is handed to it and the listener is not called
        // here.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this))
            return
        }
        listener.onRequestItem(canvasRequestItem)
    }

    companion object {
        // 热修复插桩开关
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
