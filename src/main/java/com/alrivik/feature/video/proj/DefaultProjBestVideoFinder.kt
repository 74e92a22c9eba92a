/*
 * Picks the video to project from a list by scoring each candidate against the requested play
 * resolution. VideoScore computes a score once and caches it: 10 points for a non-duplicate video
 * with a non-empty url, plus a resolution score from the companion object. findBestVideo scans the
 * list once and keeps the highest-ordered VideoScore. When scores tie, the candidate whose larger
 * side (width or height) is bigger wins.
 */
package com.alrivik.feature.video.proj

import com.alrivik.feature.clouddrive.projection.CloudDriveProjectionVideo
import kotlin.math.abs
import kotlin.math.max

class DefaultProjBestVideoFinder: ProjBestVideoFinder() {

    /**
     * Orders candidates by cached score first, then by their larger dimension; both objects must
     * share the same playResolution for the comparison to be meaningful.
     */
    class VideoScore(
        val video: CloudDriveProjectionVideo, private val playResolution: String
    ): Comparable<VideoScore> {

        /**
         * A value of -1 marks the score as not yet computed; real scores are never negative, so
         * the sentinel cannot collide with a result.
         */
        private var cachedScore = -1

        override fun compareTo(other: VideoScore): Int {
            val compareScore = computeScore() - other.computeScore()
            if (compareScore == 0) {
                val curSize = max(video.width, video.height)
                val otherSize = max(other.video.width,other.video.height)
                return curSize - otherSize
            } else {
                return compareScore
            }
        }

        fun computeScore(): Int {
            if (cachedScore >= 0) {
                return cachedScore
            }
            cachedScore = 0
            // 普通视频优先
            if (!video.isDuplicate && video.url.isNotEmpty()) {
                cachedScore += 10
            }
            cachedScore += calcResolutionScore(playResolution, video)
            return cachedScore
        }

    }

    companion object {

        private val resolutionLevels = mapOf<String, Int>(
            "ultra_low" to 1,
            "low" to 2,
            "normal" to 3,
            "high" to 4,
            "super" to 5,
            "2k" to 6,
            "4k" to 7,
            "ai" to 8,
        )

        private val resolutionCount = resolutionLevels.size

        fun calcResolutionScore(playResolution: String, video: CloudDriveProjectionVideo): Int {
            // Exact match gives the level count (8). Otherwise it is 8 minus the level distance:
            // play "high" (4) against video "2k" (6) gives 8 - 2 = 6. An unknown name on either
            // side gives 0.
            val score = if (playResolution == video.resolution) {
                resolutionCount
            } else if (resolutionLevels[playResolution] != null && resolutionLevels[video.resolution] != null) {
                // 越接近指定分辨率，分数越高
                resolutionCount - abs(resolutionLevels[playResolution]!! - resolutionLevels[video.resolution]!!)
            } else {
                // 未知类型 0 分
                0
            }
            ProjLog.log("ProjVideoFinder", "calcResolutionScore score:$score play:$playResolution video:${video.resolution}")
            return score
        }
    }

    override fun findBestVideo(
        playResolution: String,
        videos: List<CloudDriveProjectionVideo>
    ): CloudDriveProjectionVideo? {
        ProjLog.log("ProjVideoFinder", "findBest for $playResolution videos: ${videos.size}")
        var best: VideoScore? = null
        for (video in videos) {
            if (best == null) {
                best = VideoScore(video, playResolution)
                ProjLog.log("ProjVideoFinder", "first video: $video")
                continue
            }
            val videoScore = VideoScore(video, playResolution)
            ProjLog.log("ProjVideoFinder", "compare best and cur score, best score: ${best.computeScore()} [${best.video.resolution}], cur score:${videoScore.computeScore()} [${videoScore.video.resolution}]")
            // A strict comparison means that on a full tie the earlier video in the list is kept.
            if (videoScore > best) {
                best = videoScore
            }
            ProjLog.log("ProjVideoFinder", "best video is: ${best.video.resolution}")
        }
        // Returns null when the list is empty.
        return best?.video
    }

}
