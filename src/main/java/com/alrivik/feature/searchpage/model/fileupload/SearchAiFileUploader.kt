package com.alrivik.feature.searchpage.model.fileupload

import com.ucweb.common.util.ContextManager
import java.io.File

/**
 * The AI mode's uploads of materials: a material's compressed copy is kept in the cache's
 * "search_ai_upload" folder under the material id.
 */
object SearchAiFileUploader {
    private const val DIR = "search_ai_upload"

    /** The compressed copy of that material, or null while none is kept. */
    @JvmStatic
    fun getCompressedPath(materialId: String?): String? {
        if (materialId.isNullOrEmpty()) return null
        val file = File(File(ContextManager.getApplicationContext().cacheDir, DIR), "$materialId.jpg")
        return if (file.exists()) file.absolutePath else null
    }
}
