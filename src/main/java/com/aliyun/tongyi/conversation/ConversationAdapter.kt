/*
 * Keeps one ordered list of chat message beans and maps each to a RecyclerView view type by its
 * senderType. The types are user questions, voice bubbles, finished answers, streaming answers,
 * divider lines, guides, prompts, agent prompts and an overview card. Callers insert, prepend and
 * remove items. Synthetic items carry marker session ids or sender types, so later removals can
 * find them by scanning. A streaming answer starts in updateAnswerState, which appends a
 * BOT_TYPING bean and schedules a MagicTextTask on the shared Timer. onStreamResponse then merges
 * each chunk into that last bean and records finishing states, while answerHistory collects
 * regenerated answers for the retry pager. setRecyclerView must run before streaming, scrolling,
 * broadcast or gif updates, since those touch the lateinit recyclerView.
 */
package com.aliyun.tongyi.conversation

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.ErrorFilter
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.ConversationRequest
import com.aliyun.tongyi.beans.ConversationResponseV2
import com.aliyun.tongyi.beans.GuideMsgBean
import com.aliyun.tongyi.beans.GuideResponse
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.ShareBean
import com.aliyun.tongyi.beans.ShareCreateRequest
import com.aliyun.tongyi.kit.utils.EventMessage
import com.aliyun.tongyi.kit.utils.MainLooper as MainHandler
import com.aliyun.tongyi.markwon.MarkdownRenderer
import com.aliyun.tongyi.markwon.MarkdownRenderer2
import com.aliyun.tongyi.recommend.AgentRecommendView
import com.aliyun.tongyi.recommend.RecommendManager
import com.aliyun.tongyi.recommend.RecommendMsgCallback
import com.aliyun.tongyi.recommend.RecommendView
import com.aliyun.tongyi.ut.UtTracker
import com.aliyun.tongyi.utils.ActionManager
import com.aliyun.tongyi.utils.CommonUtils
import com.aliyun.tongyi.utils.Logger
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastHelper
import com.aliyun.tongyi.widget.msgview.AnswerCardView
import com.aliyun.tongyi.widget.msgview.AnswerView
import com.aliyun.tongyi.widget.msgview.DividerView
import com.aliyun.tongyi.widget.msgview.MagicTextTask
import com.aliyun.tongyi.widget.msgview.OverviewView
import com.aliyun.tongyi.widget.msgview.QuestionCardView
import com.aliyun.tongyi.widget.msgview.VoiceBubbleView
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView
import com.aliyun.tongyi.widget.webview.BottomWebContainer
import io.noties.markwon.Markwon
import org.greenrobot.eventbus.EventBus
import java.util.Timer
import java.util.Vector

/**
 * Also registered as a child attach/detach listener, but both callbacks have empty bodies in this
 * class.
 */
class ConversationAdapter(
    val activity: FragmentActivity,
    val sessionContext: SessionContext? = null,
    private val itemActionListener: ItemActionListener? = null
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RecyclerView.OnChildAttachStateChangeListener {

    private val logTag = "ConversationAdapter"
    /**
     * Single backing list for every row, so an adapter position is simply an index here. Vector
     * gives per-call locking, but multi-step sequences such as check-then-remove are not atomic.
     */
    private val messages = Vector<MsgBeanV2>()
    /**
     * Answers produced for the current question, in creation order. State -1 clears it and state
     * -2 appends to it, and each bean's answerTime is its 1-based place in this list.
     */
    private val answerHistory = ArrayList<MsgBeanV2>()
    /**
     * One Timer is shared by every typing task, and purge drops cancelled tasks before a new one
     * is scheduled.
     */
    private val timer: Timer = Timer()

    private val markwon: Markwon = MarkdownRenderer2.create()
    private val markdownRenderer: MarkdownRenderer = MarkdownRenderer(activity)

    /**
     * The task currently animating the streaming answer. onCreateViewHolder reuses its view and
     * onBindViewHolder attaches or detaches views to it.
     */
    var typingTask: MagicTextTask? = null

    /**
     * onBindViewHolder renders a finished answer's markdown only when this is true or the answer
     * is a card push. markLastAnswerRendered is what sets it.
     */
    private var lastAnswerRendered = false
    /**
     * Guards against inserting a second "above_is_history" divider; only clearMessages resets it.
     */
    private var hasHistoryLine = false
    /**
     * Set when a new streaming bean is appended. The next state-1 chunk rebinds the last row once
     * and then clears it.
     */
    private var needsRefresh = false
    private var lastAnswerView: AnswerView? = null
    /**
     * Prevents onStreamResponse from restarting voice broadcast on every chunk. States 2, 3 and 4
     * reset it so the next answer can broadcast.
     */
    private var voiceBroadcasting = false
    private lateinit var recyclerView: TYLRecyclerView

    private val taskCallback = TypingCallback()
    
    /**
     * Merges a streamed chunk into the existing last bean in place instead of replacing the row,
     * and returns null when the list is empty. The lock on that bean is the same one
     * setLastItemState takes, so a state write cannot interleave with a half-copied chunk.
     * Contents go through refreshContent rather than plain assignment.
     */
    private fun copyIntoLastItem(v: MsgBeanV2): MsgBeanV2? {
        val lastMsg = getLastMessage() ?: return null
        synchronized(lastMsg) {
            lastMsg.msgId = v.msgId
            lastMsg.sessionId = v.sessionId
            lastMsg.senderType = v.senderType
            lastMsg.contentFrom = v.contentFrom
            lastMsg.contentType = v.contentType
            lastMsg.isCanShow = v.isCanShow
            lastMsg.isCanFeedback = v.isCanFeedback
            lastMsg.isCanRegenerate = v.isCanRegenerate
            lastMsg.isCanShare = v.isCanShare
            lastMsg.isSessionWarnNew = v.isSessionWarnNew
            lastMsg.isSessionOpen = v.isSessionOpen
            lastMsg.errorMsg = v.errorMsg
            lastMsg.errorCode = v.errorCode
            lastMsg.refreshContent(v.contents)
            lastMsg.needTyping = v.needTyping
            lastMsg.state = v.state
            // For AGENT_FORBIDDEN, AGENT_DELETED or AGENT_PRIVATE_ONLY, the error message becomes
            // the visible content.
            if (isAgentError(v)) {
                lastMsg.content = v.errorMsg
            }
        }
        return lastMsg
    }

    /**
     * Turns any trailing BOT_TYPING row into BOT and then appends the bean as a new last item. It
     * signals this with notifyItemChanged at the new last index.
     */
    fun updateLastMessage(bean: MsgBeanV2) {
        finishTypingSender()
        messages.add(bean)
        notifyItemChanged(messages.size - 1)
    }

    /**
     * Always posts a scroll to the bottom after 500 ms. A typing task is created only for
     * needTyping beans: it is tagged with the current batch id, stored in typingTask and started
     * after 1000 ms, then repeated every 42 ms, which is roughly 24 ticks per second.
     */
    private fun startTyping(message: MsgBeanV2) {
        MainHandler.getHandler().postDelayed(Runnable { scrollToBottom() }, 500)
        if (message.needTyping) {
            val batchId = BatchIdStore.getBatchId()
            val task = MagicTextTask(batchId, message, markdownRenderer, taskCallback, recyclerView)
            typingTask = task
            timer.purge()
            timer.schedule(task, 1000L, 42L)
        }
    }

    private fun scrollToBottom() {
        // Asks for the largest possible downward scroll so the list ends up at its bottom,
        // whatever the content height.
        recyclerView.scrollBy(0, Int.MAX_VALUE)
    }

    /**
     * Clears any overview card and finalizes a streaming answer before inserting. If the last row
     * is a LINE divider, the new bean goes just before it so the divider stays at the end. For
     * example, [Q, A, LINE] of size 3 gets the bean at index 2, giving [Q, A, new, LINE].
     */
    fun addMessage(bean: MsgBeanV2) {
        removeOverview()
        finishTypingSender()
        val lastMsg = messages.lastOrNull()
        if ("LINE" == lastMsg?.senderType) {
            val size = messages.size
            messages.add(size - 1, bean)
            notifyItemInserted(size - 1)
        } else {
            messages.add(bean)
            notifyItemInserted(messages.size - 1)
        }
    }

    fun getLastMessage(): MsgBeanV2? {
        return if (messages.size > 0) messages[messages.size - 1] else null
    }

    /**
     * Both typing controls forward to the current task and do nothing when no task has been
     * started.
     */
    fun skipTyping() {
        typingTask?.skipTyping()
    }

    fun cancelTyping() {
        typingTask?.stopTyping()
    }

    /**
     * Appends the given bean plus a synthetic OVERVIEW prompt whose single content has type
     * "focus". onOverviewClick checks that type to open the interest page, and the last two
     * positions are refreshed together.
     */
    fun addOverview(bean: MsgBeanV2) {
        messages.add(bean)
        val prompt = MsgBeanV2().apply {
            senderType = "OVERVIEW"
            val promptContent = Content()
            promptContent.content = activity.getString(R.string.conversation_select_your_interesting)
            promptContent.contentType = "focus"
            contents = mutableListOf(promptContent)
        }
        messages.add(prompt)
        notifyItemRangeChanged(messages.size - 2, 2)
    }

    /**
     * Removes every row whose senderType is OVERVIEW.
     */
    fun removeOverview() {
        if (messages.isEmpty()) return
        removeLinesOfType("OVERVIEW", "")
    }

    /**
     * Returns false only when a history divider already exists and another is requested. Every
     * other line type is appended unconditionally.
     */
    fun addLineMessage(type: String, tip: String = ""): Boolean {
        val lineMsg = createLineMessage(type, tip)
        if ("above_is_history" == type && hasHistoryLine) {
            return false
        }
        if ("above_is_history" == type) {
            hasHistoryLine = true
        }
        messages.add(lineMsg)
        notifyItemInserted(messages.size - 1)
        return true
    }

    /**
     * Each known line type gets its text and the additional-session marker id. An unrecognized
     * type still yields a LINE bean, but with no lineType, content or session id.
     */
    private fun createLineMessage(lineType: String, tip: String): MsgBeanV2 {
        val line = MsgBeanV2()
        line.senderType = "LINE"
        when (lineType) {
            "down_pull_for_more" -> {
                line.lineType = "down_pull_for_more"
                line.content = activity.getString(R.string.conversation_push_down_more_history)
                line.sessionId = ADDITIONAL_SESSION_ID
            }
            "has_open_new_see_up" -> {
                line.lineType = "has_open_new_see_up"
                line.content = activity.getString(R.string.conversation_open_new_push_down)
                line.sessionId = ADDITIONAL_SESSION_ID
            }
            "above_is_history" -> {
                line.lineType = "above_is_history"
                line.content = activity.getString(R.string.conversation_the_above_all_history)
                line.sessionId = ADDITIONAL_SESSION_ID
            }
            "divider_line_show_tip" -> {
                line.lineType = "divider_line_show_tip"
                line.content = tip
                line.sessionId = ADDITIONAL_SESSION_ID
            }
        }
        return line
    }

    /**
     * Posts the picked recommendation text on the event bus under "event_fast_fill_input".
     */
    class FastFillItemClick : AgentRecommendView.ItemClick {
        override fun onItemClick(recommend: String) {
            EventBus.getDefault().post(EventMessage("event_fast_fill_input", recommend))
        }
    }

    /**
     * Inserts historyList1, then a history divider if none exists yet, then historyList2, all at
     * the top. After 100 ms, if the row just below the inserted block is a LINE (whatever divider
     * was previously first), it is removed. Example: lists of 3 and 2 plus a new divider make 6
     * inserted rows, so index 6 is checked.
     */
    fun prependHistory(historyList1: List<MsgBeanV2>, historyList2: List<MsgBeanV2>) {
        val allHistory = ArrayList<MsgBeanV2>()
        allHistory.addAll(historyList1)
        if (!hasHistoryLine) {
            allHistory.add(createLineMessage("above_is_history", ""))
            hasHistoryLine = true
        }
        allHistory.addAll(historyList2)

        messages.addAll(0, allHistory)
        notifyItemRangeInserted(0, allHistory.size)

        MainHandler.getHandler().postDelayed(Runnable {
            // The size check keeps the index valid if the list shrank during the 100 ms delay.
            if (messages.size > allHistory.size && "LINE" == messages[allHistory.size].senderType) {
                messages.removeAt(allHistory.size)
                notifyItemRemoved(allHistory.size)
            }
        }, 100L)
    }

    /**
     * Puts the history above existing rows, with an optional divider placed directly after the
     * history. count includes that divider, so the delayed check lands on the row that used to be
     * first. That row is removed only if it is a LINE other than a "divider_line_show_tip" line.
     */
    fun prependHistoryWithDivider(historyList: List<MsgBeanV2>, withHistoryDivider: Boolean) {
        var count = historyList.size
        messages.addAll(0, historyList)
        if (withHistoryDivider && !hasHistoryLine) {
            val divider = createLineMessage("above_is_history", "")
            messages.add(historyList.size, divider)
            hasHistoryLine = true
            count++
        }
        notifyItemRangeInserted(0, count)
        val inserted = count
        MainHandler.getHandler().postDelayed(Runnable {
            if (messages.size > inserted && "LINE" == messages[inserted].senderType) {
                if ("divider_line_show_tip" != messages[inserted].lineType) {
                    messages.removeAt(inserted)
                    notifyItemRemoved(inserted)
                }
            }
        }, 100)
    }

    /**
     * Prompt rows are inserted at the very top, unlike most other synthetic rows.
     */
    fun addPromptMessage() {
        val newMessage = MsgBeanV2().apply {
            sessionId = ADDITIONAL_SESSION_ID
            senderType = "PROMPT"
        }
        messages.add(0, newMessage)
        notifyItemInserted(0)
    }

    fun removePrompts() {
        if (messages.isEmpty()) return
        removeLinesOfType("PROMPT", "")
    }

    /**
     * Linear scan that returns on the first PROMPT found.
     */
    fun hasPromptMessage(): Boolean {
        messages.forEach { if ("PROMPT" == it.senderType) return true }
        return false
    }

    /**
     * Does nothing when both inputs are empty or null. contents[0] always holds the description,
     * even when it is null, and the recommendations follow it. onBindViewHolder relies on this
     * layout to split the title from the list.
     */
    fun addAgentPrompt(desc: String?, recommends: List<String>?) {
        if ((recommends == null || recommends.isEmpty()) && (desc == null || desc.isEmpty())) return
        val agentPrompt = MsgBeanV2().apply {
            sessionId = ADDITIONAL_SESSION_ID
            senderType = "AGENT_PROMPT"
            val descContent = Content()
            descContent.content = desc
            val contentList = ArrayList<Content>()
            contentList.add(descContent)
            recommends?.forEach { recStr ->
                val content = Content()
                content.content = recStr
                contentList.add(content)
            }
            contents = contentList
        }
        messages.add(agentPrompt)
        notifyItemInserted(messages.size - 1)
    }

    /**
     * Only the last AGENT_PROMPT row is updated, because the scan keeps overwriting targetIdx. It
     * returns early when no such row exists, when both inputs are empty, or when the rebuilt
     * contents equal the current ones, which avoids a needless rebind.
     */
    fun updateAgentPrompt(desc: String?, recommends: List<String>?) {
        if (messages.isEmpty()) return

        var targetIdx: Pair<Int, MsgBeanV2>? = null
        val size = messages.size
        for (i in 0 until size) {
            val bean = messages[i]
            if ("AGENT_PROMPT" == bean.senderType) {
                targetIdx = Pair(i, bean)
            }
        }
        if (targetIdx == null) return

        if ((recommends == null || recommends.isEmpty()) && (desc == null || desc.isEmpty())) return
        
        val contentList = ArrayList<Content>()
        val descContent = Content()
        descContent.content = desc
        contentList.add(descContent)
        recommends?.forEach { recStr ->
            val content = Content()
            content.content = recStr
            contentList.add(content)
        }
        
        // Equality is decided by CommonUtils.contentsEqual, and only that single position is
        // notified.
        if (CommonUtils.contentsEqual(targetIdx.second.contents, contentList)) return
        
        targetIdx.second.contents = contentList
        notifyItemChanged(targetIdx.first)
    }

    fun removeAgentPrompts() {
        if (messages.isEmpty()) return
        removeLinesOfType("AGENT_PROMPT", "")
    }

    /**
     * Guides are tagged with GUIDE_SESSION_ID, and removeGuideMessages matches on that id rather
     * than on senderType.
     */
    fun addGuide(guideBean: GuideResponse.GuideBean?) {
        val guideMsg = GuideMsgBean().apply {
            sessionId = GUIDE_SESSION_ID
            senderType = "GUIDE"
            this.guideBean = guideBean
        }
        messages.add(guideMsg)
        notifyItemInserted(messages.size - 1)
    }

    /**
     * Removes every row carrying GUIDE_SESSION_ID, whatever its sender type. The scan runs from
     * end to start, so startIndex ends at the lowest match. Example: matches at 4 and 5 give
     * notifyItemRangeRemoved(4, 2).
     */
    fun removeGuideMessages() {
        if (messages.isEmpty()) return
        val removeItems = Vector<MsgBeanV2>()
        var startIndex = -1
        for (i in messages.indices.reversed()) {
            val msg = messages[i] ?: continue
            if (GUIDE_SESSION_ID == msg.sessionId) {
                removeItems.add(msg)
                startIndex = i
            }
        }
        if (removeItems.size > 0 && startIndex != -1) {
            messages.removeAll(removeItems)
            notifyItemRangeRemoved(startIndex, removeItems.size)
        }
    }

    /**
     * Returns true if any row matches a kind whose flag is set; with both flags false it is always
     * false.
     */
    fun hasGuideOrPrompt(hasGuide: Boolean, hasPrompt: Boolean): Boolean {
        messages.forEach {
            if (hasGuide && "GUIDE" == it.senderType) return true
            if (hasPrompt && "PROMPT" == it.senderType) return true
        }
        return false
    }

    /**
     * True once any user, finished bot or streaming bot row exists, ignoring synthetic rows.
     */
    fun hasChatMessages(): Boolean {
        messages.forEach {
            if ("USER" == it.senderType || "BOT" == it.senderType || "BOT_TYPING" == it.senderType) {
                return true
            }
        }
        return false
    }

    /**
     * Acts only when the first row is a pull-for-more or open-new line. It then toggles the
     * loading gif on the attached child at view index 1, if that child is a DividerView. Child
     * index follows layout order, not adapter position.
     */
    fun updateBottomGif(isRefreshingMore: Boolean) {
        if (messages.size > 0 && "LINE" == messages[0].senderType &&
            ("down_pull_for_more" == messages[0].lineType || "has_open_new_see_up" == messages[0].lineType)
        ) {
            val vg = recyclerView as? ViewGroup
            if (vg != null && vg.childCount >= 2) {
                val secondView = vg.getChildAt(1)

                if (secondView is DividerView) {
                    if (isRefreshingMore) {
                        secondView.showBottomGif()
                    } else {
                        secondView.hideBottomGif()
                    }
                }
            }
        }
    }

    override fun getItemId(position: Int): Long {
        // timeId comes from the bean; streaming beans get the creation time in milliseconds.
        // Out-of-range positions map to 0.
        return if (position >= messages.size) 0L else messages[position].timeId
    }

    /**
     * Unknown sender types and out-of-range positions fall back to 0, which equals TYPE_QUESTION.
     * A USER row whose contentType is "voiceBubble" gets the voice chat type instead.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= messages.size) return 0

        val bean = messages[position]
        return when (bean.senderType) {
            "BOT" -> TYPE_ANSWER
            "LINE" -> TYPE_DIVIDER
            "GUIDE" -> TYPE_NEW_GUIDE
            "PROMPT" -> TYPE_PROMPTS
            "AGENT_PROMPT" -> TYPE_AGENT_PROMPTS
            "BOT_TYPING" -> TYPE_ANSWER_TYPING
            "OVERVIEW" -> TYPE_OVERVIEW
            "USER" -> {
                if (bean.contentType != null && "voiceBubble" == bean.contentType) {
                    TYPE_QUESTION_VOICE_CHAT
                } else TYPE_QUESTION
            }
            else -> 0
        }
    }

    override fun getItemCount(): Int {
        return messages.size
    }

    /**
     * Lets completed answers render their markdown from now on, then rebinds the last row so it
     * renders immediately.
     */
    fun markLastAnswerRendered() {
        if (messages.size > 0) {
            Logger.debug(logTag, "updateLastItem lastAnswerRender set to true")
            lastAnswerRendered = true
            notifyItemChanged(messages.size - 1)
        }
    }

    /**
     * Copies the response into a new BOT_TYPING bean; the state field is not copied here. A fresh
     * timeId gives the row a new item id. When the response lacks parentMsgId, the bean is linked
     * to the newest USER row, if any.
     */
    private fun createTypingMessage(streamBean: ConversationResponseV2): MsgBeanV2 {
        val msg = MsgBeanV2()
        msg.msgId = streamBean.msgId
        msg.parentMsgId = streamBean.parentMsgId
        msg.contentFrom = streamBean.contentFrom
         msg.contentType = streamBean.contentType
        msg.sessionId = streamBean.sessionId
        msg.senderType = "BOT_TYPING"
        msg.contents = streamBean.contents
        msg.errorCode = streamBean.errorCode
        msg.errorMsg = streamBean.errorMsg
        msg.isCanShow = streamBean.isCanShow
        msg.isCanFeedback = streamBean.isCanFeedback
        msg.isCanRegenerate = streamBean.isCanRegenerate
        msg.isCanShare = streamBean.isCanShare
        msg.isSessionOpen = streamBean.isSessionOpen
        msg.isSessionWarnNew = streamBean.isSessionWarnNew
        // Typing runs unless the error code is whitelisted; a null error code counts as typing.
        msg.needTyping = isErrorNotWhitelisted(msg)
        msg.timeId = System.currentTimeMillis()
        if (msg.parentMsgId.isNullOrEmpty()) {
            val lastQuestion = findLastUserMessage()
            if (lastQuestion != null) {
                msg.parentMsgId = lastQuestion.msgId
            }
        }
        return msg
    }

    /**
     * Locks the same bean that copyIntoLastItem locks, and does nothing on an empty list.
     */
    private fun setLastItemState(state: Int) {
        getLastMessage()?.let { synchronized(it) { it.state = state } }
    }

    /**
     * First drops a trailing row that has no contents and is in state 2 or 3. State -1 starts a
     * fresh answer, and state -2 replaces the last row with a regenerated one. Any other state
     * builds a bean and discards it.
     */
    fun updateAnswerState(res: ConversationResponseV2, state: Int, isVoice: Boolean) {
        val finalMsg: MsgBeanV2?
        val lastMsg = getLastMessage()
        if (lastMsg != null && (lastMsg.contents == null || lastMsg.contents.isEmpty()) && (lastMsg.state == 2 || lastMsg.state == 3)) {
            messages.removeAt(messages.size - 1)
        }
        val streamMsg = createTypingMessage(res)
        streamMsg.state = state
        streamMsg.isFromVoice = isVoice
        when (state) {
            -2 -> {
                // Regeneration replaces the last row and adds to the history. Example: with two
                // earlier answers, the new bean gets answerTime 3.
                messages.removeAt(messages.size - 1)
                streamMsg.content = ""
                streamMsg.answerTime = answerHistory.size + 1
                messages.add(streamMsg)
                answerHistory.add(streamMsg)
                notifyItemChanged(messages.size - 1)
                startTyping(streamMsg)
                needsRefresh = true
            }
            -1 -> {
                // A new question resets the history, so this answer is numbered 1.
                answerHistory.clear()
                streamMsg.content = ""
                streamMsg.answerTime = answerHistory.size + 1
                messages.add(streamMsg)
                finalMsg = streamMsg
                answerHistory.add(finalMsg)
                notifyItemChanged(messages.size - 1)
                startTyping(finalMsg)
                needsRefresh = true
            }
        }
    }

    /**
     * State 0 and state 4 are written to the last bean at once, while 2 and 3 are written after a
     * one-second delay; states 2, 3 and 4 also end voice-broadcast tracking. State 1 is a content
     * chunk: it is merged into the last bean and may start voice broadcast.
     */
    fun onStreamResponse(state: Int, res: ConversationResponseV2) {
        val streamMsg = createTypingMessage(res)
        if (streamMsg.state == 4) {
            return
        }

        streamMsg.state = state
        when (state) {
            0 -> {
                setLastItemState(state)
            }
            4 -> {
                setLastItemState(state)
                voiceBroadcasting = false
            }
            2, 3 -> {
                // Because of the delay, the last row keeps its previous state for one more second
                // before 2 or 3 is stored.
                MainHandler.getHandler().postDelayed({ setLastItemState(state) }, 1000)
                voiceBroadcasting = false
            }
            1 -> {
                copyIntoLastItem(streamMsg)
                if (needsRefresh) {
                    notifyItemChanged(messages.size - 1)
                    needsRefresh = false
                }
                // Broadcast is attempted only for chunks containing text content, and only while
                // none is running.
                if (!voiceBroadcasting) {
                    var contents = streamMsg.contents
                    if (contents.isNotEmpty()) {
                        contents = streamMsg.contents
                        val textContents = contents.filter { "text" == it.contentType }
                        if (!textContents.isNullOrEmpty()) {

                            // When no bound holder exists at that position, nothing starts and the
                            // flag stays false, so a later chunk tries again.
                            val oldHolder = recyclerView.findViewHolderForAdapterPosition(messages.size)
                            if(oldHolder != null){
                                val oldView = oldHolder.itemView
                                if (oldView is AnswerView) {
                                    val answerView = oldView

                                    answerView.apply {
                                        // The tag is the bean that onBindViewHolder stored on this
                                        // AnswerView.
                                        VoiceBroadcastHelper.startBroadcast(tag as MsgBeanV2, voiceBroadcastBtn, voiceBroadcastView)
                                        voiceBroadcasting = true
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A first content of type "focus" (the prompt built by addOverview) opens the interest-field
     * web page. Any other overview posts a history request carrying the current session id, which
     * is null without a sessionContext.
     */
    private fun onOverviewClick(bean: MsgBeanV2, adapter: ConversationAdapter, view: View) {
        val content = bean.contents.getOrNull(0)
        if ("focus" == content?.contentType) {
            adapter.activity.let {
                BottomWebContainer.show(it, ApiUrls.URL_COMMAND_INTEREST_FIELD)
            }
        } else {
            EventBus.getDefault().post(EventMessage("event_history_message", adapter.sessionContext?.currentSessionId()))
        }
    }

    /**
     * When the user stops generation, the last message is trimmed to the start and end range.
     * BatchIdStore receives end + 1, while updateContentByStop receives end unchanged.
     */
    private inner class TypingCallback : MagicTextTask.TaskCallback {
        override fun onStopGenerate(start: Int, end: Int) {
            val lastMsg = getLastMessage()
            lastMsg?.updateContentByStop(start, end)
            BatchIdStore.recordStop(start, end + 1, lastMsg)
        }
    }

    /**
     * Converts a trailing BOT_TYPING row to BOT so it binds as a regular answer type afterwards.
     * Callers run this before appending a new row.
     */
    private fun finishTypingSender() {
        val lastMsg = getLastMessage() ?: return
        if ("BOT_TYPING" == lastMsg.senderType) {
            lastMsg.senderType = "BOT"
        }
    }

    /**
     * Example: a null error code yields true, and a code found in the whitelist yields false.
     */
    private fun isErrorNotWhitelisted(msg: MsgBeanV2): Boolean {
        return msg.errorCode?.let { ErrorFilter.ErrorCodeWhitelist.codes().contains(it).not() } ?: true
    }

    fun isCardPush(bean: MsgBeanV2): Boolean {
        return "cardPush" == bean.contentFrom
    }

    private fun isAgentError(msg: MsgBeanV2): Boolean {
        val code = msg.errorCode
        if (code.isNullOrEmpty()) return false
        return "AGENT_FORBIDDEN" == code || "AGENT_DELETED" == code || "AGENT_PRIVATE_ONLY" == code
    }

    /**
     * Searches from the end, so the newest USER row is returned.
     */
    private fun findLastUserMessage(): MsgBeanV2? {
        if (messages.isEmpty()) return null
        for (i in messages.indices.reversed()) {
            if ("USER" == messages[i].senderType) {
                return messages[i]
            }
        }
        return null
    }

    override fun onChildViewDetachedFromWindow(view: View) {
    }

    /**
     * onNewSession fires from an answer's inner divider; onSwitchRetryAnswer fires after the retry
     * pager swaps answers.
     */
    interface ItemActionListener {
        fun onNewSession()
        fun onSwitchRetryAnswer(bean: MsgBeanV2)
    }

    /**
     * Pages the last row through answerHistory, one step back or forward per click.
     */
    private inner class RetryClick(
        private val msgBeanV2: MsgBeanV2,
        private val answerView: AnswerView,
        private val isPrevious: Boolean
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Clicks from a bean no longer in the history are ignored.
            if (answerHistory.isEmpty() || !answerHistory.contains(msgBeanV2)) return
            val idx = answerHistory.indexOf(msgBeanV2)
            // Example: with a history of 3 and idx 2, previous goes to 1, while next returns
            // without changing anything.
            val nextIdx = when {
                isPrevious && idx > 0 -> idx - 1
                !isPrevious && idx < answerHistory.size - 1 -> idx + 1
                else -> return
            }
            // The paged answer is assumed to be the last row, which is replaced by the chosen
            // history entry.
            messages.removeAt(messages.size - 1)
            val nextMsg = answerHistory[nextIdx]
            messages.add(nextMsg)
            this@ConversationAdapter.notifyItemChanged(messages.size - 1)
            itemActionListener?.onSwitchRetryAnswer(nextMsg)
            // nextIdx is an index into answerHistory, which is what updateAnswerButtons expects as
            // its position.
            updateAnswerButtons(answerView, nextMsg, nextIdx)
        }
    }

    /**
     * For the streaming type, the AnswerView the typing task is already drawing into is reused, so
     * the animation continues in the same view. Otherwise a new full-width, wrap-content
     * AnswerView is built. Every other type comes from ItemViewFactory.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TYPE_ANSWER_TYPING) {
            var answerView = typingTask?.currentAnswerView()
            if (answerView == null) {
                answerView = AnswerView(parent.context)
                sessionContext?.let {
                    answerView.setConversationContext(it)
                }
                val faqStr = parent.context.getString(R.string.hit_faq_show_text_1)
                answerView.setFaqText(faqStr)
                answerView.setLayoutParams(RecyclerView.LayoutParams(-1, -2))
            }
            return AnswerViewHolder(answerView)
        } else {
            return ItemViewFactory.create(parent.context, viewType, sessionContext)
        }
    }

    /**
     * Resetting hasHistoryLine allows a new history divider later; answerHistory and the typing
     * task are left as they are.
     */
    fun clearMessages(shouldNotify: Boolean) {
        messages.clear()
        hasHistoryLine = false
        if (shouldNotify) {
            notifyDataSetChanged()
        }
    }

    /**
     * Enters share mode with firstMsg selected or exits it, then rebinds everything. The full
     * rebind lets bindShareClick attach or clear item click listeners.
     */
    fun refreshShareSelection(isChecked: Boolean, firstMsg: MsgBeanV2? = null) {
        if (isChecked && firstMsg != null) {
            ShareManager.enterShareMode(messages, firstMsg, true)
            ShareManager.updateSelection(messages)
        } else {
            ShareManager.exitShareMode(messages, true)
        }
        notifyDataSetChanged()
    }

    /**
     * Voice content type is set on both the content and the bean, and getItemViewType reads the
     * bean's value. The bean is returned so the caller can update it later.
     */
    fun addVoiceUserMessage(text: String?, msgId: String?, parentMsgId: String?, sessionId: String?, role: String): MsgBeanV2 {
        finishTypingSender()
        val userMsg = MsgBeanV2()
        val contents = ArrayList<Content>()
        val content = Content()
        content.content = text
        content.contentType = "voiceBubble"
        content.role = role
        contents.add(content)
        userMsg.contents = contents
        userMsg.senderType = "USER"
        userMsg.msgId = msgId
        userMsg.parentMsgId = parentMsgId
        userMsg.sessionId = sessionId
        userMsg.contentType = "voiceBubble"
        messages.add(userMsg)
        notifyItemChanged(messages.size - 1)
        return userMsg
    }

    /**
     * A new Vector holding the same bean references, so changes to beans still show in the
     * adapter.
     */
    fun getMessagesCopy(): Vector<MsgBeanV2> {
        return Vector<MsgBeanV2>(messages)
    }

    /**
     * The header is hidden before entering share mode and shown again after leaving it, followed
     * by a full rebind.
     */
    fun setShareMode(isShare: Boolean, defaultCheckedBean: MsgBeanV2) {
        if (isShare) {
            EventBus.getDefault().post(EventMessage("event_main_header_hide", ""))
            ShareManager.enterShareMode(messages, defaultCheckedBean)
        } else {
            ShareManager.exitShareMode(messages)
            EventBus.getDefault().post(EventMessage("event_main_header_show", ""))
        }
        notifyDataSetChanged()
    }

    fun setRecyclerView(rv: TYLRecyclerView) {
        recyclerView = rv
    }

    /**
     * The share builders work on the live message list, including any selection state ShareManager
     * has set on it.
     */
    fun buildShareText(agentInfo: ShareBean.AgentInfo?): String {
        return ShareManager.buildShareText(messages, agentInfo)
    }

    fun buildShareSummary(agentInfo: ShareBean.AgentInfo?): String {
        return ShareManager.buildShareSummary(messages, agentInfo)
    }

    fun buildShareRequest(shareModel: String, platform: String): ShareCreateRequest {
        return ShareManager.buildShareRequest(messages, shareModel, platform)
    }

    /**
     * Only question and answer rows are searched. It returns the first one with any content
     * containing the url as a substring, or null on an empty list or blank url.
     */
    fun findMessageContaining(url: String): MsgBeanV2? {
        if (messages.size == 0 || url.isBlank()) return null
        for (msg in messages) {
            if (!ShareManager.isQuestion(msg) && !ShareManager.isAnswer(msg)) continue
            msg.contents?.forEach { content ->
                if ((content.content?.indexOf(url) ?: -1) != -1) return msg
            }
        }
        return null
    }

    /**
     * Removes every LINE row regardless of its lineType.
     */
    fun removeLines() {
        if (messages.isEmpty()) return
        removeLinesOfType("LINE", "")
    }

    /**
     * Removes only LINE rows whose lineType equals type; an empty type removes all lines.
     */
    fun removeLinesOfTypeFiltered(type: String) {
        if (messages.isEmpty()) return
        removeLinesOfType("LINE", type)
    }

    /**
     * filterType is compared with senderType, and an empty filterByLineType means any lineType
     * matches. A single match is removed with a precise notification. Several matches may not be
     * contiguous, so they are removed together and the whole list is refreshed.
     */
    private fun removeLinesOfType(filterType: String, filterByLineType: String) {
        val toRemove = Vector<MsgBeanV2>()
        var targetIdx = -1
        for (i in messages.indices) {
            if (messages[i].senderType == filterType) {
                if (filterByLineType.isEmpty()) {
                    toRemove.add(messages[i])
                    targetIdx = i
                } else if (!messages[i].lineType.isNullOrEmpty() && messages[i].lineType == filterByLineType) {
                    toRemove.add(messages[i])
                    targetIdx = i
                }
            }
        }
        if (toRemove.size == 1) {
            messages.removeAt(targetIdx)
            this@ConversationAdapter.notifyItemRemoved(targetIdx)
        } else if (toRemove.size > 1) {
            messages.removeAll(toRemove)
            notifyDataSetChanged()
        }
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }

    /**
     * View type constants returned by getItemViewType; 0 doubles as the fallback type.
     */
    companion object {
        const val TYPE_QUESTION = 0
        const val TYPE_ANSWER = 1
        const val TYPE_DIVIDER = 2
        const val TYPE_NEW_GUIDE = 3
        const val TYPE_PROMPTS = 4
        const val TYPE_AGENT_PROMPTS = 5
        const val TYPE_ANSWER_TYPING = 6
        const val TYPE_QUESTION_VOICE_CHAT = 7
        const val TYPE_OVERVIEW = 8
        /**
         * Marker session ids let synthetic rows be told apart from real conversation rows.
         */
        private const val ADDITIONAL_SESSION_ID = "FAKE_SESSION_FOR_ADDITIONAL_MESSAGE"
        private const val GUIDE_SESSION_ID = "FAKE_SESSION_FOR_GUIDE"
    }
    /**
     * When a recommendation is picked, a question built from its query is appended, followed by a
     * guide row.
     */
    private val recommendCallback = RecommendMsgCallback { query, guide ->
        requestGuideAnswer(this@ConversationAdapter, query, guide)
    }

    /**
     * Builds a single text-content "next" request tagged with GUIDE_SESSION_ID, with search
     * enabled.
     */
    private fun buildGuideRequest(query: String): ConversationRequest {
        val request = ConversationRequest()
        val content = Content()
        content.contentType = "text"
        content.content = query
        val contents = ArrayList<Content>()
        contents.add(content)
        request.contents = contents
        request.action = "next"
        request.sessionId = GUIDE_SESSION_ID
        request.timeout = 17
        request.isOpenSearch = true
        request.userAction = "chat"
        return request
    }

    /**
     * The share panel receives the bean and a callback. The callback later reports whether sharing
     * happened and on which channel.
     */
    private fun onShareClick(bean: MsgBeanV2, adapter: ConversationAdapter, view: View) {
        EventBus.getDefault().post(EventMessage("event_open_share_panel", bean) { show: Boolean, shareChannel: String ->
            trackShare(adapter, bean, show, shareChannel)
        })
    }

    /**
     * Thumb up and thumb down are bound with mirrored arguments, so each button knows its
     * counterpart. The inner divider starts a new session and is tracked.
     */
    private fun bindAnswerActions(holder: AnswerView, msgBeanV2: MsgBeanV2) {
        val thumbUpIV: ImageView = holder.thumbUpIV
        val thumbDownIV: ImageView = holder.thumbDownIV
        val thumbUpLL: LinearLayout = holder.thumbUpLL
        val thumbDownLL: LinearLayout = holder.thumbDownLL

        ActionManager.getInstance().bindThumbUp(
            msgBeanV2,
            thumbUpLL,
            thumbUpLL,
            thumbDownLL,
            thumbUpIV,
            thumbDownIV,
            null,
            R.drawable.ic_thumb_up,
            R.drawable.ic_thumb_down,
            "chat"
        )
        ActionManager.getInstance().bindThumbDown(
            msgBeanV2,
            thumbDownLL,
            thumbUpLL,
            thumbDownLL,
            thumbDownIV,
            thumbUpIV,
            null,
            R.drawable.ic_thumb_down,
            R.drawable.ic_thumb_up,
            "chat"
        )

        val adapter = this
        holder.shareView.setOnClickListener { view -> onShareClick(msgBeanV2, adapter, view) }

        holder.innerDivider.setOnClickListener(View.OnClickListener { v ->
            itemActionListener?.onNewSession()
            UtTracker.track(
                activity,
                "Qwen-App-Page-Chat",
                "clkMeCrtNewSess",
                null as Map<String, String>?
            )
        })

        // Card pushes get no retry button; other answers bind retry with the question found for
        // them.
        if (isCardPush(msgBeanV2)) {
            holder.retryIV.setVisibility(View.GONE)
        } else {
            holder.retryIV.setVisibility(View.VISIBLE)
            ActionManager.getInstance().bindRetry(activity, holder, msgBeanV2, markdownRenderer.findQuestion(msgBeanV2, messages))
        }

        // The pager shows only with more than one answer and once typing is off. Example: with a
        // history of 3 and answerTime 3, the right arrow is dimmed to 0.3 and the left one stays
        // at 1.0.
        if (answerHistory.size > 1 && !msgBeanV2.needTyping) {
            holder.retryPager.setVisibility(View.VISIBLE)
            holder.retryMaxIndexTV.setText(answerHistory.size.toString())
            holder.retryCurrentIndexTV.setText(msgBeanV2.answerTime.toString())
            holder.retryRightArrow.setAlpha(if (msgBeanV2.answerTime == answerHistory.size) 0.3f else 1.0f)
            holder.retryLeftArrow.setAlpha(if (msgBeanV2.answerTime == 1) 0.3f else 1.0f)
        } else {
            holder.retryPager.setVisibility(View.GONE)
        }

        // Retry is disabled once five or more answers exist.
        if (answerHistory.size > 4) {
            holder.retryIV.setEnabled(false)
            holder.retryIV.setAlpha(0.3f)
        } else {
            holder.retryIV.setEnabled(true)
            holder.retryIV.setAlpha(1.0f)
        }

        // New listeners are created on each bind so they capture the bean currently bound.
        holder.retryLeftArrow.setOnClickListener(RetryClick(msgBeanV2, holder, true))
        holder.retryRightArrow.setOnClickListener(RetryClick(msgBeanV2, holder, false))
    }

    /**
     * Tracks only completed shares. c4 is "main_chat" when the batch id is empty and "agent_chat"
     * otherwise.
     */
    private fun trackShare(adapter: ConversationAdapter, bean: MsgBeanV2, shared: Boolean, channel: String?) {
        if (shared) {
            val params = LinkedHashMap<String, String>()
            params["c1"] = bean.msgId
            params["c2"] = "answer"
            params["c3"] = BatchIdStore.getBatchId()
            params["c4"] = if (TextUtils.isEmpty(BatchIdStore.getBatchId())) "main_chat" else "agent_chat"
            UtTracker.track(
                adapter.activity,
                "Qwen-App-Page-Chat",
                "shareClk",
                params
            )
        }
    }

    /**
     * Appends the guide question as a message bean, then the guide row beneath it.
     */
    private fun requestGuideAnswer(adapter: ConversationAdapter, query: String, guide: GuideResponse.GuideBean?) {
        val streamRequest = adapter.buildGuideRequest(query)
        adapter.updateLastMessage(SessionContext.toMsgBean(streamRequest))
        adapter.addGuide(guide)
    }

    /**
     * In share mode each tap goes to ShareManager with the row position. Outside share mode the
     * listener is cleared so rebinds do not keep share-mode listeners. A null bean or empty sender
     * type leaves the listener untouched.
     */
    private fun bindShareClick(view: View, bean: MsgBeanV2?, position: Int) {
        if (bean == null || bean.senderType.isNullOrEmpty()) return
        if (ShareManager.isShareMode()) {
            view.setOnClickListener { clicked ->
                onShareMenuClick(this@ConversationAdapter, position, bean, clicked)
            }
        } else {
            view.setOnClickListener(null)
        }
    }

    private fun onShareMenuClick(adapter: ConversationAdapter, position: Int, bean: MsgBeanV2, view: View) {
        ShareManager.onItemClick(adapter.messages, position, bean, adapter, view)
    }

    /**
     * position indexes answerHistory here. A recorded thumbs-down or thumbs-up hides the opposite
     * button, and no feedback shows both.
     */
    private fun updateAnswerButtons(holder: AnswerView, msgBeanV2: MsgBeanV2, position: Int) {
        val thumbDownUsed = answerHistory[position].feedback == "thumbsDown"
        val thumbUpUsed = answerHistory[position].feedback == "thumbsUp"
        if (thumbDownUsed) {
            holder.thumbUpLL.setVisibility(View.GONE)
            holder.thumbDownLL.setVisibility(View.VISIBLE)
        }
        if (thumbUpUsed) {
            holder.thumbUpLL.setVisibility(View.VISIBLE)
            holder.thumbDownLL.setVisibility(View.GONE)
        }
        if (!thumbDownUsed && !thumbUpUsed) {
            holder.thumbUpLL.setVisibility(View.VISIBLE)
            holder.thumbDownLL.setVisibility(View.VISIBLE)
        }
        holder.voiceBroadcastLayout.visibility =
            if (VoiceBroadcastHelper.canBroadcast(msgBeanV2)) View.VISIBLE else View.GONE
        val voiceMsg = msgBeanV2
        // The button is activated only for the message currently being broadcast, and its
        // animation follows that state.
        holder.voiceBroadcastBtn.isActivated =
            VoiceBroadcastHelper.sCurrentVoiceBroadcastingMsgId == voiceMsg.msgId
        if (holder.voiceBroadcastBtn.isActivated) {
            holder.voiceBroadcastView.playAnimation()
        } else {
            holder.voiceBroadcastView.cancelAnimation()
        }
    }

    /**
     * Dispatches on holder class and returns after the first match; positions past the list end
     * bind nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (position >= messages.size) return
        val data = messages[position] ?: return

        if (holder is DividerViewHolder) {
            (holder.itemView as DividerView).bindData(data)
            return
        }

        // Plain recommend rows are filled from RecommendManager, not from the bean.
        if (holder is RecommendViewHolder) {
            val recommendView: RecommendView = holder.itemView as RecommendView
            RecommendManager.getInstance().bindRecommendView(recommendView, true)
            return
        }

        // Agent prompt holders may carry either view kind. For AgentRecommendView, contents[0]
        // becomes the title and the rest the list, matching addAgentPrompt.
        if (holder is AgentRecommendViewHolder) {
            val item = holder.itemView
            if (item is RecommendView) {
                val view = item
                RecommendManager.getInstance().bindRecommendView(view)
            } else if (item is AgentRecommendView) {
                val view = item
                val contents = data.contents
                if (contents != null) {
                    val recList = ArrayList<String>()
                    val size = contents.size
                    for (i in 0 until size) {
                        if (i == 0) {
                            view.setTitle(contents[0].content)
                        } else {
                            recList.add(contents[i].content)
                        }
                    }
                    view.setRecommends(recList)
                    view.setItemClick(ConversationAdapter.FastFillItemClick())
                }
            }
            return
        }

        if (holder is QuestionCardViewHolder) {
            (holder.itemView as QuestionCardView).bindData(data)
            bindShareClick(holder.itemView, data, position)
            return
        }

        if (holder is AnswerCardViewHolder) {
            bindShareClick(holder.itemView, data, position)
            (holder.itemView as AnswerCardView).setTag(data)
            holder.bind(markdownRenderer, markwon, data, activity)
            return
        }

        // The tag lets later code recover the bean from the view, and the background reflects
        // share selection.
        if (holder is AnswerViewHolder) {
            val answerView = holder.itemView as AnswerView
            answerView.setTag(data)
            answerView.container.setBackgroundResource(
                if (data.isChecked) R.drawable.bg_msg_answer_selected else R.drawable.bg_msg_answer
            )
            bindShareClick(answerView, data, position)

            // A typing answer is attached to the typing task and shows waiting mode while in state
            // -1. A finished answer detaches the task from any view and switches to completed
            // mode.
            if (data.needTyping) {
                if (data.state == -1) {
                    answerView.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER, data)
                }
                typingTask?.bindAnswerView(answerView)
            } else {
                typingTask?.bindAnswerView(null)
                answerView.switchAnswerMode(AnswerView.Mode.COMPLETED, data)
                // For a closed session, the action buttons are hidden and the new-session divider
                // is shown.
                if (!data.isSessionOpen) {
                    answerView.innerDivider.setVisibility(View.VISIBLE)
                    answerView.actionContainer.setVisibility(View.GONE)
                }
                // Markdown renders only after markLastAnswerRendered or for card pushes; other
                // finished answers are left unrendered.
                if (lastAnswerRendered || isCardPush(data)) {
                    Logger.debug(logTag, "lastAnswerRender is true ,renderAnswerView")
                    markdownRenderer.renderAnswer(activity, answerView, markwon, data)
                } else {
                    Logger.debug(logTag, "lastAnswerRender set to false")
                    lastAnswerRendered = false
                }
                if (sessionContext != null && sessionContext.needShowInnerDivider()) {
                    answerView.innerDivider.setVisibility(View.VISIBLE)
                }
            }

            // Action buttons are bound for both typing and finished answers.
            bindAnswerActions(answerView, data)
            return
        } else {
            if (holder is VoiceBubbleViewHolder) {
                (holder.itemView as VoiceBubbleView).bindData(data)
                return
            }

            // The click handler is reattached on each bind so it sees the current bean.
            if (holder is OverviewViewHolder) {
                (holder.itemView as OverviewView).apply {
                    bindData(data)
                    setOnClickListener {
                        onOverviewClick(data, this@ConversationAdapter, it)
                    }
                }
            }
        }
    }
}
