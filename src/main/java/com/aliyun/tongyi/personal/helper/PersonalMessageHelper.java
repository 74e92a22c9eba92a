/*
 * Stateless singleton that turns a count into display text capped at 99. formatCountWithPlus marks
 * overflow as "99+", while formatCount clamps it to "99". Each method first asks the ISurgeon hook
 * whether it handles that method's key, and returns the dispatched result when it does.
 */
package com.aliyun.tongyi.personal.helper;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.taobao.codetrack.sdk.util.ReportUtil;

import org.jetbrains.annotations.NotNull;

public final class PersonalMessageHelper {
    private static transient ISurgeon $surgeonFlag;

    @NotNull
    public static final PersonalMessageHelper INSTANCE;

    private static final int maxCount = 99;

    private PersonalMessageHelper() {}

    @NotNull
    public final String formatCountWithPlus(int value) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "1")) {
            return (String) $surgeonFlag.surgeon$dispatch("1", new Object[]{this, value});
        }
        // The test is strictly greater-than, so 99 gives "99" and 100 gives "99+"; zero and
        // negative values print unchanged.
        return value > INSTANCE.maxCount ? INSTANCE.maxCount + "+" : String.valueOf(value);
    }

    @NotNull
    public final String formatCount(int value) {
        if (com.alibaba.surgeon.instrument.InstrumentAPI.support($surgeonFlag, "2")) {
            return (String) $surgeonFlag.surgeon$dispatch("2", new Object[]{this, value});
        }
        // Same cutoff without the suffix, so 150 gives "99" and both methods agree for any value
        // at or below 99.
        return value > INSTANCE.maxCount ? String.valueOf(INSTANCE.maxCount) : String.valueOf(value);
    }

    static {
        ReportUtil.addClassCallTime(1426451705);
        PersonalMessageHelper helper = new PersonalMessageHelper();
        INSTANCE = helper;
    }
}
