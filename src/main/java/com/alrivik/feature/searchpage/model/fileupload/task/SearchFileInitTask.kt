/*
 * Opens a batch upload by asking the API to initialise parts for a list of files. The task
 * prepares itself when it is built, and its response is accepted only if it carries one resource
 * per input file.
 */
package com.alrivik.feature.searchpage.model.fileupload.task

import com.alrivik.feature.searchpage.model.fileupload.SearchFileUploadInfo
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileResp
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileRespData
import com.alrivik.feature.searchpage.model.fileupload.http.SearchFileUploadApi
import org.json.JSONException

class SearchFileInitTask(
    context: SearchFileTaskContext,
    var batchId: String,
    val business: String,
    val scene: String,
    val uploadInfoList: List<SearchFileUploadInfo>,
    maxCount: Int = 1) : SearchFileTask(context, 2, "initPart", maxCount) {

    init {
        prepare()
    }

    @Throws(JSONException::class)
    override fun requestResponse(): SearchFileResp = SearchFileUploadApi.initPart(batchId, false, business, scene, uploadInfoList)

    /**
     * The response size is checked before it is stored. With three input files and two returned
     * resources, the task fails with code -10003; otherwise the data is stored before complete()
     * is called.
     */
    override fun applyData(data: SearchFileRespData) {
        val fileResList = data.fileResList
        if (uploadInfoList.size != fileResList.size) {
            fail("-10003", "initPart result size[${fileResList.size}] not equal to input size[${uploadInfoList.size}]")
        } else {
            setRespData(data)
            complete()
        }
    }

    override fun getFileList(): List<SearchFileUploadInfo> = uploadInfoList

    override fun toString(): String {
        return "SearchFileInitTask(batchId='$batchId')"
    }

}
