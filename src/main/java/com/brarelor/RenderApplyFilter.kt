/*
 * Calls applyFilter on the controller's content view with one filter node and reports through the
 * optional callback, guarded by the shared isCall flag.
 */
package com.brarelor

import com.bririlin.kmp_ai_studio.image_editor.AsResult
import com.bririlin.kmp_ai_studio.image_editor.render.filter.FilterNode
import java.util.concurrent.atomic.AtomicBoolean

class RenderApplyFilter (
    private val controller: BrareLorMainViewControllerV2,
    private val node: FilterNode,
    private val isCall: AtomicBoolean,
    private val resultCallback: ((AsResult<String>) -> Unit)?
){
    public suspend operator fun invoke() {
        try {
            val resultCode2 =
                controller.editorContentView.brareLorContentView?.applyFilter(node)
            // The compare-and-set lets one report through per flag, so a later completion or
            // exception sharing it stays silent.
            if (isCall.compareAndSet(false, true)) {
                // For example, code 0 gives AsResult.g(""), while code 1 or null gives the failed
                // message.
                if (resultCode2 != null && resultCode2 == 0) {
                    resultCallback?.invoke(AsResult.g(""))
                } else {
                    resultCallback?.invoke(AsResult.d("applyFilter failed"))
                }
            }
        } catch (e: Exception) {
            if (isCall.compareAndSet(false, true)) {
                resultCallback?.invoke(AsResult.d(e.message ?: "applyFilter exception"))
            }
        }
    }
}
