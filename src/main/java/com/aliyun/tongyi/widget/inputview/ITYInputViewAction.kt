/*
 * Lists the actions the chat input view offers to its collaborators: opening and closing scene
 * plugins, sending content, controlling the keyboard, filling text, setting placeholders and
 * scrolling the plugin container.
 */
package com.aliyun.tongyi.widget.inputview

import android.view.View
import androidx.core.widget.NestedScrollView
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.widget.inputunderstand.file.TYFileUsController
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton

interface ITYInputViewAction {
    fun openScenePlugin(button: InputFunButton)
    /**
     * closeKeyBoard defaults to true, so callers that omit it also close the keyboard.
     */
    fun closeScenePlugin(closeKeyBoard: Boolean = true)
    fun tryCloseScenePlugin(closeKeyBoard: Boolean = true)
    /**
     * Only content is required; action, formParam and bizExtInfo default to null.
     */
    fun sendInputContent(content: String, action: String? = null,
                                 formParam: String? = null, bizExtInfo: JSONObject? = null)

    fun getKeyboardShow(): Boolean
    fun getInputViewFileUsController(): TYFileUsController?
    fun updateSendButtonAndSpeakerColor()
    fun fastFill(msg: String)
    fun fastFillIfEmpty(msg: String)

    fun onFunctionClick(clickWhere: String, item: String, targetView: View? = null)
    fun setPlaceHolder(placeholder: TYChatInputPlaceholder)
    /**
     * direction defaults to View.FOCUS_DOWN, and afterScroll is an optional callback.
     */
    fun handlePluginContainerScroll(delay: Long, direction: Int = View.FOCUS_DOWN, afterScroll: (() -> Unit)? = null)
    fun getScrollView(): NestedScrollView?
    fun tryTriggerKeyboardHide()
    fun tryTriggerKeyboardShow()
    fun getContainerHeadDividerHeight(): Int?
}
