package com.alrivik.chat_native.celebrate

import android.view.Gravity
import com.alrivik.ui.resource.ResHelper

/**
 * 动作按钮配置
 */
data class ActionButtonConfig(
    // 位置模式
    var positionMode: PositionMode = PositionMode.BELOW_CONTENT,
    
    // 模式1: 在内容下方显示的间距 (单位：dp)
    var marginFromContentDp: Int = 43,
    
    // 模式2: 自定义位置参数
    var customGravity: Int = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL,
    var customMarginTopDp: Int = 0,
    var customMarginBottomDp: Int = 0,
    
    // 按钮基础属性
    var buttonSizeDp: Int = 24,
    var buttonIconName: String = "red_packet_close.png"
) {
    /**
     * 按钮位置模式
     */
    enum class PositionMode {
        /**
         * 固定在内容下方
         */
        BELOW_CONTENT,
        
        /**
         * 自定义位置
         */
        CUSTOM
    }
    
    /**
     * 获取在内容下方的间距（像素）
     */
    fun getMarginFromContentPx(): Int = ResHelper.dpToPxI(marginFromContentDp)
    
    /**
     * 获取自定义marginTop（像素）
     */
    fun getCustomMarginTopPx(): Int = ResHelper.dpToPxI(customMarginTopDp)
    
    /**
     * 获取自定义marginBottom（像素）
     */
    fun getCustomMarginBottomPx(): Int = ResHelper.dpToPxI(customMarginBottomDp)
    
    /**
     * 获取按钮尺寸（像素）
     */
    fun getButtonSizePx(): Int = ResHelper.dpToPxI(buttonSizeDp)
}
