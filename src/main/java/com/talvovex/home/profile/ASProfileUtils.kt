package com.talvovex.home.profile

import com.bririlin.kmp_ai_studio.http.data.SpaceItem

/** Helpers of the AI studio profile's creation cards (space items). */
object ASProfileUtils {

    /** The generation record of a creation (a space item): its record id, else its work id; null for anything else. */
    @JvmStatic
    fun getRecordId(item: Any): String? = (item as? SpaceItem)?.content?.let { it.recordId ?: it.workId }

    /** The id a creation's card is keyed by: its work id. */
    @JvmStatic
    fun getTemplateId(item: SpaceItem?): String? = item?.content?.workId

    /** The card of a creation that has just started (the server does not list it yet). */
    @JvmStatic
    fun createCreatingItem(recordId: String, status: Int): SpaceItem =
        SpaceItem(content(recordId, recordId, status))

    /** The card of a creation in progress, keyed by [templateId], from what its task knows. */
    @JvmStatic
    fun createSpaceItem(templateId: String, taskData: SpaceItem.Content): SpaceItem =
        SpaceItem(content(templateId, taskData.recordId, taskData.taskStatus))

    private fun content(workId: String, recordId: String?, status: Int) = SpaceItem.Content(recordId).apply {
        this.workId = workId
        updateStreamTaskStatus(status)
    }
}
