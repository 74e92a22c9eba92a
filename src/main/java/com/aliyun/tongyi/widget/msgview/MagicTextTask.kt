/*
 * Animates a streamed chat answer on a timer by revealing its contents piece by piece.
 * MagicTextTask runs repeatedly as a TimerTask, and each run asks its nested TypingManager for one
 * TypingUnit. The manager reads the shared MsgBeanV2 under a lock and decides whether to reset,
 * start, continue, finish, fail, stop, pause or close. Text units go through a chain of markdown
 * render plugins that report how many characters they consumed, and the task writes that back with
 * movePosition so the next unit starts after the rendered part. View work is posted to the UI
 * thread through MainLooper, while parsing and position bookkeeping stay on the timer thread; the
 * task cancels itself after a stop or close unit.
 */
package com.aliyun.tongyi.widget.msgview

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TableLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.markwon.ImageRenderPlugin
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.markwon.plugin.CodeRenderPlugin
import com.aliyun.tongyi.markwon.plugin.EscapeInterceptor
import com.aliyun.tongyi.markwon.plugin.LatexNoStandardRenderPlugin
import com.aliyun.tongyi.markwon.plugin.LatexRenderPlugin
import com.aliyun.tongyi.markwon.plugin.Table2RenderPlugin
import com.aliyun.tongyi.markwon.plugin.TextRenderPlugin
import com.aliyun.tongyi.markwon.table.TableBlockManager
import io.noties.markwon.recycler.table.TableEntryPlugin
import com.aliyun.tongyi.utils.Clipboard
import com.aliyun.tongyi.utils.MarkdownParser
import com.aliyun.tongyi.widget.pluginview.TYLoadingView

import java.util.TimerTask
import java.util.concurrent.atomic.AtomicBoolean

import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.FencedCodeBlock
import org.greenrobot.eventbus.EventBus

/**
 * agentId is passed to the renderer and into each EventBus message the task posts; contentRV
 * supplies the Context for all plugins and views, and it is scrolled when typing ends.
 */
class MagicTextTask(
    private val agentId: String,
    private val bean: MsgBeanV2,
    private val render: BubbleRender,
    private val callback: TaskCallback,
    private val contentRV: RecyclerView
) : TimerTask() {

    /**
     * Target view, null until setAnswerView is called. While it is null, CONTINUE units keep their
     * position and are issued again, and view updates are skipped.
     */
    private var mAnswerView: AnswerView? = null


    /**
     * Handles exactly one TypingUnit per timer tick. The unit's position is kept in curTypingIndex
     * so retryWaiting can rewind to it. msgView is read once so every branch of this tick works on
     * the same view.
     */
    override fun run() {
        // 暂停不执行打印动画
        TLogger.setLoggable(false)
        // While paused, it returns before next() is called, so no index or position in the manager
        // moves.
        if (isHold.get()) {
            return
        }
        val unit: TypingUnit = typingManager.next()
        val msgView = mAnswerView?.msgView
        // Read before the unit is handled, so a refresh requested by setAnswerView is applied
        // once, at the end of this tick.
        val runRefresh = isRefresh.get()
        curTypingIndex = unit.position
        when (unit.action) {
            // The contents changed shape (see checkContentsValid), so every item container is
            // dropped and typing restarts from the first content.
            TypingManager.TYPING_ACTION_RESET -> {
                waitingMoreCount = 0
                MainLooper.runOnUiThread {
                    msgView?.removeAllViews()
                }
            }
            // The same content was rewritten from its start. The last item container is emptied
            // but kept, so the text is typed into it again. The manager has set the position to 0,
            // so the next tick yields CONTINUE at 0.
            TypingManager.TYPING_ACTION_RESTART -> {
                waitingMoreCount = 0
                MainLooper.runOnUiThread {
                    mAnswerView?.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER)
                    // 删除最后一个元素
                    if ( msgView != null && msgView.childCount > 0) {
                        // Only the last container is emptied; containers of earlier contents keep
                        // their views.
                        val itemContainer = msgView.getChildAt(msgView.childCount - 1) as LinearLayout
                        itemContainer.removeAllViews()
                    }
                }
            }
            // First unit for a content (position -1): a new container is appended, and every later
            // unit for this content targets msgView's last child.
            TypingManager.TYPING_ACTION_NEW -> {
                waitingMoreCount = 0
                MainLooper.runOnUiThread {
                    mAnswerView?.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER)
                    val itemContainer: LinearLayout = newItemContainer()
                    msgView?.addView(itemContainer)
                }
            }
            // The mode switch is posted on every tick, while typingRoutine chooses the text
            // rendering itself on the timer thread.
            TypingManager.TYPING_ACTION_CONTINUE -> {
                MainLooper.runOnUiThread {
                    mAnswerView?.switchAnswerMode(AnswerView.Mode.ANSWERING, bean)
                }
                if (msgView!=null && msgView.childCount>0){
                    val itemContainer = msgView.getChildAt(msgView.childCount - 1)
                    if (itemContainer is LinearLayout) {
                        val contentContainer = itemContainer
                        val msgContent = unit.content
                        if (msgContent != null) {
                            typingRoutine(msgContent, unit.position, contentContainer)
                        }
                    }
                } else {
                    // There is no container to type into yet, so the position is set back to this
                    // unit's index and the same slice is issued again on a later tick.
                    typingManager.movePosition(unit.position)
                }
            }
            // Content finished: only types that need a final render (config, plugin, text2image,
            // h5card) get work in typingRoutineFin.
            TypingManager.TYPING_ACTION_FINISHED -> {
                if (msgView!=null && msgView.childCount>0){
                    val itemContainer = msgView.getChildAt(msgView.childCount - 1)
                    if (itemContainer is LinearLayout) {
                        val contentContainer = itemContainer
                        val msgContent = unit.content
                        if (msgContent != null) {
                            typingRoutineFin(msgContent, contentContainer)
                        }
                    }
                } else {
                    typingManager.movePosition(unit.position)
                }
            }
            // Covers failed, interrupted and any other non-generating status, as mapped in next().
            TypingManager.TYPING_ACTION_FAIL -> {
                if (msgView!=null && msgView.childCount>0){
                    val itemContainer = msgView.getChildAt(msgView.childCount - 1)
                    if (itemContainer is LinearLayout) {
                        val contentContainer = itemContainer
                        val msgContent = unit.content
                        if (msgContent != null) {
                            typingRoutineFail(msgContent, contentContainer)
                        }
                    }
                } else {
                    typingManager.movePosition(unit.position)
                }
            }
            // No more contents and the message is over: posts the end events, handles h5card
            // contents and stops the timer.
            TypingManager.TYPING_ACTION_CLOSE -> {
                typingClose(bean.state)
                typingRoutineClose(bean)
                cancel()
            }
            // User stop (bean state 4): next() has already cleared needTyping and marked the
            // current content as interrupted.
            TypingManager.TYPING_ACTION_STOP -> {
                typingClose(bean.state)
                if (msgView!=null && msgView.childCount>0){
                    val itemContainer = msgView.getChildAt(msgView.childCount - 1)
                    if (itemContainer is LinearLayout) {
                        val contentContainer = itemContainer
                        val msgContent = unit.content
                        if (msgContent != null) {
                            typingRoutineStop(msgContent, contentContainer)
                        }
                    }
                }
                cancel()
            }
            else -> {}
        }
        // The invalidate is posted from the timer thread, and the flag is cleared so it happens
        // once per setAnswerView.
        if (runRefresh) {
            msgView?.postInvalidate()
            isRefresh.set(false)
        }
    }

    /**
     * Routes a CONTINUE unit by content type, and a blank type is treated as text. Types with no
     * animation are rendered once and then skipped. moveEnd sets the position to the content
     * length, so the next tick sees no new text and waits for the content's final status.
     * endContent, used for image and file, jumps to the next content with position -1, so those
     * contents never produce a FINISHED or FAIL unit.
     */
    private fun typingRoutine(
        msgContent: com.aliyun.tongyi.beans.Content,
        typingIndex: Int,
        contentContainer: LinearLayout
    ) {
        if (TextUtils.isEmpty(msgContent.contentType)) {
            typingTextType(contentRV.context, msgContent, contentContainer, typingIndex)
            return
        }
        when (msgContent.contentType) {
            "text" -> {
                typingTextType(contentRV.context, msgContent, contentContainer, typingIndex)
            }
            "image" -> {
                // TODO 图片打印动画
                typingManager.endContent()
            }
            "file" -> {
                // TODO 文件打印动画
                typingManager.endContent()
            }
            "referenceLink" -> {
                // TODO 引用打印动画
                MainLooper.runOnUiThread {
                    render.renderReferLink(contentRV.context, msgContent, contentContainer)
                }
                typingManager.moveEnd()
            }
            "h5card" -> {
                // TODO 配置卡片打印动画
                typingManager.moveEnd()
            }
            "text2image" -> {
                typingTextType(contentRV.context, msgContent, contentContainer, typingIndex)
            }
            "config" -> {
                // Shows or reuses a loading view; typingRoutineFin or typingRoutineFail later
                // switches it to finished or error.
                typingConfigBlock(contentRV.context, contentContainer)
                typingManager.moveEnd()
            }
            "plugin" -> {
                // TODO 插件卡片打印动画
                MainLooper.runOnUiThread {
                    // Rendered with a null bean while typing; typingRoutineFin, typingRoutineFail
                    // and typingRoutineStop render it again with the bean.
                    render.renderPlugin(
                        contentRV.context,
                        agentId,
                        null,
                        msgContent,
                        contentContainer,
                        false,
                        isRefresh.get()
                    )
                }
                typingManager.moveEnd()
            }
            else -> {
                MainLooper.runOnUiThread {
                    render.renderUnsupportedType(
                        contentRV.context,
                        msgContent,
                        contentContainer,
                        false
                    )
                }
                typingManager.moveEnd()
            }
        }
    }

    /**
     * Final render when a content reaches STATUS_FINISHED. Types not listed here get no extra work
     * at this point.
     */
    private fun typingRoutineFin(
        msgContent: com.aliyun.tongyi.beans.Content,
        contentContainer: LinearLayout
    ) {
        when (msgContent.contentType) {
            "config" -> {
                typingConfigBlockEnd(contentContainer, true)
            }
            "plugin" -> {
                MainLooper.runOnUiThread {
                    render.renderPlugin(
                        contentRV.context,
                        agentId,
                        bean,
                        msgContent,
                        contentContainer,
                        false,
                        isRefresh.get()
                    )
                }
            }
            "text2image" -> {
                MainLooper.runOnUiThread {
                    render.renderCommonText(contentRV.context, bean, msgContent, markwon, contentContainer, false)
                }
            }
            "h5card" -> {
                MainLooper.runOnUiThread {
                    render.renderH5Card(contentRV.context, bean, msgContent, agentId)
                }
            }
        }
    }

    /**
     * Like typingRoutineFin, but for failed or interrupted contents: config ends in error mode,
     * and h5card gets no render.
     */
    private fun typingRoutineFail(
        msgContent: com.aliyun.tongyi.beans.Content,
        contentContainer: LinearLayout
    ) {
        when (msgContent.contentType) {
            "config" -> {
                typingConfigBlockEnd(contentContainer, false)
            }
            "plugin" -> {
                MainLooper.runOnUiThread {
                    render.renderPlugin(
                        contentRV.context,
                        agentId,
                        bean,
                        msgContent,
                        contentContainer,
                        false,
                        isRefresh.get()
                    )
                }
            }
            "text2image" -> {
                MainLooper.runOnUiThread {
                    render.renderCommonText(contentRV.context, bean, msgContent, markwon, contentContainer, false)
                }
            }
        }
    }

    /**
     * On user stop, only plugin contents are rendered again; a config loading view is left in
     * whatever state it had.
     */
    private fun typingRoutineStop(
        msgContent: com.aliyun.tongyi.beans.Content,
        contentContainer: LinearLayout
    ) {
        when (msgContent.contentType) {
            "config" -> {
            }
            "plugin" -> {
                MainLooper.runOnUiThread {
                    render.renderPlugin(
                        contentRV.context,
                        agentId,
                        bean,
                        msgContent,
                        contentContainer,
                        false,
                        isRefresh.get()
                    )
                }
            }
        }
    }

    /**
     * Runs on CLOSE over all contents of the bean. Each h5card content posts its own
     * start_new_session event, so two h5card contents post it twice. Plugin and config contents
     * need nothing here.
     */
    private fun typingRoutineClose(bean: MsgBeanV2) {
        bean.getContents()?.forEach { content ->
            when (content.contentType) {
                "h5card" -> {
                    MainLooper.runOnUiThread {
                        EventBus.getDefault()
                            .post(MessageEvent("start_new_session", agentId))
                    }
                }
                "plugin" -> {

                }
                "config" -> {

                }
            }
        }
    }

    /**
     * Binds the target view, or unbinds it with null. A non-null view raises isRefresh, so the
     * next run invalidates it, and plugin renders read true while the flag is set.
     */
    fun setAnswerView(answerView: AnswerView?) {
        mAnswerView = answerView
        if (answerView != null) {
            isRefresh.set(true)
        }
    }

    fun getAnswerView(): AnswerView? {
        return mAnswerView
    }

    /**
     * Reflects bean.needTyping, which next() clears on user stop and on close.
     */
    fun isAnswering(): Boolean {
        return bean.needTyping
    }

    /**
     * Only sets the flag. run() checks it at its start, so a run already in progress still
     * completes.
     */
    fun pause() {
        isHold.set(true)
    }

    fun resume() {
        isHold.set(false)
    }


    /**
     * Index of the unit handled in this tick, which retryWaiting rewinds to.
     */
    private var curTypingIndex = 0
    /**
     * Consecutive rewinds. It is reset by RESET, RESTART and NEW, and whenever parsing reaches the
     * text plugin.
     */
    private var waitingMoreCount = 0;
    /**
     * At most 1200 rewinds in a row. After that, retryWaiting leaves the position where next() put
     * it, one past the rewound index, so typing moves on by one character per tick instead of
     * waiting.
     */
    private val waitingMoreCountMax = 1200;
    /**
     * Makes the manager hand out the same index again, so a plugin that needs more streamed text
     * re-parses the same slice on the next tick. It returns false and rewinds nothing once the
     * limit is reached.
     */
    private fun retryWaiting(): Boolean {
        if (waitingMoreCount < waitingMoreCountMax) {
            typingManager.movePosition(curTypingIndex)
            waitingMoreCount++
            return true
        }
        return false
    }

    /**
     * Renders streamed text from typingIndex by offering the rest of the text to plugins in a
     * fixed order: code, table, image, non-standard latex, latex, then plain text. A result above
     * zero is the number of characters consumed, and the position becomes typingIndex + result. -1
     * retries the same slice, and 0 passes the slice to the next plugin. Example: typingIndex 10
     * and a code result of 42 make the next unit start at 52.
     */
    private fun typingTextType(
        ct: Context,
        msgContent: com.aliyun.tongyi.beans.Content,
        contentContainer: LinearLayout,
        typingIndex: Int
    ) {
        // An index past the end of the text is logged and skipped, leaving the position that
        // next() already advanced.
        if (typingIndex >= msgContent.content.length) {
            TLogger.error(TAG, "typingIndex=${typingIndex} | content.Length=${msgContent.content.length}")
            return
        }

        val subString = msgContent.content.substring(typingIndex)
        // The second argument is true only while this content's status is STATUS_GENERATING.
        var result = codeRenderPlugin.parse(subString, msgContent.status == MsgBeanV2.STATUS_GENERATING)
        if (result > 0) {
            val data = codeRenderPlugin.getData()
            val tag = codeRenderPlugin.getTag()
            // A result of 1 needs no move, because next() already advanced the position by one:
            // index 10 yields 11 either way.
            if (result > 1) {
                typingManager.movePosition(typingIndex + result)
            }
            MainLooper.runOnUiThread {
                codeRenderPlugin.typing(ct, contentContainer, data, tag, bean)
            }
            return
        } else if (result == -1) {
            retryWaiting()
            return
        }
        result = tableRenderPlugin.parse(subString, msgContent.status == MsgBeanV2.STATUS_GENERATING)
        if (result > 0) {
            if (result > 0) {
                typingManager.movePosition(typingIndex + result)
            }
            val data = tableRenderPlugin.getData()
            val tag = tableRenderPlugin.getTag()
            MainLooper.runOnUiThread {
                tableRenderPlugin.typing(ct, contentContainer, data, tag, bean)
            }
            // Blocks the timer thread for 300 ms after each table step, which delays the following
            // tick.
            Thread.sleep(300)
            return
        } else if (result == -1) {
            retryWaiting()
            return
        } else if (result == -3) {
            typingManager.movePosition(typingIndex + tableRenderPlugin.errorCount())
            val data = tableRenderPlugin.backData()
            MainLooper.runOnUiThread {
                tableRenderPlugin.typingBackData(ct, contentContainer, data, bean)
            }
            tableRenderPlugin.reset()
            return
        }
        result = imageRenderPlugin.parse(subString, msgContent.status == MsgBeanV2.STATUS_GENERATING)
        if (result > 0) {
            if (result > 0) {
                typingManager.movePosition(typingIndex + result)
            }
            val data = imageRenderPlugin.getData()
            val tag = imageRenderPlugin.getTag()
            MainLooper.runOnUiThread {
                imageRenderPlugin.typing(ct, contentContainer, data, tag, bean)
            }
            return
        } else if (result < 0) {
            retryWaiting()
            return
        }

        result = latexNSRenderPlugin.parse(subString, msgContent.status == MsgBeanV2.STATUS_GENERATING)
        if (result > 0) {
            if (result > 0) {
                typingManager.movePosition(typingIndex + result)
            }
            val data = latexNSRenderPlugin.getData()
            val tag = latexNSRenderPlugin.getTag()
            MainLooper.runOnUiThread {
                latexNSRenderPlugin.typing(ct, contentContainer, data, tag, bean)
            }
            return
        } else if (result == -1) {
            retryWaiting()
            return
        }
        result = latexRenderPlugin.parse(subString, msgContent.status == MsgBeanV2.STATUS_GENERATING)
        if (result > 0) {
            if (result > 0) {
                typingManager.movePosition(typingIndex + result)
            }
            val data = latexRenderPlugin.getData()
            val tag = latexRenderPlugin.getTag()
            MainLooper.runOnUiThread {
                latexRenderPlugin.typing(ct, contentContainer, data, tag, bean)
            }
            return
        } else if (result == -1) {
            retryWaiting()
            return
        }
        // No structured plugin matched, so the rewind counter and the table, code, latex, text and
        // image plugins are reset before plain text is parsed.
        waitingMoreCount = 0
        tableRenderPlugin.reset()
        codeRenderPlugin.reset()
        latexRenderPlugin.reset()
        textRenderPlugin.reset()
        imageRenderPlugin.reset()
        result = textRenderPlugin.parse(subString, msgContent.status == MsgBeanV2.STATUS_GENERATING)
        if (result > 0) {
            if (result > 0) {
                typingManager.movePosition(typingIndex + result)
            }
            val tag = textRenderPlugin.getTag()
            val data = textRenderPlugin.getData()
            MainLooper.runOnUiThread {
                textRenderPlugin.typing(ct, contentContainer, data, tag, bean)
            }
        } else {
            // The text plugin consumed nothing, so the slice is retried on the next tick, within
            // the rewind limit.
            retryWaiting()
        }
    }

    /**
     * Shows a loading view for a config content. If the container holds only a loading view, that
     * view is switched back to loading instead of a second one being added.
     */
    private fun typingConfigBlock(
        ct: Context,
        container: LinearLayout
    ) {
        MainLooper.runOnUiThread {
            if (container.childCount == 1 && container.getChildAt(0) is TYLoadingView) {
                (container.getChildAt(0) as TYLoadingView).state = TYLoadingView.MODE.LOADING
            } else {
                val loadingView = TYLoadingView(ct)
                loadingView.state = TYLoadingView.MODE.LOADING
                container.addView(loadingView)
            }
        }
    }

    /**
     * Ends the config indicator as finished or error, and does nothing unless the container holds
     * exactly one loading view.
     */
    private fun typingConfigBlockEnd(container: LinearLayout, isSuccess: Boolean) {
        MainLooper.runOnUiThread {
            if (container.childCount == 1 && container.getChildAt(0) is TYLoadingView) {
                (container.getChildAt(0) as TYLoadingView).state =
                    if (isSuccess) TYLoadingView.MODE.FINISH
                    else TYLoadingView.MODE.ERROR
            }
        }
    }

    /**
     * Rebuilds a container from full markdown text in one pass. The text is split into blocks, and
     * 50 ms later on the main looper the container is cleared and each block gets a view chosen by
     * its leading characters. Code blocks are matched to nodes by the block's index, so nodes must
     * line up with the blocks from MarkdownParser.
     */
    private fun typingMultipleBlock(
        context: Context,
        contentContainer: LinearLayout,
        typingText: String,
        nodes: List<org.commonmark.node.Node>
    ) {
        val blockTexts: MutableList<String> = MarkdownParser.parse(typingText);
        MainLooper.getInstance().postDelayed({
            contentContainer.removeAllViews()
            blockTexts.forEachIndexed { index, blocktext ->
                val trimmedText = MarkdownParser.trimTrailingSpaces(blocktext)
                when {
                    // Table handling
                    trimmedText.startsWith("|") && trimmedText.contains("|\n") -> {
                        // Only the first node of the block is used; if it is not a TableBlock, the
                        // block falls back to a plain text view.
                        val node = MsgBeanV2.getNodes(trimmedText)[0]
                        if (node is TableBlock) {
                            val tableView = LayoutInflater.from(context)
                                .inflate(R.layout.block_answer_table, null)
                            val tableLayout = tableView.findViewById<TableLayout>(R.id.table_block)
                            tableView.setBackgroundColor(Color.TRANSPARENT)
                            val entryPlugin =
                                markwon.getPlugin(TableEntryPlugin::class.java)
                            TableBlockManager.renderTableBlock(
                                context,
                                markwon,
                                entryPlugin,
                                node,
                                tableLayout
                            )
                            // setLayoutParams receives the block's index and the total block
                            // count.
                            render.setLayoutParams(
                                context,
                                tableView,
                                index,
                                blockTexts.size
                            )
                            contentContainer.addView(tableView)
                        } else {
                            val tv = render.createNormalTextView(
                                context,
                                bean,
                                contentContainer
                            )
                            tv.text = ""
                            val spanned = markwon.toMarkdown(trimmedText)
                            markwon.setParsedMarkdown(tv, spanned)
                            contentContainer.addView(tv)
                        }
                    }
                    // Code block handling
                    trimmedText.startsWith("```") -> {
                        val node = nodes.getOrNull(index)
                        if (node is FencedCodeBlock) {
                            val codeView = LayoutInflater.from(context)
                                .inflate(R.layout.block_answer_code, null)
                            val tvCode = codeView.findViewById<TextView>(R.id.tv_code_block)
                            val ivLanguage = codeView.findViewById<ImageView>(R.id.iv_language_copy)
                            val tvLanguageType = codeView.findViewById<TextView>(R.id.tv_language_type)
                            codeView.setBackgroundColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.code_bg_1
                                )
                            )
                            // The fence info string is shown as the language label, and the copy
                            // button copies the whole block text, opening fence included.
                            tvLanguageType.text = node.info
                            ivLanguage.setOnClickListener {
                                Clipboard(it.context).copy(
                                    "copy_code_block",
                                    trimmedText
                                )
                            }
                            tvCode.text = ""
                            val codeSpanned = markwon.toMarkdown(trimmedText)
                            markwon.setParsedMarkdown(tvCode, codeSpanned)
                            render.setLayoutParams(
                                context,
                                codeView,
                                index,
                                blockTexts.size
                            )
                            contentContainer.addView(codeView)
                        } else {
                            val tv = render.createNormalTextView(
                                context,
                                bean,
                                contentContainer
                            )
                            tv.text = ""
                            val spanned = markwon.toMarkdown(trimmedText)
                            markwon.setParsedMarkdown(tv, spanned)
                            contentContainer.addView(tv)
                        }
                    }
                    // Latex block handling
                    trimmedText.startsWith("$") -> {
                        val tv =
                            render.createNormalTextView(context, bean, contentContainer)
                        tv.text = ""
                        val spanned = markwon.toMarkdown(trimmedText)
                        markwon.setParsedMarkdown(tv, spanned)
                        contentContainer.addView(tv)
                    }

                    // A block that contains a table but did not start with '|' and contain '|\n'
                    // gets no view at all.
                    MarkDownManager.containsMarkdownTable(trimmedText) -> {
                        // Text containing a table is not rendered here
                    }
                    // Normal text handling
                    else -> {
                        val tv =
                            render.createNormalTextView(context, bean, contentContainer)
                        tv.text = ""
                        val spanned = markwon.toMarkdown(trimmedText)
                        markwon.setParsedMarkdown(tv, spanned)
                        contentContainer.addView(tv)
                    }
                }
            }
        }, 50)


    }

    /**
     * One step of the animation. action is one of the TYPING_ACTION codes, and position is a
     * character index or -1 for a new content. content is null for reset, close and the final
     * pause.
     */
    data class TypingUnit(
        val action: Int,
        val position: Int,
        val content: com.aliyun.tongyi.beans.Content?
    )

    // region TypingManager
    class TypingManager(
        private val typingBean: MsgBeanV2,
        val callback: TaskCallback
    ) {
        /**
         * Action codes carried by TypingUnit. PAUSE has no branch in run(), so a paused tick only
         * performs the refresh step.
         */
        companion object {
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

        /**
         * Copy of the bean's contents, refreshed on every next() call.
         */
        private val typingContents = mutableListOf<com.aliyun.tongyi.beans.Content>()
        /**
         * Holds the first character of the current content, taken at its first CONTINUE. A later
         * mismatch means the text was replaced from its start.
         */
        private val typingRecord = mutableListOf<Char>()
        /**
         * Index into typingContents of the content being typed.
         */
        private var contentIndex = 0
        /**
         * Next character index to hand out; -1 means the current content has not started.
         */
        private var contentPosition = -1

        /**
         * Consecutive calls spent waiting on a generating content that has no new text.
         */
        private var waitContentCount = 0
        private var waitCoutentCountMax = 1500

        /**
         * Reports the stop point to the callback on the UI thread.
         */
        private fun stopTyping(index: Int, position: Int) {
            MainLooper.runOnUiThread {
                callback.onStopGenerate(index, position)
            }
        }

        private fun resetTyping(): TypingUnit {
            contentIndex = 0
            contentPosition = -1
            return TypingUnit(TYPING_ACTION_RESET, -1, null)
        }

        /**
         * Returns false when the new list is shorter than the copy, or when any content at an
         * existing index changed type. For example, [text, image] replaced by [text, text] or by
         * [text] fails. An empty list on either side always passes.
         */
        private fun checkContentsValid(newContents: List<com.aliyun.tongyi.beans.Content>): Boolean {
            // 检查content list是否合法
            if (typingContents.isNotEmpty() && newContents.isNotEmpty()) {
                if (typingContents.size > newContents.size) {
                    return false
                }
                for (i in 0 until typingContents.size) {
                    if (newContents[i].contentType != typingContents[i].contentType) {
                        return false
                    }
                }
            }
            return true
        }


        /**
         * Decides the next typing step under the bean's lock. After refreshing the content copy,
         * it handles, in order: shape changes (RESET), user stop (STOP), new, restarted or waiting
         * text of the current content, the content's final status, and the end of the message.
         * Positions are post-incremented, so a unit carries the index to type while
         * contentPosition points one past it.
         */
        operator fun next(): TypingUnit {
            synchronized(typingBean) {
                if (typingBean.getContents() != null) {
                    // The shape changed, so the new list is taken and typing starts over from the
                    // first content.
                    if (!checkContentsValid(typingBean.getContents())) {
                        typingContents.clear()
                        typingContents.addAll(typingBean.getContents())
                        return resetTyping()
                    }
                    typingContents.clear()
                    typingContents.addAll(typingBean.getContents())
                } else {
                    typingContents.clear()
                }

                // State 4 is a user stop: the unit carries the clamped index and position, and the
                // current content, if any, is marked interrupted.
                if (typingBean.state == 4) { // stop by user
                    if (contentIndex >= typingContents.size) {
                        // Clamps to the last content; with an empty list this becomes -1, and
                        // getOrNull then yields null.
                        contentIndex = typingContents.size - 1
                    }
                    // Steps back by one when positive, so 5 is reported as 4; 0 and -1 are
                    // reported unchanged.
                    if (contentPosition > 0) {
                        contentPosition--
                    }
                    stopTyping(contentIndex, contentPosition)
                    typingBean.needTyping = false

                    if (!typingBean.getContents()
                            .isNullOrEmpty() && typingBean.getContents().size > contentIndex
                    ) {
                        typingBean.getContents().getOrNull(contentIndex)?.status =
                            MsgBeanV2.STATUS_INTERRUPTED
                    }

                    if (!typingBean.getContents().isNullOrEmpty()
                        && typingContents.size > contentIndex
                    ) {
                        typingContents.getOrNull(contentIndex)?.status =
                            MsgBeanV2.STATUS_INTERRUPTED
                    }
                    return TypingUnit(TYPING_ACTION_STOP, contentPosition, typingContents.getOrNull(contentIndex))
                }

                while (typingContents.size > contentIndex) { // contentlist的范围内
                    val msgContent: com.aliyun.tongyi.beans.Content = typingContents[contentIndex]
                    // No text yet. If typing had already moved past its start, the content was
                    // cleared and must be retyped from 0; otherwise it waits.
                    if (msgContent.content.isNullOrEmpty()) { //是全新的content
                        return if (contentPosition > 0) { // 说明当前处于打印中的content重置了,content需要重新打印
                            contentPosition = 0
                            typingRecord.clear()
                            TypingUnit(
                                TYPING_ACTION_RESTART,
                                contentPosition,
                                msgContent
                            )
                        } else {
                            TypingUnit(TYPING_ACTION_PAUSE, contentPosition, msgContent)
                        }
                    } else if (msgContent.content.length > contentPosition) { //新增token
                        waitContentCount = 0
                        // The first unit of a content returns -1 and leaves the position at 0,
                        // giving NEW(-1), then CONTINUE(0), then CONTINUE(1).
                        if (contentPosition == -1) { //是全新的或者在contentlist中新开始的一个content
                            typingRecord.clear()
                            return TypingUnit(
                                TYPING_ACTION_NEW,
                                contentPosition++,
                                msgContent
                            )
                        } else if (typingRecord.isEmpty()) { //只有一个字,需要比较多个content
                            // The first character of the content is recorded for the restart
                            // check.
                            typingRecord.add(msgContent.content[0])
                            return TypingUnit(
                                TYPING_ACTION_CONTINUE,
                                contentPosition++,
                                msgContent
                            )
                        } else if (typingRecord[0] == msgContent.content[0]) { // continue
                            return TypingUnit(
                                TYPING_ACTION_CONTINUE,
                                contentPosition++,
                                msgContent
                            )
                        } else { // 重置了
                            // The first character differs, so the text was replaced and is retyped
                            // from 0 in the same container.
                            contentPosition = 0
                            typingRecord.clear()
                            return TypingUnit(
                                TYPING_ACTION_RESTART,
                                contentPosition,
                                msgContent
                            )
                        }
                    } else {
                        // All text up to contentPosition has been issued, so the content's status
                        // decides what comes next.
                        if (msgContent.content.length <= contentPosition) { //补其他情况,即没值的情况 实时说明
                            when (msgContent.status) {
                                MsgBeanV2.STATUS_GENERATING -> {
                                    // 虽然流程上已经卡住了,但是如果msgbean是正在打印的状态
                                    // 为了保证不影响界面,我们配规定本次卡住直接等待打印
                                    // 否则卡住直接跳过content
                                    // 到下个消息了就不打印了
                                    if (waitContentCount < waitCoutentCountMax) {
                                        // A generating content with no new text is waited on for
                                        // up to 1500 ticks. After that it is skipped only if the
                                        // bean is in state 2 or 3 or its message status is terminal.
                                        // Otherwise the counter restarts and the wait goes on with
                                        // no limit.
                                        waitContentCount++
                                        return TypingUnit(
                                            TYPING_ACTION_PAUSE,
                                            contentPosition,
                                            msgContent
                                        )
                                    } else {
                                        // A content skipped here gets no FINISHED or FAIL unit;
                                        // the loop moves straight on to the next content with
                                        // position -1.
                                        if (typingBean.state == 2 ||
                                            typingBean.state == 3 ||
                                            typingBean.getMsgStatus() == MsgBeanV2.STATUS_FINISHED ||
                                            typingBean.getMsgStatus() == MsgBeanV2.STATUS_FAILED ||
                                            typingBean.getMsgStatus() == MsgBeanV2.STATUS_INTERRUPTED
                                        ) {
                                            contentIndex++
                                            contentPosition = -1
                                        } else {
                                            waitContentCount = 0
                                            return TypingUnit(
                                                TYPING_ACTION_PAUSE,
                                                contentPosition,
                                                msgContent
                                            )
                                        }
                                    }
                                }
                                MsgBeanV2.STATUS_FINISHED -> {
                                    // Returns the last position and resets it to -1, so the next
                                    // content starts with NEW.
                                    contentIndex++
                                    return TypingUnit(
                                        TYPING_ACTION_FINISHED,
                                        contentPosition.also { contentPosition = -1 },
                                        msgContent
                                    )
                                }
                                MsgBeanV2.STATUS_INTERRUPTED -> {
                                    contentIndex++
                                    return TypingUnit(
                                        TYPING_ACTION_FAIL,
                                        contentPosition.also { contentPosition = -1 },
                                        msgContent
                                    )
                                }
                                MsgBeanV2.STATUS_FAILED -> {
                                    contentIndex++
                                    return TypingUnit(
                                        TYPING_ACTION_FAIL,
                                        contentPosition.also { contentPosition = -1 },
                                        msgContent
                                    )
                                }
                                else -> {
                                    // Any other status is treated as a failure.
                                    contentIndex++
                                    return TypingUnit(
                                        TYPING_ACTION_FAIL,
                                        contentPosition.also { contentPosition = -1 },
                                        msgContent
                                    )
                                }
                            }
                        }

                    }

                }

                // Past the last content: it closes, clearing needTyping, when the message status
                // is terminal or the bean state is 2 or 3.
                return if (typingBean.msgStatus == MsgBeanV2.STATUS_FINISHED ||
                    typingBean.msgStatus == MsgBeanV2.STATUS_FAILED ||
                    typingBean.msgStatus == MsgBeanV2.STATUS_INTERRUPTED
                ) { // 更新内容结束就是已经完成了
                    typingBean.needTyping = false
                    Log.e("needTyping", "close: false")
                    TypingUnit(TYPING_ACTION_CLOSE, 0, null)
                } else if (typingBean.state == 2 ||
                    typingBean.state == 3
                ) { // 更新内容结束就是已经完成了
                    typingBean.needTyping = false
                    Log.e("needTyping", "close: false")
                    TypingUnit(TYPING_ACTION_CLOSE, 0, null)
                } else if (contentIndex > 0 && typingContents.size < contentIndex) { // 重置了
                    resetTyping()
                } else {
                    // Otherwise it waits for more contents.
                    TypingUnit(TYPING_ACTION_PAUSE, contentPosition, null)
                }
            }
        }

        // 移动contentPosition，防止corentPosition指到已经打印过的部分，导致重复打印
        fun movePosition(index: Int) {
            // Sets the next index to hand out; contentIndex is left unchanged. The task uses it to
            // skip text a plugin consumed and to rewind for a retry.
            contentPosition = index
        }

        /**
         * Marks the current content's text as fully issued, so the next call waits for its final
         * status. A null text keeps the position.
         */
        fun moveEnd() {
            if (contentIndex < typingContents.size) {
                contentPosition = typingContents[contentIndex].content?.length ?: contentPosition
            }
        }

        /**
         * Abandons the current content: the next call starts the following content with NEW, and
         * the current one gets no final unit.
         */
        fun endContent() {
            contentIndex++
            contentPosition = -1
        }
    }
    // endregion TypingManager

    interface TaskCallback {
        /**
         * Receives the content index and character position at which a user stop took effect, on
         * the UI thread.
         */
        fun onStopGenerate(index: Int, position: Int)
    }

    /**
     * Set by pause() and cleared by resume(); read at the start of every run on the timer thread.
     */
    private var isHold = AtomicBoolean(false)
    /**
     * Built with the same bean, so its lock on that bean guards the content list it reads.
     */
    private val typingManager = TypingManager(bean, callback)
    private val markwon = MarkDownManager.getInstance()
    /**
     * Raised by setAnswerView and cleared after the invalidate at the end of run().
     */
    private var isRefresh = AtomicBoolean(false)


    private val escapeInterceptor = EscapeInterceptor()

    /**
     * Each task has its own plugin instances, so parse state persists between ticks until reset.
     * The code plugin also receives the text plugin.
     */
    private val textRenderPlugin = TextRenderPlugin(contentRV.context, render);
    private val imageRenderPlugin = ImageRenderPlugin(contentRV.context, render)
    private val tableRenderPlugin = Table2RenderPlugin(contentRV.context, render);
    private val codeRenderPlugin = CodeRenderPlugin(contentRV.context, render, textRenderPlugin)
    private val latexRenderPlugin = LatexRenderPlugin(contentRV.context, render)
    private val latexNSRenderPlugin = LatexNoStandardRenderPlugin(contentRV.context, render)


    /**
     * Converts text to markdown spans, and falls back to an unstyled SpannableString if the
     * conversion throws.
     */
    private fun getTypingSpanned(tempText: String): Spanned {
        return try {
            val tempSpanned = MarkDownManager.getInstance().toMarkdown(tempText)
            tempSpanned
        } catch (throwable: Throwable) {
            throwable.printStackTrace()
            SpannableString(tempText)
        }
    }

    /**
     * Builds a vertical container that fills the width and wraps its children's height; each NEW
     * unit appends one.
     */
    private fun newItemContainer(): LinearLayout {
        val itemContainer = LinearLayout(contentRV.context)
        itemContainer.orientation = LinearLayout.VERTICAL
        itemContainer.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        return itemContainer
    }

    /**
     * Ends typing on the UI thread. State 2 posts a connection-close event, while states 3 and 4
     * post a failure event. The answer view switches to completed for 2 and 3, and to manual stop
     * for 4. Any other state only scrolls.
     */
    private fun typingClose(state: Int) {
        MainLooper.runOnUiThread {
            when (state) {
                2 -> {
                    EventBus.getDefault()
                        .post(MessageEvent("event_sse_connect_close", agentId))
                    mAnswerView?.switchAnswerMode(AnswerView.Mode.COMPLETED, bean)
                }
                3 -> {
                    EventBus.getDefault().post(
                        MessageEvent(
                            "event_sse_connect_failure",
                            agentId
                        )
                    )
                    mAnswerView?.switchAnswerMode(AnswerView.Mode.COMPLETED, bean)
                }
                4 -> {
                    EventBus.getDefault().post(
                        MessageEvent(
                            "event_sse_connect_failure",
                            agentId
                        )
                    )
                    mAnswerView?.switchAnswerMode(AnswerView.Mode.STOP_MANUAL, bean)
                }
            }
            // 为了保证刷新后，再滑到底部，所以在起task
            MainLooper.getInstance().postDelayed({
                // Integer.MAX_VALUE serves as a distance larger than any content height.
                contentRV.smoothScrollBy(0, Integer.MAX_VALUE)
            }, 100)
        }
    }

    companion object {
        /**
         * Log tag for the index error reported in typingTextType.
         */
        const val TAG = "MagicTextTask"
    }

}
