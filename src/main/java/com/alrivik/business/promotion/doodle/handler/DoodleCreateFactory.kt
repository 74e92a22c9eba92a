/*
 * Builds the home-page doodle logo views from preloaded or cached doodle data and wires up their
 * click, long-click and visibility listeners. createDoodleLogoByType handles image and
 * personalised doodles. createWebDoodleLogo handles web doodles. createAnimateDoodleLogoSync
 * handles animated doodles by posting buildAnimateDoodleLogo, or the empty-logo path, through
 * ThreadManager. Each builder that creates a logo hands it to the caller's ValueCallback before
 * configuring it, so the caller holds the view even when later setup stops early. The private
 * handlers turn taps and presses into LOAD_URL messages, wallpaper context menus and statistics
 * calls.
 */
package com.alrivik.business.promotion.doodle.handler

import android.text.TextUtils
import android.view.View
import android.webkit.ValueCallback
import com.airbnb.lottie.LottieComposition
import com.uc.base.jssdk.JsSdkManager
import com.uc.sdk.ulog.ULog
import com.alrivik.business.promotion.doodle.DoodleStatHelper
import com.alrivik.business.promotion.doodle.DoodleTrace
import com.alrivik.business.promotion.doodle.model.AnimDoodleData2
import com.alrivik.business.promotion.doodle.model.DoodleData2
import com.alrivik.business.promotion.doodle.model.DoodleModel2
import com.alrivik.business.promotion.doodle.model.WebDoodleData
import com.alrivik.business.promotion.doodle.model.WebDoodleModel
import com.alrivik.business.promotion.doodle.view.AnimDoodleLogo
import com.alrivik.business.promotion.doodle.view.IDoodleLogo
import com.alrivik.business.promotion.doodle.view.ImageDoodleLogo
import com.alrivik.business.promotion.doodle.view.PagAnimDoodleLogo
import com.alrivik.business.promotion.doodle.view.WebDoodleLogo
import com.alrivik.business.promotion.doodle.view.WebDoodleLogoPresenter
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleStatHelper
import com.alrivik.business.promotion.doodle.webdoodle.WebDoodleTimeoutHandler
import com.alrivik.business.promotion.util.DoodleUtil
import com.alrivik.feature.bandwidth.signallamp.SignalLampUtils
import com.alrivik.feature.bussiness.BusinessMonitorFactory
import com.alrivik.feature.bussiness.BussinessMonitorHelper
import com.alrivik.feature.homepage.HomeDataPreloadHelper
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper
import com.alrivik.feature.personalise.doodle.WeatherDoodleManager
import com.alrivik.feature.personalise.model.PersonalizedDoodleData
import com.alrivik.feature.personalise.ulog.DoodleULog
import com.alrivik.feature.webwindow.UrlLoadParam
import com.alrivik.ui.resource.ResHelper
import com.alrivik.ui.toast.ToastManager
import com.alrivik.ui.widget.prefetch.TDPrefetchFrameLayoutWrapper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.MessageDef
import com.ucweb.common.util.msg.MsgDispatcher
import com.ucweb.common.util.thread.ThreadManager
import org.json.JSONException
import org.json.JSONObject
import org.libpag.PAGView

object DoodleCreateFactory {

    /**
     * 按类型创建图片doodle
     */
    fun createDoodleLogoByType(type: Int, callback: ValueCallback<IDoodleLogo?>?) {
        ULog.i("doodle", "createDoodleLogo 1 : $type")
        // Only types 1 and 6 are handled. Any other type just logs and returns without calling
        // callback, so the caller receives no logo.
        when (type) {
            1, 6 -> {
                val logo: ImageDoodleLogo = ImageDoodleLogo(ContextManager.getContext())
                callback?.onReceiveValue(logo)

                // Type 1 reads DoodleData2 and type 6 reads PersonalizedDoodleData. In both
                // branches preloaded data from HomeDataPreloadHelper is preferred, with the model
                // or helper data as the fallback.
                if (type == 1) {
                    val currentDoodleData: DoodleData2? =
                        HomeDataPreloadHelper.getInstance().parsePreImageDoodleDataAndClear() ?: DoodleModel2.getInstance().doodleData
                    // When both sources are null, the logo already delivered to callback stays
                    // unconfigured, with no listeners and no stats.
                    currentDoodleData?.let { data ->
                        val shareId = data.dataId + data.mid
                        // shareId is built from dataId and mid with +. If sharing is disabled for
                        // it, setup stops here and the delivered logo stays blank.
                        val disabled: Boolean = DoodleUtil.isShareFlagDisabled(shareId)
                        if (disabled) {
                            return
                        }
                        // web doodle统计
                        WebDoodleStatHelper.reportNativeCms(false)
                        logo.setImagePath(data.mImagePath)
                        logo.setImageNightPath(data.mImageNightPath)
                        logo.setImageSize(data.mWidth, data.mHeight)
                        logo.setInsetBottom(data.mInsetBottom)
                        logo.setFillWidth(data.mFillWidth)
                        logo.onThemeChanged()
                        logo.setBizURI(data.mLinkUrl)
                        // 适配预加载逻辑
                        logo.setPrefetchData(DoodleTDPrefetchDataHandler().doodleToPrefetchData(data))
                        logo.setDoodleVisibilityChangedListener { onImageDoodleVisibilityChanged() }
                        // A click listener is set only for a non-empty link URL. The long press is
                        // always wired and passes shareId as the series to the context menu.
                        if (!TextUtils.isEmpty(data.mLinkUrl)) {
                            logo.setOnClickListener { view -> onImageDoodleClick(data, view) }
                        }
                        logo.setOnLongClickListener { view -> onImageDoodleLongClick(shareId, type, view) }
                        PersonaliseDoodleHelper.setLogoTouchPrefetch(logo, data.mLinkUrl)
                    }
                } else {
                    // 个性化doodle相关
                    val currentDoodleData: PersonalizedDoodleData? =
                        HomeDataPreloadHelper.getInstance().parsePrePersonalDoodleDataAndClear()
                            ?: PersonaliseDoodleHelper.getPersonaliseDoodleData()
                    currentDoodleData?.let { data ->
                        logo.setImagePath(data.res_path)
                        logo.setImageNightPath(data.res_dark_path)
                        logo.setImageSize(data.width, data.height)
                        logo.setInsetBottom(data.bottom)
                        // Fill width follows ration: 0f gives true, while any other value, such as
                        // 0.5f, gives false.
                        logo.setFillWidth(data.ration == 0f)
                        logo.setMatchShadesInWallpaperTheme(true)
                        // 适配个性化doodle
                        logo.onThemeChanged()
                        logo.setBizURI(data.biz)
                        // The long press opens the personalised wallpaper menu. A click opens
                        // wallpaper settings. The visibility callback reports a display stat built
                        // from the same data.
                        logo.setOnLongClickListener { view -> handlePersonaliseLongClick(type, view) }
                        logo.setOnClickListener { view -> handlePersonaliseClick(data, view) }
                        logo.setDoodleVisibilityChangedListener { handlePersonaliseVisibilityChanged(data) }
                    }
                }
            }
        }
    }

    /**
     * Returning true consumes the long press, so no ordinary click follows it.
     */
    private fun handlePersonaliseLongClick(type: Int, view: View): Boolean {
        DoodleCloseHandler.showWallpaperContextMenu("personalise", false, type)
        return true
    }

    /**
     * Wallpaper settings open even when data is null; only the click statistic needs data.
     */
    private fun handlePersonaliseClick(data: PersonalizedDoodleData?, view: View) {
        PersonaliseDoodleHelper.openWallpaperSettings(false)
        data?.run {
            DoodleStatHelper.statCustomizeDoodleClick(data.doodle_type, data.res_type, data.biz)
        }
    }

    private fun handlePersonaliseVisibilityChanged(data: PersonalizedDoodleData?) {
        data?.run {
            DoodleStatHelper.statCustomizeDoodleDisplay(data.doodle_type, data.res_type, data.biz)
        }
    }

    /**
     * Web doodle display is always reported under the same key with type 0 and the series captured
     * when the logo was built.
     */
    private fun onWebDoodleVisibilityChanged(series: String?) {
        DoodleStatHelper.statDoodleDisplay("cms_quark_web_doodle", 0, series)
    }

    /**
     * An empty or missing holder target URL only shows a please-wait toast. Otherwise the URL is
     * loaded as a doodle load. The monitor event and the holder-show report run on both branches.
     */
    private fun onWebDoodleHolderClick(data: WebDoodleData, series: String?, type: Int, view: View) {
        if (TextUtils.isEmpty(data.holderInfo?.targetUrl)) {
            ToastManager.getInstance().showCommonToast("正在加载，请稍候", 0)
        } else {
            val loadUrlMessage = UrlLoadParam()
            loadUrlMessage.loadFrom = UrlLoadParam.LOAD_FROM_DOODLE
            // For a series the monitor helper tracks, the URL is passed through that series
            // monitor's convertUrl; otherwise the raw target URL is used.
            if (series != null && BussinessMonitorHelper.isMonitored("doodle", series)) {
                val doodleMonitor = BusinessMonitorFactory.getInstance().getMonitor("doodle",
                    series
                )
                doodleMonitor?.let {
                    loadUrlMessage.url = doodleMonitor.convertUrl(data.holderInfo?.targetUrl)
                }
            } else {
                loadUrlMessage.url = data.holderInfo?.targetUrl
            }
            MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadUrlMessage)
            // A click is recorded only when show info exists. It uses the same type, series and
            // mClickNum that createWebDoodleLogo passes to canShowDoodleToday.
            data.mShowInfo?.let { showInfo -> DoodleUtil.recordClick(type, series, showInfo.mClickNum, showInfo.mTomorrowRecover) }
        }
        DoodleDongFengMonitorHandler.reportMonitorEvent(series)
        WebDoodleStatHelper.reportHolderShow()
    }

    /**
     * The long press is consumed even when data is null; the menu appears only with data.
     */
    private fun onWebDoodleLongClick(data: WebDoodleData?, type: Int, view: View): Boolean {
        data?.let {
            DoodleCloseHandler.showWallpaperContextMenu(data.series, true, type)
        }
        return true // 事件已经被拦截，不再往下传递
    }

    /**
     * Here mode is the build type, because buildAnimateDoodleLogo passes data.mFrom as type and
     * its own type as mode. Only mode 5 adds the personalised display statistic.
     */
    private fun onAnimDoodleVisibilityChanged(series: String?, type: Int, mode: Int) {
        DoodleDongFengMonitorHandler.reportDoodleSeries(series)
        DoodleStatHelper.statDoodleDisplay("cms_quark_anim_doodle_v3", type, series)
        WebDoodleStatHelper.reportNativeS0(true)
        if (mode == 5) {
            DoodleStatHelper.statPersonalizedDoodleDisplay()
        }
        DoodleTrace.logTask("play")
    }

    /**
     * type is data.mFrom and mode is the build type. The URL is converted for monitored series as
     * in onWebDoodleHolderClick. The click is then reported and broadcast to JS SDK listeners as
     * EVT_Global_DoodleOnClick carrying series and link URL.
     */
    private fun onAnimDoodleClick(
        series: String?,
        url: String?,
        type: Int,
        data: AnimDoodleData2,
        mode:Int,
        view: View
    ) {
        val loadUrlMessage = UrlLoadParam()
        loadUrlMessage.loadFrom = UrlLoadParam.LOAD_FROM_DOODLE
        if (series != null && BussinessMonitorHelper.isMonitored(
                "doodle",
                series
            )
        ) {
            val doodleMonitor = BusinessMonitorFactory.getInstance().getMonitor("doodle", series)
            if (doodleMonitor != null) {
                loadUrlMessage.url = doodleMonitor.convertUrl(url)
            }
        } else {
            loadUrlMessage.url = url
        }
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadUrlMessage)
        DoodleDongFengMonitorHandler.reportMonitorEvent(series)
        DoodleStatHelper.statDoodleClick("cms_quark_anim_doodle_v3", type, loadUrlMessage.url, series)

        // A JSONException is ignored, so the mode-specific handling below still runs.
        try {
            val eventData = JSONObject()
            eventData.put("series", data.mSeries)
            eventData.put("url", data.mLinkUrl)
            JsSdkManager.getInstance().dispatchEvent("EVT_Global_DoodleOnClick", eventData)
        } catch (e: JSONException) {
        }

        // Mode 2 records the click with the data's click count and recovery values. Mode 5 reports
        // a personalised click and requests a weather doodle load tagged doodle_click. Other modes
        // do neither.
        if (mode == 2) {
            DoodleUtil.recordClick(mode, series, data.mClickNum, data.mTomorrowRecover)
        } else if (mode == 5) {
            DoodleStatHelper.statPersonalizedDoodleClick()
            DoodleULog.logInfo("点击weather doodle触发doodle请求")
            WeatherDoodleManager.getInstance().loadDoodle(null, true, "doodle_click")
        }
    }

    /**
     * The second argument to the menu is false only when type is 5.
     */
    private fun onAnimDoodleLongClick(data: AnimDoodleData2?, type: Int, view: View): Boolean {
        data?.let {
            DoodleCloseHandler.showWallpaperContextMenu(data.mSeries, type != 5, type)
        }
        return true // 事件已经被拦截，不再往下传递
    }

    /**
     * Image doodle display is reported with type 0 and no series, and the native S0 report is sent
     * with false, where animated doodles send true.
     */
    private fun onImageDoodleVisibilityChanged() {
        DoodleStatHelper.statDoodleDisplay("cms_quark_doodle2", 0, null)
        WebDoodleStatHelper.reportNativeS0(false)
    }

    /**
     * This listener is set only when mLinkUrl is non-empty, so the URL sent is the non-empty link.
     */
    private fun onImageDoodleClick(data: DoodleData2, view: View) {
        val loadUrlMessage = UrlLoadParam()
        loadUrlMessage.loadFrom = UrlLoadParam.LOAD_FROM_DOODLE
        loadUrlMessage.url = data?.mLinkUrl
        MsgDispatcher.getInstance().sendMessage(MessageDef.LOAD_URL, loadUrlMessage)
        DoodleStatHelper.statDoodleClick("cms_quark_doodle2", 0, loadUrlMessage.url, null)
    }

    private fun onImageDoodleLongClick(series: String, type: Int, view: View): Boolean {
        DoodleCloseHandler.showWallpaperContextMenu(series, true, type)
        return true // 事件已经被拦截，不再往下传递
    }

    /**
     * A logo is creatable only when these all hold: data exists, its series is showable, in
     * wallpaper mode it is a wallpaperDoodle, and, when show info exists, canShowDoodleToday
     * allows it. A passed WebDoodleLogo is only told the result; otherwise a new logo is built
     * when creatable.
     */
    fun createWebDoodleLogo(
        logo: IDoodleLogo?,
        type: Int,
        callback: ValueCallback<IDoodleLogo?>?
    ) {
        ULog.i("doodle", "createDoodleLogo 2 : ")
        var currentDoodleData: WebDoodleData? = WebDoodleModel.getInstance().getCurrentDoodleData()
        // series是否可展示
        var seriesValid = currentDoodleData != null && DoodleUtil.isSeriesShowable(currentDoodleData.series, true)
        // 壁纸模式下只展示壁纸doodle
        if (seriesValid && ResHelper.isWallpaperMode()) {
            // Example: a showable series in wallpaper mode with wallpaperDoodle false gives
            // seriesValid false, so no new logo is built and callback is never called.
            seriesValid = currentDoodleData!!.wallpaperDoodle
        }
        val mShowInfo = currentDoodleData?.mShowInfo
        // Missing data or show info counts as showable today; the series check above still
        // decides.
        val showInfo = if (currentDoodleData != null && mShowInfo != null) {
            DoodleUtil.canShowDoodleToday(type, currentDoodleData.series, mShowInfo.mClickNum)
        } else {
            true
        }
        val logoCreatable: Boolean = seriesValid && showInfo
        // An existing WebDoodleLogo is reused: setLogoOk receives the result and callback is not
        // called again.
        if (logo is WebDoodleLogo) {
            ULog.i("doodle", "createDoodleLogo 2.1 : $logoCreatable")
            logo.setLogoOk(logoCreatable)
        } else {
            ULog.i("doodle", "createDoodleLogo 3 : $currentDoodleData")
            // Dropping the data when not creatable makes the let below skip, so no logo, stats or
            // timeout start.
            currentDoodleData = if (logoCreatable) currentDoodleData else null
            ULog.i("doodle", "createDoodleLogo 4 : $currentDoodleData")
            currentDoodleData?.let { data ->
                // web doodle统计
                WebDoodleStatHelper.reportWebCms()
                val webLogo = WebDoodleLogo(ContextManager.getContext())
                callback?.onReceiveValue(webLogo)
                // The presenter receives the data only after the logo has gone to callback,
                // followed by a theme refresh.
                WebDoodleLogoPresenter(webLogo).setDoodleData(data)
                webLogo.onThemeChanged()
                val series = data.series
                data.holderInfo?.let {
                    webLogo.setBizURI(data.holderInfo?.targetUrl)
                }
                webLogo.setDoodleVisibilityChangedListener { onWebDoodleVisibilityChanged(series) }
                // 适配预加载逻辑
                webLogo.setPrefetchData(DoodleTDPrefetchDataHandler().webDoodleToPrefetchData(data))

                webLogo.setHolderOnClickListener { view -> onWebDoodleHolderClick(data, series, type, view) }
                // The long press is taken over only when longpress_takeover is exactly "1". Setup
                // ends by starting the web doodle timeout.
                if ("1" == data.longpress_takeover) {
                    webLogo.setOnLongClickListener { view -> onWebDoodleLongClick(data, type, view) }
                }
                // 开启超时逻辑
                WebDoodleTimeoutHandler.startTimeout()
                ULog.i("doodle", "createDoodleLogo 5 : $data")
            }
        }
    }

    /**
     * Runs inside the task posted by createAnimateDoodleLogoSync. callback receives the logo, and
     * created receives true only after every listener is set. type is the build type, while
     * data.mFrom becomes the statistic type in the listeners.
     */
    private fun buildAnimateDoodleLogo(
        data: AnimDoodleData2,
        callback: ValueCallback<IDoodleLogo?>?,
        type: Int,
        created: ValueCallback<Boolean?>?
    ) {
        // sAnimThreadSwitch falls between sAnimCMSDataParsed, set before the post, and
        // sAnimDoodleViewCreated, set at the end. markThreadEnd pairs with markThreadStart in
        // createAnimateDoodleLogoSync.
        DoodleStatHelper.sAnimThreadSwitch = System.currentTimeMillis()
        PersonaliseDoodleHelper.markThreadEnd()

        DoodleULog.logInfoWithTag("AnimDoodle", "DoodleCreateFactory#createAnimateDoodleLogo开始创建doodle logo")
        val start = System.currentTimeMillis()

        val from = data.mFrom
        val mSeries = data.mSeries
        val linkURL = data.mLinkUrl
        val logo: IDoodleLogo
        val logoView: TDPrefetchFrameLayoutWrapper
        // Only the exact value "PAG" selects PagAnimDoodleLogo; any other value, null included,
        // builds the Lottie AnimDoodleLogo. Both are assigned to logo and logoView, so the shared
        // wiring after the branch serves either one.
        if (data.mResType == "PAG") {
            val logoPag = PagAnimDoodleLogo(ContextManager.getContext())
            logo = logoPag
            logoView = logoPag
            callback?.onReceiveValue(logo)

            // Type 5 switches either logo to the personalised style and matches shades in the
            // wallpaper theme.
            if (type == 5) {
                logoPag.setInPersonaliseStyle(true)
                logoPag.setMatchShadesInWallpaperTheme(true)
            }
            PersonaliseDoodleHelper.setLogoTouchPrefetch(logo, linkURL)
            logoPag.setImagePath(data.mImagePath)
            logoPag.setImageNightPath(data.mImageNightPath)
            logoPag.setImageWallpaperPath(data.mImageWallpaperPath)
            logoPag.setImageSize(data.mWidth, data.mHeight)
            logoPag.setInsetBottom(data.mInsetBottom)
            logoPag.setFillWidth(data.mFillWidth)
            logoPag.setLoopTimes(data.mLoopTimes)
            logoPag.setTriggerType(data.mTriggrType)
            logoPag.setPlayTimes(data.mPlayTimes)
            logoPag.setSeries(mSeries)
            logoPag.setBizURI(data.mLinkUrl)
            if (data.mUseHardware) {
                logoPag.useHardwareAcceleration()
            }
            // Every PAG doodle reports weather show cost and PAG performance when its animation
            // starts. For Lottie this happens only for type 5, through onLottieCompositionLoaded.
            logoPag.setOnCompositionLoadedListener(object : PAGView.PAGViewListener {
                override fun onAnimationStart(pagView: PAGView) {
                    PersonaliseDoodleHelper.reportWeatherDoodleShowCost()
                    DoodleStatHelper.statPagDoodlePerformance(mSeries)
                }

                override fun onAnimationEnd(pagView: PAGView) {}
                override fun onAnimationCancel(pagView: PAGView) {}
                override fun onAnimationRepeat(pagView: PAGView) {}
                override fun onAnimationUpdate(pagView: PAGView) {}
            })
            logoPag.setAnimData(data.mInDensity)
        } else {
            val logoLottie = AnimDoodleLogo(ContextManager.getContext())
            logo = logoLottie
            logoView = logoLottie
            callback?.onReceiveValue(logo)

            if (type == 5) {
                logoLottie.setInPersonaliseStyle(true)
                logoLottie.setMatchShadesInWallpaperTheme(true)
                logoLottie.addLottieOnCompositionLoadedListener { composition: LottieComposition? -> onLottieCompositionLoaded(mSeries, composition) }
            }
            // 预加载URL
            PersonaliseDoodleHelper.setLogoTouchPrefetch(logo, data.mLinkUrl)

            logoLottie.setImagePath(data.mImagePath)
            logoLottie.setImageNightPath(data.mImageNightPath)
            logoLottie.setImageWallpaperPath(data.mImageWallpaperPath)

            //预加载 blur bitmap
            logoLottie.preLoadBitmap()
            logoLottie.setImageSize(data.mWidth, data.mHeight)
            logoLottie.setInsetBottom(data.mInsetBottom)
            logoLottie.setFillWidth(data.mFillWidth)
            logoLottie.setLoopTimes(data.mLoopTimes)
            logoLottie.setTriggrType(data.mTriggrType)
            logoLottie.setPlayTimes(data.mPlayTimes)
            logoLottie.setAnimData(data.mInDensity)
            logoLottie.setBizURI(data.mLinkUrl)
            logoLottie.setSeries(mSeries)
            if (data.mUseHardware) {
                logoLottie.useHardwareAcceleration()
            }
        }

        logo.setDoodleVisibilityChangedListener { onAnimDoodleVisibilityChanged(mSeries,from, type) }

        // The click listener and the signal-lamp signal need a non-empty link URL. The long press
        // is wired in every case.
        if (!TextUtils.isEmpty(linkURL)) {
            logoView.setOnClickListener { view -> onAnimDoodleClick(mSeries, linkURL, from, data, type, view) }
            SignalLampUtils.sendSignal(linkURL, "doodle")
        }
        logoView.setOnLongClickListener { view -> onAnimDoodleLongClick(data, type, view) }

        val cost = System.currentTimeMillis() - start
        "createAnimateDoodleLogo: cost=$cost"

        DoodleStatHelper.sAnimDoodleViewCreated = System.currentTimeMillis()
        // created gets true only here; createEmptyAnimDoodleLogo sends false.
        created?.onReceiveValue(true)
    }

    private fun onLottieCompositionLoaded(series: String?, composition: LottieComposition?) {
        DoodleStatHelper.statPagDoodlePerformance(series)
        PersonaliseDoodleHelper.reportWeatherDoodleShowCost()
    }

    /**
     * Delivers a blank AnimDoodleLogo so the caller still has a view, then signals false through
     * created.
     */
    private fun createEmptyAnimDoodleLogo(
        callback: ValueCallback<IDoodleLogo?>?,
        created: ValueCallback<Boolean?>?
    ) {
        val logo = AnimDoodleLogo(ContextManager.getContext())
        callback?.onReceiveValue(logo)
        created?.onReceiveValue(false)
    }

    /**
     * created, typed for IDoodleLogo, receives the logo, and callback, typed for Boolean, receives
     * the success flag. Both posted tasks pass them in those positions.
     */
    fun createAnimateDoodleLogoSync(
        type: Int,
        data: AnimDoodleData2?,
        callback: ValueCallback<Boolean?>?,
        created: ValueCallback<IDoodleLogo?>?
    ) {
        // Explicit data wins over data the preload helper parses for type. The parse timestamp is
        // set in either case.
        val realData: AnimDoodleData2? = data ?: HomeDataPreloadHelper.getInstance().parseAnimDoodleData(type)
        DoodleStatHelper.sAnimCMSDataParsed = System.currentTimeMillis()
        // Without data, only the empty logo is posted. No trace, thread mark or CMS report
        // happens.
        if (realData == null) {
            DoodleULog.logInfoWithTag("AnimDoodle", "createAnimateDoodleLogoSync data null")
            ThreadManager.post {
                createEmptyAnimDoodleLogo(created, callback)
            }
        } else {
            // The start trace and markThreadStart run before the post. reportNativeCms runs right
            // after posting, so it can come before the logo is built.
            DoodleTrace.logTask("start_create")
            PersonaliseDoodleHelper.markThreadStart()
            ThreadManager.post {
                buildAnimateDoodleLogo(
                    realData,
                    created,
                    type,
                    callback
                )
            }
            // web doodle统计
            WebDoodleStatHelper.reportNativeCms(true)
        }
    }
}
