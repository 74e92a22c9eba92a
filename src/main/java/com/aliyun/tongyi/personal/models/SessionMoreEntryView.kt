/*
 * Epoxy item view for a "more" entry: a title, an icon, an optional red dot badge, an optional
 * tips image, a divider and an avatar row. Each optional part is shown or hidden by its own prop,
 * so one model fully sets visibility every time it binds.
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
import com.airbnb.epoxy.TextProp
import com.aliyun.tongyi.databinding.ItemSessionMoreEntryLayoutBinding
import com.aliyun.tongyi.kit.quark.IDarkChangeable
import com.alrivik.ui.resource.DrawableUtils
import com.alrivik.ui.resource.ResHelper

@ModelView(autoLayout = ModelView.Size.MATCH_WIDTH_WRAP_HEIGHT)
class SessionMoreEntryView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IDarkChangeable {
    private val binding: ItemSessionMoreEntryLayoutBinding

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        binding = ItemSessionMoreEntryLayoutBinding.inflate(LayoutInflater.from(context), this)
    }

    /**
     * Clears the listener when the view is recycled, and keeps a lambda listener out of the
     * model's hash code.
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

    /**
     * As a TextProp, Epoxy lets the title be given either as text or as a string resource.
     */
    @TextProp
    fun setTitle(title: CharSequence) {
        binding.tvTitle.text = title
    }

    @ModelProp
    fun setDotContent(content: CharSequence) {
        // Empty text hides the whole badge container. For example, "" gives GONE and "3" gives
        // VISIBLE. The text is written in both cases.
        binding.layoutDotContainer.setVisibility(if (content.isEmpty()) GONE else VISIBLE)
        binding.tvDotContent.text = content
    }

    @ModelProp
    fun setIcon(iconRes: Int) {
        binding.ivIcon.setImageResource(iconRes)
    }

    @ModelProp
    fun setTips(tipsRes: Int) {
        // Only a positive resource id counts as a tips image. 0 or any negative value hides the
        // view without setting an image.
        if (tipsRes > 0) {
            binding.ivTips.visibility = VISIBLE
            binding.ivTips.setImageResource(tipsRes)
        } else {
            binding.ivTips.visibility = GONE
        }
    }

    @ModelProp
    fun isShowDivider(show: Boolean) {
        binding.ivDivider.setVisibility(if (show) VISIBLE else GONE)
    }

    @ModelProp
    fun setAvatarGroup(agentListAvatar: List<String>) {
        // An empty list only hides the group and does not call setImageUrls, so any earlier images
        // stay set but invisible.
        if (agentListAvatar.isEmpty()) {
            binding.avatarGroup.setVisibility(GONE)
        } else {
            binding.avatarGroup.setVisibility(VISIBLE)
            binding.avatarGroup.setImageUrls(agentListAvatar)
        }
    }

    @ModelProp
    override fun setDarkMode(darkMode: Boolean) {
        binding.ivIcon.imageTintList =
            ColorStateList.valueOf(ResHelper.getColor("Default_Black100"))
        binding.tvTitle.setTextColor(ResHelper.getColor("Default_Black100"))
        // The badge background is rebuilt on every call as a rounded rectangle with a 10f corner
        // radius.
        binding.layoutDotContainer.setBackground(
            DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Warning_Red_Light"), 10f)
        )
        binding.tvDotContent.setTextColor(ResHelper.getColor("Warning_Red"))
        binding.ivArrow.imageTintList =
            ColorStateList.valueOf(ResHelper.getColor("Default_Grey50"))
        binding.ivDivider.setBackgroundColor(ResHelper.getColor("Default_Grey5"))
    }
}
