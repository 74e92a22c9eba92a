/*
 * Fades and slides home page views during voice transitions, using only half of the progress range
 * in each direction. Prepare sets the starting pose: views visible in place for forward, or
 * invisible and shifted down for back. It also shows the search bar background and hides the
 * camera bubble and integrate view. End and cancel reset alpha and offset and hide the background
 * again, but they leave the bubble and integrate view hidden.
 */
package com.alrivik.feature.homepage

import android.view.View
import com.alrivik.feature.homepage.HomePageTransition.Companion.SCENE_HOME_VOICE
import com.alrivik.feature.homepage.HomePageTransition.Companion.SCENE_HOME_VOICE_BACK
import com.alrivik.ui.animation.IPageTransition
import com.alrivik.ui.resource.ResHelper

/**
 * 首页语音转场能力
 */
class VoiceTransition(private val homePage: HomePage) : IPageTransition {

    companion object {
        // 转场过程中首页控件的位移距离，单位dp
        const val TRANSLATION_Y_DP = 30f
    }

    private val translationDistance: Float

    init {
        // Converted to pixels once per instance, because HomePageTransition creates a new instance
        // on each prepare.
        translationDistance = ResHelper.dpToPx(TRANSLATION_Y_DP).toFloat()
    }

    private fun applyAlpha(alpha: Float) {
        homePage.logo?.alpha = alpha
        homePage.searchBar?.alpha = alpha
        homePage.navigationView?.alpha = alpha
        homePage.dualModeIndicator?.alpha = alpha
        homePage.searchBarShadow?.alpha = alpha
    }

    private fun applyTranslationY(translationY: Float) {
        homePage.logo?.translationY = translationY
        homePage.searchBar?.translationY = translationY
        homePage.navigationView?.translationY = translationY
        homePage.searchBarShadow?.translationY = translationY
        // Unlike applyAlpha, this moves searchBarBg but not dualModeIndicator.
        homePage.searchBarBg?.translationY = translationY
    }

    private fun resetViews() {
        applyAlpha(1f)
        applyTranslationY(0f)
        homePage.searchBarBg?.visibility = View.GONE
    }

    override fun getTransitionView(): View {
        return homePage
    }

    override fun onPageTransitionPrepare(scene: String) {
        // The back scene starts from the end pose of forward, so the fade-in continues from where
        // the forward transition left off.
        if (scene == SCENE_HOME_VOICE_BACK) {
            applyAlpha(0f)
            applyTranslationY(translationDistance)
        } else {
            applyAlpha(1f)
            applyTranslationY(0f)
        }
        homePage.searchBarBg?.visibility = View.VISIBLE
        // 隐藏相机气泡
        homePage.cameraBubble?.visibility = View.GONE
        homePage.integrate?.visibility = View.GONE
    }

    override fun onPageTransitionStart(scene: String) {
    }

    override fun onPageTransition(scene: String, progress: Float) {
        // Forward animates only in the first half of progress, and back only in the second half.
        // Exactly 0.5 is handled by both.
        if (scene == SCENE_HOME_VOICE && progress > 0.5f) {
            return
        }
        if (scene == SCENE_HOME_VOICE_BACK && progress < 0.5f) {
            return
        }
        var alpha = if (scene == SCENE_HOME_VOICE) progress else progress - 0.5f
        // Maps the active half to a 0..1 range. For example, forward at 0.25 gives 0.5, so the
        // views get alpha 0.5 and half the offset. Back at 0.75 gives (0.75−0.5)×2 = 0.5, so the
        // views also get alpha 0.5 and half the offset.
        alpha *= 2
        val needShowToNoKeyboard = scene == SCENE_HOME_VOICE_BACK
        applyAlpha(if (needShowToNoKeyboard) alpha else 1 - alpha)
        val translationY = if (needShowToNoKeyboard) translationDistance * (1 - alpha) else translationDistance * alpha
        applyTranslationY(translationY)
    }

    override fun onPageTransitionEnd(scene: String) {
        // Views return to full opacity and zero offset whatever the last progress was.
        resetViews()
    }

    override fun onPageTransitionCancel(scene: String) {
        resetViews()
    }
}
