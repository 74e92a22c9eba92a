package com.alrivik.chat_native.contentview.markdown.card.model

import androidx.annotation.Keep

/**
 * The data of a flight or train card (one-way, round trip, train and flight, and their "more"
 * cards): its offers, each with its journeys; a journey's segments are its legs.
 */
@Keep
data class FliggyFlightTrainCardData(
    val list: List<FliggyFlightTrainCardItemData>? = null
)

/** One offer: its journeys (go, back), the adult price, promotion and the pages it opens. */
@Keep
data class FliggyFlightTrainCardItemData(
    val journeys: List<FliggyFlightTrainCardJourneyData>? = null,
    val adultPrice: String? = null,
    val adtTrafficPromotionInfo: TrafficPromotionInfo? = null,
    val jumpUrl: String? = null,
    val navigateInfo: FliggyNavigateInfo? = null,
    val implicitParams: String? = null
)

/** The pages an offer opens in the agent's own web dialog: the booking page and the listing. */
@Keep
data class FliggyNavigateInfo(
    val qwenJumpOtaUrl: String? = null,
    val qwenJumpListingUrl: String? = null
)

/** One journey: its legs, the total and transfer durations ("95分钟"). */
@Keep
data class FliggyFlightTrainCardJourneyData(
    val journeyType: String? = null,
    val segments: List<FliggyFlightTrainCardSegmentData?>? = null,
    val totalDuration: String? = null,
    val transferDuration: String? = null
)

/**
 * One leg: times as "yyyy-MM-dd HH:mm", stations, cities (abroad or not), the carrier, the
 * transport type ("飞机", "火车"), its sale state (descCode, FliggyTransDescCode) and pre-sale date.
 */
@Keep
data class FliggyFlightTrainCardSegmentData(
    val transportType: String? = null,
    val depDateTime: String? = null,
    val arrDateTime: String? = null,
    val arrTime: String? = null,
    val depWeekAbbrName: String? = null,
    val arrWeekAbbrName: String? = null,
    val depCityName: String? = null,
    val arrCityName: String? = null,
    val depCityAbroad: Boolean? = null,
    val arrCityAbroad: Boolean? = null,
    val depStationShortName: String? = null,
    val arrStationShortName: String? = null,
    val depTerm: String? = null,
    val arrTerm: String? = null,
    val marketingTransportName: String? = null,
    val marketingTransportNo: String? = null,
    val marketingTransportIcon: String? = null,
    val duration: String? = null,
    val transferDuration: String? = null,
    val descCode: Int? = null,
    val preSellDate: String? = null
)
