package com.alrivik.feature.operations.download

import androidx.annotation.Keep

import com.uc.sdk.cms.data.BaseCMSBizData

/**
 * @description : 快速下载CMS配置bean类
 */
@Keep
class FastDownloadRewardConfig : BaseCMSBizData() {

    /**
     * 是否开启问答奖励流程：
     * "0"-不开启
     * "1"-开启
     *
     * @see isEnabled
     */
    var enabled = ""

    /**
     * 是否在问答结束后自动跳转到 UC下载箭头
     * "0"-不自动跳转，保留在问答中奖阶段
     * "1"-自动跳转到下载界面
     *
     * @see isEnableAutoShowDownloadPage
     */
    var enableAutoShowDownloadPage = ""

    /**
     * 是否在(不满足提前预加载条件)进入下载页时，自动开始高速下载
     * "0"-不自动高速下载，用户自己点击按钮开启
     * "1"-自动高速下载
     *
     * @see isEnableAutoHighDownload
     */
    var enableAutoHighDownload = ""

    /**
     * 是否在下载列表页面展示滑窗下载顶部橙色提示
     * "0"-不展示
     * "1"-展示
     *
     * @see enableShowDownloadPageHeader
     */
    var showDownloadPageHeader = ""

    /**
     * Coral 任务appId（用于奖励上报）
     */
    var coralAppId = "YOUR_CORAL_APP_ID"

    /**
     * Coral 业务 ModuleCode（用于抽奖）
     */
    var moduleCode = "YOUR_CORAL_MODULE_CODE"

    /**
     * adKey
     */
    var adAppKey: String? = "YOUR_AD_APP_KEY"

    /**
     * adSlot
     */
    var adSlot: String? = "10003436"

    /**
     * 预加载策略：
     * "0"-每次提前预加载（简称"一直预加载"）
     * "1"-只开启一次预加载
     *
     * @see isPreloadStrategyEveryTime
     * @see isPreloadStrategyOnlyOne
     */
    var preloadStrategy = PRELOAD_STRATEGY_EVERY_TIME

    /**
     * 自定义问答流程下载页底部按钮的文案
     */
    var buttonText = ""

    /**
     * Only the exact string "1" turns a switch on; empty, "0" or any other value reads as off.
     */
    val isEnabled: Boolean
        get() = VALUE_ON == enabled

    val isEnableAutoShowDownloadPage: Boolean
        get() = VALUE_ON == enableAutoShowDownloadPage

    val isEnableAutoHighDownload: Boolean
        get() = VALUE_ON == enableAutoHighDownload

    /**
     * Reads showDownloadPageHeader; this getter drops the "is" prefix the others use.
     */
    val enableShowDownloadPageHeader: Boolean
        get() = VALUE_ON == showDownloadPageHeader

    // Anything other than "only one" counts as preloading every time
    val isPreloadStrategyEveryTime: Boolean
        get() = PRELOAD_STRATEGY_ONLY_ONE != preloadStrategy

    /**
     * Exact match on "1", so this is always the opposite of isPreloadStrategyEveryTime.
     */
    val isPreloadStrategyOnlyOne: Boolean
        get() = PRELOAD_STRATEGY_ONLY_ONE == preloadStrategy

    companion object {
        private const val VALUE_ON = "1"

        /**
         * Used only as the preloadStrategy default; no getter compares against it.
         */
        private const val PRELOAD_STRATEGY_EVERY_TIME = "0"
        private const val PRELOAD_STRATEGY_ONLY_ONE = "1"
    }
}
