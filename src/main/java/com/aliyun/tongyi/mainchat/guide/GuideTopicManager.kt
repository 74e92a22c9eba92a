/*
 * Caches guide-page topics and the AI character config for the chat guide screen. preload or
 * getNextItem fetches data from the network, falling back to the saved copy when the request
 * fails. The object keeps three pieces of shared state: the latest guide data, the merged topic
 * list and the preload job. getNextItem hands out the first topic not flagged removed. The avatar
 * getters read the character code from whatever data was stored last.
 */
package com.aliyun.tongyi.mainchat.guide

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

/**
 * 引导页，话题管理器
 */
object GuideTopicManager {

    private const val TAG = "GuideTopicManager"

    /**
     * Latest guide data, either from the network or from the saved copy. It is null before any
     * fetch, after clear, and after a fetch where both the request and the cache yield nothing.
     */
    private var currentGuideData: TopicChatGuideData? = null

    /**
     * Merged list read by getNextItem. Items flagged removed are carried over across fetches so
     * deduplication can check them.
     */
    private var topicList = listOf<GuideTopicItem>()

    /**
     * Single in-flight preload. getNextItem joins it and clear cancels it.
     */
    private var preloadJob: Job? = null

    /**
     * 当前AI形象
     */
    fun getCharacterCode(): String? {
        return currentGuideData?.ext?.characterConfig?.code
    }

    // 预请求
    @JvmStatic
    fun preload() {
        // Prevents a second concurrent fetch while one is still running; a finished or cancelled
        // job allows a new one.
        if (preloadJob?.isActive == true) {
            TLogger.debug(TAG, "预请求已存在")
            return
        }
        preloadJob = GlobalScope.launch {
            TLogger.debug(TAG, "预请求")
            fetchTopicList()
        }
    }

    // 清空
    fun clear() {
        TLogger.debug(TAG, "清空")
        preloadJob?.cancel()
        currentGuideData = null
        topicList = listOf()
    }

    // 清理过期数据
    fun clearIfExpired() {
        // Age is taken from the last item only; an empty list returns without clearing anything.
        val lastCreateTime = topicList.lastOrNull()?.getCreateTime() ?: return
        // The limit is 30 × 60 × 1000 = 1,800,000 ms. For example, a last item created 31 minutes
        // ago gives about 1,860,000 ms, so the cache is cleared.
        val invalid = (System.currentTimeMillis() - lastCreateTime) > 30 * 60 * 1000 // 30分钟

        if (invalid) {
            TLogger.debug(TAG, "缓存的话题已过期")
            clear()
        } else {
            TLogger.debug(TAG, "缓存的话题未过期")
        }

    }

    suspend fun getNextItem(lifecycleScope: CoroutineScope): GuideTopicItem? {

        // 1. 等待预请求
        try {
            // A preload still running after 2000 ms throws a timeout, which the catch turns into
            // cancelling that preload.
            withTimeout(2000) {
                if (preloadJob?.isActive == true) {
                    TLogger.debug(TAG, "预请求进行中，等待完成")
                    preloadJob?.join()
                }
            }
        } catch (e: Exception) {
            preloadJob?.cancel()
        }

        // 2.直接获取列表中当前 topic
        TLogger.debug(TAG, "getNextItem")
        // This returns the first unremoved item without changing its flag, so repeated calls
        // return the same item until something marks it removed.
        var availableTopics = topicList.filter { !it.getRemoved() }
        TLogger.debug(TAG, "剩余有效条数: ${availableTopics.count()}")
        if (availableTopics.isNotEmpty()) {
            return availableTopics.firstOrNull()
        }

        // 3. 还没有，刷新列表
        fetchTopicList()

        // 4. 再次获取
        availableTopics = topicList.filter { !it.getRemoved() }
        TLogger.debug(TAG, "刷新后，剩余有效条数: ${availableTopics.count()}")
        // This can still be null when the request failed or returned no topics.
        return availableTopics.firstOrNull()
    }

    /**
     * 获取话题列表
     */
    private suspend fun fetchTopicList() {
        // 1. 请求话题列表
        var requestGuideData = requestNewData().let {
            if (it.isSuccess) it.getOrNull() else null
        }

        // 2.请求结果为空，取缓存
        if (requestGuideData == null) {
            val cacheGuideData = GuideSettings.getTopicChatGuideData()
            if (cacheGuideData == null) {
                TLogger.debug(TAG, "缓存不存在")
            } else {
                TLogger.debug(TAG, "使用缓存数据, ${cacheGuideData.ext?.characterConfig?.code}")
                cacheGuideData.topicList = null
                requestGuideData = cacheGuideData
            }
        }

        currentGuideData = requestGuideData

        // 3. 如果有效，则更新列表
        if (this.currentGuideData == null) {
            return
        }

        val topicList = currentGuideData?.topicList ?: return

        // Topics from a response without a recoid get an empty one.
        val recoid = this.currentGuideData?.recoid ?: ""
        val newTopicList = topicList.map { topic ->
            GuideTopicItem(
                topic = topic,
                recoid = recoid
            )
        }

        TLogger.debug(TAG, "话题列表，原 ${this.topicList.count()}, 新 ${newTopicList.count()}")

        // 原 removed 为 true
        val originRemovedTopics = this.topicList.filter { it.getRemoved() }

        val mergedTopicList = originRemovedTopics.toMutableList()
        for (newTopic in newTopicList) {
            // Only topics with exposureDedup set are checked against removed ids. Others are
            // always appended, even when their id repeats.
            if (!newTopic.topic.exposureDedup) {
                mergedTopicList.add(newTopic)
                continue
            }

            // 需要去重，不存在原列表removed 为 true 中
            val originContains = originRemovedTopics.any { newTopic.topic.id == it.topic.id }
            val noContain = !originContains
            if (noContain) {
                mergedTopicList.add(newTopic)
                continue
            }
        }
        this.topicList = mergedTopicList

        TLogger.debug(TAG, "合并后的话题列表， ${this.topicList.count()}")
    }

    /**
     * 获取问候语列表
     */
    private suspend fun requestNewData(): Result<TopicChatGuideData> {
        TLogger.debug(TAG, "开始请求问候语")
        val startTime = System.currentTimeMillis()
        // Requests up to 20 topics in a single post call.
        val result = ApiCaller.getInstance().callPostApi<TopicChatGuideData>(
            GuestCompatConstants.getUrlGuideTopicChat(),
            paramMap = mapOf(
                "num" to 20,
            )
        )
        result.onSuccess {
            TLogger.debug(TAG, "请求问候语成功，${it.topicList?.count()}")

            TLogger.debug("assistant", "形象数据：：" + JSON.toJSONString(it))

            // 缓存数据
            GuideSettings.savaTopicChatGuideData(it)

            // 请求耗时
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "welcome_request",
                mapOf(
                    "c1" to (System.currentTimeMillis() - startTime).toString()
                )
            )
        }
        result.exceptionOrNull()?.run {
            TLogger.debug(TAG, "请求问候语失败")
            // 请求失败上报
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "welcome_request_error",
                mapOf(
                    "c1" to (message ?: "")
                )
            )
        }
        return result
    }

    /**
     * Returns a network avatar for the current character code. An unknown or null code gets the
     * female avatar, and "custom" picks the light or dark variant from the current theme.
     */
    fun getNetDefaultAvatar(): String? {
        val code = currentGuideData?.ext?.characterConfig?.code
        val defaultAvatar = currentGuideData?.ext?.defaultAvatar
        return when (code) {
            "male_new" -> defaultAvatar?.maleNew
            "female_new" -> defaultAvatar?.femaleNew
            "pure_new" -> defaultAvatar?.pureNew
            "custom" -> {
                if (DarkThemeManager.isLightMode) {
                    defaultAvatar?.customLight
                } else {
                    defaultAvatar?.customDark
                }
            }
            else -> defaultAvatar?.femaleNew
        }
    }

    /**
     * Returns the local drawable counterpart. Any code other than male_new or pure_new, including
     * custom and null, gets the female image.
     */
    fun getDefaultAvatar(): Int {
        val code = currentGuideData?.ext?.characterConfig?.code
        return when (code) {
            "male_new" -> R.drawable.ai_character_male
            "pure_new" -> R.drawable.ai_character_pure
            else -> R.drawable.ai_character_female
        }
    }
}
