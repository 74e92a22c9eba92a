/*
 * Shows a small use-count badge above a patch shape. The whole view stays hidden until it is given
 * a non-empty text. The init block builds a vertical stack: a text badge, then a fixed-size
 * container holding two stacked views. It then calls onThemeChanged to paint them. bindUseCount
 * turns template data into text through ASDetailUseCountHelper, and setUseCountText applies that
 * text and switches visibility. onThemeChanged rebuilds all three background drawables, so it can
 * be called again to repaint.
 */
package com.talvovex.home.detail.card.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.seltarel.utils.kotlinext.dp
import com.bririlin.kmp_ai_studio.home.net.bean.ASHomeIdeaTemplateData
import com.alrivik.ui.ext.setTextWeight
import com.alrivik.ui.resource.ResHelper

class ASDetailUseCountBadgeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val useCountBadgeTv: TextView
    private val useCountPatchContainer: FrameLayout
    private val useCountPatchBaseView: View
    private val useCountPatchMaskView: View

    init {
        // With END gravity, the patch, which is narrower than the badge, lines up under the
        // badge's end edge. GONE means the view takes no layout space until setUseCountText
        // receives text.
        orientation = VERTICAL
        gravity = Gravity.END
        visibility = View.GONE

        // Font padding is turned off so the 11dp text centres vertically inside the fixed 21dp
        // badge height.
        useCountBadgeTv = TextView(context).apply {
            gravity = Gravity.CENTER
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
            setTextWeight(600)
            setPadding(ResHelper.dpToPx(8f), 0, ResHelper.dpToPx(8f), 0)
        }
        // Only the height is fixed. The width wraps the text plus 8dp of horizontal padding on
        // each side.
        addView(
            useCountBadgeTv,
            LayoutParams(LayoutParams.WRAP_CONTENT, BADGE_HEIGHT_DP.dp)
        )

        // Small patch below the badge: a base layer covered by a mask with a rounded corner
        useCountPatchBaseView = View(context)
        useCountPatchMaskView = View(context)
        useCountPatchContainer = FrameLayout(context).apply {
            clipChildren = true
            clipToPadding = true
            addView(
                useCountPatchBaseView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
            // The mask is added after the base view, so it is drawn on top of it. Only the mask's
            // square corners let the base show through.
            addView(
                useCountPatchMaskView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
            )
        }
        // The patch is a fixed 20x12dp under the badge.
        addView(
            useCountPatchContainer,
            LayoutParams(BADGE_PATCH_SHAPE_WIDTH_DP.dp, BADGE_PATCH_SHAPE_HEIGHT_DP.dp)
        )

        // This must run after all four views are assigned above, because it sets backgrounds on
        // each of them.
        onThemeChanged()
    }

    /**
     * The data may be null. Whatever string the helper returns goes through setUseCountText, so an
     * empty result hides the view.
     */
    fun bindUseCount(data: ASHomeIdeaTemplateData?) {
        setUseCountText(ASDetailUseCountHelper.buildUseCountText(data))
    }

    /**
     * Each call creates new drawables instead of changing the old ones. Calling it again after a
     * theme change re-reads ResHelper's mask color.
     */
    fun onThemeChanged() {
        useCountBadgeTv.setTextColor(android.graphics.Color.parseColor("#FFFF4040"))
        useCountBadgeTv.background = createBadgeBackground()
        useCountPatchBaseView.background = createBadgePatchBaseBackground()
        useCountPatchMaskView.background = createBadgePatchMaskBackground()
    }

    fun setUseCountText(useCountText: String) {
        useCountBadgeTv.text = useCountText
        // Both the badge and the patch are hidden when the text is empty, because visibility is
        // set on this whole container.
        visibility = if (useCountText.isNotEmpty()) View.VISIBLE else View.GONE
    }

    private fun createBadgeBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // GradientDrawable reads the radii in pairs for top-left, top-right, bottom-right and
            // bottom-left. Only the top-right and bottom-left corners get the 12dp radius; the
            // other two stay square.
            cornerRadii = floatArrayOf(
                0f,
                0f,
                ResHelper.dpToPxFloat(BADGE_RADIUS_DP),
                ResHelper.dpToPxFloat(BADGE_RADIUS_DP),
                0f,
                0f,
                ResHelper.dpToPxFloat(BADGE_RADIUS_DP),
                ResHelper.dpToPxFloat(BADGE_RADIUS_DP)
            )
            setColor(android.graphics.Color.parseColor("#FFFFF4F3"))
        }
    }

    private fun createBadgePatchBaseBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = 0f
            // The intrinsic size matches the 20x12dp layout size of the patch container.
            setSize(
                ResHelper.dpToPx(BADGE_PATCH_SHAPE_WIDTH_DP.toFloat()),
                ResHelper.dpToPx(BADGE_PATCH_SHAPE_HEIGHT_DP.toFloat())
            )
            // This uses the same fill as the badge background, so the patch reads as part of the
            // badge.
            setColor(android.graphics.Color.parseColor("#FFFFF4F3"))
        }
    }

    private fun createBadgePatchMaskBackground(): Drawable {
        return GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            // Only the top-right corner is rounded. The base's fill shows through only in that
            // corner's cut-out.
            cornerRadii = floatArrayOf(
                0f,
                0f,
                ResHelper.dpToPxFloat(BADGE_RADIUS_DP),
                ResHelper.dpToPxFloat(BADGE_RADIUS_DP),
                0f,
                0f,
                0f,
                0f
            )
            setSize(
                ResHelper.dpToPx(BADGE_PATCH_SHAPE_WIDTH_DP.toFloat()),
                ResHelper.dpToPx(BADGE_PATCH_SHAPE_HEIGHT_DP.toFloat())
            )
            setColor(ResHelper.getColor("White_Constant100"))
        }
    }

    companion object {
        /**
         * These sizes are in dp and are converted to pixels through the dp extension or ResHelper.
         */
        private const val BADGE_HEIGHT_DP = 21
        private const val BADGE_PATCH_SHAPE_WIDTH_DP = 20
        private const val BADGE_PATCH_SHAPE_HEIGHT_DP = 12
        private const val BADGE_WIDTH_DP = 76
        private const val BADGE_RADIUS_DP = 12f
    }
}
