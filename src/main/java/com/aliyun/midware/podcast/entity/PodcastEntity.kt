package com.aliyun.midware.podcast.entity

import java.io.Serializable

/** The podcast (channel) an episode belongs to. */
class PodcastEntity : Serializable {
    var id: String? = null
    var name: String? = null
    var category: String? = null
}
