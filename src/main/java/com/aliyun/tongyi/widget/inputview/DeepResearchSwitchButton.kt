/*
 * A capsule toggle view that inflates its layout into itself. isHighlight switches the icon, text
 * colour and background between a checked look and an unselected look, and setName replaces the
 * label.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutTyInputDeepResearchSwitchBinding
import com.bumptech.glide.Glide

class DeepResearchSwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Inflated with this view as parent and attached, so the layout's views are this view's
     * children.
     */
    private val binding = LayoutTyInputDeepResearchSwitchBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Backs isHighlight. Until the setter is called, the view keeps the look defined in its
     * layout.
     */
    private var highlighted = false

    /**
     * A null or blank name, such as "  ", leaves the current label unchanged.
     */
    fun setName(name: String?) {
        if (name != null && name.isNotBlank()) {
            binding.tvName.text = name
        } else {
            return
        }
    }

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
