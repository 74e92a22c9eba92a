/*
 * Wraps a crash-reporting SDK (CrashApi) in a process-wide singleton that the app configures,
 * feeds with header and cached info, and asks to generate custom logs. initialize() creates the
 * SDK instance, stamps version info and device headers, records an app-version history in shared
 * preferences, then drains buffered headers, buffered cached lines and waiting init listeners, and
 * finally hooks ANR handling once OrangeCenter is ready. Before initialization only header info
 * and cached info are buffered; other calls that go through sInstance do nothing while it is null.
 * CrashClientImpl receives the SDK's callbacks, storing the last ANR time and forwarding ANR trace
 * requests to ANRCanaryHelper. Every method and custom accessor first asks InstrumentAPI.support
 * whether surgeonFlag handles its id and, if so, hands the call to surgeonFlag's dispatch and
 * skips its own body.
 */
package com.aliyun.tongyi.kit.exceptionmonitor

import android.content.Context
import android.os.Bundle
import android.util.SparseArray
import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.anr.ANRCanaryHelper
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.kit.utils.SecurityGuardManager
import com.aliyun.tongyi.kit.utils.SharedPreferencesUtils
import com.aliyun.tongyi.kit.utils.StringUtils
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.ThreadPoolUtil
import com.uc.crashsdk.export.CrashApi
import com.uc.crashsdk.export.CustomLogInfo
import com.uc.crashsdk.export.DumpFileInfo
import com.uc.crashsdk.export.ICrashClient
import com.uc.crashsdk.export.LogType
import com.uc.crashsdk.export.VersionInfo
import com.ut.device.UTDevice
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue

object CrashSDKWrapper {

    private val SP_VERSION_UPGRADE_LINK = "sp_version_upgrade_link"
    private val KEY_APP_VERSIONS = "appVersionLink"

    /**
     * Hook consulted at the top of every member of the outer object; when a member's id is
     * supported, that member returns whatever the dispatch returns, cast to its own type.
     */
    private var surgeonFlag: ISurgeon? = null

    /**
     * Shared-preferences key under which CrashClientImpl.onLogGenerated stores the current time in
     * milliseconds whenever an "anr" log is generated.
     */
    val KEY_LAST_ANR_TIME: String = "last_anr_time"
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-57896344")) {
                return surgeonFlag!!.`surgeon$dispatch`("-57896344", arrayOf<Any?>(this)) as String
            }
            return field
        }
    const val USER_ACTION_BUFFER = "user_action:"

    const val CRASH_APP_ID = "tongyi-android"
    /**
     * Evaluated once during object initialization, so the first access to any member of
     * CrashSDKWrapper already calls AppContext.get() and SecurityGuardManager.
     */
    val CRASH_APP_SECRET: String =
        SecurityGuardManager.getSecurityGuardExtraData(AppContext.get(), "crash_app_secret")
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-917924476")) {
                return surgeonFlag!!.`surgeon$dispatch`("-917924476", arrayOf<Any?>(this)) as String
            }
            return field
        }
    private val LOW_PRI_BID_VALUE = "lowpri_bid_value"
    /**
     * 1024 × 1024 = 1,048,576 bytes.
     */
    val MAX_FILE_SIZE: Int = 1024 * 1024
        get() {
            if (InstrumentAPI.support(surgeonFlag, "775547634")) {
                return surgeonFlag!!.`surgeon$dispatch`("775547634", arrayOf<Any?>(this)) as Int
            }
            return field
        }
    /**
     * DEV_VERSION is fixed to false, which makes ENABLE_LOG false and ZIP_LOGS true, and keeps
     * maxUserActionLogCount at its non-dev value.
     */
    private val DEV_VERSION = false
    private val ENABLE_LOG = DEV_VERSION
    private val ZIP_LOGS = !ENABLE_LOG
    private val TAG = "crashsdk"
    var sUnexpReachDeadline = false
        get() {
            return if (InstrumentAPI.support(surgeonFlag, "-1535798606")) {
                surgeonFlag!!.`surgeon$dispatch`("-1535798606", arrayOf<Any?>(this)) as Boolean
            } else {
                field
            }
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "7166810")) {
                surgeonFlag!!.`surgeon$dispatch`("7166810", arrayOf<Any?>(this, value))
            } else {
                field = value
            }
        }
    /**
     * Categories passed to addDumpFile for Java log types; every read and write synchronizes on
     * the set itself, so it may be touched from several threads.
     */
    private val sDumpFiles: HashSet<String> = HashSet()
    private var sInstance: CrashApi? = null
    private var gApplicationHasInited = false
    private var sInteractPath: String? = null

    /**
     * Fixed at 0, so in needEnable every negative wait value leads to an interval of 1.
     */
    private val sUpdatedDays: Long = 0

    private val TAG_FILES_FOLDER = "tongyi_anr"
    private val ENCRYPTED_LOG_EXT = ".en"

    private val ANR_TRACE_INFO = "anr-trace-info:"

    /**
     * Built lazily on first read as filesDir plus "/TYMobile/crashsdk/" and cached in
     * sInteractPath for later reads.
     */
    private val interactPath: String?
        get() {
            if (InstrumentAPI.support(surgeonFlag, "-439888967")) {
                return surgeonFlag!!.`surgeon$dispatch`("-439888967", arrayOf<Any?>(this)) as String?
            }
            if (sInteractPath == null) {
                sInteractPath = AppContext.get().filesDir.absolutePath + "/TYMobile/crashsdk/"
            }
            return sInteractPath
        }

    /**
     * 500 entries, or 3 × 500 = 1500 when DEV_VERSION is true.
     */
    private fun maxUserActionLogCount(): Int {
        if (InstrumentAPI.support(surgeonFlag, "1313996123")) {
            return surgeonFlag!!.`surgeon$dispatch`("1313996123", arrayOf<Any?>(this)) as Int
        }
        return if (DEV_VERSION) 3 * 500 else 500
    }

    /**
     * When false, getCrashLogUploadUrl returns null even after initialization.
     */
    private var gIsAcceptUeImprovePlan = true


    /**
     * Init listeners waiting for initialize(); the concurrent queue lets registerInitListener and
     * notifyInitCompleted run on different threads, and each listener leaves the queue as it is
     * completed.
     */
    private val sCrashSDKWrapperInitListeners: ConcurrentLinkedQueue<CrashSDKWrapperInitListener> =
        ConcurrentLinkedQueue()

    /**
     * Buffers for header and cached info that arrive before sInstance exists; being maps, a second
     * value for the same key replaces the first while the key keeps its original insertion
     * position.
     */
    private val sPendingHeaderInfos = LinkedHashMap<String, String>()
    private val sPendingCacheInfos = LinkedHashMap<String, String>()

    /**
     * True as soon as initialize() assigns sInstance, which happens before headers are flushed and
     * listeners are notified.
     */
    val isInitialized: Boolean
        get() {
            if (InstrumentAPI.support(surgeonFlag, "219049106")) {
                return surgeonFlag!!.`surgeon$dispatch`("219049106", arrayOf<Any?>(this)) as Boolean
            }
            return sInstance != null
        }

    val subVersion: String
        get() {
            if (InstrumentAPI.support(surgeonFlag, "1532190454")) {
                return surgeonFlag!!.`surgeon$dispatch`("1532190454", arrayOf<Any?>(this)) as String
            }
            var version = AppUtils.getAppVersion()
            var split = version.split(".")
            if (split.size > 3) {
                return "trial";
            }
            return "release"
        }

    /**
     * Same path as addHeaderInfo, so a call before initialization is buffered rather than lost.
     */
    fun updateHeaderInfo(itemName: String, itemValue: String) {
        if (InstrumentAPI.support(surgeonFlag, "-1426857726")) {
            surgeonFlag!!.`surgeon$dispatch`("-1426857726", arrayOf<Any?>(this, itemName, itemValue))
            return
        }
        addHeaderInfo(itemName, itemValue)
    }

    /**
     * Must run before the SDK-backed methods do anything; order matters because the headers added
     * right after instance creation go straight to the SDK, while saveVersionSp and the flush
     * steps rely on sInstance already being set.
     */
    fun initialize() {
        if (InstrumentAPI.support(surgeonFlag, "-1300721630")) {
            surgeonFlag!!.`surgeon$dispatch`("-1300721630", arrayOf<Any?>(this))
            return
        }
        val context: Context = AppContext.get()
        val sessionInfo = Bundle()
        // Session limits for the SDK; per the key names, 209715200 bytes is 200 MiB per day and
        // 900000 ms is 15 minutes between hot launches.
        sessionInfo.putBoolean("mDebug", false)
        sessionInfo.putInt("mMaxCustomLogFilesCount", 500)
        sessionInfo.putInt("mMaxCustomLogCountPerTypePerDay", 25)
        sessionInfo.putLong("mMaxUploadBytesPerDay", 209715200L)
        sessionInfo.putLong("mHotLaunchMinIntervalMillis", 900000L)
        sessionInfo.putInt("mUnexpSubTypes", 162505728)
        CrashApi.createInstanceEx(context, CRASH_APP_ID, false, sessionInfo, CrashClientImpl())
        // Any later call returns early when sInstance stays null, so a failed creation leaves the
        // wrapper in its buffering, no-op state.
        sInstance = CrashApi.getInstance()

        val crashApi = sInstance
        if (crashApi != null) {
            val versionInfo = VersionInfo()
            versionInfo.mVersion = AppUtils.getAppVersion()
            versionInfo.mSubVersion = subVersion

            crashApi.updateVersionInfo(versionInfo)
        }

        // sInstance is normally set by now, so these headers go directly to the SDK; empty or null
        // values are skipped inside addHeaderInfo.
        addHeaderInfo("utdid", UTDevice.getUtdid(context))
        addHeaderInfo("wk_manufacturer", Build.getMANUFACTURER())
        addHeaderInfo("wk_brand", Build.getBRAND())
        addHeaderInfo("wk_model", Build.getMODEL())
        addHeaderInfo("wk_hardware", android.os.Build.HARDWARE)
        addHeaderInfo("wk_product", Build.getPRODUCT())
        addHeaderInfo("wk_device", android.os.Build.DEVICE)
        addHeaderInfo("targetsdk", context.applicationInfo.targetSdkVersion.toString() + "")
        // Both SystemUtils checks are guarded so a throw only omits these two headers instead of
        // aborting initialization.
        try {
            val isScopedStorage = SystemUtils.isScopedStorage()
            addHeaderInfo("is_scoped_storage", if (isScopedStorage) "1" else "0")
            val hasPermission = SystemUtils.hasAllFilesAccess()
            addHeaderInfo("file_permission", if (hasPermission) "1" else "0")
        } catch (e: Throwable) {
            //ignore
        }
        saveVersionSp()

        //add cache header info
        flushPendingHeaderInfos()

        // Replays at most one buffered line per category (the latest), already timestamped by
        // addCachedInfo.
        for ((key, value) in sPendingCacheInfos) {
            sInstance?.addCachedInfo(key, value)
        }
        sPendingCacheInfos.clear()

        // Listeners run only after all headers and cached info are in place.
        notifyInitCompleted()

        // Runs once the Orange config center has been initialized
        OrangeCenter.addInitListeners { b ->
            if (InstrumentAPI.support(surgeonFlag, "1027503669")) {
                surgeonFlag!!.`surgeon$dispatch`("1027503669", arrayOf<Any?>(context, b))
                return@addInitListeners
            }
            //update crash orange
            BehaviorUtil.refreshCrashOrangeConfig()
            // The ANR trace callback and the background-ANR report happen only when
            // ANRCanaryHelper.init reports success; on Android P and above, freeHideApiReflection
            // runs first and its result is only logged.
            ANRCanaryHelper.let {
                val isSuccess = it.init(context)
                if (isSuccess) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P) {
                        val freeHideApiReflection = it.freeHideApiReflection(context)
                        TLogger.info(
                            TAG,
                            "ANRCanaryHelper.freeHideApiReflection success: $freeHideApiReflection"
                        )
                    }
                    //勾的anr统计的trace
                    addCallbackInfo(ANR_TRACE_INFO, 1048576)

                    //在app初始化就上传anr
                    it.reportLastBgANRWhenAppStart(context)
                }
            }
        }
    }

    //保存app版本号历史
    @JvmStatic
    fun saveVersionSp() {
        if (InstrumentAPI.support(surgeonFlag, "-2066521920")) {
            surgeonFlag!!.`surgeon$dispatch`("-2066521920", arrayOf<Any?>())
            return
        }
        var apps = SharedPreferencesUtils.getDefaultPreferences()
            .getStringSet(CrashSDKWrapper.SP_VERSION_UPGRADE_LINK, null)
        // Copying into a LinkedHashSet gives a mutable set, so the stored set is never edited in
        // place.
        var appVersions = linkedSetOf<String>()
        if (apps != null) {
            appVersions = LinkedHashSet<String>(apps)
        }

        var appVersion = AppUtils.getAppVersion()
        // A version already recorded is published unchanged and nothing is written back; this path
        // calls CrashApi.getInstance() directly rather than sInstance.
        if (appVersions!!.contains(appVersion)) {
            CrashApi.getInstance().addHeaderInfo(KEY_APP_VERSIONS, appVersions!!.toString())
            return
        }

        // Once five versions are stored, only the one that sorts last under
        // AppUtils.compareVersion is kept; with five stored and a new version, the set shrinks to
        // that one entry plus the new version, size 2.
        if (appVersions.size >= 5) {
            //清理旧版本
            var oldestVersion = appVersions.sortedWith { o1, o2 -> AppUtils.compareVersion(o1, o2) }
                .last()
            appVersions.clear()
            appVersions.add(oldestVersion)
        }
        appVersions.add(appVersion)

        // Written with apply(), so the preference save completes asynchronously.
        var editor = SharedPreferencesUtils.getDefaultPreferences().edit()
        editor.putStringSet(SP_VERSION_UPGRADE_LINK, appVersions)
        editor.apply()
        // Header text is the set's toString(), for example "[a, b]".
        sInstance?.addHeaderInfo(KEY_APP_VERSIONS, appVersions.toString())
    }

    /**
     * Passes the bundle straight to the SDK; nothing is buffered, so calls before initialization
     * are dropped.
     */
    fun updateLibcMallocDetailConfig(args: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "-1212044572")) {
            surgeonFlag!!.`surgeon$dispatch`("-1212044572", arrayOf<Any?>(this, args))
            return
        }
        sInstance?.updateCustomInfo(args)
    }


    /**
     * Ignores an empty name or a null or empty value; otherwise the pair goes to the SDK, or into
     * sPendingHeaderInfos until initialize() flushes it.
     */
    fun addHeaderInfo(itemName: String, itemValue: String?) {
        if (InstrumentAPI.support(surgeonFlag, "1422432592")) {
            surgeonFlag!!.`surgeon$dispatch`("1422432592", arrayOf<Any?>(this, itemName, itemValue))
            return
        }
        log("addHeaderInfo, name: $itemName, value: $itemValue")
        if (StringUtils.isEmpty(itemName) ||
            itemValue == null || itemValue.isEmpty()
        ) {
            return
        }

        if (sInstance == null) {
            sPendingHeaderInfos.put(itemName, itemValue)
        } else {
            sInstance?.addHeaderInfo(itemName, itemValue)
        }

    }

    /**
     * Clears the buffer only after every entry has been handed to the SDK, and leaves it intact
     * when there is no instance yet.
     */
    private fun flushPendingHeaderInfos() {
        if (InstrumentAPI.support(surgeonFlag, "-1276908749")) {
            surgeonFlag!!.`surgeon$dispatch`("-1276908749", arrayOf<Any?>(this))
            return
        }
        if (sInstance == null) return

        for ((key, value) in sPendingHeaderInfos) {
            sInstance?.addHeaderInfo(key, value)
        }
        sPendingHeaderInfos.clear()
    }

    /**
     * Registers a category whose content the SDK requests later through
     * CrashClientImpl.onGetCallbackInfo.
     */
    private fun addCallbackInfo(category: String, logType: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-2029723915")) {
            surgeonFlag!!.`surgeon$dispatch`("-2029723915", arrayOf<Any?>(this, category, logType))
            return
        }
        log("addCallbackInfo, category: $category, logType: $logType")
        sInstance?.registerInfoCallback(category, logType)
    }

    /**
     * Returns a copy made under the lock so callers can iterate without holding it; null, not an
     * empty list, when no categories were recorded.
     */
    private val dumpFilesForCustomLog: ArrayList<String>?
        get() {
            if (InstrumentAPI.support(surgeonFlag, "50466261")) {
                return surgeonFlag!!.`surgeon$dispatch`("50466261", arrayOf<Any?>(this)) as ArrayList<String>?
            }
            synchronized(sDumpFiles) {
                if (sDumpFiles.size == 0) {
                    return null
                } else {
                    val dumpFiles = ArrayList<String>()
                    for (f in sDumpFiles) {
                        dumpFiles.add(f)
                    }
                    return dumpFiles
                }
            }
        }

    /**
     * Only Java log types (per LogType.isForJava) are remembered in sDumpFiles, while every dump
     * file is passed to the SDK; the result is the SDK's return value, or 0 without an instance.
     */
    private fun addDumpFile(
        category: String,
        fileTobeDump: String,
        isEncrypted: Boolean,
        writeDescription: Boolean,
        logType: Int,
        deleteAfterDump: Boolean
    ): Int {
        if (InstrumentAPI.support(surgeonFlag, "-1381963617")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1381963617",
                arrayOf<Any?>(
                    this,
                    category,
                    fileTobeDump,
                    isEncrypted,
                    writeDescription,
                    logType,
                    deleteAfterDump
                )
            ) as Int
        }
        log(
            String.format(
                "addDumpFile, category: %s, file: %s, encrypt: %s, writeDescription: %s, type: %s, delete: %s",
                category,
                fileTobeDump,
                isEncrypted,
                writeDescription,
                logType,
                deleteAfterDump
            )
        )
        synchronized(sDumpFiles) {
            if (LogType.isForJava(logType)) {
                sDumpFiles.add(category)
            }
        }
        val dumpFileInfo = DumpFileInfo(category, fileTobeDump, logType)
        dumpFileInfo.mIsEncrypted = isEncrypted
        dumpFileInfo.mWriteCategory = writeDescription
        dumpFileInfo.mDeleteAfterDump = deleteAfterDump
        return sInstance?.addDumpFile(dumpFileInfo) ?: 0
    }

    /**
     * Returns the SDK's result, or 0 when not initialized.
     */
    private fun createCachedInfo(category: String, capacity: Int, logType: Int): Int {
        if (InstrumentAPI.support(surgeonFlag, "-1449370109")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1449370109",
                arrayOf<Any?>(this, category, capacity, logType)
            ) as Int
        }
        log("createCachedInfo, category: $category, capacity: $capacity, logType: $logType")

        return sInstance?.createCachedInfo(category, capacity, logType) ?: 0

    }

    /**
     * Prefixes each line with the current epoch milliseconds and four spaces, for example
     * "1700000000000    msg"; an empty category returns 0 without doing anything.
     */
    fun addCachedInfo(category: String, dataLine: String): Int {
        if (InstrumentAPI.support(surgeonFlag, "-1747791986")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1747791986",
                arrayOf<Any?>(this, category, dataLine)
            ) as Int
        }
        log("addCachedInfo, category: $category, dataLine: $dataLine")
        if (StringUtils.isEmpty(category)) return 0


        val data = System.currentTimeMillis().toString() + "    " + dataLine

        // Before initialization only the latest line per category survives in the buffer, and 0 is
        // returned since nothing reached the SDK yet.
        if (sInstance == null) {
            sPendingCacheInfos.put(category, data)
            return 0
        } else {
            return sInstance?.addCachedInfo(category, data) ?: 0
        }
    }

    private fun disableLog(logType: Int) {
        if (InstrumentAPI.support(surgeonFlag, "-1816812339")) {
            surgeonFlag!!.`surgeon$dispatch`("-1816812339", arrayOf<Any?>(this, logType))
            return
        }
        log("disableLog, type: $logType")
        sInstance?.disableLog(logType)
    }

    /**
     * Sampling check: 0 disables, 1 always enables, and a positive value N enables only when the
     * current millisecond count is divisible by N, about one call in N (N = 100 gives roughly 1%).
     */
    private fun needEnable(value: Long): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1653290127")) {
            return surgeonFlag!!.`surgeon$dispatch`("1653290127", arrayOf<Any?>(this, value)) as Boolean
        }
        if (value == 0L) {
            return false
        }

        var interval = value
        // negative values select a waiting period in days
        if (value < 0) {
            // -2 selects 7 days, -3 selects 30, any other negative value 14; with sUpdatedDays at
            // 0 the interval becomes 1, so negatives return true.
            val waitDays = if (value == -2L) 7 else if (value == -3L) 30 else 14
            interval = if (sUpdatedDays <= waitDays) 1 else sUpdatedDays - waitDays
        }
        if (interval == 1L) {
            return true
        }

        return System.currentTimeMillis() % interval == 0L
    }


    /**
     * Drains the queue with poll, so each queued listener completes once and the queue is empty
     * afterwards.
     */
    private fun notifyInitCompleted() {
        if (InstrumentAPI.support(surgeonFlag, "462869062")) {
            surgeonFlag!!.`surgeon$dispatch`("462869062", arrayOf<Any?>(this))
            return
        }

        while (!sCrashSDKWrapperInitListeners.isEmpty()) {
            val listener = sCrashSDKWrapperInitListeners.poll()
            listener?.complete()
        }
    }

    /**
     * Callback receiver handed to CrashApi.createInstanceEx in initialize().
     */
    class CrashClientImpl : ICrashClient {

        override fun onLogGenerated(file: File, logType: String) {
            if (InstrumentAPI.support(surgeonFlag, "508270267")) {
                surgeonFlag!!.`surgeon$dispatch`("508270267", arrayOf<Any?>(this, file, logType))
                return
            }


            log("onLogGenerated: " + file + ", type: " + logType + ", isCrash: " + isCrashType(logType))


            val context = AppContext.get()
            // Only the "anr" type records a timestamp; crash types such as "java" or "jni" are
            // only logged.
            if ("anr" == logType) {
                SharedPreferencesUtils.putLongWithContext(
                    context,
                    KEY_LAST_ANR_TIME,
                    System.currentTimeMillis()
                )
            }

        }

        override fun onClientProcessLogGenerated(processName: String, file: File, logType: String) {
            if (InstrumentAPI.support(surgeonFlag, "338577313")) {
                surgeonFlag!!.`surgeon$dispatch`("338577313", arrayOf<Any?>(this, processName, file, logType))
                return
            }

            log(
                "onIsolatedProcessLogGenerated: " +
                        file
                        + ", processName: " + processName
                        + ", type: " + logType
                        + ", isCrash: " + isCrashType(logType)
            )
        }

        override fun onAddCrashStats(processName: String, key: Int, count: Int) {
            if (InstrumentAPI.support(surgeonFlag, "2070182262")) {
                surgeonFlag!!.`surgeon$dispatch`("2070182262", arrayOf<Any?>(this, processName, key, count))
                return
            }

            log(
                "onAddCrashStats, package: " + AppContext.get().packageName
                        + ", processName: " + processName
                        + ", key: " + key + ", count: " + count
                        + ", hasInited: " + gApplicationHasInited
            )
        }

        /**
         * The content returned is empty for every category; for ANR_TRACE_INFO the call also
         * signals ANRCanaryHelper.receiveANRSignal.
         */
        override fun onGetCallbackInfo(category: String, isForIsolatedProcess: Boolean): String {
            if (InstrumentAPI.support(surgeonFlag, "-1127118062")) {
                return surgeonFlag!!.`surgeon$dispatch`(
                    "-1127118062",
                    arrayOf<Any?>(this, category, isForIsolatedProcess)
                ) as String
            }

            log(
                "onGetCallbackInfo, category: $category , isForIsolatedProcess: $isForIsolatedProcess"
            )
            // ANR trace callback registered in initialize()
            if (ANR_TRACE_INFO == category) {
                ANRCanaryHelper.receiveANRSignal()
            }
            return ""
        }

        /**
         * Hands the SDK back the same file it passed in, so uploads proceed with the original
         * file.
         */
        override fun onBeforeUploadLog(file: File): File {
            if (InstrumentAPI.support(surgeonFlag, "2125599861")) {
                return surgeonFlag!!.`surgeon$dispatch`("2125599861", arrayOf<Any?>(this, file)) as File
            }
            return file
        }

        override fun onCrashRestarting(isJava: Boolean) {
            if (InstrumentAPI.support(surgeonFlag, "-616612407")) {
                surgeonFlag!!.`surgeon$dispatch`("-616612407", arrayOf<Any?>(this, isJava))
                return
            }
        }


        /**
         * Holds its own surgeonFlag, separate from the outer object's, for getDayDir and
         * isCrashType.
         */
        companion object {
            private var surgeonFlag: ISurgeon? = null

            private val sLastProcessName: String? = null

            private val FLAGS_DIR_NAME = "flags"
            private val CRASH_DIR_NAME = "crashcount_"

            /**
             * Builds dataDir/flags/crashcount_<days since the Unix epoch>, where days is the
             * integer quotient of milliseconds by 86,400,000; for example 1,700,000,000,000 ms
             * gives crashcount_19675.
             */
            private fun getDayDir(isCreate: Boolean, isDeleteOld: Boolean): File {
                if (InstrumentAPI.support(surgeonFlag, "1950796326")) {
                    return surgeonFlag!!.`surgeon$dispatch`(
                        "1950796326",
                        arrayOf<Any?>(this, isCreate, isDeleteOld)
                    ) as File
                }
                val context = AppContext.get()
                val days = (System.currentTimeMillis() / (24 * 60 * 60 * 1000)).toInt()
                val dayDir = File(
                    context.applicationInfo.dataDir
                            + "/" + FLAGS_DIR_NAME + "/"
                            + CRASH_DIR_NAME
                            + days.toString()
                )

                // Cleanup runs only when today's directory does not exist yet, and then removes
                // every entry in flags whose name starts with crashcount_, which clears older
                // days.
                if (isDeleteOld) {
                    if (!dayDir.exists()) {
                        val flags = File(
                            context.applicationContext.applicationInfo.dataDir
                                    + "/" + FLAGS_DIR_NAME
                        )
                        val filesToDelete = flags.listFiles()
                        if (filesToDelete != null) {

                            for (file in filesToDelete) {
                                val name = file.name
                                if (!name.startsWith(CRASH_DIR_NAME)) {
                                    continue
                                }
                                FileUtils.deleteFile(file)
                            }
                        }
                    }
                }

                // mkdirs is requested only when isCreate is true; the returned File may name a
                // directory that does not exist.
                if (isCreate) {
                    dayDir.mkdirs()
                }

                return dayDir
            }

            /**
             * Only "java" and "jni" count as crashes; "anr", empty or any other string gives
             * false.
             */
            fun isCrashType(logType: String): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "-916446171")) {
                    return surgeonFlag!!.`surgeon$dispatch`(
                        "-916446171",
                        arrayOf<Any?>(this, logType)
                    ) as Boolean
                }

                return if (StringUtils.isEmpty(logType)) {
                    false
                } else "java" == logType
                        || "jni" == logType
            }

            private val mStatItems = SparseArray<String>()
        }
    }

    enum class UCMLogType {
        UCESO,
        UCEDEX,
        UPGRADE,
        ACE,
        UCNDL,
        UCSMOOTH,
        UCTRIVIAL,
        UCOOM,
        UCHPROF,
        UCIO,
        UCSM,
        UCUSERDELOG,
        CHANNELSDK,
        UCBADFPS,
    }

    /**
     * Returns null when the SDK is not initialized or when gIsAcceptUeImprovePlan is false.
     */
    fun getCrashLogUploadUrl(): String? {
        if (InstrumentAPI.support(surgeonFlag, "-445905079")) {
            return surgeonFlag!!.`surgeon$dispatch`("-445905079", arrayOf<Any?>(this)) as String?
        }
        log("getCrashLogUploadUrl")
        return if (gIsAcceptUeImprovePlan) sInstance?.crashLogUploadUrl else null
    }

    /**
     * 0 when the SDK is not initialized.
     */
    private fun getLastExitType(): Int {
        if (InstrumentAPI.support(surgeonFlag, "-1140306905")) {
            return surgeonFlag!!.`surgeon$dispatch`("-1140306905", arrayOf<Any?>(this)) as Int
        }
        log("getLastExitType: " + sInstance?.lastExitType)
        return sInstance?.lastExitType ?: 0
    }

    /**
     * Registers the calling code's thread under the given name with a fixed type constant; does
     * nothing before initialization.
     */
    fun registerThread(name: String) {
        if (InstrumentAPI.support(surgeonFlag, "-803370993")) {
            surgeonFlag!!.`surgeon$dispatch`("-803370993", arrayOf<Any?>(this, name))
            return
        }
        log("registerThread, name: " + name + ", android: " + Thread.currentThread().name)
        sInstance?.registerThread(1048593, name)
    }

    /**
     * Builds a CustomLogInfo and asks the SDK to write it synchronously; false when the type is
     * disabled or no instance exists.
     */
    @JvmOverloads
    fun generateCustomLog(
        data: StringBuffer,
        logType: String,
        addHeaderFooter: Boolean,
        addLogcat: Boolean,
        uploadNow: Boolean,
        addDexInfo : Boolean = true,
        dumpFiles: ArrayList<String>? = null
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "1790792704")) {

            return surgeonFlag!!.`surgeon$dispatch`(
                "1790792704",
                arrayOf<Any?>(
                    this,
                    data,
                    logType,
                    addHeaderFooter,
                    addLogcat,
                    uploadNow,
                    addDexInfo,
                    dumpFiles
                )
            ) as Boolean
        }

        val typeEnable = isLogTypeEnabled(logType)
        log("generateCustomLog, logType: $logType, addHeaderFooter: $addHeaderFooter, addLogcat: $addLogcat, uploadNow: $uploadNow (enabled: $typeEnable)")
        if (!typeEnable) return false
        // Appends a separator line to the caller's own StringBuffer, so the passed buffer is
        // modified.
        if(addDexInfo){
            data.append("\n--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n")
        }

        // One flag controls both header and footer.
        val customLogInfo = CustomLogInfo(data, logType)
        customLogInfo.mAddHeader = addHeaderFooter
        customLogInfo.mAddFooter = addHeaderFooter
        customLogInfo.mAddLogcat = addLogcat
        customLogInfo.mUploadNow = uploadNow

        // The SDK's default dump-file list is kept when dumpFiles is null.
        if (dumpFiles != null) {
            customLogInfo.mDumpFiles = dumpFiles
        }

        return sInstance?.generateCustomLog(customLogInfo) ?: false
    }


    /**
     * Runs the SDK call on a background thread, so the caller gets no result; sInstance is read
     * when the task runs, not when it is queued.
     */
    fun reportAsync(info: CustomLogInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "2048994992")) {
            surgeonFlag!!.`surgeon$dispatch`("2048994992", arrayOf<Any?>(this, info))
            return
        }
        ThreadPoolUtil.runOnSubThread(Runnable {
            if (InstrumentAPI.support(surgeonFlag, "-10523139")) {
                surgeonFlag!!.`surgeon$dispatch`("-10523139", arrayOf<Any?>(info))
                return@Runnable
            }

            log("crashApi.generateCustomLog, sInstance: $sInstance , info: $info，Thread:${Thread.currentThread().name}")
            sInstance?.generateCustomLog(info)
        })
    }

    /**
     * Completes the listener at once when already initialized; otherwise queues it for
     * notifyInitCompleted.
     */
    fun registerInitListener(listener: CrashSDKWrapperInitListener) {
        if (InstrumentAPI.support(surgeonFlag, "-1816739833")) {
            surgeonFlag!!.`surgeon$dispatch`("-1816739833", arrayOf<Any?>(this, listener))
            return
        }
        if (isInitialized) {
            listener.complete()
            return
        }
        sCrashSDKWrapperInitListeners.offer(listener)
        // Second check covers initialization finishing between the first check and offer; remove
        // succeeds only if notifyInitCompleted has not polled the listener yet, so it is completed
        // exactly once either way.
        if (isInitialized && sCrashSDKWrapperInitListeners.remove(listener)) {
            listener.complete()
        }
    }

    fun unRegisterInitListener(listener: CrashSDKWrapperInitListener) {
        if (InstrumentAPI.support(surgeonFlag, "1271787630")) {
            surgeonFlag!!.`surgeon$dispatch`("1271787630", arrayOf<Any?>(this, listener))
            return
        }
        sCrashSDKWrapperInitListeners.remove(listener)
    }

    /**
     * Outside the dispatch path the body writes nothing, so every log(...) call in this object has
     * no effect on its own.
     */
    private fun log(msg: String) {
        if (InstrumentAPI.support(surgeonFlag, "-1287160098")) {
            surgeonFlag!!.`surgeon$dispatch`("-1287160098", arrayOf<Any?>(this, msg))
        }
    }

    interface CrashSDKWrapperInitListener {
        fun complete()
    }

    /**
     * Locally always true, so generateCustomLog never rejects a type unless the dispatch path says
     * otherwise.
     */
    fun isLogTypeEnabled(type: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1254193453")) {
            return surgeonFlag!!.`surgeon$dispatch`(
                "-1254193453",
                arrayOf<Any?>(this, type)
            ) as Boolean
        }
        return true
    }

}
