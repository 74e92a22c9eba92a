package com.aliyun.tongyi.assistant.utils

import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.AssistantConfigBean

/**
 * The assistant config, fetched from the service; config holds the last one fetched, or null
 * until a fetch has succeeded.
 */
object ConfigUtil {
    var config: AssistantConfigBean? = null
        private set

    /** The helper names the service keeps as history; the create page shows no tag for them. */
    val historyTags: List<String>
        get() = config?.historyTags.orEmpty()

    suspend fun fetchConfig(): Result<AssistantConfigBean> =
        AssistantRepo.config().onSuccess { config = it }
}
