package com.uc.mirror

import android.os.SystemClock

/**
 * The seek stats of a cast: a seek is counted from its request until the screen reports a position
 * near the asked one (seek end, with the time it took); a cast that ends first reports it as timed
 * out (it had been waiting longer than SEEK_TIMEOUT_MS) or cancelled.
 */
object VideoCastSeekStatHelper {
    private const val TAG = "VideoCastSeekStat"
    private const val REACHED_TOLERANCE_MS = 3000
    private const val SEEK_TIMEOUT_MS = 10_000L

    private var seekTarget = -1
    private var seekStartTime = 0L
    private var seekStatus: ProjManager.ProjStatus? = null

    fun resetSeekData() {
        seekTarget = -1
        seekStartTime = 0L
        seekStatus = null
    }

    fun statCastSeekStart(pos: Int, tran: ProjectionTransaction, status: ProjManager.ProjStatus) {
        seekTarget = pos
        seekStartTime = SystemClock.uptimeMillis()
        seekStatus = status
        VideoCastNativeStatHelper.statProjApolloStat(tran, "seek_start", 0, mapOf("seek_pos" to pos.toString(), "status" to status.name))
    }

    fun statCastSeekEndIfNeeded(positionInMills: Int, tran: ProjectionTransaction, status: ProjManager.ProjStatus) {
        if (seekTarget < 0 || Math.abs(positionInMills - seekTarget) > REACHED_TOLERANCE_MS) {
            return
        }
        val used = SystemClock.uptimeMillis() - seekStartTime
        VideoCastNativeStatHelper.statProjApolloStat(tran, "seek_end", 0, mapOf(
                "seek_pos" to seekTarget.toString(), "position" to positionInMills.toString(),
                "seek_use_time" to used.toString(), "start_status" to (seekStatus?.name ?: ""), "status" to status.name))
        resetSeekData()
    }

    fun statCastSeekTimeoutOrCancelWhenPlayFinishIfNeed(tran: ProjectionTransaction) {
        if (seekTarget < 0) {
            return
        }
        val used = SystemClock.uptimeMillis() - seekStartTime
        val action = if (used >= SEEK_TIMEOUT_MS) "seek_timeout" else "seek_cancel"
        VideoCastNativeStatHelper.statProjApolloStat(tran, action, 0, mapOf("seek_pos" to seekTarget.toString(), "seek_use_time" to used.toString()))
        resetSeekData()
    }
}
