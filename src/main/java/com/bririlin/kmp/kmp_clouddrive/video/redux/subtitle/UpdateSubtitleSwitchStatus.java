/*
 * Middleware action that passes a subtitle on/off choice to SubtitleService; it neither reads the
 * store's state nor dispatches to the store.
 */
package com.bririlin.kmp.kmp_clouddrive.video.redux.subtitle;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.bririlin.kmp.base.kmp_base.mvi.CallableMiddlewareAction;
import com.bririlin.kmp.base.kmp_base.mvi.Store;
import com.bririlin.kmp.kmp_clouddrive.api.subtitle.SubtitleService;
import com.bririlin.kmp.kmp_clouddrive.video.CloudPlayerItemState;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class UpdateSubtitleSwitchStatus implements CallableMiddlewareAction<CloudPlayerItemState> {

    private static transient ISurgeon $surgeonFlag;
    /**
     * Set at construction and never changed, so every run of call sends the same value.
     */
    private final boolean enabled;

    static {
        ReportUtil.addClassCallTime(1796762975);
        ReportUtil.addClassCallTime(1240558826);
    }

    public UpdateSubtitleSwitchStatus(boolean enabled) {
        this.enabled = enabled;
    }

    public final boolean getEnabled() {
        ISurgeon surgeon = $surgeonFlag;
        // When InstrumentAPI.support accepts the static hook for id "1", the hook's dispatch
        // result replaces the field; call uses id "2" in the same way.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (Boolean) surgeon.surgeon$dispatch("1", new Object[]{this});
        }
        return enabled;
    }

    @Nullable
    @Override
    public Object call(@NotNull Store<CloudPlayerItemState> store, @NotNull Continuation<? super Unit> continuation) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "2")) {
            return surgeon.surgeon$dispatch("2", new Object[]{this, store, continuation});
        }
        // The store argument is ignored; the value goes straight to the shared
        // SubtitleService.INSTANCE.
        SubtitleService.INSTANCE.updateSubtitleSwitchState(enabled);
        // Completes at once, returning Unit rather than suspending.
        return Unit.INSTANCE;
    }
}
