/*
 * Uploads files into the knowledge base named by kbId, plugging knowledge-specific token, signing,
 * object-key and registration calls into the batch upload flow inherited from
 * OSSFilesBatchUnderstand. For each file, stageTokenAndUpload requests an upload token and copies
 * it into a TokenData. It then renames the file to the server's name, builds an OSS client and
 * hands off to startSingleUpload, with each stage's tracing span parenting the next. After the SDK
 * upload, afterUploadSuccess asks the server to start analysis and, on success, posts done and
 * undone counts to the web layer. The counters read the shared mFiles list under its lock and
 * count a file as done once its status is one of five terminal values.
 */
package com.aliyun.tongyi.widget.inputview.ossfile

import android.taobao.windvane.standardmodal.WVStandardEventCenter

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.sdk.android.oss.model.ObjectMetadata
import com.alibaba.sdk.android.oss.model.PutObjectRequest
import com.aliyun.tongyi.beans.FileBean
import com.aliyun.tongyi.kit.utils.MainLooper
import com.aliyun.tongyi.kit.utils.TLogger
import com.aliyun.tongyi.network.ApiCaller
import com.aliyun.tongyi.network.URLConst
import com.aliyun.tongyi.network.callPostApi
import com.aliyun.tongyi.uikit.util.FileTypeUtil
import com.aliyun.tongyi.widget.inputview.ossfile.model.KnowledgeTokenData
import com.aliyun.tongyi.widget.inputview.ossfile.OSSToken
import com.aliyun.tongyi.widget.inputview.ossfile.model.TokenData
import com.aliyun.tongyi.widget.inputview.ossfile.util.itrace.OSSFileUploadTracer
import com.aliyun.ut.tracing.TYTracerHelper
import com.efs.tracing.Span
import com.efs.tracing.SpanStatus

import java.net.URLEncoder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import okhttp3.Call

class KnowledgeOSSFilesBatchUnderstand(private val kbId: String): OSSFilesBatchUnderstand() {

    override fun initBeforeUpload() {
        super.initBeforeUpload()
        reset()
    }

    override suspend fun stageTokenAndUpload(file: FileBean) {
        TLogger.debug(tag,
            "stageToken, kbId: $kbId, fileName: ${file.name}")
        // span: OSS文件总上传开始
        val ossUploadStartSpan = OSSFileUploadTracer.buildUploadStartSpan(getOSSUsTracerInfo() + getFileTracerInfo(file))
        // The start span is ended at once with an ok status; it only serves as the parent of the
        // token span built next.
        ossUploadStartSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
        ossUploadStartSpan.end()
        // span: 读取token
        val getTokenSpan = OSSFileUploadTracer.buildGetTokenSpan(getFileTracerInfo(file), ossUploadStartSpan)
        val bodyParams = mutableMapOf<String, String>().apply {
            put("kbId", kbId)
            // A file without a name is sent with an empty fileName.
            put("fileName", file.name ?: "")
        }
        TLogger.debug(tag,
            "API_KNOWLEDGE_TOKEN kbId: $kbId, originalFileName: ${file.name}")
        ApiCaller.getInstance().callApiAsync(URLConst.API_KNOWLEDGE_TOKEN, "POST", JSON.toJSONString(bodyParams), object : ApiCaller.ApiCallback<OSSToken<KnowledgeTokenData>>(){
            override fun onResponse(response: OSSToken<KnowledgeTokenData>?) {
                TLogger.debug(tag, "API_KNOWLEDGE_TOKEN traceId: ${response?.traceId}")
                // A response without data goes through onFailure with a null call and exception.
                // The token span then ends with a null message and the batch moves on, just as on
                // a network error.
                if (response?.data == null) {
                    onFailure(null, null)
                    return
                }
                response?.data?.let { tokenData ->
                    val ossToken = TokenData().apply {
                        accessId = tokenData.accessId
                        signature = tokenData.signature
                        expire = tokenData.expire
                        host = tokenData.host
                        dir = tokenData.dir
                        policy = tokenData.policy
                        bucketName = tokenData.bucketName
                        endpoint = tokenData.endpoint
                        securityToken = tokenData.securityToken
                    }
                    // The file takes the name returned with the token, so the object key, the
                    // analysis title and the file type lookup all use the server's name from here
                    // on.
                    file.name = tokenData.fileName
                    TLogger.debug(tag,
                        "getToken success name: ${file.name}, accessId：${tokenData.accessId}")
                    getTokenSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                    getTokenSpan.end()
                    // span: 获取签名
                    val getSignSpan = OSSFileUploadTracer.buildGetSignSpan(getFileTracerInfo(file), getTokenSpan)
                    // The SDK upload span is built under getSignSpan, giving the chain start, then
                    // token, then sign, then SDK upload.
                    val ossClient = initOSSClient(ossToken, file, getSignSpan)
                    startSingleUpload(ossClient, ossToken, file, OSSFileUploadTracer.buildSDKUploadSpan(getFileTracerInfo(file), getSignSpan))
                }
            }

            override fun onFailure(call: Call?, e: Exception?) {
                TLogger.error(tag, "stageToken failure")
                getTokenSpan.setStatus(SpanStatus.SpanStatusCode.error, e?.message)
                getTokenSpan.end()
                // The next task is scheduled before the failure is posted to the main thread, so
                // the batch does not wait for the UI update.
                scheduleNextTask()
                // The fail status and callback are posted to the main looper.
                run {
                    MainLooper
                        .getInstance()
                        .post {
                            // "upload_fail" is one of the terminal statuses counted by
                            // getDoneFileSize.
                            file.status = "upload_fail"
                            file.listener?.uploadFail("parse_fail", "网络异常")
                        }
                }
            }
        })
    }

    /**
     * The content and the token's security token go to the knowledge signing endpoint. Any
     * exception is logged and turned into null instead of propagating.
     */
    override fun getContentToSign(content: String, tokenData: TokenData): JSONObject? {
        val bodyParams = mutableMapOf<String, String>().apply {
            put("content", content)
            put("securityToken", tokenData.securityToken ?: "")
        }
        return try {
            ApiCaller.getInstance().callApi(URLConst.API_KNOWLEDGE_CONTENT_TO_SIGN,"POST", JSON.toJSONString(bodyParams))
        } catch (e: Exception) {
            TLogger.error(tag, "getContentToSign error: ${e.message}")
            null
        }
    }

    override fun getUploadRequest(tokenData: TokenData, file: FileBean): PutObjectRequest {
        val metadata = ObjectMetadata()
        val securityToken = tokenData.securityToken
        metadata.setHeader("x-oss-security-token", securityToken)
        // The object key is the token's dir followed by the encoded name; for example, a dir of
        // "u/" and a name of "a b.pdf" give "u/a%20b.pdf".
        return PutObjectRequest(tokenData.bucketName,
            tokenData.dir + getFileEncodeName(file.name),
            file.uri, metadata)
    }

    override fun getFileEncodeName(fileName: String?): String {
        return try {
            // URLEncoder encodes spaces as "+". Replacing "+" afterwards gives "%20", and a
            // literal plus in the name is unaffected because it was already encoded as "%2B". A
            // null name makes encode throw, so the catch returns an empty string.
            var result = URLEncoder.encode(fileName, "UTF-8")
            result = result.orEmpty().replace("+", "%20")
            TLogger.debug(tag, "getFileEncodeName result: $result")
            result
        } catch (e: Exception) {
            fileName.orEmpty()
        }
    }

    override fun getFileKey(tokenData: TokenData, file: FileBean):String? {
        // Joins dir with the file name exactly as it is, without the encoding used for the upload
        // key.
        return tokenData.dir + file.name
    }

    override fun afterUploadSuccess(tokenData: TokenData, file: FileBean, downloadUrlSpan: Span) {
        // The analysis request runs in a coroutine on the main dispatcher. Either branch of its
        // result ends downloadUrlSpan, so the span is closed once per upload.
        CoroutineScope(Dispatchers.Main).launch {
            val fileKey = getFileKey(tokenData, file)
            val bodyParams = mapOf(
                "kbId" to kbId,
                "fileKey" to (fileKey ?: ""),
                "source" to "upload",
                "fileType" to FileTypeUtil.getFileType(file.name, file.uri),
                "title" to (file.name ?: ""),
                )
            ApiCaller.getInstance().callPostApi<String>(
                URLConst.API_KNOWLEDGE_ANALYSIS_START,
                bodyParams
            ).apply {
                // The status is set before addFileSuccess, so the counts it posts already include
                // this file as finished.
                onSuccess { knowledgeId ->
                    TLogger.debug(tag, "addFile success, fileName: ${file.name}")
                    file.status = "parse_success"
                    file.listener?.parseSuccess()
                    addFileSuccess(kbId, knowledgeId, file)
                    TYTracerHelper.setAttributeMap(downloadUrlSpan, mapOf("knowledgeId" to knowledgeId))
                    downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.ok, "")
                    downloadUrlSpan.end()
                }
                // Only the success branch posts updated counts to the web layer; a failure is
                // reported through the listener and the SPM report instead.
                onFailure {
                    TLogger.error(tag, "addFile fail, error: ${it.message}, fileName: ${file.name}")
                    file.status = "parse_fail"
                    file.listener?.parseFail("add fail", it.message)
                    reportOSSUploadAndParseFileSpm(file, false, it.message,"${tag} knowledge/analysis/start fail")
                    downloadUrlSpan.setStatus(SpanStatus.SpanStatusCode.error, it.message)
                    downloadUrlSpan.end()
                }
            }

        }
    }

    /**
     * Undone means every file not in a terminal status. For example, 5 files with 3 in terminal
     * statuses gives 5 - 3 = 2. Each of the two reads takes the lock separately, so the pair is
     * not one atomic snapshot.
     */
    fun getUndoneFileSize(): Int {
        return getAllFileSize() - getDoneFileSize()
    }
    fun getDoneFileSize(): Int {
        synchronized(mFiles) {
            // "get_link_success", the status this class uses after upload, is not in this set, so
            // a file stays undone until its analysis result arrives.
            return mFiles.filter {
                it.status == "parse_success"
                        || it.status == "parse_fail"
                        || it.status == "upload_fail"
                        || it.status == "record_fail"
                        || it.status == "not_support"
            }.size;
        }
    }
    fun getAllFileSize(): Int {
        synchronized(mFiles) {
            return mFiles.size
        }
    }
    fun getFiles(): MutableList<FileBean> {
        synchronized(mFiles) {
            // Returns the live list itself, not a copy; the lock covers only this read, so callers
            // that iterate it hold no lock.
            return mFiles
        }
    }

    private fun addFileSuccess(kbId: String, knowledgeId: String, file: FileBean) {
        val msg = JSONObject().apply {
            this["kbId"] = kbId
            this["knowledgeId"] = knowledgeId
            this["unfinishedCount"] = getUndoneFileSize()
            this["finishedCount"] = getDoneFileSize()
        }
        // The payload carries kbId, knowledgeId, unfinishedCount and finishedCount under this
        // event name.
        WVStandardEventCenter.postNotificationToJS("TYKnowledge.onUploadFileCountUpdate", msg.toJSONString())
    }

    override fun getFileStatusAfterUpload(): String {
        // This status marks a file as uploaded but not yet analysed, and it does not count as
        // done.
        return "get_link_success"
    }

    override val tag: String get() {
        return "KnowledgeBaseOSSFilesBatchUnderstand"
    }


}
