package com.brarelor.utils

import org.json.JSONObject

/**
 * The implicit watermark of the editor's saved pictures: the text written as the picture's user
 * comment, marking it as AI generated and carrying the editing context of its history.
 */
object BrareLorWaterMarkUtils {

    @JvmStatic
    fun getUserComment(editContext: String): String {
        val comment = JSONObject()
        comment.put("Label", "1")
        comment.put("ContentProducer", "ai_image_editor")
        if (editContext.isNotEmpty()) {
            comment.put("EditContext", editContext)
        }
        return JSONObject().put("AIGC", comment).toString()
    }
}
