/*
 * Extends CancelableTask with a Unit result. Both overrides first offer the call to the Surgeon
 * dispatcher. If the dispatcher does not take the call, execute finishes at once with
 * Unit.INSTANCE and onCancel does nothing.
 */
package com.bririlin.kmp.kmp_clouddrive.share;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ShareTask extends CancelableTask<Unit> {
    // Set by the Surgeon hotfix framework to redirect method bodies.
    private static transient ISurgeon $surgeonFlag;


    @Override
    protected void onCancel() {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            // Passes only this under id "2". The dispatcher's return value is ignored, because
            // onCancel is void.
            surgeon.surgeon$dispatch("2", new Object[]{this});
        }
    }

    @Override
    @Nullable
    protected Object execute(@NotNull Continuation<? super Unit> continuation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            // Passes this and the continuation under id "1", and returns whatever the dispatcher
            // produces as the result of execute.
            return surgeon.surgeon$dispatch("1", new Object[]{this, continuation});
        }
        // Returning Unit.INSTANCE at once means the task completes without suspending.
        return Unit.INSTANCE;
    }

    static {
        ReportUtil.addClassCallTime(228415297);
    }
}
