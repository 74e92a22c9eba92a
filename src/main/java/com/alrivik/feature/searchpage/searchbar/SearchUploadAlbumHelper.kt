package com.alrivik.feature.searchpage.searchbar

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import java.util.EnumSet

/** Opens the album for the search bar's upload: the system's picker of the asked kinds of file. */
object SearchUploadAlbumHelper {
    const val REQUEST_CODE_ALBUM_UPLOAD = 0x5e01

    enum class AlbumType(val mimeType: String) {
        IMAGE("image/*"),
        AUDIO("audio/*"),
        VIDEO("video/*")
    }

    /**
     * The picker offers the given kinds, one file or several (SearchEventConfig's target); with
     * the camera allowed, the chooser offers taking a picture too.
     */
    fun callAlbumUploadFile(activity: Activity, enableCamera: Boolean, types: EnumSet<AlbumType>, target: Int) {
        val pick = Intent(Intent.ACTION_GET_CONTENT)
            .setType("*/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, types.map { it.mimeType }.toTypedArray())
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, target != SearchEventConfig.TARGET_SINGLE)
        val chooser = Intent.createChooser(pick, null)
        if (enableCamera && types.contains(AlbumType.IMAGE)) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(Intent(MediaStore.ACTION_IMAGE_CAPTURE)))
        }
        activity.startActivityForResult(chooser, REQUEST_CODE_ALBUM_UPLOAD)
    }
}
