/*
 * Resolves a direct download URL for a file shared in a group conversation by sending two JSON
 * POST requests, with the record as the only shared state. handle first posts to the conversation
 * share-token endpoint and writes the returned stoken and per-file token onto the record. It then
 * posts to the download endpoint, which sends those tokens back for guest records. Both requests
 * treat a non-200 status or a nonzero body code as an ErrorCodeException. A successful download
 * response fills the record's URL, part size, token and metaInfo fields, each response is closed
 * in finally, and the second request always reports a performance stat.
 */
package com.alrivik.feature.clouddrive.download.provider

import android.os.SystemClock
import android.text.TextUtils
import android.util.Base64
import com.uc.base.net.unet.HttpResponse
import com.uc.base.net.unet.quick.Http
import com.uc.framework.fileupdown.ErrorCodeException
import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.framework.fileupdown.download.utils.DownloadExceptionHandler
import com.alrivik.business.us.cd.CDParamsService
import com.alrivik.feature.clouddrive.CloudDriveCookieModel
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.clouddrive.CloudDriveStats
import com.alrivik.feature.clouddrive.download.plugins.IDownloadReqPlugin
import com.alrivik.feature.clouddrive.group.GroupNetworkHelper
import com.alrivik.model.UcParamExpandUtil
import com.ucweb.common.util.network.URLUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * Keeps no state of its own, so every result of handle is written onto the record passed in.
 */
class GroupGuestDlPlugin : IDownloadReqPlugin {

    /*
     * Fetches the stoken and the fid token of the shared file and stores them in the record
     */
    fun fetchShareToken(record: FileDownloadRecord) {
        // Only the relative path is expanded here; postJsonRequest adds the group server host in
        // front of it.
        val guestDownloadInit = UcParamExpandUtil.expandUcParams(getConversationTokenUrl())
        // Exactly one fid is sent in fid_list, so the response's fid_token_list is read for a
        // single entry below.
        val requestBody = JSONObject().apply {
            val fids = JSONArray()
            put("conversation_id", record.conversationId)
            put("share_pwd_id", record.sharePwdId)
            fids.put(record.fid)
            put("fid_list", fids)
        }
        // The response is declared outside try so that finally can close it even when a status
        // check or JSON parsing throws.
        var resp: HttpResponse? = null
        try {
            resp = postJsonRequest(guestDownloadInit, requestBody)
            val content = CloudDriveHelper.readResponseBody(resp)
            var code = resp.statusCode()
            var errMessage: String
            if (TextUtils.isEmpty(content)) {
                DownloadExceptionHandler().handleDownloadHttpFail(resp.error(), "guest download")
            } else if (code != 200) {
                errMessage = ""
                try {
                    val jsonObject = JSONObject(content)
                    errMessage = jsonObject.optString("message")
                    code = jsonObject.getInt("code")
                } catch (e: Exception) {
                    //ignore
                }
                errMessage = "${content}_${resp.error()}"
                throw ErrorCodeException(code, "pre-$errMessage")
            }

            // A 200 response can still fail: a nonzero code in the body throws with the body's
            // message.
            val data = JSONObject(content)
            val ret = data.getInt("code")
            if (ret != 0) {
                errMessage = data.optString("message")
                throw ErrorCodeException(ret, errMessage)
            }
            val jsonObject = data.getJSONObject("data")
            // getString throws if stoken is absent, which aborts handle before the download
            // request is sent.
            record.stoken = jsonObject.getString("stoken")

            val fidArray = jsonObject.getJSONArray("fid_token_list")
            // Only the first token is kept, matching the single fid sent, and an empty list leaves
            // fidToken unchanged.
            if (fidArray.length() > 0){
                record.fidToken = fidArray.get(0).toString()
            }
        } finally {
            resp?.close()
        }
    }

    private fun getConversationTokenUrl() = "/1/clouddrive/chat/conv/share/token"

    /**
     * prepareRequest receives the current wall-clock time in milliseconds as a string, and the
     * JSON is sent as UTF-8 bytes.
     */
    private fun postJsonRequest(url: String, json: JSONObject): HttpResponse {
        val dlUrl = CloudDriveHelper.buildRequestUrl(GroupNetworkHelper.getServerHost() + url)
        val requestBuilder = Http.post(dlUrl, json.toString().toByteArray())
        requestBuilder.contentType("application/json")
        CloudDriveHelper.prepareRequest(requestBuilder, System.currentTimeMillis().toString())
        return requestBuilder.execute()
    }

    /**
     * The order is required because requestDownloadUrl reads stoken and fidToken for guest
     * records. An exception from either step propagates, so true is returned only after both
     * complete.
     */
    override fun handle(fileDownloadRecord: FileDownloadRecord): Boolean {
        fetchShareToken(fileDownloadRecord)
        requestDownloadUrl(fileDownloadRecord)
        return true
    }

    /**
     * ret, errorMsg and success feed the stat in finally; success becomes 1 once a data entry is
     * chosen, even if later parsing throws.
     */
    private fun requestDownloadUrl(record: FileDownloadRecord) {
        var resp: HttpResponse? = null
        var ret = -1
        var errorMsg = ""
        var success = 0
        var startTimestamp = 0L
        try {
            // The URL comes from the cloud_drive_download_pre parameter, with the default path on
            // the cloud drive host passed as the fallback.
            val guestDownloadInit =
                UcParamExpandUtil.expandUcParams(
                    CDParamsService.getInstance().getParamValue(
                        "cloud_drive_download_pre",
                        CloudDriveHelper.getServerHost() + "/1/clouddrive/file/download?uc_param_str=dtmtutpcsnnnvebipfdnprfr"
                    )
                )
            val fid = record.metaInfo.getString("fid")
            val requestBody = JSONObject().apply {
                val fids = JSONArray()
                fids.put(fid)
                put("fids", fids)
                // token is sent only when nonempty, and the guest fields only when isGuestDl is
                // set, using the values fetchShareToken stored.
                val sourceToken = record.token
                if (!TextUtils.isEmpty(sourceToken)) {
                    put("token", sourceToken)
                }
                if (record.isGuestDl) {
                    put("pwd_id", record.sharePwdId)
                    put("stoken", record.stoken)
                    val tokenArray = JSONArray()
                    tokenArray.put(record.fidToken)
                    put("fids_token", tokenArray)
                }
            }
            val requestBuilder = Http.post(guestDownloadInit, requestBody.toString().toByteArray())
            requestBuilder.contentType("application/json")
            CloudDriveHelper.prepareRequest(requestBuilder, System.currentTimeMillis().toString())
            CloudDriveHelper.prepareDownloadRequest(requestBuilder)
            // Timing starts just before execute, so the reported duration covers the network call
            // and response parsing.
            startTimestamp = SystemClock.uptimeMillis()
            resp = requestBuilder.execute()
            val content = CloudDriveHelper.readResponseBody(resp)
            ret = resp.statusCode()
            if (TextUtils.isEmpty(content)) {
                DownloadExceptionHandler().handleDownloadHttpFail(resp.error(), "guest download")
            } else if (ret != 200) {
                errorMsg = ""
                try {
                    val jsonObject = JSONObject(content)
                    errorMsg = jsonObject.optString("message")
                    ret = jsonObject.getInt("code")
                } catch (e: Exception) {
                    //ignore
                }
                errorMsg = "${content}_${resp.error()}"
                throw ErrorCodeException(ret, "pre-$errorMsg")
            }

            val jsonObject = JSONObject(content)
            val code = jsonObject.getInt("code")
            if (code != 0) {
                ret = code
                errorMsg = jsonObject.optString("message")
                throw ErrorCodeException(code, errorMsg)
            }
            // Scans data for the entry whose fid equals the requested fid. If none matches,
            // targetObj is left at the last entry, so it stays null only when the array is empty.
            val dataJson = jsonObject.getJSONArray("data")
            var targetObj: JSONObject? = null
            var i = 0
            while (i < dataJson.length()) {
                val json = dataJson.getJSONObject(i)
                targetObj = json
                if (fid == json.getString("fid")) {
                    break
                }
                i++
            }
            if (targetObj == null) {
                errorMsg = "data obj is empty"
                throw ErrorCodeException(0, "no url")
            }
            success = 1

            // getString throws if download_url is missing, and the URL is stored on the record
            // before inspectUrl checks it.
            record.url = targetObj.getString("download_url")
            URLUtil.inspectUrl(record.url)
            var timestamp = jsonObject.optString("timestamp")
            // When the server sends no timestamp, the cookie model's timestamp is used instead.
            if (TextUtils.isEmpty(timestamp)) {
                timestamp = CloudDriveCookieModel.getInstance().getTimestamp().toString()
            }
            record.metaInfo.put("timestamp", timestamp)
            var thumb = targetObj.optString("thumbnail")
            if (!TextUtils.isEmpty(thumb)) {
                record.metaInfo.put("thumbnail", thumb)
            }
            // A missing range_size is passed on as -1.
            record.setPartSize(targetObj.optInt("range_size", -1))
            // getJSONObject throws if metadata is missing, after the URL and thumbnail have
            // already been written to the record.
            val metaJson = jsonObject.getJSONObject("metadata")
            val acc1 = metaJson.optString("acc1")
            // acc1 and acc2 are each Base64-decoded and joined with a hyphen; for example, decoded
            // values "x" and "y" give acc_range "x-y".
            val acc1Str =
                String(Base64.decode(acc1.toByteArray(), Base64.NO_WRAP))
            val acc2 = metaJson.optString("acc2")
            val acc2Str =
                String(Base64.decode(acc2.toByteArray(), Base64.NO_WRAP))
            record.metaInfo.put("acc_range", "$acc1Str-$acc2Str")
            val refreshToken = metaJson.optString("refresh_token")
            // A nonempty refresh_token replaces record.token, so any later download request for
            // this record sends it as token.
            if (!TextUtils.isEmpty(refreshToken)) {
                record.token = refreshToken
            }

            val previewWay = targetObj.optString("preview_way")
            val previewTranscodingStatus = targetObj.optString("preview_trans_status")
            val iconId = targetObj.optString("icon_id")

            // Keep the preview info of the file in file_info
            var fileInfo = record.metaInfo.optJSONObject("file_info")
            // A new file_info object is put into metaInfo before it is filled, so the three puts
            // below land in the object that metaInfo holds.
            if (fileInfo == null) {
                fileInfo = JSONObject()
                record.metaInfo.put("file_info", fileInfo)
            }
            fileInfo.put("preview_way", previewWay)
            fileInfo.put("preview_trans_status", previewTranscodingStatus)
            fileInfo.put("icon_id", iconId)
        } finally {
            // Runs on success and failure alike, reporting the success flag, the last code, the
            // message and the elapsed milliseconds.
            CloudDriveStats.PerformanceStats.statDownloadPreRequest(
                record,
                success,
                ret,
                errorMsg,
                SystemClock.uptimeMillis() - startTimestamp
            )
            resp?.close()
        }
    }
}
