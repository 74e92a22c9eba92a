/*
 * A status indicator that shows one of three icons and a status string for the current MODE, and
 * keeps a spinner turning only while in LOADING. Assigning state is the only way to change what is
 * shown: the setter swaps icon visibility, picks the text and starts or stops the rotation. The
 * init block sets IDLE, which hides all three icons but shows the same string as LOADING. Property
 * initialisers and init run top to bottom, so the binding and animation must be declared before
 * init.
 */
package com.aliyun.tongyi.agent.pluginview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.RelativeLayout

import com.aliyun.tongyi.R
import com.aliyun.tongyi.databinding.ViewLoadingBinding

class TYLoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    enum class MODE {
        IDLE,
        LOADING,
        ERROR,
        FINISH
    }

    /**
     * Starts as LOADING so that the IDLE assignment in init differs from it and is not skipped by
     * the setter's guard.
     */
    private var savedState = MODE.LOADING
    var state: MODE
        get() {
            return savedState
        }
        set(state) {
            // Re-assigning the current state changes nothing, so a repeated LOADING does not
            // restart the spinner.
            if (savedState == state) return
            savedState = state
            // At most one icon is visible; IDLE shows none of them.
            b.loadingIv.visibility = if (state == MODE.LOADING) VISIBLE else GONE
            b.errorIv.visibility = if (state == MODE.ERROR) VISIBLE else GONE
            b.completeIv.visibility = if (state == MODE.FINISH) VISIBLE else GONE
            b.stateTv.text = when (state) {
                MODE.LOADING -> context.getString(R.string.agent_creating_state_2)
                MODE.ERROR -> context.getString(R.string.agent_loading_state_3)
                MODE.FINISH -> context.getString(R.string.agent_loading_state_2)
                else -> context.getString(R.string.agent_creating_state_2)
            }
            // The spinner only rotates while it is shown
            if (b.loadingIv.visibility == VISIBLE) {
                b.loadingIv.startAnimation(rotateAnimation)
            } else {
                b.loadingIv.clearAnimation()
            }
        }

    private val rotateAnimation = RotateAnimation(
        0f,
        360f,
        Animation.RELATIVE_TO_SELF,
        0.5f,
        Animation.RELATIVE_TO_SELF,
        0.5f
    ).also {
        // One full turn per second about the view's centre; INFINITE repeats it without end until
        // clearAnimation is called.
        it.duration = 1000
        it.repeatCount = Animation.INFINITE
    }

    /**
     * Inflating with this as parent attaches the layout's children to this view before they are
     * bound.
     */
    private val b = ViewLoadingBinding.bind(LayoutInflater.from(context).inflate(R.layout.view_loading, this))


    /**
     * Runs after b and rotateAnimation exist; placed above them, the setter would touch
     * uninitialised properties.
     */
    init {
        initView()
        state = MODE.IDLE
    }

    private fun initView() {

    }

}
