package com.aliyun.tongyi.podcast.repo

import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.beans.EmptyRequest
import com.aliyun.tongyi.podcast.entity.RemindSettingRespEntity
import com.aliyun.tongyi.podcast.entity.UGCSeriesPreCheckRespEntity
import com.aliyun.tongyi.podcast.entity.UGCSeriesTopicCheckReqEntity
import com.aliyun.tongyi.podcast.entity.UGCSeriesUpdateReqEntity
import retrofit2.http.Body
import retrofit2.http.POST

/** The podcast API: the user's subscriptions and the daily reminder of new episodes. */
interface PodcastService {

    /** One page of subscribed channels after the channel with lastUuid (the first page without). */
    @POST("/podcast/subscribe/list")
    suspend fun subscribedList(@Body request: Map<String, String?>): CommonResult<List<EpisodeEntity>>

    /** One page of the channels one may subscribe to after the channel with lastUuid (the first page without). */
    @POST("/podcast/channel/list")
    suspend fun channelList(@Body request: Map<String, String?>): CommonResult<List<EpisodeEntity>>

    /** Subscribes to the channel uuid, or unsubscribes when subscribe is false. */
    @POST("/podcast/subscribe")
    suspend fun reqSubscribe(@Body request: Map<String, @JvmSuppressWildcards Any?>): CommonResult<Boolean>

    @POST("/podcast/subscribe/cancel")
    suspend fun deleteSubscribe(@Body request: Map<String, String?>): CommonResult<Boolean>

    @POST("/podcast/remind/query")
    suspend fun checkRemindSetting(@Body request: EmptyRequest): CommonResult<RemindSettingRespEntity>

    @POST("/podcast/ugc/series/preCheck")
    suspend fun ugcSeriesPreCheck(@Body request: EmptyRequest): CommonResult<UGCSeriesPreCheckRespEntity>

    @POST("/podcast/ugc/series/topicCheck")
    suspend fun ugcSeriesTopicCheck(@Body request: UGCSeriesTopicCheckReqEntity): CommonResult<UGCSeriesPreCheckRespEntity>

    @POST("/podcast/ugc/series/update")
    suspend fun ugcSeriesUpdate(@Body request: UGCSeriesUpdateReqEntity): CommonResult<Boolean>

    @POST("/podcast/remind/update")
    suspend fun updateRemindSetting(@Body request: RemindSettingRespEntity): CommonResult<RemindSettingRespEntity>
}
