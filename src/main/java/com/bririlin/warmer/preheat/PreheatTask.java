/*
 * Holds one preheat job for a page built from WarmerOptions. It tracks a TaskState, a preheated
 * flag and a loop count, and the ITask lifecycle methods change them. The container comes from the
 * WarmerContainerListener and is held weakly. It is only created again while the task is RUNNING.
 * onStart pre-renders on the Warmer engine, using the container's FlutterView when WarmerUtils
 * finds it compatible and an engine-only render otherwise. taskInfo gives a read-only live view of
 * these fields.
 */
package com.bririlin.warmer.preheat;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.warmer.IWarmerContainer;
import com.bririlin.warmer.Priority;
import com.bririlin.warmer.Warmer;
import com.bririlin.warmer.WarmerContainerListener;
import com.bririlin.warmer.WarmerOptions;
import com.bririlin.warmer.WarmerUtils;
import com.bririlin.warmer.util.Size;
import com.bririlin.warmer.util.TimeUtil;
import com.taobao.codetrack.sdk.util.ReportUtil;

import io.flutter.embedding.android.FlutterView;
import io.flutter.embedding.android.RenderMode;
import io.flutter.embedding.engine.renderer.FlutterRenderer;

import java.lang.ref.WeakReference;

public final class PreheatTask implements ITask {
    private static transient ISurgeon $surgeonFlag;
    private TimeUtil.Time timer = new TimeUtil.Time();
    /**
     * Held weakly, so a container that nothing else references can be collected.
     * getWarmerContainer then asks the listener for a new one.
     */
    private WeakReference<IWarmerContainer> containerRef;
    private WarmerContainerListener containerListener;
    private WarmerOptions options;
    private String pageName;
    private String taskId;
    private Priority priority;
    /**
     * WAITING at first. onStart sets RUNNING, onComplete DONE, onLock LOCK and onDiscarded
     * DISCARDED. onReset and onStop return it to WAITING.
     */
    private TaskState state = TaskState.WAITING;
    /**
     * Counts onStart calls. No method here resets it, and a clone starts again at 0.
     */
    private int loopCount = 0;
    private Size size;
    /**
     * Set only by onStart. Every other lifecycle method clears it, and clone copies it.
     */
    private boolean preheated = false;

    static {
        ReportUtil.addClassCallTime(633950403);
        ReportUtil.addClassCallTime(1881577230);
    }

    PreheatTask(@NonNull WarmerOptions warmerOptions) {
        this.options = warmerOptions;
        this.pageName = warmerOptions.getPageName();
        this.size = warmerOptions.getPageSize();
        this.priority = warmerOptions.getPriority();
        // The id is the page name followed by the current milliseconds, e.g. "home" at 1234 ms
        // gives "home1234". Two tasks for one page made in the same millisecond share an id.
        this.taskId = pageName + System.currentTimeMillis();
    }

    /**
     * Returns a container only when the options ask for one, a listener is set and the task is
     * RUNNING. Otherwise it returns null. A non-null result is cached weakly.
     */
    private IWarmerContainer createContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "13")) {
            return (IWarmerContainer) surgeon.surgeon$dispatch("13", new Object[]{this});
        }
        if (options.isCreateWarmerContainer() && containerListener != null && isRunning()) {
            IWarmerContainer container = containerListener.onCreate(taskId, options);
            if (container != null) {
                containerRef = new WeakReference<>(container);
                return container;
            }
        }
        return null;
    }

    private FlutterView getFlutterView2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "11")) {
            return (FlutterView) surgeon.surgeon$dispatch("11", new Object[]{this});
        }
        // getWarmerContainer is called twice, and each call may reach createContainer when the
        // weak reference is empty.
        return getWarmerContainer() != null ? getWarmerContainer().getFlutterView() : null;
    }

    private RenderMode getRenderMode2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "10")) {
            return (RenderMode) surgeon.surgeon$dispatch("10", new Object[]{this});
        }
        IWarmerContainer container = getWarmerContainer();
        // Returns null when there is no container or it has no container args.
        return container != null && container.getWarmerContainerArgs() != null ? container.getWarmerContainerArgs().getRenderMode() : null;
    }

    private boolean canPreheat(FlutterView flutterView, Size pageSize, RenderMode renderMode) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this, flutterView, pageSize, renderMode});
        }
        return WarmerUtils.isTextureViewCompatible(flutterView, pageSize, renderMode);
    }

    /**
     * Reads the outer fields on each call, so the values follow the task's current state rather
     * than a snapshot.
     */
    ITaskInfo taskInfo = new ITaskInfo() {
        private static transient ISurgeon $surgeonFlag;

        @Override
        public String getTaskId() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (String) surgeon.surgeon$dispatch("1", new Object[]{this});
            }
            return taskId;
        }

        @Override
        public WarmerOptions getOption() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (WarmerOptions) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return options;
        }

        @Override
        public String getPageName() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "6")) {
                return (String) surgeon.surgeon$dispatch("6", new Object[]{this});
            }
            return pageName;
        }

        @Override
        public Priority getPriority() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "7")) {
                return (Priority) surgeon.surgeon$dispatch("7", new Object[]{this});
            }
            return priority;
        }

        @Override
        public TaskState getState() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (TaskState) surgeon.surgeon$dispatch("2", new Object[]{this});
            }
            return state;
        }

        @Override
        public boolean isPreheated() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                return (Boolean) surgeon.surgeon$dispatch("5", new Object[]{this});
            }
            return preheated;
        }

        @Override
        public int getLoopCount() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (Integer) surgeon.surgeon$dispatch("4", new Object[]{this});
            }
            return loopCount;
        }
    };

    @Override
    public ITaskInfo getTaskInfo() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "9")) {
            return (ITaskInfo) surgeon.surgeon$dispatch("9", new Object[]{this});
        }
        return taskInfo;
    }

    @Override
    public IWarmerContainer getWarmerContainer() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "12")) {
            return (IWarmerContainer) surgeon.surgeon$dispatch("12", new Object[]{this});
        }
        // Returns the cached container while it is still reachable. Otherwise it tries
        // createContainer, which may return null.
        return containerRef != null && containerRef.get() != null ? containerRef.get() : createContainer();
    }

    @Override
    public boolean isRunning() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "16")) {
            return (Boolean) surgeon.surgeon$dispatch("16", new Object[]{this});
        }
        return state == TaskState.RUNNING;
    }

    public String getPageName2() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "14")) {
            return (String) surgeon.surgeon$dispatch("14", new Object[]{this});
        }
        return pageName;
    }

    /**
     * Must be set before onStart for createContainer to produce a container. clone passes it on.
     */
    void setContainerListener(WarmerContainerListener containerListener) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, containerListener});
            return;
        }
        this.containerListener = containerListener;
    }

    @Override
    public void onComplete() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this});
            return;
        }
        // onComplete, onDiscarded and onLock keep containerRef, unlike onReset and onStop.
        preheated = false;
        state = TaskState.DONE;
    }

    @Override
    public void onDiscarded() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "8")) {
            surgeon.surgeon$dispatch("8", new Object[]{this});
            return;
        }
        preheated = false;
        state = TaskState.DISCARDED;
    }

    @Override
    public void onLock() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "7")) {
            surgeon.surgeon$dispatch("7", new Object[]{this});
            return;
        }
        preheated = false;
        state = TaskState.LOCK;
    }

    @Override
    public void onReset() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this});
            return;
        }
        state = TaskState.WAITING;
        preheated = false;
        // Dropping the reference makes the next getWarmerContainer call ask the listener again,
        // once the task is RUNNING.
        containerRef = null;
    }

    @Override
    public void onStart() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this});
            return;
        }
        // State becomes RUNNING before getFlutterView2 and getRenderMode2 run, because
        // createContainer only builds a container while isRunning.
        preheated = true;
        loopCount++;
        state = TaskState.RUNNING;
        // canPreheat is false when there is no view or no render mode, and the engine-only
        // preRender is used.
        boolean canPreheat = getFlutterView2() != null && getRenderMode2() != null ? this.canPreheat(getFlutterView2(), this.size, getRenderMode2()) : false;
        if (isRunning()) {
            // Viewport metrics come from the options' page size and the current container.
            FlutterRenderer.ViewportMetrics metrics = WarmerUtils.createViewportMetrics(size, getWarmerContainer());
            if (canPreheat) {
                WarmerUtils.preRenderWithView(Warmer.getInstance().getEngine(), Warmer.getInstance().getContext(), metrics, getFlutterView2());
            } else {
                WarmerUtils.preRender(Warmer.getInstance().getEngine(), Warmer.getInstance().getContext(), metrics);
            }
        }

    }

    @Override
    public void onStop() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this});
            return;
        }
        preheated = false;
        state = TaskState.WAITING;
        containerRef = null;
    }

    @Override
    public ITask clone() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "15")) {
            return (ITask) surgeon.surgeon$dispatch("15", new Object[]{this});
        }
        // The copy gets cloned options, so it has a new taskId, WAITING state and a loop count of
        // 0. It shares the listener, the preheated flag and the same WeakReference object.
        PreheatTask preheatTask = new PreheatTask(options.clone());
        preheatTask.setContainerListener(containerListener);
        preheatTask.preheated = this.preheated;
        preheatTask.containerRef = containerRef;
        return preheatTask;
    }
}
