/*
 * Main-thread startup task that warms the home page: widget data, a fixed set of drawables and
 * several config models. execute first checks whether to run at all, then defers the work with
 * ThreadManager.post. The posted block either preloads at once or hands the same work to
 * StartupTheater for the INTENT_PARSED stage, where the work is dropped if a startup intent type
 * was set.
 */
package com.alrivik.startup.task

import com.bririlin.launcher.task.MainThreadTask
import com.alrivik.base.monitor.smooth.PerformanceRules
import com.alrivik.config.RuntimeSettings
import com.alrivik.feature.aiagenttask.cms.AiTaskBannerConfigDataModel
import com.alrivik.feature.homepage.HomeDataPreloadHelper
import com.alrivik.feature.integration.presetword.cms.PresetWordTaskCmsModel
import com.alrivik.feature.navigation.biz.cms.NaviBizIdMapModel
import com.alrivik.feature.searchpage.cms.SearchFeatureCmsModel
import com.alrivik.feature.searchpage.model.AiSearchModelCache
import com.alrivik.feature.searchweb.window.sgi.ConfigManager
import com.alrivik.feature.toolbar.ToolbarSmartCmsModel
import com.alrivik.feature.webwindow.toolbar.lottie.HomeToolBarOperationCMSModel
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.startup.StartupCallback
import com.alrivik.startup.from.StartUpNotifyHandler
import com.alrivik.startup.opt.StartupCharacter
import com.alrivik.startup.opt.StartupStage
import com.alrivik.startup.opt.StartupTheater
import com.alrivik.ui.resource.ResHelper
import com.alrivik.util.version.VersionHelper
import com.alrivik.brivanix.smart.BlueWaveSmartCmsModel
import com.ucweb.common.util.thread.ThreadManager

class PreloadHomePageDataTask (threadType: Int) : MainThreadTask(threadType, "PreloadHomePageDataTask") {
    companion object {
        private const val TAG = "PreloadHomePageDataTask"
    }

    private fun preloadHomeData() {
        HomeDataPreloadHelper.getInstance().loadWidgetData()

        // 冷启动性能魔法数: 首页时空图
        // level = 0 关闭时空图预加载
        // level = 1 时空图预加载
        // level = 2 低端机不预加载，中高端机预加载
        // level = 3 低中端机不预加载，高端机预加载
        val homeDataPreloadLevel = CMSServiceUtil.getIntValue("cms_home_data_preload_level_v2", 1)
        // Any other value, including the default 1, falls through and preloads on every device.
        if (homeDataPreloadLevel == 0) {
            return
        }
        val performanceLevel = PerformanceRules.getDeviceLevel()
        // With device level 4, level 2 still preloads but level 3 returns; with device level 5,
        // both return.
        if (homeDataPreloadLevel == 2 && performanceLevel > 4) {
            return
        }
        if (homeDataPreloadLevel == 3 && performanceLevel >= 4) {
            return
        }


        // Each asset is named by its plain file name, so a renamed asset must also be renamed
        // here.
        ResHelper.preloadDrawable("home_toolbar_home.svg")
        ResHelper.preloadDrawable("home_toolbar_choice.svg")
        ResHelper.preloadDrawable("home_toolbar_multiwindow1.svg")
        ResHelper.preloadDrawable("home_toolbar_clouddrive.svg")
        ResHelper.preloadDrawable("back.svg")
        ResHelper.preloadDrawable("home_search_shadow.png")
        ResHelper.preloadDrawable("home_logo.svg")
        ResHelper.preloadDrawable("home_qrcode_scan_ai.png")
        ResHelper.preloadDrawable("home_search_ai_picker.png")
        ResHelper.preloadDrawable("home_deep_think_select.png")
        ResHelper.preloadDrawable("search_page_model_ai_search.png")
        ResHelper.preloadDrawable("search_page_model_deep_think.png")
        ResHelper.preloadDrawable("search_page_deep_research.png")
        ResHelper.preloadDrawable("home_searchbar_preset_enter.png")
        ResHelper.preloadDrawable("camera_bubble_arrow.png")

        // preload sgi config;
        ConfigManager.isSearchWebEnabled();

        // Results are discarded; each getter is called only so its data is loaded now instead of
        // on first use.
        HomeDataPreloadHelper.getInstance().preParseAnimDoodleDataAsync()
        HomeDataPreloadHelper.getInstance().preloadSearchModalitySync()
        AiSearchModelCache.preload()
        SearchFeatureCmsModel.getInstance().ensureLoaded()
        BlueWaveSmartCmsModel.getInstance().getData()
        PresetWordTaskCmsModel.getInstance().cmsData
        NaviBizIdMapModel.getInstance().getData()
        HomeToolBarOperationCMSModel.getInstance().getData()
        ToolbarSmartCmsModel.getInstance().getData()
        AiTaskBannerConfigDataModel.getInstance().isFuncSwitchOn() //预加载ai任务配置
    }

    override fun execute(): Void? {
        // Runs on every non-first start, and on a first start only when sHasExitWithoutKillProcess
        // is set; otherwise the task does nothing.
        if (!VersionHelper.isFirstStart() || RuntimeSettings.sHasExitWithoutKillProcess) {
            // The intent check happens inside the posted block, when it runs, not when execute is
            // called.
            ThreadManager.post {
                if (!StartUpNotifyHandler.shouldWaitIntentParse()) {
                    // 信号正常，直接预加载主页数据
                    preloadHomeData()
                } else {
                    // At INTENT_PARSED, any startup intent type other than NONE skips the preload,
                    // so nothing runs in that case.
                    Runnable {
                        if (StartupCallback.getStartupIntentType() != StartupCallback.StartupIntentType.NONE) {
                            // 有外链投放点，放弃预加载
                        } else {
                            // 没有待解析Intent，预加载主页数据
                            preloadHomeData()
                        }
                    }.let { runnable ->
                        StartupTheater.schedule(
                            runnable,
                            StartupStage.INTENT_PARSED,
                            StartupCharacter.UNKNOWN,
                            5
                        )
                    }
                }
            }
        }

        return null
    }
}
