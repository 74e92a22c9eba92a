package com.bririlin.kmp.kmp_clouddrive.video.repository

import android.content.Context
import com.bririlin.kmp.exception.ResultException
import com.bririlin.kmp.kmp_clouddrive.CloudDriveStandInFiles
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerPageState
import com.bririlin.kmp.kmp_clouddrive.video.SceneData
import com.bririlin.kmp.kmp_clouddrive.video.model.CloudPlayerPageParams
import com.bririlin.kmp.kmp_clouddrive.video.model.response.DEFAULT_TAB_INFO
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayTabListReducerAction
import kotlinx.coroutines.runBlocking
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

    private fun prefs() = RuntimeEnvironment.getApplication().getSharedPreferences("cd_params", Context.MODE_PRIVATE)

    @Before
    fun setUp() {
        server = AppStandInServer(0)
        host = server.start()
        prefs().edit().putString("cloud_drive_host", host).commit()
        // the app's client sends each request to this server (an earlier test may have left another's address)
        System.setProperty("tongyi.server.url", host)
    }

    @After
    fun tearDown() {
        prefs().edit().remove("cloud_drive_host").commit()
        System.clearProperty("tongyi.server.url")
        server.stop()
    }

    private fun addVideo(name: String): String = CloudDriveStandInFiles(host).add(name)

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

    @Test
    fun backupSeriesListIsWhatThePlayerShows() = runBlocking {
        val fids = listOf("b1.mp4", "b2.mp4", "b3.mp4").associateWith { addVideo(it) }
        val backup = SceneData(seriesId = "backup-1", isBackupSeries = true, sceneType = 4)
        val repository = RepositoryFactory.createRepository(
            CloudPlayerPageParams(fid = fids.getValue("b1.mp4"), playFileName = "b1.mp4", title = "b1.mp4", sceneData = backup)
        )
        assertTrue(repository is BackupSeriesRepository)
        repository.loadMoreImpl(DEFAULT_TAB_INFO, "after", 10, false, null).getOrThrow()

        // The page reads a backup series' list under the backup tab, whatever tab is current.
        val page = UpdatePlayTabListReducerAction(null, repository.getPlayListStates(), null)
            .reducer(CloudPlayerPageState(sceneData = backup))
        assertEquals(listOf("b1.mp4", "b2.mp4", "b3.mp4"), page.playTabListState.currentPlayList.playList.map { it.fileModel.fileName })
    }
}
