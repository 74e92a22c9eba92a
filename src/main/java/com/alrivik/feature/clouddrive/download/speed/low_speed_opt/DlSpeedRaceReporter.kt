/*
 * Records each stage of a download's low-speed source race (pre-check, begin, end and a later
 * follow-up) in two forms: a flat string map sent through CloudDriveStats.statCustom under
 * "clouddrive_perf_counting", and a tracing span. Each public report method builds the stat map
 * and calls a private trace method. That method looks up the record id's root trace id in a shared
 * map, or creates one on first use, so every stage of one record becomes a child of the same root.
 * Only the follow-up stage clears that entry, so the stages before reportRaceAfter all share one
 * trace. Race type codes are mapped to "ip" or "host", and any other value, including a null
 * result, counts as "host".
 */
package com.alrivik.feature.clouddrive.download.speed.low_speed_opt

import com.efs.tracing.Span
import com.efs.tracing.SpanContext
import com.efs.tracing.SpanStatus
import com.efs.tracing.TraceFlag
import com.efs.tracing.Tracer
import com.efs.tracing.TracerConfig
import com.efs.tracing.TracerProvider
import com.efs.tracing.Utils
import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.framework.fileupdown.download.adapter.apollo.model.SwitchSourceResult
import com.uc.sdk.ulog.ULog
import com.alrivik.config.RuntimeSettings
import com.alrivik.feature.clouddrive.CloudDriveStats
import com.alrivik.feature.clouddrive.download.utils.DownloadBizUtilKt.bytesToKb
import com.alrivik.webcore.WpkCoreIniter
import java.net.URL

object DlSpeedRaceReporter {
    /**
     * Public because it names the tracer provider built below.
     */
    const val TRACE_NAME = "download_speed_race"
    private const val tracerServiceName = "quark_flutter_cloud_disk"

    private const val rootSpanName = "speed_race_root"
    private const val racePreSpanName = "speed_race_pre"
    private const val raceBeginSpanName = "speed_race_begin"
    private const val raceEndSpanName = "speed_race_end"
    private const val ipRacePreSpanName = "ip_speed_race_pre"
    private const val ipNewIpResultSpanName = "ip_speed_race_new_ip_result"
    private const val ipRaceBeginSpanName = "ip_speed_race_begin"
    private const val ipRaceEndSpanName = "ip_speed_race_end"
    const val SPEED_SPAN_AFTER_CODE = "speed_race_after"

    // 一次任务的多次slow task记为一次链路
    private val recordRootSpans = mutableMapOf<String, String>()

    fun getTracer(): Tracer {
        return tracer
    }

    /**
     * Built once when the object is initialized. WpkCoreIniter.init() runs before the provider is
     * built. A sampleRate of 1.0 keeps every trace, and the cache holds at most 50 entries for up
     * to 300000 ms (five minutes) each.
     */
    private val tracer: Tracer = run {
        WpkCoreIniter.init()
        TracerProvider.builder()
            .setName(TRACE_NAME)
            .setConfig(
                TracerConfig().apply {
                    bid = tracerServiceName
                    sampleRate = 1.0
                    spanTimeout = 120000
                    tracerCacheConfig.maxCount = 50
                    tracerCacheConfig.maxAgeMillis = 300000
                }
            )
            .build()
    }

    /**
     * Compared with the raceType field of race results and with the raceType argument of
     * reportRaceAfter. Only "1" gives "ip"; every other value gives "host".
     */
    const val RACE_TYPE_HOST = "2"
    const val RACE_TYPE_IP = "1"

    /**
     * Reports that slow speed was detected for a record. It sends the stat map first, then the
     * pre-race span, then the log line.
     */
    fun reportRacePre(
        record: FileDownloadRecord,
        instantSpeed: Long,
        host: String?,
        result: SwitchSourceResult.IpRequestResult?
    ) {
        val map = HashMap<String, String>()
        map["ev_ac"] = "download"
        map["action"] = "speed_race_pre"
        map["total_size"] = record.totalSize.toString()
        map["member_type"] = CloudDriveStats.getMemberType()
        map["is_foreground"] = if (RuntimeSettings.sIsForeground) "1" else "0"
        val totalTime = record.totalTime
        map["total_time"] = totalTime.toString()
        // Long division by a zero totalTime would throw ArithmeticException, so avg_speed is left
        // out unless totalTime is positive. For example, downloadedSize 10000000 and totalTime 20
        // give "500000".
        if (totalTime > 0) {
            map["avg_speed"] = (record.downloadedSize / totalTime).toString()
        }
        map["instant_speed"] = bytesToKb(instantSpeed).toString()
        map["file_name"] = record.fileName
        map["record_id"] = record.recordId
        // For a null or empty host, hostStr stays "" and old_host is not set. Otherwise old_host
        // gets the full string while the span gets only the host part parsed by java.net.URL. A
        // string without a protocol makes URL throw MalformedURLException, which escapes this
        // method before anything is sent.
        var hostStr: String? = ""
        if (host?.isNotEmpty() == true) {
            map["old_host"] = host
            hostStr = URL(host).host
        }
        // A null result falls through to "host", so a missing result is reported as a host race.
        val raceType = if (result?.raceType == RACE_TYPE_IP) "ip" else "host"
        map["race_type"] = raceType
        map["remain_size"] = (record.totalSize - record.downloadedSize).toString()
        CloudDriveStats.statCustom("clouddrive_perf_counting", null, map)
        // Passes the parsed host name, not the raw string placed in old_host.
        tracePreRace(record, instantSpeed, hostStr, result)
        ULog.i("DlSpeedRace", "statRacePre， 触发慢速检测，fileName: ${record.fileName},竞速类型: $raceType,  result: $result")
    }

    /**
     * Reports the start of a race. For IP races the new-IP-result span always comes first, and the
     * begin stat and span follow only if the IP request succeeded.
     */
    fun reportRaceBegin(
        record: FileDownloadRecord,
        instantSpeed: Long,
        host: String?,
        result: SwitchSourceResult.IpRequestResult?
    ) {
        // Unlike reportRacePre, old_host is always present here and is "" when no host was given.
        val hostStr = if (host?.isNotEmpty() == true) URL(host).host ?: "" else ""
        // A failed IP request returns after its new-IP-result span, so no begin stat, log or span
        // exists for it. Host races and null results skip this block.
        if (result?.raceType == RACE_TYPE_IP) {
            traceIpNewIpResult(record, instantSpeed, hostStr, result)
            if (!result.isSucces) {
                return
            }
        }
        val map = HashMap<String, String>()
        map["ev_ac"] = "download"
        map["action"] = "speed_race_begin"
        map["total_size"] = record.totalSize.toString()
        map["member_type"] = CloudDriveStats.getMemberType()
        map["is_foreground"] = if (RuntimeSettings.sIsForeground) "1" else "0"
        val totalTime = record.totalTime
        map["total_time"] = totalTime.toString()
        if (totalTime > 0) {
            map["avg_speed"] = (record.downloadedSize / totalTime).toString()
        }
        map["instant_speed"] = bytesToKb(instantSpeed).toString()
        map["file_name"] = record.fileName
        map["record_id"] = record.recordId
        map["old_host"] = hostStr
        // Detail keys are copied after the fixed keys, so a detail key with the same name replaces
        // total_size, file_name and the others. race_type and remain_size are written afterwards
        // and always keep the computed values.
        result?.detailJson?.let {
            val iterator = it.keys()
            while (iterator.hasNext()) {
                val key = iterator.next()
                map[key] = it.optString(key)
            }
        }

        val raceType = if (result?.raceType == RACE_TYPE_IP) {
            "ip"
        } else {
            "host"
        }
        map["race_type"] = raceType
        map["remain_size"] = (record.totalSize - record.downloadedSize).toString()
        CloudDriveStats.statCustom("clouddrive_perf_counting", null, map)
        ULog.i("DlSpeedRace", "traceRaceBegin， 上报竞速开始, fileName: ${record.fileName},竞速类型: $raceType, result:[$result]")
        traceRaceBegin(record, instantSpeed, hostStr, result)
    }

    /**
     * Reports the outcome of a race. newHost is stored as given, while old_host is parsed from
     * record.url.
     */
    fun reportRaceEnd(record: FileDownloadRecord, result: SwitchSourceResult.SpeedRaceResult, newHost: String) {
        val map = HashMap<String, String>()
        map["ev_ac"] = "download"
        map["action"] = "speed_race_end"
        map["total_size"] = record.totalSize.toString()
        map["member_type"] = CloudDriveStats.getMemberType()
        map["is_foreground"] = if (RuntimeSettings.sIsForeground) "1" else "0"
        map["race_success"] = if (result.isSucces) "1" else "0"
        map["file_name"] = record.fileName
        map["error_code"] = result.errCode
        map["race_time"] = result.raceTime
        map["old_speed_before"] = result.oldSpeedBefore
        map["old_speed_racing"] = result.oldSpeedRacing
        map["new_speed"] = result.newSpeed
        // speed_gap appears only when both strings parse as Long. For example, newSpeed "800" and
        // oldSpeedRacing "300" give "500". An empty or non-numeric value leaves the key out.
        val newSpeed = result.newSpeed.toLongOrNull()
        val oldSpeedRacing = result.oldSpeedRacing.toLongOrNull()
        if (newSpeed != null && oldSpeedRacing != null) {
            map["speed_gap"] = (newSpeed - oldSpeedRacing).toString()
        }
        // The detail keys may replace error_code, race_time and the speed fields written above.
        // record_id, old_host, new_host, race_type and remain_size come after and cannot be
        // replaced.
        result.detailJson?.let { json ->
            val keys = json.keys()
            while (keys.hasNext()) {
                val key = keys.next()
                map[key] = json.optString(key)
            }
        }
        map["record_id"] = record.recordId
        // Uses the record's url at the time of the call. A url without a protocol throws here,
        // before the stat is sent.
        map["old_host"] = URL(record.url).host
        map["new_host"] = newHost
        val raceType = if (result.raceType == RACE_TYPE_IP) {
            "ip"
        } else {
            "host"
        }
        map["race_type"] = raceType
        map["remain_size"] = (record.totalSize - record.downloadedSize).toString()
        CloudDriveStats.statCustom("clouddrive_perf_counting", null, map)
        traceRaceEnd(record, result, newHost)
        ULog.i("DlSpeedRace", "statRaceEnd， 上报竞速结束, fileName: ${record.fileName},竞速类型: $raceType, new host:$newHost,result:[$result]")
    }

    /**
     * Reports the speed some time after a race. raceType is the raw code and is turned into "ip"
     * or "host" before tracing.
     */
    fun reportRaceAfter(record: FileDownloadRecord, instantSpeed: Long, raceType: String) {
        val map = HashMap<String, String>()
        map["ev_ac"] = "download"
        map["action"] = "speed_race_after"
        map["total_size"] = record.totalSize.toString()
        map["member_type"] = CloudDriveStats.getMemberType()
        map["is_foreground"] = if (RuntimeSettings.sIsForeground) "1" else "0"
        val totalTime = record.totalTime
        map["total_time"] = totalTime.toString()
        if (totalTime > 0) {
            map["avg_speed"] = (record.downloadedSize / totalTime).toString()
        }
        map["instant_speed"] = bytesToKb(instantSpeed).toString()
        // Compares against the speed the record saved before the race, converted with the same
        // bytesToKb call as instant_speed.
        map["instant_speed_old"] = bytesToKb(record.speedBeforeRace).toString()
        map["file_name"] = record.fileName
        map["record_id"] = record.recordId
        // Only the converted name reaches traceRaceAfter, so that span's dim_4 holds "ip" or
        // "host", never the code.
        val newRaceType = if (raceType == RACE_TYPE_IP) "ip" else "host"
        map["race_type"] = newRaceType
        CloudDriveStats.statCustom("clouddrive_perf_counting", null, map)
        traceRaceAfter(record, instantSpeed, newRaceType)
    }

    /**
     * Emits the pre-race span. Every trace method below repeats the same lookup-or-create of the
     * record's root span before starting its own child span.
     */
    private fun tracePreRace(record: FileDownloadRecord, instantSpeed: Long, host: String?, result: SwitchSourceResult.IpRequestResult?) {
        var rootSpanId = recordRootSpans[record.recordId]
        // A missing or empty entry means this is the record's first traced stage. The root span is
        // tagged, ended at once with ok status, and its id is stored for the later stages.
        if (rootSpanId.isNullOrEmpty()) {
            rootSpanId = Utils.generateTraceId()
            createRootSpan(rootSpanId).apply {
                tagSpan(this)
                setStatus(SpanStatus.SpanStatusCode.ok, "")
                end()
            }
            recordRootSpans[record.recordId] = rootSpanId ?: ""
        }
        // Stops when no trace id is available. In that case an empty string was stored above, so
        // the next stage tries again.
        if (rootSpanId == null) {
            return
        }
        // The parent context uses the root id as both trace id and span id, matching
        // createRootSpan, which sets the span id to the trace id.
        val rootSpanCtx = SpanContext(rootSpanId, rootSpanId, TraceFlag.none)
        rootSpanCtx.spanName = rootSpanName
        // The span name depends on the race type. If startSpan yields null, the safe call skips
        // all attributes and no span is recorded.
        getTracer().spanBuilder(if (result?.raceType == RACE_TYPE_IP) ipRacePreSpanName else racePreSpanName).setTraceId(rootSpanId).setParentContext(rootSpanCtx).startSpan()?.apply {
            setAttribute("dim_0", CloudDriveStats.getMemberType())
            if (record.totalTime > 0) {
                setAttribute("dim_1", (record.downloadedSize / record.totalTime).toString())
            }
            setAttribute("dim_2", bytesToKb(instantSpeed))

            setAttribute("dim_3", if (RuntimeSettings.sIsForeground) "1" else "0")
            // dim_4 is the parsed host name or "", not the full string sent as old_host.
            setAttribute("dim_4", host)
            setAttribute("dim_5", record.totalSize)
            val raceType = if (result?.raceType == RACE_TYPE_IP) {
                "ip"
            } else {
                "host"
            }
            setAttribute("dim_6", raceType)

            setAttribute("download_url", record.url)
            setAttribute("file_name", record.fileName)
            setAttribute("record_id", record.recordId)
            val remainSize = record.totalSize - record.downloadedSize
            setAttribute("remain_size", remainSize)

            setStatus(SpanStatus.SpanStatusCode.ok, "")
            end()
        }
    }

    /**
     * Emits the begin span with the same dimensions as the pre-race span plus every detailJson
     * key. It is reached only for host races or successful IP requests.
     */
    private fun traceRaceBegin(record: FileDownloadRecord, instantSpeed: Long, host: String, result: SwitchSourceResult.IpRequestResult?) {
        var rootSpanId = recordRootSpans[record.recordId]
        if (rootSpanId.isNullOrEmpty()) {
            rootSpanId = Utils.generateTraceId()
            createRootSpan(rootSpanId).apply {
                tagSpan(this)
                setStatus(SpanStatus.SpanStatusCode.ok, "")
                end()
            }
            recordRootSpans[record.recordId] = rootSpanId ?: ""
        }
        if (rootSpanId == null) {
            return
        }
        val rootSpanCtx = SpanContext(rootSpanId, rootSpanId, TraceFlag.none)
        rootSpanCtx.spanName = rootSpanName
        getTracer().spanBuilder(if (result?.raceType == RACE_TYPE_IP) ipRaceBeginSpanName else raceBeginSpanName).setTraceId(rootSpanId).setParentContext(rootSpanCtx).startSpan()?.apply {
            setAttribute("dim_0", CloudDriveStats.getMemberType())
            if (record.totalTime > 0) {
                setAttribute("dim_1", (record.downloadedSize / record.totalTime).toString())
            }
            setAttribute("dim_2", bytesToKb(instantSpeed))

            setAttribute("dim_3", if (RuntimeSettings.sIsForeground) "1" else "0")
            setAttribute("dim_4", host)
            setAttribute("dim_5", record.totalSize)
            val raceType = if (result?.raceType == RACE_TYPE_IP) {
                "ip"
            } else {
                "host"
            }
            setAttribute("dim_6", raceType)

            setAttribute("download_url", record.url)
            setAttribute("file_name", record.fileName)
            setAttribute("record_id", record.recordId)
            val remainSize = record.totalSize - record.downloadedSize
            setAttribute("remain_size", remainSize)
            // Detail keys are set after the fixed attributes, so they come last on the span.
            result?.detailJson?.let {
                val iterator = it.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    setAttribute(key, it.optString(key))
                }
            }
            setStatus(SpanStatus.SpanStatusCode.ok, "")
            end()
        }
        ULog.i("DlSpeedRace", "traceRaceBegin， 上报竞速开始, fileName: ${record.fileName}")
    }

    /**
     * Emits the end span. Its dimension layout differs from the other stages: dim_0 is success and
     * dim_2 is member type. It is tagged like the root span, and its status is error when the race
     * failed.
     */
    private fun traceRaceEnd(record: FileDownloadRecord, result: SwitchSourceResult.SpeedRaceResult, host: String) {
        var rootSpanId = recordRootSpans[record.recordId]
        if (rootSpanId.isNullOrEmpty()) {
            rootSpanId = Utils.generateTraceId()
            createRootSpan(rootSpanId).apply {
                tagSpan(this)
                setStatus(SpanStatus.SpanStatusCode.ok, "")
                end()
            }
            recordRootSpans[record.recordId] = rootSpanId ?: ""
        }
        if (rootSpanId == null) {
            return
        }
        val rootSpanCtx = SpanContext(rootSpanId, rootSpanId, TraceFlag.none)
        rootSpanCtx.spanName = rootSpanName
        getTracer().spanBuilder(if (result.raceType == RACE_TYPE_IP) ipRaceEndSpanName else raceEndSpanName).setTraceId(rootSpanId).setParentContext(rootSpanCtx).startSpan()?.apply {
            tagSpan(this)
            setAttribute("dim_0", if (result.isSucces) "1" else "0")
            setAttribute("dim_1", result.errCode)
            setAttribute("dim_2", CloudDriveStats.getMemberType())
            setAttribute("dim_3", result.raceTime)
            setAttribute("dim_4", result.oldSpeedBefore)
            setAttribute("dim_5", result.oldSpeedRacing)
            setAttribute("dim_6", result.newSpeed)
            val newSpeed = result.newSpeed.toLongOrNull()
            val oldSpeedRacing = result.oldSpeedRacing.toLongOrNull()
            // Same parse rule as speed_gap: dim_7 is set only when both speeds are numeric, for
            // example 800 minus 300 gives 500.
            if (newSpeed != null && oldSpeedRacing != null) {
                setAttribute("dim_7", (newSpeed - oldSpeedRacing))
            }
            setAttribute("dim_8", host)
            setAttribute("dim_9", if (RuntimeSettings.sIsForeground) "1" else "0")
            setAttribute("dim_10", if (result.raceType == RACE_TYPE_IP) "ip" else "host")
            result.detailJson?.let {
                val iterator = it.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    setAttribute(key, it.optString(key))
                }
            }
            setAttribute("download_url", record.url)
            setAttribute("file_name", record.fileName)
            setAttribute("record_id", record.recordId)
            setAttribute("total_size", record.totalSize)
            val remainSize = record.totalSize - record.downloadedSize
            setAttribute("remain_size", remainSize)

            setStatus(if (result.isSucces) SpanStatus.SpanStatusCode.ok else SpanStatus.SpanStatusCode.error, "")
            end()
        }
    }

    /**
     * Emits the IP lookup result span. reportRaceBegin calls it for every IP race before checking
     * success, so failed lookups are traced here and nowhere else.
     */
    private fun traceIpNewIpResult(record: FileDownloadRecord, instantSpeed: Long, host: String, result: SwitchSourceResult.IpRequestResult?) {
        var rootSpanId = recordRootSpans[record.recordId]
        if (rootSpanId.isNullOrEmpty()) {
            rootSpanId = Utils.generateTraceId()
            createRootSpan(rootSpanId).apply {
                tagSpan(this)
                setStatus(SpanStatus.SpanStatusCode.ok, "")
                end()
            }
            recordRootSpans[record.recordId] = rootSpanId ?: ""
        }
        if (rootSpanId == null) {
            return
        }
        val rootSpanCtx = SpanContext(rootSpanId, rootSpanId, TraceFlag.none)
        rootSpanCtx.spanName = rootSpanName
        getTracer().spanBuilder(ipNewIpResultSpanName).setTraceId(rootSpanId).setParentContext(rootSpanCtx).startSpan()?.apply {
            setAttribute("dim_0", CloudDriveStats.getMemberType())
            if (record.totalTime > 0) {
                setAttribute("dim_1", (record.downloadedSize / record.totalTime).toString())
            }
            setAttribute("dim_2", bytesToKb(instantSpeed))
            setAttribute("dim_3", if (RuntimeSettings.sIsForeground) "1" else "0")
            setAttribute("dim_4", host)
            setAttribute("dim_5", record.totalSize)
            // Always "ip", because only IP races reach this method.
            val raceType = "ip"
            setAttribute("dim_6", raceType)
            setAttribute("download_url", record.url)
            setAttribute("file_name", record.fileName)
            setAttribute("record_id", record.recordId)
            val remainSize = record.totalSize - record.downloadedSize
            setAttribute("remain_size", remainSize)
            result?.detailJson?.let {
                val iterator = it.keys()
                while (iterator.hasNext()) {
                    val key = iterator.next()
                    setAttribute(key, it.optString(key))
                }
            }
            // Status is ok only when the result is non-null and successful.
            setStatus(if (result?.isSucces == true) SpanStatus.SpanStatusCode.ok else SpanStatus.SpanStatusCode.error, "")
            end()
        }
    }

    /**
     * Emits the follow-up span and ends the record's current race trace. raceType here is already
     * "ip" or "host".
     */
    private fun traceRaceAfter(record: FileDownloadRecord, instantSpeed: Long, raceType: String) {
        var rootSpanId = recordRootSpans[record.recordId]
        if (rootSpanId.isNullOrEmpty()) {
            rootSpanId = Utils.generateTraceId()
            createRootSpan(rootSpanId).apply {
                tagSpan(this)
                setStatus(SpanStatus.SpanStatusCode.ok, "")
                end()
            }
            recordRootSpans[record.recordId] = rootSpanId ?: ""
        }
        if (rootSpanId == null) {
            return
        }
        val rootSpanCtx = SpanContext(rootSpanId, rootSpanId, TraceFlag.none)
        rootSpanCtx.spanName = rootSpanName
        getTracer().spanBuilder(SPEED_SPAN_AFTER_CODE).setTraceId(rootSpanId).setParentContext(rootSpanCtx).startSpan()?.apply {
            setAttribute("dim_0", CloudDriveStats.getMemberType())
            if (record.totalTime > 0) {
                setAttribute("dim_1", (record.downloadedSize / record.totalTime).toString())
            }
            setAttribute("dim_2", bytesToKb(instantSpeed))
            setAttribute("dim_3", bytesToKb(record.speedBeforeRace))
            setAttribute("dim_4", raceType)

            setAttribute("file_name", record.fileName)
            setAttribute("record_id", record.recordId)

            setStatus(SpanStatus.SpanStatusCode.ok, "")
            end()
            // The entry is removed inside apply, so only after the span has started. The record's
            // next slow-speed episode then creates a new root trace.
            recordRootSpans.remove(record.recordId)
        }
        ULog.i("DlSpeedRace", "traceRaceAfterSeconds， 上报竞速稳定一段时间后的任务速度, fileName: ${record.fileName}, downloadSpeed = ${bytesToKb(instantSpeed)}")
    }

    /**
     * Sets the span id equal to the trace id, so the children can rebuild the parent context from
     * the trace id alone.
     */
    private fun createRootSpan(traceId: String): Span {
        return getTracer().spanBuilder(rootSpanName).setTraceId(traceId).setSpanId(traceId).startSpan()
    }

    /**
     * Applied to root spans and end-stage spans only. It sets the module to downloadModuleName and
     * chains the other two calls.
     */
    private fun tagSpan(span: Span) {
        span.setModule(downloadModuleName).s("native").t("_type_flag", "flutrace")
    }

    /**
     * A compile-time constant, so it is available to tagSpan even though it is declared last.
     */
    private const val downloadModuleName = "clouddrive_download"
}
