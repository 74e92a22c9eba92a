/*
 * Hosts a hybrid chat page inside a fragment. When loadPhaContent runs, it builds a URL from
 * getInitialUrl, optionally adding the fragment's arguments and an spm parameter. In debug mode
 * that URL loads in a TYWebView; otherwise it is passed as manifestUrl to a PhaAppFragment placed
 * in pha_app_container. getCurrentWebView picks whichever of the two is live, and scrollToBottom
 * and getQianWenPlugin rely on it. A main-thread EventBus subscriber maps speech messages onto
 * SpeechManager calls and answers through the event callback, while the lifecycle overrides switch
 * the view model's active flag and release the debug web view.
 */
package com.aliyun.tongyi.chatcard

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.taobao.windvane.standardmodal.WVStandardEventCenter
import android.taobao.windvane.webview.IWVWebView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.aliyun.tongyi.Constants
import com.aliyun.tongyi.R
import com.aliyun.tongyi.base.BaseFragment
import com.aliyun.tongyi.beans.MsgBeanV2
import com.aliyun.tongyi.browser.QianWenPlugin
import com.aliyun.tongyi.browser.TYWebView
import com.aliyun.tongyi.browser.webview.TYPHAWVUCWebView
import com.aliyun.tongyi.browser.pha.PhaAppFragment
import com.aliyun.tongyi.chatcard.ui.TYPhaFrameContainer
import com.aliyun.tongyi.chatcard.viewmodel.TYHybridChatBaseViewModel
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.ut.TrackingUtils
import com.aliyun.tongyi.utils.LogUtils
import com.aliyun.tongyi.voicechat.speech.SpeechManager
import com.taobao.pha.core.ui.fragment.AppFragment
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

abstract class TYHybridBaseFragment<VB : TYHybridChatBaseViewModel, B : ViewBinding> :
    BaseFragment<VB, B>() {
    companion object {
        private const val TAG = "TYAgentChat"
        private const val DEBUG_KEY = "debug"
    }

    /**
     * Views found by getViewById, keyed by resource id. It is emptied in onDestroyView so entries
     * do not outlive the view hierarchy they came from.
     */
    private val viewCache = mutableMapOf<Int, View>()

    /**
     * Looked up once, on first access, from the binding's root view. Later reads return that same
     * instance.
     */
    protected val phaAppContainer: FrameLayout by lazy {
        val container = getBinding().root.findViewById<FrameLayout>(R.id.pha_app_container)
        container
    }

    protected var webView: TYWebView? = null
    protected var phaFragment: PhaAppFragment? = null

    /**
     * Does nothing while no web view is available, for example before the PHA page is ready.
     * Otherwise it sends the event with empty data.
     */
    fun scrollToBottom() {
        val currentWebView = getCurrentWebView() ?: return
        postJSEvent(currentWebView, "TYChatEvent.scrollToBottom", "")
    }

    /**
     * Only non-null lookups are cached, so an id that is missing now is searched again on the next
     * call. A cached view is returned without checking the current layout.
     */
    fun getViewById(id: Int): View? {
        // 先从本地缓存中查找
        if (viewCache.containsKey(id)) {
            return viewCache[id]
        }

        // 在布局中查找
        val view = view?.findViewById<View>(id)
        if (view != null) {
            viewCache[id] = view
        }
        return view
    }

    public fun clearViewCache() {
        viewCache.clear()
    }

    /**
     * Example: with base URL U, arguments {a:"1"} and both hooks true, the result is
     * U?a=1&spm=<tracking spm>. Arguments whose value is not a String are appended with an empty
     * value, because Bundle.getString returns null for them.
     */
    private fun initPHA() {
        val baseUrl = Uri.parse(getInitialUrl())
        val builder = baseUrl.buildUpon()
        if (shouldPassArguments()) {
            arguments?.keySet()?.forEach { key ->
                LogUtils.i(TAG, "key:$key -- ${arguments?.getString(key)}")
                builder.appendQueryParameter(key, arguments?.getString(key) ?: "")
            }
        }
        if (shouldAddSpm()) {
            // spm is added only when the arguments lack an "spm" key, so a caller-supplied value
            // passed through above is not duplicated.
            val spm = arguments?.keySet()?.contains("spm") ?: false
            if (spm == false) {
                builder.appendQueryParameter("spm", TrackingUtils.getSpm(requireActivity()))
            }
        }
        // In debug mode the url is opened in a plain web view instead of PHA
        val url = builder.build().toString()
        LogUtils.i(TAG, "initPHA(isDebug:${isDebug()}): $url ")
        (phaAppContainer as? TYPhaFrameContainer)?.setTouchListener { event ->
            if (null != event) {
                when (event.action) {
                    MotionEvent.ACTION_MOVE -> {

                    }
                }
            }
        }
        if (isDebug()) {
            // The debug web view fills the container and is transparent. It is kept in webView, so
            // getCurrentWebView returns it while phaFragment stays null.
            webView = TYWebView(requireActivity())
            phaAppContainer.addView(webView, ViewGroup.LayoutParams(-1, -1))
            webView?.setBackgroundColor(Color.TRANSPARENT)
            webView?.loadUrl(url)
        } else {
            // The final URL and a timestamp are written into this fragment's own arguments, which
            // then become the PHA fragment's arguments. If arguments is null, these puts are
            // skipped and createPhaFragment receives null.
            arguments?.putString("manifestUrl", url)
            arguments?.putLong("pha_timestamp", SystemClock.uptimeMillis())
            phaFragment = createPhaFragment(arguments)
            // commitAllowingStateLoss lets the replace go through even after the state is saved.
            // The transaction may then be lost on restore.
            childFragmentManager.beginTransaction().replace(
                R.id.pha_app_container,
                phaFragment!!,
                AppFragment::class.java.name
            ).commitAllowingStateLoss()
        }
    }

    protected abstract fun shouldAddSpm(): Boolean

    protected abstract fun shouldPassArguments(): Boolean
    open fun getPageTag(): String? {
        return null
    }

    /**
     * Accepts the flag either as a boolean true or as the string "true". getBoolean yields false
     * when the value is stored as a string.
     */
    open fun isDebug(): Boolean {
        return arguments?.getBoolean(DEBUG_KEY, false) == true
                || arguments?.getString(DEBUG_KEY) == "true"
    }

    /**
     * In debug mode, the caller's manifestUrl argument itself is the base URL, and it is empty if
     * absent.
     */
    open fun getInitialUrl(): String {
        if (isDebug()) {
            return arguments?.getString("manifestUrl") ?: ""
        }
        return Constants.URL_AGENT_CHAT
    }

    open fun isRefreshable(): Boolean {
        return true
    }

    open fun createPhaFragment(arguments: Bundle?): PhaAppFragment {
        return PhaAppFragment().also { it.arguments = arguments }
    }

    open fun isAutoScrollEnabled(): Boolean {
        return false
    }

    open fun postJSEvent(wvWebView: IWVWebView, eventName: String, eventData: String) {
        WVStandardEventCenter.postNotificationToJS(wvWebView, eventName, eventData)
        LogUtils.i(TAG, "postJSEvent: eventName:$eventName eventData:$eventData")
    }

    abstract fun handleInitialUrl(initialUrl: String)

    protected fun getQianWenPlugin(): QianWenPlugin? {
        return getCurrentWebView()?.getJsObject("QianWenPlugin") as? QianWenPlugin
    }

    /**
     * Without a PHA fragment, this returns the debug webView. With one, it returns the top page's
     * view only once isPageReady is true, and null before that.
     */
    protected fun getCurrentWebView(): IWVWebView? {
        return if (phaFragment == null) {
            webView
        } else if (phaFragment!!.isPageReady) {
            // Yields null when the top page view is not a TYPHAWVUCWebView.
            phaFragment?.appController?.topPageView?.view as? TYPHAWVUCWebView as IWVWebView?
        } else null
    }

    override fun loadPhaContent() {
        initPHA()
    }

    override fun onPhaAppReady() {

    }

    override fun onCreate(saveInstanceState: Bundle?) {
        super.onCreate(saveInstanceState)
        EventBus.getDefault().v(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Mirrors setActive(true) in setupViewModel.
        getViewModel().setActive(false)
        EventBus.getDefault().A(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent) {
        LogUtils.d(TAG, "onMessageEvent:" + event.name + "\t data:" + event.data + " \t:" + event.extra)
        when (event.name) {
            "event_reload_pha_page" -> {

            }

            "playSpeech" -> {
                // The data must be a JSON object carrying messageId, sessionId and speechType. A
                // parse failure reports false with the exception text and ends the handler; a null
                // parse result also ends it.
                val jsonObject: JSONObject? = try {
                    JSON.parseObject(event.data)
                } catch (e: Exception) {
                    event.callback.onCallback(false, e.toString())
                    null
                }
                if (jsonObject == null) {
                    return
                }
                val msgBean = MsgBeanV2()
                msgBean.msgId = jsonObject.getString("messageId")
                msgBean.sessionId = jsonObject.getString("sessionId")
                SpeechManager.play(jsonObject.getString("speechType"), msgBean, null, null)
                event.callback.onCallback(true, "")
            }

            "pauseSpeech" -> {
                try {
                    SpeechManager.pause()
                    event.callback.onCallback(true, "")
                } catch (e: Exception) {
                    event.callback.onCallback(false, e.message)
                }
            }

            "resumeSpeech" -> {
                try {
                    // Despite the name, this holds the current message. It is replayed with the
                    // last speech type, or with "autostart" when none is recorded.
                    val manager = SpeechManager.getCurrentMsg()
                    if (null == manager) {
                        event.callback.onCallback(false, "current msg is null")
                        return
                    }
                    val type = SpeechManager.getCurrentSpeechType()
                    SpeechManager.play(type ?: "autostart", manager, null, null)
                    event.callback.onCallback(true, "")
                } catch (e: java.lang.Exception) {
                    event.callback.onCallback(false, e.message)
                }
            }

            "stopSpeech" -> {
                try {
                    SpeechManager.stop()
                    event.callback.onCallback(true, "")
                } catch (e: java.lang.Exception) {
                    event.callback.onCallback(false, e.message)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the view before destroying it. Nulling the field keeps getCurrentWebView from
        // returning a destroyed view.
        webView?.let { (it.parent as? ViewGroup)?.removeView(it); it.destroy() }
        webView = null
        clearViewCache()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun setupViewModel() {
        // State changes need no handling here
        getViewModel().getPageState().observe(this) {
        }
        getViewModel().setActive(true)
        // Guarantees a bundle exists, so the view model receives one and initPHA's putString calls
        // on arguments take effect.
        if (arguments == null) {
            arguments = Bundle()
        }
        getViewModel().initArguments(arguments)
    }
}
