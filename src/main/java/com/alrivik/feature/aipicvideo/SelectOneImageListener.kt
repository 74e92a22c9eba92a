/*
 * Bridges an image-picker callback to a suspended coroutine by resuming the held continuation with
 * the picked image data or null. A hook stored in the companion can take over onResult before the
 * default handling runs.
 */
package com.alrivik.feature.aipicvideo

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoImagePickerListener
import com.alrivik.feature.searchpage.mellazo.imagepicker.MellaZoPickImageData
import kotlinx.coroutines.CancellableContinuation

class SelectOneImageListener internal constructor(private val continuation: CancellableContinuation<MellaZoPickImageData?>) :
    MellaZoImagePickerListener {
    companion object {
        @Transient
        private var `$surgeonFlag`: ISurgeon? = null
    }

    /**
     * list 为空时以 null 恢复 continuation，否则以第一张图片恢复
     */
    override fun onResult(list: List<MellaZoPickImageData>?): Boolean {
        // Read once into a local so the support check and the dispatch use the same instance.
        val surgeon = `$surgeonFlag`
        // 热修复分发
        if (InstrumentAPI.support(
                surgeon,
                "1"
            )
        ) {
            // The hook receives this listener and the list; a non-Boolean result makes the cast
            // throw.
            return surgeon!!.`surgeon$dispatch`(
                "1",
                arrayOf<Any?>(
                    this,
                    list
                )
            ) as Boolean
        }
        if (list != null && !list.isEmpty()) {
            // The empty lambda means cancellation after resuming runs no cleanup.
            continuation.resume(list[0]) {}
        } else {
            continuation.resume(null) {}
        }
        return false
    }

}
