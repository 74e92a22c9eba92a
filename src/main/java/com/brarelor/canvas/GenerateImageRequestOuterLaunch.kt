/*
 * Saves the bitmap to local storage and then, in the given scope, starts a coroutine on the main
 * dispatcher that runs GenerateImageRequestLaunch with the resulting path, bitmap and listener.
 */
package com.brarelor.canvas

import android.graphics.Bitmap
import com.brarelor.canvas.utils.CanvasImageUtils
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * @Description: 生成图片请求发起器
 */
internal class GenerateImageRequestOuterLaunch(private val bitmap: Bitmap, private val listener: GenerateImageListener) {
    fun run(scope: CoroutineScope) {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, Unit))
            return
        }
        // The save runs on the caller's thread and finishes before the coroutine is launched.
        val path = CanvasImageUtils.saveBitmapToLocal(bitmap, true)
        // If the scope is already cancelled, the block does not run, and the saved file never
        // leads to an image update.
        scope.launch(Dispatchers.Main) {
            GenerateImageRequestLaunch(path, bitmap, listener).run()
        }
    }

    companion object {
        // 热修复插桩开关
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
