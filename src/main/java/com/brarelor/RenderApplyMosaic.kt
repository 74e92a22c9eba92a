/*
 * Calls applyMosaic on the controller's content view and hands the outcome to the optional
 * callback; with no once-only flag, every invocation reports.
 */
package com.brarelor

import com.bririlin.kmp_ai_studio.image_editor.AsResult
import com.bririlin.kmp_ai_studio.image_editor.render.mosaic.MosaicNode

class RenderApplyMosaic(
    private val controller: BrareLorMainViewControllerV2,
    private val node: MosaicNode,
    private val resultCallback: ((AsResult<String>) -> Unit)?
){
    public suspend operator fun invoke() {
        try {
            val resultCode3 =
                controller.editorContentView.brareLorContentView?.applyMosaic(node)
            // Only code 0 takes the g branch, and null or any other code gets the failed message.
            if (resultCode3 != null && resultCode3 == 0) {
                resultCallback?.invoke(AsResult.g(""))
            } else {
                resultCallback?.invoke(AsResult.d("applyMosaic failed"))
            }
        } catch (e: Exception) {
            resultCallback?.invoke(AsResult.d(e.message ?: "applyMosaic exception"))
        }
    }
}
