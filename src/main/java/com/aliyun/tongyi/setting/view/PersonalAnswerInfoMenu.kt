/*
 * Shows the personal-answer info layout in a wrap-content popup. The popup takes focus, closes on
 * a touch outside it or on its close icon, and draws an elevated background drawable.
 */
package com.aliyun.tongyi.setting.view

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.kit.extension.dp2px
import com.aliyun.tongyi.setting.R
import com.aliyun.tongyi.setting.databinding.SettingLayoutPersonalAnswerInfoPopmenuBinding

class PersonalAnswerInfoMenu(context: Context) :
    PopupWindow() {

    /**
     * The binding is inflated without a parent, and its root becomes the popup's content view.
     */
    private val binding: SettingLayoutPersonalAnswerInfoPopmenuBinding =
    SettingLayoutPersonalAnswerInfoPopmenuBinding.inflate(LayoutInflater.from(context))

    init {
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isTouchable = true
        isOutsideTouchable = true
        // Elevation is set in pixels, so the 30dp value goes through dp2px for the screen density.
        elevation= dp2px(context, 30f).toFloat()
        setBackgroundDrawable(
            ContextCompat.getDrawable(
                context,
                R.drawable.bg_radius_16_background_pop
            )
        )
        contentView = binding.root

        // The close icon is the only control inside the popup that dismisses it.
        binding.ivClose.setOnClickListener{
            dismiss()
        }
    }
}
