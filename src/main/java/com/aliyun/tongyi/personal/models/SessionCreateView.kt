/*
 * Epoxy item view for a single centered horizontal "create" row. Epoxy sets its click listener and
 * its dark-mode colors through the generated model. The layout is inflated once in init, and every
 * later setter only changes the inflated children.
 */
package com.aliyun.tongyi.personal.models

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.airbnb.epoxy.ModelProp
import com.airbnb.epoxy.ModelView
import com.aliyun.tongyi.databinding.ItemSessionCreateLayoutBinding
import com.aliyun.tongyi.kit.quark.IDarkChangeable
import com.seltarel.utils.kotlinext.dpToPx
import com.alrivik.ui.resource.DrawableUtils
import com.alrivik.ui.resource.ResHelper

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SessionCreateView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IDarkChangeable {
    private val binding: ItemSessionCreateLayoutBinding

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        setPadding(0, 12.dpToPx(), 0, 12.dpToPx())
        // Inflating with this as the parent attaches the layout inside this LinearLayout, so it
        // takes on the orientation, gravity and 12dp padding set above.
        binding = ItemSessionCreateLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * NullOnRecycle makes Epoxy pass null on recycle, which clears the listener.
     * IgnoreRequireHashCode lets a lambda listener be used without affecting model diffing.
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
        // The darkMode flag is not read. Each call re-resolves the named colors through ResHelper
        // and rebuilds a rounded background with a 12f corner radius.
        binding.root.background = DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Panel_Bg_Grey"), 12f)
        binding.ivIcon.imageTintList =
            ColorStateList.valueOf(ResHelper.getColor("Default_Black100"))
        binding.tvAction.setTextColor(ResHelper.getColor("Default_Black100"))
    }
}
