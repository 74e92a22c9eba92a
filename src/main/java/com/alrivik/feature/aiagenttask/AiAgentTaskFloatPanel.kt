/*
 * Shows the current AI agent task as a floating card and folds it into a narrow strip on the left
 * or right screen edge, either when the user drags it there or after an idle timer. The base float
 * view supplies dragging, edge callbacks and the shared fields mContainer, mLastX/mLastY and the
 * margin limits. This class switches between the full card (mConstraintLayout) and the edge strip
 * (mStagLayout) by changing their visibility, and animates mContainer.translationX between the two
 * positions. mDisplayState is 0 while unfolded, 1 when folded by the user or on first layout, and
 * 2 when folded by the timer or on detach. Task updates, a user unfold and the end of a drag each
 * restart the auto-fold timer.
 */
package com.alrivik.feature.aiagenttask

import android.animation.Animator
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieDrawable
import com.bririlin.browser.R
import com.alrivik.feature.deeplink.handler.UserCenterHandler
import com.alrivik.feature.floatview.BaseFloatPageView
import com.alrivik.feature.webwindow.HomeChineseManager
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.alrivik.ui.widget.lottie.LottieAnimationViewEx
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.os.ViewUtil
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import kotlin.math.abs

/**
 * With entry "home", reattaching restarts the timer and closing triggers the toolbar tip. Other
 * entries fold an unfolded card when detached. Tapping the card sends serverId and entry in an
 * AiTaskEntryConfig.
 */
class AiAgentTaskFloatPanel(context: Context, val entry: String, val serverId: String?) :
    BaseFloatPageView(context) {
    private var mSlContent: ShadowLayout? = null
    private var mIconView: ImageView? = null
    private var mTitleView: TextView? = null
    private var mSubtitleView: TextView? = null
    private var mCloseView: ImageView? = null
    private var mBlueDot: View? = null
    /**
     * Reported with every click stat, and startAutoFoldTimer only arms while it is 0.
     */
    private var mDisplayState = 0
    private val mAutoFoldHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned only in startAutoFoldTimer. dispose clears the handler with a null token, so it
     * never reads this field before it is set.
     */
    private lateinit var mAutoFoldRunnable: Runnable
    private var mConstraintLayout: ConstraintLayout? = null
    /**
     * While true, updateTaskContent leaves a folded strip folded. It is set on first layout and by
     * user edge folds, and cleared by a user unfold.
     */
    private var mFoldByUser = false
    private var mLottieView: LottieAnimationViewEx? = null
    private var mStagEdgeStatusChangeListener: OnStagEdgeStatusChangeListener? = null
    /**
     * The first attach only clears this flag; the first layout folds the panel to the right edge
     * with state 1, which would stop the timer anyway.
     */
    private var mIsFirstAttach = true
    private var mStagLayout: ConstraintLayout? = null
    private var mStagRightImageView: ImageView? = null
    /**
     * Set through the base stick callbacks; chooses the fold side for the timer and for detach.
     */
    private var mOnTheLeft = false
    /**
     * True while unfoldInRight animates, so the overflow clamp in onLayout does not move the card
     * mid-animation.
     */
    private var mIgnoreAdjustPosition = false
    /**
     * True from the start of a left fold until the strip's slide-in ends, so onLayout does not
     * snap the container to the strip position early.
     */
    private var mOnStagLeftAnimIng = false
    /**
     * Preference key for the flag that limits the toolbar tip to one showing.
     */
    private val SP_ALREADY_SHOW_LOTTIE_KEY = "AC5CE15D747BE89F"

    private var mTaskGoing = false
    private var mIsSingleTask = false

    private val DP_8 = ResHelper.dpToPxI(8f)
    private val DP_21 = ResHelper.dpToPxI(21f)
    /**
     * Visible width of a folded strip, e.g. a right fold puts translationX at measuredWidth minus
     * 50dp.
     */
    private val mStagWidth = ResHelper.dpToPxF(50f)
    /**
     * Edge the strip sits on; dealWithUnfold uses it to pick the slide direction.
     */
    private var mStagOnRight = true

    /**
     * Taps accepted within TIME_THRESHOLD (800 ms) of the last accepted tap are dropped by
     * onClickEvent.
     */
    private var lastClickTime: Long = 0L
    private val TIME_THRESHOLD = 800L

    init {
        createView()
    }

    /**
     * Expects mContainer to be already inflated by initViews. It adds the container at a fixed
     * 92dp height. The negative minimum margins let the card sit partly off-screen.
     */
    private fun createView() {
        mContainerHeight = ResHelper.dpToPxI(92f)
        mMinMarginX = -ResHelper.dpToPxI(80f)
        mMinMarginY = -ResHelper.dpToPxI(20f)
        mInitMinMarginY = ResHelper.dpToPxI(40f)
        addView(mContainer, FrameLayout.LayoutParams.WRAP_CONTENT, mContainerHeight)
        mConstraintLayout = mContainer.findViewById(R.id.constraintLayout)
        mIconView = mContainer.findViewById(R.id.icon_imageView)
        mCloseView = mContainer.findViewById(R.id.close_imageView)
        mTitleView = mContainer.findViewById(R.id.title_textView)
        mTitleView?.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResHelper.dpToPxF(12f))
        mSubtitleView = mContainer.findViewById(R.id.subtitle_textView)
        mSlContent = mContainer.findViewById(R.id.sl_content)
        mBlueDot = mContainer.findViewById(R.id.blue_dot)
        mStagLayout = mContainer.findViewById(R.id.stag_layout)
        mStagRightImageView = mContainer.findViewById(R.id.right_stag_imageView)
        val lottieView: LottieAnimationViewEx = mContainer.findViewById(R.id.lottieView)
        // The running indicator loops from the start until updateTaskContent cancels it.
        lottieView.repeatCount = LottieDrawable.INFINITE
        lottieView.repeatMode = LottieDrawable.RESTART
        mLottieView = lottieView
        // Applies theme colours once to the newly found views.
        onThemeChanged()
    }

    private fun dealWithCloseTip() {
        // The flag is written before the message is sent, so later closes skip the tip even if it
        // never shows.
        if (!ProcessSafeSPUtil.getBoolean(SP_ALREADY_SHOW_LOTTIE_KEY, false)) {
            ProcessSafeSPUtil.setBoolean(SP_ALREADY_SHOW_LOTTIE_KEY, true)
            // Chinese home mode uses the variant of the toolbar animation that includes text.
            val path =
                if (HomeChineseManager.isChineseMode()) "lottie/personal_toolbar_with_text_lottie"
                else "lottie/personal_toolbar_lottie"
            val bundle = Bundle()
            bundle.putString("name", "usercenter_strong")
            bundle.putInt("repeatTime", 1)
            bundle.putString("lottie_path", path)
            bundle.putBoolean("isFromLocal", true)
            bundle.putBoolean("retainToolbarItemIcon", true)
            bundle.putBoolean("onlyDayTheme", true)
            bundle.putString("linkUrl", UserCenterHandler.getUserCenterUrl(true))
            // The toolbar plays the animation from this bundle once, keeps its icon and links to
            // the user center URL.
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_APPLY_TOOLBAR_LOTTIE, bundle)
        }
    }

    /**
     * Second half of a left fold, run after the card has slid fully off the left edge. It shows
     * the strip aligned to the end and slides it back so that only mStagWidth stays visible: with
     * a 300px container and a 150px strip, translationX ends at -150.
     */
    private fun dealWithStagLayoutAnim() {
        mStagLayout?.visibility = VISIBLE
        mConstraintLayout?.visibility = INVISIBLE
        setShadowStagLeftRadius()
        var layoutParams = mStagLayout?.layoutParams
        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.END
        mStagLayout?.layoutParams = layoutParams
        layoutParams = mStagRightImageView?.layoutParams
        (layoutParams as ConstraintLayout.LayoutParams).marginEnd = ResHelper.dpToPxI(6f)
        mStagRightImageView?.layoutParams = layoutParams
        mContainer.animate().translationX((-mContainer.measuredWidth + mStagWidth)).setDuration(300).setListener(
            object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // Releases onLayout's left-strip pinning once the strip is in place.
                    mOnStagLeftAnimIng = false
                }
                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            }
        ).start()
    }

    /**
     * Folds to the right edge instantly, without animation; used on first layout. Writing
     * mLastX/mLastY keeps the base drag state in line with the new position. The Y value puts the
     * container at the bottom, mInitMinMarginY above the parent's lower edge.
     */
    private fun dealWithStayOnRightEdge() {
        mStagOnRight = true
        mDisplayState = 1
        setEnableDrag(false)
        mStagLayout?.visibility = VISIBLE
        mConstraintLayout?.visibility = INVISIBLE
        setShadowStagRightRadius()
        val layoutParams = mStagLayout?.layoutParams
        (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
        mStagLayout?.layoutParams = layoutParams
        mLastX = measuredWidth - mStagWidth
        mLastY = (measuredHeight - mContainerHeight - mInitMinMarginY).toFloat()
        mContainer.translationX = mLastX
        mContainer.translationY = mLastY
    }

    /**
     * Opening the task window also hides the unread blue dot; the stat is recorded as a non-close
     * click.
     */
    private fun dealWithTaskClick() {
        val config = AiTaskEntryConfig(serverId, entry)
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_AI_AGENT_TASK_WINDOW, config)
        mBlueDot?.visibility = GONE
        AiTaskStatHelper.statPanelClick(false, entry, mDisplayState)
    }

    /**
     * Unfolds in two steps: the strip slides fully off its own edge, then the views swap and the
     * card slides in. Dragging is re-enabled only after the swap. mDisplayState is set to 0 first,
     * so the timer started below can arm.
     */
    private fun dealWithUnfold(byUser: Boolean) {
        mDisplayState = 0
        if (mStagOnRight) {
            mContainer.animate().translationX(measuredWidth.toFloat()).setDuration(300)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}

                    override fun onAnimationEnd(animator: Animator) {
                        mStagLayout?.visibility = GONE
                        mConstraintLayout?.visibility = VISIBLE
                        setShadowDefaultRadius()
                        // On the right the card ends flush with the parent's right edge, with no
                        // margin subtracted.
                        unfoldInRight()
                        setEnableDrag(true)
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                }).start()
        } else {
            mContainer.animate()
                .translationX(-mContainer.measuredWidth.toFloat())
                .setDuration(300)
                .setListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animator: Animator) {}

                    override fun onAnimationEnd(animator: Animator) {
                        mStagLayout?.visibility = GONE
                        mConstraintLayout?.visibility = VISIBLE
                        setShadowDefaultRadius()
                        // On the left the card returns to translationX 0.
                        mContainer.animate().translationX(0f).setDuration(300).setListener(null).start()
                        setEnableDrag(true)
                    }

                    override fun onAnimationCancel(animator: Animator) {}
                    override fun onAnimationRepeat(animator: Animator) {}
                }).start()
        }
        // System unfolds from updateTaskContent leave mFoldByUser and the listener alone; that
        // caller starts the timer itself.
        if (byUser) {
            mFoldByUser = false
            mStagEdgeStatusChangeListener?.onStagEdge(false)
            startAutoFoldTimer()
        }
    }

    private fun dispose() {
        // Cancels any pending auto-fold.
        mAutoFoldHandler.removeCallbacksAndMessages(null)
    }

    fun getContainer(): View {
        return mContainer
    }

    fun getDisplayState(): Int {
        return mDisplayState
    }

    private fun getSingleLineTextWidth(text: CharSequence): Int {
        return ViewUtil.getTextWidth(mTitleView, text)
    }

    override fun getCanStayOnLeftEdgeDistance(): Int {
        return -ResHelper.dpToPxI(20f)
    }

    override fun getCanStayOnRightEdgeDistance(): Int {
        return ResHelper.dpToPxI(20f)
    }

    /**
     * Inflated without a parent; createView adds it to this view with its own layout params.
     */
    override fun initViews(context: Context?) {
        mContainer = LayoutInflater.from(context).inflate(R.layout.ai_agent_task_panel, null)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (mIsFirstAttach) {
            mIsFirstAttach = false
            return
        }
        // Only the home entry restarts the timer on later attaches.
        if (entry == "home") {
            startAutoFoldTimer()
        }
    }

    override fun onClickEvent(event: MotionEvent?) {
        val currentTime = System.currentTimeMillis()
        // Uses wall-clock time; abs also drops taps if the clock moves backwards by less than the
        // threshold.
        if (abs((currentTime - lastClickTime).toDouble()) < TIME_THRESHOLD) {
            return
        }
        lastClickTime = currentTime

        if (event != null) {
            val rawX = event.rawX
            val rawY = event.rawY
            // Hit tests use raw screen coordinates. The close button is tested only inside the
            // card, and taps on the card outside it open the task window.
            if (mConstraintLayout != null && mConstraintLayout?.visibility == VISIBLE) {
                if (com.ucweb.common.util.ui.ViewUtil.isPointInView(mConstraintLayout, rawX, rawY)) {
                    if (com.ucweb.common.util.ui.ViewUtil.isPointInView(mCloseView, rawX, rawY)) {
                        // Closing hides the panel without folding it. Only the home entry triggers
                        // the tip and informs the manager.
                        hide()
                        if (entry == "home") {
                            dealWithCloseTip()
                            AiAgentTaskManager.onPanelClosed()
                        }
                        AiTaskStatHelper.statPanelClick(true, entry, mDisplayState)
                    } else {
                        dealWithTaskClick()
                    }
                }
            } else if (onFoldStatus()) {
                AiTaskStatHelper.statPanelClick(false, entry, mDisplayState)
                dealWithUnfold(true)
            }
        }
    }

    /**
     * Returns false to switch off the base class's own edge sticking; this class drives folding
     * through its edge callbacks.
     */
    override fun canAutoStickEdge(): Boolean {
        return false
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (entry != "home") {
            dispose()
            // An unfolded card from a non-home entry is folded with fromUser false, which sets
            // state 2 and leaves mFoldByUser unchanged.
            if (mDisplayState == 0) {
                if (mOnTheLeft) {
                    onStayOnLeftEdge(false)
                } else {
                    onStayOnRightEdge(false)
                }
            }
        } else {
            dispose()
        }
    }

    override fun onDragFinished() {
        startAutoFoldTimer()
    }

    override fun onDragStart() {
        // Stops the timer while the user drags; onDragFinished starts it again.
        dispose()
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        super.onLayout(changed, l, t, r, b)
        // The first layout folds the panel onto the right edge as a user fold, so the task updates
        // that follow do not unfold it.
        if (mFirstLayout) {
            mFirstLayout = false
            mFoldByUser = true
            dealWithStayOnRightEdge()
        }
        // A card on the right that overflows is pulled back inside: with parent width 1080, card
        // width 600, mInitMinMarginX 0 and translationX 600, 600+600 > 1080, so translationX
        // becomes 480.
        if ((mStagLayout == null || mStagLayout?.visibility != VISIBLE) && !mOnTheLeft
            && !mIgnoreAdjustPosition
            && mContainer.translationX + mContainer.measuredWidth > measuredWidth
        ) {
            mContainer.translationX =
                (measuredWidth - mContainer.measuredWidth - mInitMinMarginX).toFloat()
        }
        // Keeps a folded left strip pinned during relayout, except while its slide-in animation
        // runs.
        if (mOnTheLeft && mStagLayout != null && mStagLayout?.visibility == VISIBLE
            && !mOnStagLeftAnimIng
            && mDisplayState != 0
        ) {
            mContainer.translationX = (-mContainer.measuredWidth + mStagWidth)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        if (w != oldw || h != oldh) {
            // Posted so that the container's measured size reflects the new layout before it is
            // read.
            post {
                // On a width change a folded strip is re-pinned to its edge, and an unfolded card
                // goes to 0 on the left or flush right minus mInitMinMarginX.
                if (w != oldw && onFoldStatus()) {
                    if (mStagOnRight) {
                        mContainer.translationX = measuredWidth - mStagWidth
                    } else {
                        mContainer.translationX = -mContainer.measuredWidth + mStagWidth
                    }
                } else if (w != oldw) {
                    if (mOnTheLeft) {
                        mContainer.translationX = 0f
                    } else {
                        mContainer.translationX =
                            (measuredWidth - mContainer.measuredWidth - mInitMinMarginX).toFloat()
                    }
                }
                // If the card would fall below the new height, it is moved up to mInitMinMarginY
                // above the bottom.
                if (mContainer.translationY > h - mContainer.measuredHeight) {
                    mContainer.translationY =
                        (measuredHeight - mContainer.measuredHeight - mInitMinMarginY).toFloat()
                }
            }
        }
    }

    /**
     * Slides the card fully off the left edge, then dealWithStagLayoutAnim brings the strip in.
     * Dragging stays off until an unfold. Only user folds set state 1, notify the listener and set
     * mFoldByUser.
     */
    override fun onStayOnLeftEdge(fromUser: Boolean) {
        dispose()
        mOnStagLeftAnimIng = true
        mStagOnRight = false
        mDisplayState = if (fromUser) 1 else 2
        setEnableDrag(false)
        mContainer.animate().translationX(-mContainer.measuredWidth.toFloat())
            .setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    dealWithStagLayoutAnim()
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            }).start()
        if (fromUser) {
            mStagEdgeStatusChangeListener?.onStagEdge(true)
            mFoldByUser = true
        }
    }

    /**
     * Slides the card fully past the right edge, swaps to the strip with start gravity and a 6dp
     * start margin, then slides it back so that mStagWidth stays visible. fromUser has the same
     * effects as for the left fold.
     */
    override fun onStayOnRightEdge(fromUser: Boolean) {
        dispose()
        mStagOnRight = true
        mDisplayState = if (fromUser) 1 else 2
        setEnableDrag(false)
        val w: Float = measuredWidth.toFloat()
        mContainer.animate().translationX(w).setDuration(300).setListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animator: Animator) {}
            override fun onAnimationEnd(animator: Animator) {
                mStagLayout?.visibility = VISIBLE
                mConstraintLayout?.visibility = INVISIBLE
                setShadowStagRightRadius()
                var layoutParams = mStagLayout?.layoutParams
                (layoutParams as FrameLayout.LayoutParams).gravity = Gravity.START
                mStagLayout?.layoutParams = layoutParams
                layoutParams = mStagRightImageView?.layoutParams
                (layoutParams as ConstraintLayout.LayoutParams).marginStart =
                    ResHelper.dpToPxI(6f)
                mStagRightImageView?.layoutParams = layoutParams
                mContainer.animate().translationX(((measuredWidth - mStagWidth).toFloat())).setDuration(300).setListener(
                    null
                ).start()
            }

            override fun onAnimationCancel(animator: Animator) {}
            override fun onAnimationRepeat(animator: Animator) {}
        }).start()
        if (fromUser) {
            mStagEdgeStatusChangeListener?.onStagEdge(true)
            mFoldByUser = true
        }
    }

    /**
     * Folded means the strip is visible, whatever mDisplayState holds.
     */
    private fun onFoldStatus(): Boolean {
        return mStagLayout != null && mStagLayout?.visibility == VISIBLE
    }

    override fun onStickToLeft() {
        mOnTheLeft = true
    }

    override fun onStickToRight() {
        mOnTheLeft = false
    }

    override fun onThemeChanged() {
        mCloseView?.setImageDrawable(ResHelper.getDrawable("home_agent_task_close.png"))
        mCloseView?.setColorFilter(ResHelper.getColor("Text_Grey3"))
        mIconView?.setColorFilter(ResHelper.getColor("Icon_Black"))
        mTitleView?.setTextColor(ResHelper.getColor("Text_Black"))
        mSubtitleView?.setTextColor(ResHelper.getColor("Text_Grey2"))
        mStagRightImageView?.setColorFilter(ResHelper.getColor("Icon_Black"))
        mSlContent?.setBgColor(ResHelper.getColor("Icon_White"))
        mSlContent?.invalidate()
        mBlueDot?.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPxF(3f), ResHelper.getColor("Icon_Blue"))
        // Reloads the day or night animation only if the indicator is visible.
        setLottie()
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility == VISIBLE) {
            resumeLottieAnimationIfNeed()
        }
    }

    fun resumeLottieAnimationIfNeed() {
        // Comparing the indicator's visibility with this view's VISIBLE also requires the
        // indicator itself to be visible.
        if (visibility == VISIBLE && mLottieView != null && mLottieView?.visibility == visibility) {
            if (!mLottieView!!.isAnimating) {
                mLottieView!!.resumeAnimation()
            }
        }
    }

    /**
     * Read by the right-side clamps in onLayout and onSizeChanged.
     */
    fun setInitMinMarginX(marginX: Int) {
        mInitMinMarginX = marginX
    }

    /**
     * Read when placing the folded strip or pulling the card above the bottom.
     */
    fun setInitMinMarginY(marginY: Int) {
        mInitMinMarginY = marginY
    }

    fun setMinMarginY(minMarginY: Int) {
        mMinMarginY = minMarginY
    }

    fun setStagEdgeStatusChangeListener(listener: OnStagEdgeStatusChangeListener) {
        mStagEdgeStatusChangeListener = listener
    }

    override fun show() {
        // Resets through the base class before showing.
        resetPosition()
        super.show()
    }

    /**
     * title must be non-null (the !! call throws otherwise). Both widths are measured before the
     * text changes, so the card's right edge can stay fixed.
     */
    fun updateTaskContent(
        title: String?,
        isRunning: Boolean,
        isTaskGoing: Boolean,
        notify: Boolean
    ) {
        val singleLineTextWidth: Int = getSingleLineTextWidth(
            mTitleView?.text ?: ""
        )
        val singleLineTextWidth2: Int = getSingleLineTextWidth(title!!)
        val oldTranslationX = mContainer.translationX
        mIsSingleTask = false
        mTaskGoing = isTaskGoing
        mTitleView?.setText(title)
        // Cancelled before the visibility and asset change, and restarted only for a running task.
        mLottieView?.cancelAnimation()
        mSubtitleView?.visibility = GONE
        if (isRunning) {
            mLottieView?.visibility = VISIBLE
            setLottie()
            mLottieView?.playAnimation()
        } else {
            mLottieView?.visibility = GONE
        }
        // notify chooses the finished-task icon for both the card and the strip.
        if (!notify) {
            mIconView?.setImageDrawable(ResHelper.getDrawable("home_agent_task_fold_icon.png"))
            mStagRightImageView?.setImageDrawable(ResHelper.getDrawable("home_agent_task_fold_icon.png"))
        } else {
            mIconView?.setImageDrawable(ResHelper.getDrawable("home_agent_finish_task_fold_icon.png"))
            mStagRightImageView?.setImageDrawable(ResHelper.getDrawable("home_agent_finish_task_fold_icon.png"))
        }
        // Unfolded on the right, the card shifts by the change in width: an old title of 200px and
        // a new one of 260px move it 60px left.
        if ((mStagLayout == null || mStagLayout?.visibility != VISIBLE) && !mOnTheLeft) {
            mContainer.translationX = (oldTranslationX + (singleLineTextWidth - singleLineTextWidth2))
        }
        // Only panels folded by the timer or on detach are unfolded automatically.
        if (onFoldStatus() && !mFoldByUser) {
            dealWithUnfold(false)
        }
        // Arms only if the panel is now unfolded; it is a no-op for a strip that stays folded.
        startAutoFoldTimer()
    }

    private fun unfoldInRight() {
        // Places the card flush right; mIgnoreAdjustPosition blocks the onLayout clamp for the
        // whole animation.
        val translationX = measuredWidth - mContainer.measuredWidth
        mContainer.animate().translationX(translationX.toFloat()).setDuration(300)
            .setListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    mIgnoreAdjustPosition = true
                }

                override fun onAnimationEnd(animator: Animator) {
                    mIgnoreAdjustPosition = false
                }

                override fun onAnimationCancel(animator: Animator) {}
                override fun onAnimationRepeat(animator: Animator) {}
            }).start()
    }

    private fun setLottie() {
        // A hidden indicator keeps its old composition until the next call while it is visible.
        if (mLottieView?.visibility == VISIBLE) {
            if (ResHelper.isNightMode()) {
                mLottieView?.setAnimation("lottie/ai_agent/night/data.json")
            } else {
                mLottieView?.setAnimation("lottie/ai_agent/day/data.json")
            }
        }
    }

    private fun setShadowDefaultRadius() {
        // Rounds all four corners at 21dp.
        mSlContent?.setSpecialCorner(DP_21, DP_21, DP_21, DP_21)
    }

    private fun setShadowStagLeftRadius() {
        // The left-edge strip uses 8dp in the second and fourth corner slots of setSpecialCorner.
        mSlContent?.setSpecialCorner(DP_21, DP_8, DP_21, DP_8)
    }

    private fun setShadowStagRightRadius() {
        // The right-edge strip uses 8dp in the first and third corner slots.
        mSlContent?.setSpecialCorner(DP_8, DP_21, DP_8, DP_21)
    }

    // Folds the unfolded panel to its edge after the CMS-configured delay (in seconds)
    private fun startAutoFoldTimer() {
        // Folded panels never arm the timer.
        if (mDisplayState != 0) {
            return
        }
        // Defaults to 5 seconds; zero or a negative value turns auto-folding off.
        val delayTime = CMSServiceUtil.getLong("cms_homepage_ai_task_panel_dismiss_delay", 5L)
        if (delayTime <= 0) {
            return
        }
        // Cancels any earlier runnable so that only one fold is pending.
        dispose()
        mAutoFoldRunnable = Runnable {
            // State is checked again when the runnable fires, since the user may have dragged or
            // folded the panel in the meantime.
            if (mDisplayState == 0 && !onDragging() && !onFoldStatus()) {
                if (mOnTheLeft) {
                    onStayOnLeftEdge(false)
                } else {
                    onStayOnRightEdge(false)
                }
            }
        }
        // uptimeMillis is the clock Handler.postAtTime uses; a delay of 5 gives now plus 5000 ms.
        val curTime = SystemClock.uptimeMillis() + delayTime * 1000
        mAutoFoldHandler.postAtTime(mAutoFoldRunnable, curTime)
    }
}
