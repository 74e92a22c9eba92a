/*
 * Holds all values for one projection of a video onto a device, as an immutable data class. The
 * companion's create forwards each argument into the constructor. copyUrl derives a new instance
 * that changes only the url and retry flag and keeps every other field.
 */
package com.uc.mirror.model

import com.uc.mirror.EnhanceType
import com.uc.mirror.ProjectionDevice
import com.uc.mirror.VideoCastEnhanceInfo

data class ProjectionParams(
        val device: ProjectionDevice,
        val url: String,
        val pageUrl: String,
        val title: String,
        val duration: Int,
        val startPos: Int,
        val vid: String,
        val definition: String,
        val originVideoUrl: String,
        val originVideoDuration: Int,
        val extraInfos: Map<String, String>?,
        val fromFlutterBiz: String,
        val enhanceType: EnhanceType?,
        val enhanceStatus: String?,
        val enhanceInfo: VideoCastEnhanceInfo?,
        val oldCastUrl: String,
        val isRetry: Boolean
) {
    companion object {
        /**
         * An extension declared in the companion, so callers need it in scope. It returns a new
         * instance through the data-class copy and leaves the receiver unchanged.
         */
        fun ProjectionParams.copyUrl(url: String, isRetry: Boolean): ProjectionParams =
                this.copy(url = url, isRetry = isRetry)

        /**
         * The first twelve arguments are passed by position. Reordering same-typed constructor
         * properties, such as the many String fields, would swap values without a compile error.
         */
        fun create(device: ProjectionDevice,
                   url: String,
                   pageUrl: String,
                   title: String,
                   duration: Int,
                   startPos: Int,
                   vid: String,
                   definition: String,
                   originVideoUrl: String,
                   originVideoDuration: Int,
                   extraInfos: Map<String, String>?,
                   fromFlutterBiz: String,
                   enhanceType: EnhanceType?,
                   enhanceStatus: String?,
                   enhanceInfo: VideoCastEnhanceInfo?,
                   oldCastUrl: String,
                   isRetry: Boolean
        ): ProjectionParams = ProjectionParams(
                device, url, pageUrl, title, duration, startPos, vid,
                definition, originVideoUrl, originVideoDuration, extraInfos, fromFlutterBiz,
                enhanceType=enhanceType, enhanceStatus=enhanceStatus, enhanceInfo=enhanceInfo,
                oldCastUrl = oldCastUrl, isRetry = isRetry)
    }
}
