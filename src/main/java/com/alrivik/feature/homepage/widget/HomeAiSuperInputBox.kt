/*
 * Home AI search box that picks a border stroke colour and a fill colour for the current theme. It
 * hands both to the parent's createSearchBarBgDrawable and sets the result as its background.
 */
package com.alrivik.feature.homepage.widget

import android.content.Context
import android.graphics.Color
import com.bririlin.monitor.compose.ComposeProvider
import com.bririlin.monitor.compose.ComposeProxy
import com.bririlin.monitor.spm.SpmAutoEnhancer
import com.alrivik.feature.autosize.MatchScreenHelper
import com.alrivik.feature.homepage.HomeSearchLeftBtnCmsModel
import com.alrivik.ui.resource.ResHelper

/**
 * 首页搜索框
 *
 */
@ComposeProxy(
    spmName = "search_editor",
    type = ComposeProvider.CONSUMER,
    clickSession = true
)
open class HomeAiSuperInputBox
/**
 * 首页搜索框
 *
 */
    (
    context: Context,
    type: HomeSearchLeftBtnCmsModel.LeftIconType?,
    toolId: String
) : AbsHomeSearchBar(context, type, toolId) {
    init {
        SpmAutoEnhancer.enhance(this)
    }

    override fun changeBorderDrawable() {
        val strokeColor: Int
        val solidColor: Int
        // Three flags choose among six colour pairs: wallpaper theme, dark mode and whether
        // MatchScreenHelper is enabled. Outside a wallpaper theme, dark mode is not checked.
        if (ResHelper.isWallpaperTheme()) {
            if (ResHelper.isDarkMode()) {
                if (MatchScreenHelper.isEnabled()) {
                    strokeColor = ResHelper.getColor("home_page_ai_searchbar_stroke_dark_color")
                    solidColor = ResHelper.getColor("home_page_ai_searchbar_solid_dark_color")
                } else {
                    // With a wallpaper theme but MatchScreenHelper off, the stroke is a fixed
                    // colour and the fill is fully transparent, so the wallpaper shows inside the
                    // border. In dark mode this gives a #FF222222 stroke over #00000000.
                    strokeColor = Color.parseColor("#FF222222")
                    solidColor = Color.parseColor("#00000000")
                }
            } else {
                if (MatchScreenHelper.isEnabled()) {
                    strokeColor = ResHelper.getColor("home_page_ai_searchbar_stroke_color")
                    solidColor = ResHelper.getColor("home_page_ai_searchbar_solid_color")
                } else {
                    strokeColor = Color.parseColor("#FFFFFFFF")
                    solidColor = Color.parseColor("#00000000")
                }
            }
        } else {
            if (MatchScreenHelper.isEnabled()) {
                strokeColor = ResHelper.getColor("Line")
                solidColor = ResHelper.getColor("home_page_ai_searchbar_solid_color")
            } else {
                strokeColor = ResHelper.getColor("home_page_ai_searchbar_stroke_color_normal")
                solidColor = ResHelper.getColor("home_page_ai_searchbar_solid_color_normal")
            }
        }

        val borderDrawable =
            createSearchBarBgDrawable(strokeColor, solidColor, 1)
        setBackground(borderDrawable)
    }
}
