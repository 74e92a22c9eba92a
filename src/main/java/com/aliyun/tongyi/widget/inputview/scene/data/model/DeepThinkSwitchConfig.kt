/*
 * Serializable deep thinking switch config holding a boolean default plus an unselected and a
 * selected icon.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model

import java.io.Serializable

// 深度思考开关配置
class DeepThinkSwitchConfig : Serializable {
    // 默认：true打开，false关闭
    var defaultValue: Boolean = false
    // 未选中时的图标
    var icon: String? = null
    // 选中时：激活图标
    var selectedIcon: String? = null
    
    fun copy(): DeepThinkSwitchConfig {
        // Setting the three fields on a fresh instance means later edits to the copy never touch
        // this object.
        return DeepThinkSwitchConfig().let {
            it.defaultValue = defaultValue
            it.icon = icon
            it.selectedIcon = selectedIcon
            it
        }
    }
}
