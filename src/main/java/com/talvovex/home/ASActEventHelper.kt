package com.talvovex.home

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

/** The AI studio's activity events: a note published (its generation task and AIGC label) counts for the activities. */
object ASActEventHelper {
    @JvmStatic
    fun onPublished(taskId: String, aigcLabel: String?) {
        val args = hashMapOf("task_id" to taskId, "aigc_label" to (aigcLabel ?: ""))
        StatAgent.statControlEvent(
            UtControlEvent.create("page_ai_studio_publish", "act_published", Spm.create("ai_studio_publish", "act", "published")), args)
    }
}
