/*
 * Times how long the search page takes to open, from a home or deep-link start through view render
 * and animation start to the end of the enter animation, and reports it once. finished is a
 * one-shot flag: after a report or stopTracking, every call returns early. While startTime is
 * still zero, the marks and the report do nothing.
 */
package com.alrivik.feature.searchpage.util

import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.SearchPageModel

object SearchPagePerfUtil {
    private var finished = false
    private var startTime = 0L
    private var viewRenderTime = 0L
    private var animationStartTime = 0L
    private var entry = ""
    private var scene = ""

    private val extraParams = mutableMapOf<String, String>()

    fun startHomePerf(scene: String) {
        if (finished) return
        startTime = System.currentTimeMillis()
        SearchPagePerfUtil.entry = "home"
        SearchPagePerfUtil.scene = scene
    }

    fun startDeeplinkPerf(scene: String, extra: Map<String, String>) {
        if (finished) return
        startTime = System.currentTimeMillis()
        SearchPagePerfUtil.entry = "deeplink"
        SearchPagePerfUtil.scene = scene
        extraParams.putAll(extra)
    }

    fun markViewRendered() {
        if (finished || startTime == 0L) return
        viewRenderTime = System.currentTimeMillis()
    }

    fun markAnimationStart() {
        if (finished || startTime == 0L) return
        animationStartTime = System.currentTimeMillis()
    }

    fun reportEnterAnimationEnd() {
        if (finished || startTime == 0L) return
        finished = true
        val currentTime = System.currentTimeMillis()
        val costTime = currentTime - startTime
        val args = mutableMapOf<String, String>()
        args["cost"] = costTime.toString()
        // Phases count only if marked after start. For example, start 1000, render 1200, animation
        // 1300 and end 1500 give cost 500, render 200, animation start 300 and animation end 200.
        if (viewRenderTime > startTime) {
            args["cost_anim_view_render"] = (viewRenderTime - startTime).toString()
            if (animationStartTime > startTime) {
                args["cost_animation_start"] = (animationStartTime - startTime).toString()
                args["cost_animation_end"] = (currentTime - animationStartTime).toString()
            }
        }
        args["entry"] = entry
        args["scene"] = scene
        args["tool_id"] = SearchPageModel.getToolId()
        args["end_point"] = "onEnterAnimationEnd"
        // Extras go in last, so a deep-link key such as scene overrides the computed value.
        args.putAll(extraParams)
        SearchUTStatHelper.statPagePerf(args)
    }

    fun stopTracking() {
        finished = true
    }
}
