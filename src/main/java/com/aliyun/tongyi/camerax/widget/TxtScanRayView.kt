/*
 * Shows a looping scan-line animation over either an on-screen view or an image opened from a Uri,
 * with a fixed caption near the bottom. The init block builds an inner FrameLayout that holds an
 * ImageView line and a TextView. Both start methods set the line's margins, make it visible and
 * start a 3-second linear Animation whose applyTransformation fades the line and moves it down
 * through translationY. The running Animation is kept in scanAnimator, and isAnimated blocks a
 * second start, so stopScaleAnimation or onDetachedFromWindow must run before another sweep can
 * begin. Each method and both transformations first ask InstrumentAPI whether the shared
 * surgeonFlag handles their id; if so, they forward the call to it and skip the local body.
 */
package com.aliyun.tongyi.camerax.widget

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.Transformation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.camerax.utils.BitmapUtils
import com.aliyun.tongyi.kit.utils.ScreenUtils

/**
 * Overlays a scan line that sweeps down over a target area, with a caption pinned near the bottom.
 * Each start call runs at most once until stopScaleAnimation or detach resets isAnimated.
 */
class TxtScanRayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {
    private val mTxtView: TextView
    private val mAnimationView: ImageView
    private val mView: FrameLayout
    /**
     * These are kept as fields because the start methods change margins and gravity on these same
     * objects and then assign them back to the children to request a new layout.
     */
    private val frameLayoutParams: FrameLayout.LayoutParams
    private val txtLayoutParams: FrameLayout.LayoutParams
    private val imgLayoutParams: FrameLayout.LayoutParams
    private var scanAnimator: Animation? = null
    /**
     * Set by either start method before its animation begins, and cleared only by
     * stopScaleAnimation or onDetachedFromWindow.
     */
    private var isAnimated = false
    /**
     * Aligns the scan line with targetView and sweeps it over that view's height. With a null
     * targetView the line keeps its current layout and sweeps over this view's height minus the
     * line's height.
     */
    fun startScaleAnimation(targetView: View?) {
        val flag = surgeonFlag
        if (InstrumentAPI.support(
                flag,
                "1576037556"
            )
        ) {
            flag!!.`surgeon$dispatch`(
                "1576037556",
                arrayOf<Any?>(
                    this,
                    targetView
                )
            )
            return
        }
        if (isAnimated) {
            return
        }
        isAnimated = true
        this.visibility = VISIBLE
        if (targetView != null) {
            // The left margin is the target's x, and the top is the target's y less the line's
            // current height, so the line starts just above the target. The right margin narrows
            // the MATCH_PARENT width to the target's width: a target at x=100 and width 600 inside
            // a 1080-wide view gives a right margin of 380.
            imgLayoutParams.setMargins(
                targetView.x
                    .toInt(),
                (targetView.y - mAnimationView.height).toInt(),
                (width - targetView.x - targetView.width).toInt(), 0
            )
            mAnimationView.layoutParams = imgLayoutParams
            mAnimationView.visibility = VISIBLE
        }
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                val flag = surgeonFlag
                if (InstrumentAPI.support(
                        flag,
                        "-476128018"
                    )
                ) {
                    flag!!.`surgeon$dispatch`(
                        "-476128018",
                        arrayOf<Any?>(
                            this,
                            interpolatedTime,
                            t
                        )
                    )
                    return
                }
                // Alpha ramps up over the first fifth of each cycle and down over the last fifth:
                // at 0.1 and at 0.9 it is 0.5. Between 0.2 and 0.8 it is left as last set.
                if (interpolatedTime <= 0.2f) {
                    mAnimationView.alpha = interpolatedTime / 0.2f
                } else if (interpolatedTime >= 0.8f) {
                    mAnimationView.alpha = (1 - interpolatedTime) / 0.2f
                }

                // 计算图片当前位置
                val currentY: Float =
                    interpolatedTime * (targetView?.height ?: height - mAnimationView.height)
                // The elvis covers the whole subtraction, so a non-null target uses its own
                // height. At time 0.5 over a 400-pixel target, the line sits 200 pixels below its
                // start.
                mAnimationView.translationY = currentY
            }
        }
        animation.interpolator = LinearInterpolator()
        // With INFINITE repeat, the sweep loops until stopScaleAnimation cancels it or the view
        // detaches.
        animation.repeatCount = Animation.INFINITE
        animation.duration = 3000
        scanAnimator = animation
        mAnimationView.startAnimation(animation)
    }

    /**
     * Sizes and places the scan line to match the image behind msgUrl as BitmapUtils scales it. A
     * null Uri or a non-positive dimension returns before isAnimated is checked or set, so a
     * failed call leaves the view ready for another start.
     */
    fun startScaleAnimation(msgUrl: Uri?) {
        val flag = surgeonFlag
        if (InstrumentAPI.support(
                flag,
                "-698951255"
            )
        ) {
            flag!!.`surgeon$dispatch`(
                "-698951255",
                arrayOf(this, msgUrl)
            )
            return
        }
        if (msgUrl == null) {
            return
        }

        val dimens = BitmapUtils.getImageScaledDimensions(
            context,
            msgUrl
        )
        val imgWidth = dimens.first
        val imgHeight = dimens.second
        if (imgWidth <= 0 || imgHeight <= 0) {
            return
        }
        if (isAnimated) {
            return
        }
        isAnimated = true
        this.visibility = VISIBLE

        //确定水平方向这条 View 居中,宽高和原图一样
        val marginH = (ScreenUtils.getScreenWidth(context) - imgWidth) / 2

        //算一下图标应该占的高度，动画会从这里掉下去
        //因为原图片的高度可能比较宽，所以要拿原图片的宽去按比例转高，才可以知道原图缩放好的真实高度
        val iconHeight = BitmapUtils.calculateDrawableScaledHeight(
            context,
            R.drawable.ic_txt_ray_scan, imgWidth
        )

        //原图片四周居中摆放的话,原图片上下空的高度
        var minH: Int
        // Images narrower than they are tall start the line at the status bar height. Other images
        // start it at a third of the leftover screen height minus the status bar: screen 2400,
        // image 900 and status bar 80 give 1500/3 - 80 = 420, before the icon height is
        // subtracted.
        if (imgWidth < imgHeight) {
            minH = ScreenUtils.getStatusBarHeight(context)
        } else {
            minH = (ScreenUtils.getScreenHeight(context) - imgHeight) / 3 - ScreenUtils.getStatusBarHeight(context)
        }

        //减去图标高度，作为扫描线的起始位置
        minH -= iconHeight

        //最终的 margin
        imgLayoutParams.setMargins(marginH, minH, marginH, 0)
        // Assigning the mutated params back requests a new layout. The equal side margins narrow
        // the line to the image width: a 1080 screen and an 800 image leave 140 on each side.
        mAnimationView.layoutParams = imgLayoutParams
        mAnimationView.visibility = VISIBLE

        //最后预留130位置给文字描述，文字水平居中
        txtLayoutParams.setMargins(0, 0, 0, 130)
        txtLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        mTxtView.layoutParams = txtLayoutParams

        // 创建一个自定义 Animation 对象
        val animation: Animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                val flag = surgeonFlag
                if (InstrumentAPI.support(
                        flag,
                        "-94341909"
                    )
                ) {
                    flag!!.`surgeon$dispatch`(
                        "-94341909",
                        arrayOf<Any?>(
                            this,
                            interpolatedTime,
                            t
                        )
                    )
                    return
                }
                if (interpolatedTime <= 0.2f) {
                    mAnimationView.alpha = interpolatedTime / 0.2f
                } else if (interpolatedTime >= 0.8f) {
                    mAnimationView.alpha = (1 - interpolatedTime) / 0.2f
                }
                // 计算图片当前位置
                val currentY = interpolatedTime * imgHeight
                // This version sweeps exactly the scaled image height: with imgHeight 1200, the
                // line is 300 pixels down at a quarter of the cycle.
                mAnimationView.setTranslationY(
                    currentY
                )
            }
        }

        // 设置插值器，无限循环播放
        animation.interpolator = LinearInterpolator()
        animation.repeatCount = Animation.INFINITE

        //动画时长3秒
        animation.duration = 3000
        // Stored so that stopScaleAnimation and onDetachedFromWindow can reach the running
        // animation.
        scanAnimator = animation
        mAnimationView.startAnimation(animation)
    }

    /**
     * Cancels the sweep, hides the line, collapses the whole view to GONE and clears isAnimated so
     * a later start is accepted. Called before any start, only the visibility changes and the flag
     * reset take effect.
     */
    fun stopScaleAnimation() {
        val flag = surgeonFlag
        if (InstrumentAPI.support(
                flag,
                "-831285356"
            )
        ) {
            flag!!.`surgeon$dispatch`(
                "-831285356",
                arrayOf<Any?>(this)
            )
            return
        }
        if (scanAnimator != null) {
            scanAnimator!!.cancel()
            mAnimationView.clearAnimation()
        }
        mAnimationView.visibility = INVISIBLE
        this.visibility = GONE
        isAnimated = false
    }

    /**
     * Calls super first, then drops the line's animation and clears isAnimated, but leaves this
     * view's visibility unchanged.
     */
    override fun onDetachedFromWindow() {
        val flag = surgeonFlag
        if (InstrumentAPI.support(
                flag,
                "618922725"
            )
        ) {
            flag!!.`surgeon$dispatch`(
                "618922725",
                arrayOf<Any?>(this)
            )
            return
        }
        super.onDetachedFromWindow()
        // 停止动画
        if (scanAnimator != null) {
            // Only cleared when a start has run.
            mAnimationView.clearAnimation()
        }
        isAnimated = false
    }

    companion object {
        const val TAG = "TxtScanRayView"
        /**
         * Because surgeonFlag lives in the companion, one value is shared by every TxtScanRayView
         * instance.
         */
        private var surgeonFlag: ISurgeon? = null
    }

    /**
     * Builds the view tree once: an inner FrameLayout filling this view holds the invisible FIT_XY
     * scan line (full width, wrapped height) and the caption at bottom centre. The imgLayoutParams
     * and txtLayoutParams passed here are the same objects the start methods later mutate.
     */
    init {
        mView = FrameLayout(getContext())
        frameLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.MATCH_PARENT
        )
        mTxtView = TextView(getContext())
        mTxtView.text = getContext().resources.getString(R.string.picture_translate_scan_txt)
        mTxtView.setTextColor(getContext().resources.getColor(R.color.text_1_dark))
        // TextView.setTextSize with no unit argument is in sp.
        mTxtView.textSize = 13f
        txtLayoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        )
        txtLayoutParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        mAnimationView = ImageView(getContext())
        mAnimationView.scaleType = ImageView.ScaleType.FIT_XY
        mAnimationView.setImageResource(R.drawable.ic_txt_ray_scan)
        mAnimationView.visibility = INVISIBLE
        imgLayoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
        mView.addView(mAnimationView, imgLayoutParams)
        mView.addView(mTxtView, txtLayoutParams)
        visibility = VISIBLE
        addView(mView, frameLayoutParams)
    }
}
