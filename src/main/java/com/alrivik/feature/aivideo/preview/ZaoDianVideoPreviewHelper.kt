package com.alrivik.feature.aivideo.preview

import com.alrivik.feature.searchpage.aistudio.video.RenvaVanMaterialModel
import com.ucweb.common.util.file.FileUtils
import com.ucweb.common.util.string.Md5Utils
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel

/**
 * Prepares the preview: looks up, off the main thread, the copy of the video that an earlier save
 * downloaded (the materials folder's file named by the address's MD5), so the page can play it locally.
 */
class ZaoDianVideoPreviewHelper(private val viewModel: ZaoDianVideoPreviewViewModel) {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** The local copy's path, or "" when the video was not downloaded yet. */
    fun prepareAsync(): Deferred<String>? {
        val url = viewModel.downloadUrl
        if (url.isEmpty()) return null
        return scope.async {
            var name = Md5Utils.getMD5(url)
            val suffix = FileUtils.getFileExtension(url)
            if (!suffix.isNullOrEmpty()) name += ".$suffix"
            val file = File(RenvaVanMaterialModel.getInstance().materialFolder, name)
            if (file.isFile) file.absolutePath else ""
        }
    }

    fun release() {
        scope.cancel()
    }
}
