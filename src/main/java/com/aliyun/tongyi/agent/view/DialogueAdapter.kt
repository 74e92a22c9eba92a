/*
 * Keeps one ordered list of chat messages and shows each message as a question card, an answer
 * card, a live typing answer, a divider or a guide view, chosen from the message's sender type.
 * Streamed answer events enter through acceptSSEResponse and addAnswerMessage. These either add a
 * new typing entry or update the last one, and they record progress in an AnswerMessageStatus. A
 * Timer then runs a MagicTextTask against the same AnswerView that the list shows. The last entry
 * in the list is treated as the answer in progress, and most update methods act on it.
 */
package com.aliyun.tongyi.agent.view

import android.annotation.SuppressLint
import android.app.Activity
import android.text.TextUtils
import android.util.Pair
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.RecyclerView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.utils.ActionManager
import com.aliyun.tongyi.agent.ConversationConstants
import com.aliyun.tongyi.agent.conversation.ConversationUtils
import com.aliyun.tongyi.agent.conversation.SessionLifeHelper
import com.aliyun.tongyi.markwon.BubbleRender
import com.aliyun.tongyi.agent.markwon.MarkDownManager
import com.aliyun.tongyi.widget.msgview.AnswerCardView
import com.aliyun.tongyi.widget.msgview.AnswerView
import com.aliyun.tongyi.agent.msgview.DividerView
import com.aliyun.tongyi.widget.msgview.MagicTextTask
import com.aliyun.tongyi.widget.msgview.QuestionCardView
import com.aliyun.tongyi.agent.recommend.RecommendQuestionView
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.ConversationRequest
import com.aliyun.tongyi.beans.ConversationResponseV2
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.widget.recyclerview.TYLRecyclerView
import com.aliyun.ut.tracker.UTTrackerHelper
import io.noties.markwon.Markwon
import java.util.ArrayList
import java.util.HashMap
import java.util.Timer
import java.util.Vector
import org.greenrobot.eventbus.EventBus

/**
 * Agent Creation Chat 消息适配器
 */
class DialogueAdapter(
    private val hostActivity: DialogueCreationActivity,
    private val sessionHelper: SessionLifeHelper
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(),
    RecyclerView.OnChildAttachStateChangeListener {

    /**
     * A single shared Markwon instance, passed to every answer render so all bubbles use the same
     * markdown setup.
     */
    private val markwon: Markwon = MarkDownManager.getUiInstance()
    /**
     * Created on first use, with the bubble menu turned off. Both answer holder types and the
     * typing task render through this one object.
     */
    private val renderDelegate by lazy {
        BubbleRender(hostActivity).apply {
            allowShowMenu = false
        }
    }
    /**
     * Created on the first typing answer and then kept. Each new typing task is scheduled on this
     * same timer.
     */
    private var timer: Timer? = null
    /**
     * The typing task for the current answer. onCreateViewHolder takes its AnswerView, so the list
     * and the task draw into the same view.
     */
    private var typeTask: MagicTextTask? = null
    private var parentRV: RecyclerView? = null
    private var layoutInflater: LayoutInflater? = null
    /**
     * A Vector, so each single get, add or remove is synchronized. The adapter position of a row
     * is its index here.
     */
    private val sourceData: Vector<MsgBeanV2> = Vector() //消息源
    private var hasHistoryDivider = false
    /**
     * Set when a waiting entry is added. It lets only the first following stream chunk trigger a
     * redraw of the last row.
     */
    private var isRefresh = false
    private var guideIndex = 0
    /**
     * Shared by addAnswerMessage and resetAnswerMessageState. It tracks the id and status (0 to 3)
     * of the answer being streamed.
     */
    private val answerMessageStatus = AnswerMessageStatus() //打字机消息状态
    /**
     * When the typing task stops, the word count and status go to whatever entry is currently last
     * in the list.
     */
    private val magicCallback = object : MagicTextTask.TaskCallback {
        override fun onStopGenerate(msgStatus: Int, wordNumber: Int) {
            getGoingAnswer()?.updateContentByStop(msgStatus, wordNumber)
        }
    }

    /**
     * Stable ids come from each message's timeId (see getItemId). Two entries with the same timeId
     * would therefore clash.
     */
    init {
        //设置唯一值
        setHasStableIds(true)
    }

    /**
     * 获取SessionHelper
     */
    fun getSessionHelper(): SessionLifeHelper {
        return sessionHelper
    }

    private fun getRender(): BubbleRender {
        return renderDelegate
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The inflater is cached from the first parent context. No branch below uses it.
        if (layoutInflater == null) {
            layoutInflater = LayoutInflater.from(parent.context)
        }
        return when (viewType) {
            TYPE_ANSWER -> {
                val answerCardView = AnswerCardView(parent.context).apply {
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    val padding = UiKitUtils.dp2px(parent.context, 1f)
                    this.setPadding(padding, padding, padding, padding)
                }
                AnswerCardViewHolder(answerCardView)
            }

            TYPE_ANSWER_TYPING -> {
                // Reuses the typing task's view when one exists. The typing animation then keeps
                // drawing into the row that is on screen, not into a new copy.
                var answerview: AnswerView? = typeTask?.getAnswerView()
                if (answerview == null) {
                    answerview = AnswerView(parent.context).apply {
                        needShowActionRegion = false
                        val tipText = parent.context.getString(R.string.hit_faq_show_text_1)
                        faqText = tipText
                        layoutParams =
                            RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                    }
                }
                AnswerCardNewViewHolder(answerview)
            }

            // Guide views are created empty. onBindViewHolder binds no data to them.
            TYPE_NEW_GUIDE -> {
                val recommendQuestionView = RecommendQuestionView(parent.context)
                GuideQuestionViewHolder(recommendQuestionView)
            }

            TYPE_DIVIDER -> {
                val dividerView = DividerView(parent.context).apply {
                    val param = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    param.gravity = Gravity.CENTER_HORIZONTAL
                    layoutParams = param
                }
                DividerLineViewHolder(dividerView)
            }

            else -> {
                val questionCardView = QuestionCardView(parent.context).apply {
                    allowShowMenu = false
                    layoutParams = LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                }
                QuestionCardViewHolder(questionCardView)
            }
        }
    }

    override fun onViewDetachedFromWindow(holder: RecyclerView.ViewHolder) {
        super.onViewDetachedFromWindow(holder)
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // Skips positions past the end of the list, which can occur if the list shrank before a
        // pending bind ran.
        if (position >= sourceData.size || sourceData[position] == null) {
            return
        }
        val msgBean: MsgBeanV2 = sourceData[position]
        if (holder is QuestionCardViewHolder) {
            val cardView = holder.itemView as QuestionCardView
            cardView.bindData(msgBean)
        } else if (holder is AnswerCardViewHolder) {
            // Gives the renderer the whole list so it can find this answer's parent message before
            // drawing.
            getRender().getParentMsg(msgBean, sourceData)
            holder.render(getRender(), markwon, msgBean, hostActivity)
        } else if (holder is DividerLineViewHolder) {
            (holder.itemView as DividerView).bindData(msgBean)
        } else if (holder is GuideQuestionViewHolder) {
            holder.itemView as RecommendQuestionView
        } else if (holder is AnswerCardNewViewHolder) {
            val cardView = holder.itemView as AnswerView
            // needTyping is false only for system errors (see isNeedType). Those answers skip the
            // typing modes and are drawn in full at once.
            if (msgBean.needTyping) {
                // State -1 is a just-added empty answer, and 1 is a stream in progress. Any other
                // state leaves the view's current mode unchanged.
                if (-1 == msgBean.state) {
                    cardView.switchAnswerMode(AnswerView.Mode.WAITING_ANSWER)
                    TLogger.debug(
                        TAG, "SSE - MESSAGE_INIT"
                    )
                } else if (1 == msgBean.state) {
                    cardView.switchAnswerMode(AnswerView.Mode.ANSWERING)
                    TLogger.debug(
                        TAG, "SSE - GOING UI"
                    )
                } else {
                    TLogger.debug(
                        TAG, "SSE - OTHER UI"
                    )
                }
                // Points the running typing task at the view that was just bound, so typed text
                // goes to the row on screen.
                if (null != typeTask) {
                    typeTask!!.setAnswerView(cardView)
                }
            } else { //回答结束
                TLogger.debug(
                    TAG, "SSE - LAST UI"
                )
                // Takes this branch when the answer carries an error code, the session is closed,
                // and the code is not the login-ticket case. An empty errorMsg leaves the view
                // unrendered.
                if (null != msgBean.errorCode && !msgBean.isSessionOpen && "LOGIN_TICKET_INVALID" != msgBean.errorCode) { //关闭SSE，不能正常问答的情况
                    if (!TextUtils.isEmpty(msgBean.errorMsg)) {
                        msgBean.content = msgBean.errorMsg //用msg替换无法问答的content
                        getRender().renderAnswerView(
                            hostActivity,
                            cardView, markwon, msgBean
                        )
                    }
                } else {
                    getRender().renderAnswerView(
                        hostActivity,
                        cardView, markwon, msgBean
                    )
                    // A closed session hides the like, dislike and share actions and shows the
                    // divider instead. Its click handler is set in setActionView.
                    if (!msgBean.isSessionOpen) {
                        cardView.innerDivider.visibility = View.VISIBLE
                        cardView.actionContainer.visibility = View.GONE
                    }
                }
            }
            // Runs for every typing-type answer, whether it is still streaming or has ended.
            setActionView(cardView, msgBean)
        }
    }

    override fun getItemCount(): Int {
        return sourceData.size
    }

    /**
     * Maps the message's senderType to a view type. Positions out of range and unknown sender
     * types fall back to TYPE_SAY.
     */
    override fun getItemViewType(position: Int): Int {
        if (position >= sourceData.size) {
            return TYPE_SAY
        }
        when (sourceData[position].senderType) {
            "BOT" -> return TYPE_ANSWER
            "USER" -> return TYPE_SAY
            "LINE" -> return TYPE_DIVIDER
            "GUIDE" -> return TYPE_NEW_GUIDE
            "BOT_TYPING" -> return TYPE_ANSWER_TYPING
            "PROMPT" -> return TYPE_PROMPTS
        }
        return TYPE_SAY
    }

    /**
     * Indexes the list directly with no range check. It relies on RecyclerView asking only for
     * positions below getItemCount.
     */
    override fun getItemId(position: Int): Long {
        return sourceData[position].timeId
    }

    /**
     * Wires the thumb-up and thumb-down controls through ActionManager, with the two buttons
     * passed in mirrored order. It also sets the share click to send a tracking event, and the
     * divider click to post a reset event over EventBus.
     */
    private fun setActionView(answerView: AnswerView, msgBean: MsgBeanV2) {
        val likeIV = answerView.thumbUpIV
        val unlikeIV = answerView.thumbDownIV
        val likeLL = answerView.thumbUpLL
        val unlikeLL = answerView.thumbDownLL
        ActionManager.getInstance()
            .approve(
                msgBean,
                likeLL,
                likeLL,
                unlikeLL,
                likeIV,
                unlikeIV,
                null,
                R.drawable.ic_thumb_up,
                R.drawable.ic_thumb_down, "chat"
            )
        ActionManager.getInstance()
            .disapprove(
                msgBean,
                unlikeLL,
                likeLL,
                unlikeLL,
                unlikeIV,
                likeIV, null, R.drawable.ic_thumb_down, R.drawable.ic_thumb_up, "chat"
            )
        // The share click only reports a tracking event with the message id and agent id. No
        // sharing step happens here.
        answerView.shareView.setOnClickListener { view: View? ->
            val shareMap: MutableMap<String, String> = HashMap()
            shareMap["c1"] = msgBean.msgId
            shareMap["c2"] = "answer"
            shareMap["c3"] = ConversationUtils.getAgentId()
            shareMap["c4"] = "agent_chat"
            UTTrackerHelper.viewClickReporter(
                hostActivity,
                "Qwen-App-Page-Chat",
                "shareClk",
                shareMap
            )
        }
        answerView.innerDivider.setOnClickListener { view: View? ->
            EventBus.getDefault()
                .post(MessageEvent("reset_agent_creation", ""))
        }
    }

    /**
     * Must be set before a waiting answer arrives. Otherwise no typing task is created and no
     * auto-scroll is posted.
     */
    fun setParentRV(rv: RecyclerView?) {
        parentRV = rv
    }

    /**
     * 添加用户自己提问的消息
     *
     * @param userMsg 临时创建的本地消息
     * @return 返回临时创建的本地消息方便更新 msgId
     */
    fun addQuestionMessage(userMsg: ConversationRequest): MsgBeanV2 {
        // Turns any unfinished typing answer into a plain "BOT" entry first. The next bind then
        // draws it as a normal answer card, not as the live typing view.
        checkTypingAnswerToNormalAnswer()
        val msg = MsgBeanV2()
        // Only the first content item of the request becomes the question text.
        msg.content = userMsg.contents[0].content
        msg.senderType = "USER"
        msg.msgId = userMsg.msgId
        msg.parentMsgId = userMsg.parentMsgId
        msg.sessionId = userMsg.sessionId
        sourceData.add(msg)
        notifyItemChanged(sourceData.size - 1)
        return msg
    }

    private fun checkTypingAnswerToNormalAnswer() {
        val goingAnswer = getGoingAnswer()
        if (goingAnswer != null && "BOT_TYPING" == goingAnswer.senderType) {
            goingAnswer.senderType = "BOT"
        }
    }

    /**
     * SSE 消息进来
     */
    fun acceptSSEResponse(
        type: Int,
        responseData: ConversationResponseV2?
    ) {
        // Types 0 and 1 go to addAnswerMessage. Types 2, 3 and 4 finish the current answer by
        // setting the state of the last entry. Other types are ignored.
        when (type) {
            0 -> {
                addAnswerMessage(responseData, 0)
                TLogger.debug(
                    TAG, "SSE - STATUS_OPEN_CODE"
                )
            }

            1 -> {
                addAnswerMessage(responseData, 1)
                TLogger.debug(
                    TAG, "SSE - STATUS_GOING_CODE"
                )
            }

            // 4 applies at once. 2 and 3 are applied after one second, to whatever entry was last
            // when the event arrived.
            2, 3, 4 -> {
                val bean = getGoingAnswer()
                if (null != bean) {
                    TLogger.debug(
                        TAG, "SSE - STATUS: " + bean.state + ", sseState: " + type
                    )
                    // AnswerMessageStatus ignores 4 because only 0 to 3 are stored. So a 4 changes
                    // only the message state, and the tracked status keeps its old value.
                    if (type == 4) {
                        bean.state = type
                        resetAnswerMessageState(type)
                    } else {
                        MainLooper.getInstance().postDelayed(Runnable {
                            bean.state = type
                            resetAnswerMessageState(type)
                        }, 1000L)
                    }
                }
                TLogger.debug(
                    TAG, "SSE - STATUS_CLOSE|FAILURE|STOP_CODE"
                )
            }

            else -> {}
        }
    }

    /**
     * Returns false only when the error code is one of the listed system errors. No error code, or
     * any other code, returns true.
     */
    private fun isNeedType(bean: MsgBeanV2): Boolean {
        val errorCode = bean.errorCode
        if (errorCode != null) {
            // 是系统错误
            return !ConversationConstants.ErrorCode.SystemErrors.contains(errorCode)
        }
        return true
    }

    /**
     * 添加机器人的消息
     */
    @SuppressLint("NotifyDataSetChanged")
    @Synchronized
    fun addAnswerMessage(
        res: ConversationResponseV2?,
        type: Int
    ) {
        if (res == null) {
            return
        }
        // Reads the current last entry. If it has no contents and ended with state 2 or 3, it is
        // dropped before the new answer is handled.
        val last = sourceData[sourceData.size - 1]
        if (last != null) {
            if (last.contents.isEmpty()) {
                if (last.state == 2 || last.state == 3) {
                    sourceData.removeAt(sourceData.size - 1) // 立即删除“无法回复”
                }
            }
        }


        // 通过 type 和 state 来判断应该将 msg 如何赋值
        TLogger.error(TAG, res.toString() + "")
        // A new bean is always built from the response. Type -1 adds it to the list, while type 1
        // only copies its fields onto the existing last entry.
        val msg = MsgBeanV2()
        msg.msgId = res.msgId
        msg.state = type
        msg.errorCode = res.errorCode
        msg.isCanShow = res.isCanShow
        msg.isCanFeedback = res.isCanFeedback
        // 赋值 canRegenerate
        msg.isCanRegenerate = res.isCanRegenerate
        msg.parentMsgId = res.parentMsgId
        msg.setContentFrom(res.contentFrom)
        msg.isCanShare = res.isCanShare
        msg.isCanFeedback = res.isCanFeedback
        msg.isSessionOpen = res.isSessionOpen
        msg.isSessionWarnNew = res.isSessionWarnNew
        msg.errorMsg = res.errorMsg
        msg.sessionId = res.sessionId

        // Every new answer starts as "BOT_TYPING". checkTypingAnswerToNormalAnswer changes it to
        // "BOT" later, when the user asks again.
        msg.senderType = "BOT_TYPING"
        msg.contents = res.contents
        // A config item whose status is "finished" updates the activity's configJson. If several
        // are present, the last one in the list wins.
        if (null != res.contents && res.contents.size > 0) {
            for (i in res.contents) {
                if (i.contentType == "config" && i.status == "finished") {
                    hostActivity.configJson = i.content
                    TLogger.debug(
                        TAG,
                        "update finished configJson = " + i.content
                    )
                }
            }
        }

        msg.needTyping = isNeedType(msg)
        // Gives the row its stable id. Two answers built in the same millisecond would get equal
        // ids.
        msg.timeId = System.currentTimeMillis() // 添加时间戳确保唯一性
        val task = answerMessageStatus.aMStatus
        when (type) {
            -1 -> {
                msg.content = ""
                sourceData.add(msg)
                notifyItemChanged(sourceData.size - 1)
                val rv = parentRV
                if (rv != null) {
                    MainLooper.getInstance().postDelayed({ rv.scrollBy(0, Int.MAX_VALUE) }, 500)
                }
                if (timer == null) {
                    timer = Timer()
                }
                if (msg.needTyping && parentRV != null && parentRV != null) {
                    typeTask = MagicTextTask(
                        "dialogue_creation",
                        msg,
                        getRender(),
                        magicCallback,
                        parentRV!!
                    )
                    // Resets the tracked status to 0 under the response's session id, so the
                    // type-1 chunks that follow pass the 0-or-1 check below.
                    answerMessageStatus.newAMStatus(res.sessionId)
                    // Drops cancelled tasks from the shared timer's queue before scheduling the
                    // new one.
                    timer?.purge()
                    timer?.schedule(typeTask, 1000L, 42L)
                }
                TLogger.debug(
                    TAG,
                    "run: add typeIndex = $timer$typeTask"
                )
                isRefresh = true
            }

            // While the tracked status is 0 or 1, each chunk overwrites the fields of the last
            // entry in place and forces its state to 1. Its timeId stays the same, so its stable
            // id is unchanged.
            1 -> {
                if ((task.second == 0 || task.second == 1)) {
                    // 刷新数据
                    val postion = sourceData.size - 1
                    val renewBean = sourceData[postion]
                    renewBean.msgId = msg.msgId
                    renewBean.state = msg.state
                    renewBean.isCanShow = msg.isCanShow
                    renewBean.isCanFeedback = msg.isCanFeedback
                    renewBean.isCanRegenerate = msg.isCanRegenerate
                    renewBean.isCanShare = msg.isCanShare
                    renewBean.isCanFeedback = msg.isCanFeedback
                    renewBean.isSessionOpen = msg.isSessionOpen
                    renewBean.isSessionWarnNew = msg.isSessionWarnNew
                    renewBean.sessionId = msg.sessionId
                    renewBean.senderType = msg.senderType
                    renewBean.setContentFrom(msg.contentFrom)
                    renewBean.needTyping = msg.needTyping
                    renewBean.contents = msg.contents
                    renewBean.needTyping = msg.needTyping
                    renewBean.state = 1
                }
                // Fills the tracked id only if it is still empty. The value stored is the
                // response's session id, together with status 1.
                if (TextUtils.isEmpty(task.first)) {
                    answerMessageStatus.updateAMStatus(res.sessionId, type)
                }
                // Only the first chunk after a waiting entry redraws the last row. Later text
                // appears through the typing task, not through rebinds.
                if (isRefresh) {
                    notifyItemChanged(sourceData.size - 1)
                    isRefresh = false
                }
            }

            else -> {
                // Covers type 0 and any other type. This only stores the status, and only if it is
                // in 0 to 3.
                answerMessageStatus.updateAMStatus(type)
            }
        }
    }

    @Synchronized
    fun removeAllGuideMessage() {
        if (sourceData.size == 0) {
            return
        }
        val deleteList: MutableList<MsgBeanV2> = ArrayList()
        var firstItemIndex = -1
        // Walks backwards, so firstItemIndex ends at the lowest index of a guide entry. For
        // example, guides at 2 and 3 give index 2 and count 2.
        for (i in sourceData.indices.reversed()) {
            val bean = sourceData[i]
            if (bean.sessionId != null && FAKE_SESSION_ID_FOR_GUIDE == bean.sessionId) {
                deleteList.add(bean)
                firstItemIndex = i
            }
        }
        if (deleteList.size > 0 && firstItemIndex != -1) {
            sourceData.removeAll(deleteList)
            // Reports one block starting at the lowest match. This matches the real removals when
            // the guide entries sit next to each other.
            notifyItemRangeRemoved(firstItemIndex, deleteList.size)
        }
    }

    /**
     * The tracked status changes only for 0 to 3. The last entry's state takes any value.
     */
    fun resetAnswerMessageState(errStatus: Int) {
        answerMessageStatus.updateAMStatus(errStatus)
        getGoingAnswer()?.state = errStatus
    }

    fun rewriteAnswerMsgToNoNetwork(qMsg: MsgBeanV2) {
        // Acts only when the question is second to last, meaning its answer is the final entry.
        // For example, in [Q1, A1], Q1 sits at size - 2.
        val lastMsg = sourceData.getOrNull(sourceData.size - 2)
        if (lastMsg == null || lastMsg.getMsgId() != qMsg.getMsgId()) {
            return
        }
        // 重新改写最后一条消息为指定的错误消息
        getGoingAnswer()?.let {
            // Config items are marked "failed" and keep their content. Every other item's text is
            // replaced with the network-error text.
            for (content in it.contents) {
                if ("config" == content.contentType) {
                    content.status = "failed"
                    continue
                }
                content.content = "网络异常"
            }

            // 考虑最后生成就只有 config 的时候
            if (it.contents.size == 1 && "config" == it.contents[0].contentType) {
                it.contents.add(
                    Content().apply {
                        contentType = "text"
                        content = "网络异常"
                    }
                )
            }
        }
        notifyItemChanged(sourceData.size - 1)
    }

    @Synchronized
    fun addErrorMessage(msg: String?) {
        sourceData.add(MsgBeanV2().apply {
            senderType = "BOT"
            content = msg
        })
        // Error entries get no timeId, so their stable id is the default value on the bean.
        notifyItemInserted(sourceData.size - 1)
    }

    /**
     * Returns null on an empty list. Otherwise it returns the last entry, whatever its sender
     * type.
     */
    fun getGoingAnswer(): MsgBeanV2? {
        return sourceData.getOrNull(sourceData.size - 1)
    }

    /**
     * Divider, guide and prompt entries do not count, so a list holding only those returns false.
     */
    fun hasBubbleMessage(): Boolean {
        for (i in sourceData) {
            if ("BOT_TYPING" == i.senderType
                || "USER" == i.senderType
                || "BOT" == i.senderType
            ) {
                return true
            }
        }
        return false
    }

    fun flyOutAllMessages() {
        if (sourceData.size > 0) {
            // The count is taken now. If the list changes during the 50 ms delay, the old count is
            // still used.
            val itemCount = sourceData.size
            MainLooper.getInstance().postDelayed({
                // Only a TYLRecyclerView can play the fly-out. Any other parent, or none, does
                // nothing.
                if (parentRV is TYLRecyclerView) {
                    val rv = parentRV as TYLRecyclerView
                    rv.itemFlyOut(Int.MAX_VALUE, itemCount)
                }
            }, 50)
        }
    }

    /**
     * Also resets the divider flag and guide index, so a fresh list starts from the same state as
     * a new adapter.
     */
    fun clearMessageList() {
        sourceData.clear()
        hasHistoryDivider = false
        notifyDataSetChanged()
        guideIndex = 0
    }

    override fun onChildViewAttachedToWindow(view: View) {
    }

    override fun onChildViewDetachedFromWindow(view: View) {
    }

    class QuestionCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    class AnswerCardViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Looked up once when the holder is created. The answer is drawn into this container, not
         * into the card itself.
         */
        private val llContainer: LinearLayout = itemView.findViewById(R.id.all_container)
        fun render(
            render: BubbleRender,
            markwon: Markwon,
            bean: MsgBeanV2,
            activity: Activity
        ) {
            val contents = bean.contents
            // An answer with no contents is left as drawn before.
            if (contents.isNotEmpty()) {
                render.renderAnswerView(
                    activity,
                    llContainer,
                    markwon,
                    bean
                )
            }
        }
    }

    class AnswerCardNewViewHolder(itemView: AnswerView) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Never recycled, so the row keeps the AnswerView that the typing task writes into and no
         * other message can rebind it.
         */
        init {
            setIsRecyclable(false)
        }
    }

    class GuideQuestionViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView)

    class DividerLineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    /**
     * Holds an id and a status behind one lock. aMStatus returns both as one consistent pair.
     */
    class AnswerMessageStatus {
        private var status = 0
        private var messageId: String = ""

        //初始化
        fun newAMStatus(messageId: String?) {
            synchronized(this) {
                this.messageId = messageId ?: ""
                status = 0
            }
        }

        //再次更新，保持
        fun updateAMStatus(messageId: String?, messageStatus: Int) {
            synchronized(this) {
                this.messageId = messageId ?: ""
                // Values outside 0 to 3 leave the status as it was, but the id is still replaced.
                if (messageStatus in 0..3) {
                    status = messageStatus
                }
            }
        }

        fun updateAMID(messageId: String?) {
            synchronized(this) { this.messageId = messageId ?: "" }
        }

        fun updateAMStatus(messageStatus: Int) {
            synchronized(this) {
                if (messageStatus in 0..3) {
                    status = messageStatus
                }
            }
        }

        /**
         * Returns a new Pair each call. Later updates do not change a pair already read.
         */
        val aMStatus: Pair<String, Int>
            get() {
                synchronized(this) {
                    return Pair(
                        messageId,
                        status
                    )
                }
            }
    }

    companion object {
        private const val TAG = "DialogueAdapter"
        /**
         * Keys returned by getItemViewType. onCreateViewHolder uses them to pick the view and
         * holder class.
         */
        const val TYPE_SAY = 0
        const val TYPE_ANSWER = 1
        const val TYPE_DIVIDER = 2
        const val TYPE_NEW_GUIDE = 3
        const val TYPE_PROMPTS = 4
        const val TYPE_ANSWER_TYPING = 5

        /**
         * Guide entries carry this session id. removeAllGuideMessage finds them by it.
         */
        private const val FAKE_SESSION_ID_FOR_GUIDE = "FAKE_SESSION_FOR_GUIDE"
    }
}
