/*
 * Renders one AI tool tag word as a horizontal row: a bold single-line title, then an 18dp go
 * icon. bindData stores the word and colors the text, icon tint and rounded background from an
 * AiToolTagColor. Outside the default theme it uses a fixed light-blue background and dims both
 * children instead. The icon image is loaded only by onThemeChanged, so that must run before the
 * icon shows and again on each theme change.
 */
package com.alrivik.feature.searchpage.searchbar.aitag

import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.alrivik.feature.searchpage.aitool.AiToolTagColor
import com.alrivik.feature.searchpage.cms.AiToolTagData
import com.alrivik.ui.resource.ResHelper

class AiTagWordLayout(context: Context) : LinearLayout(context) {
    val ivTagGo = ImageView(context)
    val tvTag = TextView(context)
    /**
     * Null until bindData first runs.
     */
    var word: AiToolTagData.TagWord? = null

    init {
        initViews()
    }

    private fun initViews() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL

        // 标题
        tvTag.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
        tvTag.isSingleLine = true
        // Passing the current typeface keeps its family and only adds bold.
        tvTag.setTypeface(tvTag.typeface, Typeface.BOLD)
        addView(tvTag, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            leftMargin = ResHelper.dpToPxInt(6f)
        })
        // 右侧图标
        addView(ivTagGo, LayoutParams(ResHelper.dpToPxInt(18f), ResHelper.dpToPxInt(18f)).apply {
            leftMargin = ResHelper.dpToPxInt(2f)
            rightMargin = ResHelper.dpToPxInt(1f)
        })
    }

    fun bindData(word: AiToolTagData.TagWord, color: AiToolTagColor) {
        this.word = word
        tvTag.text = word.title
        tvTag.setTextColor(color.getTextColor())
        ivTagGo.setColorFilter(color.getTextColor())
        // Both branches set alpha explicitly, so a view rebound after a theme switch does not keep
        // the other branch's 0.8 or 1.
        if (ResHelper.isDefaultTheme()) {
            background = ResHelper.createRoundRectDrawable(ResHelper.dpToPxF(4f), color.getBackgroundColor())
            tvTag.alpha = 1f
            ivTagGo.alpha = 1f
        } else {
            background = ResHelper.createRoundRectDrawable(
                ResHelper.dpToPxF(4f),
                ResHelper.getColorWithAlpha("Button_LightBlue", 1f)
            )
            tvTag.alpha = 0.8f
            ivTagGo.alpha = 0.8f
        }
    }

    fun onThemeChanged() {
        ivTagGo.setImageDrawable(ResHelper.getDrawable("searchpage_ai_tool_tag_go.png"))
    }
}
