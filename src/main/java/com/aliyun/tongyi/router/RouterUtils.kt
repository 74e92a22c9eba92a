package com.aliyun.tongyi.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.alibaba.android.arouter.launcher.ARouter
import com.aliyun.tongyi.ConversationActivity
import com.aliyun.tongyi.browser.TYWebViewActivity
import com.aliyun.tongyi.browser.navigator.BrowserLauncher
import com.aliyun.tongyi.network.NetworkConst

/**
 * Opens the app's routes. A deep link tongyi://page/NAME?... opens the screen registered under the
 * route path /app/NAME, with the link as its data and the query parameters as string extras; a
 * page that this build does not have, and the main chat itself (tongyi://page/chat), go to the main
 * screen, ConversationActivity, which gets the link. Any other address opens in a browser.
 */
object RouterUtils {
    private const val TAG = "RouterUtils"
    private const val SCHEME = "tongyi"
    private const val HOST_PAGE = "page"
    private const val ROUTE_GROUP = "/app"

    /** Address parts of the app's own H5 pages (as opposed to outside pages). */
    val h5_INTERNAL_URL_LIST: List<String>
        get() = listOf(NetworkConst.BASE_H5_URL, NetworkConst.BASE_H5_NEXT_URL)

    /** Whether agent links may open the native agent chat; the AbMate experiment sets it. */
    @Volatile
    private var enableRedirectAgentNativeUrl = true

    fun setEnableRedirectAgentNativeUrl(enable: Boolean) {
        enableRedirectAgentNativeUrl = enable
    }

    /** A link that came from outside the app (a scheme intent, selected text ...). */
    fun handleExternalRoute(activity: Activity, uri: Uri?, source: String) {
        Log.d(TAG, "external route from $source: $uri")
        if (uri == null) {
            return
        }
        routerNavigator(activity, uri)
    }

    fun routerNavigator(context: Context?, url: String?) {
        if (url.isNullOrBlank()) {
            return
        }
        routerNavigator(context, Uri.parse(url.trim()))
    }

    fun routerNavigator(context: Context?, uri: Uri?) {
        if (context == null || uri == null) {
            return
        }
        if (SCHEME != uri.scheme) {
            BrowserLauncher.open(uri, context)
            return
        }
        val page = pageOf(uri)
        if (page == null) {
            ConversationActivity.launch(context, Intent(Intent.ACTION_VIEW, uri))
            return
        }
        // As the router does, the page always gets an extras bundle (its fragments read their arguments
        // from it), and the router's interceptors see the navigation first.
        val postcard = ARouter.getInstance().build("$ROUTE_GROUP/$page").setUri(uri)
        if (!uri.isOpaque) {
            for (name in uri.queryParameterNames) {
                postcard.withString(name, uri.getQueryParameter(name))
            }
        }
        postcard.navigation(context)
    }

    /** Whether routerNavigator opens a page of the app's own for the link (else it shows the main screen). */
    fun opensPage(uri: Uri): Boolean = pageOf(uri) != null

    /** The route name of the activity that the link names, or null where it names none. */
    private fun pageOf(uri: Uri): String? {
        var page = if (HOST_PAGE == uri.host) uri.path?.trim('/') else null
        // An agent's link opens the native agent chat while the experiment allows it; a link that
        // names a hybrid page's manifest (the scanned debug pages) stays on the hybrid page.
        if ("/$page" == RouterConst.ROUTE_AGENT_CHAT && enableRedirectAgentNativeUrl && uri.getQueryParameter("manifestUrl") == null) {
            page = RouterConst.ROUTE_AGENT_CHAT_COMMON.trim('/')
        }
        val target = page?.let { ARouter.ROUTES["$ROUTE_GROUP/$it"] }?.let { ARouter.load(it) }
        return page.takeIf { target != null && Activity::class.java.isAssignableFrom(target) }
    }

    /** Told whether routerNavigator could open the uri. */
    interface INavigationCallback {
        fun onSuccess()
        fun onFailed(reason: String)
    }

    /** routerNavigator(context, uri), then the callback: onFailed with the reason where it could not open. */
    fun routerNavigator(context: Context?, uri: Uri?, callback: INavigationCallback) {
        if (context == null || uri == null) {
            callback.onFailed("no context or uri")
            return
        }
        try {
            routerNavigator(context, uri)
        } catch (e: Exception) {
            callback.onFailed(e.message ?: e.javaClass.simpleName)
            return
        }
        callback.onSuccess()
    }

    /** Opens the web address in the app's web page screen, the title (where given) as its "title" extra. */
    @JvmOverloads
    fun routerWeb(context: Context?, url: String?, title: String? = null) {
        if (context == null || url.isNullOrBlank()) {
            return
        }
        TYWebViewActivity.launch(context, url, title?.let { mapOf("title" to it) })
    }

    /** A page's address: the app's own links through the router, any other in the web page screen. */
    @JvmOverloads
    fun openUrl(context: Context?, url: String?, title: String? = null) {
        if (url?.startsWith("$SCHEME:") == true) routerNavigator(context, url) else routerWeb(context, url, title)
    }

    /** The url with the parameters added to its query. */
    fun makeQueryParameters(url: String, params: Map<String, String?>): String {
        val builder = Uri.parse(url).buildUpon()
        for ((key, value) in params) {
            builder.appendQueryParameter(key, value ?: "")
        }
        return builder.build().toString()
    }

    /** Each query parameter of the uri with its (first) value; an opaque uri has none. */
    fun splitQueryParameters(uri: Uri): Map<String, String> {
        val map = LinkedHashMap<String, String>()
        if (uri.isOpaque) {
            return map
        }
        for (name in uri.queryParameterNames) {
            map[name] = uri.getQueryParameter(name) ?: ""
        }
        return map
    }
}
