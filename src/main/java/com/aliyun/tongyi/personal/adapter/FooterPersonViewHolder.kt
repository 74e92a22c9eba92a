/*
 * Footer row with two states: a no-more text or a playing Lottie loading animation. Each bind
 * method shows one of the two and hides the other.
 */
package com.aliyun.tongyi.personal.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.aliyun.tongyi.R

class FooterPersonViewHolder(itemView : View) : RecyclerView.ViewHolder(itemView) {

    private val noMoreText: TextView = itemView.findViewById(R.id.refresh_no_more)
    private val lottieView: LottieAnimationView = itemView.findViewById(R.id.lottie_view)


    fun bindNoMore() {
        noMoreText.text = itemView.context.getString(R.string.srl_footer_nothing_new)
        noMoreText.visibility = View.VISIBLE
        lottieView.visibility = View.GONE
    }

    /**
     * Starts the animation on every bind; nothing in this holder stops it.
     */
    fun bindLoading() {
        noMoreText.visibility = View.GONE
        lottieView.visibility = View.VISIBLE
        lottieView.playAnimation()
    }
}
