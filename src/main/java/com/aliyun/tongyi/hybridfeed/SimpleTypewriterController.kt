/*
 * Reveals a string a little more on each display frame, driven by Choreographer frame callbacks.
 * The four-argument setData stores the listener, keeps or resets the progress, then either shows
 * the whole text at once or starts animating. While animating, each frame moves index forward by
 * step, sends that prefix to the listener, calls onNeedLayout and posts itself again until the end
 * is reached. fullText and index are shared between these calls, so a later setData with longer
 * text carries on from the current position.
 */
package com.aliyun.tongyi.hybridfeed

import android.view.Choreographer
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.TLogger
import kotlin.math.ceil

class SimpleTypewriterController(
    onNeedLayout: () -> Unit
) {
    interface IListener {
        fun onUpdate(text: String)
    }

    var listener: IListener? = null
    private var msgId: String = "" // 消息 ID
    val TAG = "Typewriter"

    private var fullText: String = ""
    private var index: Int = 0
    private val minStep = 1 // 每次渲染最少前进字符数

    // 无法取得当前 Activity 的屏幕刷新率时按 60 处理
    private val refreshRate: Int by lazy {
        AppContext.getInstance()?.currentActiveActivity?.windowManager?.defaultDisplay?.refreshRate?.toInt() ?: 60
    }

    private val delayDuration = 500.0
    private var step = 1

    /**
     * If index has already reached or passed the new length, the full text is sent straight away
     * and no frame is posted.
     */
    fun setData(fullText: String) {
        this.fullText = fullText
        if (index < fullText.length) {
            onStart()
            val remain = fullText.length - index
            // 每动画帧切换的字符数 = ceil(剩余字符数 / (刷新率 / 8))
            step = ceil(remain.toDouble() / (refreshRate.toDouble() / 8)).toInt()
                .coerceAtLeast(minStep) // 确保至少前进 minStep

            // Removing before posting stops repeated calls during streaming from queuing two
            // callbacks, which would advance twice per frame.
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            Choreographer.getInstance().postFrameCallback(frameCallback)
        } else {
            listener?.onUpdate(fullText)
            onComplete()
        }
    }

    /**
     * Jumps to the end and cancels any pending frame, so no later frame sends a shorter prefix.
     */
    private fun setFullText(fullText: String) {
        this.fullText = fullText
        this.index = fullText.length
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        listener?.onUpdate(fullText)
        onComplete()
    }

    private val frameCallback = object : Choreographer.FrameCallback {
        override fun doFrame(frameTimeNanos: Long) {
            if (index < fullText.length) {
                // The clamp keeps the substring in range when step overshoots the last character.
                index = (index + step).coerceAtMost(fullText.length)
                val partial = fullText.substring(0, index)
                listener?.onUpdate(partial)
                onNeedLayout()
                Choreographer.getInstance().postFrameCallback(this)
            } else {
                listener?.onUpdate(fullText)
                onComplete()
            }
        }
    }

    /**
     * 重置打字机进度
     */
    private fun clearTypewriter() {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        fullText = ""
        index = 0
    }

    private fun commit(
        isGenerating: Boolean,
        clearCache: Boolean,
        text: String,
        listener: IListener
    ) {
        this.listener = listener
        msgId = msgId

        // When progress is kept, index stays where the last animation stopped.
        if (!clearCache) {
            TLogger.debug(TAG, "续接之前的打字进度")
        } else {
            TLogger.debug(TAG, "从头开始打字")
            clearTypewriter()
        }
        if (!isGenerating) {
            setFullText(text)
        } else {
            setData(text)
        }
    }

    /**
     * 调用此方法后，listener 会收到每一帧的渲染内容。
     * 不清空缓存时，会继续之前的打字进度。
     * @param isGenerating 内容是否仍在生成中，否则直接输出全部内容
     * @param clearCache 是否清空之前的打字进度，从头开始打字
     * @param content 需打字的内容
     * @param listener 打字机每一帧刷新回调，可获得当前帧打字的完整内容
     */
    fun setData(
        isGenerating: Boolean,
        clearCache: Boolean,
        content: String,
        listener: IListener
    ) {
        commit(isGenerating, clearCache, content, listener)
    }

    private fun onStart() {}

    private fun onComplete() {}
}
