package com.alrivik.aiuploader.fileupload.factory

import java.util.ServiceLoader

/**
 * Asks the suggestion model that the app provides for [modelClass] (found as a service of that type)
 * for a batch's questions. A request without a batch, or with no model provided, has no suggestions
 * (null); a model that fails counts as none.
 */
class ImageSugProxy<T : ISearchSugModel>(private val modelClass: Class<T>) {

    fun requestSug(param: SearchImgSugRequestParam): ImgSugResult? {
        if (param.batchId.isEmpty()) {
            return null
        }
        return try {
            val model = ServiceLoader.load(modelClass, modelClass.classLoader).firstOrNull() ?: return null
            model.requestSug(param)
        } catch (e: Exception) {
            null
        }
    }
}
