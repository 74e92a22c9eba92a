/*
 * Renders a chat card for a bot-generated slide deck, moving between outline-in-progress,
 * deck-generating, finished, failed, deleted and plain legacy layouts. bind and updateContent read
 * the last content JSON, or its taskContent when present, and handleCardView picks one of the
 * show* methods, which toggle visibility across a shared set of views. Clicks and EventBus
 * messages are routed back through eventHandler, keyed by the card's message id so a reused holder
 * ignores messages for other cards. The holder registers with EventBus in init, registers again in
 * bind if it is not registered, and unregisters in onViewRecycled. Template choices live in
 * NativePPTTemplateCacheHelper and are looked up by message id.
 */
package com.aliyun.tongyi.hybridfeed.vh

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.AssetsUtils
import com.aliyun.tongyi.chatfeeds.R
import com.aliyun.tongyi.hybridfeed.HybridFeedListAdapter
import com.aliyun.tongyi.hybridfeed.TypewriterController
import com.aliyun.tongyi.hybridfeed.bean.card.BaseCardData
import com.aliyun.tongyi.hybridfeed.bean.entity.NativePPTTemplateEntity
import com.aliyun.tongyi.hybridfeed.bean.enums.CardType
import com.aliyun.tongyi.hybridfeed.bean.enums.ContentType
import com.aliyun.tongyi.hybridfeed.bean.enums.EventType
import com.aliyun.tongyi.hybridfeed.bean.enums.ExtParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.PayloadParamType
import com.aliyun.tongyi.hybridfeed.bean.enums.RenderType
import com.aliyun.tongyi.hybridfeed.bean.enums.SenderType
import com.aliyun.tongyi.hybridfeed.bean.event.Event
import com.aliyun.tongyi.hybridfeed.bean.event.SpmEvent
import com.aliyun.tongyi.hybridfeed.util.CardFinder
import com.aliyun.tongyi.hybridfeed.util.CardTypeMapper
import com.aliyun.tongyi.hybridfeed.util.NativePPTTemplateCacheHelper
import com.aliyun.tongyi.hybridfeed.util.contentOrEmpty
import com.aliyun.tongyi.hybridfeed.util.dp2px
import com.aliyun.tongyi.hybridfeed.widget.view.ppt.NativePPTCover
import com.aliyun.tongyi.hybridfeed.widget.view.ppt.NativePPTTemplateButtonListView
import com.aliyun.tongyi.kit.extension.onDebounceClick
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.infra.util.MarkwonUtil
import com.aliyun.tongyi.markwon.view.recycler.MarkwonRecyclerView
import com.aliyun.tongyi.hybridfeed.widget.view.InnerNestedScrollView
import com.aliyun.tongyi.widget.dialog.KAliyunUI

import io.noties.markwon.Markwon

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Card holder whose view states all derive from the status, isDelete and title fields of the
 * card's parsed content, re-evaluated on every updateContent call.
 */
class NativeAiPowerPointVH(
    layoutResourceId: Int,
    parent: ViewGroup,
    eventHandler: IViewHolder.IEventHandler
) : ISelectedViewHolder(layoutResourceId, parent, eventHandler) {
    companion object {
        private const val TAG = "NativeAiPowerPointVH"
        /**
         * Title used only in the finished state when the deck has no title but has at least
         * FIXED_SUB_COVER_COUNT content images.
         */
        private const val DEFAULT_PPT_TITLE = "千问PPT"
        @JvmStatic
        private var PPT_MARKWON: Markwon? = null
        /**
         * Number of sub-cover slots below the main cover; also the divisor in the sub-cover height
         * calculation.
         */
        const val FIXED_SUB_COVER_COUNT = 3

        @JvmStatic
        fun newInstance(parent: ViewGroup, eventHandler: IViewHolder.IEventHandler): NativeAiPowerPointVH {
            val context = parent.context
            PPT_MARKWON = MarkwonUtil.getMarkwonRecyclerViewBuilder(context).build()
            return NativeAiPowerPointVH(
                R.layout.vh_native_ai_ppt,
                parent,
                eventHandler
            )
        }

        @JvmStatic
        val cardTypeMapper: CardTypeMapper.IMapper = object: CardTypeMapper.IMapper {
            // Claims a card only when all four conditions hold: native render, bot sender, card
            // content, and the cardCode ext param equal to the plugin code; any other card yields
            // null so other mappers can try.
            override fun map(card: BaseCardData): CardType? {
                if (card.renderType == RenderType.NATIVE.type
                    && card.senderType == SenderType.BOT.type
                    && card.contentType == ContentType.CARD.type
                    && card.extParams["cardCode"] == "tongyi-plugin-ai-ppt" ) {
                    return CardType.AI_PPT_NATIVE
                }
                return null
            }
        }
    }
    /**
     * Outer deck card holding the main cover, the sub-cover row and the title; hidden while the
     * outline is being written.
     */
    private val cardPPT: ViewGroup = itemView.findViewById(R.id.cardPPT)
    private val mainCover: NativePPTCover = itemView.findViewById(R.id.main_cover)
    private val pptSubResult: ViewGroup = itemView.findViewById(R.id.ll_ppt_sub_result)
    private val subCover0: NativePPTCover = itemView.findViewById(R.id.sub_cover0)
    private val subCover1: NativePPTCover = itemView.findViewById(R.id.sub_cover1)
    private val subCover2: NativePPTCover = itemView.findViewById(R.id.sub_cover2)
    private val pptExpandBtn: ImageView = itemView.findViewById(R.id.iv_ppt_expand)
    private val pptTitle: ViewGroup = itemView.findViewById(R.id.ll_ppt_title)
    private val pptTitleLoading: ImageView = itemView.findViewById(R.id.iv_ppt_title_loading)
    private val pptTitleIcon: ImageView = itemView.findViewById(R.id.iv_ppt_title)
    private val pptTitleText: TextView = itemView.findViewById(R.id.tv_ppt_title)
    /**
     * Outline section shown only while the outline is generating or after it finishes, before deck
     * generation starts.
     */
    private val pptOutLineContainer: ViewGroup = itemView.findViewById(R.id.ll_ppt_outline)
    private val pptOutlineEditBtn: ImageView = itemView.findViewById(R.id.iv_ppt_outline_edit)
    private val pptOutlinePreview: ImageView = itemView.findViewById(R.id.iv_ppt_outline_preview)
    private val pptOutline: MarkwonRecyclerView = itemView.findViewById(R.id.tv_ppt_outline)
    private val pptOutlineScrollView: InnerNestedScrollView = itemView.findViewById(R.id.sv_ppt_outline)
    /**
     * Template picker, visible only when the outline is finished and no template was already
     * chosen in the preceding sent message.
     */
    private val pptTemplateContainer : ViewGroup = itemView.findViewById(R.id.ll_ppt_template)
    private val pptTemplateListView : NativePPTTemplateButtonListView = itemView.findViewById(R.id.template_button_list)
    private val btnGenerate: ViewGroup = itemView.findViewById(R.id.btnGenerate)

    init {
        // The outline view renders with the shared Markwon instance only when newInstance has
        // built it.
        if (PPT_MARKWON != null) {
            pptOutline.setMarkwon(PPT_MARKWON!!)
            pptOutline.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        // Registration here lets the holder receive events before its first bind; bind
        // re-registers after onViewRecycled has unregistered it.
        EventBus.getDefault().register(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        // Each branch matches the payload's messageId against the bound card's id, so only the
        // holder currently showing that message reacts.
        when (event.type) {
            "message_on_ppt_start_generate" -> {
                try {
                    TLogger.debug(TAG, "-> onMessageEvent $event")
                    val ext = event.objectData as JSONObject
                    val param = ext.getObject("param", Map::class.java)
                    if (null != param) {
                        val messageId = param["messageId"] as? String
                        if (getMsgId(currentCardData) == messageId) {
                            // Switches the card to the loading layout at once; a null title makes
                            // handleTitle show the spinner in place of text.
                            showPPTLoading(null)
                            val type = param["type"] as? String
                            TLogger.debug(TAG, "ppt generate type $type")
                            // The task request is deferred by 4000 ms and re-checks both the
                            // message id and a valid adapter position, because the holder may have
                            // been rebound or detached in the meantime.
                            MainLooper.getInstance().postDelayed({
                                if (getMsgId(currentCardData) == messageId && bindingAdapterPosition != RecyclerView.NO_POSITION) {
                                    eventHandler.handleEvent(Event(EventType.REQUEST_PPT_GEN_TASK, ""), bindingAdapterPosition)
                                }
                            }, 4000)
                        }
                    }
                } catch (e: Exception) {
                    TLogger.error(TAG, "onMessageEvent error", e)
                }
            }
            "message_on_ppt_template_delete" -> {
                try {
                    TLogger.debug(TAG, "-> onMessageEvent $event")
                    val ext = event.objectData as JSONObject
                    val param = ext.getObject("param", Map::class.java)
                    if (null != param) {
                        val messageId = param["messageId"] as? String
                        if (getMsgId(currentCardData) == messageId) {
                            // Reuses the title currently on screen, since the event carries only
                            // the message id.
                            showPPTDelete(pptTitleText.text.toString())
                        }
                    }
                } catch (e: Exception) {
                    TLogger.error(TAG, "onMessageEvent error", e)
                }
            }
            "JSGlobalEvent.Chat.SelectedPPTTemplate" -> {
                try {
                    TLogger.debug(TAG, "-> onMessageEvent $event")
                    // Unlike the other two branches, this payload arrives as a JSON string in
                    // event.data rather than as a JSONObject in objectData.
                    val data = JSON.parseObject(event.data)
                    val templateId = data.getString("templateId") ?: ""
                    val poster = data.getString("poster") ?: ""
                    val messageId = data.getString("messageId")
                    val curCardMessageId = getMsgId(currentCardData)
                    // A missing messageId is ignored even when the current card's id is the empty
                    // string.
                    if (messageId != null && curCardMessageId == messageId) {
                        // The cache is updated before the list is rebuilt so that the rebuilt list
                        // marks the new template as selected.
                        NativePPTTemplateCacheHelper.buildAndUpdateSelectTemplate(messageId, templateId, poster)
                        val templateList = NativePPTTemplateCacheHelper.buildCurrentTemplateList(messageId)
                        pptTemplateListView.setButtonData(messageId, templateList)
                        // indexOfFirst gives -1 when no entry is selected, and that value is
                        // passed on unchanged; the animated scroll uses a 300 ms value.
                        val position = templateList.indexOfFirst { it.isSelected }
                        pptTemplateListView.scrollToPosition(true, position, 300L)
                    }
                } catch (e: Exception) {
                    TLogger.error(TAG, "onMessageEvent error", e)
                }
            }
        }
    }

    /**
     * Binding re-attaches the click handlers to the new cardData because each handler captures the
     * card it was created with.
     */
    override fun bind(cardData: BaseCardData) {
        super.bind(cardData)
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        updateBtnClick(cardData)
    }

    private fun updateBtnClick(cardData: BaseCardData) {
        // The generate button logs a click event and then opens the deck preview on the slides
        // tab, using the resolved template id.
        btnGenerate.onDebounceClick {
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    obj = SpmEvent("chat", spmEvent = "answer_generateppt_clk")
                ),
                bindingAdapterPosition
            )
            handlePreview(cardData, "ppt")
        }
        // Tapping the deck card opens the slides tab with an empty templateId, so no template is
        // preselected.
        cardPPT.onDebounceClick{ handlePreview(cardData, "ppt", true) }
        // Edit and preview-outline buttons both open the outline tab; they differ only in the c1
        // tracking argument.
        pptOutlineEditBtn.onDebounceClick {
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    obj = SpmEvent("chat", spmEvent = "answer_ppt_outline_edit_clk", args = mapOf("c1" to "edit"))
                ),
                bindingAdapterPosition
            )
            handlePreview(cardData, "outline")
        }
        pptOutlinePreview.onDebounceClick {
            eventHandler.handleEvent(
                Event(
                    EventType.UT_CLICK,
                    obj = SpmEvent("chat", spmEvent = "answer_ppt_outline_edit_clk", args = mapOf("c1" to "expand"))
                ),
                bindingAdapterPosition
            )
            handlePreview(cardData, "outline")
        }
    }

    /**
     * Three outcomes: a deleted deck shows a warning, a card whose status is finished routes to
     * the preview, and any other status shows a please-wait warning. Status here comes from the
     * card-level status field, not from the parsed task JSON.
     */
    private fun handlePreview(cardData: BaseCardData, activeTab: String, noUseTemplateId: Boolean = false) {
        val cardStatus = getCardStatus(cardData)
        val content = getContent(cardData)
        val taskContent = getTaskContent(cardData)
        // taskContent wins over content when present, matching how handleCardView chooses its
        // source.
        val ext = JsonUtil.parseObject(taskContent ?: content)
        val isDelete = ext?.getBoolean("isDelete")
        if (isDelete == true) {
            KAliyunUI.showSnackBar(itemView.context, "该PPT已删除", KAliyunUI.ToastType.WARNING)
        } else if (cardStatus == "finished") {
            val sendMessageTemplateId = getSendMessageTemplateId(cardData)
            // Template id priority: the one cached for this message, else the one found on the
            // preceding sent message. For example, with an empty cache and a send card carrying id
            // T, T is used; with a cached id C, C is used even if T exists.
            var initialTemplateId = NativePPTTemplateCacheHelper.getSelectTemplateId(getMsgId(cardData))
            val templateId = if (initialTemplateId.isNullOrEmpty()) {
                initialTemplateId = sendMessageTemplateId
                initialTemplateId
            } else {
                initialTemplateId
            }
            eventHandler.handleEvent(Event(EventType.NATIVE_ROUTE_PPT, JSONObject().apply {
                put("templateId", if (noUseTemplateId) { "" } else templateId)
                put("activeTab", activeTab)
            }), bindingAdapterPosition)

        } else {
            KAliyunUI.showSnackBar(itemView.context, "大纲生成中，请稍后操作", KAliyunUI.ToastType.WARNING)
        }
    }

    override fun onViewRecycled() {
        // Clearing the outline keeps stale text from flashing when the holder is reused for
        // another card.
        pptOutline.setData("")
        EventBus.getDefault().unregister(this)
    }

    override fun getContent(cardData: BaseCardData): String {
        return cardData.lastOrNullContent().contentOrEmpty()
    }

    private fun getTaskContent(cardData: BaseCardData): String? {
        // Null when the card has no content or the content has no taskContent field;
        // deck-generation state is read from it when present.
        return cardData.lastOrNullContent()?.getString("taskContent")
    }

    private fun getCardStatus(cardData: BaseCardData): String {
        // generating : 大纲生成中; finished : 大纲已生成; failed : 大纲生成失败
        return cardData.lastOrNullContent()?.getString("status") ?: ""
    }

    /**
     * Redraws the view state and then re-attaches click handlers so they capture the latest
     * cardData.
     */
    override fun updateContent(cardData: BaseCardData) {
        val taskContent = getTaskContent(cardData)
        TLogger.debug(TAG, "-> updateTaskContent $taskContent")
        val content = getContent(cardData)
        TLogger.debug(TAG, "-> updateContent $content")
        val cardStatus = getCardStatus(cardData)
        handleCardView(cardData, taskContent, content, cardStatus)
        updateBtnClick(cardData)
    }

    private fun handleCardView(cardData: BaseCardData, taskContent: String? , content: String?, cardStatus: String?) {
        // No content means the current views are left as they are.
        if (content.isNullOrEmpty()) return
        // Card widths and cover heights are reset first, because the delete and fail states shrink
        // them to fixed sizes.
        initCardBaseUIConfig()
        // When taskContent exists, the state comes from it rather than from content.
        val ext = JsonUtil.parseObject(taskContent ?: content)
        val status = ext?.getString("status")
        val outline = ext?.getString("outline")
        val isDelete = ext?.getBoolean("isDelete") ?: false
        val title = ext?.getString("title")
        // Content that does not parse as JSON falls back to the legacy layout.
        if (ext == null) {
            showOldPPTUI()
        } else if (isDelete) {
            showPPTDelete(title)
        } else if (status == "generating") {
            if (taskContent.isNullOrEmpty()) {
                showOutlineGenerating(cardData, outline, cardStatus)
            } else {
                showPPTLoading(title)
            }
        } else if (status == "finished") {
            showPPTGenerateFinish(ext)
        } else if (status == "failed") {
            showPPTGenerateFail(title)
        }
    }

    /**
     * Caps the card at 400 dp and sizes the covers by fixed ratios. At density 3 on a 1440 px
     * screen, totalWidth is 1344 and mainWidth 1200, so the card is 1200 px wide, the main cover
     * 1200*192/343 = 671 px tall and each sub cover 1200*64/114/3 = 224 px. On a 1096 px screen
     * totalWidth is 1000, so the card fills the parent, the main cover is 559 px tall and each sub
     * cover 187 px.
     */
    private fun initCardBaseUIConfig() {
        val screenWidth = ScreenUtils.getScreenWidth(itemView.context)
        val totalWidth = screenWidth - 16.dp2px(itemView.context) * 2
        val mainWidth = 400.dp2px(itemView.context)
        var mainHeight: Int
        64.dp2px(itemView.context)
        val subSectionHeight: Int

        if (totalWidth > mainWidth) {
            cardPPT.layoutParams.width = mainWidth
            mainHeight = mainWidth * 192 / 343
            subSectionHeight = mainWidth * 64 / 114 / FIXED_SUB_COVER_COUNT
        } else {
            cardPPT.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            mainHeight = totalWidth * 192 / 343
            subSectionHeight = totalWidth * 64 / 114 / FIXED_SUB_COVER_COUNT
        }
        mainCover.layoutParams.height = mainHeight
        subCover0.layoutParams.height = subSectionHeight
        subCover1.layoutParams.height = subSectionHeight
        subCover2.layoutParams.height = subSectionHeight
        cardPPT.requestLayout()
    }

    /**
     * Buttons and the template picker are set up before the early return, so they reflect
     * cardStatus even when no outline text exists yet.
     */
    private fun showOutlineGenerating(cardData: BaseCardData, outline: String?, cardStatus: String?) {
        handlePPTGenerateButton(cardStatus)
        handlePPTTemplateCard(cardData, cardStatus)
        handlePPTOutlineBtns(cardStatus)
        cardPPT.visibility = View.GONE
        mainCover.visibility = View.GONE
        if (outline == null) return

        pptOutLineContainer.visibility = View.VISIBLE
        // Outline text goes through the adapter's typewriter controller rather than being set
        // directly.
        renderText(cardData, outline)

        // When the outline has not been laid out yet, a one-shot layout listener removes itself
        // and scrolls once measurement is done; otherwise it scrolls right away. Either path
        // scrolls only if more content lies below.
        if (!ViewCompat.isLaidOut(pptOutline) || pptOutline.isLayoutRequested) {
            pptOutline.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    v.removeOnLayoutChangeListener(this)
                    if (pptOutlineScrollView.canScrollVertically(1)) {
                        pptOutlineScrollView.smoothScrollTo(0, pptOutline.measuredHeight)
                    }
                }
            })
        } else {
            if (pptOutlineScrollView.canScrollVertically(1)) {
                pptOutlineScrollView.smoothScrollTo(0, pptOutline.measuredHeight)
            }
        }
    }

    /**
     * Deck-generation layout: the main cover shows a loading state with the true flag and the
     * three sub covers with false, and the outline, template and generate sections are hidden.
     */
    private fun showPPTLoading(title: String?) {
        cardPPT.visibility = View.VISIBLE
        mainCover.visibility = View.VISIBLE
        pptSubResult.visibility = View.VISIBLE
        pptOutLineContainer.visibility = View.GONE
        pptTemplateContainer.visibility = View.GONE
        btnGenerate.visibility = View.GONE
        pptExpandBtn.visibility = View.VISIBLE
        mainCover.showLoading(true)
        subCover0.showLoading(false)
        subCover1.showLoading(false)
        subCover2.showLoading(false)
        handleTitle(title)
    }

    private fun showPPTGenerateFinish(ext: JSONObject) {
        val coverImage = ext.getString("coverImage")
        val contentImages = ext.getJSONArray("contentImages")
        var title = ext.getString("title")
        // The default title applies only when the title is null or empty and there are at least
        // three content images; with fewer images the empty title makes handleTitle show the
        // loading spinner.
        if (title.isNullOrEmpty() && (contentImages?.size ?: 0) >= FIXED_SUB_COVER_COUNT) {
            title = DEFAULT_PPT_TITLE
        }

        pptOutLineContainer.visibility = View.GONE
        pptTemplateContainer.visibility = View.GONE
        btnGenerate.visibility = View.GONE
        pptExpandBtn.visibility = View.VISIBLE
        cardPPT.visibility = View.VISIBLE
        handleMainCover(coverImage)
        handleSubCovers(contentImages)
        handleTitle(title)
    }

    /**
     * Deleted layout: a fixed 259 x 150 dp card, no sub covers and no expand button, and a tap
     * shows a deleted warning instead of opening the preview.
     */
    private fun showPPTDelete(title: String?) {
        pptOutLineContainer.visibility = View.GONE
        cardPPT.visibility = View.VISIBLE
        pptTemplateContainer.visibility = View.GONE
        btnGenerate.visibility = View.GONE
        mainCover.visibility = View.VISIBLE
        mainCover.showDelete(true)
        pptSubResult.visibility = View.GONE
        cardPPT.layoutParams.width = 259.dp2px(itemView.context)
        mainCover.layoutParams.height = 150.dp2px(itemView.context)
        handleTitle(title)
        pptExpandBtn.visibility = View.GONE
        cardPPT.requestLayout()
        cardPPT.onDebounceClick {
            KAliyunUI.showSnackBar(itemView.context, "该PPT已删除", KAliyunUI.ToastType.WARNING)
        }
    }

    /**
     * Failed layout uses the same fixed 259 x 150 dp size as the deleted state, with the fail
     * state on the main cover.
     */
    private fun showPPTGenerateFail(title: String?) {
        cardPPT.visibility = View.VISIBLE
        cardPPT.layoutParams.width = 259.dp2px(itemView.context)
        mainCover.layoutParams.height = 150.dp2px(itemView.context)
        mainCover.visibility = View.VISIBLE
        mainCover.showFail(true)
        handleTitle(title)
        pptExpandBtn.visibility = View.GONE
        pptSubResult.visibility = View.GONE
        pptOutLineContainer.visibility = View.GONE
        btnGenerate.visibility = View.GONE
        pptTemplateContainer.visibility = View.GONE
        cardPPT.requestLayout()
    }

    private fun renderText(cardData: BaseCardData, content: String) {
        // Without a HybridFeedListAdapter there is no typewriter controller, and the outline is
        // not rendered.
        val adapter = bindingAdapter as? HybridFeedListAdapter ?: return
        adapter.typewriterController.setData(cardData, content, object: TypewriterController.IListener {
            override fun onUpdate(cardId: Int?, editorContent: String)  {
                val curCardId = currentCardData.cardId
                // The controller may report progress for another card after this holder is
                // rebound, so updates are applied only when the card ids match.
                if (cardId != null && cardId== curCardId) {
                    pptOutline.setData(editorContent)
                }
            }
        })
    }

    /**
     * Outline buttons are tinted active only when the card status is finished; otherwise they keep
     * their click handlers but are tinted as disabled.
     */
    private fun handlePPTOutlineBtns(cardStatus: String?) {
        val activeColor = ContextCompat.getColor(itemView.context, R.color.text_primary)
        val inactiveColor = ContextCompat.getColor(itemView.context, R.color.text_disabled)
        if ("finished" == cardStatus) {
            pptOutlineEditBtn.setColorFilter(activeColor)
            pptOutlinePreview.setColorFilter(activeColor)
        } else {
            pptOutlineEditBtn.setColorFilter(inactiveColor)
            pptOutlinePreview.setColorFilter(inactiveColor)
        }
    }

    private fun handlePPTTemplateCard(cardData: BaseCardData, cardStatus: String?) {
        if ("finished" != cardStatus) {
            pptTemplateContainer.visibility = View.GONE
            return
        }
        val sendMessageTemplateId = getSendMessageTemplateId(cardData)
        if (!sendMessageTemplateId.isNullOrEmpty()) {
            pptTemplateContainer.visibility = View.GONE
            return
        }
        // The template list comes back through a listener, so the update is posted to the main
        // looper and dropped if the holder has since been bound to a different card.
        NativePPTTemplateCacheHelper.getCurrentTemplateList(getMsgId(cardData),
            object: NativePPTTemplateCacheHelper.OnTemplateListUpdateListener {
                override fun onTemplateListUpdate(data: List<NativePPTTemplateEntity>) {
                    MainLooper.getInstance().post {
                        if (currentCardData.cardId != cardData.cardId) return@post
                        pptTemplateContainer.visibility = View.VISIBLE
                        pptTemplateListView.setButtonData(getMsgId(cardData), data)
                        pptTemplateListView.setEventCallback { event ->
                            eventHandler.handleEvent(event, bindingAdapterPosition) }
                        // Selects the marked template without animation; -1 is passed when none is
                        // marked.
                        var index = data.indexOfFirst { it.isSelected }
                        pptTemplateListView.scrollToPosition(false, index)
                    }
                    // About 50 ms later the list is asked to scroll to the bottom so the newly
                    // shown picker is visible; this post does not check which card is bound.
                    MainLooper.getInstance().postDelayed({
                        eventHandler.handleEvent(Event(EventType.SCROLL_TO_BOTTOM), bindingAdapterPosition)
                    }, 50)
                }
            },
            eventCallback = { event ->
                eventHandler.handleEvent(event, bindingAdapterPosition)
            }
        )
    }

    private fun getMsgId(cardData: BaseCardData): String {
        // Empty string when the payload has no string message id.
        return cardData.payloadParams[PayloadParamType.MESSAGE_ID.type] as? String ?: ""
    }

    private fun handleMainCover(coverImage: String?) {
        mainCover.visibility = View.VISIBLE
        mainCover.showCover(coverImage, true)
    }

    /**
     * An empty title swaps the icon and text for an animated loading image, so the title row is
     * always visible.
     */
    private fun handleTitle(title: String?) {
        pptTitle.visibility = View.VISIBLE
        if (!title.isNullOrEmpty()) {
            pptTitleIcon.visibility = View.VISIBLE
            pptTitleText.visibility = View.VISIBLE
            pptTitleLoading.visibility = View.GONE
            pptTitleText.text = title
        } else {
            pptTitleIcon.visibility = View.GONE
            pptTitleText.visibility = View.GONE
            pptTitleLoading.visibility = View.VISIBLE
            AssetsUtils.setAnimationForImageView(pptTitleLoading, itemView.context, "images/icon_suggest_loading_light.png")
        }
    }

    /**
     * 即使不够下发页数也要展示——占位图
     */
    private fun handleSubCovers(contentImages: JSONArray?) {
        // A null or empty array hides the sub-cover row. Otherwise all three slots are filled, and
        // indexes past the array's end get null, so two images leave the third slot with a null
        // cover.
        if (contentImages == null || contentImages.isEmpty()) {
            pptSubResult.visibility = View.GONE
        } else {
            pptSubResult.visibility = View.VISIBLE
            subCover0.showCover(contentImages.getOrNull(0) as? String, false)
            subCover1.showCover(contentImages.getOrNull(1) as? String, false)
            subCover2.showCover(contentImages.getOrNull(2) as? String, false)
        }
    }

    private fun handlePPTGenerateButton(cardStatus: String?) {
        // The generate button appears only for a finished outline, and each such call also reports
        // an exposure event.
        val isFinished = "finished" == cardStatus
        btnGenerate.visibility = if (isFinished) View.VISIBLE else View.GONE
        if (isFinished) {
            eventHandler.handleEvent(
                Event(
                    EventType.UT_EXPOSURE,
                    obj = SpmEvent("chat", spmEvent = "answer_generateppt_exp")
                ),
                bindingAdapterPosition
            )
        }
    }

    /**
     * Legacy layout for content that is not JSON: only the generate button is shown.
     */
    private fun showOldPPTUI() {
        pptOutLineContainer.visibility = View.GONE
        btnGenerate.visibility = View.VISIBLE
        cardPPT.visibility = View.GONE
    }

    /**
     * 查找当前卡片之前最后一张发送卡片所选的模版ID
     */
    private fun getSendMessageTemplateId(cardData: BaseCardData): String? {
        try {
            // Searches this adapter's card list for the last valid sending card before the current
            // one; with any other adapter type the list argument is null.
            val findLastValidSendCardBeforeCurrent = CardFinder.findLastValidSendCardBeforeCurrent(cardData, (bindingAdapter as? HybridFeedListAdapter)?.cardList(), "text")
            var templateId = findLastValidSendCardBeforeCurrent?.let {
                // Static send cards carry the id in content.ext.templateId, falling back to
                // ext.formParam.selectItems.templateId; non-static cards skip this step.
                if(it.isStatic) {
                    val ext = it.lastOrNullContent()
                    val ext1 = ext?.getJSONObject("ext")
                    ext1?.getString("templateId") ?:
                    ext1?.getJSONObject("formParam")?.getJSONObject("selectItems")?.getString("templateId")
                } else {
                    null
                }
            }
            // When neither content path gives an id, it is read from the
            // formParam.selectItems.templateId of the card's business ext info JSON.
            if (templateId.isNullOrEmpty()) {
                val bizExtInfo = findLastValidSendCardBeforeCurrent?.extParams?.get(ExtParamType.BIZ_EXT_INFO.type)
                val ext = JSON.parseObject(bizExtInfo)
                templateId = ext?.getJSONObject("formParam")?.getJSONObject("selectItems")?.getString("templateId")
            }
            return templateId
        } catch (e: Exception) {
            TLogger.error(TAG, "-> getSendMessageTemplateId error", e)
            return null
        }
    }
}
