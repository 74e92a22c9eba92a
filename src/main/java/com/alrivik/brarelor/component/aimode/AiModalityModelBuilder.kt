/*
 * Collects modality models into one priority model. Each add call forwards a model to it, and
 * build returns that same instance, so models added after build still reach it.
 */
package com.alrivik.brarelor.component.aimode

class AiModalityModelBuilder {
    private val priorityModel = AiModalityPriorityModel()

    fun <Data : AiModalityConfig> addCmsModel(dataClass: Class<Data>, cmsResCode: String) = apply {
        addModel(AiModalityCmsModel(dataClass, cmsResCode))
    }

    fun addLocalModel(items: List<AiModalityItem>) = apply {
        addModel(AiModalityLocalModel(items))
    }

    fun addModel(model: IAiModalityModel) = apply {
        priorityModel.addModel(model)
    }

    fun build(): IAiModalityModel {
        return priorityModel
    }
}
