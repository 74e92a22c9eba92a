/*
 * A capsule toggle button for the chat input that inflates its layout into itself and keeps one
 * highlight flag, read by isHighlight and written by setHighlight. Each call to setHighlight
 * restyles three parts together: the icon (loaded through Glide), the label colour and the
 * background drawable. So all three always match the last value passed. Nothing here flips the
 * flag on click, so callers own the toggling.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutTyInputOnlineSearchBinding
import com.bumptech.glide.Glide

class OnlineSearchButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    /**
     * Passing this with attach set to true adds the inflated views as children of this
     * FrameLayout.
     */
    private val binding = LayoutTyInputOnlineSearchBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Starts false, but setHighlight is not called at construction, so the first look comes from
     * the layout XML alone.
     */
    private var highlight: Boolean = false


    fun isHighlight(): Boolean {
        return highlight
    }

    /**
     * The flag is stored before restyling, and an unchanged value is not skipped:
     * setHighlight(true) twice reloads the icon and resets colour and background both times.
     */
    fun setHighlight(value: Boolean) {
        this.highlight = value
        if (value) {
            Glide.with(this)
                .load(R.drawable.ic_checked)
                .into(binding.ivIcon)
            binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_theme))
            binding.root.setBackgroundResource(R.drawable.bg_radius_12_stroke_1_line_theme50_background_capsule)
        } else {
            Glide.with(this)
                .load(R.drawable.ic_unselect)
                .into(binding.ivIcon)
            binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
            binding.root.setBackgroundResource(R.drawable.bg_radius_12_solid_line_capsule_border_line_border)
        }
    }

}
