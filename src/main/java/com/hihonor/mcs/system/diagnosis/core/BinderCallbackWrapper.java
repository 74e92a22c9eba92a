/*
 * Receives pressure payloads through the binder stub and passes them to a PressureCallback on an
 * executor. receivePayloadData stores the payload and the completion handle, then queues this
 * object. run() calls the callback and then always tries to signal completion. setExecutor must be
 * called before any payload arrives. The payload and completion are single fields, so a second
 * delivery before run executes replaces the first.
 */
package com.hihonor.mcs.system.diagnosis.core;

import android.util.Log;

import com.hihonor.mcs.system.diagnosis.core.pressure.PressureCallback;
import com.hihonor.mcs.system.diagnosis.core.pressure.PressurePayload;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Objects;
import java.util.concurrent.Executor;

public class BinderCallbackWrapper extends IPressureCallbackPayload.Stub implements Runnable {
    private static final String TAG;
    public IDoPlayloadComplete mCompletion;
    private Executor mExecutor;
    private PressureCallback pressureCallback = null;
    private PressurePayload pressurePayload = new PressurePayload();
    private BinderCallbackWrapper.ClassType type;

    public BinderCallbackWrapper(PressureCallback pressureCallback) {
        this.pressureCallback = pressureCallback;
        // The type is always PRESSURE, which is the only ClassType value.
        this.type = BinderCallbackWrapper.ClassType.PRESSURE;
    }

    @Override
    public void receivePayloadData(PressureCallbackPayload payload, IDoPlayloadComplete completion) {
        if (Objects.requireNonNull(this.type) == BinderCallbackWrapper.ClassType.PRESSURE) {
            // A null payload keeps the previous value, which starts as an empty PressurePayload.
            if (payload != null) {
                this.pressurePayload = payload.getPressurePayload();
            }
        }
        this.mCompletion = completion;
        this.mExecutor.execute(this);
    }

    public void run() {
        try {
            if (Objects.requireNonNull(this.type) == BinderCallbackWrapper.ClassType.PRESSURE) {
                this.pressureCallback.onPressureReported(this.pressurePayload);
            }
        } finally {
            try {
                IDoPlayloadComplete completion = this.mCompletion;
                if (completion != null) {
                    completion.doPayloadComplete(this);
                }
            } catch (Exception e) {
                Log.e(TAG, "Unable to report completion:" + e.getMessage());
            }

        }

    }

    public void setExecutor(Executor executor) {
        this.mExecutor = executor;
    }

    static {
        ReportUtil.addClassCallTime(1269090303);
        TAG = "BinderCallbackWrapper";
    }

    public static enum ClassType {
        PRESSURE;

        private ClassType() {
        }
    }
}
