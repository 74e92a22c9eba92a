/*
 * RecyclerView item animator that slides added items in from the right while fading them in, and
 * slides removed items out to the right while fading them out, each over 300 ms. It still
 * delegates to DefaultItemAnimator. Remove animations are stored per holder so they can be
 * cancelled when the removal finishes.
 */
package com.talvovex.base

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class SlideFadeItemAnimator : DefaultItemAnimator() {

    /**
     * Maps each holder being removed to its running set. The entry is dropped in onRemoveFinished.
     */
    private val removeAnimators = HashMap<RecyclerView.ViewHolder, AnimatorSet>()

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        val view = holder.itemView
        // 初始状态：向右平移自身宽度且透明
        view.translationX = view.width.toFloat()
        holder.itemView.alpha = 0f

        // 组合动画：从右侧滑入 + 淡入
        val slideIn = ObjectAnimator.ofFloat(view, "translationX", view.width.toFloat(), 0f)
        val fadeIn = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f)

        AnimatorSet().apply {
            playTogether(slideIn, fadeIn)
            duration = 300L
            start()
        }

        // The base class's result is returned, so RecyclerView schedules pending animations as it
        // does for DefaultItemAnimator.
        return super.animateAdd(holder)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        // Reset first so that a view still offset or faded starts the slide from its resting
        // position.
        holder.itemView.translationX = 0f
        holder.itemView.alpha = 1f

        val view = holder.itemView
        // 从当前位置滑到右侧并淡出
        val slideOut = ObjectAnimator.ofFloat(view, "translationX", 0f, view.width.toFloat())
        val fadeOut = ObjectAnimator.ofFloat(holder.itemView, "alpha", 1f, 0f)

        removeAnimators[holder] = AnimatorSet().apply {
            playTogether(slideOut, fadeOut)
            duration = 300L
            start()
        }

        return super.animateRemove(holder)
    }

    override fun onRemoveFinished(item: RecyclerView.ViewHolder) {
        // Cancel the stored set and restore translation and alpha, so the recycled holder has no
        // leftover offset or transparency.
        removeAnimators.remove(item)?.cancel()
        item.itemView.translationX = 0f
        item.itemView.alpha = 1f
        super.onRemoveFinished(item)
    }
}
