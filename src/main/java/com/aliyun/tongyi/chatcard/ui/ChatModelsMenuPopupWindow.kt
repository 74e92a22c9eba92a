/*
 * Shows a vertical list of chat model rows inside a rounded, padded LinearLayout. A caller sets
 * onItemClick, then calls config with the models and the current selection. config rebuilds every
 * row, highlights the row whose model matches the selection, and attaches click handling only to
 * the other rows, which pass the tapped model to onItemClick.
 */
package com.aliyun.tongyi.chatcard.ui

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.chatcard.bean.NavBarChatModel
import com.aliyun.tongyi.databinding.LayoutChatPopupMenuItemBinding
import com.aliyun.tongyi.extension.dp2px

class ChatModelsMenuPopupWindow @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Read when a row is tapped, so it can be set before or after config; while null, taps do
     * nothing.
     */
    var onItemClick: ((NavBarChatModel) -> Unit)? = null

    init {
        orientation = VERTICAL
        // Dividers appear only between rows, never above the first or below the last.
        showDividers = SHOW_DIVIDER_MIDDLE
        dividerDrawable = androidx.core.content.ContextCompat.getDrawable(context, R.drawable.divider_height_1_line_parting)
        setBackgroundResource(R.drawable.bg_radius_24_background_pop)
        // Shadow colour properties exist only from API 28, so older devices keep their default
        // shadow colours.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineAmbientShadowColor = androidx.core.content.ContextCompat.getColor(context, R.color.background_floating)
            outlineSpotShadowColor = androidx.core.content.ContextCompat.getColor(context, R.color.background_floating)
        }
        setPadding(
            dp2px(20f), dp2px(4f), dp2px(20f), dp2px(4f)
        )
    }

    fun config(models: List<NavBarChatModel>, selectedModel: NavBarChatModel) {
        // Clearing first lets config be called again; without it each call would append another
        // full set of rows.
        removeAllViews()
        for (model in models) {
            // attachToRoot is false because addView attaches the row below; passing this still
            // supplies LinearLayout layout params.
            val binding = LayoutChatPopupMenuItemBinding.inflate(LayoutInflater.from(context), this, false)
            binding.tvTitle.text = model.name
            binding.tvSubtitle.text = model.description
            // Rows match on the model field rather than whole-object equality, so a selection with
            // the same model but a different name still highlights.
            if (model.model == selectedModel.model) {
                binding.tvTitle.setTextColor(
                    androidx.core.content.ContextCompat.getColor(
                        context,
                        R.color.text_theme
                    )
                )
                binding.tvSubtitle.setTextColor(
                    androidx.core.content.ContextCompat.getColor(
                        context,
                        R.color.text_theme50
                    )
                )
                binding.ivSelect.setImageResource(R.drawable.ic_checked)
                // The selected row gets no listener, so tapping the current model never calls
                // onItemClick.
                binding.root.setOnClickListener(null)
            } else {
                binding.tvTitle.setTextColor(
                    androidx.core.content.ContextCompat.getColor(
                        context,
                        R.color.text_primary
                    )
                )
                binding.tvSubtitle.setTextColor(
                    androidx.core.content.ContextCompat.getColor(
                        context,
                        R.color.text_caption
                    )
                )
                binding.ivSelect.setImageResource(R.drawable.icon_un_checked)
                binding.root.setOnClickListener { onItemClick?.invoke(model) }
            }
            addView(binding.root)
        }
    }
}
