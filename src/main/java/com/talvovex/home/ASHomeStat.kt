/*
 * Both the click and the exposure use one event builder and differ only in the event name and the
 * StatAgent call that reports it, click or expose. Each event carries the source, the position and
 * the title.
 */
package com.talvovex.home

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

/** The AI studio home's statistics: its capsules' clicks and exposures (position 1-based). */
object ASHomeStat {
    private const val PAGE_NAME = "page_ai_studio_home"
    private const val SPM_B = "ai_studio_home"
    private const val EV_CT = "ai_studio"

    @JvmStatic
    fun statCapsuleClick(source: String, position: Int, title: String?) {
        StatAgent.click(capsuleEvent("capsule_click", source, position, title))
    }

    @JvmStatic
    fun statCapsuleExposure(source: String, position: Int, title: String?) {
        StatAgent.expose(capsuleEvent("capsule_expo", source, position, title))
    }

    /**
     * The position goes in twice, as a param and as the SPM's last part, so capsule 2 gets the SPM
     * part "2". A null title is sent as an empty string.
     */
    private fun capsuleEvent(event: String, source: String, position: Int, title: String?): UtControlEvent {
        val params = hashMapOf("source" to source, "position" to position.toString(), "title" to title.orEmpty())
        return UtControlEvent(PAGE_NAME, event, Spm.build(SPM_B, "capsule", position.toString()), EV_CT, params)
    }
}
