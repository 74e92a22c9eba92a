/*
 * Holds one mini-series record as it is stored in the database and as fastjson maps it to JSON,
 * with fields matching the miniseries columns. The companion builds items from raw values, or from
 * a played MiniSeriesArticle, which fromArticle reads and then passes through create.
 */
package com.alrivik.feature.solvirex.db

import androidx.annotation.Keep

import com.alibaba.fastjson.annotation.JSONField
import com.alrivik.feature.solvirex.bean.series.MiniSeriesArticle

@Keep
class MiniSeriesDbItem {

    @JSONField(name = "id")
    var id: String = ""
    @JSONField(name = "name")
    var name: String = ""
    @JSONField(name = "status")
    var status: Int = 1

    @JSONField(name = "episode_total_count")
    var episodeTotalCount: Int = 0

    @JSONField(name = "episode_no")
    var episodeNo: Int = 0
    @JSONField(name = "vcover_url")
    var coverUrl: String = ""

    @JSONField(name = "progress")
    var progress: Double = 0.0
    /**
     * Without a JSONField name, fastjson uses the property name. Filled from
     * System.currentTimeMillis when create or fromArticle use their defaults.
     */
    var ts: Long = 0L

    override fun toString(): String {
        // Leaves out status, coverUrl, episodeTotalCount and ts.
        return "MiniSeriesDbItem(id='$id', name='$name', episodeNo=$episodeNo, progress=$progress)"
    }

    companion object {
        /**
         * Returns null when the article has no series or the series id is empty, so an item from
         * here never has a blank id. Progress is currentSeek divided by 1000, so 83500 gives 83.5.
         */
        fun fromArticle(article: MiniSeriesArticle, now: Long = System.currentTimeMillis()): MiniSeriesDbItem? {
            return (article.series ?: return null).let { series ->
                if (series.id.isEmpty()) {
                    null
                } else {
                    create(
                        series.id,
                        series.name,
                        1,
                        series.episodeTotalCount,
                        article.episodeInfo.episodeNo,
                        series.vCoverUrl,
                        article.currentSeek / 1000.0,
                        now
                    )
                }
            }
        }

        fun create(
            id: String,
            name: String,
            status: Int,
            episodeTotalCount: Int,
            episodeNo: Int,
            coverUrl: String,
            progress: Double,
            ts: Long = System.currentTimeMillis()
        ): MiniSeriesDbItem {
            // ts defaults to the current time when not given, so two items built at different
            // moments differ in ts even with the same values.
            return MiniSeriesDbItem().apply {
                this.id = id
                this.name = name
                this.status = status
                this.episodeTotalCount = episodeTotalCount
                this.episodeNo = episodeNo
                this.coverUrl = coverUrl
                this.progress = progress
                this.ts = ts
            }
        }
    }
}
