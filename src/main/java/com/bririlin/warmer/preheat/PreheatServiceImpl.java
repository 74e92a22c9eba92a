/*
 * Runs preheating of Flutter pages in rounds queued on ThreadManager. onStart sets RUNNING and
 * posts preheatRunnable, which asks controllerDelegate whether a page is already shown and uses
 * the answer to pause, stop, or repost itself after delayMillis. onPause and onStop remove any
 * queued round and then move the shared TaskManager and the state field. obtainWarmerContainer
 * gives a caller the container of a task for a page, takes that task out of the TaskManager, and
 * pauses the service.
 */
package com.bririlin.warmer.preheat;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.warmer.IControllerDelegate;
import com.bririlin.warmer.ITaskListener;
import com.bririlin.warmer.IWarmerContainer;
import com.bririlin.warmer.Messages;
import com.bririlin.warmer.WarmerContainerListener;
import com.bririlin.warmer.WarmerOptions;
import com.bririlin.warmer.task.ThreadManager;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Collection;
import java.util.Map;

/**
 * Preload service
 */
public class PreheatServiceImpl implements IPreheatService {
    /**
     * Static hook. When InstrumentAPI.support accepts it for a method's key, that method passes
     * its arguments to surgeon$dispatch and skips its own body.
     */
    private static transient ISurgeon $surgeonFlag;

    /**
     * preload interval
     */
    private static final int delayMillis = 2000;


    /**
     * Read by getState and by each round. Only onStart (RUNNING), onPause (PAUSE) and onStop
     * (STOP) write it.
     */
    private ServiceState state = ServiceState.IDLE;

    /**
     * The same instance is posted, reposted and removed, so ThreadManager.remove in cancelPreheat
     * and onStart finds any queued round.
     */
    private Runnable preheatRunnable = new Runnable() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public void run() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                surgeon.surgeon$dispatch("1", new Object[]{this});
                return;
            }
            // The answer arrives asynchronously, so the service state can change between posting
            // the round and handling the reply.
            hasShownPage(hasShown -> this.onShownPageResult(hasShown));
        }

        // Checks run in this order: a shown page pauses a RUNNING service; STOP ends the round;
        // otherwise tasks are reset and the round continues. For example, RUNNING with TaskManager
        // neither started nor busy and a task pending queues the next round 2000 ms later.
        private void onShownPageResult(Boolean hasShown) {
            // hasShown is unboxed here, so a null reply throws NullPointerException.
            if (hasShown) {
                if (getState() == ServiceState.RUNNING) {
                    onPause();
                }
                return;
            }
            // A round answered after onStop leaves the stopped tasks and the STOP state alone.
            if (getState() == ServiceState.STOP) {
                return;
            }
            // The reset happens before the started and busy checks, so it also applies to rounds
            // that end in onPause.
            taskManager.resetAll();

            if (taskManager.isStarted() || taskManager.isBusy()) {
                onPause();
                return;
            }

            if (getState() != ServiceState.RUNNING || !taskManager.hasPending()) {
                onPause();
            } else {
                // The repost uses this same Runnable, so cancelPreheat can still remove the
                // delayed round.
                ThreadManager.postDelayed(2, preheatRunnable, delayMillis);
            }
        }
    };

    /**
     * controller delegate
     */
    private IControllerDelegate controllerDelegate;

    private TaskManager taskManager;

    static {
        ReportUtil.addClassCallTime(2140327786);
        ReportUtil.addClassCallTime(610896377);
    }

    /**
     * Each service creates and owns its own TaskManager, and the task listener is attached to it.
     */
    public PreheatServiceImpl(@NonNull IControllerDelegate controllerDelegate, @NonNull ITaskListener taskListener) {
        this.controllerDelegate = controllerDelegate;
        this.taskManager = new TaskManager();
        this.taskManager.setListener(taskListener);
    }


    /**
     * cancel current preloading
     */
    private void cancelPreheat() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        ThreadManager.remove(preheatRunnable);
    }

    @Override
    public boolean add(@NonNull WarmerOptions warmerOptions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            return (Boolean) surgeon.surgeon$dispatch("6", new Object[]{this, warmerOptions});
        }
        return taskManager.add(warmerOptions);
    }

    @Override
    public void addAll(@NonNull Collection<WarmerOptions> warmerOptions) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this, warmerOptions});
            return;
        }
        taskManager.addAll(warmerOptions);
    }

    /**
     * First looks for a matching page among the tasks TaskManager can find. That task is removed
     * from waiting and discarded. Otherwise the current task is taken if its page matches, and
     * current is cleared. pageName must be non-null whenever a current task exists. With no match
     * the method returns null and leaves the state unchanged.
     */
    public IWarmerContainer obtainWarmerContainer(String pageName, Map<String, String> params) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (IWarmerContainer) surgeon.surgeon$dispatch("10", new Object[]{this, pageName, params});
        }
        ITask task = taskManager.findTask(pageName);
        if (task != null) {
            taskManager.removeFromWaiting(task);
            taskManager.discard(task);
        } else {
            if (taskManager.getCurrent() != null && pageName.equals(taskManager.getCurrent().getTaskInfo().getPageName())) {
                task = taskManager.getCurrent();
                taskManager.clearCurrent();
            }
        }
        if (task != null) {
            // The container was handed out, so the service pauses. This cancels the queued round
            // and sets PAUSE.
            onPause();
            return task.getWarmerContainer();
        }

        return null;
    }

    public boolean hasTask(String pageName) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (Boolean) surgeon.surgeon$dispatch("11", new Object[]{this, pageName});
        }
        return taskManager.containsPage(pageName);
    }

    public void setWarmerContainerListener(WarmerContainerListener warmerContainerListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, warmerContainerListener});
            return;
        }
        taskManager.setContainerListener(warmerContainerListener);
    }

    @Override
    public ServiceState getState() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (ServiceState) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return state;
    }

    @Override
    public void hasShownPage(Messages.FlutterWarmerApi.Reply<Boolean> replay) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this, replay});
            return;
        }
        controllerDelegate.hasShownPage(replay);
    }

    @Override
    public void onPause() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this});
            return;
        }
        cancelPreheat();

        // Running tasks are reset. Otherwise tasks are only paused.
        if (taskManager.hasRunning()) {
            taskManager.resetAll();
        } else {
            taskManager.pauseAll();
        }

        this.state = ServiceState.PAUSE;
    }

    @Override
    public boolean onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this});
        }
        // While TaskManager is busy, the method returns false and leaves the state unchanged.
        if (taskManager.isBusy()) {
            return false;
        } else {
            this.state = ServiceState.RUNNING;
            if (!taskManager.isStarted()) {
                // Removing before posting keeps repeated onStart calls from queueing more than one
                // fresh round.
                ThreadManager.remove(preheatRunnable);
                ThreadManager.post(preheatRunnable);
            }
            return true;
        }
    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        // The queued round is cancelled before the tasks are stopped.
        cancelPreheat();
        taskManager.stopAll();

        this.state = ServiceState.STOP;
    }
}
