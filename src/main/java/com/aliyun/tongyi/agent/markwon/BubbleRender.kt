/*
 * Turns one chat answer message (MsgBeanV2) into Android views inside a LinearLayout. Each Content
 * item becomes one or more child blocks, chosen by contentType: markdown text, text split into
 * code and table blocks, plugin status cards, a config loading state, reference links, or an
 * unsupported placeholder. renderAnswerView is the entry point: it clears the message container,
 * sends every content through addRenderAnswerView, and wires a long-press menu on the blank area.
 * Text blocks get an AnswerPopMenu tied to the enclosing AnswerView, plus a TouchListener that
 * tracks a drag selection and offers a copy popup. Every method and accessor first asks
 * InstrumentAPI whether surgeonFlag handles its string key, and if so returns the dispatched
 * result instead of running its own body.
 */
package com.aliyun.tongyi.agent.markwon

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.LinearLayout.LayoutParams
import android.widget.PopupWindow
import android.widget.TableLayout
import android.widget.TextView

import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity

import com.airbnb.lottie.LottieAnimationView
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.tongyi.R
import com.aliyun.tongyi.agent.ActionManager
import com.aliyun.tongyi.agent.conversation.ConversationUtils
import com.aliyun.tongyi.agent.conversation.PluginClipBoard
import com.aliyun.tongyi.agent.markwon.table.TableBlockManager
import com.aliyun.tongyi.agent.markwon.table.TableEntryPlugin
import com.aliyun.tongyi.agent.markwon.utils.SpannedUtil
import com.aliyun.tongyi.agent.msgview.AnswerView
import com.aliyun.tongyi.agent.pluginview.TYLoadingView
import com.aliyun.tongyi.agent.pluginview.TYPluginView
import com.aliyun.tongyi.agent.pluginview.TYUnsupportedView
import com.aliyun.tongyi.agent.pluginview.referlink.TYReferLinkView
import com.aliyun.tongyi.agent.widget.AgentCommonContainerDialog
import com.aliyun.tongyi.agent.widget.AnswerPopMenu
import com.aliyun.tongyi.agent.widget.AnswerPopMenu.PopupListener
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.PluginContent
import com.aliyun.tongyi.beans.UrlInfo
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.kit.utils.Clipboard
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.StringUtils
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.tts.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.widget.LongPressHorizontalScrollView
import com.aliyun.ut.tracker.UTTrackerHelper

import io.noties.markwon.Markwon

import java.util.Vector
import java.util.concurrent.atomic.AtomicReference

import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node
import org.greenrobot.eventbus.EventBus

/**
 * Keeps the FragmentActivity used to show the plugin dialog and to report clicks. It also holds
 * per-instance agentId and allowShowMenu state, so every view rendered by one instance shares
 * those settings.
 */
class BubbleRender(private val _activity: FragmentActivity) {

    /**
     * Returns the dispatched value when its key is supported, and otherwise the activity passed to
     * the constructor.
     */
    val activity: FragmentActivity
        get() {
            // surgeonFlag is read once into a local so that the support check and the dispatch use
            // the same reference. The same guard opens every accessor and method below.
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(
                    surgeon,
                    "-740894223"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-740894223",
                arrayOf(this)
            ) as FragmentActivity else _activity
        }

    /**
     * Starts as an empty string. Unless the key is supported, the getter and setter read and write
     * the backing field directly. Plugin rendering in addRenderAnswerView takes its agent id from
     * ConversationUtils.agentId, not from this property.
     */
    var agentId =
        ""
        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(
                    surgeon,
                    "107677395"
                )
            ) surgeon!!.`surgeon$dispatch`("107677395", arrayOf(this)) as String else field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "1721745667")) {
                surgeon!!.`surgeon$dispatch`("1721745667", arrayOf(this, value))
            } else {
                field = value
            }
        }

    /**
     * Gates every menu hookup in this class: the blank-area long press, the failed-plugin menu,
     * table menus and text-block menus. Most paths check it while building views, so a change
     * affects only blocks rendered afterwards. The blank-area long press reads it at the moment of
     * the press instead.
     */
    var allowShowMenu: Boolean = true

        get() {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(
                    surgeon,
                    "1938184172"
                )
            ) surgeon!!.`surgeon$dispatch`("1938184172", arrayOf(this)) as Boolean else field
        }
        set(value) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(surgeon, "-656710560")) {
                surgeon!!.`surgeon$dispatch`("-656710560", arrayOf(this, value))
            } else {
                field = value
            }
        }

    /**
     * Concatenates the content strings of every message in sourceData whose msgId equals
     * target.parentMsgId, in vector order. It returns an empty string when the target has no
     * parent id or nothing matches. Example: a parent whose contents are "Hi" and " there" yields
     * "Hi there".
     */
    fun getParentMsg(target: MsgBeanV2, sourceData: Vector<MsgBeanV2>): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(surgeon, "-490418036")) {
            return surgeon!!.`surgeon$dispatch`(
                "-490418036",
                arrayOf(this, target, sourceData)
            ) as String
        }
        // If several entries share the parent id, the contents of all of them are appended one
        // after another.
        val builder = StringBuilder()
        for (item in sourceData) {
            // Null entries and empty ids are skipped, so two empty ids never count as a match.
            if (item != null && !item.msgId.isNullOrEmpty() && !target.parentMsgId.isNullOrEmpty() && item.msgId == target.parentMsgId) {
                for (content in item.contents) {
                    builder.append(content.content)
                }
            }
        }
        return builder.toString()
    }


    /**
     * Renders one Content of a message into layout. A bot entry that has no msgId and no content
     * is treated as a network error. Otherwise the block type is chosen from contentType; each
     * branch appends its own views and returns.
     */
    private fun addRenderAnswerView(
        ct: Context, layout: LinearLayout, markwon: Markwon,
        bean: MsgBeanV2, content: Content
    ) {
        // When the key is supported, the dispatched call replaces the whole rendering of this
        // content.
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "511247100"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "511247100",
                arrayOf(
                    this,
                    ct,
                    layout,
                    markwon,
                    bean,
                    content
                )
            )
            return
        }
        //当内容为空且来自bot,且messageId为空,则是网络错误的项
        if (content.content.isNullOrEmpty() && TextUtils.isEmpty(bean.msgId)
            && ("BOT" == bean.senderType || "BOT_TYPING" == bean.senderType)
        ) {
            // The error text goes through markdown parsing like normal text. bean.errorMsg is used
            // when present, and a fixed message otherwise.
            val errorView = createNormalTextView(ct, bean, layout)
            val errorText = if (bean.errorMsg
                    .isNullOrEmpty()
            ) "网络异常，请重新提问" else bean.errorMsg
            markwon.setParsedMarkdown(errorView, markwon.toMarkdown(errorText))
            layout.addView(errorView)
            // Looks through at most five ancestors for an AnswerView and switches it to
            // NET_WORK_FAILED mode. If none is found within five levels, only the error text is
            // shown. Example: layout → card → AnswerView is found at the second step.
            var parent = layout.parent
            var size = 0
            while (null != parent && size < 5) {
                if (parent is AnswerView) {
                    parent.switchAnswerMode(AnswerView.Mode.NET_WORK_FAILED)
                    break
                }
                parent = parent.parent
                size++
            }
            // Returning here skips the contentType dispatch, so an error entry never also renders
            // as empty text.
            return
        }
        // contentType picks the renderer; each branch below appends to layout and returns.
        val type = content.contentType
        // A missing or empty content type falls back to plain markdown text.
        if (type.isNullOrEmpty()) {
            renderCommonText(ct, bean, content, markwon, layout, true)
            return
        }

        // "image" and "text2image" are also rendered as markdown text. Only "text" checks its
        // parsed nodes for code or table blocks.
        when (type) {
            "config" -> {
                renderConfig(ct, content, layout)
                return
            }

            "plugin" -> {
                // Always passes isNew = true, so each plugin content appends a fresh TYPluginView
                // instead of updating the last one.
                renderPlugin(
                    ct,
                    ConversationUtils.agentId,
                    bean,
                    content,
                    layout,
                    isNew = true,
                    isRefresh = false
                )
                return
            }

            "referenceLink" -> {
                renderReferLink(ct, content, layout)
                return
            }

            "image" -> {
                renderCommonText(ct, bean, content, markwon, layout, true)
                return
            }

            "text2image" -> {
                renderCommonText(ct, bean, content, markwon, layout, true)
                return
            }

            "text" -> {
                // Null nodes are treated as an empty list. containsSpecialText then decides
                // between block-by-block rendering and a single text view.
                val nodes: List<Node> = content.nodes ?: ArrayList()
                if (MsgBeanV2.containsSpecialText(nodes)) {
                    renderSpecialText(ct, bean, content, markwon, layout)
                } else {
                    renderCommonText(ct, bean, content, markwon, layout, true)
                }
                // The AI-generated notice row is appended after the answer text: a 16dp icon
                // followed by an 11sp caption.
                if (bean.isAiDisclaimer) {
                    val moduleHeight = UiKitUtils.dp2px(
                        ct, 16F
                    )
                    // The row sits 12dp from the left and 8dp above the next sibling, with no top
                    // or right margin.
                    val marginLeft = UiKitUtils.dp2px(ct, 12.0f)
                    val marginBottom = UiKitUtils.dp2px(ct, 8.0f)
                    val params = LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT
                    )
                    params.setMargins(marginLeft, 0, 0, marginBottom)
                    val aiGeneratedLayout = LinearLayout(ct)
                    aiGeneratedLayout.orientation = LinearLayout.HORIZONTAL
                    aiGeneratedLayout.gravity = Gravity.CENTER_VERTICAL
                    val aiGeneratedIcon = ImageView(ct)
                    // This padding is in raw pixels, not dp, so the icon's visible size inside its
                    // 16dp box varies with screen density.
                    aiGeneratedIcon.setPadding(8, 8, 8, 8)
                    aiGeneratedIcon.setImageResource(R.drawable.ic_ai_generating)
                    aiGeneratedLayout.addView(
                        aiGeneratedIcon,
                        LayoutParams(moduleHeight, moduleHeight)
                    )
                    val aiGeneratedTextContent = TextView(ct)
                    aiGeneratedTextContent.text = ct.getString(R.string.content_generated_by_ai)
                    aiGeneratedTextContent.setTextSize(
                        TypedValue.COMPLEX_UNIT_SP,
                        11.0f
                    )
                    // The colour string is in #AARRGGBB form, so the caption is drawn
                    // semi-transparent.
                    aiGeneratedTextContent.setTextColor(Color.parseColor("#99878AAB"))
                    aiGeneratedLayout.addView(
                        aiGeneratedTextContent, ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    )
                    // The row uses params, which carries the 12dp left and 8dp bottom margins.
                    layout.addView(aiGeneratedLayout, params)
                }
                return
            }

            else -> {
                // Any other content type gets a placeholder view (isNew = true always adds one).
                renderUnsupportedType(ct, content, layout, true)
                return
            }
        }
    }

    /**
     * Entry point for a whole answer message. The container must contain the voice-broadcast
     * layout, its play button, its Lottie view and the blank view, all found by id. Every content
     * is rebuilt from scratch in the message container, and then the blank area is wired for
     * long-press menus.
     */
    fun renderAnswerView(
        ct: Context, container: LinearLayout, markwon: Markwon,
        bean: MsgBeanV2
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-1851373989"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-1851373989",
                arrayOf(this, ct, container, markwon, bean)
            )
            return
        }
        // These lookups assume the container was inflated from a layout holding all four ids.
        val insideLayout = container.findViewById<LinearLayout>(R.id.ll_voice_broadcast_layout)
        val voiceBroadBtn = container.findViewById<ImageView>(R.id.iv_voice_broadcast_play)
        val voiceBroadView = container.findViewById<LottieAnimationView>(R.id.iv_voice_broadcast_playing)
        val answerBlankView = container.findViewById<View>(R.id.iv_voice_broadcast_blank)
        // Shared by the two blank-view listeners: the touch listener stores the last ACTION_DOWN,
        // and the long-click listener reads it to place the menu. Each call makes a fresh
        // reference, so listeners from earlier renders of the same view are replaced along with
        // it.
        val motionEvent = AtomicReference<MotionEvent>()
        // An AnswerView supplies its own msgView. Any other container must hold
        // answer_card_view_layout.
        val msgContainer =
            if (container is AnswerView) (container as AnswerView).msgView else container.findViewById<LinearLayout>(
                R.id.answer_card_view_layout
            )
        // Clearing first lets the same bean be rendered again without duplicating blocks.
        msgContainer.removeAllViews()
        for (content in bean.contents.orEmpty()) {
            if (content != null) {
                // Top padding is 6dp for messages whose contentFrom is "cardPush", and 0
                // otherwise. It is reapplied for every content, but always with the same value for
                // a given bean.
                var msgPadding = 0
                if ("cardPush" == bean.contentFrom) {
                    msgPadding = UiKitUtils.dp2px(ct, 6.0f)
                }
                msgContainer.setPadding(
                    msgContainer.paddingLeft,
                    msgPadding,
                    msgContainer.paddingRight,
                    msgContainer.paddingBottom
                )
                // Only non-null entries in bean.contents are rendered. A null contents list
                // renders nothing.
                addRenderAnswerView(ct, msgContainer, markwon, bean, content)
            }
        }
        // The voice-broadcast row is shown or hidden on every render, based on
        // VoiceBroadcastUtils.showVoiceBroadcastButton.
        insideLayout.visibility = if (VoiceBroadcastUtils.showVoiceBroadcastButton(bean)) View.VISIBLE else View.GONE
        //记录按下事件，长按空白区域时在按下位置弹出菜单
        answerBlankView.setOnTouchListener { view: View, event: MotionEvent ->
            val surgeon1 = surgeonFlag
            return@setOnTouchListener if (InstrumentAPI.support(
                    surgeon1,
                    "-1852149844"
                )
            ) surgeon1!!.`surgeon$dispatch`(
                "-1852149844",
                arrayOf<Any>(
                    motionEvent,
                    view,
                    event
                )
            ) as Boolean else {
                // MotionEvent.obtain makes a copy, because the framework may reuse the event
                // object after dispatch.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    motionEvent.set(MotionEvent.obtain(event))
                }
                // Returning false leaves the event unconsumed, so the view's long-click detection
                // still runs.
                false
            }
        }
        answerBlankView.setOnLongClickListener { v: View ->
            val surgeon1 = surgeonFlag
            return@setOnLongClickListener if (InstrumentAPI.support(
                    surgeon1,
                    "275396828"
                )
            ) surgeon1!!.`surgeon$dispatch`(
                "275396828",
                arrayOf<Any>(
                    this,
                    ct,
                    bean,
                    insideLayout,
                    voiceBroadBtn,
                    voiceBroadView,
                    motionEvent,
                    v
                )
            ) as Boolean else {
                // allowShowMenu is read when the press happens. The menu opens at the recorded
                // ACTION_DOWN position, anchored to the voice-broadcast layout.
                if (allowShowMenu) {
                    val listener: PopupListener =
                        getAnswerPopMenuListener(insideLayout, voiceBroadBtn, voiceBroadView, bean)
                    // The popup listener here carries voice-broadcast actions for this bean's
                    // buttons.
                    val popMenu = AnswerPopMenu(ct, bean, true, listener, null)
                    popMenu.show(insideLayout, motionEvent.get())
                }
                // Returning true consumes the long click whether or not a menu was shown.
                true
            }
        }
    }

    /**
     * Builds the popup listener that links menu actions to voice broadcast for one message. layout
     * is the voice-broadcast row; voiceBroadBtn and voiceBroadView are the play button and the
     * playing animation.
     */
    private fun getAnswerPopMenuListener(
        layout: ViewGroup, voiceBroadBtn: View,
        voiceBroadView: LottieAnimationView, bean: MsgBeanV2
    ): PopupListener {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "1155537858"
            )
        ) surgeon!!.`surgeon$dispatch`(
            "1155537858",
            arrayOf(
                this,
                layout,
                voiceBroadBtn,
                voiceBroadView,
                bean
            )
        ) as PopupListener else object : PopupListener {
            override fun voiceBroadcast(type: Int) {
                val surgeon1 = surgeonFlag
                if (InstrumentAPI.support(
                        surgeon1,
                        "743817442"
                    )
                ) {
                    surgeon1!!.`surgeon$dispatch`("743817442", arrayOf(this, type))
                    return
                }
                // The first voice action reveals the broadcast row and records that on the bean,
                // so the button stays visible.
                if (!bean.isShowVoiceBtn) {
                    bean.isShowVoiceBtn = true
                    layout.visibility = View.VISIBLE
                }
                // c2 marks the long-press menu as the source; c1 is filled per action with the
                // message id being broadcast.
                val args: MutableMap<String, String> = HashMap()
                args["c2"] = "answer_long_press_layer"
                // Types 1 and 3 start playback from "history" and report startVoiceBroadcast. Type
                // 2 reports stopVoiceBroadcast and then pauses. Any other value is ignored, apart
                // from revealing the row above.
                when (type) {
                    1, 3 -> {
                        VoiceBroadcastUtils.play(
                            "history",
                            bean,
                            voiceBroadBtn,
                            voiceBroadView
                        )
                        // Read after play(), so c1 holds the id of the message now broadcasting.
                        // getDefaultNotNull supplies a non-null default.
                        args["c1"] =
                            StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                        UTTrackerHelper.viewClickReporter(
                            activity,
                            "Qwen-App-Page-Chat", "startVoiceBroadcast", args
                        )
                    }

                    // The stop event is reported before pause(), so c1 still names the message
                    // that was playing.
                    2 -> {
                        args["c1"] =
                            StringUtils.getDefaultNotNull(VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId)
                        UTTrackerHelper.viewClickReporter(
                            activity,
                            "Qwen-App-Page-Chat", "stopVoiceBroadcast", args
                        )
                        VoiceBroadcastUtils.pause()
                    }

                    else -> {}
                }
            }

            override fun ask() {
                val surgeon1 = surgeonFlag
                if (InstrumentAPI.support(
                        surgeon1,
                        "-873640863"
                    )
                ) {
                    surgeon1!!.`surgeon$dispatch`("-873640863", arrayOf(this))
                }
            }
        }
    }

    /**
     * Maps the content to a loading state through SpannedUtil and appends a TYLoadingView showing
     * that state.
     */
    private fun renderConfig(ct: Context, content: Content, layout: LinearLayout) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-835809762"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("-835809762", arrayOf(this, ct, content, layout))
            return
        }
        val state = SpannedUtil.obtainConfigState(content)
        val view = TYLoadingView(ct)
        view.setState(state)
        layout.addView(view)
    }

    /**
     * Appends a TYReferLinkView listing the content's reference links. A tap opens that link's URL
     * in TYWebViewActivity. Nothing is added when the link list is null or empty.
     */
    fun renderReferLink(ct: Context, content: Content, container: LinearLayout) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-1019534578"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-1019534578",
                arrayOf(this, ct, content, container)
            )
            return
        }
        // An empty list returns before any view is created, so the container is left unchanged.
        val listData = SpannedUtil.getReferLinkListData(content)
        if (listData.isNullOrEmpty()) {
            return
        }
        val referLinkView = TYReferLinkView(ct)
        referLinkView.setData(listData)
        referLinkView.setClickListener(object : TYReferLinkView.ItemClick {
            override fun onItemClick(info: UrlInfo) {
                val surgeon1 = surgeonFlag
                if (InstrumentAPI.support(
                        surgeon1,
                        "142624452"
                    )
                ) {
                    surgeon1!!.`surgeon$dispatch`("142624452", arrayOf(this, info))
                    return
                }
                // Any exception from reading the URL or launching the page is printed and
                // swallowed, so a bad link does not crash the tap handler.
                try {
                    val url = info.url
                    val args: MutableMap<String, String> = LinkedHashMap()
                    // Passes inFullScreen = "0" to the web page activity.
                    args["inFullScreen"] = "0"
                    TYWebViewActivity.launch(ct, url, args)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        container.addView(referLinkView)
    }

    /**
     * Adds a TYUnsupportedView only when isNew is true. With isNew false the call changes nothing.
     */
    fun renderUnsupportedType(
        ct: Context,
        content: Content,
        container: LinearLayout,
        isNew: Boolean
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "423132913"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "423132913",
                arrayOf<Any>(
                    this,
                    ct,
                    content,
                    container,
                    isNew
                )
            )
            return
        }
        // Only the isNew path appends a placeholder.
        if (isNew) {
            val unsupportedView = TYUnsupportedView(ct)
            container.addView(unsupportedView)
        }
    }

    /**
     * Renders or refreshes a plugin status card. With isNew true a new TYPluginView is always
     * appended. With isNew false the last child is updated when it is a TYPluginView, and a new
     * one is appended otherwise. Finished cards with a clickable plugin code get an arrow and a
     * click handler. Failed or interrupted cards get a long-press menu.
     */
    fun renderPlugin(
        ct: Context, agentId: String,
        bean: MsgBeanV2?, content: Content,
        container: LinearLayout, isNew: Boolean, isRefresh: Boolean
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "477839119"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "477839119",
                arrayOf<Any?>(
                    this,
                    ct,
                    agentId,
                    bean,
                    content,
                    container,
                    isNew,
                    isRefresh
                )
            )
            return
        }
        // Maps content.status to the state numbers listed on the line below.
        val status = content.status
        // 1: 生成中 2: 已完成 3: 失败 4: 已中断
        val currentState = if ((MsgBeanV2.STATUS_GENERATING == status)) 1 else if ((MsgBeanV2.STATUS_FINISHED == status)) 2 else if ((MsgBeanV2.STATUS_FAILED == status)) 3 else if ((MsgBeanV2.STATUS_INTERRUPTED == status)) 4 else 1

        val view: TYPluginView
        // A new card gets margins of 2px left and right and 20px top and bottom (raw pixels).
        if (isNew) {
            view = TYPluginView(ct)
            view.setSessionStatusAndContent(currentState, pluginContent(ct, currentState, content), isRefresh)
            val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            // These margins are raw pixel values, not dp.
            params.setMargins(2, 20, 2, 20)
            container.addView(view, params)
            // Only finished cards can be tapped. isClickPluginCode also excludes web search, so
            // web-search cards never show the arrow.
            if (currentState == 2) {
                val isClick = this.isClickPluginCode(content.pluginCode)
                if (isClick) {
                    this.bindOnClickListener(view, bean, agentId, content)
                    view.setArrowVisible(true)
                } else {
                    view.setArrowVisible(false)
                }
            } else {
                view.setArrowVisible(false)
            }
        } else {
            // Reusing the last child lets repeated status updates for the same plugin change one
            // card in place instead of stacking cards.
            if (container.childCount > 0 && (container.getChildAt(container.childCount - 1) is TYPluginView)) {
                view = container.getChildAt(container.childCount - 1) as TYPluginView
                view.setSessionStatusAndContent(currentState, pluginContent(ct, currentState, content), isRefresh)
                if (currentState == 2) {
                    val isClick = this.isClickPluginCode(content.pluginCode)
                    if (isClick) {
                        this.bindOnClickListener(view, bean, agentId, content)
                        view.setArrowVisible(true)
                    } else {
                        view.setArrowVisible(false)
                    }
                } else {
                    view.setArrowVisible(false)
                }
            } else {
                // With no card to reuse, this path matches the isNew branch.
                view = TYPluginView(ct)
                view.setSessionStatusAndContent(currentState, pluginContent(ct, currentState, content), isRefresh)
                val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
                params.setMargins(2, 20, 2, 20)
                container.addView(view, params)
                if (currentState == 2) {
                    val isClick = this.isClickPluginCode(content.pluginCode)
                    if (isClick) {
                        this.bindOnClickListener(view, bean, agentId, content)
                        view.setArrowVisible(true)
                    } else {
                        view.setArrowVisible(false)
                    }
                } else {
                    view.setArrowVisible(false)
                }
            }
        }
        // Failed (3) and interrupted (4) cards get a menu on their text view. This needs
        // allowShowMenu and a non-null bean.
        if (currentState == 3 || currentState == 4) {
            if (allowShowMenu && bean != null) {
                val menu = AnswerPopMenu(ct, bean, true, null, view.tvContent)
                connectAnswerViewToMenu(container, menu)
                longClickEvent(view.tvContent, menu, bean)
            }
        }
    }

    /**
     * True for any non-null plugin code except PLUGIN_CODE_NLP_WEB_SEARCH. Examples: null → false,
     * web search → false, document search → true.
     */
    private fun isClickPluginCode(pluginCode: String?): Boolean {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "1464550691"
            )
        ) surgeon!!.`surgeon$dispatch`("1464550691", arrayOf(this, pluginCode)) as Boolean else pluginCode != null && pluginCode != Content.PLUGIN_CODE_NLP_WEB_SEARCH
    }

    /**
     * Builds the status label for a plugin card. Document search and web search each have their
     * own string for every state. All other plugins use generic strings combined with
     * content.pluginName. A status outside 1–4 yields an empty string.
     */
    private fun pluginContent(ct: Context, status: Int, content: Content): String {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "228532246"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`(
                "228532246",
                arrayOf(
                    this,
                    ct,
                    status,
                    content
                )
            ) as String
        }
        // useOrigin stays true unless a dedicated label set is chosen below.
        var useOrigin = true
        val builder = StringBuilder()
        // Only the document-search and web-search codes turn off the generic label.
        if (!content.pluginCode.isNullOrEmpty()) {
            if (Content.PLUGIN_CODE_ZHIWEN_DOC_SEARCH == content.pluginCode) {
                PluginContent(content.content)
                useOrigin = false
                when (status) {
                    1 -> builder.append(
                        ct.getString(
                            R.string.plugin_reading_file
                        )
                    )

                    2 -> builder.append(
                        ct.getString(
                            R.string.plugin_read_finish
                        )
                    )

                    3 -> builder.append(
                        ct.getString(
                            R.string.plugin_read_fail
                        )
                    )

                    4 -> builder.append(
                        ct.getString(
                            R.string.plugin_read_stop
                        )
                    )
                }
            } else if (Content.PLUGIN_CODE_NLP_WEB_SEARCH == content.pluginCode) {
                useOrigin = false
                when (status) {
                    1 -> builder.append(
                        ct.getString(
                            R.string.plugin_web_search_loading
                        )
                    )

                    2 -> builder.append(
                        ct.getString(
                            R.string.plugin_web_search_finish
                        )
                    )

                    3 -> builder.append(
                        ct.getString(
                            R.string.plugin_web_search_error
                        )
                    )

                    4 -> builder.append(
                        ct.getString(
                            R.string.plugin_web_search_stop
                        )
                    )
                }
            } else if (Content.PLUGIN_CODE_CODE_INTERPRETER == content.pluginCode) {

            }
        }
        // Generic labels put the loading or stop prefix before the name, and the finished suffix
        // after it. Example: status 2 and name "Calc" give "Calc" followed by the plugin_finished
        // text.
        if (useOrigin) {
            when (status) {
                1 -> {
                    builder.append(ct.getString(R.string.plugin_loading))
                    builder.append(content.pluginName)
                }

                2 -> {
                    builder.append(content.pluginName)
                    builder.append(ct.getString(R.string.plugin_finished))
                }

                // The failure string takes the plugin name as a format argument instead of being
                // concatenated with it.
                3 -> builder.append(
                    ct.getString(
                        R.string.plugin_fail,
                        content.pluginName
                    )
                )

                4 -> {
                    builder.append(ct.getString(R.string.plugin_stop))
                    builder.append(content.pluginName)
                }
            }
        }
        // Returns an empty string when neither branch appended anything.
        return builder.toString()
    }

    /**
     * Makes a finished plugin card tappable. A tap copies the message into PluginClipBoard at this
     * content's index, then opens AgentCommonContainerDialog with the plugin code.
     */
    private fun bindOnClickListener(
        pluginView: TYPluginView,
        bean: MsgBeanV2?, agentId: String,
        content: Content
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-43738164"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-43738164",
                arrayOf<Any?>(
                    this,
                    pluginView,
                    bean,
                    agentId,
                    content
                )
            )
            return
        }
        // The listener captures bean, agentId and content as they were at bind time.
        pluginView.setOnClickListener { view: View? ->
            val surgeon1 = surgeonFlag
            if (InstrumentAPI.support(
                    surgeon1,
                    "-1597973520"
                )
            ) {
                surgeon1!!.`surgeon$dispatch`(
                    "-1597973520",
                    arrayOf<Any?>(
                        bean,
                        agentId,
                        content,
                        this,
                        view
                    )
                )
                return@setOnClickListener
            }
            // A null bean makes the tap do nothing.
            if (bean != null) {
                val messageBean = MsgBeanV2.getMessageBean(bean)
                // getContentIndex finds this content's position inside the message, so the
                // clipboard entry points at the right plugin.
                PluginClipBoard.paste(agentId, messageBean, bean.getContentIndex(content))
                AgentCommonContainerDialog().show(
                    activity.supportFragmentManager, "plugin",
                    content.pluginCode
                )
            }
        }
    }

    /**
     * Renders markdown text into a TextView. The parse result is cached on content.parsedContent
     * and is computed only while that field is null or empty. With isNew true a new TextView is
     * always appended. With isNew false the last child is updated when it is a TextView, so
     * streamed text refreshes in place.
     */
    fun renderCommonText(
        ct: Context, bean: MsgBeanV2, content: Content,
        markwon: Markwon, container: LinearLayout, isNew: Boolean
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-617062406"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-617062406",
                arrayOf(
                    this,
                    ct,
                    bean,
                    content,
                    markwon,
                    container,
                    isNew
                )
            )
            return
        }
        // Parsing once and caching lets repeated renders of the same content skip markdown
        // parsing.
        if (content.parsedContent.isNullOrEmpty()) {
            content.parsedContent = markwon.toMarkdown(content.content)
        }
        // A new TextView comes from createNormalTextView, so it already carries the long-press
        // menu when allowShowMenu is set.
        if (isNew) {
            val textView = createNormalTextView(ct, bean, container)
            markwon.setParsedMarkdown(textView, content.parsedContent)
            container.addView(textView)
        } else {
            // Falls back to appending a new view when the last child is not a TextView, for
            // example after a plugin card.
            if (container.childCount > 0 && container.getChildAt(container.childCount - 1) is TextView) {
                val textView = container.getChildAt(container.childCount - 1) as TextView
                markwon.setParsedMarkdown(textView, content.parsedContent)
            } else {
                val textView = createNormalTextView(ct, bean, container)
                markwon.setParsedMarkdown(textView, content.parsedContent)
                container.addView(textView)
            }
        }
    }

    /**
     * Splits a text content into one view per parsed node. Fenced code blocks become code views,
     * tables become horizontally scrollable table views, and every other node becomes a markdown
     * TextView. setLayoutParams then spaces the blocks by their position. Each block that has a
     * text view gets its own long-press menu.
     */
    private fun renderSpecialText(
        ct: Context, bean: MsgBeanV2,
        content: Content, markwon: Markwon, layout: LinearLayout
    ) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "1649073792"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "1649073792",
                arrayOf<Any>(
                    this,
                    ct,
                    bean,
                    content,
                    markwon,
                    layout
                )
            )
            return
        }
        val inflater: LayoutInflater = LayoutInflater.from(ct)
        // Null nodes render nothing here.
        val nodes: List<Node> = content.nodes ?: ArrayList()
        for (i in nodes.indices) {
            val block = nodes[i]
            val view: View
            val valueTextView: View?
            if (block is FencedCodeBlock) {
                // For a code block, the code text view is the one that receives the long-press
                // menu below.
                view = createCodeView(ct, markwon, block)
                valueTextView = view.findViewById<View>(R.id.tv_code_block)

            } else if (block is TableBlock) {
                // A table has no real text view. A hidden "fake" TextView inside the layout serves
                // as the menu anchor.
                view = createTableView(ct, markwon, block)
                val scrollTableLayout =
                    view.findViewById<LongPressHorizontalScrollView>(R.id.scroll_table_layout)
                val fakeTableTextView = view.findViewById<TextView>(R.id.tv_fake_table_block)
                // The scroll view is given the fake text view, and getEvent returns a position
                // recorded by the scroll view, which places the menu.
                scrollTableLayout.setTextView(fakeTableTextView)
                // The table menu is wired here, and valueTextView is set to null so the generic
                // menu below is not added a second time.
                if (allowShowMenu) {
                    val menu = AnswerPopMenu(ct, bean, true, null, fakeTableTextView)
                    connectAnswerViewToMenu(layout, menu)
                    fakeTableTextView.setOnLongClickListener { v: View? ->
                        val surgeon1 = surgeonFlag
                        if (InstrumentAPI.support(
                                surgeon1,
                                "-363298837"
                            )
                        ) {
                            return@setOnLongClickListener surgeon1!!.`surgeon$dispatch`(
                                "-363298837",
                                arrayOf<Any?>(
                                    scrollTableLayout,
                                    menu,
                                    fakeTableTextView,
                                    this,
                                    ct,
                                    v
                                )
                            ) as Boolean
                        }
                        // When no event has been recorded, the menu opens at the screen centre
                        // from getDefaultX and getDefaultY.
                        val event = scrollTableLayout.getEvent()
                        if (event != null) {
                            menu.show(fakeTableTextView, event)
                        } else {
                            // Fallback position: half the display width and half the display
                            // height.
                            menu.show(fakeTableTextView, getDefaultX(ct), getDefaultY(ct))
                        }
                        true
                    }
                }
                // 表格的菜单由上面的长按监听处理
                valueTextView = null
            } else {
                // Inflated without a parent, so it has no layout params until setLayoutParams
                // assigns them.
                view = inflater.inflate(R.layout.block_answer_text, null)
                valueTextView = view.findViewById<View>(R.id.tv_msg_answer)
                view.setBackgroundColor(Color.TRANSPARENT)
                // Each node is rendered on its own with markwon.render, so its spacing comes from
                // setLayoutParams, not from markdown.
                if (block != null) {
                    markwon.setParsedMarkdown(
                        valueTextView as TextView,
                        markwon.render(block)
                    )
                }
            }
            val v = view
            // The position among all nodes decides margins and padding. Example: the first of
            // three blocks gets a 6dp top margin.
            setLayoutParams(ct, v, i, nodes.size)
            // Code and plain-text blocks get the standard menu and touch handling. Tables were
            // handled above.
            if (allowShowMenu && valueTextView != null) {
                val textView = valueTextView as TextView
                val menu = AnswerPopMenu(ct, bean, true, null, textView)
                connectAnswerViewToMenu(layout, menu)
                longClickEvent(textView, menu, bean)
            }
            // Android throws IllegalStateException when addView gets a child that already has a
            // parent, so any existing parent is detached first.
            if (v.parent is ViewGroup) {
                val parent = v.parent as ViewGroup
                parent.removeView(v)
            }
            layout.addView(v)
        }
    }

    /**
     * Adds no views. It reports an openAnywhereDoor click with the message id and content, then
     * posts an "event_open_h5" MessageEvent carrying agentId and the content, and leaves any
     * further handling to EventBus subscribers.
     */
    fun renderH5Card(ct: Context, bean: MsgBeanV2, content: Content, agentId: String) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "755530594"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "755530594",
                arrayOf<Any>(
                    this,
                    ct,
                    bean,
                    content,
                    agentId
                )
            )
            return
        }
        // c1 is the message id and c2 is the raw content string.
        val args: MutableMap<String, String> = LinkedHashMap()
        args["c1"] = bean.msgId
        args["c2"] = content.content
        UTTrackerHelper.viewClickReporterSpm(
            "5176.28464742", "Qwen-App-Page-Chat",
            "openAnywhereDoor", args
        )
        // The content string itself is passed as the H5 payload.
        val data = EventData.H5Data(agentId, content.content)
        EventBus.getDefault().post(MessageEvent("event_open_h5", data))
    }

    /**
     * Inflates a code-block view: it shows the fence info string as the language label, renders
     * the code with markwon, and adds a copy button. node must be a FencedCodeBlock, or the casts
     * throw ClassCastException.
     */
    fun createCodeView(context: Context, markwon: Markwon, node: Node): View {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "1612929103"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`(
                "1612929103",
                arrayOf(this, context, markwon, node)
            ) as View
        }
        // Inflated without a parent, so layout params must be set by the caller, for example
        // setLayoutParams.
        val view = LayoutInflater.from(context).inflate(R.layout.block_answer_code, null)
        val textView = view.findViewById<TextView>(R.id.tv_code_block)
        val ivLanguageCopy = view.findViewById<ImageView>(R.id.iv_language_copy)
        val tvLanguageType = view.findViewById<TextView>(R.id.tv_language_type)
        view.setBackgroundColor(ContextCompat.getColor(context, R.color.code_bg_1))
        // info is the text after the opening fence, for example "kotlin" in a kotlin code fence.
        tvLanguageType.text = (node as FencedCodeBlock).info
        ivLanguageCopy.setOnClickListener { v: View ->
            val surgeon1 = surgeonFlag
            if (InstrumentAPI.support(
                    surgeon1,
                    "-531117765"
                )
            ) {
                surgeon1!!.`surgeon$dispatch`("-531117765", arrayOf(node, v))
                return@setOnClickListener
            }
            // Copies literal, the raw code, not the rendered spans, under the label
            // "copy_code_block".
            val clipboard = Clipboard(v.context)
            clipboard.copy("copy_code_block", (node as FencedCodeBlock).literal)
        }
        // The code text is rendered through markwon, so whatever handling the configured plugins
        // give code blocks applies.
        val spanned = markwon.render(node)
        markwon.setParsedMarkdown(textView, spanned)
        return view
    }


    /**
     * Inflates a table view and has TableBlockManager fill its TableLayout from the TableBlock,
     * using the TableEntryPlugin registered on markwon. node must be a TableBlock.
     */
    private fun createTableView(ctx: Context, markwon: Markwon, node: Node): View {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "1048453442"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`(
                "1048453442",
                arrayOf<Any>(
                    this,
                    ctx,
                    markwon,
                    node
                )
            ) as View
        }
        val view = LayoutInflater.from(ctx).inflate(R.layout.block_answer_table, null)
        val tableBlock = view.findViewById<TableLayout>(R.id.table_block)
        //默认为透明色，这样不挡住背后背景
        view.setBackgroundColor(Color.TRANSPARENT)
        // getPlugin looks up the TableEntryPlugin instance registered on this markwon.
        TableBlockManager.renderTableBlock(
            ctx, markwon, markwon.getPlugin(
                TableEntryPlugin::class.java
            ), node as TableBlock, tableBlock
        )
        return view
    }

    /**
     * Creates a full-width, transparent markdown TextView with 12dp horizontal and 6dp vertical
     * padding. When menus are allowed, it looks for the voice-broadcast buttons near the container
     * so the long-press menu can offer voice actions. container.parent must be a ViewGroup.
     */
    fun createNormalTextView(context: Context, bean: MsgBeanV2, container: LinearLayout): TextView {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "1054753891"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`(
                "1054753891",
                arrayOf(this, context, bean, container)
            ) as TextView
        }
        // The inflated root itself must be a TextView for the cast on the next line.
        val view = LayoutInflater.from(context).inflate(R.layout.block_answer_text, null)
        val textView = view as TextView
        view.setBackgroundColor(Color.TRANSPARENT)
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.leftMargin = 0
        params.rightMargin = 0
        // getPixel converts dp, so this is 12dp, not 12 pixels.
        val leftPadding = getPixel(context, 12F)
        val rightPadding = getPixel(context, 12f)
        textView.setPadding(leftPadding, getPixel(context, 6F), rightPadding, getPixel(context, 6F))
        textView.setLayoutParams(params)
        // The menu is created even when no voice buttons are found. In that case its listener is
        // null.
        if (allowShowMenu) {
            var listener: PopupListener? = null
            //在父布局中查找语音播报按钮，找不到时再往上一层查找
            var answerPlayBtn = (container.parent as ViewGroup)
                .findViewById<View>(R.id.iv_voice_broadcast_play)
            var answerPlayView = (container.parent as ViewGroup)
                .findViewById<LottieAnimationView>(R.id.iv_voice_broadcast_playing)
            // If either voice view is missing one level up, both are searched for again in the
            // grandparent, so a deeper nesting of the message container still finds them.
            if (answerPlayBtn == null || answerPlayView == null) {
                answerPlayBtn = (container.parent.parent as ViewGroup)
                    .findViewById<View>(R.id.iv_voice_broadcast_play)
                answerPlayView = (container.parent.parent as ViewGroup)
                    .findViewById<LottieAnimationView>(R.id.iv_voice_broadcast_playing)
            }
            var voiceBroadcastLayout: ViewGroup? = null
            // The voice-broadcast row is taken to be the play button's direct parent.
            if (answerPlayBtn != null) {
                voiceBroadcastLayout = answerPlayBtn.parent as ViewGroup
            }
            // A voice listener is built only when all three views were found.
            if (answerPlayBtn != null && answerPlayView != null && voiceBroadcastLayout != null) {
                listener = getAnswerPopMenuListener(
                    voiceBroadcastLayout, answerPlayBtn,
                    answerPlayView, bean
                )
            }
            // The menu is tied to the nearest AnswerView, and the text view's touch listener opens
            // it on long press.
            val menu = AnswerPopMenu(context, bean, true, listener, textView)
            connectAnswerViewToMenu(container, menu)
            longClickEvent(textView, menu, bean)
        }
        return textView
    }


    /**
     * Sets 12dp side margins and spacing that depends on the block's position. A single block gets
     * no padding and 6dp top and bottom margins. In a run of blocks, the first gets a 6dp top
     * margin and 4dp bottom padding, the last a 4dp top padding and 6dp bottom margin, and middle
     * blocks 4dp padding on both sides. Example: blockIndex 1 of 3 gets padding 4/4 and no
     * vertical margins.
     */
    fun setLayoutParams(context: Context, childView: View, blockIndex: Int, blockSize: Int) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "1993824203"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "1993824203",
                arrayOf(this, context, childView, blockIndex, blockSize)
            )
            return
        }
        // Every block gets the same 12dp left and right margins.
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.leftMargin = getPixel(context, 12F)
        params.rightMargin = getPixel(context, 12F)
        val topPadding: Int
        val bottomPadding: Int
        // blockSize 1 is checked first, so a lone block never takes the first-or-last branches.
        if (blockSize == 1) {
            topPadding = getPixel(context, 0F)
            bottomPadding = getPixel(context, 0F)
            params.topMargin = getPixel(context, 6F)
            params.bottomMargin = getPixel(context, 6F)
        } else {
            // The gaps between neighbours come from padding (4dp + 4dp = 8dp), while the outer
            // edges use 6dp margins.
            if (blockIndex == 0) {
                topPadding = getPixel(context, 0F)
                bottomPadding = getPixel(context, 4F)
                params.topMargin = getPixel(context, 6F)
            } else if (blockIndex == blockSize - 1) {
                topPadding = getPixel(context, 4F)
                bottomPadding = getPixel(context, 0F)
                params.bottomMargin = getPixel(context, 6F)
            } else {
                topPadding = getPixel(context, 4F)
                bottomPadding = getPixel(context, 4F)
            }
        }
        // Horizontal padding is reset to 0 on every call, replacing any side padding from the
        // inflated layout.
        childView.setPadding(0, topPadding, 0, bottomPadding)
        childView.layoutParams = params
    }

    /**
     * Replaces the text view's touch listener with a TouchListener that owns a new copy popup.
     * Calling it again for the same view discards the earlier listener and window.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun longClickEvent(textView: TextView, popMenu: AnswerPopMenu, msgBeanV2: MsgBeanV2?) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-754617917"
            )
        ) {
            surgeon!!.`surgeon$dispatch`(
                "-754617917",
                arrayOf(this, textView, popMenu, msgBeanV2)
            )
            return
        }
        // Uses the text view's own context, so the popup belongs to that view's window.
        val context = textView.context
        val window = createPopupWindow(context)
        // setOnTouchListener keeps only one listener, so this one replaces any earlier one.
        textView.setOnTouchListener(TouchListener(textView, window, popMenu, msgBeanV2))
    }

    /**
     * Builds the copy popup from popup_window_copy_text at wrap-content size. It is focusable and
     * touchable but not outside-touchable.
     */
    private fun createPopupWindow(context: Context): PopupWindow {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-58126465"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`(
                "-58126465",
                arrayOf(this, context)
            ) as PopupWindow
        }
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.popup_window_copy_text, null)
        // The fourth argument makes the window focusable from construction. The setter below
        // repeats that.
        val window = PopupWindow(contentView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true)
        // With outside touches off, the window is closed by the copy action or by a single tap on
        // the text view.
        window.isOutsideTouchable = false
        window.isFocusable = true
        window.isTouchable = true
        return window
    }

    /**
     * Per-text-view touch handler. A GestureDetector turns single taps into closing the copy popup
     * and long presses into opening the answer menu. When
     * ActionManager.showSelectedTextPopupWindow is set, dragging selects a range between two
     * character offsets and releasing shows a copy popup for it. Every event also goes to the
     * view, because onTouch returns false.
     */
    class TouchListener(
        private val textView: TextView,
        private val window: PopupWindow,
        private val popMenu: AnswerPopMenu,
        private val msgBeanV2: MsgBeanV2?
    ) :
        View.OnTouchListener {
        /**
         * Character offset where the current drag began. It is reset on each ACTION_DOWN while
         * selection mode is on.
         */
        var startSelection = 0
            get() {
                val surgeon = surgeonFlag
                return if (InstrumentAPI.support(
                        surgeon,
                        "-439830731"
                    )
                ) surgeon!!.`surgeon$dispatch`("-439830731", arrayOf(this)) as Int else field
            }
            set(value) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "1786390029")) {
                    surgeon!!.`surgeon$dispatch`("1786390029", arrayOf(this, value))
                } else {
                    field = value
                }
            }
        /**
         * Character offset under the finger. It is updated on each ACTION_MOVE and may be smaller
         * than startSelection until ACTION_UP swaps them.
         */
        var endSelection = 0
            get() {
                val surgeon = surgeonFlag
                return if (InstrumentAPI.support(
                        surgeon,
                        "1122662382"
                    )
                ) surgeon!!.`surgeon$dispatch`("1122662382", arrayOf(this)) as Int else field
            }
            set(value) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "-1100902540")) {
                    surgeon!!.`surgeon$dispatch`("-1100902540", arrayOf(this, value))
                } else {
                    field = value
                }
            }
        /**
         * Holds a copy of the last ACTION_DOWN. onLongPress uses it to place the menu where the
         * press began.
         */
        @Suppress("UNCHECKED_CAST")
        var motionEvent = AtomicReference<MotionEvent>()
            get() {
                val surgeon = surgeonFlag
                return if (InstrumentAPI.support(
                        surgeon,
                        "2129525943"
                    )
                ) surgeon!!.`surgeon$dispatch`("2129525943", arrayOf(this)) as AtomicReference<MotionEvent> else field
            }
            set(value) {
                val surgeon = surgeonFlag
                if (InstrumentAPI.support(surgeon, "-2030003065")) {
                    surgeon!!.`surgeon$dispatch`("-2030003065", arrayOf(this, value))
                } else {
                    field = value
                }
            }
        /**
         * Built from the text view's context when the listener is constructed, so each
         * TouchListener has its own detector.
         */
        private val gestureDetector: GestureDetector =
            GestureDetector(
                textView.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    // A confirmed single tap closes the copy popup if it is open, and reports the
                    // tap as handled to the detector.
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        val surgeon = surgeonFlag
                        if (InstrumentAPI.support(
                                surgeon,
                                "-1364552122"
                            )
                        ) {
                            return surgeon!!.`surgeon$dispatch`(
                                "-1364552122",
                                arrayOf(
                                    this,
                                    e
                                )
                            ) as Boolean
                        }
                        if (window.isShowing) {
                            window.dismiss()
                        }
                        return true
                    }

                    // Shows the answer menu at the recorded down position and reports a
                    // longPressAnswer click. It stops early when the message state is 1 or the
                    // current agent is disabled.
                    override fun onLongPress(e: MotionEvent) {
                        val surgeon = surgeonFlag
                        if (InstrumentAPI.support(
                                surgeon,
                                "2058336807"
                            )
                        ) {
                            surgeon!!.`surgeon$dispatch`(
                                "2058336807",
                                arrayOf(
                                    this,
                                    e
                                )
                            )
                            return
                        }
                        // A null msgBeanV2 skips this check, so the menu can still open.
                        if (msgBeanV2 != null && msgBeanV2.state == 1) {
                            return
                        }
                        if (ConversationUtils.isAgentDisable(ConversationUtils.agentId)) {
                            return
                        }
                        // The menu position comes from the stored ACTION_DOWN copy, not from e.
                        popMenu.show(textView, motionEvent.get())
                        // The long-click flag stays true until the next ACTION_DOWN clears it.
                        ImageLinkResolver.setLongClicking(true)
                        val args: MutableMap<String, String> = HashMap()
                        args["c1"] = msgBeanV2?.msgId ?: ""
                        args["c2"] = ConversationUtils.agentId
                        UTTrackerHelper.viewClickReporter(
                            textView.context,
                            "longPressAnswer", args
                        )
                    }
                })

        /**
         * Every event is fed to the gesture detector first, so its tap and long-press timing sees
         * the full sequence. Returning false leaves the events to the text view's own handling.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            val surgeon = surgeonFlag
            return if (InstrumentAPI.support(
                    surgeon,
                    "-1371220855"
                )
            ) surgeon!!.`surgeon$dispatch`(
                "-1371220855",
                arrayOf(this, v, event)
            ) as Boolean else {
                //使用GestureDetector处理单击(关闭弹窗)与长按(弹出菜单)
                gestureDetector.onTouchEvent(event)
                //对事件进行分发
                when (event.action) {
                    // Each new press clears the long-click flag, records the down event and marks
                    // this message as the one being touched.
                    MotionEvent.ACTION_DOWN -> {
                        // Cleared before anything else, so a new touch never sees the flag from an
                        // earlier long press.
                        ImageLinkResolver.setLongClicking(false)

                        //记录起始点击位置，获取起始的选中区域
                        motionEvent.set(MotionEvent.obtain(event))
                        // In selection mode, start and end both begin at the touched character, so
                        // a tap without movement selects an empty range.
                        if (ActionManager.showSelectedTextPopupWindow) {
                            val offsetForPosition =
                                textView.getOffsetForPosition(event.x, event.y)
                            startSelection = offsetForPosition
                            endSelection = offsetForPosition
                        }
                        // ConversationUtils.setCurrentTouchMessage receives the id of the touched
                        // message whenever the bean is present.
                        if (msgBeanV2 != null) {
                            val msgId = msgBeanV2.msgId
                            ConversationUtils.setCurrentTouchMessage(msgId)
                        }
                    }

                    // On release in selection mode, the range is put in order, the selected
                    // substring is taken, and the copy popup is shown.
                    MotionEvent.ACTION_UP -> {
                        //从右往左滑时交换起止位置
                        if (ActionManager.showSelectedTextPopupWindow) {
                            // The cursor is shown while the copy popup is up, and hidden again
                            // after copying.
                            textView.isCursorVisible = true
                            // Example: a drag from offset 10 back to offset 4 becomes start 4, end
                            // 10, so substring receives its arguments in ascending order.
                            if (endSelection < startSelection) {
                                val temp = startSelection
                                startSelection = endSelection
                                endSelection = temp
                            }
                            val ctx = v.context
                            val popupWindow = window
                            val popTextView = textView
                            val text = popTextView.text.toString()
                            // The substring is taken from the displayed text (text.toString()),
                            // not from the markdown source.
                            val selectedText =
                                text.substring(startSelection, endSelection)
                            // Positions and shows the shared popup for this selection.
                            showPopupWindow(ctx, popupWindow, popTextView, selectedText)
                        }
                    }

                    // While dragging in selection mode, the end offset follows the finger and the
                    // highlight is redrawn over start..end.
                    MotionEvent.ACTION_MOVE -> if (ActionManager.showSelectedTextPopupWindow) {
                        // getOffsetForPosition maps the touch point to the nearest character
                        // offset in the laid-out text.
                        endSelection = textView.getOffsetForPosition(event.x, event.y)
                        ActionManager.updateSelectionBackground(textView, startSelection, endSelection)
                    }
                }
                false
            }
        }

        /**
         * Positions and shows the copy popup for the selected text. The dismiss listener turns
         * selection mode off and removes the highlight. The copy button copies the text, hides the
         * cursor and closes the popup.
         */
        private fun showPopupWindow(
            ctx: Context, popupWindow: PopupWindow,
            curView: TextView, selectedText: String
        ) {
            val surgeon = surgeonFlag
            if (InstrumentAPI.support(
                    surgeon,
                    "39270603"
                )
            ) {
                surgeon!!.`surgeon$dispatch`(
                    "39270603",
                    arrayOf(
                        this,
                        ctx,
                        popupWindow,
                        curView,
                        selectedText
                    )
                )
                return
            }
            // Filled by getLocationOnScreen with the view's left and top in screen pixels.
            val textLocation = IntArray(2)
            curView.getLocationOnScreen(textLocation)
            val screenWidth: Int = UiKitUtils.getDisplayWidth(ctx)
            //textView的中间点
            var textViewCenterX: Int = screenWidth / 2
            // The popup's y is the text view's top edge on screen.
            val defaultY: Int = textLocation[1]
            // x depends on where the view starts. If its left edge is right of the screen centre,
            // x is the view's horizontal centre; otherwise x is the screen centre. Example: on a
            // 1080px screen, a view at x=600 that is 400 wide gives 800, and a view at x=40 gives
            // 540.
            if (textLocation[0] > screenWidth / 2) {
                //表示右侧区域
                textViewCenterX = textLocation[0] + curView.width / 2
            } else {
                //表示左侧区域
                textViewCenterX = screenWidth / 2
            }
            // Closing the popup in any way ends selection mode globally through ActionManager, so
            // later drags select nothing until the flag is set again.
            popupWindow.setOnDismissListener {
                val surgeon1 = surgeonFlag
                if (InstrumentAPI.support(
                        surgeon1,
                        "-1494439403"
                    )
                ) {
                    surgeon1!!.`surgeon$dispatch`(
                        "-1494439403",
                        arrayOf<Any>(curView)
                    )
                    return@setOnDismissListener
                }
                // Reset before the highlight is removed, so further touch events do not start a
                // new selection.
                ActionManager.showSelectedTextPopupWindow = false
                ActionManager.removeColoredSpan(curView)
            }
            // tv_popup_copy must exist in the popup layout inflated by createPopupWindow.
            val copyTextView = popupWindow.contentView.findViewById<TextView>(
                R.id.tv_popup_copy
            )
            copyTextView.setOnClickListener { view: View ->
                val surgeon1 = surgeonFlag
                if (InstrumentAPI.support(
                        surgeon1,
                        "-349663640"
                    )
                ) {
                    surgeon1!!.`surgeon$dispatch`(
                        "-349663640",
                        arrayOf<Any>(
                            selectedText,
                            curView,
                            popupWindow,
                            view
                        )
                    )
                    return@setOnClickListener
                }
                //复制文字
                val clipboard = Clipboard(view.context)
                // The clip label is "selectedText", and the clip holds the plain substring.
                clipboard.copy("selectedText", selectedText)
                // The cursor shown at ACTION_UP is hidden again once the text is copied.
                curView.isCursorVisible = false
                popupWindow.dismiss()
            }
            // With Gravity.NO_GRAVITY, x and y are offsets from the top-left corner, so the screen
            // coordinates computed above place the popup directly.
            popupWindow.showAtLocation(
                curView,
                Gravity.NO_GRAVITY,
                textViewCenterX,
                defaultY
            )
        }
    }

    /**
     * Inflates resId as a transparent, full-width TextView with 12dp left and top padding and 6dp
     * right and bottom padding. It attaches a long-press menu without voice actions when menus are
     * allowed. The inflated root must be a TextView.
     */
    fun createRenderView(
        ctx: Context, @LayoutRes resId: Int, bean: MsgBeanV2,
        container: LinearLayout
    ): TextView {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "1090734584"
            )
        ) {
            return surgeon!!.`surgeon$dispatch`(
                "1090734584",
                arrayOf(this, ctx, resId, bean, container)
            ) as TextView
        }
        // Inflated without a parent, so the layout params set below are the only ones the view
        // has.
        val view = LayoutInflater.from(ctx).inflate(resId, null)
        val textView = view as TextView
        textView.setBackgroundColor(Color.TRANSPARENT)
        // padding and topPadding are both 12dp, and the right and bottom sides get 6dp.
        val padding = UiKitUtils.dp2px(ctx, 12F)
        val topPadding = UiKitUtils.dp2px(ctx, 12f)
        val rightPadding =
            UiKitUtils.dp2px(ctx, 6F)
        textView.setPadding(
            padding, topPadding,
            rightPadding, UiKitUtils.dp2px(ctx, 6F)
        )
        val params = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        params.leftMargin = 0
        params.rightMargin = 0
        textView.setLayoutParams(params)
        // The menu gets no PopupListener, unlike createNormalTextView, which may attach voice
        // actions.
        if (allowShowMenu) {
            val menu = AnswerPopMenu(ctx, bean, true, null, textView)
            connectAnswerViewToMenu(container, menu)
            longClickEvent(textView, menu, bean)
        }
        return textView
    }


    /**
     * Points the menu's itemContainer at the AnswerView that holds this layout: the layout itself
     * when it is an AnswerView, or else the first AnswerView among at most five ancestors. If none
     * is found, itemContainer is left unchanged.
     */
    private fun connectAnswerViewToMenu(layout: LinearLayout, popWindow: AnswerPopMenu) {
        val surgeon = surgeonFlag
        if (InstrumentAPI.support(
                surgeon,
                "-273567077"
            )
        ) {
            surgeon!!.`surgeon$dispatch`("-273567077", arrayOf(this, layout, popWindow))
            return
        }
        // The layout itself is checked first, so an AnswerView passed directly is used without
        // walking up the tree.
        if (layout is AnswerView) {
            popWindow.itemContainer = layout
        } else {
            // The same five-level limit applies as in the network-error path of
            // addRenderAnswerView.
            var parent = layout.parent
            var size = 0
            while (null != parent && size < 5) {
                if (parent is AnswerView) {
                    popWindow.itemContainer = parent
                    break
                }
                parent = parent.parent
                size++
            }
        }
    }

    /**
     * Despite the parameter name, the value is in dp and is converted to pixels by
     * UiKitUtils.dp2px. Example: 12F gives 12dp in pixels for the current density.
     */
    private fun getPixel(context: Context, pixel: Float): Int {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "1131539538"
            )
        ) surgeon!!.`surgeon$dispatch`(
            "1131539538",
            arrayOf(this, context, pixel)
        ) as Int else UiKitUtils.dp2px(context, pixel)
    }

    /**
     * Default menu x is half the display width.
     */
    private fun getDefaultX(ct: Context): Int {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "304401045"
            )
        ) surgeon!!.`surgeon$dispatch`("304401045", arrayOf(this, ct)) as Int else UiKitUtils.getDisplayWidth(
            ct
        ) / 2
    }

    /**
     * Default menu y is half the display height.
     */
    private fun getDefaultY(ct: Context): Int {
        val surgeon = surgeonFlag
        return if (InstrumentAPI.support(
                surgeon,
                "997502742"
            )
        ) surgeon!!.`surgeon$dispatch`("997502742", arrayOf(this, ct)) as Int else UiKitUtils.getDisplayHeight(
            ct
        ) / 2
    }

    /**
     * Shared by the outer class and the nested TouchListener, which reads surgeonFlag the same
     * way.
     */
    companion object {
        private const val TAG = "BubbleRender"
        /**
         * Declared as a private val initialised to null. No shown code assigns it, so every guard
         * in this file passes null to InstrumentAPI.support.
         */
        private val surgeonFlag: ISurgeon? = null
    }
}
