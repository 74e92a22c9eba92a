package com.bririlin.kmp_ai_studio.client_event

import com.alrivik.business.stat.StatAgent
import com.alrivik.business.stat.ut.Spm
import com.alrivik.business.stat.ut.UtControlEvent

/** The AI studio's client events for the recommendation: an interaction with a created item. */
object ASClientEventModel {
    /** Sends the interaction with the item's recommendation ids; null values are left out. */
    @JvmStatic
    fun sendCreateInteractLog(enterFrom: String?, page: String, event: String, recoId: String?, itemId: String?,
                              itemType: Int?, cid: Int?, searchParams: Map<String, Any>?) {
        val args = HashMap<String, String>()
        enterFrom?.let { args["enter_from"] = it }
        recoId?.let { args["recoid"] = it }
        itemId?.let { args["item_id"] = it }
        itemType?.let { args["item_type"] = it.toString() }
        cid?.let { args["cid"] = it.toString() }
        searchParams?.forEach { (key, value) -> args[key] = value.toString() }
        StatAgent.statControlEvent(UtControlEvent.create(page, event, Spm.create(page, "0", event)), args)
    }
}
