/*
 * Uploads a batch of files to OSS, gets a download link for each one, registers each as a parse
 * record in a server-side batch, and then polls that batch's parse status until no record is still
 * pending. Control starts in startBatchUpload, which calls prepareUpload. prepareUpload fetches a
 * token when none is cached, and TokenFetchCallback or prepareUpload then calls uploadFiles. After
 * that, each bean is passed along in turn by UploadCallback, requestDownloadLink,
 * DownloadLinkCallback, enqueueFile, addRecord and AddRecordCallback. AddRecordCallback starts the
 * poll chain that runs through sendParseStatusQuery and QueryParseStatusCallback. The shared state
 * is the uploadFiles list (locked on itself), the cached token and client, the batch id in
 * BatchIdStore, and the pending queue used while the first record of a batch is in flight. Every
 * listener call is posted to the main thread.
 */
package com.aliyun.tongyi.widget.inputview

import com.alibaba.fastjson.JSON
import com.alibaba.sdk.android.oss.ClientException
import com.alibaba.sdk.android.oss.OSSClient
import com.alibaba.sdk.android.oss.ServiceException
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback
import com.alibaba.sdk.android.oss.common.auth.OSSCustomSignerCredentialProvider
import com.alibaba.sdk.android.oss.internal.OSSAsyncTask
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.alibaba.sdk.android.oss.model.PutObjectResult
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.FileParseRecord
import com.aliyun.tongyi.beans.FileParseResponse
import com.aliyun.tongyi.conversation.BatchIdStore
import com.aliyun.tongyi.kit.utils.AppContext
import com.aliyun.tongyi.kit.utils.EventMessage
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.network.HttpClient.ResponseCallback
import com.aliyun.tongyi.utils.MainThread
import java.io.Serializable
import java.util.ArrayList
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Call
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

object OSSFilesBatchUpload {
    /**
     * Generic response envelope: success and error fields plus a data payload of type T. Here T is
     * TokenData for the token request and OSSLink for the download-link request.
     */
    class OSSToken<T> : Serializable {
        var success = true
        var errorCode: String? = ""
        var errorMsg: String? = ""
        var data:T?=null
    }

    /**
     * Of these fields, uploadFiles reads only endpoint (to build the client), and bucketName and
     * dir (to form the object key); dir is also sent by requestDownloadLink.
     */
    class TokenData : Serializable {
        var accessId: String? = ""
        var signature: String? = ""
        var expire: String? = ""
        var host: String? = ""
        var dir: String? = ""
        var policy: String? = ""
        var bucketName: String? = ""
        var endpoint: String? = ""
    }

    class OSSLink : Serializable {
        var results : Array<OSSLinkResult> ?= null
    }

    /**
     * DownloadLinkCallback classifies each result by whether url and errorCode are empty; docId
     * becomes the bean's docId, which is later matched against ParseRecord.workId.
     */
    class OSSLinkResult : Serializable {
        var fileKey: String?= ""
        var docId :String?= ""
        var url :String?= ""
        var errorCode :String?= ""
        var errorMsg :String?= ""
    }

    class FileParse : Serializable {
        var statusList : Array<FileParseResult> ?= null
    }

    class FileParseResult : Serializable {
        var url : String?= ""
        var status: Int ?= 0
        var errorMsg :String?= ""
    }

    /**
     * QueryParseStatusCallback looks only at the first entry of batchRecord.
     */
    class BatchParseRecord : Serializable {
        var total:Int ?= 0
        var batchRecord: List<BatchRecord> ?=ArrayList()
    }

    class BatchRecord : Serializable {
        var batchId :String ?= ""
        var gmtCrate:Long ?= 0
        var recordSource:String ?= ""
        var batchStatus:Int ?= 0
        var sessionId:String ?= ""
        var recordList : List<ParseRecord> ?=ArrayList()

    }

    /**
     * workId is matched against FileBean.docId, recordStatus decides pending, success or failure,
     * and oriErrorCode and oriErrorMsg are forwarded to the listener on failure.
     */
    class ParseRecord : Serializable {
        var id:String ?= ""
        var gmtCrate:Long ?= 0
        var userId:String ?= ""
        var batchId:String ?= ""
        var dirId: Int ?=0
        var recordSource:String ?= ""
        var workId:String ?= ""
        var workUuid:String ?= ""
        var recordId:String ?= ""
        var genRecordId: String ?=""
        var recordType: String ?=""
        var filenameSuffix: String ?=""
        var recordTitle:String ?= ""
        var recordContent:String ?= ""
        var recordPreviewPath:String ?= ""
        var recordTags : List<String> ?=ArrayList()
        var recordDuration:Int ?= 0
        var recordLang:String ?= "cn"
        var workName:String ?= ""
        var workResourcePath:String ?= ""
        var fileSize:Long ?= 0
        var recordStatus:Int ?= 0
        var taskType:String ?= ""
        var meetingStatus:Int ?= 0
        var oriErrorCode:String ?= ""
        var  oriErrorMsg:String ?= ""
        var sessionId:String ?= ""
        var msgId:String ?= ""
    }

    /**
     * Created on the first uploadFiles call from the endpoint in the token held at that moment,
     * then reused; reset does not clear it.
     */
    private var ossClient:OSSClient ?= null

    /**
     * Once set, prepareUpload skips the token request; reset leaves it in place.
     */
    private var tokenData : TokenData ?= null
    private var eventBusRegistered = false
    /**
     * The current batch of beans. Every access locks this list, and callbacks iterate over copies
     * so that deletions from onMessageEvent cannot disturb their loops.
     */
    private val uploadFiles: MutableList<FileBean> = ArrayList()

    // While the first record of a new batch is in flight, further files wait here for its batch id
    @Volatile
    private var batchQueueBusy = false
    /**
     * Guarded by its own lock together with batchQueueBusy; drainPendingFiles empties it.
     */
    private val pendingFiles: MutableList<FileBean> = ArrayList()
    /**
     * True from schedulePoll until a status response shows nothing pending, or until reset; while
     * it is true, later records do not start a second poll chain.
     */
    private val pollScheduled = AtomicBoolean(false)

    /**
     * Each signing request makes a blocking requestJson call to the server. Any exception, or a
     * missing data or signature field, yields an empty string.
     */
    class OssCredentialSigner : OSSCustomSignerCredentialProvider() {

        override fun signContent(content: String): String {
            var str: String = ""
            try {
                val tmp: MutableMap<String, Any> = LinkedHashMap()
                tmp["content"] = content
                val data = HttpClient.getInstance().requestJson(ApiUrls.URL_OSS_CONTENT_TO_SIGN, "POST", JSON.toJSONString(tmp))
                str += data?.getJSONObject("data")?.getString("signature") ?: ""
            } catch (ignored: Exception) { }
            return str
        }
    }
    /**
     * Tracks one bean's upload. On success it moves the bean to the link request; on failure it
     * reports the error.
     */
    class UploadCallback(private val bean: FileBean) : OSSCompletedCallback<PutObjectRequest, PutObjectResult> {
        override fun onSuccess(request: PutObjectRequest?, result: PutObjectResult?) {
            bean.status = "upload_success"
            // Runs before the task is cleared and the listener is notified; requestDownloadLink
            // returns at once for cancelled beans.
            requestDownloadLink(bean)
            if (bean.currentUploadTask != null) bean.currentUploadTask = null
            if (bean.listener != null) {
                MainThread.get().post { notifyUploadSuccess(bean)}
            }
        }

        override fun onFailure(request: PutObjectRequest?, clientException: ClientException?, serviceException: ServiceException?) {
            bean.status = "upload_fail"
            if (bean.currentUploadTask != null) bean.currentUploadTask = null
            if (bean.listener != null) {
                // If both exceptions are given, only the client exception is reported.
                if (clientException != null) MainThread.get().post { notifyClientError(bean, clientException) }
                else if (serviceException != null) MainThread.get().post { notifyServiceError(bean, serviceException) }
            }

        }

    }

    /**
     * Only a response that carries data stores a fresh TokenData and starts the uploads; a
     * response without data starts nothing.
     */
    class TokenFetchCallback : ResponseCallback<OSSToken<TokenData>>() {
        override fun onResponse(response: OSSToken<TokenData>?) {
            if (response != null) {
                response.data?.let{
                    tokenData = TokenData().apply {
                        accessId = it!!.accessId
                        signature = it!!.signature
                        expire = it!!.expire
                        host = it!!.host
                        dir = it!!.dir
                        policy = it!!.policy
                        bucketName = it!!.bucketName
                        endpoint = it!!.endpoint
                    }
                    uploadFiles()
                }

            }
        }

        /**
         * A failed token request reports uploadFail to every bean in the current batch, since none
         * of them can be uploaded.
         */
        override fun onFailure(call: Call?, e: Exception?) {
            val snapshot: MutableList<FileBean> = ArrayList()
            synchronized(uploadFiles) { snapshot.addAll(uploadFiles) }
            for (bean in snapshot) {
                if (bean.listener != null) MainThread.get().post { bean.listener.uploadFail("ClientException", e?.message) }
            }
        }

    }

    /**
     * Example: url and errorCode both empty gives not_support. Empty url with errorCode "E1" gives
     * parse_fail with E1. A non-empty url gives parsing and the bean is queued for a record. Every
     * result in the array is applied to this same bean.
     */
    class DownloadLinkCallback(private val bean: FileBean) : ResponseCallback<OSSToken<OSSLink>>() {

        override fun onResponse(response: OSSToken<OSSLink>?) {
            super.onResponse(response)
            response?.data?.results?.let {
                for (linkResult in it) {
                    val urlEmpty = linkResult.url == null || linkResult.url!!.isEmpty()
                    val codeEmpty = linkResult.errorCode == null || linkResult.errorCode!!.isEmpty()
                    if (urlEmpty && codeEmpty) {
                        bean.status = "not_support"
                        if (bean.listener != null) {
                            MainThread.get().post { notifyNotSupported(bean) }
                        }
                    } else if (urlEmpty) {
                        bean.status = "parse_fail"
                        // Posted even when the bean has no listener; notifyLinkError uses a
                        // null-safe call.
                        MainThread.get().post { notifyLinkError(bean, linkResult) }
                    } else {
                        bean.status = "parsing"
                        bean.url = linkResult.url
                        bean.docId = linkResult.docId
                        if (bean.listener != null) {
                            MainThread.get().post { notifyParseProgress(bean)  }
                        }
                        enqueueFile(bean)

                    }
                }
                // Returning here keeps a handled result from falling through to the
                // network-failure report below.
                return
            }
            // A null response, data or results counts as a network failure, but the status is set
            // only when a listener exists.
            if (bean.listener != null) {
                bean.status = "parse_fail"
                MainThread.get().post { notifyParseNetworkFailure(bean) }
            }
        }

        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            if (bean.listener != null) {
                MainThread.get().post { notifyNetworkFailure(bean) }
            }

        }
    }

    /**
     * batchId is the id sent with the query. It is compared with the returned record so that a
     * response for another batch is ignored.
     */
    class QueryParseStatusCallback(private val batchId: String) : ResponseCallback<FileParseResponse<BatchParseRecord>>() {

        override fun onResponse(response: FileParseResponse<BatchParseRecord>?) {
            super.onResponse(response)
            // Each retry calls sendParseStatusQuery, which reads the batch id from BatchIdStore
            // again, so a retry may target a batch that was stored after this query. pollScheduled
            // stays true during retries.
            response ?: run {
                MainThread.get().postDelayed({ retryPollOnEmpty() }, 10000L)
                return
            }
            val batchRecord = response.data?.batchRecord ?: run {
                MainThread.get().postDelayed({ retryPollOnEmpty() }, 10000L)
                return
            }
            val targetId = batchId
            // An empty list here, or a mismatched id or an empty recordList below, schedules
            // another query 10 s later.
            if (batchRecord.size == 0) {
                MainThread.get().postDelayed({ retryPollOnEmpty() }, 10000L)
                return
            }
            val record = batchRecord[0]
            val matchedId = record.batchId
            val recordList = record.recordList ?: run {
                MainThread.get().postDelayed({ retryPollOnEmpty() }, 10000L)
                return
            }
            if (targetId != matchedId || recordList.isEmpty()) {
                MainThread.get().postDelayed({ retryPollOnEmpty() }, 10000L)
                return
            }
            try {
                val uploadFilesList: MutableList<FileBean> = ArrayList()
                // Copied under the lock so that the nested matching loop runs without holding it.
                synchronized(uploadFiles) { uploadFilesList.addAll(uploadFiles) }
                var pendingCount = 0
                // Each record updates the first bean whose docId equals its workId; records with
                // no matching bean are not counted. Example: statuses 10, 30 and 40 give
                // pendingCount 1 and another query in 10 s; statuses 30 and 40 give 0 and polling
                // stops.
                for (parseRecord in recordList) {
                    for (fileBean in uploadFilesList) {
                        if (fileBean.docId == parseRecord.workId) {
                            when (parseRecord.recordStatus ?: 0) {
                                10, 20 -> { pendingCount++ }
                                30 -> {
                                    fileBean.status = "parse_success"
                                    // Success is not reported for cancelled beans, but failure
                                    // below is posted regardless.
                                    if (!fileBean.isCancel) MainThread.get().post { notifyParseSuccess(fileBean) }
                                }
                                40 -> {
                                    fileBean.status = "parse_fail"
                                    MainThread.get().post { notifyParseFailure(fileBean, parseRecord) }
                                }
                            }
                            break
                        }
                    }
                }
                // Clearing the flag first lets the next AddRecordCallback start a new chain.
                // Cancelled beans that reached a final or recorded state are then released, and
                // the stop event is broadcast.
                if (pendingCount <= 0) {
                    pollScheduled.set(false)
                    releaseCancelledFiles()
                    EventBus.getDefault().post(EventMessage("event_stop_poll_parse_status", ""))
                    return
                }
                MainThread.get().postDelayed({ retryPollWhilePending() }, 10000L)
            } catch (_: Exception) {}
        }

        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            // A failed query is retried every 10 s with no limit.
            MainThread.get().postDelayed({ retryPollOnError() }, 10000L)
        }
    }

    /**
     * Handles the add-record reply for one bean and, for the first record of a batch, releases the
     * files queued behind it.
     */
    class AddRecordCallback(private val bean: FileBean) : ResponseCallback<FileParseResponse<FileParseRecord>>() {

        override fun onResponse(response: FileParseResponse<FileParseRecord>?) {
            super.onResponse(response)
            // Read before setBatchId, so an empty value means this call was the one sent without a
            // batch id, which created the batch.
            val prevBatchId = BatchIdStore.getBatchId()
            if (response?.data?.batchId != null) {
                BatchIdStore.setBatchId(response.data!!.batchId!!)
                bean.status = "record_success"
                schedulePoll()
            }
            // A missing workUuid reports parse_fail even when a batch id arrived, which overwrites
            // record_success.
            if (response?.data?.workUuid != null) {
                bean.workUuid = response.data!!.workUuid
            } else {
                bean.status = "parse_fail"
                MainThread.get().post { notifyParseFailedResponse(bean, response) }
            }
            // Example: A, B and C reach enqueueFile while the batch id is empty. A is sent and B
            // and C are queued. A's reply stores the id, and the drain then sends B and C with
            // that batchId.
            if (prevBatchId.isEmpty()) drainPendingFiles()
        }

        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            bean.status = "record_fail"
            MainThread.get().post { notifyParseFailed(bean, e) }
            // If the first record failed and there is still no id, the queued files are sent
            // anyway, each without a batch id.
            if (BatchIdStore.getBatchId().isEmpty()) drainPendingFiles()
        }
    }

    private fun notifyProgress(bean: FileBean,progress: Int) {
        bean.listener.uploadProgress(progress)
    }

    private fun notifyUploadSuccess(bean: FileBean) {
        bean.listener.uploadSuccess()
    }

    private fun notifyClientError(bean: FileBean,clientException: ClientException) {
        bean.listener.uploadFail("ClientException", clientException.message)
    }

    private fun notifyServiceError(bean: FileBean,serviceException: ServiceException) {
        bean.listener.uploadFail(serviceException.errorCode, serviceException.message)
    }

    /**
     * Replaces the batch list. Beans that already have a status are skipped by uploadFiles.
     * EventBus registration happens only once until reset.
     */
    fun startBatchUpload(batchUploadFiles: List<FileBean>) {
        synchronized(uploadFiles) {
            uploadFiles.clear()
            uploadFiles.addAll(batchUploadFiles)
        }
        synchronized(eventBusRegistered) {
            if (!eventBusRegistered) {
                EventBus.getDefault().register(OSSFilesBatchUpload)
                eventBusRegistered = true
            }
        }
        prepareUpload()
    }

    /**
     * The token fetch is asynchronous; its callback continues with uploadFiles.
     */
    private fun prepareUpload() {
        tokenData ?: run {
            HttpClient.getInstance().request(ApiUrls.URL_OSS_TOKEN, "POST", "", TokenFetchCallback())
            return
        }
        uploadFiles()
    }

    /**
     * Starts an upload only for beans whose status is null and that are not cancelled, so repeated
     * calls do not upload a file twice. The object key is dir plus name; for example, "u/1/" and
     * "a.pdf" give "u/1/a.pdf".
     */
    private fun uploadFiles() {
        ossClient ?: run { ossClient = OSSClient(AppContext.sApplication, tokenData?.endpoint, OssCredentialSigner()) }
        val snapshot :MutableList<FileBean> = ArrayList()
        synchronized(uploadFiles) { snapshot.addAll(uploadFiles) }
        for (bean in snapshot) {
            if (bean.status != null || bean.isCancel) continue
            var progress = 0
            bean.status = "init"
            val put = PutObjectRequest(tokenData?.bucketName, "${tokenData?.dir}${bean.name}", bean.uri)
            // Still null if progress is reported before asyncPutObject returns
            var uploadTask: OSSAsyncTask<PutObjectResult>? = null
            put.setProgressCallback { _, currentSize, totalSize ->
                val t = ((currentSize.toDouble() * 100) / totalSize).toInt()
                bean.status = "uploading"
                // Fills in the task handle from the captured variable once asyncPutObject has
                // returned it.
                if (bean.currentUploadTask == null) bean.currentUploadTask = uploadTask
                if (progress != t) {
                    progress = t
                    if (bean.listener != null) {
                        MainThread.get().post { notifyProgress(bean, t) }
                    }
                }
            }
            uploadTask = ossClient?.asyncPutObject(put, UploadCallback(bean))
        }
    }

    /**
     * Requests a link for one file key, under the token's directory.
     */
    private fun requestDownloadLink(bean: FileBean) {
        if (bean.isCancel) return
        val postBody: MutableMap<String, Any> = LinkedHashMap()
        postBody["fileKeys"] = arrayOf(bean.name)
        postBody["fileType"] = "file"
        postBody["dir"] = tokenData?.dir ?: ""
        HttpClient.getInstance().request(ApiUrls.URL_OSS_DOWNLOAD_LINK_BATCH, "POST", JSON.toJSONString(postBody), DownloadLinkCallback(bean))
    }
    /**
     * Sends the batch id only when the store already has one. The size string is parsed as a Long;
     * an empty, null or non-numeric size, such as "abc", becomes 0.
     */
    private fun addRecord(bean: FileBean) {
        if (bean.isCancel) return
        val body: MutableMap<String, Any> = LinkedHashMap()
        val currentBatchId = BatchIdStore.getBatchId()
        body["workId"] = bean.docId
        body["workSource"] = "chat"
        body["workCode"] = "0"
        body["workType"] = "file"
        body["workResourcePath"] = bean.url
        body["workName"] = bean.name
        if (currentBatchId.isNotEmpty()) body["batchId"] = currentBatchId
        body["recordSource"] = "zhiwen"
        try {
            val sizeStr = bean.size
            body["fileSize"] = if (sizeStr.isNullOrEmpty()) 0L else sizeStr.toLong()
        } catch (_: Exception) {
            body["fileSize"] = 0
        }
        body["terminal"] = "app"
        bean.status = "recording"
        HttpClient.getInstance().request(ApiUrls.URL_FILE_PARSE_ADD_RECORD, "POST", JSON.toJSONString(body), AddRecordCallback(bean))
    }

    /**
     * With no batch id, the first caller marks the queue busy and sends its record, while later
     * callers wait in pendingFiles. Once an id exists, records are sent directly.
     */
    private fun enqueueFile(bean: FileBean) {
        if (bean.isCancel) return
        if (BatchIdStore.getBatchId().isEmpty()) {
            synchronized(pendingFiles) {
                if (batchQueueBusy) {
                    pendingFiles.add(bean)
                    return
                }
                batchQueueBusy = true
            }
            addRecord(bean)
        } else {
            addRecord(bean)
        }
    }

    /**
     * Clears the busy flag even when nothing is queued, so the next file without a batch id can go
     * first.
     */
    private fun drainPendingFiles() {
        val drained :MutableList<FileBean> = ArrayList()
        synchronized(pendingFiles) {
            if (pendingFiles.size > 0) {
                drained.addAll(pendingFiles)
                pendingFiles.clear()
            }
            batchQueueBusy = false
        }
        for (fileBean in drained) {
            addRecord(fileBean)
        }
    }

    // Starts polling the parse status every 10 seconds, at most once at a time
    private fun schedulePoll() {
        // compareAndSet lets only one caller start the chain, even when several record replies
        // arrive together.
        if (!pollScheduled.compareAndSet(false, true)) return
        MainThread.get().postDelayed({ pollParseStatusLater() }, 10000L)
    }

    private fun pollParseStatusLater() {
        sendParseStatusQuery()
    }

    /**
     * Reads the batch id at send time and hands it to the callback for the match check. The filter
     * asks for records in any of the four statuses the callback handles.
     */
    private fun sendParseStatusQuery() {
        val body: MutableMap<String, Any> = LinkedHashMap()
        val currentBatchId = BatchIdStore.getBatchId()
        body["batchId"] = arrayOf(currentBatchId)
        body["status"] = arrayOf(10, 20, 30, 40)
        body["recordSources"] = arrayOf("chat")
        HttpClient.getInstance().request(ApiUrls.URL_QUERY_PARSE_FILE_STATUS, "POST", JSON.toJSONString(body), QueryParseStatusCallback(currentBatchId))
    }

    private fun notifyNotSupported(bean: FileBean) {
        bean.listener?.notSupport()
    }

    private fun notifyLinkError(bean: FileBean, linkResult: OSSLinkResult) {
        bean.listener?.parseFail(linkResult.errorCode, linkResult.errorMsg)
    }

    private fun notifyNetworkFailure(bean: FileBean) {
        bean.listener.parseFail("parse_fail", "网络异常")
    }

    private fun notifyParseProgress(bean: FileBean) {
        bean.listener.parseProgress()
    }

    private fun notifyParseNetworkFailure(bean: FileBean) {
        bean.listener.parseFail("parse_fail", "网络异常")
    }

    /**
     * Resends the query after an empty or mismatched response; retryPollOnError and
     * retryPollWhilePending do the same for other cases.
     */
    private fun retryPollOnEmpty() { sendParseStatusQuery() }

    private fun notifyParseSuccess(bean: FileBean) {
        bean.listener?.parseSuccess()
    }

    private fun notifyParseFailure(bean: FileBean, parseRecord: ParseRecord) {
        bean.listener?.parseFail(parseRecord.oriErrorCode, parseRecord.oriErrorMsg)
    }

    private fun retryPollOnError() { sendParseStatusQuery() }

    /**
     * Releases, through BatchIdStore, the cancelled beans still in the list whose status is
     * record_success, parse_success or parse_fail.
     */
    private fun releaseCancelledFiles() {
        synchronized(uploadFiles) {
            for (bean in uploadFiles) {
                if (bean.isCancel && (bean.status == "record_success" || bean.status == "parse_success" || bean.status == "parse_fail")) {
                    BatchIdStore.releaseFile(bean)
                }
            }
        }
    }

    private fun retryPollWhilePending() { sendParseStatusQuery() }

    private fun notifyParseFailed(bean: FileBean,e:Exception ?) {
        bean.listener?.parseFail(e?.message ?: "", "文件记录失败")
    }

    private fun notifyParseFailedResponse(bean: FileBean,response: FileParseResponse<FileParseRecord> ?) {
        bean.listener?.parseFail(response?.errorCode ?: "", "文件记录失败")
    }

    /**
     * For event_del_file with an Int index, removes that bean and marks it cancelled so later
     * steps return early. A bean that is already recorded is released at once. An index past the
     * end is ignored: with 3 beans, index 3 does nothing.
     */
    @Subscribe
    fun onMessageEvent(msg: EventMessage) {
        if (msg.type == "event_del_file") {
            val data = msg.data
            if (data is Int) {
                try {
                    synchronized(uploadFiles) {
                        if (data < uploadFiles.size) {
                            val bean = uploadFiles.removeAt(data)
                            bean.isCancel = true
                            if (bean.status == "record_success" || bean.status == "parse_success" || bean.status == "parse_fail") BatchIdStore.releaseFile(bean)
                        }
                    }
                } catch (_: Exception) {}
            }
        }
    }

    /**
     * Clears the lists, the queue state and the poll flag, and unregisters from EventBus.
     * tokenData, ossClient and the id in BatchIdStore are kept.
     */
    fun reset() {
        pollScheduled.set(false)
        synchronized(uploadFiles) { uploadFiles.clear() }
        synchronized(pendingFiles) {
            batchQueueBusy = false
            pendingFiles.clear()
        }
        synchronized(eventBusRegistered) {
            if (eventBusRegistered) {
                EventBus.getDefault().unregister(OSSFilesBatchUpload)
                eventBusRegistered = false
            }
        }
    }
}
