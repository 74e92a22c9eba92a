package com.aliyun.tongyi.utils

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File

/**
 * The picture sources of the web pages: the camera answers under request code 100 into [photoURI],
 * the photo library under 103 with the picked picture's uri.
 */
object MediaUtils {
    const val REQUEST_CAMERA = 100
    const val REQUEST_PHOTO_LIBRARY = 103

    /** Where the last camera shot is written. */
    @JvmField
    var photoURI: Uri? = null

    @JvmStatic
    fun openCamera(activity: Activity) {
        val file = File(activity.cacheDir, "camera_${System.currentTimeMillis()}.jpg")
        val uri = FileProvider.getUriForFile(activity, CameraDCIMUtil.getFileProviderAuthority(), file)
        photoURI = uri
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, uri)
            .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        activity.startActivityForResult(intent, REQUEST_CAMERA)
    }

    @JvmStatic
    fun openPhotoLibrary(activity: Activity) {
        activity.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PHOTO_LIBRARY)
    }

    /** The picture as JPEG, in Base64 on one line. */
    @JvmStatic
    fun bitmapToBase64(bitmap: Bitmap): String {
        val out = ByteArrayOutputStream()
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP)
    }
}
