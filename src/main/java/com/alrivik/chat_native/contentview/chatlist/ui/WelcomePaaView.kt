/*
 * Shows a batch of suggested prompts (PAA items) on a welcome page. Depending on pageType, they
 * appear either as an auto-scrolling horizontal list or as a vertical column of text chips, image
 * cards and red-packet or voucher cards. A host calls showPaa to render a batch with an animation
 * mode, and hidePaa or reset to clear it. paaItems holds the current batch and also marks whether
 * async animation callbacks still apply. Taps go through handlers that share one 1-second
 * double-tap guard and then call onClick; exposures are deduplicated through exposedSet for
 * statExposeRt, while statExposeToServer gets every batch.
 */
package com.alrivik.chat_native.contentview.chatlist.ui

import android.content.Context
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.DecelerateInterpolator
import android.widget.LinearLayout
import androidx.core.view.children
import com.alibaba.fastjson.JSONObject
import com.bririlin.kmp.base.platform.ToastManager
import com.bririlin.qc.isolate.service.QcPaaScene
import com.bririlin.qc.net.task.campaigns.OpenRedPacketCode
import com.alrivik.chat.trace.ChatSimpleTrace
import com.alrivik.chat.trace.TraceInfo
import com.alrivik.chat.trace.reportTrace
import com.alrivik.chat_native.celebrate.RedPacketDialogManager
import com.alrivik.chat_native.contentview.chat_meta.paa.MessagePaaViewItem
import com.alrivik.chat_native.contentview.chat_meta.paa.PaaViewItem
import com.alrivik.chat_native.contentview.chat_meta.paa.WelcomePaaViewItem
import com.alrivik.chat_native.contentview.markdown.card.redpacket.CardType
import com.alrivik.chat_native.contentview.markdown.card.redpacket.ClickRedPacketListener
import com.alrivik.chat_native.contentview.markdown.card.redpacket.CommonRedpackCardView
import com.alrivik.chat_native.contentview.markdown.card.redpacket.CommonVoucherCardView
import com.alrivik.chat_native.contentview.markdown.card.redpacket.IRedpackCardView
import com.alrivik.chat_native.contentview.markdown.card.redpacket.RedpackCardData
import com.alrivik.chat_native.contentview.markdown.card.redpacket.RedpackStatus
import com.alrivik.chat_native.contentview.markdown.card.redpacket.YearRedPackHelper
import com.alrivik.chat_native.contentview.markdown.card.redpacket.YearRedpackData
import com.alrivik.chat_native.contentview.newsession.PageType
import com.alrivik.chat_native.contentview.newsessionwelcome.WelcomeImageCardView
import com.alrivik.chat_native.contentview.newsessionwelcome.WelcomePaaAdapter
import com.alrivik.chat_native.contentview.newsessionwelcome.WelcomePaaRecyclerView
import com.alrivik.chat_native.contentview.newsessionwelcome.WelcomeTextView
import com.alrivik.chat_native.contentview.newsessionwelcome.WelcomeTextViewUIConfig
import com.alrivik.chat_native.input.cms.CMSAIChatHelper
import com.alrivik.chat_native.utils.hideView
import com.alrivik.chat_native.utils.showView
import com.alrivik.ui.prodialog.IThemeChangeable
import com.alrivik.ui.resource.ResHelper
import com.ucweb.common.util.Should
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.util.UUID

/**
 * Children are removed and rebuilt on every showPaa, so per-view state is lost between batches;
 * only exposedSet, lastClickTimestamp and the callbacks survive until reset.
 */
class WelcomePaaView(context: Context) : LinearLayout(context) {

    /**
     * WelcomeWaterFull selects the horizontal list in showPaa. WelcomeFocus turns the first
     * vertical item into an image card and enables the image-card animation notice. Any other
     * value gives the plain vertical column.
     */
    var pageType = PageType.WelcomeNormal

    /**
     * Top margin in pixels for the first text item and for the horizontal list; later vertical
     * items use a fixed 12dp. Margins are read only while views are built, so set this before
     * showPaa.
     */
    var normalTop = ResHelper.dpToPx(30)

    /**
     * Top margin for the first item on a focus page, whether it becomes an image card or the text
     * fallback.
     */
    var imgTop = ResHelper.dpToPx(6)

    /**
     * Used only when a red-packet card is the first item; a card further down gets 12dp.
     */
    var redPacketTop = ResHelper.dpToPx(16)

    var horizontalMargin = ResHelper.dpToPx(24)

    /**
     * Handed to each image card through setTrace when the card is built; changing it later does
     * not update cards already shown.
     */
    var traceId: String? = null

    var sessionId: String? = null

    /**
     * Supplies the campaign manager that is told about card shows, and the login model. Without
     * the login model, red-packet items render nothing.
     */
    var campaignVMProvider: WelcomeModelProvider? = null

    /**
     * Called with the item's index in the shown batch once a tap passes the double-tap guard, for
     * text, image and card taps alike; reset sets it back to null.
     */
    var onClick: ((position: Int, paa: PaaViewItem) -> Unit)? = null
    /**
     * Only compared with NEW_WELCOME to label card events "welcome"; any other value, null
     * included, labels them "topic".
     */
    var paaFrom: QcPaaScene? = null

    /**
     * Receives every exposed batch unfiltered, including items that were reported before.
     */
    var statExposeToServer: ((List<PaaViewItem>) -> Unit)? = null

    /**
     * Receives only items not reported before, each paired with its index in the full shown list
     * (-1 when not found).
     */
    var statExposeRt: ((realExpose: List<PaaViewItem>, allExposeIndexes: List<Int>) -> Unit)? = null

    /**
     * Current batch after the max-count cut; null means hidden. Animation end callbacks read it to
     * detect a showPaa or hidePaa that happened while they were running.
     */
    private var paaItems: List<PaaViewItem>? = null

    private var horizontalRecyclerView: WelcomePaaRecyclerView? = null

    /**
     * Expose ids already passed to statExposeRt. Only reset clears it, so showing the same items
     * again does not re-report them to statExposeRt.
     */
    private val exposedSet = mutableSetOf<String>()

    /**
     * Time of the last accepted tap, shared by the text, image, voucher and first-type card
     * handlers. A tap on any one of them blocks taps on all the others for one second.
     */
    private var lastClickTimestamp: Long? = null

    /**
     * Start time of an in-flight open request; showPaa clears it so a new batch is not throttled
     * by an old request.
     */
    private var redPacketReqTime: Long? = null

    init {
        orientation = VERTICAL
        // Lets children draw outside this layout, for example while a vertical item starts 30dp
        // below its slot during the staggered entry animation.
        clipChildren = false
        clipToPadding = false
    }

    private fun addHorizontalListView(
        oldPaas: List<PaaViewItem>?,
        paas: List<PaaViewItem>,
        animEnable: Boolean
    ) {
        // A new list is built on every call and the previous one goes with removeAllViews;
        // horizontalRecyclerView tracks only the latest list.
        val recyclerView = WelcomePaaRecyclerView(context)
        horizontalRecyclerView = recyclerView
        removeAllViews()
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT.
        addView(recyclerView, LayoutParams(-1, -2).also {
            it.topMargin = normalTop
        })
        // The adapter reports which items became visible. These are matched against the whole
        // batch paas, so statExposeRt gets their positions within it.
        val adapter = WelcomePaaAdapter(
            paas,
            onClick = { position, paaItem ->
                handleItemClick(position, paaItem)
            },
            onExpose = { paaItems ->
                reportWelcomeExpose(paaItems, paas)
            }
        )
        recyclerView.adapter = adapter
        // Posted so scrolling starts after the list has been attached and laid out.
        recyclerView.post {
            recyclerView.startAutoScroll()
        }

        // Only showPaa mode 1 fades the whole view in over 300ms; every other mode shows it at
        // once.
        if (!animEnable) {
            // no anim
        } else {
            // fade In
            val fadeIn = AlphaAnimation(0f, 1f).apply {
                duration = 300
            }
            startAnimation(fadeIn)
        }
    }

    /**
     * Appends views without clearing, so callers remove the old children first. Child order
     * follows item order, except that a red-packet item that yields no view shifts the later
     * children up.
     */
    private fun addVerticalItemView(paas: List<PaaViewItem>) {
        paas.forEachIndexed { index, paa ->
            if (index == 0 && pageType == PageType.WelcomeFocus) {
                //focus
                if (paa is WelcomePaaViewItem) {
                    // On a focus page the first welcome item becomes an image card. A message item
                    // in that slot calls Should.fail() and then falls back to a text view with the
                    // same margins.
                    addView(buildImageCard(index, paa), LayoutParams(-1, -2).also {
                        it.topMargin = imgTop
                        it.leftMargin = horizontalMargin
                        it.rightMargin = horizontalMargin
                    })
                } else {
                    Should.fail()

                    addView(buildItemView(index, paa), LayoutParams(-1, -2).also {
                        it.topMargin = imgTop
                        it.leftMargin = horizontalMargin
                        it.rightMargin = horizontalMargin
                    })
                }
            } else {
                if (paa is WelcomePaaViewItem) {
                    // Items styled as red-packet cards become cards and skip the text view below;
                    // if the card cannot be built, nothing is added for this index.
                    if (paa.getRecommendItem().getStyle() == "RED_PACKET_CARD") {
                        // red pack
                        buildRedPacketView(index, paa)?.apply {
                            addView(this, LayoutParams(-1, -2).also {
                                // Example: a card at index 0 gets 16dp on top, and a card at index
                                // 2 gets 12dp.
                                it.topMargin = if (index == 0) redPacketTop else ResHelper.dpToPx(12)
                                it.leftMargin = horizontalMargin
                                it.rightMargin = horizontalMargin
                            })
                        }
                        return@forEachIndexed
                    }

                    // Text items wrap their width (-2), while cards and image cards fill it.
                    addView(buildItemView(index, paa), LayoutParams(-2, -2).also {
                        it.topMargin = if (index == 0) normalTop else ResHelper.dpToPx(12)
                        it.leftMargin = horizontalMargin
                        it.rightMargin = horizontalMargin
                    })
                } else if (paa is MessagePaaViewItem) {
                    // Items that are neither welcome items nor message items get no view at all.
                    addView(buildItemView(index, paa), LayoutParams(-2, -2).also {
                        it.topMargin = if (index == 0) normalTop else ResHelper.dpToPx(12)
                        it.leftMargin = horizontalMargin
                        it.rightMargin = horizontalMargin
                    })
                }
            }
        }
    }

    /**
     * oldPaas is only checked in mode 2, to decide whether the old items must fade out first.
     */
    private fun addVerticalListViewWithAnim(
        oldPaas: List<PaaViewItem>?,
        paas: List<PaaViewItem>,
        mode: Int
    ) {
        // A vertical column does not scroll, so the whole batch counts as exposed at once and the
        // indexes are its own positions.
        reportWelcomeExpose(paas, paas)

        when (mode) {

            // Mode 0 swaps the items in at full opacity and checks the companion animation right
            // away; the checks themselves defer the notice by one frame.
            0 -> {
                removeAllViews()
                alpha = 1f
                addVerticalItemView(paas)
                checkPagAniShow(paas, mode)
            }

            //添加新的
            1 -> {
                // Mode 1 rebuilds, then fades the whole layout in; the PAG check runs when the
                // fade ends.
                removeAllViews()
                addVerticalItemView(paas)
                verticalItemFadeInAnimation(paas)
            }

            2 -> {
                // In mode 2 with nothing shown before, the fade-out is skipped and the staggered
                // entry starts at once.
                if (oldPaas.isNullOrEmpty()) {
                    removeAllViews()
                    addVerticalItemView(paas)
                    verticalItemTranslateAnimation(paas)
                } else {
                    //先淡出
                    fadeOutHideVerticalPaa(200L) {
                        removeAllViews()
                        addVerticalItemView(paas)

                        //PAA已被隐藏则不做动画
                        if (paaItems != null) {
                            verticalItemTranslateAnimation(paas)
                        }
                    }
                }
            }

            else -> {
                // Any mode other than 0, 1 and 2 acts like mode 0.
                removeAllViews()
                alpha = 1f
                addVerticalItemView(paas)
                checkPagAniShow(paas, mode)
            }
        }
    }

    //==========================VERTICAL==========================
    //淡入动画，所有child同步淡入，回调后触发PAG
    private fun verticalItemFadeInAnimation(paas: List<PaaViewItem>) {
        // 整体淡入动画
        alpha = 0f
        // Animates the alpha of the whole layout from 0, so the children built just before appear
        // together.
        animate()
            .alpha(1f)
            .setDuration(300)
            .withEndAction {
                checkPagAniShow(paas, 1)
            }
            .start()
    }

    //平移动画，所有child依次淡入，回调后触发PAG
    private fun verticalItemTranslateAnimation(paas: List<PaaViewItem>) {
        //这里将父布局显示，并将子item透明化后执行动画
        alpha = 1f
        // Every child is made transparent before any post runs, so none shows at full opacity
        // before its own animation starts.
        children.forEach {
            it.alpha = 0f
        }
        children.forEachIndexed { index, child ->
            // 初始状态
            child.alpha = 0f
            // Each child starts 30dp lower and slides up while fading in.
            child.translationY = ResHelper.dpToPx(30).toFloat()

            // Posted so the animation starts after the new children have been laid out.
            child.post {
                // Staggered by 100ms per index, 400ms each: with three children the animations end
                // at 400, 500 and 600ms.
                val animator = child.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(400)
                    .setStartDelay(index * 100L)
                // Only the first child's end triggers the PAG check, because both checks look only
                // at the first child.
                if (index == 0) {
                    animator.withEndAction {
                        checkPagAniShow(paas, 2)
                    }
                }
                animator
                    .setInterpolator(DecelerateInterpolator(1.5f))
                    .start()
            }
        }
    }

    //整体淡出，结束后执行回调
    private fun fadeOutHideVerticalPaa(duration: Long, endAction: (() -> Unit)?) {
        // 整体淡出动画
        animate()
            .alpha(0f)
            .setDuration(duration)
            .withEndAction {
                // The callback runs only when the fade completes, and alpha stays at 0 afterwards;
                // each vertical build path sets alpha again.
                endAction?.invoke()
            }
            .start()
    }

    //==========================PAG ANI==========================
    //检查是否需要触发PAG动画，统一分发入口
    private fun checkPagAniShow(paas: List<PaaViewItem>, mode: Int) {
        // Focus pages try the image-card notice on the first child; with no children, the whole
        // check returns.
        if (pageType == PageType.WelcomeFocus) {
            //focus
            this.children.firstOrNull()?.let {
                onImgCardShow(it, mode)
            } ?: return
        }

        // A first item that is a red-packet card also tries the card notice, so both checks can
        // run in the same call.
        if (paas.firstOrNull()?.isRedPacketCard() == true) {
            //卡片
            this.children.firstOrNull()?.let {
                onRedCardShow(it, mode)
            } ?: return
        }

    }

    /**
     * Checks only the direct parent. It returns false when the view is detached or when the parent
     * is INVISIBLE or GONE, whatever the higher ancestors are.
     */
    private fun getParentVisible(): Boolean {
        val parent = parent as? ViewGroup
        return parent != null && parent.visibility == View.VISIBLE
    }

    /**
     * Example: a first call with ids a and b reports both, with indexes 0 and 1. A later call with
     * a, b and c reports only c, with index 2. statExposeToServer gets the full list on both
     * calls.
     */
    private fun reportWelcomeExpose(realExpose: List<PaaViewItem>, allExposeList: List<PaaViewItem>) {
        val newExpose = mutableListOf<PaaViewItem>()
        realExpose.forEach {
            val id = it.getExposeId()
            // Items without an expose id cannot be deduplicated, so they are reported every time.
            if (id == null) {
                newExpose.add(it)
            } else {
                if (!exposedSet.contains(id)) {
                    newExpose.add(it)
                    exposedSet.add(id)
                }
            }
        }

        //去除已经上报过的渲染时机，剩余的上报渲染时机
        if (newExpose.isNotEmpty()) {
            // Indexes are built only when a listener is set; indexOf compares by equality and
            // returns the first match, or -1 when there is none.
            statExposeRt?.let {
                val indexes = mutableListOf<Int>()
                newExpose.forEach {
                    indexes.add(allExposeList.indexOf(it))
                }
                statExposeRt?.invoke(newExpose, indexes)
            }
        }

        //所有都上报给服务端
        statExposeToServer?.invoke(realExpose)

    }

    /**
     * Clears paaItems first, so pending show animations treat the view as hidden. Mode 1 fades out
     * over 300ms and then clears; mode 2 leaves the views as they are; other modes clear and hide
     * at once.
     */
    fun hidePaa(mode: Int) {
        paaItems = null
        when (mode) {
            1 -> {
                fadeOutHideVerticalPaa(300L) {
                    //防止用户在关联view的期间switch了paa
                    if (paaItems != null) {
                        return@fadeOutHideVerticalPaa
                    }
                    removeAllViews()
                    hideView()
                }
            }

            2 -> {
                // 保留当前视图
            }

            else -> {
                removeAllViews()
                hideView()
            }
        }
    }

    //==========================view==========================
    private fun buildImageCard(position: Int, paaItem: WelcomePaaViewItem): View {
        // Only style TEXT_AND_IMG_2 drops the background; every other style, unknown ones
        // included, uses NORMAL.
        val type = when (paaItem.getRecommendItem().getStyle()) {
            "TEXT_AND_IMG_2" -> {
                WelcomeImageCardView.ImgType.NO_BACKGROUND
            }

            else -> {
                WelcomeImageCardView.ImgType.NORMAL
            }
        }
        return WelcomeImageCardView(paaItem, type, context).apply {
            handleUI()
            // Routes through handleItemClick, so image taps share the double-tap guard and the
            // click broadcast.
            setOnClickListener {
                handleItemClick(position, paaItem)
            }
            setTrace(traceId)
        }
    }

    //paa的实体view
    private fun buildItemView(position: Int, item: PaaViewItem): View {
        // Long queries are cut with an ellipsis at the end; styling comes from the item through
        // WelcomeTextViewUIConfig.
        return WelcomeTextView(context).apply {
            this.ellipsize = TextUtils.TruncateAt.END
            text = item.getQuery()
            setOnClickListener {
                handleItemClick(position, item)
            }
            buildView(WelcomeTextViewUIConfig.from(item))
        }
    }

    /**
     * Returns null when the ext JSON is missing, fails to parse or has no first multiLoad entry,
     * and also when campaignVMProvider has no login model. The caller then adds nothing.
     */
    private fun buildRedPacketView(position: Int, paaViewItem: WelcomePaaViewItem): View? {
        var cardData: YearRedpackData? = null
        var errMsg: String? = null
        // Parse errors are caught so one bad item does not break the whole list; the error message
        // goes into the trace below.
        try {
            cardData = paaViewItem.getRecommendItem().getExtJson()?.let {
                jsonStringToModel(it, PaaRedPacketCard::class.java)
            }?.multiLoad?.firstOrNull()?.content

        } catch (e: Throwable) {
            errMsg = e.message
            Should.fail()
        }

        val reqId = "paa_${paaViewItem.getRecommendItem().getReqId()}"
        val traceStart = System.currentTimeMillis()
        val spanId = UUID.randomUUID().toString()
        // The show trace is reported even when cardData is null, so it records the parse error and
        // the voucher flag, which is computed from a null type.
        val spanHolder = ChatSimpleTrace.startSpan(
            spanName = "show_red_packet_paa",
            spanId = spanId,
            traceId = null,
            sessionId = null
        )
        val traceInfo = TraceInfo(spanHolder, spanId)
        // Extras are filled in try, while the cost, the report and the span end happen in finally,
        // so the span is closed even if filling extras throws. The click and notice traces below
        // follow the same pattern.
        try {
            traceInfo.getExtras()["json_err"] = errMsg
            traceInfo.getExtras()["is_voucher"] = "${CardType.isVoucher(cardData?.cardType)}"
            traceInfo.getExtras()["pre_render_key"] = reqId
        } finally {
            traceInfo.getExtras()["inner_cost"] = (System.currentTimeMillis() - traceStart).toString()
            reportTrace("show_red_packet_paa", null, traceInfo)
            ChatSimpleTrace.endSpan(spanHolder, traceInfo.getResult(), traceInfo.getExtras())
        }
        cardData?.let {
            // Voucher types get the voucher card; any other type, including a null or unknown one,
            // gets the red-packet card.
            val redpackCardView: IRedpackCardView = when (CardType.isVoucher(it.cardType)) {
                true -> {
                    CommonVoucherCardView(rootView.context)
                }

                else -> {
                    CommonRedpackCardView(rootView.context)
                }
            }
            val view = redpackCardView.getView()
            val redpackCardData = RedpackCardData.from(it)

            // The manager is told about the show with the card data as parsed, before the local
            // status overrides below are applied.
            campaignVMProvider?.campaignsCenter?.getFestival2026Manager()?.let { redpackManager ->
                redpackManager.onPaaRedPacketShow(
                    position,
                    paaViewItem,
                    redpackCardData,
                    it,
                    if (paaFrom == QcPaaScene.NEW_WELCOME) "welcome" else "topic"
                )
            }

            //开关关闭时按过期状态展示
            if (!CMSAIChatHelper.isRedPacketEnabled()) {
                redpackCardData.setStatus(RedpackStatus.EXPIRED.code)
            }

            //仅首次类型时按首次状态展示
            if (CMSAIChatHelper.isRedPacketEnabled() && CardType.isFirstOnly(redpackCardData.getCardType())) {
                redpackCardData.setStatus(RedpackStatus.FIRST.code)
            }

            // Binding comes after both status overrides, so the card renders the final status.
            redpackCardView.bindData(redpackCardData)
            // Without the login model no click listener is set, and the method falls through to
            // return null instead of the view built above.
            campaignVMProvider?.welcomeLoginVModel?.let { loginModel ->
                YearRedPackHelper.bindClickListener(
                    redpackCardView,
                    it,
                    redpackCardData,
                    loginModel,
                    object : ClickRedPacketListener {
                        // Only voucher taps and first-type taps reach a handler here; the task,
                        // keyword, reflow and link-share callbacks just call Should.fail().
                        override fun onCardClicked() {
                        }

                        override fun clickVoucherCard() {
                            handleVoucherClick(
                                redpackCardData,
                                it,
                                redpackCardView,
                                position,
                                paaViewItem,
                                reqId
                            )
                        }

                        override fun clickTaskRedPacket(isClick: Boolean) {
                            Should.fail()
                        }

                        override fun clickKeywordRedPacket(isClick: Boolean) {
                            Should.fail()
                        }

                        override fun clickFirstRedPacket(isClick: Boolean) {
                            newHandleRedPacketClick(
                                redpackCardData,
                                it,
                                redpackCardView,
                                position,
                                paaViewItem,
                                reqId
                            )
                        }

                        override fun clickReflowRedPacket(isClick: Boolean) {
                            Should.fail()
                        }

                        override fun clickLinkShareRedPacket(isClick: Boolean) {
                            Should.fail()
                        }
                    }
                )
                return view
            }
        }
        return null
    }

    /**
     * Handles a tap on a first-type card. After the shared one-second guard, it records a trace
     * with the card URL, opens the dialog for that URL when one is present, and then calls
     * onClick.
     */
    private fun newHandleRedPacketClick(
        cardData: RedpackCardData,
        data: YearRedpackData?,
        cardView: IRedpackCardView,
        position: Int,
        paaViewItem: WelcomePaaViewItem,
        reqId: String?
    ) {
        //防止连续点击导致重复点击
        val curTime = lastClickTimestamp
        // Example: an accepted tap at t=5000ms blocks taps until t=6000. A tap at 5600 returns
        // without updating the timestamp, so one at 6100 is accepted.
        if (curTime != null && System.currentTimeMillis() - curTime < 1000) {
            return
        }

        lastClickTimestamp = System.currentTimeMillis()

        val traceStart = System.currentTimeMillis()
        val spanId = UUID.randomUUID().toString()
        val spanHolder = ChatSimpleTrace.startSpan(
            spanName = "click_new_red_packet_paa",
            spanId = spanId,
            traceId = null,
            sessionId = null
        )
        val traceInfo = TraceInfo(spanHolder, spanId)
        try {
            traceInfo.getExtras()["url"] = data?.url
        } finally {
            traceInfo.getExtras()["inner_cost"] = (System.currentTimeMillis() - traceStart).toString()
            reportTrace("click_new_red_packet_paa", null, traceInfo)
            ChatSimpleTrace.endSpan(spanHolder, traceInfo.getResult(), traceInfo.getExtras())
        }

        data?.url?.let {
            // Without a URL no dialog opens, but onClick still fires.
            RedPacketDialogManager.showDialog(it)
        }

        onClick?.invoke(position, paaViewItem)
    }

    /**
     * Same flow as the first-type handler under its own span name. Because it shares
     * lastClickTimestamp, a voucher tap right after any other tap is ignored.
     */
    private fun handleVoucherClick(
        cardData: RedpackCardData,
        data: YearRedpackData?,
        cardView: IRedpackCardView,
        position: Int,
        paaViewItem: WelcomePaaViewItem,
        reqId: String?
    ) {
        //防止连续点击导致重复点击
        val curTime = lastClickTimestamp
        if (curTime != null && System.currentTimeMillis() - curTime < 1000) {
            return
        }

        lastClickTimestamp = System.currentTimeMillis()

        val traceStart = System.currentTimeMillis()
        val spanId = UUID.randomUUID().toString()
        val spanHolder = ChatSimpleTrace.startSpan(
            spanName = "click_voucher_paa",
            spanId = spanId,
            traceId = null,
            sessionId = null
        )
        val traceInfo = TraceInfo(spanHolder, spanId)
        try {
            traceInfo.getExtras()["url"] = data?.url
        } finally {
            traceInfo.getExtras()["inner_cost"] = (System.currentTimeMillis() - traceStart).toString()
            reportTrace("click_voucher_paa", null, traceInfo)
            ChatSimpleTrace.endSpan(spanHolder, traceInfo.getResult(), traceInfo.getExtras())
        }

        data?.url?.let {
            RedPacketDialogManager.showDialog(it)
        }

        onClick?.invoke(position, paaViewItem)
    }

    private fun handleRedPacketClick(
        cardData: RedpackCardData,
        data: YearRedpackData?,
        cardView: IRedpackCardView,
        position: Int,
        paaViewItem: WelcomePaaViewItem,
        reqId: String?
    ) {
        //防止连续点击导致重复点击
        val curTime = lastClickTimestamp
        if (curTime != null && System.currentTimeMillis() - curTime < 1000) {
            return
        }

        lastClickTimestamp = System.currentTimeMillis()

        val traceStart = System.currentTimeMillis()
        val spanId = UUID.randomUUID().toString()
        val spanHolder = ChatSimpleTrace.startSpan(
            spanName = "click_red_packet_paa",
            spanId = spanId,
            traceId = null,
            sessionId = null
        )
        val traceInfo = TraceInfo(spanHolder, spanId)
        try {
            traceInfo.getExtras()["url"] = data?.url
            traceInfo.getExtras()["last_req"] =
                "${System.currentTimeMillis()}-${redPacketReqTime}"
            traceInfo.getExtras()["red_status"] = cardData.getStatus()
        } finally {
            traceInfo.getExtras()["inner_cost"] = (System.currentTimeMillis() - traceStart).toString()
            reportTrace("click_red_packet_paa", null, traceInfo)
            ChatSimpleTrace.endSpan(spanHolder, traceInfo.getResult(), traceInfo.getExtras())
        }
        //限制最小请求间隔
        val curReqTime = redPacketReqTime
        if ((curReqTime != null && System.currentTimeMillis() - curReqTime > 0)
            && System.currentTimeMillis() - curReqTime < 12 * 1000
        ) {
            return
        }

        campaignVMProvider?.campaignsCenter?.getFestival2026Manager()?.let { redpackManager ->
            val extra = mutableMapOf<String, String?>(
                "req_id" to paaViewItem.getRecommendItem().getReqId(),
                "is_from_paa" to "1"
            )
            redpackManager.getExtraParams()?.let { map ->
                extra.putAll(map)
            }
            if (cardData.getStatus() == RedpackStatus.UNCLAIMED.code) {
                redPacketReqTime = System.currentTimeMillis()
                redpackManager.openFirstPacket { response ->
                    redPacketReqTime = null

                    post {
                        val card = cardView.getView()
                        // 卡片已关闭
                        if (card.visibility == View.GONE || !card.isAttachedToWindow) {
                            return@post
                        }
                        val finishStart = System.currentTimeMillis()
                        val finishSpanId = UUID.randomUUID().toString()
                        val finishHolder = ChatSimpleTrace.startSpan(
                            spanName = "click_red_packet_paa_finish",
                            spanId = finishSpanId,
                            traceId = null,
                            sessionId = null
                        )
                        val finishInfo = TraceInfo(finishHolder, finishSpanId)
                        try {
                            finishInfo.getExtras()["url"] = data?.url
                            finishInfo.getExtras()["red_status"] = "${cardData.getStatus()}"
                            finishInfo.getExtras()["success"] = response?.isSuccess()?.toString()
                            finishInfo.getExtras()["old_m"] = data?.popContent?.amountText
                            finishInfo.getExtras()["new_m"] = "${response?.data?.getAmount()}"
                            finishInfo.getExtras()["err_code"] = "${response?.parsedCode?.value}"
                            finishInfo.getExtras()["err_msg"] = "${response?.parsedCode?.description}"
                        } finally {
                            finishInfo.getExtras()["inner_cost"] =
                                (System.currentTimeMillis() - finishStart).toString()
                            reportTrace("click_red_packet_paa_finish", null, finishInfo)
                            ChatSimpleTrace.endSpan(finishHolder, finishInfo.getResult(), finishInfo.getExtras())
                        }
                        redpackManager.onPaaRedPacketOpened(
                            position,
                            paaViewItem,
                            cardData,
                            data,
                            response?.isSuccess() == true,
                            if (paaFrom == QcPaaScene.NEW_WELCOME) "welcome" else "topic"
                        )
                        if (response?.isSuccess() == true) {
                            //修改本地数据
                            data?.popContent?.amountText = "${response.data?.getAmount()}"
                            YearRedPackHelper.refreshReceived(cardView, cardData)

                            YearRedPackHelper.openRedPacketPage(
                                this@WelcomePaaView,
                                context,
                                reqId,
                                data,
                                extra
                            )
                        } else {
                            when (response?.parsedCode) {
                                OpenRedPacketCode.DRAWED_MODIFY_STATE, OpenRedPacketCode.DRAW_REPEAT -> {
                                    YearRedPackHelper.refreshReceived(cardView, cardData)
                                    ToastManager.showToast(response?.msg ?: "领取失败")
                                }

                                OpenRedPacketCode.UNKNOWN -> {
                                    ToastManager.showToast("领取失败")
                                }

                                else -> {
                                    ToastManager.showToast(response?.msg ?: "领取失败")
                                }
                            }
                        }
                    }
                }
            } else {
                if (cardData.getStatus() == RedpackStatus.RECEIVED.code
                    || cardData.getStatus() == RedpackStatus.CREDITED.code
                ) {
                    YearRedPackHelper.openRedPacketPage(
                        this@WelcomePaaView,
                        context,
                        reqId,
                        data,
                        extra
                    )
                } else {
                    Should.fail()
                    YearRedPackHelper.openRedPacketPage(
                        this@WelcomePaaView,
                        context,
                        reqId,
                        data,
                        extra
                    )
                }
            }
            onClick?.invoke(position, paaViewItem)
        }
    }

    /**
     * Sends the companion-animation notice for the focus image card only when a batch is current,
     * the page is a focus page, the parent is visible, the first item is a welcome item with an
     * anim key, and the first child is an image card that exposes its image container.
     */
    private fun onImgCardShow(firstChild: View, mode: Int) {
        //获取本轮需要展示的paa，如果是focus类型，则在这里播放pag
        paaItems?.let { paaItems ->
            if (pageType == PageType.WelcomeFocus && getParentVisible()) {
                val paaItem = this.paaItems?.firstOrNull() as? WelcomePaaViewItem ?: return
                // The key is not used further here; a null key only stops the notice.
                val id = paaItem.getRecommendItem()?.getAnimKey() ?: return
                (firstChild as? WelcomeImageCardView)
                    ?.getImgContainerLocation()
                    ?.let { view ->
                        //首次展示时延后通知
                        if (mode == 0) {
                            // Mode 0 has no entry animation, so the notice is posted one frame
                            // later, after layout, and dropped if the container was hidden in the
                            // meantime.
                            post {
                                if (view.visibility == VISIBLE) {
                                    notifyImgCardShow(view, paaItem)
                                }
                            }
                        } else {
                            notifyImgCardShow(view, paaItem)
                        }
                    }
            }
        }
    }

    /**
     * Works like onImgCardShow, but for a red-packet first item on any page type. Only a
     * CommonVoucherCardView first child can supply a location, so plain red-packet cards produce
     * no notice.
     */
    private fun onRedCardShow(firstChild: View, mode: Int) {
        paaItems?.let { paaItems ->
            if (getParentVisible()) {
                val paaItem = this.paaItems?.firstOrNull()
                if (paaItem?.isRedPacketCard() == true) {
                    val paaItem =
                        this.paaItems?.firstOrNull() as? WelcomePaaViewItem ?: return
                    val id = paaItem.getRecommendItem()?.getAnimKey() ?: return

                    (firstChild as? CommonVoucherCardView)
                        ?.getImgContainerLocation()
                        ?.let { view ->
                            //首次展示时延后通知
                            if (mode == 0) {
                                post {
                                    if (view.visibility == VISIBLE) {
                                        notifyImgCardShow(view, paaItem)
                                    }
                                }
                            } else {
                                notifyImgCardShow(view, paaItem)
                            }
                        }
                }
            }
        }
    }

    private fun notifyImgCardShow(view: View, paaViewItem: WelcomePaaViewItem) {
        // Stops when this view or the target is GONE; INVISIBLE still passes.
        if (visibility == GONE || view.visibility == GONE) {
            return
        }

        val location = IntArray(2)
        view.getLocationOnScreen(location)

        // 计算view中心点坐标
        val centerX = location[0] + view.width / 2
        // Screen center with integer halves: a view at (100, 400) sized 200x121 gives (200, 460).
        val centerY = location[1] + view.height / 2
        val traceStart = System.currentTimeMillis()
        val spanId = UUID.randomUUID().toString()
        val spanHolder = ChatSimpleTrace.startSpan(
            spanName = "view_show_paa_pag_video",
            spanId = spanId,
            traceId = null,
            sessionId = null
        )
        val traceInfo = TraceInfo(spanHolder, spanId)
        try {
            traceInfo.getExtras()["id"] = paaViewItem.getRecommendItem().getReqId()
            traceInfo.getExtras()["key"] = paaViewItem.getRecommendItem().getAnimKey()
            traceInfo.getExtras()["loc"] = "$centerX $centerY"
        } finally {
            traceInfo.getExtras()["inner_cost"] = (System.currentTimeMillis() - traceStart).toString()
            reportTrace("view_show_paa_pag_video", null, traceInfo)
            ChatSimpleTrace.endSpan(spanHolder, traceInfo.getResult(), traceInfo.getExtras())
        }

        //通知层级关系较远的View图片展示了，需要播放PAG伴随动画。
        MsgDispatcher.getInstance()
            .sendMessage(
                MessageDef.MSG_CHAT_SPLASH_ANIMATION, JSONObject().also {
                    //记录响应的key
                    it["key"] = paaViewItem.getRecommendItem().getAnimKey()
                    //Ani目标的中心位置坐标
                    it["endX"] = centerX
                    it["endY"] = centerY
                    //reqid
                    it["paa_id"] = paaViewItem.getRecommendItem().getReqId()
                    it["paa_query"] = paaViewItem.getQuery()
                }
            )
    }

    /**
     * Common tap path for text and image items: the one-second guard first, then the click
     * broadcast, then onClick.
     */
    private fun handleItemClick(position: Int, item: PaaViewItem) {
        //防止连续点击导致重复点击
        val curTime = lastClickTimestamp
        if (curTime != null && System.currentTimeMillis() - curTime < 1000) {
            return
        }
        lastClickTimestamp = System.currentTimeMillis()

        //发点消息通知，熄灭可能存在的募集
        sendPaaClickMsg()

        onClick?.invoke(position, item)
    }

    //发点消息通知，熄灭可能存在的募集
    private fun sendPaaClickMsg() {
        // The payload carries only the current time; the message type itself is the signal.
        MsgDispatcher.getInstance().sendMessage(
            MessageDef.MSG_WELCOME_PAG_USER_LOSE_CONTROL_CLICK, JSONObject().also {
                it["time"] = System.currentTimeMillis()
            }
        )
    }

    //==========================public==========================
    fun showPaa(items: List<PaaViewItem>, mode: Int) {
        // Made visible before building, so a view hidden by hidePaa shows the new batch.
        showView()
        // Example: with a max count of 3, five items shrink to the first three. Exposures, taps
        // and positions all refer to those three.
        val filteredPaas = items.take(CMSAIChatHelper.getWelcomePaaMaxCount())
        // Captured before paaItems is overwritten, so mode 2 can tell whether old items need to
        // fade out.
        val oldPaas = paaItems
        paaItems = filteredPaas
        redPacketReqTime = null
        //滚动布局
        if (pageType == PageType.WelcomeWaterFull) {
            //横向滚动布局
            addHorizontalListView(oldPaas, filteredPaas, mode == 1)
        } else {
            addVerticalListViewWithAnim(oldPaas, filteredPaas, mode)
        }
    }

    /**
     * Only direct children are told; in the horizontal layout that is the list view itself, and
     * only if it implements IThemeChangeable.
     */
    fun onThemeChange() {
        // 遍历并调用子View的主题变化方法
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is IThemeChangeable) {
                child.onThemeChanged()
            }
        }
    }

    /**
     * Clears the views, the state and all three callbacks, so the host must assign the callbacks
     * again before the next showPaa. pageType, the margins, traceId and visibility are kept.
     */
    fun reset() {
        removeAllViews()
        horizontalRecyclerView = null
        lastClickTimestamp = null
        paaItems = null
        exposedSet.clear()
        onClick = null
        statExposeToServer = null
        statExposeRt = null
    }

    companion object {
        private const val TAG = "WelcomePaaView"
    }
}
