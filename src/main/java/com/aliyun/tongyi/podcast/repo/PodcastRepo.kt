package com.aliyun.tongyi.podcast.repo

import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.beans.CommonResult
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.network.beans.EmptyRequest
import com.aliyun.tongyi.network.retrofit.config.DomainEnum
import com.aliyun.tongyi.network.retrofit.factory.BaseRepository
import com.aliyun.tongyi.network.retrofit.factory.ServiceFactory
import com.aliyun.tongyi.podcast.entity.RemindSettingRespEntity
import com.aliyun.tongyi.podcast.entity.UGCSeriesPreCheckRespEntity
import com.aliyun.tongyi.podcast.entity.UGCSeriesTopicCheckReqEntity
import com.aliyun.tongyi.podcast.entity.UGCSeriesUpdateReqEntity
import kotlin.coroutines.cancellation.CancellationException

/** The podcast screens' calls to the podcast API (PodcastService). */
object PodcastRepo : BaseRepository() {

    private val service by lazy { ServiceFactory.createService(DomainEnum.BASE_MOBILE_URL_V2, PodcastService::class.java) }

    /**
     * The answer itself (its data is the page of channels), when the server answered success; the
     * next page starts after lastUuid.
     */
    suspend fun getSubScribedList(lastUuid: String? = null): Result<CommonResult<List<EpisodeEntity>>> {
        val result = try {
            service.subscribedList(mapOf("lastUuid" to lastUuid))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            return Result.failure(AppException(e))
        }
        return if (result.isSuccess) Result.success(result) else Result.failure(AppException(result.errorCode, result.errorMsg))
    }

    /** One page of the channels one may subscribe to, after the channel with lastUuid, each marked subscribed or not. */
    suspend fun getChannelList(lastUuid: String? = null): Result<List<EpisodeEntity>> =
        handleApiResult { service.channelList(mapOf("lastUuid" to lastUuid)) }

    /** Whether the channel's subscription changed as asked (subscribed, or unsubscribed when subscribe is false). */
    suspend fun reqSubscribe(uuid: String, subscribe: Boolean): Result<Boolean> =
        handleApiResult { service.reqSubscribe(mapOf("uuid" to uuid, "subscribe" to subscribe)) }

    /** Whether the channel was unsubscribed. */
    suspend fun deleteSubscribe(uuid: String): Result<Boolean> =
        handleApiResult { service.deleteSubscribe(mapOf("uuid" to uuid)) }

    /** The reminder as set (its time in seconds from midnight, as text), or null when none is. */
    suspend fun getCheckRemindSetting(): Result<RemindSettingRespEntity?> =
        handleApiResultNullable { service.checkRemindSetting(EmptyRequest()) }

    /** Whether the user may make another series (result), with the server's reason when not. */
    suspend fun getUGCSeriesPreCheck(): Result<UGCSeriesPreCheckRespEntity> =
        handleApiResult { service.ugcSeriesPreCheck(EmptyRequest()) }

    /** Whether the series name (topic) is accepted. */
    suspend fun getUGCSeriesTopicCheck(topic: String): Result<UGCSeriesPreCheckRespEntity> =
        handleApiResult { service.ugcSeriesTopicCheck(UGCSeriesTopicCheckReqEntity(topic)) }

    /** Sends a series' changed cover, name, frequency and style. */
    suspend fun getUGCSeriesUpdate(seriesId: String?, cover: String?, topic: String, freqConf: String?, styleConf: String?): Result<Boolean> =
        handleApiResult { service.ugcSeriesUpdate(UGCSeriesUpdateReqEntity(seriesId, cover, topic, freqConf, styleConf)) }

    suspend fun updateRemindSetting(remindTime: String, enable: Boolean): Result<RemindSettingRespEntity> =
        handleApiResult {
            service.updateRemindSetting(RemindSettingRespEntity().also {
                it.remindTime = remindTime
                it.enable = enable
            })
        }
}
