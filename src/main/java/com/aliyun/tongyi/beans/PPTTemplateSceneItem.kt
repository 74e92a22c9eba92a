/*
 * Serializable bean that binds a scene name and its recommended template list to snake_case JSON
 * keys, with copy() producing a separate instance.
 */
package com.aliyun.tongyi.beans

import com.alibaba.fastjson.annotation.JSONField

import java.io.Serializable

class PPTTemplateSceneItem : Serializable {
    @JSONField(name = "scene_name")
    var sceneName: String? = null

    @JSONField(name = "recommended_templates")
    var recommendedTemplates: ArrayList<PPTTemplateItem>? = null

    fun copy(): PPTTemplateSceneItem {
        return PPTTemplateSceneItem().apply {
            sceneName = this@PPTTemplateSceneItem.sceneName
            // Builds a new ArrayList from each item's copy(), and a null list stays null.
            recommendedTemplates = this@PPTTemplateSceneItem.recommendedTemplates?.map { it.copy() }?.toCollection(ArrayList())
        }
    }
}
