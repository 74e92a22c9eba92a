/*
 * Epoxy footer view for the agent history list that inflates its layout into itself and exposes no
 * model properties.
 */
package com.aliyun.tongyi.personal.models

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import com.airbnb.epoxy.ModelView
import com.aliyun.tongyi.databinding.ItemMineAgentHistoryFooterBinding
import com.aliyun.tongyi.kit.extension.dp2px

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class AgentFooterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflating with this as the parent attaches the layout as the frame's child.
     */
    private val binding =
        ItemMineAgentHistoryFooterBinding.inflate(LayoutInflater.from(context), this)

    init {
        val padding = context.dp2px(12f)
        // 20dp left and 12dp vertical padding, with no right padding, converted to pixels.
        setPadding(context.dp2px(20f), padding, 0, padding)
    }
}
