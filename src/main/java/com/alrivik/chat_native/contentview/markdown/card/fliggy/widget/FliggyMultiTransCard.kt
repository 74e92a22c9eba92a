/*
 * Shows a two-leg trip card. setData treats the first journey as outbound and the last as return,
 * and renders each in a nested FliggyMultiJourneyCardView. It then fills the per-person total
 * price and an optional promotion line. Click callbacks live in fields that are read only when a
 * click happens, so the listener setters work whether called before or after setData.
 * onThemeChanged restyles the card and forwards to both journey views.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.chat_native.databinding.ChatFliggyMultiTransCardBinding
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.fliggy.FliggyCardHelper
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardItemData
import com.alrivik.ui.ext.setFontWeight
import com.alrivik.ui.resource.ResHelper

class FliggyMultiTransCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ChatFliggyMultiTransCardBinding =
        ChatFliggyMultiTransCardBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Null until a setter runs; a click before that does nothing.
     */
    private var onCardClickListener: (() -> Unit)? = null
    private var onBookClickListener: (() -> Unit)? = null
    private var cardType: String? = null

    fun onThemeChanged() {
        binding.root.background = ResHelper.getStrokeRoundRectDrawable(
            ResHelper.getColor("Line"), ResHelper.dpToPx(1f), ResHelper.getColor("Default_White70"),
            ResHelper.getColor("Default_White70"), ResHelper.dpToPx(12f)
        )
        binding.journeyGoCard.onThemeChanged()
        binding.journeyBackCard.onThemeChanged()
        binding.vSplitLine.setBackgroundColor(ResHelper.getColor("Default_Black5"))
        binding.tvPriceTotal.setTextColor(ResHelper.getColor("Default_Grey50"))
        binding.tvPriceSymbol.setFontWeight(500)
        binding.tvPrice.setFontWeight(500)
        binding.tvPriceEnd.setFontWeight(500)
        binding.tvBook.setFontWeight(500)
        binding.tvBook.setTextColor(ResHelper.getColor("Qwen_Purple"))
        binding.tvBook.background = ResHelper.getRoundRectDrawable(
            ResHelper.dpToPx(8f), ResHelper.getColor("Qwen_Purple_Light")
        )
        binding.vAfterPriceLine.setBackgroundColor(ResHelper.getColor("Orange20"))
        binding.tvAfterPriceTag1.setTextColor(ResHelper.getColor("Orange100"))
        binding.tvAfterPriceTag2.setTextColor(ResHelper.getColor("Orange100"))
    }

    /**
     * Returns false and hides the root when there are no journeys, so the caller can tell an empty
     * card apart; otherwise returns true.
     */
    fun setData(itemData: FliggyFlightTrainCardItemData, cardType: String): Boolean {
        this.cardType = cardType
        // 解析场次数据
        val journeys = itemData.journeys
        if (journeys.isNullOrEmpty()) {
            binding.root.visibility = View.GONE
            return false
        }
        
        binding.root.visibility = View.VISIBLE
        val goJourney = journeys.firstOrNull()
        val goTransportType = goJourney?.segments?.firstOrNull()?.transportType
        // With a single journey, first and last are the same object, so both nested views show
        // that one leg.
        val backJourney = journeys.lastOrNull()
        val backTransportType = backJourney?.segments?.firstOrNull()?.transportType
        // True when both legs share a transport type or either type is null or empty. For example,
        // train out and flight back gives false, so round-trip titles then include the type.
        val isOnlyOne = goTransportType == backTransportType || goTransportType.isNullOrEmpty() || backTransportType.isNullOrEmpty()
        binding.journeyGoCard.setData(goJourney, goTransportType, cardType, true, isOnlyOne)
        binding.journeyBackCard.setData(backJourney, backTransportType, cardType, false, isOnlyOne)
        
        // 总价信息
        val adultPrice = itemData.adultPrice
        // Symbol and amount are made visible here, but handlePriceUI may hide the symbol again
        // depending on the price text.
        if (!adultPrice.isNullOrEmpty()) {
            binding.tvPriceTotal.visibility = View.VISIBLE
            binding.tvPriceSymbol.visibility = View.VISIBLE
            binding.tvPrice.visibility = View.VISIBLE
            handlePriceUI(adultPrice)
        } else {
            binding.tvPriceTotal.visibility = View.GONE
            binding.tvPriceSymbol.visibility = View.GONE
            binding.tvPrice.visibility = View.GONE
        }
        // The label depends only on card type and is set even when the price row is hidden.
        binding.tvPriceTotal.text = if (cardType == ChatCardDef.FliggyTrainAirplaneCard.type) "单人总计" else "单人往返总计"
        
        // 优惠信息
        val adtTrafficPromotionInfo = itemData.adtTrafficPromotionInfo
        val promotionDesc = adtTrafficPromotionInfo?.promotionDesc
        // Tag1 is cleared and hidden on every bind, and only tag2 carries the promotion text. The
        // container shows only when that text is non-empty, which also resets state left from an
        // earlier bind.
        binding.tvAfterPriceTag1.text = null
        binding.tvAfterPriceTag1.visibility = View.GONE
        binding.tvAfterPriceTag2.text = promotionDesc
        if (!promotionDesc.isNullOrEmpty()) {
            binding.afterPriceTagContainer.visibility = View.VISIBLE
            if (!promotionDesc.isNullOrEmpty()) {
                binding.vAfterPriceLine.visibility = View.VISIBLE
            } else {
                binding.vAfterPriceLine.visibility = View.GONE
            }
        } else {
            binding.afterPriceTagContainer.visibility = View.GONE
        }
        
        // 点击事件处理
        binding.root.setOnClickListener {
            onCardClickListener?.invoke()
        }
        
        // 预订按钮点击
        binding.tvBook.setOnClickListener {
            onBookClickListener?.invoke()
        }
        return true
    }

    private fun handlePriceUI(price: String) {
        // The symbol shows only when the raw price starts with "¥" or a digit, e.g. "¥1280" or
        // "1280" shows it, while text starting with a letter hides it. The amount text itself
        // comes from FliggyCardHelper.formatPrice.
        if (price.startsWith("¥") || price.getOrNull(0)?.isDigit() == true) {
            binding.tvPriceSymbol.visibility = View.VISIBLE
        } else {
            binding.tvPriceSymbol.visibility = View.GONE
        }
        binding.tvPrice.text = FliggyCardHelper.formatPrice(price)
    }

    fun setOnCardClickListener(listener: () -> Unit) {
        onCardClickListener = listener
    }

    fun setOnBookClickListener(listener: () -> Unit) {
        onBookClickListener = listener
    }

    companion object {
        private const val TAG = "FliggyMultiTransCard"
    }
}
