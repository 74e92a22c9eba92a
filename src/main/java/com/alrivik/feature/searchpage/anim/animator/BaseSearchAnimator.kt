/*
 * Gives search-page animators shared access to the page, its root layout, the input enhance view
 * and the animation layer, all read from one SearchPageAnimator at construction. Subclasses drive
 * a named scene through startSceneAnimation. That method reports the scene's start, each frame's
 * progress, and its end or cancel to that SearchPageAnimator, then tells the caller's listener.
 */
package com.alrivik.feature.searchpage.anim.animator

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import androidx.constraintlayout.widget.ConstraintLayout
import com.alrivik.feature.searchpage.anim.IAnimListener
import com.alrivik.feature.searchpage.anim.ISearchAnimator
import com.alrivik.feature.searchpage.anim.SearchPageAnimator
import com.alrivik.feature.searchpage.anim.layer.SearchPageAnimLayer
import com.alrivik.feature.searchpage.inputenhance.SearchInputEnhanceView
import com.alrivik.feature.searchpage.inputhistory.InputHistoryView
import com.alrivik.feature.searchpage.main.view.SearchPage
import com.alrivik.feature.searchpage.searchbar.SearchBarMirrorManager

abstract class BaseSearchAnimator(
  protected val pageAnimator: SearchPageAnimator
) : ISearchAnimator {
  protected val searchPage: SearchPage = pageAnimator.searchPage
  protected val searchBarMirrorManager: SearchBarMirrorManager = pageAnimator.searchBarMirrorManager
  protected val animLayer: SearchPageAnimLayer = pageAnimator.animLayer
  /**
   * Read from searchPage, so it must stay below searchPage, because Kotlin runs these initializers
   * in declaration order.
   */
  private val rootLayout = searchPage.clRoot
  protected val inputEnhanceView: SearchInputEnhanceView = searchPage.inputEnhanceView
  protected val inputEnhanceImproveHeight: Float = inputEnhanceView.inputEnhanceImproveHeight.toFloat()

  protected fun rootLayout(): ConstraintLayout {
    return rootLayout
  }

  /**
   * Fetched from searchPage on every access rather than cached, and may be null, so callers use
   * safe calls.
   */
  protected val inputHistoryView: InputHistoryView?
    get() {
      return searchPage.getInputHistoryView()
    }

  protected fun startSceneAnimation(scene: String, listener: IAnimListener?): ValueAnimator {
    // 场景动画开始
    pageAnimator.onSceneAnimStart(scene)
    // Start is reported before the animator exists, so the scene counts as running before its
    // first frame. Progress then runs from 0 to 1 over 250 ms; at 125 ms the default
    // accelerate-decelerate curve gives onSceneAnimUpdate 0.5.
    val animator = ValueAnimator.ofFloat(0f, 1f)
    animator.duration = 250
    animator.addUpdateListener { animation: ValueAnimator ->
      val value = animation.animatedValue as Float
      pageAnimator.onSceneAnimUpdate(scene, value)
    }
    animator.addListener(object : AnimatorListenerAdapter() {
      override fun onAnimationStart(animation: Animator, isReverse: Boolean) {
      }

      // On cancel, onSceneAnimEnd runs before onSceneAnimCancel, and the listener still gets
      // onAnimEnd. ValueAnimator also calls onAnimationEnd after a cancel, which then skips the
      // end callbacks below.
      private var cancelled = false

      override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        pageAnimator.onSceneAnimEnd(scene)
        pageAnimator.onSceneAnimCancel(scene)
        listener?.onAnimEnd()
      }

      override fun onAnimationEnd(animation: Animator) {
        if (cancelled) {
          // Clearing the flag lets a restarted animator report its next normal end.
          cancelled = false
          return
        }
        // 场景动画结束
        pageAnimator.onSceneAnimEnd(scene)
        listener?.onAnimEnd()
      }
    })
    animator.start()
    // Returned so subclasses can keep it and cancel it later.
    return animator
  }

}
