package com.alrivik.feature.video.cloud.playguide

/**
 * The cloud video's loading guide, as the CMS configures it.
 */
class CloudPlayLoadingData {
    /**
     * How long the loading guide shows for a file size: the first (upper bound in MB, seconds)
     * pair that the size fits, else the default.
     */
    data class SizeDurationConfig(val sizeDurations: List<Pair<Int, Int>>, val defaultDuration: Int)
}
