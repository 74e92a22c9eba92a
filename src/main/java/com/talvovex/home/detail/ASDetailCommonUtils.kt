package com.talvovex.home.detail

import com.alrivik.common.ASLoginManager

/** Helpers of the AI studio detail pages. */
object ASDetailCommonUtils {
    /** Runs the action once the user is signed in (asking for the sign-in first); a refused sign-in drops it. */
    @JvmStatic
    fun runAfterCheck(action: () -> Unit) {
        ASLoginManager.ensureLogin { isLogin -> if (isLogin) action() }
    }
}
