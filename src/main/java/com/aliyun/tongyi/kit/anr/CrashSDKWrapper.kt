/*
 * Wraps crashsdk's CrashApi singleton in a process-wide object. initialize() creates the instance,
 * adds device and version header fields, replays header and cache lines queued before the instance
 * existed, and then completes waiting listeners. When OrangeCenter reports its own init, it sets
 * up the ANR canary. Calls made before initialization are either queued in sPendingHeaderInfos or
 * sPendingCacheInfos, or dropped with a 0, false or null result. Every method first asks
 * InstrumentAPI whether its id is supported; if so, it passes its arguments to surgeonFlag's
 * dispatch and skips its own body. CrashClientImpl is the callback object handed to the SDK.
 */
package com.aliyun.tongyi.kit.anr

import android.os.Bundle
import android.util.SparseArray

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.alibaba.wireless.security.aopsdk.replace.android.os.Build
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.AppUtils
import com.aliyun.tongyi.kit.utils.FileUtils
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
import com.ut.device.UTDevice

import java.io.File
import java.util.HashSet
import java.util.LinkedHashMap
import java.util.LinkedHashSet
import java.util.concurrent.ConcurrentLinkedQueue

object CrashSDKWrapper {
    /**
     * Checked at the top of every method in this object: when InstrumentAPI.support accepts it for
     * a method's id, that method's body is replaced by the dispatch call and its result.
     */
    @Transient
    private var surgeonFlag: ISurgeon? = null

    /**
     * Identifier passed to CrashApi.createInstanceEx in initialize().
     */
    const val APP_ID = "tongyi-android"

    @JvmField
    val APP_SECRET = "YOUR_APP_SECRET"
    /**
     * Gates getCrashLogUploadUrl(): while false, that method returns null without asking the SDK.
     */
    private var gIsAcceptUeImprovePlan = true
    /**
     * Read only to build the onAddCrashStats log message.
     */
    private var gApplicationHasInited = false

    /**
     * Backing value for SUnexpReachDeadline when its accessors are not dispatched.
     */
    private var sUnexpReachDeadline = false

    const val USER_ACTION_BUFFER = "user_action:"
    /**
     * Fixed at 0, so in needEnable() any negative hours value takes the sUpdatedDays <= total
     * branch and yields remainder 1.
     */
    private val sUpdatedDays: Long = 0
    /**
     * Null until initialize() stores CrashApi.getInstance(). The null check on this field decides
     * whether a method queues its input, returns 0, false or null, or calls the SDK.
     */
    private var sInstance: CrashApi? = null

    /**
     * Compile-time switch: false makes ENABLE_LOG false, so mDebug is off, and makes
     * maxUserActionLogCount() return 500 rather than 1500.
     */
    private const val DEV_VERSION = false
    private const val TAG = "crashsdk"
    private const val ENABLE_LOG = DEV_VERSION
    private const val ZIP_LOGS = !ENABLE_LOG
    /**
     * Categories of Java-type dump files seen by addDumpFile(). Guarded by synchronizing on the
     * set itself, and copied out by getDumpFilesForCustomLog().
     */
    private val sDumpFiles: HashSet<String> = HashSet()
    private const val TAG_FILES_FOLDER = "tongyi_anr"
    private const val ENCRYPTED_LOG_EXT = ".en"
    /**
     * Callback category registered after ANRCanaryHelper.init succeeds. When the SDK asks
     * onGetCallbackInfo for it, the ANR signal is forwarded to ANRCanaryHelper.
     */
    private const val ANR_TRACE_INFO = "anr-trace-info:"
    /**
     * Header name under which saveVersionSp() publishes the stored version chain.
     */
    private const val KEY_APP_VERSIONS = "appVersionLink"
    /**
     * SharedPreferences key holding the version chain as a string set.
     */
    private const val SP_VERSION_UPGRADE_LINK = "sp_version_upgrade_link"

    /**
     * 低优先unexp bid 取值
     */
    private const val LOW_PRI_BID_VALUE = "lowpri_bid_value"

    /**
     * Public view of sUnexpReachDeadline. The getter and setter have separate dispatch ids, and
     * the setter skips the write when it is dispatched.
     */
    var SUnexpReachDeadline: Boolean
        get() = if (InstrumentAPI.support(surgeonFlag, "1399074242")) {
            surgeonFlag?.`surgeon$dispatch`("1399074242", arrayOf(this)) as Boolean
        } else {
            sUnexpReachDeadline
        }
        set(value) {
            if (InstrumentAPI.support(surgeonFlag, "793911882")) {
                surgeonFlag?.`surgeon$dispatch`("793911882", arrayOf(this, value))
                return
            }
            sUnexpReachDeadline = value
        }

    private val interactPath: String
        private get() {
            if (InstrumentAPI.support(surgeonFlag, "163306185")) {
                return surgeonFlag?.`surgeon$dispatch`("163306185", arrayOf(this)) as String
            }
            // Built once on first read, for example <filesDir>/TYMobile/crashsdk/, then cached in
            // sInteractPath for later reads.
            if (sInteractPath == null) {
                sInteractPath =
                    AppContext.get().filesDir.absolutePath +
                            "/TYMobile" + "/crashsdk/"
            }
            return sInteractPath!!
        }

    private var sInteractPath: String? = null

    /**
     * 1024 * 1024 = 1,048,576 bytes. The custom getter returns the backing field unless
     * dispatched.
     */
    val MAX_FILE_SIZE: Int = 1024 * 1024
        get() = if (InstrumentAPI.support(surgeonFlag, "-289533438")) {
            surgeonFlag?.`surgeon$dispatch`("-289533438", arrayOf(this)) as Int
        } else {
            field
        }

    /**
     * SharedPreferences key that CrashClientImpl.onLogGenerated writes the current epoch millis to
     * whenever an "anr" log is produced.
     */
    val KEY_LAST_ANR_TIME: String = "last_anr_time"
        get() = if (InstrumentAPI.support(surgeonFlag, "1045591384")) {
            surgeonFlag?.`surgeon$dispatch`("1045591384", arrayOf(this)) as String
        } else {
            field
        }

    /**
     * Returns whether crashsdk is initialized.
     */
    fun isInitialized(): Boolean {
        return if (InstrumentAPI.support(surgeonFlag, "-1258152062")) {
            surgeonFlag?.`surgeon$dispatch`("-1258152062", arrayOf(this)) as Boolean
        } else {
            sInstance != null
        }
    }

    /**
     * Listeners waiting for initialize(). It is a concurrent queue, so registerInitListener can
     * offer while notifyInitCompleted drains. Each entry is removed as it is notified, so it fires
     * once per registration.
     */
    private val sCrashSDKWrapperInitListeners = ConcurrentLinkedQueue<CrashSDKWrapperInitListener>()

    /**
     * The order of the steps matters. The instance must exist before header fields can go straight
     * to it, and before saveVersionSp() runs. Queued headers and cache lines are replayed next,
     * and only then are listeners told.
     */
    fun initialize() {
        if (InstrumentAPI.support(surgeonFlag, "-1767161038")) {
            surgeonFlag?.`surgeon$dispatch`("-1767161038", arrayOf(this))
            return
        }
        val context = AppContext.get()
        // Initialize crash SDK.
        val args = Bundle()
        // mDebug follows ENABLE_LOG, which is false while DEV_VERSION is false.
        args.putBoolean("mDebug", ENABLE_LOG)
        args.putInt("mMaxCustomLogFilesCount", 50)
        args.putInt("mMaxCustomLogCountPerTypePerDay", 25)
        // 200 * 1024 * 1024 = 209,715,200 bytes per day. It is computed as an Int and then
        // widened, which fits within Int range.
        args.putLong("mMaxUploadBytesPerDay", (200 * 1024 * 1024).toLong()) // limit upload.
        // 15 * 60 * 1000 = 900,000 ms, that is 15 minutes.
        args.putLong("mHotLaunchMinIntervalMillis", (15 * 60 * 1000).toLong())
        args.putInt("mUnexpSubTypes", 0x9afa400)

        // sInstance is read back from CrashApi.getInstance() rather than taken from this call's
        // result.
        CrashApi.createInstanceEx(context, APP_ID, false, args, CrashClientImpl())
        sInstance = CrashApi.getInstance()

        // sInstance is set by now, so each addHeaderInfo call below goes directly to the SDK
        // instead of the pending map.
        val utdid = UTDevice.getUtdid(context)
        addHeaderInfo("utdid", utdid)

        // Manufacturer, brand, model and product come from the imported Build class through
        // getters. HARDWARE and DEVICE are read from android.os.Build directly.
        val manufacturer = Build.getMANUFACTURER()
        addHeaderInfo("wk_manufacturer", manufacturer)

        val brand = Build.getBRAND()
        addHeaderInfo("wk_brand", brand)

        val model = Build.getMODEL()
        addHeaderInfo("wk_model", model)

        val hardware = android.os.Build.HARDWARE
        addHeaderInfo("wk_hardware", hardware)

        val product = Build.getPRODUCT()
        addHeaderInfo("wk_product", product)

        val device = android.os.Build.DEVICE
        addHeaderInfo("wk_device", device)

        // Turned into a String by concatenation; for example, targetSdkVersion 33 becomes "33".
        val targetSdk = "" + context.applicationInfo.targetSdkVersion
        addHeaderInfo("targetsdk", targetSdk)

        // 分区存储
        try {
            // Both storage flags are reported as "1" or "0". A Throwable from either SystemUtils
            // check is swallowed: if the first throws, neither header is added; if the second
            // throws, only is_scoped_storage is added. Initialization continues either way.
            val sca = if (SystemUtils.isScopedStorage()) "1" else "0"
            addHeaderInfo("is_scoped_storage", sca)
            val En = if (SystemUtils.isExternalStorageManager()) "1" else "0"
            addHeaderInfo("file_permission", En)
        } catch (ignore: Throwable) {
        }

        // saveVersionSp() uses CrashApi.getInstance() and sInstance, so it has to follow instance
        // creation.
        saveVersionSp()
        // Replays headers queued by addHeaderInfo while sInstance was null. Because the map is
        // keyed by name, only the last value queued per name is sent.
        flushPendingHeaderInfos()
        // Replays cache lines the same way. addCachedInfo already prefixed each line with its
        // original timestamp, so lines are sent as queued without a new stamp, one per category.
        for ((key, value1) in sPendingCacheInfos) {
            sInstance?.addCachedInfo(key, value1)
        }
        sPendingCacheInfos.clear()
        // Listeners run only after headers and cache lines are flushed, so they see a fully
        // populated SDK.
        notifyInitCompleted()

        // The ANR canary setup waits for OrangeCenter's init callback. On the non-dispatched path
        // the success flag is not checked, so setup also runs when OrangeCenter reports failure.
        OrangeCenter.addInitListeners { success ->
            if (InstrumentAPI.support(
                    surgeonFlag,
                    "901966662"
                )
            ) {
                surgeonFlag?.`surgeon$dispatch`("901966662", arrayOf(context, success))
            } else {
                //ANR Canary
                if (ANRCanaryHelper.init(context)) {
                    // API 28 is Android 9, where access to non-SDK interfaces became restricted.
                    // freeHideApiReflection is attempted only from that level up, and its result
                    // is only logged.
                    if (android.os.Build.VERSION.SDK_INT >= 28) {
                        val ret: Boolean = ANRCanaryHelper.freeHideApiReflection(context)
                        TLogger.info(
                            TAG,
                            "ANRCanaryHelper.freeHideApiReflection success: $ret"
                        )
                    }
                    // Registers ANR_TRACE_INFO as a callback category, so the SDK later calls
                    // onGetCallbackInfo with it.
                    addCallbackInfo(ANR_TRACE_INFO, 1048576)
                    ANRCanaryHelper.reportLastBgANRWhenAppStart(context)
                }
            }
        }

    }

    /**
     * 记录当前版本到sp里
     */
    @JvmStatic
    fun saveVersionSp() {
        if (InstrumentAPI.support(surgeonFlag, "751244208")) {
            surgeonFlag?.`surgeon$dispatch`("751244208", arrayOf<Any?>())
            return
        }
        // Keeps an ordered chain of version names in preferences. A version already in the chain
        // republishes it unchanged. Otherwise, a chain of five or more entries collapses to the
        // entry that sorts last under AppUtils.compareVersion, and then the current version is
        // appended. Example: if [1.0, 1.1, 1.2, 1.3, 1.4] is stored and compareVersion orders
        // numerically, current 1.5 results in [1.4, 1.5].
        val versionSet: LinkedHashSet<String> = LinkedHashSet()
        // Copied into a new set, because the set returned by getStringSet must not be modified. It
        // is null on first run, which leaves versionSet empty.
        SharedPreferencesUtils.getPrefs().getStringSet(SP_VERSION_UPGRADE_LINK, null)?.let {
            versionSet.addAll(it)
        }

        val curVerName = AppUtils.getAppVersion()
        if (versionSet.contains(curVerName)) {
            // Uses CrashApi.getInstance() directly rather than sInstance. The header value is the
            // set's toString(), for example "[1.4, 1.5]".
            CrashApi.getInstance().addHeaderInfo(KEY_APP_VERSIONS, versionSet.toString())
            return
        }

        // Reached only for a version not yet stored. From five entries on, the chain is reset
        // instead of growing further.
        if (versionSet.size >= 5) {
            // Wraps AppUtils.compareVersion as a function object, so the comparator below can
            // either call it or pass it to dispatch.
            val list = object : (String, String) -> Int {
                override fun invoke(v1: String, v2: String): Int {
                    if (InstrumentAPI.support(surgeonFlag, "-1700193202")) {
                        return surgeonFlag?.`surgeon$dispatch`("-1700193202", arrayOf(this, v1, v2)) as Int
                    }
                    return AppUtils.compareVersion(v1, v2)
                }
            }
            val maxVersion =
                versionSet.toList().sortedWith(Comparator<String> { v1, v2 ->
                    if (InstrumentAPI.support(surgeonFlag, "710464529")) {
                        surgeonFlag?.`surgeon$dispatch`("710464529", arrayOf(list, v1, v2)) as Int
                    } else {
                        list(v1, v2)
                    }
                }).last()
            // Every version except the one that sorted last is dropped.
            versionSet.clear()
            versionSet.add(maxVersion)
        }
        versionSet.add(curVerName)
        // apply() writes asynchronously. The set stored is this method's own copy, not the one
        // read from preferences.
        SharedPreferencesUtils.getPrefs().edit().run {
            putStringSet(SP_VERSION_UPGRADE_LINK, versionSet)
            apply()
        }

        // Publishes the updated chain. This is skipped while sInstance is null, unlike the
        // early-return path above, which goes through getInstance().
        sInstance?.addHeaderInfo(KEY_APP_VERSIONS, versionSet.toString())
    }

    fun updateLibcMallocDetailConfig(bundle: Bundle?) {
        if (InstrumentAPI.support(surgeonFlag, "-1015242284")) {
            surgeonFlag?.`surgeon$dispatch`("-1015242284", arrayOf(this, bundle))
            return
        }
        // Passes the bundle straight to the SDK's updateCustomInfo. Before initialize() the call
        // is dropped, not queued.
        sInstance?.updateCustomInfo(bundle)
    }

    /**
     * 最大上报的见闻录log统计条数
     *
     * @return count number
     */
    private fun maxUserActionLogCount(): Int {
        return if (InstrumentAPI.support(surgeonFlag, "-392445877")) {
            surgeonFlag?.`surgeon$dispatch`("-392445877", arrayOf(this)) as Int
        } else {
            // 500 while DEV_VERSION is false, 3 * 500 = 1500 otherwise.
            if (DEV_VERSION) {
                3 * 500
            } else {
                500
            }
        }
    }

    fun updateHeaderInfo(itemName: String, itemValue: String) {
        if (InstrumentAPI.support(surgeonFlag, "1160626194")) {
            surgeonFlag?.`surgeon$dispatch`("1160626194", arrayOf(this, itemName, itemValue))
            return
        }
        // Same behaviour as addHeaderInfo, including queuing before initialization, under its own
        // dispatch id.
        addHeaderInfo(itemName, itemValue)
    }

    private fun getDumpFilesForCustomLog(): ArrayList<String>? {
        if (InstrumentAPI.support(surgeonFlag, "1448344805")) {
            @Suppress("UNCHECKED_CAST")
            return surgeonFlag?.`surgeon$dispatch`("1448344805", arrayOf(this)) as ArrayList<String>?
        }
        // Returns a copy taken under the sDumpFiles lock, so callers can iterate it after the lock
        // is released. An empty set yields null rather than an empty list.
        synchronized(sDumpFiles) {
            if (sDumpFiles.size != 0) {
                val ret = ArrayList<String>()
                for (f in sDumpFiles) {
                    ret.add(f)
                }
                return ret
            }
        }
        return null
    }

    /**
     * Adds one file to be dumped.
     *
     * @param category          The category.
     * @param fileTobeDump      The filename to be dumped.
     * @param isEncrypted       Whether the dump file is encrypted.
     * @param writeDescription  Writing description of the dump file
     * @param logType           The log type.
     * @param deleteAfterDump   when dump finished deleted flag.
     * @return 0 if crashsdk is not initialized.
     */
    private fun addDumpFile(
        category: String, fileTobeDump: String, isEncrypted: Boolean,
        writeDescription: Boolean, logType: Int, deleteAfterDump: Boolean
    ): Int {
        if (InstrumentAPI.support(surgeonFlag, "-467212401")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "-467212401", arrayOf(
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
                "addDumpFile, " +
                        "category: %s, file: %s, encrypt: %s, writeDescription: %s, type: %s, delete: %s",
                category, fileTobeDump, isEncrypted, writeDescription, logType, deleteAfterDump
            )
        )
        // Only categories whose logType passes LogType.isForJava are remembered. The DumpFileInfo
        // is still sent to the SDK for any type.
        synchronized(sDumpFiles) { if (LogType.isForJava(logType)) sDumpFiles.add(category) }
        val info = DumpFileInfo(category, fileTobeDump, logType)
        info.mIsEncrypted = isEncrypted
        info.mWriteCategory = writeDescription
        info.mDeleteAfterDump = deleteAfterDump
        // Before initialization the file is not queued; only its category may have been recorded
        // above.
        return if (sInstance != null) sInstance!!.addDumpFile(info) else 0
    }

    /**
     * Creates one named cache.
     *
     * @param category  The category.
     * @param capacity  Maximum cache line number.
     * @param logType   The log type.
     * @return 0 if crashsdk is not initialized.
     */
    private fun createCachedInfo(category: String, capacity: Int, logType: Int): Int {
        if (InstrumentAPI.support(surgeonFlag, "387341587")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "387341587", arrayOf(
                    this,
                    category,
                    capacity,
                    logType
                )
            ) as Int
        }
        log("createCachedInfo, category: $category, capacity: $capacity, logType: $logType")
        // Not queued before initialize(); the call returns 0 then.
        return if (sInstance != null) sInstance!!.createCachedInfo(
            category,
            capacity,
            logType
        ) else 0
    }

    /**
     * Adds one line into one CachedInfo category which is created by
     * <code>createCachedInfo</code>.
     *
     * @param category The category which is created already
     * @param dataLine The data line.
     * @return 0 if the category is empty or crashsdk is not initialized.
     */
    fun addCachedInfo(category: String, dataLine: String): Int {
        if (InstrumentAPI.support(surgeonFlag, "-1599354242")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "-1599354242", arrayOf(
                    this,
                    category,
                    dataLine
                )
            ) as Int
        }
        log("addCachedInfo, category: $category, dataLine: $dataLine")
        // An empty category is rejected before any timestamp is added or anything is queued.
        if (StringUtils.isEmpty(category)) {
            return 0
        }
        // Prefixes epoch millis and four spaces; for example, "tap" logged at 12345 ms becomes
        // "12345    tap".
        val modifiedDataLine = System.currentTimeMillis().toString() + "    " + dataLine
        if (sInstance == null) {
            // Before initialization only the newest line per category is kept, since a later call
            // overwrites the map entry. initialize() sends it unchanged.
            sPendingCacheInfos[category] = modifiedDataLine
            return 0
        }
        return if (sInstance != null) sInstance!!.addCachedInfo(
            category,
            modifiedDataLine
        ) else 0
    }

    /**
     * 禁止上报指定类型的log
     *
     * @param logType [LogType]
     */
    private fun disableLog(logType: Int) {
        if (InstrumentAPI.support(surgeonFlag, "903435197")) {
            surgeonFlag?.`surgeon$dispatch`("903435197", arrayOf(this, logType))
            return
        }
        log("disableLog, type: $logType")
        // Dropped, not queued, when called before initialize().
        sInstance?.disableLog(logType)
    }

    /**
     * Works by sampling. 0 disables. A positive n enables only when the current millis is a
     * multiple of n, and 1 always enables. Negative values map to a day count: -2 gives 7, -3
     * gives 30, and anything else gives 14.
     */
    private fun needEnable(hours: Long): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "78570367")) {
            return surgeonFlag?.`surgeon$dispatch`("78570367", arrayOf(this, hours)) as Boolean
        }

        if (hours == 0L) {
            return false
        }
        // negative values select a number of days to subtract from sUpdatedDays
        var remainder = if (hours < 0) {
            val total = when (hours) {
                -2L -> 7L
                -3L -> 30L
                else -> 14L
            }
            // With sUpdatedDays at 0, hours -3 gives total 30, and 0 <= 30, so remainder becomes 1
            // and the method returns true.
            if (sUpdatedDays <= total) {
                1L
            } else {
                sUpdatedDays - total
            }
        } else {
            hours
        }
        if (remainder == 1L) {
            return true
        }
        // Example: hours 24 returns true only when currentTimeMillis is divisible by 24.
        return System.currentTimeMillis() % remainder == 0L
    }

    private fun notifyInitCompleted() {
        if (InstrumentAPI.support(surgeonFlag, "1851035958")) {
            surgeonFlag?.`surgeon$dispatch`("1851035958", arrayOf(this))
            return
        }
        // Drains with poll(), so each listener is removed before complete() runs. poll() can
        // return null if another thread emptied the queue first, hence the safe call.
        // registerInitListener re-checks isInitialized() after offering, to cover a listener added
        // during this loop.
        while (sCrashSDKWrapperInitListeners.isNotEmpty()) {
            val listener = sCrashSDKWrapperInitListeners.poll()
            listener?.complete()
        }
    }

    fun getCrashLogUploadUrl(): String? {
        if (InstrumentAPI.support(surgeonFlag, "657582649")) {
            return surgeonFlag?.`surgeon$dispatch`("657582649", arrayOf(this)) as String?
        }
        log("getCrashLogUploadUrl")
        // Null when the plan flag is off or before initialization; otherwise the SDK's URL.
        return if (gIsAcceptUeImprovePlan) {
            if (sInstance != null) sInstance!!.getCrashLogUploadUrl() else null
        } else null
    }

    private fun getLastExitType(): Int {
        return if (InstrumentAPI.support(surgeonFlag, "903545623")) {
            surgeonFlag?.`surgeon$dispatch`("903545623", arrayOf(this)) as Int
        } else {
            log("getLastExitType: " + if (sInstance != null) sInstance!!.lastExitType else null)
            // 0 before initialization; otherwise the SDK's lastExitType.
            return if (sInstance != null) sInstance!!.lastExitType else 0
        }
    }

    fun registerThread(name: String) {
        if (InstrumentAPI.support(surgeonFlag, "-200175841")) {
            surgeonFlag?.`surgeon$dispatch`("-200175841", arrayOf(this, name))
            return
        }
        log("registerThread, name: " + name + ", android: " + Thread.currentThread().name)
        // The log line pairs the given name with the current thread's name. Before initialize()
        // the registration is dropped.
        sInstance?.registerThread(1048593, name)
    }

    /**
     * JvmOverloads generates Java overloads for the two trailing defaults. The method returns
     * false when the type is disabled or the SDK is not initialized; otherwise it returns the
     * SDK's own result.
     */
    @JvmOverloads
    fun generateCustomLog(
        data: StringBuffer,
        logType: String,
        addHeaderFooter: Boolean,
        addLogcat: Boolean,
        uploadNow: Boolean,
        addDexInfo: Boolean = true,
        dumpFiles: ArrayList<String>? = null
    ): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1422462192")) {
            return surgeonFlag?.`surgeon$dispatch`(
                "-1422462192", arrayOf(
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
        val enabled = isLogTypeEnabled(logType)
        log(
            "generateCustomLog, logType: " + logType + ", addHeaderFooter: " + addHeaderFooter
                    + ", addLogcat: " + addLogcat + ", uploadNow: " + uploadNow + " (enabled: " + enabled + ")"
        )
        if (!enabled) {
            return false
        }
        if (addDexInfo) {
            // Appends a newline and a dashed separator to the caller's buffer in place, so reusing
            // one buffer across calls adds one separator per call.
            data.append("\n").append("--- --- --- --- --- --- --- --- --- --- --- --- --- --- --- ---\n")
        }
        val info = CustomLogInfo(data, logType)
        info.mAddHeader = addHeaderFooter
        // One flag drives both header and footer.
        info.mAddFooter = addHeaderFooter
        info.mAddLogcat = addLogcat
        info.mUploadNow = uploadNow
        // When null, mDumpFiles keeps whatever CustomLogInfo's constructor set.
        if (dumpFiles != null) {
            info.mDumpFiles = dumpFiles
        }
        return sInstance?.generateCustomLog(info) ?: false
    }

    fun reportAsync(info: CustomLogInfo?) {
        if (InstrumentAPI.support(surgeonFlag, "-2097534560")) {
            surgeonFlag?.`surgeon$dispatch`("-2097534560", arrayOf(this, info))
            return
        }
        // Generates the log on a ThreadPoolUtil worker and returns at once without a result.
        // sInstance is read when the task runs, so a report made just before initialize() finishes
        // can still go out.
        ThreadPoolUtil.runOnSubThread(
            Runnable {
                if (InstrumentAPI.support(
                        surgeonFlag,
                        "527731694"
                    )
                ) {
                    surgeonFlag?.`surgeon$dispatch`("527731694", arrayOf<Any?>(info))
                } else {
                    log(
                        "crashApi.generateCustomLog, sInstance: " + sInstance + " , info: " + info
                                + "，Thread:" + Thread.currentThread().getName()
                    )
                    sInstance?.generateCustomLog(info)
                }
            })
    }

    fun registerInitListener(listener: CrashSDKWrapperInitListener) {
        if (InstrumentAPI.support(surgeonFlag, "-1565869017")) {
            surgeonFlag?.`surgeon$dispatch`("-1565869017", arrayOf(this, listener))
            return
        }
        // If already initialized, complete() runs synchronously on the caller's thread. Otherwise
        // the listener is queued and isInitialized() is checked again, so an initialization that
        // finished between the two checks still drains the queue.
        if (isInitialized()) {
            listener.complete()
        } else {
            sCrashSDKWrapperInitListeners.offer(listener)
            if (isInitialized()) {
                notifyInitCompleted()
            }
        }
    }

    fun unRegisterInitListener(listener: CrashSDKWrapperInitListener) {
        if (InstrumentAPI.support(surgeonFlag, "-411962272")) {
            surgeonFlag?.`surgeon$dispatch`("-411962272", arrayOf(this, listener))
            return
        }
        // Removes a listener that is still queued. It has no effect once the listener has been
        // notified, because notification already dequeued it.
        sCrashSDKWrapperInitListeners.remove(listener)
    }

    fun addHeaderInfo(itemName: String, itemValue: String) {
        if (InstrumentAPI.support(surgeonFlag, "1570870336")) {
            surgeonFlag?.`surgeon$dispatch`("1570870336", arrayOf(this, itemName, itemValue))
            return
        }
        log("addHeaderInfo, name: $itemName, value: $itemValue")
        if (StringUtils.isEmpty(itemName)) {
            return
        }
        // Queued by name before initialization. A later value for the same name replaces the
        // earlier one but keeps its first insertion position, which sets the replay order.
        if (sInstance == null) {
            sPendingHeaderInfos[itemName] = itemValue
        } else {
            sInstance?.addHeaderInfo(itemName, itemValue)
        }
    }

    private fun flushPendingHeaderInfos() {
        if (InstrumentAPI.support(surgeonFlag, "-490163677")) {
            surgeonFlag?.`surgeon$dispatch`("-490163677", arrayOf<Any>(this))
            return
        }
        // Does nothing while sInstance is null, leaving the queue intact for initialize().
        if (sInstance != null) {
            for ((key, value1) in sPendingHeaderInfos) {
                sInstance?.addHeaderInfo(key, value1)
            }
            sPendingHeaderInfos.clear()
        }
    }

    private fun addCallbackInfo(category: String, logType: Int) {
        if (InstrumentAPI.support(surgeonFlag, "2115199493")) {
            surgeonFlag?.`surgeon$dispatch`("2115199493", arrayOf(this, category, logType))
            return
        }
        log("addCallbackInfo, category: $category, logType: $logType")
        // Dropped before initialization. initialize() calls it from the OrangeCenter callback,
        // after sInstance has been set.
        sInstance?.registerInfoCallback(category, logType)
    }

    // Logging output is disabled.
    private fun log(msg: String) {
        // Outside the dispatch path, msg is discarded, though each call site still builds its
        // string.
        if (InstrumentAPI.support(surgeonFlag, "1301365198")) {
            surgeonFlag?.`surgeon$dispatch`("1301365198", arrayOf(this, msg))
        }
    }

    fun isLogTypeEnabled(type: String): Boolean {
        if (InstrumentAPI.support(surgeonFlag, "-1404237341")) {
            return surgeonFlag?.`surgeon$dispatch`("-1404237341", arrayOf(this, type)) as Boolean
        }
        // Every type counts as enabled unless dispatched, so generateCustomLog's check only
        // rejects types on the dispatch path.
        return true
    }

    /**
     * Filled by addHeaderInfo and addCachedInfo while sInstance is null, and emptied by
     * initialize(). They are initialized with the object, before any of its methods can run.
     */
    private val sPendingHeaderInfos: LinkedHashMap<String, String> =
        LinkedHashMap()
    private val sPendingCacheInfos: LinkedHashMap<String, String> =
        LinkedHashMap()

    /**
     * Crash回调的具体实例
     */
    class CrashClientImpl : ICrashClient {
        companion object {
            /**
             * The nested class's own flag. CrashClientImpl's methods check this one, not the outer
             * object's.
             */
            @Transient
            private var surgeonFlag: ISurgeon? = null

            private val sLastProcessName: String? = null
            private const val FLAGS_DIR_NAME = "flags"
            private const val CRASH_DIR_NAME = "crashcount_"
            private val mStatItems = SparseArray<String>()

            /**
             * Builds <dataDir>/flags/crashcount_<day>, where day is whole days since the epoch. At
             * 86,400,000 ms per day, 172,800,000 ms gives crashcount_2.
             */
            private fun getDayDir(isCreate: Boolean, isDeleteOld: Boolean): File {
                if (InstrumentAPI.support(
                        surgeonFlag,
                        "-2037568202"
                    )
                ) {
                    return surgeonFlag?.`surgeon$dispatch`(
                        "-2037568202",
                        arrayOf(this, isCreate, isDeleteOld)
                    ) as File
                }
                val ctx =
                    AppContext.get()
                val dayOffset = (System.currentTimeMillis() / (24 * 60 * 60 * 1000)).toInt()
                val flagsDir =
                    File(ctx.applicationInfo.dataDir + "/" + FLAGS_DIR_NAME + "/" + CRASH_DIR_NAME + dayOffset)
                // Cleanup runs only while today's directory does not exist. It deletes every
                // crashcount_ entry under flags, whatever its day, before today's directory is
                // created.
                if (isDeleteOld && !flagsDir.exists()) { // clear dir.
                    val children =
                        File(ctx.applicationContext.applicationInfo.dataDir + "/" + FLAGS_DIR_NAME).listFiles()
                    if (children != null) {
                        for (f in children) {
                            val fileName = f.name
                            if (!fileName.startsWith(CRASH_DIR_NAME)) {
                                continue
                            }

                            // find one crash dir and delete it.
                            FileUtils.delete(f)
                        }
                    }
                }

                // make the directory.
                if (isCreate) {
                    // The mkdirs() result is ignored; the File is returned whether or not the
                    // directory now exists.
                    flagsDir.mkdirs()
                }
                return flagsDir
            }

            /**
             * 判断logType是否为崩溃类型
             *
             * @param logType logType
             */
            fun isCrashType(logType: String): Boolean {
                if (InstrumentAPI.support(surgeonFlag, "1038953237")) {
                    return surgeonFlag?.`surgeon$dispatch`("1038953237", arrayOf(this, logType)) as Boolean
                }
                // Only exactly "java" or "jni" count as crashes; the empty string and every other
                // type return false.
                if (StringUtils.isEmpty(logType)) {
                    return false
                }
                return "java" == logType || "jni" == logType
            }
        }

        /**
         * {@inheritDoc}
         */
        override fun onLogGenerated(file: File, logType: String) {
            if (InstrumentAPI.support(
                    surgeonFlag,
                    "-1958354485"
                )
            ) {
                surgeonFlag?.`surgeon$dispatch`("-1958354485", arrayOf(this, file, logType))
                return
            }
            log("onLogGenerated: $file, type: $logType, isCrash: ${isCrashType(logType)}")
            val ctx = AppContext.get()
            // Only "anr" logs have an effect: the current epoch millis overwrites the previous
            // value under KEY_LAST_ANR_TIME. The log file itself is not touched.
            if ("anr" == logType) {
                SharedPreferencesUtils.setLong(ctx, KEY_LAST_ANR_TIME, System.currentTimeMillis())
            }
        }

        /**
         * {@inheritDoc}
         */
        override fun onClientProcessLogGenerated(processName: String, file: File, logType: String) {
            if (InstrumentAPI.support(
                    surgeonFlag,
                    "766417553"
                )
            ) {
                surgeonFlag?.`surgeon$dispatch`(
                    "766417553",
                    arrayOf(this, processName, file, logType)
                )
                return
            }
            // Only logs the event; nothing is stored.
            log(
                "onIsolatedProcessLogGenerated: " + file + ", processName: " + processName + ", type: " + logType + ", isCrash: " + isCrashType(
                    logType
                )
            )
        }

        /**
         * {@inheritDoc}
         */
        override fun onAddCrashStats(processName: String, key: Int, count: Int) {
            if (InstrumentAPI.support(surgeonFlag, "-1310033818")) {
                surgeonFlag?.`surgeon$dispatch`(
                    "-1310033818",
                    arrayOf(this, processName, key, count)
                )
                return
            }
            log(
                "onAddCrashStats, package: " + AppContext.get().packageName + ", processName: " + processName + ", key: " + key + ", count: " + count + ", hasInited: " + gApplicationHasInited
            )
        }

        /**
         * {@inheritDoc}
         */
        override fun onGetCallbackInfo(category: String, isForIsolatedProcess: Boolean): String {
            if (InstrumentAPI.support(surgeonFlag, "416263682")) {
                return surgeonFlag?.`surgeon$dispatch`(
                    "416263682",
                    arrayOf(this, category, isForIsolatedProcess)
                ) as String
            }
            log("onGetCallbackInfo, category: $category , isForIsolatedProcess: $isForIsolatedProcess")
            // ANR_TRACE_INFO triggers ANRCanaryHelper.receiveANRSignal(). An empty string is
            // returned for every category, so no text is added through this callback.
            if (ANR_TRACE_INFO == category) {
                ANRCanaryHelper.receiveANRSignal()
            }
            return ""
        }

        /**
         * {@inheritDoc}
         */
        override fun onBeforeUploadLog(file: File): File {
            if (InstrumentAPI.support(
                    surgeonFlag,
                    "-1327242363"
                )
            ) {
                return surgeonFlag?.`surgeon$dispatch`("-1327242363", arrayOf(this, file)) as File
            }
            // The file is handed back unchanged, so the SDK uploads it as is.
            return file
        }

        /**
         * {@inheritDoc}
         */
        override fun onCrashRestarting(isJava: Boolean) {
            // Nothing happens unless dispatched.
            if (InstrumentAPI.support(surgeonFlag, "-766656295")) {
                surgeonFlag?.`surgeon$dispatch`("-766656295", arrayOf(this, isJava))
            }
        }
    }

    enum class UCMLogType {
        UCESO, UCEDEX, UPGRADE, ACE, UCNDL, UCSMOOTH, UCTRIVIAL, UCOOM, UCHPROF, UCIO, UCSM, UCUSERDELOG, CHANNELSDK, UCBADFPS
    }

    /**
     * Implemented by callers of registerInitListener. complete() is invoked once per registration,
     * either immediately or when notifyInitCompleted drains the queue.
     */
    interface CrashSDKWrapperInitListener {
        fun complete()
    }

}
