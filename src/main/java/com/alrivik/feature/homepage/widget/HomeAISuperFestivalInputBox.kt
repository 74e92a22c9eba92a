/*
 * Festival variant of the home AI search box that changes only the border styling and the AI pick
 * icon tint. Under a wallpaper theme it paints a two-colour gradient ring built from a
 * LayerDrawable. Otherwise it uses the parent's createSearchBarBgDrawable with festival stroke
 * colour names. changeAiPickVisibility keeps the parent's visibility logic and then tints the
 * icon.
 */
package com.alrivik.feature.homepage.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import com.bririlin.monitor.compose.ComposeProvider
import com.bririlin.monitor.compose.ComposeProxy
import com.bririlin.monitor.spm.SpmAutoEnhancer
import com.alrivik.feature.homepage.HomeSearchLeftBtnCmsModel
import com.alrivik.ui.resource.ResHelper

@ComposeProxy(
    spmName = "search_editor",
    type = ComposeProvider.CONSUMER,
    clickSession = true
)
class HomeAISuperFestivalInputBox
/**
 * 首页搜索框
 *
 */
    (
    context: Context,
    type: HomeSearchLeftBtnCmsModel.LeftIconType?,
    toolId: String
) : HomeAiSuperInputBox(context, type, toolId) {
    init {
        SpmAutoEnhancer.enhance(this)
    }

    override fun changeBorderDrawable() {
        if (ResHelper.isWallpaperTheme()) {
            val borderColor: Int = ResHelper.getColorWithAlpha(
                "home_page_festival_searchbar_stroke_start_color", 1.0f
            )
            val borderColorEnd: Int = ResHelper.getColorWithAlpha(
                "home_page_festival_searchbar_stroke_end_color", 1.0f
            )
            val colors: IntArray = intArrayOf(borderColor, borderColorEnd)
            // Outer radius is sRadius and inner radius is sRadius less the 1dp stroke, so the
            // inner curve follows the ring. For example, sRadius 30px with 1dp as 3px gives an
            // inner radius of 27px.
            setBackground(
                createGradientBorderDrawable(
                    ResHelper.dpToPx(1.0f), sRadius,
                    sRadius - ResHelper.dpToPx(1.0f), colors,
                    ResHelper.getColor("home_page_ai_searchbar_solid_color"), 0
                )
            )
        } else {
            val borderDrawable = createSearchBarBgDrawable(
                "home_page_ai_festival_searchbar_stroke_color",
                "home_page_ai_searchbar_solid_color",
                1
            )
            setBackground(borderDrawable)
        }
    }

    /**
     * A rounded border, strokeWidth wide, drawn in a gradient of the colours (orientation: an index of
     * GradientDrawable.Orientation, 0 top to bottom) around an inside of innerColor.
     */
    private fun createGradientBorderDrawable(
        strokeWidth: Int, outerRadius: Int, innerRadius: Int, colors: IntArray, innerColor: Int, orientation: Int
    ): Drawable {
        val border = GradientDrawable(GradientDrawable.Orientation.values()[orientation], colors)
        border.cornerRadius = outerRadius.toFloat()
        val inside = GradientDrawable()
        inside.setColor(innerColor)
        inside.cornerRadius = innerRadius.toFloat()
        // The gradient layer fills the whole rounded shape, and the solid layer drawn on top is
        // inset by strokeWidth on every side. As a result, only a band strokeWidth wide of the
        // gradient stays visible.
        val layers = LayerDrawable(arrayOf<Drawable>(border, inside))
        layers.setLayerInset(1, strokeWidth, strokeWidth, strokeWidth, strokeWidth)
        return layers
    }

    override fun changeAiPickVisibility(visibility: Int, isForce: Boolean) {
        super.changeAiPickVisibility(visibility, isForce)
        // Tinting runs after super, so it applies on top of whatever visibility the parent chose,
        // and it is skipped while the icon view is null.
        if (mAiPickIv != null) {
            mAiPickIv!!.setColorFilter(ResHelper.getColor("Warning_Red"))
        }
    }
}
