/*
 * Contract for a container that extends ViewPageWebContainer with left, main and right pages. The
 * open, close and query methods all return Boolean results.
 */
package com.aliyun.tongyi

import android.os.Bundle
import com.aliyun.tongyi.browser.ViewPageWebContainer

interface MainConversationContainer : ViewPageWebContainer {
    fun openLeftPage(): Boolean

    fun closeLeftPage(isForce: Boolean = false): Boolean

    fun openMainPage(): Boolean

    fun openRightPage(bundle: Bundle? = null): Boolean

    /**
     * By default the close is not forced and it scrolls smoothly.
     */
    fun closeRightPage(isForce: Boolean = false, smoothScroll: Boolean = true): Boolean

    fun isRightPageShow(): Boolean
    fun isMainPageShow(): Boolean

    fun updateBottomMargin(imeHeight: Int)

    fun callForVoiceChat(jsonStr: String)
}
