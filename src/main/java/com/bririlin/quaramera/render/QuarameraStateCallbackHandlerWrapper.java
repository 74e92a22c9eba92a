/*
 * Wraps an IQuarameraStateCallback and forwards each of its four events to the delegate. With no
 * Handler, the event runs directly on the caller's thread. With a Handler, it is posted to run
 * later on that Handler's thread, in posting order. A null delegate turns every event into a
 * no-op. Posted events call the private dispatch helpers, which invoke the delegate.
 */
package com.bririlin.quaramera.render;

import android.os.Handler;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 一个状态回调类包装类，做线程调度，即需要将子线程中的一些回调事件丢到主线程中去统一处理。
 */
public class QuarameraStateCallbackHandlerWrapper implements IQuarameraStateCallback {

    private static transient ISurgeon $surgeonFlag;

    /**
     * May be null; every event then returns without doing anything.
     */
    private final IQuarameraStateCallback delegate;
    /**
     * Null means events are delivered synchronously on the calling thread.
     */
    private final Handler handler;

    static {
        ReportUtil.addClassCallTime(1018184199);
        ReportUtil.addClassCallTime(1048638296);
    }

    public QuarameraStateCallbackHandlerWrapper(IQuarameraStateCallback delegate, Handler handler) {
        this.delegate = delegate;
        this.handler = handler;
    }

    @Override
    public void onSurfaceViewCreated() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this});
            return;
        }
        // Checked before posting; delegate is final, so the posted call later finds the same
        // non-null object.
        if (delegate == null) return;
        if (handler == null) {
            delegate.onSurfaceViewCreated();
        } else {
            // The method reference is bound now but invoked later on the Handler's thread, after
            // this method has returned.
            handler.post(delegate::onSurfaceViewCreated);
        }
    }

    @Override
    public void onError(QuarameraError error, String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "3")) {
            surgeon.surgeon$dispatch("3", new Object[]{this, error, message});
            return;
        }
        if (delegate == null) return;
        if (handler == null) {
            delegate.onError(error, message);
        } else {
            // error and message are captured by the lambda and delivered later through
            // dispatchError.
            handler.post(() -> dispatchError(error, message));
        }
    }

    @Override
    public void onQuarameraStateChange(QuarameraState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            surgeon.surgeon$dispatch("2", new Object[]{this, state});
            return;
        }
        if (delegate == null) return;
        if (handler == null) {
            delegate.onQuarameraStateChange(state);
        } else {
            // The state value is captured now, so a later change by the caller cannot alter what
            // is delivered.
            handler.post(() -> dispatchQuarameraStateChange(state));
        }
    }

    @Override
    public void onAlgStateChange(String algName, AlgState state) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "5")) {
            surgeon.surgeon$dispatch("5", new Object[]{this, algName, state});
            return;
        }
        if (delegate == null) return;
        if (handler == null) {
            delegate.onAlgStateChange(algName, state);
        } else {
            // algName and state travel together in one posted message.
            handler.post(() -> dispatchAlgStateChange(algName, state));
        }
    }

    @Override
    public void onAlgError(AlgError error, String message) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "4")) {
            surgeon.surgeon$dispatch("4", new Object[]{this, error, message});
            return;
        }
        if (delegate == null) return;
        if (handler == null) {
            delegate.onAlgError(error, message);
        } else {
            // Same posting pattern as the other events.
            handler.post(() -> dispatchAlgError(error, message));
        }

    }

    /**
     * Called only from posted lambdas. The null check already happened before posting, so none is
     * repeated here.
     */
    private void dispatchError(QuarameraError error, String message) {
        delegate.onError(error, message);
    }

    private void dispatchQuarameraStateChange(QuarameraState state) {
        delegate.onQuarameraStateChange(state);
    }

    private void dispatchAlgStateChange(String algName, AlgState state) {
        delegate.onAlgStateChange(algName, state);
    }

    private void dispatchAlgError(AlgError error, String message) {
        delegate.onAlgError(error, message);
    }

}
