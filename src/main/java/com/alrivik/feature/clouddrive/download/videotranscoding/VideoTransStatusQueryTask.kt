/*
 * Polls the server on a fixed delay for the transcoding status of a download session's files and
 * moves the matching download records out of the transcoding wait. VideoTransStatusQueryTask is a
 * start/stop wrapper around one PeriodicQueryTask, which reposts itself on FileDownloadExecutor
 * every 300000 ms. Each run works through three resolutions in turn. For each one it reads the
 * session's records still in transcoding, posts their fids in a single request, and marks the
 * records Queueing on success or Fail otherwise. It then saves the changes to the repository and
 * wakes the session manager when anything succeeded.
 */
package com.alrivik.feature.clouddrive.download.videotranscoding

import com.uc.base.net.unet.HttpRequest
import com.uc.base.net.unet.quick.Http
import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.framework.fileupdown.download.FileDownloadSessionManager
import com.uc.framework.fileupdown.download.model.DlVideoTransStatus
import com.uc.framework.fileupdown.download.model.FileDownloadRepository
import com.uc.framework.fileupdown.download.utils.FileDownloadExecutor
import com.uc.sdk.ulog.ULog
import com.alrivik.business.us.cd.CDParamsService
import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.alrivik.feature.clouddrive.CloudDriveStats
import com.alrivik.model.UcParamExpandUtil
import org.json.JSONArray
import org.json.JSONObject

class VideoTransStatusQueryTask(
    val repository: FileDownloadRepository,
    val sessionId: String
) {

    /**
     * Used only by start() to guard the started flag.
     */
    private val lock = Object()
    private var started = false
    private var queryTask: PeriodicQueryTask? = null

    init {
        queryTask = PeriodicQueryTask(repository, sessionId)
    }

    fun start() {
        synchronized(lock) {
            // The flag keeps a repeated call from posting the same runnable a second time until
            // stop() clears it.
            if (!started) {
                queryTask?.schedule()
                started = true
            }
        }
    }

    /**
     * Removes any pending post and clears the flag, so a later start() schedules again.
     */
    fun stop() {
        queryTask?.cancel()
        started = false
    }

    /**
     * A Runnable that reposts itself, so a single instance keeps the polling chain going until
     * cancel() removes it from the executor.
     */
    class PeriodicQueryTask(
        val repository: FileDownloadRepository,
        val sessionId: String
    ) : Runnable {

        /**
         * The query runs synchronously before the next post, so the 5-minute gap is counted from
         * the end of the previous run. If the query throws, schedule() is not reached.
         */
        override fun run() {
            createQueryRunnable().run()
            schedule()
        }

        /**
         * 创建查询可下载文件的 Runnable
         */
        private fun createQueryRunnable(): Runnable {
            return Runnable { queryAllResolutions() }
        }

        /**
         * 查询所有分辨率的文件
         */
        private fun queryAllResolutions() {
            // Each resolution is queried with its own request, in this fixed order.
            val resolutions = listOf(
                "high",
                "low",
                "super"
            )
            resolutions.forEach { resolution ->
                queryByResolution(resolution)
            }
        }

        /**
         * 按分辨率查询转码状态
         */
        private fun queryByResolution(resolution: String) {
            val records = repository.getRecordListInTransCoding(
                sessionId,
                resolution,
                0,
                500
            )
            // Nothing is sent for a resolution that currently has no records in transcoding.
            if (records.isEmpty()) {
                return
            }
            ULog.i(
                TAG, "sessionId[$sessionId], " +
                        "updateFileDownloadInfoByResolution with resolution: $resolution, records.size = ${records.size}"
            )
            val requestBuilder = buildBatchRequest(records, resolution)
            CloudDriveHelper.addTimestamp(
                requestBuilder,
                System.currentTimeMillis().toString()
            )
            CloudDriveHelper.prepareRequest(requestBuilder)

            // This is a blocking call on the executor thread. A null or empty body, a non-200
            // status or a non-zero "code" makes the method return without changing any records.
            val httpResponse = requestBuilder.execute()
            val responseMessage = CloudDriveHelper.getResponseString(httpResponse) ?: return
            val httpCode = httpResponse.statusCode()
            if (responseMessage.isEmpty() || httpCode != 200) {
                return
            }
            val body = JSONObject(responseMessage)
            val infoCode = body.getInt("code")
            if (infoCode != 0) {
                return
            }
            val data = body.getJSONArray("data")
            val updateList: MutableList<FileDownloadRecord> = ArrayList()
            var successCount = 0
            // Records whose fid never appears in "data" are left untouched by this run.
            for (i in 0 until data.length()) {
                val fileObj = data.getJSONObject(i)
                // optString yields "" when the key is absent, and that falls into the failure
                // branch below, as does any status other than SUCCESS.
                val status = fileObj?.optString("video_trans_status")
                val fid = fileObj.getString("fid")
                val matchedRecords = filterRecordsByFid(fid, records)

                if ((status) == DlVideoTransStatus.SUCCESS.status) {
                    matchedRecords.forEach { record ->
                        if (record.state === FileDownloadRecord.State.Transforming) {
                            record.videoTransStatus = DlVideoTransStatus.ALREADY_SUCCESS.status
                        } else {
                            record.videoTransStatus = DlVideoTransStatus.SUCCESS.status
                        }
                        record.state = FileDownloadRecord.State.Queueing
                        updateList.add(record)
                        VideoTranscodingStats.reportTranscodeEnd(
                            record,
                            CloudDriveStats.PerformanceStats.ResultCode.SUCC,
                            false
                        )
                        successCount++
                    }
                } else {
                    matchedRecords.forEach { record ->
                        record.state = FileDownloadRecord.State.Fail
                        record.videoTransStatus = DlVideoTransStatus.FAIL.status
                        updateList.add(record)
                        VideoTranscodingStats.reportTranscodeEnd(
                            record,
                            CloudDriveStats.PerformanceStats.ResultCode.FAIL,
                            false
                        )
                    }
                }
            }
            // Example: with 3 matched records where 2 succeed and 1 fails, all 3 are written in
            // one updateRecords call and successCount is 2. notifyProduceBasket runs only when at
            // least one record succeeded.
            if (updateList.isNotEmpty()) {
                repository.updateRecords(updateList)
                val totalCount = successCount
                if (totalCount > 0) {
                    FileDownloadSessionManager.getInstance().notifyProduceBasket(sessionId)
                    ULog.i(TAG, "updateFileDownloadInfoByResolution,transSuccessCount is $totalCount")
                }
            }
        }

        private fun buildBatchRequest(
            records: List<FileDownloadRecord>,
            resolution: String
        ): HttpRequest.Builder {
            val obj = JSONObject()
            val array = JSONArray()
            for (record in records) {
                // The request's fids come from metaInfo, whereas responses are matched against
                // record.fid in filterRecordsByFid.
                val fid = record.metaInfo.getString("fid")
                array.put(fid)
            }
            obj.put("fids", array)
            obj.put("resolution", resolution)
            obj.put("open_resolution_source", true)

            val builder = Http.post(
                buildRequestUrl(), obj.toString().toByteArray()
            )
            builder.contentType("application/json")
            return builder
        }

        private fun buildRequestUrl(): String {
            // A "cloud_drive_download_pre" config value replaces the default URL built from
            // getServerHost, and the chosen URL then goes through expandUcParams.
            val url = CDParamsService.getInstance().getParamConfig(
                "cloud_drive_download_pre",
                "${CloudDriveHelper.getServerHost()}/1/clouddrive/file/download?uc_param_str=dtmtutpcsnnnvebipfdnprfr"
            )
            // Throws if expandUcParams returns null.
            return UcParamExpandUtil.expandUcParams(url)!!
        }

        /**
         * Returns every record that shares the fid, so duplicate records for one file are all
         * updated together.
         */
        private fun filterRecordsByFid(
            fid: String,
            records: List<FileDownloadRecord>
        ): List<FileDownloadRecord> {
            val matchedRecords: MutableList<FileDownloadRecord> = ArrayList()
            for (record in records) {
                if (record.fid == fid) {
                    matchedRecords.add(record)
                }
            }
            return matchedRecords
        }

        /**
         * Posts with a 300000 ms (5-minute) delay, so the first query happens 5 minutes after
         * start() rather than at once.
         */
        fun schedule() {
            FileDownloadExecutor.postDelay(
                this,
                300000L
            )
        }

        fun cancel() {
            FileDownloadExecutor.removeCallbacks(this)
        }
    }

    companion object {
        const val TAG = "VideoTransStatusQueryTask"
    }
}
