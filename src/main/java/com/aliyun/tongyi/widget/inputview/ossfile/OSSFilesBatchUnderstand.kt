/*
 * Takes document files whose download link is ready, registers a parse record for each on the
 * server, then polls the shared batch until no live file is left waiting. The first record call
 * goes out without a batch ID. Files that arrive while it is in flight wait in a queue, and once a
 * reply ends that call the queue is released. Polling is a single self-rescheduling loop guarded
 * by an atomic flag, repeating every parseDelay milliseconds. Deleting a file cancels it and
 * removes its server record, while reset clears batch IDs, queue, flags and spans; listener
 * callbacks are posted to the main looper.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.beans.FileParseRecord
import com.aliyun.tongyi.beans.FileParseResponse
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.MessageEvent
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.widget.inputview.ossfile.constants.OSSConst
import com.aliyun.tongyi.widget.inputview.ossfile.model.BatchParseRecord
import com.aliyun.tongyi.widget.inputview.ossfile.util.OSSSpmHelper
import com.aliyun.tongyi.widget.inputview.ossfile.util.itrace.OSSDocumentParseTracer
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import okhttp3.Call
import org.greenrobot.eventbus.EventBus

/**
 * 文档批量上传与解析
 *
 */
open class OSSFilesBatchUnderstand : OSSBaseBatchUnderstand() {
    // 添加文件解析记录的锁值
    @Volatile
    private var startRecording = false

    // 获取解析结果轮询开始标志
    private val startedPollParseResult = AtomicBoolean(false)

    // 轮询解析结果的间隔 /ms
    private val parseDelay = 5000L

    // 排队添加文件解析记录的容器
    private val waitingAddRecordFiles = mutableListOf<FileBean>()

    // 当前内部批量ID
    private var mInnerBatchId = ""

    // 批量ID集合
    private var mOuterBatchIdSet = mutableSetOf<String>()

    // 通义批量链路轮询解析请求SpanMap
    private val pollParseSpanMap = mutableMapOf<String, Span>()

    /**
     * 获取到下载链接成功的后续动作
     */
    override fun afterGetLinkSuccess(file: FileBean, downloadUrlSpan: Span?) {
        // Runs the base handling first, then starts the record stage for the same file;
        // stageAddRecord returns at once if the file is already cancelled.
        super.afterGetLinkSuccess(file, downloadUrlSpan)

        stageAddRecord(file)
    }

    /**
     * 处理删除消息
     */
    override fun handleMessageEvent(event: MessageEvent) {
        // Only "event_del_file" is acted on; its data is matched against each file's docId, and
        // any other event type is ignored.
        when (event.type) {
            "event_del_file" -> {
                val id = event.data
                // The index is found before the lock is taken, so the bounds check inside the lock
                // is what guards the removal; a missing docId gives -1, which fails that check and
                // removes nothing.
                val index = mFiles?.indexOfFirst { (it.docId == id) } ?: -1
                try {
                    synchronized(mFiles) {
                        // 删除文件
                        if (index >= 0 && index < mFiles.size) {
                            val file = mFiles.removeAt(index)
                            // 取消单文件的上传与解析逻辑
                            cancelSingleFile(file)
                            TLogger.debug(tag, "file delete is ${file.docId} | file name:${file.name}，"+
                                    " | status：${file.status}")
                            // 已添加解析记录的文件需删除记录
                            if (file.status == "record_success"
                                || file.status == "parse_success"
                                || file.status == "parse_fail"
                            ) {
                                // Only these three statuses mean a workUuid came back for the
                                // file; a file still "recording" has its new record deleted in the
                                // addParseRecord reply instead, once it is seen as cancelled.
                                delFileParse(file)
                            }
                        }
                    }
                    // 如果文件列表为空，则重置状态
                    if (mFiles?.isEmpty() == true) {
                        // When deletion empties the list, all batch state is reset, so the next
                        // file added starts again with a batch-less record call.
                        reset()
                    }
                } catch (throwable: Exception) {
                    // Failures here are only logged; the file may already have been removed from
                    // mFiles by then.
                    TLogger.debug("EVENT_DEL_FILE:", "id = $id error = ${throwable.message}")
                }
            }
        }
    }

    /**
     * 重置状态
     */
    override fun reset() {
        super.reset()
        // With the inner batch ID cleared, the next stageAddRecord goes through the serialised
        // first-call path again.
        mInnerBatchId = ""
        // 集合每次清空
        mOuterBatchIdSet.clear()
        // Clearing the started flag lets a later parseResult call open a new polling loop.
        startedPollParseResult.set(false)
        startRecording = false
        // Queued files are dropped without being sent.
        waitingAddRecordFiles.clear()
        pollParseSpanMap.clear()
    }

    /**
     * 文件上传成功后调用的文件回调
     */
    override fun callbackFileListenerAfterUpload(file: FileBean) {
        // 执行的是文档解析
        file.listener?.parseProgress()
    }

    /**
     * 阶段化文件添加解析记录逻辑
     */
    private fun stageAddRecord(file: FileBean) {
        // 已取消则不处理
        if (file.isCancel) {
            return
        }

        // 记录解析开始时间
        file.parseStartTime = System.currentTimeMillis()

        // 串行调用
        if (getCurrentInnerBatchId().isEmpty()) {
            // With no batch ID yet, only one record call may be in flight. The first caller sets
            // startRecording and sends, while later callers queue inside the same lock, so the
            // check and the set cannot interleave. Example: files A, B and C arrive together; A is
            // sent, and B and C wait until A's reply arrives.
            synchronized(waitingAddRecordFiles) {
                if (startRecording) {
                    // 当任务开启的时候，放入等待队列
                    waitingAddRecordFiles.add(file)
                    return
                }
                startRecording = true
            }
            addParseRecord(file)
        } else {
            // Once a batch ID is known, each file is sent straight away and carries that ID in its
            // request.
            addParseRecord(file)
        }
    }

    /**
     * 添加解析记录
     * 结果是：file.status = record_success | parse_fail | record_fail
     */
    fun addParseRecord(file: FileBean) {
        // 检查记录状态是否正确
        if (file.isCancel) {
            return
        }

        // The span covers the add-record request and is ended ok when the reply has data, or with
        // an error when there is no data or the call fails.
        val addParseSpan = OSSDocumentParseTracer.buildAddParseSpan(getOSSUsTracerInfo()
                + mapOf("fileName" to (file.name ?: ""), "fileId" to (file.fileId ?: ""), "docId" to (file.docId ?: "")))

        // 构造请求参数
        val params = mutableMapOf<String, Any>()
        // The batch ID is read once here and only sent when non-empty, so the first call of a
        // batch goes out without one.
        val currentBatchId = getCurrentInnerBatchId()
        params["workId"] = file.docId ?: ""
        params["fileId"] = file.fileId ?: ""
        params["workSource"] = "chat"
        params["workCode"] = "0"
        params["workType"] = "file"
        params["workResourcePath"] = file.url ?: ""
        params["workName"] = file.name ?: ""

        if (currentBatchId.isNotEmpty()) {
            params["batchId"] = currentBatchId
        }

        params["recordSource"] = "zhiwen"

        // 获取文件的 size，处理字符串转换为 long 的问题
        try {
            // The size string is parsed to Long. A null or empty string gives 0, and a non-numeric
            // string throws NumberFormatException, which the catch below also turns into 0.
            // Example: "2048" becomes 2048L, and "" becomes 0.
            val fileSizeLong = file.size?.let { if (it.isNotEmpty()) it.toLong() else 0L } ?: 0L
            params["fileSize"] = fileSizeLong
        } catch (e: Exception) {
            // 如果转换失败，使用默认值 0
            params["fileSize"] = 0
        }

        params["terminal"] = "app"

        // "recording" marks the request as in flight; handleMessageEvent sends no delete for this
        // status.
        file.status = "recording"
        // 调用 API
        ApiCaller.getInstance()
            .callApiAsync(
                OSSConst.URL_FILE_PARSE_ADD_RECORD,
                "POST",
                JSON.toJSONString(params),
                object : ApiCaller.ApiCallback<FileParseResponse<FileParseRecord?>>() {
                    override fun onResponse(response: FileParseResponse<FileParseRecord?>?) {
                        super.onResponse(response)
                        TLogger.debug(tag, "Parse record success file name:${file.name} | BatchId=$currentBatchId")

                        // 如果 batch id 为空，那么清空等待队列内的文件，并启动后续的任务
                        val workingBatchId = getCurrentInnerBatchId()

                        // A file deleted while its request was running has its new record removed.
                        if (file.isCancel) {
                            // A record created for an already cancelled file is deleted using the
                            // workUuid from the reply. With no workUuid, nothing is deleted.
                            response?.data?.workUuid?.let {
                                file.workUuid = it
                                delFileParse(file)
                            }
                            // Only the next queued file is released, not the whole queue. The rest
                            // keep waiting behind that call.
                            if (workingBatchId.isEmpty()) {
                                releaseNextWaitingRecord()
                            }
                            return
                        }

                        // 更新文件解析状态
                        var recorded = false
                        val data = response?.data
                        if (data != null) {
                            // The add span ends ok, and a poll span is chained to it under the
                            // file's poll key; pollParseResult ends it when the record reaches
                            // status 30 or 40.
                            val span = addParseSpan
                            span.setStatus(SpanStatus.SpanStatusCode.ok, "")
                            span.end()

                            // 生成轮询解析Span
                            val pollParseSpan = OSSDocumentParseTracer.buildPollParseSpan(getFileTracerInfo(file), span)
                            pollParseSpanMap[OSSDocumentParseTracer.getPollParseKey(file)] = pollParseSpan

                            val batchId = data.batchId
                            // A batch ID makes this the current batch and tries to start polling;
                            // parseResult does nothing if a loop is already running.
                            if (batchId != null) {
                                // 更新当前正在处理的内部批次ID
                                file.batchId = batchId
                                setCurrentInnerBatchId(batchId)
                                // 修改文件状态为记录成功
                                file.status = "record_success"
                                // 启动轮询
                                parseResult()
                            }

                            val workUuid = data.workUuid
                            if (workUuid != null) {
                                file.workUuid = workUuid
                                recorded = true
                            }
                        }
                        // recorded depends only on workUuid. A reply without one fails the file
                        // even when it carried a batch ID.
                        if (!recorded) {
                            MainLooper.getInstance().post {
                                file.listener?.parseFail(
                                    response?.errorCode ?: "",
                                    "文件记录失败"
                                )
                            }
                            addParseSpan.setStatus(SpanStatus.SpanStatusCode.error, "add file no data")
                            addParseSpan.end()
                            // The report runs before the status is changed, because
                            // reportOSSParseFileSpm skips a file whose status already equals the
                            // next status.
                            reportOSSParseFileSpm(file, "parse_fail", false, "add file no data",
                                "${tag} addParseRecord fail, response no data")
                            file.status = "parse_fail"
                        }

                        // After a batch-less call, the whole queue is sent at once, whether or not
                        // this reply carried a batch ID.
                        if (workingBatchId.isEmpty()) {
                            clearWaitingRecord()
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        MainLooper.getInstance().post {
                            file.listener?.parseFail(
                                e?.message ?: "",
                                "文件记录失败"
                            )
                        }
                        // If the first, batch-less call fails, the next queued file becomes the
                        // new batch-less call and the rest keep waiting for its batch ID.
                        if (getCurrentInnerBatchId().isEmpty()) {
                            releaseNextWaitingRecord()
                        }
                        // The status is set after the report, for the same reason as on the
                        // success path.
                        addParseSpan.setStatus(SpanStatus.SpanStatusCode.error, e?.message ?: "")
                        addParseSpan.end()
                        reportOSSParseFileSpm(file, "record_fail", false, e?.message ?: "",
                            "${tag} addParseRecord fail, onFailure")
                        file.status = "record_fail"
                    }
                })
    }

    /**
     * Moves the queue out and clears startRecording inside the lock, then sends the files outside
     * it, so no request is made while the lock is held. Cancelled files return at the top of
     * addParseRecord.
     */
    private fun clearWaitingRecord() {
        // 在排队中的记录直接启动解析任务
        val pendingFiles = mutableListOf<FileBean>()
        synchronized(waitingAddRecordFiles) {
            if (waitingAddRecordFiles.size > 0) {
                pendingFiles.addAll(waitingAddRecordFiles)
                waitingAddRecordFiles.clear()
            }
            startRecording = false
        }
        // 启动后续的解析
        pendingFiles.forEach {
            addParseRecord(it)
        }
    }

    /**
     * Sends the next live queued file as the new batch-less call while the rest keep waiting.
     * startRecording is cleared only when the queue is empty.
     */
    private fun releaseNextWaitingRecord() {
        // Cancelled queued files are skipped in turn. Example: with a queue of [X cancelled, Y], X
        // is dropped, Y is sent, and startRecording stays true.
        while (true) {
            val next = synchronized(waitingAddRecordFiles) {
                if (waitingAddRecordFiles.isEmpty()) {
                    startRecording = false
                    null
                } else {
                    waitingAddRecordFiles.removeAt(0)
                }
            } ?: return
            if (!next.isCancel) {
                addParseRecord(next)
                return
            }
        }
    }

    /**
     * Keeps polling while a live file is still record_success, otherwise ends the loop and clears
     * the started flag.
     */
    private fun scheduleNextPollOrStop() {
        if (mFiles.firstOrNull { it.status == "record_success" && !it.isCancel } != null) {
            // The next poll runs after parseDelay in uploadScope and builds a fresh request from
            // the batch ID current at that time.
            uploadScope.launch {
                delay(parseDelay)
                pollParseResult()
            }
        } else {
            startedPollParseResult.set(false)
        }
    }

    /**
     * 轮询解析结果
     */
    private fun parseResult() {
        // compareAndSet lets only one caller start the loop. Later callers return and rely on the
        // running loop, which rereads the batch ID on every round.
        if (!startedPollParseResult.compareAndSet(false, true)) {
            TLogger.debug(tag, "Poll Parse Result waiting...")
            // 不需要等待了， 之前已经开始了轮询
            return
        }
        // 启动轮询
        pollParseResult()
    }

    /**
     * 轮询解析
     */
    fun pollParseResult() {
        // 构造请求参数
        val params = mutableMapOf<String, Any>()
        // Each round reads the batch ID anew, so a change made through setCurrentInnerBatchId
        // applies from the next request.
        val currentBatchId = getCurrentInnerBatchId()
        params["batchId"] = arrayOf<String>(currentBatchId)
        // These are the status codes the reply handling tells apart: 10 and 20 count as still
        // parsing, 30 as success and 40 as failure.
        params["status"] = arrayOf<Int>(10, 20, 30, 40)
        params["recordSources"] = arrayOf<String>("chat")

        TLogger.debug(tag, "Poll Parse Result start, BatchId=$currentBatchId")

        // 调用 API
        ApiCaller.getInstance()
            .callApiAsync(
                OSSConst.URL_QUERY_PARSE_FILE_STATUS,
                "POST",
                JSON.toJSONString(params),
                object : ApiCaller.ApiCallback<FileParseResponse<BatchParseRecord?>>() {
                    override fun onResponse(response: FileParseResponse<BatchParseRecord?>?) {
                        super.onResponse(response)
                        TLogger.debug(tag, "Poll Parse Result Return")
                        // A reply without data always polls again, and the started flag stays set.
                        val batchRecord = response?.data?.batchRecord ?: run {
                            // 继续轮询
                            uploadScope.launch {
                                delay(parseDelay)
                                pollParseResult()
                            }
                            return
                        }
                        // An empty batch list polls again while recorded files remain, otherwise
                        // it ends this loop and clears startedPollParseResult.
                        if (batchRecord.size == 0) {
                            TLogger.debug(tag, "batchRecord.size = 0")
                            scheduleNextPollOrStop()
                            return
                        }

                        try {
                            // Only the first batch entry in the reply is examined.
                            val currentBatchRecord = batchRecord[0]
                            val batchId = currentBatchRecord.batchId
                            val pendingParseFiles = currentBatchRecord.recordList ?: run {
                                scheduleNextPollOrStop()
                                return
                            }
                            // A reply for a different batch, or one with no records, is handled the
                            // same way as an empty batch list.
                            if (batchId != currentBatchId || pendingParseFiles.isEmpty()) {
                                TLogger.debug(tag, "batchId diff or recordList.size = 0")
                                scheduleNextPollOrStop()
                                return
                            }

                            // The file list is copied under its lock, so deletions during the loop
                            // do not disturb iteration. A file deleted after the copy can still
                            // change status, but it gets no success callback.
                            val currentFiles = mutableListOf<FileBean>()
                            synchronized(mFiles) {
                                currentFiles.addAll(mFiles)
                            }

                            TLogger.debug(tag, "BatchID:$currentBatchId | parsing file count=${currentFiles.size}")

                            var parseCount = 0
                            pendingParseFiles.forEach { parsingFile ->
                                TLogger.debug(tag, "BatchID:$currentBatchId | ${parsingFile.workName}")

                                // Records match local files by docId == workId, since
                                // addParseRecord sent docId as workId. Records with no matching
                                // local file are skipped.
                                currentFiles.find { file ->
                                    file.docId == parsingFile.workId
                                }?.let { file ->
                                    when (parsingFile.recordStatus) {
                                        10, 20 -> {
                                            // 解析中
                                            parseCount++
                                            TLogger.debug(tag, "Poll parsing file name:${file.name}")
                                        }

                                        30 -> {
                                            // 解析成功
                                            if (!file.isCancel) {
                                                TLogger.debug(tag, "Poll success file name:${file.name}")
                                                MainLooper.getInstance().post {
                                                    file.listener?.parseSuccess()
                                                }
                                            }

                                            // The span is ended and removed the first time status
                                            // 30 is seen. Because the request still filters on 30,
                                            // later rounds can return the same record. By then the
                                            // span is gone, and the report is skipped because the
                                            // status already equals "parse_success".
                                            pollParseSpanMap[OSSDocumentParseTracer.getPollParseKey(file)]?.let { span ->
                                                TYTracerHelper.setAttributeMap(span, getParseTracerInfo(file))
                                                span.setStatus(SpanStatus.SpanStatusCode.ok, "")
                                                span.end()
                                            }
                                            pollParseSpanMap.remove(OSSDocumentParseTracer.getPollParseKey(file))
                                            // 上报解析成功的spm
                                            reportFileParseSuccess(file, "parse_success")
                                            // 置为text解析成功状态
                                            file.status = "parse_success"
                                        }
                                        // On failure the server's error message is kept on the
                                        // file, the listener gets the error code and message, and
                                        // the span ends with that message before the status moves
                                        // to "parse_fail".
                                        40 -> {
                                            // 解析失败
                                            file.message = parsingFile.oriErrorMsg

                                            TLogger.debug(tag, "Poll fail file name:${file.name}")

                                            // 解析失败
                                            MainLooper.getInstance().post {
                                                file.listener?.parseFail(parsingFile.oriErrorCode, parsingFile.oriErrorMsg)
                                            }

                                            pollParseSpanMap[OSSDocumentParseTracer.getPollParseKey(file)]?.let { span ->
                                                TYTracerHelper.setAttributeMap(span, getParseTracerInfo(file))
                                                span.setStatus(SpanStatus.SpanStatusCode.error, parsingFile.oriErrorMsg)
                                                span.end()
                                            }
                                            pollParseSpanMap.remove(OSSDocumentParseTracer.getPollParseKey(file))
                                            reportOSSParseFileSpm(file, "parse_fail", false, parsingFile.oriErrorMsg,
                                                "${tag} pollParseResult fail")
                                            // 置为text解析失败状态
                                            file.status = "parse_fail"
                                        }
                                        else -> {
                                            // 未知状态
                                            TLogger.debug(tag, "Poll status unknown file name:${file.name}")
                                        }
                                    }
                                }
                            }

                            // parseCount counts only records still at 10 or 20 that match a local
                            // file. Zero means nothing in this batch is still parsing, but polling
                            // ends only if no live file is still "record_success".
                            if (parseCount <= 0) {
                                // 所有文件均解析完成
                                // 检查是否有有效文件，即 1 未取消 2 状态为记录成功
                                if (mFiles.firstOrNull {
                                        it.status == "record_success" && !it.isCancel
                                    } == null) {
                                    TLogger.debug(tag, "Stop poll parsing")
                                    // Ending the loop clears the flag, deletes the records of
                                    // cancelled files, and posts "event_stop_poll_parse_status" on
                                    // the default EventBus.
                                    startedPollParseResult.set(false)
                                    // 清空记录
                                    delParseRecord()
                                    // 通知本轮解析任务已全部结束
                                    EventBus.getDefault().post(MessageEvent("event_stop_poll_parse_status", ""))
                                    return
                                }
                            }

                            // Polling continues while records are still parsing, or while a live
                            // file has not yet seen a final status.
                            TLogger.debug(tag, "Continue poll parsing,  file count=$parseCount")

                            // 正常情况下仍需继续轮询
                            uploadScope.launch {
                                delay(parseDelay)
                                pollParseResult()
                            }
                        } catch (throwable: Exception) {
                            TLogger.debug(tag, "Poll Parse Result Exception${throwable.message}")
                            // An exception while reading the reply is handled like an empty reply:
                            // poll again if a live file is still recorded, otherwise stop.
                            scheduleNextPollOrStop()
                        }
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                        // 继续轮询
                        MainLooper.getInstance().postDelayed({
                            pollParseResult()
                        }, parseDelay)
                    }
                })
    }


    /**
     * 上报文件解析成功的SPM信息
     */
    open fun reportFileParseSuccess(fileBean: FileBean, nextStatus: String) {
        // Open so subclasses can change what a successful parse reports. The default forwards with
        // isSuccess set to true.
        TLogger.debug(tag, "reportFileParseSuccess, fileName : ${fileBean.name}")
        // 上报OSS解析成功SPM信息
        reportOSSParseFileSpm(fileBean, nextStatus, true)
    }

    /**
     * 清空已取消文件的解析记录
     */
    private fun delParseRecord() {
        // Runs only when polling stops. It deletes records just for cancelled files whose status
        // shows a record exists, so live files keep theirs.
        synchronized(mFiles) {
            for (file in mFiles) {
                if (!file.isCancel) {
                    continue
                }
                if (file.status != "record_success"
                    && file.status != "parse_success"
                    && file.status != "parse_fail"
                ) {
                    continue
                }
                delFileParse(file)
            }
        }
    }

    /**
     * 逐个清空文件解析记录
     */
    fun delFileParse(file: FileBean) {
        // 生成请求参数
        val params = mutableMapOf<String, String?>()
        // A missing workUuid is sent as an empty string.
        params["workUuid"] = file.workUuid ?: ""
        // 调用API
        ApiCaller.getInstance()
            .callApiAsync(
                OSSConst.URL_FILE_PARSE_DEL_RECORD,
                "POST",
                JSON.toJSONString(params),
                object : ApiCaller.ApiCallback<FileParseResponse<Boolean?>?>() {
                    // The reply and any failure go only to the base callbacks; no state changes
                    // and nothing is retried.
                    override fun onResponse(response: FileParseResponse<Boolean?>?) {
                        super.onResponse(response)
                    }

                    override fun onFailure(call: Call?, e: Exception?) {
                        super.onFailure(call, e)
                    }
                })
    }

    /*
     * 获取当前处理中的输入层批量上传ID
     */
    private fun getCurrentInnerBatchId(): String {
        // An empty result means no batch has been assigned yet, which stageAddRecord and the reply
        // handling use to pick the serialised first-call path.
        synchronized(mInnerBatchId) {
            TLogger.debug(tag, "getCurrentInnerBatchId = $mInnerBatchId")
            return mInnerBatchId
        }
    }

    /**
     * 设置当前处理中的输入层批量上传ID
     */
    fun setCurrentInnerBatchId(batchId: String) {
        TLogger.debug(tag, "setCurrentInnerBatchId = $batchId")
        // Set from the addParseRecord reply; it is public, so it can also be set from outside this
        // class.
        mInnerBatchId = batchId
    }

    /**
     * 获取当前外部传进来的第一个批量上传ID
     */
    private fun getFirstOuterBatchId(): String {
        synchronized(mOuterBatchIdSet) {
            // mutableSetOf keeps insertion order, so firstOrNull returns the earliest added outer
            // ID, or "" when the set is empty.
            val batchId = mOuterBatchIdSet.firstOrNull() ?: ""
            TLogger.debug(tag, "getFirstOuterBatchId = $batchId")
            return batchId
        }
    }

    /**
     * 设置当前处理中的外部传来批量上传ID
     */
    fun addOuterBatchId(batchId: String?) {
        // Null or empty IDs are ignored, and adding a duplicate leaves the set unchanged.
        if (batchId.isNullOrEmpty()) {
            return
        }
        TLogger.debug(tag, "addOuterBatchId = $batchId")
        synchronized(mOuterBatchIdSet) {
            mOuterBatchIdSet.add(batchId)
        }
    }

    /**
     * 获取当前批量上传ID，内部ID为空时取外部传入的第一个ID
     */
    fun getCurrentBatchId(): String {
        TLogger.debug(tag, "getCurrentBatchId")
        // The inner ID wins, then the earliest outer ID, then "". Example: with inner "" and outer
        // {"b1", "b2"}, the result is "b1".
        return getCurrentInnerBatchId().ifEmpty { getFirstOuterBatchId() }
    }

    /**
     * FileBean 阶段变化后 上传或者解析 spm 上报
     * @param file 当前阶段文件
     * @param nextStatus 下一阶段状态
     * @param isSuccess 状态变化是成功还是失败
     * @param errorMsg 错误信息
     * @param errorScene 失败场景信息
     */
    protected fun reportOSSParseFileSpm(
        file: FileBean, nextStatus: String, isSuccess: Boolean, errorMsg: String? = null, errorScene: String? = null
    ) {
        // FileBean 文件状态未发生变化不上报，取消不上报
        if (file.status == nextStatus || file.isCancel) {
            return
        }
        // Callers invoke this before assigning the new status, so the guard above skips repeats
        // and cancelled files.
        OSSSpmHelper.reportOSSParseFileSpm(tag, file, isSuccess, errorMsg)
        reportOSSUploadAndParseFileSpm(file, isSuccess, errorMsg, errorScene)
    }

    /**
     * Tells the base class that files handled here are of type "file".
     */
    override fun getFileType(file: FileBean): String {
        return "file"
    }

    /**
     * Files handled here move to "parsing" once their upload completes.
     */
    override fun getFileStatusAfterUpload(): String {
        return "parsing"
    }

    /**
     * Builds the attributes added to poll spans; a null field becomes an empty string.
     */
    protected fun getParseTracerInfo(file: FileBean): MutableMap<String, String> {
        return mutableMapOf(
            "docId" to (file.docId ?: ""),
            "fileId" to (file.fileId ?: ""),
            "workUuid" to (file.workUuid ?: ""),
            "batchId" to (file.batchId ?: ""))
    }

    /**
     * Used as the log tag and passed to the SPM reports.
     */
    override val tag: String get() {
        return "OSSFilesBatchUnderstand"
    }

}
