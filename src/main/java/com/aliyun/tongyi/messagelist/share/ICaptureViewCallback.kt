/*
 * Declares callbacks to dismiss the image share and save the captured image, plus a helper that
 * moves the render layer below the status bar and above the bottom.
 */
package com.aliyun.tongyi.messagelist.share

import android.view.View
import android.widget.FrameLayout
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.ScreenUtils

/**
 * render/capture会调用到的内部功能接口
 */
interface ICaptureViewCallback {

    fun dismissImageShare()

    fun saveCaptureImage()

    companion object {
        fun setContentLayout(targetView: View) {
            // 调整渲染布局层的 margin 值
            val context = targetView.context
            // Throws unless the view already holds FrameLayout params, for example when its parent
            // is not a FrameLayout.
            val layoutParams = targetView.layoutParams as FrameLayout.LayoutParams

            val statusBarHeight = ScreenUtils.getStatusBarHeight(context)
            layoutParams.topMargin = statusBarHeight + context.dp2px(6f)
            layoutParams.bottomMargin = context.dp2px(36f)
            targetView.layoutParams = layoutParams
        }
    }
}
