/*
 * Exercises the launcher's TaskScheduler with the app's own start list and with a hand-built list
 * of one idle task, three plain tasks and one main-thread task. Plain tasks are expected to run
 * off the main thread in list order, and a failure in one must not stop the rest. Main-thread
 * tasks run on the main looper, and idle tasks run once, only after the main thread has had work
 * and falls idle. idleMainUntil pumps the main looper while it waits on a latch counted down from
 * the work thread or from the tasks themselves.
 */
package com.alrivik.startup;

import android.os.Looper;

import com.bririlin.launcher.schedulers.TaskScheduler;
import com.bririlin.launcher.task.IdleTask;
import com.bririlin.launcher.task.MainThreadTask;
import com.bririlin.launcher.task.StartUpTask;
import com.ucweb.common.util.thread.ThreadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's tasks run once each, by their kind and in the list's order. */
@RunWith(RobolectricTestRunner.class)
public class StartUpTasksTest {

    /**
     * Idles the main looper at least once, then waits up to 10 ms on the latch, for at most 500
     * rounds; the final assertion reports how many counts were never reached.
     */
    private static void idleMainUntil(CountDownLatch latch) throws InterruptedException {
        int i = 0;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!latch.await(10, TimeUnit.MILLISECONDS) && ++i < 500);
        assertEquals("tasks left waiting", 0, latch.getCount());
    }

    @Test
    public void theStartsOwnListRunsEachTaskOnce() throws Exception {
        List<StartUpTask> tasks = StartUpTasks.create();
        for (int i = 0; i < tasks.size(); i++) {
            assertEquals("a task's id is its place", i, tasks.get(i).getTaskId());
        }
        TaskScheduler.schedule(tasks);
        CountDownLatch worker = new CountDownLatch(1);
        // A marker job on the work thread; waiting for it through idleMainUntil also lets
        // main-thread tasks run meanwhile.
        ThreadManager.post(ThreadManager.THREAD_WORK, worker::countDown);
        idleMainUntil(worker);
        // The idle tasks run each time the main thread falls idle after some work.
        for (int i = 0; i < tasks.size() && !tasks.stream().allMatch(StartUpTask::isDone); i++) {
            // The empty message gives the main looper work so the following idle makes it fall
            // idle again; there is at most one round per task, and the loop stops early once every
            // task reports done.
            new android.os.Handler(Looper.getMainLooper()).post(() -> { });
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (StartUpTask task : tasks) {
            assertTrue(task.getName() + " ran", task.isDone());
        }
    }

    @Test
    public void workerTasksKeepTheirOrderOffMainAndIdleTasksWaitForTheMainThreadToBeFree() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        Map<String, Boolean> onMain = new ConcurrentHashMap<>();
        CountDownLatch workersDone = new CountDownLatch(3);
        List<StartUpTask> tasks = new ArrayList<>();
        // Listed first, yet it is expected to run only after the main-thread task.
        tasks.add(new IdleTask(0, "idle1") {
            @Override
            public Void execute() {
                ran.add(getName());
                return null;
            }
        });
        for (int i = 1; i <= 3; i++) {
            tasks.add(new StartUpTask(i, "work" + i) {
                @Override
                public Void execute() {
                    onMain.put(getName(), ThreadManager.isMainThread());
                    ran.add(getName());
                    workersDone.countDown();
                    // The second worker throws after counting down, so the latch still reaches
                    // zero and the order check can show work3 ran after the failure.
                    if (getTaskId() == 2) {
                        throw new IllegalStateException("a failing task does not stop the next");
                    }
                    return null;
                }
            });
        }
        tasks.add(new MainThreadTask(4, "main") {
            @Override
            public Void execute() {
                onMain.put(getName(), ThreadManager.isMainThread());
                ran.add(getName());
                return null;
            }
        });
        TaskScheduler.schedule(tasks);
        // Right after schedule returns, the main-thread task must not have run yet, so it is
        // posted rather than called inline.
        assertFalse("nothing runs inline on the main thread", ran.contains("main"));

        idleMainUntil(workersDone);
        List<String> workers = new ArrayList<>(ran);
        // Keeps only the worker names, in the order they ran, so their list order can be compared
        // on its own.
        workers.retainAll(List.of("work1", "work2", "work3"));
        assertEquals(List.of("work1", "work2", "work3"), workers);
        assertTrue(ran.toString(), ran.indexOf("main") < ran.indexOf("idle1"));
        // Workers record false and the main task records true; idle1 records no thread, so it has
        // no entry in this map.
        assertEquals(Map.of("work1", false, "work2", false, "work3", false, "main", true), onMain);
        // idle1 runs exactly once, even though the main looper went idle many times.
        assertEquals(1, ran.stream().filter("idle1"::equals).count());
    }
}
