/*
 * Shows one chat message as a single text bubble. bindData picks the text from the message
 * contents, turning a voice-call entry into a duration or canceled label, and sets up the
 * share-mode checkbox and an optional long-press menu. The touch listener stores the finger-down
 * event, which the long-click listener later passes to the menu. A shared ImageLinkResolver flag
 * is cleared on each press and raised on a long press. While share mode is on, the layout
 * intercepts every touch, so its children receive none.
 */
package com.aliyun.tongyi.widget.msgview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.VoiceBubbleBean
import com.aliyun.tongyi.conversation.ConversationUtils
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.markwon.ImageLinkResolver
import com.aliyun.tongyi.widget.actionbar.AnswerPopMenu
import com.aliyun.tongyi.widget.checkbox.TYCheckBox
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.concurrent.atomic.AtomicReference

class VoiceBubbleView : LinearLayout {

    /**
     * Read only inside bindData, so it must be set before binding for the long-press menu to be
     * attached.
     */
    var allowShowMenu: Boolean = false
    private val questionTV: TextView by lazy {
        findViewById(R.id.tv_question)
    }
    private val checkBox: TYCheckBox by lazy {
        findViewById(R.id.cb_msg)
    }
    val root by lazy {
        findViewById<LinearLayout>(R.id.ll_root)
    }
    val container by lazy {
        findViewById<LinearLayout>(R.id.ll_container)
    }

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        LayoutInflater.from(context).inflate(R.layout.item_msg_voice, this)
        orientation = HORIZONTAL
    }

    /**
     * Each content overwrites text, so the last entry wins, and with no contents the bubble shows
     * an empty string. A voiceBubble entry with empty content shows the canceled label. If its
     * JSON parses, it shows the duration label plus the formatted totalVoiceDuration. If parsing
     * throws, it shows its raw content.
     */
    fun bindData(bean: MsgBeanV2) {
        var text = ""
        bean.contents.forEach {
            if (it.contentType.isNotEmpty() && it.contentType.equals("voiceBubble", true)) {
                text = context.getString(R.string.text_call_canceled)
                if (it.content.isNotEmpty()) {
                    try {
                        val voiceBubbleBean =
                            JSON.parseObject(it.content, VoiceBubbleBean::class.java)
                        text =
                            (context.getString(R.string.text_call_duration) + " " + MediaTimeFormatter.formatDuration(
                                voiceBubbleBean.totalVoiceDuration
                            ))
                    } catch (e: Exception) {
                        text = it.content
                    }
                }
            } else {
                text = it.content
            }
        }
        questionTV.text = text
        if (ShareManager.isShareMode) {
            checkBox.visibility = VISIBLE
            checkBox.isChecked = bean.isChecked
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so the text does not shift
            // when share mode toggles.
            checkBox.visibility = INVISIBLE
        }
        if (allowShowMenu) {
            val menu =
                AnswerPopMenu(questionTV.context, bean, false, null, questionTV)
            // Holds a copy of the latest ACTION_DOWN and stays null until the first press. obtain
            // makes the copy because the framework reuses the event object after dispatch.
            val atomicReference = AtomicReference<MotionEvent>()
            questionTV.setOnTouchListener { v, event ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ImageLinkResolver.isLongClicking = false
                    atomicReference.set(MotionEvent.obtain(event))
                }
                // Returning false leaves the event to normal handling, so the long-click listener
                // still fires.
                false
            }
            questionTV.setOnLongClickListener {
                ImageLinkResolver.isLongClicking = true
                menu.show(it, atomicReference.get())

                val tracParams: MutableMap<String, String> = HashMap()
                tracParams["c1"] = bean.msgId
                tracParams["c2"] = ConversationUtils.getAgentId()
                UTTrackerHelper.viewClickReporter(
                    QianWenApplication.getInstance().getTopActivity(),
                    "Qwen-App-Page-Chat",
                    "longPressQuery",
                    tracParams
                )
                // Returning true consumes the long press, so no click follows it.
                true
            }
        }

    }

    /**
     * In share mode the layout takes every touch, so the text's long-press menu and other child
     * handlers never react.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ShareManager.isShareMode) {
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
