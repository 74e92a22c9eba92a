/*
 * Uploads empty files to the server at host using the same pre, auth, object-write and finish
 * requests, and returns each file's fid.
 */
package com.bririlin.kmp.kmp_clouddrive

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject

/** Puts empty files into the cloud drive's stand-in server the way the app uploads them. */
internal class CloudDriveStandInFiles(private val host: String) {
    private val http = OkHttpClient()

    /**
     * Posts the body with the given content type and returns the response text. Authorization is
     * added only when auth is given, and use() closes the response.
     */
    private fun post(path: String, body: String, auth: String? = null, type: String = "application/json"): String {
        val request = Request.Builder().url(host + path).post(body.toByteArray().toRequestBody(type.toMediaType()))
        auth?.let { request.header("Authorization", it) }
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** An empty file in the root folder: the first one uploaded (an empty object), the others the same content. */
    fun add(name: String): String {
        val empty = "1B2M2Y8AsgTpgAmY7PhCfg=="
        val pre = JSONObject(post("/1/clouddrive/file/upload/pre", JSONObject().put("file_name", name).put("pdir_fid", "0").put("size", 0).put("md5", empty).toString())).getJSONObject("data")
        // When pre reports finish, the fid comes back at once and no object is written.
        if (pre.getBoolean("finish")) return pre.getString("fid")
        val resource = "/drive/${pre.getString("obj_key")}?uploadId=${pre.getString("upload_id")}"
        // The string to sign joins POST, two empty fields, application/xml and the resource with
        // newlines. These match the method, content type and path of the object write below, which
        // sends the returned auth_key.
        val sign = JSONObject(post("/1/clouddrive/file/upload/auth", JSONObject().put("task_id", pre.getString("task_id"))
            .put("auth_meta", "POST\n\napplication/xml\n\n$resource").toString())).getJSONObject("data").getString("auth_key")
        post("/oss$resource", "", sign, "application/xml")
        return JSONObject(post("/1/clouddrive/file/upload/finish", JSONObject().put("task_id", pre.getString("task_id"))
            .put("obj_key", pre.getString("obj_key")).toString())).getJSONObject("data").getString("fid")
    }
}
