/*
 * Runs the transition between the home page and the search page when it starts from the home
 * search bar. Entering hides the root and waits one posted message. It then snapshots the home
 * page into the anim layer, moves the input enhance view onto that layer, and plays the
 * "home_searchbar" scene with the input hidden until the scene ends. Leaving sets the layer up for
 * the return and plays "home_searchbar_back".
 */
package com.alrivik.feature.searchpage.anim.animator

import android.animation.Animator
import android.view.View
import com.alrivik.feature.searchpage.anim.IAnimListener
import com.alrivik.feature.searchpage.anim.SearchPageAnimator

/**
 * 首页搜索框动画
 */
class HomeSearchBarAnimator(pageAnimator: SearchPageAnimator) : BaseSearchAnimator(pageAnimator) {
  private var enterAnimator: Animator? = null
  private var leaveAnimator: Animator? = null

  /**
   * A cancelled scene still reaches the listeners through BaseSearchAnimator, so an interrupted
   * enter shows the input again.
   */
  override fun cancel() {
    enterAnimator?.cancel()
    enterAnimator = null
    leaveAnimator?.cancel()
    leaveAnimator = null
  }

  override fun onEnter(scene: String, listener: IAnimListener?, isCorrect: Boolean) {
    // The root stays invisible until the posted enter step runs, after the current message is
    // handled.
    rootLayout().visibility = View.INVISIBLE
    // 首页
    // 进入动画
    rootLayout().post(Runnable { runEnterAnimation(this, listener) })
  }

  override fun onLeave(to: String, listener: IAnimListener?) {
    val homePage = pageAnimator.homePage
    // Without a home page there is nothing to snapshot, so the listener ends at once with no
    // scene.
    if (homePage == null) {
      listener?.onAnimEnd()
      return
    }
    // 切换到返回首页的动画场景
    pageAnimator.switchScene("home_searchbar_back")

    // homepage 截图
    animLayer.setup(homePage, searchPage, rootLayout().translationY, true)
    leaveAnimator = startSceneAnimation("home_searchbar_back", listener)
  }

  private fun startEnterAnimation(listener: IAnimListener?) {
    rootLayout().visibility = View.VISIBLE
    val homePage = pageAnimator.homePage
    if (homePage == null) {
      listener?.onAnimEnd()
      return
    }
    // homepage 截图
    animLayer.setup(homePage, searchPage, rootLayout().translationY, false)

    // 把 inputEnhance 搬运到动画页面上
    animLayer.setInputEnhanceView(inputEnhanceView)

    // 隐藏 input
    hideInputView()
    // The wrapping listener restores the input before passing the end on, so the caller never sees
    // it hidden.
    enterAnimator = startSceneAnimation("home_searchbar", object : IAnimListener {
      override fun onAnimEnd() {
        // 恢复显示 input
        onEnterFinished(this@HomeSearchBarAnimator)
        listener?.onAnimEnd()
      }

      override fun onPostShowKeyboard() {}
    })
  }

  private fun hideInputView() {
    inputEnhanceView.visibility = View.INVISIBLE
  }

  private fun showInputView() {
    inputEnhanceView.visibility = View.VISIBLE
  }

  companion object {
    private fun onEnterFinished(animator: HomeSearchBarAnimator) {
      animator.showInputView()
    }

    /**
     * 首页搜索框
     * 首页进到搜索页
     */
    private fun runEnterAnimation(animator: HomeSearchBarAnimator, listener: IAnimListener?) {
      animator.startEnterAnimation(listener)
    }
  }
}
