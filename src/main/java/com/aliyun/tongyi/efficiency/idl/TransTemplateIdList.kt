/*
 * Wraps a list of template id and time pairs, empty by default.
 */
package com.aliyun.tongyi.efficiency.idl

import java.io.Serializable

class TransTemplateIdList: Serializable{
    var transTemplateIdCOList: List<TYTransTemplateId> = listOf()//[{templateId, time}]
}
