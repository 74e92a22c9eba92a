/*
 * Runs a timer-driven loop that replays a streamed message bean into a view container a step at a
 * time. Each run() call asks the nested TypingManager for the next TypingUnit, and the manager
 * decides it by comparing its cursor with a fresh copy of the bean's content list. run() then
 * adds, clears or fills the last child container of the answer view, handing text to a chain of
 * render plugins that report how many characters they consumed. That count is written back into
 * the manager as its new cursor. A close or stop unit fires the end events, switches the answer
 * view mode and cancels the task.
 */
package com.aliyun.tongyi.agent.msgview

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.util.Log
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.markwon.BubbleRender
import com.aliyun.tongyi.agent.markwon.MarkDownManager
import com.aliyun.tongyi.agent.markwon.MarkdownParser
import com.aliyun.tongyi.agent.markwon.plugin.CodeRenderPlugin
import com.aliyun.tongyi.agent.markwon.plugin.EscapeInterceptor
import com.aliyun.tongyi.agent.markwon.plugin.LatexNoStandardRenderPlugin
import com.aliyun.tongyi.agent.markwon.plugin.LatexRenderPlugin
import com.aliyun.tongyi.agent.markwon.plugin.Table2RenderPlugin
import com.aliyun.tongyi.agent.markwon.plugin.TextRenderPlugin
import com.aliyun.tongyi.agent.markwon.table.TableBlockManager
import com.aliyun.tongyi.agent.markwon.table.TableEntryPlugin
import com.aliyun.tongyi.agent.pluginview.TYLoadingView
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.ImageRenderPlugin
import io.noties.markwon.Markwon
import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node
import org.greenrobot.eventbus.EventBus

/**
 * One instance serves one message bean. Rendering work is posted to the UI thread through
 * MainLooper, while parsing and cursor moves happen on the thread that calls run(). The typing
 * cursor stays consistent only while run() is the sole caller of the manager's move methods.
 */
class MagicTextTask constructor(
        private val agentId: String,
        private val bean: MsgBeanV2,
        private val render: BubbleRender,
        private val callback: TaskCallback,
        private val contentRV: RecyclerView) : TimerTask() {

    /**
     * Shared Markwon instance from MarkDownManager. It is used for the finished and failed
     * re-render of text2image content and for the block rebuild in typingMultipleBlock.
     */
    private val markwon: Markwon = MarkDownManager.getInstance()
    /**
     * Shares the same bean object with the producer that appends content. TypingManager.next()
     * locks on that bean, so it reads a consistent snapshot of contents and status.
     */
    private val typingManager = TypingManager(bean, callback)

    /**
     * Counts consecutive ticks in which a render plugin asked for more input. It is cleared on
     * reset, restart and new units, and whenever text reaches the plain-text plugin.
     */
    private var waitingMoreCount = 0
    private val waitingMoreCountMax = 1200

    /**
     * The position field carries the manager's cursor value from before next() advanced it. That
     * lets run() and retryWaiting rewind to exactly the characters this unit refers to.
     */
    data class TypingUnit(
            val action: Int, // 0: reset  1: restart , 2: new, 3: continue, 4: pause, 5: finished  6: failed, 7: close, 8: stop
            val position: Int,
            val content: Content?
    )

    /**
     * Holds the typing cursor as a pair: contentIndex picks an entry of the bean's content list,
     * and contentPosition is a character offset inside it. A position of -1 means no container has
     * been created yet for that entry.
     */
    class TypingManager(typingBean: MsgBeanV2, callback: TaskCallback) {

        /**
         * Snapshot of the bean's content list. It is refilled on every next() call, so changes the
         * producer makes to the bean's list between ticks show up on the next tick.
         */
        private val typingContents = mutableListOf<Content>()
        /**
         * Holds at most one character, the first character of the current content, captured on its
         * first continue unit. A later mismatch shows that the text was replaced rather than
         * extended.
         */
        private val typingRecord = mutableListOf<Char>()
        private var contentIndex = 0
        private var contentPosition = -1
        /**
         * Counts consecutive pauses while the current content is still generating but has no new
         * characters. After waitCoutentCountMax pauses the manager may skip ahead, depending on
         * the bean's overall state.
         */
        private var waitContentCount = 0
        private var waitCoutentCountMax = 1500
        private val typingBean: MsgBeanV2
        val callback: TaskCallback

        companion object{
            //0: reset  1: restart , 2: new, 3: continue, 4: pause, 5: finished, 6: failed, 7: close, 8:stop
           const val TYPING_ACTION_RESET = 0
           const val TYPING_ACTION_RESTART = 1
           const val TYPING_ACTION_NEW = 2
           const val TYPING_ACTION_CONTINUE = 3
           const val TYPING_ACTION_PAUSE = 4
           const val TYPING_ACTION_FINISHED = 5
           const val TYPING_ACTION_FAIL = 6
           const val TYPING_ACTION_CLOSE = 7
           const val TYPING_ACTION_STOP = 8
        }

        init {
            this.typingBean = typingBean
            this.callback = callback
        }
        /**
         * Posts the stop callback to the UI thread, so the TaskCallback implementation always runs
         * there, whichever thread calls next().
         */
        private fun stopTyping(index: Int, position: Int) {
            MainLooper.runOnUiThread {
                callback.onStopGenerate(index, position)
            }

        }
        /**
         * Returns the cursor to the first content with no container. The returned unit has action
         * 0, which makes run() clear every view in the answer container.
         */
        private fun resetTyping(): TypingUnit {
            contentIndex = 0
            contentPosition = -1
            return TypingUnit(0, -1, null)
        }

        /**
         * Returns false only when the old snapshot is longer than the new list, or when any old
         * entry's contentType differs from the new entry at the same index. If either list is
         * empty the contents are valid. Example: old [text, plugin] against new [text, image,
         * text] gives false at index 1.
         */
        private fun checkContentsValid(newContents: List<Content>): Boolean {
            if (typingContents.isEmpty() || newContents.isEmpty()) {
                return true
            }
            if (typingContents.size > newContents.size) {
                return false
            }
            for (i in typingContents.indices) {
                if (newContents.get(i).contentType != typingContents.get(i).contentType) {
                    return false
                }
            }
            return true
        }

        /**
         * Called once per tick while holding the bean's lock, and returns exactly one unit. Any
         * path that hands back content moves the cursor first, so calling it twice without
         * rendering skips content.
         */
        operator fun next(): TypingUnit {
            synchronized(typingBean) {
                if (typingBean.contents != null) {
                    // A shorter list or a changed type means the already rendered views no longer
                    // match the data. The snapshot is still refreshed before the reset, so the
                    // next call starts from the new list.
                    if (!checkContentsValid(typingBean.contents)) {
                        typingContents.clear()
                        typingContents.addAll(typingBean.contents)
                        return resetTyping()
                    }
                    typingContents.clear()
                    typingContents.addAll(typingBean.contents)
                } else {
                    typingContents.clear()
                }
                // Checked before any content is walked, so bean state 4 wins over pending text.
                // The unit it returns ends the task in run() with the stop branch and cancel().
                if (typingBean.state == 4) {
                    // 防止 contentIndex 越界
                    if (contentIndex >= typingContents.size) {
                        // With an empty snapshot this clamp gives -1. getOrNull then yields null,
                        // and the bean's own entries stay untouched because the size checks below
                        // fail.
                        contentIndex = typingContents.size - 1
                    }
                    if (contentPosition > 0) {
                        contentPosition -= 1
                    }
                    // 去掉拼接的字符
                    stopTyping(contentIndex, contentPosition)
                    typingBean.needTyping = false
                    // Marks the entry in the bean as well as in the snapshot, so code reading the
                    // bean's contents after the stop sees the interrupted status.
                    if (!typingBean.contents.isNullOrEmpty() && typingBean.contents.size > contentIndex) {
                        typingBean.contents.getOrNull(contentIndex)?.status = MsgBeanV2.STATUS_INTERRUPTED
                    }
                    if (!typingBean.contents.isNullOrEmpty() && typingContents.size > contentIndex) {
                        typingContents.getOrNull(contentIndex)?.status = MsgBeanV2.STATUS_INTERRUPTED
                    }
                    return TypingUnit(TYPING_ACTION_STOP, contentPosition, typingContents.getOrNull(contentIndex))
                }
                // Each branch inside returns, except the wait-timeout skip. That skip moves to the
                // next entry and lets the loop examine it in the same call.
                while (typingContents.size > contentIndex) {
                    val content = typingContents[contentIndex]
                    // Empty text covers both a content that is still waiting for its first
                    // characters and a non-text block that carries no text.
                    if (content.content == null || content.content.isEmpty()) {
                        //发生内容回溯，重置
                        if (contentPosition > 0) {
                            // Text had been typed and the content is now empty, so the restart
                            // unit makes run() clear the last container before typing starts again
                            // from offset 0.
                            contentPosition = 0
                            typingRecord.clear()
                            return TypingUnit(1, contentPosition, content)
                        }
                        if (content.status != MsgBeanV2.STATUS_GENERATING) {
                            if (contentPosition == -1) {
                                // Post-increment returns -1 in the unit and leaves the cursor at
                                // 0. The next call with the same empty, finished content then
                                // falls to the index-advancing branch below.
                                return TypingUnit(2, contentPosition++, content)
                            }
                            contentIndex++
                            val p = contentPosition
                            contentPosition = -1
                            // The unit carries the old offset, and the cursor is already on the
                            // next entry with position -1. Any status other than finished maps to
                            // the failed action 6.
                            return TypingUnit(if (content.status == MsgBeanV2.STATUS_FINISHED) 5 else 6, p, content)
                        }
                        // Still generating with no text yet, so this returns a pause unit and the
                        // cursor does not move. Empty text skips the wait counter, so this can
                        // repeat without limit.
                        return TypingUnit(4, contentPosition, content)
                    }
                    // New characters exist past the cursor. For example, with length 12 and
                    // position 5, the unit reports offset 5 and the cursor becomes 6 unless the
                    // renderer moves it.
                    if (content.content.length > contentPosition) {
                        waitContentCount = 0
                        // First sight of this entry: the unit makes run() append a fresh item
                        // container, and typing starts at offset 0 on the next call.
                        if (contentPosition == -1) {
                            typingRecord.clear()
                            return TypingUnit(2, contentPosition++, content)
                        }
                        if (typingRecord.isEmpty()) {
                            typingRecord.add(content.content[0])
                            return TypingUnit(3, contentPosition++, content)
                        }
                        // An equal first character is taken to mean the content grew by appending.
                        // Example: record 'A' and content now "Abc" continues; content "Xbc" falls
                        // through to the restart below.
                        if (typingRecord[0] == content.content[0]) {
                            return TypingUnit(3, contentPosition++, content)
                        }
                        //发生内容衔接不上，重置
                        contentPosition = 0
                        // Clearing the record makes the next continue unit capture the replacement
                        // text's first character.
                        typingRecord.clear()
                        return TypingUnit(1, contentPosition, content)
                    }
                    // The cursor has reached the end of the text. What happens next depends only
                    // on the content's status.
                    if (content.content.length <= contentPosition) {
                        if (content.status == MsgBeanV2.STATUS_GENERATING) {
                            // Each tick here pauses while the content is still generating. After
                            // waitCoutentCountMax consecutive pauses the bean-level state decides
                            // whether to skip ahead or keep waiting.
                            if (waitContentCount < waitCoutentCountMax) {
                                waitContentCount++
                                return TypingUnit(4, contentPosition, content)
                            } else {
                                    // The bean as a whole is done, so the stalled entry is
                                    // abandoned. The loop goes straight to the next entry with no
                                    // unit returned for the skipped one.
                                    if (typingBean.state == 2 ||
                                            typingBean.state == 3 ||
                                            typingBean.msgStatus == MsgBeanV2.STATUS_FINISHED ||
                                            typingBean.msgStatus == MsgBeanV2.STATUS_FAILED ||
                                            typingBean.msgStatus == MsgBeanV2.STATUS_INTERRUPTED) {
                                        contentIndex++
                                        contentPosition = -1
                                    } else {
                                        // The bean is still live, so the counter restarts and
                                        // another full run of pauses is allowed.
                                        waitContentCount = 0
                                        return TypingUnit(4, contentPosition, content)
                                    }
                            }
                        } else if (content.status == MsgBeanV2.STATUS_FINISHED) {
                            // Finished entries return action 5 with the final offset, so run() can
                            // apply finishing renders to the last container.
                            contentIndex++
                            val p = contentPosition
                            contentPosition = -1
                            return TypingUnit(5, p, content)
                        } else if (content.status == MsgBeanV2.STATUS_INTERRUPTED) {
                            // Interrupted, failed and any other status share action 6. They differ
                            // only in which status check matched.
                            contentIndex++
                            val p = contentPosition
                            contentPosition = -1
                            return TypingUnit(6, p, content)
                        } else if (content.status == MsgBeanV2.STATUS_FAILED) {
                            contentIndex++
                            val p = contentPosition
                            contentPosition = -1
                            return TypingUnit(6, p, content)
                        } else {
                            contentIndex++
                            val p = contentPosition
                            contentPosition = -1
                            return TypingUnit(6, p, content)
                        }
                    }
                }
                // Every entry has been consumed. A terminal message status ends typing, and
                // needTyping becomes false, which is also what isAnswering reports.
                if (typingBean.msgStatus == MsgBeanV2.STATUS_FINISHED ||
                        typingBean.msgStatus == MsgBeanV2.STATUS_FAILED ||
                        typingBean.msgStatus == MsgBeanV2.STATUS_INTERRUPTED) {
                    typingBean.needTyping = false
                    Log.e("needTyping", "close: false")
                    return TypingUnit(7, 0, null)
                }
                // Bean states 2 and 3 also close typing, even when msgStatus is not terminal.
                // typingClose later maps each of these states to its own event.
                if (typingBean.state == 2 || typingBean.state == 3) {
                    typingBean.needTyping = false
                    Log.e("needTyping", "close: false")
                    return TypingUnit(7, 0, null)
                }
                // The cursor points past the end of the list by more than one entry, which can
                // happen when the list shrank. A full reset rebuilds the views from the first
                // entry.
                if (contentIndex > 0 && typingContents.size < contentIndex) {
                    return resetTyping()
                }
                // All entries have been typed, but the message is still open, so this returns a
                // pause with no content until more arrives.
                return TypingUnit(4, contentPosition, null)
            }
        }

        /**
         * Overwrites the cursor offset with no bounds check. Callers pass either a rewind value or
         * the typed offset plus the characters a plugin consumed.
         */
        fun movePosition(position: Int) {
            contentPosition = position
        }

        /**
         * Jumps to the end of the current text, so the next call reaches the end-of-text branch
         * and waits for the entry's final status. Null text leaves the cursor unchanged.
         */
        fun moveEnd() {
            if (contentIndex < typingContents.size) {
                contentPosition = typingContents[contentIndex].content?.length ?: contentPosition
            }
        }

        /**
         * Skips the rest of the current entry without waiting for its status, so no finished or
         * failed unit is produced for it.
         */
        fun endContent() {
            contentIndex++
            contentPosition = -1
        }
    }

    /**
     * Receives the content index and offset at which a stop took effect. It is always invoked on
     * the UI thread through MainLooper.
     */
    interface TaskCallback {
        fun onStopGenerate(index: Int, position: Int)
    }

    private var mAnswerView: AnswerView? = null

    val answerView: AnswerView?
        get() = mAnswerView

    /**
     * Attaching a view raises the refresh flag. The next run() then invalidates the container, and
     * plugin renders see the refresh flag as true.
     */
    fun setAnswerView(answerView: AnswerView?) {
        mAnswerView = answerView
        answerView?.let {
            isRefresh.set(true)
        }
    }

    /**
     * Reflects the bean's needTyping flag, which the manager clears when it produces a close or
     * stop unit.
     */
    val isAnswering: Boolean
        get() = bean.needTyping

    /**
     * While set, run() returns before calling next(), so the cursor does not move and nothing is
     * rendered.
     */
    private var isHold = AtomicBoolean(false)
    /**
     * Set by setAnswerView and cleared at the end of the first run() that saw it set. That run()
     * passes the flag to renderPlugin and calls postInvalidate on the container.
     */
    private var isRefresh = AtomicBoolean(false)
    private val escapeInterceptor = EscapeInterceptor()

    //插件渲染
    private val textRenderPlugin = TextRenderPlugin(contentRV.context, render)
    /**
     * Plugins keep parse state between ticks. typingTextType queries them in a fixed order and
     * resets most of them before plain text is parsed.
     */
    private val imageRenderPlugin = ImageRenderPlugin(contentRV.context, render)
    private val tableRenderPlugin = Table2RenderPlugin(contentRV.context, render)
    /**
     * Receives the text plugin as well as the context and renderer.
     */
    private val codeRenderPlugin = CodeRenderPlugin(contentRV.context, render, textRenderPlugin)
    private val latexRenderPlugin = LatexRenderPlugin(contentRV.context, render);
    private val latexNSRenderPlugin = LatexNoStandardRenderPlugin(contentRV.context, render);


    /**
     * pause and resume only toggle isHold. A tick that is already past the hold check finishes its
     * step.
     */
    fun pause() {
        isHold.set(true)
    }

    fun resume() {
        isHold.set(false)
    }

    /**
     * Rewinds the cursor to this tick's unit offset, which undoes next()'s one-character advance,
     * so the same text is parsed again when more has arrived. After 1200 consecutive retries it
     * does nothing, and the one-character advance stands.
     */
    private fun retryWaiting(): Boolean {
        if (waitingMoreCount < waitingMoreCountMax) {
            typingManager.movePosition(curTypingIndex)
            waitingMoreCount++
            return true
        } else {
            return false
        }
    }

    /**
     * Written at the start of every run() from the unit's position, and read only by retryWaiting.
     */
    private var curTypingIndex = 0

    /**
     * One call performs one typing step, and cancel() stops later calls once typing closes or
     * stops.
     */
    override fun run() {

        TLogger.setLoggable(false);

        // A held task skips next() completely, so the producer can keep filling the bean and
        // typing continues from the same cursor on resume.
        if (isHold.get()) {
            return
        }
        val action = typingManager.next()
        val content_container: LinearLayout? = mAnswerView?.msgView
        // Read once, before the step, so a refresh requested during the step is kept for the next
        // tick instead of being cleared unseen.
        val forceRefresh = isRefresh.get()
        // Saved so that a plugin asking for more input can rewind the manager to this tick's
        // starting offset.
        curTypingIndex = action.position

        //重置
        if (action.action == TypingManager.TYPING_ACTION_RESET) {
            // All views are removed on the UI thread, and the manager is already at the first
            // content with position -1, so the next unit appends a fresh container.
            waitingMoreCount = 0
            MainLooper.runOnUiThread {
                content_container?.removeAllViews()
            }
        } else if (action.action == TypingManager.TYPING_ACTION_RESTART) {//重置前一条 append 模式
            waitingMoreCount = 0
            MainLooper.runOnUiThread {
                mAnswerView?.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER)
                if (content_container != null && content_container.childCount > 0) {
                    //移除最后一条
                    val contentItem = content_container.getChildAt(content_container.childCount - 1) as LinearLayout
                    contentItem.removeAllViews()
                }
            }
        } else if (action.action == TypingManager.TYPING_ACTION_NEW) {//加个新的 新content
            waitingMoreCount = 0
            MainLooper.runOnUiThread {
                mAnswerView?.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER)
                // One vertical container per content entry. Later continue, finished and failed
                // units always target the last child, so entries must be typed strictly in order.
                val newItem = newItemContainer()
                content_container?.addView(newItem)
            }
        } else if (action.action == TypingManager.TYPING_ACTION_CONTINUE) {
            // The mode switch is posted to the UI thread, while typingRoutine runs on this thread
            // right away and posts its own view work.
            MainLooper.runOnUiThread {
                mAnswerView?.switchAnswerMode(AnswerView.Mode.ANSWERING, bean)
            }
            if (content_container != null && content_container.childCount > 0) {
                val contentItem = content_container.getChildAt(content_container.childCount - 1)
                if (contentItem is LinearLayout) {
                    if (action.content != null) {
                        typingRoutine(action.content, action.position, contentItem)
                    }
                }
            } else {
                // No container to type into, so the cursor is rewound to the unit's offset and the
                // same characters are offered again on a later tick.
                typingManager.movePosition(action.position)
            }
        } else if (action.action == TypingManager.TYPING_ACTION_FINISHED) {
            if (content_container != null && content_container.childCount > 0) {
                val contentItem = content_container.getChildAt(content_container.childCount - 1)
                if (contentItem is LinearLayout) {
                    if (action.content != null) {
                        typingRoutineFin(action.content, contentItem)
                    }
                }
            } else {
                typingManager.movePosition(action.position)
            }
        } else if (action.action == TypingManager.TYPING_ACTION_FAIL) {
            if (content_container != null && content_container.childCount > 0) {
                val contentItem = content_container.getChildAt(content_container.childCount - 1)
                if (contentItem is LinearLayout) {
                    if (action.content != null) {
                        typingRoutineFail(action.content, contentItem)
                    }
                }
            } else {
                typingManager.movePosition(action.position)
            }
        } else if (action.action == TypingManager.TYPING_ACTION_CLOSE) {
            // Close fires the end event, runs the per-content close hooks and then cancels the
            // timer task, so no further units are taken.
            typingClose(bean.state)

            typingRoutineClose(bean)

            cancel()
        } else if (action.action == TypingManager.TYPING_ACTION_STOP) {
            // The stop path reuses the close event and mode switch, but only plugin content is
            // re-rendered before the task cancels.
            typingClose(bean.state)
            if (content_container != null && content_container.childCount > 0) {
                val contentItem = content_container.getChildAt(content_container.childCount - 1)
                if (contentItem is LinearLayout) {
                    if (action.content != null) {
                        typingRoutineStop(action.content, contentItem)
                    }
                }
            }
            cancel()
        }

        // Invalidation is requested from this thread with postInvalidate, so it does not need a
        // UI-thread post.
        if (forceRefresh) {
            content_container?.postInvalidate()
            isRefresh.set(false)
        }
    }

    /**
     * Dispatches on contentType. Text-like types are typed incrementally, while the other types
     * render once and move the cursor to the end or skip the entry.
     */
    private fun typingRoutine(
            content: Content,
            typingIndex: Int,
            contentContainer: LinearLayout
    ) {
        // A missing or empty type is treated as plain text.
        if (content.contentType.isNullOrEmpty()) {
            typingTextType(contentRV.context, content, contentContainer, typingIndex)
        } else {
            when (content.contentType) {
                "text" -> {
                    typingTextType(contentRV.context, content, contentContainer, typingIndex)
                }

                "file", "image" -> {

                    // Files and images are not rendered while typing. The whole entry is skipped,
                    // and no finished unit will follow for it.
                    typingManager.endContent()
                }

                "text2image" -> {
                    typingTextType(contentRV.context, content, contentContainer, typingIndex)

                }

                "plugin" -> {
                    // The bean is passed as null here. The finished, failed and stop paths render
                    // the same plugin again with the bean.
                    MainLooper.runOnUiThread {
                        render.renderPlugin(contentRV.context, agentId, null, content, contentContainer, false, isRefresh.get());
                    }

                    // Moving to the end stops further continue units for this entry while its text
                    // is unchanged. If the text grows, another continue unit renders it again.
                    typingManager.moveEnd()
                }

                "referenceLink" -> {
                    MainLooper.runOnUiThread {
                        render.renderReferLink(contentRV.context, content, contentContainer);
                    }
                    typingManager.moveEnd()
                }

                "h5card" -> {
                    typingManager.moveEnd()
                }

                "config" -> {
                    // Shows a loading indicator until a finished or failed unit changes its state
                    // in typingConfigBlockEnd.
                    val ct = contentRV.context
                    typingConfigBlock(ct, contentContainer)
                    typingManager.moveEnd()
                }

                // 未支持的类型
                else -> {
                    MainLooper.runOnUiThread {
                        render.renderUnsupportedType(contentRV.context, content, contentContainer, false)
                    }

                    typingManager.moveEnd()
                }
            }
        }
    }

    /**
     * Runs once per entry, when it reaches its final status. Types not listed here need no
     * finishing render.
     */
    private fun typingRoutineFin(
            content: Content,
             contentContainer: LinearLayout
    ) {
        when (content.contentType) {
            "plugin" -> {
                MainLooper.runOnUiThread {
                    render.renderPlugin(contentRV.context, agentId, bean, content, contentContainer, false, isRefresh.get())
                }
            }
            "h5card" -> {
                MainLooper.runOnUiThread {
                    render.renderH5Card(contentRV.context, bean, content, agentId)
                }
            }
            "text2image" -> {
                MainLooper.runOnUiThread {
                    render.renderCommonText(contentRV.context, bean, content, markwon, contentContainer, false)
                }
            }
            "config" -> {
                // The success flag picks the finish look of the loading view.
                typingConfigBlockEnd(contentContainer, true)
            }
        }
    }

    /**
     * Mirrors typingRoutineFin but has no h5card case, and a config entry's loading view switches
     * to the error state.
     */
    private fun typingRoutineFail(
            content: Content,
            contentContainer: LinearLayout
    ) {

        when (content.contentType) {
            "plugin" -> {
                MainLooper.runOnUiThread {
                    render.renderPlugin(contentRV.context, agentId, bean, content, contentContainer, false, isRefresh.get())
                }
            }
            "text2image" -> {
                MainLooper.runOnUiThread {
                    render.renderCommonText(contentRV.context, bean, content, markwon, contentContainer, false)
                }
            }
            "config" -> {
                typingConfigBlockEnd(contentContainer, false)
            }
        }
    }

    /**
     * Only plugin content is rendered again on stop. Config entries keep whatever loading state
     * they had.
     */
    private fun typingRoutineStop(
            content: Content,
            contentContainer: LinearLayout
    ) {

        when (content.contentType) {
            "plugin" -> {
                MainLooper.runOnUiThread {
                    render.renderPlugin(contentRV.context, agentId, bean, content, contentContainer, false, isRefresh.get())
                }
            }
            "config" -> {
                //TODO:处理loading的关闭状态
            }
        }
    }

    /**
     * Walks every content of the bean and posts one start_new_session event for each h5card entry.
     * The other listed types do nothing here.
     */
    private fun typingRoutineClose(bean: MsgBeanV2) {
        if (bean.contents != null) {
            for (content in bean.contents) {
                when (content.contentType) {
                    "h5card" -> {
                        MainLooper.runOnUiThread {
                            EventBus.getDefault().post(MessageEvent("start_new_session", this.agentId))
                        }
                    }
                    "config" -> {

                    }
                    "plugin" -> {

                    }
                }
            }
        }
    }

    /**
     * Tries the plugins in a fixed order on the text from typingIndex onward. The first plugin
     * that claims a prefix renders it and moves the cursor past what it consumed, and -1 from a
     * plugin means wait and retry. Plain text is the last fallback.
     */
    private fun typingTextType(
            ct: Context,
            content: Content,
            contentContainer: LinearLayout,
            typingIndex: Int
    ) {
        // next() has already advanced the cursor by one, so this early return only logs and lets
        // the next tick continue from there.
        if (typingIndex >= content.content.length) {
            TLogger.error(TAG, "typingIndex=$typingIndex | content.Length=${content.content.length}");
            return
        }
        // Inside this block, this is the untyped remainder of the text, so plugin counts are
        // relative to typingIndex.
        with(content.content.substring(typingIndex)) {
            // The second argument tells each plugin whether the content is still generating. This
            // lets a plugin report -1 for an unclosed block instead of rendering half of it.
            val codes = codeRenderPlugin.parse(this, content.status == MsgBeanV2.STATUS_GENERATING)
            // Data and tag are read on this thread before posting, so the UI block uses this
            // tick's results even if a later parse replaces them.
            val codeData = codeRenderPlugin.data
            val codeTag = codeRenderPlugin.tag
            if (codes > 0) {
                // A count of 1 needs no move, because next() already advanced the cursor by one.
                // For example, index 10 with 25 consumed gives a new position of 35.
                if (codes > 1) {
                    typingManager.movePosition(typingIndex + codes)
                }
                MainLooper.runOnUiThread {
                    codeRenderPlugin.typing(ct, contentContainer, codeData, codeTag, bean)
                }
                return
            } else if (codes == -1) {
                // The block is incomplete, so the cursor is rewound to typingIndex and parsing
                // repeats on a later tick, within the retry limit.
                retryWaiting() // 层级跳出
                return
            }

            // table to order
            val table2s = tableRenderPlugin.parse(this, content.status == MsgBeanV2.STATUS_GENERATING)
            // A positive count means a full table was parsed. After posting its render, this
            // thread sleeps 300 ms before returning, which delays the next tick of typing.
            if (table2s > 0) {
                typingManager.movePosition(typingIndex + table2s)
                val table2Data = tableRenderPlugin.data
                val table2Tag = tableRenderPlugin.tag
                MainLooper.runOnUiThread {
                    tableRenderPlugin.typing(ct, contentContainer, table2Data, table2Tag, bean)
                }
                Thread.sleep(300)
                return
            } else if (table2s == -1) {
                retryWaiting() // 层级跳出
                return
            } else if (table2s == -3) {
                // Result -3 makes the table plugin give back what it had gathered: the cursor
                // moves by errorCount, backData is rendered on the UI thread, and the plugin is
                // reset.
                val fallback = tableRenderPlugin.errorCount()
                typingManager.movePosition(typingIndex + fallback)
                val backData = tableRenderPlugin.backData()
                MainLooper.runOnUiThread {
                    tableRenderPlugin.typingBackData(ct, contentContainer, backData, bean)
                }
                tableRenderPlugin.reset()
                return
            }

            // image
            val images = imageRenderPlugin.parse(this, content.status == MsgBeanV2.STATUS_GENERATING)
            // Unlike the other plugins, any negative image result is treated as a retry.
            if (images > 0) {
                typingManager.movePosition(typingIndex + images)
                val imageData = imageRenderPlugin.data
                val imageTag = imageRenderPlugin.tag
                MainLooper.runOnUiThread {
                    imageRenderPlugin.typing(ct, contentContainer, imageData, imageTag, bean)
                }
                return
            } else if (images < 0) {
                retryWaiting() // 层级跳出
                return
            }

            // latex to order
            val latexNS = latexNSRenderPlugin.parse(this, content.status == MsgBeanV2.STATUS_GENERATING)
            // The LatexNoStandard plugin is tried before the LaTeX plugin.
            if (latexNS > 0) {
                typingManager.movePosition(typingIndex + latexNS)
                val latexNSData = latexNSRenderPlugin.data
                val latexNSTag = latexNSRenderPlugin.tag
                MainLooper.runOnUiThread {
                    latexNSRenderPlugin.typing(ct, contentContainer, latexNSData, latexNSTag, bean)
                }
                return
            } else if (latexNS == -1) {
                retryWaiting() // 层级跳出
                return
            }

            // latex to order
            val latex = latexRenderPlugin.parse(this, content.status == MsgBeanV2.STATUS_GENERATING)
            if (latex > 0) {
                typingManager.movePosition(typingIndex + latex)
                val latexData = latexRenderPlugin.data
                val latextTag = latexRenderPlugin.tag
                MainLooper.runOnUiThread {
                    latexRenderPlugin.typing(ct, contentContainer, latexData, latextTag, bean)
                }
                return
            } else if (latex == -1) {
                retryWaiting() // 层级跳出
                return
            }

            // Reaching plain text means no block plugin is waiting, so the retry budget starts
            // again.
            waitingMoreCount = 0

            // 重置各插件状态
            tableRenderPlugin.reset()
            // The resets clear partial block state, so each block plugin starts fresh on the next
            // remainder.
            codeRenderPlugin.reset()
            latexRenderPlugin.reset()
            textRenderPlugin.reset()
            imageRenderPlugin.reset()

            // commont
            val text = textRenderPlugin.parse(this, content.status == MsgBeanV2.STATUS_GENERATING)
            // For example, typingIndex 4 with 6 characters of text gives a cursor at 10. A result
            // of 0 or less counts as waiting for more input.
            if (text > 0) {
                typingManager.movePosition(typingIndex + text)
                val textData = textRenderPlugin.data
                val textTag = textRenderPlugin.tag
                MainLooper.runOnUiThread {
                    textRenderPlugin.typing(ct, contentContainer, textData, textTag, bean)
                }
            } else {
                retryWaiting() // 层级跳出
            }
        }
    }

    /**
     * Reuses an existing loading view when it is the container's only child, so repeated continue
     * units for one config entry do not stack indicators.
     */
    private fun typingConfigBlock(
            ct: Context,
            container: LinearLayout
    ) {
        MainLooper.runOnUiThread {
            // The check and the add both run on the UI thread, so a second post does not race with
            // an earlier one over the container's children.
            if (container.childCount == 1 && container.getChildAt(0) is TYLoadingView) {
                val loadingView = container.getChildAt(0) as TYLoadingView;
                loadingView.setState(TYLoadingView.MODE.LOADING)
            } else {
                val loadingView = TYLoadingView(ct);
                loadingView.setState(TYLoadingView.MODE.LOADING)
                container.addView(loadingView)
            }
        }
    }

    /**
     * Changes the state only when the container holds exactly one loading view. Any other layout
     * is left unchanged.
     */
    private fun typingConfigBlockEnd(
            container: LinearLayout,
            isSuccess: Boolean
    ) {
        MainLooper.runOnUiThread {
            if (container.childCount == 1 && container.getChildAt(0) is TYLoadingView) {
                val loadingView = container.getChildAt(0) as TYLoadingView;
                loadingView.setState(if (isSuccess) TYLoadingView.MODE.FINISH else TYLoadingView.MODE.ERROR)
            }
        }
    }


    /**
     * Splits markdown into blocks and, after a 50 ms delay on the main looper, replaces the
     * container's children with one view per block. tempContent is matched to blocks by index, so
     * code fences find their node only when both lists line up.
     */
    private fun typingMultipleBlock(ct: Context, contentContainer: LinearLayout, tempText: String, tempContent: List<Node>) {
        // Parsing runs on the calling thread. Only view creation is posted.
        val blocks = MarkdownParser.parse(tempText)
        val that = this

        // The container is emptied inside the posted block, so the old views stay visible until
        // the new ones are built.
        MainLooper.getInstance().postDelayed({
            contentContainer.removeAllViews()

            for (index in blocks.indices) {
                val block = blocks[index]
                val theBlock = MarkdownParser.trimTrailingSpaces(block);
                // A block starting with a pipe and containing a pipe followed by a newline is
                // parsed as a table candidate, but only a TableBlock as the first node gets table
                // views.
                if (theBlock.startsWith("|") && theBlock.contains("|\n")) {
                    val theNodes = MsgBeanV2.getNodes(theBlock);
                    // Indexes the first node without a size check, so it assumes getNodes returns
                    // at least one node for such a block.
                    val theFirstNode = theNodes[0];
                    if (theFirstNode is TableBlock) {
                        val view = LayoutInflater.from(ct).inflate(R.layout.block_answer_table, null);
                        val theTable = view.findViewById<TableLayout>(R.id.table_block)
                        view.setBackgroundColor(Color.TRANSPARENT)

                        // The TableEntryPlugin may be absent from this Markwon instance, in which
                        // case null is passed on to renderTableBlock.
                        val table2Plugin : TableEntryPlugin ?= that.markwon.getPlugin(TableEntryPlugin::class.java);
                        TableBlockManager.renderTableBlock(ct, that.markwon, table2Plugin, theFirstNode, theTable);

                        render.setLayoutParams(ct, view, index, blocks.size);

                        contentContainer.addView(view)
                    } else {
                        val textView = render.createNormalTextView(ct, bean, contentContainer)
                        textView.text = ""
                        val markdown = that.markwon.toMarkdown(theBlock)
                        that.markwon.setParsedMarkdown(textView, markdown)
                        contentContainer.addView(textView)
                    }
                } else if (theBlock.startsWith("```")) {

                    // 查找对应的CodeNode
                    val codeNode = tempContent.getOrNull(index)

                    // A code view is built only when the node at the same index is a
                    // FencedCodeBlock. Otherwise the block falls back to a normal markdown text
                    // view.
                    if (codeNode is FencedCodeBlock) {
                        val view = LayoutInflater.from(ct).inflate(R.layout.block_answer_code, null);
                        val codeBlock = view.findViewById<TextView>(R.id.tv_code_block)
                        val copyBlock = view.findViewById<ImageView>(R.id.iv_language_copy)
                        val languageType = view.findViewById<TextView>(R.id.tv_language_type)
                        view.setBackgroundColor(ContextCompat.getColor(ct, R.color.code_bg_1))
                        // The fence info string becomes the language label.
                        languageType.text = codeNode.info

                        // The copy button puts the whole block on the clipboard, fence lines
                        // included, not just the code inside.
                        copyBlock.setOnClickListener { view ->
                            Clipboard(view!!.context).copy("copy_code_block", theBlock)
                        }

                        codeBlock.text = ""
                        val markdown = that.markwon.toMarkdown(theBlock)
                        that.markwon.setParsedMarkdown(codeBlock, markdown)

                        render.setLayoutParams(ct, view, index, blocks.size);
                        contentContainer.addView(view)
                    } else {
                        val textView = render.createNormalTextView(ct, bean, contentContainer);
                        textView.text = ""

                        val markdown = that.markwon.toMarkdown(theBlock);
                        that.markwon.setParsedMarkdown(textView, markdown)
                        contentContainer.addView(textView)
                    }
                } else if (theBlock.startsWith("$")) {
                    // Blocks starting with a dollar sign are rendered through Markwon as ordinary
                    // markdown text.
                    val textView = render.createNormalTextView(ct, bean, contentContainer)
                    textView.text = ""
                    val markdown = that.markwon.toMarkdown(theBlock)
                    that.markwon.setParsedMarkdown(textView, markdown)
                    contentContainer.addView(textView)
                } else {
                    // Remaining blocks that still contain a markdown table get no view at all
                    // here.
                    if (!MarkDownManager.containsMarkdownTable(theBlock)) {
                        val textView = render.createNormalTextView(ct, bean, contentContainer)
                        textView.text = ""

                        val markdown = that.markwon.toMarkdown(theBlock)
                        that.markwon.setParsedMarkdown(textView, markdown)
                        contentContainer.addView(textView)
                    }
                }
            }
        }, 50);
    }

    /**
     * Maps bean state to an end event and answer mode: 2 gives the close event with COMPLETED, 3
     * gives the failure event with COMPLETED, and 4 gives the failure event with STOP_MANUAL. Any
     * other state only scrolls.
     */
    private fun typingClose(state: Int) {
        MainLooper.runOnUiThread {
            if (state == 2) {
                EventBus.getDefault().post(MessageEvent("event_sse_connect_close", agentId));
                mAnswerView?.switchAnswerMode(AnswerView.Mode.COMPLETED, bean)
            }else if (state == 3){
                EventBus.getDefault().post(MessageEvent("event_sse_connect_failure", agentId));
                mAnswerView?.switchAnswerMode(AnswerView.Mode.COMPLETED, bean)
            }else if (state == 4){
                EventBus.getDefault().post(MessageEvent("event_sse_connect_failure", agentId));
                mAnswerView?.switchAnswerMode(AnswerView.Mode.STOP_MANUAL, bean)
            }

            // Scrolling by Int.MAX_VALUE after 100 ms brings the list to its end once the final
            // views have had time to lay out.
            MainLooper.getInstance().postDelayed({
                contentRV.smoothScrollBy(0, Int.MAX_VALUE);
            }, 100)
        }
    }


    /**
     * Falls back to an unstyled SpannableString of the same text when markdown conversion throws
     * anything.
     */
    private fun getTypingSpanned(tempText: String): Spanned {
        try {
            return MarkDownManager.getInstance().toMarkdown(tempText)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return SpannableString(tempText)
    }

    /**
     * Full width with wrapped height, vertical, so blocks that renderers add stack top to bottom
     * inside one entry's container.
     */
    private fun newItemContainer(): LinearLayout {
        val answerView = LinearLayout(contentRV.context)
        answerView.orientation = LinearLayout.VERTICAL
        answerView.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return answerView
    }


    /**
     * Tag used when typingTextType logs a cursor that is past the end of the text.
     */
    companion object{
        const val TAG = "MagicTextTask";
    }
}
