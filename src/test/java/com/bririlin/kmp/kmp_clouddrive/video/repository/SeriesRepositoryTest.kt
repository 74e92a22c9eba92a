package com.bririlin.kmp.kmp_clouddrive.video.repository

import android.content.Context
import com.bririlin.kmp.exception.ResultException
import com.bririlin.kmp.kmp_clouddrive.video.SceneData
import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams
import com.bririlin.kmp.kmp_clouddrive.video.model.response.DEFAULT_TAB_INFO
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import standin.server.AppStandInServer

/**
 * The cloud player's play list of a folder: the factory gives the folder scene its repository, which
 * pages the folder's videos from the cloud drive (its stand-in server) after and before the opened one,
 * ends a direction on a short page, and names the folder.
 */
@RunWith(RobolectricTestRunner::class)
class SeriesRepositoryTest {
    private lateinit var server: AppStandInServer
    private lateinit var host: String
    private val http = OkHttpClient()

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        host = server.start()
        prefs().edit().putString("cloud_drive_host", host).commit()
    }

    @After
    fun tearDown() {
        prefs().edit().remove("cloud_drive_host").commit()
        server.stop()
    }

    private fun post(path: String, body: String, auth: String? = null, type: String = "application/json"): String {
        val request = Request.Builder().url(host + path).post(body.toByteArray().toRequestBody(type.toMediaType()))
        auth?.let { request.header("Authorization", it) }
        return http.newCall(request.build()).execute().use { it.body!!.string() }
    }

    /** An empty video in the root folder: the first one uploaded (an empty object), the others the same content. */
    private fun addVideo(name: String): String {
        val empty = "1B2M2Y8AsgTpgAmY7PhCfg=="
        val pre = JSONObject(post("/1/clouddrive/file/upload/pre", JSONObject().put("file_name", name).put("pdir_fid", "0").put("size", 0).put("md5", empty).toString())).getJSONObject("data")
        if (pre.getBoolean("finish")) return pre.getString("fid")
        val resource = "/drive/${pre.getString("obj_key")}?uploadId=${pre.getString("upload_id")}"
        val sign = JSONObject(post("/1/clouddrive/file/upload/auth", JSONObject().put("task_id", pre.getString("task_id"))
            .put("auth_meta", "POST\n\napplication/xml\n\n$resource").toString())).getJSONObject("data").getString("auth_key")
        post("/oss$resource", "", sign, "application/xml")
        return JSONObject(post("/1/clouddrive/file/upload/finish", JSONObject().put("task_id", pre.getString("task_id"))
            .put("obj_key", pre.getString("obj_key")).toString())).getJSONObject("data").getString("fid")
    }

    @Test
    fun folderScenePagesItsVideosFromTheDrive() = runBlocking {
        val fids = listOf("e1.mp4", "e2.mp4", "e3.mp4", "e4.mp4", "e5.mp4").associateWith { addVideo(it) }
        val repository = RepositoryFactory.createRepository(
            CloudPlayerPageParams(fid = fids.getValue("e3.mp4"), playFileName = "e3.mp4", title = "e3.mp4",
                sceneData = SceneData(scenePdirFid = "0", sceneType = 1))
        )
        assertTrue(repository is ParentDirSeriesRepository)

        val after = repository.loadMoreImpl(DEFAULT_TAB_INFO, "after", 2, false, null).getOrThrow()
        assertEquals(listOf("e3.mp4", "e4.mp4", "e5.mp4"), after.playList.map { it.fileModel.fileName })
        assertTrue(after.hasNext)
        // The next page is short: the list ends that way, and a further load is refused.
        assertFalse(repository.loadMoreImpl(DEFAULT_TAB_INFO, "after", 2, false, null).getOrThrow().hasNext)
        assertEquals(1003, (repository.loadMoreImpl(DEFAULT_TAB_INFO, "after", 2, false, null).exceptionOrNull() as ResultException).code)

        val before = repository.loadMoreImpl(DEFAULT_TAB_INFO, "before", 10, false, null).getOrThrow()
        assertEquals(listOf("e1.mp4", "e2.mp4", "e3.mp4", "e4.mp4", "e5.mp4"), before.playList.map { it.fileModel.fileName })
        assertFalse(before.hasPrev)

        val parent = repository.requestParentInfo().getOrThrow()
        assertEquals("云文件", parent.title)
        assertEquals(5, parent.total)
    }
}
