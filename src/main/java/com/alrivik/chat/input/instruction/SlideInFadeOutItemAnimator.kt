/*
 * Animates RecyclerView items so they slide in from the right and fade in when added, and slide
 * out to the right and fade out when removed. Both animations run for 300 ms. Adds also go through
 * the default add handling, while removals report their own finish.
 */
package com.alrivik.chat.input.instruction

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import androidx.core.animation.doOnEnd
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

class SlideInFadeOutItemAnimator : DefaultItemAnimator() {

    override fun animateAdd(holder: RecyclerView.ViewHolder): Boolean {
        // The view starts one full width to the right and fully transparent, so a zero-width view
        // only fades in.
        holder.itemView.translationX = holder.itemView.width.toFloat()
        holder.itemView.alpha = 0f
        val translationAnimator = ObjectAnimator.ofFloat(holder.itemView, "translationX", holder.itemView.width.toFloat(), 0f)
        val alphaAnimator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 0f, 1f)
        AnimatorSet().apply {
            playTogether(translationAnimator, alphaAnimator)
            duration = 300
            start()
        }
        return super.animateAdd(holder)
    }

    override fun animateRemove(holder: RecyclerView.ViewHolder): Boolean {
        holder.itemView.translationX = 0f
        holder.itemView.alpha = 1f
        val translationAnimator = ObjectAnimator.ofFloat(holder.itemView, "translationX", 0f, holder.itemView.width.toFloat())
        val alphaAnimator = ObjectAnimator.ofFloat(holder.itemView, "alpha", 1f, 0f)
        AnimatorSet().apply {
            playTogether(translationAnimator, alphaAnimator)
            duration = 300
            // The removal ends with this slide, and the view is put back in place before reuse.
            doOnEnd {
                holder.itemView.translationX = 0f
                holder.itemView.alpha = 1f
                dispatchRemoveFinished(holder)
            }
            start()
        }
        // Returning false means no pending run is needed, because the animation has already
        // started and dispatchRemoveFinished reports when it ends.
        return false
    }
}
