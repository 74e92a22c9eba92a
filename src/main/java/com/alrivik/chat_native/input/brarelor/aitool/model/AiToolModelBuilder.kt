/*
 * Collects AI tool models into one AiToolPriorityModel, which build returns as the combined
 * IAiToolModel.
 */
package com.alrivik.chat_native.input.brarelor.aitool.model

import android.content.Context

class AiToolModelBuilder(private val context: Context) {
    private val priorityModel = AiToolPriorityModel()
    fun <Data : AiToolCmsData> addCmsModel(
        dataClass: Class<Data>,
        cmsResCode: String
    ): AiToolModelBuilder {
        addModel(AiToolCmsModel(dataClass, cmsResCode))
        return this
    }

    fun addLocalModel(items: List<AiToolItem>): AiToolModelBuilder {
        addModel(AiToolLocalModel(items))
        return this
    }

    /**
     * Both add helpers route here, so models reach the priority model in call order.
     */
    fun addModel(model: IAiToolModel): AiToolModelBuilder {
        priorityModel.addModel(model)
        return this
    }

    /**
     * The same instance is returned each time, so models added after build still change it.
     */
    fun build(): IAiToolModel {
        return priorityModel
    }

    fun getContext(): Context {
        return context
    }
}
