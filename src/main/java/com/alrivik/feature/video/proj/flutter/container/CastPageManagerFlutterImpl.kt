/*
 * Opens a Flutter cast page and manages a floating cast ball for video casting. showCastPage packs
 * the cast info into URL-encoded JSON, appends it to a fixed URL and dispatches a message to open
 * a Flutter window, then listens for window switches. onWindowSwitch matches the later push or pop
 * of a window whose page name starts with "videocast_" and tells the page observer. The flags
 * awaitingShow and awaitingHide pair each open or close request with its switch. The float ball is
 * built lazily and added as a window-manager layer, and FloatUIManager events then hide or re-show
 * it.
 */
package com.alrivik.feature.video.proj.flutter.container

import android.content.Context
import android.text.TextUtils
import com.alrivik.feature.flutter.FlutterAppWindow
import com.alrivik.feature.video.apollo.ApolloProxy
import com.alrivik.feature.video.proj.flutter.CastViewController
import com.alrivik.feature.video.proj.flutter.VideoCastInfo
import com.alrivik.feature.video.proj.flutter.floatball.CastFloatPage
import com.alrivik.ui.base.environment.FloatUIManager
import com.alrivik.ui.base.environment.stackmanager.IWindowStackManager
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.base.environment.windowmanager.AbsWindowManager
import com.alrivik.ui.base.environment.windowmanager.SwitchType
import com.alrivik.ui.base.environment.windowmanager.WindowSwitchCallbacks
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import org.json.JSONArray
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

class CastPageManagerFlutterImpl(
    val context: Context,
    val windowManager: AbsWindowManager,
    val windowStackManager: IWindowStackManager
) : CastViewController.ICastPageManager, WindowSwitchCallbacks {

    companion object {
        const val TAG = "FlutterCastPageManager"
        /**
         * The URL ends in "qk_params=", so the encoded JSON becomes that parameter's value, and
         * showCastPage appends window_tag and replace_window after it.
         */
        const val OPEN_CAST_PAGE_URL = "http://www.castpage.example?qk_tech=flutter" +
            "&qk_biz=videocast" +
            "&qk_module=home" +
            "&qk_params="
    }

    private var floatPage: CastFloatPage? = null
    private var floatBallShown = false
    private var pageObserver: CastViewController.ICastPageObserver? = null
    private var floatListener: FloatUIManager.Listener? = null

    /**
     * Set by showCastPage and cleared only by a matching Push in onWindowSwitch; awaitingHide is
     * set by closeCastPage and cleared by a matching Pop.
     */
    private var awaitingShow = false
    private var awaitingHide = false

    override fun showCastPage(
        context: Context,
        castInitData: VideoCastInfo?,
        page: String,
        source: String
    ) {
        var params: String? = null
        try {
            // Every key is always written: when castInitData or one of its fields is null, the
            // value falls back to an empty string, 0, false or an empty array or object.
            val parameter = JSONObject().apply {
                put("source", source)
                put("page", page)
                put("fid", castInitData?.fid ?: "")
                put("pfid", castInitData?.pfid ?: "")
                put("title", castInitData?.title ?: "")
                put("url", castInitData?.url ?: "")
                put("duration", castInitData?.duration ?: 0)
                put("position", castInitData?.position ?: 0)
                put("scene_info", castInitData?.sceneInfo ?: "")
                put("isCloudVideo", castInitData?.isCloudVideo ?: false)
                put("isLocalVideo", castInitData?.isLocalVideo ?: false)
                put("format", castInitData?.format ?: "")
                put("pageUrl", castInitData?.pageUrl ?: "")
                put("referer", castInitData?.referer ?: "")
                put("apolloVer", apolloVersion)
                put("cacheKey", castInitData?.cacheKey ?: "")
                put("canBeCloud", castInitData?.canBeCloud ?: false)
                // Each resolution becomes an object with name and url; null resolutions give an
                // empty array.
                put("resolution_video_infos", JSONArray().apply {
                    castInitData?.resolutions?.forEach {
                        put(
                            JSONObject().apply {
                                put("name", it.name)
                                put("url", it.url)
                            }
                        )
                    }
                })
                put("resolutionLevelFromPlayer", castInitData?.resolutionLevelFromPlayer.orEmpty())
                put("stat", JSONObject().apply {
                    castInitData?.stat?.forEach { (key, value) ->
                        put(key, value)
                    }
                })
                put("bizExtraData", JSONObject().apply {
                    castInitData?.bizExtraData?.forEach { (key, value) ->
                        put(key, value)
                    }
                })
                put("flutter_view_mode", JSONObject().apply {
                    put("immerse", true)
                })
                put("window_mode", JSONObject().apply {
                    put("anim_mode", "noanim")
                })
            }

            // Encoding turns the JSON's braces, quotes and ampersands into escapes, so they cannot
            // split the query string.
            params = URLEncoder.encode(parameter.toString(), "UTF-8")
        } catch (_: UnsupportedEncodingException) {
        }
        pageObserver?.onCastPageShow()

        // The flag and callback registration come before the open message, so the push of the new
        // window can be matched in onWindowSwitch.
        awaitingShow = true
        windowManager.addWindowSwitchCallbacks(this)
        val url =
            "${OPEN_CAST_PAGE_URL}${params}&window_tag=videocast&replace_window=true"
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_OPEN_FLUTTER_APP, url)
    }

    override fun showCastFloatBall() {
        if (floatPage == null) {
            floatPage = CastFloatPage(context)
        }
        // The visibility listener is registered only when none is held; later calls reuse it.
        if (floatListener == null) {
            floatListener = FloatUIManager.Listener { hide ->
                updateFloatPageVisibility(hide)
            }
            FloatUIManager.getInstance().addListener(floatListener)
        }

        // The observer is set again on every call, and it forwards float-ball clicks and closes to
        // the current pageObserver.
        floatPage?.setCastFloatPageObserver(object : CastFloatPage.CastFloatPageObserver {
            override fun onOpenCastPage() {
                pageObserver?.onClickFloatBall()
            }

            override fun onCloseCastPage() {
                pageObserver?.onCloseFloatBall()
            }
        })
        floatPage!!.show()
        floatBallShown = true
        // The same floatPage is removed and then added on every call, so the layer is attached
        // afresh even if it was already present.
        windowManager.removeLayer(floatPage!!)
        windowManager.addLayer(floatPage!!)
    }

    /**
     * Returns an empty string when the reported version is null or empty, or when reading it
     * throws.
     */
    val apolloVersion: String
        get() {
            return try {
                val ver = ApolloProxy.getInstance().apolloVersion
                if (!TextUtils.isEmpty(ver)) {
                    return ver!!
                } else {
                    ""
                }
            } catch (e: Throwable) {
                ""
            }
        }

    override fun closeCastPage() {
        pageObserver?.onCastPageHide()
        // Pops only when the current window is a Flutter window whose page name starts with
        // "videocast_"; otherwise only onCastPageHide is reported.
        if (windowManager.currentWindow is FlutterAppWindow) {
            val pageName = (windowManager.currentWindow as FlutterAppWindow).windowPageName
            if (pageName != null && pageName.startsWith("videocast_")) {
                // The flag is set before popWindow, so the Pop that follows can be matched.
                awaitingHide = true
                windowManager.popWindow(false)
                windowManager.removeWindowSwitchCallbacks(this)
            }
        }
    }

    /**
     * Detaches the observer and the layer. When destroy is true, it also drops the page and
     * unregisters the listener, so the next showCastFloatBall builds both anew. Without destroy,
     * the page is kept, and floatBallShown being false stops listener events from showing it.
     */
    override fun hideCastFloatBall(destroy: Boolean) {
        val temp = floatPage
        if (temp == null) {
            return
        }
        floatBallShown = false
        temp.setCastFloatPageObserver(null)
        windowManager.removeLayer(temp)
        if (destroy) {
            this.floatPage = null
            floatListener?.let { FloatUIManager.getInstance().unregister(it) }
            floatListener = null
        }
    }

    override fun setPageObserver(observer: CastViewController.ICastPageObserver?) {
        pageObserver = observer
    }

    override fun onWindowSwitch(
        type: SwitchType?,
        enterWindow: AbsWindow?,
        leaveWindow: AbsWindow?,
        animationEnabled: Boolean
    ) {
        // Example: after showCastPage, a Push of a window named "videocast_home" clears
        // awaitingShow and calls afterCastPageShow once. A Push of any other window leaves the
        // flag set and waits.
        if (awaitingShow && enterWindow is FlutterAppWindow && type == SwitchType.Push) {
            val pageName = enterWindow.windowPageName
            if (pageName != null && pageName.startsWith("videocast_")) {
                awaitingShow = false
                pageObserver?.afterCastPageShow()
            }
        } else if (awaitingHide && leaveWindow is FlutterAppWindow && type == SwitchType.Pop) {
            val pageName = leaveWindow.windowPageName
            if (pageName != null && pageName.startsWith("videocast_")) {
                awaitingHide = false
                pageObserver?.afterCasePageHide()
            }
        }
    }

    override fun onThemeChanged() {
        floatPage?.onThemeChanged()
    }

    private fun updateFloatPageVisibility(hide: Boolean) {
        // A hide event always hides the page, but a show event re-shows it only while
        // floatBallShown is true, so a ball removed by hideCastFloatBall stays hidden.
        if (hide) {
            //隐藏
            floatPage?.hide()
        } else {
            if (floatBallShown) {
                //显示
                floatPage?.show()
            }
        }
    }
}
