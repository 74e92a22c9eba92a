/*
 * Epoxy item view for a time-section label, padded 10dp horizontally and 8dp vertically. Besides
 * the visible title, it keeps a second "previous" title in the title TextView's tag, so both
 * values can be read back from the view after binding.
 */
package com.aliyun.tongyi.personal.models

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout

import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.airbnb.epoxy.TextProp
import com.aliyun.tongyi.databinding.ItemSessionTimeItemLayoutBinding
import com.aliyun.tongyi.kit.quark.IDarkChangeable
import com.seltarel.utils.kotlinext.dpToPx
import com.alrivik.ui.resource.ResHelper

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SessionTimeItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IDarkChangeable {

    private val binding: ItemSessionTimeItemLayoutBinding

    init {
        val verticalPadding = 8.dpToPx()
        val horizontalPadding = 10.dpToPx()
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        binding = ItemSessionTimeItemLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Epoxy nulls this listener on recycle and leaves it out of the model's hash code.
     */
    @ModelProp(
        options = [
            ModelProp.Option.NullOnRecycle,
            ModelProp.Option.IgnoreRequireHashCode
        ]
    )
    fun setClickListener(listener: View.OnClickListener?) {
        binding.root.setOnClickListener(listener)
    }

    @ModelProp
    override fun setDarkMode(darkMode: Boolean) {
        binding.root.setBackgroundColor(ResHelper.getColor("PageBg_White"))
        binding.tvTitle.setTextColor(ResHelper.getColor("Default_Grey50"))
    }

    /**
     * Returns the current text converted to a String, so it yields "" rather than null when no
     * text is set, despite the nullable type.
     */
    val title: String?
        /**
         * 获取当前标题
         */
        get() = binding.tvTitle.text.toString()

    @TextProp
    fun setTitle(title: CharSequence) {
        binding.tvTitle.text = title
    }

    @TextProp
    fun setPreviousTitle(title: CharSequence) {
        // The tag works as hidden storage. Setting it changes nothing on screen, and it stays on
        // the TextView until it is set again.
        binding.tvTitle.tag = title
    }

    /**
     * 获取前一个标题
     */
    val previousTitle: String?
        get() {
            val tag = binding.tvTitle.tag
            // Returns null only when setPreviousTitle has never run on this view.
            if (tag != null) {
                return tag.toString()
            }
            return null
        }
}
