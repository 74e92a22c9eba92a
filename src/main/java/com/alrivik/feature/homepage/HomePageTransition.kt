/*
 * Combines the home page's transition handlers into one IPageTransition. On prepare it picks a
 * single delegate for the scene (the search bar or voice handler), or none for other scenes. It
 * then forwards every later lifecycle callback to that delegate. Alongside the view animation, it
 * shows and hides the current web window through MsgDispatcher messages. Per-run state is reset on
 * each prepare, so prepare must come before start, the progress callbacks, and end or cancel.
 */
package com.alrivik.feature.homepage

import android.view.View
import com.alrivik.ui.animation.IPageTransition
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import java.util.ArrayList

/**
 * 首页跳转转场能力实现.
 */
class HomePageTransition(private val homePage: HomePage) : IPageTransition {

    companion object {
        const val SCENE_HOME_SEARCHBAR = "home_searchbar"
        const val SCENE_HOME_VOICE = "home_voice"
        const val SCENE_HOME_SEARCHBAR_BACK = "home_searchbar_back"
        const val SCENE_HOME_VOICE_BACK = "home_no_keyboard_back"
    }

    /**
     * Holds the delegates that receive forwarded callbacks. It has at most one entry, because
     * prepare clears it and then adds only currentTransition.
     */
    private val transitions: MutableList<IPageTransition> = ArrayList()
    private var currentTransition: IPageTransition? = null
    /**
     * Records whether the show message has already been sent in this run, so the voice-back path
     * in onPageTransition sends it only once.
     */
    private var webWindowShown = false

    override fun getTransitionView(): View {
        return homePage
    }

    override fun onPageTransitionPrepare(scene: String) {
        transitions.clear()
        webWindowShown = false

        // 先确定是哪个场景
        currentTransition = when (scene) {
            // 搜索框转场
            SCENE_HOME_SEARCHBAR, SCENE_HOME_SEARCHBAR_BACK -> SearchBarTransition(homePage)
            // 语音转场
            SCENE_HOME_VOICE, SCENE_HOME_VOICE_BACK -> VoiceTransition(homePage)
            else -> null
        }
        // 如果能够匹配上一个转场，就显示webwindow（语音返回场景除外）
        if (currentTransition != null && scene != SCENE_HOME_VOICE_BACK) {
            // For matched scenes other than voice-back, the web window is shown immediately at
            // prepare.
            webWindowShown = true
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_CURRENT_WEBWINDOW)
        }
        currentTransition?.let { transitions.add(it) }

        for (transition in transitions) {
            transition.onPageTransitionPrepare(scene)
        }
    }

    override fun onPageTransitionStart(scene: String) {
        for (transition in transitions) {
            transition.onPageTransitionStart(scene)
        }
    }

    override fun onPageTransition(scene: String, progress: Float) {
        // For voice-back, showing the window is delayed until the halfway point. For example,
        // progress 0.4 sends nothing, the first call at 0.5 or above sends the message, and the
        // flag blocks any repeats. VoiceTransition also starts fading the home views back in at
        // 0.5.
        if (!webWindowShown && scene == SCENE_HOME_VOICE_BACK && progress >= 0.5f) {
            webWindowShown = true
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_SHOW_CURRENT_WEBWINDOW)
        }
        for (transition in transitions) {
            transition.onPageTransition(scene, progress)
        }
    }

    override fun onPageTransitionEnd(scene: String) {
        for (transition in transitions) {
            transition.onPageTransitionEnd(scene)
        }
        // Dropping the delegate after end means stray callbacks before the next prepare reach
        // nothing. Cancel does not remove it.
        currentTransition?.let { transitions.remove(it) }
        // Only forward scenes hide the web window at the end, so the back scenes leave it shown.
        if (scene == SCENE_HOME_SEARCHBAR || scene == SCENE_HOME_VOICE) {
            MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_HIDE_CURRENT_WEBWINDOW)
        }
    }

    override fun onPageTransitionCancel(scene: String) {
        for (transition in transitions) {
            transition.onPageTransitionCancel(scene)
        }
    }
}
