/*
 * Shares one file through the system chooser by turning it into a content URI from the app's
 * FileProvider, whose authority is the package name plus ".provider". The receiving app gets
 * temporary read access to that URI, and the MIME type is chosen from the file extension.
 */
package com.aliyun.tongyi.utils

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File

class KFileShare {

    fun shareFile(ctx: Context, shareStr: String, file: File) {
        // getUriForFile throws IllegalArgumentException when the file lies outside the paths the
        // provider is configured to expose.
        val uri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.provider", file)
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            type = when {
                file.name.endsWith(".docx", true) -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"       // 设置为Word文档类型
                file.name.endsWith(".mp3", true) -> "audio/mpeg"        // MP3
                file.name.endsWith(".jpeg", true) -> "image/jpeg"       // JPEG
                file.name.endsWith(".jpg", true) -> "image/jpeg"        // JPG
                file.name.endsWith(".pdf", true) -> "application/pdf"   // PDF
                file.name.endsWith(".txt", true) -> "text/plain"        // TXT
                file.name.endsWith(".png", true) -> "image/png"         // PNG
                file.name.endsWith(".html", true) -> "text/html"        // HTML
                file.name.endsWith(".zip", true) -> "application/zip"   // ZIP
                file.name.endsWith(".gif", true) -> "image/gif"         // GIF
                file.name.endsWith(".mp4", true) -> "video/mp4"         // MP4
                else -> "*/*"
            }
            putExtra(Intent.EXTRA_STREAM, uri)
        }

        // shareStr becomes the chooser's title.
        ctx.startActivity(Intent.createChooser(shareIntent, shareStr))
    }
}
