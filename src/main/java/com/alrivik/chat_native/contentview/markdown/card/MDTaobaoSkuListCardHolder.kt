/*
 * Shows a goods card from its model's parsed list: onBind fills three fixed slots in order, hides
 * the slots past the list's end and shows the more button only when there is a link. Because a
 * holder can be bound again to other data, every view it touches is set both ways, shown or gone,
 * with its click listener set or cleared.
 */
package com.alrivik.chat_native.contentview.markdown.card

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bririlin.chat_native.databinding.ChatAiTaobaoSkuCardBinding
import com.alrivik.chat_native.contentview.chatlist.trace.CardImageLoadTracker
import com.alrivik.chat_native.contentview.markdown.QuarkCustomBlockHandler
import com.alrivik.chat_native.contentview.markdown.card.model.MDTaobaoSku
import com.alrivik.chat_native.contentview.utils.ChatFileUtil
import com.aliyun.tongyi.kit.extension.gone
import com.aliyun.tongyi.kit.extension.visible
import com.bumptech.glide.Glide

/**
 * The Taobao goods card: up to three goods (picture, title, price), each opening its page, and a
 * "more" button to the page of all the goods when the card has one.
 */
class MDTaobaoSkuListCardHolder(
    rootView: FrameLayout,
    quarkCustomBlockHandler: QuarkCustomBlockHandler
) : ChatCardEntryHolder<MDTaobaoSkuListCardViewModel>(rootView, quarkCustomBlockHandler) {

    /**
     * Set in createContentView; onBind reads it, so binding before the content view exists would
     * throw.
     */
    private lateinit var binding: ChatAiTaobaoSkuCardBinding

    override fun createContentView(rootView: FrameLayout) {
        rootView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Attached to rootView at once, so the inflated card becomes the frame's child.
        binding = ChatAiTaobaoSkuCardBinding.inflate(LayoutInflater.from(rootView.context), rootView, true)
    }

    override fun onBind(viewModel: MDTaobaoSkuListCardViewModel) {
        // With no parsed list, the views keep whatever the last bind left.
        val data = viewModel.getSkuListData() ?: return
        val goods = data.list.orEmpty()
        val slots = listOf(
            Triple(binding.ivGoods1, binding.tvTitle1, binding.tvPrice1),
            Triple(binding.ivGoods2, binding.tvTitle2, binding.tvPrice2),
            Triple(binding.ivGoods3, binding.tvTitle3, binding.tvPrice3)
        )
        // With two goods, slots one and two get them and getOrNull(2) gives null, so slot three is
        // hidden; goods past the third are never shown.
        slots.forEachIndexed { index, (image, title, price) ->
            bindSlot(goods.getOrNull(index), image, title, price)
        }
        val moreUrl = data.moreUrl
        // A null or empty link hides the button and clears its listener.
        if (moreUrl.isNullOrEmpty()) {
            binding.btnMore.gone()
            binding.btnMore.setOnClickListener(null)
        } else {
            binding.btnMore.visible()
            binding.btnMore.setOnClickListener { ChatFileUtil.openUrl(moreUrl, FROM) }
        }
    }

    /** A slot without goods is hidden (the holder is reused, so an earlier card's goods don't stay). */
    private fun bindSlot(sku: MDTaobaoSku?, image: ImageView, title: TextView, price: TextView) {
        if (sku == null) {
            image.gone()
            title.gone()
            price.gone()
            image.setOnClickListener(null)
            return
        }
        image.visible()
        title.visible()
        price.visible()
        title.text = sku.title
        price.text = sku.price
        CardImageLoadTracker.startTrack(image)
        Glide.with(image).load(sku.pic).listener(CardImageLoadTracker.imageLoadListener()).into(image)
        // A goods item without a url opens nothing when tapped.
        image.setOnClickListener { sku.url?.let { ChatFileUtil.openUrl(it, FROM) } }
    }

    override fun getViewModelClass(): Class<out BaseMarkdownCardViewModel> = MDTaobaoSkuListCardViewModel::class.java

    private companion object {
        const val FROM = "taobao_sku_list"
    }
}
