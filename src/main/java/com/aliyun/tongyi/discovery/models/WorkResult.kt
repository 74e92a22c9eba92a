package com.aliyun.tongyi.discovery.models

import java.io.Serializable

/**
 * What a work produced: its result url (a picture or video), or for an agent's work the dialogue,
 * as the server sends it (contents) and as the detail page shows it once filtered (messages).
 */
class WorkResult : Serializable {
    var url: String? = null
    var contents: List<WorkContent>? = null
    var messages: List<MessageContent>? = null
}
