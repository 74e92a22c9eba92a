package com.aliyun.tongyi.browser.pha.buildcache

import android.net.Uri

import com.aliyun.tongyi.browser.pha.localcache.LocalCacheUtils
import com.taobao.pha.core.IBuiltInLibraryInterceptor
import com.taobao.pha.core.PHASDK

import java.io.File
import java.io.InputStream
import java.util.HashMap

class TYBuiltInLibraryInterceptor : IBuiltInLibraryInterceptor {
    companion object {
        /**
         * Asset subfolder that is joined with the mapped file name and then placed under
         * local_cache.
         */
        const val ASSET_CDN_IN_LIBRARY = "cdn-in"
        const val PREFIX_HOST = "o.alicdn.com"
    }

    /**
     * Keys are URI paths without host or query, matched exactly. Because each key contains a
     * version number, a request for any other version misses. Values are asset file names.
     */
    private val builtInLibs: MutableMap<String?,String?> = HashMap<String?,String?>()

    init {
        if (LocalCacheUtils.sNeedCache) {
            builtInLibs["/liveme-console/lib/windvane/3.0.7/windvane.js"] = "windvane.js"
            builtInLibs["/liveme-console/lib/react/18.2.0/umd/react.production.min.js"] =
                "react.production.min.js"
            builtInLibs["/liveme-console/lib/react-dom/18.2.0/umd/react-dom.production.min.js"] =
                "react-dom.production.min.js"
            builtInLibs["/liveme-console/lib/lottie/5.12.2/lottie.min.js"] = "lottie.min.js"
            builtInLibs["/liveme-console/lib/aliyun-html2canvas/1.4.2/index.js"] =
                "aliyun-html2canvas.js"
            builtInLibs["/liveme-console/lib/aes/tracker/3.3.4/index.js"] = "aes-tracker.js"
            builtInLibs["/liveme-console/lib/aes/tracker-plugin-resourceError/3.0.4/index.js"] =
                "aes-tracker-plugin-resourceError.js"
            builtInLibs["/liveme-console/lib/aes/tracker-plugin-perf/3.1.0/index.js"] =
                "aes-tracker-plugin-perf.js"
            builtInLibs["/liveme-console/lib/aes/tracker-plugin-blank/3.0.1/index.js"] =
                "aes-tracker-plugin-blank.js"
            builtInLibs["/liveme-console/lib/aes/tracker-plugin-event/3.0.0/index.js"] =
                "aes-tracker-plugin-event.js"
            builtInLibs["/liveme-console/lib/aes/tracker-plugin-pv/3.0.6/index.js"] =
                "aes-tracker-plugin-pv-index.js"
            builtInLibs["/liveme-console/lib/aes/tracker-plugin-autolog/3.0.11/index.js"] =
                "aes-tracker-plugin-autolog.js"
            builtInLibs["/liveme-console/lib/aes/tracker-plugin-jserror/3.0.3/index.js"] =
                "aes-tracker-plugin-jserror.js"
            builtInLibs["/liveme-console/lib/aes/tracker-plugin-api/3.1.3/index.js"] =
                "aes-tracker-plugin-api.js"
        }
    }


    override fun getBuiltInScript(uri: Uri?): InputStream? {
        if (uri == null) {
            return null
        }

        // host length matches PREFIX_HOST
        if (uri.host?.length == 12 && builtInLibs.containsKey(uri.path)) {
            // For example, /liveme-console/lib/lottie/5.12.2/lottie.min.js becomes
            // cdn-in/lottie.min.js and is then opened as local_cache/cdn-in/lottie.min.js.
            val assetLibFile = ASSET_CDN_IN_LIBRARY + File.separator + builtInLibs[uri.path]
            val assetsHandler = PHASDK.adapter().getAssetsHandler()
            // Without an assets handler, control falls through to null, the same result as an
            // unknown path.
            if (assetsHandler != null) {
                return assetsHandler.getAssetStream("local_cache" + File.separator + assetLibFile)
            }
        }

        return null
    }
}
