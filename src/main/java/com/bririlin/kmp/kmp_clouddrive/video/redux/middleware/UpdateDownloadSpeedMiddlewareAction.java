/*
 * Middleware action that records one download-speed sample of step bytes into the player item's
 * speed-up state. call reads the current status and running totals from the store. It adds the
 * sample to either the normal totals or the SVIP totals, depending on that status. It then
 * dispatches an UpdatePlayerItemStateReducerAction that carries a new SpeedUpState.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.middleware;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction;
import com.bririlin.kmp.base.kmp_base.mvi.Store;
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState;
import com.bririlin.kmp.kmp_clouddrive.video.SpeedUpState;
import com.bririlin.kmp.kmp_clouddrive.video.model.SpeedUpStatus;
import com.bririlin.kmp.kmp_clouddrive.video.redux.reducer.UpdatePlayerItemStateReducerAction;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateDownloadSpeedMiddlewareAction implements CallableMiddlewareAction<CloudPlayerItemState> {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Size of this sample; it becomes the first SpeedUpState field and is added, as an int, to the
     * long byte totals.
     */
    private final int step;

    static {
        ReportUtil.addClassCallTime(1152746065);
        ReportUtil.addClassCallTime(1240558826);
    }

    public UpdateDownloadSpeedMiddlewareAction(int step) {
        this.step = step;
    }

    public final int getStep() {
        // When InstrumentAPI.support accepts the static hook for id "1", the hook's dispatch
        // result is returned instead of the field; call does the same with id "2".
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Integer) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return step;
    }

    @Nullable
    @Override
    public Object call(@NotNull Store<CloudPlayerItemState> store, @NotNull Continuation<? super Unit> continuation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{this, store, continuation});
        }
        // All values are read before the dispatch, so the update is computed from the state as it
        // was before this action.
        SpeedUpStatus preStatus = store.getState().getValue().getSpeedUpStatus();
        long bytes = store.getState().getValue().getSpeedUpState().getBytes();
        long count = store.getState().getValue().getSpeedUpState().getCount();
        long svipBytes = store.getState().getValue().getSpeedUpState().getSvipBytes();
        long svipCount = store.getState().getValue().getSpeedUpState().getSvipCount();

        // Example: status INIT with bytes 1000, count 3 and step 200 gives bytes 1200 and count 4.
        // Any other status, or null (== does not throw), leaves all four totals as they were read,
        // yet the state is still dispatched with the new step.
        if (preStatus == SpeedUpStatus.INIT) {
            bytes += step;
            count = count + 1;
        } else if (preStatus == SpeedUpStatus.EXP_ING || preStatus == SpeedUpStatus.SVIP_SPEED_ING) {
            svipBytes += step;
            svipCount = svipCount + 1;
        }

        // Only the speed-up state is set (its second field kept); every other field keeps its value
        store.dispatch(new UpdatePlayerItemStateReducerAction(null, null, null, null, null, null, null, null,
                new SpeedUpState(step, store.getState().getValue().getSpeedUpState().getSpeed(), bytes, count,
                        svipBytes, svipCount)));

        // Returns Unit without suspending; the continuation is not used.
        return Unit.INSTANCE;
    }
}
