/*
 * Holds the tunable values for the dialog entrance animation and finds its animation file through
 * the shared CMS model. Companion accessors return two shared instances, one default and one with
 * animation off, so changing a field on either affects every caller.
 */
package com.alrivik.chat_native.celebrate.anim

/**
 * 弹窗动画配置模型。
 */
class DialogAnimationConfig {
    /** 弹窗进场动画总时长 (ms) */
    var duration: Long = 600L

    /** 起始缩放比例 */
    var initialScale: Float = 0.2f

    /** 超调缩放比例 */
    var overshootScale: Float = 1.05f

    /** 最终缩放比例 (通常为 1.0) */
    var endScale: Float = 1.0f

    /** 动画阶段分割比例 (0~1)，前半段完成缩放+淡入，后半段完成微调 */
    var splitRatio: Float = 0.5555556f

    /** 是否启用弹窗动画 */
    var enabled: Boolean = true

    var pagFile: String? = ""

    /**
     * 获取 PAG 文件路径：
     * 1. 从 NewYearRedPacketDialogAnimateCmsModel 获取 CMS 数据
     * 2. 检查数据是否就绪
     * 3. 返回 PAG 文件路径，失败则返回空字符串
     */
    fun getPagFilePath(): String? {
        val cmsModel = NewYearRedPacketDialogAnimateCmsModel.instance

        // init() loads data only the first time it runs, so the second readiness check decides the
        // result.
        if (!cmsModel.isDataReady()) {
            cmsModel.init()
        }

        // Ready requires the model's loaded flag, a pack path, at least one entry, and a non-empty
        // pagPath on the first entry.
        if (!cmsModel.isDataReady()) {
            return ""
        }

        val config = cmsModel.firstConfig
        // Returns null when either part is empty, which becomes "".
        val filePath = cmsModel.getFilePath(config?.pagPath)

        return filePath ?: ""
    }

    companion object {

        fun getDefault(): DialogAnimationConfig {
            return defaultConfig
        }

        fun getDisabled(): DialogAnimationConfig {
            return disabledConfig
        }

        /** 默认配置：0.2->1.05->1.0 */
        private val defaultConfig = DialogAnimationConfig()

        /** 禁用动画的配置 */
        private val disabledConfig: DialogAnimationConfig =
            DialogAnimationConfig().apply {
                // animateIn sees this flag and shows the view at full size and opacity without
                // animating.
                enabled = false
            }
    }
}
