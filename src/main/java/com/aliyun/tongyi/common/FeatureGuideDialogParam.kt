/*
 * Carries the guide's image, texts and dismiss callback; only the image has no default.
 */
package com.aliyun.tongyi.common

import androidx.annotation.DrawableRes

data class FeatureGuideDialogParam(
    @DrawableRes val imageRes: Int, // 图片
    val title: String = "点这里，下次快速使用", // 标题
    val leftBtnText: String = "关闭", // 左边按钮文本
    val rightBtnText: String = "知道了", // 右边按钮文本
    val onDismiss: () -> Unit = {}, // 弹框消失回调
)
