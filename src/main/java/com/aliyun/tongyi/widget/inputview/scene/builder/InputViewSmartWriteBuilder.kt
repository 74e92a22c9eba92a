/*
 * Supplies the smart write scene view from the param and listener; it keeps the base preparation
 * and does no cleanup on removal.
 */
package com.aliyun.tongyi.widget.inputview.scene.builder

import android.content.Context
import android.view.View
import com.aliyun.tongyi.widget.inputview.scene.listener.InputViewSceneViewListener
import com.aliyun.tongyi.widget.inputview.scene.view.InputViewSmartWrite

class InputViewSmartWriteBuilder : InputViewSceneBuilder() {

    override fun buildView(context: Context,param:String?,listener: InputViewSceneViewListener): View {
        return InputViewSmartWrite(context, null, 0,param,listener)
    }
}
