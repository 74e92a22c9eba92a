package com.alrivik.feature.aipicvideo

import com.alrivik.feature.searchpage.cms.AiVideoTemplateData

/**
 * Generation always proceeds; if no image is picked, a null image is passed.
 */
suspend fun AiVideoPanelViewModel.selectImageToGenerate(targetData: AiVideoTemplateData) {
    val imagePickerData = selectOneImage()
    generateFromTemplateData(
        targetData,
        imagePickerData?.url,
        true,
    )
}
