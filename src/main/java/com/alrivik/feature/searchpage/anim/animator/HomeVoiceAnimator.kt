/*
 * Runs the transition into the search page from the voice entry, and back again. Entering hides
 * the root and posts the start to the message queue; the posted step shows the root and plays the
 * "home_voice" scene. Leaving switches to "home_no_keyboard_back" and plays it. In both directions
 * the caller's listener is passed straight through.
 */
package com.alrivik.feature.searchpage.anim.animator

import android.animation.Animator
import android.view.View
import com.alrivik.feature.searchpage.anim.IAnimListener
import com.alrivik.feature.searchpage.anim.SearchPageAnimator

/**
 * 语音/AI进入到搜索页
 */
class HomeVoiceAnimator(pageAnimator: SearchPageAnimator) : BaseSearchAnimator(pageAnimator) {
  private var enterAnimator: Animator? = null
  private var leaveAnimator: Animator? = null

  override fun cancel() {
    enterAnimator?.cancel()
    enterAnimator = null
    leaveAnimator?.cancel()
    leaveAnimator = null
  }

  override fun onEnter(scene: String, listener: IAnimListener?, isCorrect: Boolean) {
    rootLayout().visibility = View.INVISIBLE
    // 语音页
    // post 到消息队列后再执行进入动画
    rootLayout().post(Runnable { runEnterAnimation(this, listener) })
  }

  override fun onLeave(to: String, listener: IAnimListener?) {
    // Unlike the search bar animator, this makes no home page check or snapshot before the back
    // scene.
    pageAnimator.switchScene("home_no_keyboard_back")
    leaveAnimator = startSceneAnimation("home_no_keyboard_back", listener)
  }

  private fun startEnterAnimation(listener: IAnimListener?) {
    rootLayout().visibility = View.VISIBLE
    enterAnimator = startSceneAnimation("home_voice", listener)
  }

  companion object {
    /**
     * 语音页进到搜索页
     */
    private fun runEnterAnimation(animator: HomeVoiceAnimator, listener: IAnimListener?) {
      animator.startEnterAnimation(listener)
    }
  }
}
