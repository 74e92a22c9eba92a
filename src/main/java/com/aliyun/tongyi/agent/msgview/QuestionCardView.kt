/*
 * Renders one user question in a chat list: bindData folds the message's content parts into one
 * Markdown string for the question text, adds a row for each attached file, and sets the
 * timestamp, share-mode checkbox and voice icon. Touch listeners on the question text, voice icon
 * and voice layout store a copy of the latest down event in one shared AtomicReference. The
 * long-press handler passes that event to the pop-up menu. In share mode the card intercepts every
 * touch, so its children receive none.
 */
package com.aliyun.tongyi.agent.msgview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.conversation.ConversationUtils
import com.aliyun.tongyi.agent.markwon.ImageLinkResolver
import com.aliyun.tongyi.agent.markwon.MarkDownManager
import com.aliyun.tongyi.agent.widget.AnswerPopMenu
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.checkbox.TYCheckBox
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.concurrent.atomic.AtomicReference

class QuestionCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    /**
     * Each lazy lookup runs on first access, after init has inflated the layout into this view.
     */
    val root by lazy {
        findViewById<LinearLayout>(R.id.ll_root)
    }
    private val msgTime by lazy {
        findViewById<TextView>(R.id.msg_time)
    }
    private val checkBox by lazy {
        findViewById<TYCheckBox>(R.id.cb_msg)
    }
    val container by lazy {
        findViewById<LinearLayout>(R.id.ll_container)
    }
    private val questionTV by lazy {
        findViewById<TextView>(R.id.tv_question)
    }
    private val fileList by lazy {
        findViewById<LinearLayout>(R.id.file_list)
    }
    private val voiceIcon by lazy {
        findViewById<ImageView>(R.id.iv_voice)
    }
    private val voiceLayout by lazy {
        findViewById<ViewGroup>(R.id.ll_voice_layout)
    }
    /**
     * When false, bindData sets no listeners, so any left by an earlier bind stay attached.
     */
    var allowShowMenu = true

    init {
        // Passing this as the parent attaches the inflated children directly to this LinearLayout.
        LayoutInflater.from(context).inflate(R.layout.item_msg_question, this)
        orientation = HORIZONTAL
    }

    fun bindData(bean: MsgBeanV2) {
        // The file list is cleared and hidden on every bind, and is shown again only when a file
        // part is found.
        fileList.removeAllViews()
        fileList.visibility = GONE
        questionTV.tag = null
        // Only the first file row has no top margin; each later row gets 2dp of space above it.
        var isFirst = true
        var questionText = ""
        // Types are matched case-insensitively. For example, text "hi" followed by image "u" gives
        // "hi\n ![](u)". A queryUrl part adds nothing, and an unknown type is appended like text.
        for (content in bean.contents) {
            if ("text".equals(content.contentType, true)) {
                questionText += content.content
            } else if ("image".equals(content.contentType, true)) {
                questionText += "\n ![](" + content.content + ")"
            } else if ("queryUrl".equals(content.contentType, true)) {
                // query URLs are left out of the question text
            } else if ("file".equals(content.contentType, true)) {
                fileList.visibility = VISIBLE
                val fileName = ConversationUtils.getFileNameForUrl(content.content)
                val icon = FileTypeUtil.getFileDrawableResFromName(fileName)
                var size = ""
                // If fileSize is not a number, toLong throws, the exception is swallowed, and the
                // row shows an empty size.
                try {
                    size = if (content.ext != null && content.ext.fileSize != null && content.ext.fileSize.isNotEmpty()) {
                        SizeUtils.byteCountToDisplaySize(content.ext.fileSize.toLong())
                    } else {
                        ""
                    }
                } catch (e: Exception) {
                }
                // The row is inflated with no parent, so its layout params come from addView
                // below.
                val view = LayoutInflater.from(context).inflate(R.layout.item_msg_question_file_item, null)
                view.findViewById<ImageView>(R.id.file_icon).setImageResource(icon)
                view.findViewById<TextView>(R.id.file_name).text = fileName
                view.findViewById<TextView>(R.id.file_ext).text = size
                val lp = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                if (isFirst) {
                    isFirst = false
                } else {
                    lp.setMargins(0, UiKitUtils.dp2px(context, 2f), 0, 0)
                }
                fileList.addView(view, lp)
            } else {
                questionText += content.content
            }
        }
        // The time shows only when there is no agent id and the message is a root (parent id empty
        // or "0"), created today or flagged isFDSessionMsg.
        if (ConversationUtils.getAgentId().isEmpty() && ((bean.parentMsgId.isNullOrEmpty() || bean.parentMsgId == "0") && (TimeUtils.isToday(bean.getCreateTime()) || bean.isFDSessionMsg))) {
            msgTime.visibility = VISIBLE
            msgTime.text = TimeUtils.timeFormat2(bean.getCreateTime())
        } else {
            msgTime.visibility = GONE
            msgTime.text = ""
        }

        val markwon = MarkDownManager.getUiInstance()
        val markdown = markwon.toMarkdown(questionText)
        markwon.setParsedMarkdown(questionTV, markdown)
        // Outside share mode the checkbox is INVISIBLE rather than GONE, so the row keeps its
        // width.
        if (ShareManager.isShareMode()) {
            checkBox.visibility = VISIBLE
            checkBox.isChecked = bean.isChecked
        } else {
            checkBox.visibility = INVISIBLE
        }
        if (allowShowMenu) {
            val popMenu = AnswerPopMenu(questionTV.context, bean, false, null, questionTV)
            // MotionEvent.obtain stores a copy, because the framework may recycle the event after
            // dispatch. The touch listeners return false, so the view's own long-press detection
            // still runs.
            val ev = AtomicReference<MotionEvent>()
            questionTV.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ImageLinkResolver.isLongClicking = false
                    ev.set(MotionEvent.obtain(event))
                }
                false
            }
            // The menu is skipped when the current agent is disabled, but the long press is still
            // reported with the message id and agent id. Returning true consumes the long press.
            questionTV.setOnLongClickListener { v ->
                ImageLinkResolver.isLongClicking = true
                if (!ConversationUtils.isAgentDisable(ConversationUtils.getAgentId())) {
                    popMenu.show(v, ev.get())
                }
                val map: MutableMap<String, String> = HashMap()
                val msgId = bean.msgId
                map["c1"] = msgId
                map["c2"] = ConversationUtils.getAgentId()
                UTTrackerHelper.viewClickReporter(
                    QianWenApplication.getInstance().topActivity,
                    "Qwen-App-Page-Chat",
                    "longPressQuery",
                    map
                )
                true
            }
            voiceIcon.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ImageLinkResolver.isLongClicking = false
                    ev.set(MotionEvent.obtain(event))
                }
                false
            }
            // The voice views forward their long press to the question text, so they open the same
            // menu with the down event their own touch listener stored.
            voiceIcon.setOnLongClickListener {
                questionTV.performLongClick()
            }
            voiceLayout.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ImageLinkResolver.isLongClicking = false
                    ev.set(MotionEvent.obtain(event))
                }
                false
            }
            voiceLayout.setOnLongClickListener {
                questionTV.performLongClick()
            }
        }
        // The voice icon shows only for messages marked as from voice, and only when
        // VoiceBroadcastUtils.isAgent() is false.
        voiceIcon.visibility  = if (VoiceBroadcastUtils.isAgent() || !bean.isFromVoice) GONE else VISIBLE
    }

    /**
     * Returning true in share mode sends the whole gesture to this view's onTouchEvent, so
     * children get no taps or long presses.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ShareManager.isShareMode()) {
            return true
        } else {
            return super.onInterceptTouchEvent(ev)
        }
    }
}
