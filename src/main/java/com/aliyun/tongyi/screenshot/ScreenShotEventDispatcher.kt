/*
 * Decides whether the most recently changed media-store image is a screenshot and, if so, passes
 * its path to a registered listener on the main thread. onMediaContentChanged is the entry point:
 * it caches the screen size once, then queries the single newest row by modification time. That
 * row must pass three filters in order: a keyword in its path, a timestamp check against the
 * caller's time, and dimensions that fit the screen in either orientation. handleScreenShot then
 * calls the listener set through setListener, and any exception is logged and swallowed.
 */
package com.aliyun.tongyi.screenshot

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.graphics.Point
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.os.Bundle
import com.aliyun.tongyi.kit.utils.ScreenUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.luck.picture.lib.utils.MediaUtils
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object ScreenShotEventDispatcher {
    private val TAG = ScreenShotEventDispatcher::class.java.simpleName

    /**
     * 查询列（API 29 及以上），包含宽高
     */
    private val projection = arrayOf(
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_ADDED,
        MediaStore.Images.ImageColumns.WIDTH,
        MediaStore.Images.ImageColumns.HEIGHT
    )
    /**
     * Without WIDTH and HEIGHT, getColumnIndex returns -1 for them on older releases, which sends
     * getImageDimensions down its file-reading path.
     */
    private val legacyProjection = arrayOf(
        MediaStore.Images.ImageColumns.DATA,
        MediaStore.Images.ImageColumns.DATE_ADDED
    )

    /**
     * 可根据需要增加文件名识别规则，避免误识别
     */
    private val screenshotKeywords = arrayOf(
        "screenshot", "screen_shot",  "screen-shot",   // 标准关键字
        "screen shot",                                        // 带空格变体
        "screencapture", "screen_capture", "screen-capture",  // 截屏术语
        "screen capture",                                     // 带空格屏幕捕获
        "screencap", "screen_cap", "screen-cap", "screen cap" // 简化变体
    )

    /**
     * 时间窗口，读取近2秒的文件
     */
    private const val timeWindowMs = 2_000

    /**
     * 屏幕尺寸
     */
    @Volatile
    private var screenSize: Point? = null

    /**
     * 查询最新的图片，Android 10（API 29）及以上通过 Bundle 传入排序和数量限制，
     * 以下版本 limit 需要写到 sortOrder 中
     */
    private fun queryRecentMedia(
        uri: Uri,
        context: Context,
        limit: Int = 1
    ): Cursor? {
        // 使用新的 Bundle 参数方式（API 29+）
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Descending DATE_MODIFIED with limit 1 yields only the newest-modified image,
            // although the later time filter uses DATE_ADDED.
            val queryArgs = Bundle().apply {
                // 设置排序参数
                putStringArray(
                    ContentResolver.QUERY_ARG_SORT_COLUMNS,
                    arrayOf(MediaStore.Images.Media.DATE_MODIFIED)
                )
                // 设置排序方向（ASC=升序，DESC=降序）
                putInt(
                    ContentResolver.QUERY_ARG_SORT_DIRECTION,
                    ContentResolver.QUERY_SORT_DIRECTION_DESCENDING
                )
                // 设置结果数量限制
                putInt(ContentResolver.QUERY_ARG_LIMIT, limit)
            }
            context.contentResolver.query(uri, projection, queryArgs, null)
        } else {
            // 兼容旧版本（API 28及以下）
            val sortOrder =
                "${MediaStore.Images.Media.DATE_MODIFIED} desc limit $limit" // 按修改时间降序排序
            // Older providers accept the limit only when it is appended to the sort-order string.
            context.contentResolver.query(uri, legacyProjection, null, null, sortOrder)
        }
    }

    /**
     * While this is null, handleScreenShot's safe call drops detected screenshots silently.
     */
    private var listener: ScreenShotListener? = null
    fun getListener(): ScreenShotListener? {
        return listener
    }

    /**
     * 在主线程分发截屏事件
     */
    private suspend fun handleScreenShot(filePath: String) {
        // Suspends the caller until the listener returns, so the listener may touch UI.
        withContext(Dispatchers.Main) {
            getListener()?.onScreenShot(filePath)
        }
    }

    /**
     * 获取图片的宽高，查询结果中没有宽高列时从文件读取
     */
    private fun getImageDimensions(
        cursor: Cursor,
        path: String,
        widthIndex: Int,
        heightIndex: Int
    ): Pair<Int, Int> {
        // getColumnIndex gives -1 for a column absent from the projection.
        if (widthIndex >= 0 && heightIndex >= 0) {
            return Pair(cursor.getInt(widthIndex), cursor.getInt(heightIndex))
        } else {
            val media = MediaUtils.getImageSize(path)
            return Pair(media.width, media.height)
        }
    }

    /**
     * 判断是否适合横向或竖向屏幕
     */
    private fun fitsScreen(width: Int?, height: Int?): Boolean {
        // Without a cached screen size nothing counts as fitting.
        val size = screenSize ?: return false
        // Example: on a 1080x2400 screen, a 2400x1080 image fails the first test but passes the
        // swapped one, while a 1440x3200 image fails both.
        return width != null && height != null && (
                (width <= size.x && height <= size.y) ||
                        (height <= size.x && width <= size.y)
                )
    }

    /**
     * 判断添加时间是否不早于给定时间（按秒比较），且在时间窗口内
     */
    private fun isWithinTimeWindow(dateAdded: Long?, dateModified: Long?): Boolean {
        if (dateAdded != null && dateModified != null) {
            // Example: dateAdded 5000 and dateModified 5900 both reduce to 5 seconds, so the image
            // passes the first check even though its millisecond value is smaller. It must also
            // have been added no more than 2000 ms before now.
            return dateAdded / 1000 >= dateModified / 1000 && (System.currentTimeMillis() - dateAdded) <= timeWindowMs
        }
        return false
    }

    /**
     * 判断是否包含截屏关键字
     */
    private fun containsScreenshotKeyword(filePath: String?): Boolean {
        if (filePath.isNullOrEmpty()) {
            return false
        }
        // Lowercasing lets mixed-case names such as ScreenShot match the lowercase keywords.
        val lowerPath = filePath.lowercase(Locale.getDefault())
        for (keyword in screenshotKeywords) {
            if (lowerPath.contains(keyword)) {
                return true
            }
        }
        return false
    }

    /**
     * 处理图片变化
     */
    suspend fun onMediaContentChanged(uri: Uri, context: Context?, dateTime: Long?) {
        try {
            if (context == null) {
                TLogger.error(TAG, "context is null")
                return
            }
            // Only the first call with a context fills this in, and later calls reuse it.
            if (screenSize == null) {
                screenSize = Point(
                    ScreenUtils.getRealScreenWidth(context),
                    ScreenUtils.getRealScreenHeight(context)
                )
            }
            // use closes the cursor on every path, including the early returns; a null cursor
            // skips all checks.
            queryRecentMedia(uri, context)?.use { cursor ->
                if (cursor.moveToFirst()) {
                    val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                    val dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)
                    val widthIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.WIDTH)
                    val heightIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.HEIGHT)
                    // A null DATA value becomes empty, which the keyword check rejects.
                    val path = cursor.getString(dataIndex) ?: ""
                    if (!containsScreenshotKeyword(path)) {
                        return
                    }
                    // DATE_ADDED is stored in seconds, so it is scaled to milliseconds. A null
                    // dateTime always fails here.
                    if (!isWithinTimeWindow(cursor.getLong(dateAddedIndex) * 1000, dateTime)) {
                        return
                    }
                    val (width, height) = getImageDimensions(cursor, path, widthIndex, heightIndex)
                    if (fitsScreen(width, height)) {
                        handleScreenShot(path)
                    }
                }
            }
        } catch (e: Exception) {
            // Only the message is logged; the caller never sees the failure.
            TLogger.error(TAG, e.message)
        }
    }

    /**
     * Replaces any earlier listener, and null unregisters.
     */
    fun setListener(listener: ScreenShotListener?) {
        this.listener = listener
    }
}
