/*
 * Runs a download speed test against a cloud drive service once the network engine is ready,
 * provided some download data has been gathered. The chain runs start → onEngineReady → startTest
 * → postInit (init request) → startDiagnostic (engine diagnostic run with the returned task) →
 * completeSpeedTest or failSpeedTest → reportResult (report request) → HandleResponseListener →
 * saveLastTestDay. Each step calls the next through a lambda, and a step that gets null or bad
 * data ends the chain without retrying. The destroyed flag and diagnosticHandler are shared across
 * steps, and destroy can cut the chain at any later checkpoint.
 */
package com.alrivik.feature.clouddrive.download.speed.testspeed

import android.content.Context
import android.text.TextUtils
import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.diag.UNetDiagnostic
import com.uc.base.net.unet.impl.UnetEngine
import com.uc.base.net.unet.quick.Http
import com.uc.framework.fileupdown.download.utils.DownloadExceptionHandler
import com.uc.sdk.ulog.ULog
import com.alrivik.business.us.cd.CDParamsService
import com.alrivik.feature.clouddrive.CloudDriveCookieModel
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.clouddrive.download.speed.CloudDriveDownloadSpeedGather
import com.alrivik.feature.video.ApolloInitializer
import com.alrivik.model.UcParamExpandUtil
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.network.NetworkUtil
import com.ucweb.common.util.thread.ThreadManager
import java.net.HttpURLConnection
import org.json.JSONArray
import org.json.JSONObject

/**
 * 网盘下载测速：向服务端获取测速任务，执行 UNet 诊断并上报结果
 */
class CloudDriveSpeedTestPlugin {
    /**
     * Set from the init response's task_id and used only to reject a response whose task id is
     * blank.
     */
    private var taskId = ""
    private var tag = "CloudDriveSpeedTestPlugin"
    /**
     * Non-null only while a diagnostic run is in progress; both completion paths clear it, so
     * destroy stops only a live run.
     */
    private var diagnosticHandler: UNetDiagnostic.UNetDiagnosticHandler? = null
    /**
     * Checked in postInit, startDiagnostic and reportResult, so destroy prevents later steps but
     * does not abort a request that is already executing.
     */
    private var destroyed = false
    private var diagnostic: UNetDiagnostic? = null

    /**
     * @param engine UNet 引擎
     */
    fun start(engine: UnetEngine) {
        // Moves the whole chain onto a ThreadManager task; the diagnostic callbacks are posted to
        // the same target, so later steps run there too.
        ThreadManager.post(1) { onEngineReady(engine) }
    }

    fun destroy() {
        // The flag is set before the handler is destroyed, so any callback that still arrives
        // finds later steps already disabled.
        destroyed = true
        if (diagnosticHandler != null) {
            diagnosticHandler!!.destroy()
        }
    }

    /**
     * 测试类型 - 下载
     */
    private fun startTest() {
        // Any exception from building parameters or from the synchronous init request is swallowed
        // here, so nothing is reported or saved for that attempt.
        try {
            postInit(buildInitParams()) { onInitResponseBody(it) }
        } catch (ignored: Exception) {
        }
    }

    /**
     * 构建初始化参数
     */
    private fun buildInitParams(): JSONObject {
        // {"test_type":"dl","stat_period":...,"net_type":"wifi/4g/5g/no_network/others","stat_ve":...,"dl_summary":dlObject,"dl_site":...,"extend_info":extendObj}
        val param = JSONObject()
        param.put("test_type", "dl")
        param.put("stat_period", CloudDriveDownloadSpeedGather.speedSampleCount)
        param.put("net_type", networkType)
        // Falls back to "1.0" when the engine gave no diagnostic.
        val protocolVersion = diagnostic?.protocolVersion ?: "1.0"
        param.put("stat_ve", protocolVersion)
        val dlObject = JSONObject()
        val summary = CloudDriveDownloadSpeedGather.getDownloadSummary()
        // With no summary, the server receives size 0, success count 0 and an empty speed array.
        dlObject.put("data_size", summary?.dlSize ?: 0L)
        dlObject.put("succ_pv", summary?.successConnectsPv ?: 0)
        dlObject.put(
            "speed",
            JSONArray(summary?.speedList ?: listOf<Long>())
        )
        param.put("dl_summary", dlObject)
        param.put("dl_site", CloudDriveDownloadSpeedGather.getSpeedRecords())
        val extendObj = JSONObject()
        extendObj.put("a_version", ApolloInitializer.sApolloVer)
        extendObj.put("finish_task_cnt", CloudDriveDownloadSpeedGather.averageSpeed)
        param.put("extend_info", extendObj)
        return param
    }

    private fun startDiagnostic(json: String, listener: (JSONObject?) -> Unit) {
        if (destroyed) {
            return
        }
        // Without a diagnostic no handler is created, and the listener is never called, so the
        // chain ends here.
        diagnosticHandler = if (diagnostic != null) diagnostic!!.createHandler() else null
        if (diagnosticHandler != null) {
            diagnosticHandler!!.start(object : UnetEngine.UNetDiagnosticHandlerDelegate {
                override fun onComplete(jsonStatementInfo: String) {
                    // The result is handed back to the ThreadManager target rather than being
                    // handled on the diagnostic's callback thread.
                    ThreadManager.post(1) { completeSpeedTest(jsonStatementInfo, listener) }
                }

                override fun onError(error: String) {
                    ThreadManager.post(1) { failSpeedTest(listener) }
                }
            }, json)
        }
    }

    private fun postInit(param: JSONObject, listener: (JSONObject?) -> Unit) {
        if (destroyed) {
            return
        }

        var errorMsg: String? = ""
        var code = -1
        post(initUrl, param) { response: HttpResponse? ->
            if (response != null) {
                try {
                    val body = CloudDriveHelper.readResponseBody(response)
                    code = response.statusCode()
                    // An empty body is passed to the download exception handler together with the
                    // response error.
                    if (TextUtils.isEmpty(body)) {
                        DownloadExceptionHandler().handleDownloadHttpFail(
                            response.error(),
                            "get speed test task"
                        )
                    } else if (code != HttpURLConnection.HTTP_OK) {
                        // For a non-200 status, the code tries to read the server's message and
                        // code from the body, and falls back to the body joined with the response
                        // error.
                        try {
                            val result = JSONObject(body!!)
                            errorMsg = result.optString("message")
                            code = result.getInt("code")
                        } catch (e: Exception) {
                            errorMsg = body + "_" + response.error()
                        }
                    }
                    // Whatever the HTTP status, the outcome depends on the body's "code" field:
                    // only 0 continues, and any other value stops the chain without calling the
                    // listener.
                    val json = JSONObject(body!!)
                    val statCode = json.getInt("code")
                    if (statCode == 0) {
                        val data = json.getJSONObject("data")
                        taskId = data.getString("task_id")
                        val type = data.getString("test_type")
                        // Both the test type and the task id must be non-empty; a null passed to
                        // the listener is ignored by onInitResponseBody.
                        if (type.isNotEmpty() && taskId.isNotEmpty()) {
                            listener(data)
                        } else {
                            listener(null)
                        }
                    }
                } finally {
                    // The response is closed on every path, including when a JSON exception
                    // propagates up to startTest.
                    response.close()
                }
            }
        }
    }

    /**
     * Synchronous: the listener runs on the calling thread with the result of execute(), or with
     * null when encoding produced no bytes.
     */
    private fun post(url: String, param: JSONObject, listener: (HttpResponse?) -> Unit) {
        // 请求地址可由云端参数下发覆盖
        var requestUrl = CDParamsService.getInstance().getParamValue(
            "cloud_drive_download_speed_test",
            CloudDriveHelper.getBaseUrl() + url + "?uc_param_str=dtmtutpcsnnnvebipfdnprfr"
        )
        requestUrl = UcParamExpandUtil.expandUcParams(requestUrl, false, true)
        val body = param.toString().toByteArray()
        val encodedBody = CloudDriveHelper.encodeRequestBody(body)!!
        // An empty encoded body is logged and reported as a null response, which both callers
        // treat as "do nothing".
        if (encodedBody.size == 0) {
            listener(null)
            ULog.e(tag, "syncPost fail cause body is empty,requestUrl = $requestUrl ")
            return
        }
        val request = Http.post(requestUrl, encodedBody)
        request.contentType("application/json")
        request.addHeader("X-U-Content-Encoding", "wg")
        // The current time in milliseconds, as a string, goes into the common headers for each
        // request.
        CloudDriveHelper.addCommonHeaders(request, System.currentTimeMillis().toString())
        listener(request.execute())
    }

    private val initUrl: String
        get() = "/1/clouddrive/sptest/init"

    private val reportUrl: String
        get() = "/1/clouddrive/sptest/report"

    private val networkType: String
        get() {
            // Network type codes 5, 6, 7 and 0 map to the labels sent in net_type, and any other
            // code becomes "others".
            return when (NetworkUtil.getNetworkType()) {
                5 -> "wifi"
                6 -> "4g"
                7 -> "5g"
                0 -> "no_network"
                else -> "others"
            }
        }

    private fun log(msg: String) {
    }

    private fun onEngineReady(engine: UnetEngine) {
        diagnostic = engine.diagnostic()
        val summary = CloudDriveDownloadSpeedGather.getDownloadSummary()
        // The test starts only when the gathered summary shows downloaded bytes (dlSize > 0);
        // otherwise nothing is sent at all.
        if (summary != null && summary.dlSize > 0) {
            startTest()
        }
    }

    private fun onInitResponseBody(jsonObject: JSONObject?) {
        if (jsonObject != null) {
            // The init response's data object becomes the diagnostic's input JSON unchanged.
            startDiagnostic(jsonObject.toString()) { data -> onTaskCreated(data) }
        }
    }

    private fun onTaskCreated(data: JSONObject?) {
        if (data != null) {
            reportResult(data)
        }
    }

    private fun reportResult(json: JSONObject) {
        if (destroyed) {
            return
        }
        // The parsed diagnostic result is posted to the report endpoint as is.
        post(reportUrl, json) { response -> HandleResponseListener(response) }
    }

    private fun HandleResponseListener(response: HttpResponse?) {
        if (response != null) {
            try {
                val body = CloudDriveHelper.readResponseBody(response)
                if (TextUtils.isEmpty(body)) {
                    DownloadExceptionHandler().handleDownloadHttpFail(response.error(), "report unet test")
                }
                val statCode = JSONObject(body!!).getInt("code")
                // Only a body code of 0 counts as a successful report, and only then is the day
                // recorded.
                if (statCode == 0) {
                    saveLastTestDay()
                    ULog.i(tag, "finish speed test.")
                }
            } finally {
                response.close()
            }
        }
    }

    private fun saveLastTestDay() {
        // Stores the current day value from CloudDriveCookieModel under a fixed key in the private
        // "__cloud_drive" preferences.
        ContextManager.getApplicationContext().getSharedPreferences("__cloud_drive", Context.MODE_PRIVATE)
            .edit().putLong("sp_key_speed_test_last_day_time", CloudDriveCookieModel.getInstance().getCurrentDayTime()).apply()
    }

    private fun completeSpeedTest(s: String, listener: (JSONObject?) -> Unit) {
        try {
            // If the diagnostic output is not valid JSON, the error is swallowed and nothing is
            // reported, but the handler is still cleared.
            listener(JSONObject(s))
        } catch (ignored: Throwable) {
        }
        diagnosticHandler = null
    }

    private fun failSpeedTest(listener: (JSONObject?) -> Unit) {
        // The handler is cleared before the listener runs; the null result makes onTaskCreated
        // skip the report.
        diagnosticHandler = null
        listener(null)
    }
}
