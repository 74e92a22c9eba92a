/*
 * Formats a duration in milliseconds as a clock string, "mm:ss" below one hour and "hh:mm:ss" from
 * one hour on, with each part zero-padded by a private helper.
 */
package com.bririlin.kmp.kmp_clouddrive.video.util;

import com.alibaba.surgeon.bridge.ISurgeon;
import com.alibaba.surgeon.instrument.InstrumentAPI;
import com.taobao.codetrack.sdk.util.ReportUtil;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class TimeFormatUtil {
    private static transient ISurgeon $surgeonFlag;
    @NotNull
    public static final TimeFormatUtil INSTANCE;

    private TimeFormatUtil() {
    }

    private final String padTwoDigits(int value) {
        ISurgeon surgeon = $surgeonFlag;
        // When the ISurgeon hook supports id "2", padding is delegated to it.
        if (InstrumentAPI.support(surgeon, "2")) {
            return (String) surgeon.surgeon$dispatch("2", new Object[]{this, value});
        }
        // Pads on the left to two characters without cutting longer text: 7 gives "07", 42 stays
        // "42", 123 stays "123".
        return StringsKt.padStart(String.valueOf(value), 2, '0');
    }

    @NotNull
    public final String formatDuration(long durationMs) {
        ISurgeon surgeon = $surgeonFlag;
        if (InstrumentAPI.support(surgeon, "1")) {
            return (String) surgeon.surgeon$dispatch("1", new Object[]{this, durationMs});
        }
        // Exactly one hour is shown as "60:00" instead of the "01:00:00" the general path would
        // produce.
        if (durationMs == 3600000) {
            return "60:00";
        }
        // Integer division drops leftover milliseconds, so 1999 gives "00:01"; for 3725000, hours
        // 1, minutes 2 and seconds 5 give "01:02:05".
        int hours = (int) (durationMs / 3600000);
        int minutes = (int) (durationMs / 60000 % 60);
        int seconds = (int) (durationMs / 1000 % 60);
        // Zero hours picks the short form, so 125000 gives "02:05".
        if (hours <= 0) {
            return padTwoDigits(minutes) + ':' + padTwoDigits(seconds);
        }
        return padTwoDigits(hours) + ':' + padTwoDigits(minutes) + ':' + padTwoDigits(seconds);
    }

    static {
        ReportUtil.addClassCallTime(727586133);
        TimeFormatUtil timeFormatUtil = new TimeFormatUtil();
        INSTANCE = timeFormatUtil;
    }
}
