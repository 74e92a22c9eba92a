/*
 * Keeps the private component name "InputBarAbility" and reports class initialization to
 * ReportUtil once, from the static block.
 */
package com.alrivik.brarelor.component.input;

import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class InputBarAbilityKt {
    @NotNull
    private static final String componentName = "InputBarAbility";

    static {
        ReportUtil.addClassCallTime(1094811578);
    }
}
