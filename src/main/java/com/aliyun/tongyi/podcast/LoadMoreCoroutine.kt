/*
 * Loads another page of subscriptions keyed by the episode's id and feeds the result into the
 * activity's list, adapter and refresh footer; call it from a coroutine, since it suspends.
 */
package com.aliyun.tongyi.podcast

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import kotlin.jvm.Transient

class LoadMoreCoroutine internal constructor(
    private val item: EpisodeEntity,
    private val activity: MySubscriptionsActivity,
) {
    suspend fun run() {
        // When the flag supports this id, dispatch takes over and the body is skipped.
        if (InstrumentAPI.support(surgeonFlag, "-2085620166")) {
            surgeonFlag!!.`surgeon$dispatch`("-2085620166", arrayOf<Any?>(this))
            return
        }
        PodcastRepo.getSubScribedList(item.id!!).onSuccess { response ->
            if (response.data.isNullOrEmpty()) {
                activity.binding.refreshLayout.finishLoadMoreWithNoMoreData()
            } else {
                // Appends, so the adapter receives the whole accumulated list, not only the new
                // page.
                activity.subscriptionEntityList.addAll(response.data!!)
                activity.mySubscriptionAdapter.setData(activity.subscriptionEntityList)
            }
            activity.binding.refreshLayout.finishLoadMore(true)
        }.onFailure {
            activity.binding.refreshLayout.finishLoadMore(false)
        }
    }

    companion object {
        @Transient
        private var surgeonFlag: ISurgeon? = null
    }

}
