/*
 * Builds the AI retouch creation view. onPrepareView adds nothing beyond the base step. On removal
 * it runs the base cleanup and then releases the cached view when it is a retouch creation view.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewAIRetouchCreate

class InputViewAIRetouchBuilder : InputViewSceneBuilder() {

    override fun onPrepareView(context: Context, param: String?, listener: InputViewSceneViewListener) {
        super.onPrepareView(context, param, listener)

    }

    override fun buildView(context: Context, param: String?, listener: InputViewSceneViewListener): View {
        return InputViewAIRetouchCreate(context, param = param, listener = listener)
    }

    /**
     * The safe cast makes the release a no-op when there is no cached view or it is another type.
     */
    override fun onRemoveView(context: Context) {
        super.onRemoveView(context)
        (getCacheView() as? InputViewAIRetouchCreate)?.release()
    }

    companion object {
        private const val TAG = "InputViewAIImageBuilder"
    }
}
