/*
 * Both public calls go through request. It runs on the IO dispatcher and builds the URL from the
 * cloud drive host, the path and every param as a query parameter. It then executes the call
 * synchronously on the shared client and unwraps the envelope into its data object and optional
 * metadata, which each caller maps into its response model. An HTTP error, a missing or non-zero
 * code, absent data, an unparsable body or a thrown exception all come back as a failed Result
 * holding a ResultException with code 1004.
 */
package com.bririlin.kmp.kmp_clouddrive.api

import com.alrivik.feature.clouddrive.CloudDriveHelper
import com.bririlin.kmp.base.json.qkJson
import com.bririlin.kmp.exception.ResultException
import com.bririlin.kmp.kmp_clouddrive.base.model.FileModel
import com.bririlin.kmp.kmp_clouddrive.video.model.response.ParentDirInfoResponse
import com.bririlin.kmp.kmp_clouddrive.video.model.response.PlayListInfoResponse
import com.bririlin.kmp.kmp_clouddrive.video.model.response.PlayListMetaData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import okhttp3.HttpUrl.Companion.toHttpUrl
import com.bririlin.kmp.kmp_clouddrive.net.CloudDriveRequest
import okhttp3.Request

/**
 * The cloud drive's video requests, on its API host (the cloud parameter "cloud_drive_host"): a play
 * list page next to a file (file/sort with a cursor) and a folder's information (file/info). Answers
 * come in the drive's envelope ({"code", "message", "data", "metadata"}); a code other than 0 fails.
 */
object CloudDriveVideoService {
    private const val PATH_PLAY_LIST = "/1/clouddrive/file/sort"
    private const val PATH_FILE_INFO = "/1/clouddrive/file/info"

    /**
     * The client is read from CloudDriveRequest on every request rather than captured once.
     */
    private val client get() = CloudDriveRequest.client

    /**
     * A missing or non-array "list" gives an empty list, and a missing or non-object "cur" gives
     * null. metaData is null when the envelope has no metadata object, and its total comes from
     * "_total".
     */
    suspend fun requestPlayListInfo(params: Map<String, String>): Result<PlayListInfoResponse> =
        request(PATH_PLAY_LIST, params).map { (data, metadata) ->
            PlayListInfoResponse(
                list = data["list"]?.let { list -> (list as? kotlinx.serialization.json.JsonArray)?.map { toFileModel(it.jsonObject) } } ?: emptyList(),
                cur = (data["cur"] as? JsonObject)?.let { toFileModel(it) },
                metaData = metadata?.let { PlayListMetaData(total = it["_total"]?.jsonPrimitive?.intOrNull) },
            )
        }

    /**
     * A missing file_name becomes "", and a missing or non-numeric updated_at becomes null.
     */
    suspend fun requestParentDirInfo(params: Map<String, String>): Result<ParentDirInfoResponse> =
        request(PATH_FILE_INFO, params).map { (data, _) ->
            ParentDirInfoResponse(
                fileName = data.string("file_name") ?: "",
                updatedAt = data["updated_at"]?.jsonPrimitive?.longOrNull,
            )
        }

    /**
     * Only fid and fileName default to "" and fileSize to 0. The other fields stay null when their
     * keys are absent.
     */
    private fun toFileModel(item: JsonObject) = FileModel(
        fid = item.string("fid") ?: "",
        pFid = item.string("pdir_fid"),
        fileName = item.string("file_name") ?: "",
        thumbnail = item.string("thumbnail"),
        fileSize = item["size"]?.jsonPrimitive?.longOrNull ?: 0,
        nameSpace = item.string("name_space"),
        fileSource = item.string("file_source"),
        taskUpdatedAt = item["task_updated_at"]?.jsonPrimitive?.longOrNull,
    )

    /**
     * A JSON null gives null, and a number gives its text ("size": 12 gives "12"). A value that is
     * an object or an array makes jsonPrimitive throw.
     */
    private fun JsonObject.string(key: String): String? = this[key]?.jsonPrimitive?.contentOrNull

    private suspend fun request(path: String, params: Map<String, String>): Result<Pair<JsonObject, JsonObject?>> =
        withContext(Dispatchers.IO) {
            try {
                // A host that does not form a valid URL makes toHttpUrl throw, which the catch
                // below turns into 1004. The builder encodes each key and value.
                val url = (CloudDriveHelper.getCloudDriveHost() + path).toHttpUrl().newBuilder().apply {
                    params.forEach { (key, value) -> addQueryParameter(key, value) }
                }.build()
                val request = Request.Builder().url(url).header("Referer", CloudDriveHelper.getCloudDriveHost() + "/").build()
                // The use block closes the response whichever way the body is handled.
                client.newCall(request).execute().use { response ->
                    val envelope = qkJson().parseToJsonElement(response.body?.string() ?: "").jsonObject
                    // A missing or non-integer code counts as -1, so an envelope without a code
                    // fails.
                    val code = envelope["code"]?.jsonPrimitive?.intOrNull ?: -1
                    val data = envelope["data"] as? JsonObject
                    // All three checks must pass. For example, an HTTP 500 whose body says code 0
                    // still fails.
                    if (!response.isSuccessful || code != 0 || data == null) {
                        // The server's message is preferred. A 404 without one gives "request
                        // failed: 404".
                        Result.failure(ResultException(1004, envelope.string("message") ?: "request failed: ${response.code}"))
                    } else {
                        Result.success(data to (envelope["metadata"] as? JsonObject))
                    }
                }
            } catch (e: Exception) {
                // An empty or non-JSON body throws in parseToJsonElement and ends up here, with
                // the exception's message.
                Result.failure(ResultException(1004, e.message ?: e.toString()))
            }
        }
}
