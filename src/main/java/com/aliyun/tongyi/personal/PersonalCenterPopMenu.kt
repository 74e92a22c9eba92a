/*
 * Shows a focusable drop-down popup with a pin toggle and a delete action. The constructor does
 * all setup: it styles a 200 dp wide window, inflates the layout, picks pin or unpin text and icon
 * from isTop, routes both rows to the listener, and measures the content to fix the height.
 * Callers then only call show with an anchor view.
 */
package com.aliyun.tongyi.personal

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.PopPersonalCenterLayoutBinding
import com.aliyun.tongyi.kit.extension.dp2px

class PersonalCenterPopMenu(private val context: Context, val isTop: Boolean, listener: PopupListener) :
    PopupWindow(context) {

    init {
        //设置弹出窗体可点击
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true

        val width = context.dp2px(200F)
        setElevation(context.dp2px(8F).toFloat())
        setWidth(width)
        setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.bg_rectangle_solid_background_pop_24,
            ),
        )
        setAnimationStyle(R.style.PopupAnimation)
        val binding =
            PopPersonalCenterLayoutBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root
        if (isTop) {
            binding.tvTopPin.text = context.getString(R.string.agent_pin_cancel)
            binding.ivTopPin.setImageResource(R.drawable.ic_top_cancel)
        } else {
            binding.tvTopPin.text = context.getString(R.string.agent_pin)
            binding.ivTopPin.setImageResource(R.drawable.ic_top)
        }
        //        创建按钮的点击事件
        binding.tvTopPin.setOnClickListener {
            // Asks for the opposite state, so an item already on top (isTop true) triggers
            // onPin(false).
            listener.onPin(!isTop)
            dismiss()
        }
        binding.rlDelete.setOnClickListener {
            listener.onDelete()
            dismiss()
        }
        // 测量内容视图以确定弹窗高度
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
        )
        // Unspecified measure specs let the layout report its natural height, so the window fits
        // its rows exactly.
        height = contentView.measuredHeight
    }

    interface PopupListener {
        fun onPin(doTop: Boolean)
        fun onDelete()
    }

    fun show(anchorView: View) {
        // Places the popup below the anchor, shifted 15 dp right of its left edge, with no
        // vertical offset.
        showAsDropDown(anchorView, context.dp2px(15F), 0)
    }

    companion object {
        private const val TAG = "IndividualCenterPopMenu"
    }
}
