/*
 * Builds the HTTP POST for the cloud-drive download pre-request. The JSON body carries the file
 * id, an optional token and resolution, the channel switch and the AB tag. Speed-race records add
 * their old URL, and hot-start or slow-speed tests get speed stats from decorators. Those three
 * kinds of record send an encoded body with an encoding header, and others send plain JSON. The
 * URL comes from a configurable parameter with a built-in default, then has its parameters
 * expanded.
 */
package com.alrivik.feature.clouddrive.download.provider

import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.quick.Http
import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.sdk.ulog.ULog
import com.alrivik.business.us.cd.CDParamsService
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.clouddrive.download.speed.testspeed.CloudDriveSpeedTestManager
import com.alrivik.feature.clouddrive.download.utils.CloudDriveDownloadUtils
import com.alrivik.model.UcParamExpandUtil
import org.json.JSONArray
import org.json.JSONObject

class CommonCloudDriveDlRequest : ICloudDriveDownloadRequest {

    val tag = "CommonCloudDriveDlRequest"

    private fun buildRequest(record: FileDownloadRecord, json: JSONObject): HttpRequest.Builder {
        val bytes = json.toString().toByteArray()
        val url = getDownloadRequestUrl()
        ULog.i(tag, "download pre request: url-$url, \n json-$json")
        // 测速相关请求的请求体需要编码
        return if (CloudDriveDownloadUtils.isSlowSpeedDl(record) || CloudDriveDownloadUtils.isHotStartDl(record) || record.hasSpeedRace
        ) {
            return Http.post(
                url, CloudDriveHelper.encodeBody(json.toString().toByteArray())
            ).apply {
                contentType("application/json")
                addHeader("X-U-Content-Encoding", "wg")
            }
        } else {
            return Http.post(url, bytes)
                .apply {
                    contentType("application/json")
                }
        }
    }

    override fun getCloudDriveDownloadReq(record: FileDownloadRecord): HttpRequest.Builder {
        val json = JSONObject()
        val fids = JSONArray()
        // fids is always an array holding the single fid read from the record's metaInfo.
        fids.put(record.metaInfo.getString("fid"))
        json.put("fids", fids)
        if (record.token.isNotEmpty()) {
            json.put("token", record.token)
        }
        if (!record.resolution.isNullOrEmpty()) {
            json.put("resolution", record.resolution)
            json.put("open_resolution_source", true)
        }
        // The switch is "open" when user channel optimization is enabled or the record is a
        // slow-speed download, otherwise "close".
        json.put(
            "cn_sw",
            if (CloudDriveSpeedTestManager.isUserChannelOptEnabled() || CloudDriveDownloadUtils.isSlowSpeedDl(record)) "open" else "close"
        )
        json.put("ab_tag", CloudDriveSpeedTestManager.getHostOptAbTag())
        // Speed race takes precedence except for slow-speed. A speed-race hot-start record sends
        // old_dl_url and no hot-start stats. A speed-race slow-speed record falls to the else
        // branch and gets slow-speed stats.
        if (record.hasSpeedRace && !CloudDriveDownloadUtils.isSlowSpeedDl(record)) {
            json.put("old_dl_url", record.url)
        } else {
            // Stats are attached only when testType is non-empty, and a record that is neither
            // hot-start nor slow-speed adds nothing here.
            if (record.testType.isNotEmpty()) {
                if (CloudDriveDownloadUtils.isHotStartDl(record)) {
                    HotStartDlRequestDecorator(json).attachSpeedStats(record)
                } else if (CloudDriveDownloadUtils.isSlowSpeedDl(record)) {
                    SlowSpeedDlRequestDecorator(json).attachSpeedStats(record)
                }
            }
        }
        return buildRequest(record, json)
    }

    override fun getDownloadRequestUrl(): String {
        // A configured "cloud_drive_download_pre" value replaces the default host path, and the !!
        // throws if expansion returns null.
        return UcParamExpandUtil.expandUcParams(
            CDParamsService.getInstance().getParamValue(
                "cloud_drive_download_pre", CloudDriveHelper.getServerHost() + "/1/clouddrive/file/download?" +
                        "uc_param_str=dtmtutpcsnnnvebipfdnprfr"
            )
        )!!
    }
}
