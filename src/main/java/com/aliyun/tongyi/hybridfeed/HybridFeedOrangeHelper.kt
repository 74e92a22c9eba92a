/*
 * Reads the two extra layout space ratios from the remote config group qwen_app_base_config. It
 * falls back to built-in defaults when a key is missing or empty.
 */
package com.aliyun.tongyi.hybridfeed

import com.aliyun.tongyi.kit.orange.OrangeCenter

object HybridFeedOrangeHelper {
    private const val DEFAULT_TOP_RATIO = 4.0F
    private const val DEFAULT_BOTTOM_RATIO = 1.0F

    fun getHybridExtraLayoutSpaceTopRatio(): Float {
        return getHybridExtraLayoutSpaceRatio("extra_layout_space_top_ratio", DEFAULT_TOP_RATIO)
    }

    fun getHybridExtraLayoutSpaceBottomRatio(): Float {
        return getHybridExtraLayoutSpaceRatio("extra_layout_space_bottom_ratio", DEFAULT_BOTTOM_RATIO)
    }

    /**
     * A null or empty value returns the default, for example 4.0 for the top ratio. A value that
     * is present but not a number, such as "abc", returns 0.0 instead, which means no extra layout
     * space.
     */
    private fun getHybridExtraLayoutSpaceRatio(key: String, default: Float): Float {
        val value = OrangeCenter.getConfig("qwen_app_base_config", key)
        if (value.isNullOrEmpty()) {
            return default
        }
        return try {
            value.toFloat()
        } catch (e: Exception) {
            0.0F
        }
    }
}
