package com.alrivik.feature.mellazo2.photoviewer.h5.pop

/**
 * The like state of each previewed item, by index: tapping like on a liked item (or dislike on a
 * disliked one) takes it back to NONE, otherwise it switches.
 */
class PhotoViewMoreStateHelper {
    enum class LikeState { NONE, LIKED, DISLIKED }

    private val states = HashMap<Int, LikeState>()

    fun getLikeState(index: Int): LikeState = states[index] ?: LikeState.NONE

    fun updateLikeState(like: Boolean, index: Int, callback: (LikeState) -> Unit) {
        val target = if (like) LikeState.LIKED else LikeState.DISLIKED
        val next = if (getLikeState(index) == target) LikeState.NONE else target
        states[index] = next
        callback(next)
    }
}
