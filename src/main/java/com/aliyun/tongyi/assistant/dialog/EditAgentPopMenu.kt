/*
 * A focusable popup menu, 160 dp wide, offering delete and create-assistant actions. The
 * constructor sets touch behaviour, elevation and background, then inflates the layout and wires
 * both rows. Each tap notifies the optional listener and then dismisses the popup. Callers open it
 * with show, which drops it below an anchor view, aligned to the anchor's right edge.
 */
package com.aliyun.tongyi.assistant.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.setting.databinding.PopEditAgentLayoutBinding

class EditAgentPopMenu(private val context: Context, listener: PopupListener?) : PopupWindow(context) {

    private lateinit var binding: PopEditAgentLayoutBinding

    interface PopupListener {
        fun onDelete();
        fun onCreateAssistant();
    }

    init {
        isFocusable = true
        isTouchable = true
        // Lets a touch outside the popup close it, alongside focus.
        isOutsideTouchable = true

        width = context.dp2px(160f)

        elevation = context.dp2px(8f).toFloat()

        // 设置背景
        setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.bg_rectangle_radius_16_background_capsule_stroke_1_line_parting))

        initView(listener)
    }

    private fun initView(listener: PopupListener?) {
        binding = PopEditAgentLayoutBinding.inflate(LayoutInflater.from(context))
        contentView = binding.root

        // Uses debounced clicks; with a null listener the row still dismisses the popup.
        binding.rlDelete.onDebounceClick {
            listener?.onDelete()
            dismiss()
        }

        binding.rlCreate.onDebounceClick {
            listener?.onCreateAssistant()
            dismiss()
        }
    }

    fun show(anchorView: View) {
        // x offset = anchor width − 160 dp, so the popup's right edge meets the anchor's; e.g. a
        // 100 px anchor at 2x density gives 100 − 320 = −220 px. The y offset adds 14 dp of gap
        // below.
        showAsDropDown(anchorView, -UiKitUtils.dp2px(anchorView.context, 160F) + anchorView.width, UiKitUtils.dp2px(anchorView.context, 14F)) // 显示弹窗在锚点下方
    }

    companion object{
        private val TAG: String = EditAgentPopMenu::class.java.toString()
    }
}
