/*
 * Feeds a card's text to a listener in growing prefixes, so that streamed bot replies appear typed
 * out. The public setData decides whether typing applies; commit then either restarts for a new
 * card or continues from the saved index for the same one. A Choreographer frame callback,
 * throttled to about 30 ticks a second, launches a Main-scope coroutine each tick that advances
 * index and reports the prefix. It re-posts itself until the text is used up. onUpdate also times
 * each card's output and reports characters per second once a different card starts.
 */
package com.aliyun.tongyi.hybridfeed

import android.view.Choreographer
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.enums.MsgStatusType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.infra.view.TypingTextView
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.math.ceil

/**
 * 通用文本流式输出处理，支持打字机效果
 */
class TypewriterController constructor(
    onNeedLayout: () -> Unit
) {

    // 完整的输出文本内容 这里是所有的文本
    private var fullText = ""
    /**
     * Number of characters of fullText already shown; kept across commits for the same card so
     * typing resumes where it stopped.
     */
    internal var index = 0
    private val minStep = 1
    internal var step = minStep
    private var currentJob: Job? = null
    /**
     * Card currently being typed; null means nothing has started, so the next commit counts as a
     * new card.
     */
    internal var workingCardId: Int? = null
    private var msgId: String = ""

    private val refreshRate: Int by lazy {
        val context = AppContext.getInstance()?.currentActiveActivity
        context?.windowManager?.defaultDisplay?.refreshRate?.toInt() ?: 60
    }

    private var lastUpdateTime = 0L

    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())

    var listener: IListener? = null

    /**
     * Timing for the card being reported, replaced each time updates move to another card.
     */
    private var monitorRecord: MonitorRecord? = null

    /**
     * Updates for the same card only move end and length forward, so a record spans from the
     * card's first update to its latest one.
     */
    private fun onUpdate(cardId: Int?, text: String) {
        var mr = monitorRecord
        if (mr == null) {
            // 没有开始
            mr = MonitorRecord()
            mr.cardId = cardId
            mr.start = System.currentTimeMillis()
            mr.length = text.length
            monitorRecord = mr
        } else if (mr != null) {
            if (mr!!.cardId == cardId) {
                // 相同的cardId 更新结束时间
                mr!!.end = System.currentTimeMillis()
                mr!!.length = text.length
            } else {
                // 结束统计数据
                val cmr = mr
                val length = cmr!!.length
                // A card that got only one update has end still 0 and is not reported.
                if (length > 0 && cmr.end != 0L && cmr.start != 0L) {
                    val appTime = cmr!!.end - cmr!!.start
                    if(appTime>0){
                        // Characters per second, e.g. 500 characters over 2000 ms gives
                        // 1000*500/2000 = 250; the Int times Long product is computed as Long.
                        val speedTime = 1000*length/appTime
                        val kvs = mapOf(
                                "c1" to speedTime.toString(),
                                "c2" to length.toString(),
                                "c3" to appTime.toString(),
                        )
                        kvs?.let {
                            UTTrackerHelper.customReporterSpm(
                                    "5176.main_agent_monitor.cell.0",
                                    "main_agent_monitor",
                                    "main_agent_monitor_card_typewriter_speed",
                                    it
                            )
                        }
                    }
                }
                // Starts timing the new card; the record of the last card is only reported when
                // updates for yet another card arrive.
                var mr = MonitorRecord()
                mr!!.cardId = cardId
                mr!!.start = System.currentTimeMillis()
                mr!!.length = text.length
                monitorRecord = mr
            }
        }
        listener?.onUpdate(cardId, text)
    }

    /**
     * @param cardId 卡片id 用来做标记
     * @param fullText 完整的输出文本内容 一般情况都是传入最长的。后续会自动截断
     */
    private fun setData(cardId: Int?, fullText: String) {
        this.fullText = fullText
        // If the new text is not longer than what is already shown, it is emitted whole and typing
        // ends.
        if (index < this.fullText.length) {
            onStart()
            // Removing before posting keeps a single callback queued even when commits arrive
            // faster than frames.
            Choreographer.getInstance().removeFrameCallback(frameCallback)
            currentJob?.cancel()
            Choreographer.getInstance().postFrameCallback(frameCallback)
        } else {
            onUpdate(workingCardId, fullText)
            onComplete()
        }
    }

    /**
     * 如果是最立即完成的 直接给全部 机上
     * 这个更新内部的全部的变量
     */
    private fun setFullText(fullText: String) {
        // Skips animation entirely: index jumps to the end so a later commit for the same card
        // starts from the end of this text.
        TypingTextView.useTyping = false
        // 立即完成
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        currentJob?.cancel()
        this.fullText = fullText
        index = this.fullText.length // 直接到最后
        onUpdate(workingCardId, fullText)
        onComplete()
    }

    /**
     * 重置所有的部分 更新内部的全部的变量内容
     */
    private fun clearTypewriter() {
        Choreographer.getInstance().removeFrameCallback(frameCallback)
        currentJob?.cancel()
        fullText = ""
        index = 0
    }

    private fun nextLoop() {
        Choreographer.getInstance().postFrameCallback(frameCallback)
    }

    private val fps = 30f
    /**
     * 1000 / 30 truncates to 33 ms between typing steps.
     */
    private val FRAME_INTERVAL = (1000f / fps).toInt()

    private val frameCallback = Choreographer.FrameCallback {
        // 控制帧率
        if (System.currentTimeMillis() - lastUpdateTime < FRAME_INTERVAL) {
            nextLoop()
            return@FrameCallback
        }

        lastUpdateTime = System.currentTimeMillis()
        currentJob = scope.launch {
            if (index < fullText.length) {
                val len = fullText.length - index;
                // Each tick takes about 27% of what remains, since fps / 8 = 3.75: 100 remaining
                // characters gives ceil(26.67) = 27, and later ticks take smaller steps down to 1.
                step = ceil(len.toDouble() / (fps / 8)).toInt().coerceAtLeast(minStep)
                // 检查从当前位置开始的文字内容
                val startIndex = index
                // The truncator's result decides both the next index and the emitted text, so the
                // step computed above may be changed before use.
                val result = XmlTagSafeTruncator.adjustStepForClosedTags(fullText, step, startIndex)
                step = result.step
                index = result.nextIndex

                // 通知更新
                withContext(Dispatchers.Main) {
                    // 回调给外部进行更新
                    onUpdate(workingCardId, result.text)
                    onNeedLayout.invoke()
                    // Re-posting only here means the loop stops by itself once the else branch
                    // emits the full text.
                    nextLoop()
                }
            } else {
                withContext(Dispatchers.Main) {
                    onUpdate(workingCardId, fullText!!)
                    onComplete()
                }
            }
        }
    }

    private fun commit(payload: BaseCardData, text: String, listener: IListener) {
        val cardId = payload.cardId
        val msgId = payload.payloadParams.get(PayloadParamType.MESSAGE_ID.type) ?: ""
        val totalStatus =
            payload.payloadParams.get(PayloadParamType.MSG_TOTAL_STATUS.type)
        this.listener = listener
        this.msgId = msgId
        // 比对当前的cardId是否相同
        // 通过判断cardId == null 来判断是否是继续之前的打字进度
        if (this.workingCardId == null || this.workingCardId != cardId) {
            TLogger.debug(TAG, "新的cardId,$cardId, 从头开始打字")
            // 新的cardId 回到头部开始打字
            clearTypewriter()
            this.workingCardId = cardId
            // Any status other than GENERATING means the message is finished, so the rest is shown
            // at once.
            if (totalStatus != MsgStatusType.GENERATING.status) {
                // 直接拼接所有的
                setFullText(text)
            } else {
                setData(cardId, text)
            }
        } else {
            TLogger.debug(TAG, "相同的cardId,$cardId, 续接之前的打字进度")
            if (totalStatus != MsgStatusType.GENERATING.status) {
                setFullText(text)
            } else {
                // 相同的cardId 续接之前的打字进度 使用setData
                setData(cardId, text)
            }
        }
    }

    /**
     * @param content 最长的消息内容，由打字机控制内容
     */
    fun setData(cardData: BaseCardData, content: String, listener: IListener) {
        // The global TypingTextView flag follows this decision for every setData call.
        val isUse = checkUseTypewriter(cardData)
        TypingTextView.useTyping = isUse
        if (isUse) {
            commit(cardData, content, listener)
        } else {
            // 直接回调给外部
            TLogger.debug("Typewriter", "不需要打字机效果")
            listener.onUpdate(cardData.cardId, content)
        }
    }

    private fun checkUseTypewriter(card: BaseCardData): Boolean {
        if (card.isStatic) {
            return false
        }
        // Only cards whose IS_TAIL_BOT_CARD value parses as true (case-insensitive) are typed; a
        // missing value counts as false.
        val isLast = (card.payloadParams.get(PayloadParamType.IS_TAIL_BOT_CARD.type)
            ?: "false").toBoolean()
        if (!isLast) {
            return false
        }
        return true
    }

    /**
     * After scope.cancel, frame callbacks still pending launch nothing, so this controller cannot
     * be reused.
     */
    fun release() {
        clearTypewriter()
        scope.cancel()
    }

    internal val TAG = "Typewriter"

    private fun onComplete() {

    }

    private fun onStart() {

    }

    class MonitorRecord {
        var cardId: Int? = null
        var start: Long = 0L
        var end: Long = 0L
        var length: Int = 0
    }

    interface IListener {
        fun onUpdate(cardId: Int?, text: String)
    }
}
