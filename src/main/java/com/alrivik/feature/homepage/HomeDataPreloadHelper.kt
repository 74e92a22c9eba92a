/*
 * Warms up home page data on a background thread so the home page can take it ready-made instead
 * of loading it itself: doodle data of several kinds, a decoded first frame of a PAG animation,
 * navigation widget data and icons, and search modality icons. All work goes through one shared
 * instance whose volatile fields hold the preloaded results. preParseAnimDoodleDataSync or its
 * async wrapper fills those fields, and the matching get/parse...AndClear methods hand each result
 * over once and then null the field. A getter called before the preload finishes, or called a
 * second time, returns null, so callers need their own loading path as well. Most steps swallow
 * exceptions, so a failed preload leaves a field empty.
 */
package com.alrivik.feature.homepage

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.TextUtils
import com.airbnb.lottie.LottieCompositionFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.uc.browser.DataService
import com.uc.sdk.ulog.ULog
import com.alrivik.business.promotion.doodle.model.AnimDoodleData2
import com.alrivik.business.promotion.doodle.model.AnimDoodleModel2
import com.alrivik.business.promotion.doodle.model.DoodleData2
import com.alrivik.business.promotion.doodle.model.DoodleModel2
import com.alrivik.business.promotion.doodle.model.manual.ManualAnimDoodleModel
import com.alrivik.business.promotion.doodle.utils.PagFirstFrameUtil
import com.alrivik.business.promotion.util.DoodleUtil
import com.alrivik.config.RuntimeSettings
import com.alrivik.feature.navigation.cms.model.CmsNuNavigationModel
import com.alrivik.feature.navigation.evo.EvoNavigationManager
import com.alrivik.feature.navigation.model.NaviIconManager
import com.alrivik.feature.navigation.model.WidgetData
import com.alrivik.feature.navigation.more.cms.NaviCateCmsModel
import com.alrivik.feature.navigation.view.WidgetInfo
import com.alrivik.feature.personalise.doodle.PersonaliseDoodleHelper
import com.alrivik.feature.personalise.doodle.WeatherDoodleManager
import com.alrivik.feature.personalise.model.PersonalizedDoodleData
import com.alrivik.feature.personalise.ulog.DoodleULog
import com.alrivik.feature.personalise.weather.WeatherData
import com.alrivik.feature.searchpage.cms.AiSearchModelCmsModel
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.ui.resource.ResHelper
import com.alrivik.util.version.VersionHelper
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.collection.CollectionUtil
import com.ucweb.common.util.sharedpreference.SharedPreferencesUtil
import com.ucweb.common.util.string.StringUtils
import com.ucweb.common.util.thread.ThreadManager
import java.io.File
import java.io.FileInputStream
import org.libpag.PAGDecoder
import org.libpag.PAGFile

/**
 * The private constructor means the only instance comes from getInstance through LazyHolder, so
 * every thread reads and writes the same fields below.
 */
class HomeDataPreloadHelper private constructor() {

    /**
     * Built only in preParseAnimDoodleDataSync, where frameIndex and numFrames both receive the
     * decoder's frame count, and pagFile is the loaded file kept for the consumer after the
     * decoder is released.
     */
    data class PagPreLoadResult(
        val firstFrame: Bitmap?,
        val frameIndex: Int,
        val numFrames: Int?,
        val pagFile: PAGFile?
    )

    /**
     * Written only by loadWidgetData; preloadNaviDataSync reads it just for a presence flag.
     */
    @Volatile
    private var widgetData: WidgetData? = null

    /**
     * Written on the worker thread by preParseAnimDoodleDataSync and read once on another thread
     * by parsePreAnimDataAndClear; volatile makes the write visible there.
     */
    @Volatile
    private var animDoodleData: AnimDoodleData2? = null

    /**
     * Stays null unless the doodle is of PAG type, its file exists and decoding did not throw.
     */
    @Volatile
    private var pagPreLoadResult: PagPreLoadResult? = null

    /**
     * Filled only for doodle type 1 and handed over by parsePreImageDoodleDataAndClear.
     */
    @Volatile
    private var doodleData: DoodleData2? = null

    /**
     * Filled only for doodle type 6 and handed over by parsePrePersonalDoodleDataAndClear.
     */
    @Volatile
    private var personalizedDoodleData: PersonalizedDoodleData? = null

    /**
     * Once set, preloadNaviIcons returns at once on later calls; nothing in this class resets it.
     */
    @Volatile
    private var iconPreloadStarted = false

    /**
     * The caller does not wait; the fields fill in later on a ThreadManager thread.
     */
    fun preParseAnimDoodleDataAsync() {
        ThreadManager.execute {
            preParseAnimDoodleDataSync()
        }
    }

    /**
     * Picks the work by doodle type: types 2, 3 and 5 go through the animated path, 1 stores image
     * doodle data, 6 stores personalized data, and any other type stores nothing. An exception
     * anywhere ends the method silently, keeping whatever was stored before it.
     */
    fun preParseAnimDoodleDataSync() {
        try {
            val currentTimeMillis = System.currentTimeMillis()
            // The CMS switch defaults to true, so without a config value pre-parsing runs.
            val pre = CMSServiceUtil.getBoolean("cms_create_anim_doodle_pre_parse_enable", true)
            val type = DoodleUtil.getDoodleType()
            if (pre && (type == 3 || type == 2 || type == 5)) {
                // Stored before any decoding, so parsePreAnimDataAndClear can return the data even
                // when the PAG decode below fails.
                animDoodleData = parseAnimDoodleDataInnerSync(type)
                val doodleData = animDoodleData
                if (doodleData != null) {
                    if (doodleData.mResType == "PAG") {
                        val isNight = ResHelper.isNightMode()
                        val isWallpaper = ResHelper.isWallpaperMode()
                        var filePath: String
                        // Branch order decides the folder: type 5 follows the weather helper's
                        // day/night state and ignores wallpaper and night modes; otherwise
                        // wallpaper mode beats night mode, and the night folder is used only when
                        // its path is non-empty. Example: type 3 with both night and wallpaper
                        // mode on takes mImageWallpaperPath.
                        filePath = when {
                            type == 5 -> { // 天气动态图
                                if (PersonaliseDoodleHelper.isDaytime()) {
                                    doodleData.mImagePath + "/doodle.pag"
                                } else {
                                    doodleData.mImageNightPath + "/doodle.pag"
                                }
                            }
                            isWallpaper -> {
                                doodleData.mImageWallpaperPath + "/doodle.pag"
                            }
                            isNight && !TextUtils.isEmpty(doodleData.mImageNightPath) -> { // 夜间模式
                                doodleData.mImageNightPath + "/doodle.pag"
                            }
                            else -> {
                                doodleData.mImagePath + "/doodle.pag"
                            }
                        }
                        // With no file on disk no PAG result is stored, and the consumer has to
                        // load the animation itself.
                        val file = File(filePath)
                        // Marks the start of the decode step only, while currentTimeMillis covers
                        // the whole method.
                        val currentTimeMillis2 = System.currentTimeMillis()
                        if (file.exists()) {
                            val pagFile = PAGFile.Load(filePath)
                            try {
                                val decoder = PAGDecoder.Make(pagFile)
                                val mLastFrameIndex = decoder.numFrames()
                                // A first frame saved earlier for this series is preferred over
                                // decoding one.
                                val localFrame: Bitmap? = PagFirstFrameUtil.loadBitmap(doodleData.mSeries)
                                var firstFrame: Bitmap? = localFrame
                                if (firstFrame == null) {
                                    // Takes a frame near the start rather than index 0: 250 frames
                                    // gives 250 / 100 = 2, and 80 frames gives 0, raised to 1.
                                    firstFrame = decoder.frameAtIndex(
                                        (mLastFrameIndex / 100).coerceAtLeast(1)
                                    )
                                    // Hardware bitmaps, which exist from API 26, cannot have their
                                    // pixels read from app code, so the frame is copied into an
                                    // immutable ARGB_8888 software bitmap.
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
                                        firstFrame != null && firstFrame.config == Bitmap.Config.HARDWARE
                                    ) {
                                        firstFrame = firstFrame.copy(Bitmap.Config.ARGB_8888, false)
                                    }
                                }
                                pagPreLoadResult = PagPreLoadResult(firstFrame, mLastFrameIndex, mLastFrameIndex, pagFile)
                                // Only the decoder is released; the PAGFile stays in the result
                                // for later playback.
                                decoder.release()
                                val decodeTime = System.currentTimeMillis() - currentTimeMillis
                                val bitmapTime = System.currentTimeMillis() - currentTimeMillis2
                                val local = localFrame != null
                                StringBuilder().append("preParseAnimDoodleDataSync, pag: ").append(decodeTime).append(" |pre bitmap cost：").append(bitmapTime).append(" |local != null：").append(local)
                            } catch (e: java.lang.Exception) {
                                val message = e.message
                                StringBuilder().append("preParseAnimDoodleDataSync: ").append(message)
                            }
                        }
                    } else {
                        // Lottie path: picks data.json from the night or the day folder.
                        val sNightDir = doodleData.mImageNightPath
                        val isCurNum = ResHelper.isNightMode()
                        val weatherData: WeatherData? = PersonaliseDoodleHelper.getWeatherData()
                        // weather data decides day or night when present, otherwise the current night mode does
                        val isNightSrc = if (weatherData != null) weatherData.mDay == 0 else isCurNum
                        // The night folder is used only when its path is non-empty, otherwise the
                        // day folder.
                        val doodleDataJsonPath = if (isNightSrc && StringUtils.isNotEmpty(sNightDir)) {
                            sNightDir + DATA_JSON_PATH
                        } else {
                            doodleData.mImagePath + DATA_JSON_PATH
                        }
                        // The path is also the Lottie cache key, so a later load of the same file
                        // can reuse the parsed composition; the returned task is not kept here.
                        LottieCompositionFactory.fromJsonInputStream(FileInputStream(doodleDataJsonPath), doodleDataJsonPath)
                    }
                }
            } else if (type == 1) {
                this.doodleData = DoodleModel2.getInstance().getDoodleData()
            } else if (type == 6) {
                this.personalizedDoodleData = PersonaliseDoodleHelper.getPersonaliseDoodleData()
            }
            // Reports only whether animated doodle data was found, plus total time.
            ULog.d(
                TAG,
                "HomeDataPreloadHelper#preParseAnimDoodleDataSync: " + (animDoodleData != null) + "|cost：" + (System.currentTimeMillis() - currentTimeMillis)
            )
        } catch (e2: java.lang.Exception) {
        }
    }

    /**
     * Hands the PAG result over once; later calls get null until preParseAnimDoodleDataSync runs
     * again.
     */
    fun getPrePagFileAndClear(): PagPreLoadResult? {
        val doodleData = pagPreLoadResult
        ULog.d(TAG, "HomeDataPreloadHelper#getPrePagFileAndClear: " + (pagPreLoadResult != null))
        pagPreLoadResult = null
        return doodleData
    }

    /**
     * Loads navigation widget data from DataService under "navigation"/"data" and caches it. If
     * the load throws, null is returned and the field keeps its previous value.
     */
    fun loadWidgetData(): WidgetData? {
        return try {
            widgetData = DataService.load(
                "navigation", "data", WidgetData::class.java
            )
            widgetData
        } catch (e: java.lang.Exception) {
            null
        }
    }

    /**
     * Chooses where animated doodle data comes from. Type 2 (or any type other than 3 and 5) reads
     * AnimDoodleModel2 and passes the data on only if it is showable today. Type 5 reads
     * ManualAnimDoodleModel's cached doodle and adjusts it for wallpaper luminance. Type 3 ends up
     * with ManualAnimDoodleModel's cached doodle in either branch. Any exception returns null.
     */
    private fun parseAnimDoodleDataInnerSync(type: Int): AnimDoodleData2? {
        try {
            val oldSeries = SharedPreferencesUtil.getString(
                ContextManager.getApplicationContext(),
                "nu_doodle",
                "sp_custom_set_flag_key",
                ""
            )
            val manualSeries = SharedPreferencesUtil.getString(
                ContextManager.getApplicationContext(),
                "CCB980D06D447B10",
                "anim_js_manual_doodle_play_series",
                ""
            )
            // Example: type 2 enters the first branch; type 5 always takes the else branch; type 3
            // enters the first branch only when both stored series are equal and non-empty, so an
            // empty manual series sends it to the else branch.
            if ((type != 3 || (StringUtils.equals(oldSeries, manualSeries) && !StringUtils.isEmpty(manualSeries))) && type != 5) {
                if (type != 3) {
                    val doodleData = AnimDoodleModel2.getInstance().getDoodleData()
                    try {
                        DoodleULog.logInfoWithTag(
                            "AnimDoodle",
                            "HomeDataPreloadHelper#parseAnimDoodleDataInnerSync data不为空：" + (doodleData != null)
                        )
                        // Data is returned only if it is showable and, when non-null, allowed
                        // today given its series and click count.
                        if (DoodleUtil.isAnimDoodleShowable(doodleData) &&
                            (doodleData == null || DoodleUtil.canShowDoodleToday(type, doodleData.mSeries, doodleData.mClickNum))
                        ) {
                            return doodleData
                        }
                    } catch (e: java.lang.Exception) {
                        // If either check throws, the data is returned without the today filter.
                        return doodleData
                    }
                    DoodleULog.logInfo("HomeDataPreloadHelper#parseAnimDoodleDataInnerSync data null")
                    return null
                } else {
                    return ManualAnimDoodleModel.getInstance().getCachedDoodle()
                }
            } else {
                // With no cached manual doodle nothing is returned, and no luminance work starts.
                val data = ManualAnimDoodleModel.getInstance().getCachedDoodle() ?: return null
                if (type == 5) {
                    // With detection on, the callback later updates this same data object through
                    // updateLuminance; with it off, luminance 0.0 is applied right away.
                    if (PersonaliseDoodleHelper.isWallpaperColorDetectEnabled()) {
                        WeatherDoodleManager.getInstance().detectWallpaperLuminance(data.mWidth, data.mHeight) { luminance -> updateLuminance(data, luminance) }
                    } else {
                        WeatherDoodleManager.getInstance().updateDoodleForLuminance(data, 0.0)
                    }
                }
                return data
            }
        } catch (e2: java.lang.Exception) {
            return null
        }
    }

    companion object {
        private const val TAG = "HomeDataPreloadHelper"
        private const val DATA_JSON_PATH = "/data.json"
        /**
         * Public so other code can read the same navigation preload switch that
         * preloadNaviDataSync checks.
         */
        const val CMS_HOME_NAVI_PRELOAD_ENABLE = "cms_home_navi_preload_enable_v2"

        fun getInstance(): HomeDataPreloadHelper = LazyHolder.instance

        /**
         * Callback target for wallpaper luminance detection; it forwards the result for the given
         * doodle.
         */
        private fun updateLuminance(data: AnimDoodleData2, luminance: Double) {
            WeatherDoodleManager.getInstance().updateDoodleForLuminance(data, luminance)
        }
    }

    /**
     * A Kotlin object is created on first access, so the single instance is built only when
     * getInstance is first called.
     */
    object LazyHolder {
        val instance = HomeDataPreloadHelper()
    }

    /**
     * Runs the same source selection as the preload, but returns the result directly without
     * touching animDoodleData.
     */
    fun parseAnimDoodleData(type: Int): AnimDoodleData2? {
        return parseAnimDoodleDataInnerSync(type)
    }

    /**
     * One-time handover of the preloaded animated doodle; the field is cleared so stale data is
     * not shown twice.
     */
    fun parsePreAnimDataAndClear(): AnimDoodleData2? {
        val doodleData = animDoodleData
        ULog.d(TAG, "HomeDataPreloadHelper#parsePreAnimDataAndClear: " + (animDoodleData != null))
        animDoodleData = null
        return doodleData
    }

    /**
     * One-time handover of the preloaded image doodle (type 1).
     */
    fun parsePreImageDoodleDataAndClear(): DoodleData2? {
        val imageDoodleData = doodleData
        ULog.d(TAG, "HomeDataPreloadHelper#parsePreImageDoodleDataAndClear: " + (doodleData != null))
        doodleData = null
        return imageDoodleData
    }

    /**
     * One-time handover of the preloaded personalized doodle (type 6).
     */
    fun parsePrePersonalDoodleDataAndClear(): PersonalizedDoodleData? {
        val personalDoodleData = personalizedDoodleData
        ULog.d(TAG, "HomeDataPreloadHelper#parsePrePersonalDoodleDataAndClear: " + (personalizedDoodleData != null))
        personalizedDoodleData = null
        return personalDoodleData
    }

    /**
     * Starts the icon preload only when VersionHelper.isNewVersion() is false or
     * RuntimeSettings.sHasExitWithoutKillProcess is set; otherwise nothing is done.
     */
    fun preCacheEvoIconWhenBootAsync(widgets: ArrayList<WidgetInfo>?) {
        if (!VersionHelper.isNewVersion() || RuntimeSettings.sHasExitWithoutKillProcess) {
            ThreadManager.execute { preloadNaviIcons(this, widgets) }
        }
    }

    /**
     * For each widget with no cached icon, it downloads the icon through Glide when the widget has
     * a URL, or falls back to the local icon when it does not. Widgets that already have a cached
     * icon are skipped.
     */
    private fun preloadNaviIcons(preloader: HomeDataPreloadHelper, widgets: ArrayList<WidgetInfo>?) {
        try {
            if (preloader.iconPreloadStarted) {
                return
            }
            if (!CMSServiceUtil.getBoolean("cms_home_navi_icon_preload_enable", true)) {
                return
            }
            // Set only after the CMS check passes, so a disabled switch does not use up the single
            // run.
            preloader.iconPreloadStarted = true
            if (widgets != null && !widgets.isEmpty()) {
                for (widget in widgets) {
                    val cacheDrawable = NaviIconManager.getInstance().getCachedIcon(widget.iconUrlHash)
                    if (cacheDrawable == null && !TextUtils.isEmpty(widget.iconUrl)) {
                        // Disk caching of all data plus immediate priority. Disallowing hardware
                        // bitmaps keeps pixels in software memory, so the drawable can be read
                        // back and rewrapped.
                        val options = RequestOptions()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .priority(Priority.IMMEDIATE)
                            .disallowHardwareConfig()
                            .dontAnimate()
                        Glide.with(ContextManager.getContext()).load(widget.iconUrl).apply(options).listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any?,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // Returning true marks the failure as handled, so Glide does not
                                // pass it on to the preload target; the widget simply stays
                                // uncached.
                                return true
                            }

                            override fun onResourceReady(
                                resource: Drawable,
                                model: Any,
                                target: Target<Drawable>?,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The model is the URL string given to load, and the cache key is
                                // derived from it.
                                if (model is String) {
                                    val cacheKey = EvoNavigationManager.getIconCacheKey(model)
                                    val bitmap = EvoNavigationManager.convertDrawable(resource)
                                    NaviIconManager.getInstance().putCachedIcon(cacheKey, BitmapDrawable(ContextManager.getContext().resources, bitmap))
                                    EvoNavigationManager.log("preCacheEvoIconWhenBootAsync 导航图标加载 loadIconByIconUrl success bizId = ${widget.bizId}, iconUrl = $model, cacheKey = $cacheKey")
                                }
                                // Returning false lets Glide finish normal delivery to the preload
                                // target.
                                return false
                            }
                        }).preload()
                    } else if (cacheDrawable == null) { // 加载缓存
                        // A widget with neither a URL nor a local icon is skipped.
                        val localIcon = NaviIconManager.getInstance().getLocalIcon(widget) ?: continue
                        val bitmap = EvoNavigationManager.convertDrawable(localIcon)
                        // A hash is generated first so the cached icon is stored under a key.
                        if (StringUtils.isEmpty(widget.iconUrlHash)) {
                            widget.iconUrlHash = EvoNavigationManager.generateIconUrlHash(widget)
                        }
                        NaviIconManager.getInstance().cacheIcon(widget, bitmap)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * When the CMS switch allows it, warms the navigation category data and the folder widget
     * icons. An empty widget list loads three built-in drawables instead. Any exception ends the
     * method silently.
     */
    fun preloadNaviDataSync() {
        try {
            val currentTimeMillis = System.currentTimeMillis()
            if (CMSServiceUtil.getBoolean(CMS_HOME_NAVI_PRELOAD_ENABLE, true)) {
                // Read only for the side effect of loading; the value is discarded.
                NaviCateCmsModel.naviData
                val widgetInfos = CmsNuNavigationModel.getInstance().getFolderWidgets() as ArrayList<WidgetInfo>
                if (CollectionUtil.isEmpty(widgetInfos)) {
                    EvoNavigationManager.log("bindFolderWidgetInfo 兜底")
                    ResHelper.getDrawable("navi_aizuoye.png")
                    ResHelper.getDrawable("navi_aixueshu.png")
                    ResHelper.getDrawable("navi_aishijuancachu.png")
                } else {
                    // warm up the icons of the first three widgets
                    val preCacheIconSize = (if (widgetInfos.size > 3) 3 else widgetInfos.size).coerceAtLeast(0)
                    val cacheDrawable = arrayOfNulls<Drawable>(preCacheIconSize)
                    for (i in 0 until preCacheIconSize) {
                        val widget = widgetInfos[i]
                        if (StringUtils.isEmpty(widget.iconUrlHash)) {
                            widget.iconUrlHash = EvoNavigationManager.generateIconUrlHash(widget)
                        }
                        // The memory cache is checked first; only a miss goes to loadIcon.
                        val drawable = NaviIconManager.getInstance().getCachedIcon(widget.iconUrlHash)
                        if (drawable != null) {
                            cacheDrawable[i] = drawable
                        } else {
                            cacheDrawable[i] = NaviIconManager.getInstance().loadIcon(ContextManager.getApplicationContext(), widget)
                        }
                    }
                }
            }
            // Reflects widgetData set earlier by loadWidgetData, not anything loaded in this
            // method.
            val hasWidgetData = widgetData != null
            val cost = System.currentTimeMillis() - currentTimeMillis
            StringBuilder().append("HomeDataPreloadHelper#preloadNaviDataSync: ").append(hasWidgetData).append("|cost：").append(cost)
        } catch (e: java.lang.Exception) {
        }
    }

    /**
     * Preloads, into Glide's caches, the icon of each AI search model shown in the tab, skipping
     * null or empty icon URLs. The application context ties these requests to the app's lifetime
     * rather than to a screen.
     */
    fun preloadSearchModalitySync() {
        try {
            if (!CMSServiceUtil.getBoolean("cms_search_modality_preload_enable", true)) {
                return
            }
            run {
                val dataList = AiSearchModelCmsModel.getInstance().modelItems
                if (!dataList.isEmpty()) {
                    for (aiModalityItem in dataList) {
                        if (aiModalityItem.isCanShowInTab()) {
                            val icon = aiModalityItem.icon
                            if (icon != null && icon.isNotEmpty()) {
                                Glide.with(ContextManager.getApplicationContext()).load(icon).preload()
                            }
                        }
                    }
                }
            }
        } catch (e2: java.lang.Exception) {
        }
    }
}
