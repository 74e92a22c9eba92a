/*
 * A floating translate panel that rests partly past the right screen edge and slides in and out
 * horizontally. resetPosition parks the container and stores its Y position. popIn restores that Y
 * position and animates the panel into view, popOut animates it back out, and each then runs its
 * Runnable. Taps on the container go to the listener given to setOnClick.
 */
package com.alrivik.feature.pagetranslate.banner

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bririlin.browser.R
import com.alrivik.feature.floatview.BaseFloatPageView
import com.alrivik.feature.pagetranslate.PageTranslateStat
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.ShadowLayout
import com.ucweb.common.util.ui.ViewUtil

class PageTranslateFloatPanel constructor(
    context: Context
) : BaseFloatPageView(context) {

    private var mSlContent: ShadowLayout? = null
    private var mStagView: ImageView? = null
    private var mClickListener: View.OnClickListener? = null
    /**
     * Set by resetPosition; popIn jumps back to this Y position, so a panel that was dragged
     * re-enters at its original height.
     */
    private var mInitYPosition = 0f
    override fun initViews(context: Context?) {
        mContainer = LayoutInflater.from(context).inflate(R.layout.layout_page_translate_panel, null)
    }

    fun cancelAnim() {
        mContainer.animate().cancel()
    }

    override fun resetPosition() {
        // mInitMinMarginX is negative, so x lies past the right edge. For example, a width of 1080
        // with 20 dp = 60 px gives 1140, which keeps the container hidden until popIn.
        val x = measuredWidth - mInitMinMarginX
        mLastX = (if (x < 0) 0 else x).toFloat()
        val maxY = measuredHeight - mContainerHeight
        // mInitMinMarginY is also negative, so this starts 25 dp below maxY. The checks below then
        // clamp it between mMinMarginY and maxY - mMinMarginY.
        mLastY = (maxY - mInitMinMarginY).toFloat()
        if (mLastY < mMinMarginY) {
            mLastY = mMinMarginY.toFloat()
        } else if (mLastY > maxY - mMinMarginY) {
            mLastY = (maxY - mMinMarginY).toFloat()
        }
        mInitYPosition = mLastY
        mContainer.setTranslationX(mLastX)
        mContainer.setTranslationY(mLastY)
    }

    fun setOnClick(listener: View.OnClickListener) {
        mClickListener = listener
    }

    override fun onClickEvent(event: MotionEvent?) {
        super.onClickEvent(event)
        // Raw coordinates are screen based, so only a tap landing on the container itself reaches
        // the listener.
        if (event != null && ViewUtil.isPointInView(mContainer, event.rawX, event.rawY) && mClickListener != null) {
            mClickListener!!.onClick(mContainer)
        }
    }

    override fun onStickToLeft() {}
    override fun onStickToRight() {}
    override fun onlyDragEdge(): Boolean {
        return true
    }

    override fun onDragFinished() {
        PageTranslateStat.statFloatPanelClick(false)
    }

    public override fun onThemeChanged() {
        if (mStagView != null) {
            mStagView!!.setColorFilter(ResHelper.getColor("Text_Black"))
        }
        if (mSlContent != null) {
            mSlContent!!.setBgColor(ResHelper.getColor("OnPage_Bg_White"))
        }
        if (mSlContent != null) {
            mSlContent!!.invalidate()
        }
    }

    fun popIn(runnable: Runnable) {
        mContainer.setTranslationY(mInitYPosition)
        mContainer.animate().cancel()
        // Puts the container's right edge 20 dp past the screen edge. For a 300 px container, 1080
        // - 300 + 60 = 840.
        val x = measuredWidth - mContainer.measuredWidth - mInitMinMarginX
        // setListener replaces any earlier listener on this view's animator, so only this Runnable
        // runs when the animation ends; the show stat is recorded after it.
        mContainer.animate().translationX(x.toFloat()).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                runnable.run()
                PageTranslateStat.statFloatPanelShow()
            }
        }).start()
    }

    fun popOut(runnable: Runnable) {
        // This is the same off-screen X as resetPosition, so the panel returns to where it was
        // parked while Y stays unchanged.
        val x = measuredWidth - mInitMinMarginX
        mContainer.animate().cancel()
        mContainer.animate().translationX(x.toFloat()).setDuration(300).setListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                runnable.run()
            }
        }).start()
    }

    init {
        // The negative margins let the panel sit partly past the screen edges. The height is also
        // used as the container's layout height below.
        mContainerHeight = ResHelper.dpToPxI(92.0f)
        mMinMarginX = -ResHelper.dpToPxI(20.0f).toInt()
        mInitMinMarginX = -ResHelper.dpToPxI(20.0f).toInt()
        mInitMinMarginY = -ResHelper.dpToPxI(25.0f).toInt()
        addView(mContainer, ViewGroup.LayoutParams.WRAP_CONTENT, mContainerHeight)
        mSlContent = mContainer.findViewById(R.id.sl_content)
        mStagView = mContainer.findViewById(R.id.right_stag_imageView)
        if (mStagView != null) {
            mStagView!!.setImageDrawable(ResHelper.getDrawable("page_translate_stag_icon.png"))
        }
        onThemeChanged()
    }
}
