/*
 * Resolves an image request from the Flutter side to a local file path, doing all file and cache
 * work on the IO dispatcher and replying on Main. It first looks up the cache by picid, then by
 * the url without its query string, and finally downloads the url into the cache under that same
 * key. A cached or downloaded file counts only if it exists and is larger than MIN_IMAGE_BIT_SIZE
 * bytes. Failures are also sent through success, as error responses.
 */
package com.bririlin.dorvebex.feature.asset.handler

import com.bririlin.dorvebex.feature.asset.MethodChannelCallBack
import com.bririlin.dorvebex.feature.asset.assetKmpScope
import com.bririlin.dorvebex.feature.asset.imagecache.AssetImageCacheService
import com.bririlin.dorvebex.feature.asset.model.FlutterResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem

object RequestCacheImageApi {
    fun request(params: Map<String, Any?>, result: MethodChannelCallBack) {
        assetKmpScope().launch(Dispatchers.IO) {
            val picId = params["picid"]?.toString()
            val url = params["url"]?.toString()
            // A picid miss falls through to the url path, so an empty url still yields the error
            // below even when a picid was given.
            if (!picId.isNullOrEmpty()) {
                val imageCache = AssetImageCacheService.getCacheImagePath(picId)
                // A null path or missing file gives length 0, which fails the size check like an
                // undersized file.
                val length = imageCache?.let { SystemFileSystem.metadataOrNull(Path(it))?.size } ?: 0L
                if (imageCache != null && length > MIN_IMAGE_BIT_SIZE) {
                    withContext(Dispatchers.Main) {
                        result.success(FlutterResponse.getSucResp(mapOf("imagePath" to imageCache)))
                    }
                    return@launch
                }
            }

            if (!url.isNullOrEmpty()) {
                // The cache key is the url without its query string
                val cacheKey = url.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
                    .firstOrNull() ?: url
                val imageCache = AssetImageCacheService.getCacheImagePath(cacheKey)
                val length = imageCache?.let { SystemFileSystem.metadataOrNull(Path(it))?.size } ?: 0L
                if (imageCache != null && length > MIN_IMAGE_BIT_SIZE) {
                    withContext(Dispatchers.Main) {
                        result.success(FlutterResponse.getSucResp(mapOf("imagePath" to imageCache)))
                    }
                    return@launch
                }
                // The download uses the full url, query included, but stores the file under the
                // stripped key.
                val cachePath = AssetImageCacheService.cacheRemoteImage(cacheKey, url)
                val downloadedLength = cachePath?.let { SystemFileSystem.metadataOrNull(Path(it))?.size } ?: 0L
                if (cachePath != null && downloadedLength > MIN_IMAGE_BIT_SIZE) {
                    withContext(Dispatchers.Main) {
                        result.success(FlutterResponse.getSucResp(mapOf("imagePath" to cachePath)))
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        result.success(FlutterResponse.getError("download error"))
                    }
                }
            } else {
                withContext(Dispatchers.Main) {
                    result.success(FlutterResponse.getError("fid is null or empty!"))
                }
            }
        }
    }

    // Cached files of this size or smaller are treated as invalid
    const val MIN_IMAGE_BIT_SIZE = 60
}
