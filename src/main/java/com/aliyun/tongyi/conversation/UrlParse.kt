/*
 * Registers the queryUrl items of a message with the server as parse records, one request at a
 * time, and then reports the result to a listener on the main thread. startParse stores the
 * listener, session id and contents in shared object state, removes duplicate items by docId to
 * build a pending queue, and sends the first one. ParseRecordCallback saves the returned batchId
 * and then either sends the next item or reports success. A failed request or a missing batchId
 * ends the chain with parseFail. Calling startParse again replaces the shared state, so replies
 * still arriving from an earlier run go to the newest listener.
 */
package com.aliyun.tongyi.conversation

import com.alibaba.fastjson.JSON
import com.aliyun.tongyi.ApiUrls
import com.aliyun.tongyi.beans.Content
import com.aliyun.tongyi.beans.FileParseRecord
import com.aliyun.tongyi.beans.FileParseResponse
import com.aliyun.tongyi.network.HttpClient
import com.aliyun.tongyi.utils.MainThread
import okhttp3.Call

object UrlParse {

    private var listener: UrlParseResult? = null
    private var contents = emptyList<Content>()
    var sessionId: String = ""
    private var pendingContents = mutableListOf<Content>()

    private fun addRecord(content: Content) {
        val params = LinkedHashMap<String, Any>()
        params["workId"] = content.ext.docId
        params["workSource"] = "chat"
        params["workCode"] = "0"
        params["workType"] = "url"
        params["workResourcePath"] = content.content
        params["sessionId"] = sessionId
        // Each successful reply saves its batchId, so every later record in the chain sends that
        // id.
        val batchId = BatchIdStore.getBatchId()
        if (batchId.isNotEmpty()) {
            params["batchId"] = batchId
        }
        params["recordSource"] = "zhiwen"
        params["terminal"] = "app"

        HttpClient.getInstance().request(ApiUrls.URL_FILE_PARSE_ADD_RECORD, "POST", JSON.toJSONString(params), ParseRecordCallback())
    }

    //开始，循环处理
    private fun submitNext() {
        // Throws on an empty queue, so callers must make sure an item is pending before calling.
        val pendingContent = pendingContents.removeAt(0)
        addRecord(pendingContent)
    }

    /**
     * After this, the next successful reply finds the queue empty and reports success instead of
     * sending more items.
     */
    fun clearPending() {
        pendingContents.clear()
    }

    fun startParse(sessionId: String, contents: List<Content>, listener: UrlParseResult) {
        this.listener = listener
        this.sessionId = sessionId
        this.contents = contents
        // An empty input counts as a failure, not as a success with nothing to parse.
        if (contents.isEmpty()) {
            MainThread.post(
                Runnable { listener.parseFail() }
            )
            return
        }
        val queryUrls: MutableList<Content> = ArrayList()
        for (content in contents) {
            if ("queryUrl" == content.contentType) {
                queryUrls.add(content)
            }
        }
        // When there are no queryUrl items, success is reported at once and no request is made.
        if (queryUrls.isEmpty()) {
            MainThread.post(
                Runnable { listener.parseSuccess(contents) }
            )
        } else {
            //去重
            val docIds = java.util.HashSet<String?>()
            val docContents = java.util.ArrayList<Content>()
            for (queryUrl in queryUrls) {
                // HashSet.add returns false for a docId it has already seen, so items with the
                // same docId, such as two with "d1", are sent once. All null docIds count as a
                // single key.
                if (docIds.add(queryUrl.ext?.docId)) {
                    docContents.add(queryUrl)
                }
            }
            pendingContents = docContents.toMutableList()
            if (pendingContents.isEmpty()) {
                MainThread.post(
                    Runnable { listener.parseSuccess(contents) }
                )
            } else {
                submitNext()
            }
        }
    }

    interface UrlParseResult {
        fun parseFail()
        fun parseSuccess(content: List<Content>)
    }

    class ParseRecordCallback internal constructor() : HttpClient.ResponseCallback<FileParseResponse<FileParseRecord>>() {
        override fun onFailure(call: Call?, e: Exception?) {
            super.onFailure(call, e)
            // The remaining items stay in the queue after a failure; only a new startParse or
            // clearPending replaces or empties it.
            MainThread.post(Runnable { listener?.parseFail() })
        }

        override fun onSuccess(response: FileParseResponse<FileParseRecord>?) {
            super.onSuccess(response)
            // A reply without a batchId fails the whole run even if the HTTP call itself
            // succeeded.
            if (response?.data?.batchId == null) {
                MainThread.post(Runnable { listener?.parseFail() })
                return
            }
            if (response != null) {
                val data = response.data
                if (data != null) {
                    val batchId = data.batchId
                    if (batchId != null) {
                        BatchIdStore.setBatchId(batchId)
                        // Success passes the full original contents, including items that were not
                        // queryUrl, not just the items that were sent.
                        if (pendingContents.size == 0) {
                            //收集url完成
                            MainThread.post(
                                Runnable { listener?.parseSuccess(contents) }
                            )
                        } else {
                            //继续处理下一个url
                            submitNext()
                        }
                    }
                }
            }
        }
    }
}
