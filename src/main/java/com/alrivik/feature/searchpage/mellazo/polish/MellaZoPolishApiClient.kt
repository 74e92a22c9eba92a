/*
 * Sends a text query to a remote rewrite endpoint and hands the rewritten text back on the main
 * thread. requestPolish builds a JSON body, signs it through buildSignedQuery, posts it with
 * postJson on the IO dispatcher, then reads data.messages[0].content from the reply. Every outcome
 * fills a MellaZoPolishTraceData, which is stored in MellaZoTextPolishManger.traceData on the main
 * thread just before the OnResponse callback runs. The launched Job is kept so cancelRequest can
 * stop it.
 */
package com.alrivik.feature.searchpage.mellazo.polish

import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.quick.Http
import com.uc.encrypt.AntiSpamHelper
import com.uc.encrypt.EncryptModel
import com.alrivik.business.stat.UUIDProvider
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.readingcenter.net.UrlEncodeUtils
import com.alrivik.model.UcParamExpandUtil
import com.alrivik.services.cms.CMSServiceUtil
import com.ucweb.common.util.thread.ThreadManager
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

class MellaZoPolishApiClient {
    /**
     * Holds only the latest request's job; a second requestPolish call replaces it, so
     * cancelRequest can no longer reach the earlier one.
     */
    private var job: Job? = null
    private val apiHost: String = CMSServiceUtil.getConfigValue("ai_pic_polish_api_host", "https://workspace-m.example")
    /**
     * Passed to both connectTimeout and readTimeout in postJson.
     */
    private val timeOut: Int = CMSServiceUtil.getIntConfig("ai_pic_polish_api_time_out", 15000)

    /**
     * 1.请求 query 二次改写
     * */
    fun requestPolish(query: String?, featureId: String?, response: OnResponse? = null) {
        val polishTraceData = MellaZoPolishTraceData()
        // url, body and reqSign live outside the coroutine so the exception handler can record
        // whatever was built before the failure; if it fails before signing, they still hold their
        // initial values.
        var url = "";
        var body: JSONObject = JSONObject()
        var reqSign: String = ""

        // Handles exceptions not caught inside the coroutine, such as a non-JSON reply making
        // JSONObject throw below. Writing the trace is wrapped in try so a failure there cannot
        // skip onFail.
        val exeptionHandler = CoroutineExceptionHandler { _, throwable ->
            runBlocking {
                delay(50)
            }
            try {
                fillTraceData(polishTraceData, url, body.toString(), reqSign, throwable.message, throwable.message)
            } catch (_: Throwable) {
            }
            ThreadManager.runOnUiThread {
                MellaZoTextPolishManger.traceData = polishTraceData
                response?.onFail()
            }
        }

        job = CoroutineScope(Dispatchers.IO + exeptionHandler).launch(exeptionHandler) {
            polishTraceData.queryBefore = query ?: "null"
            val start = System.currentTimeMillis()
            val apiPath = "/1/ai/image/query/function";
            body = JSONObject().apply {
                put("query", query)
                // With featureId "x" the body becomes
                // {"query":…,"params":{"features":["x"]},"scene":"txt_polish"}; a null featureId
                // omits params.
                featureId?.let {
                    put("params", JSONObject().apply {
                        put("features", JSONArray().apply {
                            put(featureId)
                        })
                    })
                }
                put("scene", "txt_polish")
            }
            val pair = buildSignedQuery(apiPath, body)
            reqSign = pair.second
            url = "${apiHost}${apiPath}?${pair.first}"
            val rspDefer = async {
                postJson(url, body.toString())
            }
            var reThrow: Throwable? = null
            var rsp: HttpResponse? = null
            try {
                // Network exceptions are caught here instead of reaching the handler, so rsp stays
                // null and the failure branch below runs. That branch overwrites this first trace
                // write with "unKnown" values.
                rsp = rspDefer.await()
            } catch (t: Throwable) {
                reThrow = t;
            }
            reThrow?.let {
                fillTraceData(polishTraceData, url, body.toString(), reqSign, it.message, it.message)
            }
            // Measured from before the body is built until the response or the error.
            polishTraceData.cost = System.currentTimeMillis() - start
            if (rsp == null || !rsp.isSuccessful) {
                fillTraceData(polishTraceData, url, body.toString(), reqSign, rsp?.error()?.errorCode()?.toString()
                        ?: "unKnown", rsp?.error()?.message
                        ?: "unKnown")
                delay(100)
                withContext(Dispatchers.Main) {
                    MellaZoTextPolishManger.traceData = polishTraceData
                    response?.onFail()
                }
                return@launch
            }
            val text = String(rsp.data())
            val data = JSONObject(text).optJSONObject("data")
            val messageArray = data?.optJSONArray("messages")
            // optString returns "" rather than null when the key is missing, so
            // {"data":{"messages":[{}]}} yields content "" and takes the success branch. Content
            // is null only when data, messages or its first object is absent.
            val content = messageArray?.optJSONObject(0)?.optString("content")
            if (content != null) {
                polishTraceData.queryAfter = content
                // True when the service returned the query unchanged.
                polishTraceData.sameState = query == content ;
                polishTraceData.polishState  = "1";
            } else {
                // Marks the trace as failed, yet onSuccess below is still called, with null
                // content.
                fillTraceData(polishTraceData, url, body.toString(), reqSign, messageArray?.toString(), data?.toString())
            }
            delay(100)
            withContext(Dispatchers.Main) {
                MellaZoTextPolishManger.traceData = polishTraceData
                response?.onSuccess(content)
            }
        }
    }

    /**
     * Overwrites every request field of the trace and sets polishState to "0", which marks it as a
     * failure.
     */
    fun fillTraceData(data: MellaZoPolishTraceData, reqUrl: String, reqBody: String, reqId: String, failReason: String?, errorMsg: String?) {
        data.reqUrl = reqUrl;
        data.reqBody = reqBody;
        data.reqId = reqId;
        data.failReason = failReason;
        data.errorMsg = errorMsg;
        data.polishState = "0"
    }

    /**
     * Returns the query string and the request id. The id is a name-based UUID of the millisecond
     * timestamp, so two calls in the same millisecond share it.
     */
    private fun buildSignedQuery(path: String = "/1/ai/image/query/function", body: JSONObject): Pair<String, String> {
        val queryMap = mutableMapOf<String, String?>()
        val ts = System.currentTimeMillis()
        val reqId = UUID.nameUUIDFromBytes("$ts".toByteArray()).toString()

        // Reads the clock again, so vcode can differ from ts.
        val vcode = "${System.currentTimeMillis()}"
        val kpsWg = AccountManager.getInstance().createKpsWg()
        val signWg = AccountManager.getInstance().createSignWg(vcode)
        queryMap["kps_wg"] = UrlEncodeUtils.encode(kpsWg)
        queryMap["sign_wg"] = UrlEncodeUtils.encode(signWg)
        queryMap["vcode"] = UrlEncodeUtils.encode(vcode)

        // 2. 设置签名相关
        val uc_param_str = "dsdnfrpfbivesscpgimibtbmnijblauputogpintnwktprchmt"
        val bizId = "ai_image"
        val method = "POST"
        val guid = UUIDProvider.getUuid()
        queryMap["req_id"] = reqId
        queryMap["biz_id"] = bizId
        queryMap["ai_ts"] = ts.toString()

        // Joins method, path, guid, bizId, reqId and the body JSON with colons. Then ts is
        // appended without a separator before signing.
        val signaturePlainText = "$method:$path:$guid:$bizId:$reqId:$body"
        val keyName = EncryptModel.getQuarkSignatureKeyName(false)

        val aiSign = AntiSpamHelper.getInstance().signature(keyName, signaturePlainText + ts)

        queryMap["ai_sign"] = aiSign
        queryMap["uc_param_str"] = uc_param_str

        // Only the account-derived values and vcode were URL-encoded; null entries are dropped
        // before joining.
        return Pair(UcParamExpandUtil.expandUcParams(queryMap.filter { it.value != null }.entries.joinToString("&") { "${it.key}=${it.value}" }), reqId)
    }

    private suspend fun postJson(url: String, json: String): HttpResponse {
        return withContext(Dispatchers.IO) {
            // Encodes as UTF-8 bytes; execute() runs the request synchronously on the IO
            // dispatcher.
            val body = json.toByteArray(Charsets.UTF_8)
            Http.post(url, body)
                .contentType("application/json")
                .connectTimeout(timeOut)
                .readTimeout(timeOut)
                .execute()
        }
    }

    fun cancelRequest() {
        // After cancellation the next suspending call, such as delay, throws
        // CancellationException. The handler ignores it, so normally neither callback runs.
        if (job?.isActive == true) {
            job?.cancel()
        }
    }

    /**
     * Called on the main thread; onSuccess may receive null.
     */
    interface OnResponse {
        /**
         * 改写成功时回调
         * */
        fun onSuccess(query: String?)

        /**
         * 请求失败时回调
         * */
        fun onFail()
    }
}
