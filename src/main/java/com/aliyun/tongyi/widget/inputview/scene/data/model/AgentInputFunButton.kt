/*
 * Serializable function-button config whose switch state is stored in the string defaultValue and
 * read through isSwitchHighlight.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model

import java.io.Serializable

// 功能按钮支持开关，如果希望该模式开关默认是激活状态则传此参数，否则就是关闭状态
class AgentInputFunButton : Serializable {
    //  箭头上面展示的icon地址
    var icon: String? = null
    //  箭头上面展示的文字
    var text: String? = null
    //  功能按钮类型编码
    var code: String = ""
    // 如果希望该模式激活展示，那么定义为true，否则不传默认false
    var defaultValue: String? = null

    fun isSwitchHighlight(): Boolean {
        // Only the exact string "true" counts as on, so null, "True" or any other text reads as
        // off.
        return "true" == defaultValue
    }

    fun copy(): AgentInputFunButton {
        return AgentInputFunButton().let {
            it.icon = icon
            it.text = text
            it.code = code
            it.defaultValue = defaultValue
            it
        }
    }
}
