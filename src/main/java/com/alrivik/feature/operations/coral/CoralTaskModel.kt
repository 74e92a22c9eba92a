/*
 * Sends task queries and task triggers to a remote task service and hands the parsed replies back
 * through a ValueCallback. Every public entry point moves the network work onto a background
 * thread. There the request helpers build the URL or JSON body, attach either kps or a service
 * ticket, execute the HTTP call and parse the body with fastjson. The outcome is then posted to
 * the UI thread, or null on a failed status or a thrown exception.
 */
package com.alrivik.feature.operations.coral

import android.util.Log
import android.webkit.ValueCallback

import com.alibaba.fastjson.JSON
import com.uc.base.net.unet.quick.Http
import com.uc.encrypt.AntiSpamHelper
import com.uc.encrypt.EncryptModel
import com.alrivik.business.stat.UUIDProvider
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.clouddrive.member.MemberModel
import com.alrivik.model.UcParamExpandUtil
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.thread.ThreadManager

import org.json.JSONObject

object CoralTaskModel {
    private const val TAG = "CoralTaskModel"
    /**
     * Appended to the signed source before signing, and also sent in the trigger body as the salt
     * field.
     */
    private const val SIGN_SALT = "YOUR_SIGN_SALT"

    fun queryTaskList(
        appId: String,
        moduleCode: String,
        callback: ValueCallback<CoralTaskQueryResponse>
    ) {
        // Returns at once, and the callback runs later on the UI thread with the parsed response
        // or null.
        ThreadManager.runInBackground { queryTaskListInBackground(appId, moduleCode, callback) }
    }

    fun completeTask(
        appId: String,
        moduleCode: String,
        tid: Long,
        callback: ValueCallback<CoralTaskTriggerResponse>
    ) {
        // completeTask and awardTask always send a value of 1.
        triggerTask(appId, moduleCode, tid, "complete", 1, callback)
    }

    fun awardTask(
        appId: String,
        moduleCode: String,
        tid: Long,
        callback: ValueCallback<CoralTaskTriggerResponse>
    ) {
        triggerTask(appId, moduleCode, tid, "award", 1, callback)
    }

    fun countTask(
        appId: String,
        moduleCode: String,
        tid: Long,
        value: Int,
        callback: ValueCallback<CoralTaskTriggerResponse>
    ) {
        // countTask passes the caller's value unchanged into both the signed source and the
        // request body.
        triggerTask(appId, moduleCode, tid, "count", value, callback)
    }

    private fun queryTaskListInBackground(
        appId: String,
        moduleCode: String,
        callback: ValueCallback<CoralTaskQueryResponse>
    ) {
        // Any exception from building, sending or parsing the request is caught and logged, then
        // turned into a null callback. Callers therefore get the same null for an HTTP failure and
        // for a thrown error.
        try {
            val tasks = requestTaskList(appId, moduleCode)
            // Posts back to the UI thread so the callback is not run on the background worker.
            ThreadManager.runOnUiThread { deliverQueryResult(callback, tasks) }
        } catch (e: Exception) {
            Log.e(TAG, "queryTaskList error: ", e)
            ThreadManager.runOnUiThread { deliverQueryFailure(callback) }
        }
    }

    /**
     * Public, so callers can send a type other than the three wrapped ones. The type and value go
     * straight into the signature and the body.
     */
    fun triggerTask(
        appId: String,
        moduleCode: String,
        tid: Long,
        type: String,
        value: Int,
        callback: ValueCallback<CoralTaskTriggerResponse>
    ) {
        ThreadManager.runInBackground { triggerTaskInBackground(appId, moduleCode, tid, type, value, callback) }
    }

    private fun triggerTaskInBackground(
        appId: String,
        moduleCode: String,
        tid: Long,
        type: String,
        value: Int,
        callback: ValueCallback<CoralTaskTriggerResponse>
    ) {
        // Same rule as the query path: the result, or null after any exception, is delivered on
        // the UI thread.
        try {
            val result = requestTriggerTask(appId, moduleCode, tid, type, value)
            ThreadManager.runOnUiThread { deliverTriggerResult(callback, result) }
        } catch (e: Exception) {
            Log.e(TAG, "triggerTask error: ", e)
            ThreadManager.runOnUiThread { deliverTriggerFailure(callback) }
        }
    }

    private fun requestTaskList(appId: String, moduleCode: String): CoralTaskQueryResponse? {
        // Common UC parameters are expanded into the configured query URL first. Then appId and
        // moduleCode are appended, and attachKps adds the credential last.
        val baseUrl = UcParamExpandUtil.expandUcParams(CoralTaskModelKt.getTaskQueryUrl())
        val requestUrl = URLUtil.addParam(
            URLUtil.addParam(baseUrl, "appId", appId),
            "moduleCode",
            moduleCode
        ).let { attachKps(it) }

        val builder = Http.get(requestUrl)
        builder.contentType("application/json")
        val response = builder.execute()
        StringBuilder()
            .append("doQueryTaskList url: ")
            .append(requestUrl)
            .append(", response: ")
            .append(response.isSuccessful)
            .append(", ")
            .append(response.statusCode())
        // A non-success status returns null without reading the body.
        return if (response.isSuccessful) {
            val body = response.string()
            // fastjson maps the body onto CoralTaskQueryResponse, whose tasks property reads
            // data.values.
            val result = JSON.parseObject(body, CoralTaskQueryResponse::class.java)
            result?.tasks?.forEach { it.extraInfo }
            StringBuilder()
                .append("doQueryTaskList result: ")
                .append(result.tasks.size)
                .append(", json: ")
                .append(body)
            result
        } else {
            null
        }
    }

    private fun requestTriggerTask(
        appId: String,
        moduleCode: String,
        tid: Long,
        type: String,
        value: Int
    ): CoralTaskTriggerResponse? {
        // The uuid, tid, type, value and requestId are concatenated in exactly this order for the
        // signature, so reordering them changes the sign.
        val uuid = UUIDProvider.getUuid()
        // The requestId is the current millis followed by the hash of a new object. For example,
        // millis 1000 and hash 42 give "100042". The same string is both signed and sent in the
        // body.
        val requestId = "" + System.currentTimeMillis() + Any().hashCode()
        // Anti-spam signature over uuid, tid, type, value and requestId
        val spamSource = StringBuilder()
            .append(uuid)
            .append(tid)
            .append(type)
            .append(value)
            .append(requestId)
            .toString()
        // The key name is derived from the encrypt model's internal secure number and is passed to
        // AntiSpamHelper together with the salted source.
        val keyName = EncryptModel.getInstance().getKeyName(
            EncryptModel.getInstance().getInternalSecureNo()
        )
        val sign = AntiSpamHelper.getInstance().signature(
            keyName,
            spamSource + SIGN_SALT
        )

        // The body mirrors the signed fields. tid and value are sent as strings, alongside the
        // same requestId, salt and sign.
        val bodyJson = JSONObject().apply {
            put("appId", appId)
            put("moduleCode", moduleCode)
            val kps = AccountManager.getInstance().createKpsWg()
            // Same credential rule as attachKps: kps when non-empty, otherwise the service ticket.
            if (!kps.isNullOrEmpty()) {
                put("kps", kps)
            } else {
                put("serviceTicket", AccountManager.getInstance().getServiceTicket())
            }
            put("tid", tid.toString())
            put("type", type)
            put("value", value.toString())
            put("requestId", requestId)
            put("salt", SIGN_SALT)
            put("sign", sign)
        }.toString()

        val baseUrl = UcParamExpandUtil.expandUcParams(CoralTaskModelKt.getTaskTriggerUrl())
        // The body is sent as UTF-8 bytes to the trigger URL, which carries only the expanded UC
        // params and no credential query parameter.
        val builder = Http.post(baseUrl,
            bodyJson.toByteArray(Charsets.UTF_8))
        builder.contentType("application/json")
        val response = builder.execute()

        StringBuilder()
            .append("doTriggerTask result: ")
            .append(response.isSuccessful)
            .append(", ")
            .append(response.statusCode())
        return if (response.isSuccessful) {
            val body = response.string()
            val result = JSON.parseObject(body, CoralTaskTriggerResponse::class.java)
            val traceId = result.traceId
            val code = result.code
            val msg = result.msg
            StringBuilder()
                .append("doTriggerTask result: ")
                .append(traceId)
                .append(", ")
                .append(code)
                .append(", ")
                .append(msg)
            // Check if the prize is SVIP
            val rewardMark = result.data.prizes.firstOrNull()?.rewardItem?.mark
            // Only the first prize is checked. When its mark is svip, member info is refreshed
            // here on the background thread, before the callback is posted.
            if (rewardMark == "svip") {
                MemberModel.getInstance().refreshMemberInfo(true)
            }
            result
        } else {
            null
        }
    }

    /**
     * Adds kps when createKpsWg returns a non-empty value; a null or empty one falls back to
     * serviceTicket. Exactly one credential parameter is added either way.
     */
    private fun attachKps(url: String): String {
        val kps = AccountManager.getInstance().createKpsWg()
        if (kps.isNullOrEmpty()) {
            return URLUtil.addParam(url, "serviceTicket", AccountManager.getInstance().getServiceTicket())
        }
        return URLUtil.addParam(url, "kps", kps)
    }

    /**
     * These delivery helpers run on the UI thread and pass the value straight through, while the
     * failure variants always pass null.
     */
    private fun deliverQueryResult(
        callback: ValueCallback<CoralTaskQueryResponse>,
        tasks: CoralTaskQueryResponse?
    ) {
        callback.onReceiveValue(tasks)
    }

    private fun deliverQueryFailure(callback: ValueCallback<CoralTaskQueryResponse>) {
        callback.onReceiveValue(null)
    }

    private fun deliverTriggerResult(
        callback: ValueCallback<CoralTaskTriggerResponse>,
        result: CoralTaskTriggerResponse?
    ) {
        callback.onReceiveValue(result)
    }

    private fun deliverTriggerFailure(callback: ValueCallback<CoralTaskTriggerResponse>) {
        callback.onReceiveValue(null)
    }
}
