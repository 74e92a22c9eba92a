/*
 * Renders one AI model item as a tappable chip. When collapsed it shows either a remote icon or
 * the item's title. When expanded it also shows the single-line selectedTitle. setData binds an
 * item, and a tap goes through onClick, then an optional invite gate, then handleItemClick, which
 * flips selection, writes it back into itemData, notifies aiModeItemViewClick and restyles through
 * onThemeChanged. Outside code pushes selection and expansion through setStatus, and dealWithAnim
 * there resizes the chip by animating its layout width. hasSelect and inExpandStatus mirror
 * itemData's isSelected and isExpand, so most paths expect setData to have run first.
 */
package com.alrivik.feature.homepage.aimultimode

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.alrivik.feature.airship.IThemeChanged
import com.alrivik.feature.homepage.InviteCodeHelper
import com.alrivik.feature.personal.invite.cache.InviteCache
import com.alrivik.feature.searchpage.cms.AiSearchModelConfig
import com.alrivik.feature.searchpage.model.AiSearchModelCache
import com.alrivik.feature.searchpage.model.MultiModeEntry
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.string.StringUtils

class AiMultiModeItemView : LinearLayout, IThemeChanged, View.OnClickListener {
    /**
     * These pixel sizes are computed once per instance and drive both initView's layout and
     * dealWithAnim's width arithmetic, so changing one also shifts the animated target widths.
     */
    private val padding = ResHelper.dpToPx(5.0f)
    private val iconSize = ResHelper.dpToPx(18.0f)
    private val textViewSize = ResHelper.dpToPxF(12.0f)
    private val contentLeft = ResHelper.dpToPx(2.0f)
    private val outerSpace = ResHelper.dpToPx(3.0f)
    val ivIcon: ImageView
    val tvTitle: TextView
    val tvContent: TextView
    /**
     * Holds the most recent width animation. onClick ignores taps while it runs, and dealWithAnim
     * cancels it before starting another.
     */
    private var valueAnimator: ValueAnimator? = null
    /**
     * Can be false while itemData.isSelected is true, because every assignment except a deselect
     * is ANDed with isSelectable().
     */
    var hasSelect: Boolean = false
        private set
    var aiModeItemViewClick: AiModeItemViewClick? = null
    var itemData: AiSearchModelConfig.AiModelItem? = null
    /**
     * dealWithAnim returns early when this already equals the requested state, so assigning it
     * directly from outside suppresses the next transition.
     */
    var inExpandStatus = false
    var entry: MultiModeEntry = MultiModeEntry.HOMEPAGE

    /**
     * Both constructors build the same three children. Icon and title start GONE so that setData
     * decides which one shows. Text size uses COMPLEX_UNIT_PX because textViewSize is already in
     * pixels.
     */
    constructor(context: Context?) : super(context) {
        ivIcon = ImageView(getContext())
        ivIcon.visibility = GONE
        tvTitle = TextView(getContext())
        tvTitle.visibility = GONE
        tvTitle.isSingleLine = true
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize)
        tvContent = TextView(getContext())
        tvContent.isSingleLine = true
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize)
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        ivIcon = ImageView(getContext())
        ivIcon.visibility = GONE
        tvTitle = TextView(getContext())
        tvTitle.visibility = GONE
        tvTitle.isSingleLine = true
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize)
        tvContent = TextView(getContext())
        tvContent.isSingleLine = true
        tvContent.setTextSize(TypedValue.COMPLEX_UNIT_PX, textViewSize)
        initView()
    }


    private fun initView() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        setPadding(padding, 0, padding, 0)
        setOnClickListener(this)
        // Children are laid out as icon, title, content. Only the content gets side margins,
        // contentLeft on each side.
        addView(ivIcon, iconSize, iconSize)
        addView(tvTitle)
        val layoutParams = LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = contentLeft
        layoutParams.leftMargin = contentLeft
        addView(tvContent, layoutParams)
    }

    private fun isSelectable(): Boolean {
        // Homepage items are selectable only when AiSearchModelCache.isCacheEnabled() is true. Every other
        // entry is always selectable.
        return !(entry == MultiModeEntry.HOMEPAGE && !AiSearchModelCache.isCacheEnabled())
    }

    /**
     * 使用Glide加载Cms的Icon数据
     */
    private fun loadCmsConfigIcon() {
        // With a selected homepage item in this ResHelper.isCustomBackground() mode, a bundled drawable replaces
        // the remote icon when F accepts wallpaperSelectedIcon.
        if (hasSelect && ResHelper.isCustomBackground() && entry == MultiModeEntry.HOMEPAGE && StringUtils.isEmpty(itemData?.wallpaperSelectedIcon)) {
            ivIcon.setImageDrawable(ResHelper.getDrawable("home_deep_think_select.png"))
            return
        }
        val imageUrl = if (hasSelect && ResHelper.isCustomBackground() && entry == MultiModeEntry.HOMEPAGE && StringUtils.isNotEmpty(itemData?.wallpaperSelectedIcon)) {
            itemData?.wallpaperSelectedIcon
        } else {
            itemData?.icon
        }
        // Returns without touching ivIcon, so whatever image it already holds stays when the
        // chosen URL is empty.
        if (imageUrl.isNullOrEmpty()) {
            return
        }
        // Loading with the application context ties the request to the application lifecycle
        // rather than an Activity's. The placeholder comes from the item's drawableRes.
        Glide.with(ContextManager.getApplicationContext())
            .load(imageUrl)
            .placeholder(ResHelper.getDrawable(itemData?.drawableRes))
            .into(ivIcon)
    }

    /**
     * Records the item's toolId with InviteCache, but only when the item is being selected and has
     * a non-empty toolId.
     */
    private fun cacheInviteRes(canInvite: Boolean) {
        if (!canInvite) {
            return
        }
        val id = itemData?.toolId
        if (TextUtils.isEmpty(id)) {
            return
        }
        InviteCache.cacheInvitedTool(id)
    }

    override fun onClick(v: View?) {
        // Taps during a width animation are dropped, so selection cannot flip halfway through a
        // resize.
        if (valueAnimator != null && valueAnimator!!.isRunning) {
            return
        }
        itemData?.run {
            // Only an unselected item passes through InviteCodeHelper.interceptForInvite. When it returns true the
            // click stops here, and it is handled later only if the callback reports "succeed".
            if (!hasSelect && InviteCodeHelper.interceptForInvite(this, { s ->
                if (TextUtils.equals(s, "succeed")) {
                    handleItemClick(this)
                }
            })) {
                return
            }
            handleItemClick(this)
        }
    }

    /**
     * Deselecting clears both flags and reports false. Selecting sets hasSelect from
     * isSelectable(), but itemData.isSelected and the listener always get true, so a homepage item
     * with the cache disabled is reported selected without being drawn as selected.
     */
    private fun handleItemClick(item: AiSearchModelConfig.AiModelItem) {
        if (hasSelect) {
            hasSelect = false
            itemData?.isSelected = false
            aiModeItemViewClick?.onItemViewClick(item, false, entry)
        } else {
            hasSelect = isSelectable()
            itemData?.isSelected = true
            aiModeItemViewClick?.onItemViewClick(item, true, entry)
        }
        onThemeChanged()
    }

    /**
     * With anim false, visibility switches at once and width returns to WRAP_CONTENT. Otherwise
     * the width is animated over 300 ms from the current measured width to a computed target.
     */
    private fun dealWithAnim(expand: Boolean, anim: Boolean) {
        if (inExpandStatus == expand) {
            return
        }
        inExpandStatus = expand
        itemData?.isExpand = expand
        if (!anim) {
            if (expand) {
                tvContent.visibility = VISIBLE
                tvTitle.visibility = GONE
            } else {
                tvContent.visibility = GONE
                val icon = itemData?.icon
                if (icon.isNullOrEmpty()) {
                    tvTitle.visibility = VISIBLE
                }
            }
            val params = layoutParams
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
            layoutParams = params
            return
        }
        // 收起状态下内容(图标或标题)的宽度
        val collapsedWidth = if (ivIcon.visibility == VISIBLE) {
            iconSize
        } else {
            val textWidth = getTextWidth(tvTitle, itemData?.title ?: "")
            outerSpace + textWidth
        }
        // Uses the last measured width, which is 0 before the first layout, so an animated call
        // made before layout starts from zero width.
        val startWidth = measuredWidth
        // Expanding with an icon, with start 28 and text 40: 28 + 3 + 2×2 + 40 = 75. Expanding
        // without an icon: 3 + 2×5 + 40 + 2 = 55. Collapsing with an icon: 18 + 2×5 = 28.
        val endWidth = if (expand) {
            if (ivIcon.visibility == VISIBLE) {
                val imageSpace = outerSpace + contentLeft * 2
                val imageWidth = getTextWidth(tvContent, itemData?.selectedTitle ?: "")
                startWidth + imageSpace + imageWidth
            } else {
                val textSpace = outerSpace + padding * 2
                val textWidth = getTextWidth(tvContent, itemData?.selectedTitle ?: "") + contentLeft
                textSpace + textWidth
            }
        } else {
            collapsedWidth + padding * 2
        }
        // Cancelling a running ValueAnimator also fires its onAnimationEnd, so the previous
        // animation's cleanup runs first with its own expand value.
        valueAnimator?.cancel()
        val animator = ValueAnimator.ofInt(startWidth, endWidth)
        animator.setDuration(300)
        // Each frame writes an explicit pixel width and reassigns layoutParams so that the new
        // width triggers a layout.
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Int
            val layoutParams = layoutParams
            layoutParams.width = value
            this.layoutParams = layoutParams
        }
        animator.addListener(object : Animator.AnimatorListener {
            // Expanding shows the content before the growth starts. Collapsing keeps the content
            // visible until the end, so it is clipped while the chip shrinks, and the title
            // reappears only when no icon is visible.
            override fun onAnimationStart(animation: Animator) {
                if (expand) {
                    tvContent.visibility = VISIBLE
                    tvTitle.visibility = GONE
                } else {
                    if (ivIcon.visibility != View.VISIBLE) {
                        tvTitle.visibility = VISIBLE
                    }
                }
            }

            // Restores WRAP_CONTENT so the chip does not keep a fixed pixel width after the
            // animation.
            override fun onAnimationEnd(animation: Animator) {
                if (!expand) {
                    tvContent.visibility = GONE
                }
                val layoutParams = layoutParams
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                this@AiMultiModeItemView.layoutParams = layoutParams
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.start()
        valueAnimator = animator
    }

    /**
     * Measures an arbitrary string, not the view's current text, as tight glyph bounds using the
     * given TextView's paint, so the text size set in the constructor applies.
     */
    private fun getTextWidth(tvText: TextView, text: String): Int {
        val bounds = Rect()
        tvText.paint.getTextBounds(text, 0, text.length, bounds)
        return bounds.width()
    }

    /**
     * In custom-background homepage mode, the stroke color follows light or dark background, text
     * goes to full or half alpha depending on selection, and the icon is tinted at full color but
     * faded to 0.5 alpha when unselected. In every other case, stroke, text and tint switch
     * between the highlight and neutral colors by hasSelect, with icon alpha 1.
     */
    override fun onThemeChanged() {
        if (ResHelper.isCustomBackground() && entry == MultiModeEntry.HOMEPAGE) {
            background = ResHelper.getStrokeRoundRectDrawable(
                Color.parseColor(
                    if (ResHelper.isLightBackground()) {
                        "#28222222"
                    } else {
                        "#28FFFFFF"
                    }
                ),
                ResHelper.dpToPx(1.0f), 0, 0, ResHelper.dpToPx(10f)
            )
            if (hasSelect) {
                val titleTextColor = if (ResHelper.isLightBackground()) {
                    ResHelper.getColor("Black_Constant", 1f)
                } else {
                    ResHelper.getColor("Icon_White", 1f)
                }
                tvTitle.setTextColor(titleTextColor)
                tvContent.setTextColor(titleTextColor)
            } else {
                // 未选中情况
                val titleTextColor = if (ResHelper.isLightBackground()) {
                    ResHelper.getColor("Black_Constant", 0.5f)
                } else {
                    ResHelper.getColor("Icon_White", 0.5f)
                }
                tvTitle.setTextColor(titleTextColor)
                tvContent.setTextColor(titleTextColor)
            }
            ivIcon.setColorFilter(
                if (ResHelper.isLightBackground()) {
                    ResHelper.getColor("Black_Constant", 1f)
                } else {
                    ResHelper.getColor("Icon_White", 1f)
                }
            )
            ivIcon.alpha = if (hasSelect) 1f else 0.5f
        } else {
            background = if (hasSelect) {
                ResHelper.getStrokeRoundRectDrawable(
                    ResHelper.getColor("Button_LightBlue"),
                    ResHelper.dpToPx(1.0f), 0, 0, ResHelper.dpToPx(10f)
                )
            } else {
                ResHelper.getStrokeRoundRectDrawable(
                    ResHelper.getColor("Line"),
                    ResHelper.dpToPx(1.0f), 0, 0, ResHelper.dpToPx(10f)
                )
            }
            val titleTextColor = if (hasSelect) {
                ResHelper.getColor("home_deep_think_blue", 1f)
            } else {
                ResHelper.getColor("Text_Black", 1f)
            }
            tvTitle.setTextColor(titleTextColor)
            tvContent.setTextColor(titleTextColor)
            if (hasSelect) {
                ivIcon.setColorFilter(ResHelper.getColor("home_deep_think_blue", 1f))
            } else {
                ivIcon.setColorFilter(ResHelper.getColor("Text_Black", 1f))
            }
            ivIcon.alpha = 1f
        }
        // The icon is reloaded because the selected custom-background icon depends on hasSelect,
        // which may just have changed.
        loadCmsConfigIcon()
        // Assigning a background can replace the view's padding with the drawable's own, so the
        // horizontal padding is set again.
        setPadding(padding, 0, padding, 0)
    }

    /**
     * Re-applies visibility from inExpandStatus without animation, resets the width to
     * WRAP_CONTENT, then restyles. When collapsed, the title is only ever made visible, never
     * hidden.
     */
    fun refreshView() {
        if (inExpandStatus) {
            tvContent.visibility = VISIBLE
            tvTitle.visibility = GONE
        } else {
            tvContent.visibility = GONE
            val icon = itemData?.icon
            if (icon.isNullOrEmpty()) {
                tvTitle.visibility = VISIBLE
            }
        }
        val params = layoutParams
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        layoutParams = params
        onThemeChanged()
    }

    /**
     * An item with an icon makes ivIcon visible and loads it without setting the title text. An
     * item without one gets its title text, which is shown only while collapsed. hasSelect still
     * honours isSelectable().
     */
    fun setData(aiModelItem: AiSearchModelConfig.AiModelItem) {
        this.itemData = aiModelItem
        hasSelect = isSelectable() && aiModelItem.isSelected
        inExpandStatus = aiModelItem.isExpand
        if (inExpandStatus) {
            tvContent.visibility = VISIBLE
        } else {
            tvContent.visibility = GONE
        }
        val icon = itemData?.icon
        if (icon.isNullOrEmpty()) {
            if (!inExpandStatus) {
                tvTitle.visibility = VISIBLE
            }
            tvTitle.text = itemData?.title
        } else {
            val contentIcon = itemData?.icon
            if (!contentIcon.isNullOrEmpty()) {
                ivIcon.visibility = VISIBLE
                loadCmsConfigIcon()
            }
        }
        tvContent.text = aiModelItem.selectedTitle
        onThemeChanged()
    }

    /**
     * itemData stores the raw select value while hasSelect is gated. Order matters: the resize
     * runs first, then the restyle, then invite caching for a selected item.
     */
    fun setStatus(select: Boolean, expand: Boolean, switchWithAnim: Boolean) {
        this.hasSelect = isSelectable() && select
        itemData?.isSelected = select
        dealWithAnim(expand, switchWithAnim)
        onThemeChanged()
        cacheInviteRes(select)
    }

}
