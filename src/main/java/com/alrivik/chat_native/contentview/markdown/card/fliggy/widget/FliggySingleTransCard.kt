/*
 * Binds one flight or train itinerary to a card layout. The card shows a route line, the journey
 * details, price, promotion, tags and a book button. setData reads the first journey of the item
 * data, stores it, and uses its first and last segments to build the route line. onThemeChanged
 * reapplies colors and font weights, and it reuses the stored journey to refresh the grab-time
 * reminder. The click handlers set up in setData call whatever listeners are stored at the moment
 * of the click, so the listener setters can be called before or after setData.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.chat_native.databinding.ChatFliggySingleTransCardBinding
import com.alrivik.chat_native.contentview.markdown.card.fliggy.FliggyCardHelper
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardItemData
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardJourneyData
import com.alrivik.ui.ext.setFontWeight
import com.alrivik.ui.resource.ResHelper

/**
 * 飞猪单程交通工具卡片View
 * 
 * 功能：
 * 1. 展示单一方向的交通工具行程（机票/火车票）
 * 2. 支持显示出发日期和出发/到达城市
 * 3. 支持显示价格信息和促销优惠
 * 4. 支持预订、卡片点击等操作
 * 
 * 使用示例：
 * ```
 * val card = FliggySingleTransCard(context).apply {
 *     setData(itemData, "飞机")
 *     setOnBookClickListener { // 处理预订 }
 *     setOnCardClickListener { // 处理卡片点击 }
 * }
 * ```
 */
class FliggySingleTransCard @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflated in init and attached to this view, so every child view in the layout is reached
     * through it.
     */
    private val binding: ChatFliggySingleTransCardBinding

    // 当前卡片数据
    private var journey: FliggyFlightTrainCardJourneyData? = null

    // 交通工具类型（飞机/火车）
    private var transportType: String? = null

    // 回调函数
    private var onBookClickListener: (() -> Unit)? = null
    /**
     * These are read only when a click happens, so replacing a listener takes effect without
     * calling setData again.
     */
    private var onCardClickListener: (() -> Unit)? = null

    companion object {
        private const val TAG = "FliggySingleTransCard"
    }

    init {
        binding = ChatFliggySingleTransCardBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )
    }

    /**
     * 设置卡片数据
     * 
     * @param itemData 原始数据
     * @param transportType 交通工具类型（飞机/火车）
     * @return 设置是否成功
     */
    fun setData(
        itemData: FliggyFlightTrainCardItemData,
        transportType: String
    ): Boolean {
        // 保存交通工具类型
        this.transportType = transportType

        // A null or empty price hides the whole price container further down.
        val priceToUse = itemData.adultPrice

        // 更新journey
        val firstJourney = itemData.journeys?.firstOrNull() ?: return false
        // The journey is stored before the segment checks. If setData then returns false,
        // onThemeChanged still uses this journey.
        this.journey = firstJourney

        // Null segments are dropped. A missing or empty list returns false before any view is
        // touched beyond the stored type and journey.
        val segments = firstJourney.segments?.filterNotNull() ?: return false
        if (segments.isEmpty()) {
            return false
        }

        // The first segment supplies the departure data and the last supplies the arrival. With a
        // single segment, both are the same.
        val firstSegment = segments.firstOrNull()
        val lastSegment = segments.lastOrNull()

        // 更新抢票提醒卡片
        FliggyCardHelper.updateGrabTimeCard(journey, binding.clSingleTransCard, binding.tvGrabTime)

        // 设置Date和Route
        val isAbroad = (transportType == "飞机" && firstSegment?.depCityAbroad == true)
        // Only a "飞机" journey whose first segment departs abroad gets the local-time prefix. A
        // "火车" journey never does.
        val abroadText = if (isAbroad) "当地 " else ""
        // Each non-empty date or weekday part gets a trailing space, and empty parts disappear
        // from the route line.
        val formatDate = FliggyCardHelper.formatDate(firstSegment?.depDateTime).let { if (it.isNullOrEmpty()) "" else "$it " }
        val depWeekAbbrName = firstSegment?.depWeekAbbrName.let { if (it.isNullOrEmpty()) "" else "$it " }
        val depCityName = firstSegment?.depCityName ?: ""
        val arrCityName = lastSegment?.arrCityName ?: ""
        // For example, with no prefix, date or weekday and cities A and B, the route reads "A-B".
        // With all parts present, it reads prefix, date, weekday, then "A-B".
        binding.tvRoute.text = "$abroadText${formatDate}${depWeekAbbrName}${depCityName}-${arrCityName}"

        // 设置行程信息
        binding.journeyView.setData(firstJourney)

        // 设置价格
        if (priceToUse.isNullOrEmpty()) {
            binding.priceContainer.visibility = GONE
        } else {
            binding.priceContainer.visibility = VISIBLE
            handlePriceUI(priceToUse)
        }

        // 设置优惠
        val promotionDesc = itemData.adtTrafficPromotionInfo?.promotionDesc
        // Same show-or-hide rule as the price: the promotion row appears only for non-empty text.
        if (promotionDesc.isNullOrEmpty()) {
            binding.promotionContainer.visibility = GONE
        } else {
            binding.promotionContainer.visibility = VISIBLE
            binding.tvPromotion.text = promotionDesc
        }

        // 设置预订按钮状态
        FliggyCardHelper.updateBookButton(firstJourney, binding.tvBook)

        // 按交通工具类型设置标签
        if (transportType == "飞机") {
            // Flights bind tags and trains bind names into the same two tag slots. Any other type
            // leaves the tag views unchanged.
            FliggyCardHelper.bindTransportTags(
                segments, 
                context, 
                binding.llTag1, binding.llTag2, binding.ivTag1, binding.ivTag2, binding.tvTag1, binding.tvTag2
            )
        } else if(transportType == "火车") {
            FliggyCardHelper.bindTransportNames(
                segments,
                context,
                binding.llTag1, binding.llTag2, binding.ivTag1, binding.ivTag2, binding.tvTag1, binding.tvTag2
                )
        }

        // 绑定点击事件
        binding.clSingleTransCard.setOnClickListener {
            // Each setData call installs these handlers again, replacing the previous ones on the
            // same views.
            onCardClickListener?.invoke()
        }

        binding.tvBook.setOnClickListener {
            onBookClickListener?.invoke()
        }

        // True only when a journey with at least one non-null segment was bound.
        return true
    }

    /**
     * 设置预订按钮点击监听
     */
    fun setOnBookClickListener(listener: () -> Unit) {
        this.onBookClickListener = listener
    }

    /**
     * 设置卡片点击监听（跳转详情）
     */
    fun setOnCardClickListener(listener: () -> Unit) {
        this.onCardClickListener = listener
    }

    /**
     * 根据价格文本决定是否显示价格符号，并设置价格
     */
    private fun handlePriceUI(
        value: String
    ) {
        // "¥120" and "120" both show the symbol view, while text starting with anything else hides
        // it. getOrNull keeps an empty value from throwing.
        if (value.startsWith("¥")) {
            binding.tvPriceSymbol.visibility = VISIBLE
        } else if (value.getOrNull(0)?.isDigit() == true) {
            binding.tvPriceSymbol.visibility = VISIBLE
        } else {
            binding.tvPriceSymbol.visibility = GONE
        }
        // The displayed text comes from the helper, not from value directly.
        binding.tvPrice.text = FliggyCardHelper.formatPrice(value)
    }
    
    /**
     * 主题变化时的回调，统一管理颜色变化逻辑
     */
    fun onThemeChanged() {
        // 更新抢票提醒卡片
        FliggyCardHelper.updateGrabTimeCard(journey, binding.clSingleTransCard, binding.tvGrabTime)

        // Call this after a theme switch. If setData has never run, the grab-time update receives
        // a null journey.
        binding.viewContent.background = ResHelper.getStrokeRoundRectDrawable(
            ResHelper.getColor("Line"),
            ResHelper.dpToPx(1f),
            ResHelper.getColor("Default_White70"),
            ResHelper.getColor("Default_White70"),
            ResHelper.dpToPx(12f)
        )

        binding.tvRoute.setTextColor(ResHelper.getColor("Default_Black100"))

        binding.ivIcon.setColorFilter(ResHelper.getColor("Default_Grey5"))

        // The nested journey view recolors itself through its own method.
        binding.journeyView.onThemeChanged()

        binding.tvPriceSymbol.setFontWeight(500)
        binding.tvPrice.setFontWeight(500)
        binding.tvPriceEnd.setFontWeight(500)

        binding.tvBook.setFontWeight(500)
        binding.tvBook.setTextColor(ResHelper.getColor("Qwen_Purple"))
        binding.tvBook.background = ResHelper.getRoundRectDrawable(ResHelper.dpToPx(8f), ResHelper.getColor("Qwen_Purple_Light"))
        binding.tvPromotion.setTextColor(ResHelper.getColor("Orange100"))

        binding.tvTag1.setTextColor(ResHelper.getColor("Default_Grey50"))
        binding.tvTag2.setTextColor(ResHelper.getColor("Default_Grey50"))
    }

}
