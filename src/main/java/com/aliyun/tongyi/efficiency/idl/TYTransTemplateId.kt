/*
 * Pairs a template id with a time value, both Long and defaulting to zero.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class TYTransTemplateId: Serializable{
    var templateId: Long = 0L
    var time: Long = 0L
}
