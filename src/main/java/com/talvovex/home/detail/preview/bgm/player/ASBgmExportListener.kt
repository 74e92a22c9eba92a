package com.talvovex.home.detail.preview.bgm.player

/** Told how exporting a video with its background music goes. */
interface ASBgmExportListener {
    fun onExportStart()
    fun onExportProgress(progress: Int)
    fun onExportComplete(outputPath: String)
    fun onExportError(errorCode: Int, message: String)
}
