/*
 * Checks the label ASDetailUseCountHelper.buildUseCountText builds from a template's interact
 * info. The cases are a null template, a null count, one below the threshold, the exact threshold,
 * and counts large enough to be scaled.
 */
package com.talvovex.home

import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateContent
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateInteractInfo
import com.talvovex.home.detail.card.widget.ASDetailUseCountHelper
import org.junit.Assert.assertEquals
import org.junit.Test

/** A template's use count shows from the threshold (100 by default) on, in 万 and 亿 when large. */
class ASDetailUseCountTest {

    /**
     * Wraps a count in the data, content and interact-info chain passed to the helper, so each
     * case differs only in the count; null means the count is missing.
     */
    private fun used(count: Long?) =
        ASHomeIdeaTemplateData("t1", "idea", ASHomeIdeaTemplateContent(ASHomeIdeaTemplateInteractInfo(count)))

    @Test
    fun useCountText() {
        assertEquals("", ASDetailUseCountHelper.buildUseCountText(null))
        assertEquals("", ASDetailUseCountHelper.buildUseCountText(used(null)))
        assertEquals("", ASDetailUseCountHelper.buildUseCountText(used(99)))
        assertEquals("100人用过", ASDetailUseCountHelper.buildUseCountText(used(100)))
        // 12,345 divided by 10,000 is 1.2345, shown with one decimal as 1.2. 30,000 divides to
        // exactly 3 and shows without a trailing .0.
        assertEquals("1.2万人用过", ASDetailUseCountHelper.buildUseCountText(used(12_345)))
        assertEquals("3万人用过", ASDetailUseCountHelper.buildUseCountText(used(30_000)))
        assertEquals("1.5亿人用过", ASDetailUseCountHelper.buildUseCountText(used(150_000_000)))
    }
}
