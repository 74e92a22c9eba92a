/*
 * Runs avatar generation for one picked photo: it uploads the photo to OSS, runs image detection,
 * asks the service to stylize the photo in one style and polls until that finishes, then submits a
 * cut job and polls that too. The object holds all shared state: taskData (the photo, its OSS URL
 * and detect result, shared by every style), taskMap with one Task per style code, and
 * selectedStyle, which decides whose states reach avatarStateLiveData. startGenerateAvatar uploads
 * and detects only when taskData lacks those results, then hands off to startImageProcessing for
 * stylization and cut. Every outcome ends in dispatchTaskFinish or dispatchTaskFailed. taskData
 * must be set before starting, and resetAll or cancelAll tear everything down.
 */
package com.aliyun.tongyi.assistant.viewmodel

import android.content.Context
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.aliyun.tongyi.R
import com.aliyun.tongyi.assistant.api.AssistantRepo
import com.aliyun.tongyi.assistant.bean.ImageCutResultData
import com.aliyun.tongyi.assistant.bean.ImageDetectData
import com.aliyun.tongyi.assistant.bean.ImageDetectRequest
import com.aliyun.tongyi.assistant.bean.ImageStyle
import com.aliyun.tongyi.assistant.bean.ImageStylizedRequest
import com.aliyun.tongyi.assistant.bean.ImageStylizedResultData
import com.aliyun.tongyi.kit.AppContext
import com.aliyun.tongyi.init.CFMapUtils
import com.aliyun.tongyi.kit.utils.JsonUtil
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.kit.utils.atLeastEmpty
import com.aliyun.tongyi.kit.utils.ifNullOrEmpty
import com.aliyun.tongyi.network.AppException
import com.aliyun.tongyi.widget.dialog.KAliyunUI
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSFileUpdate
import com.aliyun.ut.tracker.UTTrackerHelper
import java.io.File
import java.util.concurrent.CompletableFuture
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Description: 整个生成头像流程的管理类，对不同状态作出不同反应
 */

object AssistantAvatarGenerateManager {
    private const val TAG = "AssistantAvatarGenerateManager"

    // 当前生成流程
    class TaskData(public val filePath: String, public val helperId: String? = null) {
        /**
         * Filled after the first successful upload; later styles for the same photo reuse it and
         * skip the upload.
         */
        public var ossUrl: String? = null
        /**
         * Set by stepDetect and reused by every style; its detectTaskId is required before the cut
         * step can run.
         */
        public var detectResult: ImageDetectData? = null
    }

    /**
     * While null, startGenerateAvatar does nothing; it is cleared by upload or detect failures and
     * by the reset methods.
     */
    public var taskData: TaskData? = null

    /** The helper id the last submitted avatar was saved under. */
    public var avatarGenerateRequestId: String? = null

    /**
     * Per-style progress record; its cached state lets a reselected style replay its last result
     * instead of running again.
     */
    public class Task(public val style: ImageStyle) {
        public var state: AvatarState? = null
        public var progress: Int = 0
        /**
         * The stylization-and-cut coroutine; an active job blocks a second start for the same
         * style.
         */
        public var imageProcessingJob: Job? = null
        public var avatarCutResult: ImageCutResultData? = null
        public var avatarStylizedResult: ImageStylizedResultData? = null
    }

    private var viewModelScope: CoroutineScope? = null
    /**
     * Created lazily on the main dispatcher; resetAll cancels and nulls it, so the next start gets
     * a fresh scope.
     */
    private fun getRequireScope(): CoroutineScope {
        if (viewModelScope == null) {
            viewModelScope = CoroutineScope(Dispatchers.Main)
        }
        return viewModelScope!!
    }

    public sealed class AvatarState {
        /**
         * isInit is true after resetAll or at startup, and false after cancelAll.
         */
        public data class NONE(val isInit: Boolean = false) : AvatarState()

        public object GENERATING: AvatarState()
        public data class DONE(val avatarUrl: String): AvatarState()
        /**
         * UploadFailed and DetectFailed also discard taskData and every task, because the photo
         * itself cannot be used.
         */
        public object UploadFailed: AvatarState()
        public object DetectFailed: AvatarState()
        public object GenerateFailed: AvatarState()
    }

    /**
     * Only the selected style's states are posted here; background styles just record theirs on
     * their Task.
     */
    public val avatarStateLiveData: MutableLiveData<AvatarState> = MutableLiveData(AvatarState.NONE(true))

    /**
     * Snackbars need the current active activity; when there is none, failures update state
     * without a snackbar.
     */
    private fun getContext(): Context? = AppContext.getInstance()?.currentActiveActivity


    /**
     * Changing it only switches which task currentTask returns and which task may post states.
     */
    public var selectedStyle: ImageStyle? = null
        set(value) {
            field = value
            TLogger.debug(TAG, "selectedStyle: ${value?.getCode()},")
        }

    /**
     * Kept so resetAll can cancel an upload still in flight.
     */
    private var currentOssTask: OSSFileUpdate? = null


    /**
     * One-shot flag: only the first getHumanizationEnable call may wait for the AB future to
     * appear.
     */
    private var isWaitABList = true

    /**
     * Keyed by style code, so each style has at most one task.
     */
    private val taskMap = mutableMapOf<String, Task>()


    // 是否在图片处理的loading界面
    public val imageProcessingLiveData = MutableLiveData(0)

    // 底部风格按钮是否显示
    public val styleButtonVisibleLiveData = MutableLiveData(false)

    public val currentTask: Task?
        get() = taskMap[selectedStyle?.getCode()]

    /**
     * A task left in the map would make startGenerateAvatar replay its cached state, so it is
     * cancelled and removed first to force a fresh run.
     */
    public fun retryGenerateAvatar() {
        // 1. 取消并清除旧任务，2. 走正常开始生成流程
        val style = selectedStyle ?: return
        val task = taskMap[style.getCode()]
        task?.imageProcessingJob?.cancel()
        taskMap.remove(style.getCode())
        startGenerateAvatar(style)
    }

    /**
     * Starts the avatar job for taskData with the first style the service lists (a style with no
     * code when it lists none); its states follow on avatarStateLiveData.
     */
    public suspend fun startTask(context: Context) {
        // The context is used only for logging; the style list may come from the network on the
        // first call.
        TLogger.debug(TAG, "startTask from ${context.javaClass.simpleName}")
        startGenerateAvatar(getImageStyleList().firstOrNull() ?: ImageStyle())
    }

    /**
     * A cached task with a state replays it and returns. For example, a background style that
     * failed keeps GenerateFailed in the map, because only selected tasks are removed, so
     * reselecting it shows the failure again without retrying.
     */
    public fun startGenerateAvatar(style: ImageStyle) {
        val taskData = taskData ?: return

        selectedStyle = style
        var task = taskMap[style.getCode()]
        if (task != null) {
            val state = task.state
            if (state != null) {
                // 已有状态的任务直接复用
                avatarStateLiveData.postValue(state)
                TLogger.debug(TAG, "style:${style.getCode()}, 命中缓存task, $state")
                avatarStateLiveData.postValue(state)
                return
            }
        } else {
            // A style seen for the first time gets a new Task registered under its code.
            task = Task(style)
            taskMap[style.getCode()] = task
        }
        // Marked GENERATING before launching, so a reselect during the run replays GENERATING
        // instead of starting a second run.
        task.state = AvatarState.GENERATING
        // 异步行为，渲染行为并未实际执行
        avatarStateLiveData.postValue(AvatarState.GENERATING)
        styleButtonVisibleLiveData.postValue(true)

        TLogger.debug(TAG, "开始任务，style:${style.getCode()}, ")
        // uploadImg returns null after dispatching its own failure, which ends the launch;
        // detection is skipped once the shared taskData has a result.
        getRequireScope().launch {
            val ossUrl = taskData.ossUrl ?: uploadImg(taskData.filePath, task)?.also {
                taskData.ossUrl = it
            } ?: return@launch
            if (taskData.detectResult == null && !stepDetect(ossUrl, task)) {
                return@launch
            }
            startImageProcessing(task)
        }
    }

    /**
     * Runs stylization, then cut, for one style, reading the URLs from the shared taskData.
     */
    internal fun startImageProcessing(workingTask: Task) {
        workingTask.imageProcessingJob?.let {
            if (it.isActive) {
                // 已经开始，不再重复开始
                return
            }
        }
        workingTask.imageProcessingJob?.cancel()
        // Uses viewModelScope without creating it; if resetAll cleared the scope meanwhile, no job
        // is started and the field becomes null.
        workingTask.imageProcessingJob = viewModelScope?.launch {
            val data = taskData ?: return@launch
            val ossUrl = data.ossUrl ?: return@launch
            // A missing helper id is sent as an empty string.
            val helperId = data.helperId.atLeastEmpty()
            // stepStylization has already dispatched the failure when it returns false.
            if (!stepStylization(workingTask, ossUrl, helperId, workingTask.style.getCode())) {
                return@launch
            }
            val imageUrl = workingTask.avatarStylizedResult?.getClearImage()
            val detectTaskId = data.detectResult?.detectTaskId
            // The cut step needs both the stylized clear image and the detect task id; missing
            // either counts as a generation failure.
            if (imageUrl == null || detectTaskId == null) {
                dispatchTaskFailed(workingTask, "风格化图片失败，请重新上传图片", AvatarState.GenerateFailed)
                return@launch
            }
            // stepCut dispatches DONE or a failure itself, so its result is not checked here.
            stepCut(workingTask, imageUrl, helperId, detectTaskId)
        }
    }

    /**
     * Returns the OSS URL, or null after dispatching UploadFailed. A successful upload with an
     * empty URL also fails, with the generic upload-failed string, and timing is reported only on
     * a non-empty URL.
     */
    internal suspend fun uploadImg(filePath: String, workingTask: Task): String? {
        TLogger.debug(TAG, "开始上传图片，style:${workingTask.style.getCode()}, filePath: ${filePath}")
        val start = System.currentTimeMillis()
        uploadImageCoroutine(filePath).onSuccess { ossUrl ->
            TLogger.debug(TAG, "上传图片成功，style:${workingTask.style.getCode()}, ossUrl:${ossUrl}， filePath: $filePath")
            if (!ossUrl.isNullOrEmpty()) {
                trace("assistant_page_monitor_uploadImage", start)
                return ossUrl
            }
            dispatchTaskFailed(workingTask, AppContext.get().getString(R.string.personal_info_edit_upload_fail), AvatarState.UploadFailed)
        }.onFailure { e ->
            TLogger.debug(TAG, "上传图片失败，style:${workingTask.style.getCode()}, error: ${e.message}， filePath: $filePath")
            // UploadImageListener.fail wraps errorMsg in a RuntimeException; a failure without a
            // message falls back to the generic upload-failed string.
            val msg = (e as? RuntimeException)?.message?: AppContext.get().getString(R.string.personal_info_edit_upload_fail)
            dispatchTaskFailed(workingTask, msg, AvatarState.UploadFailed)
        }
        return null
    }
    /**
     * Suspends until UploadImageListener resumes the continuation with a Result. No cancellation
     * handler is registered here; the upload is stopped only through currentOssTask in resetAll.
     */
    private suspend fun uploadImageCoroutine(filePath: String): Result<String?> {
        return suspendCancellableCoroutine { continuation ->
            val file = File(filePath)
            val imageUri = Uri.fromFile(file)
            currentOssTask = OSSFileUpdate(imageUri, file.name, "image", UploadImageListener(continuation)).setOSSSource("userAvatar")
            currentOssTask?.start()
        }
    }

    /**
     * 检测图片
     */
    private suspend fun stepDetect(ossUrl: String, workingTask: Task): Boolean {
        // Success stores the result on the shared taskData, so other styles skip detection.
        // Failure uses the AppException message or a fixed fallback and dispatches DetectFailed.
        TLogger.debug(TAG, "开始检测图片，style:${workingTask.style.getCode()}, ")
        val start = System.currentTimeMillis()
        AssistantRepo.imageDetect(ImageDetectRequest(ossUrl)).onSuccess {
            TLogger.debug(TAG, "检测图片完成，style:${workingTask.style.getCode()}, it:${JsonUtil.toJson(it)}")

            // If taskData was reset during the request, the result is dropped.
            taskData?.detectResult = it
            trace("assistant_page_monitor_checkImage", start)
        }.onFailure { e ->
            val s = ((e as? AppException)?.errorMsg).ifNullOrEmpty { "检测图片失败，请重新上传图片" }
            dispatchTaskFailed(workingTask, s, AvatarState.DetectFailed)
            TLogger.debug(TAG, "检测图片失败，style:${workingTask.style.getCode()}, ${e.message}")
            return false
        }

        return true
    }

    /**
     * 风格化
     */
    private suspend fun stepStylization(
        workingTask: Task,
        ossUrl: String,
        helperId: String,
        styleCode: String
    ): Boolean {
        // After the submit succeeds, it polls once a second. On the first pass ret is null, so it
        // fetches. A failed poll ends the loop at once. Otherwise retryCount equals the number of
        // fetches, so the limit trips when it reaches 121, after about two minutes.
        TLogger.debug(TAG, "开始风格化，style:${workingTask.style.getCode()}, ")
        val start = System.currentTimeMillis()
        AssistantRepo.imageStylized(
            ImageStylizedRequest(
                ossUrl,
                helperId,
                styleCode
            )
        ).onSuccess { stylizedResponse ->
            var ret: Result<ImageStylizedResultData>? = null
            var retryCount = 0
            while (true) {
                val stylizedStatus = ret?.getOrNull()?.getStatus()
                if (stylizedStatus == "finished") {
                    break
                } else if (retryCount > 120 || ret?.isFailure == true) {
                    val e = ret?.exceptionOrNull()
                    // A non-AppException or a timeout gives the fixed message; an AppException
                    // without a message gives "", which dispatchTaskFailed replaces with
                    // request_error.
                    val errMsg = if (e is AppException) e.errorMsg.atLeastEmpty() else "风格化图片失败，请重新上传图片"
                    dispatchTaskFailed(
                        workingTask,
                        errMsg,
                        AvatarState.GenerateFailed
                    )
                    TLogger.debug(TAG, "风格化图片失败，style:${workingTask.style.getCode()}, taskId:${stylizedResponse.getTaskId()}")
                    return false
                }
                retryCount++
                delay(1000L)
                TLogger.debug(TAG, "查询风格化结果，style:${workingTask.style.getCode()}, taskId: ${stylizedResponse.getTaskId()}")
                ret = AssistantRepo.imageStylizedResult(
                    stylizedResponse.getTaskId(),
                    stylizedResponse.getHelperId()
                )
                TLogger.debug(TAG, "风格化结果，style:${workingTask.style.getCode()}, result: ${JsonUtil.toJson(ret)}")
            }
            trace("assistant_page_monitor_stylizedResult", start)

            // The loop exits normally only on a "finished" result, so this holds that successful
            // payload.
            workingTask.avatarStylizedResult = ret?.getOrNull()

            TLogger.debug(TAG, "风格化完成，style:${workingTask.style.getCode()}, ${JsonUtil.toJson(ret)}")
        }.onFailure { e ->
            dispatchTaskFailed(
                workingTask,
                "风格化图片失败，请重新上传图片",
                AvatarState.GenerateFailed
            )
            TLogger.debug(TAG, "风格化图片失败，style:${workingTask.style.getCode()}, error: $e")
            return false
        }

        return true
    }

    /**
     * 抠图
     * @return 是否成功
     */
    internal suspend fun stepCut(workingTask: Task, imageUrl: String, helperId: String, detectTaskId: String): Boolean {
        // Submits the cut job, fails at once on an empty task id, then polls once a second with
        // the same limit of 121 fetches as stylization. On "finished", the result is stored and
        // DONE is dispatched.
        val start = System.currentTimeMillis()
        AssistantRepo.imageCut(imageUrl, detectTaskId).onSuccess { cutResponse ->
            TLogger.debug(TAG, "抠图任务已提交，style:${workingTask.style.getCode()}, it: ${JsonUtil.toJson(cutResponse)}")

            val taskId = cutResponse.taskId
            if (taskId.isNullOrEmpty()) {
                dispatchTaskFailed(workingTask, "生成动态表情失败，请重新上传图片", AvatarState.GenerateFailed)
                return false
            }

            // 轮询抠图结果
            var ret: Result<ImageCutResultData>? = null
            var retryCount = 0
            while (true) {
                val stylizedStatus = ret?.getOrNull()?.status
                if (stylizedStatus == "finished") {
                    break
                } else if (retryCount > 120 || ret?.isFailure == true) {
                    val e = ret?.exceptionOrNull()
                    val errMsg = if (e is AppException) e.errorMsg.atLeastEmpty() else "检测图片失败，请重新上传图片"
                    dispatchTaskFailed(workingTask, errMsg, AvatarState.GenerateFailed)
                    TLogger.debug(TAG, "抠图任务失败，style:${workingTask.style.getCode()}, it:${cutResponse}")
                    return false
                }
                retryCount++
                delay(1000L)
                TLogger.debug(TAG, "查询抠图结果，style:${workingTask.style.getCode()}, taskId: ${taskId}")
                ret = AssistantRepo.imageCutResult(taskId, helperId)
                TLogger.debug(TAG, "抠图结果，style:${workingTask.style.getCode()}, ${JsonUtil.toJson(ret)}")
            }

            trace("assistant_page_monitor_cutResult", start)

            val value = ret?.getOrNull()
            // The cut result is stamped with its submit task id so later readers of
            // avatarCutResult have it.
            value?.imageCutTaskId = taskId
            workingTask.avatarCutResult = value

            TLogger.debug(TAG, "抠图完成，style:${workingTask.style.getCode()}, ${JsonUtil.toJson(value)}")
            dispatchTaskFinish(workingTask)
        }.onFailure { e ->
            val s = if (e is AppException) e.errorMsg.atLeastEmpty() else "生成动态表情失败，请重新上传图片"
            dispatchTaskFailed(workingTask, s, AvatarState.GenerateFailed)
            TLogger.debug(TAG, "抠图失败，style:${workingTask.style.getCode()}, error: ${e}")
            return false
        }
        return true
    }

    private fun dispatchTaskFinish(workingTask: Task) {
        // A cut result with no clear image still finishes, with an empty avatar URL.
        val avatarUrl = workingTask.avatarCutResult?.clearImage ?: ""
        AvatarState.DONE(avatarUrl).let {
            workingTask.state = it
            // A background style keeps DONE on its Task and shows it when reselected.
            if (workingTask.style.getCode() != selectedStyle?.getCode()) {
                // 后台任务执行完成
                return
            }
            avatarStateLiveData.postValue(it)
        }
    }
    /**
     * 分发任务失败
     * @param workingTask 失败的任务
     * @param toast 共同展示的信息
     * @param nextState 任务失败后的状态
     */
    private fun dispatchTaskFailed(workingTask: Task, toast: String, nextState: AvatarState) {
        // The state is recorded before the selection check, so a background failure is replayed
        // later.
        workingTask.state = nextState
        if (workingTask.style.getCode() != selectedStyle?.getCode()) {
            // 非当前选中风格的任务
            return
        }

        getContext()?.let {
            // An empty message falls back to the request_error string.
            KAliyunUI.showSnackBar(it, toast.takeIf { it.isNotEmpty()} ?: it.getString(com.aliyun.tongyi.R.string.request_error),  KAliyunUI.ToastType.EXCEPTION)
        }
        avatarStateLiveData.postValue(nextState)

        workingTask.imageProcessingJob?.cancel()
        // Removing the task means a later start for this style runs from scratch.
        taskMap.remove(workingTask.style.getCode())

        // These failures invalidate the photo for every style, so all jobs are cancelled, and
        // starts do nothing until taskData is set again.
        if (nextState == AvatarState.UploadFailed || nextState == AvatarState.DetectFailed) {
            this.taskData = null
            taskMap.entries.forEach {
                it.value.imageProcessingJob?.cancel()
            }
            taskMap.clear()
        }

        // Failures always leave the processing loading screen.
        imageProcessingLiveData.postValue(0)
    }

    /**
     * Cancelling the scope ends every running job; NONE(true) is posted after the task state is
     * cleared.
     */
    public fun resetAll() {
        currentOssTask?.cancel()
        imageProcessingLiveData.postValue(0)
        viewModelScope?.cancel()
        viewModelScope = null
        resetToNeedUpload()
        avatarStateLiveData.postValue(AvatarState.NONE(true))
    }

    /**
     * Keeps the scope and avatarStateLiveData; it only drops the style, the photo and all tasks.
     */
    public fun resetToNeedUpload() {
        selectedStyle = null
        taskData = null
        taskMap.entries.forEach {
            it.value.imageProcessingJob?.cancel()
        }
        taskMap.clear()
    }

    public fun cancelAll() {
        resetAll()
        // Queued on MainLooper after resetAll has posted NONE(true), so observers see NONE(false)
        // after it.
        MainLooper.getInstance().post {
            avatarStateLiveData.postValue(AvatarState.NONE(false))
        }
    }

    // region "风格化"
    private var imageStyleList: List<ImageStyle> = emptyList()
    /**
     * Cached only once non-empty; a failed or empty response returns an empty list, and the next
     * call fetches again. Null entries are filtered out.
     */
    public suspend fun getImageStyleList(): List<ImageStyle> {
        if (imageStyleList.isNotEmpty()) {
            return imageStyleList
        }
        // 风格列表
        val result = AssistantRepo.imageStyleList()
        result.onSuccess {
            imageStyleList = it.getStyleList()?.filterNotNull() ?: emptyList()
        }
        return imageStyleList
    }


    /**
     * 风格化白名单，必须优先有白名单构成
     */
    public suspend fun getStylizedEnable(): Boolean {
        // Suspends until the chatGuideABList future completes with no error and a non-null result,
        // with no timeout. If no future is registered, it returns false at once.
        return suspendCancellableCoroutine { continuation ->
            (CFMapUtils.getInstance().getCF("chatGuideABList") as? CompletableFuture<Any?>)?.let {
                val clickCallback = { result: Any?, throwable: Throwable? ->
                    continuation.resume(throwable == null && result != null)
                }
                it.whenComplete(clickCallback)
            } ?: run {
                continuation.resume(false)
            }
        }
    }

    /**
     * 在风格化白名单基础上再加一个kl白名单
     */
    public suspend fun getHumanizationEnable(): Boolean {
        // Checks the same chatGuideABList future as getStylizedEnable. Only the first call while
        // the future is missing polls every 100 ms for up to 3000 ms; later calls give false at
        // once if it is still missing.
        val futureGetter = {
            CFMapUtils.getInstance().getCF("chatGuideABList") as? CompletableFuture<Any?>
        }
        var latestListener: CompletableFuture<Any?>? = futureGetter()
        if (latestListener == null && isWaitABList) {
            isWaitABList = false
            // 首次等待AB列表就绪
            withTimeoutOrNull(3000) {
                // The loop stops as soon as the future appears or the timeout cancels it, leaving
                // latestListener null.
                while (latestListener == null) {
                    delay(100)
                    latestListener = futureGetter()
                }
            }
        }
        return suspendCancellableCoroutine { continuation ->
            latestListener?.let {
                val clickCallback = { result: Any?, throwable: Throwable? ->
                    continuation.resume(throwable == null && result != null)
                }
                it.whenComplete(clickCallback)
            } ?: run {
                continuation.resume(false)
            }
        }
    }
    // endregion

    private fun trace(eventName: String, start: Long) {
        // The elapsed milliseconds since start are sent as the c1 value of the monitor event.
        val cost = System.currentTimeMillis() - start
        UTTrackerHelper.customReporterSpm("5176.assistant_page_monitor.upload.0", "assistant_page_monitor", eventName, mapOf("c1" to cost.toString()))
    }
}
