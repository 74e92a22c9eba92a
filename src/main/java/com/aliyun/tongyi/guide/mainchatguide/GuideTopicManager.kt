/*
 * Keeps a cached list of guide topics and the guide data they came from. The data is fetched by a
 * POST request, and the copy stored in GuideSettings is the fallback. preload starts the fetch on
 * GlobalScope. getNextItem waits up to two seconds for that fetch, returns the first topic not
 * marked removed, and fetches again when none remain. All methods share preloadJob, topicList and
 * currentGuideData, so the avatar getters reflect whichever fetch finished last.
 */
package com.aliyun.tongyi.guide.mainchatguide

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.hybridfeed.bean.chatguide.TopicChatGuideData
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.uikit.dark.DarkThemeManager
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object GuideTopicManager {
    private const val TAG = "GuideTopicManager"
    internal var preloadJob: Job? = null
    private var topicList: List<GuideTopicItem> = listOf()
    private var currentGuideData: TopicChatGuideData? = null
    fun getCharacterCode(): String? {
        return currentGuideData?.ext?.characterConfig?.code
    }

    @JvmStatic
    fun preload() {
        // Returns early while an earlier preload is still running, so repeated calls start at most
        // one fetch.
        if (preloadJob?.isActive == true) {
            TLogger.debug(TAG, "预请求已存在")
            return
        }
        preloadJob = GlobalScope.launch {
            TLogger.debug(TAG, "预请求")
            fetchTopicList()
        }
    }

    fun clear() {
        TLogger.debug(TAG, "清空")
        preloadJob?.cancel()
        currentGuideData = null
        topicList = listOf()
    }

    fun clearIfExpired() {
        // Age is taken from the last item's createTime; an empty list returns without clearing.
        // The limit 1000*60*30 is 1,800,000 ms, or 30 minutes.
        val modifyTime = topicList.lastOrNull()?.createTime ?: return
        if (System.currentTimeMillis() - modifyTime > 1000 * 60 * 30) {
            TLogger.debug(TAG, "缓存的话题已过期")
            clear()
        } else {
            TLogger.debug(TAG, "缓存的话题未过期")
        }
    }
    suspend fun getNextItem(lifecycleScope: CoroutineScope): GuideTopicItem? {
        try {
            // After 2000 ms withTimeout throws, and the catch cancels the preload. The method then
            // goes on with whatever topicList already holds.
            withTimeout(2000) {
                if (preloadJob?.isActive == true) {
                    TLogger.debug(TAG, "预请求进行中，等待完成")
                    preloadJob?.join()
                }
            }
        } catch (e: Exception) {
            preloadJob?.cancel()
        }
        TLogger.debug(TAG, "getNextItem")
        // Removed items stay in topicList so fetchTopicList can deduplicate against them, so they
        // are filtered out here.
        val validTasks = topicList.filter { !it.removed }
        TLogger.debug(TAG, "剩余有效条数: ${validTasks.size}")
        if (validTasks.isNotEmpty()) {
            return validTasks.firstOrNull()
        }
        // Fetches in the caller's coroutine, not through preloadJob.
        fetchTopicList()
        val validTasks2 = topicList.filter { !it.removed }
        TLogger.debug(TAG, "刷新后，剩余有效条数: ${validTasks2.size}")
        return validTasks2.firstOrNull()
    }

    private suspend fun fetchTopicList() {
        // Uses the request result first and falls back to the persisted copy only when the request
        // failed.
        val useCache = requestNewData().getOrNull() ?: run {
            val cache = GuideSettings.topicChatGuideData
            if (cache == null) {
                TLogger.debug(TAG, "缓存不存在")
                null
            } else {
                TLogger.debug(TAG, "使用缓存数据, ${cache.ext?.characterConfig?.code}")
                // 使用缓存数据的话，不使用本次缓存的话题列表
                cache.topicList = null
                cache
            }
        }
        // Set even when null, so the avatar getters return their defaults after both the request
        // and the cache fail.
        currentGuideData = useCache
        val recoId = useCache?.recoid ?: ""
        val newTopicList = useCache?.topicList?.map {
            GuideTopicItem(it, recoId)
        } ?: return
        TLogger.debug(TAG, "话题列表，原 ${topicList.size}, 新 ${newTopicList.size}")
        // Keeps previously removed items first and drops old items that were not removed. A new
        // item is skipped only if exposureDedup is set and a removed item has its id. Example:
        // removed [7], new [7 dedup, 8, 7 no dedup] gives [removed 7, 8, 7].
        val removedTopics = topicList.filter { it.removed }
        val mergedList = removedTopics.toMutableList()
        newTopicList.forEach { item ->
            if (!item.topic.exposureDedup) {
                mergedList.add(item)
                return@forEach
            }
            if (removedTopics.none { it.topic.id == item.topic.id }) {
                mergedList.add(item)
            }
        }
        topicList = mergedList
        TLogger.debug(TAG, "合并后的话题列表， ${topicList.size}")
    }

    private suspend fun requestNewData(): Result<TopicChatGuideData> {
        TLogger.debug(TAG, "开始请求问候语")
        val startTime = System.currentTimeMillis()
        // Asks for 20 topics.
        val result = ApiCaller.getInstance().callPostApi<TopicChatGuideData>(
            GuestCompatConstants.urlGuideTopicChat,
            mapOf("num" to 20),
        )
        if (result.isSuccess) {
            val newData = result.getOrThrow()
            TLogger.debug(TAG, "请求问候语成功，${newData.topicList?.size}")
            TLogger.debug(
                "assistant",
                "形象数据：：" + JSON.toJSONString(newData)
            )
            // Persists each successful response; this is the copy fetchTopicList falls back to.
            GuideSettings.savaTopicChatGuideData(newData)
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "welcome_request",
                mapOf("c1" to (System.currentTimeMillis() - startTime).toString())
            )
        }
        // On failure, reports the exception message, or an empty string when it has none.
        result.exceptionOrNull()?.let {
            TLogger.debug(TAG, "请求问候语失败")
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "welcome_request_error",
                mapOf("c1" to it.message.orEmpty())
            )
        }
        return result
    }

    fun getNetDefaultAvatar(): String? {
        val currentData = currentGuideData?: return null
        val defaultAvatar = currentData.ext?.defaultAvatar
        // A null or unknown code falls back to femaleNew; "custom" picks the light or dark variant
        // from the current theme.
        return when(currentData.ext?.characterConfig?.code) {
            "male_new" -> defaultAvatar?.maleNew
            "female_new" -> defaultAvatar?.femaleNew
            "pure_new" -> defaultAvatar?.pureNew
            "custom" -> if (DarkThemeManager.isLightMode()) {
                defaultAvatar?.customLight
            } else {
                defaultAvatar?.customDark
            }
            else -> defaultAvatar?.femaleNew
        }
    }

    /**
     * Has no "custom" case, so custom characters and missing data both get the female drawable.
     */
    fun getDefaultAvatar(): Int {
        val currentData = currentGuideData?: return R.drawable.ai_character_female
        return when(currentData.ext?.characterConfig?.code) {
            "male_new" -> R.drawable.ai_character_male
            "female_new" -> R.drawable.ai_character_female
            "pure_new" -> R.drawable.ai_character_pure
            else -> R.drawable.ai_character_female
        }
    }
}
