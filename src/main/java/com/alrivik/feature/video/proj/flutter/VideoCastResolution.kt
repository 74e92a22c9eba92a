/*
 * Holds one cast resolution's name, original name and URL, each nullable and defaulting to null.
 */
package com.alrivik.feature.video.proj.flutter

data class VideoCastResolution(
    var name: String? = null,
    var originName: String? = null,
    var url: String? = null
)
