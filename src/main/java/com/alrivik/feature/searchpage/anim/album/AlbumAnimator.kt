/*
 * Slides the search page root vertically by the picker view's height over 250 ms, either up into
 * place or down out of view. attachLayer adds an animation layer and registers it as an IME
 * listener, and it must run before imeStateListener is non-null. Each transition refreshes the
 * mirror search bar first and resets it when the animation ends. endCallback is invoked after
 * every change to the root's translation.
 */
package com.alrivik.feature.searchpage.anim.album

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrivik.feature.searchpage.inputenhance.SearchInputEnhanceView
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.ui.ime.ImeStateListener

class AlbumAnimator(val searchPage: SearchPage) {

    private val clRoot: ConstraintLayout = searchPage.clRoot
    private val inputEnhanceView: SearchInputEnhanceView = searchPage.inputEnhanceView
    private val searchBarMirrorManager = searchPage.searchBarMirrorManager

    private var animator: Animator? = null
    private var layer: AlbumAnimLayer? = null

    /**
     * Null until attachLayer has run.
     */
    val imeStateListener: ImeStateListener?
        get() = layer?.inputEnhanceAnimView

    fun attachLayer() {
        val layer = AlbumAnimLayer(searchPage.context)
        layer.setInputEnhanceView(inputEnhanceView)
        searchPage.addView(layer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Skipped when the presenter is null, so the layer then gets no IME events.
        searchPage.presenter?.addImeStateListener(layer.inputEnhanceAnimView)
        this.layer = layer
    }

    fun setLayerVisible(visible: Boolean) {
        layer?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    fun cancelAnimation() {
        animator?.cancel()
        layer?.visibility = View.GONE
    }

    /**
     * Called after each root translation change so callers can follow the moving root.
     */
    var endCallback: (() -> Unit)? = null

    fun playTransition(toAlbum: Boolean, onAnimEnd: () -> Unit) {
        // Cancelling a running ValueAnimator also fires its end listener, so the previous callback
        // finishes before the new one starts.
        animator?.cancel()
        searchBarMirrorManager.refreshMirrorSearchBar()
        if (toAlbum) {
            startExpandAnimation(onAnimEnd)
        } else {
            startCollapseAnimation(onAnimEnd)
        }
    }

    private fun startExpandAnimation(onAnimEnd: () -> Unit) {
        // Without elneTia nothing moves and onAnimEnd is not called.
        val elneTia = searchPage.elneTia ?: return
        val height = elneTia.getPickerView().height
        // Offsets the root before the animator starts so the first frame does not jump.
        clRoot.translationY = height.toFloat()
        endCallback?.invoke()
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.addUpdateListener { updateExpandFrame(height, it as ValueAnimator) }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                clRoot.translationY = 0f
                endCallback?.invoke()
                searchBarMirrorManager.resetMirrorSearchBar()
                onAnimEnd.invoke()
            }
        })
        anim.duration = 250
        anim.start()
        animator = anim
    }

    private fun updateExpandFrame(height: Int, valueAnimator: ValueAnimator) {
        // Example: height 800, value 0.25 gives 600, moving up to 0 at the end.
        clRoot.translationY = height * (1 - (valueAnimator.animatedValue as Float))
        endCallback?.invoke()
    }

    private fun startCollapseAnimation(onAnimEnd: () -> Unit) {
        val elneTia = searchPage.elneTia ?: return
        val height = elneTia.getPickerView().height
        val anim = ValueAnimator.ofFloat(0f, 1f)
        anim.addUpdateListener { updateCollapseFrame(height, it as ValueAnimator) }
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // Only the collapse path calls onCollapseFinished, after the root has moved fully
                // down.
                elneTia.onCollapseFinished()
                searchBarMirrorManager.resetMirrorSearchBar()
                onAnimEnd()
            }
        })
        anim.duration = 250
        anim.start()
        animator = anim
    }

    private fun updateCollapseFrame(height: Int, valueAnimator: ValueAnimator) {
        // Root moves from 0 down to the full picker height, e.g. 800 * 0.5 = 400 midway.
        clRoot.translationY = height * (valueAnimator.animatedValue as Float)
        endCallback?.invoke()
    }
}
