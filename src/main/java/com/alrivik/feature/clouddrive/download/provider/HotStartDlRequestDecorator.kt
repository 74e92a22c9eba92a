/*
 * Adds a speed_stat object to a download pre-request body when
 * CloudDriveDownloadUtils.needSpeedStat accepts the record. The caller builds the decorator around
 * a body and calls attachSpeedStats. It then reads the same body back through getRequestBody,
 * because attachSpeedStats changes that body in place. The stat combines the network type, a
 * download summary, per-site speed records and version info, all taken from
 * CloudDriveDownloadSpeedGather.
 */
package com.alrivik.feature.clouddrive.download.provider

import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.alrivik.feature.clouddrive.download.speed.CloudDriveDownloadSpeedGather
import com.alrivik.feature.clouddrive.download.utils.CloudDriveDownloadUtils
import com.alrivik.feature.video.ApolloInitializer
import com.ucweb.common.util.network.NetworkUtil
import org.json.JSONArray
import org.json.JSONObject

/**
 * The body reference is stored as given, so puts made by attachSpeedStats also show in the
 * caller's JSONObject.
 */
class HotStartDlRequestDecorator(
    private val requestBody: JSONObject
) {

    fun getRequestBody(): JSONObject {
        return requestBody
    }

    fun attachSpeedStats(record: FileDownloadRecord) {
        val body = requestBody
        if (CloudDriveDownloadUtils.needSpeedStat(record)) {
            val speedStat = JSONObject()
            speedStat.put("test_type", "dl_pre")
            // stat_period follows the gatherer's speedSampleCount, and getDownloadSummary is
            // called without a window here.
            speedStat.put("stat_period", CloudDriveDownloadSpeedGather.speedSampleCount)
            speedStat.put("net_type", getNetworkType())
            speedStat.put("stat_ve", "1.0")

            val dlSummary = JSONObject()
            // A null summary still yields data_size 0, succ_pv 0 and an empty speed array, so
            // dl_summary always has all three keys.
            CloudDriveDownloadSpeedGather.getDownloadSummary().also {
                dlSummary.put("data_size", it?.dlSize ?: 0L)
                dlSummary.put("succ_pv", it?.successConnectsPv ?: 0)
                val arr = JSONArray()
                it?.speedList?.forEach { e ->
                    arr.put(e)
                }
                dlSummary.put("speed", arr)
            }
            speedStat.put("dl_summary", dlSummary)

            val dlSite = CloudDriveDownloadSpeedGather.getSpeedRecords()
            speedStat.put("dl_site", dlSite)

            val extendInfo = JSONObject()
            extendInfo.put("a_version", ApolloInitializer.sApolloVer)
            extendInfo.put("finish_task_cnt", CloudDriveDownloadSpeedGather.averageSpeed)
            speedStat.put("extend_info", extendInfo)

            // This replaces any existing speed_stat, and when needSpeedStat is false the body is
            // left untouched.
            body.put("speed_stat", speedStat)
        }
    }

    // Maps the network type code to its stat name
    private fun getNetworkType(): String {
        return when (NetworkUtil.getCurrentNetworkType()) {
            0 -> "no_network"
            5 -> "wifi"
            6 -> "4g"
            7 -> "5g"
            else -> "others"
        }
    }
}
