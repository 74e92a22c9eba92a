/*
 * Renders the "more hotels" card in a chat message and reacts to its clicks and OAuth results.
 * createContentView inflates the layout; onBind stores the model, registers this holder in
 * CardHolderMapper under a key built from the request id and card id, wires the click and reports
 * exposure. Results passed to onUpdate are checked by FliggyCardHelper and, on success, close the
 * web dialog and refresh the message on the UI thread. recycle removes the registration and the
 * model so a reused holder keeps no stale state.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.browser.R
import com.uc.platform.base.util.ThreadUtils
import com.alrivik.chat_native.contentview.markdown.MarkdownConfig
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolder
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderAction
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderMapper
import com.alrivik.chat_native.contentview.markdown.utils.IUpdateCardHolder
import com.alrivik.chat_native.contentview.utils.ViewUtil
import com.alrivik.chat_native.report.ChatResultCardReporter
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

class MDFliggyHotelMoreCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyHotelMoreCardViewModel>(rootView, quarkCustomBlockHandler),
    IUpdateCardHolder {

    private lateinit var moreCardLayout: ConstraintLayout
    private lateinit var findMoreText: TextView
    /**
     * Set in onBind and cleared in recycle; buildCustomCardId and postRefresh both read it, so it
     * must be set before registering.
     */
    private var boundModel: MDFliggyHotelMoreCardViewModel? = null

    override fun createContentView(rootView: FrameLayout) {
        val view = LayoutInflater.from(rootView.context).inflate(
            R.layout.chat_fliggy_more_card_layout,
            rootView,
            false
        )
        // Bottom padding supplies the spacing between markdown blocks, while the card itself gets
        // 20 dp start and end margins.
        rootView.setPadding(0, 0, 0, MarkdownConfig.instance.blockSpacing)
        rootView.addView(
            view,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                this.marginStart = ResHelper.dpToPx(20f)
                this.marginEnd = ResHelper.dpToPx(20f)
            }
        )
        moreCardLayout = view.findViewById(R.id.cl_fliggy_more_card)
        findMoreText = view.findViewById(R.id.tv_find_more)
    }

    override fun onBind(viewModel: MDFliggyHotelMoreCardViewModel) {
        // Without parsed JSON the bind stops here: no model is stored, and no registration, click
        // listener or exposure report happens.
        val json = viewModel.getJsonData() ?: return
        boundModel = viewModel

        // Registered only after boundModel is set because the key includes its cardId; for example
        // requestId "r1" and cardId "c9" give "r1c9", while a null model would give just "r1".
        CardHolderMapper.register(buildCustomCardId(), this)

        findMoreText.text = "查看更多酒店"
        moreCardLayout.setOnClickListener(object : ViewUtil.NoDoubleClickListener(1500L) {
            override fun onNoDoubleClick(view: View) {
                reportClick(viewModel)
                FliggyCardClickHelper.onHotelMoreClick(
                    blockHandler,
                    buildCustomCardId(),
                    json,
                    ChatCardDef.FliggyHotelMoreCard.type
                )
            }
        })
        reportExposure(viewModel)
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        moreCardLayout.background =
            ResHelper.createRoundRectDrawable(ResHelper.dpToPxF(10f), ResHelper.getColor("Panel_Bg_Grey"))
        findMoreText.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    override fun onAction(action: CardHolderAction) {
        super.onAction(action)
    }

    override fun onEvent(objectData: JSONObject) {
        super.onEvent(objectData)
    }

    override fun onUpdate(data: JSONObject) {
        // postRefresh posts its work to the UI thread, so this callback may arrive on any thread.
        FliggyCardHelper.checkOauthCallback(data) { isSuccess ->
            postRefresh(isSuccess)
        }
    }

    /**
     * 更新成功时，在主线程刷新消息
     */
    private fun postRefresh(isSuccess: Boolean) {
        ThreadUtils.runOnUiThread {
            // A failed check does nothing; after recycle boundModel is null, so no refresh
            // happens.
            if (isSuccess) {
                FliggyCardHelper.dismissWebDialog()
                boundModel?.refreshMessage()
            }
        }
    }

    override fun recycle() {
        super.recycle()
        // Unregister before clearing boundModel so the key is rebuilt with the same cardId used at
        // registration.
        CardHolderMapper.unregister(buildCustomCardId())
        boundModel = null
    }

    private fun reportClick(model: MDFliggyHotelMoreCardViewModel) {
        // Click reports carry the message's request id and this model's card id, with "card" as
        // the clicked element.
        val reporter: ChatResultCardReporter = blockHandler.getMessageViewModel().chatContext.resultCardReporter
        val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val type = ChatCardDef.FliggyHotelMoreCard.type
        reporter.reportCardClick(requestId, "card", cardId = model.cardId, cardType = type)
    }

    // 曝光只上报一次
    private fun reportExposure(model: MDFliggyHotelMoreCardViewModel) {
        // Exposure is sent only while the rendered flag is unset, and the flag is then set, so
        // rebinding the same holder does not report again while it stays set.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggyHotelMoreCard.type,
                model.cardId
            )
            setRendered(true)
        }
    }

    private fun buildCustomCardId(): String {
        return "${blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId}${boundModel?.cardId ?: ""}"
    }
}
