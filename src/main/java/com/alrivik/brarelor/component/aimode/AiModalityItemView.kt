/*
 * A selectable chip for one AI modality item. It shows an icon or a title when collapsed, and the
 * item's selected title when expanded. setData binds the item and its config, and setStatus
 * changes selection and expansion, either at once or by animating the width with a ValueAnimator.
 * onThemeChanged rebuilds the colours, the icon and the background from hasSelect and entry.
 * During the two home search bar page transitions, the IPageTransition callbacks blend the colours
 * and the width by progress, and refreshView then returns the chip to wrap-content.
 */
package com.alrivik.brarelor.component.aimode

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.alrivik.brarelor.AiStateManager
import com.alrivik.brarelor.base.IThemeChangeable
import com.alrivik.ui.animation.IPageTransition
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.string.StringUtils

class AiModalityItemView : LinearLayout, IThemeChangeable, View.OnClickListener, IPageTransition {

    companion object {
        /**
         * Only these two scene strings are handled by the transition callbacks; every other scene
         * returns early or falls through to the base implementation.
         */
        private const val SCENE_HOME_SEARCHBAR = "home_searchbar"
        private const val SCENE_HOME_SEARCHBAR_BACK = "home_searchbar_back"
    }

    /**
     * Stays null until setData runs, and most reads go through safe calls, so the chip shows no
     * item content before it is bound.
     */
    var itemData: AiModalityItem? = null
        set(value) {
            field = value
        }

    /**
     * Receives the item and the opposite of the current hasSelect. The view does not flip
     * hasSelect on click; only setStatus or setData change it.
     */
    var onItemClick: ((itemData: AiModalityItem, select: Boolean) -> Unit)? = null

    /**
     * isSelectable gates both hasSelect and the initial isExpand in setData.
     */
    var config: AiModalityConfig? = null

    /**
     * Only the value "home", combined with wallpaper mode, switches the colour getters and
     * loadConfigIcon to the wallpaper palette.
     */
    var entry: String = ""

    /**
     * True only when the config is selectable and the item is selected.
     */
    var hasSelect: Boolean = false
        private set

    /**
     * 内容是否展开状态
     */
    var isExpand: Boolean = false

    /**
     * Used as horizontal padding in updateBackgroundStyle, and counted twice in getEndWidth.
     */
    private val padding = ResHelper.convertDpToPixel(6f)

    private val iconSize = ResHelper.convertDpToPixel(16f)
    private val textViewSize = ResHelper.dpToPxFloat(12f)
    private val contentLeft = ResHelper.convertDpToPixel(4f)
    private val borderWidth = ResHelper.dpToPxInt(1f)

    /**
     * Starts GONE. setData shows it whenever the item has an icon URL or a drawableRes, and
     * getEndWidth sizes by whether it is visible.
     */
    private val ivIcon: ImageView = ImageView(context).apply {
        visibility = GONE
    }

    private val tvTitle: TextView = TextView(context).apply {
        visibility = GONE
        setSingleLine(true)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize)
    }

    private val tvContent: TextView = TextView(context).apply {
        setSingleLine(true)
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize)
    }

    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    /**
     * Children are added as icon, title, content. The content's left margin is added to the
     * expanded width only when the icon is visible.
     */
    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setOnClickListener(this)
        addView(ivIcon, iconSize, iconSize)
        addView(tvTitle)
        val contentParams = LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        contentParams.leftMargin = contentLeft
        addView(tvContent, contentParams)
    }

    /**
     * Kept so a new expand or collapse can cancel the running one, and so onClick can ignore taps
     * while it runs.
     */
    private var valueAnimator: ValueAnimator? = null

    /**
     * The raw isSelected is written back to the item, but hasSelect also requires a selectable
     * config. needAnim=false takes the immediate path in dealWithAnim. onThemeChanged runs last so
     * the colours match the new selection.
     */
    fun setStatus(isSelected: Boolean, isExpand: Boolean, needAnim: Boolean) {
        hasSelect = config?.isSelectable == true && isSelected
        itemData?.isSelected = isSelected
        dealWithAnim(isExpand, !needAnim)
        onThemeChanged()
    }

    /**
     * The expansion state comes from the item only when the config is selectable. The title text
     * is set only in the branch where the item has neither an icon URL nor a drawableRes.
     */
    fun setData(itemData: AiModalityItem, config: AiModalityConfig) {
        this.itemData = itemData
        this.config = config
        hasSelect = config.isSelectable && itemData.isSelected
        isExpand = config.isSelectable && itemData.isExpand
        if (isExpand) {
            tvContent.visibility = VISIBLE
        } else {
            tvContent.visibility = GONE
        }
        if (this.itemData?.icon.isNullOrEmpty() && this.itemData?.drawableRes.isNullOrEmpty()) {
            if (!isExpand)
                tvTitle.visibility = VISIBLE
            tvTitle.text = this.itemData?.title
        } else {
            if (this.itemData?.icon.isNullOrEmpty() && !this.itemData?.drawableRes.isNullOrEmpty()) {
                ivIcon.visibility = VISIBLE
                loadConfigIcon()
            } else {
                ivIcon.visibility = VISIBLE
                loadConfigIcon()
            }
        }
        tvContent.text = itemData.selectedTitle
        onThemeChanged()

    }

    /**
     * Applies isExpand without animation and drops any fixed pixel width left by a transition or
     * animation, going back to WRAP_CONTENT.
     */
    fun refreshView() {
        if (isExpand) {
            tvContent.visibility = VISIBLE
            tvTitle.visibility = GONE
        } else {
            tvContent.visibility = GONE
            if (this.itemData?.icon.isNullOrEmpty()) {
                tvTitle.visibility = VISIBLE
            }
        }
        layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
        setLayoutParams(layoutParams)
        onThemeChanged()
    }

    private fun getCollapseWidth() = collapseWidthValue

    /**
     * Computed once, on first use, from the text and the icon visibility at that moment. It is
     * reused afterwards for the life of the view.
     */
    private val collapseWidthValue: Int by lazy {
        getEndWidth(false)
    }

    private val expandWidthValue: Int by lazy {
        getEndWidth(true)
    }

    /**
     * With an icon: collapsed is 6dp+6dp+16dp. Expanded is 12dp + the selectedTitle width + 16dp +
     * 4dp. Without an icon, collapsed is 12dp + the title width, and expanded is 12dp + the
     * selectedTitle width.
     */
    private fun getEndWidth(isExpand: Boolean): Int {
        val title = itemData?.title ?: ""
        val defaultTextWidth = getTextWidth(tvTitle, title)
        val selectedTitle = itemData?.selectedTitle ?: ""
        val expandTextWidth = getTextWidth(tvContent, selectedTitle)
        val realExpandTextWidth = if (ivIcon.visibility == VISIBLE) {
            iconSize
        } else {
            defaultTextWidth
        }
        val expandContentWidth = padding * 2 + if(isExpand){
            expandTextWidth + if(ivIcon.visibility == VISIBLE) iconSize + contentLeft else 0
        }else{
            realExpandTextWidth
        }
        return expandContentWidth
    }

    private fun getExpandWidth() = expandWidthValue

    /**
     * Uses the view's own paint, so it reflects the 12dp text size set at construction; an empty
     * string measures 0.
     */
    private fun getTextWidth(textView: TextView, text: String): Int {
        val rect = Rect()
        textView.paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    /**
     * Builds a new drawable each call with a 10dp radius. animBorderColor only restrokes it when
     * it is a GradientDrawable.
     */
    private fun updateBackgroundStyle() {
        val borderColor = getBorderColor(hasSelect, entry)
        val realBgColor = getBgColor(hasSelect, entry)
        background = ResHelper.createStrokeRoundRectDrawable(
            borderColor,
            borderWidth,
            realBgColor, realBgColor,
            ResHelper.dpToPx(10f)
        )
        setPadding(padding, 0, padding, 0)

    }

    /**
     * Sets a fixed pixel width; callers later restore WRAP_CONTENT.
     */
    private fun animUpdateWidth(width: Int) {
        layoutParams?.width = width
        setLayoutParams(layoutParams)
    }

    /**
     * Immediate path: cancel any animation, swap the visibilities, and use WRAP_CONTENT. Animated
     * path: tween the width over 300ms from the current measured width to the cached target width.
     */
    private fun dealWithAnim(isExpand: Boolean, isImmediate: Boolean) {
        if (this.isExpand == isExpand) {
            return
        }
        this.isExpand = isExpand
        if (isImmediate) {
            valueAnimator?.cancel()
            if (isExpand) {
                tvContent.visibility = VISIBLE
                tvTitle.visibility = GONE
            } else {
                tvContent.visibility = GONE
                if (this.itemData?.icon.isNullOrEmpty()) {
                    tvTitle.visibility = VISIBLE
                }
            }
            layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
            setLayoutParams(layoutParams)
            return
        }
        // measuredWidth comes from the last measure pass, so the tween starts from the width the
        // chip last had.
        val startWidth = measuredWidth
        val endWidth = if (isExpand) {
            getExpandWidth()
        } else {
            getCollapseWidth()
        }
        valueAnimator?.cancel()
        valueAnimator = ValueAnimator.ofInt(startWidth, endWidth).apply {
            duration = 300
            addUpdateListener { animation ->
                val width = animation.animatedValue as Int
                animUpdateWidth(width)
            }
            addListener(object : Animator.AnimatorListener {
                // When expanding, the content becomes visible before the width grows, so it is
                // revealed as the chip widens. When collapsing, the content stays visible until
                // the end, and the title reappears only if there is no icon.
                override fun onAnimationStart(animation: Animator) {
                    if (isExpand) {
                        tvContent.visibility = VISIBLE
                        tvTitle.visibility = GONE
                    } else {
                        if (ivIcon.visibility != VISIBLE) {
                            tvTitle.visibility = VISIBLE
                        }
                    }
                }

                // Android calls this after a cancel as well, so an interrupted animation still
                // ends at WRAP_CONTENT.
                override fun onAnimationEnd(animation: Animator) {
                    if (!isExpand) {
                        tvContent.visibility = GONE
                    }
                    layoutParams?.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    setLayoutParams(layoutParams)
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }

            })
        }
        valueAnimator?.start()
    }

    /**
     * The home wallpaper case wins over selection, so a selected chip on a wallpaper home gets the
     * same translucent border as an unselected one.
     */
    internal fun getBorderColor(hasSelect: Boolean, entry: String): Int {
        return if (ResHelper.isWallpaperMode() && entry == "home") {
            if (ResHelper.isLightWallpaper()) {
                Color.parseColor("#29222222")
            } else {
                Color.parseColor("#29FFFFFF")
            }
        } else if (hasSelect) {
            ResHelper.getColor("Quark_Blue_Light")
        } else {
            ResHelper.getColor("Line")
        }
    }

    /**
     * Same priority as the border: wallpaper home first, then selected, then the default text
     * colour.
     */
    internal fun getTextColor(hasSelect: Boolean, entry: String): Int {
        return if (ResHelper.isWallpaperMode() && entry == "home") {
            if (ResHelper.isLightWallpaper()) {
                ResHelper.getColorWithAlpha("Text_Black", 1f)
            } else {
                ResHelper.getColorWithAlpha("Icon_White", 1f)
            }
        } else if (hasSelect) {
            ResHelper.getColorWithAlpha("home_deep_think_blue", 1f)
        } else {
            ResHelper.getColorWithAlpha("Text_Black", 1f)
        }
    }

    /**
     * Applied as a colour filter, so it tints bitmaps loaded by Glide as well as local drawables.
     */
    internal fun getIconColor(hasSelect: Boolean, entry: String): Int {
        return if (ResHelper.isWallpaperMode() && entry == "home") {
            if (ResHelper.isLightWallpaper()) {
                ResHelper.getColorWithAlpha("Text_Black", 1f)
            } else {
                ResHelper.getColorWithAlpha("Icon_White", 1f)
            }
        } else if (hasSelect) {
            ResHelper.getColorWithAlpha("home_deep_think_blue", 1f)
        } else {
            ResHelper.getColorWithAlpha("Text_Black", 1f)
        }
    }

    /**
     * Filled only when selected outside the home wallpaper case; otherwise transparent, leaving
     * only the border visible.
     */
    private fun getBgColor(hasSelect: Boolean, entry: String): Int {
        return if (ResHelper.isWallpaperMode() && entry == "home") {
            Color.TRANSPARENT
        } else {
            if (hasSelect) {
                ResHelper.getColor("Quark_Blue_Light")
            } else {
                Color.TRANSPARENT
            }
        }
    }

    /***********************************************IPageTransition***********************************************************/

    private val argbEvaluator = ArgbEvaluator()

    override fun getTransitionView(): View {
        return this
    }

    override fun onPageTransitionPrepare(scene: String) {
        super.onPageTransitionPrepare(scene)
    }

    /**
     * Only the item whose toolId equals the search AI model shows its content and changes width.
     * Going forward it grows from collapsed to expanded; going back it shrinks from expanded to
     * collapsed. All other items keep the collapsed width at both ends. Colours are reset to
     * fraction 0 and the start width is applied at once.
     */
    override fun onPageTransitionStart(scene: String) {
        if (scene != SCENE_HOME_SEARCHBAR && scene != SCENE_HOME_SEARCHBAR_BACK) {
            return
        }
        val isAiModel = AiStateManager.getAiModel("search") == itemData?.toolId
        if (isAiModel) {
            tvContent.visibility = VISIBLE
            val selectedTitle = itemData?.selectedTitle ?: ""
            tvContent.text = selectedTitle
        }
        animBorderColor(scene, 0f)
        animTextColor(scene, 0f)
        animIconColor(scene, 0f)
        if (scene == SCENE_HOME_SEARCHBAR_BACK && isAiModel) {
            transitionStartWith = getExpandWidth()
        } else {
            transitionStartWith = getCollapseWidth()
        }
        if (scene == SCENE_HOME_SEARCHBAR && isAiModel) {
            transitionEndWith = getExpandWidth()
        } else {
            transitionEndWith = getCollapseWidth()
        }
        animUpdateWidth(transitionStartWith)
    }

    /**
     * Linear blend: with start 100, end 200 and progress 0.25, the width is 100 + 100×0.25 = 125.
     */
    override fun onPageTransition(scene: String, progress: Float) {
        if (scene != SCENE_HOME_SEARCHBAR && scene != SCENE_HOME_SEARCHBAR_BACK) {
            return
        }
        animBorderColor(scene, progress)
        animTextColor(scene, progress)
        animIconColor(scene, progress)
        animUpdateWidth((transitionStartWith + (transitionEndWith - transitionStartWith) * progress).toInt())
    }

    /**
     * refreshView calls onThemeChanged, which replaces the blended colours with the ones for the
     * current hasSelect and entry.
     */
    override fun onPageTransitionEnd(scene: String) {
        refreshView()
    }

    override fun onPageTransitionCancel(scene: String) {
        super.onPageTransitionCancel(scene)
    }

    /**
     * Written in onPageTransitionStart and read on each progress call.
     */
    private var transitionStartWith = 0

    private var transitionEndWith = 0

    private fun animBorderColor(scene: String, fraction: Float) {
        val backgroundDrawable = background as? GradientDrawable ?: return
        val color = getAnimationColor(scene, fraction, ::getBorderColor)
        backgroundDrawable.setStroke(borderWidth, color)
    }

    private fun animTextColor(scene: String, fraction: Float) {
        val textColor = getAnimationColor(scene, fraction, ::getTextColor)
        tvContent.setTextColor(textColor)
    }

    private fun animIconColor(scene: String, fraction: Float) {
        val iconColor = getAnimationColor(scene, fraction, ::getIconColor)
        ivIcon.setColorFilter(iconColor)
    }

    /**
     * The start colour is the unselected home palette. The end colour uses "search_page", which
     * never takes the wallpaper branch, with selection meaning "is the search AI model". The back
     * scene swaps the ends, so at fraction 0 it shows the search page colour.
     */
    private fun getAnimationColor(
        scene: String, fraction: Float,
        colorGetter: (Boolean, String) -> Int
    ): Int {
        val startColor = colorGetter(false, "home")
        val isSearchAiModel = AiStateManager.getAiModel("search") == itemData?.toolId
        val endColor = colorGetter(isSearchAiModel, "search_page")
        return if (scene == SCENE_HOME_SEARCHBAR) {
            argbEvaluator.evaluate(fraction, startColor, endColor) as Int
        } else {
            argbEvaluator.evaluate(fraction, endColor, startColor) as Int
        }
    }

    /***********************************************IPageTransition***********************************************************/

    override fun onClick(v: View?) {
        // Taps are dropped while the expand or collapse animation runs, so the selection cannot
        // change mid-tween.
        val isUnFinished = valueAnimator?.isRunning == true
        if (isUnFinished) {
            return
        }
        itemData?.let {
            onItemClick?.invoke(it, !hasSelect)
        }

    }

    /**
     * Priority: a selected chip on the home wallpaper with no wallpaperSelectedIcon uses the
     * bundled select drawable. With that icon set, it loads that URL. Otherwise it uses the item's
     * icon URL, falling back to the local drawableRes. URLs load through Glide, with drawableRes
     * as the placeholder.
     */
    private fun loadConfigIcon() {
        if (hasSelect && ResHelper.isWallpaperMode() && entry == "home" &&
            StringUtils.isEmpty(itemData?.wallpaperSelectedIcon)
        ) {
            ivIcon.setImageDrawable(ResHelper.getDrawable("home_deep_think_select.png"))
            return
        }
        val iconToUse = when {
            hasSelect && ResHelper.isWallpaperMode() && entry == "home" &&
                StringUtils.isNotEmpty(itemData?.wallpaperSelectedIcon) -> {
                itemData?.wallpaperSelectedIcon
            }

            else -> itemData?.icon
        }
        // With nothing to load, the previous image stays in ivIcon.
        if (iconToUse.isNullOrEmpty() && itemData?.drawableRes.isNullOrEmpty()) {
            return
        }
        if (iconToUse.isNullOrEmpty()) {
            ivIcon.setImageDrawable(ResHelper.getDrawable(itemData?.drawableRes))
        } else {
            Glide.with(ContextManager.getContext()).load(iconToUse)
                .placeholder(ResHelper.getDrawable(itemData?.drawableRes))
                .into(ivIcon)
        }
    }

    /**
     * The colour filter is set before the icon loads, and updateBackgroundStyle replaces the
     * background, overwriting any border colour applied during a transition.
     */
    override fun onThemeChanged() {
        val textColor = getTextColor(hasSelect, entry)
        tvTitle.setTextColor(textColor)
        tvContent.setTextColor(textColor)
        val iconColor = getIconColor(hasSelect, entry)
        ivIcon.setColorFilter(iconColor)
        loadConfigIcon()
        updateBackgroundStyle()

    }

}
