/*
 * Configures the chat input: placeholder text, function names and two lists of function buttons,
 * all nullable.
 */
package com.aliyun.tongyi.chatcard.bean

import androidx.annotation.Keep

import com.aliyun.tongyi.widget.inputview.scene.data.model.AgentInputFunButton
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFunButton

import java.io.Serializable

@Keep
class Input : Serializable {
    var placeholder: String? = null
    var funcList: List<String>? = null
    var funButtons: List<InputFunButton>? = null
    var agentFunButtons: List<AgentInputFunButton>? = null
}
