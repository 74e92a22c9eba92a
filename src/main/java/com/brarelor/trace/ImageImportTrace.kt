package com.brarelor.trace

import android.graphics.Rect
import android.util.Log

/**
 * Trace of one picture's import into the canvas: the native set-up, the layer added, the first
 * render and the texture upload, each with its time; logged as one record when the import ends.
 */
object ImageImportTrace {
    private const val TAG = "ImageImportTrace"
    private val stages = LinkedHashMap<String, String>()
    private var startTime = 0L

    /** Whether an import is being traced. */
    @JvmStatic
    @Synchronized
    fun isTracing(): Boolean = startTime != 0L

    /** Starts a trace with the native set-up's result; [block] is given the trace's start time. */
    @JvmStatic
    fun start(stage: String, result: String, success: Boolean, block: (Long) -> Unit) {
        val start = synchronized(this) {
            stages.clear()
            startTime = System.currentTimeMillis()
            stages[stage] = "$result,$success"
            startTime
        }
        block(start)
    }

    /** Records a stage's time; true when it was recorded. */
    @JvmStatic
    @Synchronized
    fun recordStage(stage: String, start: Long, cost: Long): Boolean {
        if (startTime == 0L) return false
        stages[stage] = "$cost"
        return true
    }

    /** Records the surface the native canvas was set up on. */
    @JvmStatic
    @Synchronized
    fun recordSurface(surface: Int, traceStart: Long, start: Long, error: String, result: String) {
        stages["surface"] = "$surface,${start - traceStart},$error,$result"
    }

    /** Records the layer added for the picture. */
    @JvmStatic
    @Synchronized
    fun recordLayer(layerId: String, frame: Rect, cost: Long) {
        stages["layer"] = "$layerId,${frame.width()}x${frame.height()},$cost"
    }

    /** Records the first render. */
    @JvmStatic
    @Synchronized
    fun recordRender(width: Int, height: Int, mode: String, cost: Long) {
        stages["render"] = "${width}x$height,$mode,$cost"
    }

    /** Records the texture upload. */
    @JvmStatic
    @Synchronized
    fun recordUpload(cost: Long) {
        stages["upload"] = "$cost"
    }

    /** Ends the trace and logs its record. */
    @JvmStatic
    @Synchronized
    fun end(success: Boolean) {
        if (startTime == 0L) return
        Log.i(TAG, "import success=$success total=${System.currentTimeMillis() - startTime}ms $stages")
        stages.clear()
        startTime = 0L
    }
}
