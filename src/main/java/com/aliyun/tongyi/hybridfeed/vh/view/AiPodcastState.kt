/*
 * Four states a podcast row can show; only Playing carries data, the progress value shown on the
 * ring.
 */
package com.aliyun.tongyi.hybridfeed.vh.view

sealed class AiPodcastState {
    object Generating : AiPodcastState()
    object Pause : AiPodcastState()
    object Failed : AiPodcastState()
    class Playing(private val progressValue: Int) : AiPodcastState() {
        val progress: Int
            get() = progressValue
    }
}
