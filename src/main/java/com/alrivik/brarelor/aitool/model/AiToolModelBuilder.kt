/*
 * Collects AI tool models into one AiToolPriorityModel through chained add calls. The add helpers
 * wrap CMS settings or local items first. Build hands back that same priority model rather than a
 * new one, so later adds still change it.
 */
package com.alrivik.brarelor.aitool.model

class AiToolModelBuilder {

    private val priorityModel = AiToolPriorityModel()

    /**
     * Returns this so that calls can be chained.
     */
    fun addModel(model: IAiToolModel): AiToolModelBuilder {
        priorityModel.addModel(model)
        return this
    }

    fun <Data : AiToolCmsData> addCmsModel(
        dataClass: Class<Data>,
        cmsResCode: String
    ): AiToolModelBuilder {
        return addModel(AiToolCmsModel(dataClass, cmsResCode))
    }

    fun addLocalModel(items: List<AiToolItem>): AiToolModelBuilder {
        return addModel(AiToolLocalModel(items))
    }

    fun build(): IAiToolModel {
        return priorityModel
    }

}
