/*
 * Renders one user question message as a horizontal row. bindData flattens the message's content
 * parts into a markdown string for the question text, builds a separate list of file rows, and
 * decides whether to show a timestamp, a share-mode checkbox and a voice icon. When menus are
 * allowed, touch listeners on the text, voice icon and voice layout store the latest down event in
 * one shared reference, and every long press ends in the question text's long-click handler, which
 * shows a popup menu at that event and reports a tracking event. In share mode the view intercepts
 * all touches before its children see them.
 */
package com.aliyun.tongyi.widget.msgview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.aliyun.tongyi.QianWenApplication
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.conversation.ConversationUtils
import com.aliyun.tongyi.kit.utils.SizeUtils
import com.aliyun.tongyi.markwon.ImageLinkResolver
import com.aliyun.tongyi.markwon.MarkDownManager
import com.aliyun.tongyi.kit.utils.FileTypeUtil
import com.aliyun.tongyi.utils.TimeUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.widget.actionbar.AnswerPopMenu
import com.aliyun.tongyi.widget.checkbox.TYCheckBox
import com.aliyun.tongyi.widget.poplayer.ShareManager
import com.aliyun.ut.tracker.UTTrackerHelper
import java.util.concurrent.atomic.AtomicReference

class QuestionCardView : LinearLayout {

    private val msgTime: TextView by lazy {
        findViewById(R.id.msg_time)
    }

    private val checkBox: TYCheckBox by lazy {
        findViewById(R.id.cb_msg)
    }

    val container: LinearLayout by lazy {
        findViewById(R.id.ll_container)
    }

    val root: LinearLayout by lazy {
        findViewById(R.id.ll_root)
    }

    private val questionTV: TextView by lazy {
        findViewById(R.id.tv_question)
    }
    private val fileList: LinearLayout by lazy {
        findViewById(R.id.file_list)
    }

    private val voiceIcon: ImageView by lazy {
        findViewById(R.id.iv_voice)
    }
    private val voiceLayout: ViewGroup by lazy {
        findViewById(R.id.ll_voice_layout)
    }
    /**
     * Read only inside bindData: setting it to false before binding skips attaching listeners, but
     * listeners attached by an earlier bind stay on the views.
     */
    var allowShowMenu: Boolean = true

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // Inflating with this view as root attaches the layout as its child; the lazy findViewById
        // fields above resolve on first use, so they rely on this having run.
        LayoutInflater.from(context).inflate(R.layout.item_msg_question, this)
        orientation = HORIZONTAL

    }

    fun bindData(bean: MsgBeanV2) {
        // Cleared first so that binding again does not keep file rows or a hidden-list state from
        // a previous message.
        fileList.removeAllViews()
        fileList.visibility = View.GONE
        questionTV.tag = null
        // Despite its name this is a plain String grown by concatenation; for text "Hi" followed
        // by image "u" it becomes "Hi\n ![](u)".
        var stringBuilder = ""
        var firstInFileItem = true
        bean.contents.forEach {
            if ("text".equals(it.contentType, true)) {
                stringBuilder += it.content
            } else if ("image".equals(it.contentType, true)) {
                stringBuilder += "\n ![](" + it.content + ")"
            } else if ("queryUrl".equals(it.contentType, true)) {
                //query的url不显示 
            } else if ("file".equals(it.contentType, true)) {
                fileList.visibility = View.VISIBLE
                val fileName = ConversationUtils.getFileNameForUrl(it.content)
                var fileExt = ""
                val res = FileTypeUtil.getFileDrawableResFromName(fileName)
                try {
                    val fileSize = it.ext?.fileSize
                    // A size that is not a number makes toLong throw, and the catch below leaves
                    // the size label empty.
                    if (fileSize != null && fileSize.isNotEmpty()) {
                        fileExt = SizeUtils.byteCountToDisplaySize(fileSize.toLong())
                    }
                } catch (e: Exception) {
                    // unparsable size: leave the size label empty
                }
                val inflate = LayoutInflater.from(context).inflate(R.layout.item_msg_question_file_item, null, false)
                inflate.findViewById<ImageView>(R.id.file_icon).setImageResource(res)
                inflate.findViewById<TextView>(R.id.file_name).text = fileName
                inflate.findViewById<TextView>(R.id.file_ext).text = fileExt

                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                // Every file row except the first gets a 2dp top margin, so rows are spaced only
                // between each other.
                if (!firstInFileItem) {
                    params.setMargins(0, UiKitUtils.dp2px(context, 2.toFloat()), 0, 0)
                }
                firstInFileItem = false
                //文档的显示
                fileList.addView(inflate, params)
            } else {
                // Any other content type is appended as raw text.
                stringBuilder += it.content
            }
        }

        // The time shows only when no agent id is set and the message has no parent (null, empty
        // or "0"), and it was either created today or is a session message; both branches produce
        // the same text.
        if (ConversationUtils.getAgentId().isEmpty() &&
            TimeUtils.isToday(bean.createTime) &&
            (bean.parentMsgId.isNullOrEmpty() || bean.parentMsgId == "0")) {
            msgTime.visibility = View.VISIBLE
            msgTime.text = TimeUtils.timeFormat2(bean.createTime)
        } else if (ConversationUtils.getAgentId().isEmpty() &&
            bean.isFDSessionMsg && (bean.parentMsgId.isNullOrEmpty() || bean.parentMsgId == "0")) {
            msgTime.visibility = View.VISIBLE
            msgTime.text = TimeUtils.timeFormat2(bean.createTime)
        } else {
            msgTime.visibility = View.GONE
            msgTime.text = ""
        }

        val parsedMarkdown = MarkDownManager.getUiInstance().toMarkdown(stringBuilder)
        MarkDownManager.getUiInstance().setParsedMarkdown(questionTV, parsedMarkdown)

        if (ShareManager.isShareMode) {
            checkBox.visibility = View.VISIBLE
            checkBox.isChecked = bean.isChecked
        } else {
            // INVISIBLE rather than GONE keeps the checkbox's space, so the row layout does not
            // shift between modes.
            checkBox.visibility = View.INVISIBLE
        }

        if (allowShowMenu) {

            val menu = AnswerPopMenu(questionTV.context, bean, false, null, questionTV)
            // Shared by the three touch listeners; MotionEvent.obtain keeps a copy because the
            // framework recycles the original event after dispatch.
            val downEventRef = AtomicReference<MotionEvent>()
            questionTV.setOnTouchListener { view, event ->

                if (event.action == MotionEvent.ACTION_DOWN) {
                    ImageLinkResolver.isLongClicking = false
                    downEventRef.set(MotionEvent.obtain(event))
                }
                // Returning false leaves the event unconsumed so normal long-click detection still
                // runs.
                false
            }
            questionTV.setOnLongClickListener { view ->
                ImageLinkResolver.isLongClicking = true
                // The menu is skipped when the agent is disabled, but the tracking event below is
                // still sent.
                if (!ConversationUtils.isAgentDisable(ConversationUtils.getAgentId())) {
                    menu.show(view, downEventRef.get())
                }
                val param: MutableMap<String, String> = HashMap()
                param["c1"] = bean.msgId
                param["c2"] = ConversationUtils.getAgentId()
                UTTrackerHelper.viewClickReporter(QianWenApplication.getInstance().topActivity,
                    "Qwen-App-Page-Chat",
                    "longPressQuery",
                    param
                )
                // Returning true consumes the long press so no click follows it.
                true
            }

            voiceIcon.setOnTouchListener { view, event ->

                if (event.action == MotionEvent.ACTION_DOWN) {
                    ImageLinkResolver.isLongClicking = false
                    downEventRef.set(MotionEvent.obtain(event))
                }
                false
            }
            voiceIcon.setOnLongClickListener {
                // Forwards to the question text's long-click handler, which shows the menu at the
                // down event this icon just stored.
                questionTV.performLongClick()
            }
            voiceLayout.setOnTouchListener { view, event ->

                if (event.action == MotionEvent.ACTION_DOWN) {
                    ImageLinkResolver.isLongClicking = false
                    downEventRef.set(MotionEvent.obtain(event))
                }
                false
            }
            voiceLayout.setOnLongClickListener {
                questionTV.performLongClick()
            }

        }
        // Applied on every bind regardless of allowShowMenu.
        voiceIcon.visibility = if (VoiceBroadcastUtils.isAgent() || !bean.isFromVoice) View.GONE else View.VISIBLE

    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // 如果是分享模式，则直接拦截处理事件，不继续分发
        if (ShareManager.isShareMode) {
            // Returning true sends the gesture to this view's own onTouchEvent, so the text, icons
            // and their long-press menus receive nothing while sharing.
            return true
        }
        return super.onInterceptTouchEvent(ev)
    }
}
