package com.uc.mirror

/** How far an external subtitle's download has got; Invalid stays the last constant. */
enum class VideoCastSubtitleDownloadStatus {
    Downloading, Success, Failed, Invalid
}
