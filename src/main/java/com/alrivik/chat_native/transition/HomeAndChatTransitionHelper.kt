package com.alrivik.chat_native.transition

import com.alrivik.ui.mtransition.MTransition
import com.alrivik.ui.mtransition.MTransitionManager
import com.alrivik.ui.mtransition.OnTransitListener
import com.alrivik.ui.mtransition.OnTransitListenerAdapter

/**
 * The transition between the home page and the chat page: the home page fades out as the chat
 * page opens over it. Its direction is the listeners' isForward: forward goes to the home page,
 * back to the chat. A slide on the home page that already faded it starts from where it stands.
 */
object HomeAndChatTransitionHelper {
    private val transition: MTransition = MTransitionManager.getInstance().createTransition("home_page_to_chat")
    private var homePage: HomePageViewData? = null
    private var startAlpha = 1f
    private var listener: OnTransitListener? = null

    init {
        transition.setDuration(300)
        transition.addTransitListener(object : OnTransitListenerAdapter() {
            override fun onTransitProgress(transition: MTransition, isForward: Boolean, progress: Float) {
                val container = homePage?.container ?: return
                container.alpha = if (isForward) progress else startAlpha * (1 - progress)
            }
        })
    }

    fun prepare(homePageData: HomePageViewData, fromSlide: Boolean) {
        homePage = homePageData
        startAlpha = if (fromSlide) homePageData.container.alpha else 1f
    }

    fun setTransitListener(transitListener: OnTransitListener?) {
        listener?.let { transition.removeTransitListener(it) }
        listener = transitListener
        transitListener?.let { transition.addTransitListener(it) }
    }

    fun startTransitionToChat() {
        if (homePage != null) {
            transition.start(false)
        }
    }

    fun release() {
        transition.cancel()
        homePage?.container?.alpha = 1f
        homePage = null
        setTransitListener(null)
    }
}
