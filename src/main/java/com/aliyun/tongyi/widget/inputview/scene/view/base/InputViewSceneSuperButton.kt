/*
 * A pill-shaped button with an optional leading icon, a title, an optional trailing icon and a red
 * dot. Icons and title come from XML attributes at construction, and setters can change them
 * later. handleSelectView and handleClickView both restyle the background and the trailing icon,
 * so whichever is called last decides the look. The red dot's state lives in
 * InputFormRedDotDataCenter under the key "<scene>_<functionCode>": checkFunctionRedDot reads it
 * and consumeFunctionRedDot clears it.
 */
package com.aliyun.tongyi.widget.inputview.scene.view.base

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout

import androidx.annotation.DrawableRes

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ItemInputViewSceneSuperButtonBinding
import com.aliyun.tongyi.widget.inputview.scene.data.InputFormRedDotDataCenter
import com.aliyun.tongyi.widget.inputview.scene.data.model.InputFormBaseItem

@SuppressLint("ViewConstructor")
class InputViewSceneSuperButton @JvmOverloads constructor(
    context: Context, val scene:String, val functionCode:String, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Null means no icon was supplied. The setters accept null to hide the icon.
     */
    @DrawableRes
    private var beforeTextImage: Int? = null

    @DrawableRes
    private var afterTextImage: Int? = null
    private var text: String = ""

    var canHandleClick: Boolean = true

    private val binding =
        ItemInputViewSceneSuperButtonBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        attrs?.let {
            val typedArray: TypedArray = context.obtainStyledAttributes(
                attrs, R.styleable.InputViewSceneSuperButton, 0, 0
            )
            // The finally block recycles the TypedArray even if one of the reads throws.
            try {
                beforeTextImage = typedArray.getResourceId(1, 0)
                afterTextImage = typedArray.getResourceId(0, 0)
                text = typedArray.getString(2) ?: ""
            } finally {
                typedArray.recycle()
            }
        }
        initView()
    }

    private fun initView() {
        // A null image leaves the icon's visibility as the layout file defines it. Unlike the
        // setters, it is not forced to GONE.
        beforeTextImage?.let {
            binding.ivBefore.visibility = VISIBLE
            binding.ivBefore.setImageResource(it)
        }

        afterTextImage?.let {
            binding.ivAfter.visibility = VISIBLE
            binding.ivAfter.setImageResource(it)
        }

        binding.tvTitle.text = text

        // The red dot starts hidden and appears only after checkFunctionRedDot finds it should be
        // shown.
        binding.ivRedDot.visibility = GONE
    }



    fun setText(text: String) {
        this.text = text
        binding.tvTitle.text = text
    }

    fun setBeforeTextImage(@DrawableRes beforeTextImage: Int?) {
        this.beforeTextImage = beforeTextImage
        beforeTextImage?.let {
            binding.ivBefore.visibility = VISIBLE
            binding.ivBefore.setImageResource(it)
        } ?: run {
            binding.ivBefore.visibility = GONE
        }
    }

    fun setAfterTextImage(@DrawableRes afterTextImage: Int?) {
        this.afterTextImage = afterTextImage
        afterTextImage?.let {
            binding.ivAfter.visibility = VISIBLE
            binding.ivAfter.setImageResource(it)
        } ?: run {
            binding.ivAfter.visibility = GONE
        }
    }

    /**
     * This swaps the trailing icon to the up or down arrow without updating afterTextImage or that
     * icon's visibility. A later setAfterTextImage call overrides the arrow.
     */
    fun handleSelectView(button: InputFormBaseItem) {
        if (button.isSelected()) {
            binding.llButtonContent.setBackgroundResource(R.drawable.bg_input_view_scene_menu_button_selected)
            binding.ivAfter.setImageResource(R.drawable.ic_upsmall_line)
        } else {
            binding.llButtonContent.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
            binding.ivAfter.setImageResource(R.drawable.ic_downsmall_line)
        }
    }

    /**
     * Enabling always resets the background to the unselected drawable, so calling this after
     * handleSelectView drops the selected style. The title and both icons share one tint.
     */
    fun handleClickView(isClickAble: Boolean) {
        if (isClickAble) {
            binding.llButtonContent.isEnabled = true
            binding.llButtonContent.setBackgroundResource(R.drawable.bg_input_view_scene_button_unselected)
            val colorStateList = ColorStateList.valueOf(context.getColor(R.color.text_primary))
            binding.ivAfter.imageTintList = colorStateList
            binding.tvTitle.setTextColor(colorStateList)
            binding.ivBefore.imageTintList = colorStateList
        } else {
            binding.llButtonContent.isEnabled = false
            binding.llButtonContent.setBackgroundResource(R.drawable.bg_input_view_scene_button_unclickable)
            val colorStateList = ColorStateList.valueOf(context.getColor(R.color.text_disabled))
            binding.ivAfter.imageTintList = colorStateList
            binding.tvTitle.setTextColor(colorStateList)
            binding.ivBefore.imageTintList = colorStateList
        }
    }


    /**
     * For example, scene "chat" with functionCode "write" gives the key "chat_write".
     */
    private fun getRedDotCode():String{
        return "${scene}_${functionCode}"
    }

    fun checkFunctionRedDot(){
        binding.ivRedDot.visibility = if (InputFormRedDotDataCenter.getFunctionRedDotShow(getRedDotCode())){
            VISIBLE
        }else{
            GONE
        }
    }


    /**
     * This hides the dot right away and records consumption under the same key that
     * checkFunctionRedDot queries.
     */
    fun consumeFunctionRedDot(){
        binding.ivRedDot.visibility = GONE
        InputFormRedDotDataCenter.consumeFunctionRedDotShow(getRedDotCode())
    }


}
