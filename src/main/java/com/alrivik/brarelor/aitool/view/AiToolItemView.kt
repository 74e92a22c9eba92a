/*
 * Draws one tool chip: a 16dp icon and a 13dp title inside a frame with a 1dp-stroked background.
 * bindData stores the item and its config, then calls onThemeChanged. onThemeChanged rebuilds the
 * background, icon, title color, text weight and padding from the stored values. Until an item is
 * bound, only the title color, weight and padding are applied. Selection switches the stroke,
 * fill, icon tint and title color to the config's selected values.
 */
package com.alrivik.brarelor.aitool.view

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alrivik.brarelor.aitool.AiToolItemConfig
import com.alrivik.brarelor.aitool.model.AiToolItem
import com.alrivik.ui.ext.applyTextWeight
import com.alrivik.ui.resource.ResHelper

class AiToolItemView(context: Context) : FrameLayout(context) {
    private val ivIcon = ImageView(context).apply {
        id = generateViewId()
    }
    private val tvTitle = TextView(context).apply {
        id = generateViewId()
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13f)
    }

    private val iconSize = ResHelper.convertDpToPixel(16f)
    var config: AiToolItemConfig = AiToolItemConfig()
    var item: AiToolItem? = null

    init {
        initViews()
    }

    private fun initViews() {
        addView(ivIcon, LayoutParams(iconSize, iconSize).apply {
            gravity = Gravity.CENTER_VERTICAL
        })
        addView(tvTitle, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_VERTICAL
            // The frame stacks its children, so the title is shifted past the icon's width plus a
            // 5dp gap.
            marginStart = iconSize + ResHelper.convertDpToPixel(5f)
        })
    }

    private fun loadIcon() {
        // Loading is skipped for a destroyed Activity, because Glide.with rejects one.
        if (context is Activity && (context as Activity).isDestroyed) return
        val curItem = item ?: return
        val isNightIconUseNightResReplace = ResHelper.isNightMode() && !curItem.iconNight.isNullOrEmpty()
        val isNightResUseNightResReplace =
            ResHelper.isNightMode() && !curItem.iconResNight.isNullOrEmpty()
        // In night mode, icon becomes iconNight when either night field is non-empty. iconRes
        // switches to iconResNight only when that field itself is non-empty.
        val icon =
            if (isNightIconUseNightResReplace || isNightResUseNightResReplace) curItem.iconNight else curItem.icon
        val iconRes = if (isNightResUseNightResReplace) curItem.iconResNight else curItem.iconRes

        Glide.with(context).load(icon).placeholder(ResHelper.getDrawable(iconRes))
            .into(ivIcon)
        // Tint order: a selected chip gets buttonColor. Otherwise, in night mode with neither
        // night field set, the day icon is tinted white. In every other case the filter is
        // cleared, so a recycled view drops its old tint.
        if (curItem.isSelected) {
            ivIcon.setColorFilter(ResHelper.getColor(config.buttonColor))
        } else if (ResHelper.isNightMode() && !isNightIconUseNightResReplace && !isNightResUseNightResReplace) {
            ivIcon.setColorFilter(Color.WHITE)
        } else {
            ivIcon.clearColorFilter()
        }
    }

    private fun setupBackground() {
        val curItem = item ?: return
        // The stroke uses borderColor when selected and iconTint otherwise. Both color arguments
        // after the stroke width take buttonBackground when selected and backgroundColor
        // otherwise.
        background = ResHelper.createStrokeRoundRectDrawable(
            if (curItem.isSelected) ResHelper.getColor(config.borderColor) else ResHelper.getColor(config.iconTint),
            ResHelper.convertDpToPixel(1f),
            ResHelper.getColor(if (curItem.isSelected) config.buttonBackground else config.backgroundColor),
            ResHelper.getColor(if (curItem.isSelected) config.buttonBackground else config.backgroundColor),
            config.fontSize
        )
    }

    fun bindData(item: AiToolItem, config: AiToolItemConfig) {
        tvTitle.text = item.title ?: ""
        this.config = config
        this.item = item
        ivIcon.contentDescription = "图标_" + item.title
        tvTitle.contentDescription = "标题_" + item.title
        // config and item are assigned before this call because onThemeChanged reads both fields.
        onThemeChanged()
    }

    fun onThemeChanged() {
        setupBackground()
        loadIcon()
        if (item?.isSelected == true) {
            tvTitle.setTextColor(ResHelper.getColor(config.buttonColor))
        } else {
            tvTitle.setTextColor(ResHelper.getColor(config.textColor))
        }
        // Weight 400 is applied only for enabled configs. Otherwise the title's weight is left as
        // it is.
        if (config.enabled) {
            applyTextWeight(tvTitle, 400)
        }
        // The 12dp horizontal padding is reapplied on every bind and theme change.
        setPadding(ResHelper.convertDpToPixel(12f), 0, ResHelper.convertDpToPixel(12f), 0)
    }
}
