package com.bririlin.kmp.kmp_clouddrive.video.controller

import com.bririlin.kmp.base.lifecycle.ILifecycleAgent
import com.bririlin.kmp.base.lifecycle.ViewLifecycleState
import com.bririlin.kmp.kmp_clouddrive.base.model.VideoIntent

/** A panel's controller: takes the panel's intents while its page lives; after the page is gone, none. */
abstract class BaseController(protected val lifecycle: ILifecycleAgent) {
    fun dispatchIntent(intent: VideoIntent) {
        if (lifecycle.getCurrentState() != ViewLifecycleState.DESTROYED) handleIntent(intent)
    }

    abstract fun handleIntent(intent: VideoIntent)
}
