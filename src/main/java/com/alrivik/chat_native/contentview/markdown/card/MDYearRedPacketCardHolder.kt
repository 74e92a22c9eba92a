/*
 * Shows a year red-packet or voucher card inside a markdown chat message and handles taps on it.
 * On bind, it derives a display status, attaches a matching card view, wires click callbacks by
 * card type and logs an exposure event. Each claim handler checks the card status and either asks
 * the festival campaign manager for a claim or shows a popup. Claim results are posted to the main
 * looper, which updates the card, the view model status, popups, toasts and a timing report. A
 * weak notification listener lets outside status updates flip the card to received. recycle()
 * stops these updates and clears the bound state.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.bririlin.kmp.base.platform.ToastManager
import com.bririlin.qc.net.task.campaigns.OpenAssistPacketData
import com.bririlin.qc.net.task.campaigns.OpenAssistPacketResponse
import com.bririlin.qc.net.task.campaigns.OpenFirstPacketResponse
import com.bririlin.qc.net.task.campaigns.OpenRedPacketCode
import com.bririlin.qc.net.task.campaigns.ReceiveKeywordResponse
import com.bririlin.qc.net.task.campaigns.ReceiveTaskPacketResponse
import com.alrivik.chat_native.campaign.festival2026.Festival2026Manager
import com.alrivik.chat_native.celebrate.RedPacketDialogManager
import com.alrivik.chat_native.contentview.chatlist.card_viewmodel.MarkDownMessageViewModel
import com.alrivik.chat_native.contentview.markdown.MarkdownConfig
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.redpacket.CardType
import com.alrivik.chat_native.contentview.markdown.card.redpacket.ClickRedPacketListener
import com.alrivik.chat_native.contentview.markdown.card.redpacket.CommonRedpackCardView
import com.alrivik.chat_native.contentview.markdown.card.redpacket.CommonVoucherCardView
import com.alrivik.chat_native.contentview.markdown.card.redpacket.IRedpackCardView
import com.alrivik.chat_native.contentview.markdown.card.redpacket.RedPacketTraceInfo
import com.alrivik.chat_native.contentview.markdown.card.redpacket.RedpackCardData
import com.alrivik.chat_native.contentview.markdown.card.redpacket.RedpackPopContent
import com.alrivik.chat_native.contentview.markdown.card.redpacket.RedpackStatus
import com.alrivik.chat_native.contentview.markdown.card.redpacket.YearRedPackHelper
import com.alrivik.chat_native.contentview.markdown.card.redpacket.YearRedpackData
import com.alrivik.chat_native.input.cms.CMSAIChatHelper
import com.ucweb.common.util.msg.NotificationDef
import com.ucweb.common.util.weaknotification.INotificationListener
import com.ucweb.common.util.weaknotification.WeakNotificationManager
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

/**
 * 年度红包Card
 */
class MDYearRedPacketCardHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDYearRedPacketCardViewModel>(rootView, quarkCustomBlockHandler), INotificationListener {

    /**
     * The card view now attached to rootLayout. It is replaced only when a bind switches between
     * the voucher and non-voucher view classes.
     */
    private var cardView: IRedpackCardView? = null
    /**
     * The card type of the attached view, read by isSameCardType to decide whether the view can be
     * reused.
     */
    private var cardType: CardType? = null
    /**
     * The card data from the last bind. The notification path reads it, and recycle clears it so a
     * late update has no effect.
     */
    private var cardData: RedpackCardData? = null
    /**
     * The view model from the last bind. It is read on the notification path and cleared in
     * recycle.
     */
    private var viewModel: MDYearRedPacketCardViewModel? = null
    /**
     * Set before a keyword claim request so repeated taps do not start a second request. It is
     * cleared when the manager is missing or when the response callback arrives.
     */
    private var keywordRequesting: Boolean = false
    /**
     * The same in-flight guard as keywordRequesting, used for task claims.
     */
    private var taskRequesting: Boolean = false

    /**
     * Dialogs and claim results are posted through this handler so their UI work runs on the main
     * looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    companion object {
        private const val TAG = "MDYearRedPacketCardHolder"
    }

    /**
     * No theme-dependent styling is applied to this card.
     */
    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
    }

    override fun createContentView(layout: FrameLayout) {
        // The container spans the full width and takes the height of its single card child.
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The bottom padding is the shared spacing between cards, taken from MarkdownConfig.
        layout.setPadding(0, 0, 0, MarkdownConfig.instance.cardBottomPadding)
        // An empty listener makes the container clickable, so taps on its padding are handled here
        // and do not reach views behind it.
        layout.setOnClickListener { }
    }

    /**
     * Binds one card. It returns early, leaving the previous view untouched, when the model has no
     * redPacketData. The overrides run in order, so the first-packet status wins. For example, a
     * first-packet card stays FIRST even when the year red-packet switch is off, while any other
     * card type with the switch off shows as EXPIRED.
     */
    override fun onBind(d: MDYearRedPacketCardViewModel) {
        val redPacketData = d.redPacketData ?: return

        // 构造卡片数据
        val cardData = RedpackCardData.from(redPacketData)
        if (!CMSAIChatHelper.isYearRedPacketEnabled()) {
            // 开关关闭时按已失效展示
            cardData.status = RedpackStatus.EXPIRED.code
        }
        // 首切红包固定按首切状态展示
        if (CardType.isFirstPacket(redPacketData.cardType)) {
            cardData.status = RedpackStatus.FIRST.code
        }

        // These are saved for applyStatusUpdateToUi, which runs later from a notification and has
        // no other way to reach the bound data.
        this.cardData = cardData
        this.viewModel = d

        // 获取或创建卡片视图
        val cardView = getOrCreateCardView(redPacketData.cardType)
        // The status set above is shown before click listeners are attached, so the first frame
        // already reflects any override.
        cardView.bindData(cardData)
        // 如果是分享领取状态，需要注册通知
        if (cardData.status == RedpackStatus.SHARE_CLAIM.code) {
            // While a shared claim is pending, this holder listens for
            // N_CHAT_RED_PACKET_STATUS_UPDATE. recycle() unregisters it.
            WeakNotificationManager.getInstance().register(this@MDYearRedPacketCardHolder)
        }
        // 设置点击监听器
        val loginVModel = blockHandler.getMessageViewModel().getPageContext().getLoginVModel()
        // YearRedPackHelper decides which callback a tap triggers. Most callbacks forward to a
        // status handler, passing the flag through as lastClickTab to the festival manager
        // request.
        YearRedPackHelper.bindClickListener(
            cardView,
            redPacketData,
            cardData,
            loginVModel,
            object : ClickRedPacketListener {
                override fun clickFirstRedPacket(argument: Boolean) {
                    openRedPacketUrl(redPacketData)
                }

                override fun clickKeywordRedPacket(argument: Boolean) {
                    handleKeywordStatus(cardData, d, argument)
                }

                override fun clickLinkShareRedPacket(argument: Boolean) {
                    handleLinkShareStatus(cardData, d, argument)
                }

                override fun clickReflowRedPacket(argument: Boolean) {
                    handleReflowStatus(cardData, d, argument)
                }

                override fun clickTaskRedPacket(argument: Boolean) {
                    handleTaskStatus(cardData, d, argument)
                }

                override fun clickVoucherCard() {
                    openRedPacketUrl(redPacketData)
                }

                override fun onCardClicked() {
                    // Any failure while building or sending the click statistic is swallowed, so
                    // the click itself still goes ahead.
                    try {
                        YearRedPackHelper.statCardClick(
                            getMarkdownMessageViewModel().chatContext.getStatParams(),
                            getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                            redPacketData.taskId,
                            ChatCardDef.YearRedpack.type,
                            redPacketData.cardType,
                            cardData.status,
                            d.statExtra()
                        )
                    } catch (e: Exception) {
                    }
                }
            }
        )
        // Context and requestId are read now, but the dialog is posted to run after the current
        // bind. Every bind whose data carries popContent posts another dialog.
        if (redPacketData.popContent != null) {
            val context = rootLayout.context
            val requestId = getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId
            mainHandler.post {
                showRedPacketDialog(context, requestId, redPacketData)
            }
        }
        // An exposure statistic is sent on every bind, including rebinds of the same message.
        // Exceptions are ignored so binding never fails because of stats.
        try {
            YearRedPackHelper.statCardExpose(
                getMarkdownMessageViewModel().chatContext.getStatParams(),
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                redPacketData.taskId,
                ChatCardDef.YearRedpack.type,
                redPacketData.cardType,
                cardData.status,
                d.statExtra()
            )
        } catch (e: Exception) {

        }
    }

    /**
     * 获取或创建卡片视图
     * 根据 cardType 决定使用通用红包卡片还是通用凭单卡片
     */
    private fun getOrCreateCardView(cardType: String): IRedpackCardView {
        // For example, if the old view shows a non-voucher type and the new type is also
        // non-voucher, isSameCardType is true and the same CommonRedpackCardView is rebound
        // instead of being recreated.
        val newCardType = CardType.toEnum(cardType)

        // 卡片类别没变时，复用已有视图
        val existingView = cardView
        if (existingView != null && isSameCardType(newCardType)) {
            return existingView
        }

        // 移除旧视图
        if (existingView != null) {
            // The old view is removed first so the container only ever holds one card child.
            rootLayout.removeView(existingView.getView())
        }

        // 创建新视图
        val newView: IRedpackCardView = if (CardType.isVoucherType(cardType)) {
            // Voucher types get CommonVoucherCardView. Every other type, including unknown codes,
            // gets CommonRedpackCardView.
            CommonVoucherCardView(rootLayout.context)
        } else {
            CommonRedpackCardView(rootLayout.context)
        }

        // 添加到容器
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            // Both side margins come from MarkdownConfig, so the card lines up with other markdown
            // cards.
            marginStart = MarkdownConfig.instance.cardHorizontalMargin
            marginEnd = MarkdownConfig.instance.cardHorizontalMargin
        }
        rootLayout.addView(newView.getView(), params)
        // Both fields are updated together so the next reuse check compares against the view that
        // is actually attached.
        cardView = newView
        this.cardType = newCardType
        return newView
    }

    // ============ 点击处理 ============

    private fun buildTraceParams(): MutableMap<String, String> {
        // toMutableMap copies the chat's stat params, so adding keys here leaves the shared map
        // unchanged. The copy then gets the request id and is_from_paa set to "0" for popup
        // tracing.
        val cachedParams = getMarkdownMessageViewModel().chatContext.getStatParams()
        val traceParams = cachedParams.toMutableMap()
        traceParams["req_id"] = getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId
        traceParams["is_from_paa"] = "0"
        return traceParams
    }

    /**
     * 1. 首切红包/凭单卡片，直接打开 URL
     */
    private fun openRedPacketUrl(data: YearRedpackData) {
        // A card without a url does nothing when tapped.
        data.url?.let { url ->
            RedPacketDialogManager.openUrl(url)
        }
    }

    /**
     * 2. 首切红包，执行首切红包逻辑
     */
    private fun handleFirstRedPacketStatus(
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        lastClickTab: Boolean
    ) {
        if (data.status.equals(RedpackStatus.UNCLAIMED.code)) {
            val traceInfo = YearRedPackHelper.buildTraceInfo(model)
            val beginTime = System.currentTimeMillis()
            val chatVModel = blockHandler.getMessageViewModel()
            val vm = blockHandler.getMessageViewModel().chatContext
            val festivalManager = vm?.campaignsCenter?.festival2026Manager()
            val sessionId =
                chatVModel.chatListVM()?.currentSession()?.value ?: "".apply {
                    YearRedPackHelper.reportOpenResult(
                        System.currentTimeMillis() - beginTime,
                        traceInfo,
                        "fail",
                        "sessionId is null"
                    )
                    return
                }
            if (festivalManager != null) {
                festivalManager.openFirstPacket(
                    sessionId,
                    chatVModel,
                    model,
                    lastClickTab,
                ) { response ->
                    onFirstPacketResponse(
                        this,
                        data,
                        model,
                        festivalManager,
                        chatVModel,
                        beginTime,
                        traceInfo,
                        response
                    )
                }
            }
        } else {
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                model.redPacketData,
                buildTraceParams()
            )
        }
    }

    /**
     * Delegates to YearRedPackHelper with whatever view is attached. cardView can be null before
     * the first bind.
     */
    private fun refreshCardView(cardData: RedpackCardData) {
        YearRedPackHelper.updateCardView(cardView, cardData)
    }

    /**
     * 3. 口令领红包，执行口令领红包逻辑
     */
    private fun handleKeywordStatus(data: RedpackCardData, model: MDYearRedPacketCardViewModel, lastClickTab: Boolean) {
        // Only UNCLAIMED starts a network claim. CREDITED also records the credit before the
        // popup, and every other status simply shows the popup.
        if (data.status.equals(RedpackStatus.UNCLAIMED.code)) {
            // taskId must parse as an Int. A value such as "12a" makes the tap return silently,
            // with no request and no report.
            val taskId = model.redPacketData?.taskId?.toIntOrNull() ?: run {
                return
            }
            // 获取 sessionId
            val sessionId =
                blockHandler.getMessageViewModel().chatListVM()?.currentSession()?.value ?: ""
            // A missing session and an empty session are treated the same way: nothing is sent.
            if (sessionId.isEmpty()) {
                return
            }
            // A second tap while a keyword claim is in flight is dropped.
            if (keywordRequesting) {
                return
            }
            keywordRequesting = true
            val traceInfo = YearRedPackHelper.buildTraceInfo(model)
            val beginTime = System.currentTimeMillis()
            val chatVModel = blockHandler.getMessageViewModel()
            val vm = blockHandler.getMessageViewModel().chatContext
            val festivalManager = vm?.campaignsCenter?.festival2026Manager()
            // Without this reset, the flag would stay true and block every later keyword tap on
            // this holder.
            if (festivalManager == null) {
                keywordRequesting = false
                return
            }
            // The response goes to onKeywordResponse, which clears the flag and hops to the main
            // looper.
            festivalManager?.receiveKeywordPacket(
                taskId,
                sessionId,
                chatVModel,
                model,
                lastClickTab,
            ) { response ->
                onKeywordResponse(
                    this,
                    data,
                    model,
                    beginTime,
                    traceInfo,
                    response
                )
            }
        } else if (data.status.equals(RedpackStatus.CREDITED.code)) {
            // The card is redrawn first. markCredited then writes RECEIVED into the model and
            // reports the credit to the festival manager, and the popup follows.
            refreshCardView(data)
            markCredited(model)
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                model.redPacketData,
                buildTraceParams()
            )
        } else {
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                model.redPacketData,
                buildTraceParams()
            )
        }
    }

    /**
     * 4. 分享红包，执行分享红包逻辑
     */
    private fun handleLinkShareStatus(
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        lastClickTab: Boolean
    ) {
        // UNCLAIMED asks for a task packet. SHARE_CLAIM and CREDITED show the popup after the same
        // side effects as the other handlers. Any other status shows the popup with a claimed tip
        // text.
        if (data.status.equals(RedpackStatus.UNCLAIMED.code)) {
            val taskId = model.redPacketData?.taskId?.toIntOrNull() ?: run {
                return
            }
            // 获取 sessionId
            val sessionId =
                blockHandler.getMessageViewModel().chatListVM()?.currentSession()?.value ?: ""
            if (sessionId.isEmpty()) {
                return
            }
            // The trace info and start time are captured before the request so the reported cost
            // includes network time.
            val traceInfo = YearRedPackHelper.buildTraceInfo(model)
            val beginTime = System.currentTimeMillis()
            val chatVModel = blockHandler.getMessageViewModel()
            val vm = blockHandler.getMessageViewModel().chatContext
            val festivalManager = vm?.campaignsCenter?.festival2026Manager()
            // If the festival manager is unavailable, the tap does nothing.
            festivalManager?.receiveTaskPacket(
                taskId,
                sessionId,
                chatVModel,
                model,
                lastClickTab,
            ) { response ->
                onLinkShareResponse(
                    this,
                    data,
                    model,
                    beginTime,
                    traceInfo,
                    response
                )
            }
        } else if (data.status.equals(RedpackStatus.SHARE_CLAIM.code)) {
            val redPacketData = model.redPacketData
            // The model's popContent is changed in place, so this flag persists for later popups
            // built from the same data.
            redPacketData?.popContent?.actParticipating = true
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                redPacketData,
                buildTraceParams()
            )
        } else if (data.status.equals(RedpackStatus.CREDITED.code)) {
            refreshCardView(data)
            markCredited(model)
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                model.redPacketData,
                buildTraceParams()
            )
        } else {
            // The tip text "你已领取" is written into the model before the popup reads it.
            model.redPacketData?.popContent?.tipsText = "你已领取"
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                model.redPacketData,
                buildTraceParams()
            )
        }
    }

    /**
     * 5. 回流红包，使用邀请码领取
     */
    private fun handleReflowStatus(
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        lastClickTab: Boolean
    ) {
        // Only UNCLAIMED and RECEIVED react to a tap. Any other status ignores it.
        if (data.status.equals(RedpackStatus.UNCLAIMED.code)) {
            val inviteCode = model.redPacketData?.inviteCode
            val traceInfo = YearRedPackHelper.buildTraceInfo(model)
            val beginTime = System.currentTimeMillis()
            // A missing invite code is reported as a failed open with an elapsed time of about
            // zero, so these cases appear in open-result stats.
            if (inviteCode.isNullOrEmpty()) {
                YearRedPackHelper.reportOpenResult(
                    System.currentTimeMillis() - beginTime,
                    traceInfo,
                    "fail",
                    "inviteCode is null or empty"
                )
                return
            }
            val chatVModel = blockHandler.getMessageViewModel()
            val vm = blockHandler.getMessageViewModel().chatContext
            val festivalManager = vm?.campaignsCenter?.festival2026Manager()
            val sessionId = chatVModel.chatListVM()?.currentSession()?.value
            // Here only a null session id is rejected and reported. An empty string is passed
            // through to openAssistPacket.
            if (sessionId == null) {
                YearRedPackHelper.reportOpenResult(
                    System.currentTimeMillis() - beginTime,
                    traceInfo,
                    "fail",
                    "sessionId is null"
                )
                return
            }
            // The claim uses the invite code instead of a task id. A null festival manager
            // silently skips the request.
            festivalManager?.openAssistPacket(
                inviteCode,
                sessionId,
                chatVModel,
                model,
                lastClickTab
            ) { response ->
                onReflowResponse(
                    this,
                    data,
                    model,
                    beginTime,
                    traceInfo,
                    response
                )
            }
        } else if (data.status.equals(RedpackStatus.RECEIVED.code)) {
            val redPacketData = model.redPacketData
            redPacketData?.popContent?.actParticipating = true
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                redPacketData,
                buildTraceParams()
            )
        }
    }

    /**
     * 6. 任务红包，执行任务红包逻辑
     */
    private fun handleTaskStatus(
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        lastClickTab: Boolean
    ) {
        // This follows the same flow as handleKeywordStatus, but uses receiveTaskPacket and the
        // taskRequesting guard.
        if (data.status.equals(RedpackStatus.UNCLAIMED.code)) {
            val taskId = (model.redPacketData?.taskId?.toIntOrNull() ?: run {
                return
            })
            // 获取 sessionId
            val sessionId =
                blockHandler.getMessageViewModel().chatListVM()?.currentSession()?.value ?: ""
            if (sessionId.isEmpty()) {
                return
            }
            if (taskRequesting) {
                return
            }
            // The guard is set before looking up the manager, and is reset below if the manager is
            // missing.
            taskRequesting = true
            val traceInfo = YearRedPackHelper.buildTraceInfo(model)
            val beginTime = System.currentTimeMillis()
            val chatVModel = blockHandler.getMessageViewModel()
            val vm = blockHandler.getMessageViewModel().chatContext
            val festivalManager = vm?.campaignsCenter?.festival2026Manager()
            if (festivalManager == null) {
                taskRequesting = false
                return
            }
            festivalManager?.receiveTaskPacket(
                taskId,
                sessionId,
                chatVModel,
                model,
                lastClickTab
            ) { response ->
                onTaskResponse(
                    this,
                    data,
                    model,
                    beginTime,
                    traceInfo,
                    response
                )
            }
        } else if (data.status.equals(RedpackStatus.CREDITED.code)) {
            refreshCardView(data)
            markCredited(model)
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                model.redPacketData,
                buildTraceParams()
            )
        } else {
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                model.redPacketData,
                buildTraceParams()
            )
        }
    }

    /**
     * 助力领取成功后展示弹窗；没有金额时打开红包链接，弹窗关闭或未弹出时回调 onDismiss
     */
    private fun showAssistPopup(
        data: OpenAssistPacketData?,
        model: MDYearRedPacketCardViewModel,
        onDismiss: () -> Unit
    ) {
        // The existing popContent is copied with the new amount text, and assistant is set to the
        // inverse of isAssist. For example, isAssist = true gives assistant = false. Without a
        // popContent, an empty RedpackPopContent() is used.
        val redPacketData = model.redPacketData
        val newPopContent = redPacketData?.popContent?.copy(
            amountText = data?.amount.toString(),
            assistant = data?.isAssist?.not()
        ) ?: RedpackPopContent()
        // The copy is stored on the model only when there is data and the amount text is not
        // empty. The dialog then calls onDismiss once its state becomes "dismiss".
        if (redPacketData != null && !TextUtils.isEmpty(newPopContent.amountText)) {
            redPacketData.popContent = newPopContent
            RedPacketDialogManager.showAssistDialog(
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                redPacketData
            ) { state ->
                onPopupStateChanged(onDismiss, state)
            }
            return
        }
        // Fallback path: open the card url if there is one, then call onDismiss right away, since
        // no dialog will report a dismissal.
        redPacketData?.url?.let { url ->
            RedPacketDialogManager.openUrl(url)
        }
        onDismiss()
    }

    // ============ 接口响应处理 ============

    private fun onFirstPacketResponse(
        holder: MDYearRedPacketCardHolder,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        festivalManager: Festival2026Manager,
        chatVModel: MarkDownMessageViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo,
        response: OpenFirstPacketResponse?
    ) {
        holder.mainHandler.post {
            holder.handleFirstPacketResult(response, data, model, festivalManager, chatVModel, beginTime, traceInfo)
        }
    }

    private fun handleFirstPacketResult(
        response: OpenFirstPacketResponse?,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        festivalManager: Festival2026Manager,
        chatVModel: MarkDownMessageViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo
    ) {
        if (response != null && response.isSuccess) {
            refreshCardView(data)
            val redPacketData = model.redPacketData
            redPacketData?.popContent?.amountText = response.data?.amount.toString()
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                redPacketData,
                buildTraceParams()
            )
            model.redPacketData = model.redPacketData?.copy(status = data.status)
            festivalManager.updateCardState(chatVModel, model, null)
        } else {
            if (response?.parsedCode == OpenRedPacketCode.UNKNOWN) {
                ToastManager.showToast("领取失败，请重试")
                return
            }
            if (response?.parsedCode == OpenRedPacketCode.DRAWED_MODIFY_STATE
                || response?.parsedCode == OpenRedPacketCode.DRAW_REPEAT
            ) {
                refreshCardView(data)
            }
            model.redPacketData = model.redPacketData?.copy(status = data.status)
            festivalManager.updateCardState(chatVModel, model, null)
            ToastManager.showToast(response?.msg ?: "领取失败")
        }
        val cost = System.currentTimeMillis() - beginTime
        YearRedPackHelper.reportOpenResult(cost, traceInfo, response?.code, response?.msg)
    }

    /**
     * The in-flight flag is cleared as soon as the callback runs, before result handling is posted
     * to the main looper.
     */
    private fun onKeywordResponse(
        holder: MDYearRedPacketCardHolder,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo,
        response: ReceiveKeywordResponse?
    ) {
        holder.keywordRequesting = false
        holder.mainHandler.post {
            holder.handleKeywordResult(response, data, model, beginTime, traceInfo)
        }
    }

    /**
     * On success, the card is redrawn, the amount is written into popContent for the popup, and
     * the model is marked RECEIVED. DRAWED_MODIFY_STATE and DRAW_REPEAT count as already received.
     * Every failure shows the server message, or the fallback "领取失败" when there is none.
     * Exceptions are swallowed.
     */
    private fun handleKeywordResult(
        response: ReceiveKeywordResponse?,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo
    ) {
        try {
            if (response != null && response.isSuccess) {
                refreshCardView(data)
                val redPacketData = model.redPacketData
                redPacketData?.popContent?.amountText = response.data?.amount.toString()
                YearRedPackHelper.showRedPacketPopup(
                    rootLayout,
                    rootLayout.context,
                    getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                    redPacketData,
                    buildTraceParams()
                )
                markReceived(model)
            } else {
                if (response?.parsedCode == OpenRedPacketCode.DRAWED_MODIFY_STATE
                    || response?.parsedCode == OpenRedPacketCode.DRAW_REPEAT
                ) {
                    refreshCardView(data)
                    markReceived(model)
                }
                ToastManager.showToast(response?.msg ?: "领取失败")
            }
            // The cost is the time since the tap. For example, a tap at 1000 ms and a result at
            // 1350 ms report 350.
            val cost = System.currentTimeMillis() - beginTime
            YearRedPackHelper.reportOpenResult(cost, traceInfo, response?.code, response?.msg)
        } catch (e: Exception) {
        }
    }

    /**
     * Unlike the keyword and task callbacks, there is no in-flight flag to clear. Handling is only
     * posted to the main looper.
     */
    private fun onLinkShareResponse(
        holder: MDYearRedPacketCardHolder,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo,
        response: ReceiveTaskPacketResponse?
    ) {
        holder.mainHandler.post {
            holder.handleLinkShareResult(response, data, model, beginTime, traceInfo)
        }
    }

    /**
     * The status comes from the server, defaulting to SHARE_CLAIM. It is written into the shared
     * card data and rebound. SHARE_CLAIM registers for notifications, so a later status update can
     * flip the card to received. The same status is then stored on the model through markClaimed.
     */
    private fun handleLinkShareResult(
        response: ReceiveTaskPacketResponse?,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo
    ) {
        if (response != null && response.isSuccess) {
            val status = response.data?.status ?: RedpackStatus.SHARE_CLAIM.code
            data.status = status
            cardView?.bindData(data)
            if (data.status == RedpackStatus.SHARE_CLAIM.code) {
                WeakNotificationManager.getInstance().register(this)
            }
            val redPacketData = model.redPacketData
            redPacketData?.popContent?.amountText = response.data?.amount.toString()
            redPacketData?.popContent?.actParticipating = true
            YearRedPackHelper.showRedPacketPopup(
                rootLayout,
                rootLayout.context,
                getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                redPacketData,
                buildTraceParams()
            )
            markClaimed(model, status)
        } else {
            // Only DRAWED_MODIFY_STATE marks the card received here. DRAW_REPEAT gets just the
            // toast.
            if (response?.parsedCode == OpenRedPacketCode.DRAWED_MODIFY_STATE) {
                refreshCardView(data)
                markReceived(model)
            }
            ToastManager.showToast(response?.msg ?: "领取失败")
        }
        val cost = System.currentTimeMillis() - beginTime
        YearRedPackHelper.reportOpenResult(cost, traceInfo, response?.code, response?.msg)
    }

    private fun onReflowResponse(
        holder: MDYearRedPacketCardHolder,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo,
        response: OpenAssistPacketResponse?
    ) {
        holder.mainHandler.post {
            holder.handleReflowResult(response, data, model, beginTime, traceInfo)
        }
    }

    /**
     * On success, the card is redrawn and the assist popup flow starts. The model status is not
     * changed on this path. DRAWED_MODIFY_STATE marks the card received. UNKNOWN shows a generic
     * retry toast and returns before the timing report. Other failures show the server message
     * only when one is present.
     */
    private fun handleReflowResult(
        response: OpenAssistPacketResponse?,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo
    ) {
        if (response != null && response.isSuccess) {
            refreshCardView(data)
            handleAssistPacket(response.data, model)
        } else {
            if (response?.parsedCode == OpenRedPacketCode.DRAWED_MODIFY_STATE) {
                refreshCardView(data)
                markReceived(model)
            }
            if (response?.parsedCode == OpenRedPacketCode.UNKNOWN) {
                ToastManager.showToast("领取失败，请重试")
                return
            }
            response?.msg?.let { msg ->
                ToastManager.showToast(msg)
            }
        }
        val cost = System.currentTimeMillis() - beginTime
        YearRedPackHelper.reportOpenResult(cost, traceInfo, response?.code, response?.msg)
    }

    /**
     * This mirrors onKeywordResponse, but clears the task in-flight flag instead.
     */
    private fun onTaskResponse(
        holder: MDYearRedPacketCardHolder,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo,
        response: ReceiveTaskPacketResponse?
    ) {
        holder.taskRequesting = false
        holder.mainHandler.post {
            holder.handleTaskResult(response, data, model, beginTime, traceInfo)
        }
    }

    /**
     * This uses the same success and failure rules as handleKeywordResult, applied to task packet
     * responses.
     */
    private fun handleTaskResult(
        response: ReceiveTaskPacketResponse?,
        data: RedpackCardData,
        model: MDYearRedPacketCardViewModel,
        beginTime: Long,
        traceInfo: RedPacketTraceInfo
    ) {
        try {
            if (response != null && response.isSuccess) {
                refreshCardView(data)
                val redPacketData = model.redPacketData
                redPacketData?.popContent?.amountText = response.data?.amount.toString()
                YearRedPackHelper.showRedPacketPopup(
                    rootLayout,
                    rootLayout.context,
                    getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId,
                    redPacketData,
                    buildTraceParams()
                )
                markReceived(model)
            } else {
                if (response?.parsedCode == OpenRedPacketCode.DRAWED_MODIFY_STATE
                    || response?.parsedCode == OpenRedPacketCode.DRAW_REPEAT
                ) {
                    refreshCardView(data)
                    markReceived(model)
                }
                ToastManager.showToast(response?.msg ?: "领取失败")
            }
            val cost = System.currentTimeMillis() - beginTime
            YearRedPackHelper.reportOpenResult(cost, traceInfo, response?.code, response?.msg)
        } catch (e: Exception) {
        }
    }

    /**
     * A null payload skips both the popup and the list refresh.
     */
    private fun handleAssistPacket(
        data: OpenAssistPacketData?,
        model: MDYearRedPacketCardViewModel
    ) {
        data?.let { inData ->
            showAssistPopup(inData, model) {
                refreshAfterAssist(inData, this)
            }
        }
    }

    private fun refreshAfterAssist(
        data: OpenAssistPacketData,
        holder: MDYearRedPacketCardHolder
    ) {
        // A null isAssist counts as false. Only a confirmed assist reloads the chat list, and it
        // does so after the popup is dismissed or immediately when no popup was shown.
        if (data.isAssist ?: false) {
            holder.blockHandler.getMessageViewModel().chatListVM()?.refresh()
        }
    }

    /**
     * The payload must be a JSON string. Any other type is ignored. The update applies only when
     * sessionId, requestId and taskId all match this card. optString returns "" for a missing key,
     * so a missing key matches only an empty current value, and a null current session never
     * matches. Parse errors are logged, not rethrown.
     */
    private fun onRedPacketStatusUpdate(payload: Any?) {
        val jsonPayload = payload as? String ?: return
        try {

            val params = org.json.JSONObject(jsonPayload)
            val multipleStr = params.optString("sessionId")
            val requestId = params.optString("requestId")
            val taskId = params.optString("taskId")
            val amount = params.optString("amount")
            val currentSessionId =
                blockHandler.getMessageViewModel().chatListVM()?.currentSession()?.value
            val currentRequestId = getMarkdownMessageViewModel().getChatMessage().qcChatQA.requestId
            val currentTaskId = viewModel?.redPacketData?.taskId

            if (multipleStr == currentSessionId && requestId == currentRequestId && taskId == currentTaskId) {
                // The payload amount is applied on the main looper, like the claim results.
                mainHandler.post {
                    applyStatusUpdateToUi(this, amount)
                }
            }
        } catch (e: Exception) {
            Log.e(TAG, "handleRedPacketStatusUpdate error: ${e.message}")
        }
    }

    /**
     * This does nothing once recycle has cleared cardData or viewModel. Otherwise it sets the
     * popup amount, redraws the card and marks the model RECEIVED.
     */
    private fun applyStatusUpdateToUi(holder: MDYearRedPacketCardHolder, amount: String) {
        val data = holder.cardData ?: return
        val model = holder.viewModel ?: return
        model.redPacketData?.popContent?.amountText = amount
        holder.refreshCardView(data)
        holder.markReceived(model)
    }

    /**
     * The dialog receives the bind-time data and the request id captured before posting.
     */
    private fun showRedPacketDialog(context: Context, requestId: String?, data: YearRedpackData) {
        RedPacketDialogManager.showDialog(context, requestId, data)
    }

    override fun onNotification(id: Int, payLoad: Any?) {
        // Every other notification id is ignored.
        if (id == NotificationDef.N_CHAT_RED_PACKET_STATUS_UPDATE) {
            onRedPacketStatusUpdate(payLoad)
        }
    }

    /**
     * The notification registration is removed so a recycled holder no longer reacts to updates.
     * cardView and cardType are kept so the next bind can reuse the attached view.
     */
    override fun recycle() {
        super.recycle()
        WeakNotificationManager.getInstance().unregister(this@MDYearRedPacketCardHolder)
        cardData = null
        viewModel = null
    }

    /**
     * 判断新旧卡片是否同为凭单类型
     */
    private fun isSameCardType(newType: CardType): Boolean {
        val oldType = cardType
        // Only the voucher/non-voucher distinction is compared. Before any view exists, oldType is
        // null and its code is passed to isVoucherType as null.
        return CardType.isVoucherType(oldType?.code) == CardType.isVoucherType(newType.code)
    }

    /**
     * 更新卡片的领取状态并同步给活动管理
     */
    private fun markClaimed(model: MDYearRedPacketCardViewModel, status: String?) {
        // redPacketData is replaced with a copy that carries the new status, then pushed to the
        // festival manager so its stored card state matches. If the manager is unavailable, only
        // the local model changes.
        val chatVModel = blockHandler.getMessageViewModel()
        val vm = chatVModel.chatContext
        val festivalManager = vm?.campaignsCenter?.festival2026Manager()
        // 修改已成功领取标识
        model.redPacketData = model.redPacketData?.copy(status = status)
        festivalManager?.updateCardState(chatVModel, model, null)
    }

    /**
     * A shortcut that records RECEIVED through markClaimed.
     */
    private fun markReceived(model: MDYearRedPacketCardViewModel) {
        markClaimed(model, RedpackStatus.RECEIVED.code)
    }

    /**
     * Like markClaimed with RECEIVED, but reports through updateCreditedState instead of
     * updateCardState.
     */
    private fun markCredited(model: MDYearRedPacketCardViewModel) {
        val chatVModel = blockHandler.getMessageViewModel()
        val vm = chatVModel.chatContext
        val festivalManager = vm?.campaignsCenter?.festival2026Manager()
        // 修改已成功领取标识
        model.redPacketData = model.redPacketData?.copy(status = RedpackStatus.RECEIVED.code)
        festivalManager?.updateCreditedState(chatVModel, model, null)
    }

    private fun onPopupStateChanged(onDismiss: () -> Unit, state: String) {
        // Only the "dismiss" state triggers the callback. Every other popup state is ignored.
        if (state != "dismiss") {
            return
        }
        onDismiss()
    }
}
