/*
 * Extension that publishes false to videoSaveResult, marking a failed save.
 */
package com.alrivik.feature.aivideo.preview

/** 保存失败时将保存结果置为 false。 */
suspend fun ZaoDianVideoPreviewViewModel.resetSaveVideoResult() {
    videoSaveResult.setValue(false)
}
