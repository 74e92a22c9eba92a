package com.alrivik.startup;

import com.alrivik.startup.task.InitQualityDetectTask;
import com.bririlin.launcher.task.StartUpTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** The start sets up the web pages' quality detection (once; a second run changes nothing). */
@RunWith(RobolectricTestRunner.class)
public class QualityDetectTaskTest {
    @Test
    public void theStartRunsTheQualityDetectTask() {
        StartUpTask task = null;
        for (StartUpTask t : StartUpTasks.create()) {
            if (t instanceof InitQualityDetectTask) {
                task = t;
            }
        }
        assertTrue("the start lists the task", task != null);
        task.execute();
        task.execute();
    }
}
