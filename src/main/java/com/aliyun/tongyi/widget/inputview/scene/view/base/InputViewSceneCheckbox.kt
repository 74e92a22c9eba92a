/*
 * Provides a clickable row with a checkbox image and a text label, styled in init as an unselected
 * scene button. A tap anywhere on the row toggles the image's selected state and passes the new
 * state to the single registered callback.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.LinearLayout

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneCheckboxBinding
import com.aliyun.tongyi.extension.dp

class InputViewSceneCheckbox @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    private val binding: ItemInputViewSceneCheckboxBinding
    private var checkedChangeListener: ((Boolean) -> Unit)? = null

    init {
        // Inflating with attachToRoot set to true returns this layout, so bind looks up the
        // checkbox and text views among its inflated children.
        binding = ItemInputViewSceneCheckboxBinding.bind(
            LayoutInflater.from(context).inflate(
                R.layout.item_input_view_scene_checkbox, this, true
            )
        )
        // This code never changes the background on toggle. Only the checkbox image reflects the
        // checked state.
        this.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
        this.setPadding(14.dp, 10.dp, 14.dp, 10.dp)
        this.gravity = Gravity.CENTER_VERTICAL
        this.orientation = HORIZONTAL
        initCheckboxClick()
    }

    private fun initCheckboxClick() {
        this.setOnClickListener {
            // The checked state lives only in the image view's isSelected. The callback runs after
            // the flip, so it receives the new value.
            binding.ivCheckbox.isSelected = !binding.ivCheckbox.isSelected
            checkedChangeListener?.invoke(binding.ivCheckbox.isSelected)
        }
    }

    /**
     * 设置文本内容
     * @param text 要显示的文本
     */
    fun setText(text: String?) {
        binding.tvButton.text = text
    }

    /**
     * 设置复选框图标
     * @param drawable 要设置的Drawable资源
     */
    fun setCheckboxDrawable(drawable: Drawable?) {
        binding.ivCheckbox.setImageDrawable(drawable)
    }

    /**
     * Only one callback is held, so a new call replaces the previous listener.
     */
    fun setOnCheckedChangeListener(listener: ((Boolean) -> Unit)) {
        this.checkedChangeListener = listener
    }
}
