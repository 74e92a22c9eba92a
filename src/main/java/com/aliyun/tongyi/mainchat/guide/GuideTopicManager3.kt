/*
 * Hands out greeting topics for the main chat guide from a list cached through GuideSP, and
 * fetches fresh topics from the network when needed. Each served topic is marked removed and the
 * list is saved again, so the next read gets a different entry. When only one usable entry was
 * left, the cache is refilled. getNextValidItem falls back to a network fetch and getNextItem
 * falls back to a fixed topic. Callbacks run on the main dispatcher, and their Boolean is true for
 * fallback content.
 */
package com.aliyun.tongyi.mainchat.guide

import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.guide.bean.GuideGreetData
import com.aliyun.tongyi.mainchat.guide.bean.QueryItem
import com.aliyun.tongyi.mainchat.guide.bean.TextInfo
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.ut.tracker.UTTrackerHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GuideTopicManager3 {

    private const val TAG = "GuideTopicManager"

    // 请求返回前展示的兜底标题
    internal val fallbackTitle: TopicItem by lazy {
        TopicItem().apply {
            text_info = TextInfo().apply {
                hello_text = "你好，我是千问"
                greet_text = "随时为你答疑、创作，也欢迎找我聊天"
            }
        }
    }

    /**
     * Built on first use. The first query is an image-style entry with large and small resources.
     * getNextItem uses this topic when the cache has nothing valid.
     */
    internal val fallbackTopic: TopicItem by lazy {
        val image0 = QueryItem(
            "你能帮我做什么？",
            "get_ability",
            QueryItem.STYLE_IMAGE,
            resources = QueryItem.ResourcesBean("https://cdn.example/guide/ability_large.png", "https://cdn.example/guide/ability_small.png")
        )

        TopicItem().apply {
            text_info = TextInfo().apply {
                hello_text = "嗨嗨~你好👋"
                greet_text = "能帮你答疑解惑、创作文字，也欢迎找我聊天~"
            }
            query_list = listOf(
                image0,
                QueryItem("写一首充满诗意的词，描绘春日暮色下的思念"),
                QueryItem("高达拼装技巧"),
                QueryItem("拉面级文化探秘"),
                QueryItem("什么是大模型，有什么优势？")
            )
            guide_image = "https://cdn.example/guide/guide_image.jpg"
        }
    }

    // 有缓存则走缓存, 无缓存则请求新数据
    fun getNextValidItem(lifecycleScope: CoroutineScope?, callback: (TopicItem, Boolean) -> Unit) {
        // With a null scope nothing is launched, so the callback is never invoked.
        lifecycleScope?.launch(Dispatchers.IO) {
            val cacheTopic: TopicItem? = readCachedValidItem()
            if (cacheTopic != null) {
                TLogger.debug(TAG, "getNextValidItem 有文案缓存")
                withContext(Dispatchers.Main) { callback(cacheTopic, false) }
                return@launch
            }
            TLogger.debug(TAG, "getNextValidItem 无文案缓存, 请求新数据")
            // Passes true as the first-launch flag. The caller first gets fallbackTitle and then
            // the first fetched topic. The fetched list is not written to the cache on this path.
            fetchNewTopicList(true, callback)
        }
    }

    // 有缓存则走缓存, 无缓存则走fallback文案
    fun getNextItem(lifecycleScope: CoroutineScope?, callback: (TopicItem, Boolean) -> Unit) {
        // Returns no cached topic and no fallback if the scope is null.
        lifecycleScope?.launch(Dispatchers.IO) {
            val cacheTopic: TopicItem? = readCachedValidItem()
            withContext(Dispatchers.Main) {
                if (cacheTopic != null) {
                    callback(cacheTopic, false)
                } else {
                    callback(fallbackTopic, true)
                }
            }
        }
    }

    // 从缓存读取文案列表, 标记并获取下一个
    internal suspend fun readCachedValidItem(): TopicItem? {
        val guideGreetData = GuideSP.getGuideGreetData()
        TLogger.debug(TAG, "缓存的问候语：${guideGreetData?.topicList?.size}")
        // Returns null when nothing is stored or the stored data has no topic list.
        if (guideGreetData?.topicList == null) return null

        // end_valid_date is compared in seconds. With an end of 1000 and a current time of 1500 s,
        // the entry is dropped. A missing or non-integer date never expires.
        val validTopics = guideGreetData.topicList!!.filter { item ->
            val isExpired = item.text_info?.end_valid_date?.toIntOrNull()?.let { endTime ->
                endTime < System.currentTimeMillis() / 1000
            } ?: false

            !item.removed && !isExpired
        }

        TLogger.debug(TAG, "缓存的有效问候语：${validTopics.size}")

        // filter keeps the same element objects, so setting removed here changes the entry inside
        // guideGreetData itself. The save below then persists that mark.
        val selectedTopic = validTopics.firstOrNull()?.apply {
            removed = true
        } ?: return null

        GuideSP.saveGuideGreetData(guideGreetData)

        // Two or more valid entries means at least one is still left after this pick. For example,
        // with 2 valid, the first is served and 1 remains, so no request is made.
        if (validTopics.size > 1) {
            return selectedTopic
        }

        TLogger.debug(TAG, "缓存的有效问候语不足, 预请求新数据")
        // This was the last usable entry, so the stored data is replaced entirely with the new
        // response. The selected topic is returned whether or not the request succeeds.
        requestNewData(false).onSuccess {
            val selectedIds = selectedTopic.query_list?.map { it.id }
            // 新数据中与当前问候语问题重复的标记为已移除
            if (!selectedIds.isNullOrEmpty()) {
                it.topicList?.forEach { topic ->
                    val topicIds = topic.query_list?.map { it.id }
                    // A new topic that shares any query id with the topic being shown is
                    // pre-marked removed. This keeps the next call from repeating the same
                    // questions.
                    if (topicIds?.intersect(selectedIds)?.isNotEmpty() == true) {
                        topic.removed = true
                    }
                }
            }

            GuideSP.saveGuideGreetData(it)
        }.onFailure {
            return selectedTopic
        }

        return selectedTopic
    }

    internal suspend fun fetchNewTopicList(
        isFirstLaunch: Boolean,
        callback: (TopicItem, Boolean) -> Unit,
        showFallbackTitle: Boolean = true
    ) {
        // Before the request, the caller gets fallbackTitle with the flag set to true.
        if (showFallbackTitle) {
            withContext(Dispatchers.Main) {
                callback(fallbackTitle, true)
            }
        }

        withContext(Dispatchers.IO) {
            val result = requestNewData(isFirstLaunch)
            // If the request fails or the list is empty, no second callback follows, so the caller
            // keeps whatever it last showed.
            if (result.isFailure) return@withContext
            val data = result.getOrNull() ?: return@withContext

            if (data.topicList.isNullOrEmpty()) {
                return@withContext
            }

            val topic = data.topicList?.first() ?: return@withContext
            withContext(Dispatchers.Main) { callback(topic, false) }
        }
    }

    // 请求新数据
    internal suspend fun requestNewData(isFirstLaunch: Boolean): Result<GuideGreetData> {
        TLogger.debug(TAG, "开始请求问候语")
        val startTime = System.currentTimeMillis()
        // Asks for 7 topics. material_id is filled from the clipboard checker only on first
        // launch.
        val body = mapOf(
            "parameters" to mapOf(
                "num" to 7,
                "first_install" to isFirstLaunch,
                "material_id" to if (isFirstLaunch) ClipBoardCodeChecker.buwangActiveMid else null
            )
        )
        val result =
            ApiCaller.getInstance().callPostApi(GuestCompatConstants.urlGuideGreet, body, clazz = GuideGreetData::class.java)

        result.onSuccess {
            // Cleared after a success, so the material id is sent with at most one successful
            // request.
            ClipBoardCodeChecker.buwangActiveMid = null
            // Copies the response-level recoid onto each topic, so reportExposure can read it from
            // a single TopicItem.
            it.topicList?.forEach { topic ->
                topic.recoid = it.recoid
            }
            it.clientReceivedTime = System.currentTimeMillis()
            TLogger.debug(TAG, "请求问候语成功：${it.topicList?.size}")
            // c1 carries the request duration in milliseconds.
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "welcome_request",
                mapOf("c1" to (System.currentTimeMillis() - startTime).toString())
            )
        }
        // On failure, c1 carries the exception message, or an empty string if there is none.
        result.exceptionOrNull()?.let {
            TLogger.debug(TAG, "请求问候语失败")
            UTTrackerHelper.viewClickReporter(
                "main_agent_monitor",
                "request",
                "welcome_request_error",
                mapOf("c1" to (it.message ?: ""))
            )
        }

        return result
    }

    fun reportExposure(ac: ExposureAC, currentTopic: TopicItem?, topicList: List<QueryItem>? = null) {
        // Returns without launching anything for a null or empty list.
        if (topicList.isNullOrEmpty()) return
        GlobalScope.launch {
            val recoid = currentTopic?.recoid
            val topicId = currentTopic?.text_info?.query_id

            // Queries without an id are skipped. Each remaining query yields one record, and all
            // records share posid (the recoid) and mid (the topic's query_id).
            val params = topicList.mapNotNull {
                val queryId = it.id ?: return@mapNotNull null
                buildMap<String, Any?> {
                    put("senceid", "951")
                    put("ac", ac.value)
                    put("taskid", queryId)
                    put("posid", recoid)
                    put("mid", topicId)
                }
            }

            SaasAMSReporter.reportASMS(params)
        }
    }

    /**
     * value is sent as the "ac" field of each exposure record.
     */
    enum class ExposureAC(val value: Int) {
        CLICK_QUERY(1),
        REPLY(3),
        EXPOSURE(20)
    }
}
