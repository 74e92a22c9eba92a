/*
 * Shows a single tappable card that says "查看更多航班" and reports its exposure and clicks.
 * createContentView inflates the layout into the root frame and looks up the views. onBind and
 * onThemeChanged use those views, so createContentView must run first. onBind stores the view
 * model, sets a click listener that reports the click and then passes a composite id and the card
 * JSON to FliggyCardClickHelper.onFlightMoreClick, and sends one exposure report. recycle drops
 * the stored view model.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.browser.R
import com.alrivik.chat_native.contentview.markdown.MarkdownConfig
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolder
import com.alrivik.chat_native.contentview.utils.ViewUtil
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter

/**
 * 机票更多卡片
 */
class MDFliggyOneWayFlightMoreCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyOneWayFlightMoreCardViewModel>(rootView, quarkCustomBlockHandler) {

    private lateinit var clFliggyMoreCard: ConstraintLayout

    private lateinit var tvFindMore : TextView

    private var viewModel: MDFliggyOneWayFlightMoreCardViewModel? = null

    /**
     * Joins the message requestId with the card id, for example "r1" + "c9" gives "r1c9". When no
     * view model is bound (before onBind or after recycle), the card id part is "", so only the
     * requestId is returned.
     */
    private fun getCustomCardId(): String {
        val sourceSeq = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val cardId = viewModel?.cardId?:""
        return sourceSeq + cardId
    }

    /**
     * The area is always "card" and the card type always comes from FliggyOneWayFlightMoreCard, so
     * only the requestId and cardId change between reports.
     */
    private fun reportClick(cardModel: MDFliggyOneWayFlightMoreCardViewModel) {
        val reporter = blockHandler.getMessageViewModel().chatContext.resultCardReporter
        val sourceSeq = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val cardType = ChatCardDef.FliggyOneWayFlightMoreCard.type
        reporter.reportCardClick(
            requestId = sourceSeq,
            area = "card",
            cardType = cardType,
            cardId = cardModel.cardId,
        )
    }

    /**
     * The rendered flag is set only after the report is sent, so later binds of the same holder
     * send nothing until that flag is cleared elsewhere.
     */
    private fun reportExpose(viewModel: MDFliggyOneWayFlightMoreCardViewModel) {
        if (!isRendered()) {
            val reporter = blockHandler.getMessageViewModel().chatContext.resultCardReporter
            val sourceSeq = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
            val cardType = ChatCardDef.FliggyOneWayFlightMoreCard.type
            reporter.reportCardExpose(
                requestId = sourceSeq,
                cardType = cardType,
                cardId = viewModel.cardId
            )
            setRendered(true)
        }
    }

    /**
     * The bottom padding goes on the shared root frame. The 20dp side margins go only on the
     * inflated content, so the card sits inset inside the root.
     */
    override fun createContentView(rootView: FrameLayout) {
        val context = rootView.context
        val contentView = LayoutInflater.from(context)
            .inflate(R.layout.chat_fliggy_more_card_layout, rootView, false)
        //底部添加间距
        rootView.setPadding(0, 0, 0, MarkdownConfig.instance.cardBottomPadding)
        //宽度match_parent，高度wrap_content
        val layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ).apply {
            marginStart = ResHelper.dpToPx(20f)
            marginEnd = ResHelper.dpToPx(20f)
        }
        rootView.addView(contentView, layoutParams)
        clFliggyMoreCard = contentView.findViewById(R.id.cl_fliggy_more_card)
        tvFindMore = contentView.findViewById(R.id.tv_find_more)
    }

    override fun onBind(viewModel: MDFliggyOneWayFlightMoreCardViewModel) {
        // When the JSON is null, the method returns before storing the view model, setting the
        // listener or reporting exposure, so any listener from an earlier bind stays in place.
        val cardJson = viewModel.getCardJson() ?: return
        this.viewModel = viewModel
        tvFindMore.text = "查看更多航班"
            //卡片点击事件
            val clickListener = object : ViewUtil.NoDoubleClickListener(1500L){
                override fun onNoDoubleClick(v: View?)
                {
                    // The click report is sent before the click is handed to
                    // FliggyCardClickHelper. getCustomCardId reads the stored view model when the
                    // tap happens, not when the listener is built.
                    reportClick(viewModel)
                    FliggyCardClickHelper.onFlightMoreClick(
                        blockHandler,
                        getCustomCardId(),
                        cardJson,
                        ChatCardDef.FliggyOneWayFlightMoreCard.type
                    )
                }
            }
            clFliggyMoreCard.setOnClickListener(clickListener)
            reportExpose(viewModel)
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        // The corner radius is 10dp, and both colors are looked up by resource name each time the
        // theme changes.
        clFliggyMoreCard.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(10f), ResHelper.getColor("Panel_Bg_Grey"))
        tvFindMore.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    override fun recycle() {
        super.recycle()
        // After this, getCustomCardId falls back to the requestId alone.
        viewModel = null
    }
}
