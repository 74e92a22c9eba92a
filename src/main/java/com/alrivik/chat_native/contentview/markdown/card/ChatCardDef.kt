/*
 * Names every card kind an answer can carry, one constant per type string, and turns an incoming
 * type string back into its constant through of. The type strings are all distinct, so a lookup
 * finds at most one constant.
 */
package com.alrivik.chat_native.contentview.markdown.card

/**
 * The cards an answer can carry: type is the name a multi-load item gives its card (its "type"),
 * by which the card's factory is found.
 */
enum class ChatCardDef(val type: String) {
    Baike("baike"),
    MultimodalChatThink("multimodal_chat_think"),
    SkuList("sku_list"),
    TaoBaoSkuListCard("taobao_sku_list"),
    Translate("translate"),
    VqaPictureSearch("vqa_picture_search"),
    YearRedpack("year_redpack"),
    AlipayXZGovCard("alipay_xz_gov"),
    EndOfMultiNoteList("end_of_multi_note_list"),
    RecommendNote("recommend_note"),
    FliggyHotelCard("fliggy_hotel"),
    FliggyHotelMoreCard("fliggy_hotel_more"),
    FliggyOneWayFlightCard("fliggy_one_way_flight"),
    FliggyOneWayFlightMoreCard("fliggy_one_way_flight_more"),
    FliggyOneWayTrainCard("fliggy_one_way_train"),
    FliggyOneWayTrainMoreCard("fliggy_one_way_train_more"),
    FliggyRoundTripFlightCard("fliggy_round_trip_flight"),
    FliggyRoundTripFlightMoreCard("fliggy_round_trip_flight_more"),
    FliggyRoundTripTrainCard("fliggy_round_trip_train"),
    FliggyRoundTripTrainMoreCard("fliggy_round_trip_train_more"),
    FliggySceneMoreCard("fliggy_scene_more"),
    FliggyTrainAirplaneCard("fliggy_train_airplane"),
    FliggyTrainAirplaneMoreCard("fliggy_train_airplane_more");

    companion object {
        /**
         * Matches the exact, case-sensitive string: "sku_list" gives SkuList, while null, "" or
         * any unlisted type gives null, which callers must handle.
         */
        @JvmStatic
        fun of(type: String?): ChatCardDef? = entries.firstOrNull { it.type == type }
    }
}
