/*
 * Identifies an episode within a series for fastjson binding. Identity rests on the two IDs alone,
 * so the count, number and type fields don't affect equality or hashing.
 */
package com.alrivik.feature.solvirex.bean.series

import androidx.annotation.Keep
import com.alibaba.fastjson.annotation.JSONField

@Keep
class MiniSeriesEpisodeInfo {

    @JSONField(name = "series_id")
    var seriesId: String = ""

    @JSONField(name = "episode_id")
    var episodeId: String = ""

    @JSONField(name = "episode_total_count")
    var episodeTotalCount: Int = 0

    @JSONField(name = "episode_no")
    var episodeNo: Int = 0

    @JSONField(name = "type")
    var type: Int = 1

    /**
     * Two infos with the same seriesId and episodeId but different episodeNo, say 3 and 5, compare
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MiniSeriesEpisodeInfo

        if (seriesId != other.seriesId) return false
        if (episodeId != other.episodeId) return false

        return true
    }

    override fun hashCode(): Int {
        var result = seriesId.hashCode()
        result = 31 * result + episodeId.hashCode()
        return result
    }
}
