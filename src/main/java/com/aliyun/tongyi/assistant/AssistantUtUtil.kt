package com.aliyun.tongyi.assistant

import com.aliyun.ut.tracker.UTTrackerHelper

/**
 * Click reports of the assistant pages: the role (custom helper) events with their spm and
 * arguments, each argument sent as its string form.
 */
internal object AssistantUtUtil {
    const val PAGE_NAME = "new_helper_select"
    const val SPM_ROLE_AVATAR_A = "5176.new_helper_select.role_avatar.a"
    const val SPM_ROLE_AVATAR_B = "5176.new_helper_select.role_avatar.b"
    const val EVENT_CUSTOM_ASSISTANT = "custom_assistant"
    const val ARG_ROLE_ID = "role_id"
    const val ARG_IFEFFECTIVE = "ifeffective"

    fun viewClickReporterSpm(spm: String, eventId: String, argsMap: Map<String, Any?>) {
        UTTrackerHelper.viewClickReporterSpm(spm, PAGE_NAME, eventId, argsMap.mapValues { it.value?.toString() ?: "" })
    }
}
