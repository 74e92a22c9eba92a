/*
 * Supplies the PPT creation scene view, and on removal releases the cached view's coroutines and
 * clears the PPT template cache.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewPPTCreate
import com.aliyun.tongyi.widget.inputview.util.InputViewScenePPTTemplateCacheHelper

class InputViewPPTCreateBuilder : InputViewSceneBuilder() {
    override fun buildView(context: Context,param:String?,listener: InputViewSceneViewListener): View {
        return InputViewPPTCreate(context, null, 0,param,listener)
    }
    override fun onRemoveView(context: Context) {
        (getCacheView() as? InputViewPPTCreate)?.releaseCoroutine()
        // The template cache is cleared even when the cast above found no matching view.
        InputViewScenePPTTemplateCacheHelper.clearData()
    }

}
