/*
 * Queues bubble tasks and shows them one at a time, each only after its show scene matches the
 * current window. MSG_SHOW_BUBBLE_DIALOG messages go to receiveNewBubbleTask, which appends FIFO
 * tasks to mFIFO and puts any other mode at the head through processForceShow. processNextFIFO
 * takes the next valid task and asks mSceneMatcher to check it; the callback, onSceneMatchResult,
 * shows the bubble or reports it unshown, then posts mShowNextFIFORunnable to continue. onCreate
 * must run before any task arrives, because it builds mSceneMatcher.
 */
package com.alrivik.ui.bubble.model;

import android.os.Message;

import androidx.annotation.IntRange;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.alrivik.perception.base.ShowSceneMatcher;
import com.alrivik.perception.base.data.CustomExtra;
import com.alrivik.ui.base.controller.AbstractController;
import com.alrivik.ui.base.environment.Environment;
import com.alrivik.ui.base.environment.windowmanager.AbsWindow;
import com.alrivik.ui.bubble.BubbleConfig;
import com.alrivik.ui.bubble.BubbleDialogManager;
import com.alrivik.ui.bubble.BubbleSpeakHelper;
import com.alrivik.ui.bubble.CloudDriveBubbleHandler;
import com.alrivik.ui.bubble.IBubbleSpeakerView;
import com.ucweb.common.util.msg.MessageDef;
import com.ucweb.common.util.thread.ThreadManager;

import java.util.LinkedList;
import java.util.List;

public class BubbleController extends AbstractController {
    private static transient ISurgeon $surgeonFlag;
    private ShowSceneMatcher mSceneMatcher;
    /**
     * Pending tasks in show order; head insertions by processForceShow jump ahead of earlier FIFO
     * tasks.
     */
    private List<BubbleTask> mFIFO = new LinkedList();
    /**
     * True from the moment a task is taken for matching until processNextFIFO finds the queue
     * empty. While it is true, new FIFO tasks only wait for the next posted step.
     */
    private boolean isProcessingLooper = false;
    /**
     * Posted after each shown or skipped bubble to take the next task. processForceShow and
     * onDestroy remove it so that a scheduled step does not run.
     */
    private Runnable mShowNextFIFORunnable = new Runnable() {
        @Override
        public final void run() {
            BubbleController.this.processNextFIFO();
        }
    };

    static {
        ReportUtil.addClassCallTime(1449987433);
    }

    @Override
    public void onNotification(int nid, Message msg) {
        if (InstrumentAPI.support($surgeonFlag, "3")) {
            $surgeonFlag.surgeon$dispatch("3", new Object[]{this, Integer.valueOf(nid), msg});
        }
    }

    @Override
    protected void onCreate(Environment environment) {
        if (InstrumentAPI.support($surgeonFlag, "1")) {
            $surgeonFlag.surgeon$dispatch("1", new Object[]{this, environment});
            return;
        }
        super.onCreate(environment);
        this.mSceneMatcher = new ShowSceneMatcher();
    }

    @Override
    public void onDestroy() {
        if (InstrumentAPI.support($surgeonFlag, "7")) {
            $surgeonFlag.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        // Discards tasks not yet taken and cancels any scheduled next step.
        this.mFIFO.clear();
        ThreadManager.removeRunnable(this.mShowNextFIFORunnable);
    }

    @Override
    public void onMessage(int m, Message msg) {
        if (InstrumentAPI.support($surgeonFlag, "2")) {
            $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(m), msg});
        } else if (m == MessageDef.MSG_SHOW_BUBBLE_DIALOG) {
            // Other payload types are ignored, so only a BubbleTask in msg.obj reaches the queue.
            if (msg.obj instanceof BubbleTask) {
                receiveNewBubbleTask((BubbleTask) msg.obj);
            }
        } else if (m == MessageDef.MSG_INIT_BUBBLE_CMS) {
            CmsBubbleModel.getInstance().runShowTask();
        }
    }

    private void receiveNewBubbleTask(BubbleTask task) {
        if (InstrumentAPI.support($surgeonFlag, "4")) {
            $surgeonFlag.surgeon$dispatch("4", new Object[]{this, task});
            return;
        }
        if (task == null) {
            return;
        }
        // Tasks without a BubbleConfig are dropped here, and processNextFIFO filters them again
        // when dequeuing.
        if (BubbleTask.configOf(task) == null) {
            return;
        }
        // Mode 0 waits its turn: if the chain is idle it starts now, otherwise the next posted
        // step picks it up in order. Every other mode value, not only FORCE, goes to
        // processForceShow.
        if (task.getMode() == 0) {
            this.mFIFO.add(task);
            if (!this.isProcessingLooper) {
                processNextFIFO();
                return;
            }
            return;
        }
        processForceShow(task);
    }

    private void processForceShow(BubbleTask task) {
        if (InstrumentAPI.support($surgeonFlag, "6")) {
            $surgeonFlag.surgeon$dispatch("6", new Object[]{this, task});
            return;
        }
        // Example: with queue [A, B] and a shown bubble's next step pending, force task F makes
        // the queue [F, A, B]. The pending step is cancelled, and F is matched at once instead of
        // after the remaining interval.
        this.mFIFO.add(0, task);
        ThreadManager.removeRunnable(this.mShowNextFIFORunnable);
        processNextFIFO();
    }

    private void processNextFIFO() {
        BubbleTask task;
        if (InstrumentAPI.support($surgeonFlag, "5")) {
            $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        // Skip queued tasks that are null or carry no config
        do {
            if (this.mFIFO.isEmpty()) {
                task = null;
                break;
            }
            task = this.mFIFO.remove(0);
        } while (task == null || BubbleTask.configOf(task) == null);
        // An empty queue ends the chain, and the next FIFO task restarts it from
        // receiveNewBubbleTask.
        if (task == null) {
            this.isProcessingLooper = false;
        } else {
            this.isProcessingLooper = true;
            // task is reassigned in the loop and so is not effectively final; this copy lets the
            // lambda capture it.
            final BubbleTask matchedTask = task;
            this.mSceneMatcher.match(getWindowManager(), BubbleTask.showSceneOf(task),
                    result -> onSceneMatchResult(matchedTask, result));
        }
    }

    private void onSceneMatchResult(BubbleTask task, ShowSceneMatcher.SceneMatchResult result) {
        // On a match, the bubble is shown on the current window with the speaker from
        // getBubbleSpeaker2, which is null unless that window is a WebWindow.
        if (result.isMatch) {
            AbsWindow webWindow = getWindowManager().getCurrentWindow();
            IBubbleSpeakerView speaker = BubbleSpeakHelper.getBubbleSpeaker2(webWindow);
            BubbleDialogManager.getInstance().showBubble(speaker, webWindow, BubbleTask.configOf(task));
            // The next task is taken 500 before this bubble's duration ends, but never sooner than
            // 500: a duration of 3000 gives a delay of 2500, while 500 or 400 give 500.
            long interval = BubbleTask.configOf(task).getDuration() > 500 ? BubbleTask.configOf(task).getDuration() - 500 : 500L;
            ThreadManager.postDelayed(2, this.mShowNextFIFORunnable, interval);
            return;
        }
        // A non-matching task is reported through CloudDriveBubbleHandler.onBubbleNotShown, and
        // the next step is posted with no delay.
        CloudDriveBubbleHandler.onBubbleNotShown(BubbleTask.configOf(task));
        ThreadManager.post(2, this.mShowNextFIFORunnable);
    }

    /**
     * One queued bubble request: its config, mode (FIFO 0 or FORCE 1), priority and show scene,
     * all settable after construction.
     */
    public static class BubbleTask {
        private static transient ISurgeon $surgeonFlag;
        public static final int FIFO = 0;
        public static final int FORCE = 1;
        private BubbleConfig config;
        @IntRange(from = 0, to = 1)
        private int mode;
        private int priority;
        private CustomExtra.ShowScene showScene;

        static {
            ReportUtil.addClassCallTime(1668090573);
        }

        /**
         * configOf and showSceneOf read the fields directly, so unlike getConfig and getShowScene
         * they never go through surgeon$dispatch. They throw NullPointerException on a null task,
         * which is why callers check for null first.
         */
        static BubbleConfig configOf(BubbleTask task) {
            return task.config;
        }

        static CustomExtra.ShowScene showSceneOf(BubbleTask task) {
            return task.showScene;
        }

        public int getMode() {
            if (InstrumentAPI.support($surgeonFlag, "1")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("1", new Object[]{this})).intValue();
            }
            return this.mode;
        }

        public void setMode(@IntRange(from = 0, to = 1) int mode) {
            if (InstrumentAPI.support($surgeonFlag, "2")) {
                $surgeonFlag.surgeon$dispatch("2", new Object[]{this, Integer.valueOf(mode)});
            } else {
                this.mode = mode;
            }
        }

        public CustomExtra.ShowScene getShowScene() {
            if (InstrumentAPI.support($surgeonFlag, "3")) {
                return (CustomExtra.ShowScene) $surgeonFlag.surgeon$dispatch("3", new Object[]{this});
            }
            return this.showScene;
        }

        public void setShowScene(CustomExtra.ShowScene showScene) {
            if (InstrumentAPI.support($surgeonFlag, "4")) {
                $surgeonFlag.surgeon$dispatch("4", new Object[]{this, showScene});
            } else {
                this.showScene = showScene;
            }
        }

        public BubbleConfig getConfig() {
            if (InstrumentAPI.support($surgeonFlag, "5")) {
                return (BubbleConfig) $surgeonFlag.surgeon$dispatch("5", new Object[]{this});
            }
            return this.config;
        }

        public void setConfig(BubbleConfig config) {
            if (InstrumentAPI.support($surgeonFlag, "6")) {
                $surgeonFlag.surgeon$dispatch("6", new Object[]{this, config});
            } else {
                this.config = config;
            }
        }

        public int getPriority() {
            if (InstrumentAPI.support($surgeonFlag, "7")) {
                return ((Integer) $surgeonFlag.surgeon$dispatch("7", new Object[]{this})).intValue();
            }
            return this.priority;
        }

        public void setPriority(@IntRange(from = 0, to = 10) int priority) {
            if (InstrumentAPI.support($surgeonFlag, "8")) {
                $surgeonFlag.surgeon$dispatch("8", new Object[]{this, Integer.valueOf(priority)});
            } else {
                this.priority = priority;
            }
        }
    }
}
