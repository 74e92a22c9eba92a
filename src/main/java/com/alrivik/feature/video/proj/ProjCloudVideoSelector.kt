/*
 * Exposes a static entry point that delegates video selection to DefaultProjBestVideoFinder.
 */
package com.alrivik.feature.video.proj

import com.alrivik.feature.clouddrive.projection.CloudDriveProjectionVideo
import kotlin.jvm.JvmStatic

/**
 * 提供最合适的投屏视频，不一定是当前播放质量，将按照质量、来源等评分后选择合适的进行投屏
 */
class ProjCloudVideoSelector {

    companion object {

        /**
         * 策略：
         * 1. 普通视频优先；
         * 2. 指定分辨率优先；
         * 3. 靠近指定分辨率其次；
         */
        @JvmStatic
        fun selectBest(playResolution: String, videos: List<CloudDriveProjectionVideo>)
        : CloudDriveProjectionVideo? {
            // A new finder is created on every call, so no scoring state carries over between
            // selections.
            return DefaultProjBestVideoFinder().findBestVideo(playResolution, videos)
        }

    }

}
