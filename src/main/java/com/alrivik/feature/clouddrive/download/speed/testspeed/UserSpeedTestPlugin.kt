/*
 * Builds a JSON report of recent download speed statistics, posts it to a speed-test init endpoint
 * and hands the server's "data" object, or null on any failure, to a callback. requestSpeedTest
 * does the work off the caller's thread: it builds the body with buildReportJson, sends it through
 * syncPost and parses the response. The companion offers a one-off entry point and a throttled
 * periodic one. The throttle shares a single lastReportTime across all instances, and that value
 * advances only when the server answers successfully.
 */
package com.alrivik.feature.clouddrive.download.speed.testspeed

import android.text.TextUtils
import android.util.Log
import com.uc.framework.fileupdown.download.utils.DownloadExceptionHandler
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.clouddrive.CloudDriveCookieModel
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.clouddrive.download.speed.CloudDriveDownloadSpeedGather
import com.alrivik.feature.video.ApolloInitializer
import com.ucweb.common.util.thread.ThreadManager
import org.json.JSONArray
import org.json.JSONObject

class UserSpeedTestPlugin : AbsSpeedTestPlugin() {

    private fun getInitPath(): String {
        return "/1/clouddrive/sptest/init"
    }

    private fun onSpeedTestSkipped(traceId: String) {
        getTag()
    }

    override fun requestSpeedTest(testType: String, speedTestResult: (JSONObject?) -> Unit) {
        // The body is built and syncPost is called inside the runnable posted here, not on the
        // caller's thread.
        ThreadManager.post(1) {
            val body = buildReportJson(testType)
            var resMsg = ""
            var infoCode = -1
            // On a null response the block returns at once, so speedTestResult is not called for
            // that request.
            syncPost(getInitPath(), body) { response ->
                if (response == null) {
                    return@syncPost
                }
                try {
                    var result: String? = null
                    try {
                        result = CloudDriveHelper.getResponseString(response)
                        infoCode = response.statusCode()
                        // Catches both a null and an empty body, which also guarantees that result
                        // is non-null for the result!! calls below.
                        if (TextUtils.isEmpty(result)) {
                            DownloadExceptionHandler().handleDownloadHttpFail(
                                response.error(),
                                "get speed test task"
                            )
                            speedTestResult(null)
                            return@syncPost
                        }
                        // Example: status 200 with body {"code":0,"data":{...}} passes that data
                        // object on, while {"code":5,...} passes null. A missing "code" or "data"
                        // key throws and ends up in the catch below, which also passes null.
                        if (infoCode == 200) {
                            val jobject = JSONObject(result!!)
                            val code = jobject.getInt("code")
                            val data = jobject.getJSONObject("data")
                            if (code == 0) {
                                speedTestResult(data)
                            } else {
                                speedTestResult(null)
                            }
                            return@syncPost
                        }
                    } catch (e: Exception) {
                        Log.e(getTag(), "reportSpeedTest code: " + e.message + " ")
                        speedTestResult(null)
                        return@syncPost
                    }
                    // Non-200 status: keep the server's message and code
                    try {
                        val obj = JSONObject(result!!)
                        resMsg = obj.optString("message")
                        infoCode = obj.getInt("code")
                        speedTestResult(null)
                    } catch (e: Exception) {
                        try {
                            resMsg = result + "_" + response.error()
                            speedTestResult(null)
                        } catch (e2: Exception) {
                            Log.e(getTag(), "reportSpeedTest code: " + e2.message + " ")
                            speedTestResult(null)
                        }
                    }
                } finally {
                    // Runs on every path, including the early returns above.
                    response.close()
                }
            }
        }
    }

    /**
     * When getDownloadSummary returns null, data_size and succ_pv are 0 and "speed" is an empty
     * array, so the report keeps the same keys.
     */
    private fun buildReportJson(stage: String = "dl_st"): JSONObject {
        val result = JSONObject()
        result.put("test_type", stage)
        result.put("stat_period", CloudDriveDownloadSpeedGather.speedSampleCount)
        result.put("net_type", getNetworkType())
        result.put("stat_ve", "1.0")
        result.put("ab_tag", CloudDriveSpeedTestManager.getHostOptAbTag())
        val dlSummary = JSONObject()
        val summary = CloudDriveDownloadSpeedGather.getDownloadSummary()
        dlSummary.put("data_size", summary?.dlSize ?: 0L)
        dlSummary.put("succ_pv", summary?.successConnectsPv ?: 0)
        val speedList = JSONArray()
        summary?.speedList?.forEach {
            speedList.put(it)
        }
        dlSummary.put("speed", speedList)
        result.put("dl_summary", dlSummary)
        result.put("dl_site", CloudDriveDownloadSpeedGather.getSpeedRecords())

        val extend = JSONObject()
        extend.put("a_version", ApolloInitializer.sApolloVer)
        extend.put("finish_task_cnt", CloudDriveDownloadSpeedGather.averageSpeed)
        result.put("extend_info", extend)
        return result
    }

    companion object {
        const val TAG = "UserSpeedTestPlugin"
        /**
         * Seconds taken from CloudDriveCookieModel.getCurrentSeconds, shared by every instance
         * through the companion and starting at 0, so the first call that has enough samples
         * passes the time check.
         */
        private var lastReportTime: Long = 0

        /**
         * Unthrottled entry point: only the stage is logged, and the returned data is not used.
         */
        fun startSpeedTest(testType: String) {
            UserSpeedTestPlugin().requestSpeedTest(testType) { result ->
                reportSpeedStat(testType, result)
            }
        }

        private fun reportSpeedStat(stage: String, result: JSONObject?) {
            ULog.i(TAG, "reportSpeedStat testType: $stage")
        }

        /**
         * Example: with lastReportTime 1000 and an interval of 600, a call at second 1600 is
         * skipped because 600 <= 600, while a call at 1601 sends a "dl_st" request. Any call with
         * fewer than 100 speed samples returns before the time is read.
         */
        fun reportPeriodically() {
            if (CloudDriveDownloadSpeedGather.speedSampleCount < 100) {
                return
            }
            val currentSeconds = CloudDriveCookieModel.getInstance().getCurrentSeconds()
            if (currentSeconds - lastReportTime <= CloudDriveSpeedTestManager.getReportIntervalSeconds()
            ) {
                return
            }
            UserSpeedTestPlugin().requestSpeedTest("dl_st") { result ->
                reportDlStat(currentSeconds, result)
            }
        }

        /**
         * Only a non-null result moves lastReportTime forward, so a failed request leaves the next
         * eligible call free to try again.
         */
        private fun reportDlStat(currentSeconds: Long, result: JSONObject?) {
            result?.also {
                lastReportTime = currentSeconds
                ULog.i(TAG, "reportSpeedStat dl_st")
            }
        }
    }
}
