package com.alrivik.feature.aipicvideo

import com.alrivik.feature.searchpage.cms.AiVideoTemplateData

/**
 * Generation starts only once an image is picked; leaving the picker without one starts nothing.
 */
suspend fun AiVideoPanelViewModel.selectImageToGenerate(targetData: AiVideoTemplateData) {
    val imagePickerData = selectOneImage() ?: return
    generateFromTemplateData(
        targetData,
        imagePickerData.url,
        true,
    )
}
