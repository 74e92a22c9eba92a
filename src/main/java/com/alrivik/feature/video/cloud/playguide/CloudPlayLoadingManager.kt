/*
 * Decides whether a cloud video play should show a timed loading animation, and with what
 * settings, from one config item read from CMS. A source is shown only when the user is not VIP,
 * the config enables it, a positive duration resolves for the play source and file size, the
 * Lottie file exists, and the file id is under today's show limit. Show timestamps per file id
 * live in a map that is loaded in the background from process-safe shared preferences, pruned to
 * today, and saved again on each recorded show. preloadRecords has to run first, because counting
 * and recording both depend on that map being loaded.
 */
package com.alrivik.feature.video.cloud.playguide

import android.text.format.DateUtils
import android.util.Log
import com.alibaba.fastjson.JSON
import com.uc.sdk.cms.CMSService
import com.uc.sdk.cms.data.CMSMultiData
import com.alrivik.feature.clouddrive.member.MemberModel
import com.alrivik.feature.video.constant.VideoConstant
import com.ucweb.common.util.ContextManager
import com.ucweb.common.util.sharedpreference.ProcessSafeSPUtil
import com.ucweb.common.util.thread.ThreadManager
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import java.io.File

object CloudPlayLoadingManager {

    private const val TAG = "CloudPlayLoadingManager"
    private const val SHOW_TIMESTAMP_KEY = "video_cloud_play_normal_loading_show_timestamp"
    private const val SP_NAME = "VIDEO_CLOUD_PLAY_LOADING"

    /**
     * Built once on first use from the first config item. A non-blank lottieFile is rewritten to a
     * path under the image pack save path. The cached object is reused and its duration is
     * overwritten on each successful lookup.
     */
    private val loadingData: CloudPlayLoadingData? by lazy {
        cmsMultiData?.getBizDataList()
            ?.getOrNull(0)
            ?.apply {
                lottieFile =
                    if (lottieFile.isBlank()) lottieFile else "${cmsMultiData?.imagePackSavePath}${File.separator}$lottieFile"
            }
    }
    /**
     * Fetched once per process. A null result leaves loadingData null, which turns the feature
     * off.
     */
    private val cmsMultiData: CMSMultiData<CloudPlayLoadingData>? by lazy {
        fetchCmsMultiData()
    }
    // 记录 key: fid, value: [展示时间戳 1, 展示时间戳 2, ...]
    @Volatile
    private var showRecords: HashMap<String, MutableList<Long>>? = null

    /**
     * Until the background load assigns showRecords, isShowLimitReached reports the limit as not
     * reached and recordShow drops the record.
     */
    fun preloadRecords() {
        loadShowRecordsAsync()
    }

    /**
     * A null config counts as disabled.
     */
    fun isFeatureEnabled(): Boolean {
        return !MemberModel.getInstance().isVip() && loadingData?.isEnable() == true
    }

    /**
     * A call without a fid is ignored.
     */
    fun handleRecordShow(call: MethodCall) {
        val fid = call.argument<String>("fid")
        if (fid != null) {
            recordShowAsync(fid)
        }
    }

    /**
     * 获取loading数据
     */
    fun obtainLoadingData(fid: String?, playFrom: Int, fileSize: Long): CloudPlayLoadingData? {
        // The same shared object goes to every caller. A null show count from the config makes
        // isShowLimitReached return true, so nothing is shown.
        fid ?: return null
        val duration = resolveDuration(loadingData, playFrom, fileSize)
        if (!isFeatureEnabled() || duration <= 0 || loadingData?.isLottieExist() != true || isShowLimitReached(fid, loadingData?.getShowCount())) {
            return null
        }
        loadingData?.duration = duration
        return loadingData
    }

    fun handleQueryLoading(call: MethodCall, result: MethodChannel.Result) {
        val fid = call.argument<String>("fid")
        val playFrom = call.argument<Int>("playFrom")
        // The size arrives as a string. A value that cannot be parsed becomes null, and the reply
        // is enable 0.
        val fileSize = call.argument<String>("fileSize")?.toLongOrNull()
        val videoDuration = call.argument<Int>("duration")

        // If any argument is missing, the reply is enable 0.
        val loading = if (fid != null && playFrom != null && fileSize != null && videoDuration != null) {
            pickLoadingData(fid, playFrom, fileSize, videoDuration)
        } else {
            null
        }
        if (loading != null) {
            result.success(mapOf(
                "enable" to 1,
                "duration" to loading.getDuration(),
                "loadingText" to loading.getLoadingText(),
                "lottieFile" to loading.getLottieFile(),
                "svipEntryTip" to loading.getSvipEntryTip(),
                "svipEntry" to loading.getSvipEntry(),
                "fullScreenClickable" to loading.getFullScreenClickable()
            ))
        } else {
            result.success(mapOf("enable" to 0))
        }
    }

    /**
     * 获取loading数据（供MethodChannel调用）
     * @param fid 文件id
     * @param playFrom 触发播放的来源
     * @param fileSize 文件大小
     * @param videoDuration 视频时长
     */
    private fun pickLoadingData(fid: String, playFrom: Int, fileSize: Long, videoDuration: Int): CloudPlayLoadingData? {
        val duration = resolveDuration(loadingData, playFrom, fileSize)

        // Unlike obtainLoadingData, this also requires the video to be at least the configured
        // duration limit. The !! only runs after isFeatureEnabled has passed, which guarantees
        // loadingData is non-null.
        if (!isFeatureEnabled() || videoDuration < loadingData!!.getDurationLimit() || duration <= 0 || loadingData?.isLottieExist() != true || isShowLimitReached(fid, loadingData?.getShowCount())) {
            return null
        }
        loadingData?.duration = duration
        return loadingData
    }

    /**
     * Returns -1 for "no loading". Each of the three cloud sources has its own enable flag and
     * size table. The JS API source uses the default table without a flag check, and any other
     * source gets -1.
     */
    private fun resolveDuration(data: CloudPlayLoadingData?, playFrom: Int, fileSize: Long): Int {
        if (data?.isEnable() != true) {
            return -1
        }
        return when (playFrom) {
            VideoConstant.PlayFrom.FROM_CLOUD_SAVETO_IMM.value -> {
                if (data.isCloudImmediateEnable()) {
                    data.getCloudImmediateSizeDurationConfig().resolveLoadingDuration(fileSize)
                } else {
                    -1
                }
            }
            VideoConstant.PlayFrom.FROM_CLOUD_PLAYLIST_AUTO.value -> {
                if (data.isPlaylistAutoEnable()) {
                    data.getPlaylistAutoSizeDurationConfig().resolveLoadingDuration(fileSize)
                } else {
                    -1
                }
            }
            VideoConstant.PlayFrom.FROM_CLOUD_PLAYLIST_MANUAL.value -> {
                if (data.isPlaylistManualEnable()) {
                    data.getPlaylistManualSizeDurationConfig().resolveLoadingDuration(fileSize)
                } else {
                    -1
                }
            }
            VideoConstant.PlayFrom.FROM_CLOUD_JS_API.value -> {
                data.getDefaultSizeDurationConfig().resolveLoadingDuration(fileSize)
            }
            else -> {-1}
        }
    }

    private fun isShowLimitReached(fid: String, limit: Int?): Boolean {
        if (limit == null) {
            return true
        }
        return try {
            // Counts only today's timestamps for this fid. For example, a limit of 2 with two
            // shows today gives 2 >= 2, so the limit is reached. An unseen fid or unloaded records
            // gives false.
            showRecords?.let { records -> synchronized(records) { records[fid]?.count { DateUtils.isToday(it) } } }?.let { it >= limit } ?: false
        } catch (e: Exception) {
            Log.e(TAG, "hasTodayShown error", e)
            // On any error the limit is treated as reached, so no loading is shown.
            true
        }
    }

    private fun fetchCmsMultiData(): CMSMultiData<CloudPlayLoadingData>? {
        return CMSService.getInstance().getMultiDataConfig(
            /* configKey = */ "video_cloud_play_normal_loading_config",
            /* itemClass = */ CloudPlayLoadingData::class.java
        )
    }

    fun recordShowAsync(fid: String) {
        ThreadManager.post(0) {
            recordShow(fid)
        }
    }

    private fun recordShow(fid: String) {
        val current = showRecords ?: return
        synchronized(current) {
            // Builds the new list and persists the whole map while holding the map's lock, so the
            // save cannot interleave with another record being written.
            val timestamps = current[fid]?.toMutableList() ?: mutableListOf()
            timestamps.add(System.currentTimeMillis())
            current[fid] = timestamps
            saveShowRecords(current)
        }
    }

    private fun loadShowRecordsAsync() {
        ThreadManager.post(0) {
            loadShowRecords()
        }
    }

    private fun loadShowRecords() {
        // On first run the default "{}" parses to an empty map.
        val restoredData = ProcessSafeSPUtil.getString(
            ContextManager.getApplicationContext(), SP_NAME, SHOW_TIMESTAMP_KEY, "{}"
        )
        // If the parse result is not a map, the method returns and showRecords stays null.
        val records = JSON.parseObject(restoredData, HashMap::class.java)
            as? HashMap<String, MutableList<Long>>
            ?: return

        // Keys are collected and removed after the loop because removing entries during forEach
        // would break the iteration. Replacing the value of an existing key is allowed during
        // iteration.
        val invalidKeys = mutableListOf<String>()
        records.forEach {
            val todayTimestamps = mutableListOf<Long>()
            it.value.forEach { timestamp ->
                if (DateUtils.isToday(timestamp)) {
                    todayTimestamps.add(timestamp)
                }
            }
            if (todayTimestamps.isEmpty()) {
                // 非今天的过期数据
                invalidKeys.add(it.key)
            } else {
                records[it.key] = todayTimestamps
            }
        }
        invalidKeys.forEach {
            records.remove(it)
        }
        // The map is published only after pruning. Saving it again drops earlier days from storage
        // as well.
        showRecords = records

        // 保存更新后的数据
        synchronized(records) {
            saveShowRecords(records)
        }
    }

    private fun saveShowRecords(records: Any?) {
        // The whole map is stored as one JSON string, replacing the previous value.
        ProcessSafeSPUtil.putString(
            /* context = */ ContextManager.getApplicationContext(),
            /* name = */ SP_NAME,
            /* key = */ SHOW_TIMESTAMP_KEY,
            /* value = */ JSON.toJSONString(records)
        )
    }

    // The names the shell presenter calls.
    fun getLoadingData(fid: String?, playFrom: Int, fileSize: Long): CloudPlayLoadingData? =
        obtainLoadingData(fid, playFrom, fileSize)

    fun isEnabled(): Boolean = isFeatureEnabled()

    /**
     * The record is written asynchronously, so an immediate limit check may not see it yet.
     */
    fun markLoadingShown(fid: String) = recordShowAsync(fid)
}
