/*
 * Submits two tasks to one SecondPartyTaskCacheManager, then builds a second manager on the same
 * scope and restores it from disk. The first task must come back marked LOCAL_CACHE, with its
 * expiry and icon intact. Resubmitting the identical task keeps the local source, and an empty
 * submission leaves no current task.
 */
package com.bririlin.qc.second_party_task

import com.bririlin.qc.second_party_task.cache.SecondPartyTaskCacheManager
import com.bririlin.qc.second_party_task.model.SecondPartyTaskConfig
import com.bririlin.qc.second_party_task.model.SecondPartyTaskDisplayInfo
import com.bririlin.qc.second_party_task.model.SecondPartyTaskStatusInfo
import com.bririlin.qc.second_party_task.model.TaskDataSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The second-party task cache: the server's first task is kept on disk and comes back as the local copy. */
@RunWith(RobolectricTestRunner::class)
class SecondPartyTaskCacheTest {
    /**
     * The expiry and the icon are the fields checked again after the restore.
     */
    private val task = SecondPartyTaskStatusInfo(
        bizCode = "sign_in", title = "Sign in today", expireDate = 1_700_000_000_000L,
        config = SecondPartyTaskConfig(icon = "icon.png"),
    )

    @Test
    fun serverTaskIsPersistedAndRestoredAsTheLocalCopy() = runBlocking {
        // SupervisorJob keeps one failing child from cancelling the others; the scope is cancelled
        // at the end of the test.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        val first = SecondPartyTaskCacheManager(scope)
        // Of the two submitted tasks, only the first, sign_in, becomes current.
        first.submitTasks(listOf(task, task.copy(bizCode = "other")))
        assertEquals(TaskDataSource.SERVER, first.getCurrentTask()?.source)
        assertEquals("sign_in", first.getCurrentTask()?.task?.bizCode)

        val second = SecondPartyTaskCacheManager(scope)
        // Reads what the first manager persisted; nothing has been submitted to this manager yet.
        second.requestRestore()
        val restored = second.getCurrentTask()!!
        assertEquals(TaskDataSource.LOCAL_CACHE, restored.source)
        val info = SecondPartyTaskDisplayInfo.create(restored.task!!, restored.source)
        assertEquals(1_700_000_000_000L, info.expireDate)
        assertEquals("icon.png", info.icon)

        // The same task from the server keeps the local copy; an empty answer clears it.
        second.submitTasks(listOf(task))
        // The source stays LOCAL_CACHE because the resubmitted task equals the restored one.
        assertEquals(TaskDataSource.LOCAL_CACHE, second.getCurrentTask()?.source)
        second.submitTasks(emptyList())
        assertNull(second.getCurrentTask())
        scope.cancel()
    }
}
