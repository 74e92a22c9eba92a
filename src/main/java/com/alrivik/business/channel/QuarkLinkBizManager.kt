/*
 * Sends deep links to a ThreadManager task when flag or needHandle is true. On that thread the
 * bookstore config opens the link. A QkVF preload also starts when QuarkLinkHelper reports link
 * type 2 or 3.
 */
package com.alrivik.business.channel

import com.alrivik.feature.deeplink.DeepLink
import com.alrivik.feature.readingcenter.novel.bookstore.BookStoreConfig
import com.alrivik.feature.solvirex.helper.QkVFPreloadManager
import com.ucweb.common.util.thread.ThreadManager

object QuarkLinkBizManager {

    private fun handleDeepLink(deepLink: DeepLink) {
        BookStoreConfig.openDeepLink(deepLink)
        val flow = QuarkLinkHelper.getLinkType(deepLink)
        // Types 0 or below stop here. Other positive types are filtered out in preloadSolviRex.
        if (flow > 0) {
            preloadSolviRex(deepLink, flow)
        }
    }

    fun dispatchDeepLink(deepLink: DeepLink, flag: Boolean, needHandle: Boolean) {
        if (flag || needHandle) {
            ThreadManager.execute {
                handleDeepLink(deepLink)
            }
        }
    }

    private fun preloadSolviRex(deepLink: DeepLink, flow: Int) {
        if (flow != 2 && flow != 3) {
            return
        }
        QkVFPreloadManager.getInstance().preload(deepLink, flow)
    }
}
