/*
 * Serializable template entry whose id and poster are bound to JSON keys, plus a local selection
 * flag.
 */
package com.aliyun.tongyi.beans

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class PPTTemplateItem : Serializable {

    @field:JSONField(name = "templateId")
    public var templateId: String? = null

    @field:JSONField(name = "templatePoster")
    public var templatePoster: String? = null

    /*标识是否已经选中*/
    public var isSelected: Boolean = false

    /**
     * Builds a new item field by field, so toggling isSelected on the copy leaves the original
     * untouched; the string values are shared.
     */
    public fun copy(): PPTTemplateItem {
        val item = PPTTemplateItem()
        item.templateId = this.templateId
        item.templatePoster = this.templatePoster
        item.isSelected = this.isSelected
        return item
    }
}
