/*
 * Turns the upload result map of a search's AI OSS info into statistics fields and a joined string
 * of ws_gid values. Each map entry pairs an upload callback response with the file or photo item
 * it belongs to. Both public methods skip entries that have a null key, a null item, null response
 * data or an empty ws_gid. As a result, they report the same gids, caret-joined in the stat data
 * and comma-joined in joinWsGids.
 */
package com.alrivik.feature.searchpage.aiwrite.fileupload.cms

import android.text.TextUtils
import com.bririlin.skbase.aioss.AIOssCallbackResponse
import com.alrivik.feature.searchpage.searchbar.file.SearchFileItem
import com.alrivik.feature.searchpage.searchbar.file.SearchPhotoItem
import com.alrivik.feature.webwindow.data.AIOSSInfo
import com.alrivik.feature.webwindow.data.SearchExtra
import com.ucweb.common.util.string.StringUtils

object AiWriteFileUploadHelper {
    private const val COMMA = ","
    private const val CARET = "^"
    const val KEY_MATERIAL = "materials"

    /**
     * Without AI OSS info or a result map, it returns an all-null object. Otherwise every count
     * field is set, even to "0", while fileNames and wsGids stay null when no entry qualified.
     */
    fun buildUploadInfoStatData(searchExtra: SearchExtra?): UploadInfoStatData {
        val aiOssInfo: AIOSSInfo? = searchExtra?.aiOSSInfo
        if (aiOssInfo == null || aiOssInfo.uploadResultMap == null) {
            return UploadInfoStatData()
        }
        val wsGidList: MutableList<String> = ArrayList()
        val names: MutableList<String> = ArrayList()
        val entryList: Set<Map.Entry<AIOssCallbackResponse?, SearchFileItem?>> = aiOssInfo.uploadResultMap!!.entries

        //材料数量
        var materialCount = 0
        //图片数量
        var photoCount = 0
        //isLocal 为 false 的材料数量
        var processingCount = 0
        //isLocal 为 false 的图片数量
        var photoProcessingCount = 0
        //相机导入图片数量
        var cameraCount = 0
        //相册导入图片数量
        var albumCount = 0
        entryList.forEach{
            val callResponse: AIOssCallbackResponse = it.key?:return@forEach
            val searcBaseItem = it.value?:return@forEach
            val data = callResponse.data
            // Entries without data, or whose ws_gid is empty, are skipped entirely. So
            // counts, names and wsGids always cover the same entries.
            if (data == null || !StringUtils.isNotEmpty(data.ws_gid)) {
                return@forEach
            }
            // Only a dataSource of "camera" or "album" is tallied, so cameraCount plus albumCount
            // can be less than photoCount.
            if (searcBaseItem is SearchPhotoItem) {
                photoCount++
                if (!searcBaseItem.isLocal) {
                    photoProcessingCount++
                }
                if ("camera" == searcBaseItem.dataSource) {
                    cameraCount++
                } else if ("album" == searcBaseItem.dataSource) {
                    albumCount++
                }
            } else {
                materialCount++
                if (!searcBaseItem.isLocal) {
                    processingCount++
                }
            }
            val fileNameExt = searcBaseItem.name + "." + searcBaseItem.extension
            names.add(fileNameExt)
            val s = data.ws_gid
            wsGidList.add(s)
        }

        // Compares the non-local items with all counted items. For example, 2 photos and 1 doc
        // with 1 non-local photo gives 1 of 3, so "local^cloud". If all 3 are non-local, the
        // result is "cloud", and if none are, it is "local". The first branch is tested first, so
        // with no counted items (0 of 0) the result is "cloud".
        val photoUploadStatus = when(photoProcessingCount + processingCount) {
            photoCount + materialCount -> "cloud"
            0 -> "local"
            else -> "local^cloud"
        }

        return UploadInfoStatData(
            docCount = materialCount.toString(),
            photoCount = photoCount.toString(),
            docPendingCount = processingCount.toString(),
            photoPendingCount = photoProcessingCount.toString(),
            fileNames = if (names.isNotEmpty()) TextUtils.join(CARET, names) else null,
            materialType = materialType(materialCount, photoCount),
            wsGids = if (wsGidList.isNotEmpty()) TextUtils.join(CARET, wsGidList) else null,
            uploadSource = photoUploadStatus,
            albumCount = albumCount.toString(),
            cameraCount = cameraCount.toString(),
        )
    }

    /**
     * Returns null when the map is missing or empty, or when no entry has a usable ws_gid. The
     * item value is never read, yet an entry with a null item is still skipped.
     */
    fun joinWsGids(searchExtra: SearchExtra?): String? {
        val aiOssInfo: AIOSSInfo? = searchExtra?.aiOSSInfo
        if (aiOssInfo == null || aiOssInfo.uploadResultMap.isNullOrEmpty()) {
            return null
        }
        var gidList: MutableList<String> = ArrayList()
        val entryList = aiOssInfo.uploadResultMap!!.entries
        for ((key, value) in entryList) {
            if (key == null || value == null) {
                continue
            }
            val data = key.data ?: continue
            val ws_gid = data.ws_gid
            if (StringUtils.isNotEmpty(ws_gid)) {
                gidList.add(ws_gid)
            }
        }
        if (gidList.isNotEmpty()) {
            return TextUtils.join(COMMA, gidList)
        }
        return null
    }
    /**
     * For example, 2 docs and 0 photos give "doc", 1 and 3 give "pic^doc", and 0 and 0 give
     * "none".
     */
    private fun materialType(materialCount: Int, photoCount: Int): String {
        val type : String
        if (materialCount > 0 && photoCount > 0) {
            type = "pic^doc"
        } else if (materialCount > 0) {
            type = "doc"
        } else if (photoCount > 0) {
            type = "pic"
        } else {
            type = "none"
        }
        return type
    }
    /**
     * All fields are nullable Strings that default to null, so counts travel as decimal text and
     * the no-info case is the no-argument constructor.
     */
    class UploadInfoStatData constructor(
        // 文件数量
        var docCount: String? = null,
        var photoCount: String? = null,
        // isLocal 为 false 的文件数量
        var docPendingCount: String? = null,
        // isLocal 为 false 的图片数量
        var photoPendingCount: String? = null,
        //文件名 xxx^xxx
        var fileNames: String? = null,
        // "pic"、"doc"、"pic^doc"、"none"
        var materialType: String? = null,
        var wsGids: String? = null,
        // "local"、"cloud"、"local^cloud"
        var uploadSource: String? = null,
        var albumCount: String? = null,
        var cameraCount: String? = null
    )
}
