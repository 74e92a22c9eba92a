/*
 * Renders a card that, when bound, sends the view model's request data, the current question and
 * the session id to the host's alipayA2ATask and shows a loading panel. When the host replies, the
 * card shows either an error panel or up to two service items parsed from the reply. Only the
 * reply to the latest request is applied: each request increments requestSeq, and callbacks from
 * older requests are dropped. Tapping the error action repeats the request, and tapping an item's
 * action opens a URL that the host decrypts. onThemeChanged recolors every view from theme
 * resources.
 */
package com.alrivik.chat_native.contentview.markdown.card.alipay

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.drawable.StateListDrawable
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.FrameLayout.LayoutParams
import androidx.core.net.toUri
import androidx.core.view.isVisible
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bririlin.chat_native.databinding.ChatAlipayXzGovCardLayoutBinding
import com.uc.sdk.ulog.ULog
import com.alrivik.chat.qk_export.delegate.ChatAppHostDelegate
import com.alrivik.chat_native.contentview.markdown.MarkdownConfig
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.ChatCardEntryHolder
import com.alrivik.chat_native.contentview.markdown.card.model.MDAlipayXZCardData
import com.alrivik.chat_native.contentview.markdown.card.model.MDAlipayXZCardServiceItemData
import com.alrivik.chat_native.contentview.utils.ViewUtil
import com.alrivik.ui.resource.DrawableUtils
import com.alrivik.ui.resource.ResHelper
import io.noties.markwon.recycler.opt.MarkwonAdapter

class MDAlipayXZGovCardViewHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDAlipayXZGovCardViewModel>(rootView, quarkCustomBlockHandler) {

    /**
     * Inflated once per holder without a parent and attached to the root in createContentView, so
     * every bind reuses the same views.
     */
    private val binding = ChatAlipayXzGovCardLayoutBinding.inflate(LayoutInflater.from(rootView.context))

    /**
     * Counter of requests started by this holder; callbacks compare the value they captured
     * against it to discard stale replies.
     */
    private var requestSeq = 0

    companion object {
        private const val TAG = "MDAlipayXZGovCardViewHolder"
        private const val ALIPAY_PACKAGE_NAME = "com.eg.android.AlipayGphone"

        // 拉起支付宝
        fun openUri(context: Context, jumpUri: Uri) {
            context.startActivity(Intent(Intent.ACTION_VIEW, jumpUri))
        }

        // 判断支付宝是否安装
        fun isAlipayInstalled(context: Context): Boolean {
            // getPackageInfo throws when the package is not found, so any exception is read as not
            // installed.
            return try {
                context.packageManager.getPackageInfo(ALIPAY_PACKAGE_NAME, 0)
                true
            } catch (e: Exception) {
                false
            }
        }
    }

    private fun requestAlipayTask(model: MDAlipayXZGovCardViewModel) {
        // Capturing the incremented value ties this request's callbacks to it; a retry or rebind
        // raises requestSeq, and the earlier callbacks then do nothing.
        val seq = ++requestSeq
        // The loading panel is shown before the null check, so a model without request data
        // switches straight from loading to the error panel.
        showLoading()
        val context = itemView.context
        val content = model.parentMessageViewModel?.getChatMessage()?.qcChatQA?.question
        val sessionId = model.parentMessageViewModel?.getChatInfo()?.getChatSessionId()
        // Without request data no host call is made, and the retry button repeats this same early
        // exit.
        val requestData = model.requestData ?: return showError()
        val jsonObject = JSONObject().apply {
            put("text", content)
            put("uid", requestData.alipayUid)
            put("agentId", requestData.agentId)
            put("uuid", requestData.uuid)
            put("sessionId", sessionId)
            put("url", requestData.url)
            put("channel", "qianwen")
            put("productId", "17505850")
        }
        // The first lambda handles success and the second handles failure; both are guarded by the
        // captured sequence number.
        ChatAppHostDelegate.chatHost.alipayA2ATask(context, jsonObject, {
            if (seq == requestSeq) onComplete(model, it)
        }, {
            if (seq == requestSeq) onError(it)
        })
    }

    private fun renderCard(
        model: MDAlipayXZGovCardViewModel,
        data: MDAlipayXZCardData
    ) {
        val context = itemView.context
        with(binding) {
            errorContainer.isVisible = false
            loadingContainer.isVisible = false

            val serviceItem = data.serviceItem
            // A null or empty list hides the content too, and because loading and error were
            // hidden just above, the card shows no panel at all.
            if (serviceItem.isNullOrEmpty()) {
                contentContainer.isVisible = false
            } else {
                contentContainer.isVisible = true
                // Only two item slots exist: items past index 1 are ignored, and a slot without an
                // item is hidden.
                val serviceItemBindings = listOf(firstContent, secondContent)
                serviceItemBindings.forEachIndexed { index, itemBinding ->
                    val itemData = serviceItem.getOrNull(index)
                    if (itemData == null) {
                        itemBinding.root.isVisible = false
                    } else {
                        itemBinding.root.isVisible = true
                        // A missing or non-numeric inValidTimestamp becomes 0, so the check below,
                        // now < 0, is false and the action button is disabled. For example, the
                        // value "abc" makes toLong throw, the error is logged, and 0 is used.
                        val invalidTimestamp: Long = try {
                            data.inValidTimestamp?.toLong() ?: 0
                        } catch (e: Exception) {
                            ULog.e(TAG, "inValidTimestamp error: $e")
                            0
                        }
                        Glide.with(itemBinding.image).load(itemData.icon).into(itemBinding.image)
                        itemBinding.titleText.text = itemData.title
                        itemData.extendContent.let {
                            if (!it.isNullOrEmpty()) {
                                itemBinding.tagText.isVisible = true
                                itemBinding.tagText.text = it
                            } else {
                                itemBinding.tagText.isVisible = false
                            }
                        }
                        itemBinding.descriptionText.text = itemData.content
                        itemBinding.actionText.text = itemData.actionText
                        // The button is enabled only while the current time is before the card's
                        // expiry in milliseconds. The check runs at render time and is not
                        // rechecked afterwards.
                        itemBinding.actionText.isEnabled = System.currentTimeMillis() < invalidTimestamp
                        // Each render replaces the listener, so a click always uses the item data
                        // from the latest reply.
                        itemBinding.actionText.setOnClickListener {
                            onServiceItemClick(model, context, itemData, it)
                        }
                    }
                }
                // The source label and the round-cropped icon are set only when at least one item
                // exists.
                logoText.text = data.fromText
                Glide.with(logoIcon)
                    .load(data.fromImage)
                    .transform(CircleCrop())
                    .into(logoIcon)
            }
        }
    }

    private fun showError() {
        with(binding) {
            errorContainer.isVisible = true
            loadingContainer.isVisible = false
            contentContainer.isVisible = false
        }
    }

    private fun showLoading() {
        with(binding) {
            errorContainer.isVisible = false
            loadingContainer.isVisible = true
            contentContainer.isVisible = false
            // The loading image is picked by night mode at the moment loading starts, not when the
            // theme changes.
            val icon = if (ResHelper.isNightMode()) {
                "https://gw.alicdn.com/imgextra/i1/O1CN01TMiIrU26ATX1LZgk0_!!6000000007621-49-tps-1005-240.webp"
            } else {
                "https://gw.alicdn.com/imgextra/i1/O1CN01UU1ozJ1i93WfTKvhD_!!6000000004369-49-tps-1005-240.webp"
            }
            Glide.with(loadingIcon).load(icon).into(loadingIcon)
        }
    }

    /**
     * Every bind starts a fresh request, and through the sequence guard it supersedes any request
     * still pending from an earlier bind.
     */
    override fun onBind(viewModel: MDAlipayXZGovCardViewModel) {
        requestAlipayTask(viewModel)
        // The error panel's action retries by calling requestAlipayTask with the same view model.
        binding.errorActionContainer.setOnClickListener { onCardClick(viewModel, it) }
        // Exposure reporting is gated by the rendered flag, so rebinding the same holder does not
        // report again.
        reportNotInstalled(viewModel)
    }

    override fun onThemeChanged(theme: MarkwonAdapter.Holder.Theme) {
        with(binding) {
            val serviceItemBindings = listOf(firstContent, secondContent)
            // One drawable instance is shared by the loading, error and content containers.
            val containerBackground = DrawableUtils.createStrokeRoundRectDrawable(
                ResHelper.getColor("Panel_Bg_White"),
                ResHelper.getColor("Default_Black10"),
                1f,
                12f
            )
            loadingContainer.background = containerBackground
            errorMessageIcon.imageTintList = ColorStateList.valueOf(ResHelper.getColor("Default_Black60"))
            errorMessageText.setTextColor(ResHelper.getColor("Default_Black60"))
            errorActionText.setTextColor(ResHelper.getColor("Default_Black100"))
            errorActionIcon.imageTintList = ColorStateList.valueOf(ResHelper.getColor("Default_Black100"))
            errorActionContainer.background =
                DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Default_Black10"), 6f)
            errorContainer.background = containerBackground
            contentContainer.background = containerBackground
            serviceItemBindings.forEach { serviceItemBinding ->
                serviceItemBinding.imageContainer.foreground =
                    DrawableUtils.createStrokeDrawable(ResHelper.dpToPx(1), ResHelper.getColor("Default_Black5"))
                serviceItemBinding.imageContainer.background =
                    DrawableUtils.createSolidDrawable(ResHelper.getColor("Panel_Bg_White1"))
                serviceItemBinding.titleText.setTextColor(ResHelper.getColor("Default_Black100"))
                serviceItemBinding.tagText.setTextColor(ResHelper.getColor("Quark_Blue"))
                serviceItemBinding.tagText.background =
                    DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Default_Black10"), 4F)
                serviceItemBinding.descriptionText.setTextColor(ResHelper.getColor("Default_Black50"))
                // ColorStateList uses the first state set that matches: disabled gives Black40,
                // enabled gives Quark_Blue, and the empty set catches everything else.
                serviceItemBinding.actionText.setTextColor(
                    ColorStateList(arrayOf(
                        intArrayOf(-android.R.attr.state_enabled),
                        intArrayOf(android.R.attr.state_enabled),
                        intArrayOf()
                    ), intArrayOf(
                        ResHelper.getColor("Default_Black40"),
                        ResHelper.getColor("Quark_Blue"),
                        ResHelper.getColor("Quark_Blue")
                    ))
                )
                // The disabled state is added first so that it wins; the empty state set matches
                // any other state and gives the light blue background.
                val actionBackground = StateListDrawable().apply {
                    addState(
                        intArrayOf(-android.R.attr.state_enabled),
                        DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Default_Black10"), 6f)
                    )
                    addState(
                        intArrayOf(),
                        DrawableUtils.createRoundRectDrawable(ResHelper.getColor("Quark_Blue_Light"), 6f)
                    )
                }
                serviceItemBinding.actionText.background = actionBackground
            }
            logoText.setTextColor(ResHelper.getColor("Default_Black40"))
        }
    }

    override fun createContentView(rootView: FrameLayout) {
        // The container is cleared before the binding root is added, so a recycled root does not
        // hold a second copy of the card.
        ViewUtil.resetContainer(rootView)
        rootView.addView(binding.root, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            marginStart = MarkdownConfig.instance.cardHorizontalMargin
            marginEnd = MarkdownConfig.instance.cardHorizontalMargin
            bottomMargin = MarkdownConfig.instance.cardBottomMargin
        })
        // The root's layout params are replaced with full width and wrap-content height, whatever
        // the parent had set before.
        rootView.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)

    }

    private fun onCardClick(model: MDAlipayXZGovCardViewModel, view: View) {
        requestAlipayTask(model)
    }

    private fun onComplete(model: MDAlipayXZGovCardViewModel, jsonObject: JSONObject?) {
        ULog.i(TAG, "onComplete: $jsonObject")
        // A null or empty reply is treated as a failure, the same as the error callback.
        if (jsonObject.isNullOrEmpty()) {
            showError()
        } else {
            try {
                // The reply is serialized back to a string and parsed into the typed model. Parse
                // failures, and any exception thrown while rendering, end in the error panel.
                val mdAlipayXZCardData =
                    JSON.parseObject(jsonObject.toString(), MDAlipayXZCardData::class.java)
                renderCard(model, mdAlipayXZCardData)
            } catch (e: Exception) {
                showError()
            }
        }
    }

    private fun onError(jsonObject: JSONObject?) {
        ULog.i(TAG, "onError: $jsonObject")
        showError()
    }

    private fun onServiceItemClick(
        model: MDAlipayXZGovCardViewModel,
        context: Context,
        itemData: MDAlipayXZCardServiceItemData,
        view: View
    ) {
        reportCardShow(model)
        // Chooses between the item's two encrypted URLs by whether the package is installed at
        // click time.
        val encryptedUrl = if (isAlipayInstalled(context)) {
            itemData.actionUrl
        } else {
            itemData.actionUrlNotInstall
        }
        // The host decrypts the URL. A null or empty result means nothing is opened, and no
        // message is shown.
        val decryptedUrl = ChatAppHostDelegate.chatHost.alipayDecrypt(context, encryptedUrl)
        if (!decryptedUrl.isNullOrEmpty()) {
            val uri = decryptedUrl.toUri()
            openUri(context, uri)
        }
    }

    private fun reportCardShow(model: MDAlipayXZGovCardViewModel) {
        // A click on a service item is reported with the request id of the message and the card
        // id.
        blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardClick(
            blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
            "card",
            model.cardId,
            ChatCardDef.FliggyRoundTripFlightMoreCard.type
        )
    }

    // Reports the card exposure only once per holder.
    private fun reportNotInstalled(model: MDAlipayXZGovCardViewModel) {
        // The rendered flag, once set here, stays set for this holder, so the exposure is sent on
        // the first bind only.
        if (!isRendered()) {
            blockHandler.getMessageViewModel().chatContext.resultCardReporter.reportCardExpose(
                blockHandler.getMessageViewModel().getChatMessage().qcChatQA.requestId,
                ChatCardDef.FliggyRoundTripFlightMoreCard.type,
                model.cardId
            )
            setRendered(true)
        }
    }
}
