package com.uc.mirror

/** Where a projected video's subtitle comes from; Invalid stays the last constant. */
enum class VideoCastSubtitleType {
    External, Internal, Invalid
}
