/*
 * Shows a small tips popup with settable text beside an anchor view, closed by its own close
 * button. It supplies the base popup's content view and its position through getAdjustXY, and
 * setInfoText can be called at any time because the binding is inflated at construction.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base.popup

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.aliyun.tongyi.databinding.LayoutInputViewPopupTipsInfoBinding
import com.aliyun.tongyi.kit.utils.UiKitUtils

class InputViewTipsInfoPopupWindow(context: Context) : InputViewBasePopupWindow(context) {

    private val binding = LayoutInputViewPopupTipsInfoBinding.inflate(LayoutInflater.from(context))

    override fun getPopupWindowContentView(): View {
        binding.ivClose.setOnClickListener { dismiss() }
        return binding.root
    }

    override fun getAdjustXY(
        location: IntArray,
        anchorView: View,
        popupWidth: Int,
        popupHeight: Int,
        screenWidth: Int,
        screenHeight: Int,
    ): Pair<Int, Int> {
        // Prefers the anchor's right side, 16dp above its top. x1 is the fallback on the anchor's
        // left: an anchor at x = 300 with a 200-wide popup gives x1 = 100.
        var x = location[0] + anchorView.width
        val x1 = location[0] - popupWidth
        var y = location[1] - UiKitUtils.dp2px(context, 16f)

        //防止超过屏幕边界
        if (y + popupHeight > screenHeight) {//超出底部
            y = screenHeight - popupHeight
        }

        if (x < 0) {//超出左边
            x = 0
        } else if (x + popupWidth > screenWidth) {//超出右边
            x = if (x1 > 0) {//判断左侧能否展示
                x1
            } else {
                screenWidth - popupWidth
            }
        }
        return Pair(x, y)
    }

    fun setInfoText(text: String) {
        binding.tvInfo.text = text
    }
}
