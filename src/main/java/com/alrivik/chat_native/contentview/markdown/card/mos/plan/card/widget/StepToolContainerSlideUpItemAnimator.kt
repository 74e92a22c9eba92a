/*
 * Slides items added at adapter positions 0 to 2 in from the right while they fade in over 300 ms.
 * All later positions, and every removal, use DefaultItemAnimator's normal behaviour.
 */
package com.alrivik.chat_native.contentview.markdown.card.mos.plan.card.widget

import android.view.animation.DecelerateInterpolator

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class StepToolContainerSlideUpItemAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // 仅前 3 项从右侧滑入
        if (holder.bindingAdapterPosition < 3) {
            // The start offset is the item's own width, so a 360 px wide item starts at 360 and
            // eases to 0.
            holder.itemView.translationX = holder.itemView.width.toFloat()
            holder.itemView.alpha = 0f  // 初始透明
            holder.itemView.animate()
                .translationX(0f)
                .alpha(1f)
                .setDuration(300)
                .setInterpolator(DecelerateInterpolator())
                .start()
            return true
        }
        return super.animateAdd(holder)
    }


    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        return super.animateRemove(holder)
    }


}
