/*
 * Builds the Android views for one chat answer from a message's content items and attaches
 * long-press menus, voice-broadcast controls and a text-selection copy popup to them.
 * renderAnswerView is the entry point: it clears the card layout and passes each content item to
 * addRenderAnswerView, which picks a renderer by contentType, and every renderer appends its views
 * to the container. Each text-like view gets an AnswerPopMenu, which connectAnswerViewToMenu links
 * to the nearest AnswerView ancestor, and a TouchListener that opens that menu on long press and,
 * while ActionManager's selection flag is set, tracks a dragged range and offers to copy it.
 * allowShowMenu gates all of this menu wiring and must be set before rendering. Renderers that
 * take isNew either append a fresh view or update the container's last child when it already has
 * the matching type.
 */
package com.aliyun.tongyi.markwon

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
import android.view.ViewParent
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TableLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.beans.PluginContent
import com.aliyun.tongyi.beans.UrlInfo
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.conversation.ConversationUtils
import com.aliyun.tongyi.conversation.PluginClipBoard
import com.aliyun.tongyi.event.EventData
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.StringUtils
import com.aliyun.tongyi.markwon.table.TableBlockManager
import io.noties.markwon.recycler.table.TableEntryPlugin
import com.aliyun.tongyi.markwon.utils.SpannedUtil
import com.aliyun.tongyi.utils.ActionManager
import com.aliyun.tongyi.utils.Clipboard
import com.aliyun.tongyi.kit.utils.UiKitUtils
import com.aliyun.tongyi.voicechat.broadcast.VoiceBroadcastUtils
import com.aliyun.tongyi.widget.LongPressHorizontalScrollView
import com.aliyun.tongyi.widget.actionbar.AnswerPopMenu
import com.aliyun.tongyi.widget.msgview.AnswerView
import com.aliyun.tongyi.widget.pluginview.TYLoadingView
import com.aliyun.tongyi.widget.pluginview.TYPluginView
import com.aliyun.tongyi.widget.pluginview.TYUnsupportedView
import com.aliyun.tongyi.widget.pluginview.referlink.TYReferLinkView
import com.aliyun.tongyi.widget.webview.AgentCommonContainerDialog
import com.aliyun.ut.tracker.UTTrackerHelper
import io.noties.markwon.Markwon
import java.util.Vector
import java.util.concurrent.atomic.AtomicReference
import org.commonmark.ext.gfm.tables.TableBlock
import org.commonmark.node.FencedCodeBlock
import org.commonmark.node.Node
import org.greenrobot.eventbus.EventBus

/**
 * Renders message bubbles for one activity. The activity supplies the fragment manager for the
 * plugin dialog and the context for click reports.
 */
class BubbleRender(val activity: FragmentActivity) {
    var agentId: String = ""
    /**
     * When false, no renderer attaches an AnswerPopMenu or touch listener, and a long press on the
     * voice-broadcast blank area shows nothing but is still consumed.
     */
    var allowShowMenu = true

    /**
     * Concatenates the content strings of every message in sourceData whose msgId equals target's
     * parentMsgId, in vector order. The result is an empty string when target has no parent id or
     * nothing matches. If two entries share that id, both are appended. For example, a parent with
     * contents "ab" and "cd" yields "abcd".
     */
    fun getParentMsg(target: MsgBeanV2, sourceData: Vector<MsgBeanV2>): String {
        val builder = StringBuilder()
        sourceData.filterNotNull().filter { !TextUtils.isEmpty(it.getMsgId()) }.filter {
            !TextUtils.isEmpty(target.getParentMsgId()) && it.getMsgId() == target.getParentMsgId()
        }.forEach {
            it.getContents().forEach {
                builder.append(it.content)
            }
        }
        return builder.toString()
    }

    /**
     * Renders one content item of bean into container, choosing between the error placeholder and
     * a renderer picked by contentType.
     */
    private fun addRenderAnswerView(
        ct: Context,
        container: LinearLayout,
        markwon: Markwon,
        bean: MsgBeanV2,
        content: Content
    ) {
        // A bot message with no msgId and empty content is treated as a failed reply. It shows the
        // bean's errorMsg, or the default network-error text when that is empty.
        if ((TextUtils.isEmpty(content.content)) && TextUtils.isEmpty(bean.getMsgId())
            && ("BOT" == bean.getSenderType() || "BOT_TYPING" == bean.getSenderType())
        ) {
            val textView = createNormalTextView(ct, bean, container)
            markwon.setParsedMarkdown(
                textView, markwon.toMarkdown(
                    if (TextUtils.isEmpty(bean.getErrorMsg())) "网络异常，请重新提问" else bean.getErrorMsg()
                )
            )
            container.addView(textView)
            // Climbs at most five ancestors looking for an AnswerView to switch into
            // network-failed mode. If none is found within five levels, the text is still shown
            // but no mode changes.
            var parent: ViewParent? = container.parent
            // 最多向上查找5层
            var countOfFindingAnswerView = 0
            while (parent != null && countOfFindingAnswerView < 5) {
                if (parent is AnswerView) {
                    parent.switchAnswerMode(AnswerView.Mode.NET_WORK_FAILED)
                    break
                }
                parent = parent.parent
                countOfFindingAnswerView++
            }
        } else {
            val contentType = content.contentType
            // An item with no contentType is rendered as ordinary markdown text.
            if (TextUtils.isEmpty(contentType)) {
                renderCommonText(ct, bean, content, markwon, container, true)
            } else {
                when (content.contentType) {
                    "text" -> {
                        // Null nodes count as an empty list, so such text falls through to the
                        // common renderer.
                        if (MsgBeanV2.containsSpecialText(content.nodes ?: ArrayList())) {
                            renderSpecialText(ct, bean, content, markwon, container)
                        } else {
                            renderCommonText(ct, bean, content, markwon, container, true)
                        }

                        // The AI disclaimer row (a 16dp icon plus 11sp caption) is appended below
                        // the text, indented 12dp with an 8dp bottom margin.
                        if (bean.isAiDisclaimer) {
                            val iconSize = UiKitUtils.dp2px(ct, 16f)
                            val textMarginStart = UiKitUtils.dp2px(ct, 12f)
                            val bottomMargin = UiKitUtils.dp2px(ct, 8f)
                            val layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT
                            )
                            layoutParams.setMargins(textMarginStart, 0, 0, bottomMargin)
                            // horizontal layout
                            val horizontalLayout = LinearLayout(ct).apply {
                                orientation = LinearLayout.HORIZONTAL
                                gravity = Gravity.CENTER_VERTICAL
                                addView(ImageView(ct).apply {
                                    // This padding is in raw pixels, not dp, so it shrinks the
                                    // icon's drawable area inside the 16dp box by a
                                    // density-independent amount.
                                    setPadding(8, 8, 8, 8)
                                    setImageResource(R.drawable.ic_ai_generating)
                                }, LinearLayout.LayoutParams(iconSize, iconSize))
                                addView(
                                    TextView(ct).apply {
                                        text = ct.getString(R.string.content_generated_by_ai)
                                        setTextSize(TypedValue.COMPLEX_UNIT_SP, 11f)
                                        // Colour is ARGB, so the leading 0x99 gives the caption
                                        // partial transparency.
                                        setTextColor(Color.parseColor("#99878AAB"))
                                    }, ViewGroup.LayoutParams(
                                        ViewGroup.LayoutParams.WRAP_CONTENT,
                                        ViewGroup.LayoutParams.WRAP_CONTENT
                                    )
                                )
                            }
                            container.addView(horizontalLayout, layoutParams)
                        }
                    }

                    "text2image" -> {
                        renderCommonText(ct, bean, content, markwon, container, true)
                    }

                    "referenceLink" -> {
                        renderReferLink(ct, content, container)
                    }

                    "image" -> {
                        renderCommonText(ct, bean, content, markwon, container, true)
                    }

                    "plugin" -> {
                        // The agent id comes from ConversationUtils, not from this class's agentId
                        // property. The plugin is always appended as a new view and is not a
                        // refresh.
                        renderPlugin(
                            ct, ConversationUtils.getAgentId(), bean, content, container,
                            true, false
                        )
                    }

                    "config" -> {
                        renderConfig(ct, content, container)
                    }

                    else -> {
                        // Any contentType not listed above gets an unsupported-content
                        // placeholder.
                        renderUnsupportedType(ct, content, container, true)
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the whole answer bubble for bean. container must hold the voice-broadcast views
     * with these ids, because they are used without null checks below. When container is an
     * AnswerView, its msgView is the card; otherwise the card is looked up by id.
     */
    fun renderAnswerView(ct: Context, container: LinearLayout, markwon: Markwon, bean: MsgBeanV2) {

        val voiceBroadcastLayout =
            container.findViewById<LinearLayout>(R.id.ll_voice_broadcast_layout)
        val voiceBroadBtn =
            container.findViewById<ImageView>(R.id.iv_voice_broadcast_play)
        val voiceBroadView =
            container.findViewById<LottieAnimationView>(R.id.iv_voice_broadcast_playing)
        val voiceBroadBlank =
            container.findViewById<View>(R.id.iv_voice_broadcast_blank)
        // Holds a copy of the last ACTION_DOWN on the blank voice area so the long-press menu can
        // open where the finger touched.
        val motionEvent: AtomicReference<MotionEvent?> = AtomicReference()

        val answerCardView: LinearLayout = if (container is AnswerView) {
            container.msgView
        } else {
            container.findViewById<LinearLayout>(R.id.answer_card_view_layout)
        }
        // Clearing first makes repeated calls rebuild from scratch instead of stacking duplicate
        // views.
        answerCardView.removeAllViews()
        bean.contents?.forEach {
            it?.let {
                // Cards pushed with contentFrom "cardPush" get 6dp top padding, and all others get
                // 0. The value is the same for every item, so only the last write matters.
                val paddingTop =
                    if ("cardPush" == bean.contentFrom) UiKitUtils.dp2px(
                        ct,
                        6f
                    ) else 0
                answerCardView.setPadding(
                    answerCardView.paddingLeft,
                    paddingTop,
                    answerCardView.paddingRight,
                    answerCardView.paddingBottom
                )
                addRenderAnswerView(ct, answerCardView, markwon, bean, it)
            }
        }

        voiceBroadcastLayout.visibility = if (VoiceBroadcastUtils.showVoiceBroadcastButton(bean)) View.VISIBLE else View.GONE
        // Returns false so the view still receives the gesture and can fire the long-click
        // listener below. The event is copied with obtain because the framework reuses the
        // original.
        voiceBroadBlank.setOnTouchListener { _: View, event: MotionEvent ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                motionEvent.set(MotionEvent.obtain(event))
            }
            false
        }

        voiceBroadBlank.setOnLongClickListener {
            if (allowShowMenu) {
                val popupListener =
                    getAnswerPopMenuListener(voiceBroadcastLayout, voiceBroadBtn, voiceBroadView, bean)

                val answerPopMenu =
                    AnswerPopMenu(
                        ct, bean, true,
                        popupListener,
                        null
                    )
                // If no ACTION_DOWN was recorded, a null event is passed to the menu.
                answerPopMenu.show(voiceBroadcastLayout, motionEvent.get())
            }
            true
        }
    }

    /**
     * Builds the menu callbacks for voice playback. ask() does nothing. Status 1 or 3 starts
     * playback of bean, status 2 pauses it, and any other status only reveals the voice controls.
     */
    private fun getAnswerPopMenuListener(
        voiceBroadcastLayout: ViewGroup,
        voiceBroadBtn: View,
        voiceBroadView: LottieAnimationView,
        bean: MsgBeanV2
    ): AnswerPopMenu.PopupListener {
        return object : AnswerPopMenu.PopupListener {
            override fun ask() {
            }

            override fun voiceBroadcast(status: Int) {
                // The first request reveals the hidden voice layout and records on the bean that
                // the button is shown.
                if (!bean.isShowVoiceBtn) {
                    bean.isShowVoiceBtn = true
                    voiceBroadcastLayout.visibility = View.VISIBLE
                }
                val params: MutableMap<String, String> = HashMap()
                params["c2"] = "answer_long_press_layer"
                when (status) {
                    1, 3 -> {
                        VoiceBroadcastUtils.play(
                            "history",
                            bean,
                            voiceBroadBtn,
                            voiceBroadView
                        )
                        // Report parameter c1 is read after play() has been called, so it carries
                        // whatever message id VoiceBroadcastUtils holds at that point.
                        params["c1"] = StringUtils.getDefaultNotNull(
                            VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId
                        )
                        UTTrackerHelper.viewClickReporter(
                            activity,
                            "Qwen-App-Page-Chat",
                            "startVoiceBroadcast",
                            params
                        )
                    }

                    2 -> {
                        // Here c1 is captured before pause() runs, and the stop report is sent
                        // before playback is paused.
                        params["c1"] = StringUtils.getDefaultNotNull(
                            VoiceBroadcastUtils.sCurrentVoiceBroadcastingMsgId
                        )
                        UTTrackerHelper.viewClickReporter(
                            activity,
                            "Qwen-App-Page-Chat",
                            "stopVoiceBroadcast",
                            params
                        )
                        VoiceBroadcastUtils.pause()
                    }
                }
            }
        }
    }

    /**
     * Appends a loading view whose state is derived from the config content by SpannedUtil.
     */
    private fun renderConfig(ct: Context, content: Content, container: LinearLayout) {
        val status = SpannedUtil.obtainConfigState(content)
        val tyLoadingView = TYLoadingView(ct)
        tyLoadingView.state = status
        container.addView(tyLoadingView)
    }

    /**
     * Appends a reference-link list. Nothing is added when the extracted list is null or empty.
     */
    fun renderReferLink(ct: Context, content: Content, container: LinearLayout) {
        val referLinkListData = SpannedUtil.getReferLinkListData(content)
        val data = referLinkListData
        if (data.isNullOrEmpty()) {
            return
        }
        val referView = TYReferLinkView(ct)
        referView.setData(data as List<UrlInfo>)
        referView.setClickListener(object : TYReferLinkView.ItemClick {
            override fun onItemClick(urlInfo: UrlInfo) {
                try {
                    // Opens the link in the in-app browser, not in full screen. Exceptions are
                    // printed and swallowed so that a bad link does not crash the chat.
                    TYWebViewActivity.launch(ct, urlInfo.url, mutableMapOf("inFullScreen" to "0"))
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
        container.addView(referView)
    }

    /**
     * Adds a placeholder only when isNew. On updates the existing views are left as they are.
     */
    fun renderUnsupportedType(
        ct: Context,
        content: Content,
        container: LinearLayout,
        isNew: Boolean
    ) {
        if (isNew) {
            val unsupported = TYUnsupportedView(ct)
            container.addView(unsupported)
        }
    }

    /**
     * Renders or updates a plugin status row. When status is failed or interrupted, it also
     * attaches the answer menu to the row's text.
     */
    fun renderPlugin(
        ct: Context, agentId: String, bean: MsgBeanV2?,
        content: Content, container: LinearLayout,
        isNew: Boolean, isRefresh: Boolean
    ) {
        // 1 generating, 2 finished, 3 failed, 4 interrupted
        val status: Int
        // Maps content.status to the local codes above, and any unrecognised status is shown as
        // generating. For example, STATUS_FINISHED gives 2 and an unknown value gives 1.
        status = if (content.status == MsgBeanV2.STATUS_GENERATING) 1
        else if (content.status == MsgBeanV2.STATUS_FINISHED) 2
        else if (content.status == MsgBeanV2.STATUS_FAILED) 3
        else if (content.status == MsgBeanV2.STATUS_INTERRUPTED) 4
        else 1
        val pluginView: TYPluginView
        // With isNew a new row is always appended. Otherwise the last child is updated in place if
        // it is a TYPluginView, and a new row is appended if it is not.
        if (isNew) {
            pluginView = TYPluginView(ct)
            pluginView.setSessionStatusAndContent(
                status,
                pluginContent(ct, status, content),
                isRefresh
            )
            val params = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
            // Margins are raw pixels: 2 on the sides and 20 above and below.
            params.setMargins(2, 20, 2, 20)
            container.addView(pluginView, params)
            // Only a finished plugin with a clickable code gets a tap handler and a visible arrow.
            // Every other state hides the arrow.
            if (status == 2 && isClickPluginCode(content.pluginCode)) {
                bindOnClickListener(pluginView, bean, agentId, content)
                pluginView.setArrowVisible(true)
            } else {
                pluginView.setArrowVisible(false)
            }
        } else {
            if (container.childCount > 0 && container.getChildAt(container.childCount - 1) is TYPluginView) {
                pluginView = container.getChildAt(container.childCount - 1) as TYPluginView
                pluginView.setSessionStatusAndContent(
                    status,
                    pluginContent(ct, status, content),
                    isRefresh
                )
                if (status == 2 && isClickPluginCode(content.pluginCode)) {
                    bindOnClickListener(pluginView, bean, agentId, content)
                    pluginView.setArrowVisible(true)
                } else {
                    pluginView.setArrowVisible(false)
                }
            } else {
                pluginView = TYPluginView(ct)
                pluginView.setSessionStatusAndContent(
                    status,
                    pluginContent(ct, status, content),
                    isRefresh
                )
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                params.setMargins(2, 20, 2, 20)
                container.addView(pluginView, params)
                if (status == 2 && isClickPluginCode(content.pluginCode)) {
                    bindOnClickListener(pluginView, bean, agentId, content)
                    pluginView.setArrowVisible(true)
                } else {
                    pluginView.setArrowVisible(false)
                }
            }
        }
        // Failed (3) and interrupted (4) rows get a long-press menu on their text, but only when
        // menus are allowed and a bean exists.
        if (status == 3 || status == 4) {
            if (allowShowMenu && bean != null) {
                val answerPopMenu =
                    AnswerPopMenu(ct, bean, true, null,
                        pluginView.tvContent
                    )
                connectAnswerViewToMenu(container, answerPopMenu)
                longClickEvent(
                    pluginView.tvContent,
                    answerPopMenu, bean
                )
            }
        }
    }

    /**
     * A plugin is clickable when it has a code and that code is not the web-search plugin. For
     * example, null gives false and the document-search code gives true.
     */
    private fun isClickPluginCode(pluginCode: String?): Boolean {
        return pluginCode != null && pluginCode != Content.PLUGIN_CODE_NLP_WEB_SEARCH
    }

    /**
     * Builds the row label for status 1 to 4. The document-search and web-search codes use their
     * own fixed strings. Any other code, or an empty code, uses generic strings combined with
     * pluginName. For example, an unknown code with status 2 and name "X" yields "X" followed by
     * plugin_finished. Status 3 formats the name into plugin_fail. A status outside 1 to 4 yields
     * an empty string.
     */
    private fun pluginContent(ct: Context, status: Int, content: Content): String {
        var isSet = false
        val plugin = StringBuilder()
        if (!TextUtils.isEmpty(content.pluginCode)) {
            if (Content.PLUGIN_CODE_ZHIWEN_DOC_SEARCH == content.pluginCode) {
                PluginContent(content.content)
                if (status == 1) {
                    plugin.append(ct.getString(R.string.plugin_reading_file))
                    isSet = false
                } else if (status == 2) {
                    plugin.append(ct.getString(R.string.plugin_read_finish))
                    isSet = false
                } else if (status == 3) {
                    plugin.append(ct.getString(R.string.plugin_read_fail))
                    isSet = false
                } else if (status == 4) {
                    plugin.append(ct.getString(R.string.plugin_read_stop))
                    isSet = false
                }
            } else if (Content.PLUGIN_CODE_NLP_WEB_SEARCH == content.pluginCode) {
                if (status == 1) {
                    plugin.append(ct.getString(R.string.plugin_web_search_loading))
                    isSet = false
                } else if (status == 2) {
                    plugin.append(ct.getString(R.string.plugin_web_search_finish))
                    isSet = false
                } else if (status == 3) {
                    plugin.append(ct.getString(R.string.plugin_web_search_error))
                    isSet = false
                } else if (status == 4) {
                    plugin.append(ct.getString(R.string.plugin_web_search_stop))
                    isSet = false
                }
            } else {
                isSet = true
            }
        } else {
            isSet = true
        }
        if (isSet) {
            if (status == 1) {
                plugin.append(ct.getString(R.string.plugin_loading))
                plugin.append(content.pluginName)
            } else if (status == 2) {
                plugin.append(content.pluginName)
                plugin.append(ct.getString(R.string.plugin_finished))
            } else if (status == 3) {
                plugin.append(ct.getString(R.string.plugin_fail, content.pluginName))
            } else if (status == 4) {
                plugin.append(ct.getString(R.string.plugin_stop))
                plugin.append(content.pluginName)
            }
        }
        return plugin.toString()
    }

    /**
     * Makes the plugin row tappable. A tap with a null bean does nothing. Otherwise the message
     * and content index go to PluginClipBoard before the agent dialog opens, so the dialog is
     * shown after the data is placed.
     */
    private fun bindOnClickListener(
        pluginView: TYPluginView,
        bean: MsgBeanV2?,
        agentId: String,
        content: Content
    ) {
        pluginView.setOnClickListener {
            bean?.let { it1 ->
                PluginClipBoard.paste(agentId, MsgBeanV2.getMessageBean(it1), it1.getContentIndex(content))
                val dialog = AgentCommonContainerDialog()
                dialog.show(activity.supportFragmentManager, "plugin", content.pluginCode)
            }
        }
    }

    /**
     * Renders content as markdown text. The parse result is cached on content.parsedContent, so
     * later calls reuse it and only the first call parses. When isNew is false, the last child is
     * reused if it is a TextView; otherwise a new view is appended.
     */
    fun renderCommonText(
        ct: Context,
        bean: MsgBeanV2,
        content: Content,
        markwon: Markwon,
        container: LinearLayout,
        isNew: Boolean
    ) {
        if (content.parsedContent.isNullOrEmpty()) {
            content.parsedContent = markwon.toMarkdown(content.content)
        }
        if (isNew) {
            val textView = createNormalTextView(ct, bean, container)
            markwon.setParsedMarkdown(
                textView, content.parsedContent
            )
            container.addView(textView)
        } else {
            if (container.childCount > 0 && container.getChildAt(container.childCount - 1) is TextView) {
                val textView = container.getChildAt(container.childCount - 1) as TextView
                markwon.setParsedMarkdown(textView, content.parsedContent)
            } else {
                val textView = createNormalTextView(ct, bean, container)
                markwon.setParsedMarkdown(
                    textView, content.parsedContent
                )
                container.addView(textView)
            }
        }
    }

    /**
     * Renders pre-parsed nodes one view per block. Fenced code uses the code layout, tables use
     * the table layout with their own menu handling, and any other node is rendered as plain
     * markdown text. Block position sets each view's spacing.
     */
    private fun renderSpecialText(
        ct: Context,
        bean: MsgBeanV2,
        content: Content,
        markwon: Markwon,
        container: LinearLayout
    ) {
        val layoutInflater = LayoutInflater.from(ct)
        val blocks = content.nodes ?: ArrayList()
        for ((index, node) in blocks.withIndex()) {
            val root: View
            val tv: View?
            when (node) {
                is FencedCodeBlock -> {
                    root = createCodeView(ct, markwon, node)
                    // The code text view is given the shared long-press menu further down.
                    tv = root.findViewById(R.id.tv_code_block)
                }

                is TableBlock -> {
                    root = createTableView(ct, markwon, node)
                    val horizontalScrollView =
                        root.findViewById<View>(R.id.scroll_table_layout) as LongPressHorizontalScrollView
                    val tvForClick =
                        root.findViewById<TextView>(R.id.tv_fake_table_block)
                    // The scroll view records touch events for the fake text view. On long press
                    // the menu opens at the recorded event, or at the screen centre when none is
                    // recorded.
                    horizontalScrollView.setTextView(tvForClick)
                    if (allowShowMenu) {
                        val answerPopMenu = AnswerPopMenu(ct, bean, true, null, tvForClick)
                        connectAnswerViewToMenu(container, answerPopMenu)
                        tvForClick.setOnLongClickListener {
                            val motionEvent = horizontalScrollView.getEvent()
                            if (motionEvent != null) {
                                answerPopMenu.show(tvForClick, motionEvent)
                            } else {
                                // 没有按下事件时显示在屏幕中央
                                answerPopMenu.show(
                                    tvForClick, getDefaultX(ct),
                                    getDefaultY(ct)
                                )
                            }
                            true
                        }
                    }

                    // Setting tv to null skips the shared menu wiring below, because the table
                    // already has its own.
                    tv = null
                }

                else -> {
                    root = layoutInflater.inflate(R.layout.block_answer_text, null)
                    tv = root.findViewById(R.id.tv_msg_answer)
                    root.setBackgroundColor(Color.TRANSPARENT)
                    // A null node leaves the inflated text view empty.
                    node?.let {
                        markwon.setParsedMarkdown(tv as TextView, markwon.render(it))
                    }
                }
            }
            // Spacing depends on the block's place in the sequence. See setLayoutParams.
            setLayoutParams(ct, root, index, blocks.size)
            if (allowShowMenu && tv != null) {
                val textView = tv as TextView
                val answerPopMenu = AnswerPopMenu(ct, bean, true, null, textView)
                connectAnswerViewToMenu(container, answerPopMenu)
                longClickEvent(
                    textView,
                    answerPopMenu, bean
                )
            }

            // Detaches the view from any former parent first, because addView throws if the child
            // already has one.
            if (root.parent is ViewGroup) {
                (root.parent as ViewGroup).removeView(root)
            }
            container.addView(root)
        }
    }

    /**
     * Does not touch any view. It reports an "openAnywhereDoor" click with the message id and
     * content, then posts an event_open_h5 event carrying agentId and the content string.
     */
    fun renderH5Card(ct: Context, bean: MsgBeanV2, content: Content, agentId: String) {
        val params: MutableMap<String, String> = LinkedHashMap()
        params["c1"] = bean.msgId
        params["c2"] = content.content
        UTTrackerHelper.viewClickReporterSpm(
            "5176.28464742",
            "Qwen-App-Page-Chat",
            "openAnywhereDoor", params
        )
        EventBus.getDefault()
            .post(MessageEvent("event_open_h5", EventData.H5Data(agentId, content.content)))
    }

    companion object {

        private const val TAG = "BubbleRender"
    }

    /**
     * node must be a FencedCodeBlock, or the cast throws. The header shows the fence info string,
     * and the copy button copies the raw literal text, not the rendered spans.
     */
    fun createCodeView(context: Context, markwon: Markwon, node: Node): View {
        val root = LayoutInflater.from(context).inflate(R.layout.block_answer_code, null)
        val tvCode = root.findViewById<TextView>(R.id.tv_code_block)
        val ivCodeCopy = root.findViewById<ImageView>(R.id.iv_language_copy)
        val tvCodeType = root.findViewById<TextView>(R.id.tv_language_type)
        root.setBackgroundColor(
            ContextCompat.getColor(
                context,
                R.color.code_bg_1
            )
        )
        tvCodeType.text = (node as FencedCodeBlock).info
        ivCodeCopy.setOnClickListener { v ->
            Clipboard(v.context).copy(
                "copy_code_block",
                (node as FencedCodeBlock).literal
            )
        }
        val spannable = markwon.render(node)
        markwon.setParsedMarkdown(tvCode, spannable)
        return root
    }

    /**
     * node must be a TableBlock. The table is filled by TableBlockManager using the
     * TableEntryPlugin registered on this Markwon instance.
     */
    private fun createTableView(context: Context, markwon: Markwon, node: Node): View {
        val root = LayoutInflater.from(context).inflate(R.layout.block_answer_table, null)
        val tableLayout = root.findViewById<TableLayout>(R.id.table_block)
        root.setBackgroundColor(Color.TRANSPARENT)
        TableBlockManager.renderTableBlock(
            context, markwon,
            markwon.getPlugin(TableEntryPlugin::class.java),
            node as TableBlock, tableLayout
        )
        return root
    }

    /**
     * Creates a full-width text view with 12dp horizontal and 6dp vertical padding. When menus are
     * allowed, container must have a ViewGroup parent. The voice controls are searched for in the
     * parent and then in the grandparent. If they are not found, the menu is built without voice
     * callbacks.
     */
    fun createNormalTextView(
        context: Context,
        bean: MsgBeanV2,
        container: LinearLayout
    ): TextView {
        val root = LayoutInflater.from(context).inflate(R.layout.block_answer_text, null)
        val textView = root as TextView
        textView.setBackgroundColor(Color.TRANSPARENT)
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = 0
        params.rightMargin = 0
        textView.setPadding(
            getPixel(context, 12f), getPixel(context, 6f),
            getPixel(context, 12f), getPixel(context, 6f)
        )
        textView.layoutParams = params

        if (allowShowMenu) {
            var voiceBroadBtn =
                (container.parent as ViewGroup).findViewById<View?>(R.id.iv_voice_broadcast_play)
            var voiceBroadView =
                (container.parent as ViewGroup).findViewById<LottieAnimationView?>(R.id.iv_voice_broadcast_playing)
            if (voiceBroadBtn == null || voiceBroadView == null) {
                voiceBroadBtn =
                    (container.parent.parent as ViewGroup).findViewById(R.id.iv_voice_broadcast_play)
                voiceBroadView =
                    (container.parent.parent as ViewGroup).findViewById(R.id.iv_voice_broadcast_playing)
            }
            // The voice layout is taken to be the play button's direct parent.
            val voiceBroadLayout = if (voiceBroadBtn != null) voiceBroadBtn.parent as ViewGroup else null
            val popupListener = if (voiceBroadBtn != null && voiceBroadView != null && voiceBroadLayout != null) {
                getAnswerPopMenuListener(voiceBroadLayout, voiceBroadBtn, voiceBroadView, bean)
            } else null
            val answerPopMenu =
                AnswerPopMenu(
                    context,
                    bean,
                    true,
                    popupListener,
                    textView
                )
            connectAnswerViewToMenu(container, answerPopMenu)
            longClickEvent(textView, answerPopMenu, bean)
        }
        return textView
    }

    /**
     * Gives a block 12dp side margins and vertical spacing by position. Example with three blocks:
     * index 0 has a 6dp top margin and 4dp bottom padding, index 1 has 4dp padding on both sides,
     * and index 2 has 4dp top padding and a 6dp bottom margin. Adjacent blocks are therefore 8dp
     * apart. A single block gets 6dp margins and no padding.
     */
    fun setLayoutParams(context: Context, childView: View, blockIndex: Int, blockSize: Int) {
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        val topPadding: Int
        val bottomPadding: Int
        params.leftMargin = getPixel(context, 12f)
        params.rightMargin = getPixel(context, 12f)
        if (blockSize == 1) {  // 只有一块
            topPadding = getPixel(context, 0f)
            bottomPadding = getPixel(context, 0f)
            params.topMargin = getPixel(context, 6f)
            params.bottomMargin = getPixel(context, 6f)
        } else {
            if (blockIndex == 0) {
                topPadding = getPixel(context, 0f)
                bottomPadding = getPixel(context, 4f)
                params.topMargin = getPixel(context, 6f)
            } else if (blockIndex == blockSize - 1) {  // 最后一块
                topPadding = getPixel(context, 4f)
                bottomPadding = getPixel(context, 0f)
                params.bottomMargin = getPixel(context, 6f)
            } else {
                topPadding = getPixel(context, 4f)
                bottomPadding = getPixel(context, 4f)
            }
        }
        childView.setPadding(0, topPadding, 0, bottomPadding)
        childView.layoutParams = params
    }

    /**
     * Each call creates a new copy popup and replaces any touch listener already set on textView.
     */
    @SuppressLint("ClickableViewAccessibility")
    fun longClickEvent(
        textView: TextView,
        popMenu: AnswerPopMenu,
        msgBeanV2: MsgBeanV2?
    ) {
        val root = textView.context
        val window = createPopupWindow(root)
        val touchListener =
            TouchListener(textView, window, popMenu, msgBeanV2)
        textView.setOnTouchListener(touchListener)
    }

    /**
     * Handles touches on an answer text view. Every event goes to the gesture detector first, and
     * onTouch always returns false so the TextView keeps its own handling. A long press opens
     * popMenu; while the selection flag is set, a drag marks a range and lifting the finger opens
     * the copy popup.
     */
    class TouchListener(
        private val textView: TextView,
        private val window: PopupWindow,
        private val popMenu: AnswerPopMenu,
        private val msgBeanV2: MsgBeanV2?
    ) : View.OnTouchListener {

        /**
         * Character offsets into textView's text for the current drag. They may be out of order
         * until ACTION_UP swaps them.
         */
        var startSelection: Int = 0
        var endSelection: Int = 0
        /**
         * Copy of the latest ACTION_DOWN, used to position the menu on long press.
         */
        var motionEvent: AtomicReference<MotionEvent?> = AtomicReference()

        private val gestureDetector =
            GestureDetector(
                textView.context,
                object : GestureDetector.SimpleOnGestureListener() {
                    // A confirmed single tap only closes the copy popup if it is showing.
                    override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                        // 处理单击事件逻辑
                        if (window.isShowing) {
                            window.dismiss()
                        }
                        return true
                    }

                    override fun onLongPress(e: MotionEvent) {
                        // No menu for a message whose state is 1, or while the current agent is
                        // disabled.
                        if (msgBeanV2 != null && msgBeanV2.state == 1) {
                            return
                        }
                        if (ConversationUtils.isAgentDisable(ConversationUtils.getAgentId())) {
                            return
                        }

                        popMenu.show(textView, motionEvent.get())
                        // The flag stays set until the next ACTION_DOWN clears it.
                        ImageLinkResolver.isLongClicking = true
                        val params: MutableMap<String, String> = HashMap()
                        params["c1"] = msgBeanV2?.msgId ?: ""
                        params["c2"] = ConversationUtils.getAgentId()
                        UTTrackerHelper.viewClickReporter(
                            textView.context,
                            "longPressAnswer",
                            params
                        )

                    }
                })

        override fun onTouch(view: View, motionEvent: MotionEvent): Boolean {
            gestureDetector.onTouchEvent(motionEvent)
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    //当手指按下的时候
                    ImageLinkResolver.isLongClicking = false
                    // A copy is stored because the framework recycles the original event after
                    // dispatch.
                    this.motionEvent.set(MotionEvent.obtain(motionEvent))
                    // A drag range starts only when the selection flag is already set, so start
                    // and end begin equal.
                    if (ActionManager.showSelectedTextPopupWindow) {
                        startSelection =
                            textView.getOffsetForPosition(motionEvent.x, motionEvent.y)
                        endSelection = startSelection
                    }
                    if (msgBeanV2 != null) {
                        ConversationUtils.currentTouchMessage = msgBeanV2.msgId
                    }
                }

                MotionEvent.ACTION_MOVE -> {
                    // Without the selection flag, moves are ignored and the offsets stay
                    // unchanged.
                    if (!ActionManager.showSelectedTextPopupWindow) {
                        return false
                    }
                    endSelection =
                        textView.getOffsetForPosition(motionEvent.x, motionEvent.y)
                    ActionManager.updateSelectionBackground(
                        textView,
                        startSelection,
                        endSelection
                    )

                }

                MotionEvent.ACTION_UP -> {
                    if (!ActionManager.showSelectedTextPopupWindow) {
                        return false
                    }
                    textView.isCursorVisible = true
                    // Puts the pair in ascending order for substring. For example, start 10 and
                    // end 4 become 4 and 10. Equal offsets give an empty selection.
                    if (endSelection < startSelection) {
                        val temp = endSelection
                        endSelection = startSelection
                        startSelection = temp
                    }
                    showPopupWindow(
                        view.context, window, textView, textView.text.toString()
                            .substring(startSelection, endSelection)
                    )
                }
            }
            return false
        }

        /**
         * Places the copy popup level with the view's top edge. If the view starts right of screen
         * centre, x is its left edge plus half its width; otherwise x is screen centre. For
         * example, with a 1080px screen, left 600 and width 400, x is 800. With left 40, x is 540.
         */
        private fun showPopupWindow(
            context: Context,
            window: PopupWindow,
            curView: TextView,
            text: String
        ) {
            val location = IntArray(2)
            curView.getLocationOnScreen(location)
            val screenWidth = UiKitUtils.getDisplayWidth(
                context
            )
            val positionX: Int = if (location[0] > screenWidth / 2) {
                location[0] + curView.width / 2
            } else {
                screenWidth / 2
            }
            // Dismissing clears the selection flag and the coloured spans, so later moves and
            // lifts are ignored until the flag is set again.
            window.setOnDismissListener {
                ActionManager.showSelectedTextPopupWindow = false
                ActionManager.removeColoredSpan(curView)
            }
            val copy = window.contentView.findViewById<TextView>(R.id.tv_popup_copy)
            // Copies the text captured when the popup opened, hides the cursor and dismisses,
            // which also runs the dismiss listener above.
            copy.setOnClickListener { v ->
                val clipboard = Clipboard(v.context)
                clipboard.copy("selectedText", text)
                curView.isCursorVisible = false
                window.dismiss()
            }
            window.showAtLocation(
                curView,
                Gravity.NO_GRAVITY,
                positionX,
                location[1]
            )
        }
    }



    /**
     * Creates a wrap-content, focusable popup from the copy layout. It is not shown yet.
     */
    private fun createPopupWindow(context: Context): PopupWindow {
        val inflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val contentView = inflater.inflate(R.layout.popup_window_copy_text, null)
        val window = PopupWindow(
            contentView,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            true
        )
        window.isOutsideTouchable = false
        window.isFocusable = true
        window.isTouchable = true

        return window
    }

    /**
     * Like createNormalTextView, but inflates resId and its padding is 12dp left and top and 6dp
     * right and bottom. Its menu never gets voice callbacks.
     */
    fun createRenderView(
        ctx: Context, @LayoutRes resId: Int, bean: MsgBeanV2,
        container: LinearLayout
    ): TextView {
        val root = LayoutInflater.from(ctx).inflate(resId, null)
        val textView = root as TextView
        textView.setBackgroundColor(Color.TRANSPARENT)
        textView.setPadding(
            UiKitUtils.dp2px(ctx, 12f), UiKitUtils.dp2px(ctx, 12f),
            UiKitUtils.dp2px(ctx, 6f), UiKitUtils.dp2px(ctx, 6f)
        )
        val params = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        params.leftMargin = 0
        params.rightMargin = 0
        textView.layoutParams = params
        if (allowShowMenu) {
            val answerPopMenu = AnswerPopMenu(ctx, bean, true, null, textView)
            connectAnswerViewToMenu(container, answerPopMenu)
            longClickEvent(textView, answerPopMenu, bean)
        }
        return textView
    }


    /**
     * Gives the menu its AnswerView: the container itself if it is one, otherwise the first
     * AnswerView among at most five ancestors. If none is found, no item container is set.
     */
    private fun connectAnswerViewToMenu(container: LinearLayout, popWindow: AnswerPopMenu) {
        if (container is AnswerView) {
            popWindow.setItemContainer(container)
        } else {
            var parent = container.parent
            // 最多向上查找5层
            var countOfFindingAnswerView = 0
            while (parent != null && countOfFindingAnswerView < 5) {
                if (parent is AnswerView) {
                    popWindow.setItemContainer(parent)
                    break
                }
                parent = parent.parent
                countOfFindingAnswerView++
            }
        }
    }

    /**
     * Treats the argument as dp and returns pixels.
     */
    private fun getPixel(context: Context, pixel: Float): Int {
        return UiKitUtils.dp2px(context, pixel)
    }

    /**
     * Horizontal screen centre, used as the fallback position for the table menu.
     */
    private fun getDefaultX(ct: Context): Int {
        return UiKitUtils.getDisplayWidth(ct) / 2
    }

    /**
     * Vertical screen centre, paired with getDefaultX.
     */
    private fun getDefaultY(ct: Context): Int {
        return UiKitUtils.getDisplayHeight(ct) / 2
    }
}
