package com.talvovex.home

import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import org.json.JSONObject
import java.math.BigDecimal
import java.math.RoundingMode

/** Helpers of the AI studio home pages. */
object ASHomeUtil {

    /**
     * A count as the home pages show it: as it is below 10,000, then in 万 (10^4) and 亿 (10^8) with
     * one decimal dropped when it is 0 ("1.2万", "3万", "1.5亿"); [zeroText] for no count at all.
     */
    @JvmStatic
    fun formatCount(count: Long, zeroText: String): String {
        if (count <= 0) return zeroText
        if (count < 10_000) return count.toString()
        val (unit, suffix) = if (count < 100_000_000L) 10_000L to "万" else 100_000_000L to "亿"
        val value = BigDecimal.valueOf(count).divide(BigDecimal.valueOf(unit), 1, RoundingMode.DOWN)
        return value.stripTrailingZeros().toPlainString() + suffix
    }

    /**
     * A follow update ({"authorId", "follow"}) on a template: when the template's author is that
     * author, their follow state takes the update's and the template counts as changed (true).
     */
    @JvmStatic
    fun matchesUpdate(data: ASHomeIdeaTemplateData, update: JSONObject): Boolean {
        val author = data.content?.author ?: return false
        val authorId = update.optString("authorId")
        if (authorId.isEmpty() || author.id != authorId) return false
        author.follow = update.optBoolean("follow")
        return true
    }

    /**
     * Runs the block for views that want the theme at the path ("theme/night/" ...). The app has one
     * theme set, its configuration's day or night, and no theme folders, so the block runs as it is.
     */
    @JvmStatic
    fun runWithTheme(themePath: String, block: () -> Unit) {
        block()
    }
}
