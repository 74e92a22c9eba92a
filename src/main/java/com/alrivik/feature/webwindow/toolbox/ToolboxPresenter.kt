/*
 * Builds and drives the toolbox dialog of the web window. It assembles the tool menu and the
 * recent-tool list, updates each item's enabled flag, title and icon from the current top window,
 * and turns item clicks into dispatcher messages, toasts, setting writes and usage stats. Most
 * features first ask MsgDispatcher for the top window with MSG_GET_CURRENT_TOP_WEBWINDOW and then
 * act in the callback. Where sendMessageSync is used, the code reads one-element arrays right
 * after the call, so it relies on the callback having run by then. The full menu is loaded once
 * into menuItems and split at 15 items into visible and overflow parts, while recentItems is
 * refilled on each getRecentItems call.
 */
package com.alrivik.feature.webwindow.toolbox

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.widget.Toast
import com.elmeza.group.model.MessageData
import com.bririlin.browser.R
import com.bririlin.skbase.SKModule
import com.uc.base.net.unet.quick.Http
import com.alrivik.business.appstate.AppStateMemoryCache
import com.alrivik.feature.adblock.EvtaZoManager
import com.alrivik.feature.clouddrive.mutualtransfer.MutualTransferManager
import com.alrivik.feature.clouddrive.sniffer.ISniffToolOption
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxDialog
import com.alrivik.feature.clouddrive.sniffer.SniffToolboxStatHelper
import com.alrivik.feature.clouddrive.sniffer.SnifferHelper
import com.alrivik.feature.clouddrive.sniffer.SnifferManager
import com.alrivik.feature.clouddrive.sniffer.SnifferToolTurnOnView
import com.alrivik.feature.clouddrive.sniffer.ToolBubbleWrapper
import com.alrivik.feature.clouddrive.sniffer.tools.SnifferRecentToolsManager
import com.alrivik.feature.mainmenu.MainMenuItem
import com.alrivik.feature.mainmenu.MenuDataFactory
import com.alrivik.feature.mainmenu.model.SendUrlToPcModel
import com.alrivik.feature.novel.NovelReadModelManager
import com.alrivik.feature.readingcenter.net.UrlEncodeUtils
import com.alrivik.feature.searchweb.window.BaseSearchWebWindow
import com.alrivik.feature.share.screenshot.ScreenshotParam
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.feature.webwindow.WebPageTranslateHandler
import com.alrivik.feature.webwindow.WebWindow
import com.alrivik.feature.webwindow.markadmode.EvtaZoModeEntry
import com.alrivik.feature.webwindow.smartprotect.SmartBlockUTStat
import com.alrivik.feature.webwindow.toolbox.model.SmartSummarizeToolCmsModel
import com.alrivik.feature.webwindow.toolbox.model.SmartSummaryData
import com.alrivik.feature.webwindow.toolbox.model.SmartToolsSuggestCmsModel
import com.alrivik.feature.webwindow.toolbox.util.SmartSummarizeManager
import com.alrivik.feature.webwindow.toolbox.util.ToolAiSuggestUTHelper
import com.alrivik.feature.webwindow.toolbox.util.ToolboxHelper
import com.alrivik.feature.webwindow.toolbox.util.ToolboxInnerBubbleHelper
import com.alrivik.feature.webwindow.toolbox.widget.QuarkWebAiModeSuggestView
import com.alrivik.feature.webwindow.websave.WebSaveFunctionSwitch
import com.alrivik.feature.webwindow.websave.WebSavePageUrlFilter
import com.alrivik.feature.webwindow.webview.WebViewWrapper
import com.alrivik.feature.webwindow.webview.fitscreen.FitScreenManager
import com.alrivik.feature.webwindow.webview.fitscreen.FitScreenStat
import com.alrivik.main.OrientationHelper
import com.alrivik.model.setting.SettingModel
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.base.environment.windowmanager.AbsWindow
import com.alrivik.ui.prodialog.SelectDialog
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.IWindowStateCallBack
import com.alrivik.ui.toast.ToastManager
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.msg.NotificationCenter
import com.ucweb.common.util.msg.NotificationDef
import com.ucweb.common.util.network.URLUtil
import com.ucweb.common.util.string.StringUtils
import com.ucweb.common.util.thread.ThreadManager
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.internal.schedulers.ExecutorScheduler
import org.json.JSONObject

/**
 * The constructor argument is kept as entryFrom and passed as the entrance label to every
 * statToolClick. Feature 65 also compares it with "web_toolbar" to decide whether sniffing may
 * start.
 */
class ToolboxPresenter(entry: String) {
    /**
     * Stays null until ensureMenuLoaded fills it. After that it is the one shared list, and every
     * state refresh mutates its items in place.
     */
    private var menuItems: MutableList<MainMenuItem>? = null
    /**
     * Holds the full, uncapped recent list from the last loadRecentTools call that got a non-null
     * list. getRecentMoreItems and hasMoreRecentItems read it, so they reflect the last
     * getRecentItems call and see null before the first one.
     */
    private var recentItems: MutableList<MainMenuItem>? = null
    private var entryFrom: String = entry
    /**
     * Split point of the full menu. With 20 items, indices 0 to 14 are visible and 15 to 19
     * overflow. With 15 or fewer items, nothing overflows.
     */
    private val maxVisibleCount = 15
    /**
     * Split point of the recent list. With 13 recent tools, getRecentItems returns the first 10
     * and getRecentMoreItems returns the last 3.
     */
    private val maxRecentCount = 10
    /**
     * Starts listening as soon as the presenter is built. openPictureViewer later asks it whether
     * the page has images before opening the viewer.
     */
    private var imageCountFinder: ToolboxWebImageCountFinder? =
        ToolboxWebImageCountFinder().apply { startListening() }
    /**
     * Passed to statToolClick as toolbarType, chosen by the fromWebToolbox flag of each click.
     */
    private val statWebTool = "web_tool"
    private val statMyTool = "my_tool"

    /**
     * Returns the raw field without loading it, so it is null until a method that calls
     * ensureMenuLoaded has run.
     */
    fun getMenuItems(): List<MainMenuItem>? {
        return menuItems
    }

    /**
     * Every call asks MenuDataFactory for a new list and applies the window-dependent states to
     * it. The !! throws a NullPointerException if the factory returns null.
     */
    fun buildMenuItems(): List<MainMenuItem> {
        val list: MutableList<MainMenuItem> = MenuDataFactory.createToolboxMenuData()!!
        updateItemStates(list)
        return list
    }

    /**
     * The isNullOrEmpty check runs first, so the !! on the size is only reached with a non-empty
     * list. For example, 16 items gives true and 15 gives false.
     */
    fun hasOverflowItems(): Boolean {
        ensureMenuLoaded()
        return !menuItems.isNullOrEmpty() && menuItems?.size!! > maxVisibleCount
    }

    /**
     * Refreshes the states of the whole menu, overflow items included, before slicing. Above 15
     * items it returns a detached copy of the first 15. Otherwise it returns menuItems itself, so
     * later state refreshes show through in the caller's list.
     */
    fun getVisibleItems(): List<MainMenuItem>? {
        ensureMenuLoaded()
        menuItems?.let { updateItemStates(it) }
        return if (menuItems?.size!! > maxVisibleCount) menuItems?.subList(
            0,
            maxVisibleCount
        )?.toList() else menuItems
    }

    /**
     * Returns a copy of the items from index 15 to the end; for example, 18 items gives the items
     * at 15, 16 and 17. It doesn't refresh states itself, so the items carry whatever the last
     * getVisibleItems or refreshMenuItems call set.
     */
    fun getOverflowItems(): List<MainMenuItem> {
        ensureMenuLoaded()
        return if (menuItems.isNullOrEmpty() || menuItems?.size!! <= maxVisibleCount) emptyList() else menuItems?.subList(
            maxVisibleCount,
            menuItems!!.size
        )!!.toList()
    }

    /**
     * Runs the build only while menuItems is null, so the list is assembled once per presenter.
     * The toolbox items come first and the web-save items are appended after them, so the web-save
     * items are the first to move into overflow once the total passes 15.
     */
    private fun ensureMenuLoaded() {
        if (menuItems == null) {
            menuItems = ArrayList<MainMenuItem>()
            menuItems!!.addAll(buildMenuItems())
            // Only the toolbox part went through updateItemStates in buildMenuItems. These
            // appended items get their states from the next getVisibleItems or refreshMenuItems
            // call.
            val webSaveItems: MutableList<MainMenuItem> = MenuDataFactory.createWebPageSaveMenuData()
            menuItems!!.addAll(webSaveItems)
        }
    }

    /**
     * Mutates the given items in place inside the synchronous callback. The top window w may be
     * null, and then every WebWindow test fails. Ids not matched below keep their current state.
     */
    private fun updateItemStates(items: List<MainMenuItem>) {
        MsgDispatcher.getInstance().sendMessageSync(
            MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback { w: AbsWindow? ->
                for (item in items) {
                    val i = item.getId()
                    // These four ids depend on the type of the top window. Ids 64 and 71 are
                    // handled separately further down.
                    if (i == 40 || i == 48 || i == 54 || i == 55) {
                        // For 54 and 55, a WebWindow or a BaseSearchWebWindow qualifies. The item
                        // is enabled only when the web-save switch is on and the current URL
                        // passes WebSavePageUrlFilter.
                        if ((i == 54 || i == 55) && (w is WebWindow || w is BaseSearchWebWindow)) {
                            val curUrl = w!!.url
                            item.setEnabled(WebSaveFunctionSwitch.isEnabled() && WebSavePageUrlFilter.isSupported(curUrl))
                        } else if (w is WebWindow) {
                            if (item.getId() == 48) {
                                item.setEnabled(!w.isInHomePage)
                            } else if (item.getId() == 40) {
                                item.setEnabled(true)
                                item.setTitle(
                                    if (w.getPresenter()
                                            .isDangerousSite
                                    ) ResHelper.getString(R.string.common_report_site_safe) else ResHelper.getString(
                                        R.string.common_report_site_dangerous
                                    )
                                )
                            }
                        } else {
                            // Reached for a null window, a BaseSearchWebWindow with id 40 or 48,
                            // or any other window type. Each of these ids is disabled except 40,
                            // which is re-enabled with the report-dangerous title.
                            item.setEnabled(false)
                            if (item.getId() == 40) {
                                item.setEnabled(true)
                                item.setTitle(ResHelper.getString(R.string.common_report_site_dangerous))
                            }
                        }
                    }
                    // When the CMS flag is true the item is simply enabled. Otherwise a nested
                    // synchronous message asks for the current window's read-model status, and
                    // setItemChecked copies that Boolean into the enabled flag.
                    if (item.getId() == 64) {
                        if (CMSServiceUtil.getBoolean(
                                "cms_qk_rm_availableintoolbox_enable",
                                false
                            )
                        ) {
                            item.setEnabled(true)
                        } else {
                            val callback = ValueCallback<Boolean> { checked ->
                                setItemChecked(item, checked)
                            }
                            MsgDispatcher.getInstance().sendMessageSync(
                                MessageDef.MSG_GET_CURRENT_WEBWINDOW_READ_MODEL_STATUS,
                                callback
                            )
                        }
                    }

                    // Only a WebWindow changes the icon, which reflects the FitScreenManager state
                    // for its URL. With other windows the icon keeps whatever it had.
                    if (item.getId() == 71) {
                        if (w is WebWindow) {
                            if (FitScreenManager.getInstance().getState(w.url) == FitScreenManager.STATE_ENABLE) {
                                item.setIconName("toolbox_fit_screen_on.png")
                            } else {
                                item.setIconName("toolbox_fit_screen_off.png")
                            }
                        }
                    }
                }
            })
    }

    /**
     * Searches the whole menu, overflow included, and returns the first position of id 64, or -1
     * if it is absent. A result of 16, for example, means the item sits in the overflow part.
     */
    fun indexOfReadModel(): Int {
        ensureMenuLoaded()
        for ((idx, it) in menuItems!!.withIndex()) {
            if (it.getId() == 64) return idx
        }
        return -1
    }

    /**
     * A null list from SnifferRecentToolsManager yields an empty result and leaves recentItems
     * unchanged. A non-null list is reported, reordered and mutated in place, then stored in
     * recentItems.
     */
    private fun loadRecentTools(fromWebToolbox: Boolean, lastFeatureId: Int?): List<MainMenuItem> {
        val recent: MutableList<MainMenuItem>? = SnifferRecentToolsManager.getRecentTools()
        if (recent == null) return emptyList()
        // Runs before the emptiness check, so an empty recent list is still reported.
        SniffToolboxStatHelper.reportMyToolsAmount(recent)
        if (recent.isNotEmpty()) {
            // Bring the given tool to the front of the recent list
            if (lastFeatureId != null && recent[0].getId() != lastFeatureId) {
                // Moving a match to the front keeps the size the same, so the fixed loop bound
                // stays valid. For example, ids [5, 9, 7] with lastFeatureId 7 match at i = 2, and
                // the list becomes [7, 5, 9].
                val size = recent.size
                for (i in 0 until size) {
                    if (recent[i].getId() == lastFeatureId) {
                        recent.add(0, recent.removeAt(i))
                    }
                }
            }
            // Only the item at index 0 is flagged, which after the move above is lastFeatureId
            // when it was present.
            if (fromWebToolbox) {
                recent[0].setHighlighted(true)
            }
            // Recent items share ids with the menu, so the same window-dependent enabling, titles
            // and icons apply to them.
            updateItemStates(recent)
        }
        recentItems = recent
        return recent
    }

    /**
     * Reloads and stores the full list on every call, then returns at most 10 items. Above 10 it
     * returns a copy; at 10 or fewer it returns the stored list itself.
     */
    fun getRecentItems(fromWebToolbox: Boolean, lastFeatureId: Int?): List<MainMenuItem> {
        val items: List<MainMenuItem> = loadRecentTools(fromWebToolbox, lastFeatureId)
        return if (items.size > maxRecentCount) {
            items.subList(0, maxRecentCount).toList()
        } else items
    }

    /**
     * Returns a copy of the items from index 10 onward of the list stored by the last
     * getRecentItems call, or an empty list when there are 10 or fewer.
     */
    fun getRecentMoreItems(): List<MainMenuItem> {
        if (!recentItems.isNullOrEmpty() && recentItems!!.size > maxRecentCount) {
            return recentItems!!.subList(maxRecentCount, recentItems!!.size).toList()
        }
        return emptyList()
    }

    fun hasMoreRecentItems(): Boolean {
        return !recentItems.isNullOrEmpty() && recentItems!!.size > maxRecentCount
    }

    /**
     * Same state refresh as getVisibleItems, but returns the whole list without a split.
     */
    fun refreshMenuItems(): List<MainMenuItem>? {
        ensureMenuLoaded()
        menuItems?.let { updateItemStates(it) }
        return menuItems
    }

    /**
     * True only when SnifferHelper allows the sniffer and the top window is a WebWindow with
     * non-empty sniff data. checkSniffOnWindow writes into the one-element array, which is read
     * after the synchronous call returns.
     */
    private fun isSniffAvailable(): Boolean {
        val snifferEnabling = SnifferHelper.shouldEnableSniffer()
        val hasResource = booleanArrayOf(false)
        MsgDispatcher.getInstance().sendMessageSync(
            MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback { w: AbsWindow ->
                checkSniffOnWindow(hasResource, w)
            })
        return hasResource[0] && snifferEnabling
    }

    /**
     * Runs a second script that returns the page's outerText. WebView delivers the result
     * JSON-encoded, so the length reported by reportTextLength counts the encoded text, quotes
     * included.
     */
    private fun reportPageTextLength(webWindow: WebWindow?) {
        webWindow?.evaluateJavascript(
            "(function(){return document.documentElement.outerText;})();",
            ValueCallback { text: String? -> reportTextLength(text) })
    }

    /**
     * Cold observable: the page-content script runs only when something subscribes. In the script
     * callback, it stores a SmartSummaryData, caches logo, url, title and session id under
     * "smart_summary" in AppStateMemoryCache, and emits one JSONObject holding the summary URL and
     * an app_state object.
     */
    private fun createSummaryObservable(webWindow: WebWindow): Observable<JSONObject> {
        return Observable.create<JSONObject> { emitter ->
            val url = webWindow.url
            val result = JSONObject()
            webWindow.evaluateJavascript(
                SmartSummarizeToolCmsModel.getInstance().getPageContentJs(),
                ValueCallback { stringHtml: String? ->
                    var content = ""
                    var errorCode = ""
                    if (StringUtils.isNotEmpty(stringHtml)) {
                        content = stringHtml!!.replace("\\u003C", "<")
                    }
                    val title = webWindow.title
                    // An empty result doesn't stop the flow: SmartSummaryData is still stored with
                    // errorCode "1002", and the observable still emits its object.
                    if (StringUtils.isEmpty(content)) {
                        SniffToolboxStatHelper.reportSummaryError(
                            SniffToolboxStatHelper.SUMMARY_WEB_FAILURE,
                            10005
                        )
                        errorCode = "1002"
                    }
                    val logoUrl = SmartSummarizeManager.getInstance().getLogo(url)
                    SmartSummarizeManager.getInstance().setSummaryData(
                        SmartSummaryData(
                            url,
                            title,
                            content,
                            logoUrl,
                            errorCode
                        )
                    )
                    val appStateInfo = JSONObject()
                    val data = JSONObject()
                    data.put("logo", logoUrl)
                    data.put("url", url)
                    data.put("title", title)
                    data.put("client_session_id", SniffToolboxStatHelper.getSessionId())
                    // An exception from the puts or the cache goes to onError. onComplete in
                    // finally runs after either path, and RxJava's create emitter ignores a second
                    // terminal event, so the stream ends exactly once.
                    try {
                        AppStateMemoryCache.getInstance().put("smart_summary", data)
                        appStateInfo.put("smart_summary", true)
                        appStateInfo.put("user_info", true)
                        result.put("url", SmartSummarizeToolCmsModel.getInstance().getSummaryUrl())
                        result.put("app_state", appStateInfo)
                        emitter.onNext(result)
                        SniffToolboxStatHelper.reportSummaryError(
                            SniffToolboxStatHelper.SUMMARY_WEB_FETCHED,
                            -1
                        )
                        // The length report runs only for non-empty content, after the item has
                        // already been emitted.
                        if (StringUtils.isNotEmpty(content)) {
                            reportPageTextLength(webWindow)
                        }
                    } catch (e: Exception) {
                        emitter.onError(e)
                    } finally {
                        emitter.onComplete()
                    }
                })
        }
    }

    /**
     * Emits one Boolean per subscription. An URL already verified in SmartSummarizeManager emits
     * true at once without a request. Otherwise a POST to the CMS verify URL decides: status OK
     * gives true, 403 gives false, and any other status or a request failure gives onError. OK and
     * 403 are cached through setVerifyResult.
     */
    private fun getVerityStatusObservable(url: String): Observable<Boolean> {
        return Observable.create<Boolean> { e ->
            if (SmartSummarizeManager.getInstance()
                    .isVerified(url)
            ) {
                e.onNext(true)
                e.onComplete()
                SniffToolboxStatHelper.reportSummaryError(
                    SniffToolboxStatHelper.SUMMARY_WEB_REQ,
                    -1
                )
                // Returns so that neither the loading toast nor the request is started for an URL
                // already verified.
                return@create
            }
            // Set by onVerifyCancel when the user taps the loading toast. After that, each of the
            // three HTTP callbacks returns at once without emitting, closing the toast or caching
            // a result.
            val isRequestCanceled = booleanArrayOf(false)
            // The loading toast lasts up to 60000 ms. Its night-mode callback keeps the toast icon
            // in step with the UI theme.
            ToastManager.getInstance().showPluginLoadingToast(
                "正在总结网页内容", 60000,
                View.OnClickListener { v: View? ->
                    onVerifyCancel(isRequestCanceled, url, v)
                },
                object : IWindowStateCallBack() {
                    override fun onWindowShortTimePaused() {
                    }

                    override fun onWindowUIStateChanged(isNight: Boolean) {
                        ToastManager.getInstance().updateToastIconLevel(isNight)
                    }
                })
            val requestUrl = SmartSummarizeToolCmsModel.getInstance().getVerifyUrl()
            val data = JSONObject()
            // chid and sessionId both come from the current time in milliseconds. content carries
            // the page URL, and the two type fields are fixed strings.
            data.put("chid", System.currentTimeMillis())
            data.put("sessionId", System.currentTimeMillis())
            data.put("content", url)
            data.put("bizType", "doctool")
            data.put("auditType", "url")
            // The JSON body is sent as UTF-8 bytes with an application/json content type. enqueue
            // makes the call asynchronous, so the emitter is driven from the HTTP callbacks.
            val param = data.toString().toByteArray(Charsets.UTF_8)
            val postRequest = Http.post(requestUrl, param)
            postRequest.contentType("application/json")
            postRequest.enqueue(object : Http.Callback {
                override fun onStatusOk() {
                    if (isRequestCanceled[0]) return
                    SniffToolboxStatHelper.reportSummaryError(
                        SniffToolboxStatHelper.SUMMARY_WEB_REQ,
                        -1
                    )
                    ToastManager.getInstance().finishPluginLoadingToast(true)
                    e.onNext(true)
                    e.onComplete()
                    SmartSummarizeManager.getInstance().setVerifyResult(url, true)
                }

                override fun onStatusError(responseStatusCode: Int) {
                    if (isRequestCanceled[0]) return
                    ToastManager.getInstance().finishPluginLoadingToast(false)
                    SmartSummarizeManager.getInstance().setVerifyResult(url, false)
                    val errorCode: Int
                    // A 403 status completes normally with false and reports CODE_1003. Every
                    // other error status becomes an onError carrying the status, and reports
                    // CODE_1004.
                    if (responseStatusCode == 403) {
                        errorCode = SniffToolboxStatHelper.CODE_1003
                        e.onNext(false)
                        e.onComplete()
                    } else {
                        errorCode = SniffToolboxStatHelper.CODE_1004
                        e.onError(Exception("request error, code=" + responseStatusCode))
                    }
                    SniffToolboxStatHelper.reportSummaryError(
                        SniffToolboxStatHelper.SUMMARY_WEB_FAILURE,
                        errorCode
                    )
                }

                override fun onRequestError(errorCode: Int, msg: String?) {
                    if (isRequestCanceled[0]) return
                    ToastManager.getInstance().finishPluginLoadingToast(false)
                    SmartSummarizeManager.getInstance().setVerifyResult(url, false)
                    e.onError(Exception("request error"))
                    SniffToolboxStatHelper.reportSummaryError(
                        SniffToolboxStatHelper.SUMMARY_WEB_FAILURE,
                        SniffToolboxStatHelper.CODE_1004
                    )
                }
            })
        }
    }

    /**
     * Subscribes to both sources on the background executor and handles the results on the main
     * thread. zip pairs the first item of each source, so the result waits for both the script
     * output and the verification outcome. The combined value is the summary JSON, which onNext
     * sends with JUMP_WEBPAGE.
     */
    private fun handleClickAiSummarizeInner(webWindow: WebWindow) {
        val summaryObservable = createSummaryObservable(webWindow)
        val url: String = webWindow.url
        val verifyObservable = getVerityStatusObservable(url)
        val combiner =
            { dataElement: JSONObject, verifyStatus: Boolean -> passThroughSummary(dataElement, verifyStatus) }
        Observable.zip(
            summaryObservable,
            verifyObservable, combiner
        )
            .subscribeOn(
                ExecutorScheduler(
                    ThreadManager.getBackgroundExecutor(),
                    false
                )
            ).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<JSONObject> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(jsonObject: JSONObject) {
                    MsgDispatcher.getInstance().sendMessage(MessageDef.JUMP_WEBPAGE, jsonObject)
                }

                // Whichever way the stream ends, the loading toast from getVerityStatusObservable
                // is closed, marked failed on error and successful on completion.
                override fun onError(e: Throwable) {
                    ToastManager.getInstance().finishPluginLoadingToast(false)
                }

                override fun onComplete() {
                    ToastManager.getInstance().finishPluginLoadingToast(true)
                }
            })
        // Recorded as soon as the chain is started, before either source has produced anything.
        SnifferRecentToolsManager.recordToolUsed(73)
    }

    private fun startVideoAccel() {
        // Unlike the other tools, this path calls no statToolClick; it only sends the message and
        // records tool 81.
        MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_START_WEB_VIDEO_ACCEL)
        SnifferRecentToolsManager.recordToolUsed(81)
    }

    /**
     * Fetches the top window synchronously into a one-element array. A null window returns
     * silently, before the stats session begins. Otherwise the session starts with the window's
     * URL, and only a WebWindow on a network URL that the CMS doesn't block goes on to
     * requestAiSummary.
     */
    private fun handleAiSummarize() {
        val browseWindowRef = arrayOfNulls<AbsWindow>(1)
        MsgDispatcher.getInstance().sendMessageSync(
            MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback { w: AbsWindow ->
                storeTopWindow(browseWindowRef, w)
            })
        if (browseWindowRef[0] == null) {
            return
        }
        SniffToolboxStatHelper.beginWebSession(browseWindowRef[0]?.url)
        if (browseWindowRef[0] is WebWindow && URLUtil.isNetworkUrl(browseWindowRef[0]?.url) && !SmartSummarizeToolCmsModel.getInstance()
                .isBlockedUrl(browseWindowRef[0]?.url)
        ) {
            requestAiSummary(browseWindowRef[0] as WebWindow)
        } else {
            // Every other case, such as a search window, a non-network URL or a blocked URL, gets
            // the unsupported toast and the 10001 failure report.
            ToastManager.getInstance().showToast(ResHelper.getString(R.string.text_not_support_ai_summary), Toast.LENGTH_LONG)
            SniffToolboxStatHelper.reportSummaryError(
                SniffToolboxStatHelper.SUMMARY_WEB_FAILURE,
                10001
            )
        }
    }

    /**
     * Appends &title=, &link= and &webId= to the CMS summary URL, so that URL must already carry a
     * query part. Title and link are URL-encoded, while webViewId is appended as is. The result is
     * loaded through LOAD_URL, and the suggest model is told that a summary was opened.
     */
    private fun requestAiSummary(browseWindow: WebWindow) {
        val loadUrlParam = UrlLoadParam()
        val title = UrlEncodeUtils.encode(browseWindow.title)
        val link = UrlEncodeUtils.encode(browseWindow.url)
        val url =
            SmartSummarizeToolCmsModel.getInstance().getSummaryUrl() + "&title=" + title + "&link=" + link + "&webId=" + browseWindow.webViewId
        loadUrlParam.url = url
        loadUrlParam.loadType = 1
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadUrlParam)
        SmartToolsSuggestCmsModel.getInstance().onSummaryOpened()
    }

    /**
     * Dispatches the general tools by feature id. An id not listed falls through the when and does
     * nothing. Most branches log statToolClick with the entry label and the toolbar type, then act
     * through MsgDispatcher.
     */
    fun onToolboxItemClick(view: View?, row: Int, feature: Int, fromWebToolbox: Boolean) {
        val toolbarType = if (fromWebToolbox) statWebTool else statMyTool
        when (feature) {
            33 -> {
                // Toggles the stored no-image setting, which defaults to false. N_SMART_NO_IMAGE
                // is posted only when turning it on, and each direction shows its own toast.
                if (SettingModel.getInstance().getBoolean("setting_enable_smart_no_image", false)) {
                    SettingModel.getInstance().setBoolean("setting_enable_smart_no_image", false)
                    ToastManager.getInstance()
                        .showToast(R.string.text_toolbox_close_no_image_toast, Toast.LENGTH_SHORT)
                } else {
                    SettingModel.getInstance().setBoolean("setting_enable_smart_no_image", true)
                    NotificationCenter.getInstance().postNotification(NotificationDef.N_SMART_NO_IMAGE)
                    ToastManager.getInstance()
                        .showToast(R.string.text_toolbox_no_image_tip_toast, Toast.LENGTH_SHORT)
                }
                SmartBlockUTStat.statToolClick("nopic_mode", entryFrom, toolbarType)
            }
            35 -> {
                SmartBlockUTStat.statToolClick("ua_set", entryFrom, toolbarType)
                MsgDispatcher.getInstance()
                    .sendMessage(MessageDef.SHOW_UA_DIALOG, arrayOf("menu"))
            }
            48 -> {
                SmartBlockUTStat.statToolClick("rotate_screen", entryFrom, toolbarType)
                // The cast requires ContextManager's context to be an Activity; any other context
                // throws ClassCastException before the orientation changes.
                val activity: Activity = ContextManager.getContext() as Activity
                OrientationHelper.toggleOrientation(activity)
                NotificationCenter.getInstance().postNotification(NotificationDef.N_REQUEST_LANDSCAPE)
            }
            70 -> {
                SmartBlockUTStat.statToolClick("web_tts", entryFrom, toolbarType)
                MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_WEBWINDOW_CONTENT_TTS, false)
            }
            38 -> {
                SmartBlockUTStat.statToolClick("fast_tool", entryFrom, toolbarType)
                MsgDispatcher.getInstance().sendEmptyMessageSync(MessageDef.MSG_SHOW_SHORTCUT_MENU_SETTING_WINDOW)
            }
            // Asynchronous send: the translate checks in translatePage run whenever the dispatcher
            // invokes the callback.
            39 -> {
                SmartBlockUTStat.statToolClick("web_translate", entryFrom, toolbarType)
                MsgDispatcher.getInstance().sendMessage(
                    MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                    ValueCallback { w: AbsWindow? ->
                        translatePage(w)
                    })
            }
            // Synchronous send, so the novel-mode query starts before the stat call below.
            66 -> {
                MsgDispatcher.getInstance().sendMessageSync(
                    MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                    ValueCallback { w: AbsWindow? ->
                        openNovelReadMode(w)
                    })
                SmartBlockUTStat.statToolClick("novel_mode", entryFrom, toolbarType)
            }
            // Passes this because the companion helper has no access to the instance's
            // imageCountFinder otherwise.
            67 -> {
                MsgDispatcher.getInstance().sendMessageSync(
                    MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                    ValueCallback { w: AbsWindow? ->
                        openPictureViewer(
                            this,
                            w
                        )
                    })
                SmartBlockUTStat.statToolClick("pic_mode", entryFrom, toolbarType)
            }
        }
    }

    /**
     * Dispatches the page-content tools. The idle array is created per click and shared by the two
     * callbacks of feature 65, the toast tap and the short-pause handler, so that a tap suppresses
     * the second float-ball request.
     */
    fun onPageExtractItemClick(view: View?, row: Int, feature: Int, fromWebToolbox: Boolean) {
        val toolbarType = if (fromWebToolbox) statWebTool else statMyTool
        val idle = booleanArrayOf(false)
        when (feature) {
            36 -> {
                SmartBlockUTStat.statToolClick("web_search", entryFrom, toolbarType)
                MsgDispatcher.getInstance().sendMessage(
                    MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                    ValueCallback { webWindow: AbsWindow? ->
                        searchInPage(webWindow)
                    })
            }
            // The report page URL comes from CMS, with a built-in default, and opens through
            // LOAD_URL.
            40 -> {
                SmartBlockUTStat.statToolClick("web_report", entryFrom, toolbarType)
                val url = CMSServiceUtil.getString(
                    "cms_report_site_url_config",
                    "https://support.example/wap/feedback/feedback/index?instance=security#/"
                )
                val param = UrlLoadParam()
                param.url = url
                MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, param)
                SnifferRecentToolsManager.recordToolUsed(40)
            }
            // The dialog lists "disable" at index 0 and "enable" at index 1. The preselection
            // reads the swipe setting, which defaults to true, so a fresh install highlights index
            // 1. The choice is saved by setSwipeGestureEnabled.
            50 -> {
                val data: MutableList<String> = ArrayList<String>()
                val disable: String =
                    ResHelper.getString(R.string.common_window_swipe_gesture_swich_disable)
                data.add(disable)
                val enable: String =
                    ResHelper.getString(R.string.common_window_swipe_gesture_swich_enable)
                data.add(enable)
                val selectIndex = if (SettingModel.getInstance().getBoolean(
                        "SWITCH_WINDOW_SWIPE_GESTURE",
                        true
                    )
                ) 1 else 0
                val selectDialog = SelectDialog(
                    ContextManager.getContext(),
                    false
                )
                selectDialog.setDialogTitle(ResHelper.getString(R.string.common_window_swipe_gesture_swich))
                selectDialog.setItems(data, selectIndex)
                selectDialog.setOnItemSelectedListener { index: Int -> setSwipeGestureEnabled(index) }
                selectDialog.show()
                SmartBlockUTStat.statToolClick("slide_screen", entryFrom, toolbarType)
            }
            71 -> {
                SmartBlockUTStat.statToolClick("fit_screen", entryFrom, toolbarType)
                onFitScreenClick()
            }
            // Captures the top window synchronously and reports its URL on a worker thread.
            // handleAiSummarize then fetches the top window again and opens the summary page.
            73 -> {
                SmartBlockUTStat.statToolClick("chaturl", entryFrom, toolbarType)
                val topWindow = arrayOfNulls<AbsWindow>(1)
                MsgDispatcher.getInstance().sendMessageSync(
                    MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                    ValueCallback { w: AbsWindow ->
                        captureChatWindow(topWindow, w)
                    })
                ThreadManager.execute(Runnable {
                    reportChatUrl(topWindow)
                })
                handleAiSummarize()
                SnifferRecentToolsManager.recordToolUsed(73)
            }
            64 -> {
                SmartBlockUTStat.statToolClick("extract_content", entryFrom, toolbarType)
                MsgDispatcher.getInstance()
                    .sendMessageSync(MessageDef.MSG_OPEN_WEB_WINDOW_READ_MODEL, "tool_box")
            }
            // From the web toolbar, only the no-resource toast is shown. Otherwise, if
            // SnifferHelper allows sniffing, a loading toast runs for the enabling duration, and
            // either tapping it or a short pause of the window shows the sniff float ball. If
            // sniffing isn't allowed, the sniff panel opens instead. The stat call below runs in
            // all three cases.
            65 -> {
                if (TextUtils.equals(entryFrom, "web_toolbar")) {
                    ToastManager.getInstance().showToast(
                        R.string.text_toolbox_no_sniff_resource_toast,
                        Toast.LENGTH_SHORT
                    )
                } else if (SnifferHelper.shouldEnableSniffer()) {
                    ToastManager.getInstance().showPluginLoadingToast(
                        ResHelper.getString(R.string.text_enabling_resource_detection),
                        SnifferHelper.getEnablingDuration().toInt(),
                        View.OnClickListener { view1: View? ->
                            handleSniffClick(idle, view1)
                        },
                        object : IWindowStateCallBack() {
                            override fun onWindowUIStateChanged(isNight: Boolean) {
                                ToastManager.getInstance().updateToastIconLevel(isNight)
                            }

                            // Shows the ball only while idle[0] is still false, that is, when the
                            // user hasn't already tapped the toast, which shows it through
                            // handleSniffClick.
                            override fun onWindowShortTimePaused() {
                                if (!idle[0]) {
                                    MsgDispatcher.getInstance()
                                        .sendMessage(
                                            MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                                            ValueCallback { webWindow: AbsWindow? ->
                                                showSniffFloatBall2(
                                                    webWindow
                                                )
                                            })
                                }
                            }
                        })
                } else {
                    openSniffPanel()
                }
                SmartBlockUTStat.statToolClick("web_sniff", entryFrom, toolbarType)
            }
            68 -> {
                SmartBlockUTStat.statToolClick("screen_shot", entryFrom, toolbarType)
                takeScreenshot()
            }
            69 -> {
                SmartBlockUTStat.statToolClick("mark_ad", entryFrom, toolbarType)
                onEvtaZoClick()
            }
            80 -> {
                SmartBlockUTStat.statToolClick("send_text_to_pc", entryFrom, toolbarType)
                // The prompt state is logged here, before shareUrlToPc calls markPromptShown.
                // Reversing the order would always log the state after marking.
                SmartBlockUTStat.statSendToPcState(if (SendUrlToPcModel.getInstance().shouldShowPrompt()) "prompt" else "normal")
                MsgDispatcher.getInstance().sendMessage(
                    MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW,
                    ValueCallback { w: AbsWindow? ->
                        shareUrlToPc(
                            w
                        )
                    })
            }
            81 -> {
                startVideoAccel()
            }
            54 -> {
                SmartBlockUTStat.statToolClick("save_pdf", entryFrom, toolbarType)
                // The 0 argument goes with the PDF dialog message; its meaning is decided by the
                // receiver.
                MsgDispatcher.getInstance().sendMessageWithArg(MessageDef.MSG_SHOW_WEB_SAVETO_PDF_DIALOG, 0)
            }
            55 -> {
                SmartBlockUTStat.statToolClick("save_longpic", entryFrom, toolbarType)
                MsgDispatcher.getInstance()
                    .sendMessageSync(MessageDef.MSG_CAMERA_WEB_SAVETO_LONG_IMAGE, "toolbox_longphoto")
            }
            56 -> {
                SmartBlockUTStat.statToolClick("extract_pic", entryFrom, toolbarType)
                ToolboxHelper.pickImageFromTopWindow()
            }
            57 -> {
                SmartBlockUTStat.statToolClick("voice_search", entryFrom, toolbarType)
                MsgDispatcher.getInstance().sendEmptyMessageSync(MessageDef.MSG_CALL_VOICE_ASSISTANT)
            }
            else -> {}
        }
    }

    /**
     * Callback bodies that receive all their state as arguments: one-element arrays written inside
     * synchronous callbacks, or the presenter itself when instance fields are needed.
     */
    companion object {
        /**
         * Marks idle so the window-pause callback of feature 65 won't request the float ball a
         * second time, then reports the cancel and shows the ball.
         */
        private fun handleSniffClick(idle: BooleanArray, v: View?) {
            idle[0] = true
            SniffToolboxStatHelper.reportLoadingCancel("toolbox")
            MsgDispatcher.getInstance()
                .sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback { webWindow: AbsWindow? ->
                    showSniffFloatBall2(
                        webWindow
                    )
                })
        }

        /**
         * Acts only for a WebWindow whose page layer exists and whose WebView doesn't fill its
         * parent; in every other case the call does nothing.
         */
        private fun showSniffFloatBall2(w: AbsWindow?) {
            if (w is WebWindow) {
                if (w.webPageLayer != null && !w.webPageLayer.isWebViewFillParent) {
                    w.webPageLayer.showSniffFloatBall(false)
                }
            }
        }

        /**
         * A home-page WebWindow and every non-WebWindow get the same unsupported toast. Only the
         * in-page search path records tool 36.
         */
        private fun searchInPage(w: AbsWindow?) {
            if (w is WebWindow) {
                if (!w.isInHomePage) {
                    MsgDispatcher.getInstance().sendEmptyMessageSync(MessageDef.MSG_SEARCH_IN_PAGE)
                    SnifferRecentToolsManager.recordToolUsed(36)
                } else {
                    ToastManager.getInstance().showToast(
                        R.string.text_toolbox_un_support_search_toast,
                        Toast.LENGTH_SHORT
                    )
                }
            } else {
                ToastManager.getInstance().showToast(
                    R.string.text_toolbox_un_support_search_toast,
                    Toast.LENGTH_SHORT
                )
            }
        }

        /**
         * A null window does nothing and shows no toast. Otherwise the tool is recorded, the
         * prompt is marked as shown, and the URL is sent with the "toolbox_url" source.
         */
        private fun shareUrlToPc(w: AbsWindow?) {
            if (w != null) {
                SnifferRecentToolsManager.recordToolUsed(80)
                SendUrlToPcModel.getInstance().markPromptShown()
                MutualTransferManager.sendTextToPc(
                    w.url,
                    "toolbox_url",
                    true,
                    ValueCallback { data: MessageData? ->
                        onMutualTransferDone(
                            data
                        )
                    })
            }
        }

        private fun onMutualTransferDone(messageData: MessageData?) {
            // The transfer result is not used.
        }

        /**
         * Index 0 stores false and any other index stores true. The dispatcher message then makes
         * the windows reread the switch.
         */
        private fun setSwipeGestureEnabled(index: Int) {
            SettingModel.getInstance().setBoolean("SWITCH_WINDOW_SWIPE_GESTURE", index != 0)
            MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.MSG_UPDATE_GLOBAL_WINDOW_GESTURE_SWITCH)
        }

        /**
         * Written inside the synchronous top-window callback so that reportChatUrl can read the
         * window later on a worker thread.
         */
        private fun captureChatWindow(chatWindowRef: Array<AbsWindow?>, w: AbsWindow) {
            chatWindowRef[0] = w
        }

        private fun reportChatUrl(chatWindowRef: Array<AbsWindow?>) {
            val curUrl = chatWindowRef[0]?.url
            ToolAiSuggestUTHelper.statChatUrlClick(curUrl)
        }

        /**
         * Writes true only for a WebWindow with non-empty sniffData. null sniffData makes the
         * comparison null == false, so it writes false. A non-WebWindow leaves the array at its
         * initial false.
         */
        private fun checkSniffOnWindow(sniffAvailable: BooleanArray, absWindow: AbsWindow) {
            if (absWindow is WebWindow) {
                sniffAvailable[0] = absWindow.webPageLayer.sniffData?.isEmpty() == false
            }
        }

        /**
         * Empty or null script results are not reported, so no zero length is ever sent.
         */
        private fun reportTextLength(text: String?) {
            if (StringUtils.isNotEmpty(text)) {
                SniffToolboxStatHelper.reportContentLength(text?.length ?: 0)
            }
        }

        /**
         * Maps the read-model status Boolean straight onto the item's enabled flag for id 64.
         */
        private fun setItemChecked(item: MainMenuItem, checked: Boolean) {
            item.setEnabled(checked)
        }

        /**
         * Combiner for zip: it keeps the summary object and drops the Boolean, which matters only
         * for when the pair completes.
         */
        private fun passThroughSummary(summaryData: JSONObject, verifyStatus: Boolean): JSONObject {
            return summaryData
        }

        /**
         * Sets the shared flag that makes the pending HTTP callbacks in getVerityStatusObservable
         * return early, then reports the cancel with the page URL.
         */
        private fun onVerifyCancel(verifyCanceled: BooleanArray, url: String, v: View?) {
            verifyCanceled[0] = true
            SniffToolboxStatHelper.reportSummaryError(
                SniffToolboxStatHelper.SUMMARY_WEB_FAILURE,
                10002
            )
            SniffToolboxStatHelper.clickChatUrlCancel(url)
        }

        /**
         * Same pattern as captureChatWindow: the synchronous callback stores the window so
         * handleAiSummarize can read it right after the send.
         */
        private fun storeTopWindow(topWindowRef: Array<AbsWindow?>, w: AbsWindow) {
            topWindowRef[0] = w
        }

        /**
         * A delegate web page gets a toast and returns before any state change or recordToolUsed.
         * Turning fit-screen off stores state 1 and reloads through the window's own loadUrl.
         * Turning it on stores STATE_ENABLE and sends RELOAD_URL. Both directions log the toggle
         * and record tool 71, and non-WebWindows only get a toast.
         */
        private fun toggleFitScreen(w: AbsWindow?) {
            if (w is WebWindow) {
                if (w.isDelegateWebPage) {
                    ToastManager.getInstance()
                        .showToast("极简模式下不支持开启该功能", Toast.LENGTH_SHORT)
                    return
                } else if (FitScreenManager.getInstance().getState(w.url)
                    == FitScreenManager.STATE_ENABLE
                ) {
                    FitScreenManager.getInstance().setState(w.url, 1)
                    ToastManager.getInstance()
                        .showToast(R.string.toolbox_fit_screen_off_toast, Toast.LENGTH_SHORT)
                    w.loadUrl(w.url)
                    FitScreenStat.statToggle(false, w.url)
                } else {
                    FitScreenManager.getInstance().setState(w.url, FitScreenManager.STATE_ENABLE)
                    ToastManager.getInstance()
                        .showToast(R.string.toolbox_fit_screen_on_toast, Toast.LENGTH_SHORT)
                    MsgDispatcher.getInstance().sendEmptyMessage(MessageDef.RELOAD_URL)
                    FitScreenStat.statToggle(true, w.url)
                }
                SnifferRecentToolsManager.recordToolUsed(71)
            } else {
                ToastManager.getInstance()
                    .showToast("当前网页不支持开启该功能", Toast.LENGTH_SHORT)
            }
        }

        /**
         * Enters the mode only for a WebWindow whose URL EvtaZoManager supports, and runs
         * autoEvtaZo right away when auto marking is on. Only that path records tool 69.
         */
        private fun enterEvtaZo(w: AbsWindow?) {
            if ((w is WebWindow) && EvtaZoManager.getInstance().isSupported(w.url)) {
                w.enterEvtaZoMode(EvtaZoModeEntry.TOOLBOX)
                if (EvtaZoManager.getInstance().isAutoMarkEnabled()) {
                    w.autoEvtaZo(0, 0, 0, 0)
                }
                SnifferRecentToolsManager.recordToolUsed(69)
            } else {
                ToastManager.getInstance().showToast(
                    R.string.text_toolbox_un_support_mark_ad,
                    Toast.LENGTH_SHORT
                )
            }
        }

        /**
         * A WebWindow opens its save-or-sniff panel with the sniff-icon source. Any other window
         * gets the no-resource toast.
         */
        private fun showSniffPanel(w: AbsWindow?) {
            if (w is WebWindow) {
                w.savePanelOrSniffPanel("sniff_toolbox_sniff_icon")
            } else {
                ToastManager.getInstance().showToast(
                    R.string.text_toolbox_no_sniff_resource_toast,
                    Toast.LENGTH_SHORT
                )
            }
        }

        private fun storeSuggestWindow(suggestWindowRef: Array<AbsWindow?>, w: AbsWindow) {
            suggestWindowRef[0] = w
        }

        /**
         * Dismisses the dialog before starting the summary, and reports the click with the URL
         * captured when the suggestion was shown, on a worker thread.
         */
        private fun onAiModeClick(
            d: SniffToolboxDialog,
            presenter: ToolboxPresenter,
            suggestWindowRef: Array<AbsWindow?>,
            v: View?
        ) {
            d.dismiss()
            ThreadManager.execute(Runnable { reportAiModeClick(suggestWindowRef) })
            presenter.handleAiSummarize()
        }

        private fun reportAiModeClick(suggestWindowRef: Array<AbsWindow?>) {
            val curUrl = suggestWindowRef[0]?.url
            ToolAiSuggestUTHelper.statAiModeClick(curUrl)
        }

        private fun reportAiModeShow(suggestWindowRef: Array<AbsWindow?>) {
            val curUrl = suggestWindowRef[0]?.url
            ToolAiSuggestUTHelper.statAiModeShow(curUrl)
        }

        /**
         * The read-model query answers through a callback. The !! on its Boolean throws a
         * NullPointerException if the callback delivers null.
         */
        private fun openNovelReadMode(w: AbsWindow?) {
            if (w is WebWindow) {
                NovelReadModelManager.getInstance().queryModelEnabled(ValueCallback { enabled: Boolean? ->
                    onNovelModeChecked(
                        w, enabled!!
                    )
                })
            } else {
                ToastManager.getInstance().showToast(
                    R.string.text_toolbox_un_support_novel_read_model,
                    Toast.LENGTH_SHORT
                )
            }
        }

        /**
         * Already enabled shows a toast. If the model is available for the window's URL, a second
         * asynchronous check follows, and applyModel(null) runs only when that check answers true.
         * Otherwise the unsupported toast is shown. The cast assumes the WebWindow that
         * openNovelReadMode passes in.
         */
        private fun onNovelModeChecked(w: AbsWindow, enabled: Boolean) {
            if (enabled) {
                ToastManager.getInstance().showToast(
                    R.string.text_toolbox_already_novel_read_model,
                    Toast.LENGTH_SHORT
                )
            } else if (NovelReadModelManager.getInstance().isModelAvailable(w, (w as WebWindow).url)) {
                NovelReadModelManager.getInstance().checkModelSupport(ValueCallback { exit: Boolean? ->
                    exitNovelReadMode(exit!!)
                })
            } else {
                ToastManager.getInstance().showToast(
                    R.string.text_toolbox_un_support_novel_read_model,
                    Toast.LENGTH_SHORT
                )
            }
        }

        private fun exitNovelReadMode(exit: Boolean) {
            if (exit) {
                NovelReadModelManager.getInstance().applyModel(null)
            }
        }

        /**
         * Needs both a finder that reports images and a WebWindow or BaseSearchWebWindow. A null
         * WebView returns silently. The viewer entry is set before opening and reset if
         * openPictureViewer returns false. The shown URL is recorded in both outcomes, and every
         * other case falls through to the unsupported toast.
         */
        private fun openPictureViewer(presenter: ToolboxPresenter, w: AbsWindow?) {
            if (presenter.imageCountFinder != null && presenter.imageCountFinder!!.hasImages()) {
                if (w is WebWindow || w is BaseSearchWebWindow) {
                    var webView: WebViewWrapper? = null
                    if (w is WebWindow) {
                        webView = w.webView
                    } else if (w is BaseSearchWebWindow) {
                        webView = w.webViewWrapper
                    }
                    if (webView == null) return
                    SKModule.getInstance().imagePickerJumper.setToolBoxImageViewEntry()
                    if (!webView.openPictureViewer()) {
                        ToastManager.getInstance().showToast(
                            R.string.text_toolbox_un_support_pic_view_toast,
                            Toast.LENGTH_SHORT
                        )
                        SKModule.getInstance().imagePickerJumper.resetEntry()
                    }
                    ToolboxInnerBubbleHelper.getInstance().setShownUrl(w!!.url)
                    return
                }
            }
            ToastManager.getInstance().showToast(
                R.string.text_toolbox_un_support_pic_view_toast,
                Toast.LENGTH_SHORT
            )
        }

        /**
         * Translation runs only for a WebWindow that isn't on its home page and isn't already
         * showing a translate URL. Every other case gets the same unsupported toast.
         */
        private fun translatePage(w: AbsWindow?) {
            if (w is WebWindow) {
                if (!w.isInHomePage && !WebPageTranslateHandler.isTranslateUrl(w.url)) {
                    MsgDispatcher.getInstance().sendEmptyMessageSync(MessageDef.MSG_TRANSLATE_CURRENT_PAGE)
                } else {
                    ToastManager.getInstance().showToast(
                        R.string.text_toolbox_un_support_translate_toast,
                        Toast.LENGTH_SHORT
                    )
                }
            } else {
                ToastManager.getInstance().showToast(
                    R.string.text_toolbox_un_support_translate_toast,
                    Toast.LENGTH_SHORT
                )
            }
        }
    }

    /**
     * Asynchronous lookup of the top window. Support checks and the toast happen in enterEvtaZo.
     */
    private fun onEvtaZoClick() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback { w: AbsWindow? ->
            enterEvtaZo(w)
        })
    }

    /**
     * Asynchronous lookup; the window checks and the reload happen in toggleFitScreen.
     */
    private fun onFitScreenClick() {
        MsgDispatcher.getInstance().sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback { w: AbsWindow? ->
            toggleFitScreen(w)
        })
    }

    private fun takeScreenshot() {
        // Sent synchronously, with "tool_box" as the screenshot source.
        val screenshotParam = ScreenshotParam("tool_box")
        MsgDispatcher.getInstance().sendMessageSync(MessageDef.MSG_SCREEN_SHOT, screenshotParam)
    }

    /**
     * Asynchronous lookup of the top window for showSniffPanel, used when sniffing can't be
     * enabled.
     */
    private fun openSniffPanel() {
        MsgDispatcher.getInstance()
            .sendMessage(MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback { w: AbsWindow? ->
                showSniffPanel(w)
            })
    }

    /**
     * The bubble appears only when the tool bubble is enabled and the novel read model is
     * supported. It then adds a 70 dp view, sets tab 66 as the bubble tool and adds decoration 1.
     * Tapping turn-on clears the bubble, removes the decoration and shows the end tip. Tapping the
     * highlighted text switches to tab 66. In every other case the bubble is cleared.
     */
    fun handleSniffToolBubble(dialog: SniffToolboxDialog, bubbleWrapper: ToolBubbleWrapper) {
        if (SnifferHelper.isToolBubbleEnabled() && NovelReadModelManager.getInstance().isModelSupported()) {
            bubbleWrapper.setVisibility(View.VISIBLE)
            val sniffToolTurnOnView = SnifferToolTurnOnView(dialog.context, false)
            bubbleWrapper.addChild(sniffToolTurnOnView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(70f)
            ))
            sniffToolTurnOnView.setActionCallback(object : ISniffToolOption {
                override fun onTurnOnClick() {
                    SniffToolboxStatHelper.clickReadingModeTips()
                    dialog.setBubbleTool(false, null)
                    dialog.addBubbleItemDecoration(-1)
                    ToastManager.getInstance().showToast(
                        ResHelper.getString(R.string.text_sniff_end_tip),
                        Toast.LENGTH_SHORT
                    )
                }

                override fun onHighlightTextClick() {
                    dialog.switchTab(66)
                }
            })
            dialog.setBubbleTool(true, 66)
            dialog.addBubbleItemDecoration(1)
            SniffToolboxStatHelper.showReadingModeTips()
        } else {
            dialog.setBubbleTool(false, null)
            dialog.addBubbleItemDecoration(-1)
        }
    }

    /**
     * Fills the suggest slot by priority: the AI suggestion when CMS enables it, otherwise the
     * sniff tip when sniffing is available, otherwise a reading-mode tip. That last tip is shown
     * only when the tool bubble is disabled and the model is supported, which is the complement of
     * handleSniffToolBubble's condition.
     */
    fun handleToolSuggest(dialog: SniffToolboxDialog, suggestContainer: FrameLayout) {
        if (SmartToolsSuggestCmsModel.getInstance().isSuggestEnabled()) {
            // Captured synchronously so the show report now and the click report later both use
            // the window that was on top when the suggestion appeared.
            val suggestWindowRef = arrayOfNulls<AbsWindow>(1)
            MsgDispatcher.getInstance().sendMessageSync(
                MessageDef.MSG_GET_CURRENT_TOP_WEBWINDOW, ValueCallback { w: AbsWindow ->
                    storeSuggestWindow(suggestWindowRef, w)
                })
            // The click listener hands this presenter to the companion helper, which calls its
            // handleAiSummarize.
            val presenter = this
            val aiModeView = QuarkWebAiModeSuggestView(dialog.context)
                .setOnAiModeClickListener(View.OnClickListener { v: View? ->
                    onAiModeClick(
                        dialog,
                        presenter,
                        suggestWindowRef,
                        v
                    )
                })
            suggestContainer.setVisibility(View.VISIBLE)
            suggestContainer.addView(
                aiModeView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(76f)
                )
            )
            SmartToolsSuggestCmsModel.getInstance().onSuggestShown()
            // The show report reads the captured window on a worker thread, after the view has
            // been added.
            ThreadManager.execute(Runnable { reportAiModeShow(suggestWindowRef) })
        } else if (isSniffAvailable()) {
            val sniffToolTurnOnView = SnifferToolTurnOnView(dialog.context, true)
            suggestContainer.setVisibility(View.VISIBLE)
            suggestContainer.addView(sniffToolTurnOnView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(70f)
            ))
            // Shows the loading state with the suggest title and subtitle. Its turn-on action only
            // dismisses the dialog, and the highlight action does nothing.
            sniffToolTurnOnView.setShowLoading(true)
            sniffToolTurnOnView.updateView(
                ResHelper.getString(R.string.text_toolbox_dialog_tool_suggest_title),
                ResHelper.getString(R.string.text_toolbox_dialog_tool_suggest_subtitle),
                null
            )
            sniffToolTurnOnView.setActionCallback(object : ISniffToolOption {
                override fun onTurnOnClick() {
                    dialog.dismiss()
                }

                override fun onHighlightTextClick() {
                }
            })
            SniffToolboxStatHelper.showTipsOpenSniffer()
        } else {
            // When this condition fails, nothing is added and the container's visibility is left
            // as it was.
            if (!SnifferHelper.isToolBubbleEnabled() && NovelReadModelManager.getInstance().isModelSupported()) {
                val sniffToolTurnOnView = SnifferToolTurnOnView(dialog.context, false)
                suggestContainer.addView(sniffToolTurnOnView, FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ResHelper.dpToPxI(70f)
                ))
                suggestContainer.setVisibility(View.VISIBLE)
                sniffToolTurnOnView.setActionCallback(object : ISniffToolOption {
                    override fun onTurnOnClick() {
                        SniffToolboxStatHelper.clickReadingModeTips()
                        ToastManager.getInstance().showToast(
                            ResHelper.getString(R.string.text_sniff_start_tip),
                            Toast.LENGTH_SHORT
                        )
                    }

                    override fun onHighlightTextClick() {
                        SniffToolboxStatHelper.clickReadingModeTips()
                        dialog.switchTab(66)
                    }
                })
                SniffToolboxStatHelper.showReadingModeTips()
            }
        }
    }
}
