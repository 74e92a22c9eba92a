/*
 * Opens a tapped Markdown link in the in-app web view activity, started from the application
 * object with an empty LinkedHashMap. Taps are ignored while ImageLinkResolver.isLongClicking is
 * set.
 */
package com.aliyun.tongyi.markwon

import android.view.View

import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.kit.utils.SystemUtils

import io.noties.markwon.LinkResolver

import java.util.LinkedHashMap

class UrlLinkResolver(val original: LinkResolver) : LinkResolver {
    override fun resolve(view: View, link: String) {


        if (ImageLinkResolver.isLongClicking) {
            return
        }
        TYWebViewActivity.launch(
            SystemUtils.sApplication,
            link,
            LinkedHashMap()
        )
    }

}
