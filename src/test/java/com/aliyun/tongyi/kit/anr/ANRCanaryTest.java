/*
 * Checks that the ANR canary sees the main thread held for more than 5 seconds and reports it as a
 * HUGE task. The test starts the canary, sleeps on the main thread without running its queue, and
 * then dumps. The dump feeds ANRErrorModule, whose signature and message must match it. After the
 * queue is drained, a second dump must show nothing blocked, with the long task last in the
 * history.
 */
package com.aliyun.tongyi.kit.anr;

import android.content.Context;
import android.os.Looper;

import com.alibaba.android.dingtalk.anrcanary.ANRCanary;
import com.alibaba.android.dingtalk.anrcanary.ANRCanaryConfig;
import com.alibaba.android.dingtalk.anrcanary.data.ANRInfo;
import com.alibaba.android.dingtalk.anrcanary.data.HistoryTaskInfo;
import com.alibaba.android.dingtalk.anrcanary.data.ReasonType;
import com.alibaba.android.dingtalk.anrcanary.data.TaskType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The ANR canary notices a blocked main thread and the ANR report is built from its dump. */
@RunWith(RobolectricTestRunner.class)
public class ANRCanaryTest {

    @Test
    public void blockedMainThreadIsDumpedAsAHugeTaskAndEndsInHistoryOnceItRuns() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Lost-thread detection is turned off, so only the blocked main thread decides the dump's
        // reason.
        ANRCanary.init(context, ANRCanaryConfig.Builder.newBuilder().enableLostThreadDetect(false).build());
        ANRCanary.getInstance().start();

        // The main thread (the test's) does not run its queue: the watchdog's ticks wait.
        Thread.sleep(6500);
        ANRInfo anrInfo = ANRCanary.getInstance().dump();

        assertEquals(ReasonType.HUGE, anrInfo.getAnrReasonInfo().getType());
        // The reason's "index" extra must point at the task that is still running.
        assertEquals(anrInfo.getCurrentTaskInfo().getStartIndex(), anrInfo.getAnrReasonInfo().getExtra().get("index"));
        // The 6500 ms sleep is longer than the 5000 ms the assertion requires, so the task counts
        // as huge.
        assertTrue(anrInfo.getCurrentTaskInfo().getWallDuration() >= 5000);
        // The blocked thread is the test's own, so its stack has to contain this test method.
        assertTrue(String.join("\n", anrInfo.getCurrentTaskInfo().getCurThreadStack().getStackTrace())
                .contains("blockedMainThreadIsDumpedAsAHugeTaskAndEndsInHistoryOnceItRuns"));

        ANRErrorModule module = ANRErrorModule.buildANRErrorModule(context, anrInfo);
        assertEquals(anrInfo.getAnrReasonInfo().getSignature(), module.anrCanaryStackFunc);
        assertNotNull(module.ucSignature);
        // The crash signature starts with the reason type followed by "|".
        assertTrue(module.ucSignature.startsWith("HUGE|"));
        assertTrue(module.ucExceptionMessage.contains("Note: This is huge task last frame"));

        // Once the queue runs, the block is history and nothing is blocked any more.
        shadowOf(Looper.getMainLooper()).idle();
        ANRInfo after = ANRCanary.getInstance().dump();
        assertEquals(ReasonType.UNKNOWN, after.getAnrReasonInfo().getType());
        List<HistoryTaskInfo> history = after.getHistoryTaskInfoList();
        HistoryTaskInfo last = history.get(history.size() - 1);
        // Once drained, the blocking work is recorded as a message task and keeps its full
        // duration and captured stacks.
        assertEquals(TaskType.MESSAGE, last.getType());
        assertTrue(last.getWallDuration() >= 5000);
        assertTrue(!last.getThreadStackList().isEmpty());
    }
}
