/*
 * Calls applyEffect on the controller's content view with the effect nodes and reports the outcome
 * through the optional callback, at most once per shared isCall flag.
 */
package com.brarelor

import com.bririlin.kmp_ai_studio.image_editor.AsResult
import com.bririlin.kmp_ai_studio.image_editor.render.effect.EffectNode
import java.util.concurrent.atomic.AtomicBoolean

class RenderApplyEffect (
    private val controller: BrareLorMainViewControllerV2,
    private val nodes: List<EffectNode>,
    private val isCall: AtomicBoolean,
    private val resultCallback: ((AsResult<String>) -> Unit)?
){
    public suspend operator fun invoke() {
        try {
            val resultCode =
                controller.editorContentView.brareLorContentView?.applyEffect(nodes)
            // Only the caller that first flips the shared flag from false to true reports; if the
            // flag is already true, this outcome is dropped.
            if (isCall.compareAndSet(false, true)) {
                // A null code from a missing content view fails just like any nonzero code.
                if (resultCode != null && resultCode == 0) {
                    resultCallback?.invoke(AsResult.g(""))
                } else {
                    resultCallback?.invoke(AsResult.d("applyEffect failed"))
                }
            }
        } catch (e: Exception) {
            if (isCall.compareAndSet(false, true)) {
                resultCallback?.invoke(AsResult.d(e.message ?: "applyEffect exception"))
            }
        }
    }
}
