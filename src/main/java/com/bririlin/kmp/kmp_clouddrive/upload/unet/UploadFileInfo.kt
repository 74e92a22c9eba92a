/*
 * Per-file result of a finished upload, copied field by field from UNet file info.
 */
package com.bririlin.kmp.kmp_clouddrive.upload.unet

data class UploadFileInfo(
    val sha256: String,
    val filePath: String,
    val size: Int,
    val status: Int,
)
