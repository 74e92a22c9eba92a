/*
 * Serializable template with fastjson-named id and poster strings and a non-null selection flag
 * that starts false.
 */
package com.aliyun.tongyi.hybridfeed.bean.entity

import com.alibaba.fastjson.annotation.JSONField
import java.io.Serializable

class NativePPTTemplateEntity: Serializable {

    @JSONField(name = "templateId")
    var templateId: String? = null

    @JSONField(name = "templatePoster")
    var templatePoster: String? = null

    var isSelected = false

    /**
     * Copies all three fields into a new instance, so changing its flag leaves this one unchanged.
     */
    fun copy(): NativePPTTemplateEntity {
        return NativePPTTemplateEntity().apply {
            this.templateId = this@NativePPTTemplateEntity.templateId
            this.templatePoster = this@NativePPTTemplateEntity.templatePoster
            this.isSelected = this@NativePPTTemplateEntity.isSelected
        }
    }
}
