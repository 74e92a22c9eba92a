/*
 * Singleton that exposes one button id string, "expand_button", through getExpandButtonId. The
 * getter defers to the surgeon hook when it handles key "1".
 */
package com.bririlin.kmp_ai_studio.image_editor.context;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class ButtonId {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    private static final String expandButtonId = "expand_button";
    @NotNull
    public static final ButtonId INSTANCE;
    static {
        ReportUtil.addClassCallTime(805453335);
        INSTANCE = new ButtonId();
    }

    private ButtonId() {
    }

    @NotNull
    public final String getExpandButtonId() {
        ISurgeon surgeon = $surgeonFlag;
        // If the hook supports key "1", its dispatch result is cast to String and returned in
        // place of the constant.
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String)surgeon.surgeon$dispatch("1", new Object[]{this});
        } else {
            return expandButtonId;
        }
    }
}
