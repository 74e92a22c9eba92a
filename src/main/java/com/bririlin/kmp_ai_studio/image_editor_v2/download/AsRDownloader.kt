/*
 * Downloads resource archives listed in `resources` and unpacks them into a per-id folder under
 * the target directory. It records each id's download state in `AsRDownloadKvStore` and reports
 * progress through optional `MutableStateFlow`s. `initDownloaderIfNeed` must finish first: it
 * fetches the resource list, starts the main queue, creates the directories, loads the store and
 * rebuilds the cache. Two queues, a main one and a preload one, feed the same `downloadResource`
 * worker, which holds a per-id `Mutex`, follows redirects by hand and hands the response to
 * `handleHttpResponse`. Shared collections are guarded by the `ReentrantLock` taken from
 * `AsEditorManager`, so the lock is shared with other editor code.
 */
package com.bririlin.kmp_ai_studio.image_editor_v2.download

import com.bririlin.kmp.base.log.Log
import com.bririlin.kmp.base.platform.FileManager
import com.bririlin.kmp.base.utils.KmpFileUtils
import com.bririlin.kmp.base.utils.KmpURLUtil
import com.bririlin.kmp_ai_studio.http.data.Resource
import com.bririlin.kmp_ai_studio.image_editor.AsResult
import com.bririlin.kmp_ai_studio.image_editor.EditorTraceHelper
import com.bririlin.kmp_ai_studio.image_editor.download.ASDownloadHttpClient
import com.bririlin.kmp_ai_studio.image_editor.history.v3.threadsafe.threadSafeDelegator
import com.bririlin.kmp_ai_studio.image_editor.valueOrDefault
import com.bririlin.kmp_ai_studio.image_editor_v2.base.UploadOrDownloadQueueV2
import com.bririlin.kmp_ai_studio.image_editor_v2.draft.util.deleteRecursively
import com.bririlin.kmp_ai_studio.image_editor_v2.provider.AsEditorDataProvider
import com.bririlin.kmp_ai_studio.image_editor_v2.provider.AsEditorManager
import io.ktor.client.call.body
import io.ktor.client.statement.HttpResponse
import io.ktor.http.Headers
import io.ktor.utils.io.ByteReadChannel
import io.ktor.utils.io.exhausted
import io.ktor.utils.io.readAvailable
import kotlinx.atomicfu.atomic
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.io.Sink
import kotlinx.io.buffered
import kotlinx.io.files.Path
import kotlinx.io.files.SystemFileSystem
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Single instance reached through `getInstance`. The same lock guards the delegated properties,
 * the KV store, both queues and the task and mutex maps.
 */
class AsRDownloader private constructor(
    private val lock: ReentrantLock = AsEditorManager.lock,
) {

    companion object {
        const val ASSET_DIR = "AIStudio/Download/"
        private const val STATE_IDLE = 0
        private const val STATE_RUNNING = 1
        private const val STATE_DONE = 2
        private const val ACCEPT_HEADER =
            "application/xml,application/vnd.wap.xhtml+xml,application/xhtml+xml,application/javascript,text/html;q=0.9,text/plain;q=0.8,image/png,*/*;q=0.5"
        private const val LOCATION_HEADER = "Location"
        private const val MAX_REDIRECTS = 15
        private const val DEFAULT_SIZE_BYTES = 204800

        /**
         * `lazy` defaults to synchronized initialization, so concurrent first calls to
         * `getInstance` get the same object.
         */
        private val instanceLazy = lazy { AsRDownloader() }

        fun getInstance(): AsRDownloader = instanceLazy.value

        /**
         * The target, zip and temp folders all sit under `ASSET_DIR` in the app profile directory.
         * A resource id is appended to each of them as a sub-folder.
         */
        private fun computeTargetDir(): String {
            return FileManager.getAppHomeLibraryProfileDir("${ASSET_DIR}target/")
        }

        private fun computeZipDir(): String {
            return FileManager.getAppHomeLibraryProfileDir("${ASSET_DIR}zips/")
        }

        fun getTempDir(): String {
            return FileManager.getAppHomeLibraryProfileDir("${ASSET_DIR}temp/")
        }

    }

    // DownloadFlowManger 实例
    private val flowManager = DownloadFlowManger { id ->
        createDownloadFlow(id)
    }

    // 状态
    private var downloaderReady = CompletableDeferred<Boolean>()
    /**
     * Completed once by the first `initAndPreload` run that reaches its end. Later runs call
     * `complete` again, which has no effect on an already completed deferred.
     */
    private val initCompleted = CompletableDeferred<Unit>()

    // 下载中的任务（重定向时更新）
    private val downloadTasks = mutableMapOf<String, DownloadTask>()

    // Serializes downloads of the same id across both queues.
    private val resourceMutexes = mutableMapOf<String, Mutex>()

    /**
     * Both fields move IDLE → RUNNING → DONE. Only `downloaderState` falls back to IDLE, after a
     * failed fetch.
     */
    private val downloaderState = atomic(STATE_IDLE)
    private val preloadState = atomic(STATE_IDLE)

    // 缓存
    private var queueInit by threadSafeDelegator(lock, false)
    private var preloadQueueInit by threadSafeDelegator(lock, false)
    private var kvStore = AsRDownloadKvStore(lock)
    /**
     * Reads and writes go through `threadSafeDelegator` with the shared lock. Appends replace the
     * whole list rather than mutating it, so a reader always holds a complete snapshot.
     */
    var resources: List<Resource> by threadSafeDelegator(lock, emptyList<Resource>())

    // 下载队列
    private val downloadQueue = UploadOrDownloadQueueV2<String, String, AsRDownloadState>(
        CoroutineScope(Dispatchers.IO),
        10,
        0,
        false,
        lock,
    ).apply {
        // Both queues use the same worker. A resource enqueued on both is downloaded once; the
        // second run finds the record already marked downloaded and returns the local path.
        setWorker { resourceId, flow ->
            downloadResource(resourceId, flow)
        }
    }
    private val preloadQueue = UploadOrDownloadQueueV2<String, String, AsRDownloadState>(
        CoroutineScope(Dispatchers.IO),
        10,
        0,
        false,
        lock,
    ).apply {
        setWorker { resourceId, flow ->
            downloadResource(resourceId, flow)
        }
    }

    /**
     * 初始化下载器并预加载资源
     */
    suspend fun initAndPreload() {
        // A caller that arrives while another run is in progress waits for it and then goes
        // through the same steps. `initDownloaderIfNeed` returns at once when done, and
        // `preloadResources` skips ids already recorded as downloaded.
        if (preloadState.value == STATE_DONE) return
        if (preloadState.value == STATE_RUNNING) {
            initCompleted.await()
        }

        preloadState.value = STATE_RUNNING
        initDownloaderIfNeed()
        preloadResources()
        preloadState.value = STATE_DONE
        initCompleted.complete(Unit)
    }

    /**
     * 初始化下载器
     */
    suspend fun initDownloaderIfNeed(): Boolean {
        // Concurrent callers share one fetch through downloaderReady. After a failure waiting
        // callers get false, the state returns to IDLE and a fresh deferred is installed, so a
        // later call fetches again.
        if (downloaderState.value == STATE_DONE) return true
        // A caller that arrives during a fetch waits on the current deferred instead of starting a
        // second fetch.
        if (downloaderState.value == STATE_RUNNING) {
            return downloaderReady.await()
        }

        downloaderState.value = STATE_RUNNING
        return runCatching {
            // Any exception from here to the end of the block, including a failed directory
            // creation or store load, takes the failure branch.
            val rs = AsEditorDataProvider.instance.fetchResources()
            lock.withLock {
                // Merges by id, so fetched entries replace older ones. For example, a list [a, b]
                // merged with [b', c] gives [a, b', c].
                resources = resources.filterNot { it.id in rs.map { r -> r.id } } + rs
            }
            startQueue()
            ensureDirectories()
            // The store is loaded before `updateCache` so that existing records are found during
            // the size comparison there.
            kvStore.load()
            updateCache(true)
            downloaderState.value = STATE_DONE
            downloaderReady.complete(true)
            true
        }.getOrElse {
            downloaderReady.complete(false)
            downloaderState.value = STATE_IDLE
            downloaderReady = CompletableDeferred()
            false
        }
    }

    /**
     * Checks only the state flag. It is true only after a fetch that succeeded.
     */
    fun isDownloaderReady(): Boolean = downloaderState.value == STATE_DONE

    /**
     * 确保下载相关目录存在
     */
    private fun ensureDirectories() {
        val fm = FileManager
        if (!fm.isDirectoryExist(computeTargetDir())) {
            KmpFileUtils.createDirectory(computeTargetDir())
        }
        if (!fm.isDirectoryExist(getTempDir())) {
            KmpFileUtils.createDirectory(getTempDir())
        }
        if (!fm.isDirectoryExist(computeZipDir())) {
            KmpFileUtils.createDirectory(computeZipDir())
        }
    }

    /**
     * These start methods are called from `initDownloaderIfNeed` and `preloadResources`. Each
     * queue's `start` runs at most once, because the flag is set afterwards.
     */
    private fun startPreloadQueue() {
        if (preloadQueueInit) return
        preloadQueue.start()
        preloadQueueInit = true
    }

    private fun startQueue() {
        if (queueInit) return
        downloadQueue.start()
        queueInit = true
    }

    /**
     * 获取 DownloadFlowManger
     */
    fun getFlowManager(): DownloadFlowManger = flowManager

    /**
     * Uses the same replace-by-id merge as initialization. It then overwrites every stored record
     * with the rebuilt map.
     */
    suspend fun appendResource(rs: List<Resource>) {
        lock.withLock {
            resources = resources.filterNot { it.id in rs.map { r -> r.id } } + rs
        }
        updateCache(true)
    }

    /**
     * Returns before the cache is rebuilt. The refresh runs on a new IO scope, and its failure
     * result is ignored.
     */
    fun appendResourceAsync(resource: List<Resource>) {
        lock.withLock {
            resources = resources.filterNot { it.id in resource.map { r -> r.id } } + resource
        }
        CoroutineScope(Dispatchers.IO).launch {
            updateCache(true)
        }
    }

    /**
     * 刷新缓存
     */
    suspend fun updateCache(boolean: Boolean = false): Result<Unit> {
        // Every failure is returned as a `Result` and not thrown. `true` replaces all stored
        // records with the rebuilt map, while the default `false` merges into them.
        return runCatching {
            val valid = resources.filter {
                !it.url.isNullOrBlank() && !it.id.isNullOrBlank()
            }
            kvStore.let { store ->
                val localMap = valid.associate { resource ->
                    val url = resource.url
                    val id = resource.id
                    // Entries without a url or id are already filtered out. If one got through, it
                    // would be keyed by "" and dropped below.
                    if (url.isNullOrBlank() || id.isNullOrBlank()) {
                        return@associate "" to AsRDownloadKvStore.DownloadLocalMap("", "", false, 0L)
                    }
                    val isDownloaded = hasLocalFile(id)
                    val current = store.findLocalMap(id)

                    // 本地记录的 size 小于资源的 size 时删除已有文件
                    if (current != null && current.size < (resource.size ?: 0L)) {
                        if (isDownloaded) {
                            deleteFileQuietly(id.getLocalPath())
                        }
                    }
                    id to AsRDownloadKvStore.DownloadLocalMap(
                        resourceId = id,
                        downloadUrl = url,
                        downloaded = hasLocalFile(id),
                        size = resource.size ?: 0L,
                    )
                }


                val cleanMap = localMap.filterKeys { it.isNotBlank() }

                if (boolean) store.overwriteAll(cleanMap) else store.mergeAll(cleanMap)

            }
        }
    }

    /**
     * Calls made before `initDownloaderIfNeed` has started the main queue are dropped without
     * notice.
     */
    fun enqueueDownload(id: String, resourceToStateFlowMap: MutableStateFlow<AsRDownloadState>? = null) {
        if (!queueInit) return
        downloadQueue.enqueue(id, resourceToStateFlowMap)
    }

    /**
     * 下载当个资源
     */
    private suspend fun downloadResource(
        resourceId: String,
        resourceToStateFlowMap: MutableStateFlow<AsRDownloadState>?,
    ): AsResult<String> {
        // One `Mutex` per id serializes downloads of that id. The `return` statements inside both
        // lambdas exit the method, and `withLock` releases the mutex on the way out. Exceptions
        // become `AsResult.error`.
        return mutexFor(resourceId).withLock { runCatching {
            val trace = EditorTraceHelper.startTrace("span_as_resource_download")
            val resource = resources.firstOrNull { it.id == resourceId }
            val resourceType = resource?.type ?: "resource_type_effect"

            // 已下载则直接返回本地路径
            val downloadedPath = getLocalPathIfDownloaded(resourceId)
            if (!downloadedPath.isNullOrBlank()) {
                val result: AsResult<String> = AsResult.success(downloadedPath)
                resourceToStateFlowMap?.value = AsRDownloadState.Completed(
                    resourceId = resourceId,
                    url = resource?.url ?: "unknow_downloaded",
                    localPath = result.valueOrDefault("")
                )
                if (trace != null) {
                    EditorTraceHelper.endTrace(trace, result, resourceType, resource?.url ?: "unknow_downloaded")
                }
                return result
            }

            // A missing resource or a blank url gives a -1 "url_is_null" failure, and the flow is
            // set to Failed.
            val info = findDownloadTask(resourceId)
            if (info == null) {
                val result: AsResult<String> = AsResult.failure(-1, "url_is_null")
                resourceToStateFlowMap?.value = AsRDownloadState.Failed(
                    resourceId,
                    resource?.url ?: "url_is_null",
                    result.failureOrNull()?.message ?: ""
                )
                if (trace != null) {
                    EditorTraceHelper.endTrace(trace, result, resourceType, resource?.url ?: "url_is_null")
                }
                return result
            }

            val url = info.first.url
            var task = info.first
            // The task is seeded into the map so that the redirect branch can replace it with the
            // next address.
            lock.withLock { downloadTasks[resourceId] = task }

            var result: AsResult<String>?
            do {
                // 使用重定向后记录的最新任务
                task = lock.withLock { downloadTasks[resourceId] } ?: task
                // After 15 hops the method returns "redirect_fail" without changing the flow's
                // state.
                if (task.redirectCount >= MAX_REDIRECTS) {
                    val fail: AsResult<String> = AsResult.failure(-1, "redirect_fail")
                    if (trace != null) {
                        EditorTraceHelper.endTrace(trace, fail, resourceType, task.url)
                    }
                    return fail
                }
                val headers = mapOf(
                    "Accept" to ACCEPT_HEADER,
                    "Connection" to "keep-alive",
                )
                // This is the same per-id folder that `handleHttpResponse` names `cachePath`. The
                // temp file inside it is rewritten on each attempt.
                val tempDir = "${getTempDir()}/$resourceId"
                if (!KmpFileUtils.exists(tempDir)) {
                    KmpFileUtils.createDirectory(tempDir)
                }
                val tempPath = Path(tempDir, "download_temp")
                // Each attempt uses a new client, which is closed after `execute` returns.
                // `handleHttpResponse` may also close it earlier, and `closeClient` ignores errors
                // from a second close.
                val httpClient = ASDownloadHttpClient()
                val statement = httpClient.prepareRequest(task.url, headers)
                val currentTask = task
                // If `prepareRequest` returns null, `result` stays null. The loop then ends, the
                // flow is set to Failed with an empty message, and the method returns -1
                // "unknown_error".
                result = statement?.execute { response ->
                    // 客户端不自动跟随重定向时，记录新地址并以 300 通知重试
                    if (!ASDownloadHttpClient.isFollowRedirects()) {
                        val code = response.status.value
                        // Code 300 is used as an internal retry marker. `handleHttpResponse`
                        // reports every non-2xx status as -1, so only this branch makes the loop
                        // run again.
                        if (code in 300..399) {
                            lock.withLock {
                                downloadTasks[resourceId] = resolveRedirect(currentTask, response.headers)
                                    .copy(redirectCount = currentTask.redirectCount + 1)
                            }
                            return@execute AsResult.failure(300, "redirect")
                        }
                    }
                    handleHttpResponse(
                        id = resourceId,
                        response = response,
                        client = httpClient,
                        path = tempPath,
                        resourceToStateFlowMap = resourceToStateFlowMap
                    )
                }
                closeClient(httpClient)
            } while (result != null && result.value is AsResult.Failure && result.failureOrNull()?.code == 300)

            // The record keeps the original url and the resource's size, even when the file came
            // from a redirected address.
            if (result != null && result.value !is AsResult.Failure) {
                kvStore.saveLocalMap(
                    resourceId,
                    AsRDownloadKvStore.DownloadLocalMap(
                        resourceId = resourceId,
                        downloadUrl = url,
                        downloaded = true,
                        size = info.second,
                    )
                )
                resourceToStateFlowMap?.value = AsRDownloadState.Completed(
                    resourceId = resourceId,
                    url = url,
                    localPath = result.valueOrDefault("")
                )
            } else {
                resourceToStateFlowMap?.value = AsRDownloadState.Failed(
                    resourceId,
                    url,
                    result?.failureOrNull()?.message ?: ""
                )
            }

            val finalResult: AsResult<String> = result ?: AsResult.failure(-1, "unknown_error")
            if (trace != null) {
                EditorTraceHelper.endTrace(trace, finalResult, resourceType, task.url)
            }
            finalResult
        }.getOrElse { e ->
            val resource = resources.firstOrNull { it.id == resourceId }
            val resourceType = resource?.type ?: "resource_type_effect"
            val result: AsResult<String> = AsResult.error(e)
            val trace = EditorTraceHelper.startTrace("span_as_resource_download")
            if (trace != null) {
                EditorTraceHelper.endTrace(trace, result, resourceType, resource?.url ?: "url_is_null")
            }
            result
        } }
    }

    /**
     * Gives Completed when the stored record says downloaded, using the record's `localPath`
     * appended to the target dir; otherwise Inited. The url is empty when the id is not in
     * `resources`.
     */
    fun createDownloadFlow(id: String): MutableStateFlow<AsRDownloadState> {
        val local = kvStore.findLocalMap(id)
        val resource = resources.firstOrNull { it.id == id }

        val state = when {
            local?.downloaded == true && !local.localPath.getLocalPath().isNullOrBlank() -> {
                AsRDownloadState.Completed(
                    resourceId = id,
                    url = resource?.url ?: "",
                    localPath = local.localPath.getLocalPath()
                )
            }

            else -> AsRDownloadState.Inited(
                resourceId = id,
                url = resource?.url ?: ""
            )
        }

        return createStateFlow(state)
    }

    fun createStateFlow(state: AsRDownloadState): MutableStateFlow<AsRDownloadState> = MutableStateFlow(state)

    /**
     * 查找下载任务
     */
    private fun findDownloadTask(resourceId: String): Pair<DownloadTask, Long>? {
        // Returns null when the id is unknown or its url is blank. The size defaults to 0 when the
        // resource has none.
        val res = resources.firstOrNull { it.id == resourceId }
        val url = res?.url

        if (res == null || url.isNullOrBlank()) return null

        return DownloadTask(
            resourceId = resourceId,
            url = url,
            redirectCount = 0
        ) to (res.size ?: 0L)
    }

    private suspend fun handleHttpResponse(
        id: String,
        response: HttpResponse,
        client: ASDownloadHttpClient,
        path: Path,
        resourceToStateFlowMap: MutableStateFlow<AsRDownloadState>?
    ): AsResult<String> {

        // The body is taken as a channel before the status check, so an error response is not read
        // any further.
        val ch: ByteReadChannel = response.call.body()

        val code = response.status.value

        // Redirect statuses only reach this point when the client follows redirects itself, which
        // happens elsewhere.
        if (code !in 200..299) {
            return AsResult.failure(-1, "http_error: $code")
        }

        val cachePath = "${getTempDir()}/${id}"
        val zipPath = "${computeZipDir()}/${id}"
        val localPath = "${computeTargetDir()}/${id}"

        // 确保目录存在
        if (!KmpFileUtils.exists(cachePath)) {
            KmpFileUtils.createDirectory(cachePath)
        }
        if (!KmpFileUtils.exists(zipPath)) {
            KmpFileUtils.createDirectory(zipPath)
        }

        // Opened without append, so leftovers from an earlier attempt are overwritten. Every
        // `return` inside closes the sink through `use`.
        SystemFileSystem.sink(path, false).buffered().use { sink ->
            runCatching {
                var completed = 0L
                // Sizes of 0 or less, or missing sizes, fall back to 204800. With that fallback a
                // 409600-byte file reports 2.0 halfway through, and `updateProgress` caps it.
                val total = resources.firstOrNull { it.id == id }?.size?.takeIf { it > 0L }
                    ?: DEFAULT_SIZE_BYTES.toLong()

                try {
                    // Reads in chunks of at most 2048 bytes. Each chunk is flushed and added to
                    // `completed` before progress is reported.
                    while (!ch.exhausted()) {
                        val b = ByteArray(2048)
                        val n = ch.readAvailable(b)
                        // -1 marks the end of the stream. If the channel has a close cause, the
                        // download is treated as a read failure and not as a finished file.
                        if (n == -1) {
                            // 读取结束时检查通道是否异常关闭
                            val closedCause = ch.closedCause
                            if (closedCause != null) {
                                closeSinkQuietly(sink)
                                closeClient(client)
                                // An abnormal close removes this resource's zip folder.
                                deleteFileQuietly(zipPath)
                                return AsResult.failure(-1, "read_fail:$closedCause")
                            }
                            break
                        }
                        sink.write(b, 0, n)
                        sink.flush()
                        completed += n

                        // Progress is measured against the resource's size, or a fixed 204800 bytes
                        // when the size is unknown.
                        val prog = completed / total.toFloat()
                        updateProgress(resourceToStateFlowMap, prog)
                    }
                } finally {
                    runCatching { sink.flush() }
                    closeSinkQuietly(sink)
                    closeClient(client)
                }

                // 移动文件并解压
                val tmpCopyPath = "$zipPath/download_temp.zip"

                // The finished download is moved into the id's zip folder under a fixed name, then
                // unpacked from there.
                val moveResult = FileManager.moveItemAtPath(path.toString(), tmpCopyPath)
                if (!moveResult) {
                    return AsResult.failure(-1, "move_file_fail")
                }

                // 如果目标目录已存在，先删除
                if (KmpFileUtils.exists(localPath)) {
                    deleteFileQuietly(localPath)
                }
                if (!KmpFileUtils.exists(localPath)) {
                    KmpFileUtils.createDirectory(localPath)
                }

                val unZipFileSuc = FileManager.unCompressItemFile(tmpCopyPath, localPath)

                // On an unzip failure the partly filled target folder is removed. The moved
                // archive stays in the zip folder.
                if (!unZipFileSuc) {
                    deleteFileQuietly(localPath)
                    return AsResult.failure(-1, "uncompress_fail")
                }

                updateProgress(resourceToStateFlowMap, 1f)
                deleteFileQuietly(tmpCopyPath)

                return AsResult.success(localPath)
            }.onFailure { e ->
                closeClient(client)
                return AsResult.failure(-1, "client_fail_${e.message}")
            }
        }
        return AsResult.failure(-1, "un_known_error")
    }

    /**
     * 预加载资源
     */
    suspend fun preloadResources() {
        // Only resources that are available, have a non-blank id and are not yet recorded as
        // downloaded are queued. They are queued with no flow, so no progress is published.
        startPreloadQueue()
        val tasks = resources
            .mapNotNull { r ->
                val id = r.id ?: return@mapNotNull null
                if (!r.isAvailable() || id.isBlank() || isDownloaded(id)) {
                    return@mapNotNull null
                }
                id
            }

        if (tasks.isEmpty()) return

        tasks.forEach { r ->
            preloadQueue.enqueue(r, null)
        }
        // Suspends until the preload queue reports that every enqueued item has finished.
        preloadQueue.awaitAll()
    }

    // =============================================================================
    // 工具方法
    // =============================================================================

    fun isDownloaded(id: String): Boolean {
        // Reads only the stored flag and does not check the files on disk.
        return kvStore.findLocalMap(id)?.downloaded ?: false
    }

    /**
     * `checkFile` chooses between the folder existing on disk and the stored flag. The two can
     * differ; for example, `updateCache` deletes a folder when the size has grown.
     */
    fun isResourceReady(id: String, checkFile: Boolean): Boolean {
        return if (checkFile) hasLocalFile(id)
        else kvStore.findLocalMap(id)?.downloaded ?: false
    }

    private fun hasLocalFile(resourceId: String): Boolean {
        return KmpFileUtils.exists(resourceId.getLocalPath())
    }

    /**
     * Returns the per-id folder under the target directory. The string is never blank, because it
     * always contains the separator.
     */
    fun String.getLocalPath(): String {
        return "${computeTargetDir()}/${this}"
    }

    /**
     * 获取已下载资源的本地路径
     */
    fun getLocalPathIfDownloaded(id: String): String? {
        val local = kvStore.findLocalMap(id)
        return if (local?.downloaded == true) local.localPath.getLocalPath() else null
    }

    /**
     * 获取可用的资源列表
     */
    fun getDownloadedResources(): List<Resource> {
        // Filters only on availability and a non-blank id. Download records and files are not
        // consulted.
        return resources.filter { r ->
            val id = r.id
            r.isAvailable() && !id.isNullOrBlank()

        }
    }

    private fun updateProgress(
        resourceToStateFlowMap: MutableStateFlow<AsRDownloadState>?,
        progress: Float,
    ) {
        // The flow's current id and url are carried into each Progress state. Nothing is emitted
        // when the flow is null.
        val currentState = resourceToStateFlowMap?.value

        // Any value above 0.9 is reported as 0.9, including the 1f sent after unzipping. The flow
        // therefore reaches completion only through the Completed state set by `downloadResource`.
        if (progress > 0.9f) {
            resourceToStateFlowMap?.let { map ->
                currentState?.let {
                    map.value = AsRDownloadState.Progress(it.resourceId, it.url, 0.9f)
                }
            }
        } else {
            resourceToStateFlowMap?.let { map ->
                currentState?.let {
                    map.value = AsRDownloadState.Progress(it.resourceId, it.url, progress)
                }
            }
        }
    }

    private fun closeClient(client: ASDownloadHttpClient) {
        runCatching { client.close() }
    }

    private fun deleteFileQuietly(path: String) {
        runCatching {
            // A recursive delete of the folder's contents is followed by `KmpFileUtils.delete` on
            // the path itself. Any exception is logged and not rethrown.
            SystemFileSystem.deleteRecursively(Path(path))
            KmpFileUtils.delete(path)
        }.onFailure {
            Log.e("AsRDownloader", it.message ?: "")
        }
    }

    private fun closeSinkQuietly(sink: Sink?) {
        runCatching { sink?.close() }
    }

    /**
     * `getOrPut` runs under the shared lock, so two callers asking for the same id get the same
     * `Mutex` and are serialized.
     */
    private fun mutexFor(resourceId: String): Mutex =
        lock.withLock { resourceMutexes.getOrPut(resourceId) { Mutex() } }

    private fun getBaseUrl(url: String): String {
        // 先裁掉 '?' 后面
        val q = url.indexOf('?')
        val pureUrl = if (q > 8) url.substring(0, q) else url

        val lastSlash = pureUrl.lastIndexOf('/')
        return if (lastSlash < 8) "$pureUrl/" else pureUrl.substring(0, lastSlash + 1)
    }

    private fun resolveRedirect(task: DownloadTask, headers: Headers): DownloadTask {
        // A missing Location header gives an empty url, and the next request is prepared with it.
        // Absolute http(s) values are used as they are. Relative paths are joined to the current
        // url's base, and paths starting with `/` are joined to `KmpURLUtil.getParentUrl`, or to
        // "" if that throws.
        var location = if (headers.isEmpty()) null else headers[LOCATION_HEADER]

        if (location.isNullOrEmpty()) {
            return task.copy(url = "")
        } else if (location.lowercase().startsWith("http://") || location.lowercase().startsWith("https://")) {
            return task.copy(url = location)
        } else if (location[0] != '/') {
            location = getBaseUrl(task.url) + location
            return task.copy(url = location)
        } else {
            val parentUrl = runCatching { KmpURLUtil.getParentUrl(task.url) }.getOrDefault("")
            location = parentUrl + location
            return task.copy(url = location)
        }
    }

    /**
     * Stored in `downloadTasks` per resource. Each redirect writes back a copy with the new url
     * and `redirectCount` increased by one.
     */
    data class DownloadTask(
        val resourceId: String,
        val url: String,
        val redirectCount: Int,
    )

}
