/*
 * Holds one page of EpisodeEntity results with its page size and total count.
 */
package com.aliyun.tongyi.podcast.entity

import com.aliyun.midware.podcast.entity.EpisodeEntity
import java.io.Serializable

/**
 * ScriptedRespEntity Class
 */
class ScriptedRespEntity : Serializable {
    var pageSize: Int? = null
    var data: MutableList<EpisodeEntity>? = null
    /**
     * Null until assigned, like every field here.
     */
    var total: Int? = null
}
