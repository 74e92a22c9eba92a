/*
 * Records one certificate-editing session as a single trace whose steps form a tree under a root
 * "new_session" step. Callers open steps with the begin methods and close them with the matching
 * end methods. Each step's parameters are the shared common params merged with step-specific
 * values. The trace object is made lazily, so the first begin or end call starts the trace and
 * opens the root step. Two flags change which parent later steps hang under. Ending the final
 * export step also ends the whole trace.
 */
package com.bririlin.dorvebex.feature.certificate.trace

import com.alibaba.surgeon.bridge.ISurgeon
import com.alibaba.surgeon.instrument.InstrumentAPI
import com.bririlin.kmp.base.platform.UUID
import com.bririlin.kmp.base.trace.ITraceTask
import com.bririlin.kmp.base.trace.createTraceTask
import com.taobao.codetrack.sdk.util.ReportUtil
import io.ktor.util.collections.ConcurrentMap
import kotlin.jvm.Transient

/**
 * Each instance is one trace: it gets its own random trace id and its own lazily created task.
 * Before running its local body, every method checks its own patch index and, if that index is
 * supported, forwards `this` and all of its arguments instead.
 */
internal class CertificateTracer {
    companion object {
        // Hotfix hook: a loaded patch takes over every method index it supports
        @Transient
        private var surgeonFlag: ISurgeon? = null

        init {
            // Runs once, when the companion object is initialized, and does nothing that affects
            // tracing.
            ReportUtil.addClassCallTime(1298999977)
        }

        /**
         * Builds the trace task for one tracer. It starts the trace with the tracer's name and id,
         * then opens the root step that most other steps name as their parent. It is called only
         * through `taskLazy`, so this happens at most once per instance.
         */
        private fun createTask(tracer: CertificateTracer): ITraceTask {
            // When the patch handles index 39, the task it returns is used instead, and no trace
            // or root step is started here.
            if (InstrumentAPI.support(surgeonFlag, "39")) {
                return surgeonFlag!!.`surgeon$dispatch`("39", arrayOf(tracer)) as ITraceTask
            }
            val task = createTraceTask()
            task.startTrace(tracer.traceName, tracer.traceId)
            // Must follow `startTrace`: the root step is opened inside the trace just started.
            // Steps given `newSessionStep` as parent rely on this step existing.
            task.beginRootStep(tracer.newSessionStep)
            return task
        }
    }

    private val traceName: String = "certificate_edit_new_trace"
    /**
     * Generated once at construction, so a new tracer is needed for each new session's trace.
     */
    private val traceId: String =
        UUID.getRandomUUID()

    /**
     * Name of the root step opened in `createTask`. It is also the fallback parent for most steps
     * when no more specific parent applies.
     */
    private val newSessionStep: String = "new_session"

    private val openWindowStep: String = "open_certificate_window"

    private val preloadVolcanoStep: String = "preload_volcano_sdk"

    private val initWamaStep: String = "init_wama_model"

    private val initFaceDetectStep: String = "init_face_detect_model"

    private val editProcessStep: String = "handle_edit_process"

    private val humanCropStep: String = "process_human_crop"

    private val mattingOnlineStep: String = "matting_online_node"

    private val mattingLocalStep: String = "matting_local_node"

    private val localFaceDetectStep: String = "local_face_detect"

    private val readyVolcanoEnvStep: String = "ready_volcano_sdk_env"

    private val loadResultPageStep: String = "load_certificate_edit_result_page"

    private val applyOnlineEffectStep: String = "apply_online_effect"

    private val applyVolcanoEffectStep: String = "apply_volcano_effect"

    private val initVolcanoStep: String = "init_volcano_sdk"

    private val applyMakeupStep: String = "apply_volcano_makeup_effect"

    private val tempExportStep: String = "temp_export_asset"

    private val finalExportStep: String = "final_export_asset"

    /**
     * Key/value pairs added to every step and to the trace end through `mergeParams`. Values put
     * here before the first step still apply, because `putCommonParam` never touches the task.
     */
    private val commonParams: ConcurrentMap<String, String> = ConcurrentMap()

    /**
     * Set to true by `beginEditProcess`, and nothing in this class sets it back. Once true, the
     * volcano env, volcano init, result page, makeup, online effect and volcano (isVolcano) steps
     * are parented under the edit step instead of the root.
     */
    private var volcanoReady: Boolean = false

    /**
     * Set by `markEffectClicked`. With `isVolcano` false, `beginVolcanoEffect` then hangs its step
     * under the makeup step.
     */
    private var effectClicked: Boolean = false

    /**
     * Kotlin's default `lazy` is synchronized, so concurrent first accesses still create only one
     * task, and therefore only one trace start.
     */
    private val taskLazy: Lazy<ITraceTask> = lazy { createTask(this) }

    /**
     * Each access first asks the patch for index 1. Only when that is unsupported does it fall
     * back to the lazily created task, creating and starting it on first use.
     */
    private val task: ITraceTask
        get() = if (InstrumentAPI.support(surgeonFlag, "1")) {
            surgeonFlag!!.`surgeon$dispatch`("1", arrayOf(this)) as ITraceTask
        } else {
            taskLazy.value
        }

    /**
     * Opens the volcano environment step. Its parent is chosen from `volcanoReady`: if
     * `beginEditProcess` ran earlier, the parent is the edit step; otherwise it is the root.
     */
    fun beginVolcanoEnvReady() {
        if (InstrumentAPI.support(surgeonFlag, "22")) {
            surgeonFlag!!.`surgeon$dispatch`("22", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = readyVolcanoEnvStep,
            parentStepName = if (volcanoReady) {
                editProcessStep
            } else {
                newSessionStep
            },
            params = mergeParams(null)
        )
    }

    /**
     * Opens the final export step directly under the root. The caller's context goes in as dim_1.
     * `endTempExport` also calls this on a failed temp export.
     */
    fun beginFinalExport(contextFrom: String) {
        if (InstrumentAPI.support(surgeonFlag, "36")) {
            surgeonFlag!!.`surgeon$dispatch`("36", arrayOf(this, contextFrom))
            return
        }
        task.beginStep(
            stepName = finalExportStep,
            parentStepName = newSessionStep,
            params = mergeParams(
                ConcurrentMap<String, String>().apply {
                    // Caller-specific dims are merged after the common params, so this dim_1
                    // replaces any dim_1 set through `putCommonParam`.
                    this["dim_1"] = contextFrom
                }
            )
        )
    }

    /**
     * Opens the edit-process step under the root and records the source and the caller's volcano
     * readiness. `beginHumanCrop` and `beginMattingLocal` use this step as their parent, so it
     * should be opened before them.
     */
    fun beginEditProcess(source: String, isVolcanoReady: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "12")) {
            surgeonFlag!!.`surgeon$dispatch`("12", arrayOf(this, source, isVolcanoReady))
            return
        }
        task.beginStep(
            stepName = editProcessStep,
            parentStepName = newSessionStep,
            params = mergeParams(
                ConcurrentMap<String, String>().apply {
                    this["dim_1"] = source
                    // Stored as the text "true" or "false". This is separate from the
                    // `volcanoReady` field set below.
                    this["isVolcanoReady"] = isVolcanoReady.toString()
                }
            )
        )
        // Set after the step begins, whatever `isVolcanoReady` was. From here on, the steps that
        // choose their parent from this flag nest under the edit step.
        volcanoReady = true
    }

    /**
     * Opens the face-detect model init step under the root, with only the common params.
     * `endFaceDetectInit` closes it.
     */
    fun beginFaceDetectInit() {
        if (InstrumentAPI.support(surgeonFlag, "8")) {
            surgeonFlag!!.`surgeon$dispatch`("8", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = initFaceDetectStep,
            parentStepName = newSessionStep,
            params = mergeParams(null)
        )
    }

    /**
     * Opens the volcano init step. Like the env-ready step, its parent is the edit step once
     * `beginEditProcess` has run, and the root before that.
     */
    fun beginVolcanoInit() {
        if (InstrumentAPI.support(surgeonFlag, "28")) {
            surgeonFlag!!.`surgeon$dispatch`("28", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = initVolcanoStep,
            parentStepName = if (volcanoReady) {
                editProcessStep
            } else {
                newSessionStep
            },
            params = mergeParams(null)
        )
    }

    /**
     * Opens the result page load step. Its parent is chosen from `volcanoReady`;
     * `endResultPageLoad` always closes it with code 0.
     */
    fun beginResultPageLoad() {
        if (InstrumentAPI.support(surgeonFlag, "24")) {
            surgeonFlag!!.`surgeon$dispatch`("24", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = loadResultPageStep,
            parentStepName = if (volcanoReady) {
                editProcessStep
            } else {
                newSessionStep
            },
            params = mergeParams(null)
        )
    }

    /**
     * Opens local face detection as a child of the human crop step, so `beginHumanCrop` should
     * already have run. Both flags are stored as "true"/"false" text.
     */
    fun beginLocalFaceDetect(taskName: String, isFaceDetectReady: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "20")) {
            surgeonFlag!!.`surgeon$dispatch`("20", arrayOf(this, taskName, isFaceDetectReady))
            return
        }
        task.beginStep(
            stepName = localFaceDetectStep,
            parentStepName = humanCropStep,
            params = mergeParams(
                ConcurrentMap<String, String>().apply {
                    this["taskName"] = taskName
                    this["isFaceDetectReady"] = isFaceDetectReady.toString()
                }
            )
        )
    }

    /**
     * Opens local matting as a child of the edit step rather than the human crop step. This
     * differs from online matting and local face detection.
     */
    fun beginMattingLocal(taskName: String, isFaceDetectReady: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "18")) {
            surgeonFlag!!.`surgeon$dispatch`("18", arrayOf(this, taskName, isFaceDetectReady))
            return
        }
        task.beginStep(
            stepName = mattingLocalStep,
            parentStepName = editProcessStep,
            params = mergeParams(
                ConcurrentMap<String, String>().apply {
                    this["taskName"] = taskName
                    this["isFaceDetectReady"] = isFaceDetectReady.toString()
                }
            )
        )
    }

    /**
     * Opens online matting under the human crop step. It carries the same taskName and face-detect
     * flags as the local variant.
     */
    fun beginMattingOnline(taskName: String, isFaceDetectReady: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "16")) {
            surgeonFlag!!.`surgeon$dispatch`("16", arrayOf(this, taskName, isFaceDetectReady))
            return
        }
        task.beginStep(
            stepName = mattingOnlineStep,
            parentStepName = humanCropStep,
            params = mergeParams(
                ConcurrentMap<String, String>().apply {
                    this["taskName"] = taskName
                    this["isFaceDetectReady"] = isFaceDetectReady.toString()
                }
            )
        )
    }

    /**
     * Opens the window step under the root. `endWindowOpen` closes it with code 0.
     */
    fun beginWindowOpen() {
        if (InstrumentAPI.support(surgeonFlag, "3")) {
            surgeonFlag!!.`surgeon$dispatch`("3", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = openWindowStep,
            parentStepName = newSessionStep,
            params = mergeParams(null)
        )
    }

    /**
     * Opens the volcano preload step under the root, with only the common params.
     */
    fun beginPreloadVolcano() {
        if (InstrumentAPI.support(surgeonFlag, "10")) {
            surgeonFlag!!.`surgeon$dispatch`("10", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = preloadVolcanoStep,
            parentStepName = newSessionStep,
            params = mergeParams(null)
        )
    }

    /**
     * Opens human crop under the edit step. `beginMattingOnline` and `beginLocalFaceDetect` use
     * this step as their parent.
     */
    fun beginHumanCrop() {
        if (InstrumentAPI.support(surgeonFlag, "14")) {
            surgeonFlag!!.`surgeon$dispatch`("14", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = humanCropStep,
            parentStepName = editProcessStep,
            params = mergeParams(null)
        )
    }

    /**
     * Opens the temporary export step under the root. If `endTempExport` fails, a final export
     * step can also be recorded from it.
     */
    fun beginTempExport() {
        if (InstrumentAPI.support(surgeonFlag, "34")) {
            surgeonFlag!!.`surgeon$dispatch`("34", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = tempExportStep,
            parentStepName = newSessionStep,
            params = mergeParams(null)
        )
    }

    /**
     * Opens the model init step under the root. `endWamaInit` closes it.
     */
    fun beginWamaInit() {
        if (InstrumentAPI.support(surgeonFlag, "6")) {
            surgeonFlag!!.`surgeon$dispatch`("6", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = initWamaStep,
            parentStepName = newSessionStep,
            params = mergeParams(null)
        )
    }

    /**
     * Stores or replaces one common param; the last value written for a key wins. Empty keys or
     * values are accepted here but dropped later by `mergeParams`.
     */
    fun putCommonParam(key: String, value: String) {
        if (InstrumentAPI.support(surgeonFlag, "2")) {
            surgeonFlag!!.`surgeon$dispatch`("2", arrayOf(this, key, value))
            return
        }
        commonParams[key] = value
    }

    /**
     * Closes the makeup step opened by `markEffectClicked`. It records a desc text chosen from the
     * success and cancelled flags, plus failure dims, and pops the step.
     */
    fun endMakeupEffect(
        success: Boolean,
        cancelled: Boolean,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "31")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "31",
                arrayOf(this, success, cancelled, code, reason)
            )
            return
        }
        val params = ConcurrentMap<String, String>().apply {
            // Failure dims are added only when success is false and reason is non-empty. For
            // example, success=false, reason="timeout", code=-3 gives dim_2="timeout" and
            // dim_3="-3". With a null or empty reason, no dims are added, but the step still gets
            // code -3.
            if (!(success || reason == null || reason.length <= 0)) {
                this["dim_2"] = reason
                this["dim_3"] = code.toString()
            }
            // The four flag combinations choose the text. Success without cancel, success with
            // cancel, and failure without cancel each get a fixed text, and the last of these
            // appends the reason. Failure with cancel records an empty desc, which `mergeParams`
            // then drops.
            this["desc"] = if (success && !cancelled) {
                "应用火山妆容效果节点成功"
            } else if (success && cancelled) {
                "用户主动取消妆容效果"
            } else if (!success && !cancelled) {
                "用户主动取消妆容效果失败, " + reason
            } else {
                ""
            }
        }
        // The step code is 0 on success and the caller's code otherwise. A caller passing
        // success=true with code 7 still records 0.
        task.endStep(
            stepName = applyMakeupStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params),
            needPopStep = true
        )
    }

    /**
     * Closes the online effect step and pops it. Caller extras are copied first, then failure
     * dims, then the common params are merged beneath them.
     */
    fun endOnlineEffect(
        success: Boolean,
        extra: Map<String, String>?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "27")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "27",
                arrayOf(this, success, extra, code, reason)
            )
            return
        }
        val params = ConcurrentMap<String, String>()
        if (extra != null) {
            val iterator = extra.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                // Entries with an empty key or value are skipped, so such an extra never reaches
                // the trace.
                if (!entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()) {
                    params[entry.key] = entry.value
                }
            }
        }
        // Written after the extras, so on failure with a reason, these dim_2 and dim_3 values
        // replace any the caller put in `extra`.
        if (!(success || reason == null || reason.length <= 0)) {
            params["dim_2"] = reason
            params["dim_3"] = code.toString()
        }
        task.endStep(
            stepName = applyOnlineEffectStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params),
            needPopStep = true
        )
    }

    /**
     * Closes the volcano effect step the same way as `endOnlineEffect`: extras first, failure dims
     * over them, code 0 on success, and the step is popped.
     */
    fun endVolcanoEffect(
        success: Boolean,
        extra: Map<String, String>?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "33")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "33",
                arrayOf(this, success, extra, code, reason)
            )
            return
        }
        val params = ConcurrentMap<String, String>()
        if (extra != null) {
            val iterator = extra.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (!entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()) {
                    params[entry.key] = entry.value
                }
            }
        }
        if (!(success || reason == null || reason.length <= 0)) {
            params["dim_2"] = reason
            params["dim_3"] = code.toString()
        }
        task.endStep(
            stepName = applyVolcanoEffectStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params),
            needPopStep = true
        )
    }

    /**
     * Always closes the window step with code 0 and only the common params.
     */
    fun endWindowOpen() {
        if (InstrumentAPI.support(surgeonFlag, "4")) {
            surgeonFlag!!.`surgeon$dispatch`("4", arrayOf(this))
            return
        }
        task.endStep(
            stepName = openWindowStep,
            code = 0,
            params = mergeParams(null)
        )
    }

    /**
     * Closes the volcano environment step. It records the optional model URL and node list, and
     * `success` as "isVolcanoReady". It does not change the `volcanoReady` field and does not pop
     * the step.
     */
    fun endVolcanoEnvReady(
        success: Boolean,
        modelResUrl: String?,
        initComposerNodeList: String?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "23")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "23",
                arrayOf(this, success, modelResUrl, initComposerNodeList, code, reason)
            )
            return
        }
        val params = ConcurrentMap<String, String>().apply {
            if (modelResUrl != null) {
                this["modelResUrl"] = modelResUrl
            }
            if (initComposerNodeList != null) {
                this["initComposerNodeList"] = initComposerNodeList
            }
            // Always written, so the trace shows readiness even on success, when no failure dims
            // are added.
            this["isVolcanoReady"] = success.toString()
            if (!(success || reason == null || reason.length <= 0)) {
                this["dim_2"] = reason
                this["dim_3"] = code.toString()
            }
        }
        task.endStep(
            stepName = readyVolcanoEnvStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Closes the final export step, pops it, and then ends the whole trace through
     * `reportProgress`. After this call, no further step in this session gets a parent from this
     * trace's root.
     */
    fun endFinalExport(
        success: Boolean,
        uploadOk: Boolean,
        saveOk: Boolean,
        composeNodeList: String?,
        exportParams: String?,
        extra: Map<String, String>?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "37")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "37",
                arrayOf(
                    this,
                    success,
                    uploadOk,
                    saveOk,
                    composeNodeList,
                    exportParams,
                    extra,
                    code,
                    reason
                )
            )
            return
        }
        val params = ConcurrentMap<String, String>().apply {
            // Dims are written before the extras here, so an extra keyed dim_2 or dim_3 overrides
            // the failure dims. This order is the reverse of the effect end methods.
            if (!(success || reason == null || reason.length <= 0)) {
                this["dim_2"] = reason
                this["dim_3"] = code.toString()
            }
            if (composeNodeList != null) {
                this["composeNodeList"] = composeNodeList
            }
            if (exportParams != null) {
                this["exportParams"] = exportParams
            }
            // Caller extras are filtered the same way as elsewhere: entries with an empty key or
            // value are dropped.
            if (extra != null) {
                val iterator = extra.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (!entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()) {
                        this[entry.key] = entry.value
                    }
                }
            }
            // Written last, so these two results override any extra with the same key. They are
            // stored as "true"/"false" text.
            this["assetUploadResult"] = uploadOk.toString()
            this["saveAlbumResult"] = saveOk.toString()
        }
        task.endStep(
            stepName = finalExportStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params),
            needPopStep = true
        )
        // Ends the trace only after the final-export step is closed. It passes the same code the
        // step gets, 0 on success, and adds only the common params as
        // extras.
        reportProgress(if (success) 0 else code, null)
    }

    /**
     * Closes the edit-process step without popping it. It records the fast-edit flag, the optional
     * asset URL and origin id, then the extras. Extras are written last, so they win over dims and
     * other keys with the same name.
     */
    fun endEditProcess(
        success: Boolean,
        assetUrl: String?,
        originId: String?,
        canFastEdit: Boolean,
        extra: Map<String, String>?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "13")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "13",
                arrayOf(this, success, assetUrl, originId, canFastEdit, extra, code, reason)
            )
            return
        }
        val params = ConcurrentMap<String, String>().apply {
            if (!(success || reason == null || reason.length <= 0)) {
                this["dim_2"] = reason
                this["dim_3"] = code.toString()
            }
            // Always present, as "true"/"false" text, whatever the outcome.
            this["isCanFastEdit"] = canFastEdit.toString()
            if (assetUrl != null) {
                this["assetUrl"] = assetUrl
            }
            if (originId != null) {
                this["originId"] = originId
            }
            if (extra != null) {
                val iterator = extra.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (!entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()) {
                        this[entry.key] = entry.value
                    }
                }
            }
        }
        task.endStep(
            stepName = editProcessStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Closes the face-detect init step. It adds failure dims only when the step fails with a
     * non-empty reason; the step code is 0 on success, else `code`.
     */
    fun endFaceDetectInit(success: Boolean, code: Int, reason: String?) {
        if (InstrumentAPI.support(surgeonFlag, "9")) {
            surgeonFlag!!.`surgeon$dispatch`("9", arrayOf(this, success, code, reason))
            return
        }
        val params = ConcurrentMap<String, String>()
        if (!(success || reason == null || reason.length <= 0)) {
            params["dim_2"] = reason
            params["dim_3"] = code.toString()
        }
        task.endStep(
            stepName = initFaceDetectStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Closes the volcano init step with the same success and failure encoding as the other init
     * steps.
     */
    fun endVolcanoInit(success: Boolean, code: Int, reason: String?) {
        if (InstrumentAPI.support(surgeonFlag, "29")) {
            surgeonFlag!!.`surgeon$dispatch`("29", arrayOf(this, success, code, reason))
            return
        }
        val params = ConcurrentMap<String, String>()
        if (!(success || reason == null || reason.length <= 0)) {
            params["dim_2"] = reason
            params["dim_3"] = code.toString()
        }
        task.endStep(
            stepName = initVolcanoStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Closes the model init step opened by `beginWamaInit`, encoding the outcome the same way as
     * the face-detect init.
     */
    fun endWamaInit(success: Boolean, code: Int, reason: String?) {
        if (InstrumentAPI.support(surgeonFlag, "7")) {
            surgeonFlag!!.`surgeon$dispatch`("7", arrayOf(this, success, code, reason))
            return
        }
        val params = ConcurrentMap<String, String>()
        if (!(success || reason == null || reason.length <= 0)) {
            params["dim_2"] = reason
            params["dim_3"] = code.toString()
        }
        task.endStep(
            stepName = initWamaStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Always closes the result page step with code 0; failures are not recorded here.
     */
    fun endResultPageLoad() {
        if (InstrumentAPI.support(surgeonFlag, "25")) {
            surgeonFlag!!.`surgeon$dispatch`("25", arrayOf(this))
            return
        }
        task.endStep(
            stepName = loadResultPageStep,
            code = 0,
            params = mergeParams(null)
        )
    }

    /**
     * Closes local face detection without popping it. Only the failure dims are step-specific.
     */
    fun endLocalFaceDetect(
        success: Boolean,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "21")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "21",
                arrayOf(this, success, code, reason)
            )
            return
        }
        val params = ConcurrentMap<String, String>()
        if (!(success || reason == null || reason.length <= 0)) {
            params["dim_2"] = reason
            params["dim_3"] = code.toString()
        }
        task.endStep(
            stepName = localFaceDetectStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Closes local matting and pops it. Each non-null image, face box, beauty or node-list value
     * is recorded, then the failure dims.
     */
    fun endMattingLocal(
        success: Boolean,
        originImage: String?,
        faceBox: String?,
        selectBeautyParams: String?,
        composeNodeList: String?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "19")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "19",
                arrayOf(
                    this,
                    success,
                    originImage,
                    faceBox,
                    selectBeautyParams,
                    composeNodeList,
                    code,
                    reason
                )
            )
            return
        }
        val params = ConcurrentMap<String, String>().apply {
            if (originImage != null) {
                this["originImage"] = originImage
            }
            if (faceBox != null) {
                this["faceBox"] = faceBox
            }
            if (selectBeautyParams != null) {
                this["selectBeautyParams"] = selectBeautyParams
            }
            if (composeNodeList != null) {
                this["composeNodeList"] = composeNodeList
            }
            if (!(success || reason == null || reason.length <= 0)) {
                this["dim_2"] = reason
                this["dim_3"] = code.toString()
            }
        }
        // This step is popped, while `endMattingOnline` closes its own step without popping.
        task.endStep(
            stepName = mattingLocalStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params),
            needPopStep = true
        )
    }

    /**
     * Closes online matting with the same parameters as the local variant, but without
     * `needPopStep`.
     */
    fun endMattingOnline(
        success: Boolean,
        originImage: String?,
        faceBox: String?,
        selectBeautyParams: String?,
        composeNodeList: String?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "17")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "17",
                arrayOf(
                    this,
                    success,
                    originImage,
                    faceBox,
                    selectBeautyParams,
                    composeNodeList,
                    code,
                    reason
                )
            )
            return
        }
        val params = ConcurrentMap<String, String>().apply {
            if (originImage != null) {
                this["originImage"] = originImage
            }
            if (faceBox != null) {
                this["faceBox"] = faceBox
            }
            if (selectBeautyParams != null) {
                this["selectBeautyParams"] = selectBeautyParams
            }
            if (composeNodeList != null) {
                this["composeNodeList"] = composeNodeList
            }
            if (!(success || reason == null || reason.length <= 0)) {
                this["dim_2"] = reason
                this["dim_3"] = code.toString()
            }
        }
        task.endStep(
            stepName = mattingOnlineStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Closes the preload step, adding failure dims only for a failure with a non-empty reason.
     */
    fun endPreloadVolcano(success: Boolean, code: Int, reason: String?) {
        if (InstrumentAPI.support(surgeonFlag, "11")) {
            surgeonFlag!!.`surgeon$dispatch`("11", arrayOf(this, success, code, reason))
            return
        }
        val params = ConcurrentMap<String, String>()
        if (!(success || reason == null || reason.length <= 0)) {
            params["dim_2"] = reason
            params["dim_3"] = code.toString()
        }
        task.endStep(
            stepName = preloadVolcanoStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Closes human crop with filtered extras, and failure dims written after them, so the dims win
     * on a clash. The step is not popped.
     */
    fun endHumanCrop(
        success: Boolean,
        extra: Map<String, String>?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "15")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "15",
                arrayOf(this, success, extra, code, reason)
            )
            return
        }
        val params = ConcurrentMap<String, String>()
        if (extra != null) {
            val iterator = extra.entries.iterator()
            while (iterator.hasNext()) {
                val entry = iterator.next()
                if (!entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()) {
                    params[entry.key] = entry.value
                }
            }
        }
        if (!(success || reason == null || reason.length <= 0)) {
            params["dim_2"] = reason
            params["dim_3"] = code.toString()
        }
        task.endStep(
            stepName = humanCropStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params)
        )
    }

    /**
     * Closes the temp export step and pops it. On failure, it can also record a failed final
     * export, which ends the whole trace.
     */
    fun endTempExport(
        success: Boolean,
        exportParams: String?,
        extra: Map<String, String>?,
        code: Int,
        reason: String?
    ) {
        if (InstrumentAPI.support(surgeonFlag, "35")) {
            surgeonFlag!!.`surgeon$dispatch`(
                "35",
                arrayOf(this, success, exportParams, extra, code, reason)
            )
            return
        }
        val params = ConcurrentMap<String, String>().apply {
            if (extra != null) {
                val iterator = extra.entries.iterator()
                while (iterator.hasNext()) {
                    val entry = iterator.next()
                    if (!entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()) {
                        this[entry.key] = entry.value
                    }
                }
            }
            if (exportParams != null) {
                this["exportParams"] = exportParams
            }
            if (!(success || reason == null || reason.length <= 0)) {
                this["dim_2"] = reason
                this["dim_3"] = code.toString()
            }
        }
        task.endStep(
            stepName = tempExportStep,
            code = if (success) {
                0
            } else {
                code
            },
            params = mergeParams(params),
            needPopStep = true
        )
        // Only a failure with a non-empty "contextFrom" in `extra` produces the extra final
        // export. A failure without it leaves the trace open.
        if (!success) {
            // A missing extra map or key becomes an empty string, which fails the length check
            // below.
            val contextFrom = extra?.get("contextFrom") ?: ""
            if (contextFrom.length > 0) {
                // Example: extra={"contextFrom":"album"}, code=500. A final export step opens with
                // dim_1="album" and closes with code 500 and both results false. The trace then
                // ends with progress code 500. The whole extra map, including contextFrom, is
                // passed on.
                beginFinalExport(contextFrom)
                endFinalExport(
                    success = false,
                    uploadOk = false,
                    saveOk = false,
                    composeNodeList = null,
                    exportParams = exportParams,
                    extra = extra,
                    code = code,
                    reason = reason
                )
            }
        }
    }

    /**
     * Ends the trace with the given progress code and the common params merged with `extra`.
     * `endFinalExport` calls it with a null extra.
     */
    fun reportProgress(code: Int, extra: Map<String, String>?) {
        if (InstrumentAPI.support(surgeonFlag, "38")) {
            surgeonFlag!!.`surgeon$dispatch`("38", arrayOf(this, code, extra))
            return
        }
        // Ends the trace object held by `taskLazy`. Later calls on this tracer use the same task;
        // it is not recreated.
        task.endTrace(progressCode = code, params = mergeParams(extra))
    }

    /**
     * Builds a new map for each call: non-empty common params first, then non-empty caller params,
     * with the caller winning on equal keys. Example: common {a=1, b=""} and params {a=2, c=3}
     * give {a=2, c=3}.
     */
    fun mergeParams(params: Map<String, String>?): Map<String, String> {
        if (InstrumentAPI.support(surgeonFlag, "5")) {
            return surgeonFlag!!.`surgeon$dispatch`("5", arrayOf(this, params)) as Map<String, String>
        }
        val merged = ConcurrentMap<String, String>()
        // Common entries with an empty key or value are skipped, so `putCommonParam` with an empty
        // value never reaches a step.
        for (entry in commonParams.entries) {
            if (entry.key.isNotEmpty() && entry.value.isNotEmpty()) {
                merged[entry.key] = entry.value
            }
        }
        // A null or empty caller map returns just the filtered common params.
        if (params.isNullOrEmpty()) {
            return merged
        }
        // Applied after the common params, so a caller's key replaces a common param with the same
        // name.
        for (entry in params.entries) {
            if (!entry.key.isNullOrEmpty() && !entry.value.isNullOrEmpty()) {
                merged[entry.key] = entry.value
            }
        }
        return merged
    }

    /**
     * Opens the makeup step, under the edit step once `volcanoReady` is set and under the root
     * before that. The click source is recorded only when non-null. `endMakeupEffect` closes this
     * step.
     */
    fun markEffectClicked(clickFrom: String?) {
        if (InstrumentAPI.support(surgeonFlag, "30")) {
            surgeonFlag!!.`surgeon$dispatch`("30", arrayOf(this, clickFrom))
            return
        }
        task.beginStep(
            stepName = applyMakeupStep,
            parentStepName = if (volcanoReady) {
                editProcessStep
            } else {
                newSessionStep
            },
            params = mergeParams(
                ConcurrentMap<String, String>().apply {
                    if (clickFrom != null) {
                        this["click_from"] = clickFrom
                    }
                }
            )
        )
        // Set after the step is opened, so a later `beginVolcanoEffect(false)` parents under this
        // makeup step.
        effectClicked = true
    }

    /**
     * Opens the online effect step, choosing its parent from `volcanoReady` like the makeup step.
     * `endOnlineEffect` closes it.
     */
    fun beginOnlineEffect() {
        if (InstrumentAPI.support(surgeonFlag, "26")) {
            surgeonFlag!!.`surgeon$dispatch`("26", arrayOf(this))
            return
        }
        task.beginStep(
            stepName = applyOnlineEffectStep,
            parentStepName = if (volcanoReady) {
                editProcessStep
            } else {
                newSessionStep
            },
            params = mergeParams(null)
        )
    }

    /**
     * Opens the volcano effect step. `isVolcano` selects which flag picks the parent:
     * `volcanoReady` when true, `effectClicked` when false.
     */
    fun beginVolcanoEffect(isVolcano: Boolean) {
        if (InstrumentAPI.support(surgeonFlag, "32")) {
            surgeonFlag!!.`surgeon$dispatch`("32", arrayOf(this, isVolcano))
            return
        }
        // Otherwise the effect hangs under the makeup step once that has been started
        task.beginStep(
            stepName = applyVolcanoEffectStep,
            parentStepName = if (isVolcano) {
                // With isVolcano=true, the parent is the edit step after `beginEditProcess`, else
                // the root. With isVolcano=false, the parent is the root if `markEffectClicked`
                // never ran.
                if (volcanoReady) {
                    editProcessStep
                } else {
                    newSessionStep
                }
            } else {
                if (effectClicked) {
                    applyMakeupStep
                } else {
                    newSessionStep
                }
            },
            params = mergeParams(null)
        )
    }
}
