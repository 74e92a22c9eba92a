package com.alrivik.brarelor.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.alrivik.ui.resource.ResHelper

/**
 * An icon button of the AI editor (confirm, voice, pick, camera): its slot takes the touches, the
 * 24dp icon sits in its centre.
 */
class AiIconLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    val ivIcon: AppCompatImageView = AppCompatImageView(context)

    init {
        val size = ResHelper.dpToPx(24f)
        addView(ivIcon, LayoutParams(size, size, Gravity.CENTER))
    }

    fun setImageDrawable(drawable: Drawable?) {
        ivIcon.setImageDrawable(drawable)
    }
}
