/*
 * Posts tasks to ThreadManager's queues, picked by the first argument. Queue 2 runs on the main
 * looper, and queue 1 runs its tasks off the main thread one after another; post without a number
 * lands on the main queue. Main-thread tasks run only when the Robolectric main looper is idled,
 * while the others run on their own threads. The tests therefore wait on latches and keep idling
 * the main looper in between.
 */
package com.ucweb.common.util.thread;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The queues' rules: where a task runs, in which order, and that a waiting task can be taken back. */
@RunWith(RobolectricTestRunner.class)
public class ThreadManagerTest {

    /**
     * Idles the main looper up to 500 times, with a 10 ms wait each, about five seconds in all.
     * This lets callbacks that worker threads hand back to main get run. It fails if the latch is
     * still above zero.
     */
    private static void idleMainUntil(CountDownLatch latch) throws InterruptedException {
        for (int i = 0; i < 500 && latch.getCount() > 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            latch.await(10, TimeUnit.MILLISECONDS);
        }
        assertEquals("tasks left waiting", 0, latch.getCount());
    }

    @Test
    public void uiTasksRunOnTheMainThreadInTheirOrderAndDelayedOnesAfterTheirTime() {
        List<String> ran = new CopyOnWriteArrayList<>();
        // A minute: a stray SystemClock.sleep of another test's thread moves the shared clock by moments.
        ThreadManager.postDelayed(2, () -> ran.add("late"), 60_000);
        ThreadManager.post(2, () -> ran.add("first"));
        // With no queue number the task goes to the main queue, after the one posted to 2 just
        // before.
        ThreadManager.post(() -> ran.add("second"));
        assertTrue("nothing runs inline", ran.isEmpty());

        // idle() runs only what is due now, so the task delayed by a minute stays queued.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("first", "second"), ran);

        // Moving the looper's clock on by the full minute makes the delayed task due.
        shadowOf(Looper.getMainLooper()).idleFor(60, TimeUnit.SECONDS);
        assertEquals(List.of("first", "second", "late"), ran);

        // On the main thread runOnUiThread runs the task at once.
        ThreadManager.runOnUiThread(() -> ran.add("now"));
        // Index 3 because it follows first, second and late.
        assertEquals("now", ran.get(3));
    }

    @Test
    public void workQueueRunsOffTheMainThreadOneAfterAnotherAndTheCallbackComesBackToMain() throws Exception {
        List<Integer> order = new CopyOnWriteArrayList<>();
        List<Boolean> onMain = new CopyOnWriteArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // Twenty tasks on queue 1. The checks below require them to run in post order and never on
        // the main thread.
        for (int i = 0; i < 20; i++) {
            int n = i;
            ThreadManager.post(1, () -> {
                onMain.add(ThreadManager.isMainThread());
                order.add(n);
            });
        }
        // The task appends 20 after the others. The callback runs on the main thread, so
        // idleMainUntil must keep idling the main looper for it.
        ThreadManager.postWithCallback(1, () -> order.add(20), () -> {
            onMain.add(ThreadManager.isMainThread());
            done.countDown();
        });
        idleMainUntil(done);

        assertEquals(21, order.size());
        for (int i = 0; i < order.size(); i++) {
            assertEquals(i, (int) order.get(i));
        }
        assertFalse(onMain.subList(0, 20).contains(true));
        assertTrue("the callback runs on the main thread", onMain.get(20));
    }

    @Test
    public void aWaitingTaskIsTakenBackFromEachQueue() throws Exception {
        List<String> ran = new CopyOnWriteArrayList<>();
        Runnable ui = () -> ran.add("ui");
        Runnable work = () -> ran.add("work");
        Runnable background = () -> ran.add("background");
        // Each task is delayed by 200 ms, so it is still waiting when removeRunnable takes it back
        // by the same object.
        ThreadManager.postDelayed(2, ui, 200);
        ThreadManager.postDelayed(1, work, 200);
        ThreadManager.postDelayed(0, background, 200);
        // removeRunnable takes no queue number; the one call finds the task in whichever queue it
        // was posted to.
        ThreadManager.removeRunnable(ui);
        ThreadManager.removeRunnable(work);
        ThreadManager.removeRunnable(background);

        // The markers are due at 400 ms, after the removed tasks would have been. Once both
        // markers have run, any task left in queues 1 or 0 would have run too.
        CountDownLatch marker = new CountDownLatch(2);
        ThreadManager.postDelayed(1, marker::countDown, 400);
        ThreadManager.postDelayed(0, marker::countDown, 400);
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(marker.await(5, TimeUnit.SECONDS));
        // A short pause, so that a removed task running late on a worker thread would still land
        // in ran before the check.
        Thread.sleep(50);

        assertTrue("removed tasks ran: " + ran, ran.isEmpty());
    }
}
