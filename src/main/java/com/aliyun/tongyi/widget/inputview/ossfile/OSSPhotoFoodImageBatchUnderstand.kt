/*
 * Extends image batch upload so that, once a food photo's download link exists, it can submit a
 * food-analysis task and poll for its result. afterGetLinkSuccess calls addHealthTask, which posts
 * a submit request and stores the returned task id on the FileBean. It then starts one shared
 * polling loop. That loop batch-queries the states of loading tasks, writes status and
 * analyzeResult back to the PhotoFoodDataCenter wraps and notifies their listeners. It reschedules
 * itself on the main looper every parseDelay. enableHealthTask gates both submission and polling,
 * and hasHealthTask ensures only one loop runs.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.data.PhotoFoodDataCenter
import com.aliyun.tongyi.camerax.data.model.food.FoodAnalyzeResult
import com.aliyun.tongyi.camerax.data.model.food.HealthTaskBatchGetRequest
import com.aliyun.tongyi.camerax.data.model.food.HealthTaskResult
import com.aliyun.tongyi.camerax.data.model.food.HealthTaskState
import com.aliyun.tongyi.camerax.data.model.food.HealthTaskSubmitRequest
import com.aliyun.tongyi.camerax.utils.CameraSpmUtil
import com.aliyun.tongyi.camerax.utils.PhotoFoodViewHelper
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.efs.tracing.Span
import okhttp3.Call

class OSSPhotoFoodImageBatchUnderstand : OSSImageBatchUnderstand() {
    /**
     * Must be true before the link arrives for a task to be submitted; setting it false ends
     * polling at its next tick.
     */
    var enableHealthTask = false
    /**
     * True while a polling loop is scheduled or in flight; cleared when no loading task ids
     * remain, so a later submit can start a new loop.
     */
    private var hasHealthTask = false
    /**
     * Milliseconds between batch status queries.
     */
    private val parseDelay = 5_000L

    /**
     * Clearing enableHealthTask also makes any already-posted poll return at once.
     */
    override fun reset() {
        super.reset()
        enableHealthTask = false
        hasHealthTask = false
    }

    /**
     * Reports the file's url through getLinkSuccess as soon as upload finishes.
     */
    override fun callbackFileListenerAfterUpload(file: FileBean) {
        file.listener?.getLinkSuccess(file.url)
    }

    /**
     * Parent handling runs first, then the analysis task is submitted, then the upload is reported
     * for tracking.
     */
    override fun afterGetLinkSuccess(file: FileBean, downloadUrlSpan: Span?) {
        super.afterGetLinkSuccess(file, downloadUrlSpan)
        addHealthTask(file)
        CameraSpmUtil.mediaUploadSuccessSpmReporter(file.url)
    }

    private fun addHealthTask(file: FileBean) {
        if (!enableHealthTask) {
            return
        }
        TLogger.debug(tag, "addHealthTask: ${file.url}")
        // Set before the request is sent; a failed submit overwrites it with parse_fail.
        file.status = "parsing"
        ApiCaller.getInstance().callApiAsync(
            OSSConst.API_FOOD_CHECK_SUBMIT,
            "POST",
            JSON.toJSONString(
                HealthTaskSubmitRequest().apply {
                    taskType = "foodAnalyze"
                    // A null url is sent as an empty string rather than skipping the submit.
                    imageUrls = mutableListOf(file.url ?: "")
                } as Any
            ),
            object : ApiCaller.ApiCallback<JSONObject?>() {
                override fun onResponse(jsonObject: JSONObject?) {
                    super.onResponse(jsonObject)
                    TLogger.debug(tag, "onResponse: $jsonObject")
                    // A null body, or a success flag that is missing or false, counts as failure.
                    if (jsonObject?.getBoolean("success") != true) {
                        file.apply {
                            status = "parse_fail"
                            listener?.parseFail("health/task/submit", "接口错误")
                        }
                        return
                    }
                    // Polling matches results by this id. If data is absent, taskId stays unset,
                    // so the file is never queried, yet startParseResult still runs.
                    jsonObject?.getString("data")?.let {
                        file.taskId = it
                    }
                    // Every successful submit calls this. The hasHealthTask guard lets only the
                    // first call start a loop; later tasks are picked up by the running loop's
                    // next query.
                    startParseResult()
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    TLogger.debug(tag, "onFailure: $e")
                    super.onFailure(call, e)
                    file.apply {
                        status = "parse_fail"
                        listener?.parseFail("health/task/submit", "接口错误")
                    }
                }
            }
        )
    }

    private fun startParseResult() {
        if (hasHealthTask) {
            return
        }
        hasHealthTask = true
        pollParseResult()
    }

    // Queries the state of all loading tasks and re-polls after parseDelay until none are left
    private fun pollParseResult() {
        if (!enableHealthTask) {
            return
        }
        // Example: with loading wraps holding task ids a and b plus a loading wrap with id
        // food_demo, only a and b are queried.
        val currentLoadingTaskIds: List<String> = PhotoFoodDataCenter.getFoodFileBeanWraps()?.filter {
            PhotoFoodViewHelper.isCurrentLoading(it.fileBean)
                    && (it.fileBean?.taskId?.isNotEmpty() == true)
                    && it.id != "food_demo"
        }?.map { it.fileBean?.taskId.orEmpty() } ?: emptyList()
        // No loading tasks left ends the loop.
        if (currentLoadingTaskIds.isEmpty()) {
            hasHealthTask = false
            return
        }
        ApiCaller.getInstance().callApiAsync(
            OSSConst.API_FOOD_CHECK_BATCH_GET,
            "POST",
            JSON.toJSONString(
                HealthTaskBatchGetRequest().apply {
                    taskIds = currentLoadingTaskIds.toMutableList()
                } as Any
            ),
            object : ApiCaller.ApiCallback<JSONObject?>() {
                override fun onResponse(jsonObject: JSONObject?) {
                    super.onResponse(jsonObject)
                    TLogger.debug(tag, "onResponse: $jsonObject")
                    if (jsonObject?.getBoolean("success") == true) {
                        // A null data array leaves list null, so no wrap changes but the loop
                        // still reschedules.
                        val list: List<HealthTaskResult>? = jsonObject.getJSONArray("data")?.let { JSON.parseArray(it.toJSONString(), HealthTaskResult::class.java) }
                        // Each wrap is checked against every result by task id.
                        PhotoFoodDataCenter.getFoodFileBeanWraps()?.let { fileList ->
                            fileList.forEach { wrap ->
                                list?.forEach { healthTaskResult ->
                                    if (wrap.fileBean?.taskId == healthTaskResult.taskId) {
                                        // Any other state leaves the wrap unchanged.
                                        when (healthTaskResult.state) {
                                            HealthTaskState.PROCESSING.state -> {
                                                wrap.fileBean?.status = "parsing"
                                            }

                                            HealthTaskState.FINISH.state -> {
                                                // Only the first analysis result is used; an empty
                                                // result list is reported as a failure.
                                                val result: FoodAnalyzeResult? = healthTaskResult.result.firstOrNull()
                                                if (result != null) {
                                                    wrap.fileBean?.status = "parse_success"
                                                    wrap.analyzeResult = result
                                                    wrap.fileBean?.listener?.parseSuccess()
                                                } else {
                                                    wrap.fileBean?.status = "parse_fail"
                                                    wrap.fileBean?.listener?.parseFail("parse_fail", "无数据")
                                                }
                                            }

                                            HealthTaskState.ERROR.state -> {
                                                wrap.fileBean?.status = "parse_fail"
                                                wrap.fileBean?.listener?.parseFail("parse_fail", "接口错误")
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        TLogger.debug(tag, "onResponse success = false")
                    }
                    // Rescheduled after every response, successful or not.
                    MainLooper.getInstance().postDelayed({
                        pollParseResult()
                    }, parseDelay)
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    TLogger.debug(tag, "onFailure: $e")
                    // A network failure retries after parseDelay instead of stopping the loop.
                    MainLooper.getInstance().postDelayed({
                        pollParseResult()
                    }, parseDelay)
                }
            }
        )
    }

    /**
     * Status assigned to files when their upload completes.
     */
    override fun getFileStatusAfterUpload(): String = "get_link_success"
    override val tag: String
        get() = "OSSPhotoFoodImageBatchUnderstand"


    companion object {
        private const val TAG = "OSSPhotoFoodImageBatchUnderstand"
    }
}
