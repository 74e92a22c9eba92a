/*
 * Starts this web view activity for a URL, passing the title and each query parameter of the URL
 * as separate intent extras.
 */
package com.aliyun.tongyi.browser

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.aliyun.tongyi.router.RouterUtils

class TYWebViewSimpleActivity: TYWebViewActivity() {

    companion object {

        fun launch(from: Context, targetUrl: String, title: String? = null) {
            val intent = Intent(from, TYWebViewSimpleActivity::class.java)
            intent.putExtra("targetUrl", targetUrl)
            intent.putExtra("pha_header_title", title)
            // URL中的query参数逐个放入Intent extras
            val uri = Uri.parse(targetUrl)
            val paramsMap = RouterUtils.splitQueryParameters(uri)
            for (entry in paramsMap) {
                // These are put after `targetUrl` and `pha_header_title`, so a query key with
                // either name replaces that extra.
                intent.putExtra(entry.key, entry.value)
            }
            from.startActivity(intent)
        }
    }
}
