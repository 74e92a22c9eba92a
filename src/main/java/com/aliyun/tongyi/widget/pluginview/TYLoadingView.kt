/*
 * Shows a rotating loading icon, an error icon or a done icon with matching status text, selected
 * through state. The constructor binds the layout before setting state to IDLE. It must, because
 * the savedState setter touches the binding and would fail on the uninitialised lateinit. Property
 * initialisers run before that body, so savedState starts at LOADING without running its setter.
 * rotateAnimation is therefore ready when the setter first needs it.
 */
package com.aliyun.tongyi.widget.pluginview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout
import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewLoadingBinding

/**
 *   desc   : 自定义view
 */
class TYLoadingView : RelativeLayout {
    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        b = ViewLoadingBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_loading, this))
        initView()
        state = MODE.IDLE
    }


    private var savedState: MODE = MODE.LOADING
        set(value) {
            // Repeating the current mode returns here, so a running rotation is not restarted.
            if (field == value) {
                return
            }
            field = value
            b.loadingIv.visibility = if (value == MODE.LOADING) VISIBLE else GONE
            b.errorIv.visibility = if (value == MODE.ERROR) VISIBLE else GONE
            b.completeIv.visibility = if (value == MODE.FINISH) VISIBLE else GONE
            // IDLE falls to the else branch and shows the same text as LOADING while all three
            // icons stay hidden.
            b.stateTv.text = when (value) {
                MODE.LOADING -> context.getString(R.string.agent_creating_state_2)
                MODE.ERROR -> context.getString(R.string.agent_loading_state_3)
                MODE.FINISH -> context.getString(R.string.agent_loading_state_2)
                else -> context.getString(R.string.agent_creating_state_2)
            }
            // For example, LOADING shows loadingIv and starts the spin, and switching to ERROR
            // hides it and clears the animation.
            if (b.loadingIv.visibility == View.VISIBLE) {
                b.loadingIv.startAnimation(rotateAnimation)
            } else {
                b.loadingIv.clearAnimation()
            }
        }
    var state: MODE
        get() = savedState
        set(value) {
            savedState = value
        }

    private lateinit var b: ViewLoadingBinding


    private fun initView() {

    }

    /**
     * One full turn about the icon's own centre per second, repeated without end.
     */
    private val rotateAnimation = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).apply {
        duration = 1000// 设置动画持续时间
        repeatCount = Animation.INFINITE // 设置重复次数
    }

    enum class MODE {
        IDLE,
        LOADING,
        ERROR,
        FINISH
    }
}
