/*
 * Builds a canvas request item from the view inside a suspend call, then posts a runnable to the
 * view's main handler so the listener receives the item on that handler's thread rather than the
 * caller's.
 */
package com.brarelor.canvas

import com.brarelor.canvas.thread.EditorScope
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * @Description: 异步生成 request item 任务
 */
internal class AsyncGenerateCanvasRequestItemLaunch(
    private val view: LNCanvasView,
    private val listener: GenearteRequestItemListener
) {
    suspend fun run() {
        val surgeon = `$surgeonFlag`
        // If the instrumentation hook reports support for id "1", the call is forwarded to it and
        // nothing below runs.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, Unit))
            return
        }
        EditorScope.scope
        val generateCanvasRequestItem = view.generateCanvasRequestItem()
        // The item is built first and only then handed over, so the listener gets a finished
        // value.
        view.mainHandler.post(AsyncGenerateCanvasRequestItemRunnable(listener, generateCanvasRequestItem))
    }

    companion object {
        // 热修复插桩开关
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
