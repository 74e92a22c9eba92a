package com.alrivik.chat.qk_export

/** Where a file sent to the chat was picked. */
enum class FileSourceType {
    CAMERA, ALBUM, CLOUD_DRIVE, UNKNOWN
}
