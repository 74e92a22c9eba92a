/*
 * Decides when a download speed test may run and cancels it when other traffic or activity
 * competes. Initialisation reads CMS settings and subscribes to network changes, Quark downloader
 * state and cloud drive download state through a CDDownloadSpeedTestObserver; video playback
 * arrives through onVideoPlayStateChanged. scheduleSpeedTest waits three seconds and checks a
 * chain of conditions against the given download record. Once the network engine is initialised it
 * starts a CloudDriveSpeedTestPlugin kept in currentPlugin. Network loss or mobile data, active
 * downloads, video events and Apollo ts downloads all lead to cancelSpeedTest, which destroys that
 * plugin.
 */
package com.alrivik.feature.clouddrive.download.speed.testspeed

import android.content.Context
import com.uc.base.net.unet.impl.UnetEngine
import com.uc.base.net.unet.impl.UnetEngineFactory
import com.uc.framework.fileupdown.download.FileDownloadRecord
import com.uc.quark.OnStateChangeListener
import com.uc.quark.QuarkDownloadTask
import com.uc.quark.QuarkDownloader
import com.uc.sdk.cms.CMSService
import com.uc.sdk.ulog.ULog
import com.alrivik.feature.account.AccountManager
import com.alrivik.feature.clouddrive.CloudDriveCookieModel
import com.alrivik.feature.clouddrive.download.CloudDriveDownloadClient
import com.alrivik.feature.clouddrive.download.speed.CloudDriveDownloadSpeedGather
import com.alrivik.feature.clouddrive.download.utils.DownloadBizUtilKt.bytesToMb
import com.alrivik.feature.clouddrive.upload.CloudDriveUploadClient
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.msg.NotificationDef
import com.ucweb.common.util.network.NetworkUtil
import com.ucweb.common.util.networkstate.NetworkStateModel
import com.ucweb.common.util.thread.ThreadManager
import org.json.JSONException
import org.json.JSONObject

/**
 * 网盘测速业务逻辑类，负责测速前的若干前置条件判断，以及测速的调度和取消
 */
object CloudDriveSpeedTestManager : OnStateChangeListener, CDDownloadStatusChangeListener {

    /**
     * 测速频控相关，CMS下发间隔天数，默认使用 30天间隔
     */
    const val SP_KEY_SPEED_TEST_LAST_DAY_TIME = "sp_key_speed_test_last_day_time"
    private const val DEFAULT_FREQUENCY_DAYS = 30
    /**
     * Minimum days between tests; init overwrites it from the CMS key
     * clouddrive_speed_test_frequency, whose value must parse as an integer or toInt throws.
     */
    private var frequencyDays: Int = DEFAULT_FREQUENCY_DAYS

    /**
     * 最终上报的间隔，CMS可控，默认为 30分钟
     */
    private var reportIntervalSeconds: Int = 30
    private const val DEFAULT_REPORT_INTERVAL_MINUTES = 30

    /**
     * CMS下发的ab测标签
     */
    private var hostOptAbTag = ""

    /**
     * CMS下发是否启用用户测速渠道优化
     */
    private var userChannelOptEnabled = false

    /**
     * 是否正在播放视频
     */
    private var videoPlaying = false

    private const val TAG = "CDSpeedTestManager"
    private var currentPlugin: CloudDriveSpeedTestPlugin? = null
    private var lastSpeedTestState = -1
    /**
     * Keeps the observer referenced for the manager's lifetime; the observer registers itself with
     * CloudDriveDownloader when created.
     */
    private var downloadObserver: CDDownloadSpeedTestObserver? = null

    init {
        lastSpeedTestState = -1
        frequencyDays = DEFAULT_FREQUENCY_DAYS
        reportIntervalSeconds = DEFAULT_REPORT_INTERVAL_MINUTES
        hostOptAbTag = ""
        // As a Kotlin object, this init block runs once on first access, so none of these
        // listeners exist until some member of the manager is used.
        NetworkStateModel.getInstance().addListener({ isNetworkConnect, b ->
            handleNetworkState(isNetworkConnect)
        }, false)
        frequencyDays = CMSService.getInstance().getParamConfig(
            "clouddrive_speed_test_frequency",
            "" + DEFAULT_FREQUENCY_DAYS
        ).toInt()

        // The manager listens to both downloaders so that activity in either can cancel a running
        // test.
        QuarkDownloader.addOnStateChangeListener(this)
        downloadObserver = CDDownloadSpeedTestObserver().apply {
            addListener(this@CloudDriveSpeedTestManager)
        }
        userChannelOptEnabled =
            CMSService.getInstance().getParamConfig("clouddrive_user_speedtest_channel_opt", "0") == "1"
        hostOptAbTag = CMSService.getInstance().getParamConfig("clouddrive_dl_host_opt_ab_tag", "")
        reportIntervalSeconds = CMSService.getInstance().getParamConfig(
            "clouddrive_speed_report_interval",
            "" + DEFAULT_REPORT_INTERVAL_MINUTES
        ).toInt() * 60
    }

    private fun log(message: String) {
        ULog.i(TAG, message)
    }

    fun getReportIntervalSeconds(): Int {
        return reportIntervalSeconds
    }

    fun getHostOptAbTag(): String {
        return hostOptAbTag
    }

    fun isUserChannelOptEnabled(): Boolean {
        return userChannelOptEnabled
    }

    /**
     * Checks run in this order and the first failing one rejects the test: no active cloud
     * download or upload, no video playing, user logged in, frequency window elapsed, bytesToMb of
     * totalSize above 100 with more than 10 speed samples, Wi-Fi, then an Apollo download. For
     * example a record of exactly 100 fails the size check.
     */
    private fun shouldTestDownloadSpeed(dlRecord: FileDownloadRecord): Boolean {
        if (isDownloadBusy()) {
            traceEvent("tryToTestDownloadSpeed intercept by download")
            return false
        }
        if (isUploadBusy()) {
            traceEvent("tryToTestDownloadSpeed intercept by upload")
            return false
        }
        if (videoPlaying) {
            traceEvent("tryToTestDownloadSpeed intercept by video playing")
            return false
        }
        if (!AccountManager.getInstance().isLogin()) {
            traceEvent("tryToTestDownloadSpeed intercept by not login")
            return false
        }
        if (!shouldTestByFrequency()) {
            return false
        }
        if (bytesToMb(dlRecord.totalSize) <= 100 || CloudDriveDownloadSpeedGather.speedSampleCount <= 10) {
            traceEvent("tryToTestDownloadSpeed intercept by download size or download time not enough")
            return false
        }
        if (!isWifiNetwork()) {
            traceEvent("tryToTestDownloadSpeed intercept by network is not wifi")
            return false
        }
        //仅支持Apollo下载器
        if (dlRecord.dlRefLib != "apollo") {
            traceEvent("tryToTestDownloadSpeed intercept by downloader not support")
            return false
        }
        return true
    }

    private fun startSpeedTestIfNeeded(dlRecord: FileDownloadRecord) {
        if (shouldTestDownloadSpeed(dlRecord)) {
            traceEvent("tryToTestDownloadSpeed start to speedTest")
            // The plugin starts only after UnetEngineFactory has an initialised engine, which may
            // be later than this call.
            UnetEngineFactory.getInstance().callAfterInit { unetEngine ->
                startPlugin(unetEngine)
            }
        }
    }

    /**
     * 判断当前条件中频率是否满足条件
     */
    fun shouldTestByFrequency(): Boolean {
        val preferences = ContextManager.getApplicationContext()
            .getSharedPreferences("__cloud_drive", Context.MODE_PRIVATE)
        val lastTestTs = preferences.getLong(SP_KEY_SPEED_TEST_LAST_DAY_TIME, 0)
        val timeNow = CloudDriveCookieModel.getInstance().getCurrentDayTime()
        // With the default 30 days the gap must reach 30 × 86,400,000 = 2,592,000,000 ms; the Long
        // literal keeps the product out of Int overflow, and Math.abs turns a negative CMS value
        // positive. A missing key reads as 0, so the gap is then timeNow itself.
        return timeNow - lastTestTs >= Math.abs(frequencyDays * 86_400_000L)
    }

    private fun startPlugin(unetEngine: UnetEngine) {
        // currentPlugin is set only after start returns, and only here, so it refers to the most
        // recently started plugin.
        CloudDriveSpeedTestPlugin().apply {
            start(unetEngine)
            currentPlugin = this
        }
    }

    private fun cancelSpeedTest() {
        log("cancelSpeedTest")
        // Does nothing when no plugin has been started yet.
        currentPlugin?.destroy()
    }

    private fun isDownloadBusy(): Boolean {
        return CloudDriveDownloadClient.getInstance().getSessionManager().isAnySessionDownloading
    }

    private fun isUploadBusy(): Boolean {
        return CloudDriveUploadClient.getInstance().getSessionManager().isAnySessionUploading
    }

    private fun isWifiNetwork(): Boolean {
        return NetworkUtil.isWifi()
    }

    //断网或切换到移动网络时取消测速
    private fun handleNetworkState(isNetworkConnected: Boolean) {
        if (!isNetworkConnected) {
            cancelSpeedTest()
        } else {
            // A reconnection on Wi-Fi leaves the test running; only mobile data cancels it.
            if (NetworkUtil.isMobileNetwork()) {
                cancelSpeedTest()
            }
        }
    }

    private fun isDownloadActiveState(state: FileDownloadRecord.State): Boolean {
        // Compares codes rather than enum identity; only Queueing and Downloading count as active,
        // so Pause, Fail and Downloaded do not cancel.
        return state.code() == FileDownloadRecord.State.Queueing.code()
                || state.code() == FileDownloadRecord.State.Downloading.code()
    }

    private fun traceEvent(eventMessage: String) {
    }

    fun onVideoPlayStateChanged(newVideoPlayState: Int) {
        traceEvent("onVideoPlayStateChanged newVideoPlayState: $newVideoPlayState")
        // Any listed player event cancels. Pause, error and complete clear the playing flag, other
        // events set it. The flag then blocks new tests in shouldTestDownloadSpeed.
        if (newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_START ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_PREPARED ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_FIRST_FRAME ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_PAUSE ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_START ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_END ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_BUFFER_PERCENT_UPDATE ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_ERROR ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_COMPLETE ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_FULLSCREEN_CHANGE ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_HOVER_CHANGE ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_DOWNLOAD_SPEED_CHANGE ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_PROGRESS_CHANGE ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_CACHE_COMPLETE ||
            newVideoPlayState == NotificationDef.N_ON_VIDEO_PLAYER_DOWNLOAD_SPEED_CHANGE
        ) {
            videoPlaying = newVideoPlayState != NotificationDef.N_ON_VIDEO_PLAYER_PAUSE &&
                    newVideoPlayState != NotificationDef.N_ON_VIDEO_PLAYER_ERROR &&
                    newVideoPlayState != NotificationDef.N_ON_VIDEO_PLAYER_COMPLETE
            cancelSpeedTest()
        }
    }

    /**
     * downloadObserver calls this for every mapped cloud download event, so resumed sessions and
     * progress updates cancel a running test.
     */
    override fun onCloudDlStateChange(state: FileDownloadRecord.State) {
        if (isDownloadActiveState(state)) {
            cancelSpeedTest()
        }
        log("onCloudDlStateChange, state is ${state.code()} ")
    }

    override fun onStateChange(
        quarkDownloadTask: QuarkDownloadTask?,
        state: Int,
        downloadedSize: Long,
        totalSize: Long
    ) {
        // Quark task state codes 1, 2, 3 and 6 cancel the test; any other code is ignored.
        if (state == 1 ||
            state == 2 ||
            state == 3 ||
            state == 6) {
            cancelSpeedTest()
        }
    }

    @Throws(JSONException::class)
    fun onApolloVideoDownloadStateChange(jsonObject: JSONObject) {
        // getString throws JSONException when the state key is missing, so the declared exception
        // reaches the caller before anything is cancelled or logged.
        if (jsonObject.getString("state") == "ts_downloading") {
            cancelSpeedTest()
        }
        log("onApolloVideoDownloadStateChange, state is ${jsonObject.getString("state")} ")
    }

    /**
     * 提供给外部调用以发起测速
     */
    fun scheduleSpeedTest(dlRecord: FileDownloadRecord) {
        // When the gather-level switch is off, nothing is posted at all.
        if (!CloudDriveDownloadSpeedGather.isSpeedTestEnabled) return
        // Because of the three-second delay, every condition in shouldTestDownloadSpeed is read
        // when the task runs, not when it is scheduled.
        ThreadManager.postDelayed(1, {
            startSpeedTestIfNeeded(dlRecord)
        }, 3000)
    }
}
