/*
 * Supplies the health manage scene view from the param and listener, and on removal releases that
 * cached view's coroutines.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewHealthManage

class InputViewHealthManageBuilder:InputViewSceneBuilder() {
    override fun buildView(context: Context,param:String?,listener: InputViewSceneViewListener): View {
        return InputViewHealthManage(context, null, 0,param,listener)
    }
    /**
     * Acts only if the cached view is an InputViewHealthManage; a cleared cache is skipped.
     */
    override fun onRemoveView(context: Context) {
        (getCacheView() as? InputViewHealthManage)?.releaseCoroutine()
    }
}
