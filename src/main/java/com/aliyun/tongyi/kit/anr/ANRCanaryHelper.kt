/*
 * Detects, confirms and reports ANRs through ANRCanary, and only when the remote flag or debug
 * mode enables it. init starts the monitor and asks it for the type of the previous ANR.
 * receiveANRSignal dumps the current state, writes a JSON snapshot to one file under filesDir and
 * starts an asynchronous second confirmation. A confirmed ANR is reported at once, and
 * reportLastBgANRWhenAppStart reports whatever snapshot a previous run left behind. That file and
 * the confirming flag are shared by all paths: reports are skipped while a confirmation is
 * pending, and a report deletes the file when it ends. A kill with no snapshot is reported as a
 * missed ANR, keyed by a stack frame that is picked by following lock-holder chains in the
 * diagnosis trace.
 */
package com.aliyun.tongyi.kit.anr

import android.content.Context
import android.util.Log
import android.util.SparseArray
import com.alibaba.android.dingtalk.anrcanary.ANRCanary
import com.alibaba.android.dingtalk.anrcanary.ANRCanaryConfig
import com.alibaba.android.dingtalk.anrcanary.ANRCanaryContext
import com.alibaba.android.dingtalk.anrcanary.base.aggre.IgnoreType
import com.alibaba.android.dingtalk.anrcanary.base.aggre.Result
import com.alibaba.android.dingtalk.anrcanary.base.aggre.StackTraceAggregationKeyGenerator
import com.alibaba.android.dingtalk.anrcanary.base.stack.AnnotatedStackTraceElement
import com.alibaba.android.dingtalk.anrcanary.base.utils.ACUtils
import com.alibaba.android.dingtalk.anrcanary.compat.ANRCanaryCompat
import com.alibaba.android.dingtalk.anrcanary.compat.reflection.FreeReflectionResult
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmCallback
import com.alibaba.android.dingtalk.anrcanary.confirm.ANRConfirmResult
import com.alibaba.android.dingtalk.anrcanary.dag.DagCircleChecker
import com.alibaba.android.dingtalk.anrcanary.data.ANRType
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRReason
import com.alibaba.android.dingtalk.anrcanary.data.DiagnosisANRThreadInfo
import com.alibaba.android.dingtalk.anrcanary.defaults.DefaultConfigSwitch
import com.alibaba.android.dingtalk.anrcanary.interfaces.ANRTypeCallback
import com.alibaba.android.dingtalk.anrcanary.interfaces.ConfigSwitch
import com.alibaba.android.dingtalk.anrcanary.interfaces.ILaunchBlockProvider
import com.alibaba.android.dingtalk.anrcanary.reason.DiagnosisThreadInfoParser
import com.alibaba.android.dingtalk.diagnosis.base.ANRInfo
import com.alibaba.android.dingtalk.diagnosis.log.DiagnosisLog
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.kit.ICommonDelegate
import com.aliyun.tongyi.kit.exceptionmonitor.BehaviorUtil
import com.aliyun.tongyi.kit.exceptionmonitor.CrashSDKWrapper
import com.aliyun.tongyi.kit.exceptionmonitor.ExceptionMonitorLogType
import com.aliyun.tongyi.kit.orange.OrangeCenter
import com.aliyun.tongyi.kit.utils.FileUtils
import com.aliyun.tongyi.kit.utils.MD5Utils
import com.aliyun.tongyi.kit.utils.TLogger
import com.google.gson.Gson
import java.io.File
import java.io.IOException
import java.util.Collections
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo as CanaryANRInfo

object ANRCanaryHelper {
    const val TAG = "ANRCanaryHelper"
    /**
     * Monitor for the confirming flag, so that a report starting on another thread sees an
     * up-to-date value.
     */
    private val lock = Object()

    /**
     * Returns false when the feature is disabled or when any step throws, including building the
     * config, starting the monitor or setting up diagnosis. Lost-thread detection is turned off,
     * and switch lookups go through UCANRConfigSwitch.
     */
    fun init(context: Context): Boolean {
        if (!enableANRCanary()) {
            TLogger.info(TAG, "ANRCanary init but disable")
            return false
        }
        try {
            ANRCanary.init(
                context,
                ANRCanaryConfig.Builder.newBuilder()
                    .enableLostThreadDetect(false)
                    .configSwitch(UCANRConfigSwitch())
                    .build(),
            )
            ANRCanary.getInstance().start()
            initDiagnosis(context)
        } catch (th: Throwable) {
            TLogger.error(TAG, "", th)
            return false
        }
        TLogger.info(TAG, "ANRCanary init")
        return true
    }

    private fun initDiagnosis(context: Context) {
        // Every diagnosis message goes to Log.e, whatever its log level.
        DiagnosisLog.setLogger(object : DiagnosisLog.Logger {
            override fun log(logLevel: DiagnosisLog.Logger.LogLevel, message: String) {
                Log.e(TAG, message)
            }

            override fun log(logLevel: DiagnosisLog.Logger.LogLevel, message: String, tr: Throwable) {
                Log.e(TAG, message, tr)
            }
        })
        // queryANRType is only asked once the monitor is initialised, so a failed init never
        // reaches it.
        if (ANRCanary.hasInit()) {
            ANRCanary.getInstance()
                .queryANRType(object : ANRTypeCallback() {
                    // Called with the type of the previous ANR. NO_ANR ends here, and every other
                    // type is passed to onFindANR.
                    override fun onFind(anrType: ANRType, anrInfo: ANRInfo?, reason: DiagnosisANRReason?) {
                        DiagnosisLog.i("queryANRType=$anrType")
                        if (anrType == ANRType.NO_ANR) {
                            return
                        }
                        onFindANR(context, anrType, anrInfo, reason)
                    }
                })
        }
    }

    private fun onFindANR(context: Context, anrType: ANRType, anrInfo: ANRInfo?, reason: DiagnosisANRReason?) {
        // Only the two kill types can lead to a report. Every other type that is not NO_ANR is
        // ignored.
        if (anrType == ANRType.DIALOG_WAIT || anrType == ANRType.DIALOG_KILL) {
            // Dialog ANRs are not reported here.
        } else if (anrType == ANRType.FOREGROUND_KILL || anrType == ANRType.BACKGROUND_KILL) {
            // A kill without a saved trace file means ANRCanary missed this ANR.
            if (!getLastAnrCanaryTraceInfo().exists()) {
                reportANRCanaryMissANR(anrInfo, reason)
            }
        }
    }

    private fun forceGetThreadStackANRCanary(): Boolean {
        // The remote value must be exactly the string "true". The default "false" keeps the forced
        // getter off when the key is missing.
        return "true" == OrangeCenter.getConfig(
            "namespace_crash_config",
            "anr_force_thread_stack_enable", "false"
        )
    }

    /**
     * Either source is enough: a remote value of exactly "true", or debug mode even when the
     * remote flag is off.
     */
    fun enableANRCanary(): Boolean {
        return ("true" == OrangeCenter.getConfig(
            "namespace_crash_config",
            "anr_canary_enable", "false"
        )) || ICommonDelegate.instance.isDebugMode
    }

    /**
     * isSync is false, so the report is built from the snapshot file a previous run left. If no
     * file exists, nothing is reported.
     */
    fun reportLastBgANRWhenAppStart(context: Context) {
        if (!enableANRCanary()) {
            return
        }
        reportANRCanaryBizError(context, false, null)
    }

    fun receiveANRSignal() {
        if (!enableANRCanary()) {
            return
        }
        TLogger.info(TAG, "receiveANRSignal")
        // The dump is taken and turned into a module right away, so a snapshot exists before the
        // slower confirmation finishes.
        val anrInfo = ANRCanary.getInstance().dump()
        val anrErrorModule = ANRErrorModule.buildANRErrorModule(AppContext.get(), anrInfo)
        secondConfirmANR(anrInfo, anrErrorModule)
    }

    /**
     * True from the start of a confirmation until its callback. While it is set,
     * reportANRCanaryBizError returns before its try block, so it neither reports nor deletes the
     * snapshot file.
     */
    @Volatile
    private var confirming = false

    internal fun setANRConfirming(confirming: Boolean) {
        synchronized(lock) {
            ANRCanaryHelper.confirming = confirming
        }
    }

    /**
     * Sets confirming before asking ANRCanary. When confirmANR returns true, the old file is
     * cleared and this snapshot is written, so reportLastBgANRWhenAppStart can report it later. A
     * result of ANR rebuilds the module from the updated info and reports it with isSync true.
     * OTHER deletes the snapshot. Any other result, null included, leaves the file in place.
     */
    private fun secondConfirmANR(anrInfo: CanaryANRInfo, anrErrorModule: ANRErrorModule) {
        setANRConfirming(true)
        if (ANRCanary.getInstance().confirmANR(anrInfo,
                object : ANRConfirmCallback() {
                    override fun onConfirmFinish(anrConfird: ANRConfirmResult?, updateANRInfo: CanaryANRInfo?) {
                        TLogger.info(TAG, "onConfirmFinish anrConfirmResult = $anrConfird,updateANRInfo = $updateANRInfo")
                        // Cleared before reporting, because reportANRCanaryBizError returns early
                        // while confirming is true.
                        setANRConfirming(false)
                        if (anrConfird == ANRConfirmResult.ANR) {
                            val anrErrorModuleNew = ANRErrorModule.buildANRErrorModule(
                                AppContext.get(),
                                updateANRInfo,
                            )
                            reportANRCanaryBizError(AppContext.get(), true, anrErrorModuleNew)
                        } else if (anrConfird == ANRConfirmResult.OTHER) {
                            deleteAnrCanaryTraceInfo()
                        }
                    }
                })
        ) {
            // Clears any earlier trace before writing this one.
            deleteAnrCanaryTraceInfo()
            saveAnrCanaryTraceInfo(anrErrorModule)
        }
    }

    /**
     * Stores the module as one JSON line. An IOException is only logged, and then no usable
     * snapshot may exist.
     */
    private fun saveAnrCanaryTraceInfo(anrErrorModule: ANRErrorModule) {
        val lastANRCanaryTraceInfo = getLastAnrCanaryTraceInfo()
        val lines = ArrayList<String>()
        lines.add(ACUtils.toJsonString(anrErrorModule))
        try {
            FileUtils.writeLines(lastANRCanaryTraceInfo, lines)
            TLogger.info(TAG, "saveAnrCanaryTraceInfo end")
        } catch (e: IOException) {
            TLogger.error(TAG, "saveAnrCanaryTraceInfo error", e)
        }
    }

    /**
     * Any failure is logged and swallowed. The boolean result is only logged.
     */
    internal fun deleteAnrCanaryTraceInfo() {
        try {
            val deleteResult = FileUtils.deleteFile(getLastAnrCanaryTraceInfo())
            TLogger.info(
                TAG,
                "deleteAnrCanaryTraceInfo end deleteResult = $deleteResult"
            )
        } catch (th: Throwable) {
            TLogger.error(TAG, "deleteAnrCanaryTraceInfo error", th)
        }
    }

    /**
     * One fixed path inside internal storage. The save, delete and read steps all use it, and so
     * does the existence check in onFindANR.
     */
    fun getLastAnrCanaryTraceInfo(): File {
        return File(AppContext.get().filesDir, "last_anr_canary_trace_info")
    }

    /**
     * Reports a kill that happened with no saved snapshot. A null trace becomes "". The message is
     * the frame key picked from the trace, or else the reason signature without its "Diag: "
     * prefix. For example, if the parser yields null and the signature is "Diag: Foo", the section
     * reads "\tat Foo", stackFunc is "Diag: Foo" and no stackHash is set. Any throwable is logged
     * and swallowed.
     */
    fun reportANRCanaryMissANR(anrInfo: ANRInfo?, reason: DiagnosisANRReason?) {
        try {
            val trace = anrInfo?.trace ?: ""
            val ucCrashInfo = CustomLogInfoBuilder(ExceptionMonitorLogType.ANR_CANARY.type)
                .uploadNow(true)
                .addSection("diagnosis last trace:\n$trace")
            val exceptionMsg = getExpMsgFromMissAnr(trace)
                ?: reason?.anrSignature?.replace("Diag: ", "")
            val fixInfo = exceptionMsg?.let {
                "Exception message:\nBack traces starts.\nNote: This is huge task last frame\n\tat $it\nBack traces ends."
            }
            if (fixInfo != null) {
                ucCrashInfo.addSection(fixInfo)
            }
            // A null reason gets the fixed signature "Diag: GetReasonFailed". That value is then
            // used for both the hash and stackFunc.
            val signature = if (reason == null) {
                "Diag: GetReasonFailed"
            } else {
                reason.anrSignature
            }
            // The signature's MD5 becomes the stack hash only when no message section was added.
            if (fixInfo == null) {
                ucCrashInfo.stackHash(MD5Utils.md5(signature))
            }
            ucCrashInfo.stackFunc(signature)
            CrashSDKWrapper.reportAsync(ucCrashInfo.build())
            TLogger.info(TAG, "reportANRCanaryMissANR end anrInfo = $anrInfo,reason = $reason")
        } catch (th: Throwable) {
            TLogger.error(TAG, "reportANRCanaryMissANR error", th)
        }
    }

    fun reportANRCanaryBizError(context: Context, isSync: Boolean, anrErrorModuleSync: ANRErrorModule?) {
        synchronized(lock) { if (confirming) return }
        TLogger.info(TAG, "reportANRCanaryBizError isSync = $isSync")
        try {
            val ucCrashInfoBuilder = CustomLogInfoBuilder(ExceptionMonitorLogType.ANR_CANARY.type)
                .uploadNow(true)
            val finalANRErrorModule = getFinalANRErrorModule(context, isSync, anrErrorModuleSync)
                ?: return
            addPolymerizationInfo(finalANRErrorModule, ucCrashInfoBuilder)
            addSomeImportant(isSync, finalANRErrorModule, ucCrashInfoBuilder)
            addMemoryInfo(finalANRErrorModule, ucCrashInfoBuilder)
            addALLTaskInfo(finalANRErrorModule, ucCrashInfoBuilder)
            addBehaviorInfo(ucCrashInfoBuilder)
            val ucCrashInfo = ucCrashInfoBuilder.build()
            // Replaces the cached infos with a list holding just the "user_action:" entry.
            ucCrashInfo.mCachedInfos = object : ArrayList<String?>() {
                init {
                    add("user_action:")
                }
            }
            // Logcat is attached only to live reports, not to ones rebuilt at start-up.
            if (isSync) {
                ucCrashInfo.mAddLogcat = true
            }
            CrashSDKWrapper.reportAsync(ucCrashInfo)
            TLogger.info(TAG, "reportANRCanaryBizError reportAsync")
        } catch (th: IOException) {
            TLogger.error(TAG, "reportANRCanaryBizError error", th)
        } finally {
            deleteAnrCanaryTraceInfo()
        }
    }

    /**
     * With isSync true, returns anrErrorModuleSync, which may be null. With isSync false, ignores
     * that argument and parses the file. A missing file, or a file with no lines, gives null. The
     * lines are joined with "\n" and then parsed by Gson. Read errors are thrown to the caller.
     */
    @Throws(IOException::class)
    private fun getFinalANRErrorModule(
        context: Context?,
        isSync: Boolean,
        anrErrorModuleSync: ANRErrorModule?,
    ): ANRErrorModule? {
        var finalANRErrorModule =
            (if ((isSync && (null != anrErrorModuleSync))) anrErrorModuleSync else null)
        if (!isSync) {
            val lastANRCanaryTraceInfo = getLastAnrCanaryTraceInfo()
            if (!lastANRCanaryTraceInfo.exists()) {
                return null
            }
            val anrCanaryTraceLines = FileUtils.readLines(lastANRCanaryTraceInfo)
            val stringBuilder = StringBuilder()
            if (anrCanaryTraceLines != null && anrCanaryTraceLines.isNotEmpty()) {
                for (traceLine in anrCanaryTraceLines) {
                    stringBuilder.append(traceLine).append("\n")
                }
                TLogger.info(TAG, "getFinalANRErrorModule finalANRErrorModule = " + stringBuilder.length)
                finalANRErrorModule =
                    Gson()
                        .fromJson(
                            stringBuilder.toString(),
                            ANRErrorModule::class.java
                        )
            }
        }
        return finalANRErrorModule
    }

    /**
     * The stored numbers are printed as they are, each followed by a "KB" label.
     */
    private fun addMemoryInfo(
        finalANRErrorModule: ANRErrorModule,
        ucCrashInfoBuilder: CustomLogInfoBuilder,
    ) {
        val message = "meminfo:" +
                '\n' + "JavaMax:    " + finalANRErrorModule.maxMemory + "KB" +
                '\n' + "JavaTotal:  " + finalANRErrorModule.totalMemory + "KB" +
                '\n' + "JavaFree:   " + finalANRErrorModule.freeMemory + "KB" +
                '\n' + "NativeHeap: " + finalANRErrorModule.nativeHeap + "KB" +
                '\n' + "NativeAllocated: " + finalANRErrorModule.nativeAllocated + "KB" +
                '\n' + "NativeFree: " + finalANRErrorModule.nativeFree + "KB" +
                '\n'
        ucCrashInfoBuilder.addSection(message)
    }

    private fun addBehaviorInfo(ucCrashInfoBuilder: CustomLogInfoBuilder) {
        ucCrashInfoBuilder.addSection("anr_behavior:\n" + BehaviorUtil.getAnrBehaviorLogs())
    }

    /**
     * Adds three sections from anrInfo: past, current and pending tasks, with the pending count.
     * Each list is wrapped in its Itrace type and concatenated into the string, so the text is
     * that object's toString.
     */
    private fun addALLTaskInfo(
        finalANRErrorModule: ANRErrorModule,
        ucCrashInfoBuilder: CustomLogInfoBuilder,
    ) {
        ucCrashInfoBuilder.addSection(
            "historyTaskInfoList:" + '\n'
                    + HistoryTaskInfoItrace(finalANRErrorModule.anrInfo.historyTaskInfoList)
        )
        ucCrashInfoBuilder.addSection(
            "runningTaskInfo:" + '\n'
                    + RunningTaskInfoItrace(finalANRErrorModule.anrInfo.currentTaskInfo)
        )
        ucCrashInfoBuilder.addSection(
            "pendingTaskInfoListSize:" + finalANRErrorModule.anrInfo.pendingTaskCount + '\n' +
                    "pendingTaskInfoList:" + '\n'
                    + PendingTaskInfoItrace(finalANRErrorModule.anrInfo.pendingTaskInfoList)
        )
    }

    /**
     * Chooses how the report is grouped. When both ucExceptionMessage and ucSignature are set, the
     * signature becomes stackFunc and the message (with huge2StringStack appended when present)
     * becomes a section, with no hash set. Otherwise the hash and function computed by ANRCanary
     * are used.
     */
    private fun addPolymerizationInfo(
        finalANRErrorModule: ANRErrorModule,
        ucCrashInfoBuilder: CustomLogInfoBuilder,
    ) {
        if (null != finalANRErrorModule.ucExceptionMessage &&
            null != finalANRErrorModule.ucSignature
        ) {
            ucCrashInfoBuilder.stackFunc(finalANRErrorModule.ucSignature)
            val ucExceptionMessage = finalANRErrorModule.ucExceptionMessage
            if (null != finalANRErrorModule.huge2StringStack) {
                ucCrashInfoBuilder.addSection(
                    ucExceptionMessage +
                            finalANRErrorModule.huge2StringStack
                )
            } else {
                ucCrashInfoBuilder.addSection(ucExceptionMessage)
            }
        } else {
            ucCrashInfoBuilder.stackHash(finalANRErrorModule.anrCanaryStackHash)
                .stackFunc(finalANRErrorModule.anrCanaryStackFunc)
        }
    }

    /**
     * Changes the module's headerInfo: longMsg and shortMsg are removed before the header is
     * turned into JSON, so longMsg shows up only in the "resource usage" section. If the key is
     * missing, a fixed explanation is used instead.
     */
    private fun addSomeImportant(
        isSync: Boolean,
        finalANRErrorModule: ANRErrorModule,
        ucCrashInfoBuilder: CustomLogInfoBuilder,
    ) {
        val longMsg = if (finalANRErrorModule.anrInfo.headerInfo
                .containsKey("longMsg")
        ) {
            // The value removed is cast to String?. A null value prints as "null" in the section.
            finalANRErrorModule.anrInfo.headerInfo.remove("longMsg") as String?
        } else {
            "not key longMsg " +
                    "," +
                    "It could be front ANR but immediately killed by the user" +
                    ", " +
                    "or it could be a background ANR"
        }
        finalANRErrorModule.anrInfo.headerInfo.remove("shortMsg")
        ucCrashInfoBuilder.put(
            "ANRCanary_ANR_time",
            java.lang.Long.valueOf(
                finalANRErrorModule.anrInfo
                    .anrTime
            )
        )
            .put("processName", finalANRErrorModule.processName)
            .put("wk_slowPoint", finalANRErrorModule.type)
            .put("wk_splashADShow", finalANRErrorModule.sShowAd)
            .put("wk_splashADLoad", finalANRErrorModule.sLoadAd)
            .put("silent", java.lang.String.valueOf(finalANRErrorModule.anrInfo.isSilent))
            .put("post_in_sync", isSync.toString())
            .addSection(
                "ANRCanary header" + '\n' + ACUtils.toJsonString(
                    finalANRErrorModule.anrInfo.headerInfo
                )
            )
            .addSection(
                "ANRCanary reason:" + '\n' +
                        ACUtils.toJsonString(finalANRErrorModule.anrInfo.anrReasonInfo)
            )
            .addSection("resource usage:\n$longMsg")
    }

    /**
     * Returns false only for a FAIL result. Any other result counts as success.
     */
    fun freeHideApiReflection(context: Context?): Boolean {
        return if (FreeReflectionResult.FAIL == ANRCanaryCompat.freeReflection(context)) {
            false
        } else {
            true
        }
    }

    /**
     * Picks a representative frame from a diagnosis trace. It returns null when there are no
     * threads, when every thread has only a native stack, or when key 1 (treated as the main
     * thread) is missing. If DagCircleChecker finds a cycle, the main thread is used. Otherwise a
     * blocking thread is searched for. The answer is the first frame of the chosen thread that is
     * not ignored.
     */
    private fun getExpMsgFromMissAnr(anrTrace: String): String? {
        val diagnosisThreadInfoParser = DiagnosisThreadInfoParser(anrTrace)
        val threadInfoArray = diagnosisThreadInfoParser.threadInfoArray
        if (ACUtils.isEmpty(threadInfoArray)) {
            return null
        }
        val threadInfoList: MutableList<DiagnosisANRThreadInfo> = ArrayList()
        for (i in 0 until threadInfoArray.size()) {
            threadInfoList.add(threadInfoArray.valueAt(i))
        }
        // Stays true only if every thread in the list reports a native stack.
        var hasNativeStack = true
        for (threadInfo in threadInfoList) {
            if (!threadInfo.isNativeStack) {
                hasNativeStack = false
                break
            }
        }
        if (hasNativeStack) {
            return null
        }
        val mainThreadInfo = threadInfoArray[1] ?: return null
        val dagCircleChecker = DagCircleChecker()
        val threadInfoCircle = dagCircleChecker.check(threadInfoList)
        var threadInfoANRKey: DiagnosisANRThreadInfo = mainThreadInfo
        if (ACUtils.isEmpty(threadInfoCircle)) {
            threadInfoANRKey =
                getANRKeyThreadInfo(mainThreadInfo, threadInfoArray, threadInfoList)
        }
        return getTopStackElementKey(threadInfoANRKey.stackTraceElements)
    }

    /**
     * Tries the thread at the end of the main thread's held-lock chain first, then a thread
     * blocking launch, and falls back to the main thread.
     */
    private fun getANRKeyThreadInfo(
        mainThreadInfo: DiagnosisANRThreadInfo,
        threadInfoArray: SparseArray<DiagnosisANRThreadInfo>,
        threadInfoList: List<DiagnosisANRThreadInfo>,
    ): DiagnosisANRThreadInfo {
        var targetThreadInfo: DiagnosisANRThreadInfo? = null
        targetThreadInfo = findHeldParentThread(mainThreadInfo, threadInfoArray)
        if (null != targetThreadInfo) {
            return targetThreadInfo
        }
        targetThreadInfo =
            findLaunchBlockThread(mainThreadInfo, threadInfoArray, threadInfoList)
        if (null != targetThreadInfo) {
            return targetThreadInfo
        }
        return mainThreadInfo
    }

    /**
     * Follows heldParentThreadId recursively and returns the deepest thread found. For example, if
     * main is held by 5, 5 by 7, and 7 is not held, it returns 7. A thread that is not held, or
     * whose holder id is not in the array, gives null. Callers reach this only after
     * DagCircleChecker.check returned an empty result.
     */
    private fun findHeldParentThread(
        threadInfo: DiagnosisANRThreadInfo,
        threadInfoArray: SparseArray<DiagnosisANRThreadInfo>,
    ): DiagnosisANRThreadInfo? {
        if (threadInfo.isHeldState) {
            val heldParentThreadInfo = threadInfoArray[threadInfo.heldParentThreadId]
            if (null != heldParentThreadInfo) {
                val targetThreadInfo = findHeldParentThread(heldParentThreadInfo, threadInfoArray)
                if (null != targetThreadInfo) {
                    return targetThreadInfo
                }
                return heldParentThreadInfo
            }
        }
        return null
    }

    /**
     * Returns null unless the provider says the main thread is launch-blocked and at least one
     * other thread counts as a blocking sub-thread. The best candidate is then chosen, and its own
     * held chain is followed.
     */
    private fun findLaunchBlockThread(
        mainThreadInfo: DiagnosisANRThreadInfo,
        threadInfoArray: SparseArray<DiagnosisANRThreadInfo>,
        threadInfoList: List<DiagnosisANRThreadInfo>,
    ): DiagnosisANRThreadInfo? {
        val launchBlockProvider: ILaunchBlockProvider = ANRCanaryContext.getLaunchBlockProvider()
        if (!launchBlockProvider.isLaunchBlocked(mainThreadInfo)) {
            return null
        }
        val blockSubThreadInfoList: MutableList<DiagnosisANRThreadInfo> = ArrayList()
        for (threadInfo in threadInfoList) {
            if (threadInfo == mainThreadInfo) {
                continue
            }
            if (launchBlockProvider.isBlockSubThread(threadInfo)) {
                blockSubThreadInfoList.add(threadInfo)
            }
        }
        if (ACUtils.isEmpty(blockSubThreadInfoList)) {
            return null
        }
        // The provider also serves as the Comparator, so its ordering decides which blocking
        // thread comes first.
        Collections.sort(blockSubThreadInfoList, launchBlockProvider)
        val launchBlockTargetThreadInfo = blockSubThreadInfoList[0]
        val heldTargetThreadInfo = findHeldParentThread(launchBlockTargetThreadInfo, threadInfoArray)
        return (if (null != heldTargetThreadInfo) {
            heldTargetThreadInfo
        } else {
            launchBlockTargetThreadInfo
        })
    }

    /**
     * Looks at frames from the top down. Null and ignored frames are skipped. An IGNORE_BOTTOM
     * frame stops the search with null. The first remaining frame's key is returned. Every frame
     * is checked with isTopElement true.
     */
    private fun getTopStackElementKey(
        stackTraceElements: Array<AnnotatedStackTraceElement?>,
    ): String? {
        if (ACUtils.isEmpty(stackTraceElements)) {
            return null
        }
        for (ste in stackTraceElements) {
            if (ste == null) {
                continue
            }
            // Turns the annotated element into a StackTraceElement through the library's own frame
            // getter.
            val frame = StackTraceAggregationKeyGenerator.ANNOTATED_STACK_FRAME_GETTER
                .getFrame(ste)
            val frameKeyString = getStackTraceFrameKeyString(frame, true)
            if (Result.IGNORE_ELEMENT == frameKeyString) {
                continue
            } else if (Result.IGNORE_BOTTOM == frameKeyString) {
                return null
            }
            return frameKeyString.frameKey
        }
        return null
    }

    /**
     * A null element and the ELEMENT or TOP_ELEMENT types are skipped. BOTTOM stops the search.
     * Any other type, NONE included, gives a Result holding the frame's full toString text.
     */
    private fun getStackTraceFrameKeyString(
        stackTraceElement: StackTraceElement?,
        isTopElement: Boolean,
    ): Result {
        if (null == stackTraceElement) {
            return Result.IGNORE_ELEMENT
        }
        val ignoreType = getFrameIgnoreScope(stackTraceElement, isTopElement)
        if (IgnoreType.ELEMENT == ignoreType || IgnoreType.TOP_ELEMENT == ignoreType) {
            return Result.IGNORE_ELEMENT
        }
        if (IgnoreType.BOTTOM == ignoreType) {
            return Result.IGNORE_BOTTOM
        }
        return if (IgnoreType.ELEMENT_METHOD == ignoreType) {
            Result(
                stackTraceElement.toString()
            )
        } else {
            Result(stackTraceElement.toString())
        }
    }

    /**
     * The rules are checked in list order against the frame's text, and the first match decides.
     * If nothing matches, the result is NONE.
     */
    private fun getFrameIgnoreScope(
        stackTraceElement: StackTraceElement,
        isTopElement: Boolean,
    ): IgnoreType {
        val stackTraceElementString = stackTraceElement.toString()
        for (ignoreRule in StackTraceAggregationKeyGenerator.sIgnoreRuleList) {
            if (ignoreRule.isMatch(stackTraceElementString, isTopElement)) {
                return ignoreRule.type
            }
        }
        return IgnoreType.NONE
    }

    /**
     * Forces force_thread_stack_trace_getter_android on when the remote flag is "true". With the
     * flag off, that key and all other keys fall through to the default switch, so the flag never
     * forces the value off.
     */
    class UCANRConfigSwitch : ConfigSwitch() {
        override fun isSwitchEnable(key: String, defaultValue: Boolean): Boolean {
            if ("force_thread_stack_trace_getter_android" == key &&
                forceGetThreadStackANRCanary()
            ) {
                return true
            }
            return DefaultConfigSwitch.getInstance().isSwitchEnable(
                key,
                defaultValue,
            )
        }

        /**
         * String values are passed through unchanged from the default switch.
         */
        override fun getStringValue(key: String, defaultValue: String): String {
            return DefaultConfigSwitch.getInstance().getStringValue(
                key,
                defaultValue,
            )
        }
    }
}
