/*
 * Runs actions forward or backward by finding the handler registered for the action's exact class
 * and resolving the layer it targets. It can also run a prepare step whose data is passed to
 * redoAction or undoAction. Assembly actions are unpacked, and their parts run one after another,
 * each step started from the previous step's finish callback. Synchronous prepares finish before
 * doAction or undoAction returns. Asynchronous prepares hand their data to the main looper, so
 * processing then happens on the main thread. Results arrive through the finish callback rather
 * than a return value.
 */
package com.bririlin.qieditor.action;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.qieditor.QIEditor;
import com.bririlin.qieditor.layers.LGLayer;
import com.bririlin.qieditor.utils.QIShould;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;

public class ActionManager {
    private static transient ISurgeon $surgeonFlag;

    static {
        ReportUtil.addClassCallTime(2031957293);
    }

    /**
     * Lets a caller of doAction or undoAction learn that the step went asynchronous. runHandler
     * only ever sets async to true and never resets it, and assembly parts receive null, so only a
     * single handler-backed action reports it.
     */
    public static class ProcessState {
        public boolean async;

        static {
            ReportUtil.addClassCallTime(1500549833);
        }
    }

    /**
     * Hides whether the do or undo side of a handler is used, so runHandler has one path for both
     * directions.
     */
    private interface IHandlerWrapper {
        boolean isPrepareAsync(LGLayer layer, Action action);

        ActionHandler.PrepareData prepare(LGLayer layer, Action action);

        void prepareAsync(LGLayer layer, Action action, ValueCallback<ActionHandler.PrepareData> prepareData);

        boolean process(LGLayer layer, Action action, ActionHandler.PrepareData prepareData);

        boolean shouldPrepare();
    }

    /**
     * Forward adapter: processing calls redoAction, and prepare calls go to ActionPrepareHandler's
     * do-side methods.
     */
    public static class DoHandler implements IHandlerWrapper {
        private static transient ISurgeon $surgeonFlag;

        private ActionHandler handler;

        static {
            ReportUtil.addClassCallTime(1185672244);
            ReportUtil.addClassCallTime(2080862483);
        }

        public DoHandler(ActionHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean isPrepareAsync(LGLayer layer, Action action) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, layer, action});
            }
            // The cast holds only when shouldPrepare is true, which runHandler checks before
            // calling this; the same applies to prepare and prepareAsync.
            return ((ActionPrepareHandler) handler).isDoPrepareAsync(layer, action);
        }

        @Override
        public ActionHandler.PrepareData prepare(LGLayer layer, Action action) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (ActionHandler.PrepareData) surgeon.surgeon$dispatch("4", new Object[]{this, layer, action});
            }
            return ((ActionPrepareHandler) handler).doPrepare(layer, action);
        }

        @Override
        public void prepareAsync(LGLayer layer, Action action, ValueCallback<ActionHandler.PrepareData> prepareData) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, layer, action, prepareData});
                return;
            }
            ((ActionPrepareHandler) handler).doPrepareAsync(layer, action, prepareData);
        }

        @Override
        public boolean process(LGLayer layer, Action action, ActionHandler.PrepareData prepareData) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, layer, action, prepareData});
            }
            return handler.redoAction(layer, action, prepareData);
        }

        @Override
        public boolean shouldPrepare() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            // Prepare is offered only to handlers extending ActionPrepareHandler; plain
            // ActionHandlers get null prepare data.
            return handler instanceof ActionPrepareHandler;
        }
    }

    /**
     * Backward adapter: processing calls undoAction, and prepare calls go to the undo-side methods
     * of ActionPrepareHandler.
     */
    public static class UndoHandler implements IHandlerWrapper {
        private static transient ISurgeon $surgeonFlag;
        private ActionHandler handler;

        static {
            ReportUtil.addClassCallTime(2147117202);
            ReportUtil.addClassCallTime(2080862483);
        }

        public UndoHandler(ActionHandler handler) {
            this.handler = handler;
        }

        @Override
        public boolean isPrepareAsync(LGLayer layer, Action action) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "2")) {
                return (Boolean) surgeon.surgeon$dispatch("2", new Object[]{this, layer, action});
            }
            return ((ActionPrepareHandler) handler).isUndoPrepareAsync(layer, action);
        }

        @Override
        public ActionHandler.PrepareData prepare(LGLayer layer, Action action) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "4")) {
                return (ActionHandler.PrepareData) surgeon.surgeon$dispatch("4", new Object[]{this, layer, action});
            }
            return ((ActionPrepareHandler) handler).undoPrepare(layer, action);
        }

        @Override
        public void prepareAsync(LGLayer layer, Action action, ValueCallback<ActionHandler.PrepareData> prepareData) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "5")) {
                surgeon.surgeon$dispatch("5", new Object[]{this, layer, action, prepareData});
                return;
            }
            ((ActionPrepareHandler) handler).undoPrepareAsync(layer, action, prepareData);
        }

        @Override
        public boolean process(LGLayer layer, Action action, ActionHandler.PrepareData prepareData) {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "1")) {
                return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this, layer, action, prepareData});
            }
            return handler.undoAction(layer, action, prepareData);
        }

        @Override
        public boolean shouldPrepare() {
            ISurgeon surgeon = $surgeonFlag;
            if (InstrumentAPI.support(surgeon, "3")) {
                return (Boolean) surgeon.surgeon$dispatch("3", new Object[]{this});
            }
            return handler instanceof ActionPrepareHandler;
        }
    }

    /**
     * Keyed by concrete action class, and lookups use exact class equality, so a subclass needs
     * its own entry.
     */
    private final LinkedHashMap<Class<? extends Action>, ActionHandler<?>> handlers = new LinkedHashMap<>();
    private final QIEditor editor;
    /**
     * Bound to the main looper, so async prepare results are processed on the main thread
     * whichever thread produced them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ActionManager(QIEditor editor) {
        this.editor = editor;
    }

    public void registerHandler(ActionHandler<?> handler) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, handler});
            return;
        }
        // A handler is stored once per declared class; registering a second handler for the same
        // class replaces the first.
        for (Class<? extends Action> clazz : handler.getHandleActionType()) {
            handlers.put(clazz, handler);
        }
    }

    /**
     * Forwards the handler's boolean result unchanged to the finish callback.
     */
    private static void processWithHandler(IHandlerWrapper handlerWrapper, LGLayer layer, Action action, ValueCallback<Boolean> finishCallback, ActionHandler.PrepareData prepareData) {
        if (handlerWrapper.process(layer, action, prepareData)) {
            finishCallback.onReceiveValue(true);
        } else {
            finishCallback.onReceiveValue(false);
        }
    }

    private static void deliverPrepareData(ValueCallback<ActionHandler.PrepareData> prepareDataCallback, ActionHandler.PrepareData pd) {
        prepareDataCallback.onReceiveValue(pd);
    }

    // Async prepare results are delivered back on the main thread
    private void postPrepareData(ValueCallback<ActionHandler.PrepareData> prepareDataCallback, ActionHandler.PrepareData pd) {
        mainHandler.post(() -> deliverPrepareData(prepareDataCallback, pd));
    }

    private void runHandler(IHandlerWrapper handlerWrapper, LGLayer layer, @NonNull Action action, ProcessState state, @NonNull ValueCallback<Boolean> finishCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "6")) {
            surgeon.surgeon$dispatch("6", new Object[]{this, handlerWrapper, layer, action, state, finishCallback});
            return;
        }
        // Built once, so the sync, async and no-prepare branches all end in the same processing
        // call.
        ValueCallback<ActionHandler.PrepareData> prepareDataCallback = (pd) -> processWithHandler(handlerWrapper, layer, action, finishCallback, pd);
        if (handlerWrapper.shouldPrepare()) {
            if (handlerWrapper.isPrepareAsync(layer, action)) {
                // The flag is set before prepareAsync runs, so it is already true even if the
                // handler calls back immediately.
                if (state != null) {
                    state.async = true;
                }
                // This callback only posts to the main thread; processing runs on a later looper
                // pass, even when prepareAsync answers inline.
                handlerWrapper.prepareAsync(layer, action, (pd) -> postPrepareData(prepareDataCallback, pd));
            } else {
                // Sync path: prepare and processing both run on the calling thread before
                // runHandler returns.
                ActionHandler.PrepareData preparedDoData = handlerWrapper.prepare(layer, action);
                prepareDataCallback.onReceiveValue(preparedDoData);
            }
        } else {
            // No prepare step: the handler receives null data.
            prepareDataCallback.onReceiveValue(null);
        }
    }

    /**
     * The step's result is not looked at; the chain moves on to the next action either way.
     */
    private void onDoStepDone(LinkedList<Action> actions, ValueCallback<Boolean> finishCallback, Boolean res) {
        doActions(actions, finishCallback);
    }

    private void onUndoStepDone(LinkedList<Action> actions, ValueCallback<Boolean> finishCallback, Boolean res) {
        undoActions(actions, finishCallback);
    }

    /**
     * Consumes the list from the front, so parts are redone in recorded order. For example, [A, B,
     * C] runs A, then B from A's finish callback, then C, then finishCallback(true) once the list
     * is empty.
     */
    private void doActions(LinkedList<Action> actions, @NonNull ValueCallback<Boolean> finishCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, actions, finishCallback});
            return;
        }
        if (actions.isEmpty()) {
            finishCallback.onReceiveValue(true);
        } else {
            Action action = actions.removeFirst();
            if (action != null) {
                // State is null for parts, so an async part is not reported to the outer caller.
                doAction(action, null, (res) -> this.onDoStepDone(actions, finishCallback, res));
            }
        }
    }

    /**
     * Consumes from the back, so parts are undone in reverse: [A, B, C] undoes C, then B, then A,
     * then reports true.
     */
    private void undoActions(LinkedList<Action> actions, @NonNull ValueCallback<Boolean> finishCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, actions, finishCallback});
            return;
        }
        if (actions.isEmpty()) {
            finishCallback.onReceiveValue(true);
        } else {
            Action action = actions.removeLast();
            if (action != null) {
                undoAction(action, null, (res) -> this.onUndoStepDone(actions, finishCallback, res));
            }
        }
    }

    public void doAction(Action action, ProcessState state, @NonNull ValueCallback<Boolean> finishCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, action, state, finishCallback});
            return;
        }
        // needLayer marks action kinds that must resolve a layer; other non-assembly actions go to
        // their handler with a null layer.
        LGLayer layer = null;
        boolean needLayer = false;
        if (action instanceof ContentAction) {
            needLayer = true;
            // Content actions find their layer through the editor by content, while layer actions
            // carry the layer directly.
            layer = editor.getLayer(((ContentAction) action).getContent());
        } else if (action instanceof LayerAction) {
            needLayer = true;
            layer = ((LayerAction) action).getLayer();
        } else if (action instanceof AssemblyAction) {
            List<Action> actions = ((AssemblyAction) action).getActions();
            // A copy is consumed, so the assembly's own list stays intact for a later undo or
            // redo.
            doActions(new LinkedList<>(actions), finishCallback);
            return;
        }

        // Lookup uses the runtime class exactly; a missing handler, or a missing layer for content
        // and layer actions, ends the step with false.
        ActionHandler<?> handler = handlers.get(action.getClass());
        if ((needLayer && layer == null) || handler == null) {
            // Handler absence is tested first in the message, so when both are missing the message
            // names the handler.
            QIShould.fail(handler == null ? "without valid handler process class " + action.getClass() : "can not found valid layer");
            finishCallback.onReceiveValue(false);
        } else {
            runHandler(new DoHandler(handler), layer, action, state, finishCallback);
        }
    }

    /**
     * Mirror of doAction for reverting: same layer resolution and handler lookup, but assemblies
     * are unwound last to first and the handler is wrapped in UndoHandler.
     */
    public void undoAction(Action action, ProcessState state, @NonNull ValueCallback<Boolean> finishCallback) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, action, state, finishCallback});
            return;
        }
        LGLayer layer = null;
        boolean needLayer = false;
        if (action instanceof ContentAction) {
            needLayer = true;
            layer = editor.getLayer(((ContentAction) action).getContent());
        } else if (action instanceof LayerAction) {
            needLayer = true;
            layer = ((LayerAction) action).getLayer();
        } else if (action instanceof AssemblyAction) {
            List<Action> actions = ((AssemblyAction) action).getActions();
            // Copied for the same reason as in doAction; undoActions then pops from the end.
            undoActions(new LinkedList<>(actions), finishCallback);
            return;
        }

        ActionHandler<?> handler = handlers.get(action.getClass());
        if ((needLayer && layer == null) || handler == null) {
            // Unlike in doAction, both failure messages end with the action class.
            QIShould.fail((handler == null ? "without valid handler process class " : "can not found valid layer ") + action.getClass());
            finishCallback.onReceiveValue(false);
        } else {
            runHandler(new UndoHandler(handler), layer, action, state, finishCallback);
        }
    }
}
