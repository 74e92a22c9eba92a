/*
 * Supplies guide topics for the main chat, loaded in the background by preload and read one at a
 * time by getNextItem. fetchTopicList asks the server through requestNewData. When that fails, it
 * falls back to the greeting data saved in GuideSettings, drops expired topics from it and merges
 * the result into topicList. The singleton's preloadJob, currentGuideData and topicList are shared
 * by all callers. getNextItem waits up to one second for a running preload, then fetches again
 * only when no unremoved topic is left.
 */
package com.aliyun.tongyi.mainchat.guide

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.GuestCompatConstants
import com.aliyun.tongyi.guide.GuideSettings
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.mainchat.guide.bean.GuideGreetData
import com.aliyun.tongyi.mainchat.guide.bean.TopicItem
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.pasteboardcode.ClipBoardCodeChecker
import com.aliyun.ut.tracker.UTTrackerHelper
import com.efs.sdk.base.core.util.PackageUtil
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

object GuideTopicManager2 {

    private const val TAG = "GuideTopicManager"

    private var currentGuideData: GuideGreetData? = null

    private var topicList: List<TopicItem> = emptyList()

    private var preloadJob: Job? = null

    @JvmStatic
    fun preload() {
        // A preload that is still running is reused, while a finished or cancelled job is replaced
        // by a new launch.
        if (preloadJob?.isActive == true) {
            TLogger.debug(TAG, "预请求已存在")
            return
        }
        preloadJob = GlobalScope.launch {
            TLogger.debug(TAG, "预请求")
            fetchTopicList()
        }
    }

    fun clearIfExpired() {
    }

    fun clear() {
        // 这里只需要清掉上次的，不需要重新请求
        TLogger.debug(TAG, "清空")
        // topicList is left as it is, so getNextItem can still return topics from the last fetch.
        preloadJob?.cancel()
        currentGuideData = null
    }

    suspend fun getNextItem(): TopicItem? {
        // 预请求进行中，最多等待 1 秒
        try {
            // If the preload finishes within the limit, topicList already holds its merge;
            // otherwise the read below sees whatever the list held before.
            withTimeout(1000) {
                if (preloadJob?.isActive == true) {
                    TLogger.debug(TAG, "预请求进行中，等待完成")
                    preloadJob?.join()
                }
            }
        } catch (e: Exception) {
            // 超时或异常，取消预请求
            preloadJob?.cancel()
        }

        // 取
        TLogger.debug(TAG, "getNextItem")
        // The first unremoved topic is returned without being marked, so repeated calls return the
        // same item until its removed flag is set elsewhere.
        var leftTopicList = topicList.filter { !it.removed }
        TLogger.debug(TAG, "剩余有效条数: ${leftTopicList.size}")
        if (leftTopicList.isNotEmpty()) {
            return leftTopicList.firstOrNull()
        }
        // This fetch runs inline with no timeout, only when every topic is removed or the list is
        // empty; if it brings nothing, null is returned.
        fetchTopicList()
        leftTopicList = topicList.filter { !it.removed }
        TLogger.debug(TAG, "刷新后，剩余有效条数: ${leftTopicList.size}")
        return leftTopicList.firstOrNull()
    }

    private suspend fun fetchTopicList() {
        // 主动请求一次
        var greetData = requestNewData().getOrNull()
        // 使用缓存
        if (greetData == null) {
            greetData = GuideSettings.getGuideGreetData()
            // 都没有，忽略
            if (greetData == null) {
                TLogger.debug(TAG, "缓存不存在")
            } else {
                TLogger.debug(TAG, "使用缓存数据")
                // 过滤掉过期的话题
                greetData.topicList = greetData.topicList
                    ?.filter {
                        // end_valid_date is compared with seconds since the epoch, so a value of
                        // 100 counts as expired once currentTimeMillis()/1000 passes 100; a
                        // missing or non-integer date keeps the topic.
                        it.text_info?.end_valid_date?.toIntOrNull()?.let { end_valid_date ->
                            if (end_valid_date < System.currentTimeMillis() / 1000) {
                                return@filter false
                            }
                        }
                        true
                    }
                    ?.toCollection(ArrayList())
            }
        }
        // This is set even when both sources gave nothing, which leaves currentGuideData null.
        currentGuideData = greetData

        greetData?.topicList?.let {
            TLogger.debug(TAG, "话题列表，原 ${topicList.size}, 新 ${it.size}")
            // The old list keeps only its removed topics, and the new ones are added after them:
            // old [A removed, B] and new [C, D] give [A, C, D]. If greetData or its topicList is
            // null, topicList stays unchanged.
            topicList = topicList
                .filter { topicItem -> topicItem.removed }
                .toMutableList()
                .apply {
                    addAll(it)
                }
            TLogger.debug(TAG, "合并后的话题列表， ${topicList.size}")
        }
    }


    private suspend fun requestNewData(): Result<GuideGreetData> {
        TLogger.debug(TAG, "开始请求问候语")
        val start = System.currentTimeMillis()
        // fetchTopicList treats a failed Result as null and turns to the cache.
        return ApiCaller.getInstance().callPostApi<GuideGreetData>(
            url = GuestCompatConstants.urlGuideGreet,
            clazz = GuideGreetData::class.java,
            postData = mapOf(
                "parameters" to mapOf(
                    "num" to 3,
                    "first_install" to PackageUtil.isFirstInstall(SystemUtils.sApplication),
                    "material_id" to ClipBoardCodeChecker.getActiveResult()?.extraInfo?.mid
                )
            )
        ).apply {
            onSuccess { data ->
                // 填充 recoid
                data.topicList?.forEach {
                    // The response's recoid is copied into each topic before the data is saved, so
                    // cached topics carry it too.
                    it.recoid = data.recoid
                }
                TLogger.debug(TAG, "请求问候语成功，${data.topicList?.size}")
                TLogger.debug("assistant", "形象数据：：" + JSON.toJSONString(data))
                GuideSettings.saveGuideGreetData(data)
                // c1 is the request's elapsed time in milliseconds.
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor",
                    "request",
                    "welcome_request",
                    mapOf("c1" to "${(System.currentTimeMillis() - start)}")
                )
            }.onFailure {
                TLogger.debug(TAG, "请求问候语失败")
                // c1 carries the failure message, or is empty when there is none.
                UTTrackerHelper.viewClickReporter(
                    "main_agent_monitor",
                    "request",
                    "welcome_request_error",
                    mapOf("c1" to (it.message ?: ""))
                )
            }
        }
    }
}
