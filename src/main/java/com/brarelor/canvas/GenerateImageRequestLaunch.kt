/*
 * Asks the current editor context to replace its image with the given bitmap by posting an
 * updateImage event on its event center. A Glide request listener that later reports the path to
 * the caller is attached to the event.
 */
package com.brarelor.canvas

import android.graphics.Bitmap
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventImageUpdateValue
import com.bririlin.kmp_ai_studio.image_editor.context.EditEventKeys
import com.bririlin.kmp_ai_studio.image_editor.context.EditorContext
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI

/**
 * @Description: 生成图片请求发起器
 */
internal class GenerateImageRequestLaunch(
    private val path: String?,
    private val bitmap: Bitmap,
    private val listener: GenerateImageListener
) {
    fun run() {
        val surgeon = `$surgeonFlag`
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon!!.`surgeon$dispatch`("1", arrayOf<Any?>(this, Unit))
            return
        }
        val context = EditorContext.current()
        "   EditorContext.currentContext: $context"
        "   Path: $path"
        val context1 = EditorContext.current()
        // With no current context or no event center, nothing is posted and the caller's listener
        // gets no callback from this call.
        context1?.getEventCenter()?.post(
            EditEventKeys.updateImage(),
            EditEventImageUpdateValue(bitmap, GenerateImageRequestListener(path, listener))
        )
    }

    companion object {
        // 热修复插桩开关
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }
}
