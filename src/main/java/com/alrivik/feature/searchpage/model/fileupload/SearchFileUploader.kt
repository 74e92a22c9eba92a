/*
 * Uploads local files into a server-side batch and builds the search request data that points at
 * them. uploadItems hashes and splits each file, caches a small base64 preview off the main
 * thread, then posts an init task to the dispatcher. Tasks that arrive before a batch id exists
 * are queued in pendingTasks; onInit assigns the batch id, renumbers their file indexes and
 * releases them, and onInitFailed reports each queued file as failed. Deletes, cancelAll and child
 * uploaders created with inheritFrom share the same batch id, index counter and dispatcher
 * resource map.
 */
package com.alrivik.feature.searchpage.model.fileupload

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import com.bririlin.kmp.base.log.Log as KmpLog
import com.alrivik.feature.searchpage.cms.FileUploadConfig
import com.alrivik.feature.searchpage.cms.FileUploadConfigCmsModel
import com.alrivik.feature.searchpage.main.SearchUTStatHelper
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResource
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResp
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileRespData
import com.alrivik.feature.searchpage.model.fileupload.task.SearchFileDeleteTask
import com.alrivik.feature.searchpage.model.fileupload.task.SearchFileInitTask
import com.alrivik.feature.searchpage.model.fileupload.task.SearchFileTask
import com.alrivik.feature.searchpage.model.fileupload.task.SearchFileTaskContext
import com.alrivik.feature.searchpage.model.fileupload.task.SearchFileTaskDispatcher
import com.alrivik.feature.searchpage.searchbar.file.SearchFileHistoryItem
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.webwindow.data.AIOSSInfo
import com.alrivik.feature.webwindow.data.SearchExtra
import com.alrivik.feature.webwindow.data.SearchImg
import com.alrivik.files.util.FileUtil
import com.alrivik.services.cms.CMSServiceUtil
import com.alrivik.util.ImageCompressUtils
import com.alrivik.util.JpegCompressHelper
import com.ucweb.common.util.file.FileUtil as CommonFileUtil
import com.ucweb.common.util.string.Md5Utils
import com.ucweb.common.util.thread.ThreadManager
import java.io.File
import java.util.concurrent.ConcurrentHashMap

class SearchFileUploader(
    private val business: String,
    private val scene: String,
) {
    private val singleUploadLimit = 5 * 1024 * 1024L

    /**
     * The dispatcher's initializer below reads this, so the lazy value is resolved while the
     * uploader is being constructed.
     */
    private val config: FileUploadConfig by lazy {
        FileUploadConfigCmsModel.getInstance().config
    }

    /**
     * Next file index to hand out, starting at 1; each created or reused upload info takes the
     * current value and increments it, and onInit resets it from the server's maxIndex.
     */
    private var fileIndex: Int = 1

    private val dispatcher = SearchFileTaskDispatcher(config)

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * String indexes of files whose deletion was requested; an index is removed again only when
     * its delete succeeds, so failed deletes stay listed and are sent in buildResult.
     */
    private val deleteIndexes = arrayListOf<String>()

    /**
     * Every task context created here, kept so clearContexts can detach their listeners.
     */
    private val contexts = arrayListOf<SearchFileTaskContext>()

    /**
     * Concurrent because createUploadInfos writes it from the ThreadManager block while public
     * methods read and remove entries.
     */
    private val uploadInfos = ConcurrentHashMap<SearchFileItem, SearchFileUploadInfo>()

    private val uploadingItems = arrayListOf<SearchFileItem>()

    /**
     * Keyed by the original file path; filled by cacheThumbnail with a data URL of the compressed
     * image.
     */
    private val base64Urls = ConcurrentHashMap<String, String>()

    /**
     * Same key as base64Urls, holding the path of the compressed file.
     */
    private val base64Paths = ConcurrentHashMap<String, String>()

    /**
     * Empty until onInit receives a batch id or inheritFrom copies the parent's.
     */
    private var batchId: String = ""

    private var batchInitialized: Boolean = false

    /**
     * Ensures at most one init request is outstanding; onInitFailed resets it so the next
     * dispatchTask retries.
     */
    private var initRequested: Boolean = false

    private val pendingTasks = arrayListOf<SearchFileTask>()

    private var parent: SearchFileUploader? = null

    private val directUploader = SearchFileDirectUploader(business = business, scene = scene)

    /**
     * Only items that have both an upload info and a dispatcher resource contribute; an item
     * missing either is skipped, including its base64 preview.
     */
    fun buildResult(uploadItems: List<SearchFileItem>): SearchExtra {
        Log.e("uploader_debug", "getResult fileUploader:" + this.hashCode())
        // When the first item carries a cloud file id, only the batch id and pending delete
        // indexes are returned, with an empty AIOSSInfo.
        if (!TextUtils.isEmpty(uploadItems.firstOrNull()?.cloudFileId)) {
            return SearchExtra().apply {
                imgUrl = SearchImg().apply {
                    mBatchId = batchId
                    mDeleteIndex = deleteIndexes
                }
                aiOSSInfo = AIOSSInfo()
            }
        }
        var imgBase64 = ""
        var imgBase64Path = ""
        var fileType = ""
        val thumbnails = arrayListOf<String>()
        val resourceIds = arrayListOf<String>()
        val fileInfos = arrayListOf<SearchFileHistoryItem>()
        uploadItems.forEach { uploadItem ->
            val uploadInfo = uploadInfos.get(uploadItem) ?: return@forEach
            val resource = dispatcher.resourceMap.get(uploadInfo) ?: return@forEach
            // Only items with fileType 8 add a history entry, thumbnail and resource id; the
            // base64 step below applies to every type.
            if (uploadInfo.fileItem.fileType == 8) {
                fileInfos.add(
                    SearchFileHistoryItem(uploadItem.filePath, resource.resourceId, resource.accessUrl ?: "")
                )
                KmpLog.info("uploader_debug", "resourceIds:" + resource.resourceId + "  accessUrl:" + resource.accessUrl)
                thumbnails.add(resource.accessUrl ?: "")
                resourceIds.add(resource.resourceId)
            }
            val base64Url = base64Urls.get(uploadItem.filePath) ?: ""
            // The first item that has a cached preview wins; later previews are ignored, so at
            // most one base64 image is sent.
            if (!TextUtils.isEmpty(base64Url) && TextUtils.isEmpty(imgBase64)) {
                imgBase64Path = uploadItem.filePath
                fileType = uploadItem.mimeType
                imgBase64 = base64Url
            }
        }
        return SearchExtra().apply {
            imgUrl = SearchImg().apply {
                KmpLog.info("uploader_debug", "getResult: " + batchId + " ")
                mBatchId = batchId
                mThumbnail = thumbnails
                mResourceId = resourceIds
                mDeleteIndex = deleteIndexes
                imageBase64 = imgBase64
                // Path and type are set only if some item supplied the base64 image.
                if (imgBase64Path.length > 0) {
                    imageBase64Path = base64Paths[imgBase64Path]
                    imageBase64FileType = fileType
                }
                mFileInfos = fileInfos
            }
        }
    }

    fun uploadItem(uploadItem: SearchFileItem, listener: SearchFileUploadListener) {
        uploadItems(listOf(uploadItem), listener)
    }

    /**
     * Hashing, splitting and compression are slow, so they run inside ThreadManager.execute;
     * submitInit is posted back to the main looper so contexts, uploadingItems and pendingTasks
     * are changed there.
     */
    fun uploadItems(uploadItems: List<SearchFileItem>, listener: SearchFileUploadListener) {
        val taskContext = SearchFileTaskContext()
        taskContext.uploadListener = listener
        val uploadInfoList = arrayListOf<SearchFileUploadInfo>()
        ThreadManager.execute {
            uploadInfoList.addAll(createUploadInfos(uploadItems))
            directUploader.upload(uploadInfoList)
            mainHandler.post {
                submitInit(uploadInfoList, taskContext)
            }
        }
    }

    /**
     * Returns silently for an item that was never prepared or was already deleted.
     */
    fun requestDelete(fileItem: SearchFileItem, listener: SearchFileUploadListener?) {
        val uploadInfo = uploadInfos.get(fileItem) ?: return
        listener?.onDeleting(fileItem)
        // The running upload is cancelled before the delete is queued, so the two requests do not
        // overlap for this file.
        dispatcher.cancel(uploadInfo)
        deleteIndexes.add(uploadInfo.index.toString())
        val uploadListener = object : SearchFileUploadListener {

            override fun onDeleteSucceed(fileItem: SearchFileItem) {
                deleteIndexes.remove(uploadInfo.index.toString())
                listener?.onDeleteSucceed(fileItem)
            }

            override fun onDeleteFailed(fileItem: SearchFileItem, code: String, msg: String, extra: Map<String, String>) {
                listener?.onDeleteFailed(fileItem, code, msg, extra)
            }
        }
        val context = SearchFileTaskContext()
        context.uploadListener = uploadListener
        contexts.add(context)
        val resource = dispatcher.resourceMap.get(uploadInfo)
        val resourceList = arrayListOf<SearchFileResource>()
        if (resource != null) {
            resourceList.add(resource)
        }
        // The resource list is empty when the file never got a cloud resource; the task still
        // carries the upload info so the server can drop it by index.
        val deleteTask = SearchFileDeleteTask(context, batchId, arrayListOf(uploadInfo), resourceList, business, scene)
        dispatchTask(deleteTask)
        // Local state is dropped at once, before the delete result arrives, so buildResult stops
        // using the file even if the delete later fails.
        uploadInfos.remove(fileItem)
        uploadingItems.remove(fileItem)
        base64Urls.remove(fileItem.filePath)
        base64Paths.remove(fileItem.filePath)
    }

    /**
     * 批次号未初始化时先缓存任务并请求初始化
     */
    private fun dispatchTask(task: SearchFileTask) {
        if (batchInitialized) {
            dispatcher.addTask(task)
        } else {
            pendingTasks.add(task)
            requestBatchInit()
            SearchFileLogger.error("SearchFileUploader", "batch id is not initialized, add to pending tasks: $task")
        }
    }

    private fun requestBatchInit() {
        // Skips the request when one is already in flight or a batch id is known, so many early
        // tasks cause one init call.
        if (!initRequested && batchId.length <= 0) {
            dispatcher.initBatch()
            initRequested = true
        }
    }

    private fun buildStatParams(): MutableMap<String, String> {
        return mutableMapOf(
            "business" to business,
            "scene" to scene,
            "fileIndex" to fileIndex.toString(),
        )
    }

    private fun onInit(resp: SearchFileResp) {
        // A response without data returns without touching state, leaving pending tasks queued and
        // initRequested set.
        val data: SearchFileRespData = resp.data ?: return
        batchId = data.batchId
        batchInitialized = batchId.length > 0
        if (!batchInitialized) {
            onInitFailed(resp)
            return
        }
        // A child created by inheritFrom maps the parent's upload infos to the matching resources
        // returned by this init, matched by file index, and stores them in its own dispatcher map
        // under the parent's keys.
        val parent = this.parent
        if (parent != null) {
            for ((key, value) in parent.dispatcher.resourceMap) {
                val resource = data.fileResList.firstOrNull { it.index == value.index }
                if (resource != null) {
                    SearchFileLogger.info(
                        "SearchFileUploader",
                        "onInit() resource id: ${value.resourceId}, ${resource.resourceId}, upload id: ${value.uploadId}, ${resource.uploadId}, access url: ${value.accessUrl}, ${resource.accessUrl}, resource key: ${value.resourceKey}, ${resource.resourceKey}"
                    )
                    dispatcher.resourceMap[key] = resource
                }
            }
        }
        // Queued files are renumbered after the server's highest index; for example maxIndex 3 and
        // pending tasks holding 2 and 1 files give indexes 4, 5, 6, and fileIndex ends at 7.
        fileIndex = data.maxIndex + 1
        SearchFileLogger.info("SearchFileUploader", "init batch id: $batchId, ready to run pending tasks: ${pendingTasks.size}")
        dispatcher.resume()
        pendingTasks.forEach { task ->
            if (task is SearchFileInitTask) {
                task.updateBatchId(batchId)
            } else if (task is SearchFileDeleteTask) {
                task.updateBatchId(batchId)
            }
            // Every pending task's taskData is treated as a list of upload infos.
            @Suppress("UNCHECKED_CAST")
            (task.taskData as List<SearchFileUploadInfo>).forEach { uploadInfo ->
                uploadInfo.index = fileIndex++
            }
            dispatcher.addTask(task)
        }
        // Tasks were already handed to the dispatcher, so clearing prevents running them twice on
        // a later init.
        pendingTasks.clear()
    }

    private fun onInitFailed(resp: SearchFileResp) {
        SearchFileLogger.error("SearchFileUploader", "init batch id failed! code: ${resp.code}, msg: ${resp.msg}")
        initRequested = false
        val extra = LinkedHashMap<String, String>()
        extra.putAll(resp.utExtraInfo)
        extra["step"] = "6"
        // Each file in each queued task is reported through its own task's listener, as an upload
        // or delete failure depending on the task type.
        pendingTasks.forEach { task ->
            if (task is SearchFileInitTask) {
                task.uploadInfos.forEach { uploadInfo ->
                    task.taskContext.uploadListener?.onUploadFailed(uploadInfo.fileItem, resp.code, resp.msg, extra)
                }
            } else if (task is SearchFileDeleteTask) {
                task.deleteInfos.forEach { uploadInfo ->
                    task.taskContext.uploadListener?.onDeleteFailed(uploadInfo.fileItem, resp.code, resp.msg, extra)
                }
            }
        }
        pendingTasks.clear()
        val statParams = buildStatParams()
        statParams["code"] = resp.code
        statParams.putAll(resp.utExtraInfo)
        SearchUTStatHelper.statBatchInitFailed(statParams)
    }

    /**
     * Registers every info in uploadInfos as it is created, so requestDelete and buildResult can
     * find items prepared earlier.
     */
    private fun createUploadInfos(uploadItems: List<SearchFileItem>): List<SearchFileUploadInfo> {
        val uploadInfoList = arrayListOf<SearchFileUploadInfo>()
        uploadItems.forEach { uploadItem ->
            val uploadInfo = createUploadInfo(uploadItem)
            uploadInfoList.add(uploadInfo)
            uploadInfos[uploadItem] = uploadInfo
        }
        return uploadInfoList
    }

    private fun createUploadInfo(uploadItem: SearchFileItem): SearchFileUploadInfo {
        // A file prepared earlier keeps its hashes and parts but gets a new index.
        var uploadInfo = uploadInfos.get(uploadItem)
        if (uploadInfo == null) {
            val filePath = uploadItem.filePath
            val file = File(filePath)
            val fileType = FileUtil.getFileType(file)
            val fileMd5 = Md5Utils.getFileMd5(file)
            val fileSha256 = Md5Utils.getFileSha256(file)
            val fileSize = file.length()
            val partConfig = config
            // Config values are in KiB. With a 1024 KiB minimum and a 3,500,000 byte file,
            // partSize is 1,048,576 and partCount rounds up to 4; if the maximum is 3, partSize
            // becomes 3,500,000 / 3 = 1,166,666.
            var partSize = partConfig.getMinPartSize() * 1024L
            var partCount = (fileSize + partSize - 1) / partSize
            if (partCount > partConfig.getMaxPartCount()) {
                partCount = partConfig.getMaxPartCount().toLong()
                // Integer division rounds partSize down; splitFile gives the remainder to the last
                // part (1,166,668 bytes in the example above).
                partSize = fileSize / partCount
            }
            val partList = splitFile(file, partSize, partCount)
            // Runs for every new item, so cached previews exist before the init task is submitted.
            cacheThumbnail(uploadItem)
            SearchFileLogger.info("SearchFileUploader", "getFileUploadInfo() called with: filePath = ${uploadItem.filePath}, index = $fileIndex, partCount = $partCount, partSize = $partSize")
            uploadInfo = SearchFileUploadInfo(uploadItem, fileIndex++, fileType!!, fileMd5!!, fileSha256!!, fileSize, partList, partSize, partCount)
        } else {
            uploadInfo.index = fileIndex++
        }
        return uploadInfo
    }

    private fun splitFile(file: File, partSize: Long, partCount: Long): List<SearchFileSplitInfo> {
        val partList = arrayListOf<SearchFileSplitInfo>()
        val fileSize = file.length()
        // An empty file gives partCount 0 and so an empty part list.
        for (i in 0 until partCount) {
            val currentStartPos = i * partSize
            // The last part runs to the end of the file instead of partSize, absorbing any
            // remainder from rounding.
            val currentPartLength = if (i == partCount - 1) {
                fileSize - currentStartPos
            } else {
                partSize
            }
            val hashes = Md5Utils.getPartHashes(file, currentStartPos, currentPartLength, mutableListOf("SHA-256", "MD5"))
            val currentMd5Str = hashes.get("MD5")
            // A part whose MD5 or SHA-256 is missing is left out, so the list can be shorter than
            // partCount.
            if (currentMd5Str != null) {
                val currentSha256Str = hashes.get("SHA-256")
                if (currentSha256Str != null) {
                    // Part numbers are 1-based.
                    partList.add(SearchFileSplitInfo(i.toInt() + 1, currentMd5Str, currentSha256Str, currentPartLength))
                }
            }
        }
        return partList
    }

    /**
     * 提交删除任务：cloverResource 为 true 时删除已有云端资源的文件，否则删除尚无云端资源的文件
     */
    private fun submitDelete(uploadList: List<SearchFileUploadInfo>, cloverResource: Boolean) {
        val deleteList = arrayListOf<SearchFileUploadInfo>()
        val resList = arrayListOf<SearchFileResource>()
        uploadList.forEach { uploadInfo ->
            val res = dispatcher.resourceMap.get(uploadInfo)
            if (cloverResource && res != null) {
                deleteList.add(uploadInfo)
                resList.add(res)
            } else if (!cloverResource && res == null) {
                deleteList.add(uploadInfo)
            }
        }
        // No task is created when no file matches the requested case.
        if (deleteList.isEmpty()) {
            return
        }
        val taskContext = SearchFileTaskContext()
        contexts.add(taskContext)
        val deleteTask = SearchFileDeleteTask(taskContext, batchId, deleteList, resList)
        // The task goes straight to the dispatcher, not through dispatchTask's pending queue.
        dispatcher.addTask(deleteTask)
    }

    private fun submitInit(uploadInfoList: List<SearchFileUploadInfo>, taskContext: SearchFileTaskContext) {
        contexts.add(taskContext)
        // batchId can still be empty here; onInit fills it in for queued init tasks.
        val initTask = SearchFileInitTask(taskContext, batchId, business, scene, uploadInfoList)
        dispatchTask(initTask)
        uploadInfoList.forEach {
            // Files sent again are not added twice.
            if (!uploadingItems.contains(it.fileItem)) {
                uploadingItems.add(it.fileItem)
            }
        }
    }

    /**
     * 压缩图片并缓存其 base64 数据和压缩后的文件路径
     */
    private fun cacheThumbnail(fileItem: SearchFileItem) {
        val file = File(fileItem.filePath)
        if (file.exists()) {
            try {
                // The base64 size limit comes from CMS, with 80 as the default.
                val base64ShortLength = CMSServiceUtil.getIntValue("cms_search_page_image_base64_short_length", 80)
                val cropResult: JpegCompressHelper.CompressResult =
                    ImageCompressUtils.compress(fileItem.filePath, 0.4f, base64ShortLength, fileItem.fileExtension, true)
                if (cropResult.isSuccess) {
                    if (!cropResult.outputPath.isNullOrEmpty()) {
                        // Builds a data URL from the compressed bytes, e.g.
                        // "data:image/jpeg;base64,...", without line breaks.
                        val urlResource = "data:${fileItem.mimeType};base64,${Base64.encodeToString(CommonFileUtil.readBytes(cropResult.outputPath), Base64.NO_WRAP)}"
                        base64Urls[fileItem.filePath] = urlResource
                        base64Paths[fileItem.filePath] = cropResult.outputPath ?: ""
                    }
                }
            } catch (e: Exception) {
            }
        }
    }

    fun getBatchId(): String = batchId

    fun getBusiness(): String = business

    fun getScene(): String = scene

    /**
     * Returns the live list, so callers see later adds and removals.
     */
    fun getUploadingItems(): List<SearchFileItem> = uploadingItems

    fun isBatchInitialized(): Boolean = batchInitialized

    /**
     * The child reuses the parent's batch and counter and is marked initialized, so its tasks go
     * straight to the dispatcher; the parent is kept for the resource remapping in onInit.
     */
    fun inheritFrom(parent: SearchFileUploader) {
        this.parent = parent
        batchId = parent.batchId
        batchInitialized = true
        fileIndex = parent.fileIndex
    }

    fun clearContexts() {
        // Nulling the listeners makes later task callbacks reach no one, while the tasks keep
        // their context objects.
        contexts.forEach {
            it.uploadListener = null
        }
        contexts.clear()
    }

    fun setBatchInitialized(initialized: Boolean) {
        batchInitialized = initialized
    }

    fun cancelAll() {
        SearchFileLogger.info("SearchFileUploader", "cancelAll() called")
        dispatcher.cancelAll()
        // Queued init tasks are dropped, but queued delete tasks stay and still run after init.
        pendingTasks.removeAll { it is SearchFileInitTask }
        // The infos are copied before the clear below so the delete tasks can still be built from
        // them.
        val uploadInfoList = uploadInfos.values.toList()
        // Two passes give separate delete tasks for files that have cloud resources and files that
        // do not.
        submitDelete(uploadInfoList.toList(), true)
        submitDelete(uploadInfoList.toList(), false)
        uploadInfos.clear()
        uploadingItems.clear()
        base64Urls.clear()
        base64Paths.clear()
    }
}
