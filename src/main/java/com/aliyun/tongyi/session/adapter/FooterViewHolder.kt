/*
 * Footer row of the session list that switches between a looping loading animation and a text
 * message. Each bind method shows exactly one of the two views, so the last bind call decides what
 * a recycled footer displays.
 */
package com.aliyun.tongyi.session.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R

class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val noMoreText: TextView
    private val lottieView: LottieAnimationView

    init {
        this.noMoreText = itemView.findViewById(R.id.refresh_no_more)
        this.lottieView = itemView.findViewById(R.id.lottie_view)
    }

    fun bindNoMore() {
        noMoreText.text = itemView.context.getString(R.string.srl_footer_nothing_new)
        noMoreText.visibility = View.VISIBLE
        lottieView.visibility = View.GONE
    }

    /**
     * Only this state starts playback; the two text states just hide the animation view.
     */
    fun bindLoading() {
        noMoreText.visibility = View.GONE
        lottieView.visibility = View.VISIBLE
        lottieView.playAnimation()
    }

    fun bindNoSearchResult() {
        noMoreText.text = itemView.context.getString(R.string.srl_footer_no_search_result)
        noMoreText.visibility = View.VISIBLE
        lottieView.visibility = View.GONE
    }
}
