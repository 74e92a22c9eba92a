/*
 * Serializable deep research switch config holding an on/off default and one icon for each state.
 */
package com.aliyun.tongyi.widget.inputview.scene.data.model

import java.io.Serializable

/**
 * 深度研究开关配置
 * 用于配置深度研究功能的图标和默认状态
 */
class DeepResearchSwitchConfig : Serializable {
    // 默认：true打开，false关闭
    var defaultValue: Boolean = false
    // 未选中时的图标
    var icon: String? = null
    // 选中时：激活图标
    var selectedIcon: String? = null
    
    /**
     * Builds a new instance, so changing the copy's fields leaves this one unchanged.
     */
    fun copy(): DeepResearchSwitchConfig {
        val config = DeepResearchSwitchConfig()
        config.defaultValue = defaultValue
        config.icon = icon
        config.selectedIcon = selectedIcon
        return config
    }
}
