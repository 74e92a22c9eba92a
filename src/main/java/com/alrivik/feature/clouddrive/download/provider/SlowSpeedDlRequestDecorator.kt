/*
 * Adds a speed_stat object to a download request body, but only for records whose testType is
 * "dl_slow". The caller builds the decorator around a body, calls attachSpeedStats, and then reads
 * the same body, changed in place, through getRequestBody. The stat uses a fixed 30-period window
 * and also carries the speed item for the current record.
 */
package com.alrivik.feature.clouddrive.download.provider

import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.alrivik.feature.clouddrive.download.speed.CloudDriveDownloadSpeedGather
import com.alrivik.feature.video.ApolloInitializer
import com.ucweb.common.util.network.NetworkUtil
import org.json.JSONArray
import org.json.JSONObject

class SlowSpeedDlRequestDecorator(
    private val requestBody: JSONObject
) {

    fun getRequestBody(): JSONObject {
        return requestBody
    }

    fun attachSpeedStats(record: FileDownloadRecord) {
        val body = requestBody
        // Any testType other than "dl_slow", including an empty one, leaves the body unchanged.
        if (record.testType.isNotEmpty()
            && record.testType == "dl_slow"
        ) {
            val speedStat = JSONObject()
            speedStat.put("test_type", "dl_slow")
            // The value 30 is used both as stat_period and as the window passed to
            // getDownloadSummary, so both must change together to stay consistent.
            speedStat.put("stat_period", 30)
            speedStat.put("net_type", getNetworkType())
            speedStat.put("stat_ve", "1.0")

            val dlSummary = JSONObject()
            // A null summary still writes data_size 0, succ_pv 0 and an empty speed array.
            CloudDriveDownloadSpeedGather.getDownloadSummary(30).also {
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

            // The item is looked up by this record's recordId and stored under current_file
            // exactly as returned.
            val currentFile = CloudDriveDownloadSpeedGather.getRecordSpeedItem(record.recordId)
            speedStat.put("current_file", currentFile)

            val extendInfo = JSONObject()
            extendInfo.put("a_version", ApolloInitializer.sApolloVer)
            extendInfo.put("finish_task_cnt", CloudDriveDownloadSpeedGather.averageSpeed)
            speedStat.put("extend_info", extendInfo)

            // This overwrites any speed_stat already in the body, which is the same JSONObject the
            // caller passed in.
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
