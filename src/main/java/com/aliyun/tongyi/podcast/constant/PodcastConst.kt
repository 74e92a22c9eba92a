/*
 * Holds shared constants for the podcast screens: tab type names, argument and cache keys, source
 * tags, page size and fixed clock times.
 */
package com.aliyun.tongyi.podcast.constant

object PodcastConst {
    // 推荐：推荐
    const val TAB_TYPE_RECOMMEND = "recommend"

    // 分类：分类
    const val TAB_TYPE_CATEGORY = "category"

    // 历史：历史
    const val TAB_TYPE_HISTORY = "history"

    // 分享：分享
    const val TAB_TYPE_SHARE = "share"

    // 节目：节目
    const val TAB_TYPE_PODCAST = "podcast"

    // UGC：UGC
    const val TAB_TYPE_UGC = "ugc"

    const val TAB_TYPE_SUBSCRIBE = "subscribe"

    const val TAB_TYPE_UGC_PLAYLIST = "ugc_playlist"

    /**
     * Key names used to pass a podcast uuid, tab type and category between screens.
     */
    const val KEY_TAB_PODCAST_UUID = "key_podcast_uuid"

    // 类型
    const val KEY_TAB_TYPE = "key_tab_type"

    const val KEY_TAB_CATEGORY = "key_tab_category"

    // 分类数据缓存key
    const val CACHE_TAB_CATEGORY = "cache_tab_category"

    const val PAGE_SIZE = 20

    /**
     * Tags telling which entry point opened a screen.
     */
    const val TYPE_FROM_PLAY_DETAIL_HISTORY = "from_play_detail_history"

    const val TYPE_FROM_PLAY_DETAIL_MORE = "from_play_detail_more"

    const val TYPE_FROM_DISCOVER = "from_discover"

    /**
     * Times in 24-hour form with two-digit hours, kept as strings.
     */
    const val TIME_EIGHT = "08:00"

    const val TIME_NINE = "09:00"

    const val TIME_TEN = "10:00"

    const val TIME_ELEVEN = "11:00"
}
