/*
 * A capsule toggle view that inflates its layout into itself. isHighlight switches the icon, text
 * colour and background between a checked look and an unselected look.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutTyInputDeepThinkSwitchBinding
import com.bumptech.glide.Glide

class DeepThinkSwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with this view as parent and attached, so the layout's views are this view's
     * children.
     */
    private val binding = LayoutTyInputDeepThinkSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Backs isHighlight. The getter returns the last value set and does not read it from the
     * views.
     */
    private var highlighted = false

    var isHighlight: Boolean
        get() = highlighted
        set(value) {
            highlighted = value
            if (value) {
                // Glide loads the drawable into the icon view, with the load tied to this view.
                Glide.with(this).load(R.drawable.ic_checked).into(binding.ivIcon)
                binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_theme))
                binding.root.setBackgroundResource(R.drawable.bg_radius_12_stroke_1_line_theme50_background_capsule)
            } else {
                Glide.with(this).load(R.drawable.ic_unselect).into(binding.ivIcon)
                binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                binding.root.setBackgroundResource(R.drawable.bg_radius_12_solid_line_capsule_border_line_border)
            }
        }
}
