package com.alrivik.aiuploader.fileupload

import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * The upload batch of a business's scene (the search page's files are one batch): its id, made
 * when the scene's first file is sent and dropped when its last one is gone.
 */
object BatchIdStore {

    private val batchIds = ConcurrentHashMap<String, String>()

    private fun key(business: String, scene: String) = "$business/$scene"

    /** The scene's batch id, "" while it has none. */
    fun getBatchId(business: String, scene: String): String = batchIds[key(business, scene)].orEmpty()

    fun hasBatch(business: String, scene: String): Boolean = batchIds.containsKey(key(business, scene))

    /** A new batch for the scene, replacing its earlier one. */
    fun createBatchId(business: String, scene: String): String {
        val id = UUID.randomUUID().toString().replace("-", "")
        batchIds[key(business, scene)] = id
        return id
    }

    /** The scene's batch is over. */
    fun clearBatchId(business: String, scene: String) {
        batchIds.remove(key(business, scene))
    }
}
