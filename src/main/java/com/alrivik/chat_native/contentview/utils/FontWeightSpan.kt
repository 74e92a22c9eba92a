/*
 * A text span that sets a numeric font weight during both measuring and drawing, so measured
 * widths match the drawn glyphs. On Android P and later it writes the 'wght' variation axis and
 * merges it with any existing settings. On older versions it only switches fake bold on at weight
 * 500 or above.
 */
package com.alrivik.chat_native.contentview.utils

import android.os.Build
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * 字体加粗 Span，支持自定义字重
 */
class FontWeightSpan(private val weight: Int) : MetricAffectingSpan() {

    override fun updateDrawState(paint: TextPaint) {
        applyFontWeight(paint)
    }

    override fun updateMeasureState(paint: TextPaint) {
        applyFontWeight(paint)
    }

    private fun applyFontWeight(paint: TextPaint) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val existing = paint.fontVariationSettings
            val newSetting = "'wght' $weight"
            paint.setFontVariationSettings(
                if (existing.isNullOrEmpty()) {
                    newSetting
                } else if (existing.contains("wght")) {
                    existing.replace(Regex("""'wght'\s*\d+"""), newSetting)
                } else {
                    "$existing, $newSetting"
                }
            )
        } else {
            paint.isFakeBoldText = weight >= 500
        }
    }
}
