package com.alrivik.chat_native.contentview.markdown.card.model

import androidx.annotation.Keep

/** The data of a hotel card: its hotels. */
@Keep
data class FliggyHotelCardData(
    val list: List<FliggyHotelCardItemData>? = null
)

/** One hotel: what its card shows and the pages it opens. */
@Keep
data class FliggyHotelCardItemData(
    val name: String? = null,
    val mainPic: String? = null,
    val star: String? = null,
    val score: String? = null,
    val billboardName: String? = null,
    val hotelLabels: List<String?>? = null,
    val hotelThemes: List<String?>? = null,
    val distanceDesc: String? = null,
    val price: String? = null,
    val review: String? = null,
    val lowestPromotionLabels: List<HotelPriceLabel>? = null,
    val lowestRateDiscountDesc: String? = null,
    val detailUrl: String? = null,
    val jumpDetailLayerUrl: String? = null,
    val implicitParams: String? = null
)
