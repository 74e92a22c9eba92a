/*
 * Inflates its layout into this FrameLayout and restyles it whenever isHighlight is assigned.
 * Highlighted, it shows a fixed checked icon with theme-colored text, border and arrow. Otherwise
 * it loads the icon from the cached knowledge base config through Glide, with secondary text, a
 * line border and a primary-tinted arrow.
 */
package com.aliyun.tongyi.widget.inputview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.LayoutTyInputKnowledgeBaseBinding
import com.aliyun.tongyi.widget.inputview.scene.data.InputViewSceneDataCenter
import com.bumptech.glide.Glide

class KnowledgeBaseButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val binding: LayoutTyInputKnowledgeBaseBinding

    init {
        // With attachToParent true, the inflated layout becomes a child of this view. binding.root
        // is the view whose background the setter swaps.
        binding = LayoutTyInputKnowledgeBaseBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * A property initializer does not run the custom setter, so no styling is applied until the
     * first explicit assignment.
     */
    var isHighlight = false
        set(highlight) {
            field = highlight
            // The config is read from the cache on every assignment. If it or its icon is null,
            // Glide gets a null model and ends on the ic_unselect error drawable.
            val knowledgeBase = InputViewSceneDataCenter.getKnowledgeBaseConfigFromCache()
            if (highlight) {
                Glide.with(this@KnowledgeBaseButton).load(R.drawable.ic_checked).into(binding.ivIcon)
                binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_theme))
                binding.root.setBackgroundResource(R.drawable.bg_radius_10_border_theme50)
                binding.ivArrow.imageTintList = ContextCompat.getColorStateList(context, R.color.text_theme)
            } else {
                Glide.with(this@KnowledgeBaseButton)
                    .load(knowledgeBase?.icon)
                    .error(R.drawable.ic_unselect)
                    .into(binding.ivIcon)
                binding.tvName.setTextColor(ContextCompat.getColor(context, R.color.text_secondary))
                binding.root.setBackgroundResource(R.drawable.bg_radius_10_border_line_border)
                binding.ivArrow.imageTintList = ContextCompat.getColorStateList(context, R.color.text_primary)
            }
        }
}
