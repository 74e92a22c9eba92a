/*
 * A guide popup that sits above an anchor view, with its text indented so an icon fits before it
 * and a close button that ends it. initContentView fixes the window width. getAdjustXY uses that
 * width both to centre the popup on the anchor and to re-measure the content height for the
 * vertical position. The close button first notifies the base class's popupListener, then
 * dismisses the window.
 */
package com.aliyun.tongyi.camerax.widget.recommend

import android.content.Context
import android.view.View
import android.widget.TextView
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.widget.popup.TYBasePopupWindow
import com.bririlin.browser.R

class CameraGuidePopupWindow(
    context: Context
) : TYBasePopupWindow(context) {
    override fun isFocusable(): Boolean {
        return false
    }

    override fun isOutsideTouchable(): Boolean {
        return false
    }

    override fun getAdjustXY(
        location: IntArray,
        anchorView: View,
        popupWindowWidth: Int,
        contentHeight: Int,
        clampedX: Int,
        clampedY: Int
    ): Pair<Int, Int> {
        // Centre the popup over the anchor. With anchor at x=100, anchor width 40 and popup width
        // 200, this gives 100 - 100 + 20 = 20. The clamped values are not used. The content is
        // measured again at the window's fixed width, so a wrapped text gives the real height.
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
        )
        val finalX = location[0] - width / 2 + anchorView.width / 2
        // location[1] is the anchor's top, so subtracting the measured height puts the popup's
        // bottom edge 6dp above the anchor. For example, top 800 px, height 120 px and 6dp = 18 px
        // at density 3 give 662.
        val finalY = location[1] - contentView.measuredHeight - 6.dp2px(context) // 额外向上偏移 6dp
        return finalX to finalY
    }

    override fun initContentView() {
        super.initContentView()
        // For example, a 1080 px screen at density 3 gives min(1080, 1125) = 1080, then 1080 - 48
        // * 2 = 984 px.
        width = Math.min(ScreenUtils.getDisplayMetricsWidth(context), 375.dp2px(context)) - 16.dp2px(context) * 2
    }

    override fun getPopupWindowContentView(): View {
        val contentView = inflater.inflate(R.layout.layout_camera_guide_popup, null)
        //事件监听
        contentView.findViewById<View>(R.id.tv_close).setOnClickListener {
            onCloseClick()
        }
        val tvContent = contentView.findViewById<TextView>(R.id.float_text_view)
        tvContent.text = getSpacedContent(tvContent, context.getString(R.string.camera_guide_desc))
        return contentView
    }

    // 在文案前补空格，为图标留出宽度
    private fun getSpacedContent(textView: TextView, content: String): String {
        return try {
            // The icon width is divided by one space's width in this TextView's paint. An icon of
            // 60 px with 10 px spaces gives 6.0, which becomes 7 spaces after the +1. A zero-width
            // space gives an infinite ratio, so the count overflows to a negative number and
            // repeat throws into the catch.
            val space = context.resources.getDimensionPixelSize(R.dimen.iv_camera_guide_icon_width) /
                    textView.paint.measureText(" ")
            " ".repeat(space.toInt() + 1) + content
        } catch (e: Exception) {
            // On any failure, such as a missing resource, the unpadded text is shown.
            TLogger.debug("CameraGuidePopupWindow", "getSpacedContent", e.toString())
            content
        }
    }

    private fun onCloseClick() {
        // The listener hears of the close before the window is dismissed.
        popupListener?.onClose()
        dismiss()
    }
}
