/*
 * Builds the AI image-to-image retouch view from the scene parameter and listener. On removal it
 * resets the shared image-to-image config to null in the scene data center.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewAIImageToImageRetouch

class InputViewAIImageToImageRetouchBuilder : InputViewSceneBuilder() {

    override fun buildView(
        context: Context,
        param: String?,
        listener: InputViewSceneViewListener
    ): View {
        return InputViewAIImageToImageRetouch(context, paramValue = param, listenerValue = listener)
    }

    /**
     * Only the data center config is cleared here; the base onRemoveView is not called.
     */
    override fun onRemoveView(context: Context) {
        InputViewSceneDataCenter.updateAIImageToImageConfig(null)
    }

    companion object {
        private const val TAG = "InputViewAIImageToImageRetouchBuilder"
    }
}
