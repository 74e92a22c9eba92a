package com.bririlin.kmp_ai_studio.image_editor_v2.draft.handle

import java.io.File
import java.util.concurrent.ConcurrentHashMap

/** An editor's draft: the pictures it made, each kept as a file in the draft's folder by its key. */
class Draft(private val dir: File) {
    private val images = ConcurrentHashMap<String, String>()

    /** Where the picture of this key is (or is to be) kept. */
    fun imagePath(key: String): String =
        images[key] ?: File(dir.apply { mkdirs() }, "$key.png").absolutePath

    fun putImage(key: String, path: String) {
        images[key] = path
    }
}
