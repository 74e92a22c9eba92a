/*
 * Lists the device's media-store files for one gallery page. The page's title picks which media
 * types to include, and the files are sorted by date added, newest first. loadItems builds a
 * MEDIA_TYPE filter, queries the external files collection for each row's file path and media
 * type, and maps each row to a MediaItem. The third argument of each MediaItem is the name of the
 * file's parent folder.
 */
package com.talvovex.gallery.pager

import android.content.Context
import android.provider.MediaStore
import com.talvovex.gallery.config.GalleryCategoryConstants
import com.talvovex.gallery.config.PreviewConfig
import com.talvovex.gallery.model.MediaItem
import com.talvovex.gallery.model.MediaType
import java.io.File

/**
 * A gallery page of the phone's own media (the media store): all of them, the pictures or the
 * videos ([category]: one of [GalleryCategoryConstants]'s), the newest first.
 */
class LocalMediaGalleryComponent(
    private val context: Context,
    category: String,
    previewConfig: PreviewConfig,
    maxSelectCount: Int,
) : GalleryComponent(category, previewConfig, maxSelectCount) {

    override fun loadItems(): List<MediaItem> {
        val image = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE.toString()
        val video = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO.toString()
        // The image or video constant gives a single-type equality filter; any other title falls
        // to the IN clause over both types.
        val (selection, selectionArgs) = when (title) {
            GalleryCategoryConstants.CATEGORY_IMAGE -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?" to arrayOf(image)
            GalleryCategoryConstants.CATEGORY_VIDEO -> "${MediaStore.Files.FileColumns.MEDIA_TYPE}=?" to arrayOf(video)
            else -> "${MediaStore.Files.FileColumns.MEDIA_TYPE} IN (?,?)" to arrayOf(image, video)
        }
        val items = ArrayList<MediaItem>()
        val columns = arrayOf(MediaStore.Files.FileColumns.DATA, MediaStore.Files.FileColumns.MEDIA_TYPE)
        // When the query returns null the cursor block is skipped and an empty list comes back;
        // use closes the cursor even if reading throws.
        context.contentResolver.query(MediaStore.Files.getContentUri("external"), columns, selection, selectionArgs,
            "${MediaStore.Files.FileColumns.DATE_ADDED} DESC")?.use { cursor ->
            while (cursor.moveToNext()) {
                // Rows with a null path are skipped rather than turned into items.
                val path = cursor.getString(0) ?: continue
                // Any type other than video maps to IMAGE; given the selection above, only image
                // and video rows come back.
                val type = if (cursor.getInt(1) == MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO) MediaType.VIDEO else MediaType.IMAGE
                // A path with no parent folder yields an empty folder name, e.g. "a.jpg" gives "".
                items.add(MediaItem(path, type, File(path).parentFile?.name ?: ""))
            }
        }
        return items
    }
}
