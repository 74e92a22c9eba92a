package com.luck.picture.lib.data

import android.content.Context
import com.luck.picture.lib.config.SelectorConfig
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryDataResultListener
import com.luck.picture.lib.loader.LocalMediaPageLoader

/**
 * Stand-in: the picture selector fork's first-page data centre (served io.github.lucksiege:pictureselector
 * v3.11.1 has no such class), written from its caller, the chat page's album drawer. It loads the first page
 * of the device's media through the served page loader and keeps it, so that the drawer can show the kept
 * page at once and then the fresh one.
 */
object PictureSelectorFirstPageDataCenter {
    /** The bucket id of all media, as the served loader takes it. */
    private const val ALL_MEDIA = -1L

    @Volatile
    private var firstPage: ArrayList<LocalMedia>? = null

    /** Loads the first page in the background and keeps it for [quickGetFirstPageMediaData]. */
    @JvmStatic
    fun preloadFirstPageMediaData(context: Context, config: SelectorConfig) {
        loadFirstPageMediaData(context, config, ALL_MEDIA) { _, _ -> }
    }

    /** Hands the kept first page (empty when none is kept) at once; its second argument tells whether one was kept. */
    @JvmStatic
    fun quickGetFirstPageMediaData(callback: (ArrayList<LocalMedia>, Boolean) -> Unit) {
        val kept = firstPage
        callback(ArrayList(kept ?: emptyList()), kept != null)
    }

    /**
     * Loads the first page (config.pageSize items) of the bucket (-1: all media) through the served loader,
     * keeps it and hands it on the main thread, the second argument false (a fresh load).
     */
    @JvmStatic
    fun loadFirstPageMediaData(
        context: Context,
        config: SelectorConfig,
        bucketId: Long,
        callback: (ArrayList<LocalMedia>, Boolean) -> Unit
    ) {
        LocalMediaPageLoader(context.applicationContext ?: context, config)
            .loadPageMediaData(bucketId, 1, config.pageSize, object : OnQueryDataResultListener<LocalMedia>() {
                override fun onComplete(result: ArrayList<LocalMedia>?, isHasMore: Boolean) {
                    val page = ArrayList(result ?: emptyList())
                    firstPage = page
                    callback(ArrayList(page), false)
                }
            })
    }

    /** Forgets the kept page. */
    @JvmStatic
    fun clearFirstPageMediaData() {
        firstPage = null
    }
}
