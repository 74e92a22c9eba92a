/*
 * A card that offers to turn sniffing on, with an open button and a cancel button. Tapping open
 * always notifies the callback; in loading mode it also swaps the button for a looping Lottie
 * animation and posts a delayed runnable that stops the animation and reports success. Cancel, and
 * also detaching from the window, remove that runnable, so onSuccess cannot fire afterwards.
 * mShowLoading is read once in initView to set up the animation and again on every tap, so
 * changing it later affects taps but not that setup.
 */
package com.alrivik.feature.clouddrive.sniffer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieDrawable
import com.bririlin.browser.R
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.widget.lottie.LottieWrapperView
import com.ucweb.common.util.thread.ThreadManager

class SnifferToolTurnOnView : FrameLayout {

    private var mToolSugLayout: RelativeLayout? = null
    private var mToolSugTitleView: TextView? = null
    private var mToolSugSubtitleView: TextView? = null
    private var mToolSugOpenSniffView: TextView? = null
    private var mLottieLayout: LinearLayout? = null
    private var mLoadingLottieView: LottieWrapperView? = null
    private var mCancelView: TextView? = null
    private var mActionListener: ActionCallback? = null
    /**
     * Runs on the thread ThreadManager posts to once the loading delay ends; removing it is the
     * only way to stop onSuccess.
     */
    private val mPluginRunnable: Runnable = Runnable {
        mLoadingLottieView?.cancelAnimation()
        mActionListener?.onSuccess()
    }
    private var mShowLoading = false

    /**
     * The flag must be stored before initView, which reads it to decide whether to set up the
     * animation.
     */
    constructor(context: Context, showLoading: Boolean) : super(context) {
        mShowLoading = showLoading
        initView()
    }

    /**
     * This path leaves mShowLoading false, so the Lottie view is not configured here.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    private fun initView() {
        // Inflated without a parent, so the root's own layout attributes are dropped and addView
        // gives it FrameLayout defaults.
        val root = LayoutInflater.from(context).inflate(R.layout.layout_toolbox_mytool_sniff_layout, null)
        addView(root)
        mToolSugLayout = root?.findViewById(R.id.toolSuggest_layout)
        mToolSugTitleView = root?.findViewById(R.id.toolSuggest_title)
        mToolSugSubtitleView = root?.findViewById(R.id.toolSuggest_subtitle)
        mToolSugOpenSniffView = root?.findViewById(R.id.open_sniff_textView)
        mLoadingLottieView = root?.findViewById(R.id.loading)
        mLottieLayout = root?.findViewById(R.id.lottie_layout)
        mCancelView = root?.findViewById(R.id.cancel_textView)
        if (mShowLoading) {
            // Stops and clears any current drawable before loading the animation files from the
            // given asset directory.
            mLoadingLottieView?.cancelAnimation()
            mLoadingLottieView?.setImageDrawable(null)
            mLoadingLottieView?.setLottieDirPath("lottie/toast/plugin_loading", false)
            mLoadingLottieView?.setEnableThemeJson(false)
            mLoadingLottieView?.setMaxProgress(1.0f)
            // The animation loops until cancelled.
            mLoadingLottieView?.setRepeatCount(LottieDrawable.INFINITE)
        }
        // Colours are applied once at creation; callers may invoke onThemeChange again after a
        // theme switch.
        onThemeChange()
        initClick()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        mLoadingLottieView?.cancelAnimation()
        ThreadManager.removeRunnable(mPluginRunnable)
    }

    fun onThemeChange() {
        val radius12dp = ResHelper.dpToPx(12.0f)
        mToolSugLayout?.background = ResHelper.getRoundRectDrawable(radius12dp, ResHelper.getColor("toolbox_icon_bg_color", 1.0f))
        mToolSugTitleView?.setTextColor(ResHelper.getColor("Text_Black", 1.0f))
        mToolSugSubtitleView?.setTextColor(ResHelper.getColor("Text_Grey2", 1.0f))
        mToolSugOpenSniffView?.setTextColor(ResHelper.getColor("White_Constant", 1.0f))
        val radius8dp = ResHelper.dpToPx(8.0f)
        mToolSugOpenSniffView?.background = ResHelper.getRoundRectDrawable(radius8dp, ResHelper.getColor("Button_Blue", 1.0f))
    }

    private fun initClick() {
        mToolSugOpenSniffView?.setOnClickListener {
            mActionListener?.onClick()
            // Without loading mode the tap only notifies the callback and the button stays
            // visible.
            if (!mShowLoading) return@setOnClickListener
            mLottieLayout?.visibility = View.VISIBLE
            mToolSugOpenSniffView?.visibility = View.GONE
            mLoadingLottieView?.start()
            // The delay comes from SnifferHelper; success is reported only if neither cancel nor
            // detach removes the runnable before then.
            ThreadManager.postDelayed(mPluginRunnable, SnifferHelper.getPluginLoadingDelay())
        }
        mCancelView?.setOnClickListener {
            // Removing the runnable first keeps a pending onSuccess from firing after the user has
            // cancelled.
            ThreadManager.removeRunnable(mPluginRunnable)
            mLoadingLottieView?.cancelAnimation()
            mLottieLayout?.visibility = View.GONE
            mToolSugOpenSniffView?.visibility = View.VISIBLE
            mActionListener?.onCancel()
        }
    }

    fun setActionCallback(callback: ActionCallback) {
        mActionListener = callback
    }

    fun setShowLoading(showLoading: Boolean) {
        mShowLoading = showLoading
    }

    /**
     * A null argument leaves that text unchanged.
     */
    fun updateView(title: String?, subtitle: String?, btnText: String?) {
        title?.let { mToolSugTitleView?.text = it }
        subtitle?.let { mToolSugSubtitleView?.text = it }
        btnText?.let { mToolSugOpenSniffView?.text = it }
    }

    /**
     * Every method has an empty default, so an implementer overrides only the events it needs.
     */
    interface ActionCallback {
        fun onSuccess() {}
        fun onCancel() {}
        fun onClick() {}
    }
}
