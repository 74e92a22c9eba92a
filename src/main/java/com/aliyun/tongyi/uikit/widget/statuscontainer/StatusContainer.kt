package com.aliyun.tongyi.uikit.widget.statuscontainer

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.airbnb.lottie.LottieDrawable
import com.aliyun.tongyi.uikit.R
import com.aliyun.tongyi.uikit.databinding.LayoutLottieOverlayBinding
import com.aliyun.tongyi.uikit.databinding.LayoutStandardOverlayBinding
import com.aliyun.tongyi.uikit.databinding.LayoutStatusContainerBinding

/**
 * Holds its content (the children it is given in XML) and, over it, one overlay at a time: the
 * loading animation or the network error with its retry button. hideOverlay shows the content
 * again.
 */
class StatusContainer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = LayoutStatusContainerBinding.inflate(LayoutInflater.from(context), this, true)

    private var loadingStyle: ((LottieOverlayView) -> Unit)? = null

    init {
        binding.overlay.visibility = View.GONE
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The XML children are the content: they move into the real container.
        val children = (0 until childCount).map { getChildAt(it) }.filter { it !== binding.root }
        children.forEach {
            removeView(it)
            binding.realContainer.addView(it)
        }
    }

    /** The style every loading overlay gets before the one showLoading is given. */
    fun loadingStyle(style: (LottieOverlayView) -> Unit) {
        loadingStyle = style
    }

    fun showLoading(style: (LottieOverlayView) -> Unit = {}) {
        val view = LottieOverlayView(context)
        loadingStyle?.invoke(view)
        style(view)
        showOverlay(view)
        view.lottieAnimationView.playAnimation()
    }

    fun showNetworkError(style: (StandardOverlayView) -> Unit = {}) {
        val view = StandardOverlayView(context)
        view.title.setText(R.string.network_error)
        view.button.setText(R.string.network_error_please_retry)
        style(view)
        showOverlay(view)
    }

    fun hideOverlay() {
        clearOverlay()
        binding.overlay.visibility = View.GONE
        binding.realContainer.visibility = View.VISIBLE
    }

    private fun showOverlay(view: View) {
        clearOverlay()
        if (view.layoutParams == null) {
            view.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            )
        }
        binding.overlay.addView(view)
        binding.overlay.visibility = View.VISIBLE
        binding.realContainer.visibility = View.GONE
    }

    private fun clearOverlay() {
        for (i in 0 until binding.overlay.childCount) {
            (binding.overlay.getChildAt(i) as? LottieOverlayView)?.lottieAnimationView?.cancelAnimation()
        }
        binding.overlay.removeAllViews()
    }

    /** The loading overlay: its animation and a hint under it. */
    class LottieOverlayView(context: Context) : LinearLayout(context) {
        private val binding = LayoutLottieOverlayBinding.inflate(LayoutInflater.from(context), this, true)
        val lottieAnimationView = binding.loadingIcon.apply {
            setAnimation("lottie/status_loading.json")
            repeatCount = LottieDrawable.INFINITE
        }
        val hint = binding.hint
    }

    /** The error overlay: its title and the button that retries. */
    class StandardOverlayView(context: Context) : LinearLayout(context) {
        private val binding = LayoutStandardOverlayBinding.inflate(LayoutInflater.from(context), this, true)
        val title = binding.mainTitle
        val button = binding.refreshButton
    }
}
