/*
 * Stateless helpers: choose a host-type tag icon, and turn playback position into a percentage.
 */
package com.aliyun.tongyi.hybridfeed.vh.view

import com.aliyun.midware.podcast.entity.PodcastMusicEntity
import com.aliyun.tongyi.chatfeeds.R

object AiPodcastViewHelper {

    fun getTagIcon(hostType: String?): Int {
        // Only the exact string "solo" gets the single-host icon; null or any other value gets the
        // other icon.
        return if (hostType == "solo") {
            R.drawable.ic_mine_account
        } else {
            R.drawable.ic_face_to_face
        }
    }

    fun calculateProgress(podcastMusicEntity: PodcastMusicEntity): Int {
        val playItem = podcastMusicEntity.playItem
        // Duration is multiplied by 1000 before it is compared with playProgress. For example,
        // duration 120 and progress 30000 give 25. Missing values count as 0, and a zero duration
        // returns 0.
        val duration: Long = playItem?.duration?.times(1000L) ?: 0L
        val progress: Long = podcastMusicEntity.playProgress ?: 0L
        if (duration <= 0L) return 0
        return ((progress * 1.0f / duration) * 100).toInt()
    }
}
