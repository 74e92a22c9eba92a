/*
 * Shows a 104dp-square popup menu with rename and delete entries next to a chosen row. Each entry
 * reports a click to the tracker, calls the matching PopupListener method and then closes the
 * menu. A null listener only skips the callback.
 */
package com.aliyun.tongyi.assistant.widget

import android.content.Context
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.DialogOwnVoiceChoiceBinding
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.ut.tracker.UTTrackerHelper

class OwnVoiceChoiceMenu(private val context: Context, private val listener: PopupListener?) : PopupWindow() {
    private val binding = DialogOwnVoiceChoiceBinding.inflate(LayoutInflater.from(context))

    init {
        width = context.dp2px(104f) // 设置菜单宽度
        isFocusable = true // 设置菜单获取焦点
        isTouchable = true // 设置菜单可点击
        isOutsideTouchable = true // 设置菜单点击外部关闭
        // 设置阴影效果
        elevation = context.dp2px(30f).toFloat()
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rectangle_white_pop_20)) // 设置菜单背景
        contentView = binding.root // 设置菜单视图
        height = context.dp2px(104f) // 设置菜单高度

        binding.tvRename.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm("5176.helper_voice_select.personal.0", "helper_voice_select", "helper_voice_select_rename_clk")
            listener?.onRename()
            dismiss()
        }
        binding.tvDelete.setOnClickListener {
            UTTrackerHelper.viewClickReporterSpm("5176.helper_voice_select.personal.0", "helper_voice_select", "helper_voice_select_delete_clk")
            listener?.onDelete()
            dismiss()
        }
    }



    /**
     * linearLayout must already be laid out, because its height and screen position decide where
     * the popup goes.
     */
    fun show(linearLayout: LinearLayout, rootView: RelativeLayout) {
        val childHeight = linearLayout.height

        // 获取这个子视图在屏幕上的位置
        val location = IntArray(2)
        linearLayout.getLocationOnScreen(location)
        val x = location[0]
        val y = location[1]
        val screenHeight = UiKitUtils.getDisplayHeight(context)

        // 子视图在屏幕上半部分时弹在其下方，否则弹在其上方
        showAtLocation(rootView, 0, x - UiKitUtils.dp2px(context, 76f), if (y < screenHeight / 2) y + childHeight else y - UiKitUtils.dp2px(context, 104f))
    }

    interface PopupListener {
        fun onRename()
        fun onDelete()
    }

}
