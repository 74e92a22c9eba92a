/*
 * Saves tasks through one M3U8ConvertTaskModel and reads them back through a second instance,
 * checking every stored field, the completed-task query and the full list. The second test binds a
 * state watcher through Watchers, adds one task to the M3U8ConvertTaskManager singleton, and
 * compares what the watcher heard in order. The watcher is unbound in finally.
 */
package com.alrivik.feature.m3u8tomp4;

import com.alrivik.feature.m3u8tomp4.model.M3U8ConvertTaskManager;
import com.alrivik.feature.m3u8tomp4.model.M3U8ConvertTaskModel;
import com.alrivik.feature.m3u8tomp4.model.dao.M3U8ConvertTask;
import com.alrivik.feature.m3u8tomp4.util.M3U8Util;
import com.uc.base.module.watcher.Watchers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * The m3u8 convert task store: the DAO's columns come back under the entity's names, only finished
 * tasks (status 4/5) count as completed; the task queue tells its watchers of a task and of its end.
 */
@RunWith(RobolectricTestRunner.class)
public class M3U8ConvertTaskStoreTest {

    /**
     * Every field derives from the id. For example, id 2 gives title show2, source
     * /sdcard/Download/show2.m3u8 and create time 2000 ms, so each value read back shows which
     * task it came from.
     */
    private static M3U8ConvertTask task(long id, String status) {
        M3U8ConvertTask task = new M3U8ConvertTask(id);
        task.setTitle("show" + id);
        task.setSourcePath("/sdcard/Download/show" + id + ".m3u8");
        task.setStatus(status);
        task.setCreateTime(new Date(1000L * id));
        task.setDuration(12500L);
        task.setSourceFileSize(2048L);
        return task;
    }

    @Test
    public void storedTasksComeBackByColumnAndCompletedOnesAreListed() {
        M3U8ConvertTaskModel model = new M3U8ConvertTaskModel();
        model.saveTask(task(1, "0"));
        // Status 0 does not count as completed while 4 does, so only task 2 should come back from
        // queryCompletedTasks.
        model.saveTask(task(2, "4"));

        List<M3U8ConvertTask> done = new M3U8ConvertTaskModel().queryCompletedTasks();
        assertEquals(1, done.size());
        M3U8ConvertTask back = done.get(0);
        assertEquals(Long.valueOf(2), back.getTaskId());
        assertEquals("show2", back.getTitle());
        assertEquals("/sdcard/Download/show2.m3u8", back.getSourcePath());
        // Date(2000L) is task 2's creation time: 1000 ms times its id.
        assertEquals(new Date(2000L), back.getCreateTime());
        assertEquals(Long.valueOf(12500L), back.getDuration());
        assertEquals(Long.valueOf(2048L), back.getSourceFileSize());
        // Both saved tasks are listed by queryAllTasks whatever their status.
        assertEquals(2, model.queryAllTasks().size());
    }

    @Test
    public void theQueueTellsItsWatchersOfATaskAndItsEnd() {
        List<String> heard = new ArrayList<>();
        M3U8ConvertTaskManager.IConvertTaskStateWatcher watcher = new M3U8ConvertTaskManager.IConvertTaskStateWatcher() {
            @Override
            public void onTaskCreated(M3U8ConvertTask task) {
                heard.add("created " + task.getTaskId());
            }

            @Override
            public void onTaskComplete(M3U8ConvertTask task, boolean convertSuccess, int errorCode) {
                heard.add("complete " + task.getTaskId() + " " + convertSuccess);
            }

            @Override
            public void onTaskProgressChange(M3U8ConvertTask task, int progress) {
            }
        };
        // Binding before addTask lets the watcher hear the creation as well as the end.
        Watchers.bind(watcher);
        try {
            M3U8ConvertTask task = task(3, "0");
            M3U8ConvertTaskManager manager = M3U8ConvertTaskManager.getInstance();
            // The third argument is the result of the space check for this single task.
            manager.addTask(task, true, M3U8Util.checkConvertSpace(Collections.singletonList(task)));
            // The source is not on this machine, so the conversion ends failed and the queue is empty again.
            assertEquals("[created 3, complete 3 false]", heard.toString());
            assertEquals(false, manager.hasTasks());
        } finally {
            // Unbinding in finally keeps the watcher from hearing later tests' tasks even when an
            // assertion fails.
            Watchers.unbind(watcher);
        }
    }
}
