/*
 * Singleton that hands out web views for cards, keyed by a caller string. init fills a pool of
 * preloaded views, subscribes to window-resize events that record heights by window id, and ties
 * release to the lifecycle owner's destruction. getWebView returns the cached view for a key when
 * it is free. Otherwise it takes a pooled or newly built view, caches it under the key and queues
 * the URL load. Every returned view is transparent, fills its parent and carries a fresh client
 * for the after-load callback.
 */
package com.aliyun.tongyi.hybridfeed.webcard

import android.content.Context
import android.content.MutableContextWrapper
import android.graphics.Color
import android.taobao.windvane.webview.WVWebView
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.aliyun.tongyi.kit.WindowResizeEvent
import com.aliyun.tongyi.kit.utils.TLogger
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.Stack

class WebViewCache private constructor() {
    /**
     * Keyed by window id string; getWebViewHeight reads it back through the card id turned into a
     * string.
     */
    private val heightMap = HashMap<String, Int>()
    /**
     * Views not yet bound to a key; popped by getWebView and destroyed by release.
     */
    private val sPool = Stack<WVWebView>()
    private val sLru = WebViewLruCache()
    /**
     * Zero-length array used only as the monitor that serialises getWebView.
     */
    private val lock = ByteArray(0)

    companion object {
        private const val TAG = "WebViewPool"
        private const val MAX_SIZE = 50
        private const val useCache = true
        private const val PRELOAD_SIZE = 2

        @Volatile
        private var instance: WebViewCache? = null

        // Double-checked locking; the @Volatile field makes the second check see a published
        // instance.
        fun getInstance(): WebViewCache =
            instance ?: synchronized(this) {
                instance ?: WebViewCache().also { instance = it }
            }
    }


    fun init(context: Context, lifecycleOwner: LifecycleOwner, preloadSize: Int = PRELOAD_SIZE) {
        repeat(preloadSize) {
            val webView = NestedWVWebView(MutableContextWrapper(context))
            sPool.push(webView)
        }
        lifecycleOwner.lifecycle.addObserver(object : LifecycleEventObserver {
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                // Unregistering and removing the observer here lets a later init register again
                // without duplicate callbacks.
                if (event == Lifecycle.Event.ON_DESTROY) {
                    this@WebViewCache.release()
                    if (EventBus.getDefault().isRegistered(this@WebViewCache)) {
                        EventBus.getDefault().unregister(this@WebViewCache)
                    }
                    lifecycleOwner.lifecycle.removeObserver(this)
                }
            }
        })
        // EventBus rejects a second registration of the same subscriber, so repeated init calls
        // are guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    @Subscribe
    fun onMessageEvent(event: WindowResizeEvent) {
        heightMap[event.windowId] = event.height
    }

    fun getWebViewHeight(cardId: Int): Int {
        // Returns -1 when no height was reported, e.g. card 7 looks up the key "7".
        return heightMap.getOrDefault(cardId.toString(), -1)
    }

    fun getWebView(context: Context, key: String, url: String,doBeforeLoading:()-> Unit,doAfterLoading: () -> Unit): WVWebView {
        return synchronized(
            lock
        ) {
            var webView = if (useCache) sLru[key] else null
            // A cached view that is not on screen is detached so it can be reused
            webView?.let { view ->
                if(!view.isShown){
                    view.parent?.let {
                        (view.parent as ViewGroup?)?.removeView(view)
                    }
                }
            }
            // A view still attached after the check above is in use, so a different view is bound
            // to the key instead.
            if (webView == null || webView.parent != null) {
                if (sPool.size > 0) {
                    webView = sPool.pop()
                    if (useCache) {
                        sLru.put(key, webView)
                    }
                    val view = webView
                    // Posted, so doBeforeLoading always runs just before loadUrl, on the view's
                    // thread and outside the lock.
                    view.post{
                        doBeforeLoading.invoke()
                        view.loadUrl(url)}
                } else {

                    // With the pool empty, the view is built on the caller's context directly,
                    // without a MutableContextWrapper.
                    webView = NestedWVWebView(context)
                    if (useCache) {
                        sLru.put(key, webView)
                    }
                    val view = webView
                    view.post{
                        doBeforeLoading.invoke()
                        view.loadUrl(url)}
                }
            }
            webView.setBackgroundColor(Color.TRANSPARENT)
            webView.layoutParams = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            // Replaced on every call, so a cache hit that skips loading only fires doAfterLoading
            // on a later page load.
            webView.webViewClient = CacheWebViewClient(context,doAfterLoading)
            webView
        }
    }


    fun release() {
        TLogger.info(TAG, "Activity destroy -> releaseAll")
        while (!sPool.isEmpty()) {
            val webView = sPool.pop()
            webView.destroy()
        }
        // Evicting makes WebViewLruCache destroy each cached view through entryRemoved.
        sLru.evictAll()
        heightMap.clear()
    }
}
