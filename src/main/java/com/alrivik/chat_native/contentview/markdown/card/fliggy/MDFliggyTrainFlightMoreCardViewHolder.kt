/*
 * Shows a tappable "see more" card inside a chat message and reports when it is shown and clicked.
 * createContentView inflates the layout once. onBind then stores the view model, registers this
 * holder in CardHolderMapper under an id built from the request id and card id, attaches a
 * throttled click handler and reports exposure once. onUpdate checks the authorization callback in
 * the incoming JSON; on success it closes the web dialog on the UI thread and asks the model to
 * refresh its message. recycle removes the registration and drops the model.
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
import com.alrivik.chat_native.contentview.markdown.utils.CardHolderMapper
import com.alrivik.chat_native.contentview.markdown.utils.IUpdateCardHolder
import com.alrivik.chat_native.contentview.utils.ViewUtil
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter
import org.json.JSONObject

class MDFliggyTrainFlightMoreCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDFliggyTrainFlightMoreCardViewModel>(rootView, quarkCustomBlockHandler), IUpdateCardHolder {
    private lateinit var clFliggyMoreCard: ConstraintLayout
    private lateinit var tvFindMore: TextView

    /**
     * Set in onBind and read by buildCustomCardId and the update path; null before binding and
     * after recycle.
     */
    private var currentModel: MDFliggyTrainFlightMoreCardViewModel? = null
    override fun recycle() {
        super.recycle()
        // Must run before currentModel is cleared, because the id includes the model's card id and
        // would otherwise not match the registered one.
        CardHolderMapper.unregister(buildCustomCardId())
        currentModel = null
    }

    override fun createContentView(rootView: FrameLayout) {
        val inflate = LayoutInflater.from(rootView.context).inflate(R.layout.chat_fliggy_more_card_layout, rootView, false)
        // Bottom padding spaces this card from the next markdown block.
        rootView.setPadding(0, 0, 0, MarkdownConfig.instance.blockSpacing)
        val layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        layoutParams.marginStart = ResHelper.dpToPx(20f)
        layoutParams.marginEnd = ResHelper.dpToPx(20f)
        rootView.addView(inflate, layoutParams)
        clFliggyMoreCard = inflate.findViewById<ConstraintLayout>(R.id.cl_fliggy_more_card)
        tvFindMore = inflate.findViewById<TextView>(R.id.tv_find_more)
    }

    override fun onBind(viewModel: MDFliggyTrainFlightMoreCardViewModel) {
        // Without parsed JSON the holder stays unbound: no model, no registration, no listener and
        // no exposure report.
        val cardJson = viewModel.cardJson ?: return
        currentModel = viewModel
        // Registered after currentModel is set so the id carries the card id.
        CardHolderMapper.register(buildCustomCardId(), this)

        tvFindMore.text = "查看更多方案"
        val noDoubleClickListener: ViewUtil.NoDoubleClickListener = object : ViewUtil.NoDoubleClickListener(1500) {
            override fun onNoDoubleClick(view: View?) {
                // Each accepted tap reports the click first, then passes the card JSON and id to
                // FliggyCardClickHelper.
                reportCardExposure(viewModel)
                FliggyCardClickHelper.onFlightMoreClick(blockHandler, buildCustomCardId(), cardJson, ChatCardDef.FliggyTrainAirplaneMoreCard.type)
            }
        }
        clFliggyMoreCard.setOnClickListener(noDoubleClickListener)

        // 展示事件上报
        reportCardShowOnce(viewModel)
    }

    /**
     * 展示事件上报
     */
    private fun reportCardShowOnce(viewModel: MDFliggyTrainFlightMoreCardViewModel) {
        // Reports only while the rendered flag is unset, then sets it, so repeated binds skip the
        // report while the flag stays set.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggyTrainAirplaneMoreCard.type,
                viewModel.cardId
            )
            setRendered(true)
        }
    }

    /**
     * 点击展开上报
     */
    private fun reportCardExposure(viewModel: MDFliggyTrainFlightMoreCardViewModel) {
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            "card",
            cardId = viewModel.cardId,
            cardType = ChatCardDef.FliggyTrainAirplaneMoreCard.type
        )
    }

    /**
     * Joins the two ids with no separator: request id "r1" and card id "c9" give "r1c9"; with no
     * model the id is the request id alone.
     */
    private fun buildCustomCardId(): String {
        val requestId = blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId
        val id = (currentModel?.cardId ?: "")
        return requestId + id
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        clFliggyMoreCard.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(10f), ResHelper.getColor("Panel_Bg_Grey"))
        tvFindMore.setTextColor(ResHelper.getColor("Default_Black100"))
    }

    override fun onUpdate(data: JSONObject) {
        // The callback's result is posted to the UI thread before any dialog or message is
        // touched.
        FliggyCardHelper.checkOauthCallback(data) { hasOauth -> postUpdateResult(hasOauth) }
    }

    private fun postUpdateResult(hasOauthOrCancel: Boolean) {
        ThreadUtils.runOnUiThread { handleUpdateResult(hasOauthOrCancel) }
    }

    private fun handleUpdateResult(hasOauthOrCancel: Boolean) {
        // A false result leaves the dialog and message as they are.
        if (hasOauthOrCancel) {
            // 关闭网页型弹窗 重新刷新消息拉取展示列表
            FliggyCardHelper.dismissWebDialog()
            currentModel?.refreshMessage()
        }
    }
}
