package com.aliyun.midware.podcast.entity

import java.io.Serializable

/**
 * One podcast episode, as the feed's podcast cards carry it (parsed from the card content JSON).
 * [duration] is in seconds.
 */
class EpisodeEntity : Serializable {
    var id: String? = null
    var uuid: String? = null
    var name: String? = null
    var duration: Long = 0
    var cover: String? = null
    var resultCover: String? = null
    var resultChannelName: String? = null
    var hostTag: String? = null
    /** True for a series the user made; false or missing for a published channel. */
    var ugc: Boolean? = null
    var podcast: PodcastEntity? = null

    /** The recommendation's own data for the episode, a JSON object as text, reported back as is. */
    var recommend_origin_data: String? = null

    /** Whether the user subscribes to the episode's channel, where a channel list tells it. */
    var subscribed: Boolean? = null

    /** The same episode: both have a uuid and it is equal. */
    fun isSameUuid(other: EpisodeEntity?): Boolean {
        return other != null && !uuid.isNullOrEmpty() && uuid == other.uuid
    }
}
