/*
 * Holds the title and description text shown in one voice play row.
 */
package com.aliyun.tongyi.mine.bean

import java.io.Serializable

class VoicePlayItemBean: Serializable {
    var headName: String = ""
    var content: String = ""
}
