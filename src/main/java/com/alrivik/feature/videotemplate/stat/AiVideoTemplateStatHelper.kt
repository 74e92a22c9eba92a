/*
 * Sends AI picture result events to StatAgent: clicks through onClick, exposures through onExpose,
 * and custom ids through onCustomEvent. Every path copies the caller's parameters into a new map
 * first, so StatAgent never gets the caller's own map. The named helpers make their own HashMap
 * copy, then route through trackEvent or trackEventDirect, which copy once more.
 */
package com.alrivik.feature.videotemplate.stat

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.UtControlEvent

object AiVideoTemplateStatHelper {

    /**
     * A null map becomes an empty one, so StatAgent always receives a non-null map.
     */
    private fun copyParams(params: Map<String, String>?): MutableMap<String, String> {
        return mutableMapOf<String, String>().apply {
            params?.let {
                putAll(it)
            }
        }
    }

    @JvmStatic
    fun trackEvent(event: UtControlEvent, params: Map<String, String>?) {
        StatAgent.onClick(event, copyParams(params))
    }

    @JvmStatic
    fun trackEventWithId(eventId: Int = 19999, event: UtControlEvent, params: Map<String, String>?) {
        StatAgent.onCustomEvent(eventId, event, copyParams(params))
    }
    

    @JvmStatic
    fun trackEventDirect(event: UtControlEvent, params: Map<String, String>?) {
        StatAgent.onExpose(event, copyParams(params))
    }

    @JvmStatic
    fun trackSaveLocalClick(params: HashMap<String, String>?) {
        val copy = HashMap<String, String>().apply {
            params?.let { putAll(it) }
        }
        trackEvent(AiVideoTemplateStatConst.saveLocalEvent, copy)
    }

    @JvmStatic
    fun trackQueryDetailExpose(params: HashMap<String, String>?) {
        val copy = HashMap<String, String>().apply {
            params?.let { putAll(it) }
        }
        trackEventDirect(AiVideoTemplateStatConst.queryDetailEvent, copy)
    }

    @JvmStatic
    fun trackExpose(params: HashMap<String, String>) {
        val copy = HashMap<String, String>().apply {
            putAll(params)
        }
        trackEventDirect(AiVideoTemplateStatConst.exposeEvent, copy)
    }

    @JvmStatic
    fun trackPublishClick(params: HashMap<String, String>?) {
        val copy = HashMap<String, String>().apply {
            params?.let { putAll(it) }
        }
        trackEvent(AiVideoTemplateStatConst.publishEvent, copy)
    }

    @JvmStatic
    fun trackReturnClick(params: HashMap<String, String>?, action: String) {
        val copy = HashMap<String, String>().apply {
            params?.let { putAll(it) }
            // Put after the copy, so it replaces any "action" key already in params.
            put("action", action)
        }
        trackEvent(AiVideoTemplateStatConst.returnEvent, copy)
    }
}
