/*
 * Opens tapped markdown links in TYWebViewActivity using the application context, and does nothing
 * while ImageLinkResolver reports an image long click.
 */
package com.aliyun.tongyi.agent.markwon

import android.view.View

import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.kit.utils.SystemUtils

import io.noties.markwon.LinkResolver

class UrlLinkResolver(val original: LinkResolver) : LinkResolver {
    override fun resolve(view: View, link: String) {

        if (ImageLinkResolver.isLongClicking()) return
        TYWebViewActivity.launch(SystemUtils.sApplication, link, linkedMapOf())
    }

}
