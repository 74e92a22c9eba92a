package com.alrivik.util.perf

import android.util.Log

/**
 * The key points of a start-up or a page's way to its first frame, in the order they were reached:
 * each point keeps its time, its cost since the point before and its cost since the first point,
 * and its arguments. The points are only logged and kept for their owner to report.
 */
object KeyPointTracer {
    private const val TAG = "KeyPointTracer"

    class Point(
        val name: String,
        val timestamp: Long,
        val cost: Long,
        val totalCost: Long,
        val args: Map<String, String>
    )

    private val pointList = ArrayList<Point>()

    val points: List<Point>
        get() = synchronized(pointList) { ArrayList(pointList) }

    fun hasPoint(name: String): Boolean = synchronized(pointList) { pointList.any { it.name == name } }

    fun mark(name: String) {
        addPoint(name, System.currentTimeMillis(), emptyMap())
    }

    fun addPoint(name: String, timestamp: Long, args: Map<String, String>) {
        val point = synchronized(pointList) {
            val first = pointList.firstOrNull()
            val last = pointList.lastOrNull()
            Point(name, timestamp, if (last == null) 0 else timestamp - last.timestamp,
                if (first == null) 0 else timestamp - first.timestamp, HashMap(args)).also { pointList.add(it) }
        }
        Log.i(TAG, "${point.name} cost=${point.cost} total=${point.totalCost} ${point.args}")
    }
}
