/*
 * Logs cast stats as one info line per event. Each transaction event starts from a common map
 * built by base and adds its own keys. A second cast_fail overload builds its map from a
 * VideoCastInfo and an optional device when no transaction is at hand.
 */
package com.uc.mirror

/**
 * The cast stats: each event is one map of the transaction's record id, screen and attributes with
 * the event's own values, written to the cast log.
 */
object VideoCastNativeStatHelper {
    private const val TAG = "VideoCastStat"

    /**
     * A LinkedHashMap keeps insertion order, so "ev" comes first in the line; the fixed keys are
     * put after the transaction's attrs and so replace any attr of the same name, and a null
     * enhanceType becomes "".
     */
    private fun base(ev: String, tran: ProjectionTransaction): MutableMap<String, String> {
        val map = LinkedHashMap<String, String>()
        map["ev"] = ev
        for ((k, v) in tran.attrs) {
            map[k] = v.toString()
        }
        map["record_id"] = tran.recordId
        map["engine"] = tran.device.engine
        map["device"] = tran.device.name
        map["manufacturer"] = tran.device.manufacturer
        map["enhance_type"] = tran.enhanceType?.name ?: ""
        map["from"] = tran.fromFlutterBiz
        return map
    }

    private fun write(map: Map<String, String>) {
        // The map's toString gives a single line such as {ev=proj_success, record_id=...,
        // engine=...}.
        ProjLog.i(TAG, map.toString())
    }

    @JvmStatic
    fun statStartProj(tran: ProjectionTransaction, url: String, title: String, duration: Int) {
        write(base("start_proj", tran).apply { put("url", url); put("title", title); put("duration", duration.toString()) })
    }

    @JvmStatic
    fun statProjSuccess(tran: ProjectionTransaction) {
        write(base("proj_success", tran))
    }

    @JvmStatic
    fun statProjError(tran: ProjectionTransaction, result: Int) {
        write(base("proj_error", tran).apply { put("result", result.toString()) })
    }

    @JvmStatic
    fun statProjExit(tran: ProjectionTransaction, reason: ProjectionExitReason) {
        write(base("proj_exit", tran).apply { put("reason", reason.name) })
    }

    @JvmStatic
    fun statProjPositionUpdate(tran: ProjectionTransaction, cbUseTime: Long) {
        write(base("proj_position", tran).apply { put("cb_use_time", cbUseTime.toString()) })
    }

    @JvmStatic
    fun statProjApolloStat(tran: ProjectionTransaction, action: String, code: Int, params: Map<String, String>?) {
        // The extra params are put last, so any key they share with the base map, such as
        // "engine", replaces the base value.
        write(base("proj_apollo", tran).apply { put("action", action); put("code", code.toString()); params?.let { putAll(it) } })
    }

    @JvmStatic
    fun statProjCastFail(tran: ProjectionTransaction, retry: Boolean, errorCode: Int, from: String) {
        // The retry flag is written as "1" or "0" rather than true or false.
        write(base("cast_fail", tran).apply { put("retry", if (retry) "1" else "0"); put("error_code", errorCode.toString()); put("fail_from", from) })
    }

    @JvmStatic
    fun statProjCastFail(info: VideoCastInfo, device: ProjectionDevice?, retry: Boolean, errorCode: Int, from: String) {
        // The copy starts from info.stat, so "ev" and the keys that follow replace stat entries of
        // the same name; with a null device, "device" and "engine" are "".
        val map = LinkedHashMap<String, String>(info.stat)
        map["ev"] = "cast_fail"
        map["device_id"] = info.deviceId
        map["device"] = device?.name ?: ""
        map["engine"] = device?.engine ?: ""
        map["retry"] = if (retry) "1" else "0"
        map["error_code"] = errorCode.toString()
        map["fail_from"] = from
        write(map)
    }
}
