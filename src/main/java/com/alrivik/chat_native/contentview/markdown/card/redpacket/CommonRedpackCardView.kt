package com.alrivik.chat_native.contentview.markdown.card.redpacket

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.bririlin.chat_native.databinding.ChatAiCommonRedpackCardBinding
import com.bumptech.glide.Glide

/**
 * The red packet card (chat_ai_common_redpack_card): the campaign's name and logo, the packet's
 * icon, title and sub title, and its status (what a tap does next). A card that can't be drawn any
 * more (expired, received) shows dimmed.
 */
open class CommonRedpackCardView(context: Context) : FrameLayout(context), IRedpackCardView {

    protected val binding: ChatAiCommonRedpackCardBinding =
        ChatAiCommonRedpackCardBinding.inflate(LayoutInflater.from(context), this)

    override fun getView(): View = this

    override fun bindData(data: RedpackCardData) {
        binding.tvTitle.text = data.title
        binding.tvSubTitle.text = data.subTitle
        binding.tvIpName.text = data.ipName
        val status = RedpackStatus.of(data.status)
        binding.tvStatus.text = statusLabel(status)
        binding.hongbaoCardRoot.isEnabled = status != RedpackStatus.EXPIRED
        binding.hongbaoCardRoot.alpha = if (status == RedpackStatus.EXPIRED || status == RedpackStatus.RECEIVED) 0.5f else 1f
        loadImage(binding.ivIcon, data.icon)
        loadImage(binding.ivLogo, data.logo)
    }

    protected open fun statusLabel(status: RedpackStatus): String = context.getString(status.labelRes)

    private fun loadImage(view: ImageView, url: String?) {
        if (url.isNullOrEmpty()) {
            view.visibility = View.GONE
            return
        }
        view.visibility = View.VISIBLE
        Glide.with(view).load(url).into(view)
    }
}
