/*
 * Uploads a batch of files to OSS and then asks the server for each file's download link, updating
 * each FileBean's status and notifying its listener on the main thread. start copies the files
 * into mFiles and a pending queue, then a loop on a single-thread coroutine dispatcher starts up
 * to three files at a time. For each file, a token is fetched, an OSSClient that signs through the
 * server is built, and the file is put to the bucket. When a put ends, its slot is freed and the
 * next valid file is started. A successful put leads to a link request whose results set the
 * file's url or failure status. Every stage opens and ends a tracing span and reports failures.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import android.net.Uri
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.camerax.utils.FileUtils
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.SystemUtils
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.utils.FileChooserUtils
import com.aliyun.tongyi.utils.isParseSuccess
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSFileConstants
import com.aliyun.tongyi.widget.inputview.ossfile.model.OSSLink
import com.aliyun.tongyi.widget.inputview.ossfile.OSSToken
import com.aliyun.tongyi.widget.inputview.ossfile.model.TokenData
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSSpmHelper
import com.aliyun.tongyi.widget.inputview.ossfile.util.itrace.OSSFileUploadTracer
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger

/**
 * 批量上传文件，
 * 流程
 * 1. 获取oss token；
 * 2. 上传oss资源；
 * 3. 上传成功后，获取oss资源的下载地址，判断当前url是否支持。
 */
open class OSSBaseBatchUnderstand {
    //region 变量控制
    private val maxConcurrency = 3 // 最大并发数
    /**
     * A single thread runs every scheduling loop, so two loops never pick a file or read the
     * active count at the same time.
     */
    private val uploadDispatcher: ExecutorCoroutineDispatcher =
        Executors.newSingleThreadExecutor().asCoroutineDispatcher()
    /**
     * SupervisorJob keeps the scope alive when one launched loop throws, so later scheduling calls
     * can still launch.
     */
    protected val uploadScope = CoroutineScope(SupervisorJob() + uploadDispatcher)
    /**
     * Holds the current batch for the count, readiness and result getters; most reads and writes
     * lock on the list itself.
     */
    protected val mFiles = mutableListOf<FileBean>()

    // 存放待处理的文件
    private val uploadQueue = java.util.concurrent.ConcurrentLinkedQueue<FileBean>()

    // 当前活跃任务计数
    private val uploadActiveTaskCount = AtomicInteger(0)
    /**
     * Tracks whether this object is subscribed to the default EventBus, so that registering and
     * unregistering stay paired across start and reset.
     */
    private val isEventRegister = AtomicBoolean(false)
    
    /**
     * oss上传的来源参数
     */
    protected var ossSource: String = ""

    /**
     * 开始批量上传
     */
    fun start(batchUploadFiles: List<FileBean>?) {
        // A null or empty batch leaves the previous state, queue and subscription untouched.
        if (batchUploadFiles.isNullOrEmpty()) {
            return
        }

        // 子类可以重写初始化
        initBeforeUpload()

        // All new files in one call share the same start time.
        val now = System.currentTimeMillis()
        for (file in batchUploadFiles) {
            // A file that already has both a start time and a status keeps its start time, so a
            // resubmitted in-progress file is not timed from zero again.
            if (file.uploadStartTime > 0 && file.status != null) {
                continue
            }
            file.uploadStartTime = now
        }


        // The batch replaces the previous one in both mFiles and the queue rather than being
        // appended.
        batchUploadFiles.let { files ->
            // 开始上传流程
            synchronized(mFiles) {
                mFiles.clear()
                mFiles.addAll(files)
            }
            // Subscribes before uploads begin, so events can reach handleMessageEvent while this
            // batch runs.
            ensureEventBusRegistration()

            // 2. 启动批量上传队列
            uploadQueue.clear()
            uploadQueue.addAll(files)
            // 3. 初始化并发控制
            checkTokenAndStartUpload()

        }
    }

    /**
     * Counts every file in the batch, whatever its status.
     */
    fun getCurrentFileCount() = synchronized(mFiles) {
        mFiles.size
    }

    /**
     * Reads under the same lock used by start and stopAll.
     */
    fun allFilesReady() = synchronized(mFiles) {
        FileChooserUtils.allFilesReady(mFiles)
    }

    /**
     * 停止所有任务
     */
    fun stopAll() {
        // Each file is marked cancelled before reset runs, so checkFileValid rejects it even if a
        // callback later schedules more work.
        synchronized(mFiles) {
            mFiles.forEach { file ->
                cancelSingleFile(file)
            }
        }
        // Clears the lists and unsubscribes only after all cancellations are sent.
        reset()
    }

    /**
     * The source set here is added as "source" to the token, signing and link requests whenever it
     * is not empty.
     */
    fun buildOssSource(ossSource: String) {
        TLogger.debug(tag, "buildOssSource: $ossSource")
        this.ossSource = ossSource
    }

    //endregion 变量控制

    //region 批量上传流程
    /**
     * 检查并且开始获取token，并且开始上传
     */
    private fun checkTokenAndStartUpload() {
        // Runs on the single-thread dispatcher, so the count check and increment below are not
        // interleaved with another loop.
        uploadScope.launch {
            // Fills free slots up to maxConcurrency. With two uploads active and four valid files
            // queued, this loop starts one more and then stops.
            while (uploadActiveTaskCount.get() < maxConcurrency) {
                // 获取下一个有效文件
                val file = uploadQueue.firstOrNull { checkFileValid(it) } ?: break

                // Every increment here is matched by a decrement in scheduleNextTask, which runs
                // when the put ends or the token request fails.
                uploadActiveTaskCount.incrementAndGet()
                // Files are never removed from the queue. Giving the file a non-null status is
                // what stops checkFileValid from picking it again.
                file.status = "init"

                // 获取STS凭证
                stageTokenAndUpload(file)
            }
        }
    }

    /**
     * 检测文件是否有效
     */
    open fun checkFileValid(file: FileBean): Boolean {
        // Only files that are not cancelled and have not been given any status can be started.
        // "upload_fail" and every later status also count as taken.
        return !(file.isCancel || file.status != null)
    }


    /**
     * 单个文件上传
     */
    protected fun executeSingleUpload(
        client: OSSClient,
        tokenData: TokenData,
        file: FileBean,
        sdkUploadSpan: Span
    ) {
        // Declared before the request so the progress callback can capture it. It stays null until
        // asyncPutObject returns.
        var task: OSSAsyncTask<PutObjectResult>? = null

        // The request's object key is the token's dir followed by the encoded file name.
        val request = getUploadRequest(tokenData, file)
        var currentProgress = 0
        // The start time measures only the OSS put, from before the request is sent until
        // onSuccess runs.
        val t = System.currentTimeMillis()
        TLogger.debug(
            tag,
            "executeSingleUpload file uri = ${file.uri}, " +
                    "realPath = ${file.realPath}" +
                    ", exist = ${FileUtils.isFileExist(file.realPath)}"
        )
        // Progress is a whole percent. For example, 512 of 2048 bytes gives 25.
        request.progressCallback = OSSProgressCallback { _, currentSize, totalSize ->
            val progress = (currentSize.toDouble() * 100 / totalSize).toInt()
            file.status = "uploading"
            // The first progress call after task is assigned stores it on the file, which lets
            // cancelSingleFile stop the put. If task is still null, a later call stores it.
            if (file.currentUploadTask == null) {
                file.currentUploadTask = task
            }
            // The listener is posted only when the whole percent changes, so many byte-level
            // callbacks for the same percent produce one UI update.
            if (currentProgress != progress) {
                currentProgress = progress
                if (file.listener != null) {
                    //进行UI通知
                    MainLooper.getInstance().post {
                        file.listener?.uploadProgress(progress)
                    }
                }
            }
        }
        // The completion callbacks run on an OSS SDK thread, not on uploadDispatcher, so UI work
        // is posted to the main looper.
        task = client.asyncPutObject(request, object :
            OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
            override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
                val ossUploadDuration = System.currentTimeMillis() - t
                TLogger.debug(tag, "ossUploadDuration ${ossUploadDuration}")
                TLogger.debug(
                    tag, "asyncPutObject success file uri = ${file.uri}, " +
                            "realPath = ${file.realPath}" +
                            ", exist = ${FileUtils.isFileExist(file.realPath)}"
                )
                TLogger.debug(
                    tag,
                    "stageUploadOSS success file name: ${file.name}，requestId:${result?.requestId}，header:${request?.metadata?.rawMetadata?.toString()}"
                )
                // Marks that the bytes are stored. The file's final status comes later from the
                // link request.
                file.status = "upload_success"

                // 上报
                reportOSSUploadFileSpm(file, true)

                // The put has ended, so cancelSingleFile from here on only sets isCancel.
                file.currentUploadTask = null
                if (file.listener != null) {
                    //进行UI通知
                    MainLooper.getInstance().post {
                        file.listener?.uploadSuccess()
                    }
                }

                // The upload span is closed here, and the link span is opened as its child so the
                // trace continues into the link request.
                sdkUploadSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                sdkUploadSpan.end()
                val downloadUrlSpan =
                    OSSFileUploadTracer.buildGetDownloadUrlSpan(getFileTracerInfo(file), sdkUploadSpan)
                // The slot is freed as soon as the put ends, before the link request, so
                // maxConcurrency limits only the token and put stages.
                scheduleNextTask()
                afterUploadSuccess(tokenData, file, downloadUrlSpan)
            }

            override fun onFailure(
                request: PutObjectRequest?,
                e1: ClientException?,
                e2: ServiceException?
            ) {
                // Both exceptions can be null. Their messages are joined for the log, and the
                // report message combines the two messages with empty text for a missing one.
                val errMsg =
                    "stageUploadOSS fail file name:${file.name} file uri:${file.uri} error1:${e1?.message},error2:${e2?.message}rawMessage:${e2?.rawMessage}"
                TLogger.error(tag, errMsg)

                sdkUploadSpan.setStatus(SpanStatus.SpanStatusCode.error, errMsg)
                sdkUploadSpan.end()

                // "upload_fail" is non-null, so checkFileValid never restarts this file in the
                // current batch.
                file.status = "upload_fail"

                // 上报
                reportOSSUploadFileSpm(
                    file,
                    false,
                    (e1?.message ?: "") + (e2?.message ?: ""),
                    "${tag} executeSingleUpload fail"
                )

                // Frees the slot before the listener is told, so the next queued file can start
                // right away.
                scheduleNextTask()


                if (file.currentUploadTask != null) {
                    file.currentUploadTask = null
                }
                // The listener hears of the failure only when one of the two exceptions is
                // present. A client exception is reported with the fixed code "ClientException".
                if (file.listener != null) {
                    if (e1 != null) {
                        //进行UI通知
                        MainLooper.getInstance().post {
                            file.listener?.uploadFail("ClientException", e1.message)
                        }
                    } else if (e2 != null) {
                        MainLooper.getInstance().post {
                            file.listener?.uploadFail(e2.errorCode, e2.message)
                        }
                    }
                }
            }
        })
    }

    /**
     * 调度队列中的下一个任务
     */
    internal fun scheduleNextTask() {
        // Every path that ends a started file calls this exactly once, which keeps the active
        // count matched to the increments in the scheduling loop.
        uploadActiveTaskCount.decrementAndGet()

        // 重新触发调度
        if (uploadQueue.any { checkFileValid(it) }) {
            // Starts a new loop only if some queued file can still be started. Otherwise the count
            // just drops.
            checkTokenAndStartUpload()
        }
    }

    /**
     * Tests the flag, then registers and sets it, so calling start several times subscribes only
     * once.
     */
    private fun ensureEventBusRegistration() {
        if (!isEventRegister.get()) {
            EventBus.getDefault().register(this)
            isEventRegister.set(true)
        }
    }

    //endregion 批量上传流程

    //region Utils
    protected fun initOSSClient(
        tokenData: TokenData,
        file: FileBean,
        getSignSpan: Span
    ): OSSClient {
        // A new client is built for each file, using the endpoint from that file's token.
        TLogger.debug(tag, "initOSSClient")
        return OSSClient(
            SystemUtils.sApplication,
            tokenData.endpoint,
            object : OSSCustomSignerCredentialProvider() {
                // The SDK calls this to sign each request. The signature is fetched from the
                // server by a blocking call on the SDK's thread.
                override fun signContent(content: String): String {
                    try {
                        TLogger.debug(
                            tag,
                            "signContent file name: ${file.name}, hasSecurityToken: ${!tokenData.securityToken.isNullOrEmpty()}"
                        )
                        val result = getContentToSign(content, tokenData)
                        // A missing response, data object or signature becomes an empty string,
                        // which is returned to the SDK as the signature.
                        val signature = result?.getJSONObject("data")?.getString("signature") ?: ""
                        TLogger.debug(
                            tag, "get signature, empty: ${signature.isEmpty()}"
                        )


                        TYTracerHelper.setAttributeMap(
                            getSignSpan,
                            mutableMapOf("signature" to signature)
                        )
                        // The sign span is ended once the first signature is obtained or fails.
                        getSignSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                        getSignSpan.end()

                        return signature
                    } catch (e: Exception) {
                        // Any error in signing returns an empty signature instead of throwing into
                        // the SDK.
                        TLogger.error(tag, "signContent error: ${e.message}")
                        getSignSpan.setStatus(SpanStatus.SpanStatusCode.error, e.message)
                        getSignSpan.end()
                    }
                    return ""
                }
            })
    }

    /**
     * 上报
     */
    protected fun reportOSSUploadFileSpm(
        file: FileBean,
        isSuccess: Boolean,
        errorMsg: String? = null,
        errorScene: String? = null
    ) {
        // Every outcome is reported to the upload report. Failures are also sent to the combined
        // upload-and-parse report along with the error scene.
        OSSSpmHelper.reportOSSUploadFileSpm(tag, file, isSuccess, errorMsg)
        if (!isSuccess) {
            reportOSSUploadAndParseFileSpm(file, isSuccess, errorMsg, errorScene)
        }
    }

    protected fun reportOSSUploadAndParseFileSpm(
        file: FileBean,
        isSuccess: Boolean,
        errorMsg: String? = null,
        errorScene: String? = null
    ) {
        OSSSpmHelper.reportOSSUploadAndParseFileSpm(
            tag,
            file,
            isSuccess,
            errorMsg,
            errorScene
        )
    }

    /**
     * 取消当前上传任务
     */
    fun cancelSingleFile(file: FileBean) {
        // Sets the flag first, so the file is skipped by scheduling and by stageLink even when no
        // task has been stored yet.
        file.isCancel = true
        file.currentUploadTask?.cancel()
    }

    /**
     * 获取链接
     */
    private fun stageLink(tokenData: TokenData, file: FileBean, downloadUrlSpan: Span) {
        // 获取下载链接
        if (file.isCancel) {
            // A file cancelled during the put gets no link request. Its span is closed with an
            // error and its status stays "upload_success".
            downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, "cancel")
            downloadUrlSpan.end()
            return
        }

        // Subclasses can change the request body through downloadLinkArgs and the call itself
        // through getDownloadLink.
        val args: Map<String, Any> = downloadLinkArgs(tokenData, file)
        getDownloadLink(args, file, downloadUrlSpan)
    }
    //endregion Utils

    //region Tracer
    protected fun getOSSUsTracerInfo(): Map<String, String> {
        // Merged with the file info to build the attributes of the upload start span.
        return mutableMapOf("tag" to tag)
    }

    /**
     * dim_0 and dim_1 repeat fileType and needCompress as tracing dimensions. Compression counts
     * as needed when a video compress task exists or image compression is flagged.
     */
    protected fun getFileTracerInfo(file: FileBean): Map<String, String> {
        return mutableMapOf(
            //dimension
            "dim_0" to getFileType(file),
            "dim_1" to (file.videoCompressTask != null || file.needImageCompress).toString(),
            //span attr
            "fileType" to getFileType(file),
            "fileName" to (file.name ?: ""),
            "fileSize" to file.size.toString(),
            "uri" to file.uri.toString(),
            "realPath" to (file.realPath ?: ""),
            "needCompress" to (file.videoCompressTask != null || file.needImageCompress).toString()
        )
    }

    /**
     * Copies the token's fields onto the get-token span as attributes.
     */
    protected fun getTokenTracerInfo(tokenData: TokenData): MutableMap<String, String> {
        return mutableMapOf(
            "accessId" to tokenData.accessId,
            "signature" to tokenData.signature,
            "expire" to tokenData.expire,
            "host" to tokenData.host,
            "dir" to tokenData.dir,
            "policy" to tokenData.policy,
            "bucketName" to tokenData.bucketName,
            "endPoint" to tokenData.endpoint,
            "securityToken" to tokenData.securityToken,
        )
    }

    //endregion Tracer
    //region 监听事件
    open fun getFileEncodeName(fileName: String?): String {
        // Percent-encodes the name for use in the object key. For example, "a b.pdf" becomes
        // "a%20b.pdf", and a null name gives an empty string.
        try {
            return Uri.encode(fileName) ?: ""
        } catch (e: Exception) {
            // If encoding throws, the raw name is used instead, with null becoming empty.
            return fileName.orEmpty()
        }
    }

    /**
     * EventBus delivers MessageEvent here only between start's registration and reset's
     * unregistration.
     */
    @Subscribe
    fun onMessageEvent(event: MessageEvent) {
        handleMessageEvent(event)
    }

    //endregion 监听事件

    //region Net & SDK
    open fun getContentToSign(content: String, tokenData: TokenData): JSONObject? {
        // A blocking call that runs on the thread of the OSS signer. Any exception is logged and
        // returns null, which leads to an empty signature.
        return try {
            ApiCaller.getInstance().callApi(
                OSSConst.URL_OSS_CONTENT_TO_SIGN,
                "POST",
                contentToSignArgs(content)
            )
        } catch (e: Exception) {
            TLogger.error(tag, "getContentToSign error: ${e.message}")
            null
        }
    }

    /**
     * Builds a JSON body such as {"content":"...","source":"..."}, where "source" is left out when
     * ossSource is empty.
     */
    open fun contentToSignArgs(content: String): String {
        val map = mutableMapOf<String, String>()
        map["content"] = content
        if (ossSource.isNotEmpty()) {
            map["source"] = ossSource
        }
        return JSON.toJSONString(map)
    }

    //endregion Net & SDK

    //region 1. 获取token
    open suspend fun stageTokenAndUpload(file: FileBean) {
        // The start span is ended at once and marks only when the file began. The token span is
        // its child.
        val span = OSSFileUploadTracer.buildUploadStartSpan(
            getOSSUsTracerInfo() + getFileTracerInfo(file)
        )
        span.setStatus(SpanStatus.SpanStatusCode.ok, "")
        span.end()

        val getTokenSpan = OSSFileUploadTracer.buildGetTokenSpan(
            getFileTracerInfo(file), span
        )
        TLogger.debug(tag, "stageToken")
        // Asynchronous, so this suspend function returns right after sending the request. The slot
        // stays held until the put ends or onFailure runs.
        ApiCaller.getInstance().callApiAsync(
            OSSConst.URL_OSS_TOKEN,
            "POST",
            uploadTokenArgs(),
            object : ApiCaller.ApiCallback<OSSToken<TokenData>>() {
                override fun onResponse(result: OSSToken<TokenData>?) {
                    result?.let {
                        it.data?.let {
                            // The token fields are copied into a new TokenData, which is then used
                            // for the client, the request key and the link arguments.
                            val tokenData = TokenData().apply {
                                this.accessId = it.accessId
                                this.signature = it.signature
                                this.expire = it.expire
                                this.host = it.host
                                this.dir = it.dir
                                this.policy = it.policy
                                this.bucketName = it.bucketName
                                this.endpoint = it.endpoint
                            }
                            TLogger.debug(tag, "stageToken success")
                            TYTracerHelper.setAttributeMap(
                                getTokenSpan,
                                getTokenTracerInfo(tokenData)
                            )
                            getTokenSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                            getTokenSpan.end()

                            // Opens the sign span under the token span. The signer ends it, and
                            // the SDK upload span is opened as its child.
                            val getSignSpan = OSSFileUploadTracer.buildGetSignSpan(
                                getFileTracerInfo(file),
                                getTokenSpan
                            )

                            // 获取token成功，开始准备上传文件
                            startSingleUpload(
                                initOSSClient(tokenData, file, getSignSpan),
                                tokenData,
                                file,
                                OSSFileUploadTracer.buildSDKUploadSpan(
                                    getFileTracerInfo(file),
                                    getSignSpan
                                )
                            )
                        }
                    }
                    // A response without data goes through the same failure path, so the file is
                    // marked failed and its slot is released.
                    if (result?.data == null) onFailure(null, null)
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    TLogger.error(tag, "stageToken failure")

                    getTokenSpan.setStatus(SpanStatus.SpanStatusCode.error, e?.message)
                    getTokenSpan.end()
                    // Sets the status and frees the slot before notifying, so scheduling continues
                    // even when the file has no listener.
                    file.status = "upload_fail"
                    scheduleNextTask()

                    // 上报
                    if (file.listener != null) {
                        // The report is posted together with the listener callback, so it is sent
                        // only when a listener is set.
                        MainLooper.getInstance().post {
                            file.listener?.parseFail("parse_fail", "网络异常")
                            reportOSSUploadFileSpm(
                                file, false, "stageToken failure: ${e?.message}",
                                "${tag} stageTokenAndUpload fail"
                            )
                        }
                    }
                }
            }
        )
    }

    /**
     * Returns an empty body when no source is set, and otherwise JSON with only "source".
     */
    open fun uploadTokenArgs(): String {
        return if (ossSource.isNotEmpty()) {
            val map = mutableMapOf<String, String>()
            map["source"] = ossSource
            JSON.toJSONString(map)
        } else {
            ""
        }
    }
    //endregion 1. 获取token

    //region 2. 开始上传
    /**
     * 获取有效的token后，开始文件上传
     */
    open fun startSingleUpload(
        client: OSSClient,
        tokenData: TokenData,
        file: FileBean,
        sdkUploadSpan: Span
    ) {
        // A hook for subclasses to act before or instead of the default put.
        executeSingleUpload(client, tokenData, file, sdkUploadSpan)
    }

    /**
     * The object is put from the file's content Uri. For example, dir "u/1/" and name "a.pdf" give
     * the key "u/1/a.pdf".
     */
    open fun getUploadRequest(tokenData: TokenData, file: FileBean): PutObjectRequest {
        return PutObjectRequest(
            tokenData.bucketName,
            tokenData.dir + getFileEncodeName(file.name),
            file.uri
        )
    }

    //endregion 2. 开始上传

    //region 3. 获取下载链接
    /**
     * 上传oss资源后，获取oss资源的下载地址，也就是拿到url。
     */
    open fun getDownloadLink(args: Map<String, Any>, file: FileBean, downloadUrlSpan: Span) {
        // The arguments are a map that may hold an array, and the whole map is serialized to JSON
        // here.
        ApiCaller.getInstance().callApiAsync(
            OSSConst.URL_OSS_DOWNLOAD_LINK_BATCH,
            "POST",
            JSON.toJSONString(args),
            object : ApiCaller.ApiCallback<OSSToken<OSSLink>>() {
                override fun onResponse(result: OSSToken<OSSLink>?) {
                    super.onResponse(result)
                    // Each result in the list is applied to this same file, since the request
                    // carries one file key.
                    if (result?.data?.results != null) {
                        result.data?.results?.forEach {
                            if (it.url.isNullOrEmpty()) {

                                // An empty url with no error code means the file type is not
                                // supported. An empty url with an error code is a parse failure,
                                // and its message is looked up in batchErrorMap.
                                if (it.errorCode.isNullOrEmpty()) {
                                    //文件不支持
                                    file.status = "not_support"
                                    if (file.listener != null) {
                                        MainLooper.getInstance().post {
                                            file.listener?.notSupport()
                                        }
                                    }
                                } else {
                                    file.message = OSSFileConstants.batchErrorMap[it.errorCode]
                                    file.status = "parse_fail"
                                    MainLooper.getInstance().post {
                                        file.listener?.parseFail(it.errorCode, it.errorMsg)
                                    }
                                }

                                // Both empty-url cases report the failure and close the link span
                                // with the server's error message.
                                reportOSSUploadFileSpm(
                                    file,
                                    false,
                                    it.errorCode.toString() + it.errorMsg,
                                    "${tag} getDownloadLink fail, url empty"
                                )
                                downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, it.errorMsg)
                                downloadUrlSpan.end()
                            } else {
                                // The status comes from getFileStatusAfterUpload, so subclasses
                                // can choose the final state, which is "get_link_success" by
                                // default.
                                file.url = it.url
                                file.status = getFileStatusAfterUpload()
                                file.docId = it?.docId
                                file.fileId = it?.fileId
                                if (file.listener != null) {
                                    MainLooper.getInstance().post {
                                        callbackFileListenerAfterUpload(file)
                                    }
                                }
                                TLogger.debug(
                                    tag,
                                    "Parse task start file name:${file.name}"
                                )
                                // The default hook records the url on the span and closes it.
                                // Subclasses can continue with further steps here.
                                afterGetLinkSuccess(file, downloadUrlSpan)
                            }
                        }
                    } else {
                        // Here the status is changed to "parse_fail" only when a listener is set.
                        // The span and the report are handled either way.
                        if (file.listener != null) {
                            file.status = "parse_fail"
                            MainLooper.getInstance().post {
                                file.listener?.parseFail("parse_fail", result?.errorMsg ?: "")
                            }
                        }

                        downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, result?.errorMsg ?: "")
                        downloadUrlSpan.end()

                        reportOSSUploadFileSpm(
                            file,
                            false,
                            result?.errorMsg ?: "",
                            "${tag} getDownloadLink fail, results empty"
                        )
                    }
                }

                override fun onFailure(call: Call?, e: Exception?) {
                    super.onFailure(call, e)
                    // A network failure of the link request marks the file "parse_fail" even
                    // though its bytes were uploaded.
                    file.status = "parse_fail"
                    if (file.listener != null) {
                        MainLooper.getInstance().post {
                            file.listener?.parseFail("parse_fail", "网络异常")
                        }
                    }

                    downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, e?.message)
                    downloadUrlSpan.end()

                    // 上报
                    reportOSSUploadFileSpm(
                        file,
                        false, e?.message,
                        "${tag} getDownloadLink fail, onFailure"
                    )
                }
            }
        )
    }

    /**
     * The file key is sent without the dir, and the dir goes in its own field so the server can
     * rebuild the key used in the put.
     */
    open fun downloadLinkArgs(tokenData: TokenData, file: FileBean): MutableMap<String, Any> {
        return mutableMapOf<String, Any>().apply {
            this["fileKeys"] = arrayOf(getFileKey(tokenData, file))
            this["fileType"] = getFileType(file)
            this["dir"] = tokenData?.dir ?: ""
            if (ossSource.isNotEmpty()) {
                this["source"] = ossSource
            }
        }
    }

    /**
     * By default this is the same encoded name used after the dir in the put key.
     */
    open fun getFileKey(tokenData: TokenData, file: FileBean): String? {
        return getFileEncodeName(file.name)
    }

    /**
     * Runs on the main thread, posted only when a listener is set.
     */
    open fun callbackFileListenerAfterUpload(file: FileBean) {
        file.listener?.getLinkSuccess(file.url)
    }

    /**
     * Runs on the OSS callback thread after the slot is freed. By default it goes straight on to
     * the link request.
     */
    open fun afterUploadSuccess(
        tokenData: TokenData,
        file: FileBean,
        downloadUrlSpan: Span
    ) {
        stageLink(tokenData, file, downloadUrlSpan)
    }

    /**
     * The span may be null for subclasses that call this without one. Then only the file's state
     * is used.
     */
    open fun afterGetLinkSuccess(file: FileBean, downloadUrlSpan: Span?) {
        downloadUrlSpan?.let {
            TYTracerHelper.setAttributeMap(
                downloadUrlSpan,
                mutableMapOf("url" to file.url)
            )
        }
        downloadUrlSpan?.setStatus(SpanStatus.SpanStatusCode.ok, "")
        downloadUrlSpan?.end()
    }

    //endregion 3. 获取下载链接

    //region 结束
    open fun reset() {
        // The queue is cleared here. Slots held by uploads that are still running are released by
        // their callbacks through scheduleNextTask.
        mFiles.clear()
        // Queued files that have not started are dropped, so no later scheduleNextTask finds work
        // to launch.
        uploadQueue.clear()

        // Unsubscribes only if start registered this object, so calling reset twice does nothing
        // more.
        if (isEventRegister.get()) {
            EventBus.getDefault().unregister(this)
            isEventRegister.set(false)
        }
    }


    /**
     * Returns a new list of the files for which isParseSuccess holds, so changing it does not
     * change the batch.
     */
    fun getSuccessFiles(): List<FileBean>? {
        val files = mutableListOf<FileBean>()
        mFiles.forEach {
            if (it.isParseSuccess) {
                files.add(it)
            }
        }
        return files
    }

    /**
     * Returns the live batch list itself, not a copy.
     */
    fun getAllFiles(): List<FileBean>? {
        return mFiles
    }

    /**
     * Appended files are not queued, so they are never uploaded and only appear in the getters.
     */
    fun directAddSuccessFiles(files: List<FileBean>) {
        mFiles.addAll(files)
    }

    //endregion 结束

    //region 需要子类实现
    open fun getFileStatusAfterUpload(): String {
        // The status given to a file whose link request returned a url.
        return "get_link_success"
    }

    /**
     * Sent as "fileType" in the link request and used for both tracing dimensions.
     */
    open fun getFileType(file: FileBean): String {
        return "file"
    }

    /**
     * Used as the log tag, in the tracing info and as a prefix of reported error scenes.
     */
    open val tag: String
        get() = "OSSBaseBatchUnderstand"

    /**
     * Called for every MessageEvent received while subscribed. The default does nothing.
     */
    open fun handleMessageEvent(event: MessageEvent){}

    /**
     * Called by start on each non-empty batch before any file is queued.
     */
    open fun initBeforeUpload() {}

    //endregion 需要子类实现
}
