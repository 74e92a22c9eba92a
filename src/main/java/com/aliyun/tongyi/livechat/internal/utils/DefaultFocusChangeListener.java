/*
 * Shared audio focus listener that holds no state. By default it ignores every focus change.
 */
package com.aliyun.tongyi.livechat.internal.utils;

import android.media.AudioManager;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class DefaultFocusChangeListener implements AudioManager.OnAudioFocusChangeListener {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final DefaultFocusChangeListener INSTANCE;

    private DefaultFocusChangeListener() {
    }



    @Override
    public void onAudioFocusChange(int focusChange) {
        ISurgeon surgeon = $surgeonFlag;
        // Only when the instrumentation hook for id "1" is active are the listener and the focus
        // change code handed to that hook. Otherwise the callback returns without acting.
        if (InstrumentAPI.support(surgeon, "1")) {
            surgeon.surgeon$dispatch("1", new Object[]{this, focusChange});
        }
    }

    static {
        ReportUtil.addClassCallTime(1539274374);
        INSTANCE = new DefaultFocusChangeListener();
    }
}
