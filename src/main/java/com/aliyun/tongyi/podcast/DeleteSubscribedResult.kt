/*
 * Sends the subscription change for uuid, and on success removes the row at position from
 * mySubscriptionAdapter. It then shows the empty view or keeps the add-channel entry visible. On
 * failure only a snackbar appears and the list stays unchanged.
 */
package com.aliyun.tongyi.podcast

import android.view.View
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.aliyun.midware.podcast.entity.EpisodeEntity
import com.aliyun.tongyi.podcast.repo.PodcastRepo
import com.aliyun.tongyi.widget.dialog.KAliyunUI

@Transient
private var `$surgeonFlag`: ISurgeon? = null

/**
 * 取消订阅之后，删掉视图中这条数据
 */
suspend fun MySubscriptionsActivity.`deleteSubscribedResult`(uuid: String, subscribe: Boolean, position: Int) {
    val surgeon = `$surgeonFlag`
    if (InstrumentAPI.support(surgeon,"-1224842768")) {
        surgeon!!.`surgeon$dispatch`("-1224842768",arrayOf(this,uuid,subscribe,position))
    } else {
        val result = PodcastRepo.reqSubscribe(uuid, subscribe)
        result.onSuccess { 
          (mySubscriptionAdapter.data as ArrayList<EpisodeEntity>).removeAt(position)
            mySubscriptionAdapter.notifyItemRemoved(position)
            // Rebinds rows from position to the end so the rows below pick up their shifted
            // positions; e.g. removing index 2 from 6 items leaves itemCount 5, so rows 2 to 4 are
            // rebound.
            mySubscriptionAdapter.notifyItemRangeChanged(position, mySubscriptionAdapter.itemCount - position)

            // Checked after the removal, so deleting the last remaining row leads to the empty
            // view.
            if (mySubscriptionAdapter.data.size == 0) {
                emptyView()
            } else {
                this.binding.llAddChannel.visibility = View.VISIBLE
            }
        }
        result.onFailure {
            KAliyunUI.showSnackBar(this, "取消订阅失败，请稍后重试")
        }
    }
}
