/*
 * Nullable titles and icon names for the photo and document choices.
 */
package com.alrivik.aiuploader.fileupload.entity

data class NewAiToolViewFileSelectData(
    val photoTitle: String?,
    val photoIconName: String?,
    val docTitle: String?,
    val docIconName: String?
)
