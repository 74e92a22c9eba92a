/*
 * Holds eight nullable string fields, all starting null, in a serializable class; workCode can be
 * read anywhere but assigned only inside the class.
 */
package com.aliyun.tongyi.widget.square

import java.io.Serializable

class AgentInfo : Serializable {
    var agentId: String? = null
    var description: String? = null
    var name: String? = null
    var background: String? = null
    var title: String? = null
    var workPreviewPath: String? = null
    var workId: String? = null
    var workCode: String? = null
        private set
}
