/*
 * Displays one chat message as a single line of text with a selection checkbox and, optionally, a
 * long-press menu. bindData derives the text from the message contents, sets the checkbox from the
 * share-mode flag, and attaches touch listeners. The menu flag is read inside bindData, so
 * setAllowShowMenu must be called before binding for the menu to be attached. In share mode the
 * view takes every touch before its children see it.
 */
package com.aliyun.tongyi.agent.msgview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.conversation.ConversationUtils
import com.aliyun.tongyi.agent.markwon.ImageLinkResolver
import com.aliyun.tongyi.agent.widget.AnswerPopMenu
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.VoiceBubbleBean
import com.aliyun.tongyi.kit.utils.MediaTimeFormatter
import com.aliyun.tongyi.widget.checkbox.TYCheckBox
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.HashMap
import java.util.concurrent.atomic.AtomicReference

class VoiceBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0
) : LinearLayout(context, attrs, defStyle) {

    init {
        LayoutInflater.from(context).inflate(R.layout.item_msg_voice, this)
        orientation = HORIZONTAL
    }

    val root: LinearLayout by lazy { findViewById(R.id.ll_root) }

    private val checkBox: TYCheckBox by lazy { findViewById(R.id.cb_msg) }

    val container: LinearLayout by lazy { findViewById(R.id.ll_container) }
    private val questionTV: TextView by lazy { findViewById(R.id.tv_question) }

    private var allowShowMenu = false

    fun getAllowShowMenu(): Boolean {
        return allowShowMenu
    }

    fun setAllowShowMenu(allowShowMenu: Boolean) {
        this.allowShowMenu = allowShowMenu
    }

    fun bindData(bean: MsgBeanV2) {
        var contentText = ""
        // Each content entry overwrites contentText, so only the last entry decides the displayed
        // text.
        bean.contents.forEach {
            if (it.contentType.isNotEmpty() &&
                "voiceBubble".equals(it.contentType, true)
            ) {
                // A voiceBubble entry with empty content keeps this canceled-call text.
                contentText = context.getString(R.string.text_call_canceled)
                if (it.content.isNotEmpty()) {
                    try {
                        // On success, a parsed duration gives the call-duration label followed by
                        // the formatted totalVoiceDuration.
                        val body = JSON.parseObject(it.content, VoiceBubbleBean::class.java)
                        contentText = context.getString(R.string.text_call_duration) + " " +
                                MediaTimeFormatter.formatDuration(body.totalVoiceDuration)
                    } catch (e: Exception) {
                        contentText = it.content;

                    }
                }
            } else {
                contentText = it.content;
            }
        }
        questionTV.text = contentText
        if (ShareManager.isShareMode()) {
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = bean.isChecked
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so the text does not shift
            // when share mode toggles.
            checkBox.visibility = View.INVISIBLE
        }
        if (allowShowMenu) {
            val menu = AnswerPopMenu(
                questionTV.context,
                bean, false, null, questionTV
            )
            val motionEventAtomicReference = AtomicReference<MotionEvent>()
            //touch监听，用于记录touch事件，长按弹出菜单时记录touch位置
            questionTV.setOnTouchListener { v: View?, event: MotionEvent ->
                if (event.action == MotionEvent.ACTION_DOWN) {
                    ImageLinkResolver.setLongClicking(false)
                    // A copy is stored because the framework may reuse the original event object
                    // after dispatch; the long-click handler reads this copy later.
                    motionEventAtomicReference.set(MotionEvent.obtain(event))
                }
                // Returning false leaves the event unconsumed, so the view's own long-click
                // detection still runs.
                false
            }
            //longClick监听，用于弹出菜单
            questionTV.setOnLongClickListener { v: View ->
                ImageLinkResolver.setLongClicking(true)
                // The menu is placed using the most recent ACTION_DOWN event recorded above.
                menu.show(v, motionEventAtomicReference.get())
                val args: MutableMap<String, String> = HashMap()
                args["c1"] = bean.msgId
                args["c2"] = ConversationUtils.agentId
                UTTrackerHelper.viewClickReporter(
                    QianWenApplication.getInstance().topActivity,
                    "Qwen-App-Page-Chat",
                    "longPressQuery", args
                )
                // Returning true consumes the long press.
                true
            }
        }
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // Intercepting here keeps children, including the text's long-press menu, from receiving
        // touches while share mode is on.
        return if (ShareManager.isShareMode()) {
            true
        } else super.onInterceptTouchEvent(ev)
    }
}
