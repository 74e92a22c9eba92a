/*
 * Keeps one process-wide media3 disk cache and downloads media into it ahead of playback. init
 * builds a least-recently-used SimpleCache in an app directory, a cache-backed HTTP data source
 * factory and one shared data source. Until init runs, or after release, the other methods get
 * null or do nothing. preCacheVideo and cacheMedia fill the cache through CacheWriter and block
 * until the bytes are written; removeCache drops one entry.
 */
package com.aliyun.tongyi.discovery.preview

import android.content.Context
import android.os.Environment
import androidx.annotation.WorkerThread
import androidx.media3.common.C
import androidx.media3.common.util.UnstableApi
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.datasource.cache.Cache
import androidx.media3.datasource.cache.CacheDataSource
import androidx.media3.datasource.cache.CacheWriter
import androidx.media3.datasource.cache.LeastRecentlyUsedCacheEvictor
import androidx.media3.datasource.cache.SimpleCache
import com.aliyun.tongyi.kit.utils.TLogger
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL

@UnstableApi
object CacheController {
    private var cache: Cache? = null
    private var cacheDataSourceFactory: CacheDataSource.Factory? = null
    private var cacheDataSource: CacheDataSource? = null

    fun getCacheDataSourceFactory(): CacheDataSource.Factory? {
        return cacheDataSourceFactory
    }

    fun init(context: Context) {
        // The second null check inside the lock stops two threads from each opening a SimpleCache
        // on the same folder, which SimpleCache does not allow.
        if (cache == null) {
            synchronized(this) {
                if (cache == null) {
                    // Prefers the app's external Downloads folder when storage is mounted, falling
                    // back to the internal cache directory if that folder is unavailable.
                    val cacheDir = if (Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()) {
                        context.applicationContext.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.applicationContext.cacheDir
                    } else {
                        context.applicationContext.cacheDir
                    }
                    val mediaCacheDir = File(cacheDir, "tongyi_media_cache")
                    if (!mediaCacheDir.exists()) {
                        mediaCacheDir.mkdirs()
                    }
                    // 300 * 1024 becomes 307200, then times 1024L gives 314572800 bytes; past
                    // that, least recently used spans are evicted.
                    val cacheSize = 300 * 1024 * 1024L // 300 MB
                    val cacheEvictor = LeastRecentlyUsedCacheEvictor(cacheSize)
                    val simpleCache = SimpleCache(mediaCacheDir, cacheEvictor)
                    cache = simpleCache
                    cacheDataSourceFactory = CacheDataSource.Factory().setCache(simpleCache).setUpstreamDataSourceFactory(DefaultHttpDataSource.Factory().setAllowCrossProtocolRedirects(true))
                    // This one instance is reused by cacheMedia for every URL, while preCacheVideo
                    // creates its own.
                    cacheDataSource = cacheDataSourceFactory!!.createDataSource()
                }
            }
        }
    }

    /**
     * After this, init can build a fresh cache.
     */
    fun release() {
        cache?.release()
        cache = null
        cacheDataSourceFactory = null
        cacheDataSource = null
    }


    @WorkerThread
    fun preCacheVideo(url: String, cacheSizeBytes: Long) {
        // Returns silently if init has not run.
        val dataSourceFactory = cacheDataSourceFactory ?: return
        val dataSource = dataSourceFactory.createDataSource() ?: return
        // Only the first cacheSizeBytes are fetched; for example, 1048576 caches the first
        // megabyte.
        val dataSpec = DataSpec.Builder()
            .setUri(url)
            .setPosition(0)
            .setLength(cacheSizeBytes)
            .build()
        val cacheWriter = CacheWriter(
            dataSource,
            dataSpec,
            /* temporaryBuffer= */ null,
            /* progressListener= */ { requestLength, bytesCached, newBytesCached ->
            }
        )

        // IOException is logged and swallowed, and the data source is closed whether or not
        // caching succeeded.
        try {
            cacheWriter.cache()
            TLogger.info("CacheController", "Pre-cached $cacheSizeBytes bytes for URL: $url")
        } catch (e: IOException) {
            TLogger.error("CacheController", "Failed to pre-cache video: $url", e.message)
        } finally {
            try {
                dataSource.close()
            } catch (e: IOException) {
                TLogger.error("CacheController", "Failed to close cache data source", e.message)
            }
        }
    }

    /**
     * URLs are cached one after another on the caller's thread; an IOException stops the loop, so
     * later URLs are not cached.
     */
    @Throws(IOException::class)
    fun cacheMedia(mediaSources: ArrayList<String>) {
        cacheDataSource?.let {
            for (mediaSource in mediaSources) {
                val dataSpec = DataSpec.Builder()
                    .setUri(mediaSource)
                    .setLength(getMediaResourceSize(mediaSource))
                    .build()
                val cacheWriter = CacheWriter(
                    it,
                    dataSpec,
                    /* temporaryBuffer= */ null,
                    /* progressListener= */ { requestLength, bytesCached, newBytesCached ->
                    }
                )
                cacheWriter.cache()
            }
        }
    }

    /**
     * With CacheDataSource's default key factory, the key is the URL string.
     */
    fun removeCache(key: String) {
        cache?.removeResource(key)
    }

    /**
     * Uses a HEAD request so the body is not downloaded; a non-200 response or any exception
     * yields C.LENGTH_UNSET.
     */
    private fun getMediaResourceSize(mediaUrl: String): Long {
        return try {
            val url = URL(mediaUrl)
            with(url.openConnection() as HttpURLConnection) {
                requestMethod = "HEAD"
                connect()
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    // A missing or non-numeric Content-Length throws and is caught below, giving
                    // an unset length, so the whole resource is cached.
                    getHeaderField("Content-Length").toLong()
                } else C.LENGTH_UNSET.toLong()
            }
        } catch (e: Exception) {
            TLogger.error("CacheController", "getMediaResourceSize", e.message)
            C.LENGTH_UNSET.toLong()
        }
    }
}
