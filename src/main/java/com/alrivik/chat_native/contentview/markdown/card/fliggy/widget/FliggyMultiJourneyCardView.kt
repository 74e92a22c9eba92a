/*
 * Renders one leg of a multi-leg travel card. setData takes the journey's non-null segments and
 * builds a title tag from the card type and direction. It also builds a headline of date, weekday
 * and origin-to-destination cities, and passes the whole journey to the nested time/location view.
 * The transport type string decides which FliggyCardHelper binder fills the two tag rows.
 * onThemeChanged only restyles colours and backgrounds and reads no data, so it can run before or
 * after setData.
 */
package com.alrivik.chat_native.contentview.markdown.card.fliggy.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.bririlin.chat_native.databinding.ChatFliggyJourneyCardItemBinding
import com.alrivik.chat_native.contentview.markdown.card.ChatCardDef
import com.alrivik.chat_native.contentview.markdown.card.fliggy.FliggyCardHelper
import com.alrivik.chat_native.contentview.markdown.card.model.FliggyFlightTrainCardJourneyData
import com.alrivik.ui.resource.ResHelper

class FliggyMultiJourneyCardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding: ChatFliggyJourneyCardItemBinding =
        ChatFliggyJourneyCardItemBinding.inflate(LayoutInflater.from(context), this, true)

    fun onThemeChanged() {
        binding.tvTitleTag.background = ResHelper.getRoundRectDrawable(
            ResHelper.dpToPx(2f),
            ResHelper.getColor("Default_Black10")
        )
        binding.tvTitleTag.setPadding(
            ResHelper.dpToPx(3f),
            ResHelper.dpToPx(1f),
            ResHelper.dpToPx(3f),
            ResHelper.dpToPx(1f)
        )
        binding.tvTitleTag.setTextColor(ResHelper.getColor("Default_Grey80"))
        binding.tvTitle.setTextColor(ResHelper.getColor("Default_Black100"))
        binding.ivWatermark.setColorFilter(ResHelper.getColor("Default_Grey5"))
        binding.tvTag1.setTextColor(ResHelper.getColor("Default_Grey50"))
        binding.tvTag2.setTextColor(ResHelper.getColor("Default_Grey50"))
        binding.timeLocationView.onThemeChanged()
    }

    fun setData(
        journey: FliggyFlightTrainCardJourneyData?,
        transportType: String?,
        cardType: String,
        isGo: Boolean,
        isOnlyOne: Boolean
    ) {
        // A null journey, or one with no non-null segments, returns before any view is touched, so
        // a reused view keeps what it showed last.
        if (journey == null) return
        
        val segments = journey.segments?.filterNotNull() ?: return
        if (segments.isEmpty()) return
        
        val firstSegment = segments.firstOrNull()
        val lastSegment = segments.lastOrNull()

        // Round-trip cards label the leg by direction and add the transport type only when
        // isOnlyOne is false, e.g. isGo=true with "火车" gives "去程·火车". Train-plus-flight cards
        // number the legs "1程·"/"2程·" and use an empty string for a null type. Any other card type
        // yields an empty title, which hides the tag below.
        val title = if (cardType == ChatCardDef.FliggyRoundTripTrainCard.type || 
                       cardType == ChatCardDef.FliggyRoundTripFlightCard.type) {
            if (isOnlyOne) {
                if (isGo) "去程" else "回程"
            } else {
                if (isGo) "去程·$transportType" else "回程·$transportType"
            }
        } else if (cardType == ChatCardDef.FliggyTrainAirplaneCard.type) {
            val i = if (isGo) "1程·" else "2程·"
            "$i${transportType ?: ""}"
        } else {
            ""
        }
        if (title.isNotEmpty()) {
            binding.tvTitleTag.visibility = View.VISIBLE
        } else {
            binding.tvTitleTag.visibility = View.GONE
        }
        binding.tvTitleTag.text = title
        // Date and weekday each get a trailing space only when present, so missing parts leave no
        // stray gaps. Departure comes from the first segment and arrival from the last, so a
        // connecting journey collapses to one origin-destination pair.
        val formattedDate = FliggyCardHelper.formatDate(firstSegment?.depDateTime)
        val dateStrExample = if (!formattedDate.isNullOrEmpty()) "$formattedDate " else ""
        val weekDayStr = firstSegment?.depWeekAbbrName?.let { if (it.isNotEmpty()) "$it " else "" } ?: ""
        val departCity = firstSegment?.depCityName ?: ""
        val arriveCity = lastSegment?.arrCityName ?: ""
        
        binding.tvTitle.text = StringBuilder().apply {
            if (dateStrExample.isNotEmpty()) append(dateStrExample)
            if (weekDayStr.isNotEmpty()) append(weekDayStr)
            append(departCity)
            append("-")
            append(arriveCity)
        }.toString()
        binding.timeLocationView.setData(journey)
        // The watermark appears only on the outbound leg.
        binding.ivWatermark.visibility = if (isGo) View.VISIBLE else View.GONE

        // Flights and trains use different helper binders; any other transport type leaves the tag
        // rows as they were.
        if (transportType == "飞机") {
            FliggyCardHelper.bindTransportTags(
                segments,
                context,
                binding.llTag1,
                binding.llTag2,
                binding.ivTag1,
                binding.ivTag2,
                binding.tvTag1,
                binding.tvTag2
            )
        } else if (transportType == "火车") {
            FliggyCardHelper.bindTransportNames(
                segments,
                context,
                binding.llTag1,
                binding.llTag2,
                binding.ivTag1,
                binding.ivTag2,
                binding.tvTag1,
                binding.tvTag2
            )
        }
    }
}
