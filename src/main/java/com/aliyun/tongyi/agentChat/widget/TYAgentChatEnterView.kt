/*
 * Full-screen entry overlay for an agent chat. It starts in a loading state, and its title bar
 * sits below the status bar. The back button calls the host activity's back handling. Callers then
 * use initView to pick dark or light colors and showError with a retry listener if loading fails.
 * showFinish ends the overlay by fading it out.
 */
package com.aliyun.tongyi.agentChat.widget

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewTyAgentChatEnterBinding
import com.aliyun.tongyi.uikit.extension.fadeHide
import com.aliyun.tongyi.kit.extension.getDp
import com.aliyun.tongyi.kit.utils.StatusBarTool

class TYAgentChatEnterView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {
    companion object {
        private const val TAG = "TYAgentChatEnterView"
    }

    /**
     * The layout is inflated into this view on first access, which happens in init.
     */
    private val binding by lazy {
        ViewTyAgentChatEnterBinding.inflate(LayoutInflater.from(context), this)
    }

    init {
        // 消费点击事件，避免穿透到下层
        binding.root.setOnClickListener { }
        // If the context is not an Activity, such as a wrapped context, tapping back does nothing.
        binding.ivBack.setOnClickListener {
            (context as? Activity)?.onBackPressed()
        }
        // By default the title bar is pushed down by the status bar height. Calling with false
        // resets its top margin to 0.
        setFitSystemWindow(true)
        showLoading()
    }

    fun setFitSystemWindow(enable: Boolean) {
        val statusBarHeight = if (enable) {
            StatusBarTool.getStatusBarHeight(context)
        } else {
            0
        }
        val layoutParams = binding.flTitleBar.layoutParams as MarginLayoutParams
        layoutParams.topMargin = statusBarHeight
        // requestLayout makes the changed margin take effect on a view that is already laid out.
        binding.flTitleBar.requestLayout()
    }

    private var agentId: String = ""

    fun initView(isDark: Boolean, agentId: String) {
        this.agentId = agentId
        configTheme(isDark)
    }

    private fun configTheme(isDark: Boolean) {
        // Dark mode uses a black background with a white back icon. Otherwise it uses
        // background_primary and text_primary.
        val bgColor = context.getColor(if (isDark) R.color.black else R.color.background_primary)
        val tintColor = ColorStateList.valueOf(
            ContextCompat.getColor(context, if (isDark) R.color.white else R.color.text_primary)
        )
        setBackgroundColor(bgColor)
        binding.ivBack.imageTintList = tintColor
    }

    fun showLoading() {
        // The loading view fills the area but keeps a 46dp bottom margin, and its animation is
        // sized to 60 by 60 dp.
        binding.scStatus.showLoading {
            it.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
            ).apply {
                setMargins(0, 0, 0, getDp(46))
            }
            it.lottieAnimationView.layoutParams.also { params ->
                params.width = getDp(60)
                params.height = getDp(60)
            }
        }
    }

    fun showError(onRetryListener: View.OnClickListener) {
        binding.scStatus.showNetworkError {
            // Only the retry button is wired, and the listener receives the clicked button view.
            it.button.setOnClickListener { view ->
                onRetryListener.onClick(view)
            }
        }
    }

    fun showFinish() {
        fadeHide(200)
    }
}
