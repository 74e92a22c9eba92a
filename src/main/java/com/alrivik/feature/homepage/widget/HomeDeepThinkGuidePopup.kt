/*
 * Builds a guide bubble in code and shows it on the window manager's root layer, placed under an
 * anchor view with a short alpha fade. The constructor reads dimensions, builds the view tree
 * (this FrameLayout holds a ShadowLayout card, which holds a ConstraintLayout of icon, title, body
 * text and guide views), then applies theme colors. show() attaches and positions the card and
 * starts the fade-in. dismiss() fades the card out and detaches it when the fade ends. Both fades
 * share one ValueAnimator field, so starting one cancels the other, and OnGuideListener hears
 * about show, dismiss and link taps.
 */
package com.alrivik.feature.homepage.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Typeface
import android.util.TypedValue
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.browser.R
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.device.DisplayUtil
import kotlin.math.min

/**
 * 首页深度思考引导气泡
 */
class HomeDeepThinkGuidePopup(context: Context, private val mWindowManager: AbsWindowManager) :
    FrameLayout(context),
    View.OnClickListener {

    companion object {
        /**
         * Duration in milliseconds of both the fade-in and the fade-out.
         */
        private const val UI_ANIMATION_DURATION = 100
    }

    /**
     * Pixel sizes, set once by initDimens() before any view is built and not updated later.
     */
    private var mSearchBarMarginX = 0
    private var mPopupMaxWidth = 0
    private var mIconSize = 0
    private var mTitleMarginIcon = 0
    private var mMarginParentLT = 0
    private var mContentMarginLeft = 0
    private var mContentMarginTop = 0
    private var mContentMarginTopToTitle = 0
    private var mEnterIconMarginTop = 0
    private var mTitleTextSize = 0
    private var mContentTextSize = 0
    /**
     * Subtracted from both position margins in show(), which shifts the card up and left by this
     * amount.
     */
    private var mShadowSize = 0


    /**
     * Views created in init() and non-null from then on; the !! dereferences in the other methods
     * rely on the constructor having run init().
     */
    private var mShadowLayout: ShadowLayout? = null
    private var mTitleIv: ImageView? = null
    private var mTitleTv: TextView? = null
    private var mContentTv: TextView? = null
    private var mGuideTv: TextView? = null
    private var mGuideBlueTv: TextView? = null
    private var mGuideBlueIv: ImageView? = null

    /**
     * Holds whichever fade started last; animShow() and dismiss() both cancel it before replacing
     * it.
     */
    private var mAnimator: ValueAnimator? = null
    /**
     * Set true by show() and false at the start of dismiss(), not when the fade-out ends.
     */
    private var isShowing = false
    private var mOnDetailListener: OnGuideListener? = null

    /**
     * Order matters: init() reads the sizes initDimens() sets, and onThemeChanged() dereferences
     * the views init() creates.
     */
    init {
        initDimens()
        init(context)
        onThemeChanged()
    }

    private fun initDimens() {
        mSearchBarMarginX = ResHelper.getDimensionPixelSize(R.dimen.homepage_searchbar_marginx)
        mPopupMaxWidth = ResHelper.dpToPx(380f)
        mIconSize = ResHelper.dpToPx(16f)
        mMarginParentLT = ResHelper.dpToPx(20f)
        mTitleTextSize = ResHelper.dpToPx(14f)
        mTitleMarginIcon = ResHelper.dpToPx(6f)
        mContentTextSize = ResHelper.dpToPx(12f)
        mContentMarginTop = ResHelper.dpToPx(16f)
        mContentMarginTopToTitle = ResHelper.dpToPx(12f)
        mContentMarginLeft = ResHelper.dpToPx(8f)
        mEnterIconMarginTop = ResHelper.dpToPx(16.5f)
        mShadowSize = ResHelper.getDimension(R.dimen.search_file_popup_shadow_size).toInt()
    }

    private fun init(context: Context) {
        // 容器的阴影布局
        mShadowLayout = ShadowLayout(context).apply {
            this.setCornerRadius(ResHelper.dpToPxF(14f))
            this.setShadowOffsetY(ResHelper.dpToPx(5f))
            this.setShadowLimit(ResHelper.dpToPxF(20f))
            this.setShadowColor(704643072)
        }
        addView(mShadowLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        // The card has its own listener, so a tap on it reaches onClick as mShadowLayout and is
        // ignored instead of reaching this view's dismissing listener.
        mShadowLayout!!.setOnClickListener(this)

        // 内容的布局
        val contentLayout: ConstraintLayout = ConstraintLayout(context)
        // The card width is the smaller of the screen width minus both mSearchBarMarginX sides and
        // mPopupMaxWidth. Example: 1080 with margin 48 gives 984, which is then capped by
        // mPopupMaxWidth.
        val layoutParams = LayoutParams(
            min(
                (DisplayUtil.getScreenWidth() - mSearchBarMarginX * 2).toDouble(),
                mPopupMaxWidth.toDouble()
            ).toInt(),
            LayoutParams.WRAP_CONTENT
        )
        // Bottom padding is the side padding plus an extra 40 dp, leaving room below the last text
        // line.
        contentLayout.setPadding(
            mMarginParentLT,
            mMarginParentLT,
            mMarginParentLT,
            mMarginParentLT + ResHelper.dpToPx(40f)
        )

        mShadowLayout!!.addView(contentLayout, layoutParams)

        // The icon needs an id because the title and the body text are constrained to it.
        mTitleIv = ImageView(context).apply {
            this.id = generateViewId()
        }
        ConstraintLayout.LayoutParams(mIconSize, mIconSize).apply {
            this.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            this.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
            contentLayout.addView(mTitleIv, this)
        }

        mTitleTv = TextView(context)
        val titleTvLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        mTitleTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        mTitleTv?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mTitleTextSize.toFloat()
        )
        mTitleTv?.text = ResHelper.getString(R.string.common_home_page_deep_think_guide_title)
        titleTvLayoutParams.leftMargin = mTitleMarginIcon
        // Constraining both top and bottom to the icon centers the title vertically on it.
        titleTvLayoutParams.leftToRight = mTitleIv!!.id
        titleTvLayoutParams.topToTop = mTitleIv!!.id
        titleTvLayoutParams.bottomToBottom = mTitleIv!!.id
        contentLayout.addView(mTitleTv, titleTvLayoutParams)

        mContentTv = TextView(context).apply {
            this.id = generateViewId()
        }
        val contentTvLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        mContentTv?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContentTextSize.toFloat()
        )
        mContentTv?.text = ResHelper.getString(R.string.common_home_page_deep_think_guide_content)
        contentTvLayoutParams.topMargin = mContentMarginTopToTitle
        contentTvLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        // The body text hangs below the icon, not the title. setLineSpacing adds 8 dp to each line
        // on top of the normal spacing, since the multiplier is 1.
        contentTvLayoutParams.topToBottom = mTitleIv!!.id
        mContentTv!!.setLineSpacing(ResHelper.dpToPxF(8f), 1f)
        contentLayout.addView(mContentTv, contentTvLayoutParams)

        mGuideTv = TextView(context).apply {
            this.id = generateViewId()
        }
        val guideTvLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        mGuideTv?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContentTextSize.toFloat()
        )
        mGuideTv?.text = ResHelper.getString(R.string.common_home_page_deep_think_guide)
        mGuideTv?.setPadding(0, mContentMarginTop, 0, mMarginParentLT)
        guideTvLayoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID
        guideTvLayoutParams.topToBottom = mContentTv!!.id
        contentLayout.addView(mGuideTv, guideTvLayoutParams)

        // The guide text and the two link views below all start GONE, so at first only the icon,
        // title and body text show.
        mGuideTv!!.visibility = GONE

        mGuideBlueTv = TextView(context).apply {
            this.id = generateViewId()
        }
        mGuideBlueTv?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        val guideBlueLayoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.WRAP_CONTENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )
        mGuideBlueTv?.setTextSize(
            TypedValue.COMPLEX_UNIT_PX,
            mContentTextSize.toFloat()
        )
        mGuideBlueTv?.text = ResHelper.getString(R.string.common_home_page_deep_think_guide_enter)
        mGuideBlueTv?.setPadding(0, mContentMarginTop, 0, mMarginParentLT)


        guideBlueLayoutParams.leftMargin = mContentMarginLeft
        guideBlueLayoutParams.topToTop = mGuideTv!!.id
        guideBlueLayoutParams.topToBottom = mGuideTv!!.id
        guideBlueLayoutParams.leftToRight = mGuideTv!!.id
        contentLayout.addView(mGuideBlueTv, guideBlueLayoutParams)
        mGuideBlueTv?.setOnClickListener(this)

        mGuideBlueTv?.visibility = GONE

        mGuideBlueIv = ImageView(context)
        val guideBlueIvLayoutParams = ConstraintLayout.LayoutParams(
            mIconSize, mIconSize
        )
        guideBlueIvLayoutParams.topMargin = mEnterIconMarginTop
        guideBlueIvLayoutParams.topToBottom = mContentTv!!.id
        // The arrow sits right of the link text, 16.5 dp below the body text, half a dp more than
        // the link text's top padding.
        guideBlueIvLayoutParams.leftToRight = mGuideBlueTv!!.id
        contentLayout.addView(mGuideBlueIv, guideBlueIvLayoutParams)
        mGuideBlueIv!!.setOnClickListener(this)

        mGuideBlueIv!!.visibility = GONE

        // A tap on this outer view, outside the card, reaches onClick as neither the card nor a
        // link and dismisses the popup.
        this.setOnClickListener(this)
    }

    /**
     * Lets a caller replace the shared animator; the next animShow() or dismiss() cancels whatever
     * is stored here.
     */
    protected fun setMAnimator(animator: ValueAnimator?) {
        this.mAnimator = animator
    }

    protected fun getMAnimator(): ValueAnimator? {
        return mAnimator
    }

    fun isShowing(): Boolean {
        return this.isShowing
    }

    /**
     * Sets isShowing before any layout or animation, so isShowing() is true during the fade-in.
     * The same removal from the window layer also runs when the fade-out ends.
     */
    fun show(anchorView: View, x: Int, y: Int) {
        isShowing = true
        // Removing before adding keeps a repeated show() from attaching the popup a second time
        // while it is still on the root layer.
        mWindowManager.rootLayer.removeView(
            this@HomeDeepThinkGuidePopup
        )
        mWindowManager.rootLayer.addView(
            this@HomeDeepThinkGuidePopup
        )
        val location = IntArray(2)
        // Only the anchor's window y is used; x is applied as given, as a left offset.
        // measuredHeight is 0 if the anchor has not been measured.
        anchorView.getLocationInWindow(location)
        val params = mShadowLayout!!.layoutParams as LayoutParams
        params.leftMargin = x - mShadowSize
        // Example: anchor top 300, measured height 120, y 10 and mShadowSize 20 give 300 + 120 +
        // 10 - 20 = 410.
        params.topMargin = location[1] + anchorView.measuredHeight + y - mShadowSize
        animShow()
    }

    fun dismiss() {
        // The check reads this view's alpha, while both fades change only mShadowLayout's alpha.
        if (this.alpha == 0f || !isShowing) {
            return
        }
        // Cleared before the fade starts, so a second dismiss() during the fade-out returns early.
        isShowing = false
        if (mAnimator != null) {
            // Normally this cancels the fade-in from animShow(), whose end listener does nothing.
            mAnimator!!.cancel()
        }
        mAnimator = ValueAnimator.ofFloat(1f, 0f)
        // Starting from full opacity makes a fade-in that was cut short jump to opaque before it
        // fades out.
        mShadowLayout!!.alpha = 1f
        mAnimator!!.addUpdateListener { animation ->
            mShadowLayout!!.alpha = animation.animatedValue as Float
        }
        mAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
                // cancel() also fires onAnimationEnd, so a cancelled fade-out still detaches the
                // popup and calls onDismiss unless its listeners were removed first.
                mWindowManager.rootLayer.removeView(
                    this@HomeDeepThinkGuidePopup
                )
                if (mOnDetailListener != null) {
                    mOnDetailListener!!.onDismiss()
                }
            }
        })
        with(mAnimator!!) {
            this.interpolator = DecelerateInterpolator()
            this.duration = UI_ANIMATION_DURATION.toLong()
            this.start()
        }
    }

    fun onThemeChanged() {
        // Re-reads every themed drawable and color, so it can run again after a theme switch.
        // setColorFilter tints the icons with the same colors as the text.
        mTitleIv!!.setImageDrawable(ResHelper.getDrawable("pop_deepseek.png"))
        mGuideBlueTv!!.setTextColor(ResHelper.getColor("Quark_Blue", 1f))
        mGuideBlueIv!!.setColorFilter(ResHelper.getColor("Quark_Blue", 1f))
        mGuideBlueIv!!.setImageDrawable(ResHelper.getDrawable("home_deep_think_guide_enter.png"))
        mShadowLayout!!.setBgColor(ResHelper.getColor("OnPage_Bg_White", 1f))
        mTitleTv!!.setTextColor(ResHelper.getColor("Text_Black", 1f))
        mTitleIv!!.setColorFilter(ResHelper.getColor("Text_Black", 1f))
        mContentTv!!.setTextColor(ResHelper.getColor("Text_Black", 1f))
        mGuideTv!!.setTextColor(ResHelper.getColor("Text_Black", 1f))
    }

    override fun onClick(v: View) {
        // The fade-out starts before onDetailClick. onDetailClick runs even when dismiss()
        // returned early.
        if (v === mGuideBlueTv || v === mGuideBlueIv) {
            // 更多详情
            dismiss()
            if (mOnDetailListener != null) {
                mOnDetailListener!!.onDetailClick(v)
            }
        } else if (v !== mShadowLayout) {
            dismiss()
        }
    }

    /**
     * 动画出现气泡
     */
    private fun animShow() {
        if (mAnimator != null) {
            // Listeners are removed before cancel() because cancel() fires onAnimationEnd. Without
            // this, cancelling a running fade-out would detach the popup show() just attached and
            // report onDismiss.
            mAnimator!!.removeAllListeners()
            mAnimator!!.cancel()
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f)
        // The card is made invisible at once so the first drawn frame does not flash at full
        // opacity.
        mShadowLayout!!.alpha = 0f
        mAnimator!!.addUpdateListener { animation ->
            mShadowLayout!!.alpha = animation.animatedValue as Float
        }
        mAnimator!!.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {}
            override fun onAnimationEnd(animation: Animator) {
            }
        })
        with(mAnimator!!) {
            this.interpolator = DecelerateInterpolator()
            this.duration = UI_ANIMATION_DURATION.toLong()
            this.start()
        }
        // onShow is reported right after the fade-in starts, not when it ends.
        if (mOnDetailListener != null) {
            mOnDetailListener!!.onShow()
        }
    }

    /**
     * Replaces any earlier listener; every call site checks for null, so passing null turns the
     * callbacks off.
     */
    fun setOnGuideListener(onDetailListener: OnGuideListener?) {
        this.mOnDetailListener = onDetailListener
    }

    /**
     * onShow fires as the fade-in starts, onDismiss after the fade-out ends and the view is
     * detached, and onDetailClick after a link tap has started the dismissal.
     */
    interface OnGuideListener {
        fun onShow()
        fun onDismiss()
        fun onDetailClick(view: View?)
    }
}
